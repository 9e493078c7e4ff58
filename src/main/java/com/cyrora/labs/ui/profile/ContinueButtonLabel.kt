/*
 * Draws the bold white text of a continue button, naming the plan that currentPlan yields for the
 * shared state.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.cyrora.labs.data.remote.models.SubscriptionPlan

@Composable
internal fun androidx.compose.foundation.layout.RowScope.ContinueButtonLabel(state: MutableState<SubscriptionPlan?>) {
    // When currentPlan(state) is null, the Elvis fallback makes the label read "Continue with
    // Plan".
    val selectedPlanName = currentPlan(state)?.planName ?: "Plan"
    Text(
        "Continue with $selectedPlanName",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}
