/*
 * A contract for hiding a byte message in an image and recovering it.
 */
package com.ixnebex.huozhongvpn.Steganography

interface Steganographer {

    suspend fun embed(message: ByteArray, coverImage: Image): Image


    suspend fun extract(coverImage: Image): ByteArray
}
