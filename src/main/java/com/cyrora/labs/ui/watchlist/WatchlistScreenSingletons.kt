/*
 * Supplies three fixed composable lambdas for the watchlist screen: a bold title, a back arrow and
 * a small white delete icon. Each is held as a value on one object and can be passed wherever a
 * slot takes content.
 */
package com.cyrora.labs.ui.watchlist

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object WatchlistScreenSingletons {
  /**
   * Colors are read from MaterialTheme when the lambda runs, so the title follows the active
   * theme.
   */
  internal val titleText: @Composable () -> Unit = {
      Text(
        text = "My Watchlist",
        color = MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.Bold
      )
  }

  internal val backIcon: @Composable () -> Unit = {
      Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        tint = MaterialTheme.colorScheme.onBackground
      )
  }

  /**
   * Padding is applied before size, so the 16 dp icon sits inside a 26 dp box.
   */
  internal val removeIcon: @Composable () -> Unit = {
      Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = "Remove",
        modifier = Modifier.padding(5.dp).size(16.dp),
        tint = Color.White
      )
  }
}
