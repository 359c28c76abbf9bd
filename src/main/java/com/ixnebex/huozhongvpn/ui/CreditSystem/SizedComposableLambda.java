/*
 * Renders one of three small composables that need only a size and a changed mask: kind 0 a
 * credit-plan skeleton piece, 1 node system sized content, and other values a pagination previous
 * icon. The Composer and flags are cast once before the switch, so every branch receives the same
 * values.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.PaginationControlsKt;

import v3.ComposableFunction2;

public final class SizedComposableLambda implements ComposableFunction2 {
   // selects which composable invoke renders
   public final int kind;
   public final float size;
   public final int changed;

   public SizedComposableLambda(float size, int changed, int kind) {
      this.kind = kind;
      this.size = size;
      this.changed = changed;
   }

   /**
    * Shorthand that fixes kind at 2, the pagination icon, taking changed and size in the reverse
    * order of the other constructor.
    */
   public SizedComposableLambda(int changed, float size) {
      this.kind = 2;
      this.changed = changed;
      this.size = size;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      int kind = this.kind;
      Composer composer = (Composer)composerArg;
      int intValue = (Integer)flagsArg;
      switch (kind) {
         case 0:
            return CreditSystemMainScreenKt.showCreditPlanSkeleton$lambda$35$lambda$34$lambda$29(this.size, this.changed, composer, intValue);
         case 1:
            return NodeSystemMainScreenKt.renderSizedContent(this.size, this.changed, composer, intValue);
         default:
            return PaginationControlsKt.previousIconContent$lambda$3(this.size, this.changed, composer, intValue);
      }
   }
}
