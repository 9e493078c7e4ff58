/*
 * Click handler that calls onNavigateToDetails with "series" and the held series' id each time.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Series

internal class OpenSeriesAction(
        private val series: Series,
        private val onNavigateToDetails: (String, String) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            onNavigateToDetails("series", series.id)
        }
    }
