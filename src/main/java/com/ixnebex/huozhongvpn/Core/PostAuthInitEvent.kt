package com.ixnebex.huozhongvpn.Core

/**
 * Announces that the post-authentication initialization has finished.
 */
sealed class PostAuthInitEvent {
    data class Completed(val isFirstLogin: Boolean) : PostAuthInitEvent()
}
