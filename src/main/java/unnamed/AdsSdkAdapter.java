/*
 * Final subclass of v01$a that only forwards the given v01 ad to its superclass constructor.
 */
package unnamed;

import ads_mobile_sdk.v01$a;

public final class AdsSdkAdapter extends v01$a {
    public AdsSdkAdapter(ads_mobile_sdk.v01 ad) {
        super(ad);
    }
}
