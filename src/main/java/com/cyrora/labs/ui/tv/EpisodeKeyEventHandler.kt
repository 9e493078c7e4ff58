/*
 * Key handler that runs the episode click on a D-pad center or Enter press and leaves other keys
 * unconsumed.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class EpisodeKeyEventHandler(private val handleEpClick: () -> Unit) : (KeyEvent) -> Boolean {
    // Triggers the episode click when D-pad center or Enter is pressed down.
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Only KeyDown counts, so a press and its KeyUp fire the click once rather than twice.
        return if (keyEvent.type == KeyEventType.KeyDown &&
            (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
        ) {
            handleEpClick()
            true
        } else {
            false
        }
    }
}
