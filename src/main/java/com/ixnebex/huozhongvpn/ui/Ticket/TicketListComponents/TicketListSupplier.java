/*
 * Serves four no-argument callbacks of the ticket list from one class. The captured target is
 * stored untyped and cast by variant to a LazyListState, NoArgAction, TicketListViewModel or
 * Function1 before it is handed to its handler.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents;

import androidx.compose.foundation.lazy.LazyListState;

import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel;

import kotlin.jvm.functions.Function1;

import v3.NoArgAction;

// No-argument callbacks of the ticket list, chosen by variant.
public final class TicketListSupplier implements NoArgAction {
    public final int variant;
    /**
     * Must match the variant's cast; a mismatched target fails with ClassCastException only when
     * invoke runs, not at construction.
     */
    public final Object target;

    public TicketListSupplier(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return ScreenEffectsKt$HandlePaginationEffects$1$1.readScrollPosition((LazyListState) target);
            case 1:
                return FilterSectionKt.onFilterAction((NoArgAction) target);
            case 2:
                return MainContentKt.onRefresh((TicketListViewModel) target);
            default:
                return PaginationControlsKt.onPageChangeRequested((Function1) target);
        }
    }
}
