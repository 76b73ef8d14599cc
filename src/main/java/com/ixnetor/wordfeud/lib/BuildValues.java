/*
 * Two shared static flags, DEBUG and BETA, both start false and, not being final, can be
 * reassigned.
 */
package com.ixnetor.wordfeud.lib;

public class BuildValues {
	public static boolean DEBUG = false;
	public static boolean BETA = false;
}
