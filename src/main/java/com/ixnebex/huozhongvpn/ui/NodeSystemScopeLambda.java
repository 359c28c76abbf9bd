/*
 * Carries ten captured values as a three-argument composable callback for either a navigation row
 * or a node list item. Each constructor takes distinct parameter types, stores them in shared
 * generic fields and sets kind. Invoke then casts the fields back according to kind and appends
 * the scope, Composer and Integer arguments. Fields play different roles per kind, so for kind 1
 * the per-field notes below are the guide, not the field names.
 */
package com.ixnebex.huozhongvpn.ui;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel;
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;

import h3.ItemList;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import v3.ComposableFunction3;

public final class NodeSystemScopeLambda implements ComposableFunction3 {
    /**
     * A kind of 0 builds the navigation row in a RowScope, and 1 builds a node list item in a
     * LazyItemScope.
     */
    public final int kind;

    /**
     * The ItemList, read as a List, for kind 0, and a Set for kind 1.
     */
    public final Collection items;
    public final String title;
    public final boolean enabled;
    /**
     * A NavController for kind 0 and a ResponsiveDimensions for kind 1.
     */
    public final Object host;
    /**
     * A label string for kind 0 and a NodeViewModel for kind 1.
     */
    public final Object label;
    /**
     * A FanClubViewModel for kind 0 and a State for kind 1.
     */
    public final Object viewModel;
    /**
     * An AlertSystemViewModel for kind 0 and a MutableState for kind 1.
     */
    public final Object alertState;
    public final boolean flag;
    public final float dimension;
    public final State state;

    /**
     * Invoke reads items as a List for this kind, so the ItemList passed here must be a List at
     * runtime.
     */
    public NodeSystemScopeLambda(ItemList items, String title, boolean enabled, NavController host, String label, FanClubViewModel viewModel, AlertSystemViewModel alertState, boolean flag, float dimension, State state) {
        this.kind = 0;
        this.items = items;
        this.title = title;
        this.enabled = enabled;
        this.host = host;
        this.label = label;
        this.viewModel = viewModel;
        this.alertState = alertState;
        this.flag = flag;
        this.dimension = dimension;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2, Object obj3) {
        switch (this.kind) {  // 分发标识
            case 0: return BottomNavigationBarKt.navigationRowContent((List) this.items, this.title, this.enabled, (NavController) this.host, (String) this.label, (FanClubViewModel) this.viewModel, (AlertSystemViewModel) this.alertState, this.flag, this.dimension, this.state, (RowScope) obj1, (Composer) obj2, (Integer) obj3);
            // Here the first call argument must be a LazyItemScope; in kind 0 it must be a
            // RowScope.
            default: return NodeSystemMainScreenKt.nodeListItemContent(this.enabled, this.dimension, this.title, (Set) this.items, (NodeViewModel) this.label, this.flag, (ResponsiveDimensions) this.host, this.state, (State) this.viewModel, (MutableState) this.alertState, (LazyItemScope) obj1, (Composer) obj2, (Integer) obj3);
        }
    }

    public NodeSystemScopeLambda(boolean enabled, float dimension, String title, Set items, NodeViewModel label, boolean flag, ResponsiveDimensions host, State state, State viewModel, MutableState alertState) {
        this.kind = 1;
        this.enabled = enabled;
        this.dimension = dimension;
        this.title = title;
        this.items = items;
        this.label = label;
        this.flag = flag;
        this.host = host;
        this.state = state;
        this.viewModel = viewModel;
        this.alertState = alertState;
    }
}
