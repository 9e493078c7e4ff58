/*
 * Runs a supplied action when D-pad center or Enter is pressed down, and reports whether the key
 * event was handled.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Key event handler for D-pad center / Enter confirmation. */
internal class KeyConfirmHandler(
    private val handleKeyAction: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return if (keyEvent.type == KeyEventType.KeyDown &&
            (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
        ) {
            handleKeyAction()
            // Returning true tells Compose the event is consumed, while any other key or a key-up
            // returns false so the event passes on.
            true
        } else false
    }
}
