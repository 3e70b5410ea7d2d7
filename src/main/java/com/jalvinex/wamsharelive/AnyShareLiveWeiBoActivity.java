package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

public class AnyShareLiveWeiBoActivity extends Activity {

	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;

	private AnyShareLiveApplication aslApplication = null;

	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;

	private Handler localMessageHandler = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;

	private ProgressDialog connectServerProgressDialog = null;
	private String errorMessageString = null;

	private PowerManager.WakeLock wakeLock = null;

	private long mediaDeviceId = 0;

	enum MPlayMRecordNMediaWeiBoActivity {
		MP_WEIBO_ACTIVITY, MR_WEIBO_ACTIVITY, NM_WEIBO_ACTIVITY,
	};

	/**
	 * Starts as null, not one of the three modes, so code that reads it before a mode is set must
	 * handle null.
	 */
	private MPlayMRecordNMediaWeiBoActivity weiBoActivity = null;

	private CheckBox sinaCheckBox = null;
	private CheckBox tencentCheckBox = null;
	private CheckBox sohuCheckBox = null;
	private CheckBox easenetCheckBox = null;

	private EditText weiboTextEditText = null;
	private Button confirmButton = null;
	private Button cancelButton = null;

	/**
	 * Locks on the activity instance, so a caller on another thread sees the handler as last set
	 * inside any block synchronized on this same object. It returns null while no handler has been
	 * assigned.
	 */
	public Handler GetLocalMessageHandler() {
		synchronized (this) {
			return this.localMessageHandler;
		}
	}

	private boolean authWeiBo = false;
}
