/*
 * Shows a modal notice that the user's plan is used up, with an illustration, a bold title, an
 * explanatory line and two full-width buttons. All text comes from `Strings` functions keyed by
 * the locale read from the injected `LocaleManager`, so a locale change recomposes the dialog in
 * place. Every spacing, height and font size is multiplied by `LocalScaleFactor`, and `isDark`
 * picks between two fixed colour sets. The first button reports `onProceedClick`, while the second
 * button, a back press and a tap outside all report `onCloseClick`; the dialog never hides itself,
 * so the caller must stop composing it in those callbacks.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.used_up_plan_image
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

@Composable
fun UsedUpPlanDialog(
    isDark: Boolean,
    onProceedClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // Because `collectAsState()` is called without an initial value, `currentLocale` must be a
    // `StateFlow`; collecting it here makes each `Text` below recompose with new strings and a
    // matching font when the locale changes.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // The factor scales padding, heights and sp sizes but not corner radii or the border width;
    // for example, 1.2 turns the 24dp padding into 28.8dp and the 22sp title into 26.4sp.
    val scaleFactor = LocalScaleFactor.current
    
    // Back press and outside taps both call `onCloseClick`, so they act exactly like the cancel
    // button below.
    Dialog(
        onDismissRequest = onCloseClick,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Corner radius and border width stay fixed while the content inside scales.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) Color(0xFF24201B) else Color.White,
            border = BorderStroke(0.5.dp, if (isDark) Color(0xFF453A34) else Color(0xFFC4C4C4))
        ) {
            // Padding is applied before the width fraction, so the 80% is taken of the width left
            // after padding; with 360dp offered and a factor of 1, that is (360 − 48) × 0.8 =
            // 249.6dp.
            Column(
                modifier = Modifier
                    .padding(24.dp * scaleFactor)
                    .fillMaxWidth(0.8f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // 图标
                Column(
                    modifier = Modifier
                        .padding(10.dp * scaleFactor) // 图标上面间距
                    ,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    val painter = painterResource(Res.drawable.used_up_plan_image)
                    // `heightIn` only caps the height, and `ContentScale.Fit` keeps the aspect
                    // ratio, so a wide image shrinks to the column width instead of reaching
                    // 180dp.
                    Image(
                        painter = painter,
                        contentDescription = "Illustration",
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 180.dp * scaleFactor), // 图标大小
                        contentScale = ContentScale.Fit
                    )
                    // The side padding keeps the larger bold title narrower than the body text
                    // beneath it.
                    Text(
                        text = Strings.subscriptionEnd4(currentLocale),
                        style = TextStyle(
                            color = if (isDark) Color.White else Color(0xFF424242),
                            fontSize = (22 * scaleFactor).sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale)
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp * scaleFactor),
                        textAlign = TextAlign.Center
                    )
                    // This gap and the one after the body text are both 20dp before scaling, so
                    // the buttons sit as far below the text as the body sits below the title.
                    Spacer(modifier = Modifier.height(20.dp * scaleFactor))
                    Text(
                        text = Strings.subscriptionEnd5(currentLocale),
                        style = TextStyle(
                            color = Color(if (isDark) 0xFFAEAEAE else 0xFF868686),
                            fontSize = (16 * scaleFactor).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        ),
                        modifier = Modifier
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(20.dp * scaleFactor))
                }
                // 确定按钮
                Button(
                    onClick = onProceedClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp * scaleFactor),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    // `align(Alignment.CenterVertically)` is available because a Material3
                    // `Button` lays out its content in a `RowScope`.
                    Text(
                        text = Strings.referNow(currentLocale),
                        style = TextStyle(
                            color = if (isDark) Color(0xFF24201B) else Color.White,
                            fontSize = (18 * scaleFactor).sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale)
                        ),
                        modifier = Modifier
                            .padding(horizontal = 15.dp * scaleFactor)
                            .align(Alignment.CenterVertically)
                    )
                }
                // 间距
                Spacer(modifier = Modifier.height(14.dp * scaleFactor))
                // 取消按钮
                Button(
                    onClick = onCloseClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp * scaleFactor),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(if (isDark) 0xFF3F342E else 0xFFEBEBEB)
                    )
                ) {
                    // The label reuses the body text's grey, so this action looks secondary next
                    // to the orange one.
                    Text(
                        text = Strings.usedUpUnban(currentLocale),
                        style = TextStyle(
                            color = Color(if (isDark) 0xFFAEAEAE else 0xFF868686),
                            fontSize = (18 * scaleFactor).sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        ),
                        modifier = Modifier
                            .padding(horizontal = 15.dp * scaleFactor)
                            .align(Alignment.CenterVertically)
                    )
                }
            }
        }
    }
}
