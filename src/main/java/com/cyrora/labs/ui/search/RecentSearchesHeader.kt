/*
 * Draws the recent-searches header: a bold title at the start and a red "Clear All" link at the
 * end, which calls viewModel.clearHistory() when tapped.
 */
package com.cyrora.labs.ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrora.labs.ui.theme.RedPrimary

@Composable
internal fun RecentSearchesHeader(viewModel: SearchViewModel) {
    // SpaceBetween on a full-width row pushes the two texts to opposite edges, and
    // CenterVertically centres the smaller 13sp link against the 16sp title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Recent Searches",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        // The lambda is remembered per viewModel, so the clickable modifier keeps one handler
        // across recompositions, and a tap clears the history directly with no confirmation step.
        Text(
            text = "Clear All",
            modifier = Modifier.clickable(onClick = remember(viewModel) { { viewModel.clearHistory() } }),
            color = RedPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
