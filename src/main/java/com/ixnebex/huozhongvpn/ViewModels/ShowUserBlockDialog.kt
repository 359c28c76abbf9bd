package com.ixnebex.huozhongvpn.ViewModels

fun showUserBlockDialog(model: AuthenticationViewModel) {
    // Only raises the flag; nothing here clears it or calls onResult.
    model._showUserBlockDialog.value = true
}
