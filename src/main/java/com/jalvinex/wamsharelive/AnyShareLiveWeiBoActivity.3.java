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
 * This is the WeiBo screen. While it is resumed it holds the client and device datagram message
 * ids and the broadcast receiver. When it pauses it returns them to ASL_APPLICATION, and when it
 * stops it shows an ongoing notification.
 */
public class AnyShareLiveWeiBoActivity extends Activity {

    // ~ Instance fields ************************************************** /
    private AnyShareLiveApplication aslApplication = null;
    /**
     * This filter is used only in onResume, together with the receiver below. Both have to be set
     * before the first resume.
     */
    private IntentFilter intentFilter = null;
    private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;

    /**
     * This flag is read only in onResume, where it decides whether the timer is started.
     */
    private boolean authWeiBo = false;

    // ~ Methods ********************************************************** /
    @Override
    public void onStart() {
        super.onStart();

        // This clears the notification posted in onStop. The id R.string.asl_app_name must stay
        // the same in both places, or the old notification is never cancelled.
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(R.string.asl_app_name);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        // 创建一个Notification
        Notification notification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());

        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away. It is removed only
        // by the cancel in onStart.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // ACTION_MAIN with CATEGORY_LAUNCHER, together with NEW_TASK and RESET_TASK_IF_NEEDED,
        // brings the existing task forward the way the launcher would. FLAG_ACTIVITY_NEW_TASK is
        // required because the notification starts the activity from outside any activity.
        Intent notificationIntent = new Intent(this, this.getClass());
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 and flags 0 mean that a matching PendingIntent that already exists is
        // reused unchanged on every stop.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.setLatestEventInfo(this.getApplicationContext(), getString(R.string.Application_Name), getString(R.string.Is_Running), contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id matches the cancel in onStart, so repeated stops replace one notification instead
        // of stacking new ones.
        mNotificationManager.notify(R.string.asl_app_name, notification);

        super.onStop();
    }

    @Override
    public void onPause() {
        // While paused, this screen gives up the client message ids it claimed in onResume. The
        // same fifteen ids, 21501 to 21543 in steps of 3 ((21543 - 21501) / 3 + 1 = 15), appear in
        // all four client blocks. An id added or dropped here must be changed in onResume too, or
        // it stays routed to the wrong component.
        if (this.aslApplication.GetClientDatagramService() != null) {
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21501);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21504);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21507);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21510);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21513);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21516);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21519);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21522);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21525);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21528);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21531);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21534);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21537);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21540);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21543);
        }

        // The device ids are eight values, 18001 to 18022 in steps of 3, and they must match the
        // three other device blocks. Each service may be absent, and then its whole block is
        // skipped without any error.
        if (this.aslApplication.GetDeviceDatagramService() != null) {
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18001);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18004);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18007);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18010);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18013);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18016);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18019);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18022);
        }

        // The same ids are handed back to ASL_APPLICATION only after this screen's registrations
        // are removed. This order keeps a screen that is no longer in front from claiming them.
        // onResume reverses both the order and the owner.
        if (this.aslApplication.GetClientDatagramService() != null) {
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21501);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21504);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21507);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21510);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21513);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21516);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21519);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21522);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21525);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21528);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21531);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21534);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21537);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21540);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21543);
        }

        if (this.aslApplication.GetDeviceDatagramService() != null) {
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18001);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18004);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18007);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18010);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18013);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18016);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18019);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18022);
        }

        // The receiver is registered in onResume, so each pause undoes exactly one resume.
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so
        // these two calls have to stay paired.
        this.unregisterReceiver(this.aslBroadcastReceiver);

        // Ownership returns to the application before super.onPause, matching the ids handed back
        // above.
        this.aslApplication.SetCurrentComponent(
                AnyShareLiveComponent.ASL_APPLICATION);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marking this screen current comes right after super.onResume and before any receiver or
        // message registration.
        this.aslApplication.SetCurrentComponent(
                AnyShareLiveComponent.ASL_WEIBO_ACTIVITY);

        // This registration is paired with unregisterReceiver in onPause.
        this.registerReceiver(this.aslBroadcastReceiver, this.intentFilter);

        // This mirrors onPause. The ids are taken from ASL_APPLICATION first and then registered
        // for this screen, so while the screen is resumed its registrations replace the
        // application's.
        if (this.aslApplication.GetClientDatagramService() != null) {
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21501);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21504);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21507);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21510);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21513);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21516);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21519);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21522);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21525);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21528);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21531);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21534);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21537);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21540);
            this.aslApplication.GetClientDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 21543);
        }

        if (this.aslApplication.GetDeviceDatagramService() != null) {
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18001);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18004);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18007);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18010);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18013);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18016);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18019);
            this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
                    AnyShareLiveComponent.ASL_APPLICATION, 18022);
        }

        // Registration happens after registerReceiver and SetCurrentComponent, so this screen is
        // already marked current when its ids are registered.
        if (this.aslApplication.GetClientDatagramService() != null) {
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21501);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21504);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21507);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21510);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21513);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21516);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21519);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21522);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21525);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21528);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21531);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21534);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21537);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21540);
            this.aslApplication.GetClientDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21543);
        }

        if (this.aslApplication.GetDeviceDatagramService() != null) {
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18001);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18004);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18007);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18010);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18013);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18016);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18019);
            this.aslApplication.GetDeviceDatagramService().RegisterMessage(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18022);
        }

        // The timer is added on each resume where the flag is true. Nothing shown here removes it
        // on pause.
        if (this.authWeiBo == true) {
            this.aslApplication.GetAnyShareLiveTimers().AddTimer(
                    AnyShareLiveComponent.ASL_WEIBO_ACTIVITY,
                    16017, 800L, true);
        }

        // 恢复或切换屏幕方向为竖屏模式
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
