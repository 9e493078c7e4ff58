package com.cyrora.labs.ui.tv

/**
 * Keeps items only to bounds-check the index, since the result never depends on them.
 */
class SeriesGridItemContentType(
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The item is still read so an out-of-range index fails; the content type is always null.
        items[index]
        return null
    }
}
