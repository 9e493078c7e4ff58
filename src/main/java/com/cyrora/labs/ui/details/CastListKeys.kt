package com.cyrora.labs.ui.details

import com.cyrora.labs.data.remote.models.Cast

/**
 * Key lambda class for the cast list.
 * Returns the key computed for the item at the given index.
 */
internal class CastListKeys(
    private val key: (Cast) -> Any,
    private val items: List<Cast>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        // The key comes from the item at that index, so keys follow the items if the list is
        // reordered.
        return key(items[index])
    }
}
