package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.g3_2
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavController
import huozhongvpn.composeapp.generated.resources.DrawableResources
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ui.HelpCentre.HelpCentreItemsLambda
import com.ixnebex.huozhongvpn.ui.HelpCentre.HelpCentreItemLambda
import kotlinx.coroutines.CoroutineScope
import com.ixnebex.huozhongvpn.ui.LayoutModifiers
import org.jetbrains.compose.resources.painterResource
import io.github.alexzhirkevich.compottie.LottieAnimationState

// Back icon and the scrollable list content of the support centre screen.
@Composable
private fun backIconContent(lightIcon: Boolean, padding: Float) { Icon(painter = painterResource(DrawableResources.backIcon()), contentDescription = "Back", modifier = LayoutModifiers.iconModifier(24, padding, Modifier), tint = if (lightIcon) Color.White else Color(0xFF1A1A1A)) }

private fun hideKeyboardAction(controller: SoftwareKeyboardController?) {
    // A null controller means there is no keyboard to hide, so nothing happens.
    controller?.hide()
}

/**
 * Emits the list in a fixed order: header, category row, then either placeholder rows or one row
 * per FAQ, then a trailing item. An empty list with the flag unset leaves only header, category
 * row and trailing item.
 */
private fun supportCentreLazyColumn(
    list: List<*>,
    padding: Float,
    animationState: LottieAnimationState,
    expanded: State<*>,
    searchText: MutableState<*>,
    isLight: Boolean,
    showFaqs: State<*>,
    isEnabled: Boolean,
    navController: NavController,
    isCreating: State<*>,
    response: CreateTicketResponse,
    ticketInfoState: State<*>,
    info: TicketStatusInfo,
    clipboardManager: ClipboardManager,
    categories: List<*>,
    keyboardController: SoftwareKeyboardController,
    selectedCategory: MutableState<*>,
    searchEmpty: State<Boolean>,
    listMode: MutableState<*>,
    scope: CoroutineScope,
    listState: LazyListState,
    faqViewModel: FAQViewModel,
    filterState: MutableState<*>,
    lazyColumn: LazyListScope
) {
    lazyColumn.item { SupportCentreHeader(padding, animationState, expanded, searchText, isLight, showFaqs, isEnabled, navController, isCreating, response, ticketInfoState, info, clipboardManager, this) }
    lazyColumn.item(content = HelpCentreItemsLambda(padding, isLight, categories, showFaqs, keyboardController, selectedCategory, searchEmpty, listMode, 1))
    // While the flag is set, six placeholder rows are shown instead of the list
    if (booleanValue(searchEmpty)) { lazyColumn.items(6, itemContent = HelpCentreItemLambda(5, padding, isLight)) }
    else {
        // Keys built from this must be unique across the list, because a lazy list rejects
        // duplicate keys.
        val keyFactory = androidx.compose.ui.text.d_2(11)
        // The index passed on is the row's position in the list, so it shifts whenever the list is
        // filtered.
        lazyColumn.itemsIndexed(list, key = keyFactory) { index, item -> FaqListItem(index, item, scope, listState, isLight, padding, faqViewModel, filterState, showFaqs) } }
    lazyColumn.item(content = g3_2(padding, 23))
}
