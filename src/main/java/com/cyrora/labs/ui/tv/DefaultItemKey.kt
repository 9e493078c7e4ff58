package com.cyrora.labs.ui.tv

/** Default per-item lambda for items(): always yields null. */
object DefaultItemKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so no per-item key is produced.
     */
    override fun invoke(item: Any?): Any? = null
}
