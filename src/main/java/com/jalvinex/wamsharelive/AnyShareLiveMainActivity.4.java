package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

public class AnyShareLiveMainActivity extends Activity {
    private AnyShareLiveApplication aslApplication = null;
    private ServiceConnection aslDeviceLPreviewServiceConnection = null;
    private AnyShareLiveMessageBuffer localMessageSent = null;
    private String loginMessageString = null;
    private PowerManager.WakeLock wakeLock = null;
    @Override
    public void onDestroy() {
        // Service ids run in steps of 3: client 21501 to 21543 without 21531, device 18001 to
        // 18016. A message this activity starts handling needs its unregister call here, so the
        // service stops delivering to a destroyed activity.
        this.unbindService(aslDeviceLPreviewServiceConnection);
        // Either service may be absent. The null checks let teardown carry on to the timer, wake
        // lock and super call.
        if (aslApplication.GetClientDatagramService() != null) {
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21501);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21504);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21507);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21510);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21513);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21516);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21519);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21522);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21525);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21528);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21534);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21537);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21540);
            aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21543);
        }
        if (aslApplication.GetDeviceDatagramService() != null) {
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18001);
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18004);
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18007);
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18010);
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18013);
            aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18016);
        }
        // Removes the timer keyed by this component and id 16005, with the same 5000 and true
        // parameters.
        aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 16005, 5000, true);
        localMessageSent.ClearMessage();
        aslApplication.SetMainActivity(null);
        // Released before super.onDestroy() so the lock is not held past this activity's lifetime.
        wakeLock.release();
        super.onDestroy();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)   {}
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {}
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)   {}
        else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean handledKey = true;
        switch (keyCode) {
            // Back shows dialog 1 instead of finishing, and the key counts as handled.
            case KeyEvent.KEYCODE_BACK: {
                showDialog(1);
                break;
            }
            case KeyEvent.KEYCODE_SEARCH: {
                Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveSearchActivity.class);
                // REORDER_TO_FRONT brings an existing instance forward instead of stacking a
                // second one. The other launches here do the same.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            default: {
                handledKey = super.onKeyDown(keyCode, msg);
                break;
            }
        }
        return (handledKey);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return (super.onCreateOptionsMenu(menu));
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called each time the menu opens. Clearing first keeps earlier inflations from piling up
        // items.
        menu.clear();
        // Picks one of four menus: registered or register-requested versus any other state, and
        // valid user id versus not.
        if ((aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED) || (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)) {
            // A user id counts only in 1 to Long.MAX_VALUE - 1, so 0, negatives and Long.MAX_VALUE
            // all fall to the guest menu.
            if ((aslApplication.GetMediaUserId() > 0) && (aslApplication.GetMediaUserId() < Long.MAX_VALUE)) {
                getMenuInflater().inflate(R.menu.asl_mainactivity_ur_om, menu);
            } else {
                getMenuInflater().inflate(R.menu.asl_mainactivity_gr_om, menu);
            }
        } else {
            if ((aslApplication.GetMediaUserId() > 0) && (aslApplication.GetMediaUserId() < Long.MAX_VALUE)) {
                getMenuInflater().inflate(R.menu.asl_mainactivity_ud_om, menu);
            } else {
                getMenuInflater().inflate(R.menu.asl_mainactivity_gd_om, menu);
            }
        }
        return (true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handledItem = true;
        switch (item.getItemId()) {
            case R.id.asl_mainactivity_om_ur_adddev: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("ADDDEVICE_EDITDEVICE_ACTIVITY", true);
                bundle.putLong("DEVICE_ID", 0);
                Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveAddEditDeviceActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            case R.id.asl_mainactivity_om_ur_devusr: {
                Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveDeviceUserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            case R.id.asl_mainactivity_om_ur_logout: {
                // Dialog 7 serves log-out, log-in and change-user. Only this text differs, so it
                // must be set before showDialog(7).
                loginMessageString = new String(getString(R.string.User_Log_Out_Confirm));
                showDialog(7);
                break;
            }
            case R.id.asl_mainactivity_om_gr_usrlog: {
                loginMessageString = new String(getString(R.string.User_Log_In_Confirm));
                showDialog(7);
                break;
            }
            case R.id.asl_mainactivity_om_ud_chgusr: {
                loginMessageString = new String(getString(R.string.User_Change_Confirm));
                showDialog(7);
                break;
            }
            case R.id.asl_mainactivity_om_gd_chgusr: {
                loginMessageString = new String(getString(R.string.User_Log_In_Confirm));
                showDialog(7);
                break;
            }
            case R.id.asl_mainactivity_om_ur_fdback: {
                showDialog(10);
                break;
            }
            case R.id.asl_mainactivity_om_gr_fdback: {
                showDialog(10);
                break;
            }
            case R.id.asl_mainactivity_om_ur_abtapp: {
                showDialog(9);
                break;
            }
            case R.id.asl_mainactivity_om_gr_abtapp: {
                showDialog(9);
                break;
            }
            case R.id.asl_mainactivity_om_ud_rlogin: {
                // finish() only schedules the close. The message and the restart of the welcome
                // activity below still run.
                finish();
                Message message = new Message();
                // Tells the welcome activity, through the application, to act on 16007 before it
                // is brought to the front.
                message.what = 16007;
                aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, message);
                Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWellcomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            case R.id.asl_mainactivity_om_gd_rlogin: {
                finish();
                Message message = new Message();
                message.what = 16007;
                aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, message);
                Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWellcomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            default: {
                handledItem = super.onOptionsItemSelected(item);
            }
        }
        return (handledItem);
    }
}
