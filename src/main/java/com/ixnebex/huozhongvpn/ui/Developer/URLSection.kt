/*
 * Draws a card with a title and a collapsible list of URLs, and reports the URL the user taps
 * through onUrlSelected. It gets a LocaleManager from Koin and uses the current locale for the
 * localized labels and for the font of most styled text. A remembered flag decides whether the
 * list is drawn, and the show/hide button flips it. Most paddings, heights and font sizes are
 * multiplied by scale, but the corner radii and the shadow stay fixed.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_collapse
import huozhongvpn.composeapp.generated.resources.ic_expand
import org.koin.compose.koinInject

import com.ixnebex.huozhongvpn.ViewModels.ResolvedUrlInfo
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * Only the resolvedUrl field of each ResolvedUrlInfo is used. isDarkTheme picks the card
 * background and the label color, and primaryColor tints the title, the button and every URL row.
 */
@Composable
fun URLSection(
    title: String,
    resolvedUrls: List<ResolvedUrlInfo>,
    fallbackUrls: List<String>,
    onUrlSelected: (String) -> Unit,
    primaryColor: Color,
    isDarkTheme: Boolean,
    scale: Float
) {
    val localeManager: LocaleManager = koinInject()
    // collectAsState turns the locale flow into Compose state. When the locale changes, the card
    // recomposes with new strings and fonts.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // The list starts collapsed. remember keeps the flag across recompositions; without it, each
    // recomposition would reset it to false and the toggle would not stay open.
    var showFallbackUrls by remember { mutableStateOf(false) }

    // The card's own elevation is zero, so the only shadow comes from the shadow modifier. That
    // modifier uses the same 10dp rounded shape, so the shadow follows the card's corners.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(4.dp, RoundedCornerShape(10.dp)),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkTheme) Color(0xFF2A2A2A) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // The inner padding scales too. For example, a scale of 1.5 gives 30dp on every side.
        Column(
            modifier = Modifier.padding(20.dp * scale),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title size is 24sp times scale, so a scale of 0.8 gives 19.2sp.
                Text(
                    text = title,
                    style = TextStyle(
                        color = primaryColor,
                        fontSize = 24.sp * scale,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
            
            // This is the gap between the title row and the fallback header.
            Spacer(Modifier.height(16.dp * scale))
            
            // Fallback URLs
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp * scale),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the label take all the width the button does not use. This keeps
                // the button at the right edge even when the localized label is long.
                Text(
                    text = Strings.fallbackUrls(currentLocale),
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.Gray else Color.DarkGray,
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                
                // Show/Hide Button
                Button(
                    onClick = { showFallbackUrls = !showFallbackUrls },
                    modifier = Modifier.height(36.dp * scale),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = primaryColor.copy(alpha = 0.8f),
                        contentColor = Color.White
                    ),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    // The icon shows the action the next tap will take: collapse while the list is
                    // open, expand while it is closed. It has no content description, so the label
                    // text next to it is the only text for it.
                    Icon(
                        painter = painterResource(
                            if (showFallbackUrls) Res.drawable.ic_collapse else Res.drawable.ic_expand
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp * scale)
                    )
                    // This is the fixed-ratio space between the icon and the label, 4dp times
                    // scale.
                    Spacer(Modifier.width(4.dp * scale))
                    // Unlike the other texts, this label sets size and weight directly and gets no
                    // locale font, so it uses the button's default text style.
                    Text(
                        text = if (showFallbackUrls) Strings.hide(currentLocale) else Strings.show(currentLocale),
                        fontSize = 14.sp * scale,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            
            // The resolved URLs come first, then fallbackUrls. When both are empty, expanding
            // shows nothing below the header. Each row passes its own string to onUrlSelected.
            if (showFallbackUrls) {
                // 直接显示已解析的地址和传入的备用域名列表
                (resolvedUrls.map { it.resolvedUrl } + fallbackUrls).forEach { fallbackUrl ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp * scale)
                            .background(
                                color = primaryColor.copy(alpha = 0.8f),
                                shape = RoundedCornerShape(12.dp)
                            )
                            .height(44.dp * scale)
                            .clickable { onUrlSelected(fallbackUrl) }
                            .padding(horizontal = 16.dp * scale),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each URL is kept to one line inside a 44dp pill. In the row above it,
                        // the vertical padding sits outside the background, which leaves a gap
                        // between rows, and clickable comes after the background, so the whole
                        // colored area takes taps. A string that appears in both lists is shown
                        // twice.
                        Text(
                            text = fallbackUrl,
                            maxLines = 1,
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale),
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }
        }
    }
}
