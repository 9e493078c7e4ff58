/*
 * Click action that calls onNavigateToDetails with "channel" and the captured item's id.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.HomeSectionItem

internal class TvLiveTvItemClick(
    private val onNavigateToDetails: (String, String) -> Unit,
    private val ch: HomeSectionItem
) : Function0<Unit> {
  override operator fun invoke() {
    onNavigateToDetails("channel", ch.id)
  }
}
