package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.cyrora.labs.data.remote.models.HomeSectionItem

/**
 * Draws the live TV card at index i of the list.
 */
class LiveTvItem(
    private val items: List<HomeSectionItem>,
    private val onNavigateToDetails: (String, String) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override operator fun invoke(
    scope: LazyItemScope,
    i: Int,
    composer: Composer,
    changed: Int
  ) {
    sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
    var dirty: Int = changed
    // If the caller left the scope state unknown (bits 0x6 clear), it is compared here: 0x4 means
    // changed, 0x2 means the same.
    if ((changed and 0x6) == 0) {
        dirty = changed or (if (composer.changed(scope)) 0x4 else 0x2)
    }
    // The index is checked the same way in bits 0x30: 0x20 means changed, 0x10 means the same.
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(i)) 0x20 else 0x10)
    }
    // The body runs unless both parameters are known unchanged and no forced update is requested.
    // Otherwise the whole group is skipped.
    if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 1)) {
        if (isTraceInProgress()) {
            traceEventStart(
                802480018,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
            )
        }
        val item: HomeSectionItem = items.get(i)
        composer.startReplaceGroup(452882431)
        // A missing title or image becomes an empty string, so the card always receives non-null
        // text.
        val title = item.title ?: ""
        val image = item.image ?: ""
        composer.startReplaceGroup(1538634605)
        // The click action is rebuilt only when the callback changes or the item stops being
        // equal. This keeps the card's lambda stable.
        val invalid = composer.changed(onNavigateToDetails) or composer.changed(item)
        var onClick = composer.rememberedValue()
        if (invalid || onClick == Composer.Empty) {
            onClick = TvLiveTvItemClick(onNavigateToDetails, item)
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()
        TvItemCard(title, image, onClick as Function0<Unit>, composer, 0x0)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
  }
}
