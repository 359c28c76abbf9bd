/*
 * Renders part of the fan club terms screen from five captures, passed in this order: flag,
 * NavController, size, a MutableState and a State, plus the Composer and flags. Kind 0 selects the
 * screen content and any other value the scaffold, so both can be built from one set of captures.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import v3.ComposableFunction2;

public final class TermsComposableLambda implements ComposableFunction2 {
   // selects which part of the terms screen invoke renders
   public final int kind;
   public final boolean flag;
   public final NavController navController;
   public final float size;
   public final MutableState mutableState;
   public final State state;

   public TermsComposableLambda(
      boolean flag, NavController navController, float size, MutableState mutableState, State state, int kind
   ) {
      this.kind = kind;
      this.flag = flag;
      this.navController = navController;
      this.size = size;
      this.mutableState = mutableState;
      this.state = state;
   }

   /**
    * Unboxing flagsArg throws NullPointerException if it is null; otherwise both branches take
    * identical arguments.
    */
   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      switch (this.kind) {
         case 0:
            Composer contentComposer = (Composer)composerArg;
            int contentFlags = (Integer)flagsArg;
            return FanClubTermsAndServiceKt.FanClubTermsScreenContent$lambda$2(
               this.flag, this.navController, this.size, this.mutableState, this.state, contentComposer, contentFlags
            );
         default:
            Composer composer = (Composer)composerArg;
            int flags = (Integer)flagsArg;
            return FanClubTermsAndServiceKt.FanClubTermsScaffold$lambda$5(
               this.flag, this.navController, this.size, this.mutableState, this.state, composer, flags
            );
      }
   }
}
