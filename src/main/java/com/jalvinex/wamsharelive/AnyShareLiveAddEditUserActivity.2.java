package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

/**
 * Activity for adding or editing a user. While it is in front it owns a fixed set of client and
 * device datagram messages and the broadcast receiver; while it is stopped it shows an ongoing
 * notification.
 */
public class AnyShareLiveAddEditUserActivity extends Activity 
{
    private AnyShareLiveApplication aslApplication = null;
    private IntentFilter        intentFilter = null;
    
	private AnyShareLiveBroadcastReceiver   		aslBroadcastReceiver = null;	
	
	public void onStart()
	{
		super.onStart();
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// This id must stay the same as the one in onStop so that coming back to the front removes
		// the notification posted there.
		notificationManager.cancel(R.string.asl_app_name);
	}	
	
	public void onRestart()
	{
		super.onRestart();
	}
	
	public void onStop()
	{
		// Posts an ongoing notification while the activity is not visible; onStart removes it with
		// the same id.
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.asl_app_bicon,null,when);
		// An ongoing notification cannot be cleared by the user, so only the cancel in onStart
		// removes it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// MAIN with LAUNCHER, plus NEW_TASK and RESET_TASK_IF_NEEDED, brings back the existing
		// task from the notification instead of stacking a new copy of this activity.
		Intent notificationIntent = new Intent (this,getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);			
		// With request code 0 and flags 0, an equal intent already held by the system is reused
		// rather than replaced.
		PendingIntent contentIntent = PendingIntent.getActivity(this,0,notificationIntent,0);		
		notification.setLatestEventInfo(getApplicationContext(),getString(R.string.Application_Name),getString(R.string.Is_Running), contentIntent);
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again under the same id replaces any earlier notification, so repeated stops
		// still leave only one.
		notificationManager.notify(R.string.asl_app_name,notification);
		
		super.onStop();
	}
	
	// Hands the datagram messages back to the application while this activity is not in front.
	public void onPause()
	{
		// The client message ids here must match the ids in the other three client lists in
		// onPause and onResume. An id left out of one list either stays with this activity after
		// it leaves or never comes back to the application.
		if(aslApplication.GetClientDatagramService()!=null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21501);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21504);	

			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21507);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21510);	

			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21513);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21516);	


			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21519);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21522);	
			
			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21525);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21528);	
			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21534);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21537);	
			
			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21540);	
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21543);				
		}
		
		// A null service is skipped here and in onResume, so its messages are never handed over in
		// either direction.
		if(aslApplication.GetDeviceDatagramService()!=null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18004);
			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18010);
			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18016);
			
		}
		
		// Runs only after this activity has dropped the same ids, so no message is registered to
		// both components at once.
		if(aslApplication.GetClientDatagramService()!=null)
		{
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21501);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21504);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21507);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21510);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21513);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21516);	
			
			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21519);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21522);				
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21525);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21528);				
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21534);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21537);		
						
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21540);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21543);		
		}
		
		if(aslApplication.GetDeviceDatagramService()!=null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18001);			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18004);		
			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18007);			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18010);			
			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18013);			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18016);			
		}	
		
		// This pairs with registerReceiver in onResume. Android throws IllegalArgumentException if
		// the receiver is not registered, so the two calls must stay in these matching lifecycle
		// methods.
		unregisterReceiver(aslBroadcastReceiver);
		
		// The application becomes the current component before the superclass pause, mirroring
		// onResume, where this activity takes the role back.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		
		super.onPause();
	}
	
	// Takes the datagram messages over from the application while this activity is in front.
	public void onResume()
	{
		super.onResume();
		// This activity is marked current before the receiver is registered and the messages are
		// moved, so anything that arrives during the hand-over sees it as current.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		registerReceiver(aslBroadcastReceiver, intentFilter);
		
		// The application's registrations are removed before this activity's are added, so each id
		// has only one owner at a time.
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21504);
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21510);
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21516);
			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21522);			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21528);			
			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21537);					
						
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21543);					
		}
		
		// The device message ids 18001 to 18016 must match the other three device lists.
		if(aslApplication.GetDeviceDatagramService() != null)                                                   
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18001);		
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18004);	
			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18007);			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18010);			
			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18013);			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18016);			
		}
		
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21501);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21504);	

			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21507);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21510);	

			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21513);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21516);	


			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21519);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21522);			
			
			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21525);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21528);				
		
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21534);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21537);	
			
			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21540);	
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,21543);				
		}
				
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18001);	
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18004);			
		
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18007);				
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18010);				
			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18013);				
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY,18016);				
			
		}
		
		
		// Portrait is requested again on every resume.
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
	 }
	
	  
}
