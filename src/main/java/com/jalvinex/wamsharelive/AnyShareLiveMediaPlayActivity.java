/*
 * Plays one live media stream from a remote device and lets the user steer that device while
 * watching. onCreate reads the device and media ids from the intent extras, binds
 * AnyShareLiveMediaPlayService, and shows only the controls that the user's rights and the
 * device's capabilities allow. The bound service, the button listeners, the gesture callbacks and
 * the connectivity receiver all report through Android messages to LocalMessageHandle, which runs
 * on the main thread and updates views, retries, or closes the screen. Each request is stored in
 * localMessageSent under a key from MsgIdGenerator before the application's datagram service sends
 * it, so the later sent, failed, discarded and acknowledged notices can find it again. onPause and
 * onResume pass the registered message types back and forth between this activity and the
 * application object, and mediaCancelFlag, set before a deliberate StopService, tells the stopped
 * case to close the screen instead of reconnecting.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore.Images.Media;
import android.widget.Toast;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import android.content.BroadcastReceiver;
import android.view.ContextMenu;
import android.view.MotionEvent;

//视频播放Activity
public class AnyShareLiveMediaPlayActivity extends Activity implements 
																	   View.OnTouchListener,GestureDetector.OnGestureListener{
	/**
	 * Application-wide object cast from getApplicationContext. The device lists, datagram
	 * services, timers, message box and received-message buffer that this screen uses are all
	 * reached through it, so most of the state this class reads and changes lives there rather
	 * than in these fields.
	 */
	private AnyShareLiveApplication aslApplication = null;   //ASL_应用程序对象
	/**
	 * The connection instance passed to bindService in onCreate. onDestroy must unbind with this
	 * same instance, so it is kept for the activity's whole life.
	 */
	private ServiceConnection					aslMediaPlayServiceConnection=null;
    /**
     * Set only by onServiceConnected and cleared by onServiceDisconnected. The audio buttons, the
     * frame handler and every StopService call use it with no null test, so they rely on the
     * connection callback having run first.
     */
    private AnyShareLiveMediaPlayService             aslMediaPlayService                = null;
	/**
	 * Holds the three connectivity actions. The receiver below is registered with this filter in
	 * onResume and removed in onPause, so connectivity is watched only while the screen is in
	 * front.
	 */
	private IntentFilter						intentFilter=null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	/* 消息处理部分 */
	private Handler 						localMessageHandler=null;
	/* 本地消息缓冲区 */
	private AnyShareLiveMessageBuffer			localMessageSent=null;

	/**
	 * Named ids for the two dialogs. They equal the case values 1 and 2 that onCreateDialog and
	 * onPrepareDialog switch on, while the callers pass the literal numbers.
	 */
	private final static int DIALOG_ERRORMESSAGE_PROMPT = 1;
	private final static int DIALOG_MEDIARELEASE_CONFIRM = 2;
    //ASL_错误消息字符串
    private String				 		    errorMessageString=null;
	/**
	 * Text for dialog 2. It is built from the device label and a release string when Back is
	 * pressed, and onPrepareDialog applies it before each show.
	 */
	private String mediaReleaseMessageString = null;	
	/**
	 * Partial wake lock, acquired once in onCreate and released once in onDestroy, so it is held
	 * for the screen's whole life whether paused or not.
	 */
	private PowerManager.WakeLock				wakeLock=null;
	/**
	 * Device id and media id of the stream being played, built from the intent extras. It keys the
	 * media client connect record and every request this screen sends, and it decides whether a
	 * removal, release or state change concerns this stream.
	 */
	private MediaProducerId                          mediaProducerId                    = null;
	/**
	 * Upper bound on reconnection attempts. mediaRetryTimes counts attempts across every failure
	 * path and is reset only in onCreate. With a limit of 3, the check passes at counts 0, 1 and
	 * 2, so the fourth failure closes the screen.
	 */
	private int                                      mediaRetryTimeM                    = 3;//媒体连接重试次数
	/**
	 * Retries used so far. It is incremented just before each new create request and never
	 * decremented.
	 */
	private int mediaRetryTimes=0;
	/**
	 * Set just before the service is stopped on purpose, so the MediaPlayServiceStopped case
	 * finishes the screen instead of sending another create request.
	 */
	private boolean                                  mediaCancelFlag                    = false;//用户取消
	
	/* 用户界面 */
	private LinearLayout reportBarLinearLayout=null;
	/**
	 * Elapsed-connection display. It restarts from zero when the service reports it has started,
	 * and is reset and stopped when the service reports it has stopped.
	 */
	private Chronometer                              cTimerChronometer                  = null;
	/**
	 * Shows the latest stream report's rate in kilobytes per second, using integer division.
	 */
	private TextView                                 bPerSecondTextView                 = null;
	/**
	 * Shows the running byte total for this producer in megabytes with three decimals.
	 */
	private TextView                                 bReceivedTextView                  = null;
	/**
	 * Shows the logo until the first frame, then each decoded frame. Its clicks toggle the
	 * full-screen layout, and its touches feed the gesture detector.
	 */
	private ImageView                                videoFrameImageView                = null;         //视频显示ImageView
	/**
	 * Progress indicator shown while a request waits for its result or a snapshot waits for the
	 * next frame, and hidden again by CancelConnectServerProgress.
	 */
	private ProgressBar connectServerProgress=null;

	/**
	 * Four arrow buttons, each sending one operation of type 2 when clicked. They are visible only
	 * while tHeadControl is on and the screen is not in full-screen mode.
	 */
	private LinearLayout moveLeftLinearLayout = null;
	private LinearLayout moveRightLinearLayout = null;
	private LinearLayout moveUpLinearLayout = null;
	private LinearLayout moveDownLinearLayout = null;

	/**
	 * The control bar and its five button groups. onCreate shows, hides (GONE) and wires each
	 * group according to the device list and the rights found for the device.
	 */
	private LinearLayout controlBarLinearLayout = null;
	private LinearLayout lockControlLinearLayout = null;
	private LinearLayout playControlLinearLayout = null;
	private LinearLayout audioControlLinearLayout = null;
	private LinearLayout theadControlLinearLayout = null;
	private LinearLayout vsnapControlLinearLayout = null;
	/**
	 * Image views inside the button groups. Their icons are swapped to show the action the next
	 * click will request.
	 */
	private ImageView                                lockImageView                      = null;
	private ImageView                                playImageView                      = null;
	private ImageView audioImageView = null;
	private ImageView theadImageView = null;
	private ImageView vsnapImageView = null;
	/**
	 * Icons decoded once in onCreate and reused whenever a state change swaps an image view's
	 * bitmap.
	 */
	private Bitmap                                   lockBigmap                         = null;
	private Bitmap                                   unlockBigmap                       = null;
	private Bitmap                                   mediaPlayBigmap                    = null;
	private Bitmap                                   mediaPauseBigmap                   = null;
	private Bitmap audioPlayBigmap = null;
	private Bitmap audioMuteBigmap = null;
	private Bitmap tHeadBigmap = null;
	private Bitmap lZoomBigmap = null;
	/**
	 * True while the stream is not suspended. It flips only when a suspend or resume
	 * acknowledgement reports success, so the play button always offers the action the next click
	 * will request.
	 */
	private boolean                                  mediaPlay                          = true;
	/**
	 * Local audio state. Each audio click toggles it with no server round trip, and when the
	 * service starts again a false value is applied as a mute.
	 */
	private boolean                                  audioPlay                          = true;
	/**
	 * Whether the four arrow buttons are shown. Only the tripod head button toggles it, and the
	 * full-screen code reads it when restoring the layout.
	 */
	private boolean tHeadControl = false;
	private boolean lZoomControl = false;
	/**
	 * True while the report bar, the arrows and the control bar are hidden by a tap on the video.
	 */
	private boolean fullScreen = false;
	/**
	 * Last known automatic mode of the tripod head, set from the acknowledgement of operation 8 or
	 * 9. It decides which of the two the options item sends next.
	 */
	private boolean tripodHeadAuto = false;
	/**
	 * When true, each frame is rotated 180 degrees before display. The options menu toggles it,
	 * and nothing is sent to the device.
	 */
	private boolean                                  overturnBitmap                     = false;
	private long mCapability=0;
	 
	/**
	 * The device's operate capability and the user's media and operate rights. onCreate copies
	 * them from whichever device list holds the device; the tripod head, snapshot and menu tests
	 * read their bits.
	 */
	private long oCapability = 0;  //媒体操作能力标识
	private long mediaUserMRight=0; //媒体用户媒体权限标识
	private long mediaUserORight=0; //媒体用户操作权限标识
	
	/**
	 * Message box button. Its click either opens the message box at once or defers the opening
	 * through a timer.
	 */
	private LinearLayout messageBoxLinearLayout=null;
	private ImageView                                messageBoxImageView                = null;
	/**
	 * Message box icons: the R bitmap while the application's message box has new messages, the S
	 * bitmap otherwise.
	 */
	private Bitmap messageBoxBitmapR = null;
	private Bitmap messageBoxBitmapS = null;
	/**
	 * Set whenever the options menu or a dialog is prepared. While it is set, a message box click
	 * is deferred through the AlertDialogOpenedTimer timer instead of opening the message box at
	 * once.
	 */
	private boolean							alertDialogOpened=false;
	
	/**
	 * Receives the video frame's touches through onTouch and calls the long-press and fling
	 * callbacks at the end of the class.
	 */
	private GestureDetector gestureDetector = null; 
    /**
     * False until the first frame arrives. Until then a tap only toggles full screen, and long
     * presses send nothing.
     */
    private boolean firstImageDisplayed = false;//是否已经显示视频图像
	/**
	 * Set when a long press sends operation 8. The next click on the video sends operation 9 and
	 * clears it.
	 */
	private boolean 	videoFrameLongPress=false;
	/**
	 * Set by the snapshot button and consumed by the next decoded frame, which is saved and the
	 * flag cleared.
	 */
	private boolean                                  videoSnapshotTigger                = false;

	/**
	 * Synchronized on the activity, like the two getters below. The service connection and the
	 * broadcast receiver post their messages through this accessor.
	 */
	public Handler GetLocalMessageHandler (){
		synchronized (this){
			return localMessageHandler;
		}
	}
	
	/**
	 * Returns the bound service, or null before onServiceConnected or after onServiceDisconnected.
	 */
	public AnyShareLiveMediaPlayService GetMediaPlayService (){
		synchronized (this){
			return aslMediaPlayService;
		}
	}
	
	/**
	 * Returns the producer id fixed in onCreate from the intent extras.
	 */
	public MediaProducerId GetMediaProducerId (){
		synchronized (this){
			return mediaProducerId;
		}
	}     //视频快照
	
	/**
	 * Turns the binding callbacks into handler traffic: each callback stores or clears the service
	 * reference and then posts a message to the local handler.
	 */
	class AnyShareLiveMediaPlayServiceConnection implements ServiceConnection{
		public void onServiceConnected(ComponentName classname,IBinder service){
			// The binder must be the service's own binder class; the cast gives this activity
			// direct access to the service object.
			aslMediaPlayService=((AnyShareLiveMediaPlayService.AnyShareLiveMediaPlayServiceBinder)service).getService();
			Message	aslMessage=new Message();
			// LocalMessageHandle answers this message by calling StartService with the user id,
			// token and media server address.
			aslMessage.what=AndroidMessageType.MediaPlayServiceConnected;
			GetLocalMessageHandler().sendMessage(aslMessage);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) 
		{
			// The reference is cleared before posting. LocalMessageHandle has no case for the
			// disconnected message, so it falls to the default case and does nothing.
			aslMediaPlayService = null;
			Message aslMessage = new Message();
			aslMessage.what = AndroidMessageType.MediaPlayServiceDisConnected;
			GetLocalMessageHandler().sendMessage(aslMessage);
		}	
	}
	
	/**
	 * Created in onCreate on the main thread, so every message it receives, whether from the
	 * receiver, the service connection or the service, is handled on that thread by
	 * LocalMessageHandle.
	 */
	class LocalMessageHandler extends Handler{
		@Override
		public void handleMessage(Message massage)
		{
			LocalMessageHandle(massage);
		}
	}
	
	/**
	 * Order of setup: register with the application, bind the service, create the handler and sent
	 * buffer, acquire the wake lock, read the producer id, build the views and the controls
	 * allowed for the device, then register the message types this screen handles.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.aslApplication=(AnyShareLiveApplication)this.getApplicationContext();
		// Lets other components reach this activity through the application; onDestroy clears it
		// again.
		this.aslApplication.SetMediaPlayActivity(AnyShareLiveMediaPlayActivity.this);
		
		//初始化媒体播放服务相关信息	
        aslMediaPlayServiceConnection=new AnyShareLiveMediaPlayServiceConnection();
        // BIND_AUTO_CREATE starts the service if it is not running. The connection callback
        // arrives later, and through the handler it triggers StartService.
        this.bindService(new Intent(this,AnyShareLiveMediaPlayService.class),aslMediaPlayServiceConnection,Context.BIND_AUTO_CREATE);
     
        // The reference stays null until the connection callback sets it.
        this.aslMediaPlayService=null;
        //注册BroadcastReceiver
        intentFilter=new IntentFilter();
        // Custom connectivity actions. The receiver reacts to them only after onResume registers
        // it with this filter.
        intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");//网络连接情况变化
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");//CLIENT UDP 连接情况变化
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");//DEVICE UDP 连接情况变化
        // The receiver is created here but registered only in onResume, so broadcasts sent while
        // the activity is created but not yet resumed are not seen.
        this.aslBroadcastReceiver=new AnyShareLiveBroadcastReceiver();
        //初始化消息处理部分
        this.localMessageHandler=new LocalMessageHandler();
        //初始化本地消息缓冲区
    	this.localMessageSent=new AnyShareLiveMessageBuffer();	
        //初始化ErrorMessageString
        this.errorMessageString=null;
        //维持设备运行
        this.wakeLock=((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"AnyShareLiveMediaPlayActivity");
        // Acquired without a timeout and held until onDestroy releases it.
        this.wakeLock.acquire();
		//初始化媒体播放属性
        this.mediaProducerId=new MediaProducerId(this.getIntent().getExtras().getLong("MEDIA_DEVICE_ID"),this.getIntent().getExtras().getLong("MEDIA_ID"));
        // Each new screen starts with a fresh retry budget and a cleared cancel flag.
        this.mediaRetryTimeM=3;//媒体连接重试次数
	    this.mediaRetryTimes=0;
		this.mediaCancelFlag=false;
		
		//初始化视图控件
	    setContentView(R.layout.asl_mediaplayactivity_view);
	    // The view lookups below depend on the ids in asl_mediaplayactivity_view, which must be
	    // set as the content view first.
	    this.reportBarLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_reportbar_linearlayout);
	    this.cTimerChronometer=(Chronometer)findViewById(R.id.asl_mediaplayactivity_ctimer_chronometer);
	    this.bPerSecondTextView=(TextView)findViewById(R.id.asl_mediaplayactivity_bpersecond_textview);
	    // Placeholder texts shown until the first stream report replaces them.
	    this.bPerSecondTextView.setText(new String("0KB/S"));
	    this.bReceivedTextView=(TextView)findViewById(R.id.asl_mediaplayactivity_breceived_textview);
	    this.bReceivedTextView.setText(new String("0.000MB"));
	    this.videoFrameImageView=(ImageView)findViewById(R.id.asl_mediaplayactivity_videoframe_imageview);
	    // The logo stays until MediaPlayServiceNewFrameRead sets the first frame.
	    this.videoFrameImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.asl_logo_image));
	    // The touch listener sees each touch before the click listener. Because onDown returns
	    // false, the down event is not consumed and clicks still reach the listener below.
	    this.videoFrameImageView.setOnTouchListener(AnyShareLiveMediaPlayActivity.this);
	    // Long-clickable so the view receives long presses, which the gesture detector then
	    // reports to onLongPress.
	    this.videoFrameImageView.setClickable(true);
	    this.videoFrameImageView.setLongClickable(true);
	    // A tap either toggles full screen or, right after a long press, ends the device operation
	    // that press started. The handler reads layouts looked up further down in onCreate; it can
	    // only run after onCreate returns, so they are set by then.
	    this.videoFrameImageView.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View view){
	    		// Before any frame arrives, the tap only hides or restores the bars. The scale
	    		// type is left alone because the logo is still shown.
	    		if(!AnyShareLiveMediaPlayActivity.this.firstImageDisplayed){//尚未显示视频图像
	    			if(AnyShareLiveMediaPlayActivity.this.fullScreen){
	    				AnyShareLiveMediaPlayActivity.this.reportBarLinearLayout.setVisibility(View.VISIBLE);
	    				// The arrows come back only if tripod head control was switched on before
	    				// entering full screen.
	    				if(AnyShareLiveMediaPlayActivity.this.tHeadControl){
	    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.VISIBLE);
	    					AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.VISIBLE);
	    					AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.VISIBLE);
	    					AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.VISIBLE);
	    				}
	    				else{
	    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.INVISIBLE);
	    					AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.INVISIBLE);
	    					AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.INVISIBLE);
	    					AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.INVISIBLE);
	    				}
	    				// The control bar comes back in every case, and the flag records that the
	    				// bars are shown again.
	    				AnyShareLiveMediaPlayActivity.this.controlBarLinearLayout.setVisibility(View.VISIBLE);
	    				AnyShareLiveMediaPlayActivity.this.fullScreen=false;
	    			}
	    			else{
	    				// Entering full screen hides everything drawn over the picture, including
	    				// arrows that were visible.
	    				AnyShareLiveMediaPlayActivity.this.reportBarLinearLayout.setVisibility(View.INVISIBLE);
	    				AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.INVISIBLE);
						AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.INVISIBLE);
						AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.INVISIBLE);
						AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.INVISIBLE);
	    				AnyShareLiveMediaPlayActivity.this.controlBarLinearLayout.setVisibility(View.INVISIBLE);
	    				AnyShareLiveMediaPlayActivity.this.fullScreen=true;
	    			}
	    		}
	    		else{//已经显示视频图像
	    			// A click right after a long press ends that press. It sends type 2 with
	    			// parameter 9, pairing with the 8 that onLongPress sent, and clears the flag
	    			// so the next tap toggles the layout again.
	    			if(AnyShareLiveMediaPlayActivity.this.videoFrameLongPress){
	    				AnyShareLiveMediaPlayActivity.this.videoFrameLongPress=false;
	    				
	    				AnyShareLiveMessage			aMessage=null;
	    				long						aslMessageKey=0;
	    				//构造MU_UAS_OPERATEDEVICE.Request消息
						aMessage=new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
																  AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
																  2L,
																  9L);
						// Each request gets a fresh key. The same key stores it in
						// localMessageSent and comes back as S_MSG_KEY in the sent, failed,
						// discarded and acknowledged notices.
						aslMessageKey=MsgIdGenerator.MsgId();
						//将消息压入缓冲区
						AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
						//发送消息
						AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
	    			}
	    			else if(AnyShareLiveMediaPlayActivity.this.fullScreen){
	    				// Leaving full screen after frames have arrived restores the bars the same
	    				// way as before the first frame, and also changes how the frame is scaled.
	    				AnyShareLiveMediaPlayActivity.this.reportBarLinearLayout.setVisibility(View.VISIBLE);
	    				if(AnyShareLiveMediaPlayActivity.this.tHeadControl){
		    				AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.VISIBLE); 
		    				AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.VISIBLE);
		    				AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.VISIBLE);
		    				AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.VISIBLE);
	    				}else{
	    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.INVISIBLE); 
		    				AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.INVISIBLE);
		    				AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.INVISIBLE);
		    				AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.INVISIBLE);
	    				}
	    				AnyShareLiveMediaPlayActivity.this.controlBarLinearLayout.setVisibility(View.VISIBLE);
	    				// With the bars back, the whole frame is fitted inside the view.
	    				AnyShareLiveMediaPlayActivity.this.videoFrameImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    				AnyShareLiveMediaPlayActivity.this.fullScreen=false;
	    			}
	    			else{
	    				AnyShareLiveMediaPlayActivity.this.reportBarLinearLayout.setVisibility(View.INVISIBLE);
	    				AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.INVISIBLE);
						AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.INVISIBLE);
						AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.INVISIBLE);
						AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.INVISIBLE);
	    				AnyShareLiveMediaPlayActivity.this.controlBarLinearLayout.setVisibility(View.INVISIBLE);
	    				// In full screen the frame is cropped to fill the view instead.
	    				AnyShareLiveMediaPlayActivity.this.videoFrameImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    				AnyShareLiveMediaPlayActivity.this.fullScreen=true;
	    			}
	    		}
	    	}
	    });
	    // Hidden at start. It is shown while a request is pending or a snapshot is armed, and
	    // hidden by the result notices.
	    this.connectServerProgress=(ProgressBar)findViewById(R.id.asl_mediaplayactivity_connectserver_progressbar);
	    this.connectServerProgress.setVisibility(View.INVISIBLE);
	    this.moveLeftLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_moveleft_linearlayout);
	    this.moveRightLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_moveright_linearlayout);
	    this.moveUpLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_moveup_linearlayout);
	    this.moveDownLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_movedown_linearlayout);
	    this.controlBarLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_controlbar_linearlayout);
	    this.lockControlLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_lockcontrol_linearlayout);
	    this.lockImageView=(ImageView)findViewById(R.id.asl_mediaplayactivity_lock_imageview);
	    this.playControlLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_playcontrol_linearlayout);
	    this.playImageView=(ImageView)findViewById(R.id.asl_mediaplayactivity_play_imageview);
	    this.audioControlLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_audiocontrol_linearlayout);
	    this.audioImageView=(ImageView)findViewById(R.id.asl_mediaplayactivity_audio_imageview);
	    this.theadControlLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_theadcontrol_linearlayout);
	    this.theadImageView=(ImageView)findViewById(R.id.asl_mediaplayactivity_thead_imageview);
	    this.vsnapControlLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_snapshot_linearlayout);
	    this.vsnapImageView=(ImageView)findViewById(R.id.asl_mediaplayactivity_snapshot_imageview);
	  
	    // Each icon is decoded once here and then only reassigned to the image views.
	    this.lockBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_lckcam_micon); 
	    this.unlockBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_ulkcam_micon);
	    this.mediaPlayBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_placam_micon); 
	    this.mediaPauseBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_paucam_micon); 
	    this.audioPlayBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_spkon_micon);
	    this.audioMuteBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_spkof_micon);
	    this.tHeadBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_thdcon_micon); 
	    this.lZoomBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_thdcon_micon); 
	    
	     // The user's rights come from the first device list that holds the device, checked in
	     // this order: own, Aut, Fav, Rec, then the current search result. Only the own-device
	     // branch offers the lock control. If no list holds the device, the controls keep their
	     // layout defaults and the four rights fields stay 0.
	     if(this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId())){
	    		// Capabilities come from the shared device list, while the rights come from this
	    		// user's context in the own list.
	    		this.mCapability=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceMRegister();
	    		this.oCapability=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceORegister();
	    		this.mediaUserMRight=this.aslApplication.GetOwnMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetMediaRight();
	    		this.mediaUserORight=this.aslApplication.GetOwnMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetOperateRight();
	    		//锁定
	    		MediaDeviceEnableState eState=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceEnableState();
	    		// The icon shows the current enable state: the unlocked icon when the device is
	    		// ES_ENABLED, the locked icon otherwise.
	    		if(eState==MediaDeviceEnableState.ES_ENABLED){
	    			this.lockImageView.setImageBitmap(this.unlockBigmap);
	    		}else{
	    			this.lockImageView.setImageBitmap(this.lockBigmap);
	    		}
	    		// The lock control is offered only here, because only the own-device branch wires
	    		// it.
	    		this.lockControlLinearLayout.setVisibility(View.VISIBLE);
	    		// The enable state is read again on each click, so state messages received since
	    		// onCreate are taken into account. An enabled device gets type 1 with parameter 0,
	    		// which the acknowledgement handler treats as a lock; any other state gets
	    		// parameter 1, treated as an unlock. The icon changes only when that
	    		// acknowledgement succeeds.
	    		this.lockControlLinearLayout.setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View view){
	    				MediaDeviceEnableState eState=AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceEnableState();
	    				if(eState==MediaDeviceEnableState.ES_ENABLED){
	    					AnyShareLiveMessage			aMessage=null;
		    				long						aslMessageKey=0;
		    				//构造MU_UAS_OPERATEDEVICE.Request消息
		    				aMessage=new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),1L,0L);
		    				aslMessageKey=MsgIdGenerator.MsgId();
		    				//将消息压入缓冲区
							AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
							//发送消息
							AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
	    				}
	    				else{
	    					AnyShareLiveMessage			aMessage=null;
		    				long						aslMessageKey=0;
		    				//构造MU_UAS_OPERATEDEVICE.Request消息	
		    				aMessage=new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),1L,1L);
		    				aslMessageKey=MsgIdGenerator.MsgId();
		    				//将消息压入缓冲区
							AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
							//发送消息
							AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
	    				}	
	    			}
	    		});
	    		//暂停/恢复
	    		if(AnyShareLiveMediaPlayActivity.this.mediaPlay){
	    			// While playing, the button shows the pause icon, which is the action a click
	    			// will request.
	    			this.playImageView.setImageBitmap(this.mediaPauseBigmap);
	    		}else{
	    			this.playImageView.setImageBitmap(this.mediaPlayBigmap);
	    		}
	    		this.playControlLinearLayout.setVisibility(View.VISIBLE);
	    		// Sends a suspend request while playing and a resume request while suspended.
	    		// mediaPlay and the icon change only on a successful acknowledgement, so clicks
	    		// made before it arrives send the same request again.
	    		this.playControlLinearLayout.setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View view){
	    				if(AnyShareLiveMediaPlayActivity.this.mediaPlay){
	    					AnyShareLiveMessage			aMessage=null;
		    				long						aslMessageKey=0;
		    				//构造MU_UAS_SUSPENDMEDIA.Request消息
		    				aMessage=new MU_UAS_SuspendMediaMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaId());
		    				aslMessageKey=MsgIdGenerator.MsgId();
		    				//将消息压入缓冲区
							AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
							//发送消息
							AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
	    				}
	    				else{
	    					AnyShareLiveMessage			aMessage=null;
		    				long						aslMessageKey=0;
		    				//构造MU_UAS_RESUMEMEDIA.Request消息
		    				aMessage=new MU_UAS_ResumeMediaMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaId());
		    				aslMessageKey=MsgIdGenerator.MsgId();
		    				//将消息压入缓冲区
							AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
							//发送消息
							AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
	    				}
	    			}
	    		});
	    		//静音/放音(if mediaProducerId.mediaId[0]==1)
	    		if((this.mediaProducerId.GetMediaId()&1)==1){
	    			// The audio control exists only when bit 0 of the media id is set. For
	    			// example, media id 3 shows it and media id 2 hides it (GONE). While audio
	    			// plays, the icon offers muting.
	    			if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    			this.audioImageView.setImageBitmap(this.audioMuteBigmap);
		    		}else{
		    			this.audioImageView.setImageBitmap(this.audioPlayBigmap);
		    		}
		    		this.audioControlLinearLayout.setVisibility(View.VISIBLE);
		    		// Muting is local: it calls the bound service directly, with no request and no
		    		// buffer entry, and so needs onServiceConnected to have run. The icon then
		    		// switches to the opposite action.
		    		this.audioControlLinearLayout.setOnClickListener(new View.OnClickListener(){
		    			public void onClick(View view){
		    				if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    					// The service mutes first, then the icon and flag follow.
		    					AnyShareLiveMediaPlayActivity.this.aslMediaPlayService.AudioMute();
		    					AnyShareLiveMediaPlayActivity.this.audioImageView.setImageBitmap(AnyShareLiveMediaPlayActivity.this.audioPlayBigmap);
		    					AnyShareLiveMediaPlayActivity.this.audioPlay=false;
		    				}
		    				else{
		    					AnyShareLiveMediaPlayActivity.this.aslMediaPlayService.AudioPlay();
		    					AnyShareLiveMediaPlayActivity.this.audioImageView.setImageBitmap(AnyShareLiveMediaPlayActivity.this.audioMuteBigmap);
		    					AnyShareLiveMediaPlayActivity.this.audioPlay=true;
		    				}
		    				// Redraws the group so the new icon shows immediately.
		    				AnyShareLiveMediaPlayActivity.this.audioControlLinearLayout.invalidate();
		    			}
		    		}); 
	    		}else{
	    			// GONE rather than INVISIBLE, so the other buttons close up the space.
	    			this.audioControlLinearLayout.setVisibility(View.GONE);
	    		}
	    		
	    		//(if oCapability[1:1]==1 and mediaUserORight[1:1]==1) 
	    		if((((this.oCapability&this.mediaUserORight)>>>1)&1)==1){
	    			this.theadControlLinearLayout.setVisibility(View.VISIBLE);
	    			// Only the arrows' visibility and the flag change; no message is sent. This
	    			// does not check fullScreen, so arrows can appear while the other bars are
	    			// hidden.
	    			this.theadControlLinearLayout.setOnClickListener(new View.OnClickListener(){
		    			public void onClick(View view){
		    				if(AnyShareLiveMediaPlayActivity.this.tHeadControl){
		    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.INVISIBLE); 
			    				AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.INVISIBLE);
			    				AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.INVISIBLE);
			    				AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.INVISIBLE);
			    				
			    				AnyShareLiveMediaPlayActivity.this.tHeadControl=false;
		    				}
		    				else{
		    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.VISIBLE); 
			    				AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.VISIBLE);
			    				AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.VISIBLE);
			    				AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.VISIBLE);
			    				
			    				AnyShareLiveMediaPlayActivity.this.tHeadControl=true;
		    				}
		    			}
		    		});
	    		}
	    		else{
	    			// Without both bits, the tripod head button is removed from the layout; the
	    			// arrows stay hidden because nothing else turns tHeadControl on.
	    			this.theadControlLinearLayout.setVisibility(View.GONE);
	    		}
	    		
	    		//视频快照(if mediaUserORight[20:20]==1) 
	    		if(((this.mediaUserORight>>>16)&16)==16){
	    			this.vsnapControlLinearLayout.setVisibility(View.VISIBLE);
	    			// The click only arms the trigger and shows progress. The next frame handled
	    			// in MediaPlayServiceNewFrameRead is saved, and that case clears both.
	    			this.vsnapControlLinearLayout.setOnClickListener(new View.OnClickListener(){
	    				public void onClick(View view){
	    					AnyShareLiveMediaPlayActivity.this.videoSnapshotTigger=true;
	    					//显示
	    					AnyShareLiveMediaPlayActivity.this.ShowConnectServerProgress();
	    				}
	    			});
	    		}else{
	    			// Without the right, the snapshot button is removed from the layout.
	    			this.vsnapControlLinearLayout.setVisibility(View.GONE);
	    		}	
	    }
	    else if(this.aslApplication.GetAutMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId())){
    		// Aut branch: capabilities again come from the shared device list, while the rights
    		// come from the Aut list's user context. The lock control is hidden because only owned
    		// devices get it.
    		this.mCapability=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceMRegister();
    		this.oCapability=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceORegister();
    		this.mediaUserMRight=this.aslApplication.GetAutMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetMediaRight();
    		this.mediaUserORight=this.aslApplication.GetAutMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetOperateRight();
    		
    		//锁定
    		this.lockControlLinearLayout.setVisibility(View.GONE);
    		//暂停/恢复
    		if(AnyShareLiveMediaPlayActivity.this.mediaPlay){
    			this.playImageView.setImageBitmap(this.mediaPauseBigmap);
    		}else{
    			this.playImageView.setImageBitmap(this.mediaPlayBigmap);
    		}
    		// Same suspend and resume pair as for owned devices, wired separately for this branch.
    		this.playControlLinearLayout.setVisibility(View.VISIBLE);
    		this.playControlLinearLayout.setOnClickListener(new View.OnClickListener(){
    			public void onClick(View view){
    				if(AnyShareLiveMediaPlayActivity.this.mediaPlay){
    					AnyShareLiveMessage			aMessage=null;
	    				long						aslMessageKey=0;
	    				//构造MU_UAS_SUSPENDMEDIA.Request消息
	    				aMessage=new MU_UAS_SuspendMediaMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
	    															    AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
	    															    AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaId());
	    				// Key generated after the message is built; both are then buffered and
	    				// sent together.
	    				aslMessageKey=MsgIdGenerator.MsgId();
	    				//将消息压入缓冲区
						AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
						//发送消息
						AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
    				}
    				else{
    					AnyShareLiveMessage			aMessage=null;
	    				long						aslMessageKey=0;
	    				//构造MU_UAS_RESUMEMEDIA.Request消息
	    				aMessage=new MU_UAS_ResumeMediaMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
	    															   AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
	    															   AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaId());
	    				aslMessageKey=MsgIdGenerator.MsgId();
	    				//将消息压入缓冲区
						AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
						//发送消息
						AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
    				}
    			}
    		});
    		//静音/放音(if mediaProducerId.mediaId[0]==1)
    		if((this.mediaProducerId.GetMediaId()&1)==1){
    			// Same bit 0 test on the media id decides whether the audio button appears.
    			if(AnyShareLiveMediaPlayActivity.this.audioPlay){
	    			this.audioImageView.setImageBitmap(this.audioMuteBigmap);
	    		}else{
	    			this.audioImageView.setImageBitmap(this.audioPlayBigmap);
	    		}
	    		this.audioControlLinearLayout.setVisibility(View.VISIBLE);
	    		// Local mute toggle, with the same service calls and icon swap as for owned
	    		// devices.
	    		this.audioControlLinearLayout.setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View view){
	    				if(AnyShareLiveMediaPlayActivity.this.audioPlay){
	    					AnyShareLiveMediaPlayActivity.this.aslMediaPlayService.AudioMute();
	    					AnyShareLiveMediaPlayActivity.this.audioImageView.setImageBitmap(AnyShareLiveMediaPlayActivity.this.audioPlayBigmap);
	    					AnyShareLiveMediaPlayActivity.this.audioPlay=false;
	    				}
	    				else{
	    					AnyShareLiveMediaPlayActivity.this.aslMediaPlayService.AudioPlay();
	    					AnyShareLiveMediaPlayActivity.this.audioImageView.setImageBitmap(AnyShareLiveMediaPlayActivity.this.audioMuteBigmap);
	    					AnyShareLiveMediaPlayActivity.this.audioPlay=true;
	    				}
	    				AnyShareLiveMediaPlayActivity.this.audioControlLinearLayout.invalidate();
	    			}
	    		}); 
    		}else{
    			this.audioControlLinearLayout.setVisibility(View.GONE);
    		}
    		//(if oCapability[1:1]==1 and mediaUserORight[1:1]==1) 
    		if((((this.oCapability&this.mediaUserORight)>>>1)&1)==1){
    			this.theadControlLinearLayout.setVisibility(View.VISIBLE);
    			// Toggles the arrows and tHeadControl only.
    			this.theadControlLinearLayout.setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View view){
	    				if(AnyShareLiveMediaPlayActivity.this.tHeadControl){
	    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.INVISIBLE); 
		    				AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.INVISIBLE);
		    				AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.INVISIBLE);
		    				AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.INVISIBLE);
		    				
		    				AnyShareLiveMediaPlayActivity.this.tHeadControl=false;
	    				}
	    				else{
	    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.VISIBLE); 
		    				AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.VISIBLE);
		    				AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.VISIBLE);
		    				AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.VISIBLE);
		    				
		    				AnyShareLiveMediaPlayActivity.this.tHeadControl=true;
	    				}
	    			}
	    		});
    		}
    		else{
    			this.theadControlLinearLayout.setVisibility(View.GONE);
    		}
    		//视频快照(if mediaUserORight[20:20]==1) 
    		if(((this.mediaUserORight>>>16)&16)==16){
    			this.vsnapControlLinearLayout.setVisibility(View.VISIBLE);
    			// Arms the snapshot for the next frame.
    			this.vsnapControlLinearLayout.setOnClickListener(new View.OnClickListener(){
    				public void onClick(View view){
    					AnyShareLiveMediaPlayActivity.this.videoSnapshotTigger=true;
    					//显示
						AnyShareLiveMediaPlayActivity.this.ShowConnectServerProgress();
    				}
    			});
    		}else{
    			this.vsnapControlLinearLayout.setVisibility(View.GONE);
    		}	
    	}
		else if(this.aslApplication.GetFavMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId())){
			  // Fav branch: capabilities come from the shared device list and rights from the Fav
			  // list's user context. The controls are wired exactly as for the Aut branch.
			  this.mCapability=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceMRegister();
	  		  this.oCapability=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceORegister();
	  		  this.mediaUserMRight=this.aslApplication.GetFavMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetMediaRight();
	  		  this.mediaUserORight=this.aslApplication.GetFavMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetOperateRight();
	  		  //锁定
	  		  this.lockControlLinearLayout.setVisibility(View.GONE);
	  		  //暂停/恢复
	  		  if(AnyShareLiveMediaPlayActivity.this.mediaPlay){
    			this.playImageView.setImageBitmap(this.mediaPauseBigmap);
    		  }else{
    			this.playImageView.setImageBitmap(this.mediaPlayBigmap);
    		  }
    		  this.playControlLinearLayout.setVisibility(View.VISIBLE);
    		  // Suspend or resume, depending on mediaPlay; the state changes only on
    		  // acknowledgement.
    		  this.playControlLinearLayout.setOnClickListener(new View.OnClickListener(){
    			public void onClick(View view){
    				if(AnyShareLiveMediaPlayActivity.this.mediaPlay){
    					AnyShareLiveMessage			aMessage=null;
	    				long						aslMessageKey=0;
	    				//构造MU_UAS_SUSPENDMEDIA.Request消息
	    				aMessage=new MU_UAS_SuspendMediaMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
	    						AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
	    						AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaId());
	    				aslMessageKey=MsgIdGenerator.MsgId();
	    				//将消息压入缓冲区
						AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
						//发送消息
						AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
    				}else{
	    				AnyShareLiveMessage			aMessage=null;
	    				long						aslMessageKey=0;

	    				//构造MU_UAS_RESUMEMEDIA.Request消息
	    				aMessage=new MU_UAS_ResumeMediaMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
	    														AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
	    														AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaId());
	    				aslMessageKey=MsgIdGenerator.MsgId();
	    				//将消息压入缓冲区
						AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
						//发送消息
						AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
    				}
    			 }
    		    });
	    		//静音/放音(if mediaProducerId.mediaId[0]==1)
	    		if((this.mediaProducerId.GetMediaId()&1)==1){
	    			// Audio icon chosen from the current audioPlay value, which is true on a fresh
	    			// screen.
	    			if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    			this.audioImageView.setImageBitmap(this.audioMuteBigmap);
		    		}else{
		    			this.audioImageView.setImageBitmap(this.audioPlayBigmap);
		    		}
		    		this.audioControlLinearLayout.setVisibility(View.VISIBLE);
		    		// Local mute toggle through the bound service.
		    		this.audioControlLinearLayout.setOnClickListener(new View.OnClickListener(){
		    			public void onClick(View view){
		    				if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    					AnyShareLiveMediaPlayActivity.this.aslMediaPlayService.AudioMute();
		    					AnyShareLiveMediaPlayActivity.this.audioImageView.setImageBitmap(AnyShareLiveMediaPlayActivity.this.audioPlayBigmap);
		    					AnyShareLiveMediaPlayActivity.this.audioPlay=false;
		    				}
		    				else{
		    					AnyShareLiveMediaPlayActivity.this.aslMediaPlayService.AudioPlay();
		    					AnyShareLiveMediaPlayActivity.this.audioImageView.setImageBitmap(AnyShareLiveMediaPlayActivity.this.audioMuteBigmap);
		    					AnyShareLiveMediaPlayActivity.this.audioPlay=true;
		    				}
		    				AnyShareLiveMediaPlayActivity.this.audioControlLinearLayout.invalidate();
		    			}
		    		}); 
	    		}else{
	    			this.audioControlLinearLayout.setVisibility(View.GONE);
	    		}
	    		//(if oCapability[1:1]==1 and mediaUserORight[1:1]==1) 
	    		if((((this.oCapability&this.mediaUserORight)>>>1)&1)==1){
	    			this.theadControlLinearLayout.setVisibility(View.VISIBLE);
	    			// Toggles arrow visibility with no request.
	    			this.theadControlLinearLayout.setOnClickListener(new View.OnClickListener(){
		    			public void onClick(View view){
		    				if(AnyShareLiveMediaPlayActivity.this.tHeadControl){
		    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.INVISIBLE); 
			    				AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.INVISIBLE);
			    				AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.INVISIBLE);
			    				AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.INVISIBLE);
			    				
			    				AnyShareLiveMediaPlayActivity.this.tHeadControl=false;
		    				}
		    				else{
		    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.VISIBLE); 
			    				AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.VISIBLE);
			    				AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.VISIBLE);
			    				AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.VISIBLE);
			    				
			    				AnyShareLiveMediaPlayActivity.this.tHeadControl=true;
		    				}
		    			}
		    		});
	    		}
	    		else{
	    			this.theadControlLinearLayout.setVisibility(View.GONE);
	    		}
	    		//视频快照(if mediaUserORight[20:20]==1) 
	    		if(((this.mediaUserORight>>>16)&16)==16){
	    			this.vsnapControlLinearLayout.setVisibility(View.VISIBLE);
	    			// Arms the snapshot and shows progress until the next frame is saved.
	    			this.vsnapControlLinearLayout.setOnClickListener(new View.OnClickListener(){
	    				public void onClick(View view){
	    					AnyShareLiveMediaPlayActivity.this.videoSnapshotTigger=true;
	    					//显示
	    					AnyShareLiveMediaPlayActivity.this.ShowConnectServerProgress();
	    				}
	    			});
	    		}else{
	    			this.vsnapControlLinearLayout.setVisibility(View.GONE);
	    		}
	    }
		else if(this.aslApplication.GetRecMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId())){
			  // Rec branch: rights come from the Rec list's user context, with the same controls
			  // as the Aut and Fav branches.
			  this.mCapability=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceMRegister();
	  		  this.oCapability=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceORegister();
	  		  this.mediaUserMRight=this.aslApplication.GetRecMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetMediaRight();
	  		  this.mediaUserORight=this.aslApplication.GetRecMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetOperateRight();
	  		  //锁定
	  		  this.lockControlLinearLayout.setVisibility(View.GONE);
	  		  //暂停/恢复
	  		  if(AnyShareLiveMediaPlayActivity.this.mediaPlay){
    				this.playImageView.setImageBitmap(this.mediaPauseBigmap);
    		  }else{
    				this.playImageView.setImageBitmap(this.mediaPlayBigmap);
    		  }
    		  this.playControlLinearLayout.setVisibility(View.VISIBLE);
    		  // Suspend or resume request.
    		  this.playControlLinearLayout.setOnClickListener(new View.OnClickListener(){
    				public void onClick(View view){
    					if(AnyShareLiveMediaPlayActivity.this.mediaPlay){
    						AnyShareLiveMessage			aMessage=null;
	    					long						aslMessageKey=0;
    						//构造MU_UAS_SUSPENDMEDIA.Request消息
    						aMessage=new MU_UAS_SuspendMediaMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
    						AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
    						AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaId());
	    					aslMessageKey=MsgIdGenerator.MsgId();
	    					//将消息压入缓冲区
							AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
							//发送消息
							AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
    					}
    					else{
	    					AnyShareLiveMessage			aMessage=null;
		    				long						aslMessageKey=0;
		    				//构造MU_UAS_RESUMEMEDIA.Request消息
		    				aMessage=new MU_UAS_ResumeMediaMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
		    						AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
		    						AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaId());
		    				aslMessageKey=MsgIdGenerator.MsgId();
		    				//将消息压入缓冲区
							AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
							//发送消息
							AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
    					}
    				}
    		  });
	    		//静音/放音(if mediaProducerId.mediaId[0]==1)
	    		if((this.mediaProducerId.GetMediaId()&1)==1){
	    			// Audio button shown only for media ids with bit 0 set.
	    			if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    			this.audioImageView.setImageBitmap(this.audioMuteBigmap);
		    		}else{
		    			this.audioImageView.setImageBitmap(this.audioPlayBigmap);
		    		}
		    		this.audioControlLinearLayout.setVisibility(View.VISIBLE);
		    		// Local mute toggle.
		    		this.audioControlLinearLayout.setOnClickListener(new View.OnClickListener(){
		    			public void onClick(View view){
		    				if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    					AnyShareLiveMediaPlayActivity.this.aslMediaPlayService.AudioMute();
		    					AnyShareLiveMediaPlayActivity.this.audioImageView.setImageBitmap(AnyShareLiveMediaPlayActivity.this.audioPlayBigmap);
		    					AnyShareLiveMediaPlayActivity.this.audioPlay=false;
		    				}
		    				else{
		    					AnyShareLiveMediaPlayActivity.this.aslMediaPlayService.AudioPlay();
		    					AnyShareLiveMediaPlayActivity.this.audioImageView.setImageBitmap(AnyShareLiveMediaPlayActivity.this.audioMuteBigmap);
		    					AnyShareLiveMediaPlayActivity.this.audioPlay=true;
		    				}
		    				AnyShareLiveMediaPlayActivity.this.audioControlLinearLayout.invalidate();
		    			}
		    		}); 
	    		}else{
	    			this.audioControlLinearLayout.setVisibility(View.GONE);
	    		}
	    		//(if oCapability[1:1]==1 and mediaUserORight[1:1]==1) 
	    		if((((this.oCapability&this.mediaUserORight)>>>1)&1)==1){
	    			this.theadControlLinearLayout.setVisibility(View.VISIBLE);
	    			// Arrows toggled locally.
	    			this.theadControlLinearLayout.setOnClickListener(new View.OnClickListener(){
		    			public void onClick(View view){
		    				if(AnyShareLiveMediaPlayActivity.this.tHeadControl){
		    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.INVISIBLE); 
		    					AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.INVISIBLE);
		    					AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.INVISIBLE);
		    					AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.INVISIBLE);
			    				
		    					AnyShareLiveMediaPlayActivity.this.tHeadControl=false;
		    				}
		    				else{
		    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.VISIBLE); 
		    					AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.VISIBLE);
		    					AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.VISIBLE);
		    					AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.VISIBLE);
			    				
		    					AnyShareLiveMediaPlayActivity.this.tHeadControl=true;
		    				}
		    			}
		    		});
	    		}
	    		else{
	    			this.theadControlLinearLayout.setVisibility(View.GONE);
	    		}
	    		//视频快照(if mediaUserORight[20:20]==1) 
	    		if(((this.mediaUserORight>>>16)&16)==16){
	    			this.vsnapControlLinearLayout.setVisibility(View.VISIBLE);
	    			// Arms the next-frame snapshot.
	    			this.vsnapControlLinearLayout.setOnClickListener(new View.OnClickListener(){
	    				public void onClick(View view){
	    					AnyShareLiveMediaPlayActivity.this.videoSnapshotTigger=true;
	    					//显示
	    					AnyShareLiveMediaPlayActivity.this.ShowConnectServerProgress();
	    				}
	    			});
	    		}else{
	    			this.vsnapControlLinearLayout.setVisibility(View.GONE);
	    		}
	    }
		else if(this.aslApplication.GetCurrentMediaDeviceSearchEvent()!=null&&
				this.aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent())&&
				this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).
				ContainsSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId())){
			  // Search branch, reached only when a current search event exists, the search set
			  // holds it and its result holds the device. Unlike the other branches, capabilities
			  // and rights both come from the searched device entry rather than the shared device
			  // list.
			  this.mCapability=this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceMRegister();
	  		  this.oCapability=this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceORegister();
	  		  this.mediaUserMRight=this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetMediaRight();
	  		  this.mediaUserORight=this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetOperateRight();
	  		  
	  		  //锁定
	  		  this.lockControlLinearLayout.setVisibility(View.GONE);
	  		  //暂停/恢复
	  		  if(AnyShareLiveMediaPlayActivity.this.mediaPlay){
    				// Play icon chosen from mediaPlay, as in the other branches.
    				this.playImageView.setImageBitmap(this.mediaPauseBigmap);
    		  }else{
    				this.playImageView.setImageBitmap(this.mediaPlayBigmap);
    		  }
    		  this.playControlLinearLayout.setVisibility(View.VISIBLE);
    		  // Suspend or resume for a searched device, with the same buffering and key handling.
    		  this.playControlLinearLayout.setOnClickListener(new View.OnClickListener(){
    				public void onClick(View view){
    					if(AnyShareLiveMediaPlayActivity.this.mediaPlay){
    						AnyShareLiveMessage			aMessage=null;
	    					long						aslMessageKey=0;
    						//构造MU_UAS_SUSPENDMEDIA.Request消息
    						aMessage=new MU_UAS_SuspendMediaMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
    															    AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
    															    AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaId());
	    					aslMessageKey=MsgIdGenerator.MsgId();
	    					//将消息压入缓冲区
							AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
							//发送消息
							AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
    					}
    					else{
	    					AnyShareLiveMessage			aMessage=null;
		    				long						aslMessageKey=0;
		    				//构造MU_UAS_RESUMEMEDIA.Request消息
		    				aMessage=new MU_UAS_ResumeMediaMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
		    													    AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
		    														AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaId());
		    				aslMessageKey=MsgIdGenerator.MsgId();
		    				//将消息压入缓冲区
							AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
							//发送消息
							AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
    					}
    				}
    			});
	    		//静音/放音(if mediaProducerId.mediaId[0]==1)
	    		if((this.mediaProducerId.GetMediaId()&1)==1){
	    			// Audio icon and toggle as before, gated by bit 0 of the media id.
	    			if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    			this.audioImageView.setImageBitmap(this.audioMuteBigmap);
		    		}else{
		    			this.audioImageView.setImageBitmap(this.audioPlayBigmap);
		    		}
		    		this.audioControlLinearLayout.setVisibility(View.VISIBLE);
		    		// Local mute toggle.
		    		this.audioControlLinearLayout.setOnClickListener(new View.OnClickListener(){
		    			public void onClick(View view){
		    				if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    					AnyShareLiveMediaPlayActivity.this.aslMediaPlayService.AudioMute();
		    					AnyShareLiveMediaPlayActivity.this.audioImageView.setImageBitmap(AnyShareLiveMediaPlayActivity.this.audioPlayBigmap);
		    					AnyShareLiveMediaPlayActivity.this.audioPlay=false;
		    				}
		    				else{
		    					AnyShareLiveMediaPlayActivity.this.aslMediaPlayService.AudioPlay();
		    					AnyShareLiveMediaPlayActivity.this.audioImageView.setImageBitmap(AnyShareLiveMediaPlayActivity.this.audioMuteBigmap);
		    					AnyShareLiveMediaPlayActivity.this.audioPlay=true;
		    				}
		    				AnyShareLiveMediaPlayActivity.this.audioControlLinearLayout.invalidate();
		    			}
		    		}); 
	    		}else{
	    			this.audioControlLinearLayout.setVisibility(View.GONE);
	    		}
	    		//(if oCapability[1:1]==1 and mediaUserORight[1:1]==1) 
	    		if((((this.oCapability&this.mediaUserORight)>>>1)&1)==1){
	    			this.theadControlLinearLayout.setVisibility(View.VISIBLE);
	    			// Arrow visibility toggle.
	    			this.theadControlLinearLayout.setOnClickListener(new View.OnClickListener(){
		    			public void onClick(View view){
		    				if(AnyShareLiveMediaPlayActivity.this.tHeadControl){
		    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.INVISIBLE); 
		    					AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.INVISIBLE);
		    					AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.INVISIBLE);
		    					AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.INVISIBLE);
			    				
		    					AnyShareLiveMediaPlayActivity.this.tHeadControl=false;
		    				}
		    				else{
		    					AnyShareLiveMediaPlayActivity.this.moveLeftLinearLayout.setVisibility(View.VISIBLE); 
		    					AnyShareLiveMediaPlayActivity.this.moveRightLinearLayout.setVisibility(View.VISIBLE);
		    					AnyShareLiveMediaPlayActivity.this.moveUpLinearLayout.setVisibility(View.VISIBLE);
		    					AnyShareLiveMediaPlayActivity.this.moveDownLinearLayout.setVisibility(View.VISIBLE);
			    				
		    					AnyShareLiveMediaPlayActivity.this.tHeadControl=true;
		    				}
		    			}
		    		});
	    		}
	    		else{
	    			this.theadControlLinearLayout.setVisibility(View.GONE);
	    		}
	    		//视频快照(if mediaUserORight[20:20]==1) 
	    		if(((this.mediaUserORight>>>16)&16)==16){
	    			this.vsnapControlLinearLayout.setVisibility(View.VISIBLE);
	    			// Arms the snapshot.
	    			this.vsnapControlLinearLayout.setOnClickListener(new View.OnClickListener(){
	    				public void onClick(View view){
	    					AnyShareLiveMediaPlayActivity.this.videoSnapshotTigger=true;
	    					//显示
	    					AnyShareLiveMediaPlayActivity.this.ShowConnectServerProgress();
	    				}
	    			});
	    		}else{
	    			this.vsnapControlLinearLayout.setVisibility(View.GONE);
	    		}
	    }
	    // Whichever branch ran, the arrows start hidden; the tripod head button or leaving full
	    // screen shows them.
	    this.moveLeftLinearLayout.setVisibility(View.INVISIBLE); 
	    // Left arrow: operation type 2 with parameter 4, the same pair a leftward fling sends.
	    this.moveLeftLinearLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				AnyShareLiveMessage			aMessage=null;
				long						aslMessageKey=0;
				//构造MU_UAS_OPERATEDEVICE.Request消息
				aMessage=new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
														  AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
														  2L,
														  4L);
				// Like every request here, it is buffered before sending so the result notices can
				// find it.
				aslMessageKey=MsgIdGenerator.MsgId();
				//将消息压入缓冲区
				AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
				//发送消息
				AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			}
		});

		// Hidden at start, like the other arrows.
		this.moveRightLinearLayout.setVisibility(View.INVISIBLE);
		// Right arrow: type 2 with parameter 6, matching a rightward fling.
		this.moveRightLinearLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				AnyShareLiveMessage			aMessage=null;
				long						aslMessageKey=0;
				//构造MU_UAS_OPERATEDEVICE.Request消息
				aMessage=new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
														  AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
														  2L,
														  6L);
				aslMessageKey=MsgIdGenerator.MsgId();
				//将消息压入缓冲区
				AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
				//发送消息
				AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			}
		});
		
		// Hidden at start.
		this.moveUpLinearLayout.setVisibility(View.INVISIBLE);
		// Up arrow: type 2 with parameter 0, matching an upward fling.
		this.moveUpLinearLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				AnyShareLiveMessage			aMessage=null;
				long						aslMessageKey=0;
				//构造MU_UAS_OPERATEDEVICE.Request消息
				aMessage=new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
														  AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
														  2L,
														  0L);
				aslMessageKey=MsgIdGenerator.MsgId();
				//将消息压入缓冲区
				AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
				//发送消息
				AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			}
		});

		// Hidden at start.
		this.moveDownLinearLayout.setVisibility(View.INVISIBLE);
		// Down arrow: type 2 with parameter 2, matching a downward fling.
		this.moveDownLinearLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				AnyShareLiveMessage			aMessage=null;
				long						aslMessageKey=0;
				//构造MU_UAS_OPERATEDEVICE.Request消息
				aMessage=new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
														  AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
														  2L,
														  2L);
				// Fresh key per click, so repeated clicks are buffered as separate requests.
				aslMessageKey=MsgIdGenerator.MsgId();
				//将消息压入缓冲区
				AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
				//发送消息
				AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			}
		});
		this.messageBoxLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_messagebox_linearlayout);
		// While alertDialogOpened is set, opening the message box is deferred: the
		// AlertDialogOpenedTimer timer is added with the value 200, progress is shown, and the
		// timer's case later clears the flag and opens the box. Otherwise the message box activity
		// opens at once.
		this.messageBoxLinearLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				if(AnyShareLiveMediaPlayActivity.this.alertDialogOpened){
					// The timer is registered for this component, so its message arrives in
					// LocalMessageHandle.
					AnyShareLiveMediaPlayActivity.this.aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,
																		  AndroidMessageType.AlertDialogOpenedTimer,
																		  200L,
																		  true);
					//显示
					AnyShareLiveMediaPlayActivity.this.ShowConnectServerProgress();
				}
				else{
					
					// The MEDIAPLAY_MEDIARECORD_ACTIVITY extra is set to true, the same bundle the
					// timer case builds.
					Bundle bundle=new Bundle();
					bundle.putBoolean("MEDIAPLAY_MEDIARECORD_ACTIVITY",true);
					Intent intent=new Intent(AnyShareLiveMediaPlayActivity.this,AnyShareLiveMessageBoxActivity.class);
					intent.putExtras(bundle);
					// REORDER_TO_FRONT brings an existing message box activity forward instead of
					// starting a second copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMediaPlayActivity.this.startActivity(intent);
				}
			}
		});
		// The application's message box is emptied on entering this screen. The icon starts as the
		// S bitmap, and onResume then sets it from GetHasNewMessage.
		this.aslApplication.GetMessageBox().Clear();
		
		this.messageBoxBitmapR=BitmapFactory.decodeResource(getResources(),R.drawable.asl_mbopenr_sicon);
		this.messageBoxBitmapS=BitmapFactory.decodeResource(getResources(),R.drawable.asl_mbopens_sicon);
		this.messageBoxImageView=(ImageView)findViewById(R.id.asl_mediaplayactivity_messagebox_imageview);
		// Starts with the S icon to match the box just cleared.
		this.messageBoxImageView.setImageBitmap(this.messageBoxBitmapS);
		//注册消息
		if(this.aslApplication.GetClientDatagramService()!=null){
			// Registers this screen for each client message type it handles in
			// MessageReceivedIndication. When the client service is null, nothing is registered
			// here, and onResume tries again.
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		if(this.aslApplication.GetDeviceDatagramService()!=null){
			// Device-side message types, registered only when the device datagram service exists.
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		//保持屏幕打开
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//视频图像手势检测
		this.gestureDetector=new GestureDetector(this);
		// Long press must be enabled for onLongPress to fire.
		this.gestureDetector.setIsLongpressEnabled(true);
		// The three gesture-related flags start cleared, so taps first only toggle full screen.
		this.firstImageDisplayed=false;
		this.videoFrameLongPress=false;
		this.videoSnapshotTigger=false;
	}

	/**
	 * Removes the ongoing notification that onStop posted when the screen left the foreground.
	 */
	@Override
	public void onStart(){
		super.onStart();
		NotificationManager nmg = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		nmg.cancel(R.string.asl_app_name);
	}
	/**
	 * Adds nothing beyond the superclass call.
	 */
	@Override
	public void onRestart(){
		super.onRestart();
	}
	@Override
	public void onStop(){ //当本Activity处于结束状态或者用户按住HOME键时显示的通知栏信息
		// Builds the ongoing notification before calling super.onStop.
		Notification notification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the notification from being cleared by the user.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// The intent targets this activity's own class with the launcher action and category, so
		// tapping the notification returns to this screen.
		Intent notificationIntent = new Intent(AnyShareLiveMediaPlayActivity.this, AnyShareLiveMediaPlayActivity.this.getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK is needed because the pending intent may start the activity from outside any
		// task; RESET_TASK_IF_NEEDED applies the usual launcher behaviour.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pendingIntent = PendingIntent.getActivity(AnyShareLiveMediaPlayActivity.this, 0, notificationIntent, 0);
		// Title and text come from string resources; the application helper fills in the
		// notification's event info.
		AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(), getString(R.string.Application_Name), getString(R.string.Is_Running), pendingIntent);
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).notify(R.string.asl_app_name, notification);
		super.onStop();
	}
	/**
	 * Passes message handling to the application: each type is unregistered for this screen, then
	 * registered for ASL_APPLICATION, so messages that arrive while paused reach the application.
	 * onResume does the exact reverse. The type lists here, in onResume, onCreate and onDestroy
	 * must stay in step.
	 */
	@Override
	public void onPause(){
		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		// After its own registrations are removed, the same client types are registered for the
		// application.
		if(aslApplication.GetClientDatagramService() != null){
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
		// The same handover for the device-side types.
		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		// Pairs with registerReceiver in onResume, so the receiver is never registered twice.
		this.unregisterReceiver(aslBroadcastReceiver);
		// The application becomes the current component. Handlers send MediaPlayActivityClosed to
		// whichever component is current.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		super.onPause();
	}
	/**
	 * Takes the message types back from the application, registers the receiver, refreshes the
	 * message box icon and forces landscape.
	 */
	@Override
	public void onResume(){ //注册设备相关自定义消息的响应方法
		super.onResume();
		// While this screen is in front, it is the current component.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
		// Registered here and unregistered in onPause, so connectivity broadcasts are handled only
		// while the screen is resumed.
		registerReceiver(aslBroadcastReceiver, intentFilter);
		// First the application's registrations are removed, then this screen's are added; the
		// reverse of onPause.
		if(aslApplication.GetClientDatagramService() != null){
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
		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		// This screen registers for the same client types it registered in onCreate.
		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		// Device-side types are registered again only when that service exists.
		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		// Messages may have arrived while paused and been stored by the application, so the icon
		// follows the shared flag.
		if(aslApplication.GetMessageBox().GetHasNewMessage()){
			messageBoxImageView.setImageBitmap(messageBoxBitmapR);
		}
		else messageBoxImageView.setImageBitmap(messageBoxBitmapS);
		messageBoxImageView.invalidate();
		// Landscape is forced on every resume.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	/**
	 * Teardown: unbind the service, drop this screen's message registrations, empty the sent
	 * buffer, detach from the application, release the wake lock and cancel the notification.
	 */
	@Override
	public void onDestroy() {
		// Uses the same connection object that was bound in onCreate.
		unbindService(aslMediaPlayServiceConnection);
		// Drop the message types this activity listens for on the client service
		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
		    aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		// Same for the device service
		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		// After this, late notices find no message for their keys; the first-time, discarded and
		// failed cases skip a missing message.
		localMessageSent.ClearMessage();
		// Other components can no longer reach this activity through the application.
		aslApplication.SetMediaPlayActivity(null);
		// Balances the acquire in onCreate.
		wakeLock.release();
		// The notification onStop posted must not outlive this screen.
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
		super.onDestroy();
	}

	/**
	 * Every branch below is empty; only the superclass call has any effect.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		
		if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			
		}
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        	
        }
		
		if (newConfig.hardKeyboardHidden== Configuration.HARDKEYBOARDHIDDEN_YES)
		{

		}
		if (newConfig.hardKeyboardHidden== Configuration.HARDKEYBOARDHIDDEN_NO)
		{
			
		}
	}
	
	/**
	 * Back asks whether to release the media instead of leaving. The volume keys adjust the music
	 * stream and show the system volume panel. All other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent aKeyEvent) {
		// True marks the key as handled; only the default branch replaces it with the superclass
		// result.
		boolean keyResult = true;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// The dialog text names the device, found first in the shared device list and then in
			// the current search result. If neither holds it, the text keeps its previous value,
			// which is null on the first press.
			if (aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
        	{
				mediaReleaseMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Media_Will_Be_Released));    
        	}
        	else
        	{
        		// The search lookup runs only when a current search event exists and the search
        		// set holds it.
        		if (aslApplication.GetCurrentMediaDeviceSearchEvent()!= null && aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()))
        		{
        			mediaReleaseMessageString = new String(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Media_Will_Be_Released));    
        		}
        	}
			// Ask before releasing the media
			showDialog(2);
			// Back returns true, so the activity is not finished by default; only the dialog's
			// Confirm closes it.
			break;
		// Both volume cases return true, so the default key handling does not also change the
		// volume.
		case  KeyEvent.KEYCODE_VOLUME_UP:
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// FLAG_SHOW_UI shows the volume panel and FLAG_PLAY_SOUND plays the feedback tone.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			AudioManager audioManagerD = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManagerD.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;	
		default:
			// Keys not handled above return whatever the default handling decides.
			keyResult = super.onKeyDown(keyCode, aKeyEvent);
		}
		return keyResult;
	}
	/**
	 * Inflates the option items; their visibility is set each time in onPrepareOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu aMenu) {
		super.onCreateOptionsMenu(aMenu);
		MenuInflater om = getMenuInflater();
		om.inflate(R.menu.asl_mediaplayactivity_om, aMenu);
		return true;
	}

	/**
	 * Runs each time the menu opens. The tripod head item is shown only when bit 1 is set in both
	 * oCapability and mediaUserORight, the same rule onCreate applies. For example, (3 & 2) & 2 =
	 * 2 shows it, while (5 & 3) & 2 = 0 hides it.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu aMenu) {
		super.onPrepareOptionsMenu(aMenu);
	
		// Tripod head item only when both the device and the user allow that operation
		if (((oCapability & mediaUserORight) & 2L) == 2L)
    	{
			aMenu.findItem(R.id.asl_mediaplayactivity_om_tripodheadauto).setVisible(true);
    	}
    	else
    	{
    		aMenu.findItem(R.id.asl_mediaplayactivity_om_tripodheadauto).setVisible(false);
    		
    	}
		// Opening the menu sets the flag that makes a later message box click go through the
		// timer.
		alertDialogOpened = true;
		
		// True lets the menu be displayed.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem aMenu) {
		boolean optionResult = true;

		switch (aMenu.getItemId()) {
		// Sends 9 while automatic mode is recorded as on, and 8 while it is off. tripodHeadAuto
		// changes only when the acknowledgement arrives, so two quick selections send the same
		// value twice.
		case R.id.asl_mediaplayactivity_om_tripodheadauto:
			// Tripod head operation (2) with operation code 9 or 8 depending on the current mode
			if (tripodHeadAuto == true)
			{
				// Operation type 2, parameter 9, buffered and sent like the button requests.
				AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 2L, 9L);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			}
			else
			{
				// Operation type 2, parameter 8.
				AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 2L, 8L);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			}
			break;
		// A local toggle read by the frame handler; the next frame shows the change.
		case R.id.asl_mediaplayactivity_om_overturnbitmap:
			if (overturnBitmap == true)
			{
				overturnBitmap = false;
			}
			else
			{
				overturnBitmap = true;
			}
			break;
		default:
			// Items not handled here go to the superclass.
			optionResult = super.onOptionsItemSelected(aMenu);
			break;
		}

		return optionResult;
	}

	/**
	 * Each dialog is built once per id; onPrepareDialog refreshes its message before every later
	 * show.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch(id){
			// Error dialog. It cannot be cancelled, so Confirm is its only way out; Confirm stops
			// playback, finishes this screen, tells the welcome component to exit and brings the
			// welcome activity to the front.
			case 1:
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.asl_app_micon);
				builder.setTitle(R.string.System_Message);
				builder.setMessage(errorMessageString);
				// No back-key or outside-touch dismissal for the error dialog.
				builder.setCancelable(false);
										
				builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener (){
					public void onClick(DialogInterface dialog, int whichButton){
						// The flag is set before StopService so the stopped case finishes the
						// screen instead of retrying.
						mediaCancelFlag = true;
						aslMediaPlayService.StopService();
						// finish is requested before the exit message and the new intent; the
						// activity is destroyed after this handler returns.
						finish();
						Message aslMessage = new Message();
			    		aslMessage.what = AndroidMessageType.ExitSystem;
			    		// The welcome component receives ExitSystem through the application's
			    		// routing.
			    		aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);	
			    		
			    		// REORDER_TO_FRONT brings the existing welcome activity forward rather
			    		// than creating another.
			    		Intent intent = new Intent(AnyShareLiveMediaPlayActivity.this, AnyShareLiveWellcomActivity.class);
			    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    		startActivity(intent);
					}
				});
			
				dialog = builder.create();
				break;
			// Release confirmation. Confirm sends the release request, then stops the stream
			// locally without waiting for its acknowledgement; Cancel only closes the dialog.
			case 2:
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.asl_app_micon);
				builder.setTitle(R.string.Operation_Confirm);
				builder.setMessage(mediaReleaseMessageString);
				// Cancelable, so Back or an outside touch simply leaves the stream playing.
				builder.setCancelable(true);
				
				builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener (){
					public void onClick(DialogInterface dialog, int whichButton){
						
    	        		// The release request names this user, the device and the media id.
    	        		AnyShareLiveMessage sMessage = new MU_UAS_ReleaseMediaMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), mediaProducerId.GetMediaId());
    	        		long sMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(sMessageKey, sMessage);
						aslApplication.GetClientDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				
						// As in the error dialog, the flag comes before StopService so no
						// reconnection is attempted.
						mediaCancelFlag = true;
						aslMediaPlayService.StopService();
						finish();
							
					}
				});	
				
				// Cancel does nothing beyond closing the dialog.
				builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener () {
					public void onClick(DialogInterface dialog, int whichButton){
						
					}
				});
				
				dialog = builder.create();
				break;
		}

		return dialog;
	}

	/**
	 * Every prepared dialog, including unknown ids, sets alertDialogOpened. The message is set
	 * again here because onCreateDialog runs only once per id, while the strings can change
	 * between shows.
	 */
	@Override
	protected void onPrepareDialog(int id , Dialog dialog, Bundle args) {
		switch(id){
		case 1:
			alertDialogOpened = true;
			((AlertDialog)dialog).setMessage(errorMessageString);
			break;
		case 2:
			alertDialogOpened = true;
			((AlertDialog)dialog).setMessage(mediaReleaseMessageString);
			break;
		default:
			alertDialogOpened = true;
			break;

		}		
	}	
	
	/**
	 * Shows the progress indicator. Callers are the first-time-sent case, the message box click
	 * and the snapshot buttons.
	 */
	private void ShowConnectServerProgress(){
		connectServerProgress.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides it again. Called by each sent-result case, the timer case, the connection-loss cases
	 * and after a snapshot.
	 */
	private void CancelConnectServerProgress(){
		connectServerProgress.setVisibility(View.INVISIBLE);
	}

	// Handles local and received messages for the media play screen and updates its views to match.
	private void LocalMessageHandle(Message msg)
	{
		// Dispatches on msg.what. Every case runs on the main thread, so views are updated
		// directly.
		switch(msg.what)
		{
			// The service reports a break and is stopped. mediaCancelFlag is left unchanged here,
			// so a later stopped notice goes through the retry logic.
			case AndroidMessageType.MediaPlayServiceServiceBreak:
				aslMediaPlayService.StopService();
				break;
			// Once bound, streaming starts with the server address recorded for this producer in
			// the application's media client connects.
			case AndroidMessageType.MediaPlayServiceConnected:
				// The activity passes itself, as in the create-acknowledgement case.
				aslMediaPlayService.StartService(aslApplication.GetMediaUserId(), this.mediaProducerId.GetMediaDeviceId(), this.mediaProducerId.GetMediaId(), 
						                         aslApplication.GetMediaUserToken(), aslApplication.GetMediaClientConnects().GetMediaServerInetSocketAddress(this.mediaProducerId), this);
				break;
			// The service is running: the socket channel is recorded for this producer, and the
			// chronometer restarts from zero. If the user had muted before a restart, the mute is
			// applied again so the service matches audioPlay.
			case AndroidMessageType.MediaPlayServiceStarted:
				// Marks this producer's connect as connected with the service's channel.
				aslApplication.GetMediaClientConnects().Connected(this.mediaProducerId, aslMediaPlayService.GetSocketChannel());
				cTimerChronometer.setBase(SystemClock.elapsedRealtime());
			    cTimerChronometer.start();
			    if(!audioPlay)
			    {
			    	aslMediaPlayService.AudioMute();
			    }
				break;
			// The service stopped: the clock is reset and halted, the connect is marked
			// disconnected, statistics are saved, and then the screen either closes or retries.
			case AndroidMessageType.MediaPlayServiceStopped:
			{
				cTimerChronometer.setBase(SystemClock.elapsedRealtime());
				cTimerChronometer.stop();
				// Disconnected is called before HasMediaConnect is checked below.
				aslApplication.GetMediaClientConnects().Disconnected(this.mediaProducerId);
				
				//Record The Media connect
			    if(!aslApplication.GetMediaClientConnects().HasMediaConnect())
			    {
			        // Only when no other connect remains are the totals added to the persisted
			        // CDURATION and BRECEIVED values. For example, a stored 1000 plus a
			        // stop-minus-start difference of 500 saves 1500. Missing keys start at 0.
			        SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", MODE_PRIVATE);
				    long cDuration = sharedPreferences.getLong("CDURATION", 0);
				    long bReceived = sharedPreferences.getLong("BRECEIVED", 0);
				    
				    // Duration is the difference between the connects' stop and start times.
				    cDuration = cDuration + (aslApplication.GetMediaClientConnects().GetStpConnectTime() - aslApplication.GetMediaClientConnects().GetSttConnectTime());
			        bReceived = bReceived + aslApplication.GetMediaClientConnects().GetBytesRecieved();
				    SharedPreferences.Editor editor = sharedPreferences.edit();
				    editor.putLong("CDURATION", cDuration);
				    editor.putLong("BRECEIVED", bReceived);
				    // commit writes the two values synchronously.
				    editor.commit();
				    aslApplication.GetMediaClientConnects().RemoveMediaConnect(this.mediaProducerId);
			    }
			    else
			    {
			    	// The connect is removed on both paths; only the statistics step differs.
			    	aslApplication.GetMediaClientConnects().RemoveMediaConnect(this.mediaProducerId);
			    }
			    
				// A deliberate stop, with the flag set, closes the screen and notifies the current
				// component. Any other stop spends one retry by sending a new create request.
				if(this.mediaCancelFlag)
				{
					Message aslMessage = new Message();
			        aslMessage.what = AndroidMessageType.MediaPlayActivityClosed;
			        // MediaPlayActivityClosed goes to whichever component is current.
			        aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			        finish();
				}
				else
				{
					// The same retry check is shared with the start-error, discarded, failed and
					// create-acknowledgement paths, all drawing on one counter.
					if(mediaRetryTimes < mediaRetryTimeM)
					{
						this.mediaRetryTimes ++;
						
						// The create request asks again for this device and media id; its
						// acknowledgement restarts the service.
						AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(), this.mediaProducerId.GetMediaDeviceId(), this.mediaProducerId.GetMediaId());
						long aslMessageKey = MsgIdGenerator.MsgId();
						
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
					}
					else
					{
				        // Out of retries. The toast names the device from the shared list or the
				        // current search result; if neither holds it, no toast is shown, but the
				        // screen still closes.
				        if(aslApplication.GetMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Connection_Abnormal), Toast.LENGTH_SHORT).show();
						}
				        else
				        {
				        	if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				        			aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
				        	{
				        		if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
				        		{
				        		    Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Connection_Abnormal), Toast.LENGTH_SHORT).show();
				        		}
				        	}
				        }
						// After the toast, the current component is told and the screen finishes.
						Message aslMessage = new Message();

						aslMessage.what = AndroidMessageType.MediaPlayActivityClosed;
						aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
						finish();
					}
				}
				break;
			}
			// The service failed to start: the connect entry is dropped, then a retry is spent, or
			// the screen closes with a creation-failed toast.
			case AndroidMessageType.MediaPlayServiceStartError:
			{
				// The entry is removed first; a successful create acknowledgement adds it again.
				aslApplication.GetMediaClientConnects().RemoveMediaConnect(this.mediaProducerId);
				
				// Shares the retry counter with the other failure paths.
				if(mediaRetryTimes < mediaRetryTimeM)
				{
					this.mediaRetryTimes ++;
					
					AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(), this.mediaProducerId.GetMediaDeviceId(), this.mediaProducerId.GetMediaId());
					long aslMessageKey = MsgIdGenerator.MsgId();
					
					localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				}
				else
				{
			        if(aslApplication.GetMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
					{
						// Same label lookup order as the stopped case: shared list first, then the
						// current search.
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Creation_Failed), Toast.LENGTH_SHORT).show();
					}
			        else
			        {
			        	if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
			        			aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
			        	{
			        		if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
			        		{
			        		    Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Creation_Failed), Toast.LENGTH_SHORT).show();
			        		}
			        	}
			        }
					// Closing notifies the current component before finishing.
					Message aslMessage = new Message();

					aslMessage.what = AndroidMessageType.MediaPlayActivityClosed;
					aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
					finish();
				}
				break;
			}
			// Stream report carrying the current bit rate and a byte count.
			case AndroidMessageType.MediaPlayServiceStreamReport:
			{
				Bundle bundle = msg.getData();
				
			    long bitRate = bundle.getLong("BIT_RATE");
			    long byteReceived = bundle.getLong("BYTE_RECEIVED");
			    
			    // Integer division drops fractions: a bit rate of 819200 gives 819200/1024 = 800,
			    // then 800/8 = 100, shown as 100KB/S.
			    bPerSecondTextView.setText(String.valueOf(bitRate / 1024 / 8) + "KB/S");
			    bPerSecondTextView.invalidate();
			    
			    // The report's byte count goes to this producer's connect record, and the value
			    // read back from it is displayed.
			    aslApplication.GetMediaClientConnects().BytesRecieved(this.mediaProducerId, byteReceived);
			    long bytesReceived = aslApplication.GetMediaClientConnects().GetBytesRecieved(this.mediaProducerId);
			    // Shown in megabytes to three decimals: 1572864 bytes is 1572864/1024/1024 = 1.5,
			    // shown as 1.500MB.
			    bReceivedTextView.setText(new DecimalFormat("0.000").format((float)bytesReceived / 1024 / 1024).toString() + "MB");
			    bReceivedTextView.invalidate();
			    
				break;
			}
			// New video size from the service: it is copied into the first video descriptor of
			// this producer's connect.
			case AndroidMessageType.MediaPlayServiceMediaChanged:
			{
				Bundle bundle = msg.getData();
		    
		        int imageWidth = bundle.getInt("VIDEO_WIDTH");
			    int imageHeight = bundle.getInt("VIDEO_HEIGHT");
			    
			    // GetMediaConnect must find this producer, because the loop uses its result
			    // directly.
			    for(MediaDescriptor mediaDescriptor:aslApplication.GetMediaClientConnects().GetMediaConnect(this.mediaProducerId).GetMediaDescriptor())
				{
					if(mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO)            //VIDEO Media Handle
					{
                        VideoMediaDescriptor vMediaDescriptor = (VideoMediaDescriptor) mediaDescriptor;
                        // Only the first MT_VIDEO descriptor is updated; the break skips any later
                        // ones.
                        vMediaDescriptor.SetImageWidth(imageWidth);
                        vMediaDescriptor.SetImageHeight(imageHeight);
                        
                        break;
					}
				}
			    
			    // The toast names the device from the shared list, otherwise from the current
			    // search result; if neither holds it, there is no toast.
			    if(aslApplication.GetMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
				{
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Parameter_Updated), Toast.LENGTH_SHORT).show();
				}
			    else
			    {
			    	if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
			    			aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
			    	{
			    		if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
			    		{
			    		    Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Parameter_Updated), Toast.LENGTH_SHORT).show();
			    		}
			    	}
			    }
			    
				break;
			}
			// Every new frame goes through first-frame setup, an armed snapshot, then display,
			// rotated if requested.
			case AndroidMessageType.MediaPlayServiceNewFrameRead:
				if(!this.firstImageDisplayed)
				{
					// The first frame switches to CENTER_CROP and enables the tap and long-press
					// behaviour that depends on firstImageDisplayed.
					this.firstImageDisplayed = true;
					videoFrameImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				
                // An armed snapshot saves the frame already held by the service; it runs once per
                // click.
                if(this.videoSnapshotTigger)
                {
                	// The frame is taken from the service before any rotation, so the saved
                	// picture is never the rotated one.
                	Bitmap bmap = aslMediaPlayService.GetVideoFrameBitmap();
                	
                	// The picture is written through MediaStore only when external storage is
                	// mounted; otherwise two toasts report the failure.
                	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                	{
                		// Four values are set: display name, description, MIME type and the time
                		// taken.
                		ContentValues values = new ContentValues(4);
                        values.put(Media.DISPLAY_NAME, "AnyShareLive");
                        values.put(Media.DESCRIPTION, "Pictures Token By AnyShareLive");
                        values.put(Media.MIME_TYPE, "image/jpeg");
                        values.put(Media.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()).toString());
                        // The insert returns the new row's URI, and the JPEG is written to it.
                        Uri uri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                        try 
                        { 
                            OutputStream outStream  =  getContentResolver().openOutputStream(uri);
                            // JPEG at quality 100. Any exception from opening, compressing or
                            // closing the stream lands in the catch below and reports failure.
                            bmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                            outStream.close();      
                            
                            // The two broadcasts ask the media scanner to pick up the new picture
                            // so it appears in gallery views. Newer platforms refuse the second,
                            // protected action; the picture is already stored.
                            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                            try
                            {
        			    		sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", 
        			    				Uri.parse("file://" +  Environment.getExternalStorageDirectory())));
                            }
                            catch(SecurityException se)
                            {
                            }
                            
                            // Reached only after the stream is closed and the scanner broadcasts
                            // are sent.
                            Toast.makeText(this, R.string.Video_Snapshot_OK, Toast.LENGTH_SHORT).show();
                            
                        } 
                        catch(Exception e)
                        { 
                        	// Any failure after the insert shows only this toast; the inserted row
                        	// is left as it is.
                        	Toast.makeText(this, R.string.Video_Snapshot_Failed, Toast.LENGTH_SHORT).show();
                        } 
                	}else
                	{
                		// With no mounted storage, both toasts are shown one after the other.
                		Toast.makeText(this, R.string.Memory_Card_Access_Failed, Toast.LENGTH_SHORT).show();
                		Toast.makeText(this, R.string.Video_Snapshot_Failed, Toast.LENGTH_SHORT).show();
                	}
                	
                	// Cleared on both paths, so a failed snapshot is not retried on the next
                	// frame.
                	this.videoSnapshotTigger = false;
                	// Hides the progress the snapshot button showed.
                	this.CancelConnectServerProgress();
                } 
                
                // Rotates by 180 degrees about the frame centre; for a 640x480 frame the pivot is
                // (320, 240).
                if(this.overturnBitmap)
                {
                	Matrix matrix = new Matrix();     
                	// The pivot is computed in float, so odd sizes keep the half pixel.
                	matrix.setRotate(180, (float) aslMediaPlayService.GetVideoFrameBitmap().getWidth() / 2, (float) aslMediaPlayService.GetVideoFrameBitmap().getHeight() / 2);
                	Bitmap tempBitmap;
                	
                	try
                	{
                		// createBitmap with the matrix allocates a rotated copy for each frame;
                		// the true argument asks for filtering.
                		tempBitmap = Bitmap.createBitmap(aslMediaPlayService.GetVideoFrameBitmap(), 0, 0, aslMediaPlayService.GetVideoFrameBitmap().getWidth(), aslMediaPlayService.GetVideoFrameBitmap().getHeight(), matrix, true);
                	}catch(OutOfMemoryError error)
                	{
                		// If there is no memory for the rotated copy, the unrotated frame is shown
                		// instead.
                		tempBitmap = aslMediaPlayService.GetVideoFrameBitmap();
                	}
                	
                	// Displays the rotated copy, or the original after a memory failure.
                	videoFrameImageView.setImageBitmap(tempBitmap);
                }
                else
                {
                	// Without rotation, the service's frame bitmap is shown as it is.
                	this.videoFrameImageView.setImageBitmap(aslMediaPlayService.GetVideoFrameBitmap());
                }

				break;
				
			// Fires after a message box click made while alertDialogOpened was set. The timer is
			// removed so it fires once, the flag is cleared, progress is hidden, and the message
			// box opens as the click would have opened it.
			case AndroidMessageType.AlertDialogOpenedTimer:
			{
				// The removal uses the same component, type, value and flag as the AddTimer call
				// in the click listener.
				aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, AndroidMessageType.AlertDialogOpenedTimer, 200, true);
				
				// Cleared here, so the next message box click opens the box at once.
				alertDialogOpened = false;
				
				CancelConnectServerProgress();
				
				// Builds the same extra the click listener sets.
				Bundle tmpbundle = new Bundle();
				tmpbundle.putBoolean("MEDIAPLAY_MEDIARECORD_ACTIVITY", true);
				
				Intent intent = new Intent(this, AnyShareLiveMessageBoxActivity.class);
				intent.putExtras(tmpbundle);
            	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				
				break;
			}
				
			// First transmission of a buffered message. Acknowledgements this screen sent expect
			// no reply, so they leave the buffer now. Requests stay buffered and show progress
			// until their result notice arrives. Any other type is left untouched.
			case AndroidMessageType.MessageSentFirstTime:
			{
				Bundle bundler = msg.getData();
				long sMessageKeyl = bundler.getLong("S_MSG_KEY");
				// A null result means the key is no longer buffered, for example after onDestroy
				// cleared the buffer.
				AnyShareLiveMessage sMessagel = this.localMessageSent.GetMessage(sMessageKeyl);
				
				if(sMessagel != null)
				{
					switch(sMessagel.GetMsgType())
					{
					    case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
							this.localMessageSent.RemoveMessage(sMessageKeyl);
							break;
						case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
							this.localMessageSent.RemoveMessage(sMessageKeyl);
							break;
						case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
							this.localMessageSent.RemoveMessage(sMessageKeyl);
							break;
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
							this.localMessageSent.RemoveMessage(sMessageKeyl);
							break;
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
							this.localMessageSent.RemoveMessage(sMessageKeyl);
							break;
					    case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
					    	this.localMessageSent.RemoveMessage(sMessageKeyl);
						    break;
					    // Requests keep their entry, and the progress stays up until a
					    // sent-failed, discarded or acknowledged notice hides it.
					    case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg:
					    	ShowConnectServerProgress();
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_ReleaseMediaMsg:
					    	ShowConnectServerProgress();
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_SuspendMediaMsg:
					    	ShowConnectServerProgress();
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_ResumeMediaMsg:
					    	ShowConnectServerProgress();
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg:
					    	ShowConnectServerProgress();
					    	break;
				        case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
				        	break;
				        case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        default:
						    break;
					}
				}
				break;
			}
			// A discarded send: progress is hidden, and the message is fetched and removed from
			// the buffer before its type decides what else to do.
			case AndroidMessageType.MessageSentDiscarded:
			{
				CancelConnectServerProgress();
				Bundle bundlet = msg.getData();
				long sMessageKeyt = bundlet.getLong("S_MSG_KEY");
				AnyShareLiveMessage sMessaget = this.localMessageSent.GetMessage(sMessageKeyt);
				// Removed whether or not the message was found.
				this.localMessageSent.RemoveMessage(sMessageKeyt);
				
				if(sMessaget != null)
				{
					switch(sMessaget.GetMsgType())
					{
						// Discarded acknowledgements and reregistrations need nothing more.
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
							break;
					    // A device registration could not be sent: the device heartbeat stops and
					    // the device is marked deregistered. The toast label comes from the shared
					    // list entry for the application's own device id.
					    case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
					    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
					    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    	break;
					    // A user registration could not be sent: the stream, the client heartbeat
					    // and the registered state all stop.
					    case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
					    	aslMediaPlayService.StopService();                                                        //Media User Register Failed,Stop The Media
					    	aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						    Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    	break;
					    // A lost create request is sent again while retries remain; after that,
					    // the screen closes with a sending-failed toast.
					    case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg:
				    		if(mediaRetryTimes < mediaRetryTimeM)
				    		{
				    			mediaRetryTimes ++;
				    			
				    			AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), mediaProducerId.GetMediaId());
			                    long aslMessageKey = MsgIdGenerator.MsgId();
			                    
			                    localMessageSent.AddMessage(aslMessageKey, aslMessage);
			                    
			                    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    		}
				    		else
				    		{
				    			// Closing here follows the same order as the other give-up paths:
				    			// toast, notify the current component, finish.
				    			Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	    Message aslMessage = new Message();

					            aslMessage.what = AndroidMessageType.MediaPlayActivityClosed;
					            aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
					            finish();
				    		}
					    	break;
					    // The remaining requests only report the failure; the state stays as it
					    // was before the click.
					    case AnyShareLiveMessageType.MU_UAS_ReleaseMediaMsg:
					    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_SuspendMediaMsg:
					    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_ResumeMediaMsg:
					    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg:
					    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	break;
					     // Any other type also reports a sending failure.
					     default:
					    	 Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	 break;
					}
				}
				break;
			}
			// Failed send: the same decisions as the discarded case, except that the toasts say no
			// response arrived.
			case AndroidMessageType.MessageSentFailed:
			{
				CancelConnectServerProgress();
				Bundle bundlet = msg.getData();
				long sMessageKeyt = bundlet.getLong("S_MSG_KEY");
				AnyShareLiveMessage sMessaget = this.localMessageSent.GetMessage(sMessageKeyt);
				this.localMessageSent.RemoveMessage(sMessageKeyt);
				
				if(sMessaget != null)
				{
					switch(sMessaget.GetMsgType())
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
						case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
						case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
							break;
					    case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
					    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
					    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
					    	aslMediaPlayService.StopService();                                                        //Media User Register Failed,Stop The Media
					    	aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						    Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    	break;
					    // A create request that got no response is retried while budget remains.
					    case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg:
				    		if(mediaRetryTimes < mediaRetryTimeM)
				    		{
				    			mediaRetryTimes ++;
				    			
				    			AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), mediaProducerId.GetMediaId());
			                    long aslMessageKey = MsgIdGenerator.MsgId();
			                    
			                    localMessageSent.AddMessage(aslMessageKey, aslMessage);
			                    
			                    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    		}
				    		else
				    		{
				    			// Out of retries, the toast reports no response before the screen
				    			// closes.
				    			Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	    Message aslMessage = new Message();

					            aslMessage.what = AndroidMessageType.MediaPlayActivityClosed;
					            aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
					            finish();
				    		}
					    	break;
					    // Other requests only show the no-response toast.
					    case AnyShareLiveMessageType.MU_UAS_ReleaseMediaMsg:
					    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_SuspendMediaMsg:
					    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_ResumeMediaMsg:
					    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	break;
					    case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg:
					    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	break;
					     default:
					    	 Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	 break;
					}
				}
				break;
			}
				
			// An answer arrived. The request comes from the local buffer and the answer from the
			// application's received buffer; both are fetched and removed, and the answer's type
			// selects the case. Each case casts the request to the type it expects, so request and
			// answer types must pair up, and the answer key must still resolve.
			case AndroidMessageType.MessageSentAcknowledged:
			{
				CancelConnectServerProgress();
				Bundle bundlec = msg.getData();
				long sMessageKey = bundlec.getLong("S_MSG_KEY");
				long aMessageKey = bundlec.getLong("A_MSG_KEY");
				
				AnyShareLiveMessage sMessage = this.localMessageSent.GetMessage(sMessageKey);
				// The answer is looked up by A_MSG_KEY in the application's received buffer, not
				// in localMessageSent.
				AnyShareLiveMessage aMessage = this.aslApplication.GetMessageReceived().GetMessage(aMessageKey);
				
				// Both entries are removed before the switch, whatever the result.
				this.localMessageSent.RemoveMessage(sMessageKey);
				this.aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
				
				switch(aMessage.GetMsgType())
				{
				    // Device registration answered. On success, the capabilities, serial and
				    // password sent and the id and token returned are stored, the device is marked
				    // registered and its heartbeat starts. On failure, the heartbeat stops.
				    case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
				    {
				    	MD_DAS_MediaDeviceRegisterMsg rmessage = (MD_DAS_MediaDeviceRegisterMsg) sMessage;
				    	MD_DAS_MediaDeviceRegisterAckMsg rammessage = (MD_DAS_MediaDeviceRegisterAckMsg) aMessage;
				    	 
				    	// Only RESULT_OK counts as success; any other result code takes the
				    	// failure path.
				    	if(rammessage.GetResultCode() == ResultCode.RESULT_OK)
				    	{
				    		aslApplication.SetCameraId(aslApplication.GetCameraId());
				    		aslApplication.SetMediaCapability(rmessage.GetMediaCapability());
				    		aslApplication.SetOperateCapability(rmessage.GetOperateCapability());
				    		aslApplication.SetMediaDeviceSN(rmessage.GetMediaDeviceSN());
				    		aslApplication.SetMediaDevicePW(rmessage.GetMediaDevicePW());
				    		aslApplication.SetMediaDeviceID(rammessage.GetMediaDeviceId());
				    		aslApplication.SetMediaDeviceTK(rammessage.GetMediaDeviceToken());
				    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
				    		// The heartbeat starts only after the id, token and state are stored.
				    		aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
				    	}
					    else
					    {
					    	// The toast label is read by the application's device id.
					    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();                                   //Media Device Register Failed, Stop Heart Beat Keeper
					    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					    	Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    }
				    	
					    break;
				    }
				    // Reregistration only refreshes the token and state; failure changes nothing
				    // here.
				    case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
				    {
					    MD_DAS_MediaDeviceReregisterMsg rsMessage = (MD_DAS_MediaDeviceReregisterMsg) sMessage;
					    MD_DAS_MediaDeviceReregisterAckMsg rrMessage = (MD_DAS_MediaDeviceReregisterAckMsg) aMessage;
					    
					    if(rrMessage.GetResultCode() == ResultCode.RESULT_OK)
					    {
						    aslApplication.SetMediaDeviceTK(rrMessage.GetMediaDeviceToken());
						    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
					    }
					    
					    break;
				    }
				    // Successful user registration stores the account and password sent and the
				    // id, token and binding flag returned, then restarts the client heartbeat.
				    // Failure stops the stream, the heartbeat and the registered state.
				    case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
				    {
				    	MU_UAS_MediaUserRegisterMsg rumessage = (MU_UAS_MediaUserRegisterMsg) sMessage;
				    	MU_UAS_MediaUserRegisterAckMsg ruamessage = (MU_UAS_MediaUserRegisterAckMsg) aMessage;

					    if(ruamessage.GetResultCode() == ResultCode.RESULT_OK)
					    {
					    	aslApplication.SetMediaUserAccount(rumessage.GetMediaUserAccount());
							aslApplication.SetMediaUserPassword(rumessage.GetMediaUserPassWord());
							aslApplication.SetMediaUserId(ruamessage.GetMediaUserId());
					        aslApplication.SetMediaUserToken(ruamessage.GetMediaUserToken());
					        aslApplication.SetUserAccountDeviceBinded(ruamessage.GetHasDeviceId());
					        
					        // A null or empty name becomes the Guest_User string.
					        if((ruamessage.GetMediaUserName() == null) || (ruamessage.GetMediaUserName().length() == 0))
					        {
					        	aslApplication.SetMediaUserName(getString(R.string.Guest_User));
					        }
					        else
					        {
					        	aslApplication.SetMediaUserName(ruamessage.GetMediaUserName());
					        }
					            
					        // State is set to registered before the heartbeat starts.
					        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
					        aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
					    }
					    else                                                                                          //Media User Register Failed, Stop The Media
					    {
					    	// A failed user registration ends playback, as in the discarded case.
					    	aslMediaPlayService.StopService();
					    	aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						    Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    }
					    
					    break;
				    }
				    // A user reregistration refreshes only the token and state on success.
				    case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
				    {
				    	MU_UAS_MediaUserReregisterMsg rurmessage = (MU_UAS_MediaUserReregisterMsg) sMessage;
				    	MU_UAS_MediaUserReregisterAckMsg rurammessage = (MU_UAS_MediaUserReregisterAckMsg) aMessage;
				    	
				    	if(rurammessage.GetResultCode() == ResultCode.RESULT_OK)
				    	{
				    		aslApplication.SetMediaUserToken(rurammessage.GetMediaUserToken());
				    		aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
				    	}
					    
					    break;
				    }
				    // Create answered. On success, this producer's connect record is replaced or
				    // added with the returned server address and descriptors, then the service
				    // starts against that address. On failure, a retry is spent.
				    case AnyShareLiveMessageType.MU_UAS_CreateMediaAckMsg:
				    {
					    MU_UAS_CreateMediaMsg crmessage = (MU_UAS_CreateMediaMsg) sMessage;
					    MU_UAS_CreateMediaAckMsg cramessage = (MU_UAS_CreateMediaAckMsg) aMessage;
					    
					    if(cramessage.GetResultCode() == ResultCode.RESULT_OK)
					    {
					    	MediaProducerId mediaProducer = new MediaProducerId(crmessage.GetMediaDeviceId(), crmessage.GetMediaId());
					    	// The descriptors are copied into a new list, which goes into the
					    	// stored context.
					    	LinkedList<MediaDescriptor> mediaDescriptor = new LinkedList<MediaDescriptor>();
					    	
					    	for(MediaDescriptor descriptor:cramessage.GetMediaDescriptor())
					    	{
					    	    mediaDescriptor.add(descriptor);
					    	}
					    	
					    	// An existing record is updated in place; otherwise a new one is
					    	// added.
					    	if(aslApplication.GetMediaClientConnects().ContainsMediaConnect(new MediaProducerId(crmessage.GetMediaDeviceId(), crmessage.GetMediaId())))
					    	{
					    		aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducer).Set(new MediaClientConnectContext(new MediaProducerId(crmessage.GetMediaDeviceId(), crmessage.GetMediaId()), cramessage.GetMDSServerAddress(), mediaDescriptor));
					    	}
					    	else
					    	{
					    		 aslApplication.GetMediaClientConnects().AddMediaConnect(new MediaClientConnectContext(new MediaProducerId(crmessage.GetMediaDeviceId(), crmessage.GetMediaId()), cramessage.GetMDSServerAddress(), mediaDescriptor));
					    	}
					    	
					    	// StartService reads the address that was just stored.
					    	aslMediaPlayService.StartService(aslApplication.GetMediaUserId(), this.mediaProducerId.GetMediaDeviceId(), this.mediaProducerId.GetMediaId(), 
					                                         aslApplication.GetMediaUserToken(), aslApplication.GetMediaClientConnects().GetMediaServerInetSocketAddress(this.mediaProducerId), this);
					    }
					    else
					    {
					    	// A refused create shares the retry counter with every other failure
					    	// path.
					    	if(mediaRetryTimes < mediaRetryTimeM)
							{
								mediaRetryTimes ++;
								
								AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), mediaProducerId.GetMediaId());
			                    long aslMessageKey = MsgIdGenerator.MsgId();
			                    
			                    localMessageSent.AddMessage(aslMessageKey, aslMessage);
			                    
			                    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
							}
							else
							{
								// Out of retries, the toast label is read from the shared list by
								// the request's device id.
								Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(crmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + 
										       " " + getString(R.string.Media_Creation_Failed), Toast.LENGTH_SHORT).show();
								Message aslMessage = new Message();

								aslMessage.what = AndroidMessageType.MediaPlayActivityClosed;
								aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
								finish();
							}
					    }
					    
					    break;
				    }
				    // Release answers need no action. The release dialog already stopped the
				    // stream right after sending the request.
				    case AnyShareLiveMessageType.MU_UAS_ReleaseMediaAckMsg:
				    {
					    MU_UAS_ReleaseMediaMsg rmessage1 = (MU_UAS_ReleaseMediaMsg) sMessage;
					    MU_UAS_ReleaseMediaAckMsg ramessage1 = (MU_UAS_ReleaseMediaAckMsg) aMessage;
					    
					    break;
				    }
				    // A successful suspend sets mediaPlay to false and shows the play icon, so the
				    // next click resumes. The toast names the device from the shared list or the
				    // current search result.
				    case AnyShareLiveMessageType.MU_UAS_SuspendMediaAckMsg:
				    {
					    MU_UAS_SuspendMediaMsg smessage = (MU_UAS_SuspendMediaMsg) sMessage;
					    MU_UAS_SuspendMediaAckMsg sammessage = (MU_UAS_SuspendMediaAckMsg) aMessage;
					    
					    if(sammessage.GetResultCode() == ResultCode.RESULT_OK)
					    {
					    	mediaPlay = false;
					    	playImageView.setImageBitmap(mediaPlayBigmap);
					    	playImageView.invalidate();
					    	
					    	// The success toast uses the shared list first.
					    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Suspend_Ok), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
					    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    		{
					    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()))
						    		{
					    		        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Suspend_Ok), Toast.LENGTH_SHORT).show();
						    		}
					    		}
					    	}
					    }
					    else
					    {
					    	// Failure leaves mediaPlay and the icon unchanged and only reports the
					    	// failure.
					    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Suspend_Failed), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
					    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    		{
					    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()))
						    		{
					    		        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Suspend_Failed), Toast.LENGTH_SHORT).show();
						    		}
					    		}
					    	}
					    }
					    
					    break;
				    }
				    // The mirror of suspend: success sets mediaPlay back to true and shows the
				    // pause icon.
				    case AnyShareLiveMessageType.MU_UAS_ResumeMediaAckMsg:
				    {
					    MU_UAS_ResumeMediaMsg resmessage = (MU_UAS_ResumeMediaMsg) sMessage;
					    MU_UAS_ResumeMediaAckMsg resamessage = (MU_UAS_ResumeMediaAckMsg) aMessage;
					    
					    // Only RESULT_OK changes the state.
					    if(resamessage.GetResultCode() == ResultCode.RESULT_OK)
					    {
					    	mediaPlay = true;
					    	playImageView.setImageBitmap(mediaPauseBigmap);
					    	playImageView.invalidate();
					    	
					    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Resume_Ok), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
					    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    		{
					    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()))
						    		{
					    		        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Resume_Ok), Toast.LENGTH_SHORT).show();
						    		}
					    		}
					    	}
					    }
					    else
					    {
					    	// A failed resume leaves the stream suspended and reports it.
					    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Resume_Failed), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
					    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    		{
					    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()))
						    		{
					    		        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Resume_Failed), Toast.LENGTH_SHORT).show();
						    		}
					    		}
					    	}
					    }
					    
					    break;
				    }
				    // Operation answers. Type 1 with parameter 0 or 1 updates the lock icon, and
				    // type 2 with parameter 8 or 9 records the automatic mode; other operations
				    // produce no visible effect.
				    case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceAckMsg:
				    {
					    MU_UAS_OperateMediaDeviceMsg omessage = (MU_UAS_OperateMediaDeviceMsg) sMessage;
					    MU_UAS_OperateMediaDeviceAckMsg oamessage = (MU_UAS_OperateMediaDeviceAckMsg) aMessage;
					    
					    // On failure, only lock and unlock are reported.
					    if(oamessage.GetResultCode() == ResultCode.RESULT_OK)
					    {
					    	// A successful lock shows the locked icon; the label comes from the
					    	// shared list by the request's device id.
					    	if((omessage.GetOperateT() == 1L) && (omessage.GetOperateP() == 0L))
					    	{
					    		lockImageView.setImageBitmap(lockBigmap);
					    		lockImageView.invalidate();
					    		
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(omessage.GetMediaDeviceId()).GetMediaDeviceLabel()
					    				       + " " + getString(R.string.Camera_Lock_Ok), Toast.LENGTH_SHORT).show();
					    	}
					    	else if((omessage.GetOperateT() == 1L) && (omessage.GetOperateP() == 1L))
					    	{
					    		// A successful unlock shows the unlocked icon.
					    		lockImageView.setImageBitmap(unlockBigmap);
					    		lockImageView.invalidate();
					    		
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(omessage.GetMediaDeviceId()).GetMediaDeviceLabel() 
					    				       + " " + getString(R.string.Camera_Unlock_Ok), Toast.LENGTH_SHORT).show();
					    	}
					    	else if((omessage.GetOperateT() == 2L) && ((omessage.GetOperateP() == 8L) || (omessage.GetOperateP() == 9L)))
					    	{
					    		// Tripod head auto on (8) or off (9) took effect; the options item sends the other next.
					    		tripodHeadAuto = (omessage.GetOperateP() == 8L);
					    	}
					    	else
					    	{
					    		if(!aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    		{
					    			if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
						    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
						    		{
						    			aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId());
						    		}
					    		}
					    	}
					    }
					    else
					    {
					    	// A failed lock or unlock is reported; other failed operations show
					    	// nothing.
					    	if((omessage.GetOperateT() == 1L) && (omessage.GetOperateP() == 0L))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(omessage.GetMediaDeviceId()).GetMediaDeviceLabel() + 
						    				       " " + getString(R.string.Camera_Lock_Failed), Toast.LENGTH_SHORT).show();
					    	}
					    	else if((omessage.GetOperateT() == 1L) && (omessage.GetOperateP() == 1L))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(omessage.GetMediaDeviceId()).GetMediaDeviceLabel() 
					    				       + " " + getString(R.string.Camera_Unlock_Failed), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if(!aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    		{
					    			if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
						    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
						    		{
						    			aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId());
						    		}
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
				
			// A server message for this screen. It is fetched from and removed from the
			// application's received buffer. Every case first answers with an acknowledgement
			// carrying the received message id and RESULT_OK, buffered like any request, and then
			// acts on the message.
			case AndroidMessageType.MessageReceivedIndication:
			{
				Bundle brmessage = msg.getData();
				long rMessageKey = brmessage.getLong("R_MSG_KEY");
				AnyShareLiveMessage rMessage = this.aslApplication.GetMessageReceived().GetMessage(rMessageKey);
				// Removed before the switch, so each received message is handled only once.
				this.aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
				
				switch(rMessage.GetMsgType())
				{
				    // The server asks this phone, acting as a device, to produce media. After
				    // acknowledging, it records the device connect with the server address, opens
				    // the record screen with the media id, and then stops and closes this play
				    // screen.
				    case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
				    {
				    	DAS_MD_CreateMediaMsg crmrmessage = (DAS_MD_CreateMediaMsg) rMessage;
				        // The acknowledgement echoes the received message id so the server can
				        // match it.
				        AnyShareLiveMessage ramrcmessage = new DAS_MD_CreateMediaAckMsg(crmrmessage.GetMsgId(), crmrmessage.GetMediaDeviceId(), ResultCode.RESULT_OK);
                        long aslMessageKeyc = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(aslMessageKeyc, ramrcmessage);
                        
                        aslApplication.GetDeviceDatagramService().SendMessage(ramrcmessage, aslMessageKeyc, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

                        // The device-side connect record is keyed by the device id and media id
                        // from the request.
                        aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(new MediaProducerId(crmrmessage.GetMediaDeviceId(), crmrmessage.GetMediaId()), crmrmessage.GetMPSServerAddress()));
                        
                        // The record screen receives MEDIA_ID and is brought to the front if it
                        // already exists.
                        Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
    					Bundle tmpbundle = new Bundle();
    					
    					tmpbundle.putLong("MEDIA_ID", crmrmessage.GetMediaId());
    					
    					intent.putExtras(tmpbundle);
    					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    					startActivity(intent);
    					
    					// A deliberate stop, so the stopped case will not retry.
    					this.mediaCancelFlag = true;
				        aslMediaPlayService.StopService();
					    finish();
					    
					    break;
				    }
				    // Release requests for this phone as a device are only acknowledged here.
				    case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
				    {
				    	DAS_MD_ReleaseMediaMsg rmrmessage = (DAS_MD_ReleaseMediaMsg) rMessage;
				    	AnyShareLiveMessage ramrmessage = new DAS_MD_ReleaseMediaAckMsg(rmrmessage.GetMsgId(), rmrmessage.GetMediaDeviceId(), ResultCode.RESULT_OK);
				    	long aslMessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(aslMessageKey, ramrmessage);
                        
                        aslApplication.GetDeviceDatagramService().SendMessage(ramrmessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
                        
					    break;
				    }
				    // Operate requests for this phone as a device are acknowledged with RESULT_OK
				    // and not otherwise acted on here.
				    case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
				    {
				    	DAS_MD_OperateMediaDeviceMsg orrmessage = (DAS_MD_OperateMediaDeviceMsg) rMessage;
				        AnyShareLiveMessage ramrmessage = new DAS_MD_OperateMediaDeviceAckMsg(orrmessage.GetMsgId(), orrmessage.GetMediaDeviceId(), ResultCode.RESULT_OK);
                        long amessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(amessageKey, ramrmessage);
                        
                        aslApplication.GetDeviceDatagramService().SendMessage(ramrmessage, amessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
					    
					    break;
				    }
				    // A device was removed. It leaves the four category lists, the shared list and
				    // the current search result. The toast reads the label before the shared entry
				    // is removed, which is why that removal comes last. If it is this phone's own
				    // device, the device datagram service stops; if it is the played device, the
				    // screen closes.
				    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
				    {
				    	DAS_MD_MediaDeviceRemoveMsg drrmessage = (DAS_MD_MediaDeviceRemoveMsg) rMessage;
				    	// Acknowledged through the device datagram service, like the other
				    	// device-side messages.
				    	AnyShareLiveMessage darrmessage = new DAS_MD_MediaDeviceRemoveAckMsg(drrmessage.GetMsgId(),drrmessage.GetMediaDeviceId(),ResultCode.RESULT_OK);
				    	long gblobalmessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(gblobalmessageKey, darrmessage);
                        
                        aslApplication.GetDeviceDatagramService().SendMessage(darrmessage, gblobalmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	// The category lists are cleaned only when the shared list holds the
				    	// device.
				    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(drrmessage.GetMediaDeviceId()))
				    	{
				    		aslApplication.GetOwnMediaDevices().RemoveMediaDevice(drrmessage.GetMediaDeviceId());
				    		aslApplication.GetAutMediaDevices().RemoveMediaDevice(drrmessage.GetMediaDeviceId());
				    		aslApplication.GetFavMediaDevices().RemoveMediaDevice(drrmessage.GetMediaDeviceId());
				    		aslApplication.GetRecMediaDevices().RemoveMediaDevice(drrmessage.GetMediaDeviceId());
				    		
				    		// The label is read here, just before the shared entry is removed on
				    		// the next line.
				    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(drrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
				    		aslApplication.GetMediaDevices().RemoveMediaDevice(drrmessage.GetMediaDeviceId());
				    	}
				    	
				    	// The search result is cleaned separately, with its own label lookup.
				    	if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null)
						{
					    	if(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    	{
					    		if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(drrmessage.GetMediaDeviceId()))
					    		{
					    	         Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(drrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
					    	         aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(drrmessage.GetMediaDeviceId());
					    		}
					    	}
						}
                        
                        // The device service is stopped and unbound only when the removed id is
                        // this phone's own device and the service exists.
                        if((aslApplication.GetMediaDeviceID() == drrmessage.GetMediaDeviceId()) && (aslApplication.GetDeviceDatagramService() != null))
				        {
                        	aslApplication.GetDeviceDatagramService().StopService();
                        	aslApplication.UnbindDeviceDatagramService();
						    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				        }
                        
                        // Removing the played device ends the stream deliberately.
                        if(drrmessage.GetMediaDeviceId() == this.mediaProducerId.GetMediaDeviceId())
                        {
                        	this.mediaCancelFlag = true;
					        aslMediaPlayService.StopService();
						    finish();
                        }
                        
					    break;
				    }
				    // The server wants this phone's device to register again. It acknowledges,
				    // marks the state RS_REGISTER_REQUESTED, and sends a reregistration with the
				    // stored id, serial and password; that message's acknowledgement restores
				    // RS_REGISTERED.
				    case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
				    {
				    	DAS_MD_MediaDeviceRegisterRequestMsg rrmessage = (DAS_MD_MediaDeviceRegisterRequestMsg) rMessage;
				    	AnyShareLiveMessage rramessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(rrmessage.GetMsgId(), rrmessage.GetMediaDeviceId(), ResultCode.RESULT_OK);
				    	long rramessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(rramessageKey, rramessage);
				    	
				    	aslApplication.GetDeviceDatagramService().SendMessage(rramessage, rramessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	// The state is set between the acknowledgement and the reregistration
				    	// request.
				    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
				    	
				    	// A separate request with its own key, so its answer is matched in
				    	// MessageSentAcknowledged.
				    	AnyShareLiveMessage re_message = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(), aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW());
				    	long re_amessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(re_amessageKey, re_message);
				    	
				    	aslApplication.GetDeviceDatagramService().SendMessage(re_message, re_amessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	break;
				    }
				    // Deregistration is acknowledged and recorded, but the screen keeps playing.
				    case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
				    {
				    	DAS_MD_MediaDeviceDeregisterMsg ddmessage = (DAS_MD_MediaDeviceDeregisterMsg) rMessage;
				    	AnyShareLiveMessage ddamessage = new DAS_MD_MediaDeviceDeregisterAckMsg(ddmessage.GetMsgId(), ddmessage.GetMediaDeviceId(), ResultCode.RESULT_OK);
				    	long ddamessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(ddamessageKey, ddamessage);
				    	
				    	aslApplication.GetDeviceDatagramService().SendMessage(ddamessage, ddamessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    	
				    	// The toast is shown only for devices in the shared list.
				    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(ddmessage.GetMediaDeviceId()))
				    	{
					    	Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(ddmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				    	}
				    	break;
				    }
				    // Capability update. The shared entry is updated if present, otherwise the
				    // entry in the current search result. The rights and capabilities this screen
				    // copied in onCreate are not read again.
				    case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
				    {
				    	UAS_MU_MediaDeviceUpdateMsg umdmessage = (UAS_MU_MediaDeviceUpdateMsg) rMessage;
				    	// Client-side acknowledgements carry this user's id rather than a device
				    	// id.
				    	AnyShareLiveMessage umdamessage = new UAS_MU_MediaDeviceUpdateAckMsg(umdmessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				    	long umdmessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(umdmessageKey, umdamessage);
				    	
				    	aslApplication.GetClientDatagramService().SendMessage(umdamessage, umdmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	// Both capability registers are replaced.
				    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(umdmessage.GetMediaDeviceId()))
				    	{
				    		aslApplication.GetMediaDevices().GetMediaDevice(umdmessage.GetMediaDeviceId()).SetMediaDeviceMRegister(umdmessage.GetMediaCapability());
				    		aslApplication.GetMediaDevices().GetMediaDevice(umdmessage.GetMediaDeviceId()).SetMediaDeviceORegister(umdmessage.GetOperateCapability());
				    		
				    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(umdmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
				    	}
				    	else
				    	{
				    		// Search entries are updated only when no shared entry exists.
				    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
				    		{
				    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(umdmessage.GetMediaDeviceId()))
				    			{
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(umdmessage.GetMediaDeviceId()).SetMediaDeviceMRegister(umdmessage.GetMediaCapability());
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(umdmessage.GetMediaDeviceId()).SetMediaDeviceORegister(umdmessage.GetOperateCapability());
				    				
				    				Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(umdmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
				    			}
				    		}
				    	}
				    	break;
				    }
				    // State update. Register state, capabilities, enable state and location are
				    // copied to whichever entry holds the device.
				    case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
				    {
				    	UAS_MU_MediaDeviceStateMsg smdmessage = (UAS_MU_MediaDeviceStateMsg) rMessage;
				    	AnyShareLiveMessage smdamessage = new UAS_MU_MediaDeviceStateAckMsg(smdmessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				    	long smdmessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(smdmessageKey, smdamessage);
				    	
				    	aslApplication.GetClientDatagramService().SendMessage(smdamessage, smdmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	// The shared entry takes priority, as elsewhere.
				    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(smdmessage.GetMediaDeviceId()))
				    	{
				    		aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceRegisterState(smdmessage.GetMediaDeviceRegisterState());
				    		aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceMRegister(smdmessage.GetMediaCapability());
				    		aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceORegister(smdmessage.GetOperateCapability());
				    		aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceEnableState(smdmessage.GetMediaDeviceEnableState());
				    		aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceLocation(smdmessage.GetMediaDeviceLocation());
				    		
				    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
				    	}
				    	else
				    	{
				    		// Otherwise, the current search result's entry is updated.
				    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
				    		{
				    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(smdmessage.GetMediaDeviceId()))
				    			{
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceRegisterState(smdmessage.GetMediaDeviceRegisterState());
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceMRegister(smdmessage.GetMediaCapability());
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceORegister(smdmessage.GetOperateCapability());
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceEnableState(smdmessage.GetMediaDeviceEnableState());
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceLocation(smdmessage.GetMediaDeviceLocation());
				    				
				    				Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
				    			}
				    		}
				    	}
				    	
				    	// Leave the play screen when the played device goes offline or, for a non-owned device, is disabled
				    	if(smdmessage.GetMediaDeviceId() == this.mediaProducerId.GetMediaDeviceId())
				    	{
				    		// For an owned device, only deregistration or unregistration closes
				    		// the screen.
				    		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(smdmessage.GetMediaDeviceId()))
				    		{
				    			if((smdmessage.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_DEREGISTERED) || 
				    					(smdmessage.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_UNREGISTERED))
				    			{
				    				// Closing here notifies the current component and finishes;
				    				// onDestroy then unbinds the service.
				    				Message aslMessage = new Message();
				    				
				    				aslMessage.what = AndroidMessageType.MediaPlayActivityClosed;
				    				aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				    				finish();
				    			}
				    		}
				    		else if((smdmessage.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_DISABLED) || 
				    				(smdmessage.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_DEREGISTERED) || 
				    				(smdmessage.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_UNREGISTERED))
				    		{
				    			// For other devices, a disabled state also closes the screen.
				    			Message aslMessage = new Message();
				    			
				    			aslMessage.what = AndroidMessageType.MediaPlayActivityClosed;
				    			aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				    			finish();
				    		}
				    	}
				    	break;
				    }
				    // Device list upload. Each entry goes into the loaded buffer and the shared
				    // list, then into one category list chosen by the user's type: owner to Own,
				    // user to Aut, UT_GUEST_F to Fav and UT_GUEST_R to Rec, the last three using
				    // AutMediaDeviceContext.
				    case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
				    {
				    	UAS_MU_MediaDeviceUploadMsg mdumessage = (UAS_MU_MediaDeviceUploadMsg) rMessage;
				    	// The acknowledgement echoes the package number and package id, as the
				    	// other multi-package uploads do.
				    	AnyShareLiveMessage mduamessage = new UAS_MU_MediaDeviceUploadAckMsg(mdumessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, mdumessage.GetPackageNumber(), mdumessage.GetPackageId());
				    	long mdumessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(mdumessageKey, mduamessage);
				    	
				    	aslApplication.GetClientDatagramService().SendMessage(mduamessage, mdumessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	// Every device in the package is processed, whether or not it concerns the
				    	// played stream.
				    	for(SchMediaDeviceContext deviceContext:mdumessage.GetMediaDeviceContext())
				    	{
				    		aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
				    		// The shared entry is built from the uploaded context's label,
				    		// description, type number, states, registers, capabilities and
				    		// location.
				    		aslApplication.GetMediaDevices().AddMediaDevice(deviceContext.GetMediaDeviceId(), new MediaDeviceContext(deviceContext.GetMediaDeviceLabel(), deviceContext.GetMediaDeviceDescription(), 
				    				                                                                                              deviceContext.GetMediaDeviceTypeNumber(), deviceContext.GetMediaDeviceRegisterState(), 
				    				                                                                                              deviceContext.GetMediaDeviceMRegister(), deviceContext.GetMediaDeviceORegister(), 
				    				                                                                                              deviceContext.GetMediaDeviceMCapability(), deviceContext.GetMediaDeviceOCapability(), 
				    				                                                                                              deviceContext.GetMediaDeviceEnableState(), deviceContext.GetMediaDeviceLocation()));
				    		
				    		// A user type other than the four checked adds the device to no
				    		// category list.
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
				    // Device removal from the user service, either a real removal or a withdrawal
				    // of this user's access.
				    case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
				    {
				    	UAS_MU_MediaDeviceRemoveMsg mdrmessage = (UAS_MU_MediaDeviceRemoveMsg) rMessage;
				    	AnyShareLiveMessage mdramessage = new UAS_MU_MediaDeviceRemoveAckMsg(mdrmessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				    	long mdrmessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(mdrmessageKey, mdramessage);
				    	
				    	aslApplication.GetClientDatagramService().SendMessage(mdramessage, mdrmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	// A real removal drops the device everywhere, like the device-side
				    	// removal. A withdrawal touches only Fav, Rec, the search result and, when
				    	// no Own or Aut entry remains, the shared list.
				    	if(mdrmessage.GetReallyRemoved())
				    	{
				    		// Toasts come before the removals below, while the label can still be
				    		// read.
				    		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mdrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
				    		}
				    		else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mdrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
				    		}
				    		
				    		// All four category lists and the shared list lose the device.
				    		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			aslApplication.GetOwnMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			aslApplication.GetAutMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			aslApplication.GetFavMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			aslApplication.GetRecMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			aslApplication.GetMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    		}
				    		
				    		// The current search result loses it too.
				    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(mdrmessage.GetMediaDeviceId());
				    		}
				    		
				    		// This phone's own device service stops if its device was removed.
				    		if((aslApplication.GetMediaDeviceID() == mdrmessage.GetMediaDeviceId()) && (aslApplication.GetDeviceDatagramService() != null))
				    		{
				    			aslApplication.GetDeviceDatagramService().StopService();
				    			aslApplication.UnbindDeviceDatagramService();
				    			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    		}
				    		
				    		// A removed played device ends the stream deliberately.
				    		if(mdrmessage.GetMediaDeviceId() == this.mediaProducerId.GetMediaDeviceId())
				    		{
				    			this.mediaCancelFlag = true;
				    			aslMediaPlayService.StopService();
				    			finish();
				    		}
				    	}
				    	else                                                                                          //Access to the device withdrawn
				    	{
				    		// Withdrawal toast, with the label taken from the shared list or the
				    		// search result.
				    		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mdrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
				    		}
				    		else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mdrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
				    		}
				    		
				    		// The device leaves Fav and Rec; the shared entry goes only when
				    		// neither Own nor Aut still holds it.
				    		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			aslApplication.GetFavMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			aslApplication.GetRecMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			
				    			if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()) && 
				    					!aslApplication.GetAutMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()))
				    			{
				    				aslApplication.GetMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			}
				    		}
				    		
				    		// The search result loses the device in either case.
				    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(mdrmessage.GetMediaDeviceId());
				    		}
				    		
				    		// The screen closes only if the played device is no longer in Own or
				    		// Aut.
				    		if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()) && 
				    				!aslApplication.GetAutMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()) && 
				    				(mdrmessage.GetMediaDeviceId() == this.mediaProducerId.GetMediaDeviceId()))
				    		{
				    			this.mediaCancelFlag = true;
				    			aslMediaPlayService.StopService();
				    			finish();
				    		}
				    	}
				    	break;
				    }
				    // This user was removed. It acknowledges, stops and closes, then sends
				    // ExitSystem to the welcome component and brings the welcome activity forward.
				    case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
				    {
				    	UAS_MU_MediaUserRemoveMsg msmessage = (UAS_MU_MediaUserRemoveMsg) rMessage;
				    	AnyShareLiveMessage umamessage = new UAS_MU_MediaUserRemoveAckMsg(msmessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long aumessageKey = MsgIdGenerator.MsgId();

                        localMessageSent.AddMessage(aumessageKey, umamessage);

                        aslApplication.GetClientDatagramService().SendMessage(umamessage, aumessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
                        
				    	// The toast uses the stored user name.
				    	Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
				    	
				    	// A deliberate stop, so no reconnection is tried.
				    	this.mediaCancelFlag = true;
				        aslMediaPlayService.StopService();
					    finish();
					    
				    	// The exit message and the welcome intent follow the finish request within
				    	// the same handler call.
				    	Message aslMessage = new Message();
				    	
	    	            aslMessage.what = AndroidMessageType.ExitSystem;
                        aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
                        
                        Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
	    	            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	            startActivity(intent);
	    	            
				    	break;
				    }
				    // The user-side mirror of device reregistration: the state stays
				    // RS_REGISTER_REQUESTED until the reregistration's acknowledgement restores
				    // RS_REGISTERED.
				    case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
				    {
				    	UAS_MU_MediaUserRegisterRequestMsg rmmessage = (UAS_MU_MediaUserRegisterRequestMsg) rMessage;
						AnyShareLiveMessage ramrrmmessage = new UAS_MU_MediaUserRegisterRequestAckMsg(rmmessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long aamessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(aamessageKey, ramrrmmessage);
                        
                        aslApplication.GetClientDatagramService().SendMessage(ramrrmmessage, aamessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

                        // The state is set after the acknowledgement is sent and before the
                        // reregistration request.
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);

                        // Uses the stored id, account and password.
                        AnyShareLiveMessage re_message = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(), aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword());
                        long re_amessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(re_amessageKey, re_message);
                        
                        aslApplication.GetClientDatagramService().SendMessage(re_message, re_amessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	break;
				    }
				    // The server deregistered this user: the state is recorded, the stream is
				    // stopped deliberately and the screen closes.
				    case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
				    {
				    	UAS_MU_MediaUserDeregisterMsg dmmessage = (UAS_MU_MediaUserDeregisterMsg) rMessage;
						AnyShareLiveMessage dmrmmessage = new UAS_MU_MediaUserDeregisterAckMsg(dmmessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long  adkmessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(adkmessageKey, dmrmmessage);
                        
                        aslApplication.GetClientDatagramService().SendMessage(dmrmmessage, adkmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

                        // The state is recorded before the toast and the close.
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                        
                        Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
                        
                        // The flag is set before StopService so the stopped case finishes without
                        // retrying.
                        this.mediaCancelFlag = true;
				        aslMediaPlayService.StopService();
				        
					    finish();
					    
				    	break;
				    }
				    // For each owned device listed, stores its device type and a service context
				    // built from its service order and user and guest ports. Devices not owned are
				    // skipped.
				    case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
				    {
						UAS_MU_UploadMediaUserMediaDeviceMsg rummessage = (UAS_MU_UploadMediaUserMediaDeviceMsg) rMessage;
						AnyShareLiveMessage ramumessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(rummessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, rummessage.GetPackageNumber(), rummessage.GetPackageId());
						long aummessageKey = MsgIdGenerator.MsgId();

						localMessageSent.AddMessage(aummessageKey, ramumessage);

						aslApplication.GetClientDatagramService().SendMessage(ramumessage, aummessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

						// Each entry is processed independently; the package as a whole is
						// acknowledged before the loop.
						for(MediaUserMediaDeviceContextE mediaUseMedia:rummessage.GetMediaUserMediaDeviceContext())
						{
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaUseMedia.GetMediaDeviceId()))
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUseMedia.GetMediaDeviceId()).SetMediaDeviceType(mediaUseMedia.GetMediaDeviceType());
								aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUseMedia.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(mediaUseMedia.GetMediaDeviceServiceOrder(),
										                                                                                                      mediaUseMedia.GetMediaDeviceUserPort(), 
										                                                                                                      mediaUseMedia.GetMediaDeviceGuestPort()));
							}
						}

						break;
				    }
					// Adds each listed user to the owned device's user list unless already
					// present, so a repeated package adds no duplicates.
					case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
					{
						UAS_MU_UploadMediaDeviceMediaUserMsg rumdmessage = (UAS_MU_UploadMediaDeviceMediaUserMsg) rMessage;
						AnyShareLiveMessage ramdmessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(rumdmessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, rumdmessage.GetPackageNumber(), rumdmessage.GetPackageId());
						long aumdmessageKey = MsgIdGenerator.MsgId();

						localMessageSent.AddMessage(aumdmessageKey, ramdmessage);

						aslApplication.GetClientDatagramService().SendMessage(ramdmessage, aumdmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

						for(MediaDeviceMediaUserContextE mediaDeviceMedia:rumdmessage.GetMediaDeviceMediaUserContext())
						{
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaDeviceMedia.GetMediaDeviceId()))
							{
								// Duplicate check by user id within that device.
								if(!aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceMedia.GetMediaDeviceId()).ContainsMediaUser(mediaDeviceMedia.GetMediaUserId()))
								{
									aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceMedia.GetMediaDeviceId()).AddMediaUser(new MediaDeviceMediaUserContext(mediaDeviceMedia.GetMediaUserId(), mediaDeviceMedia.GetMediaUserAccount(), 
			                                                                                                                     mediaDeviceMedia.GetMediaUserName(), mediaDeviceMedia.GetMediaUserType(), 
			                                                                                                                     mediaDeviceMedia.GetMediaUserLabel(), mediaDeviceMedia.GetMediaUserMediaRight(), 
			                                                                                                                     mediaDeviceMedia.GetMediaUserOperateRight()));
								}
							}
						}

						break;
					}
					// The media is released only when both the device id and the media id match
					// this stream; other releases are acknowledged and ignored.
					case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
					{
						UAS_MU_ReleaseMediaMsg rmumessage = (UAS_MU_ReleaseMediaMsg) rMessage;
						AnyShareLiveMessage amumessage = new UAS_MU_ReleaseMediaAckMsg(rmumessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						long amumessageKey = MsgIdGenerator.MsgId();

						localMessageSent.AddMessage(amumessageKey, amumessage);

						aslApplication.GetClientDatagramService().SendMessage(amumessage, amumessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

						// A matching release was made by the server, so the stream stops
						// deliberately after the toast.
						if((rmumessage.GetMediaDeviceId() == this.mediaProducerId.GetMediaDeviceId()) && (rmumessage.GetMediaId() == this.mediaProducerId.GetMediaId()))
						{
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(rmumessage.GetMediaDeviceId()))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(rmumessage.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Camera_Media_Released), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
					    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    		{
					    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(rmumessage.GetMediaDeviceId()))
						    		{
					    		        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rmumessage.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Camera_Media_Released), Toast.LENGTH_SHORT).show();
						    		}
					    		}
					    	}
							
							this.mediaCancelFlag = true;
					        aslMediaPlayService.StopService();
						    finish();
						}
						break;
					}
				    // Message box entry, keyed by message id and sender id. A repeat of the same
				    // pair is acknowledged but not stored again. The icon turns to R only on the
				    // change from no new messages to new ones.
				    case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg:
				    {
				    	UAS_MU_MessageBoxMessageMsg mbmessage = (UAS_MU_MessageBoxMessageMsg) rMessage;
						AnyShareLiveMessage ambmessage = new UAS_MU_MessageBoxMessageAckMsg(mbmessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long ammessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(ammessageKey, ambmessage);
                        
                        aslApplication.GetClientDatagramService().SendMessage(ambmessage, ammessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
                        
                        // The duplicate check uses the pair of message id and sender id.
                        if(!aslApplication.GetMessageBox().ContainsMessage(mbmessage.GetMsgId(), mbmessage.GetMsgSenderId()))
                        {
                        	aslApplication.GetMessageBox().AddMessage(mbmessage.GetMsgId(), mbmessage.GetMsgSenderId(), mbmessage.GetMsgSenderName(), mbmessage.GetMsgSenderType(), 
			                                                          mbmessage.GetMediaDeviceId(), mbmessage.GetMediaId(), mbmessage.GetMsgUserId(), mbmessage.GetMsgUserType(), mbmessage.GetMsgString());
                        	// When the flag is already set, the icon is already R and is left
                        	// alone.
                        	if(!aslApplication.GetMessageBox().GetHasNewMessage())
                        	{
                        		aslApplication.GetMessageBox().SetHasNewMessage(true);
                        		messageBoxImageView.setImageBitmap(messageBoxBitmapR);
                        		messageBoxImageView.invalidate();
                        	}
                        }

				    	break;
				    }
				    // Cloud storage report for owned devices. Each descriptor is stored, and the
				    // disable time T decides the toast. 604800000 ms is seven days: from T minus
				    // seven days up to T the service is reported as about to expire, and from T to
				    // T plus seven days as expired. Three days before T gives the first toast; ten
				    // days after T gives none.
				    case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
				    {
				    	UAS_MU_StorageServiceReportMsg csrmessage = (UAS_MU_StorageServiceReportMsg) rMessage;
						AnyShareLiveMessage csramessage = new UAS_MU_StorageServiceReportAckMsg(csrmessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, csrmessage.GetPackageNumber(), csrmessage.GetPackageId());
						long acsrmessageKey = MsgIdGenerator.MsgId();

						localMessageSent.AddMessage(acsrmessageKey, csramessage);

						aslApplication.GetClientDatagramService().SendMessage(csramessage, acsrmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
						
						// A null or empty map skips the loop; only the acknowledgement is sent.
						if((csrmessage.GetDeviceServices() != null) && (!csrmessage.GetDeviceServices().isEmpty()))
						{
							for(Long deviceId:csrmessage.GetDeviceServices().keySet())
							{
								if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
								{
							        // Map values are cast to CloudStorageServiceDescriptor, so the
							        // map must hold only that type.
							        CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor) csrmessage.GetDeviceServices().get(deviceId);
							        aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
							        
							        // The lower window edge is exclusive of T and the upper edge
							        // inclusive of T plus seven days.
							        long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 604800000L;                                              //Service Expireing Prompt Time
							        long disPromptTime = deviceCSSDescriptor.GetDisableTime();                                                           //Service Expired Prompt Time
							        long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 604800000L;                                              //Service Stoped Prompt Time
							        
							        if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
							        {
							        	if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
							        	{
							        		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
							        	}
							        }
							        else if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime))
							        {
							        	if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
							        	{
							        		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
							        	}
							        }
								}
							}
						}
						
						break;
				    }
				    // Same windows as the report, for a single device. The descriptor is stored
				    // only for owned devices, but the toasts cover any device in the shared list.
				    case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
				    {
				    	UAS_MU_StorageServiceExpireMsg essmessage = (UAS_MU_StorageServiceExpireMsg) rMessage;
                        AnyShareLiveMessage ammessage = new UAS_MU_StorageServiceExpireAckMsg(essmessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long ecsmessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(ecsmessageKey, ammessage);
                        
                        aslApplication.GetClientDatagramService().SendMessage(ammessage, ecsmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
					    
					    // Storing is limited to owned devices.
					    if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(essmessage.GetDeviceId()))
						{
							aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(essmessage.GetDeviceId(), essmessage.GetServiceDescriptor());	
						}
					    
					    // Toasts depend on the shared list, not on ownership.
					    if(aslApplication.GetMediaDevices().ContainsMediaDevice(essmessage.GetDeviceId()))
                        {
					    	// Same seven-day offsets as in the report case.
					    	long sttPromptTime = essmessage.GetServiceDescriptor().GetDisableTime() - 604800000L;                                      //Service Expireing Prompt Time
				    		long disPromptTime = essmessage.GetServiceDescriptor().GetDisableTime();                                                    //Service Expired Prompt Time
				    		long stpPromptTime = essmessage.GetServiceDescriptor().GetDisableTime() + 604800000L;                                       //Service Stoped Prompt Time
											    
				    		if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
				    		{
				    			if(aslApplication.GetMediaDevices().ContainsMediaDevice(essmessage.GetDeviceId()))
					    		{
				    				Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(essmessage.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
					    		}
				    		}
				    		else if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime))
				    		{
				    			if(aslApplication.GetMediaDevices().ContainsMediaDevice(essmessage.GetDeviceId()))
					    		{
				    				Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(essmessage.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
					    		}
				    		}
                        }
										    
					    break;
				    }
				    // Motion activity: acknowledged, and shown as a toast for devices in the
				    // shared list.
				    case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
				    {
				    	UAS_MU_MediaDeviceActivityMsg madmessage = (UAS_MU_MediaDeviceActivityMsg) rMessage;
                        AnyShareLiveMessage mdmessage = new UAS_MU_MediaDeviceActivityAckMsg(madmessage.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
                        long mdmessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(mdmessageKey, mdmessage);
                        
                        aslApplication.GetClientDatagramService().SendMessage(mdmessage, mdmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
                        
                        // Devices outside the shared list produce no toast.
                        if(aslApplication.GetMediaDevices().ContainsMediaDevice(madmessage.GetDeviceId()))
	                    {
	               	        Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(madmessage.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();
	                    }
                        
					    break;
				    }
				    // Storage events are kept only for owned devices.
				    case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
				    {
				    	UAS_MU_StorageEventReportMsg eventResponseMsg = (UAS_MU_StorageEventReportMsg) rMessage;
						AnyShareLiveMessage eventResponseAckMsg = new UAS_MU_StorageEventReportAckMsg(eventResponseMsg.GetMsgId(), aslApplication.GetMediaUserId(), 
								                                                                      ResultCode.RESULT_OK, eventResponseMsg.GetPackageNumber(), 
								                                                                      eventResponseMsg.GetPackageId());
						long eventResponseMsgKey = MsgIdGenerator.MsgId();

						localMessageSent.AddMessage(eventResponseMsgKey, eventResponseAckMsg);

						aslApplication.GetClientDatagramService().SendMessage(eventResponseAckMsg, eventResponseMsgKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

				    	// A null or empty event list stores nothing after the acknowledgement.
				    	if((eventResponseMsg.GetDeviceEvents() != null) && (!eventResponseMsg.GetDeviceEvents().isEmpty()))
				    	{
				    		for(MediaDeviceEventContext eventContext:eventResponseMsg.GetDeviceEvents())
				    		{
				    			// Each event is checked against the own list separately.
				    			if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
				    			{
				    				this.aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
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
				
			// Network loss: progress is hidden and the non-cancelable error dialog is shown, whose
			// Confirm exits. NetworkConnectionAvaliable has no case here and falls to the default
			// case.
			case AndroidMessageType.NetworkConnectionUnavaliable:
				CancelConnectServerProgress();
				// Dialog 1 reads this string in onPrepareDialog and onCreateDialog.
				errorMessageString = new String(getString(R.string.Network_Unavaliable));
				showDialog(1);
				break;
				
			// Client link lost. The user is marked deregistered, and a full registration is sent
			// with the stored account and password and the client socket address; its
			// acknowledgement restores the state and the heartbeat.
			case AndroidMessageType.ClientServiceConnectionInterrupted:
			{
				CancelConnectServerProgress();
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				
				// The address is cast to InetSocketAddress, and the last three arguments are null.
				AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword(), 
						                                                         (InetSocketAddress) aslApplication.GetClientDatagramService().GetClientSocketAddress(), 
						                                                         MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);
				long aslMessageKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				
				// Buffered like any request, so a failure reaches the MU_UAS_MediaUserRegisterMsg
				// branches of the failed and discarded cases.
				aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				break;
			}
				
			// Device link lost: the device is marked deregistered and registers again with a
			// descriptor list rebuilt from its media capability.
			case AndroidMessageType.DeviceServiceConnectionInterrupted:
			{
				CancelConnectServerProgress();
				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				
				// Describe the best video resolution the capability allows, then the audio codec; codec ids are FourCC values
				ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
				
				// Video bits are tested from highest to lowest, and only the first set bit is
				// used: 0x20 gives 1920x1088, 0x10 gives 1280x720, 8 gives 640x480, 4 gives
				// 352x288 and 2 gives 176x144, all with 25. For example, capability 0x0D has bits
				// 8, 4 and 1 set, so it yields the 640x480 descriptor with id 8 plus one audio
				// descriptor.
				if((aslApplication.GetMediaCapability() & 0x20L) == 32L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						// The first argument repeats the capability bit that selected this size.
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((aslApplication.GetMediaCapability() & 0x10L) == 16L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						// The 0x10 bit, checked only when 0x20 is clear.
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((aslApplication.GetMediaCapability() & 8L) == 8L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						// The 8 bit.
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((aslApplication.GetMediaCapability() & 4L) == 4L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						// The 4 bit.
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((aslApplication.GetMediaCapability() & 2L) == 2L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						// The 2 bit, the smallest size offered.
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					// When none of these bits is set, the 352x288 descriptor with id 4 is used
					// anyway, so the list always holds one video descriptor.
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
				
				// Bit 0 adds one audio descriptor. SPEX, ILBC and SILK each choose their codec id,
				// and any other encode type uses the ILBC id.
				if((aslApplication.GetMediaCapability() & 1L) == 1L)
				{
					if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
					{
						// SPEX codec id.
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397769560, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
					else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
					else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397312587, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
					else
					{
						// The fallback reuses the ILBC id.
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
				}
				
				// Trims the list's spare capacity before it goes into the message.
				mediaDescriptor.trimToSize();
				
				// The acknowledgement of this registration stores the returned id and token and
				// restarts the device heartbeat.
				AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW(), 
						                                                           (InetSocketAddress) aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(), 
						                                                           aslApplication.GetMediaCapability(), aslApplication.GetOperateCapability(), mediaDescriptor, 
						                                                           null, null);
				long aslMessageKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				
				// Sent through the device datagram service with a key buffered in this screen.
				aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				break;
			}
				
			default:
				break;
		}
	}
    
	/**
	 * Adds nothing beyond the superclass call.
	 */
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
	}
	
	/**
	 * No context menu items are added; it defers to the superclass.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**
	 * Context item selection is left to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		return super.onContextItemSelected(menuItem);
	}
	
	/*
	 * Gesture-base operation related functionality
	 */
	public boolean onTouch(View v, MotionEvent ev)
	{
		// Returns the detector's result. Because onDown returns false, the down event is not
		// consumed, and the view's own click handling still sees the touch.
		return gestureDetector.onTouchEvent(ev);
	}
	
	/**
	 * Returning false for the down event is what keeps the video frame's click listener working.
	 */
	public boolean onDown(MotionEvent e)
	{
		return false;
	}
	
	/**
	 * No feedback is given while a press is held.
	 */
	public void onShowPress(MotionEvent e)
	{
	}
	
	/**
	 * Scrolls are not consumed.
	 */
	public boolean onScroll(MotionEvent e1,MotionEvent e2, float distanceX, float distanceY)
	{
		return false; 
	}
	
	/**
	 * Single taps are not consumed, so they reach the click listener as ordinary clicks.
	 */
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false; 
	}
	
	/**
	 * A long press before the first frame does nothing. With frames shown, a press reported with
	 * ACTION_DOWN sets videoFrameLongPress and sends type 2 with parameter 8; the next click then
	 * sends 9. The ACTION_UP branch sends 9 directly and clears the flag.
	 */
	public void onLongPress(MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (firstImageDisplayed)
	 		{
				/*
				 * Send Operate_Media_Device_Req message with long-press-down operation
				 */
				videoFrameLongPress = true;
				// Sets the flag and sends the request, each with its own buffered key.
				AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(
						aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
						2L, 8L);
	     		long aslMessageKey = MsgIdGenerator.MsgId();
	     		localMessageSent.AddMessage(aslMessageKey, aMessage);
	     		aslApplication.GetClientDatagramService()
	     			.SendMessage(aMessage, aslMessageKey, 
	     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
	 		}
		}
		else if (e.getAction() == MotionEvent.ACTION_UP)
		{
			if (firstImageDisplayed)
	 		{
				/*
				 * Send Operate_Media_Device_Req message with long-press-up operation
				 */
				videoFrameLongPress = false;
				// Type 2 with parameter 9, the same pair the click after a long press sends.
				AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(
						aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
						2L, 9L);
	     		long aslMessageKey = MsgIdGenerator.MsgId();
	     		localMessageSent.AddMessage(aslMessageKey, aMessage);
	     		aslApplication.GetClientDatagramService()
	     			.SendMessage(aMessage, aslMessageKey, 
	     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
	     	}
		}
	}
	
	/**
	 * A fling needs more than 100 pixels of travel and more than 200 pixels per second of velocity
	 * on one axis. Horizontal tests come first, so a diagonal fling that qualifies on both axes
	 * moves left or right. For example, from x 300 to x 150 at velocityX -500 travels 150, so
	 * parameter 4 is sent.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean returnValue = false; 
		AnyShareLiveMessage aMessage;
		long aslMessageKey;
		// Leftward: the start x exceeds the end x by more than 100. The absolute value lets either
		// velocity sign pass.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200)
		{
			/*
			 * Send Operate_Media_Device_Req message with move-left operation
			 */
			aMessage = new MU_UAS_OperateMediaDeviceMsg(
					aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
					2L, 4L);
     		aslMessageKey = MsgIdGenerator.MsgId();
     		localMessageSent.AddMessage(aslMessageKey, aMessage);
     		aslApplication.GetClientDatagramService()
     			.SendMessage(aMessage, aslMessageKey, 
     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			// Reports the fling as consumed only when a request was sent.
			returnValue = true;
		}
		else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200)
		{
			/*
			 * Send Operate_Media_Device_Req message with move-right operation
			 */
			aMessage = new MU_UAS_OperateMediaDeviceMsg(
					aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
					2L, 6L);
     		// Rightward fling: parameter 6, the same as the right arrow.
     		aslMessageKey = MsgIdGenerator.MsgId();
     		localMessageSent.AddMessage(aslMessageKey, aMessage);
     		aslApplication.GetClientDatagramService()
     			.SendMessage(aMessage, aslMessageKey, 
     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			returnValue =  true;
		}
		else if (e2.getY() - e1.getY() > 100 && Math.abs(velocityY) > 200)
		{
			/*
			 * Send Operate_Media_Device_Req message with move-down operation
			 */
			aMessage = new MU_UAS_OperateMediaDeviceMsg(
					aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
					2L, 2L);
     		// Downward fling, where y grows downward on screen: parameter 2.
     		aslMessageKey = MsgIdGenerator.MsgId();
     		localMessageSent.AddMessage(aslMessageKey, aMessage);
     		aslApplication.GetClientDatagramService()
     			.SendMessage(aMessage, aslMessageKey, 
     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			returnValue =  true;
		}
		else if (e1.getY() - e2.getY() > 100 && Math.abs(velocityY) > 200)
		{
			/*
			 * Send Operate_Media_Device_Req message with move-up operation
			 */
			aMessage = new MU_UAS_OperateMediaDeviceMsg(
					aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
					2L, 0L);
     		// Upward fling: parameter 0.
     		aslMessageKey = MsgIdGenerator.MsgId();
     		localMessageSent.AddMessage(aslMessageKey, aMessage);
     		aslApplication.GetClientDatagramService()
     			.SendMessage(aMessage, aslMessageKey, 
     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			returnValue =  true;
		}
		// False when no direction passed its thresholds.
		return returnValue;
	}

	/**
	 * Turns the three connectivity broadcasts into local handler messages. It is registered only
	 * between onResume and onPause.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Actions are compared one by one; actions not in the filter never reach here.
			if (intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				// A missing extra counts as no connectivity.
				if (intent.getBooleanExtra("netconnectivity", 
						false) == true)
				{
					/*
					 * Network connectivity available
					 */
		    		Message massage = new Message();
		    		// NetworkConnectionAvaliable is posted, but LocalMessageHandle has no case for
		    		// it.
		    		massage.what = AndroidMessageType.NetworkConnectionAvaliable;
		    		GetLocalMessageHandler().sendMessage(massage);
				}
				else
				{
					/*
					 * Network connectivity no longer available
					 */
		    		Message massage = new Message();
		    		// Handled by showing the non-cancelable error dialog.
		    		massage.what = AndroidMessageType.NetworkConnectionUnavaliable;
		    		GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if (intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			{
				// Only the loss of the UDP link is acted on; a true value posts nothing.
				if (intent.getBooleanExtra("udpconnectivity", 
						false) == false)
				{
					/*
					 * UDP connection for AnyShareLive client no longer available
					 */
		    		Message massage = new Message();
		    		// Handled by sending a new user registration.
		    		massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
		    		GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if (intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				// Same rule for the device link; a missing extra counts as lost.
				if (intent.getBooleanExtra("udpconnectivity", 
						false) == false)
				{
					/*
					 * UDP connection for AnyShareLive device no longer available
					 */
		    		Message massage = new Message();
		    		// Handled by rebuilding the descriptors and registering the device again.
		    		massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
		    		GetLocalMessageHandler().sendMessage(massage);
				}
			}
		}
	}
	

}
