/*
 * Tests the recorded-file screens against a StandInBackEnd that records Porch's stream in files of
 * a given length: paging and previews in the file list, playback and its controls, and hiding,
 * protecting and deleting files. logIn starts the back end and the app with Ann's account and
 * waits for n files. fileList then opens the list from Porch's picture in Main. Helpers wait for
 * previews, press dialog buttons, and read pictures and icons from the views. Tests check their
 * results in the back end's file records and in the app's own search state.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import backend.StandInBackEnd;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The recorded files of my camera Porch, which the stand-in records from its stream in short files. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest
{
	/**
	 * Stays null for a test that never logs in, such as previousPageIntoAListEmptiedByDeletes, so
	 * stop skips it.
	 */
	StandInBackEnd backEnd;
	AppHost host;

	@After
	public void stop()
	{
		AppHost.stopApp();
		if (backEnd != null)
		{
			backEnd.stop();
		}
	}

	/** Logs Ann in while Porch records files of the given seconds and waits for n of them. */
	AnyShareLiveMainActivity logIn(int n, int seconds) throws Exception
	{
		backEnd = StandInBackEnd.start("--account", "ann@example.com:password1:Ann", "--camera", "CAM001:campw001:Porch:ann@example.com",
			// a video-only service: Main's live picture of Porch shares the stream being recorded
			"--storage", "SVC001:svcpw001:4:86400000:2592000000:CAM001", "--file-seconds", "" + seconds);
		// Ann's account and password are written to the app's preferences before the app starts,
		// so that it starts with them.
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("USERACCOUNT", "ann@example.com").putString("USERPASSWRD", "password1").commit();
		host = new AppHost().start();
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Porch"));
		// The wait grows with the files asked for: 62 one-second files allow 154 s, and 3
		// ten-second files allow 90 s.
		host.until(n + " files", n * seconds * 2 + 30, () -> backEnd.GetFiles("CAM001").size() >= n);
		return host.top(AnyShareLiveMainActivity.class);
	}

	View porch()
	{
		return row((ListView) host.top().findViewById(R.id.asl_mainactivity_devicegroupitem_expandablelistview), "Porch");
	}

	/** Opens the file list from Porch's picture in Main. */
	AnyShareLiveFileCListActivity fileList(int n, int seconds) throws Exception
	{
		// A test that has already called logIn, as browsesPagesPreviewsAndEventFiles does, goes
		// straight to opening the list.
		if (backEnd == null)
		{
			logIn(n, seconds);
		}
		porch().findViewById(R.id.asl_mainactivity_deviceitem_devicetype_imageview).performClick();
		// The list must also hold a row, since callers read file(0) and the first children at
		// once.
		host.until("file list", 15, () -> host.top(AnyShareLiveFileCListActivity.class) != null && files().getCount() > 0);
		return host.top(AnyShareLiveFileCListActivity.class);
	}

	ListView files()
	{
		return (ListView) host.top().findViewById(R.id.asl_fileclistactivity_filelist_listview);
	}

	/** the shown row of the list that holds the text */
	View row(ListView list, String text)
	{
		// Only the laid-out children are searched, so a row scrolled out of view is not found; the
		// text must equal a whole bracketed text of the row.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			StringBuilder b = new StringBuilder();
			AppHost.texts(list.getChildAt(i), b);
			if (b.toString().contains("[" + text + "]"))
			{
				return list.getChildAt(i);
			}
		}
		// The message carries the whole screen text, so a failing run shows what was on screen
		// instead.
		throw new AssertionError("no row " + text + " in " + host.screen());
	}

	MediaFileSearchContext file(int position)
	{
		// Reads the adapter rather than the child views, so it works for positions that are not
		// laid out.
		return (MediaFileSearchContext) files().getAdapter().getItem(position);
	}

	/**
	 * Waits until the first rows show their previews. The preview file is created empty before the picture is written into
	 * it, and Robolectric decodes an empty file to a blank 100x100 bitmap: wait for the camera's size. A file is played
	 * only after its preview is in: FileCPreviewService holds the file's connection entry (by device and file, the one a
	 * player of that file uses) until then, and dropping it closes a player opened meanwhile.
	 */
	void previewed(int rows)
	{
		host.until("previews", 20, () ->
		{
			for (int i = 0; i < rows; i++)
			{
				// A null bitmap or a width other than 352 means the preview is not in yet, so the
				// whole check is retried.
				Bitmap b = AppHost.app().ReadFilePreviewBitMap(file(i).GetFileIndex());
				if (b == null || b.getWidth() != 352)
				{
					return false;
				}
			}
			return true;
		});
	}

	/** Presses the dialog's Confirm and lets the answer come. */
	void confirm()
	{
		((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The answer to the confirmed request comes back only after the host steps.
		host.step();
	}

	/** the picture the player shows, once it holds a decoded 352x288 frame */
	Bitmap picture(AnyShareLiveFileCPlayActivity p)
	{
		ImageView v = (ImageView) p.findViewById(R.id.asl_filecplayactivity_videoframe_imageview);
		// Waits for a 352-wide bitmap rather than for any drawable, because a placeholder image
		// may be shown first.
		host.until("picture", 15, () -> v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 352);
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	static void fling(View v, float from, float to)
	{
		// All three events share the down time t, with the move 20 ms and the up 40 ms later, at y
		// 100; 300 to 50, as used below, is a swipe to the left.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 100, 0));
	}

	void toast(int text)
	{
		// The toast's own text names the wait, so a timeout says which toast never came.
		host.until(AppHost.app().getString(text), 15, () -> ShadowToast.showedToast(AppHost.app().getString(text)));
	}

	/** the stand-in camera's picture: its first bar white, its last black */
	static void assertBars(Bitmap b)
	{
		// Sample points are scaled from x 22 and 330 of a 352-wide picture, so any width works: a
		// 100-wide bitmap is sampled at x 6 and x 93, a third of the way down.
		int y = b.getHeight() / 3, w = b.getWidth(), white = b.getPixel(w * 22 / 352, y), black = b.getPixel(w * 330 / 352, y);
		assertTrue(Color.red(white) > 200 && Color.green(white) > 200 && Color.blue(white) > 200);
		assertTrue(Color.red(black) < 50 && Color.green(black) < 50 && Color.blue(black) < 50);
	}

	/** the left edge of the stand-in camera's white square in the bottom rows of its picture */
	static int square(Bitmap b)
	{
		int x = 0;
		// Scans the row at 252/288 of the height (y 252 in a 288-high frame) for the first pixel
		// with green of 200 or more; with none, it stops at width - 1.
		while (x < b.getWidth() - 1 && Color.green(b.getPixel(x, b.getHeight() * 252 / 288)) < 200)
		{
			x++;
		}
		return x;
	}

	static Bitmap icon(Object v, int id)
	{
		// Takes either a row view or an activity, because player icons are read from the activity
		// and list icons from a row.
		ImageView i = (ImageView) (v instanceof View ? ((View) v).findViewById(id) : ((android.app.Activity) v).findViewById(id));
		return ((BitmapDrawable) i.getDrawable()).getBitmap();
	}

	@Test
	public void browsesPagesPreviewsAndEventFiles() throws Exception
	{
		// 62 one-second files are enough for more than three pages of 20.
		logIn(62, 1);
		// locking the camera is an operation while it records: the file being recorded becomes an event file
		porch().findViewById(R.id.asl_mainactivity_deviceitem_devicelock_imageview).performClick();
		confirm();
		// Field 3 of the device record turns to "0" once the lock has reached the back end.
		host.until("locked", 15, () -> backEnd.GetDevice("CAM001")[3].equals("0"));
		host.idle(2);
		AnyShareLiveFileCListActivity list = fileList(62, 1);
		ListView header = (ListView) list.findViewById(R.id.asl_fileclistactivity_filelistheader_listview);
		ListView footer = (ListView) list.findViewById(R.id.asl_fileclistactivity_filelistfooter_listview);
		// The first page holds 20 files, and the header that leads to a previous page stays hidden
		// on it.
		assertEquals(20, files().getCount());
		assertEquals(View.GONE, header.getVisibility());
		// previews come from FileCPreviewService and show in the rows
		previewed(1);
		// Binds row 0 again with its own view, so that it takes up the preview now in.
		files().getAdapter().getView(0, files().getChildAt(0), files());
		assertBars(icon(files().getChildAt(0), R.id.asl_fileclistactivity_fileitem_filepreview_imageview));
		// next pages add older files until the list of 60 slides; then the previous page comes back
		for (int i = 0; i < 4 && header.getVisibility() != View.VISIBLE; i++)
		{
			long oldest = file(files().getCount() - 1).GetFileIndex();
			footer.performItemClick(footer.getChildAt(0), 0, 0);
			host.until("next page", 15, () -> file(files().getCount() - 1).GetFileIndex() < oldest);
		}
		assertEquals(View.VISIBLE, header.getVisibility());
		long newest = file(0).GetFileIndex();
		header.performItemClick(header.getChildAt(0), 0, 0);
		host.until("previous page", 15, () -> file(0).GetFileIndex() > newest);
		shadowOf(list).clickMenuItem(R.id.asl_fileclistactivity_om_ao);
		// The event-file filter must show some files but fewer than all 20, since the lock made at
		// least one event file.
		host.until("event files", 15, () -> files().getCount() > 0 && files().getCount() < 20);
		for (int i = 0; i < files().getCount(); i++)
		{
			assertNotEquals(0, file(i).GetDeviceTime());
		}
		shadowOf(list).clickMenuItem(R.id.asl_fileclistactivity_om_af);
		host.until("all files", 15, () -> files().getCount() == 20);
	}

	/** A previous page into a list whose files were all deleted takes the positions it was asked for. */
	@Test
	public void previousPageIntoAListEmptiedByDeletes()
	{
		// Works on the search context alone, with no back end or app.
		MediaDeviceFileSearchContext c = new MediaDeviceFileSearchContext(new MediaDeviceFileSearchEvent(1, 0, 0, false, true));
		// Pages start at 100, 80, 60 and 40, so indices 100 down to 21 are buffered; the assert
		// shows the first index at 20 after the fourth page.
		for (long newest = 100; newest > 20; newest -= 20)
		{
			c.BufferSearchedMediaFiles(page(newest));
		}
		assertEquals(20, c.GetFstMediaFileIndex());
		// Removes 60 files, 21 to 80, leaving only 81 to 100.
		for (long i = 21; i <= 80; i++)
		{
			c.RemoveSearchedMediaFile(i);
		}
		c.GetMediaFileSearchEvent().SetSearchBackward(false);
		// With the search turned forward, page(100) comes in as a previous page, and the asserts
		// show it taking positions 0 to 19.
		c.BufferSearchedMediaFiles(page(100));
		assertEquals(0, c.GetFstMediaFileIndex());
		assertEquals(19, c.GetLstMediaFileIndex());
	}

	/** a page of 20 files as 21107 lists them, newest first */
	static LinkedList<MediaFileSearchContext> page(long newest)
	{
		LinkedList<MediaFileSearchContext> l = new LinkedList<MediaFileSearchContext>();
		// Indices newest down to newest - 19, each used for both of the first two fields.
		for (long i = newest; i > newest - 20; i--)
		{
			l.add(new MediaFileSearchContext(i, i, 0, 0, 0, 0, 0, MediaDeviceActivityType.AT_MD));
		}
		return l;
	}

	@Test
	public void playsARecordedFileWithItsControls() throws Exception
	{
		// External storage is reported as mounted for this test, which ends with a snapshot.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AnyShareLiveFileCListActivity list = fileList(3, 10);
		previewed(2);
		// Row 1 is played so that a newer file, at position 0, is there for the swipe.
		files().getChildAt(1).findViewById(R.id.asl_fileclistactivity_fileitem_fileplay_imageview).performClick();
		host.until("player", 10, () -> host.top(AnyShareLiveFileCPlayActivity.class) != null);
		AnyShareLiveFileCPlayActivity p = host.top(AnyShareLiveFileCPlayActivity.class);
		assertBars(picture(p));
		// swipe left: the previous (newer) file of the list plays
		fling(p.findViewById(R.id.asl_filecplayactivity_videoframe_imageview), 300, 50);
		// The player's position field is read by reflection, since the view shows no index.
		host.until("previous file", 15, () -> ReflectionHelpers.getField(p, "mediaFilePosition").equals(0));
		picture(p);
		// The icon is taken while playing, so the pause press must change it and the resume press
		// must bring it back.
		Bitmap pause = icon(p, R.id.asl_filecplayactivity_play_imageview);
		p.findViewById(R.id.asl_filecplayactivity_playcontrol_linearlayout).performClick();
		toast(R.string.Media_Suspend_Ok);
		assertNotEquals(pause, icon(p, R.id.asl_filecplayactivity_play_imageview));
		// paused: no new picture (the camera's white square, 8 px further each frame, stays where it is)
		host.idle(0.5);
		// Half a second first lets frames already under way land; then the square must not move
		// for 1.5 s.
		int still = square(picture(p));
		host.idle(1.5);
		assertEquals(still, square(picture(p)));
		p.findViewById(R.id.asl_filecplayactivity_playcontrol_linearlayout).performClick();
		toast(R.string.Media_Resume_Ok);
		assertEquals(pause, icon(p, R.id.asl_filecplayactivity_play_imageview));
		host.until("pictures again", 5, () -> square(picture(p)) != still);
		Bitmap speaker = icon(p, R.id.asl_filecplayactivity_audio_imageview);
		p.findViewById(R.id.asl_filecplayactivity_audiocontrol_linearlayout).performClick();
		assertNotEquals(speaker, icon(p, R.id.asl_filecplayactivity_audio_imageview));
		p.findViewById(R.id.asl_filecplayactivity_snapshot_linearlayout).performClick();
		toast(R.string.Video_Snapshot_OK);
		// Back opens a confirm dialog; once it is confirmed, the list is the top activity again.
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirm();
		host.until("list", 5, () -> host.top() == list);
	}

	/** A file whose stream comes in reads that end inside the package markers still shows its pictures */
	@Test
	public void playsAFileReadInPieces() throws Exception
	{
		fileList(1, 3);
		previewed(1);
		// Set after the preview is in, so that only the player's reads are split.
		backEnd.splitMarkers = true;
		files().getChildAt(0).findViewById(R.id.asl_fileclistactivity_fileitem_fileplay_imageview).performClick();
		host.until("player", 10, () -> host.top(AnyShareLiveFileCPlayActivity.class) != null);
		assertBars(picture(host.top(AnyShareLiveFileCPlayActivity.class)));
	}

	@Test
	public void hidesProtectsAndDeletesFilesFromListAndPlayer() throws Exception
	{
		AnyShareLiveFileCListActivity list = fileList(3, 6);
		previewed(2);
		long newest = file(0).GetFileIndex();
		String label = "" + ((android.widget.TextView) files().getChildAt(0).findViewById(R.id.asl_fileclistactivity_fileitem_filelabel_textview)).getText();
		// Items 20, 30 and 10 hide (bit 4), protect (bit 8) and delete the newest file, each one
		// confirmed.
		host.contextMenu(files(), label, 20);
		confirm();
		host.until("hidden", 15, () -> marked(newest, 4));
		host.contextMenu(files(), label, 30);
		confirm();
		host.until("protected", 15, () -> marked(newest, 8));
		host.contextMenu(files(), label, 10);
		confirm();
		// Deleted means the back end no longer lists the file and row 0 now holds another file.
		host.until("deleted", 15, () -> attribute(newest) < 0 && file(0).GetFileIndex() != newest);
		long next = file(0).GetFileIndex();
		files().getChildAt(0).findViewById(R.id.asl_fileclistactivity_fileitem_fileplay_imageview).performClick();
		host.until("player", 10, () -> host.top(AnyShareLiveFileCPlayActivity.class) != null);
		AnyShareLiveFileCPlayActivity p = host.top(AnyShareLiveFileCPlayActivity.class);
		// The player's menu does the same three things to the file it plays.
		shadowOf(p).clickMenuItem(R.id.asl_filecplayactivity_om_hf);
		confirm();
		host.until("hidden", 15, () -> marked(next, 4));
		shadowOf(p).clickMenuItem(R.id.asl_filecplayactivity_om_pf);
		confirm();
		host.until("protected", 15, () -> marked(next, 8));
		shadowOf(p).clickMenuItem(R.id.asl_filecplayactivity_om_df);
		confirm();
		host.until("deleted", 15, () -> attribute(next) < 0);
	}

	@Test
	public void saysSoWhenNoFileHoldsAnEvent() throws Exception
	{
		AnyShareLiveFileCListActivity list = fileList(1, 1);
		shadowOf(list).clickMenuItem(R.id.asl_fileclistactivity_om_ao);
		toast(R.string.Media_File_Upload_Empty);
		assertEquals(0, files().getCount());
	}

	/**
	 * whether the back end holds the attribute bit for the file and the app has taken the answer in: until then the
	 * answer's notices are still to come, and the progress dialog they show would stand in front of the next dialog
	 */
	boolean marked(long index, long bit)
	{
		// Needs both the back end's bit and the bit in the app's searched file, which is looked up
		// by the current search event and the index.
		return (attribute(index) & bit) == bit && (AppHost.app().GetMediaDeviceFileSearched()
			.GetMediaDeviceFileSearched(AppHost.app().GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(index).GetFileAttribute() & bit) == bit;
	}

	/** the attribute the back end holds for the file, -1 once it is gone */
	long attribute(long index)
	{
		// In each back-end record, field 0 is the file's index and field 5 its attribute.
		for (long[] f : backEnd.GetFiles("CAM001"))
		{
			if (f[0] == index)
			{
				return f[5];
			}
		}
		return -1;
	}
}
