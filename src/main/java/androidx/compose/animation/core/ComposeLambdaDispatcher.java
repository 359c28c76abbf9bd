/*
 * Adapts fifteen different two-argument composable calls to the single ComposableFunction2
 * interface, so a captured pair of values and a changed mask can be replayed later with a composer
 * and flags. The kind chosen at construction selects the callee in invoke. The fields first and
 * second are stored as plain Objects and cast only there, so a mismatched pair surfaces as a
 * ClassCastException when invoked rather than when constructed. Each branch unboxes flags as an
 * Integer and returns the callee's result unchanged.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.NavBackStackEntryProviderKt;

import com.ixnebex.huozhongvpn.ui.BitmapSaverKt;
import com.ixnebex.huozhongvpn.ui.BitmapSharerKt;
import com.ixnebex.huozhongvpn.ui.HtmlContentKt;
import com.ixnebex.huozhongvpn.ui.HtmlImage;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.koin.compose.KoinApplicationKt;
import org.koin.compose.scope.KoinScopeKt;
import org.koin.core.KoinApplication;
import org.koin.core.scope.Scope;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class ComposeLambdaDispatcher implements ComposableFunction2 {
    public final Object first;
    public final Object second;
    public final int changed;
    public final int kind;

    /**
     * The parameter order is changed, kind, first, second. The caller must pair kind with the
     * types its branch casts to: for example, kind 3 needs a ProvidedValue and a
     * ComposableFunction2.
     */
    public ComposeLambdaDispatcher(int changed, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    /**
     * Used only for kind 7. The array goes into first and the ComposableLambdaNImpl into second,
     * and case 7 hands them to ComposableLambdaNImpl.a with changed between them.
     */
    public ComposeLambdaDispatcher(Object[] args, int changed, ComposableLambdaNImpl composableLambdaNImpl) {
        this.kind = 7;
        this.first = args;
        this.changed = changed;
        this.second = composableLambdaNImpl;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                // Case 0 forwards second without a cast, so any object is accepted for it.
                return Transition.b((Transition) this.first, this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 1:
                return CanvasKt.b((Modifier) this.first, (Function1) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 2:
                return ContextMenuScope.a((ContextMenuScope) this.first, (ContextMenuColors) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 3:
                return CompositionLocalKt.a((ProvidedValue) this.first, (ComposableFunction2) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 4:
                // Case 4 expects an array of ProvidedValue, while case 3 takes a single one, so
                // swapping the kinds between them fails the cast.
                return CompositionLocalKt.c((ProvidedValue[]) this.first, (ComposableFunction2) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 5:
                return CompositionLocalKt.b((CompositionLocalContext) this.first, (ComposableFunction2) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 6:
                // As in case 0, second is passed without a cast alongside the
                // ComposableLambdaImpl.
                return ComposableLambdaImpl.o((ComposableLambdaImpl) this.first, this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 7:
                return ComposableLambdaNImpl.a((Object[]) this.first, this.changed, (ComposableLambdaNImpl) this.second, (Composer) composer, ((Integer) flags).intValue());
            case 8:
                // Both fields are cast only to the List and Collection interfaces, so any
                // implementation of those passes.
                return DialogHostKt.e((List) this.first, (Collection) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 9:
                return NavBackStackEntryProviderKt.b((SaveableStateHolder) this.first, (ComposableFunction2) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 10:
                return BitmapSaverKt.rerunBitmapSaver((ImageBitmap) this.first, (ComposableFunction2) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 11:
                return BitmapSharerKt.invokeBitmapSharer((ImageBitmap) this.first, (NoArgAction) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 12:
                return HtmlContentKt.invokeHtmlLoadedImageDisplay((HtmlImage) this.first, (ImageBitmap) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 13:
                return KoinScopeKt.a((Scope) this.first, (ComposableFunction2) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
            // Kind 14 and any unlisted kind, negatives included, land here, so a wrong kind shows
            // up as a failed cast to KoinApplication rather than being rejected.
            default:
                KoinApplication koinApplication = (KoinApplication) this.first;
                return KoinApplicationKt.e(koinApplication, (ComposableFunction2) this.second, this.changed, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
