/*
 * Simulates a phone joined to a camera's own Wi-Fi. The back end runs a CameraConfigServer for the
 * camera, and Robolectric's connectivity and Wi-Fi shadows report a connected Wi-Fi network named
 * SL-IPCAM-AP with a loopback address. With that state, the launcher opens the camera set-up
 * screen. The tests read, edit and submit that form, then check the settings and reboot count
 * stored by the CameraConfigServer. Other tests feed a QR frame to the screen's camera and submit
 * an empty SSID.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import backend.CameraConfigServer;
import backend.StandInBackEnd;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** The phone joins a camera's own Wi-Fi; Wellcom opens the set-up screen, which reads and sets the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraConfigJobsTest
{
	StandInBackEnd backEnd;
	AppHost host;
	CameraConfigServer camera;

	@After
	public void stop()
	{
		AppHost.stopApp();
		backEnd.stop();
	}

	/** Joins SL-IPCAM-AP as 127.0.0.5 (camera at 127.0.0.1:80), starts the app and waits for the camera's settings in the form. */
	void joinCameraWiFi() throws Exception
	{
		// --camera-config ties camera SN1 to a config server, which the test then fetches with
		// GetCameraConfig to inspect.
		backEnd = StandInBackEnd.start("--camera", "SN1:PW1:Door", "--camera-config", "SN1:127.0.0.1:80");
		camera = backEnd.GetCameraConfig("SN1");
		// HomeNet is added to the networks the camera reports, so the network scan has an entry to
		// pick.
		camera.GetVisibleNetworks().add("HomeNet");
		// The active network and the Wi-Fi connection info are both set before start(), so they
		// are in place when the first activity runs.
		shadowOf(AppHost.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
			ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("SL-IPCAM-AP");
		shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.5"));
		shadowOf(AppHost.app().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		host = new AppHost().start();
		// Waiting for SN1 in the serial number field means the form has been filled from the
		// camera, not merely opened.
		host.until("camera settings", 15, () -> host.top(AnyShareLiveCameraConfigActivity.class) != null && text(R.id.asl_cameraconfigactivity_camsn_edittext).equals("SN1"));
	}

	/**
	 * Reads from whichever activity is on top.
	 */
	String text(int id)
	{
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	void type(int id, String text)
	{
		((TextView) host.top().findViewById(id)).setText(text);
	}

	@Test
	public void configuresTheCameraOverItsOwnWiFi() throws Exception
	{
		joinCameraWiFi();
		assertEquals("PW1", text(R.id.asl_cameraconfigactivity_campw_edittext));
		assertEquals("Door", text(R.id.asl_cameraconfigactivity_cameralabel_edittext));
		assertTrue(((CheckBox) host.top().findViewById(R.id.asl_cameraconfigactivity_enabletimestamp_checkbox)).isChecked());
		assertTrue(((CheckBox) host.top().findViewById(R.id.asl_cameraconfigactivity_enablecameralabel_checkbox)).isChecked());
		// Refresh asks the camera for its networks; the success toast marks the end of the search.
		host.top().findViewById(R.id.asl_cameraconfigactivity_refresh_button).performClick();
		String found = host.top().getString(R.string.Camera_WiFi_Search_OK);
		host.until("networks", 10, () -> found.equals(ShadowToast.getTextOfLatestToast()));
		ListView networks = host.top().findViewById(R.id.asl_cameraconfigactivity_wifilist_listview);
		// A step lets the list's new rows lay out before the click.
		host.step();
		// The last row is clicked; it must be HomeNet, whose SSID the click copies into the SSID
		// field.
		shadowOf(networks).performItemClick(networks.getAdapter().getCount() - 1);
		assertEquals("HomeNet", text(R.id.asl_cameraconfigactivity_wifissid_edittext));
		type(R.id.asl_cameraconfigactivity_wifipassword_edittext, "secret99");
		type(R.id.asl_cameraconfigactivity_camap_edittext, "127.0.0.1");
		type(R.id.asl_cameraconfigactivity_camsn_edittext, "SN2");
		type(R.id.asl_cameraconfigactivity_campw_edittext, "PW2");
		type(R.id.asl_cameraconfigactivity_cameralabel_edittext, "Garage");
		// performClick toggles each check box: vertical flip turns on, and timestamp, which
		// started checked, turns off, as the asserts below expect.
		host.top().findViewById(R.id.asl_cameraconfigactivity_flipvertical_checkbox).performClick();
		host.top().findViewById(R.id.asl_cameraconfigactivity_enabletimestamp_checkbox).performClick();
		host.top().findViewById(R.id.asl_cameraconfigactivity_confirm_button).performClick();
		String done = host.top().getString(R.string.Your_Camera_Has_Been_Configurated);
		host.until("configured", 15, () -> host.screen().contains(done));
		assertEquals("HomeNet", camera.GetWiFiSSID());
		assertEquals("secret99", camera.GetWiFiPassword());
		assertEquals("127.0.0.1", camera.GetAccessAddress());
		assertEquals("SN2", camera.GetSerialNumber());
		assertEquals("PW2", camera.GetPassword());
		assertEquals("Garage", camera.GetLabel());
		assertTrue(camera.GetFlipVertical());
		assertFalse(camera.GetFlipHorizontal());
		assertFalse(camera.GetTimeStampOn());
		assertTrue(camera.GetLabelOn());
		// One reboot shows the settings were sent exactly once.
		assertEquals(1, camera.GetRebootCount());
		((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing OK finishes the set-up screen, and a step then removes it from the stack.
		host.until("closed", 5, () -> host.top(AnyShareLiveCameraConfigActivity.class) == null);
	}

	@Test
	public void scansACameraCodeEndingWithoutSemicolon() throws Exception
	{
		joinCameraWiFi();
		host.top().findViewById(R.id.asl_cameraconfigactivity_scan_button).performClick();
		// The activity's private camera field is read through reflection, so a preview frame can
		// be fed to it.
		Camera c = ReflectionHelpers.getField(host.top(), "camera");
		// StorageJobsTest.frame builds the frame from the code text. The code has no trailing
		// semicolon, yet its last field must still be read.
		shadowOf(c).invokePreviewCallback(StorageJobsTest.frame("SAP:127.0.0.2;DSN:SN9;DPW:PW9"));
		host.step();
		assertEquals("SN9", text(R.id.asl_cameraconfigactivity_camsn_edittext));
		assertEquals("PW9", text(R.id.asl_cameraconfigactivity_campw_edittext));
	}

	@Test
	public void anEmptySsidIsRefused() throws Exception
	{
		joinCameraWiFi();
		String before = camera.GetWiFiSSID();
		type(R.id.asl_cameraconfigactivity_wifissid_edittext, "");
		type(R.id.asl_cameraconfigactivity_camap_edittext, "127.0.0.1");
		host.top().findViewById(R.id.asl_cameraconfigactivity_confirm_button).performClick();
		// One second of idling gives a request that went out anyway time to reach the camera
		// before the checks.
		host.idle(1);
		assertEquals(host.top().getString(R.string.Camera_WiFi_SSID_Is_Empty), ShadowToast.getTextOfLatestToast());
		// A refusal leaves the camera untouched: the same SSID and no reboot.
		assertEquals(before, camera.GetWiFiSSID());
		assertEquals(0, camera.GetRebootCount());
	}
}
