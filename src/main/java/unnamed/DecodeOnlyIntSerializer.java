/*
 * Deserializes a value as a boxed int read through decoder.x() and reports the shared int
 * primitive descriptor, but refuses to serialize.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class DecodeOnlyIntSerializer implements KSerializer {
    public static final DecodeOnlyIntSerializer INSTANCE;
    public static final PrimitiveDescriptor descriptor;

    static {
        INSTANCE = new DecodeOnlyIntSerializer();
        SerializerLookup.intSerializer(IntCompanion.INSTANCE);
        descriptor = IntPrimitiveSerializer.DESCRIPTOR;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return IntValues.box(decoder.x());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DecodeOnlyIntSerializer.descriptor;
    }

    /**
     * The Number cast and intValue call still run, so a non-numeric value throws
     * ClassCastException and null throws NullPointerException. Any number reaches the
     * IllegalStateException.
     */
    @Override
    public final void serialize(Encoder encoder, Object value) {
        ((Number) value).intValue();
        throw new IllegalStateException("Serialization is not implemented as it is not (yet) needed.");
    }
}
