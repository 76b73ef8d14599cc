/*
 * Single-method interface whose get returns a SuppliedValue.
 */
package unnamed;

public interface ValueSupplier {
    SuppliedValue get();
}
