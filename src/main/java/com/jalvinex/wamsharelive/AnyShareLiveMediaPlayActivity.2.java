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

//视频播放Activity
public class AnyShareLiveMediaPlayActivity extends Activity implements 
																	   View.OnTouchListener,GestureDetector.OnGestureListener{
	
	/* 持有资源 */
	private AnyShareLiveApplication    		    aslApplication=null;   //ASL_应用程序对象
	private ServiceConnection					aslMediaPlayServiceConnection=null;
	private AnyShareLiveMediaPlayService        aslMediaPlayService=null;
	private IntentFilter						intentFilter=null;
	private AnyShareLiveBroadcastReceiver		aslBroadcastReceiver=null;
	/* 消息处理部分 */
	private Handler 						localMessageHandler=null;
	/* 本地消息缓冲区 */
	private AnyShareLiveMessageBuffer			localMessageSent=null;
    //ASL_错误消息字符串
    private String				 		    errorMessageString=null;	
	private PowerManager.WakeLock				wakeLock=null;
	private MediaProducerId  mediaProducerId=null;
	/**
	 * This is the retry limit. mediaRetryTimes counts attempts against it and starts at 0.
	 */
	private int mediaRetryTimeM=3;//媒体连接重试次数
	private int mediaRetryTimes=0;
	private boolean mediaCancelFlag=false;//用户取消
	
	/* 用户界面 */
	private LinearLayout reportBarLinearLayout=null;
	private Chronometer cTimerChronometer=null;
	private TextView bPerSecondTextView=null;
	private TextView bReceivedTextView=null;
	private ImageView  	videoFrameImageView=null;         //视频显示ImageView
	private ProgressBar connectServerProgress=null;
	private LinearLayout moveLeftLinearLayout=null;
	private LinearLayout moveRightLinearLayout=null;
	private LinearLayout moveUpLinearLayout=null;
	private LinearLayout moveDownLinearLayout=null;
	private LinearLayout controlBarLinearLayout=null;
	private LinearLayout lockControlLinearLayout=null;
	private LinearLayout playControlLinearLayout=null;
	private LinearLayout audioControlLinearLayout=null;
	private LinearLayout theadControlLinearLayout=null;
	private LinearLayout vsnapControlLinearLayout=null;
	private ImageView lockImageView=null;
	private ImageView playImageView=null;
	private ImageView audioImageView=null;
	private ImageView theadImageView=null;
	private ImageView vsnapImageView=null;
	private Bitmap lockBigmap=null;
	private Bitmap unlockBigmap=null;
	private Bitmap mediaPlayBigmap=null;
	private Bitmap mediaPauseBigmap=null;
	private Bitmap audioPlayBigmap=null;
	private Bitmap audioMuteBigmap=null;
	private Bitmap tHeadBigmap=null;
	private Bitmap lZoomBigmap=null;
	/**
	 * Starts true, so the play control first offers pause and the audio control first offers mute.
	 */
	private boolean mediaPlay=true;
	private boolean audioPlay=true;
	private boolean tHeadControl=false;
	private boolean fullScreen=false;
	/**
	 * The four masks are read as bit fields: bit 1 gates head control, bit 20 of the operate right
	 * gates snapshots.
	 */
	private long mCapability=0;  //媒体能力标识
	private long oCapability=0;  //媒体操作能力标识
	private long mediaUserMRight=0; //媒体用户媒体权限标识
	private long mediaUserORight=0; //媒体用户操作权限标识
	
	private LinearLayout messageBoxLinearLayout=null;
	private ImageView messageBoxImageView=null;
	private Bitmap messageBoxBitmapR=null;
	private Bitmap messageBoxBitmapS=null;
	/**
	 * Decides whether a tap on the message box starts a timer or opens the message box screen.
	 */
	private boolean							alertDialogOpened=false;
	private GestureDetector gestureDetector=null;			  //手势检测对象
	/**
	 * Decides whether a full-screen toggle also changes the image scale type.
	 */
	private boolean     firstImageDisplayed=false;//是否已经显示视频图像
	/**
	 * Set by a long press and cleared by the next tap on the frame.
	 */
	private boolean 	videoFrameLongPress=false;
	/**
	 * Raised by the snapshot button. Nothing in onCreate other than the final reset clears it.
	 */
	private boolean videoSnapshotTigger=false;     //视频快照
	
	/**
	 * Forwards bind and unbind events to the local handler as messages 14001 and 14002.
	 */
	class AnyShareLiveMediaPlayServiceConnection implements ServiceConnection{
		public void onServiceConnected(ComponentName classname,IBinder service){
			// The binder is cast to the service's own binder class, so the service must run in
			// this process. The result is handed to the message handler as 14001 instead of being
			// acted on here.
			aslMediaPlayService=((AnyShareLiveMediaPlayService.AnyShareLiveMediaPlayServiceBinder)service).getService();
			Message	aslMessage=new Message();
			aslMessage.what=14001;
			GetLocalMessageHandler().sendMessage(aslMessage);
		}
		public void onServiceDisconnected(ComponentName classname){
			// The reference is dropped before 14002 is posted, so the handler never sees a stale
			// service.
			aslMediaPlayService=null;
			Message	aslMessage=new Message();
			aslMessage.what=14002;
			GetLocalMessageHandler().sendMessage(aslMessage);	
		}	
	}
	
	/**
	 * Created on the main thread with no looper argument, so every message, including 14001 and
	 * 14002, is handled on the UI thread.
	 */
	class LocalMessageHandler extends Handler{
		public void handleMessage(Message aslMessage){
			LocalMessageHandle(aslMessage);
		}
	}
	
	/**
	 * Sets up the binding, receiver, wake lock, views, device controls and message registrations.
	 * The order matters: the handler and buffer must exist before any control can send, and the
	 * masks must be read before the visibility tests that use them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The application object also keeps a reference to this activity.
		this.aslApplication=(AnyShareLiveApplication)this.getApplicationContext();
		this.aslApplication.SetMediaPlayActivity(AnyShareLiveMediaPlayActivity.this);
		
		//初始化媒体播放服务相关信息	
        aslMediaPlayServiceConnection=new AnyShareLiveMediaPlayServiceConnection();
        // BIND_AUTO_CREATE starts the service if it is not running. The binding lasts until
        // unbindService is called with this same connection object.
        this.bindService(new Intent(this,AnyShareLiveMediaPlayService.class),aslMediaPlayServiceConnection,Context.BIND_AUTO_CREATE);
     
        // Binding is asynchronous, and onServiceConnected is delivered on the main thread only
        // after onCreate returns. So clearing the field here cannot overwrite the service
        // reference set by the callback.
        this.aslMediaPlayService=null;
        //注册BroadcastReceiver
        intentFilter=new IntentFilter();
        // The three custom actions report changes in network, client UDP and device UDP
        // connectivity.
        intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");//网络连接情况变化
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");//CLIENT UDP 连接情况变化
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");//DEVICE UDP 连接情况变化
        this.aslBroadcastReceiver=new AnyShareLiveBroadcastReceiver();
        // The receiver gets only the three actions above. It must be unregistered with this same
        // instance.
        this.registerReceiver(this.aslBroadcastReceiver,intentFilter);
        //初始化消息处理部分
        this.localMessageHandler=new LocalMessageHandler();
        //初始化本地消息缓冲区
    	this.localMessageSent=new AnyShareLiveMessageBuffer();	
        //初始化ErrorMessageString
        this.errorMessageString=null;
        //维持设备运行
        this.wakeLock=((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"AnyShareLiveMediaPlayActivity");
        // The partial wake lock keeps the CPU running after the screen turns off, until it is
        // released. Each acquire here needs one matching release.
        this.wakeLock.acquire();
		//初始化媒体播放属性
        this.mediaProducerId=new MediaProducerId(this.getIntent().getExtras().getLong("MEDIA_DEVICE_ID"),this.getIntent().getExtras().getLong("MEDIA_ID"));
        this.mediaRetryTimeM=3;//媒体连接重试次数
	    this.mediaRetryTimes=0;
		this.mediaCancelFlag=false;
		
		//初始化视图控件
	    setContentView(R.layout.asl_mediaplayactivity_view);
	    this.reportBarLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_reportbar_linearlayout);
	    this.cTimerChronometer=(Chronometer)findViewById(R.id.asl_mediaplayactivity_ctimer_chronometer);
	    this.bPerSecondTextView=(TextView)findViewById(R.id.asl_mediaplayactivity_bpersecond_textview);
	    // These seed texts give the report bar a zero rate and a zero total before any data
	    // arrives.
	    this.bPerSecondTextView.setText(new String("0KB/S"));
	    this.bReceivedTextView=(TextView)findViewById(R.id.asl_mediaplayactivity_breceived_textview);
	    this.bReceivedTextView.setText(new String("0.000MB"));
	    this.videoFrameImageView=(ImageView)findViewById(R.id.asl_mediaplayactivity_videoframe_imageview);
	    // The logo fills the frame until the first video image replaces it.
	    this.videoFrameImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.asl_logo_image));
	    // The activity is its own touch listener. Touches cannot arrive during onCreate, so the
	    // gesture detector created at the end is in place before the first one.
	    this.videoFrameImageView.setOnTouchListener(AnyShareLiveMediaPlayActivity.this);
	    this.videoFrameImageView.setClickable(true);
	    this.videoFrameImageView.setLongClickable(true);
	    this.videoFrameImageView.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View view){
	    		// Until the first frame is shown, a tap only toggles the bars and keeps the scale
	    		// type. After that, the same toggle also switches between CENTER_CROP and
	    		// CENTER_INSIDE.
	    		if(!AnyShareLiveMediaPlayActivity.this.firstImageDisplayed){//尚未显示视频图像
	    			if(AnyShareLiveMediaPlayActivity.this.fullScreen){
	    				// Leaving full screen brings the arrow pads back only if head control was
	    				// on. This keeps them in step with the head-control toggle.
	    				AnyShareLiveMediaPlayActivity.this.reportBarLinearLayout.setVisibility(View.VISIBLE);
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
	    				AnyShareLiveMediaPlayActivity.this.controlBarLinearLayout.setVisibility(View.VISIBLE);
	    				AnyShareLiveMediaPlayActivity.this.fullScreen=false;
	    			}
	    			else{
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
	    			// After the first frame, a tap that follows a long press is used up by the
	    			// long-press action. It sends the 2L, 9L operation, clears the flag and leaves
	    			// the full-screen state untouched.
	    			if(AnyShareLiveMediaPlayActivity.this.videoFrameLongPress){
	    				AnyShareLiveMediaPlayActivity.this.videoFrameLongPress=false;
	    				
	    				AnyShareLiveMessage			aMessage=null;
	    				long						aslMessageKey=0;
	    				//构造MU_UAS_OPERATEDEVICE.Request消息
						aMessage=new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
																  AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
																  2L,
																  9L);
						// The same key is used both for the buffered entry and for the datagram,
						// so the two stay paired. Every control request in this activity follows
						// this buffer-then-send order.
						aslMessageKey=MsgIdGenerator.MsgId();
						//将消息压入缓冲区
						AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
						//发送消息
						AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
	    			}
	    			else if(AnyShareLiveMediaPlayActivity.this.fullScreen){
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
	    				// CENTER_INSIDE shows the whole frame when leaving full screen, and
	    				// CENTER_CROP fills the screen when entering it.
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
	    				AnyShareLiveMediaPlayActivity.this.videoFrameImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    				AnyShareLiveMediaPlayActivity.this.fullScreen=true;
	    			}
	    		}
	    	}
	    });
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
	  
	    this.lockBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_lckcam_micon); 
	    this.unlockBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_ulkcam_micon);
	    this.mediaPlayBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_placam_micon); 
	    this.mediaPauseBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_paucam_micon); 
	    this.audioPlayBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_spkon_micon);
	    this.audioMuteBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_spkof_micon);
	    this.tHeadBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_thdcon_micon); 
	    this.lZoomBigmap=BitmapFactory.decodeResource(getResources(),R.drawable.asl_thdcon_micon); 
	    
	     // The lists are tried in a fixed order: own, then aut, then fav, then rec, then the
	     // current search. The first list that holds the device sets the rights and the controls.
	     // Only the own-device branch shows the lock control. If no list matches, all four masks
	     // stay 0 and no control listener is attached.
	     if(this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId())){
	    		this.mCapability=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceMRegister();
	    		this.oCapability=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceORegister();
	    		this.mediaUserMRight=this.aslApplication.GetOwnMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetMediaRight();
	    		this.mediaUserORight=this.aslApplication.GetOwnMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetOperateRight();
	    		//锁定
	    		MediaDeviceEnableState eState=this.aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceEnableState();
	    		if(eState==MediaDeviceEnableState.ES_ENABLED){
	    			// An enabled device shows the unlock bitmap, and any other state shows the
	    			// lock bitmap.
	    			this.lockImageView.setImageBitmap(this.unlockBigmap);
	    		}else{
	    			this.lockImageView.setImageBitmap(this.lockBigmap);
	    		}
	    		// Only the owner of a device gets the lock control. The other branches remove it.
	    		this.lockControlLinearLayout.setVisibility(View.VISIBLE);
	    		this.lockControlLinearLayout.setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View view){
	    				MediaDeviceEnableState eState=AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceEnableState();
	    				// The enable state is read again on every tap, not cached from onCreate.
	    				// The request carries 1L, 0L when the device is enabled and 1L, 1L
	    				// otherwise. The lock icon is not changed here.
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
	    			// The icon shows the action a tap will take. While mediaPlay is true the pause
	    			// bitmap is shown.
	    			this.playImageView.setImageBitmap(this.mediaPauseBigmap);
	    		}else{
	    			this.playImageView.setImageBitmap(this.mediaPlayBigmap);
	    		}
	    		this.playControlLinearLayout.setVisibility(View.VISIBLE);
	    		this.playControlLinearLayout.setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View view){
	    				// Sends suspend while playing and resume while paused. This handler leaves
	    				// mediaPlay and the play icon unchanged.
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
	    			// Only the lowest bit of the media id decides whether the audio control
	    			// exists. An even id such as 6 removes the control, and an odd id such as 7
	    			// shows it.
	    			if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    			// While audio plays the mute bitmap is shown, so the icon names the action
		    			// a tap will take.
		    			this.audioImageView.setImageBitmap(this.audioMuteBigmap);
		    		}else{
		    			this.audioImageView.setImageBitmap(this.audioPlayBigmap);
		    		}
		    		this.audioControlLinearLayout.setVisibility(View.VISIBLE);
		    		this.audioControlLinearLayout.setOnClickListener(new View.OnClickListener(){
		    			public void onClick(View view){
		    				// Unlike play and pause, muting is applied at once through the bound
		    				// service with no request message. The flag and icon are flipped
		    				// together here.
		    				if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    					// aslMediaPlayService is non-null only between onServiceConnected
		    					// and onServiceDisconnected.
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
	    			// GONE, unlike INVISIBLE, also frees the space in the control bar.
	    			this.audioControlLinearLayout.setVisibility(View.GONE);
	    		}
	    		
	    		//(if oCapability[1:1]==1 and mediaUserORight[1:1]==1) 
	    		if((((this.oCapability&this.mediaUserORight)>>>1)&1)==1){
	    			// Shown only when bit 1 is set in both oCapability and mediaUserORight. For
	    			// example, 2 & 6 is 2, 2 >>> 1 is 1 and 1 & 1 is 1, so the control appears.
	    			// With 2 & 5 the result is 0 and the control is removed.
	    			this.theadControlLinearLayout.setVisibility(View.VISIBLE);
	    			this.theadControlLinearLayout.setOnClickListener(new View.OnClickListener(){
		    			public void onClick(View view){
		    				// Toggling head control only shows or hides the arrow pads. No request
		    				// is sent.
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
	    			// Tests bit 20 of mediaUserORight alone, with no capability check: shifting
	    			// right by 16 moves bit 20 to bit 4, and masking with 16 keeps only that bit.
	    			// For example, 1<<20 (1048576) >>> 16 is 16, and 16 & 16 is 16, so the control
	    			// is shown.
	    			this.vsnapControlLinearLayout.setVisibility(View.VISIBLE);
	    			this.vsnapControlLinearLayout.setOnClickListener(new View.OnClickListener(){
	    				public void onClick(View view){
	    					// The tap only raises videoSnapshotTigger and shows the progress bar.
	    					// Nothing in this handler takes the snapshot.
	    					AnyShareLiveMediaPlayActivity.this.videoSnapshotTigger=true;
	    					//显示
	    					AnyShareLiveMediaPlayActivity.this.ShowConnectServerProgress();
	    				}
	    			});
	    		}else{
	    			this.vsnapControlLinearLayout.setVisibility(View.GONE);
	    		}	
	    }
	    else if(this.aslApplication.GetAutMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId())){
    		// Device capabilities are read from the general device list, but the user's rights
    		// come from the list that matched. The search branch is the only one that reads both
    		// from the searched device.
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
    			if(AnyShareLiveMediaPlayActivity.this.audioPlay){
	    			this.audioImageView.setImageBitmap(this.audioMuteBigmap);
	    		}else{
	    			this.audioImageView.setImageBitmap(this.audioPlayBigmap);
	    		}
	    		this.audioControlLinearLayout.setVisibility(View.VISIBLE);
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
	    			if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    			this.audioImageView.setImageBitmap(this.audioMuteBigmap);
		    		}else{
		    			this.audioImageView.setImageBitmap(this.audioPlayBigmap);
		    		}
		    		this.audioControlLinearLayout.setVisibility(View.VISIBLE);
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
	    			if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    			this.audioImageView.setImageBitmap(this.audioMuteBigmap);
		    		}else{
		    			this.audioImageView.setImageBitmap(this.audioPlayBigmap);
		    		}
		    		this.audioControlLinearLayout.setVisibility(View.VISIBLE);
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
			  // The null check on the current search event is evaluated first. Because of it, the
			  // two lookups after it never receive a null event key.
			  this.mCapability=this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceMRegister();
	  		  this.oCapability=this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceORegister();
	  		  this.mediaUserMRight=this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetMediaRight();
	  		  this.mediaUserORight=this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaUserContext().GetOperateRight();
	  		  
	  		  //锁定
	  		  this.lockControlLinearLayout.setVisibility(View.GONE);
	  		  //暂停/恢复
	  		  if(AnyShareLiveMediaPlayActivity.this.mediaPlay){
    				this.playImageView.setImageBitmap(this.mediaPauseBigmap);
    		  }else{
    				this.playImageView.setImageBitmap(this.mediaPlayBigmap);
    		  }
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
	    			if(AnyShareLiveMediaPlayActivity.this.audioPlay){
		    			this.audioImageView.setImageBitmap(this.audioMuteBigmap);
		    		}else{
		    			this.audioImageView.setImageBitmap(this.audioPlayBigmap);
		    		}
		    		this.audioControlLinearLayout.setVisibility(View.VISIBLE);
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
	    // The arrow pads always start hidden, whichever branch ran above. This matches
	    // tHeadControl starting false.
	    this.moveLeftLinearLayout.setVisibility(View.INVISIBLE); 
	    this.moveLeftLinearLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				AnyShareLiveMessage			aMessage=null;
				long						aslMessageKey=0;
				//构造MU_UAS_OPERATEDEVICE.Request消息
				aMessage=new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
														  AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
														  2L,
														  4L);
				// All four arrow pads send operation group 2L with a different second value: left
				// 4L, right 6L, up 0L and down 2L.
				aslMessageKey=MsgIdGenerator.MsgId();
				//将消息压入缓冲区
				AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
				//发送消息
				AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			}
		});

		this.moveRightLinearLayout.setVisibility(View.INVISIBLE);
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
		
		this.moveUpLinearLayout.setVisibility(View.INVISIBLE);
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

		this.moveDownLinearLayout.setVisibility(View.INVISIBLE);
		this.moveDownLinearLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				AnyShareLiveMessage			aMessage=null;
				long						aslMessageKey=0;
				//构造MU_UAS_OPERATEDEVICE.Request消息
				aMessage=new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMediaPlayActivity.this.aslApplication.GetMediaUserId(),
														  AnyShareLiveMediaPlayActivity.this.mediaProducerId.GetMediaDeviceId(),
														  2L,
														  2L);
				aslMessageKey=MsgIdGenerator.MsgId();
				//将消息压入缓冲区
				AnyShareLiveMediaPlayActivity.this.localMessageSent.AddMessage(aslMessageKey,aMessage);
				//发送消息
				AnyShareLiveMediaPlayActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			}
		});
		this.messageBoxLinearLayout=(LinearLayout)findViewById(R.id.asl_mediaplayactivity_messagebox_linearlayout);
		this.messageBoxLinearLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				// While an alert dialog is open, a tap on the message box starts timer 16014 at
				// 200L with the flag true and shows progress. It does not open the message box
				// screen.
				if(AnyShareLiveMediaPlayActivity.this.alertDialogOpened){
					// The timer is registered for this activity's component, so its expiry is
					// routed back here.
					AnyShareLiveMediaPlayActivity.this.aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,
																		  16014,
																		  200L,
																		  true);
					//显示
					AnyShareLiveMediaPlayActivity.this.ShowConnectServerProgress();
				}
				else{
					
					Bundle bundle=new Bundle();
					// The extra tells the message box activity which screen opened it.
					bundle.putBoolean("MEDIAPLAY_MEDIARECORD_ACTIVITY",true);
					Intent intent=new Intent(AnyShareLiveMediaPlayActivity.this,AnyShareLiveMessageBoxActivity.class);
					intent.putExtras(bundle);
					// REORDER_TO_FRONT brings an existing message box activity forward instead of
					// stacking a second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMediaPlayActivity.this.startActivity(intent);
				}
			}
		});
		// The message box is emptied every time this activity is created, so no earlier entries
		// carry over.
		this.aslApplication.GetMessageBox().Clear();
		
		this.messageBoxBitmapR=BitmapFactory.decodeResource(getResources(),R.drawable.asl_mbopenr_sicon);
		this.messageBoxBitmapS=BitmapFactory.decodeResource(getResources(),R.drawable.asl_mbopens_sicon);
		this.messageBoxImageView=(ImageView)findViewById(R.id.asl_mediaplayactivity_messagebox_imageview);
		// The icon starts with the S bitmap. The R bitmap is kept in a field to swap in later.
		this.messageBoxImageView.setImageBitmap(this.messageBoxBitmapS);
		//注册消息
		if(this.aslApplication.GetClientDatagramService()!=null){
			// Fifteen client message ids are registered, from 21501 to 21543 in steps of 3. If the
			// client service is null, none of them are registered, and this component then
			// receives none of those replies.
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21501);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21504);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21507);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21510);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21513);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21516);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21519);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21522);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21525);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21528);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21531);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21534);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21537);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21540);
			this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,21543);
		}
		if(this.aslApplication.GetDeviceDatagramService()!=null){
			// Six device message ids are registered, from 18001 to 18016 in steps of 3, and only
			// when the device service exists.
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,18001);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,18004);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,18007);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,18010);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,18013);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY,18016);
		}
		//保持屏幕打开
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//视频图像手势检测
		this.gestureDetector=new GestureDetector(this);
		// Long-press detection must stay on, because the frame tap path tests videoFrameLongPress.
		this.gestureDetector.setIsLongpressEnabled(true);
		// These flags are reset only after every listener is attached, so each new creation starts
		// with no frame shown, no pending long press and no snapshot request.
		this.firstImageDisplayed=false;
		this.videoFrameLongPress=false;
		this.videoSnapshotTigger=false;
	}
}
