/*
 * Lists the three states a download link can be in.
 */
package com.ixnebex.huozhongvpn.Network

enum class DownloadLinkStatus {
    NOT_YOUR_TURN,
    DEFAULT,
    ELIGIBLE
}
