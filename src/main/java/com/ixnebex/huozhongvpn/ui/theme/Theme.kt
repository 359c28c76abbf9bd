/*
 * Sets up the app theme. It chooses a color scheme, reads the language from the LocaleManager held
 * by Koin and collects it as state. It then supplies the Roboto family, the language and
 * locale-dependent typography to MaterialTheme. Because the locale is collected as state, a
 * setLocale call recomposes the theme with the new typography and LocalLanguage.
 */
package com.ixnebex.huozhongvpn.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.ixnebex.huozhongvpn.getDynamicColorScheme
import org.koin.compose.currentKoinScope

/**
 * Static dark palette, used when dynamic color is off or getDynamicColorScheme returns null.
 */
internal val DarkColorScheme = darkColorScheme(
    background = Color(0xFF24201B),
    onBackground = Color.White,
    onSurface = Color(0xFFDBD6CE),
    surfaceVariant = Color(0xFFDBD6CE),
)

internal val LightColorScheme = lightColorScheme(
    background = Color(0xFFF5F5F5),
    onBackground = Color(0xFF291C0A),
    onSurface = Color(0xFF291C0A),
    surfaceVariant = Color(0xFF291C0A),
)

/** The locale code ("cn", "en") the theme collects from [LocaleManager], for texts read inside composition. */
val LocalLanguage = staticCompositionLocalOf { "cn" }

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit,
) {
    // AppTheme adds nothing of its own; it passes its flags straight to VPNTheme.
    VPNTheme(darkTheme, dynamicColor) { content() }
}

@Composable
fun VPNTheme(
    check: Boolean = isSystemInDarkTheme(),
    dynamic: Boolean = true,
    content: @Composable () -> Unit,
) {
    val dark = check
    val colorScheme = when {
        // Dynamic color takes priority; if it yields null, the static scheme of the same darkness
        // is used.
        dynamic -> getDynamicColorScheme(dark) ?: if (dark) DarkColorScheme else LightColorScheme
        dark -> DarkColorScheme
        else -> LightColorScheme
    }
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so the lookup runs once per scope rather than on every
    // recomposition.
    val localeManager = remember(scope) { scope.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()
    val robotoFamily = rememberRobotoFamily()
    val typography = appTypography(currentLocale)
    // LocalLanguage is a static composition local, so a locale change recomposes everything inside
    // this provider.
    CompositionLocalProvider(LocalRobotoFamily provides robotoFamily, LocalLanguage provides currentLocale) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = typography,
            content = content,
        )
    }
}
