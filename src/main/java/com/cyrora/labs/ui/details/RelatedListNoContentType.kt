package com.cyrora.labs.ui.details

/**
 * Key function that always returns null, so lazy items fall back to position-based keys.
 */
object RelatedListNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
