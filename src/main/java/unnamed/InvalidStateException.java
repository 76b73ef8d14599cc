/*
 * Unchecked IllegalStateException subclass carrying only a message, so callers need not declare
 * it.
 */
package unnamed;

public final class InvalidStateException extends IllegalStateException {
    public InvalidStateException(String str) {
        super(str);
    }
}
