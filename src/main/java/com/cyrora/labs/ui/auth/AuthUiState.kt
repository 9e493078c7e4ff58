/*
 * Holds one immutable snapshot of authentication screen state: form fields, a password-reset
 * dialog and TV pairing data, each group with its own loading and error fields.
 */
package com.cyrora.labs.ui.auth

/**
 * Every property is a val with a default, so any change means building a new instance, for example
 * with the generated copy().
 */
data class AuthUiState(
    val isLogin: Boolean = true,
    val email: String = "",
    val name: String = "",
    val password: String = "",
    val isPasswordVisible: Boolean = false,
    val isLoading: Boolean = false,
    val generalError: String? = null,
    val acceptTerms: Boolean = false,
    val showResetDialog: Boolean = false,
    val resetEmail: String = "",
    val resetNewPassword: String = "",
    val isResetPasswordVisible: Boolean = false,
    val isResetLoading: Boolean = false,
    val resetError: String? = null,
    // TV QR Pairing state
    val tvCode: String? = null,
    val tvFormattedCode: String? = null,
    val tvSessionName: String? = null,
    val tvQrUrl: String? = null,
    val isTvLoading: Boolean = false,
    val tvError: String? = null
)
