/*
 * Packs an appendable sequence of bits into int words: bit i sits in word i / 32, at position i
 * mod 32 counted from the least significant end. Appends grow the word array on demand and getBit
 * reads bits back. clone builds its copy from the field-less constructor, then fills in a cloned
 * word array and the bit count.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 */
public final class BitArray implements Cloneable {
  public int bitCount;
  public int[] words;

  public BitArray() {
    bitCount = 0;
    words = new int[1];
  }

  // Leaves both fields unset; clone() fills them in.
  public BitArray(int locCount) {
      ;
  }

  public void appendBit(boolean bit) {
    ensureCapacity(bitCount + 1);
    if (bit) {
      words[bitCount / 32] |= 1 << (bitCount & 0x1f);
    }
    bitCount++;
  }

  public void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      Intrinsics.throwIllegalArgument("Num bits must be between 0 and 32");
      return;
    }
    ensureCapacity(this.bitCount + numBits);
    while (numBits > 0) {
      // Emits the highest of the numBits low bits first; for value 5 with numBits 3 this appends
      // 1, then 0, then 1.
      appendBit(((value >> (numBits - 1)) & 0x01) == 1);
      numBits--;
    }
  }

  public boolean getBit(int i) {
    return (words[i / 32] & (1 << (i & 0x1f))) != 0;
  }

  public void ensureCapacity(int size) {
    if (size > words.length << 5) {
      // Grows to exactly the words needed: size 33 on a one-word array gives (33 + 31) / 32 = 2
      // words.
      int[] newBits = new int[(size + 31) / 32];
      System.arraycopy(words, 0, newBits, 0, words.length);
      words = newBits;
    }
  }

  @Override
  public Object clone() {
    var bits = words.clone();
    int size = bitCount;
    var b = new BitArray(0);
    b.words = bits;
    b.bitCount = size;
    return b;
  }

  public int getByteCount() {
    // Rounds up to whole bytes, so 9 bits count as 2 bytes and 0 bits as 0.
    return (bitCount + 7) / 8;
  }
  
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    // Compares the whole word arrays, including any capacity words beyond bitCount.
    return bitCount == other.bitCount && Arrays.equals(words, other.words);
  }

  @Override
  public int hashCode() {
    return 31 * bitCount + Arrays.hashCode(words);
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(bitCount / 8 + bitCount + 1);
    for (int i = 0; i < bitCount; i++) {
      // A space goes before every group of eight bits, including the first, so any non-empty
      // output starts with a space.
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }
}
