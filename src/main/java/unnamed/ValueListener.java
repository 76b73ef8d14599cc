/*
 * Callback contract with three notifications keyed by an int; onProgress also carries a float.
 */
package unnamed;

public interface ValueListener {
    void onIndex(int i);

    void onProgress(int i, float f);

    void onSelect(int i);
}
