// Stand-in for zbar's net.sourceforge.zbar.SymbolSet: the symbols of the last scan.
package net.sourceforge.zbar;

import java.util.Iterator;
import java.util.List;

public class SymbolSet implements Iterable<Symbol>
{
	private List<Symbol> symbols = null;

	SymbolSet(List<Symbol> symbols)
	{
		this.symbols = symbols;
	}

	public Iterator<Symbol> iterator()
	{
		return symbols.iterator();
	}
}
