/*
 * Click handler that selects the captured genre in the series view model by its id.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Genre
import com.cyrora.labs.ui.series.SeriesViewModel

internal class TvSeriesGenreSelect(
    private val viewModel: SeriesViewModel,
    private val genre: Genre,
) : () -> Unit {
    override fun invoke() {
        viewModel.onGenreSelected(genre.id)
    }
}
