package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Receiver is RowScope, so this text only renders inside a Row-based slot such as a button's
 * content.
 */
internal val lambda1: @Composable RowScope.() -> Unit = @Composable { Text("Settings") }

internal val lambda2: @Composable RowScope.() -> Unit = @Composable { Text("Log Out") }

internal val lambda3: @Composable RowScope.() -> Unit = @Composable { Text("Home") }

/**
 * Grid item placeholder: an 80x100 dp dark grey rounded box left-aligned in a full-width row.
 */
internal val lambda4: @Composable LazyGridItemScope.() -> Unit = @Composable {
    Row(Modifier.fillMaxWidth()) {
        // Clip comes before background so the grey fill follows the 10 dp rounded corners.
        Box(
            modifier = Modifier.clip(
                RoundedCornerShape(10.dp)
            ).width(80.dp).height(100.dp).background(
                Color.DarkGray
            )
        )
    }
}

/**
 * Same as lambda4; the items share one shape, so change them together to keep the grid uniform.
 */
internal val lambda5: @Composable LazyGridItemScope.() -> Unit = @Composable {
    Row(Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier.clip(
                RoundedCornerShape(10.dp)
            ).width(80.dp).height(100.dp).background(
                Color.DarkGray
            )
        )
    }
}

/**
 * Same as lambda4 and lambda5.
 */
internal val lambda6: @Composable LazyGridItemScope.() -> Unit = @Composable {
    Row(Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier.clip(
                RoundedCornerShape(10.dp)
            ).width(80.dp).height(100.dp).background(
                Color.DarkGray
            )
        )
    }
}

/**
 * RowScope slot; only the label lives here, the action is set by the caller.
 */
internal val lambda7: @Composable RowScope.() -> Unit = @Composable { Text("Delete Everything") }

/**
 * The Int index is ignored; every cell is the same semi-transparent box, 120 to 200 dp wide.
 */
internal val lambda8: @Composable LazyGridItemScope.(Int) -> Unit = @Composable { _ ->
    Box(
        Modifier.widthIn(120.dp, 200.dp).background(
            Color.DarkGray.copy(alpha = 0.6f),
            RoundedCornerShape(8.dp)
        ).padding(12.dp)
    )
}
