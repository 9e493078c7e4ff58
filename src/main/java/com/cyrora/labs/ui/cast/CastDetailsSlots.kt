package com.cyrora.labs.ui.cast

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Groups the screen's shared composable pieces that its top bar and grid use.
 */
internal object CastDetailsSlots {
  internal val backIcon: @Composable () -> Unit =
      CastDetailsBackIcon.content

  /**
   * Takes LazyGridItemScope as receiver, so it only fits as a lazy grid item.
   */
  internal val footerSpacer: @Composable LazyGridItemScope.() -> Unit =
      CastDetailsFooterSpacer.content
}
