/*
 * Supplies a composable lambda that draws the back arrow, tinted with the theme's onBackground
 * color and labelled "Back" for accessibility services.
 */
package com.cyrora.labs.ui.cast

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

// Back navigation icon of the cast details screen
internal object CastDetailsBackIcon {
  /**
   * The auto-mirrored arrow flips to point the other way in right-to-left layouts.
   */
  val content: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = "Back",
      tint = MaterialTheme.colorScheme.onBackground,
    )
  }
}
