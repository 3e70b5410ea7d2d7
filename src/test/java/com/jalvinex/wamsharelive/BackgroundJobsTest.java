/*
 * Checks how the app reacts to events the back end sends on its own and to failures: storage and
 * activity notices, unanswered heartbeats and a lost network. Each test starts a StandInBackEnd
 * with an account and, where needed, a camera and a storage card. It stores the login in the app's
 * preferences before the launcher runs, then drives the app through AppHost until the expected
 * screen, toast or broadcast appears. @After closes the app's datagram ports and stops the back
 * end, so the next test can bind them again.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import backend.StandInBackEnd;

import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pushes, link loss, network loss, and Main's dialogs 50, 51, 52. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest
{
	StandInBackEnd backEnd;
	AppHost host;

	@After
	public void stop()
	{
		// The app's ports are closed before the back end stops.
		AppHost.stopApp();
		backEnd.stop();
	}

	/** Ann with her camera Porch and, when given, a storage card already added to it. */
	void logIn(String card) throws Exception
	{
		// Without a card the back end gets only the account and the camera. With a card, it also
		// gets the card spec and --file-seconds 1.
		backEnd = card == null ? StandInBackEnd.start("--account", "ann@example.com:password1:Ann", "--camera", "CAM001:campw001:Porch:ann@example.com")
			: StandInBackEnd.start("--account", "ann@example.com:password1:Ann", "--camera", "CAM001:campw001:Porch:ann@example.com",
				"--storage", card, "--file-seconds", "1");
		// commit stores the login before the launcher starts, so the launcher finds it on its
		// first read.
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("USERACCOUNT", "ann@example.com").putString("USERPASSWRD", "password1").commit();
		host = new AppHost().start();
		// Waiting for the camera label as well as Main means the device list has arrived, not just
		// the activity.
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Porch"));
	}

	/** Waits for the dialog showing the text and presses its confirm button. */
	void confirm(String text, double seconds)
	{
		// The dialog is looked up only once its text shows, and it must be an AlertDialog. The
		// step afterwards lets the effect of the click start.
		host.until(text, seconds, () -> host.screen().contains(text));
		((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.step();
	}

	@Test
	public void storageExpiryReachesTheSettingsScreen() throws Exception
	{
		logIn("SVC001:svcpw001:4:86400000:6000:CAM001");
		// The settings screen is opened first, so the expiry toast is checked while settings, not
		// Main, is on top.
		host.top().findViewById(R.id.asl_mainactivity_container_sysset_layout).performClick();
		host.until("Settings", 5, () -> host.top(AnyShareLiveSystemSettingActivity.class) != null);
		// The expected text is the camera label, a space and the message from the activity's
		// resources, so it follows whatever locale the test runs in.
		String expired = "Porch " + host.top().getString(R.string.Cloud_Service_Has_Expired);
		host.until("expiry", 20, () -> expired.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.top(AnyShareLiveSystemSettingActivity.class) != null);
	}

	/** Dialog 50 on the storage report (21534), dialog 51 on the expiry (21537); both open the storage service screen. */
	@Test
	public void storageNoticesOpenTheServiceScreen() throws Exception
	{
		logIn("SVC001:svcpw001:4:86400000:40000:CAM001");
		// The first notice's screen is closed with its cancel button before the second notice is
		// awaited, so that Main is on top to show it.
		confirm("Porch " + host.top().getString(R.string.Cloud_Storage_Service_Is_To_Expire_See_Detail), 10);
		host.until("service", 5, () -> host.top(AnyShareLiveStorageServiceActivity.class) != null);
		// 0 is the default when the DEVICE_ID extra is missing, and it would not equal the
		// camera's id.
		assertEquals(backEnd.GetDeviceId("CAM001"), host.top().getIntent().getLongExtra("DEVICE_ID", 0));
		host.top().findViewById(R.id.asl_storageserviceactivity_cancel_button).performClick();
		host.until("Main", 5, () -> host.top(AnyShareLiveMainActivity.class) != null);
		confirm("Porch " + host.top().getString(R.string.Cloud_Storage_Service_Expired_See_Detail), 50);
		host.until("service", 5, () -> host.top(AnyShareLiveStorageServiceActivity.class) != null);
	}

	/** Locking a camera being recorded marks an activity (21540): dialog 52 opens the camera's file list. */
	@Test
	public void activityNoticeOpensTheFileList() throws Exception
	{
		logIn("SVC001:svcpw001:4:86400000:2592000000:CAM001");
		// The test waits until the back end holds a file for the camera before the lock is
		// pressed.
		host.until("recording", 20, () -> !backEnd.GetFiles("CAM001").isEmpty());
		ExpandableListView list = host.top().findViewById(R.id.asl_mainactivity_devicegroupitem_expandablelistview);
		// Every visible lock icon among the laid-out rows is clicked; with one camera, that is its
		// row.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View lock = list.getChildAt(i).findViewById(R.id.asl_mainactivity_deviceitem_devicelock_imageview);
			if (lock != null && lock.getVisibility() == View.VISIBLE)
			{
				lock.performClick();
			}
		}
		// The step brings up the lock confirmation, whose positive button is pressed next.
		host.step();
		((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		confirm("Porch " + host.top().getString(R.string.Activite_Has_Been_Detected_Check_Now), 10);
		host.until("files", 5, () -> host.top(AnyShareLiveFileCListActivity.class) != null);
		// The file list gets the camera's id in MEDIA_DEVICE_ID, with 0 as the default when the
		// extra is absent.
		assertEquals(backEnd.GetDeviceId("CAM001"), host.top().getIntent().getLongExtra("MEDIA_DEVICE_ID", 0));
	}

	@Test
	public void unansweredHeartBeatsMakeTheAppLogInAgain() throws Exception
	{
		backEnd = StandInBackEnd.start("--account", "ann@example.com:password1:Ann");
		// Heartbeats are muted before the app starts, so none from this session is answered.
		backEnd.muteHeartBeats = true;
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("USERACCOUNT", "ann@example.com").putString("USERPASSWRD", "password1").commit();
		host = new AppHost().start();
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Ann"));
		// The token is saved now; a different token later shows that a new login took place.
		long token = AppHost.app().GetMediaUserToken();
		// Every broadcast sent so far is scanned for a client connectivity broadcast whose
		// udpconnectivity extra is false. A broadcast without the extra defaults to true and does
		// not count.
		host.until("link lost", 60, () -> shadowOf(AppHost.app()).getBroadcastIntents().stream()
			.anyMatch(i -> i.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity") && !i.getBooleanExtra("udpconnectivity", true)));
		// Both a new token and the registered state are required.
		host.until("logged in again", 10, () -> AppHost.app().GetMediaUserToken() != token
			&& AppHost.app().GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED);
		assertTrue(host.screen(), host.top(AnyShareLiveMainActivity.class) != null);
	}

	/** The same for the phone as a camera: without 18513 acks the device service reports the link lost and it registers again. */
	@Test
	public void unansweredDeviceHeartBeatsMakeThePhoneCameraRegisterAgain() throws Exception
	{
		backEnd = StandInBackEnd.start("--account", "ann@example.com:password1:Ann");
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("USERACCOUNT", "ann@example.com").putString("USERPASSWRD", "password1").commit();
		host = new AppHost().start();
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Online"));
		String sn = AppHost.app().GetMobileCameraSeriesNumber();
		host.top().findViewById(R.id.asl_mainactivity_container_mylive_layout).performClick();
		host.until("CreateDevice", 10, () -> host.top(AnyShareLiveCreateDeviceActivity.class) != null);
		((TextView) host.top().findViewById(R.id.asl_createdeviceactivity_devicelabel_edittext)).setText("Ann's phone");
		((TextView) host.top().findViewById(R.id.asl_createdeviceactivity_devicedescription_edittext)).setText("On the desk");
		host.top().findViewById(R.id.asl_createdeviceactivity_confirm_button).performClick();
		// The app must show the recording screen and the back end's record for the phone's serial
		// number must hold "1" in field 2.
		host.until("MediaRecord", 10, () -> host.top(AnyShareLiveMediaRecordActivity.class) != null && "1".equals(backEnd.GetDevice(sn)[2]));
		long token = AppHost.app().GetMediaDeviceTK();
		// Muting starts only after the phone camera has registered, so that first registration is
		// answered.
		backEnd.muteHeartBeats = true;
		host.until("link lost", 80, () -> shadowOf(AppHost.app()).getBroadcastIntents().stream()
			.anyMatch(i -> i.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity") && !i.getBooleanExtra("udpconnectivity", true)));
		host.until("registered again", 10, () -> AppHost.app().GetMediaDeviceTK() != token
			&& AppHost.app().GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED);
	}

	@Test
	public void networkLossShowsAnErrorAndExits() throws Exception
	{
		logIn(null);
		// A null active network is what ConnectivityManager reports when no network is connected.
		shadowOf(AppHost.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		host.until("error", 10, () -> host.screen().contains(host.top().getString(R.string.Network_Unavaliable)));
		// The security manager turns System.exit into a SecurityException that the test catches.
		// The empty checkPermission keeps it from refusing anything else.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission p)
			{
			}

			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			// Confirming the error dialog should call exit. Reaching the AssertionError means no
			// exit came within the 2 seconds of idling.
			confirm(host.top().getString(R.string.Network_Unavaliable), 1);
			host.idle(2);
			throw new AssertionError("no exit; screen: " + host.screen());
		}
		catch (SecurityException e)
		{
			assertEquals("exit 0", e.getMessage());
		}
		finally
		{
			// The manager is removed in finally, so it never outlives this test.
			System.setSecurityManager(null);
		}
	}
}
