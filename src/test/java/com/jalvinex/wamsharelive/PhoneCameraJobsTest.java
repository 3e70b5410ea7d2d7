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

/** J28-J30: the phone as a camera: creating it, broadcasting from it and the broadcast controls. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCameraJobsTest
{
	StandInBackEnd backEnd;
	AppHost host;
	String sn;

	@After
	public void stop()
	{
		AppHost.stopApp();
		backEnd.stop();
	}

	/** Ann logs in and taps Main's "My live"; the app finds no phone camera and opens CreateDevice. */
	AnyShareLiveCreateDeviceActivity myLive() throws Exception
	{
		backEnd = StandInBackEnd.start("--account", "ann@example.com:password1:Ann", "--account", "bob@example.com:password2:Bob");
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("USERACCOUNT", "ann@example.com").putString("USERPASSWRD", "password1").commit();
		host = new AppHost().start();
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Online"));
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

	/** creates the phone camera, then taps "My live" until the record screen is up */
	AnyShareLiveMediaRecordActivity broadcast() throws Exception
	{
		create(myLive(), "Ann's phone", "On the desk");
		host.until("MediaRecord", 10, () -> host.top(AnyShareLiveMediaRecordActivity.class) != null && "1".equals(backEnd.GetDevice(sn)[2]));
		return host.top(AnyShareLiveMediaRecordActivity.class);
	}

	/** the phone camera's picture: white left half, yellow right half (NV21) */
	static byte[] picture(int w, int h)
	{
		byte[] f = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				f[y * w + x] = (byte) (x < w / 2 ? 235 : 210);
				if ((y & 1) == 0 && (x & 1) == 0)
				{
					f[w * h + y / 2 * w + x] = (byte) (x < w / 2 ? 128 : 146);
					f[w * h + y / 2 * w + x + 1] = (byte) (x < w / 2 ? 128 : 16);
				}
			}
		}
		return f;
	}

	/** feeds camera frames until the viewer's packages hold a whole I-frame; returns it decoded (A,R,G,B) */
	byte[] viewerPicture(BlockingQueue<byte[]> viewer) throws Exception
	{
		Object recorder = ReflectionHelpers.getField(AppHost.app().GetMediaRecordActivity().GetMediaRecordService(), "videoaudioRecorder");
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(recorder, "videoRecorder"), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = picture(size.width, size.height);
		ByteBuffer video = ByteBuffer.allocate(1 << 20);
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(camera).invokePreviewCallback(frame);
			host.idle(0.04);
			for (byte[] p = viewer.poll(); p != null; p = viewer.poll())
			{
				ByteBuffer b = ByteBuffer.wrap(p);
				if (b.get(8) == 1)
				{
					video.clear();
				}
				video.put(p, 32, b.getShort(10));
				if (b.getShort(30) == 1 && video.position() >= b.getInt(20) && b.getInt(20) > 0)
				{
					byte[] argb = new byte[b.getShort(26) * b.getShort(28) * 4];
					AnyShareLiveApplication.InitDecoder(b.getShort(26), b.getShort(28));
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
		host.until("created", 10, () -> backEnd.GetDevice(sn) != null && "Mobile camera created".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Ann's phone", backEnd.GetDevice(sn)[0]);
		assertEquals("ann@example.com", backEnd.GetDevice(sn)[1]);
	}

	@Test
	public void refusesAPhoneCameraWithoutLabel() throws Exception
	{
		create(myLive(), "", "On the desk");
		assertEquals("Camera label empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void broadcastsThePhoneCameraToAViewer() throws Exception
	{
		broadcast();
		byte[] argb = viewerPicture(backEnd.Watch("bob@example.com", sn, -1L));
		System.out.println("DBGP " + argb.length);
	}
}
