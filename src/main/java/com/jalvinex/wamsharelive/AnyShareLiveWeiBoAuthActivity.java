/*
 * Runs an in-app browser sign-in for one of four microblog services and saves the resulting access
 * token and secret in the AnyShareLive.DAT preferences file. While it is in front, it also takes
 * over the application's datagram protocol traffic. onCreate reads the requested provider index
 * from the application's auth list and builds an authorize URL, through the oauth4weibo ConfigUtil
 * and OAuth singletons for indices 0, 2 and 3 or through the com.tencent OAuthClient for index 1.
 * WeiBoAuthWebViewClient then watches every page start for the callback URL, exchanges the
 * verifier for a token and closes the screen. Connectivity broadcasts and datagram-service events
 * become Android Messages on LocalMessageHandler, which passes each one to LocalMessageHandle on
 * the main thread. That method acknowledges server requests, tracks every outgoing message in
 * localMessageSent under a MsgIdGenerator key, and picks its teardown by weiBoAuthActivity, the
 * screen that opened this one.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.utils.OAuthClient;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import oauth4weibo.ConfigUtil;
import oauth4weibo.OAuth;

/**
 * One screen for all four providers. The provider-specific state lives in the fields declared
 * after onPrepareDialog, and the protocol state (registration states, device lists, services)
 * lives in the application object, so this class holds only per-screen bookkeeping.
 */
public class AnyShareLiveWeiBoAuthActivity extends Activity
{
    /**
     * Id handed to showDialog for the only dialog this screen builds. onCreateDialog and
     * onPrepareDialog both switch on it, so a new dialog id has to be added to both switches or it
     * shows nothing.
     */
    private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;
    
    /**
     * The application object, cast from getApplicationContext in onCreate. It owns the datagram
     * services, device lists, received-message buffer and auth list that every handler here reads,
     * so no handler can run correctly before onCreate has assigned it.
     */
    private  AnyShareLiveApplication  aslApplication = null; 

    /**
     * Built once in onCreate with the three connectivity actions, then reused by every
     * registerReceiver call in onResume, so the set of actions can only change by editing
     * onCreate.
     */
    private  IntentFilter                   intentFilter = null;
    /**
     * Registered in onResume and unregistered in onPause, so connectivity broadcasts reach this
     * screen only between those two calls. Its onReceive only posts messages to the local handler
     * and does no other work.
     */
    private  AnyShareLiveBroadcastReceiver  aslBroadcastReceiver = null;
    
    /**
     * Created in onCreate on the main thread. Every connectivity message and datagram-service
     * event ends up here, and its handleMessage forwards to LocalMessageHandle. Other code reaches
     * it through GetLocalMessageHandler.
     */
    private  Handler                        localMessageHandler = null;
    /**
     * Record of messages this screen has sent, keyed by the id MsgIdGenerator returned when each
     * one went out. The send-outcome cases in LocalMessageHandle look the original up by the
     * S_MSG_KEY they carry, so a message sent without being added here cannot be matched to its
     * outcome.
     */
    private  AnyShareLiveMessageBuffer      localMessageSent = null;
    
	/**
	 * Non-null only while the connecting spinner is on screen. CancelConnectServerProgress
	 * dismisses it and resets it to null, so the many outcome cases that cancel it can all do so
	 * without checking first.
	 */
	private  ProgressDialog                 connectServerProgressDialog = null;
    /**
     * Text for the error dialog. It has to be assigned before showDialog, because onPrepareDialog
     * copies it into the dialog on every show, including shows of an already built dialog.
     */
    private  String                         errorMessageString = null;
    
    /**
     * Partial wake lock that keeps the CPU running while the screen may be off. It is acquired
     * once in onCreate and released once in onDestroy, so the two calls must stay paired.
     */
    private  PowerManager.WakeLock  wakeLock = null;
    

    /**
     * The DEVICE_ID extra from the launching intent. In NM mode it decides whether a removed,
     * deregistered or unregisterable device concerns this screen: only an event for this id
     * finishes the screen.
     */
    private  long  mediaDeviceId = 0;
	
	/**
	 * Mode taken from the MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY extra: 0 gives MP, 1 gives MR,
	 * and any other value gives NM. Most cases in LocalMessageHandle branch on it to choose
	 * between stopping the play service, the record service or neither.
	 */
	private  MPlayMRecordNMediaWeiBoAuthActivity  weiBoAuthActivity = null;
    
    
    /**
     * Only calls Activity's constructor. Nothing else is set up here, because the application
     * context and system services are used only from onCreate on.
     */
    public  AnyShareLiveWeiBoAuthActivity()
    {
    	super();
    }
    
    
    /**
     * Returns the handler that feeds LocalMessageHandle. The broadcast receiver fetches it on
     * every broadcast, so a broadcast delivered before onCreate assigns the field would find null.
     */
    public  Handler  GetLocalMessageHandler()
    {
        synchronized(this)
        {
        	return localMessageHandler;
        }
    }
    
    
    /**
     * Setup order matters: the application link, receiver, handler and wake lock are ready before
     * the sign-in branch runs. A branch that calls finish() still lets the rest of this method
     * run, including the message registrations at the end, so onDestroy always has registrations
     * to undo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // getApplicationContext returns the application instance, which the manifest must declare
        // as AnyShareLiveApplication for this cast to succeed.
        aslApplication = (AnyShareLiveApplication)getApplicationContext();
        // Lets other components reach this screen through the application. onDestroy sets it back
        // to null, so the application only refers to this instance while it is alive.
        aslApplication.SetWeiBoAuthActivity(this);
        
        
        // Each action matches one branch of AnyShareLiveBroadcastReceiver.onReceive: general
        // network state, the client UDP link and the device UDP link. An action added here without
        // a matching branch there is received and then ignored.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
        intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
        intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
        aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
        
        
        // Created on the main thread, so it is bound to the main looper and all protocol handling
        // in LocalMessageHandle runs on the UI thread, which allows the Toast and finish calls
        // inside it.
        localMessageHandler = new LocalMessageHandler();
        // A fresh buffer for each screen instance. Keys from earlier instances never reach it,
        // because every send here passes ASL_WEIBOAUTH_ACTIVITY and the key it just stored.
        localMessageSent = new AnyShareLiveMessageBuffer();
        
        // Reset explicitly even though the declarations already start at null, so a spinner or
        // error text can never come from anything but this instance.
        connectServerProgressDialog = null;
        errorMessageString = null;
        
        // PARTIAL_WAKE_LOCK keeps only the CPU awake. The simple class name is just the lock's
        // tag.
        wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
        		                                                                        AnyShareLiveWeiBoAuthActivity.class.getSimpleName());
        // Acquired without a timeout and held until onDestroy, so every way out of this screen has
        // to end in onDestroy for the lock to be released.
        wakeLock.acquire();
        
        // The launching intent must carry extras. getExtras returns null when there are none, and
        // getLong then has nothing to read from. A missing DEVICE_ID key inside existing extras
        // reads as 0.
        mediaDeviceId = getIntent().getExtras().getLong("DEVICE_ID");
        // The extra is read up to twice: the value 0 selects MP, 1 selects MR, and everything
        // else, including a missing key that reads as 0 … no, a missing key reads as 0 and
        // therefore also selects MP, so callers that mean NM must pass a value other than 0 or 1.
        if(getIntent().getExtras().getInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY") == 0)
        	weiBoAuthActivity = MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY;
        else if(getIntent().getExtras().getInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY") == 1)
        	weiBoAuthActivity = MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY;
        else
        	weiBoAuthActivity = MPlayMRecordNMediaWeiBoAuthActivity.NM_WEIBOAUTH_ACTIVITY;
        
		// Both are process-wide singletons from oauth4weibo. The branches below reconfigure them
		// for the chosen provider, and WeiBoAuthWebViewClient later uses the same oAuth instance
		// to exchange the verifier.
		conf = ConfigUtil.getInstance();
		oAuth = OAuth.getInstance();
		// toauth and tauth are only assigned in the index 1 branch. The other providers never
		// touch them, so they stay null unless index 1 is chosen.
		toauth = null;
        tauth = null;
        
        // The content view has to be set before findViewById, or both lookups return null.
        setContentView(R.layout.asl_weiboauthactivity_view);
        
		// The title shows which provider is being signed in to. The web view shows the provider's
		// authorize page and later triggers the callback handling.
		titleTextView = (TextView)findViewById(R.id.asl_weiboauthactivity_container_head_textview);
		webView = (WebView)findViewById(R.id.asl_weiboauthactivity_webview);
		
        // GetWeiBoAuth holds the pending request. Each matching branch first consumes it with
        // RemoveWeiBoAuth, then records the same index with SetCurrentAuth so that onPageStarted,
        // onKeyDown and onOptionsItemSelected know which provider is in progress. Each else-if
        // reads GetWeiBoAuth again, which is correct because nothing is removed until a branch
        // matches.
        if(aslApplication.GetAuthWeiBoList().GetWeiBoAuth() == 0)
        {
        	// The request is consumed before the page loads, so closing and reopening the screen
        	// does not restart this provider unless a new request is queued.
        	aslApplication.GetAuthWeiBoList().RemoveWeiBoAuth();
        	titleTextView.setText(R.string.Sina_Weibo_Auth); 
    		// setCurWeibo and initSinaData load the provider's settings into conf, so they must
    		// run before getAppKey and getAppSecret below read them.
    		conf.setCurWeibo(ConfigUtil.get_SINAW());
    		conf.initSinaData();
    		// The shared OAuth singleton is cleared, then given this provider's key pair. Only
    		// after that is it asked for the authorize URL, so the URL is built from the current
    		// provider's keys.
    		oAuth.clear();
    		String consumerKey = conf.getAppKey();
    		String consumerSecret = conf.getAppSecret();
    		oAuth.setKeyAndSecret(consumerKey, consumerSecret);
    		String url = oAuth.getAuthorizUrl(); 
    		// clearCache(true) also drops cached files on disk, so the login page is fetched
    		// fresh. JavaScript and zoom are enabled for the provider's login form.
    		webView.clearCache(true);
    		webView.getSettings().setJavaScriptEnabled(true);
    		webView.getSettings().setSupportZoom(true);
    		webView.getSettings().setBuiltInZoomControls(true);
    		// The custom client must be set before loadUrl, so that even the first redirect is
    		// checked for the callback URL.
    		webView.setWebViewClient(new WeiBoAuthWebViewClient());
    		// Recorded before loadUrl, because onPageStarted reads the current index on the very
    		// first page start.
    		aslApplication.GetAuthWeiBoList().SetCurrentAuth(0);
    		webView.loadUrl(url);
        }
        else if(aslApplication.GetAuthWeiBoList().GetWeiBoAuth() == 1)
        {
        	// Index 1 uses the com.tencent OAuthClient instead of the oauth4weibo singletons: a
        	// request token is fetched first, and its oauth_token is appended to a fixed authorize
        	// address.
        	aslApplication.GetAuthWeiBoList().RemoveWeiBoAuth();
        	titleTextView.setText(R.string.Tencent_Weibo_Auth); 
            // The bean starts with the app key, app secret and callback URL from ConfigUtil.
            // requestToken returns the bean that carries the request token and a status.
            toauth = new com.tencent.weibo.beans.OAuth(ConfigUtil.get_qq_AppKey(), ConfigUtil.get_qq_AppSecret(), ConfigUtil.get_callBackUrl());
            // Kept in a field because WeiBoAuthWebViewClient needs the same client and bean for
            // the accessToken step.
            tauth = new OAuthClient();
            
            try
        	{
			    // Runs synchronously inside onCreate, before any page is shown. Both a status of 1
			    // and any exception lead to the same failure toast and finish.
			    toauth = tauth.requestToken(toauth);
			    
			    // A status of 1 counts as failure. Any other status is taken as success, and the
			    // token it carries is used.
			    if(toauth.getStatus() == 1)
			    {
					Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Tencent_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();
			    	
			        // finish() does not return from onCreate, so the registrations at the end of
			        // the method still run for this failed screen.
			        finish();
			    }
			    else
			    {
					String Authorize = "https://open.t.qq.com/cgi-bin/authorize?oauth_token=";
					String oauth_token = toauth.getOauth_token();
					// Example: a request token of "abc" produces the fixed authorize prefix with
					// "abc" appended after the equals sign.
					String url = Authorize + oauth_token;
					webView.clearCache(true);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setSupportZoom(true);
					webView.getSettings().setBuiltInZoomControls(true);
					webView.setWebViewClient(new WeiBoAuthWebViewClient());
					// Recorded before loadUrl for the same reason as in the index 0 branch:
					// onPageStarted reads the current index when it handles the callback.
					aslApplication.GetAuthWeiBoList().SetCurrentAuth(1);
					webView.loadUrl(url);
			    }
        	}
            catch(Exception e)
            {
				// Every exception from requestToken or from building the page ends the same way as
				// a status of 1.
				Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Tencent_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();
            	
            	finish();
            }
        }
        else if(aslApplication.GetAuthWeiBoList().GetWeiBoAuth() == 2)
        {
        	// Same steps as index 0, with the settings of get_SOHUW and initSohuData. The token is
        	// later stored under the SOHU keys.
        	aslApplication.GetAuthWeiBoList().RemoveWeiBoAuth();
        	titleTextView.setText(R.string.Sohu_Weibo_Auth); 
    		// setCurWeibo must come before initSohuData and before the key reads, exactly as in
    		// the index 0 branch.
    		conf.setCurWeibo(ConfigUtil.get_SOHUW());
    		conf.initSohuData();
    		oAuth.clear();
    		String consumerKey = conf.getAppKey();
    		String consumerSecret = conf.getAppSecret();
    		oAuth.setKeyAndSecret(consumerKey, consumerSecret);
    		String url = oAuth.getAuthorizUrl(); 
    		webView.clearCache(true);
    		webView.getSettings().setJavaScriptEnabled(true);
    		webView.getSettings().setSupportZoom(true);
    		webView.getSettings().setBuiltInZoomControls(true);
    		webView.setWebViewClient(new WeiBoAuthWebViewClient());
    		// Index 2 has to be recorded here so that onPageStarted parses the reply and stores it
    		// under the SOHU preference keys.
    		aslApplication.GetAuthWeiBoList().SetCurrentAuth(2);
    		webView.loadUrl(url);
        }
        else if(aslApplication.GetAuthWeiBoList().GetWeiBoAuth() == 3)
        {
        	// Same steps as index 0, with the settings of get_WANGYIW and initWangyiData. The
        	// token is later stored under the EASENET keys.
        	aslApplication.GetAuthWeiBoList().RemoveWeiBoAuth();
        	titleTextView.setText(R.string.Netease_Weibo_Auth); 
    		conf.setCurWeibo(ConfigUtil.get_WANGYIW());
    		conf.initWangyiData();
    		oAuth.clear();
    		String consumerKey = conf.getAppKey();
    		String consumerSecret = conf.getAppSecret();
    		oAuth.setKeyAndSecret(consumerKey, consumerSecret);
    		String url = oAuth.getAuthorizUrl(); 
    		webView.clearCache(true);
    		webView.getSettings().setJavaScriptEnabled(true);
    		webView.getSettings().setSupportZoom(true);
    		webView.getSettings().setBuiltInZoomControls(true);
    		webView.setWebViewClient(new WeiBoAuthWebViewClient());
    		// Index 3 has to be recorded here so that onPageStarted parses the reply and stores it
    		// under the EASENET preference keys.
    		aslApplication.GetAuthWeiBoList().SetCurrentAuth(3);
    		webView.loadUrl(url);
        }
        else
        {
        	// An index outside 0..3 ends the screen without loading any page. The current auth
        	// index keeps whatever value it had before.
        	finish();
        }
        
        // From here on the client service routes these fifteen types to ASL_WEIBOAUTH_ACTIVITY.
        // Each type appears in six lists: here, twice in onPause, twice in onResume and once in
        // onDestroy. A new type also needs a case in LocalMessageHandle and an acknowledgement
        // type in the outcome switches.
        if(aslApplication.GetClientDatagramService() != null)
    	{
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
    	}
        // The eight device-side request types are routed the same way, and the six lists must stay
        // in step. Each of these types is answered with its ack under MessageReceivedIndication in
        // LocalMessageHandle.
        if(aslApplication.GetDeviceDatagramService() != null)
        {
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
        }
    }

    /**
     * The screen is visible again, so the ongoing notification posted by onStop is removed. The id
     * is R.string.asl_app_name, the same id used to post it.
     */
    @Override
    public void onStart()
    {
    	super.onStart();
    	
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that is not currently posted does nothing, so this is harmless on the
        // first start, when onStop has not run yet.
        notificationManager.cancel(R.string.asl_app_name);
    }
    
    @Override
    public void onRestart()
    {
    	super.onRestart();
    }
    
    /**
     * Posts an ongoing notification while the screen is stopped, so the running app stays
     * reachable. onStart and onDestroy cancel it with the same id.
     */
    @Override
    public void onStop()
    {
    	// The ticker text is null, so the notification appears without a scrolling message. The
    	// timestamp is the moment the screen stopped.
    	Notification notification = new Notification(R.drawable.asl_app_bicon, 
    			                 null, 
    			                 System.currentTimeMillis());
    	// FLAG_ONGOING_EVENT keeps the notification from being cleared by the user. Only the
    	// cancel calls in onStart and onDestroy remove it.
    	notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // The intent targets this same class with MAIN and LAUNCHER, and the flags make a tap
        // bring the existing task to the front, much as a launcher tap would.
        Intent notificationIntent = new Intent(this, this.getClass());
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
        // Request code 0 and flags 0: a later call with an equal intent gets the already existing
        // PendingIntent back instead of a new one.
        PendingIntent pi = PendingIntent.getActivity(this, 0, notificationIntent, 0); 
        // The notification's title and text are filled in through the application's static helper
        // before the notification is posted.
        AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(), 
        		                        getString(R.string.Application_Name), 
        		                        getString(R.string.Is_Running), 
        		                        pi); 
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // The resource id doubles as the notification id, which keeps posting and cancelling
        // consistent everywhere in this class.
        notificationManager.notify(R.string.asl_app_name, notification);
        
        // super.onStop runs after the notification is posted.
        super.onStop();
    }
    
    /**
     * Hands message routing back to the application. Every registration for this screen is removed
     * first, and only then are the same types registered for ASL_APPLICATION, so the two
     * components are never registered for one type at the same time. The receiver and the current
     * component are switched afterwards, before super.onPause.
     */
    @Override
    public void onPause()
    {
    	// Each service may be unbound, so each block is skipped when its getter returns null.
    	// Types of a service that is missing were never registered either.
    	if(aslApplication.GetClientDatagramService() != null)
    	{
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
        	aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
    	}
        if(aslApplication.GetDeviceDatagramService() != null)
        {
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
        	aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
        }
    	
    	// The application takes over the same fifteen client types while this screen is paused, so
    	// pushes that arrive meanwhile are still handled.
    	if(aslApplication.GetClientDatagramService() != null)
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
        // The application also takes over the eight device request types, so requests that arrive
        // while this screen is paused still get answered.
        if(aslApplication.GetDeviceDatagramService() != null)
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
    	
        // Pairs with registerReceiver in onResume. Because onPause always follows onResume, each
        // unregister follows exactly one register.
        unregisterReceiver(aslBroadcastReceiver);
        
        // The application treats itself as current until onResume claims the screen again.
        aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
        
        super.onPause();
    }
    
    /**
     * The mirror image of onPause: claim the current component, register the receiver, remove the
     * application's registrations, and then register this screen again.
     */
    @Override
    public void onResume()
    {    
    	super.onResume();
    	
        // Set right after super.onResume, before any routing changes, so the application sees this
        // screen as current as early as possible.
        aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
    	
    	// Reuses the filter from onCreate. From here on, connectivity broadcasts post to
    	// LocalMessageHandle.
    	registerReceiver(aslBroadcastReceiver,intentFilter);
    	
    	// On the first resume the application has never been registered for these types by
    	// onPause, so these unregister calls act on registrations that do not exist.
    	if(aslApplication.GetClientDatagramService() != null)
    	{
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
                                                                        AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
                                                                        AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
                                                                        AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
                                                                        AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,
                                                                        AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,
                                                                        AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,
                                                                        AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,
                                                                        AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
    	}
    	if(aslApplication.GetDeviceDatagramService() != null)
    	{
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
    				                                                    AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
    				                                                    AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
    				                                                    AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
    				                                                    AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
    				                                                    AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
    				                                                    AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
    				                                                    AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 
    				                                                    AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
    	}
    	
    	// Registers this screen again after the application's registrations are gone. On the first
    	// resume this screen was already registered in onCreate, so each type is registered twice
    	// in a row.
    	if(aslApplication.GetClientDatagramService() != null)
    	{
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
        	aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
    	}
        if(aslApplication.GetDeviceDatagramService() != null)
        {
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
        	aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
        }
        
        // Applied on every resume, so the screen stays in portrait however the user returns to it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
    }
    
    /**
     * onPause has already run and handed every type to ASL_APPLICATION, so onDestroy only removes
     * this screen's own registrations and does not register anything again.
     */
    @Override
    public void onDestroy()
    {  
    	if(aslApplication.GetClientDatagramService() != null)
    	{
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
                                                                        AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
                                                                        AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
                                                                        AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
                                                                        AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
                                                                        AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY,
                                                                        AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY,
                                                                        AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY,
                                                                        AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
    		aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY,
                                                                        AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
    	}
    	if(aslApplication.GetDeviceDatagramService() != null)
    	{
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
    				                                                    AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
    				                                                    AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
    				                                                    AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
    				                                                    AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
    				                                                    AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
    				                                                    AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
    				                                                    AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
    		aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY, 
    				                                                    AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
    	}
    	
        // Drops the record of sent messages before the application stops referring to this screen.
        localMessageSent.ClearMessage();
    	// After this, the application no longer holds this instance.
    	aslApplication.SetWeiBoAuthActivity(null);
    	
        // Releases the lock acquired in onCreate. Without this call the CPU would stay awake after
        // the screen is gone.
        wakeLock.release();
    	
        // The notification onStop posted must not outlive this screen.
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
        // super.onDestroy runs last, after the registrations, the buffer, the lock and the
        // notification have been cleaned up.
        super.onDestroy();
    }
    
    
    /**
     * Android calls this only for configuration changes the activity declares it handles itself.
     * Any other change recreates the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    	
		if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
		} 
		else if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
		}
		
		if ( newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{
		} 
		else if ( newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
		{
		}
    }
    
    /**
     * Back is treated as giving up on sign-in. A failure toast is chosen by the current auth
     * index, then the screen finishes. Returning true consumes the key, so Activity's own back
     * handling does not run as well. An index outside 0..3 finishes silently.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	switch (keyCode)
    	{   
    	case KeyEvent.KEYCODE_BACK:
    		{
    			// GetCurrentAuth is the index recorded by SetCurrentAuth in onCreate, so the toast
    			// names the provider whose page is shown.
    			if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 0)
    	        {
    				Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Sina_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();
    	        }
    	        else if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 1)
    	        {
    				Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Tencent_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();
    	        }
    	        else if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 2)
    	        {
    				Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Sohu_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();
    	        }
    	        else if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 3)
    	        {
    				Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Netease_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();
    	        }
                // finish() runs for every index, including one outside 0..3, for which no toast is
                // shown.
                finish();
    			
    			return true;
    		}
    	default:
    		{
    			// Every key other than Back gets the default handling.
    			return super.onKeyDown(keyCode,event);
    		}
    	}
    }
    
    /**
     * Inflates the menu whose back item onOptionsItemSelected handles. Returning true makes the
     * menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu omenu)
    {
    	super.onCreateOptionsMenu(omenu);
    	
    	getMenuInflater().inflate(R.menu.asl_weiboauthactivity_om,omenu);
    	
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu omenu)
    {
    	// Nothing is changed before the menu shows; the default handling decides.
    	return super.onPrepareOptionsMenu(omenu);
    }
    
    /**
     * The menu's back item repeats the Back key path of onKeyDown: a failure toast chosen by
     * GetCurrentAuth, then finish, and true to mark the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem omenuitem)
    {    
    	switch(omenuitem.getItemId())
    	{
    	case R.id.asl_weiboauthactivity_om_back:
    		{
    			if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 0)
    	        {
    				Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Sina_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();
    	        }
    	        else if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 1)
    	        {
    				Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Tencent_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();
    	        }
    	        else if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 2)
    	        {
    				Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Sohu_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();
    	        }
    	        else if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 3)
    	        {
    				Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Netease_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();
    				
    	        }
                // As with the Back key, the screen finishes even when the index is outside 0..3
                // and no toast was shown.
                finish();
                
                return true;
    		}
    	default:
    		{
    			// Every item other than the back item gets the default handling.
    			return super.onOptionsItemSelected(omenuitem);
    		}
    	}
    }
    
    /**
     * Builds the error alert the first time showDialog is called with this id. Android keeps the
     * built dialog per id, so later messages reach it through onPrepareDialog rather than through
     * this method.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	Dialog  dialog = null;
    	
        switch(id)
        {
        case DIALOG_ERRORMESSAGE_PROMPT:
            {
                AlertDialog.Builder  builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.asl_app_micon);
                builder.setTitle(R.string.System_Message);    
                // Only the first build takes its text from here. Every later show takes it from
                // onPrepareDialog.
                builder.setMessage(errorMessageString);
                // Not cancelable, so Back cannot dismiss it and Confirm is the only way out.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.Confirm, 
		    		                      new DialogInterface.OnClickListener() 
				                          {
    							              // Confirm leaves the whole session: this screen
    							              // finishes, the welcome screen is told through the
    							              // application's routing to exit, and that screen is
    							              // brought to the front.
    							              public void onClick(DialogInterface dialog, 
    							    		                  int whichButton) 
    							              {
    							            	finish();
                                                Message aslMessage = new Message();
                                                aslMessage.what = AndroidMessageType.ExitSystem;
                                                // ExitSystem is addressed to ASL_WELLCOM_ACTIVITY
                                                // through the application, which routes it by
                                                // component.
                                                aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
                    							Intent  intent = new Intent(AnyShareLiveWeiBoAuthActivity.this,AnyShareLiveWellcomActivity.class); 
        							            // FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing
        							            // welcome activity to the front instead of starting
        							            // another one.
        							            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        							            startActivity(intent);
    							              }
				                          }
					                     );
                dialog = builder.create();
                break;
            }
        }
        
        // For any id other than DIALOG_ERRORMESSAGE_PROMPT this returns null, and Android shows
        // nothing.
        return dialog;    	
    }
    
    /**
     * Runs before every show, so each error after the first replaces the text of the kept dialog
     * with the current errorMessageString.
     */
    @Override
    protected void onPrepareDialog(int id,Dialog dialog,Bundle bundle)
    {
        switch(id)
        {
        case DIALOG_ERRORMESSAGE_PROMPT:
            {
                ((AlertDialog)dialog).setMessage(errorMessageString);
                break;
            }
        }
    }
    
    
    /**
     * Set in onCreate after setContentView. It holds the provider-specific title.
     */
    private  TextView  titleTextView = null;
    /**
     * Set in onCreate after setContentView. It gets WeiBoAuthWebViewClient before the authorize
     * URL loads.
     */
    private  WebView   webView = null;
    
	/**
	 * The com.tencent bean for index 1. It holds the request token after onCreate and the access
	 * token after onPageStarted, and it is replaced by each client call's return value.
	 */
	private  com.tencent.weibo.beans.OAuth  toauth = null;
	/**
	 * Client for index 1. It performs both requestToken in onCreate and accessToken in
	 * onPageStarted.
	 */
	private  OAuthClient  tauth = null;
    
	/**
	 * Settings singleton for indices 0, 2 and 3. It is pointed at one provider in onCreate and
	 * supplies that provider's key pair.
	 */
	private  ConfigUtil conf = null;
	/**
	 * OAuth singleton for indices 0, 2 and 3. It holds the key pair and, in onPageStarted, the
	 * verifier, and it is asked for the access token.
	 */
	private  OAuth oAuth = null;

    
    /**
     * Shows an indeterminate, non-cancelable spinner and keeps it in the field, so the
     * CancelConnectServerProgress calls in LocalMessageHandle can dismiss it.
     */
    private  void ShowConnectServerProgress()
    {
		connectServerProgressDialog = ProgressDialog.show(AnyShareLiveWeiBoAuthActivity.this, 
  										  null, 
  										  getString(R.string.Connecting_To_Server), 
  										  true, 
  										  false);
    }
    
    private  void CancelConnectServerProgress()
    {
        // The null check makes repeated calls harmless. Almost every outcome case calls this
        // whether or not a spinner is showing.
        if(connectServerProgressDialog != null)
        {
        	connectServerProgressDialog.dismiss();
			// Resetting to null keeps a second call from dismissing a dialog that is already gone.
			connectServerProgressDialog = null;
        }
    }
    
    /**
     * Main-thread dispatcher for everything posted to localMessageHandler. Every outgoing message
     * follows one pattern: build it, take a key from MsgIdGenerator, store it in localMessageSent
     * under that key, and send it with the same key and ASL_WEIBOAUTH_ACTIVITY. The service later
     * answers with MessageSentFirstTime, MessageSentDiscarded, MessageSentFailed or
     * MessageSentAcknowledged, each carrying that key as S_MSG_KEY.
     */
    private  void LocalMessageHandle(Message message)
    {
        Bundle                aslBundle = null;      
        AnyShareLiveMessage   aslMessage = null;
        AnyShareLiveMessage   sentaslMessage = null;
        AnyShareLiveMessage   receivedaslMessage = null;
        // Bundle.getLong returns 0 for a missing key, so an event without S_MSG_KEY, A_MSG_KEY or
        // R_MSG_KEY looks up key 0.
        long                  localMessageKey = 0;
        long                  sentLocalMessageKey = 0;
        long                  receivedLocalMessageKey = 0;    
         
    	// message.what selects one of the Android-side event kinds. Protocol types are handled
    	// only inside the four outcome cases and MessageReceivedIndication.
    	switch(message.what)
    	{
    	// Loss of network ends in the non-cancelable error dialog, whose Confirm returns to the
    	// welcome screen. Any spinner is removed first, so it does not sit over the dialog.
    	case AndroidMessageType.NetworkConnectionUnavaliable:
    		{
                CancelConnectServerProgress();
                
                errorMessageString = new String(getString(R.string.Network_Unavaliable));
                showDialog(DIALOG_ERRORMESSAGE_PROMPT);    
                break;
    		}
    	// The client UDP link dropped. The user is marked deregistered, and a fresh
    	// MU_UAS_MediaUserRegisterMsg goes out with the stored account and password. Its reply
    	// comes back as MessageSentAcknowledged with MU_UAS_MediaUserRegisterAckMsg, whose
    	// RESULT_OK restores the registered state and starts the heartbeat.
    	case AndroidMessageType.ClientServiceConnectionInterrupted:
    		{
                CancelConnectServerProgress();
                
                // Marked deregistered before the new request is sent, so the state never reads as
                // registered while the new registration is still pending.
                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                    
                // The client's own socket address is sent along, and the cast assumes the service
                // returns an InetSocketAddress. CT_MOBILE_CLIENT is the client type, and the three
                // trailing fields are left null.
                aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(),
                		aslApplication.GetMediaUserPassword(),
                		(InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(),
                		MediaUserClientType.CT_MOBILE_CLIENT,
                		null,
                		null,
                		null);
                localMessageKey = MsgIdGenerator.MsgId();
                // Stored before sending, so even an immediate outcome event finds the request
                // under this key.
                localMessageSent.AddMessage(localMessageKey,aslMessage);
                aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                break;
    		}
    	// The device UDP link dropped. The device is marked deregistered, its media descriptor
    	// list is rebuilt from the capability bits and the encode types, and it registers again
    	// with MD_DAS_MediaDeviceRegisterMsg. The reply is handled under
    	// MD_DAS_MediaDeviceRegisterAckMsg in the MessageSentAcknowledged case.
    	case AndroidMessageType.DeviceServiceConnectionInterrupted:
    		{
                CancelConnectServerProgress();
                
                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                    
                // Receives exactly one video descriptor from the chain below and at most one audio
                // descriptor from bit 1.
                ArrayList<MediaDescriptor>  mediaDescriptor = new ArrayList<MediaDescriptor>();
                // The highest set bit among 32, 16, 8, 4 and 2 chooses the video descriptor. 32
                // gives the pair 1920, 1088; 16 gives 1280, 720; 8 gives 640, 480; 4 gives 352,
                // 288; 2 gives 176, 144. Example: capability 0x2D (45 = 32 + 8 + 4 + 1) stops here
                // with bit value 32 and 1920, 1088, and bit 1 later adds audio.
                if((aslApplication.GetMediaCapability()&0x20L) == 32L)
                {
                    // Both encode-type branches build identical arguments, so the chosen bit alone
                    // decides the descriptor.
                    if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 
                    			                                                    0x48323634, 
                    			                                                    0, 
                    			                                                    1920, 
                    			                                                    1088, 
                    			                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                    else
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 
                    			                                                    0x48323634, 
                    			                                                    0, 
                    			                                                    1920, 
                    			                                                    1088, 
                    			                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                }
                else if((aslApplication.GetMediaCapability()&0x10L) == 16L)
                {
                    if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 
                    			                                                    0x48323634, 
                    			                                                    0, 
                    			                                                    1280, 
                    			                                                    720, 
                    			                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                    else
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 
		    					                                                    0x48323634, 
		    					                                                    0, 
		    					                                                    1280, 
		    					                                                    720, 
		    					                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                }
                else if((aslApplication.GetMediaCapability()&8L) == 8L)
                {
                    if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 
		    					                                                    0x48323634, 
		    					                                                    0, 
		    					                                                    640, 
		    					                                                    480, 
		    					                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                    else
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 
		    					                                                    0x48323634, 
		    					                                                    0, 
		    					                                                    640, 
		    					                                                    480, 
		    					                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                }
                else if((aslApplication.GetMediaCapability()&4L) == 4L)
                {
                    if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 
		    					                                                    0x48323634, 
		    					                                                    0, 
		    					                                                    352, 
		    					                                                    288, 
		    					                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                    else
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 
		    					                                                    0x48323634, 
		    					                                                    0, 
		    					                                                    352, 
		    					                                                    288, 
		    					                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                }
                else if((aslApplication.GetMediaCapability()&2L) == 2L)
                {
                    if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 
		    					                                                    0x48323634, 
		    					                                                    0, 
		    					                                                    176, 
		    					                                                    144, 
		    					                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                    else
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 
		    					                                                    0x48323634, 
		    					                                                    0, 
		    					                                                    176, 
		    					                                                    144, 
		    					                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                }
                else
                {
                    // No bit from 32 down to 2 is set, for example capability 1 or 0. The
                    // descriptor still gets bit value 4 and the pair 352, 288, so the list always
                    // has a video entry even when the capability claims none.
                    if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 
		    					                                                    0x48323634, 
		    					                                                    0, 
		    					                                                    352, 
		    					                                                    288, 
		    					                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                    else
                    {
                    	VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 
		    					                                                    0x48323634, 
		    					                                                    0, 
		    					                                                    352, 
		    					                                                    288, 
		    					                                                    25);
                        mediaDescriptor.add(vDescriptor);
                    }
                }
                
                // Bit 1 adds one audio descriptor. Its second argument depends on the audio encode
                // type: AET_SPEX, AET_ILBC and AET_SILK each have their own constant, and any
                // other type gets the same constant as AET_ILBC. The remaining arguments, 0, 1 and
                // 8000, are the same in all four.
                if((aslApplication.GetMediaCapability()&1L) == 1L)
                {
                    if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
                    {
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
                        		                                                    0x53504558,
                        		                                                    0,
                        		                                                    1,
                        		                                                    8000);
                        mediaDescriptor.add(aDescriptor);
                    }
                    else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
                    {
                        // AET_ILBC and the final else share this constant, so an unknown encode
                        // type registers exactly like AET_ILBC.
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
                		                                                            0x694C4243,
                		                                                            0,
                		                                                            1,
                		                                                            8000);
                        mediaDescriptor.add(aDescriptor);
                    }
                    else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
                    {
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
                		                                                            0x53494C4B,
                		                                                            0,
                		                                                            1,
                		                                                            8000);
                        mediaDescriptor.add(aDescriptor);
                    }
                    else
                    {
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
                		                                                            0x694C4243,
                		                                                            0,
                		                                                            1,
                		                                                            8000);
                        mediaDescriptor.add(aDescriptor);
                    }
                }
                // Only shrinks the list's capacity to its one or two entries; the contents stay
                // the same.
                mediaDescriptor.trimToSize();
                
                // The request carries the current SN, password, socket address, both capability
                // masks and the rebuilt descriptors. On RESULT_OK the acknowledged case copies SN,
                // password and capabilities back from this sent message, so they are re-saved as
                // sent.
                aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(),
                		                                       aslApplication.GetMediaDevicePW(),
                		                                       (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
                		                                       aslApplication.GetMediaCapability(),
                		                                       aslApplication.GetOperateCapability(),
                		                                       mediaDescriptor,
                		                                       null,
                		                                       null);
                localMessageKey = MsgIdGenerator.MsgId();
                localMessageSent.AddMessage(localMessageKey,aslMessage);
                aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                break;
    		}
    	// Another part of the app reports that its microblog screen closed. This screen shows the
    	// cancelled toast and finishes, without checking which provider was in progress.
    	case AndroidMessageType.WeiBoActivityClosed:
    		{
                Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
                               getString(R.string.Weibo_Invitation_Canceled), 
                               Toast.LENGTH_SHORT).show();
                
                finish();
                break;
    		}
    	// Sent after a message's first transmission. Only the acknowledgement types listed below
    	// are dropped from the buffer; requests such as registrations stay, so their later outcome
    	// case can still find them.
    	case AndroidMessageType.MessageSentFirstTime:
    		{
                aslBundle = message.getData();
                // A key missing from the buffer gives type 0 in the selector below, which matches
                // no listed type and falls to default.
                sentLocalMessageKey = aslBundle.getLong("S_MSG_KEY");
                
                // Acknowledgements that went out are dropped from the sent buffer.
                switch(localMessageSent.GetMessage(sentLocalMessageKey) == null ? 0 : localMessageSent.GetMessage(sentLocalMessageKey).GetMsgType())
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
                        // Once removed, a later Discarded or Failed event for the same key finds
                        // null and does nothing.
                        localMessageSent.RemoveMessage(sentLocalMessageKey);
                        break;
                    }
                default:
                    {
                        break;
                    }
                }
                break;
    		}
    	// The service gave up on a message. Its record is taken out first, then the handling
    	// depends on what was sent: lost acknowledgements and reregister messages are ignored, a
    	// lost device or user registration triggers a mode-specific teardown, and any other type
    	// shows Message_Sending_Failed. A record already gone, such as an ack removed at first
    	// send, makes this case silent.
    	case AndroidMessageType.MessageSentDiscarded:
    		{
                CancelConnectServerProgress();
                
                aslBundle = message.getData();
                sentLocalMessageKey = aslBundle.getLong("S_MSG_KEY");
                sentaslMessage = localMessageSent.GetMessage(sentLocalMessageKey);
                // Removed before the switch, so each key is handled by at most one outcome event.
                localMessageSent.RemoveMessage(sentLocalMessageKey);
                
                if(sentaslMessage != null)
                {
                    switch(sentaslMessage.GetMsgType())
                    {
                    // Losing an acknowledgement or a reregister message changes no local state; a
                    // later request from the server starts a new exchange.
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
                            break;
                        }
                    // A device registration that never arrived. MP stops only the device heartbeat
                    // and keeps the screen open. MR finishes the screen and also stops recording.
                    // NM tears down only when DEVICE_ID equals the application's device id. The
                    // toast shows in every mode.
                    case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
                        {
                            if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                            {
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                            {
                            	// finish() only schedules teardown, so StopService and the state
                            	// changes below still run in this same pass.
                            	finish();
                            	
                                aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
                                
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            else if(mediaDeviceId == aslApplication.GetMediaDeviceID())
                            {
                            	finish();
                            	
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            
                            // The label comes from the application's own device id, so the device
                            // must still be in the main list for this lookup to find it.
                            Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
		                   			       aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()
				                           + " " 
		                                   + getString(R.string.Logged_Out), 
				                           Toast.LENGTH_SHORT).show(); 
                            break;
                        }
                    // A user registration that never arrived. Every mode finishes the screen and
                    // stops the client heartbeat. MP also stops playback, MR stops recording and
                    // the device heartbeat without a null check, and MP and NM touch the device
                    // service only when it exists.
                    case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
                    	{
                            if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                            {
                            	finish();
                            	
                                aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
                                
                                aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                                
                                // The device service may not be bound for a plain user, so the
                                // device-side teardown is skipped when the getter returns null.
                                if(aslApplication.GetDeviceDatagramService() != null)
                                {
                                    aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                    
                                    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                                }
                            }
                            else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                            {
                            	finish();
                            	
                                // Recording stops before the heartbeats, so nothing is sent after
                                // registration is marked lost.
                                aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
                                
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                                
                                aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            }
                            else
                            {
                            	finish();
                            	
                                aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                                
                                if(aslApplication.GetDeviceDatagramService() != null)
                                {
                                    aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                    
                                    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                                }
                            }
                            
                            // The name is read after teardown. The deregister calls above do not
                            // change the stored name, so it still reads as before.
                            Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
                            		       aslApplication.GetMediaUserName()
                            		       + " " 
                            		       + getString(R.string.Logged_Out), 
                            		       Toast.LENGTH_SHORT).show();    
                            
                    		break;
                    	}
                    default:
                        {
                            // Reached by any other request type whose delivery the service
                            // abandoned.
                            Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
        				                   getString(R.string.Message_Sending_Failed), 
        				                   Toast.LENGTH_SHORT).show(); 	
                            break;
                        }
                    }
                }
                break;
    		}
    	// Handled exactly like MessageSentDiscarded, except that the default toast reports
    	// Message_No_Responsed instead of Message_Sending_Failed. The two switches have to be kept
    	// in step when a message type is added.
    	case AndroidMessageType.MessageSentFailed:
    		{
                CancelConnectServerProgress();
                
                aslBundle = message.getData();
                // The key names the request in localMessageSent. It is removed before the switch,
                // so the same failure cannot be handled twice.
                sentLocalMessageKey = aslBundle.getLong("S_MSG_KEY");
                sentaslMessage = localMessageSent.GetMessage(sentLocalMessageKey);
                localMessageSent.RemoveMessage(sentLocalMessageKey);
                
                if(sentaslMessage != null)
                {
                    switch(sentaslMessage.GetMsgType())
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
                            break;
                        }
                    // Same mode-specific device teardown as the discarded case, from MP keeping
                    // the screen open to NM acting only for DEVICE_ID.
                    case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
                        {
                            if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                            {
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                            {
                            	finish();
                            	
                                aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
                                
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            else if(mediaDeviceId == aslApplication.GetMediaDeviceID())
                            {
                            	finish();
                            	
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            
                            Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
		                   			       aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()
				                           + " " 
		                                   + getString(R.string.Logged_Out), 
				                           Toast.LENGTH_SHORT).show(); 
                            break;
                        }
                    // Same user teardown as the discarded case: every mode finishes the screen and
                    // stops the client heartbeat.
                    case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
                    	{
                            if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                            {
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
                            else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                            {
                            	finish();
                            	
                                aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
                                
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                                
                                aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            }
                            else
                            {
                            	finish();
                            	
                                aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                                
                                if(aslApplication.GetDeviceDatagramService() != null)
                                {
                                    aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                    
                                    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                                }
                            }
                            
                            Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
                            		       aslApplication.GetMediaUserName()
                            		       + " " 
                            		       + getString(R.string.Logged_Out), 
                            		       Toast.LENGTH_SHORT).show();
                    		break;
                    	}
                    default:
                        {
                            // Reached by any other unanswered request type.
                            Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
        				                   getString(R.string.Message_No_Responsed), 
        				                   Toast.LENGTH_SHORT).show(); 	
                            break;
                        }
                    }
                }
                break;
    		}
    	// A reply arrived. S_MSG_KEY names our request in localMessageSent, and A_MSG_KEY names
    	// the reply in the application's received buffer. Both are removed before the switch, so
    	// each reply is handled once. The switch is on the reply's type, and each case casts the
    	// sent message to the matching request class, relying on the services pairing each reply
    	// with its own request.
    	case AndroidMessageType.MessageSentAcknowledged:
    		{
                CancelConnectServerProgress();
                
                aslBundle = message.getData();
                sentLocalMessageKey = aslBundle.getLong("S_MSG_KEY");
                receivedLocalMessageKey = aslBundle.getLong("A_MSG_KEY");
                sentaslMessage = localMessageSent.GetMessage(sentLocalMessageKey);
                receivedaslMessage = aslApplication.GetMessageReceived().GetMessage(receivedLocalMessageKey);
                localMessageSent.RemoveMessage(sentLocalMessageKey);
                // The reply is removed from the shared buffer here, so no other component can
                // handle it afterwards.
                aslApplication.GetMessageReceived().RemoveMessage(receivedLocalMessageKey);
                
                switch(receivedaslMessage.GetMsgType())
                {
                // On RESULT_OK the SN, password and both capability masks come from the request we
                // sent, and the id and token from the reply. The device is then marked registered
                // and its heartbeat started. Any other result leads to the same mode-specific
                // teardown as a lost registration.
                case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
                    {
                        MD_DAS_MediaDeviceRegisterMsg         smessage = (MD_DAS_MediaDeviceRegisterMsg)sentaslMessage;
                        MD_DAS_MediaDeviceRegisterAckMsg      amessage = (MD_DAS_MediaDeviceRegisterAckMsg)receivedaslMessage;
                        if(amessage.GetResultCode() == ResultCode.RESULT_OK)
                        {
                            aslApplication.SetCameraId(aslApplication.GetCameraId());
                            aslApplication.SetMediaCapability(smessage.GetMediaCapability());
                            aslApplication.SetOperateCapability(smessage.GetOperateCapability());
                            aslApplication.SetMediaDeviceSN(smessage.GetMediaDeviceSN());
                            aslApplication.SetMediaDevicePW(smessage.GetMediaDevicePW());
                            // The id and token exist only in the reply, which is why a lost
                            // request can never set them.
                            aslApplication.SetMediaDeviceID(amessage.GetMediaDeviceId());
                            aslApplication.SetMediaDeviceTK(amessage.GetMediaDeviceToken());
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
                            // The heartbeat starts only after the state is RS_REGISTERED, matching
                            // its stop in every teardown.
                            aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
                        }
                        else
                        {
                            // A refused registration: MP stops only the heartbeat, MR finishes and
                            // stops recording, and NM tears down only for DEVICE_ID.
                            if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                            {
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                            {
                            	finish();
                            	
                                aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
                                
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            else if(mediaDeviceId == aslApplication.GetMediaDeviceID())
                            {
                            	finish();
                            	
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            
                            Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
		                   			       aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()
				                           + " " 
		                                   + getString(R.string.Logged_Out), 
				                           Toast.LENGTH_SHORT).show(); 
                        }
                        break;
                    }
                // Only success is handled: the new token replaces the old one, and the state
                // returns from RS_REGISTER_REQUESTED to registered. On failure the state stays at
                // RS_REGISTER_REQUESTED.
                case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
                    {
                        MD_DAS_MediaDeviceReregisterMsg         smessage = (MD_DAS_MediaDeviceReregisterMsg)sentaslMessage;
                        MD_DAS_MediaDeviceReregisterAckMsg      amessage = (MD_DAS_MediaDeviceReregisterAckMsg)receivedaslMessage;
                        if(amessage.GetResultCode() == ResultCode.RESULT_OK)
                        {
                            aslApplication.SetMediaDeviceTK(amessage.GetMediaDeviceToken());
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
                        }
                        break;
                    }
                // On success the account and password come from the request we sent, and the id,
                // token, device-bound flag and name come from the reply. Registration is then
                // marked and the client heartbeat started. Failure leads to the same mode-specific
                // teardown as a lost user registration.
                case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
                    {
                        MU_UAS_MediaUserRegisterMsg          smessage = (MU_UAS_MediaUserRegisterMsg)sentaslMessage;
                        MU_UAS_MediaUserRegisterAckMsg       amessage = (MU_UAS_MediaUserRegisterAckMsg)receivedaslMessage;
                        if(amessage.GetResultCode() == ResultCode.RESULT_OK)
                        {
                            aslApplication.SetMediaUserAccount(smessage.GetMediaUserAccount());
                            aslApplication.SetMediaUserPassword(smessage.GetMediaUserPassWord());
                        	aslApplication.SetMediaUserId(amessage.GetMediaUserId());
                        	aslApplication.SetMediaUserToken(amessage.GetMediaUserToken());
                        	aslApplication.SetUserAccountDeviceBinded(amessage.GetHasDeviceId());
                        	// A null or empty name falls back to the Guest_User string, so later
                        	// toasts never start with a blank name.
                        	if(amessage.GetMediaUserName() == null || amessage.GetMediaUserName().length() == 0)
                        	{
                            	aslApplication.SetMediaUserName(getString(R.string.Guest_User));
                        	}
                        	else
                        	{
                                aslApplication.SetMediaUserName(amessage.GetMediaUserName());
                        	}
                        	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
                            
                            // The heartbeat starts only after the registered state is set, just as
                            // on the device side.
                            aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
                        }
                        else
                        {
                            // A refused user registration: every mode finishes the screen, and the
                            // mode decides whether playback, recording and the device service are
                            // stopped as well.
                            if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                            {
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
                            else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                            {
                            	finish();
                            	
                                aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
                                
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                                
                                aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            }
                            else
                            {
                            	finish();
                            	
                                aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                                
                                if(aslApplication.GetDeviceDatagramService() != null)
                                {
                                    aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                    
                                    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                                }
                            }
                            
                            Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
                            		       aslApplication.GetMediaUserName()
                            		       + " " 
                            		       + getString(R.string.Logged_Out), 
                            		       Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                // Only success is handled: the new token is stored and the state returns from
                // RS_REGISTER_REQUESTED to registered. A refusal leaves the state at requested.
                case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
                    {
                        MU_UAS_MediaUserReregisterMsg          smessage = (MU_UAS_MediaUserReregisterMsg)sentaslMessage;
                        MU_UAS_MediaUserReregisterAckMsg       amessage = (MU_UAS_MediaUserReregisterAckMsg)receivedaslMessage;
                        if(amessage.GetResultCode() == ResultCode.RESULT_OK)
                        {
                            aslApplication.SetMediaUserToken(amessage.GetMediaUserToken());
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
                        }
                        break;
                    }
                // Replies of any other type are already removed from both buffers and need nothing
                // more.
                default:
                    {
                        break;
                    }
                }
                break;
    		}
    	// A message pushed by the server. R_MSG_KEY fetches it from the application's received
    	// buffer, which is then emptied of it. Every case first acknowledges with the push's own
    	// MsgId and then acts. Device-side pushes are answered through the device service,
    	// user-side pushes through the client service, with the same store-then-send pattern.
    	case AndroidMessageType.MessageReceivedIndication:
    		{
                aslBundle = message.getData();
                receivedLocalMessageKey = aslBundle.getLong("R_MSG_KEY");
                receivedaslMessage = aslApplication.GetMessageReceived().GetMessage(receivedLocalMessageKey);
                // Removed before the switch, so a push is handled here at most once, even if this
                // case throws afterwards.
                aslApplication.GetMessageReceived().RemoveMessage(receivedLocalMessageKey);
                
                switch(receivedaslMessage.GetMsgType())
                {
                // Only recording can provide media. MR asks the record service to add a deliverer
                // for the media id and server address and acknowledges OK or ERROR depending on
                // the result. MP and NM always answer RESULT_ERROR.
                case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
                    {
                        DAS_MD_CreateMediaMsg  amessage = (DAS_MD_CreateMediaMsg)receivedaslMessage;
                        
                        if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                        {
                            aslMessage = new DAS_MD_CreateMediaAckMsg(amessage.GetMsgId(), 
                                                                      amessage.GetMediaDeviceId(),
                                                                      ResultCode.RESULT_ERROR);
                            
                            localMessageKey = MsgIdGenerator.MsgId();
                            localMessageSent.AddMessage(localMessageKey,aslMessage);
                            aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        }
                        else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY) 
                        {
                            aslMessage = null;
                        	// AddMediaDeliver decides the result: true gives RESULT_OK, anything
                        	// else RESULT_ERROR. Example: a media id the service rejects produces
                        	// an ERROR ack and no deliverer.
                        	if(aslApplication.GetMediaRecordActivity().GetMediaRecordService().AddMediaDeliver(amessage.GetMediaId(),
                        			                                                                           amessage.GetMPSServerAddress()) == true)
                        	{
                                aslMessage = new DAS_MD_CreateMediaAckMsg(amessage.GetMsgId(), 
                                                                          amessage.GetMediaDeviceId(),
                                                                          ResultCode.RESULT_OK);
                                
                        	}
                        	else
                        	{
                                aslMessage = new DAS_MD_CreateMediaAckMsg(amessage.GetMsgId(), 
                                                                          amessage.GetMediaDeviceId(),
                                                                          ResultCode.RESULT_ERROR);
                        	}
                            
                            localMessageKey = MsgIdGenerator.MsgId();
                            localMessageSent.AddMessage(localMessageKey,aslMessage);
                            aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        }
                        else
                        {
                            aslMessage = new DAS_MD_CreateMediaAckMsg(amessage.GetMsgId(), 
                                                                      amessage.GetMediaDeviceId(),
                                                                      ResultCode.RESULT_ERROR);
                            
                            localMessageKey = MsgIdGenerator.MsgId();
                            localMessageSent.AddMessage(localMessageKey,aslMessage);
                            aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        }
                        break;
                    }
                // Releasing succeeds without any work when nothing is being recorded, so MP and NM
                // always acknowledge OK. In MR the acknowledgement reflects whether
                // RemoveMediaDeliver removed the media id.
                case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
                    {
                        DAS_MD_ReleaseMediaMsg  amessage = (DAS_MD_ReleaseMediaMsg)receivedaslMessage;
                        
                        if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                        {
                            aslMessage = new DAS_MD_ReleaseMediaAckMsg(amessage.GetMsgId(), 
			                                                           amessage.GetMediaDeviceId(),
			                                                           ResultCode.RESULT_OK);
                            
                            localMessageKey = MsgIdGenerator.MsgId();
                            localMessageSent.AddMessage(localMessageKey,aslMessage);
                            aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        }
                        else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                        {
                            aslMessage = null;
                        	if(aslApplication.GetMediaRecordActivity().GetMediaRecordService().RemoveMediaDeliver(amessage.GetMediaId()) == true)
                        	{
                                aslMessage = new DAS_MD_ReleaseMediaAckMsg(amessage.GetMsgId(), 
                                                                           amessage.GetMediaDeviceId(),
                                                                           ResultCode.RESULT_OK);
                                
                        	}
                        	else
                        	{
                                aslMessage = new DAS_MD_ReleaseMediaAckMsg(amessage.GetMsgId(), 
                                                                           amessage.GetMediaDeviceId(),
                                                                           ResultCode.RESULT_ERROR);
                        	}
                            
                            localMessageKey = MsgIdGenerator.MsgId();
                            localMessageSent.AddMessage(localMessageKey,aslMessage);
                            aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        }
                        else
                        {
                            aslMessage = new DAS_MD_ReleaseMediaAckMsg(amessage.GetMsgId(), 
			                                                           amessage.GetMediaDeviceId(),
			                                                           ResultCode.RESULT_OK);
                            
                            localMessageKey = MsgIdGenerator.MsgId();
                            localMessageSent.AddMessage(localMessageKey,aslMessage);
                            aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        }
                        break;
                    }
                // Acknowledged RESULT_OK in every mode. No local state changes for this request.
                case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
                    {
                        DAS_MD_OperateMediaDeviceMsg  amessage = (DAS_MD_OperateMediaDeviceMsg)receivedaslMessage;
                        
                        aslMessage = new DAS_MD_OperateMediaDeviceAckMsg(amessage.GetMsgId(), 
                                                                         amessage.GetMediaDeviceId(),
	                                                                     ResultCode.RESULT_OK);
                        
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
                        if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                        {}
                        else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY) 
                        {}   
                        else
                        {}
                        break;
                    }
                // The server removed a device for everyone. Acknowledge, drop it from the own,
                // authorized, favourite, recent and main lists and from the current search result,
                // stop the device service if it is this phone's device, and then finish according
                // to mode.
                case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
                    {
                        DAS_MD_MediaDeviceRemoveMsg  amessage = (DAS_MD_MediaDeviceRemoveMsg)receivedaslMessage;
                        
                        aslMessage = new DAS_MD_MediaDeviceRemoveAckMsg(amessage.GetMsgId(), 
	 	                                                                amessage.GetMediaDeviceId(),
		                                                                ResultCode.RESULT_OK);
	                    
	                    localMessageKey = MsgIdGenerator.MsgId();
	                    localMessageSent.AddMessage(localMessageKey,aslMessage);
	                    aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
	                    
	                    // The label toast must come before RemoveMediaDevice on the main list,
	                    // because the label is read from that list.
	                    if(aslApplication.GetMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == true)
	                    {
	                    	aslApplication.GetOwnMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
	                    	aslApplication.GetAutMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
	                    	aslApplication.GetFavMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
	                    	aslApplication.GetRecMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
	                    	
	                        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
	  				                   aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
	  				                   + " " 
	                                   + getString(R.string.Been_Removed), 
	  				                   Toast.LENGTH_SHORT).show(); 
	                        
	                        aslApplication.GetMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
	                    }
	                    
	                    // Searches are looked up by the current search event. Both the event's
	                    // search and the device's presence in it are checked before its label is
	                    // read or the device is removed.
	                    if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null)
	                    {
	                    	if(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) == true
	                    	   &&
	                    	   aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(amessage.GetMediaDeviceId()) == true)
	                    	{
		                        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
		  				                   aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
		  				                   + " " 
		                                   + getString(R.string.Been_Removed), 
		  				                   Toast.LENGTH_SHORT).show(); 
		                        
	                    		aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(amessage.GetMediaDeviceId());
	                    	}
	                    }
	                    
                        // Shut down only when the removed device is this phone's own registered
                        // device. The service check skips the case where no device service is
                        // bound.
                        if(aslApplication.GetMediaDeviceID() == amessage.GetMediaDeviceId()
                           &&
                           aslApplication.GetDeviceDatagramService() != null)
                        {
                        	aslApplication.GetDeviceDatagramService().StopService();
                        	// Unbinding follows StopService, and the state is then set to
                        	// deregistered, so nothing treats the device as still online.
                        	aslApplication.UnbindDeviceDatagramService();
                            
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                        }
                        
                        // MP finishes and stops playback if the played producer's device was
                        // removed, MR if this phone's own device was removed, and NM if the
                        // removed device is DEVICE_ID.
                        if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                        {
                    	    if(aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId() == amessage.GetMediaDeviceId())
                    	    {
                                finish();
                                
                    	        aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
                    	    }
                        }
                        else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                        {
                	        if(aslApplication.GetMediaDeviceID() == amessage.GetMediaDeviceId())
                	        {
                                finish();
                                
                                aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
                	        }
                        }   
                        else
                        {
                        	if(amessage.GetMediaDeviceId() == mediaDeviceId)
                        	{
                        		finish();
                        	}
                        }                   	
                        break;
                    }
                // The server asks the device to register again. Acknowledge, mark
                // RS_REGISTER_REQUESTED, then send MD_DAS_MediaDeviceReregisterMsg with the stored
                // id, SN and password. Its RESULT_OK reply, handled in MessageSentAcknowledged,
                // restores the registered state and the new token.
                case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
                    {
                        DAS_MD_MediaDeviceRegisterRequestMsg   amessage = (DAS_MD_MediaDeviceRegisterRequestMsg)receivedaslMessage; 
                        
                        aslMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(amessage.GetMsgId(),
			                                                                     amessage.GetMediaDeviceId(),
				                                                                 ResultCode.RESULT_OK);   
                        
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
                        // Set between the acknowledgement and the reregister request, so the state
                        // reads as requested until the reply arrives.
                        aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
                            
                        aslMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(),
                                                                         aslApplication.GetMediaDeviceSN(),
                                                                         aslApplication.GetMediaDevicePW());
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        break;
                    }
                // The server deregistered a device. In every mode the heartbeat stops and the
                // device is marked deregistered. MR also finishes and stops recording, and NM
                // finishes only when the id is DEVICE_ID. MP keeps the screen open. The toast
                // label comes from the id in the message.
                case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
                    {
                        DAS_MD_MediaDeviceDeregisterMsg  amessage = (DAS_MD_MediaDeviceDeregisterMsg)receivedaslMessage;
                        
                        aslMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(amessage.GetMsgId(), 
                                                                            amessage.GetMediaDeviceId(),
	                                                                        ResultCode.RESULT_OK);
                        
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
                        // MP stops only the device side and keeps the screen and playback running.
                        if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                        {
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            
                            Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
			    				           aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
				                           + " " 
		                                   + getString(R.string.Logged_Out), 
				                           Toast.LENGTH_SHORT).show(); 
                        }
                        else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                        {
                            finish();
                            
                            aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
                            
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            
                            Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
			    				           aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
				                           + " " 
		                                   + getString(R.string.Logged_Out), 
				                           Toast.LENGTH_SHORT).show(); 
                        }
                        else
                        {
                        	// In NM the finish depends on DEVICE_ID, but the heartbeat stop and
                        	// the deregistered state below apply whatever the id.
                        	if(amessage.GetMediaDeviceId() == mediaDeviceId)
                        	{
                        		finish();
                        	}
                        	
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            
                            Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
			    				           aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
				                           + " " 
		                                   + getString(R.string.Logged_Out), 
				                           Toast.LENGTH_SHORT).show(); 
                        }
                        
                        break;
                    }
                // Only record mode reacts, and only for a device in the own list. A connecting
                // user listed on that device goes into the connected-user set and is named in the
                // toast, while anyone not listed counts as a guest. Each toast shows only when
                // AddMediaUser reports true.
                case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg:
                    {
                        DAS_MD_MediaUserConnectedMsg  amessage = (DAS_MD_MediaUserConnectedMsg)receivedaslMessage;
                        
                        aslMessage = new DAS_MD_MediaUserConnectedAckMsg(amessage.GetMsgId(), 
                                                                         amessage.GetMediaDeviceId(),
	                                                                     ResultCode.RESULT_OK);
                        
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
                        if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                        {}
                        else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                        {
                        	if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == true)
                        	{
	                        	// The owner's device entry lists the users it knows, so this check
	                        	// decides between a named user and a guest.
	                        	if(aslApplication.GetOwnMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).ContainsMediaUser(amessage.GetMediaUserId()) == true)
	                        	{
	                        		if(aslApplication.GetMediaRecordActivity().GetMediaUserConnected().AddMediaUser(amessage.GetMediaUserId(), 
	                        			                                                                            amessage.GetMediaId()) == true)
	                        		{
	                        			// The nickname is read from the own device's user entry,
	                        			// which the check above has just confirmed exists.
	                        			String userNickname = aslApplication.GetOwnMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).GetMediaUser(amessage.GetMediaUserId()).GetMediaUserName();
	                            		
	                    		        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
	                                                   userNickname
	                                                   + " " 
	                                                   + getString(R.string.Connected),
	                                                   Toast.LENGTH_SHORT).show();
	                        		}
	                        	}
	                        	else
	                        	{
	                        		// Guests go into a separate set, so the named-user list stays
	                        		// limited to known users.
	                        		if(aslApplication.GetMediaRecordActivity().GetMediaGustConnected().AddMediaUser(amessage.GetMediaUserId(), 
	                        			                                                                            amessage.GetMediaId()) == true)
	                        		{
	                    		        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
	                                                   getString(R.string.Guest_Connected), 
	                                                   Toast.LENGTH_SHORT).show();
	                        		}
	                        	}
                        	}
                        }
                        else
                        {}
                        break;
                    }
                // Mirror of the connected case: in record mode, for a device in the own list, the
                // user is removed from the user or guest set, and the toast shows only when
                // RemoveMediaUser reports true.
                case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg:
                    {
                        DAS_MD_MediaUserDisconnectedMsg  amessage = (DAS_MD_MediaUserDisconnectedMsg)receivedaslMessage;
                        
                        aslMessage = new DAS_MD_MediaUserDisconnectedAckMsg(amessage.GetMsgId(), 
                                                                            amessage.GetMediaDeviceId(),
	                                                                        ResultCode.RESULT_OK);
                        
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
                        if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                        {}
                        else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                        {
                        	if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == true)
                        	{
	                        	if(aslApplication.GetOwnMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).ContainsMediaUser(amessage.GetMediaUserId()) == true)
	                        	{
	                        		// Checks the named-user set first, exactly as the connected
	                        		// case does, so a known user is never looked up among guests.
	                        		if(aslApplication.GetMediaRecordActivity().GetMediaUserConnected().RemoveMediaUser(amessage.GetMediaUserId()) == true)
	                        		{
	                        			String userNickname = aslApplication.GetOwnMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).GetMediaUser(amessage.GetMediaUserId()).GetMediaUserName();
	                            		
	                    		        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
	                                                   userNickname
	                                                   + " " 
	                                                   + getString(R.string.Disconnected),
	                                                   Toast.LENGTH_SHORT).show();
	                        		}
	                        	}
	                        	else
	                        	{
	                        		if(aslApplication.GetMediaRecordActivity().GetMediaGustConnected().RemoveMediaUser(amessage.GetMediaUserId()) == true)
	                        		{
	                    		        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
	                                                   getString(R.string.Guest_Disconnected), 
	                                                   Toast.LENGTH_SHORT).show();
	                        		}
	                        	}
                        	}
                        }
                        else
                        {}
                        break;
                    }
                // UAS_MU acknowledgements carry this user's id, not the device id. New media and
                // operate capability masks go to the device in the main list if it is there,
                // otherwise to the device in the current search result if any. A device in neither
                // place is only acknowledged.
                case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
            		{
            			UAS_MU_MediaDeviceUpdateMsg  amessage = (UAS_MU_MediaDeviceUpdateMsg)receivedaslMessage;
            			
            			aslMessage = new UAS_MU_MediaDeviceUpdateAckMsg(amessage.GetMsgId(), 
                                                                        aslApplication.GetMediaUserId(),
                                                                        ResultCode.RESULT_OK);
            			
            			localMessageKey = MsgIdGenerator.MsgId();
            			localMessageSent.AddMessage(localMessageKey,aslMessage);
            			aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
            			
            			if(aslApplication.GetMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == true)
            			{
                            // M and O receive the media and operate capabilities. Both are
                            // replaced as a pair from the same message.
                            aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceMRegister(amessage.GetMediaCapability());
                            aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceORegister(amessage.GetOperateCapability());
                            
            		        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
            				               aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
            				               + " " 
                                           + getString(R.string.Capability_Updated),
            				               Toast.LENGTH_SHORT).show();
            			}
            			else if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null)
            			{
            		        // Only consulted when the device is not in the main list, so a device
            		        // in both places is updated only in the main list.
            		        if(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) == true
            		           &&
            		           aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(amessage.GetMediaDeviceId()) == true)
            		        {
            		        	aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceMRegister(amessage.GetMediaCapability());
            		        	aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceORegister(amessage.GetOperateCapability());
            		        	
            			        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
            					               aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
            					               + " " 
                                               + getString(R.string.Capability_Updated),
            					               Toast.LENGTH_SHORT).show();
            		        }
            			}
            			break;
            		}
                // Same two-place lookup as the update case, but five fields are replaced: register
                // state, both capability masks, enable state and location.
                case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
                	{
            			UAS_MU_MediaDeviceStateMsg  amessage = (UAS_MU_MediaDeviceStateMsg)receivedaslMessage;
            			
            			aslMessage = new UAS_MU_MediaDeviceStateAckMsg(amessage.GetMsgId(), 
                                                                       aslApplication.GetMediaUserId(),
                                                                       ResultCode.RESULT_OK);
            			
            			localMessageKey = MsgIdGenerator.MsgId();
            			localMessageSent.AddMessage(localMessageKey,aslMessage);
            			aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
            			
            			// All five setters run on the main-list entry before the toast, so the
            			// toast's label comes from the already updated entry.
            			if(aslApplication.GetMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == true)
            			{
                			aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceRegisterState(amessage.GetMediaDeviceRegisterState());
                			aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceMRegister(amessage.GetMediaCapability());
                            aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceORegister(amessage.GetOperateCapability());
                			aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceEnableState(amessage.GetMediaDeviceEnableState());
                			aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceLocation(amessage.GetMediaDeviceLocation());
                            
            		        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
            				               aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
            				               + " " 
                                           + getString(R.string.State_Updated),
            				               Toast.LENGTH_SHORT).show();
            			}
            			else if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null)
            			{
            		        // Only consulted when the device is not in the main list. The same
            		        // five fields are set on the searched entry.
            		        if(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) == true
            		           &&
            		           aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(amessage.GetMediaDeviceId()) == true)
            		        {
                			    aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceRegisterState(amessage.GetMediaDeviceRegisterState());
                			    aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceMRegister(amessage.GetMediaCapability());
                			    aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceORegister(amessage.GetOperateCapability());
                			    aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceEnableState(amessage.GetMediaDeviceEnableState());
                			    aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).SetMediaDeviceLocation(amessage.GetMediaDeviceLocation());
            		        	
            			        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
            					               aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
            					               + " " 
                                               + getString(R.string.State_Updated),
            					               Toast.LENGTH_SHORT).show();
            		        }
            			}
            			break;
                	}
                // A page of device records. The package number and id are echoed in the
                // acknowledgement. Each record goes into the loaded buffer and the main list, then
                // into exactly one of the own, authorized, favourite or recent lists according to
                // the user type. Any other user type ends up only in the main list.
                case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
                    {               	
                    	UAS_MU_MediaDeviceUploadMsg  amessage = (UAS_MU_MediaDeviceUploadMsg)receivedaslMessage;
                    	
                    	aslMessage = new UAS_MU_MediaDeviceUploadAckMsg(amessage.GetMsgId(), 
                                                                        aslApplication.GetMediaUserId(),
                                                                        ResultCode.RESULT_OK,
                                                                        amessage.GetPackageNumber(),
                                                                        amessage.GetPackageId());
                    	
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                    	
                        ListIterator<SchMediaDeviceContext>  liter = amessage.GetMediaDeviceContext().listIterator();
        	            while(liter.hasNext() == true)
        	            {	    	        
        	                SchMediaDeviceContext    context = liter.next();

        	                // Every record is kept in the loaded buffer first, whatever its user
        	                // type.
        	                aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(context);
        	                   
        	                // The main-list entry is built from the record's label, description,
        	                // type number, register state, register masks, capability masks,
        	                // enable state and location.
        	                aslApplication.GetMediaDevices().AddMediaDevice(context.GetMediaDeviceId(),
                                                                            new MediaDeviceContext(context.GetMediaDeviceLabel(),
                                                                                                   context.GetMediaDeviceDescription(),
                                                                                                   context.GetMediaDeviceTypeNumber(),
                                                                                                   context.GetMediaDeviceRegisterState(),
                                                                                                   context.GetMediaDeviceMRegister(),
                                                                                                   context.GetMediaDeviceORegister(),
                                                                                                   context.GetMediaDeviceMCapability(),
                                                                                                   context.GetMediaDeviceOCapability(),
                                                                                                   context.GetMediaDeviceEnableState(),
                                                                                                   context.GetMediaDeviceLocation()));
                            // UT_OWNER goes to the own list, UT_USER to the authorized list,
                            // UT_GUEST_F to the favourite list and UT_GUEST_R to the recent list.
                            if(context.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
                            {
                            	aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(context.GetMediaDeviceId(),
                                                                                                             context.GetMediaUserContext(),
                                                                                                             context.GetMediaDeviceIndex()));
                            }
                            else if(context.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
                            {
                                aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(context.GetMediaDeviceId(),
                                                                                                             context.GetMediaUserContext(),
                                                                                                             context.GetMediaDeviceIndex()));
                            }
                            else if(context.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
                            {
                                aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(context.GetMediaDeviceId(),
                                                                                                             context.GetMediaUserContext(),
                                                                                                             context.GetMediaDeviceIndex()));
                            }
                            else if(context.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
                            {
                                aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(context.GetMediaDeviceId(),
                                                                                                             context.GetMediaUserContext(),
                                                                                                             context.GetMediaDeviceIndex()));
                            }
        	            }
                        break;
                    }
                // GetReallyRemoved splits two cases. True means the device is gone for everyone
                // and is purged much like DAS_MD_MediaDeviceRemoveMsg. False means only this
                // user's access was withdrawn. In both cases the toasts run before the lists
                // change, so the label can still be read.
                case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
                    {
                    	UAS_MU_MediaDeviceRemoveMsg  amessage = (UAS_MU_MediaDeviceRemoveMsg)receivedaslMessage;
                    	
                    	aslMessage = new UAS_MU_MediaDeviceRemoveAckMsg(amessage.GetMsgId(), 
                                                                        aslApplication.GetMediaUserId(),
                                                                        ResultCode.RESULT_OK);
                    	
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                    	
                        // A device removed for everyone: toast, purge from all lists and the
                        // current search, stop this phone's device service if it is the removed
                        // one, and finish according to mode.
                        if(amessage.GetReallyRemoved() == true)
                        {
                            if(aslApplication.GetMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == true)
	                        {    
	            		        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
	            				               aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
	            				               + " " 
	                                           + getString(R.string.Been_Removed),
	            				               Toast.LENGTH_SHORT).show();
	                        }
	    	                else if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null)
	                        {
	                            if(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) == true
	        	                   &&
	        	                   aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(amessage.GetMediaDeviceId()) == true)
	                        	{
	    	        		        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
	    	        				               aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
	    	        				               + " " 
	                                               + getString(R.string.Been_Removed),
	    	        				               Toast.LENGTH_SHORT).show();
	                        	}
	                        }
                       	    
                            // Removed from all four specific lists and the main list in one step,
                            // only when the main list holds it.
                            if(aslApplication.GetMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == true)
                            {
	                    	    aslApplication.GetOwnMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
	                    	    aslApplication.GetAutMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
	                    	    aslApplication.GetFavMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
	                    	    aslApplication.GetRecMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
                    	    
	                    	    aslApplication.GetMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
                            }
            	        
	                        if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null)
	                    	{
	                    		if(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) == true
	                    		   &&
	                    		   aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(amessage.GetMediaDeviceId()) == true)
	                    		{
			                    	aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(amessage.GetMediaDeviceId());
	                    		}
	                    	}
	                    	           	        
                            // As in the device-side removal, only this phone's own device shuts
                            // the device service down.
                            if(aslApplication.GetMediaDeviceID() == amessage.GetMediaDeviceId()
                               &&
                               aslApplication.GetDeviceDatagramService() != null)
                            {
                            	aslApplication.GetDeviceDatagramService().StopService();
                            	aslApplication.UnbindDeviceDatagramService();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            
                            // The finish rules match the device-side removal: the played producer
                            // for MP, this phone's device for MR, and DEVICE_ID for NM.
                            if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                            {
                        	    if(aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId() == amessage.GetMediaDeviceId())
                        	    {
                                    finish();
                                    
                        	        aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
                        	    }
                            }
                            else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                            {
                    	        if(aslApplication.GetMediaDeviceID() == amessage.GetMediaDeviceId())
                    	        {
                                    finish();
                                    
                                    aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
                    	        }
                            }   
                            else
                            {
                            	if(amessage.GetMediaDeviceId() == mediaDeviceId)
                            	{
                            		finish();
                            	}
                            }
                        }
                        else
                        {
                            // Access withdrawn, not a deletion. The favourite and recent entries
                            // go. The main-list entry goes only if neither the own nor the
                            // authorized list still holds the device. Playback stops in MP when
                            // the played device is no longer own or authorized.
                            if(aslApplication.GetMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == true)
                            {
    	        		        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
    	        				               aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
    	        				               + " " 
                                               + getString(R.string.Access_Withdrawed),
    	        				               Toast.LENGTH_SHORT).show();
                            }
                            else if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null)
                            {
                                if(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) == true
            		               &&
            		               aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(amessage.GetMediaDeviceId()) == true)
                            	{
        	        		        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
        	        				               aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(amessage.GetMediaDeviceId()).GetMediaDeviceLabel()
        	        				               + " " 
                                                   + getString(R.string.Access_Withdrawed),
        	        				               Toast.LENGTH_SHORT).show();
                            	}
                            }
                        	
                        	if(aslApplication.GetMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == true)
                        	{
                        		aslApplication.GetFavMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
                        		aslApplication.GetRecMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
                        		
                        		// Example: a device that is still authorized keeps its main-list
                        		// entry and loses only its favourite or recent entry.
                        		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == false
                        		    &&
                        			aslApplication.GetAutMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == false)
                        		{
                            	    aslApplication.GetMediaDevices().RemoveMediaDevice(amessage.GetMediaDeviceId());
                        		}
                        	}
                        	
                            if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null)
                        	{
                        		if(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) == true
                        		   &&
                        		   aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(amessage.GetMediaDeviceId()) == true)
                        		{
		                    	    aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(amessage.GetMediaDeviceId());
                        		}
                        	}
                            	         
                            // Runs after the list edits, so these checks see the lists as they are
                            // after the withdrawal.
                            if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == false
                            &&
                            aslApplication.GetAutMediaDevices().ContainsMediaDevice(amessage.GetMediaDeviceId()) == false
                            &&
                            weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY
                            &&
                            amessage.GetMediaDeviceId() == aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId())
                            {
                            	finish();
                            	
                    	        aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
                            }
                        }
                        break;
                    }
                // The account itself was removed. Acknowledge, toast, tear everything down
                // according to mode, then send ExitSystem to the welcome screen and bring it to
                // the front, the same exit as the error dialog's Confirm.
                case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
                    {
                    	UAS_MU_MediaUserRemoveMsg  amessage = (UAS_MU_MediaUserRemoveMsg)receivedaslMessage;
                    	
                    	aslMessage = new UAS_MU_MediaUserRemoveAckMsg(amessage.GetMsgId(), 
                    		                                          aslApplication.GetMediaUserId(),
                    		                                          ResultCode.RESULT_OK);
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
        		        // The toast runs before teardown, but it reads only the stored name, which
        		        // the teardown below does not change.
        		        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
        		                       aslApplication.GetMediaUserName()
        				               + " " 
                                       + getString(R.string.Been_Removed), 
        				               Toast.LENGTH_SHORT).show();
        				
                        if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                        {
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
                        else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                        {
                            finish();
                            
                            aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
                            
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            
                            aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                            
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                        }
                        else
                        {                        	
                            finish();
                            
                            aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                            
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            
                            if(aslApplication.GetDeviceDatagramService() != null)
                            {
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                        }
                        
        				// Runs in every mode after teardown, so the session always ends at the
        				// welcome screen.
        				Message wmessage = new Message();
        			    wmessage.what = AndroidMessageType.ExitSystem;
        			    aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, wmessage);
        			    Intent  intent = new Intent(this,AnyShareLiveWellcomActivity.class);  
                        // REORDER_TO_FRONT reuses the existing welcome activity instead of
                        // stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        			    startActivity(intent);  	
                        break;
                    }
                // The server asks the user to register again. Acknowledge, mark
                // RS_REGISTER_REQUESTED, then send MU_UAS_MediaUserReregisterMsg with the stored
                // id, account and password. Its RESULT_OK reply restores the registered state and
                // the token.
                case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
                    {                
                    	UAS_MU_MediaUserRegisterRequestMsg    amessage = (UAS_MU_MediaUserRegisterRequestMsg)receivedaslMessage;
                    	aslMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(amessage.GetMsgId(), 
                    			                                               aslApplication.GetMediaUserId(),
                    			                                               ResultCode.RESULT_OK);

                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
                        // Set between the acknowledgement and the request, so the state shows
                        // requested until the reply arrives.
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
                    	
                        aslMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),
                        		                                       aslApplication.GetMediaUserAccount(),
                        		                                       aslApplication.GetMediaUserPassword());
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        break;
                    }
                // The server deregistered the user. Acknowledge, mark deregistered, toast, then
                // finish and stop services according to mode: MP stops playback, MR stops
                // recording and both heartbeats, and NM stops the client heartbeat and the device
                // heartbeat if the device service exists.
                case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
                    {
                    	UAS_MU_MediaUserDeregisterMsg    amessage = (UAS_MU_MediaUserDeregisterMsg)receivedaslMessage;
                    	aslMessage = new UAS_MU_MediaUserDeregisterAckMsg(amessage.GetMsgId(), 
                    			                                          aslApplication.GetMediaUserId(),
                    			                                          ResultCode.RESULT_OK);
                    	
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                    	
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                    	
                        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
                        		       aslApplication.GetMediaUserName()
                 		               + " " 
				                       + getString(R.string.Logged_Out),
				                       Toast.LENGTH_SHORT).show();
                        
                        if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                        {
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
                        else if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MR_WEIBOAUTH_ACTIVITY)
                        {
                            finish();
                            
                            aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
                            
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            
                            aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                            
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                        }
                        else
                        {
                            finish();
                            
                            aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                            
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            
                            if(aslApplication.GetDeviceDatagramService() != null)
                            {
                                aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                                
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                        }
                        break;
                    }
                // Adds each listed user to an own device's user list unless that user is already
                // there. Records for devices not in the own list are skipped. Nothing is toasted.
                case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
                    {
                    	UAS_MU_UploadMediaDeviceMediaUserMsg  amessage = (UAS_MU_UploadMediaDeviceMediaUserMsg)receivedaslMessage;
                    	
                    	aslMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(amessage.GetMsgId(), 
                    			                                                 aslApplication.GetMediaUserId(),
                    			                                                 ResultCode.RESULT_OK,
                                                                                 amessage.GetPackageNumber(),
                                                                                 amessage.GetPackageId());
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
                        ListIterator<MediaDeviceMediaUserContextE>   liter = amessage.GetMediaDeviceMediaUserContext().listIterator();
        	            while(liter.hasNext() == true)
        	            {	    	        
        	                MediaDeviceMediaUserContextE    context = liter.next();

        	                if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()) == true)
        	                {
        	                	// The containment check keeps a repeated page from adding the same
        	                	// user twice.
        	                	if(aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).ContainsMediaUser(context.GetMediaUserId()) == false)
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
                        break;
                    }
                // For each own device in the page, the device type is set and a new service
                // context is built from the service order, user port and guest port. Records for
                // devices not in the own list are skipped.
                case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
                    {
                    	UAS_MU_UploadMediaUserMediaDeviceMsg  amessage = (UAS_MU_UploadMediaUserMediaDeviceMsg)receivedaslMessage;
                    	
                    	aslMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(amessage.GetMsgId(), 
                    			                                                 aslApplication.GetMediaUserId(),
                    			                                                 ResultCode.RESULT_OK,
                                                                                 amessage.GetPackageNumber(),
                                                                                 amessage.GetPackageId());
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
                        ListIterator<MediaUserMediaDeviceContextE>   liter = amessage.GetMediaUserMediaDeviceContext().listIterator();
        	            while(liter.hasNext() == true)
        	            {	    	        
        	                MediaUserMediaDeviceContextE    context = liter.next();

        	                if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()) == true)
        	                {
                                aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceType(context.GetMediaDeviceType());
        	                    aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(context.GetMediaDeviceServiceOrder(),
        	                    		                                                                                                                                context.GetMediaDeviceUserPort(),
        	                    		                                                                                                                                context.GetMediaDeviceGuestPort()));
        	                }
        	            }
                        break;
                    }
                // Only MP reacts, and only when both the device id and the media id match the
                // producer being played. The screen then finishes and playback stops. Other modes
                // only acknowledge.
                case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
                    {
                    	UAS_MU_ReleaseMediaMsg  amessage = (UAS_MU_ReleaseMediaMsg)receivedaslMessage;
                    	
                    	aslMessage = new UAS_MU_ReleaseMediaAckMsg(amessage.GetMsgId(), 
                    			                                   aslApplication.GetMediaUserId(),
                    			                                   ResultCode.RESULT_OK);
          	            
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
        	                    
                        if(weiBoAuthActivity == MPlayMRecordNMediaWeiBoAuthActivity.MP_WEIBOAUTH_ACTIVITY)
                        {
                        	if(amessage.GetMediaDeviceId() == aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId()
                        	   &&
                        	   amessage.GetMediaId() == aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaId())
                        	{
                        		finish();
                        		
                                aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
                        	}
                        }
                        break;
                    }
                // Deduplicated by the pair (MsgId, sender id). A resent message with the same pair
                // is acknowledged again but not stored twice, and the new-message flag is raised
                // only when something was stored.
                case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg:
                    {
                    	UAS_MU_MessageBoxMessageMsg  amessage = (UAS_MU_MessageBoxMessageMsg)receivedaslMessage;
                    	
                    	aslMessage = new UAS_MU_MessageBoxMessageAckMsg(amessage.GetMsgId(), 
                    			                                        aslApplication.GetMediaUserId(),
                    			                                        ResultCode.RESULT_OK);
          	            
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
        	                    
                        if(aslApplication.GetMessageBox().ContainsMessage(amessage.GetMsgId(), amessage.GetMsgSenderId()) == false)
                        {
                            aslApplication.GetMessageBox().AddMessage(amessage.GetMsgId(), 
	    			                                                  amessage.GetMsgSenderId(), 
	    			                                                  amessage.GetMsgSenderName(), 
	    			                                                  amessage.GetMsgSenderType(), 
	    			                                                  amessage.GetMediaDeviceId(), 
	    			                                                  amessage.GetMediaId(),
	    			                                                  amessage.GetMsgUserId(), 
	    			                                                  amessage.GetMsgUserType(), 
	    			                                                  amessage.GetMsgString());
                            // The flag is set only after the message is in the box, so anything
                            // reading the flag finds the message there.
                            aslApplication.GetMessageBox().SetHasNewMessage(true);
                        }
                        break;
                    }
                // A map from device id to cloud storage descriptor. For own devices each
                // descriptor is stored, then a toast is chosen by time window around its disable
                // time T: from T-604800000 up to T it warns of coming expiry, from T through
                // T+604800000 inclusive it reports expiry, and outside both windows nothing is
                // shown.
                case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
            		{
                    	UAS_MU_StorageServiceReportMsg  amessage = (UAS_MU_StorageServiceReportMsg)receivedaslMessage;
                    	
                    	aslMessage = new UAS_MU_StorageServiceReportAckMsg(amessage.GetMsgId(), 
                    			                                           aslApplication.GetMediaUserId(),
                    			                                           ResultCode.RESULT_OK,
                    			                                           amessage.GetPackageNumber(),
                    			                                           amessage.GetPackageId());
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
            	        // A null or empty map is only acknowledged.
            	        if(amessage.GetDeviceServices() != null
            	           &&
            	           amessage.GetDeviceServices().isEmpty() == false)
            	        {
                	        Iterator<Long>   iter = amessage.GetDeviceServices().keySet().iterator();
                	        while(iter.hasNext() == true)
                	        {
                	        	Long deviceId = iter.next();
                	        	
                	        	// Only own devices are stored or prompted. Entries for other
                	        	// devices in the map are ignored.
                	        	if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) == true)
                	        	{
                	        		CloudStorageServiceDescriptor deviceCSSDescriptor = amessage.GetDeviceServices().get(deviceId);
                	        		aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
                	        		
                                    // Prompt from one week before until one week after the disable time.
                                    long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 604800000;
                                    // Worked example: with T = 1000000000000, the warning shows
                                    // from 999395200000 up to but not including T, and the expired
                                    // toast from T through 1000604800000.
                                    long disPromptTime = deviceCSSDescriptor.GetDisableTime();
                                    long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 604800000;
                			        // Each bound reads the clock separately. The two windows share
                			        // only the point T, which belongs to the expired window
                			        // because the first window excludes it.
                			        if(System.currentTimeMillis() >= sttPromptTime
                			           &&
                			           System.currentTimeMillis() < disPromptTime)
                			        {
                    			        // The toast also requires the device in the main list,
                    			        // because its label is read from there.
                    			        if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
                    			        {
    	        	                        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
    	        	        	                           aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()
    	        	        	                               + " " 
	        		        		                           + getString(R.string.Cloud_Service_Is_To_Expire), 
	        		        		                           Toast.LENGTH_SHORT).show();
                    			        }
                			        }
                			        else if(System.currentTimeMillis() >= disPromptTime
                                            &&
                                            System.currentTimeMillis() <= stpPromptTime)
                			        {
                                        // The expired toast needs the main-list entry for its
                                        // label, just like the warning.
                                        if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
                                        {
    									    Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
    										  			   aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()
    										    		   + " " 
    												       + getString(R.string.Cloud_Service_Has_Expired), 
    												       Toast.LENGTH_SHORT).show();
                                        }
                			        }
                	        	}
                	        }
            	        }
                        break;
            		}
                // Single-device version of the report. The descriptor is stored only for an own
                // device, but the expiry toasts apply to any device in the main list, using the
                // same windows of 604800000 ms on each side of the disable time.
                case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
                	{
                    	UAS_MU_StorageServiceExpireMsg  amessage = (UAS_MU_StorageServiceExpireMsg)receivedaslMessage;
                    	
                    	aslMessage = new UAS_MU_StorageServiceExpireAckMsg(amessage.GetMsgId(), 
                    			                                           aslApplication.GetMediaUserId(),
                    			                                           ResultCode.RESULT_OK);
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
                        if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(amessage.GetDeviceId()))
                        {
                            // Own devices get their stored descriptor replaced by the one in this
                            // message.
                            aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(amessage.GetDeviceId(), amessage.GetServiceDescriptor());
                        }
                        
                        if(aslApplication.GetMediaDevices().ContainsMediaDevice(amessage.GetDeviceId()))
                        {
                            // Example: a disable time of T puts the warning in [T-604800000, T)
                            // and the expired toast in [T, T+604800000].
                            long sttPromptTime = amessage.GetServiceDescriptor().GetDisableTime() - 604800000;
                            long disPromptTime = amessage.GetServiceDescriptor().GetDisableTime();
                            long stpPromptTime = amessage.GetServiceDescriptor().GetDisableTime() + 604800000;
        			        if(System.currentTimeMillis() >= sttPromptTime
        			           &&
        			           System.currentTimeMillis() < disPromptTime)
        			        {
            			        if(aslApplication.GetMediaDevices().ContainsMediaDevice(amessage.GetDeviceId()))
            			        {
	        	                    Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
	        	        	                       aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetDeviceId()).GetMediaDeviceLabel()
	        	        	                       + " " 
		        		                           + getString(R.string.Cloud_Service_Is_To_Expire), 
		        		                           Toast.LENGTH_SHORT).show();
            			        }
        			        }
        			        else if(System.currentTimeMillis() >= disPromptTime
                                    &&
                                    System.currentTimeMillis() <= stpPromptTime)
        			        {
                                if(aslApplication.GetMediaDevices().ContainsMediaDevice(amessage.GetDeviceId()))
                                {
            				        Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
				                                   aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetDeviceId()).GetMediaDeviceLabel()
										           + " " 
												   + getString(R.string.Cloud_Service_Has_Expired), 
												   Toast.LENGTH_SHORT).show();
                                }
        			        }
        			        
                	    }
                        break;
                	}
            	// Acknowledge, then name the device in a motion toast if it is in the main list.
            	// Nothing is stored.
            	case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
            		{
            			UAS_MU_MediaDeviceActivityMsg  amessage = (UAS_MU_MediaDeviceActivityMsg)receivedaslMessage;
            			
            			aslMessage = new UAS_MU_MediaDeviceActivityAckMsg(amessage.GetMsgId(),
                                                                          aslApplication.GetMediaUserId(),
                                                                          ResultCode.RESULT_OK);
	                    localMessageKey = MsgIdGenerator.MsgId();
	                    localMessageSent.AddMessage(localMessageKey,aslMessage);
	                    aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
	                    
            			if(aslApplication.GetMediaDevices().ContainsMediaDevice(amessage.GetDeviceId()))
            			{
                        	Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, 
            			                   aslApplication.GetMediaDevices().GetMediaDevice(amessage.GetDeviceId()).GetMediaDeviceLabel()
                		                   + " " 
                		                   + getString(R.string.Motion_Activity_Detected), 
                		                   Toast.LENGTH_SHORT).show();
                        }
                        break;
            		}
                // A page of storage events. The package number and id are echoed in the
                // acknowledgement. Only events for devices in the own list are added to the
                // application's storage event store.
                case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
            		{
                    	UAS_MU_StorageEventReportMsg  amessage = (UAS_MU_StorageEventReportMsg)receivedaslMessage;
                    	
                    	aslMessage = new UAS_MU_StorageEventReportAckMsg(amessage.GetMsgId(), 
                    			                                         aslApplication.GetMediaUserId(),
                    			                                         ResultCode.RESULT_OK,
                    			                                         amessage.GetPackageNumber(),
                    			                                         amessage.GetPackageId());
                        localMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(localMessageKey,aslMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aslMessage,localMessageKey,AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY);
                        
            	        // A null or empty event list is only acknowledged.
            	        if(amessage.GetDeviceEvents() != null
            	           &&
            	           amessage.GetDeviceEvents().isEmpty() == false)
            	        {
            	        	ListIterator<MediaDeviceEventContext>  iter = amessage.GetDeviceEvents().listIterator();
        	                while(iter.hasNext() == true)
        	                {
        	                	MediaDeviceEventContext context = iter.next();
        	                	
        	                	if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetDeviceId()) == true)
        	                	{
        	                		aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(context);
        	                	}
        	                }
            	        }
                        break;
            		}
                // A push of any other type is already out of the received buffer and is dropped
                // without an acknowledgement.
                default:
                    {
                        break;
                    }
                }
                break;
	    	}
	    // Any other event lands here, including NetworkConnectionAvaliable from the broadcast
	    // receiver, so regaining the network does nothing on this screen.
	    default:
	        {
	        	break;
	        }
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
     * Keeps all navigation inside the WebView and watches each page start for the provider's
     * callback URL. The first match completes sign-in, stores the token pair in AnyShareLive.DAT
     * and finishes the screen.
     */
    class WeiBoAuthWebViewClient extends WebViewClient
    {
    	/**
    	 * Counts callbacks handled. Every provider check requires 0, so any later page start on
    	 * the callback URL, before finish takes effect, is ignored instead of exchanging the
    	 * verifier again.
    	 */
    	private  int  index = 0;
    	
    	/**
    	 * Loading the URL in this same view and returning true keeps redirects, including the one
    	 * to the callback, inside the WebView rather than opening an outside browser.
    	 */
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view,String url) 
    	{
    		view.loadUrl(url);
    		return true;
    	}
		
        /**
         * The callback is caught when its page starts, before it loads, and its query string is
         * read straight from the URL.
         */
        @Override
        public void onPageStarted(WebView view,String url,Bitmap favicon)
    	{
            super.onPageStarted(view,url,favicon);
            // Branches on the index recorded by SetCurrentAuth in onCreate. An index outside 0..3
            // finishes the screen on the first page start.
            if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 0)
            {
            	// contains, not equality, so the callback address followed by a query string still
            	// matches.
            	if(url.contains(ConfigUtil.get_callBackUrl()) && index == 0)
            	{
            		// Raised before the network exchange, so a second page start cannot start a
            		// second exchange while this one runs.
            		index++;
            		// getQueryParameter decodes the value and returns null if the parameter is
            		// missing.
            		String oauth_verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
					oAuth.setOauthVerifier(oauth_verifier);
					// The exchange runs inside this callback. The reply is expected as name=value
					// pairs joined by '&'.
					String accessToken = oAuth.getAccessToken();
		    		// Only positions count: the first pair becomes the token and the second the
		    		// secret, whatever their names. Example:
		    		// "oauth_token=abc&oauth_token_secret=xyz&user_id=7" gives tokenStr
		    		// "oauth_token=abc" and token "abc".
		    		String  tokenStr = accessToken.substring(0,accessToken.indexOf('&'));
		    		String  token = tokenStr.substring(tokenStr.indexOf('=')+1);
		    		// Continuing the example, the rest after the first '&' is
		    		// "oauth_token_secret=xyz&user_id=7".
		    		String  secretStrTemp = accessToken.substring(accessToken.indexOf('&')+1);
					String  secretTemp;
		    		// With only two pairs, such as "a=1&b=2", the rest "b=2" has no '&' and is
		    		// used whole, so the secret is "2". With three or more pairs it is cut at the
		    		// next '&'.
		    		if(secretStrTemp.indexOf('&') == -1)
					{
						secretTemp = secretStrTemp;
					}
					else
					{
		    		    secretTemp = secretStrTemp.substring(0,secretStrTemp.indexOf('&'));
		    		}
		    		// Continuing the example, secretTemp "oauth_token_secret=xyz" gives the secret
		    		// "xyz".
		    		String  secret = secretTemp.substring(secretTemp.indexOf('=')+1);
		    		
                    // Private preferences file shared by all providers. Each provider uses its own
                    // two keys, so signing in to one does not overwrite another's token.
                    SharedPreferences   sharedPreferences = getSharedPreferences("AnyShareLive.DAT",MODE_PRIVATE);
                    SharedPreferences.Editor  editor = sharedPreferences.edit();
		    		editor.putString("SINAACCESSTOKEN",token);
		    		editor.putString("SINAACCESSSECRET", secret);
                    // commit writes synchronously, so both values are saved before the success
                    // toast and finish.
                    editor.commit();
            		
					Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Sina_Weibo_Auth_Ok), Toast.LENGTH_SHORT).show();
            		
            		// finish leaves the WebView loading the callback page only until the activity
            		// is torn down.
            		finish();
            	}
            } 
			else if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 1)
			{
				// Index 1 reads both the verifier and the token from the callback URL and puts
				// them into the bean kept from onCreate before calling accessToken.
				if(url.contains(ConfigUtil.get_callBackUrl()) && index == 0)
				{
					index++;
					Uri uri = Uri.parse(url);
					String oauth_verifier = uri.getQueryParameter("oauth_verifier");
					String oauth_token = uri.getQueryParameter("oauth_token");
					// The bean still holds the app credentials and the request token from
					// onCreate, and accessToken needs both.
					toauth.setOauth_verifier(oauth_verifier);
					toauth.setOauth_token(oauth_token);
					try
					{
						toauth = tauth.accessToken(toauth);
						// A status of 2 from accessToken counts as failure. Any other status is
						// taken as success, and the bean then carries the access token and secret.
						if(toauth.getStatus() == 2)
						{
            				Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Tencent_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();
            				
                			finish();
						}
						else
						{
                            SharedPreferences   sharedPreferences = getSharedPreferences("AnyShareLive.DAT",MODE_PRIVATE);
                            SharedPreferences.Editor  editor = sharedPreferences.edit();
		        				// The returned bean's token and secret are stored under the
		        				// TENCENT keys.
		        				editor.putString("TENCENTACCESSTOKEN",toauth.getOauth_token());
		        				editor.putString("TENCENTACCESSSECRET",toauth.getOauth_token_secret());
                                editor.commit();

                				Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Tencent_Weibo_Auth_Ok), Toast.LENGTH_SHORT).show();
                				
                				finish();
						}
					} 
					catch(Exception e) 
					{
            			// Any exception from accessToken or from storing ends in the failure toast
            			// and finish.
            			Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Tencent_Weibo_Auth_Failed), Toast.LENGTH_SHORT).show();

            			finish();
					}
				}
			} 
			else if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 2)
            {
            	// Same parsing and the same expectation of at least one '&' as index 0, but stored
            	// under the SOHU keys.
            	if(url.contains(ConfigUtil.get_callBackUrl()) && index == 0)
            	{
            		index++;
            		String oauth_verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
					oAuth.setOauthVerifier(oauth_verifier);
					String accessToken = oAuth.getAccessToken();
		    		String  tokenStr = accessToken.substring(0,accessToken.indexOf('&'));
		    		String  token = tokenStr.substring(tokenStr.indexOf('=')+1);
		    		String  secretStrTemp = accessToken.substring(accessToken.indexOf('&')+1);
					String  secretTemp;
		    		if(secretStrTemp.indexOf('&') == -1)
					{
						secretTemp = secretStrTemp;
					}
					else
					{
		    		    secretTemp = secretStrTemp.substring(0,secretStrTemp.indexOf('&'));
		    		}
		    		String  secret = secretTemp.substring(secretTemp.indexOf('=')+1);
		    		
                    SharedPreferences   sharedPreferences = getSharedPreferences("AnyShareLive.DAT",MODE_PRIVATE);
                    SharedPreferences.Editor  editor = sharedPreferences.edit();
		    		// The SOHU keys keep this provider's pair apart from the others in the shared
		    		// file.
		    		editor.putString("SOHUACCESSTOKEN",token);
		    		editor.putString("SOHUACCESSSECRET", secret);
                    editor.commit();
            		
					Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Sohu_Weibo_Auth_Ok), Toast.LENGTH_SHORT).show();
               	    
            		finish();
            	}
            } 
			else if(aslApplication.GetAuthWeiBoList().GetCurrentAuth() == 3)
            {
            	// Same parsing as index 0, stored under the EASENET keys.
            	if(url.contains(ConfigUtil.get_callBackUrl()) && index == 0)
            	{
            		index++;
            		String oauth_verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
					oAuth.setOauthVerifier(oauth_verifier);
					String accessToken = oAuth.getAccessToken();
		    		String  tokenStr = accessToken.substring(0,accessToken.indexOf('&'));
		    		String  token = tokenStr.substring(tokenStr.indexOf('=') + 1);
		    		String  secretStrTemp = accessToken.substring(accessToken.indexOf('&') + 1);
					String  secretTemp;
		    		if(secretStrTemp.indexOf('&') == -1)
					{
						secretTemp = secretStrTemp;
					}
					else
					{
		    		    secretTemp = secretStrTemp.substring(0,secretStrTemp.indexOf('&'));
		    		}
		    		String  secret = secretTemp.substring(secretTemp.indexOf('=') + 1);
		    		
                    SharedPreferences   sharedPreferences = getSharedPreferences("AnyShareLive.DAT",MODE_PRIVATE);
                    SharedPreferences.Editor  editor = sharedPreferences.edit();
		    		// The EASENET keys keep this provider's pair apart from the others in the
		    		// shared file.
		    		editor.putString("EASENETACCESSTOKEN",token);
		    		editor.putString("EASENETACCESSSECRET", secret);
                    editor.commit();
            		
					Toast.makeText(AnyShareLiveWeiBoAuthActivity.this, getString(R.string.Netease_Weibo_Auth_Ok), Toast.LENGTH_SHORT).show();
               	    
            		finish();
            	}
            } 
			else
			{
                // Reached on the first page start when the current index is outside 0..3, so an
                // unknown provider never shows a page for long.
                finish();
			}
    	}
    	
        @Override
        public void onPageFinished(WebView view,String url)
    	{
            super.onPageFinished(view,url);
    	}
    }
    
    /**
     * Turns the three connectivity broadcasts into local messages and posts them to
     * LocalMessageHandle, so all reactions run on the main thread.
     */
    class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
    {
		@Override
		public void onReceive(Context context,Intent intent) 
		{
			// Each branch creates its own Message, because a Message cannot be reused once it has
			// been sent.
			Message message = null;
			
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				// The extra defaults to false when missing, so a broadcast without it counts as a
				// loss. Both outcomes are posted, but only the loss has a case in
				// LocalMessageHandle.
				if(intent.getBooleanExtra("netconnectivity", false))
				{
					message = new Message();
					message.what = AndroidMessageType.NetworkConnectionAvaliable;
					GetLocalMessageHandler().sendMessage(message);
				}
				else
				{
					message = new Message();
					message.what = AndroidMessageType.NetworkConnectionUnavaliable;
					GetLocalMessageHandler().sendMessage(message);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			{
				// Only a lost link is reported. A missing extra reads as false and is therefore
				// treated as lost.
				if(intent.getBooleanExtra("udpconnectivity", false) == false)
				{
					message = new Message();
					message.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(message);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				// Same rule for the device link. A loss here leads to the device re-registration
				// case in LocalMessageHandle.
				if(intent.getBooleanExtra("udpconnectivity", false) == false)
				{
					message = new Message();
					message.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(message);
				}
			}
		}
    }
    
    /**
     * Built with the default constructor on the main thread in onCreate, so it uses the main
     * looper and every message it receives runs there.
     */
    class LocalMessageHandler extends Handler
    {
    	@Override 
        public void handleMessage(Message message) 
        {
    		// All dispatch logic lives in the outer method, so this handler holds no state of its
    		// own.
    		LocalMessageHandle(message);
    	}
    }
    
    /**
     * The launching mode, set once in onCreate from the integer extra. It decides which service
     * each teardown stops and when the screen finishes for a device event.
     */
    enum MPlayMRecordNMediaWeiBoAuthActivity
    {
        /**
         * Set when the extra is 0. Teardowns stop the play service, and device events finish the
         * screen when they concern the played producer.
         */
        MP_WEIBOAUTH_ACTIVITY,
        /**
         * Set when the extra is 1. Create and release requests go to the record service, and
         * connected users are tracked for own devices.
         */
        MR_WEIBOAUTH_ACTIVITY,
        /**
         * Set for any other value of the extra. Device events finish the screen only when they
         * concern DEVICE_ID.
         */
        NM_WEIBOAUTH_ACTIVITY
    }
}
