/*
 * Stores a flag and three untyped objects and passes them, with the argument, Composer and bitmask
 * given to invoke, to either the rewards route or one split tunnel list item. Kind 0 reads the
 * invoke argument as a navigation back-stack entry, and every other kind reads it as a lazy item
 * scope. The same shape therefore serves both a navigation host and a lazy list.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ui.SplitTunneling.SplitTunnelScreenKt;

import v3.p_2;

// Composable content; kind selects the screen and how the captured values are cast.
public final class ScreenContentLambda2 implements p_2 {
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * Nothing is checked here. Each value must match the type the chosen kind casts it to, or
     * invoke throws ClassCastException.
     */
    public ScreenContentLambda2(boolean flag, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // v3.p_2
    public final Object invoke(Object arg, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return AppKt.rewardsRoute(this.flag, (NavHostController)this.first, (PaddingValues)this.second, (FanClubViewModel)this.third, (NavBackStackEntry)arg,
                        (Composer)composer, (Integer)changed);
            // Every kind other than 0 lands here and unboxes the bitmask, so a null bitmask throws
            // NullPointerException only on this branch.
            default:
                return SplitTunnelScreenKt.splitTunnelItem(this.flag, (HomeViewModel)this.first, (State)this.second, (State)this.third, (LazyItemScope)arg, (Composer)composer,
                        ((Integer)changed).intValue());
        }
    }
}
