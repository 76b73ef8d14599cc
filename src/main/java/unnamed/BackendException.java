/*
 * Backend failure type; code catching IOException also catches it.
 */
package unnamed;

import java.io.IOException;

public final class BackendException extends IOException {
}
