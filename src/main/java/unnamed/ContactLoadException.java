/*
 * Checked exception that carries a message together with the throwable that caused it.
 */
package unnamed;

public final class ContactLoadException extends Exception {
    public ContactLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
