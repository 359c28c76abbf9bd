/*
 * Draws the developer-mode overlay: a dimmed backdrop that dismisses on tap, with the
 * developer-mode card centered on it and animated in. The constructor takes the card's parameters
 * plus overlayColor. invoke uses overlayColor and onDismiss for the backdrop and forwards
 * everything else unchanged to a DeveloperModeCardContent, which it invokes inside the
 * AnimatedVisibility scope. onDismiss is shared, so the backdrop and the card's contents get the
 * same callback. State holders such as passkey and isLoading pass through as the same objects, so
 * the caller, overlay and card all see one set of values.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavController

/**
 * Holds the same fields as DeveloperModeCardContent plus overlayColor, in a different order. The
 * card is built with positional arguments, so adding, removing or reordering a field means
 * updating both constructors and that call together.
 */
internal class DeveloperModeOverlayContent(
    private val overlayColor: Color,
    private val onDismiss: () -> Unit,
    private val isDarkTheme: Boolean,
    private val surfaceColor: Color,
    private val borderColor: Color,
    private val scale: Float,
    private val textColor: Color,
    private val subtitleColor: Color,
    private val keyboardController: SoftwareKeyboardController?,
    private val navController: NavController,
    private val currentLocale: State<String>,
    private val focusRequester: FocusRequester,
    private val errorColor: Color,
    private val buttonPrimary: Color,
    private val darkSurfaceVariant: Color,
    private val buttonDisabled: Color,
    private val passkey: MutableState<String>,
    private val isPasswordVisible: MutableState<Boolean>,
    private val correctPasskey: String,
    private val passkeyStatus: MutableState<String>,
    private val showErrorAnimation: MutableState<Boolean>,
    private val errorBackgroundColor: Color,
    private val isLoading: MutableState<Boolean>
) {

    /**
     * This is the composable entry point, and callers invoke the instance directly. The Box fills
     * the available space, so the backdrop and its tap target cover all of it, and
     * Alignment.Center keeps the card in the middle.
     */
    @Composable
    operator fun invoke() {
        // Tapping the dimmed overlay dismisses the dialog.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(overlayColor)
                .clickable { onDismiss() },
            contentAlignment = Alignment.Center
        ) {
            // The card animates in when first composed; removing the overlay is up to whoever
            // composes it. The specs scale between 80% and full size: 300 ms in and 200 ms out.
            val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
            // visibleState starts false with a target of true, so AnimatedVisibility sees a change
            // on first composition and runs the enter spec. remember keeps that one object across
            // recompositions, so later recompositions do not replay the entry. Scale and fade
            // share each duration, so on entry both reach full size and opacity together at 300
            // ms.
            AnimatedVisibility(
                visibleState = visibleState,
                enter = scaleIn(animationSpec = tween(300), initialScale = 0.8f) +
                    fadeIn(animationSpec = tween(300)),
                exit = scaleOut(animationSpec = tween(200), targetScale = 0.8f) +
                    fadeOut(animationSpec = tween(200))
            ) {
                // A fresh card instance is built whenever this lambda recomposes and is invoked
                // with this, the AnimatedVisibilityScope. All 22 arguments are positional and
                // several share the Color type, so a misordered pair would still compile but swap
                // colors.
                DeveloperModeCardContent(
                    isDarkTheme,
                    surfaceColor,
                    borderColor,
                    scale,
                    textColor,
                    subtitleColor,
                    keyboardController,
                    navController,
                    onDismiss,
                    currentLocale,
                    focusRequester,
                    errorColor,
                    buttonPrimary,
                    darkSurfaceVariant,
                    buttonDisabled,
                    passkey,
                    isPasswordVisible,
                    correctPasskey,
                    passkeyStatus,
                    showErrorAnimation,
                    errorBackgroundColor,
                    isLoading
                ).invoke(this)
            }
        }
    }
}
