package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator_LxG7B9w
import androidx.compose.material3.Text__4IGK_g
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrora.labs.ui.auth.AuthUiState

/**
 * Button row content: a spinner while loading, otherwise the label for the current mode.
 */
internal class AuthButtonContent(
    private val uiState: AuthUiState
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(rowScope: RowScope, composer: Composer, flags: Int) {

        // When these bits equal 16 and the composer allows skipping, this call is skipped and the
        // previous output is kept.
        if ((flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {

            // Trace events are emitted only while a trace is recording; start and end must stay
            // paired.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1519402116,
                    flags,
                    -1,
                    "com.cyrora.labs.ui.tv.TvAuthScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TvAuthScreen.kt:459)"
                )
            }

            // One 22dp size is shared by the spinner, so the button height does not jump when
            // loading starts.
            val modifier = Modifier.size(22.dp)
            val composer2 = composer
            val flags2 = 438
            // Each branch has its own replace group with a distinct key, so switching between
            // loading and label swaps the content cleanly; every start needs a matching end.
            if (uiState.isLoading()) {
                composer2.startReplaceGroup(1686886866)
                CircularProgressIndicator_LxG7B9w(
                    modifier,
                    Color.White,
                    3.dp,
                    0L,
                    0,
                    composer2,
                    flags2,
                    24
                )
                composer2.endReplaceGroup()
            } else {
                composer2.startReplaceGroup(1687195595)
                // Label follows the mode: "Sign In" in login mode, otherwise "Sign Up".
                val str = if (uiState.isLogin()) "Sign In" else "Sign Up"
                val color = 0L
                val fontSize = 16.sp
                val fontStyle: FontStyle? = null
                val fontWeight = FontWeight.Bold
                val fontFamily: FontFamily? = null
                val letterSpacing = 0L
                val textDecoration: TextDecoration? = null
                val textAlign: TextAlign? = null
                val lineHeight = 0L
                val overflow = 0
                val softWrap = false
                val maxLines = 0
                val minLines = 0
                val onTextLayout: ((TextLayoutResult) -> Unit)? = null
                val textStyle: TextStyle? = null
                val composer3 = composer2
                val flags3 = 199680
                Text__4IGK_g(
                    str,
                    null,
                    color,
                    fontSize,
                    fontStyle,
                    fontWeight,
                    fontFamily,
                    letterSpacing,
                    textDecoration,
                    textAlign,
                    lineHeight,
                    overflow,
                    softWrap,
                    maxLines,
                    minLines,
                    onTextLayout,
                    textStyle,
                    composer3,
                    flags3,
                    0,
                    131030
                )
                composer2.endReplaceGroup()
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
