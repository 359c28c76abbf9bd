/*
 * Shows a single-row warning banner when a VIP status has expired, with a localized message and a
 * "renew" action that calls back to the caller. The current locale comes from a LocaleManager
 * injected through Koin and is collected as state, so both texts and their font follow locale
 * changes. Every size is multiplied by LocalScaleFactor, and isDark picks the background and text
 * colors.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_expired

@Composable
fun ExpiredWarning(isVip: Boolean, isDark: Boolean, showWarning: Boolean, onRenew: () -> Unit) {
    // The banner appears only when isVip and showWarning are both true. Otherwise the composable
    // emits nothing and returns before it injects or reads any state.
    if (!isVip || !showWarning) return

    val localeManager = koinInject<LocaleManager>()
    // collectAsState triggers recomposition whenever currentLocale emits, so the message, the
    // renew label and getFontForLocale all use the new locale.
    val locale by localeManager.currentLocale.collectAsState()

    val scaleFactor = LocalScaleFactor.current

    // The outer 10-unit padding comes before clip and background, so it lies outside the rounded,
    // tinted box, while the 20-unit padding sits inside it. With scaleFactor 1.5, the row is 60dp
    // tall.
    Row(
        modifier = Modifier
            .height(40.dp * scaleFactor)
            .padding(horizontal = (10 * scaleFactor).dp)
            .clip(RoundedCornerShape(14))
            .background(if (isDark) Color(0xFF29251F).copy(alpha = 0.8f) else Color(0xFFFFF8F0).copy(alpha = 0.8f))
            .padding(horizontal = (20 * scaleFactor).dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val painter = painterResource(Res.drawable.ic_expired)
        Icon(painter, null, modifier = Modifier.height(20.dp * scaleFactor), tint = if (isDark) Color.White else Color(0xFF1A1A1A))
        // weight(1f) gives the message all width left over after the icon and the renew text, so
        // the renew text stays at the end. If the message overflows its single line, basicMarquee
        // scrolls it after a 2000 ms delay and repeats without a pause.
        Text(
            text = Strings.vipExpired(locale),
            color = if (isDark) Color.White else Color(0xFF1A1A1A),
            fontSize = 16.sp * scaleFactor,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(locale),
            maxLines = 1,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = (10 * scaleFactor).dp)
                .basicMarquee(iterations = Int.MAX_VALUE, repeatDelayMillis = 0, initialDelayMillis = 2000)
        )
        // remember keeps one interaction source across recompositions for this clickable.
        Text(
            text = Strings.renew(locale),
            color = Color(0xFFFF8C00),
            fontSize = 16.sp * scaleFactor,
            fontWeight = FontWeight.Bold,
            fontFamily = getFontForLocale(locale),
            maxLines = 1,
            // Clickable without a ripple indication
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onRenew() }
            )
        )
    }
}
