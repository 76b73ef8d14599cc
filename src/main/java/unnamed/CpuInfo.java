/*
 * Reads the available processor count once, when the class is initialized, and keeps it.
 */
package unnamed;

public abstract class CpuInfo {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

}
