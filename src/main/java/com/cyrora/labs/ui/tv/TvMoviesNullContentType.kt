/*
 * Content-type function that returns null for every item passed in.
 */
package com.cyrora.labs.ui.tv

object TvMoviesNullContentType : Function1<Any?, Any?> {
  override fun invoke(it: Any?): Any? = null
}
