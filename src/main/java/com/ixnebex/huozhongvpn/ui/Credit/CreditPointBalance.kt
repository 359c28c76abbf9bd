/*
 * Draws one full-width row inside a ColumnScope. On the left are a tinted bolt icon, the credit
 * balance and a localized points label. On the right is a tappable earn-points button that
 * navigates to the share route. The balance comes from a State<Credit?>, and while it is null a
 * gray box stands in, with its opacity taken from the alpha state. Every size is multiplied by
 * scale, and all strings and fonts follow currentLocale.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.Credit
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Icons_bolt
import huozhongvpn.composeapp.generated.resources.Res

@Composable
fun ColumnScope.CreditPointBalance(scale: Float, navController: NavController, creditPoint: State<Credit?>, alpha: State<Float>, currentLocale: State<String>) {
    // SpaceBetween pushes the balance group to the start and the earn button to the end. The
    // horizontal padding also scales, so at scale 0.5 it is 10 dp on each side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp * scale),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon uses the same orange as the balance text and is 44 dp square at scale 1.
            Icon(
                painter = painterResource(Res.drawable.Icons_bolt),
                contentDescription = "Star",
                modifier = Modifier.size((44 * scale).dp),
                tint = Color(0xFFFF6F00)
            )
            Spacer(modifier = Modifier.width((12 * scale).dp))
            // Reading creditPoint.value during composition subscribes this composable, so it
            // recomposes from placeholder to numbers once the value turns non-null. Binding the
            // value to credit smart-casts it in the else branch.
            when (val credit = creditPoint.value) {
                // The box height is the 26 sp font size times 1.2, so at scale 1 it measures 146
                // by 31.2 dp. Its gray follows alpha.value, and each change to that value
                // recomposes the box.
                null -> {
                    // Placeholder while the balance is loading
                    Box(
                        modifier = Modifier
                            .width((146 * scale).dp)
                            .height((26 * scale * 1.2f).dp) // Match text height
                            .then(
                                Modifier
                                    .background(
                                        color = Color.Gray.copy(alpha = alpha.value),
                                        shape = RoundedCornerShape(4.dp)
                                    )
                            )
                    )
                }
                else -> {
                    // currentBalance is shown through toString with no grouping or number
                    // formatting, in bold at 26 sp times scale.
                    Text(
                        text = credit.currentBalance.toString(),
                        style = TextStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 26.sp * scale,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    )
                    Spacer(modifier = Modifier.width((6 * scale).dp))
                    // The smaller label text comes from Strings for the current locale and sits 6
                    // dp times scale after the number.
                    Text(
                        text = Strings.points(currentLocale.value),
                        style = TextStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    )
                }
            }
        }
        // Modifier order matters here. The background is drawn before clipping, the clickable area
        // covers the whole row, and the top padding is applied inside it. As a result the text
        // sits 10 dp times scale below the orange top edge.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .background(color = Color(0xFFFF6F00), shape = RoundedCornerShape(2.dp))
                .clip(RoundedCornerShape(2.dp))
                .clickable {
                    // Navigation goes to the route named share, which must be registered in the
                    // caller's NavHost or navigate throws.
                    navController.navigate("share")
                }
                .padding(top = (10 * scale).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // White label on the orange background, localized by currentLocale.
            Text(
                text = Strings.earnPoints(currentLocale.value),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )
        }
    }
}
