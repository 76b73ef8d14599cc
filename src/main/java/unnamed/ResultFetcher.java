/*
 * Interface that fetches a FetchResult for an origin and data, and exposes an Exception through
 * getError.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzyn;
import com.google.android.gms.internal.measurement.zzys;
import com.google.android.gms.internal.measurement.zzyu;

public interface ResultFetcher extends zzyu {
    FetchResult fetch(String origin, zzyn gltfData, boolean ignoreBrowserSpecificSettings, zzys loadFlags);

    Exception getError();
}
