/*
 * Room table keyed by cache_key; with no tableName given, Room names it after the class.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CacheTimestampEntity(
    @PrimaryKey
    val cache_key: String,
    val timestamp: Long
)
