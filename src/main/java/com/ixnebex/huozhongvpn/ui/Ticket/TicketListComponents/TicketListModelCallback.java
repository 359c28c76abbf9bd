/*
 * Connects filter and page selections to the ticket list view model. Each invoke passes the
 * captured model and the selected value to a handler: variant 0 takes a TicketFilter, and any
 * other value takes an Integer page.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents;

import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel;

import kotlin.jvm.functions.Function1;

// Forwards filter or page selections to the ticket list model, chosen by variant.
public final class TicketListModelCallback implements Function1 {
    public final int variant;
    public final TicketListViewModel model;

    public TicketListModelCallback(TicketListViewModel model, int variant) {
        this.variant = variant;
        this.model = model;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (variant) {
            case 0:
                return MainContentKt.onFilterSelected(model, (TicketFilter) arg);
            default:
                {
                    // Unboxing fails here on a null or non-Integer page, before the model is
                    // touched.
                    int page = (Integer) arg;
                    return TicketListContentKt.onPageSelected(model, page);
                }
        }
    }
}
