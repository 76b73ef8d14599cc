/*
 * Final subclass of v01$a whose constructor only forwards the owner to its superclass.
 */
package unnamed;

import ads_mobile_sdk.v01$a;

public final class AdSdkBridgeAdapter extends v01$a {
    public AdSdkBridgeAdapter(ads_mobile_sdk.v01 owner) {
        super(owner);
    }
}
