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
import com.cyrora.labs.data.local.PlaybackItem

/**
 * Item content for the "Continue Watching" row: a header, then a horizontal lazy row with one card
 * per playback item.
 */
internal class TvContinueWatchingSection(
    private val continueWatching: List<PlaybackItem>,
    private val onNavigateToDetails: (String, String) -> Unit,
    private val onPlay: (String, String, String, String, String, String) -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
  override operator fun invoke(
    scope: LazyItemScope,
    composer: Composer,
    changed: Int
  ) {
    // When no parameter is marked changed and the composer allows skipping, the earlier output is
    // kept and nothing below runs.
    if ((changed and 0x11) == 0x10 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        if (isTraceInProgress()) {
            traceEventStart(
                -1633642314,
                changed,
                -1,
                "com.cyrora.labs.ui.tv.TvHomeContent.<anonymous>.<anonymous>.<anonymous> (TvMainScreen.kt:503)"
            )
        }
        TvContentRowHeader(
            title = "Continue Watching",
            `$composer` = composer,
            `$changed` = 0x6
        )
        // The row content is remembered until the list or one of the callbacks changes.
        composer.startReplaceGroup(-683190932)
        // Uses non-short-circuit `or`, so all three checks run on every pass. Each check keeps its
        // own remembered slot, and stopping early would misalign the later ones.
        val invalid = composer.changedInstance(continueWatching) or
            composer.changed(onNavigateToDetails) or
            composer.changed(onPlay)
        var content = composer.rememberedValue()
        if (invalid || content == Composer.Empty) {
            // The key is null, so items are identified by position. The content type for each
            // index comes from ContinueWatchingNullKey.
            content = { lazyRowScope: LazyListScope ->
                val continueWatching: List<PlaybackItem> = continueWatching
                lazyRowScope.items(
                    count = continueWatching.size,
                    key = null,
                    contentType = ContinueWatchingContentType(ContinueWatchingNullKey, continueWatching),
                    itemContent = composableLambdaInstance(
                        802480018,
                        true,
                        ContinueWatchingItem(
                            continueWatching,
                            onNavigateToDetails,
                            onPlay
                        )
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
        // Closes the trace section opened at the start, guarded by the same tracing check.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
  }
}
