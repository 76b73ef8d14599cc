/*
 * Serializes a PurchaseButton under the serial name "purchase_button" with four elements: stack at
 * index 0, action at 1, method at 2, name at 3. deserialize reads elements in any order until the
 * decoder signals the end, records each one as a bit in a mask, and passes the mask to the
 * PurchaseButton constructor. serialize always writes stack, and writes the other three only when
 * they are non-null or the encoder asks for defaults. The serializer array, the descriptor indices
 * and both switch paths must keep the same order.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class PurchaseButtonSerializer implements GeneratedSerializer {
    /**
     * Built in the static block before the descriptor, because the descriptor constructor takes
     * the serializer itself.
     */
    public static final PurchaseButtonSerializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PurchaseButtonSerializer purchaseButtonSerializer = new PurchaseButtonSerializer();
        INSTANCE = purchaseButtonSerializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("purchase_button", purchaseButtonSerializer, 4);
        // The second argument marks optionality: stack is required, while action, method and name
        // may be absent.
        pluginGeneratedSerialDescriptor.addElement("stack", false);
        pluginGeneratedSerialDescriptor.addElement("action", true);
        pluginGeneratedSerialDescriptor.addElement("method", true);
        pluginGeneratedSerialDescriptor.addElement("name", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Positions in the returned array must match element indices 0 to 3; the three optional
        // elements get nullable wrappers.
        KSerializer actionSerializer = Preconditions2.nullable(ActionSerializers.PURCHASE);
        KSerializer methodSerializer = Preconditions2.nullable(MethodSerializers.PURCHASE);
        StackSerializer stackSerializer = StackSerializer.INSTANCE;
        return new KSerializer[]{stackSerializer, actionSerializer, methodSerializer, Preconditions2.nullable(TextSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder composite = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        StackComponent stack = null;
        ButtonAction action = null;
        ButtonMethod method = null;
        boolean reading = true;
        String name = null;
        // Bit per element index: stack 1, action 2, method 4, name 8. For input carrying only
        // stack and name, the mask ends as 1 | 8 = 9.
        int mask = 0;
        while (reading) {
            int index = composite.decodeElementIndex(pluginGeneratedSerialDescriptor);
            // -1 is the decoder's signal that no elements remain.
            if (index == -1) {
                reading = false;
            } else if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            // An index outside 0 to 3 is reported through Checks.unknownField, and
                            // deserialize then returns null instead of a button.
                            Checks.unknownField(index);
                            return null;
                        }
                        // The earlier value is passed as the previous value, so a repeated key is
                        // decoded with the old one at hand.
                        name = (String) composite.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, TextSerializer.INSTANCE, name);
                        mask |= 8;
                    } else {
                        method = (ButtonMethod) composite.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, MethodSerializers.PURCHASE, method);
                        mask |= 4;
                    }
                } else {
                    action = (ButtonAction) composite.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, ActionSerializers.PURCHASE, action);
                    mask |= 2;
                }
            } else {
                stack = (StackComponent) composite.decodeSerializableElement(pluginGeneratedSerialDescriptor, 0, StackSerializer.INSTANCE, stack);
                mask |= 1;
            }
        }
        // endStructure runs only on the normal exit; the unknown-field path returns before
        // reaching it.
        composite.endStructure(pluginGeneratedSerialDescriptor);
        // A missing element leaves its local null and its bit clear, so the constructor can tell
        // "absent" from "sent as null".
        return new PurchaseButton(mask, stack, action, method, name);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        PurchaseButton button = (PurchaseButton) obj;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeEncoder composite = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        StackComponent stack = button.stack;
        String name = button.name;
        ButtonMethod method = button.method;
        ButtonAction action = button.action;
        // Written unconditionally, as the one required element.
        composite.encodeSerializableElement(pluginGeneratedSerialDescriptor, 0, StackSerializer.INSTANCE, stack);
        // A null optional field is skipped unless the encoder is set to write defaults, so in the
        // default setup a button with no action omits the key.
        if (composite.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor) || action != null) {
            composite.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, ActionSerializers.PURCHASE, action);
        }
        if (composite.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor) || method != null) {
            composite.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, MethodSerializers.PURCHASE, method);
        }
        if (composite.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor) || name != null) {
            composite.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, TextSerializer.INSTANCE, name);
        }
        composite.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // Returns the shared empty array, since no type-parameter serializers are supplied.
        return SerializerArrays.EMPTY;
    }
}
