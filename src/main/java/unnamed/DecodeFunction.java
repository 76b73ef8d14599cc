/*
 * Captures a byte array and a selector so that one of three static calls on the ad player class
 * runs only when invoke is called.
 */
package unnamed;

import com.unity3d.ads.adplayer.WebViewAdPlayer;

import kotlin.jvm.functions.Function0;

public final class DecodeFunction implements Function0 {
    public final int kind;

    public final byte[] bytes;

    public DecodeFunction(byte[] bytes, int kind) {
        this.kind = kind;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        byte[] bytes = this.bytes;
        // Kinds 0 and 1 each pick their own call; any other value, including a negative one, falls
        // to the default.
        switch (kind) {
            case 0:
                return WebViewAdPlayer.j(bytes);
            case 1:
                return WebViewAdPlayer.c(bytes);
            default:
                return WebViewAdPlayer.e(bytes);
        }
    }
}
