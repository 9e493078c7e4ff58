package com.cyrora.labs.ui.profile

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import com.cyrora.labs.util.RatingManager

/**
 * Update prompt: a full-width store button, plus a dismiss button unless the update is forced.
 */
internal class UpdateSectionContent(
    private val context: Context,
    private val viewModel: ProfileViewModel
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (((changed and 3) != 2 || !composer.skipping)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1908680203,
                    changed,
                    -1,
                    "com.cyrora.labs.ui.profile.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:538)"
                )
            }
            val columnModifier = Modifier.fillMaxWidth()
            val horizontalAlignment = Alignment.CenterHorizontally
            // Inlined Column layout node
            ComposerKt.sourceInformationMarkerStart(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            // Top arrangement and centred children, the same policy a plain Column with
            // CenterHorizontally would get.
            val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontalAlignment, composer, 48)
            ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materialized = ComposedModifierKt.materializeModifier(composer, columnModifier)
            val constructor = ComposeUiNode.Constructor
            ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            // Column emits a layout node, so any other applier type is rejected before a node is
            // created.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A node is created only on first insertion; on recomposition the existing node is
            // reused and just updated.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val update = Updater.constructor_impl(composer)
            Updater.set_impl_2(update, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl_2(update, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            // init sets the key hash only on creation, unlike set which reapplies when the value
            // changes.
            Updater.init_impl_2(update, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(update, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl_2(update, materialized, ComposeUiNode.SetModifier)
            ComposerKt.sourceInformationMarkerStart(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            val buttonModifier = Modifier.fillMaxWidth()
            val colors = ButtonDefaults.buttonColors_ro_MJ88(ColorKt.Color(4293200148L), 0L, 0L, 0L, composer, (ButtonDefaults.`$stable` shl 12) or 6, 14)
            // 8 dp corner radius on the store button.
            val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8f))
            composer.startReplaceGroup(1563753626)
            // The store lambda captures context, so a new context instance must replace the
            // remembered lambda.
            val contextChanged: Boolean = composer.changedInstance(context)
            var value: Any? = composer.rememberedValue()
            if (contextChanged || value === Composer.Empty) {
                val openStore: () -> Unit = { RatingManager.openPlayStoreListing(context) }
                value = openStore
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as () -> Unit
            composer.endReplaceGroup()
            ButtonKt.Button(
                onClick, buttonModifier, false, shape, colors, null, null, null, null,
                `ComposableSingletons$SettingsScreenKt`.INSTANCE.`getLambda_18$app_release`(),
                composer, 805306416, 484
            )
            // This group wraps the optional block so slots stay aligned whether or not the dismiss
            // button is shown.
            composer.startReplaceGroup(1563770057)
            // A forced update offers no way to dismiss; only the store button remains.
            if (!viewModel.isForceUpdate()) {
                // 8 dp gap between the store button and the dismiss button.
                SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier, Dp.constructor_impl(8f)), composer, 6)
                composer.startReplaceGroup(1563775508)
                val viewModelChanged: Boolean = composer.changedInstance(viewModel)
                var dismissValue: Any? = composer.rememberedValue()
                if (viewModelChanged || dismissValue === Composer.Empty) {
                    // Dismissing clears the update flag in the view model instead of hiding local
                    // state.
                    val dismiss: () -> Unit = { viewModel.setUpdateAvailable(false) }
                    dismissValue = dismiss
                    composer.updateRememberedValue(dismissValue)
                }
                @Suppress("UNCHECKED_CAST")
                val onDismiss = dismissValue as () -> Unit
                composer.endReplaceGroup()
                ButtonKt.TextButton(
                    onDismiss, Modifier.fillMaxWidth(), false, null, null, null, null, null, null,
                    `ComposableSingletons$SettingsScreenKt`.INSTANCE.`getLambda_19$app_release`(),
                    composer, 805306416, 508
                )
            }
            composer.endReplaceGroup()
            // Markers close in reverse of their opening: the Column content marker, then after
            // endNode the node, Layout and Column markers.
            ComposerKt.sourceInformationMarkerEnd(composer)
            // Every startReusableNode needs a matching endNode, or the node tree and slot table
            // fall out of step.
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
