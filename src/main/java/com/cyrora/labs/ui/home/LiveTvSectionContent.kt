package com.cyrora.labs.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.DynamicHomeSection

/**
 * Home row for a dynamic section: a header with "see all", then a horizontal list of the section's
 * items.
 */
internal class LiveTvSectionContent(
    private val section: DynamicHomeSection,
    private val onNavigateToLiveTv: () -> Unit,
    private val onNavigateToDetails: (String, String) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // 0x11 == 16 means the caller marked the inputs unchanged and did not force a run. The
        // whole group is then skipped, including the header and the row.
        if (changed and 0x11 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1286107207,
                changed,
                -0x1,
                "com.cyrora.labs.ui.home.HomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:159)",
            )
        }
        val header = section.sectionName
        // An empty section name falls back to "Live TV". A non-empty name is shown as given.
        com.cyrora.labs.ui.home.SectionHeader(
            title = header.ifEmpty { "Live TV" },
            onSeeAllClick = onNavigateToLiveTv,
            composer,
            0,
            0,
        )
        // Items get 12dp inset at both ends and 10dp between neighbours. For example, three items
        // have two 10dp gaps.
        val contentPadding = PaddingValues(horizontal = 12.dp)
        val spacedBy =
            Arrangement.spacedBy(10.dp)
        composer.startReplaceGroup(826573264)
        // The list content is rebuilt when a different section instance arrives or the callback
        // changes. A section mutated in place keeps the old content.
        val invalid =
            composer.changedInstance(section) or composer.changed(onNavigateToDetails)
        var rememberedValue = composer.rememberedValue()
        if (invalid || rememberedValue === Composer.Companion.Empty) {
            // The null key makes item identity positional, so inserting an item shifts the state
            // of the items after it. Every item also gets the same null content type.
            rememberedValue =
                { it: LazyListScope ->
                    val items = section.items
                    val homeSectionNullKey = HomeSectionNullKey
                    it.items(
                        items.size,
                        null,
                        HomeSectionContentTypeLookup(homeSectionNullKey, items),
                        composableLambdaInstance(
                            802480018,
                            true,
                            HomeSectionItemContent(items, onNavigateToDetails)
                        ),
                    )
                    Unit
                }
            composer.updateRememberedValue(rememberedValue)
        }
        val function1 = rememberedValue as Function1<LazyListScope, Unit>
        composer.endReplaceGroup()
        // Only contentPadding, horizontalArrangement and content are supplied; the rest use their defaults.
        LazyRow(
            contentPadding = contentPadding,
            horizontalArrangement = spacedBy,
            content = function1,
            `$composer` = composer,
            `$changed` = 0x6180,
            `$default` = 0x1eb,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
