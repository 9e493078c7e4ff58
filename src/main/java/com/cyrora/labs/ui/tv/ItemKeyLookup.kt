package com.cyrora.labs.ui.tv

/**
 * Turns a per-item key function into an index lookup; index must be within items.
 */
private class ItemKeyLookup<T>(
    private val key: Function1<T, Any?>,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
