/*
 * Maps an int chosen at construction to one DrawableResource, built fresh on each invoke(). As a
 * kotlin Function0, an instance fits anywhere a no-argument producer is accepted, such as
 * LazyKt.lazy, which would then cache the result. Indices 0 to 28 each select a fixed id and webp
 * path, and every other int, including negatives, falls to the default case. Each case pairs the
 * id "drawable:X" with a path ending in "drawable/X.webp" under one shared resource folder.
 */
package app.resources;

import app.util.StringBuilderHelper;
import kotlin.jvm.functions.Function0;
import org.jetbrains.compose.resources.DrawableResource;

/**
 * Implemented through the raw Function0 interface, so invoke() returns Object and callers must
 * cast the result to DrawableResource. A stateless lookup apart from its index, so one instance
 * can be invoked repeatedly and will yield equal-looking but distinct objects.
 */
public final class MeDrawableFactory implements Function0 {
   /**
    * Fixed for the life of the instance and read on every invoke(). No range check is done, so any
    * int is accepted and out-of-range values resolve to the default drawable.
    */
   public final int index;

   public MeDrawableFactory(int index) {
      this.index = index;
   }

   /**
    * No caching happens here: two calls on the same instance allocate two DrawableResource objects
    * with the same id and item data. Callers that need a single shared instance must wrap this in
    * something like a Lazy.
    */
   @Override
   public final Object invoke() {
      // A dense switch on 0 to 28 plus default. For example, index 2 returns the
      // "drawable:me_stablemode" resource, and index 13 returns "drawable:navigateChangePass".
      switch (this.index) {
         case 0:
            // The id is "drawable:" followed by the file's base name. The path, passed to
            // StringBuilderHelper.resourceItemsOf, becomes the resource's item data. Changing one
            // without the other breaks the id-to-file pairing every case keeps.
            return new DrawableResource("drawable:me_other_settings",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_other_settings.webp"));
         case 1:
            return new DrawableResource("drawable:me_payment_history",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_payment_history.webp"));
         case 2:
            return new DrawableResource("drawable:me_stablemode",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_stablemode.webp"));
         case 3:
            return new DrawableResource("drawable:me_support",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_support.webp"));
         case 4:
            // Case order is not alphabetical by id, since "logout" sits between me_support and
            // me_usage_history. A new entry can go in any free slot, but existing index numbers
            // must stay fixed for current callers.
            return new DrawableResource("drawable:logout",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/logout.webp"));
         case 5:
            return new DrawableResource("drawable:me_usage_history",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_usage_history.webp"));
         case 6:
            return new DrawableResource("drawable:mechanisms_icon",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/mechanisms_icon.webp"));
         case 7:
            // Region flags, role cards and navigation icons are mixed in one table. The index, not
            // the name, is the only key.
            return new DrawableResource("drawable:mexico_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/mexico_region.webp"));
         case 8:
            return new DrawableResource("drawable:light_md_vip_rolecard",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/light_md_vip_rolecard.webp"));
         case 9:
            return new DrawableResource("drawable:mobile_leaderboard_dark",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/mobile_leaderboard_dark.webp"));
         case 10:
            return new DrawableResource("drawable:morocco_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/morocco_region.webp"));
         case 11:
            return new DrawableResource("drawable:my_credit_icon",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/my_credit_icon.webp"));
         case 12:
            return new DrawableResource("drawable:myanmar_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/myanmar_region.webp"));
         case 13:
            return new DrawableResource("drawable:navigateChangePass",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/navigateChangePass.webp"));
         case 14:
            return new DrawableResource("drawable:navigateRedeeming",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/navigateRedeeming.webp"));
         case 15:
            // The base name is reused verbatim, including camelCase names such as
            // navigateChangePass, so ids are case-sensitive copies of file names.
            return new DrawableResource("drawable:love_filled",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/love_filled.webp"));
         case 16:
            return new DrawableResource("drawable:navigateReferral",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/navigateReferral.webp"));
         case 17:
            return new DrawableResource("drawable:navigateSubscription",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/navigateSubscription.webp"));
         case 18:
            return new DrawableResource("drawable:navigateUpdate",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/navigateUpdate.webp"));
         case 19:
            return new DrawableResource("drawable:nepal_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/nepal_region.webp"));
         case 20:
            return new DrawableResource("drawable:light_sm_svip_rolecard",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/light_sm_svip_rolecard.webp"));
         case 21:
            return new DrawableResource("drawable:netherlands_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/netherlands_region.webp"));
         case 22:
            return new DrawableResource("drawable:nigeria_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/nigeria_region.webp"));
         case 23:
            return new DrawableResource("drawable:no_history",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/no_history.webp"));
         case 24:
            return new DrawableResource("drawable:no_increase_data",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/no_increase_data.webp"));
         case 25:
            return new DrawableResource("drawable:node_system_search_icon",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/node_system_search_icon.webp"));
         case 26:
            return new DrawableResource("drawable:luxembourg_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/luxembourg_region.webp"));
         case 27:
            return new DrawableResource("drawable:norway_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/norway_region.webp"));
         case 28:
            return new DrawableResource("drawable:onboarding_language",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/onboarding_language.webp"));
         // Catches index 29 and every value outside 0 to 28. For example, 29, -1 and 500 all
         // return "drawable:optionalUpdateIconNew", so a mistyped index silently yields this image
         // instead of failing.
         default:
            return new DrawableResource("drawable:optionalUpdateIconNew",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/optionalUpdateIconNew.webp"));
      }
   }
}
