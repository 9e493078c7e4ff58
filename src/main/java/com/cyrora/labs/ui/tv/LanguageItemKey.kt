/*
 * Maps an index to its item, then to key's result for it.
 */
package com.cyrora.labs.ui.tv

class LanguageItemKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(items[index])
}
