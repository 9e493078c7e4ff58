package com.cyrora.labs.ui.tv

/**
 * Returns null for every item, so items get no explicit key.
 */
private object DefaultItemKey : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = null
}
