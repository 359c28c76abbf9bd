/*
 * Undoes a callback registration when its composition effect leaves. dispose unregisters the
 * stored callback from the registry, casting it to BackCallbackImpl for kind 0 and to
 * StatusListener for every other kind.
 */
package app.compose;

import androidx.compose.runtime.DisposableEffectResult;

import backevent.OnBackCallback;
import backevent.RegistrationManager;

public final class DisposeEffect implements DisposableEffectResult {
    public final int kind;
    public final RegistrationManager registry;
    public final OnBackCallback callback;

    /**
     * The callback's runtime class must match the kind, otherwise dispose throws
     * ClassCastException before anything is unregistered.
     */
    public DisposeEffect(RegistrationManager registry, OnBackCallback callback, int kind) {
        this.kind = kind;
        this.registry = registry;
        this.callback = callback;
    }

    @Override
    public void dispose() {
        switch (kind) {
            case 0:
                BackCallbackImpl backCallback =
                        (BackCallbackImpl) callback;

                // After this, the registry no longer delivers back events to this callback.
                this.registry.unregister(backCallback);

                return;
            default:
                StatusListener statusListener =
                        (StatusListener) callback;

                this.registry.unregister(statusListener);
        }
    }
}
