/*
 * Binds one TextFieldDecoratorModifierNode to a case number and routes invoke() to one of fourteen
 * static functions. Cases 0 and 1 call functions on nested helper classes; all other cases call
 * functions on TextFieldDecoratorModifierNode itself, each with the same node.
 */
package androidx.compose.foundation.text.input.internal;

public final class w implements v3.a_2 {
   public final int caseIndex;
   public final TextFieldDecoratorModifierNode node;

   public w(TextFieldDecoratorModifierNode node, int caseIndex) {
      this.caseIndex = caseIndex;
      this.node = node;
   }

   @Override
   public final Object invoke() {
      // Case 13 and every value outside 0 to 12 fall to g in the default branch.
      switch (this.caseIndex) {
         case 0:
            return TextFieldDecoratorModifierNode$pointerInputNode$1$1$1$2.a(this.node);
         case 1:
            return TextFieldDecoratorModifierNode$startInputSession$1$1.a(this.node);
         case 2:
            return TextFieldDecoratorModifierNode.u(this.node);
         case 3:
            return TextFieldDecoratorModifierNode.A(this.node);
         case 4:
            return TextFieldDecoratorModifierNode.n(this.node);
         case 5:
            return TextFieldDecoratorModifierNode.a(this.node);
         case 6:
            return TextFieldDecoratorModifierNode.q(this.node);
         case 7:
            return TextFieldDecoratorModifierNode.x(this.node);
         case 8:
            return TextFieldDecoratorModifierNode.e(this.node);
         case 9:
            return TextFieldDecoratorModifierNode.c(this.node);
         case 10:
            return TextFieldDecoratorModifierNode.y(this.node);
         case 11:
            return TextFieldDecoratorModifierNode.m(this.node);
         case 12:
            return TextFieldDecoratorModifierNode.o(this.node);
         default:
            return TextFieldDecoratorModifierNode.g(this.node);
      }
   }
}
