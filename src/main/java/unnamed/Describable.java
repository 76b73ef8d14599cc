/*
 * Redeclares toString as its only member; Object's own toString already satisfies it.
 */
package unnamed;

public interface Describable
{
    @Override
    String toString();
}
