package com.cyrora.labs.ui.tv

/** Default item key for the episode lazy lists: no key for any item. */
object NoItemKey : (Any?) -> Any? {
    /**
     * A null key makes the lazy list fall back to its default position-based key.
     */
    override fun invoke(item: Any?): Any? = null
}
