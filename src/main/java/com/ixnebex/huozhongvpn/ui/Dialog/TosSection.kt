/*
 * One terms-of-service section, pairing a subtitle with its body text.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

data class TosSection(
    val subtitle: String,
    val body: String
)
