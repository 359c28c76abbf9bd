package com.ixnebex.huozhongvpn.ViewModels

/*
Sends the reaction for a chat panel message and returns the API result.
 */
suspend fun ChatPanelViewModel.updateMessageReactionRequest(
    ticketId: Int, messageId: Int, reaction: String
) = apiService.updateChatPanelMessageReaction(ticketId, messageId, reaction)
