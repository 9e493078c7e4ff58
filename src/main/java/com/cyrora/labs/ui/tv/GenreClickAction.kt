/*
 * Runs a search for a genre tag by replacing the view model's query with the tag's name.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.ui.search.GenreTag
import com.cyrora.labs.ui.search.SearchViewModel

/** Click action for genre tag selection. */
internal class GenreClickAction(
    private val viewModel: SearchViewModel,
    private val genre: GenreTag,
) : () -> Unit {
    override fun invoke() = viewModel.onQueryChange(genre.name)
}
