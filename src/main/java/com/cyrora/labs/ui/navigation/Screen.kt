/*
 * Defines each destination's route pattern and display title. Destinations with path placeholders
 * in braces add a createRoute that fills them in. WebView, CastDetails and Player pass free text
 * through Uri.encode, so a slash or space stays inside its own segment. Details inserts type and
 * id as given.
 */
package com.cyrora.labs.ui.navigation

import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Tv
import androidx.compose.ui.graphics.vector.ImageVector

/** The phone app's routes; those with an icon are the bottom bar's tabs. */
sealed class Screen(val route: String, val title: String, val icon: ImageVector? = null) {
    object Splash : Screen("splash", "Splash")
    object Auth : Screen("auth", "Sign In")
    object Home : Screen("home", "Home", Icons.Filled.Home)
    object Movies : Screen("movies", "Movies", Icons.Filled.Movie)
    object Series : Screen("series", "Series", Icons.Filled.Tv)
    object LiveTv : Screen("live_tv", "Live TV", Icons.Filled.LiveTv)
    object Sports : Screen("sports", "Sports")
    object Downloads : Screen("downloads", "Downloads")
    object Watchlist : Screen("watchlist", "Watchlist")
    object Profile : Screen("profile", "Profile", Icons.Filled.Person)
    object EditProfile : Screen("edit_profile", "Edit Profile")
    object LinkedDevices : Screen("linked_devices", "Linked Devices")
    object Subscription : Screen("subscription", "Subscription")
    object Support : Screen("support", "Support")
    object Settings : Screen("settings", "Settings")
    object WatchHistory : Screen("watch_history", "Watch History")
    object Search : Screen("search", "Search")

    object WebView : Screen("webview/{url}/{title}", "Web") {
        /**
         * Both values are encoded, so a url containing slashes stays a single segment of the
         * pattern.
         */
        fun createRoute(url: String, title: String) = "webview/${Uri.encode(url)}/${Uri.encode(title)}"
    }

    object Details : Screen("details/{type}/{id}", "Details") {
        /**
         * type and id go in unencoded, so callers must pass values that are already valid single
         * path segments.
         */
        fun createRoute(type: String, id: String) = "details/$type/$id"
    }

    object CastDetails : Screen("cast_details/{id}", "Cast") {
        fun createRoute(castId: String) = "cast_details/${Uri.encode(castId)}"
    }

    /** url, title and subtitle are path segments (an empty subtitle becomes a blank one); the rest are optional. */
    object Player : Screen("player/{url}/{title}/{subtitle}?type={type}&id={id}&episodeId={episodeId}&image={image}", "Player") {
        fun createRoute(
            url: String,
            title: String,
            subtitle: String?,
            type: String? = null,
            id: String? = null,
            episodeId: String? = null,
            image: String? = null
        ): String {
            // Only non-null optional values reach the query. With type "movie", id "7" and the
            // rest null, the result is "type=movie&id=7".
            val optional = listOf("type" to type, "id" to id, "episodeId" to episodeId, "image" to image)
                .filter { it.second != null }
                .joinToString("&") { "${it.first}=${Uri.encode(it.second)}" }
            // No path segment is ever empty: an empty title, or a null or empty subtitle, becomes
            // a single space before encoding. For example, createRoute("u", "", null) gives
            // "player/u/%20/%20", with no query part.
            return "player/${Uri.encode(url)}/${Uri.encode(title.ifEmpty { " " })}/${Uri.encode(subtitle?.ifEmpty { null } ?: " ")}" +
                if (optional.isEmpty()) "" else "?$optional"
        }
    }
}
