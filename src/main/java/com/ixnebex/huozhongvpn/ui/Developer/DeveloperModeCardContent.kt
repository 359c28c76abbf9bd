/*
 * Renders the developer-mode dialog card: a Material 3 card whose look follows the theme flag and
 * whose body is DeveloperModeColumnContent. The constructor fields are only held until
 * composition. invoke builds the card and hands every field except surfaceColor, which colors the
 * card itself, on to the column. The passkey, visibility, status, error-animation and loading
 * holders are passed as the same MutableState objects, so whatever the column writes lands in
 * holders owned by the caller.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/**
 * An immutable bundle of theme values, navigation and keyboard handles, and state holders. Nothing
 * here is read until invoke runs. borderColor is used twice: for the dark-theme outline and again
 * inside the column.
 */
internal class DeveloperModeCardContent(
    private val isDarkTheme: Boolean,
    private val surfaceColor: Color,
    private val borderColor: Color,
    private val scale: Float,
    private val textColor: Color,
    private val subtitleColor: Color,
    private val keyboardController: SoftwareKeyboardController?,
    private val navController: NavController,
    private val onDismiss: () -> Unit,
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
     * This is the composable entry point, and callers use the instance as a function, passing the
     * scope of the enclosing AnimatedVisibility. The overlay in this package does this with
     * invoke(this).
     */
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        // Width is 90% of the parent, so a 400 dp-wide overlay gives a 360 dp card, and height
        // wraps the column. Dark theme raises elevation to 24 dp and adds a 1 dp outline in
        // borderColor; light theme uses 16 dp elevation and no border.
        Card(
            // The card sits in a dismissing overlay; it gets its own (disabled) click handler.
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .wrapContentHeight()
                .clickable(enabled = false) {},
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(
                containerColor = surfaceColor
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = if (isDarkTheme) 24.dp else 16.dp
            ),
            border = if (isDarkTheme) BorderStroke(
                width = 1.dp,
                color = borderColor
            ) else null,
            content = {
                DeveloperModeColumnContent(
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
                    borderColor,
                    isDarkTheme,
                    darkSurfaceVariant,
                    buttonDisabled,
                    passkey,
                    isPasswordVisible,
                    correctPasskey,
                    passkeyStatus,
                    showErrorAnimation,
                    errorBackgroundColor,
                    isLoading
                )
            }
        )
    }
}
