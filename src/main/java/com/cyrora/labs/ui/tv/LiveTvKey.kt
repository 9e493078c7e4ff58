/*
 * Turns a per-item key function into an index-based key lookup over items; out-of-range indexes
 * throw.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.HomeSectionItem

class LiveTvKey(
    private val key: (HomeSectionItem) -> Any?,
    private val items: List<HomeSectionItem>
) : Function1<Int, Any?> {
  override operator fun invoke(i: Int): Any? {
    return key(items.get(i))
  }
}
