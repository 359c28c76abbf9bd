package com.ixnebex.huozhongvpn.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween

/**
 * All four transitions share one tween duration, 300 ms by default. The forward enter and exit slide
 * leftward; the two pop transitions slide rightward.
 */
fun horizontalSlideTransitions(durationMillis: Int = 300): SlideTransitions {
    return SlideTransitions(
        enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(durationMillis)) },
        exitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(durationMillis)) },
        popEnterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(durationMillis)) },
        popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(durationMillis)) }
    )
}
