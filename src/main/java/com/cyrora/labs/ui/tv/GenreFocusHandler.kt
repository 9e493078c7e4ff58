package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Focus handler that records whether a genre tag is focused. */
internal class GenreFocusHandler(
    private val isGenreFocusedState: MutableState<Boolean>,
) : (FocusState) -> Unit {
    /**
     * Set on every focus change, so leaving the tag resets it to false.
     */
    override fun invoke(focusState: FocusState) {
        isGenreFocusedState.value = focusState.isFocused
    }
}
