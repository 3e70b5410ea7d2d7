/*
 * Adds a cloud storage service to one of the user's media devices, or shows the service already
 * stored for it, depending on the ADD_STORAGESERVICE_ACTIVITY extra. In add mode the inner
 * CameraVideoScanner reads a QR code through the camera to fill the service number and password.
 * The first confirm sends a check request; once the server accepts it, a second confirm sends an
 * add or update request. Broadcasts, scanner results and datagram service reports all reach
 * LocalMessageHandle through localMessageHandler, which also answers server requests while this
 * screen is current. Outgoing messages stay in localMessageSent under their key until a send
 * report removes them, and the lifecycle methods hand message registrations between this screen
 * and the application component.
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
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class AnyShareLiveStorageServiceActivity extends Activity {
	/**
	 * Ids passed to showDialog. onCreateDialog builds each dialog once, and onPrepareDialog
	 * refreshes its text before every later show.
	 */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;
	private static final int DIALOG_BACK_CONFIRM = 2;
	/**
	 * Mode of the screen, fixed in onCreate. ADD_SERVICE_ACTIVITY lets the user scan and submit a
	 * service. CHK_SERVICE_ACTIVITY only displays the stored one, and there confirm, cancel and
	 * back just close the screen.
	 */
	enum StorageServiceActivity {
		ADD_SERVICE_ACTIVITY,
		CHK_SERVICE_ACTIVITY,
	};
	private AnyShareLiveApplication aslApplication = null;
	/**
	 * Filter for the three connectivity broadcasts. The receiver is registered with it in onResume
	 * and unregistered in onPause, so broadcasts are only seen while the screen is resumed.
	 */
	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	private Handler localMessageHandler = null;
	/**
	 * Messages this screen sent or acknowledged, kept under the key given to SendMessage. The send
	 * reports handled in LocalMessageHandle use that key to find the original and its type.
	 * Cleared in onDestroy.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
	/**
	 * Non-null only while the connecting-to-server spinner is showing; CancelConnectServerProgress
	 * tests it before dismissing.
	 */
	private ProgressDialog connectServerProgressDialog = null;
	/**
	 * Text for DIALOG_ERRORMESSAGE_PROMPT. It is set just before showDialog, because
	 * onCreateDialog and onPrepareDialog both read it.
	 */
	private String errorMessageString = null;
	/**
	 * Media device whose service is shown or added, read from the DEVICE_ID extra in both modes;
	 * it also picks the title label.
	 */
	private long deviceId = 0;
	private StorageServiceActivity acServiceActivity = null;
	private PowerManager.WakeLock wakeLock = null;
	private TextView activityTitleTextView = null;
	private EditText serviceNEditText = null;
	private EditText servicePEditText = null;
	private EditText storageMEditText = null;
	private EditText storageTEditText = null;
	private EditText serviceTEditText = null;
	private EditText storageLEditText = null;
	/**
	 * Service id returned by the check reply. It stays zero until a check succeeds and is then
	 * sent in the add or update request.
	 */
	private long serviceId = 0;
	/**
	 * Becomes true when the check reply is RESULT_OK, which switches the next confirm from sending
	 * a check to sending an add or update. A refused check sets it back to false.
	 */
	private boolean serviceConfirmed = false;
	private FrameLayout	previewFrameLayout = null;
	private SurfaceView	previewSurfaceView = null;
	private CameraVideoScanner videoScanner = null;
	/**
	 * True when onPause stopped a running scan, so that onResume starts a new one. onResume clears
	 * it before restarting.
	 */
	private boolean scannerPaused = false;
	private Button confirmButton = null;
	private Button scanButton = null;
	private Button cancelButton = null;
	/**
	 * In check mode, the descriptor stored for the device. In add mode it is null until a
	 * successful check reply builds one from the reply values; the add and update requests read
	 * it.
	 */
	private CloudStorageServiceDescriptor serviceDescriptor = null;

	/**
	 * Returns the handler under the activity lock. Callers include the broadcast receiver and the
	 * camera preview callback as well as the UI code.
	 */
	public Handler GetLocalMessageHandler() {
		synchronized (this) {
			return localMessageHandler;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registers this activity with the application object; onDestroy clears it again with
        // SetStorageServiceActivity(null).
        aslApplication = (AnyShareLiveApplication)getApplicationContext();
        aslApplication.SetStorageServiceActivity(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
        intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
        intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
        aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
        localMessageHandler = new LocalMessageHandler();
        localMessageSent = new AnyShareLiveMessageBuffer();
        connectServerProgressDialog = null;
        errorMessageString = null;
        setContentView(R.layout.asl_storageserviceactivity_view);
        // The launching intent must carry extras. A missing ADD_STORAGESERVICE_ACTIVITY flag reads
        // as false and selects check mode.
        if (getIntent().getExtras().getBoolean("ADD_STORAGESERVICE_ACTIVITY")) {
            deviceId = getIntent().getExtras().getLong("DEVICE_ID");
        	acServiceActivity = StorageServiceActivity.ADD_SERVICE_ACTIVITY;
		    /**
		     * 获取服务号编辑控件，并显示；
		     */
        	View serviceNLabelView = findViewById(R.id.asl_storageserviceactivity_servicenumber_layout);
        	serviceNLabelView.setVisibility(View.VISIBLE);
        	View serviceNEditTextView = findViewById(R.id.asl_storageserviceactivity_servicenumberedittext_layout);
        	serviceNEditTextView.setVisibility(View.VISIBLE);        	
        	serviceNEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_servicenumber_edittext);
        	// The number and password fields are not focusable, so the user cannot type into them.
        	// In add mode they are filled by setText from a scanned QR code, through
        	// CorrectQRCodeScanned.
        	serviceNEditText.setFocusable(false);
        	// Caps the service number at 32 characters. temp keeps the sequence passed to
        	// beforeTextChanged, and its length is read after the edit. When it is above 32, the
        	// text from one place before the cursor to the selection end is deleted, and the text
        	// and cursor are set back. Example: an edit leaving 33 characters with the cursor at
        	// 33 deletes the range 32 to 33, leaving 32.
        	serviceNEditText.addTextChangedListener(new TextWatcher(){
        		private CharSequence temp;
        		private int selectionStart;
        		private int selectionEnd;
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        			temp = s;
				}
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					selectionStart = serviceNEditText.getSelectionStart();
					selectionEnd = serviceNEditText.getSelectionEnd();
					if (temp.length() > 32) {
						s.delete(selectionStart-1, selectionEnd);
						int tempSelection = selectionStart;
						serviceNEditText.setText(s);
						serviceNEditText.setSelection(tempSelection);
					}
				}}
	        );
		    /**
		     * 获取服务密码编辑控件，并显示；
		     */
        	View servicePLabelView = findViewById(R.id.asl_storageserviceactivity_servicepassword_layout);
        	servicePLabelView.setVisibility(View.VISIBLE);
        	View servicePEditTextView = findViewById(R.id.asl_storageserviceactivity_servicepasswordedittext_layout);
        	servicePEditTextView.setVisibility(View.VISIBLE);
        	servicePEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_servicepassword_edittext);
        	servicePEditText.setFocusable(false);
        	// Same scheme for the password, with a limit of 16. An edit leaving 17 characters with
        	// the cursor at 17 deletes the range 16 to 17.
        	servicePEditText.addTextChangedListener(new TextWatcher(){
        		private CharSequence temp;
        		private int selectionStart;
        		private int selectionEnd;
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        			temp = s;
				}
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					selectionStart = servicePEditText.getSelectionStart();
					selectionEnd = servicePEditText.getSelectionEnd();
					if (temp.length() > 16) {
						s.delete(selectionStart-1, selectionEnd);
						int tempSelection = selectionStart;
						servicePEditText.setText(s);
						servicePEditText.setSelection(tempSelection);
					}
				}}
	        );
		    /**
		     * 隐藏存储媒体编辑控件；
		     */
        	View storageMLabelView = findViewById(R.id.asl_storageserviceactivity_storagemedia_layout);
        	// In add mode the media, storage time, service time and location rows stay hidden. A
        	// successful check reply in LocalMessageHandle later fills and shows them.
        	storageMLabelView.setVisibility(View.GONE);
        	View storageMEditTextView = findViewById(R.id.asl_storageserviceactivity_storagemediaedittext_layout);
        	storageMEditTextView.setVisibility(View.GONE);
        	storageMEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_storagemedia_edittext);
        	storageMEditText.setFocusable(false);
		    /**
		     * 隐藏存储时间编辑控件；
		     */
        	View storageTLabelView = findViewById(R.id.asl_storageserviceactivity_storageduration_layout);
        	storageTLabelView.setVisibility(View.GONE);
        	View storageTEditTextView = findViewById(R.id.asl_storageserviceactivity_storagedurationedittext_layout);
        	storageTEditTextView.setVisibility(View.GONE);
        	storageTEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_storageduration_edittext);
        	storageTEditText.setFocusable(false);
		    /**
		     * 隐藏服务时间编辑控件；
		     */
        	View serviceTLabelView = findViewById(R.id.asl_storageserviceactivity_serviceduration_layout);
        	serviceTLabelView.setVisibility(View.GONE);
        	View serviceTEditTextView = findViewById(R.id.asl_storageserviceactivity_servicedurationedittext_layout);
        	serviceTEditTextView.setVisibility(View.GONE);
        	serviceTEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_serviceduration_edittext);
        	serviceTEditText.setFocusable(false);
		    /**
		     * 隐藏存储位置编辑控件；
		     */
        	View storageLLabelView = findViewById(R.id.asl_storageserviceactivity_storagelocation_layout);
        	storageLLabelView.setVisibility(View.GONE);
        	View storageLEditTextView = findViewById(R.id.asl_storageserviceactivity_storagelocationedittext_layout);
        	storageLEditTextView.setVisibility(View.GONE);
        	storageLEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_storagelocation_edittext);
        	storageLEditText.setFocusable(false);
        	/**
        	 * 获取服务号扫描控件，并隐藏；
        	 */
        	previewFrameLayout = (FrameLayout) findViewById(R.id.asl_storageserviceactivity_scanview_framelayout);
        	// The preview area stays hidden until the scan button adds a SurfaceView to it.
        	previewFrameLayout.setVisibility(View.GONE);
        	previewSurfaceView = null;
        	// Only add mode creates a scanner. Check mode leaves videoScanner null, and the
        	// cancel, back, menu, pause and destroy code test for that.
        	videoScanner = new CameraVideoScanner();
        	serviceId = 0;
        	serviceConfirmed = false;
			serviceDescriptor = null;
        } else {
            deviceId = getIntent().getExtras().getLong("DEVICE_ID");
        	acServiceActivity = StorageServiceActivity.CHK_SERVICE_ACTIVITY;
    	    /**
		     * 隐藏服务号编辑控件；
	    	 */
        	View serviceNLabelView = findViewById(R.id.asl_storageserviceactivity_servicenumber_layout);
        	serviceNLabelView.setVisibility(View.GONE);
        	View serviceNEditTextView = findViewById(R.id.asl_storageserviceactivity_servicenumberedittext_layout);
        	serviceNEditTextView.setVisibility(View.GONE);
        	serviceNEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_servicenumber_edittext);
        	serviceNEditText.setFocusable(false);
        	// Check mode hides the number and password rows but still attaches the same 32 and 16
        	// character limits.
        	serviceNEditText.addTextChangedListener(new TextWatcher(){
        		private CharSequence temp;
        		private int selectionStart;
        		private int selectionEnd;
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        			temp = s;
				}
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					selectionStart = serviceNEditText.getSelectionStart();
					selectionEnd = serviceNEditText.getSelectionEnd();
					if (temp.length() > 32) {
						s.delete(selectionStart-1, selectionEnd);
						int tempSelection = selectionStart;
						serviceNEditText.setText(s);
						serviceNEditText.setSelection(tempSelection);
					}
				}}
	        );
    	    /**
		     * 隐藏服务密码编辑控件；
	    	 */
        	View servicePLabelView = findViewById(R.id.asl_storageserviceactivity_servicepassword_layout);
        	servicePLabelView.setVisibility(View.GONE);
        	View servicePEditTextView = findViewById(R.id.asl_storageserviceactivity_servicepasswordedittext_layout);
        	servicePEditTextView.setVisibility(View.GONE);
        	servicePEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_servicepassword_edittext);
        	servicePEditText.setFocusable(false);
        	servicePEditText.addTextChangedListener(new TextWatcher(){
        		private CharSequence temp;
        		private int selectionStart;
        		private int selectionEnd;
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        			temp = s;
				}
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					selectionStart = servicePEditText.getSelectionStart();
					selectionEnd = servicePEditText.getSelectionEnd();
					if (temp.length() > 16) {
						s.delete(selectionStart-1, selectionEnd);
						int tempSelection = selectionStart;
						servicePEditText.setText(s);
						servicePEditText.setSelection(tempSelection);
					}
				}}
	        );
        	// Check mode expects a descriptor stored for deviceId, since its media id, storage
        	// time and enable and disable times are read below without a null test.
        	serviceDescriptor = aslApplication.GetMediaDeviceCStorageService().GetMediaDeviceCStorageService(deviceId);
		    /**
		     * 获取存储媒体编辑控件，并显示；
		     */
        	View storageMLabelView = findViewById(R.id.asl_storageserviceactivity_storagemedia_layout);
        	storageMLabelView.setVisibility(View.VISIBLE);
        	View storageMEditTextView = findViewById(R.id.asl_storageserviceactivity_storagemediaedittext_layout);
        	storageMEditTextView.setVisibility(View.VISIBLE);
        	storageMEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_storagemedia_edittext);
        	String mediaId = null;
        	// Each bit of the media id selects one part of the displayed text. 0x20 shows
        	// 1920X1080, 0x10 shows 1280X720, 0x08 shows 704X576, 0x04 shows 352X288 and 0x02
        	// shows 176X144. Bit 0x01 picks the mono audio label over the no-audio label.
        	boolean has1080p = (serviceDescriptor.GetMediaId() & 0x20L) == 0x20L ? true : false;
        	boolean has720p = (serviceDescriptor.GetMediaId() & 0x10L) == 0x10L ? true : false;
        	boolean hasD1 = (serviceDescriptor.GetMediaId() & 0x08L) == 0x08L ? true : false;
        	boolean hasCif = (serviceDescriptor.GetMediaId() & 0x04L) == 0x04L ? true : false;
        	boolean hasQcif = (serviceDescriptor.GetMediaId() & 0x02L) == 0x02L ? true : false;
        	boolean hasAudio = (serviceDescriptor.GetMediaId() & 0x01L) == 0x01L ? true : false;
			// With no video bit set, the text starts with the no-video label and a space. Example:
			// media id 0x15 has bits 0x10, 0x04 and 0x01. That gives the video label, then
			// "1280X720 352X288 ", then three spaces and the mono audio label.
			if (!has1080p && !has720p && !hasD1 && !hasCif && !hasQcif) {
				mediaId = new String(getString(R.string.Video_Colon_None));
				mediaId += " ";
			} else {
				mediaId = new String(getString(R.string.Video_Colon));
				if (has1080p) {
					mediaId += new String("1920X1080");
					mediaId += " ";
				}
				if (has720p) {
					mediaId += new String("1280X720");
					mediaId += " ";
				}
				if (hasD1) {
					mediaId += new String("704X576");
					mediaId += " ";
				}
				if (hasCif) {
					mediaId += new String("352X288");
					mediaId += " ";
				}
				if (hasQcif) {
					mediaId += new String("176X144");
					mediaId += " ";
				}
			}
			if (!hasAudio) {
				mediaId += "   ";
				mediaId += new String(getString(R.string.Audio_Colon_None));
			} else {
				mediaId += "   ";
				mediaId += new String(getString(R.string.Audio_Colon_Mono));
			}
        	storageMEditText.setText(mediaId);
        	storageMEditText.setFocusable(false);
		    /**
		     * 获取存储时间编辑控件，并显示；
		     */
		    View storageTLabelView = findViewById(R.id.asl_storageserviceactivity_storageduration_layout);
        	storageTLabelView.setVisibility(View.VISIBLE);
        	View storageTEditTextView = findViewById(R.id.asl_storageserviceactivity_storagedurationedittext_layout);
        	storageTEditTextView.setVisibility(View.VISIBLE);
        	storageTEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_storageduration_edittext);
        	// The storage time is divided down as milliseconds to whole days, and under one day it
        	// falls back to whole hours. Example: 259200000 gives 3 days. 7200000 gives 0 days,
        	// then 2 hours. Any value under 3600000 leaves the field without text.
        	long storageTime = serviceDescriptor.GetStorageTime() / 1000 / 3600 / 24;
        	if (storageTime == 0) {
            	storageTime = serviceDescriptor.GetStorageTime() / 1000 / 3600;
            	if (storageTime != 0) {
            		if (storageTime == 1) {
            			storageTEditText.setText(storageTime + " " + getString(R.string.Time_Hour));
            		} else if (storageTime > 1) {
            			storageTEditText.setText(storageTime + " " + getString(R.string.Time_Hours));
            		}        		
            	}
        	} else {
        		// Singular label for exactly one unit, plural label above one.
        		if (storageTime == 1) {
        			storageTEditText.setText(storageTime + " " + getString(R.string.Time_Day));
        		} else if (storageTime > 1) {
        			storageTEditText.setText(storageTime + " " + getString(R.string.Time_Days));
        		}
        	}
        	storageTEditText.setFocusable(false);
    	    /**
		     * 获取服务时间编辑控件，并显示；
	    	 */
	    	View serviceTLabelView = findViewById(R.id.asl_storageserviceactivity_serviceduration_layout);
        	serviceTLabelView.setVisibility(View.VISIBLE);
        	View serviceTEditTextView = findViewById(R.id.asl_storageserviceactivity_servicedurationedittext_layout);
        	serviceTEditTextView.setVisibility(View.VISIBLE);
        	serviceTEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_serviceduration_edittext);
        	// Enable and disable times are formatted in the default time zone as year-month-day
        	// hour:minute:second and joined with an em dash.
        	SimpleDateFormat simpleDateFormatST = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	String serviceETime = simpleDateFormatST.format(new Date(serviceDescriptor.GetEnableTime()));
        	String serviceDTime = simpleDateFormatST.format(new Date(serviceDescriptor.GetDisableTime()));
        	serviceTEditText.setText(serviceETime + "\u2014" + serviceDTime);
        	serviceTEditText.setFocusable(false);
    	    /**
		     * 获取存储位置编辑控件，并显示；
	    	 */
	    	View storageLLabelView = findViewById(R.id.asl_storageserviceactivity_storagelocation_layout);
        	storageLLabelView.setVisibility(View.VISIBLE);
        	View storageLEditTextView = findViewById(R.id.asl_storageserviceactivity_storagelocationedittext_layout);
        	storageLEditTextView.setVisibility(View.VISIBLE);
        	storageLEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_storagelocation_edittext);
        	// The location text is a fixed string resource, not a value read from the descriptor.
        	storageLEditText.setText(R.string.Storage_Location_Default);
        	storageLEditText.setFocusable(false);
        	/**
        	 * 获取服务号扫描控件，并隐藏；
        	 */
        	previewFrameLayout = (FrameLayout) findViewById(R.id.asl_storageserviceactivity_scanview_framelayout);
        	previewFrameLayout.setVisibility(View.GONE);
        	previewSurfaceView = null;
        	videoScanner = null;
        	serviceId = 0;
        	serviceConfirmed = false;
        }
        /**
         * 设置标题；
         */
    	activityTitleTextView = (TextView) findViewById(R.id.asl_storageserviceactivity_container_title_textview);
    	// The title is the device label, so deviceId must name a device held in GetMediaDevices.
    	activityTitleTextView.setText(aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel());
		/**
		 * 扫描服务号；
		 */
		scanButton = (Button)findViewById(R.id.asl_storageserviceactivity_scan_button);
		// Scanning is only offered in add mode. In check mode the button is disabled and removed
		// from the layout.
		if (acServiceActivity == StorageServiceActivity.ADD_SERVICE_ACTIVITY) {
			scanButton.setVisibility(View.VISIBLE);
			scanButton.setEnabled(true);
		} else {
			scanButton.setEnabled(false);
			scanButton.setVisibility(View.GONE);
		}
		// Each click builds a fresh SurfaceView in the preview frame. The stop paths in cancel,
		// back, the menu, confirm and the preview callback take it out of previewFrameLayout
		// again. While a scan runs the button is disabled, so a second view cannot be added by the
		// user.
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        /**
		         * 大小3/4屏宽度的正方形预览框；
		         */
		        DisplayMetrics displayMetrics = new DisplayMetrics();    		    
		        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		        // The square side is three quarters of the screen width in pixels: on a
		        // 1080-pixel-wide display the preview is 810 by 810.
		        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(displayMetrics.widthPixels*3/4, displayMetrics.widthPixels*3/4);
		        previewSurfaceView = new SurfaceView(aslApplication);
		        previewFrameLayout.addView(previewSurfaceView, layoutParams);
		        previewFrameLayout.setVisibility(View.VISIBLE);
	        	/**
	        	 * 启动扫描器；
	        	 */
		    	if (videoScanner.StartScanner(previewSurfaceView)){
					serviceNEditText.setText(null);
					servicePEditText.setText(null);
		    		scanButton.setEnabled(false);
		            final ScrollView scrollView = (ScrollView) findViewById(R.id.asl_storageserviceactivity_scrollview);
		            scrollView.post(new Runnable() { 
		                  public void run() { 
		                      scrollView.fullScroll(ScrollView.FOCUS_DOWN); 
		                } 
		            });
		    	} else {
		    		// StartScanner returns false when no camera opens. The unused SurfaceView is
		    		// taken out and the frame is hidden again before the toast.
		    		previewFrameLayout.removeView(previewSurfaceView);
		    		previewFrameLayout.setVisibility(View.GONE);
					/**
					 * 无摄像机提示信息；
					 */
					Toast.makeText(AnyShareLiveStorageServiceActivity.this, getString(R.string.Camera_Startup_Failed), Toast.LENGTH_SHORT).show();
		    	}
			}
		});
        /**
         * 确认操作；
         */
		confirmButton = (Button)findViewById(R.id.asl_storageserviceactivity_confirm_button);
		// Add mode works in two steps, driven by serviceConfirmed. The first step checks the
		// scanned number and password. After a RESULT_OK check reply, the second step sends an add
		// or update request for the checked service. In check mode confirm only closes the screen.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (acServiceActivity == StorageServiceActivity.ADD_SERVICE_ACTIVITY) {
					if (!serviceConfirmed) {
						String ServiceSN = serviceNEditText.getText().toString().trim();
						String servicePW = servicePEditText.getText().toString().trim();
						// Both values must be non-empty after trimming. The scanner is stopped and
						// its view removed before the check goes out, so the camera is free while
						// waiting for the reply.
						if (ServiceSN.length() != 0 && servicePW.length() != 0) {
							scanButton.setEnabled(false);
							videoScanner.StopScanner();
							previewFrameLayout.removeView(previewSurfaceView);
			        		previewFrameLayout.setVisibility(View.GONE);
							// The message is stored under its key before sending, so the send
							// reports can look it up. Its first-send report shows the connecting
							// spinner, and the reply arrives under MessageSentAcknowledged.
							AnyShareLiveMessage message = new MU_UAS_StorageServiceCheckMsg(aslApplication.GetMediaUserId(), ServiceSN, servicePW);
							long messageKey = MsgIdGenerator.MsgId();
							localMessageSent.AddMessage(messageKey, message);
							aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
						} else {
							/**
							 * 服务号或服务密码为空提示信息；
							 */
							Toast.makeText(AnyShareLiveStorageServiceActivity.this, getString(R.string.Service_Number_Or_Service_Password_Empty), Toast.LENGTH_SHORT).show();
						}
					} else {
						// Bit 0 of the device's service order marks a storage service already
						// ordered. An update is sent only when that bit is set, a descriptor is
						// stored, and its disable time is still in the future; otherwise an add is
						// sent. Example: with the bit set and the disable time one hour ahead, an
						// update goes out. With the bit set and the disable time past, an add goes
						// out.
						long devServiceOrder = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext().GetMediaDeviceServiceOrder();
						if ((devServiceOrder & 1L) == 1L) {
							if (aslApplication.GetMediaDeviceCStorageService().GetMediaDeviceCStorageService(deviceId) != null) {
								if (aslApplication.GetMediaDeviceCStorageService().GetMediaDeviceCStorageService(deviceId).GetDisableTime() <= System.currentTimeMillis()) {
									// Every add or update carries the service id from the check
									// reply, plus the media id, storage time, service time and
									// server id of the descriptor built from that reply.
									AnyShareLiveMessage message = new MU_UAS_AddStorageServiceMsg(aslApplication.GetMediaUserId(), deviceId, serviceId, serviceDescriptor.GetMediaId(), serviceDescriptor.GetStorageTime(), serviceDescriptor.GetServiceTime(), serviceDescriptor.GetCSSServerId());
									long messageKey = MsgIdGenerator.MsgId();
									localMessageSent.AddMessage(messageKey, message);
									aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
								} else {
									AnyShareLiveMessage message = new MU_UAS_UpdateStorageServiceMsg(aslApplication.GetMediaUserId(), deviceId, serviceId, serviceDescriptor.GetMediaId(), serviceDescriptor.GetStorageTime(), serviceDescriptor.GetServiceTime(), serviceDescriptor.GetCSSServerId());
									long messageKey = MsgIdGenerator.MsgId();
									localMessageSent.AddMessage(messageKey, message);
									aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
								}
							} else {
								AnyShareLiveMessage message = new MU_UAS_AddStorageServiceMsg(aslApplication.GetMediaUserId(), deviceId, serviceId, serviceDescriptor.GetMediaId(), serviceDescriptor.GetStorageTime(), serviceDescriptor.GetServiceTime(), serviceDescriptor.GetCSSServerId());
								long messageKey = MsgIdGenerator.MsgId();
								localMessageSent.AddMessage(messageKey, message);
								aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
							}
						} else {
							AnyShareLiveMessage message = new MU_UAS_AddStorageServiceMsg(aslApplication.GetMediaUserId(), deviceId, serviceId, serviceDescriptor.GetMediaId(), serviceDescriptor.GetStorageTime(), serviceDescriptor.GetServiceTime(), serviceDescriptor.GetCSSServerId());
							long messageKey = MsgIdGenerator.MsgId();
							localMessageSent.AddMessage(messageKey, message);
							aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
						}
					}
				} else {
					finish();
				}
			}
		});
        /**
         * 取消操作；
         */
		cancelButton = (Button)findViewById(R.id.asl_storageserviceactivity_cancel_button);
		// In add mode cancel first stops a running scan and re-enables the scan button. Only when
		// no scan runs does it ask, through DIALOG_BACK_CONFIRM, whether to give up. onPause also
		// triggers this handler to free the camera.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (acServiceActivity == StorageServiceActivity.ADD_SERVICE_ACTIVITY) {
					if (videoScanner != null && !videoScanner.ScannerStop()) {
						scanButton.setEnabled(true);
						videoScanner.StopScanner();
						previewFrameLayout.removeView(previewSurfaceView);
						previewFrameLayout.setVisibility(View.GONE);
					} else {
						showDialog(DIALOG_BACK_CONFIRM);
					}
				} else {
					finish();
				}
			}
		});
        // Registers this screen for the listed message types on each datagram service that exists;
        // LocalMessageHandle answers them under MessageReceivedIndication. onPause hands them to
        // the application component, and onResume takes them back.
        if (aslApplication.GetClientDatagramService() != null) {
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        if (aslApplication.GetDeviceDatagramService() != null) {
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
		// A partial wake lock is held for the whole life of the screen and released in onDestroy.
		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveStorageServiceActivity");
		wakeLock.acquire();
	}

	@Override
	public void onStart() {
		super.onStart();
        // Removes the ongoing notification that onStop posts, once the screen is visible again.
        // The string id doubles as the notification id in all three places.
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(R.string.asl_app_name);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStop() {
        // While the screen is not visible, an ongoing notification is shown. Its intent relaunches
        // this activity class as a launcher entry, with the new-task and reset-task-if-needed
        // flags.
        Notification notification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        Intent notificationIntent = new Intent(this, getClass());
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(), getString(R.string.Application_Name), getString(R.string.Is_Running), pendingIntent);
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(R.string.asl_app_name, notification);
		super.onStop();
	}

	@Override
	public void onPause() {
		// Pausing hands the message types over. This screen's registrations are removed first, and
		// then the application component is registered for the same types, so requests keep being
		// answered while this screen is not in front.
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
        if (aslApplication.GetDeviceDatagramService() != null) {
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
		// Same fourteen client types and six device types as above, now under ASL_APPLICATION;
		// onResume removes exactly these.
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
        if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
        // Paired with registerReceiver in onResume, so connectivity broadcasts are not seen while
        // paused.
        unregisterReceiver(aslBroadcastReceiver);
        // Marks the application component as current until onResume sets this screen back.
        aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
        // A running scan gives the camera back while paused, as cancel does; onResume starts it
        // again.
        scannerPaused = videoScanner != null && !videoScanner.ScannerStop();
        if (scannerPaused) {
        	cancelButton.callOnClick();
        }
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
        aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
		// The order mirrors onPause. The receiver and current component are set first, then the
		// application's registrations are removed and this screen's are added for the same types.
		registerReceiver(aslBroadcastReceiver, intentFilter);
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
        if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
        if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
        // Locks the screen to portrait on every resume; the scanner turns the camera preview by 90
        // degrees.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Restarts a scan that onPause stopped. The click handler builds a new SurfaceView and
        // opens the camera again.
        if (scannerPaused) {
        	scannerPaused = false;
        	scanButton.callOnClick();
        }
	}

	@Override
	public void onDestroy() {
        // Teardown removes this screen's registrations, drops every stored outgoing message,
        // detaches from the application object, and releases the wake lock and the camera. The
        // application component keeps the registrations that onPause gave it.
        if (aslApplication.GetClientDatagramService() != null) {
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        if (aslApplication.GetDeviceDatagramService() != null) {
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
        localMessageSent.ClearMessage();
        aslApplication.SetStorageServiceActivity(null);
		wakeLock.release();
		// Only add mode has a scanner to release; ReleaseScanner stops a running scan first.
		if (videoScanner != null) {
			videoScanner.ReleaseScanner();
		}
	    // The notification onStop posted must not outlive this screen.
	    ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
	    super.onDestroy();
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        }
        else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        }
	}

	/**
	 * 处理用户按下键盘后的逻辑，比如按下Back返回键，弹出个确认对话框，
	 * 询问用户是否真的要退出。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is consumed here and handled like the cancel button: it stops a running scan, asks
        // before leaving add mode, or closes check mode. All other keys go to the base class.
        boolean returnValue = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:{
			if (acServiceActivity == StorageServiceActivity.ADD_SERVICE_ACTIVITY) {
        		if (videoScanner != null && !videoScanner.ScannerStop()) {
        			scanButton.setEnabled(true);
					videoScanner.StopScanner();
					previewFrameLayout.removeView(previewSurfaceView);
					previewFrameLayout.setVisibility(View.GONE);
				} else {
					showDialog(DIALOG_BACK_CONFIRM);
				}
			} else {
				finish();
			}}
            break;
        default:
            returnValue = super.onKeyDown(keyCode, keyEvent);
            break;
        }
        return returnValue;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.asl_storageserviceactivity_om, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean returnValue = true;
        switch (item.getItemId()) {
        // The menu's back item repeats the back-key handling, so the two entries must be changed
        // together.
        case R.id.asl_storageserviceactivity_om_back:
        	if (acServiceActivity == StorageServiceActivity.ADD_SERVICE_ACTIVITY) {
        		if (videoScanner != null && !videoScanner.ScannerStop()) {
        			scanButton.setEnabled(true);
					videoScanner.StopScanner();
					previewFrameLayout.removeView(previewSurfaceView);
					previewFrameLayout.setVisibility(View.GONE);
				} else {
					showDialog(DIALOG_BACK_CONFIRM);
				}
			} else {
				finish();
			}
        	break;
        default:
        	returnValue = super.onOptionsItemSelected(item);
            break;
        }
	    return returnValue;
	}

	/**
	 * 本地消息处理器；
	 */
	private class LocalMessageHandler extends Handler {
        /**
         * The handler was created in onCreate on the main thread, so its messages run there and
         * LocalMessageHandle may update views.
         */
        @Override
        public void handleMessage(Message msg) {
        	LocalMessageHandle(msg);
        }
    }

    /**
	 * 本程序广播消息接收器；<p>
	 * 
	 * 当前Activity负责处理网络连通性相关的消息；
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Turns each connectivity broadcast into a local message. A true netconnectivity extra
		 * posts NetworkConnectionAvaliable, which LocalMessageHandle has no case for. A false
		 * extra posts NetworkConnectionUnavaliable. The two UDP broadcasts post an interruption
		 * only when udpconnectivity is false or missing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity")) {
				if (intent.getBooleanExtra("netconnectivity", false)) {
					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionAvaliable;
					GetLocalMessageHandler().sendMessage(massage);
				} else {
					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionUnavaliable;
					GetLocalMessageHandler().sendMessage(massage);
				}
			} else if (intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity")) {
				if (!intent.getBooleanExtra("udpconnectivity", false)) {
					Message massage = new Message();
					massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				}
			} else if (intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity")) {
				if (!intent.getBooleanExtra("udpconnectivity", false)) {
					Message massage = new Message();
					massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
		}
	};

    /**
     * Managed dialogs: each id is built once here and reused, and onPrepareDialog resets its
     * message before each show. Neither dialog is cancelable, so the user must choose a button.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case DIALOG_ERRORMESSAGE_PROMPT:
        	AlertDialog.Builder builder = new AlertDialog.Builder(AnyShareLiveStorageServiceActivity.this);
    	    builder.setIcon(R.drawable.asl_app_micon);
    	    builder.setTitle(R.string.System_Message);
    	    builder.setMessage(errorMessageString);
    	    builder.setCancelable(false);
    	    // Confirming the error closes this screen, sends ExitSystem to the welcome activity,
    	    // and brings that activity to the front.
    	    builder.setPositiveButton(R.string.Confirm,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	AnyShareLiveStorageServiceActivity.this.finish();
        			Message aslMessage = new Message();
        			aslMessage.what = AndroidMessageType.ExitSystem;
        			aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
        			Intent intent = new Intent(AnyShareLiveStorageServiceActivity.this, AnyShareLiveWellcomActivity.class);
                	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		    startActivity(intent);
                }
    	    });
            dialog = builder.create();
            break;
        case DIALOG_BACK_CONFIRM:
        	builder = new AlertDialog.Builder(AnyShareLiveStorageServiceActivity.this);
    	    builder.setIcon(R.drawable.asl_app_micon);
    	    builder.setTitle(R.string.Operation_Confirm);
    	    builder.setMessage(getString(R.string.Give_Up_Service_Operation_Confirm));
    	    builder.setCancelable(false);
    	    // Confirm gives up and closes the screen. Cancel leaves the screen and any entered
    	    // values as they were.
    	    builder.setPositiveButton(R.string.Confirm,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	AnyShareLiveStorageServiceActivity.this.finish();
                }
    	    });
    	    builder.setNegativeButton(R.string.Cancel,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
    	    });
            dialog = builder.create();
            break;
        default:
            dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Needed because the dialog object is reused, and errorMessageString may have changed
		// since it was built.
		switch(id) {
		case DIALOG_ERRORMESSAGE_PROMPT:
			((AlertDialog)dialog).setMessage(errorMessageString);
			break;
		case DIALOG_BACK_CONFIRM:
			((AlertDialog)dialog).setMessage(getString(R.string.Give_Up_Service_Operation_Confirm));
			break;
		default:
		}
    }

    /**
     * The spinner is indeterminate and not cancelable, so it stays until
     * CancelConnectServerProgress runs on a discarded, failed or acknowledged report or a
     * connectivity loss.
     */
    private void ShowConnectServerProgress() {
		connectServerProgressDialog = ProgressDialog.show(this, null, getString(R.string.Connecting_To_Server), true, false);
    }

    /**
     * Does nothing when no spinner is showing, so every report handler can call it
     * unconditionally.
     */
    private void CancelConnectServerProgress() {
		if (connectServerProgressDialog != null) {
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}
    }

    /**
     * Single entry point for every local message: send reports from the datagram services,
     * requests received from them, connectivity changes from the receiver, and QR results from the
     * preview callback. Sent messages are found by S_MSG_KEY in localMessageSent; received ones
     * are found by A_MSG_KEY or R_MSG_KEY in the application's received buffer.
     */
    private void LocalMessageHandle(Message msg) {
    	switch (msg.what) {
    	case AndroidMessageType.MessageSentFirstTime: {
    		/**
    		 * 消息已发送；
    		 */
    		Bundle bundle = msg.getData();
    		long sMessageKey = bundle.getLong("S_MSG_KEY");
    		// Entries of the listed types are dropped as soon as they are sent. 21094, 21097 and
    		// 21103 keep their entry for the reply and show the progress dialog.
    		switch (localMessageSent.GetMessage(sMessageKey) == null ? 0 : localMessageSent.GetMessage(sMessageKey).GetMsgType()) {
    		// Acknowledgements this screen sent need no reply, so their entries are removed as
    		// soon as they go out.
    		case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
    		case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
    		case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
    		case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
    		case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
    		case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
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
    			localMessageSent.RemoveMessage(sMessageKey);
    			break;
    		// Requests that wait for a reply keep their entry and show the spinner until a reply
    		// or failure report arrives.
    		case AnyShareLiveMessageType.MU_UAS_StorageServiceCheckMsg:
    		case AnyShareLiveMessageType.MU_UAS_AddStorageServiceMsg:
    		case AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceMsg:
    			ShowConnectServerProgress();
    			break;
    		default:
    			break;
    		}
    	}
    	break;
    	// Discarded send: the entry is read and removed in every case, and then each type gets its
    	// own follow-up. Acknowledgements and re-registrations need nothing more.
    	case AndroidMessageType.MessageSentDiscarded: {
    		/**
    		 * 消息发送失败；
    		 */
    		CancelConnectServerProgress();
    		Bundle bundle = msg.getData();
    		long sMessageKey = bundle.getLong("S_MSG_KEY");
    		AnyShareLiveMessage lMessage = localMessageSent.GetMessage(sMessageKey);
    		localMessageSent.RemoveMessage(sMessageKey);
    		if (lMessage != null) {
    			switch (lMessage.GetMsgType()) {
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
    			// A lost device registration stops the device heartbeat and marks the device
    			// deregistered. The toast reads the label of the application's own device id from
    			// GetMediaDevices.
    			case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
    				aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
    				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
    				Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out) , Toast.LENGTH_SHORT).show();
    				break;
    			// A lost user registration does the same on the user side and names the stored
    			// user name.
    			case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
    				aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
    				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
    				Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out) , Toast.LENGTH_SHORT).show();
    				break;
    			// A lost check request lets the user scan again. Add and update requests only get
    			// the toast; serviceConfirmed stays true, so the next confirm sends them again.
    			case AnyShareLiveMessageType.MU_UAS_StorageServiceCheckMsg:
    	        	/**
    	        	 * 无法连接到服务器，弹出提示框；
    	        	 */
    				Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
    				scanButton.setEnabled(true);
    				break;
    			case AnyShareLiveMessageType.MU_UAS_AddStorageServiceMsg:
    			case AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceMsg:
    			default:
    				Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
    				break;
    			}
    		}
    	}
    	break;
    	// A no-reply report mirrors the discarded case step by step, differing only in the toast
    	// text.
    	case AndroidMessageType.MessageSentFailed: {
    		/**
    		 * 消息无响应；
    		 */
    		CancelConnectServerProgress();
    		Bundle bundle = msg.getData();
    		long sMessageKey = bundle.getLong("S_MSG_KEY");
    		AnyShareLiveMessage lMessage = localMessageSent.GetMessage(sMessageKey);
    		localMessageSent.RemoveMessage(sMessageKey);
    		if (lMessage != null) {
    			switch (lMessage.GetMsgType()) {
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
    				Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out) , Toast.LENGTH_SHORT).show();
    				break;
    			case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
    				aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
    				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
    				Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out) , Toast.LENGTH_SHORT).show();
    				break;
    			case AnyShareLiveMessageType.MU_UAS_StorageServiceCheckMsg:
    	        	/**
    	        	 * 服务器无响应，弹出提示框；
    	        	 */
    				Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
    				scanButton.setEnabled(true);
    				break;
    			case AnyShareLiveMessageType.MU_UAS_AddStorageServiceMsg:
    			case AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceMsg:
    			default:
    				Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
    				break;
    			}
    		}
    	}
    	break;
    	// A reply arrived. The sent entry and the received reply are both removed before
    	// dispatching on the reply type, and the sent message is cast to the request type that
    	// pairs with that reply.
    	case AndroidMessageType.MessageSentAcknowledged: {
    		/**
    		 * 收到应答消息；
    		 */
    		CancelConnectServerProgress();
    		Bundle bundle = msg.getData();
    		long sMessageKey = bundle.getLong("S_MSG_KEY");
    		long aMessageKey = bundle.getLong("A_MSG_KEY");
    		AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
    		// The reply is expected in the application's received buffer; its type alone picks the
    		// branch below.
    		AnyShareLiveMessage aMessage = aslApplication.GetMessageReceived().GetMessage(aMessageKey);
    		localMessageSent.RemoveMessage(sMessageKey);
    		aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
    		switch (aMessage.GetMsgType()) {
    		// A successful device registration stores the capabilities, number and password from
    		// the request and the id and token from the reply, marks the device registered and
    		// starts the heartbeat. A refusal stops the heartbeat and marks it deregistered.
    		case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg: {
    			MD_DAS_MediaDeviceRegisterMsg smsg = (MD_DAS_MediaDeviceRegisterMsg)sMessage;
    			MD_DAS_MediaDeviceRegisterAckMsg amsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMessage;
    			if (amsg.GetResultCode() == ResultCode.RESULT_OK) {
    				aslApplication.SetCameraId(aslApplication.GetCameraId());
    				aslApplication.SetMediaCapability(smsg.GetMediaCapability());
    				aslApplication.SetOperateCapability(smsg.GetOperateCapability());
    				aslApplication.SetMediaDeviceSN(smsg.GetMediaDeviceSN());
    				aslApplication.SetMediaDevicePW(smsg.GetMediaDevicePW());
    				aslApplication.SetMediaDeviceID(amsg.GetMediaDeviceId());
    				aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
    				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
    				aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
    			} else {
    				aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
    				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
    				Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out) , Toast.LENGTH_SHORT).show();
    			}
    		}
    		break;
    		// Re-registration only replaces the token. On a refusal the state stays
    		// RS_REGISTER_REQUESTED, as set when the request was sent.
    		case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg: {
    			MD_DAS_MediaDeviceReregisterMsg msg1 = (MD_DAS_MediaDeviceReregisterMsg)sMessage;
    			MD_DAS_MediaDeviceReregisterAckMsg amsg1 = (MD_DAS_MediaDeviceReregisterAckMsg)aMessage;
    			if (amsg1.GetResultCode() == ResultCode.RESULT_OK) {
    				aslApplication.SetMediaDeviceTK(amsg1.GetMediaDeviceToken());
    				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
    			}
    		}
    		break;
    		// User registration stores the account and password from the request and the id, token
    		// and device binding from the reply before starting the heartbeat.
    		case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg: {
    			MU_UAS_MediaUserRegisterMsg smsg2 = (MU_UAS_MediaUserRegisterMsg)sMessage;
    			MU_UAS_MediaUserRegisterAckMsg amsg3 = (MU_UAS_MediaUserRegisterAckMsg)aMessage;
    			if (amsg3.GetResultCode() == ResultCode.RESULT_OK) {
    				aslApplication.SetMediaUserAccount(smsg2.GetMediaUserAccount());
    				aslApplication.SetMediaUserPassword(smsg2.GetMediaUserPassWord());
    				aslApplication.SetMediaUserId(amsg3.GetMediaUserId());
    				aslApplication.SetMediaUserToken(amsg3.GetMediaUserToken());
    				aslApplication.SetUserAccountDeviceBinded(amsg3.GetHasDeviceId());
    				// An empty or missing user name falls back to the guest label.
    				if (amsg3.GetMediaUserName() != null && amsg3.GetMediaUserName().length() != 0) {
    					aslApplication.SetMediaUserName(amsg3.GetMediaUserName());
    				} else {
    					aslApplication.SetMediaUserName(getString(R.string.Guest_User));
    				}
    				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
    				aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
    			} else {
    				aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
    				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
    				Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out) , Toast.LENGTH_SHORT).show();
    			}
    		}
    		break;
    		case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg: {
    			MU_UAS_MediaUserReregisterMsg msg1 = (MU_UAS_MediaUserReregisterMsg)sMessage;
    			MU_UAS_MediaUserReregisterAckMsg amsg2 = (MU_UAS_MediaUserReregisterAckMsg)aMessage;
    			if (amsg2.GetResultCode() == ResultCode.RESULT_OK) {
    				aslApplication.SetMediaUserToken(amsg2.GetMediaUserToken());
    				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
    			}
    		}
    		break;
    		// A RESULT_OK check builds the descriptor here, with enable time now and disable time
    		// now plus the reply's service time. Example: a service time of 2592000000 at time T
    		// gives a disable time of T + 2592000000. The number and password fields are then
    		// disabled, and the four detail rows are filled the same way check mode does in
    		// onCreate.
    		case AnyShareLiveMessageType.MU_UAS_StorageServiceCheckAckMsg: {
    			MU_UAS_StorageServiceCheckMsg msg2 = (MU_UAS_StorageServiceCheckMsg)sMessage;
    			MU_UAS_StorageServiceCheckAckMsg amsg4 = (MU_UAS_StorageServiceCheckAckMsg)aMessage;
    			if (amsg4.GetResultCode() == ResultCode.RESULT_OK) {
    				serviceConfirmed = true;
    				serviceId = amsg4.GetServiceId();
    				serviceDescriptor = new CloudStorageServiceDescriptor(amsg4.GetMediaId(), amsg4.GetStorageTime(), amsg4.GetServiceTime(), amsg4.GetCSSServerId(), System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis() + amsg4.GetServiceTime());
    				serviceNEditText.setEnabled(false);
    				servicePEditText.setEnabled(false);
    			    /**
    			     * 获取存储媒体编辑控件，并显示；
    			     */
    	        	View storageMLabelView = findViewById(R.id.asl_storageserviceactivity_storagemedia_layout);
    	        	storageMLabelView.setVisibility(View.VISIBLE);
    	        	View storageMEditTextView = findViewById(R.id.asl_storageserviceactivity_storagemediaedittext_layout);
    	        	storageMEditTextView.setVisibility(View.VISIBLE);
    	        	storageMEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_storagemedia_edittext);
    	        	String mediaId = null;
    	        	// Same bit-to-text mapping as in onCreate; the two copies must stay in step.
    	        	boolean has1080p = (serviceDescriptor.GetMediaId() & 0x20L) == 0x20L ? true : false;
    	        	boolean has720p = (serviceDescriptor.GetMediaId() & 0x10L) == 0x10L ? true : false;
    	        	boolean hasD1 = (serviceDescriptor.GetMediaId() & 0x08L) == 0x08L ? true : false;
    	        	boolean hasCif = (serviceDescriptor.GetMediaId() & 0x04L) == 0x04L ? true : false;
    	        	boolean hasQcif = (serviceDescriptor.GetMediaId() & 0x02L) == 0x02L ? true : false;
    	        	boolean hasAudio = (serviceDescriptor.GetMediaId() & 0x01L) == 0x01L ? true : false;
    				if (!has1080p && !has720p && !hasD1 && !hasCif && !hasQcif) {
    					mediaId = new String(getString(R.string.Video_Colon_None));
    					mediaId += " ";
    				} else {
    					mediaId = new String(getString(R.string.Video_Colon));
    					if (has1080p) {
    						mediaId += new String("1920X1080");
    						mediaId += " ";
    					}
    					if (has720p) {
    						mediaId += new String("1280X720");
    						mediaId += " ";
    					}
    					if (hasD1) {
    						mediaId += new String("704X576");
    						mediaId += " ";
    					}
    					if (hasCif) {
    						mediaId += new String("352X288");
    						mediaId += " ";
    					}
    					if (hasQcif) {
    						mediaId += new String("176X144");
    						mediaId += " ";
    					}
    				}
    				if (!hasAudio) {
    					mediaId += "   ";
    					mediaId += new String(getString(R.string.Audio_Colon_None));
    				} else {
    					mediaId += "   ";
    					mediaId += new String(getString(R.string.Audio_Colon_Mono));
    				}
    	        	storageMEditText.setText(mediaId);
    	        	storageMEditText.setFocusable(false);
    			    /**
    			     * 获取存储时间编辑控件，并显示；
    			     */
    			    View storageTLabelView = findViewById(R.id.asl_storageserviceactivity_storageduration_layout);
    	        	storageTLabelView.setVisibility(View.VISIBLE);
    	        	View storageTEditTextView = findViewById(R.id.asl_storageserviceactivity_storagedurationedittext_layout);
    	        	storageTEditTextView.setVisibility(View.VISIBLE);
    	        	storageTEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_storageduration_edittext);
    	        	// Same days-or-hours rule as in onCreate, with the same blank text below one
    	        	// hour.
    	        	long storageTime = serviceDescriptor.GetStorageTime() / 1000 / 3600 / 24;
    				if (storageTime == 0) {
    	            	storageTime = serviceDescriptor.GetStorageTime() / 1000 / 3600;
    	            	if (storageTime != 0) {
    	            		if (storageTime == 1) {
    	            			storageTEditText.setText(storageTime + " " + getString(R.string.Time_Hour));
    	            		} else if (storageTime > 1) {
    	            			storageTEditText.setText(storageTime + " " + getString(R.string.Time_Hours));
    	            		}        		
    	            	}
    	        	} else {
    	        		if (storageTime == 1) {
    	        			storageTEditText.setText(storageTime + " " + getString(R.string.Time_Day));
    	        		} else if (storageTime > 1) {
    	        			storageTEditText.setText(storageTime + " " + getString(R.string.Time_Days));
    	        		}
    	        	}
    				storageTEditText.setFocusable(false);
    			    /**
    			     * 获取服务时间编辑控件，并显示；
    			     */
    		    	View serviceTLabelView = findViewById(R.id.asl_storageserviceactivity_serviceduration_layout);
    	        	serviceTLabelView.setVisibility(View.VISIBLE);
    	        	View serviceTEditTextView = findViewById(R.id.asl_storageserviceactivity_servicedurationedittext_layout);
    	        	serviceTEditTextView.setVisibility(View.VISIBLE);
    	        	serviceTEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_serviceduration_edittext);
    	        	SimpleDateFormat simpleDateFormatST = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	        	String serviceETime = simpleDateFormatST.format(new Date(serviceDescriptor.GetEnableTime()));
    	        	String serviceDTime = simpleDateFormatST.format(new Date(serviceDescriptor.GetDisableTime()));
    				serviceTEditText.setText(serviceETime + "\u2014" + serviceDTime);
    		        serviceTEditText.setFocusable(false);
    			    /**
    			     * 获取存储位置编辑控件，并显示；
    			     */
    		    	View storageLLabelView = findViewById(R.id.asl_storageserviceactivity_storagelocation_layout);
    	        	storageLLabelView.setVisibility(View.VISIBLE);
    	        	View storageLEditTextView = findViewById(R.id.asl_storageserviceactivity_storagelocationedittext_layout);
    	        	storageLEditTextView.setVisibility(View.VISIBLE);
    	        	storageLEditText = (EditText) findViewById(R.id.asl_storageserviceactivity_storagelocation_edittext);
    				storageLEditText.setText(R.string.Storage_Location_Default);
    	        	storageLEditText.setFocusable(false);
    			} else {
    				// A refused check re-enables scanning and keeps serviceConfirmed false, so the
    				// next confirm sends a check again.
    				scanButton.setEnabled(true);
    				serviceConfirmed = false;
    				/**
    	        	 * 提示服务号或服务密码错误，弹出提示框；
    	        	 */
    				Toast.makeText(this, getString(R.string.Service_Number_Or_Service_Password_Error), Toast.LENGTH_SHORT).show();
    			}
    		}
    		break;
    		// A successful add stores the descriptor for the device and sets bit 0 of its service
    		// order. It then sets bits 32 to 36 in two places: the device's user-context operate
    		// right, and this user's own entry. Finally it closes the screen. A refusal only shows
    		// a toast and keeps the screen open.
    		case AnyShareLiveMessageType.MU_UAS_AddStorageServiceAckMsg: {
    			MU_UAS_AddStorageServiceMsg msg3 = (MU_UAS_AddStorageServiceMsg)sMessage;
    			MU_UAS_AddStorageServiceAckMsg amsg6 = (MU_UAS_AddStorageServiceAckMsg)aMessage;
    			if (amsg6.GetResultCode() == ResultCode.RESULT_OK) {
    				aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, serviceDescriptor);
    				/**
    				 * 开启存储服务的位域设置；
    				 */
    				long serviceOrder = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext().GetMediaDeviceServiceOrder();
    				// With bit 0 set, a later confirm for this device chooses between update and
    				// add by the stored disable time.
    				serviceOrder |= 1L;
    				aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext().SetMediaDeviceServiceOrder(serviceOrder);
    				/**
    				 * 开启全部操作权限的位域设置；
    				 */
    				long operateRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetOperateRight();
    				// The five values 0x100000000 to 0x1000000000 are bits 32 to 36. ORing them
    				// keeps every bit already set.
    				operateRight |= 0x100000000L;
    				operateRight |= 0x200000000L;
    				operateRight |= 0x400000000L;
    				operateRight |= 0x800000000L;
    				operateRight |= 0x1000000000L;
    				aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().SetOperateRight(operateRight);
    				// The same five bits go on this user's entry in the device's user list, found
    				// by GetMediaUserId.
    				long mediaOperateRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(aslApplication.GetMediaUserId()).GetMediaUserOperateRight();
    				mediaOperateRight |= 0x100000000L;
    				mediaOperateRight |= 0x200000000L;
    				mediaOperateRight |= 0x400000000L;
    				mediaOperateRight |= 0x800000000L;
    				mediaOperateRight |= 0x1000000000L;
    				aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(aslApplication.GetMediaUserId()).SetMediaUserOperateRight(mediaOperateRight);
    				Toast.makeText(this, getString(R.string.Add_Service_OK), Toast.LENGTH_SHORT).show();
    				this.finish();
    			} else {
    				Toast.makeText(this, getString(R.string.Add_Service_Failed), Toast.LENGTH_SHORT).show();
    			}
    		}
    		break;
    		// An update success takes the same steps as an add success, differing only in the
    		// toast text.
    		case AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceAckMsg: {
    			MU_UAS_UpdateStorageServiceMsg msg4 = (MU_UAS_UpdateStorageServiceMsg)sMessage;
    			MU_UAS_UpdateStorageServiceAckMsg amsg7 = (MU_UAS_UpdateStorageServiceAckMsg)aMessage;
    			if (amsg7.GetResultCode() == ResultCode.RESULT_OK) {
    				aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, serviceDescriptor);
    				/**
    				 * 开启存储服务的位域设置；
    				 */
    				long serviceOrder = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext().GetMediaDeviceServiceOrder();
    				serviceOrder |= 1L;
    				aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext().SetMediaDeviceServiceOrder(serviceOrder);
    				/**
    				 * 开启全部操作权限的位域设置；
    				 */
    				long operateRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetOperateRight();
    				operateRight |= 0x100000000L;
    				operateRight |= 0x200000000L;
    				operateRight |= 0x400000000L;
    				operateRight |= 0x800000000L;
    				operateRight |= 0x1000000000L;
    				aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().SetOperateRight(operateRight);
    				long mediaOperateRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(aslApplication.GetMediaUserId()).GetMediaUserOperateRight();
    				mediaOperateRight |= 0x100000000L;
    				mediaOperateRight |= 0x200000000L;
    				mediaOperateRight |= 0x400000000L;
    				mediaOperateRight |= 0x800000000L;
    				mediaOperateRight |= 0x1000000000L;
    				aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(aslApplication.GetMediaUserId()).SetMediaUserOperateRight(mediaOperateRight);
    				Toast.makeText(this, getString(R.string.Update_Service_OK), Toast.LENGTH_SHORT).show();
    				this.finish();
    			} else {
    				Toast.makeText(this, getString(R.string.Update_Service_Failed), Toast.LENGTH_SHORT).show();
    			}
    		}
    		break;
    		default:
    			break;
    		}
    	}
    	break;
    	// A request from a server. The received entry is taken out of the application's buffer.
    	// Each handled type first sends a RESULT_OK acknowledgement under a fresh key, and the
    	// first-send report then removes that key.
    	case AndroidMessageType.MessageReceivedIndication: {
    		/**
    		 * 收到请求消息；
    		 */
    		Bundle bundle = msg.getData();
    		long rMessageKey = bundle.getLong("R_MSG_KEY");
    		AnyShareLiveMessage rMessage = aslApplication.GetMessageReceived().GetMessage(rMessageKey);
    		aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
    		switch (rMessage.GetMsgType()) {
    		case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg: {
    			DAS_MD_CreateMediaMsg message = (DAS_MD_CreateMediaMsg)rMessage;
    			AnyShareLiveMessage aMessage = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			// After acknowledging, the media connection is recorded and the record screen is
    			// brought forward with MEDIA_ID.
    			aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(new MediaProducerId(message.GetMediaDeviceId(), message.GetMediaId()), message.GetMPSServerAddress()));
    			Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
    			Bundle tmpbundle = new Bundle();
                tmpbundle.putLong("MEDIA_ID", message.GetMediaId());
                intent.putExtras(tmpbundle);
            	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		    startActivity(intent);
    		}
        	break;
    		case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg: {
    			DAS_MD_ReleaseMediaMsg message = (DAS_MD_ReleaseMediaMsg)rMessage;
    			AnyShareLiveMessage aMessage = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    		}
        	break;
    		case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg: {
    			DAS_MD_OperateMediaDeviceMsg message = (DAS_MD_OperateMediaDeviceMsg)rMessage;
    			AnyShareLiveMessage aMessage = new DAS_MD_OperateMediaDeviceAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    		}
        	break;
    		case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg: {
    			DAS_MD_MediaDeviceRemoveMsg message = (DAS_MD_MediaDeviceRemoveMsg)rMessage;
    			AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRemoveAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
        		// The device leaves all four lists. The toast comes before the removal from
        		// GetMediaDevices because it reads the label from there.
        		if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
        			aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
        			aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
        			aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
        			aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
        			Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed) , Toast.LENGTH_SHORT).show();
        			aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
        		}
        		// If the removed device is the one this application registers as, the device
        		// datagram service is stopped and unbound and the device marked deregistered.
        		if (aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId() && aslApplication.GetDeviceDatagramService() != null) {
        			aslApplication.GetDeviceDatagramService().StopService();
        			aslApplication.UnbindDeviceDatagramService();
        			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
        		}
    		}
        	break;
    		case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg: {
    			DAS_MD_MediaDeviceRegisterRequestMsg message = (DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
    			AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			// After acknowledging, the device is marked register-requested. A re-registration
    			// with the stored id, number and password is then sent, and its reply is handled
    			// under MessageSentAcknowledged.
    			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
    			AnyShareLiveMessage sMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(), aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW());
    			long sMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(sMessageKey, sMessage);
    			aslApplication.GetDeviceDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    		}
        	break;
    		case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg: {
    			DAS_MD_MediaDeviceDeregisterMsg message = (DAS_MD_MediaDeviceDeregisterMsg)rMessage;
    			AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
	    			Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out) , Toast.LENGTH_SHORT).show();
    			}
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg: {
    			UAS_MU_MediaDeviceUpdateMsg message = (UAS_MU_MediaDeviceUpdateMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
        		// Updates apply only to devices already known; unknown ids are acknowledged and
        		// otherwise ignored.
        		if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
        			aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
        			aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
            		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated) , Toast.LENGTH_SHORT).show();
        		}
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg: {
    			UAS_MU_MediaDeviceStateMsg message = (UAS_MU_MediaDeviceStateMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceStateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
        		if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
        			aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
        			aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
        			aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
        			aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
        			aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
            		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated) , Toast.LENGTH_SHORT).show();
        		}
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg: {
    			UAS_MU_MediaDeviceUploadMsg message = (UAS_MU_MediaDeviceUploadMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceUploadAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			// Each uploaded context is added to the loaded buffer and to GetMediaDevices. It
    			// then goes into one list chosen by the user type: UT_OWNER, UT_USER, UT_GUEST_F
    			// or UT_GUEST_R. Any other type adds it to no list.
    			for (SchMediaDeviceContext x: message.GetMediaDeviceContext()) {
    				aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(x);
    				aslApplication.GetMediaDevices().AddMediaDevice(x.GetMediaDeviceId(), new MediaDeviceContext(x.GetMediaDeviceLabel(), x.GetMediaDeviceDescription(), x.GetMediaDeviceTypeNumber(), x.GetMediaDeviceRegisterState(), x.GetMediaDeviceMRegister(), x.GetMediaDeviceORegister(), x.GetMediaDeviceMCapability(), x.GetMediaDeviceOCapability(), x.GetMediaDeviceEnableState(), x.GetMediaDeviceLocation()));
    				if (x.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER) {
    					aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(x.GetMediaDeviceId(), x.GetMediaUserContext(), x.GetMediaDeviceIndex()));
    				} else if (x.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER) {
    					aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(x.GetMediaDeviceId(), x.GetMediaUserContext(), x.GetMediaDeviceIndex()));
    				} else if (x.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F) {
    					aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(x.GetMediaDeviceId(), x.GetMediaUserContext(), x.GetMediaDeviceIndex()));
    				} else if (x.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R) {
    					aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(x.GetMediaDeviceId(), x.GetMediaUserContext(), x.GetMediaDeviceIndex()));
    				}
    			}
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg: {
    			UAS_MU_MediaDeviceRemoveMsg message = (UAS_MU_MediaDeviceRemoveMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			// A real removal drops the device from every list. Otherwise only the
    			// GetFavMediaDevices and GetRecMediaDevices entries go, and the device leaves
    			// GetMediaDevices only when neither GetOwnMediaDevices nor GetAutMediaDevices
    			// still holds it.
    			if (message.GetReallyRemoved()) {
    	    		if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
    	    			aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
    	    			aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
    	    			aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
    	    			aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
    	    			Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed) , Toast.LENGTH_SHORT).show();
    	    			aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
    	    		}
    	    		if (aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId() && aslApplication.GetDeviceDatagramService() != null) {
    	    			aslApplication.GetDeviceDatagramService().StopService();
    	    			aslApplication.UnbindDeviceDatagramService();
    	    			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
    	    		}
    			} else {
    	    		if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
    	    			aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
    	    			aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
    	    			Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed) , Toast.LENGTH_SHORT).show();
    	    			if (!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()) && !aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
    	    				aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
    	    			}
    	    		}
    			}
    		}
        	break;
    		// User removal acknowledges, shows the toast, closes this screen, sends ExitSystem to
    		// the welcome activity, and brings that activity forward.
    		case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg: {
    			UAS_MU_MediaUserRemoveMsg message = (UAS_MU_MediaUserRemoveMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_MediaUserRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Been_Removed) , Toast.LENGTH_SHORT).show();
    			this.finish();
    			Message aslMessage = new Message();
    			aslMessage.what = AndroidMessageType.ExitSystem;
    			aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
    			Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
            	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		    startActivity(intent);
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg: {
    			UAS_MU_MediaUserRegisterRequestMsg message = (UAS_MU_MediaUserRegisterRequestMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
    			// Mirrors the device case: the state becomes register-requested and a
    			// re-registration with the stored id, account and password is sent.
    			AnyShareLiveMessage sMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(), aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword());
    			long sMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(sMessageKey, sMessage);
    			aslApplication.GetClientDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg: {
    			UAS_MU_MediaUserDeregisterMsg message = (UAS_MU_MediaUserDeregisterMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_MediaUserDeregisterAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			// Deregistration only changes the state and shows a toast; no heartbeat is stopped
    			// here.
    			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
    			Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out) , Toast.LENGTH_SHORT).show();
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg: {
    			UAS_MU_UploadMediaUserMediaDeviceMsg message = (UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			for (MediaUserMediaDeviceContextE x: message.GetMediaUserMediaDeviceContext()) {
    	    		// Only own devices take the new type and service context. The service context
    	    		// carries the service order whose bit 0 the confirm button tests.
    	    		if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(x.GetMediaDeviceId())) {
    	    			aslApplication.GetOwnMediaDevices().GetMediaDevice(x.GetMediaDeviceId()).SetMediaDeviceType(x.GetMediaDeviceType());
    	    			aslApplication.GetOwnMediaDevices().GetMediaDevice(x.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(x.GetMediaDeviceServiceOrder(), x.GetMediaDeviceUserPort(), x.GetMediaDeviceGuestPort()));
    	    		}
    			}
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg: {
    			UAS_MU_UploadMediaDeviceMediaUserMsg message = (UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			for (MediaDeviceMediaUserContextE x: message.GetMediaDeviceMediaUserContext()) {
    	    		// Users are added only to own devices, and only when not already present, so
    	    		// repeated uploads add no duplicates.
    	    		if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(x.GetMediaDeviceId()) && !aslApplication.GetOwnMediaDevices().GetMediaDevice(x.GetMediaDeviceId()).ContainsMediaUser(x.GetMediaUserId())) {
    	    			aslApplication.GetOwnMediaDevices().GetMediaDevice(x.GetMediaDeviceId()).AddMediaUser(new MediaDeviceMediaUserContext(x.GetMediaUserId(), x.GetMediaUserAccount(), x.GetMediaUserName(), x.GetMediaUserType(), x.GetMediaUserLabel(), x.GetMediaUserMediaRight(), x.GetMediaUserOperateRight()));
    	    		}
    			}
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg: {
    			UAS_MU_ReleaseMediaMsg message = (UAS_MU_ReleaseMediaMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_ReleaseMediaAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg: {
    			UAS_MU_StorageServiceReportMsg message = (UAS_MU_StorageServiceReportMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_StorageServiceReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			// Inside this loop deviceId is the map key and hides the field of the same name.
    			// Each own device in the report gets its descriptor stored, and a toast may follow
    			// depending on the time window.
    			if (message.GetDeviceServices() != null && !message.GetDeviceServices().isEmpty()) {
    				for (Long deviceId: message.GetDeviceServices().keySet()) {
    					if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)) {
    						CloudStorageServiceDescriptor deviceCSSDescriptor = message.GetDeviceServices().get(deviceId);
    						aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
    						// 604800000 ms is seven days. From seven days before the disable time
    						// up to it, the service is shown as about to expire. From the disable
    						// time through seven days after, it is shown as expired. Outside both
    						// windows nothing is shown. Example: with disable time D and now at D
    						// - 86400000, the about-to-expire toast appears.
    						long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 604800000;
    						long disPromptTime = deviceCSSDescriptor.GetDisableTime();
    						long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 604800000;
    						if (System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime) {
    			        		if (aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId)) {
    			        			Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire) , Toast.LENGTH_SHORT).show();
    			        		}
    						} else if  (System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime) {
    							if (aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId)) {
    								Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired) , Toast.LENGTH_SHORT).show();
    							}
    						}
    					}
    				}
    			}
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg: {
    			UAS_MU_StorageServiceExpireMsg message = (UAS_MU_StorageServiceExpireMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_StorageServiceExpireAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
        		// The descriptor is stored only for own devices, but the prompt is shown for any
        		// known device, using the same seven-day windows.
        		if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
    				aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(message.GetDeviceId(), message.GetServiceDescriptor());
    			}
    			if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
    				long sttPromptTime = message.GetServiceDescriptor().GetDisableTime() - 604800000;
    				long disPromptTime = message.GetServiceDescriptor().GetDisableTime();
    				long stpPromptTime = message.GetServiceDescriptor().GetDisableTime() + 604800000;
    				if (System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime) {
    					if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
    						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire) , Toast.LENGTH_SHORT).show();
    					}
    				} else if  (System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime) {
    					if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
    						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired) , Toast.LENGTH_SHORT).show();
    					}
    				}			
    			}
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg: {
    			UAS_MU_MediaDeviceActivityMsg message = (UAS_MU_MediaDeviceActivityMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceActivityAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
        		if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
    				Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Motion_Activity_Detected) , Toast.LENGTH_SHORT).show();
        		}		
    		}
        	break;
    		case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg: {
    			UAS_MU_StorageEventReportMsg message = (UAS_MU_StorageEventReportMsg)rMessage;
    			AnyShareLiveMessage aMessage = new UAS_MU_StorageEventReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
    			long aslMessageKey = MsgIdGenerator.MsgId();
    			localMessageSent.AddMessage(aslMessageKey, aMessage);
    			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);
    			// Only events of own devices are kept. A null or empty list does nothing beyond
    			// the acknowledgement.
    			if (message.GetDeviceEvents() != null && !message.GetDeviceEvents().isEmpty()) {
    				for (MediaDeviceEventContext x: message.GetDeviceEvents()) {
    					if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(x.GetDeviceId())) {
    						aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(x);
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
		// Losing the network closes the spinner and shows the error dialog, whose confirm leaves
		// the screen.
		case AndroidMessageType.NetworkConnectionUnavaliable:{
        	CancelConnectServerProgress();
			errorMessageString = new String(getString(R.string.Network_Unavaliable));
			showDialog(DIALOG_ERRORMESSAGE_PROMPT);}
			break;
		// A broken client link marks the user deregistered and sends a fresh registration with the
		// stored account and password. Its reply is handled under MessageSentAcknowledged.
		case AndroidMessageType.ClientServiceConnectionInterrupted:{
        	CancelConnectServerProgress();
			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
			AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword(), (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(), MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);
			long aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);}
        	break;
        // A broken device link marks the device deregistered and sends a fresh registration,
        // carrying a media descriptor list rebuilt from the stored capability.
        case AndroidMessageType.DeviceServiceConnectionInterrupted:{
			CancelConnectServerProgress();
			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
			// Only the highest set video bit is described, checked from 0x20 down to 0x02. With
			// none set, a 352 by 288 descriptor for bit 0x04 is used. For each bit both
			// encode-type branches pass the same values. Example: capability 0x15 gives one 1280
			// by 720 descriptor plus an audio one.
			if ((aslApplication.GetMediaCapability() & 0x20L) == 0x20L) {
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x20L, 1211250228, 0, 1920, 1088, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x20L, 1211250228, 0, 1920, 1088, 25);
					mediaDescriptor.add(vDescriptor);
				}
			} else if ((aslApplication.GetMediaCapability() & 0x10L) == 0x10L) {
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x10L, 1211250228, 0, 1280, 720, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x10L, 1211250228, 0, 1280, 720, 25);
					mediaDescriptor.add(vDescriptor);
				}
			} else if ((aslApplication.GetMediaCapability() & 0x08L) == 0x08L) {
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x08L, 1211250228, 0, 640, 480, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x08L, 1211250228, 0, 640, 480, 25);
					mediaDescriptor.add(vDescriptor);
				}
			} else if ((aslApplication.GetMediaCapability() & 0x04L) == 0x04L) {
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
			} else if ((aslApplication.GetMediaCapability() & 0x02L) == 0x02L) {
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x02L, 1211250228, 0, 176, 144, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x02L, 1211250228, 0, 176, 144, 25);
					mediaDescriptor.add(vDescriptor);
				}
			} else {
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			// Audio is described only when bit 0x01 is set. AET_SPEX, AET_ILBC and AET_SILK each
			// get their own codec value, and any other type gets the AET_ILBC value.
			if ((aslApplication.GetMediaCapability() & 0x01L) == 0x01L) {
				if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX) {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1397769560, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				} else if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC) {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1766605379, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				} else if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK) {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1397312587, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				} else {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1766605379, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				}
			}
        	// The list holds one or two entries at this point; its capacity is trimmed to that
        	// size.
        	mediaDescriptor.trimToSize();
			AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW(), (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(), aslApplication.GetMediaCapability(), aslApplication.GetOperateCapability(), mediaDescriptor, null, null);
			long aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY);}
        	break;
        // Scan results fill the two fields and re-enable scanning. The preview callback has
        // already stopped the scanner and removed its view.
        case AndroidMessageType.CorrectQRCodeScanned:{
            serviceNEditText.setText(msg.getData().getString("SERVICE_SN"));
            servicePEditText.setText(msg.getData().getString("SERVICE_PW"));
            scanButton.setEnabled(true);}
        	break;
        // After an unreadable code the scan keeps running, so the user can aim at another code.
        case AndroidMessageType.IncorrectQRCodeScanned:{
        	/**
        	 * 提示用户扫到了不合法的二维码；
        	 */
			Toast.makeText(this, getString(R.string.Incorrect_QR_Code_Scanned), Toast.LENGTH_SHORT).show();}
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
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		return super.onContextItemSelected(menuItem);
	}

	/**
	 * Owns the camera while a QR scan runs. StartScanner opens it and wires up the preview, the
	 * auto-focus loop and the zbar scanner; StopScanner undoes all of it and releases the camera.
	 * stopScanner is true whenever no camera is held, and every public method locks on the scanner
	 * object.
	 */
	class CameraVideoScanner {

		private Camera					camera				= null;
		private SurfaceView				surfaceView			= null;
		private	SurfaceHolder			surfaceHolder		= null;
		private SurfaceHolderCallback	surfaceHolderCallback= null;
		private Runnable				doAutoFocus			= null;
		private Handler					autoFocusHandler	= null;
		private Camera.AutoFocusCallback	autoFocusCallback	= null;
		private	ImageScanner			imageScanner		= null;
		private	CameraPreviewCallback	cameraPreviewCallback = null;
		/**
		 * True when idle; false only between a successful StartScanner and the next StopScanner.
		 */
		private	boolean					stopScanner			= true;

        public CameraVideoScanner() {
    		camera 					= null;
    		surfaceView				= null;
    		surfaceHolder			= null;
    		surfaceHolderCallback	= null;
    		doAutoFocus				= null;
    		autoFocusHandler		= null;
    		autoFocusCallback		= null;
    		imageScanner			= null;
    		cameraPreviewCallback	= null;
    		stopScanner				= true;
        }

        /**
         * Returns true at once when already running. Otherwise it opens the default camera and
         * returns false if none opens. When no surface is given, it releases the camera again and
         * returns false.
         */
        public boolean StartScanner(SurfaceView previewSurfaceView) {
        	synchronized (this) {
        		if (stopScanner) {
        			/**
        			 * 执行启动操作；
        			 */
        			/**
        			 * 首先打开默认摄像机；
        			 */
        			try {
        				// Camera.open throws a RuntimeException when the camera is missing or in
        				// use. That becomes a null camera and a false return.
        				camera = Camera.open();
        			} catch (RuntimeException e) {
        				camera = null;
        			}
        			if (camera != null) {
        				if (previewSurfaceView != null) {
        					// Turns the preview display by 90 degrees; the screen is locked to
        					// portrait in onResume.
        					camera.setDisplayOrientation(90);
        					/**
        					 * 其次设置预览窗口；
        					 */
        					surfaceView = previewSurfaceView;
        					surfaceHolder = surfaceView.getHolder();
        					surfaceHolderCallback = new SurfaceHolderCallback();
        					// The holder callback attaches the camera to the surface only in
        					// surfaceChanged, once the surface reports its format and size.
        					surfaceHolder.addCallback(surfaceHolderCallback);
        					surfaceHolder.setFixedSize(surfaceView.getWidth(), surfaceView.getHeight());
        					surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        					// Auto focus runs as a loop. Each focus result posts doAutoFocus after
        					// 1000 ms, and doAutoFocus focuses again only while the scanner runs
        					// and a camera is held. StopScanner nulls the handler, so a late focus
        					// result posts nothing.
        					doAutoFocus = new Runnable(){
        						@Override
        						public void run() {
        							if (!stopScanner && camera != null) {
        								camera.autoFocus(autoFocusCallback);
        							}
        						}};
        					autoFocusHandler = new Handler();
        					autoFocusCallback = new Camera.AutoFocusCallback(){
        						@Override
        						public void onAutoFocus(boolean success, Camera camera) {
        							if (autoFocusHandler != null && doAutoFocus != null) {
        								autoFocusHandler.postDelayed(doAutoFocus, 1000);
        							}
        						}};
        					// Zoom is set to the camera's maximum when zoom is supported. Focus is
        					// set to macro if offered, else auto; if neither is offered the
        					// default mode stays.
        					if (camera.getParameters().isZoomSupported()) {
        						Camera.Parameters params = camera.getParameters();
        						params.setZoom(params.getMaxZoom());
        						camera.setParameters(params);
        					}
        					Camera.Parameters parameters = camera.getParameters();
        					if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
        						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        						camera.setParameters(parameters);
        					} else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
        						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        						camera.setParameters(parameters);
        					}
        					/**
        					 * 再次设置扫描密度，并只启用二维码识别；
        					 */
        					imageScanner = new ImageScanner();
        					// Density 2 on both axes scans every second pixel column and row.
        					// Config 0 with ENABLE 0 turns every symbol type off, and the next
        					// line turns QR codes alone back on.
        					imageScanner.setConfig(0, Config.X_DENSITY, 2);
        					imageScanner.setConfig(0, Config.Y_DENSITY, 2);
        					imageScanner.setConfig(0, Config.ENABLE, 0);
        					imageScanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);
        					/**
        					 * 最后设置回调函数，启动预览；
        					 */
        					cameraPreviewCallback = new CameraPreviewCallback();
        					// The preview callback is set before startPreview so the first frames
        					// are scanned; stopScanner turns false only after everything is wired.
        					camera.setPreviewCallback(cameraPreviewCallback);
        					camera.startPreview();
        					camera.autoFocus(autoFocusCallback);
        					stopScanner = false;
        					return true;
        				} else {
        					camera.release();
        					camera = null;
        					return false;
        				}
        			} else {
        				return false;
        			}
        		} else {
        			return true;
        		}
        	}
        }

        /**
         * Order matters here. The preview callback is cleared before imageScanner is nulled, so no
         * later frame reaches a null scanner. The display and surface callback are detached before
         * the camera is stopped and released. Returns true in every case, including when no scan
         * ran.
         */
        public boolean StopScanner() {
        	synchronized (this) {
        		if (!stopScanner) {
            		camera.setPreviewCallback(null);
            		cameraPreviewCallback = null;
        			imageScanner = null;
        			try {
        				camera.setPreviewDisplay(null);
					} catch (IOException e) {
					}
        			surfaceHolder.removeCallback(surfaceHolderCallback);
        			surfaceHolderCallback = null;
        			surfaceHolder = null;
        			surfaceView = null;
        			doAutoFocus = null;
            		autoFocusHandler = null;
            		autoFocusCallback = null;
        			camera.stopPreview();
        			camera.release();
        			camera = null;
        			stopScanner = true;
        		}
    			return true;
        	}
        }

        /**
         * Returns stopScanner under the lock. True means no scan runs, so callers test
         * !ScannerStop() to find a running scan.
         */
        public boolean ScannerStop() {
        	synchronized (this) {
        		return stopScanner;
        	}
        }

        /**
         * Stops any running scan and clears every reference; called from onDestroy.
         */
        public boolean ReleaseScanner() {
        	synchronized (this) {
        		StopScanner();
        		/**
        		 * 执行重置操作；
        		 */
        		camera = null;
        		surfaceView = null;
        		surfaceHolder = null;
        		surfaceHolderCallback = null;
        		doAutoFocus = null;
        		autoFocusHandler = null;
        		autoFocusCallback = null;
        		imageScanner = null;
        		cameraPreviewCallback = null;
        		stopScanner = true;
        		return true;
        	}
        }

		/**
		 * Only surfaceChanged acts: it hands the holder to the camera as the preview display, and
		 * an IOException there leaves the preview without a display.
		 */
		class SurfaceHolderCallback implements SurfaceHolder.Callback {

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				try {
					camera.setPreviewDisplay(holder);
				} catch (IOException e) {
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		}

		class CameraPreviewCallback implements Camera.PreviewCallback {

			/**
			 * Time of the last incorrect-code prompt; before the first prompt, the time this
			 * callback was created.
			 */
			private	long	currentTimeMillis;

			public CameraPreviewCallback() {
				currentTimeMillis = System.currentTimeMillis();
			}

			/**
			 * Each preview frame goes to zbar as a Y800 image of the current preview size.
			 * scanImage returns the number of symbols found, so 0 means there is nothing to do for
			 * this frame.
			 */
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				Camera.Parameters parameters = camera.getParameters();
				Camera.Size size = parameters.getPreviewSize();
				Image barcode = new Image(size.width, size.height, "Y800");
				barcode.setData(data);
				/**
				 * 执行扫描；
				 */
				int result = imageScanner.scanImage(barcode);
				// The data of all found symbols is joined into one string before the SSN and SPW
				// markers are looked for.
				if (result != 0) {
					String resultString = new String();
					SymbolSet syms = imageScanner.getResults();
					for (Symbol sym : syms) {
						resultString += sym.getData();
					}
					// A code lacking either marker prompts at most once per 5000 ms, measured from
					// the last prompt or from callback creation, and scanning continues.
					if (!resultString.contains("SSN") || !resultString.contains("SPW")) {
						if (System.currentTimeMillis() - currentTimeMillis >= 5000) {
							currentTimeMillis = System.currentTimeMillis();
							/**
							 * 提示扫描到了错误的二维码；
							 */
							Message aslMessage = new Message();
							aslMessage.what = AndroidMessageType.IncorrectQRCodeScanned;
							GetLocalMessageHandler().sendMessage(aslMessage);
						}
						return;
					} else {
						// The scanned text must hold "SSN" and "SPW", each followed by ':', a
						// value and a closing ';', which the last field may lack: the ';' added
						// here ends it. For "SSN:A1B2;SPW:x9;" the two substrings are
						// "SSN:A1B2" and "SPW:x9". The next two lines then cut them down to "A1B2"
						// and "x9".
						resultString += ";";
						String serviceSN = resultString.substring(resultString.indexOf("SSN"), resultString.indexOf(';', resultString.indexOf("SSN")));
						String servicePW = resultString.substring(resultString.indexOf("SPW"), resultString.indexOf(';', resultString.indexOf("SPW")));
						serviceSN = serviceSN.substring(serviceSN.indexOf(':') + 1);
						servicePW = servicePW.substring(servicePW.indexOf(':') + 1);
						// A good code stops the scanner right away, so no later frame is scanned,
						// and posts the two values for the handler to place in the fields.
						scanButton.setEnabled(true);
						videoScanner.StopScanner();
						previewFrameLayout.removeView(previewSurfaceView);
		        		previewFrameLayout.setVisibility(View.GONE);
						/**
						 * 通知设置服务号和服务密码；
						 */
						Bundle bundle = new Bundle();
						bundle.putString("SERVICE_SN", serviceSN);
						bundle.putString("SERVICE_PW", servicePW);
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.CorrectQRCodeScanned;
						aslMessage.setData(bundle);
						GetLocalMessageHandler().sendMessage(aslMessage);
						return;
					}
				}
			}
        }

	}
}
