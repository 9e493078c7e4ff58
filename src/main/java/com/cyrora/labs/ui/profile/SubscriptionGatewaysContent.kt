/*
 * Lists the payment gateways for selection, or shows a spinner while the list is empty. A
 * non-empty list goes into a LazyColumn with no per-item keys and a content type from
 * GatewayItemsContentType. Each row is drawn by GatewayItemContent against the shared
 * selected-gateway state.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.PaymentGateway

internal class SubscriptionGatewaysContent(
    private val gateways: List<PaymentGateway>,
    private val selectedGatewayState: MutableState<PaymentGateway?>,
) {
    @Composable
    operator fun invoke() {
        // An empty list shows the spinner whatever the reason, since no other state is checked
        // here.
        if (gateways.isEmpty()) {
            // Gateways are still loading.
            Box(
                modifier = Modifier.fillMaxWidth().padding(24.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = Color(0xFFE50914),
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                val items = gateways
                items(
                    items.size,
                    null,
                    GatewayItemsContentType(GatewayItemsDefaultKey, items),
                ) { index ->
                    GatewayItemContent(items, selectedGatewayState)(index)
                }
            }
        }
    }
}
