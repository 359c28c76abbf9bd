/*
 * Lists the seven filter choices for a ticket list display.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents

enum class DisplayFilter {
    ALL,
    AI_UNREPLIED,
    AI_REPLIED,
    UNREPLIED,
    REPLIED,
    CLOSED,
    CANCELLED
}
