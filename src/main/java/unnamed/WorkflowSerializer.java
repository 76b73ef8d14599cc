/*
 * Serializer for an eight-field workflow event g60, using one shared descriptor named "workflows"
 * built once in the static block. The element index ties everything together: registration order,
 * the childSerializers array, the decode switch and the encode calls must use the same index for
 * the same field. Decoding records which indices were read as a bit mask handed to the g60
 * constructor. Encoding writes every field in index order.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class WorkflowSerializer implements fw2 {

    public static final WorkflowSerializer INSTANCE;

    private static final p65 descriptor;

    static {
        WorkflowSerializer workflowSerializer = new WorkflowSerializer();

        p65 serialDescriptor =
                new p65("workflows", workflowSerializer, 8);

        serialDescriptor.j("id", false);
        serialDescriptor.j("version", false);
        serialDescriptor.j("type", false);
        serialDescriptor.j("event_name", false);
        serialDescriptor.j("timestamp_ms", false);
        serialDescriptor.j("app_user_id", false);
        // Only context is registered with true; every other element is registered with false.
        serialDescriptor.j("context", true);
        serialDescriptor.j("properties", false);

        INSTANCE = workflowSerializer;
        descriptor = serialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer[] serializers = new KSerializer[8];
        rn6 stringSerializer = rn6.a;
        serializers[0] = stringSerializer;
        serializers[1] = ci3.a;
        serializers[2] = stringSerializer;
        serializers[3] = stringSerializer;
        serializers[4] = z04.a;
        serializers[5] = stringSerializer;
        // Slots 6 and 7 use a60.a and d60.a, the same serializers deserialize and serialize pass
        // for context and properties.
        serializers[6] = a60.a;
        serializers[7] = d60.a;
        return serializers;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        p65 descriptor = WorkflowSerializer.descriptor;

        // The structure decoder obtained here is the one closed by c after the loop.
        y21 compositeDecoder = decoder.b(descriptor);

        String id = null;
        int version = 0;
        String type = null;
        String eventName = null;
        long timestampMs = 0;
        String appUserId = null;
        c60 context = null;
        f60 properties = null;

        // Each field read sets bit 1 << index; for example, reading every element except context
        // gives 255 - 64 = 191.
        int seen = 0;
        boolean reading = true;
        while (reading) {
            // Elements arrive in whatever order compositeDecoder.o returns them, and -1 ends the
            // loop.
            int index = compositeDecoder.o(descriptor);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    id = compositeDecoder.n(descriptor, 0);
                    seen |= 1;
                    break;
                case 1:
                    version = compositeDecoder.l(descriptor, 1);
                    seen |= 2;
                    break;
                case 2:
                    type = compositeDecoder.n(descriptor, 2);
                    seen |= 4;
                    break;
                case 3:
                    eventName = compositeDecoder.n(descriptor, 3);
                    seen |= 8;
                    break;
                case 4:
                    timestampMs = compositeDecoder.g(descriptor, 4);
                    seen |= 16;
                    break;
                case 5:
                    appUserId = compositeDecoder.n(descriptor, 5);
                    seen |= 32;
                    break;
                case 6:
                    context =
                            (c60)
                                    compositeDecoder.D(
                                            descriptor, 6, a60.a, context);
                    seen |= 64;
                    break;
                case 7:
                    properties =
                            (f60)
                                    compositeDecoder.D(
                                            descriptor, 7, d60.a, properties);
                    seen |= 128;
                    break;
                default:
                    // An index outside -1..7 goes to Checks.c, and the method returns null without
                    // calling c(descriptor).
                    Checks.c(index);
                    return null;
            }
        }

        // Called only after the loop exits on -1.
        compositeDecoder.c(descriptor);

        return new g60(
                seen, id, version, type, eventName, timestampMs, appUserId, context, properties);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return WorkflowSerializer.descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        g60 value = (g60) obj;
        // getClass() throws NullPointerException for a null value before any encoding starts.
        value.getClass();
        p65 descriptor = WorkflowSerializer.descriptor;

        z21 compositeEncoder = encoder.b(descriptor);

        // Fields b through i of g60 map to indices 0 through 7 in order; version goes through u,
        // whose arguments are ordered index, value, descriptor.
        compositeEncoder.y(descriptor, 0, value.b);
        compositeEncoder.u(1, value.c, descriptor);
        compositeEncoder.y(descriptor, 2, value.d);
        compositeEncoder.y(descriptor, 3, value.e);
        compositeEncoder.E(descriptor, 4, value.f);
        compositeEncoder.y(descriptor, 5, value.g);
        compositeEncoder.f(descriptor, 6, a60.a, value.h);
        compositeEncoder.f(descriptor, 7, d60.a, value.i);
        compositeEncoder.c(descriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return aj3.d;
    }
}
