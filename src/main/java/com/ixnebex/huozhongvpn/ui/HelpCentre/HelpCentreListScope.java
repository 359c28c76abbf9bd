/*
 * Builds the content of a lazy list. When given a LazyListScope, it adds items from the captured
 * list, using the captured scale, flag and two states. caseId 0 adds the help-centre category
 * tabs, and any other value adds the support-centre row items, with identical arguments.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class HelpCentreListScope implements Function1 {
    public final int caseId;

    public final boolean flag;

    public final List items;

    public final float scale;

    public final State state;

    public final MutableState mutableState;

    /**
     * The parameter order (items, scale, mutableState, flag, state) is the order both targets
     * receive, followed by the scope.
     */
    public HelpCentreListScope(List items, float scale, MutableState mutableState, boolean flag, State state, int caseId) {
        this.caseId = caseId;
        this.items = items;
        this.scale = scale;
        this.mutableState = mutableState;
        this.flag = flag;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 must be the LazyListScope supplied by the lazy-list builder that invokes this
        // callback.
        switch (this.caseId) {
            case 0:
                return HelpCentreScreenKt.addCategoryTabs(this.items, this.scale, this.mutableState, this.flag, this.state, (LazyListScope) p1);
            default:
                return SupportCentreScreenKt.addLazyRowItems(this.items, this.scale, this.mutableState, this.flag, this.state, (LazyListScope) p1);
        }
    }
}
