/*
 * Orders zzao values for sorting. zzat instances go after all others. Other pairs are compared by
 * their zzc() results, or, when a comparison function is present, by calling that function with
 * the environment.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzao;
import com.google.android.gms.internal.measurement.zzat;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzh;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class ResultComparator implements Comparator {
    public final zzg environment;
    public final zzai function;

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        zzao left = (zzao) first;
        zzao right = (zzao) second;
        // A zzat on the left is greater than any non-zzat and equal to another zzat.
        if (left instanceof zzat) {
            return !(right instanceof zzat) ? 1 : 0;
        } else if (right instanceof zzat) {
            // A non-zzat on the left sorts before a zzat on the right.
            return -1;
        } else {
            zzai compareFunction = this.function;
            // With no function, ordering falls back to compareTo on the two zzc() results.
            if (compareFunction == null) {
                return left.zzc().compareTo(right.zzc());
            }
            // The two values go in as a two-element list in left, right order. The zzd() result
            // passes through zzh.h and is cast to int, and the sign of that int decides the order.
            List arguments = Arrays.asList(new zzao[]{left, right});
            return (int) zzh.h(compareFunction.f(this.environment, arguments).zzd());
        }
    }

    public ResultComparator(zzai compareFunction, zzg environment) {
        this.function = compareFunction;
        this.environment = environment;
    }
}
