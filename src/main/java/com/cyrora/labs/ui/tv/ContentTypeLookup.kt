/*
 * Maps a list index to its item's content type using the supplied function.
 */
package com.cyrora.labs.ui.tv

class ContentTypeLookup<T>(private val contentType: (T) -> Any?, private val items: List<T>) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
