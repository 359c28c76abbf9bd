/*
 * Bundles the four navigation animation lambdas (forward enter and exit, plus pop enter and exit)
 * so that one value, such as horizontalSlideTransitions(), can supply them together.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition

data class SlideTransitions(
    val enterTransition: AnimatedContentTransitionScope<*>.() -> EnterTransition,
    val exitTransition: AnimatedContentTransitionScope<*>.() -> ExitTransition,
    val popEnterTransition: AnimatedContentTransitionScope<*>.() -> EnterTransition,
    val popExitTransition: AnimatedContentTransitionScope<*>.() -> ExitTransition
)
