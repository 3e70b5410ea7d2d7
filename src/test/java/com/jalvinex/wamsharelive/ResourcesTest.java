/*
 * Inflates every layout and menu listed in R and collects each view and item id found, then scans
 * the app's source for R.id names. The test fails with a list of any used id that no layout or
 * menu holds. collect walks each view tree depth-first, and usedIds does the source scan.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

/** Every layout and menu of R inflates, and every view id the code looks up stands in one of them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
	@Test
	public void everyLayoutAndMenuInflatesWithTheIdsTheCodeUses() throws Exception
	{
		// A plain Activity, fully set up, serves only as the context for inflating.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Set<Integer> found = new HashSet<>();
		for (Field f : R.layout.class.getFields())
		{
			collect(LayoutInflater.from(activity).inflate(f.getInt(null), null), found);
		}
		for (Field f : R.menu.class.getFields())
		{
			// A PopupMenu is only a way to get an empty Menu to inflate into.
			Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
			new MenuInflater(activity).inflate(f.getInt(null), menu);
			for (int i = 0; i < menu.size(); i++)
			{
				found.add(menu.getItem(i).getItemId());
			}
		}
		Set<String> missing = new TreeSet<>();
		for (String id : usedIds())
		{
			// getField throws if R.id has no such name, which fails the test with an exception
			// rather than adding the id to the list.
			if (!found.contains(R.id.class.getField(id).getInt(null)))
			{
				missing.add(id);
			}
		}
		assertTrue("ids the code uses but no layout or menu holds: " + missing, missing.isEmpty());
	}

	static void collect(View v, Set<Integer> found)
	{
		// Views without an id add View.NO_ID, which matches no R.id value.
		found.add(v.getId());
		if (v instanceof android.view.ViewGroup)
		{
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				collect(g.getChildAt(i), found);
			}
		}
	}

	static Set<String> usedIds() throws IOException
	{
		Set<String> ids = new TreeSet<>();
		Pattern p = Pattern.compile("R\\.id\\.(\\w+)");
		// Files.list sees only this directory, not subfolders, and the relative path needs the
		// module root as working directory. R.java is skipped because it declares ids rather than
		// using them; matches inside comments and strings count too.
		try (Stream<Path> files = Files.list(Paths.get("src/main/java/com/jalvinex/wamsharelive")))
		{
			for (Path f : (Iterable<Path>) files::iterator)
			{
				if (!f.getFileName().toString().equals("R.java"))
				{
					Matcher m = p.matcher(new String(Files.readAllBytes(f), "UTF-8"));
					while (m.find())
					{
						ids.add(m.group(1));
					}
				}
			}
		}
		return ids;
	}
}
