package com.cyrora.labs.ui.tv

/**
 * Maps a grid index to the key of the watchlist item at that position.
 */
class TvWatchlistItemKey(
    private val key: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * The index must be a valid position in items, otherwise the lookup throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
