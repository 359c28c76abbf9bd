/*
 * Shows a full-screen confirmation after payment: a centered image, a localized title and
 * description, and a bottom button that navigates to the home route. All text comes from Strings,
 * keyed by the locale collected from the injected LocaleManager, so a locale change recomposes the
 * screen with new strings and fonts. Every size is multiplied by LocalScaleFactor. Insets and
 * bottom padding are handled differently on iOS and on other platforms.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.welcome_success
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * isDark switches the surface and description colors, and navController is used only by the start
 * button.
 */
@Composable
fun AfterPaymentWelcomeScreen(
    isDark: Boolean,
    navController: NavController
) {
    // 获取当前语言环境
    val localeManager = koinInject<LocaleManager>()
    // collectAsState subscribes to the locale flow, so each emitted locale recomposes every Text
    // here with its matching string and font family.
    val currentLocale by localeManager.currentLocale.collectAsState()

    // 获取当前的缩放因子
    val scaleFactor = LocalScaleFactor.current
    // 获取平台信息
    val isIOS = Platform.isIOS

    // On non-iOS platforms, navigationBarsPadding is applied first and consumes the navigation bar
    // inset, so systemBarsPadding then adds only the remaining status bar space. On iOS,
    // systemBarsPadding applies alone, followed by 30 scaled dp at the bottom, for example 36dp at
    // scale 1.2. In dark mode the surface is white at 10% alpha, a light tint over whatever lies
    // behind it.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .then(if (!isIOS) Modifier.navigationBarsPadding() else Modifier)
            .systemBarsPadding()
            // iOS 需要额外的底部间距
            .then(if (isIOS) Modifier.padding(bottom = (30 * scaleFactor).dp) else Modifier),
        color = if (isDark) Color.White.copy(alpha = 0.1f) else Color.White
    ) {
        // Box draws its children in order, so the button is placed over the centered column and
        // pinned to the bottom edge instead of following the text.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // 主内容布局
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 欢迎图片
                val imageWelcomeSuccess = painterResource(Res.drawable.welcome_success)
                // The image side grows with scale: 308dp at scale 1.0, and 462dp at scale 1.5.
                Image(
                    painter = imageWelcomeSuccess,
                    contentDescription = "Payment Loading",
                    modifier = Modifier.size((308 * scaleFactor).dp)
                )

                // Equal scaled 16dp spacers separate the image, title and description.
                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

                // 标题文本
                Text(
                    text = Strings.welcomeToSVIP(currentLocale),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 20.sp * scaleFactor,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

                // 描述文本
                Text(
                    text = Strings.afterPaymentDesc(currentLocale),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (isDark) Color.White else Color.Black,
                        fontSize = 14.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }

            // 底部开始按钮
            Button(
                onClick = { navController.navigate("home") },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding((24 * scaleFactor).dp),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFF6F00)
                )
            ) {
                // The click handler navigates to the route named home. Inside the button's row
                // content, CenterVertically aligns this label. Its 14sp size becomes 16.8sp at
                // scale 1.2, matching the description text.
                Text(
                    text = Strings.start(currentLocale),
                    modifier = Modifier
                        .padding(horizontal = (15 * scaleFactor).dp)
                        .align(Alignment.CenterVertically),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp * scaleFactor,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
    }
}
