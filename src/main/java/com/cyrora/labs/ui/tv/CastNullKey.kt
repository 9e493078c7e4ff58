package com.cyrora.labs.ui.tv

// Yields null for every item.
object CastNullKey : (Any?) -> Any? {
    /**
     * The argument is ignored, so the result never depends on the item.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
