/*
 * Turns a dropdown item into a click action: invoke hands the captured text and selection callback
 * to the fan club handler for kind 0 or to the my-credit handler for any other kind.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import kotlin.jvm.functions.Function1;

import v3.NoArgAction;

public final class StringFunctionAction implements NoArgAction {
   // selects which screen handles the selection
   public final int kind;
   public final Function1 onSelected;
   public final String text;

   /**
    * The text is fixed per instance, so each menu item needs its own action object.
    */
   public StringFunctionAction(int kind, String text, Function1 onSelected) {
      this.kind = kind;
      this.onSelected = onSelected;
      this.text = text;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return FanClubScreenKt.onDropdownItemSelected(this.text, this.onSelected);
         default:
            return MyCreditScreenKt.onDropdownItemSelected(this.text, this.onSelected);
      }
   }
}
