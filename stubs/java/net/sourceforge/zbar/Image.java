// Stand-in for zbar's net.sourceforge.zbar.Image: a frame of the given size and format
// ("Y800": 8-bit grey, width*height bytes first in the buffer).
package net.sourceforge.zbar;

public class Image
{
	int width = 0;
	int height = 0;
	String format = null;
	byte[] data = null;

	public Image(int width, int height, String format)
	{
		this.width = width;
		this.height = height;
		this.format = format;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}
}
