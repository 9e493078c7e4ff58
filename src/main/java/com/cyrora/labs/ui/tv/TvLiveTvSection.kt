package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.DynamicHomeSection
import com.cyrora.labs.data.remote.models.HomeSectionItem

/**
 * Item content for a dynamic live TV section: a header, then a horizontal lazy row of its items.
 */
internal class TvLiveTvSection(
    private val liveTvSection: DynamicHomeSection,
    private val onNavigateToDetails: (String, String) -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
  override operator fun invoke(
    scope: LazyItemScope,
    composer: Composer,
    changed: Int
  ) {
    // When no parameter is marked changed and the composer allows skipping, the earlier output is
    // kept.
    if ((changed and 0x11) == 0x10 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        if (isTraceInProgress()) {
            traceEventStart(
                1624208405,
                changed,
                -1,
                "com.cyrora.labs.ui.tv.TvHomeContent.<anonymous>.<anonymous>.<anonymous> (TvMainScreen.kt:527)"
            )
        }
        // An empty section name falls back to "Live TV Channels" for the header title.
        val sectionName: String = liveTvSection.sectionName
        TvContentRowHeader(
            title = sectionName.ifEmpty { "Live TV Channels" },
            `$composer` = composer,
            `$changed` = 0
        )
        // The row content is remembered until the section or the callback changes.
        composer.startReplaceGroup(-683156512)
        // Both checks always run because `or` does not short-circuit. This keeps the remembered
        // slots in the same order on every pass.
        val invalid = composer.changedInstance(liveTvSection) or composer.changed(onNavigateToDetails)
        var content = composer.rememberedValue()
        if (invalid || content == Composer.Empty) {
            // The items list is read when the row builds its content. A null key means items are
            // identified by position.
            content = { lazyRowScope: LazyListScope ->
                val items: List<HomeSectionItem> = liveTvSection.items
                lazyRowScope.items(
                    count = items.size,
                    key = null,
                    contentType = LiveTvContentType(LiveTvNullKey, items),
                    itemContent = composableLambdaInstance(
                        802480018,
                        true,
                        LiveTvItem(items, onNavigateToDetails)
                    )
                )
            }
            composer.updateRememberedValue(content)
        }
        composer.endReplaceGroup()
        // This group only ever stores the lambda built above, so the cast holds.
        LazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            content = content as (LazyListScope) -> Unit,
            `$composer` = composer,
            `$changed` = 0x6180,
            `$changed1` = 0x1eb
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
  }
}
