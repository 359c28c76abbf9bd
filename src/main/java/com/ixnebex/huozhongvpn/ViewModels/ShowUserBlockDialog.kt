package com.ixnebex.huozhongvpn.ViewModels

fun showUserBlockDialog(model: AuthenticationViewModel, onResult: (Boolean, String?) -> Unit) {
    // Raises the flag (nothing clears it) and ends the loading state; the dialog says why.
    model._showUserBlockDialog.value = true
    onResult(false, null)
}
