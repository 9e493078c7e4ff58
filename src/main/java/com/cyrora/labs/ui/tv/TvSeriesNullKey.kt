package com.cyrora.labs.ui.tv

/** Default per-item selector: yields no value for any item. */
object TvSeriesNullKey {
    /**
     * Always returns null whatever the argument; the Nothing? type allows nothing else.
     */
    operator fun invoke(it: Any?): Nothing? = null
}
