package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AnyShareLiveMainActivity extends Activity {

	/**
	 * Dialog ids. Every value is distinct, and the 50-52 block is set apart from 1-10, so a new id
	 * must not reuse any value listed here.
	 */
	private static final int DIALOG_EXITSYSTEM_CONFIRM 				= 1;
	private static final int DIALOG_ERRORMESSAGE_PROMPT 			= 2;
	private static final int DIALOG_REMOVEDEVICE_CONFIRM 			= 3;
	private static final int DIALOG_REMOVEFAVORITEDEVICE_CONFIRM	= 4;
	private static final int DIALOG_LOCKDEVICE_CONFIRM		 		= 5;
	private static final int DIALOG_UNLOCKDEVICE_CONFIRM	 		= 6;
	private static final int DIALOG_LOGIN_CONFIRM 					= 7;
	private static final int DIALOG_ABOUTCOM_CONFIRM 				= 8;
	private static final int DIALOG_ABOUTAPP_CONFIRM 				= 9;
	private static final int DIALOG_FBACK_CONFIRM 					= 10;
	private static final int DIALOG_SERVICERDEVICE_CONFIRM	 		= 50;
	private static final int DIALOG_SERVICEEDEVICE_CONFIRM	 		= 51;
	private static final int DIALOG_ACTIVITYDEVICE_CONFIRM	 		= 52;
	
	/**
	 * Context menu item ids, in two blocks: 11-17 and 21-24. No value here matches any other
	 * constant in this class.
	 */
	private static final int CONTEXT_MENU_ADEVICE					= 11;
	private static final int CONTEXT_MENU_EDEVICE					= 12;
	private static final int CONTEXT_MENU_RDEVICE					= 13;
	private static final int CONTEXT_MENU_WB_USER					= 14;
	private static final int CONTEXT_MENU_SM_USER					= 15;
	private static final int CONTEXT_MENU_RFAVORITE					= 16;
	private static final int CONTEXT_MENU_AFAVORITE					= 17;
	
	private static final int CONTEXT_MENU_ACSSERVICE				= 21;
	private static final int CONTEXT_MENU_CCSSERVICE				= 22;
	private static final int CONTEXT_MENU_CCSDEVENTS				= 23;
	private static final int CONTEXT_MENU_UCSSERVICE				= 24;
	
	private AnyShareLiveApplication aslApplication = null;
	private ServiceConnection aslDeviceLPreviewServiceConnection = null;
	private AnyShareLiveDeviceLPreviewService aslDeviceLPreviewService = null;
	
    private ExpandableListView expandableListView = null;
    private AnyShareLiveExpandableListAdapter aslExpandableListAdapter = null;

	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	
	private Handler localMessageHandler = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	private ProgressDialog connectServerProgressDialog = null;
    
    private String     errorMessageString     	= null;
    
    /**
     * Each id below is paired with the message string declared next to it. An id of 0 with a null
     * message is the starting state, before any target is set.
     */
    private long	   removeDeviceId 			= 0;
    private String     removeDeviceMessageString= null;
    
    private long	   removeFavoriteDeviceId 			= 0;
    private String     removeFavoriteDeviceMessageString= null;
    
    private long	   lockDeviceId 			= 0;
    private String     lockDeviceMessageString  = null;
    
    private long	   unLockDeviceId 			= 0;
    private String     unLockDeviceMessageString= null;
    
    private String	   loginMessageString		= null;
    
    private long	   serviceRDeviceId 		= 0;
    private String	   serviceRDeviceMessageString	= null;
    
    private long	   serviceEDeviceId 		= 0;
    private String	   serviceEDeviceMessageString	= null;
	
	private long	   activityDeviceId 		= 0;
    private String	   activityDeviceMessageString	= null;
    
	private TextView userNameTextView		= null;
	private TextView registerStateTextView	= null;
	
	private PowerManager.WakeLock   wakeLock				= null;
	
	private ImageView appImageView   		= null;
	private ImageView devImageView   		= null;
	
	private LinearLayout cnfootLayout    	= null;
	private LinearLayout usrRegLayout    	= null;
	private LinearLayout myLiveLayout    	= null;
	private LinearLayout refDevLayout 	 	= null;
	private LinearLayout sysSetLayout	 	= null;
	private LinearLayout schDevLayout	 	= null;
	private LinearLayout rLoginLayout    	= null;
	private LinearLayout chgUsrLayout    	= null;
	private LinearLayout extAppLayout    	= null;
	
	/**
	 * Both flags start false, and nothing in this class sets them before use.
	 */
	private boolean refreshDevice        	= false;
	private boolean reloadDevice		 	= false;
	
	private boolean registerUser         	= false;
	private boolean registerDevice       	= false;
	
	private int     cameraId             	= 0;
	
	private long   mediaCapability			= 0;
	private long   operateCapability		= 0;
    
	/**
	 * Reads the handler under the activity's own lock, so a caller on another thread sees the
	 * value last stored under that same lock. It returns null until a handler is assigned, so
	 * callers must check before posting to it.
	 */
	public Handler GetLocalMessageHandler() {
		synchronized (this) {
			return localMessageHandler;
		}
	}
}
