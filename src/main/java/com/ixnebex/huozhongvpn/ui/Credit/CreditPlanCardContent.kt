/*
 * Draws one credit plan as a horizontal card row: a yellow crown badge, the plan's title and point
 * cost on the left, and an exchange button pushed to the right edge. Every size and font size is
 * multiplied by scale. The title, the unit word and the font all follow the current locale value.
 * The button's look and whether it can be tapped both come from comparing the user's current
 * balance with the plan's cost. Tapping it runs a CreditPlanSelectAction remembered per plan and
 * view model, which is given the plan, the view model and the shared selectedPlan state.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.Credit
import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import com.ixnebex.huozhongvpn.ui.theme.YellowFFAE00
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.icon_crown
import huozhongvpn.composeapp.generated.resources.icon_toolbar_coin

/**
 * Declared as an extension on ColumnScope, so it can only be placed inside a Column. It keeps no
 * state of its own apart from the remembered click action, and it recomposes when the
 * currentLocale or creditPoint values it reads change.
 */
@Composable
fun ColumnScope.CreditPlanCardContent(
    scale: Float,
    creditPlan: CreditPlans,
    creditViewModel: CreditViewModel,
    isDarkTheme: Boolean,
    currentLocale: State<String>,
    creditPoint: State<Credit?>,
    selectedPlan: MutableState<CreditPlans?>
) {
    // SpaceBetween keeps the badge and text group at the start and the exchange button at the end,
    // and the end padding keeps the button off the card edge.
    Row(
        modifier = Modifier.fillMaxWidth().padding(end = 16.dp * scale),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the start corners are rounded, so the badge's right side meets the text column
            // square.
            Box(
                modifier = Modifier
                    .size(80.dp * scale)
                    .background(
                        color = YellowFFAE00,
                        shape = RoundedCornerShape(
                            topStart = 5.dp * scale,
                            bottomStart = 5.dp * scale
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.drawable.icon_crown),
                    contentDescription = "Crown",
                    modifier = Modifier.size(40.dp * scale),
                    tint = Color.White
                )
            }
            Column(
                modifier = Modifier.padding(16.dp * scale),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the exact value "en" shows the English title; any other locale string,
                // including a regional variant, falls back to chineseTitle.
                Text(
                    text = if (currentLocale.value == "en") {
                        creditPlan.title
                    } else {
                        creditPlan.chineseTitle
                    },
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale.value)
                    )
                )
                Spacer(modifier = Modifier.height(4.dp * scale))
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_toolbar_coin),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp * scale),
                        tint = Color(0xFFFF6F00)
                    )
                    Spacer(modifier = Modifier.width(4.dp * scale))
                    // pointsRequired is a Long, so the singular word is used only when it equals
                    // 1L. For example, 1 gives "1 " plus Strings.point, while 0 or 25 use
                    // Strings.points.
                    Text(
                        text = "${creditPlan.pointsRequired} ${
                            if (creditPlan.pointsRequired == 1L) {
                                Strings.point(currentLocale.value)
                            } else {
                                Strings.points(currentLocale.value)
                            }
                        }",
                        style = TextStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 14.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    )
                }
            }
        }
        // The plan can only be exchanged when the balance covers its cost
        val isEnabled = (creditPoint.value?.currentBalance ?: 0L) >= creditPlan.pointsRequired
        // Keyed on the plan and the view model, so the same action object is reused across
        // recompositions and a new one is built only when either of them changes. selectedPlan is
        // not a key, so the action keeps the state object it was first given.
        val onClick = remember(creditPlan, creditViewModel) {
            CreditPlanSelectAction(creditPlan, creditViewModel, selectedPlan)
        }
        // Modifier order matters here: clickable sits before padding, so taps anywhere in the
        // padded area count, and the 2.dp corners are not multiplied by scale. With no credit
        // loaded the balance counts as 0, so only a plan costing 0 or less is enabled. With a
        // balance of 30, a 30-point plan is enabled but a 31-point one is not.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .background(
                    color = if (isEnabled) Color.Transparent else Color(0xFFE3E3E3),
                    shape = RoundedCornerShape(2.dp)
                )
                .clip(RoundedCornerShape(2.dp))
                .border(
                    width = 1.dp * scale,
                    color = if (isEnabled) Color(0xFFFF6F00) else Color.Transparent,
                    shape = RoundedCornerShape(2.dp)
                )
                .clickable(
                    enabled = isEnabled,
                    onClick = onClick
                )
                .padding(10.dp * scale)
        ) {
            // The label colour follows the enabled state: orange to match the border when the plan
            // can be exchanged, grey on the grey fill when it cannot.
            Text(
                text = Strings.exchange(currentLocale.value),
                style = TextStyle(
                    color = if (isEnabled) Color(0xFFFF6F00) else Color(
                        0xFF96979B
                    ),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )
        }
    }
}
