/*
 * Function object that ignores its argument and always returns null.
 */
package com.cyrora.labs.ui.downloads

object DownloadItemKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
