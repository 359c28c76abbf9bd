/*
 * Takes three arguments (two Integers and a Boolean) and passes them, along with a stored node, to
 * a boolean-returning static function on CoreTextFieldSemanticsModifierNode for case 0, or on
 * TextFieldDecoratorModifierNode for any other case.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.node.DelegatingNode;

public final class i_2 implements v3.p_2 {
   public final int caseIndex;
   public final DelegatingNode node;

   public i_2(DelegatingNode node, int caseIndex) {
      this.caseIndex = caseIndex;
      this.node = node;
   }

   @Override
   public final Object invoke(Object start, Object end, Object flag) {
      boolean result;
      switch (this.caseIndex) {
         case 0:
            // The casts need a non-null Integer for start and for end and a non-null Boolean for
            // flag; any other value throws.
            result = CoreTextFieldSemanticsModifierNode.i((CoreTextFieldSemanticsModifierNode)this.node, (Integer)start, (Integer)end, (Boolean)flag);
            break;
         default:
            result = TextFieldDecoratorModifierNode.r((TextFieldDecoratorModifierNode)this.node, (Integer)start, (Integer)end, (Boolean)flag);
      }

      // The primitive boolean is boxed to Boolean on return.
      return result;
   }
}
