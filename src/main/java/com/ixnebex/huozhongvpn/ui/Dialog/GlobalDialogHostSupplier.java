/*
 * Stores a coroutine scope, a PreferencesStorage and a GlobalDialogViewModel. When invoked with no
 * arguments, it hands all three to one of two GlobalDialogHostKt functions chosen by the variant:
 * 0 goes to launchPersistDismiss and any other value to launchDismissWithStorage. It returns
 * whatever that function returns and keeps nothing between calls.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import com.ixnebex.huozhongvpn.PreferencesStorage;
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel;

import kotlinx.coroutines.CoroutineScope;

import v3.NoArgAction;

public final class GlobalDialogHostSupplier implements NoArgAction {
    public final int variant;
    public final CoroutineScope coroutineScope;
    public final PreferencesStorage preferencesStorage;
    public final GlobalDialogViewModel globalDialogViewModel;

    /**
     * The caller supplies the variant. Example: 1, or any value other than 0, makes invoke call
     * launchDismissWithStorage.
     */
    public GlobalDialogHostSupplier(CoroutineScope coroutineScope, PreferencesStorage preferencesStorage, GlobalDialogViewModel globalDialogViewModel, int variant) {
        this.variant = variant;
        this.coroutineScope = coroutineScope;
        this.preferencesStorage = preferencesStorage;
        this.globalDialogViewModel = globalDialogViewModel;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        // Both branches pass the same three values in the same order, so only the target function
        // differs.
        switch (this.variant) {
            case 0: {
                PreferencesStorage preferencesStorage = this.preferencesStorage;
                GlobalDialogViewModel globalDialogViewModel = this.globalDialogViewModel;
                return GlobalDialogHostKt.launchPersistDismiss(this.coroutineScope, preferencesStorage, globalDialogViewModel);
            }
            default: {
                PreferencesStorage preferencesStorage = this.preferencesStorage;
                GlobalDialogViewModel globalDialogViewModel = this.globalDialogViewModel;
                return GlobalDialogHostKt.launchDismissWithStorage(this.coroutineScope, preferencesStorage, globalDialogViewModel);
            }
        }
    }
}
