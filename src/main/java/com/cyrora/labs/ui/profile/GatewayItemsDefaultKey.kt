/*
 * Item function that returns null for every item, whatever it is.
 */
package com.cyrora.labs.ui.profile

object GatewayItemsDefaultKey : Function1<Any, Any?> {
    override fun invoke(item: Any): Any? = null
}
