/*
 * Runs the broadcasting screen of a capture device. It binds a recording service, starts it once
 * the binding arrives, places the camera preview on screen, and shows live byte counters, a
 * blinking record indicator and lists of connected viewers. Lifecycle callbacks, the connectivity
 * receiver, the service connection and the timers all post Handler messages that
 * LocalMessageHandle processes on the main thread. Each outgoing request waits in localMessageSent
 * under a MsgIdGenerator key until a sent, discarded, failed or acknowledged notice settles it.
 * onResume routes the registered server message types to this activity and onPause hands them back
 * to the application component. The screen finishes once recorder, encoder and delivery have all
 * reported stopped.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * The fields below are touched almost only from main-thread callbacks and from LocalMessageHandle,
 * which runs on the main looper through LocalMessageHandler. That is why view updates need no
 * posting. The synchronized getters and timer helpers lock on this activity instance.
 */
public class AnyShareLiveMediaRecordActivity extends Activity
{
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Constants
//=========================================================================================
	private static final int DIALOG_ERRORMESSAGE_PROMPT                   = 1;  
	/**
	 * Back-key confirmation used while the service reports at least one active media delivery.
	 * Besides cancelling, its only choice is deregistering the device from the server.
	 */
	private static final int DIALOG_RECORDERBACK_1_PROMPT                 = 2; 
	/**
	 * Back-key confirmation used when nothing is being delivered. It offers either deregistering
	 * the device or only stopping the service to close the preview.
	 */
	private static final int DIALOG_RECORDERBACK_2_PROMPT                 = 3; 
	/**
	 * These ids go to showDialog. onCreateDialog builds each dialog once and the activity caches
	 * it, so per-showing changes must be made in onPrepareDialog.
	 */
	private static final int DIALOG_GUESTCONNECTED_PROMPT                 = 4;
	private static final int DIALOG_USERCONNECTED_PROMPT                  = 5;
	
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Attribute Memeber
//=========================================================================================
	
	private AnyShareLiveApplication aslApplication                    = null; 
	/**
	 * Created in onCreate and handed to both bindService and unbindService. The same instance must
	 * be used for both calls, or unbinding in onDestroy would not match the binding.
	 */
	private ServiceConnection aslMediaRecordServiceConnection         = null;
	/**
	 * Written by AnyShareLiveMediaRecordServiceConnection when the binding arrives and set back to
	 * null on disconnect. Most handler cases, menu preparation and the back key call it without a
	 * null check, so they rely on the binding having completed.
	 */
	private AnyShareLiveMediaRecordService aslMediaRecordService      = null;
	
	/**
	 * Holds the three connectivity broadcast actions that aslBroadcastReceiver listens for. It is
	 * registered in onResume and unregistered in onPause, so broadcasts are seen only while the
	 * screen is in the foreground.
	 */
	private IntentFilter intentFilter                                 = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver        = null;
	/**
	 * Created in onCreate on the main thread, so a plain Handler binds to the main looper. Every
	 * message it receives ends up in LocalMessageHandle in arrival order.
	 */
	private Handler localMessageHandler                               = null;
	/**
	 * Keeps each request or reply this screen sends, keyed by the id from MsgIdGenerator. Sent,
	 * discarded, failed and acknowledged notices look the message up by that key to decide what to
	 * do, then remove it. onDestroy clears whatever is left.
	 */
	private AnyShareLiveMessageBuffer localMessageSent                = null;
	/**
	 * Text for the error dialog. It must be assigned before
	 * showDialog(DIALOG_ERRORMESSAGE_PROMPT), because onPrepareDialog copies it into the cached
	 * dialog on every showing.
	 */
	private String errorMessageString                                 = null;
	/**
	 * A partial wake lock taken in onCreate and released in onDestroy. It keeps the CPU running
	 * for capture and sending even if the screen turns off despite FLAG_KEEP_SCREEN_ON.
	 */
	private WakeLock wakeLock                                         = null;
	
	/**
	 * A snapshot taken from the application at creation. StartService later reads the camera id
	 * from the application again rather than from this field.
	 */
	private int cameraId                                              = 0;
	/**
	 * This screen's media device id, read once in onCreate. It goes into deregistration messages
	 * and forms MediaProducerId keys together with a media id. It is compared with the device id
	 * in removal notices to decide whether to stop recording.
	 */
	private long deviceId                                             = 0;
	/**
	 * A running total of the BYTE_SENT values from stream reports. It is shown in megabytes and
	 * starts at zero with each new activity instance.
	 */
	private long bytesSent                                            = 0;
	/**
	 * Records which indicator bitmap is showing. The blink timer flips it, and the end of the last
	 * delivery forces it back to true with the on bitmap.
	 */
	private boolean avrIndicatorOn                                    = true;
	/**
	 * Tracks whether the report and control bars are shown. The preview tap handler flips it and
	 * sets both bars from it, so the two bars never differ.
	 */
	private boolean rcBarDisplayed                                    = true;
	/**
	 * These three flags start true, meaning nothing is running. A started report sets its flag
	 * false, and a stop or start-error report sets it true. Only a stop report checks whether all
	 * three are true and then closes the screen.
	 */
	private boolean recorderStopped                                   = true;
	private boolean encoderStopped                                    = true;
	private boolean deliverStopped                                    = true;
	/**
	 * Viewers whose user id appears in the own device's user list. Its size feeds the user
	 * counter, and userConnectedListAdapter reads it live.
	 */
	private MediaUserConnected mediaUserConnected                     = null;
	/**
	 * Viewers connecting to an own device whose user id is not on that device's user list. It
	 * backs the guest counter and guestConnectedListAdapter.
	 */
	private MediaUserConnected mediaGustConnected                     = null;
	/**
	 * Reads mediaGustConnected directly rather than a copy. Every change to that collection is
	 * followed by notifyDataSetChanged so an open dialog list redraws.
	 */
	private AnyShareLiveListAdapter guestConnectedListAdapter         = null;
    private AnyShareLiveListAdapter userConnectedListAdapter          = null;
    private LinearLayout reportBarLinearLayout                        = null;
    private Chronometer cChronometer                                  = null;
	private TextView bRateTextView                                    = null;
	private TextView bSentTextView                                    = null;
	private RelativeLayout previewLayout                              = null;
	private SurfaceView previewSurfaceView                            = null;
	private ProgressBar connectServerProgress                         = null;
	private LinearLayout controlBarLinearLayout                       = null;
	private LinearLayout guestNumberLinearLayout                      = null;
	private TextView guestNumberTextView                              = null;
	private LinearLayout micControlLinearLayout                       = null;
	private ImageView micImageView                                    = null;
	private LinearLayout indicatorLinearLayout                        = null;
	private ImageView indicatorImageView                              = null;
	private LinearLayout camControlLinearLayout                       = null;
	private ImageView camImageView                                    = null;
	private LinearLayout userNumberLinearLayout                       = null;
	private TextView userNumberTextView                               = null;
	/**
	 * The mic icon has three states: disabled when the capability has no audio bit, on while audio
	 * flows, and off after the user suspends it. Each bitmap is decoded once in onCreate and
	 * reused.
	 */
	private Bitmap micDisBitmap                                       = null;
	private Bitmap micOnBitmap                                        = null;
	private Bitmap micOfBitmap                                        = null;
	/**
	 * On and off images for the record indicator. The RecorderStatusReportTimer case swaps between
	 * them to make the indicator blink.
	 */
	private Bitmap indicatorOnBitmap                                  = null;
	private Bitmap indicatorOfBitmap                                  = null;
	/**
	 * The camera icon states mirror the mic states. Disabled is used when no video capability bit
	 * is set.
	 */
	private Bitmap camDisBitmap                                       = null;
	private Bitmap camOnBitmap                                        = null;
	private Bitmap camOfBitmap                                        = null;
	private LinearLayout messageBoxLinearLayout                       = null;
	private ImageView messageBoxImageView                             = null;
	/**
	 * The R image marks unread message box content and S marks none. onResume and the message box
	 * notice choose between them using GetHasNewMessage.
	 */
	private Bitmap messageBoxBitmapR                                  = null;
	private Bitmap messageBoxBitmapS                                  = null;
	/**
	 * Becomes true whenever the options menu is prepared or any dialog is prepared, and only the
	 * AlertDialogOpenedTimer case clears it. While it is true, a tap on the message box waits 200
	 * ms behind a spinner before opening the message box screen.
	 */
	private boolean alertDialogOpened                                 = false;
		
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Operations: GetLocalMessageHandler
//=========================================================================================
	public Handler GetLocalMessageHandler()
	{
		// Locks the activity instance so callers off the main thread read the handler under the
		// same monitor as the other getters and the timer helpers. The broadcast receiver and the
		// service connection reach the handler through this method.
		synchronized(this)
		{
			return localMessageHandler;
		}
	}
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Operations: GetMediaRecordService
//=========================================================================================
	public AnyShareLiveMediaRecordService GetMediaRecordService()
	{
		// Returns null until onServiceConnected has run and again after onServiceDisconnected.
		// Callers outside this class must check for null.
		synchronized(this)
		{
			return aslMediaRecordService;
		}		
	}
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Operations: GetMediaUserConnected
//=========================================================================================	
	public MediaUserConnected GetMediaUserConnected()
	{
		// Returns the field itself, so later AddMediaUser, RemoveMediaUser and Clear calls made by
		// this activity are visible to the holder.
		synchronized(this)
		{
			return mediaUserConnected;
		}
	}
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Operations: GetMediaGustConnected
//=========================================================================================	
	public MediaUserConnected GetMediaGustConnected()
	{
		synchronized(this)
		{
			return mediaGustConnected;
		}
	}
//=========================================================================================
//AnyShareLiveMediaRecordActivity: Event Handlers
//=========================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The base call must come first; only after it may the window and content view be set up.
		super.onCreate(savedInstanceState);
		
		// The cast requires the manifest to declare AnyShareLiveApplication as the application
		// class; any other class makes this throw ClassCastException at startup.
		aslApplication                                  = (AnyShareLiveApplication)getApplicationContext();
		
		// Registers this instance with the application. onDestroy sets it back to null so the
		// application does not keep a finished screen.
		aslApplication.SetMediaRecordActivity(this);
		
		aslMediaRecordServiceConnection                 = new AnyShareLiveMediaRecordServiceConnection();
		
		// BIND_AUTO_CREATE creates the service if it is not running. The connection callback is
		// delivered later on the main thread, so the service cannot be used anywhere in onCreate.
		AnyShareLiveMediaRecordActivity.this.bindService(new Intent(AnyShareLiveMediaRecordActivity.this,AnyShareLiveMediaRecordService.class),aslMediaRecordServiceConnection,Context.BIND_AUTO_CREATE);		
		
		// The callback cannot run before onCreate returns, because both run on the main thread.
		// Resetting the field here keeps it null until onServiceConnected assigns it.
		aslMediaRecordService                           = null;
		
		intentFilter                                    = new IntentFilter();
		
		// Each of these actions is turned by AnyShareLiveBroadcastReceiver into a handler message:
		// network availability, loss of the client datagram link, or loss of the device datagram
		// link.
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");		
		
		aslBroadcastReceiver                             = new AnyShareLiveBroadcastReceiver();
		
		// Must exist before any receiver or service callback can fire, because both fetch it
		// through GetLocalMessageHandler.
		localMessageHandler                              = new LocalMessageHandler();
		
		localMessageSent                                 = new AnyShareLiveMessageBuffer();
		
		errorMessageString                               = null;	
		
		PowerManager pm                                  = (PowerManager)getSystemService(Context.POWER_SERVICE);
		
		// PARTIAL_WAKE_LOCK keeps only the CPU awake. The tag string is just a label for this
		// lock.
		wakeLock                                         = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveMediaRecordActivity");    
		
		// Acquired without a timeout, so it is held until the release in onDestroy.
		wakeLock.acquire();
		
		// Both ids are copied from the application when the screen opens. Later re-registration
		// updates the application's values but not these fields.
		cameraId                                         = aslApplication.GetCameraId();
		
		deviceId                                         = aslApplication.GetMediaDeviceID();
		
		// The indicator starts on, the bars start visible and the byte total starts at zero. The
		// bitmap and visibility choices further down depend on these values.
		avrIndicatorOn                                   = true;
		
		rcBarDisplayed                                   = true;
		
		bytesSent                                        = 0;
		
		// All three parts start as stopped. A stop report that arrives before any start report can
		// therefore already satisfy the all-stopped check.
		recorderStopped                                  = true;
		
		encoderStopped                                   = true;
		
		deliverStopped                                   = true;
		
		// Both collections start empty, so the counters set below read zero.
		mediaUserConnected                               = new MediaUserConnected();
		
		mediaGustConnected                               = new MediaUserConnected();		

		// The adapters are created before the layout is set. They only need the application
		// context for their inflater and read the collections only when a list asks.
		guestConnectedListAdapter                        = new AnyShareLiveListAdapter(aslApplication,ConnectedUserType.UT_GUEST);
        
        userConnectedListAdapter                         = new AnyShareLiveListAdapter(aslApplication,ConnectedUserType.UT_USER);
        
        // The layout must be set before any findViewById call below; earlier lookups would return
        // null.
        setContentView(R.layout.asl_mediarecordactivity_view);
        
        reportBarLinearLayout                            = (LinearLayout)findViewById(R.id.asl_mediarecordactivity_reportbar_linearlayout);
        
        cChronometer                                     = (Chronometer)findViewById(R.id.asl_mediarecordactivity_ctime_chronometer);
        
        bRateTextView                                    = (TextView)findViewById(R.id.asl_mediarecordactivity_brate_textview);
        
        // The starting texts use the same formats as the stream report updates, "KB/S" and three
        // decimals with "MB", so the display does not change shape when the first report arrives.
        bRateTextView.setText(new String("0KB/S"));
        
        bSentTextView                                    = (TextView)findViewById(R.id.asl_mediarecordactivity_bsent_textview);
        
        bSentTextView.setText(new String("0.000MB"));
        
        
    	previewLayout                                    = (RelativeLayout)findViewById(R.id.asl_mediarecordactivity_preview_relativelayout);
        
    	// Tapping the preview area hides or shows the report bar and the control bar together,
    	// giving the video the whole screen.
    	previewLayout.setOnClickListener(new View.OnClickListener() 
        {
    		@Override
      	    public void onClick(View v)
      	    {               
      		  // rcBarDisplayed is the single source of truth, so both bars always end in the same
      		  // state. The control bar field is assigned further down in onCreate, before any tap
      		  // can happen.
      		  if(rcBarDisplayed)
        	  {
      			  reportBarLinearLayout.setVisibility(View.INVISIBLE);
      			  
      			  controlBarLinearLayout.setVisibility(View.INVISIBLE); 
      			  
      			  rcBarDisplayed                   = false;
        	  }
      		  else
      		  {
      			  reportBarLinearLayout.setVisibility(View.VISIBLE);
            	   
      			  controlBarLinearLayout.setVisibility(View.VISIBLE); 
      			   
      			  rcBarDisplayed                   = true;
      		  } 
      	    }
        });        
  
    	// The spinner stays hidden except while a deregistration is pending or a message box tap
    	// is waiting on the 200 ms timer.
    	connectServerProgress                             = (ProgressBar)findViewById(R.id.asl_mediarecordactivity_connectserver_progressbar);
    	
    	connectServerProgress.setVisibility(View.INVISIBLE);
    	
        controlBarLinearLayout                            = (LinearLayout)findViewById(R.id.asl_mediarecordactivity_controlbar_linearlayout);
        
        guestNumberLinearLayout                           = (LinearLayout)findViewById(R.id.asl_mediarecordactivity_gnumber_linearlayout);
        
        guestNumberTextView                               = (TextView)findViewById(R.id.asl_mediarecordactivity_gnumber_textview);
        
        // The count is appended straight to the localized label. The same expression is rebuilt
        // wherever the guest list changes.
        guestNumberTextView.setText(new String(getString(R.string.Guest_Number_Connected) + mediaGustConnected.Size()));
        
        // The guest dialog opens only when there is at least one guest. An empty list gives a
        // short toast instead of an empty dialog.
        guestNumberLinearLayout.setOnClickListener(new View.OnClickListener() 
        {
    		@Override
      	    public void onClick(View v)
      	    {               
            	if(!mediaGustConnected.IsEmpty())
            	{
            		showDialog(DIALOG_GUESTCONNECTED_PROMPT);
            	}
            	else
            	{
            		Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.No_Guest_Connected),Toast.LENGTH_SHORT).show();
            	}	
      	    }
        });
        
        micControlLinearLayout                            = (LinearLayout)findViewById(R.id.asl_mediarecordactivity_mic_linearlayout);	
        
        micImageView                                      = (ImageView)findViewById(R.id.asl_mediarecordactivity_mic_imageview);
        
        micDisBitmap                                      = BitmapFactory.decodeResource(getResources(),R.drawable.asl_micdis_micon); 
        
        micOnBitmap                                       = BitmapFactory.decodeResource(getResources(),R.drawable.asl_micon_micon);   
        
        micOfBitmap                                       = BitmapFactory.decodeResource(getResources(),R.drawable.asl_micof_micon);
        
        // Audio is offered only when bit 0x1 of the device capability is set. For example,
        // capability 0x09 enables audio, and 0x08 leaves the mic icon disabled with no click
        // handler.
        boolean startAudioRecoder                         = false;    
        
        // Capability bit 1: audio
        if((aslApplication.GetMediaCapability() & 1L) == 1L)
        {
        	startAudioRecoder                             = true;
        }
        
        // The click handler is attached only when audio capability exists, so tapping the disabled
        // icon does nothing.
        if(startAudioRecoder)
        {
        	micImageView.setImageBitmap(micOnBitmap);
        	
        	micControlLinearLayout.setOnClickListener(new View.OnClickListener() 
            {
        		@Override
          	    public void onClick(View v)
          	    {               
                	// The service toggles audio and returns the new state. A true result shows the
                	// resume toast and the on icon; false shows the suspend toast and the off
                	// icon. The service must be bound before the user can tap.
                	if(aslMediaRecordService.SwitchAudioOnOff())
                	{
                		Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Resume_Audio_Live_Broadcast),Toast.LENGTH_SHORT).show();
                		
                	    micImageView.setImageBitmap(micOnBitmap);
                	}
                	else
                	{
                		Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Suspend_Audio_Live_Broadcast),Toast.LENGTH_SHORT).show();
                		
                		micImageView.setImageBitmap(micOfBitmap);	
                	}
                	
                	micImageView.invalidate();
          	    }
            });
        }
        else
        {
        	micImageView.setImageBitmap(micDisBitmap);
        }
        
        indicatorLinearLayout                             = (LinearLayout)findViewById(R.id.asl_mediarecordactivity_indicator_linearlayout);	
        
        indicatorImageView                                = (ImageView)findViewById(R.id.asl_mediarecordactivity_indicator_imageview);
        
        indicatorOnBitmap                                 = BitmapFactory.decodeResource(getResources(),R.drawable.asl_recon_micon);
        
        indicatorOfBitmap                                 = BitmapFactory.decodeResource(getResources(),R.drawable.asl_recof_micon);
        
        // avrIndicatorOn was just set to true, so the on bitmap is always chosen here; the else
        // branch matters only if that default changes.
        if(avrIndicatorOn)
        {
        	indicatorImageView.setImageBitmap(indicatorOnBitmap);
        }
        else
        {
        	indicatorImageView.setImageBitmap(indicatorOfBitmap);
        }
        
        camControlLinearLayout                            = (LinearLayout)findViewById(R.id.asl_mediarecordactivity_cam_linearlayout);
     
        camImageView                                      = (ImageView)findViewById(R.id.asl_mediarecordactivity_cam_imageview);
        
        camDisBitmap                                      = BitmapFactory.decodeResource(getResources(),R.drawable.asl_camdis_micon); 
        
        camOnBitmap                                       = BitmapFactory.decodeResource(getResources(),R.drawable.asl_camon_micon);
        
        camOfBitmap                                       = BitmapFactory.decodeResource(getResources(),R.drawable.asl_camof_micon);
        
        // Any of the bits 0x2, 0x4, 0x8, 0x10 or 0x20 enables video. Every branch gives the same
        // result, so the order of tests does not matter. For example, capability 0x11 has bit 0x10
        // and enables both camera and mic.
        boolean startVideoRecoder                         = false;    
        
        // Capability bits 2..32: video resolutions
        if((aslApplication.GetMediaCapability() & 0x20L) == 32L)
        {
        	startVideoRecoder                             = true;
        }
        else if((aslApplication.GetMediaCapability() & 0x10L) == 16L)
        {
        	startVideoRecoder                             = true;
        }
        else if((aslApplication.GetMediaCapability() & 8L) == 8L)
        {
        	startVideoRecoder                             = true;
        }
        else if((aslApplication.GetMediaCapability() & 4L) == 4L)
        {
        	startVideoRecoder                             = true;
        }
        else if((aslApplication.GetMediaCapability() & 2L) == 2L)
        {
        	startVideoRecoder                             = true;
        }
        
        // The camera toggle listener exists only when some video bit is set. Otherwise the
        // disabled camera image is shown and taps are ignored.
        if(startVideoRecoder)
        {
        	camImageView.setImageBitmap(camOnBitmap);
        	
        	camControlLinearLayout.setOnClickListener(new View.OnClickListener() 
            {
        		@Override
          	    public void onClick(View v)
          	    {               
                	// Works like the mic toggle. A true return from SwitchVideoOnOff means video
                	// now flows and shows the on icon.
                	if(aslMediaRecordService.SwitchVideoOnOff())
                	{
                		Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Resume_Vedio_Live_Broadcast),Toast.LENGTH_SHORT).show();
                		
                	    camImageView.setImageBitmap(camOnBitmap);	
                	}
                	else
                	{
                		Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Suspend_Vedio_Live_Broadcast),Toast.LENGTH_SHORT).show();
                		
                		camImageView.setImageBitmap(camOfBitmap);	
                	}
                	
                	camImageView.invalidate();
          	    }
            });
        	
        }
        else
        {
        	camImageView.setImageBitmap(camDisBitmap);
        }
        
        userNumberLinearLayout                            = (LinearLayout)findViewById(R.id.asl_mediarecordactivity_unumber_linearlayout);
        
        userNumberTextView                                = (TextView)findViewById(R.id.asl_mediarecordactivity_unumber_textview);
        
        // The user counter starts from the empty collection and is rebuilt with the same
        // label-plus-size expression on every change and on resume.
        userNumberTextView.setText(new String(getString(R.string.User_Number_Connected) + mediaUserConnected.Size()));
        
        // Mirrors the guest counter: the list dialog opens only for a non-empty user collection,
        // and an empty one gives a toast.
        userNumberLinearLayout.setOnClickListener(new View.OnClickListener() 
        {
    		@Override
      	    public void onClick(View v)
      	    {
            	 if(!mediaUserConnected.IsEmpty())
             	 {
             		showDialog(DIALOG_USERCONNECTED_PROMPT);
             	 }
             	 else
             	 {
             		Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.No_User_Connected),Toast.LENGTH_SHORT).show();
             	 }
      	    }
        });
        
        // rcBarDisplayed is true at this point, so both bars start visible. The branch keeps the
        // layout consistent with the flag if the default changes.
        if(rcBarDisplayed)
        {
        	reportBarLinearLayout.setVisibility(View.VISIBLE);
      			 
      		controlBarLinearLayout.setVisibility(View.VISIBLE); 
        	    
        }
        else
 	    {
   		    reportBarLinearLayout.setVisibility(View.INVISIBLE);
      			  
      		controlBarLinearLayout.setVisibility(View.INVISIBLE); 
 	    }
        
        messageBoxLinearLayout                            = (LinearLayout)findViewById(R.id.asl_mediarecordactivity_messagebox_linearlayout);
        
        // Tapping the message box either opens the message box screen at once or, if a menu or
        // dialog has been up since the last timer, defers the opening through a 200 ms timer.
        messageBoxLinearLayout.setOnClickListener(new View.OnClickListener() 
        {
    		@Override
      	    public void onClick(View v)
      	    {
            	if(alertDialogOpened)
            	{
            		// A one-shot AlertDialogOpenedTimer for ASL_MEDIARECORD_ACTIVITY. When it
            		// fires, the handler clears alertDialogOpened, hides the spinner and opens the
            		// message box with the same bundle as the direct path.
            		aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AndroidMessageType.AlertDialogOpenedTimer, 200L, true);
            		
            		ShowConnectServerProgress();
            	}
            	else
            	{
            		// The bundle carries false under the MEDIAPLAY_MEDIARECORD_ACTIVITY key. The
            		// timer path builds an identical bundle, so the two routes open the message
            		// box the same way.
            		Bundle messagebundle = new Bundle();
         		
            		messagebundle.putBoolean("MEDIAPLAY_MEDIARECORD_ACTIVITY",false);
         		   
            		Intent msgiIntent    = new Intent(AnyShareLiveMediaRecordActivity.this,AnyShareLiveMessageBoxActivity.class); 
         		   
            		msgiIntent.putExtras(messagebundle);
            		
            		// REORDER_TO_FRONT brings an existing message box screen forward instead of
            		// stacking a second copy.
            		msgiIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
         		   
            		AnyShareLiveMediaRecordActivity.this.startActivity(msgiIntent);	
            	}
      	    }
        });
        
        // The message box content is cleared when this screen opens, which is why the icon starts
        // with the no-unread image.
        aslApplication.GetMessageBox().Clear();
        
        messageBoxBitmapR                                 = BitmapFactory.decodeResource(getResources(),R.drawable.asl_mbopenr_sicon); 
        
        messageBoxBitmapS                                 = BitmapFactory.decodeResource(getResources(),R.drawable.asl_mbopens_sicon);
        
        messageBoxImageView                               = (ImageView)findViewById(R.id.asl_mediarecordactivity_messagebox_imageview);
        
        messageBoxImageView.setImageBitmap(messageBoxBitmapS);
        
        // Server-to-user message types handled here
        if(aslApplication.GetClientDatagramService()!=null)
        {  
        	// Registers the client-channel message types under this activity's component. The
        	// registration happens only if the client datagram service exists at this moment;
        	// onResume repeats it on every resume.
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        
        // Server-to-device message types handled here
        if(aslApplication.GetDeviceDatagramService()!=null)
        {        	
        	// The device-channel types are registered the same way. Each registered type later
        	// reaches LocalMessageHandle as a MessageReceivedIndication.
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
        }
                
    	// A translucent window pixel format, set before the preview SurfaceView is added when the
    	// service starts.
    	getWindow().setFormat(PixelFormat.TRANSLUCENT);
        
        // Keeps the display on while this window is visible. The wake lock covers the CPU when it
        // is not.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
//=========================================================================================
//AnyShareLiveMediaRecordActivity: Overridden Operations
//=========================================================================================	
	@Override
    public void onStart()
    {  
    	// The base call must run first as the framework requires.
    	super.onStart();
    	
    	NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);      
	    
	    // Removes the ongoing notification that onStop posts. The string resource id doubles as
	    // the notification id, matching notify and the cancel in onDestroy.
	    nm.cancel(R.string.asl_app_name); 
    }	
	@Override
    public void onRestart()
    {  
    	super.onRestart();
    	
    	// After returning from the home screen the service may need to restore its preview. It is
    	// skipped when the binding has not arrived yet.
    	if(aslMediaRecordService!=null)
        {
        	aslMediaRecordService.RecoverHomeBackPreview();
        }
    }	
	@Override
    public void onStop()
    {
	    // A notification that stays in the status bar while this screen is not visible.
	    // FLAG_ONGOING_EVENT keeps the user from swiping it away.
	    Notification nf=new Notification(R.drawable.asl_app_bicon,null,System.currentTimeMillis()); 
	      
	    nf.flags|=Notification.FLAG_ONGOING_EVENT;
	    
	    // Targets this activity class with the launcher action and category. NEW_TASK with
	    // RESET_TASK_IF_NEEDED brings the existing task forward when the notification is tapped.
	    Intent nIntent = new Intent(AnyShareLiveMediaRecordActivity.this, this.getClass());     
	      
	    nIntent.setAction("android.intent.action.MAIN");      
	      
	    nIntent.addCategory("android.intent.category.LAUNCHER"); 
	      
	    nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);      
	    
	    // Request code 0 and flags 0 mean a later call with an equal intent reuses the same
	    // PendingIntent.
	    PendingIntent npi = PendingIntent.getActivity(AnyShareLiveMediaRecordActivity.this, 0, nIntent, 0);     
	    
	    // An application helper fills in the title, text and tap intent. Its signature takes the
	    // Notification, a Context, two strings and the PendingIntent.
	    AnyShareLiveApplication.SetLatestEventInfo(nf, getApplicationContext(), getString(R.string.Application_Name), getString(R.string.Is_Running), npi);
	    
	    NotificationManager nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);      
	      
	    // Uses the same id that onStart and onDestroy cancel, so only one copy is ever shown.
	    nm.notify(R.string.asl_app_name,nf); 	    
	    
    	// The base call comes after the notification is posted; the order has no further
    	// dependency.
    	super.onStop();
    }
	
	@Override
    public void onPause()
    { 
		// While the screen is paused, every message type moves from this activity's key to
		// ASL_APPLICATION, so notices that arrive in the background are delivered to the
		// application component. Each channel is skipped if its service does not exist.
		if(aslApplication.GetClientDatagramService()!=null)
	    {  
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
	    }
	    
	    // The device-channel types are unregistered from the activity under the same null check.
	    if(aslApplication.GetDeviceDatagramService()!=null)
	    {        	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
	    } 
	    
	    // Re-registers the same client types under the application component, completing the
	    // hand-over. onResume reverses both steps.
	    if(aslApplication.GetClientDatagramService()!=null)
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
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        
        // Registers the device-channel types under the application component.
        if(aslApplication.GetDeviceDatagramService()!=null)
        {        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
        } 
        
        // Balances the registerReceiver call in onResume. Unregistering a receiver that is not
        // registered throws, so the two calls must stay paired.
        AnyShareLiveMediaRecordActivity.this.unregisterReceiver(aslBroadcastReceiver);
        
        // The current component also decides where the MediaRecordActivityClosed notice goes when
        // all parts stop. While paused, that is the application.
        aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
        
        // The base call goes last, after this screen has handed over its message routing.
        super.onPause();
    }
	@Override
	public void onResume()
	{
		// The base call runs first. The routing and receiver changes that follow mirror onPause in
		// reverse order.
		super.onResume();
		
		// From now on the stop reports send MediaRecordActivityClosed to this activity's
		// component.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
		
		// Registered on every resume and unregistered on every pause, so connectivity broadcasts
		// reach the handler only while this screen is in front.
		AnyShareLiveMediaRecordActivity.this.registerReceiver(aslBroadcastReceiver,intentFilter);
		
		// Takes the message types back from the application component before registering them
		// under this activity again.
		if(aslApplication.GetClientDatagramService()!=null)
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
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
	    }
	    
	    // The same removal for the device channel.
	    if(aslApplication.GetDeviceDatagramService()!=null)
	    {        	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
	    } 
        
        // Registers the client types under this activity. The same set was registered in onCreate
        // and is registered again on every resume.
        if(aslApplication.GetClientDatagramService()!=null)
        {  
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
        	
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }
        
        // Registers the device types under this activity.
        if(aslApplication.GetDeviceDatagramService()!=null)
        {        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
        	
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
        } 
	    
		// Both counters are redrawn from the current collections on every resume. The collections
		// may have changed while the screen was hidden.
		userNumberTextView.setText(new String(getString(R.string.User_Number_Connected) + mediaUserConnected.Size()));
        
        userNumberTextView.invalidate();
	    
	    guestNumberTextView.setText(new String(getString(R.string.Guest_Number_Connected) + mediaGustConnected.Size()));
	    
	    guestNumberTextView.invalidate();
	    
	    // The message box icon follows the application's unread flag, which the message box screen
	    // may have cleared while this one was hidden.
	    if(aslApplication.GetMessageBox().GetHasNewMessage())
	    {
	    	messageBoxImageView.setImageBitmap(messageBoxBitmapR);	
	    }
	    else
	    {
	    	messageBoxImageView.setImageBitmap(messageBoxBitmapS);
	    }
	    
	    messageBoxImageView.invalidate();
	    
	    // Locks the screen to landscape on every resume, so returning from another screen cannot
	    // leave it in portrait.
	    AnyShareLiveMediaRecordActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }	
	@Override
    public void onDestroy()
    {
    	// Releases the binding made in onCreate with the same connection object. If this was the
    	// last binding, a service created by BIND_AUTO_CREATE may stop.
    	AnyShareLiveMediaRecordActivity.this.unbindService(aslMediaRecordServiceConnection);
    	
    	// Removes this activity's registrations. The ASL_APPLICATION registrations made in onPause
    	// stay in place so the application keeps receiving these types.
    	if(aslApplication.GetClientDatagramService()!=null)
	    {  
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
	    	
	    	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
	    }
	    
	    if(aslApplication.GetDeviceDatagramService()!=null)
	    {        	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
	    	
	    	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
	    }
    	
    	// Stops the blink timer so no RecorderStatusReportTimer message targets a destroyed
    	// screen.
    	this.StopIndicatorOnOffTimer();
    	
    	// Drops every request or reply still waiting for a notice; notices that arrive later find
    	// nothing under their keys.
    	localMessageSent.ClearMessage();
    	
    	mediaUserConnected.Clear();
    	
    	mediaGustConnected.Clear();
    	
    	// Detaches this instance from the application, matching the registration in onCreate.
    	aslApplication.SetMediaRecordActivity(null);
    	
    	// Releases the partial wake lock taken in onCreate. Acquire and release are each done once
    	// per activity instance.
    	wakeLock.release();
    	
    	((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
    	
    	// The base destroy runs last, after every resource this screen holds has been released.
    	super.onDestroy();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
		// This callback runs instead of a restart only for configuration changes the manifest
		// declares as handled. The base call updates the resources before the orientation is read.
		super.onConfigurationChanged(newConfig);
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
        {
			
        } 
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
        {
        }
        else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
        {
        }
    }
//=========================================================================================
//AnyShareLiveMediaRecordActivity: Methods Override::onKeyDown
//=========================================================================================	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
    	// The back key is consumed by returning true, so the activity is not finished by the
    	// default handler; leaving happens only through the confirmation dialogs.
    	boolean result   = true;
    	
    	switch(keyCode)
    	{
    		
    		case KeyEvent.KEYCODE_BACK:

    			// Picks the dialog by whether the service reports any active delivery. The service
    			// must already be bound when the back key is pressed.
    			if(aslMediaRecordService.ContainsMediaDeliver())
    			{
    				showDialog(DIALOG_RECORDERBACK_1_PROMPT);
    			}
    			else
    			{
    				showDialog(DIALOG_RECORDERBACK_2_PROMPT);
    			}    			
    			break;
    			
    		default:

    		    // All other keys keep their default handling.
    		    result   = super.onKeyDown(keyCode, keyEvent);
    			
    			break;
    	}
    	
    	return result;
    }
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Methods Override::onCreateOptionsMenu
//=========================================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);
    	
    	MenuInflater menuinflater = getMenuInflater();
    	
    	// Inflates the stop-sharing and close-preview items; their visibility is set each time in
    	// onPrepareOptionsMenu.
    	menuinflater.inflate(R.menu.asl_mediarecordactivity_om, menu);
        
        return true;
    }
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Methods Override::onPrepareOptionsMenu
//=========================================================================================
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	// Runs before every display of the options menu, so the items reflect the current delivery
    	// state each time.
    	super.onPrepareOptionsMenu(menu);

    	// Stop sharing is always visible. Close preview is hidden while a delivery is active, so
    	// closing the preview cannot be chosen while viewers are receiving media.
    	if(aslMediaRecordService.ContainsMediaDeliver())
    	{
    		menu.findItem(R.id.asl_mediarecordactivity_om_stopsharelive).setVisible(true);

    		menu.findItem(R.id.asl_mediarecordactivity_om_tclosepreview).setVisible(false);
    	}
    	else
    	{
    		menu.findItem(R.id.asl_mediarecordactivity_om_stopsharelive).setVisible(true);

    		menu.findItem(R.id.asl_mediarecordactivity_om_tclosepreview).setVisible(true);
    	}   	

    	// Preparing the menu counts as an open dialog, so the next message box tap goes through
    	// the 200 ms timer and the menu has time to leave first.
    	alertDialogOpened                      = true;
    	
    	return true;
    }
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Methods Override::onOptionsItemSelected
//=========================================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result                         = false;
    
        switch (item.getItemId())
        {
        	
	   	    case R.id.asl_mediarecordactivity_om_stopsharelive:	   	    
	   	    {
	   	    	// Arms a one-shot 5000 ms MediaDeviceDeregisterTimer before sending. If no
	   	    	// acknowledgement arrives in time, the timer case forces the local deregistration
	   	    	// anyway.
	   	    	aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AndroidMessageType.MediaDeviceDeregisterTimer, 5000L, true); 

	   	    	// The request carries only this screen's device id. A reply pairs with it in the
	   	    	// MessageSentAcknowledged case by key.
	   	    	AnyShareLiveMessage aslMessage                      = new MD_DAS_MediaDeviceDeregisterMsg(deviceId);
			   	    	
			    long aslMessageKey                                  = MsgIdGenerator.MsgId();
		
			    // The message is stored before it is sent, so any notice for this key is sure to
			    // find it.
			    localMessageSent.AddMessage(aslMessageKey,aslMessage);
			   	    	 
			    // Sent on the device channel with this activity as owner. The MessageSentFirstTime
			    // notice for it shows the spinner.
			    aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);

			    result = true;
	   	    	
	   	    	break;
	   	    }
	   	    	
	   	    case R.id.asl_mediarecordactivity_om_tclosepreview:
	   	    	
	   	    	// Stopping the service closes the preview. The resulting recorder, encoder and
	   	    	// delivery stop reports finish the screen.
	   	    	aslMediaRecordService.StopService();

	   	    	result = true;
   	    	
		   	    break;
	   	        	
	   	    default :
	   	    	
	   	    	// Items this method does not handle go to the base class, which returns false for
	   	    	// unknown ids.
	   	    	result = super.onOptionsItemSelected(item);	   	    		   	    	
			    	
	   	        break;
       }
       
       return result;
   } 
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Methods Override:: onCreateDialog
//=========================================================================================
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	// Unknown ids fall through and return null. The activity builds each id at most once and
    	// reuses the dialog for later showDialog calls.
    	AlertDialog alertDialog                 = null;
    	
        switch (id)
        { 
	        case DIALOG_ERRORMESSAGE_PROMPT:
	        	
		        AlertDialog.Builder msgBuilder = new AlertDialog.Builder(AnyShareLiveMediaRecordActivity.this);  
		        	
		        msgBuilder.setIcon(R.drawable.asl_app_micon);
		        msgBuilder.setTitle(R.string.System_Message);
		        // The message set here is used only on the first build; onPrepareDialog sets it
		        // again on every later showing.
		        msgBuilder.setMessage(errorMessageString);
		        // Not cancelable, so the back key cannot dismiss the error; Confirm is the only
		        // way out, and it leaves the application.
		        msgBuilder.setCancelable(false);				           			        	    	
		        
		        msgBuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
				{
		          	 public void onClick(DialogInterface dialog, int whichButton)
		           	 {			           		 
			           	  // Finishes this screen, sends ExitSystem to the welcome component, then
			           	  // brings the welcome screen forward with REORDER_TO_FRONT instead of
			           	  // creating another one.
			           	  AnyShareLiveMediaRecordActivity.this.finish();
			           	  
			           	  Message aslMessage = new Message();
			           	  
			           	  aslMessage.what   = AndroidMessageType.ExitSystem;
			           	  
			           	  aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
			           	  
				          Intent msgiIntent = new Intent(AnyShareLiveMediaRecordActivity.this,AnyShareLiveWellcomActivity.class); 
				          
				          msgiIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				          
				          AnyShareLiveMediaRecordActivity.this.startActivity(msgiIntent);   
		          	 }
		        });	
		        
		        alertDialog = msgBuilder.create();
			         
	        	break;
	        	
	        case DIALOG_RECORDERBACK_1_PROMPT:
	        
	        	AlertDialog.Builder backBuilder = new AlertDialog.Builder(AnyShareLiveMediaRecordActivity.this);  
	        	
	        	backBuilder.setIcon(R.drawable.asl_app_micon);
	        	backBuilder.setTitle(R.string.Operation_Confirm);
	        	backBuilder.setMessage(R.string.User_Connected_Stop_Live_Broadcast_Confirm);
	        	// Cancelable, so back or an outside tap simply dismisses the prompt.
	        	backBuilder.setCancelable(true);	
	        	
	        	backBuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
		        {
		 	 	   public void onClick(DialogInterface dialog, int whichButton)
		 	 	   {  
		 	 		   // The same deregistration sequence as the stop-sharing menu item: a 5000 ms
		 	 		   // timer, the stored message, then the send.
		 	 		   aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AndroidMessageType.MediaDeviceDeregisterTimer, 5000L, true); 
		 	 		   
		 	 		   AnyShareLiveMessage aslMessage                  = new MD_DAS_MediaDeviceDeregisterMsg(deviceId);
		 	 		   
		 	 		   long aslMessageKey                              = MsgIdGenerator.MsgId();
		 	 		
		 	 		   localMessageSent.AddMessage(aslMessageKey,aslMessage);
		 	 		   	
		 	 		   aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
		 	   	   }
		        });
	        	
	        	// Cancel needs no code; the dialog dismisses itself after any button.
	        	backBuilder.setNeutralButton(R.string.Cancel, new DialogInterface.OnClickListener()
		        {
		     	   public void onClick(DialogInterface dialog, int whichButton)
		     	   {
		     	   }
		        });
	        	
	        	alertDialog = backBuilder.create();
	        	
	        	break;
	        	
	        case DIALOG_RECORDERBACK_2_PROMPT:

	        	AlertDialog.Builder backBuilder2 = new AlertDialog.Builder(AnyShareLiveMediaRecordActivity.this);  
	        	
	        	backBuilder2.setIcon(R.drawable.asl_app_micon);
	        	backBuilder2.setTitle(R.string.Operation_Confirm);
	        	backBuilder2.setMessage(R.string.Stop_Live_Broadcast_Close_Live_Preview_Confirm);
	        	backBuilder2.setCancelable(true);	
	        	
	        	// Stop Live Broadcast deregisters the device. Close Live Preview only stops the
	        	// service and leaves the registration in place.
	        	backBuilder2.setPositiveButton(R.string.Stop_Live_Broadcast, new DialogInterface.OnClickListener()
		        {
		 	 	   public void onClick(DialogInterface dialog, int whichButton)
		 	 	   {
		 	 		   // The same timer-then-store-then-send deregistration sequence.
		 	 		   aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AndroidMessageType.MediaDeviceDeregisterTimer, 5000L, true); 
		 	 		   
		 	 		   AnyShareLiveMessage aslMessage                  = new MD_DAS_MediaDeviceDeregisterMsg(deviceId);
			 	 		   
		 	 		   long aslMessageKey                              = MsgIdGenerator.MsgId();
		 	 		
		 	 		   localMessageSent.AddMessage(aslMessageKey,aslMessage);
		 	 		   	
		 	 		   aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
		 	   	   }
		        });
	        	
	        	backBuilder2.setNeutralButton(R.string.Close_Live_Preview, new DialogInterface.OnClickListener()
		        {
		     	   public void onClick(DialogInterface dialog, int whichButton)
		     	   {	   
		     		  // Stops the service directly. Its stop reports then close the screen when
		     		  // all three parts are down.
		     		  aslMediaRecordService.StopService();
		     	   }
		        });
	        	
	        	alertDialog = backBuilder2.create();
	        	
	        	break;
	        	
	        case DIALOG_GUESTCONNECTED_PROMPT:
	        	
	        	LayoutInflater guestFactory  = LayoutInflater.from(AnyShareLiveMediaRecordActivity.this);
                
                // Inflated with a null root because the builder's setView attaches it. The
                // inflated view and list are kept inside the cached dialog.
                final View guestItemView     = guestFactory.inflate(R.layout.asl_mediarecordactivitydialog_listview,null);
                
                ListView guestListView       = (ListView)guestItemView.findViewById(R.id.asl_mediarecordactivitydialog_list_listview); 
                
                // Reuses the adapter made in onCreate. Since the dialog is cached, the same list
                // and adapter serve every later showing, refreshed through notifyDataSetChanged.
                guestListView.setAdapter(guestConnectedListAdapter); 
                
                AlertDialog.Builder guestBuilder = new AlertDialog.Builder(AnyShareLiveMediaRecordActivity.this);  
	        	
	        	guestBuilder.setIcon(R.drawable.asl_app_micon);
	        	guestBuilder.setTitle(R.string.Current_Guest_Connected);
	        	guestBuilder.setView(guestItemView);
	        	guestBuilder.setCancelable(true);	
	        	
	        	// Confirm only dismisses the dialog.
	        	guestBuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
		        {
	        		public void onClick(DialogInterface dialog, int which)
	                {
	                }
		        });
		        
	        	alertDialog = guestBuilder.create();
	        	
	        	break; 
	        	
	        case DIALOG_USERCONNECTED_PROMPT:
	        	
	        	LayoutInflater userFactory  = LayoutInflater.from(AnyShareLiveMediaRecordActivity.this);
                
                final View userItemView     = userFactory.inflate(R.layout.asl_mediarecordactivitydialog_listview,null);
                
                ListView userListView       = (ListView)userItemView.findViewById(R.id.asl_mediarecordactivitydialog_list_listview); 
                
                // The user list uses the user adapter, which reads mediaUserConnected.
                userListView.setAdapter(userConnectedListAdapter); 
                
                AlertDialog.Builder userBuilder = new AlertDialog.Builder(AnyShareLiveMediaRecordActivity.this);  
	        	
	        	userBuilder.setIcon(R.drawable.asl_app_micon);
	        	userBuilder.setTitle(R.string.Current_User_Connected);
	        	userBuilder.setView(userItemView);
	        	userBuilder.setCancelable(true);	
	        	
	        	userBuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
		        {
	        		public void onClick(DialogInterface dialog, int which)
	                {
	                }
		        });
		        
	        	alertDialog = userBuilder.create();
	        	
	        	break;
        }
        
    	return alertDialog;
    }
//=========================================================================================
//AnyShareLiveMediaRecordActivity: Methods Override:: onPrepareDialog
//=========================================================================================    
    @Override
    protected void onPrepareDialog (int id,Dialog dialog, Bundle args)
    {
    	// Runs before every showing of a dialog, including the first. Every branch sets
    	// alertDialogOpened, so any dialog delays the next message box tap.
    	switch(id)
    	{
    	 	case DIALOG_ERRORMESSAGE_PROMPT:
    	 		
    	 		// Copies the current error text into the cached dialog so a second error shows its
    	 		// own message, not the first one.
    	 		alertDialogOpened                     = true;
    	 		
    	 		((AlertDialog)dialog).setMessage(errorMessageString);
    	 		
    	 		break; 	
    	 		
    	 	case DIALOG_GUESTCONNECTED_PROMPT:
    	 		
    	 		alertDialogOpened                    = true;
    	 		
    	 		// An alpha of 0.6 makes the list dialogs partly transparent, so the video preview
    	 		// stays visible behind them.
    	 		WindowManager.LayoutParams layoutParamsGC  = dialog.getWindow().getAttributes();
		    	
		    	layoutParamsGC.alpha                 = 0.6f;
		    	
		    	dialog.getWindow().setAttributes(layoutParamsGC);
    	 		
    	 		break;
    	 		
    	 	case DIALOG_USERCONNECTED_PROMPT:
    	 		
    	 		alertDialogOpened                    = true;
    	 		
    	 		WindowManager.LayoutParams layoutParamsUC  = dialog.getWindow().getAttributes();
		    	
		    	layoutParamsUC.alpha                 = 0.6f;
		    	
		    	dialog.getWindow().setAttributes(layoutParamsUC);
    	 		
    	 		break;
    	 			
    	 	default:
    	 		
    	 		alertDialogOpened                    = true;
    	}
    }
//=========================================================================================
//AnyShareLiveMediaRecordActivity: Operations
//=========================================================================================
    private void ShowConnectServerProgress()
    {  	
    	// Shows the spinner while a deregistration is pending or a message box opening is waiting
    	// on the timer.
    	connectServerProgress.setVisibility(View.VISIBLE);
    }
//=========================================================================================
//AnyShareLiveMediaRecordActivity: Operations
//=========================================================================================
    private void CancelConnectServerProgress()
    {  	
    	// Every notice that can settle a pending request calls this, so the spinner never outlives
    	// the request that showed it.
    	connectServerProgress.setVisibility(View.INVISIBLE);
    }
//=========================================================================================
//AnyShareLiveMediaRecordActivity: Operations
//=========================================================================================
    private void LocalMessageHandle(Message msg)
    {    	
     	// The central dispatcher for everything posted to LocalMessageHandler: connectivity
     	// changes, send-result notices keyed by S_MSG_KEY, received server messages keyed by
     	// R_MSG_KEY, timers and service reports.
     	switch(msg.what)
     	{
     		// Client UDP connection lost: register the user again
     		case AndroidMessageType.ClientServiceConnectionInterrupted:  
     		{
     			// When the client datagram link drops, the spinner is hidden, the user is marked
     			// deregistered and a fresh registration with account, password and current client
     			// socket address is sent. Its result comes back as an acknowledged, discarded or
     			// failed notice.
     			CancelConnectServerProgress();
     			
     			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
     			
     		    // The client type is mobile and the three trailing arguments are null. The message
     		    // is kept in localMessageSent so the acknowledgement can be matched to it.
     		    AnyShareLiveMessage aslMessage                 = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(),aslApplication.GetMediaUserPassword(),(InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(),MediaUserClientType.CT_MOBILE_CLIENT,null,null,null);
	  		   
	   	    	long aslMessageKey                             = MsgIdGenerator.MsgId();
		
	   	        localMessageSent.AddMessage(aslMessageKey,aslMessage);
	   	    	
	   	    	aslApplication.GetClientDatagramService().SendMessage(aslMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
     								
	            break;
     		}
	            
	        // Device UDP connection lost: register the device again
	        case AndroidMessageType.DeviceServiceConnectionInterrupted:  
	        {
     			// When the device datagram link drops, the device is marked deregistered and
     			// re-registered with a media descriptor list built from its capability bits.
     			CancelConnectServerProgress();
     			
     			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
     			
     			ArrayList<MediaDescriptor> mediaDescriptor     = new ArrayList<MediaDescriptor>();
     			
     			// The highest set video bit picks the resolution, and that bit value is passed
     			// again as the first argument. For example, capability 0x11 gives a 1280x720
     			// descriptor tagged 16 plus an audio descriptor.
     			if((aslApplication.GetMediaCapability() & 0x20L) == 32L)
     			{
     				// Both encode-type branches pass identical arguments, so only the capability
     				// bit decides the video descriptor. The second argument is passed through as
     				// is.
     				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(32L,1211250228,0,1920,1088,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     				else
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(32L,1211250228,0,1920,1088,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     			}
     			else if((aslApplication.GetMediaCapability() & 0x10L) == 16L)
     			{
     				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(16L,1211250228,0,1280,720,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     				else
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(16L,1211250228,0,1280,720,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     			}
     			else if((aslApplication.GetMediaCapability() & 8L) == 8L)
     			{
     				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(8L,1211250228,0,640,480,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     				else
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(8L,1211250228,0,640,480,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     			}
     			else if((aslApplication.GetMediaCapability() & 4L) == 4L)
     			{
     				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(4L,1211250228,0,352,288,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     				else
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(4L,1211250228,0,352,288,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     			}
     			else if((aslApplication.GetMediaCapability() & 2L) == 2L)
     			{
     				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(2L,1211250228,0,176,144,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     				else
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(2L,1211250228,0,176,144,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     			}
     			else
     			{
     				// When no video bit is set, a descriptor tagged 4 at 352x288 is still added,
     				// so the list always holds a video entry.
     				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(4L,1211250228,0,352,288,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     				else
     				{
     					VideoMediaDescriptor vDescriptor       = new VideoMediaDescriptor(4L,1211250228,0,352,288,25); 
					     
     					mediaDescriptor.add(vDescriptor);
     				}
     			}
     			
     			// An audio descriptor is added only for capability bit 0x1. SPEX, ILBC and SILK
     			// each pass their own codec value, and any other audio type falls back to the ILBC
     			// value.
     			if((aslApplication.GetMediaCapability() & 1L) == 1L)
     			{
     				if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
     				{
     					AudioMediaDescriptor aDescriptor       = new AudioMediaDescriptor(1L,1397769560,0,1,8000);
					     
     					mediaDescriptor.add(aDescriptor);
     				}
     				else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
     				{
     					AudioMediaDescriptor aDescriptor       = new AudioMediaDescriptor(1L,1766605379,0,1,8000);
					     
     					mediaDescriptor.add(aDescriptor);
     				}
     				else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
     				{
     					AudioMediaDescriptor aDescriptor       = new AudioMediaDescriptor(1L,1397312587,0,1,8000);
					     
     					mediaDescriptor.add(aDescriptor);
     				}
     				else
     				{
     					AudioMediaDescriptor aDescriptor       = new AudioMediaDescriptor(1L,1766605379,0,1,8000);
					     
     					mediaDescriptor.add(aDescriptor);
     				}
     			}
     			
     			// The list is trimmed to its final one or two entries before it is placed in the
     			// message.
     			mediaDescriptor.trimToSize();
     			
     			// The registration carries serial number, password, device socket address, both
     			// capability masks and the descriptors. The two trailing arguments are null.
     			AnyShareLiveMessage aMessage                   = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(),aslApplication.GetMediaDevicePW(),(InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),aslApplication.GetMediaCapability(),aslApplication.GetOperateCapability(),mediaDescriptor,null,null);
	  		   
	   	    	long aMessageKey                               = MsgIdGenerator.MsgId();
		
	   	        localMessageSent.AddMessage(aMessageKey,aMessage);
	   	    	
	   	    	aslApplication.GetDeviceDatagramService().SendMessage(aMessage,aMessageKey,AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
     								
	            break;	
	        }
	        
	        // Network unavailable
	        case AndroidMessageType.NetworkConnectionUnavaliable:
	        	
	        	// Losing the network hides the spinner and shows the non-cancelable error dialog,
	        	// whose Confirm button exits the application.
	        	CancelConnectServerProgress();
	        	
	        	errorMessageString                     = new String(getString(R.string.Network_Unavaliable));
	        	
	        	showDialog(DIALOG_ERRORMESSAGE_PROMPT);
	        	
	        	break;
	         		
	        // Message sent
         	case AndroidMessageType.MessageSentFirstTime:
         	{
         		// The S_MSG_KEY value is the key that localMessageSent.AddMessage used for the
         		// message just sent.
         		Bundle snDataInfo           = msg.getData();
         		
         		long sMessageKey            = snDataInfo.getLong("S_MSG_KEY");

         		// May be null if another notice already removed this key; the switch below then
         		// falls to the default branch.
         		AnyShareLiveMessage sentMessage               = localMessageSent.GetMessage(sMessageKey);
         		
         		// an ack (10006) may have removed the message before this notice arrives
         		switch(sentMessage == null ? 0 : sentMessage.GetMsgType())
         		{
         			// Replies this screen sends to server requests are dropped as soon as they
         			// first go out. The buffer then keeps only requests whose outcome is still to
         			// be reported.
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
	            	
		   	    	case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
	            		
	            		localMessageSent.RemoveMessage(sMessageKey);
	            		
	            		break;
	            		
		   	    	case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
	            		
	            		localMessageSent.RemoveMessage(sMessageKey);
	            		
	            		break;
	           
		   	    	// A deregistration request stays in the buffer and shows the spinner until an
		   	    	// acknowledgement, a discard, a failure or the 5000 ms timer settles it.
		   	    	case AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterMsg:
	            		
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
	            		
	            	case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
	            		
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
	            		
         			default:
         				
         				break;
	            	
		   	    }
         		
         		break;
         	}
         		
         	// Message sending failed
         	case AndroidMessageType.MessageSentDiscarded:    	
         	{
         		// A discarded send always leaves the buffer. Reactions then depend on the message
         		// type, and replies and re-registrations are silently ignored.
         		CancelConnectServerProgress();
         		
         		Bundle sfdInfo               = msg.getData();
         		
         		long sfMessageKey            = sfdInfo.getLong("S_MSG_KEY");

         		// The message is read before RemoveMessage, because it is needed afterwards to
         		// pick the reaction.
         		AnyShareLiveMessage sfMessage                = localMessageSent.GetMessage(sfMessageKey);

         		localMessageSent.RemoveMessage(sfMessageKey);
         		
         		if(sfMessage!=null)
				{
					switch(sfMessage.GetMsgType())
					{
						// Losing a reply or a re-registration message needs no action here;
						// re-registration state is updated only by its acknowledgement.
						case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
						case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
						case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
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
						case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
						case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:

							break;

						// If a device registration could not be sent, the service is stopped, the
						// device heartbeat halts and the device is marked deregistered. The toast
						// reads the own device's label from GetMediaDevices.
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
							
							aslMediaRecordService.StopService();
         		
				            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
		   	    	
			    	        aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);         		
			    		
				    	    Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();

							break;

						// A lost deregistration request only toasts. The 5000 ms timer armed with
						// it still forces the local deregistration when it fires.
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterMsg:

							Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Message_Sending_Failed),Toast.LENGTH_SHORT).show();

							break;

						// A failed user registration tears down the same way: the service stops,
						// the client heartbeat halts and the user is marked deregistered.
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:

							aslMediaRecordService.StopService();
									
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();

							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

							Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();

							break;

						// Any other request type that could not be sent only shows a generic
						// failure toast.
						default:

							Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Message_Sending_Failed),Toast.LENGTH_SHORT).show();

							break;						
					}	
				}

            	break;
         	}
         		
         	// Message not answered
         	case AndroidMessageType.MessageSentFailed:
         	{
         		// A request that was sent but never answered is handled like a discarded one. The
         		// toasts use the no-response text instead.
         		CancelConnectServerProgress();
         		
         		Bundle snrdInfo                   = msg.getData();
         		
         		long snrdMessageKey               = snrdInfo.getLong("S_MSG_KEY");

         		// Read before removal so the type can still steer the reaction below.
         		AnyShareLiveMessage snrdMessage   = localMessageSent.GetMessage(snrdMessageKey);

         		localMessageSent.RemoveMessage(snrdMessageKey);

         		if(snrdMessage!=null)
				{
					switch(snrdMessage.GetMsgType())
					{
						case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
						case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
						case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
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
						case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
						case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:

							break;

						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
							
							aslMediaRecordService.StopService();
         		
				            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
		   	    	
				            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);         		
				    		
					    	Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();

							break;

						// An unanswered deregistration only toasts; the pending 5000 ms timer
						// still performs the teardown.
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterMsg:

							Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Message_No_Responsed),Toast.LENGTH_SHORT).show();

							break;

						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
							
							aslMediaRecordService.StopService();
									
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
									
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

							Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();

							break;

						default:
							
							Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Message_No_Responsed),Toast.LENGTH_SHORT).show();
							
							break;						
					}

				}

            	break;
         	}
         		
         	// Sent message answered
			case AndroidMessageType.MessageSentAcknowledged:     
			{
				    // An acknowledgement carries two keys: S_MSG_KEY for the request in
				    // localMessageSent and A_MSG_KEY for the reply in the application's received
				    // buffer. Both entries are removed before the reply is examined.
				    CancelConnectServerProgress();
				    
		   	   	    Bundle srInfo                 = msg.getData();
	    				
	        		long csMessageKey             = srInfo.getLong("S_MSG_KEY");
		    				
	        		long crMessageKey             = srInfo.getLong("A_MSG_KEY");

	        		AnyShareLiveMessage csMessage = localMessageSent.GetMessage(csMessageKey);
	        		
	        		AnyShareLiveMessage crMessage = aslApplication.GetMessageReceived().GetMessage(crMessageKey);
	        		
	        		localMessageSent.RemoveMessage(csMessageKey);
	        		
	        		aslApplication.GetMessageReceived().RemoveMessage(crMessageKey);
           
	        		// The reply's type decides which request class the stored message is cast to.
	        		// Each pair below assumes the server answers a request only with its matching
	        		// acknowledgement type.
	        		switch(crMessage.GetMsgType())
	        		{
	        			case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
	        			{
	        				MD_DAS_MediaDeviceRegisterMsg dasmdregmsg           = (MD_DAS_MediaDeviceRegisterMsg)csMessage;
				    	
					        MD_DAS_MediaDeviceRegisterAckMsg dasmdregackmsg     = (MD_DAS_MediaDeviceRegisterAckMsg)crMessage;
				    	
					        // A rejected device registration gets the same teardown as an
					        // unsendable one: stop the service, stop the heartbeat, mark
					        // deregistered, toast.
					        if(dasmdregackmsg.GetResultCode() != ResultCode.RESULT_OK)
					        {	        
					        	aslMediaRecordService.StopService();
	        		
					            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
			   	    	
						    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			    		
						    	Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
					        }
					        else
					        {
				    		
							    // On success, the capabilities, serial number and password from
							    // the request and the id and token from the reply are stored, the
							    // device is marked registered, and the device heartbeat is
							    // restarted.
							    aslApplication.SetCameraId(aslApplication.GetCameraId());
						    		
						    	aslApplication.SetMediaCapability(dasmdregmsg.GetMediaCapability());
						    		
						    	aslApplication.SetOperateCapability(dasmdregmsg.GetOperateCapability());
						    		
					        	aslApplication.SetMediaDeviceSN(dasmdregmsg.GetMediaDeviceSN());
					    		
					        	aslApplication.SetMediaDevicePW(dasmdregmsg.GetMediaDevicePW());
					    		
					        	aslApplication.SetMediaDeviceID(dasmdregackmsg.GetMediaDeviceId());
					    		
					        	aslApplication.SetMediaDeviceTK(dasmdregackmsg.GetMediaDeviceToken());	        	
					    		
					        	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
					        	
					        	aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();	
					        }       	        
	        				
	        				break;
	        			}
	        				
	        			case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
	        			{
	        				MU_UAS_MediaUserRegisterMsg uasmuregmsg              = (MU_UAS_MediaUserRegisterMsg)csMessage;
				    	
					        MU_UAS_MediaUserRegisterAckMsg uasmuregackmsg        = (MU_UAS_MediaUserRegisterAckMsg)crMessage;
				    	
					    	// A rejected user registration stops the service and the client
					    	// heartbeat and marks the user deregistered.
					    	if(uasmuregackmsg.GetResultCode() != ResultCode.RESULT_OK)
					        {	        
					    		aslMediaRecordService.StopService();
					            
					    		aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
				    	    	
						    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				        		
						    	Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
					        }
					        else
					        {
					        	// On success, the account and password from the request and the
					        	// id, token and bound-device flag from the reply are stored before
					        	// the client heartbeat starts.
					        	aslApplication.SetMediaUserAccount(uasmuregmsg.GetMediaUserAccount());
					    				
					    		aslApplication.SetMediaUserPassword(uasmuregmsg.GetMediaUserPassWord());
					        	
					        	aslApplication.SetMediaUserId(uasmuregackmsg.GetMediaUserId());
					    		
					        	aslApplication.SetMediaUserToken(uasmuregackmsg.GetMediaUserToken());
					    		
					        	aslApplication.SetUserAccountDeviceBinded(uasmuregackmsg.GetHasDeviceId());
					        	
					        	// A null or empty user name from the server is replaced by the
					        	// localized guest name, so later toasts always have a name to
					        	// show.
					        	if((uasmuregackmsg.GetMediaUserName()==null)||(uasmuregackmsg.GetMediaUserName().length()==0))
					        	{
					        		aslApplication.SetMediaUserName(getString(R.string.Guest_User));
					        	}
					        	else
					        	{
					        		aslApplication.SetMediaUserName(uasmuregackmsg.GetMediaUserName());
					        	}
					    		
					        	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
					    		
					    		aslApplication.GetClientDatagramService().StartHeartBeatKeeper();	
					    	}
	        				
	        				break;
	        			}
	        				
	        			case AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterAckMsg:
	        			{
	        				MD_DAS_MediaDeviceDeregisterMsg dasmddregmsg        = (MD_DAS_MediaDeviceDeregisterMsg)csMessage;
        		   	    	
			    	    	MD_DAS_MediaDeviceDeregisterAckMsg dasmddregackmsg  = (MD_DAS_MediaDeviceDeregisterAckMsg)crMessage;
        		   	    	
			    	    	// Only an OK result acts. It cancels the pending timer with the same
			    	    	// component, type, 5000 ms period and flag it was added with. A non-OK
			    	    	// result leaves the timer to perform the teardown.
			    	    	if(dasmddregackmsg.GetResultCode() == ResultCode.RESULT_OK)
			    	    	{
			    	    		aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AndroidMessageType.MediaDeviceDeregisterTimer, 5000, true);
			    	    		
			    	    		// The application state, the heartbeat and the device's own entry
			    	    		// in GetMediaDevices are all set to deregistered before the
			    	    		// service stops and the device datagram service is unbound.
			    	    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
		
						    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
				    	
						    	aslApplication.GetMediaDevices().GetMediaDevice(dasmddregackmsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    		
							 	aslMediaRecordService.StopService();
							 	
							 	aslApplication.UnbindDeviceDatagramService();
			    	    	}
	        				
	        				break;
	        			}
       						
       					case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
       					{
       						MD_DAS_MediaDeviceReregisterMsg dasmdregscmsg           = (MD_DAS_MediaDeviceReregisterMsg)csMessage;
        		   	    	
			    	    	MD_DAS_MediaDeviceReregisterAckMsg dasmdregscackmsg     = (MD_DAS_MediaDeviceReregisterAckMsg)crMessage;
        		   	    	
			    	    	// A successful re-registration only refreshes the token and state. A
			    	    	// failed one leaves the state at RS_REGISTER_REQUESTED.
			    	    	if(dasmdregscackmsg.GetResultCode() == ResultCode.RESULT_OK)
			    	    	{
						    	aslApplication.SetMediaDeviceTK(dasmdregscackmsg.GetMediaDeviceToken());	    		
				    	
						    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
			    	    	}
       						
       						break;
       					}
       						
       					case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
       					{
       						MU_UAS_MediaUserReregisterMsg uasmuregscmsg             = (MU_UAS_MediaUserReregisterMsg)csMessage;
			    	    	
					    	MU_UAS_MediaUserReregisterAckMsg uasmuregscackmsg       = (MU_UAS_MediaUserReregisterAckMsg)crMessage;
			    	    	
					    	// The user re-registration acknowledgement is handled the same way,
					    	// updating only token and state on success.
					    	if(uasmuregscackmsg.GetResultCode() == ResultCode.RESULT_OK)
			    	    	{
							    aslApplication.SetMediaUserToken(uasmuregscackmsg.GetMediaUserToken());
			        		
							    aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
			    	    	}	
       						
       						break;
       					}
       						
	        			default:
	        					   
					    	break;
	        		}
				    
		   			break;
			}

			 	// Message received from a server
			 	case AndroidMessageType.MessageReceivedIndication:	
			 	{
			    	// R_MSG_KEY addresses the incoming message in the application's received
			    	// buffer. It is removed before handling, so each message is processed once.
			    	Bundle mdrInfo                   = msg.getData();
	    				
	    			long drMessageKey                = mdrInfo.getLong("R_MSG_KEY");

	    			AnyShareLiveMessage rMessage     = aslApplication.GetMessageReceived().GetMessage(drMessageKey);

	    			aslApplication.GetMessageReceived().RemoveMessage(drMessageKey);
           
	    			switch(rMessage.GetMsgType())
	        		{
	    				// The server asks this device to produce a media stream toward a media
	    				// server address.
	    				case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:		    				
	    				{
	    					DAS_MD_CreateMediaMsg dascreatemsg        = (DAS_MD_CreateMediaMsg)rMessage;
	    					
	    					// If the service is running, the delivery is added now and the
	    					// acknowledgement reports whether AddMediaDeliver succeeded.
	    					if((aslMediaRecordService!=null)&&aslMediaRecordService.ServiceStarted())
	    					{	    						
	    						AnyShareLiveMessage sdMessage      = null;
	    							
	    						if(aslMediaRecordService.AddMediaDeliver(dascreatemsg.GetMediaId(),dascreatemsg.GetMPSServerAddress()))
	    						{
	    							// Every acknowledgement echoes the request's message id and
	    							// device id, which is how the server pairs it with its
	    							// request.
	    							sdMessage                      = new DAS_MD_CreateMediaAckMsg(dascreatemsg.GetMsgId(),dascreatemsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
	    						}
	    						else
	    						{
	    							sdMessage                      = new DAS_MD_CreateMediaAckMsg(dascreatemsg.GetMsgId(),dascreatemsg.GetMediaDeviceId(),ResultCode.RESULT_ERROR);
	    						}
	    						
	    						long sdMessageKey                  = MsgIdGenerator.MsgId();
	    						
		    					localMessageSent.AddMessage(sdMessageKey, sdMessage);
		    					
		    					aslApplication.GetDeviceDatagramService().SendMessage(sdMessage, sdMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);	    							    						
	    					}
	    					else
	    					{
		    					// If the service has not started, the request is remembered as a
		    					// pending connect and answered OK at once. The
		    					// MediaRecordServiceStarted case later opens a delivery only for
		    					// the connect whose media id matches the launching intent's
		    					// MEDIA_ID.
		    					aslApplication.GetMediaDeviceConnects().AddMediaConnect(
				    					new MediaDeviceConnectContext(new MediaProducerId(dascreatemsg.GetMediaDeviceId(),dascreatemsg.GetMediaId()),dascreatemsg.GetMPSServerAddress()));
		    					
		    					AnyShareLiveMessage sdMessage      = new DAS_MD_CreateMediaAckMsg(dascreatemsg.GetMsgId(),dascreatemsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
		    					
		    					long sdMessageKey                  = MsgIdGenerator.MsgId();
		    					
		    					localMessageSent.AddMessage(sdMessageKey, sdMessage);
		    					
		    					aslApplication.GetDeviceDatagramService().SendMessage(sdMessage, sdMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					}	
	    					
	    					break;
	    				}
	    				
	    				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:	    					
	    				{
	    					DAS_MD_ReleaseMediaMsg releasemediamsg     = (DAS_MD_ReleaseMediaMsg)rMessage;
	    					
	    					AnyShareLiveMessage rdMessage              = null;
							
							// Release succeeds when the service is not bound at all, or when
							// RemoveMediaDeliver reports success. Only a bound service that
							// refuses gives an error result.
							if((aslMediaRecordService==null)||aslMediaRecordService.RemoveMediaDeliver(releasemediamsg.GetMediaId()))
							{
								rdMessage                              = new DAS_MD_ReleaseMediaAckMsg(releasemediamsg.GetMsgId(),releasemediamsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
							}
							else
							{
								rdMessage                              = new DAS_MD_ReleaseMediaAckMsg(releasemediamsg.GetMsgId(),releasemediamsg.GetMediaDeviceId(),ResultCode.RESULT_ERROR);
							}
							
							long rdMessageKey                          = MsgIdGenerator.MsgId();
    						
	    					localMessageSent.AddMessage(rdMessageKey, rdMessage);
	    					
	    					aslApplication.GetDeviceDatagramService().SendMessage(rdMessage, rdMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);            						
	    							
	    					break;
	    				}
	    					
	    				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
	    				{
	    					DAS_MD_OperateMediaDeviceMsg operatedevicemsg     = (DAS_MD_OperateMediaDeviceMsg)rMessage;
	    					
	    					// Operate requests are always acknowledged OK; this screen takes no
	    					// other action on them.
	    					AnyShareLiveMessage odMessage                     = new DAS_MD_OperateMediaDeviceAckMsg(operatedevicemsg.GetMsgId(),operatedevicemsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
					    
	    					long odMessageKey                                 = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(odMessageKey, odMessage);
		    					
	    					aslApplication.GetDeviceDatagramService().SendMessage(odMessage, odMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
              
	    					break;     	    					
	    				}
	    							    						
	    				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
	    				{
	    					// After acknowledging, the device is dropped from every local list.
	    					// The toast reads the label from GetMediaDevices before the entry is
	    					// removed, because afterwards the label is gone.
	    					DAS_MD_MediaDeviceRemoveMsg mdremovemsg         = (DAS_MD_MediaDeviceRemoveMsg)rMessage;
	    					
	    					AnyShareLiveMessage rmMessage                    = new DAS_MD_MediaDeviceRemoveAckMsg(mdremovemsg.GetMsgId(),mdremovemsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
					    
	    					long rmMessageKey                                = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(rmMessageKey, rmMessage);
		    					
	    					aslApplication.GetDeviceDatagramService().SendMessage(rmMessage, rmMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);

	    					if(aslApplication.GetMediaDevices().ContainsMediaDevice(mdremovemsg.GetMediaDeviceId()))
		    			    {  
		    					aslApplication.GetOwnMediaDevices().RemoveMediaDevice(mdremovemsg.GetMediaDeviceId());

		    					aslApplication.GetAutMediaDevices().RemoveMediaDevice(mdremovemsg.GetMediaDeviceId());

		    					aslApplication.GetFavMediaDevices().RemoveMediaDevice(mdremovemsg.GetMediaDeviceId());

		    					aslApplication.GetRecMediaDevices().RemoveMediaDevice(mdremovemsg.GetMediaDeviceId());
		    				    
		    					Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(mdremovemsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),Toast.LENGTH_SHORT).show();
		    						
		    					aslApplication.GetMediaDevices().RemoveMediaDevice(mdremovemsg.GetMediaDeviceId());
		    			    }
		    			    
		    			    // If a device search is current and lists the removed device, the
		    			    // search result is announced and dropped too.
		    			    if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())&&
		    			    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mdremovemsg.GetMediaDeviceId()))
		    			    {
		    			    	Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mdremovemsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),Toast.LENGTH_SHORT).show();
		    			    	
		    			    	aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(mdremovemsg.GetMediaDeviceId());
		    			    }
		    			    
		    			    // When the removed device is the one this application runs as, the
		    			    // device datagram service is stopped and unbound and the registration
		    			    // state is cleared.
		    			    if((aslApplication.GetMediaDeviceID()==mdremovemsg.GetMediaDeviceId())&&(aslApplication.GetDeviceDatagramService()!=null))
	        				{
		    			    	aslApplication.GetDeviceDatagramService().StopService();
		    			    	
		    			    	aslApplication.UnbindDeviceDatagramService();
			    			    
			    			    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
		    			    }
		    			    
		    			    // When the removed device is the one this screen broadcasts, the
		    			    // recording service is stopped, which leads to the screen closing.
		    			    if(this.deviceId==mdremovemsg.GetMediaDeviceId())
		    			    {
		    			    	aslMediaRecordService.StopService();
		    			    }		    	    		
		    						    			    
	    					break;  
	    				}
	    					
	    				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
	    				{
	    					// The server asks the device to register again. After the
	    					// acknowledgement, the state becomes RS_REGISTER_REQUESTED until the
	    					// re-registration acknowledgement sets it back to registered.
	    					DAS_MD_MediaDeviceRegisterRequestMsg mdregreqtmsg     = (DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
	    					
	    					AnyShareLiveMessage rqMessage                       = new DAS_MD_MediaDeviceRegisterRequestAckMsg(mdregreqtmsg.GetMsgId(),mdregreqtmsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
					    
	    					long rqMessageKey                                   = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(rqMessageKey, rqMessage);
		    					
	    					aslApplication.GetDeviceDatagramService().SendMessage(rqMessage, rqMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);

	    					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);    					

       						// The re-registration uses the stored id, serial number and password,
       						// and waits in localMessageSent like any request.
       						AnyShareLiveMessage dasmdregi1scmsg                = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(),aslApplication.GetMediaDeviceSN(),aslApplication.GetMediaDevicePW());
       						
       						long mdi1sMessageKey                               = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(mdi1sMessageKey, dasmdregi1scmsg);
       						
	    					aslApplication.GetDeviceDatagramService().SendMessage(dasmdregi1scmsg, mdi1sMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);       						
	    							
	    					break;	
	    				}
	    					
	    				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
	    				{
	    					// A server-side deregistration is acknowledged, announced if the
	    					// device is known, ends the recording if the service is bound, and
	    					// leaves the device deregistered.
	    					DAS_MD_MediaDeviceDeregisterMsg deregemdmsg        = (DAS_MD_MediaDeviceDeregisterMsg)rMessage;
					    
	    					AnyShareLiveMessage degMessage                     = new DAS_MD_MediaDeviceDeregisterAckMsg(deregemdmsg.GetMsgId(),deregemdmsg.GetMediaDeviceId(),ResultCode.RESULT_OK);	    			
		    					
	    					long degMessageKey                                 = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(degMessageKey, degMessage);
		    					
	    					aslApplication.GetDeviceDatagramService().SendMessage(degMessage, degMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					if(aslApplication.GetMediaDevices().ContainsMediaDevice(deregemdmsg.GetMediaDeviceId()))
	    					{
		    					Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(deregemdmsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
	    					}
	    		    			
	    					if(aslMediaRecordService!=null)
	    						aslMediaRecordService.StopService();
	    					
	    					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
	    							
	    					break;  
	    				}
	    					
	    				case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg:
	    				{
	    					// Connection notices are counted only for own devices. A viewer whose
	    					// user id is on that device's user list counts as a user, and anyone
	    					// else counts as a guest.
	    					DAS_MD_MediaUserConnectedMsg acmumsg     = (DAS_MD_MediaUserConnectedMsg)rMessage;
					    
	    					AnyShareLiveMessage userMessage           = new DAS_MD_MediaUserConnectedAckMsg(acmumsg.GetMsgId(),acmumsg.GetMediaDeviceId(),ResultCode.RESULT_OK);	    			
		    					
	    					long userMessageKey                       = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(userMessageKey, userMessage);
		    					
	    					aslApplication.GetDeviceDatagramService().SendMessage(userMessage, userMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(acmumsg.GetMediaDeviceId()))
	    					{
	    						if(aslApplication.GetOwnMediaDevices().GetMediaDevice(acmumsg.GetMediaDeviceId()).ContainsMediaUser(acmumsg.GetMediaUserId()))
			    				{
			    					// The counter, toast and list refresh run only when
			    					// AddMediaUser returns true, so a repeated notice for the same
			    					// user changes nothing on screen.
			    					if(mediaUserConnected.AddMediaUser(acmumsg.GetMediaUserId(),acmumsg.GetMediaId()))
				    				{	
			    						userNumberTextView.setText(new String(getString(R.string.User_Number_Connected) + mediaUserConnected.Size()));
							        
								        userNumberTextView.invalidate();
			    						
								        // The display name comes from the own device's user list,
								        // which the branch condition has just confirmed contains
								        // this user.
								        String userName = aslApplication.GetOwnMediaDevices().GetMediaDevice(acmumsg.GetMediaDeviceId()).GetMediaUser(acmumsg.GetMediaUserId()).GetMediaUserName();
								        
				    					Toast.makeText(AnyShareLiveMediaRecordActivity.this,userName + " " + getString(R.string.Connected),Toast.LENGTH_SHORT).show();

				    					userConnectedListAdapter.notifyDataSetChanged();
				    				}
			    				}
			    				else
			    				{
			    					if(mediaGustConnected.AddMediaUser(acmumsg.GetMediaUserId(),acmumsg.GetMediaId()))
			    					{
			    						guestNumberTextView.setText(new String(getString(R.string.Guest_Number_Connected) + mediaGustConnected.Size()));
							            
								        guestNumberTextView.invalidate();
								        
								        Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Guest_Connected),Toast.LENGTH_SHORT).show();
		
								        guestConnectedListAdapter.notifyDataSetChanged();
			    					}
			    				}
	    					}
					        
	    					break; 
	    				}
	    					
	    				case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg:
	    				{
	    					// Disconnections are classified the same way as connections. The name
	    					// is still found because it is read from the device's user list, not
	    					// from the connected collection.
	    					DAS_MD_MediaUserDisconnectedMsg dimumsg     = (DAS_MD_MediaUserDisconnectedMsg)rMessage;
					    
	    					AnyShareLiveMessage duserMessage            = new DAS_MD_MediaUserDisconnectedAckMsg(dimumsg.GetMsgId(),dimumsg.GetMediaDeviceId(),ResultCode.RESULT_OK);	    			
		    					
	    					long duserMessageKey                        = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(duserMessageKey, duserMessage);
		    					
	    					aslApplication.GetDeviceDatagramService().SendMessage(duserMessage, duserMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(dimumsg.GetMediaDeviceId()))
	    					{
	    						if(aslApplication.GetOwnMediaDevices().GetMediaDevice(dimumsg.GetMediaDeviceId()).ContainsMediaUser(dimumsg.GetMediaUserId()))
			    				{
	    							// Only a true result from RemoveMediaUser updates the counter,
	    							// toast and list, so a disconnect for an unknown user stays
	    							// silent.
	    							if(mediaUserConnected.RemoveMediaUser(dimumsg.GetMediaUserId()))
			    					{
			    						userNumberTextView.setText(new String(getString(R.string.User_Number_Connected) + mediaUserConnected.Size()));
							        
								        userNumberTextView.invalidate();
								        
								        String userName = aslApplication.GetOwnMediaDevices().GetMediaDevice(dimumsg.GetMediaDeviceId()).GetMediaUser(dimumsg.GetMediaUserId()).GetMediaUserName();
								        
				    					Toast.makeText(AnyShareLiveMediaRecordActivity.this,userName + " " + getString(R.string.Disconnected),Toast.LENGTH_SHORT).show();
				    					
				    					userConnectedListAdapter.notifyDataSetChanged();
			    					}
			    				}
			    				else
			    				{
			    					if(mediaGustConnected.RemoveMediaUser(dimumsg.GetMediaUserId()))
			    					{
			    						guestNumberTextView.setText(new String(getString(R.string.Guest_Number_Connected) + mediaGustConnected.Size()));
							            
								        guestNumberTextView.invalidate();
								        
								        Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Guest_Disconnected),Toast.LENGTH_SHORT).show();
		
								        guestConnectedListAdapter.notifyDataSetChanged();
			    					}
			    				}
	    					}
					        
	    					break;
	    				}
	    					
	    				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
	    				{
	    					// Device updates are acknowledged with this user's id. The capability
	    					// masks are applied to the known-devices entry, or, only if the device
	    					// is not known, to the current search result.
	    					UAS_MU_MediaDeviceUpdateMsg sdmdupdatemsg     = (UAS_MU_MediaDeviceUpdateMsg)rMessage;
	    					
	    					AnyShareLiveMessage udMessage                              = new UAS_MU_MediaDeviceUpdateAckMsg(sdmdupdatemsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK);
					    
	    					long udMessageKey                                          = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(udMessageKey, udMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(udMessage, udMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);          
	    					
	    					if(aslApplication.GetMediaDevices().ContainsMediaDevice(sdmdupdatemsg.GetMediaDeviceId()))
							{
	    						aslApplication.GetMediaDevices().GetMediaDevice(sdmdupdatemsg.GetMediaDeviceId()).SetMediaDeviceMRegister(sdmdupdatemsg.GetMediaCapability());	    						
	    						aslApplication.GetMediaDevices().GetMediaDevice(sdmdupdatemsg.GetMediaDeviceId()).SetMediaDeviceORegister(sdmdupdatemsg.GetOperateCapability());
	    						
	    						Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(sdmdupdatemsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated),Toast.LENGTH_SHORT).show();
							}
							else if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())&&
									aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(sdmdupdatemsg.GetMediaDeviceId()))
							{
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(sdmdupdatemsg.GetMediaDeviceId()).SetMediaDeviceMRegister(sdmdupdatemsg.GetMediaCapability());
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(sdmdupdatemsg.GetMediaDeviceId()).SetMediaDeviceORegister(sdmdupdatemsg.GetOperateCapability());
								
								Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(sdmdupdatemsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated),Toast.LENGTH_SHORT).show();
							}
	    					   					    					
	    					break; 
	    				}
	    					
	    				case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
	    				{
	    					// State updates follow the same pattern as capability updates but also
	    					// copy the register state, the enable state and the location.
	    					UAS_MU_MediaDeviceStateMsg sdmdstatemsg        = (UAS_MU_MediaDeviceStateMsg)rMessage;
	    					
	    					AnyShareLiveMessage sdMessage                              = new UAS_MU_MediaDeviceStateAckMsg(sdmdstatemsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK);
		    					
	    					long sdMessageKey                                          = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(sdMessageKey, sdMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(sdMessage, sdMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
		    		            
	    					if(aslApplication.GetMediaDevices().ContainsMediaDevice(sdmdstatemsg.GetMediaDeviceId()))
							{
	    						aslApplication.GetMediaDevices().GetMediaDevice(sdmdstatemsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(sdmdstatemsg.GetMediaDeviceRegisterState());	    						
	    						aslApplication.GetMediaDevices().GetMediaDevice(sdmdstatemsg.GetMediaDeviceId()).SetMediaDeviceMRegister(sdmdstatemsg.GetMediaCapability());	    						
	    						aslApplication.GetMediaDevices().GetMediaDevice(sdmdstatemsg.GetMediaDeviceId()).SetMediaDeviceORegister(sdmdstatemsg.GetOperateCapability());
	    						aslApplication.GetMediaDevices().GetMediaDevice(sdmdstatemsg.GetMediaDeviceId()).SetMediaDeviceEnableState(sdmdstatemsg.GetMediaDeviceEnableState());
	    						aslApplication.GetMediaDevices().GetMediaDevice(sdmdstatemsg.GetMediaDeviceId()).SetMediaDeviceLocation(sdmdstatemsg.GetMediaDeviceLocation());
	    						
	    						Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(sdmdstatemsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated),Toast.LENGTH_SHORT).show();
							}
							else if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())&&
									aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(sdmdstatemsg.GetMediaDeviceId()))
							{
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(sdmdstatemsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(sdmdstatemsg.GetMediaDeviceRegisterState());
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(sdmdstatemsg.GetMediaDeviceId()).SetMediaDeviceMRegister(sdmdstatemsg.GetMediaCapability());
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(sdmdstatemsg.GetMediaDeviceId()).SetMediaDeviceORegister(sdmdstatemsg.GetOperateCapability());
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(sdmdstatemsg.GetMediaDeviceId()).SetMediaDeviceEnableState(sdmdstatemsg.GetMediaDeviceEnableState());
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(sdmdstatemsg.GetMediaDeviceId()).SetMediaDeviceLocation(sdmdstatemsg.GetMediaDeviceLocation());
								
								Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(sdmdstatemsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated),Toast.LENGTH_SHORT).show();
							}
	    					
	    					break;
	    				}
	    					
	    				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
	    				{
	    					// The device list arrives in packages. The acknowledgement echoes the
	    					// package number and package id so the server can track which packages
	    					// arrived.
	    					UAS_MU_MediaDeviceUploadMsg mdmdupdatemsg         = (UAS_MU_MediaDeviceUploadMsg)rMessage;
	    					
	    					AnyShareLiveMessage uploadMessage                              = new UAS_MU_MediaDeviceUploadAckMsg(mdmdupdatemsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK,mdmdupdatemsg.GetPackageNumber(),mdmdupdatemsg.GetPackageId());
		    					
	    					long uploadMessageKey                                          = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(uploadMessageKey, uploadMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(uploadMessage, uploadMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);          
	    					
	    					// Each entry goes into the loaded-devices buffer and the known-devices
	    					// map. It is also filed in one category list by the user's role:
	    					// owner, user, guest F or guest R. Any other role adds no category
	    					// entry.
	    					for(SchMediaDeviceContext mediaDeviceContext :  mdmdupdatemsg.GetMediaDeviceContext())
							{

								aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(mediaDeviceContext);
							
							    aslApplication.GetMediaDevices().AddMediaDevice(mediaDeviceContext.GetMediaDeviceId(),                         
							    											                 new MediaDeviceContext(mediaDeviceContext.GetMediaDeviceLabel(),
							    											                		                     mediaDeviceContext.GetMediaDeviceDescription(),
							    											                		                     mediaDeviceContext.GetMediaDeviceTypeNumber(),
							    											                		                     mediaDeviceContext.GetMediaDeviceRegisterState(),
							    											                		                     mediaDeviceContext.GetMediaDeviceMRegister(),
							    											                		                     mediaDeviceContext.GetMediaDeviceORegister(),
							    											                		                     mediaDeviceContext.GetMediaDeviceMCapability(),
							    											                		                     mediaDeviceContext.GetMediaDeviceOCapability(),
							    											                		                     mediaDeviceContext.GetMediaDeviceEnableState(),
							    											                		                     mediaDeviceContext.GetMediaDeviceLocation()));
							          
							    if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
								{
							    	aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
							    			                                                                              mediaDeviceContext.GetMediaUserContext(),
							    			                                                                              mediaDeviceContext.GetMediaDeviceIndex()));
								}
								else if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
								{
							    	aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
											                                                                          mediaDeviceContext.GetMediaUserContext(),
											                                                                          mediaDeviceContext.GetMediaDeviceIndex()));
								}
								else if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
								{
							    	aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
			                                                                                                          mediaDeviceContext.GetMediaUserContext(),
			                                                                                                          mediaDeviceContext.GetMediaDeviceIndex()));
								}
								else if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
								{
							    	aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
			                                                                                                          mediaDeviceContext.GetMediaUserContext(),
			                                                                                                          mediaDeviceContext.GetMediaDeviceIndex()));
								}

							}		    							    							    					
	    					
	    					break;	    					
	    				}
	    						    							    					
	    				case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
	    				{
	    					// Device removal is acknowledged first. GetReallyRemoved then
	    					// separates a deleted device from one whose access was only withdrawn.
	    					UAS_MU_MediaDeviceRemoveMsg uasmudremovemsg        = (UAS_MU_MediaDeviceRemoveMsg)rMessage;
	    					
	    					AnyShareLiveMessage urMessage                   = new UAS_MU_MediaDeviceRemoveAckMsg(uasmudremovemsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK);
	    					
	    					long urMessageKey                               = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(urMessageKey, urMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(urMessage, urMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);    	

	    					if(uasmudremovemsg.GetReallyRemoved())
						    {

							    if(aslApplication.GetMediaDevices().ContainsMediaDevice(uasmudremovemsg.GetMediaDeviceId()))
							    {							    					    				    
								    // The label is read for the toast before any list drops the
								    // device.
								    Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(uasmudremovemsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),Toast.LENGTH_SHORT).show();
							    }
							    else if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())&&
							    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uasmudremovemsg.GetMediaDeviceId()))
							    {
							    	Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(uasmudremovemsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),Toast.LENGTH_SHORT).show();
							    }
							    
							    // A truly removed device leaves all five lists, and also leaves
							    // the current search results if present.
							    if(aslApplication.GetMediaDevices().ContainsMediaDevice(uasmudremovemsg.GetMediaDeviceId()))
							    {
							    	aslApplication.GetOwnMediaDevices().RemoveMediaDevice(uasmudremovemsg.GetMediaDeviceId());

								    aslApplication.GetAutMediaDevices().RemoveMediaDevice(uasmudremovemsg.GetMediaDeviceId());

								    aslApplication.GetFavMediaDevices().RemoveMediaDevice(uasmudremovemsg.GetMediaDeviceId());

								    aslApplication.GetRecMediaDevices().RemoveMediaDevice(uasmudremovemsg.GetMediaDeviceId());

								    aslApplication.GetMediaDevices().RemoveMediaDevice(uasmudremovemsg.GetMediaDeviceId());
							    }

							    if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())&&
							    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uasmudremovemsg.GetMediaDeviceId()))
							    {
							    	aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(uasmudremovemsg.GetMediaDeviceId());
							    }

							    // The same teardown as a device-side removal: if it is this
							    // application's own device, its datagram service is stopped and
							    // unbound.
							    if((aslApplication.GetMediaDeviceID()==uasmudremovemsg.GetMediaDeviceId())&&(aslApplication.GetDeviceDatagramService()!=null))
							    {
							    	aslApplication.GetDeviceDatagramService().StopService();

							    	aslApplication.UnbindDeviceDatagramService();

								    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							    }

							    // Compares with the application's device id rather than this
							    // screen's deviceId field. The two match unless the application's
							    // id changed after this screen opened.
							    if(uasmudremovemsg.GetMediaDeviceId() == aslApplication.GetMediaDeviceID())
							    {
								    aslMediaRecordService.StopService();
							    }
							    
						    }
						    else
						    {   						    	
						    	// For withdrawn access the toast uses the access-withdrawn text,
						    	// and only the favourite and recent lists lose the device.
						    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(uasmudremovemsg.GetMediaDeviceId()))
						    	{
						    		Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(uasmudremovemsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed),Toast.LENGTH_SHORT).show();
						    	}
						    	else if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())&&
							    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uasmudremovemsg.GetMediaDeviceId()))
								{
									Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(uasmudremovemsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed),Toast.LENGTH_SHORT).show();
								}

						    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(uasmudremovemsg.GetMediaDeviceId()))
						    	{
						    		aslApplication.GetFavMediaDevices().RemoveMediaDevice(uasmudremovemsg.GetMediaDeviceId());

						    		aslApplication.GetRecMediaDevices().RemoveMediaDevice(uasmudremovemsg.GetMediaDeviceId());

						    		// The known-devices entry is kept while the device is still
						    		// owned or authorized through another list, so other screens
						    		// can still show it.
						    		if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(uasmudremovemsg.GetMediaDeviceId()) && !aslApplication.GetAutMediaDevices().ContainsMediaDevice(uasmudremovemsg.GetMediaDeviceId()))
					    			{
					    				aslApplication.GetMediaDevices().RemoveMediaDevice(uasmudremovemsg.GetMediaDeviceId());
					    			}
						    	}

							    if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())&&
							    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uasmudremovemsg.GetMediaDeviceId()))
							    {
							    	aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(uasmudremovemsg.GetMediaDeviceId());
							    }

						    }
					        
	    					break;
	    				}
	    				
	    				case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
	    				{
	    					// Removal of this user account is acknowledged, announced, ends the
	    					// broadcast, sends ExitSystem to the welcome component and brings the
	    					// welcome screen forward.
	    					UAS_MU_MediaUserRemoveMsg uasmuremovemsg    = (UAS_MU_MediaUserRemoveMsg)rMessage;
	    					
	    					AnyShareLiveMessage uRMessage               = new UAS_MU_MediaUserRemoveAckMsg(uasmuremovemsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK);
	    					
	    					long uRMessageKey                           = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(uRMessageKey, uRMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(uRMessage, uRMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaUserName() + " " + getString(R.string.Been_Removed),Toast.LENGTH_SHORT).show();
						    
	    					aslMediaRecordService.StopService();
	    					
	    					Message aslMessage1         = new Message();
				          	 
	    					aslMessage1.what            = AndroidMessageType.ExitSystem;
				           	  
	    					aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage1);
				           	  
				           	Intent msgiIntent         = new Intent(AnyShareLiveMediaRecordActivity.this,AnyShareLiveWellcomActivity.class); 
				          
				           	msgiIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				          
				           	startActivity(msgiIntent);    	

	    					break;
	    				}
	    					
	    				case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
	    				{
	    					// Mirrors the device register request: acknowledge, mark
	    					// RS_REGISTER_REQUESTED, then send a re-registration with the stored
	    					// id, account and password.
	    					UAS_MU_MediaUserRegisterRequestMsg  muregreqtmsg            = (UAS_MU_MediaUserRegisterRequestMsg)rMessage;
					    
	    					AnyShareLiveMessage rsqMessage                              = new UAS_MU_MediaUserRegisterRequestAckMsg(muregreqtmsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK);	    			
		    					
	    					long rsqMessageKey                                          = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(rsqMessageKey, rsqMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(rsqMessage, rsqMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);    	        	

	    					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
	    							
	    					AnyShareLiveMessage uasmuregi1scmsg                         = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),aslApplication.GetMediaUserAccount(),aslApplication.GetMediaUserPassword());
       						
       						long muregi1sMessageKey                                     = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(muregi1sMessageKey, uasmuregi1scmsg);
       						
	    					aslApplication.GetClientDatagramService().SendMessage(uasmuregi1scmsg, muregi1sMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);   
	    							
	    					break;	
	    				}
	    					
	    				case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg: 
	    				{
	    					// A server-side user deregistration is acknowledged, marks the user
	    					// deregistered, toasts, and stops the recording service.
	    					UAS_MU_MediaUserDeregisterMsg  uderegmsg                   = (UAS_MU_MediaUserDeregisterMsg)rMessage;
	    					
	    					AnyShareLiveMessage dgMessage                               = new UAS_MU_MediaUserDeregisterAckMsg(uderegmsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK);
		    					
	    					long dgMessageKey                                           = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(dgMessageKey, dgMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(dgMessage, dgMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

	    					Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
	    		    			
	    					aslMediaRecordService.StopService();	    							
	    							
	    					break;	
	    				}
	    						
	    				case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
	    				{
	    					// Each package entry updates the device type and service context of an
	    					// own device. Entries for devices not owned here are skipped.
	    					UAS_MU_UploadMediaUserMediaDeviceMsg  munotifymsg           = (UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
	    					
	    					AnyShareLiveMessage mnMessage                               = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(munotifymsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK,munotifymsg.GetPackageNumber(),munotifymsg.GetPackageId());
		    					
	    					long mnMessageKey                                           = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(mnMessageKey, mnMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(mnMessage, mnMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					for(MediaUserMediaDeviceContextE context : munotifymsg.GetMediaUserMediaDeviceContext())
	    					{
	    						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
	    		    			{
	    							aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceType(context.GetMediaDeviceType());

	    							aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(context.GetMediaDeviceServiceOrder(),context.GetMediaDeviceUserPort(),context.GetMediaDeviceGuestPort()));
	    		    			}
	    					}    					
	    					
	    					break;	   
	    				}
	    						
	    				case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
	    				{
	    					// Users are added to an own device only if it does not list them yet.
	    					// Existing user entries are never overwritten by this message.
	    					UAS_MU_UploadMediaDeviceMediaUserMsg  mdnotifymsg           = (UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
	    					
	    					AnyShareLiveMessage mdnMessage                              = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(mdnotifymsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK,mdnotifymsg.GetPackageNumber(),mdnotifymsg.GetPackageId());
		    					
	    					long mdnMessageKey                                          = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(mdnMessageKey, mdnMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(mdnMessage, mdnMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					for(MediaDeviceMediaUserContextE context : mdnotifymsg.GetMediaDeviceMediaUserContext())
	    					{
	    						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
	    						{
	    							if(!aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).ContainsMediaUser(context.GetMediaUserId()))
	    							{
	    								aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).AddMediaUser(
	    			    						new MediaDeviceMediaUserContext(context.GetMediaUserId(),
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
	    				}
	    					
	    				case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:	    					
	    				{
	    					// Release requests on the client channel are only acknowledged; this
	    					// screen does nothing else with them.
	    					UAS_MU_ReleaseMediaMsg muremediafmsg                        = (UAS_MU_ReleaseMediaMsg)rMessage;
	    					
	    					AnyShareLiveMessage rlMessage                               = new UAS_MU_ReleaseMediaAckMsg(muremediafmsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK);
		    					
	    					long rlMessageKey                                           = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(rlMessageKey, rlMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(rlMessage, rlMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					break;	
	    				}
	    					
	    				case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg: 
	    				{
	    					// Message box entries are de-duplicated by message id together with
	    					// sender id, so a server resend after a lost acknowledgement is stored
	    					// only once.
	    					UAS_MU_MessageBoxMessageMsg  messageboxmsg                   = (UAS_MU_MessageBoxMessageMsg)rMessage;
	    					
	    					AnyShareLiveMessage phMessage                                = new UAS_MU_MessageBoxMessageAckMsg(messageboxmsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK);
		    					
	    					long phMessageKey                                            = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(phMessageKey, phMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(phMessage, phMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);	    					
	    					
	    					if(!aslApplication.GetMessageBox().ContainsMessage(messageboxmsg.GetMsgId(), messageboxmsg.GetMsgSenderId()))
	    					{
	    						aslApplication.GetMessageBox().AddMessage(messageboxmsg.GetMsgId(),
		        					                                          messageboxmsg.GetMsgSenderId(),
								    						      	      messageboxmsg.GetMsgSenderName(),
								    						      	      messageboxmsg.GetMsgSenderType(),
								    						      	      messageboxmsg.GetMediaDeviceId(),
								    						      	      messageboxmsg.GetMediaId(),
								    						      	      messageboxmsg.GetMsgUserId(),
								    						      	      messageboxmsg.GetMsgUserType(),
								    						      	      messageboxmsg.GetMsgString());
	    						
	    						// The unread flag and icon change only on the switch from
	    						// no-unread to unread. Further messages leave both as they are.
	    						if(!aslApplication.GetMessageBox().GetHasNewMessage())
		    					{
		    						aslApplication.GetMessageBox().SetHasNewMessage(true);
		        					
		        					messageBoxImageView.setImageBitmap(messageBoxBitmapR);	
		        					
		        					messageBoxImageView.invalidate();
		    					}
	    					}	 					
	    					
	    					break;	
	    				}
	    					
	    				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg: 
	    				{
	    					// Storage service reports arrive in packages keyed by device id. Only
	    					// own devices store the descriptor and may toast an expiry prompt.
	    					UAS_MU_StorageServiceReportMsg  cloudserviceissuemsg       = (UAS_MU_StorageServiceReportMsg)rMessage;
	    					
	    					AnyShareLiveMessage csMessage                              = new UAS_MU_StorageServiceReportAckMsg(cloudserviceissuemsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK,cloudserviceissuemsg.GetPackageNumber(),cloudserviceissuemsg.GetPackageId());
		    					
	    					long csMessageKey                                          = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(csMessageKey, csMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(csMessage, csMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					if((cloudserviceissuemsg.GetDeviceServices()!=null)&&!cloudserviceissuemsg.GetDeviceServices().isEmpty())
	    					{
	    						Iterator<Long> mdIterator = cloudserviceissuemsg.GetDeviceServices().keySet().iterator();
	    						
	    						while (mdIterator.hasNext()) 
	    						{	
								   // This local variable shadows the deviceId field inside the
								   // loop. Here it is the map key being examined, not this
								   // screen's device.
								   Long deviceId = mdIterator.next();
								   
								   if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
					    		   {
								      // Each map value is cast to CloudStorageServiceDescriptor.
								      // GetDisableTime is treated as milliseconds since the epoch,
								      // like System.currentTimeMillis.
								      CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor)cloudserviceissuemsg.GetDeviceServices().get(deviceId);
								      
								      aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
								      
								      // Prompt from one week before until one week after expiry
								      long sttPromptTime  = deviceCSSDescriptor.GetDisableTime() - (24L * 3600L * 1000L * 7L);
								      
								      // One week is 24 × 3600 × 1000 × 7 = 604,800,000 ms. If D is
								      // the disable time, the window runs from D − 604,800,000 to
								      // D + 604,800,000. For example, one day before D toasts that
								      // the service is about to expire, and one day after D toasts
								      // that it has expired.
								      long disPromptTime  = deviceCSSDescriptor.GetDisableTime();
								      
								      long stpPromptTime  = deviceCSSDescriptor.GetDisableTime() + (24L * 3600L * 1000L * 7L);
								      
								      // The lower window is half-open and the upper one is closed,
								      // so a time exactly at D falls into the expired branch.
								      // Times outside both windows show nothing.
								      if((System.currentTimeMillis() >= sttPromptTime)&&(System.currentTimeMillis() < disPromptTime))
								      {   								    
								    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
						    		    {
								    	  Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire),Toast.LENGTH_SHORT).show();
						    		    } 
								      }
								      else if((System.currentTimeMillis() >= disPromptTime)&&(System.currentTimeMillis() <= stpPromptTime))
								      {								      	
								      	if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
					    		        {
								    	  Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired),Toast.LENGTH_SHORT).show();
						    		    } 
								      } 
					    		   }						   
	    						}
	    					}  					
	    					
	    					break;
	    				}
	    					
	    				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg: 
	    				{
	    					UAS_MU_StorageServiceExpireMsg  cloudserviceexpiremsg       = (UAS_MU_StorageServiceExpireMsg)rMessage;
	    					
	    					// Expiry notices are acknowledged. The descriptor is stored only for
	    					// own devices, but the prompt is shown for any known device.
	    					AnyShareLiveMessage cseMessage                              = new UAS_MU_StorageServiceExpireAckMsg(cloudserviceexpiremsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK);
		    					
	    					long cseMessageKey                                          = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(cseMessageKey, cseMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(cseMessage, cseMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(cloudserviceexpiremsg.GetDeviceId()))
	    					{
						      aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(cloudserviceexpiremsg.GetDeviceId(), cloudserviceexpiremsg.GetServiceDescriptor());
	    					}
						      
						    if(aslApplication.GetMediaDevices().ContainsMediaDevice(cloudserviceexpiremsg.GetDeviceId()))
						    {
						      // Uses the same two one-week windows around the disable time as the
						      // report case.
						      long sttPromptTime  = cloudserviceexpiremsg.GetServiceDescriptor().GetDisableTime() - (24L * 3600L * 1000L * 7L);
						      
						      long disPromptTime  = cloudserviceexpiremsg.GetServiceDescriptor().GetDisableTime();
						      
						      long stpPromptTime  = cloudserviceexpiremsg.GetServiceDescriptor().GetDisableTime() + (24L * 3600L * 1000L * 7L);
						      
						      if((System.currentTimeMillis() >= sttPromptTime)&&(System.currentTimeMillis() < disPromptTime))
						      {								      	
						      	if(aslApplication.GetMediaDevices().ContainsMediaDevice(cloudserviceexpiremsg.GetDeviceId()))
				    		    {
						    	  Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(cloudserviceexpiremsg.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire),Toast.LENGTH_SHORT).show();
				    		    } 
						      }
						      else if((System.currentTimeMillis() >= disPromptTime)&&(System.currentTimeMillis() <= stpPromptTime))
						      {								      	
						      	if(aslApplication.GetMediaDevices().ContainsMediaDevice(cloudserviceexpiremsg.GetDeviceId()))
				    		    {
						          Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(cloudserviceexpiremsg.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired),Toast.LENGTH_SHORT).show();
				    		    } 
						      } 
						    }
						  
	    					break;
	    				}
	    					
	    				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg: 
	    				{
	    					UAS_MU_MediaDeviceActivityMsg  mediadeviceactivitymsg        = (UAS_MU_MediaDeviceActivityMsg)rMessage;
	    					
	    					// Activity notices are acknowledged and announced with the device
	    					// label; nothing is stored.
	    					AnyShareLiveMessage ctMessage                                = new UAS_MU_MediaDeviceActivityAckMsg(mediadeviceactivitymsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK);
		    					
	    					long ctMessageKey                                            = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(ctMessageKey, ctMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(ctMessage, ctMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediadeviceactivitymsg.GetDeviceId()))
				    		{
					    	   Toast.makeText(AnyShareLiveMediaRecordActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(mediadeviceactivitymsg.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Motion_Activity_Detected),Toast.LENGTH_SHORT).show();
				    		} 
	    					
	    					break;
	    				}
	    					
	    				case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg: 
	    				{
	    					UAS_MU_StorageEventReportMsg mdstoragereportmsg             = (UAS_MU_StorageEventReportMsg)rMessage;
	    					
	    					// Event reports arrive in packages. Only events whose device is owned
	    					// here are kept in the application's storage event store.
	    					AnyShareLiveMessage sercsMessage                            = new UAS_MU_StorageEventReportAckMsg(mdstoragereportmsg.GetMsgId(),aslApplication.GetMediaUserId(),ResultCode.RESULT_OK,mdstoragereportmsg.GetPackageNumber(),mdstoragereportmsg.GetPackageId());
		    					
	    					long sercsMessageKey                                        = MsgIdGenerator.MsgId();
		    					
	    					localMessageSent.AddMessage(sercsMessageKey, sercsMessage);
		    					
	    					aslApplication.GetClientDatagramService().SendMessage(sercsMessage, sercsMessageKey, AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY);
	    					
	    					if((mdstoragereportmsg.GetDeviceEvents()!=null)&&!mdstoragereportmsg.GetDeviceEvents().isEmpty())
	    					{							
								 for(MediaDeviceEventContext eventContext : mdstoragereportmsg.GetDeviceEvents())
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
	    			
	    	    // No answer to the device deregistration
	    	    case AndroidMessageType.MediaDeviceDeregisterTimer:
                    
	    	    	// The 5000 ms deregistration timer fired without a reply. The timer is removed
	    	    	// with its original parameters, and the same teardown as an OK acknowledgement
	    	    	// is applied locally.
	    	    	aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AndroidMessageType.MediaDeviceDeregisterTimer, 5000, true);
                    
	    	    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
		
			    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
	    	
			    	// Marks the application's current device entry deregistered, unlike the
			    	// acknowledgement path, which uses the device id returned by the server.
			    	aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
	    		
				 	aslMediaRecordService.StopService();
				 	
	    			aslApplication.UnbindDeviceDatagramService();
	    			
	    			break; 
             
            // Open the message box once the open menu or dialog is gone
            case AndroidMessageType.AlertDialogOpenedTimer: 
            {
            	// The 200 ms wait after a menu or dialog is over. The timer is removed,
            	// alertDialogOpened is cleared so the next tap opens at once, the spinner is
            	// hidden, and the message box opens.
            	aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AndroidMessageType.AlertDialogOpenedTimer, 200, true);
            	
            	alertDialogOpened                     = false;
            	
            	CancelConnectServerProgress();
            	
            	Bundle messagebundle = new Bundle();
         		
         		messagebundle.putBoolean("MEDIAPLAY_MEDIARECORD_ACTIVITY",false);
         		   
         		Intent msgiIntent    = new Intent(AnyShareLiveMediaRecordActivity.this,AnyShareLiveMessageBoxActivity.class); 
         		   
         		msgiIntent.putExtras(messagebundle);
         		
         		msgiIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
         		   
         		AnyShareLiveMediaRecordActivity.this.startActivity(msgiIntent);         		
            	
            	break;
            }
            
            // Recording indicator blink
            case AndroidMessageType.RecorderStatusReportTimer:
            	
            	// Each RecorderStatusReportTimer message swaps the indicator image and flag, so
            	// with the 500 ms timer the indicator alternates twice per second while delivery
            	// runs.
            	if(avrIndicatorOn)
            	{
            		indicatorImageView.setImageBitmap(indicatorOfBitmap);
            		
            		avrIndicatorOn             = false;
            	}
            	else
            	{
            		indicatorImageView.setImageBitmap(indicatorOnBitmap);
            		
            		avrIndicatorOn             = true;
            	}
            	
            	indicatorImageView.invalidate();
            	
            	break;
	        	
	        // Record service bound
	        case AndroidMessageType.MediaRecordServiceConnected:
	        	
	        	// Once bound, the service is started with the application's device id, token, both
	        	// capabilities, camera, video and audio encode types, and this activity. The
	        	// MediaRecordService cases below are the reports this screen reacts to.
	        	aslMediaRecordService.StartService(aslApplication.GetMediaDeviceID(), aslApplication.GetMediaDeviceTK(), aslApplication.GetMediaCapability(), aslApplication.GetOperateCapability(), aslApplication.GetCameraId(), aslApplication.GetVideoEncodeType(), aslApplication.GetAudioEncodeType(), this);
	        	
	        	break;
	        	
	        // Recorder ready: attach the preview surface
	        case AndroidMessageType.MediaRecordServiceStarted:	        	
	        {
	    		// A local variable that shadows the field with the same view. The preview surface
	    		// is sized in pixels to the service's video size, for example 1280 by 720 for a
	    		// 1280x720 stream.
	    		RelativeLayout previewLayout              = (RelativeLayout)findViewById(R.id.asl_mediarecordactivity_preview_relativelayout);  
	    		
	    		RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(aslMediaRecordService.GetVideoWidth(), aslMediaRecordService.GetVideoHeight()); 
	            
	    		previewSurfaceView                        = new SurfaceView(this);
	    		
	            previewLayout.addView(previewSurfaceView,previewLayoutParams);
	            
	            // The surface is handed to the service only after it is attached to the layout.
	            aslMediaRecordService.SetSurfaceView(previewSurfaceView);
	            
	            // The launching intent must carry extras with a MEDIA_ID long. getLong returns 0
	            // when the key is absent.
	            Bundle mdinfoBundle = this.getIntent().getExtras();
	        	
        		long mediaId        = mdinfoBundle.getLong("MEDIA_ID");
        		
        		MediaProducerId mediaProducerId = new MediaProducerId(this.deviceId,mediaId);
	            
	            // A CreateMedia request that arrived before the service was started was stored as
	            // a pending connect. It is turned into a real delivery now that the service can
	            // take it.
	            if(aslApplication.GetMediaDeviceConnects().ContainsMediaConnect(mediaProducerId))
	            {
	            	aslMediaRecordService.AddMediaDeliver(mediaId,aslApplication.GetMediaDeviceConnects().GetMediaServerInetSocketAddress(mediaProducerId));               
	            }	        	
	            
	        	break;
	        }
	        	
	        case AndroidMessageType.MediaRecordServiceStartError:	        	
	        	
	        	// If the service cannot start, the screen shows a toast and closes at once,
	        	// without waiting for stop reports.
	        	Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Start_Live_Broadcast_Failed),Toast.LENGTH_SHORT).show();
	        	
	        	AnyShareLiveMediaRecordActivity.this.finish();
	        	
	        	break;
	        	
	        // Delivery started
	        case AndroidMessageType.MediaRecordServiceDeliverConnected:	   
	        {
	        	Bundle dinfo             = msg.getData();
				
	        	long startedMediaId      = dinfo.getLong("MEDIA_ID");
	        	
	        	// The chronometer, blink timer and toast start only for the first connected
	        	// delivery. Further parallel deliveries leave the running clock untouched.
	        	if(aslApplication.GetMediaDeviceConnects().IsFirstConnected(new MediaProducerId(this.deviceId,startedMediaId)))
	        	{
	        	    cChronometer.setBase(SystemClock.elapsedRealtime());
	        	    	
	        	    cChronometer.start();
	        	    
	        	    this.StartIndicatorOnOffTimer();   
	        	    	
	        	    Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Start_Live_Broadcast),Toast.LENGTH_SHORT).show();
	        	}	
	        	
	        	break;
	        }
	        	
	        // Delivery stopped
	        case AndroidMessageType.MediaRecordServiceDeliverDisconnected:	 	        	
	        {
	        	Bundle stopdinfo             = msg.getData();
				
	        	long stoppedMediaId          = stopdinfo.getLong("MEDIA_ID");
	        	
	        	// When GetMediaDeviceConnects reports no remaining connection, the session is
	        	// closed out: clock stopped and reset, blink stopped, indicator left on, totals
	        	// saved, viewer lists emptied. Otherwise only this media's connect entry is
	        	// removed.
	        	if(!aslApplication.GetMediaDeviceConnects().HasMediaConnect())
	        	{
	        		cChronometer.stop();
	        		
	        		cChronometer.setBase(SystemClock.elapsedRealtime());
	        		
	        		this.StopIndicatorOnOffTimer();
	        		
	        		indicatorImageView.setImageBitmap(indicatorOnBitmap);
		        	
		        	avrIndicatorOn             = true;
		        	
		        	indicatorImageView.invalidate();
	        		
	        		// Lifetime totals live in the private AnyShareLive.DAT preferences, starting
	        		// at 0. For example, a stored CTIME of 60,000 plus a session whose stop minus
	        		// start time is 30,000 gives 90,000.
	        		SharedPreferences asldat   = this.getSharedPreferences("AnyShareLive.DAT",Activity.MODE_PRIVATE);
	        		
	        		long ctimeLong             = asldat.getLong("CTIME", 0);
	        		
	        		long bsentLong             = asldat.getLong("BSENT", 0);
	        		
	        		ctimeLong                += aslApplication.GetMediaDeviceConnects().GetStpConnectTime() - aslApplication.GetMediaDeviceConnects().GetSttConnectTime();
	        		
	        		bsentLong                += aslApplication.GetMediaDeviceConnects().GetBytesSent();
	        		
	        		SharedPreferences.Editor aslEdit = asldat.edit();
	        		
	        		aslEdit.putLong("CTIME",ctimeLong);
	        		
	        		aslEdit.putLong("BSENT",bsentLong);
	        		
	        		// commit writes synchronously on the main thread and the totals are stored
	        		// before the connect entry is removed.
	        		aslEdit.commit();
	        		
	        		aslApplication.GetMediaDeviceConnects().RemoveMediaConnect(new MediaProducerId(this.deviceId,stoppedMediaId)); 

	        		Toast.makeText(AnyShareLiveMediaRecordActivity.this,getString(R.string.Suspend_Live_Broadcast),Toast.LENGTH_SHORT).show();
	        		
	        		// With no delivery left, no viewer can still be connected, so both
	        		// collections, counters and list adapters are reset together.
	        		mediaGustConnected.Clear();
            		
            		guestNumberTextView.setText(new String(getString(R.string.Guest_Number_Connected) + mediaGustConnected.Size()));
		            
			        guestNumberTextView.invalidate(); 
			        
			        guestConnectedListAdapter.notifyDataSetChanged();
            		
            		mediaUserConnected.Clear();
            		
            		userNumberTextView.setText(new String(getString(R.string.User_Number_Connected) + mediaUserConnected.Size()));
                
                    userNumberTextView.invalidate();
                    
                    userConnectedListAdapter.notifyDataSetChanged();
	        	}
	        	else
	        	{
	        		aslApplication.GetMediaDeviceConnects().RemoveMediaConnect(new MediaProducerId(this.deviceId,stoppedMediaId));               
	        	}	
	        	
	        	break;
	        }
	        	
	        case AndroidMessageType.MediaRecordServiceAudioRecorderStarted:        	
	        	
	        	// A started report for one part means that part must stop again before the screen
	        	// may close.
	        	recorderStopped              = false;
	        	
	        	break;
	        	
	        case AndroidMessageType.MediaRecordServiceAudioRecorderStartError:        	
	        	
	        	// A start error marks the part as stopped without checking whether the screen
	        	// should close.
	        	recorderStopped              = true;
	        	
	        	break;
	
	        case AndroidMessageType.MediaRecordServiceAudioRecorderStopped:        	
	        	
	        	recorderStopped              = true;
	        	
	        	// Only when the last of the three parts reports stopped does the screen notify the
	        	// current component and finish. For example, if the recorder stops while encoder
	        	// and delivery are still running, nothing happens yet.
	        	if(recorderStopped && encoderStopped && deliverStopped)
	        	{
	        		Message aslmessage       = new Message();
	     			
	        		aslmessage.what          = AndroidMessageType.MediaRecordActivityClosed;
	     			
	        		// The notice goes to whatever component is current: this activity while
	        		// resumed, or the application after onPause.
	        		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslmessage);
	        		
	        		AnyShareLiveMediaRecordActivity.this.finish();
	        	}
	        	
	        	break;
	        	
	        case AndroidMessageType.MediaRecordServiceVideoAudioEncoderStarted:        	
	        	
	        	encoderStopped               = false;
	        	
	        	break;
	        	
	        case AndroidMessageType.MediaRecordServiceVideoAudioEncoderStartError:        	
	        	
	        	encoderStopped               = true;
	        	
	        	break;
	        	
	        case AndroidMessageType.MediaRecordServiceVideoAudioEncoderStopped:        	
	        	
	        	// The same closing check runs after the encoder stop report, so the order in which
	        	// the three parts stop does not matter.
	        	encoderStopped               = true;
	        	
	        	if(recorderStopped && encoderStopped && deliverStopped)
	        	{
	        		Message aslmessage       = new Message();
	     			
	        		aslmessage.what          = AndroidMessageType.MediaRecordActivityClosed;
	     			
	        		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslmessage);
	        		
	        		AnyShareLiveMediaRecordActivity.this.finish();
	        	}
	        	
	        	break;
	        	
	        case AndroidMessageType.MediaRecordServiceMediaDeliverStarted:        	
	        	
	        	deliverStopped              = false;
	        	
	        	break;	        	
	        	
	        case AndroidMessageType.MediaRecordServiceMediaDeliverStopped:        	
	        	
	        	// The same closing check runs after the delivery stop report.
	        	deliverStopped              = true;
	        	
	        	if(recorderStopped && encoderStopped && deliverStopped)
	        	{
	        		Message aslmessage       = new Message();
	     			
	        		aslmessage.what          = AndroidMessageType.MediaRecordActivityClosed;
	     			
	        		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslmessage);
	        		
	        		AnyShareLiveMediaRecordActivity.this.finish();
	        	}
	        	
	        	break;
	        	
	        // Bit rate report
	        case AndroidMessageType.MediaRecordServiceStreamReport:        	
	        {
	        	Bundle rbinfo                = msg.getData();
				
	        	// BIT_RATE is reported in bits per second. Integer division gives kilobytes per
	        	// second, for example 819,200 / 1024 / 8 = 100, shown as "100KB/S".
	        	long bitRate                 = rbinfo.getLong("BIT_RATE");
	        		        	
	        	long byteSent                = rbinfo.getLong("BYTE_SENT");
	        	
	        	// BYTE_SENT is added to the running total, so each report carries only the bytes
	        	// since the previous one.
	        	bytesSent                   += byteSent;
                 
                bRateTextView.setText(new StringBuilder().append(bitRate/1024/8).append("KB/S").toString());
	        	
	        	bRateTextView.invalidate();	        	
	        	
	        	// The total is converted to megabytes in floating point with three decimals. For
	        	// example, 1,572,864 bytes becomes 1.500MB.
	        	bSentTextView.setText(new StringBuilder(new DecimalFormat("0.000").format((float)bytesSent/1024f/1024f).toString()).append("MB").toString());
	        	
	        	bSentTextView.invalidate();
	        	
	        	break;        	
	        }
        	
     		default: 
         		
     			break;		
     	}
    }
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Methods Override::onContentChanged
//========================================================================================= 
    @Override
    public void onContentChanged()
    {
        // This forwards to the base implementation and adds no behaviour.
        super.onContentChanged();
    }
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Methods Override::onCreateContextMenu
//========================================================================================= 
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
    }
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Methods Override::onContextItemSelected
//========================================================================================= 
    @Override
    public boolean onContextItemSelected(MenuItem menuItem)
    {
        boolean result                       = false;
    	
    	// No context menu items are handled here; every selection goes to the base class.
    	switch(menuItem.getItemId())
        {
        	default:
        		
        		result = super.onContextItemSelected(menuItem);
        		
        		break;
        }

        return result;
    }
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Operations: StartIndicatorOnOffTimer
//=========================================================================================
    private void StartIndicatorOnOffTimer()
    {
    	synchronized(this)
    	{
    		// Adds the 500 ms RecorderStatusReportTimer for this component. The removal must pass
    		// the same component, type, period and flag to find it.
    		aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AndroidMessageType.RecorderStatusReportTimer, 500L, false);
    	}
    }
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Operations: StopIndicatorOnOffTimer
//=========================================================================================
    private void StopIndicatorOnOffTimer()
    {
    	synchronized(this)
    	{
    		// Removes the blink timer with parameters matching StartIndicatorOnOffTimer. It is
    		// also called from onDestroy, whether or not a delivery was running.
    		aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY, AndroidMessageType.RecorderStatusReportTimer, 500, false);
    	}
    }
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Classes
//=========================================================================================
    class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
    {
	    @Override
	    public void onReceive(Context context,Intent intent)
	    {
		    // Runs on the main thread for broadcasts matching intentFilter. Each event becomes a
		    // handler message so it is processed in order with all other messages.
		    if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
		    {
		    	// A missing netconnectivity extra counts as disconnected and leads to the error
		    	// dialog.
		    	boolean isConnected  = intent.getBooleanExtra("netconnectivity",false);
		    	
		    	if(isConnected)
		    	{	  
		    		Message massage       = new Message();
			          	 
		    		// NetworkConnectionAvaliable has no case in LocalMessageHandle, so it reaches
		    		// the default branch and is ignored.
		    		massage.what          = AndroidMessageType.NetworkConnectionAvaliable;
					           	  
		    		AnyShareLiveMediaRecordActivity.this.GetLocalMessageHandler().sendMessage(massage);
		    	}
		    	else
		    	{
		    		Message massage       = new Message();
			          	 
		    		massage.what          = AndroidMessageType.NetworkConnectionUnavaliable;
					           	  
		    		AnyShareLiveMediaRecordActivity.this.GetLocalMessageHandler().sendMessage(massage);
		    	}   	
		    }
		    else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
		    {
		       // Only the loss of a datagram link is forwarded; a restored link sends no message
		       // from this receiver.
		       boolean udpisConnected  = intent.getBooleanExtra("udpconnectivity",false);
		    	
			   if(!udpisConnected)
			   {
				   Message massage       = new Message();
			          	 
				   massage.what          = AndroidMessageType.ClientServiceConnectionInterrupted;
					              	  
				   AnyShareLiveMediaRecordActivity.this.GetLocalMessageHandler().sendMessage(massage);
			   }   	
		    }
		    else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
		    {
		       boolean udpisConnected  = intent.getBooleanExtra("udpconnectivity",false);
		    	
			   if(!udpisConnected)
			   {
				   Message massage       = new Message();
			          	 
				   massage.what          = AndroidMessageType.DeviceServiceConnectionInterrupted;
					              	  
				   AnyShareLiveMediaRecordActivity.this.GetLocalMessageHandler().sendMessage(massage);
			   }   	
		    }
	    }
    }    
//========================================================================================= 
// AnyShareLiveListAdapter: Classes:: 
//=========================================================================================
    class AnyShareLiveListAdapter extends BaseAdapter 
	{
    	/**
    	 * The adapter keeps its own reference to the application and reads the connected
    	 * collections through the outer activity instance.
    	 */
    	private AnyShareLiveApplication aslApplication   = null;
    	private LayoutInflater layoutInflater            = null; 
    	/**
    	 * Decides which of the two connected collections this adapter shows.
    	 */
    	private ConnectedUserType connectedUserType      = null;
	  
		public AnyShareLiveListAdapter(AnyShareLiveApplication aslApplication,ConnectedUserType connectedUserType) 
	    {  
		   this.aslApplication                           = aslApplication;
		   
		   // The inflater comes from the application context rather than the activity. Row views
		   // are therefore inflated with the application's theme.
		   this.layoutInflater                           = (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   
		   this.connectedUserType                        = connectedUserType;
	    }      

		/**
		 * The count is read live from the chosen collection, so the dialog list shows the current
		 * size after notifyDataSetChanged.
		 */
		public int getCount() 
    	{
		  if(this.connectedUserType == ConnectedUserType.UT_GUEST)
		  {
		    return AnyShareLiveMediaRecordActivity.this.mediaGustConnected.Size();
		  }
		  else if(this.connectedUserType == ConnectedUserType.UT_USER)
		  {
		    return AnyShareLiveMediaRecordActivity.this.mediaUserConnected.Size();
		  }
		  return 0;
    	}  
     
		/**
		 * The position is passed to GetMediaUser as an index into the connected collection.
		 */
		public Object getItem(int position) 
     	{
		  if(this.connectedUserType == ConnectedUserType.UT_GUEST)
		  {
		    return AnyShareLiveMediaRecordActivity.this.mediaGustConnected.GetMediaUser(position);
		  }
		  else if(this.connectedUserType == ConnectedUserType.UT_USER)
		  {
		    return AnyShareLiveMediaRecordActivity.this.mediaUserConnected.GetMediaUser(position);
		  }
		  return null;
     	}
     
		/**
		 * The row id is the connected user's id, read from the same element as getItem.
		 */
		public long getItemId(int position) 
    	{
		  if(this.connectedUserType == ConnectedUserType.UT_GUEST)
		  {
		    return AnyShareLiveMediaRecordActivity.this.mediaGustConnected.GetMediaUser(position).GetUserId();
		  }
		  else if(this.connectedUserType == ConnectedUserType.UT_USER)
		  {
		    return AnyShareLiveMediaRecordActivity.this.mediaUserConnected.GetMediaUser(position).GetUserId();
		  }
		  return 0;
    	}
     
		/**
		 * The usual view holder pattern: a new row is inflated and its three text views are cached
		 * in a tag. Recycled rows reuse the cached views instead of calling findViewById again.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
    	{
    	   ListItemViewHolder listItemViewHolder;
        
    	   if (convertView == null) 
           { 
    		  convertView = this.layoutInflater.inflate(R.layout.asl_mediarecordactivitydialog_itemview, null);
         
    		  listItemViewHolder = new ListItemViewHolder();
         
    		  listItemViewHolder.SetItemNameTextView((TextView)convertView.findViewById(R.id.asl_mediarecordactivitydialog_itemname_textview));
    		  listItemViewHolder.SetItemMediaTextView((TextView)convertView.findViewById(R.id.asl_mediarecordactivitydialog_itemmedia_textview));
    		  listItemViewHolder.SetItemTimeTextView((TextView)convertView.findViewById(R.id.asl_mediarecordactivitydialog_itemtime_textview));
          
    		  convertView.setTag(listItemViewHolder);
           } 
    	   else 
    	   {    
    		  listItemViewHolder = (ListItemViewHolder)convertView.getTag();
           }  
         
    	   // Elements of the connected collections are treated as MediaUserConnectContext objects.
    	   MediaUserConnectContext userConnectContext  = (MediaUserConnectContext)getItem(position);

    	   if (userConnectContext != null) 
    	   {    
    		   // The name comes from the own device's user list for this screen's deviceId.
    		   // Viewers not found there are shown with the localized guest name.
    		   if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)&&aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).ContainsMediaUser(userConnectContext.GetUserId()))
    		   {
    			   listItemViewHolder.GetItemNameTextView().setText(aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userConnectContext.GetUserId()).GetMediaUserName());
    		   }
    		   else
    		   {
    			   listItemViewHolder.GetItemNameTextView().setText(R.string.Guest_User);
    		   }    		   
    		   
    		   String videoText = null;
    		   
    		   // The media id is read as a bit mask: any video bit from 0x2 to 0x20 gives the
    		   // video label, and bit 0x1 the audio label. For example, 0x21 shows both joined by
    		   // "+", 0x01 shows audio only, and 0 leaves the text empty.
    		   if((userConnectContext.GetMediaId() & 0x20L) == 32L)
    		   {
    			   videoText = getString(R.string.Video);
    		   }
    		   else if((userConnectContext.GetMediaId() & 0x10L) == 16L)
    		   {
    			   videoText = getString(R.string.Video);
    		   }
    		   else if((userConnectContext.GetMediaId() & 8L) == 8L)
    		   {
    			   videoText = getString(R.string.Video);
    		   }
    		   else if((userConnectContext.GetMediaId() & 4L) == 4L)
    		   {
    			   videoText = getString(R.string.Video);
    		   }  	
    		   else if((userConnectContext.GetMediaId() & 2L) == 2L)
    		   {
    			   videoText = getString(R.string.Video);
    		   }
    		   
    		   String audioText = null;
    		   
    		   if((userConnectContext.GetMediaId() & 1L) == 1L)
    		   {
    			   audioText = getString(R.string.Audio);
    		   }
    		   
    		   
    		   if((videoText != null)&&(audioText != null))
    		   {
    			   listItemViewHolder.GetItemMediaTextView().setText(new StringBuilder(videoText).append("+").append(audioText).toString());
    		   }
    		   else if((videoText != null)&&(audioText == null))
    		   {
    			   listItemViewHolder.GetItemMediaTextView().setText(videoText);
    		   }
    		   else if((videoText == null)&&(audioText != null))
    		   {
    			   listItemViewHolder.GetItemMediaTextView().setText(audioText);
    		   }
    		   else
    		   {
    			   listItemViewHolder.GetItemMediaTextView().setText("");
    		   }	
    		   
    		   
    		   // The connect time is read as epoch milliseconds and shown as HH:mm:ss in the
    		   // device's default time zone; the date is dropped.
    		   Date date           = new Date(userConnectContext.GetConnectTime());
       		   
    		   SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
    		   
    		   listItemViewHolder.GetItemTimeTextView().setText(format.format(date));
    	   }
    	   else
    	   {
    		   // A null item blanks all three fields, so a recycled row never shows a previous
    		   // viewer's text.
    		   listItemViewHolder.GetItemNameTextView().setText("");
    		   
    		   listItemViewHolder.GetItemMediaTextView().setText("");
    		   
    		   listItemViewHolder.GetItemTimeTextView().setText("");
    	   }
      
    	   return convertView;
    	}
	  
	}
	/**
	 * Caches the three text views of one list row. It is stored as the row's tag so recycled rows
	 * skip the view lookups.
	 */
	class ListItemViewHolder
	{
	      private TextView itemNameTextView                = null;
	      
	      private TextView itemMediaTextView               = null;
	      
	      private TextView itemTimeTextView                = null;
	      
	      public ListItemViewHolder()
	      {
	    	  
	      }
	      
	      public TextView GetItemNameTextView()
	      {
	    	  return itemNameTextView;
	      }
	      
	      public void SetItemNameTextView(TextView itemNameTextView)
	      {
	    	  this.itemNameTextView = itemNameTextView;
	      }		
	      
	      public TextView GetItemMediaTextView()
	      {
	    	  return itemMediaTextView;
	      }
	      
	      public void SetItemMediaTextView(TextView itemMediaTextView)
	      {
	    	  this.itemMediaTextView = itemMediaTextView;
	      }
	      
	      public TextView GetItemTimeTextView()
	      {
	    	  return itemTimeTextView;
	      }
	      
	      public void SetItemTimeTextView(TextView itemTimeTextView)
	      {
	    	  this.itemTimeTextView = itemTimeTextView;
	      }
	}
	/**
	 * The framework calls both callbacks on the main thread. The service is stored first, and a
	 * message is then posted so StartService runs from the handler.
	 */
	class AnyShareLiveMediaRecordServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName className,IBinder service) 
		{
			// The binder is cast to the service's own binder class, which only works for a service
			// running in this process.
			AnyShareLiveMediaRecordActivity.this.aslMediaRecordService = ((AnyShareLiveMediaRecordService.AnyShareLiveMediaRecordServiceBinder)service).getService();
			
        	Message aslMessage              = new Message();
    	 	 
        	aslMessage.what                 = AndroidMessageType.MediaRecordServiceConnected;   
    	 		 
        	AnyShareLiveMediaRecordActivity.this.GetLocalMessageHandler().sendMessage(aslMessage);
    	}
		@Override
		public void onServiceDisconnected(ComponentName componentName) 
		{
        	// The field is cleared so null checks elsewhere see the loss. The
        	// MediaRecordServiceDisConnected message has no case in LocalMessageHandle and ends in
        	// the default branch.
        	AnyShareLiveMediaRecordActivity.this.aslMediaRecordService = null;
        	
        	Message aslMessage              = new Message();
    	 	 
        	aslMessage.what                 = AndroidMessageType.MediaRecordServiceDisConnected;   
    	 		 
        	AnyShareLiveMediaRecordActivity.this.GetLocalMessageHandler().sendMessage(aslMessage);
    	}	
	}
	/**
	 * Forwards every message to LocalMessageHandle on the looper it was created on, which is the
	 * main thread.
	 */
	class LocalMessageHandler extends Handler
	{	     
		@Override
		public void handleMessage(Message msg)
		{
			AnyShareLiveMediaRecordActivity.this.LocalMessageHandle(msg);
		}
	}
//=========================================================================================
// AnyShareLiveMediaRecordActivity: Enums
//=========================================================================================
	enum ConnectedUserType
	{
		/**
		 * Selects which connected collection an AnyShareLiveListAdapter reads: UT_USER for
		 * mediaUserConnected, UT_GUEST for mediaGustConnected.
		 */
		UT_USER,
		
		UT_GUEST
	}
}
