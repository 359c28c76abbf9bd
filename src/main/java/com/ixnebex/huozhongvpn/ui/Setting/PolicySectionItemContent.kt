/*
 * Renders policy sections as lazy list items. Each item is a column with a bold title, an optional
 * body paragraph and any number of titled subsections. Every size is multiplied by scale, and the
 * font family is chosen from the current locale string each time an item composes.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ViewModels.PolicySection
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

// Adds one lazy list item per policy section: title, optional content and its subsections.
fun LazyListScope.PolicySectionItemContent(
    items: List<PolicySection>,
    scale: Float,
    isDarkTheme: Boolean,
    currentLocale: State<String>
) {
    // This is computed once per call rather than once per item, and every text in every section
    // shares it.
    val textColor = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)

    // The index is ignored, and each section becomes exactly one item, so a long section scrolls
    // as a single unit. Padding, font size and line height all scale linearly: at scale 1.5 the
    // 22dp bottom gap becomes 33dp and the 18sp title becomes 27sp.
    itemsIndexed(items) { _, section ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = (22 * scale).dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = section.title,
                style = TextStyle(
                    color = textColor,
                    fontSize = (18 * scale).sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )

            // A null content skips both spacers around the body, so the first subsection follows
            // the title after only its own 12dp gap.
            section.content?.let { content ->
                Spacer(modifier = Modifier.height((12 * scale).dp))
                Text(
                    text = content,
                    style = TextStyle(
                        color = textColor,
                        fontSize = (16 * scale).sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale.value),
                        lineHeight = (24 * scale).sp
                    )
                )
                Spacer(modifier = Modifier.height((4 * scale).dp))
            }

            // An empty subsection list adds nothing. Each subsection stacks a 12dp gap, its
            // semibold title, an 8dp gap and its body. The body's own 12dp bottom padding adds to
            // the next subsection's 12dp gap, giving 24dp between subsections at scale 1.
            section.subsections.forEach { subsection ->
                Spacer(modifier = Modifier.height((12 * scale).dp))
                Text(
                    text = subsection.title,
                    style = TextStyle(
                        color = textColor,
                        fontSize = (16 * scale).sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale.value)
                    )
                )
                Spacer(modifier = Modifier.height((8 * scale).dp))
                Text(
                    text = subsection.content,
                    modifier = Modifier.padding(bottom = (12 * scale).dp),
                    style = TextStyle(
                        color = textColor,
                        fontSize = (16 * scale).sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale.value),
                        lineHeight = (24 * scale).sp
                    )
                )
            }
        }
    }
}
