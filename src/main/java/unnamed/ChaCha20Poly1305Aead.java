/*
 * Builds a ChaCha20-Poly1305 AEAD over a key, refusing construction when LogWriter.isAllowed(1)
 * reports false, and creates ciphers through ChaChaCore.
 */
package unnamed;

public final class ChaCha20Poly1305Aead extends AeadPrimitive {
    public final int variant;

    public ChaCha20Poly1305Aead(byte[] key, int variant) {
        // Assigned first because newCipher, called later in this constructor, switches on it.
        this.variant = variant;
        if (!LogWriter.isAllowed(1)) {
            Checks.fail("Can not use ChaCha20Poly1305 in FIPS-mode.");
            throw null;
        }
        // Builds and discards a cipher for modes 1 and 0.
        newCipher(1, key);
        newCipher(0, key);
    }

    @Override // unnamed.AeadPrimitive
    public final CipherCore newCipher(int i, byte[] key) {
        switch (this.variant) {
            case 0:
                return new ChaChaCore(key);
            default:
                return new ChaChaCore(key);
        }
    }
}
