/*
 * A suspend wrapper that only invokes the dismiss callback it is given.
 */
package com.ixnebex.huozhongvpn.ui.ConnectionReport

suspend fun handleSubmitDismiss(onDismissRequest: () -> Unit) {
    onDismissRequest()
}
