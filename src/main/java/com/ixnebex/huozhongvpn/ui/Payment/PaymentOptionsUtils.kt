/*
 * Holds helpers for the payment grid: a width-based column count and a lookup from payment names
 * to icon painters.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp

import java.util.Locale

import org.jetbrains.compose.resources.painterResource

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_biaozhialipay
import huozhongvpn.composeapp.generated.resources.ic_biaozhipaypal
import huozhongvpn.composeapp.generated.resources.ic_biaozhistripe
import huozhongvpn.composeapp.generated.resources.ic_biaozhiusdt
import huozhongvpn.composeapp.generated.resources.ic_biaozhivisa
import huozhongvpn.composeapp.generated.resources.ic_biaozhiwechat

fun calculateColumnCount(
    availableWidth: Dp,
    minCardWidth: Dp,
    cardSpacing: Dp
): Int {
    // n cards with gaps between them fit when n*card + (n-1)*spacing <= width, which rearranges to
    // n <= (width + spacing) / (card + spacing). toInt truncates toward zero.
    val columns = ((availableWidth + cardSpacing) / (minCardWidth + cardSpacing)).toInt()
    // Widths narrower than one card still get one column, so chunked in the grid never receives 0,
    // which would throw.
    return if (columns < 1) 1 else columns
}

@Composable
fun getPaymentIconPainter(paymentName: String): Painter? {
    // Lowercasing with Locale.ROOT makes the match case-insensitive and independent of the device
    // locale. Any unknown name returns null, so callers must handle a missing icon.
    return when (paymentName.lowercase(Locale.ROOT)) {
        "paypal" -> painterResource(Res.drawable.ic_biaozhipaypal)
        "alipay" -> painterResource(Res.drawable.ic_biaozhialipay)
        "wxpay" -> painterResource(Res.drawable.ic_biaozhiwechat)
        "stripe" -> painterResource(Res.drawable.ic_biaozhistripe)
        "visa" -> painterResource(Res.drawable.ic_biaozhivisa)
        "usdt" -> painterResource(Res.drawable.ic_biaozhiusdt)
        else -> null
    }
}
