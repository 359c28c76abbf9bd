/*
 * Shows a modal dialog once an email has been linked, in one of two variants picked by the flag
 * from userViewModel.getPreviousVerified(). The current locale is collected from the injected
 * LocaleManager, and every text, font and spacing value is multiplied by LocalScaleFactor. The
 * same flag decides the title, the body, the primary button's label and the primary button's
 * action. Only the first-time variant's primary button navigates, to the credit screen. Every
 * other exit (close button, back press, outside tap) just calls onDismissRequest.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.success_email_illustration
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * 显示绑定邮箱成功的弹窗，包括插图和按钮交互。
 *
 * @param isDark 是否为深色模式
 * @param onDismissRequest 用户点击关闭时的回调
 * @param navController 用于页面导航的 NavController
 * @param userViewModel 用于读取此前是否已验证过邮箱
 */
@Composable
fun LinkEmailSuccessPopUp(
    isDark: Boolean,
    onDismissRequest: () -> Unit,
    navController: NavController,
    userViewModel: UserViewModel
) {

    // 本地化支持
    val locale = koinInject<LocaleManager>().currentLocale.collectAsState()
    // 从 CompositionLocal 中获取倍率变量
    val scaleFactor = LocalScaleFactor.current

    // Read with a plain call each time this composable runs. Only an explicit false selects the
    // first-time variant; true, or null if the getter's type allows it, selects the other variant.
    val previousVerified = userViewModel.getPreviousVerified()

    // 自定义弹窗
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = true,  // 允许返回键关闭
            dismissOnClickOutside = true // 允许点击外部关闭
        )
    ) {
        // The 20.dp padding comes before background and border, so it acts as an unscaled outer
        // margin around the painted card. Background and border share the same 16.dp corner shape
        // so their edges line up.
        Box(
            modifier = Modifier
                .padding(20.dp)
                .wrapContentWidth()
                .background(if (isDark) Color(0xFF2E2723) else Color.White, shape = RoundedCornerShape(16.dp))
                .border(0.5.dp, Color(if (isDark) 0xFF453A34 else 0xFFC4C4C4), shape = RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Inner padding scales with the factor, unlike the outer margin. For example, a
            // scaleFactor of 1.2 gives 24dp.
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding((20 * scaleFactor).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // 成功插图
                Image(
                    painter = painterResource(Res.drawable.success_email_illustration),
                    contentDescription = "Success Email Illustration",
                    modifier = Modifier
                        .size((200 * scaleFactor).dp)
                )

                // 间距
                Spacer(modifier = androidx.compose.ui.Modifier.height((6 * scaleFactor).dp))

                // 标题
                Text(
                    text = if (previousVerified == false) {
                        // First-time title. It is paired with the credit-points body and the
                        // navigating button below.
                        Strings.linkEmailSuccessTitle1(locale.value)
                    } else {
                        // Title for a user who was already verified. It is paired with the plain
                        // body and the dismiss-only button.
                        Strings.linkEmailSuccessTitle2(locale.value)
                    },
                    modifier = androidx.compose.ui.Modifier,
                    textAlign = TextAlign.Center, // 文字居中
                    style = TextStyle(
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(locale.value), // 设置自定义字体
                    )
                )

                // 间距
                Spacer(modifier = androidx.compose.ui.Modifier.height((18 * scaleFactor).dp))

                // 内容
                if (previousVerified == false) {
                    // Builds one string from two styled spans so that the reward part can get its
                    // own colour and weight inside a single centred Text.
                    val annotatedText = buildAnnotatedString {
                        // Each span carries its own colour, size and font, so the Text below needs
                        // no style argument. The size is 16.sp times the factor, e.g. 17.6sp at
                        // 1.1.
                        withStyle(style = SpanStyle(
                            color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(locale.value), // 设置自定义字体
                        )) {
                            // Grey body text that comes before the highlighted reward.
                            append(Strings.linkEmailSuccessContent1(locale.value)) // 正文
                        }
                        // Orange SemiBold span. Only the reward amount stands out from the grey
                        // body.
                        withStyle(style = SpanStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(locale.value), // 设置自定义字体
                        )) {
                            // The amount 30 is fixed here rather than taken from a localized
                            // string. Only the unit label that follows it changes with the locale.
                            append("30 " + Strings.credPoints(locale.value)) // 带颜色的部分
                        }
                    }

                    // fillMaxWidth lets TextAlign.Center centre the text across the card's whole
                    // width when the text wraps onto several lines.
                    Text(
                        text = annotatedText,
                        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center // 文字居中
                    )
                } else {
                    // Body shown when the first-time condition is false. It mentions no reward and
                    // uses the same grey style as the first span.
                    Text(
                        text = Strings.linkEmailSuccessContent3(locale.value),
                        modifier = androidx.compose.ui.Modifier,
                        textAlign = TextAlign.Center, // 文字居中
                        style = TextStyle(
                            color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                            fontSize = 16.sp * scaleFactor,    // 16sp
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(locale.value), // 设置自定义字体
                        )
                    )
                }

                // 间距
                Spacer(modifier = androidx.compose.ui.Modifier.height((22 * scaleFactor).dp))

                // 主按钮
                Button(
                    onClick = {
                        if (previousVerified == false) { // 首次绑定、跳转积分页面
                            // The dismiss callback runs before navigation, so the caller can clear
                            // its dialog state before the new destination appears.
                            onDismissRequest()
                            // The route string must match a destination registered in this
                            // NavController's graph, or navigate fails at runtime.
                            navController.navigate("creditSystemMainScreen")
                        } else { // 非首次绑定、仅关闭Popup
                            // In the non-first-time case the primary button behaves exactly like
                            // the close button.
                            onDismissRequest()
                        }
                    },
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(if (isDark) 0xFFFF6200 else 0xFFFF8C00)
                    )
                ) {
                    // The label follows the same previousVerified == false check as the onClick
                    // above, so the text always matches what the button does.
                    Text(
                        text =
                            if (previousVerified == false) {
                            // Label for the button that closes the dialog and goes to the credit
                            // screen.
                            Strings.linkEmailSuccessButton1(locale.value)
                            } else {
                                // Label for the dismiss-only button.
                                Strings.linkEmailSuccessButton2(locale.value)
                            },
                        style = TextStyle(
                            color = if (isDark) Color(0xFF2E2723) else Color.White,
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(locale.value), // 设置自定义字体
                        )
                    )
                }

                // 间距
                Spacer(modifier = androidx.compose.ui.Modifier.height((12 * scaleFactor).dp))

                // 关闭按钮
                Button(
                    onClick = { onDismissRequest() },
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(if (isDark) 0xFF3F342E else 0xFFEBEBEB),
                    )
                ) {
                    // The close button only calls onDismissRequest, the same as back press and
                    // outside tap. In the first-time case this exit skips the credit-screen
                    // navigation.
                    Text(
                        text = Strings.close(locale.value),
                        style = TextStyle(
                            color = Color(if (isDark) 0xFFAEAEAE else 0xFF868686),
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(locale.value), // 设置自定义字体
                        )
                    )
                }

            }
            
        }
    }
}
