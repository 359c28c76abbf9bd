package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Clock
import kotlin.time.ExperimentalTime

/**
 * Room 实体类：缓存工单分页信息
 *
 * 用于记录每个工单列表的分页状态
 *
 * @property ticketId 工单ID（作为主键，标识属于哪个工单）
 * @property currentPage 当前页码
 * @property totalPages 总页数
 * @property totalElements 总记录数
 * @property hasNext 是否有下一页
 * @property lastFetchTime 最后一次获取数据的时间
 */
@Entity(tableName = "cached_ticket_pagination")
data class CachedTicketPagination @OptIn(ExperimentalTime::class) constructor(
    @PrimaryKey
    val ticketId: String,
    val currentPage: Int,
    val totalPages: Int,
    val totalElements: Int,
    val hasNext: Boolean,
    val lastFetchTime: Long = Clock.System.now().toEpochMilliseconds()
)
