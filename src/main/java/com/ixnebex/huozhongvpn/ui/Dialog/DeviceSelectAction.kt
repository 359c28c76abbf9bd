/*
 * Toggles the shared selected device when the selection circle is tapped.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse

/**
 * Selection circle click callback: toggle selected device.
 */
internal class DeviceSelectAction(
    private val isSelected: Boolean,
    private val device: UserDeviceInfoResponse,
    private val selectedDeviceId: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // Tapping the selected device clears the selection, and tapping another device replaces
        // it, so at most one device is selected.
        selectedDeviceId.value = if (isSelected) null else device.deviceId
    }
}
