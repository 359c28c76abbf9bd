/*
 * Lays out a padded column with a green alert icon and the localized "custom URLs active" heading
 * in one row. Below it come gray lines for the backend and Keycloak URLs, and only the ones that
 * are not blank are shown. Every size is a base dp or sp value times scale, so scale 1.5 gives
 * 18dp padding, a 30dp icon and 24sp text. Fonts come from getFontForLocale(currentLocale.value).
 * Reading the State's value during composition makes this body recompose when the locale changes.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.R
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale


// Card content showing that custom URLs are active, with the URLs that are set
@Composable
internal fun ColumnScope.CustomURLInputSectionCardBody(
    scale: Float,
    state: ChangeURLState,
    currentLocale: State<String>
) {
    Column(
        modifier = Modifier.padding(
            all = (12.dp * scale)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon has a null content description because the heading text next to it carries
            // the meaning.
            Icon(
                painter = painterResource(
                    id = R.drawable.ic_alert_circle
                ),
                contentDescription = null,
                modifier = Modifier.size(20.dp * scale),
                tint = Color.Green
            )
            Spacer(
                modifier = Modifier.width(8.dp * scale)
            )
            Text(
                text = Strings.customUrlsActive(currentLocale.value),
                style = TextStyle(
                    color = Color.Green,
                    fontSize = (16.sp * scale),
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )
        }
        // This outer check makes the 8dp spacer appear only when at least one URL line follows.
        // When both URLs are blank, only the heading row shows. isBlank also treats
        // whitespace-only values such as "  " as empty.
        if ((!state.currentBackendUrl.isBlank() || !state.currentKeycloakUrl.isBlank())) {
            Spacer(
                modifier = Modifier.height(8.dp * scale)
            )
            if (!state.currentBackendUrl.isBlank()) {
                // With maxLines 1, a long URL stays on a single line instead of wrapping and
                // pushing the card taller.
                Text(
                    text = ("Backend: " + state.currentBackendUrl),
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.Gray,
                        fontSize = (16.sp * scale),
                        fontFamily = getFontForLocale(currentLocale.value)
                    )
                )
            }
            // This check is separate from the backend one, so both lines can appear, with Keycloak
            // listed under Backend.
            if (!state.currentKeycloakUrl.isBlank()) {
                Text(
                    text = ("Keycloak: " + state.currentKeycloakUrl),
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.Gray,
                        fontSize = (16.sp * scale),
                        fontFamily = getFontForLocale(currentLocale.value)
                    )
                )
            }
        }
    }
}
