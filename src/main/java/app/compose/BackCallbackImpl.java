/*
 * Adapts a no-argument action into a back callback, so that each back event runs whatever action
 * is currently stored.
 */
package app.compose;

import backevent.OnBackCallback;
import owner.BackOwner;

import functions.NoArgAction;

public final class BackCallbackImpl extends OnBackCallback {
    /**
     * Must be assigned before the first back event; while it is null, onBack throws
     * NullPointerException.
     */
    public NoArgAction action;

    public BackCallbackImpl(BackOwner owner) {
        super(owner);
    }

    @Override
    public void onBack() {
        this.action.invoke();
    }
}
