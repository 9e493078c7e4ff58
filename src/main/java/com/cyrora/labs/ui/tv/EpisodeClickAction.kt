/*
 * Adapts a plain episode click function into a callback object.
 */
package com.cyrora.labs.ui.tv

internal class EpisodeClickAction(private val handleEpClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        handleEpClick()
    }
}
