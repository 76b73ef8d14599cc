/*
 * Contract for any source that supplies a single pl1 content object on request.
 */
package unnamed;

public interface AdsProvider {
    ads_mobile_sdk.pl1 provideContent();
}
