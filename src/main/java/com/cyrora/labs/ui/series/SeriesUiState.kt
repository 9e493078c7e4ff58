/*
 * Holds one immutable snapshot of the series screen: loaded list, filter options and choices,
 * paging position, load and error flags, and premium status.
 */
package com.cyrora.labs.ui.series

import com.cyrora.labs.data.remote.models.Genre
import com.cyrora.labs.data.remote.models.Language
import com.cyrora.labs.data.remote.models.Series

/**
 * A currentPage of 0 means no page has loaded yet.
 */
data class SeriesUiState(
    val isLoading: Boolean = false,
    val series: List<Series> = emptyList(),
    val genres: List<Genre> = emptyList(),
    val languages: List<Language> = emptyList(),
    val selectedGenreId: String? = null,
    val selectedLangId: String? = null,
    val currentPage: Int = 0,
    val hasMore: Boolean = true,
    val error: String? = null,
    val isPremium: Boolean = false
)
