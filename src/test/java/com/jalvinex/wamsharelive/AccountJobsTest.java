/*
 * Robolectric tests that drive the app's account screens end to end against backEnd, which is
 * started with two accounts and one camera. Each test calls start, which launches the back end and
 * seeds the app's saved preferences before AppHost launches the app. The test then works the UI
 * through the helpers here and polls with host.until for screens, dialogs and toasts. stop tears
 * down the app and then the back end after every test.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import backend.StandInBackEnd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start, server address, log-in, new account, forgotten password, account edit, log-out, exit, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest
{
	StandInBackEnd backEnd;
	AppHost host;

	@After
	public void stop()
	{
		// The app is stopped first; the back end stops in finally, so its ports are freed even
		// when stopping the app throws.
		try
		{
			AppHost.stopApp();
		}
		finally
		{
			backEnd.stop();
		}
	}

	/** Starts the back end with Ann and Bob and the app from its launcher; a saved account logs in by itself. */
	AppHost start(String savedAccount, String sapAddr) throws Exception
	{
		// the last test's back end may still be letting go of its fixed ports
		for (int i = 0; backEnd == null; i++)
		{
			try
			{
				// main() later waits for the camera's Porch text, which comes from this camera
				// entry.
				backEnd = StandInBackEnd.start("--account", "ann@example.com:password1:Ann", "--account", "bob@example.com:password2:Bob",
					"--camera", "CAM001:campw001:Porch:ann@example.com");
			}
			catch (java.net.BindException e)
			{
				// Up to 21 tries 100 ms apart, about 2 s in all, before the bind error fails the
				// test.
				if (i == 20)
				{
					throw e;
				}
				Thread.sleep(100);
			}
		}
		host = new AppHost();
		// Written before host.start so the launcher screen finds them. SAPADDR is the server
		// address; USERACCOUNT and USERPASSWRD are the saved log-in. A null account stores null
		// for both, which brings up the login dialog. The saved password always belongs to the
		// first account.
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("SAPADDR", sapAddr).putString("USERACCOUNT", savedAccount)
			.putString("USERPASSWRD", savedAccount == null ? null : "password1").commit();
		return host.start();
	}

	AnyShareLiveMainActivity main() throws Exception
	{
		start("ann@example.com", "127.0.0.1");
		// Waits until the main screen is on top and shows Porch, which tells that the saved log-in
		// went through.
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Porch"));
		return host.top(AnyShareLiveMainActivity.class);
	}

	/** Waits for a dialog holding the given view and returns it. */
	Dialog dialogWith(int id)
	{
		// Matches by a view inside the dialog, so a progress or other dialog shown meanwhile is
		// not mistaken for it.
		host.until("dialog with " + id, 20, () -> AppHost.dialog() != null && AppHost.dialog().findViewById(id) != null);
		return AppHost.dialog();
	}

	static void type(Object where, int id, String text)
	{
		// Works for both places a field can live: a dialog or an activity.
		EditText e = (EditText) (where instanceof Dialog ? ((Dialog) where).findViewById(id) : ((Activity) where).findViewById(id));
		e.setText(text);
	}

	void press(Dialog d, int which)
	{
		((AlertDialog) d).getButton(which).performClick();
		// host.step() follows the click before the test goes on.
		host.step();
	}

	void toast(int text)
	{
		String s = AppHost.app().getString(text);
		// Compares only the newest toast; the wait ends once that exact text is the latest one
		// shown.
		host.until("toast " + s, 20, () -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	Dialog loginDialog()
	{
		// The account field identifies the login dialog.
		return dialogWith(R.id.asl_accountpassworddialog_account_edittext);
	}

	void logIn(String account, String password)
	{
		Dialog d = loginDialog();
		type(d, R.id.asl_accountpassworddialog_account_edittext, account);
		type(d, R.id.asl_accountpassworddialog_password_edittext, password);
		press(d, DialogInterface.BUTTON_POSITIVE);
	}

	void untilMainShows(String text)
	{
		host.until("Main with " + text, 40, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains(text));
	}

	@Test
	public void startsAndLogsInWithTheSavedAccount() throws Exception
	{
		main();
		// The saved account logged in without the dialog: the name and Online show.
		assertTrue(host.screen(), host.screen().contains("Ann") && host.screen().contains("Online"));
	}

	@Test
	public void settingsRowStoresTheServerAddress() throws Exception
	{
		main().findViewById(R.id.asl_mainactivity_container_sysset_layout).performClick();
		host.until("settings", 10, () -> host.top(AnyShareLiveSystemSettingActivity.class) != null);
		ListView list = (ListView) host.top().findViewById(R.id.asl_systemsettingactivity_itemlist_listview);
		// Row 2 of the settings list is the server-address entry.
		list.performItemClick(null, 2, 2);
		Dialog d = dialogWith(R.id.asl_serveraddress_edittext);
		type(d, R.id.asl_serveraddress_edittext, " localhost ");
		press(d, DialogInterface.BUTTON_POSITIVE);
		// The padded input is stored trimmed.
		assertEquals("localhost", AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).getString("SAPADDR", null));
		host.until("row shows the address", 5, () -> host.screen().contains("localhost"));
	}

	@Test
	public void wellcomAsksAgainForAnUnresolvableOrEmptyAddress() throws Exception
	{
		// An unresolvable address makes the launcher ask for a new one. A blank entry is refused
		// with its own toast and the dialog comes back. A working address is then stored and the
		// saved account logs in.
		start("ann@example.com", "no-such-host.invalid");
		toast(R.string.Please_Confirm_Server_Address);
		Dialog d = dialogWith(R.id.asl_serveraddress_edittext);
		type(d, R.id.asl_serveraddress_edittext, "  ");
		press(d, DialogInterface.BUTTON_POSITIVE);
		toast(R.string.Please_Input_Server_Address);
		d = dialogWith(R.id.asl_serveraddress_edittext);
		type(d, R.id.asl_serveraddress_edittext, "127.0.0.1");
		press(d, DialogInterface.BUTTON_POSITIVE);
		untilMainShows("Ann");
		assertEquals("127.0.0.1", AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).getString("SAPADDR", null));
	}

	@Test
	public void logsInWithAccountAndPassword() throws Exception
	{
		start(null, "127.0.0.1");
		logIn("bob@example.com", "password2");
		untilMainShows("Bob");
		// A successful log-in stores the account for the next start.
		assertEquals("bob@example.com", AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).getString("USERACCOUNT", null));
	}

	@Test
	public void wrongPasswordAsksAgain() throws Exception
	{
		start(null, "127.0.0.1");
		// The second account with the first account's password.
		logIn("bob@example.com", "password1");
		toast(R.string.Account_Or_Password_Error);
		loginDialog();
		// Still on the launcher screen after the refusal.
		assertTrue(host.top() instanceof AnyShareLiveWellcomActivity);
	}

	AnyShareLiveAddEditAccountActivity newAccountScreen() throws Exception
	{
		start(null, "127.0.0.1");
		// The neutral button leads to the agreement screen, whose confirm opens the new-account
		// form.
		press(loginDialog(), DialogInterface.BUTTON_NEUTRAL);
		host.until("agreement", 10, () -> host.top(AnyShareLiveUserAgreementActivity.class) != null);
		host.top().findViewById(R.id.asl_useragreementactivity_confirm_button).performClick();
		host.until("new account", 10, () -> host.top(AnyShareLiveAddEditAccountActivity.class) != null);
		return host.top(AnyShareLiveAddEditAccountActivity.class);
	}

	void fill(Activity a, String account, String name, String password, String confirm)
	{
		type(a, R.id.asl_addeditaccountactivity_account_edittext, account);
		type(a, R.id.asl_addeditaccountactivity_name_edittext, name);
		type(a, R.id.asl_addeditaccountactivity_password_edittext, password);
		type(a, R.id.asl_addeditaccountactivity_pwconfirm_edittext, confirm);
		a.findViewById(R.id.asl_addeditaccountactivity_confirm_button).performClick();
		host.step();
	}

	@Test
	public void createsAnAccountAndLogsIn() throws Exception
	{
		fill(newAccountScreen(), "cat@example.com", "Cat", "password3", "password3");
		untilMainShows("Cat");
		assertEquals("Cat", backEnd.GetUserName("cat@example.com"));
	}

	@Test
	public void newAccountRefusesBadInput() throws Exception
	{
		Activity a = newAccountScreen();
		// Each fill breaks one rule, in the order the form checks them: empty account, no domain
		// suffix, blank name, empty password, under 8 characters, mismatched confirmation.
		fill(a, "", "Cat", "password3", "password3");
		toast(R.string.User_Account_Empty);
		fill(a, "cat@example", "Cat", "password3", "password3");
		toast(R.string.User_Account_Should_Be_Email_Address);
		fill(a, "cat@example.com", " ", "password3", "password3");
		toast(R.string.User_Name_Empty);
		fill(a, "cat@example.com", "Cat", "", "");
		toast(R.string.User_Password_Empty);
		fill(a, "cat@example.com", "Cat", "pass3", "pass3");
		toast(R.string.User_Password_Shorter_Than_8_Characters);
		fill(a, "cat@example.com", "Cat", "password3", "password4");
		toast(R.string.User_Password_Input_Error);
		host.idle(1);
		// After all the refusals the back end holds no such account.
		assertEquals(null, backEnd.GetUserName("cat@example.com"));
	}

	@Test
	public void sendsAForgottenPassword() throws Exception
	{
		start(null, "127.0.0.1");
		Dialog d = loginDialog();
		type(d, R.id.asl_accountpassworddialog_account_edittext, "bob@example.com");
		// With an account typed, the negative button asks the server for the password, and the
		// login dialog comes back.
		press(d, DialogInterface.BUTTON_NEGATIVE);
		toast(R.string.Get_Password_OK);
		loginDialog();
	}

	@Test
	public void forgottenPasswordWithoutAccountAsksForIt() throws Exception
	{
		start(null, "127.0.0.1");
		// With no account typed, the app asks for one instead.
		press(loginDialog(), DialogInterface.BUTTON_NEGATIVE);
		toast(R.string.Please_Input_Account);
		loginDialog();
	}

	@Test
	public void editsMyAccount() throws Exception
	{
		main().findViewById(R.id.asl_mainactivity_container_sysset_layout).performClick();
		host.until("settings", 10, () -> host.top(AnyShareLiveSystemSettingActivity.class) != null);
		((ListView) host.top().findViewById(R.id.asl_systemsettingactivity_itemlist_listview)).performItemClick(null, 3, 3);
		// Row 3 of settings opens the current account for editing.
		host.until("account", 10, () -> host.top(AnyShareLiveAddEditAccountActivity.class) != null);
		Activity a = host.top();
		type(a, R.id.asl_addeditaccountactivity_name_edittext, "Annie");
		a.findViewById(R.id.asl_addeditaccountactivity_confirm_button).performClick();
		toast(R.string.Edit_System_User_Ok);
		host.until("settings again", 10, () -> host.top(AnyShareLiveSystemSettingActivity.class) != null);
		// The name change reached the back end.
		assertEquals("Annie", backEnd.GetUserName("ann@example.com"));
	}

	@Test
	public void logsOutAndInAsAnotherUser() throws Exception
	{
		shadowOf(main()).clickMenuItem(R.id.asl_mainactivity_om_ur_logout);
		// Log-out asks for confirmation before the login dialog appears.
		press(AppHost.dialog(), DialogInterface.BUTTON_POSITIVE);
		logIn("bob@example.com", "password2");
		untilMainShows("Bob");
	}

	@Test
	public void exitsFromTheFooter() throws Exception
	{
		main().findViewById(R.id.asl_mainactivity_container_extapp_layout).performClick();
		host.step();
		int[] status = { -1 };
		// Turns System.exit into a recorded status plus an exception, so the app's exit cannot end
		// the test's JVM. checkPermission allows everything else, including removing this manager
		// later.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(java.security.Permission p)
			{
			}

			@Override
			public void checkExit(int s)
			{
				status[0] = s;
				throw new SecurityException("exit " + s);
			}
		});
		try
		{
			press(AppHost.dialog(), DialogInterface.BUTTON_POSITIVE);
			// The exit may happen inside the click or afterwards; either way the status becomes 0.
			host.until("exit", 10, () -> status[0] == 0);
		}
		catch (SecurityException e)
		{
		}
		finally
		{
			// Removed even on failure so later tests run without it.
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
	}

	@Test
	public void sendsFeedback() throws Exception
	{
		shadowOf(main()).clickMenuItem(R.id.asl_mainactivity_om_ur_fdback);
		Dialog d = dialogWith(R.id.asl_feedbackdialog_edittext);
		type(d, R.id.asl_feedbackdialog_edittext, "Nice app");
		press(d, DialogInterface.BUTTON_POSITIVE);
		toast(R.string.Feedback_Submitted_Thanks_Support);
		// The back end records feedback as account, colon, text.
		assertEquals("[ann@example.com: Nice app]", backEnd.GetFeedback().toString());
	}

	@Test
	public void emptyFeedbackSendsNothing() throws Exception
	{
		shadowOf(main()).clickMenuItem(R.id.asl_mainactivity_om_ur_fdback);
		Dialog d = dialogWith(R.id.asl_feedbackdialog_edittext);
		type(d, R.id.asl_feedbackdialog_edittext, "   ");
		press(d, DialogInterface.BUTTON_POSITIVE);
		// Gives a blank submission time to arrive before checking that none did.
		host.idle(2);
		assertTrue(backEnd.GetFeedback().isEmpty());
	}

	@Test
	public void showsTheVersion() throws Exception
	{
		shadowOf(main()).clickMenuItem(R.id.asl_mainactivity_om_ur_abtapp);
		// The About screen shows the version text.
		host.until("about", 5, () -> host.screen().contains("2.0.7"));
	}
}
