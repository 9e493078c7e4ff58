/*
 * Click handler that opens details, always passing the kind "movie" with the captured movie's id.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Movie

internal class TvMoviesDetailsClick(private val onNavigateToDetails: (String, String) -> Unit, private val movie: Movie) : Function0<Unit> {
  public override fun invoke() {
    onNavigateToDetails.invoke("movie", movie.id)
  }
}
