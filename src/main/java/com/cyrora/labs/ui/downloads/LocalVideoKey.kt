/*
 * Adapts a boxed index into the key of the video at that position; a non-Number index makes the
 * cast throw.
 */
package com.cyrora.labs.ui.downloads

import com.cyrora.labs.util.LocalVideoFile

class LocalVideoKey(
    private val key: (Any?) -> Any?,
    private val items: List<LocalVideoFile>
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        return invoke((index as Number).toInt())
    }

    fun invoke(i: Int): Any? {
        return key(items[i])
    }
}
