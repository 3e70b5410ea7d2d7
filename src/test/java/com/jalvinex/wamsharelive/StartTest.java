package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertTrue;

import backend.StandInBackEnd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher starts, asks the SAP for the UAS, logs in with the saved account and opens Main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	StandInBackEnd backEnd;

	@After
	public void stop()
	{
		backEnd.stop();
	}

	@Test
	public void startsAndLogsInWithTheSavedAccount() throws Exception
	{
		backEnd = StandInBackEnd.start("--account", "ann@example.com:password1:Ann", "--camera", "CAM001:campw001:Porch:ann@example.com");
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("USERACCOUNT", "ann@example.com").putString("USERPASSWRD", "password1").commit();
		AppHost host = new AppHost().start();
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Porch"));
		System.out.println(host.screen());
		assertTrue(host.screen().contains("Ann"));
	}
}
