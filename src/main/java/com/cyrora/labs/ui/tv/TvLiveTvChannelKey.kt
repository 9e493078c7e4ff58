/*
 * Derives a key from both the index and the item stored there.
 */
package com.cyrora.labs.ui.tv

class TvLiveTvChannelKey(private val key: (Int, Any) -> Any, private val items: List<Any>) :
    Function1<Int, Any> {
  override fun invoke(index: Int): Any = key(index, items[index])
}
