/*
 * An ErrorBase built from a message string, always passing 0 as the second argument.
 */
package unnamed;

public final class TextResult extends ErrorBase {
    public TextResult(String str) {
        super(str, 0);
    }
}
