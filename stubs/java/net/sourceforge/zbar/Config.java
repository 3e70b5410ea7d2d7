// Stand-in for zbar's net.sourceforge.zbar.Config: the setting numbers the app hands to
// ImageScanner.setConfig.
package net.sourceforge.zbar;

public class Config
{
	public static final int ENABLE = 0;
	public static final int X_DENSITY = 256;
	public static final int Y_DENSITY = 257;
}
