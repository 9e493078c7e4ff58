/*
 * Picks the first destination from a nullable login flag. The UI itself is a static logo and
 * spinner on a dark background. The single effect decides both when and where to navigate, and it
 * calls one of the two callbacks per run.
 */
package com.cyrora.labs.ui.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import com.cyrora.labs.ui.theme.RedPrimary

/**
 * Waits until the stored session is known (null while loading), shows itself for at least half a
 * second, then goes home or to sign-in; the phone twin of TvSplashScreen.
 */
@Composable
fun SplashScreen(
    isLoggedIn: Boolean?,
    onNavigateToHome: () -> Unit,
    onNavigateToAuth: () -> Unit
) {
    // Keying on isLoggedIn cancels a pending run when the value changes. A change during the 500
    // ms wait starts the wait again with the new value.
    LaunchedEffect(isLoggedIn) {
        // While the value is null, nothing is scheduled and the splash stays up until a real value
        // arrives.
        if (isLoggedIn == null) return@LaunchedEffect
        delay(500)
        // True goes home and false goes to sign-in. This is reached only after the delay has
        // finished uncancelled.
        if (isLoggedIn) onNavigateToHome() else onNavigateToAuth()
    }

    // Full-screen dark box with the logo column centred on both axes.
    Box(Modifier.fillMaxSize().background(Color(0xFF0B0B0F)), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            Text("CyroRa", color = RedPrimary, fontSize = 44.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(24.dp))
            CircularProgressIndicator(color = RedPrimary, strokeWidth = 3.dp, modifier = Modifier.size(28.dp))
        }
    }
}
