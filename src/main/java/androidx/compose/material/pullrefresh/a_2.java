/*
 * Captures eight indicator settings and, when invoked with a Composer and a changed value, passes
 * them to one of two indicator functions with matching parameter lists. The two functions come
 * from different packages and take different PullRefreshState types. Each constructor sets
 * caseIndex itself, so the state type and the branch always match.
 */
package androidx.compose.material.pullrefresh;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import v3.o_2;

public final class a_2 implements o_2 {
   public final int caseIndex;
   public final boolean enabled;
   public final int elevationDp;
   public final Modifier modifier;
   public final long refreshOffset;
   public final boolean showIndicator;
   /**
    * Typed Object so that it can hold either PullRefreshState type, and it is cast back in invoke.
    */
   public final Object state;
   public final int sizeDp;
   public final long triggerOffset;

   /**
    * enabled comes first here, but in the second constructor it follows the two offsets. Callers
    * must use the order of the constructor they pick.
    */
   public a_2(boolean enabled, PullRefreshState state, Modifier modifier, long refreshOffset, long triggerOffset, boolean showIndicator, int sizeDp, int elevationDp) {
      this.caseIndex = 0;
      this.enabled = enabled;
      this.state = state;
      this.modifier = modifier;
      this.refreshOffset = refreshOffset;
      this.triggerOffset = triggerOffset;
      this.showIndicator = showIndicator;
      this.sizeDp = sizeDp;
      this.elevationDp = elevationDp;
   }

   public a_2(com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState state, Modifier modifier, long refreshOffset, long triggerOffset, boolean enabled, boolean showIndicator, int sizeDp, int elevationDp) {
      this.caseIndex = 1;
      this.state = state;
      this.modifier = modifier;
      this.refreshOffset = refreshOffset;
      this.triggerOffset = triggerOffset;
      this.enabled = enabled;
      this.showIndicator = showIndicator;
      this.sizeDp = sizeDp;
      this.elevationDp = elevationDp;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Object result;
      // caseIndex is only ever 0 or 1, so the default branch serves only objects built by the
      // second constructor.
      switch (this.caseIndex) {
         case 0:
            result = PullRefreshIndicatorKt.d(this.enabled, (PullRefreshState)this.state, this.modifier, this.refreshOffset, this.triggerOffset, this.showIndicator, this.sizeDp, this.elevationDp, (Composer)composer, (Integer)changed);
            break;
         default:
            result = com.ixnebex.huozhongvpn.pullrefresh.PullRefreshIndicatorKt.h((com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState)this.state, this.modifier, this.refreshOffset, this.triggerOffset, this.enabled, this.showIndicator, this.sizeDp, this.elevationDp, (Composer)composer, (Integer)changed);
      }

      return result;
   }
}
