package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 缓存数据库实体 - 公告分页状态
 * 用于管理公告列表的分页加载状态
 */
@Entity(tableName = "announcement_pagination")
data class CachedAnnouncementPagination(
    @PrimaryKey
    val id: Int = 1, // 单例表，只有一行记录
    val currentPage: Int,
    val totalPages: Int,
    val isLastPage: Boolean,
    val lastUpdated: Long
)
