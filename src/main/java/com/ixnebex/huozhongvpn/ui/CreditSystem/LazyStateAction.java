/*
 * Runs one of three no-argument actions on a single captured target chosen by kind. Kinds 0 and 1
 * pass a LazyListState to the fan club or my-credit first-visible-index helpers, and any other
 * kind passes a FanClubViewModel to refreshAllData.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.foundation.lazy.LazyListState;

import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;

import v3.NoArgAction;

public final class LazyStateAction implements NoArgAction {
   // selects which action invoke runs on the target
   public final int kind;
   public final Object target;

   /**
    * The caller must pair kind with a target of the matching type, LazyListState for 0 and 1 and
    * FanClubViewModel otherwise, or the cast in invoke throws ClassCastException.
    */
   public LazyStateAction(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return FanClubScreenKt$FanClubScreen$3$1.firstVisibleItemIndex((LazyListState)this.target);
         case 1:
            return MyCreditScreenKt$MyCreditScreen$3$1.findFirstVisibleIndex((LazyListState)this.target);
         default:
            return MyCreditScreenKt.refreshAllData((FanClubViewModel)this.target);
      }
   }
}
