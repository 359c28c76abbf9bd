/*
 * Attributes read from one img tag; the optional ones stay null.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

data class HtmlImage(
    val url: String,
    val alt: String,
    val width: String? = null,
    val height: String? = null,
    val style: String? = null
)
