package com.cyrora.labs.ui.details

/**
 * Content-type function that always returns null, so all related items share one content type.
 */
object RelatedListNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
