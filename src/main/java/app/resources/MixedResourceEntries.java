/*
 * Turns a stored position into one of three kinds of result. Positions 0 to 15 build a
 * q4.BenefitsItem for a drawable .webp, and 16 to 19 build a q4.FontEntry for a Roboto .ttf.
 * Positions 20 to 29, and any other int, return the value of a static call into the Compottie or
 * Koin classes. Callers therefore cannot assume a single result type and must know which range
 * their index falls in.
 */
package app.resources;

import io.github.alexzhirkevich.compottie.internal.LottieJsonKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.js.number.JsToPrecisionKt;

import org.koin.compose.KoinApplicationKt;

/**
 * Implements v3.NoArgAction, so the index passed to the constructor is the only input that steers
 * invoke.
 */
public final class MixedResourceEntries implements v3.NoArgAction {

    /**
     * Final and unchecked. Any value outside 0 to 28 reaches the default KoinApplicationKt.d()
     * call.
     */
    public final int index;

    /**
     * Stores i unvalidated. For example, 13 later gives the visa drawable, 17 the roboto_italic
     * font, and 21 the result of JsToPrecisionKt.b().
     */
    public MixedResourceEntries(int i) {
        this.index = i;
    }

    /**
     * Builds or fetches a new result on each call with no caching, so each delegated static method
     * also runs again on every invoke.
     */
    @Override // v3.NoArgAction
    public final Object invoke() {
        // romania_region and settingLanguage at 0 and 1 precede later-sorted names, so indexes
        // follow this case order, not alphabetical order.
        switch (this.index) {
            case 0:
                return new q4.BenefitsItem("drawable:romania_region", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/romania_region.webp"));
            case 1:
                return new q4.BenefitsItem("drawable:settingLanguage", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/settingLanguage.webp"));
            case 2:
                return new q4.BenefitsItem("drawable:vip_purchase_icon", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/vip_purchase_icon.webp"));
            case 3:
                return new q4.BenefitsItem("drawable:warning1", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/warning1.webp"));
            case 4:
                return new q4.BenefitsItem("drawable:warning1_status", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/warning1_status.webp"));
            case 5:
                return new q4.BenefitsItem("drawable:warning2_status", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/warning2_status.webp"));
            case 6:
                return new q4.BenefitsItem("drawable:wechat_pay", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/wechat_pay.webp"));
            case 7:
                return new q4.BenefitsItem("drawable:welcome", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/welcome.webp"));
            case 8:
                return new q4.BenefitsItem("drawable:windows_outdated", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/windows_outdated.webp"));
            case 9:
                return new q4.BenefitsItem("drawable:x", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/x.webp"));
            case 10:
                return new q4.BenefitsItem("drawable:za", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/za.webp"));
            case 11:
                return new q4.BenefitsItem("drawable:vip_purchase_icon_dark", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/vip_purchase_icon_dark.webp"));
            case 12:
                return new q4.BenefitsItem("drawable:vip_tab_icon", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/vip_tab_icon.webp"));
            case 13:
                return new q4.BenefitsItem("drawable:visa", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/visa.webp"));
            case 14:
                return new q4.BenefitsItem("drawable:visibility", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/visibility.webp"));
            case 15:
                return new q4.BenefitsItem("drawable:visibilityOff", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/visibilityOff.webp"));
            case 16:
                // Font entries use q4.FontEntry with a font:<name> key and a path under font/
                // ending in .ttf, unlike the drawable: and .webp pairs above.
                return new q4.FontEntry("font:roboto_bold", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/font/roboto_bold.ttf"));
            case 17:
                return new q4.FontEntry("font:roboto_italic", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/font/roboto_italic.ttf"));
            case 18:
                return new q4.FontEntry("font:roboto_medium", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/font/roboto_medium.ttf"));
            case 19:
                return new q4.FontEntry("font:roboto_regular", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/font/roboto_regular.ttf"));
            case 20:
                // Returns whatever LottieJsonKt.f() returns, passed through unchanged.
                return LottieJsonKt.f();
            case 21:
                return JsToPrecisionKt.b();
            case 22:
                // Cases 22 to 29 each forward to a different KoinApplicationKt method and return
                // its result as is.
                return KoinApplicationKt.k();
            case 23:
                return KoinApplicationKt.q();
            case 24:
                return KoinApplicationKt.c();
            case 25:
                return KoinApplicationKt.j();
            case 26:
                return KoinApplicationKt.g();
            case 27:
                return KoinApplicationKt.p();
            case 28:
                return KoinApplicationKt.s();
            // Index 29 and every out-of-range index land here, so a bad index returns this call's
            // result rather than failing.
            default:
                return KoinApplicationKt.d();
        }
    }
}
