/*
 * Holds one shared jl instance, created when the class loads.
 */
package unnamed;

public abstract class DefaultHolder {
    public static final jl instance = new jl();
}
