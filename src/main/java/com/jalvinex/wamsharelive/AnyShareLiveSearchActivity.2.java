package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

/**
 * Search screen. While it is in the foreground it takes over the datagram message IDs from the
 * application, and while it is stopped it shows an ongoing notification that leads back to it. The
 * fields used in onPause and onResume are dereferenced without null checks, except the preview
 * service, so they must be set before the first resume.
 */
public class AnyShareLiveSearchActivity extends Activity {
	private AnyShareLiveApplication aslApplication = null;  
	private AnyShareLiveDeviceSPreviewService aslDeviceSPreviewService = null;
	private AnyShareLiveListAdapter aslListAdapter = null;
    private IntentFilter intentFilter  = null;
    private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;

	@Override
	public void onStart() {
		super.onStart();
		// Uses the same ID as the notification posted in onStop, so returning to the screen
		// removes it. Cancelling when none is showing has no effect.
		NotificationManager tmpNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		tmpNotificationManager.cancel(R.string.asl_app_name);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStop() {
		// The null ticker text means nothing scrolls in the status bar when this is posted.
		Notification tmpNotification = new Notification(
				R.drawable.asl_app_bicon, null, System.currentTimeMillis());
		// An ongoing notification cannot be swiped away. It stays until onStart cancels it by the
		// same ID.
		tmpNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		// A launcher-style intent with these flags brings the existing task forward instead of
		// stacking a second copy of this activity.
		Intent tmpIntent = new Intent(this, this.getClass());
		tmpIntent.setAction(Intent.ACTION_MAIN);
		tmpIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		tmpIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 with no flags means a matching PendingIntent that already exists is
		// reused, not replaced.
		PendingIntent tmpContentIntent = PendingIntent.getActivity(this, 0,
				tmpIntent, 0);
		tmpNotification
				.setLatestEventInfo(
						getApplicationContext(),
						getString(R.string.Application_Name),
						getString(R.string.Is_Running),
						tmpContentIntent);
		NotificationManager tmpNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The ID must match the one cancelled in onStart, or the notification would never be
		// cleared.
		tmpNotificationManager.notify(R.string.asl_app_name,
				tmpNotification);
		super.onStop();
	}

	@Override
	public void onPause() {
		//
		// Delete the specific received message IDs for this activity.
		//
		if (aslApplication.GetClientDatagramService() != null) {
			// The ID lists below (21501 to 21543 in steps of 3, without 21531, and 18001 to 18016
			// in steps of 3) must stay identical in all four blocks of onPause and onResume. An ID
			// left out of one block stays routed to the wrong component.
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21516);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21543);
		}
		// Each datagram service may be absent. A null service is skipped here and in the matching
		// blocks, so nothing is registered for it.
		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18016);
		}
		//
		// Register the default received message IDs for the application
		//
		if (aslApplication.GetClientDatagramService() != null) {
			// Handing the IDs back to the application after unregistering them from this activity
			// means messages arriving while the screen is paused still have a receiver.
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21501);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21504);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21507);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21510);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21513);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21516);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21519);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21522);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21525);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21528);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21534);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21537);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21540);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21543);
		}
		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18001);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18004);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18007);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18010);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18013);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18016);
		}
		// This is paired with registerReceiver in onResume. Keeping both in pause and resume keeps
		// them balanced, since unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		unregisterReceiver(aslBroadcastReceiver);
		// This is set back to the application while the screen is not in the foreground and
		// restored in onResume.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		if (aslDeviceSPreviewService != null) {
			// The preview service is suspended while paused and resumed in onResume. It is guarded
			// because it may never have been assigned.
			aslDeviceSPreviewService.SetServiceSuspend(true);
		}
		// super.onPause runs last, so all hand-back steps finish before the framework completes
		// the pause.
		super.onPause();
	}

	@Override
	public void onResume() {
		// onResume mirrors onPause in reverse: resume the preview, claim the current component,
		// register the receiver, then move the message IDs from the application to this activity.
		super.onResume();
	    if (aslDeviceSPreviewService != null)
	    {
	    	aslDeviceSPreviewService.SetServiceSuspend(false);
        }
        aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
        registerReceiver(aslBroadcastReceiver, intentFilter);
		// Unregistering the application first, then registering this activity, avoids both
		// components holding the same ID at once.
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21516);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 21543);
		}
		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, 18016);
		}
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21501);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21504);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21507);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21510);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21513);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21516);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21519);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21522);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21525);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21528);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21534);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21537);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21540);
			aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 21543);
		}
		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18001);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18004);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18007);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18010);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18013);
			aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 18016);
		}
		// The adapter is refreshed on every resume, so the list redraws from whatever it holds
		// now.
		aslListAdapter.notifyDataSetChanged();
		// This is reapplied on every resume, so the screen is always portrait when visible.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
