/*
 * Draws one season chip for a given list index inside a lazy list, and writes that season's id
 * into a shared MutableState when the chip gets a click or an Enter or D-pad center key-up. The
 * caller owns that state and every chip reads it, so choosing one chip changes which chips look
 * selected on the next recomposition. Each chip tracks its own focus, which sets its background
 * and its white border.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.cyrora.labs.data.remote.models.Season
import com.cyrora.labs.ui.theme.RedPrimary

private class SeasonItemContent(
    private val seasons: List<Season>,
    private val selectedSeasonIdState: MutableState<String?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must be within seasons, or this throws.
        val season = seasons[index]
        // Remembered per item, so each chip keeps its own focus flag across recompositions.
        val isFocused = remember { mutableStateOf(false) }
        // With no season chosen yet, every chip is drawn as selected
        val isSelected = selectedSeasonIdState.value == season.id
            || (selectedSeasonIdState.value == null)

        // Focus wins over selection: a focused chip is solid RedPrimary, a selected chip without
        // focus is RedPrimary at 0.85 alpha, and any other chip is dark gray.
        val bgColor = when {
            isFocused.value -> RedPrimary
            isSelected -> RedPrimary.copy(alpha = 0.85f)
            else -> Color(0xFF222222)
        }

        Box(
            modifier = androidx.compose.ui.Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(bgColor)
                .border(3.5.dp, if (isFocused.value) Color.White else Color.Transparent, RoundedCornerShape(20.dp))
                .onFocusChanged { isFocused.value = it.isFocused }
                .focusable()
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyUp && (event.key == Key.Enter || event.key == Key.DirectionCenter)) {
                        // Acts on key-up only and returns true to consume the event; key-down and
                        // other keys pass through.
                        selectedSeasonIdState.value = season.id
                        true
                    } else false
                }
                .clickable {
                    selectedSeasonIdState.value = season.id
                }
                .padding(horizontal = 16.dp, vertical = 6.dp)
        ) {
            Text(season.name, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}
