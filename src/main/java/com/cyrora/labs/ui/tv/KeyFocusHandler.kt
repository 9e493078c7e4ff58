package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Focus handler that records whether a letter key is focused. */
internal class KeyFocusHandler(
    private val isKeyFocusedState: MutableState<Boolean>,
) : (FocusState) -> Unit {
    /**
     * Written on every focus change, so losing focus resets it to false.
     */
    override fun invoke(focusState: FocusState) {
        isKeyFocusedState.value = focusState.isFocused
    }
}
