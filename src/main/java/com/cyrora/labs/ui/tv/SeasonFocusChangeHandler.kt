/*
 * Focus callback that copies a season item's focus flag into shared Compose state on each change.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class SeasonFocusChangeHandler(private val isSeasonFocusedState: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        isSeasonFocusedState.value = it.isFocused
    }
}
