package com.cyrora.labs.ui.cast

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Groups the screen's shared lambdas under the lambda_N names that callers reference.
 */
internal object ComposableSingletonsCastDetailsScreenKt {
  internal val lambda_1: @Composable () -> Unit =
      ComposableSingletonsCastDetailsScreenKt1.content

  /**
   * Takes LazyGridItemScope as receiver, so it only fits as a lazy grid item.
   */
  internal val lambda_2: @Composable LazyGridItemScope.() -> Unit =
      ComposableSingletonsCastDetailsScreenKt2.content
}
