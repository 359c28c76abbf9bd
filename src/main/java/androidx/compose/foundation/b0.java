/*
 * Groups thin static wrappers around Android platform APIs for text layout, input, accessibility,
 * web settings and back navigation, so each is reached through a single call or cast. The methods
 * share no state and need no call order, and each passes its arguments straight to the platform.
 */
package androidx.compose.foundation;

import android.graphics.text.LineBreakConfig;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorBoundsInfo;
import android.webkit.WebSettings;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import callback.BackInvokedListener;

public abstract class b0 {
    public static LineBreakConfig.Builder a() {
        return new LineBreakConfig.Builder();
    }

    /**
     * Passes true for useFallbackLineSpacing and null metrics, so the platform creates the Metrics
     * object; a null return means the text cannot be laid out as boring.
     */
    public static BoringLayout.Metrics d(CharSequence charSequence, TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic) {
        return BoringLayout.isBoring(charSequence, textPaint, textDirectionHeuristic, true, null);
    }

    /**
     * Reorders the arguments for the platform constructor: i is the outer width, f and f2 are the
     * spacing multiplier and extra, z is the include-padding flag, and i2 is the ellipsized width,
     * which moves ahead of z2.
     */
    public static BoringLayout e(CharSequence charSequence, TextPaint textPaint, int i, Layout.Alignment alignment, float f, float f2, BoringLayout.Metrics metrics, boolean z, boolean z2, TextUtils.TruncateAt truncateAt, int i2) {
        // The last constructor argument is useFallbackLineSpacing.
        return new BoringLayout(charSequence, textPaint, i, alignment, f, f2, metrics, z, truncateAt, i2, z2);
    }

    /**
     * Unchecked cast, so a value of any other type throws ClassCastException.
     */
    public static AccessibilityManager.AccessibilityServicesStateChangeListener f(Object value) {
        return (AccessibilityManager.AccessibilityServicesStateChangeListener) value;
    }

    public static EditorBoundsInfo.Builder i() {
        return new EditorBoundsInfo.Builder();
    }

    /**
     * Unchecked cast, so a value of any other type throws ClassCastException.
     */
    public static OnBackInvokedCallback l(Object value) {
        return (OnBackInvokedCallback) value;
    }

    public static void r(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    /**
     * Turns algorithmic darkening off for these WebSettings, so the platform does not darken the
     * web content itself.
     */
    public static void u(WebSettings webSettings) {
        webSettings.setAlgorithmicDarkeningAllowed(false);
    }

    /**
     * Overlay priority lets this listener receive back events ahead of callbacks registered at
     * default priority.
     */
    public static void x(OnBackInvokedDispatcher onBackInvokedDispatcher, BackInvokedListener backInvokedListener) {
        // 1000000 is OnBackInvokedDispatcher.PRIORITY_OVERLAY.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, backInvokedListener);
    }
}
