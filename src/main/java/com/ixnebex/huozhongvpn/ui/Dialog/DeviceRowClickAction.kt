package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse

/**
 * Row card click callback: same toggle as the selection circle.
 */
internal class DeviceRowClickAction(
    private val isSelected: Boolean,
    private val device: UserDeviceInfoResponse,
    private val selectedDeviceId: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // isSelected is the value captured at composition, and the toggle is based on that
        // snapshot.
        selectedDeviceId.value = if (isSelected) null else device.deviceId
    }
}
