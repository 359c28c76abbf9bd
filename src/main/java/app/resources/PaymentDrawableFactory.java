/*
 * Maps an int chosen at construction to one DrawableResource, creating a new object on every
 * invoke(). Like the other factory, it is a kotlin Function0, so it can be wrapped in LazyKt.lazy
 * to make a cached handle. Indices 0 to 28 pick a fixed entry, and anything else gets the default.
 * Each entry's id is "drawable:" plus the base name of a webp under the shared drawable folder,
 * and that path goes through StringBuilderHelper.resourceItemsOf.
 */
package app.resources;

import app.util.StringBuilderHelper;
import kotlin.jvm.functions.Function0;
import org.jetbrains.compose.resources.DrawableResource;

/**
 * The raw Function0 makes invoke() return Object, so each consumer casts to DrawableResource.
 * Instances hold only their index, so several can exist for the same index without sharing output.
 */
public final class PaymentDrawableFactory implements Function0 {
   /**
    * Set once in the constructor and never changed. It is not validated, so negative or large
    * values are legal and map to the default branch.
    */
   public final int index;

   public PaymentDrawableFactory(int index) {
      this.index = index;
   }

   /**
    * Builds and returns a new DrawableResource per call with nothing cached. For example, calling
    * invoke() twice on an instance with index 9 gives two separate "drawable:paypal" objects.
    */
   @Override
   public final Object invoke() {
      // Cases 0 to 28 cover the explicit entries, and default covers the rest. For example, index
      // 4 yields "drawable:payment" and index 21 yields "drawable:processingPayment".
      switch (this.index) {
         case 0:
            // Id and path share the base name, here pakistan_region. Both strings must be edited
            // together, or the id will point at a different file name.
            return new DrawableResource("drawable:pakistan_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/pakistan_region.webp"));
         case 1:
            return new DrawableResource("drawable:participants_icon",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/participants_icon.webp"));
         case 2:
            return new DrawableResource("drawable:light_sm_vip_rolecard",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/light_sm_vip_rolecard.webp"));
         case 3:
            return new DrawableResource("drawable:password_changed",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/password_changed.webp"));
         case 4:
            return new DrawableResource("drawable:payment",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/payment.webp"));
         case 5:
            return new DrawableResource("drawable:paymentOptionSelect",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/paymentOptionSelect.webp"));
         case 6:
            return new DrawableResource("drawable:paymentUnsuccessful",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/paymentUnsuccessful.webp"));
         case 7:
            // Entries are grouped by index, not by name. macau_region sits among payment icons, so
            // search by id rather than assuming nearby cases are related.
            return new DrawableResource("drawable:macau_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/macau_region.webp"));
         case 8:
            return new DrawableResource("drawable:payment_info",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/payment_info.webp"));
         case 9:
            return new DrawableResource("drawable:paypal",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/paypal.webp"));
         case 10:
            // Light and dark variants are separate indices (10 and 11). Any selection between them
            // happens outside this class, by choosing the index.
            return new DrawableResource("drawable:pc_download_icon_dark",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/pc_download_icon_dark.webp"));
         case 11:
            return new DrawableResource("drawable:pc_download_icon_light",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/pc_download_icon_light.webp"));
         case 12:
            return new DrawableResource("drawable:peru_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/peru_region.webp"));
         case 13:
            return new DrawableResource("drawable:philippines_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/philippines_region.webp"));
         case 14:
            // Inserting a new drawable in the middle would shift no other case, because each index
            // is written explicitly. Renumbering an existing case would change what every caller
            // using that number gets.
            return new DrawableResource("drawable:link_email",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/link_email.webp"));
         case 15:
            return new DrawableResource("drawable:ping_latency",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ping_latency.webp"));
         case 16:
            return new DrawableResource("drawable:plan_expired",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/plan_expired.webp"));
         case 17:
            return new DrawableResource("drawable:points_icon",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/points_icon.webp"));
         case 18:
            return new DrawableResource("drawable:malaysia_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/malaysia_region.webp"));
         case 19:
            return new DrawableResource("drawable:poland_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/poland_region.webp"));
         case 20:
            return new DrawableResource("drawable:portugal_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/portugal_region.webp"));
         case 21:
            return new DrawableResource("drawable:processingPayment",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/processingPayment.webp"));
         case 22:
            return new DrawableResource("drawable:purchaseConfirmation",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/purchaseConfirmation.webp"));
         case 23:
            return new DrawableResource("drawable:raise_credit_limit",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/raise_credit_limit.webp"));
         case 24:
            return new DrawableResource("drawable:reachRetweet",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/reachRetweet.webp"));
         case 25:
            // Ids keep the file's exact spelling and case, such as reached_credit_limit_icon
            // beside camelCase names like reachRetweet, so lookups by id must match exactly.
            return new DrawableResource("drawable:reached_credit_limit_icon",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/reached_credit_limit_icon.webp"));
         case 26:
            return new DrawableResource("drawable:lithuania_region",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/lithuania_region.webp"));
         case 27:
            return new DrawableResource("drawable:reactCopy",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/reactCopy.webp"));
         case 28:
            return new DrawableResource("drawable:reactDownload",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/reactDownload.webp"));
         // Reached by index 29 and by every int outside 0 to 28. For example, -3 or 1000 return
         // "drawable:manageChatsBin", so an out-of-range index shows this image rather than
         // raising an error.
         default:
            return new DrawableResource("drawable:manageChatsBin",
                  StringBuilderHelper.resourceItemsOf("composeResources/huozhongvpn.composeapp.generated.resources/drawable/manageChatsBin.webp"));
      }
   }
}
