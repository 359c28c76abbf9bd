/*
 * Adapts an AccountDeregistrationViewModel into a one-argument Function1. classId 0 forwards a
 * String to the deregistration screen's onInputChange, and any other id forwards a
 * DisposableEffectScope to the password screen's onDisposableEffect.
 */
package com.ixnebex.huozhongvpn.ui.AccountDeregistration;

import androidx.compose.runtime.DisposableEffectScope;

import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel;
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationPasswordScreenKt;

import kotlin.jvm.functions.Function1;

public final class AccountDeregistrationLambda implements Function1 {
    // Selects which lambda body this instance runs.
    public final int classId;
    public final AccountDeregistrationViewModel viewModel;

    public AccountDeregistrationLambda(AccountDeregistrationViewModel accountDeregistrationViewModel, int i) {
        this.classId = i;
        this.viewModel = accountDeregistrationViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Declared once and assigned in both branches, since each body needs the same captured
        // view model.
        AccountDeregistrationViewModel accountDeregistrationViewModel;
        switch (this.classId) {
            case 0:
                String str = (String) obj;
                accountDeregistrationViewModel = this.viewModel;
                return AccountDeregistrationScreenKt.onInputChange(accountDeregistrationViewModel, str);
            default:
                // The argument must be a DisposableEffectScope here; passing a String with a
                // non-zero classId throws ClassCastException.
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) obj;
                accountDeregistrationViewModel = this.viewModel;
                return AccountDeregistrationPasswordScreenKt.onDisposableEffect(accountDeregistrationViewModel, disposableEffectScope);
        }
    }
}
