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

import com.cyrora.labs.data.remote.models.Movie

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

class MovieItemContent(private val items: List<Any?>, private val viewModel: SearchViewModel, private val onNavigateToDetails: Function2<Any?, Any?, Unit>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, p0: Int, composer: Composer, p1: Int) {
        var p1 = p1
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Bits 6 hold the change state of the scope; only when the caller left them unset is the
        // scope compared here.
        if ((p1 and 6) == 0) {
            val changed = composer.changed(scope)
            p1 = p1 or (if (changed) 4 else 2)
        }
        // Bits 48 hold the change state of the index; 32 marks changed, 16 marks unchanged.
        if ((p1 and 48) == 0) {
            p1 = p1 or (if (composer.changed(p0)) 32 else 16)
        }
        // Mask 147 against 146 means both parameters are unchanged and bit 1 is clear, so the
        // whole item body can be skipped.
        if (!composer.shouldExecute((p1 and 147) != 146, p1 and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(802480018, p1, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
        }
        // The cast assumes every entry of this list is a Movie; any other type throws here.
        val movie = items[p0] as Movie
        composer.startReplaceGroup(-2076734417)
        val title = movie.title ?: "Movie"
        val posterUrl = movie.imageThumb ?: movie.image
        // A release date like "2023-05-01" gives "2023"; a null date shows "2026", while a date
        // shorter than four characters is used whole.
        val year = movie.releaseDate?.take(4) ?: "2026"
        val subtitle = movie.genres ?: "Movie"
        val language = movie.language

        composer.startReplaceGroup(902854002)
        // The click action is rebuilt whenever the view model, the navigation callback or the
        // movie changes, so it never navigates with stale captures.
        val onClick = composer.changedInstance(viewModel).or(composer.changed(onNavigateToDetails)).or(composer.changedInstance(movie))
        var rememberedValue = composer.rememberedValue()
        // Composer.Empty marks the first composition, when nothing has been remembered yet.
        if (onClick || rememberedValue === Composer.Empty) {
            val value = MovieClickAction(viewModel, onNavigateToDetails, movie)
            composer.updateRememberedValue(value)
            rememberedValue = value
        }
        val onClick2: Function0<Unit> = rememberedValue as Function0<Unit>
        composer.endReplaceGroup()

        // Passes null as the episode tag, since movies have no season or episode.
        ModernSearchResultCard(title, posterUrl, "MOVIE", null, year, subtitle, language, onClick2, composer, 384, 8)
        Spacer(Modifier.height(8.dp), composer, 6)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
