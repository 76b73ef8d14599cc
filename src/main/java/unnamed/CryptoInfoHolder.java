/*
 * Pairs one MediaCodec.CryptoInfo, created with the holder, with mutable flags, mode, subsample
 * count and timestamp fields.
 */
package unnamed;

import android.media.MediaCodec;

public final class CryptoInfoHolder {
    public final MediaCodec.CryptoInfo cryptoInfo;
    public int flags;
    public int mode;
    public int numSubSamples;
    public long timestampUs;

    public CryptoInfoHolder() {
        super();
        this.cryptoInfo = new MediaCodec.CryptoInfo();
    }
}
