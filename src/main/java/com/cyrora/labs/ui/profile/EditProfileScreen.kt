/*
 * Builds the edit-profile form, whose text fields write straight into the view model's edit
 * fields, while a picked image is held on the screen as a Base64 string. Save compares the two
 * password fields first and calls updateProfile with name, phone, new password and that string
 * only when they match. Status, errors and the progress spinner are all read from view-model
 * flags, so the screen keeps no copy of them. The phone row can open PhoneOtpDialog, whose step,
 * busy flags and messages also live in the view model.
 */
package com.cyrora.labs.ui.profile

import android.util.Base64
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrora.labs.ui.theme.RedPrimary

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProfileScreen(
    onBack: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Holds the picked image as Base64 text. Null means no new picture, and both the picker
    // button's label and the last argument of updateProfile depend on it. It lasts only as long as
    // this screen stays composed.
    var base64Image by remember { mutableStateOf<String?>(null) }
    // Set only when Save is pressed, so the error neither appears nor clears while the user types.
    var passwordMismatch by remember { mutableStateOf(false) }
    // A null Uri (picker cancelled) keeps the earlier pick. Otherwise the whole file is read into
    // memory and encoded with NO_WRAP, which gives one line with no breaks. Every 3 bytes become 4
    // characters, so a 300,000-byte photo becomes a 400,000-character string. If the resolver
    // gives no stream, the assignment stores null and drops an earlier pick.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            base64Image = context.contentResolver.openInputStream(it)?.use { stream ->
                Base64.encodeToString(stream.readBytes(), Base64.NO_WRAP)
            }
        }
    }
    val user = viewModel.userData
    // Only the value 1 counts as verified. A null user or any other value shows the Verify button
    // instead of the label.
    val phoneVerified = user?.isPhoneVerified == 1

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Edit Profile") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The MIME filter limits the system picker to images.
            OutlinedButton(onClick = { imagePicker.launch("image/*") }) {
                Text(if (base64Image == null) "Change Profile Picture" else "Picture selected")
            }
            OutlinedTextField(
                value = viewModel.editName,
                onValueChange = { viewModel.editName = it },
                label = { Text("Name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Disabled only when phoneLocked is exactly true. A null user or a null flag
                // leaves the field editable.
                OutlinedTextField(
                    value = viewModel.editPhone,
                    onValueChange = { viewModel.editPhone = it },
                    label = { Text("Phone") },
                    singleLine = true,
                    enabled = user?.phoneLocked != true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    modifier = Modifier.weight(1f)
                )
                if (phoneVerified) {
                    Text("Verified", color = Color(0xFF06D6A0), fontSize = 13.sp, modifier = Modifier.padding(start = 8.dp))
                } else {
                    // The dialog itself is drawn at the end of this function for as long as
                    // showPhoneOtpDialog is true.
                    TextButton(onClick = { viewModel.openPhoneOtpDialog() }) { Text("Verify") }
                }
            }
            OutlinedTextField(
                value = viewModel.editAddress,
                onValueChange = { viewModel.editAddress = it },
                label = { Text("Address") },
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = viewModel.newPassword,
                onValueChange = { viewModel.newPassword = it },
                label = { Text("New Password") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = viewModel.confirmPassword,
                onValueChange = { viewModel.confirmPassword = it },
                label = { Text("Confirm Password") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth()
            )
            // These status lines are independent, so an error, the success text and an OTP message
            // can all show at once.
            if (passwordMismatch) Text("Passwords do not match", color = Color.Red, fontSize = 13.sp)
            viewModel.error?.let { Text(it, color = Color.Red, fontSize = 13.sp) }
            if (viewModel.updateSuccess) Text("Profile updated successfully.", color = Color(0xFF06D6A0), fontSize = 13.sp)
            viewModel.otpSuccessMessage?.let { Text(it, color = Color(0xFF06D6A0), fontSize = 13.sp) }
            Button(
                onClick = {
                    passwordMismatch = viewModel.newPassword != viewModel.confirmPassword
                    if (!passwordMismatch) {
                        // Reached only when both password fields are equal. Two empty fields count
                        // as equal, so an empty newPassword is passed on. base64Image is null
                        // unless a picture was picked.
                        viewModel.updateProfile(viewModel.editName, viewModel.editPhone, viewModel.newPassword, base64Image)
                    }
                },
                enabled = !viewModel.isUpdating,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = RedPrimary)
            ) {
                // While isUpdating is true the button is also disabled, so a second press can't
                // start another update.
                if (viewModel.isUpdating) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White)
                else Text("Save Changes", color = Color.White)
            }
        }
    }

    // Drawn after the Scaffold so the dialog sits over the whole screen.
    if (viewModel.showPhoneOtpDialog) {
        PhoneOtpDialog(viewModel)
    }
}

/** Two steps: the number (request_phone_otp), then the 6-digit SMS code (verify_phone_otp). */
@Composable
private fun PhoneOtpDialog(viewModel: ProfileViewModel) {
    // Seeded from editPhone once, when the dialog enters composition. Later edits to editPhone
    // don't reach it, and a number typed here is not written back to the form.
    var phone by remember { mutableStateOf(viewModel.editPhone) }
    // Starts empty each time the dialog is shown again, because closing removes it from
    // composition.
    var code by remember { mutableStateOf("") }
    // A request in either step disables the confirm button and shows the spinner.
    val busy = viewModel.isOtpSending || viewModel.isOtpVerifying
    AlertDialog(
        onDismissRequest = { viewModel.closePhoneOtpDialog() },
        title = { Text("Verify Phone Number") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Step 1 is number entry; any other otpStep value shows the code field.
                if (viewModel.otpStep == 1) {
                    OutlinedTextField(
                        value = phone,
                        onValueChange = { phone = it },
                        label = { Text("Mobile Number") },
                        placeholder = { Text("701234567") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                    )
                } else {
                    // The same otpSuccessMessage also shows on the form behind the dialog.
                    viewModel.otpSuccessMessage?.let { Text(it, fontSize = 13.sp) }
                    OutlinedTextField(
                        value = code,
                        onValueChange = { code = it },
                        label = { Text("Verification Code") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                    )
                }
                viewModel.otpError?.let { Text(it, color = Color.Red, fontSize = 13.sp) }
                if (busy) CircularProgressIndicator(Modifier.size(24.dp), color = Color.Red)
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    if (viewModel.otpStep == 1) viewModel.requestPhoneOtp(phone) else viewModel.verifyPhoneOtp(code)
                },
                enabled = !busy
            ) { Text(if (viewModel.otpStep == 1) "Send Code" else "Confirm") }
        },
        dismissButton = {
            TextButton(onClick = { viewModel.closePhoneOtpDialog() }) { Text("Cancel") }
        }
    )
}
