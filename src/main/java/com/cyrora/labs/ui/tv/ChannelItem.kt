package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.cyrora.labs.data.remote.models.Channel

/**
 * Draws the channel card at index i of the list.
 */
class ChannelItem(
    private val items: List<Channel>,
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
    // If the scope state is unknown (bits 0x6 clear), it is compared here: 0x4 means changed, 0x2
    // means the same.
    if ((changed and 0x6) == 0) {
        dirty = changed or (if (composer.changed(scope)) 0x4 else 0x2)
    }
    // The index is checked the same way in bits 0x30: 0x20 means changed, 0x10 means the same.
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(i)) 0x20 else 0x10)
    }
    // The body runs unless both parameters are known unchanged and no forced update is requested.
    if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 1)) {
        if (isTraceInProgress()) {
            traceEventStart(
                802480018,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
            )
        }
        val channel: Channel = items.get(i)
        composer.startReplaceGroup(453556960)
        // A missing name or thumb becomes an empty string for the card.
        val name = channel.name ?: ""
        val thumb = channel.thumb ?: ""
        composer.startReplaceGroup(1538656333)
        // The channel is compared by identity, so an equal but different Channel object still
        // rebuilds the click action.
        val invalid = composer.changed(onNavigateToDetails) or composer.changedInstance(channel)
        var onClick = composer.rememberedValue()
        if (invalid || onClick == Composer.Empty) {
            onClick = TvChannelClick(onNavigateToDetails, channel)
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()
        TvItemCard(name, thumb, onClick as Function0<Unit>, composer, 0x0)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
  }
}
