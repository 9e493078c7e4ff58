/*
 * Drives TV sign-in from AuthViewModel. On first composition it requests a pairing code and passes
 * onNavigateToHome as the success callback. The right panel shows a spinner, an error, or the QR
 * image and formatted code, depending on uiState. A remembered flag opens a dialog whose body is
 * RemoteSignInDialogContent, which gets the same view model, callback and flag so it can close
 * itself. TvAuthTextField is the single-line styled field used for name, email, password and code.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.cyrora.labs.ui.auth.AuthViewModel
import com.cyrora.labs.ui.theme.RedPrimary

/**
 * TV sign-in: a pairing code and its QR image that a signed-in phone links (the view model polls
 * until then), and the remote sign-in dialog for email and password or a TV Activation Code.
 */
@Composable
fun TvAuthScreen(
    onNavigateToHome: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    // Snapshot read on each composition. The dialog below receives this same snapshot.
    val uiState = viewModel.uiState
    // Remembered, so the dialog's open state survives recomposition but not leaving the screen.
    // The button, the key handler, the dialog and its content all write it.
    val showRemoteSignInDialog = remember { mutableStateOf(false) }

    // Keyed on Unit, so the pairing code is requested once when the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) { viewModel.fetchTvPairingCode(onSuccess = onNavigateToHome) }

    Row(
        modifier = Modifier.fillMaxSize().padding(64.dp),
        horizontalArrangement = Arrangement.spacedBy(64.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("Sign in to Cyrora", color = Color.White, fontSize = 36.sp, fontWeight = FontWeight.Black)
            Text(
                "On your phone, open Profile > Link to Smart TV and enter the code, or scan the QR code.",
                color = Color.LightGray,
                fontSize = 18.sp
            )
            // The key handler gets the same flag, so a remote key can open the dialog as well as a
            // click.
            Button(
                onClick = { showRemoteSignInDialog.value = true },
                modifier = Modifier.onPreviewKeyEvent(ShowRemoteSignInKeyHandler(showRemoteSignInDialog)),
                colors = ButtonDefaults.buttonColors(containerColor = RedPrimary, contentColor = Color.White)
            ) {
                Text("Sign In with Remote", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        Column(
            modifier = Modifier
                .width(360.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF16171C))
                .padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Order matters here. Loading wins over an error, and the QR and code show only when
            // neither applies, even if tvQrUrl is still null.
            when {
                uiState.isTvLoading -> CircularProgressIndicator(color = RedPrimary)
                uiState.tvError != null ->
                    Text(uiState.tvError, color = Color(0xFFFF4D4D), fontSize = 14.sp, textAlign = TextAlign.Center)
                else -> {
                    // Loads the image from tvQrUrl into a fixed 220 dp square over white.
                    AsyncImage(
                        model = uiState.tvQrUrl,
                        contentDescription = "QR code",
                        modifier = Modifier.size(220.dp).background(Color.White)
                    )
                    // A missing formatted code shows as empty text. The wide letter spacing keeps
                    // the characters apart.
                    Text(
                        uiState.tvFormattedCode ?: "",
                        color = Color.White,
                        fontSize = 40.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 6.sp
                    )
                }
            }
        }
    }

    // Composed only while the flag is true. A dismiss request clears the flag, and so do the close
    // button and a successful sign-in inside the content.
    if (showRemoteSignInDialog.value) {
        Dialog(onDismissRequest = { showRemoteSignInDialog.value = false }) {
            RemoteSignInDialogContent(uiState, viewModel, onNavigateToHome, showRemoteSignInDialog).Content()
        }
    }
}

/**
 * Single-line outlined field shared by the dialog. With isPassword it adds a visibility toggle and
 * masks the text unless isPasswordVisible is true. For example, isPassword true with
 * isPasswordVisible false gives PasswordVisualTransformation, while a non-password field is always
 * shown as typed.
 */
@Composable
fun TvAuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    isPassword: Boolean = false,
    isPasswordVisible: Boolean = false,
    onTogglePasswordVisibility: () -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default
) {
    // fillMaxWidth takes the parent's width. In the activation-code row that parent is the
    // weighted box, so the field leaves room for its button.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(placeholder, color = Color.Gray) },
        trailingIcon = if (isPassword) {
            { IconButton(onClick = onTogglePasswordVisibility) { PasswordVisibilityIcon(isPasswordVisible)() } }
        } else null,
        visualTransformation = if (isPassword && !isPasswordVisible) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        shape = RoundedCornerShape(8.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            focusedBorderColor = RedPrimary,
            unfocusedBorderColor = Color.White.copy(alpha = 0.2f),
            cursorColor = RedPrimary
        )
    )
}
