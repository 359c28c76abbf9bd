/*
 * Supplies the content of lazy list items, or of the terms page, on the fan-club screens. It
 * forwards the stored spacing, visibility flag and State, together with the three invoke
 * arguments, to a screen composable chosen by kind. Kinds 0 to 3 come from the NavController
 * constructor and select the header, tier item, main content and tail item, each receiving the
 * LazyItemScope as p0. The ResponsiveDimensions constructor fixes kind 4, where p0 is a
 * PaddingValues instead and the terms content is drawn. Because host is stored as Object, invoke
 * casts it according to kind.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;

import v3.ComposableFunction3;

// host 在分支 0-3 为 NavController，其他分支为 ResponsiveDimensions
public final class FanClubNavLazyItem implements ComposableFunction3 {
    public final float spacing;
    public final boolean visible;
    public final int kind;
    public final State state;
    public final Object host;

    /**
     * The caller chooses kind through i. Values 0 to 3 pick a list item; any other value reaches
     * the default branch, which casts the NavController to ResponsiveDimensions and throws
     * ClassCastException.
     */
    public FanClubNavLazyItem(float f, int i, State state,
                                     NavController host, boolean z) {
        this.kind = i;
        this.spacing = f;
        this.visible = z;
        this.host = host;
        this.state = state;
    }

    /**
     * Always sets kind 4, so this instance takes the default branch in invoke, where host is read
     * as ResponsiveDimensions.
     */
    public FanClubNavLazyItem(float f, ResponsiveDimensions responsiveDimensions, State state, boolean z) {
        this.kind = 4;
        this.spacing = f;
        this.host = responsiveDimensions;
        this.state = state;
        this.visible = z;
    }
    /**
     * p0 is a LazyItemScope for kinds 0 to 3 and a PaddingValues otherwise. p1 is the Composer,
     * and p2 is an Integer unboxed to int, so a null p2 throws NullPointerException.
     */
    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        switch (kind) {
            case 0: {
                NavController navController = (NavController) host;
                LazyItemScope scope = (LazyItemScope) p0;
                Composer composerV = (Composer) p1;
                int intV = (Integer) p2;
                return FanClubScreenKt.fanClubItemHeader(spacing, visible,
                        navController,
                        state,
                        scope,
                        composerV,
                        intV
                );
            }
            case 1: {
                NavController navController = (NavController) host;
                LazyItemScope scope = (LazyItemScope) p0;
                Composer composerV = (Composer) p1;
                int intV = (Integer) p2;
                return FanClubScreenKt.renderTierItem(
                          spacing,
                          visible,
                          navController,
                          state,
                          scope,
                          composerV,
                          intV
                );
            }
            case 2: {
                NavController navController = (NavController) host;
                LazyItemScope scope = (LazyItemScope) p0;
                Composer composerV = (Composer) p1;
                int intV = (Integer) p2;
                return FanClubScreenKt.fanClubItemContent(
                        spacing,
                        visible,
                        navController,
                        state,
                        scope,
                        composerV,
                        intV
                );
            }
            case 3: {
                NavController navController = (NavController) host;
                LazyItemScope scope = (LazyItemScope) p0;
                Composer composerV = (Composer) p1;
                int intV = (Integer) p2;
                return FanClubScreenKt.fanClubListItemTail(
                        spacing,
                        visible,
                        navController,
                        state,
                        scope,
                        composerV,
                        intV
                );
            }
            // Unlike the list-item branches, the terms content takes ResponsiveDimensions second,
            // state third, visible fourth and the PaddingValues fifth.
            default: {
                ResponsiveDimensions responsiveDimensions = (ResponsiveDimensions) host;
                PaddingValues paddingValues = (PaddingValues) p0;
                Composer composerV = (Composer) p1;
                int intV = (Integer) p2;
                return FanClubTermsAndServiceKt.FanClubTermsContent(spacing,
                        responsiveDimensions, state, visible,paddingValues, composerV, intV);
            }
        }
    }
}
