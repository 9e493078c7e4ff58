package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import java.util.Locale

internal fun setFirstText(onTimeTextChange: MutableState<String>, text: String) {
    onTimeTextChange.value = text
}
internal fun setSecondText(vodCurrentTitle: MutableState<String>, text: String) {
    vodCurrentTitle.value = text
}
private fun setThirdText(vodTimeText: MutableState<String>, text: String) {
    vodTimeText.value = text
}
internal fun setFourthText(vodTotalDuration: MutableState<String>, text: String) {
    vodTotalDuration.value = text
}
private fun setFifthText(vodCurrentPosition: MutableState<String>, text: String) {
    vodCurrentPosition.value = text
}
private fun setFirstLong(savedMs: MutableLongState, value: Long) {
    savedMs.longValue = value
}
internal fun setSecondLong(lastSavePosition: MutableLongState, value: Long) {
    lastSavePosition.longValue = value
}
private fun setThirdLong(resumeDurationMs: MutableLongState, value: Long) {
    resumeDurationMs.longValue = value
}
private fun setIntValueState(resumeStatus: MutableIntState, value: Int) {
    resumeStatus.intValue = value
}
private fun isSeekBarFocused(seekBarFocused: MutableState<Boolean>): Boolean = seekBarFocused.value
private fun setSeekBarFocused(seekBarFocused: MutableState<Boolean>, value: Boolean) {
    seekBarFocused.value = value
}
internal fun getSeekBarPendingValue(seekBarPendingValue: MutableLongState): Long = seekBarPendingValue.longValue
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
        // Zero counts as a pending seek to the start; only negative values mean nothing is
        // pending.
        if (getSeekBarPendingValue(seekBarPendingValue) >= 0L) {
            onSeekTo(getSeekBarPendingValue(seekBarPendingValue))
            setSeekBarPendingValue(seekBarPendingValue, -1L)
        }
    }
}
/**
 * Formats milliseconds as MM:SS, or HH:MM:SS from one hour up. For example, 3,725,000 ms gives
 * "01:02:05" and 65,000 ms gives "01:05". Partial seconds are dropped, so 999 ms shows "00:00".
 */
private fun formatPlaybackTime(millis: Long): String {
    // Zero and negative inputs both render as "00:00" rather than a negative clock.
    if (millis <= 0) return "00:00"
    val totalSeconds = millis / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    // Hours are not capped, so 100 hours or more prints three hour digits.
    return if (hours > 0) {
        "%02d:%02d:%02d".format(Locale.getDefault(), hours, minutes, seconds)
    } else {
        "%02d:%02d".format(Locale.getDefault(), minutes, seconds)
    }
}
