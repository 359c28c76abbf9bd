/*
 * Holds one static composition local, created once when the class loads. When no provider supplies
 * a value, its default is computed from the composition by the object passed here.
 */
package app.compose;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class LocalsHolder {
    public static final ProvidableCompositionLocal launcherLocal =
            CompositionLocalKt.compositionLocalWithComputedDefaultOf(
                    new androidx.work.impl.model.g_2(7)
            );
}
