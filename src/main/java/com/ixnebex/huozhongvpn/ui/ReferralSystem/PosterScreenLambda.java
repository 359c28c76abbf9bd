/*
 * Holds the full set of poster screen state so one of two poster screen composables can be rerun
 * with a Composer and an int: navigation, the view model, several State holders, a snapshot map,
 * the current page, a coroutine scope, a text value and the clipboard. The two constructors differ
 * in argument order and in the appearance object. The one declared after invoke sets kind 0 and
 * stores a Brush for the background, and the first sets kind 1 and stores ResponsiveDimensions for
 * the body. invoke casts appearance back by kind and forwards every other field in the same order.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;

public final class PosterScreenLambda implements ComposableFunction2 {
    public final int kind;
    public final CoroutineScope coroutineScope;
    public final String text;
    public final ClipboardManager clipboardManager;
    public final NavController navController;
    public final float dimension;
    public final boolean flag;
    /**
     * Brush for kind 0 and ResponsiveDimensions for kind 1, which is why it is typed as Object.
     */
    public final Object appearance;
    public final MutableState mutableState;
    public final State primaryState;
    public final PosterSystemViewModel viewModel;
    public final State secondaryState;
    /**
     * Forwarded by reference, so both routes work on the same page holder the caller passed in.
     */
    public final MutableIntState pageState;
    public final State tertiaryState;
    /**
     * The snapshot map is also passed by reference to whichever composable invoke calls.
     */
    public final SnapshotStateMap stateMap;

    /**
     * Body route: here the boolean and float come after the NavController, while the background
     * constructor takes them first.
     */
    public PosterScreenLambda(NavController navController, float dimension, boolean flag, ResponsiveDimensions responsiveDimensions, MutableState mutableState, State primaryState, PosterSystemViewModel viewModel, State secondaryState, State tertiaryState, SnapshotStateMap stateMap, MutableIntState pageState, CoroutineScope coroutineScope, String text, ClipboardManager clipboardManager) {
        this.kind = 1;
        this.navController = navController;
        this.dimension = dimension;
        this.flag = flag;
        this.appearance = responsiveDimensions;
        this.mutableState = mutableState;
        this.primaryState = primaryState;
        this.viewModel = viewModel;
        this.secondaryState = secondaryState;
        this.tertiaryState = tertiaryState;
        this.stateMap = stateMap;
        this.pageState = pageState;
        this.coroutineScope = coroutineScope;
        this.text = text;
        this.clipboardManager = clipboardManager;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0:
                // Kind 0 passes flag before dimension and kind 1 passes dimension before flag,
                // each matching its target's parameter order.
                Brush brush = (Brush) this.appearance;
                return PosterSystemScreenKt.recomposePosterScreenBackground(this.flag, this.dimension, brush, this.navController, this.mutableState, this.primaryState, this.viewModel, this.secondaryState, this.tertiaryState, this.stateMap, this.pageState, this.coroutineScope, this.text, this.clipboardManager, (Composer) arg1, ((Integer) arg2).intValue());
            default:
                // Any non-zero kind reaches this cast, so appearance must hold
                // ResponsiveDimensions for it to succeed.
                ResponsiveDimensions dimensions = (ResponsiveDimensions) this.appearance;
                return PosterSystemScreenKt.recomposePosterScreenBody(this.navController, this.dimension, this.flag, dimensions, this.mutableState, this.primaryState, this.viewModel, this.secondaryState, this.tertiaryState, this.stateMap, this.pageState, this.coroutineScope, this.text, this.clipboardManager, (Composer) arg1, ((Integer) arg2).intValue());
        }
    }

    /**
     * Background route; appearance receives the Brush, and all other fields are filled exactly as
     * in the body constructor.
     */
    public PosterScreenLambda(boolean flag, float dimension, Brush brush, NavController navController, MutableState mutableState, State primaryState, PosterSystemViewModel viewModel, State secondaryState, State tertiaryState, SnapshotStateMap stateMap, MutableIntState pageState, CoroutineScope coroutineScope, String text, ClipboardManager clipboardManager) {
        this.kind = 0;
        this.flag = flag;
        this.dimension = dimension;
        this.appearance = brush;
        this.navController = navController;
        this.mutableState = mutableState;
        this.primaryState = primaryState;
        this.viewModel = viewModel;
        this.secondaryState = secondaryState;
        this.tertiaryState = tertiaryState;
        this.stateMap = stateMap;
        this.pageState = pageState;
        this.coroutineScope = coroutineScope;
        this.text = text;
        this.clipboardManager = clipboardManager;
    }
}
