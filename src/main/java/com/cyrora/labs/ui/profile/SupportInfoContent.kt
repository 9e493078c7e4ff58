/*
 * Builds a scrollable support panel that announces an available app update and offers three
 * contact buttons. The version name is read from the view model each time the panel composes. Each
 * button's lambda builds its own implicit intent only when tapped and starts it through the given
 * Context. A tap is dropped when no activity can handle that intent.
 */
package com.cyrora.labs.ui.profile

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun SupportInfoContent(viewModel: ProfileViewModel, context: Context) {
    // Scrolling keeps all three buttons reachable when the text and buttons are taller than the
    // space given, as with small screens or large font scales.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        Text(
            text = "A new version (${viewModel.latestVersionName}) of CyroRa TV is available on the Google Play Store. Please update for the latest features and improvements.",
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text("Need help with updating the app?", fontWeight = FontWeight.Bold, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
        Spacer(modifier = Modifier.height(12.dp))
        // The trailing lambda passed to SupportContactButton runs on tap, so the intent is created
        // only at that moment.
        SupportContactButton("WhatsApp Support", Icons.Default.Phone, Color(0xFF25D366)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/15550100000"))
            // A device with no app for the link (such as a TV) leaves the tap without effect.
            try { context.startActivity(intent) } catch (e: ActivityNotFoundException) { }
        }
        Spacer(modifier = Modifier.height(8.dp))
        SupportContactButton(
            "Telegram Channel",
            Icons.AutoMirrored.Filled.Send,
            Color(0xFF0088CC)
        ) {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/examplesupportchannel"))
            try { context.startActivity(intent) } catch (e: ActivityNotFoundException) { }
        }
        Spacer(modifier = Modifier.height(8.dp))
        SupportContactButton("Email Us", Icons.Default.Email, Color.DarkGray) {
            // Unlike the ACTION_VIEW links above, ACTION_SENDTO with a mailto URI targets only
            // apps that handle email addresses.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"))
            try { context.startActivity(intent) } catch (e: ActivityNotFoundException) { }
        }
    }
}
