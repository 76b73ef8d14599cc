/*
 * Holds a lookup table, sized to the number of v01$d constants, that turns ordinals into case
 * labels. The static block gives ordinals 3, 4, 2, 5 and 6 the labels 1 to 5 in that order, and
 * every other slot stays 0.
 */
package unnamed;

import ads_mobile_sdk.v01$d;

public abstract class EnumSwitchMapHolder {
    // maps enum ordinals to switch case labels
    public static final int[] $SwitchMap$ads_mobile_sdk$v01$d = new int[v01$d.values().length];

    static {
        try {
            // Each assignment sits in its own try, so a NoSuchFieldError in one does not skip the
            // rest.
            $SwitchMap$ads_mobile_sdk$v01$d[3] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$v01$d[4] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$v01$d[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$v01$d[5] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$ads_mobile_sdk$v01$d[6] = 5;
        } catch (NoSuchFieldError unused) {
        }
    }
}
