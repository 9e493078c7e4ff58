package com.cyrora.labs.ui.search

/**
 * Plain value holder; equality compares both name and emoji.
 */
data class GenreTag(val name: String, val emoji: String)

/** The genres offered as chips when the search field is empty. */
val POPULAR_GENRES = listOf(
    GenreTag("Action", "💥"), GenreTag("Comedy", "😂"), GenreTag("Drama", "🎭"), GenreTag("Thriller", "🔪"),
    GenreTag("Romance", "❤️"), GenreTag("Horror", "👻"), GenreTag("Sci-Fi", "🚀"), GenreTag("Animation", "🎨")
)
