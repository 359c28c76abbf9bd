/*
 * Renders a top bar for one of three screens when invoke is called with a Composer and int flags.
 * Each branch passes the same six captures in the same order: click action, title, size, flag,
 * subtitle and a changed mask. Kind 0 selects the fan club terms bar, 1 the invite-and-earn bar,
 * and any other value the referral terms bar.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralTermsAndConditionKt;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class ReferralComposableLambda implements ComposableFunction2 {
   // selects which screen's top bar invoke renders
   public final int kind;
   public final NoArgAction onClick;
   public final String title;
   public final float size;
   public final boolean flag;
   public final String subtitle;
   /**
    * An int mask passed unchanged to the renderer, separate from the flags invoke receives at call
    * time.
    */
   public final int changed;

   /**
    * Takes kind explicitly, so it can build any of the three variants; values other than 0 and 1
    * all render the referral terms bar.
    */
   public ReferralComposableLambda(
      boolean flag,
      NoArgAction onClick,
      String title,
      String subtitle,
      float size,
      int changed,
      int kind
   ) {
      this.kind = kind;
      this.flag = flag;
      this.onClick = onClick;
      this.title = title;
      this.subtitle = subtitle;
      this.size = size;
      this.changed = changed;
   }

   /**
    * Fixes kind at 1, the invite-and-earn bar, taking the same captures in a different parameter
    * order.
    */
   public ReferralComposableLambda(
      float size, int changed, String title, String subtitle, NoArgAction onClick, boolean flag
   ) {
      this.kind = 1;
      this.onClick = onClick;
      this.title = title;
      this.size = size;
      this.flag = flag;
      this.subtitle = subtitle;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      // All branches receive identical arguments, so switching kind changes only which bar is
      // drawn.
      switch (this.kind) {
         case 0:
            Composer termsComposer = (Composer)composerArg;
            int termsFlags = (Integer)flagsArg;
            return FanClubTermsAndServiceKt.FanClubTermsTopBar$lambda$0(
               this.onClick,
               this.title,
               this.size,
               this.flag,
               this.subtitle,
               this.changed,
               termsComposer,
               termsFlags
            );
         case 1:
            Composer inviteComposer = (Composer)composerArg;
            int inviteFlags = (Integer)flagsArg;
            return InviteAndEarnScreenKt.restartNewTopBarBack$lambda$21(
               this.onClick,
               this.title,
               this.size,
               this.flag,
               this.subtitle,
               this.changed,
               inviteComposer,
               inviteFlags
            );
         default:
            Composer composer = (Composer)composerArg;
            int flags = (Integer)flagsArg;
            return ReferralTermsAndConditionKt.updateReferralTopBar$lambda$22(
               this.onClick,
               this.title,
               this.size,
               this.flag,
               this.subtitle,
               this.changed,
               composer,
               flags
            );
      }
   }
}
