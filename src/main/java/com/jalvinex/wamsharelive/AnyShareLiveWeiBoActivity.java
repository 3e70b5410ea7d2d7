/*
 * Screen that posts one short text to any of four checked microblog services. While it is in
 * front, it also takes over the device and client datagram messages the application routes to its
 * current component. onCreate reads a device id and a 0/1/2 mode from the intent extras and
 * pre-checks the services whose token and secret are stored. Confirm then either posts at once or
 * first opens AnyShareLiveWeiBoAuthActivity and, after it returns, checks the shared auth list on
 * an 800 ms timer before posting. onResume and onPause move message routing between
 * ASL_WEIBO_ACTIVITY and ASL_APPLICATION, so server messages, send outcomes and connectivity
 * broadcasts all reach LocalMessageHandle on the main thread. Each outgoing message is first
 * stored in localMessageSent under its MsgIdGenerator key, and the screen announces
 * WeiBoActivityClosed before it finishes.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;
import com.tencent.weibo.api.T_API;
import com.tencent.weibo.beans.OAuth;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import oauth.signpost.http.HttpParameters;
import oauth4weibo.ConfigUtil;
import t4j.TBlog;
import t4j.TBlogException;
import weibo4android.WeiboException;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.content.BroadcastReceiver;
import android.view.ContextMenu;
import com.sohu.t.open.auth.SohuOAuth;
import java.util.ArrayList;
import weibo4android.Weibo;
import weibo4android.http.AccessToken;

public class AnyShareLiveWeiBoActivity extends Activity 
{

	/**
	 * Dialog id for the error prompt. onCreateDialog, onPrepareDialog and the showDialog call all
	 * use the literal 1 rather than this constant, so a new value here must be matched in all
	 * three places.
	 */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;

    // ~ Instance fields ************************************************** /
    private AnyShareLiveApplication aslApplication = null;
    /**
     * Holds the three connectivity actions. It is built once in onCreate and passed to
     * registerReceiver on every onResume, so an action added here also needs a branch in
     * AnyShareLiveBroadcastReceiver.
     */
    private IntentFilter intentFilter = null;
    /**
     * Registered in onResume and unregistered in onPause, so connectivity broadcasts become local
     * messages only while this screen is in the foreground.
     */
    private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;

	/**
	 * Created in onCreate on the main thread with the no-argument Handler constructor, so it binds
	 * to the main looper. Every message posted to it, including those from the receiver and the
	 * timers, therefore runs LocalMessageHandle on the main thread.
	 */
	private Handler localMessageHandler = null;
	/**
	 * Messages this screen has sent and not yet settled, keyed by the MsgIdGenerator key that is
	 * also passed to SendMessage. The outcome cases in LocalMessageHandle look entries up by the
	 * S_MSG_KEY they receive and remove them, and onDestroy clears whatever is left.
	 */
	private AnyShareLiveMessageBuffer                   localMessageSent     = null;
	
	/**
	 * Non-null only while a progress dialog is showing. CancelConnectServerProgress dismisses it
	 * and resets it to null, so a second cancel does nothing.
	 */
	private ProgressDialog connectServerProgressDialog = null;
	/**
	 * Text for error dialog 1. It is set just before showDialog(1), and onPrepareDialog copies it
	 * into the dialog each time the dialog is shown, because a created dialog is reused.
	 */
	private String                                      errorMessageString   = null;
	
	/**
	 * Partial wake lock that keeps the CPU running for the life of this screen. It is acquired in
	 * onCreate and released once, in onDestroy.
	 */
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Device id from the DEVICE_ID extra. It picks the initial text, is passed on to the auth
	 * screen, and in NM mode decides whether removal or deregistration of a device closes this
	 * screen.
	 */
	private long                                        mediaDeviceId        = 0;
	/**
	 * Which screen opened this one, decoded from the MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY extra
	 * as 0, 1 or anything else. MP branches act on the media play activity and its service, MR
	 * branches on the media record activity and its service, and NM branches on neither.
	 */
	enum MPlayMRecordNMediaWeiBoActivity
	{
		MP_WEIBO_ACTIVITY,
	    MR_WEIBO_ACTIVITY,
	    NM_WEIBO_ACTIVITY,
	}

	/**
	 * Set once in onCreate and never changed afterwards. Every per-mode branch in
	 * LocalMessageHandle compares against it.
	 */
	private MPlayMRecordNMediaWeiBoActivity weiBoActivity = null;
	
	/**
	 * The four service checkboxes. Their checked state is read both by the confirm button and,
	 * after authorization, by the WeiBoAuthChkTimer case, so they must keep the user's choice
	 * while the auth screen is in front.
	 */
	private CheckBox                                    sinaCheckBox         = null;
	private CheckBox                                    tencentCheckBox      = null;
	private CheckBox                                    sohuCheckBox         = null;
	private CheckBox                                    easenetCheckBox      = null;
	private EditText                                    weiboTextEditText    = null;
	private Button confirmButton = null;
	private Button cancelButton = null;

	/**
	 * Returns the handler while holding the activity's monitor. The broadcast receiver goes
	 * through this getter to post its connectivity messages.
	 */
	public Handler GetLocalMessageHandler() {
		synchronized (this) {
			return this.localMessageHandler;
		}
	}

    /**
     * Becomes true when confirm sends the user to the auth screen. The onResume that follows then
     * arms the 800 ms WeiBoAuthChkTimer, and the timer case sets it back to false once no checked
     * service still needs authorization.
     */
    private boolean authWeiBo = false;
	
	
	/**
	 * Forwards every message to LocalMessageHandle. Timers, the application and the receiver
	 * therefore need only this handler to reach the activity's single dispatcher.
	 */
	class LocalMessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message message) 
		{
			AnyShareLiveWeiBoActivity.this.LocalMessageHandle(message);
		}
	}
	
	
	/**
	 * Connects the screen to the application, reads the intent extras, builds the checkboxes and
	 * the initial text, and registers this screen for the datagram message types. Registering the
	 * receiver and switching the current component are left to onResume.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		
		// The application context is cast to AnyShareLiveApplication and handed this activity so
		// other components can reach it. onDestroy sets that slot back to null.
		aslApplication = (AnyShareLiveApplication)this.getApplicationContext();
		aslApplication.SetWeiBoActivity(this);
		
		
		// These three action strings must match the ones AnyShareLiveBroadcastReceiver compares
		// against. An intent whose action is not listed here never reaches it.
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		
		localMessageHandler = new LocalMessageHandler();
		localMessageSent = new AnyShareLiveMessageBuffer();
		connectServerProgressDialog = null;
		errorMessageString = null;
		
		
		// PARTIAL_WAKE_LOCK keeps the CPU running without holding the display on. The tag names
		// this lock for the power manager, and the acquire below is balanced by the single release
		// in onDestroy.
		PowerManager powerManager = (PowerManager)AnyShareLiveWeiBoActivity.this.getSystemService(Context.POWER_SERVICE);
		 wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveWeiBoActivity");
		 wakeLock.acquire();
	
		 
		//Obtain the device id
		Bundle extras = AnyShareLiveWeiBoActivity.this.getIntent().getExtras();
		// getLong returns 0 when DEVICE_ID is absent. A caller that omits the extra therefore gets
		// device id 0, which matches no real device in the later comparisons.
		mediaDeviceId = extras.getLong("DEVICE_ID");
		
		//Activity is from MediaPlayer or MediaRecord or NoMedia?
		if(AnyShareLiveWeiBoActivity.this.getIntent().getExtras().getInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY") == 0)
		{
			weiBoActivity = MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY;
		}
		else if(AnyShareLiveWeiBoActivity.this.getIntent().getExtras().getInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY") == 1)
		{
			weiBoActivity = MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY;
		}
		else
		{
			weiBoActivity = MPlayMRecordNMediaWeiBoActivity.NM_WEIBO_ACTIVITY;
		}
		
		
		//Display the weibo window
		AnyShareLiveWeiBoActivity.this.setContentView(R.layout.asl_weiboactivity_view);
		
		
		//Request weibo view
		sinaCheckBox = (CheckBox)AnyShareLiveWeiBoActivity.this.findViewById(R.id.asl_weiboactivity_sina_checkbox);
		// All four boxes start enabled and unchecked. The preference checks below then tick only
		// the services that already hold a usable credential pair.
		sinaCheckBox.setEnabled(true);
		sinaCheckBox.setChecked(false);
		
		tencentCheckBox = (CheckBox)AnyShareLiveWeiBoActivity.this.findViewById(R.id.asl_weiboactivity_tencent_checkbox);
		tencentCheckBox.setEnabled(true);
		tencentCheckBox.setChecked(false);
		
		sohuCheckBox = (CheckBox)AnyShareLiveWeiBoActivity.this.findViewById(R.id.asl_weiboactivity_sohu_checkbox);
		sohuCheckBox.setEnabled(true);
		sohuCheckBox.setChecked(false);
		
		easenetCheckBox = (CheckBox)AnyShareLiveWeiBoActivity.this.findViewById(R.id.asl_weiboactivity_easenet_checkbox);
		easenetCheckBox.setEnabled(true);
		easenetCheckBox.setChecked(false);
		
		
		// AnyShareLive.DAT holds an ACCESSTOKEN and an ACCESSSECRET string per service. The same
		// file is read again when confirm is pressed and in the timer case.
		SharedPreferences sharedPreferences = AnyShareLiveWeiBoActivity.this.getSharedPreferences("AnyShareLive.DAT", Context.MODE_PRIVATE);
		
		// A service counts as authorized only when both strings exist and are non-blank after
		// trim. For example, a stored token "abc" with a secret of two spaces leaves the box
		// unchecked.
		if(sharedPreferences.getString("SINAACCESSTOKEN", null) != null 
				&& sharedPreferences.getString("SINAACCESSTOKEN", "").
				trim().length() > 0 
				&& sharedPreferences.getString("SINAACCESSSECRET", null) != null
				&& sharedPreferences.getString("SINAACCESSSECRET","").trim().length() > 0)
		{
			sinaCheckBox.setChecked(true);
		}
		if(sharedPreferences.getString("TENCENTACCESSTOKEN", null) != null 
				&& sharedPreferences.getString("TENCENTACCESSTOKEN", "").
				trim().length() > 0 
				&& sharedPreferences.getString("TENCENTACCESSSECRET", null) != null
				&& sharedPreferences.getString("TENCENTACCESSSECRET","").trim().length() > 0)
		{
			tencentCheckBox.setChecked(true);
		}
		if(sharedPreferences.getString("SOHUACCESSTOKEN", null) != null 
				&& sharedPreferences.getString("SOHUACCESSTOKEN", "").
				trim().length() > 0 
				&& sharedPreferences.getString("SOHUACCESSSECRET", null) != null
				&& sharedPreferences.getString("SOHUACCESSSECRET","").trim().length() > 0)
		{
			sohuCheckBox.setChecked(true);
		}
		if(sharedPreferences.getString("EASENETACCESSTOKEN", null) != null 
				&& sharedPreferences.getString("EASENETACCESSTOKEN", "").
				trim().length() > 0 
				&& sharedPreferences.getString("EASENETACCESSSECRET", null) != null
				&& sharedPreferences.getString("EASENETACCESSSECRET","").trim().length() > 0)
		{
			easenetCheckBox.setChecked(true);
		}
		
		//Display the initial text
		weiboTextEditText = (EditText)AnyShareLiveWeiBoActivity.this.findViewById(R.id.asl_weiboactivity_weibocontent_edittext);
		// The watcher keeps the post within the 140 character limit, reacting only in
		// afterTextChanged.
		weiboTextEditText.addTextChangedListener(new TextWatcher()
		{
			 // temp holds the sequence given to beforeTextChanged, and its length is the one
			 // afterTextChanged compares with 140.
			 private CharSequence temp; 
	         private int selectionStart ;  
	         private int selectionEnd ;  
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			}
			 
			@Override
			public void afterTextChanged(Editable s) 
			{
				//Weibo text is limited to 140 characters: drop the character just typed beyond that
				 selectionStart = weiboTextEditText.getSelectionStart(); 
				 selectionEnd = weiboTextEditText.getSelectionEnd();                
				 if (temp.length() > 140) 
				 {      
					 // Deletes from one position before the selection start up to the selection
					 // end. With a collapsed cursor this is exactly one character.
					 s.delete(selectionStart - 1, selectionEnd);  
				     int tempSelection = selectionStart;
				     // setText with the shortened content runs the watcher again. tempSelection
				     // keeps the cursor start that was read before the edit so it can be put back
				     // afterwards.
				     weiboTextEditText.setText(s);  
				     weiboTextEditText.setSelection(tempSelection); 
				 }
			}
		});
		
		// The initial text prefers the device label from the main device list, then from the
		// current search results, and otherwise uses the string alone. For example, a device
		// labelled Door gives "Door " followed by the Is_live_Broadcasting string.
		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaDeviceId) == true)
		{
			weiboTextEditText.setText(AnyShareLiveWeiBoActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaDeviceLabel() + " " + AnyShareLiveWeiBoActivity.this.getString(R.string.Is_live_Broadcasting_Video_Share_With_Me));
		}
		else
		{
			// All three checks are needed. The current search event may be null, may no longer be
			// in the search list, or that search may not contain this device.
			if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null 
					&& aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) == true
					&& aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaDeviceId) == true)
			{
				weiboTextEditText.setText(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaDeviceId).GetMediaDeviceLabel() + " " + AnyShareLiveWeiBoActivity.this.getString(R.string.Is_live_Broadcasting_Video_Share_With_Me));
			}
			else
			{
				weiboTextEditText.setText(R.string.Is_live_Broadcasting_Video_Share_With_Me);
			}
		}
				
		//Confirm button
		confirmButton = (Button)AnyShareLiveWeiBoActivity.this.findViewById(R.id.asl_weiboactivity_confirm_button);
		// Confirm decides between posting now and authorizing first. It puts every checked service
		// that lacks a usable pair into the application's shared auth list. It posts directly when
		// that list stays empty, and otherwise hands over to the auth screen.
		confirmButton.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v) 
			{
				// With no box checked, nothing is sent, the auth list is not touched, and the
				// screen stays open.
				if(sinaCheckBox.isChecked() == false && tencentCheckBox.isChecked() == false && sohuCheckBox.isChecked() == false && easenetCheckBox.isChecked() == false)
				{
					Toast aslToast = Toast.makeText(AnyShareLiveWeiBoActivity.this, AnyShareLiveWeiBoActivity.this.getString(R.string.Please_Select_Weibo_Platform), Toast.LENGTH_SHORT);
					aslToast.show();
					return;
				}
				
				// The shared list is rebuilt on every press so indexes from an earlier attempt do
				// not remain. The auth screen and the WeiBoAuthChkTimer case read this same list.
				aslApplication.GetAuthWeiBoList().Clear();
				
				SharedPreferences sharedPreferences = AnyShareLiveWeiBoActivity.this.getSharedPreferences("AnyShareLive.DAT", Context.MODE_PRIVATE);
				// Index 0 stands for sinaCheckBox, and the next three blocks use 1, 2 and 3 for
				// the tencent, sohu and easenet boxes. Example: sina and sohu checked with only
				// sina authorized leaves the list holding just 2.
				if(sinaCheckBox.isChecked() == true && 
						(sharedPreferences.getString("SINAACCESSTOKEN", null) == null
						|| sharedPreferences.getString("SINAACCESSTOKEN", "").trim().length() == 0
						|| sharedPreferences.getString("SINAACCESSSECRET", null) == null
						|| sharedPreferences.getString("SINAACCESSSECRET", "").trim().length() == 0)
						)
				{
					aslApplication.GetAuthWeiBoList().AddWeiBoAuth(0);
				}
				if(tencentCheckBox.isChecked() == true && 
						(sharedPreferences.getString("TENCENTACCESSTOKEN", null) == null
						|| sharedPreferences.getString("TENCENTACCESSTOKEN", "").trim().length() == 0
						|| sharedPreferences.getString("TENCENTACCESSSECRET", null) == null
						|| sharedPreferences.getString("TENCENTACCESSSECRET", "").trim().length() == 0)
						)
				{
					aslApplication.GetAuthWeiBoList().AddWeiBoAuth(1);
				}
				if(sohuCheckBox.isChecked() == true && 
						(sharedPreferences.getString("SOHUACCESSTOKEN", null) == null
						|| sharedPreferences.getString("SOHUACCESSTOKEN", "").trim().length() == 0
						|| sharedPreferences.getString("SOHUACCESSSECRET", null) == null
						|| sharedPreferences.getString("SOHUACCESSSECRET", "").trim().length() == 0)
						)
				{
					aslApplication.GetAuthWeiBoList().AddWeiBoAuth(2);
				}
				if(easenetCheckBox.isChecked() == true && 
						(sharedPreferences.getString("EASENETACCESSTOKEN", null) == null
						|| sharedPreferences.getString("EASENETACCESSTOKEN", "").trim().length() == 0
						|| sharedPreferences.getString("EASENETACCESSSECRET", null) == null
						|| sharedPreferences.getString("EASENETACCESSSECRET", "").trim().length() == 0)
						)
				{
					aslApplication.GetAuthWeiBoList().AddWeiBoAuth(3);
				}
																		
																		
				// An empty list means every checked service already has credentials, so posting
				// happens here and the auth screen is skipped.
				if(aslApplication.GetAuthWeiBoList().HasWeiBoAuth() == false)
				{													
						if(sinaCheckBox.isChecked() == true)
						{
							// Each checked service is posted to on its own. A failure shows only
							// that service's failure toast, and the next checked service is still
							// tried.
							weibo4android.Weibo weibo = new weibo4android.Weibo();
							weibo.setOAuthConsumer(ConfigUtil.get_sina_AppKey(), ConfigUtil.get_sina_AppSecret());
							weibo.setToken(new weibo4android.http.AccessToken(sharedPreferences.getString("SINAACCESSTOKEN", ""), sharedPreferences.getString("SINAACCESSSECRET", "")));
							try 
							{
								// Only WeiboException from the post becomes the failure toast. The
								// text is trimmed before sending.
								weibo.updateStatus(weiboTextEditText.getText().toString().trim());
								Toast aslToast = Toast.makeText(AnyShareLiveWeiBoActivity.this, AnyShareLiveWeiBoActivity.this.getString(R.string.Sina_Weibo_Sending_Ok), Toast.LENGTH_SHORT);
								aslToast.show();
							} 
							catch (WeiboException e) 
							{
								Toast aslToast = Toast.makeText(AnyShareLiveWeiBoActivity.this, AnyShareLiveWeiBoActivity.this.getString(R.string.Sina_Weibo_Sending_Failed), Toast.LENGTH_SHORT);
								aslToast.show();
							}
						}
						
						if(tencentCheckBox.isChecked() == true)
						{
							//Uses the TEncentWeibo SDK to post weibo
							//(1) Generate the OAuth
							OAuth oauth = new OAuth(ConfigUtil.get_qq_AppKey(), ConfigUtil.get_qq_AppSecret(), ConfigUtil.get_callBackUrl());
							oauth.setOauth_token(sharedPreferences.getString("TENCENTACCESSTOKEN", ""));
							oauth.setOauth_token_secret(sharedPreferences.getString("TENCENTACCESSSECRET", ""));
							//(2)Prepare the tapi
							T_API tapi = new T_API();
							// The poster's IP comes from the client datagram service's socket
							// address and is sent with the post. This line runs outside the try,
							// so it needs a non-null client datagram service.
							String clientIPV4Address =((InetSocketAddress)(AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().GetClientSocketAddress())).getAddress().toString();
							//(3)Use the TEncentWeibo SDK API to add the T
							try 
							{
								// The catch takes any exception type, so every error from this add
								// call ends in the failure toast rather than leaving the listener.
								tapi.add(oauth, "json", weiboTextEditText.getText().toString().trim(), clientIPV4Address, "", "");
								Toast aslToast = Toast.makeText(AnyShareLiveWeiBoActivity.this, AnyShareLiveWeiBoActivity.this.getString(R.string.Tencent_Weibo_Sending_Ok), Toast.LENGTH_SHORT);
								aslToast.show();
							} 
							catch (Exception e) 
							{
								Toast aslToast = Toast.makeText(AnyShareLiveWeiBoActivity.this, AnyShareLiveWeiBoActivity.this.getString(R.string.Tencent_Weibo_Sending_Failed), Toast.LENGTH_SHORT);
								aslToast.show();
							}							
						}
						
						if(sohuCheckBox.isChecked() == true)
						{
							//Uses the HttpURLConnection for weibo posting
							//Prepare the access token and the access secret
							com.sohu.t.open.auth.SohuOAuth.setAccessTokenWithSecret(sharedPreferences.getString("SOHUACCESSTOKEN", ""), sharedPreferences.getString("SOHUACCESSSECRET", ""));
							//Prepare the post url and mothod
							try
							{
								HttpURLConnection request = (HttpURLConnection) new URL(
										"https://api.t.sohu.com/statuses/update.json").openConnection();
								request.setDoOutput(true);
								request.setRequestMethod("POST");
								//Add additional parameters, i.e. the weibo text
								HttpParameters para = new HttpParameters();
								// URLEncoder writes spaces as '+', so they are rewritten as %20 in
								// both the signed parameter and the body. For example, "hi there"
								// encodes to "hi+there" and is sent as "hi%20there", while a
								// literal '+' is already "%2B" and is unaffected.
								para.put("status", URLEncoder.encode(weiboTextEditText.getText().toString().trim(),"utf-8").replaceAll("\\+", "%20"));
								com.sohu.t.open.auth.SohuOAuth.consumer.setAdditionalParameters(para);
								//Sign the post 
								com.sohu.t.open.auth.SohuOAuth.consumer.sign(request);
								//Set the weibo text before connection
								OutputStream ot = request.getOutputStream();
								// The replaceAll runs on the whole "status=..." string, but after
								// encoding the only '+' characters left are encoded spaces.
								// Signing comes before getOutputStream because HttpURLConnection
								// rejects request header changes once output has started.
								ot.write(("status=" + URLEncoder.encode(weiboTextEditText.getText().toString().trim(), "utf-8")).replaceAll("\\+", "%20").getBytes());
								ot.flush();
								ot.close();
								request.connect();
								//Read the whole response before reporting success
								BufferedReader br = new BufferedReader(new InputStreamReader(request.getInputStream()));
								String line = null;
								while((line = br.readLine()) != null) 
								{
									;
								}								
								Toast aslToast = Toast.makeText(AnyShareLiveWeiBoActivity.this, AnyShareLiveWeiBoActivity.this.getString(R.string.Sohu_Weibo_Sending_Ok), Toast.LENGTH_SHORT);
								aslToast.show();
							}
							catch(Exception exception)
							{
								Toast aslToast = Toast.makeText(AnyShareLiveWeiBoActivity.this, AnyShareLiveWeiBoActivity.this.getString(R.string.Sohu_Weibo_Sending_Failed), Toast.LENGTH_SHORT);
								aslToast.show();
							}
							
						}
						
						if(easenetCheckBox.isChecked() == true)
						{
							// The fourth service uses TBlog, where only TBlogException becomes the
							// failure toast.
							TBlog tblog = new TBlog();
							tblog.setOAuthConsumer(ConfigUtil.get_wangyi_AppKey(), ConfigUtil.get_wangyi_AppSecret());
							tblog.setToken(sharedPreferences.getString("EASENETACCESSTOKEN", ""), sharedPreferences.getString("EASENETACCESSSECRET", ""));
							try 
							{
								tblog.updateStatus(weiboTextEditText.getText().toString().trim());
								Toast aslToast = Toast.makeText(AnyShareLiveWeiBoActivity.this, AnyShareLiveWeiBoActivity.this.getString(R.string.Netease_Weibo_Sending_Ok), Toast.LENGTH_SHORT);
								aslToast.show();
							} 
							catch (TBlogException e) 
							{
								Toast aslToast = Toast.makeText(AnyShareLiveWeiBoActivity.this, AnyShareLiveWeiBoActivity.this.getString(R.string.Netease_Weibo_Sending_Failed), Toast.LENGTH_SHORT);
								aslToast.show();
							}
						}
							
					
					// Every checked service has now been tried, and the screen closes whatever the
					// individual results were. The current component is told first, then finish()
					// runs.
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
					aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
					AnyShareLiveWeiBoActivity.this.finish();
				}
				else
				{
					// Set before startActivity so that the onResume following the auth screen arms
					// the WeiBoAuthChkTimer.
					authWeiBo = true;
						
					// The auth screen gets the same DEVICE_ID and the mode re-encoded as 0, 1 or
					// 2, the encoding onCreate decodes. The timer case rebuilds these extras
					// identically when it reopens the auth screen.
					Bundle bundle = new Bundle();
					bundle.putLong("DEVICE_ID", mediaDeviceId);
					if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
					{
						bundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 0);
					}
					else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
					{
						bundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 1);
					}
					else
					{
						bundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 2);
					}
						
					Intent intent = new Intent(AnyShareLiveWeiBoActivity.this, AnyShareLiveWeiBoAuthActivity.class);
					intent.putExtras(bundle);
					// REORDER_TO_FRONT brings an existing auth screen instance to the top instead
					// of stacking a second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveWeiBoActivity.this.startActivity(intent);
				}															
			}
		});
		
		//Cancel button
		cancelButton = (Button)AnyShareLiveWeiBoActivity.this.findViewById(R.id.asl_weiboactivity_cancel_button);
		// Cancel posts nothing and leaves both the shared auth list and the stored credentials as
		// they are.
		cancelButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				//Send the message to finish the weibo activity
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
				aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				
				AnyShareLiveWeiBoActivity.this.finish();
				
			}
		});
		
		
		
		// Reset after the listeners are installed. Only a confirm press that needs authorization
		// sets it to true.
		authWeiBo = false;
		
		
		// Routes these client datagram message types to this screen. The same list is moved in
		// onPause and onResume and removed in onDestroy, so a type added here must be added in
		// each of those places and handled in LocalMessageHandle.
		if(AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService() != null)
		{
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		// The device-side types are routed only when the application currently has a device
		// datagram service.
		if(AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService() != null)
		{
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}
	}

    // ~ Methods ********************************************************** /
    @Override
    public void onStart() {
        // Removes the ongoing notification that onStop posts under the R.string.asl_app_name id,
        // because the screen is visible again.
        super.onStart();

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(R.string.asl_app_name);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Posts an ongoing notification under R.string.asl_app_name while the screen is not visible.
     * onStart and onDestroy cancel it by that same id, and the notification is built before
     * super.onStop runs.
     */
    @Override
    public void onStop() {
        // 创建一个Notification
        Notification notification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());

        // FLAG_ONGOING_EVENT keeps the entry from being swept away by a clear-all while the screen
        // is stopped.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // The content intent is shaped like a launcher intent for this activity class, with
        // NEW_TASK and RESET_TASK_IF_NEEDED. Tapping the entry therefore returns to the app's
        // task.
        Intent notificationIntent = new Intent(this, this.getClass());
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        // Title and text come from Application_Name and Is_Running, and tapping the entry fires
        // contentIntent.
        AnyShareLiveApplication.SetLatestEventInfo(notification, this.getApplicationContext(), getString(R.string.Application_Name), getString(R.string.Is_Running), contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(R.string.asl_app_name, notification);

        super.onStop();
    }

    /**
     * Hands message delivery back to the application. This screen's routes are removed, the same
     * types are routed to ASL_APPLICATION, the receiver is dropped, and the current component
     * becomes ASL_APPLICATION, all before super.onPause.
     */
    @Override
    public void onPause() {
        if (this.aslApplication.GetClientDatagramService() != null) {
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }

        if (this.aslApplication.GetDeviceDatagramService() != null) {
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
        }

        // The same types are registered for ASL_APPLICATION, which is exactly what onResume
        // unregisters when the screen returns.
        if (this.aslApplication.GetClientDatagramService() != null) {
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }

        if (this.aslApplication.GetDeviceDatagramService() != null) {
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
        }

        // Balances the registerReceiver in onResume. Unregistering a receiver that is not
        // registered throws, so this relies on every pause following a resume.
        this.unregisterReceiver(this.aslBroadcastReceiver);

        // Sets the application's current component back to ASL_APPLICATION, undoing the switch
        // made in onResume.
        this.aslApplication.SetCurrentComponent(
                AnyShareLiveComponent.ASL_APPLICATION);

        super.onPause();
    }

    /**
     * Reverses onPause after super.onResume. It marks this screen current, registers the receiver,
     * takes the message types back from ASL_APPLICATION, arms the auth check if one is pending,
     * and asks for portrait orientation.
     */
    @Override
    public void onResume() {
        super.onResume();

        this.aslApplication.SetCurrentComponent(
                AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);

        this.registerReceiver(this.aslBroadcastReceiver, this.intentFilter);

        // The ASL_APPLICATION routes are removed before this screen's are added, so the two sets
        // are swapped rather than both left in place.
        if (this.aslApplication.GetClientDatagramService() != null) {
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }

        if (this.aslApplication.GetDeviceDatagramService() != null) {
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
        }

        // onCreate already registered these. Registering them again here restores them after an
        // earlier onPause removed them.
        if (this.aslApplication.GetClientDatagramService() != null) {
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
        }

        if (this.aslApplication.GetDeviceDatagramService() != null) {
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
        }

        // Armed only when returning from the auth screen. The WeiBoAuthChkTimer case in
        // LocalMessageHandle removes the timer again on its first tick, so each resume gives at
        // most one check.
        if (this.authWeiBo == true) {
            this.aslApplication.GetAnyShareLiveTimers().AddTimer(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY,
                    AndroidMessageType.WeiBoAuthChkTimer, 800L, true);
        }

        // 恢复或切换屏幕方向为竖屏模式
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
	
	/**
	 * Final cleanup in a fixed order: remove this screen's message routes, drop unsettled sent
	 * messages, clear the application's reference to this screen, release the wake lock, and
	 * cancel the notification.
	 */
	@Override
	public void onDestroy() {
		//注销微博界面消息处理器
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}
		
		//终止并销毁本地相关消息
		localMessageSent.ClearMessage();
		//注销本界面
		aslApplication.SetWeiBoActivity(null);
		//释放cpu的占用,取消屏幕关闭的抑制
		wakeLock.release();
		
		// Called last, after all handlers, buffered messages and the wake lock have been released.
		// The notification onStop posted must not outlive this screen.
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
		super.onDestroy();
	}

	/**
	 * Only the super call has an effect. The orientation and keyboard branches are empty.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		//显示构型的的改变
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){      
           
       } 
       else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){      
          
       }       
        //键盘的开启或关闭改变
        if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){      
            
        }      
        else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){      
        	
        }
	}
	
	/**
	 * Back closes the screen the same way Cancel does, and returns true so the platform's own back
	 * handling is skipped. Every other key goes to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean keyProcessed = false;
		switch(keyCode){
		  case KeyEvent.KEYCODE_BACK:
			  /**************** 点击主界面返回移上一切换 ****************/
			  //通知当前组件
			  Message stopMessage = new Message();
			  stopMessage.what = AndroidMessageType.WeiBoActivityClosed;
			  aslApplication.SendMessage(aslApplication.GetCurrentComponent(), stopMessage);
			  //结束当前界面					
			  finish();
			  
			  keyProcessed = true;
			  break;
		}
		if(keyProcessed){
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Returning true makes the menu inflated from asl_weiboactivity_om appear.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();  
		inflater.inflate(R.menu.asl_weiboactivity_om, menu);
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * The back item behaves like the Back key. Unhandled items fall through to super, which
	 * decides their result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean itemSelected = false;
		switch(item.getItemId()){
		    case R.id.asl_weiboactivity_om_back:
		    	/**************** 点击主界面返回移上一切换 ****************/
				//通知当前组件
		    	Message stopMessage = new Message();
				stopMessage.what = AndroidMessageType.WeiBoActivityClosed;
				aslApplication.SendMessage(aslApplication.GetCurrentComponent(), stopMessage);
				//结束当前界面					
				finish();
				
				itemSelected = true;
		    	break;
		}
		
		if(itemSelected){
			return true;
		}
		else{
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Only dialog 1 is built, and any other id returns null. It is a non-cancelable error prompt
	 * whose confirm closes this screen, sends ExitSystem to the welcome component and brings the
	 * welcome screen to the front.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		AlertDialog errorMessageDialog = null;
		
		switch(id){
		    case 1:
		    	AlertDialog.Builder errorMessageDialogBuilder = new AlertDialog.Builder(this);
		    	errorMessageDialogBuilder.setIcon(R.drawable.asl_app_micon);
		    	errorMessageDialogBuilder.setTitle(R.string.System_Message);
		    	// This message is used only when the dialog is first created. The activity reuses
		    	// the dialog on later showDialog calls, which is why onPrepareDialog sets the text
		    	// again.
		    	errorMessageDialogBuilder.setMessage(errorMessageString);
		    	// With setCancelable(false), Back cannot dismiss the prompt, so the confirm button
		    	// is its only way out.
		    	errorMessageDialogBuilder.setCancelable(false);
		    	errorMessageDialogBuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
	   				
	   				@Override
	   				public void onClick(DialogInterface dialog, int whichButton) {
	   					
	   					/**************** 点击对话框返回移上一切换 ****************/
	   					//通知当前组件
			            Message stopMessage = new Message();
			            stopMessage.what = AndroidMessageType.WeiBoActivityClosed;
			            aslApplication.SendMessage(aslApplication.GetCurrentComponent(), stopMessage);
	   					//结束当前界面					
	   					AnyShareLiveWeiBoActivity.this.finish();
	   					
	   					//通知欢迎界面组件
	   					Message welcomMessage = new Message();
	   					welcomMessage.what = AndroidMessageType.ExitSystem;
	   					aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, welcomMessage);
	   					
	   					//显示欢迎界面
	   					Intent intent = new Intent(AnyShareLiveWeiBoActivity.this, AnyShareLiveWellcomActivity.class);
	   					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	   					AnyShareLiveWeiBoActivity.this.startActivity(intent);
	   				}
   				});
		    	errorMessageDialog = errorMessageDialogBuilder.create();
		    	break;
		}
		return errorMessageDialog;
	}
	
	/**
	 * Runs before each showing of a managed dialog, refreshing dialog 1 with the latest
	 * errorMessageString.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		
		switch(id){
	        case 1:
	        	AlertDialog errorMessageDialog = (AlertDialog)dialog;
	        	errorMessageDialog.setMessage(errorMessageString);
	        	break;
		}
	}
	
	/**
	 * The dialog is indeterminate and cannot be cancelled by the user. It is stored so
	 * CancelConnectServerProgress can dismiss it.
	 */
	private void ShowConnectServerProgress(){
		
		connectServerProgressDialog = ProgressDialog.show(this, null, this.getString(R.string.Connecting_To_Server), true, false);
	}
	
	/**
	 * Called at the start of the discarded, failed, acknowledged and connection cases. The null
	 * check makes it do nothing when no dialog is showing.
	 */
	private void CancelConnectServerProgress(){
		
		if(connectServerProgressDialog != null){
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}
	}
	
	/**
	 * Single dispatcher for everything posted to localMessageHandler. It handles send outcomes
	 * keyed by S_MSG_KEY (plus A_MSG_KEY for acks), server messages keyed by R_MSG_KEY,
	 * connectivity changes, close notices from the play and record screens, and the auth check
	 * timer. Buffered entries are removed before acting, so each key is processed once.
	 */
	private void LocalMessageHandle(Message msg)
	{
		switch (msg.what)
		{
		// First transmission of a buffered message. Acks expect no answer, so their entries are
		// dropped as soon as they are out. Requests stay buffered until an acknowledged, failed or
		// discarded outcome settles them.
		case AndroidMessageType.MessageSentFirstTime:
		{
			Bundle       data = msg.getData();
			
			long  sMsgKey = data.getLong("S_MSG_KEY");
			
			// Every send in this class adds the message to the buffer before calling SendMessage.
			AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
			// A key with no buffered entry maps to type 0, which falls through to the empty
			// default and changes nothing.
			int                 sMsgType = sMsg == null ? 0 : sMsg.GetMsgType();
			
			switch (sMsgType)
			{
			case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
			case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
			case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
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
				// Dropping the ack here is what keeps the many acks sent from
				// MessageReceivedIndication from building up in localMessageSent.
				localMessageSent.RemoveMessage(sMsgKey);
			}
			break;
			default:
			{
				
			}
			break;
			}
		}
		break;
		// The transport gave up on a message, and its entry is removed first. Acks and reregister
		// requests get no follow-up. A lost register request deregisters the side it belongs to,
		// and any other type only shows Message_Sending_Failed.
		case AndroidMessageType.MessageSentDiscarded:
		{
			CancelConnectServerProgress();
			
			Bundle       data = msg.getData();
			
			long  sMsgKey = data.getLong("S_MSG_KEY");
			
			AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
			
			localMessageSent.RemoveMessage(sMsgKey);
			
			if(sMsg != null)
			{
				switch (sMsg.GetMsgType())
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
				{
					
				}
				break;
				// Lost device register. In MP mode only the device heartbeat and state are reset
				// and the screen stays open. In MR mode the screen closes and the record service
				// stops. In NM mode the screen closes only if it was opened for this phone's own
				// device id.
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
				{
					if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
			    	{
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						
			    	}
					else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
			    		aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
			    		
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						
					}
					else
					{
						// mediaDeviceId is compared with the application's own device id, so an NM
						// screen opened for some other device stays open.
						if(mediaDeviceId == aslApplication.GetMediaDeviceID())
						{
							Message  aslMessage = new Message();
							
							aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
				    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				    		
				    		finish();
				    		
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							
						}
					}
					
					// The toast reads the label of the application's own device id from the main
					// device list, so that device must be present there.
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " +  getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					
				}
				break;
				// Lost user register logs the user out. In every mode the screen closes, the
				// opening screen's play or record service stops where there is one, the client
				// heartbeat stops and the user becomes RS_DEREGISTERED. The device side is reset
				// as well.
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
				{
					if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
			    	{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
						
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
						// The device side is torn down only when a device datagram service exists.
						if(aslApplication.GetDeviceDatagramService() != null)
				    	{
				    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
				    		
				    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    		
				    	}
						
			    	}
					else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
						
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
					}
					else
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
						if(aslApplication.GetDeviceDatagramService() != null)
				    	{
				    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
				    		
				    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    		
				    	}
					}
					
					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					
				}
				break;
				default:
				{
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
				}
				break;
				}
			}
			
		}
		break;
		// Handled like the discarded case. The only difference is the default toast,
		// Message_No_Responsed, for a request that got no answer.
		case AndroidMessageType.MessageSentFailed:
		{
			CancelConnectServerProgress();
			
			Bundle       data = msg.getData();
			
			long  sMsgKey = data.getLong("S_MSG_KEY");
			
			AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
			
			localMessageSent.RemoveMessage(sMsgKey);
			
			if(sMsg != null)
			{
				switch (sMsg.GetMsgType())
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
				{
					
				}
				break;
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
				{
					if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
			    	{
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						
			    	}
					else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
			    		aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
			    		
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						
					}
					else
					{
						if(mediaDeviceId == aslApplication.GetMediaDeviceID())
						{
							Message  aslMessage = new Message();
							
							aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
				    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				    		
				    		finish();
				    		
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							
						}
					}
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " +  getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					
				}
				break;
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
				{
					if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
			    	{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
						
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
						if(aslApplication.GetDeviceDatagramService() != null)
				    	{
				    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
				    		
				    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    		
				    	}
						
			    	}
					else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
						
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
					}
					else
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
						if(aslApplication.GetDeviceDatagramService() != null)
				    	{
				    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
				    		
				    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    		
				    	}
					}
					
					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					
				}
				break;
				default:
				{
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
				}
				break;
				}
			}
			
		}
		break;
		// Ack for a request this screen sent. The request (S_MSG_KEY, from localMessageSent) and
		// the ack (A_MSG_KEY, from the application's received buffer) are both fetched and
		// removed. The ack's type picks the action, and the request supplies the fields the ack
		// does not carry.
		case AndroidMessageType.MessageSentAcknowledged:
		{
			CancelConnectServerProgress();
			
			Bundle       data = msg.getData();
			
			long  sMsgKey = data.getLong("S_MSG_KEY");
			// A_MSG_KEY indexes the application's received-message buffer, not localMessageSent.
			long  aMsgKey = data.getLong("A_MSG_KEY");
						
			AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
			AnyShareLiveMessage aMsg = aslApplication.GetMessageReceived().GetMessage(aMsgKey);
			
			localMessageSent.RemoveMessage(sMsgKey);
			aslApplication.GetMessageReceived().RemoveMessage(aMsgKey);
			
			int                 aMsgType = aMsg.GetMsgType();
			
			switch(aMsgType)
			{
			// Device register accepted: SN, password and capabilities come from the request that
			// was sent, id and token from the ack. The state becomes RS_REGISTERED and the device
			// heartbeat starts. Any other result code runs the same per-mode teardown as a lost
			// register request.
			case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
			{
				MD_DAS_MediaDeviceRegisterMsg       registerMsg = (MD_DAS_MediaDeviceRegisterMsg)sMsg;
				MD_DAS_MediaDeviceRegisterAckMsg    registerAckMsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMsg;
				
				if(registerAckMsg.GetResultCode() == ResultCode.RESULT_OK)
				{
					aslApplication.SetCameraId(aslApplication.GetCameraId());
					aslApplication.SetMediaCapability(registerMsg.GetMediaCapability());
					aslApplication.SetOperateCapability(registerMsg.GetOperateCapability());
					aslApplication.SetMediaDeviceSN(registerMsg.GetMediaDeviceSN());
					aslApplication.SetMediaDevicePW(registerMsg.GetMediaDevicePW());
					aslApplication.SetMediaDeviceID(registerAckMsg.GetMediaDeviceId());
					aslApplication.SetMediaDeviceTK(registerAckMsg.GetMediaDeviceToken());
					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
					
					aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
				}
				else
				{
					if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
			    	{
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						
			    	}
					else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
			    		aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
			    		
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						
					}
					else
					{
						if(mediaDeviceId == aslApplication.GetMediaDeviceID())
						{
							Message  aslMessage = new Message();
							
							aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
				    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				    		
				    		finish();
				    		
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							
						}
					}
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " +  getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}
			}
			break;
			// Device reregister only refreshes the token and state on RESULT_OK. Any other result
			// code is ignored here.
			case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
			{
				MD_DAS_MediaDeviceReregisterMsg       reregisterMsg = (MD_DAS_MediaDeviceReregisterMsg)sMsg;
				MD_DAS_MediaDeviceReregisterAckMsg    reregisterAckMsg = (MD_DAS_MediaDeviceReregisterAckMsg)aMsg;
				
				if(reregisterAckMsg.GetResultCode() == ResultCode.RESULT_OK)
				{
					aslApplication.SetMediaDeviceTK(reregisterAckMsg.GetMediaDeviceToken());
					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
				}
			}
			break;
			// User register accepted: account and password come from the request, and id, token
			// and device binding come from the ack. The state is set to RS_REGISTERED before the
			// client heartbeat starts.
			case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
			{
				MU_UAS_MediaUserRegisterMsg       registerMsg = (MU_UAS_MediaUserRegisterMsg)sMsg;
				MU_UAS_MediaUserRegisterAckMsg    registerAckMsg = (MU_UAS_MediaUserRegisterAckMsg)aMsg;
				
				if(registerAckMsg.GetResultCode() == ResultCode.RESULT_OK)
				{
					aslApplication.SetMediaUserAccount(registerMsg.GetMediaUserAccount());
					aslApplication.SetMediaUserPassword(registerMsg.GetMediaUserPassWord());
					aslApplication.SetMediaUserId(registerAckMsg.GetMediaUserId());
					aslApplication.SetMediaUserToken(registerAckMsg.GetMediaUserToken());
					aslApplication.SetUserAccountDeviceBinded(registerAckMsg.GetHasDeviceId());
					
					// A null or empty name from the server is replaced by the localized Guest_User
					// string, so the logout toasts have a name to show.
					if(registerAckMsg.GetMediaUserName() != null && registerAckMsg.GetMediaUserName().length() != 0)
					{
						aslApplication.SetMediaUserName(registerAckMsg.GetMediaUserName());
					}
					else
					{
						aslApplication.SetMediaUserName(getString(R.string.Guest_User));
					}
					
					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
					
					aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
				}
				else
				{
					if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
			    	{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
						
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
						if(aslApplication.GetDeviceDatagramService() != null)
				    	{
				    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
				    		
				    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    		
				    	}
						
			    	}
					else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
						
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
					}
					else
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
						if(aslApplication.GetDeviceDatagramService() != null)
				    	{
				    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
				    		
				    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    		
				    	}
					}
					
					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}
			}
			break;
			// Like the device reregister case, only the user token and state change, and only on
			// RESULT_OK.
			case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
			{
				MU_UAS_MediaUserReregisterMsg       reregisterMsg = (MU_UAS_MediaUserReregisterMsg)sMsg;
				MU_UAS_MediaUserReregisterAckMsg    reregisterAckMsg = (MU_UAS_MediaUserReregisterAckMsg)aMsg;
				
				if(reregisterAckMsg.GetResultCode() == ResultCode.RESULT_OK)
				{
					aslApplication.SetMediaUserToken(reregisterAckMsg.GetMediaUserToken());
					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
				}
			}
			break;
			default:
			{
				
			}
			break;
			}
		}
		break;
		// Server-initiated message, taken out of the application's received buffer. Each handled
		// type first builds an ack that echoes the incoming message id, buffers it under a new
		// MsgIdGenerator key and sends it, then acts on the content. Unhandled types are dropped
		// without an ack.
		case AndroidMessageType.MessageReceivedIndication:
		{
			Bundle       data = msg.getData();
			
			long  rMsgKey = data.getLong("R_MSG_KEY");
			
			AnyShareLiveMessage rMsg = aslApplication.GetMessageReceived().GetMessage(rMsgKey);
			
			aslApplication.GetMessageReceived().RemoveMessage(rMsgKey);
			int rMsgType = rMsg.GetMsgType();
			
			switch(rMsgType)
			{
			// Only MR mode can serve a stream. It answers RESULT_OK when AddMediaDeliver accepts
			// the media id and server address, and RESULT_ERROR otherwise. MP and NM always answer
			// RESULT_ERROR.
			case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
			{
				DAS_MD_CreateMediaMsg              message = (DAS_MD_CreateMediaMsg)rMsg;
				
				if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
		    	{
					AnyShareLiveMessage aMsg = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_ERROR);
					
					long aMsgKey = MsgIdGenerator.MsgId();
					
					localMessageSent.AddMessage(aMsgKey, aMsg);
					
					aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
		    	}
				else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
				{
					AnyShareLiveMessage aMsg;
					
					if(aslApplication.GetMediaRecordActivity().GetMediaRecordService().AddMediaDeliver(message.GetMediaId(), message.GetMPSServerAddress()))
					{
						aMsg = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
					}
					else
					{
						aMsg = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_ERROR);
					}
					
					long aMsgKey = MsgIdGenerator.MsgId();
					
					localMessageSent.AddMessage(aMsgKey, aMsg);
					
					aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
					
				}
				else
				{
					AnyShareLiveMessage aMsg = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_ERROR);
					
					long aMsgKey = MsgIdGenerator.MsgId();
					
					localMessageSent.AddMessage(aMsgKey, aMsg);
					
					aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				}
			}
			break;
			// MP and NM deliver nothing, so release is reported as RESULT_OK. In MR mode the
			// result follows RemoveMediaDeliver.
			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
			{
				DAS_MD_ReleaseMediaMsg            message = (DAS_MD_ReleaseMediaMsg)rMsg;
				
				if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
		    	{
					AnyShareLiveMessage aMsg = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
					
					long aMsgKey = MsgIdGenerator.MsgId();
					
					localMessageSent.AddMessage(aMsgKey, aMsg);
					
					aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
		    	}
				else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
				{
					AnyShareLiveMessage aMsg;
					
					if(aslApplication.GetMediaRecordActivity().GetMediaRecordService().RemoveMediaDeliver(message.GetMediaId()))
					{
						aMsg = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
					}
					else
					{
						aMsg = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_ERROR);
					}
					
					long aMsgKey = MsgIdGenerator.MsgId();
					
					localMessageSent.AddMessage(aMsgKey, aMsg);
					
					aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
					
				}
				else
				{
					AnyShareLiveMessage aMsg = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
					
					long aMsgKey = MsgIdGenerator.MsgId();
					
					localMessageSent.AddMessage(aMsgKey, aMsg);
					
					aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				}
			}
			break;
			// Answered with RESULT_OK without acting on the request here.
			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
			{
				DAS_MD_OperateMediaDeviceMsg      message = (DAS_MD_OperateMediaDeviceMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new DAS_MD_OperateMediaDeviceAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
			}
			break;
			// A device was deleted on the server. It is dropped from the four category lists, and
			// the toast is shown while its label is still readable. Only then is it removed from
			// the main list, and the current search results are cleaned the same way.
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
			{
				DAS_MD_MediaDeviceRemoveMsg       message = (DAS_MD_MediaDeviceRemoveMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new DAS_MD_MediaDeviceRemoveAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
					
					aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					
				}
				
				if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())))
				{
					if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
					{
						Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
						
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
					}
				}
				
				// When the deleted device is this phone's own, its device datagram service is
				// stopped and unbound. Later code must therefore check GetDeviceDatagramService
				// for null again.
				if(aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId())
				{
					if(aslApplication.GetDeviceDatagramService() != null)
			    	{
			    		aslApplication.GetDeviceDatagramService().StopService();
			    		aslApplication.UnbindDeviceDatagramService();
			    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			    	}
				}
				
				// The screen closes when the deleted device is the one being played (MP), this
				// phone's own device (MR), or the device this screen was opened for (NM).
				if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
		    	{
					if(aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId() == message.GetMediaDeviceId())
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
					}
		    	}
				else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
				{
					if((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId()))
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
					}
					
				}
				else
				{
					if((message.GetMediaDeviceId() == mediaDeviceId))
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
					}
					
				}
				
			}
			break;
			// The server asks the device to register again. After the ack, the state becomes
			// RS_REGISTER_REQUESTED and a reregister with the stored id, SN and password is sent.
			// Its reply is handled in the MD_DAS_MediaDeviceReregisterAckMsg case.
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
			{
				DAS_MD_MediaDeviceRegisterRequestMsg        message = (DAS_MD_MediaDeviceRegisterRequestMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new DAS_MD_MediaDeviceRegisterRequestAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);	
								
				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
									
				AnyShareLiveMessage sMsg = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(), 
						                                                        aslApplication.GetMediaDeviceSN(),
						                                                        aslApplication.GetMediaDevicePW());
				
				long sMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(sMsgKey, sMsg);
				
				aslApplication.GetDeviceDatagramService().SendMessage(sMsg, sMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);		
			
			}
			break;
			// Deregistration of this phone's device. MP stays open, MR closes and stops recording,
			// and NM closes only when the device matches mediaDeviceId. Every mode ends with the
			// device heartbeat stopped, RS_DEREGISTERED set and a logout toast.
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
			{
				DAS_MD_MediaDeviceDeregisterMsg      message = (DAS_MD_MediaDeviceDeregisterMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new DAS_MD_MediaDeviceDeregisterAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
		    	{
					aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
					
		    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
		    		
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
										
		    	}
				else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
				{
					
					Message  aslMessage = new Message();
					
					aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
		    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
		    		
		    		finish();
		    		
					aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
					
					aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
					
				    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				    
				}
				else
				{
					if((message.GetMediaDeviceId() == mediaDeviceId))
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
					}
					
					aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
					
				    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

				}
					
			}
			break;
			// Connection notices matter only in MR mode and only for devices this user owns. A
			// user listed on the device goes into the connected-user list and anyone else into the
			// guest list. The toast appears only when AddMediaUser returns true.
			case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg:
			{
				DAS_MD_MediaUserConnectedMsg              message = (DAS_MD_MediaUserConnectedMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new DAS_MD_MediaUserConnectedAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
				{
					/*Notify User if any User's User has been connected to current MediaDevice*/
			    	if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
			    	{
			    		
			    		if(aslApplication.GetOwnMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).ContainsMediaUser(message.GetMediaUserId()))
			    		{
			    			if(aslApplication.GetMediaRecordActivity().GetMediaUserConnected().AddMediaUser(message.GetMediaUserId(), message.GetMediaId()))
			    			{
					    		String userName = aslApplication.GetOwnMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaUser(message.GetMediaUserId()).GetMediaUserName();
					    		
					    		Toast.makeText(this, userName + " " + getString(R.string.Connected), Toast.LENGTH_SHORT).show();
			    			}
			    		}
			    		else
			    		{
			    			if(aslApplication.GetMediaRecordActivity().GetMediaGustConnected().AddMediaUser(message.GetMediaUserId(), message.GetMediaId()))
			    			{
			    				Toast.makeText(this, getString(R.string.Guest_Connected), Toast.LENGTH_SHORT).show();
			    			}
			    			
			    		}
			    		
			    	}
			    	
				}
				
			}
			break;
			// Mirror of the connected case, using RemoveMediaUser and the disconnected toasts.
			case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg:
			{
				DAS_MD_MediaUserDisconnectedMsg        message = (DAS_MD_MediaUserDisconnectedMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new DAS_MD_MediaUserDisconnectedAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetDeviceDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
				{
					/*Notify User if any User's User has been disconnected from current MediaDevice*/
			    	if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
			    	{
			    		
			    		if(aslApplication.GetOwnMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).ContainsMediaUser(message.GetMediaUserId()))
			    		{
			    			if(aslApplication.GetMediaRecordActivity().GetMediaUserConnected().RemoveMediaUser(message.GetMediaUserId()))
			    			{
					    		String userName = aslApplication.GetOwnMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaUser(message.GetMediaUserId()).GetMediaUserName();
					    		
					    		Toast.makeText(this, userName + " " + getString(R.string.Disconnected), Toast.LENGTH_SHORT).show();
			    			}
			    		}
			    		else
			    		{
			    			if(aslApplication.GetMediaRecordActivity().GetMediaGustConnected().RemoveMediaUser(message.GetMediaUserId()))
			    			{
			    				Toast.makeText(this, getString(R.string.Guest_Disconnected), Toast.LENGTH_SHORT).show();
			    			}
			    			
			    		}
			    		
			    	}
			    	
				}
				
			}
			break;
			// Capability change. Both register fields are updated in the main list when the device
			// is there, otherwise in the current search results; a device in neither is ignored.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
			{
				UAS_MU_MediaDeviceUpdateMsg                  message = (UAS_MU_MediaDeviceUpdateMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_MediaDeviceUpdateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
					
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
					
				}
				else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) &&  (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())))
				{
					
					if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
					{
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
						
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
						
						Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
					
					}
				}
				
			}
			break;
			// Same lookup order as the update case. It copies register state, both capability
			// registers, enable state and location.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
			{
				UAS_MU_MediaDeviceStateMsg                     message = (UAS_MU_MediaDeviceStateMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_MediaDeviceStateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
					
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
					
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
				    
				    aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
				    
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
					
				}
				else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) &&  (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())))
				{
					
					if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
					{
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
						
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
						
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
					    
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
					    
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
						
						Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
					}
				}
				
			}
			break;
			// One package of a device list upload, with an ack that echoes package number and id.
			// Each device goes into the loaded buffer and the main list, then into one category
			// list by user type: UT_OWNER to own, UT_USER to aut, UT_GUEST_F to fav, UT_GUEST_R to
			// rec. Any other type leaves it only in the main list.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
			{
				UAS_MU_MediaDeviceUploadMsg                 message = (UAS_MU_MediaDeviceUploadMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_MediaDeviceUploadAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				for(SchMediaDeviceContext deviceContext : message.GetMediaDeviceContext())
				{
					aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
					
					aslApplication.GetMediaDevices().AddMediaDevice(deviceContext.GetMediaDeviceId(), new MediaDeviceContext(deviceContext.GetMediaDeviceLabel(), deviceContext.GetMediaDeviceDescription(), deviceContext.GetMediaDeviceTypeNumber(),
					                                                             deviceContext.GetMediaDeviceRegisterState(),
					                                                             deviceContext.GetMediaDeviceMRegister(),
					                                                             deviceContext.GetMediaDeviceORegister(),
					                                                             deviceContext.GetMediaDeviceMCapability(),
					                                                             deviceContext.GetMediaDeviceOCapability(),
					                                                             deviceContext.GetMediaDeviceEnableState(),
					                                                             deviceContext.GetMediaDeviceLocation()));
					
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
			}
			break;
			// GetReallyRemoved separates a deleted device from withdrawn access. Deletion is
			// handled like DAS_MD_MediaDeviceRemoveMsg, with the label toast taken from the main
			// list or else from the search results before anything is removed.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
			{
				UAS_MU_MediaDeviceRemoveMsg               message = (UAS_MU_MediaDeviceRemoveMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_MediaDeviceRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if(message.GetReallyRemoved())
				{
					if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
					}
					else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())))
					{
						if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
						}
					}
					
					if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
					{
						aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						
						aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						
					}
					
					if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())))
					{
						if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
						}
					}
					
					if(aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId())
					{
						if(aslApplication.GetDeviceDatagramService() != null)
				    	{
				    		aslApplication.GetDeviceDatagramService().StopService();
				    		aslApplication.UnbindDeviceDatagramService();
				    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    	}
					}
					
					if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
			    	{
						if(aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId() == message.GetMediaDeviceId())
						{
							Message  aslMessage = new Message();
							
							aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
				    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				    		
							finish();
							
							aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
						}
						
			    	}
					else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
					{
						if((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId()))
						{
							Message  aslMessage = new Message();
							
							aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
				    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				    		
							finish();
							
							aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
						}
						
					}
					else
					{
						if((message.GetMediaDeviceId() == mediaDeviceId))
						{
							Message  aslMessage = new Message();
							
							aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
				    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				    		
				    		finish();
						}
						
					}
				}
				else
				{
					// Withdrawn access removes the device only from the fav and rec lists. It
					// leaves the main list only when it is in neither the own nor the aut list.
					if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
					{
				        Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
			        }
					else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())))
					{
						if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
						}
					}
					
					if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
					{
						aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						
						aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						
						if((!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) && (!aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())))
						{
							aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						}
						
					}
					
					if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())))
					{
						if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
						}
					}
					
					// The play screen closes only when the withdrawn device is no longer in the
					// own or aut lists and is also the device being played.
					if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()) && (!aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) && (weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)  && (message.GetMediaDeviceId() == aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId()))
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
						
						aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
						
					}
					
				}
				
			}
			break;
			// The user account was removed. Every mode closes the screen and tears down its
			// services, and afterwards the welcome component gets ExitSystem and is brought to the
			// front.
			case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
			{
				UAS_MU_MediaUserRemoveMsg              message = (UAS_MU_MediaUserRemoveMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_MediaUserRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
				
				if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
		    	{
					Message  aslMessage = new Message();
					
					aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
		    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
		    		
					finish();
					
					aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
					
					aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					
					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					
					if(aslApplication.GetDeviceDatagramService() != null)
			    	{
			    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
			    		
			    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			    		
			    	}
		    	}
				else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
				{
					Message  aslMessage = new Message();
					
					aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
		    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
		    		
					finish();
					
					aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
					
					aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
					
					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					
					aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					
					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					
				}
				else
				{
					Message  aslMessage = new Message();
					
					aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
		    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
		    		
					finish();
					
					aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					
					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					
					if(aslApplication.GetDeviceDatagramService() != null)
			    	{
			    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
			    		
			    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			    		
			    	}
				}
				
				// Sent after the per-mode teardown, so the welcome component is told to exit only
				// once this screen's services are stopped.
				Message     aslMessage = new Message();
				
				aslMessage.what = AndroidMessageType.ExitSystem;
				aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
				
				Intent  intent = new Intent(this, AnyShareLiveWellcomActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
								
			}
			break;
			// User-side counterpart of the device register request. The state becomes
			// RS_REGISTER_REQUESTED, then a reregister with the stored id, account and password is
			// sent, answered in the MU_UAS_MediaUserReregisterAckMsg case.
			case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
			{
				UAS_MU_MediaUserRegisterRequestMsg                 message = (UAS_MU_MediaUserRegisterRequestMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_MediaUserRegisterRequestAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
				
				AnyShareLiveMessage sMsg = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),
						                                                     aslApplication.GetMediaUserAccount(),
						                                                     aslApplication.GetMediaUserPassword());
				
				long sMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(sMsgKey, sMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(sMsg, sMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);		
			
			}
			break;
			// Forced user logout. The state is set to RS_DEREGISTERED and the toast shown before
			// the per-mode teardown, which closes the screen in every mode.
			case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
			{
				UAS_MU_MediaUserDeregisterMsg                   message = (UAS_MU_MediaUserDeregisterMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_MediaUserDeregisterAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				
				Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				
				if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
		    	{
					Message  aslMessage = new Message();
					
					aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
		    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
		    		
					finish();
					
					aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
					
					aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					
					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					
					if(aslApplication.GetDeviceDatagramService() != null)
			    	{
			    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
			    		
			    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			    		
			    	}
		    	}
				else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
				{
					Message  aslMessage = new Message();
					
					aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
		    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
		    		
					finish();
					
					aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
					
					aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
					
					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					
					aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					
					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);		    	
				}
				else
				{
					Message  aslMessage = new Message();
					
					aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
		    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
		    		
					finish();
					
					aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					
					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					
					if(aslApplication.GetDeviceDatagramService() != null)
			    	{
			    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
			    		
			    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			    		
			    	}
				}
				
			}
			break;
			// Service settings for devices this user owns: the type, plus a service context built
			// from order, user port and guest port. Entries for other devices are skipped.
			case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
			{
				UAS_MU_UploadMediaUserMediaDeviceMsg                  message = (UAS_MU_UploadMediaUserMediaDeviceMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				for(MediaUserMediaDeviceContextE context : message.GetMediaUserMediaDeviceContext())
				{
					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
					{
						aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceType(context.GetMediaDeviceType());
						aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(context.GetMediaDeviceServiceOrder(), context.GetMediaDeviceUserPort(), context.GetMediaDeviceGuestPort()));
						
					}
				}
			}
			break;
			// Adds users to owned devices. A user already on a device is not added again, so a
			// repeated package leaves one entry.
			case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
			{
				UAS_MU_UploadMediaDeviceMediaUserMsg                 message = (UAS_MU_UploadMediaDeviceMediaUserMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				for(MediaDeviceMediaUserContextE context : message.GetMediaDeviceMediaUserContext())
				{
					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
					{
						if(!aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).ContainsMediaUser(context.GetMediaUserId()))
						{
							aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).AddMediaUser(new MediaDeviceMediaUserContext(context.GetMediaUserId(), 
									                                                                                                                    context.GetMediaUserAccount(), 
									                                                                                                                    context.GetMediaUserName(), 
									                                                                                                                    context.GetMediaUserType(), 
									                                                                                                                    context.GetMediaUserLabel(),
									                                                                                                                    context.GetMediaUserMediaRight(), 
									                                                                                                                    context.GetMediaUserOperateRight()));
						}
						
					}
				}
			}
			break;
			// Only the play screen reacts, and only when both the device id and the media id match
			// its producer. MR and NM just acknowledge.
			case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
			{
				UAS_MU_ReleaseMediaMsg                       message = (UAS_MU_ReleaseMediaMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_ReleaseMediaAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
		    	{
					if((message.GetMediaDeviceId() == aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId()) && (message.GetMediaId() == aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaId()))
					{
						Message  aslMessage = new Message();
						
						aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
			    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			    		
			    		finish();
			    		
						aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
					}
		    	}
				
			}
			break;
			// Messages are deduplicated by message id plus sender id, so a copy resent after a
			// lost ack is stored and flagged only once.
			case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg:
			{
				UAS_MU_MessageBoxMessageMsg               message = (UAS_MU_MessageBoxMessageMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_MessageBoxMessageAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if(!aslApplication.GetMessageBox().ContainsMessage(message.GetMsgId(), message.GetMsgSenderId()))
			    {
				    aslApplication.GetMessageBox().AddMessage(message.GetMsgId(), 
				    		                                  message.GetMsgSenderId(), 
						                                      message.GetMsgSenderName(),
						                                      message.GetMsgSenderType(),
						                                      message.GetMediaDeviceId(),
						                                      message.GetMediaId(),
						                                      message.GetMsgUserId(),
						                                      message.GetMsgUserType(),
						                                      message.GetMsgString());
				    
				    aslApplication.GetMessageBox().SetHasNewMessage(true);
				    
			    }
				
			}
			break;
			// Storage report covering several devices, of which only owned ones are recorded and
			// prompted. Example with disable time T = 1,000,000,000 ms: now = 500,000,000 shows
			// the expiring toast, now = T shows the expired toast, and now = 1,700,000,000 is past
			// T + 604800000 and shows nothing.
			case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
			{
				UAS_MU_StorageServiceReportMsg                 message = (UAS_MU_StorageServiceReportMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_StorageServiceReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if((message.GetDeviceServices() != null) && (!message.GetDeviceServices().isEmpty()))
				{
					for(Long deviceId : message.GetDeviceServices().keySet())
					{
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
						{
							// The cast relies on every value in the map being a
							// CloudStorageServiceDescriptor.
							CloudStorageServiceDescriptor      deviceCSSDescriptor = (CloudStorageServiceDescriptor)message.GetDeviceServices().get(deviceId);
							
							aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
							
							/* Prompt from one week before until one week after the disable time */
							long  sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 604800000L;
					        
							long  disPromptTime = deviceCSSDescriptor.GetDisableTime();
							
							long  stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 604800000L;
							
							if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
							{
								if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
								{
									Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " +  getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
								}
							}
							else if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime))
							{
								if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
								{
									Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " +  getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
								}
							}
							
						}
					}
				}
			}
			break;
			// Expiry for a single device. The descriptor is stored only for owned devices, but the
			// prompt is shown for any device in the main list, using the same two windows as the
			// report case.
			case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
			{
				UAS_MU_StorageServiceExpireMsg                 message = (UAS_MU_StorageServiceExpireMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_StorageServiceExpireAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
				{
					aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(message.GetDeviceId(), message.GetServiceDescriptor());
				}
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
				{
					long  sttPromptTime = message.GetServiceDescriptor().GetDisableTime() - 604800000L;
			        
					long  disPromptTime = message.GetServiceDescriptor().GetDisableTime();
					
					long  stpPromptTime = message.GetServiceDescriptor().GetDisableTime() + 604800000L;
					
					if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
					{
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
						}
					}
					else if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime))
					{
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
						}
					}
					
				}
			}
			break;
			// Shown only for devices in the main list, and nothing is stored.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
			{
				UAS_MU_MediaDeviceActivityMsg                message = (UAS_MU_MediaDeviceActivityMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_MediaDeviceActivityAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
				{
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " +  getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
			// Storage events are kept only for owned devices. The ack echoes package number and
			// id, as for the other multi-package messages.
			case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
			{
				UAS_MU_StorageEventReportMsg                   message = (UAS_MU_StorageEventReportMsg)rMsg;
				
				AnyShareLiveMessage aMsg = new UAS_MU_StorageEventReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
				
				long aMsgKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aMsgKey, aMsg);
				
				aslApplication.GetClientDatagramService().SendMessage(aMsg, aMsgKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
				
				if((message.GetDeviceEvents() != null) && (!message.GetDeviceEvents().isEmpty()))
				{
					for(MediaDeviceEventContext eventContext : message.GetDeviceEvents())
					{
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
						{
							aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
							
						}
					}
				}
			}
			break;
			default:
			{
				
			}
			break;
			}
		}
		break;
		// Network loss is fatal for this screen, because the error prompt's confirm closes it and
		// returns to the welcome screen. NetworkConnectionAvaliable has no case of its own and
		// falls to the empty default.
		case AndroidMessageType.NetworkConnectionUnavaliable:
		{
			CancelConnectServerProgress();
			// Set before showDialog so that both onCreateDialog and onPrepareDialog see this text.
			errorMessageString = new String(getString(R.string.Network_Unavaliable));
			
			showDialog(1);
		}
		break;
		// Lost client UDP link. The user is marked deregistered and a full register with the
		// stored account and password is sent from the current client socket address. The reply
		// returns as MU_UAS_MediaUserRegisterAckMsg, or as a lost MU_UAS_MediaUserRegisterMsg that
		// logs the user out.
		case AndroidMessageType.ClientServiceConnectionInterrupted:
		{
			CancelConnectServerProgress();
			
			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
			
			AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword(),
					                                                  (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(), 
					                                                  MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);
			
			long aslMessageKey = MsgIdGenerator.MsgId();
			
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			
			aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
			
		}
		break;
		// Lost device UDP link, so a device register is rebuilt from the stored capability mask.
		// The video descriptor follows the highest set bit among 0x20, 0x10, 8, 4 and 2, using the
		// bit-4 descriptor when none is set. Example: mask 0x19 (16 + 8 + 1) gives the 1280, 720
		// descriptor tagged 16L plus one audio descriptor.
		case AndroidMessageType.DeviceServiceConnectionInterrupted:
		{
			CancelConnectServerProgress();
			
			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			
			ArrayList<MediaDescriptor>  mediaDescriptor = new ArrayList<MediaDescriptor>();
			
			if((aslApplication.GetMediaCapability() & 0x20L) == 32L)
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
					
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
					
					mediaDescriptor.add(vDescriptor);
					
				}
			}
			else if((aslApplication.GetMediaCapability() & 0x10L) == 16L)
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
					
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
					
					mediaDescriptor.add(vDescriptor);
					
				}
			}
			else if((aslApplication.GetMediaCapability() & 8L) == 8L)
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
					
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
					
					mediaDescriptor.add(vDescriptor);
					
				}
			}
			else if((aslApplication.GetMediaCapability() & 4L) == 4L)
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					
					mediaDescriptor.add(vDescriptor);
					
				}
			}
			else if((aslApplication.GetMediaCapability() & 2L) == 2L)
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
					
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
					
					mediaDescriptor.add(vDescriptor);
					
				}
			}
			else
			{
				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor    vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					
					mediaDescriptor.add(vDescriptor);
					
				}
				
			}
			
			// Audio is added only when bit 1 is set. An encode type other than the three named
			// ones gets the same arguments as the AET_ILBC branch.
			if((aslApplication.GetMediaCapability() & 1L) == 1L)
			{
				if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
				{
					AudioMediaDescriptor    aDescriptor = new AudioMediaDescriptor(1L, 1397769560, 0, 1, 8000);
					
					mediaDescriptor.add(aDescriptor);
				}
				else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
				{
					AudioMediaDescriptor    aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
					
					mediaDescriptor.add(aDescriptor);
				}
				else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
				{
					AudioMediaDescriptor    aDescriptor = new AudioMediaDescriptor(1L, 1397312587, 0, 1, 8000);
					
					mediaDescriptor.add(aDescriptor);
				}
				else
				{
					AudioMediaDescriptor    aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
					
					mediaDescriptor.add(aDescriptor);
					
				}
				
			}
			
			// The list is complete at this point, so trimToSize only drops spare capacity before
			// the list goes into the message.
			mediaDescriptor.trimToSize();
			
			// The register reuses the stored SN, password and capabilities with the current device
			// socket address. Its ack or loss is handled by the MD_DAS_MediaDeviceRegister cases
			// above.
			AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(), 
					                                                     aslApplication.GetMediaDevicePW(),
					                                                     (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(), 
					                                                     aslApplication.GetMediaCapability(),
					                                                     aslApplication.GetOperateCapability(),
					                                                     mediaDescriptor,
					                                                     null, 
					                                                     null);
			
			long aslMessageKey = MsgIdGenerator.MsgId();
			
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			
			aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);
			
		}
		break;
		// The play screen has closed. This screen follows only when the play screen is the one
		// that opened it.
		case AndroidMessageType.MediaPlayActivityClosed:
		{
			if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
	    	{
				Toast.makeText(this, getString(R.string.Media_Disconnected), Toast.LENGTH_SHORT).show();
				
				Message  aslMessage = new Message();
				
				aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
	    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
	    		
	    		finish();
	    	}
		}
		break;
		// Same rule for the record screen in MR mode.
		case AndroidMessageType.MediaRecordActivityClosed:
		{
			if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
			{
				Toast.makeText(this, getString(R.string.Media_Disconnected), Toast.LENGTH_SHORT).show();
				
				Message  aslMessage = new Message();
				
				aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
	    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
	    		
	    		finish();
			}
			
		}
		break;
		// Auth check after returning from the auth screen, removed on its first tick so one resume
		// gives one check. If services still await authorization, the auth screen is opened again.
		// Otherwise each checked service is posted to with its stored pair and the screen closes.
		case AndroidMessageType.WeiBoAuthChkTimer:
		{
			aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, AndroidMessageType.WeiBoAuthChkTimer, 800, true);
			
			// Entries left in the shared list reopen the auth screen with the same extras confirm
			// used. authWeiBo stays true, so the next resume checks again.
			if(aslApplication.GetAuthWeiBoList().HasWeiBoAuth())
			{
				Bundle     bundle = new Bundle();
				
				bundle.putLong("DEVICE_ID", mediaDeviceId);
				
				if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MP_WEIBO_ACTIVITY)
		    	{
					bundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 0);
					
		    	}
				else if(weiBoActivity == MPlayMRecordNMediaWeiBoActivity.MR_WEIBO_ACTIVITY)
				{
					bundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 1);
				}
				else
				{
					bundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 2);
				}
				
				Intent              intent = new Intent(this, AnyShareLiveWeiBoAuthActivity.class);
								
				intent.putExtras(bundle);
				
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				
				startActivity(intent);
				
			}
			else  
			{
				// Cleared so a later resume does not arm another check.
				authWeiBo = false;
				
				SharedPreferences  accessPreferences = getSharedPreferences("AnyShareLive.DAT", MODE_PRIVATE);
				
				if(sinaCheckBox.isChecked())
				{
					// A checked service whose pair is still missing or blank gets its failure
					// toast instead of a post attempt.
					if(accessPreferences.getString("SINAACCESSTOKEN", null) != null && accessPreferences.getString("SINAACCESSTOKEN", "").trim().length() > 0
							&& accessPreferences.getString("SINAACCESSSECRET", null) != null && accessPreferences.getString("SINAACCESSSECRET", "").trim().length() > 0)
					{
						Weibo           weibo = new Weibo();
						
						weibo.setOAuthConsumer(ConfigUtil.get_sina_AppKey(), ConfigUtil.get_sina_AppSecret());
						
						weibo.setToken(new AccessToken(accessPreferences.getString("SINAACCESSTOKEN", ""), accessPreferences.getString("SINAACCESSSECRET", "")));
						
						try
						{
							weibo.updateStatus(weiboTextEditText.getText().toString().trim());
							
							Toast.makeText(this, getString(R.string.Sina_Weibo_Sending_Ok), Toast.LENGTH_SHORT).show();
						}
						catch (WeiboException e)
						{
							Toast.makeText(this, getString(R.string.Sina_Weibo_Sending_Failed), Toast.LENGTH_SHORT).show();	
						}
						
					}
					else
					{
						Toast.makeText(this, getString(R.string.Sina_Weibo_Sending_Failed), Toast.LENGTH_SHORT).show();
					}
					
				}
				
				if(tencentCheckBox.isChecked())
				{
					if(accessPreferences.getString("TENCENTACCESSTOKEN", null) != null && accessPreferences.getString("TENCENTACCESSTOKEN", "").trim().length() > 0
							&& accessPreferences.getString("TENCENTACCESSSECRET", null) != null && accessPreferences.getString("TENCENTACCESSSECRET", "").trim().length() > 0)
					{
						OAuth   oauth = new OAuth(ConfigUtil.get_qq_AppKey(), ConfigUtil.get_qq_AppSecret(), ConfigUtil.get_callBackUrl());
						
						oauth.setOauth_token(accessPreferences.getString("TENCENTACCESSTOKEN", ""));
						
						oauth.setOauth_token_secret(accessPreferences.getString("TENCENTACCESSSECRET", ""));
						
						T_API        tapi = new T_API();
						
						// Read outside the try, so a client datagram service must exist when this
						// service is checked.
						String clientIp = ((InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress()).getAddress().toString();
						
						try
						{
							tapi.add(oauth, "json", weiboTextEditText.getText().toString(), clientIp, "", "");
							
							Toast.makeText(this, getString(R.string.Tencent_Weibo_Sending_Ok), Toast.LENGTH_SHORT).show();
						}
						catch (Exception e)
						{
							Toast.makeText(this, getString(R.string.Tencent_Weibo_Sending_Failed), Toast.LENGTH_SHORT).show();
						}
						
					}
					else
					{
						Toast.makeText(this, getString(R.string.Tencent_Weibo_Sending_Failed), Toast.LENGTH_SHORT).show();
					}
										
				}
				
				if(sohuCheckBox.isChecked())
				{
					if(accessPreferences.getString("SOHUACCESSTOKEN", null) != null && accessPreferences.getString("SOHUACCESSTOKEN", "").trim().length() > 0
							&& accessPreferences.getString("SOHUACCESSSECRET", null) != null && accessPreferences.getString("SOHUACCESSSECRET", "").trim().length() > 0)
					{
						SohuOAuth.setAccessTokenWithSecret(accessPreferences.getString("SOHUACCESSTOKEN", ""), accessPreferences.getString("SOHUACCESSSECRET", ""));
						
						try
						{
							HttpURLConnection     request = (HttpURLConnection) new URL("https://api.t.sohu.com/statuses/update.json").openConnection();
							
							request.setDoOutput(true);
							request.setRequestMethod("POST");
							
							HttpParameters   para = new HttpParameters();
							// Encoded exactly as on the confirm path: spaces become %20 in both
							// the signed parameter and the form body.
							para.put("status", URLEncoder.encode(weiboTextEditText.getText().toString().trim(),"utf-8").replaceAll("\\+", "%20"));
							SohuOAuth.consumer.setAdditionalParameters(para);
							
							SohuOAuth.consumer.sign(request);
							
							OutputStream  ot = request.getOutputStream();
							
							ot.write(("status=" + URLEncoder.encode(weiboTextEditText.getText().toString().trim(),"utf-8")).replaceAll("\\+", "%20").getBytes());
							
							ot.flush();
							ot.close();
							
							request.connect();
							
							// getInputStream throws for an HTTP error status, which is reported as
							// a failure. Otherwise the response is read to the end and discarded.
							BufferedReader reader = new BufferedReader(new InputStreamReader(request.getInputStream()));
							
							/* Drain the response */
							while(true) 
							{
								String tempString = reader.readLine();
								
								if(tempString == null)
								{
									break;
								}
								
							}
							
							Toast.makeText(this, getString(R.string.Sohu_Weibo_Sending_Ok), Toast.LENGTH_SHORT).show();
							
						}
						catch (Exception e)
						{
							Toast.makeText(this, getString(R.string.Sohu_Weibo_Sending_Failed), Toast.LENGTH_SHORT).show();
						}
						
					}
					else
					{
						Toast.makeText(this, getString(R.string.Sohu_Weibo_Sending_Failed), Toast.LENGTH_SHORT).show();
					}
										
				}
				
				if(easenetCheckBox.isChecked())
				{
					if(accessPreferences.getString("EASENETACCESSTOKEN", null) != null && accessPreferences.getString("EASENETACCESSTOKEN", "").trim().length() > 0
							&& accessPreferences.getString("EASENETACCESSSECRET", null) != null && accessPreferences.getString("EASENETACCESSSECRET", "").trim().length() > 0)
					{
						TBlog        tblog = new TBlog();
						
						tblog.setOAuthConsumer(ConfigUtil.get_wangyi_AppKey(), ConfigUtil.get_wangyi_AppSecret());
						
						tblog.setToken(accessPreferences.getString("EASENETACCESSTOKEN", ""), accessPreferences.getString("EASENETACCESSSECRET", ""));
						
						try
						{
							tblog.updateStatus(weiboTextEditText.getText().toString().trim());
							
							Toast.makeText(this, getString(R.string.Netease_Weibo_Sending_Ok), Toast.LENGTH_SHORT).show();
							
						}
						catch (TBlogException e)
						{
							Toast.makeText(this, getString(R.string.Netease_Weibo_Sending_Failed), Toast.LENGTH_SHORT).show();
						}
						
					}
					else
					{
						Toast.makeText(this, getString(R.string.Netease_Weibo_Sending_Failed), Toast.LENGTH_SHORT).show();
					}
										
				}
				
				// The screen closes whatever the per-service results were, after the current
				// component has been told.
				Message  aslMessage = new Message();
				
				aslMessage.what = AndroidMessageType.WeiBoActivityClosed;
	    		aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
	    		
	    		finish();
				
			}
			
		}
		break;
		default:
		{
			
		}
		break;
		}
		
	}
	
	
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		return super.onContextItemSelected(menuItem);
	}
	
	
	/**
	 * Turns the three connectivity broadcasts into local messages on this screen's handler. It is
	 * registered only between onResume and onPause.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String  intentAction = intent.getAction();
			
			if(intentAction.equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				// A missing extra reads as false, so it is treated as a lost network.
				boolean netConnState = intent.getBooleanExtra("netconnectivity", false);
				
				if(netConnState)
				{
					Message  massage = new Message();
					
					massage.what = AndroidMessageType.NetworkConnectionAvaliable;
					
					GetLocalMessageHandler().sendMessage(massage);
				}
				else
				{
					Message  massage = new Message();
					
					massage.what = AndroidMessageType.NetworkConnectionUnavaliable;
					
					GetLocalMessageHandler().sendMessage(massage);	
				}
				
			}
			else if(intentAction.equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			{
				// Only a lost link is reported, while true produces no message. A missing extra
				// again counts as lost.
				boolean clientUDPConnState = intent.getBooleanExtra("udpconnectivity", false);
				
				if(!clientUDPConnState)
				{
					Message  massage = new Message();
					
					massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					
					GetLocalMessageHandler().sendMessage(massage);	
				}
				
			}
			else if(intentAction.equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				// Device-side twin of the client check. Only false produces
				// DeviceServiceConnectionInterrupted.
				boolean deviceUDPConnState = intent.getBooleanExtra("udpconnectivity", false);
				
				if(!deviceUDPConnState)
				{
					Message  massage = new Message();
					
					massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					
					GetLocalMessageHandler().sendMessage(massage);	
				}
				
			}
			
		}
    	
    }
	
	
}
