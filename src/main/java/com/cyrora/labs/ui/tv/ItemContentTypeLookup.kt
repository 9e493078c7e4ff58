package com.cyrora.labs.ui.tv

/** Maps an item index to the content type computed for that item. */
class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An out-of-range index throws; a null content type is passed through.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
