/*
 * Two-valued tag that tells INIT apart from TOKEN_REFRESH.
 */
package com.ixnebex.huozhongvpn.ViewModels

enum class IPRegionBlockSource
{
    INIT,
    TOKEN_REFRESH
}
