/*
 * Supplies a lazy grid item lambda that adds 24 dp of empty vertical space.
 */
package com.cyrora.labs.ui.cast

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Vertical spacer grid item of the cast details screen
internal object CastDetailsFooterSpacer {
  /**
   * The LazyGridItemScope receiver lets this lambda be passed directly as a lazy grid item's
   * content.
   */
  val content: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(
      modifier = Modifier.height(24.dp),
    )
  }
}
