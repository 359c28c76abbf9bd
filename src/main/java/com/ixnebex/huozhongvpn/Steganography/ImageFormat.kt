/*
 * Lists the formats a saved image can take, with their file extensions.
 */
package com.ixnebex.huozhongvpn.Steganography

enum class ImageFormat(val extension: String) {
    PNG("png"),
    JPEG("jpg"),
    BMP("bmp"),
    WEBP("webp")
}
