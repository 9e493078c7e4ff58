/*
 * Renders a full-screen, centred notice that the device is offline. Its background and text
 * colours come from the theme flag, and its one button hands the click to the caller's
 * onGoToDownloads. The screen never navigates by itself. What the button does depends entirely on
 * the callback the caller wires in, which AppContent takes from its navigation controller.
 */
package com.cyrora.labs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrora.labs.ui.theme.RedPrimary

/** Shown over the app while the device is offline; downloaded videos still play. */
@Composable
fun OfflineScreen(isDarkTheme: Boolean, onGoToDownloads: () -> Unit) {
    // The dark theme gets a near-black background and the light theme white. The text colour below
    // is the inverse pair, so the notice stays legible under either theme.
    val background = if (isDarkTheme) Color(0xFF0B0B0F) else Color.White
    val text = if (isDarkTheme) Color.White else Color(0xFF111111)
    Column(
        modifier = Modifier.fillMaxSize().background(background).padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The icon is decorative, so contentDescription is null and screen readers skip it. The
        // heading text carries the meaning instead.
        Icon(Icons.Filled.WifiOff, contentDescription = null, tint = RedPrimary, modifier = Modifier.size(72.dp))
        Spacer(Modifier.height(20.dp))
        Text("You're offline", color = text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // The secondary line reuses the heading colour at 70% opacity rather than a separate
        // colour, so it follows the theme switch automatically.
        Text(
            "Check your internet connection. Your downloads are still here to watch.",
            color = text.copy(alpha = 0.7f), fontSize = 14.sp, textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(24.dp))
        // The button's container uses the brand red whatever the theme, so its icon and label are
        // fixed to white rather than taken from the text colour.
        Button(onClick = onGoToDownloads, colors = ButtonDefaults.buttonColors(containerColor = RedPrimary)) {
            Icon(Icons.Filled.Download, contentDescription = null, tint = Color.White)
            Spacer(Modifier.size(8.dp))
            Text("Go to Downloads", color = Color.White)
        }
    }
}
