/*
 * Base for audio processors that keeps input, output and pending formats plus one output buffer,
 * and leaves format negotiation to subclasses through onConfigure. configure must run before a
 * processor counts as active; flush then copies the configured formats into the pending pair and
 * clears output, and reset clears everything back to NOT_SET. getBuffer hands subclasses a
 * reusable native-order direct buffer that also becomes the output, which getOutput gives away
 * once.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseAudioProcessor2 implements AudioProcessor {
  public AudioFormat2 inputFormat;
  public boolean isInputEnded;
  public ByteBuffer outputBuffer;
  public AudioFormat2 outputFormat;
  public AudioFormat2 pendingInputFormat;
  public AudioFormat2 pendingOutputFormat;

  public BaseAudioProcessor2() {
    ByteBuffer byteBuffer = AudioProcessor.EMPTY_BUFFER;
    this.outputBuffer = byteBuffer;
    AudioFormat2 audioFormat2 = AudioFormat2.NOT_SET;
    this.inputFormat = audioFormat2;
    this.outputFormat = audioFormat2;
    this.pendingInputFormat = audioFormat2;
    this.pendingOutputFormat = audioFormat2;
    this.directBuffer = byteBuffer;
  }

  @Override // unnamed.AudioProcessor
  public final void queueEndOfStream() {
    this.isInputEnded = true;
    onQueueEndOfStream();
  }

  @Override // unnamed.AudioProcessor
  public final AudioFormat2 configure(AudioFormat2 audioFormat2) throws AudioProcessingException {
    this.inputFormat = audioFormat2;
    this.outputFormat = onConfigure(audioFormat2);
    // A subclass that returns NOT_SET from onConfigure leaves the processor inactive, and callers
    // get NOT_SET back.
    return isActive() ? this.outputFormat : AudioFormat2.NOT_SET;
  }

  @Override // unnamed.AudioProcessor
  public final void flush() {
    this.outputBuffer = AudioProcessor.EMPTY_BUFFER;
    this.isInputEnded = false;
    this.pendingInputFormat = this.inputFormat;
    this.pendingOutputFormat = this.outputFormat;
    onFlush();
  }

  @Override // unnamed.AudioProcessor
  public final void reset() {
    flush();
    this.directBuffer = AudioProcessor.EMPTY_BUFFER;
    AudioFormat2 audioFormat2 = AudioFormat2.NOT_SET;
    this.inputFormat = audioFormat2;
    this.outputFormat = audioFormat2;
    this.pendingInputFormat = audioFormat2;
    this.pendingOutputFormat = audioFormat2;
    onReset();
  }

  public abstract AudioFormat2 onConfigure(AudioFormat2 audioFormat2) throws AudioProcessingException;

  public void onFlush() {
  }

  public void onQueueEndOfStream() {
  }

  public void onReset() {
  }

  @Override // unnamed.AudioProcessor
  public ByteBuffer getOutput() {
    ByteBuffer byteBuffer = this.outputBuffer;
    // Swapping in EMPTY_BUFFER hands each buffer out once and lets isEnded turn true after end of
    // stream.
    this.outputBuffer = AudioProcessor.EMPTY_BUFFER;
    return byteBuffer;
  }

  @Override // unnamed.AudioProcessor
  public boolean isActive() {
    return this.outputFormat != AudioFormat2.NOT_SET;
  }

  @Override // unnamed.AudioProcessor
  public boolean isEnded() {
    return this.isInputEnded && this.outputBuffer == AudioProcessor.EMPTY_BUFFER;
  }

  public ByteBuffer directBuffer;

  public final ByteBuffer getBuffer(int size) {
    // A larger request allocates a new buffer; otherwise clear sets position 0 and the limit to
    // the full capacity, so asking for 1024 bytes from a 4096-byte buffer leaves the limit at
    // 4096.
    if (directBuffer.capacity() < size) {
      directBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    } else {
      ((Buffer) directBuffer).clear();
    }
    outputBuffer = directBuffer;
    return directBuffer;
  }
}
