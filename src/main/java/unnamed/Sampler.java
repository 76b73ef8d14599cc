/*
 * Supplies a sample object, and a PaintStyle for a given long value.
 */
package unnamed;

public interface Sampler
{
    Object getSample();
    
    PaintStyle sampleAt(final long p0);
}
