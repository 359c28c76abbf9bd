/*
 * Binds a TextFieldDecoratorModifierNode and an int index, and each invoke passes both to k for
 * case 0 or to d for any other case.
 */
package androidx.compose.foundation.text.input.internal;

public final class v implements v3.a_2 {
   public final int caseIndex;
   public final TextFieldDecoratorModifierNode node;
   public final int index;

   public v(TextFieldDecoratorModifierNode node, int index, int caseIndex) {
      this.caseIndex = caseIndex;
      this.node = node;
      this.index = index;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.caseIndex) {
         case 0:
            result = TextFieldDecoratorModifierNode.k(this.node, this.index);
            break;
         default:
            // Every caseIndex except 0 reaches d.
            result = TextFieldDecoratorModifierNode.d(this.node, this.index);
      }

      return result;
   }
}
