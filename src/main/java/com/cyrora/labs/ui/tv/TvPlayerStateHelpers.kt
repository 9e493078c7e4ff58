/*
 * Wraps each piece of the TV player's Compose state in a small named read or write function and
 * builds a few player actions on those wrappers: attaching a listener for an effect's lifetime,
 * handling Back, restarting, replaying from the start and resuming at a saved position. The caller
 * owns every state object. These functions only read or assign its value, so any composable that
 * reads the same state recomposes after a write. The replay and resume actions clear the ended
 * flag before they seek, so the flag is false by the time playback starts again.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

/**
 * Reads happen at call time, so a caller inside a composition subscribes to the state and
 * recomposes when it changes.
 */
internal fun readTitle(state: MutableState<String?>): String? = state.value

internal fun setTitle(state: MutableState<String?>, value: String?) {
    state.value = value
}

private fun readSubtitle(state: MutableState<String?>): String? = state.value

private fun readStreamUrl(state: MutableState<String?>): String? = state.value

internal fun readErrorMessage(state: MutableState<String?>): String? = state.value

internal fun readControlsVisible(state: MutableState<Boolean>): Boolean = state.value

internal fun writeControlsVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readPendingUrl(state: MutableState<String?>): String? = state.value

private fun readMenuOpen(state: MutableState<Boolean>): Boolean = state.value

internal fun writeMenuOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readSettingsOpen(state: MutableState<Boolean>): Boolean = state.value

internal fun writeSettingsOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readQualityOpen(state: MutableState<Boolean>): Boolean = state.value

internal fun writeQualityOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readSpeedOpen(state: MutableState<Boolean>): Boolean = state.value

internal fun writeSpeedOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Uses longValue on the primitive long state, so the position is read without boxing; the value is
 * whatever the caller last stored, in the units the caller chose.
 */
internal fun readSeekPosition(state: MutableLongState): Long = state.longValue

private fun readBufferedPosition(state: MutableLongState): Long = state.longValue

private fun readDuration(state: MutableLongState): Long = state.longValue

internal fun readEpisodeListOpen(state: MutableState<Boolean>): Boolean = state.value

internal fun writeEpisodeListOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Uses intValue for the same reason: the count is read as a primitive int rather than a boxed
 * Integer.
 */
private fun readRetryCount(state: MutableIntState): Int = state.intValue

// Registers a listener on the player for the lifetime of the effect and removes it on dispose.
private fun createPlayerListenerEffect(
    player: ExoPlayer,
    bufferingFlag: MutableState<Boolean>,
    endedFlag: MutableState<Boolean>,
    loadingFlag: MutableState<Boolean>,
    scope: DisposableEffectScope
): DisposableEffectResult {
    // The listener is kept in a local so that onDispose removes this exact instance; removing a
    // newly built listener would leave this one attached after the effect ends.
    val listener = PlayerListener(bufferingFlag, endedFlag, loadingFlag)
    player.addListener(listener)
    return scope.onDispose { player.removeListener(listener) }
}

// Back first hides the controls, then closes the episode list, and only then leaves the screen.
private fun handleBackPress(
    onBack: () -> Unit,
    controlsVisible: MutableState<Boolean>,
    episodeListOpen: MutableState<Boolean>,
) {
    // The branches are checked in order and only one state changes per press. With the controls
    // visible and the episode list open, the first press hides the controls, the second closes the
    // list and only the third calls onBack.
    when {
        readControlsVisible(controlsVisible) -> writeControlsVisible(controlsVisible, false)
        readEpisodeListOpen(episodeListOpen) -> writeEpisodeListOpen(episodeListOpen, false)
        else -> onBack()
    }
}

private fun readRetryPending(state: MutableState<Boolean>): Boolean = state.value

private fun writeRetryPending(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Clears the passed state, then calls prepare() so the player loads its current media again;
 * setting playWhenReady afterwards makes playback begin as soon as the player is ready.
 */
private fun restartPlayback(player: ExoPlayer, urlState: MutableState<String?>) {
    setTitle(urlState, null)
    player.prepare()
    player.playWhenReady = true
}

private fun readBufferingFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeBufferingFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readLoadingFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeLoadingFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readErrorDialogOpen(state: MutableState<Boolean>): Boolean = state.value

private fun writeErrorDialogOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readSubtitleMenuOpen(state: MutableState<Boolean>): Boolean = state.value

private fun writeSubtitleMenuOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readAudioMenuOpen(state: MutableState<Boolean>): Boolean = state.value

private fun writeAudioMenuOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readTrackMenuOpen(state: MutableState<Boolean>): Boolean = state.value

private fun writeTrackMenuOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readChapterMenuOpen(state: MutableState<Boolean>): Boolean = state.value

private fun writeChapterMenuOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readInfoOpen(state: MutableState<Boolean>): Boolean = state.value

private fun writeInfoOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readEndedFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeEndedFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The ended flag is reset before the seek, so it is false by the time play() runs; seekTo(0L)
 * returns to the start of the current item.
 */
private fun replayFromStart(player: ExoPlayer, endedFlag: MutableState<Boolean>) {
    writeEndedFlag(endedFlag, false)
    player.seekTo(0L)
    player.play()
}

private fun readAutoplayFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeAutoplayFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Same order as replayFromStart, but it seeks to the stored seek position, read when this is
 * called; ExoPlayer treats that value as milliseconds, so a stored 90000 resumes at one minute
 * thirty.
 */
private fun resumeAt(player: ExoPlayer, endedFlag: MutableState<Boolean>, seekPosition: MutableLongState) {
    writeEndedFlag(endedFlag, false)
    player.seekTo(readSeekPosition(seekPosition))
    player.play()
}

/**
 * Plain read of the focus flag at call time, with no side effects; writeFocusFlag below is the
 * matching setter.
 */
internal fun readFocusFlag(state: MutableState<Boolean>): Boolean = state.value

internal fun writeFocusFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
