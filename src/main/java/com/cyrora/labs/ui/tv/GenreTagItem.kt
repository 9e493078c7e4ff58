/*
 * Draws one genre tag chip in a lazy list, taking the tag at the given index. The fill depends on
 * two things: whether the view model's query equals the tag name, ignoring case, and a remembered
 * focus flag that is handed to GenreFocusHandler. The border also reads that flag. Key events and
 * clicks are passed to GenreKeyHandler and GenreClickAction, each built with the same view model
 * and tag.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyrora.labs.ui.search.GenreTag
import com.cyrora.labs.ui.search.SearchViewModel
import com.cyrora.labs.ui.theme.RedPrimary

class GenreTagItem(private val items: List<GenreTag>, private val viewModel: SearchViewModel) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // An index outside the list throws, so callers must pass indices within items.
    val tag = items[index]
    // ── genre tag ─────────────────────────────────────────────────────────
    val genFocused = remember { mutableStateOf(false) }
    // Worked out on each composition rather than stored: a query of "drama" selects a tag named
    // "Drama".
    val isSelected = viewModel.query.equals(tag.name, ignoreCase = true)
    // Modifier order matters: clip comes before background so the fill follows the rounded shape,
    // and onFocusChanged sits before clickable so it sees that node's focus.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(when {
                // Selection is checked first, so a selected chip keeps full red when focused and
                // only its border shows focus.
                isSelected    -> RedPrimary
                genFocused.value -> RedPrimary.copy(alpha = 0.80f)
                else          -> Color(0xFF1E1F24)
            })
            .border(2.5.dp,
                if (genFocused.value) Color.White else Color.White.copy(alpha = 0.12f),
                RoundedCornerShape(16.dp))
            .onFocusChanged(GenreFocusHandler(genFocused))
            // Returning true consumes OK/Enter on key down, so handlers after this one, such as
            // clickable, do not also receive it.
            .onPreviewKeyEvent(GenreKeyHandler(viewModel, tag))
            .clickable(onClick = GenreClickAction(viewModel, tag))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Emoji and name sit in one row, centered vertically with 5dp between them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(tag.emoji, fontSize = 12.sp)
            Text(tag.name, color = Color.White, fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
        }
    }
  }
}
