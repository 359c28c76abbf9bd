/*
 * Picks the drawable shown as a device brand's icon from the generated Compose resources in
 * Res.drawable. The class holds no state, so every instance gives the same answer for the same
 * brand.
 */
package com.ixnebex.huozhongvpn

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.icon_bs_default
import huozhongvpn.composeapp.generated.resources.icon_bs_oppor
import org.jetbrains.compose.resources.DrawableResource

class BrandIconProvider {
    fun getIconForBrand(brand: DeviceBrand): DrawableResource{
        // The when is the return value, so it must cover every DeviceBrand case, and adding a case
        // without a branch here stops compilation.
        return when(brand){
            DeviceBrand.SAMSUNG -> Res.drawable.icon_bs_default
            DeviceBrand.HUAWEI -> Res.drawable.icon_bs_default
            DeviceBrand.XIAOMI -> Res.drawable.icon_bs_default
            // OPPO alone has its own icon, icon_bs_oppor; every other brand, UNKNOWN included, gets
            // the default.
            DeviceBrand.OPPO -> Res.drawable.icon_bs_oppor
            DeviceBrand.VIVO -> Res.drawable.icon_bs_default
            DeviceBrand.ONEPLUS -> Res.drawable.icon_bs_default
            DeviceBrand.LG -> Res.drawable.icon_bs_default
            DeviceBrand.SONY -> Res.drawable.icon_bs_default
            DeviceBrand.MOTOROLA -> Res.drawable.icon_bs_default
            DeviceBrand.GOOGLE -> Res.drawable.icon_bs_default
            DeviceBrand.HONOR -> Res.drawable.icon_bs_default
            DeviceBrand.REALME -> Res.drawable.icon_bs_default
            DeviceBrand.UNKNOWN -> Res.drawable.icon_bs_default
        }
    }
}
