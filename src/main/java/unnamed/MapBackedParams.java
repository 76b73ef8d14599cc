/*
 * Thin subclass that hands its Map straight to the ads_mobile_sdk.ks constructor.
 */
package unnamed;

import java.util.Map;

public final class MapBackedParams extends ads_mobile_sdk.ks
{
    public MapBackedParams(final Map map) {
        super(map);
    }
}
