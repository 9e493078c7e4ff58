/*
 * Turns OK or Enter key-down events into an episode select and returns true to consume them;
 * key-ups and every other key return false and pass through.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class EpisodeSelectKeyHandler(
    private val handleEpSelect: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean =
        if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)) {
            handleEpSelect()
            true
        } else false
}
