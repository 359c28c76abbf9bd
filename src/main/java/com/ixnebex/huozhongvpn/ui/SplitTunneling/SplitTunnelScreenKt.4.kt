package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.AppInfoWithPainter
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

// Card body listing the apps for which the VPN is disabled; tapping an app enables it again.
@Composable
private fun ColumnScope.DisabledAppsCardContent(
  scale: Float,
  locale: String,
  isActive: Boolean,
  apps: List<AppInfoWithPainter>,
  model: SplitTunnelingViewModel,
) {
  // Every size here is multiplied by scale, so the layout grows and shrinks as one; with scale 1.5
  // the padding is 30dp by 27dp and the header text 27sp.
  Column(
    modifier = Modifier.padding(horizontal = 20.dp * scale, vertical = 18.dp * scale),
  ) {
    Text(
      text = Strings.vpnDisabledForApps(locale),
      style = TextStyle(
        color = Color(if (isActive) 0xFFAEAEAE else 0xFF8C8B8B),
        fontSize = 18.sp * scale,
        fontWeight = FontWeight.Medium,
        fontFamily = getFontForLocale(locale),
      ),
    )
    Spacer(modifier = Modifier.height(26.dp * scale))
    // An empty list shows only the header and spacer, with no empty-state text.
    for (app in apps) {
      val itemColor = if (isActive) Color.White else Color(0xFF1A1A1A)
      // Keyed on model and app, so the same lambda is reused across recompositions until one of
      // them changes; AppItem then receives a stable onClick.
      val onClick = remember(model, app) { { model.updateCheckedApp(app.appInfo, false) } }
      AppItem(app, false, itemColor, scale, onClick)
    }
  }
}

// Card body listing the apps for which the VPN is enabled; tapping an app disables it.
@Composable
private fun ColumnScope.EnabledAppsCardContent(
  scale: Float,
  locale: String,
  isActive: Boolean,
  apps: List<AppInfoWithPainter>,
  itemColor: Color,
  model: SplitTunnelingViewModel,
) {
  Column(
    modifier = Modifier.padding(horizontal = 20.dp * scale, vertical = 18.dp * scale),
  ) {
    Text(
      text = Strings.vpnEnabledForApps(locale),
      style = TextStyle(
        color = if (isActive) Color(0xFFAEAEAE) else Color(0xFF8C8B8B),
        fontSize = 18.sp * scale,
        fontWeight = FontWeight.Medium,
        fontFamily = getFontForLocale(locale),
      ),
    )
    Spacer(modifier = Modifier.height(22.dp * scale))
    // Unlike the disabled list, an empty result shows the notFound text instead of a bare header.
    if (apps.isEmpty()) {
      Text(
        text = Strings.notFound(locale),
        style = TextStyle(
          color = Color(0xFF8C8B8B),
          fontSize = 18.sp * scale,
          fontWeight = FontWeight.Normal,
          fontFamily = getFontForLocale(locale),
        ),
      )
    } else {
      for (app in apps) {
        // This list passes true, where the disabled list passes false.
        val onClick = remember(model, app) { { model.updateCheckedApp(app.appInfo, true) } }
        AppItem(app, true, itemColor, scale, onClick)
      }
    }
  }
}
