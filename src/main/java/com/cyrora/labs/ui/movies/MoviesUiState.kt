/*
 * Immutable snapshot of the movie screen: list, filters, paging position and subscription flag.
 */
package com.cyrora.labs.ui.movies

import com.cyrora.labs.data.remote.models.Genre
import com.cyrora.labs.data.remote.models.Language
import com.cyrora.labs.data.remote.models.Movie

/**
 * currentPage 0 means nothing is loaded, so the first fetch requests page 1.
 */
data class MoviesUiState(
    val isLoading: Boolean = false,
    val movies: List<Movie> = emptyList(),
    val genres: List<Genre> = emptyList(),
    val languages: List<Language> = emptyList(),
    val selectedGenreId: String? = null,
    val selectedLangId: String? = null,
    val currentPage: Int = 0,
    val hasMore: Boolean = true,
    val error: String? = null,
    val isPremium: Boolean = false
)
