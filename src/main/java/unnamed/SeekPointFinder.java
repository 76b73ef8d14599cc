/*
 * Chooses a seek result by reading the sample numbers of two consecutive valid frame headers from
 * the current peek position and comparing them with the target sample. findLastSync leaves the
 * peek position on the frame it found, so seekTo reads the peek position right after each call to
 * get that frame's byte offset.
 */
package unnamed;

public final class SeekPointFinder implements SeekSearcher {
    public final StreamInfo source;
    public final int syncWord;
    public final SampleNumberHolder buffer = new SampleNumberHolder(0);

    public SeekPointFinder(StreamInfo source, int syncWord) {
        this.source = source;
        this.syncWord = syncWord;
    }

    @Override
    public final SeekResult seekTo(ReadableInput input, long targetSample) {
        long position = input.getPosition();
        long lastSync = findLastSync(input);
        long peekPosition = input.getPeekPosition();
        // Skipping at least 6 bytes, or the minimum frame size if larger, moves past the first
        // header so the second search finds the next frame.
        input.advancePeekPosition(Math.max(6, this.source.minFrameSize));
        long lastSync2 = findLastSync(input);
        long peekPosition2 = input.getPeekPosition();
        // With frames starting at samples 4096 and 8192, a target of 5000 gives type 0 with the
        // first frame's offset, 9000 gives -2 with the second frame, and 1000 gives -1 with the
        // position from before the search.
        return (lastSync > targetSample || lastSync2 <= targetSample) ? lastSync2 <= targetSample ? new SeekResult(-2, lastSync2, peekPosition2) : new SeekResult(-1, lastSync, position) : new SeekResult(0, -9223372036854775807L, peekPosition);
    }

    // Scans forward for the next valid frame header and returns its sample number.
    public final long findLastSync(ReadableInput input) {
        while (true) {
            if (input.getPeekPosition() >= input.getLength() - 6) {
                break;
            }
            long framePosition = input.getPeekPosition();
            byte[] header = new byte[2];
            input.peekFully(header, 0, 2);
            boolean found;
            // The two bytes form a big-endian 16-bit value: 0x12 then 0x34 give 0x1234.
            if (((header[0] & 255) << 8 | header[1] & 255) == this.syncWord) {
                ParsableBytes frame = new ParsableBytes(16);
                System.arraycopy(header, 0, frame.data, 0, 2);
                byte[] frameData = frame.data;
                int i = 0;
                // Peeks up to 14 more bytes into the 16-byte buffer, stopping early at end of
                // input.
                while (i < 14) {
                    int read = input.peek(frameData, i + 2, 14 - i);
                    if (read == -1) {
                        break;
                    }
                    i += read;
                }
                frame.setLimit(i);
                input.resetPeekPosition();
                // Resetting and advancing back to framePosition puts the peek position on the
                // candidate's first byte, however many bytes were peeked.
                input.advancePeekPosition((int) (framePosition - input.getPosition()));
                found = FrameHeaders.checkFrameHeader(frame, this.source, this.syncWord, this.buffer);
            } else {
                input.resetPeekPosition();
                input.advancePeekPosition((int) (framePosition - input.getPosition()));
                found = false;
            }
            if (found) {
                break;
            }
            input.advancePeekPosition(1);
        }
        // Once 6 or fewer bytes remain, the peek position moves to the end of input and
        // totalSamples is returned.
        if (input.getPeekPosition() >= input.getLength() - 6) {
            input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
            return this.source.totalSamples;
        }
        return this.buffer.sampleNumber;
    }
}
