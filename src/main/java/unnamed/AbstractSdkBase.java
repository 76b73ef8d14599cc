/*
 * Gives subclasses a no-argument constructor that passes null and false to se1.
 */
package unnamed;

public abstract class AbstractSdkBase extends ads_mobile_sdk.se1 {
    public AbstractSdkBase() {
        super(null, false);
    }
}
