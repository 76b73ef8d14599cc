/*
 * ProviderBase that adds a getValue method returning an untyped Object.
 */
package unnamed;

public interface ValueProvider extends ProviderBase
{
    Object getValue();
}
