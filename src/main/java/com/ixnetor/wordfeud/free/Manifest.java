/*
 * Holds the full name string of the C2D_MESSAGE permission as a compile-time constant.
 */
package com.ixnetor.wordfeud.free;

public final class Manifest { 
	public static final class permission {
		public static final String C2D_MESSAGE="com.ixnetor.wordfeud.free.permission.C2D_MESSAGE";
	}
}
