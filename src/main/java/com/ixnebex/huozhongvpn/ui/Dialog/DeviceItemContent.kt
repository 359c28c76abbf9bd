/*
 * Renders one row of the device list for a lazy-list index. It reads the device at that index and
 * marks it selected when its deviceId equals the shared selectedDeviceId state. The row shows an
 * icon, the device model name and a selection circle. The whole row and the circle each toggle
 * that shared state through a small click-action object, and both stop taking clicks while
 * isProcessing is true. Every size is multiplied by scale, and a divider follows each row except
 * the last.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.smartphone
import org.jetbrains.compose.resources.painterResource

/**
 * Item content of the device list in DeviceLimitExceededDialog: a single device row.
 */
internal class DeviceItemContent(
    private val items: List<UserDeviceInfoResponse>,
    private val selectedDeviceId: MutableState<String?>,
    private val isDarkTheme: Boolean,
    private val isProcessing: Boolean,
    private val devices: List<UserDeviceInfoResponse>,
    private val scale: Float,
    private val currentLocale: State<String>
) {

    /**
     * The lazy list calls this once per item with its index, which must be a valid position in
     * items or the lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val response = items[index]
        // selectedDeviceId is a MutableState read during composition, so changing it recomposes
        // the rows and each one recomputes whether it is the selected device.
        val isSelected = response.deviceId == selectedDeviceId.value
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This 8 dp base sets the row's corner radius unscaled and the icon padding scaled. At
            // scale 1.5, for example, the padding is 12 dp while the corners stay 8 dp.
            val f = 8f
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(Dp(f)))
                    .background(
                        color = if (isDarkTheme) {
                            // In dark theme the card is white at 10% opacity, so it lightens the
                            // dark background instead of showing as a solid white block.
                            Color.White.copy(alpha = 0.1f)
                        } else {
                            Color.White
                        }
                    )
                    .clickable(
                        enabled = !isProcessing,
                        onClick = DeviceRowClickAction(isSelected, response, selectedDeviceId)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The same smartphone image is drawn for every device, whatever its model.
                val mobileAnim = painterResource(Res.drawable.smartphone)
                Image(
                    painter = mobileAnim,
                    contentDescription = "Device",
                    modifier = Modifier
                        .padding(Dp(f) * scale)
                        .size(Dp(22f) * scale)
                        .align(Alignment.Top)
                )
                Spacer(
                    modifier = Modifier
                        .width(Dp(5f) * scale)
                )
                Text(
                    text = response.deviceModel,
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = (16.sp * scale),
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale.value)
                    )
                )
                // This weighted spacer takes all remaining width, which pushes the selection
                // circle to the row's right end however long the model name is.
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                // Padding applied before clip and clickable puts the 16 dp end margin outside the
                // tap area. The 4 dp padding applied after clickable shrinks the drawn area inside
                // the 20 dp tap target, so at scale 1 the circle spans 12 dp.
                Box(
                    modifier = Modifier
                        .padding(end = Dp(16f) * scale)
                        .size(Dp(20f) * scale)
                        .clip(CircleShape)
                        .clickable(
                            enabled = !isProcessing,
                            onClick = DeviceSelectAction(
                                isSelected = isSelected,
                                device = response,
                                selectedDeviceId = selectedDeviceId
                            )
                        )
                        .padding(Dp(4f) * scale),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The canvas fills the padded inner area, so the drawer's radius is half of
                    // that inner size.
                    Canvas(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        SelectionCircleDrawer(isSelected).invoke(this)
                    }
                }
            }
            // The divider is left out only for the row at the last index of devices. With three
            // devices, for example, only indices 0 and 1 get a divider below them.
            if (index != devices.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = Dp(1f) * scale),
                    color = Color(0xFFEBEBEB)
                )
            }
        }
    }
}
