/*
 * Callback contract that receives a ResultPayload through onResult and reports a tag string
 * through getTag.
 */
package unnamed;

public interface ResultListener {
    void onResult(ResultPayload result);

    String getTag();
}
