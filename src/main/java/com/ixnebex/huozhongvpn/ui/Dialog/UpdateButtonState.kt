/*
 * Defines a closed set of singleton states for an update button, so a when over this type can be
 * exhaustive without an else branch.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

sealed class UpdateButtonState {
    data object ShowUpdate : UpdateButtonState()
    data object ShowResume : UpdateButtonState()
    data object ShowInstall : UpdateButtonState()
    data object ShowCancel : UpdateButtonState()
    data object ShowInstalling : UpdateButtonState()
    data object ShowExtracting : UpdateButtonState()
    data object ShowAppStore : UpdateButtonState()
}
