/*
 * Wraps an episode-select callback so each click invokes it unchanged.
 */
package com.cyrora.labs.ui.tv

internal class EpisodeSelectClickAction(
    private val handleEpSelect: () -> Unit
) : () -> Unit {
    override fun invoke() = handleEpSelect()
}
