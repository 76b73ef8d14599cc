/*
 * Global mutable build flags that WordFeudApplication.initConfig sets at startup; before that,
 * UNIQUE_ID and VERSION_NAME are null.
 */
package com.ixnetor.wordfeud.lib;

/**
 * Setup and static configuration properties.
 *
 */

public class WordFeudConfig {
    public static boolean DEBUG = false;
    public static float ERROR_REPORTING_PROBABILITY = 0.008f;
    public static String UNIQUE_ID;

    public static int VERSION_CODE;
    public static String VERSION_NAME;
    public static boolean BETA = false;
    public static boolean SCREENSHOTS = false;
}
