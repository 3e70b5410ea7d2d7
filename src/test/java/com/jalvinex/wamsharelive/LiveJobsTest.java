/*
 * Drives the whole app under Robolectric against a StandInBackEnd that holds two accounts and one
 * camera, CAM001, shared by Ann as Porch. watch() starts the backend, stores Ann's login, starts
 * the app, waits for Main to list Porch, taps it and waits for the player to show a 352-wide
 * frame; every test calls it first and then uses the fields it fills. split must be set before
 * watch(), which copies it into the backend. Checks go through the player's views, toasts, the
 * AudioTrack shadow and the backend's counters, and stop() shuts app and backend down after each
 * test.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import backend.StandInBackEnd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Live view of a stand-in camera, the play controls, pan / tilt and the message box. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest
{
	StandInBackEnd backEnd;
	AppHost host;
	AnyShareLiveMediaPlayActivity play;
	/** the stand-in's packages come in reads that end inside their markers */
	boolean split;

	@After
	public void stop()
	{
		AppHost.stopApp();
		backEnd.stop();
	}

	/** Ann logs in and taps her camera's row in Main; waits for the first decoded frame. */
	void watch() throws Exception
	{
		backEnd = StandInBackEnd.start("--account", "ann@example.com:password1:Ann", "--account", "bob@example.com:password2:Bob", "--camera",
			"CAM001:campw001:Porch:ann@example.com");
		// Written before AppHost starts, so the app finds Ann's account and password already
		// stored.
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("USERACCOUNT", "ann@example.com").putString("USERPASSWRD", "password1").commit();
		backEnd.splitMarkers = split;
		host = new AppHost().start();
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Porch"));
		ExpandableListView list = host.top(AnyShareLiveMainActivity.class).findViewById(R.id.asl_mainactivity_devicegroupitem_expandablelistview);
		// Flat position 1, just under the first group's header, with the id of group 0's first
		// child; the test takes this row to be Porch.
		list.performItemClick(null, 1, list.getExpandableListAdapter().getChildId(0, 0));
		host.until("player", 20, () -> (play = host.top(AnyShareLiveMediaPlayActivity.class)) != null);
		// frame() returns null until the view holds a 352-pixel-wide bitmap, so this waits past
		// any other drawable.
		host.until("a frame", 30, () -> frame() != null);
	}

	Bitmap frame()
	{
		ImageView v = play.findViewById(R.id.asl_mediaplayactivity_videoframe_imageview);
		Bitmap b = v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
		// Any other width, or a drawable that is not a BitmapDrawable, gives null so callers keep
		// waiting.
		return b != null && b.getWidth() == 352 ? b : null;
	}

	/** the colour bars: white at the left, yellow next to it */
	static boolean bars(Bitmap b)
	{
		// getPixel gives packed ARGB, with blue in bits 0-7, green in 8-15 and red in 16-23. At
		// row 100, x 22 must be white (all three above 200) and x 66 yellow (red and green above
		// 200, blue under 60).
		int w = b.getPixel(22, 100), y = b.getPixel(66, 100);
		return (w & 0xff) > 200 && (w >> 8 & 0xff) > 200 && (w >> 16 & 0xff) > 200 && (y >> 16 & 0xff) > 200 && (y >> 8 & 0xff) > 200 && (y & 0xff) < 60;
	}

	void click(int id)
	{
		play.findViewById(id).performClick();
	}

	/** Collects the PCM that the players write to their AudioTracks into sound. */
	ByteArrayOutputStream listen()
	{
		ByteArrayOutputStream sound = new ByteArrayOutputStream();
		// Registered before watch() so the first samples are kept too; every buffer written to any
		// AudioTrack is appended, so size() only grows.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> sound.write(data, 0, data.length));
		return sound;
	}

	@Test
	public void watchesACameraLive() throws Exception
	{
		ByteArrayOutputStream sound = listen();
		watch();
		assertTrue(bars(frame()));
		// the camera's 500 Hz tone of amplitude 8000, decoded from its G.726 by the native decoder: in the second second,
		// the power of that sine and 1000 zero crossings
		host.until("two seconds of sound", 10, () -> sound.size() >= 32000);
		// 32000 bytes are 16000 samples, two seconds at the 8000 samples a second the window
		// assumes; the window starts at limit − 8000, at least 8000, so get(i − 1) stays in range.
		ShortBuffer pcm = ByteBuffer.wrap(sound.toByteArray()).order(ByteOrder.nativeOrder()).asShortBuffer();
		long energy = 0;
		int crossings = 0;
		for (int i = pcm.limit() - 8000; i < pcm.limit(); i++)
		{
			// Each square fits an int (at most 32768², about 1.07e9) before it is added to the
			// long.
			energy += pcm.get(i) * pcm.get(i);
			crossings += pcm.get(i) < 0 != pcm.get(i - 1) < 0 ? 1 : 0;
		}
		// A sine of amplitude 8000 has mean square 8000²/2 = 32,000,000, allowed off by 8,000,000;
		// a 500 Hz tone crosses zero twice a cycle, 1000 times in one second, within 20.
		assertEquals(8000 * 8000 / 2, energy / 8000, 8000 * 8000 / 8);
		assertEquals(1000, crossings, 20);
		host.until("one viewer", 10, () -> backEnd.GetViewerCount("CAM001") == 1);
		// Back must raise the release dialog; pressing its positive button must bring Main back
		// and drop the viewer count to 0.
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.until("release dialog", 5, () -> AppHost.dialog() != null);
		AppHost.dialog().findViewById(android.R.id.button1).performClick();
		host.until("Main again", 10, () -> host.top(AnyShareLiveMainActivity.class) != null && backEnd.GetViewerCount("CAM001") == 0);
	}

	/** A stream that comes in reads ending inside its package markers still shows the camera's picture */
	@Test
	public void watchesAStreamReadInPieces() throws Exception
	{
		// Must be set before watch(), which hands it to the backend before the app connects.
		split = true;
		watch();
		assertTrue(bars(frame()));
	}

	@Test
	public void pausesResumesMutesSnapsFlipsAndFillsTheScreen() throws Exception
	{
		ByteArrayOutputStream sound = listen();
		watch();
		// The play control toggles: the first click must give the suspended toast and the second
		// the resumed one.
		click(R.id.asl_mediaplayactivity_playcontrol_linearlayout);
		host.until("paused", 10, () -> "Porch media suspended".equals(ShadowToast.getTextOfLatestToast()));
		click(R.id.asl_mediaplayactivity_playcontrol_linearlayout);
		host.until("resumed", 10, () -> "Porch media resumed".equals(ShadowToast.getTextOfLatestToast()));
		// Waits for new samples after resuming, so muting is tested while sound is flowing.
		int resumed = sound.size();
		host.until("sound", 10, () -> sound.size() > resumed);
		click(R.id.asl_mediaplayactivity_audiocontrol_linearlayout);
		assertTrue(play.GetMediaPlayService().IsAudioMute());
		// muted: no more sound reaches the AudioTrack
		host.idle(0.5);
		// The half-second idle lets writes already under way land before the baseline is taken; a
		// further second must then add nothing.
		int heard = sound.size();
		host.idle(1);
		assertEquals(heard, sound.size());
		// The snapshot needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(R.id.asl_mediaplayactivity_snapshot_linearlayout);
		// Waits for the toast to change from the resumed text, then requires the snapshot success
		// text.
		host.until("snapshot", 10, () -> !"Porch media resumed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Video snapshot OK", ShadowToast.getTextOfLatestToast());
		shadowOf(play).clickMenuItem(R.id.asl_mediaplayactivity_om_overturnbitmap);
		// Turning the picture makes the view show a bitmap other than the service's own frame.
		host.until("turned picture", 10, () -> frame() != null && frame() != play.GetMediaPlayService().GetVideoFrameBitmap());
		float[] p = {22, 100};
		// The shown bitmap is built from the original through a matrix: x 22 maps to 352 − 22 =
		// 330 and y 100 to 188, so it is mirrored both ways, while its source bitmap still holds
		// the bars.
		shadowOf(frame()).getCreatedFromMatrix().mapPoints(p);
		assertArrayEquals(new float[] {330, 188}, p, 1);
		assertTrue(bars(shadowOf(frame()).getCreatedFromBitmap()));
		// Tapping the picture hides the control bar and a second tap shows it again.
		click(R.id.asl_mediaplayactivity_videoframe_imageview);
		assertEquals(View.INVISIBLE, play.findViewById(R.id.asl_mediaplayactivity_controlbar_linearlayout).getVisibility());
		click(R.id.asl_mediaplayactivity_videoframe_imageview);
		assertEquals(View.VISIBLE, play.findViewById(R.id.asl_mediaplayactivity_controlbar_linearlayout).getVisibility());
	}

	@Test
	public void pansTiltsAndTurnsTheTripodToAuto() throws Exception
	{
		watch();
		// The head-control button is clicked before the move buttons.
		click(R.id.asl_mediaplayactivity_theadcontrol_linearlayout);
		click(R.id.asl_mediaplayactivity_moveleft_linearlayout);
		// GetLastOperate gives the last command the backend got for the camera; the waits expect
		// element 1 to be 4 after left, 0 after up, 8 for auto on and 9 for auto off, with element
		// 0 equal to 2 for the auto commands.
		host.until("left", 10, () -> backEnd.GetLastOperate("CAM001") != null && backEnd.GetLastOperate("CAM001")[1] == 4);
		click(R.id.asl_mediaplayactivity_moveup_linearlayout);
		host.until("up", 10, () -> backEnd.GetLastOperate("CAM001")[1] == 0);
		shadowOf(play).clickMenuItem(R.id.asl_mediaplayactivity_om_tripodheadauto);
		host.until("auto", 10, () -> backEnd.GetLastOperate("CAM001")[1] == 8);
		assertArrayEquals(new long[] {2, 8}, backEnd.GetLastOperate("CAM001"));
		// Waits for the activity's tripodHeadAuto flag before the second menu click, so that click
		// turns auto off and sends 9 rather than 8 again.
		host.until("auto on known", 10, () -> ReflectionHelpers.getField(play, "tripodHeadAuto").equals(true));
		shadowOf(play).clickMenuItem(R.id.asl_mediaplayactivity_om_tripodheadauto);
		host.until("auto off", 10, () -> backEnd.GetLastOperate("CAM001")[1] == 9);
		assertArrayEquals(new long[] {2, 9}, backEnd.GetLastOperate("CAM001"));
	}

	@Test
	public void postsAndReceivesMessagesWhileWatching() throws Exception
	{
		watch();
		click(R.id.asl_mediaplayactivity_messagebox_linearlayout);
		host.until("message box", 10, () -> host.top(AnyShareLiveMessageBoxActivity.class) != null);
		AnyShareLiveMessageBoxActivity box = host.top(AnyShareLiveMessageBoxActivity.class);
		// Sending with an empty text box only shows a toast.
		box.findViewById(R.id.asl_messageboxactivity_messagesend_button).performClick();
		assertEquals("Please enter the message text", ShadowToast.getTextOfLatestToast());
		((EditText) box.findViewById(R.id.asl_messageboxactivity_messagestring_edittext)).setText("Hello porch");
		box.findViewById(R.id.asl_messageboxactivity_messagesend_button).performClick();
		// The backend stores posts prefixed with the sender's display name, Ann, from the
		// --account option.
		host.until("posted", 10, () -> backEnd.GetMessages().contains("Ann: Hello porch"));
		// A message Bob posts to CAM001 must then appear on the message box screen.
		backEnd.PostMessage("bob@example.com", "CAM001", "Hi Ann");
		host.until("received", 10, () -> host.screen().contains("Hi Ann"));
	}
}
