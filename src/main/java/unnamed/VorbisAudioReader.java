/*
 * Ogg packet reader that reads stream info, a seek table and frame block sizes from raw packet
 * bytes. parseHeader builds state over several calls. The first call creates stream info and the
 * output format. A later type-3 packet adds a seek table and a seeker. A packet whose first byte
 * is 0xFF returns false. resetState with true drops both fields so the next stream starts over.
 */
package unnamed;

import androidx.media3.common.Metadata;

import java.util.Arrays;

public final class VorbisAudioReader extends OggPacketReader {
    public FlacStreamInfo setupHeader;
    public FlacSeeker seeker;

    @Override
    public final long payloadSampleCount(ParsableBytes packet) {
        byte[] data = packet.data;
        // Only audio frames (sync byte 0xFF) carry samples.
        if (data[0] != -1) {
            return -1L;
        }
        // The high nibble of byte 2 is the block size key. Keys 6 and 7 make the reader skip 4
        // bytes and call readUtf8Long before blockSizeFromKey reads on.
        int blockSizeKey = (data[2] & 255) >> 4;
        if (blockSizeKey == 6 || blockSizeKey == 7) {
            packet.skip(4);
            packet.readUtf8Long();
        }
        int blockSize = StateUtils.blockSizeFromKey(blockSizeKey, packet);
        // The position is rewound so the packet can be read again from its start.
        packet.setPosition(0);
        return blockSize;
    }

    @Override
    public final boolean parseHeader(ParsableBytes packet, long position, PurchasesBridge setup) {
        byte[] data = packet.data;
        FlacStreamInfo streamInfo = this.setupHeader;
        if (streamInfo == null) {
            // The first packet seen is read as stream info from offset 17, and the bytes from 9 up
            // to the limit feed the format.
            streamInfo = new FlacStreamInfo(data, 17, 1);
            this.setupHeader = streamInfo;
            setup.target = streamInfo.toFormat(Arrays.copyOfRange(data, 9, packet.limit), null);
            return true;
        }
        byte packetType = data[0];
        // Masking with 127 ignores the top bit, so type bytes 3 and -125 (131 unsigned) both
        // select the seek table.
        if ((packetType & Byte.MAX_VALUE) == 3) {
            FlacSeekTable seekTable = FlacMetadataParser.readSeekTable(packet);
            Metadata metadata = (Metadata) streamInfo.metadata;
            // Stream info is rebuilt with the new seek table, and every other field is kept.
            FlacStreamInfo updatedInfo = new FlacStreamInfo(streamInfo.minBlockSize, streamInfo.maxBlockSize, streamInfo.minFrameSize, streamInfo.maxFrameSize, streamInfo.sampleRate, streamInfo.channels, streamInfo.bitsPerSample, streamInfo.totalSamples, seekTable, metadata);
            this.setupHeader = updatedInfo;
            FlacSeeker flacSeeker = new FlacSeeker(1);
            flacSeeker.streamInfo = updatedInfo;
            flacSeeker.seekTable = seekTable;
            flacSeeker.firstFrameOffset = -1L;
            flacSeeker.pendingSeekGranule = -1L;
            this.seeker = flacSeeker;
            return true;
        }
        // Packets of any other type are skipped and true is returned, as in the two cases above.
        if (packetType != -1) {
            return true;
        }
        FlacSeeker currentSeeker = this.seeker;
        // The first frame's position becomes the seeker's first frame offset; false is returned
        // only on this path.
        if (currentSeeker != null) {
            currentSeeker.firstFrameOffset = position;
            setup.payload = currentSeeker;
        }
        ((androidx.media3.common.b) setup.target).getClass();
        return false;
    }

    @Override
    public final void resetState(boolean clearHeaders) {
        super.resetState(clearHeaders);
        // Passing false keeps the parsed stream info and seeker, so a restart on the same stream
        // skips its headers.
        if (clearHeaders) {
            this.setupHeader = null;
            this.seeker = null;
        }
    }

    public VorbisAudioReader(int mode) {
        super(mode);
    }
}
