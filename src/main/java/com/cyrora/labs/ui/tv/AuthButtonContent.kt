/*
 * Renders the inner content of the auth submit button from a captured AuthUiState. While loading
 * it shows a 22dp white spinner; otherwise it shows a bold 16sp "Sign In" or "Sign Up" label.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrora.labs.ui.auth.AuthUiState

internal class AuthButtonContent(
    private val uiState: AuthUiState
) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        val modifier = Modifier.size(22.dp)
        // Loading takes precedence. The isLogin label is only consulted once isLoading is false.
        if (uiState.isLoading) {
            CircularProgressIndicator(
                modifier = modifier,
                color = Color.White,
                strokeWidth = 3.dp
            )
        } else {
            val str = if (uiState.isLogin) "Sign In" else "Sign Up"
            Text(
                str,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
