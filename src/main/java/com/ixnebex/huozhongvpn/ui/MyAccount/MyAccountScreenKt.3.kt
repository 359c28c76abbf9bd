package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.navigation.NavController
import huozhongvpn.composeapp.generated.resources.DrawableResources3
import huozhongvpn.composeapp.generated.resources.FlagFieldsE
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.deviceInfo
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ui.SettingRow
import com.ixnebex.huozhongvpn.ui.SettingRowSwitch
import com.ixnebex.huozhongvpn.ui.theme.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun openDropdown(state: MutableState<Boolean>) = setDropdownState(state, true)

private fun navigateToAuth(controller: NavController) = controller.navigate("auth")

private fun navigateToAuthTab0(controller: NavController) = controller.navigate("auth?tab=0")

private fun navigateToAuthTab1(controller: NavController) = controller.navigate("auth?tab=1")

// Draws the content, then a faint curved line along its top edge.
private fun ContentDrawScope.drawCurvedTopLine(isDarkTheme: Boolean) {
    // Content is drawn first so the line is painted over it rather than hidden under it.
    drawContent()
    val color = if (isDarkTheme) {
        Color(0xFF453A34).copy(alpha = 0.5f)
    } else {
        Color(0xFFD2D2D2).copy(alpha = 0.5f)
    }
    val path = Path()
    path.moveTo(0f, 0f)
    // The control point sits 40 px below the top edge at mid-width, so the curve bows downward and
    // is 20 px deep at its centre (0.25·0 + 0.5·40 + 0.25·0). Both ends stay on y = 0.
    path.quadraticTo(size.width / 2f, 40f, size.width, 0f)
    drawPath(path, color, style = Stroke(width = 2f))
}

private fun navigateToSupportCentre(controller: NavController) = controller.navigate("supportCentre")

private fun openSupportCentre(controller: NavController) = controller.navigate("supportCentre")

/**
 * This and the other navigate-or-auth helpers send a signed-out user to "auth" instead of the
 * requested route, so the gate lives in the click handler rather than in the target screen.
 */
private fun navigateToAnnouncementList(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("announcementList")
    }
}

private fun navigateToSetting(controller: NavController) = controller.navigate("setting")

private fun navigateToFanClub(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("fanClubScreen")
    }
}

private fun navigateToDownloads(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("MultiPlatformDownloads")
    }
}

private fun navigateToAccountSettings(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("accountSettings")
    }
}

private fun setStateTrue(state: MutableState<Boolean>) {
    state.value = true
}

@Composable
private fun shareRow(loggedIn: Boolean, signedIn: Boolean, controller: NavController, state: State<String>) {
    SettingRow(
        FlagFieldsE.shareIcon.value,
        Strings.shareToFriend(localeTag(state)),
        Strings.shareToFriendDesc(localeTag(state)),
        loggedIn,
        { navigateToPoster(signedIn, controller) }
    )
}

private fun navigateToInvite(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("InviteAndEarn")
    }
}

private fun navigateToPoster(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("posterSystemMainScreen")
    }
}

@Composable
private fun platformSettingsRows(
    loggedIn: Boolean,
    signedIn: Boolean,
    controller: NavController,
    scope: CoroutineScope,
    model: HomeViewModel,
    state: State<String>,
    state1: State<Boolean>,
    state2: State<Boolean>
) {
    val platform = Platform
    // The application-mode row appears on Android, and on desktop only when getDeviceOS() is
    // exactly "Windows". Any other spelling hides it.
    if (platform.isAndroid() || (platform.isDesktop() && deviceInfo.getDeviceOS() == "Windows")) {
        SettingRow(
            DrawableResources3.modeIcon.value,
            Strings.applicationMode(localeTag(state)),
            Strings.applicationModeDesc(localeTag(state)),
            loggedIn,
            { navigateToSplitTunnel(signedIn, controller) }
        )
    }
    // The tun2proxy switch shows on every desktop OS. The system-proxy switch below it is added
    // only when the OS string is exactly "MacOS".
    if (platform.isDesktop()) {
        SettingRowSwitch(
            DrawableResources3.modeIcon.value,
            Strings.tun2proxyMode(localeTag(state)),
            null,
            loggedIn,
            tun2proxyEnabled(state1),
            { startTunnelOrAuth(signedIn, controller, scope, model) }
        )
        if (deviceInfo.getDeviceOS() == "MacOS") {
            SettingRowSwitch(
                DrawableResources3.modeIcon.value,
                Strings.systemProxyMode(localeTag(state)),
                null,
                loggedIn,
                systemProxyEnabled(state2),
                { stopTunnelOrAuth(signedIn, controller, scope, model) }
            )
        }
    }
    // Usage and payment history rows are left out on iOS, as are the ad-block and announcements
    // rows further down.
    if (!platform.isIOS()) {
        SettingRow(
            DrawableResources3.usageHistoryIcon.value,
            Strings.usageHistory(localeTag(state)),
            null,
            loggedIn,
            { navigateToHistory(signedIn, controller) }
        )
        SettingRow(
            DrawableResources3.paymentHistoryIcon.value,
            Strings.paymentHistory(localeTag(state)),
            null,
            loggedIn,
            { navigateToPaymentHistory(signedIn, controller) }
        )
    }
}

private fun navigateToSplitTunnel(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("splitTunnel")
    }
}

private fun startTunnelOrAuth(loggedIn: Boolean, controller: NavController, scope: CoroutineScope, model: HomeViewModel) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        // The work runs in the caller's scope, so the click returns at once and the job is
        // cancelled if that scope ends first.
        scope.launch {
            launchTunnelStart(model)
        }
    }
}

private fun stopTunnelOrAuth(loggedIn: Boolean, controller: NavController, scope: CoroutineScope, model: HomeViewModel) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        scope.launch {
            launchTunnelStop(model)
        }
    }
}

private fun navigateToHistory(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("history")
    }
}

private fun navigateToPaymentHistory(loggedIn: Boolean, controller: NavController) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        controller.navigate("paymentHistory")
    }
}

@Composable
private fun stableModeRows(
    loggedIn: Boolean,
    signedIn: Boolean,
    controller: NavController,
    scope: CoroutineScope,
    model: HomeViewModel,
    model1: StableModeViewModel,
    state: State<String>,
    state1: State<Boolean>,
    state2: State<Boolean>
) {
    val platform = Platform
    if (!platform.isIOS()) {
        SettingRowSwitch(
            DrawableResources3.adBlockIcon.value,
            Strings.adBlock(localeTag(state)),
            Strings.adBlockDesc(localeTag(state)),
            loggedIn,
            adBlockEnabled(state1),
            { toggleAdBlockOrAuth(signedIn, controller, scope, model) }
        )
    }
    SettingRowSwitch(
        DrawableResources3.stableModeIcon.value,
        Strings.stableMode(localeTag(state)),
        Strings.stableModeDesc(localeTag(state)),
        loggedIn,
        stableModeEnabled(state2),
        { toggleStableMode(scope, model1) }
    )
    SettingRow(
        DrawableResources3.manageDevicesIcon.value,
        Strings.manageDevices(localeTag(state)),
        null,
        loggedIn,
        { navigateToManageDevices(signedIn, controller) }
    )
    if (!platform.isIOS()) {
        SettingRow(
            DrawableResources3.announcementsIcon.value,
            Strings.announcements(localeTag(state)),
            null,
            loggedIn,
            { navigateToAnnouncements(signedIn, controller) }
        )
    }
    SettingRow(
        DrawableResources3.helpCentreIcon.value,
        Strings.helpCentre(localeTag(state)),
        null,
        loggedIn,
        { controller.navigate("supportCentre") }
    )
}

private fun toggleAdBlockOrAuth(loggedIn: Boolean, controller: NavController, scope: CoroutineScope, model: HomeViewModel) {
    if (!loggedIn) {
        controller.navigate("auth")
    } else {
        scope.launch {
            launchAdBlockToggle(model)
        }
    }
}
