/*
 * Stores the arguments of six composable calls and replays the chosen call when invoked with a
 * Composer and an Integer. The calls are a tooltip box, date-picker and segmented-button pieces,
 * app-level content, a balance-empty dialog and a benefits row. Each call takes a boolean, three
 * objects and two ints. The constructors place these into the shared fields, and the form number
 * in a selects both the callee and how g, c and d are cast back.
 */
package androidx.compose.foundation;

import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.SegmentedButtonDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ixnebex.huozhongvpn.AppKt;
import com.ixnebex.huozhongvpn.PreferencesStorage;
import com.ixnebex.huozhongvpn.ui.Dialog.BalanceEmptyDialogKt;
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode;
import com.ixnebex.huozhongvpn.ui.Subscription.BenefitsComparisonSectionKt;

import feedback.FeedbackState;

import kotlin.jvm.functions.Function1;

import benefits.BenefitsItem;

import functions.ComposableFunction2;
import functions.NoArgAction;

public final class k implements ComposableFunction2 {
    public final int a;
    public final Object g;
    public final boolean b;
    public final Object d;
    public final Object c;
    public final int e;
    public final int f;

    /**
     * The form number is the last argument here. This constructor and the next differ only in
     * whether the object or the flag comes first.
     */
    public k(Object obj, boolean z, Object obj2, FeedbackState feedbackState, int i, int i2, int i3) {
        this.a = i3;
        this.g = obj;
        this.b = z;
        this.c = obj2;
        this.d = feedbackState;
        this.e = i;
        this.f = i2;
    }

    public k(boolean z, Object obj, Object obj2, FeedbackState feedbackState, int i, int i2, int i3) {
        this.a = i3;
        this.b = z;
        this.g = obj;
        this.c = obj2;
        this.d = feedbackState;
        this.e = i;
        this.f = i2;
    }

    /**
     * Form 5 stores the String in d and the Modifier in c, which matches the casts in the default
     * branch.
     */
    public k(BenefitsItem benefitsItem, String str, boolean z, Modifier modifier, int i, int i2) {
        this.a = 5;
        this.g = benefitsItem;
        this.d = str;
        this.b = z;
        this.c = modifier;
        this.e = i;
        this.f = i2;
    }

    /**
     * Form 2 keeps the two content functions in d and then c, and invoke passes them in that
     * order.
     */
    public k(SegmentedButtonDefaults segmentedButtonDefaults, boolean z, ComposableFunction2 composableFunction2, ComposableFunction2 composableFunction22, int i, int i2) {
        this.a = 2;
        this.g = segmentedButtonDefaults;
        this.b = z;
        this.d = composableFunction2;
        this.c = composableFunction22;
        this.e = i;
        this.f = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                // Forms 0 and 1 read c as the Modifier and d as a content function.
                return BasicTooltipKt.b(this.b, (BasicTooltipState) this.g, (Modifier) this.c, (ComposableFunction2) this.d, this.e, this.f, (Composer) obj, ((Integer) obj2).intValue());

            case 1:
                return DatePickerKt.m((NoArgAction) this.g, this.b, (Modifier) this.c, (ComposableFunction2) this.d, this.e, this.f, (Composer) obj, ((Integer) obj2).intValue());

            case 2:
                return SegmentedButtonDefaults.a((SegmentedButtonDefaults) this.g, this.b, (ComposableFunction2) this.d, (ComposableFunction2) this.c, this.e, this.f, (Composer) obj, ((Integer) obj2).intValue());

            case 3:
                // Form 3 reads g as the PreferencesStorage, c as the ThemeMode and d as a
                // Function1.
                return AppKt.appContent((PreferencesStorage) this.g, this.b, (ThemeMode) this.c, (Function1) this.d, this.e, this.f, (Composer) obj, ((Integer) obj2).intValue());

            case 4:
                // Form 4 passes the flag first and reads g, c and d as three no-argument actions.
                return BalanceEmptyDialogKt.redrawBalanceEmptyDialog(this.b, (NoArgAction) this.g, (NoArgAction) this.c, (NoArgAction) this.d, this.e, this.f, (Composer) obj, ((Integer) obj2).intValue());

            default:
                return BenefitsComparisonSectionKt.invokeSubscriptionFeatureItem((BenefitsItem) this.g, (String) this.d, this.b, (Modifier) this.c, this.e, this.f, (Composer) obj, ((Integer) obj2).intValue());

        }
    }
}
