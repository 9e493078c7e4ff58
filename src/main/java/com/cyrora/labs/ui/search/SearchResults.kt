/*
 * Pairs the movie and series lists; data class equality compares both lists.
 */
package com.cyrora.labs.ui.search

import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series

data class SearchResults(
    val movies: List<Movie>,
    val series: List<Series>
)
