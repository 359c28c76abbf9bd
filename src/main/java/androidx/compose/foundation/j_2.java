/*
 * Captures the arguments of three composable calls so they can run later as a two-argument
 * function of a Composer and an int: a tooltip popup, a time-picker piece and a feedback dialog.
 * invoke unboxes the Integer and casts the stored objects back to the types that the chosen call
 * expects. The form in field a must therefore match what the constructor stored.
 */
package androidx.compose.foundation;

import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupPositionProvider;

import com.ixnebex.huozhongvpn.ViewModels.FeedbackViewModel;
import com.ixnebex.huozhongvpn.ui.Dialog.FeedbackDialogKt;

import kotlinx.coroutines.CoroutineScope;

import functions.ComposableFunction2;
import functions.ComposableFunction3;
import functions.NoArgAction;

public final class j_2 implements ComposableFunction2 {
    public final int a;
    public final Object d;
    public final Object e;
    public final Object f;
    public final boolean b;
    public final Object g;
    public final int c;

    /**
     * This general constructor serves forms 0 and 2. The slot types vary by form, but the scope
     * slot is read as a CoroutineScope in both.
     */
    public j_2(Object first, Object second, CoroutineScope scope, boolean flag, Object fourth, int count, int kind) {
        this.a = kind;
        this.d = first;
        this.e = second;
        this.f = scope;
        this.b = flag;
        this.g = fourth;
        this.c = count;
    }

    /**
     * Form 1 only: the flag comes first, and no CoroutineScope is stored.
     */
    public j_2(boolean flag, Shape shape, NoArgAction onClick, TimePickerColors colors, ComposableFunction3 content, int count) {
        this.a = 1;
        this.b = flag;
        this.d = shape;
        this.e = onClick;
        this.f = colors;
        this.g = content;
        this.c = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                return BasicTooltipKt.d((PopupPositionProvider) this.d, (BasicTooltipState) this.e, (CoroutineScope) this.f, this.b, (ComposableFunction2) this.g, this.c, (Composer) obj, ((Integer) obj2).intValue());

            case 1:
                return TimePickerKt.u(this.b, (Shape) this.d, (NoArgAction) this.e, (TimePickerColors) this.f, (ComposableFunction3) this.g, this.c, (Composer) obj, ((Integer) obj2).intValue());

            default:
                return FeedbackDialogKt.updateFeedbackDialog((NoArgAction) this.d, (NoArgAction) this.e, (CoroutineScope) this.f, this.b, (FeedbackViewModel) this.g, this.c, (Composer) obj, ((Integer) obj2).intValue());

        }
    }
}
