/*
 * Supplies the body of a pull-to-refresh screen: invoke receives PaddingValues, a Composer and int
 * flags, and forwards them after every captured value to the body function of either the main
 * credit-system screen or the my-credit screen. The constructor taking a refresh NoArgAction and a
 * Long credit value sets kind 0 for the credit-system content. The one taking a FanClubViewModel,
 * a LazyListState and a FilterStateManager sets kind 1 for the my-credit body. Five Object slots
 * change type with kind and are cast back in invoke; the padding arrives only at call time, so one
 * instance can serve whatever padding the enclosing layout supplies.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.FilterStateManager;
import com.ixnebex.huozhongvpn.ViewModels.CreditHistoryState;
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel;
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction3;
import v3.NoArgAction;

public final class PullRefreshScreenLambda implements ComposableFunction3 {
   // selects which screen's pull-to-refresh content invoke renders
   public final int kind;
   public final PullRefreshState pullRefreshState;
   public final State firstState;
   public final CoroutineScope coroutineScope;
   /**
    * Refresh NoArgAction for kind 0 and FanClubViewModel for kind 1.
    */
   public final Object firstCapture;
   /**
    * A State for kind 0 and the LazyListState for kind 1.
    */
   public final Object secondCapture;
   public final MutableState firstMutableState;
   public final MutableState secondMutableState;
   public final float firstSize;
   public final ResponsiveDimensions dimensions;
   public final float secondSize;
   public final float thirdSize;
   /**
    * Long credit value for kind 0 and CreditHistoryState for kind 1.
    */
   public final Object thirdCapture;
   public final State secondState;
   public final boolean firstFlag;
   public final boolean secondFlag;
   /**
    * GlobalDialogViewModel for kind 0 and the String text for kind 1.
    */
   public final Object fourthCapture;
   /**
    * CreditViewModel for kind 0 and FilterStateManager for kind 1.
    */
   public final Object fifthCapture;
   public final MutableState thirdMutableState;

   /**
    * Kind 0 constructor; its three floats and two flags interleave as firstSize, dimensions,
    * secondSize, secondFlag, thirdSize, and invoke passes them in that same sequence, so callers
    * must keep this exact order.
    */
   public PullRefreshScreenLambda(
      PullRefreshState pullRefreshState,
      boolean firstFlag,
      CoroutineScope coroutineScope,
      NoArgAction onRefresh,
      MutableState firstMutableState,
      MutableState secondMutableState,
      float firstSize,
      ResponsiveDimensions dimensions,
      float secondSize,
      boolean secondFlag,
      float thirdSize,
      State firstState,
      State secondState,
      Long creditValue,
      State otherState,
      GlobalDialogViewModel dialogViewModel,
      CreditViewModel creditViewModel,
      MutableState thirdMutableState
   ) {
      this.kind = 0;
      this.pullRefreshState = pullRefreshState;
      this.firstFlag = firstFlag;
      this.coroutineScope = coroutineScope;
      this.firstCapture = onRefresh;
      this.firstMutableState = firstMutableState;
      this.secondMutableState = secondMutableState;
      this.firstSize = firstSize;
      this.dimensions = dimensions;
      this.secondSize = secondSize;
      this.secondFlag = secondFlag;
      this.thirdSize = thirdSize;
      this.firstState = firstState;
      this.secondState = secondState;
      this.thirdCapture = creditValue;
      this.secondCapture = otherState;
      this.fourthCapture = dialogViewModel;
      this.fifthCapture = creditViewModel;
      this.thirdMutableState = thirdMutableState;
   }

   /**
    * Kind 1 constructor; unlike kind 0, both flags come after the CreditHistoryState and
    * secondState, and invoke forwards them in this same order.
    */
   public PullRefreshScreenLambda(
      PullRefreshState pullRefreshState,
      State firstState,
      CoroutineScope coroutineScope,
      FanClubViewModel fanClubViewModel,
      LazyListState listState,
      MutableState firstMutableState,
      MutableState secondMutableState,
      float firstSize,
      ResponsiveDimensions dimensions,
      float secondSize,
      float thirdSize,
      CreditHistoryState historyState,
      State secondState,
      boolean firstFlag,
      boolean secondFlag,
      String text,
      FilterStateManager filterStateManager,
      MutableState thirdMutableState
   ) {
      this.kind = 1;
      this.pullRefreshState = pullRefreshState;
      this.firstState = firstState;
      this.coroutineScope = coroutineScope;
      this.firstCapture = fanClubViewModel;
      this.secondCapture = listState;
      this.firstMutableState = firstMutableState;
      this.secondMutableState = secondMutableState;
      this.firstSize = firstSize;
      this.dimensions = dimensions;
      this.secondSize = secondSize;
      this.thirdSize = thirdSize;
      this.thirdCapture = historyState;
      this.secondState = secondState;
      this.firstFlag = firstFlag;
      this.secondFlag = secondFlag;
      this.fourthCapture = text;
      this.fifthCapture = filterStateManager;
      this.thirdMutableState = thirdMutableState;
   }

   @Override
   public final Object invoke(Object valuesArg, Object composerArg, Object flagsArg) {
      switch (this.kind) {
         case 1:
            // Kind 1 forwards the fan club view model, list state, history state, text and filter
            // manager to the my-credit body.
            PaddingValues myCreditValues = (PaddingValues)valuesArg;
            return MyCreditScreenKt.MyCreditScreenBody$lambda$32(
               this.pullRefreshState,
               this.firstState,
               this.coroutineScope,
               (FanClubViewModel)this.firstCapture,
               (LazyListState)this.secondCapture,
               this.firstMutableState,
               this.secondMutableState,
               this.firstSize,
               this.dimensions,
               this.secondSize,
               this.thirdSize,
               (CreditHistoryState)this.thirdCapture,
               this.secondState,
               this.firstFlag,
               this.secondFlag,
               (String)this.fourthCapture,
               (FilterStateManager)this.fifthCapture,
               this.thirdMutableState,
               myCreditValues,
               (Composer)composerArg,
               (Integer)flagsArg
            );
         // Kind 0 is the only other value the constructors set, so the credit-system pull-refresh
         // content handles it.
         default:
            PaddingValues values = (PaddingValues)valuesArg;
            return CreditSystemMainScreenKt.pullRefreshContent$lambda$11$lambda$10(
               this.pullRefreshState,
               this.firstFlag,
               this.coroutineScope,
               (NoArgAction)this.firstCapture,
               this.firstMutableState,
               this.secondMutableState,
               this.firstSize,
               this.dimensions,
               this.secondSize,
               this.secondFlag,
               this.thirdSize,
               this.firstState,
               this.secondState,
               (Long)this.thirdCapture,
               (State)this.secondCapture,
               (GlobalDialogViewModel)this.fourthCapture,
               (CreditViewModel)this.fifthCapture,
               this.thirdMutableState,
               values,
               (Composer)composerArg,
               (Integer)flagsArg
            );
      }
   }
}
