/*
 * Draws one selectable payment-method card whose look depends on whether it is selected, on the
 * dark or light theme, and on a size multiplier. The `scale` factor multiplies every dimension.
 * That covers the card height, the padding, the icon height, the text size and the indicator
 * stroke. Tapping the card or the indicator calls `onSelected`.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun PaymentOptionCard(
  option: String,
  selected: Boolean,
  isDark: Boolean,
  scale: Float,
  currentLocale: String,
  onSelected: () -> Unit,
  modifier: Modifier = Modifier
) {
  // A selected card is drawn flat, and an unselected one gets a 3dp shadow.
  val shadowElevation = if (selected) 0.dp else 3.dp
  val cardCorner = 18.dp
  // The source is remembered so the same instance survives recomposition. It is passed to
  // `clickable` with a null indication, so taps show no ripple.
  val interactionSource = remember { MutableInteractionSource() }
  
  // 背景 Brush
  val backgroundBrush = if (selected) PaymentBrushes.selectedBackground else if (isDark) PaymentBrushes.normalDarkBackground else PaymentBrushes.normalWhiteBackground
  // Selection takes priority over the theme. Only unselected cards choose between the dark and
  // light border.
  val borderBrush = if (selected) PaymentBrushes.selectedBorder else if (isDark) PaymentBrushes.optionDarkBorder else PaymentBrushes.optionLightBorder
  
  // The caller's modifier goes on this outer box. The card inside fills its width at 150dp times
  // `scale`, so a scale of 0.8 gives 120dp.
  Box(modifier = modifier) {
    // Card 容器
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(150.dp * scale)
        .shadow(shadowElevation, RoundedCornerShape(cardCorner))
        .clip(RoundedCornerShape(cardCorner))
        .background(backgroundBrush)
        .border(1.dp, borderBrush, RoundedCornerShape(cardCorner))
        .clickable(
          interactionSource = interactionSource,
          indication = null,
          onClick = { onSelected() }
        )
    ) {
      Column(
        modifier = Modifier
          .fillMaxSize()
          .padding(top = 30.dp * scale, bottom = 10.dp * scale)
          .padding(horizontal = 10.dp * scale),
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // 支付方式图标
        Box(
          modifier = Modifier.height(40.dp * scale)
        ) {
          // The name is lowercased before the icon lookup. When no painter comes back, the box
          // stays empty but still takes 40dp times `scale`.
          val paymentIcon = getPaymentIconPainter(option.lowercase())
          if (paymentIcon != null) {
            Image(
              painter = paymentIcon,
              contentDescription = option,
              modifier = Modifier.fillMaxSize()
            )
          }
        }
        // This spacer and the one after the name share the leftover height equally, which keeps
        // the name centred between the icon and the indicator.
        Spacer(Modifier.weight(1f))
        // 支付方式名称
        val textFontFamily = getFontForLocale(currentLocale)
        val baseFontSize = 16.sp
        Text(
          text = option,
          style = TextStyle(
            color = if (selected) Color(0xFFFF8C00) else if (isDark) Color.White else Color(0xFF1A1A1A),
            fontSize = baseFontSize * scale,
            fontWeight = FontWeight.Medium,
            fontFamily = textFontFamily
          )
        )
        Spacer(Modifier.weight(1f))
        // The raw `scale` is passed as the stroke width, and `onSelected` goes in positionally as
        // the third argument.
        SelectionIndicator(
          selected = selected,
          strokeWidth = scale,
          onSelected
        )
      }
    }
  }
}
