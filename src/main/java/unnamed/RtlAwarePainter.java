/*
 * Draws a drawable through a PainterDelegate, flipping it horizontally when the mirror state is
 * true and the layout is right-to-left. Alpha and a color filter set on the painter are kept and
 * passed to every draw, and a set filter wins over the delegate's own filter state. Intrinsic size
 * reads an observable size state that starts at 0, and each draw records the current frame index.
 */
package unnamed;

public final class RtlAwarePainter extends PainterNode {
   public final PainterDelegate drawer;
   public final StateValueHolder sizeState = androidx.compose.runtime.d.g(new SizeValue(0L));
   public final StateValueHolder mirrorState = androidx.compose.runtime.d.g(false);
   public float alpha;
   public ColorFilterValue overridePainter;
   public final IntState frameIndex;
   public int lastFrame;

   public RtlAwarePainter(ContextHolder drawable) {
      PainterDelegate delegate = new PainterDelegate(drawable);
      delegate.invalidateCallback = new InvalidateCallback(this, 3);
      this.drawer = delegate;
      this.frameIndex = androidx.compose.runtime.d.d();
      this.alpha = 1.0F;
      // -1 marks that no frame has been drawn yet.
      this.lastFrame = -1;
   }

   @Override
   public final long getIntrinsicSize() {
      return ((SizeValue)((MutableStateValue)this.sizeState).getValue()).packedValue;
   }

   @Override
   public final void onDraw(DrawContext scope) {
      ColorFilterValue colorFilter;
      if (this.overridePainter != null) {
         colorFilter = this.overridePainter;
      } else {
         colorFilter = (ColorFilterValue)((MutableStateValue)this.drawer.colorFilterState).getValue();
      }

      if (!(Boolean)((MutableStateValue)this.mirrorState).getValue() || scope.getLayoutDirection() != LayoutDirection.Rtl) {
         this.drawer.draw(scope, this.alpha, colorFilter);
      } else {
         // Mirror horizontally around the center for right-to-left layouts
         long center = scope.getCenter();
         Dependencies dependencies = scope.getDependencies();
         long previousSize = dependencies.getSize();
         // The canvas is saved before the scale and restored, together with the old size, in
         // finally, so the flip never leaks into later drawing even if draw throws.
         dependencies.getCanvas().save();

         try {
            ((TransformScope)dependencies.transform).scale(-1.0F, 1.0F, center);
            this.drawer.draw(scope, this.alpha, colorFilter);
         } finally {
            dependencies.getCanvas().restore();
            dependencies.setSize(previousSize);
         }
      }

      this.lastFrame = this.frameIndex.getIntValue();
   }

   @Override
   public boolean setAlpha(float alpha) {
      this.alpha = alpha;
      return true;
   }

   @Override
   public boolean setColorFilter(ColorFilterValue colorFilter) {
      this.overridePainter = colorFilter;
      return true;
   }
}
