/*
 * Shows a modal Compose dialog with an illustration, a localized title and description, and two
 * stacked buttons. The proceed button calls onProceedClick, while the second button, a back press
 * and a tap outside all call onCloseClick. The dialog does not close itself; the caller must
 * remove it from composition in those callbacks. Text and fonts follow the locale held by a
 * Koin-provided LocaleManager, so they update when the locale changes. Every size except the
 * corner radii and border widths is multiplied by LocalScaleFactor, and isDark picks each colour
 * pair.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import huozhongvpn.composeapp.generated.resources.age_illustration
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * The composable holds no state of its own, so showing or hiding the dialog depends entirely on
 * whether the caller keeps calling it.
 */
@Composable
fun AgeDialog(
    isDark: Boolean, // 参数
    onProceedClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // The LocaleManager comes from the Koin container. collectAsState turns its currentLocale flow
    // into Compose state, so each new value recomposes the four Text calls with matching strings
    // and fonts.
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // 获取缩放系数
    val scaleFactor = LocalScaleFactor.current
    // 弹框
    Dialog(
        onDismissRequest = onCloseClick,
        properties = DialogProperties(
            dismissOnBackPress = true,    // 允许BackPress关闭
            dismissOnClickOutside = true  // 点击外部关闭
        )
    ) {
        // 使用Surface组件，包含圆角和背景颜色
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) Color(0xFF24201B) else Color.White,
            border = BorderStroke(
                width = 0.5.dp,
                color = Color(if (isDark) 0xFF453A34 else 0xFFC4C4C4)
            )
        ) {
            // The Column scrolls because verticalScroll comes first in the modifier chain, and the
            // padding after it scrolls with the content. This keeps both buttons reachable when a
            // large scaleFactor makes the content taller than the window. fillMaxWidth(0.8f) is
            // applied after the padding, so it takes 80% of the width left inside it. For example,
            // a scaleFactor of 1.5 gives 36dp of padding on each side.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState()) // 设置滚动状态
                    .padding(24.dp * scaleFactor) // 缩放padding
                    .fillMaxWidth(0.8f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {

                // The illustration and both texts sit in this inner Column with an extra 10dp ×
                // scale of padding. The buttons stay outside it, so they span the full width of
                // the outer column rather than this narrower block.
                Column(
                    modifier = Modifier.padding(10.dp * scaleFactor),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // heightIn only caps the image height, at 180dp × scale (216dp when
                    // scaleFactor is 1.2). ContentScale.Fit then shrinks the drawable to fit both
                    // the full width and that cap while keeping its aspect ratio.
                    Image(
                        painter = painterResource(Res.drawable.age_illustration),
                        contentDescription = "Illustration",
                        modifier = Modifier.fillMaxWidth()
                            .heightIn(
                                max = 180.dp * scaleFactor // 缩放heightIn
                            ),
                        contentScale = ContentScale.Fit
                    )
                    // This spacer and the later ones multiply their dp by scaleFactor just like
                    // the text, so the gaps stay in proportion to the scaled font sizes.
                    Spacer(modifier = Modifier.height(10.dp * scaleFactor))

                    // Text
                    Text(
                        text = Strings.aiAge(currentLocale),
                        style = TextStyle(
                            fontFamily = currentLocale.getFontForLocale(),
                            color = if (isDark) Color.White else Color(0xFF1A1A1A),
                            fontSize = 22.sp * scaleFactor, // 缩放fontSize
                            fontWeight = FontWeight.Bold
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp * scaleFactor),
                        textAlign = TextAlign.Center
                    )
                    // The description below uses a softer grey and a smaller, normal-weight font
                    // than the bold 22sp title, which sets the two lines apart.
                    Spacer(modifier = Modifier.height(20.dp * scaleFactor))

                    // Text
                    Text(
                        text = Strings.aiAgeDesc(currentLocale),
                        style = TextStyle(
                            fontFamily = currentLocale.getFontForLocale(),
                            fontWeight = FontWeight.Normal,
                            fontSize = 16.sp * scaleFactor, // 缩放fontSize
                            color = Color(if (isDark) 0xFFAEAEAE else 0xFF868686)
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                    // 垂直间距
                    Spacer(modifier = Modifier.height(20.dp * scaleFactor))
                }

                // First action button
                Button(
                    onClick = onProceedClick,
                    modifier = Modifier.fillMaxWidth().height(45.dp * scaleFactor),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    // In dark mode the label takes the same colour as the dark surface, so it
                    // reads as a cut-out against the orange button. In light mode it is white.
                    Text(
                        text = Strings.aiAgeButton1(currentLocale),
                        style = TextStyle(
                            fontFamily = currentLocale.getFontForLocale(),
                            color = if (isDark) Color(0xFF24201B) else Color.White,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 18.sp * scaleFactor // 缩放fontSize
                        ),
                        modifier = Modifier
                            .padding(horizontal = 15.dp * scaleFactor)  // 缩放padding
                            .align(Alignment.CenterVertically)
                    )
                }
                // 垂直间距
                Spacer(modifier = Modifier.height(14.dp * scaleFactor))

                // Second action button
                Button(
                    onClick = onCloseClick,
                    modifier = Modifier.fillMaxWidth().height(45.dp * scaleFactor),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent
                    ),
                    border = BorderStroke(1.dp, Color(0xFFFF6F00))
                ) {
                    // This button has a transparent container and a 1dp orange border, with the
                    // label in the same orange. It is the same 45dp × scale height as the proceed
                    // button, so the two line up as a pair.
                    Text(
                        text = Strings.aiAgeButton2(currentLocale),
                        style = TextStyle(
                            fontFamily = currentLocale.getFontForLocale(),
                            color = Color(0xFFFF6F00),
                            fontWeight = FontWeight.Medium,
                            fontSize = 18.sp * scaleFactor // 缩放fontSize
                        ),
                        modifier = Modifier
                            .padding(horizontal = 15.dp * scaleFactor)  // 缩放padding
                            .align(Alignment.CenterVertically)
                    )
                }
            }
        }
    }
}
