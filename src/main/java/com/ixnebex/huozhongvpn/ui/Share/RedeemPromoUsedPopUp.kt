/*
 * Shows a modal dialog telling the user that a promo redemption failed because the code was
 * already used. It has a looping Lottie animation, a localized title and message, and a close
 * button. The locale comes from the injected LocaleManager and is collected as state, so the text
 * and fonts recompose when the language changes. LocalScaleFactor multiplies most sizes. The back
 * press, a tap outside and the close button all call the same onDismissRequest, so the caller
 * decides when the dialog goes away.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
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
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import io.github.alexzhirkevich.compottie.JsonString
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import io.github.alexzhirkevich.compottie.animateLottieCompositionAsState
import io.github.alexzhirkevich.compottie.rememberLottieComposition
import io.github.alexzhirkevich.compottie.rememberLottiePainter
import org.koin.compose.koinInject

/**
 * The function keeps no visibility state of its own. The dialog stays on screen for as long as the
 * caller keeps calling this function, so the caller must stop doing so inside onDismissRequest.
 */
@Composable
fun RedeemPromoUsedPopUp(
    onDismissRequest: () -> Unit,
    isDarkTheme: Boolean
) {
    // 获取全局的语言管理器，确保文本能随语言切换而改变
    val localeManager: LocaleManager = koinInject()
    // collectAsState with no initial value reads a StateFlow. Each locale it emits recomposes the
    // three Strings lookups and getFontForLocale below.
    val currentLocale by localeManager.currentLocale.collectAsState()

    // 获取响应式缩放因子，用于 UI 尺寸调整
    val scale = LocalScaleFactor.current

    // 使用 rememberLottieComposition 异步读取本地 JSON 动画资源
    val composition by rememberLottieComposition {
        // 读取 Composable 资源文件
        val jsonString = Res.readBytes("files/redeem_referral_failed.json").decodeToString()
        // The resource bytes are read and parsed asynchronously, so the composition is empty at
        // first. Until parsing finishes, the painter has nothing to draw and the animation has no
        // progress to advance.
        LottieCompositionSpec.JsonString(jsonString)
    }

    // 动画播放状态控制
    var isPlaying by remember { mutableStateOf(false) }

    // 动画播放进度，无限循环
    val animationState by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying,
        restartOnPlay = true,
        iterations = Int.MAX_VALUE
    )

    // Keyed on Unit, this runs once each time the popup enters composition. Switching isPlaying
    // from false to true, together with restartOnPlay, starts the effectively endless loop from
    // its first frame. When the popup is shown again, remember is reset, so playback restarts from
    // the beginning.
    LaunchedEffect(Unit) {
        isPlaying = true // 进入页面后立即开始播放动画
    }

    // Both dismissOnBackPress and dismissOnClickOutside route to the same callback as the close
    // button.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // The padding comes before background in the modifier chain. The fixed 16dp margin
        // therefore stays transparent, and the theme colour fills only the area inside it.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(16.dp)
                .background(if (isDarkTheme) Color.Black else Color.White)
        ) {
            // The inner padding scales with the factor while the outer 16dp does not. The
            // animation below is 300dp times the scale, so a factor of 0.8 gives 240dp.
            Column(
                modifier = Modifier.padding(12.dp * scale),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 1. Lottie 动画区域
                Image(
                    painter = rememberLottiePainter(
                        composition = composition,
                        progress = { animationState }
                    ),
                    // contentDescription 最好为图片提供辅助功能描述
                    contentDescription = "Redeem Promo Successful Animation",
                    modifier = Modifier.size(300.dp * scale)
                )

                // All vertical gaps are multiplied by the scale factor. For example, 10dp at a
                // scale of 1.5 becomes 15dp.
                Spacer(modifier = Modifier.height(10.dp * scale)) // 间距

                // 2. 标题文案
                Text(
                    text = Strings.redemptionFailed(currentLocale),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = (24 * scale).sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale),
                    )
                )

                // The message below uses fillMaxWidth so that centred text wraps across the whole
                // column width and does not shrink to its own width.
                Spacer(modifier = Modifier.height(10.dp * scale)) // 间距

                // 3. 提示语文案
                Text(
                    text = Strings.redemptionUsed(currentLocale),
                    modifier = Modifier.fillMaxWidth(), // 确保文本居中时有足够的换行宽度
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = (16 * scale).sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                    )
                )

                // The button's height scales, for example 45dp at a scale of 2 becomes 90dp. Its
                // 8dp corner radius does not scale.
                Spacer(modifier = Modifier.height(13.dp * scale)) // 间距

                // 4. 关闭按钮
                Button(
                    onClick = onDismissRequest, // 点击直接关闭弹窗
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp * scale),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFECECEC)
                    )
                ) {
                    // The label size is 14sp times the scale, so a factor of 1.2 gives 16.8sp. Its
                    // font follows the current locale like the other texts.
                    Text(
                        text = Strings.close(currentLocale),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = Color(0xFFA7A2A2),
                            fontSize = (14 * scale).sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale),
                        )
                    )
                }
            }
        }
    }
}
