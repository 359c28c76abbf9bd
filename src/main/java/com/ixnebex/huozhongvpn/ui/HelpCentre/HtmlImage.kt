/*
 * Raw attribute values of one img tag; a missing width, height or style stays null.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

data class HtmlImage(
    val url: String,
    val alt: String,
    val width: String? = null,
    val height: String? = null,
    val style: String? = null
)
