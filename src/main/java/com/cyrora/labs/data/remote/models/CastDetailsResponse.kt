/*
 * Bundles a cast member's details with movie and series lists, empty by default.
 */
package com.cyrora.labs.data.remote.models

data class CastDetailsResponse(
    val details: Cast,
    val movies: List<Movie> = emptyList(),
    val series: List<Series> = emptyList()
)
