/*
 * A no-argument click handler that selects one fixed category in the view model by its id.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.LiveTvCategory
import com.cyrora.labs.ui.livetv.LiveTvViewModel

internal class CategorySelectClick(
    private val viewModel: LiveTvViewModel,
    private val category: LiveTvCategory
) : () -> Unit {
    override fun invoke() { viewModel.onCategorySelected(category.id) }
}
