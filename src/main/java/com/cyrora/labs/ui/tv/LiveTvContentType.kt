/*
 * Turns a per-item content-type function into an index-based one by looking each index up in
 * items.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.HomeSectionItem

class LiveTvContentType(
    private val contentType: (HomeSectionItem) -> Any?,
    private val items: List<HomeSectionItem>
) : Function1<Int, Any?> {
  override operator fun invoke(i: Int): Any? {
    return contentType(items.get(i))
  }
}
