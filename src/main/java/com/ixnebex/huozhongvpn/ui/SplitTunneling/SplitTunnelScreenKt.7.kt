package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import huozhongvpn.composeapp.generated.resources.DrawableResources
import com.ixnebex.huozhongvpn.Network.Domain
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource

// The website search field, its keyboard submit handling,
// and the list of added websites inside the split-tunnel website card.

@Composable
private fun WebsiteSearchHint(
    input: String,
    language: String,
    scale: Float,
    isDark: Boolean,
    innerTextField: @Composable () -> Unit
) {
    // The hint row is only composed while the field is empty
    if (input.isEmpty()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = Strings.searchWebsite(language),
                style = TextStyle(
                    color = if (isDark) Color(0xFFA1A1A1) else Color(0xFF989898),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(language)
                )
            )
        }
    }
    // The text field is composed whether or not the hint shows, so the field stays editable while
    // empty.
    innerTextField()
}

private fun submitWebsiteFromKeyboard(
    input: String,
    model: SplitTunnelingViewModel,
    onSubmitted: (String) -> Unit,
    controller: SoftwareKeyboardController?,
    keyboardScope: KeyboardActionScope
) {
    // Empty or invalid input is ignored: nothing is added, the text stays and the keyboard remains
    // open so the user can correct it. The empty check runs first, so isValidUrl never sees an
    // empty string.
    if (input.isNotEmpty() && model.isValidUrl(input)) {
        model.addSelectedWebsite(input)
        // Clearing happens only after the site is stored, so a rejected entry is never lost from
        // the field.
        onSubmitted("")
        controller?.hide()
    }
}

@Composable
private fun WebsiteInputHint(
    input: String,
    language: String,
    scale: Float,
    isDark: Boolean,
    innerTextField: @Composable () -> Unit
) {
    // The Box overlays the hint and the field, both anchored at the start, so typing replaces the
    // hint in place.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        if (input.isEmpty()) {
            Text(
                text = Strings.enterUrlHint(language),
                style = TextStyle(
                    color = if (isDark) Color(0xFFB0B0B0) else Color(0xFF6B7280),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(language)
                )
            )
        }
        innerTextField()
    }
}

private fun submitWebsite(
    input: String,
    model: SplitTunnelingViewModel,
    onSubmitted: (String) -> Unit,
    controller: SoftwareKeyboardController?
) {
    // This has the same rules as the keyboard path: only a non-empty, valid URL is added, then the
    // field is cleared and the keyboard hidden.
    if (input.isNotEmpty() && model.isValidUrl(input)) {
        model.addSelectedWebsite(input)
        onSubmitted("")
        controller?.hide()
    }
}

@Composable
private fun AddButtonLabel(
    input: String,
    scale: Float,
    buttonScope: RowScope
) {
    Text(
        text = Strings.add(input),
        style = TextStyle(
            fontSize = 16.sp * scale,
            fontWeight = FontWeight.Bold,
            fontFamily = getFontForLocale(input)
        )
    )
}

@Composable
private fun WebsitesCardContent(
    scale: Float,
    input: String,
    isDark: Boolean,
    domains: List<Domain>,
    model: SplitTunnelingViewModel,
    cardScope: ColumnScope
) {
    // Padding scales with scale; for example, 1.5 gives 30dp horizontal and 27dp vertical.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp * scale, vertical = 18.dp * scale),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
    Text(
        text = Strings.vpnDisabledForWebsites(input),
        style = TextStyle(
            color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
            fontSize = 18.sp * scale,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(input)
        )
    )

    Spacer(modifier = Modifier.height(24.dp * scale))

        // An empty list shows a single placeholder line instead of rows.
        if (domains.isEmpty()) {
            Text(
                text = Strings.notFound(input),
                style = TextStyle(
                    color = Color(0xFF8C8B8B),
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(input)
                )
            )
        } else {
            domains.forEachIndexed { index, website ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = website.domainName,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 10.dp * scale),
                        style = TextStyle(
                            color = if (isDark) Color.White else Color(0xFF1A1A1A),
                            fontSize = 14.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(input)
                        )
                    )
                    Icon(
                        painter = painterResource(DrawableResources.exitButton),
                        contentDescription = "Remove",
                        tint = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                        modifier = Modifier
                            .padding(12.dp * scale)
                            .clickable { model.removeSelectedWebsite(website.domainName) }
                    )
                }
                // Spacers go only between rows, so a list of one site gets none and there is no
                // trailing gap under the last row.
                if (index != domains.lastIndex) {
                    Spacer(modifier = Modifier.height(24.dp * scale))
                }
            }
        }
    }
}
