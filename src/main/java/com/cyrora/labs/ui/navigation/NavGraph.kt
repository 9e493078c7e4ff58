/*
 * Builds the app's single navigation graph inside a Scaffold and gates it on the session's login
 * flag. The login flow and the current back-stack route decide three things: whether the bottom
 * bar shows, whether back exits the app, and whether the user is forced to Auth. Every launch
 * starts at Splash, which gets the raw login State so it can route once the flag resolves. Each
 * route maps to a destination composable that shares the same navController for further moves.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.cyrora.labs.data.local.SessionManager

/**
 * navController defaults to a remembered controller, so a caller may pass its own; sessionManager
 * has no default and must be supplied.
 */
@Composable
fun CyroraAppNavHost(
    navController: NavHostController = rememberNavController(),
    sessionManager: SessionManager
) {
    // Starting at null gives three states: null until the flow first emits, then true or false;
    // code below treats null as not yet known rather than logged out.
    val isLoggedInState = sessionManager.isLoggedIn.collectAsState(initial = null)
    val isLoggedIn by isLoggedInState
    // Reading the entry as State recomposes this function on every navigation, so currentRoute and
    // the flags derived from it stay current.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    val currentRoute = currentDestination?.route
    
    // Bottom navigation should ONLY be visible in specific main screens
    val mainScreens = listOf(
        Screen.Home,
        Screen.Movies,
        Screen.Series,
        Screen.LiveTv,
        Screen.Profile
    )
    
    // The bar needs an exact route match against the five main screens; for example a null route
    // or a Details route with arguments matches none, so the bar is hidden.
    val shouldShowBottomBar = mainScreens.any { it.route == currentRoute } && 
                             (currentRoute == null || !currentRoute.startsWith("player"))

    // Global Back exit logic
    val context = androidx.compose.ui.platform.LocalContext.current
    // remember keeps the timestamp across recompositions; starting at 0L makes the first press
    // always fall outside the two-second window.
    var lastBackPressTime by androidx.compose.runtime.remember { 
        androidx.compose.runtime.mutableLongStateOf(0L) 
    }

    // Only Home and Auth take over back; on every other route the handler is disabled and back
    // pops the stack as usual.
    val isRootScreen = currentRoute == Screen.Home.route || currentRoute == Screen.Auth.route
    
    androidx.activity.compose.BackHandler(enabled = isRootScreen) {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 ms stores the time and shows the toast; a second press at
        // 11500 (1500 < 2000) finishes the activity, while one at 12500 only stores the new time
        // and toasts again.
        if (currentTime - lastBackPressTime < 2000) {
            (context as? android.app.Activity)?.finish()
        } else {
            lastBackPressTime = currentTime
            android.widget.Toast.makeText(context, "Press back again to exit", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    // Redirect to Auth when the user is logged out
    androidx.compose.runtime.LaunchedEffect(isLoggedIn) {
        // The effect restarts whenever isLoggedIn changes, but only false acts, so the null
        // loading state and true never navigate.
        if (isLoggedIn == false) {
            val current = navController.currentDestination?.route
            // Splash is skipped because it does its own routing from the login State, and a null
            // route means the graph has no destination yet.
            if (current != Screen.Auth.route && current != Screen.Splash.route && current != null) {
                navController.navigate(Screen.Auth.route) {
                    // Popping to id 0 inclusive clears the whole back stack, so back from Auth
                    // cannot return to a signed-in screen.
                    popUpTo(0) { inclusive = true }
                }
            }
        }
    }

    Scaffold(
        bottomBar = {
            if (shouldShowBottomBar) {
                Surface(
                    color = MaterialTheme.colorScheme.surface,
                    tonalElevation = 0.dp,
                    shadowElevation = 16.dp
                ) {
                    // BottomNavBar returns a composable lambda that is invoked at once with (); an
                    // empty string stands in when there is no route.
                    BottomNavBar(
                        mainScreens,
                        currentRoute ?: "",
                        navController
                    )()
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = androidx.compose.foundation.layout.WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = Screen.Splash.route,
            modifier = Modifier.padding(if (shouldShowBottomBar) innerPadding else androidx.compose.foundation.layout.PaddingValues(0.dp))
        ) {
            // Core Routes
            composable(Screen.Splash.route) { SplashRouteContent(navController, isLoggedInState)(this, it) }
            composable(Screen.Auth.route) { RouteAuth(it, navController) }
            
            // Main Routes
            composable(Screen.Home.route) { with(HomeDestination(navController)) { invoke(it) } }
            // Destination objects are used as receivers and their invoke gets the back stack entry
            // to read arguments from.
            composable(Screen.Movies.route) { with(MoviesDestination(navController)) { invoke(it) } }
            // These RouteContent lambdas are called with the AnimatedContentScope (this) and the
            // back stack entry.
            composable(Screen.Series.route) { SeriesRouteContent(navController)(this, it) }
            composable(Screen.LiveTv.route) { LiveTvRouteContent(navController)(this, it) }
            composable(Screen.Sports.route) { SportsRouteContent(navController)(this, it) }
            
            // Library & Profile Routes
            composable(Screen.Downloads.route) { DownloadsRouteContent(navController)(this, it) }
            composable(Screen.Watchlist.route) { WatchlistRouteContent(navController)(this, it) }
            // Profile-area routes get only the controller, since they take no route arguments.
            composable(Screen.Profile.route) { ProfileRoute(navController) }
            composable(Screen.EditProfile.route) { EditProfileRoute(navController) }
            composable(Screen.LinkedDevices.route) { LinkedDevicesRoute(navController) }
            composable(Screen.Subscription.route) { SubscriptionRoute(navController) }
            composable(Screen.Support.route) { SupportRoute(navController) }
            composable(Screen.Settings.route) { RouteSettings(it, navController) }
            composable(Screen.WatchHistory.route) { RouteWatchHistory(it, navController) }
            
            // Shared Content Routes
            composable(
                route = Screen.WebView.route,
                arguments = listOf(
                    navArgument("url") { type = NavType.StringType },
                    navArgument("title") { type = NavType.StringType }
                )
            ) { RouteWebView(it, navController) }

            composable(Screen.Search.route) {
                RouteSearch(it, navController)
            }
            composable(
                route = Screen.Details.route,
                arguments = listOf(
                    navArgument("type") { type = NavType.StringType },
                    navArgument("id") { type = NavType.StringType }
                )
            ) {
                // RouteDetails reads the string "type" and "id" arguments declared above from the
                // entry.
                RouteDetails(it, navController)
            }
            composable(
                route = Screen.CastDetails.route,
                arguments = listOf(
                    navArgument("id") { type = NavType.StringType }
                )
            ) {
                with(CastDetailsDestination(navController)) { invoke(it) }
            }

            // url, title and subtitle must be present in the route, while type, id, episodeId and
            // image are nullable with a null default, so callers may leave them out.
            composable(
                route = Screen.Player.route,
                arguments = listOf(
                    navArgument("url") { type = NavType.StringType },
                    navArgument("title") { type = NavType.StringType },
                    navArgument("subtitle") { type = NavType.StringType },
                    navArgument("type") { 
                        type = NavType.StringType
                        nullable = true
                        defaultValue = null
                    },
                    navArgument("id") { 
                        type = NavType.StringType
                        nullable = true
                        defaultValue = null
                    },
                    navArgument("episodeId") { 
                        type = NavType.StringType
                        nullable = true
                        defaultValue = null
                    },
                    navArgument("image") { 
                        type = NavType.StringType
                        nullable = true
                        defaultValue = null
                    }
                )
            ) {
                // The player destination receives the entry that carries all seven arguments.
                with(VideoPlayerDestination(navController)) { invoke(it) }
            }
        }
    }
}
