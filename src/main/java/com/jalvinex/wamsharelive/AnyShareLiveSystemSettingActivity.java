/*
 * Shows a settings list for play and live profiles, traffic counters, server address and account,
 * and handles the device and client protocol messages routed to this screen while it exists.
 * Settings live in the private preferences file "AnyShareLive.DAT"; each dialog writes its keys
 * there, then calls notifyDataSetChanged so AnyShareLiveListAdapter rebuilds the rows from the
 * same keys. Network broadcasts reach AnyShareLiveBroadcastReceiver, which posts codes to
 * LocalMessageHandler; that handler funnels them, together with send results and received
 * messages, into the single LocalMessageHandle switch on the main thread. The screen owns its
 * message types only between onResume and onPause: onResume moves the registrations from the
 * application component to this activity and onPause moves them back. Messages this screen sends
 * are kept in localMessageSent by key until a result for that key arrives.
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
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * The activity registers itself with the shared application object in onCreate and detaches in
 * onDestroy, so the application can reach this instance only between those two calls.
 */
public class AnyShareLiveSystemSettingActivity extends Activity
{
	/**
	 * Process-wide application object holding account state, device lists, the two datagram
	 * services and the received-message buffer; nearly every handler case reads or writes through
	 * it.
	 */
	private AnyShareLiveApplication aslApplication = null;
	/**
	 * Holds the three custom actions the receiver understands; built once in onCreate and reused
	 * each time onResume registers the receiver again.
	 */
	private IntentFilter intentFilter = null;
	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts turn into local messages
	 * only while this screen is in the foreground.
	 */
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	
	/**
	 * List of settings rows; its click listener maps each row position to a dialog or to the
	 * account screen.
	 */
	private ListView listView = null;
	private AnyShareLiveListAdapter aslListAdapter = null;
	/**
	 * Created in onCreate on the main thread, so every message sent to it runs LocalMessageHandle
	 * on that thread and may touch views and dialogs directly.
	 */
	private Handler localMessageHandler = null;
	/**
	 * Outgoing messages of this screen, keyed by the id given to SendMessage; result messages
	 * carry that key as S_MSG_KEY so the handler can find what was sent. Entries leave on a
	 * first-send notice for ack types, or on discard, failure or acknowledgement, and onDestroy
	 * empties what remains.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
	/**
	 * Null whenever no progress dialog is showing, which lets CancelConnectServerProgress be
	 * called on any result path even when nothing is on screen.
	 */
	private ProgressDialog connectServerProgressDialog = null;
	/**
	 * Text shown by ERROR_MESSAGE_DIALOG; it is set before showDialog and read both when the
	 * dialog is built and each time it is prepared.
	 */
	private String errorMessageString = null;
	/**
	 * Partial wake lock held from onCreate to onDestroy; it keeps the CPU running while the screen
	 * is off for the whole life of this activity instance.
	 */
	private PowerManager.WakeLock wakeLock = null;
	
	/**
	 * Returns the handler under the activity's monitor; the broadcast receiver fetches it for
	 * every event and posts to it instead of doing the work inside onReceive.
	 */
	public Handler GetLocalMessageHandler()
	{
		synchronized(this)
		{
			return localMessageHandler;
		}
	}
	
	/**
	 * Forwards every message to LocalMessageHandle, so all event handling lives in one switch in
	 * the enclosing activity.
	 */
	class LocalMessageHandler extends Handler
	{
		@Override public void handleMessage(Message msg)
		{
			LocalMessageHandle(msg);
		}
	}
	
	/**
	 * Turns the three custom broadcast actions into AndroidMessageType codes: network state in
	 * both directions, but for the two UDP links only the loss of the link.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// The action must be one of those added to intentFilter in onCreate; any other action
			// matches none of the three branches and nothing is posted.
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				// A missing extra reads as false, so a broadcast without "netconnectivity" is
				// treated as network loss and leads to the error dialog that ends the session.
				if(intent.getBooleanExtra("netconnectivity", false))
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
				// A true value posts nothing; false, or a missing extra, posts
				// ClientServiceConnectionInterrupted, which makes the handler register the media
				// user again.
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					Message massage = new Message();
					massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				// Same rule for the device link: only false or a missing extra posts
				// DeviceServiceConnectionInterrupted, which makes the handler register the media
				// device again.
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					Message massage = new Message();
					massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
		}
	}

	/**
	 * Order: shared state and receiver objects first, then the handler, sent buffer and wake lock,
	 * then the layout and list, and last the message registrations, so the handler already exists
	 * when any registered message can arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The cast succeeds only when the process's application object is an
		// AnyShareLiveApplication; any other application class throws ClassCastException here.
		aslApplication = (AnyShareLiveApplication)getApplicationContext();
		aslApplication.SetSystemSettingActivity(AnyShareLiveSystemSettingActivity.this);
		
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		
		aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		
		localMessageHandler = new LocalMessageHandler();
		localMessageSent = new AnyShareLiveMessageBuffer();
		connectServerProgressDialog = null;
		errorMessageString = null;
		// Acquired without a timeout, so it stays held until the single release in onDestroy.
		wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveSystemSettingActivity");
		wakeLock.acquire();

		setContentView(R.layout.asl_systemsettingactivity_containerview);
		
		listView = (ListView)findViewById(R.id.asl_systemsettingactivity_itemlist_listview);
		// The adapter reads preferences and the account on every getView, so each
		// notifyDataSetChanged call shows the latest stored values.
		aslListAdapter = new AnyShareLiveListAdapter(aslApplication);
		listView.setAdapter(aslListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Positions match getItem: 0 play profile, 1 play statistics, 2 server address, 3
				// account, 4 live profile, 5 live statistics. Positions 3 to 5 exist only when
				// getCount returns 6.
				switch(position)
				{
					case 0:
					{
						showDialog(PREFERRED_MEDIA_TYPE_DIALOG);
						break;
					}
					case 1:
					{
						showDialog(CLEAR_DOWNLOAD_RECORD_DIALOG);
						break;
					}
					case 2:
					{
						showDialog(ACCESS_POINT_DIALOG);
						break;
					}
					case 3:
					{
						// Passes false under ADDACCOUNT_EDITACCOUNT_ACTIVITY; REORDER_TO_FRONT
						// brings an existing instance of the account activity to the front instead
						// of stacking a new one.
						Bundle bundle = new Bundle();
						bundle.putBoolean("ADDACCOUNT_EDITACCOUNT_ACTIVITY", false);
						Intent intent = new Intent(AnyShareLiveSystemSettingActivity.this, AnyShareLiveAddEditAccountActivity.class);
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						break;
					}
					case 4:
					{
						showDialog(CAMERA_SETTINGS_DIALOG);
						break;
					}
					case 5:
					{
						showDialog(CLEAR_UPLOAD_RECORD_DIALOG);
						break;
					}
				}
			}
		});
		
		// Registers this screen for the 14 client-side UAS_MU types, and below for the 6
		// device-side DAS_MD types; each block is skipped when its service is not bound. onResume
		// repeats both blocks after taking the same types away from the application component.
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
	}

	/**
	 * Removes the "is running" notification that onStop posts, using the same id
	 * R.string.asl_app_name, so it never shows while the screen is visible.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.string.asl_app_name);
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
	}
	
	/**
	 * Posts an ongoing notification while the screen is hidden; tapping it launches this class
	 * again through a launcher-style intent. FLAG_ONGOING_EVENT keeps the user from clearing it.
	 */
	@Override
	public void onStop()
	{
		Notification notification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		Intent intent = new Intent(this, getClass());
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK is needed because the intent fires from the notification, outside any activity
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and flags 0: a later call with an equal intent gets back the same
		// PendingIntent rather than a new one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(), getString(R.string.Application_Name), getString(R.string.Is_Running), pendingIntent);
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.string.asl_app_name, notification);
		
		super.onStop();
	}
	
	/**
	 * Hands the message types back to the application: unregisters this screen for all 20 types,
	 * registers ASL_APPLICATION for the same 20, drops the receiver and marks the application as
	 * current. onResume does the exact reverse.
	 */
	@Override
	public void onPause()
	{
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		if(aslApplication.GetClientDatagramService() != null)
		{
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
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Pairs with registerReceiver in onResume; Android throws when unregistering a receiver
		// that is not registered, and the lifecycle always runs onResume before onPause.
		unregisterReceiver(aslBroadcastReceiver);
		
		// Marks the application component as current while this screen is not in front; onResume
		// sets it back to this activity.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		
		super.onPause();
	}
	
	/**
	 * Mirrors onPause: marks this screen current, registers the receiver, removes the
	 * application's registrations for the 20 types and adds this screen's own, then refreshes the
	 * list.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
		registerReceiver(aslBroadcastReceiver, intentFilter);
		
		if(aslApplication.GetClientDatagramService() != null)
		{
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
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Redraws every row from preferences and account state, picking up changes made elsewhere,
		// for example in the account screen opened from row 3.
		aslListAdapter.notifyDataSetChanged();
		
		// Locks the screen to portrait each time the activity comes to the front.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Tears down in this order: drop this screen's message registrations, empty the sent buffer,
	 * detach from the application, release the wake lock and cancel the notification.
	 */
	@Override
	public void onDestroy()
	{
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Pending sent entries are dropped; no handler of this instance will look them up after
		// this point.
		localMessageSent.ClearMessage();
		// After this the application's reference no longer points at this instance.
		aslApplication.SetSystemSettingActivity(null);
		
		// Pairs with the acquire in onCreate; each instance acquires the lock once and releases it
		// once.
		wakeLock.release();
		
		// The notification onStop posted must not outlive this screen.
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
		super.onDestroy();
	}
	
	/**
	 * Android calls this only for configuration changes the activity declares it handles itself;
	 * the orientation and keyboard branches take no action, so only the superclass reacts.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			
		}
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			
		}
		
		if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{
			
		}
		else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
		{
			
		}
	}
	
	/**
	 * Back finishes the activity and returns true to consume the event; every other key goes to
	 * the default handling and its result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		boolean retVal = true;
		
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				finish();
				break;
			}
			default:
			{
				retVal = super.onKeyDown(keyCode, keyEvent);
				break;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Inflates the options menu from asl_systemsettingactivity_om; returning true makes the menu
	 * show.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.asl_systemsettingactivity_om, menu);
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * The back item finishes the screen just like the Back key; other items fall to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item)
	{
		boolean retVal = true;
		
		switch(item.getItemId())
		{
			case R.id.asl_systemsettingactivity_om_back:
			{
				finish();
				break;
			}
			default:
			{
				retVal = super.onOptionsItemSelected(item);
				break;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Dialog ids for showDialog; onCreateDialog and onPrepareDialog switch on them, so each value
	 * must stay distinct.
	 */
	private static final int ERROR_MESSAGE_DIALOG = 1;
	private static final int PREFERRED_MEDIA_TYPE_DIALOG = 2;
	private static final int CLEAR_DOWNLOAD_RECORD_DIALOG = 3;
	private static final int ACCESS_POINT_DIALOG = 4;
	private static final int CAMERA_SETTINGS_DIALOG = 5;
	private static final int CLEAR_UPLOAD_RECORD_DIALOG = 6;
	
	/**
	 * Managed dialogs: Android calls this once per id for each activity instance and keeps the
	 * result, so preference values and checked states set here are those of the first show, and
	 * later shows reuse the same dialog and views.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
	    Dialog dialog;
	    
	    switch(id)
	    {
	    	// Not cancelable, so Confirm is the only way out, and it ends the session: finish this
	    	// screen, send ExitSystem to the welcome component and bring the welcome activity to
	    	// the front.
	    	case ERROR_MESSAGE_DIALOG:
	    	{
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setIcon(R.drawable.asl_app_micon);
	    		builder.setTitle(R.string.System_Message);
	    		// Covers the first show only; because the dialog object is kept and reused,
	    		// onPrepareDialog writes the current text again before each later show.
	    		builder.setMessage(errorMessageString);
	    		builder.setCancelable(false);
	    		builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
	    		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						finish();
				        Message aslMessage = new Message();
				        aslMessage.what = AndroidMessageType.ExitSystem;
				        aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);

				        Intent intent = new Intent(AnyShareLiveSystemSettingActivity.this, AnyShareLiveWellcomActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}
	    		});
	    		dialog = builder.create();
	    		break;
	    	}
	    	case PREFERRED_MEDIA_TYPE_DIALOG:
	    	{
	    		// Inflated with no parent because the AlertDialog supplies the container through
	    		// setView.
	    		final LayoutInflater factory = LayoutInflater.from(this);
	    		final View dialogView = factory.inflate(R.layout.asl_preferredmediatypedialog_view, null);
	    		
	    		final RadioButton v720p = (RadioButton)dialogView.findViewById(R.id.asl_preferredmediatypedailog_720p_radiobutton);
	    		final RadioButton d1 = (RadioButton)dialogView.findViewById(R.id.asl_preferredmediatypedailog_d1_radiobutton);
	    		final RadioButton cf = (RadioButton)dialogView.findViewById(R.id.asl_preferredmediatypedailog_cf_radiobutton);
	    		final RadioButton qf = (RadioButton)dialogView.findViewById(R.id.asl_preferredmediatypedailog_qf_radiobutton);
	    		final CheckBox ao = (CheckBox)dialogView.findViewById(R.id.asl_preferredmediatypedailog_audio_checkbox);
	    		
	            // Same file and keys as row 0 of the adapter. Defaults when never saved: USERPREFA
	            // 1, which checks audio, and USERPREFV 8.
	            SharedPreferences sharedPreferences= getSharedPreferences("AnyShareLive.DAT", 0);
	            long mediaUserMPrefA = sharedPreferences.getLong("USERPREFA", 1);
	            long mediaUserMPrefV = sharedPreferences.getLong("USERPREFV", 8);
	            
	            // Flags are tested from the highest down and the first match wins: stored 0x18
	            // checks 720p, the default 8 checks d1. A value with none of 0x10, 0x08, 0x04 or
	            // 0x02 set, including 0, falls to the last branch and also checks d1.
	            if((mediaUserMPrefV & 0x10L) == 0x10L)
	            {
	            	v720p.setChecked(true);
	            	d1.setChecked(false);
	            	cf.setChecked(false);
	            	qf.setChecked(false);
	            }
	            else if((mediaUserMPrefV & 0x08L) == 0x08L)
	            {
	            	v720p.setChecked(false);
	            	d1.setChecked(true);
	            	cf.setChecked(false);
	            	qf.setChecked(false);
	            }
	            else if((mediaUserMPrefV & 0x04L) == 0x04L)
	            {
	            	v720p.setChecked(false);
	            	d1.setChecked(false);
	            	cf.setChecked(true);
	            	qf.setChecked(false);
	            }
	            else if((mediaUserMPrefV & 0x02L) == 0x02L)
	            {
	            	v720p.setChecked(false);
	            	d1.setChecked(false);
	            	cf.setChecked(false);
	            	qf.setChecked(true);
	            }
	            else
	            {
	            	v720p.setChecked(false);
	            	d1.setChecked(true);
	            	cf.setChecked(false);
	            	qf.setChecked(false);
	            }
	            
	            // Only bit 0 of USERPREFA counts: 1 checks the audio box, 0 clears it.
	            if((mediaUserMPrefA & 0x01L) == 0x01L)
	            {
	            	ao.setChecked(true);
	            }
	            else
	            {
	            	ao.setChecked(false);
	            }
	            
	            v720p.setEnabled(true);
	            d1.setEnabled(true);
	            cf.setEnabled(true);
	            qf.setEnabled(true);
	            ao.setEnabled(true);
	            
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setIcon(R.drawable.asl_app_micon);
	    		builder.setTitle(R.string.Media_Play_Profile);
	    		builder.setView(dialogView);
	    		builder.setCancelable(false);
	    		builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
	    		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Stores exactly one video flag, taken from the first checked button in
						// the order 720p, d1, cf, qf, and 0x08 when none is checked; audio is
						// stored as 1 or 0. After a confirm the video value therefore never
						// combines flags.
						long videoId;
						long audioId;
						if(v720p.isChecked())
						{
							videoId = 0x10L;
						}
						else if(d1.isChecked())
						{
							videoId = 0x08L;
						}
						else if(cf.isChecked())
						{
							videoId = 0x04L;
						}
						else if(qf.isChecked())
						{
							videoId = 0x02L;
						}
						else
						{
							videoId = 0x08L;
						}
						
						if(ao.isChecked())
						{
							audioId = 0x01L;
						}
						else
						{
							audioId = 0x00L;
						}
						
						SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
	                    SharedPreferences.Editor editor= sharedPreferences.edit();
	                    editor.putLong("USERPREFA", audioId);
	                    editor.putLong("USERPREFV", videoId);
	                    // commit writes synchronously, so the refresh below already reads the new
	                    // values.
	                    editor.commit();
	                    
	                    // Row 0 now shows the resolution for the new flag, for example 0x10 as
	                    // 1280X720.
	                    aslListAdapter.notifyDataSetChanged();
					}
	    		});
	    		// Closes without writing; the buttons the user changed keep their state in the
	    		// reused dialog view.
	    		builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						
					}
	    		});
	    		dialog = builder.create();
	    		break;
	    	}
	    	// Asks before zeroing CDURATION and BRECEIVED, the time and byte counters that row 1
	    	// shows.
	    	case CLEAR_DOWNLOAD_RECORD_DIALOG:
	    	{
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setIcon(R.drawable.asl_app_micon);
	    		builder.setTitle(R.string.Media_Play_Statistics);
	    		builder.setMessage(R.string.Clear_Media_Play_Statistics);
	    		builder.setCancelable(false);
	    		builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
	    		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
	                    SharedPreferences.Editor editor = sharedPreferences.edit();
	                    editor.putLong("CDURATION", 0);
	                    editor.putLong("BRECEIVED", 0);
	                    editor.commit();
	                    
	                    // Row 1 then shows 0:0:0 and 0.000MB.
	                    aslListAdapter.notifyDataSetChanged();
					}
	    		});
	    		builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						
					}
	    		});
	    		dialog = builder.create();
	    		break;
	    	}
	    	case ACCESS_POINT_DIALOG:
	    	{
	    		final LayoutInflater factory = LayoutInflater.from(this);
	    		final View dialogView = factory.inflate(R.layout.asl_serveraddressdialog_view, null);
	    		
	    		// SAPADDR may never have been saved; getString then returns null, and
	    		// setText(null) leaves the field empty.
	    		SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
				String sapAddr = sharedPreferences.getString("SAPADDR", null);
				
				final EditText addrEditText = ((EditText)dialogView.findViewById(R.id.asl_serveraddress_edittext));
				addrEditText.setText(sapAddr);
				// Enforces the length limit while typing; temp keeps the text seen before each
				// change so afterTextChanged can test its length.
				addrEditText.addTextChangedListener(new TextWatcher()
	            {
					private CharSequence temp;
					private int selectionStart;
					private int selectionEnd;
	
					@Override
					public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3)
					{
						temp = s;
					}
	
					@Override
					public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
					{
						
					}
	
					@Override
					public void afterTextChanged(Editable s)
					{
						// Selection is read before the edit, because the setText call below moves
						// the cursor.
						selectionStart = addrEditText.getSelectionStart();
						selectionEnd = addrEditText.getSelectionEnd();
						
						// Limit the server address to 39 characters
						if(temp.length() > (39))
						{
							// Deletes from the character before the cursor through the selection
							// end, which is the character just typed when the selection is
							// collapsed.
							s.delete(selectionStart - 1, selectionEnd);
							int tempSelection = selectionStart;
							// setText fires this watcher again; once the text is back within the
							// limit the length check is false and the re-entry stops.
							addrEditText.setText(s);
							addrEditText.setSelection(tempSelection);
						}
					}
	            });
				
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setIcon(R.drawable.asl_app_micon);
	    		builder.setTitle(R.string.Server_Address);
	    		builder.setView(dialogView);
	    		builder.setCancelable(false);
	    		builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
	    		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Leading and trailing spaces are trimmed before storing; an address that
						// is all spaces is stored as an empty string.
						String addr = addrEditText.getText().toString().trim();
						SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
						SharedPreferences.Editor editor = sharedPreferences.edit();
	                    editor.putString("SAPADDR", addr);
	                    editor.commit();
	                    
	                    aslListAdapter.notifyDataSetChanged();
					}
	    		});
	    		builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						
					}
	    		});
	    		dialog = builder.create();
	    		break;
	    	}
	    	// Live profile dialog: uses CAMERAPREFV, default 4, and CAMERAPREFA, default 1, with
	    	// three resolution buttons and no 720p choice.
	    	case CAMERA_SETTINGS_DIALOG:
	    	{
	    		final LayoutInflater factory = LayoutInflater.from(this);
	    		final View dialogView = factory.inflate(R.layout.asl_camerasettingdialog_view, null);
	    		
	    		final RadioButton d1 = (RadioButton)dialogView.findViewById(R.id.asl_camerasettingdailog_video_d1_radiobutton);
	    		final RadioButton cf = (RadioButton)dialogView.findViewById(R.id.asl_camerasettingdailog_video_cf_radiobutton);
	    		final RadioButton qf = (RadioButton)dialogView.findViewById(R.id.asl_camerasettingdailog_video_qf_radiobutton);
	    		final CheckBox ao = (CheckBox)dialogView.findViewById(R.id.asl_camerasettingdailog_audio_checkbox);
	    		
	            SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
	            long cameraPrefV = sharedPreferences.getLong("CAMERAPREFV", 4);
	            long cameraPrefA = sharedPreferences.getLong("CAMERAPREFA", 1);
	            
	            // Highest flag first: stored 0x0C checks d1, the default 4 checks cf, and a value
	            // with none of 0x08, 0x04 or 0x02 set also checks cf.
	            if((cameraPrefV & 0x08L) == 0x08L)
	            {
	            	d1.setChecked(true);
	            	cf.setChecked(false);
	            	qf.setChecked(false);
	            }
	            else if((cameraPrefV & 0x04L) == 0x04L)
	            {
	            	d1.setChecked(false);
	            	cf.setChecked(true);
	            	qf.setChecked(false);
	            }
	            else if((cameraPrefV & 0x02L) == 0x02L)
	            {
	            	d1.setChecked(false);
	            	cf.setChecked(false);
	            	qf.setChecked(true);
	            }
	            else
	            {
	            	d1.setChecked(false);
	            	cf.setChecked(true);
	            	qf.setChecked(false);
	            }
	            
	            if((cameraPrefA & 0x01L) == 0x01L)
	            {
	            	ao.setChecked(true);
	            }
	            else
	            {
	            	ao.setChecked(false);
	            }
	            
	            d1.setEnabled(true);
	            cf.setEnabled(true);
	            qf.setEnabled(true);
	            ao.setEnabled(true);
	            
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setIcon(R.drawable.asl_app_micon);
	    		builder.setTitle(R.string.Media_Live_Profile);
	    		builder.setView(dialogView);
	    		builder.setCancelable(false);
	    		builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
	    		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						long videoId;
						long audioId;
						
						// One flag is stored from the first checked button in the order d1, cf,
						// qf, with 0x04 when none is checked; audio is stored as 1 or 0.
						if(d1.isChecked())
						{
							videoId = 0x08L;
						}
						else if(cf.isChecked())
						{
							videoId = 0x04L;
						}
						else if(qf.isChecked())
						{
							videoId = 0x02L;
						}
						else
						{
							videoId = 0x04L;
						}
						
						if(ao.isChecked())
						{
							audioId = 0x01L;
						}
						else
						{
							audioId = 0x00L;
						}
						
						SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
	                    SharedPreferences.Editor editor= sharedPreferences.edit();
	                    editor.putLong("CAMERAPREFV", videoId);
	                    editor.putLong("CAMERAPREFA", audioId);
	                    editor.commit();
	                    
	                    // Row 4 now shows the resolution for the new camera flag, for example 0x02
	                    // as 176X144.
	                    aslListAdapter.notifyDataSetChanged();
					}
	    		});
	    		builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						
					}
	    		});
	    		dialog = builder.create();
	    		break;
	    	}
	    	// Asks before zeroing CTIME and BSENT, the live time and byte counters that row 5
	    	// shows.
	    	case CLEAR_UPLOAD_RECORD_DIALOG:
	    	{
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setIcon(R.drawable.asl_app_micon);
	    		builder.setTitle(R.string.Media_Live_Statistics);
	    		builder.setMessage(R.string.Clear_Media_Live_Statistics);
	    		builder.setCancelable(false);
	    		builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
	    		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
	                    SharedPreferences.Editor editor = sharedPreferences.edit();
	                    editor.putLong("CTIME", 0);
	                    editor.putLong("BSENT", 0);
	                    editor.commit();
	                    
	                    aslListAdapter.notifyDataSetChanged();
					}
	    		});
	    		builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						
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

	/**
	 * Runs before every show of a managed dialog, including reuse of one built earlier.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
	    switch(id) 
	    {
	    	// The error dialog object is reused, so its text is written again from
	    	// errorMessageString on every show.
	    	case ERROR_MESSAGE_DIALOG:
	    	{
	    		((AlertDialog)dialog).setMessage(errorMessageString);
	        	break;
	    	}
	    	default:
	    	{
	    		break;
	    	}
	    }
	}
	
	/**
	 * Indeterminate and not cancelable by the user; the reference is kept so
	 * CancelConnectServerProgress can dismiss it.
	 */
	private void ShowConnectServerProgress()
	{
		connectServerProgressDialog = ProgressDialog.show(this, null, getString(R.string.Connecting_To_Server), true, false);
	}
	
	/**
	 * The null check makes repeated calls harmless, and every send result case calls this first.
	 */
	private void CancelConnectServerProgress()
	{
		if(connectServerProgressDialog != null)
		{
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}
	}

	/**
	 * Handles connectivity events from the receiver and send and receive results. Result messages
	 * carry keys in their Bundle: S_MSG_KEY for an entry of localMessageSent, A_MSG_KEY for an
	 * acknowledgement and R_MSG_KEY for a message in the application's received buffer.
	 */
	private void LocalMessageHandle(Message msg)
	{
		switch(msg.what)
		{
			// Network coming back needs no action on this screen.
			case AndroidMessageType.NetworkConnectionAvaliable:
			{
				break;
			}
			// Network loss stops any progress dialog and shows the error dialog, whose Confirm
			// ends the session.
			case AndroidMessageType.NetworkConnectionUnavaliable:
			{
				CancelConnectServerProgress();
				errorMessageString = new String(getString(R.string.Network_Unavaliable));
				showDialog(ERROR_MESSAGE_DIALOG);
				break;
			}
			case AndroidMessageType.ClientServiceConnectionInterrupted:
			{
				// Client link lost: register the media user again
				CancelConnectServerProgress();
				// State drops to deregistered before the new register is sent; it returns to
				// registered only when a RESULT_OK ack is handled in MessageSentAcknowledged.
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				
				AnyShareLiveMessage aslMessage = null;
				// Register uses the stored account and password, the client service's socket
				// address and the mobile client type; the last three arguments are null.
				aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword(),
						(InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(), MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);
				
				// The new key goes into localMessageSent before SendMessage, so the entry is
				// already present when any result carrying that key is handled.
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
				break;
			}
			case AndroidMessageType.DeviceServiceConnectionInterrupted:
			{
				// Device link lost: register the media device again with its media descriptors
				CancelConnectServerProgress();
				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				
				AnyShareLiveMessage aslMessage = null;
				ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
				
				// Exactly one video descriptor is added, taken from the highest capability bit:
				// 0x20 1920x1088, 0x10 1280x720, 0x08 640x480, 0x04 352x288, 0x02 176x144, and
				// with none of these a 0x04 352x288 entry. Both encode-type branches pass the same
				// arguments. Example: capability 0x0D takes the 0x08 branch.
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
				else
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
				
				// The audio descriptor is added only when bit 0x01 is set; its second argument
				// depends on the audio encode type, and any type other than the three named uses
				// the AET_ILBC value. Example: capability 0x0D gives two descriptors, video then
				// audio.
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
				// Shrinks the backing array to the one or two descriptors added.
				mediaDescriptor.trimToSize();
				// The register carries serial, password, device socket address, both capability
				// masks and the descriptor list; the capabilities sent are copied back into the
				// application once the ack arrives.
				aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW(),
						(InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(), aslApplication.GetMediaCapability(),
						aslApplication.GetOperateCapability(), mediaDescriptor, null, null);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
				break;
			}
			case AndroidMessageType.MessageSentFirstTime:
			{
				// Sent acknowledgements need no reply and are dropped at once
				Bundle bundle = msg.getData();
				// Key of the entry in localMessageSent that the service has just sent for the
				// first time.
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				
				// GetMessage runs twice, and a missing entry maps to 0 so the default branch runs
				// without a null dereference. Ack types match and are removed; requests such as
				// registers and reregisters stay in the buffer until they are acknowledged,
				// discarded or failed.
				switch(localMessageSent.GetMessage(sMessageKey) == null ? 0 : localMessageSent.GetMessage(sMessageKey).GetMsgType())
				{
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
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					default:
					{
						break;
					}
				}
				break;
			}
			case AndroidMessageType.MessageSentDiscarded:
			{
				// The entry is removed before the switch, so every outcome, silent or not, clears
				// it from the buffer.
				CancelConnectServerProgress();
				Bundle bundle = msg.getData();
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				AnyShareLiveMessage message = localMessageSent.GetMessage(sMessageKey);
				localMessageSent.RemoveMessage(sMessageKey);
				
				if(message != null)
				{
					// Acks and reregisters are dropped silently; a failed register stops that
					// link's heartbeat, marks it deregistered and names who is logged out; any
					// other type shows Message_Sending_Failed.
					switch(message.GetMsgType())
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
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							// The label is looked up in the device map by the application's
							// current device id.
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
							break;
						}
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
						{
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
							break;
						}
						default:
						{
							Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
				break;
			}
			case AndroidMessageType.MessageSentFailed:
			{
				// Same handling as a discard; only the fallback toast differs and reports
				// Message_No_Responsed.
				CancelConnectServerProgress();
				Bundle bundle = msg.getData();
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				AnyShareLiveMessage message = localMessageSent.GetMessage(sMessageKey);
				localMessageSent.RemoveMessage(sMessageKey);
				
				if(message != null)
				{
					switch(message.GetMsgType())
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
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
							break;
						}
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
						{
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
							break;
						}
						default:
						{
							Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
				break;
			}
			case AndroidMessageType.MessageSentAcknowledged:
			{
				CancelConnectServerProgress();
				// Both entries are removed from both buffers before the switch; the local
				// references keep the objects available for the casts below.
				Bundle bundle = msg.getData();
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				long aMessageKey = bundle.getLong("A_MSG_KEY");
				AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
				AnyShareLiveMessage aMessage = aslApplication.GetMessageReceived().GetMessage(aMessageKey);
				localMessageSent.RemoveMessage(sMessageKey);
				aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
				
				// Switches on the ack type; each cast of sMessage expects the request that
				// produced that ack, for example an MD_DAS_MediaDeviceRegisterMsg for its register
				// ack.
				switch(aMessage.GetMsgType())
				{
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
					{
						MD_DAS_MediaDeviceRegisterMsg smsg = (MD_DAS_MediaDeviceRegisterMsg)sMessage;
						MD_DAS_MediaDeviceRegisterAckMsg amsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMessage;
						
						// On RESULT_OK, capability, serial and password come from the request sent
						// and id and token from the ack; the heartbeat starts only after the state
						// is set to registered. Any other result stops the heartbeat and reports
						// logout.
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetCameraId(aslApplication.GetCameraId());
							aslApplication.SetMediaCapability(smsg.GetMediaCapability());
							aslApplication.SetOperateCapability(smsg.GetOperateCapability());
							aslApplication.SetMediaDeviceSN(smsg.GetMediaDeviceSN());
							aslApplication.SetMediaDevicePW(smsg.GetMediaDevicePW());
							aslApplication.SetMediaDeviceID(amsg.GetMediaDeviceId());
							aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
							
							aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
						}
						else
						{
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
					{
						MU_UAS_MediaUserRegisterMsg smsg = (MU_UAS_MediaUserRegisterMsg)sMessage;
						MU_UAS_MediaUserRegisterAckMsg amsg = (MU_UAS_MediaUserRegisterAckMsg)aMessage;
						
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							// Account and password are taken from the request that was
							// acknowledged, so they match what the server accepted.
							aslApplication.SetMediaUserAccount(smsg.GetMediaUserAccount());
							aslApplication.SetMediaUserPassword(smsg.GetMediaUserPassWord());
							aslApplication.SetMediaUserId(amsg.GetMediaUserId());
							aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
							aslApplication.SetUserAccountDeviceBinded(amsg.GetHasDeviceId());
	            			
	            			// A null or empty name from the server is replaced by the Guest_User
	            			// text.
	            			if(amsg.GetMediaUserName() == null || amsg.GetMediaUserName().length() == 0)
	            			{
	            				aslApplication.SetMediaUserName(getString(R.string.Guest_User));
	            			}
	            			else
	            			{
	            				aslApplication.SetMediaUserName(amsg.GetMediaUserName());
	            			}
	            			
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
							
							aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
						}
						else
						{
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
					{
						MD_DAS_MediaDeviceReregisterMsg smsg = (MD_DAS_MediaDeviceReregisterMsg)sMessage;
						MD_DAS_MediaDeviceReregisterAckMsg amsg = (MD_DAS_MediaDeviceReregisterAckMsg)aMessage;
						
						// Only the token and state change on a reregister ack; any other result
						// code leaves the RS_REGISTER_REQUESTED state set when the request was
						// sent.
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
						}
						break;
					}
					case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
					{
						MU_UAS_MediaUserReregisterMsg smsg = (MU_UAS_MediaUserReregisterMsg)sMessage;
						MU_UAS_MediaUserReregisterAckMsg amsg = (MU_UAS_MediaUserReregisterAckMsg)aMessage;
						
						// Same for the user: token and state on RESULT_OK, nothing otherwise.
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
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
			case AndroidMessageType.MessageReceivedIndication:
			{
				// The received message is taken out of the shared buffer before handling, so no
				// other component handles it again by this key.
				Bundle bundle = msg.getData();
				long rMessageKey = bundle.getLong("R_MSG_KEY");
				AnyShareLiveMessage rMessage = aslApplication.GetMessageReceived().GetMessage(rMessageKey);
				aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
				
				// Each case first acks with the incoming message id and RESULT_OK and tracks that
				// ack in localMessageSent; DAS_MD acks go through the device service and UAS_MU
				// acks through the client service. Local state changes follow the ack.
				switch(rMessage.GetMsgType())
				{
					case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
					{
						DAS_MD_CreateMediaMsg message = (DAS_MD_CreateMediaMsg)rMessage;
						AnyShareLiveMessage aMessage = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						// Records a connect context keyed by device id and media id with the
						// server address from the message, then opens the record activity with
						// MEDIA_ID.
						aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(new MediaProducerId(message.GetMediaDeviceId(), message.GetMediaId()), message.GetMPSServerAddress()));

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
						AnyShareLiveMessage aMessage = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						break;
					}
					case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
					{
						DAS_MD_OperateMediaDeviceMsg message = (DAS_MD_OperateMediaDeviceMsg)rMessage;
						AnyShareLiveMessage aMessage = new DAS_MD_OperateMediaDeviceAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						break;
					}
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
					{
						DAS_MD_MediaDeviceRemoveMsg message = (DAS_MD_MediaDeviceRemoveMsg)rMessage;
						AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRemoveAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// The device leaves the own, authorized, favourite and recent lists first;
						// its label is read for the toast before the last removal from the main
						// map, because after that the lookup finds nothing.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
							aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						}
						
						// When the removed device is this phone's own device, the device service
						// is stopped and unbound and the device is marked deregistered.
						if(aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId() && aslApplication.GetDeviceDatagramService() != null)
						{
							aslApplication.GetDeviceDatagramService().StopService();
							aslApplication.UnbindDeviceDatagramService();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
						break;
					}
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
					{
						DAS_MD_MediaDeviceRegisterRequestMsg message = (DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
						AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);

						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// State stays RS_REGISTER_REQUESTED until the reregister ack with
						// RESULT_OK sets it to registered.
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
						
						// Reregister uses the stored device id, serial and password; its ack is
						// handled in MessageSentAcknowledged.
						AnyShareLiveMessage sMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(), aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW());
						long sMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(sMessageKey, sMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						break;
					}
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
					{
						DAS_MD_MediaDeviceDeregisterMsg message = (DAS_MD_MediaDeviceDeregisterMsg)rMessage;
						AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						// Only a toast for a known device; no register state changes here.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						}
						break;
					}

					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
					{
						UAS_MU_MediaDeviceUpdateMsg message = (UAS_MU_MediaDeviceUpdateMsg)rMessage;
						// Acks to the client service carry the application's user id rather than a
						// device id.
						AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// Unknown device ids are still acknowledged, but their update is ignored.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
					{
						UAS_MU_MediaDeviceStateMsg message = (UAS_MU_MediaDeviceStateMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceStateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// A known device gets register state, both capability masks, enable state
						// and location from the message.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
					{
						UAS_MU_MediaDeviceUploadMsg message = (UAS_MU_MediaDeviceUploadMsg)rMessage;
						// Package number and id are echoed back so the sender can match the ack to
						// this package.
						AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceUploadAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// Each device goes into the loaded buffer and the main map, then into one
						// of four lists by user type: UT_OWNER own, UT_USER authorized, UT_GUEST_F
						// favourite, UT_GUEST_R recent. Any other type lands only in the buffer
						// and the map.
						for(SchMediaDeviceContext deviceContext : message.GetMediaDeviceContext())
						{
							aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
							aslApplication.GetMediaDevices().AddMediaDevice(deviceContext.GetMediaDeviceId(), new MediaDeviceContext(deviceContext.GetMediaDeviceLabel(), deviceContext.GetMediaDeviceDescription(),
									deviceContext.GetMediaDeviceTypeNumber(), deviceContext.GetMediaDeviceRegisterState(), deviceContext.GetMediaDeviceMRegister(), deviceContext.GetMediaDeviceORegister(),
									deviceContext.GetMediaDeviceMCapability(), deviceContext.GetMediaDeviceOCapability(), deviceContext.GetMediaDeviceEnableState(), deviceContext.GetMediaDeviceLocation()));
							
							if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
							{
								aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
							}
							else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
							{
								aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
							}
							else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
							{
								aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
							}
							else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
							{
								aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
							}
						}
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
					{
						UAS_MU_MediaDeviceRemoveMsg message = (UAS_MU_MediaDeviceRemoveMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// A real removal clears the device from every list and the map, and stops
						// the device service if it is this phone's device. Otherwise only guest
						// access is withdrawn: favourite and recent entries go, and the map entry
						// stays when the device is still owned or authorized.
						if(message.GetReallyRemoved())
						{
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							{
								aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
								aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							}
							
							if(aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId() && aslApplication.GetDeviceDatagramService() != null)
							{
								aslApplication.GetDeviceDatagramService().StopService();
								aslApplication.UnbindDeviceDatagramService();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
						}
						else
						{
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							{
								aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
								
								if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()) && !aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
								{
									aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								}
							}
						}
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
					{
						UAS_MU_MediaUserRegisterRequestMsg message = (UAS_MU_MediaUserRegisterRequestMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);

						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// State stays RS_REGISTER_REQUESTED until the user reregister ack with
						// RESULT_OK sets it to registered.
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
						
						AnyShareLiveMessage sMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(), aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword());
						long sMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(sMessageKey, sMessage);
						aslApplication.GetClientDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
					{
						UAS_MU_MediaUserDeregisterMsg message = (UAS_MU_MediaUserDeregisterMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_MediaUserDeregisterAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// The user is marked deregistered; the heartbeat and client service are
						// left as they are.
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
					{
						UAS_MU_MediaUserRemoveMsg message = (UAS_MU_MediaUserRemoveMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_MediaUserRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// A removed user ends the session the same way as the error dialog:
						// finish, ExitSystem to the welcome component, welcome activity to the
						// front.
						Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
						// finish only schedules the close, so the calls after it still run.
						finish();
				        Message aslMessage = new Message();
				        aslMessage.what = AndroidMessageType.ExitSystem;
				        aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);

				        Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
					{
						UAS_MU_UploadMediaUserMediaDeviceMsg message = (UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());

						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// Only devices in the own list are updated; each gets its type and a
						// service context built from order, user port and guest port.
						for(MediaUserMediaDeviceContextE context : message.GetMediaUserMediaDeviceContext())
						{
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceType(context.GetMediaDeviceType());
		            			aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(context.GetMediaDeviceServiceOrder(), context.GetMediaDeviceUserPort(), context.GetMediaDeviceGuestPort()));
							}
						}
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
					{
						UAS_MU_UploadMediaDeviceMediaUserMsg message = (UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());

						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);

						for(MediaDeviceMediaUserContextE context : message.GetMediaDeviceMediaUserContext())
						{
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
							{
								// Users already attached to the device are skipped, so receiving
								// the same package again adds no duplicates.
								if(!aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).ContainsMediaUser(context.GetMediaUserId()))
								{
									aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).AddMediaUser(new MediaDeviceMediaUserContext(context.GetMediaUserId(), context.GetMediaUserAccount(), context.GetMediaUserName(),
											context.GetMediaUserType(), context.GetMediaUserLabel(), context.GetMediaUserMediaRight(), context.GetMediaUserOperateRight()));
								}
							}
						}
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
					{
						UAS_MU_ReleaseMediaMsg message = (UAS_MU_ReleaseMediaMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_ReleaseMediaAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						// Release needs only the ack; no local state changes.
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
					{
						UAS_MU_StorageServiceReportMsg message = (UAS_MU_StorageServiceReportMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_StorageServiceReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// A null or empty service map is skipped; each device id is used only when
						// it is one of the own devices.
						if(message.GetDeviceServices() != null && !message.GetDeviceServices().isEmpty())
						{
							Set<Long> deviceIds = message.GetDeviceServices().keySet();
							Iterator<Long> deviceIterator = deviceIds.iterator();
							while(deviceIterator.hasNext())
							{
								Long deviceId = deviceIterator.next();
								
								if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
								{
									CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor)message.GetDeviceServices().get(deviceId);
			            			aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
			            			
			            			// Prompt from one week before until one week after the disable time
			            			long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 7 * 24 * 60 * 60 * 1000;
			            			// A week is 7*24*60*60*1000 = 604,800,000 ms, computed in int
			            			// and below the int limit of 2,147,483,647, then widened in
			            			// the subtraction. With disable time D: at D minus 3 days the
			            			// first toast shows, at D plus 2 days the second, at D plus 8
			            			// days none.
			            			long disPromptTime = deviceCSSDescriptor.GetDisableTime();
			            			long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 7 * 24 * 60 * 60 * 1000;
			            			
			            			// The first window is half-open, D minus a week up to but not
			            			// including D; the second is closed, D through D plus a week,
			            			// so D itself counts as expired.
			            			if(System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime)
			            			{
			            				if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
			            				{
			            					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
			            				}
			            			}
			            			else if(System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime)
			            			{
			            				if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
			            				{
			            					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
			            				}
			            			}
								}
							}
						}
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
					{
						UAS_MU_StorageServiceExpireMsg message = (UAS_MU_StorageServiceExpireMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_StorageServiceExpireAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// The descriptor is stored only for own devices, but the prompt below is
						// shown for any device in the main map.
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(message.GetDeviceId(), message.GetServiceDescriptor());
						}
						
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
	            		{
	            			long sttPromptTime = message.GetServiceDescriptor().GetDisableTime() - 7 * 24 * 60 * 60 * 1000;
	            			long disPromptTime = message.GetServiceDescriptor().GetDisableTime();
	            			long stpPromptTime = message.GetServiceDescriptor().GetDisableTime() + 7 * 24 * 60 * 60 * 1000;
	            			
	            			if(System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime)
	            			{
	            				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
	            				{
	            					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
	            				}
	            			}
	            			else if(System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime)
	            			{
	            				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
	            				{
	            					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
	            				}
	            			}
	            		}
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
					{
						UAS_MU_MediaDeviceActivityMsg message = (UAS_MU_MediaDeviceActivityMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceActivityAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// Only a toast for a known device; unknown device ids are acknowledged and
						// otherwise ignored.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
					{
						UAS_MU_StorageEventReportMsg message = (UAS_MU_StorageEventReportMsg)rMessage;
						AnyShareLiveMessage aMessage = new UAS_MU_StorageEventReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 
								ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
						
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY);
						
						// A null or empty event list is skipped, and only events of own devices
						// are stored.
						if(message.GetDeviceEvents() != null && !message.GetDeviceEvents().isEmpty())
						{
							Iterator<MediaDeviceEventContext> eventContextIterator = message.GetDeviceEvents().iterator();
							while(eventContextIterator.hasNext())
							{
								MediaDeviceEventContext eventContext = eventContextIterator.next();
								
								if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
								{
									aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
								}
							}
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
		}
	}
	
	/**
	 * Supplies the settings rows: the label comes from getItem and the description is built on
	 * every getView from preferences or the application.
	 */
	class AnyShareLiveListAdapter extends BaseAdapter
	{
		private AnyShareLiveApplication aslApplication = null;
		private LayoutInflater layoutInflater = null;
		
		public AnyShareLiveListAdapter(AnyShareLiveApplication aslApplication)
		{
			this.aslApplication = aslApplication;
			layoutInflater = (LayoutInflater)this.aslApplication.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			// Three rows when the user id lies strictly between Long.MIN_VALUE and 0, for example
			// -1; six rows for 0, a positive id or Long.MIN_VALUE itself.
			return ((aslApplication.GetMediaUserId() < 0L && aslApplication.GetMediaUserId() > Long.MIN_VALUE) ? 3 : 6);
		}

		@Override
		public Object getItem(int position)
		{
			// Positions outside 0 to 5 return null.
			String retVal = null;
			
			switch(position)
			{
				case 0:
				{
					retVal = new String(getString(R.string.Media_Play_Profile));
					break;
				}
				case 1:
				{
					retVal = new String(getString(R.string.Media_Play_Statistics));
					break;
				}
				case 2:
				{
					retVal = new String(getString(R.string.Server_Address));
					break;
				}
				case 3:
				{
					retVal = new String(getString(R.string.User_Account_Profile));
					break;
				}
				case 4:
				{
					retVal = new String(getString(R.string.Media_Live_Profile));
					break;
				}
				case 5:
				{
					retVal = new String(getString(R.string.Media_Live_Statistics));
					break;
				}
			}
			
			return retVal;
		}

		@Override
		public long getItemId(int position)
		{
			// Row ids are the positions themselves.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View retVal = null;
			ListItemViewHolder listItemViewHolder = null;
			
			// Inflates a row only when no recycled view is passed; the holder stored in the tag
			// saves the findViewById lookups on reuse.
			if(convertView == null)
			{
				retVal = layoutInflater.inflate(R.layout.asl_systemsettingactivity_listitemview, null);
				listItemViewHolder = new ListItemViewHolder();
				listItemViewHolder.SetItemLabelTextView((TextView)retVal.findViewById(R.id.asl_systemsettingactivity_listitemlabel_textview));
				listItemViewHolder.SetItemDescriptionTextView((TextView)retVal.findViewById(R.id.asl_systemsettingactivity_listitemdescription_textview));
				retVal.setTag(listItemViewHolder);
			}
			else
			{
				retVal = convertView;
				listItemViewHolder = (ListItemViewHolder)retVal.getTag();
			}
			
			switch(position)
			{
				case 0:
				{
					listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
					
					SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
					long mediaUserMPrefA = sharedPreferences.getLong("USERPREFA", 1);
					long mediaUserMPrefV = sharedPreferences.getLong("USERPREFV", 8);
					
					String v = new String(getString(R.string.Video_Colon));
					
					// Highest flag first: 0x20 gives 1920X1080, and both the default 8 and a value
					// with none of the tested flags give 704X576. The text ends up as the video
					// label, resolution, a space, then three spaces and the audio label.
					if((mediaUserMPrefV & 0x20L) == 0x20L)
					{
						v += new String("1920X1080");
						v += " ";
					}
					else if((mediaUserMPrefV & 0x10L) == 0x10L)
					{
						v += new String("1280X720");
						v += " ";
					}
					else if((mediaUserMPrefV & 0x08L) == 0x08L)
					{
						v += new String("704X576");
						v += " ";
					}
					else if((mediaUserMPrefV & 0x04L) == 0x04L)
					{
						v += new String("352X288");
						v += " ";
					}
					else if((mediaUserMPrefV & 0x02L) == 0x02L)
					{
						v += new String("176X144");
						v += " ";
					}
					else
					{
						v += new String("704X576");
						v += " ";
					}
					
					String a = new String();
					
					if((mediaUserMPrefA & 0x01L) == 0x01L)
					{
						a += "   ";
						a += new String(getString(R.string.Audio_Colon_Mono));
					}
					else
					{
						a += "   ";
						a += new String(getString(R.string.Audio_Colon_None));
					}
					
					listItemViewHolder.GetItemDescriptionTextView().setText(v + a);
					break;
				}
				case 1:
				{
					listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
					
					SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
					long cDuration = sharedPreferences.getLong("CDURATION", 0);
					long bReceived = sharedPreferences.getLong("BRECEIVED", 0);
					
					// Milliseconds become hours, minutes and seconds without zero padding, e.g.
					// 3,723,000 ms gives " 1:2:3".
					String timeString = " " + cDuration / 1000 / 3600 + ":" + cDuration / 1000 % 3600 / 60 + ":" + cDuration / 1000 % 3600 % 60;
					// Bytes are divided by 1024 twice and printed with three decimals, e.g.
					// 1,572,864 bytes gives "1.500MB".
					listItemViewHolder.GetItemDescriptionTextView().setText(getString(R.string.Total_Time) + timeString + "    " + getString(R.string.Total_Flow) + " " + 
							new DecimalFormat("0.000").format(bReceived / 1024.0F / 1024.0F).toString() + "MB");
					break;
				}
				case 2:
				{
					listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
					
					SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
					String sapAddr = sharedPreferences.getString("SAPADDR", null);
					
					listItemViewHolder.GetItemDescriptionTextView().setText(getString(R.string.Address) + sapAddr);
					break;
				}
				case 3:
				{
					listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
					// Shows the account held by the application, not a stored preference.
					listItemViewHolder.GetItemDescriptionTextView().setText(getString(R.string.Account) + aslApplication.GetMediaUserAccount());
					break;
				}
				case 4:
				{
					listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
					
					SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
		            // Camera defaults: 4 shows 352X288 and 1 shows mono audio.
		            long cameraPrefV = sharedPreferences.getLong("CAMERAPREFV", 4);
		            long cameraPrefA = sharedPreferences.getLong("CAMERAPREFA", 1);
		            
		            getString(R.string.Back_Camera);
					String v = new String(getString(R.string.Video_Colon));
					
					if((cameraPrefV & 0x20L) == 0x20L)
					{
						v += new String("1920X1080");
						v += " ";
					}
					else if((cameraPrefV & 0x10L) == 0x10L)
					{
						v += new String("1280X720");
						v += " ";
					}
					else if((cameraPrefV & 0x08L) == 0x08L)
					{
						v += new String("704X576");
						v += " ";
					}
					else if((cameraPrefV & 0x04L) == 0x04L)
					{
						v += new String("352X288");
						v += " ";
					}
					else if((cameraPrefV & 0x02L) == 0x02L)
					{
						v += new String("176X144");
						v += " ";
					}
					else
					{
						v += new String("704X576");
						v += " ";
					}

					String a = new String();
					
					if((cameraPrefA & 0x01L) == 0x01L)
					{
						a += "   ";
						a += new String(getString(R.string.Audio_Colon_Mono));
					}
					else
					{
						a += "   ";
						a += new String(getString(R.string.Audio_Colon_None));
					}
					
					listItemViewHolder.GetItemDescriptionTextView().setText(v + a);
					break;
				}
				case 5:
				{
					listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
					
					SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
					long cTime = sharedPreferences.getLong("CTIME", 0);
					long bSent = sharedPreferences.getLong("BSENT", 0);
					
					// Same formatting as row 1, using the live counters: e.g. CTIME 3,723,000
					// gives " 1:2:3".
					String timeString = " " + cTime / 1000 / 3600 + ":" + cTime / 1000 % 3600 / 60 + ":" + cTime / 1000 % 3600 % 60;
					listItemViewHolder.GetItemDescriptionTextView().setText(getString(R.string.Total_Time) + timeString + "    " + getString(R.string.Total_Flow) + " " + 
							new DecimalFormat("0.000").format(bSent / 1024.0F / 1024.0F).toString() + "MB");
					break;
				}
				default:
				{
					retVal = null;
					break;
				}
			}
			
			return retVal;
		}
	}
	
	/**
	 * Caches the two text views of a row, attached to the row view by setTag in getView.
	 */
	class ListItemViewHolder
	{
		private TextView itemLabelTextView = null;
		private TextView itemDescriptionTextView = null;
		
		public TextView GetItemLabelTextView()
		{
			return itemLabelTextView;
		}
		
		public TextView GetItemDescriptionTextView()
		{
			return itemDescriptionTextView;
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
