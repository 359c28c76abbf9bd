package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse

/**
 * Private top-level, so it is visible only in this file and cannot clash with a TAG declared
 * elsewhere.
 */
private const val TAG = "TicketListVM"

/**
 * Whether the ticket is still open, i.e. it has been replied to or awaits a reply, by staff or AI.
 */
internal fun CreateTicketResponse.isActive(): Boolean =
    replyStatus == "REPLIED" || replyStatus == "UNREPLIED" ||
        replyStatus == "AI_REPLIED" ||
        replyStatus == "AI_UNREPLIED"
