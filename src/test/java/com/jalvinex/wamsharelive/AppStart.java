/*
 * Keeps the app running for the number of seconds in the seconds system property, 30 by default,
 * idling half a second at a time. Whenever the account-and-password dialog shows with an empty
 * account field, it fills both fields from the account and password properties and presses the
 * positive button. Each change in the visible screen text is printed once.
 */
package com.jalvinex.wamsharelive;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host (not a test): runs the launcher activity against the back end that
 * start.sh started, logs in as a user would through the login dialog, and prints every screen the
 * app shows on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void run()
	{
		AppHost host = new AppHost().start();
		String shown = "";
		// Long.getLong reads a system property, so -Dseconds=60 runs for one minute.
		long end = System.currentTimeMillis() + Long.getLong("seconds", 30) * 1000;
		while (System.currentTimeMillis() < end)
		{
			host.idle(0.5);
			Dialog d = AppHost.dialog();
			EditText account = d == null ? null : (EditText) d.findViewById(R.id.asl_accountpassworddialog_account_edittext);
			// Checking for an empty field keeps a dialog that was already filled from being filled
			// and submitted again on every round.
			if (account != null && account.getText().length() == 0)
			{
				account.setText(System.getProperty("account"));
				((EditText) d.findViewById(R.id.asl_accountpassworddialog_password_edittext)).setText(System.getProperty("password"));
				System.out.println(host.screen());
				d.findViewById(android.R.id.button1).performClick();
			}
			// Printing only on a change keeps an unchanged screen from being printed every half
			// second.
			if (!host.screen().equals(shown))
			{
				shown = host.screen();
				System.out.println(shown);
			}
		}
	}
}
