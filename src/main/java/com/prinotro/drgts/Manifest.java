/*
 * Holds the fully qualified names of two app-specific permissions as string constants.
 */
package com.prinotro.drgts;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.prinotro.drgts.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.prinotro.drgts.permission.MAPS_RECEIVE";
	}
}
