package unnamed;

import android.view.View;

public interface ViewTransformer {
    /**
     * Implementations apply the given float values to the given view.
     */
    void applyTransform(View view, float[] value);
}
