/*
 * Builds the referral screen body as a callable object: the constructor captures theme, refresh,
 * locale, clipboard, promo-code and navigation state, and invoke lays it out. Invoke wraps a lazy
 * list in a box that reacts to pull-to-refresh and, on desktop only, to pointer drags handled by a
 * ReferralDragHandler that shares dragTriggered and isRefreshing with the caller. The list gets
 * its rows from addReferralItems, and a refresh indicator is drawn over the list. The MutableState
 * values come from the caller, so a refresh flag changed elsewhere is read here on recomposition.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.PromoCode
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.ReferralViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own beyond the captured values; plain parameters such as scale and
 * formattedPromoCode are fixed per instance, so a new instance is needed for them to change on
 * screen.
 */
class ReferralScreenBoxContent(
    private val isDarkTheme: Boolean,
    private val pullRefreshState: PullRefreshState,
    private val scope: CoroutineScope,
    private val isRefreshing: MutableState<Boolean>,
    private val onRefresh: () -> Unit,
    private val dragTriggered: MutableState<Boolean>,
    private val scale: Float,
    private val currentLocale: State<String>,
    private val clipboardManager: ClipboardManager,
    private val formattedPromoCode: AnnotatedString,
    private val promoCode: State<PromoCode?>,
    private val alpha: State<Float>,
    private val navController: NavController,
    private val isLoadingReferral: State<Boolean>,
    private val referralViewModel: ReferralViewModel
) {
    /**
     * Takes the enclosing padding: top padding goes on the box, while bottom padding becomes list
     * content padding, so the last rows can scroll clear of the bottom inset instead of being cut
     * off.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // On desktop, pointer drags are handled to trigger a refresh
        val pointerModifier = if (Platform.isDesktop) {
            // remember hands out the same handler instance as long as scope, isRefreshing and
            // onRefresh stay the same; keying on that handler restarts the gesture coroutine when
            // it changes.
            val dragHandler = remember(scope, isRefreshing, onRefresh) {
                ReferralDragHandler(dragTriggered, scope, onRefresh, isRefreshing)
            }
            // The handler is passed as the block itself, so its type is a suspend function on
            // PointerInputScope; the same instance serves as the restart key.
            Modifier.pointerInput(
                key1 = dragHandler,
                block = dragHandler
            )
        } else {
            // Other platforms get the empty modifier, so the then call below adds nothing to the
            // chain.
            Modifier
        }

        // Background colour is chosen by isDarkTheme, and pullRefresh is placed before the
        // optional desktop drag modifier in the chain.
        Box(
            modifier = Modifier.fillMaxSize()
                .padding(top = paddingValues.calculateTopPadding())
                .background(
                    color = if (isDarkTheme) Color(0xFF2C2A2F) else Color.White
                )
                .pullRefresh(pullRefreshState)
                .then(pointerModifier),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = paddingValues.calculateBottomPadding())
            ) {
                addReferralItems(
                    scale = scale,
                    isDarkTheme = isDarkTheme,
                    currentLocale = currentLocale,
                    clipboardManager = clipboardManager,
                    formattedPromoCode = formattedPromoCode,
                    promoCode = promoCode,
                    alpha = alpha,
                    navController = navController,
                    referralViewModel = referralViewModel,
                    isLoadingReferral = isLoadingReferral
                )
            }

            // Declared after the list, so it draws on top of it; reading isRefreshing.value here
            // means this composable recomposes whenever the refresh flag changes.
            PullRefreshIndicator(
                refreshing = isRefreshing.value,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentColor = Color(0xFFFF6F00)
            )
        }
    }

    /**
     * Receives the values the class already holds as explicit parameters and adds two rows in
     * fixed order, the EmptyHistoryItem row first and the referral content second.
     */
    private fun LazyListScope.addReferralItems(
        scale: Float,
        isDarkTheme: Boolean,
        currentLocale: State<String>,
        clipboardManager: ClipboardManager,
        formattedPromoCode: AnnotatedString,
        promoCode: State<PromoCode?>,
        alpha: State<Float>,
        navController: NavController,
        referralViewModel: ReferralViewModel,
        isLoadingReferral: State<Boolean>
    ) {
        item {
            EmptyHistoryItem(scale)
        }

        item {
            // Builds a ReferralItemContent object and invokes it at once with the surrounding
            // LazyItemScope passed as this.
            ReferralItemContent(
                isDarkTheme = isDarkTheme,
                scale = scale,
                currentLocale = currentLocale,
                clipboardManager = clipboardManager,
                formattedPromoCode = formattedPromoCode,
                promoCode = promoCode,
                alpha = alpha,
                navController = navController,
                referralViewModel = referralViewModel,
                isLoadingReferral = isLoadingReferral
            )(this)
        }
    }
}
