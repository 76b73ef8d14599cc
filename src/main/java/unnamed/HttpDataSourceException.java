/*
 * Carries an error code and a subtype for failed data-source I/O, and maps a raw IOException to
 * one of these. The constructors replace code 2000 with 2001, the third one only when type is 1.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class HttpDataSourceException extends DataSourceIoException {

  public final int subtype;

  public HttpDataSourceException() {
    super(2008);
    this.subtype = 1;
  }

  public HttpDataSourceException(
      int errorCode, IOException cause, String localizedMessage) {
    super(
        localizedMessage,
        cause,
        errorCode == 2000
            ? 2001
            : errorCode);
    this.subtype = 1;
  }

  public HttpDataSourceException(
      IOException cause,
      int errorCode,
      int type) {
    super(
        errorCode == 2000 && type == 1
            ? 2001
            : errorCode,
        cause);
    this.subtype = type;
  }

  public static HttpDataSourceException createForIOException(
      IOException exception,
      int type) {
    String message = exception.getMessage();
    int errorCode;
    // SocketTimeoutException is tested before InterruptedIOException because it is a subclass of
    // it; the reverse order would give every timeout code 1004.
    if (exception instanceof SocketTimeoutException) {
      errorCode = 2002;
    } else if (exception instanceof InterruptedIOException) {
      errorCode = 1004;
    } else if (message != null
        && message.toLowerCase(java.util.Locale.ROOT).matches("cleartext.*not permitted.*")) {
      errorCode = 2007;
    } else {
      errorCode = 2001;
    }

    return errorCode == 2007
        ? new CleartextNotPermittedException(
            2007,
            exception,
            "Cleartext HTTP traffic not permitted. See"
                + " https://exoplayer.dev/issues/cleartext-not-permitted")
        : new HttpDataSourceException(exception, errorCode, type);
  }
}
