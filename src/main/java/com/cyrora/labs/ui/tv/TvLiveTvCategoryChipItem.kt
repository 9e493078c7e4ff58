package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.cyrora.labs.data.remote.models.LiveTvCategory
import com.cyrora.labs.ui.livetv.LiveTvUiState
import com.cyrora.labs.ui.livetv.LiveTvViewModel

class TvLiveTvCategoryChipItem(
    private val items: List<Any>,
    private val uiState: LiveTvUiState,
    private val viewModel: LiveTvViewModel,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  public override fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
    var dirty: Int = changed
    // The 0x6 bits carry the scope's change state. When they are unset, compare the scope and
    // record 4 (changed) or 2 (same).
    if (changed and 0x6 == 0) {
      dirty = dirty or (if (composer.changed(scope)) 4 else 2)
    }
    if (changed and 0x30 == 0) {
      dirty = dirty or (if (composer.changed(index)) 32 else 16)
    }
    // Under mask 0x93, the value 146 means the scope and index are both known unchanged, so the
    // body is skipped.
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(802480018, dirty, -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      }
      // Throws ClassCastException if the list holds anything other than LiveTvCategory.
      val cat: LiveTvCategory = items[index] as LiveTvCategory
      composer.startReplaceGroup(46758941)
      val label: String = cat.categoryName
      val isSelected: Boolean = uiState.selectedCategoryId == cat.id
      composer.startReplaceGroup(1248439962)
      // The click lambda is rebuilt only when the view model or category instance changes, so the
      // chip keeps a stable callback.
      val invalid: Boolean = composer.changedInstance(viewModel) or composer.changedInstance(cat)
      var remembered: Any? = composer.rememberedValue()
      if (invalid || remembered === Composer.Empty) {
        remembered = TvLiveTvCategorySelection(viewModel, cat)
        composer.updateRememberedValue(remembered)
      }
      @Suppress("UNCHECKED_CAST")
      val onClick: () -> Unit = remembered as () -> Unit
      composer.endReplaceGroup()
      TvFilterChip(label, isSelected, onClick, composer, 0)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
