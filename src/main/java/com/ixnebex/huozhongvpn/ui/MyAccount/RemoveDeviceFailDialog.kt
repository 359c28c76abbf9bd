/*
 * Shows a modal dialog reporting that removing a device failed, with an illustration, a localized
 * title, a message that embeds the device name in a highlighted span, and two buttons. The current
 * locale comes from a LocaleManager fetched through Koin and is collected as state, so every
 * localized string and font below is recomputed when the locale changes. Sizes are multiplied by
 * the scale factor read from LocalScaleFactor, and colors switch on isDark. The retry button and
 * both dismissal gestures call onDismissRequest, while the cancel button navigates through
 * navController.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.remove_device_fail
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope

/**
 * deviceName is inserted verbatim and followed by ". ", so an empty name leaves only that period
 * and space between the two localized parts of the message.
 */
@Composable
fun RemoveDeviceFailDialog(
    isDark: Boolean,
    onDismissRequest: () -> Unit,
    navController: NavController,
    deviceName: String
) {
    val scope = currentKoinScope() // 绑定到当前 UI 的 Koin Scope
    // remember is keyed on scope, so the LocaleManager lookup runs once per scope instead of on
    // every recomposition; a different scope triggers a fresh lookup.
    val localeManager = remember(scope) { scope.get<LocaleManager>() }
    // collectAsState subscribes to the locale flow; each emitted locale recomposes the dialog and
    // re-runs every Strings and getFontForLocale call below.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every dp value and the title and button sp values below are multiplied by this; with 1.5,
    // for example, the image is 300dp tall and the column padding is 30dp.
    val scaleFactor = LocalScaleFactor.current
    // Back press and outside tap both go to the same onDismissRequest that the retry button calls,
    // so the caller cannot tell these three apart.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = true,       // 允许按返回键关闭
            dismissOnClickOutside = true     // 允许点击外部关闭
        )
    ) {
        // Background and border use the same 16dp corner shape so the outline follows the rounded
        // fill; these corner radii are not multiplied by scaleFactor.
        Box(
            modifier = Modifier.fillMaxWidth()
                .background(
                    if (isDark) Color(0xFF2E2723) else Color.White,
                    RoundedCornerShape(16.dp)
                )
                .border(
                    0.5.dp,
                    Color(if (isDark) 0xFF453A34 else 0xFFC4C4C4),
                    RoundedCornerShape(16.dp)
                ),
            contentAlignment= Alignment.TopStart

        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(20.dp * scaleFactor),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // painterResource loads the drawable from the generated Compose Multiplatform
                // resources.
                val background = painterResource(Res.drawable.remove_device_fail)
                Image(
                    painter = background,
                    contentDescription = "Illustration",
                    modifier = Modifier.height(200.dp * scaleFactor)
                )
                Spacer(modifier = Modifier.height(4.dp * scaleFactor))
                // 标题
                Text(
                    text = Strings.removeDeviceFailTitle(currentLocale),
                    style = TextStyle(
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 24.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    ),
                )
                Spacer(modifier = Modifier.height(14.dp * scaleFactor))

                // The message is built from three styled spans so that only the device name gets
                // the accent color and medium weight while the surrounding localized text keeps
                // the muted color; all three spans use a fixed 14.sp that is not multiplied by
                // scaleFactor.
                val content = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    ) {
                        // Appended directly before the name with no separator added here, so any
                        // space before the name has to come from the localized string itself.
                        append(Strings.removeDeviceFailContent(currentLocale))
                    }
                    withStyle(
                        SpanStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    ) {
                        append("$deviceName. ")
                    }
                    withStyle(
                        SpanStyle(
                            color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    ) {
                        // Follows the ". " appended after the name, so this text starts right
                        // after that space.
                        append(Strings.removeDeviceFailContent2(currentLocale))
                    }
                }
                // textAlign on the Text centers the whole annotated string across the full width,
                // since the spans themselves carry no alignment.
                Text(
                    text = content,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(20.dp * scaleFactor))
                // 重试按钮
                Button(
                    onClick = { onDismissRequest() },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp * scaleFactor),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6200))
                ) {
                    // The enclosing button's onClick only calls onDismissRequest; it starts no
                    // retry itself, so whatever happens next depends on the caller's callback.
                    Text(
                        text = Strings.retry(currentLocale),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
                Spacer(modifier = Modifier.height(5.dp * scaleFactor))
                // 取消按钮
                Button(
                    onClick = {
                        navController.navigate("accountSettings")
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp * scaleFactor),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDark) Color(0xFF3F342E) else Color(
                            0xFFEBEBEB
                        )
                    )
                ) {
                    // The enclosing button navigates to the "accountSettings" route and does not
                    // call onDismissRequest.
                    Text(
                        text = Strings.cancel(currentLocale),
                        style = TextStyle(
                            color = Color(if (isDark) 0xFFAEAEAE else 0xFF868686),
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
        }
    }
}
