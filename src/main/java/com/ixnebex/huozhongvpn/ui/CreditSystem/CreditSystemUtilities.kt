/*
 * Provides drawing and formatting helpers for the credit-points screens. There are three visual
 * pieces: a rounded card whose gradient background is rebuilt once its size is measured, a canvas
 * refresh indicator driven either by a pull progress value or by an endless spin, and a border
 * modifier that strokes gradient edges and solid-colored corner arcs. The rest are plain
 * functions: one formats epoch-millisecond timestamps, one routes a tier and a tab choice to the
 * matching TierViewModel loader, and the others map a history category string to an icon, title,
 * description and signed point text. The category strings must stay the same across the three
 * identifying functions.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.default_icon_dark
import huozhongvpn.composeapp.generated.resources.default_icon_light
import huozhongvpn.composeapp.generated.resources.points_icon_dark
import huozhongvpn.composeapp.generated.resources.points_icon_light
import huozhongvpn.composeapp.generated.resources.redemption_trial_icon
import huozhongvpn.composeapp.generated.resources.redemption_trial_icon_dark
import huozhongvpn.composeapp.generated.resources.refTierOneIcon
import huozhongvpn.composeapp.generated.resources.refTierOneIconDark
import huozhongvpn.composeapp.generated.resources.refTierThreeIcon
import huozhongvpn.composeapp.generated.resources.refTierThreeIconDark
import huozhongvpn.composeapp.generated.resources.refTierTwoIcon
import huozhongvpn.composeapp.generated.resources.refTierTwoIconDark
import huozhongvpn.composeapp.generated.resources.svip_icon
import huozhongvpn.composeapp.generated.resources.svip_icon_dark
import kotlin.math.cos
import kotlin.math.sin
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.DrawableResource

/**
 * Rounded card with a translucent two-color linear gradient behind caller content and a 0.5 dp
 * stroke drawn with the caller's brush. The gradient end point is derived from the measured box
 * size, so the card needs one layout pass before the gradient takes its final direction.
 */
@Composable
fun AngledGradientCard(
    modifier: Modifier = Modifier,
    strokeGradient: Brush,
    isDark: Boolean,
    alpha: Float,
    content: @Composable () -> Unit
) {
    // Both palettes use 35% alpha. The list is rebuilt on every recomposition, but the brush only
    // picks up a new list when size or isDark changes, because those are the remember keys.
    val colorsFinal =
        if (!isDark) listOf(Color(0xFFFFECA8).copy(alpha = 0.35f), Color(0xFFF5F5F5).copy(alpha = 0.35f)) else listOf(Color(0xFFFEE1B0).copy(alpha = 0.35f), Color(0xFF3F342E).copy(alpha = 0.35f))
    // Starts at zero, so on the first frame the gradient's start and end are both Offset.Zero.
    // onSizeChanged then writes the real size, which triggers a recomposition with the proper
    // brush.
    var size by remember { mutableStateOf(IntSize.Zero) }

    // The angle is in radians and is only used through its cosine and sine to scale the end point.
    // Changing it tilts the gradient without needing the brush keys to change.
    val angleRad = -0.5410520681182421
    val angleCos = cos(angleRad)
    val angleSin = sin(angleRad)

    // Brush built from the measured size
    val gradientBrush = remember(size, isDark) {
        // The gradient runs from the top-left corner to (width·cos, height·sin). Each axis is
        // scaled by its own dimension, so wide and tall cards get different effective angles.
        Brush.linearGradient(
            colors = colorsFinal,
            start = Offset.Zero,
            end = Offset(
                x = (size.width * angleCos).toFloat(),
                y = (size.height * angleSin).toFloat()
            )
        )
    }
    // Modifier order matters here. The size is measured before clipping. The clip and background
    // share the 12 dp shape, so the fill is rounded. Padding comes after the border, so content is
    // inset inside it. Alpha is applied last, so it fades only the content and leaves the
    // background and border at full opacity.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .onSizeChanged { size = it }
            .clip(RoundedCornerShape(12.dp))
                .background(brush = gradientBrush)
                .border(
                    width = 0.5.dp,
                    brush = strokeGradient,
                    shape = RoundedCornerShape(12.dp)
                )

            .padding(12.dp)
            .alpha(alpha),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
/**
 * Circular refresh indicator for desktop. While isRefreshing is true it spins a fixed arc with an
 * arrow head. Otherwise it grows the arc from progress. Progress 0 shows only the background
 * circle, 0–0.5 grows the arc, and 0.5–1 fades in the arrow head.
 */
@Composable
fun DesktopRefreshIndicator(
    isRefreshing: Boolean,
    progress: Float,
    modifier: Modifier,
    size: Dp,
    indicatorColor: Color,
    backgroundColor: Color,
) {
    // The transition runs all the time, even when not refreshing. Its value is only read in the
    // refreshing branch.
    val infiniteTransition = rememberInfiniteTransition(label = "refresh rotation")
    // Linear 0→360 degrees every 1000 ms. It restarts rather than reversing, so the spin looks
    // continuous.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )

    // Smooths jumps in the incoming pull progress over 200 ms. All drawing in the pulling branch
    // reads this animated value, not the raw progress.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(200, easing = FastOutSlowInEasing),
        label = "progress"
    )

    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        // Fills the whole box at the caller's size, with a radius of half the shorter side.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawCircle(
                color  = backgroundColor,
                radius = this.size.minDimension / 2
            )
        }

        // The icon canvas stays at 28 dp no matter what size is passed, so a larger size only
        // enlarges the background disc.
        Canvas(modifier = Modifier.size(28.dp)) {
            val centerX = this.size.width / 2
            val centerY = this.size.height / 2
            // For the 28 dp canvas this gives a radius of 28 × 0.35 = 9.8 dp, leaving room for the
            // stroke and the arrow head inside the canvas.
            val radius = this.size.minDimension * 0.35f
            val strokeWidth = 2.5f.dp.toPx()
            val arrowHeadSize = 5.dp.toPx()
            val arrowHeadWidth = 4.dp.toPx()

            // isRefreshing takes priority, so any progress value is ignored while refreshing.
            if (isRefreshing) {
                // Refreshing state: full arc with arrow head spinning continuously
                withTransform({
                    rotate(rotation, Offset(centerX, centerY))
                }) {
                    // Starts at the top (-90°) and sweeps 270° clockwise, ending at the left point
                    // of the circle and leaving a quarter-circle gap.
                    drawArc(
                        color = indicatorColor,
                        startAngle = -90f,
                        sweepAngle = 270f,
                        useCenter = false,
                        topLeft = Offset(centerX - radius, centerY - radius),
                        size = Size(radius * 2, radius * 2),
                        style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                    )
                    // The arc ends at (centerX - radius, centerY), so the arrow head is placed
                    // there. Drawing it inside the same transform makes it spin with the arc.
                    drawArrowHead(this, indicatorColor, arrowHeadSize, arrowHeadWidth, centerX - radius, centerY)
                }
            } else {
                // At exactly zero progress nothing is drawn on this canvas, which leaves just the
                // background circle.
                if (animatedProgress > 0f) {
                    // Pulling state: rotation follows the progress
                    withTransform({
                        // The rotation follows progress linearly, and progress 1 gives one full
                        // turn. The rotation is not clamped, so values above 1 keep turning.
                        rotate(animatedProgress * 360f, Offset(centerX, centerY))
                    }) {
                        // Example: progress 0.25 gives a sweep of (0.25 / 0.5) × 270 = 135°. At
                        // 0.5 the arc reaches the full 270° used by the other branch, so there is
                        // no jump when switching branches.
                        if (animatedProgress < 0.5f) {
                            // First 0.5 progress: draw progressive arc
                            val sweep = (animatedProgress / 0.5f) * 270f
                            drawArc(
                                color = indicatorColor,
                                startAngle = -90f,
                                sweepAngle = sweep,
                                useCenter = false,
                                topLeft = Offset(centerX - radius, centerY - radius),
                                size = Size(radius * 2, radius * 2),
                                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                            )
                        } else {
                            // >= 0.5f: full arc, arrow head fading in
                            drawArc(
                                color = indicatorColor,
                                startAngle = -90f,
                                sweepAngle = 270f,
                                useCenter = false,
                                topLeft = Offset(centerX - radius, centerY - radius),
                                size = Size(radius * 2, radius * 2),
                                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                            )
                            // Example: progress 0.75 gives 0.5 alpha. The clamp keeps alpha at 1
                            // when progress goes above 1.
                            val headProgress = ((animatedProgress - 0.5f) / 0.5f).coerceIn(0f, 1f)
                            // The head is placed at the same arc end point as in the refreshing
                            // branch, so the finished pull state looks like the spinning state.
                            drawArrowHead(this, indicatorColor, arrowHeadSize, arrowHeadWidth, centerX - radius, centerY, alpha = headProgress)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a filled triangle on the given DrawScope. Because it draws on the scope it receives, a
 * scope with a rotation applied rotates the triangle too. The apex sits arrowHeadSize above the
 * start point, and the base sits 0.3 × arrowHeadSize below it and spans twice arrowHeadWidth.
 */
private fun drawArrowHead(
    drawScope: DrawScope,
    color: Color,
    arrowHeadSize: Float,
    arrowHeadWidth: Float,
    startX: Float,
    startY: Float,
    alpha: Float = 1f
) {
    val path = Path().apply {
        moveTo(startX, startY - arrowHeadSize)
        lineTo(startX - arrowHeadWidth, startY + arrowHeadSize * 0.3f)
        lineTo(startX + arrowHeadWidth, startY + arrowHeadSize * 0.3f)
        close()
    }
    // The alpha argument replaces the color's own alpha instead of multiplying it, so a
    // translucent indicatorColor becomes opaque at alpha 1.
    drawScope.drawPath(path, color = color.copy(alpha = alpha))
}
/**
 * Draws a thin rounded border behind the content as four gradient edges plus four solid corner
 * arcs. The colors are placed so that each corner matches the edge ends next to it. Top-left and
 * bottom-right are firstColor, and top-right and bottom-left are secondColor. To match, the top
 * and left edges run first→second, and the bottom and right edges run second→first.
 */
fun Modifier.creditSystemBorder(
    firstColor: Color,
    secondColor: Color,
    roundedCornerDp: Dp
) = this.drawBehind {
    // The stroke is centered on a path that lies on the bounds, so half its width falls outside
    // the measured size.
    val strokeWidth = 0.5f.dp.toPx()
    val cornerRadius = roundedCornerDp.toPx()

    val width = size.width
    val height = size.height

    // The inner x and y values are where the straight edges stop. For example, width 100 px with a
    // 12 px radius gives edges from 12 to 88. The same x value ends both the top and bottom edges,
    // and the same y value ends both side edges.
    val innerTR_x = width - cornerRadius
    val innerBR_y = height - cornerRadius

    // Each corner arc sits in a diameter-sized square touching two sides. With the example above,
    // the right-hand squares span x 76..100.
    val diameter = cornerRadius * 2
    val outerTR_x = width - diameter // This is the X start for both outer corners
    val outerBR_y = height - diameter // This is the Y start for both outer corners

    drawPath(
        path = Path().apply {
            moveTo(cornerRadius, 0f)
            lineTo(innerTR_x, 0f)
        },
        brush = Brush.horizontalGradient(
            colors = listOf(firstColor, secondColor),
            startX = 0f,
            endX = width
        ),
        style = Stroke(width = strokeWidth)
    )

    drawPath(
        path = Path().apply {
            moveTo(cornerRadius, height)
            lineTo(innerTR_x, height)
        },
        brush = Brush.horizontalGradient(
            colors = listOf(secondColor, firstColor),
            startX = 0f,
            endX = width
        ),
        style = Stroke(width = strokeWidth)
    )

    drawPath(
        path = Path().apply {
            moveTo(0f, cornerRadius)
            lineTo(0f, innerBR_y)
        },
        brush = Brush.verticalGradient(
            colors = listOf(firstColor, secondColor),
            startY = 0f,
            endY = height
        ),
        style = Stroke(width = strokeWidth)
    )

    drawPath(
        path = Path().apply {
            moveTo(width, cornerRadius)
            lineTo(width, innerBR_y)
        },
        brush = Brush.verticalGradient(
            colors = listOf(secondColor, firstColor),
            startY = 0f,
            endY = height
        ),
        style = Stroke(width = strokeWidth)
    )

    // Top-right arc: starts at -90° (the top of its square) and sweeps to 0°, linking the top edge
    // to the right edge.
    drawPath(
        path = Path().apply {
            addArc(
                Rect(
                    left = outerTR_x,
                    top = 0f,
                    right = width,
                    bottom = diameter
                ),
                startAngleDegrees = -90f,
                sweepAngleDegrees = 90f
            )
        },
        color = secondColor,
        style = Stroke(width = strokeWidth)
    )

    // Bottom-left arc: sweeps from 90° (bottom) to 180° (left), linking the bottom edge to the
    // left edge.
    drawPath(
        path = Path().apply {
            addArc(
                Rect(
                    left = 0f,
                    top = outerBR_y,
                    right = diameter,
                    bottom = height
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 90f
            )
        },
        color = secondColor,
        style = Stroke(width = strokeWidth)
    )

    // Top-left arc: sweeps from 180° to 270°, linking the left edge to the top edge.
    drawPath(
        path = Path().apply {
            addArc(
                Rect(
                    left = 0f,
                    top = 0f,
                    right = diameter,
                    bottom = diameter
                ),
                startAngleDegrees = 180f,
                sweepAngleDegrees = 90f
            )
        },
        color = firstColor,
        style = Stroke(width = strokeWidth)
    )

    // Bottom-right arc: sweeps from 0° to 90°, linking the right edge to the bottom edge.
    drawPath(
        path = Path().apply {
            addArc(
                Rect(
                    left = outerTR_x,
                    top = outerBR_y,
                    right = width,
                    bottom = height
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = 90f
            )
        },
        color = firstColor,
        style = Stroke(width = strokeWidth)
    )
}

/**
 * Formats epoch milliseconds in the device's current time zone as year-month-day with a 12-hour
 * clock. Example: 0 ms viewed in UTC gives "1970-01-01 12:00am". The same timestamp prints
 * differently on devices in other zones.
 */
@OptIn(ExperimentalTime::class)
fun formatTimestampForCreditSystem(timestamp: Long): String
{
    val instant = Instant.fromEpochMilliseconds(timestamp)
    val localDateTime = instant.toLocalDateTime(TimeZone.currentSystemDefault())

    val year = localDateTime.date.year
    // The month and day are zero-padded to two digits. The year is not padded, and the hour is not
    // padded either, so 21:05 gives "9:05pm".
    val month = localDateTime.date.month.number.toString().padStart(2, '0')
    val day = localDateTime.date.day.toString().padStart(2, '0')
    val h = localDateTime.hour
    val amPm = if (h < 12) "am" else "pm"
    // Hour 0 and hour 12 both map to 12. Hour 0 stays "am" and hour 12 becomes "pm" because of the
    // h < 12 test above.
    val hour12 = ((h % 12).let { if (it == 0) 12 else it })
    val minute = localDateTime.minute.toString().padStart(2, '0')

    return "$year-$month-$day $hour12:$minute$amPm"
}

/**
 * Routes to one of six TierViewModel loaders based on which tab is shown and which tier is picked.
 * selectedRange is passed as the first argument, and the second argument is always 10.
 */
fun loadDataForFanClub (isShowingInvitation : Boolean,  tierViewModel : TierViewModel,  selectedTier : Int, selectedRange : Int)
{
    if (isShowingInvitation)
    {
        // Only 1 and 2 are matched explicitly. Any other value, including 0 or an out-of-range
        // tier, loads tier three.
        when(selectedTier)
        {
            1 -> tierViewModel.retrieveTierOneInvitationHistoryRecords(selectedRange, 10)
            2 -> tierViewModel.retrieveTierTwoInvitationHistoryRecords(selectedRange, 10)
            else -> tierViewModel.retrieveTierThreeInvitationHistoryRecords(selectedRange, 10)
        }
    }
    else
    {
        when(selectedTier)
        {
            1 -> tierViewModel.retrieveTierOneEarningsHistoryRecords(selectedRange, 10)
            2 -> tierViewModel.retrieveTierTwoEarningsHistoryRecords(selectedRange, 10)
            else -> tierViewModel.retrieveTierThreeEarningsHistoryRecords(selectedRange, 10)
        }
    }
}
/**
 * Picks a theme-specific drawable for a credit-history row. Matching is exact and case-sensitive,
 * and any unrecognized category falls back to the default icon.
 */
fun identifyingCreditHistoryIcon(
    isDarkTheme : Boolean,
    pointHistoryCategory: String,
    referralTier:  String?
): DrawableResource
{
    return when(pointHistoryCategory)
    {
        "REDEMPTION_TRIAL" ->
        {
            if (isDarkTheme) Res.drawable.points_icon_dark else Res.drawable.points_icon_light
        }

        "INITIALIZER" ->
        {
            if (isDarkTheme) Res.drawable.points_icon_dark else Res.drawable.points_icon_light
        }
        "REF_PURCHASE_BONUS" ->
        {
            // For referral categories a null or unrecognized referralTier falls back to the
            // tier-three icon, just as "T3" would.
            when(referralTier)
            {
                "T1" ->
                {
                    if (isDarkTheme) Res.drawable.refTierOneIconDark else Res.drawable.refTierOneIcon
                }
                "T2" ->
                {
                    if (isDarkTheme) Res.drawable.refTierTwoIconDark else Res.drawable.refTierTwoIcon
                }
                else ->
                {
                    if (isDarkTheme) Res.drawable.refTierThreeIconDark else Res.drawable.refTierThreeIcon
                }
            }
        }
        "REF_APPLY" ->
        {
            if (isDarkTheme) Res.drawable.redemption_trial_icon_dark else Res.drawable.redemption_trial_icon
        }
        "REF_INVITE" ->
        {
            when(referralTier)
            {
                "T1" ->
                {
                    if (isDarkTheme) Res.drawable.refTierOneIconDark else Res.drawable.refTierOneIcon
                }
                "T2" ->
                {
                    if (isDarkTheme) Res.drawable.refTierTwoIconDark else Res.drawable.refTierTwoIcon
                }
                else ->
                {
                    if (isDarkTheme) Res.drawable.refTierThreeIconDark else Res.drawable.refTierThreeIcon
                }
            }
        }
        "VIP_PURCHASE" ->
        {
            if (isDarkTheme) Res.drawable.points_icon_dark else Res.drawable.points_icon_light
        }
        "SVIP_PURCHASE" ->
        {
            if (isDarkTheme) Res.drawable.svip_icon_dark else Res.drawable.svip_icon
        }
        else ->
        {
            if (isDarkTheme) Res.drawable.default_icon_dark else Res.drawable.default_icon_light
        }
    }
}

/**
 * Returns the display title for a history row. Only REDEMPTION_TRIAL uses the caller's title. The
 * other listed categories use localized strings for currentLocale, and any unknown category gets
 * the email-binding title.
 */
fun identifyingCreditHistoryTitle(
    pointHistoryCategory: String,
    currentLocale: String,
    title: String
): String
{
    return when(pointHistoryCategory)
    {
        "REDEMPTION_TRIAL" -> title
        "INITIALIZER" -> Strings.creditPointMigrationTitle(currentLocale)
        "REF_PURCHASE_BONUS" -> Strings.credHistoryRefPurchase(currentLocale)
        "REF_APPLY" -> Strings.credHistoryRefApply(currentLocale)
        "REF_INVITE" ->  Strings.credHistoryRefInvite(currentLocale)
        "VIP_PURCHASE" ->  Strings.credHistoryVIPSubscription(currentLocale)
        "SVIP_PURCHASE" ->  Strings.credHistorySVIPSubscription(currentLocale)
        else -> Strings.credHistoryEmailBinding(currentLocale)
    }
}

/**
 * Returns the display description for a row. The caller's description is passed through for the
 * purchase, invite and subscription categories. The others use localized strings, and unknown
 * categories get the email-binding description, matching the title fallback above.
 */
fun identifyingCreditHistoryDescription(
    pointHistoryCategory: String,
    currentLocale: String,
    description: String
): String
{
    return when(pointHistoryCategory)
    {
        "REDEMPTION_TRIAL" -> Strings.credDescHistoryRedemptionTrial(currentLocale)
        "INITIALIZER" -> Strings.creditPointMigrationContent(currentLocale)
        "REF_PURCHASE_BONUS" -> description
        "REF_APPLY" -> Strings.credDescHistoryRefInvite(currentLocale)
        "REF_INVITE" ->  description
        "VIP_PURCHASE" ->  description
        "SVIP_PURCHASE" ->  description
        else ->  Strings.credDescHistoryEmailBinding(currentLocale)
    }
}


/**
 * Only positive values get an explicit "+". Negative values keep the minus sign from toString, and
 * zero shows as "0". For example, 5 gives "+5" and -3 gives "-3".
 */
fun identifyingPointAddition(relatedPoints : Long): String = if (relatedPoints > 0) "+${relatedPoints}" else "${relatedPoints}"
