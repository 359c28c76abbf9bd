/*
 * Bundles arguments for one of four column-body composables and, when invoked with a ColumnScope,
 * a Composer and an int, forwards them to the function picked by kind. Each constructor sets kind
 * itself, from 0 to 3, and stores its values in the generic first to fourth fields, whose types
 * therefore differ per kind. invoke casts them back in the order each target expects. In every
 * call the scope is passed after the stored values and before the Composer.
 */
package com.ixnebex.huozhongvpn.ui.Home;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse;
import com.ixnebex.huozhongvpn.ui.Subscription.PlanSelectorSectionKt;
import com.ixnebex.huozhongvpn.ui.Ticket.DeleteConfirmationDialogKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction3;
import v3.NoArgAction;

public final class HomeColumnContent implements ComposableFunction3 {
    /**
     * 0 is the disconnect dialog card, 1 the blocked card, 2 the plan selector card and 3 the
     * ticket details column; it is fixed by whichever constructor is used.
     */
    public final int kind;
    public final boolean flag;
    /**
     * Per kind, first is a State for 0, 1 and 3 and a List for 2. second is a State, String,
     * PagerState or CreateTicketResponse for kinds 0 to 3. third is a NoArgAction for 0 and 1, a
     * Function1 for 2 and a String for 3. fourth is a NoArgAction for 0 and 1 and a String for 2
     * and 3.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final float scale;

    public HomeColumnContent(float scale, List first, PagerState second, boolean flag, Function1 third, String fourth) {
        this.kind = 2;
        this.scale = scale;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Kind 1 stores its two actions in third and fourth and the State in first, and
     * blockedCardColumnContent receives them as third, fourth, first, second.
     */
    public HomeColumnContent(boolean flag, float scale, NoArgAction third, NoArgAction fourth, State first, String second) {
        this.kind = 1;
        this.flag = flag;
        this.scale = scale;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.second = second;
    }

    public HomeColumnContent(boolean flag, float scale, State first, State second, NoArgAction third, NoArgAction fourth) {
        this.kind = 0;
        this.flag = flag;
        this.scale = scale;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public HomeColumnContent(float scale, CreateTicketResponse second, boolean flag, State first, String third, String fourth) {
        this.kind = 3;
        this.scale = scale;
        this.second = second;
        this.flag = flag;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // v3.ComposableFunction3
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        // scopeArg must be a ColumnScope; any other object makes this cast throw before a branch
        // is chosen.
        ColumnScope ColumnWidthAware = (ColumnScope) scopeArg;
        Composer composer = (Composer) composerArg;
        // changedArg must be a non-null Integer; its value becomes the final argument of each
        // target.
        int intValue = ((Integer) changedArg).intValue();
        switch (this.kind) {
            case 0:
                return DisconnectDialogKt.CardContent(this.flag, this.scale, (State) this.first, (State) this.second, (NoArgAction) this.third, (NoArgAction) this.fourth, ColumnWidthAware, composer, intValue);
            case 1:
                return HomeScreenComponentsKt.blockedCardColumnContent(this.flag, this.scale, (NoArgAction) this.third, (NoArgAction) this.fourth, (State) this.first, (String) this.second, ColumnWidthAware, composer, intValue);
            case 2:
                return PlanSelectorSectionKt.roleSelectorCardContent(this.scale, (List) this.first, (PagerState) this.second, this.flag, (Function1) this.third, (String) this.fourth, ColumnWidthAware, composer, intValue);
            // Reached only by kind 3, the only kind outside 0 to 2 that any constructor sets.
            default:
                return DeleteConfirmationDialogKt.TicketDetailsColumn(this.scale, (CreateTicketResponse) this.second, this.flag, (State) this.first, (String) this.third, (String) this.fourth, ColumnWidthAware, composer, intValue);
        }
    }
}
