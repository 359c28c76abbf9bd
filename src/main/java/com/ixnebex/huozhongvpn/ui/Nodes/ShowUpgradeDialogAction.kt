/*
 * Sets the upgrade dialog flag only when neither that dialog nor the incompatible dialog is
 * showing; if either flag is already true, the call does nothing.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

internal class ShowUpgradeDialogAction(
    private val showUpgradeDialogState: androidx.compose.runtime.MutableState<Boolean>,
    private val showIncompatibleDialogState: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!showUpgradeDialogState.value && !showIncompatibleDialogState.value) {
            showUpgradeDialogState.value = true
        }
    }
}
