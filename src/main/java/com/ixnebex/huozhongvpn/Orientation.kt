/*
 * Lists the two screen orientations, portrait and landscape.
 */
package com.ixnebex.huozhongvpn

enum class Orientation { Portrait, Landscape }
