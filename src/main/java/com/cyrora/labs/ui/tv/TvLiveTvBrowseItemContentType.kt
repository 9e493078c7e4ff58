/*
 * Maps a list index to a content type by applying the function to that index's item.
 */
package com.cyrora.labs.ui.tv

class TvLiveTvBrowseItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
  public override fun invoke(index: Int): Any? = contentType(items[index])
}
