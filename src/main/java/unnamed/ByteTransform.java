/*
 * Contract turning a byte array and two int arguments into a byte array.
 */
package unnamed;

public interface ByteTransform {
    byte[] transform(byte[] bArr, int i, int i2);
}
