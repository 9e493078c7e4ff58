// Bring-up twin of issue 4's TvItemCard (TvMainScreen.kt), so the cast and related pieces compile on
// their own branch: delete this file and its pom line when issue 4 is merged.
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * A poster card: focus (D-pad) scales it up and draws a white border, OK clicks it. Java pieces call
 * it as TvMainScreenKt.TvItemCard(String, String, Function0, Composer, int): no further parameters.
 */
@Composable
fun TvItemCard(title: String, imageUrl: String, onClick: () -> Unit) {
    var isFocused by remember { mutableStateOf(false) }
    Column(
        Modifier.width(150.dp)
            .graphicsLayer { scaleX = if (isFocused) 1.06f else 1f; scaleY = scaleX }
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
    ) {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)).background(Color(0xFF2A2A2A))
                .border(3.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
        )
        Text(
            title,
            color = if (isFocused) Color.White else Color.LightGray,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 6.dp)
        )
    }
}
