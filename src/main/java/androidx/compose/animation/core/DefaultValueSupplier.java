/*
 * Produces a value on demand through the NoArgAction interface, with one of thirty outcomes chosen
 * by the kind passed at construction. Every branch ignores all instance state except kind and
 * calls a no-argument static function or reads a static field. Each instance therefore acts as a
 * factory that can be invoked repeatedly. Kinds 0 to 28 map to specific producers, and anything
 * else, negatives included, yields f0_2.a.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.content.internal.ReceiveContentConfigurationKt;
import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt;
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarKt;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.material.ripple.RippleThemeKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.navigation.internal.NavBackStackEntryImpl;
import androidx.room.TriggerBasedInvalidationTracker;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import f3.f0_2;

import io.github.alexzhirkevich.compottie.internal.helpers.CompoundTrimPathKt;

import java.util.UUID;

import org.koin.viewmodel.BundleExtKt;

import v3.NoArgAction;

public final class DefaultValueSupplier implements NoArgAction {
    public final int kind;

    /**
     * No range check is made, so an out-of-range kind is accepted without error and later falls
     * through to the default branch.
     */
    public DefaultValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        // Dispatch is a plain switch on the int kind, so renumbering the cases changes what
        // existing instances return. Callers that hard-code a kind depend on these exact numbers.
        switch (this.kind) {
            case 0:
                return TransitionKt.d();
            case 1:
                return ReceiveContentConfigurationKt.a();
            case 2:
                return ContextMenuArea_androidKt.a();
            case 3:
                return TextContextMenuProviderKt.a();
            case 4:
                return TextContextMenuProviderKt.b();
            case 5:
                return PlatformSelectionBehaviors_androidKt.b();
            case 6:
                return SelectionContainerKt.b();
            case 7:
                return SelectionRegistrarKt.a();
            case 8:
                return TextSelectionColorsKt.a();
            case 9:
                return RippleThemeKt.a();
            case 10:
                return PullToRefreshKt.b();
            case 11:
                return CompositionErrorContextKt.a();
            case 12:
                return InspectionTablesKt.a();
            case 13:
                return SpanStyleKt.a();
            case 14:
                return ViewModelLazy.a();
            case 15:
                return LocalLifecycleOwnerKt.a();
            case 16:
                return LocalViewModelStoreOwner.a();
            // Kinds 17 and 18, and likewise 19 to 23 and 24 to 25, call different members of the
            // same class, so adjacent numbers are not interchangeable.
            case 17:
                return NavBackStackEntryImpl.c();
            case 18:
                return NavBackStackEntryImpl.b();
            case 19:
                return TriggerBasedInvalidationTracker.d();
            case 20:
                return TriggerBasedInvalidationTracker.a();
            case 21:
                return TriggerBasedInvalidationTracker.f();
            case 22:
                return TriggerBasedInvalidationTracker.e();
            case 23:
                return TriggerBasedInvalidationTracker.b();
            case 24:
                return FrameworkSQLiteDatabase.m();
            case 25:
                return FrameworkSQLiteDatabase.j();
            case 26:
                return CompoundTrimPathKt.a();
            case 27:
                return BundleExtKt.a();
            case 28:
                // Unlike the other branches, this one builds a new random UUID string on every
                // call, so two invocations of the same kind-28 instance return different values.
                return UUID.randomUUID().toString();
            default:
                return f0_2.a;
        }
    }
}
