/*
 * Content type function that returns null for every item, whatever is passed.
 */
package com.cyrora.labs.ui.tv

object TvDetailsScreenItemsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
