/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package unnamed;

public final class AuthException extends Exception {
  public AuthException(String message) {
    super(message);
  }

  public AuthException(String message, Throwable cause) {
    super(message, cause);
  }
}
