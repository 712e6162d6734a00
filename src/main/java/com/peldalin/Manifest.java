/*
 * Holds the custom permission name for C2D messages as a string constant.
 */
package com.peldalin;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.peldalin.permission.C2D_MESSAGE";
	}
}
