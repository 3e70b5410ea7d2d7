/*
 * Calls the two-argument GetMobileCameraSeriesNumber with user id 42 and Ann's account and checks
 * the exact 32-digit hex string it returns.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone camera's serial number is the MD5 hex digest of the user id and the account. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCameraSerialTest
{
	@Test
	public void serialNumberIsTheMd5OfUserIdAndAccount()
	{
		assertEquals("3b638084fe09a94537672421feeaa358", AppHost.app().GetMobileCameraSeriesNumber(42, "ann@example.com"));
	}
}
