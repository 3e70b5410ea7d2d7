/*
 * Drives the camera-users screens through the UI under Robolectric, on a back end and app that a
 * CameraJobsTest instance sets up and tears down. Each test seeds the camera Porch with Ann as
 * owner, and optionally with Bob as a user. It then opens Main, waits for Porch's row and picks
 * DeviceUser from the options menu. Context-menu items on a user's row then open AddEditUser or a
 * confirm dialog. Checks wait on the screen text, in which each shown text is bracketed, and then
 * read the back end's user records for CAM001.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The users of my cameras (DeviceUser, AddEditUser). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeviceUserJobsTest
{
	/**
	 * JUnit builds a new test object per test method, so each test gets its own back end and host.
	 */
	final CameraJobsTest app = new CameraJobsTest();

	@After
	public void stop()
	{
		// Stops what deviceUsers started, so that the next test begins with no app or back end
		// running.
		app.stop();
	}

	/** Ann owns Porch, Bob may watch it; Ann opens DeviceUser from Main's menu. */
	AnyShareLiveDeviceUserActivity deviceUsers(boolean bobIsUser) throws Exception
	{
		return deviceUsers(bobIsUser, 0);
	}

	/**
	 * type is the last field of the camera spec; addCameraGuest passes 1, and Porch then starts
	 * with a Guest user beside Ann, so it shows [[2]] users where type 0 shows [[1]].
	 */
	AnyShareLiveDeviceUserActivity deviceUsers(boolean bobIsUser, int type) throws Exception
	{
		app.backEnd("CAM001:campw001:Porch:" + CameraJobsTest.ANN + ":" + type);
		if (bobIsUser)
		{
			// Bob is added by his back-end id under the nickname Bobby, which is the row text that
			// later checks and context menus look for.
			app.user(CameraJobsTest.ANN, "password1", "CAM001", app.backEnd.GetUserId(CameraJobsTest.BOB), "Bobby");
		}
		AnyShareLiveMainActivity m = app.main();
		// The menu is clicked only once Porch's row is shown, that is, once Main has its camera
		// list.
		app.host.until("list", 20, () -> app.screen().contains("[Porch]"));
		shadowOf(m).clickMenuItem(R.id.asl_mainactivity_om_ur_devusr);
		app.host.until("DeviceUser", 10, () -> app.host.top(AnyShareLiveDeviceUserActivity.class) != null);
		return app.host.top(AnyShareLiveDeviceUserActivity.class);
	}

	/**
	 * Looked up on whichever activity is on top at call time, so it finds DeviceUser's list again
	 * after AddEditUser or a dialog has closed.
	 */
	AbsListView users()
	{
		return app.host.top().findViewById(R.id.asl_deviceuseractivity_deviceuser_expandablelistview);
	}

	/** My cameras with their users, as pushed in 21522 / 21525. */
	@Test
	public void browseMyCamerasAndUsers() throws Exception
	{
		deviceUsers(true);
		// [[2]] is Porch's user count; Ann and Bobby must follow it in this order, each with their
		// account.
		app.host.until("users", 10, () -> app.screen().contains("[Porch] [[2]] [Ann] [ann@example.com] [Bobby] [bob@example.com]"));
	}

	/** A user's context menu Add Camera User; the account is confirmed (21043), then added (21067). */
	@Test
	public void addCameraUser() throws Exception
	{
		deviceUsers(false);
		app.host.until("users", 10, () -> app.screen().contains("[Porch] [[1]] [Ann]"));
		// Item 0xA on Ann's row is the one that opens AddEditUser, as the next wait shows.
		app.host.contextMenu(users(), "Ann", 0xA);
		app.host.until("AddEditUser", 10, () -> app.host.top(AnyShareLiveAddEditUserActivity.class) != null);
		Activity a = app.host.top();
		((TextView) a.findViewById(R.id.asl_addedituseractivity_useraccount_edittext)).setText(CameraJobsTest.BOB);
		a.findViewById(R.id.asl_addedituseractivity_confirm_button).performClick();
		// Confirm is pressed twice: first with only the account, after which the screen shows the
		// nickname Bob for it; then, with cv ticked, to add him.
		app.host.until("confirmed", 10, () -> app.screen().contains("[Nickname] [Bob]"));
		((CheckBox) a.findViewById(R.id.asl_addedituseractivity_cv_checkbox)).setChecked(true);
		a.findViewById(R.id.asl_addedituseractivity_confirm_button).performClick();
		app.host.until("added", 20, () -> app.screen().contains("[Porch] [[2]] [Ann] [ann@example.com] [Bob] [bob@example.com]"));
		// Only bit 4 of Bob's second record field is checked, the bit that ticking cv gave him.
		assertEquals(4, app.backEnd.GetDeviceUsers("CAM001").get(CameraJobsTest.BOB)[1] & 4);
	}

	/** On a commercial camera whose guest was removed, Add Camera User of the type Camera guest adds it again (21043, 21067). */
	@Test
	public void addCameraGuest() throws Exception
	{
		deviceUsers(false, 1);
		app.host.until("users", 10, () -> app.screen().contains("[Porch] [[2]] [Guest user] [Ann]"));
		// 0xC is the item removeCameraUser uses; once confirmed, the guest row is gone and the
		// count drops to 1.
		app.host.contextMenu(users(), "Guest user", 0xC);
		CameraJobsTest.confirm();
		app.host.until("no guest", 10, () -> app.screen().contains("[Porch] [[1]] [Ann]"));
		app.host.contextMenu(users(), "Ann", 0xA);
		app.host.until("AddEditUser", 10, () -> app.host.top(AnyShareLiveAddEditUserActivity.class) != null);
		Activity a = app.host.top();
		((Spinner) a.findViewById(R.id.asl_addedituseractivity_usertype_spinner)).setSelection(1);
		// Lets the spinner's selection of type 1 be handled before the checkbox is set and Confirm
		// pressed.
		app.host.step();
		((CheckBox) a.findViewById(R.id.asl_addedituseractivity_cv_checkbox)).setChecked(true);
		a.findViewById(R.id.asl_addedituseractivity_confirm_button).performClick();
		app.host.until("guest", 10, () -> app.screen().contains("[Porch] [[2]] [Guest user] [guest@camera.example] [Ann]"));
	}

	/** A user's context menu Edit Camera User, new nickname and rights (21082). */
	@Test
	public void editCameraUser() throws Exception
	{
		deviceUsers(true);
		app.host.until("users", 10, () -> app.screen().contains("[Bobby] [bob@example.com]"));
		app.host.contextMenu(users(), "Bobby", 0xB);
		app.host.until("AddEditUser", 10, () -> app.host.top(AnyShareLiveAddEditUserActivity.class) != null);
		Activity a = app.host.top();
		((TextView) a.findViewById(R.id.asl_addedituseractivity_nickname_edittext)).setText("Uncle Bob");
		((CheckBox) a.findViewById(R.id.asl_addedituseractivity_da_checkbox)).setChecked(false);
		a.findViewById(R.id.asl_addedituseractivity_confirm_button).performClick();
		app.host.until("edited", 20, () -> app.screen().contains("[Uncle Bob] [bob@example.com]"));
		// The whole value must be 4, so after da is unticked no other right is left besides that
		// bit.
		assertEquals(4, app.backEnd.GetDeviceUsers("CAM001").get(CameraJobsTest.BOB)[1]);
	}

	/** A user's context menu Remove Camera User, confirm (21070). */
	@Test
	public void removeCameraUser() throws Exception
	{
		deviceUsers(true);
		app.host.until("users", 10, () -> app.screen().contains("[Bobby] [bob@example.com]"));
		app.host.contextMenu(users(), "Bobby", 0xC);
		CameraJobsTest.confirm();
		// Both the count and the absence of Bobby must hold, since the count alone could be shown
		// before the row goes.
		app.host.until("removed", 10, () -> app.screen().contains("[Porch] [[1]] [Ann] [ann@example.com]") && !app.screen().contains("Bobby"));
		assertTrue(app.backEnd.GetDeviceUsers("CAM001").isEmpty());
	}
}
