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


/**
 * Search screen: lists the own, authorised and searched devices, pages through search results with
 * the header and footer rows, and sends a media request when a device row is tapped.
 */
public class AnyShareLiveSearchActivity extends Activity 
{
	
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;
	private static final int DIALOG_LOCKDEVICE_CONFIRM = 2;
	private static final int DIALOG_UNLOCKDEVICE_CONFIRM = 3;
	private static final int DIALOG_REMOVEFAVORITEDEVICE_CONFIRM = 4;
	
	private static final int CONTEXT_MENU_LKDEVICE = 10;
	private static final int CONTEXT_MENU_ULDEVICE = 20;
	private static final int CONTEXT_MENU_AFDEVICE = 30;
	private static final int CONTEXT_MENU_RFDEVICE = 40;
	private static final int CONTEXT_MENU_WB_USER = 50;
	private static final int CONTEXT_MENU_SM_USER = 60;
	
	private AnyShareLiveApplication aslApplication = null;
	
	private ServiceConnection aslDeviceSPreviewServiceConnection = null;
    private AnyShareLiveDeviceSPreviewService aslDeviceSPreviewService = null;
	
	// Device list
	private ListView listView = null;
	private AnyShareLiveListAdapter aslListAdapter = null;
	private ProgressDialog connectServerProgressDialog = null;
	// ListHeaderView
	private ListView listHeaderView = null;
	private AnyShareLiveListHeaderAdapter  aslListHeaderAdapter = null;
	// ListFooterView
	private ListView listFooterView = null;
	private AnyShareLiveListFooterAdapter aslListFooterAdapter = null;
	
	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	
	private Handler localMessageHandler = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;
	private String errorMessageString = null;
	private long lockDeviceId = 0L;
	private String lockDeviceMessageString = null;
	private long unLockDeviceId = 0L;
	private String unLockDeviceMessageString = null;
	private long removeFavoriteDeviceId = 0L;
	private String removeFavoriteDeviceMessageString = null;
	
	private PowerManager.WakeLock wakeLock = null;
	
	private EditText dSearchKeyWordEditText = null;
	private CheckBox dSearchOnLineCheckBox = null;
	private ImageView dSearchSearchImageView = null;

	class LocalMessageHandler extends Handler
    {
    	/**
    	 * The no-argument Handler binds to the Looper of the thread that creates it. It is created
    	 * in onCreate, so handleMessage runs on the UI thread.
    	 */
    	public LocalMessageHandler()
    	{
    		super();
    	}
    	@Override
    	public void handleMessage(Message aMsg)
    	{
    		LocalMessageHandle(aMsg);
    	}
    }
    
    /**
     * Locks on the activity so other threads read the handler under the same monitor as any code
     * that also synchronizes on this activity.
     */
    public Handler GetLocalMessageHandler()
    {
    	synchronized (this) 
    	{
    		return localMessageHandler;
		}
    }
    
    class AnyShareLiveDeviceSPreviewServiceConnection implements ServiceConnection
    {
    	@Override
    	public void onServiceConnected(ComponentName className, IBinder service)
    	{
    		// Binder callbacks arrive on the main thread after onCreate has returned, so
    		// localMessageHandler is already set when they post 21009 or 21010.
    		AnyShareLiveSearchActivity.this.aslDeviceSPreviewService =
    			((AnyShareLiveDeviceSPreviewService.AnyShareLiveDeviceSPreviewServiceBinder)service).getService();
    		Message aslMessage = new Message();
			aslMessage.what = 21009;
			AnyShareLiveSearchActivity.this.GetLocalMessageHandler().sendMessage(aslMessage);
    	}
    	@Override
    	public void onServiceDisconnected(ComponentName className)
    	{
    		// The service reference is cleared before 21010 is posted, so the handler sees no
    		// service when it processes the disconnect.
    		AnyShareLiveSearchActivity.this.aslDeviceSPreviewService = null;
    		Message aslMessage = new Message();
			aslMessage.what = 21010;
			AnyShareLiveSearchActivity.this.GetLocalMessageHandler().sendMessage(aslMessage);
    	}
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
        aslApplication = (AnyShareLiveApplication)this.getApplicationContext();
        aslApplication.SetSearchActivity(this);
        
        aslDeviceSPreviewServiceConnection = new AnyShareLiveDeviceSPreviewServiceConnection();
		// The service stays null until onServiceConnected, which gates the search button until the
		// bind completes.
		aslDeviceSPreviewService = null;
        this.bindService
        (
        	new Intent(this,AnyShareLiveDeviceSPreviewService.class),
        	aslDeviceSPreviewServiceConnection,
        	Context.BIND_AUTO_CREATE
        );
        
        this.setContentView(R.layout.asl_searchactivity_containerview);
        
        // Starts from an empty buffer and registers a default search as current, so the header and
        // footer rows always find a current event and context.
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
		aslListAdapter = new AnyShareLiveListAdapter(aslApplication);
        listView.setAdapter(aslListAdapter);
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
						// RS_REGISTER_REQUESTED counts as logged in as well as RS_REGISTERED. Any
						// other state only shows a toast.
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
							MediaDeviceContext mediaDeviceContext = null;
							// Own devices take precedence over authorised ones. Anything else is
							// read from the current search by list position, so positions must
							// follow the search result order.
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
							// Own devices need only a live register state. Other devices must also
							// be ES_ENABLED, see the else branch below.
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
										Intent intent = new Intent(AnyShareLiveSearchActivity.this,AnyShareLiveMediaRecordActivity.class);
										Bundle tmpbundle = new Bundle();
										tmpbundle.putLong("MEDIA_ID", 0);
										intent.putExtras(tmpbundle);
										// REORDER_TO_FRONT brings an existing record activity
										// forward instead of stacking another one. MEDIA_ID 0 is
										// passed for the local device.
										intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										AnyShareLiveSearchActivity.this.startActivity(intent);
									}
									else
									{
										// The allowed set is the device capability ANDed with the
										// user's media right. Both come from the same list the
										// device was found in.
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
										SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", MODE_PRIVATE);
										// When nothing is saved, the preferences default to audio
										// 1 and video 8.
										long mediaUserMPrefA = sharedPreferences.getLong("USERPREFA", 1);
										long mediaUserMPrefV = sharedPreferences.getLong("USERPREFV", 8);
										long mediaIdA = 0;
										if(mediaUserMPrefA == 0)
										{
											mediaIdA = 0;
										}
										else
										{
											// Audio is only bit 0x1, and only when the user
											// preference is nonzero and both the capability and
											// the right carry it.
											mediaIdA = (mediaCapability & mediaUserMRight & 0x1);
										}
										// Pick the preferred video format, else the nearest one allowed
										long mediaIdV = 0;
										// Example with preference 8. If allowed is 0x2D
										// (0x1|0x4|0x8|0x20), the result is 0x8. If allowed is
										// 0x31 (0x1|0x10|0x20), then 49 > 8 and the upward scan
										// picks 0x10. If allowed is 0x5, then 5 < 8 and the
										// downward scan picks 0x4.
										if(((mediaCapability & mediaUserMRight) & mediaUserMPrefV) != 0)
										{
											// A preference with several bits set can yield more
											// than one video bit here.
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
											// The allowed mask is at most the preference here, so
											// the highest allowed bit from 0x20 down is taken.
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
										// A request is only sent when some video bit is chosen.
										// Audio alone never produces one.
										if(mediaIdV != 0)
										{
											AnyShareLiveMessage aMessage = 
												new MU_UAS_CreateMediaMsg
												(
													aslApplication.GetMediaUserId(),
													deviceId,
													(mediaIdA|mediaIdV)
												);
											// The message is kept in localMessageSent under the
											// same key handed to SendMessage.
											long aslMessageKey = MsgIdGenerator.MsgId();
											localMessageSent.AddMessage(aslMessageKey, aMessage);
											aslApplication.GetClientDatagramService().
												SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
										}
										else
										{
											// The label for the toast comes from the device list
											// first, then from the current search. If neither
											// holds the id, no toast is shown.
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
								// Devices that are not own must be enabled and either registered
								// or register-requested.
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
										// This block repeats the own-device selection above. Keep
										// both copies in step when changing the format rules.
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
											mediaIdA = (mediaCapability & mediaUserMRight & 0x1);
										}
										// Pick the preferred video format, else the nearest one allowed
										long mediaIdV = 0;
										// Same selection as for own devices: use the preferred
										// bits if allowed, else scan up when the mask exceeds the
										// preference, otherwise scan down.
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
										if(mediaIdV != 0)
										{
											AnyShareLiveMessage aMessage = 
												new MU_UAS_CreateMediaMsg
												(
													aslApplication.GetMediaUserId(),
													deviceId,
													(mediaIdA|mediaIdV)
												);
											long aslMessageKey = MsgIdGenerator.MsgId();
											localMessageSent.AddMessage(aslMessageKey, aMessage);
											aslApplication.GetClientDatagramService().
												SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
										}
										else
										{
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
									Toast.makeText(AnyShareLiveSearchActivity.this,
										   getString(R.string.Camera_Logged_Out_or_Been_Locked),Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
		        }
        );

        connectServerProgressDialog = null;
        // Header and footer start hidden. Both are hidden again whenever a new search starts.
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
						// Only row 0 of the header reacts. It fetches the previous page.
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
							// Same search: fetch the previous page; otherwise start a new search
							if
							( 
								mediaDeviceSearchEvent.GetSearchKeyWord().equals(searchKeyWord)==true 
								&& 
								mediaDeviceSearchEvent.GetSearchRegOnly()==searchRegOnly
							)
							{
								// When the first shown index is 0 there is no earlier page, so the
								// header is hidden instead.
								if(mediaDeviceSearchContext.GetFstMediaDeviceIndex() > 0)
								{
									 mediaDeviceSearchEvent.SetSearchForward(false);
									 // The direction is set on both the current event and the
									 // context's event so that whichever one is read later agrees.
									 mediaDeviceSearchContext.GetMediaDeviceSearchEvent().SetSearchForward(false);
									int fetchIndex = 0;
									int fetchNumber = 0;
									// The start is clamped at 0. Example with fetch number 10:
									// first index 5 gives index 0 and count 5, and first index 30
									// gives index 20 and count 10.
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
									// Every search request, paged or new, starts timer 16010 with
									// 15000L for this component.
									aslApplication.GetAnyShareLiveTimers().AddTimer
									(
										AnyShareLiveComponent.ASL_SEARCH_ACTIVITY,
										16010, 
										15000L,
										true
									);
								}
								else
								{
									listHeaderView.setVisibility(View.GONE);
								}
							}
							else
							{
								// A new search drops all earlier search contexts and buffered
								// results before the new event becomes current.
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
								// The adapter is refreshed right after clearing so stale rows
								// disappear before the reply arrives.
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
									16010, 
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
						// Only row 0 of the footer reacts. It fetches the next page.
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
								// More results exist only while the last shown index is below
								// total minus 1. Otherwise the footer is hidden.
								if(mediaDeviceSearchContext.GetLstMediaDeviceIndex() < mediaDeviceSearchContext.GetMediaDeviceTotalTouched()-1)
								{
									 mediaDeviceSearchEvent.SetSearchForward(true);
									 mediaDeviceSearchContext.GetMediaDeviceSearchEvent().SetSearchForward(true);
									 int fetchIndex = mediaDeviceSearchContext.GetLstMediaDeviceIndex() + 1;
									 int fetchNumber = 0;
									 // The count is capped by what remains. Example with total 25,
									 // last index 19 and fetch number 10: index 20 and count 5.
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
									aslApplication.GetAnyShareLiveTimers().AddTimer
									(
										AnyShareLiveComponent.ASL_SEARCH_ACTIVITY,
										16010, 
										15000L,
										true
									);
								}
								else
								{
									listFooterView.setVisibility(View.GONE);
								}
							}
							else
							{
								// This is the same restart as in the header: clear everything,
								// make a forward event from index 0 current, and hide both paging
								// rows.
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
									16010, 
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
        
        // The receiver gets the three connectivity broadcasts while this activity is registered.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
        intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
        intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
        aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
        this.registerReceiver(aslBroadcastReceiver, intentFilter);
        
        // The handler and sent-message buffer are created after bindService and the click
        // listeners. Both are only used from callbacks that run after onCreate returns.
        localMessageHandler = new LocalMessageHandler();
        localMessageSent =  new AnyShareLiveMessageBuffer();
        
        // Pending dialog state starts empty. Ids of 0 mean no lock, unlock or remove-favourite
        // action is pending.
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
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21501);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21504);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21507);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21510);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21513);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21516);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21519);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21522);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21525);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21528);
            aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21534);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21537);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21540);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21543);
        }
        
        if(aslApplication.GetDeviceDatagramService() != null)
        {
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18001);
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18004);
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18007);
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18010);
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18013);
	        aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18016);
        }
        
        // To Get a WakeLock
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off. It is acquired once
        // per onCreate.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"AnyShareLiveSearchActivity");
        wakeLock.acquire();
        
    	dSearchKeyWordEditText = (EditText)this.findViewById(R.id.asl_searchactivity_searchkeyword_edittext);
    	// Limits the search keyword length
    	dSearchKeyWordEditText.addTextChangedListener
    	(
    		new TextWatcher()
    		{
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
    				// Keeps the sequence given before the edit. afterTextChanged checks its length
    				// against 32.
    				temp = s;
    			}
    			@Override
    			public void afterTextChanged(Editable s) 
    			{
    				selectionStart = dSearchKeyWordEditText.getSelectionStart();
    				selectionEnd = dSearchKeyWordEditText.getSelectionEnd();
    				// Over 32 characters, the character before the cursor, together with any
    				// selection, is removed. The cursor is then put back at its earlier start.
    				if(temp.length() > 32)
    				{
    					s.delete(selectionStart-1, selectionEnd);
    					int tempSelection = selectionStart;
    					// setText runs this watcher again on the shortened text.
    					dSearchKeyWordEditText.setText(s);
    					dSearchKeyWordEditText.setSelection(tempSelection);
    				}
    			}
    		}
    	);
    	dSearchOnLineCheckBox = (CheckBox)this.findViewById(R.id.asl_searchactivity_searchonline_checkbox);
    	dSearchSearchImageView = (ImageView)this.findViewById(R.id.asl_searchactivity_searchgo_imageview);
    	dSearchOnLineCheckBox.setEnabled(true);
    	// Starts checked so the online flag matches the search event made in onCreate, and the
    	// first header or footer click can page that search.
    	dSearchOnLineCheckBox.setChecked(true);
       	dSearchSearchImageView.setOnClickListener
       	(
       		new View.OnClickListener()
       		{
       			@Override
		   		public void onClick(View v) 
		   		{
		   			// The search button needs a logged-in user and a bound, started preview
		   			// service. If the service is missing or not started, the click does nothing.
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
						String searchKeyWord = 
							dSearchKeyWordEditText.getText().toString();
						searchKeyWord = searchKeyWord.trim();
						boolean searchRegOnly = 
							dSearchOnLineCheckBox.isChecked();
						// Every button press starts a new search even with an unchanged keyword,
						// unlike the header and footer rows.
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
						aslApplication.GetAnyShareLiveTimers().AddTimer
						(
							AnyShareLiveComponent.ASL_SEARCH_ACTIVITY,
							16010, 
							15000L,
							true
						);
					}
				}
			}
		);
    }
}
