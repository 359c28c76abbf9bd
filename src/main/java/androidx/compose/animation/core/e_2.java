/*
 * A two-argument function object that captures one object and an int. invoke is given a Composer
 * and a boxed Integer; it unboxes the Integer and calls the chosen composable helper with the
 * captured object, the captured int, the composer and that int. The selector picks among infinite
 * transitions, boxes, lazy saveable state, text fields, text links, dialogs and app screens.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolderKt;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavController;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.DialogNavigator;

import com.ixnebex.huozhongvpn.ui.PickImage_androidKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreenKt;

import kotlin.jvm.functions.Function1;

import v3.o_2;
import v3.p_2;

public final class e_2 implements o_2 {
    /**
     * Captured int, passed as the second argument to every target.
     */
    public final int b;
    public final Object c;
    public final int a;

    /**
     * The constructor order is captured object, argument, selector, unlike b_2, where the selector
     * comes first.
     */
    public e_2(Object captured, int argument, int selector) {
        this.a = selector;
        this.c = captured;
        this.b = argument;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (a) {
            case 0:
                // The second invoke argument must be a non-null Integer; unboxing a null throws
                // NullPointerException before any target runs.
                return InfiniteTransition.a((InfiniteTransition) this.c, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                Modifier modifier = (Modifier) this.c;
                return BoxKt.a(modifier, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                p_2 composableFunction3 = (p_2) this.c;
                return LazySaveableStateHolderKt.b(composableFunction3, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                TextFieldSelectionManager textFieldSelectionManager = (TextFieldSelectionManager) this.c;
                return CoreTextFieldKt.d(textFieldSelectionManager, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return TextLinkScope.l((TextLinkScope) this.c, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return DialogHostKt.b((DialogNavigator) this.c, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                Function1 function1 = (Function1) this.c;
                Composer composer = (Composer) obj;
                return PickImage_androidKt.recomposePickImage(function1, this.b, composer, ((Integer) obj2).intValue());
            // Every selector other than 0 to 6 reaches this branch, which expects a NavController.
            default:
                return InviteAndEarnScreenKt.recomposeInviteAndEarnScreen((NavController) this.c, this.b, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
