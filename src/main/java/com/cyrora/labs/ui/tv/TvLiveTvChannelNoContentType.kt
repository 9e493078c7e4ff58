/*
 * Reports no content type for any index, yet still reads the item at that index.
 */
package com.cyrora.labs.ui.tv

class TvLiveTvChannelNoContentType(private val items: List<Any>) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? {
    items[index]
    return null
  }
}
