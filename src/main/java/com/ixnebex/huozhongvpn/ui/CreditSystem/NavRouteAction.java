/*
 * Wraps a NavController and a kind so that a click or back action can be handed around as a
 * NoArgAction; invoke gives the controller to one of eleven static navigation handlers. Kinds 0
 * through 3 go to credit-system main screen handlers, and 4 through 9 plus any other value go to
 * fan club handlers.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.navigation.NavController;

import v3.NoArgAction;

public final class NavRouteAction implements NoArgAction {
   // selects which navigation handler invoke runs
   public final int kind;
   public final NavController navController;

   /**
    * Kind is not checked here; any value outside 0 to 9, including negatives, falls through to
    * navigateAction.
    */
   public NavRouteAction(NavController navController, int kind) {
      this.kind = kind;
      this.navController = navController;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return CreditSystemMainScreenKt.navigateToMyCredit(this.navController);
         case 1:
            return CreditSystemMainScreenKt.navigateToPosterSystemFromLimit(this.navController);
         case 2:
            return CreditSystemMainScreenKt.navigateToPosterSystem(this.navController);
         case 3:
            return CreditSystemMainScreenKt.navigateFromCreditSystem(this.navController);
         case 4:
            return FanClubScreenKt.navigateFromFanClub(this.navController);
         case 5:
            return FanClubScreenKt.navigateBackFromFanClub(this.navController);
         case 6:
            return FanClubScreenKt.onNavigate(this.navController);
         case 7:
            return FanClubScreenKt.onTopBarBackClick(this.navController);
         case 8:
            return FanClubScreenKt.fanClubTopBarNavigation(this.navController);
         case 9:
            return FanClubScreenKt.onTopBarNavigateBack(this.navController);
         default:
            return FanClubScreenKt.navigateAction(this.navController);
      }
   }
}
