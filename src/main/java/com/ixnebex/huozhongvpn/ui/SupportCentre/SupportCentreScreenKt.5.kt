package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.DrawableResources
import huozhongvpn.composeapp.generated.resources.TileIcons
import io.github.alexzhirkevich.compottie.LottieAnimationState
import io.github.alexzhirkevich.compottie.LottieComposition
import io.github.alexzhirkevich.compottie.rememberLottiePainter
import org.jetbrains.compose.resources.painterResource

/**
 * Header row with the animation and speech bubble, followed by a 300dp tile grid: the ticket card
 * on the left and two tiles stacked on the right. All spacing and font sizes are multiplied by
 * scale.
 */
@Composable
private fun TicketItemContent(
    scale: Float,
    animationState: LottieAnimationState,
    stableModeState: State<Boolean>,
    lottieCompositionState: MutableState<LottieComposition?>,
    isDarkMode: Boolean,
    localeState: State<String>,
    isTicketSubmitDisabled: Boolean,
    navController: NavController,
    controller: State<Boolean>,
    ticketInfo: CreateTicketResponse,
    ticketOptionState: State<Boolean>,
    ticketStatusInfo: TicketStatusInfo,
    clipboardManager: ClipboardManager
) {
    Spacer(modifier = Modifier.height(24.dp * scale))
    Row(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp * scale),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier.width(160.dp * scale).height(160.dp * scale),
            contentAlignment = Alignment.Center
        ) {
            // Stable mode shows a static image and never builds the Lottie painter.
            if (stableModeState.value) {
                Image(painter = painterResource(DrawableResources.stableModeImage), contentDescription = "Help Center Stable Mode Image", modifier = Modifier.fillMaxSize())
            } else {
                if (lottieCompositionState.value != null) {
                    // Progress is read inside a lambda, so each animation frame reads the current
                    // value at draw time.
                    Image(painter = rememberLottiePainter(composition = lottieCompositionState.value, progress = { animationState.progress }), contentDescription = "Help Center Animation", modifier = Modifier.fillMaxSize())
                } else {
                    // While the composition is null, a spacer holds the 160dp slot so the bubble
                    // does not shift when the animation arrives.
                    Spacer(modifier = Modifier.fillMaxSize())
                }
            }
        }

        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
            // Clip, background and border come before padding, so the padding sits inside the
            // rounded border. Corner radii are not multiplied by scale.
            Box(
                modifier = Modifier
                    .offset(x = (-6).dp * scale)
                    .clip(RoundedCornerShape(18.dp))
                    .background(SupportCentreColors.bubbleBackground(isDarkMode))
                    .border(0.5.dp, SupportCentreColors.bubbleBorder(isDarkMode), RoundedCornerShape(18.dp))
                    .padding(horizontal = 10.dp * scale, vertical = 12.dp * scale)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                val locale = localeState.value
                Text(
                    Strings.helpCentre1(locale),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (isDarkMode) Color.White else Color.Black,
                        fontSize = 20.sp * scale,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(locale)
                    )
                )
            }

            // The canvas spans x from -20 to -4 (times scale) and the bubble starts at -6, so they
            // overlap by 2dp * scale. Because the canvas is drawn after the bubble, it sits on top
            // of the bubble's edge there.
            Canvas(
                modifier = Modifier
                    .size(16.dp * scale, 20.dp * scale)
                    .offset(x = (-20).dp * scale)
                    .align(Alignment.CenterStart)
            ) {
                val centerX = size.width / 2f
                val centerY = size.height / 2f
                // This is a four-point diamond (top centre, right middle, bottom centre, left
                // middle), not a three-point triangle.
                val trianglePath = Path().apply {
                    moveTo(centerX, 0f)
                    lineTo(size.width, centerY)
                    lineTo(centerX, size.height)
                    lineTo(0f, centerY)
                    close()
                }

                // The fill goes first and the 0.5dp stroke second, so the outline stays visible
                // and matches the bubble's own 0.5dp border.
                drawPath(
                    path = trianglePath,
                    color = SupportCentreColors.bubbleBackground(isDarkMode)
                )
                drawPath(
                    path = trianglePath,
                    color = SupportCentreColors.bubbleBorder(isDarkMode),
                    style = Stroke(width = 0.5.dp.toPx())
                )
            }

        }
    }

    // The height is fixed at 300dp * scale. Weights 1 and 0.85 give the left tile about 54% of the
    // width (1 / 1.85), and the two right tiles split the column height equally.
    Row(
        modifier = Modifier.height(300.dp * scale),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {

        Box(
            modifier = Modifier
                .weight(1f)
                .padding(top = 10.dp * scale, bottom = 20.dp * scale, end = 6.dp * scale),
            contentAlignment = Alignment.TopStart
        ) {
            Card(
                modifier = Modifier.fillMaxSize(),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            ) {

                // The A tick follows controller and the B tick follows ticketOptionState. The card
                // accepts taps only while ticket submission is not disabled.
                TicketMultiCheckCard(
                    title = Strings.helpCentre5(localeState.value),
                    unselectedA = Strings.helpCentre3(localeState.value),
                    unselectedB = Strings.helpCentre4(localeState.value),
                    selectedA = Strings.helpCentre64(localeState.value),
                    selectedB = Strings.helpCentre65(localeState.value),
                    isASelected = controller.value,
                    isBSelected = ticketOptionState.value,
                    isEnabled = !isTicketSubmitDisabled,
                    isDarkMode = isDarkMode,
                    scale = scale,
                    locale = localeState.value,
                    onClick = {
                        ticketInfo.reset()
                        ticketStatusInfo.markTicketFlowStart()
                        navController.navigate(Screen1.CreateTicket.route)
                    }
                )
            }

            // The icon comes after the card in the same box, so it overlaps the card's top-end
            // corner. Color.Unspecified keeps the drawable's own colours instead of the default
            // icon tint.
            val painter = painterResource(TileIcons.leftTileIcon)
            Icon(painter = painter, contentDescription = null, modifier = Modifier.height(85.dp * scale).align(Alignment.TopEnd).offset(x = (-6).dp * scale, y = (-14).dp * scale), tint = Color.Unspecified)
        }

        Column(
            modifier = Modifier.weight(0.85f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Box(
                modifier = Modifier
                    .padding(start = 6.dp * scale, top = 10.dp * scale, bottom = 6.dp * scale)
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Card(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                ) {

                    // This tile stays enabled even when ticket submission is disabled.
                    TicketCard(title = Strings.helpCentre2(localeState.value), description = Strings.helpCentre62(localeState.value),
                        isEnabled = true, showChevron = false,
                        titleFontWeight = FontWeight.Bold, descriptionFontWeight = FontWeight.Normal,
                        isDarkMode = isDarkMode, scale = scale, locale = localeState.value,
                        onClick = { navController.navigate(Screen1.WaterMark2.route) }
                    )
                }

                val painter = painterResource(TileIcons.topRightTileIcon)
                Icon(painter = painter, contentDescription = null, modifier = Modifier.height(75.dp * scale).align(Alignment.TopEnd).offset(x = (-10).dp * scale, y = (-18).dp * scale), tint = Color.Unspecified)
            }

            Box(
                modifier = Modifier
                    .padding(
                        start = 6.dp * scale,
                        top = 6.dp * scale,
                        bottom = 20.dp * scale
                    )
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Card(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),

                    ) {

                    // Tapping copies the localized helpCentre60 text to the clipboard and does not
                    // navigate.
                    TicketCard(
                        title = Strings.helpCentre6(localeState.value),
                        isEnabled = true,
                        showChevron = false,
                        isDarkMode = isDarkMode,
                        scale = scale,
                        locale = localeState.value,
                        onClick = {
                            clipboardManager.setText(AnnotatedString(Strings.helpCentre60(localeState.value)))
                        }
                    )
                }

                val painter = painterResource(TileIcons.bottomRightTileIcon)
                Icon(painter = painter, contentDescription = null, modifier = Modifier.height(60.dp * scale).align(Alignment.TopEnd).offset(x = (-2).dp * scale, y = (-6).dp * scale), tint = Color.Unspecified)


            }
        }
    }
}

/**
 * A tappable transparent tile with a title and an optional description. An empty or blank
 * description drops the second Text entirely, together with its 8dp gap.
 */
@Composable
private fun TicketCard(
    title: String,
    description: String = "",
    isEnabled: Boolean,
    showChevron: Boolean,
    titleFontWeight: FontWeight = FontWeight.Bold,
    descriptionFontWeight: FontWeight = FontWeight.Normal,
    isDarkMode: Boolean,
    scale: Float,
    locale: String,
    onClick: () -> Unit
) {
    Surface(
        onClick = onClick,
        enabled = isEnabled,
        color = Color.Transparent,
        shape = RoundedCornerShape(14.dp),
        modifier = Modifier.fillMaxSize()
    ) {
        Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp * scale, vertical = 7.dp * scale)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp * scale)) {
                Text(text = title, fontFamily = getFontForLocale(locale), fontSize = 13.sp * scale, fontWeight = titleFontWeight, color = Color.Black)
                if (description.isNotBlank()) {
                    Text(text = description, fontFamily = getFontForLocale(locale), fontSize = 13.sp * scale, fontWeight = descriptionFontWeight, color = Color.Black, overflow = TextOverflow.Ellipsis)
                }
            }
            if (showChevron) {
                Icon(imageVector = Icons.Default.ChevronRight, contentDescription = null, modifier = Modifier.height(30.dp * scale).align(Alignment.BottomEnd))
            }
        }
    }
}

/**
 * A tappable tile whose two option lines switch between unselected text and a ticked selected
 * text. The whole card carries a single onClick, not one per option.
 */
@Composable
private fun TicketMultiCheckCard(
    title: String,
    unselectedA: String,
    unselectedB: String,
    selectedA: String,
    selectedB: String,
    isASelected: Boolean,
    isBSelected: Boolean,
    isEnabled: Boolean,
    isDarkMode: Boolean,
    scale: Float,
    locale: String,
    onClick: () -> Unit
) {
    // Blank or empty labels become a single space, so t1 and t2 are never empty and each option
    // always puts something on its own line.
    fun safeStr(value: String): String = if (value.isBlank()) " " else value

    // 选中项前缀，不翻译
    val tickA = "✓ "

    // For example, with isASelected true and selectedA "Open", t1 is "✓ Open". When it is false,
    // the unselected text is shown with no prefix.
    val t1 = if (isASelected) tickA + safeStr(selectedA) else safeStr(unselectedA)
    val t2 = if (isBSelected) tickA + safeStr(selectedB) else safeStr(unselectedB)

    val text = buildAnnotatedString {
        withStyle(SpanStyle(color = Color.Black)) {
            append(t1)
        }
        // The newline splits the options onto exactly two lines. With maxLines = 2 below, a first
        // label that wraps pushes the second option into the ellipsis.
        append("\n")
        withStyle(SpanStyle(color = Color.Black)) {
            append(t2)
        }
    }

    Surface(
        onClick = onClick,
        enabled = isEnabled,
        color = Color.Transparent,
        shape = RoundedCornerShape(14.dp),
        modifier = Modifier.fillMaxSize()
    ) {
        Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp * scale, vertical = 7.dp * scale)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp * scale)) {
                Text(text = title, fontFamily = getFontForLocale(locale), fontSize = 13.sp * scale, fontWeight = FontWeight.Bold, color = Color.Black)
                // The 24dp end padding (scaled) keeps the option lines clear of the card's right
                // edge, where the tile icon overlaps the card.
                Text(
                    text = text,
                    fontFamily = getFontForLocale(locale),
                    fontSize = 13.sp * scale,
                    fontWeight = FontWeight.Normal,
                    color = Color.Black,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(end = 24.dp * scale)
                )
            }
        }
    }
}
