package com.cyrora.labs.ui.tv

/**
 * Maps a grid index to the content type of the watchlist item at that position.
 */
class TvWatchlistItemContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * The index must be a valid position in items, otherwise the lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
