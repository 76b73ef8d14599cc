/*
 * Builder over a v01 message; setTimestamp calls d$4 first, then ORs 0x80000 into the value read
 * by rh.d and stores the long through rh.N.
 */
package unnamed;

import ads_mobile_sdk.v01$a;

public final class TimestampFieldBuilder extends v01$a {
    public TimestampFieldBuilder(ads_mobile_sdk.v01 parent) {
        super(parent);
    }

    public final void setTimestamp(long value) {
        this.d$4();

        ads_mobile_sdk.rh baseBuilder = (ads_mobile_sdk.rh) this.b;
        ads_mobile_sdk.rh.o(baseBuilder, ads_mobile_sdk.rh.d(baseBuilder) | 0x80000);

        ads_mobile_sdk.rh.N(baseBuilder, value);
    }
}
