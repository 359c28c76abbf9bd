/*
 * Holds a long, a content object, a slot object and an int, then calls one of four Composer-taking
 * functions with them plus the invoke arguments. The branch decides the types: the content is cast
 * to a PullRefreshState, TypographyKeyTokens or Shape, and the slot to a Modifier, o_2 or v3.a_2.
 */
package androidx.compose.material.pullrefresh;

import androidx.compose.material3.ListItemKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.tokens.TypographyKeyTokens;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import v3.o_2;

public final class c_2 implements o_2 {
   public final int caseIndex;
   public final int changed;
   public final Object content;
   public final long spacing;
   public final Object slot;

   /**
    * Both constructors leave caseIndex to the caller and differ only in argument order and slot
    * type, so the caller must pick a caseIndex whose branch can cast the stored slot.
    */
   public c_2(long spacing, Object content, f3.f_2 slot, int changed, int caseIndex) {
      this.caseIndex = caseIndex;
      this.spacing = spacing;
      this.content = content;
      this.slot = slot;
      this.changed = changed;
   }

   public c_2(Object content, long spacing, Modifier slot, int changed, int caseIndex) {
      this.caseIndex = caseIndex;
      this.content = content;
      this.spacing = spacing;
      this.slot = slot;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changedFlags) {
      Object result;
      switch (this.caseIndex) {
         case 0:
            result = PullRefreshIndicatorKt.e((PullRefreshState)this.content, this.spacing, (Modifier)this.slot, this.changed, (Composer)composer, (Integer)changedFlags);
            break;
         case 1:
            // Case 1 needs content to be TypographyKeyTokens and slot to be an o_2. Case 2 needs a
            // Shape and a v3.a_2.
            result = ListItemKt.e(this.spacing, (TypographyKeyTokens)this.content, (o_2)this.slot, this.changed, (Composer)composer, (Integer)changedFlags);
            break;
         case 2:
            result = NavigationItemKt.l(this.spacing, (Shape)this.content, (v3.a_2)this.slot, this.changed, (Composer)composer, (Integer)changedFlags);
            break;
         default:
            // Case 3 and any other value use the PullRefreshState type from the other package, so
            // a state of the first type would throw ClassCastException here.
            result = com.ixnebex.huozhongvpn.pullrefresh.PullRefreshIndicatorKt.e((com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState)this.content, this.spacing, (Modifier)this.slot, this.changed, (Composer)composer, (Integer)changedFlags);
      }

      return result;
   }
}
