package com.cyrora.labs.ui.tv

/**
 * Default per-item function for the watchlist grid that yields no value for any item.
 */
object TvWatchlistNullContentType : (Any) -> Any? {
    /**
     * A null result means no item supplies its own value, so every item is treated alike.
     */
    override fun invoke(item: Any): Any? = null
}
