/*
 * Adds a single search field item to a lazy list and writes each keystroke into the shared
 * searchQuery state, so any code reading that state sees the query as it is typed. The field is
 * one line long, colored by isDarkTheme and sized by scale. Pressing the keyboard's search action
 * only logs the current query and hides the keyboard. A placeholder in the current locale's
 * language shows while the query is empty.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.LocalRobotoFamily
import com.ixnebex.huozhongvpn.ui.theme.Strings
import io.github.aakira.napier.Napier
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_search

/**
 * keyboardController may be null, and then the search action only logs. currentLocale is read only
 * to choose the placeholder text.
 */
fun LazyListScope.searchTextField(scale: Float, isDarkTheme: Boolean, keyboardController: SoftwareKeyboardController?, searchQuery: MutableState<String>, currentLocale: State<String>) {
    item {
        // Modifier order matters here. The first 20dp*scale padding acts as an outer margin
        // outside the clip. The background fills the clipped shape with corners rounded at 5
        // percent. The second 16dp*scale padding insets the icon and text inside that background.
        BasicTextField(
            value = searchQuery.value,
            onValueChange = { searchQuery.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(20.dp*scale)
                .clip(RoundedCornerShape(5))
                .background(if (isDarkTheme) Color(0xFFFFFFFF).copy(alpha = 0.1f) else Color.White)
                .padding(16.dp*scale),
            textStyle = TextStyle(
                color = if(isDarkTheme) Color.White else Color(0xFF291C0A),
                fontSize  = (18 * scale).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = LocalRobotoFamily.current
            ),
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = {
                    Napier.i("Searching for: ${searchQuery.value}")
                    keyboardController?.hide()
                }
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is 20dp*scale and has a fixed orange tint in both themes.
                    Icon(
                        painter = painterResource(Res.drawable.ic_search),
                        contentDescription = "Search Icon",
                        modifier = Modifier.size(20.dp * scale),
                        tint = Color(0xFFFF6F00)
                    )
                    // This spacer keeps 18dp*scale of space between the icon and the text area.
                    Spacer(modifier = Modifier.width(18.dp*scale))

                    // weight(1f) gives the text area all the row width left after the icon and the
                    // spacer.
                    Box(modifier = Modifier.weight(1f)) {
                        // Placeholder shown while the query is empty
                        if (searchQuery.value.isEmpty()) {
                            // The placeholder text comes from Strings.search for the current
                            // locale value. It uses a light gray and normal weight so it looks
                            // different from the medium-weight typed text.
                            Text(
                                text = Strings.search(currentLocale.value),
                                style = TextStyle(
                                    color = Color(0xFFCBCCCE),
                                    fontSize  = (18 * scale).sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = LocalRobotoFamily.current
                                )
                            )
                        }
                        // innerTextField is drawn after the placeholder in the same Box, so the
                        // editable text and cursor sit on top of it at the same position.
                        innerTextField()
                    }
                }
            }
        )
    }
}
