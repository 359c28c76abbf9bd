/*
 * Pairs a stored target with a case number. On invoke with one argument, it casts both the target
 * and the argument to the types of one of four static functions and returns that function's
 * result. The argument types differ by case: EditCommand, LayoutCoordinates, DragAndDropEvent or
 * PlacementScope.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.input.EditCommand;

import kotlin.jvm.functions.Function1;

public final class p_2 implements Function1 {
   public final int caseIndex;
   public final Object target;

   public p_2(Object target, int caseIndex) {
      this.caseIndex = caseIndex;
      this.target = target;
   }

   @Override
   public final Object invoke(Object arg) {
      switch (this.caseIndex) {
         case 0:
            return RecordingInputConnection.a((RecordingInputConnection)this.target, (EditCommand)arg);
         case 1:
            return TextFieldCoreModifierNode.c((TextFieldCoreModifierNode)this.target, (LayoutCoordinates)arg);
         case 2:
            // Here the stored target is itself a v3.a_2 value, handed on unchanged to the
            // drag-and-drop function.
            return TextFieldDragAndDropNode_androidKt.a((v3.a_2)this.target, (DragAndDropEvent)arg);
         default:
            // Case 3 and any other value land here, so target must be a Placeable and arg a
            // PlacementScope.
            return TextFieldTextLayoutModifierNode.a((Placeable)this.target, (Placeable.PlacementScope)arg);
      }
   }
}
