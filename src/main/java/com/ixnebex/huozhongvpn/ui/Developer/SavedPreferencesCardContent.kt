/*
 * Builds the saved-preferences card: a header row with a localized title and a show/hide button,
 * an animated body, and a full-width clear button. Whether the body is open is tracked in two
 * places: the caller's showPreferences state and the view model. togglePreferences keeps them in
 * step by flipping the flag and calling the matching view-model method. The body appears only when
 * the flag is true and state.savedPreferences is non-null. Every padding, height and font size is
 * multiplied by scale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseInCubic
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * Keeps no state of its own: it reads everything from constructor parameters, and showPreferences
 * is the caller's state, so writes to it are seen outside.
 */
class SavedPreferencesCardContent(
    private val scale: Float,
    private val state: ChangeURLState,
    private val primaryOrange: Color,
    private val viewModel: ChangeURLViewModel,
    private val currentLocale: State<String>,
    private val showPreferences: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.padding(all = 20.dp * scale),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp * scale),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title only the width the button leaves, so a long localized
                // title wraps instead of pushing the button out. The font family also follows
                // currentLocale.
                Text(
                    text = Strings.savedPreferences(currentLocale.value),
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = primaryOrange,
                        fontSize = (24 * scale).sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = currentLocale.value.getFontForLocale()
                    )
                )

                // The button is disabled whenever state.showingPreferences is true. Its disabled
                // color keeps the orange at 0.6 alpha instead of 0.8.
                Button(
                    onClick = { togglePreferences(viewModel, showPreferences) },
                    modifier = Modifier.height(36.dp * scale),
                    enabled = !state.showingPreferences,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = primaryOrange.copy(alpha = 0.8f),
                        contentColor = Color.White,
                        disabledContainerColor = primaryOrange.copy(alpha = 0.6f)
                    )
                ) {
                    PreferencesToggleContent(
                        state = state,
                        scale = scale,
                        showPreferences = showPreferences,
                        currentLocale
                    )
                }
            }

            // Both checks are needed: opening the card before savedPreferences exists shows
            // nothing until state holds a value. On enter, the body slides down from half its
            // height above (a 200 px body starts at -100 px) over 300 ms while fading in. On exit,
            // it slides back up and fades out in 200 ms.
            AnimatedVisibility(
                visible = showPreferences.value && state.savedPreferences != null,
                enter = slideInVertically(
                    animationSpec = tween(
                        300,
                        easing = EaseOutCubic
                    )
                ) { -it / 2 } + fadeIn(animationSpec = tween(300)),
                exit = slideOutVertically(
                    animationSpec = tween(
                        200,
                        easing = EaseInCubic
                    )
                ) { -it / 2 } + fadeOut(animationSpec = tween(200))
            ) {
                // The body gets the whole state rather than the checked savedPreferences. While
                // the exit animation runs, AnimatedVisibility keeps it composed.
                SavedPreferencesBody(
                    scale,
                    state,
                    currentLocale
                )
            }

            Spacer(modifier = Modifier.height(24.dp * scale))

            // This button is always enabled and only calls the view model; it leaves
            // showPreferences unchanged.
            Button(
                onClick = { clearPreferencesAction(viewModel) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp * scale),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primaryOrange,
                    contentColor = Color.White
                )
            ) {
                ClearPreferencesLabel(scale, currentLocale)
            }
        }
    }

    /**
     * These helpers take every value as a parameter and use no instance fields.
     */
    companion object {
        fun clearPreferencesAction(viewModel: ChangeURLViewModel) {
            viewModel.clearPreferences()
        }

        /**
         * The local flag is the only thing checked, never the view model. Starting from false, a
         * click sets it true and calls showSavedPreferences; a second click sets it false and
         * calls hideSavedPreferences. The flag is always written before the view-model call.
         */
        fun togglePreferences(viewModel: ChangeURLViewModel, showPreferences: MutableState<Boolean>) {
            if (showPreferences.value) {
                showPreferences.value = false
                viewModel.hideSavedPreferences()
            } else {
                showPreferences.value = true
                viewModel.showSavedPreferences()
            }
        }
    }
}
