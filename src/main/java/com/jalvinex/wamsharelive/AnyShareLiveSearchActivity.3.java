package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Search screen: sends device searches keyed by the search key and confirms per-device lock,
 * unlock and remove-favorite requests through dialogs 2 to 4. The application holds the search
 * state, so the back paths must clear it before finishing.
 */
public class AnyShareLiveSearchActivity extends Activity {

  private AnyShareLiveApplication aslApplication = null;
  
  private ServiceConnection aslDeviceSPreviewServiceConnection = null;
  private AnyShareLiveDeviceSPreviewService aslDeviceSPreviewService = null;
  
  private AnyShareLiveListAdapter aslListAdapter = null;
  private ProgressDialog connectServerProgressDialog = null;
  private ListView listHeaderView = null;
  private ListView listFooterView = null;

  /**
   * Holds every request this screen sends, keyed by its MsgIdGenerator id. It is cleared in
   * onDestroy.
   */
  private AnyShareLiveMessageBuffer localMessageSent = null;
  private String errorMessageString = null;
  /**
   * Read when the dialog 2 confirm button is clicked, not when the dialog is built, so it must be
   * set before showDialog(2). The same holds for the other id and message fields with their
   * dialogs.
   */
  private long lockDeviceId = 0; 
  private String lockDeviceMessageString = null;
  private long unLockDeviceId = 0;
  private String unLockDeviceMessageString = null;
  private long removeFavoriteDeviceId = 0;
  private String removeFavoriteDeviceMessageString = null;
  
  private PowerManager.WakeLock wakeLock = null;
  
  private EditText dSearchKeyWordEditText = null;
  private CheckBox dSearchOnLineCheckBox = null;

  @Override
  public void onDestroy() {
	// Unbound before teardown so the preview service connection does not outlive the activity.
	unbindService(aslDeviceSPreviewServiceConnection);
	
    // Either datagram service may be null here, so each is checked. Only the ids listed are
    // unregistered for ASL_SEARCH_ACTIVITY.
    if(aslApplication.GetClientDatagramService() != null) {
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
    
    if(aslApplication.GetDeviceDatagramService() != null) {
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
    
    // Drops tracked requests so late replies find no entry from this instance.
    localMessageSent.ClearMessage();
    
    // Clears the application's reference so nothing is routed to a destroyed activity.
    aslApplication.SetSearchActivity(null);
    
    // The lock must be held at this point. Releasing a reference-counted wake lock that is not
    // held throws.
    wakeLock.release();
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      
    }
    else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      
    }
    
    if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
      
    }
    else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
      
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;

    switch(keyCode) {
    // Clears the shared search buffer, search list and current event before finishing, so the next
    // search screen starts empty. The options menu back item repeats these steps; keep both in
    // step.
    case KeyEvent.KEYCODE_BACK:
      aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
      aslApplication.GetMediaDeviceSearches().Clear();
      aslApplication.SetCurrentMediaDeviceSearchEvent(null);
      
      finish();
      result = true;
      break;
    case KeyEvent.KEYCODE_SEARCH:
      // Searching is allowed only while registered or while registration is pending. Otherwise a
      // toast is shown and the key is still consumed.
      if(aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED
        && aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED) {
        Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
          Toast.LENGTH_SHORT).show();
        
        result = true;
        break;
      }
      
      // With no bound or started preview service, the key is consumed and nothing is sent.
      if(aslDeviceSPreviewService != null) {
        if(aslDeviceSPreviewService.ServiceStarted()) {
          String searchKeyWord = dSearchKeyWordEditText.getText().toString();
          // The trimmed keyword may be empty; it is sent as is.
          searchKeyWord = searchKeyWord.trim();
          boolean searchRegOnly = dSearchOnLineCheckBox.isChecked();

          // Earlier searches are dropped before the new context is added, so the adapter shows
          // only this search.
          aslApplication.GetMediaDeviceSearches().Clear();
          aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
          
          MediaDeviceSearchEvent mediaDeviceSearchEvent = new MediaDeviceSearchEvent(searchKeyWord, searchRegOnly, true);
          MediaDeviceSearchContext mediaDeviceSearchContext = new MediaDeviceSearchContext(mediaDeviceSearchEvent);
          
          aslApplication.SetCurrentMediaDeviceSearchEvent(mediaDeviceSearchEvent);
          aslApplication.GetMediaDeviceSearches().AddMediaDeviceSearch(mediaDeviceSearchContext);
          listHeaderView.setVisibility(View.GONE);
          listFooterView.setVisibility(View.GONE);
          aslListAdapter.notifyDataSetChanged();
          
          // Built with 0 and the context's fetch number, so this request starts a fresh search
          // rather than continuing a previous one.
          AnyShareLiveMessage aMessage = new MU_UAS_SearchMediaDeviceMsg(
            aslApplication.GetMediaUserId(), searchKeyWord, searchRegOnly, 0, 
            	mediaDeviceSearchContext.GetMediaDeviceFetchNumber());
          long aslMessageKey = MsgIdGenerator.MsgId();
          // Recorded before sending, so a reply that arrives at once can already be matched by its
          // key.
          localMessageSent.AddMessage(aslMessageKey, aMessage);
          aslApplication.GetClientDatagramService().SendMessage(
            aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
        
          // Timer 16010 for this screen runs for 15 * 1000 = 15000 ms.
          aslApplication.GetAnyShareLiveTimers().AddTimer(
        	AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 16010, 15 * 1000L, true);
        }
      }
      result = true;
      break;
    default:
      result = super.onKeyDown(keyCode, event);
      break;
    }
    
    return result;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    MenuInflater mi = getMenuInflater();
    mi.inflate(R.menu.asl_searchactivity_om, menu);
    // Returning true is what makes the inflated menu appear.
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch(item.getItemId()) {
    case R.id.asl_searchactivity_om_back:
      aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
      aslApplication.GetMediaDeviceSearches().Clear();
      aslApplication.SetCurrentMediaDeviceSearchEvent(null);
      
      finish();
      break;
    default:
      result = super.onOptionsItemSelected(item);
      break;
    }
    return result;
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    AlertDialog.Builder builder;

    // Managed dialogs are built once per id and then reused, so onPrepareDialog resets each
    // message before it is shown again.
    switch(id) {
    case 1:
      builder = new AlertDialog.Builder(this);
      builder.setIcon(R.drawable.asl_app_micon);
      builder.setTitle(R.string.System_Message);
      builder.setMessage(errorMessageString);
      // Cannot be dismissed with back; confirm is the only way out.
      builder.setCancelable(false);
      builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          // Finishes this screen, sends 16008 to the welcome screen and then brings it forward.
          // REORDER_TO_FRONT reuses a running instance instead of stacking a new one.
          finish();
          
          Message aslMessage = new Message();
          aslMessage.what = 16008;
          aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
          
          Intent intent = new Intent(AnyShareLiveSearchActivity.this, 
              AnyShareLiveWellcomActivity.class);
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
      builder.setMessage(lockDeviceMessageString);
      builder.setCancelable(false);
      builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          // Dialogs 2 and 3 send the same message type; they differ only in the device id field
          // used and the last argument, 0L here and 1L in dialog 3.
          AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(
            aslApplication.GetMediaUserId(), lockDeviceId, 1L, 0L);
          long aslMessageKey = MsgIdGenerator.MsgId();
          localMessageSent.AddMessage(aslMessageKey, aMessage);
          aslApplication.GetClientDatagramService().SendMessage(
            aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
        }
      });
      // Cancel only closes the dialog and sends nothing.
      builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          
        }
      });
      dialog = builder.create();
      break;
    case 3:
      builder = new AlertDialog.Builder(this);
      builder.setIcon(R.drawable.asl_app_micon);
      builder.setTitle(R.string.Operation_Confirm);
      builder.setMessage(unLockDeviceMessageString);
      builder.setCancelable(false);
      builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(
            aslApplication.GetMediaUserId(), unLockDeviceId, 1L, 1L);
          long aslMessageKey = MsgIdGenerator.MsgId();
          localMessageSent.AddMessage(aslMessageKey, aMessage);
          aslApplication.GetClientDatagramService().SendMessage(
            aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
        }
      });
      builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          
        }
      });
      dialog = builder.create();
      break;
    case 4:
      builder = new AlertDialog.Builder(this);
      builder.setIcon(R.drawable.asl_app_micon);
      builder.setTitle(R.string.Operation_Confirm);
      builder.setMessage(removeFavoriteDeviceMessageString);
      builder.setCancelable(false);
      builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          AnyShareLiveMessage aMessage = new MU_UAS_RemoveFavoriteMediaDeviceMsg(
        	aslApplication.GetMediaUserId(), removeFavoriteDeviceId);
          long aslMessageKey = MsgIdGenerator.MsgId();
          localMessageSent.AddMessage(aslMessageKey, aMessage);
          aslApplication.GetClientDatagramService().SendMessage(
            aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
        }
      });
      builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          
        }
      });
      dialog = builder.create();
      break;
    default:
      dialog = null;
      break;
    }
    return dialog;
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    switch(id) {
    case 1:
      ((AlertDialog)dialog).setMessage(errorMessageString);
      break;
    case 2:
      ((AlertDialog)dialog).setMessage(lockDeviceMessageString);
      break;
    case 3:
      ((AlertDialog)dialog).setMessage(unLockDeviceMessageString);
      break;
    case 4:
      ((AlertDialog)dialog).setMessage(removeFavoriteDeviceMessageString);
      break;
    default:
      break;
    }
  }

  private void ShowConnectServerProgress() {
    // Indeterminate and not cancelable, so it stays up until CancelConnectServerProgress dismisses
    // it.
    connectServerProgressDialog = ProgressDialog.show(this, null, 
      getString(R.string.Connecting_To_Server), true, false);
  }

  private void CancelConnectServerProgress() {
    // The null check and reset make repeated calls harmless.
    if(connectServerProgressDialog != null) {
      connectServerProgressDialog.dismiss();
      connectServerProgressDialog = null;
    }
  }

}
