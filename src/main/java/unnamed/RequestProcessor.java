/*
 * Declares one call that processes a request address with a callback.
 */
package unnamed;

public interface RequestProcessor {
    Object process(RequestAddress address, ads_mobile_sdk.j callback);
}
