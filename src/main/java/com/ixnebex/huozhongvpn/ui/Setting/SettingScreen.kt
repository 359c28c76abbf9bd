/*
 * Builds the settings screen: a language picker and a theme picker in one card, plus a battery
 * optimization row in a second card on Android only. The language is read from and written to a
 * LocaleManager fetched from the current Koin scope. Its currentLocale flow is collected as
 * Compose state, so every label and font recomposes when setLocale changes it. The theme choice is
 * not stored here: the caller passes the current ThemeMode and receives picks through
 * onThemeChange. Sizes throughout are multiplied by LocalScaleFactor, and an optional update
 * dialog is driven by a saveable flag.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import com.ixnebex.huozhongvpn.VPN.VPNManager
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.Dialog.OptionalUpdateDialog
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.SettingRow
import com.ixnebex.huozhongvpn.ui.SettingsCard
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_battery
import huozhongvpn.composeapp.generated.resources.ic_dropdown_arrow
import huozhongvpn.composeapp.generated.resources.ic_language
import huozhongvpn.composeapp.generated.resources.ic_theme

/**
 * This is a thin suspend wrapper that forwards to the VPN manager, so it must be called from a
 * coroutine.
 */
suspend fun openBatteryOptimizationSettings(vpnManager: VPNManager) {
    vpnManager.openBatteryOptimizationSettings()
}

/**
 * Draws a small toggle: a thin half-transparent track and a round thumb that slide and recolor
 * together as checked changes. The thumb moves by track width minus thumb width, 30 - 16 = 14dp at
 * scale 1, so it sits flush with the end; at scale 1.5 that becomes 45 - 24 = 21dp. Only the track
 * box handles clicks, and it reports the inverted value through onCheckedChange. The switch holds
 * no state of its own, so it moves only when the caller passes a new checked value.
 */
@Composable
fun CompactThemeSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val scaleFactor = LocalScaleFactor.current

    // The color animates toward its new target whenever checked flips, instead of switching at
    // once. The same animated value tints the thumb fully and the track at half alpha.
    val trackColor by animateColorAsState(
        targetValue =  Color(if (checked) 0xFFFF6F00 else 0xFF9BA8BA),
        label = "trackColor"
    )

    val thumbOffset by animateDpAsState(
        targetValue = if (checked) 14.dp * scaleFactor else 0.dp,
        label = "thumbOffset"
    )
    // The track and thumb are stacked in one centered box, so the 8dp track sits vertically in the
    // middle of the 16dp thumb row.
    Box(contentAlignment = Alignment.Center) {

        Box(
            modifier = modifier
                .width(30.dp * scaleFactor)
                .height(8.dp * scaleFactor)
                .clip(RoundedCornerShape(8.dp))
                .background(trackColor.copy(alpha = 0.5f))
                .clickable { onCheckedChange(!checked) }
        )

        Box(
            modifier = modifier
                .width(30.dp * scaleFactor)
                .height(16.dp * scaleFactor),
            contentAlignment = Alignment.CenterStart
        ) {
            // The offset slides the thumb from the start edge, and CenterStart alignment makes 0dp
            // the unchecked position.
            Box(
                modifier = Modifier
                    .offset(x = thumbOffset)
                    .size(16.dp * scaleFactor)
                    .clip(CircleShape)
                    .background(trackColor)
            )
        }
    }
}

/**
 * Shows the current language as a tappable pill that opens a two-item menu. Choosing an item calls
 * setLocale with the code "cn" or "en" and closes the menu. The pill's label then updates because
 * the collected currentLocale state changes; this composable does not store the choice itself.
 */
@Composable
fun LanguageDropDownMenu(
    isDarkTheme: Boolean,
) {
    val scope = currentKoinScope()
    // The remember is keyed on the Koin scope, so the same LocaleManager is reused across
    // recompositions and fetched again only if the scope changes.
    val localeManager = remember(scope) { scope.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Menu visibility is local, unsaved UI state, so it resets to closed whenever this composable
    // leaves and re-enters composition.
    var expanded by remember { mutableStateOf(false) }
    val scaleFactor = LocalScaleFactor.current

    Box(
        modifier = Modifier.wrapContentSize(Alignment.TopStart)
    ) {
        // Tapping anywhere on the pill opens the menu. Padding comes after clickable, so the
        // padded area is part of the touch target.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(if (isDarkTheme) Color(0xFF4C3F38) else Color(0xFFF4F4F4))
                .clickable { expanded = true }
                .padding(horizontal = 14.dp * scaleFactor, vertical = 6.dp * scaleFactor)
                .wrapContentSize()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = Strings.languageDisplayName(currentLocale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFCDCDCD) else Color(0xFF868686),
                        fontSize = 20.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(Modifier.width(12.dp * scaleFactor))
                Icon(
                    painter = painterResource(Res.drawable.ic_dropdown_arrow),
                    contentDescription = "Dropdown Arrow",
                    modifier = Modifier.size(22.dp * scaleFactor),
                    tint = if (isDarkTheme) Color(0xFFCDCDCD) else Color(0xFF868686)
                )
            }
        }

        // The menu is anchored to the enclosing TopStart box, so it opens at the pill's position.
        // Dismissing it by tapping outside only closes it and leaves the locale unchanged.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(if (isDarkTheme) Color(0xFF4C3F38) else Color(0xFFF4F4F4))
        ) {
            DropdownMenuItem(
                text = {
                    Text(
                        text = "中文",
                        style = TextStyle(
                            color = Color(if (isDarkTheme) 0xFFCDCDCD else 0xFF868686),
                            fontSize = 20.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                },
                onClick = {
                    localeManager.setLocale("cn")
                    expanded = false
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = "English",
                        style = TextStyle(
                            color = Color(if (isDarkTheme) 0xFFCDCDCD else 0xFF868686),
                            fontSize = 20.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                },
                onClick = {
                    localeManager.setLocale("en")
                    expanded = false
                }
            )
        }
    }
}


/**
 * Composes the whole settings page. The battery row launches its work in coroutineScope rather
 * than in a scope tied to this composable, so that scope must outlive the click that uses it.
 * navController serves both the back bar and the update dialog's jump to the auth route.
 */
@Composable
fun SettingScreen(
    coroutineScope: CoroutineScope,
    navController: NavController,
    isDarkTheme: Boolean,
    currentTheme: ThemeMode,
    onThemeChange: (ThemeMode) -> Unit,
    appUpdateViewModel: AppUpdateViewModel,
) {
    val scopeKoin = currentKoinScope()

    // Its currentLocale flow drives every label and font on the page, through Strings lookups
    // keyed by the locale string.
    val localeManager = remember(scopeKoin) { scopeKoin.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    val scopes = currentKoinScope()
    val vpnManager = remember(scopes) { scopes.get<VPNManager>() }

    val scopess = currentKoinScope()
    val authenticationService = remember(scopess) { scopess.get<AuthenticationService>() }
    // isLoggedIn() supplies a state flow collected here, and its value is handed to the update
    // dialog as forceUpdate.
    val isLoggedIn by authenticationService.isLoggedIn().collectAsState()


    // rememberSaveable keeps this flag across configuration changes, so an open update dialog
    // reopens after rotation.
    var showUpdateDialog by rememberSaveable { mutableStateOf(false) }

    // Wraps the layout with the current scale factor. The dimensions below are read from
    // LocalResponsiveDimensions inside this provider's content.
    ResponsiveUIProvider(
        scaleFactor = scaleFactor
    ) {
        // BoxWithConstraints exposes the incoming maxWidth. Wide means more than 900dp, so a 901dp
        // window counts as wide but a window of exactly 900dp does not.
        BoxWithConstraints {
            val dimensions = LocalResponsiveDimensions.current
            val isWideScreen = maxWidth > 900.dp
            Surface(modifier = Modifier.fillMaxSize()) {
                Box(
                    modifier = Modifier.fillMaxSize().background(if (isDarkTheme) BG_DARK else BG_LIGHT),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        TopBarBack(
                            navController = navController,
                            isDarkTheme = isDarkTheme,
                            currentLocale = currentLocale,
                            title = Strings.otherSettings(currentLocale),
                        )

                        // Everything below the top bar shares one horizontal padding taken from
                        // the responsive dimensions.
                        Column(
                            modifier = Modifier
                                .padding(horizontal = dimensions.horizontalPadding)
                        ) {
                            Text(
                                text = Strings.appSettings(currentLocale),
                                style = TextStyle(
                                    color = Color(0xFFAEAEAE),
                                    fontSize = 20.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )

                            Spacer(modifier = Modifier.height(16.dp * scaleFactor))

                            // The language and theme rows share one card. Each row is an icon, a
                            // 12dp gap, a label column weighted 1f to take the free width, and a
                            // picker pushed to the end.
                            SettingsCard(
                                isDarkTheme,
                                content = {
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(18.dp * scaleFactor)
                                    ) {
                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Icon(
                                                painter = painterResource(Res.drawable.ic_language),
                                                contentDescription = "Change Language",
                                                modifier = Modifier.size(22.dp * scaleFactor),
                                                tint = Color(0xFFFF8C00)
                                            )
                                            Spacer(modifier = Modifier.width(12.dp * scaleFactor))
                                            Column(modifier = Modifier.weight(1f)) {
                                                Text(
                                                    text = Strings.language(currentLocale),
                                                    color = if (isDarkTheme) Color.White else Color(0xFF373737),
                                                    fontFamily = getFontForLocale(currentLocale),
                                                    fontSize = 20.sp * scaleFactor,
                                                    fontWeight = FontWeight.Normal,
                                                )
                                            }
                                            LanguageDropDownMenu(
                                                isDarkTheme
                                            )
                                        }

                                        Spacer(modifier = Modifier.height(26.dp * scaleFactor))

                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Icon(
                                                painter = painterResource(Res.drawable.ic_theme),
                                                contentDescription = "Select Theme",
                                                modifier = Modifier.size(22.dp * scaleFactor),
                                                tint = Color(0xFFFF8C00)
                                            )
                                            Spacer(modifier = Modifier.width(12.dp * scaleFactor))
                                            Column(modifier = Modifier.weight(1f)) {
                                                Text(
                                                    text = Strings.darkMode(currentLocale),
                                                    color = if (isDarkTheme) Color.White else Color(0xFF373737),
                                                    fontFamily = getFontForLocale(currentLocale),
                                                    fontSize = 20.sp * scaleFactor,
                                                    fontWeight = FontWeight.Normal,
                                                )
                                            }
                                            // The theme picker only reports the chosen mode upward
                                            // through onThemeChange. The new mode comes back from
                                            // the caller as currentTheme on a later composition.
                                            ThemeDropdownMenu(
                                                currentTheme = currentTheme,
                                                onThemeChange = onThemeChange,
                                                isDarkTheme = isDarkTheme
                                            )
                                        }
                                    }
                                },
                            )
                            // The battery card exists only when Platform.isAndroid is true.
                            // Elsewhere a zero-height spacer takes its place and adds no visible
                            // space.
                            if (Platform.isAndroid) {
                                Spacer(modifier = Modifier.height(22f.dp.times(scaleFactor)))
                                Text(
                                    text = Strings.system(currentLocale),
                                    style = TextStyle(
                                        color = Color(0xFFAEAEAE),
                                        fontSize = 20.sp * scaleFactor,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                                Spacer(modifier = Modifier.height(16.dp * scaleFactor))
                                SettingsCard(
                                    isDarkTheme,
                                    content = {
                                        SettingRow(
                                            Res.drawable.ic_battery,
                                            Strings.batteryPower(currentLocale),
                                            Strings.batteryPowerDesc(currentLocale),
                                            isDarkTheme,
                                            {
                                                // The click handler returns at once, because
                                                // requestIgnoreBatteryOptimizations runs in a
                                                // coroutine on the caller's coroutineScope. Its
                                                // lifetime follows that scope, not this composable.
                                                coroutineScope.launch {
                                                    vpnManager.requestIgnoreBatteryOptimizations()
                                                }
                                            }
                                        )
                                    },
                                )
                            } else {
                                Spacer(modifier = Modifier.height(0f.dp))
                            }
                        }
                    }
                }
            }
        }
    }
    // The dialog is placed after the provider block, so it is composed outside
    // ResponsiveUIProvider's content. Dismissing only hides it, while the action hides it and then
    // navigates to the "auth" route. forceUpdate follows the collected login state.
    if (showUpdateDialog) {
        OptionalUpdateDialog(
            isDarkTheme,
            appUpdateViewModel = appUpdateViewModel,
            onDismissRequest = {
                showUpdateDialog = false
            },
            forceUpdate = isLoggedIn,
            onAction = {
                showUpdateDialog = false
                navController.navigate("auth")
            }
        )
    }
}

/**
 * A pill-style picker for ThemeMode with the same look as the language picker. The label shows
 * currentTheme as given by the caller, and the menu lists every ThemeMode entry in declaration
 * order. Choosing one calls onThemeChange and closes the menu without storing anything locally.
 */
@Composable
fun ThemeDropdownMenu(
    currentTheme: ThemeMode,
    onThemeChange: (ThemeMode) -> Unit,
    isDarkTheme: Boolean
) {
    var expanded by remember { mutableStateOf(false) }
    val scaleFactor = LocalScaleFactor.current

    // Only the locale is read here, to pick the font; the theme names themselves come from
    // getThemeDisplayName.
    val scope = currentKoinScope()
    val localeManager = remember(scope) { scope.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()

    Box(
        modifier = Modifier.wrapContentSize(Alignment.TopStart)
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(if (isDarkTheme) Color(0xFF4C3F38) else Color(0xFFF4F4F4))
                .clickable { expanded = true }
                .padding(horizontal = 14.dp * scaleFactor, vertical = 6.dp * scaleFactor)
                .wrapContentSize()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = getThemeDisplayName(currentTheme),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFCDCDCD) else Color(0xFF868686),
                        fontSize = 20.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(Modifier.width(12.dp * scaleFactor))
                Icon(
                    painter = painterResource(Res.drawable.ic_dropdown_arrow),
                    contentDescription = "Dropdown Arrow",
                    modifier = Modifier.size(22.dp * scaleFactor),
                    tint = if (isDarkTheme) Color(0xFFCDCDCD) else Color(0xFF868686)
                )
            }
        }

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(if (isDarkTheme) Color(0xFF4C3F38) else Color(0xFFF4F4F4))
        ) {
            // The menu is built from ThemeMode.entries, so a new mode appears in it automatically.
            // However, the exhaustive when in getThemeDisplayName must gain a branch for that mode
            // or the code will not compile.
            ThemeMode.entries.forEach { mode ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = getThemeDisplayName(mode),
                            style = TextStyle(
                                color = Color(if (isDarkTheme) 0xFFCDCDCD else 0xFF868686),
                                fontSize = 20.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    },
                    onClick = {
                        onThemeChange(mode)
                        expanded = false
                    }
                )
            }
        }
    }
}

@Composable
fun getThemeDisplayName(theme: ThemeMode): String {

    val scope = currentKoinScope()
    val localeManager = remember(scope) { scope.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Because the when is used as the return expression, it must cover every ThemeMode; no else
    // branch is needed while all three modes are listed.
    return when (theme) {
        ThemeMode.LIGHT -> Strings.lightTheme(currentLocale)
        ThemeMode.DARK -> Strings.darkTheme(currentLocale)
        ThemeMode.SYSTEM -> Strings.systemDefault(currentLocale)
    }
}
