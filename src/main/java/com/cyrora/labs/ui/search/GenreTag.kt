package com.cyrora.labs.ui.search

/**
 * Plain value holder; equality compares both name and emoji.
 */
data class GenreTag(val name: String, val emoji: String)
