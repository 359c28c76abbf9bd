/*
 * Stores six values as a no-argument callback for two actions: handling a bottom navigation item
 * click and updating a node scan status. Both constructors take six arguments of different types
 * and store them in the same generic fields, setting kind so that invoke can cast each field back
 * to its type. All fields are final, so an instance runs one action with the values it was built
 * with.
 */
package com.ixnebex.huozhongvpn.ui;

import androidx.compose.runtime.State;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.AllNodes;
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel;
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;

import v3.NoArgAction;

public final class NavigationContentLambda implements NoArgAction {
    /**
     * A kind of 0 handles the bottom item click and 1 updates the scan status. Only the
     * constructors set it.
     */
    public final int kind;

    /**
     * A BottomNavigationBarItem for kind 0 and a NodeViewModel for kind 1.
     */
    public final Object primary;
    /**
     * A route string for kind 0 and an AllNodes for kind 1.
     */
    public final Object secondary;
    /**
     * A FanClubViewModel for kind 0 and a HomeViewModel for kind 1.
     */
    public final ViewModel viewModel;
    public final boolean isVisible;
    public final NavController navController;
    /**
     * An AlertSystemViewModel for kind 0 and a State for kind 1.
     */
    public final Object extra;

    public NavigationContentLambda(NodeViewModel primary, AllNodes secondary, HomeViewModel viewModel, boolean isVisible, NavController navController, State extra) {
        this.kind = 1;
        this.primary = primary;
        this.secondary = secondary;
        this.viewModel = viewModel;
        this.isVisible = isVisible;
        this.navController = navController;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {  // 分发标识
            case 0: return BottomNavigationBarKt.onNavItemClicked((BottomNavigationBarItem) this.primary, this.isVisible, this.navController, (String) this.secondary, (FanClubViewModel) this.viewModel, (AlertSystemViewModel) this.extra);
            default: return NodeSystemMainScreenKt.updateScanStatus((NodeViewModel) this.primary, (AllNodes) this.secondary, (HomeViewModel) this.viewModel, this.isVisible, this.navController, (State) this.extra);
        }
    }

    /**
     * The parameter types pick this overload: a BottomNavigationBarItem as the first argument
     * yields kind 0.
     */
    public NavigationContentLambda(BottomNavigationBarItem primary, boolean isVisible, NavController navController, String secondary, FanClubViewModel viewModel, AlertSystemViewModel extra) {
        this.kind = 0;
        this.primary = primary;
        this.isVisible = isVisible;
        this.navController = navController;
        this.secondary = secondary;
        this.viewModel = viewModel;
        this.extra = extra;
    }
}
