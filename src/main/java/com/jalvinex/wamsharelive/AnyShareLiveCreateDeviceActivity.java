/*
 * Runs the screen that turns this phone into a camera known to the server. The user picks a type,
 * a lock state, a label, a description and, for non-private types, the rights guests get.
 * Confirming sends a request to add the device to the system; its acknowledgement triggers a
 * second request that binds the device to the current user with the rights computed at confirm
 * time. Everything posted to the Handler made in onCreate goes through LocalMessageHandle on the
 * main thread, and sent requests wait in localMessageSent under MsgIdGenerator keys. While the
 * screen is in front it also answers the server requests the application would otherwise handle,
 * acknowledging each one and updating the application's device lists.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Form values and computed rights are kept in fields because they are sent only when the server's
 * first acknowledgement arrives, well after the confirm click. The application can reach this
 * instance through SetCreateDeviceActivity from onCreate until onDestroy.
 */
public class AnyShareLiveCreateDeviceActivity extends Activity {

	/**
	 * Shared application object, cast from getApplicationContext in onCreate. It owns the two
	 * datagram services, the received-message buffer, the device lists and the user's identity,
	 * all of which the handlers below read and write.
	 */
	private AnyShareLiveApplication aslApplication = null;
	/**
	 * Built once in onCreate with the three connectivity actions. It is registered together with
	 * aslBroadcastReceiver in onResume and unregistered in onPause, so broadcasts are only seen
	 * while the screen is in front.
	 */
	private IntentFilter intentFilter = null;
	/**
	 * Receiver that turns connectivity broadcasts into handler messages; its registration is tied
	 * to onResume and onPause.
	 */
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	/**
	 * Created in onCreate on the main thread, so its messages are dispatched there. The receiver
	 * posts to it, and other components can reach it through GetLocalMessageHandler. Every message
	 * goes to LocalMessageHandle.
	 */
	private Handler localMessageHandler = null;
	/**
	 * Requests and acknowledgements this activity sent, keyed by a MsgIdGenerator id. Reports
	 * carrying S_MSG_KEY look them up here. Entries leave when an acknowledgement is first sent
	 * (for the ack types only), when a send is discarded, fails or is acknowledged, or in
	 * onDestroy, which clears the rest.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;

	/**
	 * Dialog ids for showDialog. The error prompt shows errorMessageString and leads back to the
	 * welcome activity; the back confirmation asks before this screen is finished.
	 */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;
	private static final int DIALOG_BACK_CONFIRM = 2;

	/**
	 * Non-null only while the progress dialog for a creation request is showing. The null state
	 * lets CancelConnectServerProgress be called from any report path.
	 */
	private ProgressDialog connectServerProgressDialog = null;
	/**
	 * Text for the error dialog. It is set just before showDialog so that onPrepareDialog copies
	 * the current value into the reused dialog.
	 */
	private String errorMessageString = null;

	/**
	 * Server-assigned id taken from the add-to-system acknowledgement. It is then used in the
	 * add-to-user request and as the key of the new local entries.
	 */
	private long deviceId = 0;
	/**
	 * Media capability bit mask for this phone camera, set to 15 in onCreate. Bits 1, 2, 4 and 8
	 * are set and 0x10 and 0x20 are not. It decides which guest media boxes can be ticked, masks
	 * gMediaRight and becomes the owner's media right as is.
	 */
	private long deviceMCapabality = 0;
	/**
	 * Operate capability mask, 48 (0x30) from onCreate. Bit 2 is absent, so the gtpHead guest box
	 * can never be enabled. It masks gOperateRight before the snap and clip bits are added.
	 */
	private long deviceOCapability = 0;
	/**
	 * Copied from the sent request when the system add is acknowledged, and stored in the new
	 * MediaDeviceContext.
	 */
	private String deviceTypeNumber = null;
	/**
	 * Service order bits. The bit value 1 enables the guest file boxes and adds the five file bits
	 * to both owner and guest operate rights. It is set to 0 in onCreate, so those paths stay off
	 * on this screen.
	 */
	private long deviceServiceOrder = 0;

	/**
	 * Partial wake lock acquired at the end of onCreate and released in onDestroy. It keeps the
	 * CPU running for the whole life of the screen.
	 */
	private PowerManager.WakeLock wakeLock = null;

	private TextView activityTitleTextView = null;
	
	/**
	 * Serial-number field, hidden and disabled in onCreate. The serial actually sent comes from
	 * the application. The string field is only filled from the request once the system add is
	 * acknowledged.
	 */
	private EditText deviceSNEditText = null;
	private String deviceSN = null;
	
	/**
	 * Password field, handled like the serial field: hidden, disabled, and with the string filled
	 * only from the acknowledged request.
	 */
	private EditText devicePWEditText = null;
	private String devicePW = null;

	/**
	 * Type chooser. Its position becomes mediaDeviceType (0 DT_PRIVATE, 1 DT_COMMERCIAL, any other
	 * DT_PUBLIC). It also decides whether the guest right sections are shown and what the device
	 * ports will be.
	 */
	private Spinner dtSpinner = null;
	private ArrayList<String> dtArrayList = null;
	private ArrayAdapter<String> dtArrayAdapter = null;
	private MediaDeviceType mediaDeviceType = null;

	private EditText deviceLabEditText = null;
	private String deviceLab = null;

	private EditText deviceDesEditText = null;
	private String deviceDes = null;

	/**
	 * Lock chooser. Position 0 maps to ES_DISABLED and any other position to ES_ENABLED. It starts
	 * at position 1, so a new camera is enabled unless the user changes it.
	 */
	private Spinner dlSpinner = null;
	private ArrayList<String> dlArrayList = null;
	private ArrayAdapter<String> dlArrayAdapter = null;
	private MediaDeviceEnableState mediaDeviceEnableState = null;

	/**
	 * Owner media and operate rights, computed on each confirm click. They are sent in the
	 * add-to-user request only after the system add succeeds.
	 */
	private long mMediaRight = 0;
	private long mOperateRight = 0;
	/**
	 * Guest rights built from the checkboxes at confirm time. Both are 0 for the private type,
	 * because every guest box is then unchecked.
	 */
	private long gMediaRight = 0;
	private long gOperateRight = 0;

	/**
	 * Guest media boxes. In declaration order they map to bits 0x20, 0x10, 8, 4, 2 and 1, and each
	 * box can be ticked only when its bit is in deviceMCapabality.
	 */
	private CheckBox g1080VideoCheckBox = null;
	private CheckBox g720pVideoCheckBox = null;
	private CheckBox gdVideoCheckBox = null;
	private CheckBox gcVideoCheckBox = null;
	private CheckBox gqVideoCheckBox = null;
	private CheckBox gdAudioCheckBox = null;

	/**
	 * Guest operate boxes. gtpHead maps to bit 2 and is limited by deviceOCapability; snap maps to
	 * 0x100000 and clip to 0x200000, and neither is masked.
	 */
	private CheckBox gtpHeadCheckBox = null;
	private CheckBox gmvSnapCheckBox = null;
	private CheckBox gmvClipCheckBox = null;
	
	/**
	 * Guest file boxes, mapping to bits 0x100000000, 0x200000000, 0x400000000, 0x800000000 and
	 * 0x1000000000 in declaration order. They are read only when service order has the bit value
	 * 1.
	 */
	private CheckBox gFilePlayCheckBox = null;
	private CheckBox gFileDeleteCheckBox = null;
	private CheckBox gFileHideCheckBox = null;
	private CheckBox gFileProtectCheckBox = null;
	private CheckBox gFileDownloadCheckBox = null;

	private Button confirmButton = null;
	private Button cancelButton = null;

	/**
	 * Reads the field under the activity's monitor, so a caller on another thread gets a
	 * consistent reference. It returns null before onCreate has run.
	 */
	public Handler GetLocalMessageHandler() {
		synchronized (this) {
			return this.localMessageHandler;
		}
	}

	/**
	 * Created on the main thread, so each forwarded message runs there and all state changes in
	 * LocalMessageHandle happen on one thread.
	 */
	class LocalMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			AnyShareLiveCreateDeviceActivity.this.LocalMessageHandle(msg);
		}
	}

	/**
	 * Only posts messages and does not act directly, so connectivity changes are queued and
	 * handled in order with the network reports already posted.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The boolean extra defaults to false, so a missing extra is reported as network
			// unavailable.
			if (intent.getAction().equals(
					"com.jalvinex.anysharelive.netconnectivity")) {

				if (intent.getBooleanExtra("netconnectivity", false)) {

					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionAvaliable;
					AnyShareLiveCreateDeviceActivity.this
							.GetLocalMessageHandler().sendMessage(massage);

				} else {

					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionUnavaliable;
					AnyShareLiveCreateDeviceActivity.this
							.GetLocalMessageHandler().sendMessage(massage);
				}
			} else if (intent
					.getAction()
					.equals("com.jalvinex.anysharelive.clientudpconnectivity")) {

				// Only a lost client link is reported; true is ignored. A missing extra counts as
				// lost and starts user re-registration.
				if (!intent.getBooleanExtra("udpconnectivity", false)) {

					Message massage = new Message();
					massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					AnyShareLiveCreateDeviceActivity.this
							.GetLocalMessageHandler().sendMessage(massage);
				}

			} else if (intent
					.getAction()
					.equals("com.jalvinex.anysharelive.deviceudpconnectivity")) {

				// The same rule applies to the device link; the message leads to device
				// re-registration in LocalMessageHandle.
				if (!intent.getBooleanExtra("udpconnectivity", false)) {

					Message massage = new Message();
					massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					AnyShareLiveCreateDeviceActivity.this
							.GetLocalMessageHandler().sendMessage(massage);
				}
			}
		}
	}

	/**
	 * Builds and wires the form, fixes this phone's capabilities, registers this activity for the
	 * 14 client and 6 device message types it answers, and takes the wake lock. onResume repeats
	 * the registrations after removing the application's own.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.aslApplication = (AnyShareLiveApplication) this
				.getApplicationContext();

		// Makes this instance reachable from the application; onDestroy sets it back to null.
		this.aslApplication.SetCreateDeviceActivity(this);

		// The three actions here are exactly the ones onReceive tests; an action added here
		// without a branch there would be ignored.
		this.intentFilter = new IntentFilter();
		this.intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		this.intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		this.intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		this.aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();

		// Created here so that it binds to the main looper; the pending-message buffer starts
		// empty.
		this.localMessageHandler = new LocalMessageHandler();
		this.localMessageSent = new AnyShareLiveMessageBuffer();
		this.connectServerProgressDialog = null;
		this.errorMessageString = null;

		this.setContentView(R.layout.asl_createdeviceactivity_view);

		this.activityTitleTextView = (TextView) this
				.findViewById(R.id.asl_createdeviceactivity_container_title_textview);
		this.activityTitleTextView
				.setText(this.getString(R.string.Create_Mobile_Camera));

		// Fixed capabilities of a phone camera. 15 leaves out the 0x20 and 0x10 media bits and 48
		// leaves out operate bit 2, so those guest boxes stay disabled. Service order 0 keeps
		// every file right off.
		this.deviceMCapabality = 15L;
		this.deviceOCapability = 48L;
		this.deviceServiceOrder = 0L;

		// The serial and password rows are hidden because both values are derived from the
		// application's mobile camera serial when confirming.
		View deviceSNTextView = this
				.findViewById(R.id.asl_createdeviceactivity_devicenumber_layout);
		deviceSNTextView.setVisibility(View.GONE);

		View deviceSNEditTextView = this
				.findViewById(R.id.asl_createdeviceactivity_devicenumberedittext_layout);
		deviceSNEditTextView.setVisibility(View.GONE);

		this.deviceSNEditText = (EditText) this
				.findViewById(R.id.asl_createdeviceactivity_devicenumber_edittext);

		// Caps the serial at 32 characters. temp is captured in beforeTextChanged; when its length
		// exceeds 32, the character before the cursor is deleted together with any selection, the
		// text is reset and the cursor is put back at the old start.
		this.deviceSNEditText.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			private int selectionStart;

			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				selectionStart = AnyShareLiveCreateDeviceActivity.this.deviceSNEditText
						.getSelectionStart();

				selectionEnd = AnyShareLiveCreateDeviceActivity.this.deviceSNEditText
						.getSelectionEnd();

				if (temp.length() > 32) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					AnyShareLiveCreateDeviceActivity.this.deviceSNEditText
							.setText(s);
					AnyShareLiveCreateDeviceActivity.this.deviceSNEditText
							.setSelection(tempSelection);
				}
			}
		});

		this.deviceSN = null;

		// Disabled as well as hidden, so the watcher above receives no typed input.
		this.deviceSNEditText.setEnabled(false);

		View devicePWTextView = this
				.findViewById(R.id.asl_createdeviceactivity_devicepassword_layout);
		devicePWTextView.setVisibility(View.GONE);

		View devicePWEditTextView = this
				.findViewById(R.id.asl_createdeviceactivity_devicepasswordedittext_layout);
		devicePWEditTextView.setVisibility(View.GONE);

		this.devicePWEditText = (EditText) this
				.findViewById(R.id.asl_createdeviceactivity_devicepassword_edittext);

		// Same capping scheme as the serial field, with a limit of 16 characters.
		this.devicePWEditText.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			private int selectionStart;

			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				selectionStart = AnyShareLiveCreateDeviceActivity.this.devicePWEditText
						.getSelectionStart();

				selectionEnd = AnyShareLiveCreateDeviceActivity.this.devicePWEditText
						.getSelectionEnd();

				if (temp.length() > 16) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					AnyShareLiveCreateDeviceActivity.this.devicePWEditText
							.setText(s);
					AnyShareLiveCreateDeviceActivity.this.devicePWEditText
							.setSelection(tempSelection);
				}
			}
		});

		this.devicePW = null;

		this.devicePWEditText.setEnabled(false);

		// The type row is the first one made visible; everything below it up to the guest sections
		// is user input.
		View deviceTypeTextView = this
				.findViewById(R.id.asl_createdeviceactivity_devicetype_layout);
		deviceTypeTextView.setVisibility(View.VISIBLE);

		View deviceTypeSpinnerView = this
				.findViewById(R.id.asl_createdeviceactivity_devicetypespinner_layout);
		deviceTypeSpinnerView.setVisibility(View.VISIBLE);

		this.dtSpinner = (Spinner) this
				.findViewById(R.id.asl_createdeviceactivity_devicetype_spinner);

		// Order matters: onItemSelected maps positions 0, 1 and 2 to DT_PRIVATE, DT_COMMERCIAL and
		// DT_PUBLIC, so reordering these strings changes the type that is sent.
		this.dtArrayList = new ArrayList<String>();
		this.dtArrayList.add(this.getString(R.string.Private_Camera));
		this.dtArrayList.add(this.getString(R.string.Protected_Camera));
		this.dtArrayList.add(this.getString(R.string.Public_Camera));

		this.dtArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.dtArrayList);
		this.dtArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		this.dtSpinner.setAdapter(this.dtArrayAdapter);
		// Position 0 is selected before the listener is attached, so mediaDeviceType is set by
		// hand to the matching DT_PRIVATE.
		this.dtSpinner.setSelection(0);
		this.mediaDeviceType = MediaDeviceType.DT_PRIVATE;

		this.dtSpinner.setPrompt(this.getString(R.string.Camera_Type));
		this.dtSpinner.setEnabled(true);

		// The listener touches checkbox fields that are assigned further down in onCreate, so it
		// must not run before onCreate ends. The private type hides and clears every guest right;
		// any other type shows the rows and presets each box from the capability bits.
		this.dtSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// Private branch: every guest section and row is hidden and every box is
						// unchecked and disabled, so gMediaRight and gOperateRight come out 0 at
						// confirm.
						if (position == 0) {

							View gMediaRightView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_layout);
							gMediaRightView.setVisibility(View.GONE);

							View g1080pVideoView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_1080pv_layout);
							g1080pVideoView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.g1080VideoCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.g1080VideoCheckBox
									.setEnabled(false);

							View g1080pv720pvView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_1080pv720pv_layout);
							g1080pv720pvView.setVisibility(View.GONE);

							View g720pVideoView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_720pv_layout);
							g720pVideoView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.g720pVideoCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.g720pVideoCheckBox
									.setEnabled(false);

							View g720pvdvView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_720pvdv_layout);
							g720pvdvView.setVisibility(View.GONE);

							View gdVideoView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_dv_layout);
							gdVideoView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gdVideoCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gdVideoCheckBox
									.setEnabled(false);

							View gdvcvView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_dvcv_layout);
							gdvcvView.setVisibility(View.GONE);

							View gcVideoView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_cv_layout);
							gcVideoView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gcVideoCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gcVideoCheckBox
									.setEnabled(false);

							View gcvqvView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_cvqv_layout);
							gcvqvView.setVisibility(View.GONE);

							View gqVideoView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_qv_layout);
							gqVideoView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gqVideoCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gqVideoCheckBox
									.setEnabled(false);

							View gqvdaView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_qvda_layout);
							gqvdaView.setVisibility(View.GONE);

							View gdAudioView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_da_layout);
							gdAudioView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gdAudioCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gdAudioCheckBox
									.setEnabled(false);

							// The operate section is hidden the same way, including the snap and
							// clip boxes that the other branch pre-sets.
							View gOperateRightView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_layout);
							gOperateRightView.setVisibility(View.GONE);

							View gthOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_th_layout);
							gthOperateView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gtpHeadCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gtpHeadCheckBox
									.setEnabled(false);

							View gptzmvsOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_ptzmvs_layout);
							gptzmvsOperateView.setVisibility(View.GONE);

							View gmvsOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_mvs_layout);
							gmvsOperateView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gmvSnapCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gmvSnapCheckBox
									.setEnabled(false);

							View gmvsmvcOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_mvsmvc_layout);
							gmvsmvcOperateView.setVisibility(View.GONE);

							View gmvcOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_mvc_layout);
							gmvcOperateView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gmvClipCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gmvClipCheckBox
									.setEnabled(false);
							
							// The file section is hidden too, and its five boxes are cleared even
							// though service order is 0 here.
							View gFileRightView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_layout);
							gFileRightView.setVisibility(View.GONE);
							
							View gFilePlayView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fileplay_layout);
							gFilePlayView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gFilePlayCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gFilePlayCheckBox
									.setEnabled(false);
							
							View gfpfdOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fpfd_layout);
							gfpfdOperateView.setVisibility(View.GONE);

							View gFileDeleteView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_filedelete_layout);
							gFileDeleteView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gFileDeleteCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gFileDeleteCheckBox
									.setEnabled(false);
							
							View gfdfhOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fdfh_layout);
							gfdfhOperateView.setVisibility(View.GONE);
							
							View gFileHideView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_filehide_layout);
							gFileHideView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gFileHideCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gFileHideCheckBox
									.setEnabled(false);
							
							View gfhfpOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fhfp_layout);
							gfhfpOperateView.setVisibility(View.GONE);
							
							View gFileProtectView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fileprotect_layout);
							gFileProtectView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gFileProtectCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gFileProtectCheckBox
									.setEnabled(false);
							
							View gfpflOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fpfl_layout);
							gfpflOperateView.setVisibility(View.GONE);

							View gFileDownloadView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_filedownload_layout);
							gFileDownloadView.setVisibility(View.GONE);
							AnyShareLiveCreateDeviceActivity.this.gFileDownloadCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gFileDownloadCheckBox
									.setEnabled(false);
							
						} else {

							// Protected or public branch: every media row is shown, and a box is
							// ticked and enabled only when its bit is in deviceMCapabality. With
							// 15 from onCreate, the 0x20 and 0x10 boxes are unchecked and
							// disabled, while 8, 4, 2 and 1 are checked and enabled.
							View gMediaRightView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_layout);
							gMediaRightView.setVisibility(View.VISIBLE);

							View g1080pVideoView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_1080pv_layout);
							// The row is shown in both branches; only the box state depends on the
							// bit, so unsupported qualities stay visible but cannot be granted.
							if ((AnyShareLiveCreateDeviceActivity.this.deviceMCapabality & 0x20L) == 0x20L) {
								g1080pVideoView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.g1080VideoCheckBox
										.setChecked(true);
								AnyShareLiveCreateDeviceActivity.this.g1080VideoCheckBox
										.setEnabled(true);
							} else {
								g1080pVideoView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.g1080VideoCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.g1080VideoCheckBox
										.setEnabled(false);
							}

							// Rows whose ids combine two names are shown and hidden together with
							// their neighbours, so they follow the section's visibility.
							View g1080pv720pvView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_1080pv720pv_layout);
							g1080pv720pvView.setVisibility(View.VISIBLE);

							View g720pVideoView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_720pv_layout);
							if ((AnyShareLiveCreateDeviceActivity.this.deviceMCapabality & 0x10L) == 0x10L) {
								g720pVideoView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.g720pVideoCheckBox
										.setChecked(true);
								AnyShareLiveCreateDeviceActivity.this.g720pVideoCheckBox
										.setEnabled(true);
							} else {
								g720pVideoView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.g720pVideoCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.g720pVideoCheckBox
										.setEnabled(false);
							}

							View g720pvdvView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_720pvdv_layout);
							g720pvdvView.setVisibility(View.VISIBLE);

							View gdVideoView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_dv_layout);
							if ((AnyShareLiveCreateDeviceActivity.this.deviceMCapabality & 8L) == 8L) {
								gdVideoView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.gdVideoCheckBox
										.setChecked(true);
								AnyShareLiveCreateDeviceActivity.this.gdVideoCheckBox
										.setEnabled(true);
							} else {
								gdVideoView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.gdVideoCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gdVideoCheckBox
										.setEnabled(false);
							}

							View gdvcvView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_dvcv_layout);
							gdvcvView.setVisibility(View.VISIBLE);

							View gcVideoView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_cv_layout);
							if ((AnyShareLiveCreateDeviceActivity.this.deviceMCapabality & 4L) == 4L) {
								gcVideoView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.gcVideoCheckBox
										.setChecked(true);
								AnyShareLiveCreateDeviceActivity.this.gcVideoCheckBox
										.setEnabled(true);
							} else {
								gcVideoView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.gcVideoCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gcVideoCheckBox
										.setEnabled(false);
							}

							View gcvqvView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_cvqv_layout);
							gcvqvView.setVisibility(View.VISIBLE);

							View gqVideoView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_qv_layout);
							if ((AnyShareLiveCreateDeviceActivity.this.deviceMCapabality & 2L) == 2L) {
								gqVideoView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.gqVideoCheckBox
										.setChecked(true);
								AnyShareLiveCreateDeviceActivity.this.gqVideoCheckBox
										.setEnabled(true);
							} else {
								gqVideoView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.gqVideoCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gqVideoCheckBox
										.setEnabled(false);
							}

							View gqvdaView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_qvda_layout);
							gqvdaView.setVisibility(View.VISIBLE);

							View gdAudioView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestmediaright_da_layout);
							if ((AnyShareLiveCreateDeviceActivity.this.deviceMCapabality & 1L) == 1L) {
								gdAudioView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.gdAudioCheckBox
										.setChecked(true);
								AnyShareLiveCreateDeviceActivity.this.gdAudioCheckBox
										.setEnabled(true);
							} else {
								gdAudioView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.gdAudioCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gdAudioCheckBox
										.setEnabled(false);
							}

							View gOperateRightView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_layout);
							gOperateRightView.setVisibility(View.VISIBLE);

							View gthOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_th_layout);
							// Tests operate bit 2 against deviceOCapability; with 48 the test
							// fails, so guests can never be given this right on this screen.
							if ((AnyShareLiveCreateDeviceActivity.this.deviceOCapability & 2L) == 2L) {
								gthOperateView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.gtpHeadCheckBox
										.setChecked(true);
								AnyShareLiveCreateDeviceActivity.this.gtpHeadCheckBox
										.setEnabled(true);
							} else {
								gthOperateView.setVisibility(View.VISIBLE);
								AnyShareLiveCreateDeviceActivity.this.gtpHeadCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gtpHeadCheckBox
										.setEnabled(false);
							}

							View gptzmvsView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_ptzmvs_layout);
							gptzmvsView.setVisibility(View.VISIBLE);

							// Snap is always shown and pre-ticked for guests, whatever the
							// capabilities.
							View gmvsOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_mvs_layout);
							gmvsOperateView.setVisibility(View.VISIBLE);
							AnyShareLiveCreateDeviceActivity.this.gmvSnapCheckBox
									.setChecked(true);
							AnyShareLiveCreateDeviceActivity.this.gmvSnapCheckBox
									.setEnabled(true);

							View gmvsmvcView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_mvsmvc_layout);
							gmvsmvcView.setVisibility(View.VISIBLE);

							// Clip is shown but is always unchecked and disabled.
							View gmvcOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestoperateright_mvc_layout);
							gmvcOperateView.setVisibility(View.VISIBLE);
							AnyShareLiveCreateDeviceActivity.this.gmvClipCheckBox
									.setChecked(false);
							AnyShareLiveCreateDeviceActivity.this.gmvClipCheckBox
									.setEnabled(false);
							
							View gFileRightView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_layout);
							gFileRightView.setVisibility(View.VISIBLE);
							
							View gFilePlayView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fileplay_layout);
							gFilePlayView.setVisibility(View.VISIBLE);
							// The file boxes start unchecked. They become tickable only when
							// service order has the bit value 1; with 0 from onCreate they stay
							// disabled.
							if ((AnyShareLiveCreateDeviceActivity.this.deviceServiceOrder & 1L) == 1L) {
								AnyShareLiveCreateDeviceActivity.this.gFilePlayCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gFilePlayCheckBox
										.setEnabled(true);
							} else {
								AnyShareLiveCreateDeviceActivity.this.gFilePlayCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gFilePlayCheckBox
										.setEnabled(false);
							}
							
							View gfpfdOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fpfd_layout);
							gfpfdOperateView.setVisibility(View.VISIBLE);

							View gFileDeleteView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_filedelete_layout);
							gFileDeleteView.setVisibility(View.VISIBLE);
							if ((AnyShareLiveCreateDeviceActivity.this.deviceServiceOrder & 1L) == 1L) {
								AnyShareLiveCreateDeviceActivity.this.gFileDeleteCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gFileDeleteCheckBox
										.setEnabled(true);
							} else {
								AnyShareLiveCreateDeviceActivity.this.gFileDeleteCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gFileDeleteCheckBox
										.setEnabled(false);
							}
							
							View gfdfhOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fdfh_layout);
							gfdfhOperateView.setVisibility(View.VISIBLE);
							
							View gFileHideView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_filehide_layout);
							gFileHideView.setVisibility(View.VISIBLE);
							if ((AnyShareLiveCreateDeviceActivity.this.deviceServiceOrder & 1L) == 1L) {
								AnyShareLiveCreateDeviceActivity.this.gFileHideCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gFileHideCheckBox
										.setEnabled(true);
							} else {
								AnyShareLiveCreateDeviceActivity.this.gFileHideCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gFileHideCheckBox
										.setEnabled(false);
							}
							
							View gfhfpOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fhfp_layout);
							gfhfpOperateView.setVisibility(View.VISIBLE);
							
							View gFileProtectView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fileprotect_layout);
							gFileProtectView.setVisibility(View.VISIBLE);
							if ((AnyShareLiveCreateDeviceActivity.this.deviceServiceOrder & 1L) == 1L) {
								AnyShareLiveCreateDeviceActivity.this.gFileProtectCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gFileProtectCheckBox
										.setEnabled(true);
							} else {
								AnyShareLiveCreateDeviceActivity.this.gFileProtectCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gFileProtectCheckBox
										.setEnabled(false);
							}
							
							View gfpflOperateView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_fpfl_layout);
							gfpflOperateView.setVisibility(View.VISIBLE);

							View gFileDownloadView = AnyShareLiveCreateDeviceActivity.this
									.findViewById(R.id.asl_createdeviceactivity_guestfileright_filedownload_layout);
							gFileDownloadView.setVisibility(View.VISIBLE);
							if ((AnyShareLiveCreateDeviceActivity.this.deviceServiceOrder & 1L) == 1L) {
								AnyShareLiveCreateDeviceActivity.this.gFileDownloadCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gFileDownloadCheckBox
										.setEnabled(false);
							} else {
								AnyShareLiveCreateDeviceActivity.this.gFileDownloadCheckBox
										.setChecked(false);
								AnyShareLiveCreateDeviceActivity.this.gFileDownloadCheckBox
										.setEnabled(false);
							}
						}

						// The type is mapped after the view updates. Position 1
						// ("Protected_Camera") gives DT_COMMERCIAL, and any position past 1 gives
						// DT_PUBLIC.
						if (position == 0) {
							AnyShareLiveCreateDeviceActivity.this.mediaDeviceType = MediaDeviceType.DT_PRIVATE;
						} else if (position == 1) {
							AnyShareLiveCreateDeviceActivity.this.mediaDeviceType = MediaDeviceType.DT_COMMERCIAL;
						} else {
							AnyShareLiveCreateDeviceActivity.this.mediaDeviceType = MediaDeviceType.DT_PUBLIC;
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		View deviceLabelTextView = this
				.findViewById(R.id.asl_createdeviceactivity_devicelabel_layout);
		deviceLabelTextView.setVisibility(View.VISIBLE);

		View deviceLabelEditTextView = this
				.findViewById(R.id.asl_createdeviceactivity_devicelabeledittext_layout);
		deviceLabelEditTextView.setVisibility(View.VISIBLE);

		this.deviceLabEditText = (EditText) this
				.findViewById(R.id.asl_createdeviceactivity_devicelabel_edittext);

		// Caps the label at 32 characters with the same delete-and-restore-cursor scheme as the
		// serial field.
		this.deviceLabEditText.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			private int selectionStart;

			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				selectionStart = AnyShareLiveCreateDeviceActivity.this.deviceLabEditText
						.getSelectionStart();

				selectionEnd = AnyShareLiveCreateDeviceActivity.this.deviceLabEditText
						.getSelectionEnd();

				if (temp.length() > 32) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					AnyShareLiveCreateDeviceActivity.this.deviceLabEditText
							.setText(s);
					AnyShareLiveCreateDeviceActivity.this.deviceLabEditText
							.setSelection(tempSelection);
				}
			}
		});

		View deviceDescriptionTextView = this
				.findViewById(R.id.asl_createdeviceactivity_devicedescription_layout);
		deviceDescriptionTextView.setVisibility(View.VISIBLE);

		View deviceDescriptionEditTextView = this
				.findViewById(R.id.asl_createdeviceactivity_devicedescriptionedittext_layout);
		deviceDescriptionEditTextView.setVisibility(View.VISIBLE);

		this.deviceDesEditText = (EditText) this
				.findViewById(R.id.asl_createdeviceactivity_devicedescription_edittext);

		// Caps the description at 64 characters with the same scheme.
		this.deviceDesEditText.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			private int selectionStart;

			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				selectionStart = AnyShareLiveCreateDeviceActivity.this.deviceDesEditText
						.getSelectionStart();

				selectionEnd = AnyShareLiveCreateDeviceActivity.this.deviceDesEditText
						.getSelectionEnd();

				if (temp.length() > 64) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					AnyShareLiveCreateDeviceActivity.this.deviceDesEditText
							.setText(s);
					AnyShareLiveCreateDeviceActivity.this.deviceDesEditText
							.setSelection(tempSelection);
				}
			}
		});

		View deviceLockTextView = this
				.findViewById(R.id.asl_createdeviceactivity_devicelock_layout);
		deviceLockTextView.setVisibility(View.VISIBLE);

		View deviceLockSpinnerView = this
				.findViewById(R.id.asl_createdeviceactivity_devicelockspinner_layout);
		deviceLockSpinnerView.setVisibility(View.VISIBLE);

		this.dlSpinner = (Spinner) this
				.findViewById(R.id.asl_createdeviceactivity_devicelock_spinner);

		// Order matters: position 0 must stay the lock entry, because the listener maps position 0
		// to ES_DISABLED.
		this.dlArrayList = new ArrayList<String>();
		this.dlArrayList.add(this.getString(R.string.Lock_Camera));
		this.dlArrayList.add(this.getString(R.string.Unlock_Camera));

		this.dlArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.dlArrayList);
		this.dlArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		this.dlSpinner.setAdapter(this.dlArrayAdapter);
		// Position 1 is selected before the listener is attached, so the field is set by hand to
		// the matching ES_ENABLED.
		this.dlSpinner.setSelection(1);
		this.mediaDeviceEnableState = MediaDeviceEnableState.ES_ENABLED;

		this.dlSpinner.setPrompt(this.getString(R.string.Camera_Lock_State));
		this.dlSpinner.setEnabled(true);

		this.dlSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// Any position other than 0 enables the device; only the lock entry
						// disables it.
						if (position == 0) {
							AnyShareLiveCreateDeviceActivity.this.mediaDeviceEnableState = MediaDeviceEnableState.ES_DISABLED;
						} else {
							AnyShareLiveCreateDeviceActivity.this.mediaDeviceEnableState = MediaDeviceEnableState.ES_ENABLED;
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// The initial state equals the private branch of the type listener, which matches spinner
		// position 0: every guest section hidden and every box unchecked and disabled.
		View gMediaRightView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_layout);
		gMediaRightView.setVisibility(View.GONE);

		View g1080pVideoView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_1080pv_layout);
		g1080pVideoView.setVisibility(View.GONE);

		// The checkbox fields are bound only here, after the type listener was attached; the
		// listener depends on them being set by the time it first runs.
		this.g1080VideoCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_g1080pv_checkbox);
		this.g1080VideoCheckBox.setChecked(false);
		this.g1080VideoCheckBox.setEnabled(false);

		View g1080pv720pvView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_1080pv720pv_layout);
		g1080pv720pvView.setVisibility(View.GONE);

		View g720pVideoView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_720pv_layout);
		g720pVideoView.setVisibility(View.GONE);

		this.g720pVideoCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_g720pv_checkbox);
		this.g720pVideoCheckBox.setChecked(false);
		this.g720pVideoCheckBox.setEnabled(false);

		View g720pvdvView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_720pvdv_layout);
		g720pvdvView.setVisibility(View.GONE);

		View gdVideoView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_dv_layout);
		gdVideoView.setVisibility(View.GONE);

		this.gdVideoCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_gdv_checkbox);
		this.gdVideoCheckBox.setChecked(false);
		this.gdVideoCheckBox.setEnabled(false);

		View gdvcvView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_dvcv_layout);
		gdvcvView.setVisibility(View.GONE);

		View gcVideoView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_cv_layout);
		gcVideoView.setVisibility(View.GONE);

		this.gcVideoCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_gcv_checkbox);
		this.gcVideoCheckBox.setChecked(false);
		this.gcVideoCheckBox.setEnabled(false);

		View gcvqvView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_cvqv_layout);
		gcvqvView.setVisibility(View.GONE);

		View gqVideoView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_qv_layout);
		gqVideoView.setVisibility(View.GONE);

		this.gqVideoCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_gqv_checkbox);
		this.gqVideoCheckBox.setChecked(false);
		this.gqVideoCheckBox.setEnabled(false);

		View gqvdaView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_qvda_layout);
		gqvdaView.setVisibility(View.GONE);

		View gdAudioView = this
				.findViewById(R.id.asl_createdeviceactivity_guestmediaright_da_layout);
		gdAudioView.setVisibility(View.GONE);

		this.gdAudioCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_gda_checkbox);
		this.gdAudioCheckBox.setChecked(false);
		this.gdAudioCheckBox.setEnabled(false);

		View gOperateRightView = this
				.findViewById(R.id.asl_createdeviceactivity_guestoperateright_layout);
		gOperateRightView.setVisibility(View.GONE);

		View gthOperateView = this
				.findViewById(R.id.asl_createdeviceactivity_guestoperateright_th_layout);
		gthOperateView.setVisibility(View.GONE);

		this.gtpHeadCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_gth_checkbox);
		this.gtpHeadCheckBox.setChecked(false);
		this.gtpHeadCheckBox.setEnabled(false);

		View gptzmvsOperateView = this
				.findViewById(R.id.asl_createdeviceactivity_guestoperateright_ptzmvs_layout);
		gptzmvsOperateView.setVisibility(View.GONE);

		View gmvsOperateView = this
				.findViewById(R.id.asl_createdeviceactivity_guestoperateright_mvs_layout);
		gmvsOperateView.setVisibility(View.GONE);

		this.gmvSnapCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_gmvs_checkbox);
		this.gmvSnapCheckBox.setChecked(false);
		this.gmvSnapCheckBox.setEnabled(false);

		View gmvsmvcOperateView = this
				.findViewById(R.id.asl_createdeviceactivity_guestoperateright_mvsmvc_layout);
		gmvsmvcOperateView.setVisibility(View.GONE);

		View gmvcOperateView = this
				.findViewById(R.id.asl_createdeviceactivity_guestoperateright_mvc_layout);
		gmvcOperateView.setVisibility(View.GONE);

		this.gmvClipCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_gmvc_checkbox);
		this.gmvClipCheckBox.setChecked(false);
		this.gmvClipCheckBox.setEnabled(false);
		
		View gFileRightView = this
				.findViewById(R.id.asl_createdeviceactivity_guestfileright_layout);
		gFileRightView.setVisibility(View.GONE);
		
		View gFilePlayView = this
				.findViewById(R.id.asl_createdeviceactivity_guestfileright_fileplay_layout);
		gFilePlayView.setVisibility(View.GONE);

		this.gFilePlayCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_fileplay_checkbox);
		this.gFilePlayCheckBox.setChecked(false);
		this.gFilePlayCheckBox.setEnabled(false);
		
		View gfpfdOperateView = this
				.findViewById(R.id.asl_createdeviceactivity_guestfileright_fpfd_layout);
		gfpfdOperateView.setVisibility(View.GONE);

		View gFileDeleteView = this
				.findViewById(R.id.asl_createdeviceactivity_guestfileright_filedelete_layout);
		gFileDeleteView.setVisibility(View.GONE);

		this.gFileDeleteCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_filedelete_checkbox);
		this.gFileDeleteCheckBox.setChecked(false);
		this.gFileDeleteCheckBox.setEnabled(false);
		
		View gfdfhOperateView = this
				.findViewById(R.id.asl_createdeviceactivity_guestfileright_fdfh_layout);
		gfdfhOperateView.setVisibility(View.GONE);
		
		View gFileHideView = this
				.findViewById(R.id.asl_createdeviceactivity_guestfileright_filehide_layout);
		gFileHideView.setVisibility(View.GONE);

		this.gFileHideCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_filehide_checkbox);
		this.gFileHideCheckBox.setChecked(false);
		this.gFileHideCheckBox.setEnabled(false);
		
		View gfhfpOperateView = this
				.findViewById(R.id.asl_createdeviceactivity_guestfileright_fhfp_layout);
		gfhfpOperateView.setVisibility(View.GONE);
		
		View gFileProtectView = this
				.findViewById(R.id.asl_createdeviceactivity_guestfileright_fileprotect_layout);
		gFileProtectView.setVisibility(View.GONE);

		this.gFileProtectCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_fileprotect_checkbox);
		this.gFileProtectCheckBox.setChecked(false);
		this.gFileProtectCheckBox.setEnabled(false);
		
		View gfpflOperateView = this
				.findViewById(R.id.asl_createdeviceactivity_guestfileright_fpfl_layout);
		gfpflOperateView.setVisibility(View.GONE);

		View gFileDownloadView = this
				.findViewById(R.id.asl_createdeviceactivity_guestfileright_filedownload_layout);
		gFileDownloadView.setVisibility(View.GONE);

		this.gFileDownloadCheckBox = (CheckBox) this
				.findViewById(R.id.asl_createdeviceactivity_filedownload_checkbox);
		this.gFileDownloadCheckBox.setChecked(false);
		this.gFileDownloadCheckBox.setEnabled(false);

		this.confirmButton = (Button) this
				.findViewById(R.id.asl_createdeviceactivity_confirm_button);

		// Reads the form, computes owner and guest rights, then either sends the add-to-system
		// request or shows which of label and description is empty. Each press rebuilds all rights
		// from scratch, so pressing again after a failed send uses the current boxes.
		this.confirmButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Trimmed, so input made only of spaces counts as empty in the check below.
				AnyShareLiveCreateDeviceActivity.this.deviceLab = AnyShareLiveCreateDeviceActivity.this.deviceLabEditText
						.getText().toString().trim();
				AnyShareLiveCreateDeviceActivity.this.deviceDes = AnyShareLiveCreateDeviceActivity.this.deviceDesEditText
						.getText().toString().trim();

				AnyShareLiveCreateDeviceActivity.this.mMediaRight = AnyShareLiveCreateDeviceActivity.this.deviceMCapabality;
				AnyShareLiveCreateDeviceActivity.this.mOperateRight = AnyShareLiveCreateDeviceActivity.this.deviceOCapability;

				// The owner gets every capability bit plus the snap and clip bits. With the
				// onCreate values: mMediaRight = 15 and mOperateRight = 48 | 0x100000 | 0x200000 =
				// 0x300030.
				AnyShareLiveCreateDeviceActivity.this.mOperateRight = AnyShareLiveCreateDeviceActivity.this.mOperateRight
						| 0x100000L;
				AnyShareLiveCreateDeviceActivity.this.mOperateRight = AnyShareLiveCreateDeviceActivity.this.mOperateRight
						| 0x200000L;

				// The owner's five file bits are added only when service order has the bit value
				// 1; with 0 they are skipped and mOperateRight stays 0x300030.
				if ((AnyShareLiveCreateDeviceActivity.this.deviceServiceOrder & 1L) == 1L) {
					AnyShareLiveCreateDeviceActivity.this.mOperateRight = AnyShareLiveCreateDeviceActivity.this.mOperateRight
							| 0x100000000L;
					AnyShareLiveCreateDeviceActivity.this.mOperateRight = AnyShareLiveCreateDeviceActivity.this.mOperateRight
							| 0x200000000L;
					AnyShareLiveCreateDeviceActivity.this.mOperateRight = AnyShareLiveCreateDeviceActivity.this.mOperateRight
							| 0x400000000L;
					AnyShareLiveCreateDeviceActivity.this.mOperateRight = AnyShareLiveCreateDeviceActivity.this.mOperateRight
							| 0x800000000L;
					AnyShareLiveCreateDeviceActivity.this.mOperateRight = AnyShareLiveCreateDeviceActivity.this.mOperateRight
							| 0x1000000000L;
				}
				
				// Reset before building, so bits from an earlier press do not carry over.
				AnyShareLiveCreateDeviceActivity.this.gMediaRight = 0;
				AnyShareLiveCreateDeviceActivity.this.gOperateRight = 0;

				if (AnyShareLiveCreateDeviceActivity.this.g1080VideoCheckBox
						.isChecked()) {
					AnyShareLiveCreateDeviceActivity.this.gMediaRight |= 0x20L;
				}

				if (AnyShareLiveCreateDeviceActivity.this.g720pVideoCheckBox
						.isChecked()) {
					AnyShareLiveCreateDeviceActivity.this.gMediaRight |= 0x10L;
				}

				if (AnyShareLiveCreateDeviceActivity.this.gdVideoCheckBox
						.isChecked()) {
					AnyShareLiveCreateDeviceActivity.this.gMediaRight |= 8L;
				}

				if (AnyShareLiveCreateDeviceActivity.this.gcVideoCheckBox
						.isChecked()) {

					AnyShareLiveCreateDeviceActivity.this.gMediaRight |= 4L;
				}

				if (AnyShareLiveCreateDeviceActivity.this.gqVideoCheckBox
						.isChecked()) {
					AnyShareLiveCreateDeviceActivity.this.gMediaRight |= 2L;
				}

				if (AnyShareLiveCreateDeviceActivity.this.gdAudioCheckBox
						.isChecked()) {
					AnyShareLiveCreateDeviceActivity.this.gMediaRight |= 1L;
				}
				// Keeps only the bits the device supports. A non-private type with the preset
				// boxes gives 8|4|2|1 = 15, and 15 & 15 = 15. The private type leaves every box
				// unchecked, which gives 0.
				AnyShareLiveCreateDeviceActivity.this.gMediaRight &= AnyShareLiveCreateDeviceActivity.this.deviceMCapabality;

				if (AnyShareLiveCreateDeviceActivity.this.gtpHeadCheckBox
						.isChecked()) {
					AnyShareLiveCreateDeviceActivity.this.gOperateRight |= 2L;
				}
				// The mask is applied before snap and clip are added, so those two bits always
				// pass through. Only bit 2 is limited, and 48 clears it.
				AnyShareLiveCreateDeviceActivity.this.gOperateRight &= AnyShareLiveCreateDeviceActivity.this.deviceOCapability;

				// With the preset boxes on a non-private type, snap is ticked and clip is not, so
				// gOperateRight = 0x100000; the private type gives 0.
				if (AnyShareLiveCreateDeviceActivity.this.gmvSnapCheckBox
						.isChecked()) {
					AnyShareLiveCreateDeviceActivity.this.gOperateRight |= 0x100000L;
				}

				if (AnyShareLiveCreateDeviceActivity.this.gmvClipCheckBox
						.isChecked()) {
					AnyShareLiveCreateDeviceActivity.this.gOperateRight |= 0x200000L;
				}
				
				// Guest file bits use the same service-order test that enabled their boxes, so
				// unticked or disabled boxes add nothing.
				if ((AnyShareLiveCreateDeviceActivity.this.deviceServiceOrder & 1L) == 1L) {
					
					if (AnyShareLiveCreateDeviceActivity.this.gFilePlayCheckBox
							.isChecked()) {
						AnyShareLiveCreateDeviceActivity.this.gOperateRight |= 0x100000000L;
					}

					if (AnyShareLiveCreateDeviceActivity.this.gFileDeleteCheckBox
							.isChecked()) {
						AnyShareLiveCreateDeviceActivity.this.gOperateRight |= 0x200000000L;
					}

					if (AnyShareLiveCreateDeviceActivity.this.gFileHideCheckBox
							.isChecked()) {
						AnyShareLiveCreateDeviceActivity.this.gOperateRight |= 0x400000000L;
					}
					
					if (AnyShareLiveCreateDeviceActivity.this.gFileProtectCheckBox
							.isChecked()) {
						AnyShareLiveCreateDeviceActivity.this.gOperateRight |= 0x800000000L;
					}

					if (AnyShareLiveCreateDeviceActivity.this.gFileDownloadCheckBox
							.isChecked()) {
						AnyShareLiveCreateDeviceActivity.this.gOperateRight |= 0x1000000000L;
					}
					
				}

				// Both fields must be non-empty to send. Each of the other three combinations
				// shows its own toast and sends nothing.
				if (AnyShareLiveCreateDeviceActivity.this.deviceLab.length() != 0
						&& AnyShareLiveCreateDeviceActivity.this.deviceDes
								.length() != 0) {

					// The serial comes from the application. The password is the part of the
					// serial from index 16 on, so a serial shorter than 16 characters makes
					// substring throw StringIndexOutOfBoundsException.
					long userId = AnyShareLiveCreateDeviceActivity.this.aslApplication
							.GetMediaUserId();
					String deviceSN = AnyShareLiveCreateDeviceActivity.this.aslApplication
							.GetMobileCameraSeriesNumber();
					String devicePW = deviceSN.substring(16);
					// The same fixed type number is sent for every phone camera created here.
					String deviceTN = new String("SLNC0000000M1000");

					// Only identity and capabilities go into this first request. Label,
					// description, type, lock state and rights are sent in the second request,
					// built under MU_UAS_AddMediaDeviceToSystemAckMsg.
					AnyShareLiveMessage aslMessage = new MU_UAS_AddMediaDeviceToSystemMsg(
							userId,
							deviceSN,
							devicePW,
							deviceTN,
							AnyShareLiveCreateDeviceActivity.this.deviceMCapabality,
							AnyShareLiveCreateDeviceActivity.this.deviceOCapability);

					// The message is stored before sending, so any report for this key finds it.
					// The first-send report then shows the progress dialog.
					long aslMessageKey = MsgIdGenerator.MsgId();

					AnyShareLiveCreateDeviceActivity.this.localMessageSent
							.AddMessage(aslMessageKey, aslMessage);

					AnyShareLiveCreateDeviceActivity.this.aslApplication
							.GetClientDatagramService()
							.SendMessage(
									aslMessage,
									aslMessageKey,
									AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				} else if (AnyShareLiveCreateDeviceActivity.this.deviceLab
						.length() == 0
						&& AnyShareLiveCreateDeviceActivity.this.deviceDes
								.length() != 0) {

					Toast.makeText(
							AnyShareLiveCreateDeviceActivity.this,
							AnyShareLiveCreateDeviceActivity.this
									.getString(R.string.Camera_Label_Empty),
							Toast.LENGTH_SHORT).show();
					
				} else if (AnyShareLiveCreateDeviceActivity.this.deviceLab
						.length() != 0
						&& AnyShareLiveCreateDeviceActivity.this.deviceDes
								.length() == 0) {
					
					Toast.makeText(
							AnyShareLiveCreateDeviceActivity.this,
							AnyShareLiveCreateDeviceActivity.this
									.getString(R.string.Camera_Description_Empty),
							Toast.LENGTH_SHORT).show();
					
				} else {
					
					Toast.makeText(
							AnyShareLiveCreateDeviceActivity.this,
							AnyShareLiveCreateDeviceActivity.this
									.getString(R.string.Camera_Label_And_Camera_Description_Empty),
							Toast.LENGTH_SHORT).show();
					
				}
			}
		});

		this.cancelButton = (Button) this
				.findViewById(R.id.asl_createdeviceactivity_cancel_button);

		// Cancel goes through the same confirmation dialog as the Back key and the menu item.
		this.cancelButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {

				AnyShareLiveCreateDeviceActivity.this
						.showDialog(DIALOG_BACK_CONFIRM);
			}
		});

		// Registrations are skipped when a service is absent, and this activity then gets no
		// traffic of that kind. Each type listed has its own case under MessageReceivedIndication.
		if (this.aslApplication.GetClientDatagramService() != null) {

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		// The six device-side types are answered on the device service. They are registered only
		// when the application has that service.
		if (this.aslApplication.GetDeviceDatagramService() != null) {

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		// PARTIAL_WAKE_LOCK keeps the CPU on but not the screen. The tag is this class's name.
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);

		this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"AnyShareLiveCreateDeviceActivity");

		this.wakeLock.acquire();
	}

	/**
	 * The notification posted in onStop uses the same id, R.string.asl_app_name, so this cancel
	 * removes it once the screen is visible again.
	 */
	@Override
	public void onStart() {

		super.onStart();

		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);

		notificationManager.cancel(R.string.asl_app_name);
	}

	@Override
	public void onRestart() {

		super.onRestart();
	}

	/**
	 * Posts an ongoing notification while the screen is hidden. Tapping it starts this class again
	 * through a launcher-style intent with NEW_TASK and RESET_TASK_IF_NEEDED.
	 */
	@Override
	public void onStop() {

		Notification notification = new Notification(R.drawable.asl_app_bicon,
				null, System.currentTimeMillis());

		// FLAG_ONGOING_EVENT keeps the notification from being swiped away; only onStart or
		// onDestroy remove it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		Intent notificationIntent = new Intent(this, this.getClass());

		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// Request code 0 and flags 0. The intent names this class, so a tap returns to this screen
		// rather than the application's start screen.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		// The application helper fills in title, text and tap action before the notification is
		// posted.
		AnyShareLiveApplication.SetLatestEventInfo(notification, 
				this.getApplicationContext(),
				this.getString(R.string.Application_Name),
				this.getString(R.string.Is_Running), pendingIntent);

		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);

		notificationManager.notify(R.string.asl_app_name, notification);

		super.onStop();
	}

	/**
	 * Hands every message registration from this activity back to the application component, so
	 * server requests are still handled while the screen is not in front. It then drops the
	 * receiver and marks the application as current. onResume reverses each step.
	 */
	@Override
	public void onPause() {

		if (this.aslApplication.GetClientDatagramService() != null) {

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (this.aslApplication.GetDeviceDatagramService() != null) {

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		// The application is registered only after this activity is unregistered, so no type is
		// claimed by both components at the same time from here.
		if (this.aslApplication.GetClientDatagramService() != null) {

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (this.aslApplication.GetDeviceDatagramService() != null) {

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		// Pairs with registerReceiver in onResume. Unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay paired.
		this.unregisterReceiver(this.aslBroadcastReceiver);

		this.aslApplication
				.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);

		super.onPause();
	}

	/**
	 * Marks this activity as current, registers the receiver, and moves the message registrations
	 * back from the application to this activity. Portrait orientation is forced on every resume.
	 */
	@Override
	public void onResume() {

		super.onResume();

		this.aslApplication
				.SetCurrentComponent(AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

		this.registerReceiver(
				AnyShareLiveCreateDeviceActivity.this.aslBroadcastReceiver,
				intentFilter);

		// The application's registrations are removed first and this activity's are added after,
		// mirroring onPause in reverse.
		if (this.aslApplication.GetClientDatagramService() != null) {

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (this.aslApplication.GetDeviceDatagramService() != null) {

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		if (this.aslApplication.GetClientDatagramService() != null) {

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);

			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (this.aslApplication.GetDeviceDatagramService() != null) {

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);

			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * onPause has already given the registrations back to the application, so only this activity's
	 * are removed here. Clearing the buffer means reports that arrive later find no entry.
	 */
	@Override
	public void onDestroy() {

		if (this.aslApplication.GetClientDatagramService() != null) {

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);

			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (this.aslApplication.GetDeviceDatagramService() != null) {

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);

			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		// Pending requests are dropped without any reply handling, so a creation still in flight
		// is neither finished nor rolled back from here.
		this.localMessageSent.ClearMessage();

		this.aslApplication.SetCreateDeviceActivity(null);

		// Pairs with acquire in onCreate; the wake lock is held once for the whole life of the
		// screen.
		this.wakeLock.release();

		// The notification onStop posted must not outlive this screen.
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		} else {

		}

		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

		} else {

		}
	}

	/**
	 * Back is consumed and only opens the confirmation dialog, so this screen never closes without
	 * a confirm. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		boolean result = false;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			this.showDialog(DIALOG_BACK_CONFIRM);
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, keyEvent);
			break;
		}

		return result;
	}

	/**
	 * Inflates the menu. om_back is the only item handled, and it opens the same confirmation as
	 * Back.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(R.menu.asl_createdeviceactivity_om, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;

		switch (item.getItemId()) {
		case R.id.asl_createdeviceactivity_om_back:
			this.showDialog(DIALOG_BACK_CONFIRM);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	/**
	 * Builds the dialogs for showDialog. The framework creates each id once and reuses it, so text
	 * that changes must be set in onPrepareDialog. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogID) {

		AlertDialog alertDialog = null;

		switch (dialogID) {

		case DIALOG_BACK_CONFIRM:
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setIcon(R.drawable.asl_app_micon);
			alertBuilder.setTitle(R.string.Operation_Confirm);
			alertBuilder.setMessage(R.string.Give_Up_Create_Mobile_Camera_Confirm);
			// Not cancelable, so only the buttons close it. The positive button finishes the
			// screen; the negative button just dismisses.
			alertBuilder.setCancelable(false);
			alertBuilder.setPositiveButton(R.string.Confirm,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {

							AnyShareLiveCreateDeviceActivity.this.finish();
						}
					});
			alertBuilder.setNegativeButton(R.string.Cancel,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});

			alertDialog = alertBuilder.create();
			break;

		// Error dialog, used when the network is lost. Its confirm finishes this screen, sends
		// ExitSystem to the welcome activity and brings that activity to the front.
		case DIALOG_ERRORMESSAGE_PROMPT:
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setIcon(R.drawable.asl_app_micon);
			alertBuilder.setTitle(R.string.System_Message);
			alertBuilder.setMessage(this.errorMessageString);
			alertBuilder.setCancelable(false);
			alertBuilder.setPositiveButton(R.string.Confirm,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {

							// close this activity
							AnyShareLiveCreateDeviceActivity.this.finish();

							// send message to the WellcomActivity
							Message aslMessage = new Message();
							aslMessage.what = AndroidMessageType.ExitSystem;
							AnyShareLiveCreateDeviceActivity.this.aslApplication
									.SendMessage(
											AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,
											aslMessage);

							// restart WellcomActivity
							Intent intent = new Intent(
									AnyShareLiveCreateDeviceActivity.this,
									AnyShareLiveWellcomActivity.class);
							// REORDER_TO_FRONT brings an existing welcome activity forward instead
							// of creating another one.
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							AnyShareLiveCreateDeviceActivity.this
									.startActivity(intent);
						}
					});

			alertDialog = alertBuilder.create();
			break;

		default:
			break;
		}

		return alertDialog;
	}

	/**
	 * Copies the current errorMessageString into the reused error dialog each time it is shown.
	 * The confirm dialog's text never changes, so it needs nothing here.
	 */
	@Override
	protected void onPrepareDialog(int dialogID, Dialog dialog, Bundle args) {

		switch (dialogID) {

		case DIALOG_ERRORMESSAGE_PROMPT:
			((AlertDialog) dialog).setMessage(this.errorMessageString);
			break;

		default:
			break;
		}
	}

	@Override
	public void onContentChanged() {

		super.onContentChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {

		return super.onContextItemSelected(menuItem);
	}

	/**
	 * Indeterminate and not cancelable by the user. It is dismissed by CancelConnectServerProgress
	 * when a report for the request arrives.
	 */
	private void ShowConnectServerProgress() {

		this.connectServerProgressDialog = ProgressDialog.show(this, null,
				this.getString(R.string.Connecting_To_Server), true, false);
	}

	/**
	 * The null check lets every report path call this, whether or not a dialog is showing.
	 */
	private void CancelConnectServerProgress() {

		if (this.connectServerProgressDialog != null) {
			this.connectServerProgressDialog.dismiss();
			this.connectServerProgressDialog = null;
		}
	}

	/**
	 * Single dispatcher for handler messages. Send reports carry S_MSG_KEY into localMessageSent;
	 * acknowledgements add A_MSG_KEY and incoming requests carry R_MSG_KEY into the application's
	 * received buffer; the connectivity cases come from the broadcast receiver.
	 */
	private void LocalMessageHandle(Message msg) {

		switch (msg.what) {

		// message sent
		case AndroidMessageType.MessageSentFirstTime: {

			// First-send report. A key with no entry switches on 0 and falls to default.
			Bundle bundle = msg.getData();

			long sMessageKey = bundle.getLong("S_MSG_KEY");

			AnyShareLiveMessage aslMessage = this.localMessageSent
					.GetMessage(sMessageKey);

			switch (aslMessage == null ? 0 : aslMessage.GetMsgType()) {

			// Acknowledgements this activity sent in answer to server requests expect no reply, so
			// they leave the buffer as soon as they are sent. These twenty cases are exactly the
			// ack types built under MessageReceivedIndication.
			case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			// The two creation requests stay buffered for their acknowledgement and show the
			// progress dialog meanwhile. Sequence: the dialog shows for the system add, goes when
			// its ack arrives, shows again when the user add is first sent, and goes with that
			// ack.
			case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemMsg:

				this.ShowConnectServerProgress();
				break;

			case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserMsg:

				this.ShowConnectServerProgress();
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:

				this.localMessageSent.RemoveMessage(sMessageKey);
				break;

			// Other requests, such as registrations and rollbacks, stay buffered without a dialog
			// until a reply or failure report arrives.
			default:
				break;
			}
		}
			break;

		// message could not be sent
		case AndroidMessageType.MessageSentDiscarded: {

			// Discard report: the progress dialog goes, the entry is removed before the switch,
			// and the message type decides the reaction. A key with no entry does nothing more.
			this.CancelConnectServerProgress();

			Bundle bundle = msg.getData();

			long sMessageKey = bundle.getLong("S_MSG_KEY");

			AnyShareLiveMessage aslMessage = this.localMessageSent
					.GetMessage(sMessageKey);

			this.localMessageSent.RemoveMessage(sMessageKey);

			if (aslMessage != null) {

				switch (aslMessage.GetMsgType()) {

				// Lost acknowledgements, reregistrations and rollback requests are dropped without
				// telling the user.
				case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg:
				case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg:
				case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
				case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
				case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
				case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
					break;

				// device register
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:

					// A device registration that could not be sent leaves the device logged out:
					// heart beat stopped, state deregistered, and a toast names the device by the
					// label stored for the application's current device id.
					this.aslApplication.GetDeviceDatagramService()
							.StopHeartBeatKeeper();

					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

					Toast.makeText(
							this,
							this.aslApplication
									.GetMediaDevices()
									.GetMediaDevice(
											this.aslApplication
													.GetMediaDeviceID())
									.GetMediaDeviceLabel()
									+ " "
									+ this.getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
					break;

				// user register
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:

					// A user registration that could not be sent logs the user out the same way,
					// naming the user in the toast.
					this.aslApplication.GetClientDatagramService()
							.StopHeartBeatKeeper();

					this.aslApplication
							.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

					Toast.makeText(
							this,
							this.aslApplication.GetMediaUserName() + " "
									+ this.getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
					break;

				// The form stays open after a creation request could not be sent, so pressing
				// confirm again sends a new request.
				case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemMsg:

					Toast.makeText(
							this,
							this.getString(R.string.Message_Sending_Failed),
							Toast.LENGTH_SHORT).show();
					break;

				case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserMsg:

					Toast.makeText(
							this,
							this.getString(R.string.Message_Sending_Failed),
							Toast.LENGTH_SHORT).show();
					break;

				default:

					Toast.makeText(
							this,
							this.getString(R.string.Message_Sending_Failed),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
			break;

		// no response to a sent message
		case AndroidMessageType.MessageSentFailed: {

			// No-response report. The reactions match the discard case, but the creation requests
			// and the default case show Message_No_Responsed instead of Message_Sending_Failed.
			this.CancelConnectServerProgress();

			Bundle bundle = msg.getData();

			long sMessageKey = bundle.getLong("S_MSG_KEY");

			AnyShareLiveMessage aslMessage = this.localMessageSent
					.GetMessage(sMessageKey);

			this.localMessageSent.RemoveMessage(sMessageKey);

			if (aslMessage != null) {

				switch (aslMessage.GetMsgType()) {

				case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg:
				case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg:
				case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
				case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
				case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
				case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
					break;

				// device register
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:

					// No reply to a device registration has the same effect as a failed send:
					// heart beat stopped, state deregistered, toast with the device label.
					this.aslApplication.GetDeviceDatagramService()
							.StopHeartBeatKeeper();

					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

					Toast.makeText(
							this,
							this.aslApplication
									.GetMediaDevices()
									.GetMediaDevice(
											this.aslApplication
													.GetMediaDeviceID())
									.GetMediaDeviceLabel()
									+ " "
									+ this.getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
					break;

				// user register
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:

					this.aslApplication.GetClientDatagramService()
							.StopHeartBeatKeeper();

					this.aslApplication
							.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

					Toast.makeText(
							this,
							this.aslApplication.GetMediaUserName() + " "
									+ this.getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
					break;

				case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemMsg:

					Toast.makeText(this,
							this.getString(R.string.Message_No_Responsed),
							Toast.LENGTH_SHORT).show();
					break;

				case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserMsg:

					Toast.makeText(this,
							this.getString(R.string.Message_No_Responsed),
							Toast.LENGTH_SHORT).show();
					break;

				default:

					Toast.makeText(this,
							this.getString(R.string.Message_No_Responsed),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
			break;

		// acknowledgement received for a sent message
		case AndroidMessageType.MessageSentAcknowledged: {

			// Acknowledgement report. The sent request (S_MSG_KEY) and the reply (A_MSG_KEY) are
			// fetched and then removed from their buffers before the switch, so each reply is
			// handled once. Each case casts the sent message to the request type that matches the
			// reply.
			this.CancelConnectServerProgress();

			Bundle bundle = msg.getData();

			long sMessageKey = bundle.getLong("S_MSG_KEY");
			long aMessageKey = bundle.getLong("A_MSG_KEY");

			AnyShareLiveMessage sMessage = this.localMessageSent
					.GetMessage(sMessageKey);

			AnyShareLiveMessage aMessage = this.aslApplication
					.GetMessageReceived().GetMessage(aMessageKey);

			this.localMessageSent.RemoveMessage(sMessageKey);

			this.aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);

			// The reply is dereferenced directly, so this path expects it to still be in the
			// received buffer under A_MSG_KEY.
			switch (aMessage.GetMsgType()) {

			case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg: {

				MD_DAS_MediaDeviceRegisterMsg smsg = (MD_DAS_MediaDeviceRegisterMsg) sMessage;

				MD_DAS_MediaDeviceRegisterAckMsg amsg = (MD_DAS_MediaDeviceRegisterAckMsg) aMessage;

				// On success, capabilities, serial and password come from the request that was
				// sent, and id and token from the reply. The heart beat starts only after the
				// state is set to registered.
				if (amsg.GetResultCode() == ResultCode.RESULT_OK) {

					this.aslApplication.SetCameraId(this.aslApplication
							.GetCameraId());

					this.aslApplication.SetMediaCapability(smsg
							.GetMediaCapability());

					this.aslApplication.SetOperateCapability(smsg
							.GetOperateCapability());

					this.aslApplication.SetMediaDeviceSN(smsg
							.GetMediaDeviceSN());

					this.aslApplication.SetMediaDevicePW(smsg
							.GetMediaDevicePW());

					this.aslApplication.SetMediaDeviceID(amsg
							.GetMediaDeviceId());

					this.aslApplication.SetMediaDeviceTK(amsg
							.GetMediaDeviceToken());

					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);

					this.aslApplication.GetDeviceDatagramService()
							.StartHeartBeatKeeper();

				} else {

					// A refused device registration stops the heart beat and marks the device
					// deregistered, like a lost send.
					this.aslApplication.GetDeviceDatagramService()
							.StopHeartBeatKeeper();

					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

					Toast.makeText(
							this,
							this.aslApplication
									.GetMediaDevices()
									.GetMediaDevice(
											this.aslApplication
													.GetMediaDeviceID())
									.GetMediaDeviceLabel()
									+ " "
									+ this.getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
				}
			}
				break;

			case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg: {

				MD_DAS_MediaDeviceReregisterMsg smsg = (MD_DAS_MediaDeviceReregisterMsg) sMessage;

				MD_DAS_MediaDeviceReregisterAckMsg amsg = (MD_DAS_MediaDeviceReregisterAckMsg) aMessage;

				// Only the token is refreshed and the state restored to registered. A refused
				// reregistration changes nothing here, so the state stays RS_REGISTER_REQUESTED.
				if (amsg.GetResultCode() == ResultCode.RESULT_OK) {

					this.aslApplication.SetMediaDeviceTK(amsg
							.GetMediaDeviceToken());

					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
				}
			}
				break;

			case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg: {

				MU_UAS_MediaUserRegisterMsg smsg = (MU_UAS_MediaUserRegisterMsg) sMessage;

				MU_UAS_MediaUserRegisterAckMsg amsg = (MU_UAS_MediaUserRegisterAckMsg) aMessage;

				// On success, account and password come from the request, and id, token and the
				// device-binding flag from the reply. The heart beat starts after the state is set
				// to registered.
				if (amsg.GetResultCode() == ResultCode.RESULT_OK) {

					this.aslApplication
							.SetMediaUserAccount(smsg.GetMediaUserAccount());

					this.aslApplication
							.SetMediaUserPassword(smsg
									.GetMediaUserPassWord());

					this.aslApplication.SetMediaUserId(amsg
							.GetMediaUserId());

					this.aslApplication.SetMediaUserToken(amsg
							.GetMediaUserToken());

					this.aslApplication.SetUserAccountDeviceBinded(amsg
							.GetHasDeviceId());

					// A null or empty name from the server is replaced by the Guest_User string,
					// so the Logged_Out toasts always have a name to show.
					if (amsg.GetMediaUserName() != null
							&& amsg.GetMediaUserName().length() != 0) {

						this.aslApplication.SetMediaUserName(amsg
								.GetMediaUserName());
					} else {

						this.aslApplication.SetMediaUserName(this
								.getString(R.string.Guest_User));
					}

					this.aslApplication
							.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);

					this.aslApplication.GetClientDatagramService()
							.StartHeartBeatKeeper();

				} else {

					this.aslApplication.GetClientDatagramService()
							.StopHeartBeatKeeper();

					this.aslApplication
							.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

					Toast.makeText(
							this,
							this.aslApplication.GetMediaUserName() + " "
									+ this.getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
				}
			}
				break;

			case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg: {

				MU_UAS_MediaUserReregisterMsg smsg = (MU_UAS_MediaUserReregisterMsg) sMessage;

				MU_UAS_MediaUserReregisterAckMsg amsg = (MU_UAS_MediaUserReregisterAckMsg) aMessage;

				if (amsg.GetResultCode() == ResultCode.RESULT_OK) {

					this.aslApplication.SetMediaUserToken(amsg
							.GetMediaUserToken());

					this.aslApplication
							.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
				}
			}
				break;

			case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemAckMsg: {

				MU_UAS_AddMediaDeviceToSystemMsg smsg = (MU_UAS_AddMediaDeviceToSystemMsg) sMessage;

				MU_UAS_AddMediaDeviceToSystemAckMsg amsg = (MU_UAS_AddMediaDeviceToSystemAckMsg) aMessage;

				// Step two of creation. The server's device id and the request's identity and
				// capabilities are stored, then the add-to-user request is sent with the form
				// values and the rights computed at confirm.
				if (amsg.GetResultCode() == ResultCode.RESULT_OK) {

					this.deviceId = amsg.GetDeviceId();
					this.deviceSN = smsg.GetDeviceSeriesNumber();
					this.devicePW = smsg.GetDevicePassword();
					this.deviceMCapabality = smsg.GetDeviceMediaCapability();
					this.deviceOCapability = smsg.GetDeviceOperateCapability();
					this.deviceTypeNumber = smsg.GetDeviceTypeNumber();

					long deviceServiceOder = this.deviceServiceOrder;
					int deviceUserPort = 0;
					int deviceGuestPort = 0;

					// Ports by type: private gives user 2 and guest 0, commercial 1 and 1, public
					// 0 and 2; the two always sum to 2.
					if (this.mediaDeviceType == MediaDeviceType.DT_PRIVATE) {
						deviceUserPort = 2;
						deviceGuestPort = 0;
					} else if (this.mediaDeviceType == MediaDeviceType.DT_COMMERCIAL) {
						deviceUserPort = 1;
						deviceGuestPort = 1;
					} else {
						deviceUserPort = 0;
						deviceGuestPort = 2;
					}

					AnyShareLiveMessage newMessage = new MU_UAS_AddMediaDeviceToMediaUserMsg(
							smsg.GetMediaUserId(), this.deviceId,
							this.mediaDeviceType, this.deviceLab,
							this.deviceDes, this.mediaDeviceEnableState,
							deviceServiceOder, deviceUserPort,
							deviceGuestPort, this.mMediaRight,
							this.mOperateRight, this.gMediaRight,
							this.gOperateRight);

					// The new request is buffered under a fresh key, so its first-send report
					// shows the progress dialog again.
					long nsMessageKey = MsgIdGenerator.MsgId();

					this.localMessageSent.AddMessage(nsMessageKey, newMessage);

					this.aslApplication
							.GetClientDatagramService()
							.SendMessage(
									newMessage,
									nsMessageKey,
									AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);
				} else {

					// Failure ends the flow with a toast. The form stays open and nothing was
					// created, so there is nothing to roll back.
					Toast.makeText(
							this,
							this.getString(R.string.Create_Mobile_Camera_Failed),
							Toast.LENGTH_SHORT).show();
				}
			}
				break;

			// Reply to the rollback request that is sent when the add-to-user step fails.
			case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemAckMsg: {

				MU_UAS_RemoveMediaDeviceFromSystemMsg smsg = (MU_UAS_RemoveMediaDeviceFromSystemMsg) sMessage;

				MU_UAS_RemoveMediaDeviceFromSystemAckMsg amsg = (MU_UAS_RemoveMediaDeviceFromSystemAckMsg) aMessage;

				int resultCode = amsg.GetResultCode();
			}
				break;

			case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserAckMsg: {

				MU_UAS_AddMediaDeviceToMediaUserMsg smsg = (MU_UAS_AddMediaDeviceToMediaUserMsg) sMessage;

				MU_UAS_AddMediaDeviceToMediaUserAckMsg amsg = (MU_UAS_AddMediaDeviceToMediaUserAckMsg) aMessage;

				// Success: the device enters the application's general list as RS_UNREGISTERED at
				// the user's current location. It also enters the owned list with an owner entry
				// plus, for non-private types, a guest entry under id Long.MIN_VALUE. The screen
				// then closes and the main activity gets MediaDeviceCreated.
				if (amsg.GetResultCode() == ResultCode.RESULT_OK) {

					this.aslApplication
							.GetMediaDevices()
							.AddMediaDevice(
									this.deviceId,
									new MediaDeviceContext(
											this.deviceLab,
											this.deviceDes,
											this.deviceTypeNumber,
											MediaDeviceRegisterState.RS_UNREGISTERED,
											0L, 0L, this.deviceMCapabality,
											this.deviceOCapability,
											this.mediaDeviceEnableState,
											new LocationContext(
													this.aslApplication
															.GetUserLatitude(),
													this.aslApplication
															.GetUserLongitude())));

					LinkedList<MediaDeviceMediaUserContext> ownMediaUserContextList = new LinkedList<MediaDeviceMediaUserContext>();

					// The owner's rights are read back from the request that was acknowledged, not
					// from the fields, so a confirm pressed in between cannot change what is
					// stored.
					ownMediaUserContextList.add(new MediaDeviceMediaUserContext(

					this.aslApplication.GetMediaUserId(),
							this.aslApplication.GetMediaUserAccount(),
							this.aslApplication.GetMediaUserName(),
							MediaUserType.UT_OWNER, null, smsg
									.GetUserMediaRight(), smsg
									.GetUserOperateRight()));

					// Private cameras get no guest entry, in line with their guest rights being 0.
					if (this.mediaDeviceType != MediaDeviceType.DT_PRIVATE) {

						ownMediaUserContextList
								.add(new MediaDeviceMediaUserContext(

								Long.MIN_VALUE,
										"guest@service.example",
										this.getString(R.string.Guest_Name),
										MediaUserType.UT_GUEST_G,
										null,
										smsg.GetGuestMediaRight(),
										smsg.GetGuestOperateRight()));
					}

					this.aslApplication
							.GetOwnMediaDevices()
							.AddMediaDevice(
									new OwnMediaDeviceContext(
											this.deviceId,
											new MediaUserContext(
													smsg.GetUserMediaRight(),
													smsg.GetUserOperateRight(),
													MediaUserType.UT_OWNER),
											this.deviceId,
											this.mediaDeviceType,
											new MediaDeviceServiceContext(
													smsg.GetDeviceServiceOder(),
													smsg.GetDeviceUserPort(),
													smsg.GetDeviceGuestPort()),
											ownMediaUserContextList));

					Toast.makeText(this,
							this.getString(R.string.Create_Mobile_Camera_Ok),
							Toast.LENGTH_SHORT).show();

					// finish only schedules the close, so the message to the main activity below
					// is still sent.
					this.finish();

					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.MediaDeviceCreated;
					this.aslApplication.SendMessage(
							AnyShareLiveComponent.ASL_MAIN_ACTIVITY,
							aslMessage);

				} else {

					// Failure undoes step one by asking the server to remove the device from the
					// system, using the user and device ids from the request.
					Toast.makeText(
							this,
							this.getString(R.string.Create_Mobile_Camera_Failed),
							Toast.LENGTH_SHORT).show();

					AnyShareLiveMessage newMessage = new MU_UAS_RemoveMediaDeviceFromSystemMsg(
							smsg.GetMediaUserId(), smsg.GetDeviceId());

					long nsMessageKey = MsgIdGenerator.MsgId();

					this.localMessageSent.AddMessage(nsMessageKey, newMessage);

					this.aslApplication
							.GetClientDatagramService()
							.SendMessage(
									newMessage,
									nsMessageKey,
									AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				}
			}
				break;

			default:
				break;
			}
		}
			break;

		// request received from a server
		case AndroidMessageType.MessageReceivedIndication: {

			// The request is taken from the application's received buffer and removed first. Each
			// case builds an ack with the request's message id and RESULT_OK, buffers it under a
			// new key (its first-send report removes it) and sends it: DAS_MD replies on the
			// device service, UAS_MU replies on the client service.
			Bundle bundle = msg.getData();

			long rMessageKey = bundle.getLong("R_MSG_KEY");

			AnyShareLiveMessage rMessage = this.aslApplication
					.GetMessageReceived().GetMessage(rMessageKey);

			this.aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);

			// The request is dereferenced directly, so R_MSG_KEY must still name an entry in the
			// received buffer.
			switch (rMessage.GetMsgType()) {

			case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg: {

				DAS_MD_CreateMediaMsg sMessage = (DAS_MD_CreateMediaMsg) rMessage;

				AnyShareLiveMessage aMessage = new DAS_MD_CreateMediaAckMsg(
						sMessage.GetMsgId(), sMessage.GetMediaDeviceId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// The media connection (device id, media id and the server address from the
				// request) is recorded before the record screen starts.
				this.aslApplication.GetMediaDeviceConnects().AddMediaConnect(
						new MediaDeviceConnectContext(new MediaProducerId(
								sMessage.GetMediaDeviceId(), sMessage
										.GetMediaId()), sMessage
								.GetMPSServerAddress()));

				Intent intent = new Intent(this,
						AnyShareLiveMediaRecordActivity.class);
				// The record screen gets the media id as the MEDIA_ID extra, and REORDER_TO_FRONT
				// reuses a running instance.
				Bundle tmpbundle = new Bundle();
				tmpbundle.putLong("MEDIA_ID", sMessage.GetMediaId());
				intent.putExtras(tmpbundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				this.startActivity(intent);
			}
				break;

			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg: {

				DAS_MD_ReleaseMediaMsg sMessage = (DAS_MD_ReleaseMediaMsg) rMessage;

				AnyShareLiveMessage aMessage = new DAS_MD_ReleaseMediaAckMsg(
						sMessage.GetMsgId(), sMessage.GetMediaDeviceId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);
			}
				break;

			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg: {

				DAS_MD_OperateMediaDeviceMsg sMessage = (DAS_MD_OperateMediaDeviceMsg) rMessage;

				AnyShareLiveMessage aMessage = new DAS_MD_OperateMediaDeviceAckMsg(
						sMessage.GetMsgId(), sMessage.GetMediaDeviceId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);
			}
				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg: {

				DAS_MD_MediaDeviceRemoveMsg sMessage = (DAS_MD_MediaDeviceRemoveMsg) rMessage;

				AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRemoveAckMsg(
						sMessage.GetMsgId(), sMessage.GetMediaDeviceId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// Order matters: the label is read for the toast before the entry leaves
				// GetMediaDevices. An unknown id skips the list updates but still reaches the
				// check below.
				if (this.aslApplication.GetMediaDevices()
						.ContainsMediaDevice(sMessage.GetMediaDeviceId())) {

					this.aslApplication.GetOwnMediaDevices()
							.RemoveMediaDevice(sMessage.GetMediaDeviceId());

					this.aslApplication.GetAutMediaDevices()
							.RemoveMediaDevice(sMessage.GetMediaDeviceId());

					this.aslApplication.GetFavMediaDevices()
							.RemoveMediaDevice(sMessage.GetMediaDeviceId());

					this.aslApplication.GetRecMediaDevices()
							.RemoveMediaDevice(sMessage.GetMediaDeviceId());

					Toast.makeText(
							this,
							this.aslApplication
									.GetMediaDevices()
									.GetMediaDevice(
											sMessage.GetMediaDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ this.getString(R.string.Been_Removed),
							Toast.LENGTH_SHORT).show();

					this.aslApplication.GetMediaDevices().RemoveMediaDevice(
							sMessage.GetMediaDeviceId());
				}

				// If the removed device is this phone's own camera, the device service is stopped
				// and unbound and the state set to deregistered.
				if ((this.aslApplication.GetMediaDeviceID() == sMessage
						.GetMediaDeviceId())
						&& (this.aslApplication.GetDeviceDatagramService() != null)) {

					this.aslApplication.GetDeviceDatagramService()
							.StopService();

					this.aslApplication.UnbindDeviceDatagramService();

					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				}
			}
				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg: {

				DAS_MD_MediaDeviceRegisterRequestMsg sMessage = (DAS_MD_MediaDeviceRegisterRequestMsg) rMessage;

				AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(
						sMessage.GetMsgId(), sMessage.GetMediaDeviceId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// State stays RS_REGISTER_REQUESTED until the reply to the reregister request
				// below sets it back to registered.
				this.aslApplication
						.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);

				// Reregisters with the id, serial and password the application kept from the last
				// successful registration.
				AnyShareLiveMessage newMessage = new MD_DAS_MediaDeviceReregisterMsg(
						this.aslApplication.GetMediaDeviceID(),
						this.aslApplication.GetMediaDeviceSN(),
						this.aslApplication.GetMediaDevicePW());

				long nsMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(nsMessageKey, newMessage);

				this.aslApplication.GetDeviceDatagramService().SendMessage(
						newMessage, nsMessageKey,
						AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);
			}
				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg: {

				DAS_MD_MediaDeviceDeregisterMsg sMessage = (DAS_MD_MediaDeviceDeregisterMsg) rMessage;

				AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(
						sMessage.GetMsgId(), sMessage.GetMediaDeviceId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// The toast names the device by its label in the application's general list.
				Toast.makeText(
						this,
						this.aslApplication
								.GetMediaDevices()
								.GetMediaDevice(sMessage.GetMediaDeviceId())
								.GetMediaDeviceLabel()
								+ " "
								+ this.getString(R.string.Logged_Out),
						Toast.LENGTH_SHORT).show();
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg: {

				UAS_MU_MediaDeviceUpdateMsg sMessage = (UAS_MU_MediaDeviceUpdateMsg) rMessage;

				UAS_MU_MediaDeviceUpdateAckMsg aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// Capabilities are updated only for devices already known; unknown ids are
				// acknowledged and otherwise ignored.
				if (this.aslApplication.GetMediaDevices()
						.ContainsMediaDevice(sMessage.GetMediaDeviceId())) {

					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(sMessage.GetMediaDeviceId())
							.SetMediaDeviceMRegister(
									sMessage.GetMediaCapability());

					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(sMessage.GetMediaDeviceId())
							.SetMediaDeviceORegister(
									sMessage.GetOperateCapability());

					Toast.makeText(
							this,
							this.aslApplication
									.GetMediaDevices()
									.GetMediaDevice(
											sMessage.GetMediaDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ this.getString(R.string.Capability_Updated),
							Toast.LENGTH_SHORT).show();
				}
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg: {

				UAS_MU_MediaDeviceStateMsg sMessage = (UAS_MU_MediaDeviceStateMsg) rMessage;

				UAS_MU_MediaDeviceStateAckMsg aMessage = new UAS_MU_MediaDeviceStateAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// Register state, capabilities, enable state and location are refreshed for known
				// devices only, and the label is then shown with State_Updated.
				if (this.aslApplication.GetMediaDevices()
						.ContainsMediaDevice(sMessage.GetMediaDeviceId())) {

					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(sMessage.GetMediaDeviceId())
							.SetMediaDeviceRegisterState(
									sMessage.GetMediaDeviceRegisterState());

					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(sMessage.GetMediaDeviceId())
							.SetMediaDeviceMRegister(
									sMessage.GetMediaCapability());

					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(sMessage.GetMediaDeviceId())
							.SetMediaDeviceORegister(
									sMessage.GetOperateCapability());

					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(sMessage.GetMediaDeviceId())
							.SetMediaDeviceEnableState(
									sMessage.GetMediaDeviceEnableState());

					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(sMessage.GetMediaDeviceId())
							.SetMediaDeviceLocation(
									sMessage.GetMediaDeviceLocation());

					Toast.makeText(
							this,
							this.aslApplication
									.GetMediaDevices()
									.GetMediaDevice(
											sMessage.GetMediaDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ this.getString(R.string.State_Updated),
							Toast.LENGTH_SHORT).show();
				}
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg: {

				UAS_MU_MediaDeviceUploadMsg sMessage = (UAS_MU_MediaDeviceUploadMsg) rMessage;

				// The ack echoes the package number and id of the part received.
				UAS_MU_MediaDeviceUploadAckMsg aMessage = new UAS_MU_MediaDeviceUploadAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK, sMessage.GetPackageNumber(),
						sMessage.GetPackageId());

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				ArrayList<SchMediaDeviceContext> mediaDeviceContext = sMessage
						.GetMediaDeviceContext();

				Iterator<SchMediaDeviceContext> schMDC = mediaDeviceContext
						.iterator();

				// Each device goes into the loaded buffer and the general list, then into one list
				// by the user's role: owner into own, UT_USER into aut, UT_GUEST_F into fav,
				// UT_GUEST_R into rec. Any other type joins no role list.
				while (schMDC.hasNext()) {

					SchMediaDeviceContext deviceContext = schMDC.next();

					this.aslApplication.GetMediaDeviceLoadedBuffer()
							.AddMediaDevice(deviceContext);

					this.aslApplication
							.GetMediaDevices()
							.AddMediaDevice(
									deviceContext.GetMediaDeviceId(),
									new MediaDeviceContext(
											deviceContext.GetMediaDeviceLabel(),
											deviceContext
													.GetMediaDeviceDescription(),
											deviceContext
													.GetMediaDeviceTypeNumber(),
											deviceContext
													.GetMediaDeviceRegisterState(),
											deviceContext
													.GetMediaDeviceMRegister(),
											deviceContext
													.GetMediaDeviceORegister(),
											deviceContext
													.GetMediaDeviceMCapability(),
											deviceContext
													.GetMediaDeviceOCapability(),
											deviceContext
													.GetMediaDeviceEnableState(),
											deviceContext
													.GetMediaDeviceLocation()));

					if (deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER) {

						this.aslApplication
								.GetOwnMediaDevices()
								.AddMediaDevice(
										new OwnMediaDeviceContext(
												deviceContext.GetMediaDeviceId(),
												deviceContext
														.GetMediaUserContext(),
												deviceContext
														.GetMediaDeviceIndex()));

					} else if (deviceContext.GetMediaUserContext()
							.GetMediaUserType() == MediaUserType.UT_USER) {

						this.aslApplication
								.GetAutMediaDevices()
								.AddMediaDevice(
										new AutMediaDeviceContext(
												deviceContext.GetMediaDeviceId(),
												deviceContext
														.GetMediaUserContext(),
												deviceContext
														.GetMediaDeviceIndex()));

					} else if (deviceContext.GetMediaUserContext()
							.GetMediaUserType() == MediaUserType.UT_GUEST_F) {

						this.aslApplication
								.GetFavMediaDevices()
								.AddMediaDevice(
										new AutMediaDeviceContext(
												deviceContext.GetMediaDeviceId(),
												deviceContext
														.GetMediaUserContext(),
												deviceContext
														.GetMediaDeviceIndex()));

					} else if (deviceContext.GetMediaUserContext()
							.GetMediaUserType() == MediaUserType.UT_GUEST_R) {

						this.aslApplication
								.GetRecMediaDevices()
								.AddMediaDevice(
										new AutMediaDeviceContext(
												deviceContext.GetMediaDeviceId(),
												deviceContext
														.GetMediaUserContext(),
												deviceContext
														.GetMediaDeviceIndex()));
					}
				}
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg: {

				UAS_MU_MediaDeviceRemoveMsg sMessage = (UAS_MU_MediaDeviceRemoveMsg) rMessage;

				UAS_MU_MediaDeviceRemoveAckMsg aMessage = new UAS_MU_MediaDeviceRemoveAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// A real removal clears the device from every list and, when it is this phone's
				// device, stops the device service. Otherwise only access was withdrawn: fav and
				// rec lose it, and the general entry is dropped only when neither the own nor the
				// aut list still holds it.
				if (sMessage.GetReallyRemoved() == true) {

					if (this.aslApplication.GetMediaDevices()
							.ContainsMediaDevice(sMessage.GetMediaDeviceId())) {

						this.aslApplication.GetOwnMediaDevices()
								.RemoveMediaDevice(sMessage.GetMediaDeviceId());

						this.aslApplication.GetAutMediaDevices()
								.RemoveMediaDevice(sMessage.GetMediaDeviceId());

						this.aslApplication.GetFavMediaDevices()
								.RemoveMediaDevice(sMessage.GetMediaDeviceId());

						this.aslApplication.GetRecMediaDevices()
								.RemoveMediaDevice(sMessage.GetMediaDeviceId());

						// As in the device-side removal, the label is read before the general
						// entry is removed below.
						Toast.makeText(
								this,
								this.aslApplication
										.GetMediaDevices()
										.GetMediaDevice(
												sMessage.GetMediaDeviceId())
										.GetMediaDeviceLabel()
										+ " "
										+ this.getString(R.string.Been_Removed),
								Toast.LENGTH_SHORT).show();

						this.aslApplication.GetMediaDevices().RemoveMediaDevice(
								sMessage.GetMediaDeviceId());
					}

					if ((this.aslApplication.GetMediaDeviceID() == sMessage
							.GetMediaDeviceId())
							&& (this.aslApplication.GetDeviceDatagramService() != null)) {

						this.aslApplication.GetDeviceDatagramService()
								.StopService();

						this.aslApplication.UnbindDeviceDatagramService();

						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					}

				} else {

					if (this.aslApplication.GetMediaDevices()
							.ContainsMediaDevice(sMessage.GetMediaDeviceId())) {

						this.aslApplication.GetFavMediaDevices()
								.RemoveMediaDevice(sMessage.GetMediaDeviceId());

						this.aslApplication.GetRecMediaDevices()
								.RemoveMediaDevice(sMessage.GetMediaDeviceId());

						Toast.makeText(
								this,
								this.aslApplication
										.GetMediaDevices()
										.GetMediaDevice(
												sMessage.GetMediaDeviceId())
										.GetMediaDeviceLabel()
										+ " "
										+ this.getString(R.string.Access_Withdrawed),
								Toast.LENGTH_SHORT).show();

						if ((this.aslApplication
								.GetOwnMediaDevices()
								.ContainsMediaDevice(sMessage.GetMediaDeviceId()) == false)
								&& (this.aslApplication
										.GetAutMediaDevices()
										.ContainsMediaDevice(sMessage
												.GetMediaDeviceId()) == false)) {

							this.aslApplication.GetMediaDevices()
									.RemoveMediaDevice(
											sMessage.GetMediaDeviceId());
						}

					}
				}
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg: {

				UAS_MU_MediaUserRemoveMsg sMessage = (UAS_MU_MediaUserRemoveMsg) rMessage;

				UAS_MU_MediaUserRemoveAckMsg aMessage = new UAS_MU_MediaUserRemoveAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// The user no longer exists: show the toast, close this screen, tell the welcome
				// activity to exit and bring it to the front.
				Toast.makeText(
						this,
						this.aslApplication.GetMediaUserName() + " "
								+ this.getString(R.string.Been_Removed),
						Toast.LENGTH_SHORT).show();

				this.finish();

				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.ExitSystem;
				this.aslApplication.SendMessage(
						AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);

				Intent intent = new Intent(this,
						AnyShareLiveWellcomActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				this.startActivity(intent);

			}
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg: {

				UAS_MU_MediaUserRegisterRequestMsg sMessage = (UAS_MU_MediaUserRegisterRequestMsg) rMessage;

				UAS_MU_MediaUserRegisterRequestAckMsg aMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// Mirrors the device case: state RS_REGISTER_REQUESTED, then a reregister with the
				// stored id, account and password; the reply is handled under
				// MU_UAS_MediaUserReregisterAckMsg.
				this.aslApplication
						.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);

				MU_UAS_MediaUserReregisterMsg newMessage = new MU_UAS_MediaUserReregisterMsg(

				this.aslApplication.GetMediaUserId(),
						this.aslApplication.GetMediaUserAccount(),
						this.aslApplication.GetMediaUserPassword());

				long nsMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(nsMessageKey, newMessage);

				this.aslApplication.GetClientDatagramService().SendMessage(
						newMessage, nsMessageKey,
						AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg: {

				UAS_MU_MediaUserDeregisterMsg sMessage = (UAS_MU_MediaUserDeregisterMsg) rMessage;

				UAS_MU_MediaUserDeregisterAckMsg aMessage = new UAS_MU_MediaUserDeregisterAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// Only the state changes and a toast is shown; the heart beat is left as it is.
				this.aslApplication
						.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

				Toast.makeText(
						this,
						this.aslApplication.GetMediaUserName() + " "
								+ this.getString(R.string.Logged_Out),
						Toast.LENGTH_SHORT).show();
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg: {

				UAS_MU_UploadMediaUserMediaDeviceMsg sMessage = (UAS_MU_UploadMediaUserMediaDeviceMsg) rMessage;

				UAS_MU_UploadMediaUserMediaDeviceAckMsg aMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK, sMessage.GetPackageNumber(),
						sMessage.GetPackageId());

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				ArrayList<MediaUserMediaDeviceContextE> mediaUserMediaDeviceContext = sMessage
						.GetMediaUserMediaDeviceContext();

				Iterator<MediaUserMediaDeviceContextE> muMDC = mediaUserMediaDeviceContext
						.iterator();

				while (muMDC.hasNext()) {

					MediaUserMediaDeviceContextE muMediaDeviceContext = muMDC
							.next();

					// Only owned devices get a new type and service context; entries for any other
					// device are ignored.
					if (this.aslApplication.GetOwnMediaDevices()
							.ContainsMediaDevice(
									muMediaDeviceContext.GetMediaDeviceId())) {

						this.aslApplication
								.GetOwnMediaDevices()
								.GetMediaDevice(
										muMediaDeviceContext
												.GetMediaDeviceId())
								.SetMediaDeviceType(
										muMediaDeviceContext
												.GetMediaDeviceType());

						this.aslApplication
								.GetOwnMediaDevices()
								.GetMediaDevice(
										muMediaDeviceContext
												.GetMediaDeviceId())
								.SetMediaDeviceServiceContext(
										new MediaDeviceServiceContext(
												muMediaDeviceContext
														.GetMediaDeviceServiceOrder(),

												muMediaDeviceContext
														.GetMediaDeviceUserPort(),

												muMediaDeviceContext
														.GetMediaDeviceGuestPort()));
					}
				}
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg: {

				UAS_MU_UploadMediaDeviceMediaUserMsg sMessage = (UAS_MU_UploadMediaDeviceMediaUserMsg) rMessage;

				UAS_MU_UploadMediaDeviceMediaUserAckMsg aMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK, sMessage.GetPackageNumber(),
						sMessage.GetPackageId());

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				ArrayList<MediaDeviceMediaUserContextE> mediaDeviceMediaUserContext = sMessage
						.GetMediaDeviceMediaUserContext();

				Iterator<MediaDeviceMediaUserContextE> mdMU = mediaDeviceMediaUserContext
						.iterator();

				while (mdMU.hasNext()) {

					MediaDeviceMediaUserContextE mediaUserContext = mdMU.next();

					// A user is added to an owned device only when not already listed there, so
					// repeated uploads do not create duplicates.
					if ((this.aslApplication.GetOwnMediaDevices()
							.ContainsMediaDevice(
									mediaUserContext.GetMediaDeviceId()))
							&& (this.aslApplication
									.GetOwnMediaDevices()
									.GetMediaDevice(
											mediaUserContext.GetMediaDeviceId())
									.ContainsMediaUser(
											mediaUserContext.GetMediaUserId()) == false)) {

						this.aslApplication
								.GetOwnMediaDevices()
								.GetMediaDevice(
										mediaUserContext.GetMediaDeviceId())
								.AddMediaUser(
										new MediaDeviceMediaUserContext(
												mediaUserContext
														.GetMediaUserId(),
												mediaUserContext
														.GetMediaUserAccount(),
												mediaUserContext
														.GetMediaUserName(),
												mediaUserContext
														.GetMediaUserType(),
												mediaUserContext
														.GetMediaUserLabel(),
												mediaUserContext
														.GetMediaUserMediaRight(),
												mediaUserContext
														.GetMediaUserOperateRight()));
					}
				}
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg: {

				UAS_MU_ReleaseMediaMsg sMessage = (UAS_MU_ReleaseMediaMsg) rMessage;

				// Release requests are only acknowledged; nothing else on this screen changes.
				UAS_MU_ReleaseMediaAckMsg aMessage = new UAS_MU_ReleaseMediaAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg: {

				UAS_MU_StorageServiceReportMsg sMessage = (UAS_MU_StorageServiceReportMsg) rMessage;

				UAS_MU_StorageServiceReportAckMsg aMessage = new UAS_MU_StorageServiceReportAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK, sMessage.GetPackageNumber(),
						sMessage.GetPackageId());

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// Null or empty service maps are acknowledged and skipped. Only owned devices
				// store a descriptor and can raise a toast.
				if ((sMessage.GetDeviceServices() != null)
						&& (sMessage.GetDeviceServices().isEmpty() == false)) {

					Iterator<Long> deviceIds = sMessage.GetDeviceServices()
							.keySet().iterator();

					Long deviceId;

					long sttPromptTime;
					long disPromptTime;
					long stpPromptTime;

					while (deviceIds.hasNext()) {

						deviceId = deviceIds.next();

						if (this.aslApplication.GetOwnMediaDevices()
								.ContainsMediaDevice(deviceId)) {

							CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor) sMessage
									.GetDeviceServices().get(deviceId);

							this.aslApplication
									.GetMediaDeviceCStorageService()
									.AddMediaDeviceCStorageService(deviceId,
											deviceCSSDescriptor);

							// prompt from one week before until one week after the disable time
							sttPromptTime = deviceCSSDescriptor
									.GetDisableTime()
									- ((1000) * (60) * (60) * (24) * (7));
							disPromptTime = deviceCSSDescriptor
									.GetDisableTime();
							stpPromptTime = deviceCSSDescriptor
									.GetDisableTime()
									+ ((1000) * (60) * (60) * (24) * (7));

							// With disable time T: now = T minus 3 days falls in [T minus 7 days,
							// T) and shows the expiry warning; now = T plus 2 days falls in [T, T
							// plus 7 days] and shows the expired toast; now = T plus 8 days shows
							// nothing. The week, 604,800,000 ms, is computed in int and fits.
							if ((System.currentTimeMillis() >= sttPromptTime)
									&& (System.currentTimeMillis() < disPromptTime)) {

								if (this.aslApplication
										.GetMediaDevices()
										.ContainsMediaDevice(deviceId)) {

									Toast.makeText(
											this,
											this.aslApplication
													.GetMediaDevices()
													.GetMediaDevice(deviceId)
													.GetMediaDeviceLabel()
													+ " "
													+ this.getString(R.string.Cloud_Service_Is_To_Expire),
											Toast.LENGTH_SHORT).show();
								}

							} else if ((System.currentTimeMillis() >= disPromptTime)
									&& (System.currentTimeMillis() <= stpPromptTime)) {

								if (this.aslApplication
										.GetMediaDevices()
										.ContainsMediaDevice(deviceId)) {

									Toast.makeText(
											this,
											this.aslApplication
													.GetMediaDevices()
													.GetMediaDevice(deviceId)
													.GetMediaDeviceLabel()
													+ " "
													+ this.getString(R.string.Cloud_Service_Has_Expired),
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}

			}
				break;

			case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg: {

				UAS_MU_StorageServiceExpireMsg sMessage = (UAS_MU_StorageServiceExpireMsg) rMessage;

				UAS_MU_StorageServiceExpireAckMsg aMessage = new UAS_MU_StorageServiceExpireAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// The descriptor is stored for owned devices only, but the toast below is shown
				// for any known device, owned or not.
				if (this.aslApplication.GetOwnMediaDevices()
						.ContainsMediaDevice(sMessage.GetDeviceId())) {

					this.aslApplication
							.GetMediaDeviceCStorageService()
							.AddMediaDeviceCStorageService(
									sMessage.GetDeviceId(),
									sMessage.GetServiceDescriptor());
				}

				if (this.aslApplication.GetMediaDevices()
						.ContainsMediaDevice(sMessage.GetDeviceId())) {

					// Same window as the storage report: a warning during the week before the
					// disable time, the expired notice from that time until one week after it.
					long sttPromptTime = sMessage.GetServiceDescriptor()
							.GetDisableTime()
							- ((1000) * (60) * (60) * (24) * (7));
					long disPromptTime = sMessage.GetServiceDescriptor()
							.GetDisableTime();
					long stpPromptTime = sMessage.GetServiceDescriptor()
							.GetDisableTime()
							+ ((1000) * (60) * (60) * (24) * (7));

					if ((System.currentTimeMillis() >= sttPromptTime)
							&& (System.currentTimeMillis() < disPromptTime)) {

						if (this.aslApplication.GetMediaDevices()
								.ContainsMediaDevice(sMessage.GetDeviceId())) {

							Toast.makeText(
									this,
									this.aslApplication
											.GetMediaDevices()
											.GetMediaDevice(
													sMessage.GetDeviceId())
											.GetMediaDeviceLabel()
											+ " "
											+ this.getString(R.string.Cloud_Service_Is_To_Expire),
									Toast.LENGTH_SHORT).show();
						}

					} else if ((System.currentTimeMillis() >= disPromptTime)
							&& (System.currentTimeMillis() <= stpPromptTime)) {

						if (this.aslApplication.GetMediaDevices()
								.ContainsMediaDevice(sMessage.GetDeviceId())) {

							Toast.makeText(
									this,
									this.aslApplication
											.GetMediaDevices()
											.GetMediaDevice(
													sMessage.GetDeviceId())
											.GetMediaDeviceLabel()
											+ " "
											+ this.getString(R.string.Cloud_Service_Has_Expired),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg: {

				UAS_MU_MediaDeviceActivityMsg sMessage = (UAS_MU_MediaDeviceActivityMsg) rMessage;

				UAS_MU_MediaDeviceActivityAckMsg aMessage = new UAS_MU_MediaDeviceActivityAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// The activity toast is shown only for devices in the general list; unknown ids
				// are acknowledged and ignored.
				if (this.aslApplication.GetMediaDevices()
						.ContainsMediaDevice(sMessage.GetDeviceId())) {

					Toast.makeText(
							this,
							this.aslApplication
									.GetMediaDevices()
									.GetMediaDevice(sMessage.GetDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ this.getString(R.string.Motion_Activity_Detected),
							Toast.LENGTH_SHORT).show();
				}
			}
				break;

			case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg: {

				UAS_MU_StorageEventReportMsg sMessage = (UAS_MU_StorageEventReportMsg) rMessage;

				UAS_MU_StorageEventReportAckMsg aMessage = new UAS_MU_StorageEventReportAckMsg(
						sMessage.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK, sMessage.GetPackageNumber(),
						sMessage.GetPackageId());

				long ssMessageKey = MsgIdGenerator.MsgId();

				this.localMessageSent.AddMessage(ssMessageKey, aMessage);

				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								aMessage,
								ssMessageKey,
								AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);

				// Null or empty event lists are acknowledged and skipped. Events are stored only
				// for owned devices.
				if ((sMessage.GetDeviceEvents() != null)
						&& (sMessage.GetDeviceEvents().isEmpty() == false)) {

					ArrayList<MediaDeviceEventContext> deviceEvents = sMessage
							.GetDeviceEvents();

					Iterator<MediaDeviceEventContext> deviceEventIt = deviceEvents
							.iterator();

					while (deviceEventIt.hasNext()) {

						MediaDeviceEventContext deviceEvent = deviceEventIt
								.next();

						if (this.aslApplication.GetOwnMediaDevices()
								.ContainsMediaDevice(
										deviceEvent.GetDeviceId())) {

							this.aslApplication
									.GetMediaDeviceStorageDevEvent()
									.AddMediaDeviceStorageDevEvent(deviceEvent);
						}
					}
				}
			}
				break;

			default:
				break;
			}
		}
			break;

		// network available
		case AndroidMessageType.NetworkConnectionAvaliable:

			break;

		// network unavailable
		case AndroidMessageType.NetworkConnectionUnavaliable:

			// Losing the network ends this screen: the progress dialog goes, and the error
			// dialog's confirm leads back to the welcome activity.
			this.CancelConnectServerProgress();

			this.errorMessageString = new String(
					this.getString(R.string.Network_Unavaliable));

			this.showDialog(DIALOG_ERRORMESSAGE_PROMPT);
			break;

		// client connection lost: register the user again
		case AndroidMessageType.ClientServiceConnectionInterrupted: {

			this.CancelConnectServerProgress();

			// The state is set to deregistered first. The reply to the register request is handled
			// under MU_UAS_MediaUserRegisterAckMsg; a failed send logs the user out under the
			// MU_UAS_MediaUserRegisterMsg cases.
			this.aslApplication
					.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

			AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(
					this.aslApplication.GetMediaUserAccount(),
					this.aslApplication.GetMediaUserPassword(),
					(InetSocketAddress) this.aslApplication
							.GetClientDatagramService()
							.GetClientSocketAddress(),
					MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);

			long aslMessageKey = MsgIdGenerator.MsgId();

			this.localMessageSent.AddMessage(aslMessageKey, aslMessage);

			this.aslApplication
					.GetClientDatagramService()
					.SendMessage(
							aslMessage,
							aslMessageKey,
							AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);
		}
			break;

		// device connection lost: register the device again
		case AndroidMessageType.DeviceServiceConnectionInterrupted: {

			this.CancelConnectServerProgress();

			// The state is set to deregistered before the new request, which is answered under
			// MD_DAS_MediaDeviceRegisterAckMsg.
			this.aslApplication
					.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

			// The list offers one video entry, chosen by the highest set bit from 0x20 down to 2
			// in the application's capability, plus audio when bit 1 is set. Example: 15 fails
			// 0x20 and 0x10, matches 8 and gives 640x480 tagged 8L, then adds audio because 15 & 1
			// = 1.
			ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();

			// 1211250228 is the FourCC "H264"
			if ((this.aslApplication.GetMediaCapability() & 0x20L) == 0x20L) {

				if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							32L, 1211250228, 0, 1920, 1088, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							32L, 1211250228, 0, 1920, 1088, 25);
					mediaDescriptor.add(vDescriptor);
				}

			} else if ((this.aslApplication.GetMediaCapability() & 0x10L) == 0x10L) {

				if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							16L, 1211250228, 0, 1280, 720, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							16L, 1211250228, 0, 1280, 720, 25);
					mediaDescriptor.add(vDescriptor);
				}

			} else if ((this.aslApplication.GetMediaCapability() & 8L) == 8L) {

				if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							8L, 1211250228, 0, 640, 480, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							8L, 1211250228, 0, 640, 480, 25);
					mediaDescriptor.add(vDescriptor);
				}

			} else if ((this.aslApplication.GetMediaCapability() & 4L) == 4L) {

				if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}

			} else if ((this.aslApplication.GetMediaCapability() & 2L) == 2L) {

				if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							2L, 1211250228, 0, 176, 144, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							2L, 1211250228, 0, 176, 144, 25);
					mediaDescriptor.add(vDescriptor);
				}

			} else if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {

				VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
						4L, 1211250228, 0, 352, 288, 25);
				mediaDescriptor.add(vDescriptor);

			} else {

				VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
						4L, 1211250228, 0, 352, 288, 25);
				mediaDescriptor.add(vDescriptor);
			}

			// audio FourCCs: 1397769560 "SPEX", 1766605379 "iLBC", 1397312587 "SILK"
			if ((this.aslApplication.GetMediaCapability() & 1L) == 1L) {

				if (this.aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX) {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(
							1L, 1397769560, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				} else if (this.aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC) {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(
							1L, 1766605379, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				} else if (this.aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK) {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(
							1L, 1397312587, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				} else {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(
							1L, 1766605379, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				}
			}

			// Shrinks the backing array to the one or two entries added.
			mediaDescriptor.trimToSize();

			// Registers again with the serial, password and capabilities the application holds;
			// this file stores them when a registration succeeds.
			AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(
					this.aslApplication.GetMediaDeviceSN(),
					this.aslApplication.GetMediaDevicePW(),
					(InetSocketAddress) this.aslApplication
							.GetDeviceDatagramService()
							.GetDeviceSocketAddress(),
					this.aslApplication.GetMediaCapability(),
					this.aslApplication.GetOperateCapability(),
					mediaDescriptor, null, null);

			long aslMessageKey = MsgIdGenerator.MsgId();

			this.localMessageSent.AddMessage(aslMessageKey, aslMessage);

			this.aslApplication
					.GetDeviceDatagramService()
					.SendMessage(
							aslMessage,
							aslMessageKey,
							AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY);
		}
			break;

		default:
			break;
		}
	}
}
