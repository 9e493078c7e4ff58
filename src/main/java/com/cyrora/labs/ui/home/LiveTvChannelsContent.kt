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
import com.cyrora.labs.data.remote.models.HomeData

/**
 * Fixed "Live TV" home row built from homeData.channels. The header's "see all" goes to the live
 * TV screen.
 */
internal class LiveTvChannelsContent(
    private val onNavigateToLiveTv: () -> Unit,
    private val homeData: HomeData,
    private val onNavigateToDetails: (String, String) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // When the caller reports no changes and nothing is forced, the header and row are skipped
        // together.
        if (changed and 0x11 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1163467568,
                changed,
                -0x1,
                "com.cyrora.labs.ui.home.HomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:181)",
            )
        }
        // The title is a constant, so 0x6 tells SectionHeader that it will not change.
        com.cyrora.labs.ui.home.SectionHeader(
            title = "Live TV",
            onSeeAllClick = onNavigateToLiveTv,
            composer,
            0x6,
            0,
        )
        // 12dp inset at each end and 10dp between channels.
        val contentPadding = PaddingValues(horizontal = 12.dp)
        val spacedBy =
            Arrangement.spacedBy(10.dp)
        composer.startReplaceGroup(826607761)
        // The content lambda is recreated only for a different homeData instance or a new
        // callback. Mutating channels in place is not seen.
        val invalid =
            composer.changedInstance(homeData) or composer.changed(onNavigateToDetails)
        var rememberedValue = composer.rememberedValue()
        if (invalid || rememberedValue === Composer.Companion.Empty) {
            // The null key gives positional identity, and all channels share one content type. An
            // empty channels list renders an empty row.
            rememberedValue =
                { it: LazyListScope ->
                    val channels = homeData.channels
                    val channelNullKey = ChannelNullKey
                    it.items(
                        channels.size,
                        null,
                        ChannelContentTypeLookup(channelNullKey, channels),
                        composableLambdaInstance(
                            802480018,
                            true,
                            ChannelItemContent(channels, onNavigateToDetails)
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
