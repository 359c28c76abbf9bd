/*
 * Captures scale, flag and three object slots so that one of twelve scoped composables can later
 * be called through the three-argument composable interface, whose first argument is the receiver
 * scope. Six constructors fix kind themselves. Two general constructors take kind from the caller
 * and store owner, extra and observed without type checks. invoke casts the scope argument to
 * LazyItemScope, ColumnScope, RowScope or AnimatedVisibilityScope depending on kind, casts the
 * slots back to the types that kind's target takes, and appends the Composer and the unboxed
 * changed int. A mismatch between kind and the stored types only shows when invoke runs, as a
 * ClassCastException.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import com.ixnebex.huozhongvpn.Network.TicketReplyNotification;
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ui.Announcement.AnnouncementListKt;
import com.ixnebex.huozhongvpn.ui.Authentication.ResetPasswordRequestScreenKt;
import com.ixnebex.huozhongvpn.ui.InAppNotification.TicketReplyNotificationBannerKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreenKt;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;
import com.ixnebex.huozhongvpn.ui.Setting.AboutAppKt;
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreenKt;
import com.ixnebex.huozhongvpn.ui.SplitTunneling.SplitTunnelScreenKt;
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelKt;
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager;

import io.github.alexzhirkevich.compottie.LottieAnimationState;

import kotlin.jvm.functions.Function1;

import functions.ComposableFunction3;

public final class ScopedItemLambda implements ComposableFunction3 {

    // Selects which scoped composable invoke forwards to.
    public final int kind;
    public final float scale;
    /**
     * Usually a State, but kind 10 stores a String here.
     */
    public final Object observed;
    /**
     * The type depends on kind: ResponsiveDimensions, a view model, Modifier, Function1,
     * LocaleManager, TicketReplyNotification, MutableState or LottieAnimationState.
     */
    public final Object owner;
    public final boolean flag;
    /**
     * Holds a String for kinds 0, 4 and 10, a MutableState for kinds 1, 5, 7, 8 and 11, and a
     * plain State for kinds 2, 3, 6 and 9.
     */
    public final Object extra;

    /**
     * General constructor: the caller's kind decides how owner and extra are later cast, and state
     * goes to observed. Kinds 0, 1, 3, 5, 7 and 8 have no constructor of their own, so they must
     * be built through this one or the next.
     */
    public ScopedItemLambda(float scale, boolean flag, Object owner, Object extra, State state, int kind) {
        this.kind = kind;
        this.scale = scale;
        this.flag = flag;
        this.owner = owner;
        this.extra = extra;
        this.observed = state;
    }

    /**
     * Stores the two States as observed, then extra. It differs from the previous constructor only
     * in argument order and in typing extra as a State.
     */
    public ScopedItemLambda(Object owner, float scale, boolean flag, State state, State state2, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.scale = scale;
        this.flag = flag;
        this.observed = state;
        this.extra = state2;
    }

    /**
     * Fixed to kind 9, which invoke sends to splitTunnelListItem with a LazyItemScope.
     */
    public ScopedItemLambda(float scale, HomeViewModel homeViewModel, boolean flag, State state, State state2) {
        this.kind = 9;
        this.scale = scale;
        this.owner = homeViewModel;
        this.flag = flag;
        this.observed = state;
        this.extra = state2;
    }

    /**
     * Fixed to kind 4. The String goes to extra and the notification to owner, and invoke reads
     * them back for cardColumnContent with a ColumnScope.
     */
    public ScopedItemLambda(float scale, String str, boolean flag, TicketReplyNotification ticketReplyNotification, State state) {
        this.kind = 4;
        this.scale = scale;
        this.extra = str;
        this.flag = flag;
        this.owner = ticketReplyNotification;
        this.observed = state;
    }

    /**
     * Fixed to kind 6. The MutableState goes to owner and the two States to observed and extra,
     * matching renderUpdateRow's order of observed, owner, flag, extra.
     */
    public ScopedItemLambda(float scale, MutableState mutableState, State state, State state2, boolean flag) {
        this.kind = 6;
        this.scale = scale;
        this.observed = state;
        this.owner = mutableState;
        this.flag = flag;
        this.extra = state2;
    }

    /**
     * Fixed to kind 2, so this view model is sent to loadMoreItem, not modalSheetContent.
     */
    public ScopedItemLambda(float scale, boolean flag, AnnouncementListViewModel announcementListViewModel, State state, State state2) {
        this.kind = 2;
        this.scale = scale;
        this.flag = flag;
        this.owner = announcementListViewModel;
        this.observed = state;
        this.extra = state2;
    }

    /**
     * Fixed to kind 11, which lands in the default branch. Any kind above 10 or below 0 also ends
     * there.
     */
    public ScopedItemLambda(boolean flag, float scale, LottieAnimationState lottieAnimationState, State state, MutableState mutableState) {
        this.kind = 11;
        this.flag = flag;
        this.scale = scale;
        this.owner = lottieAnimationState;
        this.observed = state;
        this.extra = mutableState;
    }

    /**
     * Fixed to kind 10, the only kind whose observed slot holds a String rather than a State.
     */
    public ScopedItemLambda(boolean flag, float scale, String str, FAQViewModel fAQViewModel, String str2) {
        this.kind = 10;
        this.flag = flag;
        this.scale = scale;
        this.extra = str;
        this.owner = fAQViewModel;
        this.observed = str2;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        int kind = this.kind;
        Object observed = this.observed;
        Object owner = this.owner;
        float scale = this.scale;
        boolean flag = this.flag;
        Object extra = this.extra;
        // Each branch casts scope to its target's receiver type. For example, kind 3 expects a
        // RowScope and kind 10 an AnimatedVisibilityScope, while the list item kinds expect a
        // LazyItemScope.
        switch (kind) {
            case 0:
                return ManageChatsKt.chatGroupHeader(scale, flag, (ResponsiveDimensions) owner, (String) extra, (State) observed,
                        (LazyItemScope) scope, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return AnnouncementListKt.modalSheetContent(
                        scale, flag,
                        (AnnouncementListViewModel) owner,
                        (MutableState) extra,
                        (State) observed,
                        (ColumnScope) scope,
                        (Composer) composer,
                        ((Integer) changed).intValue()
                );
            case 2:
                return AnnouncementListKt.loadMoreItem(
                        scale,
                        flag,
                        (AnnouncementListViewModel) owner,
                        (State) observed,
                        (State) extra,
                        (LazyItemScope) scope,
                        (Composer) composer,
                        ((Integer) changed).intValue()
                );
            case 3:
                return ResetPasswordRequestScreenKt.submitButtonContent(
                        (Modifier) owner,
                        scale,
                        flag,
                        (State) observed,
                        (State) extra,
                        (RowScope) scope,
                        (Composer) composer,
                        ((Integer) changed).intValue()
                );
            case 4:
                return TicketReplyNotificationBannerKt.cardColumnContent(
                        scale,
                        (String) extra,
                        flag,
                        (TicketReplyNotification) owner,
                        (State) observed,
                        (ColumnScope) scope,
                        (Composer) composer,
                        ((Integer) changed).intValue()
                );
            case 5:
                return InviteAndEarnScreenKt.leaderboardTabLayoutItem(
                        scale,
                        flag,
                        (ResponsiveDimensions) owner,
                        (MutableState) extra,
                        (State) observed,
                        (LazyItemScope) scope,
                        (Composer) composer,
                        ((Integer) changed).intValue()
                );
            case 6:
                // The argument order differs from the slot order here: observed comes before
                // owner, and extra follows flag.
                return AboutAppKt.renderUpdateRow(scale, (State) observed, (MutableState) owner, flag, (State) extra,
                        (ColumnScope) scope, (Composer) composer,
                        ((Integer) changed).intValue());
            case 7:
                return SettingScreenKt.themeMenuContent((Function1) owner, scale, flag, (State) observed, (MutableState) extra,
                        (ColumnScope) scope, (Composer) composer, ((Integer) changed).intValue());
            case 8:
                return SettingScreenKt.languageMenuContent((LocaleManager) owner, scale, flag, (State) observed,
                        (MutableState) extra, (ColumnScope) scope, (Composer) composer,
                        ((Integer) changed).intValue());
            case 9:
                return SplitTunnelScreenKt.splitTunnelListItem(scale, (HomeViewModel) owner, flag, (State) observed, (State) extra,
                        (LazyItemScope) scope, (Composer) composer,
                        ((Integer) changed).intValue());
            case 10:
                return SupportCentreScreenKt.faqItemAnimatedContent(flag, scale, (String) extra, (FAQViewModel) owner, (String) observed,
                        (AnimatedVisibilityScope) scope, (Composer) composer,
                        ((Integer) changed).intValue());
            // Reached by kind 11 and by any kind outside 0 to 10.
            default:
                return ChatPanelKt.aiLoadingItem(flag, scale, (LottieAnimationState) owner, (State) observed, (MutableState) extra,
                        (LazyItemScope) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
