/*
 * Shows a paged list of media devices found by a keyword search and lets a signed-in user play,
 * record, lock, unlock, favorite or share them. Every server request follows one path. The request
 * is built, stored in localMessageSent under a key from MsgIdGenerator, and sent through the
 * client or device datagram service tagged ASL_SEARCH_ACTIVITY. LocalMessageHandle then settles it
 * when a send, failure, timeout or acknowledgement report reaches the handler. Results live in
 * application-wide search state that the list adapter reads on every redraw. Lifecycle methods
 * move message registrations between this screen and the application, and drive the preview
 * service, receiver, wake lock and notification.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import android.content.BroadcastReceiver;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * All protocol work funnels into LocalMessageHandle, which the inner Handler runs on the thread
 * that created it in onCreate. Click listeners, dialogs and the context menu only build requests
 * or launch screens. They and the list adapter share state held by the application object, so a
 * change to that state must be followed by notifyDataSetChanged on aslListAdapter before the list
 * shows it.
 */
public class AnyShareLiveSearchActivity extends Activity 
{
	
	/**
	 * Dialog ids for showDialog. onCreateDialog and onPrepareDialog switch on the literal values 1
	 * to 4, not on these names, so renumbering a constant here also means changing the matching
	 * case labels in both methods.
	 */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;
	private static final int DIALOG_LOCKDEVICE_CONFIRM = 2;
	private static final int DIALOG_UNLOCKDEVICE_CONFIRM = 3;
	private static final int DIALOG_REMOVEFAVORITEDEVICE_CONFIRM = 4;
	
	/**
	 * Context menu item ids. onCreateContextMenu adds items and onContextItemSelected dispatches
	 * on the literals 10 to 60 rather than on these names, so each constant must keep the same
	 * value as its literal in both places.
	 */
	private static final int CONTEXT_MENU_LKDEVICE = 10;
	private static final int CONTEXT_MENU_ULDEVICE = 20;
	private static final int CONTEXT_MENU_AFDEVICE = 30;
	private static final int CONTEXT_MENU_RFDEVICE = 40;
	private static final int CONTEXT_MENU_WB_USER = 50;
	private static final int CONTEXT_MENU_SM_USER = 60;
	
	/*
	 * AnyShareLive Properties
	 */
	
	/*
	 * Application
	 */
	private AnyShareLiveApplication aslApplication			= null;
  
  /**
   * Kept so that onDestroy can hand the very same connection object to unbindService. Android
   * identifies a binding by its connection object, so passing a new instance would not release the
   * binding made in onCreate.
   */
  private ServiceConnection aslDeviceSPreviewServiceConnection = null;
	/**
	 * Null from onCreate until onServiceConnected assigns it, and null again after
	 * onServiceDisconnected. Each use in this class tests for null first, except the
	 * DeviceSPreviewServiceConnected case, whose message is posted right after the field is
	 * assigned.
	 */
	private AnyShareLiveDeviceSPreviewService aslDeviceSPreviewService = null;
	
	// Device list
	private ListView listView = null;
  
  /**
   * Reads the current search's results from the application on every call and keeps no copy. After
   * any change to the searches or the result buffer, a call to notifyDataSetChanged is what makes
   * the visible rows follow.
   */
  private AnyShareLiveListAdapter aslListAdapter = null;
  /**
   * Non-null only while the "connecting to server" dialog is showing. ShowConnectServerProgress
   * closes any earlier dialog before opening a new one, so at most one is ever open.
   */
  private ProgressDialog connectServerProgressDialog = null;
	/**
	 * A one-row list placed above the results that acts as a "previous page" button. The ack
	 * handler makes it visible only when the first loaded result index is above zero.
	 */
	private ListView listHeaderView = null;
	/**
	 * Supplies the single fixed-icon row of the header list; it holds no search data.
	 */
	private AnyShareLiveListHeaderAdapter  aslListHeaderAdapter = null;
	/**
	 * A one-row list placed below the results that acts as a "next page" button. It is visible
	 * only when the last loaded index is below the server's total minus one.
	 */
	private ListView listFooterView = null;
	private AnyShareLiveListFooterAdapter aslListFooterAdapter = null;
    /**
     * Built once in onCreate with the three connectivity actions, then reused by every
     * registerReceiver call in onResume.
     */
    private IntentFilter intentFilter  = null;
    /**
     * Registered in onResume and unregistered in onPause, so connectivity broadcasts only reach
     * this screen while it is in the foreground.
     */
    private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	
	/**
	 * Assigned in onCreate. Messages from the broadcast receiver, the service connection and the
	 * application all end up in LocalMessageHandle through this handler.
	 */
	private Handler localMessageHandler = null;

	/**
	 * Requests and acknowledgements this activity has sent, keyed by the MsgIdGenerator id. Every
	 * status report carries that key as S_MSG_KEY, so LocalMessageHandle can recover what was sent
	 * and remove the entry once it is settled. onDestroy clears what is left.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
  /**
   * Text for dialog 1. It is set just before showDialog(1), because onPrepareDialog copies it into
   * the reused dialog each time the dialog opens.
   */
  private String errorMessageString = null;
  /**
   * Device picked for locking from the context menu. It is held until the user confirms dialog 2,
   * whose positive button reads it at click time.
   */
  private long lockDeviceId = 0; 
  /**
   * Confirmation text for dialog 2, combining the device label with Will_Be_Locked; it is built in
   * the same step as lockDeviceId.
   */
  private String lockDeviceMessageString = null;
	/**
	 * Device picked for unlocking, held until dialog 3 is confirmed.
	 */
	private long unLockDeviceId = 0L;
  /**
   * Confirmation text for dialog 3, built together with unLockDeviceId.
   */
  private String unLockDeviceMessageString = null;
	/**
	 * Device picked for removal from favorites, held until dialog 4 is confirmed.
	 */
	private long removeFavoriteDeviceId = 0L;
  /**
   * Confirmation text for dialog 4, built together with removeFavoriteDeviceId.
   */
  private String removeFavoriteDeviceMessageString = null;
  
  /**
   * A partial wake lock, acquired in onCreate and released in onDestroy. It keeps the CPU running
   * for the whole life of this screen, including while it is stopped in the background with its
   * notification showing.
   */
  private PowerManager.WakeLock wakeLock = null;
  
  /**
   * The keyword box. Its trimmed text is compared with the current search keyword to decide
   * whether a header or footer click pages the old query or starts a new one.
   */
  private EditText dSearchKeyWordEditText = null;
  /**
   * Set enabled and checked in onCreate. Its state becomes the second argument of
   * MediaDeviceSearchEvent, read back through GetSearchRegOnly.
   */
  private CheckBox dSearchOnLineCheckBox = null;
	/**
	 * The search button. Its click clears all cached searches and starts a new one from index 0.
	 */
	private ImageView dSearchSearchImageView = null;
	    
	/* Handle local message */
	class LocalMessageHandler extends Handler
	{
    	/**
    	 * The no-argument Handler constructor binds to the looper of the creating thread. onCreate
    	 * builds this object on the main thread, so every handled message runs there and may touch
    	 * views.
    	 */
    	public LocalMessageHandler()
    	{
    		super();
    	}
		@Override  
	    public void handleMessage(Message msg) 
	    {	
			// Forwards straight to the activity, so all protocol handling stays in the one method
			// that owns the activity's fields.
			AnyShareLiveSearchActivity.this.LocalMessageHandle(msg);
	    }
    }
    
    /**
     * Locks on the activity while reading the handler field. Callers such as the service
     * connection and the broadcast receiver get null if they run before onCreate has assigned it.
     */
    public Handler GetLocalMessageHandler()
    {
    	synchronized (this) 
    	{
    		return localMessageHandler;
		}
    }
    
    /**
     * Turns binding callbacks into handler messages, so the follow-up work happens in
     * LocalMessageHandle rather than inside the callback.
     */
    class AnyShareLiveDeviceSPreviewServiceConnection implements ServiceConnection
    {
    	@Override
    	public void onServiceConnected(ComponentName className, IBinder service)
    	{
    		// The binder is cast to the preview service's own binder class. Binding this
    		// connection to any other service would throw ClassCastException here.
    		AnyShareLiveSearchActivity.this.aslDeviceSPreviewService =
    			((AnyShareLiveDeviceSPreviewService.AnyShareLiveDeviceSPreviewServiceBinder)service).getService();
    		Message aslMessage = new Message();
			aslMessage.what = AndroidMessageType.DeviceSPreviewServiceConnected;
			// LocalMessageHandle answers DeviceSPreviewServiceConnected by calling
			// StartService(this) on the service just stored.
			AnyShareLiveSearchActivity.this.GetLocalMessageHandler().sendMessage(aslMessage);
    	}
    	@Override
    	public void onServiceDisconnected(ComponentName className)
    	{
    		// The field is cleared before the message is posted, so later null checks stop code
    		// from reaching the lost service. LocalMessageHandle has no case for
    		// DeviceSPreviewServiceDisConnected, so clearing the field is the whole effect.
    		AnyShareLiveSearchActivity.this.aslDeviceSPreviewService = null;
    		Message aslMessage = new Message();
			aslMessage.what = AndroidMessageType.DeviceSPreviewServiceDisConnected;
			AnyShareLiveSearchActivity.this.GetLocalMessageHandler().sendMessage(aslMessage);
    	}
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
        // The application object owns the shared state (device tables, searches, timers and both
        // datagram services). SetSearchActivity registers this screen with it, and onDestroy
        // undoes that with SetSearchActivity(null).
        aslApplication = (AnyShareLiveApplication)this.getApplicationContext();
        aslApplication.SetSearchActivity(this);
        
        // Binding with BIND_AUTO_CREATE creates the preview service if needed. The connection
        // arrives asynchronously, so aslDeviceSPreviewService stays null for the rest of onCreate
        // and the search button ignores taps until the service reports it has started.
        aslDeviceSPreviewServiceConnection = new AnyShareLiveDeviceSPreviewServiceConnection();
		aslDeviceSPreviewService = null;
        this.bindService
        (
        	new Intent(this,AnyShareLiveDeviceSPreviewService.class),
        	aslDeviceSPreviewServiceConnection,
        	Context.BIND_AUTO_CREATE
        );
        
        // The layout must be set before any of the findViewById calls below, otherwise they return
        // null.
        this.setContentView(R.layout.asl_searchactivity_containerview);
        
        // An empty keyword search with the registered-only flag set is installed as current event
        // and context, so the adapter's first getCount finds a search context. Nothing is sent
        // here; the first real request waits for DeviceSPreviewServiceStarted.
        aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
        MediaDeviceSearchEvent mediaDeviceSearchEvent = 
        	new MediaDeviceSearchEvent("",true,true);
        MediaDeviceSearchContext mediaDeviceSearchContext = 
        	new MediaDeviceSearchContext(mediaDeviceSearchEvent);
		aslApplication.GetMediaDeviceSearches().
			AddMediaDeviceSearch(mediaDeviceSearchContext);
		aslApplication.
			SetCurrentMediaDeviceSearchEvent(mediaDeviceSearchEvent);
        
        listView = (ListView)this.findViewById(R.id.asl_searchactivity_devicelist_listview);
		// The adapter receives the application object, not the activity, because all the data it
		// shows lives in application state.
		aslListAdapter = new AnyShareLiveListAdapter(aslApplication);
        listView.setAdapter(aslListAdapter);
        // After this call, a long press on a result row calls onCreateContextMenu with the row
        // position in its AdapterContextMenuInfo.
        this.registerForContextMenu(listView);
        
        listView.setOnItemClickListener
        (
        		new AdapterView.OnItemClickListener()
        		{
					@Override
					public void onItemClick(
							AdapterView<?> parent, 
							View itemView, 
							int itemPosition, 
							long itemId) 
					{
						// A tap on a row is refused with a Logged_Out toast unless the user is
						// registered or registration has been requested. Both states count as
						// signed in everywhere in this class.
						if
						(
							aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED
							&&
							aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED
						)
						{
							Toast.makeText(AnyShareLiveSearchActivity.this,
									aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
						}
						else
						{
							// The device context comes from the shared device table when the
							// device is owned or authorized. Otherwise it comes from the current
							// search's results, looked up by list position, which is the same
							// order the adapter uses to draw rows.
							MediaDeviceContext mediaDeviceContext = null;
							long deviceId = aslListAdapter.getItemId(itemPosition);
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
							{
								mediaDeviceContext = aslApplication.GetMediaDevices().GetMediaDevice(deviceId);
							}
							else if(aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId))
							{
								mediaDeviceContext = aslApplication.GetMediaDevices().GetMediaDevice(deviceId);
							}
							else
							{
								mediaDeviceContext = aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
								(
									aslApplication.GetCurrentMediaDeviceSearchEvent()
								).GetSearchedMediaDevice(itemPosition);
							}
							// Owned devices only need to be registered. Devices of others (the
							// else branch below) must also be ES_ENABLED, which is why that
							// branch's toast mentions a logged-out or locked camera.
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
							{
								if
								(
									mediaDeviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED
									&&
									mediaDeviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED
								)
								{
									Toast.makeText(AnyShareLiveSearchActivity.this,
											getString(R.string.Camera_Logged_Out),Toast.LENGTH_SHORT).show();
								}
								else
								{
									// The local device opens the record activity instead of requesting media
									if(deviceId == aslApplication.GetMediaDeviceID())
									{
										// This phone's own device opens the record screen with
										// MEDIA_ID 0 and sends nothing to the server.
										// REORDER_TO_FRONT reuses a running record activity
										// instead of stacking a new one.
										Intent intent = new Intent(AnyShareLiveSearchActivity.this,AnyShareLiveMediaRecordActivity.class);
										Bundle tmpbundle = new Bundle();
										tmpbundle.putLong("MEDIA_ID", 0);
										intent.putExtras(tmpbundle);
										intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										AnyShareLiveSearchActivity.this.startActivity(intent);
									}
									else
									{
										// mediaCapability is the device's registered media bit set
										// and mediaUserMRight is this user's media right on it. A
										// media kind is usable only where both have the bit, hence
										// the repeated AND below.
										long mediaCapability = 0;
										long mediaUserMRight = 0;
										if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
										{
											mediaCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId)
															.GetMediaDeviceMRegister();
											mediaUserMRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId)
															.GetMediaUserContext().GetMediaRight();
										}
										else if(aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId))
										{
											mediaCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId)
															.GetMediaDeviceMRegister();
											mediaUserMRight = aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId)
															.GetMediaUserContext().GetMediaRight();
										}
										else
										{
											mediaCapability = aslApplication.GetMediaDeviceSearches().
															GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())
															.GetSearchedMediaDevice(itemPosition).
															GetMediaDeviceMRegister();
											mediaUserMRight = aslApplication.GetMediaDeviceSearches().
															GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())
															.GetSearchedMediaDevice(itemPosition).
															GetMediaUserContext().GetMediaRight();
										}
										// The stored preferences default to audio on (1) and video
										// bit 8 when the user has never saved a choice. They are
										// read again on every tap, so a newly stored value applies
										// to the next request.
										SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", MODE_PRIVATE);
										long mediaUserMPrefA = sharedPreferences.getLong("USERPREFA", 1);
										long mediaUserMPrefV = sharedPreferences.getLong("USERPREFV", 8);
										long mediaIdA = 0;
										// Audio is bit 0x1. It is asked for only when the
										// preference is non-zero and both the device and the right
										// include it. Example: capability 0x0D and right 0x0F give
										// 0x0D & 0x0F & 0x1 = 1.
										if(mediaUserMPrefA == 0)
										{
											mediaIdA = 0;
										}
										else
										{
											mediaIdA = (mediaCapability & mediaUserMRight & 0x1);
										}
										// Pick the preferred video format, else the nearest one allowed
										long mediaIdV = 0;
										// Example: capability 0x1E and right 0x0C allow 0x0C, and
										// with the default preference 8, 0x0C & 8 = 8, so video 8
										// is chosen directly.
										if(((mediaCapability & mediaUserMRight) & mediaUserMPrefV) != 0)
										{
											// When the preference holds several bits, every shared
											// one is kept, so mediaIdV can carry more than one
											// video bit.
											mediaIdV = ((mediaCapability & mediaUserMRight) & mediaUserMPrefV);
										}
										else if((mediaCapability & mediaUserMRight) > mediaUserMPrefV)
										{
											if((mediaCapability & mediaUserMRight & 0x2) != 0)
											{
												mediaIdV = 0x2;
											}
											else if((mediaCapability & mediaUserMRight & 0x4) != 0)
											{
												mediaIdV = 0x4;
											}
											else if((mediaCapability & mediaUserMRight & 0x8) != 0)
											{
												mediaIdV = 0x8;
											}
											else if((mediaCapability & mediaUserMRight & 0x10) != 0)
											{
												mediaIdV = 0x10;
											}
											else if((mediaCapability & mediaUserMRight & 0x20) != 0)
											{
												mediaIdV = 0x20;
											}
											else
											{
												mediaIdV = 0x0;
											}
										}
										else
										{
											// The allowed set is not above the preference, so the
											// ladder scans downward from 0x20 and takes the
											// highest allowed video bit. Example: allowed 0x06
											// with preference 8 gives 0x4. If only the audio bit
											// is allowed, the result stays 0.
											if((mediaCapability & mediaUserMRight & 0x20) != 0)
											{
												mediaIdV = 0x20;
											}
											else if((mediaCapability & mediaUserMRight & 0x10) != 0)
											{
												mediaIdV = 0x10;
											}
											else if((mediaCapability & mediaUserMRight & 0x8) != 0)
											{
												mediaIdV = 0x8;
											}
											else if((mediaCapability & mediaUserMRight & 0x4) != 0)
											{
												mediaIdV = 0x4;
											}
											else if((mediaCapability & mediaUserMRight & 0x2) != 0)
											{
												mediaIdV = 0x2;
											}
											else
											{
												mediaIdV = 0x0;
											}
										}
										// Without a video bit no request is sent and an
										// Access_Failed toast names the device; audio alone never
										// starts media. Example: video 8 plus audio 1 gives
										// mediaId 9.
										if(mediaIdV != 0)
										{
											AnyShareLiveMessage aMessage = 
												new MU_UAS_CreateMediaMsg
												(
													aslApplication.GetMediaUserId(),
													deviceId,
													(mediaIdA|mediaIdV)
												);
											// The request is stored before it is sent, because the
											// send reports return with this key.
											// MessageSentFirstTime keeps a create request in the
											// buffer and shows the progress dialog until the
											// acknowledgement arrives.
											long aslMessageKey = MsgIdGenerator.MsgId();
											localMessageSent.AddMessage(aslMessageKey, aMessage);
											aslApplication.GetClientDatagramService().
												SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
										}
										else
										{
											// The label is taken from the shared table when the
											// device is there, otherwise from the search results
											// looked up by device id. If neither holds the device,
											// no toast is shown.
											if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
											{
												Toast.makeText(AnyShareLiveSearchActivity.this,
													   aslApplication.GetMediaDevices().GetMediaDevice
													   (deviceId).GetMediaDeviceLabel()+" "+getString(R.string.Access_Failed),Toast.LENGTH_SHORT).show();
											}
											else if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
												(
													aslApplication.GetCurrentMediaDeviceSearchEvent()
												).ContainsSearchedMediaDevice(deviceId))
											{
												Toast.makeText(AnyShareLiveSearchActivity.this,
													   aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
													   (
														aslApplication.GetCurrentMediaDeviceSearchEvent()).
														GetSearchedMediaDevice(deviceId).GetMediaDeviceLabel()+
														" "+getString(R.string.Access_Failed),
														Toast.LENGTH_SHORT
												).show();
											}
										}
									}									
								}
							}
							else
							{
								// Devices neither owned by this user nor reached through this
								// branch's owner check must be enabled and registered, or
								// registration requested, before play is attempted. A disabled
								// device gets the same toast as a logged-out one.
								if
								(
									mediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED
									&&
									(
										mediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
										||
										mediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED
									)
								)
								{				
									// The same local-device shortcut as in the owned branch: the
									// phone's own device goes straight to the record screen with
									// MEDIA_ID 0.
									if(deviceId == aslApplication.GetMediaDeviceID())
									{
										Intent intent = new Intent(AnyShareLiveSearchActivity.this,AnyShareLiveMediaRecordActivity.class);
										Bundle tmpbundle = new Bundle();
										tmpbundle.putLong("MEDIA_ID", 0);
										intent.putExtras(tmpbundle);
										intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										AnyShareLiveSearchActivity.this.startActivity(intent);
									}
									else
									{	
										// The same capability and right lookup as above.
										// Authorized devices read the right from the Aut table,
										// and everything else reads it from the search result at
										// this row position.
										long mediaCapability = 0;
										long mediaUserMRight = 0;
										if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
										{
											mediaCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId)
															.GetMediaDeviceMRegister();
											mediaUserMRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId)
															.GetMediaUserContext().GetMediaRight();
										}
										else if(aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId))
										{
											mediaCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId)
															.GetMediaDeviceMRegister();
											mediaUserMRight = aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId)
															.GetMediaUserContext().GetMediaRight();
										}
										else
										{
											mediaCapability = aslApplication.GetMediaDeviceSearches().
															GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())
															.GetSearchedMediaDevice(itemPosition).
															GetMediaDeviceMRegister();
											mediaUserMRight = aslApplication.GetMediaDeviceSearches().
															GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())
															.GetSearchedMediaDevice(itemPosition).
															GetMediaUserContext().GetMediaRight();
										}
										// The preferences are read here as in the owned branch;
										// both defaults are the same, 1 for audio and 8 for video.
										SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", MODE_PRIVATE);
										long mediaUserMPrefA = sharedPreferences.getLong("USERPREFA", 1);
										long mediaUserMPrefV = sharedPreferences.getLong("USERPREFV", 8);
										long mediaIdA = 0;
										if(mediaUserMPrefA == 0)
										{
											mediaIdA = 0;
										}
										else
										{
											// Example: a device registered with 0x0E (no audio
											// bit) leaves mediaIdA at 0, whatever the preference
											// says, so only video is asked for.
											mediaIdA = (mediaCapability & mediaUserMRight & 0x1);
										}
										// Pick the preferred video format, else the nearest one allowed
										long mediaIdV = 0;
										// Example: allowed 0x1C with the default preference 8
										// gives 0x1C & 8 = 8. Adding the audio bit when it is
										// granted, the request carries 9, otherwise 8.
										if(((mediaCapability & mediaUserMRight) & mediaUserMPrefV) != 0)
										{
											mediaIdV = ((mediaCapability & mediaUserMRight) & mediaUserMPrefV);
										}
										else if((mediaCapability & mediaUserMRight) > mediaUserMPrefV)
										{
											if((mediaCapability & mediaUserMRight & 0x2) != 0)
											{
												mediaIdV = 0x2;
											}
											else if((mediaCapability & mediaUserMRight & 0x4) != 0)
											{
												mediaIdV = 0x4;
											}
											else if((mediaCapability & mediaUserMRight & 0x8) != 0)
											{
												mediaIdV = 0x8;
											}
											else if((mediaCapability & mediaUserMRight & 0x10) != 0)
											{
												mediaIdV = 0x10;
											}
											else if((mediaCapability & mediaUserMRight & 0x20) != 0)
											{
												mediaIdV = 0x20;
											}
											else
											{
												mediaIdV = 0x0;
											}
										}
										else
										{
											// Allowed at or below the preference: the highest
											// allowed video bit wins. Example: allowed 0x06 with
											// preference 8 gives 0x4.
											if((mediaCapability & mediaUserMRight & 0x20) != 0)
											{
												mediaIdV = 0x20;
											}
											else if((mediaCapability & mediaUserMRight & 0x10) != 0)
											{
												mediaIdV = 0x10;
											}
											else if((mediaCapability & mediaUserMRight & 0x8) != 0)
											{
												mediaIdV = 0x8;
											}
											else if((mediaCapability & mediaUserMRight & 0x4) != 0)
											{
												mediaIdV = 0x4;
											}
											else if((mediaCapability & mediaUserMRight & 0x2) != 0)
											{
												mediaIdV = 0x2;
											}
											else
											{
												mediaIdV = 0x0;
											}
										}
										// Only a non-zero video choice sends
										// MU_UAS_CreateMediaMsg. Its acknowledgement opens the
										// play screen in the MU_UAS_CreateMediaAckMsg case.
										if(mediaIdV != 0)
										{
											AnyShareLiveMessage aMessage = 
												new MU_UAS_CreateMediaMsg
												(
													aslApplication.GetMediaUserId(),
													deviceId,
													(mediaIdA|mediaIdV)
												);
											// The key links later send reports to this request
											// through localMessageSent.
											long aslMessageKey = MsgIdGenerator.MsgId();
											localMessageSent.AddMessage(aslMessageKey, aMessage);
											aslApplication.GetClientDatagramService().
												SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
										}
										else
										{
											// The refusal toast prefers the shared table label and
											// falls back to the search result looked up by device
											// id.
											if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
											{
												Toast.makeText(AnyShareLiveSearchActivity.this,
													   aslApplication.GetMediaDevices().GetMediaDevice
													   (deviceId).GetMediaDeviceLabel()+" "+getString(R.string.Access_Failed),Toast.LENGTH_SHORT).show();
											}
											else if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
												(
													aslApplication.GetCurrentMediaDeviceSearchEvent()
												).ContainsSearchedMediaDevice(deviceId))
											{
												Toast.makeText(AnyShareLiveSearchActivity.this,
													   aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
													   (
														aslApplication.GetCurrentMediaDeviceSearchEvent()).
														GetSearchedMediaDevice(deviceId).GetMediaDeviceLabel()+
														" "+getString(R.string.Access_Failed),
														Toast.LENGTH_SHORT
												).show();
											}
										}
									}
								}
								else
								{
									// Reached when the device is disabled or not registered; no
									// request is sent.
									Toast.makeText(AnyShareLiveSearchActivity.this,
										   getString(R.string.Camera_Logged_Out_or_Been_Locked),Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
		        }
        );

        // No progress dialog is open at creation; ShowConnectServerProgress opens the first one.
        connectServerProgressDialog = null;
        // The header starts hidden. The search-ack handler shows it once a loaded page does not
        // begin at index 0.
        listHeaderView = (ListView)this.findViewById(R.id.asl_searchctivity_devicelistheader_listview);
		aslListHeaderAdapter = new AnyShareLiveListHeaderAdapter(aslApplication);
		listHeaderView.setAdapter(aslListHeaderAdapter);
		listHeaderView.setVisibility(View.GONE);
		listHeaderView.setOnItemClickListener
        (
        		new AdapterView.OnItemClickListener()
        		{
					@Override
					public void onItemClick(
							AdapterView<?> parent, 
							View view, 
							int position, 
							long id) 
					{
						// The header adapter reports exactly one row, so position 0 is the only
						// click that does anything.
						switch(position)
						{
						case 0:
							MediaDeviceSearchEvent mediaDeviceSearchEvent = 
								aslApplication.GetCurrentMediaDeviceSearchEvent();							
							MediaDeviceSearchContext mediaDeviceSearchContext = 
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(mediaDeviceSearchEvent);
							// The keyword box and checkbox may have been edited since the last
							// search. Paging goes on only if both still match the current search
							// event; otherwise the click starts a new search from index 0.
							String searchKeyWord = 
								dSearchKeyWordEditText.getText().toString();
							searchKeyWord = searchKeyWord.trim();
							boolean searchRegOnly = 
								dSearchOnLineCheckBox.isChecked();
							// Same search: fetch the previous page; otherwise start a new search
							if
							( 
								mediaDeviceSearchEvent.GetSearchKeyWord().equals(searchKeyWord)==true 
								&& 
								mediaDeviceSearchEvent.GetSearchRegOnly()==searchRegOnly
							)
							{
								// The first loaded index is above zero, so earlier results exist.
								// At index 0 the click only hides the header.
								if(mediaDeviceSearchContext.GetFstMediaDeviceIndex() > 0)
								{
									 // The direction flag is written both to the current event and
									 // to the event the context holds, so either reference reads
									 // the same value.
									 mediaDeviceSearchEvent.SetSearchForward(false);
									 mediaDeviceSearchContext.GetMediaDeviceSearchEvent().SetSearchForward(false);
									int fetchIndex = 0;
									int fetchNumber = 0;
									// The start is clamped at zero. Example: first index 15 and
									// page size 10 fetch from 5, count 10. First index 4 fetches
									// from 0, count 4, so the request never starts below zero or
									// overlaps the loaded page.
									if
									(
										(mediaDeviceSearchContext.GetFstMediaDeviceIndex() -
										mediaDeviceSearchContext.GetMediaDeviceFetchNumber()) < 0
									)
									{
										fetchIndex = 0;
										fetchNumber = mediaDeviceSearchContext.GetFstMediaDeviceIndex();
									}
									else
									{
										fetchIndex = mediaDeviceSearchContext.GetFstMediaDeviceIndex() -
											mediaDeviceSearchContext.GetMediaDeviceFetchNumber();
										fetchNumber = mediaDeviceSearchContext.GetMediaDeviceFetchNumber();
									}
									AnyShareLiveMessage aMessage = 
										new MU_UAS_SearchMediaDeviceMsg
										(
											aslApplication.GetMediaUserId(),
											searchKeyWord,
											searchRegOnly,
											fetchIndex,
											fetchNumber 
										);
									long aslMessageKey = MsgIdGenerator.MsgId();
									localMessageSent.AddMessage(aslMessageKey, aMessage);
									aslApplication.GetClientDatagramService().
										SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
									// Sixty-fold fewer lines of waiting code: a 15000 ms timer
									// posts MediaDeviceSearchTimeOut to this component unless a
									// finished or failed answer removes it first. RemoveTimer is
									// called with the same component, type, delay and flag.
									aslApplication.GetAnyShareLiveTimers().AddTimer
									(
										AnyShareLiveComponent.ASL_SEARCH_ACTIVITY,
										AndroidMessageType.MediaDeviceSearchTimeOut, 
										15000L,
										true
									);
								}
								else
								{
									// Nothing lies before index 0, so the header is just hidden.
									listHeaderView.setVisibility(View.GONE);
								}
							}
							else
							{
								// The criteria changed, so every cached search and the partial
								// buffer are thrown away before a fresh event and context are
								// installed. Results of the old query therefore cannot mix with
								// the new one.
								aslApplication.GetMediaDeviceSearches().Clear();
								aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
								MediaDeviceSearchEvent mediaDeviceSearchEvent_1 = 
									new MediaDeviceSearchEvent(searchKeyWord,searchRegOnly,true);
								MediaDeviceSearchContext mediaDeviceSearchContext_1 = 
									new MediaDeviceSearchContext(mediaDeviceSearchEvent_1);
								aslApplication.
									SetCurrentMediaDeviceSearchEvent(mediaDeviceSearchEvent_1);
								aslApplication.GetMediaDeviceSearches().
									AddMediaDeviceSearch(mediaDeviceSearchContext_1);
								// Hiding both paging rows and notifying the adapter shows the new,
								// empty context until the first page arrives.
								listHeaderView.setVisibility(View.GONE);
								listFooterView.setVisibility(View.GONE);
								aslListAdapter.notifyDataSetChanged();
								// A new search always asks for the first page: index 0 and the
								// page size the new context reports.
								AnyShareLiveMessage aMessage = 
									new MU_UAS_SearchMediaDeviceMsg
									(
										aslApplication.GetMediaUserId(),
										searchKeyWord,
										searchRegOnly,
										0,
										mediaDeviceSearchContext_1.GetMediaDeviceFetchNumber()
									);
								long aslMessageKey = MsgIdGenerator.MsgId();
								localMessageSent.AddMessage(aslMessageKey, aMessage);
								aslApplication.GetClientDatagramService().
									SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
								aslApplication.GetAnyShareLiveTimers().AddTimer
								(
									AnyShareLiveComponent.ASL_SEARCH_ACTIVITY,
									AndroidMessageType.MediaDeviceSearchTimeOut, 
									15000L,
									true
								);
							}							
							break;
						default:
							break;
						}					
					}        	
        	}
        );
		listFooterView = (ListView)this.findViewById(R.id.asl_searchctivity_devicelistfooter_listview);
		aslListFooterAdapter = new AnyShareLiveListFooterAdapter(aslApplication);
		listFooterView.setAdapter(aslListFooterAdapter);
		listFooterView.setVisibility(View.GONE);
		listFooterView.setOnItemClickListener
        (
        		new AdapterView.OnItemClickListener()
        		{
					@Override
					public void onItemClick(
							AdapterView<?> parent, 
							View view, 
							int position, 
							long id) 
					{
						// The footer adapter has one row, so only position 0 acts.
						switch(position)
						{
						case 0:
							MediaDeviceSearchEvent mediaDeviceSearchEvent = 
								aslApplication.GetCurrentMediaDeviceSearchEvent();
							MediaDeviceSearchContext mediaDeviceSearchContext = 
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(mediaDeviceSearchEvent);
							String searchKeyWord = 
								dSearchKeyWordEditText.getText().toString();
							searchKeyWord = searchKeyWord.trim();
							boolean searchRegOnly = 
								dSearchOnLineCheckBox.isChecked();
							// Same search: fetch the next page; otherwise start a new search
							if
							( 
								mediaDeviceSearchEvent.GetSearchKeyWord().equals(searchKeyWord)==true 
								&& 
								mediaDeviceSearchEvent.GetSearchRegOnly()==searchRegOnly
							)
							{
								// The last loaded index is below the total minus one, so results
								// remain beyond the loaded page.
								if(mediaDeviceSearchContext.GetLstMediaDeviceIndex() < mediaDeviceSearchContext.GetMediaDeviceTotalTouched()-1)
								{
									 mediaDeviceSearchEvent.SetSearchForward(true);
									 mediaDeviceSearchContext.GetMediaDeviceSearchEvent().SetSearchForward(true);
									 // Paging continues right after the last loaded index and is
									 // capped at what remains. Example: last 9, total 23, page
									 // size 10 fetch from 10, count 10. Last 19 fetches from 20,
									 // count 3.
									 int fetchIndex = mediaDeviceSearchContext.GetLstMediaDeviceIndex() + 1;
									 int fetchNumber = 0;
									 if((mediaDeviceSearchContext.GetMediaDeviceTotalTouched() - fetchIndex) < mediaDeviceSearchContext.GetMediaDeviceFetchNumber())
									 {
										 fetchNumber = (mediaDeviceSearchContext.GetMediaDeviceTotalTouched() - fetchIndex);
									 }
									 else
									 {
										 fetchNumber = mediaDeviceSearchContext.GetMediaDeviceFetchNumber();
									 }
									AnyShareLiveMessage aMessage = 
										new MU_UAS_SearchMediaDeviceMsg
										(
											aslApplication.GetMediaUserId(),
											searchKeyWord,
											searchRegOnly,
											fetchIndex,
											fetchNumber
										);
									long aslMessageKey = MsgIdGenerator.MsgId();
									localMessageSent.AddMessage(aslMessageKey, aMessage);
									aslApplication.GetClientDatagramService().
										SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
									// The same 15000 ms search timeout as every other search path.
									aslApplication.GetAnyShareLiveTimers().AddTimer
									(
										AnyShareLiveComponent.ASL_SEARCH_ACTIVITY,
										AndroidMessageType.MediaDeviceSearchTimeOut, 
										15000L,
										true
									);
								}
								else
								{
									// The last result is already loaded, so the footer is hidden
									// instead of sending a request.
									listFooterView.setVisibility(View.GONE);
								}
							}
							else
							{
								// New criteria: the same reset as the search button, so old pages
								// are discarded before the request for index 0 goes out.
								aslApplication.GetMediaDeviceSearches().Clear();
								aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
								MediaDeviceSearchEvent mediaDeviceSearchEvent_1 = 
									new MediaDeviceSearchEvent(searchKeyWord,searchRegOnly,true);
								MediaDeviceSearchContext mediaDeviceSearchContext_1 = 
									new MediaDeviceSearchContext(mediaDeviceSearchEvent_1);
								aslApplication.
									SetCurrentMediaDeviceSearchEvent(mediaDeviceSearchEvent_1);
								aslApplication.GetMediaDeviceSearches().
									AddMediaDeviceSearch(mediaDeviceSearchContext_1);
								listHeaderView.setVisibility(View.GONE);
								listFooterView.setVisibility(View.GONE);
								aslListAdapter.notifyDataSetChanged();
								AnyShareLiveMessage aMessage = 
									new MU_UAS_SearchMediaDeviceMsg
									(
										aslApplication.GetMediaUserId(),
										searchKeyWord,
										searchRegOnly,
										0,
										mediaDeviceSearchContext_1.GetMediaDeviceFetchNumber()
									);
								long aslMessageKey = MsgIdGenerator.MsgId();
								localMessageSent.AddMessage(aslMessageKey, aMessage);
								aslApplication.GetClientDatagramService().
									SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
								aslApplication.GetAnyShareLiveTimers().AddTimer
								(
									AnyShareLiveComponent.ASL_SEARCH_ACTIVITY,
									AndroidMessageType.MediaDeviceSearchTimeOut, 
									15000L,
									true
								);
							}
							break;
						default:
							break;
						}
					}        	
        	}
        );
        
        // Only these three custom actions reach the receiver. Each maps to one handler message in
        // AnyShareLiveBroadcastReceiver.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
        intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
        intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
        // Created here but registered only in onResume, paired with unregisterReceiver in onPause.
        aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
        
        // The handler and the sent buffer are created after the listeners above. Those listeners
        // read them only when invoked, which is after onCreate returns.
        localMessageHandler = new LocalMessageHandler();
        // Starts empty; every send path in this class adds to it and the report cases remove from
        // it.
        localMessageSent =  new AnyShareLiveMessageBuffer();
        
        // Each dialog target starts empty and is filled by the matching context-menu choice before
        // its dialog is shown.
        errorMessageString = null;
        lockDeviceId = 0;
        lockDeviceMessageString = null;
        unLockDeviceId = 0;
        unLockDeviceMessageString = null;
        removeFavoriteDeviceId = 0;
        removeFavoriteDeviceMessageString = null;
        
        // Register the datagram messages this activity handles
        if(aslApplication.GetClientDatagramService() != null)
        {
        	// Claims these 14 client message types for ASL_SEARCH_ACTIVITY, which makes this
        	// screen their registered receiver. onPause gives them back to ASL_APPLICATION and
        	// onResume takes them again.
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        
        // The device datagram service can be absent, for example after a device-remove message
        // unbinds it. The six device message types are then not registered.
        if(aslApplication.GetDeviceDatagramService() != null)
        {
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
        
        // To Get a WakeLock
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The tag names the holder of the wake lock. Taken here with PARTIAL_WAKE_LOCK, it keeps
        // the CPU on without holding the screen on.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"AnyShareLiveSearchActivity");
        // The lock is acquired once per onCreate and released once in onDestroy, so the two calls
        // stay balanced.
        wakeLock.acquire();
        
    	dSearchKeyWordEditText = (EditText)this.findViewById(R.id.asl_searchactivity_searchkeyword_edittext);
    	// Limits the search keyword length
    	dSearchKeyWordEditText.addTextChangedListener
    	(
    		new TextWatcher()
    		{
    			// Holds the text as it was passed to beforeTextChanged; afterTextChanged checks
    			// its length.
    			private CharSequence temp; 
    			private int selectionStart; 
    			private int selectionEnd; 
    			@Override
    			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) 
    			{
    			}
    			@Override
    			public void beforeTextChanged
				(
					CharSequence s, 
					int arg1, 
					int arg2,
					int arg3
				) 
    			{
    				// The CharSequence given just before the edit is kept, so afterTextChanged can
    				// test the length.
    				temp = s;
    			}
    			@Override
    			public void afterTextChanged(Editable s) 
    			{
    				// The cursor positions are read before editing because the deletion below is
    				// based on them.
    				selectionStart = dSearchKeyWordEditText.getSelectionStart();
    				selectionEnd = dSearchKeyWordEditText.getSelectionEnd();
    				// More than 32 characters removes the character just before the cursor, which
    				// is the one just typed when typing at the cursor. Example: 33 characters with
    				// the cursor at 33 delete the range 32 to 33. Calling setText fires this
    				// watcher again, and the shortened text no longer passes the check, so there
    				// is no further change.
    				if(temp.length() > 32)
    				{
    					s.delete(selectionStart-1, selectionEnd);
    					int tempSelection = selectionStart;
    					dSearchKeyWordEditText.setText(s);
    					dSearchKeyWordEditText.setSelection(tempSelection);
    				}
    			}
    		}
    	);
    	// The checkbox and button are looked up here; the checkbox state is what every search path
    	// reads as searchRegOnly.
    	dSearchOnLineCheckBox = (CheckBox)this.findViewById(R.id.asl_searchactivity_searchonline_checkbox);
    	dSearchSearchImageView = (ImageView)this.findViewById(R.id.asl_searchactivity_searchgo_imageview);
    	// Checked by default, so a first search asks for registered devices unless the user clears
    	// it.
    	dSearchOnLineCheckBox.setEnabled(true);
    	dSearchOnLineCheckBox.setChecked(true);
       	dSearchSearchImageView.setOnClickListener
       	(
       		new View.OnClickListener()
       		{
       			@Override
		   		public void onClick(View v) 
		   		{
		   			// As with row taps, searching requires the user to be registered or
		   			// registration to be requested.
		   			if
					(
							aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED
							&&
							aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED
					)
					{
						Toast.makeText(AnyShareLiveSearchActivity.this,
								aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
					}
					else if(aslDeviceSPreviewService != null && aslDeviceSPreviewService.ServiceStarted()==true)
					{
						// A new search always uses the trimmed keyword, so leading or trailing
						// spaces never start a different query.
						String searchKeyWord = 
							dSearchKeyWordEditText.getText().toString();
						searchKeyWord = searchKeyWord.trim();
						boolean searchRegOnly = 
							dSearchOnLineCheckBox.isChecked();
						// Starting over: all cached searches and the partial buffer are cleared,
						// then a fresh event and context become current.
						aslApplication.GetMediaDeviceSearches().Clear();
						aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
						MediaDeviceSearchEvent mediaDeviceSearchEvent = 
							new MediaDeviceSearchEvent(searchKeyWord,searchRegOnly,true);
						MediaDeviceSearchContext mediaDeviceSearchContext = 
							new MediaDeviceSearchContext(mediaDeviceSearchEvent);
						aslApplication.
							SetCurrentMediaDeviceSearchEvent(mediaDeviceSearchEvent);
						aslApplication.GetMediaDeviceSearches().
							AddMediaDeviceSearch(mediaDeviceSearchContext);
						listHeaderView.setVisibility(View.GONE);
						listFooterView.setVisibility(View.GONE);
						aslListAdapter.notifyDataSetChanged();
						// The first page is requested from index 0 with the new context's page
						// size. Later pages are requested by the footer.
						AnyShareLiveMessage aMessage = 
							new MU_UAS_SearchMediaDeviceMsg
							(
								aslApplication.GetMediaUserId(),
								searchKeyWord,
								searchRegOnly,
								0,
								mediaDeviceSearchContext.GetMediaDeviceFetchNumber()
							);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().
							SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
						// Starts the 15000 ms timeout. MediaDeviceSearchTimeOut fires unless the
						// search-ack handler removes this timer first.
						aslApplication.GetAnyShareLiveTimers().AddTimer
						(
							AnyShareLiveComponent.ASL_SEARCH_ACTIVITY,
							AndroidMessageType.MediaDeviceSearchTimeOut, 
							15000L,
							true
						);
					}
				}
			}
		);
    }

	@Override
	public void onStart() {
		super.onStart();
		// Cancels the ongoing notification that onStop posts under the id R.string.asl_app_name,
		// since the screen is visible again.
		NotificationManager tmpNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		tmpNotificationManager.cancel(R.string.asl_app_name);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStop() {
		// While this screen is stopped, an ongoing notification is posted. FLAG_ONGOING_EVENT
		// keeps it from being cleared by the user, and it uses the same id that onStart and
		// onDestroy cancel.
		Notification tmpNotification = new Notification(
				R.drawable.asl_app_bicon, null, System.currentTimeMillis());
		tmpNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		// A tap on the notification sends a MAIN/LAUNCHER intent for this class. With NEW_TASK and
		// RESET_TASK_IF_NEEDED it brings the existing task forward rather than stacking another
		// copy.
		Intent tmpIntent = new Intent(this, this.getClass());
		tmpIntent.setAction(Intent.ACTION_MAIN);
		tmpIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		tmpIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and flags 0. Every stop reuses the same pending intent identity, so the
		// notification's target is stable.
		PendingIntent tmpContentIntent = PendingIntent.getActivity(this, 0,
				tmpIntent, 0);
		// setLatestEventInfo fills the title and text. Notify then shows the notification,
		// replacing any earlier one with the same id.
		tmpNotification
				.setLatestEventInfo(
						getApplicationContext(),
						getString(R.string.Application_Name),
						getString(R.string.Is_Running),
						tmpContentIntent);
		NotificationManager tmpNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		tmpNotificationManager.notify(R.string.asl_app_name,
				tmpNotification);
		super.onStop();
	}

	@Override
	public void onPause() {
		//
		// Delete the specific received message IDs for this activity.
		//
		if (aslApplication.GetClientDatagramService() != null) {
			// While paused, this screen gives up its 20 message types (14 client and 6 device).
			// Each type is unregistered for ASL_SEARCH_ACTIVITY first and then registered for
			// ASL_APPLICATION below, so arrivals go to the application until onResume reverses the
			// swap.
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		if (aslApplication.GetDeviceDatagramService() != null) {
			// The device types are handed over only when a device datagram service exists.
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		//
		// Register the default received message IDs for the application
		//
		if (aslApplication.GetClientDatagramService() != null) {
			// The application takes over the same 14 client message types just released.
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		if (aslApplication.GetDeviceDatagramService() != null) {
			// The application also takes over the six device message types.
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		// This call is paired with registerReceiver in onResume. Unregistering a receiver that is
		// not registered throws IllegalArgumentException, so the two calls must stay matched.
		unregisterReceiver(aslBroadcastReceiver);
		// Marks the application as the active component while this screen is paused.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		if (aslDeviceSPreviewService != null) {
			// The preview service is told to suspend while the screen is not in front, and
			// onResume resumes it.
			aslDeviceSPreviewService.SetServiceSuspend(true);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// The reverse of onPause: resume the preview service, become the current component, listen
		// for connectivity, and then take the 20 message types back from ASL_APPLICATION.
		super.onResume();
	    if (aslDeviceSPreviewService != null)
	    {
	    	aslDeviceSPreviewService.SetServiceSuspend(false);
        }
        aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
        // Uses the filter built in onCreate, so only the three connectivity actions arrive.
        registerReceiver(aslBroadcastReceiver, intentFilter);
		if (aslApplication.GetClientDatagramService() != null) {
			// The application's registrations are removed first, then this screen's are added
			// below. For a moment each type has no registration.
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		if (aslApplication.GetClientDatagramService() != null) {
			// The same 14 client message types that onCreate registers are claimed again for this
			// screen.
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		if (aslApplication.GetDeviceDatagramService() != null) {
			// The six device message types are claimed again when a device service is present.
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		// The list is redrawn in case shared device or search state changed while another
		// component was handling messages.
		aslListAdapter.notifyDataSetChanged();
		// The screen stays in portrait while resumed.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

  @Override
  public void onDestroy() {
	// Releases the binding made in onCreate, using the same connection object.
	unbindService(aslDeviceSPreviewServiceConnection);
	
    // Removes this screen's registrations for the 20 types. It does not register them for the
    // application; onPause has already done that.
    if(aslApplication.GetClientDatagramService() != null) {
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
      aslApplication.GetClientDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
    }
    
    if(aslApplication.GetDeviceDatagramService() != null) {
      aslApplication.GetDeviceDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
      aslApplication.GetDeviceDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
      aslApplication.GetDeviceDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
      aslApplication.GetDeviceDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
      aslApplication.GetDeviceDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
      aslApplication.GetDeviceDatagramService().UnregisterMessage(
          AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
    }
    
    // Requests still in the buffer are forgotten. A report arriving later finds no entry under its
    // key.
    localMessageSent.ClearMessage();
    
    // The application no longer refers to this activity once it is destroyed.
    aslApplication.SetSearchActivity(null);
    
    // Balances the acquire in onCreate.
    wakeLock.release();
    // The notification onStop posted must not outlive this screen.
    ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      
    }
    else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      
    }
    
    if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
      
    }
    else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
      
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;

    // BACK and SEARCH are handled here. Every other key goes to the default Activity handling.
    switch(keyCode) {
    case KeyEvent.KEYCODE_BACK:
      // Leaving clears all search state and sets the current event to null. The adapter checks for
      // a null event and then reports zero rows, so no stale results remain for the next visit.
      aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
      aslApplication.GetMediaDeviceSearches().Clear();
      aslApplication.SetCurrentMediaDeviceSearchEvent(null);
      
      finish();
      result = true;
      break;
    // The hardware search key runs the same steps as the search button. The key counts as handled
    // even when the service is not ready and nothing is sent.
    case KeyEvent.KEYCODE_SEARCH:
      if(aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED
        && aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED) {
        Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
          Toast.LENGTH_SHORT).show();
        
        result = true;
        break;
      }
      
      // Like the search button, a search waits for the preview service to be bound and started.
      if(aslDeviceSPreviewService != null) {
        if(aslDeviceSPreviewService.ServiceStarted()) {
          String searchKeyWord = dSearchKeyWordEditText.getText().toString();
          searchKeyWord = searchKeyWord.trim();
          boolean searchRegOnly = dSearchOnLineCheckBox.isChecked();

          aslApplication.GetMediaDeviceSearches().Clear();
          aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
          
          MediaDeviceSearchEvent mediaDeviceSearchEvent = new MediaDeviceSearchEvent(searchKeyWord, searchRegOnly, true);
          MediaDeviceSearchContext mediaDeviceSearchContext = new MediaDeviceSearchContext(mediaDeviceSearchEvent);
          
          aslApplication.SetCurrentMediaDeviceSearchEvent(mediaDeviceSearchEvent);
          aslApplication.GetMediaDeviceSearches().AddMediaDeviceSearch(mediaDeviceSearchContext);
          listHeaderView.setVisibility(View.GONE);
          listFooterView.setVisibility(View.GONE);
          aslListAdapter.notifyDataSetChanged();
          
          AnyShareLiveMessage aMessage = new MU_UAS_SearchMediaDeviceMsg(
            aslApplication.GetMediaUserId(), searchKeyWord, searchRegOnly, 0, 
            	mediaDeviceSearchContext.GetMediaDeviceFetchNumber());
          long aslMessageKey = MsgIdGenerator.MsgId();
          localMessageSent.AddMessage(aslMessageKey, aMessage);
          aslApplication.GetClientDatagramService().SendMessage(
            aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
        
          // 15 * 1000L is 15000 ms, the same timeout the other search paths use, so RemoveTimer
          // calls with 15000 match it.
          aslApplication.GetAnyShareLiveTimers().AddTimer(
        	AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AndroidMessageType.MediaDeviceSearchTimeOut, 15 * 1000L, true);
        }
      }
      result = true;
      break;
    default:
      // Unhandled keys keep the default behaviour and its return value.
      result = super.onKeyDown(keyCode, event);
      break;
    }
    
    return result;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    MenuInflater mi = getMenuInflater();
    // The options menu comes from the asl_searchactivity_om resource; onOptionsItemSelected
    // handles its back item.
    mi.inflate(R.menu.asl_searchactivity_om, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch(item.getItemId()) {
    // The menu's back item clears search state exactly as the BACK key does, then closes the
    // screen.
    case R.id.asl_searchactivity_om_back:
      aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
      aslApplication.GetMediaDeviceSearches().Clear();
      aslApplication.SetCurrentMediaDeviceSearchEvent(null);
      
      finish();
      break;
    default:
      // Other menu items fall back to the default handling.
      result = super.onOptionsItemSelected(item);
      break;
    }
    return result;
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    AlertDialog.Builder builder;

    switch(id) {
    // The error dialog cannot be dismissed with the back key. Confirming finishes this screen,
    // posts ExitSystem to the welcome activity, and brings that activity to the front.
    case 1:
      builder = new AlertDialog.Builder(this);
      builder.setIcon(R.drawable.asl_app_micon);
      builder.setTitle(R.string.System_Message);
      builder.setMessage(errorMessageString);
      builder.setCancelable(false);
      builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          finish();
          
          Message aslMessage = new Message();
          aslMessage.what = AndroidMessageType.ExitSystem;
          aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
          
          Intent intent = new Intent(AnyShareLiveSearchActivity.this, 
              AnyShareLiveWellcomActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          startActivity(intent);
        }
      });
      dialog = builder.create();
      break;
    // Lock confirmation sends the operate pair 1L, 0L. The OperateMediaDeviceAck handler reads
    // this pair as a lock and reports Camera_Lock_Ok or Camera_Lock_Failed. lockDeviceId is read
    // when the button is pressed.
    case 2:
      builder = new AlertDialog.Builder(this);
      builder.setIcon(R.drawable.asl_app_micon);
      builder.setTitle(R.string.Operation_Confirm);
      builder.setMessage(lockDeviceMessageString);
      builder.setCancelable(false);
      builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(
            aslApplication.GetMediaUserId(), lockDeviceId, 1L, 0L);
          long aslMessageKey = MsgIdGenerator.MsgId();
          localMessageSent.AddMessage(aslMessageKey, aMessage);
          aslApplication.GetClientDatagramService().SendMessage(
            aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
        }
      });
      builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          
        }
      });
      dialog = builder.create();
      break;
    // Unlock confirmation sends the operate pair 1L, 1L, which the ack handler reports as an
    // unlock.
    case 3:
      builder = new AlertDialog.Builder(this);
      builder.setIcon(R.drawable.asl_app_micon);
      builder.setTitle(R.string.Operation_Confirm);
      builder.setMessage(unLockDeviceMessageString);
      builder.setCancelable(false);
      builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(
            aslApplication.GetMediaUserId(), unLockDeviceId, 1L, 1L);
          long aslMessageKey = MsgIdGenerator.MsgId();
          localMessageSent.AddMessage(aslMessageKey, aMessage);
          aslApplication.GetClientDatagramService().SendMessage(
            aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
        }
      });
      builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          
        }
      });
      dialog = builder.create();
      break;
    // Confirmation sends MU_UAS_RemoveFavoriteMediaDeviceMsg. The favorite entry is removed only
    // when its acknowledgement arrives with RESULT_OK.
    case 4:
      builder = new AlertDialog.Builder(this);
      builder.setIcon(R.drawable.asl_app_micon);
      builder.setTitle(R.string.Operation_Confirm);
      builder.setMessage(removeFavoriteDeviceMessageString);
      builder.setCancelable(false);
      builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          AnyShareLiveMessage aMessage = new MU_UAS_RemoveFavoriteMediaDeviceMsg(
        	aslApplication.GetMediaUserId(), removeFavoriteDeviceId);
          long aslMessageKey = MsgIdGenerator.MsgId();
          localMessageSent.AddMessage(aslMessageKey, aMessage);
          aslApplication.GetClientDatagramService().SendMessage(
            aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
        }
      });
      builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          
        }
      });
      dialog = builder.create();
      break;
    default:
      // Unknown ids return null, and showDialog then shows nothing.
      dialog = null;
      break;
    }
    return dialog;
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    // showDialog creates a dialog only the first time an id is shown and reuses it after that. The
    // message is reset here each time, so a second lock or error shows the latest text rather than
    // the first.
    switch(id) {
    case 1:
      ((AlertDialog)dialog).setMessage(errorMessageString);
      break;
    case 2:
      ((AlertDialog)dialog).setMessage(lockDeviceMessageString);
      break;
    case 3:
      ((AlertDialog)dialog).setMessage(unLockDeviceMessageString);
      break;
    case 4:
      ((AlertDialog)dialog).setMessage(removeFavoriteDeviceMessageString);
      break;
    default:
      break;
    }
  }

  private void ShowConnectServerProgress() {
    // Any dialog already open is closed first, so repeated calls never stack dialogs.
    CancelConnectServerProgress();
    // The last two arguments make the dialog indeterminate and not cancelable, so only
    // CancelConnectServerProgress can remove it.
    connectServerProgressDialog = ProgressDialog.show(this, null, 
      getString(R.string.Connecting_To_Server), true, false);
  }

  private void CancelConnectServerProgress() {
    // Safe to call when no dialog is open; the field is cleared so the next show starts fresh.
    if(connectServerProgressDialog != null) {
      connectServerProgressDialog.dismiss();
      connectServerProgressDialog = null;
    }
  }

    /**
     * Dispatches on msg.what. Send-status reports carry S_MSG_KEY, and acknowledgements also carry
     * A_MSG_KEY into the application's received buffer. Incoming requests carry R_MSG_KEY. Each
     * case removes the entries it uses, so settled messages do not pile up in either buffer.
     */
    private void LocalMessageHandle(Message msg) {
        switch (msg.what) {

            // A message has been sent
            case AndroidMessageType.MessageSentFirstTime: {
                // The key comes from the bundle. A key this activity never stored yields null, and
                // the report is then ignored.
                Bundle senderData = msg.getData();
                long sMessageKey = senderData.getLong("S_MSG_KEY");
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                if (sMessage != null) {
                    switch (sMessage.GetMsgType()) {
                        // Outgoing acknowledgements expect no reply, so they are dropped from the
                        // buffer once they are first sent.
                        case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        // Requests that expect a reply stay in the buffer and show the progress
                        // dialog. The dialog is closed when an acknowledgement, a discard or a
                        // failure report arrives.
                        case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg: {
                            ShowConnectServerProgress();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg: {
                            ShowConnectServerProgress();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceMsg: {
                            ShowConnectServerProgress();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceMsg: {
                            ShowConnectServerProgress();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceMsg: {
                            ShowConnectServerProgress();
                            break;
                        }
                        // Acknowledgements to server pushes are finished as soon as they are sent,
                        // like the device-side ones above.
                        case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;
            }

            // Sending a message failed
            case AndroidMessageType.MessageSentDiscarded: {
                // A discard means the send itself failed. The progress dialog is closed and the
                // entry removed before deciding how to report it.
                CancelConnectServerProgress();
                Bundle senderData = msg.getData();
                long sMessageKey = senderData.getLong("S_MSG_KEY");
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                localMessageSent.RemoveMessage(sMessageKey);

                // A key this activity does not know is passed to the preview service's own
                // handler.
                if ((sMessage == null) && (aslDeviceSPreviewService != null)) {
                    aslDeviceSPreviewService.LocalMessageHandle(msg);
                    break;
                }
                if (sMessage != null) {
                    switch (sMessage.GetMsgType()) {
                        // A lost acknowledgement or reregister request is not reported to the
                        // user.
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
                        case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg: {
                            break;
                        }
                        // A failed device registration leaves the device deregistered. Heartbeats
                        // stop, and the toast names this phone's device from the shared table.
                        case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg: {
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication
                                    .GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // A failed user registration leaves the user deregistered with heartbeats
                        // stopped. Every later tap then gets the Logged_Out toast.
                        case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg: {
                            aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // User-facing requests report Message_Sending_Failed. The default case
                        // shows the same text for any other stored type.
                        case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceMsg: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceMsg: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceMsg: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        default: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                break;
            }

            // No response to a sent message
            case AndroidMessageType.MessageSentFailed: {
                // A send failure: the same handling as a discard, with Message_No_Responsed as the
                // toast text for user requests.
                CancelConnectServerProgress();
                Bundle senderData = msg.getData();
                long sMessageKey = senderData.getLong("S_MSG_KEY");
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                localMessageSent.RemoveMessage(sMessageKey);

                // As for discards, unknown keys go to the preview service.
                if ((sMessage == null) && (aslDeviceSPreviewService != null)) {
                    aslDeviceSPreviewService.LocalMessageHandle(msg);
                    break;
                }
                if (sMessage != null) {
                    switch (sMessage.GetMsgType()) {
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
                        case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg: {
                            break;
                        }
                        // A device registration that got no answer also drops to deregistered and
                        // stops the heartbeat.
                        case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg: {
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication
                                    .GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // A user registration that got no answer drops the user to deregistered.
                        case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg: {
                            aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceMsg: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceMsg: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceMsg: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        default: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                break;
            }

            // An acknowledgement to a sent request arrived
            case AndroidMessageType.MessageSentAcknowledged: {
                // An acknowledgement settles the request, so the progress dialog is closed first.
                CancelConnectServerProgress();
                Bundle senderData = msg.getData();
                long sMessageKey = senderData.getLong("S_MSG_KEY");
                // The acknowledgement sits in the application's received buffer under A_MSG_KEY.
                // Its type, not the request's, selects the case below, and each case casts
                // sMessage to the request class it pairs with.
                long aMessageKey = senderData.getLong("A_MSG_KEY");
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                AnyShareLiveMessage aMessage = aslApplication.GetMessageReceived().GetMessage(aMessageKey);
                // An unknown request key whose acknowledgement is a CreateMediaAck is handed to
                // the preview service with both buffered entries left in place.
                if ((sMessage == null) && (aMessage.GetMsgType() == AnyShareLiveMessageType.MU_UAS_CreateMediaAckMsg) && (aslDeviceSPreviewService != null)) {
                    aslDeviceSPreviewService.LocalMessageHandle(msg);
                    break;
                }
                // Both entries are removed before the ack is handled, so neither buffer keeps a
                // settled pair.
                localMessageSent.RemoveMessage(sMessageKey);
                aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
                switch (aMessage.GetMsgType()) {
                    // A successful device registration copies the identity it sent (capability,
                    // operate capability, serial and password) from the request, and the id and
                    // token from the reply. It then marks the device registered and starts the
                    // heartbeat.
                    case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg: {
                        MD_DAS_MediaDeviceRegisterMsg smsg = (MD_DAS_MediaDeviceRegisterMsg) sMessage;
                        MD_DAS_MediaDeviceRegisterAckMsg amsg = (MD_DAS_MediaDeviceRegisterAckMsg) aMessage;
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
                            break;
                        }
                        aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                        aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                        Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication
                                .GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only the token and state are refreshed. A failed reregister leaves the
                    // REGISTER_REQUESTED state that the server's register request set.
                    case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg: {
                        MD_DAS_MediaDeviceReregisterMsg smsg = (MD_DAS_MediaDeviceReregisterMsg) sMessage;
                        MD_DAS_MediaDeviceReregisterAckMsg amsg = (MD_DAS_MediaDeviceReregisterAckMsg) aMessage;
                        if (amsg.GetResultCode() == ResultCode.RESULT_OK) {
                            aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
                        }
                        break;
                    }
                    // A successful user registration stores the credentials it sent plus the id,
                    // token and device-binding flag from the reply. When the reply has no name or
                    // an empty one, Guest_User is used.
                    case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg: {
                        MU_UAS_MediaUserRegisterMsg smsg = (MU_UAS_MediaUserRegisterMsg) sMessage;
                        MU_UAS_MediaUserRegisterAckMsg amsg = (MU_UAS_MediaUserRegisterAckMsg) aMessage;
                        if (amsg.GetResultCode() == ResultCode.RESULT_OK) {
                            aslApplication.SetMediaUserAccount(smsg.GetMediaUserAccount());
                            aslApplication.SetMediaUserPassword(smsg.GetMediaUserPassWord());
                            aslApplication.SetMediaUserId(amsg.GetMediaUserId());
                            aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
                            aslApplication.SetUserAccountDeviceBinded(amsg.GetHasDeviceId());
                            if (amsg.GetMediaUserName() != null && amsg.GetMediaUserName().length() != 0) {
                                aslApplication.SetMediaUserName(amsg.GetMediaUserName());
                            } else {
                                aslApplication.SetMediaUserName(getString(R.string.Guest_User));
                            }
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
                            aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
                            break;
                        }
                        aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                        Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only the token and state change on success; a failure is not reported.
                    case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg: {
                        MU_UAS_MediaUserReregisterMsg smsg = (MU_UAS_MediaUserReregisterMsg) sMessage;
                        MU_UAS_MediaUserReregisterAckMsg amsg = (MU_UAS_MediaUserReregisterAckMsg) aMessage;
                        if (amsg.GetResultCode() == ResultCode.RESULT_OK) {
                            aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
                        }
                        break;
                    }
                    // The producer id pairs the device id and the media id from the request. If a
                    // connect entry already exists for it, Set overwrites it with the new server
                    // address and descriptors; otherwise a new entry is added, so there is one
                    // entry per producer.
                    case AnyShareLiveMessageType.MU_UAS_CreateMediaAckMsg: {
                        MU_UAS_CreateMediaMsg smsg = (MU_UAS_CreateMediaMsg) sMessage;
                        MU_UAS_CreateMediaAckMsg amsg = (MU_UAS_CreateMediaAckMsg) aMessage;
                        if (amsg.GetResultCode() == ResultCode.RESULT_OK) {
                            MediaProducerId mediaProducerId = new MediaProducerId(smsg.GetMediaDeviceId(),
                                    smsg.GetMediaId());
                            // The reply's descriptors are copied into a new LinkedList before
                            // being stored in the connect context.
                            LinkedList<MediaDescriptor> mediaDescriptor = new LinkedList<>();
                            for (MediaDescriptor descriptor : amsg.GetMediaDescriptor()) {
                                mediaDescriptor.add(descriptor);
                            }
                            if (aslApplication.GetMediaClientConnects().ContainsMediaConnect(
                                    new MediaProducerId(smsg.GetMediaDeviceId(), smsg.GetMediaId()))) {
                                aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducerId)
                                        .Set(new MediaClientConnectContext(new MediaProducerId(smsg.GetMediaDeviceId(),
                                        smsg.GetMediaId()), amsg.GetMDSServerAddress(), mediaDescriptor));
                            } else {
                                aslApplication.GetMediaClientConnects()
                                        .AddMediaConnect(new MediaClientConnectContext(new MediaProducerId(smsg.GetMediaDeviceId(),
                                        smsg.GetMediaId()), amsg.GetMDSServerAddress(), mediaDescriptor));
                            }
                            // Open the player for the created media
                            Bundle mpBundle = new Bundle();
                            // The extras name the device and media, so the play screen can find
                            // the connect entry stored just above.
                            mpBundle.putLong("MEDIA_DEVICE_ID", smsg.GetMediaDeviceId());
                            mpBundle.putLong("MEDIA_ID", smsg.GetMediaId());
                            Intent mpIntent = new Intent(this, AnyShareLiveMediaPlayActivity.class);
                            mpIntent.putExtras(mpBundle);
                            mpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(mpIntent);
                            break;
                        }
                        // On failure the label is read from the current search results by device
                        // id.
                        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Creation_Failed),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Result and operate pair together choose the toast. T=1 with P=0 is a lock
                    // (sent from dialog 2), T=1 with P=1 is an unlock (dialog 3), and any other
                    // pair gets the generic operate text.
                    case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceAckMsg: {
                        MU_UAS_OperateMediaDeviceMsg smsg = (MU_UAS_OperateMediaDeviceMsg) sMessage;
                        if (((MU_UAS_OperateMediaDeviceAckMsg) aMessage).GetResultCode() == ResultCode.RESULT_OK) {
                            if (smsg.GetOperateT() == 1L && smsg.GetOperateP() == 0L) {
                                Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                        smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Lock_Ok),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            }
                            if (smsg.GetOperateT() == 1L && smsg.GetOperateP() == 1L) {
                                Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                        smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Unlock_Ok),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            }
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Operate_Ok),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (smsg.GetOperateT() == 1L && smsg.GetOperateP() == 0L) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Lock_Failed),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (smsg.GetOperateT() == 1L && smsg.GetOperateP() == 1L) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Unlock_Failed),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Operate_Failed),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Search replies come in three kinds. A zero total means nothing matched. A
                    // reply with devices adds them to the buffer. A successful reply without
                    // devices, or a non-OK result, is treated as a failed search.
                    case AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceAckMsg: {
                        MU_UAS_SearchMediaDeviceMsg smsg = (MU_UAS_SearchMediaDeviceMsg) sMessage;
                        MU_UAS_SearchMediaDeviceAckMsg amsg = (MU_UAS_SearchMediaDeviceAckMsg) aMessage;
                        if (amsg.GetResultCode() == ResultCode.RESULT_OK) {
                            // Nothing matched: the timer is cancelled, the buffer and the current
                            // context are emptied, and the paging rows are hidden before the empty
                            // toast.
                            if (amsg.GetDeviceSearched() == 0) {
                                aslApplication.GetAnyShareLiveTimers()
                                        .RemoveTimer(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AndroidMessageType.MediaDeviceSearchTimeOut, 15000, true);
                                aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
                                aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).Clear();
                                listHeaderView.setVisibility(View.GONE);
                                listFooterView.setVisibility(View.GONE);
                                aslListAdapter.notifyDataSetChanged();
                                if (dSearchOnLineCheckBox.isChecked()) {
                                    new String(getString(R.string.On_Line));
                                } else {
                                    new String(getString(R.string.Off_Line));
                                }
                                if (aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord().length() == 0) {
                                    new String(getString(R.string.All));
                                } else {
                                    aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord();
                                }
                                Toast.makeText(this, getString(R.string.Camera_Search_Empty), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // The total is stored on every reply with devices, and the devices are
                            // added to the shared buffer until the requested count is reached.
                            if (amsg.GetMediaDeviceContext() != null && !amsg.GetMediaDeviceContext().isEmpty()) {
                                aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent())
                                        .SetMediaDeviceTotalTouched(amsg.GetDeviceSearched());
                                Iterator<SchMediaDeviceContext> iterator = amsg.GetMediaDeviceContext().iterator();
                                while (iterator.hasNext()) {
                                    aslApplication.GetCurrentMediaDeviceSearchBuffer().AddMediaDevice(iterator.next());
                                }
                                // All packages of this fetch have arrived
                                if (aslApplication.GetCurrentMediaDeviceSearchBuffer().Count() >= amsg.GetFetchNumber()) {
                                    // Results for one fetch may arrive across several replies.
                                    // Example: a fetch of 10 answered with 4, 4 and 2 devices
                                    // leaves the buffer at 4 and 8 after the first two, which only
                                    // show progress. The third reaches 10 and completes the page.
                                    aslApplication.GetAnyShareLiveTimers()
                                            .RemoveTimer(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AndroidMessageType.MediaDeviceSearchTimeOut, 15000, true);
                                    for (SchMediaDeviceContext devContext : aslApplication
                                            .GetCurrentMediaDeviceSearchBuffer().GetMediaDevice()) {
                                        // Each buffered result is checked for a preview. Owned and
                                        // authorized devices use the shared table's state, and
                                        // others use the search result itself.
                                        long deviceId = devContext.GetMediaDeviceId();
                                        MediaDeviceContext deviceContext;
                                        if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)) {
                                            deviceContext = aslApplication.GetMediaDevices().GetMediaDevice(deviceId);
                                        } else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId)) {
                                            deviceContext = aslApplication.GetMediaDevices().GetMediaDevice(deviceId);
                                        } else {
                                            deviceContext = devContext;
                                        }
                                        // Owned devices are previewed only if registered or
                                        // registration requested, and never when the device is
                                        // this phone's own.
                                        if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)) {
                                            if ((deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED
                                                    && deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
                                                    || deviceId == aslApplication.GetMediaDeviceID()) {
                                                continue;
                                            }
                                            long mediaCapability;
                                            long mediaUserMRight;
                                            if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)) {
                                                mediaCapability = aslApplication.GetMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaDeviceMRegister();
                                                mediaUserMRight = aslApplication.GetOwnMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
                                            } else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId)) {
                                                mediaCapability = aslApplication.GetMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaDeviceMRegister();
                                                mediaUserMRight = aslApplication.GetAutMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
                                            } else {
                                                mediaCapability = devContext.GetMediaDeviceMRegister();
                                                mediaUserMRight = devContext.GetMediaUserContext().GetMediaRight();
                                            }
                                            // Pick the lowest video level both registered and permitted
                                            long mediaIdV;
                                            // Previews take the lowest allowed video bit, unlike
                                            // playback, which follows the user's preference.
                                            // Example: allowed 0x1C gives 4.
                                            if ((mediaCapability & mediaUserMRight & 2L) == 2L) {
                                                mediaIdV = 2L;
                                            } else if ((mediaCapability & mediaUserMRight & 4L) == 4L) {
                                                mediaIdV = 4L;
                                            } else if ((mediaCapability & mediaUserMRight & 8L) == 8L) {
                                                mediaIdV = 8L;
                                            } else if ((mediaCapability & mediaUserMRight & 0x10L) == 16L) {
                                                mediaIdV = 16L;
                                            } else if ((mediaCapability & mediaUserMRight & 0x20L) == 32L) {
                                                mediaIdV = 32L;
                                            } else {
                                                mediaIdV = 0L;
                                            }
                                            // Devices with no allowed video bit get no preview.
                                            if (mediaIdV != 0L && aslDeviceSPreviewService != null) {
                                                aslDeviceSPreviewService.AppendMediaDevicePreview(deviceId, mediaIdV);
                                            }
                                            continue;
                                        }
                                        // Devices not owned by the user must be enabled and
                                        // registered, and must not be this phone, before a preview
                                        // is appended.
                                        if (deviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED
                                                && (deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
                                                || deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
                                                && deviceId != aslApplication.GetMediaDeviceID()) {
                                            long mediaCapability;
                                            long mediaUserMRight;
                                            if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)) {
                                                mediaCapability = aslApplication.GetMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaDeviceMRegister();
                                                mediaUserMRight = aslApplication.GetOwnMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
                                            } else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId)) {
                                                mediaCapability = aslApplication.GetMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaDeviceMRegister();
                                                mediaUserMRight = aslApplication.GetAutMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
                                            } else {
                                                mediaCapability = devContext.GetMediaDeviceMRegister();
                                                mediaUserMRight = devContext.GetMediaUserContext().GetMediaRight();
                                            }
                                            long mediaIdV;
                                            // The same lowest-bit ladder as for owned devices.
                                            // Example: allowed 0x30 gives 0x10.
                                            if ((mediaCapability & mediaUserMRight & 2L) == 2L) {
                                                mediaIdV = 2L;
                                            } else if ((mediaCapability & mediaUserMRight & 4L) == 4L) {
                                                mediaIdV = 4L;
                                            } else if ((mediaCapability & mediaUserMRight & 8L) == 8L) {
                                                mediaIdV = 8L;
                                            } else if ((mediaCapability & mediaUserMRight & 0x10L) == 16L) {
                                                mediaIdV = 16L;
                                            } else if ((mediaCapability & mediaUserMRight & 0x20L) == 32L) {
                                                mediaIdV = 32L;
                                            } else {
                                                mediaIdV = 0L;
                                            }
                                            if (mediaIdV != 0L && aslDeviceSPreviewService != null) {
                                                aslDeviceSPreviewService.AppendMediaDevicePreview(deviceId, mediaIdV);
                                            }
                                        }
                                    }
                                    // Called once after the whole page has been scanned, following
                                    // the per-device AppendMediaDevicePreview calls.
                                    if (aslDeviceSPreviewService != null) {
                                        aslDeviceSPreviewService.AppendMediaDevicePreviewN();
                                    }
                                    // The finished page moves from the buffer into the search
                                    // context, and the buffer is emptied for the next fetch.
                                    aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                            aslApplication.GetCurrentMediaDeviceSearchEvent())
                                            .BufferSearchedMediaDevice(aslApplication.GetCurrentMediaDeviceSearchBuffer()
                                            .GetMediaDevice());
                                    aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
                                    MediaDeviceSearchEvent mediaDeviceSearchEvent = aslApplication.GetCurrentMediaDeviceSearchEvent();
                                    MediaDeviceSearchContext mediaDeviceSearchContext = aslApplication.GetMediaDeviceSearches()
                                            .GetMediaDeviceSearch(mediaDeviceSearchEvent);
                                    // The paging rows follow the page bounds. Example: a page
                                    // covering indices 10 to 19 of 23 shows both the header and
                                    // the footer. A page covering 20 to 22 shows only the header.
                                    if (mediaDeviceSearchContext.GetFstMediaDeviceIndex() > 0) {
                                        listHeaderView.setVisibility(View.VISIBLE);
                                    } else {
                                        listHeaderView.setVisibility(View.GONE);
                                    }
                                    if (mediaDeviceSearchContext.GetLstMediaDeviceIndex()
                                            < mediaDeviceSearchContext.GetMediaDeviceTotalTouched() - 1) {
                                        listFooterView.setVisibility(View.VISIBLE);
                                    } else {
                                        listFooterView.setVisibility(View.GONE);
                                    }
                                    aslListAdapter.notifyDataSetChanged();
                                    break;
                                }
                                // Fewer results than requested have arrived, so the progress
                                // dialog is shown again while the remaining replies are awaited.
                                ShowConnectServerProgress();
                                break;
                            }
                            // A successful reply with a non-zero total but no devices is reported
                            // as a failed search.
                            aslApplication.GetAnyShareLiveTimers()
                                    .RemoveTimer(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AndroidMessageType.MediaDeviceSearchTimeOut, 15000, true);
                            if (dSearchOnLineCheckBox.isChecked()) {
                                new String(getString(R.string.On_Line));
                            } else {
                                new String(getString(R.string.Off_Line));
                            }
                            if (aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord().length() == 0) {
                                new String(getString(R.string.All));
                            } else {
                                aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord();
                            }
                            Toast.makeText(this, getString(R.string.Camera_Search_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // A non-OK result cancels the timer and drops any partially collected
                        // results.
                        aslApplication.GetAnyShareLiveTimers()
                                .RemoveTimer(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AndroidMessageType.MediaDeviceSearchTimeOut, 15000, true);
                        aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
                        if (dSearchOnLineCheckBox.isChecked()) {
                            new String(getString(R.string.On_Line));
                        } else {
                            new String(getString(R.string.Off_Line));
                        }
                        if (aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord().length() == 0) {
                            new String(getString(R.string.All));
                        } else {
                            aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord();
                        }
                        Toast.makeText(this, getString(R.string.Camera_Search_Failed), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The device is added to the shared table only when it is absent, so an
                    // existing record is kept. The favorite entry copies the search result's media
                    // and operate rights with user type UT_GUEST_F.
                    case AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceAckMsg: {
                        MU_UAS_AddFavoriteMediaDeviceMsg smsg = (MU_UAS_AddFavoriteMediaDeviceMsg) sMessage;
                        if (((MU_UAS_AddFavoriteMediaDeviceAckMsg) aMessage).GetResultCode() == ResultCode.RESULT_OK) {
                            SchMediaDeviceContext schContext = aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smsg.GetMediaDeviceId());
                            // If the device is no longer in the current results, nothing is stored
                            // and no toast is shown.
                            if (schContext != null) {
                                if (!aslApplication.GetMediaDevices().ContainsMediaDevice(smsg.GetMediaDeviceId())) {
                                    aslApplication.GetMediaDevices().AddMediaDevice(smsg.GetMediaDeviceId(),
                                            new MediaDeviceContext(schContext.GetMediaDeviceLabel(),
                                            schContext.GetMediaDeviceDescription(),
                                            schContext.GetMediaDeviceTypeNumber(),
                                            schContext.GetMediaDeviceRegisterState(),
                                            schContext.GetMediaDeviceMRegister(),
                                            schContext.GetMediaDeviceORegister(),
                                            schContext.GetMediaDeviceMCapability(),
                                            schContext.GetMediaDeviceOCapability(),
                                            schContext.GetMediaDeviceEnableState(),
                                            schContext.GetMediaDeviceLocation()));
                                }
                                long mRight = schContext.GetMediaUserContext().GetMediaRight();
                                long oRight = schContext.GetMediaUserContext().GetOperateRight();
                                aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(smsg.GetMediaDeviceId(),
                                        new MediaUserContext(mRight, oRight, MediaUserType.UT_GUEST_F),
                                        schContext.GetMediaDeviceIndex()));
                                Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                        smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Add_Favorite_Ok),
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Add_Favorite_Failed),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceAckMsg: {
                        MU_UAS_RemoveFavoriteMediaDeviceMsg smsg = (MU_UAS_RemoveFavoriteMediaDeviceMsg) sMessage;
                        if (((MU_UAS_RemoveFavoriteMediaDeviceAckMsg) aMessage).GetResultCode() == ResultCode.RESULT_OK) {
                            // The favorite entry is dropped only on success; the shared table
                            // record is left alone.
                            aslApplication.GetFavMediaDevices().RemoveMediaDevice(smsg.GetMediaDeviceId());
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Remove_Favorite_Ok),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Remove_Favorite_Failed),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }

            // A request arrived from a server
            case AndroidMessageType.MessageReceivedIndication: {
                // The incoming request is taken from the application's received buffer and removed
                // at once. Every case below first acknowledges it with RESULT_OK, echoing its
                // message id, and then acts on it.
                Bundle receiveData = msg.getData();
                long rMessageKey = receiveData.getLong("R_MSG_KEY");
                AnyShareLiveMessage rMessage = aslApplication.GetMessageReceived().GetMessage(rMessageKey);
                aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
                switch (rMessage.GetMsgType()) {
                    // The server asks this phone's device to produce media. After the ack, the MPS
                    // address is stored under the producer id and the record screen opens with
                    // that media id.
                    case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg: {
                        DAS_MD_CreateMediaMsg message = (DAS_MD_CreateMediaMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(
                                new MediaProducerId(message.GetMediaDeviceId(), message.GetMediaId()),
                                message.GetMPSServerAddress()));

                        // Launch the recorder for the requested media
                        Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
                        Bundle tmpbundle = new Bundle();
                        tmpbundle.putLong("MEDIA_ID", message.GetMediaId());
                        intent.putExtras(tmpbundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        break;
                    }
                    // A release only needs the acknowledgement; no local state changes here.
                    case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg: {
                        DAS_MD_ReleaseMediaMsg message = (DAS_MD_ReleaseMediaMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        break;
                    }
                    case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg: {
                        DAS_MD_OperateMediaDeviceMsg message = (DAS_MD_OperateMediaDeviceMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_OperateMediaDeviceAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        break;
                    }
                    // A removed device is taken out of all four relation lists. The toast runs
                    // before the shared record is removed, because the label is read from that
                    // record.
                    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg: {
                        DAS_MD_MediaDeviceRemoveMsg message = (DAS_MD_MediaDeviceRemoveMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRemoveAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                    .GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),
                                    Toast.LENGTH_SHORT).show();
                            aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                        }
                        // The device is also dropped from the current results, and the list is
                        // redrawn.
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),
                                    Toast.LENGTH_SHORT).show();
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
                            aslListAdapter.notifyDataSetChanged();
                        }
                        // When the removed device is this phone, the device datagram service is
                        // stopped and unbound. From then on the device registrations in onPause
                        // and onResume are skipped.
                        if ((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId()) && (aslApplication.GetDeviceDatagramService() != null)) {
                            aslApplication.GetDeviceDatagramService().StopService();
                            aslApplication.UnbindDeviceDatagramService();
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                        }
                        break;
                    }
                    // The server asks the device to register again. The state becomes
                    // REGISTER_REQUESTED, and a reregister request with the stored id, serial and
                    // password is sent; its ack restores RS_REGISTERED.
                    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg: {
                        DAS_MD_MediaDeviceRegisterRequestMsg message = (DAS_MD_MediaDeviceRegisterRequestMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
                        // Send the reregister request
                        AnyShareLiveMessage sMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(),
                                aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW());
                        long sMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(sMessageKey, sMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(sMessage, sMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        break;
                    }
                    // A server-side device logout is acknowledged and reported by label; local
                    // state is not changed here.
                    case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg: {
                        DAS_MD_MediaDeviceDeregisterMsg message = (DAS_MD_MediaDeviceDeregisterMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                    .GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // New capability bits are written both to the shared record and to the search
                    // result, so taps and previews use them.
                    case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg: {
                        UAS_MU_MediaDeviceUpdateMsg message = (UAS_MU_MediaDeviceUpdateMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
                        }
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
                            aslListAdapter.notifyDataSetChanged();
                        }
                        // Only one toast is shown: the shared table label is preferred and the
                        // search result is the fallback.
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                    .GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // Registration state, capabilities, enable state and location are copied into
                    // both the shared record and the search result. This changes which rows show a
                    // play button on the next redraw.
                    case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg: {
                        UAS_MU_MediaDeviceStateMsg message = (UAS_MU_MediaDeviceStateMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceStateAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
                        }
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
                            aslListAdapter.notifyDataSetChanged();
                        }
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                    .GetMediaDeviceLabel() + " " + getString(R.string.State_Updated),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // Uploaded devices go into the loaded buffer and the shared table, and are
                    // then sorted into one relation list by user type. Types other than the four
                    // listed are stored only in the shared table.
                    case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg: {
                        UAS_MU_MediaDeviceUploadMsg message = (UAS_MU_MediaDeviceUploadMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceUploadAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(),
                                message.GetPackageId());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // Sort the uploaded devices by the user's relation to them
                        for (SchMediaDeviceContext deviceContext : message.GetMediaDeviceContext()) {
                            aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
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
                            if (deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER) {
                                aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(
                                        deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(),
                                        deviceContext.GetMediaDeviceIndex()));
                                continue;
                            }
                            if (deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER) {
                                aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(
                                        deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(),
                                        deviceContext.GetMediaDeviceIndex()));
                                continue;
                            }
                            if (deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F) {
                                aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(
                                        deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(),
                                        deviceContext.GetMediaDeviceIndex()));
                                continue;
                            }
                            if (deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R) {
                                aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(
                                        deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(),
                                        deviceContext.GetMediaDeviceIndex()));
                            }
                        }
                        break;
                    }
                    case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg: {
                        UAS_MU_MediaDeviceRemoveMsg message = (UAS_MU_MediaDeviceRemoveMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceRemoveAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // The device was deleted: every local trace goes, as for a device-remove
                        // from the device server.
                        if (message.GetReallyRemoved()) {
                            if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                                Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                        .GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),
                                        Toast.LENGTH_SHORT).show();
                            } else if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                                Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                        message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),
                                        Toast.LENGTH_SHORT).show();
                            }
                            if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                                aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                                aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                                aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                                aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                                aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            }
                            if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                                aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
                                aslListAdapter.notifyDataSetChanged();
                            }
                            if ((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId()) && (aslApplication.GetDeviceDatagramService() != null)) {
                                aslApplication.GetDeviceDatagramService().StopService();
                                aslApplication.UnbindDeviceDatagramService();
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            break;
                        }
                        // Only the access was withdrawn
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                    .GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed),
                                    Toast.LENGTH_SHORT).show();
                        } else if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // The Fav and Rec entries are dropped. The shared record survives while
                        // the device is still owned or authorized, because those lists read labels
                        // and state from it.
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            if ((!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
                                    && (!aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))) {
                                aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            }
                        }
                        // The device also leaves the current results either way.
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
                            aslListAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    // The user account was deleted. The screen closes, the welcome activity is
                    // told to exit via ExitSystem, and then it is brought to the front.
                    case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg: {
                        UAS_MU_MediaUserRemoveMsg message = (UAS_MU_MediaUserRemoveMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaUserRemoveAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Been_Removed),
                                Toast.LENGTH_SHORT).show();
                        finish();
                        Message aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.ExitSystem;
                        aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
                        Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        break;
                    }
                    // The server asks the user to register again. The state becomes
                    // REGISTER_REQUESTED until the reregister ack returns RESULT_OK.
                    case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg: {
                        UAS_MU_MediaUserRegisterRequestMsg message = (UAS_MU_MediaUserRegisterRequestMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
                        // Send the reregister request
                        AnyShareLiveMessage sMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),
                                aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword());
                        long sMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(sMessageKey, sMessage);
                        aslApplication.GetClientDatagramService().SendMessage(sMessage, sMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        break;
                    }
                    // A server-side logout sets the user deregistered, so taps, searches and menu
                    // actions are refused from now on.
                    case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg: {
                        UAS_MU_MediaUserDeregisterMsg message = (UAS_MU_MediaUserDeregisterMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaUserDeregisterAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                        Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Type and service details are applied only to owned devices; entries for
                    // other devices are ignored.
                    case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg: {
                        UAS_MU_UploadMediaUserMediaDeviceMsg message = (UAS_MU_UploadMediaUserMediaDeviceMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(),
                                message.GetPackageId());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        for (MediaUserMediaDeviceContextE context : message.GetMediaUserMediaDeviceContext()) {
                            if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId())) {
                                aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId())
                                        .SetMediaDeviceType(context.GetMediaDeviceType());
                                aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId())
                                        .SetMediaDeviceServiceContext(new MediaDeviceServiceContext(context.GetMediaDeviceServiceOrder(),
                                        context.GetMediaDeviceUserPort(), context.GetMediaDeviceGuestPort()));
                            }
                        }
                        break;
                    }
                    // A user is added to an owned device only when not already listed, so a
                    // repeated upload does not create duplicates.
                    case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg: {
                        UAS_MU_UploadMediaDeviceMediaUserMsg message = (UAS_MU_UploadMediaDeviceMediaUserMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(),
                                message.GetPackageId());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        for (MediaDeviceMediaUserContextE context : message.GetMediaDeviceMediaUserContext()) {
                            if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId())
                                    && !aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId())
                                    .ContainsMediaUser(context.GetMediaUserId())) {
                                aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId())
                                        .AddMediaUser(new MediaDeviceMediaUserContext(context.GetMediaUserId(),
                                        context.GetMediaUserAccount(), context.GetMediaUserName(),
                                        context.GetMediaUserType(), context.GetMediaUserLabel(),
                                        context.GetMediaUserMediaRight(), context.GetMediaUserOperateRight()));
                            }
                        }
                        break;
                    }
                    case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg: {
                        UAS_MU_ReleaseMediaMsg message = (UAS_MU_ReleaseMediaMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_ReleaseMediaAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        break;
                    }
                    case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg: {
                        UAS_MU_StorageServiceReportMsg message = (UAS_MU_StorageServiceReportMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_StorageServiceReportAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(),
                                message.GetPackageId());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // Only owned devices get their storage descriptor recorded and a reminder.
                        if (message.GetDeviceServices() != null && !message.GetDeviceServices().isEmpty()) {
                            for (Long deviceId : message.GetDeviceServices().keySet()) {
                                if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)) {
                                    CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor) message.GetDeviceServices().get(deviceId);
                                    aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId,
                                            deviceCSSDescriptor);
                                    // Warn one week before and up to one week after the service ends
                                    long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 604800000L;
                                    long disPromptTime = deviceCSSDescriptor.GetDisableTime();
                                    long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 604800000L;
                                    if ((System.currentTimeMillis() >= sttPromptTime)
                                            && (System.currentTimeMillis() < disPromptTime)) {
                                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId)) {
                                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue())
                                                    .GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        continue;
                                    }
                                    if ((System.currentTimeMillis() >= disPromptTime)
                                            && (System.currentTimeMillis() <= stpPromptTime)
                                            && aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId)) {
                                        Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue())
                                                .GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg: {
                        UAS_MU_StorageServiceExpireMsg message = (UAS_MU_StorageServiceExpireMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_StorageServiceExpireAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // The descriptor is stored only for owned devices, while the reminder
                        // below is shown for any device in the shared table.
                        if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
                            aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(
                                    message.GetDeviceId(), message.GetServiceDescriptor());
                        }
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
                            // The same two one-week windows as the storage report, computed from
                            // this single descriptor.
                            long sttPromptTime = message.GetServiceDescriptor().GetDisableTime() - 604800000L;
                            long disPromptTime = message.GetServiceDescriptor().GetDisableTime();
                            long stpPromptTime = message.GetServiceDescriptor().GetDisableTime() + 604800000L;
                            if ((System.currentTimeMillis() >= sttPromptTime)
                                    && (System.currentTimeMillis() < disPromptTime)) {
                                if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
                                    Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId())
                                            .GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if ((System.currentTimeMillis() >= disPromptTime)
                                    && (System.currentTimeMillis() <= stpPromptTime)
                                    && aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
                                Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId())
                                        .GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    }
                    case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg: {
                        UAS_MU_MediaDeviceActivityMsg message = (UAS_MU_MediaDeviceActivityMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceActivityAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // The motion toast is shown only for devices in the shared table; the
                        // event is still acknowledged otherwise.
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId())
                                    .GetMediaDeviceLabel() + " " + getString(R.string.Motion_Activity_Detected),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg: {
                        UAS_MU_StorageEventReportMsg message = (UAS_MU_StorageEventReportMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_StorageEventReportAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(),
                                message.GetPackageId());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // Events are kept only for owned devices.
                        if (message.GetDeviceEvents() != null && !message.GetDeviceEvents().isEmpty()) {
                            for (MediaDeviceEventContext eventContext : message.GetDeviceEvents()) {
                                if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId())) {
                                    aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
                                }
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }

            // Losing the network ends the session: dialog 1 shows Network_Unavaliable, and its
            // confirm button exits to the welcome screen.
            case AndroidMessageType.NetworkConnectionUnavaliable: {
                CancelConnectServerProgress();
                errorMessageString = new String(getString(R.string.Network_Unavaliable));
                showDialog(1);
                break;
            }

            // Register the media user again
            case AndroidMessageType.ClientServiceConnectionInterrupted: {
                // The client link dropped. The user is marked deregistered and a full register
                // request with the stored account, password and client socket address is sent. Its
                // ack or failure report settles the state.
                CancelConnectServerProgress();
                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(),
                        aslApplication.GetMediaUserPassword(),
                        (InetSocketAddress) aslApplication.GetClientDatagramService().GetClientSocketAddress(),
                        MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);
                long aslMessageKey = MsgIdGenerator.MsgId();
                localMessageSent.AddMessage(aslMessageKey, aslMessage);
                aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey,
                        AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                break;
            }

            // Register the media device again
            case AndroidMessageType.DeviceServiceConnectionInterrupted: {
                // The device link dropped. The device is marked deregistered and registration is
                // repeated with descriptors rebuilt from the stored capability.
                CancelConnectServerProgress();
                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                // Codec ids are four-character codes: H264, SPEX, iLBC, SILK
                ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<>();
                // The highest video bit in the capability decides the descriptor. 0x20 gives the
                // 1920, 1088 descriptor, 0x10 the 1280, 720 one, 8 the 640, 480 one, 4 the 352,
                // 288 one and 2 the 176, 144 one. With no video bit, the level-4 descriptor is
                // used. Example: capability 0x0D selects the 640, 480 descriptor.
                if ((aslApplication.GetMediaCapability() & 0x20L) == 32L) {
                    if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
                        mediaDescriptor.add(vDescriptor);
                    } else {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
                        mediaDescriptor.add(vDescriptor);
                    }
                } else if ((aslApplication.GetMediaCapability() & 0x10L) == 16L) {
                    if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
                        mediaDescriptor.add(vDescriptor);
                    } else {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
                        mediaDescriptor.add(vDescriptor);
                    }
                } else if ((aslApplication.GetMediaCapability() & 8L) == 8L) {
                    if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
                        mediaDescriptor.add(vDescriptor);
                    } else {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
                        mediaDescriptor.add(vDescriptor);
                    }
                } else if ((aslApplication.GetMediaCapability() & 4L) == 4L) {
                    if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
                        mediaDescriptor.add(vDescriptor);
                    } else {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
                        mediaDescriptor.add(vDescriptor);
                    }
                } else if ((aslApplication.GetMediaCapability() & 2L) == 2L) {
                    if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
                        mediaDescriptor.add(vDescriptor);
                    } else {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
                        mediaDescriptor.add(vDescriptor);
                    }
                } else if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                    VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
                    mediaDescriptor.add(vDescriptor);
                } else {
                    VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
                    mediaDescriptor.add(vDescriptor);
                }
                // An audio descriptor is added only when bit 1 is set. The stored audio encode
                // type picks its codec id, and unknown types use the same id as AET_ILBC.
                if ((aslApplication.GetMediaCapability() & 1L) == 1L) {
                    if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX) {
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397769560, 0, 1, 8000);
                        mediaDescriptor.add(aDescriptor);
                    } else if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC) {
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
                        mediaDescriptor.add(aDescriptor);
                    } else if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK) {
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397312587, 0, 1, 8000);
                        mediaDescriptor.add(aDescriptor);
                    } else {
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
                        mediaDescriptor.add(aDescriptor);
                    }
                }
                // trimToSize shrinks the list's backing array to its element count before the list
                // goes into the message.
                mediaDescriptor.trimToSize();
                AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(),
                        aslApplication.GetMediaDevicePW(),
                        (InetSocketAddress) aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
                        aslApplication.GetMediaCapability(), aslApplication.GetOperateCapability(), mediaDescriptor,
                        null, null);
                long aslMessageKey = MsgIdGenerator.MsgId();
                localMessageSent.AddMessage(aslMessageKey, aslMessage);
                aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey,
                        AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                break;
            }

            // The search request timed out
            case AndroidMessageType.MediaDeviceSearchTimeOut: {
                // The search timed out. The partial buffer is dropped, but pages already stored in
                // the context stay listed.
                CancelConnectServerProgress();
                aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
                if (dSearchOnLineCheckBox.isChecked()) {
                    new String(getString(R.string.On_Line));
                } else {
                    new String(getString(R.string.Off_Line));
                }
                if (aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord().length() == 0) {
                    new String(getString(R.string.All));
                } else {
                    aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord();
                }
                Toast.makeText(this, getString(R.string.Camera_Search_Failed), Toast.LENGTH_SHORT).show();
                break;
            }

            // A preview image was saved, so redrawing lets getView load it through
            // ReadCamPreviewBitMap.
            case AndroidMessageType.DeviceSPreviewBitmapSaved: {
                aslListAdapter.notifyDataSetChanged();
                break;
            }

            // Start a new search
            case AndroidMessageType.DeviceSPreviewServiceStarted: {
                // Once the preview service has started, a first search runs, but only if the user
                // is signed in.
                if ((aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED)
                        && (aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED)) {
                    Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // Runs only when the current context has no total yet. A service restart after
                // results have loaded does not wipe them.
                if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                        aslApplication.GetCurrentMediaDeviceSearchEvent()).GetMediaDeviceTotalTouched() == 0) {
                    String searchKeyWord = dSearchKeyWordEditText.getText().toString().trim();
                    boolean searchRegOnly = dSearchOnLineCheckBox.isChecked();
                    aslApplication.GetMediaDeviceSearches().Clear();
                    aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();

                    MediaDeviceSearchEvent mediaDeviceSearchEvent = new MediaDeviceSearchEvent(
                            searchKeyWord, searchRegOnly, true);
                    MediaDeviceSearchContext mediaDeviceSearchContext = new MediaDeviceSearchContext(mediaDeviceSearchEvent);

                    aslApplication.SetCurrentMediaDeviceSearchEvent(mediaDeviceSearchEvent);
                    aslApplication.GetMediaDeviceSearches().AddMediaDeviceSearch(mediaDeviceSearchContext);

                    listHeaderView.setVisibility(View.GONE);
                    listFooterView.setVisibility(View.GONE);
                    aslListAdapter.notifyDataSetChanged();

                    AnyShareLiveMessage aMessage = new MU_UAS_SearchMediaDeviceMsg(
                            aslApplication.GetMediaUserId(), searchKeyWord, searchRegOnly,
                            0, mediaDeviceSearchContext.GetMediaDeviceFetchNumber());
                    long aslMessageKey = MsgIdGenerator.MsgId();
                    localMessageSent.AddMessage(aslMessageKey, aMessage);
                    aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                            AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                    aslApplication.GetAnyShareLiveTimers().AddTimer(
                            AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, AndroidMessageType.MediaDeviceSearchTimeOut, 15000L, true);
                }
                break;
            }

            case AndroidMessageType.DeviceSPreviewServiceConnected: {
                // Starting the service with this activity is what later produces
                // DeviceSPreviewServiceStarted.
                aslDeviceSPreviewService.StartService(this);
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
	public void onContentChanged()
    {
        super.onContentChanged();
    }

    /*
     * Context menu item ids: 10 lock, 20 unlock, 30 add to favorite,
     * 40 remove from favorite, 50 show on WeiBo, 60 send as short message.
     */
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Full menus are built only for user ids above 0 and below Long.MAX_VALUE. Negative ids
        // above Long.MIN_VALUE get the reduced branch below, and other ids get no items.
        if (aslApplication.GetMediaUserId() > 0L)
        {
        	if (aslApplication.GetMediaUserId() < Long.MAX_VALUE)
        	{
        		// The long-pressed row's position gives both the device id and the search result
        		// object from the adapter.
        		AdapterContextMenuInfo aci = (AdapterContextMenuInfo) menuInfo;
            	long deviceId = aslListAdapter.getItemId(aci.position);
        		SchMediaDeviceContext schMediaDeviceContext = (SchMediaDeviceContext)aslListAdapter.getItem(aci.position);
        		// On an owned device, the menu offers Lock (10) plus sharing when the device is
        		// enabled, and only Unlock (20) when it is disabled.
        		if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) == true)
        		{
        			if (schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
        					|| schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
					{
		    			if (schMediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)
		    			{
		    				menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
		    				menu.add(0, 10, 0, R.string.Lock_Camera);
		    				menu.add(0, 50, 1, R.string.Notify_With_Weibo);
		    				menu.add(0, 60, 2, R.string.Notify_With_SMS);
				    	}
		    			else
		    			{
		    				menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
		    				menu.add(0, 20, 0, R.string.Unlock_Camera);
		    			}
					}
        		}
    	        else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId) == true)
				{
    	        	// Authorized devices offer only the two sharing items, and only when the
    	        	// device is registered and enabled.
    	        	if (schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
    	        			|| schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
					{
    	        		if (schMediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)
        			    {
    	        			menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
    	        			menu.add(0, 50, 1, R.string.Notify_With_Weibo);
    	        			menu.add(0, 60, 2, R.string.Notify_With_SMS);
    	        		}
					}
        		}
        		else if (aslApplication.GetFavMediaDevices().ContainsMediaDevice(deviceId) == true)
    			{
    				// Favorites always offer removal (40), and add sharing when the device is
    				// registered and enabled.
    				if (schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
    						|| schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
					{
    					if (schMediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)
					    {
    						menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
        					menu.add(0, 40, 0, R.string.Remove_From_Favorite);
        					menu.add(0, 50, 1, R.string.Notify_With_Weibo);
        					menu.add(0, 60, 2, R.string.Notify_With_SMS);
        				}
					    else
					    {
					    	menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
        					menu.add(0, 40, 0, R.string.Remove_From_Favorite);
        				}
					}
    				else
    				{
    					menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
    					menu.add(0, 40, 0, R.string.Remove_From_Favorite);
    				}
				}
				else
				{
					// Devices with no relation to the user offer Add to favorite (30), and add
					// sharing when the device is registered and enabled.
					if (schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
							|| schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
					{
						if (schMediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)
						{
							menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
        					menu.add(0, 30, 0, R.string.Add_To_Favorite);
        					menu.add(0, 50, 1, R.string.Notify_With_Weibo);
        					menu.add(0, 60, 2, R.string.Notify_With_SMS);
						}
						else
						{
							menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
        					menu.add(0, 30, 0, R.string.Add_To_Favorite);
						}
					}
					else
					{
						menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
    					menu.add(0, 30, 0, R.string.Add_To_Favorite);
					}	
				}
			}
        }
        else if (aslApplication.GetMediaUserId() > Long.MIN_VALUE
        		&& aslApplication.GetMediaUserId() < 0L)
        {
        	// The reduced branch offers only the sharing items, and only for devices outside the
        	// Own, Aut and Fav lists.
        	AdapterContextMenuInfo aci = (AdapterContextMenuInfo) menuInfo;
        	long deviceId = aslListAdapter.getItemId(aci.position);
        	SchMediaDeviceContext schMediaDeviceContext = (SchMediaDeviceContext)aslListAdapter.getItem(aci.position);
        	if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) == false
        			&& aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId) == false
        			&& aslApplication.GetFavMediaDevices().ContainsMediaDevice(deviceId) == false)
        	{
        		if (schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
    					|| schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
    			{
		    			if (schMediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)
		    			{
		    				menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
		    				menu.add(0, 50, 1, R.string.Notify_With_Weibo);
		    				menu.add(0, 60, 2, R.string.Notify_With_SMS);
		    			}
    			}
        	}
        }
    }
    
    @Override
	public boolean onContextItemSelected(MenuItem item)
    {
        // The device id comes from the row stored in the menu info. It is read again at selection
        // time, so it reflects the current results.
        AdapterContextMenuInfo aci = (AdapterContextMenuInfo) item.getMenuInfo();
    	long deviceId = aslListAdapter.getItemId(aci.position);
        switch (item.getItemId())
        {
        	case 10 :
        	{
        		// Lock requires a signed-in user. The target and text are stored first, because
        		// dialog 2 reads them when shown and when confirmed.
        		if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED
    					|| aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
    			{
        			lockDeviceId = deviceId;
        			// The label is read from the shared table; only owned devices get item 10.
        			lockDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(lockDeviceId).GetMediaDeviceLabel()
        					+ " " + getString(R.string.Will_Be_Locked));
        			showDialog(2);
    			}
        		else
        		{
        			Toast.makeText(AnyShareLiveSearchActivity.this,
	    	    			aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), 
	    	        		Toast.LENGTH_SHORT).show();
        		}
        		return true;
        	}
        	
        	case 20 :
        	{
        		// Unlock follows the same store-then-showDialog(3) order as lock.
        		if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED
    					|| aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
    			{
        			unLockDeviceId = deviceId;
        			unLockDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(unLockDeviceId).GetMediaDeviceLabel()
        					+ " " + getString(R.string.Will_Be_Unlocked));
        			showDialog(3);
    			}
        		else
        		{
        			Toast.makeText(AnyShareLiveSearchActivity.this,
	    	    			aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), 
	    	        		Toast.LENGTH_SHORT).show();
        		}
        		return true;
        	}
        	
        	case 30 :
        	{
        		// Owned, authorized and favorite devices are refused with an explanatory toast.
        		// Only an unrelated device, with a signed-in user, sends
        		// MU_UAS_AddFavoriteMediaDeviceMsg, and it is stored so its acknowledgement finds
        		// it.
        		if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) == true)
        		{
        			Toast.makeText(AnyShareLiveSearchActivity.this,
    	        			aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " "
    		    			+ getString(R.string.Camera_Created_By_Yourself),
    		    			Toast.LENGTH_SHORT).show();
        		}
        		else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId) == true)
        		{
        			Toast.makeText(AnyShareLiveSearchActivity.this,
    	        			aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " "
    		    			+ getString(R.string.Camera_You_Have_Access),
    		    			Toast.LENGTH_SHORT).show();
        		}
        		else if (aslApplication.GetFavMediaDevices().ContainsMediaDevice(deviceId) == true)
        		{
	        		Toast.makeText(AnyShareLiveSearchActivity.this,
    	        			aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " "
    		    			+ getString(R.string.Camera_Within_Your_Favorite),
    		    			Toast.LENGTH_SHORT).show();
        		}
	        	else if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED
	        			|| aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
	    		{
		    		AnyShareLiveMessage aslMessageSent
		        			= new MU_UAS_AddFavoriteMediaDeviceMsg(aslApplication.GetMediaUserId(), deviceId);
    				long aslMessageKey = MsgIdGenerator.MsgId();
    				localMessageSent.AddMessage(aslMessageKey, aslMessageSent);
    				aslApplication.GetClientDatagramService().SendMessage(aslMessageSent, aslMessageKey,
    						AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
	        	}
	    		else
	    		{
	    			Toast.makeText(AnyShareLiveSearchActivity.this,
	    	    			aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), 
	    	        		Toast.LENGTH_SHORT).show();
	    		}
        		return true;
        	}
        	
        	case 40 :
        	{
	        	// Removal is confirmed through dialog 4, which reads the stored id and text.
	        	if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED
    					|| aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
    			{
        			removeFavoriteDeviceId = deviceId;
        			removeFavoriteDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(removeFavoriteDeviceId)
        					.GetMediaDeviceLabel() + " " + getString(R.string.Will_Be_Removed_From_Favorite));
        			showDialog(4);
    			}
	        	else
	    		{
	    			Toast.makeText(AnyShareLiveSearchActivity.this,
	    	    			aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), 
	    	        		Toast.LENGTH_SHORT).show();
	    		}
        		return true;
        	}
        	
        	case 50 :
        	{
        		// Both sharing items pass the device id with the extra value 2 under
        		// MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY. They differ only in the target activity.
        		Bundle bundle = new Bundle();
				bundle.putLong("DEVICE_ID", deviceId);
				bundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 2);
				Intent frmMediaRecordActivity =   new Intent(AnyShareLiveSearchActivity.this, AnyShareLiveWeiBoActivity.class);
				frmMediaRecordActivity.putExtras(bundle);
				frmMediaRecordActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(frmMediaRecordActivity);
        		return true;
        	}
        	
        	case 60 :
        	{
        		Bundle bundle = new Bundle();
				bundle.putLong("DEVICE_ID", deviceId);
				bundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 2);
				Intent frmMediaRecordActivity =   new Intent(AnyShareLiveSearchActivity.this, AnyShareLiveShortMessageActivity.class);
				frmMediaRecordActivity.putExtras(bundle);
				frmMediaRecordActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(frmMediaRecordActivity);
        		return true;
        	}
        	
        	default :
        	{
        		// Unknown ids get the default handling and its return value.
        		return super.onContextItemSelected(item);
        	}
        }
    }
    
    class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A network broadcast becomes NetworkConnectionAvaliable or
			// NetworkConnectionUnavaliable. Only the second has a case in LocalMessageHandle,
			// which shows dialog 1.
			if (intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity") == true)
			{
				// A missing extra reads as false and is treated as a lost network.
				boolean connectivity = intent.getBooleanExtra("netconnectivity", false);
				if (connectivity)
				{
		    		Message netconnectivity = new Message();
		    		netconnectivity.what = AndroidMessageType.NetworkConnectionAvaliable;
		    		GetLocalMessageHandler().sendMessage(netconnectivity);
				}
				else
				{
					Message netdisconnectivity = new Message();
		    		netdisconnectivity.what = AndroidMessageType.NetworkConnectionUnavaliable;
		    		GetLocalMessageHandler().sendMessage(netdisconnectivity);
				}
			}
			else if (intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity") == true)
			{
				// Only a lost client link is forwarded. It leads to the user re-registration in
				// ClientServiceConnectionInterrupted.
				boolean udpConnectivity = intent.getBooleanExtra("udpconnectivity", false);
				if (udpConnectivity == false)
				{
		    		Message netdisconnectivity = new Message();
		    		netdisconnectivity.what = AndroidMessageType.ClientServiceConnectionInterrupted;
		    		GetLocalMessageHandler().sendMessage(netdisconnectivity);
				}
			}
			else if (intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity") == true)
			{
				// Only a lost device link is forwarded. It leads to the device re-registration in
				// DeviceServiceConnectionInterrupted.
				boolean udpConnectivity = intent.getBooleanExtra("udpconnectivity", false);
				if (udpConnectivity == false)
				{
		    		Message netdisconnectivity = new Message();
		    		netdisconnectivity.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
		    		GetLocalMessageHandler().sendMessage(netdisconnectivity);
				}
			}
		}
	}
	
	/*
	 * AnyShareLive MediaDeviceListAdapter
	 */
	class AnyShareLiveListAdapter extends BaseAdapter {
		
		/*
		 * AnyShareLive Properties
		 */
	
		/*
		 * Application
		 */
		private AnyShareLiveApplication aslApplication               = null;
		
		/*
		 * Layout Information
		 */
		private LayoutInflater layoutInflater                       = null;
		/**
		 * The play button image, decoded once per adapter and shared by every row.
		 */
		private Bitmap playEnableBigmap                             = null;
		/**
		 * Placeholder shown in rows whose device has no saved preview bitmap.
		 */
		private Bitmap devDefaultBitmap 							= null;
		
		/*
		 * AnyShareLive Functions
		 */
		
		/*
		 * Constructor
		 */
		public AnyShareLiveListAdapter(AnyShareLiveApplication aslApplication) {
			// The inflater and both bitmaps come from the application context, so the adapter does
			// not depend on the activity's resources.
			this.aslApplication       = aslApplication;
			this.layoutInflater     = (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.playEnableBigmap       = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_placam_micon);
			this.devDefaultBitmap 		= BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_preview_image);
		}
		
		/*
		 * Override Methods
		 */		
		@Override
		public int getCount() {
			// The row count is the size of the current search's results. It is 0 when there is no
			// current event, for example after BACK clears it, or when no context is stored for
			// that event.
			return (this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && (this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) != null) ? this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice().size() : 0;		
		}

		@Override
		public Object getItem(int position) {
			// Returns the search result at the position, or null without a current search. Callers
			// in this class cast the result to SchMediaDeviceContext.
			return (this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && (this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) != null) ? this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The device id of the row, or 0 without a current search. Click handlers and the
			// context menu use this id to look the device up in the relation lists.
			return (this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && (this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) != null) ? this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position).GetMediaDeviceId() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {			    
				// Rows are recycled. A new row gets its child views cached in a
				// DeviceItemViewHolder tag, and a reused row takes them back from the tag instead
				// of searching again.
				DeviceItemViewHolder deviceItemViewHolder                          = null;
				long deviceId											                 = 0;
				MediaDeviceContext deviceContext 						                 = null;
				MediaUserContext userContext								                 = null;
				
				/*
				 * Convert the mediaDeviceContext View
				 */
				if (convertView == null)
				{
					convertView		                                                      = this.layoutInflater.inflate(R.layout.asl_searchactivity_deviceitemview, null);     
					deviceItemViewHolder                                               = new DeviceItemViewHolder();
					deviceItemViewHolder.SetDeviceTypeImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicetype_imageview));
					deviceItemViewHolder.SetDeviceLabelTextView((TextView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicelabel_textview));
					deviceItemViewHolder.SetDeviceDescriptionTextView((TextView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicedescription_textview));
					deviceItemViewHolder.SetDeviceLockImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicelock_imageview));
					deviceItemViewHolder.SetDevicePlayImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_deviceplay_imageview));
					convertView.setTag(deviceItemViewHolder);
				} else {
					deviceItemViewHolder                                                          = (DeviceItemViewHolder)convertView.getTag();
				}
				
				 // Owned and authorized rows show the shared table's record with this user's right
				 // from Own or Aut. Other rows use the search result for both.
				 deviceId       							                                                  = getItemId(position);
				 
				 /*
				  * Obtain and Display the Device Information
				  */
				 if (this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
				 {
	        deviceContext	= this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId);
	        userContext      = this.aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext();
				 } else if (this.aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId)) 
				 {
	        deviceContext    = this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId);
	        userContext         = this.aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext();
				 }
				 else
				 {	
					 deviceContext    = this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position);
					 userContext         = this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position).GetMediaUserContext();									 	 
				 }
				 
				 // A saved preview bitmap for the device is shown if one exists; otherwise the
				 // placeholder is shown.
				 Bitmap devicePreviewBitMap                                               = aslApplication.ReadCamPreviewBitMap(deviceId);
				 if (devicePreviewBitMap == null) 
				 {
				     DisplayMetrics dm                                                    = new DisplayMetrics();
				     getWindowManager().getDefaultDisplay().getMetrics(dm);	
				     // The image is a third of the screen width with a 16:9 box. Example: a
				     // 1080-pixel-wide screen gives 360 by 202, since 360 * 9 / 16 = 202.5 and
				     // integer division truncates it. CENTER_CROP fills the box.
				     int width                                                                   = dm.widthPixels / 3;
				     int heigt                                                                   = width * 9 / 16;
				     LinearLayout.LayoutParams devPreviewLayoutParams             = new LinearLayout.LayoutParams(width, heigt);
				     deviceItemViewHolder.GetDeviceTypeImageView().setLayoutParams(devPreviewLayoutParams);  
				     deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);  
				     deviceItemViewHolder.GetDeviceTypeImageView().setImageBitmap(devDefaultBitmap);
				 } else
				 {
				     DisplayMetrics dm                                                    = new DisplayMetrics();
                     getWindowManager().getDefaultDisplay().getMetrics(dm); 
                     int width                                                                   = dm.widthPixels / 3;
                     int heigt                                                                   = width * 9 / 16;
					 LinearLayout.LayoutParams devPreviewLayoutParams      = new LinearLayout.LayoutParams(width, heigt);
					 deviceItemViewHolder.GetDeviceTypeImageView().setLayoutParams(devPreviewLayoutParams);  
                     deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);  
				     deviceItemViewHolder.GetDeviceTypeImageView().setImageBitmap(devicePreviewBitMap);
				 }
				 // Tapping the image opens the file list or the detail screen (type 0 in the
				 // listener below).
				 deviceItemViewHolder.GetDeviceTypeImageView().setOnClickListener(new DeviceItemImageViewOnClickListener(0, position));
				 deviceItemViewHolder.GetDeviceLabelTextView().setText(deviceContext.GetMediaDeviceLabel());
				 deviceItemViewHolder.GetDeviceDescriptionTextView().setText(deviceContext.GetMediaDeviceDescription());
				 // The lock icon is always cleared and hidden.
				 deviceItemViewHolder.GetDeviceLockImageView().setImageBitmap(null);
				 deviceItemViewHolder.GetDeviceLockImageView().setVisibility(LinearLayout.GONE);
				 /*
				  * Display the Play Button where the device may be played
				  */
				 deviceItemViewHolder.GetDevicePlayImageView().setImageBitmap(this.playEnableBigmap);
				 // The play button is visible only when the device is usable and the device and
				 // user share at least one media bit. Visible buttons start media or recording
				 // through listener type 2; otherwise the button is INVISIBLE, which keeps its
				 // space in the row.
				 if (this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
				 {
					 // For this phone's own device, the application's own registration state is
					 // checked rather than the stored record.
					 if (deviceId == this.aslApplication.GetMediaDeviceID())
					 {
						 if ((this.aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED)||
                             (this.aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
	                     {
							 // Example: registered bits 0x0C and right 0x08 share 8, so play is
							 // offered. A right of 0x01 against 0x0C shares nothing, so play is
							 // hidden.
							 if ((deviceContext.GetMediaDeviceMRegister() & userContext.GetMediaRight()) != 0)
							 {
						         deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.VISIBLE);	
						   		 deviceItemViewHolder.GetDevicePlayImageView().setOnClickListener(new DeviceItemImageViewOnClickListener(2, position));
							 } else
							 {
								 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE);
							 }
	                     }
	                     else
	                     {
	                    	 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE);
	                     }						
					 }
					 else
					 {							 
	                     if ((deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED)||
	                     (deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
	                     {
	                    	 if ((deviceContext.GetMediaDeviceMRegister() & userContext.GetMediaRight()) != 0)
	                    	 {
	                    		 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.VISIBLE);
	                    		 deviceItemViewHolder.GetDevicePlayImageView().setOnClickListener(new DeviceItemImageViewOnClickListener(2, position));
	                    	 } else
	                    	 {
	                    		 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE); 
	                    	 }                    	                            
	                     }
	                     else
	                     {
	                    	 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE);
	                     }
					 }						 
				 }
				 else
				 {
					 // Non-owned devices must also be enabled, matching the checks made by the
					 // row-tap handler.
					 if ((deviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)&&
					     ((deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED)||
	                     (deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)))
					 {
						 if ((deviceContext.GetMediaDeviceMRegister() & userContext.GetMediaRight()) != 0)
						 {
					         deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.VISIBLE);	 
					         deviceItemViewHolder.GetDevicePlayImageView().setOnClickListener(new DeviceItemImageViewOnClickListener(2, position));
						 } else
						 {
							 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE);
						 }					
					 }
					 else
					 {
						 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE);
					 }						 
				 }
			} catch (NullPointerException npe) 
			{
			    // If any lookup above throws NullPointerException, the row is only inflated or
			    // taken from the tag, without binding data. A reused row therefore keeps whatever
			    // it showed before.
			    if (convertView == null)
                {
                    convertView                                                                    = this.layoutInflater.inflate(R.layout.asl_searchactivity_deviceitemview, null);     
                    DeviceItemViewHolder deviceItemViewHolder                                                  = new DeviceItemViewHolder();
                    deviceItemViewHolder.SetDeviceTypeImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicetype_imageview));
                    deviceItemViewHolder.SetDeviceLabelTextView((TextView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicelabel_textview));
                    deviceItemViewHolder.SetDeviceDescriptionTextView((TextView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicedescription_textview));
                    deviceItemViewHolder.SetDeviceLockImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicelock_imageview));
                    deviceItemViewHolder.SetDevicePlayImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_deviceplay_imageview));
                    convertView.setTag(deviceItemViewHolder);
                } else {
                    DeviceItemViewHolder deviceItemViewHolder                                                  = (DeviceItemViewHolder)convertView.getTag();
                }
			}
			    
			return convertView;
		}   
		
		/*
		 * Device Item ImageView On Click Listener
		 * imageViewType 0: preview image, 2: play image
		 */
		class DeviceItemImageViewOnClickListener implements View.OnClickListener {	    	
			
			/*
			 * Properties
			 */
		    private int imageViewType   = 0;
		    /**
		     * The row position captured when getView ran. The listener re-reads the device through
		     * getItem and getItemId at click time.
		     */
		    private int position     = 0;
		    
		    /*
		     * Constructor
		     */
		    public DeviceItemImageViewOnClickListener(int imageViewType, int position) {				
			       // The type chooses the action in onClick: 0 opens the file list or the detail
			       // screen, 2 starts playback or recording.
			       this.imageViewType         = imageViewType;
			       this.position           = position;		   
			}
			
		    /*
		     * Methods for Interface View.OnClickListener
		     */
		    @Override
		    public void onClick(View view) {				
				// Each click dispatches on the type given when getView created the listener.
				switch(imageViewType)
				{
				 case 0:
					 // Bit 32 of the user's operate right decides the destination. Example: a
					 // right of 0x100000000 shifted right by 32 leaves 1, so the file list opens;
					 // a right of 0xFF leaves 0, so the detail screen opens.
					 SchMediaDeviceContext deviceContext = (SchMediaDeviceContext)getItem(position);
					 if (((deviceContext.GetMediaUserContext().GetOperateRight() >>> 32) & 1L) == 1L)
					 {  
						 long deviceId    			                                                  = getItemId(position);
						 Bundle ddBundle		                                                      = new Bundle();
						 ddBundle.putLong("MEDIA_DEVICE_ID", deviceId);
						 Intent ddIntent   	                                                      = new Intent(AnyShareLiveSearchActivity.this, AnyShareLiveFileCListActivity.class);
						 ddIntent.putExtras(ddBundle);
						 /*
						  * Start File List Activity
						  * Flag 0X00020000: FLAG_ACTIVITY_REORDER_TO_FRONT
						  */
						 ddIntent.addFlags(0X00020000);
						 startActivity(ddIntent);
					 } else
					 {
						 long deviceId    			                                                  = getItemId(position);
						 Bundle ddBundle		                                                      = new Bundle();
						 ddBundle.putLong("MEDIA_DEVICE_ID", deviceId);
						 Intent ddIntent   	                                                      = new Intent(AnyShareLiveSearchActivity.this, AnyShareLiveDeviceDetailActivity.class);
						 ddIntent.putExtras(ddBundle);
						 /*
						  * Start Device Detail Activity
						  * Flag 0X00020000: FLAG_ACTIVITY_REORDER_TO_FRONT
						  */
						 ddIntent.addFlags(0X00020000);
						 startActivity(ddIntent);
					 }					 
					 break;
				 case 2:
					/*
					 * Validate for MediaUserState
					 */
				    if ((aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED)&&
					    (aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED))
					{
                        Toast.makeText(AnyShareLiveSearchActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
						// The same decision as a row tap. This phone's device opens the record
						// screen; any other device asks the server for media.
						long deviceId    = getItemId(position);
						if (deviceId == aslApplication.GetMediaDeviceID())
						{
							/*
							 * Direct Enter To Record View
							 */							
							Intent intent 		= new Intent(AnyShareLiveSearchActivity.this, AnyShareLiveMediaRecordActivity.class);
                            Bundle tmpbundle 	= new Bundle();
                            tmpbundle.putLong("MEDIA_ID", (long)0);
                            intent.putExtras(tmpbundle);
                            intent.addFlags(0X00020000);
                            startActivity(intent);				
						} 
						else 
						{
						    // Capability and right are looked up as in getView: the shared table
						    // for owned or authorized devices, and the search result at this
						    // position otherwise.
						    long mediaCapability                   = 0;
						    long userRight                         = 0;
						    if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
						    {
						        mediaCapability                    =  aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMRegister();
                                userRight                          = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
						    }
                            else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId))
                            {
                                mediaCapability                    =  aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMRegister();    
                                userRight                          = aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
                            }
                            else 
                            {                                    
                                mediaCapability                    = aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position).GetMediaDeviceMRegister();
                                userRight                          = aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position).GetMediaUserContext().GetMediaRight();
                            }
						    
                            // The same stored preferences with the same defaults as the row-tap
                            // path, so the play button and a row tap choose the same media.
                            SharedPreferences sharedPreferences = AnyShareLiveSearchActivity.this.getSharedPreferences("AnyShareLive.DAT", MODE_PRIVATE);
                            //Fetch the mediaAudio preference
                            long mediaUserMPrefA                = sharedPreferences.getLong("USERPREFA", 1L);
                            //Fetch the mediaVideo preference
                            long mediaUserMPrefV                = sharedPreferences.getLong("USERPREFV", 8L);
                            
                            long mediaCapabilityA               = 0;
                            if (mediaUserMPrefA == 0L)
                            {
                                mediaCapabilityA                =  0;
                            }
                            else
                            {
                                // The audio bit is requested only when enabled in preferences and
                                // allowed by both masks. Example: capability 0x0F and right 0x0D
                                // give 1.
                                mediaCapabilityA                = mediaCapability & userRight & 1L;
                            }
                            long mediaCapabilityV               = 0;	                            
                            // Example: allowed 0x0C with preference 8 takes 8 directly. Allowed
                            // 0x30 exceeds 8 and takes the lowest, 0x10. Allowed 0x06 is below 8
                            // and takes the highest, 4.
                            if ((mediaCapability & userRight & mediaUserMPrefV) != 0)
                            {
                                mediaCapabilityV                = mediaCapability & userRight & mediaUserMPrefV;
                            }
                            else if (( mediaCapability & userRight) > mediaUserMPrefV)
                            {
                                // Pick the lowest available video format
                                if ((( mediaCapability & userRight) & 2L) != 0)
                                    mediaCapabilityV            = 2L;
                                else if ((( mediaCapability & userRight) & 4L) != 0)
                                    mediaCapabilityV            = 4L;
                                else if ((( mediaCapability & userRight) & 8L) != 0)
                                    mediaCapabilityV            = 8L;
                                else if ((( mediaCapability & userRight) & 16L) != 0)
                                    mediaCapabilityV            = 16L;
                                else if ((( mediaCapability & userRight) & 32L) != 0)
                                    mediaCapabilityV            = 32L;                            
                            }
                            else
                            {
                                // Pick the highest available video format
                                if ((( mediaCapability & userRight) & 32L) != 0)
                                    mediaCapabilityV            = 32L;
                                else if ((( mediaCapability & userRight) & 16L) != 0)
                                    mediaCapabilityV            = 16L;
                                else if ((( mediaCapability & userRight) & 8L) != 0)
                                    mediaCapabilityV            = 8L; 
                                else if ((( mediaCapability & userRight) & 4L) != 0)
                                    mediaCapabilityV            = 4L;
                                else if ((( mediaCapability & userRight) & 2L) != 0)
                                    mediaCapabilityV            = 2L;
                            }
                            
                            // Only a non-zero video choice sends a create request. Its
                            // acknowledgement opens the play screen, as for a row tap.
                            if (mediaCapabilityV != 0)
                            {
    	                        long mediaId                            = mediaCapabilityA|mediaCapabilityV;
    	                        long userId      		                = aslApplication.GetMediaUserId();                        			
    		                    AnyShareLiveMessage aMessage            = new MU_UAS_CreateMediaMsg(userId, deviceId, mediaId); 
    		                    long aslMessageKey                      = MsgIdGenerator.MsgId();           			
                                localMessageSent.AddMessage(aslMessageKey, aMessage);
                                aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                            } else
                            {
                                // The refusal toast uses the same label lookup as the row-tap
                                // path, with the shared table first.
                                if (aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))		
                                {
                                    Toast.makeText(AnyShareLiveSearchActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Access_Failed), Toast.LENGTH_SHORT).show();                                    
                                }
                                else if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(deviceId))
                                {
                                    Toast.makeText(AnyShareLiveSearchActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Access_Failed), Toast.LENGTH_SHORT).show();
                                }                                
                            }							
						}						
					}
			        break;
				default:
					break;
				}										
		    }	
		}
    }
			
	/* List header adapter */
	class AnyShareLiveListHeaderAdapter extends BaseAdapter
	{
	    /* Members for data management */
	    private AnyShareLiveApplication 			aslApplication 						= null;	    
		
	    /**
	     * Inflater taken from the application's system services, used for the single header row.
	     */
	    private LayoutInflater    				layoutInflater						= null;
	    
	    /**
	     * The icon shown in the header row, decoded once.
	     */
	    private Bitmap									listHeaderBigmap					= null;
		
		public AnyShareLiveListHeaderAdapter(AnyShareLiveApplication aslApplication)
		{
			// Only the inflater and the icon are prepared; the header shows no data.
			this.aslApplication 						= aslApplication;
			
			// Allocate layout inflater of list header item view
		    this.layoutInflater 						= (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		    // Load header list view bigmap
		    this.listHeaderBigmap                      = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_upmore_sicon); 
		}
		
		/*
		 * BaseAdapter abstract methods for implementing
		 */
		@Override
		public int getCount() 
		{ 
			// Always one row. Its click listener in onCreate reacts only to position 0.
			return 1; 
		}
		
		@Override
		public Object getItem(int position) 
		{ 
			// A fixed label object; nothing reads it in this class.
			return new String("ListHeader"); 
		}
		
		@Override
		public long getItemId(int position) 
		{ 
			return position; 
		}

		/**
		 * The header and the footer share one layout and holder class, so this adapter differs
		 * from the footer only in the bitmap it sets.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ListHeaderFooterItemViewHolder	listHeaderFooterViewHolder						= null;

			// A new row caches its image view in the holder tag; a reused row reads it back.
			if (convertView == null)
			{
				convertView = this.layoutInflater.inflate(R.layout.asl_searchactivity_headerfooteritemview, null);
				
				listHeaderFooterViewHolder = new ListHeaderFooterItemViewHolder();
				
				listHeaderFooterViewHolder.SetListHeaderFooterImageView((ImageView)convertView.findViewById(R.id.asl_searchctivity_listheaderfooter_imageview));
				
				convertView.setTag(listHeaderFooterViewHolder);
			}
			else
			{
				listHeaderFooterViewHolder = (ListHeaderFooterItemViewHolder)convertView.getTag();
			}
			
			// Show the list header icon
			listHeaderFooterViewHolder.GetListHeaderFooterImageView().setImageBitmap(this.listHeaderBigmap);
									
			// Return view
			return convertView;
		}
	}

	/* List footer adapter */
	class AnyShareLiveListFooterAdapter extends BaseAdapter
	{
	    /* Members for data management */
	    private AnyShareLiveApplication 			aslApplication 						= null;	    
		
	    /**
	     * Inflater for the single footer row.
	     */
	    private LayoutInflater    				layoutInflater						= null;
	    
	    /**
	     * The icon shown in the footer row, decoded once.
	     */
	    private Bitmap									listFooterBigmap					= null;
		
		public AnyShareLiveListFooterAdapter(AnyShareLiveApplication aslApplication)
		{
			// Set up like the header adapter, with a different icon.
			this.aslApplication 						= aslApplication;
			
			// Allocate layout inflater of list footer item view
		    this.layoutInflater 						= (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		    // Load footer list view bigmap
		    this.listFooterBigmap                      = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_dnmore_sicon); 
		}
		
		/*
		 * BaseAdapter abstract methods for implementing
		 */
		@Override
		public int getCount() 
		{ 
			// Always one row. Its click listener reacts only to position 0.
			return 1; 
		}
		
		@Override
		public Object getItem(int position) 
		{ 
			// A fixed label object; nothing in this class reads it.
			return new String("ListFooter"); 
		}
		
		@Override
		public long getItemId(int position) 
		{ 
			return position; 
		}

		/**
		 * Builds or reuses the shared header/footer row and sets the footer icon.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ListHeaderFooterItemViewHolder	listHeaderFooterViewHolder						= null;

			// The same holder-tag reuse as the header adapter.
			if (convertView == null)
			{
				convertView = this.layoutInflater.inflate(R.layout.asl_searchactivity_headerfooteritemview, null);
				
				listHeaderFooterViewHolder = new ListHeaderFooterItemViewHolder();
				
				listHeaderFooterViewHolder.SetListHeaderFooterImageView((ImageView)convertView.findViewById(R.id.asl_searchctivity_listheaderfooter_imageview));
				
				convertView.setTag(listHeaderFooterViewHolder);
			}
			else
			{
				listHeaderFooterViewHolder = (ListHeaderFooterItemViewHolder)convertView.getTag();
			}
			
			// Show the list footer icon
			listHeaderFooterViewHolder.GetListHeaderFooterImageView().setImageBitmap(this.listFooterBigmap);
									
			// Return view
			return convertView;
		}
	}    
}
