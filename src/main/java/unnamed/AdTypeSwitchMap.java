/*
 * Lookup table sized to the AdType value count; five listed slots get case numbers 1 to 5 and
 * every other slot stays 0.
 */
package unnamed;

import ads_mobile_sdk.AdType;

public abstract class AdTypeSwitchMap {

    public static final int[] $SwitchMap$ads_mobile_sdk$AdType = new int[AdType.values().length];

    static {
        // Each store has its own try, so a NoSuchFieldError skips only that one entry.
        try {
            $SwitchMap$ads_mobile_sdk$AdType[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$AdType[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$AdType[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$AdType[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$ads_mobile_sdk$AdType[6] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
