package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

/**
 * Screen for adding or editing a device. While it is in the foreground it takes over the client
 * and device datagram message codes from the application component, and it hands them back when it
 * pauses.
 */
public class AnyShareLiveAddEditDeviceActivity extends Activity
{
	private AnyShareLiveApplication		aslApplication = null;
	private IntentFilter             	intentFilter = null;
	private AnyShareLiveBroadcastReceiver 	aslBroadcastReceiver = null;
	
    /**
     * Removes the ongoing notification that onStop raised, so it only shows while this screen is
     * not visible.
     */
    @Override
    public void onStart() 
    {
    	super.onStart();
    	
    	//
    	// remove notification
    	//
    	NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	// The id must match the one passed to notify() in onStop, or the old notification stays
    	// up.
    	notificationManager.cancel(R.string.asl_app_name);
    }

    @Override
    public void onRestart() 
    {
    	super.onRestart();
    }
    
    /**
     * Raises a notification that leads back to this screen. onStart cancels it again.
     */
    @Override
    public void onStop() 
    {
		//
        // raise notification
    	//
        Notification notification = new Notification( R.drawable.asl_app_bicon, null,
        											  	System.currentTimeMillis() );
        // An ongoing notification cannot be cleared by the user. It stays until onStart cancels
        // it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;	// flag for ongoing event (no canceled by user)
        
        // create intent for application and add to notification
        Intent intentApp = new Intent(this, this.getClass());
        // Launcher action and category with these flags bring the existing task to the front, as
        // the launcher does, instead of starting a second copy.
        intentApp.setAction(Intent.ACTION_MAIN);
        intentApp.addCategory(Intent.CATEGORY_LAUNCHER);
        intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        
        // Request code 0 and flags 0 give the same PendingIntent on every stop, so each notify()
        // points at the same target.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                												intentApp, 0);
        
        notification.setLatestEventInfo(getApplicationContext(), 
        								getString(R.string.Application_Name), 
        								getString(R.string.Is_Running),
        								pendingIntent);
        
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Posting with the same id replaces the earlier notification, so repeated stops never
        // stack entries.
        notificationManager.notify(R.string.asl_app_name, notification);
        
        // The notification is posted before the superclass stop runs.
        super.onStop();
    }
    
    /**
     * Undoes onResume in reverse order. Codes are first removed from this activity, then given
     * back to the application. The receiver is unregistered and the current component is reset
     * last.
     */
    @Override
    public void onPause()
    {
    	//
        // unregister all events of this activity
        //
        if( aslApplication.GetClientDatagramService() != null )
        {
        	// These client codes must stay identical to the lists in the later blocks and in
        	// onResume. A code missing from one list is left with the wrong component after a
        	// pause or resume.
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        																 21501);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        																 21504);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        			 													 21507);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        			 													 21510);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        			 													 21513);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
						 												 21516);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
        																 21519);
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
																		 21522 );
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				 														 21525 );
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
						 												 21528 );
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
        																 21534 );
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
        																 21537 );
        	aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
						 												 21540 );
			aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
																		 21543 );

        }
        
        // Each service is checked for null on its own, so one can be missing without blocking the
        // other's hand-back.
        if( aslApplication.GetDeviceDatagramService() != null )
        {
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
																		  18001);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				  														  18004);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				  														  18007);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				  														  18010);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				  														  18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 
				 														  18016);
        }
        
        // hand the messages back to the application
        if( aslApplication.GetClientDatagramService() != null )
        {
        	// Without this block the application component would not get these client messages
        	// while the screen is paused.
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   21501);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   21504);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   21507);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   21510);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   21513);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
						 											   21516);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION,
																	   21519);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
        															   21522 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
				 													   21525 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
																	   21528 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
																	   21534 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
																	   21537 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
																	   21540 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 
																	   21543);
        }
        
        // Device codes go back to the application here, matching the six codes removed above.
        if( aslApplication.GetDeviceDatagramService() != null )
        {
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
        																18001);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
				  														18004);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
				  														18007);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
				  														18010);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
				  														18013);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 
				 														18016);
        }
        
        //unregister the receiver
        unregisterReceiver(aslBroadcastReceiver);
        
        // set the current active component
    	aslApplication.SetCurrentComponent( AnyShareLiveComponent.ASL_APPLICATION );
    	
    	// The superclass pause runs only after all routing is restored.
    	super.onPause();
    }
    
    /**
     * Counterpart of onPause. The current component is set first, then the receiver is registered.
     * Then each code is removed from the application and registered for this activity.
     */
    @Override
    public void onResume()
    {
    	// The superclass resume must run before any other work in this method.
    	super.onResume();
    	
    	// set the current active component
    	aslApplication.SetCurrentComponent( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY );
    	
    	// register the receiver again
    	registerReceiver(aslBroadcastReceiver, intentFilter);
        
    	// The codes are removed from the application before this activity registers them. This
    	// keeps each code with one component, the mirror of onPause.
    	if( aslApplication.GetClientDatagramService() != null )
        {
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,21501);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,21504);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,21507);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,21510);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,21513);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,21516);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION,21519);
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21522 );
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21525 );
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21528 );
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21534 );
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21537 );
    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21540 );
			aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21543);
        }
        
        // Uses the same six device codes as onPause. Any code added here must also be added there.
        if( aslApplication.GetDeviceDatagramService() != null )
        {
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 18001);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 18004);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 18007);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 18010);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 18013);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(  AnyShareLiveComponent.ASL_APPLICATION, 18016);
        }
        
        // These registrations are undone in onPause. The registerReceiver above is likewise paired
        // with unregisterReceiver there, and Android throws if a receiver is unregistered without
        // being registered.
        if( aslApplication.GetClientDatagramService() != null )
        {
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,21501);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,21504);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,21507);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,21510);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,21513);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,21516);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,21519);
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21522 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21525 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21528 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21534 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21537 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21540 );
        	aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 21543);
        }
        
        // If the device service is null at resume but set by the next pause, onPause still hands
        // these codes to the application without this activity having held them.
        if( aslApplication.GetDeviceDatagramService() != null )
        {
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,18001);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,18004);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,18007);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,18010);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,18013);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY, 18016);

        }
        
        // Applied on every resume, so portrait is requested again each time the screen returns to
        // the foreground.
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
     }

}
