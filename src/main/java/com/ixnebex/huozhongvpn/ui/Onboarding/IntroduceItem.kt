/*
 * Pairs an animation, a drawable and description text for each onboarding item.
 */
package com.ixnebex.huozhongvpn.ui.Onboarding

import org.jetbrains.compose.resources.DrawableResource

data class IntroduceItem (
    val animationJson: String,
    val imageRes: DrawableResource,
    val description: String,
)
