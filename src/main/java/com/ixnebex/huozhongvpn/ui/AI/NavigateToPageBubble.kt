/*
 * Renders a chat bubble in which an assistant reply proposes opening an app page, and lets the
 * user confirm or decline. The composable gets the target page name from the parsed tool call and
 * uses three private lookup functions to turn it into a localized title, a localized description
 * and an icon. The bubble keeps no state of its own: the caller passes functionStatus and must
 * pass a new value after onNavigate or onCancel fires, which swaps the two buttons for a grey
 * label. Sizes, paddings and fonts are multiplied by scale, while corner radii, border and shadow
 * stay fixed.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.atlantron
import huozhongvpn.composeapp.generated.resources.atlantron_light
import huozhongvpn.composeapp.generated.resources.default_page_icon
import huozhongvpn.composeapp.generated.resources.pa_tour_pointredemption
import huozhongvpn.composeapp.generated.resources.pa_tour_referral
import huozhongvpn.composeapp.generated.resources.pa_tour_support
import huozhongvpn.composeapp.generated.resources.pa_tour_topup
import huozhongvpn.composeapp.generated.resources.pa_tour_update
import huozhongvpn.composeapp.generated.resources.pa_verify_email

/**
 * The header and avatar are optional, so consecutive bubbles can be drawn without repeating them.
 * The functionStatus value "NONE" shows the Yes/Cancel buttons, "CALLED" and "CANCELLED" show a
 * grey label, and any other value shows neither buttons nor a label. The modifier argument is
 * applied to the inner Row, not to the outer Column, so it never affects the header.
 */
@Composable
fun NavigateToPageBubble(
    page: ParsedToolCall.NavigateToPage,
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    functionStatus: String,
    onNavigate: (String) -> Unit,
    onCancel: () -> Unit,
    showAvatar: Boolean = false,
    showHeader: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Each of the three lookups below maps an unknown page name to an empty string or a default
    // icon, so a name they don't list still renders as an icon followed by the controls.
    val pageName = page.page
    val title = getTitle(pageName, currentLocale)
    val desc = getDesc(pageName, currentLocale)

    // The Column stacks the optional header above the avatar-and-bubble row, and both are aligned
    // to the start edge.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showHeader) {
            // The 52 start padding equals the 40 avatar plus the 12 spacer, which lines the header
            // text up with the bubble's left edge. With scale 1.5, for example, that is 78dp,
            // which matches 60 + 18.
            Text(
                text = Strings.huoZhongCS(currentLocale),
                style = TextStyle(
                    color = if (isDark) Color.White else Color(0xFF1A1A1A),
                    fontSize = (14 * scale).sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                modifier = Modifier.padding(start = (52 * scale).dp, top = (4 * scale).dp, bottom = (8 * scale).dp)
            )
        }

        // AI response bubble
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
            modifier = modifier
        ) {
            // Avatar
            if (showAvatar) {
                // The avatar drawable follows the theme: one resource for dark mode and a light
                // variant otherwise.
                val avatarRes = if (isDark) Res.drawable.atlantron else Res.drawable.atlantron_light
                Image(
                    painter = painterResource(avatarRes),
                    contentDescription = "Avatar",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size((40 * scale).dp)
                        .clip(CircleShape)
                )
                // This gap exists only when the avatar is shown, so without an avatar the bubble
                // starts right at the row's edge.
                Spacer(modifier = Modifier.width((12 * scale).dp))
            }

            // Bubble, with a shadow only next to the avatar
            Box(
                modifier = Modifier
                    .then(
                        if (showAvatar) {
                            // The shadow comes before clip in the chain, so it is drawn around the
                            // rounded shape and not cut off by it. Background, border and padding
                            // follow the clip, which keeps the padding inside the border.
                            Modifier.shadow(
                                elevation = 2.dp,
                                shape = RoundedCornerShape(14.dp),
                                ambientColor = Color.Black.copy(alpha = 0.4f),
                                spotColor = Color.Black.copy(alpha = 0.5f)
                            )
                        } else {
                            // A bare Modifier adds nothing when passed to then(), so a bubble
                            // without an avatar gets no shadow and keeps the rest of the chain.
                            Modifier
                        }
                    )
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (isDark) Color(0xFF3F342F) else Color.White)
                    .border(
                        0.5.dp,
                        Color(if (isDark) 0xFF483D37 else 0xFFE6E6E6),
                        RoundedCornerShape(14.dp)
                    )
                    .padding((16 * scale).dp)
            ) {
                // Content is centered horizontally, so a short title or description sits over the
                // middle of the full-width buttons.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Page icon
                    val pageIcon = getIcon(pageName)
                    // A single orange tint is applied over the drawable, so every page icon is
                    // drawn in the same color whatever colors the resource contains.
                    Icon(
                        painter = painterResource(pageIcon),
                        contentDescription = "Icon",
                        tint = Color(0xFFFF6F00),
                        modifier = Modifier.size((40 * scale).dp)
                    )

                    // Only show spacer/text if title is not empty
                    if (title.isNotEmpty()) {
                        // Each text block adds its own leading spacer, so an empty title or
                        // description leaves no extra gap. When both are empty, only the icon, one
                        // 12-unit gap and the controls remain.
                        Spacer(modifier = Modifier.height((12 * scale).dp))
                        Text(
                            text = title,
                            color = if (isDark) Color.White else Color(0xFF1A1A1A),
                            fontSize = (18 * scale).sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    }

                    // Only show spacer/desc if desc is not empty
                    if (desc.isNotEmpty()) {
                        Spacer(modifier = Modifier.height((12 * scale).dp))
                        Text(
                            text = desc,
                            color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF989898),
                            fontSize = (14 * scale).sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    }

                    // This gap always separates the last visible item from the buttons or status
                    // label, even when the title and description are both missing.
                    Spacer(modifier = Modifier.height((12 * scale).dp))

                    // The match is on exact, case-sensitive strings, so a value such as "none"
                    // falls through and shows nothing.
                    when (functionStatus) {
                        "NONE" -> {
                            // The confirm button passes the page name back through onNavigate.
                            // Nothing here disables it, so each tap calls the callback again until
                            // the caller passes a status other than NONE. fillMaxWidth makes both
                            // buttons as wide as the bubble allows, so they line up.
                            Box(
                                contentAlignment = Alignment.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFFFF8C00))
                                    .clickable { onNavigate(pageName) }
                                    .padding(vertical = (12 * scale).dp)
                            ) {
                                Text(
                                    text = Strings.yes(currentLocale),
                                    color = if (isDark) Color(0xFF24201B) else Color.White,
                                    fontSize = (16 * scale).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            }
                            // The 8-unit gap between the two buttons is smaller than the 12-unit
                            // gaps used between the content blocks.
                            Spacer(modifier = Modifier.height((8 * scale).dp))
                            Box(
                                contentAlignment = Alignment.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(if (isDark) 0xFF5C4B42 else 0xFFEBEBEB))
                                    .clickable { onCancel() }
                                    .padding(vertical = (12 * scale).dp)
                            ) {
                                Text(
                                    text = Strings.cancel(currentLocale),
                                    color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF939393),
                                    fontSize = (16 * scale).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            }
                        }
                        "CALLED" -> {
                            // After a confirmed navigation, a grey box with no click handler
                            // replaces both buttons. It only reports the result and cannot be
                            // tapped again.
                            Box(
                                contentAlignment = Alignment.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFFA5A5A5))
                                    .padding(vertical = (12 * scale).dp)
                            ) {
                                Text(
                                    text = Strings.navigated(currentLocale),
                                    color = if (isDark) Color(0xFF24201B) else Color.White,
                                    fontSize = (16 * scale).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            }
                        }
                        "CANCELLED" -> {
                            // This is the same non-clickable grey box as in the CALLED case, but
                            // with the cancelled text. The text color inside these boxes still
                            // follows the theme.
                            Box(
                                contentAlignment = Alignment.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFFA5A5A5))
                                    .padding(vertical = (12 * scale).dp)
                            ) {
                                Text(
                                    text = Strings.cancelled(currentLocale),
                                    color = if (isDark) Color(0xFF24201B) else Color.White,
                                    fontSize = (16 * scale).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps a page name from the tool call to a localized title through Strings. For any page name not
 * listed, it returns "", which tells the bubble to skip the title and its spacer.
 */
private fun getTitle(pageName: String, currentLocale: String) = when (pageName) {
    "topup_page" -> Strings.navigateSubscription(currentLocale)
    "change_password_page" -> Strings.navigateChangePass(currentLocale)
    "verify_email_page" -> Strings.navigateChangePass(currentLocale)
    "share_page" -> Strings.navigateReferral(currentLocale)
    "credit_point_redemption_page" -> Strings.navigateRedeem(currentLocale)
    "ticket_page" -> Strings.navigateTicket(currentLocale)
    "check_update_page" -> Strings.navigateUpdate(currentLocale)
    else -> ""
}

/**
 * Uses the same page keys as getTitle and returns the localized description text. It also returns
 * "" for names it doesn't list, so the description and its spacer are left out.
 */
private fun getDesc(pageName: String, currentLocale: String) = when (pageName) {
    "topup_page" -> Strings.navigateSubscriptionDesc(currentLocale)
    "change_password_page" -> Strings.navigateChangePassDesc(currentLocale)
    "verify_email_page" -> Strings.navigateChangePassDesc(currentLocale)
    "share_page" -> Strings.navigateReferralDesc(currentLocale)
    "credit_point_redemption_page" -> Strings.navigateRedeemDesc(currentLocale)
    "ticket_page" -> Strings.navigateTicketDesc(currentLocale)
    "check_update_page" -> Strings.navigateUpdateDesc(currentLocale)
    else -> ""
}

/**
 * Picks the drawable for the page icon. Unlike the text lookups, it always returns a resource,
 * using default_page_icon as the fallback, so the icon slot is never empty.
 */
private fun getIcon(pageName: String) = when (pageName) {
    "topup_page" -> Res.drawable.pa_tour_topup
    "change_password_page" -> Res.drawable.pa_verify_email
    "verify_email_page" -> Res.drawable.pa_verify_email
    "share_page" -> Res.drawable.pa_tour_referral
    "credit_point_redemption_page" -> Res.drawable.pa_tour_pointredemption
    "ticket_page" -> Res.drawable.pa_tour_support
    "check_update_page" -> Res.drawable.pa_tour_update
    else -> Res.drawable.default_page_icon
}
