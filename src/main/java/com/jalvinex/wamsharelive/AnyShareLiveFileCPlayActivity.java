package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * This activity plays one media file through a bound service, sends pause and resume requests over
 * the client datagram service, and toggles a full-screen view on tap.
 */
public class AnyShareLiveFileCPlayActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener
{
  /* AnyShare Live Application */
  private AnyShareLiveApplication aslApplication = null;
  /* Service Connect */
  private ServiceConnection aslFileCPlayServiceConnection = null;
  /* Function Service */
  private AnyShareLiveFileCPlayService aslFileCPlayService = null;
  /* Local Message Intent Filter */
  private IntentFilter intentFilter = null;
  /* Local Message Broadcast Receiver */
  private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
  /* Local Message Handler */
  private Handler localMessageHandler = null;
  /* Local Message Sent */
  private AnyShareLiveMessageBuffer localMessageSent = null;

  private String errorMessageString = null;

  private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;

  private String fileReleaseMessageString = null;

  private static final int DIALOG_FILERELEASE_CONFIRM = 2;

  private long dcsFileIndex = 0;
  
  private String dcsFileMessageString = null;

  private static final int DIALOG_DCSFILE_CONFIRM = 3;

  private long hcsFileIndex = 0;
  
  private String hcsFileMessageString = null;

  private static final int DIALOG_HCSFILE_CONFIRM = 4;

  private long pcsFileIndex = 0;
  
  private String pcsFileMessageString = null;

  private static final int DIALOG_PCSFILE_CONFIRM = 5;

  /* Power Manager */
  private PowerManager.WakeLock wakeLock = null;

  private boolean cancelPlayback = false;
  
  private int mediaFilePosition = 0;
  
  private MediaProducerId mediaProducerId = null;
  
  private MediaFileSearchContext mediaFileContext = null;

  private MediaUserContext mediaUserContext = null;

  private int userPreferedFile = 0;
  
  private boolean userPreferedFlag = false;

  private LinearLayout reportBarLinearLayout = null;

  private Chronometer cTimerChronometer = null;

  private TextView bPerSecondTextView = null;

  private TextView bReceivedTextView = null;

  private ImageView videoFrameImageView = null;

  private ProgressBar connectServerProgress = null;
  
  private LinearLayout controlBarLinearLayout = null;
  
  private LinearLayout playControlLinearLayout = null;
  
  private LinearLayout audioControlLinearLayout = null;

  private LinearLayout vsnapControlLinearLayout = null;
  
  private ImageView playImageView = null;

  private ImageView audioImageView = null;

  private Bitmap mediaPlayBigmap = null;
  
  private Bitmap mediaPauseBigmap = null;
  
  private Bitmap audioPlayBigmap = null;
  
  private Bitmap audioMuteBigmap = null;
  
  private boolean mediaPlay = true;
  
  private boolean audioPlay = true;
  
  private boolean fullScreen = false;
  
  private boolean overturnBitmap = false;
  
  private GestureDetector gestureDetector = null;
  
  private boolean firstImageDisplayed = false;
  
  private boolean videoSnapshotTigger = false;
  
  /**
   * Getters lock on the activity so callers on other threads read the fields under the same
   * monitor.
   */
  public Handler GetLocalMessageHandler()
  {
    synchronized(this)
    {
      return(localMessageHandler);
    }
  }
  
  public AnyShareLiveFileCPlayService GetFileCPlayService()
  {
    synchronized(this)
    {
      return(aslFileCPlayService);
    }
  }

  public MediaProducerId GetMediaProducerId()
  {
    synchronized(this)
    {
      return(mediaProducerId);
    }
  }

  /**
   * Bridges binding events into the local handler, so the activity reacts to them as ordinary
   * local messages.
   */
  class AnyShareLiveFileCPlayServiceConnection implements ServiceConnection
  {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
      // The service reference is stored before 22001 is posted, so whatever handles that message
      // through the handler already sees the connected service.
      aslFileCPlayService = ((AnyShareLiveFileCPlayService.AnyShareLiveFileCPlayServiceBinder)service).getService();
      Message aslMessage = new Message();
      aslMessage.what = 22001;
      // Connection callbacks run on the main thread only after onCreate returns, so the handler
      // created there already exists when this is called.
      GetLocalMessageHandler().sendMessage(aslMessage);
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
      // The reference is cleared before 22002 is posted, so code reacting to it must not call the
      // service.
      aslFileCPlayService = null;
      Message aslMessage = new Message();
      aslMessage.what = 22002;
      GetLocalMessageHandler().sendMessage(aslMessage);
		}
  }

  /* Forwards local messages to the activity */
  class LocalMessageHandler extends Handler
  {
    /**
     * Every message, including the 22001 and 22002 connection messages, is passed to
     * LocalMessageHandle on the thread of the looper this handler was created on.
     */
    @Override
    public void handleMessage(Message msg)
    {
      LocalMessageHandle(msg);
    }
  }
     
  @Override
  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
  
    /* Application Instance */
    aslApplication = ((AnyShareLiveApplication)getApplicationContext());
    
    // This registers the activity with the application so other components can reach it through
    // the application.
    aslApplication.SetFileCPlayActivity(this);
 	  
    /* Service Connect */
    aslFileCPlayServiceConnection = new AnyShareLiveFileCPlayServiceConnection();

    /* Bind to the Service */
    bindService(new Intent(this, AnyShareLiveFileCPlayService.class), aslFileCPlayServiceConnection, Context.BIND_AUTO_CREATE);
    
    /* Function Service */
    aslFileCPlayService = null;
        
    /* Local Message Intent Filter */
    intentFilter = new IntentFilter();

    /* Action For System */
    intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");

    /* Action For Client */
    intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");

    /* Action For Device */
    intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
            
    // The receiver gets the connectivity, client UDP and device UDP actions added to the filter
    // above.
    aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
        
    /* Local Broadcast Message Received */
    registerReceiver(aslBroadcastReceiver, intentFilter);
      
    /* Local Message Handler */
    localMessageHandler = new LocalMessageHandler();

    /* Local Message Sent */
    localMessageSent = new AnyShareLiveMessageBuffer();

    errorMessageString = null;
    
    dcsFileIndex = 0;
    
    dcsFileMessageString = null;

    hcsFileIndex = 0;
    
    hcsFileMessageString = null;

    pcsFileIndex = 0;
    
    pcsFileMessageString = null;

    // A partial wake lock keeps the CPU running even with the screen off. It is acquired without a
    // timeout, so it stays held until released.
    wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveFileCPlayActivity");
    
    wakeLock.acquire();

    cancelPlayback = false;

    // The launching intent must carry extras, or getExtras() returns null and this line throws. A
    // missing MEDIA_FILE_POSITION reads as 0, and missing MEDIA_DEVICE_ID or MEDIA_FILE_INDEX read
    // as 0L.
    mediaFilePosition = getIntent().getExtras().getInt("MEDIA_FILE_POSITION");
    
    // The file context comes from the result of the current file search event, at the position
    // passed in the intent.
    mediaFileContext = aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(mediaFilePosition);
    
    mediaProducerId = new MediaProducerId(getIntent().getExtras().getLong("MEDIA_DEVICE_ID"), getIntent().getExtras().getLong("MEDIA_FILE_INDEX"));
    
    // Known devices are searched in a fixed order (own, then aut, fav, rec), and the first list
    // that holds the device supplies the user context. A device known but in none of them gets
    // null. An unknown device falls back to the current device search. mediaUserContext can
    // therefore be null and must be checked before use.
    if (aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
    {
      if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
        mediaUserContext = aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaUserContext();
      else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
        mediaUserContext = aslApplication.GetAutMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaUserContext();
      else if (aslApplication.GetFavMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
        mediaUserContext = aslApplication.GetFavMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaUserContext();
      else if (aslApplication.GetRecMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
        mediaUserContext = aslApplication.GetRecMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaUserContext();
      else
        mediaUserContext = null;
    }
    else if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()))
      mediaUserContext = aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaUserContext();
    else
      mediaUserContext = null;

    userPreferedFile = 0;
    
    userPreferedFlag = false;
    
    /* Set Content View */
    setContentView(R.layout.asl_filecplayactivity_view);

    reportBarLinearLayout = (LinearLayout)findViewById(R.id.asl_filecplayactivity_reportbar_linearlayout);
    
    cTimerChronometer = (Chronometer)findViewById(R.id.asl_filecplayactivity_ctimer_chronometer);
    
    bPerSecondTextView = (TextView)findViewById(R.id.asl_filecplayactivity_bpersecond_textview);

    bPerSecondTextView.setText(new String("0KB/S"));
    
    bReceivedTextView = (TextView)findViewById(R.id.asl_filecplayactivity_breceived_textview);

    bReceivedTextView.setText(new String("0.000MB"));

    videoFrameImageView = (ImageView)findViewById(R.id.asl_filecplayactivity_videoframe_imageview);
    
    videoFrameImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.asl_logo_image));
  
    // The view takes raw touches for this activity's gesture handling and is also made clickable
    // and long-clickable so the click listener below still fires.
    videoFrameImageView.setOnTouchListener(this);
    videoFrameImageView.setClickable(true);
    videoFrameImageView.setLongClickable(true);
    videoFrameImageView.setOnClickListener
    (
    	new View.OnClickListener()
      {
		    public void onClick(View v)
        {
          // Before the first image is shown, a click only toggles the report and control bars.
          // After it, the click also switches the scale type: CENTER_CROP in full screen,
          // CENTER_INSIDE otherwise.
          if (firstImageDisplayed == false)
          {
            if (fullScreen == true)
            {
              reportBarLinearLayout.setVisibility(View.VISIBLE);
                
              // controlBarLinearLayout is assigned further down in onCreate. It is read only when
              // a click happens, so it is set by then.
              controlBarLinearLayout.setVisibility(View.VISIBLE);
              
              fullScreen = false;
            }
            else
            {
              reportBarLinearLayout.setVisibility(View.INVISIBLE);
              
              controlBarLinearLayout.setVisibility(View.INVISIBLE);
              
              fullScreen = true;
            }
          }
          else
          {
            if (fullScreen == true)
            {
              reportBarLinearLayout.setVisibility(View.VISIBLE);
              
              controlBarLinearLayout.setVisibility(View.VISIBLE);
    
              videoFrameImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
              
              fullScreen = false;
            }
            else
            {
              reportBarLinearLayout.setVisibility(View.INVISIBLE);
              
              controlBarLinearLayout.setVisibility(View.INVISIBLE);
  
              videoFrameImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
  
              fullScreen = true;
            }
          }
		    }
	    }
    );
    
    connectServerProgress = (ProgressBar)findViewById(R.id.asl_filecplayactivity_connectserver_progressbar);
    
    connectServerProgress.setVisibility(View.INVISIBLE);
    
    controlBarLinearLayout = (LinearLayout)findViewById(R.id.asl_filecplayactivity_controlbar_linearlayout);
    
    playControlLinearLayout = (LinearLayout)findViewById(R.id.asl_filecplayactivity_playcontrol_linearlayout);
    
    playImageView = (ImageView)findViewById(R.id.asl_filecplayactivity_play_imageview);
    
    audioControlLinearLayout = (LinearLayout)findViewById(R.id.asl_filecplayactivity_audiocontrol_linearlayout);
    
    audioImageView = (ImageView)findViewById(R.id.asl_filecplayactivity_audio_imageview);

    vsnapControlLinearLayout = (LinearLayout)findViewById(R.id.asl_filecplayactivity_snapshot_linearlayout);
    
    mediaPlayBigmap = BitmapFactory.decodeResource(getResources(), R.drawable.asl_placam_micon);
    
    mediaPauseBigmap = BitmapFactory.decodeResource(getResources(), R.drawable.asl_paucam_micon);
    
    audioPlayBigmap = BitmapFactory.decodeResource(getResources(), R.drawable.asl_spkon_micon);
    
    audioMuteBigmap = BitmapFactory.decodeResource(getResources(), R.drawable.asl_spkof_micon);
    
    // The icon shows the action a tap will take: while playing it shows pause.
    if (mediaPlay == true)
      playImageView.setImageBitmap(mediaPauseBigmap);
    else
      playImageView.setImageBitmap(mediaPlayBigmap);
    
    playControlLinearLayout.setVisibility(View.VISIBLE);
    playControlLinearLayout.setOnClickListener
    (
      new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // This only sends a suspend or resume request and never flips mediaPlay itself. The
          // message is stored under its key before it is sent, so it is already recorded whenever
          // anything looks it up by that key.
          if(mediaPlay == true)
          {
            AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserSuspendMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), mediaProducerId.GetMediaId()); 	
            long aslMessageKey = MsgIdGenerator.MsgId();
            localMessageSent.AddMessage(aslMessageKey, aslMessage);
            aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
          }
          else
          {
            AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserResumeMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), mediaProducerId.GetMediaId()); 	
            long aslMessageKey = MsgIdGenerator.MsgId();
            localMessageSent.AddMessage(aslMessageKey, aslMessage);
            aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
          }
        }
      }
    );
    
    // Same convention as the play icon: while audio plays, the mute icon is shown.
    if (audioPlay == true)
      audioImageView.setImageBitmap(audioMuteBigmap);
    else
      audioImageView.setImageBitmap(audioPlayBigmap);

    audioControlLinearLayout.setVisibility(View.VISIBLE);
    audioControlLinearLayout.setOnClickListener
    (
      new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // Audio is toggled locally on the service, with no network message, unlike play and
          // pause.
          if (audioPlay == true)
          {
            aslFileCPlayService.AudioMute();
            audioImageView.setImageBitmap(audioPlayBigmap);
            audioPlay = false;
          }
          else
          {
            aslFileCPlayService.AudioPlay();
            audioImageView.setImageBitmap(audioMuteBigmap);
            audioPlay = true;
          }
          audioControlLinearLayout.invalidate();
        }
      }
    );

    vsnapControlLinearLayout.setVisibility(View.VISIBLE);
    vsnapControlLinearLayout.setOnClickListener
    (
      new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // The listener only raises the snapshot flag and shows progress; no capture happens
          // here.
          videoSnapshotTigger = true;
          ShowConnectServerProgress();
        }
      }
    );
    
    /* Register Client Message */
    if (aslApplication.GetClientDatagramService() != null)
    {
      // Registration happens only if the client datagram service exists; otherwise this activity
      // receives none of these client messages.
      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21501);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21504);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21507);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21510);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21513);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21516);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21519);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21522);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21525);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21528);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21531);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21534);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21537);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21540);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 21543);
    }

    /* Register Device Message */
    if (aslApplication.GetDeviceDatagramService() != null)
    {
      // As with the client messages, nothing is registered if the device datagram service is
      // absent.
      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 18001);
   
      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 18004);

      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 18007);

      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 18010);

      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 18013);

      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, 18016);
    }

    // This keeps the screen on while the window is visible, independent of the CPU wake lock
    // above.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   
    gestureDetector = new GestureDetector(this);
    
    gestureDetector.setIsLongpressEnabled(true);
    
    // No image has been displayed and no snapshot is pending when the activity starts, so clicks
    // begin in bars-only mode.
    firstImageDisplayed = false;
    
    videoSnapshotTigger = false;
  }

}
