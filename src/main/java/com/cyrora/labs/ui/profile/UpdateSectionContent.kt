/*
 * Lays out the update prompt's actions in a full-width, centered column: an Update Now button that
 * opens the app's Play Store listing and, unless the update is forced, a Later button. Later
 * writes false to the view model's updateAvailable flag, and this section does nothing else on
 * dismissal.
 */
package com.cyrora.labs.ui.profile

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyrora.labs.util.RatingManager
import com.cyrora.labs.ui.theme.RedPrimary

internal class UpdateSectionContent(
    private val context: Context,
    private val viewModel: ProfileViewModel
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Button(
                onClick = { RatingManager.openPlayStoreListing(context) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = RedPrimary)
            ) {
                Text("Update Now", color = Color.White)
            }
            // When the update is forced, neither the spacer nor Later is drawn, so Update Now is
            // the only action this section offers.
            if (!viewModel.isForceUpdate) {
                Spacer(Modifier.height(8.dp))
                // Later only clears updateAvailable; isForceUpdate is read here but never changed.
                TextButton(onClick = { viewModel.updateAvailable = false }, modifier = Modifier.fillMaxWidth()) { Text("Later") }
            }
        }
    }
}
