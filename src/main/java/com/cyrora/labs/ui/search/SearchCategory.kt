/*
 * Enum of three search categories, with ordinals following declaration order.
 */
package com.cyrora.labs.ui.search

enum class SearchCategory { ALL, MOVIES, SERIES }
