package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ReferralSystem.NewTopBarBack
import com.ixnebex.huozhongvpn.ui.theme.Strings

/**
 * Top bar for the referral screen; back presses go through a shared flag so only the first one
 * navigates.
 */
internal class ReferralTopBar(
    private val isDarkTheme: Boolean,
    private val navController: NavController,
    private val hasNavigatedBack: MutableState<Boolean>,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke() {
        // Keyed on navController only, so the same click lambda is reused across recompositions
        // until the controller changes.
        val onBackPress = remember(navController) { { handleBackPress(hasNavigatedBack, navController) } }
        val currentLocale = this.currentLocale.value
        // Reading the State value here makes this composable recompose when the locale changes.
        val titleText = Strings.inviteToEarnMembership(this.currentLocale.value)

        NewTopBarBack(onBackPress, currentLocale, LocalScaleFactor.current, isDarkTheme, titleText)
    }

    companion object {
        /**
         * After the first call sets the flag, later calls do nothing. The flag is set even when
         * the fallback route is used because the back stack could not be popped.
         */
        private fun backPressAction(controller: NavController, navigatedBack: MutableState<Boolean>) {
            // Prevent duplicate back navigation
            if (!navigatedBack.value) {
                // Attempt to pop back stack (go back in navigation history)
                if (!controller.popBackStack()) {
                    // If back stack is empty, navigate to the inviteAndEarn screen
                    controller.navigate("inviteAndEarn")
                }
                // Mark as navigated back to prevent further back navigation
                navigatedBack.value = true
            }
        }

        /**
         * Handles back navigation action.
         * Prevents duplicate navigation if back has already been triggered.
         *
         * @param hasNavigatedBack State to track if back navigation has already occurred
         * @param navController NavController for managing navigation
         */
        private fun handleBackPress(
            hasNavigatedBack: MutableState<Boolean>,
            navController: NavController
        ) {
            backPressAction(navController, hasNavigatedBack)
        }


    }

}
