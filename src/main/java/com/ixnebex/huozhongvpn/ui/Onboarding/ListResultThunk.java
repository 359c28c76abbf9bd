/*
 * Binds one list at construction and, when the no-argument callback fires, passes it to the
 * function chosen by the variant.
 */
package com.ixnebex.huozhongvpn.ui.Onboarding;

import io.ktor.http.Url;

import java.util.List;

import okhttp3.Handshake;

import v3.NoArgAction;

/**
 * Zero-argument callback over a captured list; {@code variant} selects the
 * function that receives it.
 */
public final class ListResultThunk implements NoArgAction {

    public final int variant;
    public final List items;

    public ListResultThunk(List items, int variant) {
        this.variant = variant;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        // Variant 0 returns IntroduceKt.getItemCount for the list, and 1 and 2 each have their own
        // branch. 3 and every higher value share the last branch.
        switch (variant) {
        case 0:
            return IntroduceKt.getItemCount(items);
        case 1:
            return Url.d(items);
        case 2:
            return ((Handshake.Companion) null).b(items);
        default:
            return ((Handshake.Companion) null).a(items);
        }
    }

}
