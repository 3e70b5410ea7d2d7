/*
 * Runs the settings screen with Robolectric against StandInBackEnd. Ann's credentials and four
 * play / live counters go into the AnyShareLive.DAT preferences before the app starts, so Main
 * logs her in and Settings shows the seeded totals. The test then picks a playback and a live
 * quality and clears both statistics, each through a dialog opened by an item click and looked up
 * after host.step(). Finally it checks the rendered rows and the stored preference values.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInBackEnd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings (playback and live quality) and the play / live statistics, viewed and cleared. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest
{
	/**
	 * Stopped after each test, which frees the fixed SAP ports 61040 and 61030 that
	 * StandInBackEnd.start binds, so the next test can start its own.
	 */
	StandInBackEnd backEnd;

	@After
	public void stop()
	{
		backEnd.stop();
	}

	@Test
	public void setsQualitiesAndViewsAndClearsStatistics() throws Exception
	{
		backEnd = StandInBackEnd.start("--account", "ann@example.com:password1:Ann");
		SharedPreferences p = AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0);
		// The seeded counters trace to the rows checked below. CDURATION 3725000 ms is 1 h 2 min 5
		// s, and BRECEIVED 1572864 bytes is 1.5 × 1048576, so row 1 reads 1:2:5 and 1.500MB. CTIME
		// 7200000 ms is 2 h, and BSENT 3145728 bytes is 3 × 1048576, so row 5 reads 2:0:0 and
		// 3.000MB.
		p.edit().putString("USERACCOUNT", "ann@example.com").putString("USERPASSWRD", "password1").putLong("CDURATION", 3725000)
			.putLong("BRECEIVED", 1572864).putLong("CTIME", 7200000).putLong("BSENT", 3145728).commit();
		AppHost host = new AppHost().start();
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Ann"));
		host.top().findViewById(R.id.asl_mainactivity_container_sysset_layout).performClick();
		host.until("Settings", 5, () -> host.top(AnyShareLiveSystemSettingActivity.class) != null);
		ListView list = host.top().findViewById(R.id.asl_systemsettingactivity_itemlist_listview);
		assertEquals("Total time:  1:2:5    Total flow:  1.500MB", row(list, 1));
		assertEquals("Total time:  2:0:0    Total flow:  3.000MB", row(list, 5));
		// playback quality: 176X144 without audio
		shadowOf(list).performItemClick(0);
		host.step();
		// The radio button and the toggled audio check box come back at the end as USERPREFV 2 and
		// USERPREFA 0, shown as "Audio: none".
		AppHost.dialog().findViewById(R.id.asl_preferredmediatypedailog_qf_radiobutton).performClick();
		AppHost.dialog().findViewById(R.id.asl_preferredmediatypedailog_audio_checkbox).performClick();
		((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// live quality: 176X144
		shadowOf(list).performItemClick(4);
		host.step();
		// Only the live video quality changes here; row 4 still reads "Audio: mono" at the end.
		AppHost.dialog().findViewById(R.id.asl_camerasettingdailog_video_qf_radiobutton).performClick();
		((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// clear both statistics
		shadowOf(list).performItemClick(1);
		// Items 1 and 5 are the rows with the seeded play and live totals; each dialog's positive
		// button clears its totals.
		host.step();
		((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(list).performItemClick(5);
		host.step();
		((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.step();
		assertEquals("Video: 176X144    Audio: none", row(list, 0));
		assertEquals("Video: 176X144    Audio: mono", row(list, 4));
		assertEquals(2L, p.getLong("USERPREFV", 0));
		assertEquals(0L, p.getLong("USERPREFA", 1));
		assertEquals(2L, p.getLong("CAMERAPREFV", 0));
		// Each default here is 1, so the sum is 0 only if all four keys are present and set to 0;
		// a removed key would make it at least 1.
		assertEquals(0L, p.getLong("BSENT", 1) + p.getLong("CTIME", 1) + p.getLong("CDURATION", 1) + p.getLong("BRECEIVED", 1));
		assertEquals("Total time:  0:0:0    Total flow:  0.000MB", row(list, 1));
		assertEquals(row(list, 1), row(list, 5));
	}

	/**
	 * Passing null as the recycled view makes the adapter build the row afresh, so the text
	 * reflects its current data rather than what the ListView last drew.
	 */
	static String row(ListView list, int i)
	{
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.asl_systemsettingactivity_listitemdescription_textview)).getText().toString();
	}
}
