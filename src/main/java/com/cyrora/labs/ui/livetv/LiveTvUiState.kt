/*
 * Immutable snapshot of the live TV screen that the view model replaces with copies; currentPage 0
 * with hasMore true means no page has been fetched yet.
 */
package com.cyrora.labs.ui.livetv

import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.LiveTvCategory

data class LiveTvUiState(
        val isLoading: Boolean = false,
        val channels: List<Channel> = emptyList(),
        val categories: List<LiveTvCategory> = emptyList(),
        val selectedCategoryId: String? = null,
        val currentPage: Int = 0,
        val hasMore: Boolean = true,
        val error: String? = null,
        val isPremium: Boolean = false
)
