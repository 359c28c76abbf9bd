package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp


import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.avatar_dark
import huozhongvpn.composeapp.generated.resources.avatar_light
import io.github.alexzhirkevich.compottie.LottieComposition
import io.github.alexzhirkevich.compottie.rememberLottiePainter

import org.jetbrains.compose.resources.painterResource

/**
 * `composition` must already be loaded. `animationProgress` is passed on unchanged to
 * `rememberLottiePainter`, so which frame is shown depends only on what the caller's lambda
 * returns.
 */
@Composable
fun ChatPanelAILoading(
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    composition: LottieComposition,
    animationProgress: () -> Float
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 52-unit start padding lines the label up with the bubble: 40 for the avatar width
        // plus 12 for the spacer. At scale 1.5 this gives 78 dp, which equals 60 + 18.
        Text(
            text = Strings.huoZhongCS(currentLocale),
            style = TextStyle(
                color = if (isDark) Color.White else Color(0xFF1A1A1A),
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale)
            ),
            modifier = Modifier.padding(
                start = (52 * scale).dp,
                top = (4 * scale).dp,
                bottom = (8 * scale).dp
            )
        )

        // Bottom alignment keeps the avatar level with the bubble's lower edge as the bubble
        // grows. The 50-unit end padding stops the bubble from reaching the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = (50 * scale).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // Crop fills the whole scaled square with the image, and the circle clip then trims
            // away the corners.
            Image(
                painter = painterResource(if (isDark) Res.drawable.avatar_dark else Res.drawable.avatar_light),
                contentDescription = "Avatar",
                modifier = Modifier
                    .size((40 * scale).dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width((12 * scale).dp))

            // Modifiers apply in order. The shadow, border and background come first, and the
            // padding comes last, so the 12-unit inset sits inside the colored rounded area.
            // Unlike the padding, the elevation, corner radius and border width are fixed dp
            // values that do not follow `scale`.
            Row(
                modifier =
                    Modifier
                        .shadow(
                            elevation = 2.dp,
                            shape = RoundedCornerShape(14.dp),
                            ambientColor = Color.Black.copy(alpha = 0.4f),
                            spotColor = Color.Black.copy(alpha = 0.5f)
                        ).border(
                            0.5.dp,
                            if (isDark) Color(0xFF483D37) else Color(0xFFE6E6E6),
                            RoundedCornerShape(14.dp)
                        ).background(
                            if (isDark) Color(0xFF3F342F) else Color.White,
                            RoundedCornerShape(14.dp)
                        )
                        .padding((12 * scale).dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The bubble text uses 16 sp against the label's 14 sp, both scaled, so the
                // message reads larger than the sender name.
                Text(
                    text = Strings.chatPanelThinking(currentLocale),
                    style = TextStyle(
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(modifier = Modifier.width((8 * scale).dp))

                // The animation box is 24 scaled dp square, and the 8-unit spacer before it
                // separates it from the text.
                Image(
                    painter = rememberLottiePainter(
                        composition = composition,
                        progress = animationProgress
                    ),
                    contentDescription = "AI is typing",
                    modifier = Modifier.size((24 * scale).dp)
                )
            }
        }
    }
}
