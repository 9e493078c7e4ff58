/*
 * Key handler that gives a season item the same selection as a click, writing its id into shared
 * state on D-pad center or Enter.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import com.cyrora.labs.data.remote.models.Season

internal class SeasonKeyEventHandler(private val season: Season, private val selectedSeasonIdState: MutableState<String?>) : (KeyEvent) -> Boolean {
    // Selects the season when D-pad center or Enter is pressed down.
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // KeyUp and other keys return false so they pass on to other handlers, and only key-down
        // selects, once per press.
        return if (keyEvent.type == KeyEventType.KeyDown &&
            (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
        ) {
            selectedSeasonIdState.value = season.id
            true
        } else {
            false
        }
    }
}
