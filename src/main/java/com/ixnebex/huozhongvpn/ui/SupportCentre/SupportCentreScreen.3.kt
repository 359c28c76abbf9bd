package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.Platform

fun addLazyRowItems(
    items: List<String>,
    scaleFactor: Float,
    selectedItem: MutableState<String>,
    isDarkMode: Boolean,
    selectedChipColor: State<Color>,
    lazyListScope: LazyListScope
) {
    // Leading spacer
    lazyListScope.item {
        Spacer(modifier = Modifier.width(scaleFactor * 6.dp))
    }

    // One chip per entry, its background animated by selection
    lazyListScope.itemsIndexed(items) { _, item ->
        val chipBackground by animateColorAsState(
            targetValue = if (selectedItem.value == item) selectedChipColor.value else Color.Transparent
        )
        // Outer 4dp padding sits outside the background and click area, so neighbouring chips are
        // 8dp apart at scale 1; the inner padding widens the tappable chip.
        Text(
            text = item,
            color = if (isDarkMode) Color.White else Color.Black,
            fontSize = (scaleFactor * 14).sp,
            modifier = Modifier
                .padding(horizontal = scaleFactor * 4.dp)
                .background(chipBackground, RoundedCornerShape(scaleFactor * 18.dp))
                .clickable { selectedItem.value = item }
                .padding(horizontal = scaleFactor * 14.dp, vertical = scaleFactor * 8.dp)
        )
    }

    // Trailing spacer
    lazyListScope.item {
        Spacer(modifier = Modifier.width(scaleFactor * 6.dp))
    }
}

// Placeholder rows shown while the list is loading
fun addSkeletonItems(
    count: Int,
    isDarkMode: Boolean,
    scaleFactor: Float,
    lazyListScope: LazyListScope
) {
    lazyListScope.items(count) {
        SupportCentreItemSkeleton(isDarkMode, scaleFactor)
    }
}

/**
 * Index is ignored; keying by faqId keeps an item's state attached when the list reorders. faqIds
 * must be unique, since duplicate keys in a lazy list throw.
 */
internal fun faqItemKey(index: Int, item: AllFAQ): Any = item.faqId

@Composable
internal fun FooterSpacer(scaleFactor: Float) {
    val baseModifier = Modifier.padding(bottom = scaleFactor * 16.dp)
    // Other platforms use the system navigation bar inset; iOS gets a fixed scaled 30dp instead,
    // 46dp in total at scale 1.
    val navigationBarPadding = if (!Platform.isIOS()) {
        Modifier.navigationBarsPadding()
    } else {
        Modifier.padding(bottom = scaleFactor * 30.dp)
    }

    Spacer(modifier = baseModifier.then(navigationBarPadding))
}
