/*
 * Captures a composable call's arguments so it can be replayed later as a two-argument function of
 * a Composer and an Integer. The first constructor takes its kind as its last argument and stores
 * navigation arguments, which invoke forwards to NavHostKt.i, f or e for kinds 0, 1 and 2. The
 * second constructor fixes kind 3 and reuses the same loosely typed fields for item-layout
 * arguments, which invoke passes to ItemLayout.render. Each field's meaning therefore depends on
 * kind, and invoke casts it back to the type the matching constructor stored.
 */
package androidx.navigation.compose;

import android.widget.FrameLayout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavGraph;
import androidx.navigation.NavHostController;

import common.Unit;

import functions.ComposableFunction2;

import items.ComposeStateHolder;
import items.ItemBinder;
import items.ItemLayout;
import items.ItemSlot;
import items.ItemState;

import kotlin.jvm.functions.Function1;

public final class j_2 implements ComposableFunction2 {

    /**
     * This holds the second changed-flags value; in kind 3 it goes through
     * RecomposeScopeImplKt.updateChangedFlags before render.
     */
    public final int changedFlags2;

    public final int changedFlags;

    /**
     * In navigation kinds this is the fifth Function1 argument; in kind 3 it is the ItemBinder.
     */
    public final Object content;

    public final Function1 enterAction;

    public final Function1 exitAction;

    /**
     * This is a NavGraph in navigation kinds and a FrameLayout.LayoutParams in kind 3.
     */
    public final Object graph;

    /**
     * This is the third Function1 in both constructors; render receives it after the binder.
     */
    public final Function1 popAction;

    public final Modifier modifier;

    /**
     * This is a NavHostController in navigation kinds and an ItemState in kind 3.
     */
    public final Object owner;

    /**
     * This is an Alignment in navigation kinds and a ComposeStateHolder in kind 3.
     */
    public final Object alignment;

    /**
     * In navigation kinds this is the fourth Function1 argument; in kind 3 it is the ItemSlot.
     */
    public final Object slot;

    // 0 to 2 pick one of the NavHost overloads; 3 renders an item layout
    public final int kind;

    /**
     * Here i3 becomes kind, and the fourth and fifth functions are stored in slot and content; all
     * three NavHost branches forward the same argument order.
     */
    public j_2(NavHostController navHostController, NavGraph navGraph, Modifier modifier, Alignment alignment, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, int i, int i2, int i3) {
        this.kind = i3;
        this.owner = navHostController;
        this.graph = navGraph;
        this.modifier = modifier;
        this.alignment = alignment;
        this.enterAction = function1;
        this.exitAction = function12;
        this.popAction = function13;
        this.slot = function14;
        this.content = function15;
        this.changedFlags = i;
        this.changedFlags2 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            // Cases 0 to 2 build the identical argument list and differ only in which NavHostKt
            // method receives it.
            case 0:
                NavHostController navHostController = (NavHostController) this.owner;
                NavGraph navGraph = (NavGraph) this.graph;
                Alignment alignment = (Alignment) this.alignment;
                Function1 slot = (Function1) this.slot;
                Function1 content = (Function1) this.content;
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                Modifier modifier = this.modifier;
                return NavHostKt.i(navHostController, navGraph, modifier, alignment, this.enterAction, this.exitAction, this.popAction, slot, content, this.changedFlags, this.changedFlags2, composer, intValue);
            case 1:
                NavHostController navHostController2 = (NavHostController) this.owner;
                NavGraph navGraph2 = (NavGraph) this.graph;
                Alignment alignment2 = (Alignment) this.alignment;
                Function1 slot2 = (Function1) this.slot;
                Function1 content2 = (Function1) this.content;
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                Modifier modifier2 = this.modifier;
                return NavHostKt.f(navHostController2, navGraph2, modifier2, alignment2, this.enterAction, this.exitAction, this.popAction, slot2, content2, this.changedFlags, this.changedFlags2, composer2, intValue2);
            case 2:
                NavHostController navHostController3 = (NavHostController) this.owner;
                NavGraph navGraph3 = (NavGraph) this.graph;
                Alignment alignment3 = (Alignment) this.alignment;
                Function1 slot3 = (Function1) this.slot;
                Function1 content3 = (Function1) this.content;
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                Modifier modifier3 = this.modifier;
                return NavHostKt.e(navHostController3, navGraph3, modifier3, alignment3, this.enterAction, this.exitAction, this.popAction, slot3, content3, this.changedFlags, this.changedFlags2, composer3, intValue3);
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                // The integer argument is dereferenced only through getClass, so null throws, but
                // its value is ignored. render gets changedFlags with its lowest bit forced on,
                // and changedFlags2 as given, both passed through updateChangedFlags.
                ItemLayout.render((ItemState) this.owner, (FrameLayout.LayoutParams) this.graph, this.modifier, (ComposeStateHolder) this.alignment, this.enterAction, this.exitAction, (ItemSlot) this.slot, (ItemBinder) this.content, this.popAction, composer4, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2));
                // Unit.instance is returned regardless of what render produces.
                return Unit.instance;
        }
    }

    /**
     * This constructor fixes kind 3; the item-layout values are placed in fields named for
     * navigation arguments, and invoke's default branch reads them back with matching casts.
     */
    public j_2(ItemState itemState, FrameLayout.LayoutParams layoutParams, Modifier modifier, ComposeStateHolder composeStateHolder, Function1 function1, Function1 function12, ItemSlot itemSlot, ItemBinder itemBinder, Function1 function13, int i, int i2) {
        this.kind = 3;
        this.owner = itemState;
        this.graph = layoutParams;
        this.modifier = modifier;
        this.alignment = composeStateHolder;
        this.enterAction = function1;
        this.exitAction = function12;
        this.slot = itemSlot;
        this.content = itemBinder;
        this.popAction = function13;
        this.changedFlags = i;
        this.changedFlags2 = i2;
    }
}
