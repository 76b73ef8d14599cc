/*
 * Passes every constructor argument to SeekableSource unchanged and adds a helper that reads a
 * big-endian int.
 */
package unnamed;

public final class SegmentedStream extends SeekableSource {
   public SegmentedStream(DataSourceConfig config, SourceInfo info, long first, long second, long third, long fourth, long fifth, int extra) {
      super(config, info, first, second, third, fourth, fifth, extra);
   }

   public static int readBigEndianInt(int offset, byte[] data) {
      // Masking with 255 stops sign extension; the bytes 0x12 0x34 0x56 0x78 give 0x12345678.
      return (data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
   }
}
