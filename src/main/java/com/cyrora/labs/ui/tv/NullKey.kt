/*
 * Key function that ignores its argument and always returns null.
 */
package com.cyrora.labs.ui.tv

object NullKey : Function1<Any, Nothing?> {
  override fun invoke(it: Any): Nothing? = null
}
