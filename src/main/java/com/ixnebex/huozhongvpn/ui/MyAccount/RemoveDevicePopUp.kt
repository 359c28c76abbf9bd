/*
 * Shows a confirmation dialog for removing one device and, on confirm, asks DeviceViewModel to
 * remove it by id. Two remembered flags, showSuccess and showFail, decide which of three dialogs
 * is composed: the confirmation dialog, the success dialog or the failure dialog. The removal
 * callbacks only flip those flags or call the parent's callbacks, and the recomposition that
 * follows swaps the dialog on screen. The isRemoving state from the view model locks dismissal and
 * both buttons while a request is in flight. Comparing deviceId with the id from getDeviceInfo
 * decides whether the removal ends the user's own session.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.remove_device
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.getDeviceInfo
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.jetbrains.compose.resources.painterResource

/**
 * RemoveDevicePopUp
 *
 * Confirmation dialog for removing a device:
 *   • Confirm → removeDevice(deviceId) via DeviceViewModel
 *     – removing this device → onDismissRequest() + onSignOut()
 *     – removing another device → success dialog
 *     – failure → fail dialog
 *   • Maybe Later → dismiss only (no API call)
 *
 * @param onDismissRequest  Fired by Maybe Later, on closing the result dialogs,
 *                          and after removing this device.
 * @param onSignOut         Called after the current device has been removed.
 */
@Composable
fun RemoveDevicePopUp(
    isDark: Boolean,
    onDismissRequest: () -> Unit,
    deviceId: String,
    deviceName: String,
    navController: NavController,
    onSignOut: () -> Unit,
) {
    // The locale is collected as state, so every Strings lookup and getFontForLocale call below
    // recomposes with the new language when the locale changes.
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()
    // Most dp and sp sizes below are multiplied by this factor. For example, at 1.5 the
    // illustration is 300.dp and the title is 36.sp. The body spans and the progress indicator use
    // fixed sizes and do not scale.
    val scaleFactor = LocalScaleFactor.current
    val deviceViewModel: DeviceViewModel = koinViewModel()
    // The device info is read on each composition. Its deviceId is what the success callback
    // compares against to detect removal of the current device.
    val deviceInfo = getDeviceInfo()
    // While this is true, back press, outside taps, the dialog's own dismiss callback and both
    // buttons are all inert. This keeps the popup open until the view model reports an outcome.
    val isRemoving by deviceViewModel.isRemoving.collectAsState()

    // ── Dialog visibility flags ───────────────────────────────────────────────
    var showSuccess by remember { mutableStateOf(false) }
    // Both flags are remembered only while this popup stays in composition. If the parent removes
    // it, they reset to false, and the confirmation dialog shows the next time it is composed.
    var showFail by remember { mutableStateOf(false) }

    // ── Success dialog ───────────────────────────────────────────────────────
    if (showSuccess) {
        // The early return means only the result dialog is composed, so the confirmation dialog
        // disappears as soon as showSuccess is set. Closing the result dialog clears the flag and
        // also calls the parent's dismiss callback. If the parent kept this popup composed,
        // clearing the flag alone would bring the confirmation dialog back.
        RemoveDeviceSuccessPopUp(
            selected = isDark,
            onDismissRequest = {
                showSuccess = false
                onDismissRequest()
            },                          // Close
            deviceName = deviceName
        )
        return
    }

    // ── Fail dialog ──────────────────────────────────────────────────────────
    if (showFail) {
        // The fail dialog is the only child that receives navController. Like the success dialog,
        // closing it clears its flag and then dismisses the whole popup through the parent.
        RemoveDeviceFailDialog(
            isDark = isDark,
            onDismissRequest = {
                showFail = false
                onDismissRequest()
            },
            navController = navController,
            deviceName = deviceName
        )
        return
    }

    // Dismissal is blocked in two places while removing: DialogProperties turns off back-press and
    // outside-tap dismissal, and the callback itself checks isRemoving before forwarding.
    Dialog(
        onDismissRequest = { if (!isRemoving) onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = !isRemoving,
            dismissOnClickOutside = !isRemoving,
        )
    ) {
        // Background and border share one 16.dp rounded shape so the border traces the filled
        // corners. The outer 20.dp padding is applied before the background, so it stays
        // transparent and keeps the card away from the dialog edges.
        Box(
            modifier = Modifier
                .padding(20.dp)
                .wrapContentWidth()
                .background(
                    if (isDark) Color(0xFF2E2723) else Color.White,
                    RoundedCornerShape(16.dp)
                )
                .border(
                    0.5.dp,
                    if (isDark) Color(0xFF453A34) else Color(0xFFC4C4C4),
                    RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The column wraps its content width and centres each child horizontally. Its inner
            // padding scales with scaleFactor, unlike the outer box padding.
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(20.dp * scaleFactor),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // ── Illustration ─────────────────────────────────────────────
                Image(
                    painter = painterResource(Res.drawable.remove_device),
                    contentDescription = "Illustration",
                    modifier = Modifier.size(200.dp * scaleFactor)
                )
                // Spacing between sections scales with scaleFactor. The gaps used are 4, 14, 20
                // and 5 dp before scaling.
                Spacer(modifier = Modifier.height(4.dp * scaleFactor))

                // ── Title ────────────────────────────────────────────────────
                Text(
                    text = Strings.removeDeviceTitle(locale),
                    style = TextStyle(
                        fontSize = 24.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        fontFamily = getFontForLocale(locale),
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(modifier = Modifier.height(14.dp * scaleFactor))

                // ── Body ─────────────────────────────────────────────────────
                Text(
                    text = buildAnnotatedString {
                        // The body is one annotated string built from three spans: localized text,
                        // the device name and more localized text. This lets the name sit inline
                        // while being styled separately.
                        withStyle(
                            SpanStyle(
                                color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(locale)
                            )
                        ) { append(Strings.removeDeviceContent(locale)) }

                        // Only the device name span uses the orange colour and medium weight, and
                        // it looks the same in dark and light themes.
                        withStyle(
                            SpanStyle(
                                color = Color(0xFFFF6F00),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(locale)
                            )
                        ) { append(deviceName) }

                        withStyle(
                            SpanStyle(
                                color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(locale)
                            )
                        ) { append(Strings.removeDeviceContent2(locale)) }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
                // The removal action is built here as a lambda and wired to the confirm button's
                // onClick.
                Spacer(modifier = Modifier.height(20.dp * scaleFactor))

                // ════════════════════════════════════════════════════════════
                //  BUTTONS
                // ════════════════════════════════════════════════════════════

                val startDeviceRemoval: () -> Unit = {
                    deviceViewModel.removeDevice(
                        deviceId = deviceId,
                        onSuccess = {
                            // Removing the current device signs the user out
                            if (deviceId == deviceInfo.deviceId) {
                                // Removing the current device first dismisses this popup and then
                                // signs out, so the popup is closed before the sign-out callback
                                // runs. Removing any other device instead sets showSuccess, which
                                // switches this composable to the success dialog.
                                onDismissRequest()
                                onSignOut()
                            } else showSuccess = true
                        },
                        onError = {
                            showFail = true
                        }
                    )
                }

                // ── CONFIRM: Remove Device ────────────────────────────────────────────
                Button(
                    onClick = startDeviceRemoval,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isRemoving,
                    shape = RoundedCornerShape(8.dp * scaleFactor),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6200))
                ) {
                    // While isRemoving is true, a fixed 20.dp spinner with an 8.dp gap appears
                    // before the label. The button is disabled at the same time, so repeated taps
                    // cannot start a second removal.
                    if (isRemoving) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    Text(
                        text = Strings.removeDeviceButton(locale),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(locale)
                        )
                    )
                }
                // The cancel button calls the parent's dismiss callback directly and makes no view
                // model call. It is disabled during removal, just like the confirm button.
                Spacer(modifier = Modifier.height(5.dp * scaleFactor))

                // ── CANCEL: Maybe Later ───────────────────────────────────────────────
                Button(
                    onClick = onDismissRequest,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isRemoving,
                    shape = RoundedCornerShape(8.dp * scaleFactor),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDark) Color(0xFF3F342E) else Color(0xFFEBEBEB)
                    )
                ) {
                    // The cancel label reuses the same grey as the body text for the current
                    // theme, which makes it read as the secondary action next to the bold white
                    // confirm label.
                    Text(
                        text = Strings.maybeLater(locale),
                        style = TextStyle(
                            color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(locale)
                        )
                    )
                }
            }
        }
    }
}
