/*
 * Exposes a clip together with its flags, source and ContentInfo.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ClipContentSource {
    ClipData getClip();
    int getFlags();
    int getSource();
    ContentInfo getContentInfo();
}
