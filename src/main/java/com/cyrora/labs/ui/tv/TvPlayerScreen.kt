/*
 * Plays one video stream on a TV through a single ExoPlayer and draws its own Compose controls
 * over a PlayerView, driven by remote-control keys. TvPlayerScreen holds all screen state: a URL
 * and a title that the episode list can rewrite, a position and duration polled from the player,
 * and flags for the controls, resume prompt, episode drawer, error overlay and report modal. Their
 * order inside the root Box decides which overlay draws on top. Position flows from the player
 * through a 500 ms poll into the seek bar and into PlayerViewModel saves, and is saved once more
 * on dispose just before the player is released. TvSeekBar keeps a local preview position that the
 * D-pad moves and that is passed to onSeek on OK, on a tap or when focus leaves.
 */
package com.cyrora.labs.ui.tv

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.cyrora.labs.ui.player.PlayerViewModel
import com.cyrora.labs.ui.theme.RedPrimary
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlinx.coroutines.delay

// TV video player screen with remote-key focus handling, a resume prompt,
// an episode drawer and error and report overlays.
@OptIn(UnstableApi::class)
@Composable
fun TvPlayerScreen(
    videoUrl: String,
    title: String,
    subtitle: String,
    type: String? = null,
    id: String? = null,
    thumbnailUrl: String? = null,
    image: String? = null,
    onBack: () -> Unit,
    viewModel: PlayerViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // currentUrl, not decodedUrl, is the key for saved positions in getPosition and in both
    // savePosition calls, so a resume point matches only when the same raw string comes back. The
    // holder itself is also handed to EpisodeItem, which can write a new URL and so, through
    // decodedUrl, restart loading.
    val currentUrlState = remember { mutableStateOf(videoUrl) }
    var currentUrl by currentUrlState
    val currentTitleState = remember { mutableStateOf(title) }
    var currentTitle by currentTitleState
    var currentSubtitle by remember { mutableStateOf(subtitle) }
    // A non-null value shows the error overlay and also suppresses the spinner, the controls
    // overlay, the automatic focus moves and the auto-hide timer below.
    var playerError by remember { mutableStateOf<String?>(null) }
    var showTvReportModal by remember { mutableStateOf(false) }
    var pendingUrl by remember { mutableStateOf<String?>(null) }

    // Copies the arguments into the working state whenever the caller passes new ones. Values
    // written by the episode drawer stay until one of these three parameters changes. On first
    // composition the effect writes back the same initial values.
    LaunchedEffect(videoUrl, title, subtitle) {
        currentUrl = videoUrl
        currentTitle = title
        currentSubtitle = subtitle
    }

    // Recomputed whenever currentUrl changes. Example: "shows/Ep%201.mp4" decodes to "shows/Ep
    // 1.mp4", the space is encoded again to give "shows/Ep%201.mp4", and having no http(s) scheme
    // it gets the default host prefix. A malformed percent escape makes URLDecoder throw, and then
    // the raw string is used unchanged.
    val decodedUrl = remember(currentUrl) {
        val decoded = try {
            URLDecoder.decode(currentUrl, StandardCharsets.UTF_8.toString())
        } catch (e: Exception) {
            currentUrl
        }
        // URLDecoder also turns '+' into a space, so a '+' in the raw URL ends up as %20 here.
        // Only spaces are encoded again; other decoded characters are left as they are.
        var safe = decoded.replace(" ", "%20")
        // Relative paths are resolved against the default stream host
        if (!safe.startsWith("http://") && !safe.startsWith("https://"))
            safe = "https://videoapp.example/$safe"
        safe
    }
    // URLDecoder already maps '+' to a space. The extra replace also turns a literal '+' that came
    // from %2B into a space. On a malformed escape the raw title is shown.
    val decodedTitle = remember(currentTitle) {
        try {
            URLDecoder.decode(currentTitle, StandardCharsets.UTF_8.toString()).replace("+", " ")
        } catch (e: Exception) {
            currentTitle
        }
    }
    // Decoded the same way as the title. An empty result hides the subtitle line in the top bar.
    val decodedSubtitle = remember(currentSubtitle) {
        try {
            URLDecoder.decode(currentSubtitle, StandardCharsets.UTF_8.toString()).replace("+", " ")
        } catch (e: Exception) {
            currentSubtitle
        }
    }

    // Built once for this composition and released only in the DisposableEffect(Unit) below. A new
    // URL reuses it through setMediaItem rather than building a second player.
    val player = remember {
        ExoPlayer.Builder(context).build()
    }

    // Starts true so the button shows Pause before the first listener callback. After that it
    // follows onIsPlayingChanged.
    var isPlaying by remember { mutableStateOf(true) }
    // True from the start because the player stays idle until prepare(). The listener keeps it
    // true in both STATE_IDLE and STATE_BUFFERING.
    var isBuffering by remember { mutableStateOf(true) }
    // The controls are visible on entry and hide automatically after 5 s of playback.
    var showControls by remember { mutableStateOf(true) }
    // Set by the saved-position check. While it is true the controls overlay is hidden, the remote
    // Back key is passed on unconsumed, and neither the focus effect nor the auto-hide acts.
    var showResumePrompt by remember { mutableStateOf(false) }
    // The position in ms offered by the resume prompt. It only matters while showResumePrompt is
    // true.
    var savedPosition by remember { mutableLongStateOf(0L) }
    // Both values are refreshed every 500 ms from the player. Seeks also write currentPosition
    // directly, so the seek bar moves before the next poll. duration can hold the player's
    // unknown-time value, which is why readers check duration > 0.
    var currentPosition by remember { mutableLongStateOf(0L) }
    var duration by remember { mutableLongStateOf(0L) }
    // Kept as a separate holder so that EpisodeItem can receive it and write the drawer flag.
    val showEpisodesDrawerState = remember { mutableStateOf(false) }
    var showEpisodesDrawer by showEpisodesDrawerState
    // The PlayerView factory reads this once. Later changes are pushed by the AndroidView update
    // block.
    var resizeMode by remember { mutableIntStateOf(AspectRatioFrameLayout.RESIZE_MODE_FIT) }

    // playPauseFocusRequester gets focus each time the controls appear. rootFocusRequester sits on
    // the outer Box, so that with the controls hidden the key events still reach its onKeyEvent
    // handler.
    val playPauseFocusRequester = remember { FocusRequester() }
    val seekFocusRequester = remember { FocusRequester() }
    val rootFocusRequester = remember { FocusRequester() }

    // Moves focus whenever the controls toggle while no overlay is up: to play/pause when they
    // appear, and to the root Box when they hide. The 100 ms delay gives newly composed buttons
    // time to attach their requesters. requestFocus throws IllegalStateException on a requester
    // that is not attached, and the try blocks catch it. With the resume prompt or an error up,
    // neither branch runs, and focus is left to those overlays' own effects.
    LaunchedEffect(showControls, showResumePrompt, playerError) {
        if (showControls && !showResumePrompt && playerError == null) {
            delay(100)
            try {
                playPauseFocusRequester.requestFocus()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (!showControls && !showResumePrompt && playerError == null) {
            delay(100)
            try {
                rootFocusRequester.requestFocus()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Maps player callbacks into Compose state. The listener is removed when the effect leaves;
    // the key is the single remembered player.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // STATE_IDLE counts as buffering, so the spinner shows before prepare() completes.
                // STATE_ENDED clears it.
                isBuffering = state == Player.STATE_BUFFERING || state == Player.STATE_IDLE
                if (state == Player.STATE_READY) {
                    // On READY the icon follows playWhenReady, so a player that is ready but
                    // paused shows Play.
                    isPlaying = player.playWhenReady
                }
            }
            override fun onPlayerError(error: PlaybackException) {
                // Any message opens the error overlay. Retry sets this back to null.
                playerError = error.message ?: "Playback error occurred. Please check your connection."
            }
            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying = playing
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
        }
    }

    // Runs on first composition and again each time decodedUrl changes, including when the episode
    // drawer replaces currentUrl. Details are reloaded only when both type and id were passed.
    LaunchedEffect(decodedUrl) {
        if (type != null && id != null) {
            viewModel.loadDetails(type, id)
        }
        val savedPos = viewModel.getPosition(currentUrl)
        // Offers to resume only if the stored point is past 15 s and not within the last 30 s of a
        // known length. Example: 1,200,000 of 2,700,000 ms passes, since 1,200,000 < 2,670,000.
        // 2,680,000 of the same length does not. With a stored duration of 0, only the 15 s test
        // applies. The player still starts from 0 while the prompt is up.
        if (savedPos != null && savedPos.position > 15000 && (savedPos.duration == 0L || savedPos.position < savedPos.duration - 30000)) {
            savedPosition = savedPos.position
            showResumePrompt = true
        }

        try {
            // setMediaItem replaces any earlier item on the shared player, and prepare() starts
            // loading. playWhenReady starts playback as soon as the player is ready. Exceptions
            // thrown here land in playerError; failures the player reports later arrive through
            // onPlayerError instead.
            val mediaItem = MediaItem.fromUri(decodedUrl)
            player.setMediaItem(mediaItem)
            player.prepare()
            player.playWhenReady = true
        } catch (e: Exception) {
            playerError = e.message ?: "Could not open stream"
        }
    }

    // Restarts on every poll tick that changes either key. It therefore saves about twice a second
    // during playback and not at all while the position stands still. It saves only past 5 s and
    // only with a positive duration.
    LaunchedEffect(currentPosition, duration) {
        if (currentPosition > 5000 && duration > 0) {
            // Poster fallback order: the image argument, then the series main poster, series
            // poster, movie thumbnail and movie image, then an empty string. The details come from
            // loadDetails, so early saves may fall through to the argument or the empty string.
            val displayPoster = image ?: viewModel.seriesDetails?.mainPoster ?: viewModel.seriesDetails?.poster ?: viewModel.movieDetails?.imageThumb ?: viewModel.movieDetails?.image ?: ""
            viewModel.savePosition(
                mediaId = currentUrl,
                position = currentPosition,
                duration = duration,
                title = decodedTitle,
                image = displayPoster,
                type = type,
                id = id
            )
        }
    }

    // Hides the controls after 5 s when they are visible during playback with no drawer, prompt or
    // error. Only the three keys restart the timer; showResumePrompt and playerError are checked
    // once at its start. A pause cancels a pending hide because isPlaying is a key.
    LaunchedEffect(showControls, isPlaying, showEpisodesDrawer) {
        if (showControls && isPlaying && !showResumePrompt && !showEpisodesDrawer && playerError == null) {
            delay(5000)
            showControls = false
        }
    }

    // Polls the player twice a second for as long as this composition lives. The loop ends only
    // through coroutine cancellation at delay().
    LaunchedEffect(player) {
        while (true) {
            currentPosition = player.currentPosition
            duration = player.duration
            delay(500)
        }
    }

    // The onDispose block keeps the values it captured at setup. rememberUpdatedState lets it read
    // the latest decoded title, for example after an episode switch, instead of the first one.
    val latestTitle by rememberUpdatedState(decodedTitle)
    DisposableEffect(Unit) {
        // Reads the final position before release(), since the player cannot be queried after it
        // is released. Unlike the periodic save, there is no 5 s or duration check here; while
        // the resume prompt is still up the stored point stays as it is.
        onDispose {
            // The same poster fallback chain as the periodic save, evaluated at dispose time.
            val finalPoster = image ?: viewModel.seriesDetails?.mainPoster ?: viewModel.seriesDetails?.poster ?: viewModel.movieDetails?.imageThumb ?: viewModel.movieDetails?.image ?: ""
            if (!showResumePrompt) viewModel.savePosition(
                mediaId = currentUrl,
                position = player.currentPosition,
                duration = player.duration,
                title = latestTitle,
                image = finalPoster,
                type = type,
                id = id
            )
            player.release()
        }
    }

    // Handles the system back dispatch: it closes the report modal, then the drawer, and otherwise
    // leaves the screen. Back keys that the Compose key handlers leave unconsumed reach it, such
    // as Back while the resume prompt is up.
    BackHandler {
        if (showTvReportModal) {
            showTvReportModal = false
        } else if (showEpisodesDrawer) {
            showEpisodesDrawer = false
        } else {
            onBack()
        }
    }

    // The root is the focus target while the controls are hidden. Its onKeyEvent is the fallback
    // for any key that no focused child consumed.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(rootFocusRequester)
            .focusable()
            // After the focused control: it takes OK (and the seek bar Left/Right) first.
            .onKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onKeyEvent false
                // Returning true consumes the key. Returning false lets the key go on to the
                // BackHandler or to default focus movement.
                when (keyEvent.key) {
                    // Back unwinds one layer at a time: report modal, drawer, visible controls,
                    // then the screen itself. With the resume prompt up it is not consumed, and it
                    // reaches the BackHandler.
                    Key.Back -> {
                        if (showTvReportModal) {
                            showTvReportModal = false
                            true
                        } else if (showEpisodesDrawer) {
                            showEpisodesDrawer = false
                            true
                        } else if (showResumePrompt) {
                            false
                        } else if (showControls) {
                            showControls = false
                            true
                        } else {
                            onBack()
                            true
                        }
                    }
                    // Media keys act on the player directly and are consumed in every state,
                    // overlays included. None of the child handlers in this screen consume them
                    // first.
                    Key.MediaPlayPause -> {
                        if (player.isPlaying) {
                            player.pause()
                        } else {
                            player.play()
                        }
                        true
                    }
                    Key.MediaPlay -> {
                        player.play()
                        true
                    }
                    Key.MediaPause -> {
                        player.pause()
                        true
                    }
                    // With the controls up, Left/Right move focus between them; hidden, they seek.
                    Key.DirectionRight -> if (showControls) false else {
                        // With a known duration the jump is clamped to the end: at 3,595,000 of
                        // 3,600,000 ms it lands on 3,600,000. With no positive duration it adds 10
                        // s without a clamp. Showing the controls makes the next Left or Right
                        // move focus instead of seeking.
                        val nextPos = if (player.duration > 0) minOf(player.duration, currentPosition + 10000L) else currentPosition + 10000L
                        player.seekTo(nextPos)
                        currentPosition = nextPos
                        showControls = true
                        true
                    }
                    Key.DirectionLeft -> if (showControls) false else {
                        // Clamped at 0: from 4,000 ms a rewind lands on 0, not on -6,000.
                        val nextPos = maxOf(0L, currentPosition - 10000L)
                        player.seekTo(nextPos)
                        currentPosition = nextPos
                        showControls = true
                        true
                    }
                    // Reached only when no focused button took OK. From the bare root this toggles
                    // the overlay, for example OK with the controls hidden shows them.
                    Key.Enter, Key.DirectionCenter -> {
                        showControls = !showControls
                        true
                    }
                    else -> {
                        // Any other key, such as Up or Down, shows the controls but is not
                        // consumed, so focus movement still happens.
                        showControls = true
                        false
                    }
                }
            }
            .clickable { showControls = !showControls }
    ) {
        // The factory runs once and reads the initial resizeMode; later changes reach the view
        // only through update. useController = false turns off PlayerView's built-in controls, so
        // the Compose overlay below is the only player UI.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    this.player = player
                    useController = false
                    this.resizeMode = resizeMode
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            },
            update = { view ->
                view.resizeMode = resizeMode
            },
            modifier = Modifier.fillMaxSize()
        )

        // Drawn after the video so it sits on top. It is hidden while an error overlay is shown.
        if (isBuffering && playerError == null) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(64.dp)
                    .align(Alignment.Center),
                color = RedPrimary
            )
        }

        // Overlays draw in this order: error, report modal, controls, resume prompt, episode
        // drawer. Each later one draws over the earlier ones.
        if (playerError != null) {
            // Remembered inside the branch, so each time the overlay appears it gets a fresh
            // requester. The short delay lets Retry attach it before focus is requested.
            val errorBtnFocusRequester = remember { FocusRequester() }
            LaunchedEffect(playerError) {
                delay(80)
                errorBtnFocusRequester.requestFocus()
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.92f)),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .width(440.dp)
                        .background(Color(0xFF1E1E1E), RoundedCornerShape(14.dp))
                        .border(2.dp, RedPrimary, RoundedCornerShape(14.dp))
                        .padding(28.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Warning,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = RedPrimary
                    )
                    Text(
                        text = "Video Stream Error",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // playerError is a delegated var, so Kotlin does not smart-cast it after the
                    // null check. The fallback text keeps the type non-null.
                    Text(
                        text = playerError ?: "Unable to play video stream.",
                        color = Color.LightGray,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        textAlign = TextAlign.Center
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        var retryFocused by remember { mutableStateOf(false) }
                        // onClick serves touch input; remote OK is consumed in onPreviewKeyEvent,
                        // which repeats the same steps. Retry clears the error first so the
                        // overlay goes away, then prepares the current media item again on the
                        // same player and resumes. The buttons below follow this same
                        // click-plus-key pattern.
                        Button(
                            onClick = {
                                playerError = null
                                player.prepare()
                                player.play()
                            },
                            modifier = Modifier
                                .weight(1f)
                                .focusRequester(errorBtnFocusRequester)
                                .onFocusChanged { retryFocused = it.isFocused }
                                .border(3.5.dp, if (retryFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
                                .focusable()
                                .onPreviewKeyEvent { keyEvent ->
                                    if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                    when (keyEvent.key) {
                                        Key.DirectionCenter, Key.Enter -> {
                                            playerError = null
                                            player.prepare()
                                            player.play()
                                            true
                                        }
                                        else -> false
                                    }
                                },
                            colors = ButtonDefaults.buttonColors(containerColor = RedPrimary),
                            shape = RoundedCornerShape(8.dp)
                        ) {
                            Text("Retry", fontWeight = FontWeight.Bold)
                        }

                        var reportFocused by remember { mutableStateOf(false) }
                        // Opens the report modal over the error overlay. The error stays set
                        // underneath and shows again when the modal closes.
                        OutlinedButton(
                            onClick = { showTvReportModal = true },
                            modifier = Modifier
                                .weight(1f)
                                .onFocusChanged { reportFocused = it.isFocused }
                                .border(3.5.dp, if (reportFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
                                .focusable()
                                .onPreviewKeyEvent { keyEvent ->
                                    if (keyEvent.type == KeyEventType.KeyDown &&
                                        (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                                    ) {
                                        showTvReportModal = true
                                        true
                                    } else {
                                        false
                                    }
                                },
                            shape = RoundedCornerShape(8.dp)
                        ) {
                            Text("Report Issue", fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }

        // Drawn after the error overlay, so it covers it.
        if (showTvReportModal) {
            val reportBtnFocusRequester = remember { FocusRequester() }
            LaunchedEffect(showTvReportModal) {
                delay(80)
                try { reportBtnFocusRequester.requestFocus() } catch (e: Exception) { e.printStackTrace() }
            }
            // Back and Escape are caught here before any child sees them and close only this
            // modal. Other keys go on to the Close button.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.9f))
                    .onPreviewKeyEvent { keyEvent ->
                        if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        if (keyEvent.key == Key.Back || keyEvent.key == Key.Escape) {
                            showTvReportModal = false
                            true
                        } else {
                            false
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .width(460.dp)
                        .background(Color(0xFF18181E), RoundedCornerShape(16.dp))
                        .border(1.5.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(16.dp))
                        .padding(28.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .size(54.dp)
                            .background(RedPrimary.copy(alpha = 0.15f), CircleShape)
                            .border(1.5.dp, RedPrimary, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Email,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            tint = RedPrimary
                        )
                    }
                    Text(
                        text = "Report Playback Issue",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "To report a broken stream, buffering issue, or audio error, please send an email to our support team:\n\nsupport@videoapp.example\n\nPlease include the title of the movie or series you are playing.",
                        color = Color.LightGray,
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(6.dp))
                    var closeFocused by remember { mutableStateOf(false) }
                    // The modal's only focusable control, and the target of its initial focus
                    // request.
                    Button(
                        onClick = { showTvReportModal = false },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .focusRequester(reportBtnFocusRequester)
                            .onFocusChanged { closeFocused = it.isFocused }
                            .border(3.dp, if (closeFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
                            .focusable()
                            .onPreviewKeyEvent { keyEvent ->
                                if (keyEvent.type == KeyEventType.KeyDown &&
                                    (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                                ) {
                                    showTvReportModal = false
                                    true
                                } else {
                                    false
                                }
                            },
                        colors = ButtonDefaults.buttonColors(containerColor = RedPrimary),
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        Text("Close", fontWeight = FontWeight.Bold)
                    }
                }
            }
        }

        // Shown only with no error and no resume prompt. The drawer can be open at the same time,
        // since it draws over the right side.
        if (showControls && playerError == null && !showResumePrompt) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0.82f),
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.88f)
                            )
                        )
                    )
            ) {
                // Top bar with the back button and the decoded title and subtitle.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp, vertical = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    var backFocused by remember { mutableStateOf(false) }
                    // Leaves the screen directly, unlike the remote Back key, which first hides
                    // the controls.
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier
                            .onFocusChanged { backFocused = it.isFocused }
                            .border(3.5.dp, if (backFocused) Color.White else Color.Transparent, CircleShape)
                            .background(Color.Black.copy(alpha = 0.5f), CircleShape)
                            .focusable()
                            .onPreviewKeyEvent { keyEvent ->
                                if (keyEvent.type == KeyEventType.KeyDown &&
                                    (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                                ) {
                                    onBack()
                                    true
                                } else {
                                    false
                                }
                            }
                    ) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                    Spacer(Modifier.width(18.dp))
                    Column {
                        Text(
                            text = decodedTitle,
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        if (decodedSubtitle.isNotEmpty()) {
                            Text(
                                text = decodedSubtitle,
                                color = Color.LightGray,
                                fontSize = 14.sp
                            )
                        }
                    }
                }

                // Bottom area: the seek bar above the transport and option buttons. The seek bar's
                // onSeek moves the player and sets currentPosition at once, so the label matches
                // before the next poll.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp, vertical = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // TV Seek Bar
                    TvSeekBar(
                        position = currentPosition,
                        duration = duration,
                        onSeek = {
                            player.seekTo(it)
                            currentPosition = it
                        },
                        requester = seekFocusRequester
                    )

                    // Control buttons row
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Left group: rewind, play/pause, forward. Rewind and forward step 10 s
                        // from the player's live position rather than the polled one.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            var rewindFocused by remember { mutableStateOf(false) }
                            // Clamped at 0, the same as the root Left key.
                            IconButton(
                                onClick = {
                                    val nextPos = maxOf(0L, player.currentPosition - 10000)
                                    player.seekTo(nextPos)
                                    currentPosition = nextPos
                                },
                                modifier = Modifier
                                    .size(46.dp)
                                    .onFocusChanged { rewindFocused = it.isFocused }
                                    .border(3.dp, if (rewindFocused) Color.White else Color.Transparent, CircleShape)
                                    .background(Color.White.copy(alpha = 0.1f), CircleShape)
                                    .focusable()
                                    .onPreviewKeyEvent { keyEvent ->
                                        if (keyEvent.type == KeyEventType.KeyDown &&
                                            (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                                        ) {
                                            val nextPos = maxOf(0L, player.currentPosition - 10000)
                                            player.seekTo(nextPos)
                                            currentPosition = nextPos
                                            true
                                        } else {
                                            false
                                        }
                                    }
                            ) {
                                Icon(Icons.Default.FastRewind, contentDescription = "Rewind", tint = Color.White)
                            }

                            var playFocused by remember { mutableStateOf(false) }
                            // Focus lands here each time the controls appear, through
                            // playPauseFocusRequester.
                            IconButton(
                                onClick = {
                                    if (player.isPlaying) {
                                        player.pause()
                                    } else {
                                        player.play()
                                    }
                                },
                                modifier = Modifier
                                    .size(58.dp)
                                    .focusRequester(playPauseFocusRequester)
                                    .background(RedPrimary, CircleShape)
                                    .onFocusChanged { playFocused = it.isFocused }
                                    .border(3.5.dp, if (playFocused) Color.White else Color.Transparent, CircleShape)
                                    .focusable()
                                    .onPreviewKeyEvent { keyEvent ->
                                        if (keyEvent.type == KeyEventType.KeyDown &&
                                            (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                                        ) {
                                            if (player.isPlaying) {
                                                player.pause()
                                            } else {
                                                player.play()
                                            }
                                            true
                                        } else {
                                            false
                                        }
                                    }
                            ) {
                                // The icon follows the listener-driven isPlaying state rather than
                                // asking the player during composition.
                                Icon(
                                    imageVector = if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                                    contentDescription = "Play/Pause",
                                    tint = Color.White,
                                    modifier = Modifier.size(34.dp)
                                )
                            }

                            var forwardFocused by remember { mutableStateOf(false) }
                            // The forward target is the live position plus 10 s, limited by
                            // player.duration.
                            IconButton(
                                onClick = {
                                    val nextPos = minOf(player.duration, player.currentPosition + 10000)
                                    player.seekTo(nextPos)
                                    currentPosition = nextPos
                                },
                                modifier = Modifier
                                    .size(46.dp)
                                    .onFocusChanged { forwardFocused = it.isFocused }
                                    .border(3.dp, if (forwardFocused) Color.White else Color.Transparent, CircleShape)
                                    .background(Color.White.copy(alpha = 0.1f), CircleShape)
                                    .focusable()
                                    .onPreviewKeyEvent { keyEvent ->
                                        if (keyEvent.type == KeyEventType.KeyDown &&
                                            (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                                        ) {
                                            val nextPos = minOf(player.duration, player.currentPosition + 10000)
                                            player.seekTo(nextPos)
                                            currentPosition = nextPos
                                            true
                                        } else {
                                            false
                                        }
                                    }
                            ) {
                                Icon(Icons.Default.FastForward, contentDescription = "Forward", tint = Color.White)
                            }
                        }

                        // Right group: the optional episodes button and the resize toggle.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Shown only for series whose loaded details contain episodes. Until
                            // loadDetails fills seriesDetails, the button is absent.
                            if (type == "series" && viewModel.seriesDetails?.episodes?.isNotEmpty() == true) {
                                var episodesFocused by remember { mutableStateOf(false) }
                                // Toggles the drawer. While the drawer is open the auto-hide timer
                                // does not run, so the controls stay up alongside it.
                                OutlinedButton(
                                    onClick = { showEpisodesDrawer = !showEpisodesDrawer },
                                    modifier = Modifier
                                        .onFocusChanged { episodesFocused = it.isFocused }
                                        .border(3.dp, if (episodesFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
                                        .focusable()
                                        .onPreviewKeyEvent { keyEvent ->
                                            if (keyEvent.type == KeyEventType.KeyDown &&
                                                (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                                            ) {
                                                showEpisodesDrawer = !showEpisodesDrawer
                                                true
                                            } else {
                                                false
                                            }
                                        },
                                    shape = RoundedCornerShape(8.dp)
                                ) {
                                    Text("Episodes", color = Color.White)
                                }
                            }

                            var resizeFocused by remember { mutableStateOf(false) }
                            // Each press moves one mode along. The same when is repeated in the
                            // key handler. Any mode other than FIT or FILL, ZOOM included, goes
                            // back to FIT.
                            IconButton(
                                onClick = {
                                    // Cycle fit -> fill -> zoom -> fit
                                    resizeMode = when (resizeMode) {
                                        AspectRatioFrameLayout.RESIZE_MODE_FIT -> AspectRatioFrameLayout.RESIZE_MODE_FILL
                                        AspectRatioFrameLayout.RESIZE_MODE_FILL -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                                        else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
                                    }
                                },
                                modifier = Modifier
                                    .size(46.dp)
                                    .onFocusChanged { resizeFocused = it.isFocused }
                                    .border(3.dp, if (resizeFocused) Color.White else Color.Transparent, CircleShape)
                                    .background(Color.White.copy(alpha = 0.1f), CircleShape)
                                    .focusable()
                                    .onPreviewKeyEvent { keyEvent ->
                                        if (keyEvent.type == KeyEventType.KeyDown &&
                                            (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                                        ) {
                                            resizeMode = when (resizeMode) {
                                                AspectRatioFrameLayout.RESIZE_MODE_FIT -> AspectRatioFrameLayout.RESIZE_MODE_FILL
                                                AspectRatioFrameLayout.RESIZE_MODE_FILL -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                                                else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
                                            }
                                            true
                                        } else {
                                            false
                                        }
                                    }
                            ) {
                                Icon(Icons.Default.AspectRatio, contentDescription = "Resize", tint = Color.White)
                            }
                        }
                    }
                }
            }
        }

        // Drawn over everything except the drawer, with focus starting on "Yes, resume". Both
        // choices clear the flag, which lets the controls overlay and the focus effect take over
        // again.
        if (showResumePrompt) {
            val resumeFocusRequester = remember { FocusRequester() }
            LaunchedEffect(showResumePrompt) {
                delay(80)
                resumeFocusRequester.requestFocus()
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.88f)),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .width(420.dp)
                        .background(Color(0xFF1E1E1E), RoundedCornerShape(14.dp))
                        .border(2.dp, RedPrimary, RoundedCornerShape(14.dp))
                        .padding(28.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    Text(
                        text = "Resume Video",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Example: a saved 3,725,000 ms shows as 01:02:05.
                    Text(
                        text = "You previously stopped watching at ${formatPlaybackTime(savedPosition)}. Would you like to resume?",
                        color = Color.LightGray,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        var startOverFocused by remember { mutableStateOf(false) }
                        // Start over clears the prompt, seeks to 0 and plays.
                        OutlinedButton(
                            onClick = {
                                showResumePrompt = false
                                player.seekTo(0)
                                player.play()
                            },
                            modifier = Modifier
                                .weight(1f)
                                .onFocusChanged { startOverFocused = it.isFocused }
                                .border(3.5.dp, if (startOverFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
                                .focusable()
                                .onPreviewKeyEvent { keyEvent ->
                                    if (keyEvent.type == KeyEventType.KeyDown &&
                                        (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                                    ) {
                                        showResumePrompt = false
                                        player.seekTo(0L)
                                        player.play()
                                        true
                                    } else {
                                        false
                                    }
                                },
                            shape = RoundedCornerShape(8.dp)
                        ) {
                            Text("❌ No, start over", fontWeight = FontWeight.Bold)
                        }

                        var resumeFocused by remember { mutableStateOf(false) }
                        // Resume clears the prompt, jumps to the stored point and plays. OK in the
                        // key handler runs the same steps.
                        Button(
                            onClick = {
                                showResumePrompt = false
                                player.seekTo(savedPosition)
                                player.play()
                            },
                            modifier = Modifier
                                .weight(1f)
                                .focusRequester(resumeFocusRequester)
                                .onFocusChanged { resumeFocused = it.isFocused }
                                .border(3.5.dp, if (resumeFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
                                .focusable()
                                .onPreviewKeyEvent { keyEvent ->
                                    if (keyEvent.type == KeyEventType.KeyDown &&
                                        (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                                    ) {
                                        showResumePrompt = false
                                        player.seekTo(savedPosition)
                                        player.play()
                                        true
                                    } else {
                                        false
                                    }
                                },
                            colors = ButtonDefaults.buttonColors(containerColor = RedPrimary),
                            shape = RoundedCornerShape(8.dp)
                        ) {
                            Text("✅ Yes, resume", fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }

        // The drawer needs episodes as well as the flag, so it never opens empty. It is 320 dp
        // wide on the right edge.
        if (showEpisodesDrawer && viewModel.seriesDetails?.episodes?.isNotEmpty() == true) {
            // The elvis default only satisfies the type; the condition above already ensures a
            // non-empty list.
            val episodes = viewModel.seriesDetails?.episodes ?: emptyList()
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(320.dp)
                    .align(Alignment.CenterEnd)
                    .background(Color(0xFF141414))
                    .padding(20.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = "Select Episode",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    HorizontalDivider(color = Color.DarkGray)
                    LazyRow(
                        modifier = Modifier.fillMaxHeight(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Each item receives the shared MutableState holders for the URL, title
                        // and drawer flag rather than plain values, so it can write them. A new
                        // URL changes decodedUrl and reloads the player.
                        items(episodes.size) { index ->
                            EpisodeItem(index, episodes, currentUrlState, currentTitleState, showEpisodesDrawerState)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Seek bar showing playback progress. While focused, D-pad keys move a preview
 * position; taps seek directly to the tapped fraction of [duration].
 */
@Composable
fun TvSeekBar(
    position: Long,
    duration: Long,
    onSeek: (Long) -> Unit,
    requester: FocusRequester? = null,
    modifier: Modifier = Modifier
) {
    // Mirrors the bar's own focus. It drives the sizes and colours, and decides whether player
    // updates clear the preview.
    var isFocused by remember { mutableStateOf(false) }
    var currentPreviewPosition by remember { mutableLongStateOf(-1L) } // -1 means no preview
    
    // While a preview exists it replaces the player position in both the fill and the time label.
    val displayPosition = if (currentPreviewPosition >= 0) currentPreviewPosition else position
    // The fraction used for the fill and the thumb. Example: 900,000 of 3,600,000 ms gives 0.25. A
    // zero or unknown duration gives 0, and values outside the range are clamped.
    val progress = if (duration > 0) (displayPosition.toFloat() / duration).coerceIn(0f, 1f) else 0f

    // One D-pad step is a fiftieth of the duration, but never under 10 s. Example: a 2 h item
    // (7,200,000 ms) steps 144,000 ms, and a 20 min item steps 24,000 ms. A 5 min item falls back
    // to 10,000 ms.
    val stepSize = remember(duration) {
        if (duration > 0) maxOf(10_000L, duration / 50) else 10_000L
    }

    // Reset preview when the real position is updated by the player
    LaunchedEffect(position) {
        // While the bar is focused the preview survives player ticks, so the user can keep
        // stepping from it.
        if (!isFocused) currentPreviewPosition = -1L
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Focus, keys and taps are all handled on this one box. BoxWithConstraints supplies the
        // pixel width used for the thumb offset.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
                .onFocusChanged { state ->
                    if (!state.isFocused && isFocused) {
                        // Losing focus with a preview pending passes it to onSeek once, then
                        // clears it. The check against the old isFocused runs before isFocused is
                        // updated, so it fires only on a real change from focused to unfocused.
                        if (currentPreviewPosition >= 0) {
                            onSeek(currentPreviewPosition)
                        }
                        currentPreviewPosition = -1L
                    }
                    isFocused = state.isFocused
                }
                .focusable()
                .onPreviewKeyEvent { keyEvent ->
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        // Left and Right are always consumed while the bar is focused, so focus
                        // can only leave it with Up or Down.
                        when (keyEvent.key) {
                            Key.DirectionLeft -> {
                                // Steps from the current preview if one exists, otherwise from the
                                // player position. Example: at 60,000 ms with a 10,000 ms step,
                                // two presses preview 40,000 ms.
                                val newPos = (currentPreviewPosition.takeIf { it >= 0 } ?: position) - stepSize
                                currentPreviewPosition = newPos.coerceAtLeast(0L)
                                true
                            }
                            Key.DirectionRight -> {
                                // Clamped to duration. The player is not touched until OK, a tap
                                // or focus loss.
                                val newPos = (currentPreviewPosition.takeIf { it >= 0 } ?: position) + stepSize
                                currentPreviewPosition = newPos.coerceAtMost(duration)
                                true
                            }
                            Key.DirectionCenter, Key.Enter -> {
                                // OK seeks to the preview but keeps it, so the label stays on that
                                // value while the bar is focused. With no preview, OK is consumed
                                // and does nothing.
                                if (currentPreviewPosition >= 0) {
                                    onSeek(currentPreviewPosition)
                                }
                                true
                            }
                            else -> false
                        }
                    } else {
                        false
                    }
                }
                .pointerInput(duration) {
                    // pointerInput is keyed on duration, so the tap handler restarts with the
                    // current length. A tap maps its x offset to a fraction of the width: at 250
                    // px of 1,000 px on a 3,600,000 ms item, it seeks to 900,000 ms and also keeps
                    // that as the preview.
                    detectTapGestures { offset ->
                        if (duration > 0 && size.width > 0) {
                            val newPos = ((offset.x / size.width).coerceIn(0f, 1f) * duration).toLong()
                            currentPreviewPosition = newPos
                            onSeek(newPos)
                        }
                    }
                },
            contentAlignment = Alignment.CenterStart
        ) {
            // The bar's width in pixels, used to place the thumb at the end of the filled part.
            val totalWidth = constraints.maxWidth.toFloat()
            // Focus thickens the bar and enlarges the thumb.
            val barHeight = if (isFocused) 8.dp else 5.dp
            val thumbSize = if (isFocused) 20.dp else 14.dp

            // The track background, full width.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(barHeight)
                    .clip(RoundedCornerShape(4.dp))
                    .background(androidx.compose.ui.graphics.Color.White.copy(alpha = 0.25f))
            )
            // The filled part, its width set by progress.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress)
                    .height(barHeight)
                    .clip(RoundedCornerShape(4.dp))
                    .background(RedPrimary)
            )

            // Thumb
            val thumbOffset = (totalWidth * progress - 9).coerceAtLeast(0f)

            // The offset is computed in pixels and converted to dp with the current density before
            // it is applied. It never goes below 0.
            Box(
                modifier = Modifier
                    .offset(x = with(LocalDensity.current) { thumbOffset.toDp() })
                    .size(thumbSize)
                    .background(androidx.compose.ui.graphics.Color.White, CircleShape)
                    .border(3.dp, if (isFocused) RedPrimary else androidx.compose.ui.graphics.Color.Transparent, CircleShape)
            )
        }
        // Time labels: the left one shows the displayed position, which may be the preview, and
        // turns red while focused. The right one shows the total.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = formatPlaybackTime(displayPosition),
                color = if (isFocused) RedPrimary else Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = formatPlaybackTime(duration),
                color = Color.LightGray,
                fontSize = 12.sp
            )
        }
    }
}
/**
 * Writes the text into the given holder; any composable that reads that state recomposes. The
 * setters after it follow the same pattern for their own holders.
 */
internal fun setTimeText(onTimeTextChange: MutableState<String>, text: String) {
    onTimeTextChange.value = text
}
internal fun setVodCurrentTitle(vodCurrentTitle: MutableState<String>, text: String) {
    vodCurrentTitle.value = text
}
private fun setVodTimeText(vodTimeText: MutableState<String>, text: String) {
    vodTimeText.value = text
}
/**
 * Stores a text value in the caller's holder, the same as setTimeText.
 */
internal fun setVodTotalDuration(vodTotalDuration: MutableState<String>, text: String) {
    vodTotalDuration.value = text
}
private fun setVodCurrentPosition(vodCurrentPosition: MutableState<String>, text: String) {
    vodCurrentPosition.value = text
}
private fun setSavedMs(savedMs: MutableLongState, value: Long) {
    savedMs.longValue = value
}
/**
 * Stores a millisecond value in the caller's long state.
 */
internal fun setLastSavePosition(lastSavePosition: MutableLongState, value: Long) {
    lastSavePosition.longValue = value
}
private fun setResumeDurationMs(resumeDurationMs: MutableLongState, value: Long) {
    resumeDurationMs.longValue = value
}
private fun setResumeStatus(resumeStatus: MutableIntState, value: Int) {
    resumeStatus.intValue = value
}
private fun isSeekBarFocused(seekBarFocused: MutableState<Boolean>): Boolean = seekBarFocused.value
private fun setSeekBarFocused(seekBarFocused: MutableState<Boolean>, value: Boolean) {
    seekBarFocused.value = value
}
/**
 * Reads the pending seek value. A value of -1 stands for nothing pending.
 */
internal fun getSeekBarPendingValue(seekBarPendingValue: MutableLongState): Long = seekBarPendingValue.longValue
/**
 * Writing -1 clears the pending seek. Any value of 0 or more is taken as a position to seek to.
 */
internal fun setSeekBarPendingValue(seekBarPendingValue: MutableLongState, value: Long) {
    seekBarPendingValue.longValue = value
}
private fun onSeekBarFocusChanged(
    seekBarFocused: MutableState<Boolean>,
    seekBarPendingValue: MutableLongState,
    onSeekTo: (Long) -> Unit,
    it: FocusState
) {
    setSeekBarFocused(seekBarFocused, it.isFocused)
    // Leaving the seek bar commits a pending seek position once; -1 marks "nothing pending".
    if (!it.isFocused) {
        if (getSeekBarPendingValue(seekBarPendingValue) >= 0L) {
            onSeekTo(getSeekBarPendingValue(seekBarPendingValue))
            setSeekBarPendingValue(seekBarPendingValue, -1L)
        }
    }
}
/**
 * Formats milliseconds as mm:ss, or as hh:mm:ss from one hour up. Zero and negative values,
 * including the player's unknown-time value, give 00:00. Example: 3,725,000 ms is 3,725 s, which
 * is 1 h, 2 min and 5 s, so it prints 01:02:05; 65,000 ms gives 01:05.
 */
private fun formatPlaybackTime(millis: Long): String {
    if (millis <= 0) return "00:00"
    // Integer division drops the part below a second: 59,999 ms shows as 00:59.
    val totalSeconds = millis / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    // Locale.getDefault() is passed to the formatter, so the digits follow the device locale.
    return if (hours > 0) {
        "%02d:%02d:%02d".format(Locale.getDefault(), hours, minutes, seconds)
    } else {
        "%02d:%02d".format(Locale.getDefault(), minutes, seconds)
    }
}
