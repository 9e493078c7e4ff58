/*
 * Click callback that marks this season as selected by writing its id into shared Compose state.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import com.cyrora.labs.data.remote.models.Season

internal class SeasonClickAction(private val season: Season, private val selectedSeasonIdState: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        selectedSeasonIdState.value = season.id
    }
}
