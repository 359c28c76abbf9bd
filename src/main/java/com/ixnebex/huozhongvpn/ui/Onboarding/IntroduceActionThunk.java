/*
 * Defers one of two IntroduceKt onboarding steps until a no-argument callback fires. Each step
 * receives the captured coroutine scope, the preferences storage and the follow-up action, in that
 * order.
 */
package com.ixnebex.huozhongvpn.ui.Onboarding;

import com.ixnebex.huozhongvpn.PreferencesStorage;

import kotlinx.coroutines.CoroutineScope;

import v3.NoArgAction;

/**
 * Zero-argument onboarding callback; {@code variant} selects which onboarding
 * handler receives the captured scope, storage and follow-up action.
 */
public final class IntroduceActionThunk implements NoArgAction {

    public final int variant;
    public final CoroutineScope scope;
    public final PreferencesStorage storage;
    public final NoArgAction action;

    public IntroduceActionThunk(CoroutineScope scope, PreferencesStorage storage, NoArgAction action, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.storage = storage;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Only variant 0 calls launchOnboardingSeen; any other value runs finishOnboarding. Both
        // receive identical captures, so the variant is the only difference between the two
        // callbacks.
        switch (variant) {
        case 0:
            return IntroduceKt.launchOnboardingSeen(scope, storage, action);
        default:
            return IntroduceKt.finishOnboarding(scope, storage, action);
        }
    }

}
