/*
 * Supplies schema info for protobuf-lite messages. Kind 0 accepts GeneratedMessageLite subclasses
 * and builds their info from the class's default instance. Any other kind reports nothing as
 * supported and throws if asked to create info. Failures are reported and yield null instead of
 * propagating.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class LiteMessageInfoFactory implements MessageInfoSource {
    public static final LiteMessageInfoFactory INSTANCE = new LiteMessageInfoFactory(0);
    public final int kind;

    @Override
    public final SchemaInfo createMessageInfo(Class clazz) {
        switch (this.kind) {
            case 0: {
                if (!GeneratedMessageLite.class.isAssignableFrom(clazz)) {
                    CoroutineLogger.reportError("Unsupported message type: " + clazz.getName());
                    return null;
                }
                try {
                    // Any exception from getting the default instance or building its info is
                    // caught below, reported, and turned into null.
                    return (SchemaInfo) GeneratedMessageLite.getDefaultInstance(clazz.asSubclass(GeneratedMessageLite.class)).buildMessageInfo();
                }
                catch (Exception e) {
                    Checks.reportFailure("Unable to get message info for " + clazz.getName(), e);
                    return null;
                }
            }
            default: break;
        }
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean isSupported(Class clazz) {
        switch (this.kind) {
            case 0:
                return GeneratedMessageLite.class.isAssignableFrom(clazz);
            default:
                return false;
        }
    }

    public LiteMessageInfoFactory(int kind) {
        this.kind = kind;
    }
}
