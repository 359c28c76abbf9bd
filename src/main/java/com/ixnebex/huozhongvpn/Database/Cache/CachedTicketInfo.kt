package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 本地缓存工单信息实体类
 */
@Entity(tableName = "cached_ticket_info")
data class CachedTicketInfo(
    @PrimaryKey
    @ColumnInfo(name = "ticketId")
    val ticketId: Long,//工单ID
    
    @ColumnInfo(name = "ticketTitle")
    val ticketTitle: String,//工单标题
    
    @ColumnInfo(name = "replyStatus")
    val replyStatus: String,//回复状态
    
    @ColumnInfo(name = "cacheTimestamp")
    val cacheTimestamp: Long //缓存时间戳
)
