/*
 * Holds a PullRefreshState and, when invoked, returns a float read through
 * PullRefreshIndicatorKt.c for case 0 or PullRefreshState.a for any other case.
 */
package androidx.compose.material.pullrefresh;

public final class b_2 implements v3.a_2 {
   public final int caseIndex;
   public final PullRefreshState state;

   public b_2(PullRefreshState state, int caseIndex) {
      this.caseIndex = caseIndex;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      float value;
      switch (this.caseIndex) {
         case 0:
            value = PullRefreshIndicatorKt.c(this.state);
            break;
         default:
            value = PullRefreshState.a(this.state);
      }

      // The float is boxed to Float on return.
      return value;
   }
}
