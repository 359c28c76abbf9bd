/*
 * Captures every argument of a NavHost call so it can be replayed later as a two-argument function
 * of a Composer and an Integer. The constructor used sets kind. The first stores the start route
 * as any object and replays through NavHostKt.g, and the second stores it as a class and replays
 * through NavHostKt.h. Each branch passes the captured values in the same order its constructor
 * received them. All fields are final, so repeated invocations reuse the same captured values;
 * only the Composer and integer change.
 */
package androidx.navigation.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavHostController;

import functions.ComposableFunction2;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public final class i_2 implements ComposableFunction2 {

    public final Function1 enterTransition;

    // 0: start route given as an object; 1: start route given as a class
    public final int kind;
    public final NavHostController controller;

    /**
     * This holds any object with the first constructor; with the second it holds a KClass, which
     * invoke casts back.
     */
    public final Object startRoute;

    public final Modifier modifier;

    public final Alignment alignment;

    public final Map typeMap;

    /**
     * With kind 0 this class goes fifth to NavHostKt.g; with kind 1 it goes second to NavHostKt.h,
     * right after the controller.
     */
    public final KClass route;

    public final Function1 exitTransition;

    public final Function1 popEnterTransition;

    public final Function1 popExitTransition;

    public final Function1 sizeTransform;

    public final Function1 popSizeTransform;
    /**
     * changed, changed1 and defaults pass through untouched, so the replayed call sees the same
     * bit flags as the call that was captured.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public i_2(NavHostController navHostController, Object startRoute, Modifier modifier, Alignment alignment, KClass route, Map typeMap, Function1 enterTransition, Function1 exitTransition, Function1 popEnterTransition, Function1 popExitTransition, Function1 sizeTransform, Function1 popSizeTransform, int changed, int changed1, int defaults) {
        this.kind = 0;
        this.controller = navHostController;
        this.startRoute = startRoute;
        this.modifier = modifier;
        this.alignment = alignment;
        this.route = route;
        this.typeMap = typeMap;
        this.enterTransition = enterTransition;
        this.exitTransition = exitTransition;
        this.popEnterTransition = popEnterTransition;
        this.popExitTransition = popExitTransition;
        this.sizeTransform = sizeTransform;
        this.popSizeTransform = popSizeTransform;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    /**
     * obj must be a Composer and obj2 an Integer, or the casts throw ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                Modifier modifier = this.modifier;
                Alignment alignment = this.alignment;
                return NavHostKt.g(this.controller, this.startRoute, modifier, alignment, this.route, this.typeMap, this.enterTransition, this.exitTransition, this.popEnterTransition, this.popExitTransition, this.sizeTransform, this.popSizeTransform, this.changed, this.changed1, this.defaults, composer, intValue);
            default:
                // This cast holds because kind 1 is only set by the second constructor, whose
                // startRoute parameter is typed KClass.
                KClass startRoute = (KClass) this.startRoute;
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                Modifier modifier2 = this.modifier;
                Alignment alignment2 = this.alignment;
                return NavHostKt.h(this.controller, this.route, modifier2, alignment2, startRoute, this.typeMap, this.enterTransition, this.exitTransition, this.popEnterTransition, this.popExitTransition, this.sizeTransform, this.popSizeTransform, this.changed, this.changed1, this.defaults, composer2, intValue2);
        }
    }

    /**
     * This constructor sets kind 1 and is used when the start route is a class; it is stored in
     * the Object-typed startRoute field.
     */
    public i_2(NavHostController navHostController, KClass route, Modifier modifier, Alignment alignment, KClass startRoute, Map typeMap, Function1 enterTransition, Function1 exitTransition, Function1 popEnterTransition, Function1 popExitTransition, Function1 sizeTransform, Function1 popSizeTransform, int changed, int changed1, int defaults) {
        this.kind = 1;
        this.controller = navHostController;
        this.route = route;
        this.modifier = modifier;
        this.alignment = alignment;
        this.startRoute = startRoute;
        this.typeMap = typeMap;
        this.enterTransition = enterTransition;
        this.exitTransition = exitTransition;
        this.popEnterTransition = popEnterTransition;
        this.popExitTransition = popExitTransition;
        this.sizeTransform = sizeTransform;
        this.popSizeTransform = popSizeTransform;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }
}
