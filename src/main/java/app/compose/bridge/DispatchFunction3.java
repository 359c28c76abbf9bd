/*
 * Bundles three unrelated three-argument callbacks into one class. The constructor stores a
 * selector and two captured values. invoke uses the selector to pick a static target and casts the
 * captured values and the three call arguments to that target's parameter types. A value of the
 * wrong type fails with ClassCastException at the cast, before the target runs.
 */
package app.compose.bridge;

import android.text.Spannable;

import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.platform.extensions.SpannableExtensions_androidKt;
import androidx.navigation.NavType;
import androidx.navigation.serialization.RouteBuilder;
import androidx.navigation.serialization.RouteSerializerKt;

import app.channels.ChannelCallback;
import app.functions.ComposableFunction3;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.channels.BufferedChannel;

public final class DispatchFunction3 implements ComposableFunction3 {

    /**
     * Selector for invoke: 0 and 1 pick fixed targets, and every other value, negative included,
     * falls to the default branch.
     */
    public final int kind;

    public final Object first;

    public final Object second;

    public DispatchFunction3(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                return SpannableExtensions_androidKt.a((Spannable) this.first, (Function4) this.second, (SpanStyle) obj,
                        (Integer) obj2, (Integer) obj3);
            case 1:
                return RouteSerializerKt.a((Map) this.first, (RouteBuilder) this.second, (Integer) obj, (String) obj2,
                        (NavType) obj3);
            // The call arguments are reordered here: the first goes third as the cause, the second
            // goes fourth, and the third goes last.
            default: {
                Function1 function1 = (Function1) this.first;
                Throwable cause = (Throwable) obj;
                ChannelCallback callback = (ChannelCallback) obj3;
                return BufferedChannel.c(function1, this.second, cause, obj2, callback);
            }
        }
    }
}
