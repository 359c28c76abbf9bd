/*
 * Renders at most one app-wide dialog, chosen by the GlobalDialogState value that
 * GlobalDialogViewModel currently exposes, plus the generic error, info and device-limit dialogs
 * drawn here. GlobalDialogHost collects the dialog state and a processing flag as Compose state,
 * so each new state recomposes the host and swaps the dialog shown. The dialog callbacks turn
 * button presses into ViewModel calls, navigation routes and preference writes. Most callbacks end
 * by calling dismissDialog, which moves the host back to the None branch. Writes to preferences
 * are suspend calls launched in one coroutine scope that is owned by the host.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.CrossPlatformUtils.openWindowsUpdateSettings
import com.ixnebex.huozhongvpn.Network.NetworkStateCoordinator
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.ViewModels.FeedbackViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.Strings
import io.github.aakira.napier.Napier
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel

/**
 * Defines a RowScope button body that shows a white "OK" label. It is the same text and colour
 * that ErrorDialog and InfoDialog place inline in their buttons.
 */
@Composable
private fun RowScope.okButtonContent() {
    // The label is a fixed literal, so it does not follow the locale.
    Text("OK", color = Color.White)
}

/**
 * Has the same body as okButtonContent, so either one renders an identical white "OK" label.
 */
@Composable
private fun RowScope.okButtonContentAlt() {
    Text("OK", color = Color.White)
}

/**
 * 全局对话框宿主
 *
 * 监听 GlobalDialogViewModel 的状态变化，统一渲染各类全局对话框。
 */
@Composable
fun GlobalDialogHost(
    globalDialogViewModel: GlobalDialogViewModel,
    deviceViewModel: DeviceViewModel,
    isThemeDark: Boolean,
    isVpnSelectedInSuccess: Boolean,
    navController: NavController,
    nodeViewModel: NodeViewModel,
    userViewModel: UserViewModel,
    homeViewModel: HomeViewModel,
    appUpdateViewModel: AppUpdateViewModel,
    preferencesStorage: PreferencesStorage,
    networkStateCoordinator: NetworkStateCoordinator
) {
    // This scope belongs to the host's composition, not to any single dialog. Work launched from a
    // dialog callback therefore keeps running after dismissDialog removes that dialog. It is
    // cancelled only if GlobalDialogHost itself leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Each new value emitted by dialogState recomposes the host, and the when below then chooses
    // the matching dialog.
    val dialogState by globalDialogViewModel.dialogState.collectAsState()
    // The ViewModel's generic isProcessing flag is used only by the device-limit dialog. There it
    // disables the rows and the button, and shows a spinner while a removal is running.
    val isRemovingDevice by globalDialogViewModel.isProcessing.collectAsState()

    // The delegated dialogState property cannot be smart-cast. Binding it to the local val state
    // lets each branch read subtype fields such as currentNodeId, devices or latestVersion.
    when (val state = dialogState) {
        // ── 各种错误弹窗 ─────────────────────────────────────────────────────
        is GlobalDialogState.ConnectionFailed ->{
            // The contact and change-server callbacks navigate first and then dismiss. The retry
            // button is forwarded to homeViewModel.onConnectButtonClick, and no dismissDialog call
            // is made from here. A protocol pick passes its eight node fields unchanged to
            // homeViewModel.onProtocolSelected.
            ConnectionFailedDialog(
                onContactSupport = {
                    navController.navigate("chatBoxList?showDialog=true")
                    globalDialogViewModel.dismissDialog()
                },
                onDismiss = {globalDialogViewModel.dismissDialog()},
                isDarkTheme = isThemeDark,
                isRetryEnabled = isVpnSelectedInSuccess,
                navController = navController,
                nodeViewModel = nodeViewModel,
                onProtocolSelected = { nodeId: Long, nodeIp: String, regionNameCn: String, regionNameEn: String, nameCn: String, nameEn: String, status: String, nodeLevel: String ->
                    homeViewModel.onProtocolSelected(
                        nodeId,
                        nodeIp,
                        regionNameCn,
                        regionNameEn,
                        nameCn,
                        nameEn,
                        status,
                        nodeLevel
                    )
                },
                userViewModel = userViewModel,
                onChangeServerClick = {
                    navController.navigate("nodeSystemMainScreen")
                    globalDialogViewModel.dismissDialog()
                },
                onButtonClick = { homeViewModel.onConnectButtonClick() },
                homeViewModel = homeViewModel,
                currentNodeId = state.currentNodeId
            )
        }
        is GlobalDialogState.ConnectionFailedTripoff ->{
            // Upgrade goes to the subscriptionPlan route and support goes to the huoAI route. Each
            // one navigates before dismissing, and closing the dialog only dismisses.
            ConnectionFailedTripOffDialog(
                onUpgradeNow = {
                    navController.navigate("subscriptionPlan")
                    globalDialogViewModel.dismissDialog()
                },
                onContactSupport = {
                    navController.navigate("huoAI")
                    globalDialogViewModel.dismissDialog()
                },
                onDismissRequest = {globalDialogViewModel.dismissDialog()},
                isDark = isThemeDark
            )
        }

        is GlobalDialogState.ConnectionPermissionFailed ->{
            // This dialog has a single callback, which clears the global state and nothing else.
            ConnectionPermissionFailedDialog(
                onDismissRequest = {globalDialogViewModel.dismissDialog()},
                isDark = isThemeDark
            )
        }

        is GlobalDialogState.UsedUpPlan ->{
            // Both buttons clear the state before they navigate. Closing still navigates, to the
            // chat list with showDialog=true in the route, rather than only hiding the dialog.
            UsedUpPlanDialog(
                isDark = isThemeDark,
                onProceedClick = {
                    globalDialogViewModel.dismissDialog()
                    navController.navigate("subscriptionPlan")
                },
                onCloseClick = {
                    globalDialogViewModel.dismissDialog()
                    navController.navigate("chatBoxList?showDialog=true")
                }
            )
        }

        is GlobalDialogState.PlanExpired ->{
            // Plan Expired 弹窗
            PlanExpiredDialog(
                isDark = isThemeDark,
                onProceedClick = {
                    globalDialogViewModel.dismissDialog()
                    navController.navigate("subscriptionPlan")
                    coroutineScope.launch {
                        // PlanExpiredDeleteJob is built from the expired-plan state and its result
                        // is then called inside a coroutine. That suspend work therefore starts
                        // after dismissDialog and navigate have already returned. It runs in the
                        // host's scope, which survives the route change.
                        PlanExpiredDeleteJob(state)()
                    }
                },
                onCloseClick = { globalDialogViewModel.dismissDialog() }
            )
        }
        is GlobalDialogState.NoNetwork -> {
            // Closing this dialog resets two pieces of state: the global dialog state and
            // NetworkStateCoordinator's own dialog state, through resetDialogState.
            NoNetworkDialog(
                visible = isThemeDark,
                onClick = {
                    globalDialogViewModel.dismissDialog()
                    networkStateCoordinator.resetDialogState()
                }
            )
        }
        is GlobalDialogState.DeviceLimitExceeded -> {
            // No dismiss callback is passed. The host leaves this branch only when some other code
            // changes the dialog state, because the dialog itself cannot be closed by the user.
            // The id the user picks goes straight to
            // deviceViewModel.removeDeviceAndRegisterCurrent.
            DeviceLimitExceededDialog(
                devices = state.devices,
                isThemeDark = isThemeDark,
                isRemovingDevice = isRemovingDevice,
                onRemoveDevice = { deviceId ->
                    deviceViewModel.removeDeviceAndRegisterCurrent(deviceId)
                }
            )
        }
        // ── 各种错误弹窗 ─────────────────────────────────────────────────────
        is GlobalDialogState.Error -> {
            // Title and message come from the Error state, and the OK button, a back press and an
            // outside tap all clear that state.
            ErrorDialog(
                title = state.title,
                message = state.message,
                isThemeDark = isThemeDark,
                onDismiss = { globalDialogViewModel.dismissDialog() }
            )
        }

        // ── 各种信息弹窗 ─────────────────────────────────────────────────────
        is GlobalDialogState.Info -> {
            // Same wiring as the Error branch. Only the state type and the composable differ, and
            // the layout is identical.
            InfoDialog(
                title = state.title,
                message = state.message,
                isThemeDark = isThemeDark,
                onDismiss = { globalDialogViewModel.dismissDialog() }
            )
        }

        is GlobalDialogState.ForceUpdate -> {
            // No dismiss callback is passed, so leaving goes through onAppStoreUpdate, which
            // clears the state and navigates to auth. The logged-in flag is fed from
            // isVpnSelectedInSuccess.
            ForceUpdateDialog(
                isDarkTheme = isThemeDark,
                appUpdateViewModel = appUpdateViewModel,
                isAppResumedTrigger = isVpnSelectedInSuccess,
                onAppStoreUpdate = {
                    globalDialogViewModel.dismissDialog()
                    navController.navigate("auth")
                })
        }

        is GlobalDialogState.OptionalUpdate -> {
            // The dismiss handler and onAction both clear two places: appUpdateViewModel's
            // optional-update flag and the global state. onAction also navigates to the auth
            // route.
            OptionalUpdateDialog(
                isDark = isThemeDark,
                appUpdateViewModel = appUpdateViewModel,
                onDismissRequest = {
                    Napier.i("[GlobalDialogHost] OptionalUpdate onDismissRequest CALLED")
                    val latestVersion = state.latestVersion
                    if (latestVersion != null) {
                        // A version is recorded only when the state carries one. With a null
                        // latestVersion, the dialog closes and nothing is stored.
                        coroutineScope.launch {
                            // The save runs in a coroutine, so the two dismiss calls below run
                            // straight away and do not wait for the write to finish.
                            saveLatestShownVersion(preferencesStorage, latestVersion)
                        }
                    }
                    appUpdateViewModel.dismissOptionalUpdateDialog()
                    globalDialogViewModel.dismissDialog()
                },
                forceUpdate = isVpnSelectedInSuccess,
                onAction = {
                    appUpdateViewModel.dismissOptionalUpdateDialog()
                    globalDialogViewModel.dismissDialog()
                    navController.navigate("auth")
                })
        }

        // ── 意见反馈弹窗 ─────────────────────────────────────────────────────────
        is GlobalDialogState.Feedback -> {
            // The FeedbackViewModel is resolved only while this branch is composed. It comes from
            // the current ViewModelStoreOwner, so reopening the dialog can hand back the same
            // instance. That is why the dismiss path calls resetFeedbackForm.
            val feedbackVm = koinViewModel<FeedbackViewModel>()

            // A successful submit switches the state to FeedbackSuccess without calling
            // dismissDialog or recordFeedbackDialogShown. Only the dismiss path records that the
            // feedback dialog was shown. The host's scope is also passed down so that the dialog
            // can launch its own work.
            FeedbackDialog(
                onDismissRequest = {
                    feedbackVm.resetFeedbackForm()
                    coroutineScope.launch {
                        // Launched from the dismiss path, which clears the global state
                        // immediately without waiting for this record.
                        recordFeedbackDialogShown(preferencesStorage)
                    }
                    globalDialogViewModel.dismissDialog()
                },
                onSuccess = {
                    globalDialogViewModel.showFeedbackSuccessDialog()
                },
                coroutineScope = coroutineScope,
                dark = isThemeDark,
                feedbackViewModel = feedbackVm
            )
        }

        // ── 提交反馈成功提示 ─────────────────────────────────────────────────────
        is GlobalDialogState.FeedbackSuccess -> {
            // The success notice only dismisses and stores nothing.
            SubmitFeedbackSuccessDialog(
                onDismissRequest = {
                    globalDialogViewModel.dismissDialog()
                },
                isDark = isThemeDark
            )
        }
        is GlobalDialogState.SystemTrayShow -> {
            // There is no dismiss callback, and confirming does not call dismissDialog here.
            // Instead, globalDialogViewModel is handed to recordTrayDialogShown together with the
            // storage.
            SystemTrayDialog(
                isDarkTheme = isThemeDark,
                onConfirmClick = {
                    coroutineScope.launch {
                        recordTrayDialogShown(preferencesStorage, globalDialogViewModel)
                    }
                },
            )
        }

        // TOS 确认弹窗
        is GlobalDialogState.IosTosConfirmShow -> {
            // Cancel here switches to the forced variant, and cancel there switches back. The pair
            // only closes through onConfirm, which stores the confirmation first. In both
            // cancel handlers, dismissDialog runs before the show call so that the show call is
            // the last state change.
            AppNativeAlertDialog(
                onConfirm = {
                    coroutineScope.launch {
                        // As with the tray dialog, confirming does not call dismissDialog here.
                        // Storage and the ViewModel both go to confirmIosTosAlert.
                        confirmIosTosAlert(preferencesStorage, globalDialogViewModel)
                    }
                },
                onDismiss = {
                    globalDialogViewModel.dismissDialog()
                    globalDialogViewModel.showForceIosTosDialog()
                },
                isDarkTheme = isThemeDark,
            )
        }

        is GlobalDialogState.ForceIosTosConfirmShow -> {
            // This form has no confirm button, so this dialog has no path that stores the
            // confirmation. Its button only swaps back to the non-forced TOS dialog.
            AppNativeAlertDialog(
                isDarkTheme = isThemeDark,
                onRetry = {
                    globalDialogViewModel.dismissDialog()
                    globalDialogViewModel.showIosTosDialog()
                },
            )
        }

        is GlobalDialogState.WindowsUpdate -> {
            // Update opens the OS update settings before it clears the state. Dismissing only
            // clears the state.
            WindowsOutdatedDialog(
                onUpdate = {
                    openWindowsUpdateSettings()
                    globalDialogViewModel.dismissDialog()
                },
                onDismissRequest = {
                    globalDialogViewModel.dismissDialog()
                },
                visible = isThemeDark,
            )
        }

        // ── 无弹窗状态 ────────────────────────────────────────────────────────
        GlobalDialogState.None -> {
            // 不显示任何弹窗
        }
    }
}

// ==================== 私有Composable ====================

/**
 * 通用错误弹窗
 */
@Composable
private fun ErrorDialog(
    title: String,
    message: String,
    isThemeDark: Boolean,
    onDismiss: () -> Unit
) {
    // scaleFactor multiplies padding, spacing and font sizes throughout. With 1.5, for example,
    // the 24dp padding becomes 36dp and the 18sp title becomes 27sp. Corner radii and the button
    // shape stay fixed.
    val scaleFactor = LocalScaleFactor.current
    // The default DialogProperties are used, so a back press or a tap outside also calls
    // onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        // clip comes before background so the fill gets rounded corners. padding comes after
        // background so the inset sits inside the coloured area.
        Box(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().clip(RoundedCornerShape(10.dp))
                .background(if (isThemeDark) Color.Black else Color.White)
                .padding((24 * scaleFactor).dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The column centres the title, message and button horizontally, even though the Box
            // aligns its content to the top start.
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = title,
                    color = if (isThemeDark) Color.White else Color.Black,
                    fontSize = 18.sp * scaleFactor,
                    fontWeight = FontWeight.Bold
                )
                // Spacing between title and message; like every spacer here, it is scaled.
                Spacer(modifier = Modifier.height((12 * scaleFactor).dp))
                // The message uses the title colour at 70% alpha, and it is centre-aligned so that
                // wrapped lines stay centred.
                Text(
                    text = message,
                    color = if (isThemeDark) Color.White.copy(alpha = 0.7f) else Color.Black.copy(alpha = 0.7f),
                    fontSize = 14.sp * scaleFactor,
                    textAlign = TextAlign.Center
                )
                // Larger gap before the action button.
                Spacer(modifier = Modifier.height((24 * scaleFactor).dp))
                // The button calls the same onDismiss as a back press and an outside tap, so every
                // way out clears the state the same way.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6200)),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    // A fixed white label on the orange container colour.
                    Text("OK", color = Color.White)
                }
            }
        }
    }
}

/**
 * 通用信息弹窗
 */
@Composable
private fun InfoDialog(
    title: String,
    message: String,
    isThemeDark: Boolean,
    onDismiss: () -> Unit
) {
    // Same scaling as ErrorDialog. The whole layout below matches it line for line.
    val scaleFactor = LocalScaleFactor.current
    // With default properties, a back press or an outside tap dismisses, as they do in
    // ErrorDialog.
    Dialog(onDismissRequest = onDismiss) {
        // As in ErrorDialog, clip comes before background and padding comes last.
        Box(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().clip(RoundedCornerShape(10.dp))
                .background(if (isThemeDark) Color.Black else Color.White)
                .padding((24 * scaleFactor).dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Centres the three children horizontally.
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = title,
                    color = if (isThemeDark) Color.White else Color.Black,
                    fontSize = 18.sp * scaleFactor,
                    fontWeight = FontWeight.Bold
                )
                // Scaled gap between title and message.
                Spacer(modifier = Modifier.height((12 * scaleFactor).dp))
                // The secondary text is at 70% alpha and centred.
                Text(
                    text = message,
                    color = if (isThemeDark) Color.White.copy(alpha = 0.7f) else Color.Black.copy(alpha = 0.7f),
                    fontSize = 14.sp * scaleFactor,
                    textAlign = TextAlign.Center
                )
                // Scaled gap before the button.
                Spacer(modifier = Modifier.height((24 * scaleFactor).dp))
                // Full width, and it calls the same onDismiss.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6200)),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    // A fixed literal label.
                    Text("OK", color = Color.White)
                }
            }
        }
    }
}

/**
 * 设备数量超限弹窗
 *
 * 上半部分：警告文本（固定不滚动）
 * 中间部分：LazyColumn 可滚动设备列表，带序号与单选框
 * 底部：退出登录按钮
 */
@Composable
private fun DeviceLimitExceededDialog(
    devices: List<UserDeviceInfoResponse>,
    isThemeDark: Boolean,
    isRemovingDevice: Boolean,
    onRemoveDevice: (deviceId: String) -> Unit
) {
    // LocaleManager is fetched from the current Koin scope. It is remembered per scope, so
    // recomposition does not repeat the lookup.
    val scope = currentKoinScope()
    // The lookup reruns only if currentKoinScope returns a different scope.
    val localeManager = remember(scope) { scope.get<com.ixnebex.huozhongvpn.ui.theme.LocaleManager>() }
    // locale drives every Strings call and getFontForLocale below, so a change of locale
    // recomposes the dialog text.
    val locale by localeManager.currentLocale.collectAsState()
    // Scales the padding, row height, spacing and font sizes inside this dialog.
    val scaleFactor = LocalScaleFactor.current
    // 选中要移除的设备 ID
    var selectedDeviceId by remember { mutableStateOf<String?>(null) }

    // The dismiss request is empty, and both back press and outside tap are turned off. The only
    // way this dialog disappears is a state change made elsewhere.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        // Unlike ErrorDialog, this Box has no padding. The inset is applied to the inner Column
        // instead.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(10.dp))
                .background(if (isThemeDark) Color.Black else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // The children are stacked from the top and centred horizontally.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding((24 * scaleFactor).dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // 上半部分：警告文本（固定不滚动）
                Text(
                    text = Strings.exceedDeviceLimit(locale),
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontWeight = FontWeight.Bold,
                        fontSize = 24.sp * scaleFactor,
                        fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(locale)
                    )
                )
                // Scaled gap between the headline and the details text.
                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))
                // The details text is centred and uses the theme's main text colour.
                Text(
                    text = Strings.exceedDeviceLimitDetails(locale),
                    style = TextStyle(
                        color = if (isThemeDark) Color.White else Color.Black,
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(locale),
                        textAlign = TextAlign.Center
                    )
                )

                // Separates the fixed header from the device list.
                Spacer(modifier = Modifier.height((28 * scaleFactor).dp))

                // 中间部分：LazyColumn 可滚动设备列表，单选框左侧显示序号 (1, 2, 3, ...)
                LazyColumn {
                    // Numbering is 1-based for display only, so the first device shows "1". Rows
                    // sharing a deviceId would show as selected together.
                    itemsIndexed(devices) { index, device ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height((45 * scaleFactor).dp)
                                .clickable(enabled = !isRemovingDevice) { selectedDeviceId = device.deviceId },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The number sits to the left of the radio button, so the rows read
                            // "1", "2", and so on.
                            Text(
                                text = "${index + 1}",
                                style = TextStyle(
                                    color = if (isThemeDark) Color.White else Color.Black,
                                    fontSize = 16.sp * scaleFactor,
                                    fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(locale)
                                )
                            )
                            // Tapping the row or the radio button sets the same selection. Both
                            // are disabled while isRemovingDevice is true, so the choice cannot
                            // change during a removal.
                            RadioButton(
                                selected = selectedDeviceId == device.deviceId,
                                onClick = { selectedDeviceId = device.deviceId },
                                enabled = !isRemovingDevice
                            )
                            // Each row shows only deviceModel. The deviceId that gets removed is
                            // never displayed.
                            Text(
                                text = device.deviceModel,
                                style = TextStyle(
                                    color = if (isThemeDark) Color.White else Color.Black,
                                    fontSize = 16.sp * scaleFactor,
                                    fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(locale)
                                )
                            )
                        }
                    }
                }

                // Separates the scrollable list from the action button.
                Spacer(modifier = Modifier.height((28 * scaleFactor).dp))

                // 底部：退出登录按钮
                Button(
                    onClick = {
                        selectedDeviceId?.let { onRemoveDevice(it) }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp),
                    enabled = selectedDeviceId != null && !isRemovingDevice,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6200)),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    // The spinner appears for exactly as long as the button is disabled by
                    // isRemovingDevice. No second removal can be started while one is running.
                    if (isRemovingDevice) {
                        // A 20dp white spinner with a 2dp stroke, placed before the label in the
                        // button's row.
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                        // Fixed 8dp gap between the spinner and the label.
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // The label comes from Strings.signOut for the current locale. It is shown
                    // both with and without the spinner.
                    Text(
                        text = Strings.signOut(locale),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(locale)
                        )
                    )
                }
            }
        }
    }
}
