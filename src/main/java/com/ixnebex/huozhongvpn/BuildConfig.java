package com.ixnebex.huozhongvpn;

/** Build constants the code reads (Gradle generated this class; this build has no Gradle). */
public final class BuildConfig {
    /** This Maven build is a debug build, so debug-only logging stays on. */
    public static final boolean DEBUG = true;

    private BuildConfig() {}
}
