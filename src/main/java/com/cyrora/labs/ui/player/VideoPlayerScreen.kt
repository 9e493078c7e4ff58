/*
 * Plays a stream in one ExoPlayer and steers it through Compose state. The url argument only seeds
 * currentVideoUrl. An effect keyed on that state loads the item at its saved position, so an
 * episode switch works by changing the state, which playEpisode does. The view model supplies
 * series details, saved positions and view tracking. showControls, isInPip and playbackError
 * decide which overlays draw above the PlayerView. The window changes made on entry are undone by
 * the first effect's dispose result.
 */
package com.cyrora.labs.ui.player

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.Rational
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import java.net.URLDecoder
import com.cyrora.labs.ui.theme.RedPrimary

// Phone video player: ExoPlayer in a PlayerView (its own controller gives play/pause and the time
// bar), with a top bar, episode and seek buttons, the speed menu, the episodes panel and an error
// overlay drawn over it.
@OptIn(UnstableApi::class)
@Composable
fun VideoPlayerScreen(
    url: String,
    title: String,
    subtitle: String,
    type: String?,
    id: String?,
    episodeId: String?,
    image: String?,
    onBackClick: () -> Unit,
    onSupportClick: () -> Unit,
    viewModel: PlayerViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // activity is null when the context is not an Activity. Every window, orientation and
    // picture-in-picture call below is null-safe, so those steps are then skipped.
    val activity = context as? Activity
    // A title that URLDecoder rejects, such as one with a malformed % escape, is shown as passed.
    val decodedTitle = remember(title) {
        try { URLDecoder.decode(title, "UTF-8") } catch (e: Exception) { title }
    }
    // A plain substring test on the url; the flag is only handed on to PlayerDisposeEffect.
    val isYouTube = remember(url) { url.contains("youtube.com") || url.contains("youtu.be") }
    // These states are remembered without keys. They are seeded once from the arguments, and a
    // later change of url, title or episodeId does not reset them.
    val currentVideoUrl = remember { mutableStateOf(url) }
    // An empty string means no episode is playing.
    val currentEpisodeId = remember { mutableStateOf(episodeId ?: "") }
    val currentTitle = remember { mutableStateOf(decodedTitle) }
    val currentSubtitle = remember { mutableStateOf(subtitle) }
    val showEpisodesMenu = remember { mutableStateOf(false) }
    val showSpeedMenu = remember { mutableStateOf(false) }
    val playbackError = remember { mutableStateOf<String?>(null) }
    val playbackSpeed = remember { mutableFloatStateOf(1f) }
    // The aspect button toggles this between FIT and ZOOM, and the PlayerView's update block
    // applies it.
    var resizeMode by remember { mutableIntStateOf(AspectRatioFrameLayout.RESIZE_MODE_FIT) }
    // Mirrors the built-in controller's visibility, so the custom overlays show and hide along
    // with it.
    var showControls by remember { mutableStateOf(true) }
    var isInPip by remember { mutableStateOf(false) }

    // Built on first composition and kept across recompositions. This one instance is shared with
    // the PlayerView, the effects and episode switching.
    val exoPlayer = remember { ExoPlayer.Builder(context).build() }

    // Keyed on Unit, so the setup runs once when the screen enters composition, and the dispose
    // runs once when it leaves.
    DisposableEffect(Unit) {
        // Full screen in landscape with the screen kept on; PlayerDisposeEffect undoes all of it.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        activity?.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).apply {
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
        // Auto-enter needs API 31. A failure is printed and the screen carries on without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                activity?.setPictureInPictureParams(PictureInPictureParams.Builder().setAutoEnterEnabled(true).build())
            } catch (e: Exception) { e.printStackTrace() }
        }
        // Any player error brings up the error overlay; an error without a message gets the
        // fallback text.
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                playbackError.value = error.message ?: "Playback error occurred. Please check your connection."
            }
        })
        // As the last expression, PlayerDisposeEffect supplies this effect's dispose result.
        PlayerDisposeEffect(isYouTube, viewModel, exoPlayer, decodedTitle, image, type, id, activity, currentVideoUrl)
    }

    // Keyed on activity, so the listener is removed and added again if the activity instance
    // changes.
    DisposableEffect(activity) {
        val listener = Consumer<PictureInPictureModeChangedInfo> { isInPip = it.isInPictureInPictureMode }
        (activity as? ComponentActivity)?.addOnPictureInPictureModeChangedListener(listener)
        // The disposer receives the same listener instance that was registered.
        PictureInPictureListenerDisposer(activity, listener)
    }

    LaunchedEffect(Unit) {
        // Without both type and id, no details are requested here.
        if (type != null && id != null) viewModel.loadDetails(type, id)
    }

    // The episode that the player opens with was recorded by the details page that started it.
    var openingEpisodeRecorded by remember { mutableStateOf(!episodeId.isNullOrEmpty()) }

    // Reruns on every episode switch: the new item starts at its saved position and is recorded in
    // the watch history.
    LaunchedEffect(currentVideoUrl.value) {
        // The saved position is looked up by URL and used as the start position of the new item.
        val savedPosition = viewModel.getSavedPosition(currentVideoUrl.value)
        exoPlayer.setMediaItem(MediaItem.fromUri(currentVideoUrl.value), savedPosition)
        // Each run replaces the media item. Setting currentVideoUrl to the value it already holds
        // does not rerun this effect, so the same item is not reloaded.
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
        if (openingEpisodeRecorded) openingEpisodeRecorded = false
        else viewModel.trackView(type, id, currentEpisodeId.value.ifEmpty { null })
    }

    val series = viewModel.seriesDetails
    val episodes = series?.episodes.orEmpty()
    // Matches on episode id or URL, giving -1 when neither matches. With episodes e1, e2, e3 and
    // e2 playing, the index is 1, so both previous and next show.
    val currentIndex = episodes.indexOfFirst { it.id == currentEpisodeId.value || it.url == currentVideoUrl.value }
    // This is a no-op until series details are loaded and the screen has type and id. Callers pass
    // only indices they have range-checked.
    val switchTo: (Int) -> Unit = { index ->
        if (series != null && type != null && id != null) {
            EpisodePlaybackSwitcher(
                episodes[index].id, series.id, viewModel, exoPlayer, decodedTitle, image, type, id, title,
                currentVideoUrl, currentEpisodeId, currentTitle, currentSubtitle, showEpisodesMenu, playbackError
            ).switchTo()
        }
    }

    // Children draw in order: the error overlay sits over the episodes panel, which sits over the
    // controls and the video.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    player = exoPlayer
                    setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
                    // Episode and 10-second skips are drawn by this screen.
                    setShowPreviousButton(false)
                    setShowNextButton(false)
                    setShowRewindButton(false)
                    setShowFastForwardButton(false)
                    setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { showControls = it == View.VISIBLE })
                }
            },
            update = { view ->
                view.resizeMode = resizeMode
                view.useController = !isInPip
            },
            modifier = Modifier.fillMaxSize()
        )

        // Hidden while the controller is hidden, in picture-in-picture, or while an error is
        // shown.
        if (showControls && !isInPip && playbackError.value == null) {
            Row(
                Modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.5f)).padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBackClick, content = VideoPlayerScreenSingletons.backIcon)
                Column(Modifier.weight(1f)) {
                    Text(currentTitle.value, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // After an episode switch, title and subtitle hold the same text, so this line
                    // hides. A blank subtitle, such as the route's single space, hides it too.
                    if (currentSubtitle.value.isNotBlank() && currentSubtitle.value != currentTitle.value) {
                        Text(currentSubtitle.value, color = Color.LightGray, fontSize = 12.sp, maxLines = 1)
                    }
                }
                // Episodes is offered only once series details exist.
                if (series != null) {
                    TextButton(onClick = { showEpisodesMenu.value = true }) { Text("Episodes", color = Color.White) }
                }
                Box {
                    TextButton(onClick = { showSpeedMenu.value = true }) { Text("Speed", color = Color.White) }
                    DropdownMenu(
                        expanded = showSpeedMenu.value,
                        onDismissRequest = { showSpeedMenu.value = false },
                        containerColor = Color(0xFF1E1E1E)
                    ) {
                        // The speed state and the menu flag live in this screen and are handed in
                        // to the speed menu content.
                        with(PlaybackSpeedContent(exoPlayer, playbackSpeed, showSpeedMenu)) { Content() }
                    }
                }
                IconButton(onClick = { resizeMode = if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIT) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT }, content = VideoPlayerScreenSingletons.aspectRatioIcon)
                // Enters picture-in-picture at 16:9; the update block then turns the controller
                // off and the overlays hide.
                IconButton(
                    onClick = { activity?.enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).build()) },
                    content = VideoPlayerScreenSingletons.pictureInPictureIcon
                )
            }

            // Around the controller's own play/pause button in the centre.
            Row(Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {
                if (currentIndex > 0) IconButton(onClick = { switchTo(currentIndex - 1) }, content = VideoPlayerScreenSingletons.previousEpisodeIcon)
                // Rewind clamps at zero: from 4 s it seeks to 0, and from 25 s it seeks to 15 s.
                IconButton(onClick = { exoPlayer.seekTo(maxOf(0L, exoPlayer.currentPosition - 10_000L)) }, Modifier.padding(horizontal = 8.dp), content = VideoPlayerScreenSingletons.rewindIcon)
                Spacer(Modifier.width(72.dp))
                // Forward adds 10 s with no upper bound in this code.
                IconButton(onClick = { exoPlayer.seekTo(exoPlayer.currentPosition + 10_000L) }, Modifier.padding(horizontal = 8.dp), content = VideoPlayerScreenSingletons.fastForwardIcon)
                // Next shows only for a found episode that is not the last. With three episodes,
                // it hides at index 2 and at -1.
                if (currentIndex >= 0 && currentIndex < episodes.lastIndex) IconButton(onClick = { switchTo(currentIndex + 1) }, content = VideoPlayerScreenSingletons.nextEpisodeIcon)
            }
        }

        // The panel needs type and id; series is passed as is and may still be null.
        if (showEpisodesMenu.value && type != null && id != null) {
            // A full-screen tap area behind the panel closes it when the user taps outside the
            // panel.
            Box(Modifier.fillMaxSize().clickable { showEpisodesMenu.value = false })
            Box(Modifier.align(Alignment.CenterEnd).fillMaxHeight().width(340.dp).background(Color(0xF0141414))) {
                EpisodesPanel(
                    series, viewModel, exoPlayer, decodedTitle, image, type, id, title,
                    currentVideoUrl, currentEpisodeId, currentTitle, currentSubtitle, showEpisodesMenu, playbackError
                ).Content()
            }
        }

        // The overlay is not drawn in picture-in-picture, though playbackError keeps its value.
        if (playbackError.value != null && !isInPip) {
            Column(
                Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.85f)).padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("Video Stream Error", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(playbackError.value ?: "", color = Color.LightGray, fontSize = 14.sp, modifier = Modifier.padding(vertical = 12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Retry drops the error and prepares the same item again.
                    Button(
                        onClick = {
                            playbackError.value = null
                            exoPlayer.prepare()
                            exoPlayer.play()
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = RedPrimary),
                        content = VideoPlayerScreenSingletons.retryButtonContent
                    )
                    // Report hands off to the caller's support action and leaves the error in
                    // place.
                    OutlinedButton(onClick = onSupportClick, content = VideoPlayerScreenSingletons.reportButtonContent)
                }
            }
        }
    }
}

/**
 * Switches the player to one episode. EpisodeItem, EpisodePlaybackSwitcher and the previous/next
 * buttons all reach it through PlayEpisodeClick; the screen's URL effect then loads the new item.
 */
fun playEpisode(
    viewModel: PlayerViewModel,
    exoPlayer: ExoPlayer,
    decodedTitle: String,
    image: String,
    type: String,
    id: String,
    title: String,
    currentVideoUrl: MutableState<String>,
    currentTitle: MutableState<String>,
    currentSubtitle: MutableState<String>,
    currentEpisodeId: MutableState<String>,
    showEpisodesMenu: MutableState<Boolean>,
    playbackError: MutableState<String?>,
    episodeUrl: String,
    episodeTitle: String?,
    episodeId: String
) {
    // The current item pauses at once; the new one is loaded later by the screen's effect on
    // currentVideoUrl.
    exoPlayer.pause()
    // Cleared on every episode switch.
    viewModel.nextMovieId = null

    // This assignment reruns the screen's URL effect. If episodeUrl equals the current value,
    // nothing is reloaded.
    currentVideoUrl.value = episodeUrl
    // Title and subtitle get the same text; with decodedTitle "Show" and a null
    // episode title both become "Show – ".
    currentTitle.value = "$decodedTitle – ${episodeTitle ?: ""}"
    currentSubtitle.value = "$decodedTitle – ${episodeTitle ?: ""}"
    // The screen uses this to find the current index and as the episode id passed to trackView.
    currentEpisodeId.value = episodeId

    // The newly chosen episode starts once ready without a further tap, and does not
    // loop.
    exoPlayer.playWhenReady = true
    exoPlayer.repeatMode = Player.REPEAT_MODE_OFF

    // Closes the episodes panel after every switch.
    showEpisodesMenu.value = false
}
