/*
 * Packages the arguments for one of two composable calls so the call can be rerun later with a
 * Composer and an int. Each constructor fixes kind and stores its arguments in the shared fields.
 * invoke switches on kind and forwards those fields, together with the Composer taken from its
 * first argument and the Integer unboxed from its second. Kind 0 goes to the invite section of the
 * invite-and-earn screen and kind 1 goes to a filter item in the ticket list.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.DisplayFilter;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.FilterSectionKt;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class FilterSectionLambda implements ComposableFunction2 {
    /**
     * Route selector, set to 0 by the first constructor and 1 by the second; invoke sends any
     * non-zero value down the filter item branch.
     */
    public final int kind;
    /**
     * Holds a Modifier for kind 0 and a DisplayFilter for kind 1, and invoke casts it back by
     * kind, so storing the other type would throw ClassCastException.
     */
    public final Object payload;
    public final int number;
    public final boolean firstFlag;
    public final NoArgAction action;
    public final boolean secondFlag;
    public final float dimension;
    public final String text;
    public final int changed;

    public FilterSectionLambda(boolean firstFlag, String text, boolean secondFlag, NoArgAction action, Modifier modifier, float dimension, int number, int changed) {
        this.kind = 0;
        this.firstFlag = firstFlag;
        this.text = text;
        this.secondFlag = secondFlag;
        this.action = action;
        this.payload = modifier;
        this.dimension = dimension;
        this.number = number;
        this.changed = changed;
    }

    public FilterSectionLambda(DisplayFilter displayFilter, int number, boolean firstFlag, NoArgAction action, boolean secondFlag, float dimension, String text, int changed) {
        this.kind = 1;
        this.payload = displayFilter;
        this.number = number;
        this.firstFlag = firstFlag;
        this.action = action;
        this.secondFlag = secondFlag;
        this.dimension = dimension;
        this.text = text;
        this.changed = changed;
    }

    /**
     * arg1 must be a Composer and arg2 a non-null Integer, since it is unboxed with intValue in
     * both branches.
     */
    @Override // v3.ComposableFunction2
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) arg1;
                return InviteAndEarnScreenKt.recomposeInviteSection(this.firstFlag, this.text, this.secondFlag, this.action, (Modifier) this.payload, this.dimension, this.number, this.changed, composer, ((Integer) arg2).intValue());
            default:
                return FilterSectionKt.recomposeFilterItem((DisplayFilter) this.payload, this.number, this.firstFlag, this.action, this.secondFlag, this.dimension, this.text, this.changed, (Composer) arg1, ((Integer) arg2).intValue());
        }
    }
}
