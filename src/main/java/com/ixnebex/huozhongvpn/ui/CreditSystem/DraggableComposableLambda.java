/*
 * Serves as either a drag handler or a composable body, depending on which constructor built it.
 * The LazyListState constructor sets kind 0, and invoke then treats its two arguments as a
 * PointerInputChange and a Float drag amount for the fan club screen. The NoArgAction constructor
 * sets kind 1, and invoke treats them as a Composer and int flags for the redeem-fail dialog
 * content.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputChange;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class DraggableComposableLambda implements ComposableFunction2 {
   // 0 handles a drag delta, 1 renders the fail dialog content
   public final int kind;
   public final boolean flag;
   public final float size;
   /**
    * Holds the LazyListState for kind 0 and the dismiss NoArgAction for kind 1.
    */
   public final Object target;
   /**
    * A MutableState for kind 0, which invoke casts back before passing it on; a plain State for
    * kind 1.
    */
   public final State state;

   public DraggableComposableLambda(float size, NoArgAction onDismiss, boolean flag, State state) {
      this.kind = 1;
      this.flag = flag;
      this.size = size;
      this.target = onDismiss;
      this.state = state;
   }

   public DraggableComposableLambda(LazyListState listState, boolean flag, float size, MutableState state) {
      this.kind = 0;
      this.target = listState;
      this.flag = flag;
      this.size = size;
      this.state = state;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      switch (this.kind) {
         case 1:
            Composer composer = (Composer)first;
            int flags = (Integer)second;
            return RedeemCreditPlanFailDialogKt.renderDialogContent$lambda$22(
               this.size, (NoArgAction)this.target, this.flag, this.state, composer, flags
            );
         default:
            PointerInputChange change = (PointerInputChange)first;
            // Unboxing throws NullPointerException if the drag amount arrives as null.
            float dragAmount = (Float)second;
            return FanClubScreenKt$FanClubScreen$4$2$1$1.onDragDelta$lambda$2(
               (LazyListState)this.target, this.flag, this.size, (MutableState)this.state, change, dragAmount
            );
      }
   }
}
