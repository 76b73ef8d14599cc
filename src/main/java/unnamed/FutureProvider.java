/*
 * Declares one raw-typed method returning a Guava ListenableFuture, so any result type fits.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface FutureProvider {

    ListenableFuture getFuture();
}
