package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

public class AnyShareLiveAddEditDeviceActivity extends Activity
{	
	// Application Instance
	private AnyShareLiveApplication aslApplication = null;
	  
	// Broadcast Receiver
	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	
	// Message Handler
	private Handler localMessageHandler = null;
	/**
	 * Requests sent from this activity, keyed by the id passed to SendMessage.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	// Progress Dialog
	private ProgressDialog connectServerProgressDialog = null;
	private String errorMessageString = null;

	// Message Data 
	private long deviceId = 0;
	
	//
	// Add Or Edit Device
	//
	enum AddEditDeviceActivity
	{
		/**
		 * ADD mode enters a new device by serial number and password; EDT mode edits one already
		 * stored under deviceId.
		 */
		ADD_DEVICE_ACTIVITY,
		EDT_DEVICE_ACTIVITY
	}
	/**
	 * Fixed in onCreate from the intent extra. It decides visibility, title, the scan button and
	 * which request confirm sends.
	 */
	private AddEditDeviceActivity aeDeviceActivity = null;
	
	// Keep CPU Awake
	private PowerManager.WakeLock wakeLock = null;
	
	// Activity Title
	private TextView activityTitleTextView = null;	
			
	// Add Device
	private EditText deviceSNEditText = null;
	private String deviceSN = null;	
	private EditText devicePWEditText = null;
	private String devicePW = null;
		
	private Spinner dtSpinner = null;
	private ArrayList<String> dtArrayList = null;
	private ArrayAdapter<String> dtArrayAdapter = null;
	/**
	 * _O fields hold the values loaded for the device, _N fields the values to submit.
	 */
	private MediaDeviceType mediaDeviceType_O = null;
	private MediaDeviceType mediaDeviceType_N = null;
	private EditText deviceLabEditText = null;
	private String deviceLab_O = null;
	private String deviceLab_N = null;
	private EditText deviceDesEditText = null;
	private String deviceDes_O = null;
	private String deviceDes_N = null;
	private Spinner dlSpinner = null;
	private ArrayList<String> dlArrayList = null;
	private ArrayAdapter<String> dlArrayAdapter = null;
	private MediaDeviceEnableState mediaDeviceEnableState_O = null;
	private MediaDeviceEnableState mediaDeviceEnableState_N = null;
	/**
	 * Rights words sent with the add and update requests; they are set when confirm is pressed.
	 */
	private long mMediaRight = 0;
	private long mOperateRight = 0;
	private long gMediaRight = 0;
	private long gOperateRight = 0;	
	/**
	 * Capability masks: media bits 0 to 5 and operate bit 1 are read here; both are zero in add
	 * mode.
	 */
	private long deviceMCapabality = 0;
	private long deviceOCapability = 0;
	private String deviceTypeNumber = null;
	/**
	 * Only bit 0 is tested; it gates the file rights, bits 32 to 36.
	 */
	private long deviceServiceOrder = 0;
	/**
	 * Selects which request the add-mode confirm button sends; false until the serial number has
	 * been confirmed.
	 */
	private boolean deviceConfirmed = false;

	private CheckBox g1080VideoCheckBox = null;
	private CheckBox g720pVideoCheckBox = null;
	private CheckBox gdVideoCheckBox = null;
	private CheckBox gcVideoCheckBox = null;
	private CheckBox gqVideoCheckBox = null;
	private CheckBox gdAudioCheckBox = null;
	private CheckBox gtpHeadCheckBox = null;
	private CheckBox gmvSnapCheckBox = null;
	private CheckBox gmvClipCheckBox = null;
	private CheckBox gFilePlayCheckBox = null;
	private CheckBox gFileDeleteCheckBox = null;
	private CheckBox gFileHideCheckBox = null;
	private CheckBox gFileProtectCheckBox = null;
	private CheckBox gFileDownloadCheckBox = null;
	

	private FrameLayout previewFrameLayout = null;
	private SurfaceView previewSurfaceView = null;
	private CameraVideoScanner videoScanner = null;
	private Button confirmButton = null;
	private Button scanButton = null;
	private Button cancelButton = null;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// Builds the form for one of two modes chosen by the ADDDEVICE_EDITDEVICE_ACTIVITY extra:
    	// true adds a device by serial number and password, false edits the device stored under
    	// DEVICE_ID. It also registers a broadcast receiver and the reply ids, and acquires a wake
    	// lock.
    	super.onCreate(savedInstanceState);
    			 
    	//
    	// Get Application Instance
    	//
    	aslApplication = (AnyShareLiveApplication)getApplicationContext();
    	// Makes this instance known to the application object before any view is built.
    	aslApplication.SetAddEditDeviceActivity(this);
    			
    	//
    	// Regist Broadcast Receiver
    	//
    	intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
    	aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
    	this.registerReceiver(aslBroadcastReceiver, intentFilter);
    		
    	//
    	// Initialize Message Handler
    	//
    	localMessageHandler = new LocalMessageHandler();
    	localMessageSent = new AnyShareLiveMessageBuffer();
    	
    	//
    	// Initialize Progress Dialog
    	//
    	connectServerProgressDialog = null;
    	errorMessageString = null;
    	    	
    	    	
		// Fill Contents View
    	setContentView(R.layout.asl_addeditdeviceactivity_view);
    	
    	// The extras bundle must be present here. A missing key reads as false and opens edit
    	// mode.
    	if(getIntent().getExtras().getBoolean("ADDDEVICE_EDITDEVICE_ACTIVITY") == true)
    	{
    		// Get Device Id
    		deviceId = getIntent().getExtras().getLong("DEVICE_ID");
    		
    		//
    		// Current Activity Is For "New-Device" 
    		//
    		aeDeviceActivity = AddEditDeviceActivity.ADD_DEVICE_ACTIVITY;
    		
    		//
    		// Update Activity View
    		// 
    		    		
    		// TextView For Serial Number Section
    		View deviceSNTextView = findViewById(R.id.asl_addeditdeviceactivity_devicenumber_layout);
    		deviceSNTextView.setVisibility(View.VISIBLE);
    		
    		// EditText For Serial Number
    		View deviceSNEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicenumberedittext_layout);
    		deviceSNEditTextView.setVisibility(View.VISIBLE);
    		deviceSNEditText = (EditText)findViewById(R.id.asl_addeditdeviceactivity_devicenumber_edittext);
    		deviceSNEditText.setFocusable(false);
    		deviceSNEditText.addTextChangedListener(new TextWatcher()
    		{
    			private CharSequence temp;
    			private int selectionStart;
    			private int selectionEnd;
    			
    			public void beforeTextChanged(CharSequence s, int start, int count, int after)
    			{
    				temp = s;
    			}

    			public void onTextChanged(CharSequence s, int start, int before, int count)	{}

    			public void afterTextChanged(Editable s)
    			{
    				selectionStart = deviceSNEditText.getSelectionStart();
    		        selectionEnd = deviceSNEditText.getSelectionEnd();
    		        // Caps the serial number at 32 characters. Input past that removes the
    		        // character before the cursor, then rewrites the text and restores the cursor
    		        // position.
    		        if (temp.length() > 32)
    		        {
    		        	s.delete(selectionStart - 1, selectionEnd);
    		        	int tempSelection = selectionStart;
    		        	deviceSNEditText.setText(s);
    		        	deviceSNEditText.setSelection(tempSelection);
    		        }
    			}
    		});
    		deviceSN = null;
    		
    		// TextView For Serial Password Section
    		View devicePWTextView = findViewById(R.id.asl_addeditdeviceactivity_devicepassword_layout);
    		devicePWTextView.setVisibility(View.VISIBLE);
    		
    		// EditText For Serial Password
    		View devicePWEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicepasswordedittext_layout);
    		devicePWEditTextView.setVisibility(View.VISIBLE);
    		devicePWEditText = (EditText)findViewById(R.id.asl_addeditdeviceactivity_devicepassword_edittext);
    		devicePWEditText.setFocusable(false);
    		devicePWEditText.addTextChangedListener(new TextWatcher()
    		{
    			private CharSequence temp;
    			private int selectionStart;
    			private int selectionEnd;
    			
    			public void beforeTextChanged(CharSequence s, int start, int count, int after)
    			{
    				temp = s;
    			}

    			public void onTextChanged(CharSequence s, int start, int before, int count)	{}

    			public void afterTextChanged(Editable s)
    			{
    				selectionStart = devicePWEditText.getSelectionStart();
    		        selectionEnd = devicePWEditText.getSelectionEnd();
    		        // Same handling as the serial number, with the password capped at 16
    		        // characters.
    		        if (temp.length() > 16)
    		        {
    		        	s.delete(selectionStart - 1, selectionEnd);
    		        	int tempSelection = selectionStart;
    		        	devicePWEditText.setText(s);
    		        	devicePWEditText.setSelection(tempSelection);
    		        }
    			}
    		});
    		devicePW = null;
    		
    		// TextView For Device Type Section
    		View deviceTypeTextView = findViewById(R.id.asl_addeditdeviceactivity_devicetype_layout);
    		// Add mode hides the type, label, description and lock fields; their spinners get no
    		// adapter or listener in this mode.
    		deviceTypeTextView.setVisibility(View.GONE);
    		
    		// Spinner For Device Type
    		View deviceTypeSpinnerView = findViewById(R.id.asl_addeditdeviceactivity_devicetypespinner_layout);
    		deviceTypeSpinnerView.setVisibility(View.GONE);
    		dtSpinner = (Spinner)findViewById(R.id.asl_addeditdeviceactivity_devicetype_spinner);
    		dtArrayList = null;
    		dtArrayAdapter = null;
    		mediaDeviceType_O = null;
    		mediaDeviceType_N = null;
    		
    		// TextView For Device Label Section
    		View deviceLabelTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelabel_layout);
    		deviceLabelTextView.setVisibility(View.GONE);
    		
    		// EditText For Device Label
    		View deviceLabelEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelabeledittext_layout);
    		deviceLabelEditTextView.setVisibility(View.GONE);
    		deviceLabEditText = (EditText)findViewById(R.id.asl_addeditdeviceactivity_devicelabel_edittext);
    		deviceLabEditText.addTextChangedListener(new TextWatcher()
    		{
    			private CharSequence temp;
    			private int selectionStart;
    			private int selectionEnd;
    			
    			public void beforeTextChanged(CharSequence s, int start, int count, int after)
    			{
    				temp = s;
    			}

    			public void onTextChanged(CharSequence s, int start, int before, int count)	{}

    			public void afterTextChanged(Editable s)
    			{
    				selectionStart = deviceLabEditText.getSelectionStart();
    		        selectionEnd = deviceLabEditText.getSelectionEnd();
    		        // Same handling, with the label capped at 32 characters.
    		        if (temp.length() > 32)
    		        {
    		        	s.delete(selectionStart - 1, selectionEnd);
    		        	int tempSelection = selectionStart;
    		        	deviceLabEditText.setText(s);
    		        	deviceLabEditText.setSelection(tempSelection);
    		        }
    			}
    		});
    		deviceLab_O = null;
    		deviceLab_N = null;
    		        		
    		// TextView For Device Description Section
    		View deviceDescriptionTextView = findViewById(R.id.asl_addeditdeviceactivity_devicedescription_layout);
    		deviceDescriptionTextView.setVisibility(View.GONE);
    		
    		// EditText For Device Description
    		View deviceDescriptionEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicedescriptionedittext_layout);
    		deviceDescriptionEditTextView.setVisibility(View.GONE);
    		deviceDesEditText = (EditText)findViewById(R.id.asl_addeditdeviceactivity_devicedescription_edittext);
    		deviceDesEditText.addTextChangedListener(new TextWatcher()
    		{
    			private CharSequence temp;
    			private int selectionStart;
    			private int selectionEnd;
    			
    			public void beforeTextChanged(CharSequence s, int start, int count, int after)
    			{
    				temp = s;
    			}

    			public void onTextChanged(CharSequence s, int start, int before, int count)	{}

    			public void afterTextChanged(Editable s)
    			{
    				selectionStart = deviceDesEditText.getSelectionStart();
    		        selectionEnd = deviceDesEditText.getSelectionEnd();
    		        // Same handling, with the description capped at 64 characters.
    		        if (temp.length() > 64)
    		        {
    		        	s.delete(selectionStart - 1, selectionEnd);
    		        	int tempSelection = selectionStart;
    		        	deviceDesEditText.setText(s);
    		        	deviceDesEditText.setSelection(tempSelection);
    		        }
    			}
    		});
    		deviceDes_O = null;
    		deviceDes_N = null;
            		    		
    		// TextView For Device Lock State Section
    		View deviceLockTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelock_layout);
    		deviceLockTextView.setVisibility(View.GONE);
    		
    		// Spinner For Device Lock
    		View deviceLockSpinnerView = findViewById(R.id.asl_addeditdeviceactivity_devicelockspinner_layout);
    		deviceLockSpinnerView.setVisibility(View.GONE);
    		dlSpinner = (Spinner)findViewById(R.id.asl_addeditdeviceactivity_devicelock_spinner);
    		dlArrayList = null;
    		dlArrayAdapter = null;
    		mediaDeviceEnableState_O = null;
    		mediaDeviceEnableState_N = null;

     		// Guest Media Right Section
    		View gMediaRightView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_layout);
    		gMediaRightView.setVisibility(View.GONE);

    		// 1080p Video
    		View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
    		g1080pVideoView.setVisibility(View.GONE);
    		g1080VideoCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_g1080pv_checkbox);
    		// Guest boxes start unchecked and disabled, so they contribute no rights bits unless
    		// later enabled and checked.
    		g1080VideoCheckBox.setChecked(false);
    		g1080VideoCheckBox.setEnabled(false);

    		View g1080pv720pvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv720pv_layout);
    		g1080pv720pvView.setVisibility(View.GONE);
    		
    		// 720p Video
    		View g720pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pv_layout);
    		g720pVideoView.setVisibility(View.GONE);
    		g720pVideoCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_g720pv_checkbox);
    		g720pVideoCheckBox.setChecked(false);
    		g720pVideoCheckBox.setEnabled(false);

    		View g720pvdvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pvdv_layout);
    		g720pvdvView.setVisibility(View.GONE);
    		
    		// D Video
    		View gdVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dv_layout);
    		gdVideoView.setVisibility(View.GONE);
    		gdVideoCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gdv_checkbox);
    		gdVideoCheckBox.setChecked(false);
    		gdVideoCheckBox.setEnabled(false);

    		View gdvcvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dvcv_layout);
    		gdvcvView.setVisibility(View.GONE);

    		// C Video
    		View gcVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cv_layout);
    		gcVideoView.setVisibility(View.GONE);
    		gcVideoCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gcv_checkbox);
    		gcVideoCheckBox.setChecked(false);
    		gcVideoCheckBox.setEnabled(false);

    		View gcvqvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cvqv_layout);
    		gcvqvView.setVisibility(View.GONE);

    		// Q Video
    		View gqVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qv_layout);
     		gqVideoView.setVisibility(View.GONE);
    		gqVideoCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gqv_checkbox);
    		gqVideoCheckBox.setChecked(false);
    		gqVideoCheckBox.setEnabled(false);

    		View gqvdaView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qvda_layout);
    		gqvdaView.setVisibility(View.GONE);

    		// Audio
    		View gdAudioView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_da_layout);
    	 	gdAudioView.setVisibility(View.GONE);
    		gdAudioCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gda_checkbox);
    		gdAudioCheckBox.setChecked(false);
    		gdAudioCheckBox.setEnabled(false);

    		// Guest Operate Right Section
    		View gOperateRightView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_layout);
      		gOperateRightView.setVisibility(View.GONE);
    		
    		// Head
    		View gthOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_th_layout);
    		gthOperateView.setVisibility(View.GONE);
    		gtpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gth_checkbox);
    		gtpHeadCheckBox.setChecked(false);
    		gtpHeadCheckBox.setEnabled(false);

    		View gptzmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_ptzmvs_layout);
    		gptzmvsOperateView.setVisibility(View.GONE);
    		    		
    		// Snapshot
    		View gmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvs_layout);
    		gmvsOperateView.setVisibility(View.GONE);
    		gmvSnapCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gmvs_checkbox);
    		gmvSnapCheckBox.setChecked(false);
    		gmvSnapCheckBox.setEnabled(false);

    		View gmvsmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvsmvc_layout);
    		gmvsmvcOperateView.setVisibility(View.GONE);
    		
    		// Clip
    		View gmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvc_layout);
    		gmvcOperateView.setVisibility(View.GONE);
    		gmvClipCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gmvc_checkbox);
    		gmvClipCheckBox.setChecked(false);
    		gmvClipCheckBox.setEnabled(false);

    		// Guest File Operate Right Section
    		View gFileRightView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_layout);
       		gFileRightView.setVisibility(View.GONE);

    		// File Play
    		View gFilePlayView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileplay_layout);
       		gFilePlayView.setVisibility(View.GONE);
       		gFilePlayCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_fileplay_checkbox);   
       		gFilePlayCheckBox.setChecked(false);
       		gFilePlayCheckBox.setEnabled(false);
    		
       		View gfpfdOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfd_layout);
    		gfpfdOperateView.setVisibility(View.GONE);
    		
    		// File Delete
       		View gFileDeleteView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedelete_layout);
       		gFileDeleteView.setVisibility(View.GONE);
       		gFileDeleteCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_filedelete_checkbox);   
       		gFileDeleteCheckBox.setChecked(false);
       		gFileDeleteCheckBox.setEnabled(false);
    		
       		View gfdfhOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fdfh_layout);
    		gfdfhOperateView.setVisibility(View.GONE);
    		
    		// File Hide
       		View gFileHideView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filehide_layout);
       		gFileHideView.setVisibility(View.GONE);
       		gFileHideCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_filehide_checkbox);   
       		gFileHideCheckBox.setChecked(false);
       		gFileHideCheckBox.setEnabled(false);
    		
       		View gfhfpOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fhfp_layout);
    		gfhfpOperateView.setVisibility(View.GONE);
    		
    		// File Protect
       		View gFileProtectView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileprotect_layout);
       		gFileProtectView.setVisibility(View.GONE);
       		gFileProtectCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_fileprotect_checkbox);   
       		gFileProtectCheckBox.setChecked(false);
       		gFileProtectCheckBox.setEnabled(false);
    		
       		View gfpflOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfl_layout);
    		gfpflOperateView.setVisibility(View.GONE);
    		
    		// File Download
       		View gFileDownloadView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedownload_layout);
       		gFileDownloadView.setVisibility(View.GONE);
       		gFileDownloadCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_filedownload_checkbox);   
       		gFileDownloadCheckBox.setChecked(false);
       		gFileDownloadCheckBox.setEnabled(false);
    		
    		// Scan View
    		previewFrameLayout = (FrameLayout)findViewById(R.id.asl_addeditdeviceactivity_scanview_framelayout);
       		previewFrameLayout.setVisibility(View.GONE);
    		previewSurfaceView = null;
    		// The scanner exists only in add mode; edit mode leaves it null, and the cancel
    		// handler tests for that.
    		videoScanner = new CameraVideoScanner();
    		
    		// Initialized Status
    		mMediaRight = 0;
    		mOperateRight = 0;
    		gMediaRight = 0;
    		gOperateRight = 0;    		
    		// Capabilities and service order start at zero in add mode; edit mode loads them from
    		// the stored device.
    		deviceMCapabality = 0;
    		deviceOCapability = 0;
    		deviceTypeNumber = null;
    		deviceServiceOrder = 0;
    		deviceConfirmed = false;
    	}
    	else
    	{
    		// Get Device Id
    		deviceId = getIntent().getExtras().getLong("DEVICE_ID");
    		
    		//
    		// Current Activity Is For "Edit-Device" 
    		// 
    		aeDeviceActivity = AddEditDeviceActivity.EDT_DEVICE_ACTIVITY;
    		
    		//
    		// Update Activity View
    		// 
    		
    		// TextView For Serial Number Section
    		View deviceSNTextView = findViewById(R.id.asl_addeditdeviceactivity_devicenumber_layout);
    		deviceSNTextView.setVisibility(View.GONE);
    		
    		// EditText For Serial Number
    		View deviceSNEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicenumberedittext_layout);
    		deviceSNEditTextView.setVisibility(View.GONE);
    		deviceSNEditText = (EditText)findViewById(R.id.asl_addeditdeviceactivity_devicenumber_edittext);
    		deviceSNEditText.setFocusable(false);
    		deviceSNEditText.addTextChangedListener(new TextWatcher()
    		{
    			private CharSequence temp;
    			private int selectionStart;
    			private int selectionEnd;
    			
    			public void beforeTextChanged(CharSequence s, int start, int count, int after)
    			{
    				temp = s;
    			}

    			public void onTextChanged(CharSequence s, int start, int before, int count)	{}

    			public void afterTextChanged(Editable s)
    			{
    				selectionStart = deviceSNEditText.getSelectionStart();
    		        selectionEnd = deviceSNEditText.getSelectionEnd();
    		        // Same 32-character cap as in add mode.
    		        if (temp.length() > 32)
    		        {
    		        	s.delete(selectionStart - 1, selectionEnd);
    		        	int tempSelection = selectionStart;
    		        	deviceSNEditText.setText(s);
    		        	deviceSNEditText.setSelection(tempSelection);
    		        }
    			}
    		});
    		deviceSN = null;
    		
    		// TextView For Serial Password Section
    		View devicePWTextView = findViewById(R.id.asl_addeditdeviceactivity_devicepassword_layout);
    		devicePWTextView.setVisibility(View.GONE);
    		
    		// EditText For Serial Password
    		View devicePWEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicepasswordedittext_layout);
    		devicePWEditTextView.setVisibility(View.GONE);
    		devicePWEditText = (EditText)findViewById(R.id.asl_addeditdeviceactivity_devicepassword_edittext);
    		devicePWEditText.setFocusable(false);
    		devicePWEditText.addTextChangedListener(new TextWatcher()
    		{
    			private CharSequence temp;
    			private int selectionStart;
    			private int selectionEnd;
    			
    			public void beforeTextChanged(CharSequence s, int start, int count, int after)
    			{
    				temp = s;
    			}

    			public void onTextChanged(CharSequence s, int start, int before, int count)	{}

    			public void afterTextChanged(Editable s)
    			{
    				selectionStart = devicePWEditText.getSelectionStart();
    		        selectionEnd = devicePWEditText.getSelectionEnd();
    		        // Same 16-character cap as in add mode.
    		        if (temp.length() > 16)
    		        {
    		        	s.delete(selectionStart - 1, selectionEnd);
    		        	int tempSelection = selectionStart;
    		        	devicePWEditText.setText(s);
    		        	devicePWEditText.setSelection(tempSelection);
    		        }
    			}
    		});
    		devicePW = null;
    		
    		// TextView For Device Type Section
    		View deviceTypeTextView = findViewById(R.id.asl_addeditdeviceactivity_devicetype_layout);
    		deviceTypeTextView.setVisibility(View.VISIBLE);
    		
    		// Spinner For Device Type
    		View deviceTypeSpinnerView = findViewById(R.id.asl_addeditdeviceactivity_devicetypespinner_layout);
    		deviceTypeSpinnerView.setVisibility(View.VISIBLE);
    		dtSpinner = (Spinner)findViewById(R.id.asl_addeditdeviceactivity_devicetype_spinner);    		
    		mediaDeviceType_O = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceType();
    		// The _O value keeps what was loaded for the device; _N starts equal to it and changes
    		// only through the spinner.
    		mediaDeviceType_N = mediaDeviceType_O;
    		// List order defines the spinner positions used by setSelection below and by the
    		// selection listener; the middle entry maps to DT_COMMERCIAL.
    		dtArrayList = new ArrayList<String>();
    		dtArrayList.add(getString(R.string.Private_Camera));
    		dtArrayList.add(getString(R.string.Protected_Camera));
    		dtArrayList.add(getString(R.string.Public_Camera));
    		dtArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dtArrayList);
    		dtArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		dtSpinner.setAdapter(dtArrayAdapter);
    		// Any type other than private or commercial preselects the public entry.
    		if(mediaDeviceType_O == MediaDeviceType.DT_PRIVATE)
    		{
    			// Private
    			dtSpinner.setSelection(0);
    		}
    		else if(mediaDeviceType_O == MediaDeviceType.DT_COMMERCIAL)
    		{
    			// Commercial
    			dtSpinner.setSelection(1);
    		}
    		else
    		{
    			// Public
    			dtSpinner.setSelection(2);
    		}
            dtSpinner.setPrompt(getString(R.string.Camera_Type));
            dtSpinner.setEnabled(true);
            dtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// Guest rights are offered only when a device that was private is moved to
					// another type. Every other choice hides the section and clears all guest
					// boxes, so the guest rights sent are zero.
					if((mediaDeviceType_O == MediaDeviceType.DT_PRIVATE) && (position != 0))
					{
						// Guest Media Right Section
						View gMediaRightView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_layout);
						gMediaRightView.setVisibility(View.VISIBLE);

						// 1080p Video
						View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
						// Each media box mirrors one capability bit: 5 is 1080p, 4 is 720p, 3 is
						// D, 2 is C, 1 is Q, 0 is audio. The confirm handlers use the same bits. A
						// supported one starts checked and editable; an unsupported one stays
						// visible but unchecked and disabled, so it cannot add a bit.
						if((deviceMCapabality & (1L << 5)) == (1L << 5))
						{
							g1080pVideoView.setVisibility(View.VISIBLE);
							g1080VideoCheckBox.setChecked(true);
							g1080VideoCheckBox.setEnabled(true);
						}
						else
						{
							g1080pVideoView.setVisibility(View.VISIBLE);
							g1080VideoCheckBox.setChecked(false);
							g1080VideoCheckBox.setEnabled(false);
						}

						View g1080pv720pvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv720pv_layout);
						g1080pv720pvView.setVisibility(View.VISIBLE);

						// 720p Video
						View g720pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pv_layout);
						if((deviceMCapabality & (1L << 4)) == (1L << 4))
						{
							g720pVideoView.setVisibility(View.VISIBLE);
							g720pVideoCheckBox.setChecked(true);
							g720pVideoCheckBox.setEnabled(true);
						}
						else
						{
							g720pVideoView.setVisibility(View.VISIBLE);
							g720pVideoCheckBox.setChecked(false);
							g720pVideoCheckBox.setEnabled(false);
						}

						View g720pvdvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pvdv_layout);
						g720pvdvView.setVisibility(View.VISIBLE);

						// D Video
						View gdVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dv_layout);
						if((deviceMCapabality & (1L << 3)) == (1L << 3))
						{
							gdVideoView.setVisibility(View.VISIBLE);
							gdVideoCheckBox.setChecked(true);
							gdVideoCheckBox.setEnabled(true);
						}
						else
						{
							gdVideoView.setVisibility(View.VISIBLE);
							gdVideoCheckBox.setChecked(false);
							gdVideoCheckBox.setEnabled(false);
						}

						View gdvcvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dvcv_layout);
						gdvcvView.setVisibility(View.VISIBLE);

						// C Video
						View gcVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cv_layout);
						if((deviceMCapabality & (1L << 2)) == (1L << 2))
						{
							gcVideoView.setVisibility(View.VISIBLE);
							gcVideoCheckBox.setChecked(true);
							gcVideoCheckBox.setEnabled(true);
						}
						else
						{
							gcVideoView.setVisibility(View.VISIBLE);
							gcVideoCheckBox.setChecked(false);
							gcVideoCheckBox.setEnabled(false);
						}

						View gcvqvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cvqv_layout);
						gcvqvView.setVisibility(View.VISIBLE);

						// Q Video
						View gqVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qv_layout);
						if((deviceMCapabality & (1L << 1)) == (1L << 1))
						{
							gqVideoView.setVisibility(View.VISIBLE);
							gqVideoCheckBox.setChecked(true);
							gqVideoCheckBox.setEnabled(true);
						}
						else
						{
							gqVideoView.setVisibility(View.VISIBLE);
							gqVideoCheckBox.setChecked(false);
							gqVideoCheckBox.setEnabled(false);
						}

						View gqvdaView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qvda_layout);
						gqvdaView.setVisibility(View.VISIBLE);

						// Audio
						View gdAudioView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_da_layout);
						if((deviceMCapabality & (1L << 0)) == (1L << 0))
						{
							gdAudioView.setVisibility(View.VISIBLE);
							gdAudioCheckBox.setChecked(true);
							gdAudioCheckBox.setEnabled(true);
						}
						else
						{
							gdAudioView.setVisibility(View.VISIBLE);
							gdAudioCheckBox.setChecked(false);
							gdAudioCheckBox.setEnabled(false);
						}

						// Guest Operate Right Section
						View gOperateRightView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_layout);
						gOperateRightView.setVisibility(View.VISIBLE);

						// Head
						View gthOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_th_layout);
						// Head maps to bit 1 of deviceOCapability, the same bit written into
						// gOperateRight on confirm.
						if((deviceOCapability & (1L << 1)) == (1L << 1))
						{
							gthOperateView.setVisibility(View.VISIBLE);
							gtpHeadCheckBox.setChecked(true);
							gtpHeadCheckBox.setEnabled(true);
						}
						else
						{
							gthOperateView.setVisibility(View.VISIBLE);
							gtpHeadCheckBox.setChecked(false);
							gtpHeadCheckBox.setEnabled(false);
						}

						View gptzmvsView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_ptzmvs_layout);
						gptzmvsView.setVisibility(View.VISIBLE);

						// Snapshot
						View gmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvs_layout);
						// Snapshot is offered checked and editable; clip is shown but left
						// unchecked and disabled in this branch.
						gmvsOperateView.setVisibility(View.VISIBLE);
						gmvSnapCheckBox.setChecked(true);
						gmvSnapCheckBox.setEnabled(true);

						View gmvsmvcView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvsmvc_layout);
						gmvsmvcView.setVisibility(View.VISIBLE);

						// Clip
						View gmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvc_layout);
						gmvcOperateView.setVisibility(View.VISIBLE);
						gmvClipCheckBox.setChecked(false);
						gmvClipCheckBox.setEnabled(false);

						// Guest File Operate Right Section
						View gFileRightView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_layout);
						gFileRightView.setVisibility(View.VISIBLE);

						// File Play
						View gFilePlayView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileplay_layout);
						gFilePlayView.setVisibility(View.VISIBLE);
						// File rights depend on bit 0 of the service order. With it set, play,
						// delete, hide and protect become editable but start unchecked; download
						// stays disabled in both cases.
						if((deviceServiceOrder & 0x01) == 0x01)
						{
							gFilePlayCheckBox.setChecked(false);
							gFilePlayCheckBox.setEnabled(true);
						}
						else
						{
							gFilePlayCheckBox.setChecked(false);
							gFilePlayCheckBox.setEnabled(false);
						}

						View gfpfdOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfd_layout);
						gfpfdOperateView.setVisibility(View.VISIBLE);

						// File Delete
						View gFileDeleteView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedelete_layout);
						gFileDeleteView.setVisibility(View.VISIBLE);
						if((deviceServiceOrder & 0x01) == 0x01)
						{
							gFileDeleteCheckBox.setChecked(false);
							gFileDeleteCheckBox.setEnabled(true);
						}
						else
						{
							gFileDeleteCheckBox.setChecked(false);
							gFileDeleteCheckBox.setEnabled(false);
						}

						View gfdfhOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fdfh_layout);
						gfdfhOperateView.setVisibility(View.VISIBLE);

						// File Hide
						View gFileHideView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filehide_layout);
						gFileHideView.setVisibility(View.VISIBLE);
						if((deviceServiceOrder & 0x01) == 0x01)
						{
							gFileHideCheckBox.setChecked(false);
							gFileHideCheckBox.setEnabled(true);
						}
						else
						{
							gFileHideCheckBox.setChecked(false);
							gFileHideCheckBox.setEnabled(false);
						}

						View gfhfpOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fhfp_layout);
						gfhfpOperateView.setVisibility(View.VISIBLE);

						// File Protect
						View gFileProtectView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileprotect_layout);
						gFileProtectView.setVisibility(View.VISIBLE);
						if((deviceServiceOrder & 0x01) == 0x01)
						{
							gFileProtectCheckBox.setChecked(false);
							gFileProtectCheckBox.setEnabled(true);
						}
						else
						{
							gFileProtectCheckBox.setChecked(false);
							gFileProtectCheckBox.setEnabled(false);
						}

						View gfpflOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfl_layout);
						gfpflOperateView.setVisibility(View.VISIBLE);

						// File Download
						View gFileDownloadView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedownload_layout);
						gFileDownloadView.setVisibility(View.VISIBLE);
						if((deviceServiceOrder & 0x01) == 0x01)
						{
							gFileDownloadCheckBox.setChecked(false);
							gFileDownloadCheckBox.setEnabled(false);
						}
						else
						{
							gFileDownloadCheckBox.setChecked(false);
							gFileDownloadCheckBox.setEnabled(false);
						}
					}
					else
					{
						// Guest Media Right Section
						View gMediaRightView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_layout);
						// Hiding alone is not enough: each box is also unchecked because the
						// confirm handlers read isChecked() whatever the visibility.
						gMediaRightView.setVisibility(View.GONE);

						// 1080p Video
						View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
						g1080pVideoView.setVisibility(View.GONE);
						g1080VideoCheckBox.setChecked(false);
						g1080VideoCheckBox.setEnabled(false);

						View g1080pv720pvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv720pv_layout);
						g1080pv720pvView.setVisibility(View.GONE);

						// 720p Video
						View g720pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pv_layout);
						g720pVideoView.setVisibility(View.GONE);
						g720pVideoCheckBox.setChecked(false);
						g720pVideoCheckBox.setEnabled(false);

						View g720pvdvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pvdv_layout);
						g720pvdvView.setVisibility(View.GONE);

						// D Video
						View gdVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dv_layout);
						gdVideoView.setVisibility(View.GONE);
						gdVideoCheckBox.setChecked(false);
						gdVideoCheckBox.setEnabled(false);

						View gdvcvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dvcv_layout);
						gdvcvView.setVisibility(View.GONE);

						// C Video
						View gcVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cv_layout);
						gcVideoView.setVisibility(View.GONE);
						gcVideoCheckBox.setChecked(false);
						gcVideoCheckBox.setEnabled(false);

						View gcvqvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cvqv_layout);
						gcvqvView.setVisibility(View.GONE);

						// Q Video
						View gqVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qv_layout);
						gqVideoView.setVisibility(View.GONE);
						gqVideoCheckBox.setChecked(false);
						gqVideoCheckBox.setEnabled(false);

						View gqvdaView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qvda_layout);
						gqvdaView.setVisibility(View.GONE);

						// Audio
						View gdAudioView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_da_layout);
						gdAudioView.setVisibility(View.GONE);
						gdAudioCheckBox.setChecked(false);
						gdAudioCheckBox.setEnabled(false);

						// Guest Operate Right Section
						View gOperateRightView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_layout);
						gOperateRightView.setVisibility(View.GONE);

						// Head
						View gthOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_th_layout);
						gthOperateView.setVisibility(View.GONE);
						gtpHeadCheckBox.setChecked(false);
						gtpHeadCheckBox.setEnabled(false);

						View gptzmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_ptzmvs_layout);
						gptzmvsOperateView.setVisibility(View.GONE);

						// Snapshot
						View gmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvs_layout);
						gmvsOperateView.setVisibility(View.GONE);
						gmvSnapCheckBox.setChecked(false);
						gmvSnapCheckBox.setEnabled(false);

						View gmvsmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvsmvc_layout);
						gmvsmvcOperateView.setVisibility(View.GONE);

						// Clip
						View gmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvc_layout);
						gmvcOperateView.setVisibility(View.GONE);
						gmvClipCheckBox.setChecked(false);
						gmvClipCheckBox.setEnabled(false);

						// Guest File Operate Right Section
						View gFileRightView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_layout);
						gFileRightView.setVisibility(View.GONE);

						// File Play
						View gFilePlayView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileplay_layout);
						gFilePlayView.setVisibility(View.GONE);
						gFilePlayCheckBox.setChecked(false);
						gFilePlayCheckBox.setEnabled(false);

						View gfpfdOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfd_layout);
						gfpfdOperateView.setVisibility(View.GONE);

						// File Delete
						View gFileDeleteView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedelete_layout);
						gFileDeleteView.setVisibility(View.GONE);
						gFileDeleteCheckBox.setChecked(false);
						gFileDeleteCheckBox.setEnabled(false);

						View gfdfhOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fdfh_layout);
						gfdfhOperateView.setVisibility(View.GONE);

						// File Hide
						View gFileHideView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filehide_layout);
						gFileHideView.setVisibility(View.GONE);
						gFileHideCheckBox.setChecked(false);
						gFileHideCheckBox.setEnabled(false);

						View gfhfpOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fhfp_layout);
						gfhfpOperateView.setVisibility(View.GONE);

						// File Protect
						View gFileProtectView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileprotect_layout);
						gFileProtectView.setVisibility(View.GONE);
						gFileProtectCheckBox.setChecked(false);
						gFileProtectCheckBox.setEnabled(false);

						View gfpflOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfl_layout);
						gfpflOperateView.setVisibility(View.GONE);

						// File Download
						View gFileDownloadView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedownload_layout);
						gFileDownloadView.setVisibility(View.GONE);
						gFileDownloadCheckBox.setChecked(false);
						gFileDownloadCheckBox.setEnabled(false);
					}
					
					// Positions follow the order of dtArrayList: 0 private, 1 commercial, 2
					// public. Reordering the list needs this mapping and the initial setSelection
					// changed together.
					if(position == 0)
					{
						mediaDeviceType_N = MediaDeviceType.DT_PRIVATE;
					}
					else if(position == 1)
					{
						mediaDeviceType_N = MediaDeviceType.DT_COMMERCIAL;
					}
					else
					{
						mediaDeviceType_N = MediaDeviceType.DT_PUBLIC;
					}
				}

				public void onNothingSelected(AdapterView<?> arg0) {}
            });
    		
    		// TextView For Device Label Section
    		View deviceLabelTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelabel_layout);
    		deviceLabelTextView.setVisibility(View.VISIBLE);
    		
    		// EditText For Device Label
    		View deviceLabelEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelabeledittext_layout);
    		deviceLabelEditTextView.setVisibility(View.VISIBLE);
    		deviceLabEditText = (EditText)findViewById(R.id.asl_addeditdeviceactivity_devicelabel_edittext);
    		deviceLabEditText.addTextChangedListener(new TextWatcher()
    		{
    			private CharSequence temp;
    			private int selectionStart;
    			private int selectionEnd;
    			
    			public void beforeTextChanged(CharSequence s, int start, int count, int after)
    			{
    				temp = s;
    			}

    			public void onTextChanged(CharSequence s, int start, int before, int count)	{}

    			public void afterTextChanged(Editable s)
    			{
    				selectionStart = deviceLabEditText.getSelectionStart();
    		        selectionEnd = deviceLabEditText.getSelectionEnd();
    		        // Same 32-character label cap as in add mode.
    		        if (temp.length() > 32)
    		        {
    		        	s.delete(selectionStart - 1, selectionEnd);
    		        	int tempSelection = selectionStart;
    		        	deviceLabEditText.setText(s);
    		        	deviceLabEditText.setSelection(tempSelection);
    		        }
    			}
    		});
    		deviceLab_O = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel();
    		// deviceLab_N stays null until confirm reads the field; the same holds for
    		// deviceDes_N.
    		deviceLab_N = null;
    		deviceLabEditText.setText(deviceLab_O);
    		deviceLabEditText.setEnabled(true);
    		
    		// TextView For Device Description Section
    		View deviceDescriptionTextView = findViewById(R.id.asl_addeditdeviceactivity_devicedescription_layout);
    		deviceDescriptionTextView.setVisibility(View.VISIBLE);
    		
    		// EditText For Device Description
    		View deviceDescriptionEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicedescriptionedittext_layout);
    		deviceDescriptionEditTextView.setVisibility(View.VISIBLE);
    		deviceDesEditText = (EditText)findViewById(R.id.asl_addeditdeviceactivity_devicedescription_edittext);
    		deviceDesEditText.addTextChangedListener(new TextWatcher()
    		{
    			private CharSequence temp;
    			private int selectionStart;
    			private int selectionEnd;
    			
    			public void beforeTextChanged(CharSequence s, int start, int count, int after)
    			{
    				temp = s;
    			}

    			public void onTextChanged(CharSequence s, int start, int before, int count)	{}

    			public void afterTextChanged(Editable s)
    			{
    				selectionStart = deviceDesEditText.getSelectionStart();
    		        selectionEnd = deviceDesEditText.getSelectionEnd();
    		        // Same 64-character description cap as in add mode.
    		        if (temp.length() > 64)
    		        {
    		        	s.delete(selectionStart - 1, selectionEnd);
    		        	int tempSelection = selectionStart;
    		        	deviceDesEditText.setText(s);
    		        	deviceDesEditText.setSelection(tempSelection);
    		        }
    			}
    		});
    		deviceDes_O = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceDescription();
    		deviceDes_N = null;
    		deviceDesEditText.setText(deviceDes_O);
    		deviceDesEditText.setEnabled(true);
            		    		
    		// TextView For Device Lock State Section
    		View deviceLockTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelock_layout);
    		deviceLockTextView.setVisibility(View.VISIBLE);
    		
    		// Spinner For Device Lock
    		View deviceLockSpinnerView = findViewById(R.id.asl_addeditdeviceactivity_devicelockspinner_layout);
    		deviceLockSpinnerView.setVisibility(View.VISIBLE);
    		dlSpinner = (Spinner)findViewById(R.id.asl_addeditdeviceactivity_devicelock_spinner);    		
    		mediaDeviceEnableState_O = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState();
    		mediaDeviceEnableState_N = mediaDeviceEnableState_O;
    		// Position 0 means locked (ES_DISABLED) and 1 unlocked (ES_ENABLED); the listener
    		// below relies on this order.
    		dlArrayList = new ArrayList<String>();
    		dlArrayList.add(getString(R.string.Lock_Camera));
    		dlArrayList.add(getString(R.string.Unlock_Camera));
    		dlArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dlArrayList);
    		dlArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		dlSpinner.setAdapter(dlArrayAdapter);
    		// Any state other than ES_DISABLED preselects the unlocked entry.
    		if(mediaDeviceEnableState_O == MediaDeviceEnableState.ES_DISABLED)
    		{
    			// LOCKED
    			dlSpinner.setSelection(0);
    		}
    		else
    		{
    			// UNLOCKED
    			dlSpinner.setSelection(1);
    		}
            dlSpinner.setPrompt(getString(R.string.Camera_Lock_State));
            dlSpinner.setEnabled(true);
            dlSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					if(position == 0)
					{
						mediaDeviceEnableState_N = MediaDeviceEnableState.ES_DISABLED;
					}
					else
					{
						mediaDeviceEnableState_N = MediaDeviceEnableState.ES_ENABLED;
					}
				}

				public void onNothingSelected(AdapterView<?> arg0) {}
            });
		        		  		
    		// Guest Media Right Section
    		View gMediaRightView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_layout);
    		gMediaRightView.setVisibility(View.GONE);

    		// 1080p Video
    		View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
    		g1080pVideoView.setVisibility(View.GONE);
    		g1080VideoCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_g1080pv_checkbox);
    		g1080VideoCheckBox.setChecked(false);
    		g1080VideoCheckBox.setEnabled(false);

    		View g1080pv720pvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv720pv_layout);
    		g1080pv720pvView.setVisibility(View.GONE);
    		
    		// 720p Video
    		View g720pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pv_layout);
    		g720pVideoView.setVisibility(View.GONE);
    		g720pVideoCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_g720pv_checkbox);
    		g720pVideoCheckBox.setChecked(false);
    		g720pVideoCheckBox.setEnabled(false);

    		View g720pvdvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pvdv_layout);
    		g720pvdvView.setVisibility(View.GONE);
    		
    		// D Video
    		View gdVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dv_layout);
    		gdVideoView.setVisibility(View.GONE);
    		gdVideoCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gdv_checkbox);
    		gdVideoCheckBox.setChecked(false);
    		gdVideoCheckBox.setEnabled(false);

    		View gdvcvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dvcv_layout);
    		gdvcvView.setVisibility(View.GONE);

    		// C Video
    		View gcVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cv_layout);
    		gcVideoView.setVisibility(View.GONE);
    		gcVideoCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gcv_checkbox);
    		gcVideoCheckBox.setChecked(false);
    		gcVideoCheckBox.setEnabled(false);

    		View gcvqvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cvqv_layout);
    		gcvqvView.setVisibility(View.GONE);

    		// Q Video
    		View gqVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qv_layout);
     		gqVideoView.setVisibility(View.GONE);
    		gqVideoCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gqv_checkbox);
    		gqVideoCheckBox.setChecked(false);
    		gqVideoCheckBox.setEnabled(false);

    		View gqvdaView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qvda_layout);
    		gqvdaView.setVisibility(View.GONE);

    		// Audio
    		View gdAudioView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_da_layout);
    	 	gdAudioView.setVisibility(View.GONE);
    		gdAudioCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gda_checkbox);
    		gdAudioCheckBox.setChecked(false);
    		gdAudioCheckBox.setEnabled(false);

    		// Guest Operate Right Section
    		View gOperateRightView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_layout);
      		gOperateRightView.setVisibility(View.GONE);
    		
    		// Head
    		View gthOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_th_layout);
    		gthOperateView.setVisibility(View.GONE);
    		gtpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gth_checkbox);
    		gtpHeadCheckBox.setChecked(false);
    		gtpHeadCheckBox.setEnabled(false);

    		View gptzmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_ptzmvs_layout);
    		gptzmvsOperateView.setVisibility(View.GONE);
    		    		
    		// Snapshot
    		View gmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvs_layout);
    		gmvsOperateView.setVisibility(View.GONE);
    		gmvSnapCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gmvs_checkbox);
    		gmvSnapCheckBox.setChecked(false);
    		gmvSnapCheckBox.setEnabled(false);

    		View gmvsmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvsmvc_layout);
    		gmvsmvcOperateView.setVisibility(View.GONE);
    		
    		// Clip
    		View gmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvc_layout);
    		gmvcOperateView.setVisibility(View.GONE);
    		gmvClipCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_gmvc_checkbox);
    		gmvClipCheckBox.setChecked(false);
    		gmvClipCheckBox.setEnabled(false);

    		// Guest File Operate Right Section
    		View gFileRightView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_layout);
       		gFileRightView.setVisibility(View.GONE);

    		// File Play
    		View gFilePlayView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileplay_layout);
       		gFilePlayView.setVisibility(View.GONE);
       		gFilePlayCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_fileplay_checkbox);   
       		gFilePlayCheckBox.setChecked(false);
       		gFilePlayCheckBox.setEnabled(false);
    		
       		View gfpfdOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfd_layout);
    		gfpfdOperateView.setVisibility(View.GONE);
    		
    		// File Delete
       		View gFileDeleteView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedelete_layout);
       		gFileDeleteView.setVisibility(View.GONE);
       		gFileDeleteCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_filedelete_checkbox);   
       		gFileDeleteCheckBox.setChecked(false);
       		gFileDeleteCheckBox.setEnabled(false);
    		
       		View gfdfhOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fdfh_layout);
    		gfdfhOperateView.setVisibility(View.GONE);
    		
    		// File Hide
       		View gFileHideView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filehide_layout);
       		gFileHideView.setVisibility(View.GONE);
       		gFileHideCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_filehide_checkbox);   
       		gFileHideCheckBox.setChecked(false);
       		gFileHideCheckBox.setEnabled(false);
    		
       		View gfhfpOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fhfp_layout);
    		gfhfpOperateView.setVisibility(View.GONE);
    		
    		// File Protect
       		View gFileProtectView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileprotect_layout);
       		gFileProtectView.setVisibility(View.GONE);
       		gFileProtectCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_fileprotect_checkbox);   
       		gFileProtectCheckBox.setChecked(false);
       		gFileProtectCheckBox.setEnabled(false);
    		
       		View gfpflOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfl_layout);
    		gfpflOperateView.setVisibility(View.GONE);
    		
    		// File Download
       		View gFileDownloadView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedownload_layout);
       		gFileDownloadView.setVisibility(View.GONE);
       		gFileDownloadCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_filedownload_checkbox);   
       		gFileDownloadCheckBox.setChecked(false);
       		gFileDownloadCheckBox.setEnabled(false);
    		
    		// Scan View
    		previewFrameLayout = (FrameLayout)findViewById(R.id.asl_addeditdeviceactivity_scanview_framelayout);
       		previewFrameLayout.setVisibility(View.GONE);
    		previewSurfaceView = null;
    		videoScanner = null;
    		    		
    		// Initialized Status
    		mMediaRight = 0;
    		mOperateRight = 0;
    		gMediaRight = 0;
    		gOperateRight = 0;    		
    		// The type listener reads these values when it runs, so they are loaded before any
    		// selection change can be handled.
    		deviceMCapabality = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMCapability();
    		deviceOCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceOCapability();  
    		deviceTypeNumber = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceTypeNumber();
    		deviceServiceOrder = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext().GetMediaDeviceServiceOrder();
    		deviceConfirmed = false;
    	}
    			
    	// Add/Edit Device Activity Title
		activityTitleTextView = (TextView)findViewById(R.id.asl_addeditdeviceactivity_container_title_textview);
		if(aeDeviceActivity == AddEditDeviceActivity.ADD_DEVICE_ACTIVITY)
		{
			activityTitleTextView.setText(R.string.Add_My_Camera);
		}
		else
		{
			activityTitleTextView.setText(R.string.Edit_My_Camera);
		}
    		
    	// Scan Button
		scanButton = (Button)findViewById(R.id.asl_addeditdeviceactivity_scan_button);
    	// Scanning exists only in add mode; edit mode hides and disables the button.
    	if(aeDeviceActivity == AddEditDeviceActivity.ADD_DEVICE_ACTIVITY)
    	{
    		scanButton.setVisibility(View.VISIBLE);
    		scanButton.setEnabled(true);
    	}
    	else
    	{
    		scanButton.setEnabled(false);
    		scanButton.setVisibility(View.GONE);
    	}
		scanButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{			
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
								
				// The preview is a square three quarters of the screen width; for example, 1080
				// pixels wide gives 810 by 810.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(displayMetrics.widthPixels * 3 / 4,
																					  displayMetrics.widthPixels * 3 / 4);
				// Surface View
			    previewSurfaceView = new SurfaceView(aslApplication);
			    // The surface is attached and made visible before StartScanner is called, so the
			    // scanner gets a view already in the layout.
			    previewFrameLayout.addView(previewSurfaceView, layoutParams);
			    previewFrameLayout.setVisibility(View.VISIBLE);
			    if(videoScanner.StartScanner(previewSurfaceView) == true)
			    {
			    	// Clear Picked Content
			    	deviceSNEditText.setText(null);
			    	devicePWEditText.setText(null);
			    	
			    	// Disable Scan Button
			    	scanButton.setEnabled(false);
			    	
			    	// Scroll To End After Start Camera
			    	final ScrollView scrollView = (ScrollView)findViewById(R.id.asl_addeditdeviceactivity_scrollview);
			    	// Posting the scroll lets it run after the new preview has been laid out;
			    	// scrolling at once would use the old content height.
			    	scrollView.post(new Runnable()
			    	{
			    		public void run()
			    		{
			    			scrollView.fullScroll(View.FOCUS_DOWN);
			    		}
			    	});
			    }
			    else
			    {
			    	// On failure the surface is removed again, so a later tap starts from an empty
			    	// frame.
			    	previewFrameLayout.removeView(previewSurfaceView);
				    previewFrameLayout.setVisibility(View.GONE);
				    Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, getString(R.string.Camera_Startup_Failed), Toast.LENGTH_SHORT).show();
			    }
			}
		});
    	
		// Confirm Button
		confirmButton = (Button)findViewById(R.id.asl_addeditdeviceactivity_confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// UI -> Message
				if(aeDeviceActivity == AddEditDeviceActivity.ADD_DEVICE_ACTIVITY)
				{
					// In add mode the confirm button works in two stages. While deviceConfirmed is
					// false it sends only the serial number and password. Once it is true, the
					// same button sends the full add request with type, label, description, lock
					// state and rights.
					if(deviceConfirmed == false)
					{
						// Update Device Serial Number/Serial Password
						deviceSN = deviceSNEditText.getText().toString().trim();
						devicePW = devicePWEditText.getText().toString().trim();
						// Only an empty serial number blocks the request; an empty password is
						// sent as is. Because of the trim, whitespace-only input counts as empty.
						if(deviceSN.length() == 0)
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, getString(R.string.Camera_Series_Number_Empty), Toast.LENGTH_SHORT).show();
							return;
						}
					
						// Disable Scan Button
						scanButton.setEnabled(false);
						
						// Stop Video Scanner
						videoScanner.StopScanner();
						
						// Release Surface View
						previewFrameLayout.removeView(previewSurfaceView);
						previewFrameLayout.setVisibility(View.GONE);
						
						// Submit Message
						AnyShareLiveMessage message = new MU_UAS_MediaDeviceConfirmMsg(aslApplication.GetMediaUserId(),
																					    deviceSN,
																					    devicePW);
												
						// The same key is stored with the message and passed to SendMessage, so
						// the pending request can be looked up by that key.
						long messageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(messageKey, message);
						aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
					else
					{ 
						// Update Device Label/Device Description/Device Lock State
						deviceLab_N = deviceLabEditText.getText().toString().trim();
						deviceDes_N = deviceDesEditText.getText().toString().trim();
						long serviceOrder = deviceServiceOrder;
						int userPort = 0;
						int guestPort = 0;
						// Ports always split a total of 2 between owner and guests: private 2/0,
						// commercial 1/1, public 0/2. A null mediaDeviceType_N takes the last
						// branch.
						if(mediaDeviceType_N == MediaDeviceType.DT_PRIVATE)
						{
							userPort = 2;
							guestPort = 0;
						}
						else if(mediaDeviceType_N == MediaDeviceType.DT_COMMERCIAL)
						{
							userPort = 1;
							guestPort = 1;
						}
						else
						{
							userPort = 0;
							guestPort = 2;
						}
						
						// User Media Right
						mMediaRight = deviceMCapabality;
											
						// User Operate Right
						mOperateRight = deviceOCapability;
						// User operate right is the device's own capability plus bits 20 and 21,
						// plus bits 32 to 36 when bit 0 of the service order is set. For example,
						// a capability of 0x2 with that bit set gives 0x1F00300002. The shifts use
						// 1L because an int shift wraps at 32: 1 << 32 as an int is 1, which would
						// set bit 0 instead.
						mOperateRight |= (1L << 20);
						mOperateRight |= (1L << 21);
						if((deviceServiceOrder & 0x01) == 0x01)
						{			
							mOperateRight |= (1L << 32);
							mOperateRight |= (1L << 33);
							mOperateRight |= (1L << 34);
							mOperateRight |= (1L << 35);
							mOperateRight |= (1L << 36);
						}
						
						// Guest Media Right
						gMediaRight = 0;
						if(g1080VideoCheckBox.isChecked())
						{
							gMediaRight |= (1L << 5);
						}
						if(g720pVideoCheckBox.isChecked())
						{
							gMediaRight |= (1L << 4);
						}
						if(gdVideoCheckBox.isChecked())
						{
							gMediaRight |= (1L << 3);
						}
						if(gcVideoCheckBox.isChecked())
						{
							gMediaRight |= (1L << 2);
						}
						if(gqVideoCheckBox.isChecked())
						{
							gMediaRight |= (1L << 1);
						}
						if(gdAudioCheckBox.isChecked())
						{
							gMediaRight |= (1L << 0);
						}
						// Guest media rights can never exceed what the device offers. For example,
						// 1080p and audio checked give 0x21; with a capability of 0x1F the result
						// is 0x01.
						gMediaRight = (gMediaRight & deviceMCapabality);

						// Guest Operate Right
						gOperateRight = 0;
						if(gtpHeadCheckBox.isChecked())
						{
							gOperateRight |= (1L << 1);
						}
						// Masking happens here, after the head bit but before the snapshot, clip
						// and file bits are added. So only the head right is limited by
						// deviceOCapability. Moving this line below the later bits would strip
						// bits 20 to 36 from any device whose capability lacks them.
						gOperateRight = (gOperateRight & deviceOCapability);
						if(gmvSnapCheckBox.isChecked())
						{
							gOperateRight |= (1L << 20);
						}
						if(gmvClipCheckBox.isChecked())
						{
							gOperateRight |= (1L << 21);
						}
						if((deviceServiceOrder & 0x01) == 0x01)
						{
							if(gFilePlayCheckBox.isChecked())
							{
								gOperateRight |= (1L << 32);
							}
							if(gFileDeleteCheckBox.isChecked())
							{
								gOperateRight |= (1L << 33);
							}
							if(gFileHideCheckBox.isChecked())
							{
								gOperateRight |= (1L << 34);
							}				
							if(gFileProtectCheckBox.isChecked())
							{
								gOperateRight |= (1L << 35);
							}
							if(gFileDownloadCheckBox.isChecked())
							{
								gOperateRight |= (1L << 36);
							}
						}
											
						// Submit Message
						if(deviceLab_N.length() == 0)
						{
							if(deviceDes_N.length() == 0)
							{
								Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, getString(R.string.Camera_Label_And_Camera_Description_Empty), Toast.LENGTH_SHORT).show();
								return;
							}
							else
							{
								Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, getString(R.string.Camera_Label_Empty), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						else
						{
							if(deviceDes_N.length() == 0)
							{
								Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, getString(R.string.Camera_Description_Empty), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						
						AnyShareLiveMessage message = new MU_UAS_AddMediaDeviceToMediaUserMsg(aslApplication.GetMediaUserId(),
																							   deviceId,
																							   mediaDeviceType_N,
																							   deviceLab_N,
																							   deviceDes_N,
																							   mediaDeviceEnableState_N,
																							   serviceOrder,
																							   userPort,
																							   guestPort,
																							   mMediaRight,
																							   mOperateRight,
																							   gMediaRight,
																							   gOperateRight);
												
						// Same keying as the confirmation request: the stored entry and the sent
						// message share one id.
						long messageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(messageKey, message);
						aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
				}
				else
				{
					// Update Device Label/Device Description/Device Lock State
					deviceLab_N = deviceLabEditText.getText().toString().trim();
					deviceDes_N = deviceDesEditText.getText().toString().trim();
					long serviceOrder = deviceServiceOrder;
					int userPort = 0;
					int guestPort = 0;
					// Same port split as the add request: private 2/0, commercial 1/1, anything
					// else 0/2.
					if(mediaDeviceType_N == MediaDeviceType.DT_PRIVATE)
					{
						userPort = 2;
						guestPort = 0;
					}
					else if(mediaDeviceType_N == MediaDeviceType.DT_COMMERCIAL)
					{
						userPort = 1;
						guestPort = 1;
					}
					else
					{
						userPort = 0;
						guestPort = 2;
					}
										
					// Guest Media Right
					gMediaRight = 0;
					if(g1080VideoCheckBox.isChecked())
					{
						gMediaRight |= (1L << 5);
					}
					if(g720pVideoCheckBox.isChecked())
					{
						gMediaRight |= (1L << 4);
					}
					if(gdVideoCheckBox.isChecked())
					{
						gMediaRight |= (1L << 3);
					}
					if(gcVideoCheckBox.isChecked())
					{
						gMediaRight |= (1L << 2);
					}
					if(gqVideoCheckBox.isChecked())
					{
						gMediaRight |= (1L << 1);
					}
					if(gdAudioCheckBox.isChecked())
					{
						gMediaRight |= (1L << 0);
					}
					// Same limit as in the add path: checked boxes outside deviceMCapabality are
					// dropped.
					gMediaRight = (gMediaRight & deviceMCapabality);

					// Guest Operate Right
					gOperateRight = 0;
					if(gtpHeadCheckBox.isChecked())
					{
						gOperateRight |= (1L << 1);
					}
					// Only the head bit is masked by the device capability; snapshot, clip and
					// file bits added below are not, the same order as in the add path.
					gOperateRight = (gOperateRight & deviceOCapability);
					if(gmvSnapCheckBox.isChecked())
					{
						gOperateRight |= (1L << 20);
					}
					if(gmvClipCheckBox.isChecked())
					{
						gOperateRight |= (1L << 21);
					}
					if((deviceServiceOrder & 0x01) == 0x01)
					{
						if(gFilePlayCheckBox.isChecked())
						{
							gOperateRight |= (1L << 32);
						}
						if(gFileDeleteCheckBox.isChecked())
						{
							gOperateRight |= (1L << 33);
						}
						if(gFileHideCheckBox.isChecked())
						{
							gOperateRight |= (1L << 34);
						}				
						if(gFileProtectCheckBox.isChecked())
						{
							gOperateRight |= (1L << 35);
						}
						if(gFileDownloadCheckBox.isChecked())
						{
							gOperateRight |= (1L << 36);
						}
					}
									
					// Check For Update Or Not
					if((mediaDeviceType_N == mediaDeviceType_O) &&
					   (deviceLab_N.equals(deviceLab_O)) &&
					   (deviceDes_N.equals(deviceDes_O)) &&
					   (mediaDeviceEnableState_N == mediaDeviceEnableState_O))
					{
						// Only type, label, description and lock state are compared. When all four
						// match, nothing is sent and the activity closes; a change to guest boxes
						// alone does not count.
						finish();
					}
					else
					{
						// Submit Update Message
						AnyShareLiveMessage message = new MU_UAS_UpdateMediaUserMediaDeviceMsg(aslApplication.GetMediaUserId(),
																							    	   deviceId,
																							    	   mediaDeviceType_N,
																							    	   deviceLab_N,
																							    	   deviceDes_N,
																							    	   mediaDeviceEnableState_N,
																							    	   serviceOrder,
																							    	   userPort,
																							    	   guestPort,
																							    	   gMediaRight,
																							    	   gOperateRight);
							
						// Same keying as the other requests: the stored entry and the sent message
						// share one id.
						long messageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(messageKey, message);
						aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
				}
			}
		});
    		
		// Cancel Button
		cancelButton = (Button)findViewById(R.id.asl_addeditdeviceactivity_cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			// A running scan is stopped first and the scan button restored. Only when no scan is
			// running, or in edit mode where videoScanner is null, does cancel open dialog 2.
			public void onClick(View v)
			{
				// Update UI
				if (videoScanner != null && videoScanner.ScannerStop() == false)
				{
					scanButton.setEnabled(true);
					videoScanner.StopScanner();
					previewFrameLayout.removeView(previewSurfaceView);
					previewFrameLayout.setVisibility(View.GONE);
				}
				else
				{
					showDialog(2);
				}
			}
		});
    	
		//
		// Register Message
		//
		if(aslApplication.GetClientDatagramService() != null)
		{
			// Registers the reply ids this activity takes from the client datagram service;
			// skipped when that service is null.
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21501);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21504);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21507);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21510);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21513);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21516);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21519);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21522);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21525);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21528);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21534);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21537);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21540);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21543);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			// Same registration for the device datagram service; skipped when it is null.
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 18001);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 18004);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 18007);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 18010);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 18013);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 18016);
		}
		
		// Acquire Wake Lock
        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen is off; it stays held after
		// onCreate returns.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveAddEditDeviceActivity");
		wakeLock.acquire();
    }
 
    // Handle Interface Message
    class LocalMessageHandler extends Handler
	{
    	
		/**
		 * The handler is created in onCreate with no Looper argument, so it runs on the main
		 * thread; each message is passed to LocalMessageHandle.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			AnyShareLiveAddEditDeviceActivity.this.LocalMessageHandle(msg);
		}
	}
}
