/*
 * A one-argument function object with no captured state. invoke routes its argument, chosen by the
 * stored selector, to a static function for animation vectors, animation scopes, transitions, type
 * converters, drag and drop, or lazy lists. Cases 7 to 24 feed VectorConvertersKt, each taking
 * either a plain value (Float, Integer, Dp, DpOffset, Size, Offset, IntOffset, IntSize or Rect) or
 * a 1D, 2D or 4D animation vector. Since only the selector is stored, two instances with the same
 * selector behave identically.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.content.internal.ReceiveContentDragAndDropNode_androidKt;
import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback;
import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpOffset;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntSize;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class c_2 implements Function1 {
    /**
     * Selects the case. Any value other than 0 to 28 falls to the default branch, which expects a
     * List.
     */
    public final int a;

    public c_2(int selector) {
        this.a = selector;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast per case, so passing the wrong type for a selector fails with a
        // ClassCastException.
        switch (a) {
            case 0:
                return AnimationKt.b((AnimationVector) obj);
            case 1:
                return AnimationKt.a((AnimationVector) obj);
            case 2:
                return SuspendAnimationKt.h((AnimationScope) obj);
            case 3:
                return SuspendAnimationKt.c((AnimationScope) obj);
            case 4:
                return SuspendAnimationKt.e((AnimationScope) obj);
            case 5:
                return TransitionKt.g((SeekableTransitionState) obj);
            case 6:
                return TransitionKt.f((v3.a_2) obj);
            case 7:
                // Selectors 9, 11 and 24 all accept an AnimationVector1D but call different
                // functions, so the argument's type alone does not identify the conversion; the
                // selector decides.
                return VectorConvertersKt.d((Float) obj);
            case 8:
                return VectorConvertersKt.c((Integer) obj);
            case 9:
                return VectorConvertersKt.o((AnimationVector1D) obj);
            case 10:
                return VectorConvertersKt.k((Dp) obj);
            case 11:
                return VectorConvertersKt.i((AnimationVector1D) obj);
            case 12:
                return VectorConvertersKt.l((DpOffset) obj);
            case 13:
                return VectorConvertersKt.g((AnimationVector2D) obj);
            case 14:
                return VectorConvertersKt.h((Size) obj);
            case 15:
                return VectorConvertersKt.j((AnimationVector2D) obj);
            case 16:
                return VectorConvertersKt.b((Offset) obj);
            case 17:
                return VectorConvertersKt.a((AnimationVector2D) obj);
            case 18:
                return VectorConvertersKt.q((IntOffset) obj);
            case 19:
                return VectorConvertersKt.p((AnimationVector2D) obj);
            case 20:
                return VectorConvertersKt.e((IntSize) obj);
            case 21:
                return VectorConvertersKt.r((AnimationVector2D) obj);
            case 22:
                return VectorConvertersKt.f((Rect) obj);
            case 23:
                return VectorConvertersKt.n((AnimationVector4D) obj);
            case 24:
                return VectorConvertersKt.m((AnimationVector1D) obj);
            case 25:
                // Cases 25 to 28 and the default leave the animation package for drag-and-drop,
                // drawing and lazy-list helpers.
                return ReceiveContentDragAndDropNode_androidKt.a((DragAndDropEvent) obj);
            case 26:
                return CacheDrawScopeDragShadowCallback.a((ContentDrawScope) obj);
            case 27:
                return LazyListMeasureKt.a((Placeable.PlacementScope) obj);
            case 28:
                return LazyListScope.a((Integer) obj);
            default:
                return LazyListState.b((List) obj);
        }
    }
}
