/*
 * Fills a LazyListScope with the fan club terms list by forwarding the scope, after the captured
 * size, flag and State, to the terms scaffold's list builder.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;

public final class ScrollableContentLambda implements Function1 {
   public final float size;
   public final boolean flag;
   public final State state;

   /**
    * The constructor takes flag before size, but invoke passes size first.
    */
   public ScrollableContentLambda(boolean flag, float size, State state) {
      this.size = size;
      this.flag = flag;
      this.state = state;
   }

   @Override
   public final Object invoke(Object scope) {
      State state = this.state;
      return FanClubTermsAndServiceKt.FanClubTermsScaffold$lambda$5$lambda$4$lambda$3(
         this.size, this.flag, state, (LazyListScope)scope
      );
   }
}
