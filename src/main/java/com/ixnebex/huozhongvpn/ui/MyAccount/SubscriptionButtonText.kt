/*
 * Shows a subscription button label whose wording follows the user's role and whose font and size
 * follow the locale and a scale factor.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun RowScope.SubscriptionButtonText(data: UserInfo, scale: Float, currentLocale: State<String>) {
    // Matching is exact: only "VIP" and "SVIP" get their own texts, and any other role, such as
    // "vip", shows the subscribe text.
    val text = when (data.role) {
        "VIP" -> Strings.upgradeSubscription(currentLocale.value)
        "SVIP" -> Strings.viewMyPlan(currentLocale.value)
        else -> Strings.subscribeNow(currentLocale.value)
    }
    val fontFamily = getFontForLocale(currentLocale.value)

    Text(
        text = text,
        style = TextStyle(
            fontSize = 18.sp.times(scale),
            fontFamily = fontFamily
        )
    )
}
