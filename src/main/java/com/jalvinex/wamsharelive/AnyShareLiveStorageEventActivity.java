/*
 * Shows the storage event log of one media device, chosen by the MEDIA_DEVICE_ID extra, and while
 * in front takes over the messages delivered by the client and device datagram services.
 * Connectivity broadcasts become Android messages and, like the services' send results, run on the
 * main thread through LocalMessageHandle. That method acknowledges server requests, updates the
 * device collections held by AnyShareLiveApplication, tracks outgoing messages in localMessageSent
 * until they end, and re-registers the user or device after connectivity is lost. onResume moves
 * the message subscriptions from the application to this activity and onPause moves them back. The
 * list adapter reads events for mediaDeviceId straight from the application's store, so
 * notifyDataSetChanged is what makes new events appear.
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
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Activity that keeps little state of its own. Device maps, registration state, the event store
 * and the received-message buffer all live in AnyShareLiveApplication, reached through
 * aslApplication. The fields here hold only the shown device id, the outgoing-message buffer, the
 * pending error text, the progress dialog and the wake lock. The application learns of this
 * instance through SetStorageEventActivity in onCreate and drops it in onDestroy.
 */
public class AnyShareLiveStorageEventActivity extends Activity
{
	/**
	 * Created in onCreate with the no-argument Handler constructor, so it is bound to the looper
	 * of the thread that ran onCreate, the main thread. Every message posted to it is handled one
	 * at a time on the UI thread, whether it comes from the broadcast receiver or from the
	 * datagram services. That is why LocalMessageHandle can touch views and show toasts and
	 * dialogs without further locking.
	 */
	class LocalMessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Delegates to the outer activity's LocalMessageHandle; the handler holds no state, so
			// all dispatch logic sits in that one switch.
			LocalMessageHandle(msg);
		}
	}
	
	/**
	 * Receives the three connectivity actions that onCreate adds to intentFilter. It is registered
	 * in onResume and unregistered in onPause, so broadcasts sent while the activity is paused are
	 * not delivered here. Each broadcast becomes a bare Message whose what field is an
	 * AndroidMessageType. The message is posted through GetLocalMessageHandler, so the real work
	 * runs later on the handler's thread rather than inside onReceive.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
		// Forwards Connectivity Broadcasts To The Local Message Handler
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Both network states post a message, but LocalMessageHandle has a case only for
			// NetworkConnectionUnavaliable; NetworkConnectionAvaliable reaches its default branch
			// there and has no effect.
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				// The extra defaults to false, so a netconnectivity broadcast without the boolean
				// counts as the network being unavailable and ends in the error dialog.
				if(intent.getBooleanExtra("netconnectivity", false) == true)
				{
					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionAvaliable;
					GetLocalMessageHandler().sendMessage(massage);
				}
				else
				{
					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionUnavaliable;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			{
				// Only a loss of client UDP connectivity is forwarded, and a broadcast without the
				// extra also counts as a loss because the default is false. The resulting
				// ClientServiceConnectionInterrupted message makes LocalMessageHandle mark the
				// media user deregistered and send a new MU_UAS_MediaUserRegisterMsg.
				if(intent.getBooleanExtra("udpconnectivity", false) == false)
				{
					Message massage = new Message();
					massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				// Same rule on the device side: false or missing means interrupted.
				// LocalMessageHandle answers with a new MD_DAS_MediaDeviceRegisterMsg built from
				// the stored media capability bits.
				if(intent.getBooleanExtra("udpconnectivity", false) == false)
				{
					Message massage = new Message();
					massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
		}
	}
	
	/**
	 * View holder stored as the tag of each inflated row, so a recycled row finds its two
	 * TextViews with getTag instead of two findViewById calls on every getView.
	 */
	class ListItemViewHolder
	{
		private TextView itemLabelTextView = null;
		private TextView itemDescriptionTextView = null;
		
		public ListItemViewHolder()
		{
			
		}
		
		public TextView GetItemLabelTextView()
		{
			return this.itemLabelTextView;
		}
		
		public TextView GetItemDescriptionTextView()
		{
			return this.itemDescriptionTextView;
		}
		
		public void SetItemLabelTextView(TextView itemLabelTextView)
		{
			this.itemLabelTextView = itemLabelTextView;
		}
		
		public void SetItemDescriptionTextView(TextView itemDescriptionTextView)
		{
			this.itemDescriptionTextView = itemDescriptionTextView;
		}
	}
	
	/**
	 * Adapter over the storage events the application keeps for the outer activity's
	 * mediaDeviceId. It copies nothing: every method asks aslApplication again, so size and
	 * contents are those of the store at the moment of the call. The ListView only redraws when
	 * notifyDataSetChanged is called, which onResume and the StorageEventReportMsg case do.
	 */
	class AnyShareLiveListAdapter extends BaseAdapter
	{
		private AnyShareLiveApplication aslApplication = null;
		private LayoutInflater layoutInflater = null;
		
		
		public AnyShareLiveListAdapter(AnyShareLiveApplication aslApplication)
		{
			this.aslApplication = aslApplication;
			// The inflater is taken from the application passed in, which is the same object the
			// outer activity holds as aslApplication.
			this.layoutInflater = (LayoutInflater) this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() 
		{
			// Returns 0 when the application has no event store or no event list for this device,
			// so an unknown or event-free device shows an empty list instead of failing. Otherwise
			// the size comes from the same list that getItem indexes into, so positions 0 to
			// size-1 are valid.
			if(this.aslApplication.GetMediaDeviceStorageDevEvent() == null || this.aslApplication.GetMediaDeviceStorageDevEvent().GetMediaDeviceStorageDevEvent(mediaDeviceId) == null) return 0;			
			return this.aslApplication.GetMediaDeviceStorageDevEvent().GetMediaDeviceStorageDevEvent(mediaDeviceId).size();
		}

		@Override
		public Object getItem(int position) 
		{
			// Same two null checks as getCount. The position is passed straight to get, and the
			// ListView only asks for positions below getCount.
			if(this.aslApplication.GetMediaDeviceStorageDevEvent() == null || this.aslApplication.GetMediaDeviceStorageDevEvent().GetMediaDeviceStorageDevEvent(mediaDeviceId) == null) return null;
			return this.aslApplication.GetMediaDeviceStorageDevEvent().GetMediaDeviceStorageDevEvent(mediaDeviceId).get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			// The row id is the event's own index, not its list position. 0 stands for a missing
			// store, a missing list or a null entry. For example, an event at position 3 whose
			// GetEventIndex is 57 yields the id 57.
			if(this.aslApplication.GetMediaDeviceStorageDevEvent() == null || this.aslApplication.GetMediaDeviceStorageDevEvent().GetMediaDeviceStorageDevEvent(mediaDeviceId) == null) return 0;
			if(this.aslApplication.GetMediaDeviceStorageDevEvent().GetMediaDeviceStorageDevEvent(mediaDeviceId).get(position) == null) return 0;
			return ((MediaDeviceEventContext)this.aslApplication.GetMediaDeviceStorageDevEvent().GetMediaDeviceStorageDevEvent
			(mediaDeviceId).get(position)).GetEventIndex();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ListItemViewHolder listItemViewHolder = null;
			// A null convertView means the ListView has no recycled row, so a new row is inflated
			// and its holder attached as the tag. Otherwise the row was built by this branch
			// earlier, so its tag is a ListItemViewHolder and the cast below holds.
			if(convertView == null)
			{
				convertView = layoutInflater.inflate(R.layout.asl_devicedetailactivity_listitemview, null);
				listItemViewHolder = new ListItemViewHolder();
				listItemViewHolder.SetItemLabelTextView((TextView)convertView.findViewById(R.id.asl_devicedetailactivity_listitemlabel_textview));
				listItemViewHolder.SetItemDescriptionTextView((TextView)convertView.findViewById(R.id.asl_devicedetailactivity_listitemdescription_textview));
				convertView.setTag(listItemViewHolder);
			}
			else
			{
				listItemViewHolder = (ListItemViewHolder) convertView.getTag();
			}
			// getItem returns null only when the store or list is missing, and in that case
			// getCount is 0, so getView is not asked for any row.
			MediaDeviceEventContext eventContext = (MediaDeviceEventContext)getItem(position);
			// A fresh SimpleDateFormat is made for every row, so no formatter instance is shared.
			// The pattern renders GetEventTime, treated by Date as milliseconds since the epoch,
			// in the default time zone with a 24-hour clock.
			SimpleDateFormat simpleDateFormatST = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String eventTime = simpleDateFormatST.format(new Date(eventContext.GetEventTime()));	
			listItemViewHolder.GetItemLabelTextView().setText(eventTime);
			String eventType;
			// ET_MDC gives the connection-created label, ET_MDR gives the connection-released
			// label, and any other value gets the unknown-type string, so an unexpected type still
			// renders.
			if(eventContext.GetEventType() == MediaDeviceEventType.ET_MDC)
			{
				eventType = getString(R.string.Storage_Connection_Created);
			}
			else if(eventContext.GetEventType() == MediaDeviceEventType.ET_MDR)
			{
				eventType = getString(R.string.Storage_Connection_Released);
			}
			else
			{
				eventType = getString(R.string.Storage_Event_Type_Unknown);
			}
			String eventCause;
			// The cause is mapped the same way: each of the five known causes picks its own
			// string, and anything else falls to the unknown-cause string.
			if(eventContext.GetEventCause() == MediaDeviceEventCause.EC_StorageService)
			{
				eventCause = getString(R.string.Storage_Service_Request);
			}
			else if(eventContext.GetEventCause() == MediaDeviceEventCause.EC_IOException)
			{
				eventCause = getString(R.string.Storage_Connection_Exception);
			}
			else if(eventContext.GetEventCause() == MediaDeviceEventCause.EC_IOTimeOut)
			{
				eventCause = getString(R.string.Storage_Connection_Timeout);
			}
			else if(eventContext.GetEventCause() == MediaDeviceEventCause.EC_FileException)
			{
				eventCause = getString(R.string.Storage_Server_Exception);
			}
			else if(eventContext.GetEventCause() == MediaDeviceEventCause.EC_DeviceStopped)
			{
				eventCause = getString(R.string.Storage_Camera_Exception);
			}
			else
			{
				eventCause = getString(R.string.Storage_Event_Cause_Unknown);
			}
			// The description is the type caption, the type label, one space, the cause caption
			// and the cause label, in that order. For ET_MDC with EC_IOTimeOut it reads
			// Storage_Event_Type, Storage_Connection_Created, a space, Storage_Event_Cause and
			// Storage_Connection_Timeout.
			listItemViewHolder.GetItemDescriptionTextView().setText(new StringBuilder(getString(R.string.Storage_Event_Type)).append(eventType).append(" ").
					append(getString(R.string.Storage_Event_Cause)).append(eventCause).toString());
			return convertView;
		}
	}
	
	/**
	 * Id passed to showDialog. onCreateDialog builds the error alert for it once, and
	 * onPrepareDialog refreshes its message before every later showing.
	 */
	private final static int DIALOG_ERRORMESSAGE_PROMPT = 1;
	
	/**
	 * The process-wide application object. Every device collection, every registration state and
	 * the received-message buffer is read and written through it.
	 */
	private AnyShareLiveApplication aslApplication = null;
	/**
	 * Built in onCreate with the three connectivity actions and reused by every registerReceiver
	 * call in onResume.
	 */
	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	private ListView listView = null;
	private AnyShareLiveListAdapter aslListAdapter = null;
	/**
	 * Created once in onCreate and handed to the broadcast receiver by GetLocalMessageHandler.
	 */
	private Handler localMessageHandler = null;
	/**
	 * Outgoing messages keyed by ids from MsgIdGenerator.MsgId. Every send adds its message here
	 * first. LocalMessageHandle later looks a message up by the S_MSG_KEY in a send result and
	 * removes it once the result is final. ClearMessage in onDestroy drops whatever is still
	 * pending.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
	private ProgressDialog connectServerProgressDialog = null;
	/**
	 * Text of the next error dialog. It has to be set before
	 * showDialog(DIALOG_ERRORMESSAGE_PROMPT) because both onCreateDialog and onPrepareDialog read
	 * it.
	 */
	private String errorMessageString = null;
	/**
	 * Partial wake lock acquired in onCreate and released in onDestroy. It is held for the whole
	 * life of the activity, including while it is stopped in the background.
	 */
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Device whose events are listed. It is read once from the MEDIA_DEVICE_ID extra and compared
	 * with removal messages to decide whether this screen must close.
	 */
	private long mediaDeviceId = 0;
	private TextView deviceTitleTextView = null;
	
	/**
	 * Setup order matters here. The activity is registered with the application first, and the
	 * receiver and handler exist before any callback can need them. The wake lock is taken before
	 * the views are built. The receiver is created here but registered only in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Registers This Activity To The AnyShareLiveApplication
		this.aslApplication = (AnyShareLiveApplication)getApplicationContext();
		// From here the application holds a reference to this activity until onDestroy sets it
		// back to null.
		this.aslApplication.SetStorageEventActivity(this);
		
		// Creates The IntentFilter And Registers It
		this.intentFilter = new IntentFilter();
		this.intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		this.intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		this.intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		// The receiver is only created here. registerReceiver runs in onResume so that it pairs
		// with the unregisterReceiver call in onPause.
		this.aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		
		// Creates The LocalMessageHandler
		this.localMessageHandler = new LocalMessageHandler();
		
		// Creates The AnyShareLiveMessageBuffer
		this.localMessageSent = new AnyShareLiveMessageBuffer();
		
		// Resets The Connect To Server ProgressDialog And The Error Message
		this.connectServerProgressDialog = null;
		// Starts with no progress dialog, so CancelConnectServerProgress does nothing until
		// ShowConnectServerProgress has run, and with no error text.
		this.errorMessageString = null;
		
		// Acquires A Partial WakeLock
		this.wakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveStorageEventActivity");
		// Acquired without a timeout, so the CPU stays awake until onDestroy releases the lock.
		// Any extra acquire without a matching release would keep it held.
		this.wakeLock.acquire();
		
		// Gets The MediaDeviceID From The Intent That Launched This Activity
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getLong returns 0 when the bundle lacks the key, so a launch without MEDIA_DEVICE_ID
		// lists the events of device 0.
		this.mediaDeviceId = bundle.getLong("MEDIA_DEVICE_ID");
		
		// Sets The ViewContent Of This Activity And Initializes The ViewItems
		this.setContentView(R.layout.asl_devicedetailactivity_containerview);
		this.deviceTitleTextView = (TextView)this.findViewById(R.id.asl_devicedetailactivity_containertitle_textview);
		// The title is the label of the device found by mediaDeviceId in the application's device
		// map, so that device is expected to be in the map when this activity starts.
		this.deviceTitleTextView.setText(this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaDeviceId).GetMediaDeviceLabel());
		this.listView = (ListView)this.findViewById(R.id.asl_devicedetailactivity_itemlist_listview);
		this.aslListAdapter = new AnyShareLiveListAdapter(this.aslApplication);
		// The adapter reads mediaDeviceId from the outer instance, so the field has to be set
		// before the list first asks for its count, as it is above.
		this.listView.setAdapter(aslListAdapter);
		
		// Registers This Activity To Listen To The Messages From The Client Datagram Service
		if(this.aslApplication.GetClientDatagramService() != null)
		{
			// Subscribes this component, as ASL_STORAGEEVENT_ACTIVITY, to fourteen request types
			// from the client datagram service. Each type needs a case in the
			// MessageReceivedIndication switch of LocalMessageHandle to be acknowledged. The same
			// list is repeated in onPause, onResume and onDestroy and in the ASL_APPLICATION
			// registrations, so a new type has to be added in every one of those places.
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
        
        // Registers This Activity To Listen To The Messages From The Device Datagram Service
		if(this.aslApplication.GetDeviceDatagramService() != null)
		{
			// Same subscription for the six request types of the device datagram service. The
			// block is skipped when the application holds no device service, which is the case
			// after a device removal unbinds it.
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
	}
	
	/**
	 * Runs each time the activity becomes visible again and removes the ongoing notification that
	 * onStop posted.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		// Cancels The Running Notification
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the resource id R.string.asl_app_name, the same id onStop and
		// onDestroy use, so this cancels whatever was last posted under that id.
		notificationManager.cancel(R.string.asl_app_name);
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
	}
	
	/**
	 * Posts an ongoing notification while the activity is not visible. Tapping it reopens this
	 * activity for the same device through the pending intent built below.
	 */
	@Override
	public void onStop()
	{
		// Creates A Notification And A PendingIntent Object
		Notification notification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());
		
		// Marks The Notification As Ongoing
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		
		// Creating The Intent
		Intent notificationIntent = new Intent(this, this.getClass());
		// ACTION_MAIN with CATEGORY_LAUNCHER, plus the NEW_TASK and RESET_TASK_IF_NEEDED flags,
		// makes the tap act like a launcher start that brings the existing task forward.
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Carries the device id, so an instance started from the notification finds
		// MEDIA_DEVICE_ID in onCreate just as a normal launch does.
		notificationIntent.putExtra("MEDIA_DEVICE_ID", this.mediaDeviceId);
		// FLAG_UPDATE_CURRENT keeps the existing pending intent but replaces its extras. A later
		// onStop therefore overwrites MEDIA_DEVICE_ID with the current device instead of keeping
		// an older value.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Sets The PendingIntent Object For The Notification
		AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(), getString(R.string.Application_Name), getString(R.string.Is_Running), pendingIntent);
		
		// Issues The Notification
		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Uses the same id as the cancel in onStart, which lets onStart remove exactly this
		// notification.
		notificationManager.notify(R.string.asl_app_name, notification);
		
		super.onStop();
	}
	
	/**
	 * Hands message handling back to the application, as the mirror of onResume. This activity's
	 * subscriptions are removed first and the application's are added. Then the receiver is
	 * unregistered and the current component switches back to ASL_APPLICATION. onPause and
	 * onResume have to stay in step so their subscription lists match.
	 */
	@Override
	public void onPause()
	{
		// Unregisters This Activity From Listening To The Messages From The Client Datagram Service
		if(this.aslApplication.GetClientDatagramService() != null)
		{
			// Removes this activity from the fourteen client message types registered in onCreate
			// and onResume. If the two lists ever differ, a type stays routed to a paused
			// activity.
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(this.aslApplication.GetDeviceDatagramService() != null)
		{
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Registers The Application To Listen To The Messages From The Client Datagram Service
		if(this.aslApplication.GetClientDatagramService() != null)
        {
			// While this activity is paused, the application subscribes to the same client
			// messages, so server requests are still handled with this screen in the background.
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        
        // Registers The Application To Listen To The Messages From The Device Datagram Service
		if(this.aslApplication.GetDeviceDatagramService() != null)
        {
			// The application also takes over the six device message types while this activity is
			// paused.
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
		
		// Unregisters The Connectivity Broadcast Receiver
		unregisterReceiver(this.aslBroadcastReceiver);
		// unregisterReceiver above throws IllegalArgumentException for a receiver that is not
		// registered. It works here because onResume, which always runs before onPause, registers
		// it. The current component is then set back to the application.
		this.aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		
		super.onPause();
	}
	
	/**
	 * Takes message handling over from the application while the activity is in front, reversing
	 * the steps of onPause.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// The current component is set before anything else, so the application sees this activity
		// as current from the start of the resumed state.
		this.aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
		
		// Registers The Connectivity Broadcast Receiver
		registerReceiver(this.aslBroadcastReceiver, this.intentFilter);
		
		// Unregisters The Application From Listening To The Messages From The Client Datagram Service
		if(this.aslApplication.GetClientDatagramService() != null)
		{
			// The application's subscriptions are removed before this activity's are added, so
			// once onResume finishes the two are not both subscribed to the same type.
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(this.aslApplication.GetDeviceDatagramService() != null)
		{
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Registers This Activity To Listen To The Messages From The Client Datagram Service
		if(this.aslApplication.GetClientDatagramService() != null)
		{
			// Re-adds the client subscriptions that onPause removed. On the first resume after
			// onCreate, onCreate has already added the same list.
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		// Registers This Activity To Listen To The Messages From The Device Datagram Service
		if(this.aslApplication.GetDeviceDatagramService() != null)
		{
			// Re-adds the six device subscriptions, again only if a device service exists at this
			// moment.
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Refreshes The ListView
		this.aslListAdapter.notifyDataSetChanged();
		
		// Locks The Orientation To Portrait
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * Tears down in this order: subscriptions removed, outgoing buffer cleared, the application's
	 * reference to this activity dropped, wake lock released and notification cancelled, then
	 * super.onDestroy.
	 */
	@Override
	public void onDestroy()
	{
		// Unregisters This Activity From Listening To The Messages From The Client Datagram Service
		if(this.aslApplication.GetClientDatagramService() != null)
		{
			// Removes the same client subscriptions that onPause removes.
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(this.aslApplication.GetDeviceDatagramService() != null)
		{
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		
		// Destroying...
		this.localMessageSent.ClearMessage();
		// After this call the application no longer holds this activity as its storage event
		// activity.
		this.aslApplication.SetStorageEventActivity(null);
		// Matches the single acquire in onCreate. Releasing a wake lock that is not held throws,
		// so acquire and release have to stay one-to-one.
		this.wakeLock.release();
		
		// The notification onStop posted must not outlive this screen.
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
		super.onDestroy();
	}
	
	/**
	 * Passes the new configuration to the framework. The branches that follow take no action.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			
		}
		else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			
		}
		
		if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
		{
			
		}
		else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{
			
		}
	}
	
	/**
	 * Back finishes the activity and reports the key as handled. Every other key goes to the
	 * framework, and its result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
        boolean isOk = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {	
                // finish is called directly, and isOk stays true, so the Back event counts as
                // consumed.
                this.finish();
            	break;
            }
            default:
            {
            	isOk = super.onKeyDown(keyCode, keyEvent);
                break;
            }
        }
        return isOk;
	}
	
	/**
	 * Inflates asl_storageeventactivity_om; returning true lets the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.asl_storageeventactivity_om, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * The menu's back item finishes the activity just as the Back key does. Other items go to the
	 * framework.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean isOk = true;
	    switch (item.getItemId())
	    {
	    	case R.id.asl_storageeventactivity_om_back:
	    	{
	    		this.finish();
	    		break;
	    	}
	        default:
	        {
	        	isOk = super.onOptionsItemSelected(item);
	        	break;
	        }
	    }
	    return isOk;
	}
	
	/**
	 * Managed dialog factory. The framework calls it the first time showDialog is used with an id
	 * and then keeps the dialog, so text that changes between showings is set again in
	 * onPrepareDialog. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
        AlertDialog alertDialog = null;
        switch (id)
        {
            // Built once per activity instance for this id, with the title, icon and current
            // errorMessageString.
            case DIALOG_ERRORMESSAGE_PROMPT:
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setIcon(R.drawable.asl_app_micon);
                alertDialogBuilder.setTitle(R.string.System_Message);
                alertDialogBuilder.setMessage(this.errorMessageString);
                // Not cancelable, so the confirm button is the only way out, and it ends this
                // activity and returns to the welcome screen.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
                {
                    // Confirm finishes this activity, sends ExitSystem to ASL_WELLCOM_ACTIVITY
                    // through the application, and starts the welcome activity with
                    // REORDER_TO_FRONT. That flag moves an existing instance of it to the top
                    // instead of stacking a new one.
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    	// Exits This Activity
						finish();
						
						// Notifies And Brings Up The Wellcom Activity
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.ExitSystem;
						aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
						Intent intent = new Intent(AnyShareLiveStorageEventActivity.this, AnyShareLiveWellcomActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
                    }
                });
                alertDialog = alertDialogBuilder.create();
                break;
            }
            default:
            {
            	break;
            }
        }
        return alertDialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle)
	{
        switch (id)
        {
            case DIALOG_ERRORMESSAGE_PROMPT:
            {
                AlertDialog alertDialog = (AlertDialog) dialog;
                // Refreshes the message from errorMessageString, because the dialog built by
                // onCreateDialog is reused on every later showDialog.
                alertDialog.setMessage(this.errorMessageString);
                break;
            }
            default:
            {
                break;
            }
        }
	}
	
	
	// Gets The Local Message Handler
	public Handler GetLocalMessageHandler()
	{
		// Reads the handler field while synchronised on the activity. onReceive calls this to
		// reach the handler created in onCreate.
		synchronized(this)
		{
			return localMessageHandler;
		}
	}
	
	/**
	 * Shows an indeterminate, non-cancelable progress dialog and keeps it in the field so
	 * CancelConnectServerProgress can close it.
	 */
	private void ShowConnectServerProgress()
	{
		this.connectServerProgressDialog = ProgressDialog.show(AnyShareLiveStorageEventActivity.this, null, getString(R.string.Connecting_To_Server), true, false);
	}
	private void CancelConnectServerProgress()
	{
		// The null check lets every result case call this whether or not a progress dialog is
		// showing. The field is cleared after dismiss, so a second call does nothing.
		if(this.connectServerProgressDialog != null)
		{
			this.connectServerProgressDialog.dismiss();
			this.connectServerProgressDialog = null;
		}
	}
	
	// Local Message Handle
	private void LocalMessageHandle(Message msg)
	{
		// Central dispatch on msg.what. Four cases report on messages this activity sent: first
		// send, discarded, failed and acknowledged. One case handles requests from the server, and
		// three react to connectivity broadcasts. Results carry S_MSG_KEY, the key the message has
		// in localMessageSent. Received messages and acknowledgements carry a key into the
		// application's received-message buffer. Each case removes the entries it consumes, so
		// neither buffer keeps them.
		switch(msg.what)
		{
			// Removes Finished Acknowledgements From The Sent Buffer
			case AndroidMessageType.MessageSentFirstTime:
			{
				// Reported once a message has gone out for the first time. Acknowledgements this
				// activity sent expect no reply, so they are dropped from localMessageSent here.
				// Any other message stays until an acknowledgement, discard or failure result
				// arrives for it. A key that is not in the buffer is ignored.
				Bundle bundle = msg.getData();
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				AnyShareLiveMessage sMessage = this.localMessageSent.GetMessage(sMessageKey);
				if(sMessage != null)
				{
					switch(sMessage.GetMsgType())
					{
						// These are the ack types built in the MessageReceivedIndication branch.
						// The list has to be kept in step with the acks sent there, or their
						// entries remain in localMessageSent until onDestroy.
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
							this.localMessageSent.RemoveMessage(sMessageKey);
							break;
						}
						default:
						{
							break;
						}
					}
				}
				break;
			}
			// Sending Failed
			case AndroidMessageType.MessageSentDiscarded:
			{
				// The message was given up on. The entry is read and then removed, so the switch
				// below works on the local reference. Acknowledgements and re-register messages
				// end silently. A discarded register message means the device or the user is no
				// longer registered.
				CancelConnectServerProgress();
				Bundle bundle = msg.getData();
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				AnyShareLiveMessage sMessage = this.localMessageSent.GetMessage(sMessageKey);
				this.localMessageSent.RemoveMessage(sMessageKey);
				if(sMessage != null)
				{
					switch(sMessage.GetMsgType())
					{
						case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
						case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
						case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
						// Re-register requests end without a toast and leave the register state at
						// RS_REGISTER_REQUESTED, as it was set when they were sent.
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
							break;
						}
						// A discarded device register request stops the device heartbeat and marks
						// the device deregistered. It then shows the local device's label followed
						// by the logged-out text.
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
						{
							this.aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							this.aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							String showMsg = this.aslApplication.GetMediaDevices().GetMediaDevice(this.aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out);
							Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
							break;
						}
						// Same for the user side: the client heartbeat stops, the user is marked
						// deregistered, and the stored user name is shown with the logged-out
						// text.
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
						{
							this.aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							this.aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							String showMsg = this.aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out);
							Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
							break;
						}
						// Any other tracked message gets the generic sending-failed toast.
						default:
						{
							Toast.makeText(this, this.getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
				break;
			}
			// No Response
			case AndroidMessageType.MessageSentFailed:
			{
				// Handled the same way as MessageSentDiscarded. Only the generic toast differs: it
				// reports no response instead of a sending failure.
				CancelConnectServerProgress();
				Bundle bundle = msg.getData();
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				AnyShareLiveMessage sMessage = this.localMessageSent.GetMessage(sMessageKey);
				this.localMessageSent.RemoveMessage(sMessageKey);
				if(sMessage != null)
				{
					switch(sMessage.GetMsgType())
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
							break;
						}
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
						{
							this.aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							this.aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							String showMsg = this.aslApplication.GetMediaDevices().GetMediaDevice(this.aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out);
							Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
							break;
						}
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
						{
							this.aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							this.aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							String showMsg = this.aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out);
							Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
							break;
						}
						default:
						{
							Toast.makeText(this, this.getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
				break;
			}
			// Acknowledgement Received
			case AndroidMessageType.MessageSentAcknowledged:
			{
				// An acknowledgement arrived for a tracked message. The sent message and the
				// acknowledgement are looked up by their keys and removed from their buffers. The
				// acknowledgement's type then decides what state to store. aMessage comes from the
				// application's received buffer, so the acknowledgement has to be there when this
				// message is handled.
				CancelConnectServerProgress();
				Bundle bundle = msg.getData();
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				long aMessageKey = bundle.getLong("A_MSG_KEY");
				AnyShareLiveMessage sMessage = this.localMessageSent.GetMessage(sMessageKey);
				AnyShareLiveMessage aMessage = this.aslApplication.GetMessageReceived().GetMessage(aMessageKey);
				this.localMessageSent.RemoveMessage(sMessageKey);
				this.aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
				// Each case casts sMessage to the request type that matches the acknowledgement.
				// This holds as long as every acknowledgement comes back under the key of the
				// request it answers.
				switch(aMessage.GetMsgType())
				{
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
					{
						MD_DAS_MediaDeviceRegisterMsg  smsg = (MD_DAS_MediaDeviceRegisterMsg)sMessage;
						MD_DAS_MediaDeviceRegisterAckMsg  amsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMessage;
						// On RESULT_OK, the values sent in the register request are stored
						// together with the id and token the server assigned. The sent values are
						// both capability values, the serial number and the password. The device
						// is then marked registered and the heartbeat started. Any other result
						// code stops the heartbeat and reports the device as logged out.
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							this.aslApplication.SetCameraId(this.aslApplication.GetCameraId());
							this.aslApplication.SetMediaCapability(smsg.GetMediaCapability());
							this.aslApplication.SetOperateCapability(smsg.GetOperateCapability());
							this.aslApplication.SetMediaDeviceSN(smsg.GetMediaDeviceSN());
							this.aslApplication.SetMediaDevicePW(smsg.GetMediaDevicePW());
							this.aslApplication.SetMediaDeviceID(amsg.GetMediaDeviceId());
							this.aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
							this.aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
							// The heartbeat is started last, after the state has become
							// RS_REGISTERED and the new id and token are stored.
							this.aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
						}
						else
						{
							this.aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							this.aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							String showMsg = this.aslApplication.GetMediaDevices().GetMediaDevice(this.aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out);
							Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
					{
						MD_DAS_MediaDeviceReregisterMsg  reregisterMsg = (MD_DAS_MediaDeviceReregisterMsg)sMessage;
						MD_DAS_MediaDeviceReregisterAckMsg amsg = (MD_DAS_MediaDeviceReregisterAckMsg)aMessage;
						// A successful re-register only refreshes the token and the state; the id,
						// serial number and password from the first registration are kept. A
						// failed result leaves the state unchanged.
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							this.aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
							this.aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
						}
						break;
					}
					case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
					{
						MU_UAS_MediaUserRegisterMsg  smsg = (MU_UAS_MediaUserRegisterMsg)sMessage;
						MU_UAS_MediaUserRegisterAckMsg  amsg = (MU_UAS_MediaUserRegisterAckMsg)aMessage;
						// On RESULT_OK, the account and password that were sent are stored with
						// the returned id, token and device-binding flag. Only then does the state
						// become RS_REGISTERED and the client heartbeat start. A failed result
						// stops the heartbeat and reports the user as logged out.
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							this.aslApplication.SetMediaUserAccount(smsg.GetMediaUserAccount());
							this.aslApplication.SetMediaUserPassword(smsg.GetMediaUserPassWord());
							this.aslApplication.SetMediaUserId(amsg.GetMediaUserId());
							this.aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
							this.aslApplication.SetUserAccountDeviceBinded(amsg.GetHasDeviceId());
							// A null or empty name from the server is replaced by the Guest_User
							// string, so the later toasts that print GetMediaUserName have a name
							// to show.
							if(amsg.GetMediaUserName() == null || amsg.GetMediaUserName().length() == 0)
							{
								this.aslApplication.SetMediaUserName(this.getString(R.string.Guest_User));
							}
							else
							{
								this.aslApplication.SetMediaUserName(amsg.GetMediaUserName());
							}
							this.aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
							this.aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
						}
						else
						{
							this.aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							this.aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							String showMsg = this.aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out);
							Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
					{
						MU_UAS_MediaUserReregisterMsg  reregisterMsg = (MU_UAS_MediaUserReregisterMsg)sMessage;
						MU_UAS_MediaUserReregisterAckMsg amsg = (MU_UAS_MediaUserReregisterAckMsg)aMessage;
						// As on the device side, a successful user re-register only refreshes the
						// token and the state.
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							this.aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
							this.aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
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
			// Request Received
			case AndroidMessageType.MessageReceivedIndication:
			{
				// A request from the server. It is taken from the application's received buffer by
				// R_MSG_KEY and removed at once. Every case first builds the matching
				// acknowledgement with RESULT_OK, stores it in localMessageSent and sends it
				// through the service the request came from. Only then does the case apply the
				// request locally, so the ack goes out even when that processing ends the
				// activity.
				Bundle bundle = msg.getData();
				// Gets The R_MSG_KEY And Retrieves The Corresponding Received Message
				long rMessageKey = bundle.getLong("R_MSG_KEY");
				AnyShareLiveMessage rMessage = this.aslApplication.GetMessageReceived().GetMessage(rMessageKey);
				this.aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
				// rMessage is dereferenced directly, so the key has to be present in the received
				// buffer when this runs.
				switch(rMessage.GetMsgType())
				{
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
					{
						UAS_MU_MediaDeviceUpdateMsg message = (UAS_MU_MediaDeviceUpdateMsg)rMessage;
						// Client-side acks carry the request's message id and this user's id. The
						// device-side acks further down carry the request's media device id
						// instead.
						AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(message.GetMsgId(), this.aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						// Each ack gets a fresh key and is stored under it before SendMessage, so
						// the MessageSentFirstTime result for that key finds it and removes it.
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						// A device the user already knows is updated in the application's device
						// map. Otherwise it is updated only if it appears in the results of the
						// current device search. A device found in neither place is acknowledged
						// but left unchanged.
						if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
							this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
							Toast.makeText(this, this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
						}
						else if(this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null && this.aslApplication.GetMediaDeviceSearches().
						ContainsMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) && this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).
						ContainsSearchedMediaDevice(message.GetMediaDeviceId())
						)
						{
							// The search lookups are repeated for each setter. The current search
							// event and the device id stay the same between the calls, so each
							// lookup returns the same searched device.
							this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).
							SetMediaDeviceMRegister
							(
									message.GetMediaCapability()
							);
							this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).
							SetMediaDeviceORegister
							(
									message.GetOperateCapability()
							);
							Toast.makeText(this, this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).
									GetMediaDeviceLabel() + " " + this.getString(R.string.Capability_Updated), 
							Toast.LENGTH_SHORT).show();
						}
						break;
					}
					// Same pattern as the update message. Register state, both capability
					// registers, enable state and location are copied onto the known or searched
					// device, followed by a state-updated toast.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
					{
						UAS_MU_MediaDeviceStateMsg message = (UAS_MU_MediaDeviceStateMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceStateAckMsg(message.GetMsgId(), this.aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
							this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
							this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
							this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
							this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
							Toast.makeText(this, this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
						}
						else if(this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null && this.aslApplication.GetMediaDeviceSearches().
						ContainsMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) && this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).
						ContainsSearchedMediaDevice(message.GetMediaDeviceId())
						)
						{
							this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).
							SetMediaDeviceRegisterState
							(
									message.GetMediaDeviceRegisterState()
							);
							this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).
							SetMediaDeviceMRegister
							(
									message.GetMediaCapability()
							);
							this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).
							SetMediaDeviceORegister
							(
									message.GetOperateCapability()
							);
							this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).
							SetMediaDeviceEnableState
							(
									message.GetMediaDeviceEnableState()
							);
							this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).
							SetMediaDeviceLocation
							(
									message.GetMediaDeviceLocation()
							);
							Toast.makeText(this, this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId())
									.GetMediaDeviceLabel() + " " + this.getString(R.string.State_Updated), 
							Toast.LENGTH_SHORT).show();
						}
						break;
					}
					// A package of devices. The ack echoes the request's package number and
					// package id, and then every listed device is recorded.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
					{
						UAS_MU_MediaDeviceUploadMsg message = (UAS_MU_MediaDeviceUploadMsg)rMessage;
						AnyShareLiveMessage aMessage 
						= new UAS_MU_MediaDeviceUploadAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK,
								message.GetPackageNumber(),
								message.GetPackageId()
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						// Each device goes into the loaded buffer and gets a new entry in the
						// device map. It is then filed by the user's relation to it: UT_OWNER to
						// the owned list, UT_USER to the authorised list, UT_GUEST_F to favourites
						// and UT_GUEST_R to the recommended list. Any other user type leaves the
						// device only in the map and the loaded buffer.
						for(SchMediaDeviceContext deviceContext : message.GetMediaDeviceContext())
						{
							// The loaded buffer keeps the received SchMediaDeviceContext itself.
							// The device map gets a new MediaDeviceContext built from the label,
							// description, type number, register state, both register values, both
							// capability values, enable state and location.
							this.aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
							this.aslApplication.GetMediaDevices().AddMediaDevice
							(
									deviceContext.GetMediaDeviceId(),
									new MediaDeviceContext
									(
											deviceContext.GetMediaDeviceLabel(), 
											deviceContext.GetMediaDeviceDescription(), 
											deviceContext.GetMediaDeviceTypeNumber(), 
											deviceContext.GetMediaDeviceRegisterState(), 
											deviceContext.GetMediaDeviceMRegister(), 
											deviceContext.GetMediaDeviceORegister(), 
											deviceContext.GetMediaDeviceMCapability(), 
											deviceContext.GetMediaDeviceOCapability(), 
											deviceContext.GetMediaDeviceEnableState(), 
											deviceContext.GetMediaDeviceLocation()
									)
							);
							// GetMediaUserContext is read for every device, and the chain of
							// comparisons files each device into at most one of the four relation
							// lists.
							if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
							{
								this.aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
							}
							else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
							{
								this.aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
							}
							else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
							{
								// Favourite and recommended entries reuse AutMediaDeviceContext
								// with the same three arguments as authorised devices.
								this.aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
							}
							else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
							{
								this.aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
							}
						}
						break;
					}
					// Removal of a device the user could see. When GetReallyRemoved is true the
					// device is gone for everyone, so it is removed from every list and from the
					// search results. Otherwise only this user's access ended. In that case the
					// device leaves the favourite and recommended lists but stays if the user
					// still owns it or is authorised on it.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
					{
						UAS_MU_MediaDeviceRemoveMsg message = (UAS_MU_MediaDeviceRemoveMsg)rMessage;
						AnyShareLiveMessage aMessage 
						= new UAS_MU_MediaDeviceRemoveAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						if(message.GetReallyRemoved() == true)
						{
							// The toast comes before any removal because the label is read from
							// the device map or the search results, which the following steps
							// empty.
							if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							{
								Toast.makeText(this, this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
							}
							else if(this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null && this.aslApplication.GetMediaDeviceSearches().
							ContainsMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) && this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).
							ContainsSearchedMediaDevice(message.GetMediaDeviceId())
							)
							{
								Toast.makeText(this, this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId())
								.GetMediaDeviceLabel() + " " + this.getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
							}
							// Removes the device from the four relation lists and then from the
							// map. The map check means an unknown id changes nothing here.
							if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							{
								this.aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								this.aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								this.aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								this.aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								this.aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							}
							if(this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null && this.aslApplication.GetMediaDeviceSearches().
							ContainsMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) && this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).
							ContainsSearchedMediaDevice(message.GetMediaDeviceId())
							)
							{
								this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
							}
							// If the removed device is the one this handset runs as, the device
							// datagram service is stopped, unbound and marked deregistered. After
							// that GetDeviceDatagramService can return null, which is why the
							// device-side blocks elsewhere check it first.
							if
							(
								this.aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId() && this.aslApplication.GetDeviceDatagramService() != null
							)
							{
								this.aslApplication.GetDeviceDatagramService().StopService();
								this.aslApplication.UnbindDeviceDatagramService();
								this.aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
							// If the removed device is the one whose events are shown, the screen
							// closes, and return leaves the handler at once.
							if(message.GetMediaDeviceId() == this.mediaDeviceId)
							{
								this.finish();
								return;
							}
						}
						else
						{
							// The access-withdrawn toast is also shown before any entry is
							// removed, for the same reason: the label is read from those entries.
							if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							{
								Toast.makeText(this, this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
							}
							else if(this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null && this.aslApplication.GetMediaDeviceSearches().
							ContainsMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) && this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).
							ContainsSearchedMediaDevice(message.GetMediaDeviceId())
							)
							{
								Toast.makeText(this, this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId())
								.GetMediaDeviceLabel() + " " + this.getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
							}
							// Favourite and recommended links are always dropped. The map entry
							// survives when an owned or authorised link remains. For example, a
							// device the user owns stays in the map after guest access to it is
							// withdrawn.
							if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							{
								this.aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								this.aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								// Removes The MediaDevice Only If It Is Neither Owned Nor Authorised
								if
								(
									!this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())
								&&	!this.aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())
								)
								{
									this.aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								}
							}
							if(this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null && this.aslApplication.GetMediaDeviceSearches().
							ContainsMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) && this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).
							ContainsSearchedMediaDevice(message.GetMediaDeviceId())
							)
							{
								this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
							}
							// The screen closes only when the shown device has neither an owned
							// nor an authorised link left after the removals above.
							if
							(
								!this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())
							&&	!this.aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())
							&& message.GetMediaDeviceId() == this.mediaDeviceId
							)
							{
								this.finish();
								return;
							}
						}
						break;
					}
					// The user account itself was removed. After the ack and a toast, this
					// activity finishes, tells the welcome activity to exit the system and brings
					// it to the front.
					case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
					{
						UAS_MU_MediaUserRemoveMsg message = (UAS_MU_MediaUserRemoveMsg)rMessage;
						AnyShareLiveMessage aMessage 
						= new UAS_MU_MediaUserRemoveAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						Toast.makeText(this, this.aslApplication.GetMediaUserName() + " " + this.getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
						// finish only schedules the end of the activity, so the ExitSystem message
						// and the welcome intent below still run. The return then skips the outer
						// break.
						this.finish();
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.ExitSystem;
						this.aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
						Intent activityIntent = new Intent(this, AnyShareLiveWellcomActivity.class);
					    activityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					    startActivity(activityIntent);
						return;
					}
					// The server asks the user to register again. After the ack, the state becomes
					// RS_REGISTER_REQUESTED and a MU_UAS_MediaUserReregisterMsg with the stored
					// id, account and password is tracked and sent. Its acknowledgement is handled
					// in MessageSentAcknowledged. A discard or failure only removes it from the
					// buffer.
					case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
					{
						UAS_MU_MediaUserRegisterRequestMsg message = (UAS_MU_MediaUserRegisterRequestMsg)rMessage;
						AnyShareLiveMessage aMessage
						= new UAS_MU_MediaUserRegisterRequestAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						this.aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
						// This request is not an ack, so MessageSentFirstTime leaves it in
						// localMessageSent until its final result arrives.
						AnyShareLiveMessage sMessage
						= new MU_UAS_MediaUserReregisterMsg
						(
								this.aslApplication.GetMediaUserId(), 
								this.aslApplication.GetMediaUserAccount(), 
								this.aslApplication.GetMediaUserPassword()
						);
						long sMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(sMessageKey, sMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						break;
					}
					// A deregistration from the server. After the ack, the state becomes
					// RS_DEREGISTERED and the logged-out toast is shown with the stored user name.
					case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
					{
						UAS_MU_MediaUserDeregisterMsg message = (UAS_MU_MediaUserDeregisterMsg)rMessage;
						AnyShareLiveMessage aMessage
						= new UAS_MU_MediaUserDeregisterAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						this.aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						String showMsg = this.aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out);
						Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
						break;
					}
					// Updates service details of owned devices only. For each entry whose device
					// is in the owned list, the device type is replaced. The service context is
					// replaced by a new MediaDeviceServiceContext built from the service order,
					// user port and guest port.
					case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
					{
						UAS_MU_UploadMediaUserMediaDeviceMsg message = (UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
						AnyShareLiveMessage aMessage 
						= new UAS_MU_UploadMediaUserMediaDeviceAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK,
								message.GetPackageNumber(),
								message.GetPackageId()
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						for(MediaUserMediaDeviceContextE context : message.GetMediaUserMediaDeviceContext())
						{
							// Entries for devices that are not in the owned list are skipped, even
							// when the device is in the device map.
							if(this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
							{
								this.aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceType(context.GetMediaDeviceType());
								this.aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceServiceContext
								(
										new MediaDeviceServiceContext
										(
												context.GetMediaDeviceServiceOrder(), 
												context.GetMediaDeviceUserPort(), 
												context.GetMediaDeviceGuestPort()
										)
								);
							}
						}
						break;
					}
					// Adds users to owned devices. A user already present on that device is
					// skipped, so a repeated package creates no duplicates.
					case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
					{
						UAS_MU_UploadMediaDeviceMediaUserMsg message 
						= (UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
						AnyShareLiveMessage aMessage
						= new UAS_MU_UploadMediaDeviceMediaUserAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK,
								message.GetPackageNumber(),
								message.GetPackageId()
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						for(MediaDeviceMediaUserContextE context : message.GetMediaDeviceMediaUserContext())
						{
							if
							(
								this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId())
							&&	!this.aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).ContainsMediaUser(context.GetMediaUserId())
							)
							{
								this.aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).AddMediaUser
								(
										new MediaDeviceMediaUserContext
										(
												context.GetMediaUserId(), 
												context.GetMediaUserAccount(), 
												context.GetMediaUserName(), 
												context.GetMediaUserType(), 
												context.GetMediaUserLabel(), 
												context.GetMediaUserMediaRight(), 
												context.GetMediaUserOperateRight()
										)
								);
							}
						}
						break;
					}
					// Release requests are only acknowledged; nothing local changes.
					case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
					{
						UAS_MU_ReleaseMediaMsg message = (UAS_MU_ReleaseMediaMsg)rMessage;
						AnyShareLiveMessage aMessage 
						= new UAS_MU_ReleaseMediaAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						break;
					}
					// GetDeviceServices maps device ids to service descriptors. Only owned devices
					// are stored in the cloud storage service table. For those devices an expiry
					// toast may follow, depending on where the current time lies relative to the
					// descriptor's disable time.
					case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
					{
						UAS_MU_StorageServiceReportMsg  message = (UAS_MU_StorageServiceReportMsg )rMessage;
						AnyShareLiveMessage aMessage
						= new UAS_MU_StorageServiceReportAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK,
								message.GetPackageNumber(),
								message.GetPackageId()
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						// When GetDeviceServices is null or empty, only the ack is sent.
						if(message.GetDeviceServices() != null && !message.GetDeviceServices().isEmpty())
						{
							for(Long deviceId : message.GetDeviceServices().keySet())
							{
								if(this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)== true)
								{
									// Map values are cast to CloudStorageServiceDescriptor, so
									// every entry is expected to be of that type.
									CloudStorageServiceDescriptor deviceCSSDescriptor
									= (CloudStorageServiceDescriptor)message.GetDeviceServices().get(deviceId);
									this.aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
									// Prompts From One Week Before Until One Week After The Disable Time
									long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 7*24*3600*1000L;
									// The week offset is 7*24*3600*1000L = 604,800,000 ms. For a
									// disable time D, the to-expire toast shows when now is in [D
									// - 604,800,000, D). The expired toast shows when now is in
									// [D, D + 604,800,000]. Three days before D gives the first
									// toast; ten days after D gives none.
									long disPromptTime = deviceCSSDescriptor.GetDisableTime();
									long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 7*24*3600*1000L;
									if(System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime)
									{
										if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
										{
											Toast.makeText(this, this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
										}
									}
									else if(System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime)
									{
										if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
										{
											Toast.makeText(this, this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}
						break;
					}
					// Carries the service descriptor of a single device. The descriptor is stored
					// only for an owned device. The expiry toast is shown for any device in the
					// map, using the same week-wide windows around the disable time as the report
					// message.
					case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
					{
						UAS_MU_StorageServiceExpireMsg  message = (UAS_MU_StorageServiceExpireMsg )rMessage;
						AnyShareLiveMessage aMessage
						= new UAS_MU_StorageServiceExpireAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						// The service table is written only for owned devices, while the toast
						// block below checks only the device map, so an authorised device can get
						// the warning without its descriptor being stored.
						if(this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							this.aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(message.GetDeviceId(), message.GetServiceDescriptor());
						}
						if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							long sttPromptTime = message.GetServiceDescriptor().GetDisableTime() - 7*24*3600*1000L;
							long disPromptTime = message.GetServiceDescriptor().GetDisableTime();
							long stpPromptTime = message.GetServiceDescriptor().GetDisableTime() + 7*24*3600*1000L;
							if(System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime)
							{
								if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
								{
									Toast.makeText(this, this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
								}
							}
							else if(System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime)
							{
								if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
								{
									Toast.makeText(this, this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
								}
							}
						}
						break;
					}
					// A motion activity notice. It is acknowledged and, for a device in the map,
					// shown as a toast; nothing is stored.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
					{
						UAS_MU_MediaDeviceActivityMsg  message = (UAS_MU_MediaDeviceActivityMsg )rMessage;
						AnyShareLiveMessage aMessage
						= new UAS_MU_MediaDeviceActivityAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							Toast.makeText(this, this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();
						}
						break;
					}
					// Storage events for this user's devices. Events are added to the
					// application's store only for owned devices; the others are dropped. Events
					// for owned devices other than mediaDeviceId are stored but do not appear on
					// this screen.
					case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
					{
						UAS_MU_StorageEventReportMsg  message = (UAS_MU_StorageEventReportMsg )rMessage;
						AnyShareLiveMessage aMessage
						= new UAS_MU_StorageEventReportAckMsg
						(
								message.GetMsgId(),
								this.aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK,
								message.GetPackageNumber(),
								message.GetPackageId()
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						// A null or empty event list skips the loop, but notifyDataSetChanged
						// below still runs.
						if(message.GetDeviceEvents() != null && !message.GetDeviceEvents().isEmpty())
						{
							for(MediaDeviceEventContext eventContext : message.GetDeviceEvents())
							{
								// The owned check uses each event's own device id, so one report
								// can carry events for several devices.
								if(this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()) == true)
								{
									this.aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
								}
							}
						}
						// The adapter reads the store directly, so this call is what makes the new
						// events show. It runs even when nothing was added, and then only redraws
						// the same rows.
						this.aslListAdapter.notifyDataSetChanged();
						break;
					}
					
					
					// Messages From The Device Datagram Service
					case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
					{
						// From here on the requests come from the device datagram service. Acks go
						// back through that service and carry the request's media device id
						// instead of the user id.
						DAS_MD_CreateMediaMsg message = (DAS_MD_CreateMediaMsg)rMessage;
						AnyShareLiveMessage aMessage
						= new DAS_MD_CreateMediaAckMsg
						(
								message.GetMsgId(),
								message.GetMediaDeviceId(), 
								ResultCode.RESULT_OK
								);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						// Records the connection as a MediaDeviceConnectContext keyed by the
						// device id and media id pair, with the MPS server address from the
						// request.
						this.aslApplication.GetMediaDeviceConnects().AddMediaConnect
						(
								new MediaDeviceConnectContext
								(
										new MediaProducerId
										(
												message.GetMediaDeviceId(), 
												message.GetMediaId()
										), 
										message.GetMPSServerAddress()
								)
						);
						// Opens the record activity with MEDIA_ID in its extras. REORDER_TO_FRONT
						// moves an existing record activity to the top instead of starting another
						// one.
						Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
						Bundle tmpbundle = new Bundle();
						tmpbundle.putLong("MEDIA_ID", message.GetMediaId());
						intent.putExtras(tmpbundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						this.startActivity(intent);
						break;
					}
					// Release requests from the device side, like operate requests below, are only
					// acknowledged.
					case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
					{
						DAS_MD_ReleaseMediaMsg message = (DAS_MD_ReleaseMediaMsg)rMessage;
						AnyShareLiveMessage aMessage
						= new DAS_MD_ReleaseMediaAckMsg
						(
								message.GetMsgId(),
								message.GetMediaDeviceId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						break;
					}
					case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
					{
						DAS_MD_OperateMediaDeviceMsg message = (DAS_MD_OperateMediaDeviceMsg)rMessage;
						AnyShareLiveMessage aMessage
						= new DAS_MD_OperateMediaDeviceAckMsg
						(
								message.GetMsgId(),
								message.GetMediaDeviceId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						break;
					}
					// Device removal announced through the device service. Unlike the client-side
					// variant there is no partial case. The device is dropped from every relation
					// list, then from the map once its label has been shown, and then from the
					// current search results.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
					{
						DAS_MD_MediaDeviceRemoveMsg message = (DAS_MD_MediaDeviceRemoveMsg)rMessage;
						AnyShareLiveMessage aMessage
						= new DAS_MD_MediaDeviceRemoveAckMsg
						(
								message.GetMsgId(),
								message.GetMediaDeviceId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							this.aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							this.aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							this.aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							this.aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							// The toast reads the label before RemoveMediaDevice on the next line
							// deletes the map entry.
							Toast.makeText(this, this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
							this.aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						}
						if(this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null && this.aslApplication.GetMediaDeviceSearches().
						ContainsMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) && this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).
						ContainsSearchedMediaDevice(message.GetMediaDeviceId())
						)
						{
							Toast.makeText(this, this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId())
							.GetMediaDeviceLabel() + " " + this.getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
							this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
						}
						// Same shutdown of the device service as in the client-side removal, used
						// when the removed id is this handset's own device.
						if
						(
							this.aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId() && this.aslApplication.GetDeviceDatagramService() != null
						)
						{
							this.aslApplication.GetDeviceDatagramService().StopService();
							this.aslApplication.UnbindDeviceDatagramService();
							this.aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
						// Closes This Activity If The Removed Device Is The One Shown
						if(this.mediaDeviceId == message.GetMediaDeviceId())
						{
							this.finish();
							return;
						}
						break;
					}
					// Device-side counterpart of the user register request. After the ack, the
					// state becomes RS_REGISTER_REQUESTED, and a MD_DAS_MediaDeviceReregisterMsg
					// with the stored device id, serial number and password is tracked and sent.
					// Its acknowledgement stores the new token.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
					{
						DAS_MD_MediaDeviceRegisterRequestMsg message = (DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
						AnyShareLiveMessage aMessage
						= new DAS_MD_MediaDeviceRegisterRequestAckMsg
						(
								message.GetMsgId(),
								message.GetMediaDeviceId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						// The state is set before the re-register request goes out, so it already
						// reads RS_REGISTER_REQUESTED when the result for that request is handled.
						this.aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
						AnyShareLiveMessage sMessage
						= new MD_DAS_MediaDeviceReregisterMsg
						(
								this.aslApplication.GetMediaDeviceID(), 
								this.aslApplication.GetMediaDeviceSN(), 
								this.aslApplication.GetMediaDevicePW()
						);
						long sMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(sMessageKey, sMessage);
						this.aslApplication.GetDeviceDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						break;
					}
					// Device deregistration is acknowledged and, for a device in the map, reported
					// with the logged-out toast.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
					{
						DAS_MD_MediaDeviceDeregisterMsg message = (DAS_MD_MediaDeviceDeregisterMsg)rMessage;
						AnyShareLiveMessage aMessage
						= new DAS_MD_MediaDeviceDeregisterAckMsg
						(
								message.GetMsgId(),
								message.GetMediaDeviceId(), 
								ResultCode.RESULT_OK
						);
						long aslMessageKey = MsgIdGenerator.MsgId();
						this.localMessageSent.AddMessage(aslMessageKey, aMessage);
						this.aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
						if(this.aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							String showMsg = this.aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out);
							Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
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
			// Network Unavailable
			case AndroidMessageType.NetworkConnectionUnavaliable:
			{
				// On network loss, any progress dialog is closed and the error dialog is shown
				// with the Network_Unavaliable text. Confirming it ends this activity and returns
				// to the welcome screen.
				CancelConnectServerProgress();
				// The text has to be in errorMessageString before showDialog, since onCreateDialog
				// or onPrepareDialog reads it from there.
				this.errorMessageString = new String(getString(R.string.Network_Unavaliable));
				showDialog(DIALOG_ERRORMESSAGE_PROMPT);
				break;
			}
			// Client Connectivity Lost, Registers The MediaUser Again
			case AndroidMessageType.ClientServiceConnectionInterrupted:
			{
				// Client connectivity lost. The user is marked deregistered and a full register
				// request is sent with the stored account and password and the client service's
				// current socket address. Its acknowledgement, handled above, stores the returned
				// id and token and restarts the heartbeat. A discard or failure stops the
				// heartbeat.
				CancelConnectServerProgress();
				this.aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				// CT_MOBILE_CLIENT is passed as the client type, and the last three constructor
				// arguments are null.
				AnyShareLiveMessage aslMessage
				= new MU_UAS_MediaUserRegisterMsg
				(
						this.aslApplication.GetMediaUserAccount(), 
						this.aslApplication.GetMediaUserPassword(), 
						(InetSocketAddress)this.aslApplication.GetClientDatagramService().GetClientSocketAddress(), 
						MediaUserClientType.CT_MOBILE_CLIENT, 
						null, 
						null, 
						null
						);
				// Tracked like any other non-ack message, so its outcome later arrives as
				// acknowledged, discarded or failed under this key.
				long aslMessageKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(aslMessageKey, aslMessage);
				this.aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
				break;
			}
			// Device Connectivity Lost, Registers The MediaDevice Again
			case AndroidMessageType.DeviceServiceConnectionInterrupted:
			{
				// Device connectivity lost. The device is marked deregistered and a register
				// request is rebuilt from the stored capability bits. Exactly one video descriptor
				// is added, for the highest set bit among 0x20, 0x10, 8, 4 and 2. An audio
				// descriptor is added when bit 1 is set.
				CancelConnectServerProgress();
				// The state reads RS_DEREGISTERED until the acknowledgement of the new request
				// sets RS_REGISTERED again.
				this.aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				// Builds The Media Descriptors From The Media Capability
				ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
				// Bits are tested from 0x20 down, and each descriptor's first argument is the bit
				// that matched. A capability of 0x3D (61) matches 0x20 and yields only the 1920 by
				// 1088 descriptor, even though 0x10, 8 and 4 are set too. A capability of 0x0D
				// (13) fails 0x20 and 0x10, matches 8, and gives the 640 by 480 descriptor.
				if((this.aslApplication.GetMediaCapability()&0x20L) == 32L)
				{
					// Whether or not the encode type is VET_H264, the descriptor built for this
					// bit has value 32L, width 1920, height 1088 and a last argument of 25.
					if(this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								32L, 
								1211250228, 
								0, 
								1920, 
								1088, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								32L, 
								1211250228, 
								0, 
								1920, 
								1088, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((this.aslApplication.GetMediaCapability()&0x10L) == 16L)
				{
					if(this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								16L, 
								1211250228, 
								0, 
								1280, 
								720, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								16L, 
								1211250228, 
								0, 
								1280, 
								720, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((this.aslApplication.GetMediaCapability()&8L) == 8L)
				{
					if(this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								8L, 
								1211250228, 
								0, 
								640, 
								480, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								8L, 
								1211250228, 
								0, 
								640, 
								480, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((this.aslApplication.GetMediaCapability()&4L) == 4L)
				{
					if(this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								4L, 
								1211250228, 
								0, 
								352, 
								288, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								4L, 
								1211250228, 
								0, 
								352, 
								288, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((this.aslApplication.GetMediaCapability()&2L) == 2L)
				{
					if(this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								2L, 
								1211250228, 
								0, 
								176, 
								144, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								2L, 
								1211250228, 
								0, 
								176, 
								144, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else
				{
					// When none of the video bits from 0x20 down to 2 is set, the 352 by 288
					// descriptor with value 4L is used, so the register request always carries one
					// video descriptor.
					if(this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								4L, 
								1211250228, 
								0, 
								352, 
								288, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor
						(
								4L, 
								1211250228, 
								0, 
								352, 
								288, 
								25
						);
						mediaDescriptor.add(vDescriptor);
					}
				}
				// Bit 1 adds one audio descriptor chosen by the audio encode type. AET_SPEX,
				// AET_ILBC and AET_SILK each pass their own second argument. All three use 1 and
				// 8000 as the last two arguments.
				if((this.aslApplication.GetMediaCapability()&1L) == 1L)
				{
					if(this.aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor
						(
								1L, 
								1397769560, 
								0, 
								1, 
								8000
						);
						mediaDescriptor.add(aDescriptor);
					}
					else if(this.aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor
						(
								1L, 
								1766605379, 
								0, 
								1, 
								8000
						);
						mediaDescriptor.add(aDescriptor);
					}
					else if(this.aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor
						(
								1L, 
								1397312587, 
								0, 
								1, 
								8000
						);
						mediaDescriptor.add(aDescriptor);
					}
					else
					{
						// Any other audio encode type falls back to the same arguments as the
						// AET_ILBC branch.
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor
						(
								1L, 
								1766605379, 
								0, 
								1, 
								8000
								);
						mediaDescriptor.add(aDescriptor);
					}
				}
				// The list holds one video descriptor and at most one audio descriptor. trimToSize
				// shrinks its backing array to that count before the list goes into the message.
				mediaDescriptor.trimToSize();
				// Serial number, password, the device service's socket address and both capability
				// values come from the application. The acknowledgement is the
				// MD_DAS_MediaDeviceRegisterAckMsg case above, which stores the id and token and
				// starts the device heartbeat.
				AnyShareLiveMessage aslMessage
				= new MD_DAS_MediaDeviceRegisterMsg
				(
						this.aslApplication.GetMediaDeviceSN(), 
						this.aslApplication.GetMediaDevicePW(), 
						(InetSocketAddress)this.aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(), 
						this.aslApplication.GetMediaCapability(), 
						this.aslApplication.GetOperateCapability(), 
						mediaDescriptor, 
						null, 
						null
						);
				long aslMessageKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(aslMessageKey, aslMessage);
				this.aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY);
				break;
			}
			// Any other what value, NetworkConnectionAvaliable included, is ignored.
			default:
			{
				break;
			}
		}
	}
	
	/**
	 * This and the two overrides below only call the framework implementation. This class never
	 * calls registerForContextMenu, so the context menu callbacks keep their default behaviour.
	 */
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		return super.onContextItemSelected(menuItem);
	}
}
