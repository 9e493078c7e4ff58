/*
 * Holds a navigation callback plus a target type and id, so the pair can be passed around as a
 * no-argument action. Invoking it calls navigate, which passes the type and then the id to the
 * callback.
 */
package com.cyrora.labs.ui.tv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

final class WatchlistNavigateAction implements Function0<Unit> {
   private final Function2 onNavigateToDetails;
   private final String targetType;
   private final String targetId;

   WatchlistNavigateAction(Function2 onNavigateToDetails, String targetType, String targetId) {
      this.onNavigateToDetails = onNavigateToDetails;
      this.targetType = targetType;
      this.targetId = targetId;
   }

   @Override
   public Unit invoke() {
      this.navigate();
      return Unit.INSTANCE;
   }

   public final void navigate() {
      // Arguments go in type-then-id order, the same order the series cards use.
      this.onNavigateToDetails.invoke(this.targetType, this.targetId);
   }
}
