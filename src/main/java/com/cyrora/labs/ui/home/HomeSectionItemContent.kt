package com.cyrora.labs.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.HomeSectionItem

/**
 * Row item content for a home section. Each HomeSectionItem is shown as a Channel card, and a
 * click reports the item to onNavigateToDetails.
 */
class HomeSectionItemContent(
    private val items: List<HomeSectionItem>,
    private val onNavigateToDetails: (String, String) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        sourceInformation(
            composer,
            "CN(it)178@8834L22:LazyDsl.kt#428nma",
        )
        // Bits 0x6 record whether scope changed. When the caller leaves them unset, the composer
        // is asked, and 0x4 (changed) or 0x2 (same) is stored.
        if (dirty and 0x6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        // Bits 0x30 do the same for index: 0x20 means changed and 0x10 means same.
        if (dirty and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skipping is allowed only when scope and index are both "same" (0x92 after masking) and
        // bit 0x1 is clear. Any change re-runs the body.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -0x1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            // Throws if index is past the end of items. The row count comes from items.size, so
            // both must refer to the same list.
            val item = items[index]
            composer.startReplaceGroup(-1889751359)
            // A fresh Channel is built on every pass. Only id, title and image are copied over.
            val channel =
                Channel(id = item.id, title = item.title, image = item.image)
            composer.startReplaceGroup(-753685601)
            // The click action is rebuilt only when the callback or the item changes. Otherwise
            // ChannelItem gets the same instance and can skip.
            val invalid =
                composer.changed(onNavigateToDetails) or composer.changed(item)
            var rememberedValue = composer.rememberedValue()
            // Empty means nothing has been remembered in this slot yet, as on the first
            // composition.
            if (invalid || rememberedValue === Composer.Companion.Empty) {
                rememberedValue =
                    HomeSectionClickAction(
                            onNavigateToDetails = onNavigateToDetails,
                            item = item,
                        )
                composer.updateRememberedValue(rememberedValue)
            }
            val function0 = rememberedValue as Function0<Unit>
            composer.endReplaceGroup()
            ChannelItem(channel, function0, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
