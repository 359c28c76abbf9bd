/*
 * Holds the captured arguments for one of two three-argument composables: an image item in an AI
 * chat bubble, or the body of a changelog card in an update dialog. Two constructors fix kind and
 * store their values in six slots whose names match only the second constructor. The first
 * constructor puts an AIViewModel in listState, the Function1 onZoom in updateLog and two
 * MutableStates in colors and fontFamily. invoke receives a per-call first argument, casts the
 * slots back according to kind and forwards everything to the matching Kt function.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontFamily;

import com.ixnebex.huozhongvpn.Network.UpdateLog;
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;
import com.ixnebex.huozhongvpn.ui.Dialog.UpdateDialogColors;
import com.ixnebex.huozhongvpn.ui.Dialog.UpdateDialogSharedKt;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction3;

public final class ComposableFunction3Dispatcher implements ComposableFunction3 {
    // Selects which composable body invoke() runs
    public final int kind;
    public final Object listState;
    public final float fontSize;
    public final String title;
    public final Object updateLog;
    public final Object colors;
    public final Object fontFamily;

    /**
     * kind 0: tag is stored in title and the float in fontSize, and invoke passes them as fontSize
     * then title, right after the view model.
     */
    public ComposableFunction3Dispatcher(AIViewModel vm, float f, String tag, Function1 onZoom,
                                         MutableState zoomState, MutableState resetKey) {
        kind = 0;
        listState = vm;
        fontSize = f;
        title = tag;
        updateLog = onZoom;
        colors = zoomState;
        fontFamily = resetKey;
    }

    public ComposableFunction3Dispatcher(float fontSize, LazyListState listState, String title,
                                         UpdateLog updateLog, UpdateDialogColors colors,
                                         FontFamily fontFamily) {
        this.kind = 1;
        this.fontSize = fontSize;
        this.listState = listState;
        this.title = title;
        this.updateLog = updateLog;
        this.colors = colors;
        this.fontFamily = fontFamily;
    }

    @Override
    public final Object invoke(Object first, Object composerObj, Object changedObj) {
        // Only the two constructors set kind, to 0 or 1, so the default branch serves kind 1
        // alone.
        switch (kind) {
            case 0: {
                AIViewModel viewModel = (AIViewModel) listState;
                Function1 onZoom = (Function1) updateLog;
                MutableState zoomState = (MutableState) colors;
                MutableState resetKey = (MutableState) fontFamily;
                // first is the per-call argument: it must be a String for kind 0 and a ColumnScope
                // for kind 1, or the cast throws ClassCastException.
                String item = (String) first;
                Composer composer = (Composer) composerObj;
                int changed = (Integer) changedObj;
                return ImageGenerationBubbleKt.renderImageItem(viewModel, fontSize, title, onZoom, zoomState, resetKey, item, composer, changed);
            }
            default: {
                LazyListState state = (LazyListState) listState;
                UpdateLog log = (UpdateLog) updateLog;
                UpdateDialogColors dialogColors = (UpdateDialogColors) colors;
                FontFamily family = (FontFamily) fontFamily;
                ColumnScope scope = (ColumnScope) first;
                Composer composer = (Composer) composerObj;
                int changed = (Integer) changedObj;
                return UpdateDialogSharedKt.changelogCardContent(fontSize, state, title, log, dialogColors, family, scope, composer, changed);
            }
        }
    }
}
