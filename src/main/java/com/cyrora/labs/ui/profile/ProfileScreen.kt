/*
 * Draws the account hub. A spinner shows until the view model has user data. After that, a
 * pull-to-refresh box shows content built by ProfileScreenBoxContent, which receives every
 * navigation callback, the context and the links-sheet flag. Two overlays sit outside the
 * Scaffold: the Smart TV dialog, shown while viewModel.showTvDialog is true, and a bottom sheet of
 * fixed external pages opened with an ACTION_VIEW intent. Messages from TV linking reach the user
 * through a snackbar launched whenever linkTvMessage changes. ProfileHeader, ProfileMenuItem and
 * SubscriptionStatusCard are standalone pieces, and the card works out active or expired by
 * comparing epoch seconds with the clock.
 */
package com.cyrora.labs.ui.profile

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.cyrora.labs.util.DateUtils

/** The links of the "Important Links" sheet: the same pages Settings opens. */
private val IMPORTANT_LINKS = listOf(
    "About Us" to "https://videoportal.example/about",
    "Privacy Policy" to "https://videoportal.example/privacy",
    "User Agreement & Terms" to "https://videoportal.example/terms"
)

/**
 * Every navigation is a callback, so this screen never navigates by itself. onLogout is passed on
 * untouched.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    onNavigateToSubscription: () -> Unit,
    onNavigateToLinkedDevices: () -> Unit,
    onNavigateToDownloads: () -> Unit,
    onNavigateToWatchlist: () -> Unit,
    onNavigateToWatchHistory: () -> Unit,
    onNavigateToSupport: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToEditProfile: () -> Unit,
    onLogout: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // Captured during composition so the sheet's click handler can call startActivity later.
    val context = LocalContext.current
    val userData = viewModel.userData
    // Kept as the MutableState object rather than a delegated var, so ProfileScreenBoxContent
    // shares the same flag that the sheet below reads and clears.
    val showImportantLinksBottomSheet = remember { mutableStateOf(false) }
    // Remembered so the host and its queued snackbar survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the message text. A new non-null value restarts the effect, and a null value shows
    // nothing. An identical message right after the last one does not restart it. showSnackbar
    // suspends until the snackbar is dismissed, and a key change cancels that wait, which also
    // dismisses the snackbar.
    LaunchedEffect(viewModel.linkTvMessage) {
        viewModel.linkTvMessage?.let { snackbarHostState.showSnackbar(it) }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        if (userData == null) {
            // There is no error branch, so the spinner stays until userData becomes non-null.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color.Red)
            }
        } else {
            // The refresh indicator shows for as long as viewModel.isRefreshing is true, and a
            // pull calls refreshProfile.
            PullToRefreshBox(
                isRefreshing = viewModel.isRefreshing,
                onRefresh = { viewModel.refreshProfile() },
                modifier = Modifier.fillMaxSize().padding(padding)
            ) {
                // Builds the content object with all callbacks, then invokes it with the
                // PullToRefreshBox's BoxScope so the content can use box alignment.
                ProfileScreenBoxContent(
                    userData, onNavigateToSubscription, viewModel, onNavigateToLinkedDevices,
                    onNavigateToDownloads, onNavigateToWatchlist, onNavigateToWatchHistory, onNavigateToSupport,
                    context, onNavigateToSettings, onNavigateToEditProfile, onLogout, showImportantLinksBottomSheet
                )(this)
            }
        }
    }

    // Placed after the Scaffold so the dialog overlays the whole screen. Both of the dialog's
    // exits clear showTvDialog.
    if (viewModel.showTvDialog) {
        LinkTvDialog(viewModel)
    }

    if (showImportantLinksBottomSheet.value) {
        // Swiping the sheet away or tapping outside it clears the flag, which removes the sheet
        // from composition.
        ModalBottomSheet(onDismissRequest = { showImportantLinksBottomSheet.value = false }) {
            Column(Modifier.padding(16.dp)) {
                Text("Important Links", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                // Each entry is a title to URL pair, destructured for the row text and the intent.
                IMPORTANT_LINKS.forEach { (title, url) ->
                    Text(
                        title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The flag is cleared before launching, so the sheet is already
                                // gone when the user comes back.
                                showImportantLinksBottomSheet.value = false
                                // NEW_TASK lets startActivity work even when the context is not an
                                // Activity. Any exception is swallowed, so a tap with no handler
                                // just closes the sheet.
                                try {
                                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                                } catch (e: Exception) {
                                    // No app can open the link
                                }
                            }
                            .padding(vertical = 12.dp),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
                // Bottom space keeps the last link clear of the sheet's lower edge.
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Link a Smart TV: enter the code the TV shows (link_tv_code), or get a code to type on the TV
 * (generate_tv_code).
 */
@Composable
private fun LinkTvDialog(viewModel: ProfileViewModel) {
    // Local to the dialog, so it is empty again each time the dialog opens.
    var code by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = { viewModel.showTvDialog = false },
        title = { Text("Link to Smart TV") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Enter the code shown on your TV.", fontSize = 13.sp)
                // The text is trimmed only when Link TV is pressed, so stray spaces stay visible
                // here but are not sent.
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    label = { Text("TV Code") },
                    singleLine = true
                )
                // Covers the other direction: when tvCode is non-null, the user types that code on
                // the TV instead.
                viewModel.tvCode?.let {
                    Text("Or enter this code on your TV: $it", fontWeight = FontWeight.Bold)
                }
                TextButton(onClick = { viewModel.generateTvCode() }) { Text("Get a code for your TV") }
                // This is the same error field that EditProfileScreen shows.
                viewModel.error?.let { Text(it, color = Color.Red, fontSize = 13.sp) }
                // isCodeLoading also disables the Link TV button, so no second submit can start
                // while this spinner shows.
                if (viewModel.isCodeLoading) CircularProgressIndicator(Modifier.size(24.dp), color = Color.Red)
            }
        },
        confirmButton = {
            TextButton(
                onClick = { viewModel.submitTvCode(code.trim()) {} },
                enabled = !viewModel.isCodeLoading
            ) { Text("Link TV") }
        },
        dismissButton = {
            TextButton(onClick = { viewModel.showTvDialog = false }) { Text("Cancel") }
        }
    )
}

@Composable
fun ProfileHeader(name: String, email: String, image: String?) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Clipping comes before the background, so the background is drawn as a circle. Swapping
        // the two would paint a square behind the round clip.
        Box(
            Modifier.size(96.dp).clip(CircleShape).background(MaterialTheme.colorScheme.surfaceVariant),
            contentAlignment = Alignment.Center
        ) {
            // The Person icon is always drawn first. An image loads on top of it only for a
            // non-blank value, so while the image loads or if it fails, the icon shows through.
            Icon(Icons.Default.Person, null, Modifier.size(56.dp), tint = Color.Gray)
            // Null, empty and whitespace-only values all skip the network image.
            if (!image.isNullOrBlank()) {
                AsyncImage(
                    model = image,
                    contentDescription = name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        Text(name, color = MaterialTheme.colorScheme.onBackground, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(email, color = Color.Gray, fontSize = 14.sp)
    }
}

@Composable
fun ProfileMenuItem(
    icon: ImageVector,
    title: String,
    tint: Color = MaterialTheme.colorScheme.onBackground,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the touch area includes the vertical padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // tint colours the leading icon and the title, but the trailing arrow stays gray.
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(16.dp))
        // The weighted title pushes the arrow to the far end of the row.
        Text(title, color = tint, fontSize = 16.sp, modifier = Modifier.weight(1f))
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color.Gray)
    }
}

/** expDate is in epoch seconds; 0 means no subscription. */
@Composable
fun SubscriptionStatusCard(planName: String, expDate: Long, onManageClick: () -> Unit) {
    // System time is converted from milliseconds to seconds to match expDate. With expDate 500 and
    // a clock at 1,000,000 ms (1,000 s), the card is inactive and reads Expired.
    val isActive = expDate > System.currentTimeMillis() / 1000
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(planName, color = MaterialTheme.colorScheme.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(
                    when {
                        // Checked before isActive, so 0 or any negative value reads "No active
                        // subscription" rather than a date. Because isActive is false there too,
                        // the text stays gray.
                        expDate <= 0 -> "No active subscription"
                        // The seconds value reaches formatDisplayDate as its decimal string.
                        isActive -> "Expires on ${DateUtils.formatDisplayDate(expDate.toString())}"
                        else -> "Expired on ${DateUtils.formatDisplayDate(expDate.toString())}"
                    },
                    color = if (isActive) Color(0xFF06D6A0) else Color.Gray,
                    fontSize = 13.sp
                )
            }
            // The button only forwards the tap; what Manage opens is decided by onManageClick.
            Button(
                onClick = onManageClick,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE50914))
            ) { Text("Manage", color = Color.White) }
        }
    }
}
