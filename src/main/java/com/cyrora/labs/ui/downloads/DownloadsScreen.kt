/*
 * Shows the app's stored downloads and the videos found on the device on one screen. Both are
 * switched by a row of filter chips whose choice is viewModel.selectedFilter. The downloads flow
 * is collected into state, and the list to show is derived from it on each recomposition.
 * Selection, the open menu and every dialog target are held in remembered MutableStates. These are
 * handed to the top bar and to the per-item content objects, so their actions work by setting a
 * state. Each dialog at the end of DownloadsScreen is composed while its state is non-null or
 * true, and is closed by resetting that state. The local-files branch is gated on the media-read
 * permission. The card, dialog and formatting helpers below serve both lists.
 */
package com.cyrora.labs.ui.downloads

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.cyrora.labs.data.local.DownloadItem
import com.cyrora.labs.data.local.DownloadStatus
import com.cyrora.labs.ui.theme.RedPrimary
import com.cyrora.labs.util.LocalVideoFile
import com.cyrora.labs.util.StorageUtils
import java.io.File
import java.text.DateFormat
import java.util.Date

/**
 * These are the statuses the Downloading chip groups together. Queued and paused items count as in
 * progress, and both the filter and the chip's count use this one set, so the two always agree.
 */
private val inProgress = setOf(DownloadStatus.QUEUED, DownloadStatus.DOWNLOADING, DownloadStatus.PAUSED)

/**
 * The downloads manager: the stored downloads under the chips All / Downloading / Completed / Failed,
 * and the videos on the device under Local Files. [onPlay] gets a file path (or URL) and a title.
 */
@Composable
fun DownloadsScreen(
    viewModel: DownloadsViewModel = hiltViewModel(),
    onBack: () -> Unit,
    onPlay: (url: String, title: String) -> Unit
) {
    val context = LocalContext.current
    // The initial empty list lets the first frame compose before the flow emits. Until then the
    // "No downloads here yet" state is shown.
    val allDownloads = viewModel.downloads.collectAsState(initial = emptyList())
    // The selection is a set of download ids, the same ids used as the list keys below.
    val selectedItems = remember { mutableStateOf(emptySet<String>()) }
    val isSelectionMode = remember { mutableStateOf(false) }
    // Each nullable state here opens one dialog while it holds an item. Setting it back to null
    // closes that dialog.
    val itemToShowPlayerOptions = remember { mutableStateOf<DownloadItem?>(null) }
    val itemToShowError = remember { mutableStateOf<DownloadItem?>(null) }
    val localVideoToRename = remember { mutableStateOf<LocalVideoFile?>(null) }
    // The rename text is kept apart from the video, so edits in the dialog reach the view model
    // only through the confirm button.
    val renameInputText = remember { mutableStateOf("") }
    val localVideoToDelete = remember { mutableStateOf<LocalVideoFile?>(null) }
    val localVideoDetails = remember { mutableStateOf<LocalVideoFile?>(null) }
    var showOptionsMenu by remember { mutableStateOf(false) }
    var showClearCompletedDialog by remember { mutableStateOf(false) }
    var showClearAllDialog by remember { mutableStateOf(false) }
    // From API 33 (TIRAMISU), videos are read with READ_MEDIA_VIDEO. Older releases use
    // READ_EXTERNAL_STORAGE.
    val videoPermission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO
        else Manifest.permission.READ_EXTERNAL_STORAGE
    // The permission is checked only on first composition. After that, only the launcher result
    // below changes this state.
    val hasPermission = remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, videoPermission) == PackageManager.PERMISSION_GRANTED)
    }
    // A grant loads the local videos at once. A denial only stores false, so the "Allow access"
    // empty state stays.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        hasPermission.value = granted
        if (granted) viewModel.loadLocalVideos()
    }

    val downloads = allDownloads.value
    // This count is shared by the Completed chip, the menu's "Clear completed" enabled flag and
    // the clear-completed dialog text.
    val completedCount = downloads.count { it.status == DownloadStatus.COMPLETED }
    // ALL and LOCAL_FILES both fall to else. For LOCAL_FILES the result is not used, because the
    // branch below draws the device videos instead.
    val shown = when (viewModel.selectedFilter) {
        DownloadFilter.DOWNLOADING -> downloads.filter { it.status in inProgress }
        DownloadFilter.COMPLETED -> downloads.filter { it.status == DownloadStatus.COMPLETED }
        DownloadFilter.FAILED -> downloads.filter { it.status == DownloadStatus.FAILED }
        else -> downloads
    }
    // System back and the top bar's back both use this lambda, so each of them leaves selection
    // mode and clears the chosen ids.
    val leaveSelection = {
        isSelectionMode.value = false
        selectedItems.value = emptySet()
    }
    // The handler is enabled only in selection mode. Otherwise back goes on to the next handler.
    BackHandler(enabled = isSelectionMode.value, onBack = leaveSelection)

    // The top bar gets values plus setter lambdas, not the MutableStates themselves, so all writes
    // to this screen's state stay in DownloadsScreen.
    Scaffold(
        topBar = {
            DownloadsScreenTopBarContent(
                isSelectionMode = isSelectionMode.value,
                selectedItems = selectedItems.value,
                onSelectionModeChange = { isSelectionMode.value = it },
                onSelectedItemsChange = { selectedItems.value = it },
                onBack = { if (isSelectionMode.value) leaveSelection() else onBack() },
                allDownloads = downloads,
                viewModel = viewModel,
                showOptionsMenu = showOptionsMenu,
                onShowOptionsMenuChange = { showOptionsMenu = it },
                completedCount = completedCount,
                onShowClearCompletedDialogChange = { showClearCompletedDialog = it },
                onShowClearAllDialogChange = { showClearAllDialog = it },
                hasPermission = hasPermission.value
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // Chip counts come from the full downloads list, not from shown, so they stay the same
            // whichever filter is selected.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The chip object is given the State itself, not its value. with(...) { invoke() }
                // calls that object's invoke.
                item { with(DownloadsScreenAllFilterChip(viewModel, allDownloads)) { invoke() } }
                item {
                    with(DownloadsScreenDownloadingFilterChip(downloads.count { it.status in inProgress }, viewModel)) { invoke() }
                }
                item { CompletedFilterItem(completedCount, viewModel) }
                item { FailedFilterItem(downloads.count { it.status == DownloadStatus.FAILED }, viewModel) }
                item { LocalFilesFilterItem(viewModel.localVideos, viewModel, hasPermission) }
            }
            val listPadding = PaddingValues(16.dp)
            // The order matters. Permission comes first. The spinner shows only while loading with
            // nothing listed yet. Then comes the empty message. So a refresh that already has
            // videos keeps the list on screen.
            if (viewModel.selectedFilter == DownloadFilter.LOCAL_FILES) {
                when {
                    !hasPermission.value -> EmptyState("Allow access to your videos to see the files on this device", "Allow access") {
                        permissionLauncher.launch(videoPermission)
                    }
                    viewModel.localVideos.isEmpty() && viewModel.isLoadingLocal ->
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = RedPrimary) }
                    viewModel.localVideos.isEmpty() -> EmptyState("No videos found on this device")
                    else -> LazyColumn(contentPadding = listPadding, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        val videos = viewModel.localVideos
                        // One content object is built per LazyColumn content pass. It is then
                        // called with each row's item scope and index.
                        val content = LocalVideoContent(
                            videos, onPlay, context, localVideoToRename, renameInputText, localVideoToDelete, localVideoDetails
                        )
                        // Rows are keyed by video id so per-row state such as a card's open menu
                        // follows its video. LazyColumn requires these keys to be unique.
                        items(videos.size, key = { videos[it].id }) { content(this, it) }
                    }
                }
            } else if (shown.isEmpty()) {
                EmptyState("No downloads here yet")
            } else {
                LazyColumn(contentPadding = listPadding, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    val content = DownloadItemContent(
                        shown, onPlay, viewModel, selectedItems, isSelectionMode, itemToShowPlayerOptions, itemToShowError
                    )
                    // The download rows are keyed by download id, which must be unique in the same
                    // way.
                    items(shown.size, key = { shown[it].id }) { content(this, it) }
                }
            }
        }
    }

    // When a download has no filePath, its remote URL is used as the path to play.
    itemToShowPlayerOptions.value?.let { item ->
        val path = item.filePath ?: item.url
        // Both buttons close the dialog before acting, so it is gone even when onPlay navigates
        // away.
        val close = { itemToShowPlayerOptions.value = null }
        // "Open with" wraps the download in a LocalVideoFile so OpenVideoAction can treat it like
        // a device video. The id, duration and date are 0; the size comes from File.length.
        AlertDialog(
            onDismissRequest = close,
            title = { Text(item.title) },
            text = { Text("Play this download in the app, or open it with another player.") },
            confirmButton = {
                Button(
                    onClick = { close(); onPlay(path, item.title) },
                    colors = ButtonDefaults.buttonColors(containerColor = RedPrimary)
                ) { Text("Play") }
            },
            dismissButton = {
                TextButton(onClick = {
                    close()
                    val file = File(path)
                    OpenVideoAction(LocalVideoFile(0, item.title, path, Uri.fromFile(file), file.length(), 0, 0), context)()
                }) { Text("Open with") }
            }
        )
    }
    // Retry clears the dialog state first and then asks the view model to retry this item.
    itemToShowError.value?.let { item ->
        val close = { itemToShowError.value = null }
        AlertDialog(
            onDismissRequest = close,
            title = { Text("Download failed") },
            text = { Text("\"${item.title}\" could not be downloaded. Check your connection and free space, then retry.") },
            confirmButton = { TextButton(onClick = { close(); viewModel.retryDownload(item) }) { Text("Retry") } },
            dismissButton = { TextButton(onClick = close) { Text("Close") } }
        )
    }
    // The count in the text is the live count from this recomposition.
    if (showClearCompletedDialog) {
        ConfirmDialog(
            title = "Clear completed downloads?",
            text = "The $completedCount completed downloads and their files will be removed.",
            confirmLabel = "Clear",
            onConfirm = { viewModel.clearCompletedDownloads() },
            onDismiss = { showClearCompletedDialog = false }
        )
    }
    // Confirming runs deleteAllDownloads. ConfirmDialog has already cleared the flag by then.
    if (showClearAllDialog) {
        ConfirmDialog(
            title = "Clear all downloads?",
            text = "Every download is cancelled or removed, with its file.",
            confirmLabel = "Clear all",
            onConfirm = { viewModel.deleteAllDownloads() },
            onDismiss = { showClearAllDialog = false }
        )
    }
    // The confirm button comes from RenameConfirmContent, which is given the video, the typed text
    // and the dialog state.
    localVideoToRename.value?.let { video ->
        AlertDialog(
            onDismissRequest = { localVideoToRename.value = null },
            title = { Text("Rename video") },
            text = {
                OutlinedTextField(
                    value = renameInputText.value,
                    onValueChange = { renameInputText.value = it },
                    label = { Text("New name") },
                    singleLine = true
                )
            },
            confirmButton = { RenameConfirmContent(viewModel, video, renameInputText, localVideoToRename)() },
            dismissButton = { TextButton(onClick = { localVideoToRename.value = null }) { Text("Cancel") } }
        )
    }
    // The video is captured in the lambda, so deleteLocalVideo still gets it after onDismiss has
    // cleared localVideoToDelete.
    localVideoToDelete.value?.let { video ->
        ConfirmDialog(
            title = "Delete video?",
            text = "\"${video.title}\" will be deleted from this device.",
            confirmLabel = "Delete",
            onConfirm = { viewModel.deleteLocalVideo(video) },
            onDismiss = { localVideoToDelete.value = null }
        )
    }
    // The dialog lists the fields of a LocalVideoFile. The size and duration use the same
    // formatters as the card.
    localVideoDetails.value?.let { video ->
        AlertDialog(
            onDismissRequest = { localVideoDetails.value = null },
            title = { Text("Video details") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Name: ${video.title}")
                    Text("Size: ${StorageUtils.formatSize(video.size)}")
                    Text("Duration: ${formatDuration(video.durationMs)}")
                    // dateModified is treated as seconds and scaled to the milliseconds Date
                    // expects. For example, 60 becomes 60000 ms.
                    Text("Modified: ${DateFormat.getDateTimeInstance().format(Date(video.dateModified * 1000))}")
                    Text("Location: ${video.path}")
                }
            },
            confirmButton = { TextButton(onClick = { localVideoDetails.value = null }) { Text("OK") } }
        )
    }
}

/** A filter chip with its count in the label; the selected one is filled with the brand red. */
@Composable
internal fun DownloadFilterChip(text: String, selected: Boolean, onClick: () -> Unit) {
    // The selected chip is filled with RedPrimary and gets a white label. The count comes in
    // through text from the caller.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(text) },
        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = RedPrimary, selectedLabelColor = Color.White)
    )
}

/**
 * Shows one stored download. Its status gives the label, the colour and the trailing buttons.
 * Selection mode swaps every trailing button for a leading checkbox.
 */
@Composable
internal fun DownloadItemCard(
    item: DownloadItem,
    isSelected: Boolean,
    selectionMode: Boolean,
    onSelect: () -> Unit,
    onItemClick: () -> Unit,
    onResume: () -> Unit,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
    onRemove: () -> Unit,
    onShowError: () -> Unit
) {
    // This when is used as an expression, so every DownloadStatus needs its own label and colour
    // here.
    val (statusText, statusColor) = when (item.status) {
        DownloadStatus.QUEUED -> "Queued" to Color(0xFFB0B0B0)
        DownloadStatus.DOWNLOADING -> "Downloading…" to Color(0xFF64B5F6)
        DownloadStatus.PAUSED -> "Paused" to Color(0xFFFFB74D)
        DownloadStatus.COMPLETED -> "Downloaded" to Color(0xFF81C784)
        DownloadStatus.FAILED -> "Failed" to Color(0xFFE57373)
    }
    // A tap on the card always goes to onItemClick, in selection mode too. The checkbox calls
    // onSelect on its own.
    Card(
        onClick = onItemClick,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) RedPrimary.copy(alpha = 0.25f) else MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The checkbox ignores the new checked value and only calls onSelect. The caller
            // decides how the selection changes.
            if (selectionMode) Checkbox(checked = isSelected, onCheckedChange = { onSelect() })
            AsyncImage(
                model = item.image,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(96.dp, 56.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFF2A2A2A))
            )
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(item.title, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                item.seriesName?.let { Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 1) }
                Text(statusText, color = statusColor, style = MaterialTheme.typography.labelMedium)
                // No progress value is passed, so the bar is indeterminate. It shows only for
                // DOWNLOADING, not for queued or paused items.
                if (item.status == DownloadStatus.DOWNLOADING) {
                    Spacer(Modifier.height(6.dp))
                    LinearProgressIndicator(Modifier.fillMaxWidth(), color = RedPrimary)
                }
            }
            if (!selectionMode) {
                when (item.status) {
                    // Queued and downloading items both get a Pause button, wired to onCancel.
                    DownloadStatus.QUEUED, DownloadStatus.DOWNLOADING ->
                        IconButton(onClick = onCancel) { Icon(Icons.Filled.Pause, contentDescription = "Pause") }
                    DownloadStatus.PAUSED -> IconButton(onClick = onResume) { Icon(Icons.Filled.PlayArrow, contentDescription = "Resume") }
                    DownloadStatus.FAILED -> {
                        IconButton(onClick = onShowError) { Icon(Icons.Filled.ErrorOutline, contentDescription = "Error details") }
                        IconButton(onClick = onRetry) { Icon(Icons.Filled.Refresh, contentDescription = "Retry") }
                    }
                    // A completed item gets no status button, only the Remove button below.
                    DownloadStatus.COMPLETED -> Unit
                }
                IconButton(onClick = onRemove) { Icon(Icons.Filled.Delete, contentDescription = "Remove") }
            }
        }
    }
}

@Composable
internal fun LocalVideoCard(
    video: LocalVideoFile,
    onPlay: () -> Unit,
    onOpen: () -> Unit,
    onRename: () -> Unit,
    onDelete: () -> Unit,
    onShare: () -> Unit,
    onShowDetails: () -> Unit
) {
    // The menu flag belongs to each card, and the list key keeps it tied to the same video.
    var showMenu by remember { mutableStateOf(false) }
    Card(
        onClick = onPlay,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(96.dp, 56.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFF2A2A2A)),
                contentAlignment = Alignment.Center
            ) { Icon(Icons.Filled.PlayCircle, contentDescription = null, tint = Color.White) }
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(video.title, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(
                    "${StorageUtils.formatSize(video.size)} • ${formatDuration(video.durationMs)}",
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Box {
                IconButton(onClick = { showMenu = true }) { Icon(Icons.Filled.MoreVert, contentDescription = "Video options") }
                DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                    // Each menu item closes the menu before running its action, so a dialog opened
                    // by the action is not covered by the menu.
                    listOf("Open with" to onOpen, "Rename" to onRename, "Share" to onShare, "Details" to onShowDetails, "Delete" to onDelete)
                        .forEach { (label, action) ->
                            DropdownMenuItem(text = { Text(label) }, onClick = { showMenu = false; action() })
                        }
                }
            }
        }
    }
}

@Composable
internal fun DownloadsScreenTitle(isSelectionMode: Boolean, selectedItems: Set<String>) {
    // In selection mode the title counts the selected ids instead of saying "Downloads".
    Text(if (isSelectionMode) "${selectedItems.size} selected" else "Downloads", fontWeight = FontWeight.Bold)
}

/** Back, or in selection mode a close button: the screen's onBack leaves selection mode first. */
@Composable
internal fun DownloadsScreenNavigation(onBack: () -> Unit, isSelectionMode: Boolean, selectedItems: Set<String>) {
    IconButton(onClick = onBack) {
        if (isSelectionMode) Icon(Icons.Filled.Close, contentDescription = "Cancel selection (${selectedItems.size})")
        else Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}

@Composable
internal fun DeleteSelectedIcon() = Icon(Icons.Filled.Delete, contentDescription = "Delete selected")

@Composable
internal fun RefreshLocalFilesIcon() = Icon(Icons.Filled.Refresh, contentDescription = "Refresh")

@Composable
internal fun SelectModeIcon() = Icon(Icons.Filled.Checklist, contentDescription = "Select")

@Composable
internal fun MoreOptionsIcon() = Icon(Icons.Filled.MoreVert, contentDescription = "More options")

@Composable
internal fun DownloadsOptionsMenuItems(
    completedCount: Int,
    onShowOptionsMenuChange: (Boolean) -> Unit,
    onShowClearCompletedDialogChange: (Boolean) -> Unit,
    onShowClearAllDialogChange: (Boolean) -> Unit
) {
    // "Clear completed" is disabled when no download is completed. Each item only closes the menu
    // and raises its dialog flag; the clearing runs after confirmation.
    DropdownMenuItem(
        text = { Text("Clear completed") },
        leadingIcon = { Icon(Icons.Filled.DoneAll, contentDescription = null) },
        enabled = completedCount > 0,
        onClick = { onShowOptionsMenuChange(false); onShowClearCompletedDialogChange(true) }
    )
    DropdownMenuItem(
        text = { Text("Clear all") },
        leadingIcon = { Icon(Icons.Filled.DeleteSweep, contentDescription = null) },
        onClick = { onShowOptionsMenuChange(false); onShowClearAllDialogChange(true) }
    )
}

/**
 * The confirm button calls onDismiss before onConfirm. Callers' onDismiss should therefore only
 * hide the dialog, and onConfirm must not depend on the state onDismiss clears.
 */
@Composable
private fun ConfirmDialog(title: String, text: String, confirmLabel: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = {
            Button(
                onClick = { onDismiss(); onConfirm() },
                colors = ButtonDefaults.buttonColors(containerColor = RedPrimary)
            ) { Text(confirmLabel) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

@Composable
private fun EmptyState(message: String, actionLabel: String? = null, onAction: () -> Unit = {}) {
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(message, color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (actionLabel != null) {
            Spacer(Modifier.height(16.dp))
            Button(onClick = onAction, colors = ButtonDefaults.buttonColors(containerColor = RedPrimary)) { Text(actionLabel) }
        }
    }
}

/**
 * The duration is cut to whole seconds, and hours are added only from 3600 s upward. For example,
 * 3 725 000 ms is 3725 s, shown as "1:02:05"; 65 000 ms is shown as "1:05".
 */
private fun formatDuration(ms: Long): String {
    val seconds = ms / 1000
    return if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
    else "%d:%02d".format(seconds / 60, seconds % 60)
}
