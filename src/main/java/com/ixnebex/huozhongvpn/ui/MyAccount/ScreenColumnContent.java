/*
 * Serves two unrelated composable bodies with one class. The first constructor sets id 0 for the
 * manage-device content, which ManageDeviceScreenKt lays out inside a BoxWithConstraintsScope. The
 * second sets id 1 for a node list item from NodeSystemMainScreenKt, which runs inside a
 * LazyItemScope. Most fields are shared between the two cases, so each name fits only one of them,
 * and invoke casts the Object fields back to the types the matching constructor stored. Only the
 * constructors set the id, so the stored types always line up with the branch taken.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Brush;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.DeviceInfo;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;
import com.ixnebex.huozhongvpn.auth.AuthenticationService;
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;

import java.util.List;
import java.util.Set;

import compose.ComposableFunction3;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenColumnContent implements ComposableFunction3 {
    /**
     * Only ever 0 or 1, because each constructor hard-codes its value and nothing else writes it.
     */
    public final int $classId;
    // The Object fields hold different types depending on $classId.
    public final Object $scrollStateOrColumnScope;
    /**
     * A Brush in the device case and a Set in the node case.
     */
    public final Object $brushOrNodeIds;
    /**
     * The referral code in case 0; in case 1 it holds the String the second constructor received,
     * which becomes the node function's third argument.
     */
    public final String $referralCode;
    /**
     * A UserViewModel in case 0 and a List in case 1.
     */
    public final Object $userViewModelOrNodes;
    /**
     * In case 1 this carries the boolean that the second constructor takes right after the list.
     */
    public final boolean $isLoadingMore;
    public final float $statusBarHeight;
    /**
     * A CoroutineScope in case 0 and a NodeViewModel in case 1.
     */
    public final Object $coroutineScopeOrNodeViewModel;
    /**
     * An AuthenticationService in case 0 and a boxed Long in case 1; the Long is passed on without
     * unboxing, so a null value survives the cast.
     */
    public final Object $authServiceOrNode;
    /**
     * A DeviceInfo in case 0 and a HomeViewModel in case 1.
     */
    public final Object $deviceInfoOrHomeViewModel;
    public final boolean $alreadyInvited;
    public final State $uiState$delegate;
    public final NavController $navController;
    /**
     * A MutableState in case 0 and a ResponsiveDimensions in case 1.
     */
    public final Object $selectedTabOrDimensions;
    public final State $webSocketStateUsers$delegate;
    public final State $pullRefreshState$delegate;
    public final State $webSocketStateVpn$delegate;
    /**
     * A MutableState in both cases; in case 0 it receives the first of the three trailing
     * MutableState arguments.
     */
    public final MutableState $canLoadMore$delegate;

    /**
     * Stores seventeen inputs for the device screen. The three trailing MutableState arguments go,
     * in order, to $canLoadMore$delegate, $selectedTabOrDimensions and
     * $webSocketStateVpn$delegate, so swapping them at the call site silently changes which state
     * each one drives.
     */
    public ScreenColumnContent(boolean z, ScrollState scrollState, boolean z2, NavController navController, State state, float f, String str, Brush brush, State state2, UserViewModel userViewModel, CoroutineScope coroutineScope, AuthenticationService authenticationService, DeviceInfo deviceInfo, State state3, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.$classId = 0;
        this.$isLoadingMore = z;
        this.$scrollStateOrColumnScope = scrollState;
        this.$alreadyInvited = z2;
        this.$navController = navController;
        this.$uiState$delegate = state;
        this.$statusBarHeight = f;
        this.$referralCode = str;
        this.$brushOrNodeIds = brush;
        this.$webSocketStateUsers$delegate = state2;
        this.$userViewModelOrNodes = userViewModel;
        this.$coroutineScopeOrNodeViewModel = coroutineScope;
        this.$authServiceOrNode = authenticationService;
        this.$deviceInfoOrHomeViewModel = deviceInfo;
        this.$pullRefreshState$delegate = state3;
        this.$canLoadMore$delegate = mutableState;
        this.$selectedTabOrDimensions = mutableState2;
        this.$webSocketStateVpn$delegate = mutableState3;
    }

    /**
     * Stores seventeen inputs for a node list item. The three trailing State arguments fill
     * $webSocketStateUsers$delegate, $pullRefreshState$delegate and $webSocketStateVpn$delegate,
     * in that order, and then the MutableState fills $canLoadMore$delegate.
     */
    public ScreenColumnContent(ColumnScope columnScope, Set set, String str, List list, boolean z, float f, NodeViewModel nodeViewModel, Long l, HomeViewModel homeViewModel, boolean z2, State state, NavController navController, ResponsiveDimensions responsiveDimensions, State state2, State state3, State state4, MutableState mutableState) {
        this.$classId = 1;
        this.$scrollStateOrColumnScope = columnScope;
        this.$brushOrNodeIds = set;
        this.$referralCode = str;
        this.$userViewModelOrNodes = list;
        this.$isLoadingMore = z;
        this.$statusBarHeight = f;
        this.$coroutineScopeOrNodeViewModel = nodeViewModel;
        this.$authServiceOrNode = l;
        this.$deviceInfoOrHomeViewModel = homeViewModel;
        this.$alreadyInvited = z2;
        this.$uiState$delegate = state;
        this.$navController = navController;
        this.$selectedTabOrDimensions = responsiveDimensions;
        this.$webSocketStateUsers$delegate = state2;
        this.$pullRefreshState$delegate = state3;
        this.$webSocketStateVpn$delegate = state4;
        this.$canLoadMore$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return switch (this.$classId) {
            // In case 0 the first invoke argument must be a BoxWithConstraintsScope; any other
            // type throws ClassCastException before the screen code runs.
            case 0 -> ManageDeviceScreenKt.manageDeviceContent(this.$isLoadingMore, (ScrollState) this.$scrollStateOrColumnScope, this.$alreadyInvited, this.$navController, this.$uiState$delegate, this.$statusBarHeight, this.$referralCode, (Brush) this.$brushOrNodeIds, this.$webSocketStateUsers$delegate, (UserViewModel) this.$userViewModelOrNodes, (CoroutineScope) this.$coroutineScopeOrNodeViewModel, (AuthenticationService) this.$authServiceOrNode, (DeviceInfo) this.$deviceInfoOrHomeViewModel, this.$pullRefreshState$delegate, this.$canLoadMore$delegate, (MutableState) this.$selectedTabOrDimensions, (MutableState) this.$webSocketStateVpn$delegate, (BoxWithConstraintsScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            // Reached for id 1. Here the first argument must be a LazyItemScope, followed by the
            // Composer and the boxed int.
            default -> NodeSystemMainScreenKt.nodeListItemContent((ColumnScope) this.$scrollStateOrColumnScope, (Set) this.$brushOrNodeIds, this.$referralCode, (List) this.$userViewModelOrNodes, this.$isLoadingMore, this.$statusBarHeight, (NodeViewModel) this.$coroutineScopeOrNodeViewModel, (Long) this.$authServiceOrNode, (HomeViewModel) this.$deviceInfoOrHomeViewModel, this.$alreadyInvited, this.$uiState$delegate, this.$navController, (ResponsiveDimensions) this.$selectedTabOrDimensions, this.$webSocketStateUsers$delegate, this.$pullRefreshState$delegate, this.$webSocketStateVpn$delegate, this.$canLoadMore$delegate, (LazyItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        };
    }
}
