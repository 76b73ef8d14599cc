/*
 * Exposes a public constructor that hands a v01 builder to v01$a's constructor.
 */
package unnamed;

import ads_mobile_sdk.v01;
import ads_mobile_sdk.v01$a;

public final class AdBuilderWrapper extends v01$a {
    public AdBuilderWrapper(v01 builder) {
        super(builder);
    }
}
