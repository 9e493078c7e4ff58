package com.cyrora.labs.ui.tv

// Maps an item index to the key of the item at that index.
internal class LiveTvItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
