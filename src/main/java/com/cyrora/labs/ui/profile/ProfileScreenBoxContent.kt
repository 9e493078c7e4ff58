/*
 * Renders the profile screen's scrolling body as a callable object: the class stores the user
 * data, the view model, a context and one callback per destination, and invoke draws them. The
 * list stacks a header, a subscription status row, a row group built from the view model, and a
 * General section of menu rows. Most rows call their navigation callback. Important Links sets a
 * shared flag, Rate App opens the store listing, and Logout goes through the view model. A
 * half-transparent spinner overlay is drawn only while a load runs that is not a refresh.
 */
package com.cyrora.labs.ui.profile

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrora.labs.data.remote.models.UserData
import com.cyrora.labs.util.RatingManager

/**
 * All dependencies are fixed at construction, so a new instance is needed whenever any of them
 * changes.
 */
internal class ProfileScreenBoxContent(
    private val userData: UserData,
    private val onNavigateToSubscription: () -> Unit,
    private val viewModel: ProfileViewModel,
    private val onNavigateToLinkedDevices: () -> Unit,
    private val onNavigateToDownloads: () -> Unit,
    private val onNavigateToWatchlist: () -> Unit,
    private val onNavigateToWatchHistory: () -> Unit,
    private val onNavigateToSupport: () -> Unit,
    private val context: Context,
    private val onNavigateToSettings: () -> Unit,
    private val onNavigateToEditProfile: () -> Unit,
    private val onLogout: () -> Unit,
    private val showImportantLinksBottomSheet: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(pullToRefreshBox: BoxScope) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp)
            ) {
                // Each helper is built from its inputs and then invoked with the lazy item scope
                // as its receiver.
                item { ProfileHeaderItem(userData)(this) }
                item { SubscriptionStatusItem(userData, onNavigateToSubscription)(this) }
                // This group is built from the view model, not from userData, so its contents
                // follow the view model's state.
                item { ProfileMenuItems(viewModel, onNavigateToLinkedDevices)(this) }
                // The heading and every General row share one lazy item, so they are laid out and
                // scrolled as a single block rather than as separate list entries.
                item {
                    Text("General", modifier = Modifier.padding(vertical = 8.dp), color = MaterialTheme.colorScheme.onBackground, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    ProfileMenuItem(Icons.Default.Download, "Downloads") { onNavigateToDownloads() }
                    ProfileMenuItem(Icons.Default.Favorite, "Watchlist") { onNavigateToWatchlist() }
                    ProfileMenuItem(Icons.Default.History, "Watch History") { onNavigateToWatchHistory() }
                    ProfileMenuItem(Icons.AutoMirrored.Filled.Help, "Help & Support") { onNavigateToSupport() }
                    // Only sets the caller-owned flag to true; nothing in this class sets it back
                    // to false.
                    ProfileMenuItem(Icons.Default.Link, "Important Links") { showImportantLinksBottomSheet.value = true }

                    ProfileMenuItem(Icons.Default.Star, "Rate App") {
                        // Needs the stored Context because the store listing is opened outside
                        // Compose.
                        RatingManager.openPlayStoreListing(context)
                    }

                    ProfileMenuItem(Icons.Default.Settings, "Settings") { onNavigateToSettings() }
                    ProfileMenuItem(Icons.Default.Person, "Edit Profile") { onNavigateToEditProfile() }
                    // The view model receives onLogout and decides when to call it, so navigation
                    // away waits on its logout work.
                    ProfileMenuItem(Icons.AutoMirrored.Filled.ExitToApp, "Logout", Color.Red) { viewModel.logout(onLogout) }
                    // Leaves 32dp of space below the last row, in addition to the list's 16dp
                    // content padding.
                    Spacer(Modifier.height(32.dp))
                }
            }
        // Dimmed overlay with a spinner during the initial load, not during pull-to-refresh
        if (viewModel.isLoading && !viewModel.isRefreshing) {
            // Emitted after the list, so in a stacking parent it draws on top of it. The
            // background colour at alpha 0.5 dims the list while keeping it visible.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center
            ) { CircularProgressIndicator(color = Color.Red) }
        }
    }
}
