package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

/**
 * Lists the files of one media device. The menu switches between activity-only and full listing,
 * and confirm dialogs send delete, hide/show and play requests for a chosen file index.
 */
public class AnyShareLiveFileCListActivity extends Activity {
	private AnyShareLiveApplication aslApplication = null;
	private long mediaDeviceId = 0;
	private boolean activityOnly = false;
	private ProgressDialog connectServerProgressDialog = null;
	private ListView listHeaderView = null;
	private AnyShareLiveListAdapter aslListAdapter = null;
	private ListView listFooterView = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	private String errorMessageString = null;
	private long dcsFileIndex = 0;
	private String dcsFileMessageString = null;
	private long hcsFileIndex = 0;
	private String hcsFileMessageString = null;
	private long pcsFileIndex = 0;
	private String pcsFileMessageString = null;
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	
   		getMenuInflater().inflate(R.menu.asl_fileclistactivity_om, menu);
    	
		return true;
    }
    
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		
		// Only the item that switches to the other mode is shown, so exactly one of the two is
		// ever visible.
		if (activityOnly) {
			menu.findItem(R.id.asl_fileclistactivity_om_ao).setVisible(false);
			menu.findItem(R.id.asl_fileclistactivity_om_af).setVisible(true);
		} else {
			menu.findItem(R.id.asl_fileclistactivity_om_ao).setVisible(true);
			menu.findItem(R.id.asl_fileclistactivity_om_af).setVisible(false);
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		case R.id.asl_fileclistactivity_om_ao:
			activityOnly = true;
			// Old results are cleared before the new search context is registered, so the list
			// holds only results for the new mode.
			aslApplication.GetSearchedMediaFileBuffer().Clear();
			aslApplication.GetMediaDeviceFileSearched().Clear();
			// Each switch starts a fresh search from offset 0. This branch and the next differ
			// only in the activityOnly value.
			MediaDeviceFileSearchEvent mediaFileSearchEvent = new MediaDeviceFileSearchEvent(mediaDeviceId, 0, 0, activityOnly, true);
			MediaDeviceFileSearchContext mediaFileSearchContext = new MediaDeviceFileSearchContext(mediaFileSearchEvent);
			aslApplication.SetMediaDeviceFileSearchEvent(mediaFileSearchEvent);
			aslApplication.GetMediaDeviceFileSearched().AddMediaDeviceFileSearched(mediaFileSearchContext);
			// The header and footer are hidden until results for the new search arrive.
			listHeaderView.setVisibility(View.GONE);
			listFooterView.setVisibility(View.GONE);
			aslListAdapter.notifyDataSetChanged();
			AnyShareLiveMessage aMessage = new MU_UAS_MediaFileListMsg(aslApplication.GetMediaUserId(), mediaDeviceId, activityOnly, 0L, 0L, 0, mediaFileSearchContext.GetMediaFileFetchNumber());
			long aslMessageKey = MsgIdGenerator.MsgId();
			// The message is stored under its key before it is sent, so the entry already exists
			// when any reply for that key comes back.
			localMessageSent.AddMessage(aslMessageKey, aMessage);
			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
			// The timer for this component runs for 15000 ms (15 s) after the request.
			aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 21016, 15000L, true);
			break;
			
		case R.id.asl_fileclistactivity_om_af:
			activityOnly = false;
			aslApplication.GetSearchedMediaFileBuffer().Clear();
			aslApplication.GetMediaDeviceFileSearched().Clear();
			mediaFileSearchEvent = new MediaDeviceFileSearchEvent(mediaDeviceId, 0, 0, activityOnly, true);
			mediaFileSearchContext = new MediaDeviceFileSearchContext(mediaFileSearchEvent);
			aslApplication.SetMediaDeviceFileSearchEvent(mediaFileSearchEvent);
			aslApplication.GetMediaDeviceFileSearched().AddMediaDeviceFileSearched(mediaFileSearchContext);
			listHeaderView.setVisibility(View.GONE);
			listFooterView.setVisibility(View.GONE);
			aslListAdapter.notifyDataSetChanged();
			aMessage = new MU_UAS_MediaFileListMsg(aslApplication.GetMediaUserId(), mediaDeviceId, activityOnly, 0L, 0L, 0, mediaFileSearchContext.GetMediaFileFetchNumber());
			aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aMessage);
			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
			aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 21016, 15000L, true);
			break;
			
		default:
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	/**
	 * Managed dialogs are built once per id and then reused. The message text therefore has to be
	 * refreshed in onPrepareDialog, not only here. Unknown ids return null.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
    	AlertDialog alertdialog = null;

    	switch(id) {
    	case 1:	//Error
    		AlertDialog.Builder errordlgbuilder = new AlertDialog.Builder(this);
    		errordlgbuilder.setIcon(R.drawable.asl_app_micon);
    		errordlgbuilder.setTitle(R.string.System_Message);
    		errordlgbuilder.setMessage(errorMessageString);
    		// The dialog cannot be cancelled, so Confirm is the only way out.
    		errordlgbuilder.setCancelable(false);
    		errordlgbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {    			
    			public void onClick(DialogInterface dialog, int whichButton) {
    				AnyShareLiveFileCListActivity.this.finish();
    				Message aslMessage = new Message();
    				aslMessage.what = 16008;
    				aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
    				
    				Intent aslIntent = new Intent(AnyShareLiveFileCListActivity.this, AnyShareLiveWellcomActivity.class);
    		        // REORDER_TO_FRONT brings an existing welcome activity forward instead of
    		        // stacking a new one.
    		        aslIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		        startActivity(aslIntent);
    			}
    		});
    		alertdialog = errordlgbuilder.create();
    		break;
    		
    	case 2:	//Delete File
    		AlertDialog.Builder dfiledlgbuilder = new AlertDialog.Builder(this);
    		dfiledlgbuilder.setIcon(R.drawable.asl_app_micon);
    		dfiledlgbuilder.setTitle(R.string.Operation_Confirm);
    		dfiledlgbuilder.setMessage(dcsFileMessageString);
    		dfiledlgbuilder.setCancelable(false);
    		dfiledlgbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {    			
    			// The index field is read at click time, so it must be set before the dialog is
    			// shown.
    			public void onClick(DialogInterface dialog, int whichButton) {
    				AnyShareLiveMessage aMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(), mediaDeviceId, dcsFileIndex, MediaFileOperateType.OT_DFILE_D);
    				long aslMessageKey = MsgIdGenerator.MsgId();
    				localMessageSent.AddMessage(aslMessageKey, aMessage);
    				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
    			}
    		});
    		dfiledlgbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {    		
    			public void onClick(DialogInterface dialog, int whichButton) {//Do nothing.
    			}
    		});
    		alertdialog = dfiledlgbuilder.create();
    		break;
    		
    	case 3:	//Hide or display file
    		AlertDialog.Builder hfiledlgbuilder = new AlertDialog.Builder(this);
    		hfiledlgbuilder.setIcon(R.drawable.asl_app_micon);
    		hfiledlgbuilder.setTitle(R.string.Operation_Confirm);
    		hfiledlgbuilder.setMessage(hcsFileMessageString);
    		hfiledlgbuilder.setCancelable(false);
    		hfiledlgbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {    			
    			public void onClick(DialogInterface dialog, int whichButton) {
    				// The attribute is looked up when Confirm is pressed, not when the dialog was
    				// built. If the 4 bit is set, OT_HFILE_U is sent; otherwise OT_HFILE_H is
    				// sent.
    				long fileAttribute = aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(hcsFileIndex).GetFileAttribute();
    				if ((fileAttribute & 4) == 4) {
    					AnyShareLiveMessage aMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(), mediaDeviceId, hcsFileIndex, MediaFileOperateType.OT_HFILE_U);
    	        		long aslMessageKey = MsgIdGenerator.MsgId();
    	        		localMessageSent.AddMessage(aslMessageKey, aMessage);
    	        		aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
    				} else {
                		AnyShareLiveMessage aMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(), mediaDeviceId, hcsFileIndex, MediaFileOperateType.OT_HFILE_H);
                		long aslMessageKey = MsgIdGenerator.MsgId();
                		localMessageSent.AddMessage(aslMessageKey, aMessage);
                		aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
    				}
    			}
    		});
    		hfiledlgbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {    		
    			public void onClick(DialogInterface dialog, int whichButton) {//Do nothing.
    			}	    			
    		});
    		alertdialog = hfiledlgbuilder.create();
    		break;
    		
    	case 4:	//Play file
    		AlertDialog.Builder playfiledlgbuilder = new AlertDialog.Builder(this);
    		playfiledlgbuilder.setIcon(R.drawable.asl_app_micon);
    		playfiledlgbuilder.setTitle(R.string.Operation_Confirm);
    		playfiledlgbuilder.setMessage(pcsFileMessageString);
    		playfiledlgbuilder.setCancelable(false);
    		playfiledlgbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {    			
    			public void onClick(DialogInterface dialog, int whichButton) {
    				AnyShareLiveMessage aMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(), mediaDeviceId, pcsFileIndex, MediaFileOperateType.OT_PFILE_P);
    				long aslMessageKey = MsgIdGenerator.MsgId();
    				localMessageSent.AddMessage(aslMessageKey, aMessage);
    				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
    			}
    		});
    		playfiledlgbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {    		
    			public void onClick(DialogInterface dialog, int whichButton) {//Do nothing.
    			}	    			
    		});
    		alertdialog = playfiledlgbuilder.create();
    		break;

    	default:
    		break;
    	}

        return alertdialog;
    }
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {

    	switch(id) {    	
    	case 1: //Error
    		AlertDialog errorAlertDialog = (AlertDialog)dialog;
    		errorAlertDialog.setMessage(errorMessageString);
    		break;
    		
    	case 2: //Delete file
    		AlertDialog deletefileAlertDialog = (AlertDialog)dialog;
    		deletefileAlertDialog.setMessage(dcsFileMessageString);
    		break;
    		
    	case 3:	//Hide or display file
    		AlertDialog hcsfileAlertDialog = (AlertDialog)dialog;
    		hcsfileAlertDialog.setMessage(hcsFileMessageString);
    		break;
    		
    	case 4:	//Play file
    		AlertDialog pcsfileAlertDialog = (AlertDialog)dialog;
    		pcsfileAlertDialog.setMessage(pcsFileMessageString);
    		break;
    		
    	default:
    		break;
    	}
	}
	
	private void ShowConnectServerProgress() {
		// The dialog is indeterminate and not cancelable, so the back key cannot close it. Only
		// CancelConnectServerProgress dismisses it.
		connectServerProgressDialog = ProgressDialog.show(this, null, getString(R.string.Connecting_To_Server), true, false);
	}
	
	/**
	 * Clearing the field makes repeat calls, or calls made when nothing is showing, do nothing.
	 */
	private void CancelConnectServerProgress() {
		if(connectServerProgressDialog != null) {
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}
	}
}
