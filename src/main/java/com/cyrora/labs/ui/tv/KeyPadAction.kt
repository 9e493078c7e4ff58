/*
 * Applies one on-screen keypad key to the search query, working from the view model's current
 * query.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.ui.search.SearchViewModel

import kotlin.text.dropLast

/** Action for on-screen keypad input. */
internal class KeyPadAction(
    private val key: String,
    private val viewModel: SearchViewModel,
) : () -> Unit {
    override fun invoke() {
        // Keys other than DEL, CLR and SPACE are added in lowercase, so "A" on "ab" gives "aba".
        // DEL on an empty query sends no update.
        when (key) {
            "DEL" -> {
                if (viewModel.query.isNotEmpty()) {
                    viewModel.onQueryChange(viewModel.query.dropLast(1))
                }
            }
            "CLR" -> viewModel.onQueryChange("")
            "SPACE" -> viewModel.onQueryChange(viewModel.query + " ")
            else -> viewModel.onQueryChange(viewModel.query + key.lowercase())
        }
    }
}
