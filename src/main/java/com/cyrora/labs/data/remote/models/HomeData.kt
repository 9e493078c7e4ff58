/*
 * Holds the home screen payload as one list per content row, plus the user's current subscription
 * and the list of all plans, read by Gson from JSON whose snake_case keys are mapped through
 * SerializedName.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin creates a no-argument constructor that Gson can call,
 * and any key missing from the JSON is left as an empty list, or null for subscriptionPlan.
 */
data class HomeData(
    val sliders: List<Slider> = emptyList(),
    val channels: List<Channel> = emptyList(),
    @SerializedName("trending_items")
    val trendingItems: List<TrendingItem> = emptyList(),
    @SerializedName("recent_movies")
    val recentMovies: List<Movie> = emptyList(),
    @SerializedName("recent_series")
    val recentSeries: List<Series> = emptyList(),
    val movies: List<Movie> = emptyList(),
    val series: List<Series> = emptyList(),
    @SerializedName("sports")
    val sports: List<Sport> = emptyList(),
    @SerializedName("dynamic_sections")
    val dynamicSections: List<DynamicHomeSection> = emptyList(),
    @SerializedName("genres_recommendation")
    val genresRecommendation: List<GenreGroup> = emptyList(),
    @SerializedName("series_genres_recommendation")
    val seriesGenreRecommendation: List<SeriesGenreGroup> = emptyList(),
    @SerializedName("live_tv_categories")
    val liveTvCategories: List<LiveTvCategory> = emptyList(),
    @SerializedName("subscription_plan")
    val subscriptionPlan: UserSubscription? = null,
    @SerializedName("all_plans")
    val allPlans: List<SubscriptionPlan> = emptyList(),
    val watchlist: List<WatchlistItem> = emptyList()
)
