/*
 * Holds everything one of two credit screens needs, then passes it on when the runtime calls
 * invoke with a Composer and an int of change flags, forwarding every capture plus those two
 * values to that screen's static render function. The constructor decides the screen. The one
 * taking a Long credit value and a CreditViewModel sets kind 0 and leads to
 * CreditSystemMainScreenKt. The one taking a text, a LazyListState, a CreditHistoryState and a
 * FilterStateManager sets kind 1 and leads to MyCreditScreenKt. Fields typed Object are shared
 * slots whose real type depends on kind, so invoke casts each back to the type its constructor
 * stored.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.FilterStateManager;
import com.ixnebex.huozhongvpn.ViewModels.CreditHistoryState;
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel;
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class ComposableScreenLambda implements ComposableFunction2 {
   // selects which screen invoke renders
   public final int kind;
   public final NavController navController;
   public final boolean firstFlag;
   public final float firstSize;
   /**
    * Holds the Long credit value for kind 0 and the String text for kind 1.
    */
   public final Object firstCapture;
   /**
    * Holds the CreditViewModel for kind 0 and the LazyListState for kind 1.
    */
   public final Object secondCapture;
   public final FanClubViewModel fanClubViewModel;
   public final State firstState;
   public final PullRefreshState pullRefreshState;
   public final boolean secondFlag;
   public final CoroutineScope coroutineScope;
   /**
    * Holds the refresh NoArgAction for kind 0 and the CreditHistoryState for kind 1.
    */
   public final Object thirdCapture;
   public final MutableState firstMutableState;
   public final MutableState secondMutableState;
   public final float secondSize;
   public final State secondState;
   /**
    * For kind 1 this slot holds a MutableState passed in as a State, which invoke casts back to
    * MutableState; kind 0 keeps a plain State here that is passed without a cast.
    */
   public final State thirdState;
   /**
    * Holds the GlobalDialogViewModel for kind 0 and the FilterStateManager for kind 1.
    */
   public final Object fourthCapture;
   public final MutableState thirdMutableState;

   /**
    * Builds the kind 0 capture set for the main credit-system scaffold; the parameter order is
    * exactly the order invoke later passes the values to creditSystemScaffold$lambda$23, ahead of
    * the Composer and flags.
    */
   public ComposableScreenLambda(
      NavController navController,
      boolean firstFlag,
      float firstSize,
      Long creditValue,
      CreditViewModel creditViewModel,
      FanClubViewModel fanClubViewModel,
      State firstState,
      PullRefreshState pullRefreshState,
      boolean secondFlag,
      CoroutineScope coroutineScope,
      NoArgAction onRefresh,
      MutableState firstMutableState,
      MutableState secondMutableState,
      float secondSize,
      State secondState,
      State thirdState,
      GlobalDialogViewModel dialogViewModel,
      MutableState thirdMutableState
   ) {
      this.kind = 0;
      this.navController = navController;
      this.firstFlag = firstFlag;
      this.firstSize = firstSize;
      this.firstCapture = creditValue;
      this.secondCapture = creditViewModel;
      this.fanClubViewModel = fanClubViewModel;
      this.firstState = firstState;
      this.pullRefreshState = pullRefreshState;
      this.secondFlag = secondFlag;
      this.coroutineScope = coroutineScope;
      this.thirdCapture = onRefresh;
      this.firstMutableState = firstMutableState;
      this.secondMutableState = secondMutableState;
      this.secondSize = secondSize;
      this.secondState = secondState;
      this.thirdState = thirdState;
      this.fourthCapture = dialogViewModel;
      this.thirdMutableState = thirdMutableState;
   }

   /**
    * Builds the kind 1 capture set for the my-credit screen; its parameter order differs from the
    * kind 0 constructor (the flag comes before the NavController), so arguments must follow this
    * signature, which in turn matches the order invoke passes them on.
    */
   public ComposableScreenLambda(
      boolean firstFlag,
      NavController navController,
      float firstSize,
      FanClubViewModel fanClubViewModel,
      boolean secondFlag,
      String text,
      MutableState firstMutableState,
      State firstState,
      MutableState secondMutableState,
      PullRefreshState pullRefreshState,
      State secondState,
      CoroutineScope coroutineScope,
      LazyListState listState,
      MutableState thirdMutableState,
      MutableState thirdState,
      float secondSize,
      CreditHistoryState historyState,
      FilterStateManager filterStateManager
   ) {
      this.kind = 1;
      this.firstFlag = firstFlag;
      this.navController = navController;
      this.firstSize = firstSize;
      this.fanClubViewModel = fanClubViewModel;
      this.secondFlag = secondFlag;
      this.firstCapture = text;
      this.firstMutableState = firstMutableState;
      this.firstState = firstState;
      this.secondMutableState = secondMutableState;
      this.pullRefreshState = pullRefreshState;
      this.secondState = secondState;
      this.coroutineScope = coroutineScope;
      this.secondCapture = listState;
      this.thirdMutableState = thirdMutableState;
      this.thirdState = thirdState;
      this.secondSize = secondSize;
      this.thirdCapture = historyState;
      this.fourthCapture = filterStateManager;
   }

   /**
    * Receives the Composer and the boxed int flags; unboxing flagsArg throws NullPointerException
    * if it is null, and each cast below succeeds because the constructor that set kind also stored
    * the matching types.
    */
   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      switch (this.kind) {
         case 1:
            // Kind 1 unpacks the text, LazyListState, MutableState, CreditHistoryState and
            // FilterStateManager from the shared slots and forwards them in the second
            // constructor's order.
            Composer myCreditComposer = (Composer)composerArg;
            int myCreditFlags = (Integer)flagsArg;
            return MyCreditScreenKt.RenderMyCreditScreen$lambda$29(
               this.firstFlag,
               this.navController,
               this.firstSize,
               this.fanClubViewModel,
               this.secondFlag,
               (String)this.firstCapture,
               this.firstMutableState,
               this.firstState,
               this.secondMutableState,
               this.pullRefreshState,
               this.secondState,
               this.coroutineScope,
               (LazyListState)this.secondCapture,
               this.thirdMutableState,
               (MutableState)this.thirdState,
               this.secondSize,
               (CreditHistoryState)this.thirdCapture,
               (FilterStateManager)this.fourthCapture,
               myCreditComposer,
               myCreditFlags
            );
         // Kind 0 is the only other value the constructors set, so this branch renders the main
         // credit-system scaffold with the Long, CreditViewModel, refresh action and dialog view
         // model unpacked from the shared slots.
         default:
            Composer composer = (Composer)composerArg;
            int flags = (Integer)flagsArg;
            return CreditSystemMainScreenKt.creditSystemScaffold$lambda$23(
               this.navController,
               this.firstFlag,
               this.firstSize,
               (Long)this.firstCapture,
               (CreditViewModel)this.secondCapture,
               this.fanClubViewModel,
               this.firstState,
               this.pullRefreshState,
               this.secondFlag,
               this.coroutineScope,
               (NoArgAction)this.thirdCapture,
               this.firstMutableState,
               this.secondMutableState,
               this.secondSize,
               this.secondState,
               this.thirdState,
               (GlobalDialogViewModel)this.fourthCapture,
               this.thirdMutableState,
               composer,
               flags
            );
      }
   }
}
