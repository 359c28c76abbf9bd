/*
 * Packs six captured values into a Function1 that fills a LazyListScope with items for one of four
 * lists: announcements (classId 0), payment history (1), chat messages (2) or ticket filters (3).
 * The four constructors share six fields and store different types in the Object slots. invoke
 * casts them back per classId and calls the matching builder with the LazyListScope as its last
 * argument.
 */
package com.ixnebex.huozhongvpn.ui.Announcement;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel;
import com.ixnebex.huozhongvpn.ui.PaymentHistory.PaymentHistoryScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelKt;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.FilterSectionKt;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketFilter;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class AnnouncementListLambda implements Function1 {
    // Selects which lambda body this instance runs.
    public final int classId;
    public final Object listState;
    public final Object pagerState;
    public final Object scrollState;
    /**
     * This boolean and the float named state are the only slots with fixed primitive types; each
     * builder receives both as plain values.
     */
    public final boolean selectedCategoryId;
    public final float state;
    public final Object viewModel;

    /**
     * classId 1: the CoroutineScope goes into scrollState and the PagerState into viewModel for
     * the payment history builder.
     */
    public AnnouncementListLambda(State state, boolean z, float f, CoroutineScope coroutineScope, PagerState pagerState, State state2) {
        this.classId = 1;
        this.listState = state;
        this.selectedCategoryId = z;
        this.state = f;
        this.scrollState = coroutineScope;
        this.viewModel = pagerState;
        this.pagerState = state2;
    }

    /**
     * classId 0: the AnnouncementListViewModel is kept in viewModel and the third State in
     * scrollState.
     */
    public AnnouncementListLambda(State state, float f, AnnouncementListViewModel announcementListViewModel, State state2, boolean z, State state3) {
        this.classId = 0;
        this.state = f;
        this.listState = state;
        this.viewModel = announcementListViewModel;
        this.pagerState = state2;
        this.selectedCategoryId = z;
        this.scrollState = state3;
    }

    /**
     * classId 2: the message List is kept in scrollState and the MutableState in viewModel.
     */
    public AnnouncementListLambda(List list, boolean z, float f, State state, State state2, MutableState mutableState) {
        this.classId = 2;
        this.scrollState = list;
        this.selectedCategoryId = z;
        this.state = f;
        this.listState = state;
        this.pagerState = state2;
        this.viewModel = mutableState;
    }

    /**
     * classId 3: the filter Map goes into listState, the TicketFilter into pagerState, the
     * Function1 into scrollState and the String into viewModel.
     */
    public AnnouncementListLambda(Map map, TicketFilter ticketFilter, Function1 function1, boolean z, float f, String str) {
        this.classId = 3;
        this.listState = map;
        this.pagerState = ticketFilter;
        this.scrollState = function1;
        this.selectedCategoryId = z;
        this.state = f;
        this.viewModel = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Ids outside 0 to 2 run the filter builder, and only the classId 3 constructor fills the
        // fields with the types it expects.
        switch (this.classId) {
            case 0:
                LazyListScope lazyListScope = (LazyListScope) obj;
                float f = this.state;
                boolean z = this.selectedCategoryId;
                return AnnouncementListKt.addAnnouncementItems((State) this.listState, f, (AnnouncementListViewModel) this.viewModel, (State) this.pagerState, z, (State) this.scrollState, lazyListScope);
            case 1:
                LazyListScope lazyListScope2 = (LazyListScope) obj;
                boolean z2 = this.selectedCategoryId;
                float f2 = this.state;
                // The payment history builder takes the boolean before the float, the reverse of
                // the announcement builder in case 0.
                return PaymentHistoryScreenKt.addPaymentHistoryItems((State) this.listState, z2, f2, (CoroutineScope) this.scrollState, (PagerState) this.viewModel, (State) this.pagerState, lazyListScope2);
            case 2:
                LazyListScope lazyListScope3 = (LazyListScope) obj;
                return ChatPanelKt.addMessagesToList((List) this.scrollState, this.selectedCategoryId, this.state, (State) this.listState, (State) this.pagerState, (MutableState) this.viewModel, lazyListScope3);
            default:
                LazyListScope lazyListScope4 = (LazyListScope) obj;
                return FilterSectionKt.addFilterItems((Map) this.listState, (TicketFilter) this.pagerState, (Function1) this.scrollState, this.selectedCategoryId, this.state, (String) this.viewModel, lazyListScope4);
        }
    }
}
