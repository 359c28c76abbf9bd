/*
 * Renders one row of a lazy announcement list from the index the list passes in. The class holds
 * the row data, theme, scale and padding, plus shared state. It reads the locale and the filtered
 * list, and writes the selected announcement and the sheet flag, which a click sets so that a
 * bottom sheet elsewhere can show that item.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixnebex.huozhongvpn.Network.Announcement
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions

// Content of one indexed announcement entry: the item, then a divider, or a bottom gap after the last one.
class AnnouncementListItemWithDivider(
    private val items: List<Announcement>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val responsivePadding: ResponsiveDimensions,
    private val currentLocale: State<String>,
    private val selectedAnnouncement: MutableState<Announcement?>,
    private val showBottomSheet: MutableState<Boolean>,
    private val filteredAnnouncements: State<List<Announcement>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val announcement = this.items[index]
        // Keyed on the announcement, so the click lambda is rebuilt only when this row's item
        // changes and is not rebuilt on every recomposition.
        val onClick = remember(announcement) {
            {
                selectedAnnouncement.value = announcement
                showBottomSheet.value = true
            }
        }

        AnnouncementListItem(
            announcement,
            this.isDarkTheme,
            this.scale,
            this.currentLocale.value,
            onClick,
            this.responsivePadding.horizontalPadding
        )
        // The check uses the filtered list's last index: with three filtered entries, indices 0
        // and 1 get dividers and index 2 gets the scaled gap.
        if (index < this.filteredAnnouncements.value.lastIndex) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = this.responsivePadding.horizontalPadding),
                thickness = 0.5.dp,
                color = Color(0xFFA5A5A5)
            )
        } else {
            Spacer(
                modifier = Modifier.height(12.dp * this.scale)
            )
        }
    }
}
