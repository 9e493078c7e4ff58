/*
 * Chooses a Material 3 color scheme and wraps the given content in MaterialTheme with the shared
 * Typography. Wallpaper-based dynamic colors are used only when dynamicColor is requested and the
 * device runs Android 12 (API 31) or later. Otherwise it uses the fixed dark or light palette
 * built around RedPrimary. After each successful composition, a side effect sets the status-bar
 * and navigation-bar icon contrast to match darkTheme. The defaults give the dark, non-dynamic
 * palette.
 */
package com.cyrora.labs.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorScheme = darkColorScheme(
    primary = RedPrimary, // CyroRa Brand Red
    onPrimary = Color.White,
    secondary = PurpleGrey80,
    onSecondary = Color.White,
    tertiary = Pink80,
    onTertiary = Color.White,
    background = Color(0xFF0F0F0F),
    onBackground = Color.White,
    surface = Color(0xFF181818),
    onSurface = Color.White,
    surfaceVariant = Color(0xFF242424),
    onSurfaceVariant = Color(0xFFCCCCCC),
    outline = Color(0xFF383838)
)

private val LightColorScheme = lightColorScheme(
    primary = RedPrimary, // CyroRa Brand Red
    onPrimary = Color.White,
    secondary = PurpleGrey40,
    onSecondary = Color.White,
    tertiary = Pink40,
    onTertiary = Color.White,
    background = Color.White,
    onBackground = Color.Black,
    surface = Color.White,
    onSurface = Color.Black,
    surfaceVariant = Color(0xFFF5F5F5),
    onSurfaceVariant = Color(0xFF666666),
    outline = Color(0xFFEEEEEE)
)

@Composable
fun ZfliXUGTheme(
    darkTheme: Boolean = true,
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Branch order matters. A dynamicColor request on an older API falls through to the fixed
        // palettes, so dynamicColor=true and darkTheme=true on API 30 still yields
        // DarkColorScheme.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    val view = LocalView.current
    // Previews run in edit mode without a real hosting window, so the bar styling is skipped
    // there.
    if (!view.isInEditMode) {
        SideEffect {
            // The view's context must itself be an Activity. The cast throws if it is anything
            // else.
            val window = (view.context as Activity).window
            val windowInsetsController = WindowCompat.getInsetsController(window, view)
            
            // Там, где светлая тема, делаем иконки тёмными; там, где тёмная — светлыми
            windowInsetsController.isAppearanceLightStatusBars = !darkTheme
            windowInsetsController.isAppearanceLightNavigationBars = !darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
