/*
 * Builds the contents of a lazy list for one of three screens: when invoke receives a
 * LazyListScope, it forwards that scope together with the captured size, flag, states and view
 * models to the matching static builder. Each constructor fixes kind. The
 * LeaderboardSystemViewModel one gives 2 for the invite-and-earn list, the
 * AccountDeregistrationViewModel one gives 1 for the deregistration list, and the CreditViewModel
 * one gives 0 for the credit-plan list. The dimensions field and the four Object slots hold
 * different types per kind, and invoke casts each back to the type its constructor stored.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel;
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel;
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel;
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel;
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationReadScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreenKt;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class LazyContentLambda implements Function1 {
   // selects which screen's list content invoke builds
   public final int kind;
   public final float size;
   public final boolean flag;
   /**
    * A ResponsiveDimensions for kind 2 but a State for kinds 0 and 1, so the cast applied in
    * invoke depends on kind.
    */
   public final Object dimensions;
   public final MutableState mutableState;
   public final State state;
   /**
    * NavController for kind 2, the first item list for kind 1, and a second State for kind 0.
    */
   public final Object firstCapture;
   /**
    * LeaderboardSystemViewModel for kind 2, the second item list for kind 1, and the Long credit
    * value for kind 0.
    */
   public final Object secondCapture;
   /**
    * Painter for kind 2, NavController for kind 1, and GlobalDialogViewModel for kind 0.
    */
   public final Object thirdCapture;
   /**
    * PaddingValues for kind 2, AccountDeregistrationViewModel for kind 1, and CreditViewModel for
    * kind 0.
    */
   public final Object fourthCapture;

   public LazyContentLambda(
      float size,
      PaddingValues padding,
      MutableState mutableState,
      State state,
      Painter painter,
      NavController navController,
      LeaderboardSystemViewModel viewModel,
      ResponsiveDimensions dimensions,
      boolean flag
   ) {
      // Kind 2 selects the invite-and-earn builder; the padding is stored last and is passed to
      // the builder just before the scope.
      this.kind = 2;
      this.size = size;
      this.flag = flag;
      this.dimensions = dimensions;
      this.mutableState = mutableState;
      this.state = state;
      this.firstCapture = navController;
      this.secondCapture = viewModel;
      this.thirdCapture = painter;
      this.fourthCapture = padding;
   }

   /**
    * Kind 1 constructor; the two lists go into separate slots and reach the builder in declared
    * order, first list then second, so swapping them at the call site swaps them in the built
    * content.
    */
   public LazyContentLambda(
      float size,
      MutableState mutableState,
      State state,
      State dimensions,
      NavController navController,
      AccountDeregistrationViewModel viewModel,
      List firstItems,
      List secondItems,
      boolean flag
   ) {
      this.kind = 1;
      this.firstCapture = firstItems;
      this.size = size;
      this.state = state;
      this.secondCapture = secondItems;
      this.flag = flag;
      this.thirdCapture = navController;
      this.fourthCapture = viewModel;
      this.dimensions = dimensions;
      this.mutableState = mutableState;
   }

   /**
    * Kind 0 constructor; the first State goes to state and otherState goes to firstCapture, and
    * invoke passes them to the builder as the first and eighth arguments respectively.
    */
   public LazyContentLambda(
      State state,
      float size,
      boolean flag,
      Long creditValue,
      State dimensions,
      GlobalDialogViewModel dialogViewModel,
      CreditViewModel creditViewModel,
      State otherState,
      MutableState mutableState
   ) {
      this.kind = 0;
      this.state = state;
      this.size = size;
      this.flag = flag;
      this.secondCapture = creditValue;
      this.dimensions = dimensions;
      this.thirdCapture = dialogViewModel;
      this.fourthCapture = creditViewModel;
      this.firstCapture = otherState;
      this.mutableState = mutableState;
   }

   @Override
   public final Object invoke(Object scope) {
      switch (this.kind) {
         case 2:
            LeaderboardSystemViewModel viewModel = (LeaderboardSystemViewModel)this.secondCapture;
            return InviteAndEarnScreenKt.populateLazyColumn$lambda$6$lambda$5$lambda$3(
               this.size, this.flag, (ResponsiveDimensions)this.dimensions, this.mutableState, this.state, (NavController)this.firstCapture, viewModel, (Painter)this.thirdCapture, (PaddingValues)this.fourthCapture, (LazyListScope)scope
            );
         case 1:
            List items = (List)this.firstCapture;
            return AccountDeregistrationReadScreenKt.buildLazyList$lambda$9$lambda$8$lambda$3(
               items,
               this.size,
               this.state,
               (List)this.secondCapture,
               this.flag,
               (NavController)this.thirdCapture,
               (AccountDeregistrationViewModel)this.fourthCapture,
               (State)this.dimensions,
               this.mutableState,
               (LazyListScope)scope
            );
         // Kind 0, the remaining value the constructors set, passes the credit value, both view
         // models and both States to the credit-plan list builder.
         default:
            Long creditValue = (Long)this.secondCapture;
            return CreditSystemMainScreenKt.populateCreditPlanList$lambda$12$lambda$11(
               this.state,
               this.size,
               this.flag,
               creditValue,
               (State)this.dimensions,
               (GlobalDialogViewModel)this.thirdCapture,
               (CreditViewModel)this.fourthCapture,
               (State)this.firstCapture,
               this.mutableState,
               (LazyListScope)scope
            );
      }
   }
}
