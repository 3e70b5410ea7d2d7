/*
 * Shows the user agreement screen and routes the user on: confirm opens the account add/edit
 * screen, while cancel, the back key or the back menu item return to the welcome screen with a
 * ChangeUser message. While the screen is in front it takes over, from the application component,
 * the registrations for server messages on the client and device datagram services, and hands them
 * back in onPause. Connectivity broadcasts, send status notices and received-message notices all
 * reach LocalMessageHandle through the local Handler. There the activity answers each server
 * request with a RESULT_OK ack, registers the user or device again after a link interruption, and
 * updates the device lists kept by the application. Every outgoing message waits in
 * localMessageSent under a generated key until a status message carrying that key lets the handler
 * match and drop it.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;

/** @brief AnyShareLive user agreement activity
 */

public class AnyShareLiveUserAgreementActivity extends Activity
{
	
	/**
	 * Id passed to showDialog; onCreateDialog builds the alert for it once, and onPrepareDialog
	 * puts the current errorMessageString into it before each display.
	 */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;
	
	/**
	 * Cast from getApplicationContext in onCreate. It owns the datagram services, the
	 * received-message buffer, the registration states and all device lists this screen reads and
	 * changes, so every handler below expects onCreate to have run first.
	 */
	private AnyShareLiveApplication aslApplication = null;
	
	/**
	 * Built once in onCreate with the three connectivity actions and reused by the
	 * registerReceiver call in every onResume.
	 */
	private IntentFilter intentFilter = null;
	
	/**
	 * Turns connectivity broadcasts into AndroidMessageType codes and posts them to the local
	 * handler, so dialogs, toasts and re-registration all run from handleMessage instead of inside
	 * onReceive.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
       public void onReceive(Context context, Intent intent)
       {
    	    // Only the three actions added to intentFilter reach this receiver; an action matching
    	    // none of the branches is ignored.
    	    if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
    	    {
    	    	// A missing extra reads as false, so a broadcast without it counts as loss of
    	    	// network.
    	    	if(intent.getBooleanExtra("netconnectivity", false))
	    		{
	    			// Both outcomes are posted, but LocalMessageHandle acts only on
	    			// NetworkConnectionUnavaliable; NetworkConnectionAvaliable reaches its default
	    			// branch and has no effect.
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
    	    	// Only loss of UDP connectivity is forwarded, either a false or a missing extra; a
    	    	// true value posts nothing, so this receiver never reports recovery.
    	    	if(!intent.getBooleanExtra("udpconnectivity", false))
	    		{
    	    		Message massage = new Message();
	    			massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
	    			GetLocalMessageHandler().sendMessage(massage);
	    		}
    	    }
    	    else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
    	    {
    	    	// Same rule as the client branch, but the loss is tagged as a device service
    	    	// interruption, which makes LocalMessageHandle register the media device again
    	    	// rather than the user.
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
	 * Registered in onResume and unregistered in onPause; the two calls have to stay paired,
	 * because Android throws when a receiver that is not registered is unregistered.
	 */
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	
	/**
	 * Created in onCreate on the main thread, so its messages are handled on the main looper and
	 * LocalMessageHandle may work with dialogs, toasts and activities directly.
	 */
	class LocalMessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			LocalMessageHandle(msg);
		}
	};
	
	/**
	 * Null until onCreate assigns it; messages from the broadcast receiver and from callers of
	 * GetLocalMessageHandler all end up here.
	 */
	private Handler localMessageHandler = null;
	
	/**
	 * Public accessor through which other code can post status messages to this screen; the lock
	 * on the activity only guards the read, and the result is null if called before onCreate.
	 */
	public Handler GetLocalMessageHandler()
	{
		synchronized(this)
		{
			return localMessageHandler;
		}
	}
	
	/**
	 * Outgoing messages keyed by the MsgIdGenerator id passed with SendMessage. Status messages
	 * return that key as S_MSG_KEY, which is how the handler finds what it sent. Acks leave on
	 * their first send, requests on a failed, discarded or acknowledged status, and whatever
	 * remains is cleared in onDestroy.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	/**
	 * Non-null only while a progress dialog is on screen; CancelConnectServerProgress dismisses it
	 * and sets the field back to null.
	 */
	private ProgressDialog connectServerProgressDialog = null;
	
	/**
	 * Text of the error dialog; it has to be set before showDialog, because both dialog callbacks
	 * read it.
	 */
	private String errorMessageString = null;
	
	/**
	 * Partial wake lock held for the activity's whole life, acquired in onCreate and released in
	 * onDestroy, so the CPU keeps running for network handling while the screen is off.
	 */
	private PowerManager.WakeLock wakeLock = null;
	
	private Button confirmButton = null;
	private Button cancelButton = null;
	
	/** @brief Called when the activity is first created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        // Get application and register the activty
        aslApplication = (AnyShareLiveApplication)getApplicationContext();
        // Gives the application a reference to this screen; onDestroy sets it back to null so the
        // reference does not outlive the activity.
        aslApplication.SetUserAgreementActivity(this);
        
        //Register network broadcast receiver
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
        intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
        intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		// Created here, but it receives nothing until onResume registers it with intentFilter.
		aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		
		// Create local message handler
		localMessageHandler = new LocalMessageHandler();
		
		// Create local message buffers
		localMessageSent = new AnyShareLiveMessageBuffer();
		
		// Set variables
		connectServerProgressDialog = null;
		// With both fields null, CancelConnectServerProgress does nothing until a progress dialog
		// has been shown.
		errorMessageString = null;
		
		// Create wake lock
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// The class's simple name serves as the lock's tag, which is how it appears in the
		// system's wake lock reports.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName()); 
		// Acquired without a timeout, so only the release in onDestroy ends it; the two calls must
		// stay balanced or the CPU stays awake after this screen is gone.
		wakeLock.acquire();
        
    	// Display the contents
        setContentView(R.layout.asl_useragreementactivity_view);
        
        // Confirm button
        confirmButton = (Button)findViewById(R.id.asl_useragreementactivity_confirm_button);
        // Confirm moves on to account entry and closes the agreement screen.
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				Bundle bundle = new Bundle();
				// Boolean extra read by AnyShareLiveAddEditAccountActivity under this key; this
				// button always passes true.
				bundle.putBoolean("ADDACCOUNT_EDITACCOUNT_ACTIVITY", true);
				Intent intent = new Intent(AnyShareLiveUserAgreementActivity.this, AnyShareLiveAddEditAccountActivity.class);
				intent.putExtras(bundle);
				// REORDER_TO_FRONT brings an existing instance of the target activity forward
				// instead of stacking a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		startActivity(intent);
        		// Finishing after startActivity means pressing back on the account screen does not
        		// return to the agreement.
        		AnyShareLiveUserAgreementActivity.this.finish();
			}
        });
        // Cancel button
        cancelButton = (Button)findViewById(R.id.asl_useragreementactivity_cancel_button);
        // Cancel ends the agreement and hands control back to the welcome screen.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				// finish only schedules destruction, so the message and the startActivity below
				// still run in this same click.
				AnyShareLiveUserAgreementActivity.this.finish();
	    		Message aslMessage = new Message();
	            // The back key and the back menu item repeat this exact ChangeUser-then-start
	            // sequence; the error dialog's confirm button sends ExitSystem instead.
	            aslMessage.what = AndroidMessageType.ChangeUser;
	            // Send message to well come activity
	            aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
	            // Intent to start wellcom
	            Intent intent = new Intent(AnyShareLiveUserAgreementActivity.this, AnyShareLiveWellcomActivity.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    		startActivity(intent);
			}
        });
        
        // Register message handler if client datagram service has been bound
        if(aslApplication.GetClientDatagramService() != null)
        {	
    		// Registers this activity, by its component id, for the fourteen UAS_MU_ request
    		// types. The same list appears in onPause, onResume, onDestroy and in the
    		// MessageReceivedIndication switch, so a new type has to be added to every one of
    		// them.
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        // Each service is checked on its own; an unbound service has its registrations skipped,
        // and then no requests of its kind reach this screen.
        if(aslApplication.GetDeviceDatagramService() != null)
        {
        	// Registers for the six DAS_MD_ request types; LocalMessageHandle answers each one
        	// with the matching ack.
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
    		aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
    		aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
    		aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
    		aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
    		aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }    	
	}

	/** @brief Called when the activity is becoming visible to the user.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		
		NotificationManager nm = 
			(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the ongoing notification that onStop posts under the same id, so it is visible
		// only while this screen is hidden.
		nm.cancel(R.string.asl_app_name);
	}
	
	/** @brief Called when the activity restarts.
	 */
	@Override
	public void onRestart()
	{
		super.onRestart();
	}
	
	/** @brief Called when the activity loses foreground state, is no longer visible to the user.
	 */
	@Override
	public void onStop()
	{
		// Posts an ongoing notification while the screen is not visible; onStart and onDestroy
		// cancel it through the same id, R.string.asl_app_name.
		Notification notification = new Notification(
				R.drawable.asl_app_bicon, 
				null, 
				System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the notification in place until the code cancels it; the user
		// cannot clear it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// A launcher-style intent for this class; with NEW_TASK and RESET_TASK_IF_NEEDED, a tap
		// behaves like a launch from the home screen and brings back the existing task.
		Intent notificationIntent = new Intent(this, this.getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
								    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);		
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		// Title and text are the application name and the running string, applied through the
		// application's static helper before the notification is posted.
		AnyShareLiveApplication.SetLatestEventInfo(notification, 
				getApplicationContext(), 
				getString(R.string.Application_Name), 
				getString(R.string.Is_Running),  
				pendingIntent);
		NotificationManager nm = 
			(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(R.string.asl_app_name, notification);	
		
		// super.onStop runs last, after the notification has been posted.
		super.onStop();
	}
	
	/** @brief Called when system is about to start resuming another activity.
	 */
	@Override
	public void onPause()
	{
		// Unregister message handler
        if(aslApplication.GetClientDatagramService() != null)
        {	
    		// Hands the registrations back: every type is first unregistered for this activity and
    		// then registered for ASL_APPLICATION, so while this screen is in the background the
    		// application component receives these server requests. onResume performs the reverse
    		// swap.
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        // The device types follow the same order as the client types: unregister for this activity
        // first, register for the application below.
        if(aslApplication.GetDeviceDatagramService() != null)
        {
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
        
        // Register message handler if client datagram service has been bound
        if(aslApplication.GetClientDatagramService() != null)
        {	
    		// Each type registered here for the application component is unregistered again at the
    		// start of the next onResume.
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
		// Paired with registerReceiver in onResume, so connectivity changes while paused do not
		// reach this screen. The current component is then set to ASL_APPLICATION to match the
		// registration swap; onResume sets it back to this activity.
		unregisterReceiver(aslBroadcastReceiver);
		// Save the current component
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		
		// super.onPause runs only after the swap is complete.
		super.onPause();
	}
	
	/** @brief Called when the activity starts interacting with the user.
	 */		
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Set current component
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
		// The current component is set to this activity before the receiver and the message
		// registrations, so the screen is already marked current when messages start to arrive.
		registerReceiver(aslBroadcastReceiver, intentFilter);
		// Unregister message handler
        if(aslApplication.GetClientDatagramService() != null)
        {	
    		// Undoes onPause by removing the application component's registrations before this
    		// activity registers for the same fourteen client and six device types. On the first
    		// resume after onCreate the activity already holds these registrations, and the calls
    		// below register it again.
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
		// Register message handler if client datagram service has been bound
        if(aslApplication.GetClientDatagramService() != null)
        {	
    		// From here on, requests of these types are routed to this activity's handler until
    		// the next onPause.
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
    		aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        // Same registration for the device types, skipped when the device service is not bound.
        if(aslApplication.GetDeviceDatagramService() != null)
        {
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
    		aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
    		aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
    		aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
    		aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
    		aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);

        }
        // Fix the screen orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/** @brief Called before the activity is destroyed.
	 */
	@Override
	public void onDestroy()
	{
		// Removes this activity's registrations at destruction. The application component's
		// registrations made in onPause stay in place, so after this screen is gone the
		// application keeps receiving these types.
		if(aslApplication.GetClientDatagramService() != null)
        {	
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        // Device registrations are removed only when the device service is still bound.
        if(aslApplication.GetDeviceDatagramService() != null)
        {
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        }
		// Clear looper message sent
		localMessageSent.ClearMessage();
        // The reference is cleared after the buffered messages have been dropped, just before the
        // wake lock is released.
        aslApplication.SetUserAgreementActivity(null);
        // The only release of the lock acquired in onCreate.
        wakeLock.release();
		// The notification onStop posted must not outlive this screen.
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
		super.onDestroy();
	}
	
	/** @brief Screen configuration changed call back.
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
		
		if(newConfig.hardKeyboardHidden ==  Configuration.HARDKEYBOARDHIDDEN_NO)
		{
		}		
		else if(newConfig.hardKeyboardHidden ==  Configuration.HARDKEYBOARDHIDDEN_YES)
		{
		}
	}
	
	/** @brief Called when a key was pressed down and not handled by any of the views inside of the activity.
	 */	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{		
		// Starts as false; the back key sets it to true and any other key takes the result of the
		// framework's default handling.
		boolean ret = false;
		
		switch (keyCode)
		{
			// Back mirrors the cancel button: finish, send ChangeUser to the welcome component,
			// and bring the welcome activity to the front.
			case KeyEvent.KEYCODE_BACK:
			{
				this.finish();
				
	    		Message aslMessage = new Message();
	            aslMessage.what = AndroidMessageType.ChangeUser;
	            aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
	            
	            Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		startActivity(intent);
				
				// Returning true consumes the key, so the framework's own back handling does not
				// also finish the activity.
				ret = true;
			}
			break;
			default:
				// Any other key keeps its default handling.
				ret = super.onKeyDown(keyCode, keyEvent);
				break;
		}

		return ret;
	}
	
	// Create options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The base call runs first; the back item inflated below is handled in
		// onOptionsItemSelected, and returning true lets the menu show.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.asl_useragreementactivity_om, menu);
		return true;
	}
	
	// Menu prepared
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	// Option menu item has been selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Starts as false; the back item sets it to true, and any other item takes the result of
		// the base method.
		boolean ret = false;
		switch (item.getItemId()) 
		{
			// The menu's back item repeats the back key's sequence exactly.
			case R.id.asl_useragreementactivity_om_back:
			{
				this.finish();
				
	    		Message aslMessage = new Message();
	            aslMessage.what = AndroidMessageType.ChangeUser;
	            aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
	            
	            Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		startActivity(intent);
				
				ret = true;
			}
			break;
			default:
				// Items this screen does not handle go to the framework.
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}
	
	@Override
    protected Dialog onCreateDialog(int id)
    {
		// Stays null for unknown ids, which tells showDialog that no dialog exists for that id.
		Dialog dialog = null;
    	
		AlertDialog.Builder builder = null;
        
		switch(id) 
        {
        	case DIALOG_ERRORMESSAGE_PROMPT: 
        	{
        		builder = new AlertDialog.Builder(this);
 	    		builder.setIcon(R.drawable.asl_app_micon);
 	    	    builder.setTitle(R.string.System_Message);
 	    	    // Only the first text; because the dialog object is kept and reused,
 	    	    // onPrepareDialog overwrites the message before every later showing.
 	    	    builder.setMessage(errorMessageString);
 	    	    // Not cancelable, so the back key cannot dismiss it and confirm is the only way
 	    	    // out.
 	    	    builder.setCancelable(false);
 	    	    builder.setPositiveButton(R.string.Confirm, 
 	    	    		new DialogInterface.OnClickListener()
 	    	    		{
 	    	    			// Confirm closes this screen, sends ExitSystem rather than ChangeUser
 	    	    			// to the welcome component, and then brings the welcome activity to
 	    	    			// the front.
 	    	    			public void onClick(
 	    	    					DialogInterface dialoginterface, 
 	    	    					int i)
 	    	    			{
 	    	    				AnyShareLiveUserAgreementActivity.this.finish();
 					    		Message aslMessage = new Message();
 					            aslMessage.what = AndroidMessageType.ExitSystem;
 					            aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
 					            Intent intent = new Intent(AnyShareLiveUserAgreementActivity.this, AnyShareLiveWellcomActivity.class);
 					    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
 					    		startActivity(intent);
 	    	    			}
 	    	    		});
 	    	    dialog = builder.create(); 
	    	    break;
        	}
        	
        	default:
                break;
        }
        
        return dialog;
    }
	
	/**
	 * Runs before each showDialog; re-setting the message lets a second error show its new text in
	 * the reused dialog.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle)
	{
		switch(id)
		{
			case DIALOG_ERRORMESSAGE_PROMPT: 
        	{
        		((AlertDialog)dialog).setMessage(errorMessageString); 
        		break;
        	}  	
        	default:
                break;
		}
	}
	
	private void ShowConnectServerProgress()
	{
		connectServerProgressDialog = ProgressDialog.show(this, null,  
	    		getString(R.string.Connecting_To_Server), true, false);
	}
	
	/**
	 * Does nothing when no progress dialog is showing; resetting the field after dismiss makes a
	 * second call do nothing.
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
	 * Dispatches on msg.what: connectivity codes from the receiver, send status codes that carry
	 * S_MSG_KEY, and received-message indications that carry R_MSG_KEY. Any other code is ignored.
	 */
	private void LocalMessageHandle(Message msg)
	{
		switch(msg.what)
		{
			// Order matters here: the progress dialog is dismissed first, then the error text is
			// set, and only then is the dialog shown, because the dialog callbacks read
			// errorMessageString.
			case AndroidMessageType.NetworkConnectionUnavaliable:
				// Cancel connect server progress
				CancelConnectServerProgress();
				// Show message
				errorMessageString = new String(getString(R.string.Network_Unavaliable));
				showDialog(DIALOG_ERRORMESSAGE_PROMPT);
				break;
			// After a client link interruption the user is marked deregistered and a full register
			// message goes out again with the stored account and password, the client's socket
			// address and the mobile client type. The result returns as a MessageSentAcknowledged,
			// Failed or Discarded status for its key.
			case AndroidMessageType.ClientServiceConnectionInterrupted:
				// Cancel connect server progress
				CancelConnectServerProgress();
				// Set media user register state
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				// Register user account to server
				AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(),  
		    			aslApplication.GetMediaUserPassword(),
		    			(InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(),
		    			MediaUserClientType.CT_MOBILE_CLIENT,
		    			null,
		    			null,
		    			null);
				// The message is stored under its key before SendMessage, so a status arriving for
				// that key already finds it in the buffer.
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				aslApplication.GetClientDatagramService().SendMessage(aslMessage, 
    					aslMessageKey, 
    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
				break;
			// After a device link interruption the device is marked deregistered and a register
			// message is rebuilt, including a media descriptor list derived from the capability
			// bitmask.
			case AndroidMessageType.DeviceServiceConnectionInterrupted:
				// Cancel connect server progress
				CancelConnectServerProgress();
				// Set media device register state
				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				// Prepare media descriptor
				ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
				// Video bits are tested from 0x20 down, and only the first set bit counts: 0x20
				// gives 1920x1088, 0x10 gives 1280x720, 8 gives 640x480, 4 gives 352x288 and 2
				// gives 176x144. Example: capability 0x15 has 0x20 clear and 0x10 set, so one
				// 1280x720 descriptor tagged 16 is added.
				if((aslApplication.GetMediaCapability() & 0x20L) == 32L)
		    	{
		    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 
		    					1211250228, 
		    					0,
        						1920, 
			    				1088,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}
		    		else
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 
		    					1211250228, 
		    					0,
        						1920, 
			    				1088,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}	
		    	}	
				else if((aslApplication.GetMediaCapability() & 0x10L) == 16L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 
		    					1211250228, 
		    					0,
        						1280, 
			    				720,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}
		    		else
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 
		    					1211250228, 
		    					0,
        						1280, 
			    				720,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}	
				}
				else if ((aslApplication.GetMediaCapability() & 8L) == 8L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 
		    					1211250228, 
		    					0,
        						640, 
			    				480,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}
		    		else
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 
		    					1211250228, 
		    					0,
        						640, 
			    				480,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}	
				}
				else if((aslApplication.GetMediaCapability() & 4L) == 4L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 
		    					1211250228, 
		    					0,
        						352, 
			    				288,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}
		    		else
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 
		    					1211250228, 
		    					0,
        						352, 
			    				288,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}	
				}
				else if((aslApplication.GetMediaCapability() & 2L) == 2L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 
		    					1211250228, 
		    					0,
        						176, 
			    				144,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}
		    		else
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 
		    					1211250228, 
		    					0,
        						176, 
			    				144,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}	
				}
				else 
		    	{
					// Reached when none of the bits 0x20, 0x10, 8, 4 or 2 is set, as with a
					// capability of 1 or 0; a 352x288 descriptor tagged 4 is still added, so the
					// list always holds exactly one video entry.
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 
		    					1211250228, 
		    					0,
        						352, 
			    				288,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}
		    		else
		    		{
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 
		    					1211250228, 
		    					0,
        						352, 
			    				288,
			    				25);
		    			mediaDescriptor.add(vDescriptor);
		    		}	
		    	}
				
				// Bit 1 adds one audio descriptor, so capability 0x15 from the example above ends
				// with two entries. The code value follows the audio encode type, and any type
				// other than AET_SPEX, AET_ILBC and AET_SILK gets the same value as AET_ILBC.
				if((aslApplication.GetMediaCapability() & 1L) == 1L)
		    	{
		    		if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
		    		{
		    			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 
		    					1397769560, 
		    					0, 
		    					1, 
		    					8000);
		    			mediaDescriptor.add(aDescriptor);
		    		}
		    		else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
		    		{
		    			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 
		    					1766605379, 
		    					0, 
		    					1, 
		    					8000);
		    			mediaDescriptor.add(aDescriptor);
		    		}
		    		else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
		    		{
		    			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 
		    					1397312587, 
		    					0, 
		    					1, 
		    					8000);
		    			mediaDescriptor.add(aDescriptor);
		    		}
		    		else
		    		{
		    			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 
		    					1766605379, 
		    					0, 
		    					1, 
		    					8000);
		    			mediaDescriptor.add(aDescriptor);
		    		}
		    	}
				
				// Capacity shrinks to the one or two entries before the list goes into the
				// register message.
				mediaDescriptor.trimToSize();
				// Register device to server
				aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(),  
						aslApplication.GetMediaDevicePW(),
						(InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
						aslApplication.GetMediaCapability(),
    					aslApplication.GetOperateCapability(),
		    			mediaDescriptor,
		    			null,
		    			null);
				// Same store-then-send order as the user case; the device service sends it tagged
				// with this activity's component id, so its status comes back here.
				aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, 
    					aslMessageKey, 
    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
			break;
			// First-send notice. Only the acks this activity sends to the server are dropped at
			// this point; requests such as register and reregister stay buffered until an
			// acknowledged, failed or discarded status for their key arrives.
			case AndroidMessageType.MessageSentFirstTime:
				Bundle bundle = msg.getData();
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
				// An unknown key, for example one already removed or cleared in onDestroy, ends
				// the case.
				if(sMessage == null)
					break;
				
				switch(sMessage.GetMsgType())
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
						// Acknowledgement delivered, drop it from the sent buffer
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					default:
						break;
				}
				break;
			// Discarded send: the entry is removed whether or not it was found. Outgoing acks and
			// both reregister messages end silently. A lost register message stops that link's
			// heartbeat, marks it deregistered and shows a logged-out toast. Anything else shows
			// Message_Sending_Failed.
			case AndroidMessageType.MessageSentDiscarded:
				CancelConnectServerProgress();
				bundle = msg.getData();
				sMessageKey = bundle.getLong("S_MSG_KEY");
				sMessage = localMessageSent.GetMessage(sMessageKey);
				localMessageSent.RemoveMessage(sMessageKey);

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
						// Reregister messages join the silent group, so a lost reregister leaves
						// the register state as the request case set it.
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
						// The toast label is looked up by the application's stored device id in
						// the main device collection.
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							// Show toast
	    					Toast.makeText(
	    							this,
	    							aslApplication.GetMediaDevices().GetMediaDevice(
	    									aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()
	    							+" "+getString(R.string.Logged_Out),
	    							Toast.LENGTH_SHORT).show();
	    					break;
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							// Show toast
	    					Toast.makeText(
	    							this,
	    							aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out),
	    							Toast.LENGTH_SHORT).show();							
							break;
						default:
							// Show toast
	    					Toast.makeText(
				    			this,
				    			getString(R.string.Message_Sending_Failed),
				    			Toast.LENGTH_SHORT).show();
							break;
					}
				}
				break;
			// Failed send: same choices as the discarded case; only the fallback toast differs,
			// Message_No_Responsed instead of Message_Sending_Failed.
			case AndroidMessageType.MessageSentFailed:
				CancelConnectServerProgress();
				bundle = msg.getData();
				sMessageKey = bundle.getLong("S_MSG_KEY");
				sMessage = localMessageSent.GetMessage(sMessageKey);
				localMessageSent.RemoveMessage(sMessageKey);
				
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
							break;
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							// Show toast
	    					Toast.makeText(
	    							this,
	    							aslApplication.GetMediaDevices().GetMediaDevice(
	    									aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()
	    							+" "+getString(R.string.Logged_Out),
	    							Toast.LENGTH_SHORT).show();
	    					break;
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							// Show toast
	    					Toast.makeText(
	    							this,
	    							aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out),
	    							Toast.LENGTH_SHORT).show();							
							break;
						// Reached by any buffered request type not listed above.
						default:
							// Show toast
	    					Toast.makeText(
		    				    	this,
		    				    	getString(R.string.Message_No_Responsed),
		    				    	Toast.LENGTH_SHORT).show();
							break;
					}
				}
    			break;
			// Acknowledged send: S_MSG_KEY finds the request in localMessageSent and A_MSG_KEY
			// finds the reply in the application's received buffer. Both entries are removed
			// before the switch, so even ack types this screen ignores are dropped from both
			// buffers.
			case AndroidMessageType.MessageSentAcknowledged:
			{
				CancelConnectServerProgress();
				bundle = msg.getData();
				sMessageKey = bundle.getLong("S_MSG_KEY");
				long ackMessageKey = bundle.getLong("A_MSG_KEY");
				sMessage = localMessageSent.GetMessage(sMessageKey);
				AnyShareLiveMessage ackMessage = 
					aslApplication.GetMessageReceived().GetMessage(ackMessageKey);
				localMessageSent.RemoveMessage(sMessageKey);
				aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
				
				// The reply type decides how the sent message is cast, so each case depends on a
				// register being answered by a register ack and a reregister by a reregister ack.
				switch(ackMessage.GetMsgType())
				{
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
					{
						MD_DAS_MediaDeviceRegisterMsg smsg = (MD_DAS_MediaDeviceRegisterMsg)sMessage;
						MD_DAS_MediaDeviceRegisterAckMsg amsg = (MD_DAS_MediaDeviceRegisterAckMsg)ackMessage;
						
						// On success the stored device settings take the request's capabilities,
						// serial and password plus the id and token from the ack; only then is the
						// device registered and its heartbeat started. Any other result code stops
						// the heartbeat and shows a logged-out toast.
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
							// Show toast
	    					Toast.makeText(
	    							this,
	    							aslApplication.GetMediaDevices().GetMediaDevice(
	    									aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()
	    							+" "+getString(R.string.Logged_Out),
	    							Toast.LENGTH_SHORT).show();
						}
					}
					break;
					// Reregister success refreshes only the token and the state; id, serial and
					// password stay as stored. A non-OK result changes nothing, so the state stays
					// RS_REGISTER_REQUESTED as the register-request case left it.
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
					{
						MD_DAS_MediaDeviceReregisterMsg smsg = (MD_DAS_MediaDeviceReregisterMsg)sMessage;
						MD_DAS_MediaDeviceReregisterAckMsg amsg = (MD_DAS_MediaDeviceReregisterAckMsg)ackMessage;
						
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
						}
					}
					break;
					// User register success stores the account and password from the request, and
					// the id, token and device-binding flag from the ack, before the user is
					// marked registered and the heartbeat starts.
					case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
					{
						MU_UAS_MediaUserRegisterMsg smsg = (MU_UAS_MediaUserRegisterMsg)sMessage;
						MU_UAS_MediaUserRegisterAckMsg amsg = (MU_UAS_MediaUserRegisterAckMsg)ackMessage;
						
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetMediaUserAccount(smsg.GetMediaUserAccount());
							aslApplication.SetMediaUserPassword(smsg.GetMediaUserPassWord());
							aslApplication.SetMediaUserId(amsg.GetMediaUserId());
							aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
							aslApplication.SetUserAccountDeviceBinded(amsg.GetHasDeviceId());
							// A null or empty name from the server is replaced by the Guest_User
							// string, so an account without a name still gets a display name.
							if(amsg.GetMediaUserName() != null && amsg.GetMediaUserName().length() != 0)
							{
								aslApplication.SetMediaUserName(amsg.GetMediaUserName());
							}
							else
							{
								aslApplication.SetMediaUserName(getString(R.string.Guest_User));
							}
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
							aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
						}
						else
						{
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							// Show toast
	    					Toast.makeText(
	    							this,
	    							aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out),
	    							Toast.LENGTH_SHORT).show();
						}
					}
					break;
					// Like the device reregister: success refreshes only the user token and state,
					// and a non-OK result changes nothing.
					case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
					{
						MU_UAS_MediaUserReregisterMsg smsg = (MU_UAS_MediaUserReregisterMsg)sMessage;
						MU_UAS_MediaUserReregisterAckMsg amsg = (MU_UAS_MediaUserReregisterAckMsg)ackMessage;
						
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
						}
					}
					break;
					default:
						break;
				}
			}
				break;
			// Received indication: R_MSG_KEY fetches the incoming message and removes it from the
			// application's buffer. Each handled case first replies with an ack carrying the
			// request's message id, buffered under a fresh key and sent through the device service
			// for DAS_MD_ types or the client service for UAS_MU_ types, then updates local state.
			case AndroidMessageType.MessageReceivedIndication:
				bundle = msg.getData();
				long aMessageKey = bundle.getLong("R_MSG_KEY");

				AnyShareLiveMessage aMessage = 
					aslApplication.GetMessageReceived().GetMessage(aMessageKey);
				aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
				
				// aMessage is reassigned to the reply inside each case, so the request is read
				// afterwards only through the typed local named message.
				switch(aMessage.GetMsgType())
				{
					case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg :
					{
						DAS_MD_CreateMediaMsg message = (DAS_MD_CreateMediaMsg)aMessage;
						
						aMessage = new DAS_MD_CreateMediaAckMsg(
								message.GetMsgId(),
								message.GetMediaDeviceId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
						
						// Add media connect
						aslApplication.GetMediaDeviceConnects().AddMediaConnect(
							new MediaDeviceConnectContext(
								new MediaProducerId(message.GetMediaDeviceId(),
								message.GetMediaId()),
								message.GetMPSServerAddress()));
						
						// After the ack, a connect record keyed by the request's device id and
						// media id, holding its server address, has been stored; the media record
						// screen then opens with the media id under MEDIA_ID.
						Intent intent = new Intent(
								AnyShareLiveUserAgreementActivity.this,
								AnyShareLiveMediaRecordActivity.class);
						Bundle tmpbundle = new Bundle();
						tmpbundle.putLong("MEDIA_ID", message.GetMediaId());
						intent.putExtras(tmpbundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    		startActivity(intent);
					}
			    	break;
					// Release and operate requests are only acknowledged; no local state changes.
					case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg :
					{
						DAS_MD_ReleaseMediaMsg message = (DAS_MD_ReleaseMediaMsg)aMessage;
						
						aMessage = new DAS_MD_ReleaseMediaAckMsg(
								message.GetMsgId(),
								message.GetMediaDeviceId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
					}
					break;
					case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg :
					{
						DAS_MD_OperateMediaDeviceMsg message = (DAS_MD_OperateMediaDeviceMsg)aMessage;
						
						aMessage = new DAS_MD_OperateMediaDeviceAckMsg(
								message.GetMsgId(),
								message.GetMediaDeviceId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
					}
					break;
					// Device removal: acked first, then the local lists are cleaned and, if
					// needed, the device service is shut down.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg :
					{
						DAS_MD_MediaDeviceRemoveMsg message = (DAS_MD_MediaDeviceRemoveMsg)aMessage;
						
						aMessage = new DAS_MD_MediaDeviceRemoveAckMsg(
								message.GetMsgId(),
								message.GetMediaDeviceId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
						
						// The four lists are cleared and the toast is shown before the device
						// leaves the main collection, because the toast reads its label from that
						// collection.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							// Remove from each list
							aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
	    					aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
	    					aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
	    					aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
	    					// Show toast
	    					Toast.makeText(
	    							this,
	    							aslApplication.GetMediaDevices().GetMediaDevice(
	    									message.GetMediaDeviceId()).GetMediaDeviceLabel()
	    							+" "+getString(R.string.Been_Removed),
	    							Toast.LENGTH_SHORT).show();
	    					// Remove media device itself
	    					aslApplication.GetMediaDevices().RemoveMediaDevice(
	    							message.GetMediaDeviceId());
						}					
						// Checked apart from the list cleanup: when the removed device is the one
						// this phone registers as and the device service is bound, that service is
						// stopped and unbound and the device is marked deregistered.
						if((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId()) &&
						   (aslApplication.GetDeviceDatagramService() != null))
						{
							aslApplication.GetDeviceDatagramService().StopService();
							aslApplication.UnbindDeviceDatagramService();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}	
					}
					break;
					// The server asks the device to register again: after the ack, the state moves
					// to RS_REGISTER_REQUESTED and a reregister message with the stored id, serial
					// and password is sent; its ack is handled in the acknowledged case.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg :
					{
						DAS_MD_MediaDeviceRegisterRequestMsg message = (DAS_MD_MediaDeviceRegisterRequestMsg)aMessage;
						
						aMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(
								message.GetMsgId(),
								message.GetMediaDeviceId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);	
						
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
						
						// Register device to server
						aslMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(),  
				    			aslApplication.GetMediaDeviceSN(),
				    			aslApplication.GetMediaDevicePW());
						sMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(sMessageKey, aslMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, 
		    					sMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);	
					}	
					break;
					// Deregister is acknowledged and announced with a logged-out toast carrying
					// the device's label from the main collection.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg :
					{
						DAS_MD_MediaDeviceDeregisterMsg message = (DAS_MD_MediaDeviceDeregisterMsg)aMessage;
						
						aMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(
								message.GetMsgId(),
								message.GetMediaDeviceId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);	
						
							// Show toast
							Toast.makeText(
								this,
								aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()
								+" "+getString(R.string.Logged_Out),
								Toast.LENGTH_SHORT).show();
					}	
					break;
					
					// Capability update: a device in the main collection has its registered media
					// and operate values replaced, and the inner break ends the case. Otherwise
					// the same update goes to the entry of the current device search, but only if
					// a search event is set, that search exists and it holds the device; if not,
					// only the ack is sent.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg :
					{
						UAS_MU_MediaDeviceUpdateMsg message = (UAS_MU_MediaDeviceUpdateMsg)aMessage;
						
						aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);						
						
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDevices().GetMediaDevice(
									message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(
									message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
							// Show toast
	    					Toast.makeText(
	    							this,
	    							aslApplication.GetMediaDevices().GetMediaDevice(
	    									message.GetMediaDeviceId()).GetMediaDeviceLabel()
	    									+" "+getString(R.string.Capability_Updated),
	    									Toast.LENGTH_SHORT).show();
	    					break;
						}
						else if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null &&
								aslApplication.GetMediaDeviceSearches().
								ContainsMediaDeviceSearch(
										aslApplication.GetCurrentMediaDeviceSearchEvent()) &&
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).
                                ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                            		aslApplication.GetCurrentMediaDeviceSearchEvent()).
                            		GetSearchedMediaDevice(message.GetMediaDeviceId()).
                            		SetMediaDeviceMRegister(message.GetMediaCapability());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                            		aslApplication.GetCurrentMediaDeviceSearchEvent()).
                            		GetSearchedMediaDevice(message.GetMediaDeviceId()).
                            		SetMediaDeviceORegister(message.GetOperateCapability());
							// Show toast
	    					Toast.makeText(
	    							this,
	    							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
	                            		aslApplication.GetCurrentMediaDeviceSearchEvent()).
	                            		GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()
	    									+" "+getString(R.string.Capability_Updated),
	    									Toast.LENGTH_SHORT).show();
						}
					}
			    	break;
					// State update uses the same two-step lookup and copies the register state,
					// both capability values, the enable state and the location.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg :
					{
						UAS_MU_MediaDeviceStateMsg message = (UAS_MU_MediaDeviceStateMsg)aMessage;
						
						aMessage = new UAS_MU_MediaDeviceStateAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
						
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDevices().GetMediaDevice(
									message.GetMediaDeviceId()).SetMediaDeviceRegisterState(
											message.GetMediaDeviceRegisterState());
							aslApplication.GetMediaDevices().GetMediaDevice(
									message.GetMediaDeviceId()).SetMediaDeviceMRegister(
											message.GetMediaCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(
									message.GetMediaDeviceId()).SetMediaDeviceORegister(
											message.GetOperateCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(
									message.GetMediaDeviceId()).SetMediaDeviceEnableState(
											message.GetMediaDeviceEnableState());
							aslApplication.GetMediaDevices().GetMediaDevice(
									message.GetMediaDeviceId()).SetMediaDeviceLocation(
									message.GetMediaDeviceLocation());
							// Show toast
	    					Toast.makeText(
	    							this,
	    							aslApplication.GetMediaDevices().GetMediaDevice(
	    									message.GetMediaDeviceId()).GetMediaDeviceLabel()
	    									+" "+getString(R.string.State_Updated),
	    									Toast.LENGTH_SHORT).show();
	    					break;
						}
						else if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null &&
								aslApplication.GetMediaDeviceSearches().
								ContainsMediaDeviceSearch(
						        		aslApplication.GetCurrentMediaDeviceSearchEvent()) &&
						        aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
	                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).
	                            ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
	                    {
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                            		aslApplication.GetCurrentMediaDeviceSearchEvent()).
                            		GetSearchedMediaDevice(message.GetMediaDeviceId()).
                            		SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                            		aslApplication.GetCurrentMediaDeviceSearchEvent()).
                            		GetSearchedMediaDevice(message.GetMediaDeviceId()).
                            		SetMediaDeviceMRegister(message.GetMediaCapability());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                            		aslApplication.GetCurrentMediaDeviceSearchEvent()).
                            		GetSearchedMediaDevice(message.GetMediaDeviceId()).
                            		SetMediaDeviceORegister(message.GetOperateCapability());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                            		aslApplication.GetCurrentMediaDeviceSearchEvent()).
                            		GetSearchedMediaDevice(message.GetMediaDeviceId()).
                            		SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                            		aslApplication.GetCurrentMediaDeviceSearchEvent()).
                            		GetSearchedMediaDevice(message.GetMediaDeviceId()).
                            		SetMediaDeviceLocation(message.GetMediaDeviceLocation());
							// Show toast
	    					Toast.makeText(
	    							this,
	    							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
	                            		aslApplication.GetCurrentMediaDeviceSearchEvent()).
	                            		GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()
	    									+" "+getString(R.string.State_Updated),
	    									Toast.LENGTH_SHORT).show();
	                    }
					}
			    	break;
					// Device upload: the ack echoes package number and id. Each context goes into
					// the loaded buffer and the main collection, then into at most one list chosen
					// by the user type: UT_OWNER own, UT_USER aut, UT_GUEST_F fav, UT_GUEST_R rec;
					// any other type stays in the main collection only.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg :
					{
						UAS_MU_MediaDeviceUploadMsg message = (UAS_MU_MediaDeviceUploadMsg)aMessage;
						
						aMessage = new UAS_MU_MediaDeviceUploadAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK,
								message.GetPackageNumber(),
								message.GetPackageId());
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
						
						// A package may hold several devices; each one is processed in full before
						// the next.
						Iterator<SchMediaDeviceContext> mediaDeviceScher = 
							message.GetMediaDeviceContext().iterator();
						while(mediaDeviceScher.hasNext())
						{
							SchMediaDeviceContext context = mediaDeviceScher.next();
							
							// Add media device in service mode to loaded buffer
							aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(context);
							
							// Add media device
							aslApplication.GetMediaDevices().AddMediaDevice(
								context.GetMediaDeviceId(),
								new MediaDeviceContext(context.GetMediaDeviceLabel(),
									context.GetMediaDeviceDescription(),
									context.GetMediaDeviceTypeNumber(),
									context.GetMediaDeviceRegisterState(),
									context.GetMediaDeviceMRegister(),
									context.GetMediaDeviceORegister(),
									context.GetMediaDeviceMCapability(),
									context.GetMediaDeviceOCapability(),
									context.GetMediaDeviceEnableState(),
									context.GetMediaDeviceLocation()));
							
							// Own entries use OwnMediaDeviceContext, while the aut, fav and rec
							// lists all take AutMediaDeviceContext.
							if(context.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
				    		{
								// Add media device to own media device list
								aslApplication.GetOwnMediaDevices().AddMediaDevice(
										new OwnMediaDeviceContext(
												context.GetMediaDeviceId(), 
												context.GetMediaUserContext(),
												context.GetMediaDeviceIndex()));
				    		}
				    		else if(context.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
				    		{
				    			// Add media device to aut media device list
								aslApplication.GetAutMediaDevices().AddMediaDevice(
										new AutMediaDeviceContext(
												context.GetMediaDeviceId(), 
												context.GetMediaUserContext(),
												context.GetMediaDeviceIndex()));
				    		}
				    		else if(context.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
				    		{
				    			// Add media device to fav media device list
								aslApplication.GetFavMediaDevices().AddMediaDevice(
										new AutMediaDeviceContext(
												context.GetMediaDeviceId(), 
												context.GetMediaUserContext(),
												context.GetMediaDeviceIndex()));
				    		}
				    		else if(context.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
				    		{
				    			// Add media device to rec media device list
								aslApplication.GetRecMediaDevices().AddMediaDevice(
										new AutMediaDeviceContext(
												context.GetMediaDeviceId(), 
												context.GetMediaUserContext(),
												context.GetMediaDeviceIndex()));
				    		}
						}
					}
			    	break;
					// Removal notice from the client service; the ack goes out before
					// GetReallyRemoved decides between full removal and withdrawn access.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg :
					{
						UAS_MU_MediaDeviceRemoveMsg message = (UAS_MU_MediaDeviceRemoveMsg)aMessage;
						
						aMessage = new UAS_MU_MediaDeviceRemoveAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);						
						
						// A real removal clears the device from all lists and, for this phone's
						// own device, stops the device service as in the DAS_MD removal case.
						// Otherwise access was only withdrawn: the device leaves the fav and rec
						// lists.
						if(message.GetReallyRemoved())
						{
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							{
								// Remove from each list
								aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
		    					aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
		    					aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
		    					aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
		    					// Show toast
		    					Toast.makeText(
		    							this,
		    							aslApplication.GetMediaDevices().GetMediaDevice(
		    									message.GetMediaDeviceId()).GetMediaDeviceLabel()
		    							+" "+getString(R.string.Been_Removed),
		    							Toast.LENGTH_SHORT).show();
		    					// Remove media device itself
		    					aslApplication.GetMediaDevices().RemoveMediaDevice(
		    							message.GetMediaDeviceId());		
							}
							if((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId()) &&
							   (aslApplication.GetDeviceDatagramService() != null))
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
								// Remove from rec/fav list
		    					aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
		    					aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
		    					// Show toast
		    					Toast.makeText(
		    							this,
		    							aslApplication.GetMediaDevices().GetMediaDevice(
		    									message.GetMediaDeviceId()).GetMediaDeviceLabel()
		    							+" "+getString(R.string.Access_Withdrawed),
		    							Toast.LENGTH_SHORT).show();
		    					// The main entry stays while the own or aut list still holds the
		    					// device. Example: a device in both the fav and aut lists loses
		    					// its fav entry but keeps its main entry.
		    					if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()) &&
		    							!aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
		    					{
		    						// Remove media device itself
		    						aslApplication.GetMediaDevices().RemoveMediaDevice(
		    							message.GetMediaDeviceId());
		    					}
							}
						}
					}
			    	break;				
					// User removed: after the ack and toast this screen closes, the welcome
					// component gets ExitSystem, and the welcome activity is brought to the front.
					case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg :
					{
						UAS_MU_MediaUserRemoveMsg message = (UAS_MU_MediaUserRemoveMsg)aMessage;
						
						aMessage = new UAS_MU_MediaUserRemoveAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
						
						// Show toast
						Toast.makeText(
		    					this,
		    					aslApplication.GetMediaUserName()+" "+ getString(R.string.Been_Removed),
		    					Toast.LENGTH_SHORT).show();
	    				// finish only schedules destruction, so the message and the start below
	    				// still run.
	    				finish();
	    				
	    				Message winMessage = new Message();
				        winMessage.what = AndroidMessageType.ExitSystem;
				        aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, winMessage);
				        
				        Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
				        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				        startActivity(intent);
					}
			    	break;
					// The server asks the user to register again: after the ack, the state moves
					// to RS_REGISTER_REQUESTED and a reregister with the stored id, account and
					// password is sent; its ack is handled in the acknowledged case.
					case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg :
					{
						UAS_MU_MediaUserRegisterRequestMsg message = (UAS_MU_MediaUserRegisterRequestMsg)aMessage;
						
						aMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);					
						
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
						
						// Register user account to server
						aslMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),   
				    			aslApplication.GetMediaUserAccount(),
				    			aslApplication.GetMediaUserPassword());
						sMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(sMessageKey, aslMessage);
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, 
		    					sMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
					}
			    	break;				
					// Deregister request: acked, the user is marked deregistered, and a logged-out
					// toast shows the stored user name.
					case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg :
					{
						UAS_MU_MediaUserDeregisterMsg message = (UAS_MU_MediaUserDeregisterMsg)aMessage;
						
						aMessage = new UAS_MU_MediaUserDeregisterAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK);
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);						
						
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						// Show toast
						Toast.makeText(
		    					this,
		    					aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out),
		    					Toast.LENGTH_SHORT).show();
					}
			    	break;				
					// For each context, only devices already in the own list receive the type and
					// a service context built from service order, user port and guest port;
					// contexts for other devices are skipped.
					case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg :
					{
						UAS_MU_UploadMediaUserMediaDeviceMsg message = (UAS_MU_UploadMediaUserMediaDeviceMsg)aMessage;
						
						aMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK,
								message.GetPackageNumber(),
								message.GetPackageId());
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);						
						
						Iterator<MediaUserMediaDeviceContextE> mediaUserScher = 
							message.GetMediaUserMediaDeviceContext().iterator();
						while(mediaUserScher.hasNext())
						{
							MediaUserMediaDeviceContextE context = mediaUserScher.next();
							
	    					// Set media device type and service context
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(
									context.GetMediaDeviceId()))
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(
									context.GetMediaDeviceId()).SetMediaDeviceType(context.GetMediaDeviceType());
								aslApplication.GetOwnMediaDevices().GetMediaDevice(
									context.GetMediaDeviceId()).SetMediaDeviceServiceContext(
										new MediaDeviceServiceContext(
												context.GetMediaDeviceServiceOrder(),
												context.GetMediaDeviceUserPort(),
												context.GetMediaDeviceGuestPort()));
							}							
						}
					}
			    	break;					
					// A user joins an own device only if that device is in the own list and does
					// not yet hold the user id, so a package delivered again adds no duplicates.
					case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg :
					{
						UAS_MU_UploadMediaDeviceMediaUserMsg message = (UAS_MU_UploadMediaDeviceMediaUserMsg)aMessage;
						
						aMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK,
								message.GetPackageNumber(),
								message.GetPackageId());
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);						
						
						Iterator<MediaDeviceMediaUserContextE> mediaDeviceScher = 
							message.GetMediaDeviceMediaUserContext().iterator();
						while(mediaDeviceScher.hasNext())
						{
							MediaDeviceMediaUserContextE context = mediaDeviceScher.next();
							
	    					// Add media user in service mode to media device if necessary
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(
									context.GetMediaDeviceId()) &&
							   !aslApplication.GetOwnMediaDevices().GetMediaDevice(
									context.GetMediaDeviceId()).ContainsMediaUser(
											context.GetMediaUserId()))
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(
                                        context.GetMediaDeviceId()).
                                        AddMediaUser(new MediaDeviceMediaUserContext(
                                        	context.GetMediaUserId(),
                                        	context.GetMediaUserAccount(),
                                        	context.GetMediaUserName(),
                                        	context.GetMediaUserType(),
                                        	context.GetMediaUserLabel(),
                                        	context.GetMediaUserMediaRight(),
                                        	context.GetMediaUserOperateRight()));
							}							
						}
					}
			    	break;
					// Release request is only acknowledged.
					case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg :
					{
						UAS_MU_ReleaseMediaMsg message = (UAS_MU_ReleaseMediaMsg)aMessage;
						
						aMessage = new UAS_MU_ReleaseMediaAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK);						
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
					}
			    	break;
					// The report maps device ids to cloud storage descriptors; a null or empty map
					// skips the loop after the ack.
					case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg :
					{
						UAS_MU_StorageServiceReportMsg message = (UAS_MU_StorageServiceReportMsg)aMessage;
						
						aMessage = new UAS_MU_StorageServiceReportAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK,
								message.GetPackageNumber(),
								message.GetPackageId());						
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
						
						if(message.GetDeviceServices() != null && !message.GetDeviceServices().isEmpty())
						{
							Iterator<Long> servicesScheduler = 
								message.GetDeviceServices().keySet().iterator();
							while(servicesScheduler.hasNext())
							{
								Long deviceId = servicesScheduler.next();
								
								// Only devices in the own list have their descriptor stored and
								// checked; other ids in the map are ignored.
								if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
								{
									// Get device cloud storage service descriptor
									CloudStorageServiceDescriptor deviceCSSDescriptor = 
										message.GetDeviceServices().get(deviceId);
									
									// Add descriptor to list
									aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(
											deviceId, 
											deviceCSSDescriptor);
									
									// Check the timout of cloud storage service (one week before and after)
									long sttPromptTime = 
										deviceCSSDescriptor.GetDisableTime()-604800000L; 	
									// 604800000 ms is seven days. With disable time T =
									// 1,000,000,000,000, the to-expire toast shows for now in
									// [999,395,200,000, 1,000,000,000,000) and the has-expired
									// toast for now in [1,000,000,000,000, 1,000,604,800,000];
									// earlier or later times show nothing.
									long disPromptTime = deviceCSSDescriptor.GetDisableTime();
									long stpPromptTime = 
										deviceCSSDescriptor.GetDisableTime()+604800000L;
									
									// A toast appears only when the device is also in the main
									// collection, since its label comes from there.
									if(System.currentTimeMillis() >= sttPromptTime &&
									   System.currentTimeMillis() < disPromptTime)
									{
										// Show toast
				    					if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
				    					{
				    						Toast.makeText(
					    						this, 
						    					aslApplication.GetMediaDevices().GetMediaDevice(
	   						    					deviceId).GetMediaDeviceLabel()
						    					+" "+getString(R.string.Cloud_Service_Is_To_Expire), 
						    					Toast.LENGTH_SHORT).show();
				    					}
									}
									else if(System.currentTimeMillis() >= disPromptTime &&
									   System.currentTimeMillis() <= stpPromptTime)
									{
				    					if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
				    					{
				    						// Show toast
				    						Toast.makeText(
					    						this, 
						    					aslApplication.GetMediaDevices().GetMediaDevice(
	   						    					deviceId).GetMediaDeviceLabel()+" "+
	   						    					getString(R.string.Cloud_Service_Has_Expired), 
						    					Toast.LENGTH_SHORT).show();
				    					}
									}
								}					
							}
						}
					}
			    	break;
					// Expire notice: the descriptor is stored only for own devices, but the expiry
					// check and its toasts run for any device in the main collection, own or not,
					// with the same seven-day windows as the report case.
					case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg :
					{
						UAS_MU_StorageServiceExpireMsg message = (UAS_MU_StorageServiceExpireMsg)aMessage;
						
						aMessage = new UAS_MU_StorageServiceExpireAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK);						
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
						
						// Storing here replaces the descriptor the application kept for this
						// device id.
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(
								message.GetDeviceId()))
						{
							aslApplication.GetMediaDeviceCStorageService().
								AddMediaDeviceCStorageService(
									message.GetDeviceId(), 
									message.GetServiceDescriptor());
						}
						
						// Check the timout of cloud storage service (one week before and after)
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(
						   message.GetDeviceId()))
						{
							long sttPromptTime = 
								message.GetServiceDescriptor().GetDisableTime()-604800000L; 	
							long disPromptTime = message.GetServiceDescriptor().GetDisableTime();
							long stpPromptTime = 
								message.GetServiceDescriptor().GetDisableTime()+604800000L;	
							
							if(System.currentTimeMillis() >= sttPromptTime &&
							   System.currentTimeMillis() < disPromptTime)
							{
								if(aslApplication.GetMediaDevices().ContainsMediaDevice(
										message.GetDeviceId()))
								{
									// Show toast
									Toast.makeText(
										this, 
										aslApplication.GetMediaDevices().GetMediaDevice(
											message.GetDeviceId()).GetMediaDeviceLabel()
										+" "+getString(R.string.Cloud_Service_Is_To_Expire), 
										Toast.LENGTH_SHORT).show();	
								}
							}
							else if(System.currentTimeMillis() >= disPromptTime &&
									   System.currentTimeMillis() <= stpPromptTime)
							{
								if(aslApplication.GetMediaDevices().ContainsMediaDevice(
										message.GetDeviceId()))
								{
									// Show toast
										Toast.makeText(
											this, 
											aslApplication.GetMediaDevices().GetMediaDevice(
												message.GetDeviceId()).GetMediaDeviceLabel()
											+" "+getString(R.string.Cloud_Service_Has_Expired), 
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
			    	break;
					// Activity notice: acked, then a motion toast is shown only for devices in the
					// main collection.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg :
					{
						UAS_MU_MediaDeviceActivityMsg message = (UAS_MU_MediaDeviceActivityMsg)aMessage;
						
						aMessage = new UAS_MU_MediaDeviceActivityAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK);						
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
						
						
                    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(
                    			   message.GetDeviceId()))
                    	{
                    		// Show toast
		            		Toast.makeText(
			    						this,
			    						aslApplication.GetMediaDevices().GetMediaDevice(
					    						 message.GetDeviceId()).GetMediaDeviceLabel()+" "+
				    									 getString(R.string.Motion_Activity_Detected),
				    									 Toast.LENGTH_SHORT).show();
                        }
					}
			    	break;
					// Event report: the ack echoes package number and id; each event whose device
					// is in the own list is stored, other events are dropped, and a null or empty
					// list stores nothing.
					case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg :
					{
						UAS_MU_StorageEventReportMsg message = (UAS_MU_StorageEventReportMsg)aMessage;
						
						aMessage = new UAS_MU_StorageEventReportAckMsg(
								message.GetMsgId(),
								aslApplication.GetMediaUserId(),
								ResultCode.RESULT_OK,
								message.GetPackageNumber(),
								message.GetPackageId());						
						aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, 
		    					aslMessageKey, 
		    					AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY);
						
						
                    	if(message.GetDeviceEvents() != null && !message.GetDeviceEvents().isEmpty())
                    	{
                    		Iterator<MediaDeviceEventContext> eventContexts = 
                    			message.GetDeviceEvents().iterator();
                    		while(eventContexts.hasNext())
                    		{
                    			MediaDeviceEventContext eventContext = eventContexts.next();
                    			// Add event to storage
        						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
        						{
        							// Events are added one at a time in the order the message
        							// lists them.
        							aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
        						}
                    		}                    		
                    	}
					}
			    	break;
			    	// Other received types have already been removed from the application's buffer
			    	// and get no reply.
			    	default:
					break;
				}
				break;
			// Codes not listed, including NetworkConnectionAvaliable, are ignored.
			default:
				break;
		}
	}
	
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
	}
	
	// Create context menu
	@Override
	public void onCreateContextMenu(
			ContextMenu menu, 
    		View v, 
    		ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	}
    
	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
    {        
        return super.onContextItemSelected(menuItem);
    }
	
}
