/*
 * Shows a TV splash screen that waits for a nullable login flag and then, after half a second,
 * routes to home or to auth. Meanwhile the title pulses in size and a highlight sweeps across a
 * loading track. Two separate infinite transitions drive these animations. The composable keeps no
 * other state, so navigation depends only on the caller passing a non-null isLoggedIn along with
 * the two callbacks.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun TvSplashScreen(
    isLoggedIn: Boolean?,
    onNavigateToHome: () -> Unit,
    onNavigateToAuth: () -> Unit
) {
    // Keyed on isLoggedIn, so the effect restarts whenever the flag changes; a change during the
    // 500 ms wait cancels the pending coroutine, and only the latest value triggers navigation.
    LaunchedEffect(isLoggedIn) {
        // Null means the login state is not yet known, so nothing happens until a recomposition
        // supplies a real value.
        if (isLoggedIn == null) return@LaunchedEffect
        // Keeps the splash visible for at least half a second after the state becomes known.
        delay(500)
        if (isLoggedIn) onNavigateToHome() else onNavigateToAuth()
    }

    val infiniteTransition = rememberInfiniteTransition(label = "tv_scale")
    // Oscillates between 0.96 and 1.04 and back, taking 1200 ms each way, so one full pulse lasts
    // 2400 ms.
    val scale by infiniteTransition.animateFloat(
        initialValue = 0.96f,
        targetValue = 1.04f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "tv_scale"
    )

    val sweepTransition = rememberInfiniteTransition(label = "tv_sweep")
    // Restart jumps back to -0.4 after reaching 1.0, so the highlight always travels left to
    // right, once every 1000 ms.
    val sweep by sweepTransition.animateFloat(
        initialValue = -0.4f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "tv_sweep"
    )

    // Dark full-screen backdrop with its content centred both ways.
    androidx.compose.foundation.layout.Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0F0F0F)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The brush paints the gradient into the glyphs themselves; graphicsLayer scales only
            // the drawn output, so the pulse does not resize the layout or move the subtitle
            // below.
            Text(
                text = "CYRORA TV",
                fontSize = 88.sp,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center,
                letterSpacing = 4.sp,
                modifier = Modifier.graphicsLayer(
                    scaleX = scale,
                    scaleY = scale
                ),
                style = TextStyle(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0xFFFF232D),
                            Color(0xFFE50914),
                            Color(0xFF99030B)
                        )
                    )
                )
            )

            Text(
                text = "CINEMATIC ENTERTAINMENT ON YOUR BIG SCREEN",
                color = Color.LightGray.copy(alpha = 0.7f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 3.sp,
                modifier = Modifier.padding(top = 12.dp)
            )

            // Fixed gap between the subtitle and the loading track.
            Spacer(modifier = Modifier.height(36.dp))

            // The clip hides whatever part of the translated highlight lies outside this 300 by 5
            // dp track, so the highlight appears to enter from the left edge and leave at the
            // right.
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .width(300.dp)
                    .height(5.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color.White.copy(alpha = 0.15f)),
                contentAlignment = Alignment.TopStart
            ) {
                // The highlight is 40% of the track, i.e. 120 wide. Its offset is sweep times 300
                // dp. At sweep -0.4 it is shifted 120 dp left; at 1.0 it is shifted 300 dp right.
                androidx.compose.foundation.layout.Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(0.4f)
                        .graphicsLayer {
                            // Translation is applied at draw time, so the sweep animates without
                            // relayout; at sweep 0.5 the highlight is shifted 150 dp and covers
                            // roughly 150 to 270 dp of the track.
                            translationX = sweep * 300.dp.toPx()
                        }
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    Color(0xFFFF232D),
                                    Color(0xFFE50914),
                                    Color(0xFFFF232D),
                                    Color.Transparent
                                )
                            )
                        )
                )
            }
        }
    }
}
