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

import com.cyrora.labs.data.remote.models.TrendingItem

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

class TrendingItemContent(private val items: List<Any?>, private val viewModel: SearchViewModel, private val onNavigateToDetails: Function2<Any?, Any?, Unit>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, p0: Int, composer: Composer, p1: Int) {
        var p1 = p1
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        if ((p1 and 6) == 0) {
            val changed = composer.changed(scope)
            p1 = p1 or (if (changed) 4 else 2)
        }
        if ((p1 and 48) == 0) {
            p1 = p1 or (if (composer.changed(p0)) 32 else 16)
        }
        if (!composer.shouldExecute((p1 and 147) != 146, p1 and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(2039820996, p1, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
        }
        // The cast assumes every entry of this list is a TrendingItem.
        val item = items[p0] as TrendingItem
        composer.startReplaceGroup(-2080144324)
        // Rank is one-based, so the first item at index 0 shows as rank 1.
        val rank = p0 + 1
        composer.startReplaceGroup(902735193)
        // The action is recreated when the view model, the item or the navigation callback
        // changes.
        val onClick = composer.changedInstance(viewModel).or(composer.changed(item)).or(composer.changed(onNavigateToDetails))
        var rememberedValue = composer.rememberedValue()
        if (onClick || rememberedValue === Composer.Empty) {
            val value = TrendingClickAction(viewModel, item, onNavigateToDetails)
            composer.updateRememberedValue(value)
            rememberedValue = value
        }
        val onClick2: Function0<Unit> = rememberedValue as Function0<Unit>
        composer.endReplaceGroup()

        // Passes the computed rank with the item so the row can show its position.
        ModernTrendingSearchRow(rank, item, onClick2, composer, 0)
        Spacer(Modifier.height(8.dp), composer, 6)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
