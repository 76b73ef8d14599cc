/*
 * Holds a shared identifier that pairs the AIRSHIP_CHANNEL_ID type with index 2. The constructor
 * only forwards both values to AttributeIdentifier.
 */
package unnamed;

public final class AirshipChannelIdentifier extends AttributeIdentifier {
    public static final AirshipChannelIdentifier CHANNEL_IDENTIFIER = new AirshipChannelIdentifier(IdentifierType.AIRSHIP_CHANNEL_ID, 2);

    public AirshipChannelIdentifier(IdentifierType identifierType, int index) {
        super(identifierType, index);
    }
}
