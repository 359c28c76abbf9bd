/*
 * Fills one lazy-list slot with the second referral guide step, forwarding its stored theme,
 * navigation controller and layout flags to ReferralGuideSteps.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

class ReferralStepTwoItem(
    private val isDarkTheme: Boolean,
    private val navController: NavController,
    private val landScape: Boolean,
    private val isTablet: Boolean
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // isShow and isLastStep are both false here, while the third step item passes true for
        // both.
        ReferralGuideSteps(
            isDarkTheme = isDarkTheme,
            navController = navController,
            step = "stepTwo",
            isShow = false,
            isLastStep = false,
            isLandscape = landScape,
            isTablet = isTablet
        )
    }

}
