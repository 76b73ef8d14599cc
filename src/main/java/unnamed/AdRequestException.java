/*
 * Final exception type that passes its v01 argument straight to the v01.a constructor.
 */
package unnamed;

import ads_mobile_sdk.v01;

public final class AdRequestException extends v01.a {
    public AdRequestException(v01 v) {
        super(v);
    }
}
