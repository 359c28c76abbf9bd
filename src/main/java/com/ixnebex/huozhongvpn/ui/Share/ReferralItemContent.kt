/*
 * Draws one lazy-list item: an orange strip behind a card with rounded top corners, holding the
 * promotion code with copy and share actions and a row that opens the referral list. All inputs
 * come from the constructor. The State fields are read while composing, so a change to the promo
 * code, the placeholder alpha, the locale or the loading flag recomposes the affected parts.
 * `scale` multiplies almost every dp and sp size, so the layout grows or shrinks as a whole. While
 * `referralCode` is null or `isLoadingReferral` is true, grey boxes whose opacity follows `alpha`
 * stand in for the missing text.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.PromoCode
import com.ixnebex.huozhongvpn.ViewModels.ReferralViewModel
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.shareText
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.copy

// List item showing the user's promotion code with copy/share actions and the referrals entry.
internal class ReferralItemContent(
    val isDarkTheme: Boolean,
    val scale: Float,
    val currentLocale: State<String>,
    val clipboardManager: ClipboardManager,
    val formattedPromoCode: AnnotatedString,
    val promoCode: State<PromoCode?>,
    val alpha: State<Float>,
    val navController: NavController,
    val referralViewModel: ReferralViewModel,
    val isLoadingReferral: State<Boolean>
) {
    /**
     * Renders the item. The parameter is not used in the body, so the layout does not depend on
     * the lazy item scope. Each string and font is looked up from `currentLocale.value` on every
     * composition, so a locale change redraws all texts.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        // The orange background shows only outside the card's rounded top corners, because the
        // inner Column paints over the rest of the width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(0xFFFF6F00)),
            propagateMinConstraints = false
        ) {
            // The clip comes before the background, so the card colour follows the 20dp top
            // corners and the bottom corners stay square. The padding comes last, so it insets the
            // content and not the painted area. At scale 1.5 the inset is 30dp.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(20.dp, 20.dp))
                    .background(
                        color = if (isDarkTheme) Color(0xFF2C2A2F) else Color.White
                    )
                    .padding((20 * scale).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Full-width wrapper, so the inner Column and its rows can stretch to the card's
                // padded width.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    propagateMinConstraints = false
                ) {
                    // Stacks the header, the code row and the referrals row top to bottom, with
                    // left-aligned children.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Header text. Its colour flips with the theme so it stays readable on the
                        // dark card (0xFF2C2A2F) or the white one.
                        Text(
                            text = Strings.myPromotionCode(currentLocale.value),
                            style = TextStyle(
                                fontSize = (16 * scale).sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = getFontForLocale(currentLocale.value)
                            ),
                            color = if (isDarkTheme) Color.White else Color.Black
                        )
                        // In a Column only the height of this square spacer counts: 24*scale dp of
                        // vertical gap, e.g. 24dp at scale 1.
                        Spacer(
                            modifier = Modifier.size((24 * scale).dp)
                        )
                        // The IntrinsicSize.Min height gives the row one height taken from its
                        // children's minimum intrinsic heights. This lets the dashed code area use
                        // fillMaxHeight and match the share button's height instead of stretching
                        // without bound.
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .height(androidx.compose.foundation.layout.IntrinsicSize.Min)
                                .background(
                                    color = if (isDarkTheme)
                                        Color.White.copy(alpha = .1f)
                                    else
                                        Color.White,
                                    shape = RoundedCornerShape(8.dp)
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Code area. weight(1f) gives it all the width left after the
                            // fixed-width share button. The left corners are clipped at 8dp and
                            // the right side stays square where it meets the button. The Modifier
                            // order matters: background, then dashed outline on top, then click
                            // handling over the whole area, and the start padding only insets the
                            // content.
                            Row(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clip(
                                        RoundedCornerShape(
                                            topStart = 8.dp,
                                            bottomStart = 8.dp
                                        )
                                    )
                                    .background(
                                        if (isDarkTheme) Color(
                                            0xFF464448
                                        ) else Color.White
                                    )
                                    .drawBehind {
                                        // Stroke width, dash, gap and corner radius are converted
                                        // from dp to pixels here, so the outline looks the same at
                                        // any density. At density 2 they are 2px, 10px, 10px and
                                        // 16px.
                                        val strokeWidth = 1.dp.toPx()
                                        val dashWidth = 5.dp.toPx()
                                        val dashGap = 5.dp.toPx()
                                        val cornerRadius = 8.dp.toPx()

                                        // A stroke is centred on its path, so every coordinate is
                                        // inset by half the stroke width to keep the line inside
                                        // the clip. At density 2 the path starts at (17, 1), just
                                        // right of where the top-left arc will end.
                                        val path = Path().apply {
                                            // Start at top and draw clockwise, moving inward by half strokeWidth
                                            moveTo(
                                                cornerRadius + strokeWidth / 2,
                                                strokeWidth / 2
                                            )
                                            // Runs to the right edge at x = width - 1 (density 2).
                                            // This corner has no arc, matching the square corner
                                            // next to the share button.
                                            lineTo(
                                                size.width - strokeWidth / 2,
                                                strokeWidth / 2
                                            ) // Top edge
                                            // Right edge, straight down to y = height - 1, still
                                            // inset by half the stroke.
                                            lineTo(
                                                size.width - strokeWidth / 2,
                                                size.height - strokeWidth / 2
                                            ) // Right edge
                                            // Back along the bottom to x = 17 (density 2). That is
                                            // the bottom point of the bottom-left arc's box, so
                                            // the arc starts where this line ends.
                                            lineTo(
                                                cornerRadius + strokeWidth / 2,
                                                size.height - strokeWidth / 2
                                            ) // Bottom edge
                                            // Bottom-left corner
                                            arcTo(
                                                Rect(
                                                    left = strokeWidth / 2,
                                                    top = size.height - cornerRadius * 2 - strokeWidth / 2,
                                                    right = cornerRadius * 2 + strokeWidth / 2,
                                                    bottom = size.height - strokeWidth / 2
                                                ),
                                                startAngleDegrees = 90f,
                                                sweepAngleDegrees = 90f,
                                                forceMoveTo = false
                                            )

                                            // The bottom-left arc uses the box (1, h-33)-(33, h-1)
                                            // at density 2, with its centre at (17, h-17).
                                            // Starting at 90° (the bottom point) and sweeping 90°
                                            // ends at 180°, the left point (1, h-17). This line
                                            // then climbs the left edge to (1, 17), the left point
                                            // of the top arc's box.
                                            lineTo(strokeWidth / 2, cornerRadius + strokeWidth / 2)

                                            // Top-left corner
                                            arcTo(
                                                Rect(
                                                    left = strokeWidth / 2,
                                                    top = strokeWidth / 2,
                                                    right = cornerRadius * 2 + strokeWidth / 2,
                                                    bottom = cornerRadius * 2 + strokeWidth / 2
                                                ),
                                                startAngleDegrees = 180f,
                                                sweepAngleDegrees = 90f,
                                                forceMoveTo = false
                                            )
                                            // The top-left arc goes from 180° to 270° on the box
                                            // (1,1)-(33,33), which ends at (17, 1), the path's
                                            // starting point. Closing therefore adds no visible
                                            // segment.
                                            close() // Closes the path to ensure it's complete
                                        }

                                        // The dash pattern is 5dp drawn and 5dp skipped, starting
                                        // with phase 0 at the path start near the top-left corner.
                                        // The orange here (0xFFFC9E01) is the share button's
                                        // colour, so the outline and the button read as one
                                        // control.
                                        drawPath(
                                            path = path,
                                            color = Color(0xFFFC9E01),
                                            style = Stroke(
                                                width = strokeWidth,
                                                pathEffect = PathEffect.dashPathEffect(
                                                    intervals = floatArrayOf(
                                                        dashWidth,
                                                        dashGap
                                                    ),
                                                    phase = 0f
                                                )
                                            )
                                        )
                                    }
                                    .clickable {
                                        // Copy the promo code to clipboard
                                        showToastMessage(Strings.copyReferraltoClipboard(currentLocale.value))
                                        // Puts `formattedPromoCode` on the clipboard, not the
                                        // `referralCode` text shown in the box, so both must be
                                        // kept in step by whoever builds this item. A tap copies
                                        // even while the placeholder is showing, and the toast is
                                        // raised before the clipboard is written.
                                        clipboardManager.setText(formattedPromoCode)
                                    }
                                    .padding(start = (8 * scale).dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Checks the code on each read of `promoCode.value`, so the real
                                // text replaces the placeholder as soon as the State holds a
                                // referral code.
                                if (promoCode.value?.referralCode == null) {
                                    // Placeholder bar, 14*scale*1.2 dp tall (16.8dp at scale 1),
                                    // with its grey opacity taken from `alpha` on each
                                    // composition.
                                    Box(
                                        modifier = Modifier
                                            .weight(1f)
                                            .width((100 * scale).dp)
                                            .height((14 * scale * 1.2f).dp)
                                            .background(
                                                color = Color.Gray.copy(alpha = alpha.value),
                                                shape = RoundedCornerShape(
                                                    4.dp
                                                )
                                            )
                                    )
                                } else {
                                    // toString turns the non-null referralCode into text. maxLines
                                    // = 1 with weight(1f) keeps a long code on one line, so it
                                    // cannot push the copy icon out of the row.
                                    Text(
                                        modifier = Modifier
                                            .padding(start = (6 * scale).dp)
                                            .weight(1f),
                                        text = promoCode.value?.referralCode.toString(),
                                        maxLines = 1,
                                        style = TextStyle(
                                            color = if (isDarkTheme) Color.White else Color(
                                                0xFF1B1B1B
                                            ),
                                            fontSize = (16 * scale).sp,
                                            fontWeight = FontWeight.SemiBold,
                                            fontFamily = getFontForLocale(currentLocale.value)
                                        )
                                    )
                                }
                                // Copy icon at the end of the code area. Tint Unspecified keeps
                                // the drawable's own colours in both themes. It lies inside the
                                // clickable row, so tapping it copies the code as well.
                                Icon(
                                    painter = painterResource(Res.drawable.copy),
                                    contentDescription = "Copy",
                                    modifier = Modifier
                                        .padding(
                                            start = (5 * scale).dp,
                                            end = (8 * scale).dp
                                        )
                                        .size((24 * scale).dp),
                                    tint = Color.Unspecified
                                )
                            }
                            // Share button with a fixed width of 115*scale dp. Its right corners
                            // are rounded 8dp and its left ones square, to meet the square right
                            // edge of the code area.
                            Button(
                                onClick = {
                                    // Share the promo code
                                    promoCode.value?.referralCode?.let {
                                        // Because of `?.let`, a tap does nothing while
                                        // `referralCode` is null, i.e. while the placeholder is
                                        // shown.
                                        shareText(it.toString())
                                    }
                                },
                                shape = RoundedCornerShape(
                                    topStart = 0.dp,
                                    topEnd = 8.dp,
                                    bottomStart = 0.dp,
                                    bottomEnd = 8.dp
                                ),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(
                                        0xFFFC9E01
                                    )
                                ),
                                modifier = Modifier
                                    .height(androidx.compose.foundation.layout.IntrinsicSize.Min)
                                    .width((115 * scale).dp),
                                content = {
                                    Row(
                                        modifier = Modifier,
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Center,
                                        content = {
                                            Icon(
                                                painter = painterResource(Res.drawable.copy),
                                                contentDescription = "Copy",
                                                modifier = Modifier.size((20 * scale).dp),
                                                tint = Color.Black
                                            )
                                            Text(
                                                modifier = Modifier.padding(start = 6.dp),
                                                text = Strings.share(currentLocale.value),
                                                fontSize = (16 * scale).sp,
                                                fontWeight = FontWeight.ExtraBold,
                                                fontFamily = getFontForLocale(currentLocale.value),
                                                color = Color.Black,
                                                style = TextStyle(
                                                    fontSize = (16 * scale).sp,
                                                    fontWeight = FontWeight.ExtraBold,
                                                    fontFamily = getFontForLocale(currentLocale.value)
                                                )
                                            )
                                        }
                                    )
                                }
                            )
                        }
                        // Same 24*scale dp vertical gap as under the header.
                        Spacer(
                            modifier = Modifier.size((24 * scale).dp)
                        )
                        // Holds the referrals row. The row's fillMaxWidth spreads it across the
                        // card width.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The background and the clip use the same 8dp shape. The clip also
                            // bounds the click ripple to the rounded shape, and clickable comes
                            // before padding, so the padded area responds to taps too. Navigation
                            // compose throws IllegalArgumentException if "referral" matches no
                            // destination in the NavController's graph.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(
                                        color = Color(0xFFFFF3CC),
                                        shape = RoundedCornerShape(8.dp)
                                    )
                                    .clip(RoundedCornerShape(8.dp))
                                    .clickable {
                                        // Navigate to the referral screen
                                        navController.navigate("referral")
                                    }
                                    .padding((16 * scale).dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Label on the left. SpaceBetween pushes the count and arrow to
                                // the far right.
                                Text(
                                    text = Strings.referrals(currentLocale.value),
                                    style = TextStyle(
                                        color = Color.Black,
                                        fontSize = (16 * scale).sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = getFontForLocale(currentLocale.value)
                                    )
                                )
                                // Groups the count or its placeholder with the arrow, so they stay
                                // together at the right end.
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // This placeholder depends only on `isLoadingReferral`, not on
                                    // `promoCode`, so the count and the code can finish loading in
                                    // either order.
                                    if (isLoadingReferral.value) {
                                        // Placeholder bar, 16*scale*1.2 dp tall (19.2dp at scale
                                        // 1), fading with the same `alpha` as the code
                                        // placeholder.
                                        Box(
                                            modifier = Modifier
                                                .width((100 * scale).dp)
                                                .height((16 * scale * 1.2f).dp)
                                                .background(
                                                    color = Color.Gray.copy(alpha = alpha.value),
                                                    shape = RoundedCornerShape(
                                                        4.dp
                                                    )
                                                )
                                        )
                                    } else {
                                        // Joins the list size from
                                        // `referralViewModel.getReferralListSize()` with the
                                        // localized word, separated by a space. The size is read
                                        // at composition, so the text updates only when this block
                                        // recomposes, for example when `isLoadingReferral` becomes
                                        // false.
                                        Text(
                                            text = "${referralViewModel.getReferralListSize()} ${
                                                Strings.referees(
                                                    currentLocale.value
                                                )
                                            }",
                                            style = TextStyle(
                                                color = Color(0xFF6C6C6C),
                                                fontSize = (16 * scale).sp,
                                                fontWeight = FontWeight.SemiBold,
                                                fontFamily = getFontForLocale(currentLocale.value)
                                            )
                                        )
                                        // Arrow marker in the same grey but normal weight. The
                                        // leading space separates it from the count text.
                                        Text(
                                            text = " >",
                                            style = TextStyle(
                                                color = Color(0xFF6C6C6C),
                                                fontSize = (16 * scale).sp,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = getFontForLocale(currentLocale.value)
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
