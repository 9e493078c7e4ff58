/*
 * Every field, flag and message on this screen is read from the view model's uiState, and every
 * edit or tap is sent back through a view model callback, so the screen keeps no form state of its
 * own. The isLogin flag switches the title, the extra registration fields, the main button label
 * and the mode link together. When showResetDialog is set, a second set of fields is shown over
 * the form: reset email, new password, resetError and isResetLoading. This set stays separate from
 * the main form's state. PasswordField is used by both forms, and each form passes in its own
 * visibility flag and toggle.
 */
package com.cyrora.labs.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Phone sign-in: one form for sign-in and registration (name and the terms checkbox only when
 * registering) and the reset-password dialog. Every edit goes through the view model; success
 * runs [onAuthSuccess] after the session is stored.
 */
@Composable
fun AuthScreen(
    onAuthSuccess: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    // Read once per composition, so every branch below works from the same snapshot of the form.
    val uiState = viewModel.uiState

    // The scroll modifier comes before imePadding and the 24dp padding, so the padded form can be
    // scrolled, not cut off, when the keyboard or a small screen leaves too little height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .imePadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = if (uiState.isLogin) "Welcome Back" else "Create Account",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold
        )

        // Only registration asks for a name. In sign-in mode the field is simply not composed.
        if (!uiState.isLogin) {
            OutlinedTextField(
                value = uiState.name,
                onValueChange = viewModel::onNameChange,
                label = { Text("Full Name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }

        // The Email keyboard type only picks the soft keyboard layout. No check of the address is
        // made here.
        OutlinedTextField(
            value = uiState.email,
            onValueChange = viewModel::onEmailChange,
            label = { Text("Email Address") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth()
        )

        // The main password uses isPasswordVisible and the reset dialog uses
        // isResetPasswordVisible, so revealing one never reveals the other.
        PasswordField(
            value = uiState.password,
            onValueChange = viewModel::onPasswordChange,
            label = "Password",
            isVisible = uiState.isPasswordVisible,
            onToggleVisibility = viewModel::togglePasswordVisibility
        )

        if (uiState.isLogin) {
            // ColumnScope.align overrides the column's centred alignment for this child alone and
            // pushes the link to the right edge.
            TextButton(onClick = viewModel::showResetDialog, modifier = Modifier.align(Alignment.End)) {
                Text("Forgot Password?")
            }
        } else {
            // The row carries the toggleable, so tapping the label also flips acceptTerms. This
            // makes the whole row one touch target.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .toggleable(value = uiState.acceptTerms, onValueChange = viewModel::onAcceptTermsChange),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onCheckedChange is null so the checkbox only draws the state. With a handler
                // here too, a tap on the box would be handled twice.
                Checkbox(checked = uiState.acceptTerms, onCheckedChange = null)
                Text(
                    text = "I accept the Privacy Policy and Terms of Service",
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 13.sp
                )
            }
        }

        // The error line also carries the reset success message, which the view model puts there.
        uiState.generalError?.let {
            // The colour is fixed, so any text in generalError, the reset success message
            // included, is drawn in this red.
            Text(text = it, color = Color(0xFFFF4D4D), fontSize = 13.sp)
        }

        // The button is disabled while isLoading, so repeated taps cannot start a second
        // authenticate call. onAuthSuccess is handed to the view model, which decides when to run
        // it.
        Button(
            onClick = { viewModel.authenticate(onAuthSuccess) },
            enabled = !uiState.isLoading,
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            // The spinner takes the label's place inside the same 48dp button, so the layout does
            // not shift while loading.
            if (uiState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(text = if (uiState.isLogin) "Sign In" else "Sign Up", fontWeight = FontWeight.Bold)
            }
        }

        // Only the mode flips. Values already typed stay in the view model's state because the
        // fields read them from uiState.
        TextButton(onClick = viewModel::toggleAuthMode) {
            Text(if (uiState.isLogin) "New here? Create Account" else "Have an account? Sign In")
        }
    }

    // The dialog sits outside the Column, so it is not part of the scrolling form and is drawn
    // above it.
    if (uiState.showResetDialog) {
        AlertDialog(
            onDismissRequest = viewModel::hideResetDialog,
            title = { Text("Reset Password") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedTextField(
                        value = uiState.resetEmail,
                        onValueChange = viewModel::onResetEmailChange,
                        label = { Text("Account Email") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        modifier = Modifier.fillMaxWidth()
                    )
                    PasswordField(
                        value = uiState.resetNewPassword,
                        onValueChange = viewModel::onResetPasswordChange,
                        label = "New Password",
                        isVisible = uiState.isResetPasswordVisible,
                        onToggleVisibility = viewModel::toggleResetPasswordVisibility
                    )
                    // The dialog has its own error, so reset failures show inside the dialog and
                    // the form's generalError line is left as it is.
                    uiState.resetError?.let {
                        Text(text = it, color = Color(0xFFFF4D4D), fontSize = 13.sp)
                    }
                }
            },
            confirmButton = {
                Button(onClick = viewModel::resetPassword, enabled = !uiState.isResetLoading) {
                    // The confirm button is disabled for as long as this spinner shows, so a reset
                    // cannot be sent twice.
                    if (uiState.isResetLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                    } else {
                        Text("Reset")
                    }
                }
            },
            dismissButton = {
                TextButton(onClick = viewModel::hideResetDialog) { Text("Cancel") }
            }
        )
    }
}

/**
 * Shows a single-line password field. The caller owns the visibility flag, so this composable is
 * stateless and can serve both forms.
 */
@Composable
private fun PasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    isVisible: Boolean,
    onToggleVisibility: () -> Unit
) {
    // The transformation only changes how the text is drawn. onValueChange always receives the
    // plain typed characters.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (isVisible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        trailingIcon = {
            IconButton(onClick = onToggleVisibility) {
                // The icon shows the current state: an open eye while the text is visible, a
                // crossed-out eye while it is masked.
                Icon(
                    if (isVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                    contentDescription = "Toggle password visibility"
                )
            }
        },
        modifier = Modifier.fillMaxWidth()
    )
}
