/*
 * Main screen after login: it lists the user's devices in four groups of an expandable list, shows
 * footer buttons and menus that depend on login state and user id, and sends this screen's
 * requests to the servers. Each request is stored in localMessageSent under a MsgIdGenerator key
 * and passed to a datagram service, whose outcome messages reach LocalMessageHandle through
 * LocalMessageHandler and are matched by that key. onCreate and onResume claim the indication
 * types for ASL_MAIN_ACTIVITY, and onPause hands them back to ASL_APPLICATION. A bound preview
 * service receives devices for preview, and numbered dialogs read text and device ids that callers
 * store in fields first.
 */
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Toast;
import java.net.InetSocketAddress;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.widget.BaseExpandableListAdapter;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

public class AnyShareLiveMainActivity extends Activity 
{

	/**
	 * The same numbers appear as bare literals in showDialog, onCreateDialog and onPrepareDialog,
	 * so renumbering a dialog here means changing those literals too; for example the login,
	 * logout and change-user confirm is opened everywhere with showDialog(7).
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
	 * Context menu item ids. onCreateContextMenu adds items 12 to 17 with literal numbers that
	 * must match these values, and onContextItemSelected switches on the same literals.
	 */
	private static final int CONTEXT_MENU_ADEVICE					= 11;
	private static final int CONTEXT_MENU_EDEVICE					= 12;
	private static final int CONTEXT_MENU_RDEVICE					= 13;
	private static final int CONTEXT_MENU_WB_USER					= 14;
	private static final int CONTEXT_MENU_SM_USER					= 15;
	private static final int CONTEXT_MENU_RFAVORITE					= 16;
	private static final int CONTEXT_MENU_AFAVORITE					= 17;
	
	/**
	 * Ids of the storage service items that onCreateContextMenu adds for own devices only; 21 and
	 * 24 both open the storage service screen in add mode, 22 opens it in check mode and 23 opens
	 * the storage event list.
	 */
	private static final int CONTEXT_MENU_ACSSERVICE				= 21;
	private static final int CONTEXT_MENU_CCSSERVICE				= 22;
	private static final int CONTEXT_MENU_CCSDEVENTS				= 23;
	private static final int CONTEXT_MENU_UCSSERVICE				= 24;

	/**
	 * Set from getApplicationContext in onCreate; it holds the shared device lists, user and
	 * device state, the two datagram services, timers and the received message buffer that every
	 * handler in this class reads.
	 */
	private AnyShareLiveApplication aslApplication = null;
    /**
     * Kept so onDestroy can unbind with the same connection object that onCreate bound.
     */
    private ServiceConnection aslDeviceLPreviewServiceConnection = null;

	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; preview work in
	 * onResume, the device upload handler and the sent-message branches is skipped while it is
	 * null.
	 */
	private AnyShareLiveDeviceLPreviewService aslDeviceLPreviewService = null;
	
    /**
     * The device list; its adapter reads the application's own, authorized, favorite and
     * recommended device lists directly, so notifyDataSetChanged is the only step needed after
     * those lists change.
     */
    private ExpandableListView expandableListView = null;
    private AnyShareLiveExpandableListAdapter aslExpandableListAdapter = null;
	
	/**
	 * Holds the three connectivity actions; the receiver is registered with it in onResume and
	 * unregistered in onPause, so broadcasts only reach this screen while it is in front.
	 */
	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	
	/**
	 * Created on the main thread in onCreate, so every message it gets is handled on the main
	 * thread. bindService runs earlier in onCreate, but the connection callback is delivered later
	 * on the main thread, by which time this field is set.
	 */
	private Handler localMessageHandler = null;
	
	/**
	 * Pending outgoing messages by key. A request stays here until its outcome arrives, so the
	 * handler can read its type and fields; reply messages this screen sends are dropped as soon
	 * as they are first sent. onDestroy clears it.
	 */
	private AnyShareLiveMessageBuffer localMessageSent                  = null;
	
	// 连接服务器等待对话框
	private ProgressDialog connectServerProgressDialog = null;
	
	/*----------------------------------------------------------------------------*/
	// 系统错误消息串对象
	private String errorMessageString = null;
    
    /**
     * Device chosen for removal by context item 13; dialog 3 reads it when the user confirms, so
     * it must be set before showDialog(3).
     */
    private long	   removeDeviceId 			= 0;
	// 待删除的设备消息串对象
	private String removeDeviceMessageString = null;
	/**
	 * Device chosen by context item 16 for removal from favorites; read by the confirm button of
	 * dialog 4.
	 */
	private long removeFavoriteDeviceId = 0L;
	// 待移除的收藏设备消息串对象
	private String removeFavoriteDeviceMessageString = null;
	// 待锁定的设备ID
	private long lockDeviceId = 0;
	// 待锁定的设备消息串对象
	private String lockDeviceMessageString = null;
	// 待解锁的设备ID
	private long unLockDeviceId = 0;
	// 待解锁的设备消息串对象
	private String unLockDeviceMessageString = null;
	// WAM业务登录退出消息串对象
	private String loginMessageString = null;
	/**
	 * Device named by the storage prompt of dialog 50; set by the storage report and expire
	 * handlers and passed as DEVICE_ID when the user confirms.
	 */
	private long                    	serviceRDeviceId                  = 0;
	// 待删除存储服务的设备消息串对象
	private String serviceRDeviceMessageString = null;
	
	// 编辑的设备ID
	private long serviceEDeviceId = 0;
	// 编辑的设备消息串对象
	private String serviceEDeviceMessageString = null;
	
	// 播放选定文件设备
	private long activityDeviceId = 0;
	// 播放选定文件设备消息串
	private String activityDeviceMessageString = null;
	
	/**
	 * Header views; both are refreshed whenever the user's register state changes, with online
	 * shown in white and offline in red.
	 */
	private TextView   				  userNameTextView			        = null;
	private TextView   				  registerStateTextView				= null;
	
	/**
	 * Partial wake lock acquired in onCreate and released in onDestroy, so the CPU keeps running
	 * for the whole life of this activity even while the screen is off.
	 */
	private PowerManager.WakeLock   wakeLock				= null;
	
	/**
	 * Header images: the first opens the device user screen, the second the add-device screen when
	 * the user is online.
	 */
	private ImageView appImageView   		= null;
	private ImageView devImageView   		= null;
	
	/**
	 * Parent of the footer buttons; it is invalidated after their visibility changes.
	 */
	private LinearLayout			  cnfootLayout						= null;
	/**
	 * Footer buttons. Their visibility follows one table used in onCreate, onResume and the
	 * register handlers: online with a real user id shows myLive, refresh, settings, search and
	 * exit; online as guest swaps myLive for user registration; offline shows only retry login,
	 * change user and exit.
	 */
	private LinearLayout			  usrRegLayout						= null;
	private LinearLayout			  myLiveLayout						= null;
	private LinearLayout			  refDevLayout						= null;
	private LinearLayout			  sysSetLayout					    = null;
	private LinearLayout			  schDevLayout						= null;
	private LinearLayout			  rLoginLayout						= null;
	private LinearLayout			  chgUsrLayout						= null;
	private LinearLayout			  extAppLayout						= null;
	
	/**
	 * Marks a user register request sent from the refresh button. The failure and acknowledge
	 * handlers test refreshDevice, then reloadDevice, then registerUser, and clear only the first
	 * one set.
	 */
	private boolean                   refreshDevice                     = false;
	/**
	 * Marks a user register request sent after the device upload timer fired; a failure only
	 * clears this flag and leaves the screen as it was.
	 */
	private boolean                   reloadDevice                      = false;
	/**
	 * Marks a user register request sent after the client connection broke; only when this flag is
	 * the one cleared does a failed request turn the header and footer to offline.
	 */
	private boolean                   registerUser                      = false;
	/**
	 * True while a device register request is a re-registration after the device connection broke.
	 * On success the flag is cleared instead of opening the record screen; on failure the device
	 * is marked deregistered rather than the device service being stopped.
	 */
	private boolean                   registerDevice                    = false;
	
	
	/**
	 * Camera values worked out when the agent address reply arrives; they are copied into the
	 * application only when the device register reply reports success.
	 */
	private int       				  cameraId                          = 0;
	private long                      mediaCapability                   = 0;
	private long                      operateCapability                 = 0;
    
	/**
	 * Used by the service connection and the broadcast receiver; the lock is the activity itself.
	 */
	public Handler GetLocalMessageHandler() {
		synchronized (this) {
			return localMessageHandler;
		}
	}
	
	 /** connect/disconnect service for device preview service */
	 class AnyShareLiveDeviceLPreviewServiceConnection implements ServiceConnection
	 {
	    /**
	     * Gets the service object from its binder, starts it with this activity, and posts
	     * DeviceLPreviewServiceConnected; LocalMessageHandle answers that message by calling
	     * StartService(this) on the same service again.
	     */
	    @Override
	    public void onServiceConnected(ComponentName name, IBinder service) 
	    {
	    	aslDeviceLPreviewService = ((AnyShareLiveDeviceLPreviewService.AnyShareLiveDeviceLPreviewServiceBinder)service).getService();
	    	aslDeviceLPreviewService.StartService(AnyShareLiveMainActivity.this);
	        
	    	/** Notify the main activity's handler that the service is connected */
	    	Message aslMessage = new Message();
		    aslMessage.what = AndroidMessageType.DeviceLPreviewServiceConnected;
		    GetLocalMessageHandler().sendMessage(aslMessage);	    		 	   
	    }

	    /**
	     * Clearing the reference makes every null check in this class skip the preview steps until
	     * the service connects again.
	     */
	    @Override
	    public void onServiceDisconnected(ComponentName name) 
	    {
	    	aslDeviceLPreviewService = null;
	    	/** Notify the main activity's handler that the service is disconnected */
	    	Message aslMessage = new Message();
	    	aslMessage.what = AndroidMessageType.DeviceLPreviewServiceDisConnected;
		    GetLocalMessageHandler().sendMessage(aslMessage); 
	    }
		
	}
	
	/**
	 * Forwards every message to LocalMessageHandle; since it is created with the no-argument
	 * constructor on the main thread, the handling runs on the main looper.
	 */
	class LocalMessageHandler  extends Handler
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			AnyShareLiveMainActivity.this.LocalMessageHandle(msg);
		}
		
	}
	
	/**
	 * Sets up the screen in this order: register with the application, bind the preview service,
	 * find views and attach click listeners, choose footer visibility from login state, prepare
	 * the receiver, handler and pending buffer, claim message types on both datagram services,
	 * start the upload timer and take the wake lock.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The application object must be AnyShareLiveApplication or the cast fails;
		// SetMainActivity lets other components reach this screen until onDestroy clears it.
		AnyShareLiveMainActivity.this.aslApplication = (AnyShareLiveApplication) this.getApplicationContext();		
		AnyShareLiveMainActivity.this.aslApplication.SetMainActivity(this);
		
		AnyShareLiveMainActivity.this.aslDeviceLPreviewServiceConnection = new AnyShareLiveDeviceLPreviewServiceConnection();
		AnyShareLiveMainActivity.this.aslDeviceLPreviewService = null;
		
		// BIND_AUTO_CREATE creates the preview service if it is not running; the answer comes
		// later through AnyShareLiveDeviceLPreviewServiceConnection.
		Intent intent = new Intent(this, AnyShareLiveDeviceLPreviewService.class);
		bindService(intent, AnyShareLiveMainActivity.this.aslDeviceLPreviewServiceConnection, Context.BIND_AUTO_CREATE);
		
		this.setContentView(R.layout.asl_mainactivity_containerview);
		
		AnyShareLiveMainActivity.this.appImageView = (ImageView) this.findViewById(R.id.asl_mainactivity_container_app_imageview);
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target screen forward
		// instead of stacking a new one; every screen opened from this class uses it.
		AnyShareLiveMainActivity.this.appImageView.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				Intent intent = new Intent(AnyShareLiveMainActivity.this, 
		  				AnyShareLiveDeviceUserActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		  		AnyShareLiveMainActivity.this.startActivity(intent);
				
			}
			
		});
		
		AnyShareLiveMainActivity.this.userNameTextView = (TextView) this.findViewById(R.id.asl_mainactivity_container_username_textview);
		AnyShareLiveMainActivity.this.userNameTextView.setText(aslApplication.GetMediaUserName());
		AnyShareLiveMainActivity.this.registerStateTextView = (TextView) this.findViewById(R.id.asl_mainactivity_container_registerstate_textview);
		// REGISTERED and REGISTER_REQUESTED both count as online throughout this class, so a user
		// whose re-registration is still pending is shown as online.
		if ((AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
	    	|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
		{
			AnyShareLiveMainActivity.this.registerStateTextView.setText(R.string.User_Online);
			AnyShareLiveMainActivity.this.registerStateTextView.setTextColor(this.getResources().getColor(R.color.white));
		}
		else
		{
			AnyShareLiveMainActivity.this.registerStateTextView.setText(R.string.User_Offline);
			AnyShareLiveMainActivity.this.registerStateTextView.setTextColor(this.getResources().getColor(R.color.red));
		}
		
		AnyShareLiveMainActivity.this.devImageView = (ImageView) this.findViewById(R.id.asl_mainactivity_container_dev_imageview);
		// Adding a device needs an online user; otherwise only a logged-out toast is shown.
		AnyShareLiveMainActivity.this.devImageView.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				if ((AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
			    	|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
				{
					Bundle bundle = new Bundle();
					// true selects add mode and DEVICE_ID 0 means no existing device; context item
					// 12 opens the same screen with false and the real device id to edit.
					bundle.putBoolean("ADDDEVICE_EDITDEVICE_ACTIVITY", true);
					bundle.putLong("DEVICE_ID", 0);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, 
									AnyShareLiveAddEditDeviceActivity.class);
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);	
				}
				else
				{
					Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaUserName() 
							  + " " + AnyShareLiveMainActivity.this.getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}
				
			}
			
		});
				
		// The adapter reads straight from the application's device lists; it is built before the
		// handler and pending buffer exist, but it does not use them.
		AnyShareLiveMainActivity.this.expandableListView = (ExpandableListView) this.findViewById(R.id.asl_mainactivity_devicegroupitem_expandablelistview);	
		AnyShareLiveMainActivity.this.aslExpandableListAdapter = new AnyShareLiveExpandableListAdapter(aslApplication);
		AnyShareLiveMainActivity.this.expandableListView.setAdapter(AnyShareLiveMainActivity.this.aslExpandableListAdapter);
		// Long presses on list rows now reach onCreateContextMenu, which builds the menu from the
		// row's group.
		this.registerForContextMenu(AnyShareLiveMainActivity.this.expandableListView);
		
		/* all expandable list groups are expanded by default 
		 * 
		 */		
		for(int i=0; i<aslExpandableListAdapter.getGroupCount(); i++)
			  AnyShareLiveMainActivity.this.expandableListView.expandGroup(i);
			
		// Tapping a device row asks the server to create media for it. Own devices need only a
		// registered state, other devices must also be enabled; the phone's own device opens the
		// record screen instead; otherwise audio and video bits are chosen from the device's
		// registered media, the user's right and the saved preferences.
		AnyShareLiveMainActivity.this.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id)
			{
				if ((AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
				    	|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
				{
					// The adapter returns the device id of the row, not its index, so all lookups
					// below are by id.
					long deviceId = AnyShareLiveMainActivity.this.aslExpandableListAdapter.getChildId(groupPosition, childPosition);
			 		// Devices in the own list skip the enable check; devices from the other lists
			 		// reach the else branch further down, which also requires ES_ENABLED.
			 		if (AnyShareLiveMainActivity.this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) == true)
			 		{							 			
			 			if ((AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED)
			 				|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
			 			{				 			
			 				// When the tapped device is the phone itself, there is nothing to play
			 				// remotely, so the local record screen opens with MEDIA_ID 0.
			 				if (deviceId == AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceID())
			 				{
			 					Intent intent = new Intent(AnyShareLiveMainActivity.this, 
		 	                    							 AnyShareLiveMediaRecordActivity.class);
			 		 			Bundle tmpbundle = new Bundle();
		 	  		    		tmpbundle.putLong("MEDIA_ID", 0);
		 	  		    		intent.putExtras(tmpbundle);
		 	  		    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		 	                    AnyShareLiveMainActivity.this.startActivity(intent);
			 				}							 				
			 				else  
			 				{
			 					// Media bits the device registered with the server; the user's
			 					// right from the group's list is ANDed with it below.
			 					long mediaCapability = AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMRegister();
			     				
			    				long mediaUserRight = 0x0000000000000000L;	    				
			    				// The right comes from the list of the tapped group, since the
			    				// same device can carry a different user context in each list; an
			    				// unknown group gives no right and so ends in the access denied
			    				// toast.
			    				switch (groupPosition)
			    				{
			    				case 0:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 1:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 2:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetFavMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 3:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetRecMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				default:
			    					mediaUserRight = 0x0000000000000000L;
			    					break;
			    				}
			    				
			    				long mdCapability = 0x0000000000000000L;
			    				long mvCapability = 0x0000000000000000L;
			    				
			    				// USERPREFA defaults to 1, asking for audio; USERPREFV defaults to
			    				// 8, the preferred video bit. Mode 0 is MODE_PRIVATE.
			    				SharedPreferences sharedPreferences = AnyShareLiveMainActivity.this.getSharedPreferences("AnyShareLive.DAT", 0);
			    				long userCapabilitya = sharedPreferences.getLong("USERPREFA", 0x00000001);
			    				long userCapabilityv = sharedPreferences.getLong("USERPREFV", 0x00000008);
			    				// Audio bit 1 is requested only when the audio preference is
			    				// nonzero and both the device and the right contain bit 1.
			    				if ( userCapabilitya == 0x0000000000000000L )
		    		    		{
		    		    			mdCapability = 0x0000000000000000L;
		    		    		}
		    		    		else
		    		    		{
		    		    			mdCapability = (mediaCapability & mediaUserRight & 0x0000000000000001L);
		    		    		}
			    				
			    				// Video choice: use the preferred bits where allowed; otherwise,
			    				// if the allowed value is larger than the preference, take the
			    				// lowest allowed bit, else the highest. Example: allowed 0x06 and
			    				// preference 8 gives 6 <= 8, so the search runs down and picks 4;
			    				// allowed 0x30 gives 48 > 8, so it runs up and picks 16.
			    				if ( (mediaCapability & mediaUserRight & userCapabilityv) != 0x0000000000000000L )
			    				{
			    					mvCapability = (mediaCapability & mediaUserRight & userCapabilityv);
			    				}
			    				else
			    				{
			    					// The comparison uses the whole allowed value, audio bit
			    					// included, so allowed 0x07 (audio plus 2 and 4) with
			    					// preference 8 still counts as smaller and picks 4.
			    					if ( (mediaCapability & mediaUserRight) > userCapabilityv )
			    					{
			    						if ( ((mediaCapability & mediaUserRight) & 0x00000002) != 0x0000000000000000L )
			    						{
			    							mvCapability = 0x00000002;
			    						}
			    						else
			    						{
			    							if ( ((mediaCapability & mediaUserRight) & 0x00000004) != 0x0000000000000000L )
			    							{
			    								mvCapability = 0x00000004;
			    							}
			    							else
			    							{
			    								if ( ((mediaCapability & mediaUserRight) & 0x00000008) != 0x0000000000000000L )
				    							{
				    								mvCapability = 0x00000008;
				    							}
			    								else
			    								{
			    									if ( ((mediaCapability & mediaUserRight) & 0x00000010) != 0x0000000000000000L )
					    							{
					    								mvCapability = 0x00000010;
					    							}
			    									else
			    									{
			    										if ( ((mediaCapability & mediaUserRight) & 0x00000020) != 0x0000000000000000L )
						    							{
						    								mvCapability = 0x00000020;
						    							}
			    									}
			    								}
			    							}
			    						}  				
			    					}
			    					else
			    					{
			    						if ( ((mediaCapability & mediaUserRight) & 0x00000020) != 0x0000000000000000L )
				    					{
				    						mvCapability = 0x00000020;
				    					}
			    						else
			    						{
			    							if ( ((mediaCapability & mediaUserRight) & 0x00000010) != 0x0000000000000000L )
					    					{
					    						mvCapability = 0x00000010;
					    					}
			    							else
			    							{
			    								if ( ((mediaCapability & mediaUserRight) & 0x00000008) != 0x0000000000000000L )
						    					{
						    						mvCapability = 0x00000008;
						    					}
			    								else
			    								{
			    									if ( ((mediaCapability & mediaUserRight) & 0x00000004) != 0x0000000000000000L )
							    					{
							    						mvCapability = 0x00000004;
							    					}
			    									else
			    									{
			    										if ( ((mediaCapability & mediaUserRight) & 0x00000002) != 0x0000000000000000L )
								    					{
								    						mvCapability = 0x00000002;
								    					}
			    									}
			    								}
			    							}
			    						}
			    					}	    					
			    				}
			    				
			    				// Without any video bit no request is sent and the access denied
			    				// toast appears, even if audio would be allowed.
			    				if ( mvCapability != 0x0000000000000000L )
			    				{
			    					AnyShareLiveMessage aMessage = new MU_UAS_CreateMediaMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), deviceId, mdCapability | mvCapability);
				 	                				 	                
				 	                // The key is stored before sending so that the first-send
				 	                // notice can show the progress dialog and the CreateMedia
				 	                // reply can find the device and media ids in this request.
				 	                long aslMessageKey = MsgIdGenerator.MsgId();
				 	                AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
				 	                AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);	
			    				}
			    				else
			    				{
			    					// Label lookups in these toasts assume the device is still in
			    					// the master device list.
			    					Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()
					    					  + " " + AnyShareLiveMainActivity.this.getString(R.string.Camera_Access_Denied), Toast.LENGTH_SHORT).show();
			    				}
			    			}
			 			}
			 			else
			 			{
			 				Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()
				 					  + " " + AnyShareLiveMainActivity.this.getString(R.string.Camera_Offline), Toast.LENGTH_SHORT).show();
			 			}
			 		}
			 		else
			 		{
			 			// Devices the user does not own must be online and enabled before a media
			 			// request is sent.
			 			if ( ((AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED)
			 					|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
			 				&& ((AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)) )
			 			{
			 				if (deviceId == AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceID())
			 				{
			 					Intent intent = new Intent(AnyShareLiveMainActivity.this, 
		 	                    							 AnyShareLiveMediaRecordActivity.class);
			 		 			Bundle tmpbundle = new Bundle();
		 	  		    		tmpbundle.putLong("MEDIA_ID", 0);
		 	  		    		intent.putExtras(tmpbundle);
		 	  		    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		 	                    AnyShareLiveMainActivity.this.startActivity(intent);
			 				}							 				
			 				else
			 				{
			     				// Same audio and video selection as the own-device branch above,
			     				// with the same defaults and ordering rules.
			     				long mediaCapability = AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMRegister();
			     				
			    				long mediaUserRight = 0x0000000000000000L;	    				
			    				switch (groupPosition)
			    				{
			    				case 0:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 1:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 2:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetFavMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 3:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetRecMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				default:
			    					mediaUserRight = 0x0000000000000000L;
			    					break;
			    				}
			    				
			    				long mdCapability = 0x0000000000000000L;
			    				long mvCapability = 0x0000000000000000L;
			    				
			    				SharedPreferences sharedPreferences = AnyShareLiveMainActivity.this.getSharedPreferences("AnyShareLive.DAT", 0);
			    				long userCapabilitya = sharedPreferences.getLong("USERPREFA", 0x00000001);
			    				long userCapabilityv = sharedPreferences.getLong("USERPREFV", 0x00000008);
			    				if ( userCapabilitya == 0x0000000000000000L )
		    		    		{
		    		    			mdCapability = 0x0000000000000000L;
		    		    		}
		    		    		else
		    		    		{
		    		    			mdCapability = (mediaCapability & mediaUserRight & 0x0000000000000001L);
		    		    		}
			    				
			    				if ( (mediaCapability & mediaUserRight & userCapabilityv) != 0x0000000000000000L )
			    				{
			    					mvCapability = (mediaCapability & mediaUserRight & userCapabilityv);
			    				}
			    				else
			    				{
			    					if ( (mediaCapability & mediaUserRight) > userCapabilityv )
			    					{
			    						if ( ((mediaCapability & mediaUserRight) & 0x00000002) != 0x0000000000000000L )
			    						{
			    							mvCapability = 0x00000002;
			    						}
			    						else
			    						{
			    							if ( ((mediaCapability & mediaUserRight) & 0x00000004) != 0x0000000000000000L )
			    							{
			    								mvCapability = 0x00000004;
			    							}
			    							else
			    							{
			    								if ( ((mediaCapability & mediaUserRight) & 0x00000008) != 0x0000000000000000L )
				    							{
				    								mvCapability = 0x00000008;
				    							}
			    								else
			    								{
			    									if ( ((mediaCapability & mediaUserRight) & 0x00000010) != 0x0000000000000000L )
					    							{
					    								mvCapability = 0x00000010;
					    							}
			    									else
			    									{
			    										if ( ((mediaCapability & mediaUserRight) & 0x00000020) != 0x0000000000000000L )
						    							{
						    								mvCapability = 0x00000020;
						    							}
			    									}
			    								}
			    							}
			    						}  				
			    					}
			    					else
			    					{
			    						if ( ((mediaCapability & mediaUserRight) & 0x00000020) != 0x0000000000000000L )
				    					{
				    						mvCapability = 0x00000020;
				    					}
			    						else
			    						{
			    							if ( ((mediaCapability & mediaUserRight) & 0x00000010) != 0x0000000000000000L )
					    					{
					    						mvCapability = 0x00000010;
					    					}
			    							else
			    							{
			    								if ( ((mediaCapability & mediaUserRight) & 0x00000008) != 0x0000000000000000L )
						    					{
						    						mvCapability = 0x00000008;
						    					}
			    								else
			    								{
			    									if ( ((mediaCapability & mediaUserRight) & 0x00000004) != 0x0000000000000000L )
							    					{
							    						mvCapability = 0x00000004;
							    					}
			    									else
			    									{
			    										if ( ((mediaCapability & mediaUserRight) & 0x00000002) != 0x0000000000000000L )
								    					{
								    						mvCapability = 0x00000002;
								    					}
			    									}
			    								}
			    							}
			    						}
			    					}	    					
			    				}
			    				
			    				if ( mvCapability != 0x0000000000000000L )
			    				{
			    					AnyShareLiveMessage aMessage = new MU_UAS_CreateMediaMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), deviceId, mdCapability | mvCapability);
				 	                				 	                
				 	                long aslMessageKey = MsgIdGenerator.MsgId();
				 	                AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
				 	                AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);							
			    				}
			    				else
			    				{
			    					Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()
					    					  + " "+ AnyShareLiveMainActivity.this.getString(R.string.Camera_Access_Denied), Toast.LENGTH_SHORT).show();
			    				}
			 				}
			 			}
			 			else
			 			{
			 				// One message covers both cases here because the enable and register
			 				// checks were combined above.
			 				Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()
				 					  + " "+ AnyShareLiveMainActivity.this.getString(R.string.Camera_Offline_Or_Locked), Toast.LENGTH_SHORT).show();
			 			}
			 		}	
				}
				else
				{
					// A logged-out user gets only this toast from any row tap.
					Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaUserName() 
							  + " " + AnyShareLiveMainActivity.this.getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}

				// Returning true marks the tap as handled so the list does not run its default
				// child click behaviour.
				return true;
					
			}
			
		});
				
		AnyShareLiveMainActivity.this.cnfootLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_foot_layout);
		
		AnyShareLiveMainActivity.this.usrRegLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_usrreg_layout);
		// Opens the user agreement screen, the first step of turning a guest into a registered
		// user.
		AnyShareLiveMainActivity.this.usrRegLayout.setOnClickListener(new View.OnClickListener() 
		{						
			public void onClick(View v) 
			{			
				Intent intent = new Intent(AnyShareLiveMainActivity.this, 
	                  						 AnyShareLiveUserAgreementActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				AnyShareLiveMainActivity.this.startActivity(intent);										
			}	
		});	
		
		AnyShareLiveMainActivity.this.myLiveLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_mylive_layout);
		// Starting the phone as a camera runs in stages: if the device datagram service is not
		// bound, ask the server who owns this phone's serial; if bound but not started, start it;
		// if started but the device is not registered, ask for the agent address, whose reply
		// leads to the register request; otherwise open the record screen.
		AnyShareLiveMainActivity.this.myLiveLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				if ( AnyShareLiveMainActivity.this.aslApplication.DeviceDatagramServiceBinded() == false )
				{
					String deviceSN = AnyShareLiveMainActivity.this.aslApplication.GetMobileCameraSeriesNumber();
					// The password is the serial from index 16 on, so the serial must be at least
					// 16 characters long or substring throws; a 20-character serial gives a
					// 4-character password.
					String devicePW = deviceSN.substring(16);
	                AnyShareLiveMessage message = new MU_UAS_MediaDeviceConfirmMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(),
	                															   deviceSN, devicePW);
	                
	                // The confirm reply decides the next step in LocalMessageHandle: create a
	                // device, bind the device service, or refuse access.
	                long messageKey = MsgIdGenerator.MsgId();
	                AnyShareLiveMainActivity.this.localMessageSent.AddMessage(messageKey, message);
	                AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);			  										
				}
				else
				{
					if ( AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().ServiceStarted() == false )
					{
						// Starting the service leads to DeviceDatagramServiceStarted, which
						// resolves the agent server and sends the agent address request.
						AnyShareLiveMainActivity.this.aslApplication.StartDeviceDatagramService();
					}	
					else
					{
						if ( (AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_UNREGISTERED)
								|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_DEREGISTERED))
						{
							// The reply to this request carries the server address used for the
							// device register request.
							AnyShareLiveMessage aslMessage = new MD_SAP_MediaDeviceAgentAddressMsg();   	    
				    	    long aslMessageKey = MsgIdGenerator.MsgId();
				    	    AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aslMessage);
				    	    AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
						}
						else
						{
							Intent intent = new Intent(AnyShareLiveMainActivity.this, 
	                                AnyShareLiveMediaRecordActivity.class);
							Bundle tmpbundle = new Bundle();
				    		tmpbundle.putLong("MEDIA_ID", 0);
				    		intent.putExtras(tmpbundle);
				    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				            AnyShareLiveMainActivity.this.startActivity(intent);
						}
					}								
				}				
			}
			
		});
		
		AnyShareLiveMainActivity.this.refDevLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_refdev_layout);
		// Re-sends the user register request with the stored account and password so the server
		// sends the device list again; refreshDevice makes the first-send notice show the progress
		// dialog and keeps a failure from changing the screen.
		AnyShareLiveMainActivity.this.refDevLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				AnyShareLiveMainActivity.this.refreshDevice = true;
								
				// The cast requires the client service to report an InetSocketAddress.
				InetSocketAddress clientInetSocketAddress = (InetSocketAddress) AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().GetClientSocketAddress();
				
				AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserAccount(),
																					AnyShareLiveMainActivity.this.aslApplication.GetMediaUserPassword(),
																					clientInetSocketAddress,
																					MediaUserClientType.CT_MOBILE_CLIENT,
																					null, null, null);        	    
	    	    long aslMessageKey = MsgIdGenerator.MsgId();
	    	    AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aslMessage);
	    	    AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
																	
			}
			
		});
		
		AnyShareLiveMainActivity.this.sysSetLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_sysset_layout);
		AnyShareLiveMainActivity.this.sysSetLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				Intent intent = new Intent(AnyShareLiveMainActivity.this, 
						AnyShareLiveSystemSettingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				AnyShareLiveMainActivity.this.startActivity(intent);				
			}
			
		});
		
		AnyShareLiveMainActivity.this.schDevLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_schdev_layout);
		AnyShareLiveMainActivity.this.schDevLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				Intent intent = new Intent(AnyShareLiveMainActivity.this, 
						AnyShareLiveSearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				AnyShareLiveMainActivity.this.startActivity(intent);						    				
			}
			
		});
		
		AnyShareLiveMainActivity.this.rLoginLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_rlogin_layout);
		// Finishes this screen first, then asks the welcome screen to retry the login and brings
		// it to the front.
		AnyShareLiveMainActivity.this.rLoginLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				AnyShareLiveMainActivity.this.finish();
				
				Message aslMessage = new Message();	    			
				aslMessage.what = AndroidMessageType.RetryLogIn;
				AnyShareLiveMainActivity.this.aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
				
				Intent intent = new Intent(AnyShareLiveMainActivity.this, 
	                              			AnyShareLiveWellcomActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				AnyShareLiveMainActivity.this.startActivity(intent);				
			}
			
		});
		
		AnyShareLiveMainActivity.this.chgUsrLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_chgusr_layout);
		AnyShareLiveMainActivity.this.chgUsrLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				// The dialog text is stored before showDialog because onPrepareDialog copies it
				// into the cached dialog each time it is shown.
				AnyShareLiveMainActivity.this.loginMessageString = new String(AnyShareLiveMainActivity.this.getString(R.string.User_Change_Confirm));		
				AnyShareLiveMainActivity.this.showDialog(7);
				
			}
			
		});
		
		AnyShareLiveMainActivity.this.extAppLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_extapp_layout);
		// The exit footer button asks for confirmation with the same dialog as the back key.
		AnyShareLiveMainActivity.this.extAppLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				AnyShareLiveMainActivity.this.showDialog(1);
				
			}
			
		});
		
		// Chooses the first footer layout from the state at creation; onResume and the register
		// handlers apply the same table later.
		if ((AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED)
		    	&& (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED))
		{
			// A user id counts as real only when it is above 0 and below Long.MAX_VALUE; zero,
			// negative ids and Long.MAX_VALUE are treated as guest.
			if ( (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId() > 0L) 
		         && (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId() < Long.MAX_VALUE) )
			{
				// Offline with a real id: only retry login, change user and exit remain; the guest
				// branch below sets the same buttons.
				AnyShareLiveMainActivity.this.usrRegLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.myLiveLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.refDevLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.sysSetLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.schDevLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.rLoginLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.chgUsrLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.extAppLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				AnyShareLiveMainActivity.this.usrRegLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.myLiveLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.refDevLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.sysSetLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.schDevLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.rLoginLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.chgUsrLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.extAppLayout.setVisibility(View.VISIBLE);
			}			
		}
		else
		{
			if ( (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId() > 0L) 
		         && (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId() < Long.MAX_VALUE) )
			{
				// Online with a real id: all buttons but user registration, retry login and change
				// user are shown.
				AnyShareLiveMainActivity.this.usrRegLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.myLiveLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.refDevLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.sysSetLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.schDevLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.rLoginLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.chgUsrLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.extAppLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				// Online as guest: user registration is offered instead of starting the phone as a
				// camera.
				AnyShareLiveMainActivity.this.usrRegLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.myLiveLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.refDevLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.sysSetLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.schDevLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.rLoginLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.chgUsrLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.extAppLayout.setVisibility(View.VISIBLE);
			}						
		}
		
		// Three app-defined actions; AnyShareLiveBroadcastReceiver turns each into a handler
		// message.
		AnyShareLiveMainActivity.this.intentFilter = new IntentFilter();
		AnyShareLiveMainActivity.this.intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		AnyShareLiveMainActivity.this.intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		AnyShareLiveMainActivity.this.intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		AnyShareLiveMainActivity.this.aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		
		// Both objects must exist before any click, broadcast or service callback arrives, since
		// those paths use them without null checks.
		AnyShareLiveMainActivity.this.localMessageHandler = new LocalMessageHandler(); 
		AnyShareLiveMainActivity.this.localMessageSent = new AnyShareLiveMessageBuffer();
		
		// Starting values for the dialog text and device id fields; each is overwritten just
		// before the dialog that reads it is shown.
		AnyShareLiveMainActivity.this.connectServerProgressDialog = null;
		AnyShareLiveMainActivity.this.errorMessageString = null;
		AnyShareLiveMainActivity.this.removeDeviceId = 0L;
		AnyShareLiveMainActivity.this.removeDeviceMessageString = null;
		AnyShareLiveMainActivity.this.removeFavoriteDeviceId = 0L;
		AnyShareLiveMainActivity.this.removeFavoriteDeviceMessageString = null;
		AnyShareLiveMainActivity.this.lockDeviceId = 0L;
		AnyShareLiveMainActivity.this.lockDeviceMessageString = null;
		AnyShareLiveMainActivity.this.unLockDeviceId = 0L;
		AnyShareLiveMainActivity.this.unLockDeviceMessageString = null;
		AnyShareLiveMainActivity.this.loginMessageString = null;
		
		// Routes the listed server indications on the client service to ASL_MAIN_ACTIVITY, so they
		// arrive in LocalMessageHandle as MessageReceivedIndication; nothing is registered while
		// the service is null.
		if ( AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService() != null )
		{
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);				
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		// Device-side indications are claimed only when the phone's device datagram service
		// exists.
		if ( AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService() != null )
		{
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);			
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Arms MediaDeviceUploadTimeOut after 5000 ms. The device upload indication removes the
		// timer; if it fires first, the handler sends a new user register request with
		// reloadDevice set.
		AnyShareLiveMainActivity.this.aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AndroidMessageType.MediaDeviceUploadTimeOut, 5000L, true);
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps only the CPU awake; the tag names this activity.
		AnyShareLiveMainActivity.this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveMainActivity");
		AnyShareLiveMainActivity.this.wakeLock.acquire();
		
		// The request flags start cleared, so the first failure or reply of a user register
		// request changes the screen fully.
		AnyShareLiveMainActivity.this.refreshDevice = false;
		AnyShareLiveMainActivity.this.reloadDevice = false;
		AnyShareLiveMainActivity.this.registerUser = false;
		AnyShareLiveMainActivity.this.registerDevice = false;
		
		// Zero until the agent address reply fills them in for a device register request.
		AnyShareLiveMainActivity.this.cameraId = 0;
		AnyShareLiveMainActivity.this.mediaCapability = 0L;
		AnyShareLiveMainActivity.this.operateCapability = 0L;
		
	}

	/**
	 * Removes the ongoing notification that onStop posts under the same id, R.string.asl_app_name.
	 */
	@Override
	public void onStart(){
		super.onStart();

		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
	}

	@Override
	public void onRestart(){
		super.onRestart();

		// Do nothing!
	}

	/**
	 * Posts an ongoing notification while the screen is hidden; FLAG_ONGOING_EVENT keeps it from
	 * being cleared by the user, and onStart or onDestroy cancels it.
	 */
	@Override
	public void onStop(){
		Notification runNotification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());
		runNotification.flags |= (Notification.FLAG_ONGOING_EVENT);

		// The intent copies a launcher start, and FLAG_ACTIVITY_RESET_TASK_IF_NEEDED with
		// FLAG_ACTIVITY_NEW_TASK bring the existing task back when the notification is tapped.
		Intent intent = new Intent(this, getClass());
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 and no flags; the same PendingIntent is reused for every stop.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

		AnyShareLiveApplication.SetLatestEventInfo(runNotification, getApplicationContext(),
			getString(R.string.Application_Name), getString(R.string.Is_Running), contentIntent);

		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).notify(R.string.asl_app_name, runNotification);

		super.onStop();
	}

	/**
	 * Hands the indication types from this screen to ASL_APPLICATION so messages that arrive while
	 * another screen is in front are still handled, then stops broadcasts and suspends previews.
	 * The unregister runs before the matching register for each type.
	 */
	@Override
	public void onPause(){
		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		if(aslApplication.GetClientDatagramService() != null){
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

		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		// Pairs with the registerReceiver call in onResume; unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(aslBroadcastReceiver);

		// Marks the application as the current component while this screen is paused.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);

		// Preview work pauses while the screen is hidden and resumes in onResume.
		if(aslDeviceLPreviewService != null){
			aslDeviceLPreviewService.SetServiceSuspend(true);
		}

		super.onPause();
	}

	/**
	 * Replays devices that the upload handler had to queue while the preview service was missing,
	 * then resumes previews, marks this screen current, restarts broadcasts, takes the indication
	 * types back from ASL_APPLICATION, refreshes header, footer and list, and locks portrait.
	 */
	@Override
	public void onResume(){
		super.onResume();

		// The loaded buffer is filled by the device upload handler when no preview service was
		// bound; nothing is done while it is empty or the service is still missing.
		if(aslDeviceLPreviewService != null && !aslApplication.GetMediaDeviceLoadedBuffer().IsEmpty()){
			for(SchMediaDeviceContext i : aslApplication.GetMediaDeviceLoadedBuffer().GetMediaDevice()){
				long mediaDeviceId = i.GetMediaDeviceId();

				// Owners may preview an online device even when it is not enabled; other users
				// need it enabled too.
				if(i.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER){
					if(i.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED && i.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED){
						continue;
					}

					// The phone's own device is never previewed from this list.
					if(mediaDeviceId == aslApplication.GetMediaDeviceID()){
						continue;
					}

					// Pick the first media type both registered by the device and granted to the user
					long mediaCapability = i.GetMediaDeviceMRegister() & i.GetMediaUserContext().GetMediaRight();

					// Chooses the lowest allowed video bit. Example: registered bits 0x1D and
					// right 0x0C give 0x0C, so 4 is picked; if none of 2 to 32 remains the device
					// is skipped.
					if((mediaCapability & 2L) == 2L){
						mediaCapability = 2L;
					} else if((mediaCapability & 4L) == 4L){
						mediaCapability = 4L;
					} else if((mediaCapability & 8L) == 8L){
						mediaCapability = 8L;
					} else if((mediaCapability & 16L) == 16L){
						mediaCapability = 16L;
					} else if((mediaCapability & 32L) == 32L){
						mediaCapability = 32L;
					} else{
						mediaCapability = 0;
					}

					if(mediaCapability == 0){
						continue;
					}

					if(aslDeviceLPreviewService != null){
						aslDeviceLPreviewService.AppendMediaDevicePreview(mediaDeviceId, mediaCapability);
					}
				} else{
					if(i.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED && i.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED){
						continue;
					}

					if(i.GetMediaDeviceEnableState() != MediaDeviceEnableState.ES_ENABLED){
						continue;
					}

					if(mediaDeviceId == aslApplication.GetMediaDeviceID()){
						continue;
					}

					long mediaCapability = i.GetMediaDeviceMRegister() & i.GetMediaUserContext().GetMediaRight();

					if((mediaCapability & 2L) == 2L){
						mediaCapability = 2L;
					} else if((mediaCapability & 4L) == 4L){
						mediaCapability = 4L;
					} else if((mediaCapability & 8L) == 8L){
						mediaCapability = 8L;
					} else if((mediaCapability & 16L) == 16L){
						mediaCapability = 16L;
					} else if((mediaCapability & 32L) == 32L){
						mediaCapability = 32L;
					} else{
						mediaCapability = 0;
					}

					if(mediaCapability == 0){
						continue;
					}

					if(aslDeviceLPreviewService != null){
						aslDeviceLPreviewService.AppendMediaDevicePreview(mediaDeviceId, mediaCapability);
					}
				}
			}

			// The buffer is cleared only after the service took the devices;
			// AppendMediaDevicePreviewN then closes the batch.
			if(aslDeviceLPreviewService != null){
				aslApplication.GetMediaDeviceLoadedBuffer().Clear();
				aslDeviceLPreviewService.AppendMediaDevicePreviewN();
			}
		}

		if(aslDeviceLPreviewService != null){
			aslDeviceLPreviewService.SetServiceSuspend(false);
		}

		// Tells the application which component is in front; onPause sets it back to
		// ASL_APPLICATION.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_MAIN_ACTIVITY);

		registerReceiver(aslBroadcastReceiver, intentFilter);

		// Reverses the hand-over done in onPause: types leave ASL_APPLICATION before they are
		// claimed again for ASL_MAIN_ACTIVITY.
		if(aslApplication.GetClientDatagramService() != null){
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

		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		// The user name and register state can change while another screen is in front, so the
		// header is rebuilt on each resume.
		userNameTextView.setText(aslApplication.GetMediaUserName());
		userNameTextView.invalidate();

		if(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED){
			registerStateTextView.setText(R.string.User_Online);
			registerStateTextView.setTextColor(getResources().getColor(R.color.white));
		} else{
			registerStateTextView.setText(R.string.User_Offline);
			registerStateTextView.setTextColor(getResources().getColor(R.color.red));
		}
		registerStateTextView.invalidate();

		// Same footer table as onCreate; offline users get retry login, change user and exit
		// whatever their id.
		if(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED){
			if(aslApplication.GetMediaUserId() > 0 && aslApplication.GetMediaUserId() < Long.MAX_VALUE){
				usrRegLayout.setVisibility(View.GONE);
				myLiveLayout.setVisibility(View.VISIBLE);
				refDevLayout.setVisibility(View.VISIBLE);
				sysSetLayout.setVisibility(View.VISIBLE);
				schDevLayout.setVisibility(View.VISIBLE);
				rLoginLayout.setVisibility(View.GONE);
				chgUsrLayout.setVisibility(View.GONE);
				extAppLayout.setVisibility(View.VISIBLE);
			} else{
				usrRegLayout.setVisibility(View.VISIBLE);
				myLiveLayout.setVisibility(View.GONE);
				refDevLayout.setVisibility(View.VISIBLE);
				sysSetLayout.setVisibility(View.VISIBLE);
				schDevLayout.setVisibility(View.VISIBLE);
				rLoginLayout.setVisibility(View.GONE);
				chgUsrLayout.setVisibility(View.GONE);
				extAppLayout.setVisibility(View.VISIBLE);
			}
		} else{
			if(aslApplication.GetMediaUserId() > 0 && aslApplication.GetMediaUserId() < Long.MAX_VALUE){
				usrRegLayout.setVisibility(View.GONE);
				myLiveLayout.setVisibility(View.GONE);
				refDevLayout.setVisibility(View.GONE);
				sysSetLayout.setVisibility(View.GONE);
				schDevLayout.setVisibility(View.GONE);
				rLoginLayout.setVisibility(View.VISIBLE);
				chgUsrLayout.setVisibility(View.VISIBLE);
				extAppLayout.setVisibility(View.VISIBLE);
			} else{
				usrRegLayout.setVisibility(View.GONE);
				myLiveLayout.setVisibility(View.GONE);
				refDevLayout.setVisibility(View.GONE);
				sysSetLayout.setVisibility(View.GONE);
				schDevLayout.setVisibility(View.GONE);
				rLoginLayout.setVisibility(View.VISIBLE);
				chgUsrLayout.setVisibility(View.VISIBLE);
				extAppLayout.setVisibility(View.VISIBLE);
			}
		}
		cnfootLayout.invalidate();
		// Redraws list rows so device state and saved preview bitmaps changed while paused become
		// visible.
		aslExpandableListAdapter.notifyDataSetChanged();

		// Applied on every resume, so the screen stays in portrait after returning from any other
		// screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
    /**
     * Undoes onCreate: unbinds the preview service, releases the indication types, removes the
     * upload timer, drops pending requests, detaches from the application and releases the wake
     * lock before the notification is cancelled.
     */
    @Override
    public void onDestroy() {
        this.unbindService(aslDeviceLPreviewServiceConnection);
        if (aslApplication.GetClientDatagramService() != null) {
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        if (aslApplication.GetDeviceDatagramService() != null) {
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
        // Same component, message type and delay as the AddTimer call in onCreate, so this removes
        // that timer if it has not fired.
        aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AndroidMessageType.MediaDeviceUploadTimeOut, 5000, true);
        // Any reply arriving after this finds no pending request for its key.
        localMessageSent.ClearMessage();
        aslApplication.SetMainActivity(null);
        // Pairs with acquire in onCreate; the lock is held for the whole life of the activity.
        wakeLock.release();
        // The notification onStop posted must not outlive this screen.
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
        super.onDestroy();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)   {}
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {}
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)   {}
        else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {}
    }
    /**
     * The back key does not close the screen directly; it opens the exit confirm, and the search
     * key opens the search screen. Both return true so the system does not also act on them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean handledKey = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                showDialog(1);
                break;
            }
            case KeyEvent.KEYCODE_SEARCH: {
                Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveSearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            // Other keys keep their default handling and its return value.
            default: {
                handledKey = super.onKeyDown(keyCode, msg);
                break;
            }
        }
        return (handledKey);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return (super.onCreateOptionsMenu(menu));
    }
    /**
     * Runs each time the menu opens, so the menu always matches the current state: ur for online
     * with a real id, gr for online guest, ud for offline with a real id, gd for offline guest.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps items from a previous state out of the newly inflated menu.
        menu.clear();
        if ((aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED) || (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)) {
            if ((aslApplication.GetMediaUserId() > 0) && (aslApplication.GetMediaUserId() < Long.MAX_VALUE)) {
                getMenuInflater().inflate(R.menu.asl_mainactivity_ur_om, menu);
            } else {
                getMenuInflater().inflate(R.menu.asl_mainactivity_gr_om, menu);
            }
        } else {
            if ((aslApplication.GetMediaUserId() > 0) && (aslApplication.GetMediaUserId() < Long.MAX_VALUE)) {
                getMenuInflater().inflate(R.menu.asl_mainactivity_ud_om, menu);
            } else {
                getMenuInflater().inflate(R.menu.asl_mainactivity_gd_om, menu);
            }
        }
        return (true);
    }
    /**
     * Items from the four menus share this switch; several lead to the same dialog with a
     * different text, and the retry-login items repeat the footer button's steps.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handledItem = true;
        switch (item.getItemId()) {
            // Same add-device request as the header image, but with no online check here because
            // this item belongs to the online menu.
            case R.id.asl_mainactivity_om_ur_adddev: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("ADDDEVICE_EDITDEVICE_ACTIVITY", true);
                bundle.putLong("DEVICE_ID", 0);
                Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveAddEditDeviceActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            case R.id.asl_mainactivity_om_ur_devusr: {
                Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveDeviceUserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            // Log out, log in and change user all open dialog 7, whose confirm sends ChangeUser to
            // the welcome screen; only the text differs.
            case R.id.asl_mainactivity_om_ur_logout: {
                loginMessageString = new String(getString(R.string.User_Log_Out_Confirm));
                showDialog(7);
                break;
            }
            case R.id.asl_mainactivity_om_gr_usrlog: {
                loginMessageString = new String(getString(R.string.User_Log_In_Confirm));
                showDialog(7);
                break;
            }
            case R.id.asl_mainactivity_om_ud_chgusr: {
                loginMessageString = new String(getString(R.string.User_Change_Confirm));
                showDialog(7);
                break;
            }
            case R.id.asl_mainactivity_om_gd_chgusr: {
                loginMessageString = new String(getString(R.string.User_Log_In_Confirm));
                showDialog(7);
                break;
            }
            // Feedback and about items exist in both online menus and open the same dialogs.
            case R.id.asl_mainactivity_om_ur_fdback: {
                showDialog(10);
                break;
            }
            case R.id.asl_mainactivity_om_gr_fdback: {
                showDialog(10);
                break;
            }
            case R.id.asl_mainactivity_om_ur_abtapp: {
                showDialog(9);
                break;
            }
            case R.id.asl_mainactivity_om_gr_abtapp: {
                showDialog(9);
                break;
            }
            // Finishes first, then asks the welcome screen to retry the login and brings it to the
            // front.
            case R.id.asl_mainactivity_om_ud_rlogin: {
                finish();
                Message message = new Message();
                message.what = AndroidMessageType.RetryLogIn;
                aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, message);
                Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWellcomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            case R.id.asl_mainactivity_om_gd_rlogin: {
                finish();
                Message message = new Message();
                message.what = AndroidMessageType.RetryLogIn;
                aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, message);
                Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWellcomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            // Unknown ids fall through to the framework's handling and its result.
            default: {
                handledItem = super.onOptionsItemSelected(item);
            }
        }
        return (handledItem);
    }
	
	/*----------------------------------------------------------------------------*/
	// 显示对话框
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The framework builds a dialog once per id and reuses it, so texts read here are only the
		// first values; onPrepareDialog copies the current text in before each showing. Every
		// dialog here is made non-cancelable, so only its buttons close it.
		switch (id)
		{
		// 显示退出确认对话框
		case 1:
		{
			// Confirming exit finishes this screen, sends ExitSystem to the welcome screen and
			// brings that screen to the front; cancel only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.asl_app_micon);
			builder.setTitle(R.string.Operation_Confirm);
			builder.setMessage(R.string.Exit_App_Confirm);
			builder.setCancelable(false);
			
			builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 释放应用程序资源
					AnyShareLiveMainActivity.this.finish();
					
					// 返回到欢迎界面
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.ExitSystem;
					AnyShareLiveMainActivity.this.aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWellcomActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);
				}
				
			});
			
			builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog exitAppConfirmDialog = builder.create();
			
			return exitAppConfirmDialog;
		}
		// 显示错误消息框
		case 2:
		{
			// The error dialog has no cancel button: confirming leaves the app the same way as the
			// exit dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.asl_app_micon);
			builder.setTitle(R.string.System_Message);
			builder.setMessage(errorMessageString);
			builder.setCancelable(false);
			
			builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 释放应用程序资源
					AnyShareLiveMainActivity.this.finish();
					
					// 返回到欢迎界面
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.ExitSystem;
					AnyShareLiveMainActivity.this.aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWellcomActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);
				}
			});

			AlertDialog errorMessageDialog = builder.create();
			return errorMessageDialog;
		}
		// 显示删除设备消息框
		case 3:
		{
			// Confirming sends the removal request for removeDeviceId; the reply handler removes
			// the device from all lists, and stops the phone's device service if it was this
			// device.
			AlertDialog.Builder removeDeviceDbuilder = new AlertDialog.Builder(this);
			removeDeviceDbuilder.setIcon(R.drawable.asl_app_micon);
			removeDeviceDbuilder.setTitle(R.string.Operation_Confirm);
			removeDeviceDbuilder.setMessage(removeDeviceMessageString);
			removeDeviceDbuilder.setCancelable(false);
			removeDeviceDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 发送删除设备消息
					AnyShareLiveMessage aMessage = new MU_UAS_RemoveMediaDeviceFromSystemMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), AnyShareLiveMainActivity.this.removeDeviceId);
					long aslMessageKey = MsgIdGenerator.MsgId();
					AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
					AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				}
				
			});
			removeDeviceDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog removeDeviceDialog = removeDeviceDbuilder.create();
			return removeDeviceDialog;
		}
		// 显示删除收藏设备
		case 4:
		{
			// Confirming sends the favorite removal request; the reply removes the device from the
			// favorite list only.
			AlertDialog.Builder removeFavoriteDeviceDbuilder = new AlertDialog.Builder(this);
			removeFavoriteDeviceDbuilder.setIcon(R.drawable.asl_app_micon);
			removeFavoriteDeviceDbuilder.setTitle(R.string.Operation_Confirm);
			removeFavoriteDeviceDbuilder.setMessage(removeFavoriteDeviceMessageString);
			removeFavoriteDeviceDbuilder.setCancelable(false);
			removeFavoriteDeviceDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 发送删除收藏设备消息
					AnyShareLiveMessage aMessage = new MU_UAS_RemoveFavoriteMediaDeviceMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), AnyShareLiveMainActivity.this.removeFavoriteDeviceId);
					long aslMessageKey = MsgIdGenerator.MsgId();
					AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
					AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				}
				
			});
			removeFavoriteDeviceDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog removeFavoriteDeviceDialog = removeFavoriteDeviceDbuilder.create();
			return removeFavoriteDeviceDialog;
		}
		// 锁定设备
		case 5:
		{
			// Lock and unlock send the same operate request with first value 1; the second value
			// is 0 here and 1 in dialog 6, and the reply handler picks the lock or unlock toast
			// from that same pair.
			AlertDialog.Builder lockDeviceDbuilder = new AlertDialog.Builder(this);
			lockDeviceDbuilder.setIcon(R.drawable.asl_app_micon);
			lockDeviceDbuilder.setTitle(R.string.Operation_Confirm);
			lockDeviceDbuilder.setMessage(lockDeviceMessageString);
			lockDeviceDbuilder.setCancelable(false);
			lockDeviceDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 发送锁定设备消息
					AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), 
							                                                        AnyShareLiveMainActivity.this.lockDeviceId,
							                                                        1L,
							                                                        0L);
					long aslMessageKey = MsgIdGenerator.MsgId();
					AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
					AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				}
				
			});
			lockDeviceDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog lockdDeviceDialog = lockDeviceDbuilder.create();
			return lockdDeviceDialog;
		}
		// 解锁设备
		case 6:
		{
			// Same operate request as dialog 5 with second value 1, sent for unLockDeviceId.
			AlertDialog.Builder unLockDeviceDbuilder = new AlertDialog.Builder(this);
			unLockDeviceDbuilder.setIcon(R.drawable.asl_app_micon);
			unLockDeviceDbuilder.setTitle(R.string.Operation_Confirm);
			unLockDeviceDbuilder.setMessage(unLockDeviceMessageString);
			unLockDeviceDbuilder.setCancelable(false);
			unLockDeviceDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 发送解锁设备消息
					AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), 
	                                                        AnyShareLiveMainActivity.this.unLockDeviceId,
	                                                        1L,
	                                                        1L);
					long aslMessageKey = MsgIdGenerator.MsgId();
					AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
					AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				}
				
			});
			unLockDeviceDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog unLockDeviceDialog = unLockDeviceDbuilder.create();
			return unLockDeviceDialog;
		}
		// WAM业务登录退出确认
		case 7:
		{
			// Whatever the text (log in, log out or change user), confirming sends ChangeUser to
			// the welcome screen after finishing this one.
			AlertDialog.Builder loginDbuilder = new AlertDialog.Builder(this);
			loginDbuilder.setIcon(R.drawable.asl_app_micon);
			loginDbuilder.setTitle(R.string.Operation_Confirm);
			loginDbuilder.setMessage(loginMessageString);
			loginDbuilder.setCancelable(false);
			
			loginDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 释放应用程序资源
					AnyShareLiveMainActivity.this.finish();
					
					// 返回到欢迎界面
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.ChangeUser;
					AnyShareLiveMainActivity.this.aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWellcomActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);
					
				}
				
			});
			loginDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog loginDialog = loginDbuilder.create();
			return loginDialog;
		}	
		// 显示About（公司）
		case 8:
		{
			// Static about dialog; AlertDialog buttons dismiss the dialog on their own, so the
			// empty listener just closes it.
			LayoutInflater factory = LayoutInflater.from(this);
			View aboutComDialogView = factory.inflate(R.layout.asl_aboutcomdialog_view, null);
		
			AlertDialog.Builder aboutComDbuilder = new AlertDialog.Builder(this);
			aboutComDbuilder.setIcon(R.drawable.asl_app_micon);
			aboutComDbuilder.setTitle(R.string.About_App);
			aboutComDbuilder.setView(aboutComDialogView);
			aboutComDbuilder.setCancelable(false);
			aboutComDbuilder.setPositiveButton(R.string.Close, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 用户选择Close退出
				
				}
				
			});
			AlertDialog aboutComDialog = aboutComDbuilder.create();
			return aboutComDialog;
		}
		// 显示About（应用版本）
		case 9:
		{
			// The version text is set when the dialog is first built and reused afterwards.
			LayoutInflater factory = LayoutInflater.from(this);
			View aboutAppDialogView = factory.inflate(R.layout.asl_aboutappdialog_view, null);
			TextView aboutAppVersionTextView = (TextView)aboutAppDialogView.findViewById(R.id.asl_aboutappdialog_version_textview);
			aboutAppVersionTextView.setText(this.aslApplication.GetVersion());
			
			AlertDialog.Builder abouAppDbuilder = new AlertDialog.Builder(this);
			abouAppDbuilder.setIcon(R.drawable.asl_app_micon);
			abouAppDbuilder.setTitle(R.string.About_App);
			abouAppDbuilder.setView(aboutAppDialogView);
			abouAppDbuilder.setCancelable(false);
			abouAppDbuilder.setPositiveButton(R.string.Close, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 用户选择Close退出
				
				}
				
			});
			
			AlertDialog aboutAppDialog = abouAppDbuilder.create();
			return aboutAppDialog;
		}
		// User Feedback
		case 10:
		{
			// Feedback text is limited while typing and trimmed before sending.
			LayoutInflater factory = LayoutInflater.from(this);
			View feedbackDialogView = factory.inflate(R.layout.asl_feedbackdialog_view, null);
			
			final EditText feedbackEditText = (EditText)feedbackDialogView.findViewById(R.id.asl_feedbackdialog_edittext);
			feedbackEditText.addTextChangedListener(new TextWatcher()
			{
				private int selectionStart;
				private int selectionEnd;
				private CharSequence temp;
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					temp = s;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					selectionStart = feedbackEditText.getSelectionStart();
					selectionEnd = feedbackEditText.getSelectionEnd();
					
					// 反馈内容超过128个字符时删除多余输入
					if (temp.length() > 128)
					{
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionStart;
						feedbackEditText.setText(s);
						feedbackEditText.setSelection(tempSelection);
					}
				}
			});
			
			AlertDialog.Builder feedbackDialogBuilder = new AlertDialog.Builder(this);
			feedbackDialogBuilder.setIcon(R.drawable.asl_app_micon);
			feedbackDialogBuilder.setTitle(R.string.User_Feedback);
			feedbackDialogBuilder.setView(feedbackDialogView);
			feedbackDialogBuilder.setCancelable(false);
			feedbackDialogBuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 用户选择Confirm确认
					String feedback = feedbackEditText.getText().toString();
					feedback = feedback.trim();
					
					// Empty or blank feedback sends nothing and shows no toast; otherwise the
					// request goes out with the user's id and account.
					if (feedback.length() != 0)
					{
						AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserFeedBackMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), AnyShareLiveMainActivity.this.aslApplication.GetMediaUserAccount(), feedback);
						long aslMessageKey = MsgIdGenerator.MsgId();
						AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aslMessage);
						AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
					}
				}
			});
			
			feedbackDialogBuilder.setNeutralButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 用户选择Cancel取消
				}
			});
			
			AlertDialog userFeedbackDialog = feedbackDialogBuilder.create();
			return userFeedbackDialog;
		}
		// 显示删除接入设备存储服务
		case 50:
		{
			// Prompt about a device's storage service; confirming opens the storage service screen
			// with false, the same check mode context item 22 uses.
			AlertDialog.Builder serviceRDdbuilder = new AlertDialog.Builder(this);
			serviceRDdbuilder.setIcon(R.drawable.asl_app_micon);
			serviceRDdbuilder.setTitle(R.string.System_Message);
			serviceRDdbuilder.setMessage(serviceRDeviceMessageString);
			serviceRDdbuilder.setCancelable(false);
			
			serviceRDdbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 编辑设备存储服务
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("ADD_STORAGESERVICE_ACTIVITY", false);
					mBundle.putLong("DEVICE_ID", AnyShareLiveMainActivity.this.serviceRDeviceId);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageServiceActivity.class);
					intent.putExtras(mBundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);
				}
			});
			
			serviceRDdbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog serviceRDialog = serviceRDdbuilder.create();
			return serviceRDialog;
		}
		// 编辑设备存储服务
		case 51:
		{
			// Same as dialog 50 but for serviceEDeviceId, set when the service has already passed
			// its disable time.
			AlertDialog.Builder serviceEDbuilder = new AlertDialog.Builder(this);
			serviceEDbuilder.setIcon(R.drawable.asl_app_micon);
			serviceEDbuilder.setTitle(R.string.System_Message);
			serviceEDbuilder.setMessage(serviceEDeviceMessageString);
			serviceEDbuilder.setCancelable(false);
			
			serviceEDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 编辑设备存储服务
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("ADD_STORAGESERVICE_ACTIVITY", false);
					mBundle.putLong("DEVICE_ID", AnyShareLiveMainActivity.this.serviceEDeviceId);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageServiceActivity.class);
					intent.putExtras(mBundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);
				}
			});
			
			serviceEDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog serviceEDialog = serviceEDbuilder.create();
			return serviceEDialog;
		}
		// 显示选定文件回放
		case 52:
		{
			// After activity is detected on a device, confirming plays the first file of the
			// latest file search if one exists; otherwise the file list of that device opens.
			AlertDialog.Builder activityDbuilder = new AlertDialog.Builder(this);
			activityDbuilder.setIcon(R.drawable.asl_app_micon);
			activityDbuilder.setTitle(R.string.System_Message);
			activityDbuilder.setMessage(activityDeviceMessageString);
			activityDbuilder.setCancelable(false);
			
			activityDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 播放选定文件
					if (AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearchEvent() != null)
					{
						// Each lookup is checked for null before the next one uses its result, and
						// the return skips the file list fallback once a play request is sent.
						if (AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearchEvent()) != null)
						{
							if (AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(0) != null)
							{
								long fileIndex = AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(0).GetFileIndex();
								
								// The reply opens the file play screen for this device and file
								// index.
								AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), AnyShareLiveMainActivity.this.activityDeviceId, fileIndex);
								long aslMessageKey = MsgIdGenerator.MsgId();
								AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aslMessage);
								AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
								return;
							}
						}
					}
					
					// 启动文件列表
					Bundle ddBundle = new Bundle();
					ddBundle.putLong("MEDIA_DEVICE_ID", AnyShareLiveMainActivity.this.activityDeviceId);
					Intent ddIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveFileCListActivity.class);
					ddIntent.putExtras(ddBundle);
					ddIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(ddIntent);
					
				}
			});
			
			activityDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog activityDialog = activityDbuilder.create();
			return activityDialog;
		}
		}
		
		return null;
	}

	/**
	 * Dialogs with fixed content (1, 8, 9, 10) are not listed; the others get the text stored in
	 * their field just before showDialog.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		switch (id)
		{
		case 2:
		{
			((AlertDialog)dialog).setMessage(errorMessageString);
			break;
		}
			
		case 3:
		{
			((AlertDialog)dialog).setMessage(removeDeviceMessageString);
			break;
		}
		case 4:
		{
			((AlertDialog)dialog).setMessage(removeFavoriteDeviceMessageString);
			break;
		}
		case 5:
		{
			((AlertDialog)dialog).setMessage(lockDeviceMessageString);
			break;
		}
		case 6:
		{
			((AlertDialog)dialog).setMessage(unLockDeviceMessageString);
			break;
		}
		case 7:
		{
			((AlertDialog)dialog).setMessage(loginMessageString);
			break;
		}
			
		case 50:
		{
			((AlertDialog)dialog).setMessage(serviceRDeviceMessageString);
			break;
		}
		case 51:
		{
			((AlertDialog)dialog).setMessage(serviceEDeviceMessageString);
			break;
		}
		case 52:
		{
			((AlertDialog)dialog).setMessage(activityDeviceMessageString);
			break;
		}
			
		}
	}
	
	/*--------------------------------------------------------------------------*/
	// 显示连接服务器等待对话框
	private void ShowConnectServerProgress()
	{
		// Any earlier progress dialog is dismissed first, so at most one is open. It is
		// indeterminate and not cancelable, so it stays until a discarded, failed or acknowledged
		// message calls CancelConnectServerProgress.
		CancelConnectServerProgress();
		connectServerProgressDialog = ProgressDialog.show(this, null,
				                                          this.getString(R.string.Connecting_To_Server), true, false);
	}
	
	// 取消连接服务器等待对话框
	private void CancelConnectServerProgress()
	{
		// Does nothing when no progress dialog is open.
		if (connectServerProgressDialog != null)
		{
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}	
	}
	
	// Result code 60000 means success; the video/audio type numbers are the FourCC codes
	// "H264", "SPEX", "iLBC" and "SILK".
	private void LocalMessageHandle(Message msg)
	{
		long           sMessageKey;
		long           aMessageKey;
		Bundle         bundle;
		AnyShareLiveMessage sMessage;
		AnyShareLiveMessage aMessage;
		
		// Central dispatcher for everything posted to LocalMessageHandler: outcomes of sent
		// messages found by S_MSG_KEY in localMessageSent, server indications found by R_MSG_KEY
		// in the application's received buffer, device service life-cycle events, connectivity
		// changes, the upload timer and preview service events.
		switch (msg.what) 
		{
		// Reported when a message is first transmitted. Replies this screen sends expect no
		// answer, so their entries are dropped here; requests that wait for an answer show the
		// progress dialog instead.
		case AndroidMessageType.MessageSentFirstTime:
			bundle = msg.getData();
			sMessageKey = bundle.getLong("S_MSG_KEY");
			sMessage = localMessageSent.GetMessage(sMessageKey);
			
			// A key with no pending entry here, such as one from another component, is ignored.
			if(sMessage!=null)
			{
				switch (sMessage.GetMsgType()) 
				{
				// MD_DAS
				case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				// MU_UAS
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
					// Register requests from the timer or after a connection break run silently;
					// only the refresh button shows progress.
					if(refreshDevice == true)
					{
						ShowConnectServerProgress();
					}
					break;
					
				case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg:
					ShowConnectServerProgress();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg:
					ShowConnectServerProgress();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceMsg:
					ShowConnectServerProgress();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceMsg:
					ShowConnectServerProgress();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmMsg:
					ShowConnectServerProgress();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemMsg:
					ShowConnectServerProgress();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackMsg:
					ShowConnectServerProgress();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg:
					ShowConnectServerProgress();
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				// MD_SAP
				case AnyShareLiveMessageType.MD_SAP_MediaDeviceAgentAddressMsg:
					ShowConnectServerProgress();
					break;
					
				default:
					break;
				}
			}
			
			break;

		// No answer was received. The progress dialog closes and the entry is removed; keys not
		// found here go to the preview service while it is bound, and known requests are handled
		// by type.
		case AndroidMessageType.MessageSentDiscarded:
			CancelConnectServerProgress();
			
			bundle = msg.getData();
			sMessageKey = bundle.getLong("S_MSG_KEY");
			sMessage = localMessageSent.GetMessage(sMessageKey);
			
			localMessageSent.RemoveMessage(sMessageKey);
			
			if((sMessage==null)&&(aslDeviceLPreviewService!=null))
			{
				aslDeviceLPreviewService.LocalMessageHandle(msg);
			}
			else if(sMessage!=null)
			{
				switch (sMessage.GetMsgType()) 
				{
				// Replies and re-registration requests that were discarded need no user feedback.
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
					
				// MD_DAS
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
					// For a re-registration the device is marked deregistered and its heartbeat
					// stops; for a first start the device service is stopped, so the next myLive
					// tap starts over.
					if(registerDevice == true)
					{
						registerDevice = false;
						
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					
						aslApplication.StopDeviceDatagramService();
					}
					break;
					
				// MU_UAS
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
					// Refresh and reload failures change nothing on screen; only a failed re-login
					// after a connection break shows the user as offline.
					if(refreshDevice == true)
					{
						refreshDevice = false;
					}
					else if(reloadDevice == true)
					{
						reloadDevice = false;
					}
					else if(registerUser == true)
					{
						registerUser = false;
						
						userNameTextView.setText(aslApplication.GetMediaUserName());
						userNameTextView.invalidate();	
						
						registerStateTextView.setText(R.string.User_Offline);
						registerStateTextView.setTextColor(getResources().getColor(R.color.red));
						registerStateTextView.invalidate();	
						
						if((aslApplication.GetMediaUserId()>0)&&(aslApplication.GetMediaUserId()<Long.MAX_VALUE))
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);							
						}
						
						cnfootLayout.invalidate();
						
						// Heartbeats stop because the server no longer counts this user as
						// registered.
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					
						Toast.makeText(this, aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();	
					}

					break;
					
				// Discarded requests show Message_Sending_Failed; the failed branch below shows
				// Message_No_Responsed for the same types.
				case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceMsg:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceMsg:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmMsg:
					Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemMsg:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackMsg:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				// MD_SAP
				case AnyShareLiveMessageType.MD_SAP_MediaDeviceAgentAddressMsg:
					// Without the agent address the device cannot register, so the device service
					// is stopped.
					Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					
					aslApplication.StopDeviceDatagramService();
					break;
					
				default:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
				}
			}

			break;

		// Same handling as a discarded message apart from the toast text for plain requests.
		case AndroidMessageType.MessageSentFailed:
			CancelConnectServerProgress();
			
			bundle = msg.getData();
			sMessageKey = bundle.getLong("S_MSG_KEY");
			sMessage = localMessageSent.GetMessage(sMessageKey);
			
			localMessageSent.RemoveMessage(sMessageKey);
			
			if((sMessage==null)&&(aslDeviceLPreviewService!=null))
			{
				aslDeviceLPreviewService.LocalMessageHandle(msg);
			}
			else if(sMessage!=null)
			{
				switch (sMessage.GetMsgType()) 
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
					break;
					
				// MD_DAS
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
					if(registerDevice == true)
					{
						registerDevice = false;
						
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					
						aslApplication.StopDeviceDatagramService();
					}
					break;
					
				// MU_UAS
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
					if(refreshDevice == true)
					{
						refreshDevice = false;
					}
					else if(reloadDevice == true)
					{
						reloadDevice = false;
					}
					else if(registerUser == true)
					{
						registerUser = false;
						
						userNameTextView.setText(aslApplication.GetMediaUserName());
						userNameTextView.invalidate();	
						
						registerStateTextView.setText(R.string.User_Offline);
						registerStateTextView.setTextColor(getResources().getColor(R.color.red));
						registerStateTextView.invalidate();	
						
						if((aslApplication.GetMediaUserId()>0)&&(aslApplication.GetMediaUserId()<Long.MAX_VALUE))
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);							
						}
						
						cnfootLayout.invalidate();
						
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					
						Toast.makeText(this, aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();	
					}

					break;
					
				case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceMsg:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceMsg:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmMsg:
					Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemMsg:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackMsg:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				// MD_SAP
				case AnyShareLiveMessageType.MD_SAP_MediaDeviceAgentAddressMsg:
					Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					
					aslApplication.StopDeviceDatagramService();
					break;
					
				default:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
				}
			}

			break;
		
		// A reply arrived. A CreateMedia reply with no pending request here belongs to the preview
		// service and goes there; otherwise both stored messages are removed and the reply type
		// decides the action.
		case AndroidMessageType.MessageSentAcknowledged:
			CancelConnectServerProgress();
			
			bundle = msg.getData();
			sMessageKey = bundle.getLong("S_MSG_KEY");
			aMessageKey = bundle.getLong("A_MSG_KEY");
			
			sMessage = localMessageSent.GetMessage(sMessageKey);
			// The reply itself is read from the application's received buffer under A_MSG_KEY.
			aMessage = aslApplication.GetMessageReceived().GetMessage(aMessageKey);
			
			if((sMessage==null)&&(aMessage.GetMsgType() == AnyShareLiveMessageType.MU_UAS_CreateMediaAckMsg)&&(aslDeviceLPreviewService!=null))
			{
				aslDeviceLPreviewService.LocalMessageHandle(msg);
			}
			else
			{
				localMessageSent.RemoveMessage(sMessageKey);
				aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
			  
				// a reply whose request has already been answered is dropped
				switch (sMessage == null ? 0 : aMessage.GetMsgType()) 
				{
				// MD_DAS
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
				{
					// On success the camera values computed at agent address time, the serial and
					// password from the request, and the id and token from the reply are stored,
					// the device is marked registered and its heartbeat starts.
					MD_DAS_MediaDeviceRegisterMsg smsg = (MD_DAS_MediaDeviceRegisterMsg)sMessage;
					MD_DAS_MediaDeviceRegisterAckMsg amsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMessage;
					
					if(amsg.GetResultCode() == ResultCode.RESULT_OK)
					{
						aslApplication.SetCameraId(cameraId);
						aslApplication.SetMediaCapability(this.mediaCapability);
						aslApplication.SetOperateCapability(operateCapability);
						aslApplication.SetMediaDeviceSN(smsg.GetMediaDeviceSN());
						aslApplication.SetMediaDevicePW(smsg.GetMediaDevicePW());
						aslApplication.SetMediaDeviceID(amsg.GetMediaDeviceId());
						aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
						aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
						
						// A re-registration only clears its flag; a first registration opens the
						// record screen with MEDIA_ID 0.
						if(registerDevice == true)
						{
							registerDevice = false;
						}
						else
						{
							Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
							Bundle tmpbundle = new Bundle();
							tmpbundle.putLong("MEDIA_ID", 0L);
							intent.putExtras(tmpbundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						}
					}
					else if(registerDevice == true)
					{
						registerDevice = false;
						
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
						// A rejected first registration stops the device service so the next
						// attempt starts from the beginning.
						Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
						
						aslApplication.StopDeviceDatagramService();
					}
					break;
				}
				
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
				{
					MD_DAS_MediaDeviceReregisterMsg smsg = (MD_DAS_MediaDeviceReregisterMsg)sMessage;
					MD_DAS_MediaDeviceReregisterAckMsg amsg = (MD_DAS_MediaDeviceReregisterAckMsg)aMessage;
					
					// Only the token changes on success; on failure the state set when the request
					// came in, REGISTER_REQUESTED, stays.
					if(amsg.GetResultCode() == ResultCode.RESULT_OK)
					{
						aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
					}
					break;
				}
				
				// MU_UAS
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
				{
					MU_UAS_MediaUserRegisterMsg smsg = (MU_UAS_MediaUserRegisterMsg)sMessage;
					MU_UAS_MediaUserRegisterAckMsg amsg = (MU_UAS_MediaUserRegisterAckMsg)aMessage;
					
					// On success the account and password sent in the request become the stored
					// ones, along with the id, token and bound-device flag from the reply; the
					// heartbeat starts and the screen turns online.
					if(amsg.GetResultCode() == ResultCode.RESULT_OK)
					{
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
						aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
						
						aslApplication.SetMediaUserAccount(smsg.GetMediaUserAccount());
						aslApplication.SetMediaUserPassword(smsg.GetMediaUserPassWord());
						aslApplication.SetMediaUserId(amsg.GetMediaUserId());
						aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
						aslApplication.SetUserAccountDeviceBinded(amsg.GetHasDeviceId());
						
						// A missing or empty name from the server is replaced by the Guest_User
						// string.
						if((amsg.GetMediaUserName() != null)&&(amsg.GetMediaUserName().length() != 0))
						{
							aslApplication.SetMediaUserName(amsg.GetMediaUserName());
						}
						else
						{
							aslApplication.SetMediaUserName(getString(R.string.Guest_User));
						}
						
						userNameTextView.setText(aslApplication.GetMediaUserName());
						userNameTextView.invalidate();
						
						registerStateTextView.setText(R.string.User_Online);
						registerStateTextView.setTextColor(getResources().getColor(R.color.white));
						registerStateTextView.invalidate();
						
						// Footer choice for an online user: real id gets myLive, guest gets user
						// registration.
						if((aslApplication.GetMediaUserId()>0)&&(aslApplication.GetMediaUserId()<Long.MAX_VALUE))
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.VISIBLE);
							refDevLayout.setVisibility(View.VISIBLE);
							sysSetLayout.setVisibility(View.VISIBLE);
							schDevLayout.setVisibility(View.VISIBLE);
							
							rLoginLayout.setVisibility(View.GONE);
							chgUsrLayout.setVisibility(View.GONE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							usrRegLayout.setVisibility(View.VISIBLE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.VISIBLE);
							sysSetLayout.setVisibility(View.VISIBLE);
							schDevLayout.setVisibility(View.VISIBLE);
							
							rLoginLayout.setVisibility(View.GONE);
							chgUsrLayout.setVisibility(View.GONE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						
						cnfootLayout.invalidate();
						
						// Clears the first flag set, in the same order as the failure handlers.
						if(refreshDevice == true)
						{
							refreshDevice = false;
						}
						else if(reloadDevice == true)
						{
							reloadDevice = false;
						}
						else if(registerUser == true)
						{
							registerUser = false;
						}
					}
					else
					{
						// A rejected registration stops the heartbeat, marks the user deregistered
						// and shows the offline footer and a logged-out toast whichever flag was
						// set.
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
						userNameTextView.setText(aslApplication.GetMediaUserName());
						userNameTextView.invalidate();
						
						registerStateTextView.setText(R.string.User_Offline);
						registerStateTextView.setTextColor(getResources().getColor(R.color.red));
						registerStateTextView.invalidate();
						
						if((aslApplication.GetMediaUserId()>0)&&(aslApplication.GetMediaUserId()<Long.MAX_VALUE))
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						
						cnfootLayout.invalidate();
						
						if(refreshDevice == true)
						{
							refreshDevice = false;
						}
						else if(reloadDevice == true)
						{
							reloadDevice = false;
						}
						else if(registerUser == true)
						{
							registerUser = false;
						}
						
						Toast.makeText(this, aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
				{
					// Only the token is replaced on success; on failure the REGISTER_REQUESTED
					// state set by the request stays.
					MU_UAS_MediaUserReregisterMsg smsg = (MU_UAS_MediaUserReregisterMsg)sMessage;
					MU_UAS_MediaUserReregisterAckMsg amsg = (MU_UAS_MediaUserReregisterAckMsg)aMessage;
					
					if(amsg.GetResultCode() == ResultCode.RESULT_OK)
					{
						aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
					}
					break;
				}
				
				case AnyShareLiveMessageType.MU_UAS_CreateMediaAckMsg:
				{
					// On success the media server address and descriptors from the reply are
					// stored under the device id and media id from the request, then the play
					// screen opens for them.
					MU_UAS_CreateMediaMsg smsg = (MU_UAS_CreateMediaMsg)sMessage;
					MU_UAS_CreateMediaAckMsg amsg = (MU_UAS_CreateMediaAckMsg)aMessage;
					
					if(amsg.GetResultCode() == ResultCode.RESULT_OK)
					{
						MediaProducerId mediaProducerId = new MediaProducerId(smsg.GetMediaDeviceId(), smsg.GetMediaId());
						
						// Copying into a new list means later changes to the reply object do not
						// reach the stored context.
						LinkedList<MediaDescriptor> mediaDescriptor = new LinkedList<MediaDescriptor>();
						for(MediaDescriptor descriptor : amsg.GetMediaDescriptor())
						{
							mediaDescriptor.add(descriptor);
						}
						
						// One context per producer id: an existing one is updated in place,
						// otherwise a new one is added.
						if(aslApplication.GetMediaClientConnects().ContainsMediaConnect(new MediaProducerId(smsg.GetMediaDeviceId(), smsg.GetMediaId())))
						{
							aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducerId).Set(
									new MediaClientConnectContext(new MediaProducerId(smsg.GetMediaDeviceId(), smsg.GetMediaId()), 
											amsg.GetMDSServerAddress(), mediaDescriptor));
						}
						else
						{
							aslApplication.GetMediaClientConnects().AddMediaConnect(
									new MediaClientConnectContext(new MediaProducerId(smsg.GetMediaDeviceId(), smsg.GetMediaId()), 
											amsg.GetMDSServerAddress(), mediaDescriptor));
						}
						
						Bundle mpBundle = new Bundle();
						mpBundle.putLong("MEDIA_DEVICE_ID", smsg.GetMediaDeviceId());
						mpBundle.putLong("MEDIA_ID", smsg.GetMediaId());
						
						Intent mpIntent = new Intent(this, AnyShareLiveMediaPlayActivity.class);
						mpIntent.putExtras(mpBundle);
						mpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(mpIntent);
					}
					else
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Media_Creation_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceAckMsg:
				{
					// The operate values sent in the request select the toast: (1, 0) lock, (1, 1)
					// unlock, anything else the generic operate text.
					MU_UAS_OperateMediaDeviceMsg smsg = (MU_UAS_OperateMediaDeviceMsg)sMessage;
					
					if(((MU_UAS_OperateMediaDeviceAckMsg)aMessage).GetResultCode() == ResultCode.RESULT_OK)
					{
						if((smsg.GetOperateT() == 1L)&&(smsg.GetOperateP() == 0L))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Lock_Ok), Toast.LENGTH_SHORT).show();
						}
						else if((smsg.GetOperateT() == 1L)&&(smsg.GetOperateP() == 1L))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Unlock_Ok), Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Operate_Ok), Toast.LENGTH_SHORT).show();
						}
					}
					else if((smsg.GetOperateT() == 1L)&&(smsg.GetOperateP() == 0L))
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Lock_Failed), Toast.LENGTH_SHORT).show();
					}
					else if((smsg.GetOperateT() == 1L)&&(smsg.GetOperateP() == 1L))
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Unlock_Failed), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Operate_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceAckMsg:
				{
					// The new favorite copies the media and operate rights and index from the
					// recommended list entry; if the device is not in that list nothing is added
					// and no toast appears.
					MU_UAS_AddFavoriteMediaDeviceMsg smsg = (MU_UAS_AddFavoriteMediaDeviceMsg)sMessage;
					
					if(((MU_UAS_AddFavoriteMediaDeviceAckMsg)aMessage).GetResultCode() == ResultCode.RESULT_OK)
					{
						AutMediaDeviceContext autContext = aslApplication.GetRecMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId());
						
						if(autContext != null)
						{
							long mRight = autContext.GetMediaUserContext().GetMediaRight();
							long oRight = autContext.GetMediaUserContext().GetOperateRight();
							
							aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(smsg.GetMediaDeviceId(), 
									new MediaUserContext(mRight, oRight, MediaUserType.UT_GUEST_F), 
									autContext.GetMediaDeviceIndex()));
							
							aslExpandableListAdapter.notifyDataSetChanged();
							
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Add_Favorite_Ok), Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Add_Favorite_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceAckMsg:
				{
					// Success removes the device from the favorite list only; its other lists are
					// untouched.
					MU_UAS_RemoveFavoriteMediaDeviceMsg smsg = (MU_UAS_RemoveFavoriteMediaDeviceMsg)sMessage;
					
					if(((MU_UAS_RemoveFavoriteMediaDeviceAckMsg)aMessage).GetResultCode() == ResultCode.RESULT_OK)
					{
						aslApplication.GetFavMediaDevices().RemoveMediaDevice(smsg.GetMediaDeviceId());
						
						aslExpandableListAdapter.notifyDataSetChanged();
						
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Remove_Favorite_Ok), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Remove_Favorite_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmAckMsg:
				{
					// The reply names the owner of this phone's serial: owner 0 opens the create
					// device screen, the user's own id binds the device service, any other owner
					// gets access denied. A failed check also opens the create device screen.
					MU_UAS_MediaDeviceConfirmMsg smsg = (MU_UAS_MediaDeviceConfirmMsg)sMessage;
					MU_UAS_MediaDeviceConfirmAckMsg amsg = (MU_UAS_MediaDeviceConfirmAckMsg)aMessage;
					
					if(amsg.GetResultCode() == ResultCode.RESULT_OK)
					{
						if(amsg.GetDeviceOwnerId() == 0L)
						{
							Intent intent = new Intent(this, AnyShareLiveCreateDeviceActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						}
						else if(amsg.GetDeviceOwnerId() == aslApplication.GetMediaUserId())
						{
							// Binding leads to DeviceDatagramServiceConnected, which starts the
							// service and from there the agent address and register requests.
							aslApplication.BindDeviceDatagramService();
						}
						else
						{
							Toast.makeText(this, getString(R.string.Mobile_Camera_Access_Denied), Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Intent intent = new Intent(this, AnyShareLiveCreateDeviceActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}
					break;
				}
				
				case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemAckMsg:
				{
					// On success the device leaves the four group lists first; the toast reads the
					// label from the master list before that entry is removed too.
					MU_UAS_RemoveMediaDeviceFromSystemMsg smsg = (MU_UAS_RemoveMediaDeviceFromSystemMsg)sMessage;
					
					if(((MU_UAS_RemoveMediaDeviceFromSystemAckMsg)aMessage).GetResultCode() == ResultCode.RESULT_OK)
					{
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(smsg.GetDeviceId()))
						{
							aslApplication.GetOwnMediaDevices().RemoveMediaDevice(smsg.GetDeviceId());
							aslApplication.GetAutMediaDevices().RemoveMediaDevice(smsg.GetDeviceId());
							aslApplication.GetFavMediaDevices().RemoveMediaDevice(smsg.GetDeviceId());
							aslApplication.GetRecMediaDevices().RemoveMediaDevice(smsg.GetDeviceId());
							
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Remove_Camera_Ok), Toast.LENGTH_SHORT).show();
							
							aslApplication.GetMediaDevices().RemoveMediaDevice(smsg.GetDeviceId());
							
							aslExpandableListAdapter.notifyDataSetChanged();
						}
						
						// If the removed device is the phone itself, the device service is
						// stopped, unbound and marked deregistered.
						if((aslApplication.GetMediaDeviceID() == smsg.GetDeviceId())&&(aslApplication.GetDeviceDatagramService() != null))
						{
							aslApplication.GetDeviceDatagramService().StopService();
							aslApplication.UnbindDeviceDatagramService();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
					}
					else if(aslApplication.GetMediaDevices().ContainsMediaDevice(smsg.GetDeviceId()))
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Remove_Camera_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackAckMsg:
				{
					// Only the result code matters for feedback; the sent text is not reused.
					MU_UAS_MediaUserFeedBackMsg smsg = (MU_UAS_MediaUserFeedBackMsg)sMessage;
					
					if(((MU_UAS_MediaUserFeedBackAckMsg)aMessage).GetResultCode() == ResultCode.RESULT_OK)
					{
						Toast.makeText(this, getString(R.string.Feedback_Submitted_Thanks_Support), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, getString(R.string.Feedback_Submit_Failed_Retry_Later), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case AnyShareLiveMessageType.MU_UAS_MediaFilePlayAckMsg:
				{
					// Like CreateMedia, but the producer id uses the file index and the address is
					// the storage server's; the file play screen opens at position 0.
					MU_UAS_MediaFilePlayMsg smsg = (MU_UAS_MediaFilePlayMsg)sMessage;
					MU_UAS_MediaFilePlayAckMsg amsg = (MU_UAS_MediaFilePlayAckMsg)aMessage;
					
					if(amsg.GetResultCode() == ResultCode.RESULT_OK)
					{
						MediaProducerId mediaProducerId = new MediaProducerId(smsg.GetDeviceId(), smsg.GetFileIndex());
						
						LinkedList<MediaDescriptor> mediaDescriptor = new LinkedList<MediaDescriptor>();
						for(MediaDescriptor descriptor : amsg.GetMediaDescriptor())
						{
							mediaDescriptor.add(descriptor);
						}
						
						if(aslApplication.GetMediaClientConnects().ContainsMediaConnect(mediaProducerId))
						{
							aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducerId).Set(
									new MediaClientConnectContext(new MediaProducerId(smsg.GetDeviceId(), smsg.GetFileIndex()), 
											amsg.GetCSSServerAddress(), mediaDescriptor));
						}
						else
						{
							aslApplication.GetMediaClientConnects().AddMediaConnect(
									new MediaClientConnectContext(new MediaProducerId(smsg.GetDeviceId(), smsg.GetFileIndex()), 
											amsg.GetCSSServerAddress(), mediaDescriptor));
						}
						
						Bundle mpBundle = new Bundle();
						mpBundle.putLong("MEDIA_FILE_INDEX", smsg.GetFileIndex());
						mpBundle.putLong("MEDIA_DEVICE_ID", smsg.GetDeviceId());
						mpBundle.putInt("MEDIA_FILE_POSITION", 0);
						
						Intent mpIntent = new Intent(this, AnyShareLiveFileCPlayActivity.class);
						mpIntent.putExtras(mpBundle);
						mpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(mpIntent);
					}
					else
					{
						Toast.makeText(this, getString(R.string.Media_Creation_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				// MD_SAP
				case AnyShareLiveMessageType.MD_SAP_MediaDeviceAgentAddressAckMsg:
				{
					// A usable agent address lets the phone register as a device: the media bits
					// come from the camera preferences, descriptors are built for them, and the
					// register request is sent.
					MD_SAP_MediaDeviceAgentAddressMsg smsg = (MD_SAP_MediaDeviceAgentAddressMsg)sMessage;
					MD_SAP_MediaDeviceAgentAddressAckMsg amsg = (MD_SAP_MediaDeviceAgentAddressAckMsg)aMessage;
					
					// A null or unresolved address ends the start attempt and stops the device
					// service.
					if((amsg.GetDASServerAddress() != null)&&(!amsg.GetDASServerAddress().isUnresolved()))
					{
						aslApplication.GetDeviceDatagramService().SetDASSocketAddress(amsg.GetDASServerAddress());
						
						cameraId = 0;
						
						String deviceSN = aslApplication.GetMobileCameraSeriesNumber();
						String devicePW = deviceSN.substring(16);
						
						InetSocketAddress deviceLocalAddress = (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress();
						
						// CAMERAPREFV defaults to 4 and CAMERAPREFA to 1.
						SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
						long cameraPrefV = sharedPreferences.getLong("CAMERAPREFV", 4L);
						long cameraPrefA = sharedPreferences.getLong("CAMERAPREFA", 1L);
						
						this.mediaCapability = 0L;
						
						// Takes the highest video bit set in the preference, falling back to 4
						// when none of 32, 16, 8, 4 or 2 is set. Example: preference 0x0C gives 8;
						// with audio preference 1 the total is 9.
						if((0x20L & cameraPrefV) == 32L)
						{
							this.mediaCapability |= 0x20L;
						}
						else if((0x10L & cameraPrefV) == 16L)
						{
							this.mediaCapability |= 0x10L;
						}
						else if((8L & cameraPrefV) == 8L)
						{
							this.mediaCapability |= 8L;
						}
						else if((4L & cameraPrefV) == 4L)
						{
							this.mediaCapability |= 4L;
						}
						else if((2L & cameraPrefV) == 2L)
						{
							this.mediaCapability |= 2L;
						}
						else
						{
							this.mediaCapability |= 4L;
						}
						
						if((1L & cameraPrefA) == 1L)
						{
							this.mediaCapability |= 1L;
						}
						
						// operateCapability ends as 48, bits 16 and 32.
						operateCapability = 0L;
						operateCapability = 48L;
						
						ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
						
						// One video descriptor per chosen bit; the size follows the bit (32 is
						// 1920x1088, 16 is 1280x720, 8 is 640x480, 4 is 352x288, 2 is 176x144) and
						// is the same whichever encode type is set.
						if((this.mediaCapability & 0x20L) == 32L)
						{
							if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
								mediaDescriptor.add(vDescriptor);
							}
							else
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
								mediaDescriptor.add(vDescriptor);
							}
						}
						else if((this.mediaCapability & 0x10L) == 16L)
						{
							if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
								mediaDescriptor.add(vDescriptor);
							}
							else
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
								mediaDescriptor.add(vDescriptor);
							}
						}
						else if((this.mediaCapability & 8L) == 8L)
						{
							if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
								mediaDescriptor.add(vDescriptor);
							}
							else
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
								mediaDescriptor.add(vDescriptor);
							}
						}
						else if((this.mediaCapability & 4L) == 4L)
						{
							if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
								mediaDescriptor.add(vDescriptor);
							}
							else
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
								mediaDescriptor.add(vDescriptor);
							}
						}
						else if((this.mediaCapability & 2L) == 2L)
						{
							if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
								mediaDescriptor.add(vDescriptor);
							}
							else
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
								mediaDescriptor.add(vDescriptor);
							}
						}
						else
						{
							if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
								mediaDescriptor.add(vDescriptor);
							}
							else
							{
								VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
								mediaDescriptor.add(vDescriptor);
							}
						}
						
						// The audio descriptor depends on the encode type; an unknown type uses
						// the same values as the AET_ILBC branch.
						if((this.mediaCapability & 1L) == 1L)
						{
							if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
							{
								AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397769560, 0, 1, 8000);
								mediaDescriptor.add(aDescriptor);
							}
							else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
							{
								AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
								mediaDescriptor.add(aDescriptor);
							}
							else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
							{
								AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397312587, 0, 1, 8000);
								mediaDescriptor.add(aDescriptor);
							}
							else
							{
								AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
								mediaDescriptor.add(aDescriptor);
							}
						}
						
						// Drops spare capacity since the list is kept inside the request.
						mediaDescriptor.trimToSize();
						
						AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(
								deviceSN,
								devicePW,
								deviceLocalAddress,
								this.mediaCapability,
								operateCapability,
								mediaDescriptor,
								null,
								null);
						
						// The reply is handled under MD_DAS_MediaDeviceRegisterAckMsg, which
						// stores these values in the application on success.
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,
								aslMessageKey,
								AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
					}
					else
					{
						Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
						
						aslApplication.StopDeviceDatagramService();
					}
					break;
				}
				
				default:
					break;
				}
			}
			
			break;
			
		// A server indication. The message is taken from the received buffer and removed; each
		// branch first answers with a reply carrying the indication's message id and RESULT_OK,
		// stored in localMessageSent so the first-send notice drops it.
		case AndroidMessageType.MessageReceivedIndication:
		{
			bundle = msg.getData();
			long rMessageKey = bundle.getLong("R_MSG_KEY");
			
			AnyShareLiveMessage rMessage = aslApplication.GetMessageReceived().GetMessage(rMessageKey);
			aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
			
			switch (rMessage.GetMsgType()) 
			{
			// DAS_MD
			case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
			{
				// The server asks this phone to produce media: the producer server address is
				// recorded for the device and media id, and the record screen opens with that
				// media id.
				DAS_MD_CreateMediaMsg message = (DAS_MD_CreateMediaMsg)rMessage;
				
				aMessage = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(
						new MediaProducerId(message.GetMediaDeviceId(), message.GetMediaId()), 
						message.GetMPSServerAddress()));
				
				Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
				Bundle tmpbundle = new Bundle();
				tmpbundle.putLong("MEDIA_ID", message.GetMediaId());
				intent.putExtras(tmpbundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			}
			
			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
			{
				DAS_MD_ReleaseMediaMsg message = (DAS_MD_ReleaseMediaMsg)rMessage;
				
				aMessage = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				break;
			}
			
			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
			{
				DAS_MD_OperateMediaDeviceMsg message = (DAS_MD_OperateMediaDeviceMsg)rMessage;
				
				aMessage = new DAS_MD_OperateMediaDeviceAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				break;
			}
			
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
			{
				// Same removal as a successful removal request, with Been_Removed as the toast
				// text.
				DAS_MD_MediaDeviceRemoveMsg message = (DAS_MD_MediaDeviceRemoveMsg)rMessage;
				
				aMessage = new DAS_MD_MediaDeviceRemoveAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
					
					aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					
					aslExpandableListAdapter.notifyDataSetChanged();
				}
				
				if((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId())&&(aslApplication.GetDeviceDatagramService() != null))
				{
					aslApplication.GetDeviceDatagramService().StopService();
					aslApplication.UnbindDeviceDatagramService();
					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				}
				break;
			}
			
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
			{
				// The server asks the device to register again: the state becomes
				// REGISTER_REQUESTED and a re-registration with the stored id, serial and password
				// follows right after the reply.
				DAS_MD_MediaDeviceRegisterRequestMsg message = (DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
				
				aMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
				
				sMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(), 
						aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW());
				
				sMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(sMessageKey, sMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(sMessage, 
						sMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				break;
			}
			
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
			{
				// Only a toast follows; the device's stored state is not changed here.
				DAS_MD_MediaDeviceDeregisterMsg message = (DAS_MD_MediaDeviceDeregisterMsg)rMessage;
				
				aMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
			// UAS_MU
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
			{
				// Unknown device ids are acknowledged but otherwise ignored.
				UAS_MU_MediaDeviceUpdateMsg message = (UAS_MU_MediaDeviceUpdateMsg)rMessage;
				
				aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
					
					aslExpandableListAdapter.notifyDataSetChanged();
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
			{
				// Updates register state, capabilities, enable state and location of a known
				// device, then redraws the list.
				UAS_MU_MediaDeviceStateMsg message = (UAS_MU_MediaDeviceStateMsg)rMessage;
				
				aMessage = new UAS_MU_MediaDeviceStateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
					
					aslExpandableListAdapter.notifyDataSetChanged();
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
			{
				// The device list arrived, so the upload timer is cancelled; the first loop stores
				// each device, the second offers online devices to the preview service or queues
				// them for onResume.
				UAS_MU_MediaDeviceUploadMsg message = (UAS_MU_MediaDeviceUploadMsg)rMessage;
				
				aMessage = new UAS_MU_MediaDeviceUploadAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, 
						message.GetPackageNumber(), message.GetPackageId());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, AndroidMessageType.MediaDeviceUploadTimeOut, 5000, true);
				
				// Every device goes into the master list; the user type then picks the own,
				// authorized, favorite or recommended list, and other types stay only in the
				// master list.
				for(SchMediaDeviceContext deviceContext : message.GetMediaDeviceContext())
				{
					aslApplication.GetMediaDevices().AddMediaDevice(deviceContext.GetMediaDeviceId(), 
							new MediaDeviceContext(deviceContext.GetMediaDeviceLabel(),
									deviceContext.GetMediaDeviceDescription(),
									deviceContext.GetMediaDeviceTypeNumber(),
									deviceContext.GetMediaDeviceRegisterState(),
									deviceContext.GetMediaDeviceMRegister(),
									deviceContext.GetMediaDeviceORegister(),
									deviceContext.GetMediaDeviceMCapability(),
									deviceContext.GetMediaDeviceOCapability(),
									deviceContext.GetMediaDeviceEnableState(),
									deviceContext.GetMediaDeviceLocation()));
					
					if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
					{
						aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(deviceContext.GetMediaDeviceId(),
								deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
					else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
					{
						aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(),
								deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
					else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
					{
						aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(),
								deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
					else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
					{
						aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(),
								deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
				}
				
				// Preview candidates: online devices other than the phone itself; devices not
				// owned by the user must also be enabled.
				for(SchMediaDeviceContext deviceContext : message.GetMediaDeviceContext())
				{
					long deviceId = deviceContext.GetMediaDeviceId();
					
					if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
					{
						if(((deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED)
								&&(deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
								||(deviceId == aslApplication.GetMediaDeviceID()))
						{
							continue;
						}
						
						// Chooses the lowest video bit allowed by both. Example: registered 0x1D
						// and right 0x18 share 0x18, so 8 is picked.
						long mediaCapability = deviceContext.GetMediaDeviceMRegister();
						long mediaUserMRight = deviceContext.GetMediaUserContext().GetMediaRight();
						long mediaIdV;
						
						// Pick the lowest video format allowed by both the device and the user right
						if((mediaCapability & mediaUserMRight & 2L) == 2L)
						{
							mediaIdV = 2L;
						}
						else if((mediaCapability & mediaUserMRight & 4L) == 4L)
						{
							mediaIdV = 4L;
						}
						else if((mediaCapability & mediaUserMRight & 8L) == 8L)
						{
							mediaIdV = 8L;
						}
						else if((mediaCapability & mediaUserMRight & 0x10L) == 16L)
						{
							mediaIdV = 16L;
						}
						else if((mediaCapability & mediaUserMRight & 0x20L) == 32L)
						{
							mediaIdV = 32L;
						}
						else
						{
							mediaIdV = 0L;
						}
						
						if((mediaIdV != 0L)&&(aslDeviceLPreviewService != null))
						{
							aslDeviceLPreviewService.AppendMediaDevicePreview(deviceId, mediaIdV);
							continue;
						}
						
						// Owned devices with no common video bit are also queued, as are all
						// candidates while the preview service is missing; onResume filters them
						// again.
						aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
						continue;
					}
					
					if(((deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED)
							&&(deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
							||(deviceContext.GetMediaDeviceEnableState() != MediaDeviceEnableState.ES_ENABLED)
							||(deviceId == aslApplication.GetMediaDeviceID()))
					{
						continue;
					}
					
					long mediaCapability = deviceContext.GetMediaDeviceMRegister();
					long mediaUserMRight = deviceContext.GetMediaUserContext().GetMediaRight();
					long mediaIdV;
					
					if((mediaCapability & mediaUserMRight & 2L) == 2L)
					{
						mediaIdV = 2L;
					}
					else if((mediaCapability & mediaUserMRight & 4L) == 4L)
					{
						mediaIdV = 4L;
					}
					else if((mediaCapability & mediaUserMRight & 8L) == 8L)
					{
						mediaIdV = 8L;
					}
					else if((mediaCapability & mediaUserMRight & 0x10L) == 16L)
					{
						mediaIdV = 16L;
					}
					else if((mediaCapability & mediaUserMRight & 0x20L) == 32L)
					{
						mediaIdV = 32L;
					}
					else
					{
						mediaIdV = 0L;
					}
					
					if((mediaIdV != 0L)&&(aslDeviceLPreviewService != null))
					{
						aslDeviceLPreviewService.AppendMediaDevicePreview(deviceId, mediaIdV);
						continue;
					}
					
					aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
				}
				
				// Closes the batch of appended previews.
				if(aslDeviceLPreviewService != null)
				{
					aslDeviceLPreviewService.AppendMediaDevicePreviewN();
				}
				
				aslExpandableListAdapter.notifyDataSetChanged();
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
			{
				// A real removal clears the device from all lists and stops the phone's device
				// service if needed; otherwise only this user's access was withdrawn.
				UAS_MU_MediaDeviceRemoveMsg message = (UAS_MU_MediaDeviceRemoveMsg)rMessage;
				
				aMessage = new UAS_MU_MediaDeviceRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(message.GetReallyRemoved())
				{
					if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
					{
						aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
						
						aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						
						aslExpandableListAdapter.notifyDataSetChanged();
					}
					
					if((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId())&&(aslApplication.GetDeviceDatagramService() != null))
					{
						aslApplication.GetDeviceDatagramService().StopService();
						aslApplication.UnbindDeviceDatagramService();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					}
				}
				else if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					// After a withdrawal the master entry is kept while the device is still in the
					// own or authorized list, since those rows read their label and state from it.
					aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
					
					if((!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							&&(!aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())))
					{
						aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					}
					
					aslExpandableListAdapter.notifyDataSetChanged();
				}
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
			{
				// The user account was removed: after the reply this screen closes and the welcome
				// screen gets ExitSystem.
				UAS_MU_MediaUserRemoveMsg message = (UAS_MU_MediaUserRemoveMsg)rMessage;
				
				aMessage = new UAS_MU_MediaUserRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				Toast.makeText(this, aslApplication.GetMediaUserName()+" "+getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
				
				finish();
				
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.ExitSystem;
				aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
				
				Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
			{
				// Mirrors the device case: state becomes REGISTER_REQUESTED and a re-registration
				// with the stored id, account and password is sent.
				UAS_MU_MediaUserRegisterRequestMsg message = (UAS_MU_MediaUserRegisterRequestMsg)rMessage;
				
				aMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
				
				sMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(), 
						aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword());
				
				sMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(sMessageKey, sMessage);
				aslApplication.GetClientDatagramService().SendMessage(sMessage, 
						sMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
			{
				// The server logged the user out: the header and footer switch to offline.
				UAS_MU_MediaUserDeregisterMsg message = (UAS_MU_MediaUserDeregisterMsg)rMessage;
				
				aMessage = new UAS_MU_MediaUserDeregisterAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				
				userNameTextView.setText(aslApplication.GetMediaUserName());
				userNameTextView.invalidate();
				
				registerStateTextView.setText(R.string.User_Offline);
				registerStateTextView.setTextColor(getResources().getColor(R.color.red));
				registerStateTextView.invalidate();
				
				if((aslApplication.GetMediaUserId()>0)&&(aslApplication.GetMediaUserId()<Long.MAX_VALUE))
				{
					usrRegLayout.setVisibility(View.GONE);
					myLiveLayout.setVisibility(View.GONE);
					refDevLayout.setVisibility(View.GONE);
					sysSetLayout.setVisibility(View.GONE);
					schDevLayout.setVisibility(View.GONE);
					
					rLoginLayout.setVisibility(View.VISIBLE);
					chgUsrLayout.setVisibility(View.VISIBLE);
					extAppLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					usrRegLayout.setVisibility(View.GONE);
					myLiveLayout.setVisibility(View.GONE);
					refDevLayout.setVisibility(View.GONE);
					sysSetLayout.setVisibility(View.GONE);
					schDevLayout.setVisibility(View.GONE);
					
					rLoginLayout.setVisibility(View.VISIBLE);
					chgUsrLayout.setVisibility(View.VISIBLE);
					extAppLayout.setVisibility(View.VISIBLE);
				}
				
				cnfootLayout.invalidate();
				
				Toast.makeText(this, aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
			{
				// Only own devices are updated with their type and service context; entries for
				// other devices are ignored.
				UAS_MU_UploadMediaUserMediaDeviceMsg message = (UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
				
				aMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, 
						message.GetPackageNumber(), message.GetPackageId());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				for(MediaUserMediaDeviceContextE context : message.GetMediaUserMediaDeviceContext())
				{
					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
					{
						aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceType(context.GetMediaDeviceType());
						aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceServiceContext(
								new MediaDeviceServiceContext(context.GetMediaDeviceServiceOrder(), 
										context.GetMediaDeviceUserPort(), context.GetMediaDeviceGuestPort()));
					}
				}
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
			{
				// Adds users of own devices that are not yet listed; users already present are not
				// updated.
				UAS_MU_UploadMediaDeviceMediaUserMsg message = (UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
				
				aMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, 
						message.GetPackageNumber(), message.GetPackageId());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				for(MediaDeviceMediaUserContextE context : message.GetMediaDeviceMediaUserContext())
				{
					if((aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
							&&(!aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).ContainsMediaUser(context.GetMediaUserId())))
					{
						aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).AddMediaUser(
								new MediaDeviceMediaUserContext(context.GetMediaUserId(),
										context.GetMediaUserAccount(), context.GetMediaUserName(),
										context.GetMediaUserType(), context.GetMediaUserLabel(),
										context.GetMediaUserMediaRight(), context.GetMediaUserOperateRight()));
					}
				}
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
			{
				// Only acknowledged; nothing else changes.
				UAS_MU_ReleaseMediaMsg message = (UAS_MU_ReleaseMediaMsg)rMessage;
				
				aMessage = new UAS_MU_ReleaseMediaAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
			{
				// Stores each own device's storage descriptor and shows dialog 50 when the disable
				// time is near or just past.
				UAS_MU_StorageServiceReportMsg message = (UAS_MU_StorageServiceReportMsg)rMessage;
				
				aMessage = new UAS_MU_StorageServiceReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, 
						message.GetPackageNumber(), message.GetPackageId());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if((message.GetDeviceServices() != null)&&(!message.GetDeviceServices().isEmpty()))
				{
					for(Long deviceId : message.GetDeviceServices().keySet())
					{
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
						{
							CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor)message.GetDeviceServices().get(deviceId);
							
							aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
							
							// Prompt from one week before until one week after the disable time
							long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 604800000L;
							// Example: with disable time T, from T minus 604800000 ms (seven days)
							// up to T the service is about to expire; from T to T plus seven days
							// it has expired; outside that window no prompt appears.
							long disPromptTime = deviceCSSDescriptor.GetDisableTime();
							long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 604800000L;
							
							if((System.currentTimeMillis() >= sttPromptTime)&&(System.currentTimeMillis() < disPromptTime))
							{
								serviceRDeviceId = deviceId;
								serviceRDeviceMessageString = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Storage_Service_Is_To_Expire_See_Detail);
								showDialog(50);
								
								if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
								{
									Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
								}
							}
							else if((System.currentTimeMillis() >= disPromptTime)&&(System.currentTimeMillis() <= stpPromptTime))
							{
								serviceRDeviceId = deviceId;
								serviceRDeviceMessageString = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Storage_Service_Has_Expired_See_Detail);
								showDialog(50);
								
								if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
								{
									Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
			{
				// Same window as the report, but an expired service uses dialog 51 and
				// serviceEDeviceId instead of dialog 50.
				UAS_MU_StorageServiceExpireMsg message = (UAS_MU_StorageServiceExpireMsg)rMessage;
				
				aMessage = new UAS_MU_StorageServiceExpireAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
				{
					aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(message.GetDeviceId(), message.GetServiceDescriptor());
					
					long sttPromptTime = message.GetServiceDescriptor().GetDisableTime() - 604800000L;
					long disPromptTime = message.GetServiceDescriptor().GetDisableTime();
					long stpPromptTime = message.GetServiceDescriptor().GetDisableTime() + 604800000L;
					
					if((System.currentTimeMillis() >= sttPromptTime)&&(System.currentTimeMillis() < disPromptTime))
					{
						serviceRDeviceId = message.GetDeviceId();
						serviceRDeviceMessageString = aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Storage_Service_Is_To_Expire_See_Detail);
						showDialog(50);
						
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
						}
					}
					else if((System.currentTimeMillis() >= disPromptTime)&&(System.currentTimeMillis() <= stpPromptTime))
					{
						serviceEDeviceId = message.GetDeviceId();
						serviceEDeviceMessageString = aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Storage_Service_Expired_See_Detail);
						showDialog(51);
						
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
			{
				// Known devices show a toast and dialog 52, whose confirm plays the latest
				// searched file or opens the file list.
				UAS_MU_MediaDeviceActivityMsg message = (UAS_MU_MediaDeviceActivityMsg)rMessage;
				
				aMessage = new UAS_MU_MediaDeviceActivityAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
				{
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();
					activityDeviceId = message.GetDeviceId();
					activityDeviceMessageString = aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Activite_Has_Been_Detected_Check_Now);
					showDialog(52);
				}
				break;
			}
			
			case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
			{
				// Events are stored only for own devices.
				UAS_MU_StorageEventReportMsg message = (UAS_MU_StorageEventReportMsg)rMessage;
				
				aMessage = new UAS_MU_StorageEventReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, 
						message.GetPackageNumber(), message.GetPackageId());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if((message.GetDeviceEvents() != null)&&(!message.GetDeviceEvents().isEmpty()))
				{
					for(MediaDeviceEventContext eventContext : message.GetDeviceEvents())
					{
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
						{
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
		
		// The device service is bound, so it is started; its start leads to
		// DeviceDatagramServiceStarted.
		case AndroidMessageType.DeviceDatagramServiceConnected:
			aslApplication.StartDeviceDatagramService();
			
			break;
			
		// Resolves the agent server address, trying up to three times with a one-second pause
		// after each failure, then sends the agent address request; if every try fails the device
		// service is stopped.
		case AndroidMessageType.DeviceDatagramServiceStarted:
		{
			boolean addressSetted = false;
			int maxConnCount = 3;
			
			SharedPreferences aslDatFirstRead = getSharedPreferences("AnyShareLive.DAT", 0);

			// The first run writes the default host into SAPADDR, so later runs read it from
			// preferences.
			String ipAddress = aslDatFirstRead.getString("SAPADDR", null);
			if(ipAddress == null)
			{
				ipAddress = new String("sap-server.example");
		
				SharedPreferences aslDatFirstWrite = aslDatFirstRead;
				
				SharedPreferences.Editor aslDatEditor = aslDatFirstWrite.edit();
				aslDatEditor.putString("SAPADDR", ipAddress);
				aslDatEditor.commit();
			}
			
			// This loop runs on the handler's thread, so each failed attempt holds it for the
			// resolve time plus one second.
			for(int count = 0; count < maxConnCount; count++)
			{
				try {
					aslApplication.GetDeviceDatagramService().
						SetSAPSocketAddress(new InetSocketAddress(InetAddress.getByName(ipAddress), 61030));
					addressSetted = true;
					break;
				} catch (UnknownHostException e) {
					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						;
					}
					
					continue;
				}
			}
			
			// The agent address reply continues the start in MD_SAP_MediaDeviceAgentAddressAckMsg.
			if(addressSetted == true)
			{
				AnyShareLiveMessage aslMessage = new MD_SAP_MediaDeviceAgentAddressMsg();
	
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
			}
			else
			{
				Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
			
				aslApplication.StopDeviceDatagramService();
			}
			
			break;
		}
			
		// Unbinding after a stop lets the next myLive tap start from the owner check.
		case AndroidMessageType.DeviceDatagramServiceStopped:
			aslApplication.UnbindDeviceDatagramService();
			
			break;
			
		case AndroidMessageType.DeviceDatagramServiceStartError:
			Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
			
			aslApplication.UnbindDeviceDatagramService();
			
			break;
			
		// The error dialog's only button leaves the app.
		case AndroidMessageType.NetworkConnectionUnavaliable:
			CancelConnectServerProgress();
			
			errorMessageString = new String(getString(R.string.Network_Unavaliable));
			
			// error dialog
			showDialog(2);
			
			break;
			
		// The client connection broke: the user is marked deregistered and a new register request
		// is sent with registerUser set, so a failure turns the screen offline and success
		// restores it.
		case AndroidMessageType.ClientServiceConnectionInterrupted:
		{
			CancelConnectServerProgress();
			
			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
			
			registerUser = true;
			
			AnyShareLiveMessage aslMessage1 = new MU_UAS_MediaUserRegisterMsg(
					aslApplication.GetMediaUserAccount(),
					aslApplication.GetMediaUserPassword(),
					(InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(),
					MediaUserClientType.CT_MOBILE_CLIENT,
					null,
					null,
					null); 
			long aslMessageKey1 = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey1, aslMessage1);
			aslApplication.GetClientDatagramService().SendMessage(aslMessage1,
					aslMessageKey1,
					AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
			
			break;
		}
			
		// The device connection broke: the device is marked deregistered and registers again with
		// the stored serial, password and capabilities; registerDevice makes success skip opening
		// the record screen.
		case AndroidMessageType.DeviceServiceConnectionInterrupted:
		{
			CancelConnectServerProgress();
			
			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			
			ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
				
			// Same descriptor table as the agent address reply, but driven by the capability
			// stored in the application.
			if((aslApplication.GetMediaCapability() & 0x20L) == 32L)
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			else if((aslApplication.GetMediaCapability() & 0x10L) == 16L)
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			else if((aslApplication.GetMediaCapability() & 8L) == 8L)
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			else if((aslApplication.GetMediaCapability() & 4L) == 4L)
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			else if((aslApplication.GetMediaCapability() & 2L) == 2L)
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			else
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			
			if((aslApplication.GetMediaCapability() & 1L) == 1L)
			{
				if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
				{
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397769560, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				}
				else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
				{
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				}
				else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
				{
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397312587, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				}
				else
				{
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				}
			}
			
			mediaDescriptor.trimToSize();
				
			registerDevice = true;

			AnyShareLiveMessage aslMessage1 = new MD_DAS_MediaDeviceRegisterMsg(
					aslApplication.GetMediaDeviceSN(),
					aslApplication.GetMediaDevicePW(),
					(InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
					aslApplication.GetMediaCapability(),
					aslApplication.GetOperateCapability(),
					mediaDescriptor,
					null,
					null); 
            
			long aslMessageKey1 = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey1, aslMessage1);
			aslApplication.GetDeviceDatagramService().SendMessage(aslMessage1,
					aslMessageKey1,
					AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
			break;
		}
			
		// No device list arrived within 5000 ms: the timer is removed and, if the client service
		// exists, a new user register request is sent with reloadDevice set.
		case AndroidMessageType.MediaDeviceUploadTimeOut:
			aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 
					AndroidMessageType.MediaDeviceUploadTimeOut, 5000, true);
			
			if(aslApplication.GetClientDatagramService() != null)
			{
				reloadDevice = true;
				
				InetSocketAddress clientInetSocketAddress = (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress();
			    
				AnyShareLiveMessage aslMessage1 = new MU_UAS_MediaUserRegisterMsg(
						aslApplication.GetMediaUserAccount(),
						aslApplication.GetMediaUserPassword(),
						clientInetSocketAddress,
						MediaUserClientType.CT_MOBILE_CLIENT,
						null,
						null,
						null); 
				long aslMessageKey1 = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey1, aslMessage1);
				aslApplication.GetClientDatagramService().SendMessage(aslMessage1,
						aslMessageKey1,
						AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
			}
			
			break;
			
		// A device was created for this phone, so the device service is bound to start it.
		case AndroidMessageType.MediaDeviceCreated:
			aslApplication.BindDeviceDatagramService();
			
			break;
			
		// Redraws rows so the adapter reads the newly saved preview bitmap.
		case AndroidMessageType.DeviceLPreviewBitmapSaved:
			aslExpandableListAdapter.notifyDataSetChanged();
			
			break;
			
		case AndroidMessageType.DeviceLPreviewServiceConnected:
			aslDeviceLPreviewService.StartService(this);
			
			break;
			
		default:
			break;
		}		
	}
	
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
	}
	
	/** Create context menu for childes within group which were MediaDeviceRegisterState.RS_REGISTERED etc. */
	@Override
	public void onCreateContextMenu(ContextMenu aMenu, View aView, ContextMenu.ContextMenuInfo aMenuInfo)
	{
		// Builds the long-press menu for child rows only. Negative user ids get only the two share
		// items on online, enabled recommended devices; real ids get menus per group; ids of 0,
		// Long.MAX_VALUE or Long.MIN_VALUE get no items.
		super.onCreateContextMenu(aMenu, aView, aMenuInfo);
		ExpandableListView.ExpandableListContextMenuInfo aslExpandableListMenuInfo = null;
		if((aslApplication.GetMediaUserId() > Long.MIN_VALUE) && (aslApplication.GetMediaUserId() < 0L))
		{
			// The list passes ExpandableListContextMenuInfo, whose packed position holds both
			// group and child.
			aslExpandableListMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo)aMenuInfo;
			// Long presses on group headers add no items.
			if(ExpandableListView.getPackedPositionType(aslExpandableListMenuInfo.packedPosition)
					== ExpandableListView.PACKED_POSITION_TYPE_CHILD)
			{
				int aslChildPosition = ExpandableListView.getPackedPositionChild(aslExpandableListMenuInfo.packedPosition);
				int aslGroupPosition = ExpandableListView.getPackedPositionGroup(aslExpandableListMenuInfo.packedPosition);
				switch(aslGroupPosition)
				{
				case 3:
					{// display menu for camera under remaining cameras
						long deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
                        if((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState()
								== MediaDeviceEnableState.ES_ENABLED) &&
								((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState()
								         == MediaDeviceRegisterState.RS_REGISTERED) || (aslApplication.GetMediaDevices().
							           GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)))
                        {
							    // Items 14 and 15 open the two share screens; their order values 5
							    // and 6 put them last.
							    aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							    aMenu.add(0, 14, 5, R.string.Notify_With_Weibo);
							    aMenu.add(0, 15, 6, R.string.Notify_With_SMS);
	                    }
						break;
					}
				default:
					break;
				}// end switch for groups
			}// end of if for group					
		}
		else if((aslApplication.GetMediaUserId() > 0L) && (aslApplication.GetMediaUserId() < Long.MAX_VALUE))
		{
			aslExpandableListMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo)aMenuInfo;
			if(ExpandableListView.getPackedPositionType(aslExpandableListMenuInfo.packedPosition)
					== ExpandableListView.PACKED_POSITION_TYPE_CHILD)
			{
				int aslChildPosition = ExpandableListView.getPackedPositionChild(aslExpandableListMenuInfo.packedPosition);
				int aslGroupPosition = ExpandableListView.getPackedPositionGroup(aslExpandableListMenuInfo.packedPosition);
				switch(aslGroupPosition)
				{
				case 0:
					{// display menu Edit My Camera / Remove My Camera and storage service items
						// Own devices always get edit and remove; the share items are added only
						// when the device is online and enabled.
						long deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
						if(aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED && 
							aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED
							)
						   {
							   aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							   aMenu.add(0, 12, 0, R.string.Edit_My_Camera);
							   aMenu.add(0, 13, 1, R.string.Remove_My_Camera);
						   }
						   else
						   {
							   if(aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState()
								== MediaDeviceEnableState.ES_ENABLED)
                               {
								   aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
								   aMenu.add(0, 12, 0, R.string.Edit_My_Camera);
							       aMenu.add(0, 13, 1, R.string.Remove_My_Camera);
							       aMenu.add(0, 14, 5, R.string.Notify_With_Weibo);
							       aMenu.add(0, 15, 6, R.string.Notify_With_SMS);
                               }
                               else
                               {
                            	   aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							       aMenu.add(0, 12, 0, R.string.Edit_My_Camera);
							       aMenu.add(0, 13, 1, R.string.Remove_My_Camera);
                               }
						   }
						   // Storage items: with service order bit 1 and a stored descriptor, an
						   // expired service offers check and add, an active one check, events and
						   // update; without a descriptor or without bit 1 only add is offered; no
						   // service context adds nothing.
						   if(aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext() != null)
						   {
							   if((aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext().GetMediaDeviceServiceOrder() & 1L) == 1L)
							   {
								 if(aslApplication.GetMediaDeviceCStorageService().GetMediaDeviceCStorageService(deviceId) != null)
								 {
									 if(aslApplication.GetMediaDeviceCStorageService().GetMediaDeviceCStorageService(deviceId).GetDisableTime() <= System.currentTimeMillis())
									 {
                                         aMenu.add(0, 22, 2, R.string.Check_Storage_Service);
                                         aMenu.add(0, 21, 3, R.string.Add_Storage_Service);																												 
									 }
									 else
									 {
										aMenu.add(0, 22, 2, R.string.Check_Storage_Service);
										aMenu.add(0, 23, 3, R.string.Check_Storage_Events);
										aMenu.add(0, 24, 4, R.string.Update_Storage_Service);																												 
									 }
								 }
								 else
								 {
									aMenu.add(0, 21, 2, R.string.Add_Storage_Service);
								 }
							   }
							   else
							     aMenu.add(0, 21, 2, R.string.Add_Storage_Service);
						   }
						break;
					}
				case 1:
					{// only the menu title is set for these cameras
						// Authorized devices get only the share items, and only when online and
						// enabled.
						long deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
						if((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState()
								== MediaDeviceEnableState.ES_ENABLED) &&
							  ((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState()
									 == MediaDeviceRegisterState.RS_REGISTERED) || (aslApplication.GetMediaDevices().
										     GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)))
                        {
							aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							aMenu.add(0, 14, 5, R.string.Notify_With_Weibo);
							aMenu.add(0, 15, 6, R.string.Notify_With_SMS);
                        }
						break;
					}
				case 2:
					{// display menu for camera under favorite cameras
						// Favorites can always be removed; sharing needs the device online and
						// enabled.
						long deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
						
                        if((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState()
								== MediaDeviceEnableState.ES_ENABLED) &&
								((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState()
								         == MediaDeviceRegisterState.RS_REGISTERED) || (aslApplication.GetMediaDevices().
							           GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)))
                        {
							aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							aMenu.add(0, 16, 0, R.string.Remove_From_Favorite);
							aMenu.add(0, 14, 5, R.string.Notify_With_Weibo);
							aMenu.add(0, 15, 6, R.string.Notify_With_SMS);
                        }
                        else
                        {
                          	aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							aMenu.add(0, 16, 0, R.string.Remove_From_Favorite);                        	
                        }				        
						break;
					}
				case 3:
					{// display menu for camera under remaining cameras
						// Add To Favorite is offered only for devices the user neither owns nor is
						// authorized on; item 17's handler still checks the favorite list.
						long deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
						if((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState()
								== MediaDeviceEnableState.ES_ENABLED) &&
								((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState()
									    == MediaDeviceRegisterState.RS_REGISTERED) || (aslApplication.GetMediaDevices().
								        GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)))
                        {
							    aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							    // display Add To Favorite only if this remaining camera is not in my own list and my accessible list
							    if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) && !aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId))
							          aMenu.add(0, 17, 0, R.string.Add_To_Favorite);
							    aMenu.add(0, 14, 5, R.string.Notify_With_Weibo);
							    aMenu.add(0, 15, 6, R.string.Notify_With_SMS);
	                    }
						else if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) && !aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId))
						{
							    aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							    aMenu.add(0, 17, 0, R.string.Add_To_Favorite);
						}
						break;
					}
				default:
					break;
				}// end switch
			}// end if
		}
		return;
	}
	
	/** Select context menu item for childes within group which were MediaDeviceRegisterState.RS_REGISTERED etc. */
	@Override
	public boolean onContextItemSelected(MenuItem aItem)
	{
		// Handles the items added by onCreateContextMenu; the device is taken from the row the
		// menu was opened on, and unhandled ids fall back to the framework.
		boolean bReturn = false;
		Bundle podBundle = null;
		ExpandableListView.ExpandableListContextMenuInfo aslExpandableListMenuInfo = null;		
		AnyShareLiveMessage aMessage = null;
		long aslMessageKey = 0L,deviceId = 0L;
        
        aslExpandableListMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo)aItem.getMenuInfo();
		// Items from group header menus are not handled here.
		if(ExpandableListView.getPackedPositionType(aslExpandableListMenuInfo.packedPosition)
				== ExpandableListView.PACKED_POSITION_TYPE_CHILD)
		{
			int aslChildPosition = ExpandableListView.getPackedPositionChild(aslExpandableListMenuInfo.packedPosition);
			int aslGroupPosition = ExpandableListView.getPackedPositionGroup(aslExpandableListMenuInfo.packedPosition);
			switch(aItem.getItemId())
			{
			// Add mode with DEVICE_ID 0, like the header image.
			case 11:
				{
				    podBundle = new Bundle();
				    podBundle.putBoolean("ADDDEVICE_EDITDEVICE_ACTIVITY", true);// add device
				    podBundle.putLong("DEVICE_ID", 0L);
				    Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveAddEditDeviceActivity.class);
				    pIntent.putExtras(podBundle);
				    pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				    startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			// Edit mode: false plus the row's device id.
			case 12:
				{
				    podBundle = new Bundle();
				    podBundle.putBoolean("ADDDEVICE_EDITDEVICE_ACTIVITY", false);// edit device
				    podBundle.putLong("DEVICE_ID", aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition));
				    Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveAddEditDeviceActivity.class);
				    pIntent.putExtras(podBundle);
				    pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				    startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			// Removal needs an online user; the text and device are stored before dialog 3 is
			// shown.
			case 13:
				{
					if(aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED
							&& aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED)
					{
						Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
					  removeDeviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					  removeDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(removeDeviceId).
								 GetMediaDeviceLabel() + " " + getString(R.string.Camera_Will_Be_Removed));
					  showDialog(3);					
					}
				    bReturn = true;
					break;
				}
			// Both share screens receive the device id and the value 2 under
			// MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY.
			case 14:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					podBundle.putLong("DEVICE_ID", deviceId);
					podBundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 2);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWeiBoActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			case 15:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					podBundle.putLong("DEVICE_ID", deviceId);
					podBundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 2);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveShortMessageActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			// Favorite removal needs an online user; the text and device are stored before dialog
			// 4 is shown.
			case 16:
				{// Remove Camera From Favorite
					if(aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED
							&& aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED)
					{
						Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
						removeFavoriteDeviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
						removeFavoriteDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(removeFavoriteDeviceId).
								 GetMediaDeviceLabel() + " " + getString(R.string.Will_Be_Removed_From_Favorite));
				        showDialog(4);									
					}
				    bReturn = true;					
					break;
				}
			// Own, authorized and favorite devices only get an explanatory toast; otherwise an
			// online user sends the add request, whose reply adds the device to favorites.
			case 17:
				{// Add Camera To Favorite
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))						 
					{
						Toast.makeText(AnyShareLiveMainActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId)
								.GetMediaDeviceLabel() + " " + getString(R.string.Camera_Created_By_Yourself), Toast.LENGTH_SHORT).show();
					}
					else if(aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId))
					{
						Toast.makeText(AnyShareLiveMainActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId)
									.GetMediaDeviceLabel() + " " + getString(R.string.Camera_You_Have_Access), Toast.LENGTH_SHORT).show();
					}
					else if(aslApplication.GetFavMediaDevices().ContainsMediaDevice(deviceId))
					{
						Toast.makeText(AnyShareLiveMainActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId)
								 .GetMediaDeviceLabel() + " " + getString(R.string.Camera_Within_Your_Favorite), Toast.LENGTH_SHORT).show();
					} 
					else
					{
						if((aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED)
								&& (aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED))
						{
							Toast.makeText(AnyShareLiveMainActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();				 
						}
						else
						{
							aMessage = new MU_UAS_AddFavoriteMediaDeviceMsg(aslApplication.GetMediaUserId(), deviceId);
							aslMessageKey = MsgIdGenerator.MsgId();
							localMessageSent.AddMessage(aslMessageKey, aMessage);
							aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
						}
					}
				    bReturn = true;	
					break;
				}
			// Items 21 and 24 open the storage service screen in add mode with the row's device
			// id.
			case 21:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					podBundle.putBoolean("ADD_STORAGESERVICE_ACTIVITY", true); // adding storage service
					podBundle.putLong("DEVICE_ID", deviceId);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageServiceActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(pIntent);
				    bReturn = true;	
					break;
				}				
			case 24:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					podBundle.putBoolean("ADD_STORAGESERVICE_ACTIVITY", true);// adding storage service
					podBundle.putLong("DEVICE_ID", deviceId);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageServiceActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			// Check mode for the row's device.
			case 22:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					podBundle.putBoolean("ADD_STORAGESERVICE_ACTIVITY", false);// checking storage service
					podBundle.putLong("DEVICE_ID", deviceId);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageServiceActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			// Opens the storage event list for the row's device.
			case 23:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					// to allow to display storage events that the device stored into storage devices
					podBundle.putLong("MEDIA_DEVICE_ID", deviceId);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageEventActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(pIntent);	
					bReturn = true;							
					break;
				}
			default:
				break;               
			}// end switch
		}

		// Unknown items go to the framework, whose answer is returned.
		if(!bReturn)
               bReturn = super.onContextItemSelected(aItem);
		
        return bReturn;		
	}
	
	/** receive broadcast for network connectivity
	 *  1. netconnectivity changed;
	 *  2. client udp connectivity; 
	 *  3. device udp connectivity
	 */
	 class AnyShareLiveBroadcastReceiver extends BroadcastReceiver 
	 {
	      /**
	       * Converts each connectivity broadcast into a handler message so the reaction runs in
	       * LocalMessageHandle on the main thread.
	       */
	      @Override
		 public void onReceive(Context context, Intent intent) 
	      {
			 if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			 {
				 // A missing extra reads as false and is treated as a lost network.
				 if(intent.getBooleanExtra("netconnectivity", false))
			     {// network connected
				    Message massage = new Message();
				    massage.what = AndroidMessageType.NetworkConnectionAvaliable;
				    GetLocalMessageHandler().sendMessage(massage);
			     }
				 else
				 {// network unavailable
					 Message massage = new Message();
					 massage.what = AndroidMessageType.NetworkConnectionUnavaliable;
					 GetLocalMessageHandler().sendMessage(massage);					    
				 }					
			 }
			 else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			 {
				 // Only a lost connection is reported; a missing extra counts as lost, and a
				 // restored link sends nothing.
				 if(!intent.getBooleanExtra("udpconnectivity", false))
				 {// udp connectivity between client and server unavailable
					Message massage = new Message();
					massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				 }	
			 }
			 else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			 {
				 if(!intent.getBooleanExtra("udpconnectivity", false))
				 {// udp connectivity between device and server unavailable
					Message massage = new Message();
					massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				 }					 	
			 }
	      }
	 }
	
	 
	 /**
	  * Shows four fixed groups (own, authorized, favorite, recommended) backed by the
	  * application's lists; child positions index those lists, and the icons are decoded once in
	  * the constructor.
	  */
	 class AnyShareLiveExpandableListAdapter extends BaseExpandableListAdapter 
	 {
		private AnyShareLiveApplication aslApplication = null;
		/*-------------------------------------------------------------------------------------------*/
		 
		 /*---------------------------Taking care of creating drawable objects------------------------*/
		 private LayoutInflater groupInflater = null;

		private LayoutInflater childInflater = null;
		 
		 private Bitmap oDeviceGroupBigmap = null; /* own devices */
		 private Bitmap aDeviceGroupBigmap = null; /* accessible devices */
		 private Bitmap fDeviceGroupBigmap = null; /* favorite devices */
	     private Bitmap rDeviceGroupBigmap = null; /* remaining devices */
		 private Bitmap expGroupBigmap = null; /* expanded devices */
		 private Bitmap fldGroupBigmap = null; /* folded devices */
	     private Bitmap ballOnLineBigmap = null;      
		 private Bitmap ballOfLineBigmap = null;
		 private Bitmap gunOnLineBigmap = null;
         private Bitmap gunOfLineBigmap = null;
		 private Bitmap mobileOnLineBigmap = null;
		 private Bitmap mobileOfLineBigmap = null;

		private Bitmap deviceLockBigmap = null;
		private Bitmap deviceUlckBigmap = null;
		private Bitmap playEnableBigmap = null;
		private Bitmap playDsableBigmap = null;

		private Bitmap devDefaultBitmap = null;
	
		/**
		 * Inflaters and resources come from the application context passed in.
		 */
		public AnyShareLiveExpandableListAdapter(AnyShareLiveApplication aslApplication)
		{
			this.aslApplication = aslApplication;
		
			groupInflater = (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			childInflater = (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			oDeviceGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_owndev_bicon);
			aDeviceGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_autdev_bicon);
			fDeviceGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_favdev_bicon);
			rDeviceGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_recdev_bicon);
			expGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_explst_eicon);
			fldGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_explst_ficon);
			
			ballOnLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_onbcam_micon);
			ballOfLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ofbcam_micon);
			gunOnLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ongcam_micon);
			gunOfLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ofgcam_micon);
			mobileOnLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_onmcam_micon);
			mobileOfLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ofmcam_micon);
			deviceLockBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_lckcam_micon);
			deviceUlckBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ulkcam_micon);
			playEnableBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_placam_micon);
			playDsableBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_placam_micon);
			devDefaultBitmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_preview_image);
		}

		/**
		 * Returns the list entry at the child position for groups 0 to 3 and null for any other
		 * group.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) 
		{
			AutMediaDeviceContext context = null;
		
			switch(groupPosition)
			{
			case 0:
				context = aslApplication.GetOwnMediaDevices().GetMediaDevice(childPosition);
				break;
			case 1:
				context = aslApplication.GetAutMediaDevices().GetMediaDevice(childPosition);
				break;
			case 2:
				context = aslApplication.GetFavMediaDevices().GetMediaDevice(childPosition);
				break;
			case 3:
				context = aslApplication.GetRecMediaDevices().GetMediaDevice(childPosition);
				break;
			}		
		
			return context;
		}

		/**
		 * Returns the device id of the row, or 0 for an unknown group.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) 
		{
			long id = 0;
		
			switch(groupPosition)
			{
			case 0:
				id = aslApplication.GetOwnMediaDevices().GetMediaDevice(childPosition).GetMediaDeviceId();
				break;
			case 1:
				id = aslApplication.GetAutMediaDevices().GetMediaDevice(childPosition).GetMediaDeviceId();
				break;
			case 2:
				id = aslApplication.GetFavMediaDevices().GetMediaDevice(childPosition).GetMediaDeviceId();
				break;
			case 3:
				id = aslApplication.GetRecMediaDevices().GetMediaDevice(childPosition).GetMediaDeviceId();
				break;
			}		

			return id;
		}

		/**
		 * Counts come straight from the lists, so a list change takes effect after
		 * notifyDataSetChanged.
		 */
		@Override
		public int getChildrenCount(int groupPosition) 
		{
			int count = 0;
		
			switch(groupPosition)
			{
			case 0:
				count = aslApplication.GetOwnMediaDevices().Count();
				break;
			case 1:
				count = aslApplication.GetAutMediaDevices().Count();
				break;
			case 2:
				count = aslApplication.GetFavMediaDevices().Count();
				break;
			case 3:
				count = aslApplication.GetRecMediaDevices().Count();
				break;
			}		
		
			return count;
		}

		/**
		 * Fills a reused or new row: preview image, label and description for every group, the
		 * lock icon only for own devices, and the play icon when device and user share a media
		 * bit. Each branch sets every state again because recycled rows keep old values.
		 */
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			DeviceItemViewHolder deviceItemViewHolder = null;
			// A new row caches its child views in a DeviceItemViewHolder stored as the tag;
			// recycled rows read it back.
			if (convertView == null) {
				convertView = childInflater.inflate(
						R.layout.asl_mainactivity_deviceitemview, null);
				deviceItemViewHolder = new DeviceItemViewHolder();
				// Fetch view handle from resource layout define
				deviceItemViewHolder
						.SetDeviceTypeImageView((ImageView) convertView
								.findViewById(R.id.asl_mainactivity_deviceitem_devicetype_imageview));
				deviceItemViewHolder
						.SetDeviceLabelTextView((TextView) convertView
								.findViewById(R.id.asl_mainactivity_deviceitem_devicelabel_textview));
				deviceItemViewHolder
						.SetDeviceDescriptionTextView((TextView) convertView
								.findViewById(R.id.asl_mainactivity_deviceitem_devicedescription_textview));
				deviceItemViewHolder
						.SetDeviceLockImageView((ImageView) convertView
								.findViewById(R.id.asl_mainactivity_deviceitem_devicelock_imageview));
				deviceItemViewHolder
						.SetDevicePlayImageView((ImageView) convertView
								.findViewById(R.id.asl_mainactivity_deviceitem_deviceplay_imageview));

				convertView.setTag(deviceItemViewHolder);
			} else {
				deviceItemViewHolder = (DeviceItemViewHolder) convertView
						.getTag();
			}
			MediaUserContext mediaUserContext = null;
			MediaDeviceRegisterState mediaDeviceRegisterState = null;
			MediaDeviceEnableState mediaDeviceEnableState = null;
			Bitmap devicePreviewBitMap = null;
			long mDeviceMRegister = 0;
			long mUserMRight = 0;
			long mediaDeviceId = -1;
			MediaDeviceContext mediaDeviceContext = null;
			switch (groupPosition) {
			case 0:
				// Get media device context
				mediaUserContext = aslApplication.GetOwnMediaDevices()
						.GetMediaDevice(childPosition).GetMediaUserContext();
				mediaDeviceId = getChildId(groupPosition, childPosition);
				mediaDeviceContext = aslApplication.GetMediaDevices()
						.GetMediaDevice(mediaDeviceId);
				// Use media context's media ID to query bitmap inside
				// application context
				devicePreviewBitMap = aslApplication
						.ReadCamPreviewBitMap(mediaDeviceId);
				// Preview bitmap
				if (devicePreviewBitMap == null) {
					// The image is a third of the screen width at 16:9. Example: 1080 pixels wide
					// gives 360 by 202, since 360 times 9 divided by 16 is 202 after integer
					// division.
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devDefaultBitmap);
				} else {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devicePreviewBitMap);
				}
				// Type 0 opens the file list or the device details.
				deviceItemViewHolder.GetDeviceTypeImageView()
						.setOnClickListener(
								new ChildImageViewOnClickListener(0,
										groupPosition, childPosition));
				deviceItemViewHolder.GetDeviceLabelTextView().setText(
						mediaDeviceContext.GetMediaDeviceLabel());
				deviceItemViewHolder.GetDeviceDescriptionTextView().setText(
						mediaDeviceContext.GetMediaDeviceDescription());

				mediaDeviceEnableState = mediaDeviceContext
						.GetMediaDeviceEnableState();
				// Enable image resource
				if (mediaDeviceEnableState == MediaDeviceEnableState.ES_ENABLED) {
					// Enabled devices show the unlocked icon, disabled ones the locked icon.
					deviceItemViewHolder.GetDeviceLockImageView()
							.setImageBitmap(deviceUlckBigmap);
				} else {
					deviceItemViewHolder.GetDeviceLockImageView()
							.setImageBitmap(deviceLockBigmap);
				}

				// The lock icon is shown and clickable only while the device is online; otherwise
				// it is removed from the layout.
				mediaDeviceRegisterState = mediaDeviceContext
						.GetMediaDeviceRegisterState();
				// Both registered and register loading need to show lock
				if (mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTERED
						|| mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTER_REQUESTED) {
					deviceItemViewHolder.GetDeviceLockImageView()
							.setVisibility(View.VISIBLE);
					deviceItemViewHolder.GetDeviceLockImageView()
							.setOnClickListener(
									new ChildImageViewOnClickListener(1,
											groupPosition, childPosition));
				} else {
					deviceItemViewHolder.GetDeviceLockImageView()
							.setVisibility(View.GONE);
				}
				deviceItemViewHolder.GetDevicePlayImageView().setImageBitmap(
						playEnableBigmap);

				// Play is visible only for online devices whose registered media bits overlap the
				// user's right; INVISIBLE keeps its space so rows stay aligned.
				if (mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTERED
						|| mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTER_REQUESTED) {
					// Check if current user has the play right
					mDeviceMRegister = mediaDeviceContext
							.GetMediaDeviceMRegister();
					mUserMRight = mediaUserContext.GetMediaRight();
					if ((mDeviceMRegister & mUserMRight) != 0) {
						deviceItemViewHolder.GetDevicePlayImageView()
								.setVisibility(View.VISIBLE);
						deviceItemViewHolder.GetDevicePlayImageView()
								.setOnClickListener(
										new ChildImageViewOnClickListener(2,
												groupPosition, childPosition));
					} else {
						deviceItemViewHolder.GetDevicePlayImageView()
								.setVisibility(View.INVISIBLE);
					}
				} else {
					deviceItemViewHolder.GetDevicePlayImageView()
							.setVisibility(View.INVISIBLE);
				}

				break;
			case 1:
				// Get media device context
				mediaUserContext = aslApplication.GetAutMediaDevices()
						.GetMediaDevice(childPosition).GetMediaUserContext();
				mediaDeviceId = getChildId(groupPosition, childPosition);
				mediaDeviceContext = aslApplication.GetMediaDevices()
						.GetMediaDevice(mediaDeviceId);
				// Use media context's media ID to query bitmap inside
				// application context
				devicePreviewBitMap = aslApplication
						.ReadCamPreviewBitMap(mediaDeviceId);
				// Preview bitmap
				if (devicePreviewBitMap == null) {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devDefaultBitmap);
				} else {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devicePreviewBitMap);
				}
				deviceItemViewHolder.GetDeviceTypeImageView()
						.setOnClickListener(
								new ChildImageViewOnClickListener(0,
										groupPosition, childPosition));
				deviceItemViewHolder.GetDeviceLabelTextView().setText(
						mediaDeviceContext.GetMediaDeviceLabel());
				deviceItemViewHolder.GetDeviceDescriptionTextView().setText(
						mediaDeviceContext.GetMediaDeviceDescription());

				// We won't need to show lock image view and force it hide
				deviceItemViewHolder.GetDeviceLockImageView().setImageBitmap(
						null);
				deviceItemViewHolder.GetDeviceLockImageView().setVisibility(
						View.GONE);

				deviceItemViewHolder.GetDevicePlayImageView().setImageBitmap(
						playEnableBigmap);

				// Devices the user does not own must be enabled as well as online before play is
				// offered.
				mediaDeviceEnableState = mediaDeviceContext
						.GetMediaDeviceEnableState();
				// Only if device is enabled and registered/register loading,
				// play
				// authorization is accessible
				if (mediaDeviceEnableState == MediaDeviceEnableState.ES_ENABLED) {
					mediaDeviceRegisterState = mediaDeviceContext
							.GetMediaDeviceRegisterState();
					if (mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTERED
							|| mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTER_REQUESTED) {
						// Check if current user has the play right
						mDeviceMRegister = mediaDeviceContext
								.GetMediaDeviceMRegister();
						mUserMRight = mediaUserContext.GetMediaRight();
						if ((mDeviceMRegister & mUserMRight) != 0) {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.VISIBLE);
							deviceItemViewHolder.GetDevicePlayImageView()
									.setOnClickListener(
											new ChildImageViewOnClickListener(2,
													groupPosition,
													childPosition));
						} else {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.INVISIBLE);
						}
					} else {
						deviceItemViewHolder.GetDevicePlayImageView()
								.setVisibility(View.INVISIBLE);
					}
				} else {
					deviceItemViewHolder.GetDevicePlayImageView()
							.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				// Get media device context
				mediaUserContext = aslApplication.GetFavMediaDevices()
						.GetMediaDevice(childPosition).GetMediaUserContext();
				mediaDeviceId = getChildId(groupPosition, childPosition);
				mediaDeviceContext = aslApplication.GetMediaDevices()
						.GetMediaDevice(mediaDeviceId);
				// Use media context's media ID to query bitmap inside
				// application context
				devicePreviewBitMap = aslApplication
						.ReadCamPreviewBitMap(mediaDeviceId);
				// Preview bitmap
				if (devicePreviewBitMap == null) {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devDefaultBitmap);
				} else {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devicePreviewBitMap);
				}
				deviceItemViewHolder.GetDeviceTypeImageView()
						.setOnClickListener(
								new ChildImageViewOnClickListener(0,
										groupPosition, childPosition));
				deviceItemViewHolder.GetDeviceLabelTextView().setText(
						mediaDeviceContext.GetMediaDeviceLabel());
				deviceItemViewHolder.GetDeviceDescriptionTextView().setText(
						mediaDeviceContext.GetMediaDeviceDescription());

				// We won't need to show lock image view and force it hide
				deviceItemViewHolder.GetDeviceLockImageView().setImageBitmap(
						null);
				deviceItemViewHolder.GetDeviceLockImageView().setVisibility(
						View.GONE);

				deviceItemViewHolder.GetDevicePlayImageView().setImageBitmap(
						playEnableBigmap);

				mediaDeviceEnableState = mediaDeviceContext
						.GetMediaDeviceEnableState();
				// Only if device is enabled and registered/register loading,
				// play
				// authorization is accessible
				if (mediaDeviceEnableState == MediaDeviceEnableState.ES_ENABLED) {
					mediaDeviceRegisterState = mediaDeviceContext
							.GetMediaDeviceRegisterState();
					if (mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTERED
							|| mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTER_REQUESTED) {
						// Check if current user has the play right
						mDeviceMRegister = mediaDeviceContext
								.GetMediaDeviceMRegister();
						mUserMRight = mediaUserContext.GetMediaRight();
						if ((mDeviceMRegister & mUserMRight) != 0) {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.VISIBLE);
							deviceItemViewHolder.GetDevicePlayImageView()
									.setOnClickListener(
											new ChildImageViewOnClickListener(2,
													groupPosition,
													childPosition));
						} else {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.INVISIBLE);
						}
					} else {
						deviceItemViewHolder.GetDevicePlayImageView()
								.setVisibility(View.INVISIBLE);
					}
				} else {
					deviceItemViewHolder.GetDevicePlayImageView()
							.setVisibility(View.INVISIBLE);
				}
				break;
			case 3:
				// Get media device context
				mediaUserContext = aslApplication.GetRecMediaDevices()
						.GetMediaDevice(childPosition).GetMediaUserContext();
				mediaDeviceId = getChildId(groupPosition, childPosition);
				mediaDeviceContext = aslApplication.GetMediaDevices()
						.GetMediaDevice(mediaDeviceId);
				// Use media context's media ID to query bitmap inside
				// application context
				devicePreviewBitMap = aslApplication
						.ReadCamPreviewBitMap(mediaDeviceId);
				// Preview bitmap
				if (devicePreviewBitMap == null) {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devDefaultBitmap);
				} else {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devicePreviewBitMap);
				}
				deviceItemViewHolder.GetDeviceTypeImageView()
						.setOnClickListener(
								new ChildImageViewOnClickListener(0,
										groupPosition, childPosition));
				deviceItemViewHolder.GetDeviceLabelTextView().setText(
						mediaDeviceContext.GetMediaDeviceLabel());
				deviceItemViewHolder.GetDeviceDescriptionTextView().setText(
						mediaDeviceContext.GetMediaDeviceDescription());

				// We won't need to show lock image view and force it hide
				deviceItemViewHolder.GetDeviceLockImageView().setImageBitmap(
						null);
				deviceItemViewHolder.GetDeviceLockImageView().setVisibility(
						View.GONE);

				deviceItemViewHolder.GetDevicePlayImageView().setImageBitmap(
						playEnableBigmap);

				mediaDeviceEnableState = mediaDeviceContext
						.GetMediaDeviceEnableState();
				// Only if device is enabled and registered/register loading,
				// play
				// authorization is accessible
				if (mediaDeviceEnableState == MediaDeviceEnableState.ES_ENABLED) {
					mediaDeviceRegisterState = mediaDeviceContext
							.GetMediaDeviceRegisterState();
					if (mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTERED
							|| mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTER_REQUESTED) {
						// Check if current user has the play right
						mDeviceMRegister = mediaDeviceContext
								.GetMediaDeviceMRegister();
						mUserMRight = mediaUserContext.GetMediaRight();
						if ((mDeviceMRegister & mUserMRight) != 0) {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.VISIBLE);
							deviceItemViewHolder.GetDevicePlayImageView()
									.setOnClickListener(
											new ChildImageViewOnClickListener(2,
													groupPosition,
													childPosition));
						} else {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.INVISIBLE);
						}
					} else {
						deviceItemViewHolder.GetDevicePlayImageView()
								.setVisibility(View.INVISIBLE);
					}
				} else {
					deviceItemViewHolder.GetDevicePlayImageView()
							.setVisibility(View.INVISIBLE);
				}
				break;
			// Unknown groups return no row.
			default:
				convertView = null;
				break;
			}
			return convertView;
		}

		/**
		 * Group titles come from string resources of this activity.
		 */
		@Override
		public Object getGroup(int groupPosition) {
			Object group = null;
			switch (groupPosition) {
			case 0:
				group = new String(
						AnyShareLiveMainActivity.this
								.getString(R.string.My_Created_Camera));
				break;
			case 1:
				group = new String(
						AnyShareLiveMainActivity.this
								.getString(R.string.My_Authorized_Camera));
				break;
			case 2:
				group = new String(
						AnyShareLiveMainActivity.this
								.getString(R.string.My_Favorite_Camera));
				break;
			case 3:
				group = new String(
						AnyShareLiveMainActivity.this
								.getString(R.string.System_Recommended_Camera));
				break;
			default:
				break;
			}
			return group;
		}

		/**
		 * Fixed at four, which is also how many groups onCreate expands.
		 */
		@Override
		public int getGroupCount() {
			return 4;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Shows the expanded or folded icon, the title and a count such as [2/5], the list's
		 * available count over its total.
		 */
		@Override
		public View getGroupView(int groupPosition,boolean isExpanded,View convertView,ViewGroup parent)
		{
			DeviceGroupViewHolder							deviceGroupViewHolder;

			if(convertView == null)
			{
				convertView = groupInflater.inflate(R.layout.asl_mainactivity_devicegroupview,null);
	
				deviceGroupViewHolder = new DeviceGroupViewHolder(); 
				deviceGroupViewHolder.SetGroupTypeImageView((ImageView)convertView.findViewById(R.id.asl_mainactivity_devicegroup_grouptype_imageview));
				deviceGroupViewHolder.SetGroupNameTextView((TextView)convertView.findViewById(R.id.asl_mainactivity_devicegroup_groupname_textview));
				deviceGroupViewHolder.SetGroupCountTextView((TextView)convertView.findViewById(R.id.asl_mainactivity_devicegroup_groupcount_textview));
				convertView.setTag(deviceGroupViewHolder);
			}
			else
			{
				deviceGroupViewHolder = (DeviceGroupViewHolder)convertView.getTag(); 
			}
						
			switch(groupPosition)
			{
			case 0:
				if (isExpanded)
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(expGroupBigmap);					
				}
				else
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(fldGroupBigmap);
				}
				deviceGroupViewHolder.GetGroupNameTextView().setText((String)getGroup(groupPosition));
				deviceGroupViewHolder.GetGroupCountTextView().setText(String.format("[%d/%d]",aslApplication.GetOwnMediaDevices().AvaliableCount(),aslApplication.GetOwnMediaDevices().Count()));
				break;
			case 1:				
				if (isExpanded)
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(expGroupBigmap);					
				}
				else
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(fldGroupBigmap);
				}
				deviceGroupViewHolder.GetGroupNameTextView().setText((String)getGroup(groupPosition));
				deviceGroupViewHolder.GetGroupCountTextView().setText(String.format("[%d/%d]",aslApplication.GetAutMediaDevices().AvaliableCount(),aslApplication.GetAutMediaDevices().Count()));
				break;
			case 2:
				if (isExpanded)
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(expGroupBigmap);					
				}
				else
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(fldGroupBigmap);
				}
				deviceGroupViewHolder.GetGroupNameTextView().setText((String)getGroup(groupPosition));
				deviceGroupViewHolder.GetGroupCountTextView().setText(String.format("[%d/%d]",aslApplication.GetFavMediaDevices().AvaliableCount(),aslApplication.GetFavMediaDevices().Count()));
				break;
			case 3:
				if (isExpanded)
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(expGroupBigmap);					
				}
				else
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(fldGroupBigmap);
				}
				deviceGroupViewHolder.GetGroupNameTextView().setText((String)getGroup(groupPosition));
				deviceGroupViewHolder.GetGroupCountTextView().setText(String.format("[%d/%d]",aslApplication.GetRecMediaDevices().AvaliableCount(),aslApplication.GetRecMediaDevices().Count()));
				break;
			default:
				convertView = null;
				break;
			}
								
			return convertView;
		}
	
		/**
		 * Stable because child ids are device ids rather than positions.
		 */
		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition,int childPosition)
		{
			return true;
		}

		/**
		 * Handles taps on the three row images; it keeps the positions the row had when bound.
		 */
		class ChildImageViewOnClickListener implements View.OnClickListener
		{
			/**
			 * 0 is the preview image, 1 the lock icon, 2 the play icon.
			 */
			private int							imageViewType = 0;
			private int							groupPosition = 0;
			private int							childPosition = 0;

			public ChildImageViewOnClickListener(int imageViewType,int groupPosition,int childPosition)
			{
				this.imageViewType = imageViewType;
				this.groupPosition = groupPosition;
				this.childPosition = childPosition;
			}

			@Override
			public void onClick(View v)
			{
				switch(imageViewType)
				{
				// Every image action needs an online user; otherwise only a logged-out toast is
				// shown.
				case 0:
					if (!(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
					{
						Toast.makeText(AnyShareLiveMainActivity.this,aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
						break;
					}

					// Example: an operate right of 0x100000000 has bit 32 set, so the file list
					// opens instead of the device details.
					AutMediaDeviceContext							autMediaDeviceContext = (AutMediaDeviceContext)getChild(groupPosition,childPosition);
					// Bit 32 of the operate right opens the file list instead of the device details
					if (((autMediaDeviceContext.GetMediaUserContext().GetOperateRight() >>> 32) & 1L) == 1L)
					{
						long 				deviceId = AnyShareLiveExpandableListAdapter.this.getChildId(groupPosition,childPosition);
						
						Bundle 				ddBundle = new Bundle();						
						ddBundle.putLong("MEDIA_DEVICE_ID", deviceId);					
						Intent 				ddIntent = new Intent(AnyShareLiveMainActivity.this,AnyShareLiveFileCListActivity.class);		
						ddIntent.putExtras(ddBundle);
						ddIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(ddIntent);
					}
					else
					{
						long 				deviceId = AnyShareLiveExpandableListAdapter.this.getChildId(groupPosition,childPosition);
						
						Bundle 				ddBundle = new Bundle();						
						ddBundle.putLong("MEDIA_DEVICE_ID",deviceId);					
						Intent 				ddIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveDeviceDetailActivity.class);		
						ddIntent.putExtras(ddBundle);
						ddIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(ddIntent);
					}
					break;
				// Enabled devices get the lock confirm (dialog 5), others the unlock confirm
				// (dialog 6); the device id and text are stored before showing.
				case 1:
					if (!(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
					{
						Toast.makeText(AnyShareLiveMainActivity.this,aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
						break;
					}

					long 								deviceId = AnyShareLiveExpandableListAdapter.this.getChildId(groupPosition,childPosition);
					MediaDeviceEnableState				eState = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState();
					if (eState == MediaDeviceEnableState.ES_ENABLED)
					{
						AnyShareLiveMainActivity.this.lockDeviceId = deviceId;
						AnyShareLiveMainActivity.this.lockDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(lockDeviceId).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Will_Be_Locked));
						AnyShareLiveMainActivity.this.showDialog(5); 
					}
					else
					{
						AnyShareLiveMainActivity.this.unLockDeviceId = deviceId;
						AnyShareLiveMainActivity.this.unLockDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(unLockDeviceId).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Will_Be_Unlocked));
						AnyShareLiveMainActivity.this.showDialog(6);
					}
					break;
				// Requests media for the row's device, choosing audio and video like a row tap;
				// the phone's own device opens the record screen instead.
				case 2:
					if (!(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
					{
						Toast.makeText(AnyShareLiveMainActivity.this,aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
						break;
					}

					deviceId = AnyShareLiveExpandableListAdapter.this.getChildId(groupPosition,childPosition);
					long				mediaUserMRight = 0;
					long				mediaCapability = 0;
					long				mediaIdA = 0;
					long				mediaIdV = 0;

					if (deviceId == aslApplication.GetMediaDeviceID())
					{
						Intent 					intent = new Intent(AnyShareLiveMainActivity.this,AnyShareLiveMediaRecordActivity.class);
						Bundle 					tmpbundle = new Bundle();
						tmpbundle.putLong("MEDIA_ID",0);
						intent.putExtras(tmpbundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						return;
					}

					mediaCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMRegister();
					switch(groupPosition)
					{
					case 0:
						mediaUserMRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
						break;
					case 1:
						mediaUserMRight = aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
						break;
					case 2:
						mediaUserMRight = aslApplication.GetFavMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
						break;
					case 3:
						mediaUserMRight = aslApplication.GetRecMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
						break;
					}				
					// Context.MODE_PRIVATE is 0, so this reads the same preferences file as the
					// row tap.
					SharedPreferences						sharedPreferences = getSharedPreferences("AnyShareLive.DAT",Context.MODE_PRIVATE);
					long									mediaUserMPrefA = sharedPreferences.getLong("USERPREFA",1);
					long									mediaUserMPrefV = sharedPreferences.getLong("USERPREFV",8);
					// Audio is 0 when the audio preference is 0, otherwise bit 1 of the allowed
					// value.
					mediaIdA  = (mediaUserMPrefA==0?0:(mediaCapability&mediaUserMRight)&1);
					// Use the preferred video format if allowed, otherwise the nearest allowed one
					if (((mediaCapability&mediaUserMRight) & mediaUserMPrefV) != 0)
					{
						mediaIdV = ((mediaCapability&mediaUserMRight) & mediaUserMPrefV);
					}
					else
					{
						// Larger allowed value than the preference picks the lowest allowed bit;
						// otherwise the highest. Example: allowed 0x0A (2 and 8) with preference 4
						// gives 10 > 4, so 2 is picked.
						if ((mediaCapability&mediaUserMRight) > mediaUserMPrefV)
						{
							if (((mediaCapability&mediaUserMRight) & 2) != 0)
							{
								mediaIdV = 2;
							}
							else if (((mediaCapability&mediaUserMRight) & 4) != 0)
							{
								mediaIdV = 4;
							}
							else if (((mediaCapability&mediaUserMRight) & 8) != 0)
							{
								mediaIdV = 8;
							}
							else if (((mediaCapability&mediaUserMRight) & 16) != 0)
							{
								mediaIdV = 16;
							}
							else if (((mediaCapability&mediaUserMRight) & 32) != 0)
							{
								mediaIdV = 32;
							}
						}
						else
						{
							if (((mediaCapability&mediaUserMRight) & 32) != 0)
							{
								mediaIdV = 32;
							}
							else if (((mediaCapability&mediaUserMRight) & 16) != 0)
							{
								mediaIdV = 16;
							}
							else if (((mediaCapability&mediaUserMRight) & 8) != 0)
							{
								mediaIdV = 8;
							}
							else if (((mediaCapability&mediaUserMRight) & 4) != 0)
							{
								mediaIdV = 4;
							}
							else if (((mediaCapability&mediaUserMRight) & 2) != 0)
							{
								mediaIdV = 2;
							}
						}
					}
					// No video bit means no request, only the access denied toast.
					if (mediaIdV != 0)
					{
						AnyShareLiveMessage			aMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(),deviceId,mediaIdA|mediaIdV);
			    		long 						aslMessageKey = MsgIdGenerator.MsgId();
			    		localMessageSent.AddMessage(aslMessageKey, aMessage);
			    		aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MAIN_ACTIVITY);					
					}
					else
					{
						Toast.makeText(AnyShareLiveMainActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Access_Denied),Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				default:
					break;
				}
			}
		}
         /*-------------------------------------------------------------------------------------------*/
	 }
	
	/*--------------------------------------------------------------------------*/

}
