/*
 * Calls onDismissRequest before onSuccess, and never suspends between the two calls.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

private suspend fun handleSubmitCallbacks(
    onDismissRequest: () -> Unit,
    onSuccess: () -> Unit
) {
    onDismissRequest()
    onSuccess()
}
