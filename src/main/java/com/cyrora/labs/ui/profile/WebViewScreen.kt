/*
 * Hosts a platform WebView inside a Compose scaffold whose top bar shows the given title and a
 * back button wired to onBack. The view is built once in the AndroidView factory, which sets its
 * client, enables JavaScript and starts loading the url.
 */
package com.cyrora.labs.ui.profile

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** A web page (About, Privacy, Terms) inside the app, with its title and a back button. */
@SuppressLint("SetJavaScriptEnabled")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebViewScreen(url: String, title: String, onBack: () -> Unit) {
    // The back arrow calls onBack directly; it does not step back through the page's own browsing
    // history.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                }
            )
        }
    ) { padding ->
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // Links inside the page stay in this view
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    // The factory runs only when the view is first created, so url is loaded once.
                    // A recomposition with a different url does not reload the page.
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize().padding(padding)
        )
    }
}
