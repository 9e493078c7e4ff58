package com.cyrora.labs.ui.search

/** Replaces the whole query with the genre's name, which starts a search for it. */
internal class GenreSearchClick(private val viewModel: SearchViewModel, private val genre: GenreTag) : () -> Unit {
    override fun invoke() = viewModel.onQueryChange(genre.name)
}
