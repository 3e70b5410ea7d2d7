/*
 * Integer codes 0 to 3 naming four device groups, shared as constants.
 */
package com.jalvinex.wamsharelive;

interface AnyShareLiveDeviceGroup
{
	public static final int DG_ODEVICEGROUP=0;
	public static final int DG_ADEVICEGROUP=1;
	public static final int DG_FDEVICEGROUP=2;
	public static final int DG_RDEVICEGROUP=3;
}
