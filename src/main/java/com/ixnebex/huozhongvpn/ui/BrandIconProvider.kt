/*
 * Maps a DeviceBrand and a locale string to a drawable that shows that brand. Only Huawei, Oppo,
 * Vivo and OnePlus have their own artwork; every other brand, including UNKNOWN, falls back to the
 * default icon. Each brand has a Chinese and an English variant, and the English one is chosen
 * only when the locale equals "en" exactly.
 */
package com.ixnebex.huozhongvpn.ui

import com.ixnebex.huozhongvpn.DeviceBrand
import org.jetbrains.compose.resources.DrawableResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.icon_bs_default
import huozhongvpn.composeapp.generated.resources.icon_bs_default_en
import huozhongvpn.composeapp.generated.resources.icon_bs_huawei
import huozhongvpn.composeapp.generated.resources.icon_bs_huawei_en
import huozhongvpn.composeapp.generated.resources.icon_bs_oneplust
import huozhongvpn.composeapp.generated.resources.icon_bs_oneplust_en
import huozhongvpn.composeapp.generated.resources.icon_bs_oppor
import huozhongvpn.composeapp.generated.resources.icon_bs_oppor_en
import huozhongvpn.composeapp.generated.resources.icon_bs_vivor
import huozhongvpn.composeapp.generated.resources.icon_bs_vivor_en

/**
 * 品牌图标资源管理器
 */
class BrandIconProvider {
    
    /**
     * 获取品牌图标资源
     * @param brand 设备品牌
     * @param locale 当前语言，"en" 时返回英文图标
     * @return 对应的图标资源，如果没有则返回默认图标
     */
    fun getIconForBrand(brand: DeviceBrand, locale: String = "cn"): DrawableResource {
        // The when has no else branch, so the compiler requires a branch for every DeviceBrand
        // entry; adding a brand to the enum will fail to build until it is mapped here.
        return when (brand) {
            // Xiaomi has no artwork of its own and shares the default pair with Samsung, LG, Sony,
            // Motorola, Google, Honor, Realme and UNKNOWN.
            DeviceBrand.XIAOMI -> {
                // The comparison is exact and case-sensitive, so "EN" or "en-US" fall to the
                // non-English icon. For example, HUAWEI with "en-US" returns icon_bs_huawei.
                if (locale == "en"){
                    Res.drawable.icon_bs_default_en
                }else {
                    Res.drawable.icon_bs_default
                }

            }
            // Huawei, Oppo, Vivo and OnePlus are the only branches that return brand-specific
            // resources.
            DeviceBrand.HUAWEI -> {
                if (locale == "en"){
                    Res.drawable.icon_bs_huawei_en
                }else {
                    Res.drawable.icon_bs_huawei
                }

            }
            DeviceBrand.OPPO -> {
                if (locale == "en"){
                    Res.drawable.icon_bs_oppor_en
                }else {
                    Res.drawable.icon_bs_oppor
                }

            }
            DeviceBrand.SAMSUNG -> {
                if (locale == "en"){
                    Res.drawable.icon_bs_default_en
                }else {
                    Res.drawable.icon_bs_default
                }

            }

            DeviceBrand.VIVO -> {
                if (locale == "en"){
                    Res.drawable.icon_bs_vivor_en
                }else {
                    Res.drawable.icon_bs_vivor
                }
            }
            DeviceBrand.ONEPLUS -> {
                if (locale == "en"){
                    Res.drawable.icon_bs_oneplust_en
                }else {
                    Res.drawable.icon_bs_oneplust
                }
            }
            DeviceBrand.LG -> {
                if (locale == "en"){
                    Res.drawable.icon_bs_default_en
                }else {
                    Res.drawable.icon_bs_default
                }
            }
            DeviceBrand.SONY -> {
                if (locale == "en"){
                    Res.drawable.icon_bs_default_en
                }else {
                    Res.drawable.icon_bs_default
                }
            }
            DeviceBrand.MOTOROLA -> {
                if (locale == "en"){
                    Res.drawable.icon_bs_default_en
                }else {
                    Res.drawable.icon_bs_default
                }
            }
            DeviceBrand.GOOGLE -> {
                if (locale == "en"){
                    Res.drawable.icon_bs_default_en
                }else {
                    Res.drawable.icon_bs_default
                }
            }
            DeviceBrand.HONOR -> {
                if (locale == "en"){
                    Res.drawable.icon_bs_default_en
                }else {
                    Res.drawable.icon_bs_default
                }
            }
            DeviceBrand.REALME -> {
                if (locale == "en"){
                    Res.drawable.icon_bs_default_en
                }else {
                    Res.drawable.icon_bs_default
                }
            }
            // 可以继续添加其他品牌的图标映射
            DeviceBrand.UNKNOWN -> {
                // An unrecognised device still gets a valid icon, so callers never receive null.
                if (locale == "en"){
                    Res.drawable.icon_bs_default_en
                }else {
                    Res.drawable.icon_bs_default
                }
            }
        }
    }

}
