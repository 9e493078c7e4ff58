/*
 * Click callback that asks the details view model to load a related channel by type and id.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.ui.details.DetailsViewModel

internal class LoadRelatedChannelAction(private val viewModel: DetailsViewModel, private val relatedChan: Channel) : () -> Unit {
    override fun invoke() {
        viewModel.loadDetails("channel", relatedChan.id)
    }
}
