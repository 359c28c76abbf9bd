/*
 * Captures a receiver and two ints when it is built. On invoke, it forwards all three together
 * with the single argument to one of three static functions, picked by caseIndex: one takes an
 * ImeEditCommandScope and a TextFieldBuffer, one takes a KeylineList and a KeylineListScope, and
 * one takes a Path and a ParagraphInfo.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.material3.carousel.KeylineList;
import androidx.compose.material3.carousel.KeylineListScope;
import androidx.compose.material3.carousel.StrategyKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphInfo;

import kotlin.jvm.functions.Function1;

public final class n_2 implements Function1 {
   public final int caseIndex;
   public final Object receiver;
   public final int rangeEnd;
   public final int rangeStart;

   /**
    * rangeStart always goes first among the ints passed to each target function, even though the
    * fields are declared in the other order.
    */
   public n_2(int rangeStart, int rangeEnd, int caseIndex, Object receiver) {
      this.caseIndex = caseIndex;
      this.receiver = receiver;
      this.rangeStart = rangeStart;
      this.rangeEnd = rangeEnd;
   }

   @Override
   public final Object invoke(Object arg) {
      // Case 2 and any unknown value use the default branch, which needs a Path receiver and a
      // ParagraphInfo argument.
      switch (this.caseIndex) {
         case 0:
            return ImeEditCommand_androidKt.b((ImeEditCommandScope)this.receiver, this.rangeStart, this.rangeEnd, (TextFieldBuffer)arg);
         case 1:
            return StrategyKt.a((KeylineList)this.receiver, this.rangeStart, this.rangeEnd, (KeylineListScope)arg);
         default:
            return MultiParagraph.b((Path)this.receiver, this.rangeStart, this.rangeEnd, (ParagraphInfo)arg);
      }
   }
}
