// Stand-in for zbar's net.sourceforge.zbar.Symbol: one decoded code and its text.
package net.sourceforge.zbar;

public class Symbol
{
	public static final int QRCODE = 64;

	private String data = null;

	Symbol(String data)
	{
		this.data = data;
	}

	/**
	 * Only the decoded text is kept; zbar's Symbol also reports the code's type, quality and
	 * location, which this stub does not.
	 */
	public String getData()
	{
		return data;
	}
}
