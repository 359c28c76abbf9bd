/*
 * No-argument action bound to a ticket list view model: selector 0 calls cancelAllTickets and any
 * other value calls retryTicketLoad, each receiving the same view model.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel;

import v3.NoArgAction;

public final class TicketListViewModelAction implements NoArgAction {
    public final TicketListViewModel viewModel;
    public final int selector;

    public TicketListViewModelAction(TicketListViewModel ticketViewModel, int selector) {
        this.viewModel = ticketViewModel;
        this.selector = selector;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0 -> {
                return TicketListScreenKt.cancelAllTickets(this.viewModel);
            }
            default -> {
                return TicketListScreenKt.retryTicketLoad(this.viewModel);
            }
        }
    }
}
