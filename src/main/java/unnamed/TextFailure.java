/*
 * Subclass of mj3 that passes its single string argument to the superclass constructor.
 */
package unnamed;

public final class TextFailure extends mj3 {
    public TextFailure(String str) {
        super(str);
    }
}
