/*
 * Runs the subscription purchase UI around ProfileViewModel. Plans and gateways come from the view
 * model. The chosen plan, chosen gateway, mobile number and dialog flag are local MutableStates
 * passed by reference into the helper content classes so they can write to them. A checkout URL
 * published by the view model opens in a browser, and the status section reads payment flags from
 * the view model. Non-direct gateways get a number dialog whose PayButton is told whether the
 * gateway id contains "livepay" and whether the profile already has a phone. GatewayItemContent,
 * PlanCard and InfoRow draw single rows, and copyToClipboard places text on the clipboard with a
 * toast.
 */
package com.cyrora.labs.ui.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrora.labs.data.remote.models.PaymentGateway
import com.cyrora.labs.data.remote.models.SubscriptionPlan

/**
 * Two steps: choose a plan ("Continue with <plan>"), then a payment method. A mobile-money
 * gateway asks for the number and sends the payment prompt, then shows the status while the view
 * model polls; a direct gateway shows the numbers to pay to and the e-mail proof action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionScreen(
    onBack: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // Captured here for the browser intent and for PaymentSection's clipboard and intent use.
    val context = LocalContext.current
    // Plan, gateway, number and dialog flag are kept as state objects rather than delegated vars,
    // because helpers such as PlanItemContent, PaymentSection and PayButton receive and write
    // them.
    val selectedPlanState = remember { mutableStateOf<SubscriptionPlan?>(null) }
    val selectedGatewayState = remember { mutableStateOf<PaymentGateway?>(null) }
    val phoneNumberState = remember { mutableStateOf("") }
    val showPhoneInputState = remember { mutableStateOf(false) }
    // Only this function reads the step flag. Going back to the plan list keeps the selected plan
    // and gateway, because neither is reset.
    var choosingGateway by remember { mutableStateOf(false) }
    val plans = viewModel.allPlans
    // Copied into a local val so the null checks below can smart-cast it. A MutableState's value
    // can't be smart-cast.
    val gateway = selectedGatewayState.value

    // A gateway that answers with a checkout page is paid in the browser
    LaunchedEffect(viewModel.paymentUrl) {
        // Runs each time paymentUrl changes to a new non-null value. The same URL published again
        // does not reopen the browser.
        viewModel.paymentUrl?.let { url ->
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
                // No browser; the status line still tells the user what to do
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Subscription") },
                navigationIcon = {
                    IconButton(onClick = { if (choosingGateway) choosingGateway = false else onBack() }) {
                        // The arrow first leaves the payment-method step, and it calls onBack only
                        // from the plan step.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            if (!choosingGateway) {
                Text("Choose a Plan", color = MaterialTheme.colorScheme.onBackground, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                // The spinner is drawn above the list, which is still composed and may be empty
                // while plans load.
                if (viewModel.isPlansLoading) CircularProgressIndicator(color = Color(0xFFE50914))
                // The weighted list takes the leftover height, which keeps the Continue button
                // pinned at the bottom.
                LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Rows are addressed by position with no key. Each PlanItemContent gets the
                    // whole list and the shared selection.
                    items(plans.size) { index -> PlanItemContent(plans, selectedPlanState)(index) }
                }
                // Continue stays disabled until a plan is chosen.
                Button(
                    onClick = { choosingGateway = true },
                    enabled = selectedPlanState.value != null,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE50914))
                ) { ContinueButtonLabel(selectedPlanState) }
            } else {
                Text("Choose a Payment Method", color = MaterialTheme.colorScheme.onBackground, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                // The height cap keeps a long gateway list from crowding out the payment section
                // below it.
                Column(Modifier.heightIn(max = 240.dp)) {
                    SubscriptionGatewaysContent(viewModel.allGateways, selectedGatewayState)()
                }
                Spacer(Modifier.height(12.dp))
                // This section takes the rest of the height and scrolls on its own, separate from
                // the capped gateway list.
                Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The direct check comes first. Missing instructions, options or e-mail become
                    // empty values instead of nulls.
                    if (gateway != null && isDirectGateway(gateway)) {
                        PaymentSection(
                            gateway.instructions ?: "",
                            gateway.paymentOptions ?: emptyList(),
                            gateway.email ?: "",
                            context,
                            selectedPlanState
                        )
                    } else if (gateway != null && !viewModel.isPaymentInitiated) {
                        // The Pay button is hidden once a payment is initiated, so a second prompt
                        // can't be started until isPaymentInitiated becomes false.
                        Button(
                            onClick = { showPhoneInputState.value = true },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE50914))
                        ) { Text("Pay with ${gateway.gatewayName}", color = Color.White) }
                    }
                    // Always composed on this step. It draws nothing until the view model sets a
                    // payment flag or a message.
                    PaymentStatus(viewModel)
                }
            }
        }
    }

    // The dialog also needs a gateway, so it doesn't show while no gateway is selected, even with
    // the flag set.
    if (showPhoneInputState.value && gateway != null) {
        // Input keeps digits only and at most 9 of them, so pasting "+256 701-234-5678" leaves
        // "256701234". The +256 prefix is only drawn and never becomes part of the value.
        AlertDialog(
            onDismissRequest = { showPhoneInputState.value = false },
            title = { Text("Mobile Money Number") },
            text = {
                OutlinedTextField(
                    value = phoneNumberState.value,
                    onValueChange = { phoneNumberState.value = it.filter(Char::isDigit).take(9) },
                    label = { Text("Phone (7XXXXXXXX)") },
                    prefix = { Text("+256 ") },
                    singleLine = true
                )
            },
            confirmButton = {
                PayButton(
                    isLivePay = gateway.id.contains("livepay", ignoreCase = true),
                    isPhoneRegistered = !viewModel.userData?.phone.isNullOrBlank(),
                    viewModel = viewModel,
                    phoneNumberState = phoneNumberState,
                    selectedPlanState = selectedPlanState,
                    showPhoneInputState = showPhoneInputState
                )()
            },
            dismissButton = { TextButton(onClick = { showPhoneInputState.value = false }) { Text("Cancel") } }
        )
    }
}

/** The payment status line: the prompt text while the view model polls, then the outcome. */
@Composable
private fun PaymentStatus(viewModel: ProfileViewModel) {
    // Progress, Check Status and Cancel Payment show only while a payment is initiated.
    if (viewModel.isPaymentInitiated) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(20.dp), color = Color(0xFFE50914), strokeWidth = 2.dp)
            Spacer(Modifier.size(10.dp))
            // The fallback text shows until the view model supplies a status message.
            Text(viewModel.paymentStatusMessage ?: "Waiting for payment...", color = MaterialTheme.colorScheme.onBackground, fontSize = 13.sp)
        }
        Row {
            TextButton(onClick = { viewModel.checkPaymentStatus() }) { Text("Check Status") }
            TextButton(onClick = { viewModel.cancelPayment() }) { Text("Cancel Payment") }
        }
    }
    // Independent of the block above, so success and the waiting row can show together if both
    // flags are set.
    if (viewModel.isPaymentSuccess) {
        Text("Payment successful! Your subscription is now active.", color = Color(0xFF06D6A0), fontWeight = FontWeight.Bold)
    }
    // Any view-model message shows in red, whatever its content.
    viewModel.message?.let { Text(it, color = Color.Red, fontSize = 13.sp) }
}

/** A gateway paid by hand to the listed numbers, confirmed by e-mail (no prompt, no polling). */
private fun isDirectGateway(gateway: PaymentGateway) =
    gateway.id.contains("direct", ignoreCase = true) || gateway.gatewayName.contains("direct", ignoreCase = true)

/**
 * Reading value from a composable registers the read, so the caller recomposes when the selection
 * changes.
 */
internal fun currentPlan(state: MutableState<SubscriptionPlan?>): SubscriptionPlan? = state.value

@Composable
fun PlanCard(plan: SubscriptionPlan, selected: Boolean, onClick: () -> Unit) {
    // The border is always 2 dp wide and only turns transparent when not selected, so selecting a
    // card doesn't change its size.
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
        border = BorderStroke(2.dp, if (selected) Color(0xFFE50914) else Color.Transparent)
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(plan.planName, color = MaterialTheme.colorScheme.onSurface, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                // Duration, its unit and the day count are printed as the model holds them.
                Text("${plan.planDuration} ${plan.planDurationType} · ${plan.planDays} days", color = Color.Gray, fontSize = 12.sp)
            }
            // The price is printed as given, with a UGX prefix.
            Text("UGX ${plan.planPrice}", color = Color(0xFFE50914), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Selection is compared by id rather than by object, so a reloaded gateway list keeps the right
 * row highlighted. index must be within the bounds of items, because the list lookup throws
 * otherwise.
 */
internal class GatewayItemContent(
    private val items: List<PaymentGateway>,
    private val selectedGatewayState: MutableState<PaymentGateway?>
) {
    @Composable
    operator fun invoke(index: Int) {
        val gateway = items[index]
        val selected = selectedGatewayState.value?.id == gateway.id
        // Tapping the row and tapping the radio button both store the same gateway, so either
        // selects it.
        Surface(
            modifier = Modifier.fillMaxWidth().clickable { selectedGatewayState.value = gateway },
            shape = RoundedCornerShape(10.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
            border = BorderStroke(1.dp, if (selected) Color(0xFFE50914) else Color.Transparent)
        ) {
            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = selected, onClick = { selectedGatewayState.value = gateway })
                Column {
                    Text(gateway.gatewayName, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
                    // The short info line is left out entirely when the gateway has none.
                    gateway.gatewayShortInfo?.let { Text(it, color = Color.Gray, fontSize = 12.sp) }
                }
            }
        }
    }
}

@Composable
internal fun InfoRow(label: String, value: String, onCopy: (String) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("$label: ", color = Color.Gray, fontSize = 12.sp)
        // The weighted value takes the free width, which keeps the copy icon at the row's end.
        Text(value, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        IconButton(onClick = { onCopy(label) }) { Icon(Icons.Default.ContentCopy, "Copy", Modifier.size(18.dp)) }
    }
}

/**
 * The label names the clip and also forms the toast text, so "Account" produces "Account copied".
 */
internal fun Context.copyToClipboard(label: String, text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(label, text))
    Toast.makeText(this, "$label copied", Toast.LENGTH_SHORT).show()
}
