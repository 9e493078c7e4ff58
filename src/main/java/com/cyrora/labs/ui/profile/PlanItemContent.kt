/*
 * Draws one plan card for a list index and marks it selected when its id matches the shared
 * selection. A tap on the card makes that plan the selection.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyrora.labs.data.remote.models.SubscriptionPlan

class PlanItemContent(
    private val items: List<Any>,
    private val selectedPlanState: MutableState<SubscriptionPlan?>,
) {
    @Composable
    operator fun invoke(index: Int) {
        // The cast throws if the item at this index is not a SubscriptionPlan.
        val plan = items[index] as SubscriptionPlan
        // Plans are compared by id, so a different object with the same id still counts as
        // selected. A null selection matches no plan.
        val selected = selectedPlanState.value?.id == plan.id
        PlanCard(
            plan,
            selected,
            { selectedPlanState.value = plan },
        )
    }
}
