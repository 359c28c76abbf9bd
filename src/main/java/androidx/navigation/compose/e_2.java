/*
 * Acts as a two-argument function that casts its inputs to a SaverScope and a NavHostController
 * and forwards both to NavHostControllerKt__NavHostController_androidKt.c.
 */
package androidx.navigation.compose;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.navigation.NavHostController;

import functions.ComposableFunction2;

public final class e_2 implements ComposableFunction2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return NavHostControllerKt__NavHostController_androidKt.c((SaverScope) obj, (NavHostController) obj2);
    }
}
