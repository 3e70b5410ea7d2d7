/*
 * Runs the startup and login screen: it brings up the connectivity and client datagram services,
 * resolves the server agent address, registers the user and then opens the main screen or the
 * camera setup screen. Work arrives as Android messages on LocalMessageHandler, posted by
 * AnyShareLiveBroadcastReceiver, by the application and by the dialogs, and LocalMessageHandle
 * advances the flow one step per message. Every outgoing request is stored in localMessageSent
 * under a fresh MsgIdGenerator key, so later send notices, which carry that key as S_MSG_KEY, can
 * be matched back to the request type. Dialogs are created once through showDialog and
 * onCreateDialog, and most failure paths end in a dialog whose buttons deregister and end the
 * process.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

public class AnyShareLiveWellcomActivity extends Activity
{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The application context must be this AnyShareLiveApplication subclass; it holds the
		// services, register states, timers and shared location listener that this screen uses.
		aslApplication = (AnyShareLiveApplication)this.getApplicationContext();

		// Registers this activity with the application; onDestroy sets it back to null, so the
		// link lasts for the activity's lifetime.
		aslApplication.SetWellcomActivity(this);

		setContentView(R.layout.asl_wellcomactivity_view);

		// These three actions are the only ones AnyShareLiveBroadcastReceiver tells apart. The
		// filter is registered in onResume and unregistered in onPause, so connectivity notices
		// reach this screen only while it is in front.
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");

		aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();

		// Created on the main thread, so the handler is bound to the main looper and
		// LocalMessageHandle always runs on the UI thread, which lets it show dialogs and toasts
		// directly.
		localMessageHandler = new LocalMessageHandler();

		// Record of requests sent from this screen, keyed by message id; emptied in onDestroy.
		localMessageSent = new AnyShareLiveMessageBuffer();

		errorMessageString = null;

		userAccount = null;
		userPasswrd = null;

		connectServerProgressDialog = null;

		// A partial wake lock keeps the CPU running while the screen is off. It is acquired once
		// here and released once in onDestroy, so the two calls must stay paired.
		PowerManager pMgrPowerManager = (PowerManager)(this.getSystemService(Context.POWER_SERVICE));

		wakeLock = pMgrPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveWellcomActivity");

		wakeLock.acquire();

		// Starts cleared so the first Back on the login prompt only arms the exit timer.
		exitFlag = false;

		// First step of startup; LocalMessageHandle reacts to ConnectivityServiceConnected by
		// starting this service.
		aslApplication.BindConnectivityService();

		// The contact list loader is started here and not awaited, so onCreate does not wait for
		// the contacts.
		aslApplication.new ContactListLoader(aslApplication.GetContactList()).start();

		// Location setup picks one source: the network provider if enabled, else GPS if enabled,
		// else both. The last known fix seeds the application's latitude and longitude, or 0.0 and
		// 0.0 when there is none, and updates go to the application's shared listener at most
		// every 2000 ms or 50 m of movement.
		loctionManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);

		if (loctionManager != null)
		{
			if (loctionManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true)
			{
				if (loctionManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null)
				{
					aslApplication.SetUserLatitude(loctionManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLatitude());
					aslApplication.SetUserLongitude(loctionManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLongitude());

					loctionManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000L, 50.0F, aslApplication.GetLocationListener());

					// Records that updates were requested, so onDestroy knows it must remove the
					// listener.
					locationListener = true;
				}
				else {
					// No cached network fix: coordinates stay at 0.0 until the listener reports
					// one.
					aslApplication.SetUserLatitude(0.0D);
					aslApplication.SetUserLongitude(0.0D);

					loctionManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000L, 50.0F, aslApplication.GetLocationListener());

					locationListener = true;
				}
			}
			else {
				if (loctionManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == true)
				{
					if (loctionManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null)
					{
						aslApplication.SetUserLatitude(loctionManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude());
						aslApplication.SetUserLongitude(loctionManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLongitude());

						loctionManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 50.0F, aslApplication.GetLocationListener());

						locationListener = true;
					}
					else {
						aslApplication.SetUserLatitude(0.0D);
						aslApplication.SetUserLongitude(0.0D);

						loctionManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 50.0F, aslApplication.GetLocationListener());

						locationListener = true;
					}
				}
				else {
					// Neither provider is enabled now; the listener is attached to both so either
					// one can deliver fixes once it is turned on.
					aslApplication.SetUserLatitude(0.0D);
					aslApplication.SetUserLongitude(0.0D);

					loctionManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000L, 50.0F, aslApplication.GetLocationListener());
					loctionManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 50.0F, aslApplication.GetLocationListener());

					locationListener = true;
				}
			}
		}
		else {
			// Without a location service the coordinates stay 0.0 and locationListener stays
			// false, so onDestroy skips removeUpdates.
			aslApplication.SetUserLatitude(0.0D);
			aslApplication.SetUserLongitude(0.0D);

			locationListener = false;
		}
	}

	/**
	 * Returns the handler under the activity's monitor; the broadcast receiver posts all its
	 * messages through this accessor.
	 */
	public Handler GetLocalMessageHandler()
	{
		synchronized (this)
		{
			return localMessageHandler;
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Coming to the front removes the ongoing notification posted by onStop; both use
		// R.string.asl_app_name as the notification id, so the ids must match.
		NotificationManager nmgrManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

		nmgrManager.cancel(R.string.asl_app_name);
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onStop()
	{
		// While the screen is hidden, an ongoing notification gives a way back: tapping it
		// relaunches this activity's class as a launcher MAIN intent. FLAG_ONGOING_EVENT keeps the
		// user from clearing it.
		Notification nf = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());

		nf.flags |= Notification.FLAG_ONGOING_EVENT;

		Intent hIntent = new Intent(this, this.getClass());
		hIntent.setAction(Intent.ACTION_MAIN);
		hIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK is required because the intent is fired from the notification, outside any
		// activity; with the launcher category, RESET_TASK_IF_NEEDED brings the existing task
		// forward like a launcher icon press.
		hIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// Request code 0 with no flags, so a matching earlier pending intent is reused.
		PendingIntent contentInent = PendingIntent.getActivity(this, 0, hIntent, 0);

		// Fills in the notification's title, running text and tap intent through the application's
		// helper.
		AnyShareLiveApplication.SetLatestEventInfo(nf, this.getApplicationContext(), getString(R.string.Application_Name), getString(R.string.Is_Running), contentInent);

		NotificationManager nmgrManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

		nmgrManager.notify(R.string.asl_app_name, nf);

		super.onStop();
	}

	@Override
	public void onPause()
	{
		// Pairs with registerReceiver in onResume; Android throws when a receiver that is not
		// registered is unregistered, so the two calls must stay balanced.
		unregisterReceiver(aslBroadcastReceiver);

		// While paused, the application's current component is ASL_APPLICATION instead of this
		// screen.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);

		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Marks this screen as the current component again before any receiver notice can arrive.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);

		registerReceiver(aslBroadcastReceiver, intentFilter);

		// Portrait is requested on every resume.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onDestroy()
	{
		// Teardown order: unbind the three services, drop pending request records, detach from the
		// application, release the wake lock, and remove the location listener only if onCreate
		// registered one.
		aslApplication.UnbindConnectivityService();
		aslApplication.UnbindClientDatagramService();
		aslApplication.UnbindDeviceDatagramService();

		localMessageSent.ClearMessage();

		aslApplication.SetWellcomActivity(null);

		wakeLock.release();

		if (loctionManager != null && locationListener == true)
		{
			loctionManager.removeUpdates(aslApplication.GetLocationListener());
		}

		// The notification onStop posted must not outlive this screen.
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		Configuration sysConfig = this.getResources().getConfiguration();
		
		if (sysConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
		}
		else if (sysConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
		}
		
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{
			
		}
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
		{
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean iReturn = true;

		switch (keyCode)
		{
		    case KeyEvent.KEYCODE_BACK:
		    	// Back never closes this screen directly; it opens the exit confirmation, and
		    	// returning true consumes the key so the default finish does not happen.
		    	showDialog(DIALOG_EXITSYSTEM_CONFIRM);
		    	break;
		    default:
		    	iReturn = super.onKeyDown(keyCode, event);
		    	break;
		}

		return iReturn;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		// Returning true is what makes the inflated menu appear.
		this.getMenuInflater().inflate(R.menu.asl_wellcomactivity_om, menu);
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		    
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Builds each managed dialog once per id; Android caches it, and later showDialog calls
		// reuse it after calling onPrepareDialog. An unknown id returns null.
		AlertDialog _Dialog = null;
		
		switch (id)
		{
		    // Exit confirmation: Confirm runs the shared exit sequence, Cancel only closes the
		    // dialog; being not cancelable, it closes only through these buttons.
		    case DIALOG_EXITSYSTEM_CONFIRM:
		    	AlertDialog.Builder mBuilder1 = new AlertDialog.Builder(this);
		    	mBuilder1.setIcon(R.drawable.asl_app_micon);
		    	mBuilder1.setTitle(R.string.Operation_Confirm);
		    	mBuilder1.setMessage(R.string.Do_You_Confirm_To_Exit_Application);
		    	mBuilder1.setCancelable(false);
		    	mBuilder1.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
		    	{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// A deregistration is sent for the device and for the user only when each
						// is registered or has a registration pending. Device messages go through
						// the device datagram service and user messages through the client
						// datagram service, and each is recorded in localMessageSent first.
						if (aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED || aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
						{
							AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceDeregisterMsg(aslApplication.GetMediaDeviceID());

							long aslMessageKey = MsgIdGenerator.MsgId();

							localMessageSent.AddMessage(aslMessageKey, aslMessage);

							aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
						}

						if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
						{
							AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserDeregisterMsg(aslApplication.GetMediaUserId());

							long aslMessageKey = MsgIdGenerator.MsgId();

							localMessageSent.AddMessage(aslMessageKey, aslMessage);

							aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
						}

						// Removes the ongoing notification here because System.exit below ends the
						// process before onDestroy can do it.
						NotificationManager nmgrManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

						nmgrManager.cancel(R.string.asl_app_name);

						// Frees the preview bitmaps and closes the application's activities and
						// services before this activity finishes.
						aslApplication.ClearCamPreviewBitMaps();
						aslApplication.ClearFilePreviewBitMaps();
						aslApplication.ClearActivitiesServicesForExit();

						finish();

						// From SDK level 8 on, the user is sent to the home screen and the VM
						// exits; lower levels go through ActivityManager and killProcess first.
						// Both branches end in System.exit(0), so nothing after them runs.
						if (android.os.Build.VERSION.SDK_INT > 7)
						{
							Intent hIntent = new Intent(Intent.ACTION_MAIN);
							hIntent.addCategory(Intent.CATEGORY_HOME);
							hIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							startActivity(hIntent);

							System.exit(0);
						}
						else {
							ActivityManager amgrManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
							amgrManager.restartPackage(getPackageName());
							amgrManager.killBackgroundProcesses(getPackageName());

							android.os.Process.killProcess(android.os.Process.myPid());

							System.exit(0);
						}
					}
		    		
		    	});
		    	mBuilder1.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
		    	{
					@Override
					public void onClick(DialogInterface dialog, int whichButton )
					{
						
					}
		    		
		    	});

		    	_Dialog = mBuilder1.create();

		    	break;
		    // Error prompt with a single Confirm button that deregisters and exits just like the
		    // exit confirmation, so every path that shows this dialog ends the app once the user
		    // confirms.
		    case DIALOG_ERRORMESSAGE_PROMPT:
		    	AlertDialog.Builder mBuilder2 = new AlertDialog.Builder(this);
		    	mBuilder2.setIcon(R.drawable.asl_app_micon);
		    	mBuilder2.setTitle(R.string.System_Message);
		    	// Only used when the dialog is first built; onPrepareDialog puts in the current
		    	// errorMessageString on later shows.
		    	mBuilder2.setMessage(errorMessageString);
		    	mBuilder2.setCancelable(false);
		    	mBuilder2.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
		    	{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						if (aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED || aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
						{
							AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceDeregisterMsg(aslApplication.GetMediaDeviceID());

							long aslMessageKey = MsgIdGenerator.MsgId();

							localMessageSent.AddMessage(aslMessageKey, aslMessage);

							aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
						}

						if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
						{
							AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserDeregisterMsg(aslApplication.GetMediaUserId());

							long aslMessageKey = MsgIdGenerator.MsgId();

							localMessageSent.AddMessage(aslMessageKey, aslMessage);

							aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
						}

						NotificationManager nmgrManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

						nmgrManager.cancel(R.string.asl_app_name);

						aslApplication.ClearCamPreviewBitMaps();
						aslApplication.ClearFilePreviewBitMaps();
						aslApplication.ClearActivitiesServicesForExit();

						finish();

						if (android.os.Build.VERSION.SDK_INT > 7)
						{
							Intent hIntent = new Intent(Intent.ACTION_MAIN);
							hIntent.addCategory(Intent.CATEGORY_HOME);
							hIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							startActivity(hIntent);

							System.exit(0);
						}
						else {
							ActivityManager amgrManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
							amgrManager.restartPackage(getPackageName());
							amgrManager.killBackgroundProcesses(getPackageName());

							android.os.Process.killProcess(android.os.Process.myPid());

							System.exit(0);
						}
					}
		    		
		    	});

		    	_Dialog = mBuilder2.create();

		    	break;
		    // Server address prompt, prefilled with the saved SAPADDR value; with nothing saved
		    // the null leaves the field empty. Confirm saves and resolves the address, Cancel
		    // deregisters and exits.
		    case DIALOG_ACCESSPOINT_PROMPT:
		    	LayoutInflater layoutInflater3 = LayoutInflater.from(this);

		    	View textEntryView3 = layoutInflater3.inflate(R.layout.asl_serveraddressdialog_view, null);

		    	SharedPreferences sPreferences3 = this.getSharedPreferences("AnyShareLive.DAT", Activity.MODE_PRIVATE);
		    	String sapAddr3 = sPreferences3.getString("SAPADDR", null);

		    	final EditText addrEditText = (EditText)textEntryView3.findViewById(R.id.asl_serveraddress_edittext);

		    	addrEditText.setText(sapAddr3);

		    	// limit the server address to 39 characters
		    	addrEditText.addTextChangedListener(new TextWatcher()
		    	{  
		    	    // temp holds the text as passed to beforeTextChanged; afterTextChanged
		    	    // compares its length with the limit.
		    	    private CharSequence temp;
                    private int selectionStart ;
                    private int selectionEnd ;
		    	     
		    	    public void beforeTextChanged(CharSequence s, int start, int count, int after)
		    	    {  
		    	        temp = s;
		    	    }  
		    	     
		    	    public void onTextChanged(CharSequence s, int start, int before, int count)
		    	    {  
		    	    }  
		    	   
		    	    public void afterTextChanged(Editable s)
		    	    {  
		    	    	// Over the limit, the character just before the cursor and any selected
		    	    	// text are deleted and the text is set again. Example: typing a 40th
		    	    	// character at the end with the cursor at 40 deletes the range 39 to 40,
		    	    	// leaving 39 characters.
		    	    	selectionStart = addrEditText.getSelectionStart();
                        selectionEnd = addrEditText.getSelectionEnd();
		    	        if(temp.length() > 39)
		    	        {
		    	        	s.delete(selectionStart-1, selectionEnd);
		    	        	int tempSelection = selectionStart;
                            addrEditText.setText(s);
                            addrEditText.setSelection(tempSelection);
		    	        }  
		    	    }
		    	});

		    	AlertDialog.Builder mBuilder3 = new AlertDialog.Builder(this);
		    	mBuilder3.setIcon(R.drawable.asl_app_micon);
		    	mBuilder3.setTitle(R.string.Server_Address);
		    	mBuilder3.setView(textEntryView3);
		    	mBuilder3.setCancelable(false);
		    	mBuilder3.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
		    	{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Trimmed input; an empty value shows a toast and posts
						// ConfirmAccessServer, which reopens this prompt, because clicking a
						// button always closes the dialog.
						String sapAddr = addrEditText.getText().toString().trim();

						if (sapAddr.length() != 0)
						{
							// The address is saved before it is resolved, so a name that fails to
							// resolve is still what the prompt shows next time.
							SharedPreferences sPreferences = getSharedPreferences("AnyShareLive.DAT", Activity.MODE_PRIVATE);

							SharedPreferences.Editor edit = sPreferences.edit();
							edit.putString("SAPADDR", sapAddr);
							edit.commit();

							boolean addressSetup = false;

							// up to three attempts to resolve the address, one second apart
							for (int index = 0 ; index < 3; index++)
							{
								try
								{
									// The SAP socket address always uses port 61040.
									// InetAddress.getByName blocks during the lookup and throws
									// UnknownHostException when the name cannot be resolved, which
									// leads to the next attempt.
									aslApplication.GetClientDatagramService().SetSAPSocketAddress(new InetSocketAddress(InetAddress.getByName(sapAddr), 61040));

									addressSetup = true;

									break;
								}
								catch (UnknownHostException e)
								{
									try
									{
										Thread.sleep(1000L);
									}
									catch (InterruptedException e1)
									{
									}
									continue;
								}
							}

							// On success, the agent address request goes out and its
							// acknowledgement continues the login in LocalMessageHandle. After
							// three failures the user is asked to check the address and
							// ConfirmAccessServer reopens the prompt; by then the click handler
							// has slept about three seconds in addition to the lookups.
							if (addressSetup == true)
							{
								AnyShareLiveMessage aslMessage = new MU_SAP_MediaUserAgentAddressMsg();

								long aslMessageKey = MsgIdGenerator.MsgId();

								localMessageSent.AddMessage(aslMessageKey, aslMessage);

								aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);					
							}
							else {
								Toast.makeText(AnyShareLiveWellcomActivity.this, getString(R.string.Please_Confirm_Server_Address), Toast.LENGTH_SHORT).show();

								Message m = new Message();
								m.what = AndroidMessageType.ConfirmAccessServer;

								aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, m);
							}
						}
						else {
							Toast.makeText(AnyShareLiveWellcomActivity.this, getString(R.string.Please_Input_Server_Address), Toast.LENGTH_SHORT).show();

							Message m = new Message();
							m.what = AndroidMessageType.ConfirmAccessServer;

							aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, m);
						}
					}
		    		
		    	});
		    	mBuilder3.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
		    	{
					@Override
					public void onClick(DialogInterface dialog, int whichButton )
					{
						// Cancel on the address prompt exits the application the same way the exit
						// confirmation does.
						if (aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED || aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
						{
							AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceDeregisterMsg(aslApplication.GetMediaDeviceID());

							long aslMessageKey = MsgIdGenerator.MsgId();

							localMessageSent.AddMessage(aslMessageKey, aslMessage);

							aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
						}

						if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
						{
							AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserDeregisterMsg(aslApplication.GetMediaUserId());

							long aslMessageKey = MsgIdGenerator.MsgId();

							localMessageSent.AddMessage(aslMessageKey, aslMessage);

							aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
						}

						NotificationManager nmgrManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

						nmgrManager.cancel(R.string.asl_app_name);

						aslApplication.ClearCamPreviewBitMaps();
						aslApplication.ClearFilePreviewBitMaps();
						aslApplication.ClearActivitiesServicesForExit();

						finish();

						if (android.os.Build.VERSION.SDK_INT > 7)
						{
							Intent hIntent = new Intent(Intent.ACTION_MAIN);
							hIntent.addCategory(Intent.CATEGORY_HOME);
							hIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							startActivity(hIntent);

							System.exit(0);
						}
						else {
							ActivityManager amgrManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
							amgrManager.restartPackage(getPackageName());
							amgrManager.killBackgroundProcesses(getPackageName());

							android.os.Process.killProcess(android.os.Process.myPid());

							System.exit(0);
						}
					}
		    		
		    	});

		    	_Dialog = mBuilder3.create();

		    	break;
		    // Login prompt: the account is limited to 64 characters and the password to 16, with
		    // buttons for login, registration and password recovery. Because the dialog is not
		    // cancelable, Back is handled by the key listener below.
		    case DIALOG_ACCOUNTPASSWORD_PROMPT:
		    	LayoutInflater layoutInflater4 = LayoutInflater.from(this);

		    	View textEntryView4 = layoutInflater4.inflate(R.layout.asl_accountpassworddialog_view, null);

		    	final EditText accountEditText = (EditText)textEntryView4.findViewById(R.id.asl_accountpassworddialog_account_edittext);

		    	final EditText passwordEditText = (EditText)textEntryView4.findViewById(R.id.asl_accountpassworddialog_password_edittext);

		    	// limit the account to 64 characters
		    	accountEditText.addTextChangedListener(new TextWatcher()
		    	{
		    		// Same truncation scheme as the server address field, with a limit of 64.
		    		private CharSequence temp;
                    private int selectionStart ;
                    private int selectionEnd ;
		    		
					@Override
					public void afterTextChanged(Editable s)
					{
						selectionStart = accountEditText.getSelectionStart();
                        selectionEnd = accountEditText.getSelectionEnd();
		    	        if(temp.length() > 64)
		    	        {
		    	        	s.delete(selectionStart-1, selectionEnd);
		    	        	int tempSelection = selectionStart;
		    	        	accountEditText.setText(s);
		    	        	accountEditText.setSelection(tempSelection);
		    	        }
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
                        temp = s;
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						
					}
		    		
		    	});

		    	// limit the password to 16 characters
		    	passwordEditText.addTextChangedListener(new TextWatcher()
		    	{
		    		// Same truncation scheme, with a limit of 16.
		    		private CharSequence temp;
                    private int selectionStart ;
                    private int selectionEnd ;
		    		
					@Override
					public void afterTextChanged(Editable s)
					{
						selectionStart = passwordEditText.getSelectionStart();
                        selectionEnd = passwordEditText.getSelectionEnd();
		    	        if(temp.length() > 16)
		    	        {
		    	        	s.delete(selectionStart-1, selectionEnd);
		    	        	int tempSelection = selectionStart;
		    	        	passwordEditText.setText(s);
		    	        	passwordEditText.setSelection(tempSelection);
		    	        }
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
                        temp = s;
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						
					}
		    		
		    	});

		    	AlertDialog.Builder mBuilder4 = new AlertDialog.Builder(this);
		    	mBuilder4.setIcon(R.drawable.asl_app_micon);
		    	mBuilder4.setTitle(R.string.User_Login);
		    	mBuilder4.setView(textEntryView4);
		    	mBuilder4.setCancelable(false);
		    	mBuilder4.setOnKeyListener(new DialogInterface.OnKeyListener()
		    	{

					// first back press arms a two-second timer, a second press exits
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						boolean ret = false;
						
						// Only ACTION_UP of Back counts, so a single press advances the
						// double-Back logic once and not on both the down and up events; returning
						// true consumes it.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
						{
							if (exitFlag == false)
							{
								exitFlag = true;

								// LocalMessageHandle handles DoubleBackExitTimeOut by removing
								// this timer and clearing exitFlag, so a second Back exits only
								// within the 2000 ms window.
								aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, AndroidMessageType.DoubleBackExitTimeOut, 2000L, true);

								Toast.makeText(AnyShareLiveWellcomActivity.this, getString(R.string.Next_Back_Exit_App), Toast.LENGTH_SHORT).show();
							}
							else {
								// The pending timer is removed before the exit sequence runs.
								aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, AndroidMessageType.DoubleBackExitTimeOut, 2000, true);

								exitFlag = false;

								if (aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED || aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
								{
									AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceDeregisterMsg(aslApplication.GetMediaDeviceID());

									long aslMessageKey = MsgIdGenerator.MsgId();

									localMessageSent.AddMessage(aslMessageKey, aslMessage);

									aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
								}

								if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
								{
									AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserDeregisterMsg(aslApplication.GetMediaUserId());

									long aslMessageKey = MsgIdGenerator.MsgId();

									localMessageSent.AddMessage(aslMessageKey, aslMessage);

									aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
								}

								NotificationManager nmgrManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

								nmgrManager.cancel(R.string.asl_app_name);

								aslApplication.ClearCamPreviewBitMaps();
								aslApplication.ClearFilePreviewBitMaps();
								aslApplication.ClearActivitiesServicesForExit();

								finish();

								if (android.os.Build.VERSION.SDK_INT > 7)
								{
									Intent hIntent = new Intent(Intent.ACTION_MAIN);
									hIntent.addCategory(Intent.CATEGORY_HOME);
									hIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									startActivity(hIntent);

									System.exit(0);
								}
								else {
									ActivityManager amgrManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
									amgrManager.restartPackage(getPackageName());
									amgrManager.killBackgroundProcesses(getPackageName());

									android.os.Process.killProcess(android.os.Process.myPid());

									System.exit(0);
								}
							}

							ret = true;
						}
						else {
							ret = false;
						}

						return ret;
					}
		    	});

		    	mBuilder4.setPositiveButton(R.string.User_Login, new DialogInterface.OnClickListener()
		    	{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Both fields are trimmed and must be non-empty. ResetApplication runs
						// before the client socket address is read and the register request is
						// built. The credentials stay in userAccount and userPasswrd so the
						// register acknowledgement can store them.
						userAccount = accountEditText.getText().toString();
						userPasswrd = passwordEditText.getText().toString();

						userAccount = userAccount.trim();
						userPasswrd = userPasswrd.trim();

						if (userAccount.length() > 0 && userPasswrd.length() > 0)
						{
							aslApplication.ResetApplication();

							InetSocketAddress clientInetSocketAddress = (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress();

							AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(userAccount, userPasswrd, clientInetSocketAddress, MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);

							long aslMessageKey = MsgIdGenerator.MsgId();

							localMessageSent.AddMessage(aslMessageKey, aslMessage);

							aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
						}
						else {
							// Empty input posts ChangeUser back to this screen, which deregisters
							// anything still registered and reopens the login prompt.
							Toast.makeText(AnyShareLiveWellcomActivity.this, getString(R.string.Please_Input_Account_And_Password), Toast.LENGTH_SHORT).show();

							Message m = new Message();
							m.what = AndroidMessageType.ChangeUser;

							aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, m);
						}
					}
		    		
		    	});
		    	mBuilder4.setNeutralButton(R.string.User_Register, new DialogInterface.OnClickListener()
		    	{
					@Override
					public void onClick(DialogInterface dialog, int whichButton )
					{
						// REORDER_TO_FRONT brings an existing agreement screen forward instead of
						// stacking a new one.
						Intent i = new Intent(AnyShareLiveWellcomActivity.this, AnyShareLiveUserAgreementActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

						startActivity(i);
					}
		    		
		    	});
		    	mBuilder4.setNegativeButton(R.string.Forgot_My_PW, new DialogInterface.OnClickListener()
		    	{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Password recovery needs only the account, kept in userAccount. The
						// request sent is a register message with null account and password; in
						// LocalMessageHandle a successful register acknowledgement with a negative
						// user id leads to a password request by email for userAccount.
						userAccount = accountEditText.getText().toString();

						userAccount = userAccount.trim();

						if (userAccount.length() > 0)
						{
							InetSocketAddress clientInetSocketAddress = (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress();

							AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(null, null, clientInetSocketAddress, MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);

							long aslMessageKey = MsgIdGenerator.MsgId();

							localMessageSent.AddMessage(aslMessageKey, aslMessage);

							aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
						}
						else {
							Toast.makeText(AnyShareLiveWellcomActivity.this, getString(R.string.Please_Input_Account), Toast.LENGTH_SHORT).show();

							Message m = new Message();
							m.what = AndroidMessageType.ChangeUser;

							aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, m);
						}
					}
		    		
		    	});

		    	_Dialog = mBuilder4.create();

		    default:
		    	break;
		}

		return _Dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle arguments)
	{
		// Managed dialogs are reused, so the error text is set again before each show; the other
		// dialogs keep their earlier contents.
		switch (id)
		{
		    case DIALOG_ERRORMESSAGE_PROMPT:
		    	((AlertDialog)dialog).setMessage(errorMessageString);
		    	break;
		    case DIALOG_ACCESSPOINT_PROMPT:
		    	break;
		    case DIALOG_ACCOUNTPASSWORD_PROMPT:
		    	EditText accountText = (EditText)dialog.findViewById(R.id.asl_accountpassworddialog_account_edittext);
		    	EditText passwordText = (EditText)dialog.findViewById(R.id.asl_accountpassworddialog_password_edittext);
		    	break;
		    default:
		    	break;
		}
	}

	private void ShowConnectServerProgress()
	{
		// Indeterminate and not cancelable, so it stays until CancelConnectServerProgress
		// dismisses it.
		connectServerProgressDialog = ProgressDialog.show(this, null, getString(R.string.Connecting_To_Server), true, false);
	}

	private void CancelConnectServerProgress()
	{
		// Can be called whether or not progress is showing; every failure and acknowledgement path
		// calls it.
		if (connectServerProgressDialog != null)
		{
			connectServerProgressDialog.dismiss();

			connectServerProgressDialog = null;
		}
	}

    /**
     * Single dispatcher for every message posted to this screen, running on the main thread.
     * Startup runs as follows: ConnectivityServiceConnected starts the connectivity service,
     * NetworkConnectionAvaliable binds the client datagram service, ClientDatagramServiceConnected
     * starts it, ClientDatagramServiceStarted resolves the server and asks for the agent address,
     * and the acknowledgements then drive registration.
     */
    private void LocalMessageHandle(Message msg)
    {
    	switch (msg.what)
    	{
    	    case AndroidMessageType.ConnectivityServiceConnected:
    	    	aslApplication.StartConnectivityService();
    	    	break;
    	    case AndroidMessageType.ClientDatagramServiceStarted:
    	    	// resolve the stored server address and ask for the agent address
    	    	SharedPreferences sPreferences1 = getSharedPreferences("AnyShareLive.DAT", Activity.MODE_PRIVATE);
    	    	String sapAddr1 = sPreferences1.getString("SAPADDR", null);

    	    	// When no address has been saved yet, a default host name is written first, so
    	    	// this and later runs and the address prompt all start from it.
    	    	if (sapAddr1 == null)
    	    	{
    	    		sapAddr1 = new String("sap-server.example");

    	    		SharedPreferences.Editor edit1 = sPreferences1.edit();
    	    		edit1.putString("SAPADDR", sapAddr1);
    	    		edit1.commit();
    	    	}

    	    	boolean addressSetup1 = false;

    	    	// Same three-try resolution as the address prompt, one second apart after each
    	    	// failure.
    	    	for (int index = 0 ; index < 3; index++)
    	    	{
    	    		try
    	    		{
    	    			aslApplication.GetClientDatagramService().SetSAPSocketAddress(new InetSocketAddress(InetAddress.getByName(sapAddr1), 61040));

    	    			addressSetup1 = true;

    	    			break;
    	    		}
    	    		catch (UnknownHostException e)
    	    		{
    	    			try
    	    			{
    	    				Thread.sleep(1000L);
    	    			}
    	    			catch (InterruptedException e1)
    	    			{
    	    			}
    	    			continue;
    	    		}
    	    	}

    	    	if (addressSetup1 == true)
    	    	{
        	    	AnyShareLiveMessage aslMessage = new MU_SAP_MediaUserAgentAddressMsg();

        	    	long aslMessageKey = MsgIdGenerator.MsgId();

        	    	localMessageSent.AddMessage(aslMessageKey, aslMessage);

        	        aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);    		
    	    	}
    	    	else {
    	    		Toast.makeText(this, getString(R.string.Please_Confirm_Server_Address), Toast.LENGTH_SHORT).show();

    	    		// Unresolvable address: the user is asked to enter or correct it.
    	    		showDialog(DIALOG_ACCESSPOINT_PROMPT);
    	    	}
    	    	break;
    	    case AndroidMessageType.ClientDatagramServiceConnected:
    	    	aslApplication.StartClientDatagramService();		
    	    	break;
    	    case AndroidMessageType.MessageSentFirstTime:
    	    	// a message is being sent: show progress for server requests
				Bundle mBundle = msg.getData();

				long sMessageKey = mBundle.getLong("S_MSG_KEY");

				// The sent record can be missing; the type then becomes 0, which matches no case,
				// so no progress is shown.
				AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);

				// Only agent address, password and register requests show the connecting progress;
				// deregistrations and other messages go out without it.
				switch (sMessage == null ? 0 : sMessage.GetMsgType())
				{
				    case AnyShareLiveMessageType.MU_SAP_MediaUserAgentAddressMsg:
				    	ShowConnectServerProgress();
				    	break;
				    case AnyShareLiveMessageType.MU_UAS_MediaUserPasswordMsg:
				    	ShowConnectServerProgress();
				    	break;
			    	case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
				    	ShowConnectServerProgress();
				    	break;
				    default:
				    	break;
				}
    	    	break;
    	    case AndroidMessageType.MessageSentDiscarded:
    	    	// sending failed
				CancelConnectServerProgress();

				Bundle hBundle = msg.getData();

				long hsMessageKey = hBundle.getLong("S_MSG_KEY");

				// The record is read before it is removed. Agent address and register failures
				// show the error prompt, which exits on Confirm; a password failure reopens the
				// login prompt; deregistrations are ignored; any other type gets a toast.
				AnyShareLiveMessage hsMessage = localMessageSent.GetMessage(hsMessageKey);

				localMessageSent.RemoveMessage(hsMessageKey);

				if (hsMessage != null)
				{
					switch (hsMessage.GetMsgType())
					{
					    case AnyShareLiveMessageType.MU_SAP_MediaUserAgentAddressMsg:
					    	errorMessageString = new String(getString(R.string.Message_Sending_Failed));

					    	showDialog(DIALOG_ERRORMESSAGE_PROMPT);
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_MediaUserPasswordMsg:
					    	Toast.makeText(this, getString(R.string.Get_Password_Failed), Toast.LENGTH_SHORT).show();

		    	    		showDialog(DIALOG_ACCOUNTPASSWORD_PROMPT);
					    	break;
				    	case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
					    	errorMessageString = new String(getString(R.string.Message_Sending_Failed));

					    	showDialog(DIALOG_ERRORMESSAGE_PROMPT);
					    	break;
					    case AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterMsg:
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_MediaUserDeregisterMsg:
					    	break;
						default:
							Toast.makeText(this, R.string.Message_Sending_Failed, Toast.LENGTH_SHORT).show();

							break;
					}
				}
    	    	break;
    	    case AndroidMessageType.MessageSentFailed:
    	    	// no response to a sent message
				CancelConnectServerProgress();

				Bundle hnBundle = msg.getData();

				long hnsMessageKey = hnBundle.getLong("S_MSG_KEY");

				// Unlike the discarded case, an unanswered agent address request reopens the
				// server address prompt, and an unanswered register request shows the no-response
				// error.
				AnyShareLiveMessage hnsMessage = localMessageSent.GetMessage(hnsMessageKey);

				localMessageSent.RemoveMessage(hnsMessageKey);

				if (hnsMessage != null)
				{
					switch (hnsMessage.GetMsgType())
					{
					    case AnyShareLiveMessageType.MU_SAP_MediaUserAgentAddressMsg:
					    	Toast.makeText(this, getString(R.string.Please_Confirm_Server_Address), Toast.LENGTH_SHORT).show();

					    	showDialog(DIALOG_ACCESSPOINT_PROMPT);
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_MediaUserPasswordMsg:
					    	Toast.makeText(this, getString(R.string.Get_Password_Failed), Toast.LENGTH_SHORT).show();

		    	    		showDialog(DIALOG_ACCOUNTPASSWORD_PROMPT);
					    	break;
				    	case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
					    	errorMessageString = new String(getString(R.string.Message_No_Responsed));

					    	showDialog(DIALOG_ERRORMESSAGE_PROMPT);
					    	break;
					    case AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterMsg:
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_MediaUserDeregisterMsg:
					    	break;
						default:
							Toast.makeText(this, R.string.Message_No_Responsed, Toast.LENGTH_SHORT).show();

							break;
					}
				}
    	    	break;
    	    case AndroidMessageType.MessageSentAcknowledged:
    	    	// answer received for a sent message
    	    	CancelConnectServerProgress();

    	    	Bundle aBundle = msg.getData();

    	    	// S_MSG_KEY finds the request in localMessageSent and A_MSG_KEY finds the reply in
    	    	// the application's received buffer; both entries are removed whether or not the
    	    	// reply is handled, so each acknowledgement is processed once.
    	    	long asMessageKey = aBundle.getLong("S_MSG_KEY");
    	    	long aaMessageKey = aBundle.getLong("A_MSG_KEY");

				AnyShareLiveMessage asMessage = localMessageSent.GetMessage(asMessageKey);
				AnyShareLiveMessage aaMessage = aslApplication.GetMessageReceived().GetMessage(aaMessageKey);

				localMessageSent.RemoveMessage(asMessageKey);

				aslApplication.GetMessageReceived().RemoveMessage(aaMessageKey);

    	    	// ResetApplication (16009) may have cleared the reply before this notice arrives
    	    	switch (aaMessage == null ? 0 : aaMessage.GetMsgType())
    	    	{
    	        	case AnyShareLiveMessageType.MU_SAP_MediaUserAgentAddressAckMsg:
    	        		MU_SAP_MediaUserAgentAddressAckMsg aamMessage = (MU_SAP_MediaUserAgentAddressAckMsg)aaMessage;

    	        		// The agent reply must carry a resolved server address; a missing or
    	        		// unresolved one shows the server address error.
    	        		if (aamMessage.GetUASServerAddress() != null && aamMessage.GetUASServerAddress().isUnresolved() == false)
    	        		{
    	        			aslApplication.GetClientDatagramService().SetUASSocketAddress(aamMessage.GetUASServerAddress());

    	    		    	SharedPreferences sPreferences3 = getSharedPreferences("AnyShareLive.DAT", Activity.MODE_PRIVATE);

    	    		    	// Saved credentials allow automatic login; if either is missing or
    	    		    	// blank after trimming, the login prompt is shown instead.
    	    		    	userAccount = sPreferences3.getString("USERACCOUNT", null);
    	    		    	userPasswrd = sPreferences3.getString("USERPASSWRD", null);

    	    		    	if (userAccount != null && userAccount.trim().length() > 0 && userPasswrd != null && userPasswrd.trim().length() > 0)
    	    		    	{
    	    		    		InetSocketAddress clientInetSocketAddress = (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress();

    	    		    		AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(userAccount, userPasswrd, clientInetSocketAddress, MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);

    	    		    		long aslMessageKey = MsgIdGenerator.MsgId();

    	    		    		localMessageSent.AddMessage(aslMessageKey, aslMessage);

    	    		    		aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
    	    		    	}
    	    		    	else {
    	    		    		showDialog(DIALOG_ACCOUNTPASSWORD_PROMPT);
    	    		    	}
    	        		}
    	        		else {
    	    		    	errorMessageString = new String(getString(R.string.Server_Address_Error));

    	    		    	showDialog(DIALOG_ERRORMESSAGE_PROMPT);
    	        		}

    	        		break;
    	        	case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
    	        		MU_UAS_MediaUserRegisterAckMsg umMessage = (MU_UAS_MediaUserRegisterAckMsg)aaMessage;

    	        		// A negative user id in the register reply selects the password recovery
    	        		// branch; a non-negative id is a normal login.
    	        		if (umMessage.GetMediaUserId() < 0L)
    	        		{
    	        			// On success the session state is stored and marked registered,
    	        			// heartbeats start, and a password request by email is sent for
    	        			// userAccount; its acknowledgement reopens the login prompt.
    	        			if (umMessage.GetResultCode() == ResultCode.RESULT_OK)
    	            		{
    	        				aslApplication.SetMediaUserAccount(userAccount);
    	        				aslApplication.SetMediaUserPassword(userPasswrd);

    	        				// An empty or missing user name falls back to the guest user
    	        				// string.
    	        				if (umMessage.GetMediaUserName() != null && umMessage.GetMediaUserName().length() != 0)
    	        				{
    	        					aslApplication.SetMediaUserName(umMessage.GetMediaUserName());
    	        				}
    	        				else {
    	        					aslApplication.SetMediaUserName(getString(R.string.Guest_User));
    	        				}

    	        				aslApplication.SetMediaUserId(umMessage.GetMediaUserId());
    	        				aslApplication.SetMediaUserToken(umMessage.GetMediaUserToken());
    	        				aslApplication.SetUserAccountDeviceBinded(umMessage.GetHasDeviceId());
    	        				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);

    	            	    	aslApplication.GetClientDatagramService().StartHeartBeatKeeper();

    	            	    	AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserPasswordMsg(aslApplication.GetMediaUserId(), userAccount, PasswordMethod.PM_EMAIL);

    	            	    	long aslMessageKey = MsgIdGenerator.MsgId();

    	            	    	localMessageSent.AddMessage(aslMessageKey, aslMessage);

    	            	        aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);    		
    	        			}
    	        			else {
    	        				Toast.makeText(this, getString(R.string.Get_Password_Failed), Toast.LENGTH_SHORT).show();

    	    		    		showDialog(DIALOG_ACCOUNTPASSWORD_PROMPT);
    	        			}
    	        		}
    	        		else {
    	            		// Normal login success stores the same session state and starts
    	            		// heartbeats, then updates preferences and opens the main screen.
    	            		if (umMessage.GetResultCode() == ResultCode.RESULT_OK)
    	            		{
    	            			aslApplication.SetMediaUserAccount(userAccount);
    	            			aslApplication.SetMediaUserPassword(userPasswrd);

    	        				if (umMessage.GetMediaUserName() != null && umMessage.GetMediaUserName().length() != 0)
    	        				{
    	        					aslApplication.SetMediaUserName(umMessage.GetMediaUserName());
    	        				}
    	        				else {
    	        					aslApplication.SetMediaUserName(getString(R.string.Guest_User));
    	        				}
    	            			aslApplication.SetMediaUserId(umMessage.GetMediaUserId());
    	            			aslApplication.SetMediaUserToken(umMessage.GetMediaUserToken());
    	        				aslApplication.SetUserAccountDeviceBinded(umMessage.GetHasDeviceId());
    	            			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);

    	            	    	aslApplication.GetClientDatagramService().StartHeartBeatKeeper();

    	            	    	SharedPreferences sPreferences = getSharedPreferences("AnyShareLive.DAT", Activity.MODE_PRIVATE);

    	            	    	SharedPreferences.Editor edit = sPreferences.edit();

    	            	    	// The stored third-party token and secret entries are cleared
    	            	    	// whenever the account differs from the last saved one: saved
    	            	    	// account non-empty and new one blank, both non-empty but unequal,
    	            	    	// or no saved account and a non-empty new one. Example: last saved
    	            	    	// a, new b clears them; last a, new a keeps them.
    	            	    	String lastUserAccount = sPreferences.getString("USERACCOUNT", null);

    	            	    	if (lastUserAccount != null && lastUserAccount.trim().length() != 0)
    	            	    	{
    	            	    		if (userAccount == null || userAccount.trim().length() == 0)
    	            	    		{
    	            	    			//清除访问令牌
    	            	    			edit.putString("SINAACCESSTOKEN", null);
    	            	    			edit.putString("SINAACCESSSECRET", null);

    	            	    			edit.putString("TENCENTACCESSTOKEN", null);
    	            	    			edit.putString("TENCENTACCESSSECRET", null);

    	            	    			edit.putString("SOHUACCESSTOKEN", null);
    	            	    			edit.putString("SOHUACCESSSECRET", null);

    	            	    			edit.putString("EASENETACCESSTOKEN", null);
    	            	    			edit.putString("EASENETACCESSSECRET", null);

    	            	    			edit.commit();
    	            	    		}
    	            	    		else {
    	            	    			if (userAccount.equals(lastUserAccount) == false)
    	            	    			{
        	            	    			//清除访问令牌
        	            	    			edit.putString("SINAACCESSTOKEN", null);
        	            	    			edit.putString("SINAACCESSSECRET", null);

        	            	    			edit.putString("TENCENTACCESSTOKEN", null);
        	            	    			edit.putString("TENCENTACCESSSECRET", null);

        	            	    			edit.putString("SOHUACCESSTOKEN", null);
        	            	    			edit.putString("SOHUACCESSSECRET", null);

        	            	    			edit.putString("EASENETACCESSTOKEN", null);
        	            	    			edit.putString("EASENETACCESSSECRET", null);

        	            	    			edit.commit();    	            	    				
    	            	    			}    	            	    			
    	            	    		}
    	            	    	}
    	            	    	else {
    	            	    		if (userAccount != null && userAccount.trim().length() != 0)
    	            	    		{
        	            	    		//清除访问令牌
        	            	    		edit.putString("SINAACCESSTOKEN", null);
        	            	    		edit.putString("SINAACCESSSECRET", null);

        	            	    		edit.putString("TENCENTACCESSTOKEN", null);
        	            	    		edit.putString("TENCENTACCESSSECRET", null);

        	            	    		edit.putString("SOHUACCESSTOKEN", null);
        	            	    		edit.putString("SOHUACCESSSECRET", null);

        	            	    		edit.putString("EASENETACCESSTOKEN", null);
        	            	    		edit.putString("EASENETACCESSSECRET", null);

        	            	    		edit.commit();    	            	    			
    	            	    		}
    	            	    	}

    	                		// The new account and password replace the saved ones and are used
    	                		// for automatic login after the next agent acknowledgement.
    	                		edit.putString("USERACCOUNT", userAccount);
    	                		edit.putString("USERPASSWRD", userPasswrd);

    	            			edit.commit();

    	    		    		// REORDER_TO_FRONT reuses an existing main screen; this activity
    	    		    		// is not finished and stays in the task.
    	    		    		Intent i = new Intent(AnyShareLiveWellcomActivity.this, AnyShareLiveMainActivity.class);
    	    		    		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    	    		    		startActivity(i);
    	            		}
    	            		else {
    	            			// Any non-OK result means wrong credentials: toast and the login
    	            			// prompt again.
    	            			Toast.makeText(this, getString(R.string.Account_Or_Password_Error), Toast.LENGTH_SHORT).show();

    	            			showDialog(DIALOG_ACCOUNTPASSWORD_PROMPT);
    	            		}
    	        		}
    	        		break;
    	        	case AnyShareLiveMessageType.MU_UAS_MediaUserPasswordAckMsg:
    	        		MU_UAS_MediaUserPasswordAckMsg upMessage = (MU_UAS_MediaUserPasswordAckMsg)aaMessage;

    	        		// Either result ends at the login prompt, so the user can sign in with the
    	        		// recovered password or try again.
    	        		if (upMessage.GetResultCode() == ResultCode.RESULT_OK)
    	        		{
    	        			Toast.makeText(this, getString(R.string.Get_Password_OK), Toast.LENGTH_SHORT).show();

    	    		    	showDialog(DIALOG_ACCOUNTPASSWORD_PROMPT);
    	        		}
    	        		else {
    	        			Toast.makeText(this, getString(R.string.Get_Password_Failed), Toast.LENGTH_SHORT).show();

    	    		    	showDialog(DIALOG_ACCOUNTPASSWORD_PROMPT);
    	        		}
    	        		break;
    	        	default:
    	        		break;
    	    	}
    	    	break;
    	    case AndroidMessageType.ConnectivityServiceStartError:
    	    case AndroidMessageType.ClientDatagramServiceStartError:
    	    	// Either service failing to start shows the error prompt, whose Confirm exits the
    	    	// app.
    	    	errorMessageString = new String(getString(R.string.System_Startup_Failed));

    	    	showDialog(DIALOG_ERRORMESSAGE_PROMPT);
    	    	break;
    	    case AndroidMessageType.NetworkConnectionAvaliable:
    	    	// network available: open camera setup when joined to the camera access point
    	        ConnectivityManager cManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);

    	        NetworkInfo nInfo = cManager.getActiveNetworkInfo();

    	        // On Wi-Fi whose SSID contains SL-IPCAM-AP in any letter case, the camera
    	        // configuration screen opens instead of logging in; any other network binds the
    	        // client datagram service to continue startup.
    	        if (nInfo.getType() == ConnectivityManager.TYPE_WIFI)
				{
    	        	WifiManager wManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);

    	        	WifiInfo wInfo = wManager.getConnectionInfo();

    	        	if (wInfo.getSSID().toUpperCase().contains("SL-IPCAM-AP"))
    	        	{
    	        		int ipAddress = wInfo.getIpAddress();
    	        		// getIpAddress packs the IPv4 address with the first octet in the lowest
    	        		// byte, so the bytes are read from low to high. Example: 0x0A01A8C0 gives
    	        		// 192.168.1.10. The & 0xff after each shift also drops the sign bits
    	        		// copied in by the arithmetic shift of a negative int.
    	        		String locHost = new StringBuilder().append(((ipAddress) & 0xff)).append(".")
                                .append (((ipAddress >> 8 ) & 0xff)).append(".")
                                .append ((ipAddress >> 16 ) & 0xff).append(".")
                                .append (((ipAddress >> 24) & 0xff)).toString();

    	        		int lstIndex = locHost.lastIndexOf(".");

    	        		String camHost = new StringBuilder().append(locHost.substring(0, lstIndex)).append(".1").toString();

    	        		// The camera screen receives the local address, the camera address, port
    	        		// 80 and the SSID as extras.
    	        		Bundle optBundle = new Bundle();

    	   	     		optBundle.putString("LOC_HOST", locHost);
    	   	     		optBundle.putString("CAM_ADDR", camHost);
    	   	     		optBundle.putShort("CAM_PORT", (short)80);
    	   	     		optBundle.putString("CAM_SSID", wInfo.getSSID());

    	        		Intent i = new Intent(AnyShareLiveWellcomActivity.this, AnyShareLiveCameraConfigActivity.class);

    	   	     		i.putExtras(optBundle);

    	   	     		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    	   	     		startActivity(i);    	        		
    	        	}
    	        	else {
    	        		aslApplication.BindClientDatagramService();
    	        	}
				}
				else {
					aslApplication.BindClientDatagramService();
				}
    	    	break;
    	    case AndroidMessageType.NetworkConnectionUnavaliable:
				// Losing the network cancels any progress and shows the error prompt, so the app
				// exits once the user confirms.
				CancelConnectServerProgress();
				errorMessageString = new String(getString(R.string.Network_Unavaliable));

				showDialog(DIALOG_ERRORMESSAGE_PROMPT);
    	    	break;
    	    case AndroidMessageType.ClientServiceConnectionInterrupted:
				// Loss of the client datagram link ends the same way as loss of the network.
				CancelConnectServerProgress();
				errorMessageString = new String(getString(R.string.Network_Abnormal));

				showDialog(DIALOG_ERRORMESSAGE_PROMPT);
    	    	break;
    	    case AndroidMessageType.DeviceServiceConnectionInterrupted:
    	    	CancelConnectServerProgress();
				errorMessageString = new String(getString(R.string.Network_Abnormal));

				showDialog(DIALOG_ERRORMESSAGE_PROMPT);
    	    	break;
    	    case AndroidMessageType.DoubleBackExitTimeOut:
    	    	// quick-exit timer expired
    	    	aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, AndroidMessageType.DoubleBackExitTimeOut, 2000, true);

    	    	// Cleared so the next Back on the login prompt only arms the timer again.
    	    	exitFlag = false;
    	    	break;
    	    case AndroidMessageType.RetryLogIn:
    	    {
    	    	// deregister, then register again with the current account
    	    	if (aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED || aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
    	    	{
    	    		AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceDeregisterMsg(aslApplication.GetMediaDeviceID());

    	    		long aslMessageKey = MsgIdGenerator.MsgId();

    	    		localMessageSent.AddMessage(aslMessageKey, aslMessage);

    	    		aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
    	    	}
    	    	if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
    	    	{
    	    		AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserDeregisterMsg(aslApplication.GetMediaUserId());

    	    		long aslMessageKey = MsgIdGenerator.MsgId();

    	    		localMessageSent.AddMessage(aslMessageKey, aslMessage);

    	    		aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
    	    	}

    	    	// Credentials are read from the application before ResetApplication runs, so the
    	    	// new register request uses the values held before the reset. The deregistrations
    	    	// and the new registration go out back to back, each under its own key.
    	    	userAccount = aslApplication.GetMediaUserAccount();
    	    	userPasswrd = aslApplication.GetMediaUserPassword();

        	    aslApplication.ResetApplication();

    	        InetSocketAddress clientInetSocketAddress = (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress();

    	    	AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(userAccount, userPasswrd, clientInetSocketAddress, MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);

    	    	long aslMessageKey = MsgIdGenerator.MsgId();

    	    	localMessageSent.AddMessage(aslMessageKey, aslMessage);

    	        aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);    		
    	    	break;
    	    }
    	    case AndroidMessageType.ChangeUser:
    	    	// deregister and ask for account and password
    	    	if (aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED || aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
    	    	{
    	    		AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceDeregisterMsg(aslApplication.GetMediaDeviceID());

    	    		long aslMessageKey = MsgIdGenerator.MsgId();

    	    		localMessageSent.AddMessage(aslMessageKey, aslMessage);

    	    		aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
    	    	}
    	    	if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
    	    	{
    	    		AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserDeregisterMsg(aslApplication.GetMediaUserId());

    	    		long aslMessageKey = MsgIdGenerator.MsgId();

    	    		localMessageSent.AddMessage(aslMessageKey, aslMessage);

    	    		aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
    	    	}

    	    	// Nothing is reset here; the login button resets the application once the user
    	    	// submits new credentials.
    	    	showDialog(DIALOG_ACCOUNTPASSWORD_PROMPT);
    	    	break;
    	    case AndroidMessageType.ConfirmAccessServer:
    	    	showDialog(DIALOG_ACCESSPOINT_PROMPT);
    	    	break;
    	    case AndroidMessageType.NUserLogin:
    	    {
    	    	// log in with the account and password passed in the message
				Bundle oBundle = msg.getData();

				// The keys are read exactly as spelled; a missing key yields null, which is passed
				// into the register request as is.
				userAccount = oBundle.getString("USER_ACCOUNT");
				userPasswrd = oBundle.getString("USER_PSSWORD");

    	    	if (aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED || aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
    	    	{
    	    		AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceDeregisterMsg(aslApplication.GetMediaDeviceID());

    	    		long aslMessageKey = MsgIdGenerator.MsgId();

    	    		localMessageSent.AddMessage(aslMessageKey, aslMessage);

    	    		aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
    	    	}
    	    	if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
    	    	{
    	    		AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserDeregisterMsg(aslApplication.GetMediaUserId());

    	    		long aslMessageKey = MsgIdGenerator.MsgId();

    	    		localMessageSent.AddMessage(aslMessageKey, aslMessage);

    	    		aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
    	    	}

        	    // Same order as RetryLogIn: deregister, reset, then register with the credentials
        	    // taken from the message.
        	    aslApplication.ResetApplication();

    	        InetSocketAddress clientInetSocketAddress = (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress();

    	    	AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(userAccount, userPasswrd, clientInetSocketAddress, MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);

    	    	long aslMessageKey = MsgIdGenerator.MsgId();

    	    	localMessageSent.AddMessage(aslMessageKey, aslMessage);

    	        aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);    		
    	    	break;
    	    }
    	    case AndroidMessageType.ExitSystem:
    	    	// deregister and exit the application
        	    if (aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED || aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
        	    {
        	    	AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceDeregisterMsg(aslApplication.GetMediaDeviceID());

        	    	long aslMessageKey = MsgIdGenerator.MsgId();

        	    	localMessageSent.AddMessage(aslMessageKey, aslMessage);

        	        aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
        	    }

        	    if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
        	    {
        	    	AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserDeregisterMsg(aslApplication.GetMediaUserId());

        	    	long aslMessageKey = MsgIdGenerator.MsgId();

        	    	localMessageSent.AddMessage(aslMessageKey, aslMessage);

        	        aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY);
        	    }

				// Same exit sequence as the dialogs: notification removed, bitmaps and components
				// cleared, then the process ends.
				NotificationManager nmgrManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

				nmgrManager.cancel(R.string.asl_app_name);

				aslApplication.ClearCamPreviewBitMaps();
				aslApplication.ClearFilePreviewBitMaps();
				aslApplication.ClearActivitiesServicesForExit();

				finish();

				if (android.os.Build.VERSION.SDK_INT > 7)
				{
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(i);

					System.exit(0);
				}
				else {
					ActivityManager amgrManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
					amgrManager.restartPackage(getPackageName());
					amgrManager.killBackgroundProcesses(getPackageName());

					android.os.Process.killProcess(android.os.Process.myPid());

					System.exit(0);
				}
	    	    break;
    	    default:
    	    	break;
    	}
    }

	/**
	 * Forwards every message to LocalMessageHandle; because it is created in onCreate, it runs on
	 * the main looper.
	 */
	class LocalMessageHandler extends Handler
	{
        @Override
        public void handleMessage(Message msg)
        {
            LocalMessageHandle(msg);
        }
	}

	/**
	 * Turns connectivity broadcasts into handler messages, so every reaction happens in
	 * LocalMessageHandle on the main thread.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
            {
        		// A missing netconnectivity extra counts as the network being unavailable.
        		if (intent.getBooleanExtra("netconnectivity", false) == true)
        		{
        			Message massage = new Message();
        			massage.what = AndroidMessageType.NetworkConnectionAvaliable;

        			GetLocalMessageHandler().sendMessage(massage);
        		}
        		else {
        			Message massage = new Message();
        			massage.what = AndroidMessageType.NetworkConnectionUnavaliable;

        			GetLocalMessageHandler().sendMessage(massage);
                }
            }
            else if (intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
            {
        		// Only a loss is reported; the extra defaults to false, so a broadcast without it
        		// also counts as interrupted.
        		if (intent.getBooleanExtra("udpconnectivity", false) == false)
        		{
        			Message massage = new Message();
        			massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;

        			GetLocalMessageHandler().sendMessage(massage);
        		}
            }
            else if (intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
            {
        		// Same rule for the device datagram link.
        		if (intent.getBooleanExtra("udpconnectivity", false) == false)
        		{
        			Message massage = new Message();
        			massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;

        			GetLocalMessageHandler().sendMessage(massage);
        		}
            }
        }
	}

	/**
	 * Set in onCreate and used by every handler for services, register states and timers.
	 */
	private AnyShareLiveApplication aslApplication = null;

	private IntentFilter intentFilter = null;

	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;

	private Handler localMessageHandler = null;

	/**
	 * Every request sent from this screen, keyed by message id; an entry is removed when a
	 * discarded, failed or acknowledged notice for it is handled.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;

	/**
	 * Text for the error prompt, set just before showDialog(DIALOG_ERRORMESSAGE_PROMPT) and
	 * applied in onPrepareDialog.
	 */
	private String errorMessageString = null;

	/**
	 * Account and password of the login in progress; the register acknowledgement copies them into
	 * the application and preferences.
	 */
	private String userAccount = null;
	private String userPasswrd = null;

	/**
	 * The visible connecting progress dialog, or null when none is shown.
	 */
	private ProgressDialog connectServerProgressDialog = null;

	private WakeLock wakeLock = null;

	/**
	 * True between the first and second Back on the login prompt; the DoubleBackExitTimeOut
	 * message resets it.
	 */
	private boolean exitFlag = false;

	private LocationManager loctionManager = null;

	/**
	 * True when onCreate requested location updates, so onDestroy removes the listener.
	 */
	private boolean locationListener = false;

	/**
	 * Ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_EXITSYSTEM_CONFIRM = 1;
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 2;
	private static final int DIALOG_ACCESSPOINT_PROMPT = 3;
	private static final int DIALOG_ACCOUNTPASSWORD_PROMPT = 4;
}
