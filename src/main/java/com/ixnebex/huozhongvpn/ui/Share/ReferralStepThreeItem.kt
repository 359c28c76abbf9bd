/*
 * Fills one lazy-list slot with the third referral guide step by passing its stored theme,
 * navigation controller and layout flags to ReferralGuideSteps.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

class ReferralStepThreeItem(
    private val isDarkTheme: Boolean,
    private val navController: NavController,
    private val landScape: Boolean,
    private val isTablet: Boolean
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // This step is marked as the last one with isShow true, while the second step item passes
        // false for both flags.
        ReferralGuideSteps(
            isDarkTheme = isDarkTheme,
            navController = navController,
            step = "stepThree",
            isShow = true,
            isLastStep = true,
            isLandscape = landScape,
            isTablet = isTablet
        )
    }

}
