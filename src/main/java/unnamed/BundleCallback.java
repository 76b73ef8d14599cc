/*
 * Callback that receives a Bundle with a continuation handle and returns an Object.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback extends BaseCallback {
    Object onBundle(Bundle bundle, ContinuationHandle continuation);
}
