/*
 * Runs the screen where a user adds a new media device to their account by scanning its QR code,
 * or edits the type, label, description, lock state and guest rights of a device they own. In add
 * mode the first confirm click sends the scanned serial number and password for confirmation; a
 * matching acknowledgement reveals the remaining controls, and a second click sends the add
 * request. In edit mode the controls open filled from the application's device tables, and one
 * click either sends an update or just closes when none of the compared values changed. Network
 * outcomes, server requests, connectivity broadcasts and scanner results all arrive as Messages on
 * LocalMessageHandler and are dispatched by LocalMessageHandle, which also answers server requests
 * and keeps the shared device tables current. onResume takes over the routing of server message
 * types from the application, and onPause hands it back.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;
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
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.LinkedList;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.hardware.Camera;
import android.view.ContextMenu;
import android.view.SurfaceHolder;
import java.io.IOException;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Each instance serves one add or edit session. onCreate fixes the mode and device id and fills or
 * clears the form; after that the confirm button, the two spinner listeners and LocalMessageHandle
 * all read and write the same fields. A field ending in _O keeps what the device tables held when
 * the form opened, and the matching _N field keeps what will be sent, so edit mode can tell
 * whether anything changed and the update acknowledgement can tell how the device type moved.
 */
public class AnyShareLiveAddEditDeviceActivity extends Activity
{
	
	//
	// Add Or Edit Device
	//
	enum AddEditDeviceActivity
	{
		/**
		 * Chosen once in onCreate from the ADDDEVICE_EDITDEVICE_ACTIVITY extra and never changed
		 * afterwards. It decides the title, whether the scan button is offered, which branch the
		 * confirm button takes, the text of the give-up dialog, and whether a removal notice for
		 * deviceId closes the screen.
		 */
		ADD_DEVICE_ACTIVITY,
		EDT_DEVICE_ACTIVITY
	}		
	
	/**
	 * Ids of the two managed dialogs built in onCreateDialog. The rest of the class passes and
	 * switches on the literals 2 and 1 rather than these names, so the constants and those
	 * literals must keep equal values for the intended dialog to appear.
	 */
	private static final int DIALOG_BACK_CONFIRM = 2;		//返回确认对话框
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;	
	// Application Instance
	private AnyShareLiveApplication aslApplication = null;
	  
	// Broadcast Receiver
	private IntentFilter intentFilter = null;				//Intent过滤器
	/**
	 * Converts the three connectivity broadcasts named in intentFilter into handler messages. It
	 * is registered in onResume and unregistered in onPause, so broadcasts reach this screen only
	 * while it is in the foreground; the two calls must stay paired, because unregistering a
	 * receiver that is not registered throws.
	 */
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	
	// Message Handler
	private Handler localMessageHandler = null;
   /**
    * Every message this activity sends, requests and acknowledgements alike, is stored here under
    * a fresh MsgIdGenerator key before it is handed to a datagram service. LocalMessageHandle
    * looks the key up again from S_MSG_KEY to learn what was sent, and removes the entry once the
    * message is acknowledged, discarded or unanswered, or, for outgoing acknowledgements, as soon
    * as it first goes out. onDestroy clears whatever remains.
    */
   private AnyShareLiveMessageBuffer localMessageSent = null;		// ASL raw message buffer for send datagram.
	/**
	 * Non-null only while the connecting-to-server dialog is showing. It is opened when a confirm,
	 * add or update request first leaves, and dismissed through CancelConnectServerProgress on any
	 * later send outcome or on a connectivity loss.
	 */
	private ProgressDialog						connectServerProgressDialog	= null;
   
   /**
    * Text for the error dialog with id 1. It has to be assigned before showDialog(1) runs, because
    * both onCreateDialog and onPrepareDialog read it at display time.
    */
   private String errorMessageString = null;
   
   /**
    * Key into the device tables. It starts as the DEVICE_ID extra; in add mode a successful
    * confirm acknowledgement replaces it with the id the server reports, and the add
    * acknowledgement then stores the new device under that id.
    */
   private long deviceId = 0;
	private AddEditDeviceActivity aeDeviceActivity = null;
	
	// Keep CPU Awake
	private PowerManager.WakeLock wakeLock = null;
	
	// Activity Title
	private TextView activityTitleTextView = null;	
			
	// Add Device
	private EditText deviceSNEditText = null;				//编辑框-设备序列号
	/**
	 * Serial number read, trimmed, from its field on the first confirm click in add mode and sent
	 * in the confirm request. An empty value stops the click with a toast before anything is sent.
	 */
	private String deviceSN = null;							//设备序列号
	
	private EditText devicePWEditText = null;				//编辑框-设备密码
	/**
	 * Password read together with the serial number. No emptiness check applies to it, so an empty
	 * string is sent as it is.
	 */
	private String devicePW = null;							//设备密码
			
	/**
	 * Device type spinner. Its list always holds three entries in the same order: position 0 is
	 * private, 1 is commercial (shown with the Protected_Camera string) and 2 is public; the
	 * initial selections and every type listener depend on that order.
	 */
	private Spinner dtSpinner = null;						//下拉框-设备类型	
	private ArrayList<String> dtArrayList = null;			//设备类型数组列表-在下拉框中显示
	private ArrayAdapter<String> dtArrayAdapter = null;		//设备类型数组列表适配器
	/**
	 * Device type when the form opened: read from the own-device table in edit mode, set to
	 * DT_PRIVATE by a successful confirm acknowledgement in add mode. The edit-mode spinner
	 * listener uses it to decide whether guest rows are offered, and the update acknowledgement
	 * compares it with mediaDeviceType_N to add or drop the guest entry.
	 */
	private MediaDeviceType mediaDeviceType_O = null;		//设备类型_原始
	/**
	 * Device type that will be sent. It starts equal to the original and is rewritten by the type
	 * spinner listener on every selection.
	 */
	private MediaDeviceType mediaDeviceType_N = null;		//设备类型_新设置
			
	private EditText deviceLabEditText = null;				//编辑框-设备别名
	/**
	 * Label held by the device table when the edit form opened, compared with deviceLab_N to
	 * decide whether an update is needed; null in add mode.
	 */
	private String deviceLab_O = null;						//设备别名_原始
	/**
	 * Trimmed label taken from the field at confirm time, and written into the device tables once
	 * the add or update is acknowledged as successful.
	 */
	private String deviceLab_N = null;						//设备别名_新设置
			
	private EditText deviceDesEditText = null;				//编辑框-设备描述
	/**
	 * Description pair, handled like the label pair: the original is read only in edit mode, and
	 * the new value is trimmed from the field at confirm time.
	 */
	private String deviceDes_O = null;						//设备描述_原始
	private String deviceDes_N = null;						//设备描述_新设置
	
	/**
	 * Lock spinner. Position 0 (Lock_Camera) maps to ES_DISABLED and position 1 (Unlock_Camera) to
	 * ES_ENABLED, both when the stored state is restored and when the listener records the user's
	 * choice.
	 */
	private Spinner dlSpinner = null;						//下拉框-设备属组
	private ArrayList<String> dlArrayList = null;			//设备属组数组列表-在下拉框中显示
	private ArrayAdapter<String> dlArrayAdapter = null;		//设备属组数组列表适配器	
	/**
	 * Enable state when the form opened, used only in the edit-mode comparison. After a successful
	 * confirm acknowledgement only the new value is set, to ES_ENABLED.
	 */
	private MediaDeviceEnableState mediaDeviceEnableState_O = null;//设备有效状态_原始
	private MediaDeviceEnableState mediaDeviceEnableState_N = null;//设备有效状态_新设置
		
	/**
	 * Owner rights sent with the add request. The confirm handler builds them from the device's
	 * capabilities each time it runs; edit requests carry no owner rights.
	 */
	private long mMediaRight  = 0;							//保存媒体能力值
	private long mOperateRight  = 0;						//保存操作能力值

	/**
	 * Guest rights rebuilt from the checkboxes on every confirm click in both modes. The media
	 * mask is cut down to deviceMCapabality, so a guest never receives a media bit the device does
	 * not report.
	 */
	private long gMediaRight  = 0;							//保存组授予媒体能力值
	private long gOperateRight  = 0;
   
   /**
    * Capability masks reported for the device. The form reads deviceMCapabality bit 5 for the
    * 1080p box, bit 4 for 720p, bit 3 for the D box, bit 2 for C, bit 1 for Q and bit 0 for audio,
    * and deviceOCapability bit 1 for the head box. In add mode both come from the confirm
    * acknowledgement, in edit mode from the device table.
    */
   private long deviceMCapabality = 0;						//媒体能力
	private long deviceOCapability = 0;						//操作能力
	/**
	 * Type number taken from the confirm acknowledgement or the device table; it is written into
	 * the new device entry when an add succeeds.
	 */
	private String deviceTypeNumber = null;
   /**
    * Service order value, of which only bit 0 is tested. When set it enables the file play,
    * delete, hide and protect boxes and lets the file-right bits 32 to 36 enter the rights masks.
    * The confirm acknowledgement sets it to zero, so in add mode those file rights are never
    * granted.
    */
   private long deviceServiceOrder = 0;
	/**
	 * True after the server accepted the scanned serial number and password. In add mode it
	 * switches the confirm button from sending the confirm request to sending the add request; a
	 * rejected confirmation sets it back to false.
	 */
	private boolean deviceConfirmed = false;				//设备确认
	
	/**
	 * Guest right checkboxes. Each box is shown and hidden together with its row layout and is
	 * left unchecked and disabled whenever its row is hidden, so a hidden row contributes nothing
	 * when the rights masks are built.
	 */
	private CheckBox g1080VideoCheckBox = null;				//高清1080视频支持
	private CheckBox g720pVideoCheckBox = null;				//高清720p视频支持
	private CheckBox gdVideoCheckBox = null;				//清晰视频支持
	private CheckBox gcVideoCheckBox = null;				//一般视频支持
	private CheckBox gqVideoCheckBox = null;				//流畅视频支持
	private CheckBox gdAudioCheckBox = null;				//双向语音支持
	private CheckBox gtpHeadCheckBox = null;				//转动云台支持
	private CheckBox gmvSnapCheckBox = null;				//动态侦测抓拍支持
	private CheckBox gmvClipCheckBox = null;				//动态侦测录像支持
	private CheckBox gFilePlayCheckBox = null;				//设备上录像文件播放支持
			
	private CheckBox gFileDeleteCheckBox = null;			//设备上录像文件删除支持
	private CheckBox gFileHideCheckBox = null;				//设备上录像文件加密支持
	private CheckBox gFileProtectCheckBox = null;			//设备上录像文件限制支持
	private CheckBox gFileDownloadCheckBox = null;			//设备上录像文件下载支持
		
	/**
	 * Container for the camera preview; shown while a scan runs and hidden again whenever the
	 * preview surface is removed from it.
	 */
	private FrameLayout previewFrameLayout = null;			//预览界面对象
		
	/**
	 * A new surface is created on every scan button click, and it is removed from
	 * previewFrameLayout whenever the scan stops, fails to start or reads a device code.
	 */
	private SurfaceView previewSurfaceView = null;			//预览窗口
	/**
	 * Exists only in add mode; edit mode leaves it null, and every caller outside the scan click
	 * handler tests for null first.
	 */
	private CameraVideoScanner videoScanner = null;			//视频扫描
	/**
	 * Set by onPause when it had to stop a running scan, so that onResume can restart the scan and
	 * then clear the flag.
	 */
	private boolean scannerPaused = false;

	/**
	 * Confirm drives the two-phase add or the edit update; scan starts the QR reader and is kept
	 * disabled while a scan or a confirmation is in progress; cancel stops a running scan or asks
	 * whether to give up.
	 */
	private Button confirmButton = null;					//确认 按钮
	private Button scanButton = null;						//搜索 按
	private Button cancelButton = null;						//取消 按钮
		
	/**
	 * Returns the handler under the activity's lock. The broadcast receiver and the camera preview
	 * callback post their results through it, so everything they report is processed by
	 * LocalMessageHandle on the thread that created the handler.
	 */
	public  Handler GetLocalMessageHandler(){
		synchronized(this){
		return this.localMessageHandler;
		}
	
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    			 
    	//
    	// Get Application Instance
    	//
    	aslApplication = (AnyShareLiveApplication)getApplicationContext();
    	// The application keeps this reference to the activity until onDestroy sets it back to
    	// null.
    	aslApplication.SetAddEditDeviceActivity(this);
    			
    	//
    	// Regist Broadcast Receiver
    	//
    	intentFilter = new IntentFilter();
		// Only these three actions reach aslBroadcastReceiver, each turned into one handler
		// message; the same filter is reused every time onResume registers the receiver again.
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
    	aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
    		
    	//
    	// Initialize Message Handler
    	//
    	localMessageHandler = new LocalMessageHandler();
    	// Created before any send, because the confirm button, the handler and onDestroy all use
    	// the buffer without checking it for null.
    	localMessageSent = new AnyShareLiveMessageBuffer();
    	
    	//
    	// Initialize Progress Dialog
    	//
    	connectServerProgressDialog = null;
    	errorMessageString = null;
    	    	
    	    	
		// Fill Contents View
    	setContentView(R.layout.asl_addeditdeviceactivity_view);
    	
    	// The launching intent must carry extras, since getExtras is dereferenced directly. A true
    	// ADDDEVICE_EDITDEVICE_ACTIVITY extra selects add mode; false, or an absent value read as
    	// false, selects edit mode.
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
    		// Add mode shows only the serial number and password rows at first; the type, label,
    		// description, lock and guest rows stay hidden until a successful confirm
    		// acknowledgement reveals them.
    		deviceSNTextView.setVisibility(View.VISIBLE);
    		
    		// EditText For Serial Number
    		View deviceSNEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicenumberedittext_layout);
    		deviceSNEditTextView.setVisibility(View.VISIBLE);
    		deviceSNEditText = (EditText)findViewById(R.id.asl_addeditdeviceactivity_devicenumber_edittext);
    		// Not focusable, so the field cannot be typed into; its value arrives from a QR scan
    		// through the CorrectQRCodeScanned message.
    		deviceSNEditText.setFocusable(false);
    		// Caps the serial number at 32 characters. The same watcher shape, with other limits,
    		// guards every text field on this screen.
    		deviceSNEditText.addTextChangedListener(new TextWatcher()
    		{
    			private CharSequence temp;
    			private int selectionStart;
    			private int selectionEnd;
    			
    			public void beforeTextChanged(CharSequence s, int start, int count, int after)
    			{
    				// Keeps the sequence the widget passes in before the change; afterTextChanged
    				// measures the length of this same object.
    				temp = s;
    			}

    			public void onTextChanged(CharSequence s, int start, int before, int count)	{}

    			public void afterTextChanged(Editable s)
    			{
    				// The cursor position after the edit decides which characters are cut.
    				selectionStart = deviceSNEditText.getSelectionStart();
    		        selectionEnd = deviceSNEditText.getSelectionEnd();
    		        // Over 32 characters, the text from one character before the selection start
    		        // up to the selection end is deleted, then written back and the cursor put at
    		        // the saved start. For a plain caret with no selection this removes exactly
    		        // the one character in front of the cursor.
    		        if (temp.length() > 32)
    		        {
    		        	s.delete(selectionStart - 1, selectionEnd);
    		        	int tempSelection = selectionStart;
    		        	// Writing the text back runs the attached watchers again, which repeat the
    		        	// length check on the shortened text.
    		        	deviceSNEditText.setText(s);
    		        	deviceSNEditText.setSelection(tempSelection);
    		        }
    			}
    		});
    		// Cleared here and read only on the first confirm click.
    		deviceSN = null;
    		
    		// TextView For Serial Password Section
    		View devicePWTextView = findViewById(R.id.asl_addeditdeviceactivity_devicepassword_layout);
    		devicePWTextView.setVisibility(View.VISIBLE);
    		
    		// EditText For Serial Password
    		View devicePWEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicepasswordedittext_layout);
    		devicePWEditTextView.setVisibility(View.VISIBLE);
    		devicePWEditText = (EditText)findViewById(R.id.asl_addeditdeviceactivity_devicepassword_edittext);
    		// The password field is also non-focusable and is filled only by the scan.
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
    		        // The password limit is 16 characters; otherwise the trimming works as in the
    		        // serial number watcher.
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
    		// Hidden in add mode; the confirm acknowledgement shows the type row and builds its
    		// spinner list at that point.
    		deviceTypeTextView.setVisibility(View.GONE);
    		
    		// Spinner For Device Type
    		View deviceTypeSpinnerView = findViewById(R.id.asl_addeditdeviceactivity_devicetypespinner_layout);
    		deviceTypeSpinnerView.setVisibility(View.GONE);
    		dtSpinner = (Spinner)findViewById(R.id.asl_addeditdeviceactivity_devicetype_spinner);
    		// No adapter yet: the list, the adapter and both type values are created only when the
    		// device is confirmed.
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
    		// The label watcher allows 32 characters. It is attached now although its row is
    		// hidden, so it is already in place when the confirm acknowledgement reveals the row.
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
    		        // The description allows up to 64 characters.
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
    		// Guest right sections start hidden; a type spinner listener shows them when a
    		// non-private type is chosen.
    		gMediaRightView.setVisibility(View.GONE);

    		// 1080p Video
    		View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
    		g1080pVideoView.setVisibility(View.GONE);
    		// Unchecked and disabled, so until a listener enables it this box adds nothing to the
    		// guest media mask.
    		g1080VideoCheckBox = (CheckBox)findViewById(R.id.asl_addeditdeviceactivity_g1080pv_checkbox);
    		g1080VideoCheckBox.setChecked(false);
    		g1080VideoCheckBox.setEnabled(false);

    		// This layout sits between the 1080p and 720p rows and is always shown and hidden
    		// together with them; the same holds for each in-between layout in the guest sections.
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
      		// Operate-right rows: the head box depends on deviceOCapability bit 1, while snapshot
      		// and clip are set by the listeners regardless of capability.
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
       		// File-right rows start hidden; they are offered as enabled boxes only when
       		// deviceServiceOrder bit 0 is set.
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
       		// The preview container stays hidden until the scan button starts the camera.
       		previewFrameLayout.setVisibility(View.GONE);
    		previewSurfaceView = null;
    		// The scanner object exists only in add mode, and it holds no camera until
    		// StartScanner runs.
    		videoScanner = new CameraVideoScanner();
    		
    		// Initialized Status
    		mMediaRight = 0;
    		mOperateRight = 0;
    		gMediaRight = 0;
    		gOperateRight = 0;    		
    		deviceMCapabality = 0;
    		deviceOCapability = 0;
    		deviceTypeNumber = null;
    		deviceServiceOrder = 0;
    		// Stays false until the server accepts the scanned serial number and password.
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
    		// Edit mode hides the serial number and password rows; the device already exists, so
    		// only its type, label, description, lock state and guest rights can be edited.
    		deviceSNTextView.setVisibility(View.GONE);
    		
    		// EditText For Serial Number
    		View deviceSNEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicenumberedittext_layout);
    		deviceSNEditTextView.setVisibility(View.GONE);
    		deviceSNEditText = (EditText)findViewById(R.id.asl_addeditdeviceactivity_devicenumber_edittext);
    		deviceSNEditText.setFocusable(false);
    		// The hidden fields get the same watchers as in add mode; nothing in edit mode writes
    		// to them.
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
    		// Type and service order come from the own-device table, the other values from the
    		// shared device table. Each lookup is dereferenced directly, so deviceId must already
    		// be present in both tables when the edit screen opens.
    		mediaDeviceType_O = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceType();
    		// Starts equal to the original, so an untouched spinner counts as no type change.
    		mediaDeviceType_N = mediaDeviceType_O;
    		// The list order fixes the position mapping used below: 0 private, 1 commercial, 2
    		// public.
    		dtArrayList = new ArrayList<String>();
    		dtArrayList.add(getString(R.string.Private_Camera));
    		dtArrayList.add(getString(R.string.Protected_Camera));
    		dtArrayList.add(getString(R.string.Public_Camera));
    		dtArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dtArrayList);
    		dtArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		dtSpinner.setAdapter(dtArrayAdapter);
    		// Restores the stored type; any type other than private or commercial selects position
    		// 2.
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
            // Runs on every selection; it both toggles the guest rows and records the chosen type
            // in mediaDeviceType_N. The capability fields it reads are taken when it runs, after
            // onCreate has assigned them near the end of this branch.
            dtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// Guest rows appear only when the device was private when the form opened and
					// a non-private position is now chosen; in every other case the else branch
					// hides them and clears their boxes.
					if((mediaDeviceType_O == MediaDeviceType.DT_PRIVATE) && (position != 0))
					{
						// Guest Media Right Section
						View gMediaRightView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_layout);
						gMediaRightView.setVisibility(View.VISIBLE);

						// 1080p Video
						View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
						// Each media box follows one capability bit. For example, with
						// deviceMCapabality 0x2B (bits 5, 3, 1 and 0) the 1080p, D, Q and audio
						// boxes come up checked and enabled, while the 720p and C boxes are shown
						// unchecked and disabled.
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
						// The head box follows deviceOCapability bit 1 in the same way.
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
						// Snapshot is always offered and pre-checked, whatever the capabilities
						// say.
						gmvsOperateView.setVisibility(View.VISIBLE);
						gmvSnapCheckBox.setChecked(true);
						gmvSnapCheckBox.setEnabled(true);

						View gmvsmvcView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvsmvc_layout);
						gmvsmvcView.setVisibility(View.VISIBLE);

						// Clip
						View gmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvc_layout);
						// Clip is shown but always unchecked and disabled.
						gmvcOperateView.setVisibility(View.VISIBLE);
						gmvClipCheckBox.setChecked(false);
						gmvClipCheckBox.setEnabled(false);

						// Guest File Operate Right Section
						View gFileRightView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_layout);
						gFileRightView.setVisibility(View.VISIBLE);

						// File Play
						View gFilePlayView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileplay_layout);
						gFilePlayView.setVisibility(View.VISIBLE);
						// The file boxes are offered, unchecked, only when service order bit 0 is
						// set; with that bit clear they are shown but disabled.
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
					
					// Records the chosen type from the position; any position beyond 1 means
					// public.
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
    		// Same 32-character label watcher as in add mode; here the row is visible from the
    		// start.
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
    		        if (temp.length() > 32)
    		        {
    		        	s.delete(selectionStart - 1, selectionEnd);
    		        	int tempSelection = selectionStart;
    		        	deviceLabEditText.setText(s);
    		        	deviceLabEditText.setSelection(tempSelection);
    		        }
    			}
    		});
    		// The label comes from the shared device table; writing it into the field runs the
    		// label watcher once.
    		deviceLab_O = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel();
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
    		        if (temp.length() > 64)
    		        {
    		        	s.delete(selectionStart - 1, selectionEnd);
    		        	int tempSelection = selectionStart;
    		        	deviceDesEditText.setText(s);
    		        	deviceDesEditText.setSelection(tempSelection);
    		        }
    			}
    		});
    		// The description is filled the same way and bounded at 64 characters by its watcher.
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
    		// The lock spinner starts at the stored enable state: ES_DISABLED selects position 0,
    		// anything else position 1.
    		mediaDeviceEnableState_O = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState();
    		mediaDeviceEnableState_N = mediaDeviceEnableState_O;
    		dlArrayList = new ArrayList<String>();
    		dlArrayList.add(getString(R.string.Lock_Camera));
    		dlArrayList.add(getString(R.string.Unlock_Camera));
    		dlArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dlArrayList);
    		dlArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		dlSpinner.setAdapter(dlArrayAdapter);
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
					// Position 0 locks (ES_DISABLED), any other position unlocks (ES_ENABLED).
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
    		// Guest rows start hidden in edit mode too; only the type spinner listener can show
    		// them.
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
    		// No scanner in edit mode; the back key, the cancel button, the menu item, onPause and
    		// onDestroy all treat null as not scanning.
    		videoScanner = null;
    		    		
    		// Initialized Status
    		mMediaRight = 0;
    		mOperateRight = 0;
    		gMediaRight = 0;
    		gOperateRight = 0;    		
    		// Capabilities and the type number come from the shared device table, the service
    		// order from the service context of the own-device entry.
    		deviceMCapabality = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMCapability();
    		deviceOCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceOCapability();  
    		deviceTypeNumber = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceTypeNumber();
    		deviceServiceOrder = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext().GetMediaDeviceServiceOrder();
    		deviceConfirmed = false;
    	}
    			
    	// Add/Edit Device Activity Title
		activityTitleTextView = (TextView)findViewById(R.id.asl_addeditdeviceactivity_container_title_textview);
		// The title text follows the mode chosen above.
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
    	// The scan button is offered only in add mode; in edit mode it is disabled and removed
    	// from the layout.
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
		// Starts a QR scan into a fresh preview surface.
		scanButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{			
				// Screen metrics are read on each click, so the preview size follows the current
				// display width.
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
								
				// The preview is a square three quarters of the screen width on each side; on a
				// 1080-pixel-wide display that is 810 by 810 pixels.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(displayMetrics.widthPixels * 3 / 4,
																					  displayMetrics.widthPixels * 3 / 4);
				// Surface View
			    previewSurfaceView = new SurfaceView(aslApplication);
			    previewFrameLayout.addView(previewSurfaceView, layoutParams);
			    previewFrameLayout.setVisibility(View.VISIBLE);
			    if(videoScanner.StartScanner(previewSurfaceView) == true)
			    {
			    	// Clear Picked Content
			    	deviceSNEditText.setText(null);
			    	// On success both fields are cleared before any code is read, and the button
			    	// stays disabled until a code is read, the scan is stopped or a confirmation
			    	// fails.
			    	devicePWEditText.setText(null);
			    	
			    	// Disable Scan Button
			    	scanButton.setEnabled(false);
			    	
			    	// Scroll To End After Start Camera
			    	final ScrollView scrollView = (ScrollView)findViewById(R.id.asl_addeditdeviceactivity_scrollview);
			    	// The scroll is posted so it runs after the layout pass that includes the
			    	// newly shown preview.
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
			    	// When the camera cannot be started the surface is removed again, the
			    	// container hidden and a toast shown; the scan button stays enabled.
			    	previewFrameLayout.removeView(previewSurfaceView);
				    previewFrameLayout.setVisibility(View.GONE);
				    Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, getString(R.string.Camera_Startup_Failed), Toast.LENGTH_SHORT).show();
			    }
			}
		});
    	
		// Confirm Button
		confirmButton = (Button)findViewById(R.id.asl_addeditdeviceactivity_confirm_button);
		// Confirm sends one of three requests depending on mode and phase. Each is stored in
		// localMessageSent before it is sent, and its outcome comes back to LocalMessageHandle
		// under the same key.
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// UI -> Message
				if(aeDeviceActivity == AddEditDeviceActivity.ADD_DEVICE_ACTIVITY)
				{
					// Add mode, first phase: the device is not confirmed yet, so only the serial
					// number and password go out.
					if(deviceConfirmed == false)
					{
						// Update Device Serial Number/Serial Password
						deviceSN = deviceSNEditText.getText().toString().trim();
						devicePW = devicePWEditText.getText().toString().trim();
						// An empty serial number stops here, while any running scan is still left
						// running.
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
												
						// A fresh key per message; storing the message under it before sending
						// lets LocalMessageHandle find it when the service reports the outcome
						// under S_MSG_KEY.
						long messageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(messageKey, message);
						// Sent over the client datagram service, naming this activity as the
						// component that receives the outcome.
						aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
					else
					{ 
						// Update Device Label/Device Description/Device Lock State
						deviceLab_N = deviceLabEditText.getText().toString().trim();
						// Add mode, second phase: the device was confirmed, so the full
						// description together with the owner and guest rights is sent.
						deviceDes_N = deviceDesEditText.getText().toString().trim();
						// Sent unchanged; in add mode it is zero after confirmation.
						long serviceOrder = deviceServiceOrder;
						int userPort = 0;
						int guestPort = 0;
						// Ports per type: private gives 2 and 0, commercial 1 and 1, public 0 and
						// 2, so every branch yields a user and guest pair that sums to 2.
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
						// Owner operate rights are the device's operate capability plus bits 20
						// and 21, plus bits 32 to 36 when service order bit 0 is set. For
						// deviceOCapability 0x2 and service order 1 the result is 0x2 | 0x300000 |
						// 0x1F00000000 = 0x1F00300002.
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
						// Each checked media box sets its capability bit: 1080p bit 5, 720p bit 4,
						// D bit 3, C bit 2, Q bit 1, audio bit 0.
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
						// Masking with the capability drops any bit the device does not report.
						// For example, all six boxes checked give 0x3F, and against capability
						// 0x2B that leaves 0x2B.
						gMediaRight = (gMediaRight & deviceMCapabality);

						// Guest Operate Right
						gOperateRight = 0;
						if(gtpHeadCheckBox.isChecked())
						{
							gOperateRight |= (1L << 1);
						}
						// Only the head bit is masked by the operate capability; the snapshot,
						// clip and file bits are added after the mask and are therefore kept
						// whatever the capability says.
						gOperateRight = (gOperateRight & deviceOCapability);
						if(gmvSnapCheckBox.isChecked())
						{
							gOperateRight |= (1L << 20);
						}
						if(gmvClipCheckBox.isChecked())
						{
							gOperateRight |= (1L << 21);
						}
						// File-right bits 32 to 36 are considered only when service order bit 0 is
						// set.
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
							// The label and the description must both be non-empty; each empty
							// combination has its own toast and returns without sending anything.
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
						
						// The add request carries the user id, device id, type, texts, lock state,
						// service order, ports and both owner and guest rights; the add
						// acknowledgement later reads the rights and ports back from this same
						// message object.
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
												
						long messageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(messageKey, message);
						aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
				}
				else
				{
					// Update Device Label/Device Description/Device Lock State
					deviceLab_N = deviceLabEditText.getText().toString().trim();
					// Edit mode: one click either sends an update or closes the screen.
					deviceDes_N = deviceDesEditText.getText().toString().trim();
					long serviceOrder = deviceServiceOrder;
					int userPort = 0;
					int guestPort = 0;
					// Same type-to-port mapping as in the add path.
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
					// The guest masks are built exactly as in the add path; edit requests carry no
					// owner rights.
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
					gMediaRight = (gMediaRight & deviceMCapabality);

					// Guest Operate Right
					gOperateRight = 0;
					if(gtpHeadCheckBox.isChecked())
					{
						gOperateRight |= (1L << 1);
					}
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
						// Closes without sending when type, label, description and lock state all
						// equal the values the form opened with.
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
							
						// Otherwise the update request is stored and sent like the others, and the
						// update acknowledgement applies the new values to the tables.
						long messageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(messageKey, message);
						aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
				}
			}
		});
    		
		// Cancel Button
		cancelButton = (Button)findViewById(R.id.asl_addeditdeviceactivity_cancel_button);
		// Cancel first stops a running scan and restores the scan button; only when no scan is
		// running does it ask, through the give-up dialog, whether to leave. onPause relies on the
		// first branch to stop the camera.
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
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
			// Claims the server message types this screen answers: user-side types on the client
			// service and device-side types on the device service. onPause gives the same types
			// back to the application, onResume takes them again and onDestroy releases them, so
			// all these lists must name the same types.
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		// The device-side types are registered only when the device service exists.
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Acquire Wake Lock
        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen is off; it is held from here
		// until onDestroy releases it, for the whole life of the screen.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveAddEditDeviceActivity");
		wakeLock.acquire();
    }
 
    // Handle Interface Message
    class LocalMessageHandler extends Handler
	{
    	
		/**
		 * Created in onCreate on the main thread, so every message posted to this handler, whether
		 * from the broadcast receiver or the camera callback, runs LocalMessageHandle on that
		 * thread.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			AnyShareLiveAddEditDeviceActivity.this.LocalMessageHandle(msg);
		}
    	
    }
	
    @Override
    public void onStart() 
    {
    	super.onStart();
    	
    	//
    	// remove notification
    	//
    	NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	// Removes the running notification that onStop posts; the string resource id serves as the
    	// notification id everywhere it is posted or cancelled.
    	notificationManager.cancel(R.string.asl_app_name);
    }

    @Override
    public void onRestart() 
    {
    	super.onRestart();
    }
    
    /**
     * While the screen is not visible, an ongoing notification shows that the application is
     * running; onStart removes it on return and onDestroy removes it when the screen goes away.
     */
    @Override
    public void onStop() 
    {
		//
        // raise notification
    	//
        Notification notification = new Notification( R.drawable.asl_app_bicon, null,
        											  	System.currentTimeMillis() );
        notification.flags |= Notification.FLAG_ONGOING_EVENT;	// flag for ongoing event (no canceled by user)
        
        // create intent for application and add to notification
        Intent intentApp = new Intent(this, this.getClass());
        // The intent mimics a launcher start of this activity class, with the new-task and
        // reset-if-needed flags.
        intentApp.setAction(Intent.ACTION_MAIN);
        intentApp.addCategory(Intent.CATEGORY_LAUNCHER);
        intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                												intentApp, 0);
        
        // The application's helper fills in the title, the text and the tap action of the
        // notification.
        AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(), 
        								getString(R.string.Application_Name), 
        								getString(R.string.Is_Running),
        								pendingIntent);
        
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Posted under the same id that onStart and onDestroy cancel.
        notificationManager.notify(R.string.asl_app_name, notification);
        
        super.onStop();
    }
    
    @Override
    public void onPause()
    {
    	//
        // unregister all events of this activity
        //
        if( aslApplication.GetClientDatagramService() != null )
        {
        	// Stops this screen from receiving each server message type, then registers the same
        	// types for the application, so requests that arrive while the screen is in the
        	// background are routed to the application instead.
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        																 AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        																 AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        			 													 AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        			 													 AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        			 													 AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
						 												 AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        																 AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
																		 AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg );
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				 														 AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg );
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
						 												 AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg );
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
        																 AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg );
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
        																 AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg );
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
						 												 AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg );
			aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
																		 AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg );

        }
        
        if( aslApplication.GetDeviceDatagramService() != null )
        {
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
																		  AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				  														  AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				  														  AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				  														  AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				  														  AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				 														  AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
        
        // hand the messages back to the application
        if( aslApplication.GetClientDatagramService() != null )
        {
        	// Hands every type back to the application component; onResume undoes this in the
        	// opposite order.
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
						 											   AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
        															   AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
				 													   AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
																	   AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
																	   AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
																	   AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
																	   AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
																	   AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        
        if( aslApplication.GetDeviceDatagramService() != null )
        {
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
        																AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
				  														AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
				  														AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
				  														AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
				  														AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
				 														AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
        
        //unregister the receiver
        unregisterReceiver(aslBroadcastReceiver);
        
        // set the current active component
    	aslApplication.SetCurrentComponent( AnyShareLiveComponent.ASL_APPLICATION );
    	
    	// A running scan gives the camera back while paused, as cancel does; onResume starts it
    	// again.
    	scannerPaused = videoScanner != null && videoScanner.ScannerStop() == false;
    	if (scannerPaused)
    	{
    		// Because a scan is running, this click takes the cancel button's stop branch and
    		// never shows the give-up dialog.
    		cancelButton.callOnClick();
    	}
    	
    	super.onPause();
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	// set the current active component
    	aslApplication.SetCurrentComponent( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY );
    	
    	// register the receiver again
    	registerReceiver(aslBroadcastReceiver, intentFilter);
        
    	// First removes the application's claim on each type and then registers this screen, so
    	// each type moves from the application to this screen.
    	if( aslApplication.GetClientDatagramService() != null )
        {
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg );
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg );
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg );
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg );
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg );
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg );
			aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        
        if( aslApplication.GetDeviceDatagramService() != null )
        {
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
        
        if( aslApplication.GetClientDatagramService() != null )
        {
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        
        if( aslApplication.GetDeviceDatagramService() != null )
        {
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);

        }
        
        // Portrait is forced each time the screen resumes, matching the 90-degree rotation the
        // scanner applies to the camera preview.
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        
        // Restarting through the scan button creates a new preview surface and, on success, clears
        // the serial number and password fields again.
        if (scannerPaused)
        {
        	scannerPaused = false;
        	scanButton.callOnClick();
        }
     }

	/***************************************************************
	 * Life Cycle
	 ***************************************************************/
	/** Called when the activity is destroy. */
	@Override
	public void onDestroy() 
	{
		// Unregister for incoming messages.
		// UDP Client Service
		if (aslApplication.GetClientDatagramService() != null) {
			// Releases the message types without handing them to the application; onPause, which
			// runs before this, has already registered them there.
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		// UDP Device Service
		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		// Drops any stored messages whose outcome has not arrived.
		localMessageSent.ClearMessage();

		// The application stops referring to this activity.
		aslApplication.SetAddEditDeviceActivity(null);

		// Releases the wake lock acquired in onCreate; acquire and release are each called once.
		wakeLock.release();

		// Only add mode has a scanner; ReleaseScanner stops a running preview and gives the camera
		// back.
		if (videoScanner != null) {
			videoScanner.ReleaseScanner();
		}

		// The superclass is called last, after this activity's own resources are released.
		// The notification onStop posted must not outlive this screen.
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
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

	/***************************************************************
	 * Event Handler
	 ***************************************************************/
	/**
	 * Called when a key was pressed down and not handled by any of the
	 * views inside of the activity.
	 * @param keyCode see {@link KeyEvent}.
	 * @param msg see {@link KeyEvent}.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		boolean					r = true;

		// Back follows the same rule as the cancel button: stop a running scan, otherwise ask
		// before leaving. r stays true for this key, so back is always consumed here and never
		// finishes the activity directly.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if ((videoScanner == null) || videoScanner.ScannerStop()) {
					showDialog(2);
				}
				else {
					scanButton.setEnabled(true);
					videoScanner.StopScanner();
					previewFrameLayout.removeView(previewSurfaceView);
					previewFrameLayout.setVisibility(View.GONE);
				}
				break;
			default:
				// Other keys get the default handling and its result.
				r = super.onKeyDown(keyCode, msg);
				break;
		}

		return r;
	}

	/**
	 * Initialize the contents of the Activity's standard options menu.  You
	 * should place your menu items in to <var>menu</var>.
	 * <p/>
	 * <p>This is only called once, the first time the options menu is
	 * displayed.  To update the menu every time it is displayed, see
	 * {@link #onPrepareOptionsMenu}.
	 * <p/>
	 * <p>When you add items to the menu, you can implement the Activity's
	 * {@link #onOptionsItemSelected} method to handle them there.
	 *
	 * @param menu The options menu in which you place your items.
	 * @return You must return true for the menu to be displayed;
	 *         if you return false it will not be shown.
	 * @see #onPrepareOptionsMenu
	 * @see #onOptionsItemSelected
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();

		// Inflates this screen's options menu; its back item is handled in onOptionsItemSelected.
		inflater.inflate(R.menu.asl_addeditdeviceactivity_om, menu);

		return true;
	}

	/**
	 * Prepare the Screen's standard options menu to be displayed.  This is
	 * called right before the menu is shown, every time it is shown.
	 *
	 * @param menu The options menu as last shown or first initialized by
	 *             onCreateOptionsMenu().
	 * @return You must return true for the menu to be displayed;
	 *         if you return false it will not be shown.
	 * @see #onCreateOptionsMenu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * This hook is called whenever an item in your options menu is selected.
	 *
	 * @param item The menu item that was selected.
	 * @return boolean Return false to allow normal menu processing to
	 *         proceed, true to consume it here.
	 * @see #onCreateOptionsMenu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean					r = true;

		switch (item.getItemId()) {
			case R.id.asl_addeditdeviceactivity_om_back:
				// The menu's back item applies the same stop-or-ask rule as the back key and the
				// cancel button.
				if ((videoScanner == null) || videoScanner.ScannerStop()) {
					showDialog(2);
				}
				else {
					scanButton.setEnabled(true);
					videoScanner.StopScanner();
					previewFrameLayout.removeView(previewSurfaceView);
					previewFrameLayout.setVisibility(View.GONE);
				}
				break;
			default:
				r = super.onOptionsItemSelected(item);
				break;
		}

		return r;
	}


	/**************************************************************
	 * Show Dialog
	 ***************************************************************/
	/**
	 * Creates the managed dialogs of this activity:
	 * 1 is the server error alert, 2 is the give-up confirmation.
	 *
	 * @param id the dialog id that was passed into .{@link #showDialog(int)}
	 * @see #showDialog(int)
	 * @see #removeDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog									dialog = null;

		switch (id) {
			// Give-up confirmation; its text depends on the mode.
			case 2:
			{
				AlertDialog.Builder				giveUpDialogBuilder = new AlertDialog.Builder(this);

				giveUpDialogBuilder.setIcon(R.drawable.asl_app_micon);
				giveUpDialogBuilder.setTitle(R.string.Operation_Confirm);

				if (aeDeviceActivity == AddEditDeviceActivity.ADD_DEVICE_ACTIVITY) {
					giveUpDialogBuilder.setMessage(getString(R.string.Give_Up_Add_Camera_Confirm));
				}
				else {
					giveUpDialogBuilder.setMessage(getString(R.string.Give_Up_Edit_Camera_Confirm));
				}

				// Not cancelable, so the user must choose one of the two buttons.
				giveUpDialogBuilder.setCancelable(false);

				giveUpDialogBuilder.setPositiveButton(
						R.string.Confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Confirming closes the screen without sending anything.
								finish();
							}
						}
				);

				giveUpDialogBuilder.setNegativeButton(
						R.string.Cancel,
						new DialogInterface.OnClickListener() {
							// Cancel just closes the dialog and leaves the form as it was.
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}
				);

				dialog = giveUpDialogBuilder.create();
			}
			break;
			case 1:
			{
				// Error alert for id 1. Its message is set here for the first display and
				// refreshed by onPrepareDialog, since a managed dialog is built once and then
				// reused.
				AlertDialog.Builder				serverErrorDialogBuilder = new AlertDialog.Builder(this);

				serverErrorDialogBuilder.setIcon(R.drawable.asl_app_micon);
				serverErrorDialogBuilder.setTitle(R.string.System_Message);
				serverErrorDialogBuilder.setMessage(errorMessageString);
				serverErrorDialogBuilder.setCancelable(false);

				serverErrorDialogBuilder.setPositiveButton(
						R.string.Confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Confirming leaves the whole flow: this screen closes, the
								// welcome activity is sent an ExitSystem message through the
								// application and is then brought to the front.
								finish();

								Message				wccErrorMessage = new Message();

								wccErrorMessage.what = AndroidMessageType.ExitSystem;
								aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, wccErrorMessage);

								Intent					startWellcomIntent = new Intent(AnyShareLiveAddEditDeviceActivity.this, AnyShareLiveWellcomActivity.class);
								startWellcomIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(startWellcomIntent);
							}
						}
				);

				dialog = serverErrorDialogBuilder.create();
			}
			break;
			default:
				break;
		}

		return dialog;
	}

	/**
	 * Updates the server error alert with the current error message
	 * each time it is shown.
	 *
	 * @param id the dialog id that was passed into .{@link #showDialog(int)}
	 * @param dialog the dialog shown
	 * @param args the optional arguments passed into .{@link #showDialog(int, Bundle)};
	 *      <code>null</code> if none were passed
	 * @see #showDialog(int)
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		// Only the error alert needs refreshing, because errorMessageString may have changed since
		// the dialog was first built.
		switch(id) {
			case 1:
				((AlertDialog)dialog).setMessage(errorMessageString);
				break;
			default:
				break;
		}
	}

	/**************************************************************
	 * WAM Communication Service Operations
	 ***************************************************************/
	private void ShowConnectServerProgress()
	{
		// Show connect server progress.
		connectServerProgressDialog = ProgressDialog.show(AnyShareLiveAddEditDeviceActivity.this, null, getString(R.string.Connecting_To_Server), true, false);
	}

	/**
	 * Dismisses the progress dialog if it is showing and clears the field, so the repeated calls
	 * made by several outcome messages do nothing once it is gone.
	 */
	private void CancelConnectServerProgress()
	{
		// Cancel connect server progress.
		if (connectServerProgressDialog != null) {
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}
	}
   
   /**
    * Single dispatcher for all handler messages. Send outcomes carry S_MSG_KEY, acknowledgements
    * also A_MSG_KEY, and both keys are looked up in the sent and received buffers and then
    * removed. Server requests carry R_MSG_KEY and are answered with an acknowledgement before they
    * are applied to the application's tables. Scanner results and connectivity changes carry no
    * keys.
    */
   private void LocalMessageHandle(Message aslMessage)
   {
		switch(aslMessage.what)
		{
			// First transmission of a stored message.
			case AndroidMessageType.MessageSentFirstTime: // message sent
			{
				Bundle bundle = aslMessage.getData();
				long sMsgKey = bundle.getLong("S_MSG_KEY");
				// The stored message's type chooses the action; a key with no stored message is
				// switched as type 0.
				switch(localMessageSent.GetMessage(sMsgKey) == null ? 0 : localMessageSent.GetMessage(sMsgKey).GetMsgType())
				{
					// Acknowledgements this screen sends in reply to server requests expect no
					// answer, so they leave the buffer as soon as they go out.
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
					{
						localMessageSent.RemoveMessage(sMsgKey);
					}
					break;

					// For the three requests the user started, the progress dialog stays up until
					// an outcome message cancels it.
					case AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmMsg:
					case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserMsg:
					case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceMsg:
					{
						ShowConnectServerProgress();
					}
					break;

					default:
					{
					}
					break;
				}
			}
			break;

			// Network loss cancels the progress dialog and opens the error alert; confirming that
			// alert leaves for the welcome screen.
			case AndroidMessageType.NetworkConnectionUnavaliable: //Local Error message
			{
				CancelConnectServerProgress();
				errorMessageString  = new String(this.getString(R.string.Network_Unavaliable));
				this.showDialog(1);
			}
			break;
			
			case AndroidMessageType.CorrectQRCodeScanned: //Capture QR Image
			{
                // The scanner's values fill both fields, and the scan button is enabled again.
                deviceSNEditText.setText(aslMessage.getData().getString("CAM_SN"));
                devicePWEditText.setText(aslMessage.getData().getString("CAM_PW"));
                scanButton.setEnabled(true);
			}
			break;

			// At most one such toast every five seconds, as throttled by the preview callback.
			case AndroidMessageType.IncorrectQRCodeScanned: //QR Capture Error
			{
				Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, this
						.getString(R.string.Incorrect_QR_Code_Scanned),
						Toast.LENGTH_SHORT).show();
			}
			break;
			
			// The service gave up sending the message. The stored message is read before its entry
			// is removed, because the switch needs its type.
			case AndroidMessageType.MessageSentDiscarded: // message sending failed
			{
				CancelConnectServerProgress();
				Bundle bundle = aslMessage.getData();
				long sMsgKey = bundle.getLong("S_MSG_KEY");                          
				AnyShareLiveMessage currentMessage = localMessageSent.GetMessage(sMsgKey);
				localMessageSent.RemoveMessage(sMsgKey);
				// Nothing is reported for a key with no stored message.
				if(currentMessage != null)
				{
					switch(currentMessage.GetMsgType())
					{
						// Losing an acknowledgement or a re-registration is silent.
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
						{
						}
						break;

						// A lost device registration leaves the device deregistered: the device
						// heartbeat stops and a toast names the device.
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
						{
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
						break;

						// A lost user registration does the same for the user, naming the user in
						// the toast.
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
						{
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
						break;
						
						// A lost confirmation re-enables the scan button; deviceConfirmed is still
						// false, so the next confirm click sends the confirmation again.
						case AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmMsg:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
									this.getString(R.string.Message_Sending_Failed),
								    Toast.LENGTH_SHORT).show();
							scanButton.setEnabled(true);
						}
						break;

						case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserMsg:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
									this.getString(R.string.Message_Sending_Failed),
								    Toast.LENGTH_SHORT).show();
						}
						break;

						case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceMsg:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
									this.getString(R.string.Message_Sending_Failed),
								    Toast.LENGTH_SHORT).show();
						}
						break;

						default:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	this.getString(R.string.Message_Sending_Failed),
								    	Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
			}
			break;
			
			// No reply arrived for a sent message. Handled like a discarded one, except that the
			// toasts say that no response was received.
			case AndroidMessageType.MessageSentFailed: // no response to a sent message
			{
				CancelConnectServerProgress();
				Bundle bundle = aslMessage.getData();
				long sMsgKey = bundle.getLong("S_MSG_KEY");                          
				AnyShareLiveMessage currentMessage = localMessageSent.GetMessage(sMsgKey);
				localMessageSent.RemoveMessage(sMsgKey);
				if(currentMessage != null)
				{
					switch(currentMessage.GetMsgType())
					{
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
						{
						}
						break;

						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
						{
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
						break;

						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
						{
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
						break;
						
						case AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmMsg:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	this.getString(R.string.Message_No_Responsed),
								    	Toast.LENGTH_SHORT).show();
							scanButton.setEnabled(true);
						}
						break;

						case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserMsg:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	this.getString(R.string.Message_No_Responsed),
								    	Toast.LENGTH_SHORT).show();
						}
						break;
						
						case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceMsg:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	this.getString(R.string.Message_No_Responsed),
								    	Toast.LENGTH_SHORT).show();
						}
						break;

						default:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	this.getString(R.string.Message_No_Responsed),
								    	Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
			}
			break;
			
			// The server answered a stored request. The request from localMessageSent and the
			// reply from the application's received buffer are both read before their entries are
			// removed; the switch then runs on the reply's type and casts the request to the
			// matching class, so the two keys must belong together.
			case AndroidMessageType.MessageSentAcknowledged: // reply to a sent message received
			{
				CancelConnectServerProgress();
				Bundle bundle = aslMessage.getData();
				long sMsgKey = bundle.getLong("S_MSG_KEY");
				long aMsgKey = bundle.getLong("A_MSG_KEY");
				AnyShareLiveMessage	currentSentMessage = localMessageSent.GetMessage(sMsgKey);
				AnyShareLiveMessage	currentRecvMessage = aslApplication.GetMessageReceived().GetMessage(aMsgKey);
				localMessageSent.RemoveMessage(sMsgKey);
				aslApplication.GetMessageReceived().RemoveMessage(aMsgKey);
		         
				// The reply is dereferenced without a check, so A_MSG_KEY must name a message
				// still present in the received buffer.
				switch(currentRecvMessage.GetMsgType())
				{
					// Device registration reply: on success the capabilities, serial number and
					// password from the request and the id and token from the reply are stored,
					// the state set to registered and the device heartbeat started; on failure the
					// heartbeat stops and the device is reported logged out.
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
                    {
						MD_DAS_MediaDeviceRegisterMsg mediaDeviceRqsMsg = (MD_DAS_MediaDeviceRegisterMsg)currentSentMessage;
						MD_DAS_MediaDeviceRegisterAckMsg mediaDeviceRsqAckMsg = (MD_DAS_MediaDeviceRegisterAckMsg)currentRecvMessage;
						if(mediaDeviceRsqAckMsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetCameraId(aslApplication.GetCameraId());
							aslApplication.SetMediaCapability(mediaDeviceRqsMsg.GetMediaCapability());
							aslApplication.SetOperateCapability(mediaDeviceRqsMsg.GetOperateCapability());
							aslApplication.SetMediaDeviceSN(mediaDeviceRqsMsg.GetMediaDeviceSN());
							aslApplication.SetMediaDevicePW(mediaDeviceRqsMsg.GetMediaDevicePW());
							aslApplication.SetMediaDeviceID(mediaDeviceRsqAckMsg.GetMediaDeviceId());
							aslApplication.SetMediaDeviceTK(mediaDeviceRsqAckMsg.GetMediaDeviceToken());
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
							aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
						}
						else
						{	
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
                    }
					break;

					// Re-registration only refreshes the token and the state; a failed
					// re-registration changes nothing here.
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
					{
						MD_DAS_MediaDeviceReregisterMsg mediaDeviceReregisterRqsMsg = (MD_DAS_MediaDeviceReregisterMsg)currentSentMessage;
						MD_DAS_MediaDeviceReregisterAckMsg mediaDeviceReregisterRsqAckMsg = (MD_DAS_MediaDeviceReregisterAckMsg)currentRecvMessage;
						if(mediaDeviceReregisterRsqAckMsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetMediaDeviceTK(mediaDeviceReregisterRsqAckMsg.GetMediaDeviceToken());
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
						}
					}
					break;

					// User registration reply, handled like the device one; a missing or empty
					// user name is replaced by the Guest_User string.
					case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
					{
						MU_UAS_MediaUserRegisterMsg mediaUserRegisterRqsMsg = (MU_UAS_MediaUserRegisterMsg)currentSentMessage;
						MU_UAS_MediaUserRegisterAckMsg mediaUserRegisterRsqAckMsg = (MU_UAS_MediaUserRegisterAckMsg)currentRecvMessage;
						if(mediaUserRegisterRsqAckMsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetMediaUserAccount(mediaUserRegisterRqsMsg.GetMediaUserAccount());
							aslApplication.SetMediaUserPassword(mediaUserRegisterRqsMsg.GetMediaUserPassWord());
							aslApplication.SetMediaUserId(mediaUserRegisterRsqAckMsg.GetMediaUserId());
							aslApplication.SetMediaUserToken(mediaUserRegisterRsqAckMsg.GetMediaUserToken());
							aslApplication.SetUserAccountDeviceBinded(mediaUserRegisterRsqAckMsg.GetHasDeviceId());
							if((mediaUserRegisterRsqAckMsg.GetMediaUserName() == null) || (mediaUserRegisterRsqAckMsg.GetMediaUserName().length() == 0))
							{
								aslApplication.SetMediaUserName(this.getString(R.string.Guest_User));
							}
							else
							{
								aslApplication.SetMediaUserName(mediaUserRegisterRsqAckMsg.GetMediaUserName());
							}
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
							aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
						}
						else
						{	
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
					}
					break;

					// User re-registration refreshes only the token and the state.
					case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
					{
						MU_UAS_MediaUserReregisterMsg mediaUserReregisterRqsMsg = (MU_UAS_MediaUserReregisterMsg)currentSentMessage;
						MU_UAS_MediaUserReregisterAckMsg mediaUserReregisterRsqAckMsg = (MU_UAS_MediaUserReregisterAckMsg)currentRecvMessage;
						if(mediaUserReregisterRsqAckMsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetMediaUserToken(mediaUserReregisterRsqAckMsg.GetMediaUserToken());
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
						}
					}
					break;

					// Confirmation reply for the scanned serial number and password.
					case AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmAckMsg:
					{
						MU_UAS_MediaDeviceConfirmMsg confirmMediaDeviceRqsMsg = (MU_UAS_MediaDeviceConfirmMsg)currentSentMessage;
						MU_UAS_MediaDeviceConfirmAckMsg confirmMediaDeviceRsqAckMsg = (MU_UAS_MediaDeviceConfirmAckMsg)currentRecvMessage;
						// The device is accepted only when the server reports RESULT_OK together
						// with an owner id of 0; any other owner id or result takes the error
						// branch.
						if((confirmMediaDeviceRsqAckMsg.GetResultCode() == ResultCode.RESULT_OK) && (confirmMediaDeviceRsqAckMsg.GetDeviceOwnerId() == 0))
						{
							deviceConfirmed = true;
							// From here on deviceId is the id the server reported, not the launch
							// extra.
							deviceId = confirmMediaDeviceRsqAckMsg.GetDeviceId();
							deviceMCapabality = confirmMediaDeviceRsqAckMsg.GetDeviceMediaCapability();
							deviceOCapability = confirmMediaDeviceRsqAckMsg.GetDeviceOperateCapability();
							deviceTypeNumber = confirmMediaDeviceRsqAckMsg.GetDeviceTypeNumber();
							// The service order is forced to zero for a new device, which leaves
							// every file-right box disabled.
							deviceServiceOrder = 0x00;
							// The serial number and password fields are frozen once the device is
							// confirmed.
							deviceSNEditText.setEnabled(false);
							devicePWEditText.setEnabled(false);
							
						    View deviceTypeTextView = findViewById(R.id.asl_addeditdeviceactivity_devicetype_layout);
						    deviceTypeTextView.setVisibility(View.VISIBLE);
						    
							View deviceTypeSpinnerView = findViewById(R.id.asl_addeditdeviceactivity_devicetypespinner_layout);
							deviceTypeSpinnerView.setVisibility(View.VISIBLE);
						    dtArrayList = new ArrayList<String>();
							dtArrayList.add(this.getString(R.string.Private_Camera)); 
							dtArrayList.add(this.getString(R.string.Protected_Camera)); 
							dtArrayList.add(this.getString(R.string.Public_Camera)); 

							dtArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dtArrayList);
							dtArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 

							dtSpinner.setAdapter(dtArrayAdapter);
							// A new device starts private, both as the original and as the chosen
							// type.
							dtSpinner.setSelection(0);
							mediaDeviceType_O = MediaDeviceType.DT_PRIVATE;
							mediaDeviceType_N = mediaDeviceType_O;
							dtSpinner.setPrompt(this.getString(R.string.Camera_Type));
							dtSpinner.setEnabled(true); 
							// Add-mode type listener: position 0 hides and clears every guest row,
							// any other position shows them filled from the confirmed
							// capabilities. Unlike the edit-mode listener it does not depend on
							// the original type.
							dtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
							{
	        				    @Override
	        				    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	        				    {
		        				    if(arg2 == 0)
		        				    {
		        				    	View gMediaRightView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_layout);
		        				    	gMediaRightView.setVisibility(View.GONE);
		        				    	
		        				    	View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
		        				    	g1080pVideoView.setVisibility(View.GONE);
		        				    	g1080VideoCheckBox.setChecked(false);
		        				    	g1080VideoCheckBox.setEnabled(false);
			        				    
		        				    	View g1080pv720pvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv720pv_layout);
		        				    	g1080pv720pvView.setVisibility(View.GONE);
		        				    	
			        				    View g720pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pv_layout);
		        				    	g720pVideoView.setVisibility(View.GONE);
		        				    	g720pVideoCheckBox.setChecked(false);
		        				    	g720pVideoCheckBox.setEnabled(false);
			        				    
		        				    	View g720pvdvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pvdv_layout);
		        				    	g720pvdvView.setVisibility(View.GONE);
		        				    	
			        				    View gdVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dv_layout);
		        				    	gdVideoView.setVisibility(View.GONE);
		        				    	gdVideoCheckBox.setChecked(false);
		        				    	gdVideoCheckBox.setEnabled(false);
			        				    
		        				    	View gdvcvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dvcv_layout);
		        				    	gdvcvView.setVisibility(View.GONE);
		        				    	
			        				    View gcVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cv_layout);
		        				    	gcVideoView.setVisibility(View.GONE);
		        				    	gcVideoCheckBox.setChecked(false);
		        				    	gcVideoCheckBox.setEnabled(false);
			        				    
		        				    	View gcvqvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cvqv_layout);
		        				    	gcvqvView.setVisibility(View.GONE);
		        				    	
			     					    View gqVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qv_layout);
		        				    	gqVideoView.setVisibility(View.GONE);
		        				    	gqVideoCheckBox.setChecked(false);
		        				    	gqVideoCheckBox.setEnabled(false);
		        				    	
			        				    View gqvdaView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qvda_layout);
		        				    	gqvdaView.setVisibility(View.GONE);
			        				    
			     					    View gdAudioView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_da_layout);
		        				    	gdAudioView.setVisibility(View.GONE);
		        				    	gdAudioCheckBox.setChecked(false);
		        				    	gdAudioCheckBox.setEnabled(false);
			        				    
		        				    	View gOperateRightView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_layout);
		        				    	gOperateRightView.setVisibility(View.GONE);

			        				    View gthOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_th_layout);
		        				    	gthOperateView.setVisibility(View.GONE);
		        				    	gtpHeadCheckBox.setChecked(false);
		        				    	gtpHeadCheckBox.setEnabled(false);
		        				    	
			        				    View gptzmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_ptzmvs_layout);
		        				    	gptzmvsOperateView.setVisibility(View.GONE);
		        				    	
			        				    View gmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvs_layout);
		        				    	gmvsOperateView.setVisibility(View.GONE);
		        				    	gmvSnapCheckBox.setChecked(false);
		        				    	gmvSnapCheckBox.setEnabled(false);
			        				    
			        				    View gmvsmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvsmvc_layout);
		        				    	gmvsmvcOperateView.setVisibility(View.GONE);

			        				    View gmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvc_layout);
		        				    	gmvcOperateView.setVisibility(View.GONE);
		        				    	gmvClipCheckBox.setChecked(false);
		        				    	gmvClipCheckBox.setEnabled(false);
			        				    
		        				    	View gFileRightView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_layout);
		        				    	gFileRightView.setVisibility(View.GONE);
		        				    	
			        				    View gFilePlayView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileplay_layout);
		        				    	gFilePlayView.setVisibility(View.GONE);
		        				    	gFilePlayCheckBox.setChecked(false);
		        				    	gFilePlayCheckBox.setEnabled(false);
			        				    
			        				    View gfpfdOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfd_layout);
		        				    	gfpfdOperateView.setVisibility(View.GONE);
		        				    	
			        				    View gFileDeleteView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedelete_layout);
		        				    	gFileDeleteView.setVisibility(View.GONE);
		        				    	gFileDeleteCheckBox.setChecked(false);
		        				    	gFileDeleteCheckBox.setEnabled(false);
		        				    			        				    	
			        				    View gfdfhOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fdfh_layout);
		        				    	gfdfhOperateView.setVisibility(View.GONE);
			        				    
			        				    View gFileHideView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filehide_layout);
		        				    	gFileHideView.setVisibility(View.GONE);
		        				    	gFileHideCheckBox.setChecked(false);
		        				    	gFileHideCheckBox.setEnabled(false);
		        				    		        				    			        				    	
			        				    View gfhfpOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fhfp_layout);
		        				    	gfhfpOperateView.setVisibility(View.GONE);
			        				    
			        				    View gFileProtectView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileprotect_layout);
		        				    	gFileProtectView.setVisibility(View.GONE);
		        				    	gFileProtectCheckBox.setChecked(false);
		        				    	gFileProtectCheckBox.setEnabled(false);
		        				    		        				    			        				    	
			        				    View gfpflOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfl_layout);
		        				    	gfpflOperateView.setVisibility(View.GONE);
			        				    
			        				    View gFileDownloadView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedownload_layout);
		        				    	gFileDownloadView.setVisibility(View.GONE);
		        				    	gFileDownloadCheckBox.setChecked(false);
		        				    	gFileDownloadCheckBox.setEnabled(false);
		        				    }
		        				    else
		        				    {
		        				    	View gMediaRightView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_layout);
		        				    	gMediaRightView.setVisibility(View.VISIBLE);
		        				    	
		        				    	View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
		        				    	// The hex masks here test the same bits as the shifts used
		        				    	// elsewhere: 0x20 is bit 5 for 1080p, down to 0x01, bit 0,
		        				    	// for audio.
		        				    	if((deviceMCapabality & 0x20L) == 0x20L)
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
		        				    	
			        				    View g720pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pv_layout);
		        				    	if((deviceMCapabality & 0x10L) == 0x10L)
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
		        				    	
			        				    View gdVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dv_layout);
		        				    	if((deviceMCapabality & 0x08L) == 0x08L)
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
		        				    	
			        				    View gcVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cv_layout);
		        				    	if((deviceMCapabality & 0x04L) == 0x04L)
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
		        				    	
			     					    View gqVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qv_layout);
		        				    	if((deviceMCapabality & 0x02L) == 0x02L)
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
			        				    
			     					    View gdAudioView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_da_layout);
		        				    	if((deviceMCapabality & 0x01L) == 0x01L)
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
		        				    	
		        				    	View gOperateRightView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_layout);
		        				    	gOperateRightView.setVisibility(View.VISIBLE);

			        				    View gthOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_th_layout);
		        				    	if((deviceOCapability & 0x02L) == 0x02L)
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
			        				    
		        				    	View gptzmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_ptzmvs_layout);
		        				    	gptzmvsOperateView.setVisibility(View.VISIBLE);
		        				    	
			        				    View gmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvs_layout);
		        				    	gmvsOperateView.setVisibility(View.VISIBLE);
		        				    	// As in edit mode, snapshot is pre-checked and clip is
		        				    	// shown unchecked and disabled.
		        				    	gmvSnapCheckBox.setChecked(true);
		        				    	gmvSnapCheckBox.setEnabled(true);

		        				    	View gmvsmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvsmvc_layout);
		        				    	gmvsmvcOperateView.setVisibility(View.VISIBLE);

		        				    	View gmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvc_layout);
		        				    	gmvcOperateView.setVisibility(View.VISIBLE);
		        				    	gmvClipCheckBox.setChecked(false);
		        				    	gmvClipCheckBox.setEnabled(false);
			        				    
		        				    	View gFileRightView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_layout);
		        				    	gFileRightView.setVisibility(View.VISIBLE);
		        				    	
			        				    View gFilePlayView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileplay_layout);
		        				    	gFilePlayView.setVisibility(View.VISIBLE);
		        				    	// With the service order set to zero after confirmation,
		        				    	// this test fails and the file boxes stay disabled.
		        				    	if((deviceServiceOrder & 0x01L) == 0x01L)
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
		        				    	
			        				    View gFileDeleteView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedelete_layout);
		        				    	gFileDeleteView.setVisibility(View.VISIBLE);
		        				    	if((deviceServiceOrder & 0x01L) == 0x01L)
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
			        				    
			        				    View gFileHideView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filehide_layout);
		        				    	gFileHideView.setVisibility(View.VISIBLE);
		        				    	if((deviceServiceOrder & 0x01L) == 0x01L)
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
			        				    
			        				    View gFileProtectView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileprotect_layout);
		        				    	gFileProtectView.setVisibility(View.VISIBLE);
		        				    	if((deviceServiceOrder & 0x01L) == 0x01L)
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
			        				    
			        				    View gFileDownloadView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedownload_layout);
		        				    	gFileDownloadView.setVisibility(View.VISIBLE);
		        				    	if((deviceServiceOrder & 0x01L) == 0x01L)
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

		            			    // Same position-to-type mapping as the edit-mode listener.
		            			    if((int)arg2 == 0)
		            			    {
		        				    	mediaDeviceType_N = MediaDeviceType.DT_PRIVATE;
		            			    }
		        				    else
		        				    {
		        				    	if((int)arg2 == 1)
		        				    	{
		        				    		mediaDeviceType_N = MediaDeviceType.DT_COMMERCIAL;
		        				    	}
		        				    	else
		        				    	{
		        				    		mediaDeviceType_N = MediaDeviceType.DT_PUBLIC;
		        				    	}
		        				    }
	        				    }
	        				    @Override
	        				    public void onNothingSelected(AdapterView<?> arg0) 
	        				    {
	        				    }
							}); 				    	

							// The label, description and lock rows appear now; their watchers were
							// attached in onCreate.
							View deviceLabelTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelabel_layout);
							deviceLabelTextView.setVisibility(View.VISIBLE);

							View deviceLabelEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelabeledittext_layout);
							deviceLabelEditTextView.setVisibility(View.VISIBLE);

							View deviceDescriptionTextView = findViewById(R.id.asl_addeditdeviceactivity_devicedescription_layout);
							deviceDescriptionTextView.setVisibility(View.VISIBLE);

							View deviceDescriptionEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicedescriptionedittext_layout);
							deviceDescriptionEditTextView.setVisibility(View.VISIBLE);

							View deviceLockTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelock_layout);
							deviceLockTextView.setVisibility(View.VISIBLE);
							
							View deviceLockSpinnerView = findViewById(R.id.asl_addeditdeviceactivity_devicelockspinner_layout);
							deviceLockSpinnerView.setVisibility(View.VISIBLE);
						    dlArrayList = new ArrayList<String>();
							dlArrayList.add(this.getString(R.string.Lock_Camera)); 
							dlArrayList.add(this.getString(R.string.Unlock_Camera)); 

							dlArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dlArrayList);
							dlArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 

							dlSpinner.setAdapter(dlArrayAdapter);
							// A new device starts unlocked: position 1 and ES_ENABLED.
							dlSpinner.setSelection(1);
							mediaDeviceEnableState_N = MediaDeviceEnableState.ES_ENABLED;
							dlSpinner.setPrompt(this.getString(R.string.Camera_Lock_State));
							dlSpinner.setEnabled(true); 
							dlSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
							{
	        				    @Override
	        				    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	        				    {
		        				    if((int)arg2 == 0)
		        				    {
		        				    	mediaDeviceEnableState_N = MediaDeviceEnableState.ES_DISABLED;
		        				    }
		        				    else
		        				    {
		        				    	mediaDeviceEnableState_N = MediaDeviceEnableState.ES_ENABLED;
		        				    }
	        				    }
	        				    @Override
	        				    public void onNothingSelected(AdapterView<?> arg0) 
	        				    {
	        				    }
							}); 				    	

		        			// Guest rows start hidden until the user picks a non-private type.
		        			View gMediaRightView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_layout);
		        			gMediaRightView.setVisibility(View.GONE);
		    				    	
			 				View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
		    				g1080pVideoView.setVisibility(View.GONE);
		    				g1080VideoCheckBox.setChecked(false);
		    				g1080VideoCheckBox.setEnabled(false);
		    					    
		        			View g1080pv720pvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv720pv_layout);
		    				g1080pv720pvView.setVisibility(View.GONE);
		    				    	
		 					View g720pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pv_layout);
		    				g720pVideoView.setVisibility(View.GONE);
		    				g720pVideoCheckBox.setChecked(false);
		    				g720pVideoCheckBox.setEnabled(false);
		    					    
		        			View g720pvdvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pvdv_layout);
		    				g720pvdvView.setVisibility(View.GONE);
			    				    	
		 					View gdVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dv_layout);
		    				gdVideoView.setVisibility(View.GONE);
		    				gdVideoCheckBox.setChecked(false);
		    				gdVideoCheckBox.setEnabled(false);
		    					    
		        			View gdvcvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dvcv_layout);
		    				gdvcvView.setVisibility(View.GONE);
		    					    	
		 					View gcVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cv_layout);
		    				gcVideoView.setVisibility(View.GONE);
		    				gcVideoCheckBox.setChecked(false);
		    				gcVideoCheckBox.setEnabled(false);
		    					    
		        			View gcvqvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cvqv_layout);
		    				gcvqvView.setVisibility(View.GONE);
		    				    	
			                View gqVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qv_layout);
		    				gqVideoView.setVisibility(View.GONE);
		    				gqVideoCheckBox.setChecked(false);
		    				gqVideoCheckBox.setEnabled(false);
		    				
		        			View gqvdaView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qvda_layout);
		    				gqvdaView.setVisibility(View.GONE);
		    					    
		                    View gdAudioView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_da_layout);
		    				gdAudioView.setVisibility(View.GONE);
		    				gdAudioCheckBox.setChecked(false);
		    				gdAudioCheckBox.setEnabled(false);
		    					    
		        			View gOperateRightView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_layout);
		    				gOperateRightView.setVisibility(View.GONE);

		        			View gthOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_th_layout);
		    				gthOperateView.setVisibility(View.GONE);
		    				gtpHeadCheckBox.setChecked(false);
		    				gtpHeadCheckBox.setEnabled(false);
		    					    
		        			View gptzmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_ptzmvs_layout);
		    				gptzmvsOperateView.setVisibility(View.GONE);
		    				    	
				            View gmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvs_layout);
		    				gmvsOperateView.setVisibility(View.GONE);
		    				gmvSnapCheckBox.setChecked(false);
		    				gmvSnapCheckBox.setEnabled(false);
		    					    
					        View gmvsmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvsmvc_layout);
					        gmvsmvcOperateView.setVisibility(View.GONE);

					        View gmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvc_layout);
		    				gmvcOperateView.setVisibility(View.GONE);
		    				gmvClipCheckBox.setChecked(false);
		    				gmvClipCheckBox.setEnabled(false);
		    					    
		        			View gFileRightView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_layout);
		    				gFileRightView.setVisibility(View.GONE);
		    					    
		                    View gFilePlayView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileplay_layout);
		    				gFilePlayView.setVisibility(View.GONE);
		    				gFilePlayCheckBox.setChecked(false);
		    				gFilePlayCheckBox.setEnabled(false);
		    					    
		                    View gfpfdOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfd_layout);
		    				gfpfdOperateView.setVisibility(View.GONE);
		    					    
		                    View gFileDeleteView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedelete_layout);
		    				gFileDeleteView.setVisibility(View.GONE);
		    				gFileDeleteCheckBox.setChecked(false);
		    				gFileDeleteCheckBox.setEnabled(false);
		    				    	
		                    View gfdfhOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fdfh_layout);
		    				gfdfhOperateView.setVisibility(View.GONE);
		    					    
		                    View gFileHideView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filehide_layout);
		    				gFileHideView.setVisibility(View.GONE);
		    				gFileHideCheckBox.setChecked(false);
		    				gFileHideCheckBox.setEnabled(false);
		    					    	
		                    View gfhfpOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fhfp_layout);
		    				gfhfpOperateView.setVisibility(View.GONE);
		    					    
		                    View gFileProtectView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileprotect_layout);
		    				gFileProtectView.setVisibility(View.GONE);
		    				gFileProtectCheckBox.setChecked(false);
		    				gFileProtectCheckBox.setEnabled(false);
		    					    	
		                    View gfpflOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfl_layout);
		    				gfpflOperateView.setVisibility(View.GONE);
		    					    
		                    View gFileDownloadView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedownload_layout);
		    				gFileDownloadView.setVisibility(View.GONE);
		    				gFileDownloadCheckBox.setChecked(false);
		    				gFileDownloadCheckBox.setEnabled(false);
						}
						else
						{
							// Rejected confirmation: the scan button comes back and the device
							// stays unconfirmed, so the next confirm click sends another
							// confirmation.
							scanButton.setEnabled(true);
							deviceConfirmed = false;
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, this.getString(R.string.Camera_Series_Number_Or_Camera_Password_Error),  Toast.LENGTH_SHORT).show();
						}
					}
					break;

					// Add reply. On success the new device is put into the shared device table and
					// the own-device table and the screen closes; on failure only a toast is shown
					// and the form stays as it was.
					case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserAckMsg:
					{
						MU_UAS_AddMediaDeviceToMediaUserMsg addMediaDeviceRqsMsg = (MU_UAS_AddMediaDeviceToMediaUserMsg)currentSentMessage;
						MU_UAS_AddMediaDeviceToMediaUserAckMsg addMediaDeviceRsqAckMsg = (MU_UAS_AddMediaDeviceToMediaUserAckMsg)currentRecvMessage;
						if(addMediaDeviceRsqAckMsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							// The new entry starts unregistered with both registers at zero and
							// the user's current location; the texts, lock state and capabilities
							// come from this screen's fields.
							aslApplication.GetMediaDevices().AddMediaDevice(deviceId, new MediaDeviceContext(deviceLab_N,
																				     deviceDes_N,
																				     deviceTypeNumber, 
																				     MediaDeviceRegisterState.RS_UNREGISTERED,
																				     0L,
																				     0L,
																				     deviceMCapabality,
																				     deviceOCapability,
																				     mediaDeviceEnableState_N,
																				     new LocationContext(aslApplication.GetUserLatitude(), aslApplication.GetUserLongitude())));
							// The device's user list always holds the owner, with the rights sent
							// in the request.
							LinkedList<MediaDeviceMediaUserContext> mediaDeviceMediaUser = new LinkedList<MediaDeviceMediaUserContext>();
							mediaDeviceMediaUser.add(new MediaDeviceMediaUserContext(aslApplication.GetMediaUserId(),
																					 aslApplication.GetMediaUserAccount(),
																					 aslApplication.GetMediaUserName(),
																					 MediaUserType.UT_OWNER,
																					 null, 
																					 addMediaDeviceRqsMsg.GetUserMediaRight(),
																					 addMediaDeviceRqsMsg.GetUserOperateRight()));
							// Non-private devices also get a guest entry whose user id is
							// Long.MIN_VALUE; the update handler adds and removes that same id
							// when the type changes.
							if(mediaDeviceType_N != MediaDeviceType.DT_PRIVATE)
							{
								mediaDeviceMediaUser.add(new MediaDeviceMediaUserContext(Long.MIN_VALUE,
																						 "guest@guest.example",
																						 this.getString(R.string.Guest_Name), 
																						 MediaUserType.UT_GUEST_G,
																						 null,
																						 addMediaDeviceRqsMsg.GetGuestMediaRight(),
																						 addMediaDeviceRqsMsg.GetGuestOperateRight()));
							}
							// Rights, service order and ports are read back from the sent request,
							// so the tables hold the values the server was sent.
							aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(deviceId,
																					 new MediaUserContext(addMediaDeviceRqsMsg.GetUserMediaRight(),
																							 			  addMediaDeviceRqsMsg.GetUserOperateRight(), 
																					 			  		  MediaUserType.UT_OWNER),
																			      deviceId,
																			      mediaDeviceType_N,
																			      new MediaDeviceServiceContext(addMediaDeviceRqsMsg.GetDeviceServiceOder(),
																						  					   addMediaDeviceRqsMsg.GetDeviceUserPort(),
																						  					   addMediaDeviceRqsMsg.GetDeviceGuestPort()),
																			      mediaDeviceMediaUser));
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											this.getString(R.string.Add_Camera_Ok), 
											Toast.LENGTH_SHORT).show();
							this.finish();
						}
						else
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								           this.getString(R.string.Add_Camera_Failed), 
								           Toast.LENGTH_SHORT).show();
						}
					}
					break;

					// Update reply: on success the texts and lock state go into the shared device
					// table and the type and service context into the own-device table, then the
					// guest entries are adjusted to the type change.
					case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceAckMsg:
					{
						MU_UAS_UpdateMediaUserMediaDeviceMsg updateMediaDeviceRqsMsg = (MU_UAS_UpdateMediaUserMediaDeviceMsg)currentSentMessage;
						MU_UAS_UpdateMediaUserMediaDeviceAckMsg updateMediaDeviceRsqAckMsg = (MU_UAS_UpdateMediaUserMediaDeviceAckMsg)currentRecvMessage;
						if(updateMediaDeviceRsqAckMsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.GetMediaDevices().GetMediaDevice(deviceId).SetMediaDeviceLabel(deviceLab_N);
							aslApplication.GetMediaDevices().GetMediaDevice(deviceId).SetMediaDeviceDescription(deviceDes_N);
							aslApplication.GetMediaDevices().GetMediaDevice(deviceId).SetMediaDeviceEnableState(mediaDeviceEnableState_N);
							aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).SetMediaDeviceType(mediaDeviceType_N);
							aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(updateMediaDeviceRqsMsg.GetDeviceServiceOder(),
																																			  updateMediaDeviceRqsMsg.GetDeviceUserPort(),
																																			  updateMediaDeviceRqsMsg.GetDeviceGuestPort()));
							// Leaving private adds the Long.MIN_VALUE guest entry with the guest
							// rights just sent.
							if(mediaDeviceType_O == MediaDeviceType.DT_PRIVATE && mediaDeviceType_N != MediaDeviceType.DT_PRIVATE)
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).AddMediaUser(new  MediaDeviceMediaUserContext(Long.MIN_VALUE,
																																			"guest@guest.example",
																																			this.getString(R.string.Guest_Name), 
																																			MediaUserType.UT_GUEST_G,
																																			null,
																																			updateMediaDeviceRqsMsg.GetGuestMediaRight(),
																																			updateMediaDeviceRqsMsg.GetGuestOperateRight()));
							}
							// Returning to private removes that guest entry.
							if(mediaDeviceType_O != MediaDeviceType.DT_PRIVATE && mediaDeviceType_N == MediaDeviceType.DT_PRIVATE)
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).RemoveMediaUser(Long.MIN_VALUE);
							}
							// Becoming public drops every user except the current user and the
							// guest entry. For a list holding the owner, the guest and users A and
							// B, only the owner and the guest remain.
							if(mediaDeviceType_O != MediaDeviceType.DT_PUBLIC && mediaDeviceType_N == MediaDeviceType.DT_PUBLIC)
							{
								for(Iterator<MediaDeviceMediaUserContext> iter = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser().iterator(); iter.hasNext(); )
								{
									MediaDeviceMediaUserContext userContext = iter.next();
									if((userContext.GetMediaUserId() != aslApplication.GetMediaUserId()) && (userContext.GetMediaUserId() != Long.MIN_VALUE))
									{
										iter.remove();
									}
								}
							}
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
										    this.getString(R.string.Edit_Camera_Ok),
										    Toast.LENGTH_SHORT).show();
							this.finish();
						}
						else
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	    this.getString(R.string.Edit_Camera_Failed), 
								    	    Toast.LENGTH_SHORT).show();
						}
					}
					break;

					default:
					{
					}
					break;
				} 
			}
			break;

			// A request from the server. The received message is taken out of the application's
			// buffer, answered with an acknowledgement that echoes its message id with RESULT_OK,
			// and only then applied; each acknowledgement is stored in localMessageSent so that
			// its first send removes it again.
			case AndroidMessageType.MessageReceivedIndication: // request from server received
			{
				Bundle bundle = aslMessage.getData();
				long rMsgKey = bundle.getLong("R_MSG_KEY");
				AnyShareLiveMessage	currentRecvMessage = aslApplication.GetMessageReceived().GetMessage(rMsgKey);
				aslApplication.GetMessageReceived().RemoveMessage(rMsgKey);

				// The received message is dereferenced without a check, so R_MSG_KEY must name a
				// message still present in the buffer.
				switch(currentRecvMessage.GetMsgType())
				{
					// Create-media request addressed to this phone as a device: acknowledged,
					// recorded as a media connection with its server address, then the recording
					// screen is started for the requested media id.
					case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
 					{
 						DAS_MD_CreateMediaMsg mediacreateRqsMsg = (DAS_MD_CreateMediaMsg)currentRecvMessage;
 						AnyShareLiveMessage ackMessage = new DAS_MD_CreateMediaAckMsg(mediacreateRqsMsg.GetMsgId(),
 																					  mediacreateRqsMsg.GetMediaDeviceId(),
 																					  ResultCode.RESULT_OK);
 						long aslMessageKey = MsgIdGenerator.MsgId();	  
 	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
												                		  aslMessageKey, 
												                		  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(new MediaProducerId(mediacreateRqsMsg.GetMediaDeviceId(),
	                																											 mediacreateRqsMsg.GetMediaId()),
	                																					  				  mediacreateRqsMsg.GetMPSServerAddress()));
	                	Intent mediaRecordIntent = new Intent(AnyShareLiveAddEditDeviceActivity.this, AnyShareLiveMediaRecordActivity.class);
	                   	Bundle medRecorderData = new Bundle();
	                	medRecorderData.putLong("MEDIA_ID", mediacreateRqsMsg.GetMediaId());
	                	mediaRecordIntent.putExtras(medRecorderData);
	                	// Brings an existing recording screen to the front rather than stacking
	                	// another.
	                	mediaRecordIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	                	startActivity(mediaRecordIntent);
					}
					break;

					// Release and operate requests are only acknowledged here.
					case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
					{
 						DAS_MD_ReleaseMediaMsg releasemediaRqsMsg = (DAS_MD_ReleaseMediaMsg)currentRecvMessage;
 						AnyShareLiveMessage ackMessage = new DAS_MD_ReleaseMediaAckMsg(releasemediaRqsMsg.GetMsgId(),
 																					  releasemediaRqsMsg.GetMediaDeviceId(),
 																					  ResultCode.RESULT_OK);
 						long aslMessageKey = MsgIdGenerator.MsgId();	  
 	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
												                		  aslMessageKey, 
												                		  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
					break;

					case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
					{
						DAS_MD_OperateMediaDeviceMsg operateMediaDeviceRqsMsg = (DAS_MD_OperateMediaDeviceMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new DAS_MD_OperateMediaDeviceAckMsg(operateMediaDeviceRqsMsg.GetMsgId(),
 																							 operateMediaDeviceRqsMsg.GetMediaDeviceId(), 
 					 									  					   		  		 ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
					break;

					// Device removal: the device leaves the own, Aut, Fav and Rec tables; its
					// label is read for the toast before the entry leaves the shared device table,
					// which is why that removal comes last.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
                    {
						DAS_MD_MediaDeviceRemoveMsg removeMediaDeviceRqsMsg = (DAS_MD_MediaDeviceRemoveMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new DAS_MD_MediaDeviceRemoveAckMsg(removeMediaDeviceRqsMsg.GetMsgId(),
																							removeMediaDeviceRqsMsg.GetMediaDeviceId(),
																							ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()))
						{
							aslApplication.GetOwnMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
							aslApplication.GetAutMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
							aslApplication.GetFavMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
							aslApplication.GetRecMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());	        					
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Been_Removed), 
											Toast.LENGTH_SHORT).show();
							aslApplication.GetMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());	        					
						}
						// If the removed device is this phone's own device id, the device service
						// is stopped and unbound and the state set to deregistered.
						if(aslApplication.GetMediaDeviceID() == removeMediaDeviceRqsMsg.GetMediaDeviceId())
						{
							if(aslApplication.GetDeviceDatagramService() != null)
							{
								aslApplication.GetDeviceDatagramService().StopService();
								aslApplication.UnbindDeviceDatagramService();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
						}
						// An edit screen for the removed device closes; an add screen stays open.
						if(this.aeDeviceActivity == AddEditDeviceActivity.EDT_DEVICE_ACTIVITY)
						{
							if(this.deviceId == removeMediaDeviceRqsMsg.GetMediaDeviceId())
							{
								this.finish();
							}
						}
                    }
					break;

					// Re-registration request: acknowledged, state set to requested, then a
					// re-registration with the stored id, serial number and password is sent; its
					// reply arrives as MD_DAS_MediaDeviceReregisterAckMsg.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
					{
						DAS_MD_MediaDeviceRegisterRequestMsg mediaDeviceRegisterRqsMsg = (DAS_MD_MediaDeviceRegisterRequestMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(mediaDeviceRegisterRqsMsg.GetMsgId(),
																									 mediaDeviceRegisterRqsMsg.GetMediaDeviceId(),
																									 ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
	                	AnyShareLiveMessage mediaDeviceReRegisterRqsMsg = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(),
	                																						   aslApplication.GetMediaDeviceSN(),
	                																						   aslApplication.GetMediaDevicePW());
	                	long mediaDeviceReRegisterRqsMsgKey = MsgIdGenerator.MsgId();
	                	localMessageSent.AddMessage(mediaDeviceReRegisterRqsMsgKey, mediaDeviceReRegisterRqsMsg);
	                	aslApplication.GetDeviceDatagramService().SendMessage(mediaDeviceReRegisterRqsMsg, 
	                														  mediaDeviceReRegisterRqsMsgKey, 
	                														  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
					break;

					// Device deregistration is acknowledged and reported for known devices; no
					// state changes here.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
					{
						DAS_MD_MediaDeviceDeregisterMsg mediaDeviceDeregisterRqsMsg = (DAS_MD_MediaDeviceDeregisterMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(mediaDeviceDeregisterRqsMsg.GetMsgId(),
																								mediaDeviceDeregisterRqsMsg.GetMediaDeviceId(),
																								ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaDeviceDeregisterRqsMsg.GetMediaDeviceId()))
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(mediaDeviceDeregisterRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
					}
					break;

					// Capability update for a known device: both registers are replaced and a
					// toast names the device. Unknown devices are acknowledged but otherwise
					// ignored.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
					{
 						UAS_MU_MediaDeviceUpdateMsg updateMediaDeviceRqsMsg = (UAS_MU_MediaDeviceUpdateMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_MediaDeviceUpdateAckMsg(updateMediaDeviceRqsMsg.GetMsgId(), 
 										 								   						   aslApplication.GetMediaUserId(), 
 										 								   						   ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
  		                this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	if(aslApplication.GetMediaDevices().ContainsMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()))
	                	{
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(updateMediaDeviceRqsMsg.GetMediaCapability());
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceORegister(updateMediaDeviceRqsMsg.GetOperateCapability());
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Capability_Updated), 
											Toast.LENGTH_SHORT).show();
	                	}
					}
					break;

					// State update replaces the register state, both registers, the enable state
					// and the location of a known device.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
					{
 						UAS_MU_MediaDeviceStateMsg updateMediaDeviceRqsMsg = (UAS_MU_MediaDeviceStateMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_MediaDeviceStateAckMsg(updateMediaDeviceRqsMsg.GetMsgId(), 
 										 								   						   aslApplication.GetMediaUserId(), 
 										 								   						   ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
  		                this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	if(aslApplication.GetMediaDevices().ContainsMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()))
	                	{
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(updateMediaDeviceRqsMsg.GetMediaDeviceRegisterState());
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(updateMediaDeviceRqsMsg.GetMediaCapability());
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceORegister(updateMediaDeviceRqsMsg.GetOperateCapability());
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(updateMediaDeviceRqsMsg.GetMediaDeviceEnableState());
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceLocation(updateMediaDeviceRqsMsg.GetMediaDeviceLocation());
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.State_Updated), 
											Toast.LENGTH_SHORT).show();
	                	}
					}
					break;

					// Device list upload. Each entry goes into the loaded buffer and the shared
					// device table, then into one list chosen by the user's relation to the
					// device: UT_OWNER into the own table, UT_USER into Aut, UT_GUEST_F into Fav
					// and UT_GUEST_R into Rec. Any other type appears only in the shared table.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
					{
						UAS_MU_MediaDeviceUploadMsg uploadMediaDeviceRqsMsg = (UAS_MU_MediaDeviceUploadMsg)currentRecvMessage;
						// The acknowledgement echoes the package number and id of the part it
						// answers.
						UAS_MU_MediaDeviceUploadAckMsg uploadMediaDeviceRsqAckMsg = new UAS_MU_MediaDeviceUploadAckMsg(uploadMediaDeviceRqsMsg.GetMsgId(), 
 										 												 								 aslApplication.GetMediaUserId(), 
 										 												 								 ResultCode.RESULT_OK,
 										 												 								 uploadMediaDeviceRqsMsg.GetPackageNumber(),
 										 												 								 uploadMediaDeviceRqsMsg.GetPackageId());
						long aslMessageKey = MsgIdGenerator.MsgId();	  
  		                this.localMessageSent.AddMessage(aslMessageKey, uploadMediaDeviceRsqAckMsg);
	                	aslApplication.GetClientDatagramService().SendMessage(uploadMediaDeviceRsqAckMsg, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	for(SchMediaDeviceContext mediaDeviceContext : uploadMediaDeviceRqsMsg.GetMediaDeviceContext())
	                	{
	                		aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(mediaDeviceContext);
	                		aslApplication.GetMediaDevices().AddMediaDevice(mediaDeviceContext.GetMediaDeviceId(), new MediaDeviceContext(mediaDeviceContext.GetMediaDeviceLabel(),
	                																														  mediaDeviceContext.GetMediaDeviceDescription(),
	                																														  mediaDeviceContext.GetMediaDeviceTypeNumber(),
	                																														  mediaDeviceContext.GetMediaDeviceRegisterState(),
	                																														  mediaDeviceContext.GetMediaDeviceMRegister(),
	                																														  mediaDeviceContext.GetMediaDeviceORegister(),
	                																														  mediaDeviceContext.GetMediaDeviceMCapability(),
	                																														  mediaDeviceContext.GetMediaDeviceOCapability(),
	                																														  mediaDeviceContext.GetMediaDeviceEnableState(),
	                																														  mediaDeviceContext.GetMediaDeviceLocation()));
	                		if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
	                		{
	                			aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
	                																				     			 mediaDeviceContext.GetMediaUserContext(),
	                																				     			 mediaDeviceContext.GetMediaDeviceIndex()));
	                		}
	                		else
	                		{
	                			if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
	                			{
	                				aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
	                																						     			 mediaDeviceContext.GetMediaUserContext(),
	                																						     			 mediaDeviceContext.GetMediaDeviceIndex()));
	                			}
	                			else
	                			{
	                				if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
	                				{
	                					aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
	                        																						     mediaDeviceContext.GetMediaUserContext(),
	                        																						     mediaDeviceContext.GetMediaDeviceIndex()));
	                				}
	                				else
	                				{
	                					if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
	                					{
	                						aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
	                						   																			 mediaDeviceContext.GetMediaUserContext(),
	                						   																			 mediaDeviceContext.GetMediaDeviceIndex()));
	                					}
	                				}
	                			}
	                		}
	                	}
					}
					break;

					// User-side device removal. When the server says the device was really removed
					// it is handled like a device-side removal; otherwise only this user's access
					// ends, the Fav and Rec entries go, and the shared table entry goes only if
					// neither the own nor the Aut table still lists the device.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
					{
						UAS_MU_MediaDeviceRemoveMsg removeMediaDeviceRqsMsg = (UAS_MU_MediaDeviceRemoveMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_MediaDeviceRemoveAckMsg(removeMediaDeviceRqsMsg.GetMsgId(),
																							aslApplication.GetMediaUserId(), 
				 									  					   				    ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
					                							  			  aslMessageKey, 
					                							  			  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	if(removeMediaDeviceRqsMsg.GetReallyRemoved())
	                	{
	                		if(aslApplication.GetMediaDevices().ContainsMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()))
	                		{
	                			aslApplication.GetOwnMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
	                			aslApplication.GetAutMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
	                			aslApplication.GetFavMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
	                			aslApplication.GetRecMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());	        					
								Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
										aslApplication.GetMediaDevices().GetMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Been_Removed), 
										Toast.LENGTH_SHORT).show();
								aslApplication.GetMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());	        					
	                		}
	                		if(aslApplication.GetMediaDeviceID() == removeMediaDeviceRqsMsg.GetMediaDeviceId())
	                		{
								if(aslApplication.GetDeviceDatagramService() != null)
								{
									aslApplication.GetDeviceDatagramService().StopService();
									aslApplication.UnbindDeviceDatagramService();
									aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								}
	                		}
							if(this.aeDeviceActivity == AddEditDeviceActivity.EDT_DEVICE_ACTIVITY)
							{
								if(this.deviceId == removeMediaDeviceRqsMsg.GetMediaDeviceId())
								{
									this.finish();
								}
							}
	                	}
	                	else
	                	{
	                		if(aslApplication.GetMediaDevices().ContainsMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()))
	                		{
	                			aslApplication.GetFavMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
	                			aslApplication.GetRecMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
								Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
										aslApplication.GetMediaDevices().GetMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Access_Withdrawed), 
										Toast.LENGTH_SHORT).show();
								if((aslApplication.GetOwnMediaDevices().ContainsMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()) == false) &&
								  (aslApplication.GetAutMediaDevices().ContainsMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()) == false))
								{
									aslApplication.GetMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());	        					
								}
	                		}
	                	}
					}
					break;

					// The user account was removed: after acknowledging, this screen closes and
					// the flow returns to the welcome screen with an ExitSystem message, as the
					// error alert does.
					case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
					{
						UAS_MU_MediaUserRemoveMsg mediaUserRemoveRqsMsg = (UAS_MU_MediaUserRemoveMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_MediaUserRemoveAckMsg(mediaUserRemoveRqsMsg.GetMsgId(),
											 											  aslApplication.GetMediaUserId(), 
											 									  		  ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
					                							  			  aslMessageKey, 
					                							  			  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
						Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
						  		aslApplication.GetMediaUserName() + " " + this.getString(R.string.Been_Removed), 
						  		Toast.LENGTH_SHORT).show();
						this.finish();
						Message welcomeMessage = new Message();
						welcomeMessage.what = AndroidMessageType.ExitSystem;
						aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, welcomeMessage);
	                	Intent cameraViewIntent = new Intent(AnyShareLiveAddEditDeviceActivity.this, AnyShareLiveWellcomActivity.class);
	                	cameraViewIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	                	this.startActivity(cameraViewIntent);
					}
					break;

					// User re-registration request, handled like the device one with the stored
					// account and password.
					case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
					{
 						UAS_MU_MediaUserRegisterRequestMsg mediaUserRegisterRqsMsg = (UAS_MU_MediaUserRegisterRequestMsg)currentRecvMessage;
 						AnyShareLiveMessage ackMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(mediaUserRegisterRqsMsg.GetMsgId(),
 																							   aslApplication.GetMediaUserId(),
 																							   ResultCode.RESULT_OK);
 						long aslMessageKey = MsgIdGenerator.MsgId();	  
 	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
												                		  aslMessageKey, 
												                		  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
	                	AnyShareLiveMessage mediaUserReRegisterRqsMsg = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),
 	                																								   	 aslApplication.GetMediaUserAccount(),
 	                																								   	 aslApplication.GetMediaUserPassword());
 	                	long mediaUserReRegisterRqsMsgKey = MsgIdGenerator.MsgId();
 	                	localMessageSent.AddMessage(mediaUserReRegisterRqsMsgKey, mediaUserReRegisterRqsMsg);
 	                	aslApplication.GetClientDatagramService().SendMessage(mediaUserReRegisterRqsMsg, 
 	                                                                          mediaUserReRegisterRqsMsgKey, 
 	                                                                          AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);  
					}
					break;

					// User deregistration: acknowledged, state set to deregistered and reported
					// with a toast.
					case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
					{
						UAS_MU_MediaUserDeregisterMsg mediaUserDeregisterRqsMsg = (UAS_MU_MediaUserDeregisterMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_MediaUserDeregisterAckMsg(mediaUserDeregisterRqsMsg.GetMsgId(),
																								    aslApplication.GetMediaUserId(), 
 								 									  					   		ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
						  		aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out), 
						  		Toast.LENGTH_SHORT).show();
					}
					break;

					// Upload of per-device settings: type and service context are updated for
					// devices this user owns; all other entries are skipped.
					case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
					{
						UAS_MU_UploadMediaUserMediaDeviceMsg uploadMediaUserRqsMsg = (UAS_MU_UploadMediaUserMediaDeviceMsg)currentRecvMessage;
						UAS_MU_UploadMediaUserMediaDeviceAckMsg uploadMediaUserRsqAckMsg = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(uploadMediaUserRqsMsg.GetMsgId(), 
		 										 												 								 aslApplication.GetMediaUserId(), 
		 										 												 								 ResultCode.RESULT_OK,
		 										 												 								 uploadMediaUserRqsMsg.GetPackageNumber(),
		 										 												 								 uploadMediaUserRqsMsg.GetPackageId());
						long aslMessageKey = MsgIdGenerator.MsgId();	  
  		                this.localMessageSent.AddMessage(aslMessageKey, uploadMediaUserRsqAckMsg);
	                	aslApplication.GetClientDatagramService().SendMessage(uploadMediaUserRsqAckMsg, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	for(MediaUserMediaDeviceContextE mediaUserMediaDeviceContext : uploadMediaUserRqsMsg.GetMediaUserMediaDeviceContext())
	                	{
	                		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaUserMediaDeviceContext.GetMediaDeviceId()))
	                		{
		                		aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUserMediaDeviceContext.GetMediaDeviceId()).SetMediaDeviceType(mediaUserMediaDeviceContext.GetMediaDeviceType());
	                			aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUserMediaDeviceContext.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(mediaUserMediaDeviceContext.GetMediaDeviceServiceOrder(),
	                																																																  mediaUserMediaDeviceContext.GetMediaDeviceUserPort(),
	                																																																  mediaUserMediaDeviceContext.GetMediaDeviceGuestPort()));
	                		}
	                	}
					}
					break;

					// Upload of device users: a user is added to an owned device only if that
					// device does not already list the user id, so a repeated package adds no
					// duplicate entries.
					case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg: 
					{
						UAS_MU_UploadMediaDeviceMediaUserMsg uploadMediaDeviceRqsMsg = (UAS_MU_UploadMediaDeviceMediaUserMsg)currentRecvMessage;
						UAS_MU_UploadMediaDeviceMediaUserAckMsg uploadMediaDeviceRsqAckMsg = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(uploadMediaDeviceRqsMsg.GetMsgId(), 
		 										 												 								 aslApplication.GetMediaUserId(), 
		 										 												 								 ResultCode.RESULT_OK,
		 										 												 								 uploadMediaDeviceRqsMsg.GetPackageNumber(),
		 										 												 								 uploadMediaDeviceRqsMsg.GetPackageId());
						long aslMessageKey = MsgIdGenerator.MsgId();	  
  		                this.localMessageSent.AddMessage(aslMessageKey, uploadMediaDeviceRsqAckMsg);
	                	aslApplication.GetClientDatagramService().SendMessage(uploadMediaDeviceRsqAckMsg, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	for(MediaDeviceMediaUserContextE mediaDeviceMediaUserContext : uploadMediaDeviceRqsMsg.GetMediaDeviceMediaUserContext())
	                	{
	                		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId()))
	                		{
		                		if(aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId()).ContainsMediaUser(mediaDeviceMediaUserContext.GetMediaUserId()) == false)
		                		{
		                			aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId()).AddMediaUser(new MediaDeviceMediaUserContext(mediaDeviceMediaUserContext.GetMediaUserId(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserAccount(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserName(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserType(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserLabel(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserMediaRight(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserOperateRight()));
		                		}
	                		}
	                	}
					}
					break;

					// A user-side release request is only acknowledged.
					case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
					{
						UAS_MU_ReleaseMediaMsg releaseMediaRqsMsg = (UAS_MU_ReleaseMediaMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_ReleaseMediaAckMsg(releaseMediaRqsMsg.GetMsgId(),
																					   aslApplication.GetMediaUserId(),
																					   ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
					break;

					// Cloud storage report: for each owned device the descriptor is stored and,
					// depending on its disable time, one of two toasts may appear.
					case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
					{
 						UAS_MU_StorageServiceReportMsg storageServiceReportMsg = (UAS_MU_StorageServiceReportMsg)currentRecvMessage;
 						UAS_MU_StorageServiceReportAckMsg tmpMessage = new UAS_MU_StorageServiceReportAckMsg(storageServiceReportMsg.GetMsgId(),
 																								  			 aslApplication.GetMediaUserId(),
 																								  			 ResultCode.RESULT_OK, 
																					      		  			 storageServiceReportMsg.GetPackageNumber(),
																					      		  			 storageServiceReportMsg.GetPackageId());
 						long tmpMessageKey = MsgIdGenerator.MsgId();
	                	this.localMessageSent.AddMessage(tmpMessageKey, tmpMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(tmpMessage, 
								                							  	  tmpMessageKey, 
								                							  	  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	
	                	if(storageServiceReportMsg.GetDeviceServices() != null)
	                	{
	                		if(storageServiceReportMsg.GetDeviceServices().isEmpty() == false)
	                		{
	                			for(Iterator<Long> iter = storageServiceReportMsg.GetDeviceServices().keySet().iterator(); iter.hasNext(); )
	                			{
	                				
	                				// This local deviceId shadows the field of the same name for
	                				// the rest of the loop body; the field itself is not touched
	                				// here.
	                				Long deviceId = iter.next();
	                				if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
	                				{
	                					CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor)storageServiceReportMsg.GetDeviceServices().get(deviceId);
	                					aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
	        	                		// prompt from one week before until one week after the disable time
	        	                		long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - (7 * 24 * 3600 * 1000);
	        	                		// Seven days in milliseconds is computed in int arithmetic
	        	                		// as 604,800,000, below the int limit, then widened. With
	        	                		// disable time T, a time from T minus 7 days up to just
	        	                		// before T shows the is-to-expire toast, a time from T
	        	                		// through T plus 7 days shows has-expired, and nothing
	        	                		// shows otherwise; T plus 3 days gives has-expired and T
	        	                		// plus 8 days gives nothing.
	        	                		long disPromptTime = deviceCSSDescriptor.GetDisableTime();
	        	                		long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + (7 * 24 * 3600 * 1000);
	        	                		if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
	        	                		{
											if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
											{
												Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
														aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue()).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Is_To_Expire), 
														Toast.LENGTH_SHORT).show();
											}
	        	                		}
	        	                		else
	        	                		{
	        	                			if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime))
	        	                			{
	        	                				if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
	        	                				{
														Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
																aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue()).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Has_Expired), 
																Toast.LENGTH_SHORT).show();
	        	                				}
	        	                			}
	        	                		}
	                				}
	                			}
	                		}
	                	}
					}
					break;

					// Expiry notice for one device: the descriptor is stored only for owned
					// devices, while the prompt uses the same two seven-day windows for any device
					// in the shared table.
					case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
					{
 						UAS_MU_StorageServiceExpireMsg disableCStorageService = (UAS_MU_StorageServiceExpireMsg)currentRecvMessage;
 						UAS_MU_StorageServiceExpireAckMsg tmpMessage = new UAS_MU_StorageServiceExpireAckMsg(disableCStorageService.GetMsgId(),
 																								  			 aslApplication.GetMediaUserId(),
 																								  			 ResultCode.RESULT_OK);
 						long tmpMessageKey = MsgIdGenerator.MsgId();
	                	this.localMessageSent.AddMessage(tmpMessageKey, tmpMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(tmpMessage, 
								                							  	  tmpMessageKey, 
								                							  	  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	
	                	if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(disableCStorageService.GetDeviceId()))
	                	{
	                		aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(disableCStorageService.GetDeviceId(),
	                				                                                                     disableCStorageService.GetServiceDescriptor());
	                	}
	                	if(aslApplication.GetMediaDevices().ContainsMediaDevice(disableCStorageService.GetDeviceId()))
	                	{
	    	                long sttPromptTime = disableCStorageService.GetServiceDescriptor().GetDisableTime() - (7 * 24 * 3600 * 1000);
	    	                long disPromptTime = disableCStorageService.GetServiceDescriptor().GetDisableTime();
	    	                long stpPromptTime = disableCStorageService.GetServiceDescriptor().GetDisableTime() + (7 * 24 * 3600 * 1000);
	    	                if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
	    	                {
								if(aslApplication.GetMediaDevices().ContainsMediaDevice(disableCStorageService.GetDeviceId()))
								{
									Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(disableCStorageService.GetDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Is_To_Expire), 
											Toast.LENGTH_SHORT).show();
								}
	    	                }
	    	                else
	    	                {
	    	                   	if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime))
	    	                	{
	        	                	if(aslApplication.GetMediaDevices().ContainsMediaDevice(disableCStorageService.GetDeviceId()))
	        	                	{
									Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(disableCStorageService.GetDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Has_Expired), 
											Toast.LENGTH_SHORT).show();
	        	                	}
	    	                	}
	    	                }
	                	}           	
					}
					break;

					// Motion activity notice: acknowledged, and shown as a toast for known
					// devices.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
					{
 						UAS_MU_MediaDeviceActivityMsg mediaDeviceActivityMsg = (UAS_MU_MediaDeviceActivityMsg)currentRecvMessage;
 						AnyShareLiveMessage tmpMessage = new UAS_MU_MediaDeviceActivityAckMsg(mediaDeviceActivityMsg.GetMsgId(),
 																		 					  aslApplication.GetMediaUserId(),
 																		 					  ResultCode.RESULT_OK);
 						long tmpMessageKey = MsgIdGenerator.MsgId();
	                	this.localMessageSent.AddMessage(tmpMessageKey, tmpMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(tmpMessage, 
								                							  tmpMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaDeviceActivityMsg.GetDeviceId()))
	                	{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
									aslApplication.GetMediaDevices().GetMediaDevice(mediaDeviceActivityMsg.GetDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Motion_Activity_Detected), 
									Toast.LENGTH_SHORT).show();
	                	}
					}
					break;

					// Storage event report: events are kept only for devices this user owns.
					case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
					{
						UAS_MU_StorageEventReportMsg storageEventReportMsg = (UAS_MU_StorageEventReportMsg)currentRecvMessage;
						UAS_MU_StorageEventReportAckMsg tmpMessage = new UAS_MU_StorageEventReportAckMsg(storageEventReportMsg.GetMsgId(),
 																								  		 aslApplication.GetMediaUserId(),
 																								  		 ResultCode.RESULT_OK, 
																					      				 storageEventReportMsg.GetPackageNumber(),
																					      				 storageEventReportMsg.GetPackageId());
						long tmpMessageKey = MsgIdGenerator.MsgId();
	                	this.localMessageSent.AddMessage(tmpMessageKey, tmpMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(tmpMessage, 
								                						  	  tmpMessageKey, 
								                						  	  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);

	                	if(storageEventReportMsg.GetDeviceEvents() != null)
	                	{
	                		if(storageEventReportMsg.GetDeviceEvents().isEmpty() == false)
	                		{
	                			for(Iterator<MediaDeviceEventContext> iter = storageEventReportMsg.GetDeviceEvents().iterator(); iter.hasNext(); )
	                			{
	                				MediaDeviceEventContext eventContext = iter.next();
	                				if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
	                				{
	                					aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);	        								
	                				}
	                			}
	                		}
	                	}
					}
					break;

					default:
					{
					}
					break;
				}
			}
			break;

			// The client connection dropped: the user is marked deregistered and a fresh
			// registration with the stored account and password is sent from the service's current
			// socket address; its reply arrives as MU_UAS_MediaUserRegisterAckMsg.
			case AndroidMessageType.ClientServiceConnectionInterrupted: // re-register the media user
			{
				CancelConnectServerProgress();
            	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
        		AnyShareLiveMessage userlogin = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), 
				                            						      				   aslApplication.GetMediaUserPassword(), 
				                            						      				   (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(), 
				                            						      				   MediaUserClientType.CT_MOBILE_CLIENT,
				                            						      				   null,
				                            						      				   null,
				                            						      				   null);
                long aslMessageKey = MsgIdGenerator.MsgId();	  
                localMessageSent.AddMessage(aslMessageKey, userlogin);
                aslApplication.GetClientDatagramService().SendMessage(userlogin, 
	         	                									  aslMessageKey, 
	         	                									  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
			}
			break;

			// The device connection dropped: the device is marked deregistered and registers again
			// with its stored serial number, password, capabilities and a newly built list of
			// media descriptors.
			case AndroidMessageType.DeviceServiceConnectionInterrupted: // re-register the media device
			{
				CancelConnectServerProgress();
            	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
            	// The list gets one video descriptor, chosen by the highest set media capability
            	// bit from 0x20 down to 0x02, with the 0x04 descriptor used when none of those
            	// bits is set, and then one audio descriptor when bit 0 is set. For capability
            	// 0x0D (bits 3, 2 and 0) it holds the 0x08 video descriptor and one audio
            	// descriptor.
            	ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
            	// one video descriptor, by the best resolution the capability allows
            	if((aslApplication.GetMediaCapability() & 0x20L) == 0x20L)
            	{
            		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x20L, 1211250228, 0, 1920, 1088, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x20L, 1211250228, 0, 1920, 1088, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability() & 0x10L) == 0x10L)
            	{
            		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x10L, 1211250228, 0, 1280, 720, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x10L, 1211250228, 0, 1280, 720, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability() & 0x08L) == 0x08L)
            	{
            		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x08L, 1211250228, 0, 640, 480, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x08L, 1211250228, 0, 640, 480, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability() & 0x04L) == 0x04L)
            	{
            		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability() & 0x02L) == 0x02L)
            	{
            		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x02L, 1211250228, 0, 176, 144, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x02L, 1211250228, 0, 176, 144, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            	{
            		VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
            		mediaDescriptor.add(vDescriptor);
            	}
            	else
            	{
            		VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
            		mediaDescriptor.add(vDescriptor);
            	}
            	// The audio descriptor depends on the audio encode type; an encode type not listed
            	// gets the same descriptor as AET_ILBC.
            	if((aslApplication.GetMediaCapability() & 0x01L) == 0x01L)
            	{
            		if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
            		{
            			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1397769560, 0, 1, 8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            		else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
            		{
            			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1766605379, 0, 1, 8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            		else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
            		{
            			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1397312587, 0, 1, 8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            		else
            		{
            			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1766605379, 0, 1, 8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            	}
            	// Shrinks the backing array to the one or two descriptors actually added.
            	mediaDescriptor.trimToSize();
        		// The reply arrives as MD_DAS_MediaDeviceRegisterAckMsg and is handled in the
        		// acknowledged case.
        		AnyShareLiveMessage mediaDeviceRqsMsg = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(), 
  	            																						   aslApplication.GetMediaDevicePW(), 
  	            																						   (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
  	            																						   aslApplication.GetMediaCapability(), 
  	            																						   aslApplication.GetOperateCapability(),
  	            																						   mediaDescriptor,
  	            																						   null,
  	            																						   null);
  				long aslMessageKey = MsgIdGenerator.MsgId();	  
  	            localMessageSent.AddMessage(aslMessageKey, mediaDeviceRqsMsg);
  	            aslApplication.GetDeviceDatagramService().SendMessage(mediaDeviceRqsMsg, 
  	            													  aslMessageKey, 
  	            													  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
			}
			break;

			default:
			{
			}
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
    public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	/**
	 * Maps each broadcast to one handler message, posted through GetLocalMessageHandler so it is
	 * handled like every other event of this screen.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver {
		@Override  
    	public void onReceive(Context context, Intent intent) {  
    		if( intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity")  )  {  			
    			// The boolean extra picks NetworkConnectionAvaliable or
    			// NetworkConnectionUnavaliable; a missing extra counts as no connectivity.
    			if(intent.getBooleanExtra("netconnectivity", false) == true){
    				Message aslMessage = new Message();
    				aslMessage.what = AndroidMessageType.NetworkConnectionAvaliable;
		    		GetLocalMessageHandler().sendMessage(aslMessage);
    			}
    			else{
    				Message aslMessage = new Message();
    				aslMessage.what = AndroidMessageType.NetworkConnectionUnavaliable;
		    		GetLocalMessageHandler().sendMessage(aslMessage);
    			}
    		}
    		else if( intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity")  )  {  			
    			// Only a lost client connection is reported, and a missing extra counts as lost; a
    			// restored connection posts nothing.
    			if(intent.getBooleanExtra("udpconnectivity", false) == false){
    				Message aslMessage = new Message();
    				aslMessage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
		    		GetLocalMessageHandler().sendMessage(aslMessage);
    			}
    		}
    		else if( intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity")  )  {  			
    			// The device service broadcast follows the same rule and leads to the device
    			// re-registration.
    			if(intent.getBooleanExtra("udpconnectivity", false) == false){
    				Message aslMessage = new Message();
    				aslMessage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
		    		GetLocalMessageHandler().sendMessage(aslMessage);
    			}
    		}
    	}  
    }
	
	/**
	 * Wraps one camera and one ZBar ImageScanner for reading a device's QR code. StartScanner
	 * opens the camera, attaches it to the given surface and starts a preview with a repeating
	 * autofocus; CameraPreviewCallback decodes each frame; StopScanner and ReleaseScanner undo
	 * this. All four public methods synchronise on the scanner, and stopScanner is the flag that
	 * says whether a camera is held.
	 */
	class CameraVideoScanner{
        
		private Camera camera = null;
        private SurfaceView surfaceView = null;
        private SurfaceHolder surfaceHolder = null;
        private SurfaceHolderCallback surfaceHolderCallback = null;
        /**
         * doAutoFocus and autoFocusCallback form a loop: each finished focus posts doAutoFocus
         * again after one second, and doAutoFocus asks for the next focus only while the scanner
         * runs.
         */
        private Runnable doAutoFocus = null;
        private Handler autoFocusHandler = null;
        private Camera.AutoFocusCallback autoFocusCallback = null;
        /**
         * Created for each scan in StartScanner and dropped in StopScanner; CameraPreviewCallback
         * uses it for every frame.
         */
        private ImageScanner imageScanner = null;
        private CameraPreviewCallback cameraPreviewCallback = null;

        /**
         * True whenever no camera is held; StartScanner sets it false only after the preview has
         * started.
         */
        private boolean stopScanner = true;
        
        /**
         * Creates no camera; everything starts null and stopped until StartScanner runs.
         */
        public CameraVideoScanner(){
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
        }
        
        /**
         * Returns true when a scan is running afterwards, including when one was already running;
         * false when the camera cannot be opened or no surface is given.
         */
        public boolean StartScanner(SurfaceView previewSurfaceView){
        	
                synchronized(this){
                        // Only a stopped scanner opens the camera; a running one returns true
                        // without any change.
                        if(stopScanner == true){
                                // Opening the camera throws a RuntimeException when it cannot be
                                // obtained; that is turned into a false return.
                                try{
                                        camera = Camera.open();
                                }catch(RuntimeException e){
                                        camera = null;
                                }
                                if(camera != null){
                                        if(previewSurfaceView != null){
                                                
                                        	    // Rotates the preview by 90 degrees to suit the
                                        	    // portrait layout that onResume forces.
                                        	    camera.setDisplayOrientation(90);
                                        	
                                                // The surface and its holder are kept so StopScanner
                                                // can remove the callback later.
                                                surfaceView = previewSurfaceView;
                                                surfaceHolder = surfaceView.getHolder();
                                                surfaceHolderCallback = new SurfaceHolderCallback();
                                                // The preview display itself is attached in
                                                // surfaceChanged, once the surface has a size.
                                                surfaceHolder.addCallback(surfaceHolderCallback);
                                                surfaceHolder.setFixedSize(surfaceView.getWidth(), surfaceView.getHeight());
                                                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                                                
                                                doAutoFocus = new Runnable() {
                                                        public void run() {
                                                                // Once StopScanner has run, stopScanner is true, so
                                                                // a runnable that was already posted does nothing.
                                                                if ((stopScanner == false)&&(camera != null)) {
                                                                        camera.autoFocus(autoFocusCallback);
                                                                }
                                                        }
                                                };
                                                // The handler belongs to the thread that starts the
                                                // scan, where the focus retries then run.
                                                autoFocusHandler = new Handler();
                                                autoFocusCallback = new Camera.AutoFocusCallback() {
                                                        public void onAutoFocus(boolean success, Camera camera) {
                                                                if ((autoFocusHandler != null)&&(doAutoFocus != null)) {
                                                                        // One second between focus attempts.
                                                                        autoFocusHandler.postDelayed(doAutoFocus, 1000);
                                                                }
                                                        }
                                                };
                                                
                                                Camera.Parameters cameraParameters = camera.getParameters();
                                    			// Zoom is set to the maximum when the camera
                                    			// supports zoom.
                                    			if (cameraParameters.isZoomSupported()) {
                                    				cameraParameters.setZoom(cameraParameters.getMaxZoom());
                                    				camera.setParameters(cameraParameters);
                                    			}
                                    			
                                    			Camera.Parameters parameters = camera.getParameters();
                                            	// Macro focus is preferred and auto focus used
                                            	// otherwise; when neither is listed the focus mode
                                            	// is left as it is.
                                            	if(parameters.getSupportedFocusModes().contains("macro")){
                                            		parameters.setFocusMode("macro");
                                            		camera.setParameters(parameters);
                                            	}
                                            	else if(parameters.getSupportedFocusModes().contains("auto")){
                                            		parameters.setFocusMode("auto");
                                            		camera.setParameters(parameters);
                                            	}
                                                
                                                // Scanner settings are applied once per scan, before
                                                // any frame arrives.
                                                imageScanner = new ImageScanner();
                                                imageScanner.setConfig(0, 256, 2);
                                                imageScanner.setConfig(0, 257, 2);
                                                
                                                imageScanner.setConfig(0, 0, 0);
                                                imageScanner.setConfig(64, 0, 1);
                                                
                                                cameraPreviewCallback = new CameraPreviewCallback();
                                                // Every preview frame goes to CameraPreviewCallback
                                                // until StopScanner clears the callback.
                                                camera.setPreviewCallback(cameraPreviewCallback);
                                                // The preview starts before the first focus request.
                                                camera.startPreview();
                                                // Starts the focus loop; each completion posts the
                                                // next attempt one second later.
                                                camera.autoFocus(autoFocusCallback);
                                                
                                                // Marked running only after everything is in place.
                                                stopScanner = false;
                                                return true;
                                        }
                                        else{
                                                // Without a surface the camera is released again.
                                                camera.release();
                                                camera = null;
                                        }                                       
                                }
                                // Reached when the camera could not be opened or no surface was
                                // given.
                                return false;
                        }
                        else
                        return true;
                }
        }
        
        /**
         * Tears down in order: frames stop first, so no new frame reaches the decoder, then the
         * display and the surface callback, the focus loop, the preview and finally the camera. A
         * scanner that is not running is left alone, and the method always returns true.
         */
        public boolean StopScanner(){
                
                synchronized(this){
                        if(stopScanner == false){
                                camera.setPreviewCallback(null);
                                cameraPreviewCallback = null;
                                imageScanner = null;
                                
                                try{
                                        // Detaching the display may throw an IOException, which is
                                        // ignored.
                                        camera.setPreviewDisplay(null);
                                }catch(IOException e){}
                                
                                // Removing the callback keeps a later surface change from
                                // attaching the released camera.
                                surfaceHolder.removeCallback(surfaceHolderCallback);
                                surfaceHolderCallback = null;
                                surfaceHolder = null;
                                surfaceView = null;
                                
                                doAutoFocus = null;
                                autoFocusHandler = null;
                                autoFocusCallback = null;
                                
                                // The preview is stopped before the camera is released.
                                camera.stopPreview();
                                
                                camera.release();
                                camera = null;
                                
                                stopScanner = true;
                        }
                        return true;
                }
        }
        
        /**
         * True when no scan is running; callers read false as a scan that must be stopped first.
         */
        public boolean ScannerStop(){
                
                synchronized(this){
                        return stopScanner;
                }
        }
        
        /**
         * Stops any running scan and clears every reference; called from onDestroy. The lock is
         * re-entrant, so the nested StopScanner call does not block.
         */
        public boolean ReleaseScanner(){
                
                synchronized(this){
                        StopScanner();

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
         * Listens to the preview surface; only a size change does anything, and it attaches the
         * camera preview to the surface.
         */
        class SurfaceHolderCallback implements SurfaceHolder.Callback {
                
                /**
                 * An IOException here is ignored, which leaves the preview without a display.
                 */
                public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
                        try{
                                camera.setPreviewDisplay(surfaceholder);
                        }catch(IOException e){}
                }

                public void surfaceCreated(SurfaceHolder surfaceholder) {
                }

                public void surfaceDestroyed(SurfaceHolder surfaceholder) {
                }
        }

        /**
         * Decodes each preview frame and reports what it found through the handler.
         */
        class CameraPreviewCallback implements Camera.PreviewCallback {
                
        	    /**
        	     * Time of the last incorrect-code report, starting at creation, so the first such
        	     * report comes no sooner than five seconds after the scan began.
        	     */
        	    private long currentTimeMillis = System.currentTimeMillis();
 
                public void onPreviewFrame(byte[] previewData, Camera camera) {
        	
	             	Camera.Parameters parameters = camera.getParameters();
	            	Camera.Size size = parameters.getPreviewSize();
	            	// Each frame is handed to the scanner as a Y800 image of the current preview
	            	// size.
	            	Image decodeImage = new Image(size.width, size.height, "Y800");
	            	decodeImage.setData(previewData);
	            	
	            	int result = imageScanner.scanImage(decodeImage);
	            	// A result of zero means no symbol was found; such frames are dropped without
	            	// touching the timer.
	            	if(result != 0){

	            		String resultsstr = new String();
	            		SymbolSet symbols = imageScanner.getResults();
	            		
			    		// All symbols in the frame are joined into one string before the fields
			    		// are searched.
			    		for (Symbol sym : symbols) {
			    			resultsstr += sym.getData();
			    		}
			    		
			    		// A code counts as a device code only when the joined text contains all
			    		// three of SAP, DSN and DPW.
			    		if((resultsstr.contains("SAP") == true)&&(resultsstr.contains("DSN") == true)&&(resultsstr.contains("DPW") == true)){
			    		
				    		// each field reads "KEY:value;" in the scanned text; the ';' added here
				    		// ends a last field that lacks its own
				    		resultsstr += ";";
				    		// Each field runs from its key to the next ';', and its value is
				    		// whatever follows the first ':'. For the text SAP:A1;DSN:S1;DPW:P1
				    		// the appended ';' ends the last field, giving A1, S1 and P1.
				    		String result_AP = resultsstr.substring(resultsstr.indexOf("SAP"), resultsstr.indexOf(';', resultsstr.indexOf("SAP")));
				    		String result_SN = resultsstr.substring(resultsstr.indexOf("DSN"), resultsstr.indexOf(';', resultsstr.indexOf("DSN")));
				    		String result_PW = resultsstr.substring(resultsstr.indexOf("DPW"), resultsstr.indexOf(';', resultsstr.indexOf("DPW")));
				    		  				    			    			
				    		result_AP = result_AP.substring(result_AP.indexOf(':') + 1);
				    		result_SN = result_SN.substring(result_SN.indexOf(':') + 1);
				    		result_PW = result_PW.substring(result_PW.indexOf(':') + 1);

				    		// The scan ends as soon as a device code is read; the handler then
				    		// fills the fields from the bundle.
				    		scanButton.setEnabled(true);
		            		
			    			// Called from inside the preview callback; StopScanner clears this
			    			// callback before the camera is released.
			    			videoScanner.StopScanner();
			    			previewFrameLayout.removeView(previewSurfaceView);
			    	    	previewFrameLayout.setVisibility(View.GONE);
			    	    	
			    	    	// The bundle carries all three values; the handler reads CAM_SN and
			    	    	// CAM_PW.
			    	    	Bundle resultbBundle = new Bundle();
			    	    	resultbBundle.putString("CAM_AP", result_AP);
			    	    	resultbBundle.putString("CAM_SN", result_SN);
			    	    	resultbBundle.putString("CAM_PW", result_PW);
			    	    	
			    	    	Message aslMessage = new Message();
		    	    	 	aslMessage.what = AndroidMessageType.CorrectQRCodeScanned;
		    	    	 	aslMessage.setData(resultbBundle);
		    	    	 	GetLocalMessageHandler().sendMessage(aslMessage);
		    	    	 	
			    		}
			    		else if((System.currentTimeMillis() - currentTimeMillis) >= 5000) {
			    			// Codes that are not device codes are reported at most once every five
			    			// seconds, and the timer restarts with each report.
			    			currentTimeMillis = System.currentTimeMillis();
			    			
			    			Message aslMessage = new Message();
	    	    	 		aslMessage.what = AndroidMessageType.IncorrectQRCodeScanned;
	    	    	 		GetLocalMessageHandler().sendMessage(aslMessage);
			    		}
			    		
	            	}
	            	
                }
        }
    }
	

}
