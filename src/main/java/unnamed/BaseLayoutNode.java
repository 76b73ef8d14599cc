/*
 * Abstract base type that adds nothing to PureSubcomposeSyntheticLayoutNode.
 */
package unnamed;

public abstract class BaseLayoutNode extends PureSubcomposeSyntheticLayoutNode {}
