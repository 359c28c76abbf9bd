/*
 * Renders a dropdown menu for either the fan club tier category or the my-credit screen when
 * invoke is called with a Composer and int flags. Both branches receive the same eight captures in
 * the same order (expanded flag, width, two texts, selection callback, dismiss action, height and
 * changed mask), then the Composer and flags. Kind 0 picks the fan club menu and every other value
 * the my-credit menu.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class ScreenComposableLambda implements ComposableFunction2 {
   // selects which screen's dropdown menu invoke renders
   public final int kind;
   public final boolean expanded;
   public final float width;
   public final String firstText;
   public final String secondText;
   /**
    * Function1 passed to the menu for item selection; being final, the same object is handed over
    * on every invoke of this instance.
    */
   public final Function1 onSelect;
   public final NoArgAction onDismiss;
   public final float height;
   /**
    * Mask passed unchanged to the menu renderer, distinct from the flags supplied at call time.
    */
   public final int changed;

   public ScreenComposableLambda(
      boolean expanded, float width, String firstText, String secondText, Function1 onSelect, NoArgAction onDismiss, float height, int changed, int kind
   ) {
      this.kind = kind;
      this.expanded = expanded;
      this.width = width;
      this.firstText = firstText;
      this.secondText = secondText;
      this.onSelect = onSelect;
      this.onDismiss = onDismiss;
      this.height = height;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      // Unboxing flagsArg throws NullPointerException if it is null.
      switch (this.kind) {
         case 0:
            Composer fanClubComposer = (Composer)composerArg;
            int fanClubFlags = (Integer)flagsArg;
            return FanClubScreenKt.renderTierCategoryDropdownMenu$lambda$27(
               this.expanded,
               this.width,
               this.firstText,
               this.secondText,
               this.onSelect,
               this.onDismiss,
               this.height,
               this.changed,
               fanClubComposer,
               fanClubFlags
            );
         default:
            Composer composer = (Composer)composerArg;
            int flags = (Integer)flagsArg;
            return MyCreditScreenKt.RenderMyCreditDropdownMenu$lambda$33(
               this.expanded,
               this.width,
               this.firstText,
               this.secondText,
               this.onSelect,
               this.onDismiss,
               this.height,
               this.changed,
               composer,
               flags
            );
      }
   }
}
