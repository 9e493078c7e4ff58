/*
 * Renders a direct-payment block with four parts: the instructions text, one card per payment
 * option showing its network and account number with a copy action, a highlighted note that echoes
 * the selected plan, and a button that opens an email to support. The plan is not stored here.
 * Every read goes through currentPlan(state), so the note and the email follow whatever the caller
 * writes into the shared MutableState. The caller-supplied Context serves the clipboard copy, the
 * toast and the activity launch.
 */
package com.cyrora.labs.ui.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrora.labs.data.remote.models.PaymentOption
import com.cyrora.labs.data.remote.models.SubscriptionPlan

@Composable
internal fun PaymentSection(
    instructions: String,
    options: List<PaymentOption>,
    supportEmail: String,
    context: Context,
    state: MutableState<SubscriptionPlan?>
) {
    // The 10.dp spacing puts the same gap between the instructions, each option card, the plan
    // note and the button.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(instructions, color = Color.LightGray, fontSize = 12.sp, lineHeight = 16.sp)

        // Cards appear in list order, and an empty list leaves only the instructions, the note and
        // the button. The network name gets the first accent colour when it contains the matched
        // text in any letter case, and the second accent otherwise.
        options.forEach { option ->
            val networkColor = if (option.network.contains("MTN", true)) Color(0xFFFFB703) else Color(0xFFE50914)
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
                border = BorderStroke(1.dp, Color.White.copy(alpha = 0.08f))
            ) {
                Column(Modifier.padding(12.dp)) {
                    Text(option.network, color = networkColor, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(6.dp))
                    // The copy action passes option.phoneNumber itself, not the displayed text, so
                    // the clipboard always receives the raw account number.
                    InfoRow("Account", option.phoneNumber, onCopy = { context.copyToClipboard(it, option.phoneNumber) })
                }
            }
        }

        // The note box uses one accent for both fill and border, at alpha 0.10 for the fill and
        // 0.3 for the border.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = Color(0xFF06D6A0).copy(alpha = 0.10f),
            border = BorderStroke(1.dp, Color(0xFF06D6A0).copy(alpha = 0.3f))
        ) {
            Column(Modifier.padding(12.dp)) {
                Text(
                    "After paying your selected subscription plan, email us the payment confirmation.",
                    color = Color(0xFF06D6A0),
                    fontSize = 11.sp
                )
                Spacer(Modifier.height(8.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF06D6A0))
                        .border(1.dp, Color(0xFF06D6A0), RoundedCornerShape(8.dp))
                ) {
                    // This text is rebuilt from currentPlan(state) on recomposition. For example,
                    // a plan named Basic priced 5000 shows "Selected: Basic (UGX 5000)", and a
                    // null plan shows the prompt to pick one.
                    Text(
                        currentPlan(state)?.let { "Selected: ${it.planName} (UGX ${it.planPrice})" }
                            ?: "Select a plan above",
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(10.dp)
                    )
                }
            }
        }

        // The intent is built inside onClick, so the subject and body carry the plan name and
        // price as they are at tap time, not at composition. ACTION_SENDTO with a mailto URI
        // limits the handlers to apps that take mail addresses.
        OutlinedButton(
            onClick = {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:$supportEmail")
                    putExtra(Intent.EXTRA_SUBJECT, "CyroRa Direct Payment - ${currentPlan(state)?.planName}")
                    putExtra(Intent.EXTRA_TEXT, "Hello CyroRa Support,\n\nI have sent payment for Plan: ${currentPlan(state)?.planName} (UGX ${currentPlan(state)?.planPrice}).\n\nPlease activate my subscription.\n\nThank you.")
                }
                try { context.startActivity(intent) } catch (_: Exception) {
                    // startActivity throws when no installed app can handle the intent. The catch
                    // turns any Exception into a long toast that shows the address, so the user
                    // can still write by hand.
                    Toast.makeText(context, "Support email: $supportEmail", Toast.LENGTH_LONG).show()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp)
        ) {
            Icon(Icons.Default.Email, null, Modifier.size(16.dp), tint = Color(0xFF38BDF8))
            Spacer(Modifier.width(6.dp))
            // The label also shows the address, so it stays visible whether or not a mail app
            // exists.
            Text("Email Proof: $supportEmail", color = Color(0xFF38BDF8), fontSize = 12.sp)
        }
    }
}
