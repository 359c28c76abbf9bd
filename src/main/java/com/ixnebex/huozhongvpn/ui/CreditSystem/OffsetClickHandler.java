/*
 * Adapts a drag-start callback, which receives an Offset, to one of three screens while carrying
 * two MutableStates along with it. Kind 0 routes to the credit-system main screen, 1 to the fan
 * club screen, and any other value to the my-credit screen's reset handler.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class OffsetClickHandler implements Function1 {
   // selects which screen's drag handler invoke runs
   public final int kind;
   public final MutableState firstState;
   public final MutableState secondState;

   public OffsetClickHandler(MutableState firstState, MutableState secondState, int kind) {
      this.kind = kind;
      this.firstState = firstState;
      this.secondState = secondState;
   }

   /**
    * The argument must be an Offset; every branch passes the states in the same order, first then
    * second, followed by the offset.
    */
   @Override
   public final Object invoke(Object offsetArg) {
      switch (this.kind) {
         case 0:
            MutableState creditState = this.secondState;
            Offset creditOffset = (Offset)offsetArg;
            return CreditSystemMainScreenKt$CreditSystemMainScreen$3$2$1$1.onDragStart$lambda$0(this.firstState, creditState, creditOffset);
         case 1:
            MutableState fanClubState = this.secondState;
            Offset fanClubOffset = (Offset)offsetArg;
            return FanClubScreenKt$FanClubScreen$4$2$1$1.onDragStart$lambda$0(this.firstState, fanClubState, fanClubOffset);
         default:
            MutableState myCreditState = this.secondState;
            Offset myCreditOffset = (Offset)offsetArg;
            return MyCreditScreenKt$MyCreditScreen$4$2$1$1.resetDragState$lambda$7(this.firstState, myCreditState, myCreditOffset);
      }
   }
}
