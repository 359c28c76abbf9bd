/*
 * Disposal hook that unregisters the activity launcher stored in a HistoryQueryRunner when its
 * effect leaves the composition.
 */
package app.compose;

import androidx.compose.runtime.DisposableEffectResult;

import result.RegisteredLauncher;

public final class LauncherDisposable implements DisposableEffectResult {
    public final HistoryQueryRunner launcher;

    public LauncherDisposable(HistoryQueryRunner launcher) {
        this.launcher = launcher;
    }

    @Override
    public void dispose() {
        final RegisteredLauncher activityLauncher = this.launcher.activityLauncher;

        // Disposing before the launcher has been assigned throws IllegalStateException, so the
        // launcher must be set before this effect can end.
        if(activityLauncher == null) {
            throw new IllegalStateException("Launcher has not been initialized");
        }

        activityLauncher.unregister();
    }
}
