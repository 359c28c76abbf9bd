/*
 * Holds the captured values for one of two composable bodies and replays them when invoke is
 * called with a scope, a Composer and an Integer of changed flags. Variant 0, built by the first
 * constructor, draws the reset-password box content inside a BoxWithConstraintsScope; variant 1,
 * built by the second, draws the chat input bar inside an AnimatedVisibilityScope. The two
 * variants share the fields, so most are typed Object or State and each branch casts them back to
 * the types its own constructor stored. Constructor slots and invoke argument positions must stay
 * in step, or the casts fail at run time.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel;
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordViewModel;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelKt;

import d4.ResetPasswordUiState;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction3;

public final class BoxScopeLambda implements ComposableFunction3 {
    // Selects which captured lambda body invoke() runs.
    public final int variant;
    public final boolean primaryFlag;
    public final float dp;
    public final State firstState;
    /**
     * Variant 0 holds the ResetPasswordViewModel here; variant 1 holds firstMutable, passed to
     * ChatInputBar right after thirdState.
     */
    public final Object resetModelOrState;
    /**
     * Variant 0 holds the ResetPasswordUiState; variant 1 holds secondMutable.
     */
    public final Object uiStateOrState;
    public final boolean secondaryFlag;
    /**
     * Variant 0 holds the String argument; variant 1 holds thirdMutable.
     */
    public final Object textOrState;
    public final State secondState;
    /**
     * Variant 0 holds the NavController; variant 1 holds fourthMutable.
     */
    public final Object navOrState;
    /**
     * From here through scrollOrState, variant 0 keeps its fourth to eighth State arguments and
     * casts them back to State, while variant 1 keeps the dimensions, keyboard controller,
     * coroutine scope, chat view model and scroll state these names point to.
     */
    public final Object dimensionsOrState;
    public final Object keyboardOrState;
    public final Object scopeOrState;
    public final Object chatModelOrState;
    public final Object scrollOrState;
    public final State thirdState;
    /**
     * Variant 0 holds the Modifier; variant 1 holds fifthMutable, the last MutableState handed to
     * ChatInputBar.
     */
    public final Object modifierOrState;

    /**
     * Builds variant 0. The arguments are stored in the order boxContent takes them, so invoke
     * passes them straight through after casting.
     */
    public BoxScopeLambda(boolean primaryFlag, float dp, State firstState, ResetPasswordViewModel viewModel, ResetPasswordUiState uiState, boolean secondaryFlag, String text, State secondState, NavController navController, State fourthState, State fifthState, State sixthState, State seventhState, State eighthState, State thirdState, Modifier modifier) {
        this.variant = 0;
        this.primaryFlag = primaryFlag;
        this.dp = dp;
        this.firstState = firstState;
        this.resetModelOrState = viewModel;
        this.uiStateOrState = uiState;
        this.secondaryFlag = secondaryFlag;
        this.textOrState = text;
        this.secondState = secondState;
        this.navOrState = navController;
        this.dimensionsOrState = fourthState;
        this.keyboardOrState = fifthState;
        this.scopeOrState = sixthState;
        this.chatModelOrState = seventhState;
        this.scrollOrState = eighthState;
        this.thirdState = thirdState;
        this.modifierOrState = modifier;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Both constructors fix the variant to 0 or 1, so the default branch always means the chat
        // input bar.
        switch (this.variant) {
            case 0:
                // The changed argument is unboxed from Integer, so null throws
                // NullPointerException; a scope that is not a BoxWithConstraintsScope throws
                // ClassCastException here.
                return ResetPasswordScreenKt.boxContent(this.primaryFlag, this.dp, this.firstState, (ResetPasswordViewModel) this.resetModelOrState, (ResetPasswordUiState) this.uiStateOrState, this.secondaryFlag, (String) this.textOrState, this.secondState, (NavController) this.navOrState, (State) this.dimensionsOrState, (State) this.keyboardOrState, (State) this.scopeOrState, (State) this.chatModelOrState, (State) this.scrollOrState, this.thirdState, (Modifier) this.modifierOrState, (BoxWithConstraintsScope) scope, (Composer) composer, ((Integer) changed).intValue());
            default:
                // The argument order differs from the field order. The MutableStates in
                // resetModelOrState, uiStateOrState and textOrState sit between thirdState and
                // firstState, and navOrState and modifierOrState come after secondState.
                return ChatPanelKt.ChatInputBar(this.primaryFlag, (ResponsiveDimensions) this.dimensionsOrState, this.dp, this.secondaryFlag, (SoftwareKeyboardController) this.keyboardOrState, (CoroutineScope) this.scopeOrState, (ChatPanelViewModel) this.chatModelOrState, (ScrollState) this.scrollOrState, (MutableState) this.thirdState, (MutableState) this.resetModelOrState, (MutableState) this.uiStateOrState, (MutableState) this.textOrState, this.firstState, this.secondState, (MutableState) this.navOrState, (MutableState) this.modifierOrState, (AnimatedVisibilityScope) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Builds variant 1, reusing the reset-password slots for chat input values. The thirdState
     * argument is a MutableState kept in a State-typed field, and invoke casts it back to
     * MutableState.
     */
    public BoxScopeLambda(boolean primaryFlag, ResponsiveDimensions dimensions, float dp, boolean secondaryFlag, SoftwareKeyboardController keyboardController, CoroutineScope coroutineScope, ChatPanelViewModel chatViewModel, ScrollState scrollState, MutableState thirdState, MutableState firstMutable, MutableState secondMutable, MutableState thirdMutable, State firstState, State secondState, MutableState fourthMutable, MutableState fifthMutable) {
        this.variant = 1;
        this.primaryFlag = primaryFlag;
        this.dimensionsOrState = dimensions;
        this.dp = dp;
        this.secondaryFlag = secondaryFlag;
        this.keyboardOrState = keyboardController;
        this.scopeOrState = coroutineScope;
        this.chatModelOrState = chatViewModel;
        this.scrollOrState = scrollState;
        this.thirdState = thirdState;
        this.resetModelOrState = firstMutable;
        this.uiStateOrState = secondMutable;
        this.textOrState = thirdMutable;
        this.firstState = firstState;
        this.secondState = secondState;
        this.navOrState = fourthMutable;
        this.modifierOrState = fifthMutable;
    }
}
