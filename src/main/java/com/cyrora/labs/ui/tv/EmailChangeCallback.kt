/*
 * Forwards each new email text to AuthViewModel.onEmailChange as a (String) -> Unit callback.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.ui.auth.AuthViewModel

internal class EmailChangeCallback(
    private val viewModel: AuthViewModel
) : Function1<String, Unit> {

    override fun invoke(it: String) {

        viewModel.onEmailChange(it)
    }
}
