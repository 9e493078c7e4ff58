/*
 * Maps an index to its item, then to contentType's result for it.
 */
package com.cyrora.labs.ui.tv

class LanguageItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
