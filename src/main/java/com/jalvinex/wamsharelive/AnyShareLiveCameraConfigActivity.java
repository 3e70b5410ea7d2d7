/*
 * Lets the user read and rewrite a camera's settings over TCP, at the address and port passed in
 * the intent. Each button press becomes a batch of request messages handed to SendCommands.
 * SendCommands runs the requests one by one on a single background thread through SendCommand and
 * posts the results back as Handler messages. LocalMessageHandle turns those messages on the UI
 * thread into form values, toasts or the closing dialog, and a batch stops at its first failed
 * command. A zbar QR scanner, opened by StartScanner and released by StopScanner or onPause, fills
 * the three camera-access fields from a scanned code.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/** @brief AnyShareLive camera configuration activity: sets up a new camera over its own Wi-Fi
 */
public class AnyShareLiveCameraConfigActivity extends Activity
{
	/**
	 * The only dialog id onCreateDialog builds; it carries both the connect-failure text and the
	 * configured text, taken from errorMessageString.
	 */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;

	private AnyShareLiveApplication aslApplication = null;
	private Handler localMessageHandler = null;
	/**
	 * Non-null only while a batch runs; ShowConnectServerProgress replaces it rather than stacking
	 * a second one.
	 */
	private ProgressDialog connectServerProgressDialog = null;
	/**
	 * Text for the next showing of the message dialog; it must be set before showDialog, because
	 * onPrepareDialog copies it in.
	 */
	private String errorMessageString = null;
	/**
	 * CAM_ADDR:CAM_PORT from Wellcom; every command opens its own connection there.
	 */
	private InetSocketAddress camSocketAddress = null;
	/**
	 * Runs the command sequences one after the other, so a refresh pressed while the settings are
	 * read waits for them.
	 */
	private ExecutorService commandExecutor = null;
	private EditText wifiSSIDEditText = null;
	private EditText wifiPasswordEditText = null;
	private ArrayAdapter<String> wifiListAdapter = null;
	private EditText camAPEditText = null;
	private EditText camSNEditText = null;
	private EditText camPWEditText = null;
	private CheckBox flipVerticalCheckBox = null;
	private CheckBox flipHorizontalCheckBox = null;
	private CheckBox timeStampCheckBox = null;
	private CheckBox cameraLabelCheckBox = null;
	private EditText cameraLabelEditText = null;
	private Button scanButton = null;
	private FrameLayout previewFrameLayout = null;
	private SurfaceView previewSurfaceView = null;
	/**
	 * Non-null only while the scanner runs; StopScanner treats null as nothing open, so every path
	 * that releases the camera resets it.
	 */
	private Camera camera = null;
	/**
	 * Set in onPause when the scanner was running so onResume reopens it; the camera itself is
	 * always released on pause.
	 */
	private boolean scannerPaused = false;

	/**
	 * Created on the UI thread in onCreate, so its messages are handled there; the command thread
	 * and the preview callback post to it.
	 */
	class LocalMessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Results that arrive after the screen was closed are dropped.
			if(!isFinishing())
				LocalMessageHandle(msg);
		}
	}

	/**
	 * Used by the command thread and the preview callback to get the handler that carries their
	 * results to the UI thread.
	 */
	public Handler GetLocalMessageHandler()
	{
		synchronized(this)
		{
			return localMessageHandler;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		aslApplication = (AnyShareLiveApplication)getApplicationContext();
		// Registers this screen with the application; onDestroy clears the registration again.
		aslApplication.SetCameraConfigActivity(this);
		localMessageHandler = new LocalMessageHandler();
		commandExecutor = Executors.newSingleThreadExecutor();
		// The caller must supply CAM_ADDR as a String extra and CAM_PORT as a short extra.
		camSocketAddress = new InetSocketAddress(getIntent().getExtras().getString("CAM_ADDR"), getIntent().getExtras().getShort("CAM_PORT"));
		setContentView(R.layout.asl_cameraconfigactivity_view);
		wifiSSIDEditText = (EditText)findViewById(R.id.asl_cameraconfigactivity_wifissid_edittext);
		wifiPasswordEditText = (EditText)findViewById(R.id.asl_cameraconfigactivity_wifipassword_edittext);
		camAPEditText = (EditText)findViewById(R.id.asl_cameraconfigactivity_camap_edittext);
		camSNEditText = (EditText)findViewById(R.id.asl_cameraconfigactivity_camsn_edittext);
		camPWEditText = (EditText)findViewById(R.id.asl_cameraconfigactivity_campw_edittext);
		flipVerticalCheckBox = (CheckBox)findViewById(R.id.asl_cameraconfigactivity_flipvertical_checkbox);
		flipHorizontalCheckBox = (CheckBox)findViewById(R.id.asl_cameraconfigactivity_fliphorizontal_checkbox);
		timeStampCheckBox = (CheckBox)findViewById(R.id.asl_cameraconfigactivity_enabletimestamp_checkbox);
		cameraLabelCheckBox = (CheckBox)findViewById(R.id.asl_cameraconfigactivity_enablecameralabel_checkbox);
		cameraLabelEditText = (EditText)findViewById(R.id.asl_cameraconfigactivity_cameralabel_edittext);
		previewFrameLayout = (FrameLayout)findViewById(R.id.asl_cameraconfigactivity_scanview_framelayout);
		// Hidden until StartScanner adds a preview surface to it.
		previewFrameLayout.setVisibility(View.GONE);
		// Networks the camera sees; a tapped row fills the SSID field.
		wifiListAdapter = new ArrayAdapter<String>(this, R.layout.asl_cameraconfigactivity_itemview, R.id.asl_cameraconfigactivity_wifissid_textview, new LinkedList<String>());
		ListView wifiListView = (ListView)findViewById(R.id.asl_cameraconfigactivity_wifilist_listview);
		wifiListView.setAdapter(wifiListAdapter);
		wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				wifiSSIDEditText.setText(wifiListAdapter.getItem(position));
			}
		});
		((Button)findViewById(R.id.asl_cameraconfigactivity_refresh_button)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Asks the camera for the networks it sees; the answer replaces the list and gives
				// a found or not-found toast.
				SendCommands(new ASL_CMD_REQ_SCNWIFI_REQ());
			}
		});
		scanButton = (Button)findViewById(R.id.asl_cameraconfigactivity_scan_button);
		scanButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				StartScanner();
			}
		});
		((Button)findViewById(R.id.asl_cameraconfigactivity_confirm_button)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The Wi-Fi password and the camera label may stay empty.
				String wifiSSID = wifiSSIDEditText.getText().toString().trim();
				String camAP = camAPEditText.getText().toString().trim();
				String camSN = camSNEditText.getText().toString().trim();
				String camPW = camPWEditText.getText().toString().trim();
				// Checks run in form order and stop at the first empty field, each with its own
				// toast; nothing is sent until all four are filled.
				if(wifiSSID.length() == 0)
					Toast.makeText(AnyShareLiveCameraConfigActivity.this, getString(R.string.Camera_WiFi_SSID_Is_Empty), Toast.LENGTH_SHORT).show();
				else if(camAP.length() == 0)
					Toast.makeText(AnyShareLiveCameraConfigActivity.this, getString(R.string.Camera_Access_Address_Is_Empty), Toast.LENGTH_SHORT).show();
				else if(camSN.length() == 0)
					Toast.makeText(AnyShareLiveCameraConfigActivity.this, getString(R.string.Camera_Identity_Is_Empty), Toast.LENGTH_SHORT).show();
				else if(camPW.length() == 0)
					Toast.makeText(AnyShareLiveCameraConfigActivity.this, getString(R.string.Camera_Password_Is_Empty), Toast.LENGTH_SHORT).show();
				else
					SendCommands(new ASL_CMD_SET_CURWIFI_REQ(wifiSSID, wifiPasswordEditText.getText().toString(), true),
							new ASL_CMD_SET_DEVINFO_REQ(camAP, camSN, camPW),
							new ASL_CMD_SET_IMGFLIP_REQ(flipHorizontalCheckBox.isChecked(), flipVerticalCheckBox.isChecked()),
							new ASL_CMD_SET_OSDTIME_REQ(timeStampCheckBox.isChecked()),
							new ASL_CMD_SET_OSDNAME_REQ(cameraLabelCheckBox.isChecked()),
							new ASL_CMD_SET_SYSNAME_REQ(cameraLabelEditText.getText().toString().trim()),
							new APP_CAM_SetCurrentLocationMsg(new LocationContext(aslApplication.GetUserLatitude(), aslApplication.GetUserLongitude())),
							new ASL_CMD_REQ_SREBOOT_REQ(1000));
			}
		});
		((Button)findViewById(R.id.asl_cameraconfigactivity_cancel_button)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// Reads what the camera holds now into the form.
		SendCommands(new ASL_CMD_GET_CURWIFI_REQ(), new ASL_CMD_GET_DEVINFO_REQ(), new ASL_CMD_GET_IMGFLIP_REQ(),
				new ASL_CMD_GET_OSDTIME_REQ(), new ASL_CMD_GET_OSDNAME_REQ(), new ASL_CMD_GET_SYSNAME_REQ());
	}

	@Override
	public void onPause()
	{
		// Tells the application this screen is no longer in front; onResume claims it back.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		// Must be read before StopScanner, which sets camera to null.
		scannerPaused = camera != null;
		StopScanner();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_CAMERACONFIG_ACTIVITY);
		// Portrait, because the scanner preview is turned by a fixed 90 degrees.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Reopens the scanner only if onPause closed it.
		if(scannerPaused)
		{
			scannerPaused = false;
			StartScanner();
		}
	}

	@Override
	public void onDestroy()
	{
		// Drops queued batches and interrupts the worker thread; results still posted afterwards
		// are dropped by the handler's isFinishing check.
		commandExecutor.shutdownNow();
		StopScanner();
		// Dismisses the progress dialog so it is not left attached to a window that is going away.
		CancelConnectServerProgress();
		aslApplication.SetCameraConfigActivity(null);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.asl_cameraconfigactivity_om, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.asl_cameraconfigactivity_om_back)
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * One message dialog; confirming it closes the screen (camera not reached, or configured).
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Any other id yields no dialog.
		if(id != DIALOG_ERRORMESSAGE_PROMPT)
			return null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.asl_app_micon);
		builder.setTitle(R.string.System_Message);
		builder.setMessage(errorMessageString);
		// Not cancelable, so the screen closes only through the confirm button.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialoginterface, int i)
			{
				AnyShareLiveCameraConfigActivity.this.finish();
			}
		});
		return builder.create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle)
	{
		// onCreateDialog runs once per id and the dialog is then reused, so the current
		// errorMessageString is copied in each time it is shown.
		if(id == DIALOG_ERRORMESSAGE_PROMPT)
			((AlertDialog)dialog).setMessage(errorMessageString);
	}

	private void ShowConnectServerProgress()
	{
		// Dismisses an earlier spinner first, so two batches in a row leave one spinner, not two.
		CancelConnectServerProgress();
		// Indeterminate and not cancelable; only the WaitOf message closes it.
		connectServerProgressDialog = ProgressDialog.show(this, null, getString(R.string.Connecting_To_Cam), true, false);
	}

	private void CancelConnectServerProgress()
	{
		if(connectServerProgressDialog != null)
		{
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}
	}

	/**
	 * Carries the commands one after the other on the command thread: WaitOn, then per command
	 * SendMSGCommandCompleted with its ack, or SendMSGCommandFailed with the request and no further
	 * command, then WaitOf.
	 */
	private void SendCommands(final AnyShareLiveMessage... requests)
	{
		commandExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Every post goes through the handler, so UI work happens on the UI thread in the
				// order the messages were sent.
				GetLocalMessageHandler().obtainMessage(AndroidMessageType.SendCGICommandWaitOn).sendToTarget();
				for(AnyShareLiveMessage request : requests)
				{
					AnyShareLiveMessage ack = SendCommand(camSocketAddress, request);
					if(ack == null)
					{
						GetLocalMessageHandler().obtainMessage(AndroidMessageType.SendMSGCommandFailed, request).sendToTarget();
						// A failed command ends the batch; later commands, such as the closing
						// reboot, are never sent.
						break;
					}
					GetLocalMessageHandler().obtainMessage(AndroidMessageType.SendMSGCommandCompleted, ack).sendToTarget();
				}
				// Sent after a failure too, so the progress dialog always closes.
				GetLocalMessageHandler().obtainMessage(AndroidMessageType.SendCGICommandWaitOf).sendToTarget();
			}
		});
	}

	/**
	 * Carries one command over its own TCP connection and returns the ack, or null when the camera
	 * cannot be reached, answers another type or id, or reports an error. Both are framed like the
	 * datagrams: the 32-byte header (service id, type, msgId, 0, 0), then fixed-width zero-padded
	 * fields, an ack starting with its int32 result code. Each side closes its output once its
	 * message is written.
	 */
	static AnyShareLiveMessage SendCommand(InetSocketAddress camSocketAddress, AnyShareLiveMessage request)
	{
		// The ack must echo this id; it is compared after the reply is read.
		long msgId = request.GetMsgId();
		// 512 bytes is ample: the longest request, the Wi-Fi one, needs 32 + 32 + 64 + 4 = 132
		// bytes.
		ByteBuffer requestBuffer = ByteBuffer.allocate(512);
		// The header adds up to 32 bytes: int service id, int type, long msgId and two zero longs,
		// 4 + 4 + 8 + 8 + 8.
		requestBuffer.putInt(1280262735).putInt(request.GetMsgType()).putLong(msgId).putLong(0).putLong(0);
		try(Socket socket = new Socket())
		{
			// Only these request types carry a body; the GET requests and the Wi-Fi scan send the
			// bare header.
			switch(request.GetMsgType())
			{
				case ASL_CMD_SET_CURWIFI_REQ.Cmd:
					PutString(requestBuffer, ((ASL_CMD_SET_CURWIFI_REQ)request).GetWiFiSSID(), "US-ASCII", 32);
					PutString(requestBuffer, ((ASL_CMD_SET_CURWIFI_REQ)request).GetWiFiPSWD(), "US-ASCII", 64);
					requestBuffer.putInt(((ASL_CMD_SET_CURWIFI_REQ)request).GetWiFiEnabled() ? 1 : 0);
					break;
				case ASL_CMD_SET_DEVINFO_REQ.Cmd:
					PutString(requestBuffer, ((ASL_CMD_SET_DEVINFO_REQ)request).GetSvrDN(), "US-ASCII", 64);
					PutString(requestBuffer, ((ASL_CMD_SET_DEVINFO_REQ)request).GetCamSN(), "US-ASCII", 32);
					PutString(requestBuffer, ((ASL_CMD_SET_DEVINFO_REQ)request).GetCamPW(), "US-ASCII", 16);
					break;
				case ASL_CMD_SET_IMGFLIP_REQ.Cmd:
					requestBuffer.putInt(((ASL_CMD_SET_IMGFLIP_REQ)request).GetHFlipped() ? 1 : 0).putInt(((ASL_CMD_SET_IMGFLIP_REQ)request).GetVFlipped() ? 1 : 0);
					break;
				case ASL_CMD_SET_OSDTIME_REQ.Cmd:
					requestBuffer.putInt(((ASL_CMD_SET_OSDTIME_REQ)request).GetDisplay() ? 1 : 0);
					break;
				case ASL_CMD_SET_OSDNAME_REQ.Cmd:
					requestBuffer.putInt(((ASL_CMD_SET_OSDNAME_REQ)request).GetDisplay() ? 1 : 0);
					break;
				case ASL_CMD_SET_SYSNAME_REQ.Cmd:
					// UTF-16BE takes two bytes per character, so the 32-byte field holds at most
					// 16 characters of the label.
					PutString(requestBuffer, ((ASL_CMD_SET_SYSNAME_REQ)request).GetSysName(), "UTF-16BE", 32);
					break;
				case APP_CAM_SetCurrentLocationMsg.Cmd:
					// Coordinates travel as text; for example, 22.5 becomes "22.5", and text
					// longer than 16 bytes is cut.
					PutString(requestBuffer, Double.toString(((APP_CAM_SetCurrentLocationMsg)request).GetMediaDeviceLocation().GetLatitude()), "US-ASCII", 16);
					PutString(requestBuffer, Double.toString(((APP_CAM_SetCurrentLocationMsg)request).GetMediaDeviceLocation().GetLongitude()), "US-ASCII", 16);
					break;
				case ASL_CMD_REQ_SREBOOT_REQ.Cmd:
					requestBuffer.putInt(((ASL_CMD_REQ_SREBOOT_REQ)request).GetMsDelay());
					break;
				default:
					break;
			}
			// Allows up to 5 s to connect and 10 s for each read; a timeout is an IOException and
			// so yields null.
			socket.connect(camSocketAddress, 5000);
			socket.setSoTimeout(10000);
			socket.getOutputStream().write(requestBuffer.array(), 0, requestBuffer.position());
			// Half-closes the socket so the camera sees end of stream after the request, while the
			// input side stays open for the ack.
			socket.shutdownOutput();
			ByteArrayOutputStream ackBytes = new ByteArrayOutputStream();
			InputStream inputStream = socket.getInputStream();
			byte[] readBuffer = new byte[512];
			// Reads until the camera closes its side; read then returns -1, which ends the loop.
			for(int length = inputStream.read(readBuffer); length > 0; length = inputStream.read(readBuffer))
				ackBytes.write(readBuffer, 0, length);
			ByteBuffer ackBuffer = ByteBuffer.wrap(ackBytes.toByteArray());
			// The relative reads walk the header from byte 0 (service id at 0, type at 4, msgId at
			// 8), and the result code is read absolutely at byte 32. An ack shorter than 36 bytes
			// throws here and is caught below as null. A matching ack's type is always the request
			// type plus one.
			if(ackBuffer.getInt() != 1280262735 || ackBuffer.getInt() != request.GetMsgType() + 1 || ackBuffer.getLong() != msgId || ackBuffer.getInt(32) != ResultCode.RESULT_OK)
				return null;
			// The body starts after the 32-byte header and the 4-byte result code.
			ackBuffer.position(36);
			switch(request.GetMsgType() + 1)
			{
				case ASL_CMD_GET_CURWIFI_ACK.Cmd:
					// Java evaluates arguments left to right, so the fields are read in wire
					// order: 32-byte SSID, 64-byte password, then the int enabled flag.
					return new ASL_CMD_GET_CURWIFI_ACK(msgId, ResultCode.RESULT_OK, GetString(ackBuffer, "US-ASCII", 32), GetString(ackBuffer, "US-ASCII", 64), ackBuffer.getInt() != 0);
				case ASL_CMD_GET_DEVINFO_ACK.Cmd:
					return new ASL_CMD_GET_DEVINFO_ACK(msgId, ResultCode.RESULT_OK, GetString(ackBuffer, "US-ASCII", 64), GetString(ackBuffer, "US-ASCII", 32), GetString(ackBuffer, "US-ASCII", 16));
				case ASL_CMD_GET_IMGFLIP_ACK.Cmd:
					return new ASL_CMD_GET_IMGFLIP_ACK(msgId, ResultCode.RESULT_OK, ackBuffer.getInt() != 0, ackBuffer.getInt() != 0);
				case ASL_CMD_GET_OSDTIME_ACK.Cmd:
					return new ASL_CMD_GET_OSDTIME_ACK(msgId, ResultCode.RESULT_OK, ackBuffer.getInt() != 0);
				case ASL_CMD_GET_OSDNAME_ACK.Cmd:
					return new ASL_CMD_GET_OSDNAME_ACK(msgId, ResultCode.RESULT_OK, ackBuffer.getInt() != 0);
				case ASL_CMD_GET_SYSNAME_ACK.Cmd:
					return new ASL_CMD_GET_SYSNAME_ACK(msgId, ResultCode.RESULT_OK, GetString(ackBuffer, "UTF-16BE", 32));
				case ASL_CMD_REQ_SCNWIFI_ACK.Cmd:
					// int32 count, then one 32-byte SSID each
					LinkedList<String> wifiSSID = new LinkedList<String>();
					// For a count of 2, the SSIDs occupy bytes 40–71 and 72–103. A count of zero
					// or less gives an empty list. A count larger than the data runs out of bytes
					// and ends in null.
					for(int i = ackBuffer.getInt(); i > 0; --i)
						wifiSSID.add(GetString(ackBuffer, "US-ASCII", 32));
					return new ASL_CMD_REQ_SCNWIFI_ACK(msgId, ResultCode.RESULT_OK, wifiSSID);
				case ASL_CMD_SET_CURWIFI_ACK.Cmd:
					return new ASL_CMD_SET_CURWIFI_ACK(msgId, ResultCode.RESULT_OK);
				case ASL_CMD_SET_DEVINFO_ACK.Cmd:
					return new ASL_CMD_SET_DEVINFO_ACK(msgId, ResultCode.RESULT_OK);
				case ASL_CMD_SET_IMGFLIP_ACK.Cmd:
					return new ASL_CMD_SET_IMGFLIP_ACK(msgId, ResultCode.RESULT_OK);
				case ASL_CMD_SET_OSDTIME_ACK.Cmd:
					return new ASL_CMD_SET_OSDTIME_ACK(msgId, ResultCode.RESULT_OK);
				case ASL_CMD_SET_OSDNAME_ACK.Cmd:
					return new ASL_CMD_SET_OSDNAME_ACK(msgId, ResultCode.RESULT_OK);
				case ASL_CMD_SET_SYSNAME_ACK.Cmd:
					return new ASL_CMD_SET_SYSNAME_ACK(msgId, ResultCode.RESULT_OK);
				case APP_CAM_SetCurrentLocationAckMsg.Cmd:
					return new APP_CAM_SetCurrentLocationAckMsg(msgId, ResultCode.RESULT_OK);
				case ASL_CMD_REQ_SREBOOT_ACK.Cmd:
					return new ASL_CMD_REQ_SREBOOT_ACK(msgId, ResultCode.RESULT_OK);
				// An ack type with no case here counts as a failure.
				default:
					return null;
			}
		}
		catch(IOException | BufferUnderflowException | IndexOutOfBoundsException e)
		{
			// An unreachable camera, a timeout, an unknown charset or an ack too short for its
			// fields all end here as null, which SendCommands reports as a failed command.
			return null;
		}
	}

	/**
	 * Writes exactly width bytes: the encoded text cut to width, then zero bytes to fill it. For
	 * example, "abc" in US-ASCII with width 32 gives 3 text bytes and 29 zeros. The IOException
	 * comes from an unknown charset name.
	 */
	private static void PutString(ByteBuffer buffer, String value, String charsetName, int width) throws IOException
	{
		byte[] bytes = value.getBytes(charsetName);
		int length = Math.min(bytes.length, width);
		buffer.put(bytes, 0, length).put(new byte[width - length]);
	}

	/**
	 * Reads exactly width bytes. trim strips every char up to U+0020, including the U+0000 that
	 * zero padding decodes to, so the padding goes. Leading and trailing spaces of the real value
	 * are lost as well.
	 */
	private static String GetString(ByteBuffer buffer, String charsetName, int width) throws IOException
	{
		byte[] bytes = new byte[width];
		buffer.get(bytes);
		return new String(bytes, charsetName).trim();
	}

	/**
	 * Reads the camera's QR code (SAP:..;DSN:..;DPW:..;) with zbar in a square preview three
	 * quarters of the screen wide, the way AnyShareLiveAddEditDeviceActivity does; the fields come
	 * back as 17001, another code as 17002 at most every 5 s.
	 */
	private void StartScanner()
	{
		try
		{
			// Camera.open returns null when there is no back-facing camera and throws
			// RuntimeException when the camera cannot be opened; both cases end in the
			// startup-failed toast.
			camera = Camera.open();
		}
		catch(RuntimeException e)
		{
			camera = null;
		}
		if(camera == null)
		{
			Toast.makeText(this, getString(R.string.Camera_Startup_Failed), Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled while the scanner runs so a second tap cannot open the camera again;
		// StopScanner enables it.
		scanButton.setEnabled(false);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		previewSurfaceView = new SurfaceView(this);
		// The preview display is attached once the surface reports its size; an IOException there
		// is ignored.
		previewSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback()
		{
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{
				try
				{
					if(camera != null)
						camera.setPreviewDisplay(holder);
				}
				catch(IOException e)
				{
				}
			}
			public void surfaceCreated(SurfaceHolder holder)
			{
			}
			public void surfaceDestroyed(SurfaceHolder holder)
			{
			}
		});
		// A square three quarters of the screen width on each side, for example 810 × 810 px on a
		// screen 1080 px wide.
		previewFrameLayout.addView(previewSurfaceView, new FrameLayout.LayoutParams(displayMetrics.widthPixels*3/4, displayMetrics.widthPixels*3/4));
		previewFrameLayout.setVisibility(View.VISIBLE);
		final ImageScanner imageScanner = new ImageScanner();
		// Symbol type 0 switches every decoder off, and the next line switches on QR codes alone.
		imageScanner.setConfig(0, Config.ENABLE, 0);
		imageScanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);
		// Turns only the on-screen preview, to suit the portrait lock in onResume; the frame bytes
		// handed to the scanner stay unrotated.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(new Camera.PreviewCallback()
		{
			// The 5 s wait starts when the scanner opens and restarts with each toast. For
			// example, wrong codes at 2 s and 6 s after opening: the first is ignored, the second
			// shows a toast and restarts the wait.
			private long currentTimeMillis = System.currentTimeMillis();

			public void onPreviewFrame(byte[] data, Camera previewCamera)
			{
				// Y800 reads the first width × height bytes, the luminance plane that the default
				// preview format puts first.
				Camera.Size size = previewCamera.getParameters().getPreviewSize();
				Image image = new Image(size.width, size.height, "Y800");
				image.setData(data);
				// No symbol in this frame; the next frame is tried.
				if(imageScanner.scanImage(image) == 0)
					return;
				String result = "";
				// The data of every symbol found in the frame is joined before the keys are
				// searched.
				for(Symbol symbol : imageScanner.getResults())
					result += symbol.getData();
				Message aslMessage = GetLocalMessageHandler().obtainMessage(AndroidMessageType.IncorrectQRCodeScanned);
				// All three keys must appear; a correct code stops the scanner at once and is
				// never held back by the 5 s wait.
				if(result.contains("SAP") && result.contains("DSN") && result.contains("DPW"))
				{
					// Camera callbacks run on the thread that opened the camera, here the UI
					// thread, so the scanner can be stopped from inside its own callback.
					StopScanner();
					aslMessage.what = AndroidMessageType.CorrectQRCodeScanned;
					aslMessage.getData().putString("CAM_AP", QRField(result, "SAP"));
					aslMessage.getData().putString("CAM_SN", QRField(result, "DSN"));
					aslMessage.getData().putString("CAM_PW", QRField(result, "DPW"));
				}
				else if(System.currentTimeMillis() - currentTimeMillis < 5000)
					return;
				currentTimeMillis = System.currentTimeMillis();
				aslMessage.sendToTarget();
			}
		});
		camera.startPreview();
	}

	private void StopScanner()
	{
		if(camera != null)
		{
			// The callback is cleared before stopping so no frame arrives after release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			// Each StartScanner builds a new surface, so the old one is removed here.
			previewFrameLayout.removeView(previewSurfaceView);
			previewFrameLayout.setVisibility(View.GONE);
			scanButton.setEnabled(true);
		}
	}

	/**
	 * "KEY:value;" in the scanned text gives value.
	 */
	private static String QRField(String result, String key)
	{
		// For "SAP:a;DSN:b;DPW:c;" and key "DSN", end is the ';' after b, field is "DSN:b", and
		// the result is "b". With no ';' after the key, the field runs to the end of the text.
		int end = result.indexOf(';', result.indexOf(key));
		String field = result.substring(result.indexOf(key), end < 0 ? result.length() : end);
		return field.substring(field.indexOf(':') + 1);
	}

	/**
	 * Runs on the UI thread for every message from the command thread and the scanner. WaitOn and
	 * WaitOf bracket each batch with the progress dialog. Completed acks fill the form or raise a
	 * success toast. Failed requests raise a failure toast, except types with no failure case
	 * here, which show the dialog that closes the screen.
	 */
	private void LocalMessageHandle(Message msg)
	{
		switch(msg.what)
		{
			case AndroidMessageType.SendCGICommandWaitOn:
				ShowConnectServerProgress();
				break;
			case AndroidMessageType.SendCGICommandWaitOf:
				CancelConnectServerProgress();
				break;
			case AndroidMessageType.CorrectQRCodeScanned:
				camAPEditText.setText(msg.getData().getString("CAM_AP"));
				camSNEditText.setText(msg.getData().getString("CAM_SN"));
				camPWEditText.setText(msg.getData().getString("CAM_PW"));
				break;
			case AndroidMessageType.IncorrectQRCodeScanned:
				Toast.makeText(this, getString(R.string.Incorrect_QR_Code_Scanned), Toast.LENGTH_SHORT).show();
				break;
			case AndroidMessageType.SendMSGCommandCompleted:
			{
				AnyShareLiveMessage ack = (AnyShareLiveMessage)msg.obj;
				// 0 means no toast; only the scan, the SET acks and the reboot set one, so the
				// reads on open fill the form silently.
				int toastId = 0;
				switch(ack.GetMsgType())
				{
					case ASL_CMD_GET_CURWIFI_ACK.Cmd:
						wifiSSIDEditText.setText(((ASL_CMD_GET_CURWIFI_ACK)ack).GetWiFiSSID());
						wifiPasswordEditText.setText(((ASL_CMD_GET_CURWIFI_ACK)ack).GetWiFiPSWD());
						break;
					case ASL_CMD_GET_DEVINFO_ACK.Cmd:
						camAPEditText.setText(((ASL_CMD_GET_DEVINFO_ACK)ack).GetSvrDN());
						camSNEditText.setText(((ASL_CMD_GET_DEVINFO_ACK)ack).GetCamSN());
						camPWEditText.setText(((ASL_CMD_GET_DEVINFO_ACK)ack).GetCamPW());
						break;
					case ASL_CMD_GET_IMGFLIP_ACK.Cmd:
						flipHorizontalCheckBox.setChecked(((ASL_CMD_GET_IMGFLIP_ACK)ack).GetHFlipped());
						flipVerticalCheckBox.setChecked(((ASL_CMD_GET_IMGFLIP_ACK)ack).GetVFlipped());
						break;
					case ASL_CMD_GET_OSDTIME_ACK.Cmd:
						timeStampCheckBox.setChecked(((ASL_CMD_GET_OSDTIME_ACK)ack).GetDisplay());
						break;
					case ASL_CMD_GET_OSDNAME_ACK.Cmd:
						cameraLabelCheckBox.setChecked(((ASL_CMD_GET_OSDNAME_ACK)ack).GetDisplay());
						break;
					case ASL_CMD_GET_SYSNAME_ACK.Cmd:
						cameraLabelEditText.setText(((ASL_CMD_GET_SYSNAME_ACK)ack).GetSysName());
						break;
					case ASL_CMD_REQ_SCNWIFI_ACK.Cmd:
						// Replaces rather than appends, so pressing refresh twice lists each
						// network once.
						wifiListAdapter.clear();
						wifiListAdapter.addAll(((ASL_CMD_REQ_SCNWIFI_ACK)ack).GetWiFiSSID());
						toastId = wifiListAdapter.isEmpty() ? R.string.Camera_WiFi_Search_Not_Found : R.string.Camera_WiFi_Search_OK;
						break;
					case ASL_CMD_SET_CURWIFI_ACK.Cmd:
						toastId = R.string.Camera_WiFi_Config_OK;
						break;
					case ASL_CMD_SET_DEVINFO_ACK.Cmd:
						toastId = R.string.Camera_Access_Config_OK;
						break;
					case ASL_CMD_SET_IMGFLIP_ACK.Cmd:
						toastId = R.string.Video_Image_Flip_Config_OK;
						break;
					case ASL_CMD_SET_OSDTIME_ACK.Cmd:
						toastId = R.string.Video_Image_Time_Stamp_Enable_OK;
						break;
					case ASL_CMD_SET_OSDNAME_ACK.Cmd:
						toastId = R.string.Video_Image_Camera_Label_Enable_OK;
						break;
					case ASL_CMD_SET_SYSNAME_ACK.Cmd:
						toastId = R.string.Video_Image_Camera_Label_Config_OK;
						break;
					case ASL_CMD_REQ_SREBOOT_ACK.Cmd:
						toastId = R.string.Camera_Reboot_OK;
						// The reboot comes last in the confirm batch, so its ack means every write
						// went through; the dialog's confirm button closes the screen.
						errorMessageString = getString(R.string.Your_Camera_Has_Been_Configurated);
						showDialog(DIALOG_ERRORMESSAGE_PROMPT);
						break;
					default:
						break;
				}
				if(toastId != 0)
					Toast.makeText(this, getString(toastId), Toast.LENGTH_SHORT).show();
			}
			break;
			case AndroidMessageType.SendMSGCommandFailed:
			{
				int toastId = 0;
				switch(((AnyShareLiveMessage)msg.obj).GetMsgType())
				{
					case ASL_CMD_REQ_SCNWIFI_REQ.Cmd:
						toastId = R.string.Camera_WiFi_Search_Failed;
						break;
					case ASL_CMD_SET_CURWIFI_REQ.Cmd:
						toastId = R.string.Camera_WiFi_Config_Failed;
						break;
					case ASL_CMD_SET_DEVINFO_REQ.Cmd:
						toastId = R.string.Camera_Access_Config_Failed;
						break;
					case ASL_CMD_SET_IMGFLIP_REQ.Cmd:
						toastId = R.string.Video_Image_Flip_Config_Failed;
						break;
					case ASL_CMD_SET_OSDTIME_REQ.Cmd:
						toastId = R.string.Video_Image_Time_Stamp_Enable_Failed;
						break;
					case ASL_CMD_SET_OSDNAME_REQ.Cmd:
						toastId = R.string.Video_Image_Camera_Label_Enable_Failed;
						break;
					case ASL_CMD_SET_SYSNAME_REQ.Cmd:
						toastId = R.string.Video_Image_Camera_Label_Config_Failed;
						break;
					case ASL_CMD_REQ_SREBOOT_REQ.Cmd:
						toastId = R.string.Camera_Reboot_Failed;
						break;
					default:
						// the reads on open and the location
						errorMessageString = getString(R.string.Camera_Connect_Failed);
						showDialog(DIALOG_ERRORMESSAGE_PROMPT);
						break;
				}
				if(toastId != 0)
					Toast.makeText(this, getString(toastId), Toast.LENGTH_SHORT).show();
			}
			break;
			default:
				break;
		}
	}
}
