package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.deviceInfo
import com.ixnebex.huozhongvpn.setMacosExtension
import com.ixnebex.huozhongvpn.ui.SettingRow
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor as localScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.DrawableResources3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.compose.currentKoinScope

private fun launchStableModeAction(
    scope: CoroutineScope,
    stableModeViewModel: StableModeViewModel
) {
    // The update runs in the given scope and is cancelled with it. Nothing waits for it here.
    scope.launch { stableModeUpdate(stableModeViewModel) }
}

private fun navigateToManageDevicesOrAuth(
    loggedIn: Boolean,
    controller: NavController
) {
    // Logged-out users are sent to the auth screen instead of the target screen.
    if (!loggedIn) controller.navigate("auth") else controller.navigate("manageDevices")
}

private fun navigateToAnnouncementsOrAuth(
    loggedIn: Boolean,
    controller: NavController
) {
    if (!loggedIn) controller.navigate("auth") else controller.navigate("announcementList")
}

private fun navigateToHelpCentreRow(controller: NavController) {
    controller.navigate("helpCentre")
}

private fun settingRowAction(
    controller: NavController
) {
    controller.navigate("setting")
}

@Composable
private fun settingRows(
    loggedIn: Boolean,
    controller: NavController,
    localeName: State<String>
) {
    // The Other Settings row is left out on iOS. Every row here is disabled while logged out.
    if (!Platform.isIOS) {
        // Other Settings
        SettingRow(
            icon = DrawableResources3.settingIcon.value,
            title = Strings.otherSettings(localeName.value),
            enabled = loggedIn
        ) { controller.navigate("setting") }
    }

    // This is an exact, case-sensitive match on the OS string, so any other spelling hides the
    // extension row.
    if (deviceInfo.deviceOS == "MacOS") {
        // Mac Extension Settings
        SettingRow(
            icon = DrawableResources3.settingIcon.value,
            title = Strings.setMacosExtension(localeName.value),
            description = Strings.setExtensionSubtitle(localeName.value),
            enabled = loggedIn
        ) { setMacosExtension() }
    }

    // The About row is shown on every platform.
    SettingRow(
        icon = DrawableResources3.aboutIcon.value,
        title = Strings.aboutApp(localeName.value),
        enabled = loggedIn
    ) { controller.navigate("about") }
}

@Composable
fun RadialButtonWithRedDotIndicator(
    painter: Painter,
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val koinScope = currentKoinScope()
    // Keyed on the Koin scope, so LocaleManager is looked up once per scope rather than on every
    // recomposition.
    val localeManager = remember(koinScope) { koinScope.get<LocaleManager>() }

    // Collected as state so a locale change recomposes this button and swaps the font family
    // below.
    val locale = localeManager.currentLocale.collectAsState()

    // Every size below is multiplied by this factor; at 1.5 the 54.dp box becomes 81.dp and the
    // 30.dp icon 45.dp.
    val currentScale = localScaleFactor.current.toFloat()

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The outer box fixes the frame so the red dot can align to its top-end corner. Only the
        // inner box handles clicks.
        Box(
            modifier = Modifier.size(54.dp * currentScale)
        ) {

            // The gradient center and radius are in pixels and are not multiplied by the scale
            // factor.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        Brush.radialGradient(
                            0.01f to Color(0xFFFFF8C5),
                            0.68f to Color(0xFFFFE1C7),
                            center = Offset(15f, 10f),
                            radius = 60f
                        )
                    )
                    .clickable { onClick() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painter,
                    contentDescription = text,
                    modifier = Modifier.size(30.dp * currentScale)
                )
            }

            // 红点
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 1.dp * currentScale, y = (-1).dp * currentScale)
                    .size(10.dp * currentScale) // Smaller red dot, e.g., 10.dp
                    .clip(CircleShape)
                    .background(Color.Red)
            )
        }

        // ✅ 间距随缩放
        Spacer(modifier = Modifier.height(12.dp * currentScale))

        // Text below the button

        Text(
            text = text,
            color = if (isSelected) Color.White else Color(0xFF1A1A1A),
            fontSize = 18.sp * currentScale,
            fontWeight = FontWeight.Normal,
            fontFamily = getFontForLocale(locale.value),
            textAlign = TextAlign.Center
        )
    }
}
