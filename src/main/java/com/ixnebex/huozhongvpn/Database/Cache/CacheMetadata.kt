package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Clock as j_2

/**
 * If lastUpdated is omitted, the default is computed when the object is built. Rows read back keep
 * their stored value.
 */
@Entity(tableName = "cache_metadata")
data class CacheMetadata(
    @PrimaryKey
    val key: String,
    val value: String,
    val lastUpdated: Long = j_2.System.now().toEpochMilliseconds()
)
