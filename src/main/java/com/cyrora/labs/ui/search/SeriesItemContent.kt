package com.cyrora.labs.ui.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.ui.home.getSeriesSeasonEpisodeTag

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

class SeriesItemContent(private val items: List<Any?>, private val viewModel: SearchViewModel, private val onNavigateToDetails: Function2<Any?, Any?, Unit>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, p0: Int, composer: Composer, p1: Int) {
        var p1 = p1
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Bits 6 record whether the scope changed; they are only computed here when the caller did
        // not supply them.
        if ((p1 and 6) == 0) {
            val changed = composer.changed(scope)
            p1 = p1 or (if (changed) 4 else 2)
        }
        if ((p1 and 48) == 0) {
            p1 = p1 or (if (composer.changed(p0)) 32 else 16)
        }
        // Skips recomposition only when scope and index are both unchanged and the composer allows
        // skipping.
        if (!composer.shouldExecute((p1 and 147) != 146, p1 and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(802480018, p1, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
        }
        // The cast assumes every entry of this list is a Series; any other type throws here.
        val series = items[p0] as Series
        composer.startReplaceGroup(-2075004741)
        val episodeInfo = getSeriesSeasonEpisodeTag(series)
        val title = series.name ?: "Series"
        // Prefers the main poster and falls back to the plain poster, which may itself be null.
        val posterUrl = series.mainPoster ?: series.poster
        val subtitle = series.genres ?: "TV Series"
        val language = series.language

        composer.startReplaceGroup(902912495)
        // Remembering the action keyed on view model, callback and series keeps one lambda
        // instance across recompositions until any of them changes.
        val onClick = composer.changedInstance(viewModel).or(composer.changed(onNavigateToDetails)).or(composer.changedInstance(series))
        var rememberedValue = composer.rememberedValue()
        if (onClick || rememberedValue === Composer.Empty) {
            val value = SeriesClickAction(viewModel, onNavigateToDetails, series)
            composer.updateRememberedValue(value)
            rememberedValue = value
        }
        val onClick2: Function0<Unit> = rememberedValue as Function0<Unit>
        composer.endReplaceGroup()

        // Unlike movies, series always show the fixed label "TV Show" in the year slot and pass
        // the episode tag.
        ModernSearchResultCard(title, posterUrl, "SERIES", episodeInfo, "TV Show", subtitle, language, onClick2, composer, 24960, 0)
        Spacer(Modifier.height(8.dp), composer, 6)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
