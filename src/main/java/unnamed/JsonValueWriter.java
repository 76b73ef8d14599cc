/*
 * Encodes Java values as JSON through android.util.JsonWriter, acting both as the object context
 * for named fields and as the value context for bare values that encoders receive. writeObject
 * picks a form by runtime type: null, then numbers, then byte arrays as Base64, then other arrays
 * and collections as JSON arrays, then string-keyed maps as objects. After those come registered
 * object encoders, registered value encoders, enums and finally the fallback encoder.
 * writeNamedObject writes a field name and applies the skipNullValues rule. Encoders call back
 * into these methods, so nested values recurse through the same writer.
 */
package unnamed;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final boolean skipNullValues;
    public final JsonWriter jsonWriter;
    /**
     * Final and set to true in the only constructor, so ensureActive never takes its failure
     * branch in this class.
     */
    public final boolean active;

    public JsonValueWriter(Writer writer, HashMap objectEncoders, HashMap valueEncoders, FallbackObjectEncoder fallbackEncoder, boolean skipNullValues) {
        this.active = true;
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.skipNullValues = skipNullValues;
    }

    @Override
    public final ObjectEncoderContext writeObjectField(FieldDescriptor field, Object object) throws IOException {
        // Delegates to writeNamedObject, so null handling follows skipNullValues.
        return this.writeNamedObject(object, field.name);
    }

    @Override
    public final ValueEncoderContext writeString(String value) throws IOException {
        this.ensureActive();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext writeBoolean(boolean value) throws IOException {
        this.ensureActive();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext writeBooleanField(FieldDescriptor field, boolean value) throws IOException {
        // The primitive field writers always emit a name and a value; skipNullValues cannot apply
        // because primitives are never null.
        this.ensureActive();
        this.jsonWriter.name(field.name);
        this.ensureActive();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext writeIntField(FieldDescriptor field, int value) throws IOException {
        this.ensureActive();
        this.jsonWriter.name(field.name);
        this.ensureActive();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext writeDoubleField(FieldDescriptor field, double value) throws IOException {
        this.ensureActive();
        this.jsonWriter.name(field.name);
        this.ensureActive();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext writeLongField(FieldDescriptor field, long value) throws IOException {
        this.ensureActive();
        this.jsonWriter.name(field.name);
        this.ensureActive();
        this.jsonWriter.value(value);
        return this;
    }

    /**
     * The order of checks decides the output. Because registered encoders are checked before the
     * Enum test, an enum class with its own encoder uses that encoder instead of its number or
     * name. A String has no branch of its own and is handled only through the encoder maps or the
     * fallback.
     */
    public final JsonValueWriter writeObject(Object obj) throws IOException {
        if (obj == null) {
            this.jsonWriter.nullValue();
            return this;
        } else if (obj instanceof Number) {
            this.jsonWriter.value((Number)obj);
            return this;
        } else if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                this.ensureActive();
                // Flag 2 is Base64.NO_WRAP, so the encoded string contains no line breaks.
                this.jsonWriter.value(Base64.encodeToString((byte[])obj, 2));
                return this;
            } else {
                // Primitive arrays are written element by element. Number[] and other object
                // arrays recurse through writeObject, so null elements become JSON null and nested
                // arrays nest. An empty array gives [].
                this.jsonWriter.beginArray();
                int index;
                int length;
                if (obj instanceof int[]) {
                    int[] ints = (int[])obj;
                    length = ints.length;

                    for(index = 0; index < length; ++index) {
                        int intValue = ints[index];
                        this.jsonWriter.value(intValue);
                    }
                } else if (obj instanceof long[]) {
                    long[] longs = (long[])obj;
                    length = longs.length;

                    for(index = 0; index < length; ++index) {
                        long longValue;
                        longValue = longs[index];
                        this.ensureActive();
                        this.jsonWriter.value(longValue);
                    }
                } else if (obj instanceof double[]) {
                    double[] doubles = (double[])obj;
                    length = doubles.length;

                    for(index = 0; index < length; ++index) {
                        double doubleValue = doubles[index];
                        this.jsonWriter.value(doubleValue);
                    }
                } else if (obj instanceof boolean[]) {
                    boolean[] booleans = (boolean[])obj;
                    length = booleans.length;

                    for(index = 0; index < length; ++index) {
                        boolean booleanValue = booleans[index];
                        this.jsonWriter.value(booleanValue);
                    }
                } else if (obj instanceof Number[]) {
                    Number[] numbers = (Number[])obj;
                    length = numbers.length;

                    for(index = 0; index < length; ++index) {
                        Number number = numbers[index];
                        this.writeObject(number);
                    }
                } else {
                    Object[] objects = (Object[])obj;
                    int objectCount = objects.length;

                    for(int objectIndex = 0; objectIndex < objectCount; ++objectIndex) {
                        Object element = objects[objectIndex];
                        this.writeObject(element);
                    }
                }

                this.jsonWriter.endArray();
                return this;
            }
        } else if (obj instanceof Collection) {
            JsonWriter writer = this.jsonWriter;
            writer.beginArray();

            Object element;
            // Each element is written in the loop's update clause right after it is fetched; an
            // empty collection gives [].
            for(Iterator iterator = ((Collection)obj).iterator(); iterator.hasNext(); this.writeObject(element)) {
                element = iterator.next();
            }

            writer.endArray();
            return this;
        } else if (obj instanceof Map) {
            Map map = (Map)obj;
            JsonWriter writer = this.jsonWriter;
            writer.beginObject();
            Iterator iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                Object key = entry.getKey();

                // Keys must be Strings, and a non-String key raises EncodingException naming the
                // key and its class. Entries written before the failing key are already in the
                // output.
                try {
                    String name = (String)key;
                    this.writeNamedObject(entry.getValue(), name);
                } catch (ClassCastException e) {
                    Class keyClass = key.getClass();
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, keyClass), e);
                }
            }

            writer.endObject();
            return this;
        } else {
            // Both encoder maps are looked up by the exact runtime class, so a subclass of a
            // registered type is not matched.
            ObjectEncoder objectEncoder = (ObjectEncoder)this.objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                // Object encoders are wrapped in braces and write named fields, while value
                // encoders below write a bare value with no braces.
                this.jsonWriter.beginObject();
                objectEncoder.encode(obj, this);
                this.jsonWriter.endObject();
                return this;
            } else {
                AnnotationTypeMarker valueEncoder = (AnnotationTypeMarker)this.valueEncoders.get(obj.getClass());
                if (valueEncoder != null) {
                    valueEncoder.encode(obj, this);
                    return this;
                } else if (obj instanceof Enum) {
                    // For example, a constant RED whose number is 3 is written as 3 if the enum
                    // implements ProtoEnum, and as "RED" otherwise.
                    if (obj instanceof ProtoEnum) {
                        int number = ((ProtoEnum)obj).getNumber();
                        this.ensureActive();
                        this.jsonWriter.value(number);
                        return this;
                    } else {
                        String enumName = ((Enum)obj).name();
                        this.ensureActive();
                        this.jsonWriter.value(enumName);
                        return this;
                    }
                } else {
                    this.jsonWriter.beginObject();
                    this.fallbackEncoder.encode(obj, this);
                    this.jsonWriter.endObject();
                    return this;
                }
            }
        }
    }

    /**
     * With skipNullValues set, a null value omits both the name and the value; otherwise it
     * becomes a name followed by null. For example, a field id holding null writes nothing in the
     * first case and "id":null in the second.
     */
    public final JsonValueWriter writeNamedObject(Object object, String name) throws IOException {
        if (this.skipNullValues) {
            if (object == null) {
                return this;
            }

            this.ensureActive();
            this.jsonWriter.name(name);
            this.writeObject(object);
        } else {
            this.ensureActive();
            this.jsonWriter.name(name);
            if (object == null) {
                this.jsonWriter.nullValue();
            } else {
                this.writeObject(object);
            }
        }

        return this;
    }

    /**
     * Not every write path calls this guard: the null, Number, collection and map branches of
     * writeObject skip it.
     */
    public final void ensureActive() {
        if (!this.active) {
            CoroutineLogger.fail("Parent context used since this context was created. Cannot use this context anymore.");
        }

    }
}
