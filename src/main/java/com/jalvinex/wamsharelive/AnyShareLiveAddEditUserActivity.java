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

/**
 * Screen for adding a user to a device or editing an existing user. Add mode is two-step: the
 * account is confirmed first, and the add request is sent on a later confirm press. Edit mode
 * sends one update, and only when something changed.
 */
public class AnyShareLiveAddEditUserActivity extends Activity {

	/**
	 * Mode of the screen. onCreate picks it from the ADDUSER_EDITUSER_ACTIVITY extra and it never
	 * changes afterwards.
	 */
	enum AddEditUserActivity {
		ADD_USER_ACTIVITY, EDT_USER_ACTIVITY,
	}
	
	private AnyShareLiveApplication  aslApplication = null;
	private IntentFilter             intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	private Handler                  localMessageHandler = null;	
	private AnyShareLiveMessageBuffer localMessageSent = null;
	private ProgressDialog           connectServerProgressDialog = null;
	private String                   errorMessageString = null;
    /**
     * Both ids come from the intent extras in both modes. In add mode, userId is also passed
     * unchanged into the add request.
     */
    private long                     deviceId = 0;
    private long                     userId = 0;
    private AddEditUserActivity      aeUserActivity = null;
    /**
     * Starts as null in add mode and is set by the spinner branch that runs. In edit mode it is
     * loaded from the stored user and is never changed here.
     */
    private MediaUserType            userType = null;
    private String                   userAccount = null;
    private String                   userName = null;
    private String                   userNickName = null;
    /**
     * Media right bits as the checkboxes map them: 0x20 is 1080p, 0x10 is 720p, 8 is D1, 4 is CIF,
     * 2 is QCIF and 1 is digital audio. For example, 1080p plus audio is 0x21.
     */
    private long                     userMediaRight = 0;
    /**
     * Operate right layout as read and written here: bit value 2 is the tp head right. Bits 20 and
     * 21 (0x100000, 0x200000) are snapshot and clip. Bits 32 to 36 (0x100000000 up to
     * 0x1000000000) are file play, delete, hide, protect and download.
     */
    private long                     userOperateRight = 0;
    /**
     * Capability masks of the device. A right bit can only be checked or sent when the matching
     * capability bit is set.
     */
    private long                     deviceMediaCapability = 0;
    private long                     deviceOperateCapability = 0;
    /**
     * Only bit value 1 is tested here. When it is set, the file right checkboxes can be enabled
     * and the file bits are added to the operate right.
     */
    private long                     deviceServiceOrder = 0;
    private PowerManager.WakeLock    wakeLock = null;
    /**
     * Gates the two confirm steps in add mode. It is false after onCreate and after every change
     * of user type, so a type change always forces the account step again.
     */
    private boolean                  userConfirmed = false;
    
    /**
     * Locks on the activity so other threads read the handler reference consistently. It returns
     * null until onCreate has created the handler.
     */
    public Handler GetLocalMessageHandler() {
		synchronized (this) {
			return this.localMessageHandler;
		}
	}
	
	private TextView activityTitleTextView = null;
	
	private Spinner utSpinner = null;
	
	private ArrayList<String> arrayList = null;
	
	private ArrayAdapter<String> utArrayAdapter = null;
	
	private EditText userAccountEditText = null;
	
	private EditText userNckNameEditText = null;
	
	private CheckBox v1080PCheckBox = null;
	
	private CheckBox v0720PCheckBox = null;
	
	private CheckBox dVideoCheckBox = null;
	
	private CheckBox cVideoCheckBox = null;
	
	private CheckBox qVideoCheckBox = null;
	
	private CheckBox dAudioCheckBox = null;
	
	private CheckBox tpHeadCheckBox = null;
	
	private CheckBox mvSnapCheckBox = null;
	
	private CheckBox mvClipCheckBox = null;
	

	private CheckBox uFilePlayCheckBox = null;
	
	private CheckBox uFileDeleteCheckBox = null;
	
	private CheckBox uFileHideCheckBox = null;
	
	private CheckBox uFileProtectCheckBox = null;
	
	private CheckBox uFileDownloadCheckBox = null;
	
	
	private Button confirmButton = null;
	
	private Button cancelButton = null;
	

	/**
	 * Dialog ids passed to showDialog. They must stay distinct.
	 */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;
	private static final int DIALOG_BACK_CONFIRM        = 2;
	
	/**
	 * Builds the whole form from the intent extras and the device and user records. It registers
	 * for broadcasts and datagram replies, then takes a wake lock. The intent must carry extras
	 * with ADDUSER_EDITUSER_ACTIVITY, DEVICE_ID and USER_ID, or getExtras() chains fail.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		aslApplication = (AnyShareLiveApplication)this.getApplicationContext();
		// Makes this instance reachable through the application object, so other components can
		// find its message handler.
		aslApplication.SetAddEditUserActivity(this);
		
		this.intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		this.aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		// The receiver is registered for the network, client UDP and device UDP connectivity
		// actions.
		this.registerReceiver(aslBroadcastReceiver, intentFilter);
		
		// Created on the thread running onCreate, so every message it receives is handled on that
		// same thread.
		this.localMessageHandler = new LocalMessageHandler();
		this.localMessageSent = new AnyShareLiveMessageBuffer();
		this.connectServerProgressDialog = null;
		this.errorMessageString = null;
		
		// The extra is true for add mode. Add mode starts with empty user fields and zero rights,
		// which the spinner and the checkboxes fill in later.
		if(this.getIntent().getExtras().getBoolean("ADDUSER_EDITUSER_ACTIVITY") == true) {
			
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
			// Edit mode copies the stored user, so the device must be in the own-device list and
			// must contain this userId. The loaded label, media right and operate right are what
			// the confirm handler later compares against to detect changes.
			this.userType = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserType();
			this.userAccount = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserAccount();
			this.userName = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserName();
			this.userNickName = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserLabel();
			this.userMediaRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserMediaRight();
			this.userOperateRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserOperateRight();
		}
		
		// Capabilities come from GetMediaDevices() while the service order comes from
		// GetOwnMediaDevices(). The device id must be present in both collections.
		this.deviceMediaCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMCapability();
		this.deviceOperateCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceOCapability();
		this.deviceServiceOrder = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext().GetMediaDeviceServiceOrder();
		
		
		this.setContentView(R.layout.asl_addedituseractivity_view);
		
		activityTitleTextView = (TextView)this.findViewById(R.id.asl_addedituseractivity_container_title_textview);
		if(this.aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY)
			activityTitleTextView.setText(R.string.Add_Camera_User);
		else
			activityTitleTextView.setText(R.string.Edit_Camera_User);
		
		// User type spinner list
		
		this.utSpinner = (Spinner)this.findViewById(R.id.asl_addedituseractivity_usertype_spinner);
		
		if(aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY) {
			
			// Which user types the spinner offers depends on the device type. A private device
			// offers only Camera_User.
			if(aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceType() == MediaDeviceType.DT_PRIVATE) {
				
				this.arrayList = new ArrayList<String>();
				this.arrayList.add(getString(R.string.Camera_User));
				this.utArrayAdapter = new ArrayAdapter<String>(AnyShareLiveAddEditUserActivity.this, android.R.layout.simple_spinner_item, this.arrayList);
				this.utArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.utSpinner.setAdapter(utArrayAdapter);
				this.utSpinner.setSelection(0);
				this.userType = MediaUserType.UT_USER;
				this.utSpinner.setPrompt(getString(R.string.Camera_User_Type));
				this.utSpinner.setEnabled(true);
				// The listener only re-asserts UT_USER, because the list has a single entry.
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
				
				// If the commercial device already holds a user with id Long.MIN_VALUE, the
				// spinner offers only Camera_User. Otherwise Camera_Guest is added as position 1.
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
					// Two entries: position 0 is Camera_User and position 1 is Camera_Guest.
					// UT_USER is preset to match the initial selection of 0.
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
					// Spinners report the initial selection once they are laid out, so this runs
					// for position 0 after onCreate returns. It therefore applies the user layout
					// again, clearing the account field. This listener uses userAccountEditText
					// and userNckNameEditText, which are only assigned further down in onCreate.
					// That works because the callback is not delivered while onCreate is still
					// running.
					this.utSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							// Position 1 is the guest entry. It fixes the account text, shows the
							// nick name, and shows every right group, with defaults taken from the
							// device bits.
							if(position == 1) {
								// A guest gets a fixed account that cannot be edited. Any earlier
								// confirmation is dropped, because the account has changed.
								AnyShareLiveAddEditUserActivity.this.userAccountEditText.setText("guest@camera.example");
								AnyShareLiveAddEditUserActivity.this.userAccountEditText.setEnabled(false);
								AnyShareLiveAddEditUserActivity.this.userType = MediaUserType.UT_GUEST_G;
								AnyShareLiveAddEditUserActivity.this.userConfirmed = false;
								
								// Set user nick name visible or gone
								View nickNameLabelView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_nicknamelabel_layout);
								nickNameLabelView.setVisibility(View.VISIBLE);
								View nickNameView = findViewById(R.id.asl_addedituseractivity_nicknameedittext_layout);
								nickNameView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.userNckNameEditText.setText(R.string.Guest_User);
								AnyShareLiveAddEditUserActivity.this.userNckNameEditText.setEnabled(true);
								
								// Set user media right visible or gone
								View mediaRightView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_mediaright_layout);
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
								mvsOperateView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvs_checkbox);
								AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox.setChecked(true);
								AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox.setEnabled(true);
								
								// Client media view occurrence clip
								View mvcOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvc_layout);
								mvcOperateView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.mvClipCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvc_checkbox);
								AnyShareLiveAddEditUserActivity.this.mvClipCheckBox.setChecked(false);
								AnyShareLiveAddEditUserActivity.this.mvClipCheckBox.setEnabled(false);
								
								
								// Set user file right visible or gone
								View gFileRightView = findViewById(R.id.asl_addedituseractivity_fileright_layout);
								gFileRightView.setVisibility(View.VISIBLE);
								
								// User file operate authority for file play
								View gFilePlayView = findViewById(R.id.asl_addedituseractivity_fileright_fileplay_layout);
								gFilePlayView.setVisibility(View.VISIBLE);
								AnyShareLiveAddEditUserActivity.this.uFilePlayCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_fileplay_checkbox);
								// File rights start unchecked. They can only be ticked when
								// service order bit 1 is set. Download is left disabled in both
								// branches.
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
								// Position 0 is the plain user. The account becomes editable and
								// empty, the nick name is hidden, and every right box is hidden
								// and cleared. The add request for a plain user therefore carries
								// 0 for both rights.
								AnyShareLiveAddEditUserActivity.this.userAccountEditText.setText(null);
								AnyShareLiveAddEditUserActivity.this.userAccountEditText.setEnabled(true);
								AnyShareLiveAddEditUserActivity.this.userType = MediaUserType.UT_USER;
								AnyShareLiveAddEditUserActivity.this.userConfirmed = false;
								
								// Set user nick name visible or gone
								View nickNameLabelView = AnyShareLiveAddEditUserActivity.this.findViewById(R.id.asl_addedituseractivity_nicknamelabel_layout);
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
								
								// Separator rows between right groups are hidden in this branch as
								// well.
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
				this.arrayList = new ArrayList<String>();
				this.arrayList.add(getString(R.string.Camera_Guest));
				this.utArrayAdapter = new ArrayAdapter<String>(AnyShareLiveAddEditUserActivity.this, android.R.layout.simple_spinner_item, this.arrayList);
				this.utArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.utSpinner.setAdapter(utArrayAdapter);
				this.utSpinner.setSelection(0);
				// With a single guest entry, UT_GUEST_G is set here and re-asserted by the
				// listener.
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
			
			// Edit mode shows exactly one entry naming the stored type. Any type other than owner
			// or user is shown as Camera_Guest.
			this.arrayList = new ArrayList<String>();
			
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
			// The type cannot be changed while editing. The empty listener keeps selection events
			// from altering userType.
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
		// Caps the account at 64 characters by deleting the character just before the cursor when
		// an edit makes it longer.
		this.userAccountEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Only this reference is kept. afterTextChanged checks its length to decide
				// whether the limit was passed.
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
				// Example: typing a 65th character at the end leaves the cursor at 65, so
				// delete(64, 65) removes it and 64 characters remain. The setText below triggers
				// this watcher again, but at 64 characters the check fails, so it does not loop.
				if(temp.length() > 64) {
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection = selectionStart;
					AnyShareLiveAddEditUserActivity.this.userAccountEditText.setText(s);
					// setText moves the cursor, so it is put back where the typed character was
					// inserted.
					AnyShareLiveAddEditUserActivity.this.userAccountEditText.setSelection(tempSelection);
				}
			}		
		});
		
		// In add mode, a plain user types the account and a guest gets the fixed guest account.
		// When userType is still null, the guest branch runs.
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
			
			// In edit mode the account is shown for every type but can never be edited. The update
			// request does not carry it.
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
		// Same mechanism as the account watcher, with a limit of 32 characters.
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
				// Example: a 33rd character typed at the end gives selectionStart 33, so
				// delete(32, 33) brings the text back to 32.
				if(temp.length() > 32) {
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection = selectionStart;
					AnyShareLiveAddEditUserActivity.this.userNckNameEditText.setText(s);
					AnyShareLiveAddEditUserActivity.this.userNckNameEditText.setSelection(tempSelection);
				}
			}			
		});
		
		if(aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY) {
			
			// Adding a plain user hides the nick name and leaves it empty, so the add request
			// carries an empty nick name. A guest gets the Guest_User text as an editable default.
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
			
			if(userType == MediaUserType.UT_OWNER) {
				
				// A blank or null stored label falls back to the user name, so the field is never
				// left empty for an owner.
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
				// A guest with no stored label falls back to the Guest_User text instead of the
				// user name.
				if(this.userNickName != null && this.userNickName.trim().length() > 0)
					this.userNckNameEditText.setText(this.userNickName);
				else
					this.userNckNameEditText.setText(R.string.Guest_User);
				this.userNckNameEditText.setEnabled(true);
			}
		}
		
		// User media right
		
		if(aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY) {
			
			// This first build mirrors the spinner listener for the type preset above. A plain
			// user sees no rights, and a guest sees every group with its device-based defaults.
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
				
				// The guest defaults here must stay identical to those in the spinner listener's
				// guest branch, because either one may be the last to set the checkboxes.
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
				// File boxes start unchecked for a new guest and are enabled only when service
				// order bit 1 is set. Download stays disabled.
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
			
			// Edit mode shows every group for every type. Each box reflects the stored right, but
			// only where the device capability allows it.
			View mediaRightView = findViewById(R.id.asl_addedituseractivity_mediaright_layout);
			mediaRightView.setVisibility(View.VISIBLE);
			
			// 1080p video
			if((this.deviceMediaCapability & 0x20L) == 0x20L) {
				View v1080pVideoView = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
				v1080pVideoView.setVisibility(View.VISIBLE);
				this.v1080PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);
				// The stored bit is ignored when the device lacks the capability, because the else
				// branch forces the box off.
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
			// Snapshot is bit 20 of the operate right. Example: 0x100100002 >>> 16 is 0x10010, and
			// & 0x10 is non-zero, so the box is checked.
			if(((this.userOperateRight >>> 16) & 0x10L) == 0x10L)
				this.mvSnapCheckBox.setChecked(true);
			else
				this.mvSnapCheckBox.setChecked(false);
			this.mvSnapCheckBox.setEnabled(true);
			
			// Client media view occurrence clip
			View mvcOperateView = findViewById(R.id.asl_addedituseractivity_operateright_mvc_layout);
			mvcOperateView.setVisibility(View.VISIBLE);
			this.mvClipCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvc_checkbox);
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
			if((this.deviceServiceOrder & 1L) == 1L) {
				// File bits start at bit 32. Example: for 0x300000000, >>> 32 gives 3, so play (1)
				// and delete (2) are checked and hide (4) is not. The stored bits are shown only
				// when service order bit 1 is set.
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
		// Builds and sends a request depending on the mode and the confirm step. The request is
		// recorded in localMessageSent under a fresh key and passed to the client datagram service
		// tagged with this activity.
		this.confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				AnyShareLiveMessage message = null;
				long messageKey = 0;
				
				// Add mode takes two presses: the first sends an account confirmation, and a later
				// press, once userConfirmed is true, sends the add request.
				if(AnyShareLiveAddEditUserActivity.this.aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY) {
					
					// Nothing in this handler sets userConfirmed to true, so the add request
					// cannot be sent on the first press.
					if(AnyShareLiveAddEditUserActivity.this.userConfirmed == false) {
						
						AnyShareLiveAddEditUserActivity.this.userAccount = AnyShareLiveAddEditUserActivity.this.userAccountEditText.getText().toString().trim();
						// A trimmed empty account sends nothing and only shows a toast.
						if(AnyShareLiveAddEditUserActivity.this.userAccount.length() != 0) {
							
							// Sends the requesting user's own id and the account to be confirmed.
							message = new MU_UAS_MediaUserConfirmMsg(AnyShareLiveAddEditUserActivity.this.aslApplication.GetMediaUserId(), AnyShareLiveAddEditUserActivity.this.userAccount);
							messageKey = MsgIdGenerator.MsgId();
							// Each request is kept under its generated key in localMessageSent.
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
						// Hidden boxes are unchecked, so for a plain user none of these bits are
						// set. Example: 1080p, 720p and audio checked gives 0x31.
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
						// Drops any bit the device does not support. Example: 0x31 & 0x1F gives
						// 0x11.
						AnyShareLiveAddEditUserActivity.this.userMediaRight = (AnyShareLiveAddEditUserActivity.this.userMediaRight & AnyShareLiveAddEditUserActivity.this.deviceMediaCapability);
						
						// User operate right
						AnyShareLiveAddEditUserActivity.this.userOperateRight = 0;
						if(AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userOperateRight |= 2L;
						// The capability mask must come before the snapshot, clip and file bits
						// are ORed in. Masking afterwards would clear bits 20 and up unless the
						// capability also had them.
						AnyShareLiveAddEditUserActivity.this.userOperateRight = (AnyShareLiveAddEditUserActivity.this.userOperateRight & AnyShareLiveAddEditUserActivity.this.deviceOperateCapability);						
						
						// Media view occurrence
						if(AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userOperateRight |= 0x100000L;
						// Snapshot gives 0x100000 and clip gives 0x200000, matching the >>> 16
						// reads with 0x10 and 0x20 used in edit mode.
						if(AnyShareLiveAddEditUserActivity.this.mvClipCheckBox.isChecked())
							AnyShareLiveAddEditUserActivity.this.userOperateRight |= 0x200000L;
						
						// File bits are added only when service order bit 1 is set. Example: play
						// plus protect gives 0x100000000 | 0x800000000 = 0x900000000.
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
						
						// Uses the account-step userId and the spinner's userType. The account
						// text read above is not part of this request.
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
					// The new rights are built apart from the loaded values so that the two can be
					// compared before anything is sent.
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
					// Same mask as in add mode. Any stored media bit the device lacks is dropped
					// from the update.
					mRight = (mRight & AnyShareLiveAddEditUserActivity.this.deviceMediaCapability);
					
					// User operate right
					
					if(AnyShareLiveAddEditUserActivity.this.tpHeadCheckBox.isChecked())
						oRight |= 2L;
					// As in add mode, the capability mask covers only the low operate bits. It
					// must come before bits 20 and up are added.
					oRight = (oRight & AnyShareLiveAddEditUserActivity.this.deviceOperateCapability);
					
					// Media view occurrence
					
					if(AnyShareLiveAddEditUserActivity.this.mvSnapCheckBox.isChecked())
						oRight |= 0x100000L;
					if(AnyShareLiveAddEditUserActivity.this.mvClipCheckBox.isChecked())
						oRight |= 0x200000L;
					
					// When service order bit 1 is clear, every file bit is left at 0 in the
					// update, even if the stored right had some set.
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
					
					// When the nick name and both rights all equal what was loaded, nothing is
					// sent and the screen closes.
					if(uNickName.equals(AnyShareLiveAddEditUserActivity.this.userNickName) &&
							AnyShareLiveAddEditUserActivity.this.userMediaRight == mRight &&
							AnyShareLiveAddEditUserActivity.this.userOperateRight == oRight) {
						AnyShareLiveAddEditUserActivity.this.finish();
					}
					else {
						
						// The user type is sent unchanged, because edit mode never allows it to
						// change.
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
				// Cancel does not close the screen directly. It opens the back-confirm dialog.
				AnyShareLiveAddEditUserActivity.this.showDialog(AnyShareLiveAddEditUserActivity.DIALOG_BACK_CONFIRM);
		  	}
		});
		
		// Replies are routed to this activity only for the ids registered here. If the client
		// datagram service is null now, none are registered and none reach this screen.
		if(aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21501);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21504);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21507);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21510);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21513);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21516);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21519);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21522);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21525);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21528);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21534);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21537);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21540);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21543);
		}
		
		// Same rule for the device datagram service: nothing is registered while it is null.
		if(aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18001);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18004);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18007);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18010);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18013);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18016);
		}
		
		// Keep the CPU running while the activity is alive
    	this.wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveAddEditUserActivity");
    	// A partial wake lock keeps the CPU running with the screen off. Acquired without a
    	// timeout, it stays held until release() is called on it.
    	this.wakeLock.acquire();
		
		// The account step must always run first, even after an earlier confirmation, so this flag
		// is reset last in onCreate.
		this.userConfirmed = false;
	}
	
	/**
	 * Hands every message to LocalMessageHandle on the thread that created the handler, which is
	 * the thread that ran onCreate.
	 */
	class LocalMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			AnyShareLiveAddEditUserActivity.this.LocalMessageHandle(msg);
		}
	}
    
}
