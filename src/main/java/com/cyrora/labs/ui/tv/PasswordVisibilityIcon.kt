package com.cyrora.labs.ui.tv

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon_ww6aTOc
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color

/**
 * Trailing icon for the password field; it only shows the state, and the click is handled
 * elsewhere.
 */
internal class PasswordVisibilityIcon(
    private val isPasswordVisible: Boolean
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {

        // When these bits equal 2 and skipping is allowed, the previous icon is reused without
        // recomposing.
        if ((flags and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {

            if (isTraceInProgress()) {
                traceEventStart(
                    -529730110,
                    flags,
                    -1,
                    "com.cyrora.labs.ui.tv.TvAuthTextField.<anonymous>.<anonymous> (TvAuthScreen.kt:530)"
                )
            }

            // The open eye shows while the password is visible and the crossed eye while it is
            // hidden; gray keeps it quieter than the field text.
            Icon_ww6aTOc(
                if (isPasswordVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                "Toggle password visibility",
                null,
                Color.Gray,
                composer,
                3120,
                4
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
