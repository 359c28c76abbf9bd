/*
 * Pairs an image URL with the time its bytes were cached.
 */
package com.ixnebex.huozhongvpn.Database.Cache

data class ImageCacheTimestampEntity(
    val image_url: String,
    val timestamp: Long,
)
