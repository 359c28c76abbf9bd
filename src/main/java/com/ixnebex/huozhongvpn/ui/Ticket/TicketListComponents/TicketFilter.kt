package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents

// 定义工单筛选状态
enum class TicketFilter {
    /**
     * Declaration order sets each entry's ordinal and values() order.
     */
    ALL,            // 全部
    AI_UNREPLIED,   // AI未回复
    AI_REPLIED,     // AI已回复
    UNREPLIED,      // 人工未回复
    REPLIED,        // 人工已回复
    CLOSED,         // 已关闭
    CANCELLED       // 已取消
}
