/*
 * Static factories that return the platform's font builder seeded from an existing font and the
 * content info builder for a clip and source.
 */
package unnamed;

import android.content.ClipData;
import android.graphics.fonts.Font;
import android.view.ContentInfo;

public abstract class PlatformBuilders {
    public static Font.Builder fontBuilder(Font primaryFont) {
        return new Font.Builder(primaryFont);
    }

    public static ContentInfo.Builder contentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
