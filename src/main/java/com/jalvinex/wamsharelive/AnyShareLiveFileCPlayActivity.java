/*
 * Plays one recorded media file chosen from a remote device's file search results. It offers
 * play/pause, mute, snapshot and full-screen controls, and moves to neighbouring files either by a
 * horizontal swipe or automatically when a file ends. A bound playback service does the streaming,
 * and its callbacks, the network broadcasts and every protocol event arrive as Message codes on
 * one local Handler, so LocalMessageHandle makes all the state changes on the main thread. Each
 * outgoing protocol message is stored in localMessageSent under a generated key before it is sent,
 * so later delivery reports, which carry only that key, can be paired with the message. While
 * resumed, the activity takes over a fixed set of client and device message types from the
 * application component and hands them back on pause.
 */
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
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import android.content.BroadcastReceiver;
import android.view.ContextMenu;
import android.view.MotionEvent;

public class AnyShareLiveFileCPlayActivity extends Activity implements
												   View.OnTouchListener, 
												   GestureDetector.OnGestureListener
{
    //----------------------------------------------------------------------------------------------
    // 應用程式實例
    //----------------------------------------------------------------------------------------------
    private AnyShareLiveApplication aslApplication = null;
	/**
	 * Created in onCreate and passed to both bindService and unbindService; the same instance must
	 * reach both calls, or the unbind in onDestroy cannot match the binding.
	 */
	private ServiceConnection aslFileCPlayServiceConnection	=null;
    //----------------------------------------------------------------------------------------------
    // 檔案回放服務實例
    //----------------------------------------------------------------------------------------------
    private AnyShareLiveFileCPlayService aslFileCPlayService = null;
	/**
	 * Holds the three broadcast actions that the receiver turns into handler codes; it is
	 * registered together with the receiver in onResume and dropped with it in onPause.
	 */
	private IntentFilter intentFilter		=null;
  /* Local Message Broadcast Receiver */
  private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
  /* Local Message Handler */
  private Handler localMessageHandler = null;
    //----------------------------------------------------------------------------------------------
    // 訊息緩衝區
    //----------------------------------------------------------------------------------------------
    private AnyShareLiveMessageBuffer localMessageSent = null;
    //----------------------------------------------------------------------------------------------
    // 錯誤訊息
    //----------------------------------------------------------------------------------------------
    private String errorMessageString = null;

  /**
   * Dialog ids understood by onCreateDialog and onPrepareDialog. Each id pairs with one message
   * string field that onPrepareDialog copies into the reused dialog. The callers pass the literal
   * numbers 1 to 5 rather than these constants, so the numbers and the constants have to stay in
   * step.
   */
  private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;
    
    /**
     * Text for the release confirmation, dialog 2. The back key sets it just before it shows the
     * dialog.
     */
    private String                             fileReleaseMessageString = null;

  private static final int DIALOG_FILERELEASE_CONFIRM = 2;
    
    /**
     * File index captured when the delete item is chosen. It is kept in a field because the
     * confirm listener of dialog 3 runs later and reads it from here.
     */
    private long                               dcsFileIndex = 0;
    /**
     * Confirmation text for dialog 3, set together with dcsFileIndex.
     */
    private String                             dcsFileMessageString = null;

  private static final int DIALOG_DCSFILE_CONFIRM = 3;
    
    /**
     * File index shared by the two hide/show menu items. Dialog 4's confirm reads it again to look
     * up the file's attribute at the moment of confirmation.
     */
    private long                               hcsFileIndex = 0;
    /**
     * Text for dialog 4. It depends on the file's attribute bit 4 and not on which of the two
     * items opened the dialog.
     */
    private String                             hcsFileMessageString = null;

  private static final int DIALOG_HCSFILE_CONFIRM = 4;
    
    /**
     * File index for the protect operation that dialog 5 confirms.
     */
    private long                               pcsFileIndex = 0;
    private String                             pcsFileMessageString = null;

  private static final int DIALOG_PCSFILE_CONFIRM = 5;

  /* Power Manager */
  private PowerManager.WakeLock wakeLock = null;
    //----------------------------------------------------------------------------------------------
    // 取消回放
    //----------------------------------------------------------------------------------------------
    private boolean cancelPlayback = false;
    //----------------------------------------------------------------------------------------------
    // 多媒體位置
    //----------------------------------------------------------------------------------------------
    private int mediaFilePosition = 0;
    //----------------------------------------------------------------------------------------------
    // 多媒體生產者標識
    //----------------------------------------------------------------------------------------------
    private MediaProducerId mediaProducerId = null;
    //----------------------------------------------------------------------------------------------
    // 多媒體檔案搜索引用名
    //----------------------------------------------------------------------------------------------
    private MediaFileSearchContext mediaFileContext = null;
                                               
    /**
     * The current user's context for the played device, looked up once in onCreate. It can stay
     * null when the device is in none of the lists, and onPrepareOptionsMenu then treats the
     * rights as zero, which hides every file item.
     */
    private MediaUserContext                   mediaUserContext = null;
    //----------------------------------------------------------------------------------------------
    // 用戶首選位置
    //----------------------------------------------------------------------------------------------
    private int userPreferedFile = 0;
    /**
     * True while a swipe-requested file is pending; userPreferedFile then holds its position in
     * the search results. It blocks further swipes until the play acknowledgement or a delivery
     * failure clears it, and it makes the stop report start the chosen file instead of
     * auto-advancing.
     */
    private boolean userPreferedFlag = false;

  /**
   * Top bar with the timer and the rate figures. A tap on the video hides and shows it together
   * with controlBarLinearLayout.
   */
  private LinearLayout reportBarLinearLayout = null;
    //----------------------------------------------------------------------------------------------
    // 通話計時
    //----------------------------------------------------------------------------------------------
    private Chronometer  cTimerChronometer = null;
    //----------------------------------------------------------------------------------------------
    // 每秒傳送Bit位元數
    //----------------------------------------------------------------------------------------------
    private TextView bPerSecondTextView = null;
    //----------------------------------------------------------------------------------------------
    // 已傳送Bit位元數
    //----------------------------------------------------------------------------------------------
    private TextView bReceivedTextView = null;
    //----------------------------------------------------------------------------------------------
    // 視訊圖框影像
    //----------------------------------------------------------------------------------------------
    private ImageView videoFrameImageView = null;
        
    /**
     * Spinner shown while a request waits for the server or a snapshot is pending. The discarded,
     * failed and acknowledged delivery cases all hide it.
     */
    private ProgressBar                        connectServerProgress = null;
  
  /**
   * Bottom bar holding the play, audio and snapshot controls. It is toggled together with the
   * report bar.
   */
  private LinearLayout controlBarLinearLayout = null;
  
  /**
   * A tap sends a suspend or resume request; the icon inside changes only when the server accepts.
   */
  private LinearLayout playControlLinearLayout = null;
  
  /**
   * A tap mutes or unmutes through the service at once, with no network round trip.
   */
  private LinearLayout audioControlLinearLayout = null;

  /**
   * A tap arms a snapshot that the next decoded frame fulfils.
   */
  private LinearLayout vsnapControlLinearLayout = null;
    //----------------------------------------------------------------------------------------------
    // 播放影像
    //----------------------------------------------------------------------------------------------
    private ImageView playImageView = null;

  /**
   * Shows the action a tap will take: the mute image while audio plays and the speaker image while
   * muted.
   */
  private ImageView audioImageView = null;
    //----------------------------------------------------------------------------------------------
    // 播放多媒體
    //----------------------------------------------------------------------------------------------
    private Bitmap mediaPlayBigmap = null;
    //----------------------------------------------------------------------------------------------
    // 暫停多媒體
    //----------------------------------------------------------------------------------------------
    private Bitmap mediaPauseBigmap = null;
  
  /**
   * Icon decoded once in onCreate and reused for every audio toggle.
   */
  private Bitmap audioPlayBigmap = null;
  
  /**
   * Icon shown while audio plays, offering mute.
   */
  private Bitmap audioMuteBigmap = null;
    //----------------------------------------------------------------------------------------------
    // 多媒體播放狀態
    //----------------------------------------------------------------------------------------------
    private boolean mediaPlay = true;
    //----------------------------------------------------------------------------------------------
    // 音訊播放狀態
    //----------------------------------------------------------------------------------------------
    private boolean audioPlay = true;
  
  /**
   * Whether the bars are currently hidden; only the video tap listener flips it.
   */
  private boolean fullScreen = false;
    //----------------------------------------------------------------------------------------------
    // 翻轉影像開關
    //----------------------------------------------------------------------------------------------
    private boolean overturnBitmap = false;
	
	/**
	 * Recognises flings on the video view. onTouch feeds it every touch event, and it calls back
	 * into this activity's OnGestureListener methods.
	 */
	private GestureDetector								gestureDetector					= null;
    //----------------------------------------------------------------------------------------------
    // 第一次影像展示完成開關
    //----------------------------------------------------------------------------------------------
    private boolean firstImageDisplayed = false;
    //----------------------------------------------------------------------------------------------
    // 視訊快照開關
    //----------------------------------------------------------------------------------------------
    private boolean videoSnapshotTigger = false;
  
  /**
   * Returns the handler while holding the activity's monitor. The service connection and the
   * broadcast receiver post their codes through this accessor.
   */
  public Handler GetLocalMessageHandler()
  {
    synchronized(this)
    {
      return(localMessageHandler);
    }
  }
  
  /**
   * Returns the bound playback service under the activity's monitor. The value is null until
   * onServiceConnected has run.
   */
  public AnyShareLiveFileCPlayService GetFileCPlayService()
  {
    synchronized(this)
    {
      return(aslFileCPlayService);
    }
  }

  /**
   * Returns the current producer id under the activity's monitor. The id changes whenever another
   * file starts playing.
   */
  public MediaProducerId GetMediaProducerId()
  {
    synchronized(this)
    {
      return(mediaProducerId);
    }
  }

  /**
   * Connection callbacks for the playback service. Both only update the service field and post a
   * code to the local handler, so all follow-up work runs in LocalMessageHandle.
   */
  class AnyShareLiveFileCPlayServiceConnection implements ServiceConnection
  {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
      // The binder must be the service's own binder class, because any other class fails the cast.
      // The reference is stored before the code is posted so that the handler case can use it.
      aslFileCPlayService = ((AnyShareLiveFileCPlayService.AnyShareLiveFileCPlayServiceBinder)service).getService();
      Message aslMessage = new Message();
      aslMessage.what = AndroidMessageType.FileCPlayServiceConnected;
      // Starting playback is left to the FileCPlayServiceConnected case, which reads
      // mediaFileContext and mediaProducerId as onCreate set them.
      GetLocalMessageHandler().sendMessage(aslMessage);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) 
		{
			// The field is cleared before the FileCPlayServiceDisConnected code is posted.
			// LocalMessageHandle has no case for that code, so it reaches the default branch.
			aslFileCPlayService = null;
			// File play service disconnected
			Message aslMessage = new Message();
			aslMessage.what = AndroidMessageType.FileCPlayServiceDisConnected;
			GetLocalMessageHandler().sendMessage(aslMessage);
		}
  }

  /* Forwards local messages to the activity */
  class LocalMessageHandler extends Handler
  {
    /**
     * Every code goes to LocalMessageHandle on the thread whose looper the handler was built with.
     * onCreate builds it on the main thread, so views may be touched there.
     */
    @Override
    public void handleMessage(Message msg)
    {
      LocalMessageHandle(msg);
    }
  }
     
  /**
   * Sets up everything that must exist before the service connects. It binds the playback service,
   * resolves the played file and the user's rights from the application's lists, builds the views
   * and their listeners, and registers this component for client and device messages. The
   * launching intent must carry MEDIA_FILE_POSITION, MEDIA_DEVICE_ID and MEDIA_FILE_INDEX extras,
   * because getExtras() returns null without any extras and the reads below would then fail.
   */
  @Override
  protected void onCreate(Bundle icicle)
  {
    // The superclass call must come first, as the platform requires for onCreate.
    super.onCreate(icicle);
  
    /* Application Instance */
    aslApplication = ((AnyShareLiveApplication)getApplicationContext());
    
    // Registers this instance with the application object; onDestroy sets it back to null.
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
            
    // The receiver is only constructed here. registerReceiver is called in onResume, so broadcasts
    // arrive only while the activity is in the foreground.
    aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
        
    /* Local Broadcast Message Received: registered in onResume */
      
    /* Local Message Handler */
    localMessageHandler = new LocalMessageHandler();

    /* Local Message Sent */
    localMessageSent = new AnyShareLiveMessageBuffer();

    // Every dialog text field starts empty and is filled right before its showDialog call.
    errorMessageString = null;
    
    dcsFileIndex = 0;
    
    dcsFileMessageString = null;

    hcsFileIndex = 0;
    
    hcsFileMessageString = null;

    pcsFileIndex = 0;
    
    pcsFileMessageString = null;

    // A partial wake lock keeps the CPU running even if the screen turns off. It is acquired once
    // here and released once in onDestroy, so the pair must stay balanced.
    wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveFileCPlayActivity");
    
    wakeLock.acquire();

    // cancelPlayback decides what the FileCPlayServiceStopped case does next. When true it
    // finishes the activity instead of starting another file, so every path that stops on purpose
    // sets it before calling StopService.
    cancelPlayback = false;

    // Position of the file within the current file search results. Swipes and auto-advance move it
    // by one.
    mediaFilePosition = getIntent().getExtras().getInt("MEDIA_FILE_POSITION");
    
    // Reads the file entry at that position from the search stored under the application's current
    // file search event. The same chain is used again whenever the position changes.
    mediaFileContext = aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(mediaFilePosition);
    
    // The producer id pairs the device id with the file index. It keys this playback's entry in
    // the application's media client connects, so it must be rebuilt whenever another file starts.
    mediaProducerId = new MediaProducerId(getIntent().getExtras().getLong("MEDIA_DEVICE_ID"), getIntent().getExtras().getLong("MEDIA_FILE_INDEX"));
    
    // Rights lookup. A device in the known list takes its user context from the first category
    // list that holds it, checked in the order own, aut, fav, rec; otherwise the current device
    // search is tried; otherwise the context is null.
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

    // No swipe is pending at start.
    userPreferedFile = 0;
    
    userPreferedFlag = false;
    
    /* Set Content View */
    setContentView(R.layout.asl_filecplayactivity_view);

    reportBarLinearLayout = (LinearLayout)findViewById(R.id.asl_filecplayactivity_reportbar_linearlayout);
    
    cTimerChronometer = (Chronometer)findViewById(R.id.asl_filecplayactivity_ctimer_chronometer);
    
    bPerSecondTextView = (TextView)findViewById(R.id.asl_filecplayactivity_bpersecond_textview);

    // Placeholder figures until the first FileCPlayServiceStreamReport arrives.
    bPerSecondTextView.setText(new String("0KB/S"));
    
    bReceivedTextView = (TextView)findViewById(R.id.asl_filecplayactivity_breceived_textview);

    bReceivedTextView.setText(new String("0.000MB"));

    videoFrameImageView = (ImageView)findViewById(R.id.asl_filecplayactivity_videoframe_imageview);
    
    // Shows the logo until the first frame arrives; the NewFrameRead case replaces it.
    videoFrameImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.asl_logo_image));
  
    // Touches go to onTouch and the gesture detector first. The view is made clickable so that a
    // tap which is not taken as a fling still reaches the click listener below.
    videoFrameImageView.setOnTouchListener(this);
    videoFrameImageView.setClickable(true);
    videoFrameImageView.setLongClickable(true);
    videoFrameImageView.setOnClickListener
    (
    	new View.OnClickListener()
      {
		    public void onClick(View v)
        {
          // Before the first frame only the bars are toggled. After it the scale type changes too:
          // CENTER_CROP fills the screen in full-screen mode, and CENTER_INSIDE shows the whole
          // frame when the bars are visible.
          if (firstImageDisplayed == false)
          {
            if (fullScreen == true)
            {
              reportBarLinearLayout.setVisibility(View.VISIBLE);
                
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
    
    // Found here and hidden at once; ShowConnectServerProgress and CancelConnectServerProgress
    // switch its visibility afterwards.
    connectServerProgress = (ProgressBar)findViewById(R.id.asl_filecplayactivity_connectserver_progressbar);
    
    connectServerProgress.setVisibility(View.INVISIBLE);
    
    controlBarLinearLayout = (LinearLayout)findViewById(R.id.asl_filecplayactivity_controlbar_linearlayout);
    
    playControlLinearLayout = (LinearLayout)findViewById(R.id.asl_filecplayactivity_playcontrol_linearlayout);
    
    playImageView = (ImageView)findViewById(R.id.asl_filecplayactivity_play_imageview);
    
    audioControlLinearLayout = (LinearLayout)findViewById(R.id.asl_filecplayactivity_audiocontrol_linearlayout);
    
    audioImageView = (ImageView)findViewById(R.id.asl_filecplayactivity_audio_imageview);

    vsnapControlLinearLayout = (LinearLayout)findViewById(R.id.asl_filecplayactivity_snapshot_linearlayout);
    
    // The four control icons are decoded once and reused for every icon change.
    mediaPlayBigmap = BitmapFactory.decodeResource(getResources(), R.drawable.asl_placam_micon);
    
    mediaPauseBigmap = BitmapFactory.decodeResource(getResources(), R.drawable.asl_paucam_micon);
    
    audioPlayBigmap = BitmapFactory.decodeResource(getResources(), R.drawable.asl_spkon_micon);
    
    audioMuteBigmap = BitmapFactory.decodeResource(getResources(), R.drawable.asl_spkof_micon);
    
    // mediaPlay starts true, so the play control first shows the pause image, the action a tap
    // will take.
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
          // Sends a suspend request while playing and a resume request while paused, without
          // changing mediaPlay itself. The Suspend and Resume acknowledgement cases flip the flag
          // and the icon only on RESULT_OK, so a second tap before the reply sends the same
          // request again.
          if(mediaPlay == true)
          {
            AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserSuspendMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), mediaProducerId.GetMediaId()); 	
            // Storing the message under its key before sending lets the delivery callbacks, which
            // carry only the key, find the message and its type.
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
          // Audio toggles at once through the service. Because the service may restart for another
          // file, the FileCPlayServiceStarted case mutes again when audioPlay is false.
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
          // Redraws the control so that the new icon shows.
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
          // The save itself happens in the NewFrameRead case with the next decoded frame, which
          // then clears the flag and hides the spinner.
          videoSnapshotTigger = true;
          ShowConnectServerProgress();
        }
      }
    );
    
    /* Register Client Message */
    if (aslApplication.GetClientDatagramService() != null)
    {
      // Registers this component for the fifteen client message types that
      // MessageReceivedIndication answers. The same list is released in onPause and onDestroy and
      // claimed again in onResume, so a type added here must be added in all four places.
      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);

      aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
    }

    /* Register Device Message */
    if (aslApplication.GetDeviceDatagramService() != null)
    {
      // The six device message types follow the same rule as the client list above.
      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
   
      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);

      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);

      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);

      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);

      aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
    }

    // Keeps the screen on while this window is shown; the partial wake lock above only keeps the
    // CPU running.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   
    // The detector reports to this activity's OnGestureListener methods.
    gestureDetector = new GestureDetector(this);
    
    // Long presses are reported, but onLongPress does nothing with them.
    gestureDetector.setIsLongpressEnabled(true);
    
    // Makes the first frame switch the scale type once, in the NewFrameRead case.
    firstImageDisplayed = false;
    
    // No snapshot is armed at start.
    videoSnapshotTigger = false;
  }
	
	////////////////////////////////////////////////////////////
	// Called when the activity becomes visible
	////////////////////////////////////////////////////////////
    @Override
    public void onStart()
    {
        // The superclass call comes before the notification is cleared.
        super.onStart();
    	// just remove the previous notification
        NotificationManager mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
        // Removes the ongoing notification that onStop posted, using the same id,
        // R.string.asl_app_name.
        mNotificationManager.cancel( R.string.asl_app_name );
    }
    
    @Override
    public void onRestart()
    {
        super.onRestart();
    }
    
    /**
     * Posts an ongoing notification that relaunches this activity class when the activity leaves
     * the screen. onStart and onDestroy cancel it by the same id.
     */
    @Override
    public void onStop()
    {
	    	// show an ongoing notification that brings the activity back
	    	Notification notification = new Notification( R.drawable.asl_app_bicon , null , System.currentTimeMillis() );
	    	// FLAG_ONGOING_EVENT keeps the user from swiping the notification away while the
	    	// activity is stopped.
	    	notification.flags |= Notification.FLAG_ONGOING_EVENT;
	    	// The intent names this class with the launcher action and category. Together with
	    	// NEW_TASK and RESET_TASK_IF_NEEDED, a tap brings the existing task forward.
	    	Intent notificationIntent = new Intent( this , this.getClass() );
	    	notificationIntent.setAction( Intent.ACTION_MAIN );
	    	notificationIntent.addCategory( Intent.CATEGORY_LAUNCHER );
	    	notificationIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK
	    									|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
	    	// Request code 0 and flags 0; the PendingIntent only wraps the launch intent above.
	    	PendingIntent contentIntent = PendingIntent.getActivity( this ,  0 , notificationIntent  , 0 );	    	
	    	// A helper of the application class fills in the title, the text and the content
	    	// intent.
	    	AnyShareLiveApplication.SetLatestEventInfo(notification,  getApplicationContext() , 
	    					getString( R.string.Application_Name ) , getString( R.string.Is_Running )  ,
						contentIntent );
	    	NotificationManager mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
	    	// Posted under the id that onStart and onDestroy cancel.
	    	mNotificationManager.notify( R.string.asl_app_name , notification );
        super.onStop();
    }
    
    /**
     * Hands the message types back to the application while paused. This component's registrations
     * are removed first, and then the application component is registered for the same types, so
     * no type is left without a handler between pause and resume.
     */
    @Override
    public void onPause()
    {
	    	// hand the client and device messages back to the application
	    	if ( aslApplication.GetClientDatagramService() != null )
		{
	    		// The fifteen client types, the same list as in onCreate.
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg );
		}
	    	if ( aslApplication.GetDeviceDatagramService() != null )
	    	{
	    		// The six device types, the same list as in onCreate.
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_CreateMediaMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg );
	    	}
	    	if ( aslApplication.GetClientDatagramService() != null )
	    	{
	    		// The application component takes over the same fifteen client types.
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg );
	    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg );
	    	}
	    	if ( aslApplication.GetDeviceDatagramService() != null )
	    	{
	    		// The application component takes over the same six device types.
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg );
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg );
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg );
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg );
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg );
	    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg );
	    	}
    		// Pairs with registerReceiver in onResume. The platform throws for a receiver that is
    		// not registered, so the two calls must stay matched.
    		unregisterReceiver( aslBroadcastReceiver );
		// Marks the application as the current component, undoing the change made in onResume.
		aslApplication.SetCurrentComponent( AnyShareLiveComponent.ASL_APPLICATION );
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Mirrors onPause: this component becomes current, the receiver is registered, and the
        // message types move from the application component back to this one.
        aslApplication.SetCurrentComponent( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY );
        registerReceiver( aslBroadcastReceiver , intentFilter );
        
        // take the client and device messages over from the application
        if ( aslApplication.GetClientDatagramService() != null )
	    	{
	    		// The application component first gives up the fifteen client types.
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg );
	    	}
	    	if ( aslApplication.GetDeviceDatagramService() != null )
	    	{
	    		// The application component gives up the six device types.
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.DAS_MD_CreateMediaMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_APPLICATION , AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg );
	    	}
        		if ( aslApplication.GetClientDatagramService() != null )
	    		{
		    		// This component then claims the fifteen client types again.
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg );
		    		aslApplication.GetClientDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg );
	    		}
	    		if ( aslApplication.GetDeviceDatagramService() != null )
	    		{
		    		// This component claims the six device types again.
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_CreateMediaMsg );
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg );
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg );
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg );
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg );
		    		aslApplication.GetDeviceDatagramService().RegisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg );
	    		}
        // Locks the screen to landscape every time the activity resumes.
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
    }
    
    ////////////////////////////////////////////////////////////
    // The life cycle of an activity ends at onDestroy
    ////////////////////////////////////////////////////////////
    @Override
    public void onDestroy()
    {
        // Unbinding first stops any further service connection callbacks from reaching this
        // instance.
        this.unbindService( aslFileCPlayServiceConnection );
        
        if ( aslApplication.GetClientDatagramService() != null )
	    	{
	    		// Releases the fifteen client types. onPause has already passed them to the
	    		// application component.
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg );
	    		aslApplication.GetClientDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg );
	    	}
	    	if ( aslApplication.GetDeviceDatagramService() != null )
	    	{
	    		// Releases the six device types.
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_CreateMediaMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg );
	    		aslApplication.GetDeviceDatagramService().UnregisterMessage( AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY , AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg );
	    	}
        // Drops every sent message still awaiting a delivery report.
        localMessageSent.ClearMessage();
        // Undoes SetFileCPlayActivity(this) from onCreate.
        aslApplication.SetFileCPlayActivity( null );
	    	// Balances the acquire in onCreate.
	    	wakeLock.release();
        // The notification onStop posted must not outlive this screen.
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
        super.onDestroy();
    }
    
    ////////////////////////////////////////////////////////////
    // The method will be invoked if we switch the orientation
    ////////////////////////////////////////////////////////////
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    		// Only the superclass call has an effect, because the orientation is locked to
    		// landscape in onResume.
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
    		// ret starts true, so the back and volume keys are consumed; every other key goes to
    		// the superclass.
    		boolean ret = true;
    		switch ( keyCode )
    		{
    		case KeyEvent.KEYCODE_BACK:
    			// The back key does not finish directly. It asks for confirmation in dialog 2,
    			// whose confirm sends the release request and stops playback.
    			fileReleaseMessageString = new String( getString( R.string.Media_Will_Be_Released ) );
    			showDialog( 2 );
    			break;
    		case KeyEvent.KEYCODE_VOLUME_UP:
              // Volume keys change the music stream, show the system volume panel and play a
              // feedback sound.
              AudioManager AudioManager1 = ( AudioManager ) getSystemService( Context.AUDIO_SERVICE );
      		AudioManager1.adjustStreamVolume( AudioManager.STREAM_MUSIC ,  AudioManager.ADJUST_RAISE,  AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND );
    			break;
    		case KeyEvent.KEYCODE_VOLUME_DOWN:
           AudioManager AudioManager = ( AudioManager ) getSystemService( Context.AUDIO_SERVICE );
           AudioManager.adjustStreamVolume( AudioManager.STREAM_MUSIC ,  AudioManager.ADJUST_LOWER,  AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND );
    			break;
    		default:
    			// Keys not handled here keep their default behaviour.
    			ret = super.onKeyDown( keyCode , event );
    			break;
    		}
    		return ret;   
    }                                 
                       
    /**
     * Inflates the file menu. Whether each item is visible is decided every time the menu opens,
     * in onPrepareOptionsMenu.
     */
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	super.onCreateOptionsMenu(menu);
    	
    	MenuInflater inflater = getMenuInflater();
    	
    	inflater.inflate(R.menu.asl_filecplayactivity_om, menu);
    	
    	return true;
    }
    
    /**
     * Decides, every time the menu opens, which file operations show. The choice is made from the
     * user's operate rights and the file's attribute bits.
     */
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	super.onPrepareOptionsMenu(menu);
    	
        // The file server rights are held in the upper 32 bits
        long mediaUserRight = (mediaUserContext != null) ? mediaUserContext.GetOperateRight() : 0L;
        // Example: rights of 0x0000000600000000 shift to 6. That value has bits 2 and 4 but not
        // bit 8, so delete and one item of the hide/show pair show, and protect stays hidden.
        mediaUserRight = mediaUserRight >>> 32;
        
        // Bit 2 of the shifted rights allows delete.
        if((mediaUserRight & 2L) == 2L)
        {
			menu.findItem(R.id.asl_filecplayactivity_om_df).setVisible(true);
        }
        else
        {
    		menu.findItem(R.id.asl_filecplayactivity_om_df).setVisible(false);
        }
        
        // Bit 4 allows the hide/show pair, and exactly one of om_hf and om_sf is visible. The
        // file's attribute bit 4, which the OT_HFILE_H acknowledgement sets and OT_HFILE_U clears,
        // picks which one.
        if((mediaUserRight & 4L) == 4L)
        {
        	if((mediaFileContext.GetFileAttribute() & 4L) == 4L)
        	{
            	menu.findItem(R.id.asl_filecplayactivity_om_hf).setVisible(false);

            	menu.findItem(R.id.asl_filecplayactivity_om_sf).setVisible(true);
        	}
        	else
        	{
            	menu.findItem(R.id.asl_filecplayactivity_om_hf).setVisible(true);

            	menu.findItem(R.id.asl_filecplayactivity_om_sf).setVisible(false);
        	}        	
        }
        else
        {
        	menu.findItem(R.id.asl_filecplayactivity_om_hf).setVisible(false);
        	
        	menu.findItem(R.id.asl_filecplayactivity_om_sf).setVisible(false);
        }
        
        // Bit 8 allows protect. The item hides once the file's attribute bit 8 is set, which the
        // OT_PFILE_P acknowledgement does.
        if((mediaUserRight & 8L) == 8L)
        {
        	if((mediaFileContext.GetFileAttribute() & 8L) == 8L)
        	{
            	menu.findItem(R.id.asl_filecplayactivity_om_pf).setVisible(false);
        	}
        	else
        	{
            	menu.findItem(R.id.asl_filecplayactivity_om_pf).setVisible(true);
        	}        	
        }
        else
        {
        	menu.findItem(R.id.asl_filecplayactivity_om_pf).setVisible(false);
        }
        
        return true;
    }
    
    /**
     * Each file item checks that the user is registered or has a registration requested, stores
     * the file index and the message text, and opens its confirmation dialog. The request itself
     * is sent only when the dialog is confirmed.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean   consumed = true;
        
    	switch(item.getItemId())
    	{	    
			case R.id.asl_filecplayactivity_om_df:
			{
				// REGISTER_REQUESTED counts as logged in, so the items still work while a
				// reregistration is under way.
				if(aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED ||
				   aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
			    {
					dcsFileIndex = mediaFileContext.GetFileIndex(); 
					
					dcsFileMessageString = new String(getString(R.string.File_Will_be_Deleted_Permanently_From_Server));
					
					showDialog(3);
			    }
				else
				{
					// Otherwise the user's name and the logged-out text are shown, and no dialog
					// opens.
					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}
			}
			break;	
			
			case R.id.asl_filecplayactivity_om_hf:
			{
				if(aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED ||
				   aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
				{	
					// Both hide/show items share hcsFileIndex and dialog 4. The text, and later
					// the operation, follow the file's current attribute bit 4, not the item
					// chosen.
					hcsFileIndex = mediaFileContext.GetFileIndex(); 
					
		        	if((mediaFileContext.GetFileAttribute() & 4L) == 4L)
		        	{           	
		        	    hcsFileMessageString = new String(getString(R.string.File_Will_be_Shown_For_All_Users_And_For_You_At_Server));
		        	}
		        	else
		        	{
		        		hcsFileMessageString = new String(getString(R.string.File_Will_be_Hidden_For_All_Users_Except_For_You_At_Server));
		        	}					
					
				    showDialog(4);
				}
				else
				{
					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}
			}
			break;	
			
			case R.id.asl_filecplayactivity_om_sf:
			{
				if(aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED ||
				   aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
				{	
					// Same steps as the item above.
					hcsFileIndex = mediaFileContext.GetFileIndex(); 
					
		        	if((mediaFileContext.GetFileAttribute() & 4L) == 4L)
		        	{           	
		        	    hcsFileMessageString = new String(getString(R.string.File_Will_be_Shown_For_All_Users_And_For_You_At_Server));
		        	}
		        	else
		        	{
		        		hcsFileMessageString = new String(getString(R.string.File_Will_be_Hidden_For_All_Users_Except_For_You_At_Server));
		        	}					
					
				    showDialog(4);
				}
				else
				{
					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}				
			}
			break;	
			
			case R.id.asl_filecplayactivity_om_pf:
			{
				if(aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED ||
				   aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
				{	
					// The protect text is fixed, because the item is hidden once the file is
					// already protected.
					pcsFileIndex = mediaFileContext.GetFileIndex(); 
					 	
				    pcsFileMessageString = new String(getString(R.string.File_Will_be_Protected_And_Stay_Longer_At_Server));
					
				    showDialog(5);
				}
				else
				{
					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}				
			}
			break;			   
			
			default:
			{
				// Items this activity does not handle go to the superclass, which decides whether
				// they count as consumed.
				consumed = super.onOptionsItemSelected(item);
			}
    	}
    	
    	return consumed;
    }
    
    /**
     * The platform calls this only the first time each id is shown and reuses the dialog
     * afterwards, so the text for each showing comes from onPrepareDialog. Unknown ids return
     * null.
     */
    protected Dialog onCreateDialog(int id) 
    {
        AlertDialog dialog = null;

    	switch(id)
    	{
			case 1:
			{
	     		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     		
	    	    builder.setIcon(R.drawable.asl_app_micon);
	    	    builder.setTitle(R.string.System_Message);
	    	    builder.setMessage(errorMessageString);
	    	    // Not cancelable: only the confirm button closes the error dialog.
	    	    builder.setCancelable(false);
	    	    
	    	    builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() 
	    	    {
	                public void onClick(DialogInterface dialog, int whichButton) 
	                {
	                	// Set before stopping, so the FileCPlayServiceStopped case finishes
	                	// instead of playing another file.
	                	cancelPlayback = true;
	                	
	                	aslFileCPlayService.StopService();
	                	
	                	AnyShareLiveFileCPlayActivity.this.finish();
	                		                		                	                	
	        	        Message aslMessage = new Message();
	        	        
	        	        aslMessage.what = AndroidMessageType.ExitSystem;
	        	        
	        	        // ExitSystem goes to the welcome component. The welcome activity is then
	        	        // brought to the front with REORDER_TO_FRONT, which reuses a running
	        	        // instance rather than stacking a new one.
	        	        aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
	        	        
	        	        Intent aslActivityIntent = new Intent(AnyShareLiveFileCPlayActivity.this, AnyShareLiveWellcomActivity.class);
	        	        
	        	        aslActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        	        
	        	        AnyShareLiveFileCPlayActivity.this.startActivity(aslActivityIntent);	                	
	                }
			    }); 
	    	    
	            dialog = builder.create();
			}
			break; 
			
			case 2:
			{
	     		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     		
	    	    builder.setIcon(R.drawable.asl_app_micon);
	    	    builder.setTitle(R.string.Operation_Confirm);
	    	    builder.setMessage(fileReleaseMessageString);
	    	    // Cancelable, so the back key simply dismisses the release confirmation.
	    	    builder.setCancelable(true);
	    	    
	    	    builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() 
	    	    {
	                public void onClick(DialogInterface dialog, int whichButton) 
	                {            	                	
	                	// The release names the current producer id. Playback stops right after
	                	// sending, whatever reply comes back.
	                	AnyShareLiveMessage  aslMessage = new MU_UAS_MediaFileReleaseMsg(aslApplication.GetMediaUserId(),
	                			                                                          mediaProducerId.GetMediaDeviceId(),
	                			                                                          mediaProducerId.GetMediaId());
	                	
					    long aslMessageKey = MsgIdGenerator.MsgId();
					
					    localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
					    
	                	cancelPlayback = true;
	                	
	                	aslFileCPlayService.StopService();
	                	
	                	AnyShareLiveFileCPlayActivity.this.finish();
	                }
			    }); 
	    	    
	    	    // Cancel only closes the dialog; playback goes on.
	    	    builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    	    {
	    	       public void onClick(DialogInterface dialog, int whichButton) 
	    	       {
	    	       }
	    	    });	    	    
	            
	    	    dialog = builder.create();
			}
			break;  
			
			case 3:
			{
	     		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     		
	    	    builder.setIcon(R.drawable.asl_app_micon);
	    	    builder.setTitle(R.string.Operation_Confirm);
	    	    builder.setMessage(dcsFileMessageString);
	    	    builder.setCancelable(false);
	    	    
	    	    builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() 
	    	    {
	                public void onClick(DialogInterface dialog, int whichButton) 
	                {            	                	
	                	// Sends OT_DFILE_D for dcsFileIndex. The file leaves the local list only
	                	// when the OperateAck returns RESULT_OK.
	                	AnyShareLiveMessage  aslMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(),
	                			                                                          mediaProducerId.GetMediaDeviceId(),
	                			                                                          dcsFileIndex,
	                			                                                          MediaFileOperateType.OT_DFILE_D);
	                	
					    long aslMessageKey = MsgIdGenerator.MsgId();
					
					    localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
	                }
			    }); 
	    	    
	    	    builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    	    {
	    	       public void onClick(DialogInterface dialog, int whichButton) 
	    	       {
	    	       }
	    	    });	    	    
	            
	    	    dialog = builder.create();
			}
			break; 
			
			case 4:
			{
	     		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     		
	    	    builder.setIcon(R.drawable.asl_app_micon);
	    	    builder.setTitle(R.string.Operation_Confirm);
	    	    builder.setMessage(hcsFileMessageString);
	    	    builder.setCancelable(false);
	    	    
	    	    builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() 
	    	    {
	                public void onClick(DialogInterface dialog, int whichButton) 
	                {            	                	
	    		    	// The attribute is read again at confirm time, from the file stored under
	    		    	// hcsFileIndex, so the operation sent is the opposite of the file's
	    		    	// present state. With bit 4 set, OT_HFILE_U is sent; with it clear,
	    		    	// OT_HFILE_H is sent.
	    		    	long fileAttribute = aslApplication  .GetMediaDeviceFileSearched()
	    		    										 .GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent())
	    		    										 .GetSearchedMediaFile(hcsFileIndex)
	    		    										 .GetFileAttribute();
	    		    
	                	if((fileAttribute & 4L) == 4L)
	                	{           	
	                        AnyShareLiveMessage  aslMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(),
	                			                                                             mediaProducerId.GetMediaDeviceId(),
	                			                                                             hcsFileIndex,
	                			                                                             MediaFileOperateType.OT_HFILE_U);
	                	
					        long aslMessageKey = MsgIdGenerator.MsgId();
					
					        localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					        aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);	                		
	                	}
	                	else
	                	{        		
	                    	AnyShareLiveMessage  aslMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(),
	                			                                                             mediaProducerId.GetMediaDeviceId(),
	                			                                                             hcsFileIndex,
	                			                                                             MediaFileOperateType.OT_HFILE_H);
	                	
					        long aslMessageKey = MsgIdGenerator.MsgId();
					
					        localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					        aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);	                		
	                	}	                	
	                }
			    }); 
	    	    
	    	    builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    	    {
	    	       public void onClick(DialogInterface dialog, int whichButton) 
	    	       {
	    	       }
	    	    });	    	    
	            
	    	    dialog = builder.create();
			}
			break; 
			
			case 5:
			{
	     		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     		
	    	    builder.setIcon(R.drawable.asl_app_micon);
	    	    builder.setTitle(R.string.Operation_Confirm);
	    	    builder.setMessage(pcsFileMessageString);
	    	    builder.setCancelable(false);
	    	    
	    	    builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() 
	    	    {
	                public void onClick(DialogInterface dialog, int whichButton) 
	                {            	                	
	                	// Sends OT_PFILE_P for pcsFileIndex; the OperateAck sets attribute bit 8
	                	// on success.
	                	AnyShareLiveMessage  aslMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(),
	                			                                                          mediaProducerId.GetMediaDeviceId(),
	                			                                                          pcsFileIndex,
	                			                                                          MediaFileOperateType.OT_PFILE_P);
	                	
					    long aslMessageKey = MsgIdGenerator.MsgId();
					
					    localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);	                	
	                }
			    }); 
	    	    
	    	    builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    	    {
	    	       public void onClick(DialogInterface dialog, int whichButton) 
	    	       {
	    	       }
	    	    });	    	    
	            
	    	    dialog = builder.create();
			}
			break; 
    	}
        
        return dialog;
    }
    
    /**
     * Runs before every showing and copies the current text field into the reused dialog. The ids
     * must match those in onCreateDialog.
     */
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) 
    {
    	switch(id) 
    	{
			case 1:
			{
			    ((AlertDialog)dialog).setMessage(errorMessageString); 	    	
			}
			break; 
			
			case 2:
			{
			    ((AlertDialog)dialog).setMessage(fileReleaseMessageString); 	    	
			}
			break; 
			
			case 3:
			{
			    ((AlertDialog)dialog).setMessage(dcsFileMessageString); 	    	
			}
			break; 
			
			case 4:
			{
			    ((AlertDialog)dialog).setMessage(hcsFileMessageString); 	    	
			}
			break; 
			
			case 5:
			{
			    ((AlertDialog)dialog).setMessage(pcsFileMessageString); 	    	
			}
			break; 
    	}
    }
    
    /**
     * Shown while a request awaits its reply or a snapshot is armed.
     */
    private void ShowConnectServerProgress()
    {
    	connectServerProgress.setVisibility(View.VISIBLE);
    }
    
    /**
     * Hidden by every delivery outcome and after a snapshot attempt.
     */
    private void CancelConnectServerProgress()
    {
    	connectServerProgress.setVisibility(View.INVISIBLE);
    }
    //==============================================================================================
    // 處理訊息佇列訊息
    //==============================================================================================
    private void LocalMessageHandle(Message msg)
    {
        // Five codes concern protocol messages: first send, discarded, failed and acknowledged
        // report on messages this activity sent, under S_MSG_KEY, and MessageReceivedIndication
        // carries a received request under R_MSG_KEY. The remaining codes come from the broadcast
        // receiver and the playback service.
        switch(msg.what)
        {
        //------------------------------------------------------------------------------------------
        // 訊息已送出
        //------------------------------------------------------------------------------------------
        case AndroidMessageType.MessageSentFirstTime:
            {
                Bundle bundle = msg.getData();
                long sMessageKey = bundle.getLong("S_MSG_KEY");
                // The stored message may be gone, for instance after onDestroy cleared the buffer,
                // so a null entry is skipped.
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                if(sMessage!=null)
                {
                    // Requests that expect a server reply show the spinner and stay stored for
                    // their report. Acknowledgements this activity sent expect no reply, so they
                    // leave the buffer as soon as they are out.
                    switch(sMessage.GetMsgType())
                    {
                    //------------------------------------------------------------------
                    // 等待伺服器回應時顯示連接進度條
                    //------------------------------------------------------------------
                    case AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg:
                        {
                            ShowConnectServerProgress();
                        }break;
                    case AnyShareLiveMessageType.MU_UAS_MediaFileReleaseMsg:
                        {
                            ShowConnectServerProgress();
                        }break;
                    case AnyShareLiveMessageType.MU_UAS_MediaUserSuspendMsg:
                        {
                            ShowConnectServerProgress();
                        }break;
                    case AnyShareLiveMessageType.MU_UAS_MediaUserResumeMsg:
                        {
                            ShowConnectServerProgress();
                        }break;
                    case AnyShareLiveMessageType.MU_UAS_MediaFileOperateMsg:
                        {
                            ShowConnectServerProgress();
                        }break;
                    //------------------------------------------------------------------
                    // 回應訊息送出後即移除
                    //------------------------------------------------------------------
                    case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
                        {
                            // An acknowledgement is finished once sent, so its buffer entry is
                            // dropped here.
                            localMessageSent.RemoveMessage(sMessageKey);
                        }break;
                    case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
                        {
                            localMessageSent.RemoveMessage(sMessageKey);
                        }break;
                    case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
                        {
                            localMessageSent.RemoveMessage(sMessageKey);
                        }break;
                    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
                        {
                            localMessageSent.RemoveMessage(sMessageKey);
                        }break;
                    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
                        {
                            localMessageSent.RemoveMessage(sMessageKey);
                        }break;
                    case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
                        {
                            localMessageSent.RemoveMessage(sMessageKey);
                        }break;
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
                        {
                            // The fifteen client acknowledgements are dropped the same way.
                            localMessageSent.RemoveMessage(sMessageKey);
                        }break;
                    //------------------------------------------------------------------
                    default:
                        {
                            
                        }break;
                    //------------------------------------------------------------------
                    }
                }
            }break;
        //------------------------------------------------------------------------------------------
        // 訊息送出失敗
        //------------------------------------------------------------------------------------------
        case AndroidMessageType.MessageSentDiscarded:
            {
                // The entry is read first and then removed, so its type is still known in the
                // switch below.
                CancelConnectServerProgress();
                Bundle bundle = msg.getData();
                long sMessageKey = bundle.getLong("S_MSG_KEY");
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                localMessageSent.RemoveMessage(sMessageKey);
                if(sMessage!=null)
                {
                    // Lost acknowledgements and reregistration messages need no follow-up here.
                    switch(sMessage.GetMsgType())
                    {
                    //------------------------------------------------------------------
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
                    case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
                    case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
                    case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
                    case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
                    case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
                        {
                            
                        }break;
                    //------------------------------------------------------------------
                    // 設備註冊
                    //------------------------------------------------------------------
                    case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
                        {
                            // A lost device registration stops the device heartbeat and marks the
                            // device deregistered.
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            // The label is read from the known device list under the application's
                            // own device id.
                            Toast.makeText(this,
                                           new StringBuilder().append(
                                           aslApplication.GetMediaDevices().GetMediaDevice(
                                                   aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()).append(
                                           " ").append(
                                           getString(R.string.Logged_Out)).toString(),
                                           Toast.LENGTH_SHORT).show();
                        }break;
                    //------------------------------------------------------------------
                    // 用戶註冊
                    //------------------------------------------------------------------
                    case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
                        {
                            // A lost user registration stops playback as well as the client
                            // heartbeat, and marks the user deregistered.
                            aslFileCPlayService.StopService();
                            aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this,
                                    new StringBuilder().append(aslApplication.GetMediaUserName()).append(
                                    " ").append(
                                    getString(R.string.Logged_Out)).toString(),
                                    Toast.LENGTH_SHORT).show();
                        }break;
                    //------------------------------------------------------------------
                    // 媒體檔案播放
                    //------------------------------------------------------------------
                    case AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg:
                        {
                            Toast.makeText(this, 
                                    getString(R.string.Message_Sending_Failed),
                                    Toast.LENGTH_SHORT).show();
                            // A failed play request from a swipe only drops the pending choice, so
                            // the current file keeps playing. One from auto-advance ends the
                            // activity, with cancelPlayback making the later stop report finish as
                            // well.
                            if(userPreferedFlag)
                            {
                                userPreferedFile = 0;
                                userPreferedFlag = false;
                            }
                            else
                            {
                                cancelPlayback = true;
                                aslFileCPlayService.StopService();
                                finish();
                            }
                        }break;
                    //------------------------------------------------------------------
                    case AnyShareLiveMessageType.MU_UAS_MediaFileReleaseMsg:
                    case AnyShareLiveMessageType.MU_UAS_MediaUserSuspendMsg:
                    case AnyShareLiveMessageType.MU_UAS_MediaUserResumeMsg:
                    case AnyShareLiveMessageType.MU_UAS_MediaFileOperateMsg:
                    default:
                        {
                            // Release, suspend, resume, operate and any other type only show the
                            // sending-failed toast.
                            Toast.makeText(this, 
                                    getString(R.string.Message_Sending_Failed),
                                    Toast.LENGTH_SHORT).show();
                        }break;
                    //------------------------------------------------------------------
                    }
                }
            }break;
        //------------------------------------------------------------------------------------------
        // 訊息無回應
        //------------------------------------------------------------------------------------------
        case AndroidMessageType.MessageSentFailed:
            {
                // Same handling as the discarded case above, with the no-response text in the
                // toasts.
                CancelConnectServerProgress();
                Bundle bundle = msg.getData();
                long sMessageKey = bundle.getLong("S_MSG_KEY");
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                localMessageSent.RemoveMessage(sMessageKey);
                if(sMessage!=null)
                {
                    switch(sMessage.GetMsgType())
                    {
                    //------------------------------------------------------------------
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
                    case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
                    case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
                    case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
                    case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
                    case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
                        {
                            
                        }break;
                    //------------------------------------------------------------------
                    // 設備註冊
                    //------------------------------------------------------------------
                    case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
                        {
                            // Same device handling as in the discarded case.
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this,
                                           new StringBuilder().append(
                                           aslApplication.GetMediaDevices().GetMediaDevice(
                                                   aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()).append(
                                           " ").append(
                                           getString(R.string.Logged_Out)).toString(),
                                           Toast.LENGTH_SHORT).show();
                        }break;
                    //------------------------------------------------------------------
                    // 用戶註冊
                    //------------------------------------------------------------------
                    case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
                        {
                            // Same user handling as in the discarded case.
                            aslFileCPlayService.StopService();
                            aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this,
                                    new StringBuilder().append(aslApplication.GetMediaUserName()).append(
                                    " ").append(
                                    getString(R.string.Logged_Out)).toString(),
                                    Toast.LENGTH_SHORT).show();
                        }break;
                    //------------------------------------------------------------------
                    // 媒體檔案播放
                    //------------------------------------------------------------------
                    case AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg:
                        {
                            Toast.makeText(this, 
                                    getString(R.string.Message_No_Responsed),
                                    Toast.LENGTH_SHORT).show();
                            // Same split as in the discarded case: a swipe request is dropped,
                            // anything else ends playback.
                            if(userPreferedFlag)
                            {
                                userPreferedFile = 0;
                                userPreferedFlag = false;
                            }
                            else
                            {
                                cancelPlayback = true;
                                aslFileCPlayService.StopService();
                                finish();
                            }
                        }break;
                    //------------------------------------------------------------------
                    case AnyShareLiveMessageType.MU_UAS_MediaFileReleaseMsg:
                    case AnyShareLiveMessageType.MU_UAS_MediaUserSuspendMsg:
                    case AnyShareLiveMessageType.MU_UAS_MediaUserResumeMsg:
                    case AnyShareLiveMessageType.MU_UAS_MediaFileOperateMsg:
                    default:
                        {
                            Toast.makeText(this, 
                                    getString(R.string.Message_No_Responsed),
                                    Toast.LENGTH_SHORT).show();
                        }break;
                    //------------------------------------------------------------------
                    }
                }
            }break;
        //------------------------------------------------------------------------------------------
        // 收到回應訊息
        //------------------------------------------------------------------------------------------
        case AndroidMessageType.MessageSentAcknowledged:
            {
                // The sent message and the reply are both taken from their buffers and removed.
                // The reply's type picks the case, and each case casts sMessage to the matching
                // request type, so a reply must pair with a request of that type.
                CancelConnectServerProgress();
                Bundle bundle = msg.getData();
                long sMessageKey = bundle.getLong("S_MSG_KEY");
                long aMessageKey = bundle.getLong("A_MSG_KEY");
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                AnyShareLiveMessage aMessage = 
                        aslApplication.GetMessageReceived().GetMessage(aMessageKey);
                localMessageSent.RemoveMessage(sMessageKey);
                aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
                switch(aMessage.GetMsgType())
                {
                //----------------------------------------------------------------------------------
                // 用戶註冊回應
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
                    {
                    	MU_UAS_MediaUserRegisterMsg mURegisterMsg = 
                    			(MU_UAS_MediaUserRegisterMsg)sMessage;
                        MU_UAS_MediaUserRegisterAckMsg uMRegisterAckMsg = 
                        			(MU_UAS_MediaUserRegisterAckMsg)aMessage;
                        // On success it stores the account and password from the request, and the
                        // id, token, device binding and name from the reply. It then marks the
                        // user registered and starts the client heartbeat.
                        if(uMRegisterAckMsg.GetResultCode()==ResultCode.RESULT_OK)
                        {
                        	aslApplication.SetMediaUserAccount(mURegisterMsg.GetMediaUserAccount());
                        	aslApplication.SetMediaUserPassword(mURegisterMsg.GetMediaUserPassWord());
                        	aslApplication.SetMediaUserId(uMRegisterAckMsg.GetMediaUserId());
                        	aslApplication.SetMediaUserToken(uMRegisterAckMsg.GetMediaUserToken());
                        	aslApplication.SetUserAccountDeviceBinded(uMRegisterAckMsg.GetHasDeviceId());
                        	// A null or empty name from the server is replaced by the guest label.
                        	if((uMRegisterAckMsg.GetMediaUserName()==null)||
                        			(uMRegisterAckMsg.GetMediaUserName().length()==0))
                        	{
                        		aslApplication.SetMediaUserName(getString(R.string.Guest_User));
                        	}
                        	else
                        	{
                        		aslApplication.SetMediaUserName(uMRegisterAckMsg.GetMediaUserName());
                        	}
                        	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
                        	aslApplication.GetClientDatagramService().StartHeartBeatKeeper();

                        }
                        else
                        {
                        	// A refused registration stops playback and the heartbeat, marks the
                        	// user deregistered and shows the logged-out toast.
                        	aslFileCPlayService.StopService();
                        	aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this,
                                    new StringBuilder().append(aslApplication.GetMediaUserName()).append(
                                    " ").append(
                                    getString(R.string.Logged_Out)).toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }break;
                //----------------------------------------------------------------------------------
                // 用戶重新註冊回應
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
                    {
                    	MU_UAS_MediaUserReregisterMsg mUReregisterMsg = 
                    			(MU_UAS_MediaUserReregisterMsg)sMessage;
                        MU_UAS_MediaUserReregisterAckMsg uMReregisterAckMsg = 
                        			(MU_UAS_MediaUserReregisterAckMsg)aMessage;
                        // A reregistration only refreshes the token. A refusal leaves the state at
                        // REGISTER_REQUESTED, as the request handler set it.
                        if(uMReregisterAckMsg.GetResultCode()==ResultCode.RESULT_OK)
                        {
                            aslApplication.SetMediaUserToken(uMReregisterAckMsg.GetMediaUserToken());
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
                        }
                    }break;
                //----------------------------------------------------------------------------------
                // 媒體檔案釋放回應
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.MU_UAS_MediaFileReleaseAckMsg:
                    {
                    	// The release reply needs no action, because playback was already stopped
                    	// when the release was confirmed.
                    	MU_UAS_MediaFileReleaseMsg mUMediaFileReleaseMsg = 
                    			(MU_UAS_MediaFileReleaseMsg)sMessage;
                        MU_UAS_MediaFileReleaseAckMsg uMMediaFileReleaseAckMsg = 
                        			(MU_UAS_MediaFileReleaseAckMsg)aMessage;
                    }break;
                //----------------------------------------------------------------------------------
                // 媒體暫停回應
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.MU_UAS_MediaUserSuspendAckMsg:
                    {
                    	MU_UAS_MediaUserSuspendMsg mUMediaUserSuspendMsg = 
                    			(MU_UAS_MediaUserSuspendMsg)sMessage;
                        MU_UAS_MediaUserSuspendAckMsg uMMediaUserSuspendAckMsg = 
                        			(MU_UAS_MediaUserSuspendAckMsg)aMessage;
                        // mediaPlay and the icon flip only on success, and the icon then offers
                        // the opposite action.
                        if(uMMediaUserSuspendAckMsg.GetResultCode()==ResultCode.RESULT_OK)
                        {
                            mediaPlay = false;
                            playImageView.setImageBitmap(mediaPlayBigmap);
                            playImageView.invalidate();
                            Toast.makeText(this, 
                                    getString(R.string.Media_Suspend_Ok),
                                    Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(this, 
                                    getString(R.string.Media_Suspend_Failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }break;
                //----------------------------------------------------------------------------------
                // 媒體恢復回應
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.MU_UAS_MediaUserResumeAckMsg:
                    {
                    	MU_UAS_MediaUserResumeMsg mUMediaUserResumeMsg = 
                    			(MU_UAS_MediaUserResumeMsg)sMessage;
                        MU_UAS_MediaUserResumeAckMsg uMMediaUserResumeAckMsg = 
                        			(MU_UAS_MediaUserResumeAckMsg)aMessage;
                        // Mirrors the suspend case: success sets mediaPlay and shows the pause
                        // icon again.
                        if(uMMediaUserResumeAckMsg.GetResultCode()==ResultCode.RESULT_OK)
                        {
                            mediaPlay = true;
                            playImageView.setImageBitmap(mediaPauseBigmap);
                            playImageView.invalidate();
                            Toast.makeText(this, 
                                    getString(R.string.Media_Resume_Ok),
                                    Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(this, 
                                    getString(R.string.Media_Resume_Failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }break;
                //----------------------------------------------------------------------------------
                // 媒體檔案播放回應
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.MU_UAS_MediaFilePlayAckMsg:
                    {
                    	MU_UAS_MediaFilePlayMsg mUMediaFilePlayMsg = 
                    			(MU_UAS_MediaFilePlayMsg)sMessage;
                    	MU_UAS_MediaFilePlayAckMsg uMMediaFilePlayAckMsg = 
                        			(MU_UAS_MediaFilePlayAckMsg)aMessage;
                    	// Play replies split on userPreferedFlag: a pending swipe request on one
                    	// side, and auto-advance or retry requests on the other.
                    	if(userPreferedFlag)
                    	{
                    		if(uMMediaFilePlayAckMsg.GetResultCode()==ResultCode.RESULT_OK)
                    		{
                    			// If the current file is still streaming, the new connection data
                    			// is stored and the service stopped; the FileCPlayServiceStopped
                    			// case then sees userPreferedFlag and starts the chosen file. If
                    			// not, the file is started right here.
                    			if(aslFileCPlayService.ServiceStarted())
                    			{
                    				MediaProducerId upmProducerId = new MediaProducerId(
                    													mUMediaFilePlayMsg.GetDeviceId(), 
                    													mUMediaFilePlayMsg.GetFileIndex());
                    				// The descriptor list is copied into a new list, while the
                    				// descriptor objects themselves are shared with the reply.
                    				LinkedList<MediaDescriptor> mediaDescriptor = 
                    						new LinkedList<MediaDescriptor>();
                    				Iterator<MediaDescriptor> i = 
                    						uMMediaFilePlayAckMsg.GetMediaDescriptor().iterator();
                    				while (i.hasNext())
                    				{
                    					mediaDescriptor.add(i.next());
                    				}
                    				// An existing entry for the producer id is overwritten with
                    				// Set; otherwise a new one is added, so there is one entry per
                    				// id.
                    				if(aslApplication.GetMediaClientConnects().ContainsMediaConnect(upmProducerId))
                    				{
                    			       	aslApplication.GetMediaClientConnects().GetMediaConnect(upmProducerId).Set(
                    			       			new MediaClientConnectContext(
                    			       					new MediaProducerId(
                    			       							mUMediaFilePlayMsg.GetDeviceId(), 
                    			       							mUMediaFilePlayMsg.GetFileIndex()),
                    			       					uMMediaFilePlayAckMsg.GetCSSServerAddress(),
                    			       					mediaDescriptor));

                    				}
                    				else
                    				{
    									aslApplication.GetMediaClientConnects().AddMediaConnect(
    											new MediaClientConnectContext(
    													new MediaProducerId(
    															mUMediaFilePlayMsg.GetDeviceId(),
    															mUMediaFilePlayMsg.GetFileIndex()),
    													uMMediaFilePlayAckMsg.GetCSSServerAddress(),
    													mediaDescriptor));
                    				}
                    				aslFileCPlayService.StopService();
                    			}
                    			else
                    			{
            				        // The position moves to the swiped file before
            				        // mediaFileContext is reloaded from it, and the producer id is
            				        // rebuilt from the request's device id and file index.
            				        mediaFilePosition = userPreferedFile;
            				        mediaProducerId = new MediaProducerId(
            				        						mUMediaFilePlayMsg.GetDeviceId(), 
            				        						mUMediaFilePlayMsg.GetFileIndex());
            				        LinkedList<MediaDescriptor> mediaDescriptor = new LinkedList<MediaDescriptor>();
            				        Iterator<MediaDescriptor> i = uMMediaFilePlayAckMsg.GetMediaDescriptor().iterator();
            				        while (i.hasNext())
                    				{
                    					mediaDescriptor.add(i.next());
                    				}
                    				if(aslApplication.GetMediaClientConnects().ContainsMediaConnect(mediaProducerId))
                    				{
                    			       	aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducerId).Set(
                    			       			new MediaClientConnectContext(
                    			       					new MediaProducerId(
                    			       							mUMediaFilePlayMsg.GetDeviceId(), 
                    			       							mUMediaFilePlayMsg.GetFileIndex()),
                    			       					uMMediaFilePlayAckMsg.GetCSSServerAddress(),
                    			       					mediaDescriptor));
                    				}
                    				else
                    				{
                    					aslApplication.GetMediaClientConnects().AddMediaConnect(
                    									new MediaClientConnectContext(
                    											new MediaProducerId(
                    													mUMediaFilePlayMsg.GetDeviceId(),
                    													mUMediaFilePlayMsg.GetFileIndex()),
                    											uMMediaFilePlayAckMsg.GetCSSServerAddress(),
                    											mediaDescriptor));
                    				}
            				        mediaFileContext = 
            				        		aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
            				        				aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(
            				        						mediaFilePosition);
                                	aslFileCPlayService.StartService(
                                					mediaFileContext.GetFileIndex(),
                                					aslApplication.GetMediaUserId(), 
                                					mediaProducerId.GetMediaDeviceId(), 
                                					mediaFileContext.GetFileId(),
                                					aslApplication.GetMediaUserToken(),
                                                    this);
            				        // Cleared only after StartService, so further swipes stay
            				        // blocked until the new file is under way.
            				        userPreferedFile = 0;
            				        userPreferedFlag = false;
                    			}
                    		}
                    		else
                    		{
                    			// A refused swipe request is dropped, and the current file keeps
                    			// playing.
                    			userPreferedFile = 0;
                    			userPreferedFlag = false;
                    		}
                    	}
                    	else
                    	{
                    		// These replies follow auto-advance or a retry, which already moved
                    		// mediaFilePosition, so the context reloaded from that position is the
                    		// requested file.
                    		if(uMMediaFilePlayAckMsg.GetResultCode()==ResultCode.RESULT_OK)
                    		{
                    			mediaProducerId = new MediaProducerId(
                    													mUMediaFilePlayMsg.GetDeviceId(), 
                    													mUMediaFilePlayMsg.GetFileIndex());
                    			LinkedList<MediaDescriptor> mediaDescriptor = 
                    					new LinkedList<MediaDescriptor>();
                    			Iterator<MediaDescriptor> i = 
                    					uMMediaFilePlayAckMsg.GetMediaDescriptor().iterator();
                    			while (i.hasNext())
                    			{
                    				mediaDescriptor.add(i.next());
                    			}
    				       		if(aslApplication.GetMediaClientConnects().ContainsMediaConnect(mediaProducerId))
    							{
    				       			aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducerId).Set(
    							       			new MediaClientConnectContext(
    							       					new MediaProducerId(
    							       							mUMediaFilePlayMsg.GetDeviceId(), 
    							       							mUMediaFilePlayMsg.GetFileIndex()),
    							       					uMMediaFilePlayAckMsg.GetCSSServerAddress(),
    							       					mediaDescriptor));
    							}
    							else
    							{
    								aslApplication.GetMediaClientConnects().AddMediaConnect(
    												new MediaClientConnectContext(
    														new MediaProducerId(
    																mUMediaFilePlayMsg.GetDeviceId(),
    																mUMediaFilePlayMsg.GetFileIndex()),
    														uMMediaFilePlayAckMsg.GetCSSServerAddress(),
    														mediaDescriptor));
    							}
    	                    	mediaFileContext = 
    	                    			aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
    	                    					aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(mediaFilePosition);
    	                       	aslFileCPlayService.StartService(
    	                       					mediaFileContext.GetFileIndex(),
    	                       					aslApplication.GetMediaUserId(), 
    	                       					mediaProducerId.GetMediaDeviceId(), 
    	                       					mediaFileContext.GetFileId(),
    	                       					aslApplication.GetMediaUserToken(),
    	                                        this);
                    		}
                    		else
                    		{
    		                    // A refused file is skipped: while playing and above position 0,
    		                    // the next lower position is requested. Example: a refusal at
    		                    // position 2 requests position 1; a refusal at position 0 stops
    		                    // the service and finishes.
    		                    if((mediaPlay==true)&&((mediaFilePosition-1)>=0))
    			                {
    			                	mediaFilePosition = mediaFilePosition - 1;
    			                	MediaFileSearchContext nextFileContext = 
    			                			aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
    			                					aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(mediaFilePosition);
    			                	long mediaDeviceId = mediaProducerId.GetMediaDeviceId();
    			                	AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(
    																aslApplication.GetMediaUserId(),
    																mediaDeviceId,
    																nextFileContext.GetFileIndex());
    			                	long aslMessageKey = MsgIdGenerator.MsgId();
    			                	this.localMessageSent.AddMessage(aslMessageKey,aslMessage);
    			                	aslApplication.GetClientDatagramService().SendMessage(
    			                							aslMessage,
    			                							aslMessageKey,
    			                							AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
    			                }
    			                else
    			                {
    			                	cancelPlayback = true;
    			                	aslFileCPlayService.StopService();
    			                    finish();
    			                }
                    		}
                    	}
                    }break;
                //----------------------------------------------------------------------------------
                // 媒體檔案操作回應
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.MU_UAS_MediaFileOperateAckMsg:
                    {
                    	MU_UAS_MediaFileOperateMsg mUMediaFileOperateMsg = 
                    			(MU_UAS_MediaFileOperateMsg)sMessage;
                        MU_UAS_MediaFileOperateAckMsg uMMediaFileOperateAckMsg = 
                        			(MU_UAS_MediaFileOperateAckMsg)aMessage;
                        // On success the local search results are updated to match the server.
                        if(uMMediaFileOperateAckMsg.GetResultCode()==ResultCode.RESULT_OK)
                        {
                            if(mUMediaFileOperateMsg.GetOperateType()==MediaFileOperateType.OT_DFILE_D)
                            {
                                // Delete: the file is removed from the search results, and the
                                // stored first and last indices and the total are adjusted.
                                aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                        aslApplication.GetMediaDeviceFileSearchEvent()).RemoveSearchedMediaFile(
                                                mUMediaFileOperateMsg.GetFileIndex());
                                int fstIndex = aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                        aslApplication.GetMediaDeviceFileSearchEvent()).GetFstMediaFileIndex();
                                int lstIndex = aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                        aslApplication.GetMediaDeviceFileSearchEvent()).GetLstMediaFileIndex();
                                int ttouched = aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                        aslApplication.GetMediaDeviceFileSearchEvent()).GetMediaFileTotalTouched();
                                // Example: first and last both at 5 become 4 and 4. With first at
                                // 2 and last at 7, first stays and last becomes 6. The total
                                // touched drops by one either way.
                                if(lstIndex==fstIndex)
                                {
                                    aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                            aslApplication.GetMediaDeviceFileSearchEvent()).SetFstMediaFileIndex(fstIndex-1);
                                    aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                            aslApplication.GetMediaDeviceFileSearchEvent()).SetLstMediaFileIndex(lstIndex-1);
                                    aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                            aslApplication.GetMediaDeviceFileSearchEvent()).SetMediaFileTotalTouched(ttouched-1);
                                }
                                else
                                {
                                    aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                            aslApplication.GetMediaDeviceFileSearchEvent()).SetLstMediaFileIndex(lstIndex-1);
                                    aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                            aslApplication.GetMediaDeviceFileSearchEvent()).SetMediaFileTotalTouched(ttouched-1);
                                }
                                // After the current file is deleted, a release for its producer is
                                // sent and the service stopped. cancelPlayback stays false, so the
                                // stop report then plays a lower position or finishes.
                                AnyShareLiveMessage aslMessage =
                                		new MU_UAS_MediaFileReleaseMsg(aslApplication.GetMediaUserId(),
                                                                        mediaProducerId.GetMediaDeviceId(),
                                                                        mediaProducerId.GetMediaId());
                                long aslMessageKey = MsgIdGenerator.MsgId();
                                localMessageSent.AddMessage(aslMessageKey, aslMessage);
                                aslApplication.GetClientDatagramService().SendMessage(
                                        aslMessage,
                                        aslMessageKey,
                                        AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                                aslFileCPlayService.StopService();
                            }
                            if(mUMediaFileOperateMsg.GetOperateType()==MediaFileOperateType.OT_HFILE_H)
                            {
                                MediaFileSearchContext fileContext =
                                        aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                                aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(
                                                        mUMediaFileOperateMsg.GetFileIndex());
                                // Hide sets attribute bit 4; for example 0x8 becomes 0xC.
                                fileContext.SetFileAttribute(fileContext.GetFileAttribute()|4L);
                            }
                            if(mUMediaFileOperateMsg.GetOperateType()==MediaFileOperateType.OT_HFILE_U)
                            {
                                MediaFileSearchContext fileContext =
                                        aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                                aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(
                                                        mUMediaFileOperateMsg.GetFileIndex());
                                // Show clears bit 4; for example 0xC becomes 0x8.
                                fileContext.SetFileAttribute(fileContext.GetFileAttribute()&(~4L));
                            }
                            if(mUMediaFileOperateMsg.GetOperateType()==MediaFileOperateType.OT_PFILE_P)
                            {
                                MediaFileSearchContext fileContext =
                                        aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                                                aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(
                                                        mUMediaFileOperateMsg.GetFileIndex());
                                // Protect sets bit 8; for example 0x4 becomes 0xC.
                                fileContext.SetFileAttribute(fileContext.GetFileAttribute()|8L);
                            }
                            Toast.makeText(this, 
                                           getString(R.string.Media_File_Operate_OK),
                                           Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(this, 
                                           getString(R.string.Media_File_Operate_Failed),
                                           Toast.LENGTH_SHORT).show();
                        }
                    }break;
                //----------------------------------------------------------------------------------
                // 設備註冊回應
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
                    {
                    	MD_DAS_MediaDeviceRegisterMsg mURegisterMsg = 
                    			(MD_DAS_MediaDeviceRegisterMsg)sMessage;
                        MD_DAS_MediaDeviceRegisterAckMsg dURegisterAckMsg = 
                        			(MD_DAS_MediaDeviceRegisterAckMsg)aMessage;
                        // On success the device's capabilities, serial, password, id and token are
                        // stored, the device is marked registered and its heartbeat started.
                        if(dURegisterAckMsg.GetResultCode()==ResultCode.RESULT_OK)
                        {
                            aslApplication.SetCameraId(aslApplication.GetCameraId());
                            aslApplication.SetMediaCapability(mURegisterMsg.GetMediaCapability());
                            aslApplication.SetOperateCapability(mURegisterMsg.GetOperateCapability());
                            aslApplication.SetMediaDeviceSN(mURegisterMsg.GetMediaDeviceSN());
                            aslApplication.SetMediaDevicePW(mURegisterMsg.GetMediaDevicePW());
                            aslApplication.SetMediaDeviceID(dURegisterAckMsg.GetMediaDeviceId());
                            aslApplication.SetMediaDeviceTK(dURegisterAckMsg.GetMediaDeviceToken());
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
    						aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
                        }
                        else
                        {
                            // A refusal stops the device heartbeat, marks the device deregistered
                            // and toasts its label.
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this,
                                    new StringBuilder().append(
                                    aslApplication.GetMediaDevices().GetMediaDevice(
                                            aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()).append(
                                    " ").append(
                                    getString(R.string.Logged_Out)).toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }break;
               //----------------------------------------------------------------------------------
                // 設備重新註冊回應
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
                    {
                    	MD_DAS_MediaDeviceReregisterMsg mURegisterMsg = 
                    			(MD_DAS_MediaDeviceReregisterMsg)sMessage;
                        MD_DAS_MediaDeviceReregisterAckMsg dURegisterAckMsg = 
                        			(MD_DAS_MediaDeviceReregisterAckMsg)aMessage;

                        // A device reregistration only refreshes the token and the state.
                        if(dURegisterAckMsg.GetResultCode()==ResultCode.RESULT_OK)
                        {
                            aslApplication.SetMediaDeviceTK(dURegisterAckMsg.GetMediaDeviceToken());
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
                        }         
                    }break;
                //----------------------------------------------------------------------------------
                default:
                	{
                		
                	}break;
                //----------------------------------------------------------------------------------
                }
            }break;
        //------------------------------------------------------------------------------------------
        // 收到請求訊息
        //------------------------------------------------------------------------------------------
        case AndroidMessageType.MessageReceivedIndication:
            {
                // The request is taken from the application's received buffer and removed. Every
                // case first answers with RESULT_OK echoing the request's message id, storing the
                // answer before sending it; the MessageSentFirstTime case drops these answers once
                // they are out.
                Bundle bundle = msg.getData();
                long rMessageKey = bundle.getLong("R_MSG_KEY");
                AnyShareLiveMessage rMessage = 
                        aslApplication.GetMessageReceived().GetMessage(rMessageKey);
                aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
                switch(rMessage.GetMsgType())
                {
                //----------------------------------------------------------------------------------
                // 設備操作
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
                    {
    					DAS_MD_OperateMediaDeviceMsg DASMDOperateMediaDeviceMsg =
    							(DAS_MD_OperateMediaDeviceMsg)rMessage;
                    	DAS_MD_OperateMediaDeviceAckMsg mURegisterAckMsg = 
    							new DAS_MD_OperateMediaDeviceAckMsg(DASMDOperateMediaDeviceMsg.GetMsgId(),
    																DASMDOperateMediaDeviceMsg.GetMediaDeviceId(),
    																ResultCode.RESULT_OK);
            			// Device operations are only acknowledged here.
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetDeviceDatagramService().SendMessage(
                    																mURegisterAckMsg,
                    																aslRegisterAckMessageKey,
                    																AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                    }break;
            	//----------------------------------------------------------------------------------
            	// 建立媒體
            	//----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
                    {
    					DAS_MD_CreateMediaMsg DASMDCreateMediaMsg =
    							(DAS_MD_CreateMediaMsg)rMessage;
    					DAS_MD_CreateMediaAckMsg mURegisterAckMsg = 
    							new DAS_MD_CreateMediaAckMsg(DASMDCreateMediaMsg.GetMsgId(),
    														 DASMDCreateMediaMsg.GetMediaDeviceId(),
    														 ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetDeviceDatagramService().SendMessage(
                    															mURegisterAckMsg,
                    															aslRegisterAckMessageKey,
                    															AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                    	// Records a device connection for producer (device id, media id) with the
                    	// server address from the request. It then opens the record activity with
                    	// MEDIA_ID and ends playback; cancelPlayback makes the later stop report
                    	// finish without advancing.
                    	aslApplication.GetMediaDeviceConnects().AddMediaConnect(
                						new MediaDeviceConnectContext(
                								new MediaProducerId(
                										DASMDCreateMediaMsg.GetMediaDeviceId(),
                										DASMDCreateMediaMsg.GetMediaId()),
    											DASMDCreateMediaMsg.GetMPSServerAddress()));
    					Intent mediaIntnet = new Intent(this, AnyShareLiveMediaRecordActivity.class);
    					Bundle mediaBundle = new Bundle();
    					mediaBundle.putLong("MEDIA_ID", DASMDCreateMediaMsg.GetMediaId());
    					mediaIntnet.putExtras(mediaBundle);
    					mediaIntnet.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    					startActivity(mediaIntnet);
    					cancelPlayback = true;
    					aslFileCPlayService.StopService();
    					finish();
                    }break;
            	//----------------------------------------------------------------------------------
            	// 釋放媒體
            	//----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
                    {
    					DAS_MD_ReleaseMediaMsg dASMDReleaseMediaMsg =
    							(DAS_MD_ReleaseMediaMsg)rMessage;
    					DAS_MD_ReleaseMediaAckMsg mURegisterAckMsg = 
    							new DAS_MD_ReleaseMediaAckMsg(dASMDReleaseMediaMsg.GetMsgId(),
    														  dASMDReleaseMediaMsg.GetMediaDeviceId(),
    														  ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetDeviceDatagramService().SendMessage(
                    															mURegisterAckMsg,
                    															aslRegisterAckMessageKey,
                    															AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                    }break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
                    {
                    	DAS_MD_MediaDeviceRemoveMsg DASMDMediaDeviceRemoveMsg = 
                    			(DAS_MD_MediaDeviceRemoveMsg)rMessage;
                    	DAS_MD_MediaDeviceRemoveAckMsg mURegisterAckMsg = 
                    			new DAS_MD_MediaDeviceRemoveAckMsg(DASMDMediaDeviceRemoveMsg.GetMsgId(),
                    					DASMDMediaDeviceRemoveMsg.GetMediaDeviceId(),
                    					ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetDeviceDatagramService().SendMessage(
                    														mURegisterAckMsg,
                    														aslRegisterAckMessageKey,
                    														AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                    	// The category lists are cleared first. The toast then reads the label
                    	// from the known list, which is why that list is emptied last.
                    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(
                    			DASMDMediaDeviceRemoveMsg.GetMediaDeviceId()))
                    	{
                    		aslApplication.GetOwnMediaDevices().RemoveMediaDevice(
                    				DASMDMediaDeviceRemoveMsg.GetMediaDeviceId());
                    		aslApplication.GetAutMediaDevices().RemoveMediaDevice(
                    				DASMDMediaDeviceRemoveMsg.GetMediaDeviceId());
                    		aslApplication.GetFavMediaDevices().RemoveMediaDevice(
                    				DASMDMediaDeviceRemoveMsg.GetMediaDeviceId());
                    		aslApplication.GetRecMediaDevices().RemoveMediaDevice(
                    				DASMDMediaDeviceRemoveMsg.GetMediaDeviceId());
                    		Toast.makeText(this,
                    				new StringBuilder().append(aslApplication.GetMediaDevices().GetMediaDevice(
    														DASMDMediaDeviceRemoveMsg.GetMediaDeviceId()).GetMediaDeviceLabel()).append(
    																" ").append(
    																getString(R.string.Been_Removed)).toString(),
                    				Toast.LENGTH_SHORT).show();
                    		aslApplication.GetMediaDevices().RemoveMediaDevice(
                    				DASMDMediaDeviceRemoveMsg.GetMediaDeviceId());
                        }
                    	// The device is also dropped from the current device search, after its
                    	// label is shown from there.
                    	if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&
                    			(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(
                    					aslApplication.GetCurrentMediaDeviceSearchEvent()))&&
                    			(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                        				aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(
                        						DASMDMediaDeviceRemoveMsg.GetMediaDeviceId())))
    					{
                    		Toast.makeText(this,
                    				new StringBuilder().append(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
    								aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
    									DASMDMediaDeviceRemoveMsg.GetMediaDeviceId()).GetMediaDeviceLabel()).append(
    													" ").append(
    													getString(R.string.Been_Removed)).toString(),
                    							Toast.LENGTH_SHORT).show();
                    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                    				aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(
        										DASMDMediaDeviceRemoveMsg.GetMediaDeviceId());
                        }
                		// If the removed device is this handset's own device, the device datagram
                		// service is stopped and unbound and the device marked deregistered.
                		if(aslApplication.GetMediaDeviceID()==DASMDMediaDeviceRemoveMsg.GetMediaDeviceId())
                		{
                			if(aslApplication.GetDeviceDatagramService()!=null)
                			{
                				aslApplication.GetDeviceDatagramService().StopService();
                        		aslApplication.UnbindDeviceDatagramService();
                        		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                			}
                		}      	
                    	// If it is the device being played, playback ends.
                    	if(DASMDMediaDeviceRemoveMsg.GetMediaDeviceId()==mediaProducerId.GetMediaDeviceId())
                    	{
        					cancelPlayback = true;
        					aslFileCPlayService.StopService();
        					finish();
        				}
                    }break;
                //----------------------------------------------------------------------------------
                // 設備註冊請求
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
                    {
                    	DAS_MD_MediaDeviceRegisterRequestMsg dASMDMediaDeviceRegisterRequestMsg =
                    			(DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
                    	DAS_MD_MediaDeviceRegisterRequestAckMsg mURegisterReqAckMsg = 
                    		new DAS_MD_MediaDeviceRegisterRequestAckMsg(dASMDMediaDeviceRegisterRequestMsg.GetMsgId(),
                    												dASMDMediaDeviceRegisterRequestMsg.GetMediaDeviceId(),
                    												ResultCode.RESULT_OK);
            			long aslRegisterReqMessageKey = MsgIdGenerator.MsgId();
            			localMessageSent.AddMessage(aslRegisterReqMessageKey,mURegisterReqAckMsg);
            			aslApplication.GetDeviceDatagramService().SendMessage(
                    															mURegisterReqAckMsg,
                    															aslRegisterReqMessageKey,
                    															AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                        // The device is marked REGISTER_REQUESTED and a reregistration is sent
                        // with the stored id, serial and password. The
                        // MD_DAS_MediaDeviceReregisterAckMsg case completes it.
                        aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
                        AnyShareLiveMessage aslMessage = 
                        		new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(), 
                        															 aslApplication.GetMediaDeviceSN(),
                        															 aslApplication.GetMediaDevicePW());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aslMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(
                            aslMessage,
                            aslMessageKey,
                            AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);  
                    }break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
                	{
                		DAS_MD_MediaDeviceDeregisterMsg dASMDMediaDeviceDeregisterMsg = 
                				(DAS_MD_MediaDeviceDeregisterMsg)rMessage;
                		DAS_MD_MediaDeviceDeregisterAckMsg mURegisterAckMsg = 
                				new DAS_MD_MediaDeviceDeregisterAckMsg(dASMDMediaDeviceDeregisterMsg.GetMsgId(),
                													   dASMDMediaDeviceDeregisterMsg.GetMediaDeviceId(),
    		                										   ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetDeviceDatagramService().SendMessage(
                    							mURegisterAckMsg,
                    							aslRegisterAckMessageKey,
                    							AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                		// A deregistration only changes the state and toasts the device's label.
                		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                		Toast.makeText(this,
                          new StringBuilder().append(
                          aslApplication.GetMediaDevices().GetMediaDevice(
                        		  dASMDMediaDeviceDeregisterMsg.GetMediaDeviceId()).GetMediaDeviceLabel()).append(
                        				  " ").append(
                        				  getString(R.string.Logged_Out)).toString(),
                        				  Toast.LENGTH_SHORT).show();
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
                	{
                		UAS_MU_MediaDeviceUpdateMsg uASMUMediaDeviceUpdateMsg = 
                				(UAS_MU_MediaDeviceUpdateMsg)rMessage;
                		UAS_MU_MediaDeviceUpdateAckMsg mURegisterAckMsg = 
                				new UAS_MU_MediaDeviceUpdateAckMsg(uASMUMediaDeviceUpdateMsg.GetMsgId(),
                												   aslApplication.GetMediaUserId(),
    		                									   ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    							mURegisterAckMsg,
                    							aslRegisterAckMessageKey,
                    							AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                    	// New capabilities go to the known list if the device is there, otherwise
                    	// to the current search; the toast reads the label after the update.
                    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(
                    			uASMUMediaDeviceUpdateMsg.GetMediaDeviceId()))
                    	{
                    		aslApplication.GetMediaDevices().GetMediaDevice(
                    				uASMUMediaDeviceUpdateMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(
                    						uASMUMediaDeviceUpdateMsg.GetMediaCapability());	
                    		aslApplication.GetMediaDevices().GetMediaDevice(
                    				uASMUMediaDeviceUpdateMsg.GetMediaDeviceId()).SetMediaDeviceORegister(
    									            uASMUMediaDeviceUpdateMsg.GetOperateCapability());	
        					Toast.makeText(this,
            								new StringBuilder().append(
                								aslApplication.GetMediaDevices().GetMediaDevice(
                										uASMUMediaDeviceUpdateMsg.GetMediaDeviceId()).GetMediaDeviceLabel()).append(
                											" ").append(
                											getString(R.string.Capability_Updated)).toString(),
                								      Toast.LENGTH_SHORT).show();
                        }
                    	else if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&
                    			(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(
                    					aslApplication.GetCurrentMediaDeviceSearchEvent()))&&
                    			(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                        				aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(
                        						uASMUMediaDeviceUpdateMsg.GetMediaDeviceId())))
    					{
                    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                    				aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                    						uASMUMediaDeviceUpdateMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(
    									                uASMUMediaDeviceUpdateMsg.GetMediaCapability());		
                    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                    				aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                    						uASMUMediaDeviceUpdateMsg.GetMediaDeviceId()).SetMediaDeviceORegister(
    									                uASMUMediaDeviceUpdateMsg.GetOperateCapability());		
    								Toast.makeText(this,
                        new StringBuilder().append(
                        aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                        		aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                        				uASMUMediaDeviceUpdateMsg.GetMediaDeviceId()).GetMediaDeviceLabel()).append(
                        						" ").append(
                        						getString(R.string.Capability_Updated)).toString(),
                        				Toast.LENGTH_SHORT).show();
                        }
                	}break;
                //----------------------------------------------------------------------------------
                // 設備狀態資訊更新
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
                	{
                		UAS_MU_MediaDeviceStateMsg uASMUMediaDeviceStateMsg = 
                				(UAS_MU_MediaDeviceStateMsg)rMessage;
    					UAS_MU_MediaDeviceStateAckMsg mURegisterAckMsg = 
    					new UAS_MU_MediaDeviceStateAckMsg(uASMUMediaDeviceStateMsg.GetMsgId(),
    													  aslApplication.GetMediaUserId(),
    		                							  ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    																mURegisterAckMsg,
                    																aslRegisterAckMessageKey,
                    																AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                    	// A state report copies the register state, both capabilities, the enable
                    	// state and the location, with the same known-list-first rule.
                    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(
                    			uASMUMediaDeviceStateMsg.GetMediaDeviceId()))
                    	{
                    		aslApplication.GetMediaDevices().GetMediaDevice(
                    				uASMUMediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(
                    						uASMUMediaDeviceStateMsg.GetMediaDeviceRegisterState());	
                    		aslApplication.GetMediaDevices().GetMediaDevice(
                    				uASMUMediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(
                    						uASMUMediaDeviceStateMsg.GetMediaCapability());	
                    		aslApplication.GetMediaDevices().GetMediaDevice(
                    				uASMUMediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceORegister(
                    						uASMUMediaDeviceStateMsg.GetOperateCapability());	
                    		aslApplication.GetMediaDevices().GetMediaDevice(
                    				uASMUMediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(
                    						uASMUMediaDeviceStateMsg.GetMediaDeviceEnableState());
                    		aslApplication.GetMediaDevices().GetMediaDevice(
                    				uASMUMediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceLocation(
                    						uASMUMediaDeviceStateMsg.GetMediaDeviceLocation());
        					Toast.makeText(this,
            								new StringBuilder().append(
                								aslApplication.GetMediaDevices().GetMediaDevice(
                										uASMUMediaDeviceStateMsg.GetMediaDeviceId()).GetMediaDeviceLabel()).append(
                											" ").append(
                											getString(R.string.State_Updated)).toString(),
                								      Toast.LENGTH_SHORT).show();
                        }
                    	else if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&
                    			(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(
                    					aslApplication.GetCurrentMediaDeviceSearchEvent()))&&
                    			(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                        				aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(
                        						uASMUMediaDeviceStateMsg.GetMediaDeviceId())))
    					{
                    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                    				aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                    						uASMUMediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(
                    								uASMUMediaDeviceStateMsg.GetMediaDeviceRegisterState());	
                    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                    				aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                    						uASMUMediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(
    									                uASMUMediaDeviceStateMsg.GetMediaCapability());		
                    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                    				aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                    						uASMUMediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceORegister(
    									                uASMUMediaDeviceStateMsg.GetOperateCapability());	
                    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                    				aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                    						uASMUMediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(
                    								uASMUMediaDeviceStateMsg.GetMediaDeviceEnableState());	
                    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                    				aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                    						uASMUMediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceLocation(
    									                uASMUMediaDeviceStateMsg.GetMediaDeviceLocation());		
                    		Toast.makeText(this,
                    				new StringBuilder().append(
                    						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                    								aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                    										uASMUMediaDeviceStateMsg.GetMediaDeviceId()).GetMediaDeviceLabel()).append(
                    												" ").append(
                    														getString(R.string.State_Updated)).toString(),
                    														Toast.LENGTH_SHORT).show();
                        }
                	}break;
                //----------------------------------------------------------------------------------
                // 設備資訊上傳
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
                	{
                		UAS_MU_MediaDeviceUploadMsg uASMUMediaDeviceUploadMsg = 
                				(UAS_MU_MediaDeviceUploadMsg)rMessage;
    					UAS_MU_MediaDeviceUploadAckMsg mURegisterAckMsg = 
    							new UAS_MU_MediaDeviceUploadAckMsg(uASMUMediaDeviceUploadMsg.GetMsgId(),
    																aslApplication.GetMediaUserId(),
    		                										ResultCode.RESULT_OK,
    		                										uASMUMediaDeviceUploadMsg.GetPackageNumber(),
    		                										uASMUMediaDeviceUploadMsg.GetPackageId());
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    															mURegisterAckMsg,
                    															aslRegisterAckMessageKey,
                    															AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                    	// Each uploaded device goes into the loaded buffer and the known list, and
                    	// then into one category list by user type: owner to own, user to aut,
                    	// guest F to fav and guest R to rec. Any other type lands in no category
                    	// list.
                    	Iterator<SchMediaDeviceContext> i = uASMUMediaDeviceUploadMsg.GetMediaDeviceContext().iterator();
                    	while (i.hasNext())
                    	{
                    		SchMediaDeviceContext mediaDeviceContext = i.next();
                    		aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(mediaDeviceContext);
                    		aslApplication.GetMediaDevices().AddMediaDevice(
                    				mediaDeviceContext.GetMediaDeviceId(),
                    				new MediaDeviceContext(
                    						mediaDeviceContext.GetMediaDeviceLabel(),
                    						mediaDeviceContext.GetMediaDeviceDescription(),
                    						mediaDeviceContext.GetMediaDeviceTypeNumber(),
                    						mediaDeviceContext.GetMediaDeviceRegisterState(),
                    						mediaDeviceContext.GetMediaDeviceMRegister(),
                    						mediaDeviceContext.GetMediaDeviceORegister(),
                    						mediaDeviceContext.GetMediaDeviceMCapability(),
                    						mediaDeviceContext.GetMediaDeviceOCapability(),
                    						mediaDeviceContext.GetMediaDeviceEnableState(),
                    						mediaDeviceContext.GetMediaDeviceLocation()));
                    		if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType()==MediaUserType.UT_OWNER)
                    		{
                    			aslApplication.GetOwnMediaDevices().AddMediaDevice(
                    					new OwnMediaDeviceContext(
                    							mediaDeviceContext.GetMediaDeviceId(),
                    							mediaDeviceContext.GetMediaUserContext(),
                    							mediaDeviceContext.GetMediaDeviceIndex()));
                    		}
                    		else
                    		{
                    			if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType()==MediaUserType.UT_USER)
                    			{
                        			aslApplication.GetAutMediaDevices().AddMediaDevice(
                        					new AutMediaDeviceContext(
                        							mediaDeviceContext.GetMediaDeviceId(),
                        							mediaDeviceContext.GetMediaUserContext(),
                        							mediaDeviceContext.GetMediaDeviceIndex()));
                        		}
                    			else
                        		{
                        			if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType()==MediaUserType.UT_GUEST_F)
                        			{
                            			aslApplication.GetFavMediaDevices().AddMediaDevice(
                            					new AutMediaDeviceContext(
                            							mediaDeviceContext.GetMediaDeviceId(),
                            							mediaDeviceContext.GetMediaUserContext(),
                            							mediaDeviceContext.GetMediaDeviceIndex()));
                            		}
                        			else
                            		{
                            			if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType()==MediaUserType.UT_GUEST_R)
                            			{
                                			aslApplication.GetRecMediaDevices().AddMediaDevice(
                                					new AutMediaDeviceContext(
                                							mediaDeviceContext.GetMediaDeviceId(),
                                							mediaDeviceContext.GetMediaUserContext(),
                                							mediaDeviceContext.GetMediaDeviceIndex()));
                                		}
                            		}
                            	}
                        	}
                    	}
                	}break;
                //----------------------------------------------------------------------------------
                // 設備移除
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
                	{
                		UAS_MU_MediaDeviceRemoveMsg uASMUMediaDeviceRemoveMsg = 
                				(UAS_MU_MediaDeviceRemoveMsg)rMessage;
    					UAS_MU_MediaDeviceRemoveAckMsg mURegisterAckMsg = 
    							new UAS_MU_MediaDeviceRemoveAckMsg(uASMUMediaDeviceRemoveMsg.GetMsgId(),
    							aslApplication.GetMediaUserId(),
    		                	ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    								mURegisterAckMsg,
                    								aslRegisterAckMessageKey,
                    								AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                        // A true removal drops the device from every list, as the device-side
                        // removal does.
                        if(uASMUMediaDeviceRemoveMsg.GetReallyRemoved()==true)
                        {
                        	if(aslApplication.GetMediaDevices().ContainsMediaDevice(
                    			uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()))
                        	{
     							// The label is shown before the lists are changed, since it is
     							// read from them.
     							Toast.makeText(this,
       								new StringBuilder().append(
           								aslApplication.GetMediaDevices().GetMediaDevice(
           										uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()).GetMediaDeviceLabel()).append(
           											" ").append(
           										    getString(R.string.Been_Removed)).toString(),
           									Toast.LENGTH_SHORT).show();

                        	}
                        	else
        					if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&
        						(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(
        								aslApplication.GetCurrentMediaDeviceSearchEvent()))&&
        						(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
    									aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(
    												uASMUMediaDeviceRemoveMsg.GetMediaDeviceId())))
        					{
            					Toast.makeText(this,
            								new StringBuilder().append(
                								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                										aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                												uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()).GetMediaDeviceLabel()).append(
                											" ").append(
                											getString(R.string.Been_Removed)).toString(),
                								Toast.LENGTH_SHORT).show();
        					}
                        	if(aslApplication.GetMediaDevices().ContainsMediaDevice(
                    			uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()))
                        	{
                        		aslApplication.GetOwnMediaDevices().RemoveMediaDevice(
                    				uASMUMediaDeviceRemoveMsg.GetMediaDeviceId());
                        		aslApplication.GetAutMediaDevices().RemoveMediaDevice(
                    				uASMUMediaDeviceRemoveMsg.GetMediaDeviceId());
                        		aslApplication.GetFavMediaDevices().RemoveMediaDevice(
                    				uASMUMediaDeviceRemoveMsg.GetMediaDeviceId());
                        		aslApplication.GetRecMediaDevices().RemoveMediaDevice(
                    				uASMUMediaDeviceRemoveMsg.GetMediaDeviceId());
                        		aslApplication.GetMediaDevices().RemoveMediaDevice(
                    				uASMUMediaDeviceRemoveMsg.GetMediaDeviceId());
                            }
                        	if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&
                        		(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(
                    					aslApplication.GetCurrentMediaDeviceSearchEvent()))&&
                        		(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                        				aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(
                        					uASMUMediaDeviceRemoveMsg.GetMediaDeviceId())))
                        	{
                        		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                        				aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(
                        								uASMUMediaDeviceRemoveMsg.GetMediaDeviceId());
                            }
                        	// As in the device-side removal, this handset's own device also shuts
                        	// down its device datagram service.
                        	if(aslApplication.GetMediaDeviceID()==uASMUMediaDeviceRemoveMsg.GetMediaDeviceId())
                        	{
                        		if(aslApplication.GetDeviceDatagramService()!=null)
                        		{
                        			aslApplication.GetDeviceDatagramService().StopService();
                        			aslApplication.UnbindDeviceDatagramService();
                        			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                        		}
                        	}
                        	// Playback ends if the removed device is the one being played.
                        	if(uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()==mediaProducerId.GetMediaDeviceId())
                        	{
            					cancelPlayback = true;
            					aslFileCPlayService.StopService();
            					finish();
            				}
                        }
                        else
                        {
                        	// A false flag means access was withdrawn: only the fav and rec
                        	// entries go, and the known entry is dropped only when no own or aut
                        	// entry remains. Example: a device held in aut and fav loses only its
                        	// fav entry and stays known.
                        	if(aslApplication.GetMediaDevices().ContainsMediaDevice(
                					uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()))
        					{
    							Toast.makeText(this,
    								new StringBuilder().append(
    								aslApplication.GetMediaDevices().GetMediaDevice(
    										uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()).GetMediaDeviceLabel()).append(
    											" ").append(
    											getString(R.string.Access_Withdrawed)).toString(),
    										Toast.LENGTH_SHORT).show();
        					}
        					else
    						if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&
    							(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(
    									aslApplication.GetCurrentMediaDeviceSearchEvent()))&&
    							(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
    									aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(
    											uASMUMediaDeviceRemoveMsg.GetMediaDeviceId())))
        					{
    							Toast.makeText(this,
    								new StringBuilder().append(
    								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
    										aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
    												uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()).GetMediaDeviceLabel()).append(
    											" ").append(
    											getString(R.string.Access_Withdrawed)).toString(),
    									Toast.LENGTH_SHORT).show();
        					}
                   
                        	if(aslApplication.GetMediaDevices().ContainsMediaDevice(
                    			uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()))
                        	{
                        		aslApplication.GetFavMediaDevices().RemoveMediaDevice(
                        				uASMUMediaDeviceRemoveMsg.GetMediaDeviceId());
                        		aslApplication.GetRecMediaDevices().RemoveMediaDevice(
                        				uASMUMediaDeviceRemoveMsg.GetMediaDeviceId());
                        		if((!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(
                        			uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()))&&
                        		   (!aslApplication.GetAutMediaDevices().ContainsMediaDevice(
                        			uASMUMediaDeviceRemoveMsg.GetMediaDeviceId())))
                        		{
                        			aslApplication.GetMediaDevices().RemoveMediaDevice(
                        					uASMUMediaDeviceRemoveMsg.GetMediaDeviceId());
                        		}
                        	}
                        	if((aslApplication.GetCurrentMediaDeviceSearchEvent()!=null)&&
                        		(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(
                    					aslApplication.GetCurrentMediaDeviceSearchEvent()))&&
                    			(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                    					aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(
                    						uASMUMediaDeviceRemoveMsg.GetMediaDeviceId())))
                        	{
                        		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                        				aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(
                        						uASMUMediaDeviceRemoveMsg.GetMediaDeviceId());
                            }
                        	// Playback ends only when the played device is left with neither an
                        	// own nor an aut entry.
                        	if((!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(
                        		uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()))&&
                               (!aslApplication.GetAutMediaDevices().ContainsMediaDevice(
                        		uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()))&&
                        		(uASMUMediaDeviceRemoveMsg.GetMediaDeviceId()==mediaProducerId.GetMediaDeviceId()))
                        	{
    	    					cancelPlayback = true;
    	    					aslFileCPlayService.StopService();
    	    					finish();
    	    				}
                        }
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
                	{
                		UAS_MU_MediaUserRemoveMsg uASMUMediaUserRemoveMsg = 
                				(UAS_MU_MediaUserRemoveMsg)rMessage;
    					UAS_MU_MediaUserRemoveAckMsg mURegisterAckMsg = 
    							new UAS_MU_MediaUserRemoveAckMsg(uASMUMediaUserRemoveMsg.GetMsgId(),
    														      aslApplication.GetMediaUserId(),
    		                									  ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    								mURegisterAckMsg,
                    								aslRegisterAckMessageKey,
                    								AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
        				// The user was removed: a toast, then playback ends, ExitSystem goes to
        				// the welcome component and the welcome activity is brought forward.
        				Toast.makeText(this,
           				new StringBuilder().append(aslApplication.GetMediaUserName()).append(
           					" ").append(
           						getString(R.string.Been_Removed)).toString(),
           						Toast.LENGTH_SHORT).show();
                        cancelPlayback = true;
                        aslFileCPlayService.StopService();
                        finish();
                        Message aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.ExitSystem;
                        aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
    					Intent wellcomIntnet = new Intent(this, AnyShareLiveWellcomActivity.class);
    					wellcomIntnet.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    					startActivity(wellcomIntnet);
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
                	{
                		UAS_MU_MediaUserRegisterRequestMsg uASMUMediaUserRegisterRequestMsg =
                				(UAS_MU_MediaUserRegisterRequestMsg)rMessage;
    					UAS_MU_MediaUserRegisterRequestAckMsg mURegisterReqAckMsg = 
    					new UAS_MU_MediaUserRegisterRequestAckMsg(uASMUMediaUserRegisterRequestMsg.GetMsgId(),
    															  aslApplication.GetMediaUserId(),
    		                									  ResultCode.RESULT_OK);
            			long aslRegisterReqMessageKey = MsgIdGenerator.MsgId();
            			localMessageSent.AddMessage(aslRegisterReqMessageKey,mURegisterReqAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    															mURegisterReqAckMsg,
                    															aslRegisterReqMessageKey,
                    															AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                        // The user is marked REGISTER_REQUESTED and a reregistration is sent with
                        // the stored id, account and password. The reregister acknowledgement
                        // restores REGISTERED.
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
                        AnyShareLiveMessage aslMessage = 
                        		new MU_UAS_MediaUserReregisterMsg(                                                                 
                        										  aslApplication.GetMediaUserId(),
                                                                  aslApplication.GetMediaUserAccount(), 
                                                                  aslApplication.GetMediaUserPassword());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(
                            aslMessage,
                            aslMessageKey,
                            AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
                	{
                    	UAS_MU_MediaUserDeregisterMsg uASMUMediaUserDeregisterMsg = 
                    			(UAS_MU_MediaUserDeregisterMsg)rMessage;
    					UAS_MU_MediaUserDeregisterAckMsg mURegisterAckMsg = 
    							new UAS_MU_MediaUserDeregisterAckMsg(uASMUMediaUserDeregisterMsg.GetMsgId(),
    																 aslApplication.GetMediaUserId(),
    		                										 ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    															mURegisterAckMsg,
                    															aslRegisterAckMessageKey,
                    															AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                    	// A deregistration ends playback after the logged-out toast.
                    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                        Toast.makeText(this,
                                       new StringBuilder().append(
                                       aslApplication.GetMediaUserName()).append(
                                       " ").append(
                                       getString(R.string.Logged_Out)).toString(),
                                       Toast.LENGTH_SHORT).show();
                        cancelPlayback = true;
                        aslFileCPlayService.StopService();
                        finish();
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
                	{
                		UAS_MU_UploadMediaUserMediaDeviceMsg uASMUUploadMediaUserMediaDeviceMsg = 
                				(UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
    					UAS_MU_UploadMediaUserMediaDeviceAckMsg mURegisterAckMsg = 
    							new UAS_MU_UploadMediaUserMediaDeviceAckMsg(uASMUUploadMediaUserMediaDeviceMsg.GetMsgId(),
    																		 aslApplication.GetMediaUserId(),
    		                											     ResultCode.RESULT_OK,
    		                											     uASMUUploadMediaUserMediaDeviceMsg.GetPackageNumber(),
    		                											     uASMUUploadMediaUserMediaDeviceMsg.GetPackageId());
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    															mURegisterAckMsg,
                    															aslRegisterAckMessageKey,
                    															AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                    	// Only devices in the own list take the new type and service context,
                    	// built from the service order, user port and guest port.
                    	Iterator<MediaUserMediaDeviceContextE> i = uASMUUploadMediaUserMediaDeviceMsg.GetMediaUserMediaDeviceContext().iterator();
                    	while (i.hasNext())
                    	{
                    		MediaUserMediaDeviceContextE mediaUserMediaDeviceContext = i.next();
                    		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(
                    				mediaUserMediaDeviceContext.GetMediaDeviceId()))
                        	{
                        		aslApplication.GetOwnMediaDevices().GetMediaDevice(
                        				mediaUserMediaDeviceContext.GetMediaDeviceId()).SetMediaDeviceType(
                        						mediaUserMediaDeviceContext.GetMediaDeviceType());
                        		aslApplication.GetOwnMediaDevices().GetMediaDevice(
                        				mediaUserMediaDeviceContext.GetMediaDeviceId()).SetMediaDeviceServiceContext(
                        							new MediaDeviceServiceContext(mediaUserMediaDeviceContext.GetMediaDeviceServiceOrder(),
                        									   					  mediaUserMediaDeviceContext.GetMediaDeviceUserPort(),
                        									   					  mediaUserMediaDeviceContext.GetMediaDeviceGuestPort()));
                        	}
                    	}
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
                	{
                		UAS_MU_UploadMediaDeviceMediaUserMsg uASMUUploadMediaDeviceMediaUserMsg = 
                				(UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
    					UAS_MU_UploadMediaDeviceMediaUserAckMsg mURegisterAckMsg = 
    					new UAS_MU_UploadMediaDeviceMediaUserAckMsg(uASMUUploadMediaDeviceMediaUserMsg.GetMsgId(),
    																 aslApplication.GetMediaUserId(),
    		                										 ResultCode.RESULT_OK,
    		                										 uASMUUploadMediaDeviceMediaUserMsg.GetPackageNumber(),
    		                										 uASMUUploadMediaDeviceMediaUserMsg.GetPackageId());
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    															mURegisterAckMsg,
                    															aslRegisterAckMessageKey,
                    															AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                    	Iterator<MediaDeviceMediaUserContextE> i = uASMUUploadMediaDeviceMediaUserMsg.GetMediaDeviceMediaUserContext().iterator();
                    	while (i.hasNext())
                    	{
                    		MediaDeviceMediaUserContextE mediaDeviceMediaUserContext = i.next();
                    		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(
                    				mediaDeviceMediaUserContext.GetMediaDeviceId()))
                        	{
                    			// Users already attached to an own device, matched by user id, are
                    			// skipped, so duplicates are not added.
                    			if(!aslApplication.GetOwnMediaDevices().GetMediaDevice(
                    					mediaDeviceMediaUserContext.GetMediaDeviceId()).ContainsMediaUser(
                    							mediaDeviceMediaUserContext.GetMediaUserId()))
                    			{
                    				aslApplication.GetOwnMediaDevices().GetMediaDevice(
                    							mediaDeviceMediaUserContext.GetMediaDeviceId()).AddMediaUser(
                    									new MediaDeviceMediaUserContext(
                    											mediaDeviceMediaUserContext.GetMediaUserId(),
                    											mediaDeviceMediaUserContext.GetMediaUserAccount(),
                    											mediaDeviceMediaUserContext.GetMediaUserName(),
                    											mediaDeviceMediaUserContext.GetMediaUserType(),
                    											mediaDeviceMediaUserContext.GetMediaUserLabel(),
                    											mediaDeviceMediaUserContext.GetMediaUserMediaRight(),
                    											mediaDeviceMediaUserContext.GetMediaUserOperateRight()));
                    			}
                        	}
                    	}
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
                	{
                		UAS_MU_ReleaseMediaMsg uASMUReleaseMediaMsg = 
                				(UAS_MU_ReleaseMediaMsg)rMessage;
                		UAS_MU_ReleaseMediaAckMsg mURegisterAckMsg = 
                				new UAS_MU_ReleaseMediaAckMsg(uASMUReleaseMediaMsg.GetMsgId(),
                											  aslApplication.GetMediaUserId(),
    		                								  ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			// Release requests are only acknowledged here.
            			aslApplication.GetClientDatagramService().SendMessage(
                    										mURegisterAckMsg,
                    										aslRegisterAckMessageKey,
                    										AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg:
                	{
                		UAS_MU_MessageBoxMessageMsg uASMUMessageBoxMessageMsg = 
                				(UAS_MU_MessageBoxMessageMsg)rMessage;
                		UAS_MU_MessageBoxMessageAckMsg mURegisterAckMsg = 
                				new UAS_MU_MessageBoxMessageAckMsg(uASMUMessageBoxMessageMsg.GetMsgId(),
    															   aslApplication.GetMediaUserId(),
    		                									   ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			// Message box messages are only acknowledged here.
            			aslApplication.GetClientDatagramService().SendMessage(
                    										mURegisterAckMsg,
                    										aslRegisterAckMessageKey,
                    										AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
                	{
                		UAS_MU_StorageServiceReportMsg uASMUStorageServiceReportMsg = 
    	            				(UAS_MU_StorageServiceReportMsg)rMessage;
    	            	UAS_MU_StorageServiceReportAckMsg mUStorageServiceReportAckMsg = 
    	            			new UAS_MU_StorageServiceReportAckMsg(uASMUStorageServiceReportMsg.GetMsgId(),
    	            												  aslApplication.GetMediaUserId(),
    	            												  ResultCode.RESULT_OK,
    	            												  uASMUStorageServiceReportMsg.GetPackageNumber(),
    	            												  uASMUStorageServiceReportMsg.GetPackageId());
        				long aslStorageServiceReportAckMessageKey = MsgIdGenerator.MsgId();
        				this.localMessageSent.AddMessage(aslStorageServiceReportAckMessageKey,mUStorageServiceReportAckMsg);
        				aslApplication.GetClientDatagramService().SendMessage(
        											mUStorageServiceReportAckMsg,
        											aslStorageServiceReportAckMessageKey,
        											AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
    					// A null or empty service map is skipped.
    					if(!((uASMUStorageServiceReportMsg.GetDeviceServices()==null)||
    						 (uASMUStorageServiceReportMsg.GetDeviceServices().isEmpty())))
    					{
    						for(Long deviceId:uASMUStorageServiceReportMsg.GetDeviceServices().keySet())
    						{
    							// Only devices in the own list record the descriptor and may show
    							// a prompt.
    							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
    							{
    								CloudStorageServiceDescriptor deviceCSSDescriptor = 
    										uASMUStorageServiceReportMsg.GetDeviceServices().get(deviceId);
    								aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(
    										deviceId,
    										deviceCSSDescriptor);
    								// 1*7*24*60*60*1000 is 604,800,000 ms, one week, which fits in
    								// an int. Example with disable time D: the to-expire toast
    								// shows from D−604,800,000 up to but not including D, the
    								// has-expired toast from D through D+604,800,000, and nothing
    								// outside that range.
    								long sttPromptTime = 
    										deviceCSSDescriptor.GetDisableTime()-1*7*24*60*60*1000;
    								long disPromptTime = 
    										deviceCSSDescriptor.GetDisableTime();
    								long stpPromptTime = 
    										deviceCSSDescriptor.GetDisableTime()+1*7*24*60*60*1000;
    								if((System.currentTimeMillis()>=sttPromptTime)&&
    							       (System.currentTimeMillis()<disPromptTime))
    								{
    									// The label needs the device in the known list.
    									if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
    									{
    										Toast.makeText(this,
    												new StringBuilder().append(
    												aslApplication.GetMediaDevices().GetMediaDevice(
    														deviceId).GetMediaDeviceLabel()).append(" ").append(
    																getString(R.string.Cloud_Service_Is_To_Expire)).toString(),
    																Toast.LENGTH_SHORT).show();
    									}
    								}
    								else if((System.currentTimeMillis()>=disPromptTime)&&
    								        (System.currentTimeMillis()<=stpPromptTime))
    								{
    									if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
    									{
    										Toast.makeText(this,
    												new StringBuilder().append(
    												aslApplication.GetMediaDevices().GetMediaDevice(
    														deviceId).GetMediaDeviceLabel()).append(" ").append(
    																getString(R.string.Cloud_Service_Has_Expired)).toString(),
    																Toast.LENGTH_SHORT).show();
    									}
    								}
    							}
    						}
    					}
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
                	{
                		UAS_MU_StorageServiceExpireMsg uASMUStorageServiceExpireMsg = 
                				(UAS_MU_StorageServiceExpireMsg)rMessage;
                		UAS_MU_StorageServiceExpireAckMsg mURegisterAckMsg = 
                				new UAS_MU_StorageServiceExpireAckMsg(uASMUStorageServiceExpireMsg.GetMsgId(),
    															      aslApplication.GetMediaUserId(),
    		                									      ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    								mURegisterAckMsg,
                    								aslRegisterAckMessageKey,
                    								AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
            			// The descriptor is recorded only for own devices, while the prompt below
            			// needs only the device to be known.
            			if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(
            				uASMUStorageServiceExpireMsg.GetDeviceId()))
            			{
    						aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(
    								uASMUStorageServiceExpireMsg.GetDeviceId(),
    								uASMUStorageServiceExpireMsg.GetServiceDescriptor());
    	        		}
    					if(aslApplication.GetMediaDevices().ContainsMediaDevice(
    					uASMUStorageServiceExpireMsg.GetDeviceId()))
    					{
    						// The same one-week windows as in the service report case.
    						long sttPromptTime = 
    								uASMUStorageServiceExpireMsg.GetServiceDescriptor().GetDisableTime()-1*7*24*60*60*1000;
    						long disPromptTime = 
    								uASMUStorageServiceExpireMsg.GetServiceDescriptor().GetDisableTime();
    						long stpPromptTime = 
    								uASMUStorageServiceExpireMsg.GetServiceDescriptor().GetDisableTime()+1*7*24*60*60*1000;
    						if((System.currentTimeMillis()>=sttPromptTime)&&
    						   (System.currentTimeMillis()<disPromptTime))
    						{
    							if(aslApplication.GetMediaDevices().ContainsMediaDevice(
    									uASMUStorageServiceExpireMsg.GetDeviceId()))
    							{
    								Toast.makeText(this,
    										new StringBuilder().append(
    										aslApplication.GetMediaDevices().GetMediaDevice(
    												uASMUStorageServiceExpireMsg.GetDeviceId()).GetMediaDeviceLabel()).append(" ").append(
    														getString(R.string.Cloud_Service_Is_To_Expire)).toString(),
    														Toast.LENGTH_SHORT).show();
    							}
    						}
    						else if((System.currentTimeMillis()>=disPromptTime)&&
    								(System.currentTimeMillis()<=stpPromptTime))
    						{
    							if(aslApplication.GetMediaDevices().ContainsMediaDevice(
    									uASMUStorageServiceExpireMsg.GetDeviceId()))
    							{
    								Toast.makeText(this,
    										new StringBuilder().append(
    										aslApplication.GetMediaDevices().GetMediaDevice(
    												uASMUStorageServiceExpireMsg.GetDeviceId()).GetMediaDeviceLabel()).append(" ").append(
    														getString(R.string.Cloud_Service_Has_Expired)).toString(),
    														Toast.LENGTH_SHORT).show();
    							}
    						}
    					}
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
                	{
                		UAS_MU_MediaDeviceActivityMsg uASMUMediaDeviceActivityMsg = 
                				(UAS_MU_MediaDeviceActivityMsg)rMessage;
                		UAS_MU_MediaDeviceActivityAckMsg mURegisterAckMsg = 
                				new UAS_MU_MediaDeviceActivityAckMsg(uASMUMediaDeviceActivityMsg.GetMsgId(),
    		                									   	 aslApplication.GetMediaUserId(),
    		                									   	 ResultCode.RESULT_OK);
            			long aslRegisterAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslRegisterAckMessageKey,mURegisterAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    										mURegisterAckMsg,
                    										aslRegisterAckMessageKey,
                    										AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                    	// A motion activity report toasts the device's label if the device is
                    	// known.
                    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(
                    			uASMUMediaDeviceActivityMsg.GetDeviceId()))
                    	{
    						Toast.makeText(this,
    							new StringBuilder().append(
    							aslApplication.GetMediaDevices().GetMediaDevice(
    									uASMUMediaDeviceActivityMsg.GetDeviceId()).GetMediaDeviceLabel()).append(" ").append(
    											getString(R.string.Motion_Activity_Detected)).toString(),
    											Toast.LENGTH_SHORT).show();
                        }
                	}break;
                //----------------------------------------------------------------------------------
                case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
                	{
                		UAS_MU_StorageEventReportMsg uASMUStorageEventReportMsg =
                				(UAS_MU_StorageEventReportMsg)rMessage;
    					UAS_MU_StorageEventReportAckMsg mUStorageEventReportAckMsg = 
    							new UAS_MU_StorageEventReportAckMsg(uASMUStorageEventReportMsg.GetMsgId(),
    																aslApplication.GetMediaUserId(),
    		                									    ResultCode.RESULT_OK,
    		                									    uASMUStorageEventReportMsg.GetPackageNumber(),
    		                									    uASMUStorageEventReportMsg.GetPackageId());
            			long aslStorageEventReportAckMessageKey = MsgIdGenerator.MsgId();
            			this.localMessageSent.AddMessage(aslStorageEventReportAckMessageKey,mUStorageEventReportAckMsg);
            			aslApplication.GetClientDatagramService().SendMessage(
                    											mUStorageEventReportAckMsg,
                    											aslStorageEventReportAckMessageKey,
                    											AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
    					// Events are stored only for devices in the own list; a null or empty list
    					// is skipped.
    					if(!((uASMUStorageEventReportMsg.GetDeviceEvents()==null)||
    						 (uASMUStorageEventReportMsg.GetDeviceEvents().isEmpty())))
    					{
    						for(MediaDeviceEventContext eventContext:uASMUStorageEventReportMsg.GetDeviceEvents())
    						{
    		               		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(
    		                			eventContext.GetDeviceId()))
    							{
    		               			aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
    							}
    						}
                		}
                	}break;
                //----------------------------------------------------------------------------------
                default:
                	{
                		
                	}break;
                //----------------------------------------------------------------------------------
                }
            }break;
        //------------------------------------------------------------------------------------------
        // 網路不可用
        //------------------------------------------------------------------------------------------
        case AndroidMessageType.NetworkConnectionUnavaliable:
            {
                // Network loss shows dialog 1, whose confirm ends playback and exits to the
                // welcome activity.
                CancelConnectServerProgress();
                errorMessageString = new String(getString(R.string.Network_Unavaliable));
                showDialog(1);
            }break;
        //------------------------------------------------------------------------------------------
        // 用戶重新註冊
        //------------------------------------------------------------------------------------------
        case AndroidMessageType.ClientServiceConnectionInterrupted:
            {  
                CancelConnectServerProgress();
                // The client link dropped, so the user registers again from scratch, with the
                // stored account and password, the client socket address and the mobile client
                // type. The RegisterAck case restores the session.
                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(
                                	aslApplication.GetMediaUserAccount(),
                                	aslApplication.GetMediaUserPassword(),
                                	(InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(),
                                	MediaUserClientType.CT_MOBILE_CLIENT,
                                	null,
                                	null,
                                	null);
                long aslMessageKey = MsgIdGenerator.MsgId();
                localMessageSent.AddMessage(aslMessageKey, aslMessage);
                aslApplication.GetClientDatagramService().SendMessage(
                                aslMessage,
                                aslMessageKey,
                                AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
            }break;
        //------------------------------------------------------------------------------------------
        // 設備重新註冊，依媒體能力位元選擇視訊解析度與音訊編碼
        //------------------------------------------------------------------------------------------
        case AndroidMessageType.DeviceServiceConnectionInterrupted:
            {
            	CancelConnectServerProgress();
            	// The device link dropped, so the device registers again, with media descriptors
            	// rebuilt from the stored capability bits.
            	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
            	ArrayList<MediaDescriptor> mediaDescriptor =
            			new ArrayList<MediaDescriptor>();
            	// The highest resolution bit wins: 0x20 gives 1920x1088, 0x10 gives 1280x720, 8
            	// gives 640x480, 4 gives 352x288 and 2 gives 176x144. With none set, the 352x288
            	// descriptor tagged 4 is used. Example: capability 0x1D has 0x10, 8, 4 and 1, so
            	// 1280x720 video plus audio.
            	if((aslApplication.GetMediaCapability()&0x20L)==0x20L)
            	{
            		if(aslApplication.GetVideoEncodeType()==VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							0x20L,
            							1211250228,0,1920,1088,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							0x20L,
            							1211250228,0,1920,1088,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability()&0x10L)==0x10L)
            	{
            		if(aslApplication.GetVideoEncodeType()==VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							0x10L,
            							1211250228,0,1280,720,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							0x10L,
            							1211250228,0,1280,720,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability()&8L)==8L)
            	{
            		if(aslApplication.GetVideoEncodeType()==VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							8L,
            							1211250228,0,640,480,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							8L,
            							1211250228,0,640,480,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability()&4L)==4L)
            	{
            		if(aslApplication.GetVideoEncodeType()==VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							4L,
            							1211250228,0,352,288,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							4L,
            							1211250228,0,352,288,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability()&2L)==2L)
            	{
            		if(aslApplication.GetVideoEncodeType()==VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							2L,
            							1211250228,0,176,144,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							2L,
            							1211250228,0,176,144,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else
            	{
            		if(aslApplication.GetVideoEncodeType()==VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							4L,
            							1211250228,0,352,288,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = 
            					new VideoMediaDescriptor(
            							4L,
            							1211250228,0,352,288,25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	// Bit 1 adds one audio descriptor whose codec constant follows the audio encode
            	// type. Any other type gets the same constant as the ILBC branch.
            	if((aslApplication.GetMediaCapability()&1L)==1L)
            	{
            		if(aslApplication.GetAudioEncodeType()==AudioEncodeType.AET_SPEX)
            		{
            			AudioMediaDescriptor aDescriptor =
            					new AudioMediaDescriptor(
            							1L,
            							1397769560,0,1,8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            		else if(aslApplication.GetAudioEncodeType()==AudioEncodeType.AET_ILBC)
            		{
            			AudioMediaDescriptor aDescriptor =
            					new AudioMediaDescriptor(
            							1L,
            							1766605379,0,1,8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            		else if(aslApplication.GetAudioEncodeType()==AudioEncodeType.AET_SILK)
            		{
            			AudioMediaDescriptor aDescriptor =
            					new AudioMediaDescriptor(
            							1L,
            							1397312587,0,1,8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            		else
            		{
            			AudioMediaDescriptor aDescriptor =
            					new AudioMediaDescriptor(
            							1L,
            							1766605379,0,1,8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            	}
            	// Shrinks the list to its one or two descriptors before it goes into the message.
            	mediaDescriptor.trimToSize();
            	AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(
            								aslApplication.GetMediaDeviceSN(), 
            								aslApplication.GetMediaDevicePW(),
            								(InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
            								aslApplication.GetMediaCapability(),
            								aslApplication.GetOperateCapability(),
            								mediaDescriptor,
            								null,
            								null);
            	long aslMessageKey = MsgIdGenerator.MsgId();
            	localMessageSent.AddMessage(aslMessageKey, aslMessage);
            	aslApplication.GetDeviceDatagramService().SendMessage(
            								aslMessage,
            								aslMessageKey,
            								AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
            }break;
        //------------------------------------------------------------------------------------------
        case AndroidMessageType.FileCPlayServiceConnected:
            {
                // Service connected: it starts streaming the file in mediaFileContext for the
                // producer's device, with the user id and token. This activity is passed as the
                // callback target.
                aslFileCPlayService.StartService(
                				mediaFileContext.GetFileIndex(),
                				aslApplication.GetMediaUserId(),
                				mediaProducerId.GetMediaDeviceId(),
                				mediaFileContext.GetFileId(),
                				aslApplication.GetMediaUserToken(),
                				this);
            }break;
        //------------------------------------------------------------------------------------------
        case AndroidMessageType.FileCPlayServiceStarted:
            {
                // Started: the service's socket channel is recorded for the producer id, the timer
                // restarts from zero, and mute is applied again if the user had muted.
                aslApplication.GetMediaClientConnects().Connected(
                				mediaProducerId,
                				aslFileCPlayService.GetSocketChannel());
                cTimerChronometer.setBase(SystemClock.elapsedRealtime());
                cTimerChronometer.start();
				if(audioPlay==false)
				{
					aslFileCPlayService.AudioMute();
				}
            }break;
       //------------------------------------------------------------------------------------------
        case AndroidMessageType.FileCPlayServiceStopped:
            {
                // Stopped: the timer resets and the connection is marked disconnected.
                cTimerChronometer.setBase(SystemClock.elapsedRealtime());
                cTimerChronometer.stop();
                aslApplication.GetMediaClientConnects().Disconnected(mediaProducerId);
                // With no connection left, the totals are kept in private preferences: duration
                // adds stop minus start time, and bytes add the total received. Example: a stored
                // 60000 with start 1000 and stop 31000 becomes 90000.
                if(!aslApplication.GetMediaClientConnects().HasMediaConnect())
                {
                	SharedPreferences sharedPreferences = getSharedPreferences(
            						"AnyShareLive.DAT", 
            						Context.MODE_PRIVATE);
                	long cDuration = sharedPreferences.getLong("CDURATION", 0);
                	long bReceived = sharedPreferences.getLong("BRECEIVED", 0);
                	cDuration = cDuration + 
                				aslApplication.GetMediaClientConnects().GetStpConnectTime() -
                				aslApplication.GetMediaClientConnects().GetSttConnectTime();
                	bReceived = bReceived + 
                				aslApplication.GetMediaClientConnects().GetBytesRecieved();
                	SharedPreferences.Editor editor = sharedPreferences.edit();
                	editor.putLong("CDURATION", cDuration);
                	editor.putLong("BRECEIVED", bReceived);
                	editor.commit();
                	aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
                }
                else
                {
                	aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
                }
                // Next step, in order: a cancelled playback finishes; a pending swipe starts the
                // chosen file; while playing above position 0 the next lower position is
                // requested; otherwise the activity finishes.
                if(cancelPlayback)
                {
                    finish();
                }
                else if(userPreferedFlag)
                {
                    mediaFilePosition = userPreferedFile;
                    mediaFileContext =
                    		aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                    						aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(mediaFilePosition);
                    // The producer keeps its device id and takes the new file index.
                    mediaProducerId = new MediaProducerId(
                    					mediaProducerId.GetMediaDeviceId(),
                    					mediaFileContext.GetFileIndex());
                	aslFileCPlayService.StartService(
                					mediaFileContext.GetFileIndex(),
                					aslApplication.GetMediaUserId(), 
                					mediaProducerId.GetMediaDeviceId(), 
                					mediaFileContext.GetFileId(),
                					aslApplication.GetMediaUserToken(),
                                    this);
                    userPreferedFile = 0;
                    userPreferedFlag = false;
            	}
                else if((mediaPlay==true)&&((mediaFilePosition-1)>=0))
                {
                	// Example: finishing position 3 requests position 2, and its play
                	// acknowledgement starts it.
                	mediaFilePosition = mediaFilePosition - 1;
                	MediaFileSearchContext nextFileContext = 
                			aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                					aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(mediaFilePosition);
                	long mediaDeviceId = mediaProducerId.GetMediaDeviceId();
                	AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(
													aslApplication.GetMediaUserId(),
													mediaDeviceId,
													nextFileContext.GetFileIndex());
                	long aslMessageKey = MsgIdGenerator.MsgId();
                    localMessageSent.AddMessage(aslMessageKey,aslMessage);
                    aslApplication.GetClientDatagramService().SendMessage(
                    							aslMessage,
                    							aslMessageKey,
                    							AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                }
                else
                {
                	finish();
                }
                }break;
      //------------------------------------------------------------------------------------------
       case AndroidMessageType.FileCPlayServiceStartError:
            {
            	// Start error: the entry is removed, then the same skip-to-lower-position rule
            	// applies.
            	aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
                if((mediaPlay==true)&&((mediaFilePosition-1)>=0))
                {
                	mediaFilePosition = mediaFilePosition - 1;
                	MediaFileSearchContext nextFileContext = 
                			aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
                					aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(mediaFilePosition);
                	long mediaDeviceId = mediaProducerId.GetMediaDeviceId();
                	AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(
													aslApplication.GetMediaUserId(),
													mediaDeviceId,
													nextFileContext.GetFileIndex());
                	long aslMessageKey = MsgIdGenerator.MsgId();
                    localMessageSent.AddMessage(aslMessageKey,aslMessage);
                    aslApplication.GetClientDatagramService().SendMessage(
                    							aslMessage,
                    							aslMessageKey,
                    							AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
                }
                else
                {
                	finish();
                }
               }break;
		//------------------------------------------------------------------------------------------
		// 更新傳輸速率與已接收位元組
		//------------------------------------------------------------------------------------------
		case AndroidMessageType.FileCPlayServiceStreamReport:
			{
		        Bundle bundle = msg.getData();
		        long bitRate = bundle.getLong("BIT_RATE");
		        long byteReceived = bundle.getLong("BYTE_RECEIVED");
		        bPerSecondTextView.setText(
		        		new StringBuilder().append(bitRate/1024/8).append("KB/S").toString());
		        bPerSecondTextView.invalidate();
		        // This report's bytes are added to the producer's count before the total is read
		        // back for display.
		        aslApplication.GetMediaClientConnects().BytesRecieved(mediaProducerId, byteReceived);
				long bytesReceived = aslApplication.GetMediaClientConnects().GetBytesRecieved(mediaProducerId);
				// Example: 1572864 bytes give 1572864/1024/1024 = 1.5, shown as 1.500MB.
				bReceivedTextView.setText(
						new StringBuilder().append(
							new DecimalFormat("0.000").format(
								(float)bytesReceived/1024.0f/1024.0f).toString()).append("MB").toString());
				bReceivedTextView.invalidate();
			}break;
		//------------------------------------------------------------------------------------------
        case AndroidMessageType.FileCPlayServiceServiceBreak:
            {
                // The service stops, and the stop report then decides the next step.
                aslFileCPlayService.StopService();
            }break;
		//------------------------------------------------------------------------------------------
		// 更新視訊影像尺寸
		//------------------------------------------------------------------------------------------
        case AndroidMessageType.FileCPlayServiceMediaChanged:
            {
            	Bundle bundle = msg.getData();
            	int imageWidth = bundle.getInt("VIDEO_WIDTH");
            	int imageHeight = bundle.getInt("VIDEO_HEIGHT");
            	// Only the first video descriptor of the producer takes the new width and height;
            	// the loop breaks after it.
            	Iterator<MediaDescriptor> i = aslApplication.GetMediaClientConnects().GetMediaConnect(
            								mediaProducerId).GetMediaDescriptor().iterator();
            	while (i.hasNext())
            	{
            		MediaDescriptor mediaDescriptor = i.next();
            		if(mediaDescriptor.GetMediaType()==MediaType.MT_VIDEO)
            		{
            			VideoMediaDescriptor vMediaDescriptor = (VideoMediaDescriptor)mediaDescriptor;
                		vMediaDescriptor.SetImageWidth(imageWidth);
                		vMediaDescriptor.SetImageHeight(imageHeight);
                		break;
            		}
            	}
            }break;
		//------------------------------------------------------------------------------------------
		// 顯示視訊圖框，必要時存快照或翻轉影像
		//------------------------------------------------------------------------------------------
        case AndroidMessageType.FileCPlayServiceNewFrameRead:
            {
				// The first frame switches to CENTER_CROP once, matching the full-screen look.
				if(firstImageDisplayed==false)
				{
					firstImageDisplayed = true;
					videoFrameImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);						
				}
				if(videoSnapshotTigger==true)
				{
					// The snapshot uses the frame that was just decoded.
					Bitmap bmap = aslFileCPlayService.GetVideoFrameBitmap();
					if (Environment.getExternalStorageState()
			                .equals(android.os.Environment.MEDIA_MOUNTED)) {
			            // Inserting into MediaStore first gives the URI that is written below, and
			            // the frame is saved as JPEG at quality 100.
			            ContentValues values = new ContentValues(4);
			            values.put(MediaStore.Images.Media.DISPLAY_NAME, "AnyShareLive");
			            values.put(MediaStore.Images.Media.DESCRIPTION, "Pictures Token By AnyShareLive");
			            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			            final String sDateTaken = String.valueOf(System.currentTimeMillis());
			            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, sDateTaken);
			            Uri uri = getContentResolver()
			                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			            try {
			                OutputStream outStream = getContentResolver().openOutputStream(uri);
			                bmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			                outStream.close();
			                sendBroadcast(new Intent(
			                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
			                // Newer platforms refuse this protected action; the image is already stored.
			                try {
			                    // This broadcast may throw SecurityException; catching it lets the
			                    // success toast still show.
			                    sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_MOUNTED, Uri
			                            .parse("file://" + Environment.getExternalStorageDirectory())));
			                } catch (SecurityException se) {
			                }
			                Toast.makeText(this, R.string.Video_Snapshot_OK, Toast.LENGTH_SHORT).show();
			            } catch (Exception e) {
			            	Toast.makeText(this, R.string.Video_Snapshot_Failed, Toast.LENGTH_SHORT).show();
			            }
			        } else {
			            Toast.makeText(this, R.string.Memory_Card_Access_Failed, Toast.LENGTH_SHORT).show();
			            Toast.makeText(this, R.string.Video_Snapshot_Failed, Toast.LENGTH_SHORT).show();
			        }
					// The trigger clears whatever the outcome, so one tap saves at most one frame.
					videoSnapshotTigger = false;
				    CancelConnectServerProgress();
				}
				if(overturnBitmap)
				{
			        // Rotates 180 degrees about the frame centre; a 640x480 frame turns around
			        // (320, 240).
			        Matrix matrix = new Matrix();
			        matrix.setRotate(180, (float) aslFileCPlayService.GetVideoFrameBitmap().getWidth() / 2,
			        		(float) aslFileCPlayService.GetVideoFrameBitmap().getHeight() / 2);
					Bitmap tempBitmap = null;
					try {
						tempBitmap = Bitmap.createBitmap(
			        			aslFileCPlayService.GetVideoFrameBitmap(), 
			        			0, 
			        			0, 
			        			aslFileCPlayService.GetVideoFrameBitmap().getWidth(),
			        			aslFileCPlayService.GetVideoFrameBitmap().getHeight(),
			        			matrix, true);
					}
					catch(OutOfMemoryError oom)
					{
						// Without memory for a rotated copy, the unrotated frame is shown.
						tempBitmap = aslFileCPlayService.GetVideoFrameBitmap();
					}
					videoFrameImageView.setImageBitmap(tempBitmap);
				}
				else
				{
					videoFrameImageView.setImageBitmap(aslFileCPlayService.GetVideoFrameBitmap());
				}
			}break;
        //------------------------------------------------------------------------------------------
		case AndroidMessageType.FileCPlayServiceServiceClose:
			{
				// Close request: the service stops, and the stop report decides what comes next.
				aslFileCPlayService.StopService();
			}break;
		//------------------------------------------------------------------------------------------
        default:
            {
                
            }break;
        //------------------------------------------------------------------------------------------  
        }
    }

	/**
	 * Turns the three broadcast actions into handler codes. The network action maps to available
	 * or unavailable, and a lost client or device UDP link maps to the matching interrupted code.
	 * NetworkConnectionAvaliable has no case in LocalMessageHandle, so it reaches the default
	 * branch.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				// A missing extra reads as false, so it counts as loss.
				if(intent.getBooleanExtra("netconnectivity", false))
				{
					// Network connectivity available
					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionAvaliable;
					GetLocalMessageHandler().sendMessage(massage);
				}
				else
				{
					// Network connectivity lost
					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionUnavaliable;
					GetLocalMessageHandler().sendMessage(massage);
				}				
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			{
				// Only a lost client link is reported; a restored link sends nothing.
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					// Client UDP connectivity lost
					Message massage = new Message();
					massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				}		
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				// Only a lost device link is reported.
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					// Device UDP connectivity lost
					Message massage = new Message();
					massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				}		
			}
		}
	}	
	
	
	@Override
	public void onContentChanged() 
	{
		// Passes through to the superclass.
		super.onContentChanged();
	}

	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) 
	{
		// The context menu adds no items of its own.
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		return super.onContextItemSelected(menuItem);
	}
	
	
	@Override
	public boolean onDown(MotionEvent e) 
	{
		// Returning false on down lets the view's own press handling run, which keeps the click
		// listener working.
		return false;
	}

	
	@Override
	public boolean onFling(	MotionEvent eventDown, 
							MotionEvent eventUp,
							float velocityX, 
							float velocityY)
	{
		// A swipe needs more than 100 px of travel and more than 200 px/s on its axis. Horizontal
		// swipes are tested before vertical ones, so a diagonal fling that passes the horizontal
		// test changes the file.
		boolean handled;
		
		//Swipe left: previous file
		if(eventDown.getX() - eventUp.getX() > 100.0F && Math.abs(velocityX) > 200.0F)
		{
			// Blocked while a swipe is pending, while paused, or at position 0. Example: at
			// position 3 a left swipe requests position 2.
			if(!userPreferedFlag && mediaPlay && (mediaFilePosition - 1) >= 0)
			{
				// Only the request goes out here; the switch happens when the play acknowledgement
				// arrives.
				userPreferedFile = mediaFilePosition - 1;
				userPreferedFlag = true;
				
				MediaFileSearchContext searchContext = aslApplication.GetMediaDeviceFileSearched().
				GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
				GetSearchedMediaFile(userPreferedFile);
				
				long mediaDeviceId = mediaProducerId.GetMediaDeviceId();
				AnyShareLiveMessage aslMessage = 
				new MU_UAS_MediaFilePlayMsg(	aslApplication.GetMediaUserId(),
												mediaDeviceId,
												searchContext.GetFileIndex());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				
				aslApplication.GetClientDatagramService().
				SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
			}
			handled = true;
		}
		//Swipe right: next file
		else if(eventUp.getX() - eventDown.getX() > 100.0F && Math.abs(velocityX) > 200.0F)
		{
			// The upper bound is the last index of the results. Example: with 5 files, position 3
			// requests 4, while at position 4 the test 5 <= 4 fails.
			if(!userPreferedFlag && mediaPlay && (mediaFilePosition + 1) <= 
				aslApplication.GetMediaDeviceFileSearched().
				GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
				GetSearchedMediaFiles().size() - 1)
			{
				userPreferedFile = mediaFilePosition + 1;
				userPreferedFlag = true;
				
				MediaFileSearchContext searchContext = aslApplication.GetMediaDeviceFileSearched().
				GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
				GetSearchedMediaFile(userPreferedFile);
				
				long mediaDeviceId = mediaProducerId.GetMediaDeviceId();
				AnyShareLiveMessage aslMessage = 
				new MU_UAS_MediaFilePlayMsg(	aslApplication.GetMediaUserId(),
												mediaDeviceId,
												searchContext.GetFileIndex());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				
				aslApplication.GetClientDatagramService().
				SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
			}
			handled = true;
		}
		//Swipe down: volume down
		else if(eventUp.getY() - eventDown.getY() > 100.0F && Math.abs(velocityY) > 200.0F)
		{
			// The volume changes only while audio is not muted.
			if(audioPlay)
			{
				((AudioManager)getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(
						AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			handled = true;
		}
		//Swipe up: volume up
		else if(eventDown.getY() - eventUp.getY() > 100.0F && Math.abs(velocityY) > 200.0F)
		{
			if(audioPlay)
			{
				((AudioManager)getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(
						AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			handled = true;
		}
		else
		{
			// An unrecognised fling returns false, so the up event can still produce a click.
			handled = false;
		}
		return handled;
	}

	
	@Override
	public void onLongPress(MotionEvent e)
	{
		// The body is empty, so long presses have no effect.
		if(e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() != MotionEvent.ACTION_UP)
		{
		}
	}

	
	@Override
	public boolean onScroll(MotionEvent eventDown, 
							MotionEvent eventUp,
							float distanceX, 
							float distanceY)
	{
		// Scrolls are not handled.
		return false;
	}

	
	@Override
	public void onShowPress(MotionEvent e) 
	{
	}

	
	@Override
	public boolean onSingleTapUp(MotionEvent tapUpEvent) 
	{
		// Single taps are left to the click listener.
		return false;
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Returns the detector's result. When it is false the view's own touch handling runs and a
		// tap reaches the click listener; a recognised fling returns true on the up event, so no
		// tap toggle follows it.
		return(gestureDetector.onTouchEvent(event));
	}  
}
