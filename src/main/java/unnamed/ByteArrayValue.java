/*
 * Wraps a byte array as a value: contents are copied in and out, and equality, hashing and text
 * all follow the bytes.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class ByteArrayValue {
    public final byte[] data;

    public ByteArrayValue(byte[] bytes, int length) {
        // Copies the first length bytes, so later writes to the caller's array do not change this
        // value.
        byte[] copy = new byte[length];
        this.data = copy;
        System.arraycopy(bytes, 0, copy, 0, length);
    }

    public static ByteArrayValue fromBytes(byte[] bytes) {
        if (bytes == null) {
            // Null input fails with a NullPointerException carrying this message.
            Intrinsics.throwJavaNpe("data must be non-null");
            return null;
        }
        int length = bytes.length;
        return new ByteArrayValue(bytes, length > bytes.length ? bytes.length : length);
    }

    public final byte[] copyData() {
        byte[] data = this.data;
        // Returns a separate copy; writes to it leave data untouched.
        byte[] copy = new byte[data.length];
        System.arraycopy(data, 0, copy, 0, data.length);
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ByteArrayValue)) {
            return false;
        }
        return Arrays.equals(((ByteArrayValue) obj).data, this.data);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.data);
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder("Bytes(");
        byte[] data = this.data;
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking gives 0 to 255; byte -1 becomes 255, and 255/16 and 255%16 both pick 'f', so
            // it prints ff.
            int i = b & 255;
            hex.append("0123456789abcdef".charAt(i / 16));
            hex.append("0123456789abcdef".charAt(i % 16));
        }
        result.append(hex.toString());
        result.append(")");
        return result.toString();
    }
}
