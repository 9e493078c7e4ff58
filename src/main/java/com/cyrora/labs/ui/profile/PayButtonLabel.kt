/*
 * Bold label for the pay button showing the selected plan's price. It reads the shared selection
 * state, so it recomposes when the selection changes.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.cyrora.labs.data.remote.models.SubscriptionPlan

internal class PayButtonLabel(
    private val selectedPlanState: MutableState<SubscriptionPlan?>,
) {
    @Composable
    operator fun invoke() {
        val plan = selectedPlanState.value
        Text(
            text = "Pay UGX ${plan?.planPrice}",
            fontWeight = FontWeight.Bold,
        )
    }
}
