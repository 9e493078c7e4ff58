/*
 * Turns D-pad presses into seeks for a player. A shared preview position, where -1 means none,
 * lets repeated presses build on each other instead of restarting from the live position.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Left/right move the preview position; center/enter commits a pending preview.
internal class SeekKeyHandler(
    private val currentPosition: Long,
    private val stepAmount: Long,
    private val onSeek: (Long) -> Unit,
    private val duration: Long,
    private val previewPosition: MutableLongState
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types are not consumed.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionLeft -> {
                // For example, with current 30000, step 10000 and no preview, one press gives
                // 20000 and the next gives 10000.
                val from = if (previewPosition.longValue >= 0) previewPosition.longValue else currentPosition
                val newPos = maxOf(0L, from - stepAmount)
                previewPosition.longValue = newPos
                onSeek(newPos)
                true
            }
            Key.DirectionRight -> {
                val from = if (previewPosition.longValue >= 0) previewPosition.longValue else currentPosition
                val newPos = minOf(duration, from + stepAmount)
                previewPosition.longValue = newPos
                onSeek(newPos)
                true
            }
            Key.DirectionCenter, Key.Enter -> {
                // Commits only a pending preview and then clears it to -1. The key is consumed
                // either way.
                if (previewPosition.longValue >= 0) {
                    onSeek(previewPosition.longValue)
                    previewPosition.longValue = -1L
                }
                true
            }
            else -> false
        }
    }
}
