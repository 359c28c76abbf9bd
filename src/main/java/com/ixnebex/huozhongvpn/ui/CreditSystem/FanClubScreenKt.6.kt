package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.TierMetrics
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.DrawableResources2
import huozhongvpn.composeapp.generated.resources.DrawableResources3

/**
 * Renders the fan card content; a null metrics value is the loading state and swaps the number
 * rows for grey skeleton boxes, while the static label stays visible. Every size is multiplied by
 * scale.
 */
@Composable
private fun FansCardBody(
    scale: Float,
    locale: String,
    isDarkTheme: Boolean,
    metrics: TierMetrics?,
    alpha: State<Float>
) {
    // Full-width Box so the decorative icon can be aligned to the card's bottom-end corner
    // on top of the stacked metrics content.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Stacked content: fan count row, metrics label and today's change row.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Total fan count followed by its label
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Show skeleton placeholders while loading
                if (metrics == null) {
                    // Reading alpha.value here makes the placeholder recompose with the animation.
                    // At scale 1 it is 140x40 dp, at 1.5 it is 210x60 dp, roughly the footprint of
                    // the 32sp count.
                    Box(
                        modifier = Modifier
                            .width((140 * scale).dp)
                            .height((40 * scale).dp)
                            .background(
                                Color.Gray.copy(alpha = alpha.value),
                                RoundedCornerShape(4.dp)
                            )
                    )
                } else {
                    Text(text = metrics.totalFans.toString(), style = TextStyle(color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A), fontSize = 32.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale)))
                    Spacer(modifier = Modifier.width((4 * scale).dp))
                    // The row aligns tops, so this 6*scale dp downward offset drops the 14sp label
                    // toward the bottom of the 32sp count. The offset moves drawing only, not
                    // layout.
                    Text(text = Strings.totalFans(locale), modifier = Modifier.offset(y = (6 * scale).dp), style = TextStyle(color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A), fontSize = 14.sp * scale, fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(locale)))
                }
            }

            Spacer(modifier = Modifier.height((8 * scale).dp))

            Text(text = Strings.fanMetrics(locale), style = TextStyle(color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A), fontSize = 16.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale)))

            Spacer(modifier = Modifier.height((8 * scale).dp))

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                if (metrics == null) {
                    Box(
                        modifier = Modifier
                            .width((74 * scale).dp)
                            .height((20 * scale).dp)
                            .background(
                                Color.Gray.copy(alpha = alpha.value),
                                RoundedCornerShape(4.dp)
                            )
                    )
                } else {
                    // Green only when todayFans is strictly positive; zero or a negative count
                    // gives orange.
                    val arrowColor = if (metrics.todayFans > 0) Color(0xFF71CB02) else Color(0xFFFF8C00)
                    val arrowIcon = if (metrics.todayPoints > 0) { org.jetbrains.compose.resources.painterResource(DrawableResources2.FestCardIncreaseVector) } else { org.jetbrains.compose.resources.painterResource(DrawableResources3.FestCardNochangeVector) }
                    Text(text = Strings.today(locale), style = TextStyle(color = arrowColor, fontSize = 16.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale)))
                    Spacer(modifier = Modifier.width((4 * scale).dp))
                    Text(text = "${metrics.todayFans}", style = TextStyle(color = arrowColor, fontSize = 16.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale)))
                    Spacer(modifier = Modifier.width((4 * scale).dp))
                    // Color.Unspecified keeps the vector's own colours instead of the default
                    // content tint.
                    Icon(painter = arrowIcon, contentDescription = "Increase", modifier = Modifier.size((18 * scale).dp), tint = Color.Unspecified)
                }
            } // Row end

        } // Column end

        // Decorative icon anchored at the bottom-end corner of the card
        val arrowIcon = org.jetbrains.compose.resources.painterResource(DrawableResources2.FestFanIconVector)
        // The offset comes after size, so the 75*scale dp icon is shifted 3*scale dp right and
        // down without shrinking. It can therefore draw slightly past the card's bottom-end
        // corner, because offset does not clip.
        Icon(painter = arrowIcon, contentDescription = "Increase", modifier = androidx.compose.ui.Modifier
            .align(Alignment.BottomEnd)
            .size((75 * scale).dp)
            .offset(x = (3 * scale).dp, y = (3 * scale).dp), tint = Color.Unspecified)
    }
}
