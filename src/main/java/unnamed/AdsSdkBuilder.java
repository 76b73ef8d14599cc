/*
 * Passes a platform builder base straight to the parent builder.
 */
package unnamed;

import ads_mobile_sdk.v01$a;

public final class AdsSdkBuilder extends v01$a {

    public AdsSdkBuilder(ads_mobile_sdk.v01 platformBuilderBase) {
        super(platformBuilderBase);
    }
}
