package com.cyrora.labs.ui.tv

import com.cyrora.labs.ui.series.SeriesViewModel
import kotlinx.coroutines.CoroutineScope

/** Effect body that asks the view model for the next page of series. */
fun loadMoreSeriesEffect(viewModel: SeriesViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.loadSeries()
}
