/*
 * Click handler that passes the captured language's id to the movies view model as the new
 * selection.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Language
import com.cyrora.labs.ui.movies.MoviesViewModel

internal class TvMoviesLanguageSelection(private val viewModel: MoviesViewModel, private val lang: Language) : Function0<Unit> {
  public override fun invoke() {
    viewModel.onLanguageSelected(lang.id)
  }
}
