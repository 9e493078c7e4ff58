/*
 * Renders the settings screen from preferences that the view model's session manager exposes as
 * flows, collected into Compose state so each row shows the current value. Rows only call
 * view-model toggle or set methods, and a changed value shows up once the flow emits again. The
 * clickable rows that need a choice or a confirmation just raise a local flag, and the matching
 * AlertDialog does the write. Snackbar text, the update prompt and the loading overlay come from
 * view-model properties, and storage info is requested once when the screen enters composition.
 * SettingsSectionHeader, SettingsToggleItem and SettingsClickableItem give every row the same
 * layout.
 */
package com.cyrora.labs.ui.profile

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.HighQuality
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.PrivacyTip
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.ui.platform.LocalContext
import com.cyrora.labs.util.RatingManager
import kotlinx.coroutines.launch
import com.cyrora.labs.ui.theme.RedPrimary

/**
 * onNavigateToWebView takes the address first and the screen title second, as the About & Support
 * rows call it. The view model defaults to a Hilt-provided instance scoped to the current
 * navigation destination.
 */
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onNavigateToWebView: (String, String) -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val sessionManager = viewModel.sessionManager
    // Each initial value is used only until that flow's first emission, so the first frame can
    // show these defaults instead of the stored setting.
    val notificationsEnabled by sessionManager.notificationsEnabled.collectAsState(initial = true)
    val familyModeEnabled by sessionManager.familyModeEnabled.collectAsState(initial = false)
    val downloadInBackground by sessionManager.downloadInBackground.collectAsState(initial = true)
    val autoMiniplayer by sessionManager.autoMiniplayer.collectAsState(initial = true)
    val language by sessionManager.appLanguage.collectAsState(initial = "English")
    // collectAsState without an initial value is only available on a StateFlow, so darkMode
    // already has a value on the first frame.
    val darkMode by viewModel.darkMode.collectAsState()

    // The location dialog writes exactly two keys, "internal" and "gallery", and every check on
    // this value below is a plain string comparison against them.
    val downloadLocation by sessionManager.downloadStoragePref.collectAsState(initial = "internal")
    val downloadQuality by sessionManager.downloadQuality.collectAsState(initial = "high")
    val wifiOnlyDownloads by sessionManager.wifiOnlyDownloads.collectAsState(initial = false)
    val autoplayNextEpisode by sessionManager.autoplayNextEpisode.collectAsState(initial = true)
    // Read as a plain property rather than collected, so the storage card appears only on a
    // recomposition where this is non-null.
    val storageInfo = viewModel.storageInfo

    val context = LocalContext.current
    // The scope is tied to this composition, so coroutines launched from it are cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    // Remembered so the same host survives recomposition and a snackbar on screen is not lost when
    // any other state changes.
    val snackbarHostState = remember { SnackbarHostState() }

    // These flags use remember rather than rememberSaveable, so an open dialog closes if the
    // activity is recreated, for example on rotation.
    var showLocationDialog by remember { mutableStateOf(false) }
    var showQualityDialog by remember { mutableStateOf(false) }
    var showThemeDialog by remember { mutableStateOf(false) }
    var showClearCacheDialog by remember { mutableStateOf(false) }
    var showClearDownloadsDialog by remember { mutableStateOf(false) }

    // A Unit key makes this run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadStorageInfo()
    }

    // Keyed on the message, this re-runs whenever it changes to a different value, and a null
    // message does nothing. Setting the same string again without a change in between does not
    // trigger it.
    LaunchedEffect(viewModel.message) {
        viewModel.message?.let { msg ->
            scope.launch {
                showSettingsMessage(snackbarHostState, msg, viewModel)
            }
        }
    }

    // The Scaffold padding is applied before verticalScroll so scrolled content starts below the
    // top bar. The dialogs and overlay are emitted after the Column inside the same content
    // lambda, so the overlay draws on top of the list.
    Scaffold(
        topBar = {
            Surface(color = MaterialTheme.colorScheme.surface, shadowElevation = 0.dp) {
                SettingsScreenTopBar(onBack)
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            // --- 1. Downloads & Storage ---
            SettingsSectionHeader("Downloads & Storage")
            
            // A value other than "gallery" shows the CyroRa TV label, including the "internal"
            // initial value.
            SettingsClickableItem(
                title = "Download Location",
                value = if (downloadLocation == "gallery") "Gallery" else "CyroRa TV",
                subtitle = if (downloadLocation == "gallery") "Save to phone Gallery/Downloads" else "Save in App",
                icon = Icons.Outlined.Folder,
                onClick = { showLocationDialog = true }
            )
            
            // Any key other than the three known ones falls back to the High label. For example, a
            // stored "ultra" reads "High (1080p)" here, while no radio button in the quality
            // dialog is selected.
            SettingsClickableItem(
                title = "Download Quality",
                value = when (downloadQuality) {
                    "high" -> "High (1080p)"
                    "medium" -> "Medium (720p)"
                    "low" -> "Data Saver (480p)"
                    else -> "High (1080p)"
                },
                icon = Icons.Outlined.HighQuality,
                onClick = { showQualityDialog = true }
            )
            
            // The Boolean the Switch passes in is ignored and a toggle is called instead, so the
            // new position depends on the view model flipping the stored value. The switch moves
            // only after the flow re-emits.
            SettingsToggleItem(
                title = "Download over Wi-Fi only",
                subtitle = "Prevent downloading over cellular data",
                checked = wifiOnlyDownloads,
                onCheckedChange = { viewModel.toggleWifiOnlyDownloads() }
            )
            
            // Same toggle pattern: the Switch position follows downloadInBackground, not the value
            // passed to the callback.
            SettingsToggleItem(
                title = "Download in background",
                subtitle = "Keep downloads running when the app is minimized",
                checked = downloadInBackground,
                onCheckedChange = { viewModel.toggleDownloadInBackground() }
            )
            
            Spacer(Modifier.height(8.dp))

            // Storage info card
            storageInfo?.let { info ->
                Card(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                ) {
                    // Both callbacks only open a confirmation dialog. Clearing happens in those
                    // dialogs' confirm buttons, so a single tap here never deletes anything.
                    StorageInfoCard(
                        info = info,
                        onClearCache = { showClearCacheDialog = true },
                        onClearDownloads = { showClearDownloadsDialog = true }
                    )
                }
            }

            Spacer(Modifier.height(16.dp))

            // --- 2. Playback Preferences ---
            SettingsSectionHeader("Playback Preferences")
            
            // Bound to autoplayNextEpisode and flipped through the view model, like the other
            // toggles.
            SettingsToggleItem(
                title = "Autoplay Next Episode",
                subtitle = "Automatically play the next episode when watching TV shows",
                checked = autoplayNextEpisode,
                onCheckedChange = { viewModel.toggleAutoplayNextEpisode() }
            )
            
            // Driven by the autoMiniplayer preference, with the same ignore-the-argument toggle
            // pattern.
            SettingsToggleItem(
                title = "Auto activate Miniplayer",
                subtitle = "Automatically enable Picture-in-Picture when navigating away from video",
                checked = autoMiniplayer,
                onCheckedChange = { viewModel.toggleAutoMiniplayer() }
            )
            
            Spacer(Modifier.height(16.dp))

            // --- 3. App Preferences ---
            SettingsSectionHeader("App Preferences")
            // The label comes from a single Boolean, so only two states exist, and the theme
            // dialog writes true or false through setDarkMode.
            SettingsClickableItem(
                title = "App Theme",
                value = if (darkMode) "Dark" else "Light",
                icon = Icons.Outlined.DarkMode,
                onClick = { showThemeDialog = true }
            )
            // The notifications preference starts as on until the flow emits.
            SettingsToggleItem(
                title = "Notifications",
                subtitle = "Receive notifications about new releases and downloads",
                checked = notificationsEnabled,
                onCheckedChange = { viewModel.toggleNotifications() }
            )
            // Shows the stored language string as it is, with "English" until the flow emits.
            SettingsClickableItem(
                title = "Language",
                value = language,
                icon = Icons.Outlined.Language,
                onClick = { }
            )
            // Reflects familyModeEnabled, which starts as off until the first emission.
            SettingsToggleItem(
                title = "Family Mode",
                subtitle = "Helps filter mature video content for family viewing",
                checked = familyModeEnabled,
                onCheckedChange = { viewModel.toggleFamilyMode() }
            )

            Spacer(Modifier.height(16.dp))

            // --- 4. About & Support ---
            SettingsSectionHeader("About & Support")
            // The Compose context is unwrapped to an Activity because requestInAppReview takes
            // one. If no Activity is in the wrapper chain, the store listing is opened from the
            // plain context instead.
            SettingsClickableItem(
                title = "Rate CyroRa TV",
                subtitle = "Love CyroRa? Leave us a rating on Google Play",
                icon = Icons.Outlined.Star,
                onClick = {
                    val activity = context.findActivity()
                    if (activity != null) {
                        // The trailing lambda sets viewModel.message whenever RatingManager
                        // invokes it, and the message effect above then turns that into a
                        // snackbar.
                        RatingManager.requestInAppReview(activity, sessionManager) {
                            viewModel.message = "Thank you for supporting CyroRa TV!"
                        }
                    } else {
                        RatingManager.openPlayStoreListing(context)
                    }
                }
            )
            // The update dialog further down is driven by viewModel.updateAvailable, updateUrl and
            // isForceUpdate.
            SettingsClickableItem(
                title = "Check for Updates",
                value = "Check",
                icon = Icons.Outlined.SystemUpdate,
                onClick = { viewModel.checkUpdate() }
            )
            // The address and title are passed straight to the navigation callback. The title
            // given for the terms row differs from the row's own text.
            SettingsClickableItem(
                title = "About Us",
                icon = Icons.Outlined.Info,
                onClick = { onNavigateToWebView("https://videoportal.example/about", "About Us") }
            )
            SettingsClickableItem(
                title = "Privacy Policy",
                icon = Icons.Outlined.PrivacyTip,
                onClick = { onNavigateToWebView("https://videoportal.example/privacy", "Privacy Policy") }
            )
            SettingsClickableItem(
                title = "User Agreement & Terms",
                icon = Icons.Outlined.Description,
                onClick = { onNavigateToWebView("https://videoportal.example/terms", "User Agreement") }
            )

            Spacer(Modifier.height(32.dp))
        }

        // --- MODAL DIALOGS ---
        if (showLocationDialog) {
            // Both the row and its RadioButton run the same action, because the RadioButton
            // handles its own clicks. Choosing an option saves it and closes the dialog at once,
            // while Close only dismisses.
            AlertDialog(
                onDismissRequest = { showLocationDialog = false },
                title = { Text("Download Location") },
                text = {
                    Column {
                        Text(
                            text = "Choose where downloaded files should be saved.",
                            fontSize = 12.sp,
                            color = Color.Gray,
                            modifier = Modifier.padding(bottom = 12.dp)
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { viewModel.setDownloadStoragePref("internal"); showLocationDialog = false }
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The button is selected only when the value equals "internal". A
                            // value that is neither key selects no button here, though the row
                            // above still shows the in-app label.
                            RadioButton(
                                selected = downloadLocation == "internal",
                                onClick = { viewModel.setDownloadStoragePref("internal"); showLocationDialog = false }
                            )
                            Spacer(Modifier.width(8.dp))
                            Text("CyroRa TV (Private)")
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { viewModel.setDownloadStoragePref("gallery"); showLocationDialog = false }
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = downloadLocation == "gallery",
                                onClick = { viewModel.setDownloadStoragePref("gallery"); showLocationDialog = false }
                            )
                            Spacer(Modifier.width(8.dp))
                            Text("Phone Gallery (Public Folder)")
                        }
                    }
                },
                confirmButton = {
                    TextButton(onClick = { showLocationDialog = false }) { Text("Close") }
                },
                containerColor = MaterialTheme.colorScheme.surface
            )
        }

        if (showQualityDialog) {
            AlertDialog(
                onDismissRequest = { showQualityDialog = false },
                title = { Text("Download Quality") },
                text = {
                    Column {
                        // These keys must match the branches of the quality label above, otherwise
                        // a chosen quality would show the fallback label. The list is rebuilt on
                        // every recomposition of the dialog text.
                        val qualities = listOf("high" to "High (1080p)", "medium" to "Medium (720p)", "low" to "Data Saver (480p)")
                        // Each Pair is destructured into the stored key and its visible label, and
                        // the key alone is passed to setDownloadQuality.
                        qualities.forEach { (key, label) ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { viewModel.setDownloadQuality(key); showQualityDialog = false }
                                    .padding(vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                RadioButton(
                                    selected = downloadQuality == key,
                                    onClick = { viewModel.setDownloadQuality(key); showQualityDialog = false }
                                )
                                Spacer(Modifier.width(8.dp))
                                Text(label)
                            }
                        }
                    }
                },
                confirmButton = {
                    TextButton(onClick = { showQualityDialog = false }) { Text("Close") }
                },
                containerColor = MaterialTheme.colorScheme.surface
            )
        }

        // Picking either theme writes it through setDarkMode and closes the dialog. The selected
        // state compares against the StateFlow value collected above.
        if (showThemeDialog) {
            AlertDialog(
                onDismissRequest = { showThemeDialog = false },
                title = { Text("App Theme") },
                text = {
                    Column {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { viewModel.setDarkMode(true); showThemeDialog = false }
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = darkMode == true,
                                onClick = { viewModel.setDarkMode(true); showThemeDialog = false }
                            )
                            Spacer(Modifier.width(8.dp))
                            Text("Dark Theme")
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { viewModel.setDarkMode(false); showThemeDialog = false }
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = darkMode == false,
                                onClick = { viewModel.setDarkMode(false); showThemeDialog = false }
                            )
                            Spacer(Modifier.width(8.dp))
                            Text("Light Theme")
                        }
                    }
                },
                confirmButton = {
                    TextButton(onClick = { showThemeDialog = false }) { Text("Close") }
                },
                containerColor = MaterialTheme.colorScheme.surface
            )
        }

        // clearAppCache runs only from the confirm button. Cancel, a tap outside and the back
        // press just reset the flag.
        if (showClearCacheDialog) {
            AlertDialog(
                onDismissRequest = { showClearCacheDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.clearAppCache()
                        showClearCacheDialog = false
                    }) { Text("Clear", color = Color.Red) }
                },
                dismissButton = {
                    TextButton(onClick = { showClearCacheDialog = false }) { Text("Cancel") }
                },
                title = { Text("Clear Cache") },
                text = { Text("This will remove temporary files stored by the app.") },
                containerColor = MaterialTheme.colorScheme.surface
            )
        }

        // clearAllDownloads runs only after the explicit Delete confirmation, in the same way as
        // the cache dialog.
        if (showClearDownloadsDialog) {
            AlertDialog(
                onDismissRequest = { showClearDownloadsDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.clearAllDownloads()
                        showClearDownloadsDialog = false
                    }) { Text("Delete", color = Color.Red) }
                },
                dismissButton = {
                    TextButton(onClick = { showClearDownloadsDialog = false }) { Text("Cancel") }
                },
                title = { Text("Delete All Downloads") },
                text = { Text("This will permanently delete all downloaded videos.") },
                containerColor = MaterialTheme.colorScheme.surface
            )
        }

        // --- UPDATE ALERT DIALOG ---
        if (viewModel.updateAvailable) {
            // When isForceUpdate is true, onDismissRequest does nothing and the DialogProperties
            // below turn off back-press and outside-tap dismissal. With no dismiss button, the
            // dialog stays until updateAvailable changes. The confirm button never clears
            // updateAvailable, so the dialog remains after the link is opened.
            AlertDialog(
                onDismissRequest = { if (!viewModel.isForceUpdate) viewModel.updateAvailable = false },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.updateUrl?.let { url ->
                            try {
                                // A null updateUrl makes the button do nothing. Otherwise the
                                // address goes to an ACTION_VIEW intent for whichever app handles
                                // it.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when
                                // LocalContext is not an Activity context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                // Ignored when no app can open the link
                            }
                        }
                    }) { Text("UPDATE NOW", color = MaterialTheme.colorScheme.primary) }
                },
                title = { Text("Update Available") },
                text = {
                    Text(
                        if (viewModel.isForceUpdate) "This update is required to continue using the app."
                        else "A new version of the app is available."
                    )
                },
                containerColor = MaterialTheme.colorScheme.surface,
                properties = DialogProperties(
                    dismissOnBackPress = !viewModel.isForceUpdate,
                    dismissOnClickOutside = !viewModel.isForceUpdate
                )
            )
        }

        // Background tint loading overlay
        if (viewModel.isLoading && !viewModel.showTvDialog) {
            // Shown only while isLoading is true and showTvDialog is false. The Box fills the
            // content area with black at 20% opacity and centers the spinner, and because
            // background does not consume input, taps still reach the rows beneath.
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.2f)), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = RedPrimary)
            }
        }
    }
}

/**
 * A full-width button with a small icon and bold text, coloured by the caller through
 * containerColor.
 */
@Composable
fun SupportContactButton(
    text: String,
    icon: ImageVector,
    containerColor: Color,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = containerColor),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the button text.
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(12.dp))
        Text(text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun SettingsSectionHeader(title: String) {
    // Top padding of 16.dp plus the 16.dp Spacers before each section gives the visible gap
    // between groups.
    Text(
        text = title,
        color = RedPrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)
    )
}

/**
 * Only the Switch reacts to taps, because the Row itself has no clickable modifier, so tapping the
 * title text does not toggle anything.
 */
@Composable
fun SettingsToggleItem(
    title: String,
    subtitle: String? = null,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A weight of 1f gives the text column all leftover width, which pushes the Switch to the
        // trailing edge however long the title is.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            if (subtitle != null) {
                Text(subtitle, color = Color.Gray, fontSize = 12.sp)
            }
        }
        // The Switch is fully controlled: it shows checked and only reports taps, so it changes
        // position only when the caller's state changes.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = RedPrimary,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color.LightGray
            )
        )
    }
}

/**
 * The whole row is the tap target for onClick, and the title, subtitle, value and icon are each
 * optional.
 */
@Composable
fun SettingsClickableItem(
    title: String,
    subtitle: String? = null,
    value: String? = null,
    icon: ImageVector? = null,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the 12.dp vertical padding is inside the touch area and
    // the ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The Spacer sits inside the let, so a row without an icon has no leading gap and its
        // title lines up with the toggle rows.
        icon?.let {
            Icon(it, contentDescription = null, modifier = Modifier.size(22.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.width(14.dp))
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            if (subtitle != null) {
                Text(subtitle, color = Color.Gray, fontSize = 12.sp)
            }
        }
        // The value is drawn between the text column and the chevron, so the weighted column
        // shrinks to make room for it.
        if (value != null) {
            Text(
                text = value,
                modifier = Modifier.padding(end = 8.dp),
                color = RedPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // The chevron is always drawn, even on rows that open a dialog instead of navigating.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color.LightGray)
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. For example, a
 * theme wrapper around the Activity resolves after one step. It returns null when the chain ends
 * in a context that is neither an Activity nor a wrapper, such as the application context.
 */
private fun Context.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
