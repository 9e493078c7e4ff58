/*
 * Content-type function that returns null for every movie, whatever its data.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Movie

internal object MovieNoContentType : Function1<Movie, Any?> {
    override fun invoke(item: Movie): Any? = null
}
