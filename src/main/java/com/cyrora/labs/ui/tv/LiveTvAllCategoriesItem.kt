/*
 * Renders the "All Categories" filter chip as a lazy list item.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyrora.labs.ui.livetv.LiveTvUiState
import com.cyrora.labs.ui.livetv.LiveTvViewModel

@Composable
internal fun LazyItemScope.LiveTvAllCategoriesItem(
    uiState: LiveTvUiState,
    viewModel: LiveTvViewModel
) {
    // A null category id means no category is chosen, so this chip shows as selected only then,
    // and clicking it sends null.
    TvFilterChip(
        label = "All Categories",
        selected = uiState.selectedCategoryId == null,
        onClick = { viewModel.onCategorySelected(null) }
    )
}
