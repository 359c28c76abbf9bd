/*
 * Holds the captures for one of two screen bodies and replays them when a three-argument
 * composable call arrives. Variant 0 draws the node list through NodeSystemMainScreenKt and
 * expects an AnimatedVisibilityScope as its first call argument. Variant 1 draws the
 * invite-and-earn content and expects PaddingValues there instead. Each constructor sets its own
 * variant, and invoke casts every Object field back to the type that constructor stored, so the
 * constructor used decides which casts succeed.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel;
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel;
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreenKt;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;

import java.util.List;
import java.util.Map;

import v3.ComposableFunction3;
import v3.NodeScreenArgs;

/**
 * Three-argument composable lambda; {@code variant} selects between the node list
 * content (0) and the invite-and-earn screen content (1). The Object fields hold
 * differently typed captures depending on the variant.
 */
public final class NodeScreenLambda implements ComposableFunction3 {

    public final int variant;
    /**
     * Holds a String in variant 0 and a PullRefreshState only in variant 1. Most Object fields are
     * named for their variant 1 contents.
     */
    public final Object pullState;
    public final Object stateHolder;
    public final Object leaderboardModel;
    public final Object rankState;
    public final Object scrollState;
    /**
     * The float, boolean and NavController fields keep the same type in both variants, so invoke
     * passes them on without casts.
     */
    public final float padding;
    public final boolean expanded;
    public final Object itemsState;
    public final float scale;
    public final Object dimensions;
    public final Object painter;
    /**
     * In variant 0 this field holds the NodeViewModel, and flagState holds the NodeScreenArgs. The
     * names fit only variant 1, where this is the PaddingValues.
     */
    public final Object paddingValues;
    public final NavController navController;
    public final Object flagState;

    /**
     * Variant 0 constructor. Parameter names match the field they fill, not the value's meaning.
     * For example, the Map goes into painter, the two Lists into itemsState and dimensions, and
     * the Long into scrollState.
     */
    public NodeScreenLambda(boolean expanded, String pullState, float padding, Long scrollState, List itemsState, List dimensions, String stateHolder, Map painter, NodeViewModel paddingValues, NodeScreenArgs flagState, NavController navController, String leaderboardModel, String rankState, float scale) {
        variant = 0;
        this.expanded = expanded;
        this.pullState = pullState;
        this.padding = padding;
        this.scrollState = scrollState;
        this.itemsState = itemsState;
        this.dimensions = dimensions;
        this.stateHolder = stateHolder;
        this.painter = painter;
        this.paddingValues = paddingValues;
        this.flagState = flagState;
        this.navController = navController;
        this.leaderboardModel = leaderboardModel;
        this.rankState = rankState;
        this.scale = scale;
    }

    /**
     * Variant 1 constructor. Each field gets the type its name suggests, and the three
     * MutableState values are kept in rankState, scrollState and flagState.
     */
    public NodeScreenLambda(PullRefreshState pullState, State stateHolder, LeaderboardSystemViewModel leaderboardModel, MutableState rankState, MutableState scrollState, float padding, boolean expanded, State itemsState, float scale, ResponsiveDimensions dimensions, Painter painter, PaddingValues paddingValues, NavController navController, MutableState flagState) {
        variant = 1;
        this.pullState = pullState;
        this.stateHolder = stateHolder;
        this.leaderboardModel = leaderboardModel;
        this.rankState = rankState;
        this.scrollState = scrollState;
        this.padding = padding;
        this.expanded = expanded;
        this.itemsState = itemsState;
        this.scale = scale;
        this.dimensions = dimensions;
        this.painter = painter;
        this.paddingValues = paddingValues;
        this.navController = navController;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The casts must stay in step with the constructors. The field casts match by
        // construction, so a mismatch appears only at p1. A variant-0 object given PaddingValues,
        // or a variant-1 object given an AnimatedVisibilityScope, throws ClassCastException there.
        switch (variant) {
        case 0:
            return NodeSystemMainScreenKt.buildNodeListContent(
                    expanded,
                    (String) pullState,
                    padding,
                    (Long) scrollState,
                    (List) itemsState,
                    (List) dimensions,
                    (String) stateHolder,
                    (Map) painter,
                    (NodeViewModel) paddingValues,
                    (NodeScreenArgs) flagState,
                    navController,
                    (String) leaderboardModel,
                    (String) rankState,
                    scale,
                    (AnimatedVisibilityScope) p1,
                    (Composer) p2,
                    (Integer) p3
            );
        default:
            return InviteAndEarnScreenKt.inviteAndEarnContent(
                    (PullRefreshState) pullState,
                    (State) stateHolder,
                    (LeaderboardSystemViewModel) leaderboardModel,
                    (MutableState) rankState,
                    (MutableState) scrollState,
                    padding,
                    expanded,
                    (State) itemsState,
                    scale,
                    (ResponsiveDimensions) dimensions,
                    (Painter) painter,
                    (PaddingValues) paddingValues,
                    navController,
                    (MutableState) flagState,
                    (PaddingValues) p1,
                    (Composer) p2,
                    (Integer) p3
            );
        }
    }

}
