package com.ixnebex.huozhongvpn

/**
 * Garbage collector helper.
 */
object GcHelper {
    /**
     * Suggest that the garbage collector runs.
     * This is only a hint; the actual GC behavior depends on the runtime.
     */
    fun suggestGc() {
        // Callers must not depend on memory being reclaimed once this returns.
        System.gc()
    }
}
