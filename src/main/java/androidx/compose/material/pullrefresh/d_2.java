/*
 * Pairs a target and a boolean with a case number, and on invoke with one argument runs one of six
 * actions. Four of them forward to static functions for graphics layers, slider semantics, byte
 * encoding into a StringBuilder and UTC offset formatting. The other two, for lifecycle start and
 * stop scopes, apply the flag to the target before returning a new e_2.
 */
package androidx.compose.material.pullrefresh;

import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import b.e0_2;

import app.compose.e_2;
import app.compose.h_2;
import app.compose.l_2;

import io.ktor.http.CodecsKt;

import kotlin.jvm.functions.Function1;

import kotlinx.datetime.format.DateTimeFormatBuilder;
import kotlinx.datetime.format.UtcOffsetFormatKt;
import kotlinx.datetime.format.WhenToOutput;

public final class d_2 implements Function1 {
   public final int caseIndex;
   public final boolean flag;
   public final Object target;

   public d_2(Object target, boolean flag, int caseIndex) {
      this.caseIndex = caseIndex;
      this.target = target;
      this.flag = flag;
   }

   /**
    * Same as the other constructor apart from the argument order. The stored state is identical
    * either way.
    */
   public d_2(boolean flag, Object target, int caseIndex) {
      this.caseIndex = caseIndex;
      this.flag = flag;
      this.target = target;
   }

   @Override
   public final Object invoke(Object arg) {
      Object result;
      switch (this.caseIndex) {
         case 0:
            result = PullRefreshIndicatorTransformKt.b((PullRefreshState)this.target, this.flag, (GraphicsLayerScope)arg);
            break;
         case 1:
            result = SliderKt.b(this.flag, (SliderState)this.target, (SemanticsPropertyReceiver)arg);
            break;
         case 2:
            // The flag is applied to both objects held in fields a and b of the callback, in that
            // order, before the e_2 is built.
            d.b_2 callback = (h_2)this.target;
            LifecycleStartStopEffectScope callbackScope = (LifecycleStartStopEffectScope)arg;
            ((e0_2)callback.a).setEnabled(this.flag);
            ((d.a_2)callback.b).f(this.flag);
            // The last argument 0 here, against 1 in case 3, marks which kind of target the e_2
            // was built with.
            result = new e_2(callbackScope, callback, 0);
            break;
         case 3:
            l_2 listener = (l_2)this.target;
            LifecycleStartStopEffectScope listenerScope = (LifecycleStartStopEffectScope)arg;
            listener.n(this.flag);
            result = new e_2(listenerScope, listener, 1);
            break;
         case 4:
            // arg must be a non-null Byte and target the StringBuilder being written to.
            result = CodecsKt.c((StringBuilder)this.target, this.flag, (Byte)arg);
            break;
         default:
            // Case 5 and any other value need target to be a WhenToOutput and arg a WithUtcOffset
            // builder.
            result = UtcOffsetFormatKt.n(this.flag, (WhenToOutput)this.target, (DateTimeFormatBuilder.WithUtcOffset)arg);
      }

      return result;
   }
}
