package com.ixnebex.huozhongvpn

import org.jetbrains.compose.resources.DrawableResource
import huozhongvpn.composeapp.generated.resources.DefaultIcons
import huozhongvpn.composeapp.generated.resources.AppState

class BrandIconProvider {
    fun getIconForBrand(brand: DeviceBrand): DrawableResource{
        // Every brand is listed with no else branch, so a new DeviceBrand value must be mapped
        // here before this compiles.
        return when(brand){
            DeviceBrand.SAMSUNG -> DefaultIcons.defaultIcon()
            DeviceBrand.HUAWEI -> DefaultIcons.defaultIcon()
            DeviceBrand.XIAOMI -> DefaultIcons.defaultIcon()
            // OPPO alone takes its icon from AppState; every other brand, UNKNOWN included, gets
            // the default.
            DeviceBrand.OPPO -> AppState.lazyOppoIcon.value
            DeviceBrand.VIVO -> DefaultIcons.defaultIcon()
            DeviceBrand.ONEPLUS -> DefaultIcons.defaultIcon()
            DeviceBrand.LG -> DefaultIcons.defaultIcon()
            DeviceBrand.SONY -> DefaultIcons.defaultIcon()
            DeviceBrand.MOTOROLA -> DefaultIcons.defaultIcon()
            DeviceBrand.GOOGLE -> DefaultIcons.defaultIcon()
            DeviceBrand.HONOR -> DefaultIcons.defaultIcon()
            DeviceBrand.REALME -> DefaultIcons.defaultIcon()
            DeviceBrand.UNKNOWN -> DefaultIcons.defaultIcon()
        }
    }
}
