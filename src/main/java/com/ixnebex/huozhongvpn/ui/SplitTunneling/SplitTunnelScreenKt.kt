package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.add
import huozhongvpn.composeapp.generated.resources.back
import huozhongvpn.composeapp.generated.resources.delete
import com.ixnebex.huozhongvpn.ViewModels.AppInfoWithPainter
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ui.AI.RowBubbleComposable
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.scaledDp
import com.ixnebex.huozhongvpn.ui.scaledHeight
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import com.ixnebex.huozhongvpn.ui.scaledPadding
import com.ixnebex.huozhongvpn.ui.scaledWidth
import com.ixnebex.huozhongvpn.ui.scaledSize

/**
 * Top bar for the split tunnel screen. The title font is always the Bengali one from
 * getFontForLocale and does not follow the current locale. Sizes scale with appScale, so at 1.5
 * the title is 36.sp.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun splitSettingsTopBar(
    title: String,
    appScale: Float,
    onBackClick: () -> Unit
) {
    TopAppBar(
        title = {
            Text(
                text = title,
                style = TextStyle(
                    fontFamily = getFontForLocale(Strings.bengali),
                    fontWeight = FontWeight.Bold,
                    fontSize = (24 * appScale).sp,
                    color = Color(0xFF333333)
                )
            )
        },
        navigationIcon = {
            Icon(
                painter = painterResource(Res.drawable.back),

                contentDescription = "Back",
                modifier = Modifier
                    .scaledSize(24, appScale)
                    .clickable (onClick = onBackClick),
                tint = Color.Unspecified
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.White,
            titleContentColor = Color(0xFF333333),
            navigationIconContentColor = Color(0xFF333333)
        )
    )
}

@Composable
private fun AppItem(
    painter: AppInfoWithPainter,
    added: Boolean,
    colorTheme: Color,
    appScale: Float,
    onClick: () -> Unit
) {

    // The locale is collected as state, so a locale change recomposes this row and switches the
    // app-name font.
    val localeManager: LocaleManager = koinInject()  // Koin inject
    val currentLocale = localeManager.getCurrentLocale().collectAsState()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .scaledPadding(22, appScale),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A missing icon painter falls back to a lettered circle, so every row keeps an icon
            // slot.
            when (val appIcon = painter.painter) {
                null -> {
                    // Fallback: first letter of the app name in a tinted circle
                    Box(
                        modifier = Modifier
                            .scaledSize(24, appScale)
                            .background(
                                color = (if (added) Color(0xFF6B7280) else Color(0xFFFF6F00)).copy(
                                    0.2f
                                ),
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // firstOrNull returns null for an empty app name, which then shows "A"
                        // instead of failing.
                        Text(
                            painter.appInfo.appName.firstOrNull()?.toString() ?: "A",
                            color = if (added) Color(0xFF6B7280) else Color(0xFFFF6F00),
                            fontSize = 16.sp * appScale
                        )
                    }
                }
                else -> {
                    // Safe since appIcon is non-null here
                    Image(
                        painter = appIcon,
                        contentDescription = "App Icon",
                        modifier = Modifier
                            .size((22f * appScale).dp)
                            .clip(RoundedCornerShape(4))
                    )
                }
            }
            Spacer(modifier = Modifier.scaledWidth(14, appScale))
            Text(
                text = painter.appInfo.appName,
                style = TextStyle(
                    fontFamily = getFontForLocale(currentLocale.value),
                    fontWeight = FontWeight.Normal,
                    fontSize = 18.sp * appScale,
                    color = colorTheme,
                )
            )
        }

        when {
            // Both branches call the same onClick and differ only in icon and description. The
            // caller decides whether a tap adds or removes the app.
            added -> {

                Icon(
                    painter = painterResource(Res.drawable.add),
                    contentDescription = "Add",
                    modifier = Modifier
                        .scaledSize(12, appScale)
                        .clickable (onClick = onClick),
                    tint = Color(0xFFAEAEAE)
                )
            }
            else -> {
                Icon(
                    painter = painterResource(Res.drawable.delete),
                    contentDescription = "Remove",
                    modifier = Modifier
                        .scaledSize(12, appScale)
                        .clickable (onClick = onClick),
                    tint = Color(0xFFAEAEAE)
                )
            }
        }
    }
}


/**
 * Shows a hint and the apply button. The button can only be pressed while the tunnel is connected.
 */
@Composable
private fun ApplyButton(
    connectionState: ConnectionState,
    appScale: Float,
    currentLocale: String,
    model: HomeViewModel,
    isDarkTheme: Boolean
) {
    // Only CONNECTED counts. Every other ConnectionState disables the button and shows the first
    // hint.
    val isConnected = connectionState == ConnectionState.CONNECTED
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 30.scaledDp(appScale)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The two hints use different sizes, 16.sp when not connected and 14.sp when connected,
        // each scaled by appScale.
        when {
            !isConnected -> {


                Text(
                    text = Strings.settingsApplyAutomatically(currentLocale),
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp * appScale,
                        color = Color(0xFFA1A1A1)
                    ),
                    textAlign = TextAlign.Center
                )
            }

            else -> {

                Text(
                    text = Strings.pressToApplySettings(currentLocale),
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp * appScale,
                        color = Color(0xFFA1A1A1)
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }

        Spacer(modifier = Modifier.scaledHeight(18, appScale))


        // applySplitTunnelSettings can only run from here while connected, because the Button
        // ignores taps when enabled is false.
        Button(
            onClick = { model.applySplitTunnelSettings() },
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = if (isConnected) 4.dp else 0.dp,
                    shape = RoundedCornerShape(12.dp)
                ),
            enabled = isConnected,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonColors(
                containerColor = Color(0xFFFF8C00),
                contentColor = if (isDarkTheme) Color(0xFF24201B) else Color.White,
                disabledContainerColor = Color(if (isDarkTheme) 0xFF3F342E else 0xFFEBEBEB),
                disabledContentColor = Color(if (isDarkTheme) 0xFFBEB5B2 else 0xFF868686)
            ),
            contentPadding = PaddingValues(
                horizontal = 38.scaledDp(appScale),
                vertical = (8f * appScale).dp
            )
        ) {
            RowBubbleComposable(currentLocale, appScale)
        }
    }
}
