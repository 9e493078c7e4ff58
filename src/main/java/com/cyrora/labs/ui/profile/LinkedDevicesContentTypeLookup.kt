/*
 * Adapts a per-device content-type function into an index-based lookup for lazy lists by applying
 * it to items[index].
 */
package com.cyrora.labs.ui.profile

import com.cyrora.labs.data.remote.models.Device

internal class LinkedDevicesContentTypeLookup(
    private val contentType: (Device) -> Any?,
    private val items: List<Device>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
