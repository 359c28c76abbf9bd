/*
 * Keeps a fixed table of drawable entries as public static LazyValue fields. Each field is made by
 * passing EnumEntriesKt.lazy a new supplier built with an integer index. Four supplier kinds are
 * used: LeadingDrawableSupplier, MiddleDrawableSupplier, TrailingDrawableSupplier and
 * ShareDrawableSupplier, and the index picks which case of that supplier's invoke switch builds
 * the item. Fields declared with an initializer are set where they are declared, and the rest are
 * assigned in the static block; Java runs both in source order during class initialization, so
 * every field is set before outside code can read the class. Callers read a field and call
 * getValue, or use one of the typed getters at the end, which cast the value to BenefitsItem.
 */
package app.resources;

import f3.LazyValue;
import g3.EnumEntriesKt;
import q4.BenefitsItem;

/**
 * Declared abstract and holding only static members, so it cannot be created with new
 * DrawableResources(); it groups the shared entries under one class name.
 */
public abstract class DrawableResources {
    /**
     * The number passed to each supplier is a case index inside that supplier's switch, not a
     * position in this class, so leadingDrawable12 is tied to case 12 of LeadingDrawableSupplier.
     */
    public static final LazyValue leadingDrawable12 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(12));
    public static final LazyValue leadingDrawable14 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(14));
    public static final LazyValue leadingDrawable26 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(26));
    /**
     * The same index means a different entry in each supplier kind: middleDrawable8 uses
     * MiddleDrawableSupplier case 8, while logo3 below uses ShareDrawableSupplier case 8, which
     * builds the "drawable:logo3" item from logo3.webp.
     */
    public static final LazyValue middleDrawable8 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(8));
    public static final LazyValue middleDrawable20 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(20));
    public static final LazyValue trailingDrawable2 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(2));
    public static final LazyValue trailingDrawable14 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(14));
    public static final LazyValue trailingDrawable26 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(26));
    /**
     * For the share fields the field name follows the key the case builds. Tracing
     * ShareDrawableSupplier, index 8 returns the "drawable:logo3" item and index 20 returns the
     * "drawable:logoCN" item, matching these two fields.
     */
    public static final LazyValue logo3 = EnumEntriesKt.lazy(new ShareDrawableSupplier(8));
    public static final LazyValue logoCN = EnumEntriesKt.lazy(new ShareDrawableSupplier(20));
    /**
     * Declarations are not in index order. leadingDrawable23 and middleDrawable4 appear here,
     * ahead of lower or neighbouring indices further down. Each field gets its own supplier
     * instance, so reordering these lines only changes which initializer runs first.
     */
    public static final LazyValue leadingDrawable23 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(23));
    public static final LazyValue middleDrawable4 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(4));
    public static final LazyValue middleDrawable15 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(15));
    public static final LazyValue middleDrawable26 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(26));
    public static final LazyValue trailingDrawable7 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(7));
    public static final LazyValue trailingDrawable18 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(18));
    public static final LazyValue trailingDrawable29 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(29));
    /**
     * manageChatsNewChat maps to ShareDrawableSupplier case 10, and mdCnInvitebanner maps to case
     * 21, which builds "drawable:md_cn_invitebanner". Indices 8, 10, 20 and 21 are taken here, so
     * the share fields assigned in the static block skip them.
     */
    public static final LazyValue manageChatsNewChat = EnumEntriesKt.lazy(new ShareDrawableSupplier(10));
    public static final LazyValue mdCnInvitebanner = EnumEntriesKt.lazy(new ShareDrawableSupplier(21));
    public static final LazyValue leadingDrawable13 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(13));
    public static final LazyValue leadingDrawable15 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(15));
    public static final LazyValue leadingDrawable16 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(16));
    public static final LazyValue leadingDrawable17 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(17));
    public static final LazyValue leadingDrawable18 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(18));
    public static final LazyValue leadingDrawable19 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(19));
    public static final LazyValue leadingDrawable20 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(20));
    public static final LazyValue leadingDrawable21 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(21));
    public static final LazyValue leadingDrawable22 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(22));
    public static final LazyValue leadingDrawable24 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(24));
    public static final LazyValue leadingDrawable25 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(25));
    public static final LazyValue leadingDrawable27 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(27));
    public static final LazyValue leadingDrawable28 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(28));
    public static final LazyValue leadingDrawable29 = EnumEntriesKt.lazy(new LeadingDrawableSupplier(29));
    public static final LazyValue middleDrawable0 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(0));
    public static final LazyValue middleDrawable1 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(1));
    public static final LazyValue middleDrawable2 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(2));
    public static final LazyValue middleDrawable3 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(3));
    public static final LazyValue middleDrawable5 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(5));
    public static final LazyValue middleDrawable6 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(6));
    public static final LazyValue middleDrawable7 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(7));
    /**
     * Fields from here down have no initializer. As static finals, each must be assigned exactly
     * once in the static block below; the compiler rejects the class if one is left unassigned or
     * is assigned twice.
     */
    public static final LazyValue middleDrawable10;
    public static final LazyValue middleDrawable11;
    public static final LazyValue middleDrawable12;
    public static final LazyValue middleDrawable13;
    public static final LazyValue middleDrawable14;
    public static final LazyValue middleDrawable16;
    public static final LazyValue middleDrawable17;
    public static final LazyValue middleDrawable18;
    public static final LazyValue middleDrawable19;
    public static final LazyValue middleDrawable21;
    public static final LazyValue middleDrawable22;
    public static final LazyValue middleDrawable23;
    public static final LazyValue middleDrawable24;
    public static final LazyValue middleDrawable25;
    public static final LazyValue middleDrawable27;
    public static final LazyValue middleDrawable28;
    public static final LazyValue middleDrawable29;
    public static final LazyValue trailingDrawable0;
    public static final LazyValue trailingDrawable1;
    public static final LazyValue trailingDrawable3;
    public static final LazyValue trailingDrawable5;
    public static final LazyValue trailingDrawable6;
    public static final LazyValue trailingDrawable8;
    public static final LazyValue trailingDrawable9;
    public static final LazyValue trailingDrawable10;
    public static final LazyValue trailingDrawable11;
    public static final LazyValue trailingDrawable12;
    public static final LazyValue trailingDrawable13;
    public static final LazyValue trailingDrawable15;
    public static final LazyValue trailingDrawable16;
    public static final LazyValue trailingDrawable17;
    public static final LazyValue trailingDrawable19;
    public static final LazyValue trailingDrawable20;
    public static final LazyValue trailingDrawable21;
    public static final LazyValue trailingDrawable23;
    public static final LazyValue trailingDrawable25;
    public static final LazyValue trailingDrawable27;
    public static final LazyValue trailingDrawable28;
    /**
     * These share fields get ShareDrawableSupplier indices 1 to 19 in the static block, skipping 8
     * and 10, which logo3 and manageChatsNewChat hold above. For example, reactShare is case 1,
     * which builds "drawable:reactShare".
     */
    public static final LazyValue reactShare;
    public static final LazyValue reactTripleDot;
    public static final LazyValue redeemCreditPlanFail;
    public static final LazyValue redeemCreditSuccessfulIcon;
    public static final LazyValue redemptionTrialIcon;
    public static final LazyValue redemptionTrialIconDark;
    public static final LazyValue refTierOneIcon;
    public static final LazyValue refTierOneIconDark;
    public static final LazyValue refTierThreeIcon;
    public static final LazyValue refTierThreeIconDark;
    public static final LazyValue refTierTwoIcon;
    public static final LazyValue refTierTwoIconDark;
    public static final LazyValue referralStepOne;
    public static final LazyValue referralStepThree;
    public static final LazyValue referralStepTwo;
    public static final LazyValue referralTncIcon;
    public static final LazyValue referralTncTitleOne;

    static {
        // Some lazy values are created without being kept
        EnumEntriesKt.lazy(new MiddleDrawableSupplier(9));
        // These assignments run after all the field initializers declared above, because static
        // initializers and static blocks execute in the order they appear in the class. Each
        // middle field's number equals the index it passes.
        middleDrawable10 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(10));
        middleDrawable11 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(11));
        middleDrawable12 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(12));
        middleDrawable13 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(13));
        middleDrawable14 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(14));
        middleDrawable16 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(16));
        middleDrawable17 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(17));
        middleDrawable18 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(18));
        middleDrawable19 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(19));
        middleDrawable21 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(21));
        middleDrawable22 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(22));
        middleDrawable23 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(23));
        middleDrawable24 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(24));
        middleDrawable25 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(25));
        middleDrawable27 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(27));
        middleDrawable28 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(28));
        middleDrawable29 = EnumEntriesKt.lazy(new MiddleDrawableSupplier(29));
        // Each trailing field receives the TrailingDrawableSupplier index equal to its own number.
        // Indices 2, 7, 14, 18, 26 and 29 are already bound by initializers in the declarations.
        trailingDrawable0 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(0));
        trailingDrawable1 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(1));
        trailingDrawable3 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(3));
        EnumEntriesKt.lazy(new TrailingDrawableSupplier(4));
        trailingDrawable5 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(5));
        trailingDrawable6 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(6));
        trailingDrawable8 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(8));
        trailingDrawable9 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(9));
        trailingDrawable10 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(10));
        trailingDrawable11 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(11));
        trailingDrawable12 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(12));
        trailingDrawable13 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(13));
        trailingDrawable15 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(15));
        trailingDrawable16 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(16));
        trailingDrawable17 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(17));
        trailingDrawable19 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(19));
        trailingDrawable20 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(20));
        trailingDrawable21 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(21));
        EnumEntriesKt.lazy(new TrailingDrawableSupplier(22));
        trailingDrawable23 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(23));
        EnumEntriesKt.lazy(new TrailingDrawableSupplier(24));
        trailingDrawable25 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(25));
        trailingDrawable27 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(27));
        trailingDrawable28 = EnumEntriesKt.lazy(new TrailingDrawableSupplier(28));
        EnumEntriesKt.lazy(new ShareDrawableSupplier(0));
        reactShare = EnumEntriesKt.lazy(new ShareDrawableSupplier(1));
        reactTripleDot = EnumEntriesKt.lazy(new ShareDrawableSupplier(2));
        redeemCreditPlanFail = EnumEntriesKt.lazy(new ShareDrawableSupplier(3));
        redeemCreditSuccessfulIcon = EnumEntriesKt.lazy(new ShareDrawableSupplier(4));
        redemptionTrialIcon = EnumEntriesKt.lazy(new ShareDrawableSupplier(5));
        redemptionTrialIconDark = EnumEntriesKt.lazy(new ShareDrawableSupplier(6));
        refTierOneIcon = EnumEntriesKt.lazy(new ShareDrawableSupplier(7));
        // refTierOneIconDark jumps from 7 to 9 because case 8 of ShareDrawableSupplier is the
        // logo3 entry; case 9 builds "drawable:ref_tier_one_icon_dark".
        refTierOneIconDark = EnumEntriesKt.lazy(new ShareDrawableSupplier(9));
        // Index 11 follows 9 because case 10 builds the manageChatsNewChat entry. From here the
        // indices run without gaps: 11 and 12 are the tier-three icons and 13 and 14 are the
        // tier-two icons.
        refTierThreeIcon = EnumEntriesKt.lazy(new ShareDrawableSupplier(11));
        refTierThreeIconDark = EnumEntriesKt.lazy(new ShareDrawableSupplier(12));
        refTierTwoIcon = EnumEntriesKt.lazy(new ShareDrawableSupplier(13));
        refTierTwoIconDark = EnumEntriesKt.lazy(new ShareDrawableSupplier(14));
        referralStepOne = EnumEntriesKt.lazy(new ShareDrawableSupplier(15));
        referralStepThree = EnumEntriesKt.lazy(new ShareDrawableSupplier(16));
        referralStepTwo = EnumEntriesKt.lazy(new ShareDrawableSupplier(17));
        referralTncIcon = EnumEntriesKt.lazy(new ShareDrawableSupplier(18));
        // Case 19 builds "drawable:referral_tnc_title_one"; it is the highest share index assigned
        // in this block.
        referralTncTitleOne = EnumEntriesKt.lazy(new ShareDrawableSupplier(19));
    }

    /**
     * Reads leadingDrawable16 through getValue and casts the result to BenefitsItem. If the
     * wrapped supplier produced some other type, the cast throws ClassCastException; a null value
     * passes the cast and is returned as null. Being static, the method cannot be overridden, and
     * final also stops a subclass from hiding it.
     */
    public static final BenefitsItem getLeadingDrawable16() {
        return (BenefitsItem) leadingDrawable16.getValue();
    }

    /**
     * Same cast-and-return path as the other getters, applied to the LeadingDrawableSupplier case
     * 20 entry.
     */
    public static final BenefitsItem getLeadingDrawable20() {
        return (BenefitsItem) leadingDrawable20.getValue();
    }

    /**
     * Returns the LeadingDrawableSupplier case 21 entry as a BenefitsItem through the same
     * getValue-and-cast path.
     */
    public static final BenefitsItem getLeadingDrawable21() {
        return (BenefitsItem) leadingDrawable21.getValue();
    }

    /**
     * The only typed getter for a middle entry. All other fields have no getter here, so callers
     * reach them through the public field and getValue.
     */
    public static final BenefitsItem getMiddleDrawable11() {
        return (BenefitsItem) middleDrawable11.getValue();
    }
}
