package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class AnyShareLiveWeiBoActivity extends Activity {
	
	//应用实例
	private AnyShareLiveApplication aslApplication = null;
	
	//消息缓冲区
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	private ProgressDialog connectServerProgressDialog = null;
	
	private String errorMessageString = null;
	
	private PowerManager.WakeLock wakeLock = null;
	
	@Override
	public void onDestroy() {
		//注销微博界面消息处理器
		if (aslApplication.GetClientDatagramService() != null) {
			// Every id registered for this activity must be unregistered here, or the services
			// keep delivering to a destroyed activity. Client ids run 21501 to 21543 in steps of
			// 3, 15 in all.
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21516);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21531);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 21543);
		}
		if (aslApplication.GetDeviceDatagramService() != null) {
			// Device ids run 18001 to 18022 in steps of 3, 8 in all. The null checks let teardown
			// go ahead when either service is absent.
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18016);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18019);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_WEIBO_ACTIVITY, 18022);
		}
		
		//终止并销毁本地相关消息
		localMessageSent.ClearMessage();
		//注销本界面
		aslApplication.SetWeiBoActivity(null);
		//释放cpu的占用,取消屏幕关闭的抑制
		wakeLock.release();
		
		// Called last, after all handlers, buffered messages and the wake lock have been released.
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		//显示构型的的改变
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){      
           
       } 
       else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){      
          
       }       
        //键盘的开启或关闭改变
        if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){      
            
        }      
        else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){      
        	
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean keyProcessed = false;
		switch(keyCode){
		  case KeyEvent.KEYCODE_BACK:
			  /**************** 点击主界面返回移上一切换 ****************/
			  //通知当前组件
			  Message stopMessage = new Message();
			  // The current component is told to stop before finish(). Keep this in step with the
			  // menu and dialog paths, which send the same 16018.
			  stopMessage.what = 16018;
			  aslApplication.SendMessage(aslApplication.GetCurrentComponent(), stopMessage);
			  //结束当前界面					
			  finish();
			  
			  keyProcessed = true;
			  break;
		}
		if(keyProcessed){
			return true;
		}
		else{
			// Only the back key is consumed; all other keys keep their default handling.
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();  
		inflater.inflate(R.menu.asl_weiboactivity_om, menu);
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean itemSelected = false;
		switch(item.getItemId()){
		    case R.id.asl_weiboactivity_om_back:
		    	/**************** 点击主界面返回移上一切换 ****************/
				//通知当前组件
		    	Message stopMessage = new Message();
				stopMessage.what = 16018;
				aslApplication.SendMessage(aslApplication.GetCurrentComponent(), stopMessage);
				//结束当前界面					
				finish();
				
				itemSelected = true;
		    	break;
		}
		
		if(itemSelected){
			return true;
		}
		else{
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		AlertDialog errorMessageDialog = null;
		
		switch(id){
		    case 1:
		    	AlertDialog.Builder errorMessageDialogBuilder = new AlertDialog.Builder(this);
		    	errorMessageDialogBuilder.setIcon(R.drawable.asl_app_micon);
		    	errorMessageDialogBuilder.setTitle(R.string.System_Message);
		    	errorMessageDialogBuilder.setMessage(errorMessageString);
		    	// Not cancelable, so Confirm is the only way out and its teardown always runs.
		    	errorMessageDialogBuilder.setCancelable(false);
		    	errorMessageDialogBuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
	   				
	   				@Override
	   				public void onClick(DialogInterface dialog, int whichButton) {
	   					
	   					/**************** 点击对话框返回移上一切换 ****************/
	   					//通知当前组件
			            Message stopMessage = new Message();
			            // The current component gets 16018 before the activity finishes, and the
			            // welcome component gets 16008 before it is brought forward.
			            stopMessage.what = 16018;
			            aslApplication.SendMessage(aslApplication.GetCurrentComponent(), stopMessage);
	   					//结束当前界面					
	   					AnyShareLiveWeiBoActivity.this.finish();
	   					
	   					//通知欢迎界面组件
	   					Message welcomMessage = new Message();
	   					welcomMessage.what = 16008;
	   					aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, welcomMessage);
	   					
	   					//显示欢迎界面
	   					Intent intent = new Intent(AnyShareLiveWeiBoActivity.this, AnyShareLiveWellcomActivity.class);
	   					// Brings an existing welcome activity to the front rather than stacking a
	   					// new one.
	   					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	   					AnyShareLiveWeiBoActivity.this.startActivity(intent);
	   				}
   				});
		    	errorMessageDialog = errorMessageDialogBuilder.create();
		    	break;
		}
		// Null for any id other than 1, so only dialog 1 exists.
		return errorMessageDialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		
		switch(id){
	        case 1:
	        	// The cast holds because onCreateDialog builds id 1 as an AlertDialog.
	        	AlertDialog errorMessageDialog = (AlertDialog)dialog;
	        	// onCreateDialog runs once per id and the dialog is then reused, so the current
	        	// errorMessageString is set again here on every show. Set it before showing dialog
	        	// 1.
	        	errorMessageDialog.setMessage(errorMessageString);
	        	break;
		}
	}
	
	private void ShowConnectServerProgress(){
		
		// Indeterminate and not cancelable, so it stays until CancelConnectServerProgress
		// dismisses it.
		connectServerProgressDialog = ProgressDialog.show(this, null, this.getString(R.string.Connecting_To_Server), true, false);
	}
	
	private void CancelConnectServerProgress(){
		
		// Clearing the field makes a repeated call, or a call with nothing shown, do nothing.
		if(connectServerProgressDialog != null){
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}
	}
}
