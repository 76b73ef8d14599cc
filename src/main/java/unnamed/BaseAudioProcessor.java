/*
 * Base for PCM processors that keeps pending and active formats plus an output buffer. configure
 * records the input and the subclass's onConfigure result as pending. flush promotes them to
 * active, clears the output and resets the end flag, and reset then returns everything to NOT_SET.
 * Subclasses fill output through replaceOutputBuffer, and callers drain it with getOutput.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseAudioProcessor implements PcmProcessor {

    public ByteBuffer buffer;

    public PcmFormat pendingInputAudioFormat;

    public ByteBuffer outputBuffer;

    public PcmFormat pendingOutputAudioFormat;

    public boolean inputEnded;

    public PcmFormat inputAudioFormat;

    public PcmFormat outputAudioFormat;

    public BaseAudioProcessor() {
        ByteBuffer byteBuffer = PcmProcessor.EMPTY_BUFFER;
        this.buffer = byteBuffer;
        this.outputBuffer = byteBuffer;
        PcmFormat notSet = PcmFormat.NOT_SET;
        this.pendingInputAudioFormat = notSet;
        this.pendingOutputAudioFormat = notSet;
        this.inputAudioFormat = notSet;
        this.outputAudioFormat = notSet;
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer byteBuffer = this.outputBuffer;
        // Swapping in EMPTY_BUFFER hands each output buffer out once, and lets isEnded turn true
        // once the last output is taken.
        this.outputBuffer = PcmProcessor.EMPTY_BUFFER;
        return byteBuffer;
    }

    @Override
    public final void queueEndOfStream() {
        this.inputEnded = true;
        this.onQueueEndOfStream();
    }

    @Override
    public boolean isEnded() {
        // This is a reference comparison. It is true only after queueEndOfStream, once getOutput
        // has taken the last buffer or none was produced since flush.
        return this.inputEnded && this.outputBuffer == PcmProcessor.EMPTY_BUFFER;
    }

    @Override
    public final PcmFormat configure(PcmFormat format) throws PcmFormatException {
        this.pendingInputAudioFormat = format;
        this.pendingOutputAudioFormat = onConfigure(format);
        // Returns NOT_SET whenever onConfigure returned NOT_SET, which marks the processor
        // inactive for that format.
        return this.isActive() ? this.pendingOutputAudioFormat : PcmFormat.NOT_SET;
    }

    @Override
    public final void flush() {
        this.outputBuffer = PcmProcessor.EMPTY_BUFFER;
        this.inputEnded = false;
        // Formats passed to configure take effect only here. Until flush runs, inputAudioFormat
        // and outputAudioFormat keep their earlier values.
        this.inputAudioFormat = this.pendingInputAudioFormat;
        this.outputAudioFormat = this.pendingOutputAudioFormat;
        this.onFlush();
    }

    @Override
    public boolean isActive() {
        // Reads the pending format, so this result changes right after configure, before any
        // flush.
        return this.pendingOutputAudioFormat != PcmFormat.NOT_SET;
    }

    public void onFlush() {
    }

    public void onQueueEndOfStream() {
    }

    public abstract PcmFormat onConfigure(PcmFormat format) throws PcmFormatException;

    public void onReset() {
    }

    public final ByteBuffer replaceOutputBuffer(int n) {
        // Reuses the direct buffer when it is big enough and clears it; otherwise it allocates
        // exactly n bytes in native order. Example: capacity 4096 with n 8192 gives a new
        // 8192-byte buffer; a later n of 1024 clears and reuses it.
        if (this.buffer.capacity() < n) {
            this.buffer = ByteBuffer.allocateDirect(n).order(ByteOrder.nativeOrder());
        } else {
            ((Buffer) this.buffer).clear();
        }
        this.outputBuffer = this.buffer;
        return this.buffer;
    }

    @Override
    public final void reset() {
        // flush first copies the pending formats to active and calls onFlush. Only after that are
        // all four formats and the buffer returned to their initial state before onReset.
        this.flush();
        this.buffer = PcmProcessor.EMPTY_BUFFER;
        PcmFormat notSet = PcmFormat.NOT_SET;
        this.pendingInputAudioFormat = notSet;
        this.pendingOutputAudioFormat = notSet;
        this.inputAudioFormat = notSet;
        this.outputAudioFormat = notSet;
        this.onReset();
    }
}
