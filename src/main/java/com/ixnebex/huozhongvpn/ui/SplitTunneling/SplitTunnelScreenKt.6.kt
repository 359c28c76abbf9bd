package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ui.AI.RowBubbleComposable
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.DrawableResources
import huozhongvpn.composeapp.generated.resources.IconResources

/**
 * Being a ColumnScope extension, this content can only be emitted inside a Column, so callers
 * place it directly in the card's column.
 */
object SplitTunnelScreenKt {

    // Content of the websites card: a header with the number of excluded domains and,
    // when expanded, a search field for the excluded domains and a field for adding a URL.
    @Composable
    private fun ColumnScope.websitesCardContent(
        scale: Float,
        expanded: Boolean,
        isDarkMode: Boolean,
        locale: String,
        textColor: Color,
        currentDomains: List<String>,
        searchText: String,
        onSearchChange: (String) -> Unit,
        urlText: String,
        viewModel: SplitTunnelingViewModel,
        onUrlChange: (String) -> Unit,
        keyboardController: SoftwareKeyboardController?,
    ) {
        // Most sizes are multiplied by scale, so at scale 1.5 this padding becomes 30dp by 27dp.
        // Corner radii, border widths, the 12dp inner horizontal padding and the 16dp search icon
        // stay fixed.
        Column(modifier = Modifier.padding(horizontal = 20.dp * scale, vertical = 18.dp * scale)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The same packed ARGB value is used for the add button's enabled container, so
                // the two change together.
                Icon(
                    painter = painterResource(DrawableResources.websiteIcon.value),
                    contentDescription = null,
                    modifier = Modifier.size(26.dp * scale),
                    tint = Color(color = 4294937600),
                )
                Spacer(modifier = Modifier.width(16.dp * scale))
                // Taking the remaining width with weight keeps the expand/collapse icon pinned to
                // the row's end however long the localized texts get.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = Strings.manageExcludedWebsites(locale),
                        style = TextStyle(
                            color = textColor,
                            fontSize = 20.sp * scale,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(locale),
                        ),
                    )
                    Spacer(modifier = Modifier.height(8.dp * scale))
                    // Counts every entry in currentDomains as passed in, not what the search text
                    // matches; three domains give "3 " followed by the localized suffix.
                    val domainText: String = "${currentDomains.size} ${Strings.domainsExcluded(locale)}"
                    Text(
                        text = domainText,
                        style = TextStyle(
                            color = if (isDarkMode) Color(color = 4289638062) else Color(color = 4287006342),
                            fontSize = 16.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(locale),
                        ),
                    )
                }
                // Only this toggle icon has a content description; the header icon is decorative
                // and passes null.
                Icon(
                    painter = if (expanded) painterResource(DrawableResources.collapseIcon) else painterResource(DrawableResources.expandIcon),
                    contentDescription = if (expanded) "Collapse" else "Expand",
                    modifier = Modifier.size(18.dp * scale),
                    tint = if (isDarkMode) Color(color = 4289638062) else Color(color = 4287006342),
                )
            }
            // When collapsed, only the header row is laid out and neither text field exists.
            if (expanded) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // With no excluded domains the search row is left out entirely, and the
                    // expanded view shows only the add-URL row.
                    if (currentDomains.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(16.dp * scale))
                        // Clip, background and border share one RoundedCornerShape, and padding
                        // comes last so the content sits inside the drawn border.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .background(
                                    color = if (isDarkMode) Color(color = 4282332206) else Color(color = 4294506744),
                                    shape = RoundedCornerShape(8.dp),
                                )
                                .border(
                                    width = 0.5.dp,
                                    color = if (isDarkMode) Color(color = 4282924343) else Color(color = 4293321442),
                                    shape = RoundedCornerShape(8.dp),
                                )
                                .padding(horizontal = 12.dp, vertical = 10.dp * scale),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                painter = painterResource(IconResources.searchIcon.value),
                                contentDescription = "Search Icon",
                                modifier = Modifier.size(16.dp),
                                tint = if (isDarkMode) Color(color = 4288782753) else Color(color = 4288190616),
                            )
                            Spacer(modifier = Modifier.width(10.dp * scale))
                            // The decoration receives searchText so it can draw around the inner
                            // field according to the current text; the Search IME action sets the
                            // key label, and no keyboard action is attached.
                            BasicTextField(
                                value = searchText,
                                onValueChange = onSearchChange,
                                modifier = Modifier.weight(1f),
                                textStyle = TextStyle(
                                    color = if (isDarkMode) Color(color = 4292597454) else Color(color = 4281811281),
                                    fontSize = 14.sp * scale,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(locale),
                                ),
                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                                singleLine = true,
                                cursorBrush = SolidColor(value = if (isDarkMode) Color(color = 4292597454) else Color(color = 4281811281)),
                                decorationBox = { innerTextField ->
                                    SearchFieldDecoration(
                                        text = searchText,
                                        locale = locale,
                                        scale = scale,
                                        isDarkMode = isDarkMode,
                                        innerTextField = innerTextField,
                                    )
                                },
                            )
                        }
                    }
                    // This gap is kept even when the search row is absent, so the add-URL row
                    // always sits at the same distance below the header.
                    Spacer(modifier = Modifier.height(22.dp * scale))
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        BasicTextField(
                            value = urlText,
                            onValueChange = onUrlChange,
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(8.dp))
                                .background(
                                    color = if (isDarkMode) Color(color = 4282332206) else Color(color = 4294506744),
                                    shape = RoundedCornerShape(8.dp),
                                )
                                .border(
                                    width = 0.5.dp,
                                    color = if (isDarkMode) Color(color = 4282924343) else Color(color = 4293321442),
                                    shape = RoundedCornerShape(8.dp),
                                )
                                .padding(horizontal = 12.dp, vertical = 10.dp * scale),
                            textStyle = TextStyle(
                                color = if (isDarkMode) Color(color = 4292597454) else Color(color = 4281811281),
                                fontSize = 14.sp * scale,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(locale),
                            ),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                            keyboardActions = KeyboardActions(
                                onDone = { onUrlDone(urlText, viewModel, onUrlChange, keyboardController, this) },
                            ),
                            singleLine = true,
                            cursorBrush = SolidColor(value = if (isDarkMode) Color(color = 4292597454) else Color(color = 4281811281)),
                            decorationBox = { innerTextField ->
                                UrlFieldDecoration(
                                    text = urlText,
                                    locale = locale,
                                    scale = scale,
                                    isDarkMode = isDarkMode,
                                    innerTextField = innerTextField,
                                )
                            },
                        )
                        Spacer(modifier = Modifier.width(6.dp * scale))
                        // The empty check short-circuits, so isValidUrl never sees an empty
                        // string, and while this is false the add button stays disabled.
                        val isValidInput: Boolean = urlText.isNotEmpty() && viewModel.isValidUrl(urlText)
                        Button(
                            onClick = { onAddWebsiteClick(urlText, viewModel, onUrlChange, keyboardController) },
                            enabled = isValidInput,
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(color = 4294937600),
                                contentColor = if (isDarkMode) Color(color = 4280557595) else Color.White,
                                disabledContainerColor = if (isDarkMode) Color(color = 4288190616) else Color(color = 4292467161),
                                disabledContentColor = if (isDarkMode) Color(color = 4283782485) else Color(color = 4288190616),
                            ),
                            contentPadding = PaddingValues(horizontal = 12.dp * scale, vertical = 10.dp * scale),
                        ) {
                            RowBubbleComposable(scale = scale, locale = locale)
                        }
                    }
                }
            }
        }
    }
}
