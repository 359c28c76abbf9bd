/*
 * Captures the arguments of one of three composable calls, each taking a State, a boolean and a
 * float plus four values whose types differ per call. It replays them when Compose invokes it with
 * a Composer and a changed-flags integer. Each constructor reuses the four generic fields first to
 * fourth with different types and also fixes the selector, so pairing constructor with selector is
 * what keeps the casts in invoke valid.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ui.Authentication.AuthenticationScreenKt;
import com.ixnebex.huozhongvpn.ui.CreditSystem.CreditSystemMainScreenKt;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;

import kotlinx.coroutines.CoroutineScope;
import v3.ComposableFunction2;

public final class SwitchableStateLambda implements ComposableFunction2 {
    public final int selector;

    public final State state;
    public final boolean enabled;
    public final float scale;
    /**
     * A SoftwareKeyboardController for selector 0, a ColumnScopeInstance for selector 1 and a Long
     * for selector 2.
     */
    public final Object first;
    /**
     * A NavController for selectors 0 and 2, a CoroutineScope for selector 1.
     */
    public final Object second;
    /**
     * ResponsiveDimensions, PagerState or CreditViewModel, for selectors 0, 1 and 2 in turn.
     */
    public final Object third;
    /**
     * MutableState, State or FanClubViewModel, for selectors 0, 1 and 2 in turn.
     */
    public final Object fourth;

    public SwitchableStateLambda(boolean enabled, float scale, SoftwareKeyboardController first, NavController second, ResponsiveDimensions third, State state, MutableState fourth) {
        this.selector = 0;
        this.enabled = enabled;
        this.scale = scale;
        this.first = first;
        this.second = second;
        this.third = third;
        this.state = state;
        this.fourth = fourth;
    }

    public SwitchableStateLambda(State state, boolean enabled, ColumnScopeInstance first, float scale, CoroutineScope second, PagerState third, State fourth) {
        this.selector = 1;
        this.state = state;
        this.enabled = enabled;
        this.first = first;
        this.scale = scale;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public SwitchableStateLambda(NavController second, boolean enabled, float scale, Long first, CreditViewModel third, FanClubViewModel fourth, State state) {
        this.selector = 2;
        this.second = second;
        this.enabled = enabled;
        this.scale = scale;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.state = state;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.selector) {
            case 0: {
                return HuoAIKt.iOSTopBarWithMenu(this.enabled, this.scale, (SoftwareKeyboardController) this.first, (NavController) this.second, (ResponsiveDimensions) this.third, this.state, (MutableState) this.fourth, (Composer) o, ((Integer) o1).intValue());
            }
            case 1: {
                // The stored ColumnScopeInstance is passed as a ColumnScope, the type the target
                // takes.
                return AuthenticationScreenKt.tabItems(this.state, this.enabled, (ColumnScope) this.first, this.scale, (CoroutineScope) this.second, (PagerState) this.third, (State) this.fourth, (Composer) o, ((Integer) o1).intValue());
            }
            // Given the constructors, only selector 2 reaches here.
            default: {
                return CreditSystemMainScreenKt.showCreditSystemTopBarContent((NavController) this.second, this.enabled, this.scale, (Long) this.first, (CreditViewModel) this.third, (FanClubViewModel) this.fourth, this.state, (Composer) o, ((Integer) o1).intValue());

            }
        }
    }
}
