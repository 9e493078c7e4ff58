/*
 * Key function that maps every item, of any type, to null.
 */
package com.cyrora.labs.ui.player

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
