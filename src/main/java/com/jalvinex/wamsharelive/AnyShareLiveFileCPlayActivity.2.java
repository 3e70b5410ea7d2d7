package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;

/**
 * Landscape playback screen. While it is in the foreground it takes over a fixed set of client and
 * device message ids from the application, and gives them back when it leaves.
 */
public class AnyShareLiveFileCPlayActivity extends Activity
	implements
		View.OnTouchListener,
		GestureDetector.OnGestureListener
{
	////////////////////////////////////////////////////////////
	// Class Member
	////////////////////////////////////////////////////////////
	private AnyShareLiveApplication aslApplication		=null;
	/**
	 * Bound elsewhere in the class. onDestroy unbinds it unconditionally, so it must be bound by
	 * then.
	 */
	private ServiceConnection aslFileCPlayServiceConnection	=null;
	/**
	 * Used only with aslBroadcastReceiver in onResume. Registration there is paired with
	 * unregisterReceiver in onPause.
	 */
	private IntentFilter intentFilter		=null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver	=null;
	private AnyShareLiveMessageBuffer localMessageSent	=null;
	private String fileReleaseMessageString		=null;
	private PowerManager.WakeLock wakeLock		=null;
	
	////////////////////////////////////////////////////////////
	// Called when the activity becomes visible
	////////////////////////////////////////////////////////////
    @Override
    public void onStart()
    {
        super.onStart();
    	// just remove the previous notification
        NotificationManager mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
        // Same id as notify() in onStop, so returning to the activity removes the "is running"
        // notice. Changing one id without the other leaves a stale ongoing notification.
        mNotificationManager.cancel( R.string.asl_app_name );
    }
    
    @Override
    public void onRestart()
    {
        super.onRestart();
    }
    
    @Override
    public void onStop()
    {
	    	// show an ongoing notification that brings the activity back
	    	Notification notification = new Notification( R.drawable.asl_app_bicon , null , System.currentTimeMillis() );
	    	// Ongoing, so the user cannot swipe it away while the activity is stopped. Only
	    	// onStart cancels it.
	    	notification.flags |= Notification.FLAG_ONGOING_EVENT;
	    	// Built like a launcher intent for this class. Tapping the notice then re-enters the
	    	// app much as the launcher icon would.
	    	Intent notificationIntent = new Intent( this , this.getClass() );
	    	notificationIntent.setAction( Intent.ACTION_MAIN );
	    	notificationIntent.addCategory( Intent.CATEGORY_LAUNCHER );
	    	// NEW_TASK is needed because the PendingIntent is started from outside any activity.
	    	// RESET_TASK_IF_NEEDED lets the system reorder the task as it does for a launcher
	    	// start.
	    	notificationIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK
	    									|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
	    	// Request code 0 with flags 0. Another PendingIntent with the same intent and code
	    	// gets the existing one back, not a new one.
	    	PendingIntent contentIntent = PendingIntent.getActivity( this ,  0 , notificationIntent  , 0 );	    	
	    	notification.setLatestEventInfo( getApplicationContext() , 
	    					getString( R.string.Application_Name ) , getString( R.string.Is_Running )  ,
						contentIntent );
	    	NotificationManager mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
	    	// Uses the notification id that onStart cancels.
	    	mNotificationManager.notify( R.string.asl_app_name , notification );
        super.onStop();
    }
    
    @Override
    public void onPause()
    {
	    	// hand the client and device messages back to the application
	    	if ( aslApplication.GetClientDatagramService() != null )
		{
	    		// Ids run in steps of 3: 15 client ids from 21501 to 21543 (21501 + 3 * 14), and 6
	    		// device ids from 18001 to 18016 (18001 + 3 * 5). The lists in onPause, onResume
	    		// and onDestroy must stay identical, or an id ends up owned by both components or
	    		// by neither.
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21501 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21504 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21507 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21510 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21513 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21516 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21519 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21522 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21525 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21528 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21531 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21534 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21537 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21540 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21543 );
		}
	    	// Each service is checked separately, because either may be absent while the other
	    	// runs.
	    	if ( aslApplication.GetDeviceDatagramService() != null )
	    	{
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18001 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18004 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18007 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18010 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18013 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18016 );
	    	}
	    	// Unregistering the activity comes first, then the application registers the same ids.
	    	// This avoids a window where both hold an id.
	    	if ( aslApplication.GetClientDatagramService() != null )
	    	{
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21501 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21504 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21507 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21510 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21513 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21516 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21519 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21522 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21525 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21528 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21531 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21534 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21537 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21540 );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 21543 );
	    	}
	    	if ( aslApplication.GetDeviceDatagramService() != null )
	    	{
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 18001 );
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 18004 );
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 18007 );
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 18010 );
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 18013 );
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, 18016 );
	    	}
    		// Must match the registerReceiver in onResume. Unregistering a receiver that was never
    		// registered throws.
    		unregisterReceiver( aslBroadcastReceiver );
		// Set before super.onPause so the application counts itself current as soon as the
		// activity stops owning the messages.
		aslApplication.SetCurrentComponent( AnyShareLiveComponent.ASL_APPLICATION );
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Marked current before the receiver and message ids are taken over. Incoming traffic then
        // meets a consistent current component.
        aslApplication.SetCurrentComponent( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY );
        // Registered on every resume. onPause must therefore unregister it every time, or a second
        // registration leaks.
        registerReceiver( aslBroadcastReceiver , intentFilter );
        
        // take the client and device messages over from the application
        if ( aslApplication.GetClientDatagramService() != null )
	    	{
	    		// Mirror of onPause. The application drops each id before the activity claims it.
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21501 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21504 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21507 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21510 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21513 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21516 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21519 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21522 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21525 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21528 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21531 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21534 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21537 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21540 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 21543 );
	    	}
	    	if ( aslApplication.GetDeviceDatagramService() != null )
	    	{
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 18001 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 18004 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 18007 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 18010 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 18013 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , 18016 );
	    	}
        		// Same 15 client ids as the unregister block above, now routed to the activity.
        		if ( aslApplication.GetClientDatagramService() != null )
	    		{
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21501 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21504 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21507 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21510 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21513 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21516 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21519 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21522 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21525 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21528 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21531 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21534 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21537 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21540 );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21543 );
	    		}
	    		if ( aslApplication.GetDeviceDatagramService() != null )
	    		{
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18001 );
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18004 );
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18007 );
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18010 );
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18013 );
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18016 );
	    		}
        // Requested on every resume so the activity comes back in landscape after another screen
        // changed orientation.
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
    }
    
    ////////////////////////////////////////////////////////////
    // The life cycle of an activity ends at onDestroy
    ////////////////////////////////////////////////////////////
    @Override
    public void onDestroy()
    {
        // Throws if the connection is not bound, so the bind elsewhere in the class must always
        // have happened first.
        this.unbindService( aslFileCPlayServiceConnection );
        
        // onPause has already handed these ids back, so this repeats the activity-side unregister
        // only. The application's registrations from onPause are left in place.
        if ( aslApplication.GetClientDatagramService() != null )
	    	{
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21501 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21504 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21507 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21510 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21513 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21516 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21519 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21522 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21525 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21528 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21531 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21534 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21537 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21540 );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 21543 );
	    	}
	    	if ( aslApplication.GetDeviceDatagramService() != null )
	    	{
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18001 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18004 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18007 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18010 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18013 );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , 18016 );
	    	}
        // Expects localMessageSent to be set by this point. A null here ends onDestroy before
        // super.onDestroy.
        localMessageSent.ClearMessage();
        aslApplication.SetFileCPlayActivity( null );
	    	// Expects wakeLock to be set and held. A reference-counted lock released more times
	    	// than acquired throws.
	    	wakeLock.release();
        super.onDestroy();
    }
    
    ////////////////////////////////////////////////////////////
    // The method will be invoked if we switch the orientation
    ////////////////////////////////////////////////////////////
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    		// Activity requires the super call, or the framework raises SuperNotCalledException.
    		super.onConfigurationChanged( newConfig );
	    	if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
	    		
	    	}
		else
		if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			
		}
        if ( newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO )
        {
        		
        }
        else
        if ( newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES )
        {
        	
        }
    }
    
    ////////////////////////////////////////////////////////////
    // The method will be invoked if we press some keys
    ////////////////////////////////////////////////////////////
    @Override
    public boolean onKeyDown( int keyCode , KeyEvent event ) 
    {  
    		// Back and the volume keys are consumed here (true). Every other key falls through to
    		// the default handling.
    		boolean ret = true;
    		switch ( keyCode )
    		{
    		case KeyEvent.KEYCODE_BACK:
    			// Stored in a field rather than passed to showDialog, which accepts only an id. It
    			// must be set before dialog 2 is shown.
    			fileReleaseMessageString = new String( getString( R.string.Media_Will_Be_Released ) );
    			// Back does not finish the activity directly. Whether it closes is left to dialog
    			// 2.
    			showDialog( 2 );
    			break;
    		case KeyEvent.KEYCODE_VOLUME_UP:
              AudioManager AudioManager1 = ( AudioManager ) getSystemService( Context.AUDIO_SERVICE );
      		// Changes only the music stream, shows the volume UI and plays the feedback sound.
      		// Returning true stops the system from adjusting the volume a second time.
      		AudioManager1.adjustStreamVolume( AudioManager.STREAM_MUSIC ,  AudioManager.ADJUST_RAISE,  AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND );
    			break;
    		case KeyEvent.KEYCODE_VOLUME_DOWN:
           AudioManager AudioManager = ( AudioManager ) getSystemService( Context.AUDIO_SERVICE );
           AudioManager.adjustStreamVolume( AudioManager.STREAM_MUSIC ,  AudioManager.ADJUST_LOWER,  AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND );
    			break;
    		default:
    			// Unhandled keys keep the platform behaviour and its return value.
    			ret = super.onKeyDown( keyCode , event );
    			break;
    		}
    		return ret;   
    }  
}
