/*
 * Carries the full state needed by one lazy-list item: the list, two States, two MutableStates, a
 * keyboard controller, a scale and a flag. When called with a LazyItemScope, a Composer and an
 * int, it renders either the help-centre search bar or the support-centre FAQ item. Both targets
 * take the same nine captured values in the same order, so only caseId differs between the two
 * uses.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;

import java.util.List;

import v3.ComposableFunction3;

public final class HelpCentreItemsLambda implements ComposableFunction3 {
    public final int caseId;

    public final SoftwareKeyboardController keyboardController;

    /**
     * This and the other State/MutableState pairs are told apart only by position. Swapping them
     * at construction compiles, but it feeds the wrong state to the target.
     */
    public final State secondState;

    public final MutableState firstMutableState;

    public final MutableState secondMutableState;

    public final boolean flag;

    public final float scale;

    public final List items;

    public final State firstState;

    /**
     * The parameter order differs from the field order but matches the order the targets receive,
     * apart from caseId. For example, firstMutableState must come before secondState.
     */
    public HelpCentreItemsLambda(float scale, boolean flag, List items, State firstState, SoftwareKeyboardController softwareKeyboardController, MutableState firstMutableState, State secondState, MutableState secondMutableState, int caseId) {
        this.caseId = caseId;
        this.scale = scale;
        this.flag = flag;
        this.items = items;
        this.firstState = firstState;
        this.keyboardController = softwareKeyboardController;
        this.firstMutableState = firstMutableState;
        this.secondState = secondState;
        this.secondMutableState = secondMutableState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // caseId 0 renders the search bar, and any other value renders the support-centre FAQ
        // item.
        switch (this.caseId) {
            case 0:
                return HelpCentreScreenKt.renderSearchBar(this.scale, this.flag, this.items, this.firstState, this.keyboardController, this.firstMutableState, this.secondState, this.secondMutableState, (LazyItemScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return SupportCentreScreenKt.faqListItem(this.scale, this.flag, this.items, this.firstState, this.keyboardController, this.firstMutableState, this.secondState, this.secondMutableState, (LazyItemScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
