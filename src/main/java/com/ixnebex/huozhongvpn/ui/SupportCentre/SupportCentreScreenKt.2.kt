package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import io.github.aakira.napier.Napier
import io.github.alexzhirkevich.compottie.LottieAnimationState
import io.github.alexzhirkevich.compottie.LottieComposition

/**
 * Reading a State's value here during composition still registers the read, so the caller
 * recomposes when it changes.
 */
fun readSearchText(state: State<String>): String = state.value

private fun readSubject(state: MutableState<String>): String = state.value
private fun writeSubject(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun readRecentQueryCount(state: MutableState<Int>): Int = state.value
internal fun writeRecentQueryCount(state: MutableState<Int>, value: Int) {
    state.value = value
}

/**
 * Null is returned as is, which stays distinct from an empty list.
 */
private fun readAllFaqs(state: State<List<AllFAQ>?>): List<AllFAQ>? = state.value
private fun readIsFaqError(state: State<Boolean>): Boolean = state.value

private fun readIsExpanded(state: MutableState<Boolean>): Boolean = state.value
private fun writeIsExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readTopSearchBarVisible(state: MutableState<Boolean>): Boolean = state.value
internal fun writeTopSearchBarVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readIsOpen(state: MutableState<Boolean>): Boolean = state.value
internal fun writeIsOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readIsLoadingInner(state: MutableState<Boolean>): Boolean = state.value
internal fun writeIsLoadingInner(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * One pull gesture refreshes both the FAQ list and the ticket list, and the FAQ refresh is started
 * first.
 */
private fun onRefresh(faqViewModel: FAQViewModel,tickets:TicketListViewModel){
    Napier.i("[FAQScreen] - Pull to Refresh")
    faqViewModel.refreshData()
    tickets.refreshData()
}

private fun invokeNoArgAction(action: () -> Unit) {
    action()
}

private fun readInnerIsLoading(state: State<Boolean>): Boolean = state.value
/**
 * Null passes through here as well.
 */
private fun readAllTickets(state: State<List<CreateTicketResponse>?>): List<CreateTicketResponse>? = state.value
private fun readInnerIsRefreshing(state: State<Boolean>): Boolean = state.value

private fun readAnimationComposition(state: MutableState<LottieComposition?>): LottieComposition? = state.value
internal fun writeAnimationComposition(state: MutableState<LottieComposition?>, value: LottieComposition?) {
    state.value = value
}

private fun readIsAnimationPlaying(state: MutableState<Boolean>): Boolean = state.value
internal fun writeIsAnimationPlaying(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readExpandedTicketId(state: MutableState<Int?>): Int? = state.value
internal fun writeExpandedTicketId(state: MutableState<Int?>, value: Int?) {
    state.value = value
}

/**
 * Exposes the animation state's current Float value under a property name.
 */
private val LottieAnimationState.animatedProgress: Float get() = value

/**
 * Runs when the effect leaves composition or its keys change, and sets both flags back to false,
 * so a true value is not carried into the next time the effect starts.
 */
private fun DisposableEffectScope.disposeEffectFor(
    first: MutableState<Boolean>,
    second: MutableState<Boolean>,
): DisposableEffectResult = onDispose {
    first.value = false
    second.value = false
}
