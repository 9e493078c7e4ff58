/*
 * Renders the subscription status card as a lazy-list item, forwards its manage action to the
 * caller's navigation callback, and adds 24 dp of space after it.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.UserData

internal class SubscriptionStatusItem(
    private val userData: UserData?,
    private val onNavigateToSubscription: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SubscriptionStatusCard(
            planName = userData?.subscriptionPlan?.planName ?: "Free User",
            expDate = userData?.expDate ?: 0L,
            onManageClick = onNavigateToSubscription
        )
        Spacer(Modifier.height(24.dp))
    }
}
