package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyrora.labs.data.remote.models.Cast

class CastItemContent(
    private val items: List<Cast>,
    private val onNavigateToCastDetails: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val cast = items[index]
        // The click passes along the id of the cast entry shown in this row, chosen by index.
        TvCastCard(cast, CastClickAction(onNavigateToCastDetails, cast))
    }
}
