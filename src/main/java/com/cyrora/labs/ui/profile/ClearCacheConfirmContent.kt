package com.cyrora.labs.ui.profile

import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState

internal class ClearCacheConfirmContent(
    private val showClearCacheDialog: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The low two bits of changed equal 2 only when the caller reports no parameter change;
        // the body is skipped only if the composer is also skipping.
        if (((changed and 3) != 2 || !composer.skipping)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -599203249,
                    changed,
                    -1,
                    "com.cyrora.labs.ui.profile.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:460)"
                )
            }
            // The replace group keeps this remembered slot at a fixed position so later
            // recompositions read back the same lambda.
            composer.startReplaceGroup(-821379248)
            var value: Any? = composer.rememberedValue()
            // Nothing reads from the lambda besides the captured state holder, so it is built once
            // and reused while this slot lives.
            if (value === Composer.Empty) {
                val onClick: () -> Unit = { showClearCacheDialog.value = false }
                value = onClick
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as () -> Unit
            composer.endReplaceGroup()
            ButtonKt.TextButton(
                onClick, null, false, null, null, null, null, null, null,
                `ComposableSingletons$SettingsScreenKt`.INSTANCE.`getLambda_11$app_release`(),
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
