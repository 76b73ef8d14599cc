/*
 * Concrete builder for LiteMessage values. clone returns a new builder made by cloneBuilder, and
 * the default instance is the defaultInstance field kept by LiteMessageBuilder.
 */
package unnamed;

public final class MessageBuilder extends LiteMessageBuilder implements LiteMessageOrBuilder {
    public MessageBuilder(LiteMessage message) {
        super(message);
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    @Override
    public final LiteMessage getDefaultInstanceForType() {
        return defaultInstance;
    }
}
