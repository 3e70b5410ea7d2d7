package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.view.KeyEvent;

/**
 * Lists files and owns a fixed set of datagram message ids only while it is in the foreground. On
 * pause it hands them back to ASL_APPLICATION and on resume takes them again. The id lists in
 * onPause, onResume and onDestroy must stay identical, or an id is left with the wrong owner or
 * with none.
 */
public class AnyShareLiveFileCListActivity extends Activity {

	private AnyShareLiveApplication aslApplication = null;

	private ServiceConnection aslFileCPreviewServiceConnection = null;
	private AnyShareLiveFileCPreviewService aslFileCPreviewService = null;

	private  AnyShareLiveListAdapter aslListAdapter = null;

	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	public void onStop()  {
		// An ongoing notification is posted under the id R.string.asl_app_name each time the
		// activity stops. Posting again with the same id replaces the earlier one instead of
		// adding another, and nothing here cancels it.
		Notification notification = new Notification(R.drawable.asl_app_bicon,null,System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT; // user is unable to dismiss notification
		// Tapping the notification sends a launcher intent for this class. FLAG_ACTIVITY_NEW_TASK
		// is required because the intent starts from outside an activity, and RESET_TASK_IF_NEEDED
		// brings back the existing task.
		Intent intent = new Intent(this,getClass());
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(this,0,intent,0);
		notification.setLatestEventInfo(getApplicationContext(),getString(R.string.Application_Name),getString(R.string.Is_Running),contentIntent);
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.string.asl_app_name,notification);

		super.onStop();
	}

	@Override
	public void onPause() {

		// The activity releases its ids before the application claims them. Either datagram
		// service may be null, and then its ids are skipped on both sides.
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21516);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21543);
		}

		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18016);
		}

		// The application receives these messages while this activity is paused, so nothing that
		// arrives in between goes to an unregistered component.
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21501);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21504);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21507);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21510);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21513);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21516);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21519);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21522);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21525);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21528);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21534);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21537);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21540);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21543);
		}

		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18001);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18004);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18007);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18010);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18013);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18016);
		}

		// This pairs with registerReceiver in onResume. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(aslBroadcastReceiver);

		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);

		// The preview service is only reachable once its connection has delivered it, so it may
		// still be null on the first pause.
		if (aslFileCPreviewService != null) {
			aslFileCPreviewService.SetServiceSuspend(true);
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		// These steps run in the reverse order of onPause. The service is woken and this activity
		// is marked current before it takes the message ids back from the application.
		super.onResume();

		if (aslFileCPreviewService != null) {
			aslFileCPreviewService.SetServiceSuspend(false);
		}

		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
		registerReceiver(aslBroadcastReceiver,intentFilter);

		// The application gives up each id before this activity registers it, so a message id has
		// only one owner at a time.
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21516);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,21543);
		}

		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,18016);
		}

		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21501);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21504);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21507);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21510);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21513);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21516);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21519);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21522);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21525);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21528);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21534);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21537);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21540);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21543);
		}

		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18001);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18004);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18007);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18010);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18013);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18016);
		}

		// Rows are redrawn because data may have changed while the application held the messages.
		aslListAdapter.notifyDataSetChanged();

		// Portrait is requested again on every resume.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onDestroy() {
		// The connection must still be bound here, since unbindService throws
		// IllegalArgumentException for a connection that is not bound.
		unbindService(aslFileCPreviewServiceConnection);

		// onPause has already moved these ids to the application, so here this only removes any
		// registration still held by this activity. The application keeps its own.
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21516);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,21543);
		}

		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,18016);
		}

		// The local message buffer is emptied so nothing from this activity outlives it.
		localMessageSent.ClearMessage();

		// The application drops its reference to this activity, so it no longer holds a destroyed
		// instance.
		aslApplication.SetFileCListActivity(null);

		// The wake lock must be held at this point. Releasing a reference-counted lock that is not
		// held throws.
		wakeLock.release();

		super.onDestroy();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}

		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

		}
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

		}


	}

	/**
	 * Back is handled here instead of by the default behaviour. Every other key goes to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The shared search buffers and the search event are cleared before finishing, so a
			// later file list starts with no results from this search.
			aslApplication.GetSearchedMediaFileBuffer().Clear();
			aslApplication.GetMediaDeviceFileSearched().Clear();
			aslApplication.SetMediaDeviceFileSearchEvent(null);
			finish();
			// Returning true consumes the key, so the framework does not also run its own back
			// handling.
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode,event);
			break;
		}

		return result;
	}
}
