/*
 * Routes one global-layout callback to one of two kinds of view, chosen by type: 0 calls
 * onGlobalLayoutChanged on an AndroidComposeView, and any other value passes the view to d.a.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final int type;
   public final ViewGroup view;

   public LayoutChangeListener(ViewGroup view, int type) {
      this.type = type;
      this.view = view;
   }

   @Override
   public final void onGlobalLayout() {
      // The view must be of the class its branch casts to, or the cast throws ClassCastException.
      switch (this.type) {
      case 0:
         ((AndroidComposeView) this.view).onGlobalLayoutChanged();
         break;
      default:
         com.vungle.ads.internal.ui.view.d.a((com.vungle.ads.internal.ui.view.d) this.view);
      }
   }
}
