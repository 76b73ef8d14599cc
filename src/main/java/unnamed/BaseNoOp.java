/*
 * Final BaseOperation subclass that adds no members and inherits all behavior unchanged.
 */
package unnamed;

public final class BaseNoOp extends BaseOperation {
}
