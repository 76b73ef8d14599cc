/*
 * Detects which Ogg audio codec a stream carries and then extracts its packets as samples for a
 * single track. sniffBitstream reads the first page and installs a FLAC, Vorbis or Opus reader.
 * read then drives that reader's state machine: headers, then payload, then end of input. read
 * returns 0 to be called again, 1 after filling seekPosition, and -1 at the end. init must supply
 * the sink before the first read. seek clears the page and packet buffers so that reading resumes
 * from a fresh page.
 */
package unnamed;

import java.io.EOFException;
import java.util.Arrays;

public final class StreamExtractor implements ContainerExtractor {
    /**
     * Stays null until sniffBitstream identifies a codec; the chosen subclass parses that codec's
     * headers and packets.
     */
    public OggStreamReader reader;
    public ExtractorSink output;
    /**
     * Ensures the track is created and the reader is bound to the output only once, on the first
     * read.
     */
    public boolean outputInitialized;

    @Override
    public final boolean sniff(ExtractorSource source) throws EOFException {
        try {
            return sniffBitstream(source);
        } catch (ContainerParseException e) {
            // A parse failure while sniffing means "not this format" rather than an error;
            // EOFException still propagates.
            return false;
        }
    }

    @Override
    public final void init(ExtractorSink sink) {
        output = sink;
    }

    @Override
    public final void seek(long position, long timeUs) {
        OggStreamReader streamReader = reader;
        if (streamReader != null) {
            // Clears the page header, the packet buffer and the segment cursor, so the next
            // populate parses a new page instead of resuming a partial one.
            OggPacketReader packetReader = (OggPacketReader) streamReader.packet;
            OggPageHeaderData pageHeader = (OggPageHeaderData) packetReader.pageHeader;
            pageHeader.type = 0;
            pageHeader.granulePosition = 0L;
            pageHeader.segmentCount = 0;
            pageHeader.headerSize = 0;
            pageHeader.bodySize = 0;
            ((ParsableBytes) packetReader.packetArray).reset(0);
            packetReader.currentSegmentIndex = -1;
            packetReader.populated = false;
            // A zero position restarts the reader, passing true to reset only while no seek map
            // has been emitted.
            if (position == 0) {
                streamReader.reset(!streamReader.seekMapSet);
            } else if (streamReader.state != 0) {
                long rate = streamReader.sampleRate;
                streamReader.targetGranule = (timeUs * rate) / 1000000;
                PageSeeker seeker = (PageSeeker) streamReader.seeker;
                int sdkInt = MediaUtil.SDK_INT;
                seeker.startSeek(streamReader.targetGranule);
                streamReader.state = 2;
            }
        }
    }

    @Override
    public final void release() {
    }

    @Override
    public final int read(ExtractorSource source, SeekPosition seekPosition) throws EOFException, ContainerParseException {
        // Fails if init has not supplied a sink.
        Preconditions2.checkStateNotNull(output);
        // A read without a prior sniff sniffs now and fails when no codec matches. It then resets
        // peekPosition so that the peeked bytes are read again as real data.
        if (reader == null) {
            if (!sniffBitstream(source)) {
                throw ContainerParseException.createForMalformedContainer("Failed to determine bitstream type", null);
            }
            ((DefaultExtractorSource) source).peekPosition = 0;
        }
        if (!outputInitialized) {
            // Declares one track, with id 0 and type 1, ends track declaration, and binds that
            // track to the reader before the first packet.
            SampleTrack track = output.track(0, 1);
            output.endTracks();
            OggStreamReader initReader = reader;
            initReader.extractorOutput = output;
            initReader.trackOutput = track;
            initReader.reset(true);
            outputInitialized = true;
        }
        OggStreamReader streamReader = reader;
        OggPacketReader packetReader = (OggPacketReader) streamReader.packet;
        Preconditions2.checkStateNotNull((SampleTrack) streamReader.trackOutput);
        int sdkInt = MediaUtil.SDK_INT;
        // States: 0 reading headers, 1 skipping to payload, 2 reading payload, 3 end of input
        int state = streamReader.state;
        if (state == 0) {
            ParsableBytes packetData;
            while (true) {
                // Header loop: each populated packet goes to readHeaders, and payloadStartPosition
                // moves past it while more headers are expected. The loop exits on the first
                // non-header packet.
                boolean populated = packetReader.populate(source);
                packetData = (ParsableBytes) packetReader.packetArray;
                // Input that ends inside the headers ends the stream: state 3 and -1.
                if (!populated) {
                    streamReader.state = 3;
                    return -1;
                }
                long readPosition = ((DefaultExtractorSource) source).position;
                long payloadStart = streamReader.payloadStartPosition;
                // Records the bytes taken since the last header. A positive value makes state 2
                // reuse the packet already in the buffer instead of populating a new one.
                streamReader.lengthOfReadPacket = readPosition - payloadStart;
                if (!streamReader.readHeaders(packetData, payloadStart, (HeaderSetup) streamReader.setupData)) {
                    break;
                }
                streamReader.payloadStartPosition = ((DefaultExtractorSource) source).position;
            }
            TrackFormat format = (TrackFormat) ((HeaderSetup) streamReader.setupData).format;
            streamReader.sampleRate = format.sampleRate;
            // The track format is sent only once, even if headers are read again after a reset.
            if (!streamReader.formatSet) {
                ((SampleTrack) streamReader.trackOutput).format(format);
                streamReader.formatSet = true;
            }
            StreamSeeker setupSeeker = (StreamSeeker) ((HeaderSetup) streamReader.setupData).seeker;
            // Uses the seeker from the headers when there is one. Otherwise an unknown length (-1)
            // gives an unseekable seeker. A known length gives a DefaultPageSeeker spanning from
            // the payload start to the stream end, built with the current page's size and granule
            // and with bit 4 of the type flag.
            if (setupSeeker != null) {
                streamReader.seeker = setupSeeker;
            } else {
                long streamLength = ((DefaultExtractorSource) source).streamLength;
                if (streamLength == -1L) {
                    streamReader.seeker = new UnseekableSeeker(20);
                } else {
                    OggPageHeaderData pageHeader = (OggPageHeaderData) packetReader.pageHeader;
                    boolean lastPage = (pageHeader.type & 4) != 0;
                    streamReader.seeker = new DefaultPageSeeker(streamReader, streamReader.payloadStartPosition, streamLength,
                            pageHeader.headerSize + pageHeader.bodySize, pageHeader.granulePosition, lastPage);
                }
            }
            streamReader.state = 2;
            // Grow the packet buffer to at least the maximum page payload size
            byte[] data = packetData.data;
            // A buffer that already has that exact size is kept without copying.
            if (data.length == 65025) {
                return 0;
            }
            byte[] grown = Arrays.copyOf(data, Math.max(65025, packetData.limit));
            packetData.resetData(packetData.limit, grown);
            return 0;
        } else if (state == 1) {
            ((DefaultExtractorSource) source).skipFully((int) streamReader.payloadStartPosition);
            // Skipping payloadStartPosition bytes places the source at the first payload page,
            // after which normal payload reading resumes.
            streamReader.state = 2;
            return 0;
        } else if (state == 2) {
            // The seeker's result is interpreted as follows: a value of 0 or more is a byte
            // position to seek to; -1 means continue; a value below -1 encodes a granule as -(r +
            // 2), so -102 means 100.
            long seekResult = ((PageSeeker) streamReader.seeker).read(source);
            if (seekResult >= 0) {
                seekPosition.position = seekResult;
                return 1;
            }
            if (seekResult < -1) {
                streamReader.onSeekEnd(-(seekResult + 2));
            }
            // The seek map goes to the output once, after the seeker has had its first read.
            if (!streamReader.seekMapSet) {
                SeekMapInfo seekMap = ((PageSeeker) streamReader.seeker).createSeekMap();
                Preconditions2.checkStateNotNull(seekMap);
                ((ExtractorSink) streamReader.extractorOutput).seekMap(seekMap);
                streamReader.seekMapSet = true;
            }
            // Uses the packet left over from header parsing if there is one; otherwise populates
            // the next packet. When neither exists, the stream ends.
            if (streamReader.lengthOfReadPacket > 0 || packetReader.populate(source)) {
                streamReader.lengthOfReadPacket = 0L;
                ParsableBytes payload = (ParsableBytes) packetReader.packetArray;
                long granules = streamReader.preparePayload(payload);
                if (granules >= 0) {
                    long granule = streamReader.currentGranule;
                    // Packets are emitted only once the running granule reaches targetGranule.
                    // Setting the target to -1 afterwards lets every later packet through.
                    if (granule + granules >= streamReader.targetGranule) {
                        // Example: granule 96,000 at 48,000 Hz gives a timestamp of 2,000,000 µs,
                        // and the whole payload is written as one sample with flag 1.
                        long timeUs = (granule * 1000000) / streamReader.sampleRate;
                        ((SampleTrack) streamReader.trackOutput).sampleData(payload.limit, payload);
                        ((SampleTrack) streamReader.trackOutput).sampleMetadata(timeUs, 1, payload.limit, 0, null);
                        streamReader.targetGranule = -1L;
                    }
                }
                // The granule counter advances by the packet's granule count whether or not the
                // packet was emitted.
                streamReader.currentGranule += granules;
                return 0;
            }
            streamReader.state = 3;
            return -1;
        } else if (state == 3) {
            return -1;
        } else {
            // Any state outside 0 to 3 is treated as an illegal state.
            ErrorUtil.throwIllegalState();
            return 0;
        }
    }

    /**
     * Peeks the first page without consuming it. The page must set type bit 2, which Ogg uses to
     * mark the first page of a logical stream. At most 8 body bytes are examined for codec
     * signatures.
     */
    public final boolean sniffBitstream(ExtractorSource source) throws EOFException, ContainerParseException {
        OggPageHeaderData pageHeader = new OggPageHeaderData(0);
        if (pageHeader.populate(source, true) && (pageHeader.type & 2) == 2) {
            int min = Math.min(pageHeader.bodySize, 8);
            ParsableBytes scratch = new ParsableBytes(min);
            source.peekFully(scratch.data, 0, min);
            scratch.setPosition(0);
            // 1179402563 is the ASCII tag "FLAC" read as a big-endian unsigned int
            if (scratch.bytesLeft() >= 5 && scratch.readUnsignedByte() == 127 && scratch.readUnsignedInt() == 1179402563L) {
                // FLAC is checked first: at least 5 bytes, a first byte of 127, and then the tag.
                reader = new FlacStreamReader(0);
                return true;
            }
            // Each check rewinds the scratch buffer to 0 so that it reads the same leading bytes.
            scratch.setPosition(0);
            boolean isVorbis;
            try {
                isVorbis = VorbisHeaderUtil.verifyHeaderCapturePattern(1, scratch, true);
            } catch (ContainerParseException e) {
                // A Vorbis parse error is treated as "not Vorbis", so the Opus check still runs.
                isVorbis = false;
            }
            if (isVorbis) {
                reader = new VorbisStreamReader(0);
            } else {
                scratch.setPosition(0);
                if (OpusStreamReader.peekPacketStartsWith(scratch, OpusStreamReader.ID_HEADER_SIGNATURE)) {
                    reader = new OpusStreamReader(0);
                } else {
                    // Returns false and leaves reader unchanged when no signature matches.
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
