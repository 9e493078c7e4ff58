package com.cyrora.labs.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.cyrora.labs.data.remote.models.Channel

/**
 * Row item content for channels. Each channel is shown with a click action that opens its details.
 */
class ChannelItemContent(
    private val items: List<Channel>,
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
        // Bits 0x6 hold scope-change state. 0x4 means changed and 0x2 means same, and they are
        // filled in only when the caller left them unset.
        if (dirty and 0x6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        // Bits 0x30 hold index-change state: 0x20 means changed and 0x10 means same.
        if (dirty and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // The body runs unless both inputs are "same" (masked value 0x92) and bit 0x1 is clear.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -0x1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            // The channel is shown directly. Index must be within the channels list that set the
            // row count.
            val channel = items[index]
            composer.startReplaceGroup(-1888680991)
            composer.startReplaceGroup(-753660894)
            // Uses instance comparison for the channel, so a new but equal channel object still
            // rebuilds the click action.
            val invalid =
                composer.changed(onNavigateToDetails) or composer.changedInstance(channel)
            var rememberedValue = composer.rememberedValue()
            if (invalid || rememberedValue === Composer.Companion.Empty) {
                rememberedValue =
                    ChannelClickAction(
                            onNavigateToDetails = onNavigateToDetails,
                            channel = channel,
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
