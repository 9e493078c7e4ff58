/*
 * Holds one immutable snapshot of the sports screen: the loaded sports, the categories, the
 * filters, the paging position, the loading and error flags, and the premium status.
 */
package com.cyrora.labs.ui.sports

import com.cyrora.labs.data.remote.models.Sport
import com.cyrora.labs.data.remote.models.SportsCategory

data class SportsUiState(
    val isLoading: Boolean = false,
    val sports: List<Sport> = emptyList(),
    val categories: List<SportsCategory> = emptyList(),
    val selectedCatId: String? = null,
    val selectedAccess: String? = null,
    val currentPage: Int = 0,
    val hasMore: Boolean = true,
    val error: String? = null,
    val isPremium: Boolean = false
)
