/*
 * Drives the screen that adds a user to a media device or edits an existing user's nickname and
 * rights, and answers the server and device protocol while it is in front. onCreate picks add or
 * edit mode from the intent extras, fills the form from the application's device lists and routes
 * the protocol message types to this component; onResume and onPause swap that routing with the
 * application component. The confirm button turns checkboxes into rights bitmasks and sends
 * requests that are kept in localMessageSent. LocalMessageHandle matches acknowledgements,
 * failures and incoming messages to them, updates the application's lists, and then finishes or
 * shows a toast.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.content.BroadcastReceiver;
import android.view.ContextMenu;
import java.net.InetSocketAddress;

/**
 * Needs intent extras holding ADDUSER_EDITUSER_ACTIVITY, DEVICE_ID and USER_ID. getExtras() is
 * dereferenced without a check, so a launch without extras throws in onCreate. The device id must
 * be known to both the application's general device list and its own-device list, because onCreate
 * reads capabilities from the first and type, users and service order from the second. While alive
 * the activity is published through SetAddEditUserActivity and holds a partial wake lock;
 * onDestroy undoes both.
 */
public class AnyShareLiveAddEditUserActivity extends Activity 
{

	/**
	 * Chosen once in onCreate from the boolean extra, true giving ADD_USER_ACTIVITY and false
	 * EDT_USER_ACTIVITY, and never changed afterwards. It selects the title, the spinner entries,
	 * how each field is filled, what the confirm button sends and the wording of the give-up
	 * dialog.
	 */
	enum AddEditUserActivity {
		ADD_USER_ACTIVITY, EDT_USER_ACTIVITY,
	}
    //系统管理类
	private AnyShareLiveApplication aslApplication = null;
	/**
	 * Holds the three broadcast actions AnyShareLiveBroadcastReceiver tells apart: network
	 * connectivity, client datagram connectivity and device datagram connectivity. It is built
	 * once in onCreate and handed to registerReceiver on every onResume.
	 */
	private IntentFilter             intentFilter = null;
    
	/**
	 * Registered in onResume and unregistered in onPause, so connectivity broadcasts reach this
	 * activity only while it is in the foreground; each accepted broadcast becomes an Android
	 * message on localMessageHandler.
	 */
	private AnyShareLiveBroadcastReceiver   		aslBroadcastReceiver = null;
	/**
	 * Created in onCreate on the main thread, so everything posted to it, by the broadcast
	 * receiver or by callers of GetLocalMessageHandler, runs LocalMessageHandle on the UI thread,
	 * where views, dialogs and toasts may be touched directly.
	 */
	private Handler                  localMessageHandler = null;
	
    //所发消息
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	//连接服务器进度框
    private ProgressDialog connectServerProgressDialog = null;
    
    //错误消息字串
    private String errorMessageString = null;
    /**
     * Id of the media device whose users are being changed, taken from the DEVICE_ID extra. It
     * keys every device lookup in onCreate, is sent in the add and update requests, and is
     * compared with removal messages so the screen closes when its device disappears.
     */
    private long                     deviceId = 0;
	/**
	 * In edit mode the USER_ID extra names the user being edited. In add mode it starts from the
	 * same extra but is overwritten with the id returned in the confirm acknowledgement, and that
	 * id is what the add request and the new local user entry carry.
	 */
	private long               userId                = 0;
    /**
     * Holds the mode described by AddEditUserActivity; onCreate, the confirm button and the
     * give-up dialog read it.
     */
    private AddEditUserActivity aeUserActivity = null;
    /**
     * Type of the user being added or edited. Edit mode copies it from the stored user; add mode
     * sets it while building the spinner, and the spinner listeners keep it in step with the
     * selection. In the confirm acknowledgement UT_USER opens the form for a second confirm press,
     * while any other type is added at once.
     */
    private MediaUserType            userType = null;
	/**
	 * Trimmed account text. In add mode it is read from the account field when confirm is pressed,
	 * or in the confirm acknowledgement on the non-user path, and it is stored in the new local
	 * user entry once the add succeeds.
	 */
	private String             userAccount           = null;
	/**
	 * Stored user name in edit mode, where it fills the nickname field when the stored nickname is
	 * blank; in add mode it is the name returned by the confirm acknowledgement and goes into the
	 * new local user entry.
	 */
	private String             userName              = null;
    /**
     * Label of the user. Edit mode keeps the stored value so the confirm button can compare the
     * trimmed field text with it and skip unchanged updates; add mode sets it from the nickname
     * field just before the add request is built.
     */
    private String                   userNickName = null;
    /**
     * Media-right bitmask, one bit per medium as the form's sections label them: 0x20 1080p, 0x10
     * 720p, 8 D1, 4 CIF, 2 QCIF, 1 digital audio. Before sending it is ANDed with
     * deviceMediaCapability, so a right the device lacks is never granted: 1080p plus audio (0x21)
     * on a device with capability 0x0F leaves 0x01.
     */
    private long                     userMediaRight = 0;
    /**
     * Operate-right bitmask in three groups: value 2 for the right behind tpHeadCheckBox; 0x100000
     * and 0x200000 for snapshot and clip, which are 0x10 and 0x20 shifted left by 16; and
     * 0x100000000 through 0x1000000000 for file play, delete, hide, protect and download, which
     * are 1, 2, 4, 8 and 0x10 shifted left by 32. Edit mode reads the groups back with >>> 16 and
     * >>> 32.
     */
    private long                     userOperateRight = 0;
    /**
     * Media capability of the device from the general list. A media box is enabled, and in add
     * mode pre-checked, only when its bit is set here, and the chosen media rights are masked with
     * it before sending.
     */
    private long                     deviceMediaCapability = 0;
    /**
     * Operate capability from the general list; only value 2 is tested, for tpHeadCheckBox. The
     * mask is applied before the snapshot, clip and file bits are added, so it never removes
     * those.
     */
    private long                     deviceOperateCapability = 0;
    /**
     * Service order from the own-device entry's service context. Only bit 1 is tested: when set,
     * the file play, delete, hide and protect boxes become editable and file bits from the
     * checkboxes enter the operate mask; when clear, no file bit is sent.
     */
    private long                     deviceServiceOrder = 0;

    //唤醒锁
    private PowerManager.WakeLock wakeLock = null;
    /**
     * False until MU_UAS_MediaUserConfirmAckMsg comes back positive. In add mode the confirm
     * button sends an account confirmation while this is false and the add request once it is
     * true; switching the commercial-device spinner between user and guest resets it, so a changed
     * account must be confirmed again.
     */
    private boolean                  userConfirmed = false;
    
    /**
     * Public so code outside the activity can post to this screen's handler; the field is read
     * under the activity's monitor. It returns null until onCreate has created the handler.
     */
    public Handler GetLocalMessageHandler() {
		synchronized (this) {
			return this.localMessageHandler;
		}
	}
	
	private TextView activityTitleTextView = null;
	
	/**
	 * Lists the user types this form can create. Add mode fills it according to the device type;
	 * edit mode shows only the stored type and disables it.
	 */
	private Spinner utSpinner = null;
	
	/**
	 * Backing list of utArrayAdapter. Position 0 holds the first entry added; only the commercial
	 * two-entry list has a position 1, the guest entry its listener reacts to.
	 */
	private ArrayList<String> arrayList = null;
	
	private ArrayAdapter<String> utArrayAdapter = null;
	
	/* User Interface variables */
	private EditText           userAccountEditText   = null;
	/**
	 * Nickname field capped at 32 characters by its TextWatcher. For an ordinary user in add mode
	 * it stays hidden until the account is confirmed, when it is filled with the server's user
	 * name.
	 */
	private EditText           userNckNameEditText   = null;
	/**
	 * Media, operate and file right boxes. Every setup path looks each one up again with
	 * findViewById and assigns the field, because the confirm button and the non-user confirm
	 * acknowledgement read isChecked on all of them to rebuild the bitmasks.
	 */
	private CheckBox              v1080PCheckBox     = null;
	private CheckBox              v0720PCheckBox     = null;
	private CheckBox              dVideoCheckBox     = null;
	private CheckBox              cVideoCheckBox     = null;
	private CheckBox              qVideoCheckBox     = null;
	private CheckBox              dAudioCheckBox     = null;
	/**
	 * Drives operate value 2; editable only when deviceOperateCapability has that bit.
	 */
	private CheckBox              tpHeadCheckBox     = null;
	/**
	 * Snapshot box for operate bit 0x100000; not tied to any capability, it is editable whenever
	 * the operate section is shown.
	 */
	private CheckBox              mvSnapCheckBox     = null;
	/**
	 * Clip box for operate bit 0x200000; every setup path leaves it unchecked and disabled, so
	 * that bit is not sent from this screen.
	 */
	private CheckBox              mvClipCheckBox     = null;
	/**
	 * File boxes for bits 1, 2, 4, 8 and 0x10 above bit 32 of the operate mask: play, delete,
	 * hide, protect and download. The first four depend on service-order bit 1; download is
	 * disabled in every setup path.
	 */
	private CheckBox              uFilePlayCheckBox  = null;
	private CheckBox              uFileDeleteCheckBox= null;
	private CheckBox              uFileHideCheckBox  = null;
	private CheckBox              uFileProtectCheckBox = null;
	private CheckBox              uFileDownloadCheckBox = null;
	
	
	private Button confirmButton = null;
	
	/**
	 * Cancel does not close the screen itself; it opens the give-up dialog, which finishes only
	 * after the user confirms.
	 */
	private Button cancelButton = null;
	

	/**
	 * Dialog ids for showDialog. onCreateDialog, onPrepareDialog, onKeyDown, onOptionsItemSelected
	 * and LocalMessageHandle use the literals 1 and 2 rather than these names, so changing the
	 * constants alone would not move those calls.
	 */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;
	private static final int DIALOG_BACK_CONFIRM        = 2;
	
	/**
	 * Builds the whole screen in one pass: mode and stored values from the extras, capabilities
	 * from the application, the title and user-type spinner, the account and nickname fields, the
	 * three rights sections, the buttons, protocol routing and the wake lock. Later structural
	 * changes to the form come from the spinner listener and the confirm acknowledgement.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// The application object carries the state the screens share: device lists, message
		// buffers and both datagram services. SetAddEditUserActivity lets it reach this instance
		// until onDestroy passes null.
		aslApplication = (AnyShareLiveApplication)this.getApplicationContext();
		aslApplication.SetAddEditUserActivity(this);
		
		this.intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		// The receiver instance is reused for every resume and pause; the filter built above is
		// only used in onResume.
		this.aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		
		this.localMessageHandler = new LocalMessageHandler();
		// localMessageSent maps each outgoing message key from MsgIdGenerator to the message
		// object. When a service later reports a send as acknowledged, discarded or failed,
		// LocalMessageHandle gets the original request back by that key, which is where the
		// acknowledgement handlers find the serial numbers, ids and rights they copy into the
		// application. onDestroy empties it.
		this.localMessageSent = new AnyShareLiveMessageBuffer();
		this.connectServerProgressDialog = null;
		this.errorMessageString = null;
		
		// getExtras() must not be null. True selects add mode with empty values and zero rights;
		// the user type is settled by the spinner code below. False selects edit mode, where the
		// user must exist on the own-device entry, since each getter dereferences the lookup
		// result directly.
		if(this.getIntent().getExtras().getBoolean("ADDUSER_EDITUSER_ACTIVITY") == true) {
			
			// Both modes read DEVICE_ID and USER_ID; a missing key gives 0 through Bundle.getLong.
			this.deviceId = this.getIntent().getExtras().getLong("DEVICE_ID");
			this.userId = this.getIntent().getExtras().getLong("USER_ID");
			this.aeUserActivity = AddEditUserActivity.ADD_USER_ACTIVITY;
			this.userType = null;
			this.userAccount = null;
			this.userName = null;
			this.userNickName = null;
			this.userMediaRight = 0;
			this.userOperateRight = 0;
		}
		else {
			
			this.deviceId = this.getIntent().getExtras().getLong("DEVICE_ID");
			this.userId = this.getIntent().getExtras().getLong("USER_ID");
			this.aeUserActivity = AddEditUserActivity.EDT_USER_ACTIVITY;
			// The device and user lookup is repeated for each of the six fields; the values are a
			// snapshot taken once, and the confirm button compares the edited form with them to
			// decide whether an update is needed.
			this.userType = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserType();
			this.userAccount = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserAccount();
			this.userName = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserName();
			this.userNickName = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserLabel();
			this.userMediaRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserMediaRight();
			this.userOperateRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserOperateRight();
		}
		
		// Capabilities come from the general device list while the service order comes from the
		// own-device list, so the device id must be present in both or this step throws.
		this.deviceMediaCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMCapability();
		this.deviceOperateCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceOCapability();
		// The service context must be set on the own-device entry; the
		// UAS_MU_UploadMediaUserMediaDeviceMsg case in LocalMessageHandle replaces it, but this
		// form keeps the value copied here.
		this.deviceServiceOrder = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext().GetMediaDeviceServiceOrder();
		
		
		// The layout has to be installed before any findViewById below; every view reference comes
		// from it.
		this.setContentView(R.layout.asl_addedituseractivity_view);
		
		activityTitleTextView = (TextView)this.findViewById(R.id.asl_addedituseractivity_container_title_textview);
		if(this.aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY)
			activityTitleTextView.setText(R.string.Add_Camera_User);
		else
			activityTitleTextView.setText(R.string.Edit_Camera_User);
		
		// User type spinner list
		
		this.utSpinner = (Spinner)this.findViewById(R.id.asl_addedituseractivity_usertype_spinner);
		
		// Add mode derives the spinner from the own-device entry's type and from whether the
		// device already holds a user keyed Long.MIN_VALUE. Private devices offer only the
		// ordinary user. Commercial devices offer user and guest, or only user when that key is
		// present. Any other type offers only the guest while the key is absent; with the key
		// present no branch runs, the spinner gets no adapter and userType stays null.
		if(aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY) {
			
			if(aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceType() == MediaDeviceType.DT_PRIVATE) {
				
				this.arrayList = new ArrayList<String>();
				this.arrayList.add(getString(R.string.Camera_User));
				// Each branch creates its own list and adapter. setSelection(0) and the explicit
				// userType make the initial state match the shown entry without waiting for the
				// listener.
				this.utArrayAdapter = new ArrayAdapter<String>(AnyShareLiveAddEditUserActivity.this, android.R.layout.simple_spinner_item, this.arrayList);
				this.utArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.utSpinner.setAdapter(utArrayAdapter);
				this.utSpinner.setSelection(0);
				this.userType = MediaUserType.UT_USER;
				this.utSpinner.setPrompt(getString(R.string.Camera_User_Type));
				this.utSpinner.setEnabled(true);
				// With one entry the listener can only confirm UT_USER, whatever position is
				// reported.
				this.utSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						AnyShareLiveAddEditUserActivity.this.userType = MediaUserType.UT_USER;
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
			else if(aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceType() == MediaDeviceType.DT_COMMERCIAL) {
				
				// If the device holds a user keyed Long.MIN_VALUE, the guest entry is left out and
				// the list matches the private-device case.
				if(aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).ContainsMediaUser(Long.MIN_VALUE) == true) {
					this.arrayList = new ArrayList<String>();
					this.arrayList.add(getString(R.string.Camera_User));
					this.utArrayAdapter = new ArrayAdapter<String>(AnyShareLiveAddEditUserActivity.this, android.R.layout.simple_spinner_item, this.arrayList);
					this.utArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					this.utSpinner.setAdapter(utArrayAdapter);
					this.utSpinner.setSelection(0);
					this.userType = MediaUserType.UT_USER;
					this.utSpinner.setPrompt(getString(R.string.Camera_User_Type));
					this.utSpinner.setEnabled(true);
					this.utSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							AnyShareLiveAddEditUserActivity.this.userType = MediaUserType.UT_USER;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
				else {
					// Two entries: position 0 is the ordinary user, position 1 the guest, and the
					// listener below rebuilds the form on every change.
					this.arrayList = new ArrayList<String>();
					this.arrayList.add(getString(R.string.Camera_User));
					this.arrayList.add(getString(R.string.Camera_Guest));
					this.utArrayAdapter = new ArrayAdapter<String>(AnyShareLiveAddEditUserActivity.this, android.R.layout.simple_spinner_item, this.arrayList);
					this.utArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					this.utSpinner.setAdapter(utArrayAdapter);
					this.utSpinner.setSelection(0);
					this.userType = MediaUserType.UT_USER;
					this.utSpinner.setPrompt(getString(R.string.Camera_User_Type));
					this.utSpinner.setEnabled(true);
					// The listener touches userAccountEditText and userNckNameEditText, which
					// onCreate assigns further down, so it relies on the spinner delivering
					// selections only after those assignments. When it first reports position 0,
					// the reset path re-applies the user state onCreate already built.
					this.utSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							// Position 1 chooses a guest: the type becomes UT_GUEST_G, and the
							// nickname and all rights sections appear with the same defaults
							// onCreate gives a non-user type in add mode.
							if(position == 1) {
								// The account is fixed to the guest text and locked; userConfirmed
								// is cleared so the confirm button sends a confirmation for that
								// text first.
								AnyShareLiveAddEditUserActivity.this.userAccountEditText.setText("guest@camera.example");
								AnyShareLiveAddEditUserActivity.this.userAccountEditText.setEnabled(false);
								AnyShareLiveAddEditUserActivity.this.userType = MediaUserType.UT_GUEST_G;
								AnyShareLiveAddEditUserActivity.this.userConfirmed = false;
								
								// Set user nick name visible or gone
								View nickNameLabelView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_nicknamelabel_layout);
								// The nickname row is shown with the localized default guest label
								// and stays editable.
								nickNameLabelView.setVisibility(View.VISIBLE);
								View nickNameView = findViewById(R.id.asl_addedituseractivity_nicknameedittext_layout);
								nickNameView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.userNckNameEditText.setText(R.string.Guest_User);
								AnyShareLiveAddEditUserActivity.this.userNckNameEditText.setEnabled(true);
								
								// Set user media right visible or gone
								View mediaRightView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_mediaright_layout);
								// Every media row is shown whether or not the device supports it;
								// unsupported rows are visible but greyed out.
								mediaRightView.setVisibility(View.VISIBLE);
								
								// 1080p video
								if((AnyShareLiveAddEditUserActivity.this.deviceMediaCapability & 0x20L) == 0x20L) {
									View v1080pVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
									v1080pVideoView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.v1080PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);
									AnyShareLiveAddEditUserActivity.this.v1080PCheckBox.setChecked(true);
									AnyShareLiveAddEditUserActivity.this.v1080PCheckBox.setEnabled(true);
								}
								else {
									View v1080pVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
									v1080pVideoView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.v1080PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);
									AnyShareLiveAddEditUserActivity.this.v1080PCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.v1080PCheckBox.setEnabled(false);
								}
								
								// 720p video
								if((AnyShareLiveAddEditUserActivity.this.deviceMediaCapability & 0x10L) == 0x10L) {
									findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout).setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.v0720PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_720pv_checkbox);
									AnyShareLiveAddEditUserActivity.this.v0720PCheckBox.setChecked(true);
									AnyShareLiveAddEditUserActivity.this.v0720PCheckBox.setEnabled(true);
								}
								else {
									findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout).setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.v0720PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_720pv_checkbox);
									AnyShareLiveAddEditUserActivity.this.v0720PCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.v0720PCheckBox.setEnabled(false);
								}
								
								// D1 video
								if((AnyShareLiveAddEditUserActivity.this.deviceMediaCapability & 8L) == 8L) {
									View dVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
									dVideoView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);
									AnyShareLiveAddEditUserActivity.this.dVideoCheckBox.setChecked(true);
									AnyShareLiveAddEditUserActivity.this.dVideoCheckBox.setEnabled(true);
								}
								else {
									View dVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
									dVideoView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);
									AnyShareLiveAddEditUserActivity.this.dVideoCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.dVideoCheckBox.setEnabled(false);
								}
								
								// CIF video
								if((AnyShareLiveAddEditUserActivity.this.deviceMediaCapability & 4L) == 4L) {
									View cVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
									cVideoView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);
									AnyShareLiveAddEditUserActivity.this.cVideoCheckBox.setChecked(true);
									AnyShareLiveAddEditUserActivity.this.cVideoCheckBox.setEnabled(true);
								}
								else {
									View cVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
									cVideoView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);
									AnyShareLiveAddEditUserActivity.this.cVideoCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.cVideoCheckBox.setEnabled(false);
								}
								
								// QCIF video
								if((AnyShareLiveAddEditUserActivity.this.deviceMediaCapability & 2L) == 2L) {
									View qVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
									qVideoView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);
									AnyShareLiveAddEditUserActivity.this.qVideoCheckBox.setChecked(true);
									AnyShareLiveAddEditUserActivity.this.qVideoCheckBox.setEnabled(true);
								}
								else {
									View qVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
									qVideoView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);
									AnyShareLiveAddEditUserActivity.this.qVideoCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.qVideoCheckBox.setEnabled(false);
								}
								
								// Digital audio
								if((AnyShareLiveAddEditUserActivity.this.deviceMediaCapability & 1L) == 1L) {
									View dAudioView = findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
									dAudioView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.dAudioCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_da_checkbox);
									AnyShareLiveAddEditUserActivity.this.dAudioCheckBox.setChecked(true);
									AnyShareLiveAddEditUserActivity.this.dAudioCheckBox.setEnabled(true);
								}
								else {
									View dAudioView = findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
									dAudioView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.dAudioCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_da_checkbox);
									AnyShareLiveAddEditUserActivity.this.dAudioCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.dAudioCheckBox.setEnabled(false);
								}
								
								// Set user operate right visible or gone
								View operateRightView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_operateright_layout);
								// The operate section appears whole; only the tpHead box depends
								// on a capability bit.
								operateRightView.setVisibility(View.VISIBLE);
								
								// User operate right
								if((AnyShareLiveAddEditUserActivity.this.deviceOperateCapability & 2L) == 2L) {
									View thOperateView = findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
									thOperateView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_th_checkbox);
									AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox.setChecked(true);
									AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox.setEnabled(true);
								}
								else {
									View thOperateView = findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
									thOperateView.setVisibility(View.VISIBLE);
									AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_th_checkbox);
									AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox.setEnabled(false);
								}
								
								// Client media view occurrence snapshot
								View mvsOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvs_layout);
								// Snapshot starts checked and editable regardless of capability,
								// so a new guest gets operate bit 0x100000 unless it is unticked.
								mvsOperateView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvs_checkbox);
								AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox.setChecked(true);
								AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox.setEnabled(true);
								
								// Client media view occurrence clip
								View mvcOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvc_layout);
								// Clip is shown but fixed unchecked and disabled, so bit 0x200000
								// stays out of the request.
								mvcOperateView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.mvClipCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvc_checkbox);
								AnyShareLiveAddEditUserActivity.this.mvClipCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.mvClipCheckBox.setEnabled(false);
								
								
								// Set user file right visible or gone
								View gFileRightView = findViewById(R.id.asl_addedituseractivity_fileright_layout);
								// The file section and each pair row (the fpfd, fdfh, fhfp and
								// fpfl layouts) are made visible together with the individual file
								// rows.
								gFileRightView.setVisibility(View.VISIBLE);
								
								// User file operate authority for file play
								View gFilePlayView = findViewById(R.id.asl_addedituseractivity_fileright_fileplay_layout);
								// The play row is shown and its box looked up before the
								// service-order test, so the field is assigned in both branches.
								gFilePlayView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.uFilePlayCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_fileplay_checkbox);
								// Play, delete, hide and protect start unchecked in both branches;
								// service-order bit 1 only decides whether the user may tick them.
								if((AnyShareLiveAddEditUserActivity.this.deviceServiceOrder & 1L) == 1L) {
									AnyShareLiveAddEditUserActivity.this.uFilePlayCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.uFilePlayCheckBox.setEnabled(true);
								}
								else {
									AnyShareLiveAddEditUserActivity.this.uFilePlayCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.uFilePlayCheckBox.setEnabled(false);
								}
								
								
								// User file operate authority for file delete
								View gfpfdOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fpfd_layout);
								// Each file right below play has a pair layout before its own row;
								// both are shown here and hidden again by the reset path.
								gfpfdOperateView.setVisibility(View.VISIBLE);
								View gFileDeleteView = findViewById(R.id.asl_addedituseractivity_fileright_filedelete_layout);
								gFileDeleteView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.uFileDeleteCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filedelete_checkbox);
								if((AnyShareLiveAddEditUserActivity.this.deviceServiceOrder & 1L) == 1L) {
									AnyShareLiveAddEditUserActivity.this.uFileDeleteCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.uFileDeleteCheckBox.setEnabled(true);
								}
								else {
									AnyShareLiveAddEditUserActivity.this.uFileDeleteCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.uFileDeleteCheckBox.setEnabled(false);
								}
								
								// User file operate authority for file hide
								View gfdfhOperateView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_fdfh_layout);
								gfdfhOperateView.setVisibility(View.VISIBLE);
								View gFileHideView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_filehide_layout);
								gFileHideView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.uFileHideCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_filehide_checkbox);
								if((AnyShareLiveAddEditUserActivity.this.deviceServiceOrder & 1L) == 1L) {
									AnyShareLiveAddEditUserActivity.this.uFileHideCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.uFileHideCheckBox.setEnabled(true);
								}
								else {
									AnyShareLiveAddEditUserActivity.this.uFileHideCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.uFileHideCheckBox.setEnabled(false);
								}
								
								// User file operate authority for file protect
								View gfhfpOperateView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_fhfp_layout);
								gfhfpOperateView.setVisibility(View.VISIBLE);
								View gFileProtectView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_fileprotect_layout);
								gFileProtectView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.uFileProtectCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileprotect_checkbox);
								if((AnyShareLiveAddEditUserActivity.this.deviceServiceOrder & 1L) == 1L) {
									AnyShareLiveAddEditUserActivity.this.uFileProtectCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.uFileProtectCheckBox.setEnabled(true);
								}
								else {
									AnyShareLiveAddEditUserActivity.this.uFileProtectCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.uFileProtectCheckBox.setEnabled(false);
								}
								
								// User file operate authority for file download
								View gfpflOperateView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_fpfl_layout);
								gfpflOperateView.setVisibility(View.VISIBLE);
								View gFileDownloadView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_filedownload_layout);
								gFileDownloadView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.uFileDownloadCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_filedownload_checkbox);
								// Both branches leave download unchecked and disabled, so this
								// path never offers it.
								if((AnyShareLiveAddEditUserActivity.this.deviceServiceOrder & 1L) == 1L) {
									AnyShareLiveAddEditUserActivity.this.uFileDownloadCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.uFileDownloadCheckBox.setEnabled(false);
								}
								else {
									AnyShareLiveAddEditUserActivity.this.uFileDownloadCheckBox.setChecked(false);
									AnyShareLiveAddEditUserActivity.this.uFileDownloadCheckBox.setEnabled(false);
								}
							}
							else {
								// Any other position, the user entry at 0, clears and unlocks the
								// account, restores UT_USER, clears the confirmation flag, hides
								// the nickname and every rights section, and clears and disables
								// every box, returning the form to its state before an account is
								// confirmed.
								AnyShareLiveAddEditUserActivity.this.userAccountEditText.setText(null);
								AnyShareLiveAddEditUserActivity.this.userAccountEditText.setEnabled(true);
								AnyShareLiveAddEditUserActivity.this.userType = MediaUserType.UT_USER;
								AnyShareLiveAddEditUserActivity.this.userConfirmed = false;
								
								// Set user nick name visible or gone
								View nickNameLabelView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_nicknamelabel_layout);
								// Hidden nickname row and a cleared, disabled field; the confirm
								// acknowledgement shows it again once the account is known.
								nickNameLabelView.setVisibility(View.GONE);
								View nickNameEditTextView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_nicknameedittext_layout);
								nickNameEditTextView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.userNckNameEditText.setText(null);
								AnyShareLiveAddEditUserActivity.this.userNckNameEditText.setEnabled(false);
								
								// Set user media right visible or gone
								View gMediaRightView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_mediaright_layout);
								gMediaRightView.setVisibility(View.GONE);
								
								// 1080p video
								View g1080pVideoView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
								g1080pVideoView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.v1080PCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);
								AnyShareLiveAddEditUserActivity.this.v1080PCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.v1080PCheckBox.setEnabled(false);
								
								// Layouts whose ids join two row names, such as this one, are set
								// to GONE here and in onCreate and are not made visible anywhere
								// in this activity.
								View g1080pv720pvView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_mediaright_1080pv720pv_layout);
								g1080pv720pvView.setVisibility(View.GONE);
								
								// 720p video
								View g720pVideoView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout);
								g720pVideoView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.v0720PCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_720pv_checkbox);
								AnyShareLiveAddEditUserActivity.this.v0720PCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.v0720PCheckBox.setEnabled(false);
								
								View g720pvdvView = findViewById(R.id.asl_addedituseractivity_mediaright_720pvdv_layout);
								g720pvdvView.setVisibility(View.GONE);
								
								// D1 video
								View gdVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
								gdVideoView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);
								AnyShareLiveAddEditUserActivity.this.dVideoCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.dVideoCheckBox.setEnabled(false);
								
								View gdvcvView = findViewById(R.id.asl_addedituseractivity_mediaright_dvcv_layout);
								gdvcvView.setVisibility(View.GONE);
								
								// CIF video
								View gcVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
								gcVideoView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);
								AnyShareLiveAddEditUserActivity.this.cVideoCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.cVideoCheckBox.setEnabled(false);
								
								View gcvqvView = findViewById(R.id.asl_addedituseractivity_mediaright_cvqv_layout);
								gcvqvView.setVisibility(View.GONE);
								
								// QCIF video
								View gqVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
								gqVideoView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);
								AnyShareLiveAddEditUserActivity.this.qVideoCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.qVideoCheckBox.setEnabled(false);
								
								View gqvdaView = findViewById(R.id.asl_addedituseractivity_mediaright_qvda_layout);
								gqvdaView.setVisibility(View.GONE);
								
								// Digital audio
								View gdAudioView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
								gdAudioView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.dAudioCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_da_checkbox);
								AnyShareLiveAddEditUserActivity.this.dAudioCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.dAudioCheckBox.setEnabled(false);
								
								// Set user operate right visible or gone
								View gOperateRightView = findViewById(R.id.asl_addedituseractivity_operateright_layout);
								gOperateRightView.setVisibility(View.GONE);
								
								// User operate right
								View gthOperateView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
								gthOperateView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_th_checkbox);
								AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox.setEnabled(false);
								
								View gptzmvsOperateView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_operateright_ptzmvs_layout);
								gptzmvsOperateView.setVisibility(View.GONE);
								
								View gmvsOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvs_layout);
								gmvsOperateView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_mvs_checkbox);
								AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox.setEnabled(false);
								
								View gmvsmvcOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvsmvc_layout);
								gmvsmvcOperateView.setVisibility(View.GONE);
								View gmvcOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvc_layout);
								gmvcOperateView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.mvClipCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_mvc_checkbox);
								AnyShareLiveAddEditUserActivity.this.mvClipCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.mvClipCheckBox.setEnabled(false);
								
								
								// Set user file right visible or gone
								View gFileRightView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_layout);
								// The file section ends the reset; after it every right box is
								// unchecked and disabled until the confirm acknowledgement or a
								// guest selection rebuilds them.
								gFileRightView.setVisibility(View.GONE);
								
								// User file operate authority for file play
								View gFilePlayView = findViewById(R.id.asl_addedituseractivity_fileright_fileplay_layout);
								gFilePlayView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.uFilePlayCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileplay_checkbox);
								AnyShareLiveAddEditUserActivity.this.uFilePlayCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.uFilePlayCheckBox.setEnabled(false);
								
								// User file operate authority for file delete
								View gfpfdOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fpfd_layout);
								gfpfdOperateView.setVisibility(View.GONE);
								View gFileDeleteView = findViewById(R.id.asl_addedituseractivity_fileright_filedelete_layout);
								gFileDeleteView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.uFileDeleteCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_filedelete_checkbox);
								AnyShareLiveAddEditUserActivity.this.uFileDeleteCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.uFileDeleteCheckBox.setEnabled(false);
								
								// User file operate authority for file hide
								View gfdfhOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fdfh_layout);
								gfdfhOperateView.setVisibility(View.GONE);
								View gFileHideView = findViewById(R.id.asl_addedituseractivity_fileright_filehide_layout);
								gFileHideView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.uFileHideCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_filehide_checkbox);
								AnyShareLiveAddEditUserActivity.this.uFileHideCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.uFileHideCheckBox.setEnabled(false);
								
								// User file operate authority for file protect
								View gfhfpOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fhfp_layout);
								gfhfpOperateView.setVisibility(View.GONE);
								View gFileProtectView = findViewById(R.id.asl_addedituseractivity_fileright_fileprotect_layout);
								gFileProtectView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.uFileProtectCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileprotect_checkbox);
								AnyShareLiveAddEditUserActivity.this.uFileProtectCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.uFileProtectCheckBox.setEnabled(false);
								
								// User file operate authority for file download
								View gfpflOperateView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_fpfl_layout);
								gfpflOperateView.setVisibility(View.GONE);
								View gFileDownloadView = findViewById(R.id.asl_addedituseractivity_fileright_filedownload_layout);
								gFileDownloadView.setVisibility(View.GONE);
								AnyShareLiveAddEditUserActivity.this.uFileDownloadCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_filedownload_checkbox);
								AnyShareLiveAddEditUserActivity.this.uFileDownloadCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.uFileDownloadCheckBox.setEnabled(false);
							}
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			}
			else if(aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).ContainsMediaUser(Long.MIN_VALUE) == false) {
				// For device types other than private and commercial, and no user keyed
				// Long.MIN_VALUE, only the guest entry exists; the account field below then gets
				// the guest text.
				this.arrayList = new ArrayList<String>();
				this.arrayList.add(getString(R.string.Camera_Guest));
				this.utArrayAdapter = new ArrayAdapter<String>(AnyShareLiveAddEditUserActivity.this, android.R.layout.simple_spinner_item, this.arrayList);
				this.utArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.utSpinner.setAdapter(utArrayAdapter);
				this.utSpinner.setSelection(0);
				// userType is set directly, since this one-entry listener only repeats the same
				// value.
				this.userType = MediaUserType.UT_GUEST_G;
				this.utSpinner.setPrompt(getString(R.string.Camera_User_Type));
				this.utSpinner.setEnabled(true);
				this.utSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						AnyShareLiveAddEditUserActivity.this.userType = MediaUserType.UT_GUEST_G;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		}
		else {
			
			// Edit mode shows the stored type as one disabled entry: owner, user, or guest for
			// every other type. The type cannot change while editing, and the listener does
			// nothing.
			this.arrayList = new ArrayList<String>();
			
			// Every type other than owner and user, whichever guest variant, is shown as the guest
			// entry.
			if(this.userType == MediaUserType.UT_OWNER)
				this.arrayList.add(getString(R.string.Camera_Owner));
			else if(this.userType == MediaUserType.UT_USER)
				this.arrayList.add(getString(R.string.Camera_User));
			else {
				this.arrayList.add(getString(R.string.Camera_Guest));
			}
			this.utArrayAdapter = new ArrayAdapter<String>(AnyShareLiveAddEditUserActivity.this, android.R.layout.simple_spinner_item, this.arrayList);
			this.utArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.utSpinner.setAdapter(utArrayAdapter);
			this.utSpinner.setSelection(0);
			this.utSpinner.setPrompt(getString(R.string.Camera_User_Type));
			// Disabled, so the list cannot be opened while editing.
			this.utSpinner.setEnabled(false);
			this.utSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		
		// User account
		
		this.userAccountEditText = (EditText)this.findViewById(R.id.asl_addedituseractivity_useraccount_edittext);
		// Caps the account at 64 characters. beforeTextChanged keeps the CharSequence it is given
		// and afterTextChanged tests its length; past the cap it deletes from one before the
		// selection start to the selection end, writes the text back and restores the cursor to
		// the old start. With 65 characters and the cursor after the tenth, delete(9, 10) removes
		// the tenth and leaves 64.
		this.userAccountEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				this.temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Limit the account to 64 characters
				selectionStart = AnyShareLiveAddEditUserActivity.this.userAccountEditText.getSelectionStart();
				selectionEnd = AnyShareLiveAddEditUserActivity.this.userAccountEditText.getSelectionEnd();
				// The test is strictly greater than 64, so exactly 64 characters are kept.
				if(temp.length() > 64) {
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection = selectionStart;
					// setText runs this watcher again; by then the length is back within the cap,
					// so the nested pass changes nothing.
					AnyShareLiveAddEditUserActivity.this.userAccountEditText.setText(s);
					AnyShareLiveAddEditUserActivity.this.userAccountEditText.setSelection(tempSelection);
				}
			}		
		});
		
		// In add mode only an ordinary user types an account; any other type, including a null
		// one, shows the fixed guest text, locked. In edit mode the stored account is shown locked
		// for every type, so the account itself cannot be changed while editing.
		if(aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY) {
			
			if(this.userType == MediaUserType.UT_USER) {
				this.userAccountEditText.setText(null);
				this.userAccountEditText.setEnabled(true);
			}
			else {
				this.userAccountEditText.setText("guest@camera.example");
				this.userAccountEditText.setEnabled(false);
			}
		}
		else {
			
			// Owner, user and guest get the same locked display; the three branches do the same
			// thing.
			if(this.userType == MediaUserType.UT_OWNER) {
				this.userAccountEditText.setText(aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserAccount());
				this.userAccountEditText.setEnabled(false);
			}
			else if(this.userType == MediaUserType.UT_USER) {
				this.userAccountEditText.setText(aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserAccount());
				this.userAccountEditText.setEnabled(false);
			}
			else {
				this.userAccountEditText.setText(aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserAccount());
				this.userAccountEditText.setEnabled(false);
			}
		}
		
		// User nick name
		
		this.userNckNameEditText = (EditText)this.findViewById(R.id.asl_addedituseractivity_nickname_edittext);
		// Same scheme as the account watcher with a cap of 32: if a 33rd character is typed after
		// position 5, the cursor sits at 6 and delete(5, 6) removes it.
		this.userNckNameEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Limit the nick name to 32 characters
				selectionStart = AnyShareLiveAddEditUserActivity.this.userNckNameEditText.getSelectionStart();
				selectionEnd = AnyShareLiveAddEditUserActivity.this.userNckNameEditText.getSelectionEnd();
				if(temp.length() > 32) {
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection = selectionStart;
					AnyShareLiveAddEditUserActivity.this.userNckNameEditText.setText(s);
					AnyShareLiveAddEditUserActivity.this.userNckNameEditText.setSelection(tempSelection);
				}
			}			
		});
		
		// An ordinary user in add mode gets no nickname row until the confirm acknowledgement
		// shows it filled with the server's name; any other type starts with the default guest
		// label, editable.
		if(aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY) {
			
			if(userType == MediaUserType.UT_USER) {

				View nickNameLabelView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_nicknamelabel_layout);
				nickNameLabelView.setVisibility(View.GONE);
				View nickNameEditTextView = findViewById(R.id.asl_addedituseractivity_nicknameedittext_layout);
				nickNameEditTextView.setVisibility(View.GONE);
				this.userNckNameEditText.setText(null);
				this.userNckNameEditText.setEnabled(false);
			}
			else {
				View nickNameLabelView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_nicknamelabel_layout);
				nickNameLabelView.setVisibility(View.VISIBLE);
				View nickNameView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_nicknameedittext_layout);
				nickNameView.setVisibility(View.VISIBLE);
				this.userNckNameEditText.setText(R.string.Guest_User);
				this.userNckNameEditText.setEnabled(true);
			}
			
		}
		else {
			
			// A non-blank stored nickname is shown; otherwise owners and users fall back to the
			// stored name and guests to the default guest label. When the stored nickname is null,
			// the confirm button's equals test cannot match, so pressing confirm sends an update.
			if(userType == MediaUserType.UT_OWNER) {
				
				if(this.userNickName != null && this.userNickName.trim().length() > 0)
					this.userNckNameEditText.setText(this.userNickName);
				else
					this.userNckNameEditText.setText(this.userName);
				this.userNckNameEditText.setEnabled(true);
			}
			else if(userType == MediaUserType.UT_USER) {
				
				if(this.userNickName != null && this.userNickName.trim().length() > 0)
					this.userNckNameEditText.setText(this.userNickName);
				else
					this.userNckNameEditText.setText(this.userName);
				this.userNckNameEditText.setEnabled(true);
			}
			else {
				if(this.userNickName != null && this.userNickName.trim().length() > 0)
					this.userNckNameEditText.setText(this.userNickName);
				else
					this.userNckNameEditText.setText(R.string.Guest_User);
				this.userNckNameEditText.setEnabled(true);
			}
		}
		
		// User media right
		
		if(aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY) {
			
			// Before confirmation an ordinary user sees no rights: every section and row is hidden
			// and every box cleared and disabled. The boxes are still assigned so the confirm code
			// can read them.
			if(userType == MediaUserType.UT_USER) {
				
				View gMediaRightView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_mediaright_layout);
				gMediaRightView.setVisibility(View.GONE);
				
				// 1080p video
				View g1080pVideoView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
				g1080pVideoView.setVisibility(View.GONE);
				this.v1080PCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);
				this.v1080PCheckBox.setChecked(false);
				this.v1080PCheckBox.setEnabled(false);
				
				View g1080pv720pvView = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv720pv_layout);
				g1080pv720pvView.setVisibility(View.GONE);
				
				// 720p video
				View g720pVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout);
				g720pVideoView.setVisibility(View.GONE);
				this.v0720PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_720pv_checkbox);
				this.v0720PCheckBox.setChecked(false);
				this.v0720PCheckBox.setEnabled(false);
				
				View g720pvdvView = findViewById(R.id.asl_addedituseractivity_mediaright_720pvdv_layout);
				g720pvdvView.setVisibility(View.GONE);
				
				// D1 video
				View gdVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
				gdVideoView.setVisibility(View.GONE);
				this.dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);
				this.dVideoCheckBox.setChecked(false);
				this.dVideoCheckBox.setEnabled(false);
				
				View gdvcvView = findViewById(R.id.asl_addedituseractivity_mediaright_dvcv_layout);
				gdvcvView.setVisibility(View.GONE);
				
				// CIF video
				View gcVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
				gcVideoView.setVisibility(View.GONE);
				this.cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);
				this.cVideoCheckBox.setChecked(false);
				this.cVideoCheckBox.setEnabled(false);
				
				View gcvqvView = findViewById(R.id.asl_addedituseractivity_mediaright_cvqv_layout);
				gcvqvView.setVisibility(View.GONE);
				
				// QCIF video
				View gqVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
				gqVideoView.setVisibility(View.GONE);
				this.qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);
				this.qVideoCheckBox.setChecked(false);
				this.qVideoCheckBox.setEnabled(false);
				
				View gqvdaView = findViewById(R.id.asl_addedituseractivity_mediaright_qvda_layout);
				gqvdaView.setVisibility(View.GONE);
				
				// Digital audio
				View gdAudioView = findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
				gdAudioView.setVisibility(View.GONE);
				this.dAudioCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_da_checkbox);
				this.dAudioCheckBox.setChecked(false);
				this.dAudioCheckBox.setEnabled(false);
				
				// Set user operate right visible or gone
				View gOperateRightView = findViewById(R.id.asl_addedituseractivity_operateright_layout);
				gOperateRightView.setVisibility(View.GONE);
				
				// User operate right
				View gthOperateView = findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
				gthOperateView.setVisibility(View.GONE);
				this.tpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_th_checkbox);
				this.tpHeadCheckBox.setChecked(false);
				this.tpHeadCheckBox.setEnabled(false);
				
				View gptzmvsOperateView = findViewById(R.id.asl_addedituseractivity_operateright_ptzmvs_layout);
				gptzmvsOperateView.setVisibility(View.GONE);
				
				View gmvsOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvs_layout);
				gmvsOperateView.setVisibility(View.GONE);
				this.mvSnapCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvs_checkbox);
				this.mvSnapCheckBox.setChecked(false);
				this.mvSnapCheckBox.setEnabled(false);
				
				View gmvsmvcOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvsmvc_layout);
				gmvsmvcOperateView.setVisibility(View.GONE);
				View gmvcOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvc_layout);
				gmvcOperateView.setVisibility(View.GONE);
				this.mvClipCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvc_checkbox);
				this.mvClipCheckBox.setChecked(false);
				this.mvClipCheckBox.setEnabled(false);
				
				
				// Set user file right visible or gone
				View gFileRightView = findViewById(R.id.asl_addedituseractivity_fileright_layout);
				gFileRightView.setVisibility(View.GONE);
				
				// User file operate authority for file play
				View gFilePlayView = findViewById(R.id.asl_addedituseractivity_fileright_fileplay_layout);
				gFilePlayView.setVisibility(View.GONE);
				this.uFilePlayCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_fileplay_checkbox);
				this.uFilePlayCheckBox.setChecked(false);
				this.uFilePlayCheckBox.setEnabled(false);
				
				// User file operate authority for file delete
				View gfpfdOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fpfd_layout);
				gfpfdOperateView.setVisibility(View.GONE);
				View gFileDeleteView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_filedelete_layout);
				gFileDeleteView.setVisibility(View.GONE);
				this.uFileDeleteCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_filedelete_checkbox);
				this.uFileDeleteCheckBox.setChecked(false);
				this.uFileDeleteCheckBox.setEnabled(false);
				
				// User file operate authority for file hide
				View gfdfhOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fdfh_layout);
				gfdfhOperateView.setVisibility(View.GONE);
				View gFileHideView = findViewById(R.id.asl_addedituseractivity_fileright_filehide_layout);
				gFileHideView.setVisibility(View.GONE);
				this.uFileHideCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filehide_checkbox);
				this.uFileHideCheckBox.setChecked(false);
				this.uFileHideCheckBox.setEnabled(false);
				
				// User file operate authority for file protect
				View gfhfpOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fhfp_layout);
				gfhfpOperateView.setVisibility(View.GONE);
				View gFileProtectView = findViewById(R.id.asl_addedituseractivity_fileright_fileprotect_layout);
				gFileProtectView.setVisibility(View.GONE);
				this.uFileProtectCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_fileprotect_checkbox);
				this.uFileProtectCheckBox.setChecked(false);
				this.uFileProtectCheckBox.setEnabled(false);
				
				// User file operate authority for file download
				View gfpflOperateView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_fpfl_layout);
				gfpflOperateView.setVisibility(View.GONE);
				View gFileDownloadView = findViewById(R.id.asl_addedituseractivity_fileright_filedownload_layout);
				gFileDownloadView.setVisibility(View.GONE);
				this.uFileDownloadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filedownload_checkbox);
				this.uFileDownloadCheckBox.setChecked(false);
				this.uFileDownloadCheckBox.setEnabled(false);
			}
			else {
				
				// Any other type in add mode gets the guest defaults at once: media boxes follow
				// the capability bits, tpHead follows operate value 2, snapshot starts checked,
				// clip is fixed off, file boxes start unchecked and are editable only with
				// service-order bit 1, and download stays disabled.
				View mediaRightView = findViewById(R.id.asl_addedituseractivity_mediaright_layout);
				mediaRightView.setVisibility(View.VISIBLE);
				
				// 1080p video
				if((this.deviceMediaCapability & 0x20L) == 0x20L) {
					View v1080pVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
					v1080pVideoView.setVisibility(View.VISIBLE);
					this.v1080PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);
					this.v1080PCheckBox.setChecked(true);
					this.v1080PCheckBox.setEnabled(true);
				}
				else {
					View v1080pVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
					v1080pVideoView.setVisibility(View.VISIBLE);
					this.v1080PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);
					this.v1080PCheckBox.setChecked(false);
					this.v1080PCheckBox.setEnabled(false);
				}
				
				// 720p video
				if((this.deviceMediaCapability & 0x10L) == 0x10L) {
					findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout).setVisibility(View.VISIBLE);
					this.v0720PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_720pv_checkbox);
					this.v0720PCheckBox.setChecked(true);
					this.v0720PCheckBox.setEnabled(true);
				}
				else {
					findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout).setVisibility(View.VISIBLE);
					this.v0720PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_720pv_checkbox);
					this.v0720PCheckBox.setChecked(false);
					this.v0720PCheckBox.setEnabled(false);
				}
				
				// D1 video
				if((this.deviceMediaCapability & 8L) == 8L) {
					View dVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
					dVideoView.setVisibility(View.VISIBLE);
					this.dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);
					this.dVideoCheckBox.setChecked(true);
					this.dVideoCheckBox.setEnabled(true);
				}
				else {
					View dVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
					dVideoView.setVisibility(View.VISIBLE);
					this.dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);
					this.dVideoCheckBox.setChecked(false);
					this.dVideoCheckBox.setEnabled(false);
				}
				
				// CIF video
				if((this.deviceMediaCapability & 4L) == 4L) {
					View cVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
					cVideoView.setVisibility(View.VISIBLE);
					this.cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);
					this.cVideoCheckBox.setChecked(true);
					this.cVideoCheckBox.setEnabled(true);
				}
				else {
					View cVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
					cVideoView.setVisibility(View.VISIBLE);
					this.cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);
					this.cVideoCheckBox.setChecked(false);
					this.cVideoCheckBox.setEnabled(false);
				}
				
				// QCIF video
				if((this.deviceMediaCapability & 2L) == 2L) {
					View qVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
					qVideoView.setVisibility(View.VISIBLE);
					this.qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);
					this.qVideoCheckBox.setChecked(true);
					this.qVideoCheckBox.setEnabled(true);
				}
				else {
					View qVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
					qVideoView.setVisibility(View.VISIBLE);
					this.qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);
					this.qVideoCheckBox.setChecked(false);
					this.qVideoCheckBox.setEnabled(false);
				}
				
				// Digital audio
				if((this.deviceMediaCapability & 1L) == 1L) {
					View dAudioView = findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
					dAudioView.setVisibility(View.VISIBLE);
					this.dAudioCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_da_checkbox);
					this.dAudioCheckBox.setChecked(true);
					this.dAudioCheckBox.setEnabled(true);
				}
				else {
					View dAudioView = findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
					dAudioView.setVisibility(View.VISIBLE);
					this.dAudioCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_da_checkbox);
					this.dAudioCheckBox.setChecked(false);
					this.dAudioCheckBox.setEnabled(false);
				}
				
				// Set user operate right visible or gone
				View operateRightView = findViewById(R.id.asl_addedituseractivity_operateright_layout);
				operateRightView.setVisibility(View.VISIBLE);
				
				// User operate right
				if((this.deviceOperateCapability & 2L) == 2L) {
					View thOperateView = findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
					thOperateView.setVisibility(View.VISIBLE);
					this.tpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_th_checkbox);
					this.tpHeadCheckBox.setChecked(true);
					this.tpHeadCheckBox.setEnabled(true);
				}
				else {
					View thOperateView = findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
					thOperateView.setVisibility(View.VISIBLE);
					this.tpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_th_checkbox);
					this.tpHeadCheckBox.setChecked(false);
					this.tpHeadCheckBox.setEnabled(false);
				}
				
				// Client media view occurrence snapshot
				View mvsOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvs_layout);
				mvsOperateView.setVisibility(View.VISIBLE);
				this.mvSnapCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvs_checkbox);
				// Snapshot starts checked for a new non-user as well, so unless cleared the add
				// request carries 0x100000.
				this.mvSnapCheckBox.setChecked(true);
				this.mvSnapCheckBox.setEnabled(true);
				
				// Client media view occurrence clip
				View mvcOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvc_layout);
				mvcOperateView.setVisibility(View.VISIBLE);
				this.mvClipCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvc_checkbox);
				this.mvClipCheckBox.setChecked(false);
				this.mvClipCheckBox.setEnabled(false);
				
				// Set user file right visible or gone
				View gFileRightView = findViewById(R.id.asl_addedituseractivity_fileright_layout);
				gFileRightView.setVisibility(View.VISIBLE);
				
				// User file operate authority for file play
				View gFilePlayView = findViewById(R.id.asl_addedituseractivity_fileright_fileplay_layout);
				gFilePlayView.setVisibility(View.VISIBLE);
				this.uFilePlayCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_fileplay_checkbox);
				// File boxes start unchecked; service-order bit 1 decides only whether they are
				// editable.
				if((this.deviceServiceOrder & 1L) == 1L) {
					this.uFilePlayCheckBox.setChecked(false);
					this.uFilePlayCheckBox.setEnabled(true);
				}
				else {
					this.uFilePlayCheckBox.setChecked(false);
					this.uFilePlayCheckBox.setEnabled(false);
				}
				
				// User file operate authority for file delete
				View gfpfdOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fpfd_layout);
				gfpfdOperateView.setVisibility(View.VISIBLE);
				View gFileDeleteView = findViewById(R.id.asl_addedituseractivity_fileright_filedelete_layout);
				gFileDeleteView.setVisibility(View.VISIBLE);
				this.uFileDeleteCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filedelete_checkbox);
				if((this.deviceServiceOrder & 1L) == 1L) {
					this.uFileDeleteCheckBox.setChecked(false);
					this.uFileDeleteCheckBox.setEnabled(true);
				}
				else {
					this.uFileDeleteCheckBox.setChecked(false);
					this.uFileDeleteCheckBox.setEnabled(false);
				}
				
				// User file operate authority for file hide
				View gfdfhOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fdfh_layout);
				gfdfhOperateView.setVisibility(View.VISIBLE);
				View gFileHideView = findViewById(R.id.asl_addedituseractivity_fileright_filehide_layout);
				gFileHideView.setVisibility(View.VISIBLE);
				this.uFileHideCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filehide_checkbox);
				if((this.deviceServiceOrder & 1L) == 1L) {
					this.uFileHideCheckBox.setChecked(false);
					this.uFileHideCheckBox.setEnabled(true);
				}
				else {
					this.uFileHideCheckBox.setChecked(false);
					this.uFileHideCheckBox.setEnabled(false);
				}
				
				// User file operate authority for file protect
				View gfhfpOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fhfp_layout);
				gfhfpOperateView.setVisibility(View.VISIBLE);
				View gFileProtectView = findViewById(R.id.asl_addedituseractivity_fileright_fileprotect_layout);
				gFileProtectView.setVisibility(View.VISIBLE);
				this.uFileProtectCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_fileprotect_checkbox);
				if((this.deviceServiceOrder & 1L) == 1L) {
					this.uFileProtectCheckBox.setChecked(false);
					this.uFileProtectCheckBox.setEnabled(true);
				}
				else {
					this.uFileProtectCheckBox.setChecked(false);
					this.uFileProtectCheckBox.setEnabled(false);
				}
				
				// User file operate authority for file download
				View gfpflOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fpfl_layout);
				gfpflOperateView.setVisibility(View.VISIBLE);
				View gFileDownloadView = findViewById(R.id.asl_addedituseractivity_fileright_filedownload_layout);
				gFileDownloadView.setVisibility(View.VISIBLE);
				this.uFileDownloadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filedownload_checkbox);
				// Download ends unchecked and disabled whichever branch runs.
				if((this.deviceServiceOrder & 1L) == 1L) {
					this.uFileDownloadCheckBox.setChecked(false);
					this.uFileDownloadCheckBox.setEnabled(false);
				}
				else {
					this.uFileDownloadCheckBox.setChecked(false);
					this.uFileDownloadCheckBox.setEnabled(false);
				}
			}
		}
		else {
			
			// Edit mode shows every section and reflects the stored rights: a box is checked only
			// when both the capability and the stored right have its bit, and enabled only when
			// the capability has it. Stored media rights 0x3F on a device with capability 0x0C
			// check only D1 (8) and CIF (4).
			View mediaRightView = findViewById(R.id.asl_addedituseractivity_mediaright_layout);
			mediaRightView.setVisibility(View.VISIBLE);
			
			// 1080p video
			if((this.deviceMediaCapability & 0x20L) == 0x20L) {
				View v1080pVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
				v1080pVideoView.setVisibility(View.VISIBLE);
				this.v1080PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);
				// A stored 1080p bit shows only while the device still reports capability 0x20;
				// otherwise the box is cleared and the bit is left out on the next save.
				if((this.userMediaRight & 0x20L) == 0x20L)
					this.v1080PCheckBox.setChecked(true);
				else
					this.v1080PCheckBox.setChecked(false);
				this.v1080PCheckBox.setEnabled(true);
			}
			else {
				View v1080pVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
				v1080pVideoView.setVisibility(View.VISIBLE);
				this.v1080PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);
				this.v1080PCheckBox.setChecked(false);
				this.v1080PCheckBox.setEnabled(false);
			}
			
			// 720p video
			if((this.deviceMediaCapability & 0x10L) == 0x10L) {
				findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout).setVisibility(View.VISIBLE);
				this.v0720PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_720pv_checkbox);
				if((this.userMediaRight & 0x10L) == 0x10L)
					this.v0720PCheckBox.setChecked(true);
				else
					this.v0720PCheckBox.setChecked(false);
				this.v0720PCheckBox.setEnabled(true);
			}
			else {
				findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout).setVisibility(View.VISIBLE);
				this.v0720PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_720pv_checkbox);
				this.v0720PCheckBox.setChecked(false);
				this.v0720PCheckBox.setEnabled(false);
			}
			
			// D1 video
			if((this.deviceMediaCapability & 8L) == 8L) {
				View dVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
				dVideoView.setVisibility(View.VISIBLE);
				this.dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);
				if((this.userMediaRight & 8L) == 8L)
					this.dVideoCheckBox.setChecked(true);
				else
					this.dVideoCheckBox.setChecked(false);
				this.dVideoCheckBox.setEnabled(true);
			}
			else {
				View dVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
				dVideoView.setVisibility(View.VISIBLE);
				this.dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);
				this.dVideoCheckBox.setChecked(false);
				this.dVideoCheckBox.setEnabled(false);
			}
			
			// CIF video
			if((this.deviceMediaCapability & 4L) == 4L) {
				View cVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
				cVideoView.setVisibility(View.VISIBLE);
				this.cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);
				if((this.userMediaRight & 4L) == 4L)
					this.cVideoCheckBox.setChecked(true);
				else
					this.cVideoCheckBox.setChecked(false);
				this.cVideoCheckBox.setEnabled(true);
			}
			else {
				View cVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
				cVideoView.setVisibility(View.VISIBLE);
				this.cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);
				this.cVideoCheckBox.setChecked(false);
				this.cVideoCheckBox.setEnabled(false);
			}
			
			// QCIF video
			if((this.deviceMediaCapability & 2L) == 2L) {
				View qVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
				qVideoView.setVisibility(View.VISIBLE);
				this.qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);
				if((this.userMediaRight & 2L) == 2L)
					this.qVideoCheckBox.setChecked(true);
				else
					this.qVideoCheckBox.setChecked(false);
				this.qVideoCheckBox.setEnabled(true);
			}
			else {
				View qVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
				qVideoView.setVisibility(View.VISIBLE);
				this.qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);
				this.qVideoCheckBox.setChecked(false);
				this.qVideoCheckBox.setEnabled(false);
			}
			
			// Digital audio
			if((this.deviceMediaCapability & 1L) == 1L) {
				View dAudioView = findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
				dAudioView.setVisibility(View.VISIBLE);
				this.dAudioCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_da_checkbox);
				if((this.userMediaRight & 1L) == 1L)
					this.dAudioCheckBox.setChecked(true);
				else
					this.dAudioCheckBox.setChecked(false);
				this.dAudioCheckBox.setEnabled(true);
			}
			else {
				View dAudioView = findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
				dAudioView.setVisibility(View.VISIBLE);
				this.dAudioCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_da_checkbox);
				this.dAudioCheckBox.setChecked(false);
				this.dAudioCheckBox.setEnabled(false);
			}
			
			// Set user operate right visible or gone
			View operateRightView = findViewById(R.id.asl_addedituseractivity_operateright_layout);
			operateRightView.setVisibility(View.VISIBLE);
			
			// User operate right
			if((this.deviceOperateCapability & 2L) == 2L) {
				View thOperateView = findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
				thOperateView.setVisibility(View.VISIBLE);
				this.tpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_th_checkbox);
				// tpHead is checked from stored operate value 2 only when the device still offers
				// that capability; otherwise it is cleared and disabled and the bit is left out on
				// the next save.
				if((this.userOperateRight & 2L) == 2L)
					this.tpHeadCheckBox.setChecked(true);
				else
					this.tpHeadCheckBox.setChecked(false);
				this.tpHeadCheckBox.setEnabled(true);
			}
			else {
				View thOperateView = findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
				thOperateView.setVisibility(View.VISIBLE);
				this.tpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_th_checkbox);
				this.tpHeadCheckBox.setChecked(false);
				this.tpHeadCheckBox.setEnabled(false);
			}
			
			// Client media view occurrence snapshot
			View mvsOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvs_layout);
			mvsOperateView.setVisibility(View.VISIBLE);
			this.mvSnapCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvs_checkbox);
			// Snapshot is read as bit 0x10 of the mask shifted right by 16: a stored 0x100002
			// becomes 0x10 after the shift, so the box is checked.
			if(((this.userOperateRight >>> 16) & 0x10L) == 0x10L)
				this.mvSnapCheckBox.setChecked(true);
			else
				this.mvSnapCheckBox.setChecked(false);
			this.mvSnapCheckBox.setEnabled(true);
			
			// Client media view occurrence clip
			View mvcOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvc_layout);
			mvcOperateView.setVisibility(View.VISIBLE);
			this.mvClipCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvc_checkbox);
			// Both branches leave clip unchecked and disabled, so a save from edit mode does not
			// carry 0x200000, and a stored clip bit makes the rights comparison unequal.
			if(((this.userOperateRight >>> 16) & 0x20L) == 0x20L)
				this.mvClipCheckBox.setChecked(false);
			else
				this.mvClipCheckBox.setChecked(false);
			this.mvClipCheckBox.setEnabled(false);
			
			// Set user file right visible or gone
			View gFileRightView = findViewById(R.id.asl_addedituseractivity_fileright_layout);
			gFileRightView.setVisibility(View.VISIBLE);
			
			// User file operate authority for file play
			View gFilePlayView = findViewById(R.id.asl_addedituseractivity_fileright_fileplay_layout);
			gFilePlayView.setVisibility(View.VISIBLE);
			this.uFilePlayCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_fileplay_checkbox);
			// File rights come from the high word: (right >>> 32) & 1 for play, 2 delete, 4 hide,
			// 8 protect. A stored 0x300000000 shifts to 3, checking play and delete. Without
			// service-order bit 1 every file box is cleared and disabled, whatever is stored.
			if((this.deviceServiceOrder & 1L) == 1L) {
				if(((this.userOperateRight >>> 32) & 1L) == 1L)
					this.uFilePlayCheckBox.setChecked(true);
				else
					this.uFilePlayCheckBox.setChecked(false);
				this.uFilePlayCheckBox.setEnabled(true);
			}
			else {
				this.uFilePlayCheckBox.setChecked(false);
				this.uFilePlayCheckBox.setEnabled(false);
			}
			
			// User file operate authority for file delete
			View gfpfdOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fpfd_layout);
			gfpfdOperateView.setVisibility(View.VISIBLE);
			View gFileDeleteView = findViewById(R.id.asl_addedituseractivity_fileright_filedelete_layout);
			gFileDeleteView.setVisibility(View.VISIBLE);
			this.uFileDeleteCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filedelete_checkbox);
			if((this.deviceServiceOrder & 1L) == 1L) {
				// A stored 0x200000000 shifts to 2, and 2 & 2 is 2, so delete is checked.
				if(((this.userOperateRight >>> 32) & 2L) == 2L)
					this.uFileDeleteCheckBox.setChecked(true);
				else
					this.uFileDeleteCheckBox.setChecked(false);
				this.uFileDeleteCheckBox.setEnabled(true);
			}
			else {
				this.uFileDeleteCheckBox.setChecked(false);
				this.uFileDeleteCheckBox.setEnabled(false);
			}
			
			// User file operate authority for file hide
			View gfdfhOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fdfh_layout);
			gfdfhOperateView.setVisibility(View.VISIBLE);
			View gFileHideView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_filehide_layout);
			gFileHideView.setVisibility(View.VISIBLE);
			this.uFileHideCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_filehide_checkbox);
			if((this.deviceServiceOrder & 1L) == 1L) {
				if(((this.userOperateRight >>> 32) & 4L) == 4L)
					this.uFileHideCheckBox.setChecked(true);
				else
					this.uFileHideCheckBox.setChecked(false);
				this.uFileHideCheckBox.setEnabled(true);
			}
			else {
				this.uFileHideCheckBox.setChecked(false);
				this.uFileHideCheckBox.setEnabled(false);
			}
			
			// User file operate authority for file protect
			View gfhfpOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fhfp_layout);
			gfhfpOperateView.setVisibility(View.VISIBLE);
			View gFileProtectView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileright_fileprotect_layout);
			gFileProtectView.setVisibility(View.VISIBLE);
			this.uFileProtectCheckBox = (CheckBox)AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_fileprotect_checkbox);
			if((this.deviceServiceOrder & 1L) == 1L) {
				if(((this.userOperateRight >>> 32) & 8L) == 8L)
					this.uFileProtectCheckBox.setChecked(true);
				else
					this.uFileProtectCheckBox.setChecked(false);
				this.uFileProtectCheckBox.setEnabled(true);
			}
			else {
				this.uFileProtectCheckBox.setChecked(false);
				this.uFileProtectCheckBox.setEnabled(false);
			}
			
			// User file operate authority for file download
			View gfpflOperateView = findViewById(R.id.asl_addedituseractivity_fileright_fpfl_layout);
			gfpflOperateView.setVisibility(View.VISIBLE);
			View gFileDownloadView = findViewById(R.id.asl_addedituseractivity_fileright_filedownload_layout);
			gFileDownloadView.setVisibility(View.VISIBLE);
			this.uFileDownloadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filedownload_checkbox);
			// Download ends unchecked and disabled in both branches, so edit mode does not keep
			// bit 0x1000000000.
			if((this.deviceServiceOrder & 1L) == 1L) {
				if(((this.userOperateRight >>> 32) & 0x10L) == 0x10L)
					this.uFileDownloadCheckBox.setChecked(false);
				else
					this.uFileDownloadCheckBox.setChecked(false);
				this.uFileDownloadCheckBox.setEnabled(false);
			}
			else {
				this.uFileDownloadCheckBox.setChecked(false);
				this.uFileDownloadCheckBox.setEnabled(false);
			}
		}
		
		// Confirm and cancel button
		
		this.confirmButton = (Button)this.findViewById(R.id.asl_addedituseractivity_confirm_button);
		// One handler, three actions chosen by mode and userConfirmed: confirm an account, add the
		// confirmed user, or update an edited user. Each request is stored in localMessageSent
		// under a fresh MsgIdGenerator key before SendMessage, so the later send report can find
		// it; the result arrives asynchronously in LocalMessageHandle.
		this.confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				AnyShareLiveMessage message = null;
				long messageKey = 0;
				
				if(AnyShareLiveAddEditUserActivity.this.aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY) {
					
					// In add mode the first press confirms the account; the press after a positive
					// confirmation adds the user.
					if(AnyShareLiveAddEditUserActivity.this.userConfirmed == false) {
						
						// trim() makes an all-blank account count as empty, which only raises a
						// toast. The confirm request carries this application's own media user id
						// and the account; its acknowledgement sets userConfirmed and, for a
						// non-user type, sends the add request itself.
						AnyShareLiveAddEditUserActivity.this.userAccount = AnyShareLiveAddEditUserActivity.this.userAccountEditText.getText().toString().trim();
						if(AnyShareLiveAddEditUserActivity.this.userAccount.length() != 0) {
							
							message = new MU_UAS_MediaUserConfirmMsg(AnyShareLiveAddEditUserActivity.this.aslApplication.GetMediaUserId(), AnyShareLiveAddEditUserActivity.this.userAccount);
							// The key is how LocalMessageHandle finds this request again through
							// S_MSG_KEY.
							messageKey = MsgIdGenerator.MsgId();
							AnyShareLiveAddEditUserActivity.this.localMessageSent.AddMessage(messageKey, message);
							AnyShareLiveAddEditUserActivity.this.aslApplication.GetClientDatagramService().SendMessage(message, messageKey, 
									               AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
						}
						else {
							Toast.makeText(AnyShareLiveAddEditUserActivity.this, 
									       AnyShareLiveAddEditUserActivity.this.getString(R.string.User_Account_Empty), Toast.LENGTH_SHORT).show();
						}
					}
					else {
						
						// *** Add user to media device
						
						AnyShareLiveAddEditUserActivity.this.userAccount = AnyShareLiveAddEditUserActivity.this.userAccountEditText.getText().toString().trim();
						AnyShareLiveAddEditUserActivity.this.userNickName = AnyShareLiveAddEditUserActivity.this.userNckNameEditText.getText().toString().trim();
						
						// User media Right
						AnyShareLiveAddEditUserActivity.this.userMediaRight = 0;
						// Both masks are rebuilt from zero out of the current checkboxes; whatever
						// onCreate left in them is discarded.
						if(AnyShareLiveAddEditUserActivity.this.v1080PCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userMediaRight |= 0x20L;
						if(AnyShareLiveAddEditUserActivity.this.v0720PCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userMediaRight |= 0x10L;
						if(AnyShareLiveAddEditUserActivity.this.dVideoCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userMediaRight |= 8L;
						if(AnyShareLiveAddEditUserActivity.this.cVideoCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userMediaRight |= 4L;
						if(AnyShareLiveAddEditUserActivity.this.qVideoCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userMediaRight |= 2L;
						if(AnyShareLiveAddEditUserActivity.this.dAudioCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userMediaRight |= 1L;
						// Masking with the media capability removes any bit the device lacks.
						AnyShareLiveAddEditUserActivity.this.userMediaRight = (AnyShareLiveAddEditUserActivity.this.userMediaRight & AnyShareLiveAddEditUserActivity.this.deviceMediaCapability);
						
						// User operate right
						AnyShareLiveAddEditUserActivity.this.userOperateRight = 0;
						if(AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userOperateRight |= 2L;
						// The operate mask is ANDed with the capability before the snapshot, clip
						// and file bits are ORed in, so those higher bits survive any capability.
						// Checking tpHead, snapshot and file play on a device with operate
						// capability 2 and service-order bit 1 gives 2, then 0x100002, then
						// 0x100100002.
						AnyShareLiveAddEditUserActivity.this.userOperateRight = (AnyShareLiveAddEditUserActivity.this.userOperateRight & AnyShareLiveAddEditUserActivity.this.deviceOperateCapability);						
						
						// Media view occurrence
						if(AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userOperateRight |= 0x100000L;
						// Every setup path leaves mvClipCheckBox unchecked and disabled, so this
						// test does not set 0x200000.
						if(AnyShareLiveAddEditUserActivity.this.mvClipCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userOperateRight |= 0x200000L;
						
						// File bits enter only with service-order bit 1, the same rule that
						// enabled their boxes.
						if((AnyShareLiveAddEditUserActivity.this.deviceServiceOrder & 1L) == 1L) {
							// File play
							if(AnyShareLiveAddEditUserActivity.this.uFilePlayCheckBox.isChecked())
								AnyShareLiveAddEditUserActivity.this.userOperateRight |= 0x100000000L;
							// File delete
							if(AnyShareLiveAddEditUserActivity.this.uFileDeleteCheckBox.isChecked())
								AnyShareLiveAddEditUserActivity.this.userOperateRight |= 0x200000000L;
							// File hide
							if(AnyShareLiveAddEditUserActivity.this.uFileHideCheckBox.isChecked())
								AnyShareLiveAddEditUserActivity.this.userOperateRight |= 0x400000000L;
							// File protect
							if(AnyShareLiveAddEditUserActivity.this.uFileProtectCheckBox.isChecked())
								AnyShareLiveAddEditUserActivity.this.userOperateRight |= 0x800000000L;
							// File down load
							if(AnyShareLiveAddEditUserActivity.this.uFileDownloadCheckBox.isChecked())
								AnyShareLiveAddEditUserActivity.this.userOperateRight |= 0x1000000000L;
						}
						
						// The add request uses the user id from the confirm acknowledgement; the
						// activity fields filled above are what the add acknowledgement copies
						// into the new local user entry, so they must still hold the sent values
						// then.
						message = new MU_UAS_AddMediaUserToMediaDeviceMsg(AnyShareLiveAddEditUserActivity.this.aslApplication.GetMediaUserId(),
								AnyShareLiveAddEditUserActivity.this.deviceId, 
								AnyShareLiveAddEditUserActivity.this.userId, 
								AnyShareLiveAddEditUserActivity.this.userType,
								AnyShareLiveAddEditUserActivity.this.userNickName,
								AnyShareLiveAddEditUserActivity.this.userMediaRight, 
								AnyShareLiveAddEditUserActivity.this.userOperateRight);
						messageKey = MsgIdGenerator.MsgId();
						AnyShareLiveAddEditUserActivity.this.localMessageSent.AddMessage(messageKey, message);
						AnyShareLiveAddEditUserActivity.this.aslApplication.GetClientDatagramService().SendMessage(message, messageKey,
								               AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
					}
				}
				else {
					
					// *** Update user media device
					
					String uNickName = AnyShareLiveAddEditUserActivity.this.userNckNameEditText.getText().toString().trim();
					// Edit mode builds fresh masks in locals so userMediaRight and
					// userOperateRight keep the stored snapshot for the comparison below.
					long mRight = 0;
					long oRight = 0;
					
					// User media right
					
					if(AnyShareLiveAddEditUserActivity.this.v1080PCheckBox.isChecked())
						mRight |= 0x20L;
					if(AnyShareLiveAddEditUserActivity.this.v0720PCheckBox.isChecked())
						mRight |= 0x10L;
					if(AnyShareLiveAddEditUserActivity.this.dVideoCheckBox.isChecked())
						mRight |= 8L;
					if(AnyShareLiveAddEditUserActivity.this.cVideoCheckBox.isChecked())
						mRight |= 4L;
					if(AnyShareLiveAddEditUserActivity.this.qVideoCheckBox.isChecked())
						mRight |= 2L;
					if(AnyShareLiveAddEditUserActivity.this.dAudioCheckBox.isChecked())
						mRight |= 1L;
					mRight = (mRight & AnyShareLiveAddEditUserActivity.this.deviceMediaCapability);
					
					// User operate right
					
					if(AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox.isChecked())
						oRight |= 2L;
					// Same masking order as the add path: capability first, then the higher
					// operate bits.
					oRight = (oRight & AnyShareLiveAddEditUserActivity.this.deviceOperateCapability);
					
					// Media view occurrence
					
					if(AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox.isChecked())
						oRight |= 0x100000L;
					if(AnyShareLiveAddEditUserActivity.this.mvClipCheckBox.isChecked())
						oRight |= 0x200000L;
					
					if((AnyShareLiveAddEditUserActivity.this.deviceServiceOrder & 1L) == 1L) {
						// File play
						if(AnyShareLiveAddEditUserActivity.this.uFilePlayCheckBox.isChecked())
							oRight |= 0x100000000L;
						// File delete
						if(AnyShareLiveAddEditUserActivity.this.uFileDeleteCheckBox.isChecked())
							oRight |= 0x200000000L;
						// File hide
						if(AnyShareLiveAddEditUserActivity.this.uFileHideCheckBox.isChecked())
							oRight |= 0x400000000L;
						// File protect
						if(AnyShareLiveAddEditUserActivity.this.uFileProtectCheckBox.isChecked())
							oRight |= 0x800000000L;
						// File down load
						if(AnyShareLiveAddEditUserActivity.this.uFileDownloadCheckBox.isChecked())
							oRight |= 0x1000000000L;
					}
					
					// When nickname and both masks equal the stored values the screen just closes,
					// sending nothing. Otherwise the update carries the edited nickname and masks;
					// the stored fields here are not touched, and the application's copies change
					// only when the update acknowledgement reports success.
					if(uNickName.equals(AnyShareLiveAddEditUserActivity.this.userNickName) &&
							AnyShareLiveAddEditUserActivity.this.userMediaRight == mRight &&
							AnyShareLiveAddEditUserActivity.this.userOperateRight == oRight) {
						// Closing without a request also leaves the application's lists untouched.
						AnyShareLiveAddEditUserActivity.this.finish();
					}
					else {
						
						message = new MU_UAS_UpdateMediaDeviceMediaUserMsg(AnyShareLiveAddEditUserActivity.this.aslApplication.GetMediaUserId(), 
								AnyShareLiveAddEditUserActivity.this.deviceId, 
								AnyShareLiveAddEditUserActivity.this.userId, 
								AnyShareLiveAddEditUserActivity.this.userType, 
								uNickName,
								mRight, 
								oRight);
						messageKey = MsgIdGenerator.MsgId();
						AnyShareLiveAddEditUserActivity.this.localMessageSent.AddMessage(messageKey, message);
						AnyShareLiveAddEditUserActivity.this.aslApplication.GetClientDatagramService().SendMessage(message, messageKey,
								               AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
					}
				}
			}
		});
		
		this.cancelButton = (Button)this.findViewById(R.id.asl_addedituseractivity_cancel_button);
		this.cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens DIALOG_BACK_CONFIRM; the dialog decides whether the screen closes.
				AnyShareLiveAddEditUserActivity.this.showDialog(AnyShareLiveAddEditUserActivity.DIALOG_BACK_CONFIRM);
		  	}
		});
		
		// Routes the server-side message types handled by LocalMessageHandle to this component,
		// only when the application has the client service bound. onResume repeats this after
		// taking the same types from the application component.
		if(aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		// Device-side types go here only when the device service is bound, so a media creation
		// request can start the recording activity while this screen is open.
		if(aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Keep the CPU running while the activity is alive
    	this.wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveAddEditUserActivity");
    	// PARTIAL_WAKE_LOCK keeps the CPU on while the screen may turn off. The single acquire
    	// here is balanced by the single release in onDestroy.
    	this.wakeLock.acquire();
		
		// Add mode therefore always begins with the account confirmation step.
		this.userConfirmed = false;
	}
	

	/**
	 * Forwards every message to LocalMessageHandle on the thread that created the handler, the
	 * main thread, so posting code on other threads does not touch the UI directly.
	 */
	class LocalMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			AnyShareLiveAddEditUserActivity.this.LocalMessageHandle(msg);
		}
	}	
	
	/**
	 * Cancels the ongoing notification onStop posts, under the same id R.string.asl_app_name, so
	 * it shows only while this screen is stopped.
	 */
	public void onStart()
	{
		super.onStart();
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.string.asl_app_name);
	}	
	
	public void onRestart()
	{
		super.onRestart();
	}
	
	/**
	 * Posts an ongoing notification whose intent relaunches this activity class as a launcher
	 * entry with NEW_TASK and RESET_TASK_IF_NEEDED, so tapping it brings the app's task back. The
	 * text is set by the application's SetLatestEventInfo helper, and the id matches the cancel
	 * calls in onStart and onDestroy.
	 */
	public void onStop()
	{
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.asl_app_bicon,null,when);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		Intent notificationIntent = new Intent (this,getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);			
		PendingIntent contentIntent = PendingIntent.getActivity(this,0,notificationIntent,0);		
		AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(),getString(R.string.Application_Name),getString(R.string.Is_Running), contentIntent);
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.string.asl_app_name,notification);
		
		super.onStop();
	}
	
	// Hands the datagram messages back to the application while this activity is not in front.
	public void onPause()
	{
		// The order hands routing over without a gap: this component's registrations are removed
		// first, then the same fourteen client and six device types are registered for
		// ASL_APPLICATION, so messages arriving in the background still have a handler.
		if(aslApplication.GetClientDatagramService()!=null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);	

			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);	

			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);	


			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);	
			
			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);	
			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);	
			
			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);				
		}
		
		if(aslApplication.GetDeviceDatagramService()!=null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			
		}
		
		// The application component takes the types only after this component has released them.
		if(aslApplication.GetClientDatagramService()!=null)
		{
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);	
			
			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);				
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);				
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);		
						
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);		
		}
		
		if(aslApplication.GetDeviceDatagramService()!=null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);		
			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);			
			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);			
		}	
		
		// Pairs with registerReceiver in onResume; Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered.
		unregisterReceiver(aslBroadcastReceiver);
		
		// The current component is switched back to the application before super.onPause.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		
		super.onPause();
	}
	
	// Takes the datagram messages over from the application while this activity is in front.
	public void onResume()
	{
		// Mirror image of onPause: the current component is set and the receiver registered first,
		// then the application gives up the fourteen client and six device types and this
		// component takes them. The lists in onCreate, onResume, onPause and onDestroy name the
		// same types and have to be kept identical.
		super.onResume();
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		registerReceiver(aslBroadcastReceiver, intentFilter);
		
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);					
						
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);					
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)                                                   
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);		
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);	
			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);			
			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);			
		}
		
		// This component takes the types only after the application component has released them.
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);	

			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);	

			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);	


			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);			
			
			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);				
		
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);	
			
			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);				
		}
				
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);	
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);			
		
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);				
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);				
			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);				
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);				
			
		}
		
		
		// Portrait is requested on every resume, so the form is always laid out in portrait.
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
	 }
  
	//销毁Activity
	@Override
    public void onDestroy()
    {
		//注销客户端数据报服务的消息注册
		if(aslApplication.GetClientDatagramService() != null)
		{
			// Drops this component's routing on both services, each only when bound; the
			// application component's registrations from onPause stay in place.
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		//注销设备端数据报服务的消息注册
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		//清空
		localMessageSent.ClearMessage();
 
        //释放界面引用资源
        aslApplication.SetAddEditUserActivity(null);
        
        //释放唤醒锁
        wakeLock.release(); 
        
        //源销毁
        // The notification onStop posted must not outlive this screen.
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
        // Reached after the sent-request buffer is cleared, the application's reference to this
        // activity dropped, the wake lock released and the notification cancelled.
        super.onDestroy();
    }
    
    //当屏幕切换
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // ignore orientation and keyboard change
        super.onConfigurationChanged(newConfig);
        
        // Every branch is empty, so orientation and keyboard changes only reach the superclass and
        // the form keeps its views and state. Android calls this only for changes the manifest
        // lists in configChanges.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	
        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        	
        }
        
        if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO)
        {

        }
        else if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES)
        {

        }
    }
    
	//KeyDown事件处理器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back is consumed by returning true and opens dialog 2, the give-up confirmation, instead
    	// of closing the screen; other keys return the superclass result.
    	boolean ret = true;
    	
    	switch(keyCode)
    	{
    	    //退出键
    		case KeyEvent.KEYCODE_BACK:
    		{
                //显示退出对话框确认
    			showDialog(2);

    			break;
    		}

    		default:
    		{
    			ret = super.onKeyDown(keyCode, event);
    			break;
    		}
    	}
    	return ret;
    }
    
    //菜单创建处理
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	boolean ret = false;
    	
    	ret = super.onCreateOptionsMenu(menu);
    	
    	//读入菜单定义
    	MenuInflater menuInflater = getMenuInflater();
    	// The screen's option menu is inflated after the superclass items, and true is returned
    	// regardless of the superclass result so the menu is offered.
    	menuInflater.inflate(R.menu.asl_addedituseractivity_om, menu);

    	ret = true;
    	
    	return ret;
    }
    
    //当菜单将要显示的时候
    @Override
    public 	boolean onPrepareOptionsMenu(Menu menu)
    {
    	boolean ret = false;
 
    	// Nothing changes per display; the menu stays as inflated.
    	ret = super.onPrepareOptionsMenu(menu);
    	
    	return ret;
    }
    
    //当菜单项目被选择的时候
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	// The back item acts like the back key and opens dialog 2; other items go to the
    	// superclass.
    	boolean ret = true;
    	
    	switch(item.getItemId())
    	{
    	    //退出
    		case R.id.asl_addedituseractivity_om_back:
    		{
    			//显示退出确认对话框
    			showDialog(2);
    			
    			break;
    		}
    		
    		default:
    		{
    			ret = super.onOptionsItemSelected(item);
    			break;
    		}
    	}
    	
    	return ret;
    }
    
	/**
	 * Called once per id by the managed-dialog mechanism; later showDialog calls reuse the built
	 * dialog, which is why onPrepareDialog rewrites the error text. Unknown ids yield null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch (id)
		{
		
		    //错误提示对话框提示
            case 1:
            {
            	// Error dialog 1 is not cancelable, so Confirm is the only way out. It closes this
            	// screen, asks the welcome activity to exit the system, and brings the welcome
            	// activity to the front with REORDER_TO_FRONT.
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setIcon(R.drawable.asl_app_micon);
            	builder.setTitle(R.string.System_Message);
            	builder.setMessage(errorMessageString);
            	
            	builder.setCancelable(false);
				builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						//结束当前界面
			            AnyShareLiveAddEditUserActivity.this.finish();
			            
					    /** 发送消息委托当前界面开始退出*/
			    		Message msg = new Message();
			    		// ExitSystem reaches the welcome activity through the application's
			    		// SendMessage rather than an intent.
			    		msg.what = AndroidMessageType.ExitSystem;
			            aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, msg);

						//回到欢迎界面
						Intent systemIntent = new Intent(AnyShareLiveAddEditUserActivity.this, AnyShareLiveWellcomActivity.class);
						systemIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		                startActivity(systemIntent);
					}
				});
            	
                dialog = builder.create();
                
            	break;
            }
			
			//退出确认对话框处理
			case 2:
			{
                //弹出退出确认对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Give-up dialog 2; the text depends on the mode. Confirm finishes the activity
				// without sending anything and withdraws nothing already sent; Cancel leaves the
				// form as it was.
				builder.setIcon(R.drawable.asl_app_micon);
				builder.setTitle(R.string.Operation_Confirm);
				
				//决定用户转换的类别
				if(aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY)
				{
				    builder.setMessage(R.string.Give_Up_Add_Camera_User_Confirm);  
				}
				else
				{
				    builder.setMessage(R.string.Give_Up_Edit_Camera_User_Confirm);   
				}
				// Not cancelable, so the user has to pick Confirm or Cancel.
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						/* User clicked OK, close this screen */
			            AnyShareLiveAddEditUserActivity.this.finish();
					}
				});
				
				builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						/* User clicked Cancel, stay on this screen */
					}
				});
				
                dialog = builder.create();
                
				break;
			}


			default:
			{
				dialog = null;
				break;
			}
		}
		
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		// The error dialog is reused after its first creation, so its message is replaced with the
		// current errorMessageString each time it is shown.
		switch (id)
		{
		    //错误提示对话框提示
            case 1:
            {
            	((AlertDialog) dialog).setMessage(errorMessageString);
            	break;
            }

			default:
			{
				break;
			}
		}
	}
	
	//显示连接服务器的进度
	private void ShowConnectServerProgress()
	{
		// Indeterminate and not cancelable, so the form is blocked until
		// CancelConnectServerProgress runs on an acknowledgement, discard, failure or connection
		// report. Only the first-send report of the confirm, add and update requests opens it.
		connectServerProgressDialog = ProgressDialog.show(this, null, this.getString(R.string.Connecting_To_Server), true, false);
	}
	
	
	//取消连接服务器进度框
	private void CancelConnectServerProgress()
	{
	    // Does nothing when no dialog is open; clearing the field makes repeat calls harmless.
	    if(connectServerProgressDialog != null)
	    {
	    	connectServerProgressDialog.dismiss();
	    	connectServerProgressDialog = null;
	    }
	}
	

	/**
	 * Dispatcher for everything the datagram services and the broadcast receiver post, always on
	 * the UI thread. msg.what names the event; the Bundle carries keys into localMessageSent
	 * (S_MSG_KEY) and into the application's received-message buffer (A_MSG_KEY, R_MSG_KEY).
	 * Unknown what values fall to the default and are ignored.
	 */
	private void LocalMessageHandle(Message msg) {
		
		switch(msg.what) {
		
		    /* Timer expired for a sent message */
		    case AndroidMessageType.MessageSentFirstTime: {
		    	
		    	// A key with no stored request maps to type 0 and reaches the default case, which
		    	// does nothing.
		    	Bundle b = msg.getData();
		    	// S_MSG_KEY is the key the request was stored under when it was sent.
		    	long sMsgKey = b.getLong("S_MSG_KEY");
		    	
		    	AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
		    	
		    	switch(sMsg == null ? 0 : sMsg.GetMsgType()) {
		    	
		    	    // Acknowledgements this activity sent are forgotten once their first send is
		    	    // reported: the entry is removed and nothing more is tracked for them.
		    	    case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    
		    	    case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    // The confirm, add and update requests keep their entry and raise the progress
		    	    // dialog; the acknowledgement, discard or failure branch later removes the
		    	    // entry and closes the dialog.
		    	    case AnyShareLiveMessageType.MU_UAS_MediaUserConfirmMsg:
		    	    	
		    	    	ShowConnectServerProgress();
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.MU_UAS_AddMediaUserToMediaDeviceMsg:
		    	    	
		    	    	ShowConnectServerProgress();
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserMsg:
		    	    	
		    	    	ShowConnectServerProgress();
		    	    	
		    	    	break;
		    	    	
		    	    // Acknowledgements sent to the user server are dropped the same way as the
		    	    // device-side ones above.
		    	    case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    
		    	    case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    
		    	    case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    
		    	    case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
 		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    
		    	    case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);

		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    default:
		    	    	
		    	    	break;
		    	}
		    	    
		    	break;
		    }
		    
		    /* Sending of a message failed */
		    case AndroidMessageType.MessageSentDiscarded: {
		    	
		    	// A discard report closes the progress dialog first, then takes the stored request
		    	// out of the buffer. Nothing else happens when no request is stored; otherwise its
		    	// type picks the reaction, and acknowledgements and re-registrations end silently.
		    	CancelConnectServerProgress();
		    	
		    	Bundle b = msg.getData();
		    	long sMsgKey = b.getLong("S_MSG_KEY");
		    	
		    	AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
		    	
		    	// The entry is removed whatever the type of the stored request.
		    	localMessageSent.RemoveMessage(sMsgKey);
		    	
		    	if(sMsg != null)
		    	{
		    		switch(sMsg.GetMsgType()) {
	    	    	
			    	    case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
			    	    case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
			    	    case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
			    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
			    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
			    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
			    	    case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg:
			    	    case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg:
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
			    	    	
			    	    // A lost device registration leaves the device unregistered: the device
			    	    // heartbeat stops, the state becomes RS_DEREGISTERED and a toast names the
			    	    // device found under the application's own device id in the general list.
			    	    case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
			    	    	
			    	    	// StopHeartBeatKeeper is called without a null check, so the device
			    	    	// service must be bound when this case runs.
			    	    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
			    	    	
			    	    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			    	    	
			    	    	Toast.makeText(this,
			    	                       aslApplication
			    	                       .GetMediaDevices()
			    	                       .GetMediaDevice(aslApplication.GetMediaDeviceID())
			    	                       .GetMediaDeviceLabel() + 
			    	    	               " " + 
			    	                       getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    // A lost user registration does the same on the client side, naming the
			    	    // signed-in user in the toast.
			    	    case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
			    	    	
			    	    	aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
			    	    	
			    	    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
			    	    	
			    	    	Toast.makeText(this,
			    	                       aslApplication.GetMediaUserName() + 
			    	                       " " + 
			    	                       getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

			    	    	break;
			    	    	
			    	    // The three form requests, and any other type, report a sending failure by
			    	    // toast; the form stays as it was, so confirm can be pressed again.
			    	    case AnyShareLiveMessageType.MU_UAS_MediaUserConfirmMsg:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    case AnyShareLiveMessageType.MU_UAS_AddMediaUserToMediaDeviceMsg:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    case AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserMsg:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    default:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
		    	
			    	}
		    	}
		    	
		    	break;
		    }
		    
		    /* No response received for a sent message */
		    case AndroidMessageType.MessageSentFailed: {
		    	
		    	// Same dispatch as the discard branch; only the toast for requests differs, saying
		    	// no response came instead of that sending failed.
		    	CancelConnectServerProgress();
		    	
		    	Bundle b = msg.getData();
		    	long sMsgKey = b.getLong("S_MSG_KEY");
		    	
		    	AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
		    	
		    	localMessageSent.RemoveMessage(sMsgKey);
		    	
		    	if(sMsg != null)
		    	{
		    		switch(sMsg.GetMsgType()) {
	    	    	
			    	    case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
			    	    case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
			    	    case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
			    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
			    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
			    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
			    	    case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg:
			    	    case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg:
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
			    	    	
			    	    case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
			    	    	
			    	    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
			    	    	
			    	    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			    	    	
			    	    	Toast.makeText(this,
			    	                       aslApplication
			    	                       .GetMediaDevices()
			    	                       .GetMediaDevice(aslApplication.GetMediaDeviceID())
			    	                       .GetMediaDeviceLabel() + 
			    	    	               " " + 
			    	                       getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
			    	    	
			    	    	aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
			    	    	
			    	    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
			    	    	
			    	    	Toast.makeText(this,
			    	                       aslApplication.GetMediaUserName() + 
			    	                       " " + 
			    	                       getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

			    	    	break;
			    	    	
			    	    case AnyShareLiveMessageType.MU_UAS_MediaUserConfirmMsg:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    case AnyShareLiveMessageType.MU_UAS_AddMediaUserToMediaDeviceMsg:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    case AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserMsg:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    default:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
		    	
			    	}
		    	}
		    	
		    	break;
		    }
		    
		    /* Acknowledgement received for a sent message */
		    case AndroidMessageType.MessageSentAcknowledged: {
		    	
		    	// S_MSG_KEY finds the request this activity sent and A_MSG_KEY the reply held by
		    	// the application; both entries are removed before the switch, which works on the
		    	// local references. The reply must be present, since its type is read without a
		    	// null check, and each case casts the request to the class its reply belongs to.
		    	CancelConnectServerProgress();
		    	
		    	Bundle b = msg.getData();
		    	
		    	long sMsgKey = b.getLong("S_MSG_KEY");
		    	long aMsgKey = b.getLong("A_MSG_KEY");
		    	
		    	AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
		    	AnyShareLiveMessage aMsg = aslApplication.GetMessageReceived().GetMessage(aMsgKey);
		    	
		    	localMessageSent.RemoveMessage(sMsgKey);
		    	aslApplication.GetMessageReceived().RemoveMessage(aMsgKey);
		    	
		    	switch(aMsg.GetMsgType()) {
		    	
		    	    case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
		    	    {
		    	    	
		    	    	// On success the serial, password and capabilities are taken from the
		    	    	// request just sent and the device id and token from the reply, then the
		    	    	// state becomes RS_REGISTERED and the heartbeat starts. SetCameraId
		    	    	// receives the value GetCameraId already returns. On refusal the heartbeat
		    	    	// stops and the device is marked unregistered.
		    	    	MD_DAS_MediaDeviceRegisterMsg   localSMsg = (MD_DAS_MediaDeviceRegisterMsg) sMsg;  
		    	    	MD_DAS_MediaDeviceRegisterAckMsg remoteAMsg = (MD_DAS_MediaDeviceRegisterAckMsg) aMsg;
		    	    	
		    	    	if(remoteAMsg.GetResultCode() == ResultCode.RESULT_OK) {
		    	    		
		    	    		aslApplication.SetCameraId(aslApplication.GetCameraId());
		    	    		aslApplication.SetMediaCapability(localSMsg.GetMediaCapability());
		    	    		aslApplication.SetOperateCapability(localSMsg.GetOperateCapability());
		    	    		aslApplication.SetMediaDeviceSN(localSMsg.GetMediaDeviceSN());
		    	    		aslApplication.SetMediaDevicePW(localSMsg.GetMediaDevicePW());
		    	    		aslApplication.SetMediaDeviceID(remoteAMsg.GetMediaDeviceId());
		    	    		aslApplication.SetMediaDeviceTK(remoteAMsg.GetMediaDeviceToken());
		    	    		
		    	    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
		    	    		
		    	    		aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
		    	    				    	    		
		    	    	}
		    	    	else {
		    	    		
		    	    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
		    	    		    	    	    		
		    	    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
		    	    		
		    	    		Toast.makeText(AnyShareLiveAddEditUserActivity.this,
		    	                           aslApplication
		    	                           .GetMediaDevices()
		    	                           .GetMediaDevice(aslApplication.GetMediaDeviceID())
		    	                           .GetMediaDeviceLabel() + 
		    	                           " " + 
		    	                           getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
		    	    		
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    	
		    	    case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
		    	    {
		    	    	
		    	    	MD_DAS_MediaDeviceReregisterMsg localSMsg = (MD_DAS_MediaDeviceReregisterMsg) sMsg;
		    	    	MD_DAS_MediaDeviceReregisterAckMsg remoteAMsg = (MD_DAS_MediaDeviceReregisterAckMsg) aMsg;
		    	    	
		    	    	// Only success changes anything: the new token is stored and the device
		    	    	// counts as registered again. A refusal leaves the register state
		    	    	// untouched.
		    	    	if(remoteAMsg.GetResultCode() == ResultCode.RESULT_OK) {
		    	    		
		    	    		aslApplication.SetMediaDeviceTK(remoteAMsg.GetMediaDeviceToken());
		    	    		
		    	    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
		    	    {
		    	    	
		    	    	// On success account and password come from the request, and id, token and
		    	    	// the bound-device flag from the reply. A null or empty server name is
		    	    	// replaced by the localized guest label before the state becomes
		    	    	// RS_REGISTERED and the client heartbeat starts.
		    	    	MU_UAS_MediaUserRegisterMsg   localSMsg = (MU_UAS_MediaUserRegisterMsg) sMsg;  
		    	    	MU_UAS_MediaUserRegisterAckMsg remoteAMsg = (MU_UAS_MediaUserRegisterAckMsg) aMsg;
		    	    	
		    	    	if(remoteAMsg.GetResultCode() == ResultCode.RESULT_OK) {
		    	    		
		    	    		aslApplication.SetMediaUserAccount(localSMsg.GetMediaUserAccount());
		    	    		aslApplication.SetMediaUserPassword(localSMsg.GetMediaUserPassWord());
		    	    		aslApplication.SetMediaUserId(remoteAMsg.GetMediaUserId());
		    	    		aslApplication.SetMediaUserToken(remoteAMsg.GetMediaUserToken());
		    	    		aslApplication.SetUserAccountDeviceBinded(remoteAMsg.GetHasDeviceId());
		    	    		
		    	    		if(remoteAMsg.GetMediaUserName() != null && remoteAMsg.GetMediaUserName().length() != 0) {
		    	    		
		    	    		    aslApplication.SetMediaUserName(remoteAMsg.GetMediaUserName());
		    	    		}
		    	    		else {
		    	    			
		    	    			aslApplication.SetMediaUserName(getString(R.string.Guest_User));
		    	    		}
 		    	    		
		    	    		aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
		    	    		aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
		    	    	}
		    	    	else {
		    	    		
		    	    		aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
		    	    		
		    	    		aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
		    	    		
		    	    		Toast.makeText(AnyShareLiveAddEditUserActivity.this,
		    	                           aslApplication.GetMediaUserName() + 
		    	                           " " + 
		    	                           getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
		    	    		
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
		    	    {
		    	    	
		    	    	// Like the device case: a successful re-registration stores the new token
		    	    	// and marks the user registered; a refusal changes nothing.
		    	    	MU_UAS_MediaUserReregisterMsg localSMsg = (MU_UAS_MediaUserReregisterMsg) sMsg;
		    	    	MU_UAS_MediaUserReregisterAckMsg remoteAMsg = (MU_UAS_MediaUserReregisterAckMsg) aMsg;
		    	    	
		    	    	if(remoteAMsg.GetResultCode() == ResultCode.RESULT_OK) {
		    	    		
		    	    		aslApplication.SetMediaUserToken(remoteAMsg.GetMediaUserToken());
		    	    		
		    	    		aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case AnyShareLiveMessageType.MU_UAS_MediaUserConfirmAckMsg:
		    	    {
		    	    	
		    	    	// Reply to the account check. For UT_USER the account locks and the
		    	    	// nickname and rights sections appear, filled with the server's name and
		    	    	// capability defaults, and a second confirm press sends the add. For any
		    	    	// other type the id, name, fields and masks are taken now and the add
		    	    	// request goes out at once. A refusal only shows Account_Not_Registered
		    	    	// and leaves userConfirmed false.
		    	    	MU_UAS_MediaUserConfirmMsg localSMsg = (MU_UAS_MediaUserConfirmMsg) sMsg;
		    	    	MU_UAS_MediaUserConfirmAckMsg remoteAMsg = (MU_UAS_MediaUserConfirmAckMsg) aMsg;
		    	    	
		    	    	if(remoteAMsg.GetResultCode() == ResultCode.RESULT_OK) {
		    	    		
		    	    		if(userType == MediaUserType.UT_USER) {
		    	    			
		    	    			// Locking the account field keeps the confirmed account from
		    	    			// changing before the add request is sent.
		    	    			userAccountEditText.setEnabled(false);
		    	    			
		    	    		    View aslAddEditUserActivityNickNameLabelLayout = findViewById(R.id.asl_addedituseractivity_nicknamelabel_layout);
		    	    		    aslAddEditUserActivityNickNameLabelLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    View aslAddEditUserActivityNickNameEditTextLayout = findViewById(R.id.asl_addedituseractivity_nicknameedittext_layout);
		    	    		    aslAddEditUserActivityNickNameEditTextLayout.setVisibility(View.VISIBLE);
		    	    			
		    	    		    // The nickname starts as the name the server returned; it can
		    	    		    // still be edited before the second press.
		    	    		    userNckNameEditText.setText(remoteAMsg.GetUserName());
		    	    		    userNckNameEditText.setEnabled(true);
		    	    		    
		    	    		    View aslAddEditUserActivityMediaRightLayout = findViewById(R.id.asl_addedituseractivity_mediaright_layout);
		    	    		    aslAddEditUserActivityMediaRightLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    // The defaults match the add-mode non-user setup in onCreate: a
		    	    		    // capability bit decides whether each media box starts checked and
		    	    		    // enabled.
		    	    		    if((deviceMediaCapability & 0x20L) == 0x20L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRight1080pvLayout = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
		    	    		    	aslAddEditUserActivityMediaRight1080pvLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	v1080PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);	    	    		    	
		    	    		    	v1080PCheckBox.setChecked(true);

		    	    		    	v1080PCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRight1080pvLayout = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
		    	    		    	aslAddEditUserActivityMediaRight1080pvLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	v1080PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);	    	    		    	
		    	    		    	v1080PCheckBox.setChecked(false);

		    	    		    	v1080PCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    if((deviceMediaCapability & 0x10L) == 0x10L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRight720pvLayout = findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout);
		    	    		    	aslAddEditUserActivityMediaRight720pvLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	v0720PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_720pv_checkbox);	    	    		    	
		    	    		    	v0720PCheckBox.setChecked(true);

		    	    		    	v0720PCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRight720pvLayout = findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout);
		    	    		    	aslAddEditUserActivityMediaRight720pvLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	v0720PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_720pv_checkbox);	    	    		    	
		    	    		    	v0720PCheckBox.setChecked(false);

		    	    		    	v0720PCheckBox.setEnabled(false);
		    	    		    }

		    	    		    if((deviceMediaCapability & 8L) == 8L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightDVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
		    	    		    	aslAddEditUserActivityMediaRightDVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);	    	    		    	
		    	    		    	dVideoCheckBox.setChecked(true);
                            
		    	    		    	dVideoCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightDVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
		    	    		    	aslAddEditUserActivityMediaRightDVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);	    	    		    	
		    	    		    	dVideoCheckBox.setChecked(false);
                            
		    	    		    	dVideoCheckBox.setEnabled(false);
		    	    		    }

		    	    		    if((deviceMediaCapability & 4L) == 4L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightCVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
		    	    		    	aslAddEditUserActivityMediaRightCVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);	    	    		    	
		    	    		    	cVideoCheckBox.setChecked(true);
                            
		    	    		    	cVideoCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightCVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
		    	    		    	aslAddEditUserActivityMediaRightCVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);	    	    		    	
		    	    		    	cVideoCheckBox.setChecked(false);
                            
		    	    		    	cVideoCheckBox.setEnabled(false);
		    	    		    }

		    	    		    if((deviceMediaCapability & 2L) == 2L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightQVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
		    	    		    	aslAddEditUserActivityMediaRightQVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);	    	    		    	
		    	    		    	qVideoCheckBox.setChecked(true);
                            
		    	    		    	qVideoCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightQVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
		    	    		    	aslAddEditUserActivityMediaRightQVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);	    	    		    	
		    	    		    	qVideoCheckBox.setChecked(false);
                            
		    	    		    	qVideoCheckBox.setEnabled(false);
		    	    		    }

		    	    		    if((deviceMediaCapability & 1L) == 1L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightDALayout = findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
		    	    		    	aslAddEditUserActivityMediaRightDALayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	dAudioCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_da_checkbox);	    	    		    	
		    	    		    	dAudioCheckBox.setChecked(true);
                            
		    	    		    	dAudioCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightDALayout = findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
		    	    		    	aslAddEditUserActivityMediaRightDALayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	dAudioCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_da_checkbox);	    	    		    	
		    	    		    	dAudioCheckBox.setChecked(false);
                            
		    	    		    	dAudioCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    View aslAddEditUserActivityOperateRightLayout = findViewById(R.id.asl_addedituseractivity_operateright_layout);
		    	    		    aslAddEditUserActivityOperateRightLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    // tpHead follows operate capability value 2; snapshot then starts
		    	    		    // checked and clip stays off, as in the other setup paths.
		    	    		    if((deviceOperateCapability & 2L) == 2L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityOperateRightThLayout = findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
		    	    		    	aslAddEditUserActivityOperateRightThLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	tpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_th_checkbox);	    	    		    	
		    	    		    	tpHeadCheckBox.setChecked(true);
                            
		    	    		    	tpHeadCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityOperateRightThLayout = findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
		    	    		    	aslAddEditUserActivityOperateRightThLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	tpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_th_checkbox);	    	    		    	
		    	    		    	tpHeadCheckBox.setChecked(false);
                            
		    	    		    	tpHeadCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    View aslAddEditUserActivityOperateRightVsLayout = findViewById(R.id.asl_addedituseractivity_operateright_mvs_layout);
		    	    		    aslAddEditUserActivityOperateRightVsLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    mvSnapCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvs_checkbox);	    	    		    	
		    	    		    mvSnapCheckBox.setChecked(true);
                        
		    	    		    mvSnapCheckBox.setEnabled(true);
		    	    		    
		    	    		    View aslAddEditUserActivityOperateRightMvcLayout = findViewById(R.id.asl_addedituseractivity_operateright_mvc_layout);
		    	    		    aslAddEditUserActivityOperateRightMvcLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    mvClipCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvc_checkbox);	    	    		    	
		    	    		    mvClipCheckBox.setChecked(false);
                        
		    	    		    mvClipCheckBox.setEnabled(false);
		    	    		    
		    	    		    View aslAddEditUserActivityFileRightLayout = findViewById(R.id.asl_addedituseractivity_fileright_layout);
		    	    		    aslAddEditUserActivityFileRightLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    
		    	    		    View aslAddEditUserActivityGFPlayLayout = findViewById(R.id.asl_addedituseractivity_fileright_fileplay_layout);
		    	    		    aslAddEditUserActivityGFPlayLayout.setVisibility(View.VISIBLE);
		    	    		    
                            uFilePlayCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_fileplay_checkbox);
                            
                            // File boxes start unchecked; service-order bit 1 decides whether they
                            // can be ticked, and download stays disabled in both branches.
                            if((deviceServiceOrder & 1L) == 1L){
                            	uFilePlayCheckBox.setChecked(false);		    	    		    	
                            	uFilePlayCheckBox.setEnabled(true);
                            }
                            else {
                            	uFilePlayCheckBox.setChecked(false);
                            	uFilePlayCheckBox.setEnabled(false);
                            }
		    	    		    
		    	    		    View aslAddEditUserActivityGFPFDOperateLayout = findViewById(R.id.asl_addedituseractivity_fileright_fpfd_layout);
		    	    		    aslAddEditUserActivityGFPFDOperateLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    View aslAddEditUserActivityGFDeleteLayout = findViewById(R.id.asl_addedituseractivity_fileright_filedelete_layout);
		    	    		    aslAddEditUserActivityGFDeleteLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    uFileDeleteCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filedelete_checkbox);
		    	    		    
		    	    		    if((deviceServiceOrder & 1L) == 1L){
		    	    		    	uFileDeleteCheckBox.setChecked(false);
		    	    		    	uFileDeleteCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	uFileDeleteCheckBox.setChecked(false);
		    	    		    	uFileDeleteCheckBox.setEnabled(false);
		    	    		    }
		    	    		    		    	    		    
		    	    		    View aslAddEditUserActivityGFDFHOperateLayout = findViewById(R.id.asl_addedituseractivity_fileright_fdfh_layout);
		    	    		    aslAddEditUserActivityGFDFHOperateLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    View aslAddEditUserActivityGFHideLayout = findViewById(R.id.asl_addedituseractivity_fileright_filehide_layout);
		    	    		    aslAddEditUserActivityGFHideLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    uFileHideCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filehide_checkbox);
		    	    		    
		    	    		    if((deviceServiceOrder & 1L) == 1L){
		    	    		    	uFileHideCheckBox.setChecked(false);
		    	    		    	uFileHideCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	uFileHideCheckBox.setChecked(false);
		    	    		    	uFileHideCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    View aslAddEditUserActivityGFHFPOperateLayout = findViewById(R.id.asl_addedituseractivity_fileright_fhfp_layout);
		    	    		    aslAddEditUserActivityGFHFPOperateLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    View aslAddEditUserActivityGFProtectLayout = findViewById(R.id.asl_addedituseractivity_fileright_fileprotect_layout);
		    	    		    aslAddEditUserActivityGFProtectLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    uFileProtectCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_fileprotect_checkbox);

		    	    		    if((deviceServiceOrder & 1L) == 1L){
		    	    		    	uFileProtectCheckBox.setChecked(false);
		    	    		    	uFileProtectCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	uFileProtectCheckBox.setChecked(false);
		    	    		    	uFileProtectCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    View aslAddEditUserActivityGFPFLOperateLayout = findViewById(R.id.asl_addedituseractivity_fileright_fpfl_layout);
		    	    		    aslAddEditUserActivityGFPFLOperateLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    View aslAddEditUserActivityGFDownloadLayout = findViewById(R.id.asl_addedituseractivity_fileright_filedownload_layout);
		    	    		    aslAddEditUserActivityGFDownloadLayout.setVisibility(View.VISIBLE); 
		    	    		    
		    	    		    uFileDownloadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filedownload_checkbox);
		    	    		    
		    	    		    if((deviceServiceOrder & 1L) == 1L){
		    	    		    	uFileDownloadCheckBox.setChecked(false);
		    	    		    	uFileDownloadCheckBox.setEnabled(false);
		    	    		    }
		    	    		    else {
		    	    		    	uFileDownloadCheckBox.setChecked(false);
		    	    		    	uFileDownloadCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    // Storing the server's id and name and setting userConfirmed makes
		    	    		    // the next confirm press send the add request instead of another
		    	    		    // confirmation.
		    	    		    userId = remoteAMsg.GetUserId();
		    	    		    
		    	    		    userName = remoteAMsg.GetUserName();
		    	    		    
		    	    		    userConfirmed = true;
		    	    		}
		    	    		else {
		    	    			
		    	    			// The non-user path mirrors the confirm button's add branch: it
		    	    			// reads the trimmed fields, rebuilds both masks with the same
		    	    			// capability masking and service-order rule, keeps them in the
		    	    			// activity fields for the add acknowledgement, and sends the add
		    	    			// request under a new key.
		    	    			userId                = remoteAMsg.GetUserId();
	    		    	    
			    	    	    userName              = remoteAMsg.GetUserName();
	    			    	    
			    	    	    userConfirmed		  = true;
			    	    	    
		    	        	    userAccount           = userAccountEditText.getText().toString().trim();
                            
		    	        	    userNickName          = userNckNameEditText.getText().toString().trim();
	    			    	    
		    	        	    userMediaRight        = (long)0;
 
	    		    	        if(v1080PCheckBox.isChecked()) 
	    		    		    	userMediaRight |= 0x20L;
			    	    
		    	        	    if(v0720PCheckBox.isChecked()) 
		    	        	    	userMediaRight |= 0x10L;
		    	        	    
		    	        	    if(dVideoCheckBox.isChecked())
	    		    		    	userMediaRight |= 8L;
                            
		    	        	    if(cVideoCheckBox.isChecked())
		    	        	    	userMediaRight |= 4L;
		    	        	    
		    	        	    if(qVideoCheckBox.isChecked())
	    		    		    	userMediaRight |= 2L;
                            
		    	        	    if(dAudioCheckBox.isChecked())
		    	        	    	userMediaRight |= 1L;
		    	        	    
  		    		    	    // Masked exactly as in the confirm button, so both add paths send
  		    		    	    // the same masks for the same checkboxes; a guest with only 720p
  		    		    	    // and snapshot checked on media capability 0x1F sends media 0x10
  		    		    	    // and operate 0x100000.
  		    		    	    userMediaRight &= deviceMediaCapability;
		    	        	   		    	    		        	    
	    		    		    userOperateRight = (long) 0;
			    	    
			    	            if(tpHeadCheckBox.isChecked())
 	    			    	        userOperateRight |= 2L;
	    			    	    
			    	            // Operate masking again comes before the snapshot, clip and file
			    	            // bits are added.
			    	            userOperateRight &= deviceOperateCapability;
			    	    
	    			    	    if(mvSnapCheckBox.isChecked())
	    			    	    	userOperateRight |= 0x100000L;
			    	    
			    	            if(mvClipCheckBox.isChecked())
	    			    	    	userOperateRight |= 0x200000L;
			    	    
			    	            if((deviceServiceOrder & 1L) == 1L) {
			    	    
	    			    	        if(uFilePlayCheckBox.isChecked())
	    			    	        	userOperateRight |= 0x100000000L;
			    	    
			    	                if(uFileDeleteCheckBox.isChecked())
	    			    	            userOperateRight |= 0x200000000L;
			    	        
	    			    	        if(uFileHideCheckBox.isChecked())
	    			    	        	userOperateRight |= 0x400000000L;
			    	        
	    			    	        if(uFileProtectCheckBox.isChecked())
	    			    	        	userOperateRight |= 0x800000000L;
			    	        
	    			    	        if(uFileDownloadCheckBox.isChecked())
	    			    	        	userOperateRight |= 0x1000000000L;
			    	            }
			    	    
		    	    		    // Built from the values just stored in the activity, which the add
		    	    		    // acknowledgement later reads back.
		    	    		    AnyShareLiveMessage aMsg2 = new MU_UAS_AddMediaUserToMediaDeviceMsg(aslApplication.GetMediaUserId(),
	    			    	    	                                                             deviceId,
	    			    	    	                                                             userId,
	    			    	    	                                                             userType,
	    			    	    	                                                             userNickName,
	    			    	    	                                                             userMediaRight,
	    			    	    	                                                             userOperateRight);
	    			    	    
	    			    	        long aMsgKey2 = MsgIdGenerator.MsgId();

	    			    	        localMessageSent.AddMessage(aMsgKey2, aMsg2);

	    			    	        aslApplication.GetClientDatagramService().SendMessage(aMsg2,
	    			    	    		                                              aMsgKey2,
	    			    	                                                          AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);		    	    			    	
		    	    			
		    	    		}
		    	    		
		    	    		
		    	    	}
		    	    	else {
		    	    		
		    	    		// A refusal changes nothing else; the form is left as it was.
		    	    		Toast.makeText(this, getString(R.string.Account_Not_Registered), Toast.LENGTH_SHORT).show();
		    	    	}
		    	    	
		    	    	break;
		    	    } 

		    	    case AnyShareLiveMessageType.MU_UAS_AddMediaUserToMediaDeviceAckMsg:
		    	    {
		    	    	
		    	    	// On success the new user entry is built from the activity fields, not
		    	    	// from the request, and added to the own-device entry; then a toast and
		    	    	// finish. On refusal the form stays open with userConfirmed still true, so
		    	    	// pressing confirm sends the add request again.
		    	    	MU_UAS_AddMediaUserToMediaDeviceMsg localSMsg = (MU_UAS_AddMediaUserToMediaDeviceMsg) sMsg;
		    	    	MU_UAS_AddMediaUserToMediaDeviceAckMsg remoteAMsg = (MU_UAS_AddMediaUserToMediaDeviceAckMsg) aMsg;
		    	    	
		    	    	if(remoteAMsg.GetResultCode() == ResultCode.RESULT_OK) {
		    	    		
		    	    		// The entry goes to the own-device list, the same place onCreate looks
		    	    		// users up in edit mode.
		    	    		aslApplication
		    	    		.GetOwnMediaDevices()
		    	    		.GetMediaDevice(deviceId)
		    	    		.AddMediaUser(new MediaDeviceMediaUserContext(userId,
		    	    				                                      userAccount,
		    	    				                                      userName,
		    	    				                                      userType,
		    	    				                                      userNickName,
		    	    				                                      userMediaRight,
		    	    				                                      userOperateRight));
		    	    		
		    	    		Toast.makeText(this, getString(R.string.Add_Camera_User_Ok), Toast.LENGTH_SHORT).show();
		    	    		
		    	    		finish();
		    	    	}
		    	    	else {
		    	    		
		    	    		Toast.makeText(this, getString(R.string.Add_Camera_User_Failed), Toast.LENGTH_SHORT).show();
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserAckMsg:
		    	    {
		    	    	
		    	    	MU_UAS_UpdateMediaDeviceMediaUserMsg localSMsg = (MU_UAS_UpdateMediaDeviceMediaUserMsg) sMsg;
		    	    	MU_UAS_UpdateMediaDeviceMediaUserAckMsg remoteAMsg = (MU_UAS_UpdateMediaDeviceMediaUserAckMsg) aMsg;
		    	    	
		    	    	// The application's copies change only after the server accepts. When the
		    	    	// edited user is the signed-in user, meaning the request's user id equals
		    	    	// its sender id, the device's own user context gets the new rights as
		    	    	// well; then the label and both masks of the user entry are replaced and
		    	    	// the screen closes.
		    	    	if(remoteAMsg.GetResultCode() == ResultCode.RESULT_OK) {
		    	    		
		    	    		/* The edited user is the current user: update the own rights too */
		    	    		if(localSMsg.GetUserId() == localSMsg.GetMediaUserId()) {
		    	    			
		    	    			// GetMediaUserContext on the own-device entry holds the signed-in
		    	    			// user's own rights on that device.
		    	    			aslApplication
		    	    			.GetOwnMediaDevices()
		    	    			.GetMediaDevice(localSMsg.GetDeviceId())
		    	    			.GetMediaUserContext()
		    	    			.SetMediaRight(localSMsg.GetUserMedeiaRight());
		    	    			
		    	    			aslApplication
		    	    			.GetOwnMediaDevices()
		    	    			.GetMediaDevice(localSMsg.GetDeviceId())
		    	    			.GetMediaUserContext()
		    	    			.SetOperateRight(localSMsg.GetUserOperateRight());
		    	    		}
		    	    		
		    	    		// Label, media rights and operate rights of the listed user are taken
		    	    		// from the request's fields, which hold exactly what the server
		    	    		// accepted.
		    	    		aslApplication
		    	    		.GetOwnMediaDevices()
		    	    		.GetMediaDevice(localSMsg.GetDeviceId())
		    	    		.GetMediaUser(localSMsg.GetUserId())
		    	    		.SetMediaUserLabel(localSMsg.GetUserLabel());
		    	    		
		    	    		aslApplication
		    	    		.GetOwnMediaDevices()
		    	    		.GetMediaDevice(localSMsg.GetDeviceId())
		    	    		.GetMediaUser(localSMsg.GetUserId())
		    	    		.SetMediaUserMediaRight(localSMsg.GetUserMedeiaRight());
		    	    		
		    	    		aslApplication
		    	    		.GetOwnMediaDevices()
		    	    		.GetMediaDevice(localSMsg.GetDeviceId())
		    	    		.GetMediaUser(localSMsg.GetUserId())
		    	    		.SetMediaUserOperateRight(localSMsg.GetUserOperateRight());
		    	    		
		    	    		Toast.makeText(this, getString(R.string.Edit_Camera_User_Ok), Toast.LENGTH_SHORT).show();
		    	    		
		    	    		finish();
		    	    	}
		    	    	else {
		    	    		
		    	    		Toast.makeText(this, getString(R.string.Edit_Camera_User_Failed), Toast.LENGTH_SHORT).show();
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    default:
		    	    {
		    	    	
		    	    	break;
		    	    }
		    	}		    	
		    	
		    	break;
		    }
		    
		    /* Message received from a server */
		    case AndroidMessageType.MessageReceivedIndication:
		    {
		    	// The message is taken out of the application's received buffer by R_MSG_KEY and
		    	// must be found, since its type is read without a null check. Each case first
		    	// answers with an acknowledgement that echoes the incoming message id with
		    	// RESULT_OK, stored in localMessageSent and sent through the service the message
		    	// belongs to, and then updates local state.
		    	Bundle b = msg.getData();
		    	long rMsgKey = b.getLong("R_MSG_KEY");
		    	
		    	AnyShareLiveMessage rMsg = aslApplication.GetMessageReceived().GetMessage(rMsgKey);
		    	
		    	// Removed before the switch, so every case works on the local reference.
		    	aslApplication.GetMessageReceived().RemoveMessage(rMsgKey);
		    	
		    	switch (rMsg.GetMsgType()){
		    	
		    	    case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
		    	    {
		    	    	
		    	    	DAS_MD_CreateMediaMsg localRMsg = (DAS_MD_CreateMediaMsg) rMsg;
		    	    	
		    	    	// After the acknowledgement the media connection is recorded under a
		    	    	// MediaProducerId of device id and media id with the server address from
		    	    	// the message, and the recording activity is started with MEDIA_ID;
		    	    	// REORDER_TO_FRONT brings an existing instance forward instead of stacking
		    	    	// a new one.
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_CreateMediaAckMsg(localRMsg.GetMsgId(),
		    	    			                                                     localRMsg.GetMediaDeviceId(),
		    	    			                                                     ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	aslApplication
		    	    	.GetMediaDeviceConnects()
		    	    	.AddMediaConnect(new MediaDeviceConnectContext(new MediaProducerId(localRMsg.GetMediaDeviceId(),
		    	    			                                                           localRMsg.GetMediaId()),
		    	    			                                       localRMsg.GetMPSServerAddress()));
		    	    	
		    	    	Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
		    	    	
		    	    	Bundle tmpBundle = new Bundle();
		    	    	
		    	    	tmpBundle.putLong("MEDIA_ID", localRMsg.GetMediaId());
		    	    	
		    	    	intent.putExtras(tmpBundle);
		    	    	
		    	    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    	    	
		    	    	startActivity(intent);
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
		    	    {
		    	    	
		    	    	// Release and operate requests are acknowledged with no local change.
		    	    	DAS_MD_ReleaseMediaMsg localRMsg = (DAS_MD_ReleaseMediaMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_ReleaseMediaAckMsg(localRMsg.GetMsgId(),
		    	    			                                                      localRMsg.GetMediaDeviceId(),
		    	    			                                                      ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
		    	    {
		    	    	
		    	    	DAS_MD_OperateMediaDeviceMsg localRMsg = (DAS_MD_OperateMediaDeviceMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_OperateMediaDeviceAckMsg(localRMsg.GetMsgId(),
		    	    			                                                            localRMsg.GetMediaDeviceId(),
		    	    			                                                            ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
		    	    {
		    	    	
		    	    	DAS_MD_MediaDeviceRemoveMsg localRMsg = (DAS_MD_MediaDeviceRemoveMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_MediaDeviceRemoveAckMsg(localRMsg.GetMsgId(),
		    	    			                                                           localRMsg.GetMediaDeviceId(),
		    	    			                                                           ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	// The device leaves the own, authorized, favourite and recent lists first
		    	    	// and the general list last, because the toast reads its label from the
		    	    	// general list. If it is the device this app registered itself as, the
		    	    	// device service is stopped and unbound; if it is the device being edited,
		    	    	// the screen closes.
		    	    	if(aslApplication
		    	    	   .GetMediaDevices()
		    	    	   .ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
		    	    		
		    	    		aslApplication.GetOwnMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
		    	    		
		    	    		aslApplication.GetAutMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
		    	    		
		    	    		aslApplication.GetFavMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
		    	    		
		    	    		aslApplication.GetRecMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
		    	    		
		    	    		Toast.makeText(this,
		    	    				       aslApplication
		    	    				       .GetMediaDevices()
		    	    				       .GetMediaDevice(localRMsg.GetMediaDeviceId())
		    	    				       .GetMediaDeviceLabel() + 
		    	    				       " " +
		    	    				       getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
		    	    		
		    	    		aslApplication.GetMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
		    	    	}
		    	    	
		    	    	// Compares with the device id this app registered as, not with the device
		    	    	// being edited.
		    	    	if(aslApplication.GetMediaDeviceID() == localRMsg.GetMediaDeviceId()){
		    	    		
		    	    		if(aslApplication.GetDeviceDatagramService() != null) {
		    	    			
		    	    			aslApplication.GetDeviceDatagramService().StopService();
		    	    			
		    	    			aslApplication.UnbindDeviceDatagramService();
		    	    			
		    	    			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
		    	    		}
		    	    	}
		    	    	
		    	    	// The edited device itself is gone, so the form closes.
		    	    	if(deviceId == localRMsg.GetMediaDeviceId()) {
		    	    		
		    	    		finish();
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
		    	    {
		    	    	
		    	    	DAS_MD_MediaDeviceRegisterRequestMsg localRMsg = (DAS_MD_MediaDeviceRegisterRequestMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_MediaDeviceRegisterRequestAckMsg(localRMsg.GetMsgId(),
		    	    			                                                                    localRMsg.GetMediaDeviceId(),
		    	    			                                                                    ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	// The server asks the device to register again: after acknowledging, the
		    	    	// state becomes RS_REGISTER_REQUESTED and a re-register request with the
		    	    	// stored id, serial and password goes out; its acknowledgement restores
		    	    	// RS_REGISTERED.
		    	    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
		    	    	
		    	    	AnyShareLiveMessage localSMsg = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(),
		    	    			                                                            aslApplication.GetMediaDeviceSN(),
		    	    			                                                            aslApplication.GetMediaDevicePW());
		    	    	
		    	    	long sMsgKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(sMsgKey, localSMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localSMsg,
		    	    			                                              sMsgKey,
		    	    			                                              AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
		    	    {
		    	    	
		    	    	DAS_MD_MediaDeviceDeregisterMsg localRMsg = (DAS_MD_MediaDeviceDeregisterMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_MediaDeviceDeregisterAckMsg(localRMsg.GetMsgId(),
		    	    			                                                               localRMsg.GetMediaDeviceId(),
		    	    			                                                               ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	// Only informs: the label is read without checking that the device is
		    	    	// listed, and no register state changes.
		    	    	Toast.makeText(this,
		    	    			       aslApplication
		    	    			       .GetMediaDevices()
		    	    			       .GetMediaDevice(localRMsg.GetMediaDeviceId())
		    	    			       .GetMediaDeviceLabel() + 
		    	    			       " " +
		    	    			       getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
		    	    {
		    	    	
		    	    	UAS_MU_MediaDeviceUpdateMsg localRMsg = (UAS_MU_MediaDeviceUpdateMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaDeviceUpdateAckMsg(localRMsg.GetMsgId(),
		    	    			                                                           aslApplication.GetMediaUserId(),
		    	    			                                                           ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
   
		    	    	// The new capabilities go into the listed device's register values; the
		    	    	// open form keeps the capability masks it copied in onCreate.
		    	    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
		    	    		
		    	    		aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(localRMsg.GetMediaCapability());
				    		aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceORegister(localRMsg.GetOperateCapability());
				    		
				    		Toast.makeText(this,
				    		               aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +
				    		               getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show(); 
		    	    	}			    	  
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
		    	    {
		    	    	
		    	    	UAS_MU_MediaDeviceStateMsg localRMsg = (UAS_MU_MediaDeviceStateMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaDeviceStateAckMsg(localRMsg.GetMsgId(),
		    	    			                                                          aslApplication.GetMediaUserId(),
		    	    			                                                          ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
		    	    		
		    	    		// Register state, capabilities, enable state and location are all
		    	    		// replaced from the message for a listed device; an unlisted device is
		    	    		// only acknowledged.
		    	    		aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(localRMsg.GetMediaDeviceRegisterState());
		    	    		aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(localRMsg.GetMediaCapability());
		    		    	aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceORegister(localRMsg.GetOperateCapability());
		    		    	aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(localRMsg.GetMediaDeviceEnableState());
		    		    	aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceLocation(localRMsg.GetMediaDeviceLocation());
		    	    		
		    		    	Toast.makeText(this,
		    		    		           aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +
		    		    			       getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
		    	    {
		    	    	
		    	    	UAS_MU_MediaDeviceUploadMsg localRMsg = (UAS_MU_MediaDeviceUploadMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaDeviceUploadAckMsg(localRMsg.GetMsgId(),
                                                                                           aslApplication.GetMediaUserId(),
                                                                                           ResultCode.RESULT_OK,
                                                                                           localRMsg.GetPackageNumber(),
                                                                                           localRMsg.GetPackageId());
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    	    	// For each device in the package: it is added to the loaded buffer and the
		    	    	// general list, then to one list chosen by this user's type on it, owner
		    	    	// to own, user to authorized, UT_GUEST_F to favourites, UT_GUEST_R to
		    	    	// recent. Favourite and recent entries are AutMediaDeviceContext objects.
		    	    	// Any other type, UT_GUEST_G for one, stays only in the general list.
		    	    	for(SchMediaDeviceContext mediaDeviceContext : localRMsg.GetMediaDeviceContext()) {
		    	    		
		    	    		aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(mediaDeviceContext);

		    	    		aslApplication
		    	    		.GetMediaDevices()
		    	    		.AddMediaDevice(mediaDeviceContext.GetMediaDeviceId(),
		    	    				        new MediaDeviceContext(mediaDeviceContext.GetMediaDeviceLabel(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceDescription(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceTypeNumber(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceRegisterState(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceMRegister(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceORegister(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceMCapability(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceOCapability(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceEnableState(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceLocation()));
		    	    				        		               
		    	    		if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER) {
		    	    		
		    	    		    aslApplication
		    	    		    .GetOwnMediaDevices()
		    	    		    .AddMediaDevice(new OwnMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
		    	    					                                  mediaDeviceContext.GetMediaUserContext(),
		    	    					                                  mediaDeviceContext.GetMediaDeviceIndex()));
		    	    		}
		    	    		else if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER) {
		    	    			
		    	    		    aslApplication
		    	    		    .GetAutMediaDevices()
		    	    		    .AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
		    	    					                                  mediaDeviceContext.GetMediaUserContext(),
		    	    					                                  mediaDeviceContext.GetMediaDeviceIndex()));
		    	    		}
		    	    		else if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F) {
		    	    			
		    	    		    aslApplication
		    	    		    .GetFavMediaDevices()
		    	    		    .AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
		    	    					                                  mediaDeviceContext.GetMediaUserContext(),
		    	    					                                  mediaDeviceContext.GetMediaDeviceIndex()));    		    	
		    	    		}
		    	    		else if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R) {
		    	    			
		    	    		    aslApplication
		    	    		    .GetRecMediaDevices()
		    	    		    .AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
		    	    					                                  mediaDeviceContext.GetMediaUserContext(),
		    	    					                                  mediaDeviceContext.GetMediaDeviceIndex()));
		    	    		}		    	    		
		    	    	}		    	    	
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
		    	    {
		    	    	
		    	    	UAS_MU_MediaDeviceRemoveMsg localRMsg = (UAS_MU_MediaDeviceRemoveMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaDeviceRemoveAckMsg(localRMsg.GetMsgId(),
		    	    			                                                           aslApplication.GetMediaUserId(),
		    	    			                                                           ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

	    	    		// A real removal clears the device from every list, as in the device-side
	    	    		// removal, and may stop the device service or close this screen. Otherwise
	    	    		// only this user's access was withdrawn: favourite and recent entries go,
	    	    		// and the general entry goes only when the device is neither owned nor
	    	    		// authorized.
	    	    		if(localRMsg.GetReallyRemoved()) {
	    		    	    		
	    		    	    		if(aslApplication
	    		    	               .GetMediaDevices()
	    		    	               .ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
	    		    	    		
	    		    	    			aslApplication.GetOwnMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		
	    		    	    		    aslApplication.GetAutMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		
	    		    	    		    aslApplication.GetFavMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		
	    		    	    		    aslApplication.GetRecMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	               		    	    		
	    		    	    		    Toast.makeText(this,
	    		    	    		    	           aslApplication
	    		    	    		    		       .GetMediaDevices()
	    		    	    		    		       .GetMediaDevice(localRMsg.GetMediaDeviceId())
	    		    	    		    		       .GetMediaDeviceLabel() + 
	    		    	    		    		       " " +
	    		    	    		    	           getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
	    		    	    		    	    		    
	    		    	    			aslApplication.GetMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		}
	    		    	    				    	    		
	    		    	    		if(aslApplication.GetMediaDeviceID() == localRMsg.GetMediaDeviceId()){
	    		    	    		
	    		    	    			if(aslApplication.GetDeviceDatagramService() != null) {
	    		    	    			
	    		    	    			    aslApplication.GetDeviceDatagramService().StopService();
	    		    	    		
	    		    	    		        aslApplication.UnbindDeviceDatagramService();
	    		    	    		    
	    		    	    		        aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
	    		    	    			}
	    		    	    		}
	    		    	    		
	    		    	    		if(deviceId == localRMsg.GetMediaDeviceId()) {
                    		
	    		    	    			finish();	    		    	    		   
	    		    	    		}
	    	    		}
	    		    	    	else {
	    	    	    		    
	    		    	    		if(aslApplication.
	    		    	    		   GetMediaDevices().
	    		    	    		   ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
	    		    	    		    	    		
	    		    	    			aslApplication.GetFavMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		
	    		    	    		    aslApplication.GetRecMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		    	    		
	    		    	    		    Toast.makeText(this,
	    		    	    		    	           aslApplication
	    		    	    		    		       .GetMediaDevices()
	    		    	    		    		       .GetMediaDevice(localRMsg.GetMediaDeviceId())
	    		    	    		    		       .GetMediaDeviceLabel() + 
	    		    	    		    		       " " +
	    		    	    		    	           getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
	    		    	    		    	    		    
	    		    	    			// Checked after the favourite and recent entries are gone,
	    		    	    			// so only own and authorized membership keeps the general
	    		    	    			// entry.
	    		    	    			if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(localRMsg.GetMediaDeviceId()) && 
	    		    	    			   !aslApplication.GetAutMediaDevices().ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
	    		    	    		    	    		    
	    		    	    				aslApplication.GetMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		    } 
	    		    	    		} 	    
	    		    	    	}		    	    	
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
		    	    {
		    	    	
		    	    	UAS_MU_MediaUserRemoveMsg localRMsg = (UAS_MU_MediaUserRemoveMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaUserRemoveAckMsg(localRMsg.GetMsgId(),
		    	    			                                                         aslApplication.GetMediaUserId(),
		    	    			                                                         ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    			// Removal of this media user ends the session: after the acknowledgement
		    			// and toast, the screen closes, the welcome activity is told to exit the
		    			// system and is brought to the front.
		    			Toast.makeText(this,
     		    	                   aslApplication.GetMediaUserName() + 
     		    	                   " " +
     		    	                   getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();   		    	                   
		    			
     		    	    finish();
     		    	    
     		    	    Message aslMsg = new Message();
	    				
	    		    	aslMsg.what = AndroidMessageType.ExitSystem;
	    		    		    		    		    		    	 	    				
	    		    	aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMsg);

	    		    	Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
							
     		    	    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						
     		    	    startActivity(intent);
						     		    	                   
		    	    	break;
		    	    }
		    	
		    	    case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
		    	    {
		    	    	
		    	    	UAS_MU_MediaUserRegisterRequestMsg localRMsg = (UAS_MU_MediaUserRegisterRequestMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaUserRegisterRequestAckMsg(localRMsg.GetMsgId(),
		    	    			                                                                  aslApplication.GetMediaUserId(),
		    	    			                                                                  ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);	
		    			
		    			// Client-side counterpart of the device register request: the state
		    			// becomes RS_REGISTER_REQUESTED and a re-register with the stored id,
		    			// account and password follows; its acknowledgement restores
		    			// RS_REGISTERED.
		    			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
	    		    	       	                             		            		    	    	
		    	    	AnyShareLiveMessage localSMsg = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),
                                                                                              aslApplication.GetMediaUserAccount(),
                                                                                              aslApplication.GetMediaUserPassword());
	    		    	
	    		    	long sMsgKey = MsgIdGenerator.MsgId();
	    		    	
	    		    	localMessageSent.AddMessage(sMsgKey, localSMsg);
	    		    	
	    		    	aslApplication.GetClientDatagramService().SendMessage(localSMsg,
	    	    		                                                          sMsgKey,
	    	                                                                  AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    		    	    	
		    	    	break;
		    	    }
		    	
		    	    case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
		    	    {
		    	    	
		    	    	UAS_MU_MediaUserDeregisterMsg localRMsg = (UAS_MU_MediaUserDeregisterMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaUserDeregisterAckMsg(localRMsg.GetMsgId(),
		    	    			                                                             aslApplication.GetMediaUserId(),
		    	    			                                                             ResultCode.RESULT_OK);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);	
		    			
		    			// The user is marked unregistered without stopping the heartbeat in this
		    			// case; a toast names the user.
		    			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
	    		    	       	                   
 		    		    Toast.makeText(this,
		    		    	           aslApplication.GetMediaUserName() + " " +
		    		    	           getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
		    	    {    		    	    	
		    	    	
		    	    	UAS_MU_UploadMediaUserMediaDeviceMsg localRMsg = (UAS_MU_UploadMediaUserMediaDeviceMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(localRMsg.GetMsgId(),
		    	    			                                                                    aslApplication.GetMediaUserId(),
		    	    			                                                                    ResultCode.RESULT_OK,
		    	    			                                                                    localRMsg.GetPackageNumber(),
		    	    			                                                                    localRMsg.GetPackageId());
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    			// Only devices already in the own list are touched: each gets its device
		    			// type and a new service context built from the service order and the user
		    			// and guest ports. An open form keeps the service order it copied in
		    			// onCreate.
		    			for(MediaUserMediaDeviceContextE userMediaDeviceContext : localRMsg.GetMediaUserMediaDeviceContext()) {
		    				
		    				if(aslApplication
		    				   .GetOwnMediaDevices()
		    				   .ContainsMediaDevice(userMediaDeviceContext.GetMediaDeviceId())) {
	    		    	    		
		    					aslApplication
		    					.GetOwnMediaDevices()
		    					.GetMediaDevice(userMediaDeviceContext.GetMediaDeviceId())
		    					.SetMediaDeviceType(userMediaDeviceContext.GetMediaDeviceType());
		    				    
		    					aslApplication
		    					.GetOwnMediaDevices()
		    					.GetMediaDevice(userMediaDeviceContext.GetMediaDeviceId())
		    					.SetMediaDeviceServiceContext(new MediaDeviceServiceContext(userMediaDeviceContext.GetMediaDeviceServiceOrder(),
		    						                                                        userMediaDeviceContext.GetMediaDeviceUserPort(),
		    						                                                        userMediaDeviceContext.GetMediaDeviceGuestPort()));
		    				}		    				
		    			}
		    			
		    	    	break;
		    	    }
		    	
		    	    case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
		    	    {
		    	    	
		    	    	UAS_MU_UploadMediaDeviceMediaUserMsg localRMsg = (UAS_MU_UploadMediaDeviceMediaUserMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(localRMsg.GetMsgId(),
		    	    			                                                                    aslApplication.GetMediaUserId(),
		    	    			                                                                    ResultCode.RESULT_OK,
		    	    			                                                                    localRMsg.GetPackageNumber(),
		    	    			                                                                    localRMsg.GetPackageId());
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    		    for(MediaDeviceMediaUserContextE mediaDeviceMediaUserContext : localRMsg.GetMediaDeviceMediaUserContext()) {
		    		    	
		    			    // Users are added to owned devices only when their id is not present
		    			    // yet; existing entries are left as they are.
		    			    if(aslApplication
		    			       .GetOwnMediaDevices()
		    			       .ContainsMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId())
		    			       &&
		    			       !aslApplication
		    			       .GetOwnMediaDevices()
		    			       .GetMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId())
		    			       .ContainsMediaUser(mediaDeviceMediaUserContext.GetMediaUserId())) {
	    		    	    		
		    			    aslApplication.GetOwnMediaDevices()
		    			    .GetMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId())
		    			    .AddMediaUser(new MediaDeviceMediaUserContext(mediaDeviceMediaUserContext.GetMediaUserId(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserAccount(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserName(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserType(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserLabel(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserMediaRight(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserOperateRight()));
		    			    }
		    		    }
		    			
		    			break;
		    	    }

		    	    case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg: {
		    	    	
		    	    	UAS_MU_ReleaseMediaMsg localRMsg = (UAS_MU_ReleaseMediaMsg) rMsg;

		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_ReleaseMediaAckMsg(localRMsg.GetMsgId(),
		    	    			                                                      aslApplication.GetMediaUserId(),
		    	    			                                                      ResultCode.RESULT_OK);

		    	    	long aslMessageKey = MsgIdGenerator.MsgId();

		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);

		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    			break;
		    	    }

		    	    case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg: {

		    	    	UAS_MU_StorageServiceReportMsg localRMsg = (UAS_MU_StorageServiceReportMsg) rMsg;

		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_StorageServiceReportAckMsg(localRMsg.GetMsgId(),
		    	    			                                                              aslApplication.GetMediaUserId(),
		    	    			                                                              ResultCode.RESULT_OK,
		    	    			                                                              localRMsg.GetPackageNumber(),
		    	    			                                                              localRMsg.GetPackageId());

		    	    	long aslMessageKey = MsgIdGenerator.MsgId();

		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);

		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    			// Null or empty service maps are skipped after the acknowledgement.
		    			if(localRMsg.GetDeviceServices() != null &&
		    			   !localRMsg.GetDeviceServices().isEmpty()) {

		    			    // The loop variable deviceId is a Long that shadows the field of the
		    			    // same name inside the loop; the field keeps the edited device. Each
		    			    // owned device's descriptor is stored before the prompt windows are
		    			    // checked.
		    			    for(Long deviceId : localRMsg.GetDeviceServices().keySet()) {

		    			    	if(aslApplication
			    				   .GetOwnMediaDevices()
			    				   .ContainsMediaDevice(deviceId)){

		    			    	    CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor) localRMsg.GetDeviceServices().get(deviceId);

		    			    	    aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);

		    			    	    /* Prompt from one week before until one week after the disable time */
		    			    	    long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 86400L * 7 * 1000L;

		    			    	    long disPromptTime = deviceCSSDescriptor.GetDisableTime();

		    			    	    long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 86400L * 7 * 1000L;

		    			    	    // 86400L * 7 * 1000L is 604,800,000 ms, seven days. With
		    			    	    // disable time T the first test covers T minus seven days up
		    			    	    // to but excluding T and warns of expiry; the else branch
		    			    	    // covers T through T plus seven days and reports expiry. At T
		    			    	    // plus eight days, or for a device missing from the general
		    			    	    // list, nothing is shown.
		    			    	    if(System.currentTimeMillis() >= sttPromptTime &&
		    			    	       System.currentTimeMillis() <  disPromptTime) {

		    			    		    if(aslApplication
			    	    				   .GetMediaDevices()
			    	    				   .ContainsMediaDevice(deviceId)) {

		    			    	    	    Toast.makeText(this,
			    	    		    		               aslApplication
			    	    		    		               .GetMediaDevices()
			    	    		    		               .GetMediaDevice(deviceId.longValue())
			    	    		    		               .GetMediaDeviceLabel() +
			    	    		    		               " " +
			                                               getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
			    	    	    	}
		    			    	}
		    			    	else {

		    			    		if(System.currentTimeMillis() >= disPromptTime &&
		    			    	       System.currentTimeMillis() <= stpPromptTime) {

		    			    	    	if(aslApplication
		    			    	    	   .GetMediaDevices()
		    			    	    	   .ContainsMediaDevice(deviceId)) {

		    			    	    		Toast.makeText(this,
		    			    	    		               aslApplication
		    			    	    		               .GetMediaDevices()
		    			    	    		               .GetMediaDevice(deviceId.longValue())
		    			    	    		               .GetMediaDeviceLabel() +
		    			    	    		               " " +
		    			    	                           getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
		    			    	    	}
		    			    	    }
		    			    	}
		    			    }
		    			}
		    			}

		    			break;
		    	    }

		    	    case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg: {

		    	    	UAS_MU_StorageServiceExpireMsg localRMsg = (UAS_MU_StorageServiceExpireMsg) rMsg;

		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_StorageServiceExpireAckMsg(localRMsg.GetMsgId(),
		    	    			                                                              aslApplication.GetMediaUserId(),
		    	    			                                                              ResultCode.RESULT_OK);

		    	    	long aslMessageKey = MsgIdGenerator.MsgId();

		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);

		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    			// The descriptor is stored only for owned devices, but the prompts run for
		    			// any device in the general list, using the same seven-day windows as the
		    			// storage report; the inner list checks repeat the outer one.
		    			if(aslApplication
	    				   .GetOwnMediaDevices()
	    				   .ContainsMediaDevice(localRMsg.GetDeviceId())){

	    			    	aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(localRMsg.GetDeviceId(),
	    			    			                                                                     localRMsg.GetServiceDescriptor());
		    			}

		    			if(aslApplication
			    		   .GetMediaDevices()
			    		   .ContainsMediaDevice(localRMsg.GetDeviceId())) {

		    				long sttPromptTime = localRMsg.GetServiceDescriptor().GetDisableTime() - 86400L * 7 * 1000L;

		    				long disPromptTime = localRMsg.GetServiceDescriptor().GetDisableTime();

		    				long stpPromptTime = localRMsg.GetServiceDescriptor().GetDisableTime() + 86400L * 7 * 1000L;

			    	    	if(System.currentTimeMillis() >= sttPromptTime &&
			    	    	   System.currentTimeMillis() < disPromptTime) {

			    	    		if(aslApplication
			    	    		   .GetMediaDevices()
			    	    		   .ContainsMediaDevice(localRMsg.GetDeviceId())) {

			    	    	        Toast.makeText(this,
		    		    	               	       aslApplication
		    		                               .GetMediaDevices()
		    		                               .GetMediaDevice(localRMsg.GetDeviceId())
		    		                               .GetMediaDeviceLabel() +
		    		                               " " +
			        	    		           getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
			    	    		}
			    	    	}
			    	    	else if(System.currentTimeMillis() >= disPromptTime &&
			    	    			System.currentTimeMillis() <= stpPromptTime) {

			    	    		if(aslApplication
			    	    		   .GetMediaDevices()
			    	    		   .ContainsMediaDevice(localRMsg.GetDeviceId())) {

			    	    		    Toast.makeText(this,
					    		    	           aslApplication
			    		                           .GetMediaDevices()
			    		                           .GetMediaDevice(localRMsg.GetDeviceId())
			    		                           .GetMediaDeviceLabel() +
			    		                           " " +
			    						    	   getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
			    	    		}
			    	    	}
			    	    }

		    			break;
		    	    }
		    	
		    	    case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg: {
		    	    		
		    	    	UAS_MU_MediaDeviceActivityMsg localRMsg = (UAS_MU_MediaDeviceActivityMsg) rMsg;  
			    		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaDeviceActivityAckMsg(localRMsg.GetMsgId(),
                                                                                                 aslApplication.GetMediaUserId(),
                                                                                                 ResultCode.RESULT_OK);
		    		
	    	    	    long aslMessageKey = MsgIdGenerator.MsgId();
      		    	
      		    	    localMessageSent.AddMessage(aslMessageKey, localAMsg);
      		    	                   
       			        aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
       			        
	    	    	    // Motion activity only produces a toast for a listed device; nothing is
	    	    	    // stored.
	    	    	    if(aslApplication.GetMediaDevices().ContainsMediaDevice(localRMsg.GetDeviceId())){
	    	    			    		    	    	    			    	    
	    		    	    Toast.makeText(this,
	    		    	    	           aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetDeviceId()).GetMediaDeviceLabel() + " " +
	    		    	    	           getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();
	    	    	    }
       			        
       			    	break;
		    	    }

		    	    case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg: {

		    	    	UAS_MU_StorageEventReportMsg localRMsg = (UAS_MU_StorageEventReportMsg) rMsg;

		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_StorageEventReportAckMsg(localRMsg.GetMsgId(),
		    	    			                                                            aslApplication.GetMediaUserId(),
		    	    			                                                            ResultCode.RESULT_OK,
		    	    			                                                            localRMsg.GetPackageNumber(),
		    	    			                                                            localRMsg.GetPackageId());

		    	    	long aslMessageKey = MsgIdGenerator.MsgId();

		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);

		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    			// Null or empty event lists are skipped; each event is kept only when its
		    			// device is owned.
		    			if(localRMsg.GetDeviceEvents() != null &&
			    		   !localRMsg.GetDeviceEvents().isEmpty()) {

		    				for(MediaDeviceEventContext eventContext : localRMsg.GetDeviceEvents()) {

		    					if(aslApplication
		    		    		   .GetOwnMediaDevices()
		    		    		   .ContainsMediaDevice(eventContext.GetDeviceId())){

		    		    			aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
		    					}
		    				}
		    			}

		    			break;
		    	    }
		    	    
		    	    default:
		    	    	
		    	    	break;
		    	}
		    	
		    	break;
		    }
		    
		    /* Network unavailable */
		    case AndroidMessageType.NetworkConnectionUnavaliable: {
		    	
		    	// Losing the network ends the session: the progress dialog closes and error dialog
		    	// 1 opens, whose only button exits to the welcome activity. The
		    	// NetworkConnectionAvaliable message the receiver also posts has no case here and
		    	// falls to the default.
		    	CancelConnectServerProgress();
		    	
		    	// The text is placed in errorMessageString before showDialog, so onPrepareDialog
		    	// puts it into the reused dialog.
		    	errorMessageString = new String(getString(R.string.Network_Unavaliable));
		    	
		    	showDialog(1);
		    	
		    	break;
		    }
		    
		    /* Client connection closed: register the media user again */
		    case AndroidMessageType.ClientServiceConnectionInterrupted: {
		    	
		    	CancelConnectServerProgress();
		    	
		    	// The user is marked unregistered and a fresh registration goes out with the
		    	// stored account and password, the client service's current socket address and the
		    	// mobile client type, the last three arguments null. Its acknowledgement, handled
		    	// above, restores the registered state and restarts the heartbeat.
		    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
		    		
		    	AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(),
		    			                                                         aslApplication.GetMediaUserPassword(),
   			    					                                             (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(),
   			    					                                             MediaUserClientType.CT_MOBILE_CLIENT,
   			    					                                             null,
   			    					                                             null,
   			    					                                             null);
		    	
   			    	// Stored like every request so the acknowledgement branch can read account and
   			    	// password back from it.
   			    	long aslMessageKey = MsgIdGenerator.MsgId();
   			    	
   			    	localMessageSent.AddMessage(aslMessageKey, aslMessage);
   			
   			    	aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
   			    	    			    	
		    	break;
		    }
		    
		    /* Device connection closed: register the media device again */
		    case AndroidMessageType.DeviceServiceConnectionInterrupted: {
		    	
		    	CancelConnectServerProgress();
		    	
		    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
		    	
		 	    // Rebuilds the media description before registering the device again. Exactly one
		 	    // video descriptor is added, for the first capability bit found among 0x20, 0x10,
		 	    // 8, 4 and 2, or with CIF values (4, 352, 288) when none is set; one audio
		 	    // descriptor follows if bit 1 is set. Capability 0x1C yields only the 0x10
		 	    // descriptor with 1280 and 720, and no audio.
		 	    ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
		 	    
	    		if((aslApplication.GetMediaCapability() & 0x20L) == 0x20L) {
		    	
		    		// Both encode-type branches build identical descriptors here and at every
		    		// lower resolution; the encode type affects only the audio choice.
		    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    	        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x20L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    1920,
		    	        		                                                    1088,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    	        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x20L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    1920,
		    	        		                                                    1088,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    	}
	    		else if((aslApplication.GetMediaCapability() & 0x10L) == 0x10L){
		    		
		    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x10L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    1280,
		    	        		                                                    720,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x10L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    1280,
		    	        		                                                    720,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    	}
		    	else if((aslApplication.GetMediaCapability() & 8L) == 8L) {
		    		
		    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    640,
		    	        		                                                    480,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    640,
		    	        		                                                    480,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    	}
		    	else if((aslApplication.GetMediaCapability() & 4L) == 4L) {
		    		
		    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    352,
		    	        		                                                    288,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    352,
		    	        		                                                    288,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    	}
		    	else if((aslApplication.GetMediaCapability() & 2L) == 2L) {
		    		
		    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    176,
		    	        		                                                    144,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L,
		    	     	        		                                            1211250228,
		    	        		                                                    0,
		    	        		                                                    176,
		    	        		                                                    144,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    	}
	    		else {
	    			
	    			// No video bit set: the fallback uses the CIF values, bit 4 with 352 and 288,
	    			// so the registration carries one video descriptor in every case.
	    			if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    352,
		    	        		                                                    288,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    352,
		    	        		                                                    288,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
	    		}
	    		
	    		// The codec constant follows the audio encode type; any type other than the three
	    		// tested uses the same constant as AET_ILBC. Every audio descriptor ends with the
	    		// arguments 0, 1 and 8000.
	    		if((aslApplication.GetMediaCapability() & 1L) == 1L) {
	    			
	    			if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX) {
		    			
	    				AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
		    	        		                                                        1397769560,
		    	        		                                                        0,
		    	        		                                                        1,
		    	        		                                                        8000); 
		    	        mediaDescriptor.add(aDescriptor);
	    			}
	    			else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC) {
		    			
	    				AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
		    	        		                                                        1766605379,
		    	        		                                                        0,
		    	        		                                                        1,
		    	        		                                                        8000); 
		    	        mediaDescriptor.add(aDescriptor);
	    			}
	    			else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK) {
		    			
	    				AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
		    	        		                                                        1397312587,
		    	        		                                                        0,
		    	        		                                                        1,
		    	        		                                                        8000);		    	        		    	        
		    	        mediaDescriptor.add(aDescriptor);
	    			}
	    			else {
		    			
	    				// Fallback for any other audio encode type.
	    				AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
		    	        		                                                        1766605379,
		    	        		                                                        0,
		    	        		                                                        1,
		    	        		                                                        8000); 
		    	        mediaDescriptor.add(aDescriptor);
	    			}
	    		}
		    		    	    		
	    		// trimToSize only shrinks the backing array. The register request carries serial,
	    		// password, the device service's socket address, both capabilities and the
	    		// descriptors, plus two nulls; its acknowledgement restores RS_REGISTERED and
	    		// restarts the device heartbeat.
	    		mediaDescriptor.trimToSize();
	    		
			    AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(),
			    	                                                               aslApplication.GetMediaDevicePW(),
			    	                                                               (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
			    	                                                               aslApplication.GetMediaCapability(),
			    	                                                               aslApplication.GetOperateCapability(),
			    	                                                               mediaDescriptor,
			    	                                                               null,
			    	                                                               null);
			    	
			    long aslMessageKey = MsgIdGenerator.MsgId();
			    	
			    localMessageSent.AddMessage(aslMessageKey, aslMessage);
			
			    aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	
		    	break;
		    }
		    
		    default:
		    	
		    	break;
		}
		
	}
	
	@Override
	public void onContentChanged() {
		
		// Only the superclass behaviour. No view here is registered for a context menu, so the two
		// context-menu overrides below add nothing either.
		super.onContentChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		
		return super.onContextItemSelected(menuItem);
	}
	
	/*
	 * Broad cast receiver for anysharelive 
	 */
	
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver {
		
		/**
		 * Turns connectivity broadcasts into handler messages so the work runs in
		 * LocalMessageHandle on the UI thread. A missing boolean extra reads as false: a network
		 * broadcast without it reports the network unavailable, and a datagram broadcast without
		 * it reports the connection interrupted.
		 */
		@Override
		public void onReceive( Context context, Intent intent ) {
			
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity")) {
				
				// Either outcome posts a fresh Message; only the unavailable one has a case in
				// LocalMessageHandle.
				if(intent.getBooleanExtra("netconnectivity",false) == true) {
					
					Message massage = new Message();
					
					massage.what = AndroidMessageType.NetworkConnectionAvaliable;
					
					GetLocalMessageHandler().sendMessage(massage);
				}
				else {
					
					Message massage = new Message();
					
					massage.what = AndroidMessageType.NetworkConnectionUnavaliable;
					
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity")) {
        	
				// A client datagram broadcast carrying true posts nothing; only a lost connection
				// triggers the user re-registration.
				if(intent.getBooleanExtra("udpconnectivity", false) == false) { 
				    
					Message massage = new Message();
					
					massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					
					GetLocalMessageHandler().sendMessage(massage);
	    	
            	}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity")) {
        	
				// Likewise for the device service: only a lost connection is posted, and it leads
				// to the device re-registration.
				if(intent.getBooleanExtra("udpconnectivity", false) == false) { 
				    
					Message massage = new Message();
					
					massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					
					GetLocalMessageHandler().sendMessage(massage);
            	}
			}
		}
	}
	
	  
}
