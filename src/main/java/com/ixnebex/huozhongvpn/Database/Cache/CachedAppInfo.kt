/*
 * Room entity for one cached app in cached_app_info, keyed by package name, holding its label,
 * optional icon bytes and size, three flags and the time it was cached. equals and hashCode are
 * written by hand because a ByteArray compares by identity, so the data-class defaults would call
 * two copies with identical icon bytes different.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.datetime.Clock

/**
 * 应用缓存信息实体
 */
@Entity(tableName = "cached_app_info")
data class CachedAppInfo(
    @PrimaryKey
    val id: String,  // 包名
    val appName: String,
    val iconBytes: ByteArray?,
    val iconSize: Long,  // 图标文件大小
    val hasInternetPermission: Boolean,
    val isSystemApp: Boolean,
    val hasLauncherActivity: Boolean,
    val cachedTime: Long = Clock.System.now().toEpochMilliseconds()
) {
    // 自定义equals和hashCode，因为包含ByteArray字段
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as CachedAppInfo
        
        if (id != other.id) return false
        if (appName != other.appName) return false
        // Icons match only when both are null or both hold the same bytes in order.
        if (iconBytes != null) {
            if (other.iconBytes == null) return false
            if (!iconBytes.contentEquals(other.iconBytes)) return false
        } else if (other.iconBytes != null) return false
        if (iconSize != other.iconSize) return false
        if (hasInternetPermission != other.hasInternetPermission) return false
        if (isSystemApp != other.isSystemApp) return false
        if (hasLauncherActivity != other.hasLauncherActivity) return false
        // cachedTime defaults to the clock at construction, so two otherwise identical instances
        // built a millisecond apart are unequal.
        if (cachedTime != other.cachedTime) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + appName.hashCode()
        // contentHashCode keeps the hash in line with contentEquals above; a null icon adds 0.
        result = 31 * result + (iconBytes?.contentHashCode() ?: 0)
        result = 31 * result + iconSize.hashCode()
        result = 31 * result + hasInternetPermission.hashCode()
        result = 31 * result + isSystemApp.hashCode()
        result = 31 * result + hasLauncherActivity.hashCode()
        result = 31 * result + cachedTime.hashCode()
        return result
    }
}
