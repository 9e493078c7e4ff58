/*
 * Adapts a per-item content-type function into a lookup by list index.
 */
package com.cyrora.labs.ui.profile

class GatewayItemsContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
