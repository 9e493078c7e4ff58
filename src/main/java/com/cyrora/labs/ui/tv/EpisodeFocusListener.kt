package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** `onFocusChanged` body for episode list items in [TvPlayerScreen]. */
internal class EpisodeFocusListener(
    private val isEpFocused: MutableState<Boolean>
) : (FocusState) -> Unit {
    /**
     * True only while this item holds focus.
     */
    override fun invoke(it: FocusState) { isEpFocused.value = it.isFocused }
}
