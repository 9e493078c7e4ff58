/*
 * Ignores its argument, so every item shares one null content type.
 */
package com.cyrora.labs.ui.tv

import kotlin.jvm.functions.Function1

/** Default contentType for episode items: always null */
private object NullContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
