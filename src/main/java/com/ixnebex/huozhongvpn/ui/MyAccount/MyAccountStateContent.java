/*
 * Routes three composable or builder calls through a single class. Id 0 draws the account top bar,
 * id 1 calls topBar in MultiPlatformDownloadsKt, and any other id forwards to StringValuesKt.a.
 * The untyped $target and $state fields hold whatever each branch casts them to, so the caller
 * must pair each id with arguments of matching types.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.Setting.MultiPlatformDownloadsKt;

import compose.ComposableFunction2;
import io.ktor.util.StringValuesBuilder;
import io.ktor.util.StringValuesKt;

import java.util.List;

public final class MyAccountStateContent implements ComposableFunction2 {
    public final boolean $isVisible;
    public final int $classId;
    public final Object $state;
    public final Object $target;

    /**
     * General constructor: the caller supplies the id and must supply a $target and $state whose
     * types fit the branch that id selects.
     */
    public MyAccountStateContent(boolean z, Object obj, Object obj2, int i) {
        this.$classId = i;
        this.$isVisible = z;
        this.$target = obj;
        this.$state = obj2;
    }

    /**
     * Fixes the id at 1, so an instance built this way always forwards to the
     * MultiPlatformDownloadsKt top bar.
     */
    public MyAccountStateContent(boolean z, NavController navController, State state) {
        this.$classId = 1;
        this.$target = navController;
        this.$isVisible = z;
        this.$state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$classId) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                return MyAccountScreenKt.accountTopBar((NavController) this.$target, this.$isVisible, (State) this.$state, composer, iIntValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                return MultiPlatformDownloadsKt.topBar((NavController) this.$target, this.$isVisible, (State) this.$state, composer2, iIntValue2);
            default:
                // This branch casts invoke's arguments to String and List rather than Composer and
                // Integer, so it only works when called with those types.
                return StringValuesKt.a(this.$isVisible, (StringValuesBuilder) this.$target, (ComposableFunction2) this.$state, (String) obj, (List) obj2);
        }
    }
}
