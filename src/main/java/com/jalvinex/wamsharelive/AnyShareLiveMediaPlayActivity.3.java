package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * The media play screen. It owns the message ids listed below only while it is resumed.
 */
public class AnyShareLiveMediaPlayActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener {
	/**
	 * These fields start null and must be assigned before onResume runs. Every lifecycle method
	 * below uses them without checks.
	 */
	private AnyShareLiveApplication aslApplication = null;
	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	private ImageView messageBoxImageView = null;
	/**
	 * The R bitmap marks a new message in the message box and the S bitmap marks none. onResume
	 * picks one of them.
	 */
	private Bitmap messageBoxBitmapR = null;
	private Bitmap messageBoxBitmapS = null;

	/**
	 * The notification id is R.string.asl_app_name, the same id onStop uses to post. If the two
	 * differ, the running notice is never cleared.
	 */
	@Override
	public void onStart(){
		super.onStart();
		NotificationManager nmg = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		nmg.cancel(R.string.asl_app_name);
	}
	@Override
	public void onRestart(){
		super.onRestart();
	}
	@Override
	public void onStop(){ //当本Activity处于结束状态或者用户按住HOME键时显示的通知栏信息
		// The notice is posted every time the activity stops and is cancelled again in onStart. It
		// shows only while the activity is not visible.
		Notification notification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());
		// An ongoing event cannot be swiped away, so the notice stays until onStart cancels it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		Intent notificationIntent = new Intent(AnyShareLiveMediaPlayActivity.this, AnyShareLiveMediaPlayActivity.this.getClass());
		// With MAIN/LAUNCHER and NEW_TASK|RESET_TASK_IF_NEEDED, a tap acts like a launcher tap. It
		// brings the existing task forward instead of stacking a second copy of this activity.
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and flags 0 mean a repeat call finds the same pending intent again.
		PendingIntent pendingIntent = PendingIntent.getActivity(AnyShareLiveMediaPlayActivity.this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(getApplicationContext(), getString(R.string.Application_Name), getString(R.string.Is_Running), pendingIntent);
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).notify(R.string.asl_app_name, notification);
		super.onStop();
	}
	/**
	 * Hands every message id this activity took in onResume back to ASL_APPLICATION, so nothing is
	 * left without a receiver while the activity is not in the foreground. The id lists here and
	 * in onResume must stay the same, or an id stays bound to a paused activity or is never handed
	 * back.
	 */
	@Override
	public void onPause(){
		if(aslApplication.GetClientDatagramService() != null){
			// The client ids run from 21501 to 21543 in steps of 3, which is 15 ids. Adding or
			// removing one means editing all four client blocks in onPause and onResume.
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
		if(aslApplication.GetDeviceDatagramService() != null){
			// The device ids run from 18001 to 18016 in steps of 3, which is 6 ids, kept the same
			// in all four device blocks.
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18016);
		}
		// Each service is checked for null on its own. If one is null, only that service's ids are
		// skipped and the other is still switched.
		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21501);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21504);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21507);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21510);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21513);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21516);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21519);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21522);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21525);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21528);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21531);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21534);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21537);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21540);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21543);
		}
		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18001);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18004);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18007);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18010);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18013);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18016);
		}
		// This pairs with the registerReceiver call in onResume. Android throws if a receiver that
		// is not registered is unregistered, so the two calls must stay in matching lifecycle
		// methods.
		this.unregisterReceiver(aslBroadcastReceiver);
		// The current component is set back to the application only after the ids are handed back.
		// onResume sets it first instead.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		super.onPause();
	}
	/**
	 * Mirror of onPause: takes the message ids from ASL_APPLICATION and binds them to
	 * ASL_MEDIAPLAY_ACTIVITY. The application binding is removed before the activity binding is
	 * added, so each id has one receiver at a time.
	 */
	@Override
	public void onResume(){ //注册设备相关自定义消息的响应方法
		super.onResume();
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
		registerReceiver(aslBroadcastReceiver, intentFilter);
		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21516);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21531);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21543);
		}
		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18016);
		}
		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21501);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21504);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21507);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21510);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21513);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21516);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21519);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21522);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21525);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21528);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21531);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21534);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21537);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21540);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 21543);
		}
		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18001);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18004);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18007);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18010);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18013);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 18016);
		}
		// The message box icon is refreshed on each resume, so a message that arrived while paused
		// shows once the activity returns.
		if(aslApplication.GetMessageBox().GetHasNewMessage()){
			messageBoxImageView.setImageBitmap(messageBoxBitmapR);
		}
		else messageBoxImageView.setImageBitmap(messageBoxBitmapS);
		messageBoxImageView.invalidate();
		// Landscape is requested on every resume, after the message handoff is done.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
}
