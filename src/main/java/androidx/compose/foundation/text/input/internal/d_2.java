/*
 * Stores one target object and a case number so that one class can stand for five different calls
 * that take no arguments. invoke picks the call from caseIndex, casts target to the type that call
 * needs, and returns what it returns.
 */
package androidx.compose.foundation.text.input.internal;

public final class d_2 implements v3.a_2 {
   public final int caseIndex;
   public final Object target;

   public d_2(Object target, int caseIndex) {
      this.caseIndex = caseIndex;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      // Any caseIndex other than 0 to 3 falls to the default branch, so target must then be a
      // TextLayoutState or the cast throws ClassCastException.
      switch (this.caseIndex) {
         case 0:
            return AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3.a((TransformedTextFieldState)this.target);
         case 1:
            return CursorAnchorInfoController$startOrStopMonitoring$1.a((CursorAnchorInfoController)this.target);
         case 2:
            return InputMethodManagerImpl.a((InputMethodManagerImpl)this.target);
         case 3:
            return LegacyTextInputMethodRequest.a((LegacyTextInputMethodRequest)this.target);
         default:
            return TextLayoutState.a((TextLayoutState)this.target);
      }
   }
}
