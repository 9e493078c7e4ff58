/*
 * Builds a coroutine block that reloads the channels through the view model.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.ui.livetv.LiveTvViewModel

import kotlinx.coroutines.CoroutineScope

internal fun reloadChannels(viewModel: LiveTvViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.loadChannels()
}
