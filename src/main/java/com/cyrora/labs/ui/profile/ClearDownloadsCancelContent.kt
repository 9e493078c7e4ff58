package com.cyrora.labs.ui.profile

import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState

internal class ClearDownloadsCancelContent(
    private val showClearDownloadsDialog: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped only when the caller reports no change and the composer allows skipping;
        // otherwise the button is rebuilt.
        if (((changed and 3) != 2 || !composer.skipping)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1350752402,
                    changed,
                    -1,
                    "com.cyrora.labs.ui.profile.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:484)"
                )
            }
            composer.startReplaceGroup(-821340684)
            var value: Any? = composer.rememberedValue()
            // The lambda only captures the state holder, so no key check is needed and it is
            // created once per slot.
            if (value === Composer.Empty) {
                val onClick: () -> Unit = { showClearDownloadsDialog.value = false }
                value = onClick
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as () -> Unit
            composer.endReplaceGroup()
            ButtonKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$SettingsScreenKt`.INSTANCE.`getLambda_15$app_release`(),
                composer, 805306374, 510
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
