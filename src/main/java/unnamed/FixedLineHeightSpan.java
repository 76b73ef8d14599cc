/*
 * Forces each line to a fixed pixel height by scaling the font metrics' descent and then placing
 * the ascent that height above it. Metrics with no positive height are left alone, which avoids
 * dividing by zero.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class FixedLineHeightSpan implements LineHeightSpan {
    public final float lineHeight;

    public FixedLineHeightSpan(float lineHeight) {
        super();
        this.lineHeight = lineHeight;
    }

    @Override  // android.text.style.LineHeightSpan
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        int size = fm.descent - fm.ascent;
        if(size <= 0) {
            return;
        }
        float requiredLineHeight = this.lineHeight;
        // Example: a height of 20.3 rounds up to 21. With ascent -12 and descent 4, the size is 16
        // and the ratio 1.3125, so descent becomes 6 and ascent becomes -15.
        int requiredLineHeightInt = (int)(((float)Math.ceil(((double)requiredLineHeight))));
        float ratio = (((float)requiredLineHeightInt)) * 1f / (((float)size));
        fm.descent = (int)Math.ceil(((double)fm.descent) * ratio);
        fm.ascent = fm.descent - requiredLineHeightInt;
    }
}
