/*
 * Rating bar that runs a theme check, loads its attributes through a helper, and widens its
 * measured width so that one tile bitmap fits per star.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.ixnetor.wordfeud.free.R;

public final class StarRatingBar extends RatingBar {

    public final ResultReceiver2 helper;

    public StarRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.ratingBarStyle);
        ThemeChecker.check(this, getContext());
        this.helper = new ResultReceiver2(this, 1);
        this.helper.loadFromAttributes(attributeSet, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap bitmap = (Bitmap) this.helper.tileBitmap;
        if (bitmap != null) {
            // Width becomes tile width times star count, resolved against the spec, while height
            // is kept from the superclass. For example, a 24-pixel tile with 5 stars asks for 120
            // pixels, but an EXACTLY spec of 100 still yields 100.
            setMeasuredDimension(View.resolveSizeAndState(bitmap.getWidth() * getNumStars(), widthMeasureSpec, 0), getMeasuredHeight());
        }
    }
}
