/*
 * Shows a pay button once the entered phone number looks like a full local number, and on click
 * starts a plan upgrade through the view model. The click reads the shared phone, plan and
 * visibility states. When the phone is not yet registered, it first saves the phone with
 * updateProfile and upgrades only in that call's success callback. Otherwise it upgrades straight
 * away.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.SubscriptionPlan

internal class PayButton(
    private val isLivePay: Boolean,
    private val isPhoneRegistered: Boolean,
    private val viewModel: ProfileViewModel,
    private val phoneNumberState: MutableState<String>,
    private val selectedPlanState: MutableState<SubscriptionPlan?>,
    private val showPhoneInputState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Shown only for a complete 9-digit local number starting with 7.
        if (phoneNumberState.value.length == 9 && phoneNumberState.value.startsWith("7")) {
            Button(
                onClick = {
                    val gatewayName = if (isLivePay) "livepay" else "relworx"
                    val localPhoneInput = "+256${phoneNumberState.value}"
                    val plan = selectedPlanState.value
                    if (plan != null) {
                        if (!isPhoneRegistered) {
                            // Save the phone to the profile first, then upgrade.
                            val name = viewModel.userData?.name ?: "Subscriber"
                            viewModel.updateProfile(
                                name = name,
                                phone = localPhoneInput,
                                onSuccess = {
                                    viewModel.upgradePlan(plan.id, "0${phoneNumberState.value}", gatewayName)
                                },
                            )
                        } else {
                            viewModel.upgradePlan(plan.id, "0${phoneNumberState.value}", gatewayName)
                        }
                    }
                    showPhoneInputState.value = false
                },
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE50914)),
                content = {
                    PayButtonLabel(selectedPlanState)()
                },
            )
        }
    }
}
