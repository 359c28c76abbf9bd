package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.Announcement.CategoryTabsSkeleton
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Drawables

// Header item of the support centre list: FAQ title, search field and category row.
@Composable
fun LazyItemScope.SupportCentreHeader(
    scale: Float,
    isDark: Boolean,
    categories: List<String>,
    language: State<String>,
    keyboardController: SoftwareKeyboardController?,
    searchQuery: MutableState<String>,
    isLoading: State<Boolean>,
    selectedCategory: MutableState<String>
) {
    // Every size is multiplied by scale, e.g. scale 1.5 gives 30.dp of top padding and 33.sp for
    // the title.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp * scale)
    ) {
        Text(
            text = Strings.faq(language.value),
            modifier = Modifier.padding(start = 8.dp * scale),
            style = TextStyle(
                color = SupportCentreColors.textPrimary(isDark),
                fontSize = 22.sp * scale,
                fontWeight = FontWeight.SemiBold,
                fontFamily = getFontForLocale(language.value)
            )
        )
        Spacer(modifier = Modifier.height(16.dp * scale))

        // The corner radius stays at 14.dp whatever the scale, while the border width scales: at
        // scale 2 the border is 1.dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp * scale)
                .background(if (isDark) Color(0xFF3F342E) else Color.White, RoundedCornerShape(14.dp))
                .border(0.5.dp * scale, SupportCentreColors.cardBorder(isDark), RoundedCornerShape(14.dp))
        ) {
            SearchField(
                query = searchQuery.value,
                onQueryChange = { newQuery -> searchQuery.value = newQuery },
                isDark = isDark,
                scale = scale,
                keyboardController = keyboardController,
                language = language
            )
        }
        Spacer(modifier = Modifier.height(16.dp * scale))

        // Loading takes precedence over categories. When not loading and the list is empty,
        // neither the row nor its trailing spacer is drawn.
        if (isLoading.value) {
            CategoryTabsSkeleton(isDark, scale)
            Spacer(modifier = Modifier.height(16.dp * scale))
        } else if (categories.isNotEmpty()) {
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(24.dp * scale),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Selection is matched by string equality, so duplicate names would highlight
                // together. Tapping only sets the selection; tapping the selected tab again keeps
                // it.
                items(categories) { category ->
                    val isSelected = selectedCategory.value == category
                    Text(
                        text = category,
                        modifier = Modifier.clickable { selectedCategory.value = category },
                        style = TextStyle(
                            color = if (isSelected) SupportCentreColors.accentColor else SupportCentreColors.textPrimary(isDark),
                            fontSize = 16.sp * scale,
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                            fontFamily = getFontForLocale(language.value)
                        )
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp * scale))
        }
    }
}

/**
 * Single-line search input with a leading icon and a localized placeholder. It is stateless: it
 * shows query and reports edits through onQueryChange.
 */
@Composable
fun SearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    isDark: Boolean,
    scale: Float,
    keyboardController: SoftwareKeyboardController?,
    language: State<String>
) {
    // Reading language.value here makes a language change recompose the field. The placeholder and
    // the typed text share one font.
    val currentLanguage = language.value
    val fontFamily = getFontForLocale(currentLanguage)

    // Every keystroke goes straight to onQueryChange, so the Search IME action only hides the
    // keyboard; a null controller makes that a no-op.
    BasicTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp * scale, vertical = 10.dp * scale),
        textStyle = androidx.compose.ui.text.TextStyle(
            fontFamily = fontFamily,
            fontSize = 16.sp * scale,
            fontWeight = FontWeight.Normal,
            color = if (isDark) Color.White else Color(0xFF2C3E50)
        ),
        singleLine = true,
        cursorBrush = SolidColor(SupportCentreColors.accentColor),
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = {
            keyboardController?.hide()
        }),
        decorationBox = { innerTextField ->
            Row(
                modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(Drawables.searchIcon),
                    contentDescription = "Search Icon",
                    modifier = Modifier.size(18.dp * scale),
                    tint = SupportCentreColors.searchIconColor
                )
                Spacer(modifier = Modifier.width(16.dp * scale))

                    Box(
                        modifier = androidx.compose.ui.Modifier.weight(1f)
                    ) {
                        // The hint shows only while the query is empty and disappears on the first
                        // character.
                        if (query.isEmpty()) {
                            Text(
                                text = Strings.helpCentre8(currentLanguage),
                                style = TextStyle(
                                    color = SupportCentreColors.searchIconColor,
                                    fontSize = 16.sp * scale,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = fontFamily
                                )
                            )
                        }
                        // innerTextField must be called exactly once. Drawing it after the
                        // placeholder in the same Box layers the cursor and typed text over the
                        // hint.
                        innerTextField()
                    }
                }
            }
    )
}
