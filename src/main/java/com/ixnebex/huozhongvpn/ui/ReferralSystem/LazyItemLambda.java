/*
 * Captures the state that a lazy list item or scaffold body needs and replays it into one of four
 * screen content functions when invoked with a scope, a Composer and a boxed int. The fields are
 * shared across routes, so each constructor puts different objects into the same Object-typed
 * slots and invoke casts them back according to kind. Kind 0 renders an invite list item, 1 the
 * multi-platform downloads scaffold content, 2 the privacy policy content, and any other value the
 * terms of service content.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.platform.UriHandler;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel;
import com.ixnebex.huozhongvpn.ViewModels.PrivacyPolicyViewModel;
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel;
import com.ixnebex.huozhongvpn.ui.BrowserOpener;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;
import com.ixnebex.huozhongvpn.ui.Setting.MultiPlatformDownloadsKt;
import com.ixnebex.huozhongvpn.ui.Setting.PrivacyPolicyKt;
import com.ixnebex.huozhongvpn.ui.Setting.TermOfServiceInnerKt;

import java.util.List;

import v3.ComposableFunction3;

public final class LazyItemLambda implements ComposableFunction3 {
    /**
     * The second constructor fixes this at 1 and the third at 0, while the first takes it as an
     * argument; the casts in the branches for 2 and the default match that constructor's parameter
     * types.
     */
    public final int kind;
    public final State state;
    /**
     * NavController for kinds 0, 2 and 3; Brush for kind 1.
     */
    public final Object controller;
    public final boolean flag;
    /**
     * MutableState for kinds 0, 2 and 3; BrowserOpener for kind 1.
     */
    public final Object mutableState;
    /**
     * ResponsiveDimensions for kinds 0 and 1; List for kinds 2 and 3.
     */
    public final Object items;
    public final float size;
    /**
     * Painter for kind 0, UriHandler for kind 1, and LazyListState for kinds 2 and 3.
     */
    public final Object listState;
    /**
     * PaddingValues for kind 0, a String for kind 1, and a State for kinds 2 and 3.
     */
    public final Object extraState;
    /**
     * LeaderboardSystemViewModel for kind 0, MutableInteractionSource for kind 1, and the privacy
     * policy or terms of service view model for the remaining kinds.
     */
    public final Object model;

    /**
     * Serves the privacy policy and terms of service routes. The ViewModel must be a
     * PrivacyPolicyViewModel when kind is 2 and a TermsOfServiceViewModel otherwise, because
     * invoke casts it to that type.
     */
    public LazyItemLambda(boolean flag, MutableState mutableState, NavController navController, State state, List list, ViewModel viewModel, float size, LazyListState lazyListState, State extraState, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.mutableState = mutableState;
        this.controller = navController;
        this.state = state;
        this.items = list;
        this.model = viewModel;
        this.size = size;
        this.listState = lazyListState;
        this.extraState = extraState;
    }

    public LazyItemLambda(ResponsiveDimensions responsiveDimensions, Brush brush, float size, MutableInteractionSource mutableInteractionSource, BrowserOpener browserOpener, UriHandler uriHandler, boolean flag, State state, String text) {
        this.kind = 1;
        this.items = responsiveDimensions;
        this.controller = brush;
        this.size = size;
        this.model = mutableInteractionSource;
        this.mutableState = browserOpener;
        this.listState = uriHandler;
        this.flag = flag;
        this.state = state;
        this.extraState = text;
    }

    public LazyItemLambda(float size, PaddingValues paddingValues, MutableState mutableState, State state, Painter painter, NavController navController, LeaderboardSystemViewModel leaderboardSystemViewModel, ResponsiveDimensions responsiveDimensions, boolean flag) {
        this.kind = 0;
        this.controller = navController;
        this.flag = flag;
        this.size = size;
        this.items = responsiveDimensions;
        this.model = leaderboardSystemViewModel;
        this.mutableState = mutableState;
        this.listState = painter;
        this.extraState = paddingValues;
        this.state = state;
    }

    /**
     * The first argument's type depends on the route: a LazyItemScope for kind 0, PaddingValues
     * for kind 1, and a BoxWithConstraintsScope for the rest. The second argument is always cast
     * to Composer, and the third is unboxed from Integer.
     */
    @Override // v3.ComposableFunction3
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (this.kind) {
            case 0:
                return InviteAndEarnScreenKt.inviteListItemContent((NavController) this.controller, this.flag, this.size, (ResponsiveDimensions) this.items, (LeaderboardSystemViewModel) this.model, (MutableState) this.mutableState, (Painter) this.listState, (PaddingValues) this.extraState, this.state, (LazyItemScope) arg1, (Composer) arg2, ((Integer) arg3).intValue());
            case 1:
                return MultiPlatformDownloadsKt.downloadsScaffoldContent((ResponsiveDimensions) this.items, (Brush) this.controller, this.size, (MutableInteractionSource) this.model, (BrowserOpener) this.mutableState, (UriHandler) this.listState, this.flag, this.state, (String) this.extraState, (PaddingValues) arg1, (Composer) arg2, ((Integer) arg3).intValue());
            case 2:
                return PrivacyPolicyKt.privacyPolicyContent(this.flag, (MutableState) this.mutableState, (NavController) this.controller, this.state, (List) this.items, (PrivacyPolicyViewModel) this.model, this.size, (LazyListState) this.listState, (State) this.extraState, (BoxWithConstraintsScope) arg1, (Composer) arg2, ((Integer) arg3).intValue());
            default:
                return TermOfServiceInnerKt.termsOfServiceContent(this.flag, (MutableState) this.mutableState, (NavController) this.controller, this.state, (List) this.items, (TermsOfServiceViewModel) this.model, this.size, (LazyListState) this.listState, (State) this.extraState, (BoxWithConstraintsScope) arg1, (Composer) arg2, ((Integer) arg3).intValue());
        }
    }
}
