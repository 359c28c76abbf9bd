/*
 * Room row for table cache_metadata: one string value per unique key, stamped with its creation
 * time in epoch milliseconds by default.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Clock

@Entity(tableName = "cache_metadata")
data class CacheMetadata(
    @PrimaryKey
    val key: String,
    val value: String,
    val lastUpdated: Long = Clock.System.now().toEpochMilliseconds()
)
