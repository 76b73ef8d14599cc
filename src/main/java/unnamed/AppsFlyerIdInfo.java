/*
 * Provides a shared identifier entry built with a fixed identifier type and index 0, both passed
 * unchanged to the base entry.
 */
package unnamed;

public final class AppsFlyerIdInfo extends IdentifierEntry {
    public static final AppsFlyerIdInfo instance = new AppsFlyerIdInfo(IdentifierType.APPSFLYER_ID, 0);

    public AppsFlyerIdInfo(IdentifierType type, int index) {
        super(type, index);
    }
}
