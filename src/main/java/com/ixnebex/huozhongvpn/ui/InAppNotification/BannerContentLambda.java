/*
 * Packs the captured arguments for one of two composable content blocks into a single
 * three-argument function object and forwards them whenever the host invokes it. The first
 * constructor fixes mode 0 and stores values for the ticket-reply notification card, which is
 * drawn inside an AnimatedVisibilityScope. The second fixes mode 1 and stores values for the
 * onboarding introduction content, which is drawn inside a BoxWithConstraintsScope. Several
 * Object-typed fields hold a different type in each mode, so invoke() casts them back according to
 * which constructor filled them. All fields are final and set once, so repeated calls reuse the
 * same captures.
 */
package com.ixnebex.huozhongvpn.ui.InAppNotification;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.Network.TicketReplyNotification;
import com.ixnebex.huozhongvpn.PreferencesStorage;
import com.ixnebex.huozhongvpn.ui.Onboarding.IntroduceKt;
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction3;
import v3.NoArgAction;

public final class BannerContentLambda implements ComposableFunction3 {
    public final CoroutineScope scope;
    public final NoArgAction onAction;
    public final boolean visible;
    /**
     * Holds a NoArgAction in mode 0 and a PagerState in mode 1. It is declared as Object so both
     * constructors can share it.
     */
    public final Object extra;
    public final MutableState expanded;
    /**
     * Holds a MutableState in mode 0 and a List in mode 1.
     */
    public final Object items;
    public final float alpha;
    /**
     * Holds a String in mode 0 and a PreferencesStorage in mode 1.
     */
    public final Object preferences;
    /**
     * Holds a TicketReplyNotification in mode 0 and a LocaleManager in mode 1.
     */
    public final Object payload;
    public final State visibilityState;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke(final Object p0, final Object p1, final Object p2) {
        // p0 is the receiver scope, p1 the Composer and p2 an Integer that is unboxed, so a null
        // p2 throws NullPointerException. The scope cast must match the mode; a mode-0 object
        // called with a BoxWithConstraintsScope would throw ClassCastException.
        switch (this.mode) {
            case 0: {
                return TicketReplyNotificationBannerKt.cardAnimatedContent(this.scope,
                        this.onAction,
                        this.visible,
                        (NoArgAction) this.extra,
                        this.expanded,
                        (MutableState) this.items,
                        this.alpha,
                        (String) this.preferences,
                        (TicketReplyNotification) this.payload,
                        this.visibilityState,
                        (AnimatedVisibilityScope) p0,
                        (Composer) p1,
                        (int) p2);
            }
            // Every mode other than 0 lands here, and only the second constructor sets a nonzero
            // value (1).
            default: {
                return IntroduceKt.buildIntroduceContent(this.visible,
                        this.alpha,
                        (PagerState) this.extra,
                        (List) this.items,
                        this.scope,
                        (PreferencesStorage) this.preferences,
                        this.onAction,
                        this.visibilityState,
                        (LocaleManager) this.payload,
                        this.expanded,
                        (BoxWithConstraintsScope) p0,
                        (Composer) p1,
                        (int) p2);
            }
        }
    }

    public BannerContentLambda(final CoroutineScope scope,
                               final NoArgAction onAction,
                               final boolean visible,
                               final NoArgAction extra,
                               final MutableState expanded,
                               final MutableState items,
                               final float alpha,
                               final String preferences,
                               final TicketReplyNotification payload,
                               final State visibilityState) {
        this.mode = 0;
        this.scope = scope;
        this.onAction = onAction;
        this.visible = visible;
        this.extra = extra;
        this.expanded = expanded;
        this.items = items;
        this.alpha = alpha;
        this.preferences = preferences;
        this.payload = payload;
        this.visibilityState = visibilityState;
    }

    /**
     * The parameter order differs from the first constructor. Each argument is stored in the field
     * that the default branch reads back with the matching cast.
     */
    public BannerContentLambda(final boolean visible,
                               final float alpha,
                               final PagerState extra,
                               final List items,
                               final CoroutineScope scope,
                               final PreferencesStorage preferences,
                               final NoArgAction onAction,
                               final State visibilityState,
                               final LocaleManager payload,
                               final MutableState expanded) {
        this.mode = 1;
        this.visible = visible;
        this.alpha = alpha;
        this.extra = extra;
        this.items = items;
        this.scope = scope;
        this.preferences = preferences;
        this.onAction = onAction;
        this.visibilityState = visibilityState;
        this.payload = payload;
        this.expanded = expanded;
    }
}
