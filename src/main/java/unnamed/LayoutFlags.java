/*
 * Abstract layout base that defines the constant DEFAULT_FLAGS with the value zero.
 */
package unnamed;

public abstract class LayoutFlags extends LayoutBase implements LayoutSpec {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
