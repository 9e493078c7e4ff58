/*
 * Draws one on-screen keyboard key as a focusable, clickable rounded box whose label sets both its
 * style and the query edit it triggers. Focus lives in remembered state, so a focus change
 * recolors the key. One remembered action, built from the label and view model, feeds both the
 * confirm-key handler and the click handler, so either route runs the same edit.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyrora.labs.ui.search.SearchViewModel
import com.cyrora.labs.ui.theme.RedPrimary

internal class TvSearchKeyItemContent(private val items: List<String>, private val viewModel: SearchViewModel) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val char = items[index]
        // Holds focus for this key slot; the focus handler updates it and the box reads it for
        // background and border.
        val isFocused = remember { mutableStateOf(false) }
        // Labels are matched exactly and case-sensitively, so only SPACE, CLR and DEL get the
        // special styling.
        val isSpace = char == "SPACE"
        val isClear = char == "CLR"
        val isDelete = char == "DEL"
        val specialColor = isSpace || isClear || isDelete
        // DEL on an empty query does nothing. Any label other than the three special ones is
        // appended in lowercase, so "ab" then DEL gives "a", and "ab" then "C" gives "abc".
        val onClick = remember(char, viewModel) { KeyPadAction(char, viewModel) }
        // Focus wins over key type: a focused key is RedPrimary with a white border. Otherwise
        // special keys get a lighter fill than letter keys and the border is transparent. Special
        // labels use 10sp text, others 13sp.
        Box(modifier = Modifier.height(38.dp).clip(RoundedCornerShape(6.dp)).background(if (isFocused.value) RedPrimary else if (specialColor) Color(0xFF282A30) else Color(0xFF202126)).border(2.5.dp, if (isFocused.value) Color.White else Color.Transparent, RoundedCornerShape(6.dp)).onFocusChanged(remember { KeyFocusHandler(isFocused) }).onPreviewKeyEvent(remember(onClick) { KeyConfirmHandler(onClick) }).clickable(onClick = remember(onClick) { KeyActionRunner(onClick) }), contentAlignment = Alignment.Center) { Text(text = char, color = Color.White, fontSize = if (specialColor) 10.sp else 13.sp, fontWeight = FontWeight.Bold) }
    }
}
