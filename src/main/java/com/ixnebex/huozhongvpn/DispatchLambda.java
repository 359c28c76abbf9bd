/*
 * Stateless Function1 that routes its one argument to one of twenty-four helpers, chosen by the
 * kind given at construction. These helpers set up navigation options, pop-up behaviour, screen
 * transitions, navigation arguments, Koin module contents and JSON settings, and two of them log
 * messages. The caller must pass an argument of the type the chosen case casts to. A mismatch
 * shows up only at call time, as a ClassCastException.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.navigation.NavArgumentBuilder;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.PopUpToBuilder;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

public final class DispatchLambda
    implements Function1 {

    /**
     * Fixed at construction, so one instance always calls the same helper.
     */
    public final int kind;

    public DispatchLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each case casts before it delegates, and the helper's return value becomes the result of
        // invoke.
        switch (this.kind) {
            case 0:
                return AppKt$SingleNavHost$onSignOut$1$1$1.configureNavOptions((NavOptionsBuilder) obj);
            case 1:
                return AppKt$SingleNavHost$onSignOut$1$1$1.configurePopUpTo((PopUpToBuilder) obj);
            // Case 2 expects a String to log; cases 3 and 4 expect a Koin Module and a
            // JsonBuilder.
            case 2:
                return MainActivity$onCreate$3.logInitStatus((String) obj);
            case 3:
                return AndroidModuleKt.configure((org.koin.core.module.Module) obj);
            case 4:
                return AndroidPreferencesStorage.configureJson((JsonBuilder) obj);
            case 5:
                return AppKt.exitTransition((AnimatedContentTransitionScope) obj);
            case 6:
                return AppKt.popUpOptions((PopUpToBuilder) obj);
            case 7:
                return AppKt.fadeInTransition((AnimatedContentTransitionScope) obj);
            case 8:
                return AppKt.fadeExitTransition((AnimatedContentTransitionScope) obj);
            case 9:
                return AppKt.optionalArgument((NavArgumentBuilder) obj);
            case 10:
                return AppKt.argumentOptions((NavArgumentBuilder) obj);
            case 11:
                return AppKt.exitSlide((AnimatedContentTransitionScope) obj);
            case 12:
                return AppKt.enterTransition((AnimatedContentTransitionScope) obj);
            case 13:
                return AppKt.composableExitTransition((AnimatedContentTransitionScope) obj);
            case 14:
                return AppKt.requiredArgument((NavArgumentBuilder) obj);
            case 15:
                return AppKt.nullableStringArgument((NavArgumentBuilder) obj);
            case 16:
                return AppKt.defaultArgument((NavArgumentBuilder) obj);
            case 17:
                return AppKt.fadeInScreen((AnimatedContentTransitionScope) obj);
            case 18:
                return AppKt.navOptions2((NavOptionsBuilder) obj);
            case 19:
                return AppKt.navOptions((NavOptionsBuilder) obj);
            // Cases 20 and 21 take an Integer, for example a position, and return what
            // resolveIndex or resolveOffset derive from it.
            case 20:
                return AppKt.resolveIndex((Integer) obj);
            case 21:
                return AppKt.resolveOffset((Integer) obj);
            case 22:
                return AppKt.popUpToStart((PopUpToBuilder) obj);
            // Any kind above 22, and any negative kind, lands here and expects a JsonBuilder.
            default:
                return CrashHandler.configureJson((JsonBuilder) obj);
        }
    }
}
