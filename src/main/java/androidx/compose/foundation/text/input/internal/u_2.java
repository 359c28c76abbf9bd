/*
 * Stores a boolean and a TextFieldDecoratorModifierNode. Each invoke passes both, plus the
 * AnnotatedString argument, to one of three boolean-returning static functions on that node class,
 * picked by caseIndex.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function1;

public final class u_2 implements Function1 {
   public final int caseIndex;
   public final boolean flag;
   public final TextFieldDecoratorModifierNode node;

   public u_2(boolean flag, TextFieldDecoratorModifierNode node, int caseIndex) {
      this.caseIndex = caseIndex;
      this.flag = flag;
      this.node = node;
   }

   @Override
   public final Object invoke(Object arg) {
      // The default branch covers case 2 and any other value. The result is boxed to Boolean on
      // return.
      boolean result;
      switch (this.caseIndex) {
         case 0:
            result = TextFieldDecoratorModifierNode.i(this.flag, this.node, (AnnotatedString)arg);
            break;
         case 1:
            result = TextFieldDecoratorModifierNode.f(this.flag, this.node, (AnnotatedString)arg);
            break;
         default:
            result = TextFieldDecoratorModifierNode.b(this.flag, this.node, (AnnotatedString)arg);
      }

      return result;
   }
}
