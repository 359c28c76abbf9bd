/*
 * Two overloads of a composable modal dialog share one layout: a rounded Surface holding a bold
 * title, a divider, a scrollable body with a height cap, and a row of buttons. The first shows the
 * merged privacy policy text, with cancel and confirm buttons wired to onDismiss and onConfirm.
 * The second shows a different title and body, with a single retry button wired to onRetry. Each
 * reads the scale factor from a composition local, injects LocaleManager through Koin and collects
 * its currentLocale, so all text is fetched again from PrivacyPolicyStrings or Strings when the
 * locale changes. Neither dialog removes itself; the caller must stop composing it after a
 * callback fires.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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

import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings

import org.koin.compose.koinInject

/**
 * iOS风格的隐私政策弹窗
 */
@Composable
fun AppNativeAlertDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    isDarkTheme: Boolean
) { // 定义弹窗内容
    // Most sizes below are multiplied by this factor. With a factor of 1.5 the padding becomes
    // 36.dp, the title 27.sp and the body cap 525.dp. Corner radii, border widths and the 8.dp gap
    // between buttons do not scale.
    val responsiveScale = LocalScaleFactor.current

    val localeManager = koinInject<LocaleManager>()
    // Delegated state: each emission from currentLocale recomposes this dialog, so the title, body
    // and button labels change language while the dialog is open.
    val locale by localeManager.currentLocale.collectAsState()

    // onDismissRequest is an empty lambda, so a back press or a tap outside reaches it and nothing
    // happens. The dialog closes only when the caller drops it from composition.
    Dialog( onDismissRequest = { }, properties = DialogProperties( dismissOnBackPress = true, dismissOnClickOutside = true,
        ),
    ) {
        // The surface color and the 0.5.dp border color are chosen from isDarkTheme, and the text
        // and buttons below use the same light/dark switch.
        Surface( shape = RoundedCornerShape(16.dp), // iOS风格圆角
            color = if (isDarkTheme) Color(0xFF24201B) else Color.White,
            border = BorderStroke(0.5.dp, Color(if (isDarkTheme) 0xFF453A34 else 0xFFC4C4C4)) // 细边框
        ) {
            Column( modifier = Modifier.padding(24.dp * responsiveScale)
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) { // 标题
                // The title and body text are looked up per locale on every recomposition rather
                // than cached.
                Text( text = PrivacyPolicyStrings.iosPrivacyDialogTitle(locale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                        fontSize = 18.sp * responsiveScale,
                        fontWeight = FontWeight.Bold
                    ),
                    textAlign = TextAlign.Start, modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(12.dp * responsiveScale))

                // 分隔线
                HorizontalDivider(color = if (isDarkTheme) Color.White else Color(0xFFC4C4C4),
                    thickness = 0.5.dp
                )
                // The body below applies heightIn before verticalScroll, so the scroll container
                // is capped at 350.dp times the scale while its content keeps its full height.
                // Short text leaves the box smaller than the cap.
                Spacer(modifier = Modifier.height(12.dp * responsiveScale))

                // 内容过长时可滚动
                Column(
                    modifier = Modifier
                        .heightIn(max = 350.dp * responsiveScale)
                        .verticalScroll(rememberScrollState())
                ) {
                    // 隐私政策内容
                    Text( text = PrivacyPolicyStrings.getMergedPrivacyPolicyString(locale),
                        style = TextStyle(
                            color = if (isDarkTheme) Color(
                                0xFFAEAEAE
                            )
                            else Color(
                                0xFF868686
                            ),
                            fontSize = 14.sp * responsiveScale,
                            fontWeight = FontWeight.Normal
                        ),
                        textAlign = TextAlign.Start, modifier = Modifier.fillMaxWidth(), )
                }
                // This scaled gap separates the body from the buttons and is independent of the
                // fixed 8.dp gap between the buttons.
                Spacer(modifier = Modifier.height(20.dp * responsiveScale))

                // Each button takes weight(1f), so the two split the row width equally after the
                // 8.dp gap.
                Row( horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()
                ) { // 不同意按钮（左侧）
                    // This OutlinedButton is given ButtonDefaults.buttonColors with a container
                    // color, so it draws a filled background inside its 1.dp border. A tap only
                    // calls onDismiss.
                    OutlinedButton( onClick = { onDismiss() }, modifier = Modifier.weight(1f).height(45.dp * responsiveScale), shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(if (isDarkTheme) 0xFF3F342E else 0xFFEBEBEB),
                            contentColor = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686)
                        ),
                        border = BorderStroke(1.dp, Color(0xFFFF6F00))
                    ) {
                        // The label comes from the shared Strings table, while the title and body
                        // come from PrivacyPolicyStrings.
                        Text(text = Strings.cancel(locale),
                            style = TextStyle(fontSize = 16.sp * responsiveScale, fontWeight = FontWeight.SemiBold), )
                    }

                    // 同意并继续按钮（右侧）
                    Button(onClick = { onConfirm() },
                        modifier = Modifier.weight(1f).height(45.dp * responsiveScale),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6F00),
                            contentColor = if (isDarkTheme) Color(0xFF24201B) else Color.White
                        )
                    ) {
                        // The confirm label also comes from Strings; only this button invokes
                        // onConfirm.
                        Text(text = Strings.confirm(locale),
                            style = TextStyle(fontSize = 16.sp * responsiveScale, fontWeight = FontWeight.SemiBold), )
                    }
                }
            }
        }
    }
}

/**
 * This second overload uses the same shell and sizes, but its title and body come from the force
 * variants in PrivacyPolicyStrings. Its only action is retry, so within the dialog onRetry is the
 * only exit, because dismiss requests are ignored below.
 */
@Composable
fun AppNativeAlertDialog(
    isDarkTheme: Boolean,
    onRetry: () -> Unit
) { // 定义弹窗内容
    val responsiveScale = LocalScaleFactor.current

    val localeManager = koinInject<LocaleManager>()
    // This is the same locale subscription as in the first overload: a locale change recomposes
    // the title, content and retry label.
    val locale by localeManager.currentLocale.collectAsState()

    // As in the first overload, a back press or a tap outside invokes the empty lambda, so the
    // dialog stays on screen until the caller removes it.
    Dialog(
        onDismissRequest = { }, properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        ),
    ) {
        Surface(shape = RoundedCornerShape(16.dp), // iOS风格圆角
            color = if (isDarkTheme) Color(0xFF24201B) else Color.White,
            border = BorderStroke(0.5.dp, Color(if (isDarkTheme) 0xFF453A34 else 0xFFC4C4C4)) // 细边框
        ) {
            Column(
                modifier = Modifier
                    .padding(24.dp * responsiveScale)
                    .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) { // 标题
                // The title comes from iosForcePrivacyDialogTitle rather than the title used by
                // the consent dialog.
                Text(
                    text = PrivacyPolicyStrings.iosForcePrivacyDialogTitle(locale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                        fontSize = 18.sp * responsiveScale,
                        fontWeight = FontWeight.Bold
                    ),
                    textAlign = TextAlign.Start, 
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(12.dp * responsiveScale))

                // 分隔线
                HorizontalDivider(color = if (isDarkTheme) Color.White else Color(0xFFC4C4C4), thickness = 0.5.dp)
                // The body below has the same scaled 350.dp cap and scroll as in the first
                // overload, so long content scrolls instead of pushing the retry button out of the
                // dialog.
                Spacer(modifier = Modifier.height(12.dp * responsiveScale))

                // 内容过长时可滚动
                Column(
                    modifier = Modifier
                        .heightIn(max = 350.dp * responsiveScale)
                        .verticalScroll(rememberScrollState())
                ) {
                    // 隐私政策内容
                    Text(
                        text = PrivacyPolicyStrings.iosForcePrivacyDialogContent(locale),
                        style = TextStyle(
                            color = Color(if (isDarkTheme) 0xFFAEAEAE else 0xFF868686),
                            fontSize = 14.sp * responsiveScale,
                            fontWeight = FontWeight.Normal
                        ),
                        textAlign = TextAlign.Start, 
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                Spacer(modifier = Modifier.height(20.dp * responsiveScale))

                // The row holds a single weighted button, which fills the whole width.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp), 
                    modifier = Modifier.fillMaxWidth()
                ) { // 重试按钮
                    // The container color matches the border color, so this button looks like the
                    // first overload's confirm button. A tap only calls onRetry.
                    OutlinedButton(
                        onClick = { onRetry() }, modifier = Modifier
                            .weight(1f)
                            .height(45.dp * responsiveScale), 
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6F00),
                            contentColor = if (isDarkTheme) Color(0xFF24201B) else Color.White
                        ),
                        border = BorderStroke(1.dp, Color(0xFFFF6F00))
                    ) {
                        // The retry label comes from PrivacyPolicyStrings, not Strings.
                        Text(
                            text = PrivacyPolicyStrings.retry(locale),
                            style = TextStyle(fontSize = 16.sp * responsiveScale, fontWeight = FontWeight.SemiBold),
                        )
                    }
                }
            }
        }
    }
}
