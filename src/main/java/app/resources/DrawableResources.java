/*
 * Keeps a fixed set of shared static objects, each produced during class initialization by passing
 * an int-indexed object to g3.p_2.d0, and exposes a few of them through static accessors. Each
 * accessor calls getValue on its stored object and casts the result to BenefitsItem. The objects
 * passed to d0 are built from PromoAndAiDrawables, AuthAndRegionDrawables, ChatAndRegionDrawables
 * or kotlinx.serialization.json.a_2, and each field's numeric suffix repeats the index given to
 * its constructor. All of this runs when the JVM first initializes the class, so the first touch
 * of any field or accessor runs every d0 call in source order.
 */
package app.resources;

import model.BenefitsItem;

// Holders that create each drawable resource on first access; the accessors unwrap the held value.
public abstract class DrawableResources {

    /**
     * Assigned in its declaration rather than in the static block. Java runs static field
     * initializers and static blocks in source order, so this d0 call happens before any call
     * inside the block.
     */
    public static final f3.p_2 kotlinxDrawable23 = g3.p_2.d0(new kotlinx.serialization.json.a_2(23));

    /**
     * Blank final: declared without a value and assigned exactly once in the static block below.
     * The compiler rejects the class if a blank final static is left unassigned or is assigned
     * twice.
     */
    public static final f3.p_2 kotlinxDrawable27;

    /**
     * The promoAndAi fields hold d0 results for PromoAndAiDrawables built with the index in the
     * field's suffix, here 9 and 21. The one for 21 is among the few that have an accessor below.
     */
    public static final f3.p_2 promoAndAiDrawable9;

    public static final f3.p_2 promoAndAiDrawable21;

    /**
     * The authAndRegion fields follow the same rule with AuthAndRegionDrawables:
     * authAndRegionDrawable3 is assigned from d0 of AuthAndRegionDrawables(3), so a field name
     * alone tells which constructor index to look up.
     */
    public static final f3.p_2 authAndRegionDrawable3;

    public static final f3.p_2 authAndRegionDrawable15;

    public static final f3.p_2 authAndRegionDrawable27;

    /**
     * The chatAndRegion fields pair with ChatAndRegionDrawables the same way, with
     * chatAndRegionDrawable9 taking index 9.
     */
    public static final f3.p_2 chatAndRegionDrawable9;

    /**
     * The kotlinx-prefixed fields are filled from kotlinx.serialization.json.a_2 instances, and
     * the suffix is again the int passed, 12 here.
     */
    public static final f3.p_2 kotlinxDrawable12;

    public static final f3.p_2 promoAndAiDrawable4;

    public static final f3.p_2 promoAndAiDrawable15;

    public static final f3.p_2 promoAndAiDrawable26;

    public static final f3.p_2 authAndRegionDrawable7;

    public static final f3.p_2 authAndRegionDrawable18;

    public static final f3.p_2 authAndRegionDrawable29;

    public static final f3.p_2 chatAndRegionDrawable10;

    public static final f3.p_2 chatAndRegionDrawable21;

    public static final f3.p_2 kotlinxDrawable13;

    public static final f3.p_2 kotlinxDrawable14;

    public static final f3.p_2 kotlinxDrawable16;

    public static final f3.p_2 kotlinxDrawable17;

    public static final f3.p_2 kotlinxDrawable18;

    public static final f3.p_2 kotlinxDrawable19;

    public static final f3.p_2 kotlinxDrawable20;

    public static final f3.p_2 kotlinxDrawable21;

    public static final f3.p_2 kotlinxDrawable22;

    public static final f3.p_2 kotlinxDrawable24;

    public static final f3.p_2 kotlinxDrawable25;

    public static final f3.p_2 kotlinxDrawable26;

    public static final f3.p_2 kotlinxDrawable28;

    public static final f3.p_2 kotlinxDrawable29;

    /**
     * From here the declarations run in ascending index order within each family, matching the
     * order of the later assignments. That makes it easier to pair each field with the line that
     * sets it.
     */
    public static final f3.p_2 promoAndAiDrawable0;

    public static final f3.p_2 promoAndAiDrawable1;

    public static final f3.p_2 promoAndAiDrawable2;

    public static final f3.p_2 promoAndAiDrawable3;

    public static final f3.p_2 promoAndAiDrawable5;

    public static final f3.p_2 promoAndAiDrawable6;

    public static final f3.p_2 promoAndAiDrawable7;

    public static final f3.p_2 promoAndAiDrawable8;

    public static final f3.p_2 promoAndAiDrawable10;

    public static final f3.p_2 promoAndAiDrawable13;

    public static final f3.p_2 promoAndAiDrawable14;

    public static final f3.p_2 promoAndAiDrawable16;

    public static final f3.p_2 promoAndAiDrawable17;

    public static final f3.p_2 promoAndAiDrawable18;

    public static final f3.p_2 promoAndAiDrawable19;

    public static final f3.p_2 promoAndAiDrawable20;

    public static final f3.p_2 promoAndAiDrawable22;

    public static final f3.p_2 promoAndAiDrawable23;

    public static final f3.p_2 promoAndAiDrawable24;

    public static final f3.p_2 promoAndAiDrawable25;

    public static final f3.p_2 promoAndAiDrawable27;

    public static final f3.p_2 promoAndAiDrawable28;

    public static final f3.p_2 promoAndAiDrawable29;

    /**
     * These holders are public, so code elsewhere can call getValue on them directly instead of
     * going through the accessors, and must then do the BenefitsItem cast itself.
     */
    public static final f3.p_2 authAndRegionDrawable0;

    public static final f3.p_2 authAndRegionDrawable1;

    public static final f3.p_2 authAndRegionDrawable2;

    public static final f3.p_2 authAndRegionDrawable4;

    public static final f3.p_2 authAndRegionDrawable6;

    public static final f3.p_2 authAndRegionDrawable8;

    public static final f3.p_2 authAndRegionDrawable10;

    public static final f3.p_2 authAndRegionDrawable11;

    public static final f3.p_2 authAndRegionDrawable12;

    public static final f3.p_2 authAndRegionDrawable13;

    public static final f3.p_2 authAndRegionDrawable14;

    public static final f3.p_2 authAndRegionDrawable16;

    public static final f3.p_2 authAndRegionDrawable17;

    public static final f3.p_2 authAndRegionDrawable19;

    public static final f3.p_2 authAndRegionDrawable20;

    public static final f3.p_2 authAndRegionDrawable21;

    public static final f3.p_2 authAndRegionDrawable22;

    public static final f3.p_2 authAndRegionDrawable23;

    public static final f3.p_2 authAndRegionDrawable25;

    public static final f3.p_2 authAndRegionDrawable26;

    public static final f3.p_2 authAndRegionDrawable28;

    public static final f3.p_2 chatAndRegionDrawable0;

    public static final f3.p_2 chatAndRegionDrawable1;

    public static final f3.p_2 chatAndRegionDrawable2;

    public static final f3.p_2 chatAndRegionDrawable3;

    public static final f3.p_2 chatAndRegionDrawable5;

    public static final f3.p_2 chatAndRegionDrawable6;

    public static final f3.p_2 chatAndRegionDrawable7;

    public static final f3.p_2 chatAndRegionDrawable8;

    public static final f3.p_2 chatAndRegionDrawable11;

    public static final f3.p_2 chatAndRegionDrawable12;

    public static final f3.p_2 chatAndRegionDrawable14;

    public static final f3.p_2 chatAndRegionDrawable15;

    public static final f3.p_2 chatAndRegionDrawable16;

    public static final f3.p_2 chatAndRegionDrawable17;

    public static final f3.p_2 chatAndRegionDrawable18;

    public static final f3.p_2 chatAndRegionDrawable19;

    public static final f3.p_2 chatAndRegionDrawable20;

    static {
        g3.p_2.d0(new kotlinx.serialization.json.a_2(15));
        // The assignments run in the order written, and each builds its indexed object before d0
        // is called. Because all of them run during class initialization, the first access to any
        // field or accessor of this class pays for the whole block at once.
        kotlinxDrawable27 = g3.p_2.d0(new kotlinx.serialization.json.a_2(27));
        // The field suffix and the constructor argument must stay equal: promoAndAiDrawable9 gets
        // PromoAndAiDrawables(9). Editing one without the other makes the name describe a
        // different index than the object it holds.
        promoAndAiDrawable9 = g3.p_2.d0(new PromoAndAiDrawables(9));
        promoAndAiDrawable21 = g3.p_2.d0(new PromoAndAiDrawables(21));
        authAndRegionDrawable3 = g3.p_2.d0(new AuthAndRegionDrawables(3));
        authAndRegionDrawable15 = g3.p_2.d0(new AuthAndRegionDrawables(15));
        authAndRegionDrawable27 = g3.p_2.d0(new AuthAndRegionDrawables(27));
        chatAndRegionDrawable9 = g3.p_2.d0(new ChatAndRegionDrawables(9));
        kotlinxDrawable12 = g3.p_2.d0(new kotlinx.serialization.json.a_2(12));
        promoAndAiDrawable4 = g3.p_2.d0(new PromoAndAiDrawables(4));
        promoAndAiDrawable15 = g3.p_2.d0(new PromoAndAiDrawables(15));
        promoAndAiDrawable26 = g3.p_2.d0(new PromoAndAiDrawables(26));
        authAndRegionDrawable7 = g3.p_2.d0(new AuthAndRegionDrawables(7));
        authAndRegionDrawable18 = g3.p_2.d0(new AuthAndRegionDrawables(18));
        authAndRegionDrawable29 = g3.p_2.d0(new AuthAndRegionDrawables(29));
        chatAndRegionDrawable10 = g3.p_2.d0(new ChatAndRegionDrawables(10));
        chatAndRegionDrawable21 = g3.p_2.d0(new ChatAndRegionDrawables(21));
        kotlinxDrawable13 = g3.p_2.d0(new kotlinx.serialization.json.a_2(13));
        kotlinxDrawable14 = g3.p_2.d0(new kotlinx.serialization.json.a_2(14));
        kotlinxDrawable16 = g3.p_2.d0(new kotlinx.serialization.json.a_2(16));
        kotlinxDrawable17 = g3.p_2.d0(new kotlinx.serialization.json.a_2(17));
        kotlinxDrawable18 = g3.p_2.d0(new kotlinx.serialization.json.a_2(18));
        kotlinxDrawable19 = g3.p_2.d0(new kotlinx.serialization.json.a_2(19));
        kotlinxDrawable20 = g3.p_2.d0(new kotlinx.serialization.json.a_2(20));
        kotlinxDrawable21 = g3.p_2.d0(new kotlinx.serialization.json.a_2(21));
        kotlinxDrawable22 = g3.p_2.d0(new kotlinx.serialization.json.a_2(22));
        kotlinxDrawable24 = g3.p_2.d0(new kotlinx.serialization.json.a_2(24));
        kotlinxDrawable25 = g3.p_2.d0(new kotlinx.serialization.json.a_2(25));
        kotlinxDrawable26 = g3.p_2.d0(new kotlinx.serialization.json.a_2(26));
        kotlinxDrawable28 = g3.p_2.d0(new kotlinx.serialization.json.a_2(28));
        kotlinxDrawable29 = g3.p_2.d0(new kotlinx.serialization.json.a_2(29));
        // If any constructor or d0 call here throws, the JVM marks the class as failed. The first
        // access gets ExceptionInInitializerError and every later access gets
        // NoClassDefFoundError, so none of the fields become usable.
        promoAndAiDrawable0 = g3.p_2.d0(new PromoAndAiDrawables(0));
        promoAndAiDrawable1 = g3.p_2.d0(new PromoAndAiDrawables(1));
        promoAndAiDrawable2 = g3.p_2.d0(new PromoAndAiDrawables(2));
        promoAndAiDrawable3 = g3.p_2.d0(new PromoAndAiDrawables(3));
        promoAndAiDrawable5 = g3.p_2.d0(new PromoAndAiDrawables(5));
        promoAndAiDrawable6 = g3.p_2.d0(new PromoAndAiDrawables(6));
        promoAndAiDrawable7 = g3.p_2.d0(new PromoAndAiDrawables(7));
        promoAndAiDrawable8 = g3.p_2.d0(new PromoAndAiDrawables(8));
        promoAndAiDrawable10 = g3.p_2.d0(new PromoAndAiDrawables(10));
        g3.p_2.d0(new PromoAndAiDrawables(11));
        g3.p_2.d0(new PromoAndAiDrawables(12));
        promoAndAiDrawable13 = g3.p_2.d0(new PromoAndAiDrawables(13));
        promoAndAiDrawable14 = g3.p_2.d0(new PromoAndAiDrawables(14));
        promoAndAiDrawable16 = g3.p_2.d0(new PromoAndAiDrawables(16));
        promoAndAiDrawable17 = g3.p_2.d0(new PromoAndAiDrawables(17));
        promoAndAiDrawable18 = g3.p_2.d0(new PromoAndAiDrawables(18));
        promoAndAiDrawable19 = g3.p_2.d0(new PromoAndAiDrawables(19));
        promoAndAiDrawable20 = g3.p_2.d0(new PromoAndAiDrawables(20));
        promoAndAiDrawable22 = g3.p_2.d0(new PromoAndAiDrawables(22));
        promoAndAiDrawable23 = g3.p_2.d0(new PromoAndAiDrawables(23));
        promoAndAiDrawable24 = g3.p_2.d0(new PromoAndAiDrawables(24));
        promoAndAiDrawable25 = g3.p_2.d0(new PromoAndAiDrawables(25));
        promoAndAiDrawable27 = g3.p_2.d0(new PromoAndAiDrawables(27));
        promoAndAiDrawable28 = g3.p_2.d0(new PromoAndAiDrawables(28));
        promoAndAiDrawable29 = g3.p_2.d0(new PromoAndAiDrawables(29));
        // The JVM runs class initialization once per class loader and guards it. These assignments
        // are therefore not repeated, and other threads wait until the block completes before they
        // see the fields.
        authAndRegionDrawable0 = g3.p_2.d0(new AuthAndRegionDrawables(0));
        authAndRegionDrawable1 = g3.p_2.d0(new AuthAndRegionDrawables(1));
        authAndRegionDrawable2 = g3.p_2.d0(new AuthAndRegionDrawables(2));
        authAndRegionDrawable4 = g3.p_2.d0(new AuthAndRegionDrawables(4));
        g3.p_2.d0(new AuthAndRegionDrawables(5));
        authAndRegionDrawable6 = g3.p_2.d0(new AuthAndRegionDrawables(6));
        authAndRegionDrawable8 = g3.p_2.d0(new AuthAndRegionDrawables(8));
        g3.p_2.d0(new AuthAndRegionDrawables(9));
        authAndRegionDrawable10 = g3.p_2.d0(new AuthAndRegionDrawables(10));
        authAndRegionDrawable11 = g3.p_2.d0(new AuthAndRegionDrawables(11));
        authAndRegionDrawable12 = g3.p_2.d0(new AuthAndRegionDrawables(12));
        authAndRegionDrawable13 = g3.p_2.d0(new AuthAndRegionDrawables(13));
        authAndRegionDrawable14 = g3.p_2.d0(new AuthAndRegionDrawables(14));
        authAndRegionDrawable16 = g3.p_2.d0(new AuthAndRegionDrawables(16));
        authAndRegionDrawable17 = g3.p_2.d0(new AuthAndRegionDrawables(17));
        authAndRegionDrawable19 = g3.p_2.d0(new AuthAndRegionDrawables(19));
        authAndRegionDrawable20 = g3.p_2.d0(new AuthAndRegionDrawables(20));
        authAndRegionDrawable21 = g3.p_2.d0(new AuthAndRegionDrawables(21));
        authAndRegionDrawable22 = g3.p_2.d0(new AuthAndRegionDrawables(22));
        authAndRegionDrawable23 = g3.p_2.d0(new AuthAndRegionDrawables(23));
        g3.p_2.d0(new AuthAndRegionDrawables(24));
        authAndRegionDrawable25 = g3.p_2.d0(new AuthAndRegionDrawables(25));
        authAndRegionDrawable26 = g3.p_2.d0(new AuthAndRegionDrawables(26));
        authAndRegionDrawable28 = g3.p_2.d0(new AuthAndRegionDrawables(28));
        chatAndRegionDrawable0 = g3.p_2.d0(new ChatAndRegionDrawables(0));
        chatAndRegionDrawable1 = g3.p_2.d0(new ChatAndRegionDrawables(1));
        chatAndRegionDrawable2 = g3.p_2.d0(new ChatAndRegionDrawables(2));
        chatAndRegionDrawable3 = g3.p_2.d0(new ChatAndRegionDrawables(3));
        g3.p_2.d0(new ChatAndRegionDrawables(4));
        chatAndRegionDrawable5 = g3.p_2.d0(new ChatAndRegionDrawables(5));
        chatAndRegionDrawable6 = g3.p_2.d0(new ChatAndRegionDrawables(6));
        chatAndRegionDrawable7 = g3.p_2.d0(new ChatAndRegionDrawables(7));
        chatAndRegionDrawable8 = g3.p_2.d0(new ChatAndRegionDrawables(8));
        chatAndRegionDrawable11 = g3.p_2.d0(new ChatAndRegionDrawables(11));
        chatAndRegionDrawable12 = g3.p_2.d0(new ChatAndRegionDrawables(12));
        g3.p_2.d0(new ChatAndRegionDrawables(13));
        chatAndRegionDrawable14 = g3.p_2.d0(new ChatAndRegionDrawables(14));
        chatAndRegionDrawable15 = g3.p_2.d0(new ChatAndRegionDrawables(15));
        chatAndRegionDrawable16 = g3.p_2.d0(new ChatAndRegionDrawables(16));
        chatAndRegionDrawable17 = g3.p_2.d0(new ChatAndRegionDrawables(17));
        chatAndRegionDrawable18 = g3.p_2.d0(new ChatAndRegionDrawables(18));
        chatAndRegionDrawable19 = g3.p_2.d0(new ChatAndRegionDrawables(19));
        // After this last assignment every blank final field has its single value. Being final,
        // none of them can be reassigned afterwards.
        chatAndRegionDrawable20 = g3.p_2.d0(new ChatAndRegionDrawables(20));
    }

    /**
     * Each accessor reads the shared holder and casts what getValue returns to BenefitsItem. If
     * that value is not a BenefitsItem, the cast throws ClassCastException; a null value passes
     * through the cast as null.
     */
    public static final BenefitsItem getPromoAndAiDrawable21() {
        return (BenefitsItem) promoAndAiDrawable21.getValue();
    }

    /**
     * Returns the value behind AuthAndRegionDrawables(3). If the class has not been initialized
     * yet, calling this triggers initialization first.
     */
    public static final BenefitsItem getAuthAndRegionDrawable3() {
        return (BenefitsItem) authAndRegionDrawable3.getValue();
    }

    /**
     * Same unwrap-and-cast as the other accessors, here for the holder built with index 18.
     */
    public static final BenefitsItem getAuthAndRegionDrawable18() {
        return (BenefitsItem) authAndRegionDrawable18.getValue();
    }

    /**
     * Index 29 is the highest constructor argument used for any family in this class.
     */
    public static final BenefitsItem getAuthAndRegionDrawable29() {
        return (BenefitsItem) authAndRegionDrawable29.getValue();
    }

    /**
     * Only indices 21, 3 and 5 of the promo family have accessors. The other promoAndAi holders
     * are reachable only through their public fields.
     */
    public static final BenefitsItem getPromoAndAiDrawable3() {
        return (BenefitsItem) promoAndAiDrawable3.getValue();
    }

    /**
     * Returns the value behind PromoAndAiDrawables(5), unwrapped and cast like the others.
     */
    public static final BenefitsItem getPromoAndAiDrawable5() {
        return (BenefitsItem) promoAndAiDrawable5.getValue();
    }

}
