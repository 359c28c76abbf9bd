package com.ixnebex.huozhongvpn.Database.Cache

/**
 * 缓存设置
 */
data class CacheSettings(
    // 缓存过期时间（毫秒）
    val cacheExpiryTime: Long = 2 * 24 * 60 * 60 * 1000L,  // 2天
    
    // 图标强制更新时间（毫秒）
    val forceRefreshTime: Long = 7 * 24 * 60 * 60 * 1000L,  // 7天
    
    // 最大图标缓存大小（字节）
    val maxIconCacheSize: Long = 200 * 1024 * 1024,  // 200MB
    
    // 最大应用缓存数量
    val maxAppCount: Int = 1000
)
