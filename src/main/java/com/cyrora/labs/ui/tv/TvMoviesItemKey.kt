/*
 * Computes a key from the item at the given list index only.
 */
package com.cyrora.labs.ui.tv

class TvMoviesItemKey(private val key: (Any) -> Any, private val items: List<Any>) : Function1<Int, Any> {
  override fun invoke(index: Int): Any = key(items[index])
}
