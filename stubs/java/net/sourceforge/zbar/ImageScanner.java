// Stand-in for zbar's net.sourceforge.zbar.ImageScanner: hands the Y800 frame on to ZXing's
// QR code reader. Settings are kept; only the QR code enable setting changes what is scanned.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner
{
	// QR codes are the only symbology decoded, so a setting for all symbologies (0) and one for
	// QRCODE land in the same place.
	private Map<Integer, Integer> config = new HashMap<Integer, Integer>();
	private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

	public void setConfig(int symbology, int setting, int value)
	{
		if (symbology == 0 || symbology == Symbol.QRCODE)
		{
			config.put(setting, value);
		}
	}

	/**
	 * Returns how many symbols the frame holds, 0 when none.
	 */
	public int scanImage(Image image)
	{
		List<Symbol> symbols = new ArrayList<Symbol>();
		if (config.getOrDefault(Config.ENABLE, 1) != 0)
		{
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height, 0, 0, image.width, image.height, false);
			try
			{
				// Only one QR code is decoded per frame, so the count is always 0 or 1, while zbar
				// counts every code it finds in the frame.
				symbols.add(new Symbol(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
			}
			catch (ReaderException e)
			{
			}
		}
		results = new SymbolSet(symbols);
		return symbols.size();
	}

	public SymbolSet getResults()
	{
		return results;
	}
}
