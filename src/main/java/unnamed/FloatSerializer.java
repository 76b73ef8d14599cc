/*
 * kotlinx serializer for Float. One shared instance uses a descriptor named kotlin.Float. Encoding
 * goes through encodeFloat, and decoding returns whatever decoder.r() yields.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class FloatSerializer implements KSerializer {
    public static final FloatSerializer INSTANCE = new FloatSerializer();

    public static final oa5 descriptor = new oa5("kotlin.Float", ja5.l);

    @Override
    public final Object deserialize(Decoder decoder) {
        return decoder.r();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Any Number is accepted and narrowed with floatValue, so a Double loses precision. A
        // value that is not a Number throws ClassCastException.
        encoder.encodeFloat(((Number) obj).floatValue());
    }
}
