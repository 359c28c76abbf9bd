/*
 * Room entity for the cached_image_urls table, keyed by imageId; cachedTime defaults to the
 * current epoch milliseconds when an instance is created.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Clock

@Entity(
    tableName = "cached_image_urls"
)
data class CachedImageUrl(
    @PrimaryKey
    val imageId: String,
    val url: String,
    val cachedTime: Long = Clock.System.now().toEpochMilliseconds(),
)
