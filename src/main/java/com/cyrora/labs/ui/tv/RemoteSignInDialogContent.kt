/*
 * Renders a remote-friendly sign-in and sign-up panel in Compose. It reads one AuthUiState
 * snapshot and sends every edit and action to AuthViewModel. The caller owns a MutableState flag
 * that shows the panel. The close button clears it, and so does the success block given to either
 * authentication call, before going home. Login mode offers email and password plus an activation
 * code. Sign-up mode adds a name field and a terms checkbox. Each focusable control keeps its own
 * remembered focus flag and uses it to draw a white outline around the control the remote has
 * reached.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyrora.labs.ui.auth.AuthUiState
import com.cyrora.labs.ui.auth.AuthViewModel
import com.cyrora.labs.ui.theme.RedPrimary

/**
 * uiState is a plain constructor value, so Content only shows newer state when the caller builds a
 * new instance with it.
 */
class RemoteSignInDialogContent(
    private val uiState: AuthUiState,
    private val viewModel: AuthViewModel,
    private val onNavigateToHome: () -> Unit,
    private val showRemoteSignInDialog: MutableState<Boolean>
) {
    /**
     * Must be called from composition; it lays out a fixed 440dp-wide card with a thin translucent
     * border around one centered column.
     */
    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .width(440.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF16171C))
                .border(1.5.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(16.dp))
                .padding(28.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (uiState.isLogin) "Sign In with Remote" else "Create Account",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Remembered per call site, so the outline state survives recompositions while
                    // the header stays on screen.
                    var isCloseFocused by remember { mutableStateOf(false) }
                    // Closing only flips the shared flag and makes no view model call, so typed
                    // fields stay in uiState if the panel is reopened.
                    IconButton(
                        onClick = { showRemoteSignInDialog.value = false },
                        modifier = Modifier
                            .size(32.dp)
                            .onFocusChanged { isCloseFocused = it.isFocused }
                            .border(
                                width = 2.dp,
                                color = if (isCloseFocused) Color.White else Color.Transparent,
                                shape = CircleShape
                            )
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Close",
                            tint = Color.White.copy(alpha = 0.7f),
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }

                // Sign-up mode only; switching back to login removes this field from the screen.
                if (!uiState.isLogin) {
                    // A new callback object is built on every recomposition and handed to the
                    // field as onValueChange.
                    TvAuthTextField(
                        value = uiState.name,
                        onValueChange = NameChangeCallback(viewModel),
                        placeholder = "Full Name",
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
                    )
                }

                // Values come from uiState and changes go to the view model, so the field shows
                // whatever the view model stores rather than raw keystrokes.
                TvAuthTextField(
                    value = uiState.email,
                    onValueChange = EmailChangeCallback(viewModel),
                    placeholder = "Email Address",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    )
                )

                // Visibility is read from uiState and toggled through the view model, so the field
                // itself holds no visibility state.
                TvAuthTextField(
                    value = uiState.password,
                    onValueChange = PasswordChangeCallback(viewModel),
                    placeholder = "Password",
                    isPassword = true,
                    isPasswordVisible = uiState.isPasswordVisible,
                    onTogglePasswordVisibility = PasswordVisibilityToggle(viewModel),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    )
                )

                // Sign-up needs the terms accepted (the view model refuses it otherwise).
                if (!uiState.isLogin) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The checked value comes straight from uiState, so it only changes once
                        // the view model updates acceptTerms.
                        Checkbox(
                            checked = uiState.acceptTerms,
                            onCheckedChange = viewModel::onAcceptTermsChange,
                            colors = CheckboxDefaults.colors(checkedColor = RedPrimary, uncheckedColor = Color.Gray)
                        )
                        Text("I accept the Privacy Policy and Terms of Service", color = Color.White, fontSize = 13.sp)
                    }
                }

                // This flag drives both the outline and the brighter container colour below.
                var isSignInFocused by remember { mutableStateOf(false) }
                // The block given to authenticate hides the panel first and then navigates home;
                // nothing here does that on its own. Disabling while isLoading is true keeps a
                // second press from starting another request.
                Button(
                    onClick = {
                        viewModel.authenticate {
                            showRemoteSignInDialog.value = false
                            onNavigateToHome()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .onFocusChanged { isSignInFocused = it.isFocused }
                        .border(
                            width = 2.5.dp,
                            color = if (isSignInFocused) Color.White else Color.Transparent,
                            shape = RoundedCornerShape(8.dp)
                        ),
                    enabled = !uiState.isLoading,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = when {
                            // Focused gets a lighter red; every other case falls back to the
                            // theme's RedPrimary.
                            isSignInFocused -> Color(0xFFFF232D)
                            else -> RedPrimary
                        },
                        contentColor = Color.White
                    )
                ) {
                    // AuthButtonContent(uiState) yields a value that is invoked with the button's
                    // RowScope receiver to draw the label.
                    AuthButtonContent(uiState)(this)
                }

                // Or the TV Activation Code that the phone's Profile gives ("Get a code for your TV"):
                // it signs in as the code's owner, with the same ending as the email sign-in.
                if (uiState.isLogin) {
                    // The code is kept only in local remembered state, not in the view model. It
                    // is forgotten when this login-only branch leaves composition, for example
                    // after toggling to sign-up and back.
                    var activationCode by remember { mutableStateOf("") }
                    var isCodeFocused by remember { mutableStateOf(false) }
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Weight gives the field all width left over after the button and the 12dp
                        // gap.
                        Box(Modifier.weight(1f)) {
                            // KeyboardType.Number only asks for a numeric keyboard; onValueChange
                            // stores any text unchanged.
                            TvAuthTextField(
                                value = activationCode,
                                onValueChange = { activationCode = it },
                                placeholder = "TV Activation Code",
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done)
                            )
                        }
                        // The code is passed exactly as typed, with no trimming or empty check
                        // here. The success block closes the panel and goes home, just like the
                        // email path.
                        Button(
                            onClick = {
                                viewModel.authenticateWithTvCode(activationCode) {
                                    showRemoteSignInDialog.value = false
                                    onNavigateToHome()
                                }
                            },
                            modifier = Modifier
                                .height(48.dp)
                                .onFocusChanged { isCodeFocused = it.isFocused }
                                .border(2.5.dp, if (isCodeFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp)),
                            enabled = !uiState.isLoading,
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if (isCodeFocused) Color(0xFFFF232D) else RedPrimary,
                                contentColor = Color.White
                            )
                        ) {
                            Text("Sign In with Code", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }

                // Outline flag for the mode toggle, remembered the same way as the other controls.
                var isToggleFocused by remember { mutableStateOf(false) }
                // toggleAuthMode flips isLogin, which swaps the title, adds or removes the name
                // and terms rows, and shows or hides the code row.
                TextButton(
                    onClick = viewModel::toggleAuthMode,
                    modifier = Modifier
                        .onFocusChanged { isToggleFocused = it.isFocused }
                        .border(
                            width = 2.dp,
                            color = if (isToggleFocused) Color.White else Color.Transparent,
                            shape = RoundedCornerShape(6.dp)
                        )
                ) {
                    // The label names the other mode, so it reads as the way to switch rather than
                    // the current state.
                    Text(
                        text = if (uiState.isLogin) "New here? Create Account" else "Have an account? Sign In",
                        color = Color(0xFFFDB813),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                // Shown below all controls whenever the view model sets an error. The elvis
                // fallback is there because a property read from another module cannot be
                // smart-cast after the null check.
                if (uiState.generalError != null) {
                    Text(
                        text = uiState.generalError ?: "",
                        color = Color(0xFFFF4D4D),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
