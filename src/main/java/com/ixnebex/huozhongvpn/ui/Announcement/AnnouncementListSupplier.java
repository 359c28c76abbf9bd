/*
 * Wraps an AnnouncementListViewModel as a no-argument action. classId 0 triggers onRefresh and any
 * other id triggers onLoadMore, returning whatever that call returns.
 */
package com.ixnebex.huozhongvpn.ui.Announcement;

import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel;

public final class AnnouncementListSupplier implements v3.NoArgAction {
    // Selects which lambda body this instance runs.
    public final int classId;
    public final AnnouncementListViewModel viewModel;

    public AnnouncementListSupplier(AnnouncementListViewModel announcementListViewModel, int i) {
        this.classId = i;
        this.viewModel = announcementListViewModel;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        // For example, a supplier built with id 1, or any id besides 0, loads more rather than
        // refreshing.
        switch (this.classId) {
            case 0:
                return AnnouncementListKt.onRefresh(this.viewModel);
            default:
                return AnnouncementListKt.onLoadMore(this.viewModel);
        }
    }
}
