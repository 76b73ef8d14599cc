/*
 * Single-method contract that turns a LoadRequest into a LoadResult, and implementations decide
 * how.
 */
package unnamed;

public interface RequestLoader {
    LoadResult load(LoadRequest request);
}
