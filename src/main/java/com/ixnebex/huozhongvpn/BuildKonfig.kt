package com.ixnebex.huozhongvpn

/** Build constants the shared code reads (the BuildKonfig Gradle plugin generated this object). */
object BuildKonfig {
    /** The shipped flavour; only "dev" turns on the developer listen mode. */
    const val FLAVOR: String = "prod"
}
