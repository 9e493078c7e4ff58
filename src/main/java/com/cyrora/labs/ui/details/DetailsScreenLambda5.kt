package com.cyrora.labs.ui.details

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series

internal class DetailsScreenLambda5(
    private val isSavedState: Boolean,
    private val context: Context,
    private val onBack: () -> Unit,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val type: String,
    private val movie: Movie?,
    private val series: Series?,
    private val viewModel: DetailsViewModel,
    private val state: MutableState<Any>,
) : () -> Unit {

    // Forwards all captured values to the click handler of the details item.
    override fun invoke() {
        // Passes the captured values in a fixed order, so this call must change whenever the
        // detailsItemClick parameters change.
        detailsItemClick(isSavedState, context, onBack, launcher, type, movie, series, viewModel, state)
    }
}
