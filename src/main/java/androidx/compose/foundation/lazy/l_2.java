/*
 * Maps a selector to one two-argument static call and holds no other state, so instances with the
 * same selector behave identically and can be shared. invoke() casts both arguments to the types
 * its branch expects and returns the helper's result. Every branch but 3 takes a SaverScope first,
 * the receiver-and-value shape of a Compose Saver save function. Branches cover lazy list, grid
 * and staggered-grid states, selection, carousel and pull-to-refresh state, then text and style
 * values from 12 onward.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.LinkAnnotation;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.VerbatimTtsAnnotation;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.intl.Locale;
import androidx.compose.ui.text.intl.LocaleList;
import androidx.compose.ui.text.style.BaselineShift;
import androidx.compose.ui.text.style.LineHeightStyle;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.text.style.TextGeometricTransform;
import androidx.compose.ui.text.style.TextIndent;
import androidx.compose.ui.unit.TextUnit;

import java.util.List;

import v3.ComposableFunction2;

public final class l_2 implements ComposableFunction2 {
    /**
     * Selector read by invoke(); 0 to 28 match their own branches, and any other value reaches the
     * VerbatimTtsAnnotation call.
     */
    public final int a;

    /**
     * Stores only the selector; the arguments arrive with each call, unlike the capturing actions
     * beside it.
     */
    public l_2(int i) {
        this.a = i;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast without checks, so passing a value of another type for the
        // chosen selector throws ClassCastException instead of returning.
        switch (this.a) {
            case 0:
                return LazyListState.c((SaverScope) obj, (LazyListState) obj2);
            // Selectors 0, 1 and 2 all take a LazyListState but call three different helpers, so
            // swapping these numbers changes which helper runs with the same input.
            case 1:
                return LazyListState.Companion.c((SaverScope) obj, (LazyListState) obj2);
            case 2:
                return LazyListState.Companion.a((SaverScope) obj, (LazyListState) obj2);
            // The one branch without a SaverScope: it receives a LazyGridItemSpanScope and a boxed
            // Integer.
            case 3:
                return LazyGridIntervalContent.e((LazyGridItemSpanScope) obj, (Integer) obj2);
            case 4:
                return LazyGridState.b((SaverScope) obj, (LazyGridState) obj2);
            case 5:
                return LazyGridState.Companion.b((SaverScope) obj, (LazyGridState) obj2);
            case 6:
                return LazyGridState.Companion.a((SaverScope) obj, (LazyGridState) obj2);
            case 7:
                return LazyStaggeredGridState.a((SaverScope) obj, (LazyStaggeredGridState) obj2);
            case 8:
                return SelectionRegistrarImpl.a((SaverScope) obj, (SelectionRegistrarImpl) obj2);
            case 9:
                return CarouselPagerState.f((SaverScope) obj, (CarouselPagerState) obj2);
            case 10:
                return CarouselState.c((SaverScope) obj, (CarouselState) obj2);
            case 11:
                return PullToRefreshStateImpl.a((SaverScope) obj, (PullToRefreshStateImpl) obj2);
            // From here on every branch targets SaversKt, one helper per text or style value type.
            case 12:
                return SaversKt.l((SaverScope) obj, (AnnotatedString) obj2);
            case 13:
                return SaversKt.p((SaverScope) obj, (TextDecoration) obj2);
            case 14:
                return SaversKt.Q((SaverScope) obj, (TextGeometricTransform) obj2);
            case 15:
                return SaversKt.J((SaverScope) obj, (TextIndent) obj2);
            case 16:
                return SaversKt.g((SaverScope) obj, (FontWeight) obj2);
            case 17:
                return SaversKt.A((SaverScope) obj, (LinkAnnotation.Url) obj2);
            case 18:
                return SaversKt.B((SaverScope) obj, (BaselineShift) obj2);
            // The List cast checks only the raw type, so the element types are not verified at
            // this point.
            case 19:
                return SaversKt.c((SaverScope) obj, (List) obj2);
            case 20:
                return SaversKt.E((SaverScope) obj, (TextRange) obj2);
            case 21:
                return SaversKt.k((SaverScope) obj, (Shadow) obj2);
            case 22:
                return SaversKt.b((SaverScope) obj, (TextUnit) obj2);
            case 23:
                return SaversKt.j((SaverScope) obj, (Offset) obj2);
            case 24:
                return SaversKt.O((SaverScope) obj, (LocaleList) obj2);
            case 25:
                return SaversKt.a((SaverScope) obj, (Locale) obj2);
            case 26:
                return SaversKt.w((SaverScope) obj, (LineHeightStyle) obj2);
            case 27:
                return SaversKt.u((SaverScope) obj, (AnnotatedString.Range) obj2);
            case 28:
                return SaversKt.P((SaverScope) obj, (LinkAnnotation.Clickable) obj2);
            default:
                return SaversKt.D((SaverScope) obj, (VerbatimTtsAnnotation) obj2);
        }
    }
}
