/*
 * Click callback that forwards the captured cast member's id to the navigation function.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Cast

internal class CastClickAction(private val onNavigateToCastDetails: (String) -> Unit, private val cast: Cast) : () -> Unit {
    override fun invoke() {
        onNavigateToCastDetails(cast.id)
    }
}
