/*
 * Gives each grid index the span of its item, passing the span scope and the item to the supplied
 * function.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SpanLookup<T>(private val span: (LazyGridItemSpanScope, T) -> GridItemSpan, private val items: List<T>) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
  override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
