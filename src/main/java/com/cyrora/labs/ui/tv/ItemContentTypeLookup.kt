package com.cyrora.labs.ui.tv

/**
 * Turns a per-item content-type function into an index lookup; index must be within items.
 */
private class ItemContentTypeLookup<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
