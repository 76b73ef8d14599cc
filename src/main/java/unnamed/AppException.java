/*
 * Application exception that carries a message and, optionally, the underlying cause.
 */
package unnamed;

public class AppException extends BaseException {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable error) {
        super(message, error);
    }
}
