/*
 * Key handler that opens the remote sign-in dialog by setting the shared MutableState to true when
 * the D-pad center or Enter key is pressed.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class ShowRemoteSignInKeyHandler(
    private val showRemoteSignInDialog: MutableState<Boolean>
) : Function1<KeyEvent, Boolean> {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        var didHandle = false


        // Only KeyDown counts. The matching KeyUp and every other key return false, so they stay
        // unconsumed and propagate onward.
        if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)) {
            didHandle = true
            showRemoteSignInDialog.value = true
        }


        return didHandle
    }
}
