/*
 * Color transform whose apply returns its long input unchanged; for example, apply(42) is 42.
 */
package unnamed;

public final class IdentityOffset extends ColorTransformBase
{
    public IdentityOffset(final ColorSpaceModel jw0, final ColorSpaceModel jw2, final int n) {
        super(jw0, jw2, n);
    }
    
    @Override
    public final long apply(final long n) {
        return n;
    }
}
