/*
 * Per-type operations for protocol-buffer style messages: making instances, merging from input or
 * from a byte range, copying, equality, hashing, sizing, writing, checking initialization and
 * making a message immutable. parseFrom reads bytes from start up to end using a shared decode
 * state.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzafg;
import com.google.android.gms.internal.measurement.zzafv;

import java.io.IOException;

public interface ProtoSchema {
    void makeImmutable(Object message);

    int getSerializedSize(zzafv message);

    void mergeFrom(Object message, MessageInput input, zzafg registry);

    int computeHashCode(zzafv message);

    boolean equalsMessage(zzafv first, zzafv second);

    void copyFrom(Object target, Object source);

    boolean isInitialized(Object message);

    void parseFrom(Object message, byte[] bytes, int start, int end, DecodeState state);

    void writeTo(Object message, ServiceAdapter writer) throws IOException;

    Object newInstance();
}
