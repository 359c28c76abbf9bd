/*
 * Fetches the linked devices through a DeviceViewModel from Koin each time the screen enters
 * composition and draws one card per device from its devices flow. A device counts as current when
 * its deviceId equals the global deviceInfo.deviceId. Tapping remove only stores that device in
 * deviceToRemove. That non-null state composes RemoveDevicePopUp, and the popup's dismiss callback
 * clears it again. Sizes use LocalScaleFactor, and horizontal padding comes from the dimensions
 * that ResponsiveUIProvider supplies.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.deviceInfo
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.Dark1A1A1A
import com.ixnebex.huozhongvpn.ui.theme.Dark3F342F
import com.ixnebex.huozhongvpn.ui.theme.Dark483D37
import com.ixnebex.huozhongvpn.ui.theme.GrayAEAEAE
import com.ixnebex.huozhongvpn.ui.theme.LightE6E2E2
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * The linked devices, the one the app runs on marked as current. Removing one goes through
 * RemoveDevicePopUp, which signs out through onSignOut when the removed device is this one.
 */
@Composable
fun ManageDeviceScreen(
    darkMode: Boolean,
    onSignOut: () -> Unit,
    navController: NavController,
    userViewModel: UserViewModel,
    isLoggedIn: Boolean
) {
    val currentLocale by koinInject<LocaleManager>().currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // Resolved from Koin rather than passed in, unlike userViewModel.
    val deviceViewModel: DeviceViewModel = koinViewModel()
    val devices by deviceViewModel.devices.collectAsState()
    // Null means no popup; a device here keeps the popup composed until onDismissRequest resets
    // it.
    var deviceToRemove by remember { mutableStateOf<UserDeviceInfoResponse?>(null) }

    // Keyed on Unit, so the fetch runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { deviceViewModel.refreshDevices() }

    // The popup gets only the id and the displayed name of the chosen device, plus navController
    // and onSignOut.
    deviceToRemove?.let { device ->
        RemoveDevicePopUp(
            isDark = darkMode,
            onDismissRequest = { deviceToRemove = null },
            deviceId = device.deviceId,
            deviceName = device.displayName(),
            navController = navController,
            onSignOut = onSignOut
        )
    }

    // LocalResponsiveDimensions is read inside this block, so it sees the values the provider sets
    // for this scale factor.
    ResponsiveUIProvider(scaleFactor) {
        val dimensions = LocalResponsiveDimensions.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(if (darkMode) BG_DARK else BG_LIGHT)
                .navigationBarsPadding()
        ) {
            // The top bar sits outside the scrolling column and stays fixed.
            TopBarBack(navController, darkMode, currentLocale, Strings.manageDevices(currentLocale))
            // weight(1f) gives the list all the height left under the top bar, so verticalScroll
            // has a bounded area to scroll.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = dimensions.horizontalPadding),
                verticalArrangement = Arrangement.spacedBy(14.dp * scaleFactor)
            ) {
                Text(
                    text = Strings.manageDevicesDesc(currentLocale),
                    style = TextStyle(color = GrayAEAEAE, fontSize = 16.sp * scaleFactor, fontFamily = getFontForLocale(currentLocale))
                )
                // Every device is composed at once with forEach; an empty list leaves only the
                // description text.
                devices.forEach { device ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(0.5.dp, if (!darkMode) LightE6E2E2 else Dark483D37, RoundedCornerShape(14.dp))
                            .background(if (!darkMode) Color.White else Dark3F342F, RoundedCornerShape(14.dp))
                            .padding(horizontal = 22.dp * scaleFactor, vertical = 16.dp * scaleFactor),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = device.displayName(),
                                style = TextStyle(
                                    color = if (darkMode) Color.White else Dark1A1A1A,
                                    fontSize = 20.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                            Spacer(Modifier.height(6.dp * scaleFactor))
                            // The current device shows the localized "current device" label in
                            // orange; any other shows "<OS> <OS version> · V<app version>" in
                            // grey.
                            Text(
                                text = if (device.deviceId == deviceInfo.deviceId) Strings.currentDevice(currentLocale)
                                else "${device.deviceOS} ${device.deviceVersion} · V${device.appVersion}",
                                style = TextStyle(
                                    color = if (device.deviceId == deviceInfo.deviceId) Color(0xFFFF6F00) else GrayAEAEAE,
                                    fontSize = 16.sp * scaleFactor,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }
                        // Every row, including the current device, has a remove button; the tap
                        // only opens the popup.
                        TextButton(onClick = { deviceToRemove = device }) {
                            Text(
                                text = Strings.removeDeviceButton(currentLocale),
                                color = Color(0xFFFF6F00),
                                fontSize = 18.sp * scaleFactor,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Brand and model joined by one space, used both on the card and in the removal popup.
 */
private fun UserDeviceInfoResponse.displayName(): String = "$deviceBrand $deviceModel"
