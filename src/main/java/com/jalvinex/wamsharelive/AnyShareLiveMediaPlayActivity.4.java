package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

public class AnyShareLiveMediaPlayActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener {

	private AnyShareLiveApplication aslApplication = null;
	private ServiceConnection aslMediaPlayServiceConnection = null;
	private AnyShareLiveMediaPlayService aslMediaPlayService = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;

	private String errorMessageString = null;
	private String mediaReleaseMessageString = null;

	private PowerManager.WakeLock wakeLock = null;

	private MediaProducerId mediaProducerId = null;
	private boolean mediaCancelFlag = false;
	private ProgressBar connectServerProgress = null;
	private boolean tripodHeadAuto = false;
	private boolean overturnBitmap = false;
	 
	/**
	 * oCapability and mediaUserORight are bit masks, and bit value 2 gates the tripod head menu
	 * item.
	 */
	private long oCapability = 0;
	private long mediaUserORight = 0;
	 
	/**
	 * Set to true whenever the options menu or any dialog is prepared.
	 */
	private boolean alertDialogOpened = false;
	@Override
	public void onDestroy() {
		unbindService(aslMediaPlayServiceConnection);
		// Drop the message types this activity listens for on the client service
		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21516);			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21525);
		    aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21531);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21543);
		}
		// Same for the device service
		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18016);
		}
		// Pending sent messages are cleared only after this activity's message types are
		// unregistered above.
		localMessageSent.ClearMessage();
		// The application no longer refers to this activity once it is destroyed.
		aslApplication.SetMediaPlayActivity(null);
		wakeLock.release();
		super.onDestroy();
	}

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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent aKeyEvent) {
		boolean keyResult = true;
		switch(keyCode){
		// Back never finishes the activity directly; it only opens the release confirmation, and
		// keyResult stays true so the default Back handling is suppressed.
		case KeyEvent.KEYCODE_BACK:
			// The label comes from the known media devices first, otherwise from the current
			// search results. If neither has the device, mediaReleaseMessageString keeps its
			// previous value, which is null before the first successful lookup.
			if (aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
        	{
				mediaReleaseMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Media_Will_Be_Released));    
        	}
        	else
        	{
        		if (aslApplication.GetCurrentMediaDeviceSearchEvent()!= null && aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()))
        		{
        			mediaReleaseMessageString = new String(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Media_Will_Be_Released));    
        		}
        	}
			// Ask before releasing the media
			showDialog(2);
			break;
		// Volume keys always adjust the music stream and return true, so the system does not
		// handle them a second time.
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
			keyResult = super.onKeyDown(keyCode, aKeyEvent);
		}
		return keyResult;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu aMenu) {
		super.onCreateOptionsMenu(aMenu);
		MenuInflater om = getMenuInflater();
		om.inflate(R.menu.asl_mediaplayactivity_om, aMenu);
		return true;
	}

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
		alertDialogOpened = true;
		
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem aMenu) {
		boolean optionResult = true;

		switch (aMenu.getItemId()) {
		case R.id.asl_mediaplayactivity_om_tripodheadauto:
			// Tripod head operation (2) with operation code 9 or 8 depending on the current mode
			if (tripodHeadAuto == true)
			{
				AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 2L, 9L);
				long aslMessageKey = MsgIdGenerator.MsgId();
				// The message is stored under its key before SendMessage is called, so the key is
				// already recorded when the send starts.
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			}
			else
			{
				AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 2L, 8L);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			}
			break;
		case R.id.asl_mediaplayactivity_om_overturnbitmap:
			// Each selection flips overturnBitmap.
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
			optionResult = super.onOptionsItemSelected(aMenu);
			break;
		}

		return optionResult;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch(id){
			case 1:
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.asl_app_micon);
				builder.setTitle(R.string.System_Message);
				builder.setMessage(errorMessageString);
				// The error dialog can only be left through Confirm, which always ends this
				// screen.
				builder.setCancelable(false);
										
				builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener (){
					public void onClick(DialogInterface dialog, int whichButton){
						mediaCancelFlag = true;
						aslMediaPlayService.StopService();
						finish();
						Message aslMessage = new Message();
			    		aslMessage.what = 16008;
			    		aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);	
			    		
			    		Intent intent = new Intent(AnyShareLiveMediaPlayActivity.this, AnyShareLiveWellcomActivity.class);
			    		// REORDER_TO_FRONT brings an existing welcome activity instance forward
			    		// instead of stacking a new one.
			    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    		startActivity(intent);
					}
				});
			
				dialog = builder.create();
				break;
			case 2:
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.asl_app_micon);
				builder.setTitle(R.string.Operation_Confirm);
				builder.setMessage(mediaReleaseMessageString);
				builder.setCancelable(true);
				
				builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener (){
					public void onClick(DialogInterface dialog, int whichButton){
						
    	        		// The release request is sent before the play service is stopped and the
    	        		// activity finishes.
    	        		AnyShareLiveMessage sMessage = new MU_UAS_ReleaseMediaMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), mediaProducerId.GetMediaId());
    	        		long sMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(sMessageKey, sMessage);
						aslApplication.GetClientDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				
						mediaCancelFlag = true;
						aslMediaPlayService.StopService();
						finish();
							
					}
				});	
				
				// Cancel only dismisses the dialog; nothing is sent and playback state is
				// unchanged.
				builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener () {
					public void onClick(DialogInterface dialog, int whichButton){
						
					}
				});
				
				dialog = builder.create();
				break;
		}

		return dialog;
	}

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
	
	private void ShowConnectServerProgress(){
		connectServerProgress.setVisibility(View.VISIBLE);
	}
	
	private void CancelConnectServerProgress(){
		// INVISIBLE hides the bar but keeps its layout space.
		connectServerProgress.setVisibility(View.INVISIBLE);
	}
	
}
