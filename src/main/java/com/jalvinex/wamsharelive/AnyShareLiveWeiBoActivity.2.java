package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

/**
 * Lets the user post one text to up to four weibo platforms. If any ticked platform has no stored
 * token and secret, it opens the auth screen instead of posting.
 */
public class AnyShareLiveWeiBoActivity extends Activity 
{
	
	
	private AnyShareLiveApplication aslApplication = null;
	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	private Handler localMessageHandler = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;
	private ProgressDialog connectServerProgressDialog = null;
	private String errorMessageString = null;
	private PowerManager.WakeLock wakeLock = null;
	private long mediaDeviceId = 0;
	
	/**
	 * Which screen opened this one. It travels as the int extra 0, 1 or 2 and is sent back out in
	 * the same form to the auth screen.
	 */
	enum MPlayMRecordNMediaWeiBoActivity
	{
		MP_WEIBO_ACTIVITY,
		MR_WEIBO_ACTIVITY,
		NM_WEIBO_ACTIVITY,
	}
	private MPlayMRecordNMediaWeiBoActivity weiBoActivity = null;
	
	
	private CheckBox sinaCheckBox = null;
	private CheckBox tencentCheckBox = null;
	private CheckBox sohuCheckBox = null;
	private CheckBox easenetCheckBox = null;
	private EditText weiboTextEditText = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	
	private boolean authWeiBo = false;
	
	
	/**
	 * Hands every message on to this activity's LocalMessageHandle on the thread that created the
	 * handler.
	 */
	class LocalMessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message message) 
		{
			AnyShareLiveWeiBoActivity.this.LocalMessageHandle(message);
		}
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		
		aslApplication = (AnyShareLiveApplication)this.getApplicationContext();
		// Registers this instance with the application object, so other components can reach it
		// while it is open.
		aslApplication.SetWeiBoActivity(this);
		
		
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		AnyShareLiveWeiBoActivity.this.registerReceiver(aslBroadcastReceiver, intentFilter);
		
		localMessageHandler = new LocalMessageHandler();
		localMessageSent = new AnyShareLiveMessageBuffer();
		connectServerProgressDialog = null;
		errorMessageString = null;
		
		
		PowerManager powerManager = (PowerManager)AnyShareLiveWeiBoActivity.this.getSystemService(Context.POWER_SERVICE);
		 wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveWeiBoActivity");
		 wakeLock.acquire();
	
		 
		//Obtain the device id
		Bundle extras = AnyShareLiveWeiBoActivity.this.getIntent().getExtras();
		// The launching intent must carry extras, or this line throws. A missing DEVICE_ID reads
		// as 0.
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
		
		
		SharedPreferences sharedPreferences = AnyShareLiveWeiBoActivity.this.getSharedPreferences("AnyShareLive.DAT", Context.MODE_PRIVATE);
		
		// A platform counts as authorised only when both its token and its secret are non-null and
		// not blank after trimming. The confirm handler uses the same test, inverted.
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
		weiboTextEditText.addTextChangedListener(new TextWatcher()
		{
			 // temp holds the CharSequence passed in before the change and is read again in
			 // afterTextChanged.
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
					 // For a single typed character at the end of 141 characters, this deletes
					 // index 140 to 141 and leaves 140. The setText below runs the watcher again,
					 // and that pass stops because the length is no longer over 140.
					 s.delete(selectionStart - 1, selectionEnd);  
				     int tempSelection = selectionStart;
				     weiboTextEditText.setText(s);  
				     weiboTextEditText.setSelection(tempSelection); 
				 }
			}
		});
		
		// The text starts with the device label when the device is known. Otherwise it looks in
		// the current search's results, and if both miss it shows only the shared phrase.
		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaDeviceId) == true)
		{
			weiboTextEditText.setText(AnyShareLiveWeiBoActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaDeviceLabel() + " " + AnyShareLiveWeiBoActivity.this.getString(R.string.Is_live_Broadcasting_Video_Share_With_Me));
		}
		else
		{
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
		confirmButton.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v) 
			{
				if(sinaCheckBox.isChecked() == false && tencentCheckBox.isChecked() == false && sohuCheckBox.isChecked() == false && easenetCheckBox.isChecked() == false)
				{
					Toast aslToast = Toast.makeText(AnyShareLiveWeiBoActivity.this, AnyShareLiveWeiBoActivity.this.getString(R.string.Please_Select_Weibo_Platform), Toast.LENGTH_SHORT);
					aslToast.show();
					return;
				}
				
				// The list is rebuilt on every click, so platforms needing auth from an earlier
				// click do not carry over.
				aslApplication.GetAuthWeiBoList().Clear();
				
				SharedPreferences sharedPreferences = AnyShareLiveWeiBoActivity.this.getSharedPreferences("AnyShareLive.DAT", Context.MODE_PRIVATE);
				if(sinaCheckBox.isChecked() == true && 
						(sharedPreferences.getString("SINAACCESSTOKEN", null) == null
						|| sharedPreferences.getString("SINAACCESSTOKEN", "").trim().length() == 0
						|| sharedPreferences.getString("SINAACCESSSECRET", null) == null
						|| sharedPreferences.getString("SINAACCESSSECRET", "").trim().length() == 0)
						)
				{
					// Platform indexes in the auth list are 0 Sina, 1 Tencent, 2 Sohu and 3
					// Easenet. The bundle sent to the auth screen carries no platform data, so
					// this list is what tells it which ones to handle.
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
																		
																		
				// This posts only when no ticked platform needs auth. The posts run one after
				// another inside this click handler. A failure on one platform only shows a toast
				// and does not stop the rest.
				if(aslApplication.GetAuthWeiBoList().HasWeiBoAuth() == false)
				{													
						if(sinaCheckBox.isChecked() == true)
						{
							weibo4android.Weibo weibo = new weibo4android.Weibo();
							weibo.setOAuthConsumer(ConfigUtil.get_sina_AppKey(), ConfigUtil.get_sina_AppSecret());
							weibo.setToken(new weibo4android.http.AccessToken(sharedPreferences.getString("SINAACCESSTOKEN", ""), sharedPreferences.getString("SINAACCESSSECRET", "")));
							try 
							{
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
							String clientIPV4Address =((InetSocketAddress)(AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().GetClientSocketAddress())).getAddress().toString();
							//(3)Use the TEncentWeibo SDK API to add the T
							try 
							{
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
								// The status is encoded the same way here for the signature and
								// below for the body. URLEncoder turns "a b" into "a+b", and the
								// replace gives "a%20b". If the two differ, the signed value no
								// longer matches what is sent.
								para.put("status", URLEncoder.encode(weiboTextEditText.getText().toString().trim(),"utf-8").replaceAll("\\+", "%20"));
								// Signing must come before getOutputStream. It adds request
								// headers, and HttpURLConnection rejects header changes once the
								// connection has started.
								com.sohu.t.open.auth.SohuOAuth.consumer.setAdditionalParameters(para);
								//Sign the post 
								com.sohu.t.open.auth.SohuOAuth.consumer.sign(request);
								//Set the weibo text before connection
								OutputStream ot = request.getOutputStream();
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
							
					
					// Message 16018 goes to the current component before this activity closes, on
					// both the confirm path and the cancel path.
					Message aslMessage = new Message();
					aslMessage.what = 16018;
					aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
					AnyShareLiveWeiBoActivity.this.finish();
				}
				else
				{
					// From here on the post is left to the auth screen. This activity stays open
					// under it.
					authWeiBo = true;
						
					Bundle bundle = new Bundle();
					// The same device id and source-screen code are passed on, so the auth screen
					// gets the extras this activity was started with.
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
					// An existing auth screen in the task is brought to the front instead of a
					// second one being created.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveWeiBoActivity.this.startActivity(intent);
				}															
			}
		});
		
		//Cancel button
		cancelButton = (Button)AnyShareLiveWeiBoActivity.this.findViewById(R.id.asl_weiboactivity_cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				//Send the message to finish the weibo activity
				Message aslMessage = new Message();
				aslMessage.what = 16018;
				aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				
				AnyShareLiveWeiBoActivity.this.finish();
				
			}
		});
		
		
		
		// Reset after the listeners are attached. Only a confirm click that needs auth sets it to
		// true.
		authWeiBo = false;
		
		
		if(AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService() != null)
		{
			// Each service is registered only if it exists. The client codes step by 3 from 21501
			// to 21543, which is 15 codes.
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21501);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21504);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21507);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21510);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21513);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21516);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21519);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21522);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21525);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21528);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21531);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21534);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21537);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21540);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21543);
		}
		
		if(AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService() != null)
		{
			// Device codes step by 3 from 18001 to 18022, which is 8 codes, all routed to this
			// activity's component.
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18001);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18004);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18007);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18010);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18013);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18016);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18019);
			AnyShareLiveWeiBoActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18022);
		}
	}
	
	
}
