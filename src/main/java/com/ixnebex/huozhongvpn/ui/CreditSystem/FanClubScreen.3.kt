/*
 * Builds the credits section of the fan club screen out of Compose pieces: a points card, a
 * sideways-scrolling row of tier cards, category filter chips and an expandable perks list.
 * CreditsCard and every TierCard collect the same FanClubViewModel.tierMetrics flow, so one
 * emission redraws all of them. While that flow is null they show gray placeholder blocks or
 * fallback numbers. Category selection is not stored here: BenefitsCategory reads the set it is
 * handed and reports each change through setBenefitsCategory. Nearly every size is divided by
 * scaleFactor, so a scaleFactor of 2f turns a 20dp padding into 10dp.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.DrawableResources
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ui.theme.*
import com.ixnebex.huozhongvpn.ui.scaledTextSize

/**
 * Shows the total points and today's change from tierMetrics. Until the flow holds a value, each
 * spot renders a gray block of about the text's size instead. The root Row applies the caller's
 * modifier first, then the card's own padding, shadow, clip and gradient, then an inner 20dp
 * padding, so any padding the caller adds lands outside the card.
 */
@Composable
fun CreditsCard(
    model: FanClubViewModel,
    modifier : Modifier = Modifier,
    isDarkMode: Boolean,
    language: String,
    scaleFactor: Float = 1.0f,
    pointCoroutine: Int = 0,
) {
    // Collected as Compose state, so every emission recomposes the card. Null means no metrics
    // have arrived, and it selects both placeholder branches below.
    val tierMetric by model.tierMetrics.collectAsState()
    // Read only to drive the placeholder alpha below; the numbers shown do not depend on it.
    val isLoading by model.redeemLoading.collectAsState()

    // Placeholder opacity eases over 400 ms toward 0.6 while a redeem is loading and back to 0.1
    // otherwise. Once tierMetric is non-null, nothing reads this value.
    val animatedAlpha by animateFloatAsState(
        targetValue = if (isLoading) 0.6f else 0.1f,
        animationSpec = tween(durationMillis = 400),
        label = "Credits Card Alpha"
    )

    // Top and side padding stay at a fixed 60dp, while the bottom padding, shadow and corners
    // scale. With scaleFactor 2 the card keeps 60dp margins but gets a 10dp bottom gap and 10dp
    // corners. In light mode both gradient stops are SecondaryLightGreen, giving a flat fill; dark
    // mode fades from SecondaryDarkGreen down to it. Shadow comes before clip so it is drawn
    // around the rounded shape rather than cut away.
    Row(
        modifier = modifier
            .then(
                Modifier
                    .padding(top = 60.dp, start = 60.dp, end = 60.dp, bottom = 20.dp / scaleFactor)
                    .shadow(
                        elevation = 10.dp / scaleFactor,
                        shape = RoundedCornerShape(20.dp / scaleFactor),
                        ambientColor = if (!isDarkMode) Color.Black else Color.White,
                        spotColor = if (!isDarkMode) Color.Black else Color.White,
                    )
                    .clip(RoundedCornerShape(20.dp / scaleFactor))
                    .background(Brush.verticalGradient(listOf(
                        if (!isDarkMode) SecondaryLightGreen else SecondaryDarkGreen, SecondaryLightGreen
                    )))
                    .fillMaxWidth()
            )
            .padding(20.dp / scaleFactor),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A Box stacks its children in order, so the CreditsBackground icon declared after the
        // Column is drawn over the text, pinned to the bottom-right corner.
        Box(modifier = Modifier.fillMaxWidth()) {

            Column(modifier = Modifier.fillMaxWidth()) {
                // Children align to the top, so the smaller label beside the big number needs its
                // own offset to line up.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // Placeholder branch: a single 140x40 gray block stands in for both the large
                    // total and its label.
                    if(tierMetric == null) {
                        Box(
                            modifier = Modifier
                                .width(140.dp / scaleFactor)
                                .height(40.dp / scaleFactor)
                                .background(
                                    color = Color.Gray.copy(alpha = animatedAlpha),
                                    shape = RoundedCornerShape(4.dp),
                                )
                        )
                    } else {
                        // The safe call cannot yield null here, because this branch only runs
                        // after the null check. The value is shown through plain string
                        // interpolation, with no digit grouping.
                        Text(
                            modifier = Modifier,
                            text = "${tierMetric?.totalPoints}",
                            color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                            style = TextStyle(fontFamily = getFontForLocale(language), fontWeight = FontWeight.W500, fontSize = 32.sp / scaleFactor)
                        )

                        Spacer(modifier = Modifier.width(4.dp / scaleFactor))

                        // Pushed 6dp (scaled) down so it sits lower beside the 32sp total, since
                        // the Row aligns children to their tops.
                        Text(
                            modifier = Modifier.offset(y = 6.dp / scaleFactor),
                            text = Strings.totalCredits(language = language),
                            color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                            style = TextStyle(fontFamily = getFontForLocale(language), fontWeight = FontWeight.W400, fontSize = 14.sp / scaleFactor)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp / scaleFactor))

                // This caption is drawn whether or not tierMetric is set.
                Text(
                    modifier = Modifier,
                    text = Strings.creditMetrics(language = language),
                    color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                    style = TextStyle(fontFamily = getFontForLocale(language), fontWeight = FontWeight.W500, fontSize = 16.sp / scaleFactor)
                )

                Spacer(modifier = Modifier.height(8.dp / scaleFactor))

                Row(modifier = Modifier.Companion.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

                    // The 74x20 placeholder stands in for the whole "today" line.
                    if (tierMetric == null) {
                        Box(
                            modifier = Modifier
                                .width(74.dp / scaleFactor)
                                .height(20.dp / scaleFactor)
                                .background(
                                    color = Color.Gray.copy(alpha = animatedAlpha),
                                    shape = RoundedCornerShape(4.dp),
                                )
                        )
                    } else {
                        // Only a strictly positive todayPoints takes the first color. Zero and
                        // negative values share the second color, so a day with 0 points looks the
                        // same as a drop.
                        val color = when {
                            tierMetric!!.todayPoints > 0 -> Color(0xFF71CB02)
                            else -> Color(0xFFFF8C00)
                        }

                        // The same positive test picks the up or the down drawable. It is a static
                        // painter drawn by the Icon below.
                        val lottieAnimationToday = when {
                            tierMetric!!.todayPoints > 0 -> painterResource(DrawableResources.app_lottie.up)
                            else -> painterResource(DrawableResources.app_lottie.down)
                        }
                        Text(
                            modifier = Modifier,
                            text = Strings.today(language = language),
                            color = color,
                            style = TextStyle(
                                fontFamily = getFontForLocale(language),
                                fontWeight = FontWeight.W500,
                                fontSize = 16.sp / scaleFactor
                            )
                        )

                        Spacer(modifier = Modifier.width(4.dp / scaleFactor))


                        // Shows the signed todayPoints as given, so a drop prints with its minus
                        // sign.
                        Text(
                            modifier = Modifier,
                            text = "${tierMetric!!.todayPoints}",
                            color = color,
                            style = TextStyle(
                                fontFamily = getFontForLocale(language),
                                fontWeight = FontWeight.W500,
                                fontSize = 16.sp / scaleFactor
                            )
                        )

                        Spacer(modifier = Modifier.width(4.dp / scaleFactor))

                        // Tint Unspecified keeps the drawable's own colors instead of recoloring
                        // it with the content color.
                        Icon(
                            modifier = Modifier.size(18.dp / scaleFactor),
                            painter = lottieAnimationToday,
                            contentDescription = "Increase",
                            tint = Color.Unspecified,
                        )
                    }
                }
            }

            // A 75dp badge in the Box's bottom-right corner, nudged 3dp (scaled) down; the x
            // offset is zero at any scale.
            Icon(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(75.dp / scaleFactor)
                    .offset(x = 0.dp / scaleFactor, y = 3.dp / scaleFactor),
                painter = painterResource(DrawableResources.app_lottie.CreditsBackground),
                contentDescription = "Increase",
                tint = Color.Unspecified,
            )
        }
    }
}

/**
 * Emits three siblings straight into the caller's layout: a header card, a spacer and a LazyRow of
 * tier cards. The caller's parent therefore decides how they stack, and a Column stacks them
 * vertically. The header Row has a fixed 110dp (scaled) height with its title centered vertically.
 */
@Composable
fun TierListCard(
    model: FanClubViewModel,
    modifier: Modifier = Modifier,
    language: String,
    isDarkMode: Boolean,
    scaleFactor: Float = 1.0f,
    tiersCoroutine: List<TierDefinition>
) {
    Row(
        modifier = modifier
            .then(
                Modifier
                    .padding(top = 20.dp / scaleFactor, start = 20.dp / scaleFactor, end = 20.dp / scaleFactor)
                    .height(110.dp / scaleFactor)
                    .shadow(
                        elevation = 5.dp / scaleFactor,
                        shape = RoundedCornerShape(20.dp / scaleFactor),
                        ambientColor = if (!isDarkMode) Color.Black else Color.White,
                        spotColor = if (!isDarkMode) Color.Black else Color.White,
                    )
                    .clip(RoundedCornerShape(20.dp / scaleFactor))
                    .background(Brush.verticalGradient(listOf(
                        if (!isDarkMode) SecondaryLightGreen else SecondaryDarkGreen, SecondaryLightGreen
                    )))
                    .fillMaxWidth()
            )
            .padding(20.dp / scaleFactor),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier,
            text = Strings.tierDetail(language = language),
            color = if (isDarkMode) WhiteA else TextLightPrim,
            style = TextStyle(
                fontFamily = getFontForLocale(language),
                fontWeight = FontWeight.W700,
                fontSize = 18.sp.scaledTextSize(scaleFactor)
            )
        )
    }

    Spacer(modifier = Modifier.height(12.dp / scaleFactor))

    // Prints the filtered list and then the full list to standard output on every composition of
    // this function.
    println("TIER_LIST: ${tiersCoroutine.filter { it.tier != "SYSTEM" }}")
    println("TIER_LIST: ${tiersCoroutine}")
    // The fixed 240dp (scaled) height bounds the tier cards, which stretch to it through
    // fillMaxHeight.
    LazyRow(
        modifier = Modifier
            .padding(horizontal = 20.dp / scaleFactor, vertical = 10.dp / scaleFactor)
            .height(240.dp / scaleFactor)) {

        // Only tiers named exactly "SYSTEM" are dropped; the match is case-sensitive, so "system"
        // would still show. Items have no key, so each TierCard's remembered expand state belongs
        // to its position in the list, not to a particular tier. index receives the lowercased
        // tier name, and TierCard parses it as a number only when metrics are missing.
        itemsIndexed(items = tiersCoroutine.filter { it.tier != "SYSTEM" }) { _, item ->
            TierCard(
                model = model,
                item = item,
                language = language,
                scaleFactor = scaleFactor,
                index = item.tier.lowercase(),
                isDarkMode = isDarkMode
            )
        }
    }
}

/**
 * Renders one tier as a clickable gradient card showing the tier name and its entry threshold.
 * Tapping the card toggles showTierCard, which reveals a progress arc of the user's points within
 * this tier, a count, a divider and, when the tier has effects, a RecommendedFeaturesCard. The
 * card collects tierMetrics itself, so every card recomposes whenever the metrics change.
 */
@Composable
fun TierCard(
    model: FanClubViewModel,
    item: TierDefinition,
    index: String,
    language: String,
    isDarkMode: Boolean,
    scaleFactor: Float = 1.0f,
) {
    val tierMetric by model.tierMetrics.collectAsState()

    // Held with remember, not rememberSaveable, so each card starts collapsed and loses its
    // expanded state when its lazy item leaves composition.
    var showTierCard by remember { mutableStateOf(false) }

    // The two colors form the progress stroke's gradient; arcTrack is the translucent track drawn
    // beneath it.
    val softMint      = Color(0xFF6DD3C7)
    val softMintDeep  = Color(0xFF53BDB1)
    val arcTrack = WhiteA.copy(0.20f)

    // Shadow precedes clip, so the black shadow falls outside the rounded corners. The clickable
    // comes after clip and background, so the whole rounded card is the tap target.
    Box(
        modifier = Modifier
            .padding(horizontal = 10.dp / scaleFactor)
            .fillMaxHeight()
            .fillMaxWidth(0.30f)
            .then(
                Modifier
                    .shadow(
                        elevation = 15.dp / scaleFactor,
                        shape = RoundedCornerShape(20.dp / scaleFactor),
                        ambientColor = Color.Black,
                        spotColor = Color.Black
                    )
                    .clip(RoundedCornerShape(20.dp / scaleFactor))
                    .background(brush = Brush.verticalGradient(listOf(GreenA, GreenB)))
                    .fillMaxSize().clickable {
                        showTierCard = !showTierCard
                    }
            ),
        ) {

        // Declared first, so the badge is drawn beneath the Column and the expanded content that
        // follow it in the Box.
        Icon(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .size(64.dp / scaleFactor),
            painter = painterResource(DrawableResources.app_lottie.TierBadge),
            contentDescription = "Increase",
            tint = Color.Unspecified,
        )

        Column(modifier = Modifier
            .padding(
                top = 20.dp / scaleFactor,
                start = 20.dp / scaleFactor,
                end = 20.dp / scaleFactor,
                bottom = 20.dp / scaleFactor
            )) {
            // Shows the tier string exactly as it arrives, not a localized name.
            Text(
                modifier = Modifier,
                text = item.tier,
                color = Color.White,
                style = TextStyle(
                    fontFamily = UrbanistBlack,
                    fontWeight = FontWeight.W700,
                    fontSize = 10.sp.scaledTextSize(scaleFactor)
                )
            )

            Spacer(modifier = Modifier.height(4.dp / scaleFactor))

            // The threshold shown is minPoints plus one, so a tier with minPoints 100 reads as 101
            // credits.
            Text(
                modifier = Modifier,
                text = Strings.credits(
                    credits = item.minPoints + 1,
                    language = language
                ),
                color = Color.Gray,
                style = TextStyle(
                    fontFamily = getFontForLocale(language),
                    fontWeight = FontWeight.W900,
                    fontSize = 14.sp.scaledTextSize(scaleFactor)
                )
            )

            Spacer(modifier = Modifier.height(10.dp / scaleFactor))

            Column(modifier = Modifier.fillMaxWidth()) {

                Box(modifier = Modifier.fillMaxWidth()) {
                    // Its constraints are not read. It acts as the aligning parent for the Image
                    // and the Text below, which call align inside its scope.
                    BoxWithConstraints(Modifier.fillMaxSize()) {
                        // The arc, image and count exist only while the card is expanded.
                        // Collapsing removes them, and reopening composes CircularProgress afresh.
                        if(showTierCard) {
                            // arcHeight is the arc's diameter and also the base for the centered
                            // image, which is half as tall: 150dp at scale 1 gives a 75dp image.
                            val arcHeight = 150.dp / scaleFactor

                            // current is the points earned inside this tier: totalPoints minus
                            // minPoints. The one exception is a total already past maxPoints with
                            // no points today, which shows maxPoints. For example, with minPoints
                            // 100 and maxPoints 500, a total of 300 gives 200 of 400, half the
                            // arc. A total of 600 with todayPoints 0 gives 500 of 400, which
                            // CircularProgress clamps to a full arc. Without metrics, current
                            // comes from parsing index, and a non-numeric tier name yields 0.
                            CircularProgress(
                                current = if(tierMetric != null) { if (tierMetric!!.totalPoints > item.maxPoints && tierMetric!!.todayPoints == 0L) item.maxPoints else tierMetric!!.totalPoints - item.minPoints}else {index.toLongOrNull() ?: 0L},
                                total = (item.maxPoints - item.minPoints),
                                currentTier = item.tier,
                                arcStyle = ProgressArcStyle(
                                    size = arcHeight,
                                    sweepAngle = 270f,
                                    progressWidth = 12.dp / scaleFactor,
                                    startAngleAdjustment = -135f,
                                    gradientColors = listOf(softMint, softMintDeep),
                                    backgroundColorArc = arcTrack
                                )
                            )

                            // Centered on the arc and shifted 16dp (scaled) down, at half the
                            // arc's height.
                            Image(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .height(arcHeight / 2f)
                                    .offset(y = 16.dp / scaleFactor),
                                painter = DrawableResources.app_images.TierMetrics,
                                contentDescription = "CozyVerse",
                            )

                            // Repeats the arc's current expression, then a slash, then the tier
                            // span, one per line, which is why maxLines is 3. Unlike the arc, this
                            // figure is not clamped. A total of 50 in a tier starting at 100
                            // prints -50 over the span while the arc stays empty.
                            Text(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter).offset(y = (-55).dp / scaleFactor),
                                text = "${if(tierMetric != null) { if (tierMetric!!.totalPoints > item.maxPoints && tierMetric!!.todayPoints == 0L) item.maxPoints else tierMetric!!.totalPoints - item.minPoints }else {index.toLongOrNull() ?: 0L}}\n/\n${(item.maxPoints - item.minPoints)}",
                                color = WhiteA,
                                textAlign = TextAlign.Center,
                                maxLines = 3,
                                style = TextStyle(
                                    fontFamily = getFontForLocale(language),
                                    fontWeight = FontWeight.W500,
                                    fontSize = 10.sp.scaledTextSize(scaleFactor)
                                )
                            )
                        }
                    }
                }
            }
        }

        // The divider and the features card are aligned to the outer Box's right edge, so they
        // overlay the right side of the card instead of widening it.
        if(showTierCard) {
            VerticalDivider(
                modifier = Modifier
                    .padding(horizontal = 10.dp / scaleFactor)
                    .height(150.dp / scaleFactor)
                    .width(4.dp / scaleFactor)
                    .align(Alignment.CenterEnd),
                color = WhiteA.copy(0.6f),
                thickness = 1.dp / scaleFactor,
            )

            // With null effects, no features card is drawn at all.
            if(item.effects != null) {
                RecommendedFeaturesCard(
                    modifier = Modifier
                        .width(150.dp / scaleFactor)
                        .height(180.dp / scaleFactor)
                        .align(alignment = Alignment.CenterEnd),
                    language = language,
                    scaleFactor = scaleFactor,
                    isDarkMode = isDarkMode,
                    effects = item.effects
                )
            }
        }
    }

    Spacer(modifier = Modifier.width(20.dp / scaleFactor))
}

/**
 * Draws a stroked track arc and a gradient progress arc on a Canvas. Both start at 135 degrees
 * plus startAngleAdjustment; Compose measures angles clockwise from three o'clock, so TierCard's
 * -135 starts both arcs at three o'clock. The track always sweeps 270 degrees, while the progress
 * sweep is arcStyle.sweepAngle (at least 10) times the animated fraction. Both arcs are drawn in a
 * square of arcStyle.size centered on the canvas.
 */
@Composable
fun CircularProgress(
    current: Long,
    total: Long,
    currentTier: String,
    modifier: Modifier = Modifier,
    animationDuration: Int = 1500, // ms
    arcStyle: ProgressArcStyle = ProgressArcStyle()
) {
    // Clamp progress 0..1
    val target = remember(current, total) {
        // Returns 0 when total is zero or negative, which avoids dividing by it; otherwise it
        // clamps current/total into 0..1. A current of 300 with a total of 1000 gives 0.3. Keying
        // remember on both inputs recomputes the value only when one of them changes.
        if (total <= 0) 0f else (current.toFloat() / total.toFloat()).coerceIn(0f, 1f)
    }
    // Eases toward target over animationDuration ms. The first composition starts at the target
    // itself, so only later changes of target animate.
    val animatedProgress by animateFloatAsState(
        targetValue = target,
        animationSpec = tween(animationDuration, easing = FastOutSlowInEasing)
    )

    Canvas(modifier = modifier) {

        // topLeft is the offset that centers the square: a 200px-wide canvas with a 150px arc
        // leaves 25px on each side. The same offset is reused for the progress arc so the two
        // strokes overlap exactly.
        drawArc(
            color = arcStyle.backgroundColorArc,
            startAngle = 135f + arcStyle.startAngleAdjustment,
            sweepAngle = 270f,
            useCenter = false,
            style = Stroke(
                width = arcStyle.progressWidth.toPx(),
                cap = StrokeCap.Round
            ),
            topLeft = Offset(
                (size.width - arcStyle.size.toPx()) / 2,
                (size.height - arcStyle.size.toPx()) / 2
            ),
            size = Size(arcStyle.size.toPx(), arcStyle.size.toPx())
        )

        // With sweepAngle 270 and progress 0.3, the stroke covers 81 degrees. The floor of 10
        // applies to the full sweep, not to the drawn part, so progress 0 still gives a sweep of
        // 0.
        val angle = arcStyle.sweepAngle.coerceAtLeast(10f)
        // The gradient runs diagonally across the whole canvas, from its top-left to its
        // bottom-right corner, not across the arc's own square.
        drawArc(
            brush = Brush.linearGradient(
                colors = arcStyle.gradientColors,
                start = Offset.Zero,
                end = Offset(size.width, size.height)
            ),
            startAngle = 135f + arcStyle.startAngleAdjustment,
            sweepAngle = (angle * animatedProgress),
            useCenter = false,
            style = Stroke(
                width = arcStyle.progressWidth.toPx(),
                cap = StrokeCap.Round
            ),
            topLeft = Offset(
                (size.width - arcStyle.size.toPx()) / 2,
                (size.height - arcStyle.size.toPx()) / 2
            ),
            size = Size(arcStyle.size.toPx(), arcStyle.size.toPx())
        )
    }
}

/**
 * Shows two header cards, each followed by a chip row that lists every BenefitCategory label. Both
 * rows read the same benefitsCategory set, so toggling a chip in either row changes the selection
 * shown in both. The selection is hoisted: a chip shows as checked only after the caller stores
 * the set passed to setBenefitsCategory and recomposes with it. Like TierListCard, this function
 * emits its siblings straight into the caller's layout, and it applies the caller's modifier to
 * both header rows.
 */
@Composable
fun BenefitsCategory(
    modifier: Modifier = Modifier,
    language: String,
    isDarkMode: Boolean,
    scaleFactor: Float = 1.0f,
    benefitsCategory: Set<String>,
    setBenefitsCategory: (Set<String>) -> Unit
) {
    // Labels follow the enum's declaration order. Selection is matched by label string, so two
    // entries sharing a label would toggle together.
    val availableTags = BenefitCategory.entries.map { it.label }

    // Here the inner padding sits inside then, after the background, so it pads the title within
    // the card rather than around it.
    Row(
        modifier = modifier
            .then(
                Modifier
                    .padding(top = 20.dp / scaleFactor, start = 20.dp / scaleFactor, end = 20.dp / scaleFactor, bottom = 10.dp / scaleFactor)
                    .shadow(
                        elevation = 10.dp / scaleFactor,
                        shape = RoundedCornerShape(20.dp / scaleFactor),
                        ambientColor = if (!isDarkMode) Color.Black else Color.White,
                        spotColor = if (!isDarkMode) Color.Black else Color.White,
                    )
                    .clip(RoundedCornerShape(20.dp / scaleFactor))
                    .background(if (!isDarkMode) SecondaryLightGreen else SecondaryDarkGreen)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp / scaleFactor, vertical = 8.dp / scaleFactor)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            modifier = Modifier,
            text = Strings.benefitsCategory(language = language),
            color = if(isDarkMode) WhiteA else TextLightPrim,
            style = TextStyle(
                fontFamily = getFontForLocale(language),
                fontWeight = FontWeight.W700,
                fontSize = 18.sp.scaledTextSize(scaleFactor)
            )
        )
    }

    // Shadow, clip and background apply to the scrolling viewport itself, so the chips scroll
    // inside one rounded card.
    LazyRow(
        modifier = Modifier
            .padding(start = 20.dp / scaleFactor, end = 20.dp / scaleFactor, top = 10.dp / scaleFactor, bottom = 10.dp / scaleFactor)
            .shadow(
                elevation = 10.dp / scaleFactor,
                shape = RoundedCornerShape(20.dp / scaleFactor),
                ambientColor = if (!isDarkMode) Color.Black else Color.White,
                spotColor = if (!isDarkMode) Color.Black else Color.White,
            )
            .clip(RoundedCornerShape(20.dp / scaleFactor))
            .background(if (!isDarkMode) SecondaryLightGreen else SecondaryDarkGreen)
            .fillMaxWidth()
            .padding(vertical = 8.dp / scaleFactor, horizontal = 20.dp / scaleFactor)
    ) {

        // checked is recomputed from the passed set on every recomposition rather than kept as
        // local state.
        itemsIndexed(availableTags) { index, label ->
            val checked = label in benefitsCategory

            // Keying on checked throws away and rebuilds the chip's composition whenever its state
            // flips, so anything the chip remembers internally starts over.
            key(checked) {
                // onClick builds a new set, with the label removed when it is checked or added
                // when it is not, and leaves the passed set untouched. For example, with {A}
                // selected, tapping B sends {A, B}, and tapping A sends an empty set.
                FilterChip(
                    selected = checked,
                    onClick = {
                        setBenefitsCategory(if (checked) benefitsCategory - label else benefitsCategory + label)
                    },
                    label = { Text(
                        text = label,
                        color = if (checked) White else White,
                        style = TextStyle(
                            fontFamily = getFontForLocale(language),
                            fontWeight = FontWeight.W500,
                            fontSize = 10.sp.scaledTextSize(scaleFactor)
                        )
                    ) },
                    shape = RoundedCornerShape(50),
                    leadingIcon = {
                        if (checked) {
                            // Checked chips show Check3D and unchecked ones show Cross3D, so both
                            // states carry an icon.
                            Icon(
                                modifier = Modifier.size(20.dp / scaleFactor),
                                painter = painterResource(DrawableResources.app_lottie.Check3D),
                                contentDescription = "Increase",
                                tint = Color.Unspecified,
                            )
                        } else {
                            Icon(
                                modifier = Modifier.size(20.dp / scaleFactor),
                                painter = painterResource(DrawableResources.app_lottie.Cross3D),
                                contentDescription = "Increase",
                                tint = Color.Unspecified,
                            )
                        }
                    },
                    colors = FilterChipDefaults.filterChipColors(
                        containerColor = WhiteA.copy(0.1f),
                        labelColor = Color(0xFF111827),
                        selectedContainerColor = GreenB,
                        selectedLabelColor = White,
                        disabledContainerColor = WhiteA.copy(0.05f),
                        disabledSelectedContainerColor = LocalColors.current.GrayB.copy(.25f)
                    ),
                    border = BorderStroke(2.dp / scaleFactor, White),
                )

                // This spacer sits inside the key block, so it is rebuilt with the chip and keeps
                // it 20dp (scaled) from the next one.
                Spacer(Modifier.width(20.dp / scaleFactor))
            }
        }
    }

    // The second header reuses the caller's modifier and shows the getAllURLs string, with its
    // padding applied after the card's background.
    Row(
        modifier = modifier
            .then(
                Modifier
                    .padding(top = 10.dp / scaleFactor, start = 20.dp / scaleFactor, end = 20.dp / scaleFactor, bottom = 10.dp / scaleFactor)
                    .shadow(
                        elevation = 10.dp / scaleFactor,
                        shape = RoundedCornerShape(20.dp / scaleFactor),
                        ambientColor = if (!isDarkMode) Color.Black else Color.White,
                        spotColor = if (!isDarkMode) Color.Black else Color.White,
                    )
                    .clip(RoundedCornerShape(20.dp / scaleFactor))
                    .background(if (!isDarkMode) SecondaryLightGreen else SecondaryDarkGreen)
                    .fillMaxWidth()
            )
            .padding(20.dp / scaleFactor)
    ) {
        Text(
            modifier = Modifier,
            text = Strings.getAllURLs(language = language),
            color = if(isDarkMode) WhiteA else TextLightPrim,
            style = TextStyle(
                fontFamily = getFontForLocale(language),
                fontWeight = FontWeight.W700,
                fontSize = 18.sp.scaledTextSize(scaleFactor)
            )
        )
    }

    // Same chip row as above, bound to the same set and the same callback, so both rows always
    // show identical selections.
    LazyRow(
        modifier = Modifier
            .padding(start = 20.dp / scaleFactor, end = 20.dp / scaleFactor, top = 10.dp / scaleFactor, bottom = 10.dp / scaleFactor)
            .shadow(
                elevation = 10.dp / scaleFactor,
                shape = RoundedCornerShape(20.dp / scaleFactor),
                ambientColor = if (!isDarkMode) Color.Black else Color.White,
                spotColor = if (!isDarkMode) Color.Black else Color.White,
            )
            .clip(RoundedCornerShape(20.dp / scaleFactor))
            .background(if (!isDarkMode) SecondaryLightGreen else SecondaryDarkGreen)
            .fillMaxWidth()
            .padding(vertical = 8.dp / scaleFactor, horizontal = 20.dp / scaleFactor)
    ) {

        itemsIndexed(availableTags) { index, label ->
            val checked = label in benefitsCategory

            key(checked) {
                FilterChip(
                    selected = checked,
                    onClick = {
                        setBenefitsCategory(if (checked) benefitsCategory - label else benefitsCategory + label)
                    },
                    label = { Text(
                        text = label,
                        color = if (checked) White else White,
                        style = TextStyle(
                            fontFamily = getFontForLocale(language),
                            fontWeight = FontWeight.W500,
                            fontSize = 10.sp.scaledTextSize(scaleFactor)
                        )
                    ) },
                    shape = RoundedCornerShape(50),
                    leadingIcon = {
                        if (checked) {
                            Icon(
                                modifier = Modifier.size(20.dp / scaleFactor),
                                painter = painterResource(DrawableResources.app_lottie.Check3D),
                                contentDescription = "Increase",
                                tint = Color.Unspecified,
                            )
                        } else {
                            Icon(
                                modifier = Modifier.size(20.dp / scaleFactor),
                                painter = painterResource(DrawableResources.app_lottie.Cross3D),
                                contentDescription = "Increase",
                                tint = Color.Unspecified,
                            )
                        }
                    },
                    colors = FilterChipDefaults.filterChipColors(
                        containerColor = WhiteA.copy(0.1f),
                        labelColor = Color(0xFF111827),
                        selectedContainerColor = GreenB,
                        selectedLabelColor = White,
                        disabledContainerColor = WhiteA.copy(0.05f),
                        disabledSelectedContainerColor = LocalColors.current.GrayB.copy(.25f)
                    ),
                    border = BorderStroke(2.dp / scaleFactor, White),
                )

                Spacer(Modifier.width(20.dp / scaleFactor))
            }
        }
    }
}

/**
 * Shows a fixed-height panel with a Perks title and a scrolling list of five fixed BenefitsItem
 * entries. Their titles and descriptions come from Strings for the given language.
 */
@Composable
fun BenefitsList(
    modifier: Modifier = Modifier,
    language: String,
    isDarkMode: Boolean,
    scaleFactor: Float = 1.0f,
) {
    // The outer Row and the inner Column both set 600dp (scaled). The panel's height therefore
    // does not follow its content: expanding entries scroll within the list instead of growing the
    // panel.
    Row(
        modifier = modifier
            .then(
                Modifier
                    .padding(top = 20.dp / scaleFactor, bottom = 10.dp / scaleFactor)
                    .height(600.dp / scaleFactor)
                    .fillMaxWidth()
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.fillMaxWidth()
            .then(
                Modifier
                    .shadow(
                        elevation = 10.dp / scaleFactor,
                        shape = RoundedCornerShape(20.dp / scaleFactor),
                        ambientColor = if (!isDarkMode) Color.Black else Color.White,
                        spotColor = if (!isDarkMode) Color.Black else Color.White,
                    )
                    .height(600.dp / scaleFactor)
                    .clip(RoundedCornerShape(20.dp / scaleFactor))
                    .background(if (!isDarkMode) SecondaryLightGreen else SecondaryDarkGreen)
                    .fillMaxWidth()
            )) {

            Spacer(modifier = Modifier.height(20.dp / scaleFactor))

            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,) {
                Text(
                    modifier = Modifier.padding(start = 20.dp / scaleFactor),
                    text = Strings.Perks(language = language),
                    color = if(isDarkMode) WhiteA else TextLightPrim,
                    style = TextStyle(
                        fontFamily = getFontForLocale(language),
                        fontWeight = FontWeight.W700,
                        fontSize = 18.sp.scaledTextSize(scaleFactor)
                    )
                )
            }

            Spacer(Modifier.height(20.dp / scaleFactor))

            // The list's own height is fixed, so it scrolls whenever the entries, expanded or not,
            // are taller than it.
            LazyColumn(modifier = Modifier.fillMaxWidth().height(560.dp / scaleFactor)) {
                // All five entries sit in one item block, so the LazyColumn composes and measures
                // them together as a single item.
                item {
                    // Only this entry leaves isImage at false, so it alone shows the image row
                    // when expanded. The ids run 1, 5, 2, 3, 4 in display order.
                    BenefitsItem(
                        id = 1,
                        title = Strings.tierProgressTitle(language),
                        language = language,
                        scaleFactor = scaleFactor,
                        description = Strings.tierProgressDesc(language),
                        imagePainter = DrawableResources.app_images.benefitsCategory1
                    )

                    BenefitsItem(
                        id = 5,
                        title = Strings.benefitProgressTitle(language),
                        language = language,
                        scaleFactor = scaleFactor,
                        description = Strings.benefitProgressDesc(language),
                        imagePainter = DrawableResources.app_images.benefitsCategory1,
                        isImage = true
                    )

                    BenefitsItem(
                        id = 2,
                        title = Strings.benefitsItemTitle(language),
                        language = language,
                        scaleFactor = scaleFactor,
                        description = Strings.benefitsItemDesc(language),
                        imagePainter = DrawableResources.app_images.benefitsCategory1,
                        isImage = true
                    )

                    BenefitsItem(
                        id = 3,
                        title = Strings.tierDownProgressTitle(language),
                        language = language,
                        scaleFactor = scaleFactor,
                        description = Strings.tierDownProgressDesc(language),
                        imagePainter = DrawableResources.app_images.benefitsCategory1,
                        isImage = true
                    )

                    BenefitsItem(
                        id = 4,
                        title = Strings.SuddenTierDownTitle(language),
                        language = language,
                        scaleFactor = scaleFactor,
                        description = Strings.SuddenTierDownDesc(language),
                        imagePainter = DrawableResources.app_images.benefitsCategory1,
                        isImage = true
                    )
                }
            }
        }
    }
}

/**
 * A tappable 60dp title row with an arrow that turns 180 degrees when open, a 1dp white rule, and,
 * while expanded, a gray panel with the description. With isImage false, the panel also shows a
 * cropped image beside the title followed by " Benefits 1". With isImage true, it shows only the
 * description.
 */
@Composable
fun BenefitsItem(
    modifier: Modifier = Modifier,
    title: String,
    imagePainter: Painter? = null,
    description: String,
    language: String,
    scaleFactor: Float = 1.0f,
    id : Long,
    isImage: Boolean = false,
) {
    // Expand state is kept per entry and starts collapsed, so each entry opens and closes on its
    // own.
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // The whole row, spacers included, is the tap target for toggling.
        Row(modifier = Modifier.fillMaxWidth().height(60.dp / scaleFactor).clickable { expanded = !expanded }, verticalAlignment = Alignment.CenterVertically) {

            Spacer(Modifier.width(20.dp / scaleFactor))

            // weight(1f) gives the title the space left after the spacers and the icon. Long
            // titles are cut to one line with an ellipsis.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                color = White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    fontFamily = getFontForLocale(language),
                    fontWeight = FontWeight.W500,
                    fontSize = 14.sp.scaledTextSize(scaleFactor)
                )
            )

            Spacer(Modifier.width(20.dp / scaleFactor))

            // The rotation is applied in the graphics layer at draw time, so flipping the arrow
            // does not remeasure the row.
            Icon(
                modifier = Modifier.size(10.dp / scaleFactor).graphicsLayer { rotationZ = if (expanded) 180f else 0f },
                painter = painterResource(DrawableResources.app_lottie.Back3D),
                contentDescription = "Increase",
                tint = Color.Unspecified,
            )

            Spacer(Modifier.width(10.dp / scaleFactor))
        }

        // A 1dp (scaled) white rule under the title row, shown whether the entry is open or
        // closed.
        Box(modifier = Modifier.fillMaxWidth().background(White).height(1.dp / scaleFactor))

        if (expanded) {
            if (!isImage) {
                // Padding comes before background, so the gray rounded panel is inset 10dp
                // (scaled) from the entry's edges.
                Column(modifier = Modifier.fillMaxWidth().padding(10.dp / scaleFactor).background(GrayA, shape = RoundedCornerShape(6.dp / scaleFactor))) {
                    Row(modifier = Modifier.fillMaxWidth().height(60.dp / scaleFactor), verticalAlignment = Alignment.CenterVertically)
                    {

                        Spacer(Modifier.width(20.dp / scaleFactor))

                        // The cast throws when imagePainter is null, so an entry with isImage
                        // false must pass a painter. ContentScale.Crop fills the 140x60 box and
                        // cuts off whatever does not fit its aspect ratio.
                        Image(
                            modifier = Modifier.width(140.dp / scaleFactor).height(60.dp / scaleFactor),
                            painter = imagePainter as Painter,
                            contentDescription = "Benefits Item 1",
                            contentScale = ContentScale.Crop
                        )

                        Spacer(Modifier.width(20.dp / scaleFactor))

                        // No maxLines is set, so the ellipsis only applies once the text runs out
                        // of the row's 60dp height.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = title + " Benefits 1",
                            color = White,
                            overflow = TextOverflow.Ellipsis,
                            style = TextStyle(
                                fontFamily = getFontForLocale(language),
                                fontWeight = FontWeight.W500,
                                fontSize = 10.sp.scaledTextSize(scaleFactor)
                            )
                        )

                        Spacer(Modifier.width(20.dp / scaleFactor))

                    }

                    Spacer(Modifier.height(6.dp / scaleFactor))

                    Text(
                        modifier = Modifier.fillMaxWidth().padding(10.dp / scaleFactor),
                        text = description,
                        color = White,
                        style = TextStyle(
                            fontFamily = getFontForLocale(language),
                            fontWeight = FontWeight.W700,
                            fontSize = 12.sp.scaledTextSize(scaleFactor)
                        )
                    )

                    Spacer(Modifier.height(10.dp / scaleFactor))
                }
            } else {
                // Layout without the image: the same inset gray panel, holding the description
                // only.
                Column(modifier = Modifier.fillMaxWidth().padding(10.dp / scaleFactor).background(GrayA, shape = RoundedCornerShape(6.dp / scaleFactor))) {
                    Text(
                        modifier = Modifier.fillMaxWidth().padding(10.dp / scaleFactor),
                        text = description,
                        color = White,
                        style = TextStyle(
                            fontFamily = getFontForLocale(language),
                            fontWeight = FontWeight.W700,
                            fontSize = 12.sp.scaledTextSize(scaleFactor)
                        )
                    )

                    Spacer(Modifier.height(10.dp / scaleFactor))
                }
            }
        }
    }
}
