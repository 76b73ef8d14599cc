/*
 * Independent static helpers for small int code translations, size sums, string building and map
 * filling.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzpv;
import com.google.android.gms.internal.measurement.zzagg;
import com.google.android.gms.internal.play_billing.zzfc;
import com.google.android.gms.measurement.internal.zzof;

import java.util.HashMap;

public abstract class WireUtils {
    /**
     * Shifts 0..4 up by one, so 2 gives 3; any other input, negatives included, gives 0.
     */
    public static int toFieldNumber(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        return i != 4 ? 0 : 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Maps 1, 2 and 3 to 0, 1 and 2. For 4 it calls dk1.a() and then, if that returns, throws
     * NullPointerException via throw null, as every other input does.
     */
    public static final int getNumber(int i) {
        if (i == 4) {
            ads_mobile_sdk.dk1.a();
            throw null;
        }
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        return -1;
                    }
                    throw null;
                }
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Code 8 calls dk1.a() and throws; other codes go to toIndexFromCode, so 5 gives 4.
     */
    public static final int getNumberFromCode(int i) {
        if (i == 8) {
            ads_mobile_sdk.dk1.a();
            throw null;
        }
        return toIndexFromCode(i);
    }

    /**
     * Tags String as 2, Boolean as 1, Long as 3 and Double as 4. Other types are reported and get
     * 0, and null throws NullPointerException at getClass.
     */
    public static int typeTagOf(Object obj) {
        if (obj instanceof String) {
            return 2;
        }
        if (obj instanceof Boolean) {
            return 1;
        }
        if (obj instanceof Long) {
            return 3;
        }
        if (obj instanceof Double) {
            return 4;
        }
        ErrorReporter.report("invalid tag type: ".concat(String.valueOf(obj.getClass())));
        return 0;
    }

    /**
     * Codes 1..7 drop by one, 8 gives -1, and anything else throws NullPointerException.
     */
    public static int toIndexFromCode(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return -1;
            default:
                throw null;
        }
    }

    /**
     * Not a simple shift: outputs 3, 5 and 13 never occur and 18 comes from 11. For example 4
     * gives 4, 5 gives 6, 12 gives 12 and 20 gives -1; inputs outside 1..20 throw
     * NullPointerException.
     */
    public static int toCodeFromIndex(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 4;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 10;
            case 10:
                return 11;
            case 11:
                return 18;
            case 12:
                return 12;
            case 13:
                return 14;
            case 14:
                return 15;
            case 15:
                return 16;
            case 16:
                return 17;
            case 17:
                return 19;
            case 18:
                return 20;
            case 19:
                return 21;
            case 20:
                return -1;
            default:
                throw null;
        }
    }

    /**
     * The three sumSize helpers add zzfc.x or zzpv.c of the first argument to the remaining ints.
     */
    public static int sumSizeWithTag(int i, int i2, int i3) {
        return zzfc.x(i) + i2 + i3;
    }

    public static int sumSizeWithTagOne(int i, int i2, int i3) {
        return zzpv.c(i) + i2 + i3;
    }

    public static int sumSizeWithTagTwice(int i, int i2, int i3, int i4) {
        return zzfc.x(i) + i2 + i3 + i4;
    }

    /**
     * Passes twice the current size, so an empty list passes 0, and a size of 2^30 or more
     * overflows to a negative int.
     */
    public static zzagg doubleCapacity(zzagg zzagg) {
        int size = zzagg.size();
        return zzagg.h(size + size);
    }

    /**
     * If num equals i, the second put overwrites str with str2 and leaves one entry.
     */
    public static Integer putPair(int i, Integer num, String str, String str2, HashMap hashMap) {
        hashMap.put(num, str);
        Integer valueOf = Integer.valueOf(i);
        hashMap.put(valueOf, str2);
        return valueOf;
    }

    public static String concatFour(String str, String str2, String str3, String str4) {
        return str + str2 + str3 + str4;
    }

    /**
     * A null first argument throws NullPointerException in the StringBuilder constructor, while
     * null later parts append the text null.
     */
    public static StringBuilder concatBuilder(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    public static void flushAndClose(zzof zzof) {
        zzof.e().g();
        zzof.n0();
    }

    /**
     * Integer division truncates before doubling, so 7, 2, 1 gives 3+3+1 = 7 while 9, 2, 0 gives
     * 8; an i2 of 0 throws ArithmeticException.
     */
    public static int halveAndAdd(int i, int i2, int i3) {
        int i4 = i / i2;
        return i4 + i4 + i3;
    }
}
