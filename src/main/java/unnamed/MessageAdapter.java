/*
 * Converts a raw response into a state value through a single method.
 */
package unnamed;

public interface MessageAdapter {
    StateUtils convert(RawResponse response);
}
