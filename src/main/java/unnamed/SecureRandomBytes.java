/*
 * Returns a new array of the requested size filled from a SecureRandom taken from the md pool. A
 * size of 0 gives an empty array, and a negative size throws NegativeArraySizeException.
 */
package unnamed;

import java.security.SecureRandom;

public abstract class SecureRandomBytes {
    public static final md pool = new md(8);

    public static byte[] randomBytes(int size) {
        byte[] bArr = new byte[size];
        ((SecureRandom) pool.get()).nextBytes(bArr);
        return bArr;
    }
}
