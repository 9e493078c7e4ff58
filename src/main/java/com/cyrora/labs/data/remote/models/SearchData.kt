/*
 * Groups search results into movie, series and channel lists, each empty by default rather than
 * null.
 */
package com.cyrora.labs.data.remote.models

data class SearchData(
    val movies: List<Movie> = emptyList(),
    val series: List<Series> = emptyList(),
    val channels: List<Channel> = emptyList()
)
