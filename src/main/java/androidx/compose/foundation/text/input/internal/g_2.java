/*
 * Binds one CoreTextFieldSemanticsModifierNode to a case number, and on each invoke() passes that
 * node to one of eight static functions of the node's class, picked by caseIndex. The node is
 * fixed at construction, so every call made through one instance works on the same node.
 */
package androidx.compose.foundation.text.input.internal;

public final class g_2 implements v3.a_2 {
   public final int caseIndex;
   public final CoreTextFieldSemanticsModifierNode node;

   public g_2(CoreTextFieldSemanticsModifierNode node, int caseIndex) {
      this.caseIndex = caseIndex;
      this.node = node;
   }

   @Override
   public final Object invoke() {
      // Case 7 and every value outside 0 to 6 reach the default call to g, so an unexpected
      // caseIndex still returns a result and does not fail.
      switch (this.caseIndex) {
         case 0:
            return CoreTextFieldSemanticsModifierNode.k(this.node);
         case 1:
            return CoreTextFieldSemanticsModifierNode.c(this.node);
         case 2:
            return CoreTextFieldSemanticsModifierNode.e(this.node);
         case 3:
            return CoreTextFieldSemanticsModifierNode.f(this.node);
         case 4:
            return CoreTextFieldSemanticsModifierNode.m(this.node);
         case 5:
            return CoreTextFieldSemanticsModifierNode.l(this.node);
         case 6:
            return CoreTextFieldSemanticsModifierNode.a(this.node);
         default:
            return CoreTextFieldSemanticsModifierNode.g(this.node);
      }
   }
}
