/*
 * Converts bytes to two alphabet characters each and back, using a 16-character alphabet and a
 * lookup table built once per instance.
 */
package unnamed;

import java.io.IOException;

public final class HexCodec extends BaseCodec {

    public final char[] hexDigits = new char[512];

    public HexCodec(CodecAlphabet alphabet) {
        super(alphabet, null);
        char[] chars = alphabet.chars;
        int length = chars.length;
        Checks.require(length == 16);
        // Entries 0..255 hold the high digit of a byte, entries 256..511 the low digit
        for (int i = 0; i < 256; ++i) {
            this.hexDigits[i] = chars[i >>> 4];
            this.hexDigits[i | 0x100] = chars[i & 0xf];
        }
    }

    @Override
    public final int decode(byte[] bytes, CharSequence charSequence) throws DecodeException {
        // Odd lengths are rejected before anything is written; the output array must hold half the
        // input length.
        if (charSequence.length() % 2 == 1) {
            throw new DecodeException("Invalid input length " + charSequence.length());
        }
        int outIndex = 0;
        for (int i = 0; i < charSequence.length(); i += 2) {
            CodecAlphabet alphabet = this.alphabet;
            int high = alphabet.digitValue(charSequence.charAt(i));
            int low = alphabet.digitValue(charSequence.charAt(i + 1));
            // Digit values 10 and 3, for example, give byte 0xA3.
            int combined = high << 4 | low;
            bytes[outIndex] = (byte) combined;
            outIndex++;
        }
        return outIndex;
    }

    @Override
    public final void encode(StringBuilder sb, byte[] bytes, int off) throws IOException {
        int len = bytes.length;
        Checks.checkRange(0, off, len);
        // Encodes the first off bytes, with off used as a count after the range check.
        for (int i = 0; i < off; i++) {
            byte current = bytes[i];
            int posValue = current & 0xFF;
            char[] digits = this.hexDigits;
            sb.append(digits[posValue]);
            sb.append(digits[posValue | 0x100]);
        }
    }

    /**
     * The padding argument is ignored, since this encoding uses no padding.
     */
    @Override
    public final BaseCodec withAlphabet(CodecAlphabet newAlphabet, Character ignoredPadChar) {
        return new HexCodec(newAlphabet);
    }
}
