/*
 * StateBase subtype carrying a single mutable SessionValue field, null until set.
 */
package unnamed;

public final class SessionState extends StateBase {
    public SessionValue sessionData;
}
