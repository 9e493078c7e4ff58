/*
 * Adapts a boxed index into the content type of the video at that position; a non-Number index
 * makes the cast throw.
 */
package com.cyrora.labs.ui.downloads

import com.cyrora.labs.util.LocalVideoFile

class LocalVideoContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<LocalVideoFile>
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        return invoke((index as Number).toInt())
    }

    fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
