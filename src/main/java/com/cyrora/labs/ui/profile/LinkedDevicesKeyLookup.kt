/*
 * Turns a per-device key function into an index-based lookup for a lazy list, returning
 * key(items[index]).
 */
package com.cyrora.labs.ui.profile

import com.cyrora.labs.data.remote.models.Device

internal class LinkedDevicesKeyLookup(
    private val key: (Device) -> Any?,
    private val items: List<Device>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
