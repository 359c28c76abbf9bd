/*
 * Function1 that takes an AnimatedContentTransitionScope and produces a slide-based transition. It
 * uses the SlideTransitions captured at construction and calls slideInScreen, slideExitTransition,
 * slideInTransition or slideOutTransition, chosen by kind 0, 1, 2 or any other.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.animation.AnimatedContentTransitionScope;

import com.ixnebex.huozhongvpn.ui.SlideTransitions;

import kotlin.jvm.functions.Function1;

public final class SlideTransitionLambda
    implements Function1 {

    public final int kind;
    public final SlideTransitions transitions;

    public SlideTransitionLambda(SlideTransitions slideTransitions, int i) {
        this.kind = i;
        this.transitions = slideTransitions;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // The cast runs before the switch, so an argument of the wrong type fails whatever the
        // kind.
        AnimatedContentTransitionScope animatedContentTransitionScope = (AnimatedContentTransitionScope) obj;
        SlideTransitions slideTransitions = this.transitions;
        switch (kind) {
            case 0:
                return AppKt.slideInScreen(slideTransitions, animatedContentTransitionScope);
            case 1:
                return AppKt.slideExitTransition(slideTransitions, animatedContentTransitionScope);
            // Kinds 0 and 2 both give slide-in helpers and 1 an exit helper; kind 3 or any other
            // value gives slideOutTransition.
            case 2:
                return AppKt.slideInTransition(slideTransitions, animatedContentTransitionScope);
            default:
                return AppKt.slideOutTransition(slideTransitions, animatedContentTransitionScope);
        }
    }
}
