/*
 * Five filter choices for ticket management, with ALL declared first.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

// ==================== 工单管理 ====================

enum class TicketFilter {
    ALL,
    UNREPLIED,
    REPLIED,
    CANCELLED,
    CLOSED
}
