/*
 * Click handler that calls onNavigateToDetails with the kind "series" and this series' id.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Series

internal class SeriesDetailsClick(
    val onNavigateToDetails: (String, String) -> Unit,
    val series: Series
) : Function0<Unit> {
    override fun invoke() = onNavigateToDetails("series", series.id)
}
