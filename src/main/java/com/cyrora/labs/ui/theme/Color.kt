package com.cyrora.labs.ui.theme

import androidx.compose.ui.graphics.Color

// CyroRa Brand Colors
// Red Primary: #E50914
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

/**
 * Used as primary in both color schemes, so the brand red stays the same in light and dark modes.
 */
val RedPrimary = Color(0xFFE50914) // CyroRa Brand Red
