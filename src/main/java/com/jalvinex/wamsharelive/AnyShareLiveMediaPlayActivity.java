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

/**
 * Activity for media playback that takes its own touch and gesture events. The getters below read
 * fields under the activity's own lock.
 */
public class AnyShareLiveMediaPlayActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener {

	private AnyShareLiveApplication aslApplication = null;
	private ServiceConnection aslMediaPlayServiceConnection = null;
	private AnyShareLiveMediaPlayService aslMediaPlayService = null;

	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;

	private Handler localMessageHandler = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;

	/**
	 * The two dialog ids must stay distinct so that each dialog can be told apart by its id.
	 */
	private final static int DIALOG_ERRORMESSAGE_PROMPT = 1;
	private final static int DIALOG_MEDIARELEASE_CONFIRM = 2;

	private String errorMessageString = null;
	private String mediaReleaseMessageString = null;

	private PowerManager.WakeLock wakeLock = null;

	private MediaProducerId mediaProducerId = null;
	private int mediaRetryTimeM = 3;
	private int mediaRetryTimes = 0;
	private boolean mediaCancelFlag = false;

	private LinearLayout reportBarLinearLayout = null;
	private Chronometer cTimerChronometer = null;
	private TextView bPerSecondTextView = null;
	private TextView bReceivedTextView = null;

	private ImageView videoFrameImageView = null;

	private ProgressBar connectServerProgress = null;

	private LinearLayout moveLeftLinearLayout = null;
	private LinearLayout moveRightLinearLayout = null;
	private LinearLayout moveUpLinearLayout = null;
	private LinearLayout moveDownLinearLayout = null;

	private LinearLayout controlBarLinearLayout = null;
	private LinearLayout lockControlLinearLayout = null;
	private LinearLayout playControlLinearLayout = null;
	private LinearLayout audioControlLinearLayout = null;
	private LinearLayout theadControlLinearLayout = null;
	private LinearLayout vsnapControlLinearLayout = null;
	private ImageView lockImageView = null;
	private ImageView playImageView = null;
	private ImageView audioImageView = null;
	private ImageView theadImageView = null;
	private ImageView vsnapImageView = null;
	private Bitmap lockBigmap = null;
	private Bitmap unlockBigmap = null;
	private Bitmap mediaPlayBigmap = null;
	private Bitmap mediaPauseBigmap = null;
	private Bitmap audioPlayBigmap = null;
	private Bitmap audioMuteBigmap = null;
	private Bitmap tHeadBigmap = null;
	private Bitmap lZoomBigmap = null;

	/**
	 * Play and audio start enabled; the remaining view flags start off.
	 */
	private boolean mediaPlay = true;
	private boolean audioPlay = true;
	private boolean tHeadControl = false;
	private boolean lZoomControl = false;
	private boolean fullScreen = false;
	private boolean tripodHeadAuto = false;
	private boolean overturnBitmap = false;

	private long mCapability = 0;
	private long oCapability = 0;
	private long mediaUserMRight = 0;
	private long mediaUserORight = 0;

	private LinearLayout messageBoxLinearLayout = null;
	private ImageView messageBoxImageView = null;
	private Bitmap messageBoxBitmapR = null;
	private Bitmap messageBoxBitmapS = null;

	private boolean alertDialogOpened = false;

	private GestureDetector gestureDetector = null;

	private boolean firstImageDisplayed = false;
	private boolean videoFrameLongPress = false;
	private boolean videoSnapshotTigger = false;

	/**
	 * Synchronized on the activity, so a handler assigned inside synchronized (this) on another
	 * thread is seen here. The field starts null, so callers must allow for null.
	 */
	public Handler GetLocalMessageHandler (){
		synchronized (this){
			return localMessageHandler;
		}
	}
	
	/**
	 * Same lock as the other getters. The service field starts null, so this can return null.
	 */
	public AnyShareLiveMediaPlayService GetMediaPlayService (){
		synchronized (this){
			return aslMediaPlayService;
		}
	}
	
	/**
	 * Reads under the activity lock. The field starts null, so callers must allow for null.
	 */
	public MediaProducerId GetMediaProducerId (){
		synchronized (this){
			return mediaProducerId;
		}
	}
	

}
