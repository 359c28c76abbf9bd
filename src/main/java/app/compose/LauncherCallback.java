/*
 * Result callback that forwards each launch request to the activity launcher held by a
 * HistoryQueryRunner. The launcher is read at every call rather than captured at construction, so
 * a launcher assigned later is still used.
 */
package app.compose;

import androidx.compose.runtime.State;

import result.RegisteredLauncher;
import result.ResultCallback;

public final class LauncherCallback extends ResultCallback {
    public final HistoryQueryRunner launcherHolder;
    public final State state;

    public LauncherCallback(HistoryQueryRunner launcherHolder, State state) {
        this.launcherHolder = launcherHolder;
        this.state = state;
    }

    @Override
    public void launch(Object obj) {
        final RegisteredLauncher activityLauncher = this.launcherHolder.activityLauncher;

        // Calling launch before the holder's launcher is set fails with a clear
        // IllegalStateException instead of a NullPointerException.
        if(activityLauncher == null) {
            throw new IllegalStateException("Launcher has not been initialized");
        }

        activityLauncher.launch(obj);
    }
}
