/*
 * Shows a modal dialog that blocks the screen while the user holds too many devices, lists the
 * devices from the DeviceViewModel, and lets the user pick one to remove. The pick is local UI
 * state holding one device id or null, and tapping a row or its radio button toggles it. The
 * bottom button stays disabled until a device is picked, then passes the chosen id to
 * removeDeviceAndRegisterCurrent. The list follows the view model's devices state, text and fonts
 * follow the locale from the injected LocaleManager, and most sizes are multiplied by
 * LocalScaleFactor.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.CustomRadioButton
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_edit
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * isDarkTheme switches the panel, row and text colours between dark and light variants, and
 * userViewModel supplies both the device list and the removal call.
 */
@Composable
fun ExceedLimitDevicePopUp(isDarkTheme: Boolean, userViewModel: DeviceViewModel) {
    val strings = Strings
    val localeManager = koinInject<LocaleManager>()
    // Collecting the locale as state makes every string and font in the dialog recompose when the
    // locale changes.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Scale multiplies most dp and sp sizes, but the outer 10.dp padding, the row's 8.dp padding
    // and the button corner radius stay fixed.
    val scale = LocalScaleFactor.current

    // Null means nothing is picked, and because only one id is held, selection is single-choice;
    // remember keeps it across recompositions but not after the dialog leaves composition.
    var selectedDeviceId by remember { mutableStateOf<String?>(null) }
    val devices by userViewModel.devices.collectAsState()

    // With an empty dismiss callback and both dismiss flags off, neither back press nor outside
    // taps close the dialog, so it goes away only when its caller stops composing it.
    Dialog(
        onDismissRequest = {}, // Not dismissible
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        // Padding comes before background, so the 10.dp margin stays transparent around the
        // coloured panel.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp)
                .background(if (isDarkTheme) Color.Black else Color.White)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp * scale),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = strings.exceedDeviceLimit(currentLocale),
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 24.sp * scale,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(modifier = Modifier.height(16.dp * scale))

                Text(
                    text = strings.exceedDeviceLimitDetails(currentLocale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(modifier = Modifier.height(28.dp * scale))

                // Rows are built from the collected devices, so a changed list from the view model
                // re-renders the entries.
                LazyColumn {
                    // The index variant is used only so each row can tell whether it is the last
                    // one and skip its divider.
                    itemsIndexed(devices) { index, device ->
                        val isSelected = device.deviceId == selectedDeviceId

                        Column {
                            // Keying remember on isSelected and device rebuilds the lambda when
                            // either changes, so it never toggles with a stale flag; e.g. tapping
                            // unselected row A sets A's id, the recomposed row then gets a lambda
                            // that resets to null on the next tap.
                            val handleClick = remember(isSelected, device) {
                                { selectedDeviceId = if (isSelected) null else device.deviceId }
                            }
                            // clickable is applied before padding, so the full row including its
                            // 8.dp inset responds to taps, while the background drawn after
                            // padding covers only the inner area.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(onClick = handleClick)
                                    .padding(8.dp)
                                    .background(
                                        if (isDarkTheme) Color.White.copy(alpha = 0.1f)
                                        else Color.White
                                    ),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Top alignment keeps the icon at the row's top edge if the model
                                // name wraps to several lines.
                                Image(
                                    painter = painterResource(Res.drawable.ic_edit),
                                    contentDescription = "Edit",
                                    modifier = Modifier
                                        .padding(8.dp * scale)
                                        .size(22.dp * scale)
                                        .align(
                                            alignment = Alignment.Top
                                        )
                                )

                                Spacer(modifier = Modifier.width(5.dp * scale))

                                Text(
                                    text = device.deviceModel,
                                    style = TextStyle(
                                        color = if (isDarkTheme) Color.White else Color.Black,
                                        fontSize = 16.sp * scale,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )

                                // The weighted spacer takes all leftover width, pushing the radio
                                // button to the row's end.
                                Spacer(modifier = Modifier.weight(1f))

                                // Same toggle as the row click, so tapping the radio button and
                                // tapping the row give identical results.
                                val handleRadioClick = remember(isSelected, device) {
                                    { selectedDeviceId = if (isSelected) null else device.deviceId }
                                }
                                CustomRadioButton(
                                    isSelected,
                                    handleRadioClick,
                                    Modifier.padding(end = 16.dp * scale)
                                )
                            }

                            // No divider after the last device
                            if (index != devices.lastIndex) {
                                // Thin light-grey separator between entries, drawn only between
                                // rows.
                                HorizontalDivider(
                                    modifier = Modifier.padding(top = 1.dp * scale, bottom = 1.dp * scale),
                                    color = Color(0xFFEBEBEB)
                                )
                            }
                        }
                    }
                }

                // Gap separating the device list from the action button.
                Spacer(modifier = Modifier.height(28.dp * scale))

                // Removal runs only when a device is selected, which the enabled flag also enforces.
                Button(
                    onClick = {
                        selectedDeviceId?.let { deviceId ->
                            // The view model dismisses the device-limit dialog once the limit is cleared
                            userViewModel.removeDeviceAndRegisterCurrent(deviceId)
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(45.dp * scale),
                    enabled = selectedDeviceId != null,
                        shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6200)
                    )
                ) {
                    // The label uses the signOut string while the click handler removes the picked
                    // device through the view model.
                    Text(
                        text = strings.signOut(currentLocale),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
        }
    }
}
