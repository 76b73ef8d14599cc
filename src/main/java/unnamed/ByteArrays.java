/*
 * Holds one shared byte array whose single element is zero.
 */
package unnamed;

public final class ByteArrays {

    public static final byte[] zeroBytes = new byte[]{0};
}
