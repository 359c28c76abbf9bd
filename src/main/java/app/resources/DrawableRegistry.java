/*
 * Keeps drawables as public static lazy values. Each field is made by passing an index-selecting
 * supplier to LazyHelpers.lazyOf, so the supplier class and the index together decide which image
 * the field yields. Fields with inline initializers run first, in source order, and the static
 * block then assigns the remaining finals, all during class initialization. The typed getters read
 * a field through getValue() and cast the result to BenefitsItem. For example, ExpandNodes is
 * built from DrawableSupplierA2 index 26, which produces the item keyed "drawable:expand_nodes".
 */
package app.resources;

import model.BenefitsItem;
import core.LazyValue;
import helpers.LazyHelpers;

/**
 * Every member is static and the class is abstract, so it works as a holder of constants and is
 * never instantiated directly.
 */
public abstract class DrawableRegistry {

    /**
     * Java runs static field initializers and static blocks in textual order, so these
     * inline-initialized fields are set before the static block below assigns the rest.
     */
    public static final LazyValue ExpandIcon = LazyHelpers.lazyOf(new ChatAndRegionDrawables(22));
    public static final LazyValue HistoryIcon = LazyHelpers.lazyOf(new ChatAndRegionDrawables(24));
    public static final LazyValue AccessibilityIcon = LazyHelpers.lazyOf(new DrawableSupplierA(6));
    public static final LazyValue FilterIcon = LazyHelpers.lazyOf(new DrawableSupplierA(18));
    public static final LazyValue FlagIcon = LazyHelpers.lazyOf(new DrawableSupplierB(0));
    public static final LazyValue FullScreenIcon = LazyHelpers.lazyOf(new DrawableSupplierB(12));
    public static final LazyValue GiftsNavIcon = LazyHelpers.lazyOf(new DrawableSupplierB(24));
    /**
     * DrawableSupplierA2 index 6 is the case that builds "drawable:cn_light_lg_expired_rolecard".
     * That supplier interleaves cn_ and en_ entries, so a field's index has to be looked up in its
     * switch rather than inferred from the field name.
     */
    public static final LazyValue CnLightLgExpiredRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(6));
    /**
     * DrawableSupplierA2 index 18 builds "drawable:cn_light_lg_free_rolecard".
     */
    public static final LazyValue CnLightLgFreeRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(18));
    /**
     * DrawableSupplierB2 index 0 builds "drawable:cn_light_md_expired_rolecard". The static
     * block's DrawableSupplierB2 call uses index 1, and no other DrawableSupplierB2 index appears
     * in this class.
     */
    public static final LazyValue CnLightMdExpiredRolecard = LazyHelpers.lazyOf(new DrawableSupplierB2(0));
    public static final LazyValue PrivateBrowsingIcon = LazyHelpers.lazyOf(new DrawableSupplierA(3));
    public static final LazyValue ExpandNodesIcon = LazyHelpers.lazyOf(new DrawableSupplierA(14));
    public static final LazyValue ExpandRegionIcon = LazyHelpers.lazyOf(new DrawableSupplierA(25));
    public static final LazyValue FlagFieldsA = LazyHelpers.lazyOf(new DrawableSupplierB(6));
    public static final LazyValue FlagFieldsB = LazyHelpers.lazyOf(new DrawableSupplierB(17));
    /**
     * The finals from here down have no initializer. Java requires each of them to be definitely
     * assigned exactly once in the static block, so adding a field here without an assignment
     * there, or assigning it twice, fails to compile.
     */
    public static final LazyValue CnOnboarding4;
    public static final LazyValue CnPrivateBrowsing;
    public static final LazyValue ChatAndRegion26;
    public static final LazyValue ChatAndRegion27;
    public static final LazyValue ChatAndRegion28;
    public static final LazyValue ChatAndRegion29;
    public static final LazyValue DrawableA0;
    public static final LazyValue DrawableA2;
    public static final LazyValue DrawableA4;
    public static final LazyValue DrawableA7;
    public static final LazyValue DrawableA9;
    public static final LazyValue DrawableA10;
    public static final LazyValue DrawableA12;
    public static final LazyValue DrawableA13;
    public static final LazyValue DrawableA15;
    public static final LazyValue DrawableA16;
    public static final LazyValue DrawableA17;
    public static final LazyValue DrawableA19;
    public static final LazyValue DrawableA20;
    public static final LazyValue DrawableA21;
    public static final LazyValue DrawableA22;
    public static final LazyValue DrawableA23;
    public static final LazyValue DrawableA24;
    public static final LazyValue DrawableA27;
    public static final LazyValue DrawableA28;
    public static final LazyValue DrawableA29;
    public static final LazyValue DrawableB1;
    public static final LazyValue DrawableB2;
    public static final LazyValue DrawableB4;
    public static final LazyValue DrawableB5;
    public static final LazyValue DrawableB7;
    public static final LazyValue DrawableB8;
    public static final LazyValue DrawableB9;
    public static final LazyValue DrawableB10;
    public static final LazyValue DrawableB11;
    public static final LazyValue DrawableB13;
    public static final LazyValue DrawableB16;
    public static final LazyValue DrawableB18;
    public static final LazyValue DrawableB19;
    public static final LazyValue DrawableB20;
    public static final LazyValue DrawableB21;
    public static final LazyValue DrawableB22;
    public static final LazyValue DrawableB25;
    public static final LazyValue DrawableB26;
    public static final LazyValue DrawableB27;
    public static final LazyValue DrawableB29;
    public static final LazyValue EnDarkMdExpiredRolecard;
    public static final LazyValue EnDarkMdFreeRolecard;
    public static final LazyValue EnDarkSmExpiredRolecard;
    public static final LazyValue EnDarkSmFreeRolecard;
    public static final LazyValue EnFreeCredits;
    public static final LazyValue EnInvalidRoleCard;
    public static final LazyValue EnLightLgExpiredRolecard;
    public static final LazyValue EnLightLgFreeRolecard;
    public static final LazyValue EnLightMdExpiredRolecard;
    public static final LazyValue EnLightMdFreeRolecard;
    public static final LazyValue EnLightSmExpiredRolecard;
    public static final LazyValue EnLightSmFreeRolecard;
    public static final LazyValue EnOnboarding1;
    public static final LazyValue EnOnboarding2;
    public static final LazyValue EnOnboarding4;
    public static final LazyValue EnPrivateBrowsing;
    public static final LazyValue Error;
    public static final LazyValue Error1;
    public static final LazyValue ExpandNodes;
    public static final LazyValue ExpandRegion;

    // Some lazy values are created here without being kept in a field.
    static {
        LazyHelpers.lazyOf(new DrawableSupplierB(28));
        // CnOnboarding4 takes DrawableSupplierA2 index 9 ("drawable:cn_onboarding4"), while
        // EnOnboarding4 further down takes index 17. The cn_ and en_ variants of one image sit at
        // unrelated indices.
        CnOnboarding4 = LazyHelpers.lazyOf(new DrawableSupplierA2(9));
        CnPrivateBrowsing = LazyHelpers.lazyOf(new DrawableSupplierA2(20));
        LazyHelpers.lazyOf(new DrawableSupplierB2(1));
        LazyHelpers.lazyOf(new ChatAndRegionDrawables(23));
        LazyHelpers.lazyOf(new ChatAndRegionDrawables(25));
        ChatAndRegion26 = LazyHelpers.lazyOf(new ChatAndRegionDrawables(26));
        ChatAndRegion27 = LazyHelpers.lazyOf(new ChatAndRegionDrawables(27));
        ChatAndRegion28 = LazyHelpers.lazyOf(new ChatAndRegionDrawables(28));
        ChatAndRegion29 = LazyHelpers.lazyOf(new ChatAndRegionDrawables(29));
        // The DrawableAn fields follow the index they are built with: DrawableA0 uses index 0 and
        // DrawableA29 uses 29. Renaming a field or changing its index without the other breaks
        // that pattern. Indices 3, 6, 14, 18 and 25 of this supplier feed the named icon fields
        // declared above instead.
        DrawableA0 = LazyHelpers.lazyOf(new DrawableSupplierA(0));
        LazyHelpers.lazyOf(new DrawableSupplierA(1));
        DrawableA2 = LazyHelpers.lazyOf(new DrawableSupplierA(2));
        DrawableA4 = LazyHelpers.lazyOf(new DrawableSupplierA(4));
        LazyHelpers.lazyOf(new DrawableSupplierA(5));
        DrawableA7 = LazyHelpers.lazyOf(new DrawableSupplierA(7));
        LazyHelpers.lazyOf(new DrawableSupplierA(8));
        DrawableA9 = LazyHelpers.lazyOf(new DrawableSupplierA(9));
        DrawableA10 = LazyHelpers.lazyOf(new DrawableSupplierA(10));
        LazyHelpers.lazyOf(new DrawableSupplierA(11));
        DrawableA12 = LazyHelpers.lazyOf(new DrawableSupplierA(12));
        DrawableA13 = LazyHelpers.lazyOf(new DrawableSupplierA(13));
        DrawableA15 = LazyHelpers.lazyOf(new DrawableSupplierA(15));
        DrawableA16 = LazyHelpers.lazyOf(new DrawableSupplierA(16));
        DrawableA17 = LazyHelpers.lazyOf(new DrawableSupplierA(17));
        DrawableA19 = LazyHelpers.lazyOf(new DrawableSupplierA(19));
        DrawableA20 = LazyHelpers.lazyOf(new DrawableSupplierA(20));
        DrawableA21 = LazyHelpers.lazyOf(new DrawableSupplierA(21));
        DrawableA22 = LazyHelpers.lazyOf(new DrawableSupplierA(22));
        DrawableA23 = LazyHelpers.lazyOf(new DrawableSupplierA(23));
        DrawableA24 = LazyHelpers.lazyOf(new DrawableSupplierA(24));
        LazyHelpers.lazyOf(new DrawableSupplierA(26));
        DrawableA27 = LazyHelpers.lazyOf(new DrawableSupplierA(27));
        DrawableA28 = LazyHelpers.lazyOf(new DrawableSupplierA(28));
        DrawableA29 = LazyHelpers.lazyOf(new DrawableSupplierA(29));
        // The DrawableBn fields follow the same pattern, with DrawableBn built from index n.
        // Indices 0, 6, 12, 17 and 24 of this supplier back the named fields declared above
        // (FlagIcon, FlagFieldsA, FullScreenIcon, FlagFieldsB, GiftsNavIcon).
        DrawableB1 = LazyHelpers.lazyOf(new DrawableSupplierB(1));
        DrawableB2 = LazyHelpers.lazyOf(new DrawableSupplierB(2));
        LazyHelpers.lazyOf(new DrawableSupplierB(3));
        DrawableB4 = LazyHelpers.lazyOf(new DrawableSupplierB(4));
        DrawableB5 = LazyHelpers.lazyOf(new DrawableSupplierB(5));
        DrawableB7 = LazyHelpers.lazyOf(new DrawableSupplierB(7));
        DrawableB8 = LazyHelpers.lazyOf(new DrawableSupplierB(8));
        DrawableB9 = LazyHelpers.lazyOf(new DrawableSupplierB(9));
        DrawableB10 = LazyHelpers.lazyOf(new DrawableSupplierB(10));
        DrawableB11 = LazyHelpers.lazyOf(new DrawableSupplierB(11));
        DrawableB13 = LazyHelpers.lazyOf(new DrawableSupplierB(13));
        LazyHelpers.lazyOf(new DrawableSupplierB(14));
        LazyHelpers.lazyOf(new DrawableSupplierB(15));
        DrawableB16 = LazyHelpers.lazyOf(new DrawableSupplierB(16));
        DrawableB18 = LazyHelpers.lazyOf(new DrawableSupplierB(18));
        DrawableB19 = LazyHelpers.lazyOf(new DrawableSupplierB(19));
        DrawableB20 = LazyHelpers.lazyOf(new DrawableSupplierB(20));
        DrawableB21 = LazyHelpers.lazyOf(new DrawableSupplierB(21));
        DrawableB22 = LazyHelpers.lazyOf(new DrawableSupplierB(22));
        LazyHelpers.lazyOf(new DrawableSupplierB(23));
        DrawableB25 = LazyHelpers.lazyOf(new DrawableSupplierB(25));
        DrawableB26 = LazyHelpers.lazyOf(new DrawableSupplierB(26));
        DrawableB27 = LazyHelpers.lazyOf(new DrawableSupplierB(27));
        DrawableB29 = LazyHelpers.lazyOf(new DrawableSupplierB(29));
        // From here the DrawableSupplierA2 cases back the en_-prefixed role card, credit and
        // onboarding fields. For instance, index 0 yields the item keyed
        // "drawable:en_dark_md_expired_rolecard".
        EnDarkMdExpiredRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(0));
        EnDarkMdFreeRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(1));
        EnDarkSmExpiredRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(2));
        EnDarkSmFreeRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(3));
        EnFreeCredits = LazyHelpers.lazyOf(new DrawableSupplierA2(4));
        EnInvalidRoleCard = LazyHelpers.lazyOf(new DrawableSupplierA2(5));
        // Index 6 is skipped in this run because CnLightLgExpiredRolecard already uses it. Indices
        // 9, 18 and 20 are skipped further down for the same reason.
        EnLightLgExpiredRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(7));
        EnLightLgFreeRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(8));
        EnLightMdExpiredRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(10));
        EnLightMdFreeRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(11));
        EnLightSmExpiredRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(12));
        EnLightSmFreeRolecard = LazyHelpers.lazyOf(new DrawableSupplierA2(13));
        EnOnboarding1 = LazyHelpers.lazyOf(new DrawableSupplierA2(14));
        EnOnboarding2 = LazyHelpers.lazyOf(new DrawableSupplierA2(15));
        LazyHelpers.lazyOf(new DrawableSupplierA2(16));
        EnOnboarding4 = LazyHelpers.lazyOf(new DrawableSupplierA2(17));
        EnPrivateBrowsing = LazyHelpers.lazyOf(new DrawableSupplierA2(19));
        // In an expression, a variable obscures a type with the same simple name. Inside this
        // class, Error.getValue() therefore reaches this field rather than java.lang.Error.
        // DrawableSupplierA2 case 21 gives "drawable:error" and case 22 gives "drawable:error1".
        Error = LazyHelpers.lazyOf(new DrawableSupplierA2(21));
        Error1 = LazyHelpers.lazyOf(new DrawableSupplierA2(22));
        LazyHelpers.lazyOf(new DrawableSupplierA2(23));
        LazyHelpers.lazyOf(new DrawableSupplierA2(24));
        LazyHelpers.lazyOf(new DrawableSupplierA2(25));
        // ExpandNodes (case 26, "drawable:expand_nodes") and ExpandRegion (case 27,
        // "drawable:expand_region") are separate from ExpandNodesIcon and ExpandRegionIcon. Those
        // two use DrawableSupplierA at indices 14 and 25.
        ExpandNodes = LazyHelpers.lazyOf(new DrawableSupplierA2(26));
        ExpandRegion = LazyHelpers.lazyOf(new DrawableSupplierA2(27));
        LazyHelpers.lazyOf(new DrawableSupplierA2(28));
        LazyHelpers.lazyOf(new DrawableSupplierA2(29));
    }

    /**
     * Reads GiftsNavIcon (DrawableSupplierB index 24) and casts its value to BenefitsItem. If
     * getValue() returns any other type, the cast throws ClassCastException at the call site.
     */
    public static final BenefitsItem getGiftsNavIcon() {
        return (BenefitsItem) GiftsNavIcon.getValue();
    }

    /**
     * Same read-and-cast as the other getters, applied to the ChatAndRegionDrawables index 26
     * value.
     */
    public static final BenefitsItem getChatAndRegion26() {
        return (BenefitsItem) ChatAndRegion26.getValue();
    }

    /**
     * DrawableA10 is built from DrawableSupplierA index 10, matching its name.
     */
    public static final BenefitsItem getDrawableA10() {
        return (BenefitsItem) DrawableA10.getValue();
    }

    public static final BenefitsItem getDrawableB7() {
        return (BenefitsItem) DrawableB7.getValue();
    }

    public static final BenefitsItem getDrawableB9() {
        return (BenefitsItem) DrawableB9.getValue();
    }

    public static final BenefitsItem getDrawableB11() {
        return (BenefitsItem) DrawableB11.getValue();
    }

    /**
     * DrawableB20 is built from DrawableSupplierB index 20, matching its name.
     */
    public static final BenefitsItem getDrawableB20() {
        return (BenefitsItem) DrawableB20.getValue();
    }

    public static final BenefitsItem getDrawableB25() {
        return (BenefitsItem) DrawableB25.getValue();
    }

    public static final BenefitsItem getDrawableB26() {
        return (BenefitsItem) DrawableB26.getValue();
    }

    /**
     * The Error field is built from DrawableSupplierA2 case 21, so this returns the item keyed
     * "drawable:error" with path error.webp.
     */
    public static final BenefitsItem getError() {
        return (BenefitsItem) Error.getValue();
    }

    /**
     * Reads ExpandNodes, not ExpandNodesIcon, so the value comes from DrawableSupplierA2 case 26
     * with key "drawable:expand_nodes".
     */
    public static final BenefitsItem getExpandNodes() {
        return (BenefitsItem) ExpandNodes.getValue();
    }
}
