/*
 * Checked exception that adds no message, cause or fields of its own.
 */
package unnamed;

public final class ServiceException extends Exception {}
