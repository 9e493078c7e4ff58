/*
 * Hosts the TV app: a fixed offline notice while there is no network, otherwise a NavHost running
 * from splash to auth or main, and then on to details, cast details and the player. The navigation
 * controller and the session flag are created before the online check, so both survive while the
 * NavHost is out of composition. A LaunchedEffect keyed on the session flag sends any screen other
 * than splash and auth back to sign-in, with the whole stack cleared. tvPlayerRoute builds player
 * routes whose query names come from PLAYER_ARGS, the same list the player destination declares as
 * arguments.
 */
package com.cyrora.labs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.cyrora.labs.ui.details.DetailsViewModel
import com.cyrora.labs.ui.navigation.Screen
import com.cyrora.labs.ui.theme.RedPrimary
import com.cyrora.labs.ui.tv.TvCastDetailsScreen
import com.cyrora.labs.ui.tv.TvDetailsScreen
import com.cyrora.labs.ui.tv.TvAuthScreen
import com.cyrora.labs.ui.tv.TvMainScreen
import com.cyrora.labs.ui.tv.TvPlayerScreen
import com.cyrora.labs.ui.tv.TvSplashScreen
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * The TV app's content: the offline screen while there is no network, otherwise the TV navigation
 * (splash, sign-in, main; the details, cast and player routes join it with their screens).
 */
@Composable
fun TvAppContent(activity: TvActivity, isOnline: Boolean) {
    // Kept outside the online branch, so coming back online returns to the same screen.
    val navController = rememberNavController()
    // Null until the stored session is read, so the splash waits for it.
    val isLoggedIn by activity.sessionManager.isLoggedIn.collectAsState(initial = null)

    // A session cleared while the app runs (the heartbeat's "logout") leads back to sign-in.
    LaunchedEffect(isLoggedIn) {
        // This is null until the NavHost has set its graph, for example while offline, and then
        // the effect does nothing.
        val current = navController.currentDestination?.route
        // Only false acts. Null (still loading) and true are ignored, and splash and auth are
        // skipped because they already handle the signed-out case.
        if (isLoggedIn == false && current != null && current != "splash" && current != "auth") {
            // popUpTo(0) with inclusive empties the whole back stack, so Back from sign-in leaves
            // the app instead of returning to a signed-in screen.
            navController.navigate("auth") { popUpTo(0) { inclusive = true } }
        }
    }

    // Returning early takes the NavHost out of composition while offline, so only the notice is
    // drawn.
    if (!isOnline) {
        TvOfflineScreen()
        return
    }
    NavHost(navController = navController, startDestination = "splash") {
        // Splash waits on isLoggedIn and pops itself when it leaves, so Back from main or auth
        // never returns to it.
        composable("splash") {
            TvSplashScreen(
                isLoggedIn = isLoggedIn,
                onNavigateToHome = { navController.navigate("main") { popUpTo("splash") { inclusive = true } } },
                onNavigateToAuth = { navController.navigate("auth") { popUpTo("splash") { inclusive = true } } }
            )
        }
        // Sign-in pops itself on success, so Back from main cannot reopen it.
        composable("auth") {
            TvAuthScreen(
                onNavigateToHome = { navController.navigate("main") { popUpTo("auth") { inclusive = true } } }
            )
        }
        composable("main") {
            // Details routes are pushed, so Back returns to main. Player routes go through
            // tvPlayerRoute, so titles with spaces or ampersands cannot break the query.
            TvMainScreen(
                onNavigateToDetails = { type, id -> navController.navigate("details/$type/$id") },
                onPlay = { url, title, subtitle, type, id, image -> navController.navigate(tvPlayerRoute(url, title, subtitle, type, id, image)) },
                // The session watcher above may already have left for sign-in.
                onLogout = {
                    if (navController.currentDestination?.route == "main") {
                        // This guard stops a logout pressed on main from pushing auth a second
                        // time after the watcher already did.
                        navController.navigate("auth") { popUpTo(0) { inclusive = true } }
                    }
                }
            )
        }
        // Missing arguments become empty strings, so the details screen always receives a non-null
        // type and id.
        composable(Screen.Details.route) { entry ->
            val id = entry.arguments?.getString("id") ?: ""
            val type = entry.arguments?.getString("type") ?: ""
            // The view model is obtained here rather than inside TvDetailsScreen so that onPlay
            // can read which item it has loaded. hiltViewModel scopes it to this back-stack entry.
            val detailsViewModel: DetailsViewModel = hiltViewModel()
            TvDetailsScreen(
                type = type,
                id = id,
                onBack = { navController.popBackStack() },
                // The player gets type and id for its episode list and saved progress: the id of the
                // item on screen, as a related title may have been loaded in place of the route's one.
                onPlay = { url, title, subtitle, image ->
                    val shownId = detailsViewModel.movieDetails?.id ?: detailsViewModel.seriesDetails?.id
                        ?: detailsViewModel.channelDetails?.id ?: id
                    navController.navigate(tvPlayerRoute(url, title, subtitle, type, shownId, image))
                },
                onCastClick = { navController.navigate(Screen.CastDetails.createRoute(it)) },
                viewModel = detailsViewModel
            )
        }
        // Only id is read here. A tapped credit opens details through Screen.Details.createRoute
        // as a new entry, so Back returns to the cast page.
        composable(Screen.CastDetails.route) { entry ->
            TvCastDetailsScreen(
                castId = entry.arguments?.getString("id") ?: "",
                onBack = { navController.popBackStack() },
                onNavigateToDetails = { type, id -> navController.navigate(Screen.Details.createRoute(type, id)) }
            )
        }
        // Every argument is a nullable string defaulting to null. A route that leaves some out, as
        // tvPlayerRoute does for null values, therefore still matches.
        composable(
            "player?url={url}&title={title}&subtitle={subtitle}&type={type}&id={id}&image={image}",
            arguments = PLAYER_ARGS.map { navArgument(it) { type = NavType.StringType; nullable = true; defaultValue = null } }
        ) { entry ->
            val args = { name: String -> entry.arguments?.getString(name) }
            // url, title and subtitle fall back to empty strings, while type, id and image reach
            // the player as nullable values.
            TvPlayerScreen(
                videoUrl = args("url") ?: "",
                title = args("title") ?: "",
                subtitle = args("subtitle") ?: "",
                type = args("type"),
                id = args("id"),
                image = args("image"),
                onBack = { navController.popBackStack() }
            )
        }
    }
}

/**
 * tvPlayerRoute zips this list with its parameters by position, so its order must match the
 * parameter order. For example, tvPlayerRoute("v", "Ep 1 & 2", "", id = "7") gives
 * player?url=v&title=Ep+1+%26+2&subtitle=&id=7. The null type and image are dropped, and the
 * ampersand is encoded so it cannot split the query.
 */
private val PLAYER_ARGS = listOf("url", "title", "subtitle", "type", "id", "image")

/** The route to the TV player; each value URL-encoded (TvPlayerScreen decodes them), nulls left out. */
fun tvPlayerRoute(url: String, title: String, subtitle: String, type: String? = null, id: String? = null, image: String? = null): String =
    "player?" + PLAYER_ARGS.zip(listOf(url, title, subtitle, type, id, image)).filter { it.second != null }
        .joinToString("&") { (name, value) -> name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8.toString()) }

/**
 * This notice has no button, because TvAppContent brings back the NavHost by itself once isOnline
 * turns true.
 */
@Composable
private fun TvOfflineScreen() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The colours here are fixed rather than theme-dependent, and no background is set, so
        // whatever lies behind the column shows through.
        Icon(Icons.Default.WifiOff, contentDescription = null, tint = RedPrimary, modifier = Modifier.size(96.dp))
        Text(
            text = "No Internet Connection",
            color = Color.White,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 24.dp)
        )
        Text(
            text = "Check your TV's network connection. Cyrora continues as soon as it is back.",
            color = Color.LightGray,
            fontSize = 16.sp,
            modifier = Modifier.padding(top = 12.dp)
        )
    }
}
