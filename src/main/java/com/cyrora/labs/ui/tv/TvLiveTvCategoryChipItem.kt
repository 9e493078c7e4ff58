package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyrora.labs.data.remote.models.LiveTvCategory
import com.cyrora.labs.ui.livetv.LiveTvUiState
import com.cyrora.labs.ui.livetv.LiveTvViewModel

class TvLiveTvCategoryChipItem(
    private val items: List<Any>,
    private val uiState: LiveTvUiState,
    private val viewModel: LiveTvViewModel,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
      // Throws ClassCastException if the list holds anything other than LiveTvCategory.
      val cat: LiveTvCategory = items[index] as LiveTvCategory
      val label: String = cat.categoryName
      val isSelected: Boolean = uiState.selectedCategoryId == cat.id
      // The click lambda is rebuilt only when the view model or category changes, so the chip
      // keeps a stable callback.
      val onClick: () -> Unit = remember(viewModel, cat) { CategorySelectClick(viewModel, cat) }
      TvFilterChip(label, isSelected, onClick)
  }
}
