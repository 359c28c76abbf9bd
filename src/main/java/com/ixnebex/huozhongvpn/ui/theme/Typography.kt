/*
 * Builds the app's Material 3 Typography from a locale code. appTypography asks getFontForLocale
 * for one FontFamily and applies it to nine text styles. An "en" code gets the bundled Roboto
 * faces loaded from compose resources, and any other code gets rememberChineseFontFamily. Every
 * function here is @Composable, so each must be called during composition. The String extensions
 * give the same font choice as a call or a property on the locale code, and a separate object
 * holds font-less styles for the update dialog.
 */
package com.ixnebex.huozhongvpn.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.Font

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.roboto_bold
import huozhongvpn.composeapp.generated.resources.roboto_italic
import huozhongvpn.composeapp.generated.resources.roboto_medium
import huozhongvpn.composeapp.generated.resources.roboto_regular

/**
 * Reading this without an enclosing provider throws IllegalStateException, because the default
 * factory calls error.
 */
val LocalRobotoFamily = staticCompositionLocalOf<FontFamily> { error("No FontFamily provided") }

@Composable
fun appTypography(locale: String): Typography {
    val fontFamily: FontFamily =
        getFontForLocale(locale)
    val bodyLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily
    )

    val bodyMedium = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily
    )

    val bodySmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily
    )

    val labelLarge = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily
    )

    val labelMedium = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily
    )

    // 标签文本（最小）
    val labelSmall = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily
    )

    val titleLarge = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily
    )

    val titleMedium = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily
    )

    val titleSmall = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily
    )

    // Styles not passed here, such as the display and headline ones, keep the Material 3 defaults
    // and so do not use this font family.
    return Typography(
        titleLarge = titleLarge,
        titleMedium = titleMedium,
        titleSmall = titleSmall,
        bodyLarge = bodyLarge,
        bodyMedium = bodyMedium,
        bodySmall = bodySmall,
        labelLarge = labelLarge,
        labelMedium = labelMedium,
        labelSmall = labelSmall
    )
}


@Composable
fun getFontForLocale(locale: String): FontFamily {
    // Only a bare "en" matches, in any letter case: "EN" picks Roboto, but "en-US" or "zh" go to
    // the else branch.
    return if (locale.equals("en", ignoreCase = true)) {
        rememberRobotoFamily()
    } else {
        rememberChineseFontFamily()
    }
}

@Composable
fun rememberRobotoFamily(): FontFamily {

    // Supplies the Normal, Medium and Bold weights that appTypography uses, plus one Normal italic
    // face.
    return FontFamily(
        Font(Res.font.roboto_regular, FontWeight.Normal, FontStyle.Normal),
        Font(Res.font.roboto_italic, FontWeight.Normal, FontStyle.Italic),
        Font(Res.font.roboto_medium, FontWeight.Medium, FontStyle.Normal),
        Font(Res.font.roboto_bold, FontWeight.Bold, FontStyle.Normal),

    )
}

/** [getFontForLocale] of this locale code, called on it: `currentLocale.getFontForLocale()`. */
@JvmName("getFontForLocaleOf")
@Composable
fun String.getFontForLocale(): FontFamily = getFontForLocale(this)

/** [getFontForLocale] of this locale code, read as a property: `currentLocale.fontForLocale`. */
val String.fontForLocale: FontFamily
    @JvmName("fontForLocaleOf") @Composable get() = getFontForLocale(this)

/** Text styles of the update dialog; callers take the size and weight and add their own font. */
object TypographyWithFontFamilyFromLocal {
    val ForceUpdateButtonTsxStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    val ForceUpdateDescTsxStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)
}
