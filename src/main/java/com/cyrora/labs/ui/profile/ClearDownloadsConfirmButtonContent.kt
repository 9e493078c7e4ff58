package com.cyrora.labs.ui.profile

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ColorKt

/**
 * Confirm button for clearing downloads: runs the clear, then hides the dialog.
 */
internal class ClearDownloadsConfirmButtonContent(
    private val viewModel: ProfileViewModel,
    private val showClearDownloadsDialog: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (((changed and 3) != 2 || !composer.skipping)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1634737940,
                    changed,
                    -1,
                    "com.cyrora.labs.ui.profile.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:473)"
                )
            }
            composer.startReplaceGroup(-821354270)
            // The remembered lambda captures viewModel, so a different instance must rebuild it or
            // the click would hit the old one.
            val invalid: Boolean = composer.changedInstance(viewModel)
            var value: Any? = composer.rememberedValue()
            if (invalid || value === Composer.Empty) {
                // Downloads are cleared before the dialog flag is dropped, so the close follows
                // the request in the same click.
                val onClick: () -> Unit = {
                    viewModel.clearAllDownloads()
                    showClearDownloadsDialog.value = false
                }
                value = onClick
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as () -> Unit
            composer.endReplaceGroup()
            ButtonKt.Button(
                onClick, null, false, null,
                ButtonDefaults.buttonColors_ro_MJ88(
                    ColorKt.Color(4293200148L), 0L, 0L, 0L, composer,
                    (ButtonDefaults.`$stable` shl 12) or 6, 14
                ),
                null, null, null, null,
                `ComposableSingletons$SettingsScreenKt`.INSTANCE.`getLambda_14$app_release`(),
                composer, 805306368, 494
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
