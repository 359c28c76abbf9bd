package com.ixnebex.huozhongvpn.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Screen scale read by every screen as a Float multiplier of its dp and sp sizes. Outside a
 * [ResponsiveProvider] it is 1.
 */
val LocalScaleFactor = compositionLocalOf { 1f }

/** Screen width in dp the layouts were drawn for; a screen this wide gets scale 1. */
private const val DESIGN_WIDTH_DP = 375f

/** Scale of a screen [screenWidthDp] wide: 375 dp gives 1, 450 dp gives 1.2. */
fun screenScaleFactor(screenWidthDp: Float): Float = screenWidthDp / DESIGN_WIDTH_DP

/** Provides [LocalScaleFactor] from the current screen width to [content]. */
@Composable
fun ResponsiveProvider(content: @Composable () -> Unit) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    CompositionLocalProvider(
        LocalScaleFactor provides screenScaleFactor(screenWidthDp.toFloat()),
        content = content
    )
}

/** [value] dp times [scale]. */
fun scaledDp(value: Int, scale: Float): Dp = (value * scale).dp

fun scaledDp(value: Float, scale: Float): Dp = (value * scale).dp

@JvmName("intScaledDp")
fun Int.scaledDp(scale: Float): Dp = (this * scale).dp

fun Modifier.scaledHeight(value: Int, scale: Float): Modifier = height((value * scale).dp)

fun Modifier.sizeScaled(value: Int, scale: Float): Modifier = size((value * scale).dp)

/** Same as [sizeScaled]: a square of [value] dp times [scale]. */
fun Modifier.squareScaled(value: Int, scale: Float): Modifier = size((value * scale).dp)

fun Modifier.scaledSize(value: Int, scale: Float): Modifier = size((value * scale).dp)

fun Modifier.scaledWidth(value: Int, scale: Float): Modifier = width((value * scale).dp)

fun Modifier.scaledPadding(value: Int, scale: Float): Modifier = padding((value * scale).dp)

fun Dp.scaled(scale: Float): Dp = this * scale

fun TextUnit.scaled(scale: Float): TextUnit = this * scale

fun TextUnit.scaledTextSize(scale: Float): TextUnit = this * scale

/** Scaled sizes in call form: each takes the base value, the scale and the modifier to extend. */
object LayoutModifiers {
    fun scaledDp(value: Int, scale: Float): Dp = (value * scale).dp

    /** A plain number, for callers that add `.dp` themselves. */
    fun scaledDp(value: Float, scale: Float): Float = value * scale

    fun scaledSize(value: Int, scale: Float, modifier: Modifier): Modifier = modifier.size((value * scale).dp)

    fun sizeModifier(value: Int, scale: Float, modifier: Modifier): Modifier = modifier.size((value * scale).dp)

    fun iconModifier(value: Int, scale: Float, modifier: Modifier): Modifier = modifier.size((value * scale).dp)

    fun scaledWidth(value: Int, scale: Float, modifier: Modifier): Modifier = modifier.width((value * scale).dp)

    /** A bar [height] dp times [scale] tall, as skeleton placeholders use. */
    fun scaledPadded(modifier: Modifier, height: Float, scale: Float): Modifier = modifier.height((height * scale).dp)

    /** Padding of [value] dp times [scale] on every side. */
    fun scaledPadding(value: Float, scale: Float, modifier: Modifier): Modifier = modifier.padding((value * scale).dp)

    /** [horizontal] dp times [scale] left and right, [vertical] above and below. */
    fun scaledPadding(horizontal: Float, scale: Float, modifier: Modifier, vertical: Dp): Modifier =
        modifier.padding(horizontal = (horizontal * scale).dp, vertical = vertical)

    /** [horizontal] dp times [scale] left and right, [vertical] dp above and below. */
    fun scaledSymmetricPadding(horizontal: Float, scale: Float, modifier: Modifier, vertical: Float): Modifier =
        modifier.padding(horizontal = (horizontal * scale).dp, vertical = vertical.dp)

    /** [vertical] dp times [scale] above and below, [horizontal] left and right. */
    fun combinedPaddingModifier(vertical: Float, scale: Float, modifier: Modifier, horizontal: Dp): Modifier =
        modifier.padding(horizontal = horizontal, vertical = (vertical * scale).dp)

    fun paddingValueModifier(value: Int, scale: Float): Dp = (value * scale).dp

    fun paddingModifier(modifier: Modifier, value: Float): Modifier = modifier.padding(value.dp)

    fun backgroundModifier(radius: Float, modifier: Modifier, color: Color): Modifier =
        modifier.background(color, RoundedCornerShape(radius.dp))

    fun clipRounded(modifier: Modifier, radius: Float): Modifier = modifier.clip(RoundedCornerShape(radius.dp))

    fun scaledClip(modifier: Modifier, radius: Float): Modifier = modifier.clip(RoundedCornerShape(radius.dp))

    @Composable
    fun spacerHeight(value: Int, scale: Float, modifier: Modifier) {
        Spacer(modifier.height((value * scale).dp))
    }

    @Composable
    fun verticalSpacer(value: Float, scale: Float, modifier: Modifier) {
        Spacer(modifier.height((value * scale).dp))
    }

    @Composable
    fun spacerWidth(value: Int, scale: Float, modifier: Modifier) {
        Spacer(modifier.width((value * scale).dp))
    }

    @Composable
    fun horizontalSpacer(value: Int, scale: Float, modifier: Modifier) {
        Spacer(modifier.width((value * scale).dp))
    }
}

/** A gap [value] dp times [scale] tall. */
@Composable
fun ScaledVerticalSpacer(value: Int, scale: Float) {
    Spacer(Modifier.height((value * scale).dp))
}

/** A gap [value] dp times [scale] wide. */
@Composable
fun ScaledHorizontalSpacer(value: Int, scale: Float) {
    Spacer(Modifier.width((value * scale).dp))
}
