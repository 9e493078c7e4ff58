/*
 * Content-type function that ignores its item and always returns null.
 */
package com.cyrora.labs.ui.details

internal object CastListNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
