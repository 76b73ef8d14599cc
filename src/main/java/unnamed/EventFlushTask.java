/*
 * Zero-argument callback that drives batched event flushing on a z62 owner, in one of two modes
 * fixed by the constructor used. A mode 1 task logs that a batch succeeded and then hands the
 * owner a mode 0 task for the same events, batch index and callback. That mode 0 task reports the
 * event count to owner.c and asks the owner to continue with the next batch.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EventFlushTask extends ArityLambda implements Function0 {
    public final int mode;
    public final z62 owner;
    public final int batchIndex;
    public final List events;
    public final dq1 callback;

    public EventFlushTask(z62 owner, List events, int batchIndex, dq1 callback) {
        super(0);
        this.mode = 0;
        this.owner = owner;
        this.events = events;
        this.batchIndex = batchIndex;
        this.callback = callback;
    }

    public EventFlushTask(z62 owner, int batchIndex, long timeMs, List events, dq1 callback) {
        super(0);
        this.mode = 1;
        this.owner = owner;
        this.batchIndex = batchIndex;
        this.events = events;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                z62 owner = this.owner;
                int eventCount = this.events.size();
                owner.c.G(eventCount);
                // Batch 0 moves on to batch 1, and so on; the same callback is carried forward
                // unchanged.
                owner.b(this.batchIndex + 1, this.callback);
                return Unit.INSTANCE;
            default:
                int batchIndex = this.batchIndex;
                LogLevel level = LogLevel.VERBOSE;
                Logger2 logger = LogHolder.b;
                // The log line is built only when LogConfig.a sorts at or before VERBOSE.
                if (LogConfig.a.compareTo(level) <= 0) {
                    logger.g(
                            LogPrefixBuilder.f(level, new StringBuilder("[Purchases] - ")),
                            "New event flush (batch " + batchIndex + "): success.");
                }
                synchronized (this.owner) {}
                z62 log = this.owner;
                z62.a(
                        log,
                        new EventFlushTask(log, this.events, this.batchIndex, this.callback));
                return Unit.INSTANCE;
        }
    }
}
