/*
 * Runs the device-list and camera scenarios against a StandInBackEnd holding the ANN and BOB
 * accounts and the cameras each test names, with the app logged in as ANN through the launcher. A
 * second phone is played directly over UDP: phone logs in and sends one request built by datagram,
 * so other users' actions reach the app only through the back end. Helpers find list rows by
 * label, open Search, draw QR codes into camera frames and check preview bitmaps. The h2000dp
 * qualifier makes the screen 2000 dp tall, so lists lay out more rows as child views, which row
 * and contextMenu search.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInBackEnd;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The device list, previews and the camera jobs of Main, AddEditDevice, Search and DeviceDetail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CameraJobsTest
{
	static final String ANN = "ann@example.com", BOB = "bob@example.com";

	StandInBackEnd backEnd;
	AppHost host;

	@After
	public void stop()
	{
		// stopApp runs in try and the back end stops in finally, so a failure while closing the
		// app still frees the back end's ports. backEnd is null when no start succeeded.
		try
		{
			AppHost.stopApp();
		}
		finally
		{
			if (backEnd != null)
			{
				backEnd.stop();
			}
		}
	}

	/** Starts the back end with Ann and Bob and the given cameras (SN:PW:LABEL[:OWNER[:TYPE]]). */
	void backEnd(String... cameras) throws Exception
	{
		String[] args = { "--account", ANN + ":password1:Ann", "--account", BOB + ":password2:Bob" };
		for (String c : cameras)
		{
			// Each camera spec adds a --camera pair; for example, two cameras turn the 4 account
			// arguments into 8.
			args = Arrays.copyOf(args, args.length + 2);
			args[args.length - 2] = "--camera";
			args[args.length - 1] = c;
		}
		// Up to 31 starts are tried, 100 ms apart (about 3 seconds in all). The BindException from
		// the last try is thrown.
		for (int i = 0; backEnd == null; i++)
		{
			try
			{
				backEnd = StandInBackEnd.start(args);
			}
			catch (BindException e)
			{
				// the last test's back end may still be letting go of its fixed ports
				if (i == 30)
				{
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	/** Ann's phone: the launcher logs her in and opens Main. */
	AnyShareLiveMainActivity main() throws Exception
	{
		// commit stores the login before start(), so the launcher finds it.
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("USERACCOUNT", ANN).putString("USERPASSWRD", "password1").commit();
		host = new AppHost().start();
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null);
		return host.top(AnyShareLiveMainActivity.class);
	}

	/** Another phone talking to the stand-in UAS: logs in with account and password, then sends one request body. */
	ByteBuffer phone(String account, String password, int type, ByteBuffer body) throws Exception
	{
		// try-with-resources closes the socket. The 3-second timeout makes a missing reply throw
		// instead of hanging.
		try (DatagramSocket s = new DatagramSocket())
		{
			s.setSoTimeout(3000);
			// The port of the back end's private uas socket is read through reflection.
			int port = ((DatagramSocket) ReflectionHelpers.getField(backEnd, "uas")).getLocalPort();
			// Login body: the account in 64 ASCII bytes and the password in 16, zero-padded by
			// copyOf. The buffer holds 200 bytes, but datagram sends only the 80 up to position.
			ByteBuffer in = ByteBuffer.allocate(200).put(text(account, 64, false)).put(text(password, 16, false));
			ByteBuffer r = datagram(s, port, 21001, 0, 0, in);
			// The id and token are read from the login reply at offsets 16 and 24, the same places
			// datagram puts them in the header it sends, and are then sent with the request.
			return datagram(s, port, type, r.getLong(16), r.getLong(24), body);
		}
	}

	/** The owner's phone lets the user (Long.MIN_VALUE: every guest) watch the camera (21067). */
	void user(String owner, String password, String sn, long user, String label) throws Exception
	{
		// Body: device id, user id, the int 1, the label as 32 UTF-16BE bytes, then the longs 5
		// and 0x300000. That is 8 + 8 + 4 + 32 + 8 + 8 = 68 of the 100 bytes allocated, and only
		// those 68 are sent.
		phone(owner, password, 21067, ByteBuffer.allocate(100).putLong(backEnd.GetDeviceId(sn)).putLong(user).putInt(1).put(text(label, 32, true))
			.putLong(5).putLong(0x300000));
	}

	static ByteBuffer datagram(DatagramSocket s, int port, int type, long id, long token, ByteBuffer body) throws Exception
	{
		// 32-byte header: the int 0x4C4F424F at offset 0, type at 4, a negated nanoTime at 8, id
		// at 16 and token at 24. Then come the body's bytes up to its position, so capacity is
		// exactly what gets sent.
		ByteBuffer b = ByteBuffer.allocate(32 + body.position()).putInt(0x4C4F424F).putInt(type).putLong(-System.nanoTime()).putLong(id).putLong(token);
		b.put(body.array(), 0, body.position());
		s.send(new DatagramPacket(b.array(), b.capacity(), InetAddress.getLoopbackAddress(), port));
		DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
		// Packets of other types are skipped until one carries the request type plus one at offset
		// 4, for example 21002 after the 21001 login.
		do
		{
			s.receive(p);
		}
		while (ByteBuffer.wrap(p.getData()).getInt(4) != type + 1);
		return ByteBuffer.wrap(p.getData(), 0, p.getLength());
	}

	static byte[] text(String s, int n, boolean wide)
	{
		// The bytes are padded with zeros or truncated to n. UTF-16BE uses 2 bytes per char, so 32
		// bytes hold a 16-char label.
		return Arrays.copyOf(s.getBytes(wide ? StandardCharsets.UTF_16BE : StandardCharsets.US_ASCII), n);
	}

	/** Renames an account in the stand-in back end's state (a re-login shows the new name). */
	void rename(String account, String name)
	{
		// Reaches into the back end's private accts map and sets the name field of the account's
		// entry.
		ReflectionHelpers.setField(((Map<?, ?>) ReflectionHelpers.getField(backEnd, "accts")).get(account), "name", name);
	}

	/** The list row showing the label (Main's expandable list or Search's list). */
	static View row(Activity a, int list, int labelId, String label)
	{
		ViewGroup l = a.findViewById(list);
		// Only laid-out child rows are checked. Null means no row shows the label, which until
		// conditions treat as not yet.
		for (int i = 0; i < l.getChildCount(); i++)
		{
			TextView t = l.getChildAt(i).findViewById(labelId);
			if (t != null && t.getText().toString().equals(label))
			{
				return l.getChildAt(i);
			}
		}
		return null;
	}

	static View mainRow(Activity a, String label)
	{
		return row(a, R.id.asl_mainactivity_devicegroupitem_expandablelistview, R.id.asl_mainactivity_deviceitem_devicelabel_textview, label);
	}

	static View searchRow(Activity a, String label)
	{
		return row(a, R.id.asl_searchactivity_devicelist_listview, R.id.asl_searchactivity_deviceitem_devicelabel_textview, label);
	}

	static void confirm()
	{
		((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The picture the stand-in camera draws: white, then yellow bars across the top. */
	static void assertCameraPicture(View row, int image)
	{
		// The image must be a BitmapDrawable 352 pixels wide. Pixel (20, 20) must be near white
		// (red and blue above 230), and pixel (64, 20) yellow (red above 230, blue below 40).
		Bitmap b = ((BitmapDrawable) ((ImageView) row.findViewById(image)).getDrawable()).getBitmap();
		assertEquals(352, b.getWidth());
		assertTrue(Color.red(b.getPixel(20, 20)) > 230 && Color.blue(b.getPixel(20, 20)) > 230);
		assertTrue(Color.red(b.getPixel(64, 20)) > 230 && Color.blue(b.getPixel(64, 20)) < 40);
	}

	String screen()
	{
		return host.screen();
	}

	/** Own, authorised, favourite and recommended groups from 21507; automatic reload; refresh. */
	@Test
	public void deviceListGroupsReloadAndRefresh() throws Exception
	{
		// Four cameras, one for each group: ANN's own, BOB's shared one, and two BOB cameras whose
		// specs carry an extra type field.
		backEnd("CAM001:campw001:Porch:" + ANN, "CAM002:campw002:Garage:" + BOB, "CAM003:campw003:Square:" + BOB + ":2",
			"CAM004:campw004:Shop:" + BOB + ":1");
		// BOB's phone lets ANN watch CAM002, which puts it in her authorised group.
		user(BOB, "password2", "CAM002", backEnd.GetUserId(ANN), "Ann");
		// ANN's second phone adds CAM004 to her favourites before the app starts.
		phone(ANN, "password1", 21034, ByteBuffer.allocate(8).putLong(backEnd.GetDeviceId("CAM004")));
		main();
		// The back end's lock is held while idling and renaming. The new name must then show up
		// with no click, through the automatic reload.
		synchronized (backEnd)
		{
			host.idle(5.5);
			rename(ANN, "Annie");
		}
		// The regex fixes the order of the four group headers, each with a [1/1] count and its one
		// camera.
		host.until("reload", 10, () -> screen().matches(".*\\[Annie\\].*My created camera\\] \\[\\[1/1\\]\\] \\[Porch.*My authorized camera\\] \\[\\[1/1\\]\\] \\[Garage"
			+ ".*My favorite camera\\] \\[\\[1/1\\]\\] \\[Shop.*System recommended camera\\] \\[\\[1/1\\]\\] \\[Square.*"));
		rename(ANN, "Ann R");
		// The refresh button must show the second rename too.
		host.top().findViewById(R.id.asl_mainactivity_container_refdev_layout).performClick();
		host.until("refresh", 10, () -> screen().contains("[Ann R]") && screen().contains("[Square]"));
	}

	/** DeviceLPreviewService shows each listed camera's picture; Search's DeviceSPreviewService those it finds. */
	@Test
	public void listPreviews() throws Exception
	{
		backEnd("CAM001:campw001:Porch:" + ANN, "CAM004:campw004:Shop:" + BOB + ":1");
		// Long.MIN_VALUE grants every guest, so CAM004 can turn up in ANN's search.
		user(BOB, "password2", "CAM004", Long.MIN_VALUE, "Guest");
		AnyShareLiveMainActivity m = main();
		// Waits both for the row and for the app's stored bitmap of the camera before the picture
		// is read.
		host.until("preview", 20, () -> mainRow(m, "Porch") != null && AppHost.app().ReadCamPreviewBitMap(backEnd.GetDeviceId("CAM001")) != null);
		// Another half second of stepping before the row's image is checked.
		host.idle(0.5);
		assertCameraPicture(mainRow(m, "Porch"), R.id.asl_mainactivity_deviceitem_devicetype_imageview);
		m.findViewById(R.id.asl_mainactivity_container_schdev_layout).performClick();
		host.until("Search", 10, () -> host.top(AnyShareLiveSearchActivity.class) != null);
		Activity s = host.top();
		host.idle(1);
		s.findViewById(R.id.asl_searchactivity_searchgo_imageview).performClick();
		host.until("search preview", 20, () -> searchRow(s, "Shop") != null && AppHost.app().ReadCamPreviewBitMap(backEnd.GetDeviceId("CAM004")) != null);
		host.idle(0.5);
		assertCameraPicture(searchRow(s, "Shop"), R.id.asl_searchactivity_deviceitem_devicetype_imageview);
	}

	/** Search's preview of a camera whose stream comes in reads that end inside the package markers. */
	@Test
	public void searchPreviewOfAStreamReadInPieces() throws Exception
	{
		backEnd("CAM004:campw004:Shop:" + BOB + ":1");
		user(BOB, "password2", "CAM004", Long.MIN_VALUE, "Guest");
		main();
		// Split markers are switched on only after Main is up, so only Search's preview reads the
		// stream in pieces.
		backEnd.splitMarkers = true;
		AnyShareLiveSearchActivity s = search("Shop");
		host.until("search preview", 20, () -> searchRow(s, "Shop") != null && AppHost.app().ReadCamPreviewBitMap(backEnd.GetDeviceId("CAM004")) != null);
		host.idle(0.5);
		assertCameraPicture(searchRow(s, "Shop"), R.id.asl_searchactivity_deviceitem_devicetype_imageview);
	}

	android.widget.AbsListView mainList()
	{
		return host.top().findViewById(R.id.asl_mainactivity_devicegroupitem_expandablelistview);
	}

	AnyShareLiveSearchActivity search(String key) throws Exception
	{
		host.top().findViewById(R.id.asl_mainactivity_container_schdev_layout).performClick();
		host.until("Search", 10, () -> host.top(AnyShareLiveSearchActivity.class) != null);
		AnyShareLiveSearchActivity s = host.top(AnyShareLiveSearchActivity.class);
		// Half a second of stepping lets the search screen settle before the keyword is typed.
		host.idle(0.5);
		((TextView) s.findViewById(R.id.asl_searchactivity_searchkeyword_edittext)).setText(key);
		s.findViewById(R.id.asl_searchactivity_searchgo_imageview).performClick();
		return s;
	}

	/** Main's add icon opens AddEditDevice (add); the scan button starts the camera preview. */
	AnyShareLiveAddEditDeviceActivity scan() throws Exception
	{
		backEnd("CAM009:campw009:Hall");
		main().findViewById(R.id.asl_mainactivity_container_dev_imageview).performClick();
		host.until("add", 10, () -> host.top(AnyShareLiveAddEditDeviceActivity.class) != null);
		AnyShareLiveAddEditDeviceActivity a = host.top(AnyShareLiveAddEditDeviceActivity.class);
		// The camera is opened once to set the supported focus modes on Robolectric's camera
		// parameters, then released before the scanner opens it.
		Camera c = Camera.open();
		shadowOf(c.getParameters()).setSupportedFocusModes("auto");
		c.release();
		a.findViewById(R.id.asl_addeditdeviceactivity_scan_button).performClick();
		return a;
	}

	/** The camera sees the QR code of the text (NV21 640x480). */
	void show(AnyShareLiveAddEditDeviceActivity a, String text) throws Exception
	{
		// An NV21 640x480 frame has 307200 luma bytes followed by 153600 chroma bytes, 460800 in
		// all. Luma 235 is white and chroma 128 carries no colour.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 235);
		Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++)
		{
			for (int x = 0; x < 300; x++)
			{
				// The 300x300 code is centred: x from 170 = (640 - 300) / 2 and y from 90 = (480 -
				// 300) / 2. Dark modules get luma 16.
				frame[(90 + y) * 640 + 170 + x] = m.get(x, y) ? (byte) 16 : (byte) 235;
			}
		}
		// The camera sits inside the activity's private videoScanner and is reached through
		// reflection.
		Camera cam = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "videoScanner"), "camera");
		// The frame goes to the preview callback, and one step lets the decoded fields reach the
		// form.
		shadowOf(cam).invokePreviewCallback(frame);
		host.step();
	}

	void confirmDevice(AnyShareLiveAddEditDeviceActivity a, String label, String description)
	{
		((TextView) a.findViewById(R.id.asl_addeditdeviceactivity_devicelabel_edittext)).setText(label);
		((TextView) a.findViewById(R.id.asl_addeditdeviceactivity_devicedescription_edittext)).setText(description);
		a.findViewById(R.id.asl_addeditdeviceactivity_confirm_button).performClick();
	}

	/** The camera's QR code fills number and password, 21046 confirms it, 21061 adds it; Main lists it. */
	@Test
	public void addHardwareCameraByQrCode() throws Exception
	{
		AnyShareLiveAddEditDeviceActivity a = scan();
		show(a, "SAP:127.0.0.1;DSN:CAM009;DPW:campw009;");
		TextView sn = a.findViewById(R.id.asl_addeditdeviceactivity_devicenumber_edittext);
		assertEquals("CAM009", sn.getText().toString());
		assertEquals("campw009", ((TextView) a.findViewById(R.id.asl_addeditdeviceactivity_devicepassword_edittext)).getText().toString());
		a.findViewById(R.id.asl_addeditdeviceactivity_confirm_button).performClick();
		// The number field turning disabled shows that the confirmation round trip is done.
		host.until("confirmed", 10, () -> !sn.isEnabled());
		confirmDevice(a, "Hall", "Upstairs");
		host.until("added", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && screen().contains("[Hall] [Upstairs]"));
		// The back end's device record must hold ANN's account in field 1.
		assertEquals(ANN, backEnd.GetDevice("CAM009")[1]);
	}

	/** A camera code whose last field has no ';' is read to its end. */
	@Test
	public void readsACameraCodeEndingWithoutSemicolon() throws Exception
	{
		AnyShareLiveAddEditDeviceActivity a = scan();
		show(a, "SAP:127.0.0.1;DSN:CAM009;DPW:campw009");
		assertEquals("campw009", ((TextView) a.findViewById(R.id.asl_addeditdeviceactivity_devicepassword_edittext)).getText().toString());
	}

	/** Camera code mistakes: a QR code of something else, then empty label and / or description; nothing is added. */
	@Test
	public void addHardwareCameraMistakes() throws Exception
	{
		AnyShareLiveAddEditDeviceActivity a = scan();
		Thread.sleep(5100);
		show(a, "http://example.com/");
		// The first frame, a QR code of plain text, must be refused with the incorrect-code toast.
		assertEquals(a.getString(R.string.Incorrect_QR_Code_Scanned), ShadowToast.getTextOfLatestToast());
		show(a, "SAP:127.0.0.1;DSN:CAM009;DPW:campw009;");
		TextView sn = a.findViewById(R.id.asl_addeditdeviceactivity_devicenumber_edittext);
		a.findViewById(R.id.asl_addeditdeviceactivity_confirm_button).performClick();
		host.until("confirmed", 10, () -> !sn.isEnabled());
		confirmDevice(a, "", "");
		assertEquals(a.getString(R.string.Camera_Label_And_Camera_Description_Empty), ShadowToast.getTextOfLatestToast());
		confirmDevice(a, "", "Upstairs");
		assertEquals(a.getString(R.string.Camera_Label_Empty), ShadowToast.getTextOfLatestToast());
		// A single space still counts as an empty description.
		confirmDevice(a, "Hall", " ");
		assertEquals(a.getString(R.string.Camera_Description_Empty), ShadowToast.getTextOfLatestToast());
		host.idle(1);
		// An empty owner field after one second shows that no add reached the back end.
		assertEquals("", backEnd.GetDevice("CAM009")[1]);
	}

	/** Context menu Edit My Camera, new label and description, 21079. */
	@Test
	public void editMyCamera() throws Exception
	{
		backEnd("CAM001:campw001:Porch:" + ANN);
		main();
		host.until("list", 20, () -> screen().contains("[Porch]"));
		// 12 is a menu item id, which contextMenu matches by id, not position.
		host.contextMenu(mainList(), "Porch", 12);
		host.until("edit", 10, () -> host.top(AnyShareLiveAddEditDeviceActivity.class) != null);
		Activity e = host.top();
		((TextView) e.findViewById(R.id.asl_addeditdeviceactivity_devicelabel_edittext)).setText("Front door");
		((TextView) e.findViewById(R.id.asl_addeditdeviceactivity_devicedescription_edittext)).setText("By the street");
		e.findViewById(R.id.asl_addeditdeviceactivity_confirm_button).performClick();
		host.until("edited", 10, () -> host.top(AnyShareLiveMainActivity.class) != null && screen().contains("[Front door] [By the street]"));
		assertEquals("Front door", backEnd.GetDevice("CAM001")[0]);
	}

	/** Context menu Remove My Camera, confirm, 21058. */
	@Test
	public void removeMyCamera() throws Exception
	{
		backEnd("CAM001:campw001:Porch:" + ANN, "CAM002:campw002:Garage:" + ANN);
		main();
		host.until("list", 20, () -> screen().contains("[Porch]") && screen().contains("[Garage]"));
		host.contextMenu(mainList(), "Porch", 13);
		confirm();
		host.until("removed", 10, () -> !screen().contains("[Porch]") && screen().contains("[Garage]"));
		assertNull(backEnd.GetDevice("CAM001"));
	}

	/** Main's lock icon locks the camera, MediaPlay's lock control unlocks it, Search's context menu locks it (21022). */
	@Test
	public void lockAndUnlockMyCamera() throws Exception
	{
		backEnd("CAM001:campw001:Porch:" + ANN);
		AnyShareLiveMainActivity m = main();
		host.until("lock icon", 20, () -> mainRow(m, "Porch") != null && mainRow(m, "Porch").findViewById(R.id.asl_mainactivity_deviceitem_devicelock_imageview).isShown());
		mainRow(m, "Porch").findViewById(R.id.asl_mainactivity_deviceitem_devicelock_imageview).performClick();
		assertTrue(screen().contains("Porch " + m.getString(R.string.Camera_Will_Be_Locked)));
		confirm();
		// Field 3 of the device record reads "0" when locked and "1" when unlocked, as the later
		// waits check.
		host.until("locked", 10, () -> "0".equals(backEnd.GetDevice("CAM001")[3]));
		host.until("18007", 10, () -> backEnd.GetLastOperate("CAM001") != null && backEnd.GetLastOperate("CAM001")[0] == 1);
		host.until("play icon", 10, () -> mainRow(m, "Porch").findViewById(R.id.asl_mainactivity_deviceitem_deviceplay_imageview).isShown());
		mainRow(m, "Porch").findViewById(R.id.asl_mainactivity_deviceitem_deviceplay_imageview).performClick();
		host.until("player", 20, () -> host.top(AnyShareLiveMediaPlayActivity.class) != null);
		Activity play = host.top();
		host.idle(1);
		play.findViewById(R.id.asl_mediaplayactivity_lockcontrol_linearlayout).performClick();
		host.until("unlocked", 10, () -> "1".equals(backEnd.GetDevice("CAM001")[3]));
		// Back is sent straight to onKeyDown. The dialog it opens must be confirmed before Main
		// returns.
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.until("release dialog", 5, () -> AppHost.dialog() != null);
		confirm();
		host.until("Main again", 10, () -> host.top(AnyShareLiveMainActivity.class) != null);
		AnyShareLiveSearchActivity s = search("Porch");
		host.until("found", 10, () -> searchRow(s, "Porch") != null);
		host.contextMenu(s.findViewById(R.id.asl_searchactivity_devicelist_listview), "Porch", 10);
		confirm();
		host.until("locked again", 10, () -> "0".equals(backEnd.GetDevice("CAM001")[3]));
	}

	/** Search finds 62 cameras, 20 to a page, the list keeps 60: next pages, then the previous page (21028). */
	@Test
	public void searchWithPaging() throws Exception
	{
		String[] cams = new String[62];
		for (int i = 0; i < cams.length; i++)
		{
			// Specs C00 to C61 with labels Cam 00 to Cam 61, owned by BOB and typed 1. Each serial
			// is three characters, which substring(0, 3) relies on.
			cams[i] = String.format("C%02d:pw:Cam %02d:%s:1", i, i, BOB);
		}
		backEnd(cams);
		// Polls up to 300 × 100 ms = 30 seconds until field 2 of every camera's record reads "1",
		// before the app searches.
		for (int i = 0; i < 300 && !Arrays.stream(cams).allMatch(c -> "1".equals(backEnd.GetDevice(c.substring(0, 3))[2])); i++)
		{
			Thread.sleep(100);
		}
		main();
		AnyShareLiveSearchActivity s = search("Cam");
		ListView list = s.findViewById(R.id.asl_searchactivity_devicelist_listview);
		ListView header = s.findViewById(R.id.asl_searchctivity_devicelistheader_listview);
		ListView footer = s.findViewById(R.id.asl_searchctivity_devicelistfooter_listview);
		// The footer is clicked after each page: 20, 40, then 60 rows. The fourth page adds Cam 60
		// and Cam 61, and since the list keeps 60, it drops Cam 00 and Cam 01, leaving Cam 61 at
		// index 59.
		for (int n : new int[] { 20, 40, 60 })
		{
			host.until(n + " found", 20, () -> list.getAdapter().getCount() == n && footer.getVisibility() == View.VISIBLE);
			footer.performItemClick(null, 0, 0);
		}
		host.until("last page", 20, () -> header.getVisibility() == View.VISIBLE && footer.getVisibility() == View.GONE);
		assertEquals("Cam 61", ((SchMediaDeviceContext) list.getAdapter().getItem(59)).GetMediaDeviceLabel());
		// The header loads the previous page, bringing Cam 00 back to the first position.
		header.performItemClick(null, 0, 0);
		host.until("first page", 20, () -> header.getVisibility() == View.GONE);
		assertEquals("Cam 00", ((SchMediaDeviceContext) list.getAdapter().getItem(0)).GetMediaDeviceLabel());
	}

	/** A previous page into a list whose cameras were all removed takes the positions it was asked for. */
	@Test
	public void previousPageIntoAListEmptiedByRemovals()
	{
		// Exercises MediaDeviceSearchContext directly, with no app or back end.
		MediaDeviceSearchContext c = new MediaDeviceSearchContext(new MediaDeviceSearchEvent("Cam", false, true));
		// Four forward pages of ids 0 to 79; with 60 kept, the first kept index becomes 20.
		for (long first = 0; first < 80; first += 20)
		{
			c.BufferSearchedMediaDevice(page(first));
		}
		assertEquals(20, c.GetFstMediaDeviceIndex());
		// Every id still held, 20 to 79, is removed, leaving the list empty.
		for (long id = 20; id < 80; id++)
		{
			c.RemoveSearchedMediaDevice(id);
		}
		// The next buffered page is taken as a backward one; it must land at indexes 0 to 19.
		c.GetMediaDeviceSearchEvent().SetSearchForward(false);
		c.BufferSearchedMediaDevice(page(0));
		assertEquals(0, c.GetFstMediaDeviceIndex());
		assertEquals(19, c.GetLstMediaDeviceIndex());
	}

	/** a page of 20 cameras as 21029 lists them, ids from first */
	static LinkedList<SchMediaDeviceContext> page(long first)
	{
		LinkedList<SchMediaDeviceContext> l = new LinkedList<SchMediaDeviceContext>();
		for (long id = first; id < first + 20; id++)
		{
			// Each entry has the same label and states, and its id is used as both its first and
			// last argument.
			l.add(new SchMediaDeviceContext(id, "Cam", "", "", MediaDeviceRegisterState.RS_REGISTERED, 0, 0, 0, 0, MediaDeviceEnableState.ES_ENABLED,
				new LocationContext(), new MediaUserContext(0, 0, MediaUserType.UT_GUEST_G), id));
		}
		return l;
	}

	/** Main's context menu adds a recommended camera to the favourites, Search's removes it (21034, 21037). */
	@Test
	public void favourites() throws Exception
	{
		backEnd("CAM003:campw003:Square:" + BOB + ":2");
		main();
		host.until("list", 20, () -> screen().contains("System recommended camera] [[1/1]] [Square]"));
		// 17 is the id of Main's menu item; 40 below is Search's.
		host.contextMenu(mainList(), "Square", 17);
		host.until("favourite", 10, () -> screen().contains("My favorite camera] [[1/1]] [Square]"));
		assertEquals(Arrays.asList("CAM003"), backEnd.GetFavourites(ANN));
		AnyShareLiveSearchActivity s = search("Square");
		host.until("found", 10, () -> searchRow(s, "Square") != null);
		host.contextMenu(s.findViewById(R.id.asl_searchactivity_devicelist_listview), "Square", 40);
		// The removal has its own confirmation dialog.
		confirm();
		host.until("not favourite", 10, () -> backEnd.GetFavourites(ANN).isEmpty());
	}

	/** The picture opens DeviceDetail; Bob's lock (21504) and the camera's new registration (21501) update it, his removal (21510) closes it. */
	@Test
	public void cameraDetails() throws Exception
	{
		backEnd("CAM003:campw003:Square:" + BOB + ":2");
		AnyShareLiveMainActivity m = main();
		host.until("list", 20, () -> screen().contains("[Square]"));
		mainRow(m, "Square").findViewById(R.id.asl_mainactivity_deviceitem_devicetype_imageview).performClick();
		host.until("details", 10, () -> host.top(AnyShareLiveDeviceDetailActivity.class) != null);
		assertTrue(screen().contains("[Camera label] [Square]") && screen().contains("[Camera lock state] [Unlock state]"));
		// BOB's phone sends the lock request for CAM003, and the open details screen must update
		// on its own.
		phone(BOB, "password2", 21022, ByteBuffer.allocate(24).putLong(backEnd.GetDeviceId("CAM003")).putLong(1).putLong(0));
		host.until("update", 10, () -> screen().contains("[Camera lock state] [Lock state]"));
		// the stand-in camera starts anew (forgets its session) and registers again
		Object camera = ((Map<?, ?>) ReflectionHelpers.getField(backEnd, "cams")).get("CAM003");
		// token is a long field, hence 0L.
		ReflectionHelpers.setField(camera, "token", 0L);
		host.until("registered again", 10, () -> ("Square " + m.getString(R.string.Capability_Updated)).equals(ShadowToast.getTextOfLatestToast()));
		phone(BOB, "password2", 21058, ByteBuffer.allocate(8).putLong(backEnd.GetDeviceId("CAM003")));
		// BOB's removal of CAM003 must close the details screen and drop the camera from Main's
		// list.
		host.until("closed", 10, () -> host.top(AnyShareLiveMainActivity.class) != null && !screen().contains("[Square]"));
	}
}
