/*
 * Holds the sign-in screen state for email login, registration, password reset and TV pairing, and
 * turns user input into repository calls. Every change replaces the single AuthUiState through
 * copy, so Compose sees one observable value. The setters only edit fields, while authenticate,
 * resetPassword and the TV methods validate locally, set a loading flag and call AuthRepository in
 * viewModelScope. On success they write the user into SessionManager before invoking the caller's
 * callback. TV pairing runs as a chain: fetch a code, then poll its session until a user appears,
 * and fetch a new code when a poll fails.
 */
package com.cyrora.labs.ui.auth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.InterruptedIOException
import java.util.Calendar
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * The private setter keeps all mutation inside this class; because the state is immutable and
     * replaced whole, any field update triggers recomposition of everything that reads it.
     */
    var uiState by mutableStateOf(AuthUiState())
        private set

    /**
     * Reference to the one running pairing poll, kept so a new poll or onCleared can cancel it;
     * null until the first pairing code arrives.
     */
    private var pollJob: Job? = null

    fun onEmailChange(email: String) {
        uiState = uiState.copy(email = email)
    }

    fun onPasswordChange(password: String) {
        uiState = uiState.copy(password = password)
    }

    fun onNameChange(name: String) {
        uiState = uiState.copy(name = name)
    }

    fun onAcceptTermsChange(accepted: Boolean) {
        uiState = uiState.copy(acceptTerms = accepted)
    }

    fun toggleAuthMode() {
        // Clearing generalError here stops a message raised on the login form from showing on the
        // registration form, and the other way round.
        uiState = uiState.copy(isLogin = !uiState.isLogin, generalError = null)
    }

    fun togglePasswordVisibility() {
        uiState = uiState.copy(isPasswordVisible = !uiState.isPasswordVisible)
    }

    fun showResetDialog() {
        // Hides the password and drops any old error each time the dialog opens, but keeps
        // resetEmail and resetNewPassword from the previous opening.
        uiState = uiState.copy(showResetDialog = true, isResetPasswordVisible = false, resetError = null)
    }

    fun hideResetDialog() {
        uiState = uiState.copy(showResetDialog = false)
    }

    fun onResetEmailChange(email: String) {
        uiState = uiState.copy(resetEmail = email)
    }

    fun onResetPasswordChange(password: String) {
        uiState = uiState.copy(resetNewPassword = password)
    }

    fun toggleResetPasswordVisibility() {
        uiState = uiState.copy(isResetPasswordVisible = !uiState.isResetPasswordVisible)
    }

    fun authenticateWithTvCode(code: String, onSuccess: () -> Unit) {
        // Codes shorter than four characters are rejected locally, with no repository call and no
        // loading flag set.
        if (code.length < 4) {
            uiState = uiState.copy(generalError = "Please enter 6-digit TV Activation Code")
            return
        }
        uiState = uiState.copy(isLoading = true, generalError = null)

        viewModelScope.launch {
            authRepository.loginWithTvCode(code)
                .onSuccess { user ->
                    sessionManager.saveUserSession(
                        id = user.id,
                        name = user.name ?: "TV User",
                        email = user.email ?: "",
                        phone = user.phone,
                        expDate = user.expDate ?: 0L
                    )
                    // The session is saved before loading is cleared and before onSuccess runs, so
                    // the next screen can already read the stored user; a missing name, email or
                    // expiry falls back to "TV User", an empty string and 0.
                    uiState = uiState.copy(
                        isLoading = false,
                        generalError = null
                    )
                    onSuccess()
                }
                .onFailure { error ->
                    uiState = uiState.copy(
                        isLoading = false,
                        generalError = error.message ?: "Invalid or expired TV Activation Code"
                    )
                }
        }
    }

    fun authenticate(onSuccess: () -> Unit) {
        // Checks run in order: blank email or password first, then terms acceptance, which applies
        // only in registration mode; the first failing check sets generalError and returns without
        // a request.
        if (uiState.email.isBlank() || uiState.password.isBlank()) {
            uiState = uiState.copy(generalError = "Fields cannot be empty")
            return
        }

        if (!uiState.isLogin && !uiState.acceptTerms) {
            uiState = uiState.copy(generalError = "Please accept the Privacy Policy and Terms of Service")
            return
        }

        uiState = uiState.copy(isLoading = true, generalError = null)

        viewModelScope.launch {
            val result = if (uiState.isLogin) {
                authRepository.login(uiState.email, uiState.password)
            } else {
                // The name check runs inside the coroutine after isLoading was already set, so it
                // must clear isLoading itself before leaving.
                if (uiState.name.isBlank()) {
                    uiState = uiState.copy(isLoading = false, generalError = "Name is required for registration")
                    return@launch
                }
                authRepository.register(uiState.name, uiState.email, uiState.password)
            }

            // Login and registration share this handler; a missing userId becomes 0 and a missing
            // email falls back to the address typed into the form. On failure the repository's
            // message is shown as is, which may be null.
            result.onSuccess { user ->
                sessionManager.saveUserSession(
                    id = user.userId ?: 0,
                    name = user.userName ?: "",
                    email = user.userEmail ?: uiState.email,
                    phone = user.userPhone,
                    expDate = user.expDate
                )
                uiState = uiState.copy(isLoading = false, generalError = null)
                onSuccess()
            }.onFailure { error ->
                uiState = uiState.copy(isLoading = false, generalError = error.message)
            }
        }
    }

    fun resetPassword() {
        if (uiState.resetEmail.isBlank() || uiState.resetNewPassword.isBlank()) {
            // Reset errors go to resetError, separate from generalError, so they appear inside the
            // dialog rather than on the main form.
            uiState = uiState.copy(resetError = "Fields cannot be empty")
            return
        }

        uiState = uiState.copy(isResetLoading = true, resetError = null)
        viewModelScope.launch {
            authRepository.resetPassword(uiState.resetEmail, uiState.resetNewPassword)
                .onSuccess {
                    // The success text goes into generalError rather than resetError because the
                    // dialog closes here and the message has to appear on the main form.
                    uiState = uiState.copy(
                        isResetLoading = false,
                        showResetDialog = false,
                        generalError = "Password updated successfully. Please sign in."
                    )
                }
                .onFailure { error ->
                    uiState = uiState.copy(
                        isResetLoading = false,
                        resetError = error.message
                    )
                }
        }
    }

    fun fetchTvPairingCode(onSuccess: () -> Unit = {}) {
        // Clears tvError at the start so a retry after a failed attempt shows only the loading
        // state.
        uiState = uiState.copy(isTvLoading = true, tvError = null)
        viewModelScope.launch {
            // A wrong device clock breaks certificate checks, so catch an obviously old year first
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            // An old year stops here without any network call, with a message that includes the
            // year read from the device.
            if (year < 2024) {
                uiState = uiState.copy(
                    isTvLoading = false,
                    tvError = "Your TV date & time is inaccurate (Year $year). Please go to TV Settings > System > Date & Time and enable 'Automatic date & time' to connect."
                )
                return@launch
            }

            authRepository.requestTvPairingCode().onSuccess { pairingInfo ->
                uiState = uiState.copy(
                    tvCode = pairingInfo.code,
                    tvFormattedCode = pairingInfo.formattedCode,
                    tvSessionName = pairingInfo.sessionName,
                    tvQrUrl = pairingInfo.qrUrl,
                    isTvLoading = false
                )
                // Immediately start polling for login status
                startPairingPoll(pairingInfo.sessionName, onSuccess)
            }.onFailure { error ->
                val isSslError = error is SSLException || 
                                 error.cause is SSLException || 
                                 error.message?.contains("SSL", ignoreCase = true) == true || 
                                 error.message?.contains("cert", ignoreCase = true) == true ||
                                 (error.message?.contains("time", ignoreCase = true) == true && error !is InterruptedIOException) ||
                                 error.message?.contains("clock", ignoreCase = true) == true

                // isSslError treats an error as a clock problem if it is an SSLException or has
                // one as its cause, or if its message mentions SSL, cert or clock, or mentions
                // time while not being an InterruptedIOException. For example, a
                // SocketTimeoutException, which extends InterruptedIOException, with the message
                // "timeout" contains "time" but is excluded, so it reaches the else branch and its
                // own text is shown. A null or blank message gets a generic network text.
                val finalMessage = when {
                    isSslError -> {
                        "Your TV device date & time appears inaccurate. Please update your TV Settings > Date & Time to automatic or correct current time to generate pairing code."
                    }
                    error.message.isNullOrBlank() -> {
                        "Failed to generate pairing code. Please check network connection."
                    }
                    else -> {
                        error.message
                    }
                }

                uiState = uiState.copy(
                    isTvLoading = false,
                    tvError = finalMessage
                )
            }
        }
    }

    private fun startPairingPoll(sessionName: String, onSuccess: () -> Unit) {
        // Cancelling first keeps only one poll alive, so a code fetched again after a failed poll
        // does not leave two loops checking different sessions.
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            while (isActive) {
                // The delay comes before each check, so the first status request happens three
                // seconds after the code is shown.
                delay(3000) // 3-second polling interval
                val result = authRepository.checkTvPairingStatus(sessionName)
                // A successful result with a null user means the code has not been claimed yet, so
                // the loop waits and checks again.
                if (result.isSuccess) {
                    val user = result.getOrNull()
                    if (user != null) {
                        sessionManager.saveUserSession(
                            id = user.id,
                            name = user.name ?: "TV User",
                            email = user.email ?: "",
                            phone = user.phone,
                            expDate = user.expDate ?: 0L
                        )
                        // Keep the pairing session name as the device id
                        sessionManager.setDeviceId(sessionName)
                        onSuccess()
                        // Breaking after onSuccess ends polling; pollJob still points at this job,
                        // which is now finished.
                        break
                    }
                } else {
                    // On any error, request a fresh pairing code
                    fetchTvPairingCode(onSuccess)
                    // The loop ends after starting the fetch; once the new code arrives,
                    // startPairingPoll cancels this finished job and stores the new poll in
                    // pollJob.
                    break
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the pairing loop when the ViewModel is discarded, so no further status requests or
        // session writes happen after the screen is gone.
        pollJob?.cancel()
    }
}
