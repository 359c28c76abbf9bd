/*
 * Holds a target, an int and two more objects, and on invoke passes all of them plus the argument
 * to one of three static functions. Cases 0 and 1 use the same argument list for two different
 * TextFieldCoreModifierNode functions. The default case reuses the same fields for
 * RouteSerializerKt.c with unrelated types.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.navigation.NavArgumentBuilder;
import androidx.navigation.serialization.RouteSerializerKt;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;

public final class q_2 implements Function1 {
   public final int caseIndex;
   public final int index;
   public final Object measureScope;
   public final Object placeable;
   public final Object target;

   /**
    * The order is index, caseIndex, target, placeable, measureScope; mixing up the two leading
    * ints changes which branch runs.
    */
   public q_2(int index, int caseIndex, Object target, Object placeable, Object measureScope) {
      this.caseIndex = caseIndex;
      this.target = target;
      this.index = index;
      this.placeable = placeable;
      this.measureScope = measureScope;
   }

   @Override
   public final Object invoke(Object arg) {
      switch (this.caseIndex) {
         case 0:
            return TextFieldCoreModifierNode.b((TextFieldCoreModifierNode)this.target, this.index, (Placeable)this.placeable, (MeasureScope)this.measureScope, (Placeable.PlacementScope)arg);
         case 1:
            return TextFieldCoreModifierNode.a((TextFieldCoreModifierNode)this.target, this.index, (Placeable)this.placeable, (MeasureScope)this.measureScope, (Placeable.PlacementScope)arg);
         default:
            // In this branch the fields named placeable and measureScope must hold a Map and a
            // String, and target a KSerializer. A wrong type throws ClassCastException.
            return RouteSerializerKt.c((KSerializer)this.target, this.index, (Map)this.placeable, (String)this.measureScope, (NavArgumentBuilder)arg);
      }
   }
}
