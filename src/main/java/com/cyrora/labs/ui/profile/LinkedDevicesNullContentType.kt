package com.cyrora.labs.ui.profile

// Default content type: every item maps to null.
internal object LinkedDevicesNullContentType : (Any?) -> Any? {
    /**
     * Returns null for any item, so all rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
