/*
 * Turns a per-item content type function into an index-based one by looking up items.
 */
package com.cyrora.labs.ui.details

class RelatedListContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
