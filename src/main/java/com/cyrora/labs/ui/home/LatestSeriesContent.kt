package com.cyrora.labs.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyrora.labs.data.remote.models.Series
import java.util.Locale

/** One card in the "Latest Series" row. */
@Composable
internal fun LatestSeriesItem(
    series: Series,
    uiState: HomeUiState,
    onNavigateToDetails: (String, String) -> Unit
) {
    // Anything with an access level other than "free" needs a premium account
    val isPaid = series.access?.lowercase(Locale.ROOT) != "free" && series.access != null
    // An explicit lock always wins, even for premium users. Otherwise paid items lock only for
    // non-premium users. A null access level counts as free, and so does "FREE" in any case.
    val isLocked = series.isLocked == true || (isPaid && !uiState.isPremium)
    // Keeps one click object across recompositions until the callback or the series changes.
    val onClick = remember(onNavigateToDetails, series) {
        SeriesDetailsClick(onNavigateToDetails, series)
    }
    SeriesCard(
        series = series,
        isLocked = isLocked,
        language = series.language,
        onClick = onClick
    )
}
