package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.EditText;

import backend.StandInBackEnd;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The phone as a camera: creating it, broadcasting from it and the broadcast controls. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCameraJobsTest
{
	StandInBackEnd backEnd;
	AppHost host;
	/**
	 * Serial number the app reports for this phone's camera, used as the key when looking the
	 * device up in the back end.
	 */
	String sn;
	/**
	 * Width of the last decoded picture, set by viewerPicture from the packet header and used by
	 * the tests to index the ARGB array.
	 */
	int width;

	@After
	public void stop()
	{
		// Runs before the back end stops, so the app's datagram ports and any camera still sharing
		// are closed before the next test of this class.
		AppHost.stopApp();
		backEnd.stop();
	}

	/** Ann logs in and taps Main's "My live"; the app finds no phone camera and opens CreateDevice. */
	AnyShareLiveCreateDeviceActivity myLive() throws Exception
	{
		backEnd = StandInBackEnd.start("--account", "ann@example.com:password1:Ann", "--account", "bob@example.com:password2:Bob");
		// Saves Ann's account and password before the launcher starts, so the app signs in with
		// them.
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("USERACCOUNT", "ann@example.com").putString("USERPASSWRD", "password1").commit();
		host = new AppHost().start();
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Online"));
		// Read after sign-in and before the tap, so the tests can find the device the tap goes on
		// to create.
		sn = AppHost.app().GetMobileCameraSeriesNumber();
		host.top(AnyShareLiveMainActivity.class).findViewById(R.id.asl_mainactivity_container_mylive_layout).performClick();
		host.until("CreateDevice", 10, () -> host.top(AnyShareLiveCreateDeviceActivity.class) != null);
		return host.top(AnyShareLiveCreateDeviceActivity.class);
	}

	void create(AnyShareLiveCreateDeviceActivity create, String label, String description)
	{
		((EditText) create.findViewById(R.id.asl_createdeviceactivity_devicelabel_edittext)).setText(label);
		((EditText) create.findViewById(R.id.asl_createdeviceactivity_devicedescription_edittext)).setText(description);
		create.findViewById(R.id.asl_createdeviceactivity_confirm_button).performClick();
	}

	/** creates the phone camera; the app then registers it (24001, 18501) and opens the record screen */
	AnyShareLiveMediaRecordActivity broadcast() throws Exception
	{
		create(myLive(), "Ann's phone", "On the desk");
		// Also waits for the third field of the back end's device record to read "1", so the
		// registration has reached the back end before the record screen is used.
		host.until("MediaRecord", 10, () -> host.top(AnyShareLiveMediaRecordActivity.class) != null && "1".equals(backEnd.GetDevice(sn)[2]));
		return host.top(AnyShareLiveMediaRecordActivity.class);
	}

	/** the phone camera's picture: white left half, yellow right half (NV21) */
	static byte[] picture(int w, int h)
	{
		// NV21 has a full-size luma plane followed by a half-height plane of interleaved chroma
		// byte pairs, hence w*h*3/2 bytes; for 640x480 that is 460800.
		byte[] f = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				f[y * w + x] = (byte) (x < w / 2 ? 235 : 210);
				// One chroma pair for each 2x2 block, written at even pixels of even rows; chroma
				// row y/2 is w bytes long, so the pair lands at x and x+1.
				if ((y & 1) == 0 && (x & 1) == 0)
				{
					f[w * h + y / 2 * w + x] = (byte) (x < w / 2 ? 128 : 146);
					f[w * h + y / 2 * w + x + 1] = (byte) (x < w / 2 ? 128 : 16);
				}
			}
		}
		return f;
	}

	/** the camera the record service opened */
	static Camera camera()
	{
		// Reads the record service's private fields by name, so renaming any of them makes this
		// fail at run time.
		Object recorder = ReflectionHelpers.getField(AppHost.app().GetMediaRecordActivity().GetMediaRecordService(), "videoaudioRecorder");
		return ReflectionHelpers.getField(ReflectionHelpers.getField(recorder, "videoRecorder"), "camera");
	}

	/** feeds camera frames until the viewer's packages hold a whole I-frame; returns it decoded (A,R,G,B) */
	byte[] viewerPicture(BlockingQueue<byte[]> viewer) throws Exception
	{
		Camera camera = camera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = picture(size.width, size.height);
		ByteBuffer video = ByteBuffer.allocate(1 << 20);
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			// Each pass gives the same frame to the app's preview callback, then idles 40 ms so
			// the encoder and sender threads can run.
			shadowOf(camera).invokePreviewCallback(frame);
			host.idle(0.04);
			for (byte[] p = viewer.poll(); p != null; p = viewer.poll())
			{
				ByteBuffer b = ByteBuffer.wrap(p);
				// A packet whose byte 8 is 1 starts a new frame, so any partial data gathered
				// before it is dropped.
				if (b.get(8) == 1)
				{
					video.clear();
				}
				// Copies the payload that follows the 32-byte header; the short at offset 10 gives
				// its length.
				video.put(p, 32, b.getShort(10));
				// Decodes when a packet's short at 30 is 1 and the bytes gathered reach the frame
				// size at offset 20; the shorts at 26 and 28 are the width and height passed to
				// the decoder.
				if (b.getShort(30) == 1 && video.position() >= b.getInt(20) && b.getInt(20) > 0)
				{
					width = b.getShort(26);
					byte[] argb = new byte[width * b.getShort(28) * 4];
					AnyShareLiveApplication.InitDecoder(b.getShort(26), b.getShort(28));
					// If decoding fails, the loop goes on feeding frames until the 20-second
					// limit.
					if (AnyShareLiveApplication.DecoderNal(video.array(), b.getInt(20), argb) > 0)
					{
						return argb;
					}
				}
			}
		}
		throw new AssertionError("no picture reached the viewer");
	}

	@Test
	public void createsThePhoneCameraTheFirstTime() throws Exception
	{
		create(myLive(), "Ann's phone", "On the desk");
		host.until("created", 10, () -> backEnd.GetDevice(sn) != null && ShadowToast.showedToast("Mobile camera created"));
		assertEquals("Ann's phone", backEnd.GetDevice(sn)[0]);
		assertEquals("ann@example.com", backEnd.GetDevice(sn)[1]);
	}

	@Test
	public void refusesAPhoneCameraWithoutLabel() throws Exception
	{
		create(myLive(), "", "On the desk");
		// The toast is read straight after the click, with no looper step, so the empty label has
		// to be refused inside the click handler.
		assertEquals("Camera label empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void broadcastsThePhoneCameraToAViewer() throws Exception
	{
		shadowOf(broadcast()).clickMenuItem(R.id.asl_mediarecordactivity_om_stopsharelive);
		host.until("Main", 10, () -> host.top(AnyShareLiveMainActivity.class) != null && "3".equals(backEnd.GetDevice(sn)[2]));
		// Taps My live up to five times, two seconds apart, until the record screen is on top
		// again.
		for (int i = 0; i < 5 && host.top(AnyShareLiveMediaRecordActivity.class) == null; i++)
		{
			host.top(AnyShareLiveMainActivity.class).findViewById(R.id.asl_mainactivity_container_mylive_layout).performClick();
			host.idle(2);
		}
		host.until("MediaRecord", 10, () -> host.top(AnyShareLiveMediaRecordActivity.class) != null && "1".equals(backEnd.GetDevice(sn)[2]));
		byte[] argb = viewerPicture(backEnd.Watch("bob@example.com", sn, -1L));
		// Byte offsets of row 10 at a quarter and at three quarters of the width, four bytes per
		// pixel; for a width of 640 they are 26240 and 27520.
		int white = (width * 10 + width / 4) * 4, yellow = (width * 10 + width * 3 / 4) * 4;
		// Bytes 1 to 3 of a pixel are R, G and B: white has all three high, while yellow has red
		// and green high and blue low.
		assertTrue((argb[white + 1] & 0xff) > 200 && (argb[white + 2] & 0xff) > 200 && (argb[white + 3] & 0xff) > 200);
		assertTrue((argb[yellow + 1] & 0xff) > 200 && (argb[yellow + 2] & 0xff) > 200 && (argb[yellow + 3] & 0xff) < 60);
	}

	@Test
	public void broadcastsAt720pWhenTheCameraPreferenceAsksForIt() throws Exception
	{
		// Stored before myLive starts the app, so broadcast runs with this preference; the decoded
		// width must then be 1280.
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putLong("CAMERAPREFV", 0x10L).commit();
		broadcast();
		viewerPicture(backEnd.Watch("bob@example.com", sn, -1L));
		assertEquals(1280, width);
	}

	@Test
	public void showsWhoIsWatchingAndWhenTheyLeave() throws Exception
	{
		AnyShareLiveMediaRecordActivity record = broadcast();
		record.findViewById(R.id.asl_mediarecordactivity_gnumber_linearlayout).performClick();
		// With nobody watching, tapping the guest count only shows a toast.
		assertEquals("No guest connected", ShadowToast.getTextOfLatestToast());
		backEnd.Watch("bob@example.com", sn, -1L);
		host.until("joined", 10, () -> host.screen().contains("Guests connected: 1") && ShadowToast.showedToast("Guest connected"));
		record.findViewById(R.id.asl_mediarecordactivity_gnumber_linearlayout).performClick();
		host.until("who is watching", 5, () -> host.screen().contains("| dialog:"));
		// button1 is the dialog's positive button.
		AppHost.dialog().findViewById(android.R.id.button1).performClick();
		backEnd.Unwatch("bob@example.com", sn);
		host.until("left", 10, () -> host.screen().contains("Guests connected: 0") && ShadowToast.showedToast("Guest disconnected"));
	}

	@Test
	public void switchesTheMicrophoneAndTheCameraOff() throws Exception
	{
		AnyShareLiveMediaRecordActivity record = broadcast();
		BlockingQueue<byte[]> viewer = backEnd.Watch("bob@example.com", sn, -1L);
		viewerPicture(viewer);
		record.findViewById(R.id.asl_mediarecordactivity_cam_linearlayout).performClick();
		assertEquals("Suspend video live broadcast", ShadowToast.getTextOfLatestToast());
		Camera camera = camera();
		byte[] frame = picture(camera.getParameters().getPreviewSize().width, camera.getParameters().getPreviewSize().height);
		ByteBuffer p = null;
		// Keeps feeding frames, for up to 10 seconds, until the newest packet polled has zero in
		// the short at offset 26, which viewerPicture reads as the width.
		for (long end = System.currentTimeMillis() + 10000; (p == null || p.getShort(26) != 0) && System.currentTimeMillis() < end; )
		{
			shadowOf(camera).invokePreviewCallback(frame);
			host.idle(0.04);
			for (byte[] b = viewer.poll(); b != null; b = viewer.poll())
			{
				p = ByteBuffer.wrap(b);
			}
		}
		// With the camera off, the width, height and frame size are all zero, while the short at
		// 24 stays positive.
		assertEquals(0, p.getShort(26) + p.getShort(28) + p.getInt(20));
		assertTrue(p.getShort(24) > 0);
		record.findViewById(R.id.asl_mediarecordactivity_mic_linearlayout).performClick();
		assertEquals("Suspend audio live broadcast", ShadowToast.getTextOfLatestToast());
		record.findViewById(R.id.asl_mediarecordactivity_cam_linearlayout).performClick();
		assertEquals("Resume video live broadcast", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stopsACameraRestartedBeforeItsPreviewIsShown() throws Exception
	{
		AnyShareLiveMediaRecordActivity record = broadcast();
		AnyShareLiveMediaRecordService service = record.GetMediaRecordService();
		AnyShareLiveApplication app = AppHost.app();
		// Stops the service, starts it again with the app's stored device settings, and stops it
		// at once, before the new preview is shown.
		service.StopService();
		service.StartService(app.GetMediaDeviceID(), app.GetMediaDeviceTK(), app.GetMediaCapability(), app.GetOperateCapability(),
			app.GetCameraId(), app.GetVideoEncodeType(), app.GetAudioEncodeType(), record);
		Camera camera = camera();
		service.StopService();
		// The camera opened by the restart has to be released by the second stop.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void reachesAViewerWhoComesAfter15SecondsWithNothingSent() throws Exception
	{
		broadcast();
		// Sixteen seconds with no viewer, longer than the 15 seconds the test name speaks of.
		host.idle(16);
		BlockingQueue<byte[]> viewer = backEnd.Watch("bob@example.com", sn, -1L);
		// Waits until the record service holds a delivery for the viewer before feeding frames.
		host.until("delivery", 10, () -> host.top(AnyShareLiveMediaRecordActivity.class) != null
			&& host.top(AnyShareLiveMediaRecordActivity.class).GetMediaRecordService().ContainsMediaDeliver());
		viewerPicture(viewer);
	}

	@Test
	public void closesThePreviewOnlyThenStopsSharing() throws Exception
	{
		AnyShareLiveMediaRecordActivity record = broadcast();
		shadowOf(record).clickMenuItem(R.id.asl_mediarecordactivity_om_tclosepreview);
		host.idle(1);
		// Closing the preview stops the record service but leaves the device's third field at "1";
		// only the stop-sharing item turns it to "3".
		assertEquals(false, record.GetMediaRecordService().ServiceStarted());
		assertEquals("1", backEnd.GetDevice(sn)[2]);
		shadowOf(record).clickMenuItem(R.id.asl_mediarecordactivity_om_stopsharelive);
		host.until("stopped sharing", 10, () -> "3".equals(backEnd.GetDevice(sn)[2]));
	}
}
