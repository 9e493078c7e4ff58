/*
 * Shows a help screen whose three buttons each build an Intent for one contact channel and hand it
 * to a shared launcher lambda. The two chat channels open web links with ACTION_VIEW, so the
 * system picks whichever browser or app claims them. The e-mail entry uses ACTION_SENDTO with a
 * mailto URI instead. A failed launch is swallowed and leaves the screen as it was.
 */
package com.cyrora.labs.ui.profile

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Help & Support: the same WhatsApp, Telegram and e-mail contacts the update notice offers. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportScreen(onBack: () -> Unit) {
    // The composition's context is read once here and shared by every button's click handler
    // through open.
    val context = LocalContext.current
    // Shared launcher: each button only builds its Intent and passes it here, so the flag and the
    // failure handling live in one place.
    val open = { intent: Intent ->
        try {
            // The platform requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // context that is not an Activity, and LocalContext is not guaranteed to be one.
            // addFlags returns the same Intent, so it can be passed inline.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            // No app on the device handles this contact
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Help & Support") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Need help?", fontWeight = FontWeight.Bold, fontSize = 18.sp, color = MaterialTheme.colorScheme.onBackground)
            Text("Contact our support team on any of these channels.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            // SupportContactButton takes a label, icon, tint and click action. The click only
            // builds the Intent; the launch and its error handling happen in open.
            SupportContactButton("WhatsApp Support", Icons.Default.Phone, Color(0xFF25D366)) {
                open(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/15550100000")))
            }
            SupportContactButton("Telegram Channel", Icons.AutoMirrored.Filled.Send, Color(0xFF0088CC)) {
                open(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/examplesupportchannel")))
            }
            SupportContactButton("Email Us", Icons.Default.Email, Color.DarkGray) {
                // SENDTO with a mailto URI limits the handlers to mail apps and fills in the
                // recipient.
                open(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example")))
            }
        }
    }
}
