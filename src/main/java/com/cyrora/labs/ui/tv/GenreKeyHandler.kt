/*
 * Handles key events on a genre tag: pressing D-pad center or Enter replaces the search query with
 * the genre's name, which is the same effect as a genre click.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.cyrora.labs.ui.search.GenreTag
import com.cyrora.labs.ui.search.SearchViewModel

/** Key handler for genre D-pad / Enter keys. */
internal class GenreKeyHandler(
    private val viewModel: SearchViewModel,
    private val genre: GenreTag,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Checking for KeyDown stops the matching key-up from starting the search a second time.
        return if (keyEvent.type == KeyEventType.KeyDown &&
            (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
        ) {
            viewModel.onQueryChange(genre.name)
            true
        } else false
    }
}
