/*
 * Focus callback that copies an episode item's focus flag into shared Compose state on every focus
 * change.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class EpisodeFocusChangeHandler(private val isEpisodeFocusedState: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        isEpisodeFocusedState.value = it.isFocused
    }
}
