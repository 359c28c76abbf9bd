/*
 * Only invokes onSuccess, without a ChatPanelViewModel receiver, so it touches no view-model
 * state.
 */
package com.ixnebex.huozhongvpn.ViewModels

private suspend fun `requestHumanAgentSucceeded`(
    onSuccess: () -> Unit,
) {
    onSuccess()
}
