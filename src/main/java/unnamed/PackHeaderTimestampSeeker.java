/*
 * Searches a window of a program stream for the byte position nearest a target timestamp. read
 * peeks up to 20000 bytes from the input's current position into a reused scratch buffer and scans
 * for pack start codes. For each pack it reads and adjusts the SCR and compares it with the
 * target. It then calls skipPesPackets to step over the rest of the pack. resetState clears the
 * scratch buffer between searches.
 */
package unnamed;

public final class PackHeaderTimestampSeeker implements TimestampSearcher {
    public final TimeAdjuster timestampAdjuster;
    public final ParsableBytes scratch;

    public PackHeaderTimestampSeeker(TimeAdjuster timestampAdjuster) {
        this.timestampAdjuster = timestampAdjuster;
        this.scratch = new ParsableBytes();
    }

    @Override
    public final void resetState() {
        // Points scratch at the shared empty array, dropping whatever the last search left in it.
        byte[] empty = CommonArrays.EMPTY_BYTES;
        this.scratch.resetWith(empty.length, empty);
    }

    @Override
    public final TimestampSearchResult read(SeekableInput input, long targetTimestamp) {
        long position = input.getPosition();
        int bytesToSearch = (int) Math.min(20000L, input.getLength() - position);
        ParsableBytes buffer = this.scratch;
        buffer.reset(bytesToSearch);
        input.peekFully(buffer.data, 0, bytesToSearch);
        int endOfLastPacket = -1;
        int lastScrOffset = -1;
        // The value -9223372036854775807 means "no SCR seen yet", and readScrValue results equal
        // to it are ignored.
        long lastScrTimestamp = -9223372036854775807L;
        while (buffer.bytesLeft() >= 4) {
            // 442 (0x1BA) is the pack header start code
            if (ByteReads.readIntAt(buffer.position, buffer.data) != 442) {
                buffer.skipBytes(1);
                continue;
            }
            buffer.skipBytes(4);
            long scr = PackHeaderReader.readScrValue(buffer);
            if (scr != -9223372036854775807L) {
                long adjusted = this.timestampAdjuster.adjust(scr);
                if (adjusted > targetTimestamp) {
                    // The first usable SCR already lies past the target, so the result carries
                    // that timestamp and the window start instead of a position.
                    if (lastScrTimestamp == -9223372036854775807L) {
                        return new TimestampSearchResult(-1, adjusted, position);
                    }
                    // A later SCR overshot the target, so the offset recorded for the previous
                    // pack is returned.
                    return new TimestampSearchResult(0, -9223372036854775807L, position + lastScrOffset);
                }
                lastScrTimestamp = adjusted;
                // Records the position just after the SCR was read, not the start of the pack
                // header.
                lastScrOffset = buffer.position;
                // Counts as close enough when the SCR is within 100000 units below the target.
                // Example: target 5,000,000 and SCR 4,950,000 give 5,050,000, which is above the
                // target, so the search stops here.
                if (100000L + lastScrTimestamp > targetTimestamp) {
                    return new TimestampSearchResult(0, -9223372036854775807L, position + lastScrOffset);
                }
            }
            skipPesPackets(buffer);
            endOfLastPacket = buffer.position;
        }
        // Every SCR read was at or below the target but not close enough. The result reports the
        // last SCR and the end of the last scanned pack.
        if (lastScrTimestamp != -9223372036854775807L) {
            return new TimestampSearchResult(-2, lastScrTimestamp, position + endOfLastPacket);
        }
        return TimestampSearchResult.NOT_FOUND;
    }

    // Skips the rest of the pack header, an optional system header (443) and the following PES packets.
    private static void skipPesPackets(ParsableBytes buffer) {
        int limit = buffer.limit;
        // Ten bytes cover the nine skipped header bytes plus the byte whose low three bits give
        // the stuffing length. Any shortfall here or further down jumps to the limit, which ends
        // the caller's loop.
        if (buffer.bytesLeft() < 10) {
            buffer.setPosition(limit);
            return;
        }
        buffer.skipBytes(9);
        int stuffingLength = buffer.readUnsignedByte() & 7;
        if (buffer.bytesLeft() < stuffingLength) {
            buffer.setPosition(limit);
            return;
        }
        buffer.skipBytes(stuffingLength);
        if (buffer.bytesLeft() < 4) {
            buffer.setPosition(limit);
            return;
        }
        if (ByteReads.readIntAt(buffer.position, buffer.data) == 443) {
            buffer.skipBytes(4);
            int headerLength = buffer.readUnsignedShort();
            if (buffer.bytesLeft() < headerLength) {
                buffer.setPosition(limit);
                return;
            }
            buffer.skipBytes(headerLength);
        }
        while (buffer.bytesLeft() >= 4) {
            int startCode = ByteReads.readIntAt(buffer.position, buffer.data);
            // Stops at the next pack header, at code 441, or at any 4-byte word not starting with
            // the 00 00 01 prefix.
            if (startCode == 442 || startCode == 441 || (startCode >>> 8) != 1) {
                break;
            }
            buffer.skipBytes(4);
            if (buffer.bytesLeft() < 2) {
                buffer.setPosition(limit);
                break;
            }
            int packetLength = buffer.readUnsignedShort();
            // A packet length that runs past the window is clamped to the limit.
            buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength));
        }
    }
}
