/*
 * Exception for a decoder that failed to initialize. It carries the decoder name, a recoverable
 * flag, the codec descriptor and a diagnostic string.
 */
package unnamed;

public final class DecoderInitException extends Exception {
    public final String decoderName;
    public final boolean recoverable;
    public final CodecDescriptor codecInfo;
    public final String diagnosticInfo;

    public DecoderInitException(androidx.media3.common.b format, CodecFailure cause, boolean recoverable, int errorCode) {
        // The diagnostic name encodes the sign of the code. For example, -12 gives the suffix
        // "neg_12", and 7 gives "7". The decoder name comes from format.m, and codecInfo is null.
        this("Decoder init failed: [" + errorCode + "], " + format, cause, format.m, recoverable, null, "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_" + (errorCode < 0 ? "neg_" : "") + Math.abs(errorCode));
    }

    public DecoderInitException(String message, Throwable cause, String decoderName, boolean recoverable, CodecDescriptor codecInfo, String diagnosticInfo) {
        super(message, cause);
        this.decoderName = decoderName;
        this.recoverable = recoverable;
        this.codecInfo = codecInfo;
        this.diagnosticInfo = diagnosticInfo;
    }
}
