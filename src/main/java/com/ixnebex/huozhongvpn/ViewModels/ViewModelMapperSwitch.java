/*
 * Routes one argument to one of nine view-model helpers by kind. The argument type depends on the
 * kind: UserInfo for 0, String for 1 and for 3 to 6, a date-time format builder for 2, a
 * JsonBuilder for 7, and a Boolean for 8 or any other value; a mismatched type fails at the cast
 * with ClassCastException.
 */
package com.ixnebex.huozhongvpn.ViewModels;

import com.ixnebex.huozhongvpn.Network.UserInfo;

import kotlin.jvm.functions.Function1;

import kotlinx.datetime.format.DateTimeFormatBuilder;
import kotlinx.serialization.json.JsonBuilder;

public final class ViewModelMapperSwitch implements Function1 {
    /**
     * Not range-checked, so any value above 7 or below 0 selects the ticket-list branch.
     */
    public final int kind;

    public ViewModelMapperSwitch(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                return PosterSystemViewModel$1.getUserId((UserInfo) object);
            case 1:
                return SplitTunnelingViewModel$openFileExplorer$1$1.onPathPicked((String) object);
            case 2:
                return ChatPanelViewModel.sendStackTraceStep1((DateTimeFormatBuilder.WithDateTime) object);
            case 3:
                return DeviceViewModel.ignoreSignOutError((String) object);
            case 4:
                return DeviceViewModel.ignoreRemoveAndRegisterResult((String) object);
            case 5:
                return DeviceViewModel.ignoreRemoveError((String) object);
            case 6:
                return FeedbackViewModel.defaultOnError((String) object);
            case 7:
                return HomeViewModel.configureJson((JsonBuilder) object);
            default:
                return TicketListViewModel.handleLoadResult((Boolean) object);
        }
    }
}
