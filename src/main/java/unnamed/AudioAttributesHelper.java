/*
 * Forwards a spatialization behavior value to an AudioAttributes builder; this builder method
 * needs Android API 32.
 */
package unnamed;

import android.media.AudioAttributes;

public abstract class AudioAttributesHelper {

    public static void setSpatialization(AudioAttributes.Builder builder, int value) {
        builder.setSpatializationBehavior(value);
        return;
    }
}
