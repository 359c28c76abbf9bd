/*
 * Binds an AccountDeregistrationViewModel together with a MutableState into a Function1 for three
 * callbacks. classId 0 and the default branch handle a DisposableEffectScope for the
 * deregistration and read screens, while classId 1 handles a String for the password screen's
 * onInputChange. Every branch passes the view model and the state first and the incoming argument
 * last.
 */
package com.ixnebex.huozhongvpn.ui.AccountDeregistration;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel;
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationPasswordScreenKt;
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationReadScreenKt;

import kotlin.jvm.functions.Function1;

public final class AccountDeregistrationStateLambda implements Function1 {
    // Selects which lambda body this instance runs.
    public final int classId;
    public final MutableState state;
    public final AccountDeregistrationViewModel viewModel;

    public AccountDeregistrationStateLambda(AccountDeregistrationViewModel accountDeregistrationViewModel, MutableState mutableState, int i) {
        this.classId = i;
        this.viewModel = accountDeregistrationViewModel;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Both captured values are loaded before the switch because all three branches use them in
        // the same positions.
        MutableState mutableState = this.state;
        AccountDeregistrationViewModel accountDeregistrationViewModel = this.viewModel;
        switch (this.classId) {
            case 0:
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) obj;
                return AccountDeregistrationScreenKt.onDisposableEffect(accountDeregistrationViewModel, mutableState, disposableEffectScope);
            case 1:
                String str = (String) obj;
                return AccountDeregistrationPasswordScreenKt.onInputChange(accountDeregistrationViewModel, mutableState, str);
            // Any classId other than 0 or 1 lands here, so the caller must supply a
            // DisposableEffectScope rather than a String.
            default:
                DisposableEffectScope disposableEffectScope2 = (DisposableEffectScope) obj;
                return AccountDeregistrationReadScreenKt.onDisposableEffect(accountDeregistrationViewModel, mutableState, disposableEffectScope2);
        }
    }
}
