/*
 * Lifecycle start/stop effect result that switches a callback off when the lifecycle stops or the
 * effect is disposed. Kind 0 disables both the back-pressed callback and the toggle held by a
 * BackCallbackImpl. Every other kind marks a StatusListener inactive. The scope given to the
 * constructor is not kept.
 */
package app.compose;

import androidx.lifecycle.compose.LifecycleStartStopEffectScope;
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult;

import backevent.OnBackCallback;
import backevent.Switchable;
import backpress.BackPressedCallback;

public final class StopEffect implements LifecycleStopOrDisposeEffectResult {
    public final int kind;
    public final OnBackCallback callback;

    public StopEffect(LifecycleStartStopEffectScope scope, OnBackCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void runStopOrDisposeEffect() {
        switch (kind) {
            case 0:
                // For kind 0 the callback must be a BackCallbackImpl, and its pressedCallback and
                // toggle must be a BackPressedCallback and a Switchable, or the casts throw.
                OnBackCallback backCallback =
                        (BackCallbackImpl) callback;

                ((BackPressedCallback) backCallback.pressedCallback).setEnabled(false);
                ((Switchable) backCallback.toggle).setEnabled(false);
                break;
            default:
                StatusListener statusListener =
                        (StatusListener) callback;

                // This only marks the listener inactive; removing it from the registry is what
                // DisposeEffect does.
                statusListener.setActive(false);
                break;
        }
    }
}
