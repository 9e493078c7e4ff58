/*
 * Content-type function that returns null for every series, whatever its data.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Series

internal object SeriesNoContentType : Function1<Series, Any?> {
    override fun invoke(item: Series): Any? = null
}
