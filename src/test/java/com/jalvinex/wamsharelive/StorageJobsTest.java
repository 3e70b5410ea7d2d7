/*
 * Exercises a camera's storage service against StandInBackEnd, started with Ann, her camera Porch
 * and cards given as --storage options. Each test opens the storage service screen from an item of
 * Porch's long-press menu in Main. Adding or renewing goes through a QR code drawn into an NV21
 * preview frame, fed to the camera the app opened, then two Confirm clicks: the first checks the
 * card, the second applies it. Results are read from toasts and from the service StandInBackEnd
 * records for CAM001.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import backend.StandInBackEnd;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A camera's storage service, reached from the long-press menu of my camera in Main. */
@RunWith(RobolectricTestRunner.class)
public class StorageJobsTest
{
	/**
	 * 30 days in ms is 2592000000, which is more than Integer.MAX_VALUE (2147483647). The L on
	 * 86400000 makes the product long, and int arithmetic would overflow.
	 */
	static final long MONTH = 30 * 86400000L;

	StandInBackEnd backEnd;
	AppHost host;

	@After
	public void stop()
	{
		AppHost.stopApp();
		backEnd.stop();
	}

	/** Logs Ann in with her camera Porch and the given storage cards; Main is on top. */
	AnyShareLiveMainActivity logIn(String... cards) throws Exception
	{
		// --file-seconds 1 makes StandInBackEnd cut recordings into 1-second files.
		String[] o = {"--account", "ann@example.com:password1:Ann", "--camera", "CAM001:campw001:Porch:ann@example.com", "--file-seconds", "1"};
		// Each card adds a --storage pair after the 6 fixed entries: with two cards the array has
		// 10 entries, holding the cards at indexes 6-7 and 8-9.
		String[] a = Arrays.copyOf(o, o.length + 2 * cards.length);
		for (int i = 0; i < cards.length; i++)
		{
			a[o.length + 2 * i] = "--storage";
			a[o.length + 2 * i + 1] = cards[i];
		}
		backEnd = StandInBackEnd.start(a);
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("USERACCOUNT", "ann@example.com").putString("USERPASSWRD", "password1").commit();
		host = new AppHost().start();
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Porch"));
		host.idle(2);
		return host.top(AnyShareLiveMainActivity.class);
	}

	/** Picks the item of Porch's long-press menu and waits for the storage service screen. */
	AnyShareLiveStorageServiceActivity storageScreen(int item)
	{
		AnyShareLiveMainActivity main = host.top(AnyShareLiveMainActivity.class);
		host.contextMenu((ExpandableListView) main.findViewById(R.id.asl_mainactivity_devicegroupitem_expandablelistview), "Porch", item);
		host.until("storage service screen", 5, () -> host.top(AnyShareLiveStorageServiceActivity.class) != null);
		return host.top(AnyShareLiveStorageServiceActivity.class);
	}

	/** A 640x480 NV21 camera frame showing the QR code of the text. */
	static byte[] frame(String text) throws Exception
	{
		// NV21 has a 640 × 480 = 307200-byte luma plane followed by 153600 bytes of interleaved
		// chroma, 460800 in all. Chroma 128 means no colour, and luma 235 is white in video range.
		byte[] f = new byte[640 * 480 * 3 / 2];
		Arrays.fill(f, (byte) 128);
		Arrays.fill(f, 0, 640 * 480, (byte) 235);
		// The 300 × 300 code is placed at x 170 and y 90, which centres it: (640 − 300) / 2 = 170
		// and (480 − 300) / 2 = 90.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++)
		{
			for (int x = 0; x < 300; x++)
			{
				// Only luma is written: dark modules become 16, black in video range, and light
				// ones keep the white background.
				f[(90 + y) * 640 + 170 + x] = m.get(x, y) ? 16 : f[(90 + y) * 640 + 170 + x];
			}
		}
		return f;
	}

	/** Clicks Scan with the phone's camera ready; returns the camera the app opened. */
	static Camera scan(AnyShareLiveStorageServiceActivity s)
	{
		// Opening and releasing the camera here adds auto focus to its supported focus modes
		// before the app opens it.
		Camera c = Camera.open();
		shadowOf(c.getParameters()).setSupportedFocusModes("auto");
		c.release();
		s.findViewById(R.id.asl_storageserviceactivity_scan_button).performClick();
		// Reads the screen's private fields videoScanner and camera by reflection; renaming either
		// in the app breaks this helper.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(s, "videoScanner"), "camera");
	}

	/** Scans the card's QR code, checks it and adds or renews it; tells whether the toast showed. */
	boolean scanAndConfirm(AnyShareLiveStorageServiceActivity s, String qr, int toast) throws Exception
	{
		// Hands the QR frame to the preview callback as if the camera had delivered it.
		shadowOf(scan(s)).invokePreviewCallback(frame(qr));
		host.step();
		s.findViewById(R.id.asl_storageserviceactivity_confirm_button).performClick();
		// The first Confirm checks the card; the test takes "352X288" on screen as the sign the
		// check is done before the second Confirm applies the card.
		host.until("checked", 15, () -> host.screen().contains("352X288"));
		s.findViewById(R.id.asl_storageserviceactivity_confirm_button).performClick();
		host.until("done", 15, () -> host.top(AnyShareLiveMainActivity.class) != null);
		// showedToast looks at every toast shown, not only the latest.
		return ShadowToast.showedToast(AppHost.app().getString(toast));
	}

	@Test
	public void addsAndRenewsAServiceByItsQrCode() throws Exception
	{
		// Two cards, each with media 5, storage time one day (86400000 ms) and service time MONTH.
		logIn("SVC001:svcpw001:5:86400000:" + MONTH, "SVC002:svcpw002:5:86400000:" + MONTH);
		// Item 21 adds a service; item 24, used below, renews one.
		AnyShareLiveStorageServiceActivity s = storageScreen(21);
		assertEquals("Porch", ((android.widget.TextView) s.findViewById(R.id.asl_storageserviceactivity_container_title_textview)).getText().toString());
		assertTrue(scanAndConfirm(s, "SSN:SVC001;SPW:svcpw001;", R.string.Add_Service_OK));
		long[] svc = backEnd.GetStorageService("CAM001");
		assertNotNull(svc);
		// A renewal sets the disable time to max(old disable time, now) plus the new card's
		// service time. Index 6 of GetStorageService is that disable time, so it grows by at least
		// MONTH.
		assertTrue(scanAndConfirm(storageScreen(24), "SSN:SVC002;SPW:svcpw002;", R.string.Update_Service_OK));
		assertTrue(backEnd.GetStorageService("CAM001")[6] >= svc[6] + MONTH);
	}

	@Test
	public void addsAServiceWhoseCodeEndsWithoutSemicolon() throws Exception
	{
		logIn("SVC001:svcpw001:5:86400000:" + MONTH);
		// The same card's code without its final ';' still adds the service.
		assertTrue(scanAndConfirm(storageScreen(21), "SSN:SVC001;SPW:svcpw001", R.string.Add_Service_OK));
	}

	@Test
	public void showsTheServiceAndItsStorageEvents() throws Exception
	{
		// video only, so that Main's live picture of Porch shares the stream being recorded
		logIn("SVC001:svcpw001:4:86400000:25000:CAM001");
		AnyShareLiveStorageServiceActivity s = storageScreen(22);
		// With a service already in place, the screen shows it without a scan and hides Scan.
		assertTrue(host.screen().contains("352X288"));
		assertEquals(View.GONE, s.findViewById(R.id.asl_storageserviceactivity_scan_button).getVisibility());
		s.findViewById(R.id.asl_storageserviceactivity_confirm_button).performClick();
		host.until("Main", 5, () -> host.top(AnyShareLiveMainActivity.class) != null);
		AnyShareLiveMainActivity main = host.top(AnyShareLiveMainActivity.class);
		host.contextMenu((ExpandableListView) main.findViewById(R.id.asl_mainactivity_devicegroupitem_expandablelistview), "Porch", 23);
		// Item 23 opens the storage events; the wait ends once the connection-created event is
		// listed.
		host.until("events", 5, () -> host.top(AnyShareLiveStorageEventActivity.class) != null && host.screen().contains(AppHost.app().getString(R.string.Storage_Connection_Created)));
		// the service runs out while the events show: the recording stops and 21543 reports it
		String stop = AppHost.app().getString(R.string.Storage_Connection_Released) + " " + AppHost.app().getString(R.string.Storage_Event_Cause)
			+ AppHost.app().getString(R.string.Storage_Service_Request);
		// StandInBackEnd checks expiry once a second: after the 25000 ms service it marks the card
		// expired and stops the recorder, which adds a stop event. The wait must outlast that.
		host.until("stop event", 30, () -> host.screen().contains(stop));
	}

	@Test
	public void refusesAWrongCodeAnEmptyOrWrongServiceNumber() throws Exception
	{
		logIn("SVC001:svcpw001:5:86400000:" + MONTH);
		AnyShareLiveStorageServiceActivity s = storageScreen(21);
		Camera cam = scan(s);
		// a code without SSN and SPW is reported once the scan has run 5 s
		Thread.sleep(5100);
		// This code has SN and PW but no SSN or SPW, so it is refused.
		shadowOf(cam).invokePreviewCallback(frame("SN:CAM001;PW:campw001;"));
		host.step();
		assertEquals(AppHost.app().getString(R.string.Incorrect_QR_Code_Scanned), ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.asl_storageserviceactivity_cancel_button).performClick();
		s.findViewById(R.id.asl_storageserviceactivity_confirm_button).performClick();
		assertEquals(AppHost.app().getString(R.string.Service_Number_Or_Service_Password_Empty), ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.asl_storageserviceactivity_servicenumber_edittext)).setText("SVC001");
		((EditText) s.findViewById(R.id.asl_storageserviceactivity_servicepassword_edittext)).setText("wrong");
		s.findViewById(R.id.asl_storageserviceactivity_confirm_button).performClick();
		// StandInBackEnd refuses a card whose password does not match, so the error toast shows
		// and no service is recorded for CAM001.
		host.until("answer", 15, () -> AppHost.app().getString(R.string.Service_Number_Or_Service_Password_Error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, backEnd.GetStorageService("CAM001"));
	}
}
