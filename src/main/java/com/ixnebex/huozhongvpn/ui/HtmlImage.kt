/*
 * Holds one image read from an img tag: its src, alt text and the width, height and style strings
 * exactly as written.
 */
package com.ixnebex.huozhongvpn.ui

data class HtmlImage(
    val url: String,
    val alt: String,
    val width: String? = null,
    val height: String? = null,
    val style: String? = null
)
