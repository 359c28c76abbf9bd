/*
 * Draws a subscription summary card: an orange outer card that calls onComparePlansClick when
 * tapped, holding a header prompt and an inner card with the user's role, an expiry line for some
 * roles, and a button that navigates to a ticket route. Every size is multiplied by scale. The
 * isPressed flag, supplied by the caller, switches colors in the header, inner card, button
 * background and expiry text together. Data flows down from CurrentSubscriptionCard's parameters.
 * The only state is the remembered interaction source.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.hand_icon
import huozhongvpn.composeapp.generated.resources.ticket_icon
import org.jetbrains.compose.resources.painterResource

@Composable
fun CurrentSubscriptionCard(
    role: String?,
    expiry: String?,
    isPressed: Boolean,
    currentLocale: String,
    scale: Float,
    onComparePlansClick: () -> Unit,
    onNavigate: (String) -> Unit
) {
    // Remembered so the same source survives recomposition; paired with indication = null below,
    // tapping the card shows no ripple, and press styling comes only from the caller's isPressed.
    val mutableInteractionSource = remember { MutableInteractionSource() }
    // The orange fill is drawn by the modifier's background while the container color is
    // transparent, so the card's own surface does not cover it.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(
                Color(0xFFFFA515), shape = RoundedCornerShape(14.dp)
            )
            .clickable(interactionSource = mutableInteractionSource, indication = null) {
                // Taps on the Create Ticket button are taken by that button's own clickable; taps
                // elsewhere on the card, including the non-clickable inner role card, end up here.
                onComparePlansClick()
            },
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp * scale),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ComparePlansHeader(isPressed, currentLocale, scale)
            Spacer(modifier = Modifier.height(2.dp * scale)) // Gap between header and user role card
            UserRoleCard(role, expiry, isPressed, currentLocale, scale, onNavigate)
        }
    }
}

@Composable
private fun ComparePlansHeader(isPressed: Boolean, currentLocale: String, scale: Float) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon tint and header text color use the same isPressed condition, so both switch between
        // dark and white together.
        Icon(
            painter = painterResource(Res.drawable.hand_icon),
            contentDescription = "hand",
            modifier = Modifier.height(18.dp * scale),
            tint = if (isPressed) Color(0xFF24201B) else Color.White
        )
        Spacer(modifier = Modifier.width(8.dp * scale))
        Text(
            text = Strings.tapToComparePlans(currentLocale),
            style = TextStyle(
                color = if (isPressed) Color(0xFF24201B) else Color.White,
                fontSize = (16 * scale).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale)
            ),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Inner white (or dark when pressed) card with a fixed height of 80dp times scale; the Row inside
 * fills it and centers its children vertically.
 */
@Composable
private fun UserRoleCard(
    role: String?,
    expiry: String?,
    isPressed: Boolean,
    currentLocale: String,
    scale: Float,
    onNavigate: (String) -> Unit
) {
    val cornerShape = RoundedCornerShape(12.dp)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp * scale)
            .clip(cornerShape)
            .background(
                if (isPressed) Color(0xFF45372F) else Color.White,
                shape = cornerShape
            )
            .border(0.5.dp, getThemedBorderColor(isPressed), cornerShape),
        shape = cornerShape,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Spacer(modifier = Modifier.width(20.dp * scale)) // Left padding
            UserRoleInfo(role, expiry, isPressed, currentLocale, scale)
            // The weighted spacer takes whatever width is left, so the button sits at the right
            // edge; if the role text is wide, the spacer shrinks to nothing.
            Spacer(modifier = Modifier.weight(1f)) // Pushes the Button to the right side
            CreateTicketButton(isPressed, currentLocale, scale, onNavigate)
            Spacer(modifier = Modifier.width(12.dp * scale)) // Right padding to keep button away from edge
        }
    }
}

/**
 * Pill-shaped button that asks the caller to navigate; it does not read or change any subscription
 * data.
 */
@Composable
private fun CreateTicketButton(isPressed: Boolean, currentLocale: String, scale: Float, onNavigate: (String) -> Unit) {
    // Clip comes before clickable so the press ripple stays within the rounded shape. Padding
    // comes after clickable, so the padded area counts as part of the touch target. When pressed,
    // the background is transparent and the inner card's dark color shows through, while the
    // orange border stays.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(
                if (isPressed) Color.Transparent else Color.White,
                RoundedCornerShape(12.dp)
            )
            .border(1.dp, Color(0xFFFFA515), RoundedCornerShape(12.dp))
            .clickable {
                // The route string, including its query argument, is handed to the caller
                // unchanged; resolving it is up to onNavigate.
                onNavigate("chatBoxList?showDialog=true")
            }
            .padding(horizontal = 12.dp * scale, vertical = 6.dp * scale),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(Res.drawable.ticket_icon),
            contentDescription = "Create Ticket",
            modifier = Modifier.height(18.dp * scale),
            tint = Color(0xFFFFA515) // Icon color
        )
        Spacer(modifier = Modifier.width(4.dp * scale))
        Text(
            text = Strings.createTicket(currentLocale),
            style = TextStyle(
                color = Color(0xFFFFA515), // Text color
                fontSize = (16 * scale).sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = getFontForLocale(currentLocale)
            ),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun UserRoleInfo(role: String?, expiry: String?, isPressed: Boolean, currentLocale: String, scale: Float) {
    // The 4dp times scale gap applies only between the role row and the expiry line, so roles
    // without an expiry line get no gap.
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp * scale),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // scale is passed into getRoleIconHeight instead of being multiplied here, so the
            // helper's returned number is used directly as dp.
            Icon(
                painter = painterResource(getRoleIcon(role)),
                contentDescription = role,
                modifier = Modifier.height(getRoleIconHeight(role, scale).dp),
                tint = Color(0xFFFFA515)
            )
            Spacer(modifier = Modifier.width(8.dp * scale))
            // "FREE" and "BASE" both show the localized free-user label. Any other non-null role
            // is shown as is, e.g. "VIP" shows "VIP". A null role shows "N/A".
            Text(
                text = if (role == "FREE" || role == "BASE") Strings.freeUserRole(currentLocale) else role ?: "N/A",
                style = TextStyle(
                    color = Color(0xFFFFA515),
                    fontSize = (26 * scale).sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                textAlign = TextAlign.Start
            )
        }
        // The match is exact and case-sensitive, so "vip" gets no expiry line. expiry may be null
        // and is passed as is to Strings.expiryDate.
        if (role == "VIP" || role == "SVIP") {
            Text(
                text = Strings.expiryDate(currentLocale, expiry),
                style = TextStyle(
                    color = if (isPressed) Color.White else Color(0xFF626262),
                    fontSize = (14 * scale).sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                textAlign = TextAlign.Start
            )
        }
    }
}
