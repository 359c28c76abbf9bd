/*
 * Holds one captured object whose type depends on classId and forwards the single argument to an
 * announcement list handler. Id 0 passes a MutableState and a drag-start Offset, id 1 a
 * FocusManager and a tap Offset, and any other id a view model and a query String.
 */
package com.ixnebex.huozhongvpn.ui.Announcement;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.geometry.Offset;

import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel;

import kotlin.jvm.functions.Function1;

public final class AnnouncementListCallbackLambda implements Function1 {
    // Selects which lambda body this instance runs.
    public final int classId;
    /**
     * Cast at invoke time, so its type must match the classId chosen at construction.
     */
    public final Object target;

    public AnnouncementListCallbackLambda(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return AnnouncementListKt$AnnouncementList$5$1$1.onDragStart((MutableState) this.target, (Offset) obj);
            case 1:
                return AnnouncementListKt$AnnouncementList$5$2$1.onTap((FocusManager) this.target, (Offset) obj);
            default:
                return AnnouncementListKt.onQueryChange((AnnouncementListViewModel) this.target, (String) obj);
        }
    }
}
