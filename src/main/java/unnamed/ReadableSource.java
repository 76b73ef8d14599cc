/*
 * Marker subtype of SourceBase; it declares no members of its own.
 */
package unnamed;

public interface ReadableSource extends SourceBase
{
}
