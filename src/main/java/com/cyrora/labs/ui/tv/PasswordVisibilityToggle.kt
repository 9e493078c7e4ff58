/*
 * Zero-argument callback that asks AuthViewModel to flip password visibility on each invocation.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.ui.auth.AuthViewModel

internal class PasswordVisibilityToggle(
    private val viewModel: AuthViewModel
) : Function0<Unit> {

    override fun invoke() {

        viewModel.togglePasswordVisibility()
    }
}
