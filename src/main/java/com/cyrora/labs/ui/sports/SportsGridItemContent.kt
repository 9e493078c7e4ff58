/*
 * Shows one sports grid cell as a ContentCard, locked when the sport is flagged locked or is
 * non-free while the user lacks premium, and asks the view model for more sports when the last
 * cell is composed.
 */
package com.cyrora.labs.ui.sports

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.cyrora.labs.data.remote.models.Sport
import com.cyrora.labs.ui.home.ContentCard
import java.util.Locale

class SportsGridItemContent(
    private val items: List<Sport>,
    private val uiState: SportsUiState,
    private val onNavigateToDetails: (String, String) -> Unit,
    private val viewModel: SportsViewModel
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val sport = items[index]
        // The root locale keeps "FREE" matching "free" whatever the device locale is.
        val access = sport.access?.lowercase(Locale.ROOT)
        // Anything with a non-"free" access level requires premium
        val isPremiumContent = access != "free" && sport.access != null
        // For example, access "Premium", isLocked null and isPremium false give a locked card.
        val isLocked = sport.isLocked == true || (isPremiumContent && !uiState.isPremium)

        ContentCard(
            sport.title ?: "",
            sport.image,
            isLocked,
            sport.categoryName,
            null,
            { onNavigateToDetails("sport", sport.id) },
            modifier = Modifier.fillMaxWidth()
        )

        // Request the next page once the last item is shown
        if (index == uiState.sports.lastIndex && uiState.hasMore && !uiState.isLoading) {
            // Keyed on Unit, so recomposing this cell does not repeat the request.
            LaunchedEffect(Unit) {
                viewModel.loadSports()
            }
        }
    }
}
