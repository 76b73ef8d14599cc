/*
 * Builds a lookup table, filled once when the class loads, from positions in the v01$d enum to the
 * small case numbers 1 to 5. Slots that are never assigned keep the default 0.
 */
package unnamed;

import ads_mobile_sdk.v01$d;

public abstract class AdsEnumSwitchMap {
    public static final int[] $SwitchMap$ads_mobile_sdk$v01$d = new int[v01$d.values().length];

    static {
        try {
            // Indexes 3, 4, 2, 5 and 6 receive 1 to 5 in that order. Each store has its own try,
            // so a NoSuchFieldError in one store leaves the others in place.
            $SwitchMap$ads_mobile_sdk$v01$d[3] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$v01$d[4] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$v01$d[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$v01$d[5] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$v01$d[6] = 5;
        } catch (NoSuchFieldError unused5) {
        }
    }
}
