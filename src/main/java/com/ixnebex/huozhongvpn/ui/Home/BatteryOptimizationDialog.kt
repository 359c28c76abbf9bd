/*
 * Shows a modal card with a brand-specific image, a title, a description and one button that
 * reports clicks through onSettingClick. The locale comes from a LocaleManager injected through
 * Koin and collected as state, so a locale change recomposes the dialog with new strings, fonts
 * and image. The scale factor from LocalScaleFactor multiplies every spacer, inner padding and
 * font size. The highlighted flag swaps the whole color scheme of background, border, text and
 * button label.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.DeviceBrandDetector
import com.ixnebex.huozhongvpn.ui.BrandIconProvider
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import org.jetbrains.compose.resources.painterResource

import org.koin.compose.koinInject

/**
 * BasicAlertDialog is still experimental in Material3, hence the opt-in. onDismissRequest fires on
 * an outside tap or back press, while the button only calls onSettingClick and never dismisses the
 * dialog by itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BatteryOptimizationDialog(
    onDismissRequest: () -> Unit,
    highlighted: Boolean,
    onSettingClick: () -> Unit,
) {
    val scaleFactor = LocalScaleFactor.current
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // The detector and provider are remembered, so one instance of each survives recompositions
    // and only the lookup below runs again.
    val brandDetector = remember { DeviceBrandDetector() }
    val brandIconProvider = remember { BrandIconProvider() }
    
    // This lookup runs on every recomposition, so after currentLocale changes it uses the new
    // locale. Its result is a resource that painterResource loads below.
    val batteryOptimizationItem = brandIconProvider.getIconForBrand(
        brandDetector.getDeviceBrand(),
        currentLocale
    )
    
    BasicAlertDialog(
        onDismissRequest = onDismissRequest
    ) {
        // The outer 22dp padding is fixed, not scaled. It is applied before the background and
        // border, so the rounded 16dp card sits inset within the dialog window.
        Box(
            modifier = Modifier
                .padding(22.dp)
                .wrapContentWidth()
                .background(
                    if (highlighted) Color(0xFF2E2723) else Color.White,
                    RoundedCornerShape(16.dp)
                )
                .border(
                    0.5.dp,
                    Color(if (highlighted) 0xFF453A34 else 0xFFC4C4C4),
                    RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The inner padding scales with the rest of the layout. With a scaleFactor of 1.5 it
            // becomes 30dp, and the same factor applies to every spacer and font size below.
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding((20 * scaleFactor).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Color.Unspecified turns off tinting, so the image keeps its own colors. A null
                // content description marks it as decorative for accessibility services.
                Icon(
                    painter = painterResource(batteryOptimizationItem),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    tint = Color.Unspecified,
                )
                Spacer(Modifier.height((16 * scaleFactor).dp))
                // The title font scales as well, so 22sp times 1.5 gives 33sp. Each Text calls
                // getFontForLocale, so the font follows the current locale.
                Text(
                    text = Strings.vpnSpeedSuffering(currentLocale),
                    style = TextStyle(
                        color = if (highlighted) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    ),
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height((16 * scaleFactor).dp))
                Text(
                    text = Strings.batteryDialogDesc(currentLocale),
                    style = TextStyle(
                        color = Color(if (highlighted) 0xFFAEAEAE else 0xFF868686),
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    ),
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height((22 * scaleFactor).dp))
                // The container color is the same in both modes. Only the label color follows
                // highlighted.
                Button(
                    onClick = { onSettingClick() },
                    modifier = Modifier
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00),
                        contentColor = if (highlighted) Color(0xFF24201B) else Color.White
                    )
                ) {
                    Text(
                        text = Strings.goToSettings(currentLocale),
                        fontSize = 18.sp * scaleFactor, // Set the desired font size
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                }
            }
        }
    }
}
