/*
 * Shared Compose building blocks and plain formatting helpers for the UI layer, including
 * switches, pager dots, radio rings, shimmer placeholders, setting rows, a back-navigation top bar
 * and a gradient renew/upgrade pill. Most composables multiply their dp and sp sizes by
 * LocalScaleFactor, which must be provided further up the tree. ResponsiveUIProvider supplies
 * LocalResponsiveDimensions, which TopBarBack reads for its side padding. RenewUpgradeButton
 * stacks the angledGradient and gradientBorder modifiers to paint its background and outline. The
 * time helpers form a chain: getCurrentTime picks a relative or absolute label and delegates to
 * formatTime, getDayOfWeekString and getMonthString. The resource pickers map locale, theme, role
 * and size strings to drawables, and usually fall back to the "cn" variant.
 */
@file:OptIn(ExperimentalTime::class)

package com.ixnebex.huozhongvpn.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ui.Subscription.getThemedTextColor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.Job
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.*
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Holds the side padding for the current layout width. A composable read outside
 * ResponsiveUIProvider gets this default of 20dp.
 */
val LocalResponsiveDimensions: ProvidableCompositionLocal<ResponsiveDimensions> =
    compositionLocalOf { ResponsiveDimensions(horizontalPadding = 20.dp) }

/**
 * A controlled toggle that keeps no state of its own. A tap on the track calls onCheckedChange
 * with the inverted isChecked, and the switch only moves when the caller passes the new value back
 * in.
 */
@Composable
fun CustomSwitch(
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean
) {
    val scaleFactor = LocalScaleFactor.current

    // The off offset is a fixed 4dp, but the on offset scales. At scale 1 the 14dp thumb spans
    // 4..18 off and 16..30 on in a 34dp track, so both ends keep a 4dp gap. At scale 1.5 the track
    // is 51dp and the 21dp thumb sits at 24..45 on, but still at 4 when off.
    val thumbOffset by animateDpAsState(
        targetValue = if (isChecked) 16.dp * scaleFactor else 4.dp,
        label = "thumbOffset"
    )

    // The track and the thumb layer are two boxes of the same size stacked in one Box, and the
    // caller's modifier is applied to both, so any padding or offset it adds shifts the two layers
    // together.
    Box(contentAlignment = Alignment.Center) {
        // Track
        Box(
            modifier = modifier
                .width(34.dp * scaleFactor)
                .height(20.dp * scaleFactor)
                .clip(CircleShape)
                .background(
                    if (isChecked) Color(0xFFFF8C00) else Color(0xFFB4B4B4)
                )
                .clickable { onCheckedChange(!isChecked) }
        )
        // CenterStart pins the thumb to the left edge of the track area, so the animated offset is
        // measured from that edge.
        Box(
            modifier = modifier
                .width(34.dp * scaleFactor)
                .height(20.dp * scaleFactor),
            contentAlignment = Alignment.CenterStart
        ) {
            // Thumb
            Box(
                modifier = Modifier
                    .offset(x = thumbOffset)
                    .size(14.dp * scaleFactor)
                    .clip(CircleShape)
                    .background(
                        if (isDarkTheme) {
                            Color(0xFF362C27)
                        } else {
                            Color.White
                        }
                    )
            )
        }
    }
}


/**
 * Draws one dot per page and highlights the dot whose index equals pagerState.currentPage. Reading
 * currentPage here makes the row recompose whenever the pager settles on another page.
 */
@Composable
fun DotsIndicator(
    totalDots: Int,
    pagerState: PagerState
) {
    val scaleFactor = LocalScaleFactor.current

    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp * scaleFactor),
    ) {
        // A totalDots of zero or less draws nothing. Indices past the pager's page count are never
        // selected.
        repeat(totalDots) { index ->
            val selected = index == pagerState.currentPage

            Box(
                modifier = Modifier
                    .size(7.dp * scaleFactor)
                    .clip(RoundedCornerShape(50))
                    .background(
                        color = when {
                            selected -> Color(0xFFFF8C00)  // selected dot
                            isSystemInDarkTheme() -> Color(0xFF55453D) // dark mode
                            else -> Color(0xFFC4C4C4) // light mode
                        },
                        shape = CircleShape
                    )
            )
        }
    }
}

/**
 * A radio ring drawn on a Canvas, with a filled inner dot when selected. The ring takes the active
 * colour when selected and a theme-dependent grey otherwise.
 */
@Composable
fun RadioButtonOnly(
    selected: Boolean,
    isDarkTheme: Boolean,
    size: Dp,
    strokeWidthFraction: Float = 0.1f
) {
    val activeColor = Color(0xFFFF8C00)
    val inactiveColor = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686)

    Canvas(modifier = Modifier.size(size)) {
        // size here is the Dp parameter converted to pixels. For example, 20dp at density 2 gives
        // 40px, so radius is 20px and strokeWidth is 40 × 0.1 = 4px.
        val radius = size.toPx() / 2f
        // Stroke width is a fraction of the diameter, but never thinner than one pixel
        val strokeWidth = (size.toPx() * strokeWidthFraction).coerceAtLeast(1f)

        // The stroke is centred on the circle path at the full radius, so half of strokeWidth
        // falls outside the Canvas bounds.
        drawCircle(
            color = if (selected) activeColor else inactiveColor,
            radius = radius,
            style = Stroke(width = strokeWidth)
        )
        if (selected) {
            // The inner dot is inset by 2.6 stroke widths. With a 20px radius and a 4px stroke
            // this gives 20 − 10.4 = 9.6px, so a larger strokeWidthFraction shrinks the dot
            // quickly.
            drawCircle(
                color = activeColor,
                radius = radius - strokeWidth * 2.6f
            )
        }
    }
}

/**
 * A rounded placeholder box whose fill is a light band sweeping left to right, repeating every
 * second. The modifier must give it a size, because the Box has no content.
 */
@Composable
fun SkeletonEffect(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean
) {
    val baseColor = if (isDarkTheme) Color(0xFF4A3F39) else Color(0xFFE0E0E0)
    val highlightColor = if (isDarkTheme) Color(0xFF5C5550) else Color(0xFFF5F5F5)

    val shimmerColors = listOf(baseColor, highlightColor, baseColor)

    val shimmerTransition = rememberInfiniteTransition(label = "shimmer")
    // Moves from 0 to 1000 pixels with easing, then jumps back to 0 on each cycle. The distance is
    // in raw pixels, so on boxes much narrower than 1000px the band is off-screen for part of the
    // cycle.
    val translateAnim by shimmerTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer_translate"
    )

    // The gradient runs across a 200px window that ends at translateAnim. At translateAnim = 500
    // it spans x 300..500, peaking at 400. The default clamp tiling paints baseColor everywhere
    // outside the window.
    val brush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(translateAnim - 200f, 0f),
        end = Offset(translateAnim, 0f)
    )

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(brush)
    )
}


/**
 * Returns a (date label, time label) pair for a message time. It is a composable only because it
 * injects LocaleManager and collects its locale flow, so the labels update when the locale
 * changes.
 */
@Composable
fun getCurrentTimeParts(timestampMillis: Long): Pair<String, String> {
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val timeZone = TimeZone.currentSystemDefault()
    val todayDate = Clock.System.now().toLocalDateTime(timeZone).date
    val dateTime = Instant.fromEpochMilliseconds(timestampMillis).toLocalDateTime(timeZone)

    val messageDate = dateTime.date

    val hour = dateTime.hour
    val minute = dateTime.minute.toString().padStart(2, '0')
    // Converts a 0–23 hour to a 12-hour clock. Hour 0 gives "12 … AM", hour 12 gives "12 … PM" and
    // hour 13 gives "1 … PM". The minute is always two digits, as in "1:05 PM".
    val hour12 = if (hour == 0) 12 else if (hour > 12) hour - 12 else hour
    val amPm = if (hour < 12) "AM" else "PM"

    // Only an exact match with today's date in the system time zone gets a word label, and its
    // wording depends on whether the locale is "cn". Any other date prints as the ISO form of the
    // LocalDate, year-month-day.
    val dateLabel = when {
        todayDate == messageDate -> {
            if (currentLocale == "cn") {
                "\u4eca\u5929"
            } else {
                "Today"
            }
        }
        else -> "$messageDate"
    }

    val timeLabel = "$hour12:$minute $amPm"

    return dateLabel to timeLabel
}

/**
 * Fills the full bounds with a rounded rectangle painted by a linear gradient at angleDegrees
 * through the centre. Every colour stop's alpha is scaled by alpha. Because it draws behind, any
 * content drawn later appears on top.
 */
@Composable
fun Modifier.angledGradient(
    colorStops: List<Pair<Float, Color>>,
    angleDegrees: Float,
    alpha: Float = 1f,
    radius: Dp
): Modifier = this.drawBehind {
    // 1) compute extent of your gradient line
    val theta = angleDegrees * (Math.PI / 180)
    val cx = size.width / 2
    val cy = size.height / 2
    val dx = abs(cos(theta) * size.width)
    val dy = abs(sin(theta) * size.height)
    // The half-length mixes the width and height projections of the angle. For a 200×100 box at
    // −128°, cos ≈ −0.616 and sin ≈ −0.788, so dx ≈ 123.1, dy ≈ 78.8 and length ≈ 101. Start is
    // then about (162, 130) and end about (38, −30), which places the gradient ends partly outside
    // the box.
    val length = (dx + dy) / 2

    // 2) build start/end offsets
    val start = Offset(
        x = (cx - length * cos(theta)).toFloat(),
        y = (cy - length * sin(theta)).toFloat()
    )
    val end = Offset(
        x = (cx + length * cos(theta)).toFloat(),
        y = (cy + length * sin(theta)).toFloat()
    )

    // 3) apply alpha to your stops
    val stops = colorStops.map {
        // Multiplies rather than replaces the alpha, so a stop with alpha 0.5 under alpha 0.6 ends
        // up at 0.3.
        it.first to it.second.copy(alpha = it.second.alpha * alpha)
    }.toTypedArray()

    // 4) and draw
    drawRoundRect(
        brush = Brush.linearGradient(
            *stops,
            start = start,
            end = end
        ),
        cornerRadius = CornerRadius(radius.toPx())
    )
}

/**
 * Outlines the bounds with a rounded stroke coloured by a linear gradient at angleDegrees.
 * borderWidth is in raw pixels, not dp, so its visual thickness changes with screen density.
 */
@Composable
fun Modifier.gradientBorder(
    colorStops: List<Pair<Float, Color>>,
    angleDegrees: Float,
    borderWidth: Float,
    cornerRadius: Dp
): Modifier = this.drawBehind {
    val theta = angleDegrees * (Math.PI / 180)
    // The gradient spans the larger half-dimension on each side of the centre. For a 200×100 box
    // at 0°, halfLength is 100, so the gradient runs from (0, 50) to (200, 50), exactly edge to
    // edge.
    val halfLength = max(size.width / 2, size.height / 2)
    val dx = cos(theta).toFloat() * halfLength
    val dy = sin(theta).toFloat() * halfLength

    val start = Offset(center.x - dx, center.y - dy)
    val end = Offset(center.x + dx, center.y + dy)

    // The stroke is centred on the bounds' outline, so half of borderWidth is drawn outside the
    // composable's area.
    drawRoundRect(
        brush = Brush.linearGradient(
            *colorStops.toTypedArray(),
            start = start,
            end = end
        ),
        size = size,
        cornerRadius = CornerRadius(cornerRadius.toPx()),
        style = Stroke(width = borderWidth)
    )
}

/**
 * A full-width clickable settings row with a leading tinted icon, a title, an optional subtitle
 * and a trailing arrow. The fonts follow the injected locale and the sizes follow
 * LocalScaleFactor.
 */
@Composable
fun SettingRow(
    iconRes: DrawableResource,
    title: String,
    subtitle: String? = null,
    isDarkTheme: Boolean,
    onClick: () -> Unit
) {
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 18.dp * scaleFactor, horizontal = 20.dp * scaleFactor),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = title,
            modifier = Modifier.size(26.dp * scaleFactor),
            tint = Color(0xFFFF8C00)
        )

        Spacer(modifier = Modifier.width(14.dp * scaleFactor))

        // weight(1f) lets the text column take all the leftover width, which pushes the arrow icon
        // to the far end of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = if (isDarkTheme) Color.White else Color(0xFF373737),
                fontSize = 20.sp * scaleFactor,
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale)
            )
            // Without a subtitle, the zero-height spacer adds no space, so the title alone is
            // centred vertically.
            if (subtitle != null) {
                Spacer(modifier = Modifier.height(8.dp * scaleFactor))
                Text(
                    text = subtitle,
                    color = Color(0xFFA5A5A5),
                    fontSize = 16.sp * scaleFactor,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                )
            } else {
                Spacer(modifier = Modifier.height(0.dp))
            }
        }

        Icon(
            painter = painterResource(Res.drawable.ic_arrow_right),
            contentDescription = "Arrow",
            modifier = Modifier.size(12.dp * scaleFactor),
            tint = Color(0xFFB4B4B4)
        )
    }
}

/**
 * A settings row that ends in a CustomSwitch instead of an arrow. The row itself is not clickable;
 * only the switch track reacts to taps. The callback takes no argument, so the caller must flip
 * its own state.
 */
@Composable
fun SettingRowSwitch(
    icon: DrawableResource? = null,
    title: String,
    subtitle: String? = null,
    isDarkTheme: Boolean,
    isChecked: Boolean,
    onCheckedChange: () -> Unit
) {
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 18.dp * scaleFactor, horizontal = 20.dp * scaleFactor),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Without an icon, the text starts right at the row's horizontal padding, because the
        // zero-width spacer takes no room.
        if (icon != null) {
            Icon(
                painter = painterResource(icon),
                contentDescription = title,
                modifier = Modifier.size(26.dp * scaleFactor),
                tint = Color(0xFFFF8C00)
            )

            Spacer(modifier = Modifier.width(14.dp * scaleFactor))
        } else {
            Spacer(modifier = Modifier.width(0.dp))
        }

        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = if (isDarkTheme) Color.White else Color(0xFF373737),
                fontSize = 20.sp * scaleFactor,
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale)
            )
            if (subtitle != null) {
                Spacer(modifier = Modifier.height(8.dp * scaleFactor))
                Text(
                    text = subtitle,
                    color = Color(0xFFA5A5A5),
                    fontSize = 16.sp * scaleFactor,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                )
            } else {
                Spacer(modifier = Modifier.height(0.dp))
            }
        }

        // Keeps at least 36dp (scaled) between long titles and the switch.
        Spacer(modifier = Modifier.width(36.dp * scaleFactor))

        // The boolean the switch passes in is dropped, so the caller decides the new value from
        // its own isChecked.
        CustomSwitch(
            isChecked = isChecked,
            onCheckedChange = {
                onCheckedChange()
            },
            isDarkTheme = isDarkTheme
        )
    }
}

/**
 * Measures the available width and provides matching side padding through
 * LocalResponsiveDimensions for everything in content. The scaleFactor argument affects only the
 * two wider tiers here. This provider does not provide LocalScaleFactor itself.
 */
@Composable
fun ResponsiveUIProvider(
    scaleFactor: Float,
    content: @Composable () -> Unit
) {
    BoxWithConstraints {
        // Below 600dp the padding is a fixed 16dp. From 600 to 1200dp inclusive it is 120dp ×
        // scale, and above that it is 240dp × scale. For example, an 800dp-wide window with scale
        // 1.2 gets 144dp on each side.
        val dimensions = when {
            maxWidth < 600.dp -> ResponsiveDimensions(
                horizontalPadding = 16.dp,
            )
            maxWidth in 600.dp..1200.dp -> ResponsiveDimensions(
                horizontalPadding = 120.dp * scaleFactor
            )
            else -> ResponsiveDimensions(
                horizontalPadding = 240.dp * scaleFactor
            )
        }

        CompositionLocalProvider(
            LocalResponsiveDimensions provides dimensions
        ) {
            content()
        }
    }
}


// Top bar with back button and title
@Composable
fun TopBarBack(navController: NavController, isDarkTheme: Boolean, currentLocale: String, title: String) {
    // Guards against popping the back stack more than once
    var isNavigating by remember { mutableStateOf(false) }
    var navigationJob by remember { mutableStateOf<Job?>(null) }

    // Get responsive dimensions from context
    val dimensions = LocalResponsiveDimensions.current
    val scaleFactor = LocalScaleFactor.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(
                horizontal = dimensions.horizontalPadding,
                vertical = 20.dp * scaleFactor
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 36dp touch target wraps a 24dp icon, which leaves a 6dp margin on each side at
            // scale 1. The −6dp offset shifts the button left so the icon's edge lines up with the
            // bar's horizontal padding.
            IconButton(
                onClick = {
                    if (!isNavigating) {
                        // The flag is set before popBackStack and is never cleared in this
                        // composable, so a second tap during the exit transition is ignored and
                        // cannot pop a second screen.
                        isNavigating = true
                        navigationJob?.cancel()
                        navController.popBackStack()
                    }
                },
                modifier = Modifier
                    .size(36.dp * scaleFactor)
                    .offset(x = (-6).dp * scaleFactor)
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_back),
                    contentDescription = "Back",
                    modifier = Modifier.size(24.dp * scaleFactor),
                    tint = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
                )
            }
            Spacer(modifier = Modifier.width(10.dp * scaleFactor))
            // A single line that ends in an ellipsis, so a long title never pushes the bar taller.
            Text(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = getThemedTextColor(isDarkTheme),
                    fontSize = 22.sp * scaleFactor,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
        }
    }
}

// Settings card container
@Composable
fun SettingsCard(
    isDarkTheme: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val scaleFactor = LocalScaleFactor.current

    // A flat card with zero elevation, separated from the background only by a 0.5dp
    // theme-coloured border. Its content stacks from the top in a full-width column.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (!isDarkTheme) Color.White else Color(0xFF362C27)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(
            width = 0.5.dp,
            color = if (!isDarkTheme) Color(0xFFE6E2E2) else Color(0xFF483D37)
        )
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            content()
        }
    }
}

/**
 * A responsive renew/upgrade button with language support based on app locale
 */
@Composable
fun RenewUpgradeButton(
    role: String?,
    screenSize: String,
    currentLocale: String,
    buttonAutoRenew: Int = 0,
    isRenew: Boolean = false,
) {
    // Picks the pill's gradient from isRenew, role and the auto-renew flag, then shows either the
    // renew or the upgrade label.
    val scaleFactor = LocalScaleFactor.current

    // Counts as true for values 0 through 3, including the default of 0. For example,
    // buttonAutoRenew = 4 with role "VIP" selects the non-auto-renew gradient.
    val hasAutoRenew = buttonAutoRenew in 0 until 4

    val baseModifier = Modifier
        .wrapContentSize()

    // Create appropriate modifier based on role
    val roleSpecificModifier = when {
        // isRenew is checked first, so it overrides every role and always gives the grey style.
        // The FREE/BASE branch, null roles and unknown roles also fall to this same grey pair.
        isRenew -> Modifier
            .angledGradient(
                colorStops = listOf(
                    0.2f to Color(0xFFAFACA8).copy(alpha = 1f),
                    1.0f to Color(0xFFEFEFEF).copy(alpha = 1f),
                ),
                angleDegrees = -128f,
                radius = 50.dp
            )
            .gradientBorder(
                colorStops = listOf(
                    0f to Color(0xFF909090).copy(alpha = 1f),
                    1.0f to Color(0xFFF2F2F2).copy(alpha = 1f),
                ),
                angleDegrees = 0f,
                borderWidth = 1f,
                cornerRadius = 50.dp
            )

        role == "FREE" || role == "BASE" -> Modifier
            .angledGradient(
                colorStops = listOf(
                    0.2f to Color(0xFFAFACA8).copy(alpha = 1f),
                    1.0f to Color(0xFFEFEFEF).copy(alpha = 1f),
                ),
                angleDegrees = -128f,
                radius = 50.dp
            )
            .gradientBorder(
                colorStops = listOf(
                    0f to Color(0xFF909090).copy(alpha = 1f),
                    1.0f to Color(0xFFF2F2F2).copy(alpha = 1f),
                ),
                angleDegrees = 0f,
                borderWidth = 1f,
                cornerRadius = 50.dp
            )

        role == "VIP" -> if (hasAutoRenew) {
            Modifier
                .angledGradient(
                    colorStops = listOf(
                        0.2f to Color(0xFFFF0F0F).copy(alpha = 1f),
                        1.0f to Color(0xFFE99974).copy(alpha = 1f),
                    ),
                    angleDegrees = -128f,
                    radius = 50.dp
                )
                .gradientBorder(
                    colorStops = listOf(
                        0f to Color(0xFFC90303).copy(alpha = 1f),
                        1.0f to Color(0xFFFBB8A8).copy(alpha = 1f),
                    ),
                    angleDegrees = 0f,
                    borderWidth = 1f,
                    cornerRadius = 50.dp
                )
        } else {
            Modifier
                .angledGradient(
                    colorStops = listOf(
                        0.2f to Color(0xFFF2A748).copy(alpha = 1f),
                        1.0f to Color(0xFFFEE699).copy(alpha = 1f),
                    ),
                    angleDegrees = -128f,
                    radius = 50.dp
                )
                .gradientBorder(
                    colorStops = listOf(
                        0f to Color(0xFFF1A648).copy(alpha = 1f),
                        1.0f to Color(0xFFFBEDC2).copy(alpha = 1f),
                    ),
                    angleDegrees = 0f,
                    borderWidth = 1f,
                    cornerRadius = 50.dp
                )
        }

        role == "SVIP" -> if (hasAutoRenew) {
            Modifier
                .angledGradient(
                    colorStops = listOf(
                        0.2f to Color(0xFFFF0F0F).copy(alpha = 1f),
                        1.0f to Color(0xFFE99974).copy(alpha = 1f),
                    ),
                    angleDegrees = -128f,
                    radius = 50.dp
                )
                .gradientBorder(
                    colorStops = listOf(
                        0f to Color(0xFFC90303).copy(alpha = 1f),
                        1.0f to Color(0xFFFBB8A8).copy(alpha = 1f),
                    ),
                    angleDegrees = 0f,
                    borderWidth = 1f,
                    cornerRadius = 50.dp
                )
        } else {
            Modifier
                .angledGradient(
                    colorStops = listOf(
                        0.2f to Color(0xFFF29748).copy(alpha = 1f),
                        1.0f to Color(0xFFFEE399).copy(alpha = 1f),
                    ),
                    angleDegrees = -128f,
                    radius = 50.dp
                )
                .gradientBorder(
                    colorStops = listOf(
                        0f to Color(0xFFF1A648).copy(alpha = 1f),
                        1.0f to Color(0xFFFBEDC2).copy(alpha = 1f),
                    ),
                    angleDegrees = 0f,
                    borderWidth = 1f,
                    cornerRadius = 50.dp
                )
        }

        else -> Modifier
            .angledGradient(
                colorStops = listOf(
                    0.2f to Color(0xFFAFACA8).copy(alpha = 1f),
                    1.0f to Color(0xFFEFEFEF).copy(alpha = 1f),
                ),
                angleDegrees = -128f,
                radius = 50.dp
            )
            .gradientBorder(
                colorStops = listOf(
                    0f to Color(0xFF909090).copy(alpha = 1f),
                    1.0f to Color(0xFFF2F2F2).copy(alpha = 1f),
                ),
                angleDegrees = 0f,
                borderWidth = 1f,
                cornerRadius = 50.dp
            )
    }

    // The gradient modifiers come before padding, so the background and border cover the padded
    // area as well as the text.
    Box(
        modifier = baseModifier
            .then(roleSpecificModifier)
            .padding(
                horizontal = 12.dp * scaleFactor,
                vertical = 4.dp * scaleFactor,
            ),
        contentAlignment = Alignment.Center
    ) {
        // The upgrade label appears only for "BASE" or "FREE" when isRenew is false. VIP, SVIP,
        // null and unknown roles all show the renew label.
        val buttonText = when {
            isRenew -> Strings.meRenewButton(currentLocale)
            role == "BASE" || role == "FREE" -> Strings.meUpgradeButton(currentLocale)
            else -> Strings.meRenewButton(currentLocale)
        }

        Text(
            text = buttonText,
            color = Color.White,
            fontSize = (16).sp * scaleFactor,
            fontWeight = FontWeight.Bold,
            fontFamily = getFontForLocale(currentLocale)
        )
    }
}

/**
 * Divides by 100 as a Double, so 12345 gives 123.45. The result can carry binary rounding, so
 * format it before display.
 */
fun Long.centsToYen(): Double = this.toDouble() / 100

/**
 * Returns the ISO year-month-day date of a millisecond timestamp, or a fixed English message when
 * the timestamp is null.
 */
fun convertToDate(timestamp: Long?): String {
    if (timestamp == null) {
        return "Invalid timestamp"
    }
    // Uses the fixed "Asia/Singapore" zone rather than the device zone, so the date can differ
    // from local-time helpers such as formatTimestamp near midnight.
    return Instant.fromEpochMilliseconds(timestamp)
        .toLocalDateTime(TimeZone.of("Asia/Singapore"))
        .date
        .toString()
}

// Strips trailing digits from a payment option name
fun formatPaymentOption(paymentOptionName: String): String {
    // For example, "Card12" becomes "Card", "Pay2Go" is unchanged, and a name made only of digits
    // becomes empty.
    return paymentOptionName.dropLastWhile { it.isDigit() }
}

/**
 * With "en" it gives a 12-hour clock with an unpadded hour, such as 9:07 → "9:07 AM". Every other
 * locale, including "cn" and "zh", gives a zero-padded 24-hour form, such as "09:07" or "21:07".
 */
fun formatTime(localDateTime: LocalDateTime, locale: String): String {
    val hour = localDateTime.hour
    val minute = localDateTime.minute.toString().padStart(2, '0')
    return when (locale) {
        "en" -> {
            val hour12 = if (hour == 0) 12 else if (hour > 12) hour - 12 else hour
            val amPm = if (hour < 12) "AM" else "PM"
            "$hour12:$minute $amPm"
        }
        "zh" -> "${hour.toString().padStart(2, '0')}:$minute"
        else -> "${hour.toString().padStart(2, '0')}:$minute"
    }
}

/**
 * Formats a millisecond timestamp in the device time zone, and returns null for a null input. The
 * default locale is "cn", which takes the non-English branch.
 */
fun formatTimestamp(timestamp: Long?, currentLocale: String = "cn"): String? {
    if (timestamp == null) {
        return null
    }
    val dateTime = Instant.fromEpochMilliseconds(timestamp)
        .toLocalDateTime(TimeZone.currentSystemDefault())
    val day = dateTime.day
    val month = dateTime.month.number
    val year = dateTime.year

    // For "en", the day is padded to two digits and the month enum name is title-cased, so day 5
    // of MARCH becomes "05 March" followed by the year. Any other locale joins year, month and day
    // as unpadded numbers with escaped separators.
    return if (currentLocale == "en") {
        val dayString = day.toString().padStart(2, '0')
        val monthName = dateTime.month.name.lowercase().replaceFirstChar { it.uppercase() }
        "$dayString $monthName $year"
    } else {
        "${year}\u5e74${month}\u6708${day}\u65e5"
    }
}

/**
 * Only "en" picks the English artwork; every other locale gets the cn variant.
 */
fun freeCreditsButton(currentLocale: String): DrawableResource {
    return if (currentLocale == "en") {
        Res.drawable.free_credits_button_en
    } else {
        Res.drawable.free_credits_button_cn
    }
}

// Random version-4 UUID string
@OptIn(ExperimentalUuidApi::class)
fun generateImageUuid(): String {
    return Uuid.random().toString()
}

/**
 * Builds a relative label for a millisecond timestamp. It checks from the finest bucket to the
 * coarsest and returns the first that matches: under a minute, under an hour, same calendar day,
 * previous calendar day, under seven days, same year, then a full date. Each bucket has an "en"
 * wording; every other locale gets the non-English wording.
 */
fun getCurrentTime(timestamp: Long, locale: String): String {
    val timeZone = TimeZone.currentSystemDefault()
    val now = Clock.System.now().toLocalDateTime(timeZone)
    val dateTime = Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(timeZone)
    // Elapsed time comes from a second Clock.System.now() reading, so it can be a few microseconds
    // later than now. Calendar checks use now, while duration checks use elapsed.
    val elapsed = Clock.System.now() - Instant.fromEpochMilliseconds(timestamp)

    // A timestamp in the future gives a negative elapsed time, which also lands in this first
    // bucket.
    if (elapsed.inWholeSeconds < 60L) {
        return when (locale) {
            "en" -> "Just now"
            "cn" -> "\u521a\u521a"
            else -> "\u521a\u521a"
        }
    }

    // inWholeMinutes truncates, so 119 seconds reads as 1 minute, and only "en" switches to the
    // singular form.
    if (elapsed.inWholeMinutes < 60L) {
        val minutes = elapsed.inWholeMinutes
        return when (locale) {
            "en" -> if (minutes == 1L) "1 minute ago" else "$minutes minutes ago"
            "cn" -> "$minutes\u5206\u949f\u524d"
            else -> "$minutes\u5206\u949f\u524d"
        }
    }

    // Calendar-day comparison: a message from 23:00 viewed at 08:00 the next day is not "today",
    // even though only nine hours have passed.
    if (now.date == dateTime.date) {
        val time = formatTime(dateTime, locale)
        return when (locale) {
            "en" -> "Today $time"
            "cn" -> "\u4eca\u5929 $time"
            else -> "\u4eca\u5929 $time"
        }
    }

    // Example: at 00:30, a message from 23:00 the night before has 90 minutes elapsed, so it skips
    // the minute bucket and the today check. Its date equals today minus one day, so in "en" it
    // reads "Yesterday 11:00 PM".
    if (now.date.minus(1, DateTimeUnit.DAY) == dateTime.date) {
        val time = formatTime(dateTime, locale)
        return when (locale) {
            "en" -> "Yesterday $time"
            "cn" -> "\u6628\u5929 $time"
            else -> "\u6628\u5929 $time"
        }
    }

    // Counted in whole 24-hour periods, not calendar days, so a message 6 days and 23 hours old
    // still shows its weekday name.
    if (elapsed.inWholeDays < 7L) {
        val dayOfWeekString = getDayOfWeekString(dateTime.dayOfWeek, locale)
        val time = formatTime(dateTime, locale)
        return when (locale) {
            "en" -> "$dayOfWeekString $time"
            "cn" -> "$dayOfWeekString $time"
            else -> "$dayOfWeekString $time"
        }
    }

    // Only "en" uses the month abbreviation and "at", as in "Mar 5 at 9:07 AM". The "zh" and other
    // branches build the same numeric form inline, and their time comes out in 24-hour form.
    if (now.year == dateTime.year) {
        return when (locale) {
            "en" -> {
                val monthString = getMonthString(dateTime.month.number, locale)
                val time = formatTime(dateTime, locale)
                "$monthString ${dateTime.day} at $time"
            }
            "zh" -> {
                val time = formatTime(dateTime, locale)
                "${dateTime.month.number}\u6708${dateTime.day}\u65e5 $time"
            }
            else -> {
                val time = formatTime(dateTime, locale)
                "${dateTime.month.number}\u6708${dateTime.day}\u65e5 $time"
            }
        }
    }

    // Older than the current year, so the year is included. The English form is "Mar 5, 2023 at
    // 9:07 AM", and the other branches put the year first.
    return when (locale) {
        "en" -> {
            val monthString = getMonthString(dateTime.month.number, locale)
            val time = formatTime(dateTime, locale)
            "$monthString ${dateTime.day}, ${dateTime.year} at $time"
        }
        "zh" -> {
            val time = formatTime(dateTime, locale)
            "${dateTime.year}\u5e74${dateTime.month.number}\u6708${dateTime.day}\u65e5 $time"
        }
        else -> {
            val time = formatTime(dateTime, locale)
            "${dateTime.year}\u5e74${dateTime.month.number}\u6708${dateTime.day}\u65e5 $time"
        }
    }
}

/**
 * Exhaustive over the DayOfWeek enum, so no else branch is needed. "en" gets the English name and
 * every other locale gets the escaped short form.
 */
fun getDayOfWeekString(dayOfWeek: DayOfWeek, locale: String): String {
    return when (dayOfWeek) {
        DayOfWeek.MONDAY -> if (locale == "en") "Monday" else "\u5468\u4e00"
        DayOfWeek.TUESDAY -> if (locale == "en") "Tuesday" else "\u5468\u4e8c"
        DayOfWeek.WEDNESDAY -> if (locale == "en") "Wednesday" else "\u5468\u4e09"
        DayOfWeek.THURSDAY -> if (locale == "en") "Thursday" else "\u5468\u56db"
        DayOfWeek.FRIDAY -> if (locale == "en") "Friday" else "\u5468\u4e94"
        DayOfWeek.SATURDAY -> if (locale == "en") "Saturday" else "\u5468\u516d"
        DayOfWeek.SUNDAY -> if (locale == "en") "Sunday" else "\u5468\u65e5"
    }
}

/**
 * For "en", months 1–12 map to three-letter names and any number outside that range also gives
 * "Jan". Other locales get the number followed by an escaped suffix, with no range check.
 */
fun getMonthString(monthNumber: Int, locale: String): String {
    if (locale == "en") {
        return when (monthNumber) {
            1 -> "Jan"
            2 -> "Feb"
            3 -> "Mar"
            4 -> "Apr"
            5 -> "May"
            6 -> "Jun"
            7 -> "Jul"
            8 -> "Aug"
            9 -> "Sep"
            10 -> "Oct"
            11 -> "Nov"
            12 -> "Dec"
            else -> "Jan"
        }
    }
    return "$monthNumber\u6708"
}

/**
 * Chooses the membership card artwork by screen size, then role, then (for BASE/FREE only) the
 * expired-banner flag and locale, and finally theme. hasExpiredBanner has no effect on VIP or SVIP
 * cards.
 */
fun identifyUserRoleCard(
    userRole: String?,
    currentLocale: String,
    isDarkTheme: Boolean,
    screenSize: String = "small",
    hasExpiredBanner: Boolean = false
): DrawableResource {
    // An unrecognised screenSize returns default_card. An unrecognised or null role gets a
    // theme-aware default only in the "small" branch; "large" and "medium" return default_card
    // whatever the theme.
    return when (screenSize) {
        "small" -> when (userRole) {
            "VIP" -> if (isDarkTheme) Res.drawable.vip_card_small_dark else Res.drawable.vip_card_small
            "SVIP" -> if (isDarkTheme) Res.drawable.svip_card_small_dark else Res.drawable.svip_card_small
            "BASE", "FREE" -> if (hasExpiredBanner) {
                // Only "en" picks the English artwork; "cn" and every other locale share the cn
                // variant.
                when (currentLocale) {
                    "en" -> if (isDarkTheme) Res.drawable.free_card_expired_small_en_dark else Res.drawable.free_card_expired_small_en
                    "cn" -> if (isDarkTheme) Res.drawable.free_card_expired_small_cn_dark else Res.drawable.free_card_expired_small_cn
                    else -> if (isDarkTheme) Res.drawable.free_card_expired_small_cn_dark else Res.drawable.free_card_expired_small_cn
                }
            } else {
                when (currentLocale) {
                    "en" -> if (isDarkTheme) Res.drawable.free_card_small_en_dark else Res.drawable.free_card_small_en
                    "cn" -> if (isDarkTheme) Res.drawable.free_card_small_cn_dark else Res.drawable.free_card_small_cn
                    else -> if (isDarkTheme) Res.drawable.free_card_small_cn_dark else Res.drawable.free_card_small_cn
                }
            }
            else -> if (isDarkTheme) Res.drawable.default_card_dark else Res.drawable.default_card
        }

        "large" -> when (userRole) {
            "VIP" -> if (isDarkTheme) Res.drawable.vip_card_large_dark else Res.drawable.vip_card_large
            "SVIP" -> if (isDarkTheme) Res.drawable.svip_card_large_dark else Res.drawable.svip_card_large
            "BASE", "FREE" -> if (hasExpiredBanner) {
                when (currentLocale) {
                    "en" -> if (isDarkTheme) Res.drawable.free_card_expired_large_en_dark else Res.drawable.free_card_expired_large_en
                    "cn" -> if (isDarkTheme) Res.drawable.free_card_expired_large_cn_dark else Res.drawable.free_card_expired_large_cn
                    else -> if (isDarkTheme) Res.drawable.free_card_expired_large_cn_dark else Res.drawable.free_card_expired_large_cn
                }
            } else {
                when (currentLocale) {
                    "en" -> if (isDarkTheme) Res.drawable.free_card_large_en_dark else Res.drawable.free_card_large_en
                    "cn" -> if (isDarkTheme) Res.drawable.free_card_large_cn_dark else Res.drawable.free_card_large_cn
                    else -> if (isDarkTheme) Res.drawable.free_card_large_cn_dark else Res.drawable.free_card_large_cn
                }
            }
            else -> Res.drawable.default_card
        }

        "medium" -> when (userRole) {
            "VIP" -> if (isDarkTheme) Res.drawable.vip_card_medium_dark else Res.drawable.vip_card_medium
            "SVIP" -> if (isDarkTheme) Res.drawable.svip_card_medium_dark else Res.drawable.svip_card_medium
            "BASE", "FREE" -> if (hasExpiredBanner) {
                when (currentLocale) {
                    "en" -> if (isDarkTheme) Res.drawable.free_card_expired_medium_en_dark else Res.drawable.free_card_expired_medium_en
                    "cn" -> if (isDarkTheme) Res.drawable.free_card_expired_medium_cn_dark else Res.drawable.free_card_expired_medium_cn
                    else -> if (isDarkTheme) Res.drawable.free_card_expired_medium_cn_dark else Res.drawable.free_card_expired_medium_cn
                }
            } else {
                when (currentLocale) {
                    "en" -> if (isDarkTheme) Res.drawable.free_card_medium_en_dark else Res.drawable.free_card_medium_en
                    "cn" -> if (isDarkTheme) Res.drawable.free_card_medium_cn_dark else Res.drawable.free_card_medium_cn
                    else -> if (isDarkTheme) Res.drawable.free_card_medium_cn_dark else Res.drawable.free_card_medium_cn
                }
            }
            else -> Res.drawable.default_card
        }

        else -> Res.drawable.default_card
    }
}

/**
 * Any screenSize other than "small" or "medium", including "large" and unknown values, gets the
 * large banner. Only "en" selects English artwork.
 */
fun inviteBanner(screenSize: String = "small", currentLocale: String): DrawableResource {
    return when (screenSize) {
        "small" -> if (currentLocale == "en") Res.drawable.invite_banner_small_en else Res.drawable.invite_banner_small_cn
        "medium" -> if (currentLocale == "en") Res.drawable.invite_banner_medium_en else Res.drawable.invite_banner_medium_cn
        else -> if (currentLocale == "en") Res.drawable.invite_banner_large_en else Res.drawable.invite_banner_large_cn
    }
}

/**
 * Maps an exact escaped country-name string to an English country name. The input is not trimmed
 * or normalised, and any string without an exact match, including an empty one, returns "China".
 */
fun mapChineseCountryNameToCode(chineseCountry: String): String {
    return when (chineseCountry) {
        "\u5370\u5ea6\u5c3c\u897f\u4e9a" -> "Indonesia"
        "\u4e2d\u56fd" -> "China"
        "\u5370\u5ea6" -> "India"
        "\u53f0\u6e7e" -> "Taiwan"
        "\u5357\u975e" -> "South Africa"
        "\u57c3\u53ca" -> "Egypt"
        "\u5df4\u897f" -> "Brazil"
        "\u5fb7\u56fd" -> "Germany"
        "\u667a\u5229" -> "Chile"
        "\u65e5\u672c" -> "Japan"
        "\u6ce2\u5170" -> "Poland"
        "\u6cd5\u56fd" -> "France"
        "\u6cf0\u56fd" -> "Thailand"
        "\u745e\u5178" -> "Sweden"
        "\u745e\u58eb" -> "Switzerland"
        "\u79d8\u9c81" -> "Peru"
        "\u7f8e\u56fd" -> "United States"
        "\u82f1\u56fd" -> "United Kingdom"
        "\u8377\u5170" -> "Netherlands"
        "\u8d8a\u5357" -> "Vietnam"
        "\u97e9\u56fd" -> "Korea"
        "\u9999\u6e2f" -> "Hong Kong"
        "\u4e4c\u514b\u5170" -> "Ukraine"
        "\u4ee5\u8272\u5217" -> "Israel"
        "\u4fc4\u7f57\u65af" -> "Russia"
        "\u52a0\u62ff\u5927" -> "Canada"
        "\u571f\u8033\u5176" -> "Turkey"
        "\u58a8\u897f\u54e5" -> "Mexico"
        "\u610f\u5927\u5229" -> "Italy"
        "\u6469\u6d1b\u54e5" -> "Morocco"
        "\u65b0\u52a0\u5761" -> "Singapore"
        "\u83f2\u5f8b\u5bbe" -> "Philippines"
        "\u897f\u73ed\u7259" -> "Spain"
        "\u963f\u6839\u5ef7" -> "Argentina"
        "\u963f\u8054\u914b" -> "United Arab Emirates"
        "\u5371\u5730\u9a6c\u62c9" -> "Guatemala"
        "\u5384\u74dc\u591a\u5c14" -> "Ecuador"
        "\u54e5\u4f26\u6bd4\u4e9a" -> "Colombia"
        "\u5c3c\u65e5\u5229\u4e9a" -> "Nigeria"
        "\u6fb3\u5927\u5229\u4e9a" -> "Australia"
        "\u73bb\u5229\u7ef4\u4e9a" -> "Bolivia"
        "\u9a6c\u6765\u897f\u4e9a" -> "Malaysia"
        else -> "China"
    }
}

/**
 * Onboarding page 1 artwork: "en" gets the English image and any other locale gets the cn image.
 * The three functions below follow the same rule for pages 2–4.
 */
fun onBoardingImage1(currentLocale: String): DrawableResource {
    return when (currentLocale) {
        "en" -> Res.drawable.onboarding_1_en
        "cn" -> Res.drawable.onboarding_1_cn
        else -> Res.drawable.onboarding_1_cn
    }
}

/**
 * Same locale rule as onBoardingImage1, for page 2.
 */
fun onBoardingImage2(currentLocale: String): DrawableResource {
    return when (currentLocale) {
        "en" -> Res.drawable.onboarding_2_en
        "cn" -> Res.drawable.onboarding_2_cn
        else -> Res.drawable.onboarding_2_cn
    }
}

/**
 * Same locale rule as onBoardingImage1, for page 3.
 */
fun onBoardingImage3(currentLocale: String): DrawableResource {
    return when (currentLocale) {
        "en" -> Res.drawable.onboarding_3_en
        "cn" -> Res.drawable.onboarding_3_cn
        else -> Res.drawable.onboarding_3_cn
    }
}

/**
 * Same locale rule as onBoardingImage1, for page 4.
 */
fun onBoardingImage4(currentLocale: String): DrawableResource {
    return when (currentLocale) {
        "en" -> Res.drawable.onboarding_4_en
        "cn" -> Res.drawable.onboarding_4_cn
        else -> Res.drawable.onboarding_4_cn
    }
}

/**
 * Checks each status and locale pair in turn and returns the first match. COMPLETED and PENDING
 * have wordings for both "en" and "cn", while TIMEOUT has only an "en" wording, which reads
 * "FAILED".
 */
fun updatePaymentStatusText(paymentStatus: String, currentLocale: String): String {
    if (paymentStatus == "COMPLETED" && currentLocale == "en") {
        return "COMPLETED"
    }
    if (paymentStatus == "COMPLETED" && currentLocale == "cn") {
        return "\u5b8c\u6210"
    }
    if (paymentStatus == "PENDING" && currentLocale == "en") {
        return "PENDING"
    }
    if (paymentStatus == "PENDING" && currentLocale == "cn") {
        return "\u5f85\u5b8c\u6210"
    }
    if (paymentStatus == "TIMEOUT" && currentLocale == "en") {
        return "FAILED"
    }
    // Every combination not matched above reaches this final escaped string, including TIMEOUT in
    // "cn", unknown statuses in any locale, and locales other than "en" and "cn".
    return "\u5931\u8d25"
}
