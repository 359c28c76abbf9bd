/*
 * Static helpers used by composable, drawing, layout and value-class code. They close composer
 * groups and nodes, restore a draw canvas, build toString text in StringBuilders, and fold field
 * hashes into a running hashCode. They also measure children, record inspector properties and do
 * small float arithmetic. Each method works only on its arguments and keeps no state of its own.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import java.util.ArrayList;
import java.util.List;

import v3.o_2;

public abstract class a_2 {
    /**
     * Closes the replace group before the enclosing node, in that order, and then returns whether
     * composition tracing is on.
     */
    public static boolean y(Composer composer) {
        composer.endReplaceGroup();
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Canvas restore pops the most recent save, so a matching save must come before this call.
     * After that, the draw context size is reset to the given packed size value.
     */
    public static void w(DrawContext drawContext, long size) {
        drawContext.getCanvas().restore();
        drawContext.setSize_uvyYCjk(size);
    }

    /**
     * Returns the whole buffer, not just the appended part: with sb holding "a=", str "1" and ')',
     * the result is "a=1)".
     */
    public static String q(StringBuilder sb, String str, char suffixChar) {
        sb.append(str);
        sb.append(suffixChar);
        return sb.toString();
    }

    /**
     * Appends the Dp's text form and a separator but returns nothing, so the builder stays open
     * for more fields. u does the same for a packed Color value.
     */
    public static void t(float dpValue, StringBuilder sb, String separator) {
        sb.append(Dp.toString_impl(dpValue));
        sb.append(separator);
    }

    public static void u(long colorValue, String separator, StringBuilder sb) {
        sb.append(Color.toString_impl(colorValue));
        sb.append(separator);
    }

    /**
     * Builds prefix, first int, middle, second int in that order: l(3, 4, "(", ", ") gives "(3,
     * 4". m and n use the same fresh-builder pattern with a single int.
     */
    public static String l(int intValue1, int intValue2, String prefix, String middle) {
        return new StringBuilder(prefix).append(intValue1).append(middle).append(intValue2).toString();
    }

    public static String m(int intValue, String prefix, String suffix) {
        return new StringBuilder(prefix).append(intValue).append(suffix).toString();
    }

    public static String n(String str, int intValue, char suffixChar) {
        return new StringBuilder(str).append(intValue).append(suffixChar).toString();
    }

    public static String o(String str1, String str2, String str3) {
        return new StringBuilder(str1).append(str2).append(str3).toString();
    }

    /**
     * Runs the block with the changed flags, then ends the node before the replace group, which is
     * the reverse of the order used in y.
     */
    public static void v(Composer composer, int changedValue, o_2 block) {
        block.invoke(composer, changedValue);
        composer.endNode();
        composer.endReplaceGroup();
    }

    /**
     * Stores the int as the composer's remembered value, boxed as an Integer, and then hands
     * applyChanged and the block to composer.apply. The two steps run in this order.
     */
    public static void x(o_2 block, int rememberedValue, Composer composer, int applyChanged) {
        composer.updateRememberedValue(rememberedValue);
        composer.apply(applyChanged, block);
    }

    /**
     * Works like q but appends a float, or a boolean in r. The returned string includes everything
     * already in the builder.
     */
    public static String p(StringBuilder sb, float floatValue, char suffixChar) {
        sb.append(floatValue);
        sb.append(suffixChar);
        return sb.toString();
    }

    public static String r(StringBuilder sb, boolean booleanValue, char suffixChar) {
        sb.append(booleanValue);
        sb.append(suffixChar);
        return sb.toString();
    }

    /**
     * Runs the block and ends the node like v, but leaves the replace group open and returns
     * whether tracing is on. D only runs the content and returns the trace flag.
     */
    public static boolean z(Composer composer, int changedValue, o_2 block) {
        block.invoke(composer, changedValue);
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    public static boolean D(Composer composer, int changedValue, o_2 content) {
        content.invoke(composer, changedValue);
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Measures the child with the constraints as given and adds the resulting placeable to the
     * list. It returns axis plus placedSize; the measured size does not enter that sum, so a
     * caller needing it must read it from the list.
     */
    public static int h(Measurable measurable, long constraints, ArrayList placeables, int axis, int placedSize) {
        placeables.add(measurable.measure_BRTryo0(constraints));
        return axis + placedSize;
    }

    /**
     * Sets the measure policy through the first composer and the resolved composition locals
     * through the second. It then returns the composite-key-hash setter without applying it,
     * leaving that step to the caller.
     */
    public static o_2 s(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy measurePolicy, Composer updater, CompositionLocalMap localMap) {
        Updater.set_impl_2(composer, measurePolicy, companion.getSetMeasurePolicy());
        Updater.set_impl_2(updater, localMap, companion.getSetResolvedCompositionLocals());
        return companion.getSetCompositeKeyHash();
    }

    /**
     * Records the Dp under the given name, boxed, and returns the inspector's property sequence so
     * that another property can be set next. k does the same with a boxed Boolean.
     */
    public static ValueElementSequence j(float value, ValueElementSequence earlyDrawModifierChildren, String propertyName, InspectorInfo inspectorInfo) {
        earlyDrawModifierChildren.set(propertyName, Dp.box_impl(value));
        return inspectorInfo.getProperties();
    }

    public static ValueElementSequence k(boolean value, ValueElementSequence earlyDrawModifierChildren, String propertyName, InspectorInfo inspectorInfo) {
        earlyDrawModifierChildren.set(propertyName, Boolean.valueOf(value));
        return inspectorInfo.getProperties();
    }

    /**
     * Computes (v1 - v2) * v3 + v4, e.g. a(10, 2, 0.5, 2) = 8 * 0.5 + 2 = 6. Called with stop,
     * start, fraction, start, this is a linear interpolation.
     */
    public static float a(float variableConstant1, float variableConstant2, float variableConstant3, float variableConstant4) {
        return ((variableConstant1 - variableConstant2) * variableConstant3) + variableConstant4;
    }

    /**
     * Computes (v1 * v2 + v3) * v4, e.g. A(2, 3, 1, 4) = (6 + 1) * 4 = 28.
     */
    public static float A(float thirdVal, float sndVal, float multiplier, float maxVal) {
        return ((thirdVal * sndVal) + multiplier) * maxVal;
    }

    /**
     * Each hash helper adds the first int to the value's hash and multiplies the sum by the second
     * int: c(5, 7, 31) gives (5 + 7) * 31 = 372. This is plain int arithmetic, so large results
     * wrap around silently. B and g hash through the Dp and Color value-class helpers; C, b, f and
     * c use the boxed primitive hashes.
     */
    public static int B(float value, int hashMultiplier, int hashAddend) {
        return (Dp.hashCode_impl(value) + hashMultiplier) * hashAddend;
    }

    public static int C(long l, int hashMultiplier, int hashAddend) {
        return (Long.hashCode(l) + hashMultiplier) * hashAddend;
    }

    public static int f(int hashMultiplier, int hashAddend, boolean value) {
        return (Boolean.hashCode(value) + hashMultiplier) * hashAddend;
    }

    public static int b(float value, int hashMultiplier, int hashAddend) {
        return (Float.hashCode(value) + hashMultiplier) * hashAddend;
    }

    /**
     * i, d and e call hashCode on the object itself, so a null string, style or list throws
     * NullPointerException.
     */
    public static int i(String str, int hashMultiplier, int hashAddend) {
        return (str.hashCode() + hashMultiplier) * hashAddend;
    }

    public static int c(int value, int hashMultiplier, int hashAddend) {
        return (Integer.hashCode(value) + hashMultiplier) * hashAddend;
    }

    public static int d(int hashMultiplier, int hashAddend, TextStyle textStyle) {
        return (textStyle.hashCode() + hashMultiplier) * hashAddend;
    }

    public static int e(int hashMultiplier, int hashAddend, List<?> list) {
        return (list.hashCode() + hashMultiplier) * hashAddend;
    }

    public static int g(long l, int hashMultiplier, int hashAddend) {
        return (Color.hashCode_impl(l) + hashMultiplier) * hashAddend;
    }
}
