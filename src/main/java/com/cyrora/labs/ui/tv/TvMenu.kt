/*
 * Defines the fixed set of TV menu entries as singleton objects of a sealed class, each pairing
 * the label shown to the user with its icon, so a when over TvMenu can cover every entry without
 * an else branch.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Tv
import androidx.compose.ui.graphics.vector.ImageVector

sealed class TvMenu(val title: String, val icon: ImageVector) {
    object Home : TvMenu("Home", Icons.Default.Home)
    object Movies : TvMenu("Movies", Icons.Default.PlayArrow)
    object Series : TvMenu("Series", Icons.Default.Movie)
    object LiveTv : TvMenu("Live TV", Icons.Default.Tv)
    object Watchlist : TvMenu("Watchlist", Icons.Default.Favorite)
    object Search : TvMenu("Search", Icons.Default.Search)
    /**
     * The auto-mirrored exit icon flips horizontally in right-to-left layouts.
     */
    object Logout : TvMenu("Log Out", Icons.AutoMirrored.Filled.ExitToApp)
}
