/*
 * Composes the whole slider list as one lazy item, ignoring the item scope and passing every
 * slider with the navigation callback to TvHeroSlider.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyrora.labs.data.remote.models.Slider

/**
 * Item content for TvHeroSlider.
 */
internal class TvHeroSliderItem(
    private val sliders: List<Slider>,
    private val onNavigateToDetails: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        TvHeroSlider(sliders, onNavigateToDetails)
    }
}
