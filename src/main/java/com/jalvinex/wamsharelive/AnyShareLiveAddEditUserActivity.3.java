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

public class AnyShareLiveAddEditUserActivity extends Activity
{
    //系统管理类
	private AnyShareLiveApplication aslApplication = null;
	
    //所发消息
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	//连接服务器进度框
    private ProgressDialog connectServerProgressDialog = null;
    
    //错误消息字串
    private String errorMessageString = null;
    
    //操作模式
    enum AddEditUserActivity
    {
    	ADD_USER_ACTIVITY, EDT_USER_ACTIVITY
    }
    /**
     * Stays null until a mode is set; dialog 2 then uses the edit wording.
     */
    private AddEditUserActivity aeUserActivity = null;

    //唤醒锁
    private PowerManager.WakeLock wakeLock = null;
  
	//销毁Activity
	@Override
    public void onDestroy()
    {
		//注销客户端数据报服务的消息注册
		if(aslApplication.GetClientDatagramService() != null)
		{
			// Each id pairs this screen's component key with one client message number; the
			// numbers step by 3 from 21501 to 21543, with 21531 left out.
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21516);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 21543);
		}
		
		//注销设备端数据报服务的消息注册
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			// Device message numbers step by 3 from 18001 to 18016, under the same component key
			// as the client list.
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY, 18016);
		}
		
		//清空
		localMessageSent.ClearMessage();
 
        //释放界面引用资源
        aslApplication.SetAddEditUserActivity(null);
        
        //释放唤醒锁
        wakeLock.release(); 
        
        //源销毁
        super.onDestroy();
    }
    
    //当屏幕切换
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // ignore orientation and keyboard change
        super.onConfigurationChanged(newConfig);
        
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	
        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        	
        }
        
        if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO)
        {

        }
        else if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES)
        {

        }
    }
    
	//KeyDown事件处理器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean ret = true;
    	
    	// Back is consumed here (ret stays true), so the screen does not close at once; dialog 2
    	// asks first. Other keys keep their default handling.
    	switch(keyCode)
    	{
    	    //退出键
    		case KeyEvent.KEYCODE_BACK:
    		{
                //显示退出对话框确认
    			showDialog(2);

    			break;
    		}

    		default:
    		{
    			ret = super.onKeyDown(keyCode, event);
    			break;
    		}
    	}
    	return ret;
    }
    
    //菜单创建处理
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	boolean ret = false;
    	
    	ret = super.onCreateOptionsMenu(menu);
    	
    	//读入菜单定义
    	MenuInflater menuInflater = getMenuInflater();
    	menuInflater.inflate(R.menu.asl_addedituseractivity_om, menu);

    	// Returns true whatever super returned, so the menu is always shown.
    	ret = true;
    	
    	return ret;
    }
    
    //当菜单将要显示的时候
    @Override
    public 	boolean onPrepareOptionsMenu(Menu menu)
    {
    	boolean ret = false;
 
    	ret = super.onPrepareOptionsMenu(menu);
    	
    	return ret;
    }
    
    //当菜单项目被选择的时候
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean ret = true;
    	
    	switch(item.getItemId())
    	{
    	    //退出
    		case R.id.asl_addedituseractivity_om_back:
    		{
    			//显示退出确认对话框
    			showDialog(2);
    			
    			break;
    		}
    		
    		default:
    		{
    			ret = super.onOptionsItemSelected(item);
    			break;
    		}
    	}
    	
    	return ret;
    }
    
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch (id)
		{
		
		    //错误提示对话框提示
            case 1:
            {
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setIcon(R.drawable.asl_app_micon);
            	builder.setTitle(R.string.System_Message);
            	builder.setMessage(errorMessageString);
            	
            	// Not cancelable: Back cannot dismiss it, so the only way out is the confirm
            	// button, which leaves this screen.
            	builder.setCancelable(false);
				builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
				{
					// Order: this screen finishes first, then the welcome screen is sent message
					// 16008, then brought forward; REORDER_TO_FRONT moves a running welcome screen
					// to the top instead of stacking a new one.
					public void onClick(DialogInterface dialog, int whichButton)
					{
						//结束当前界面
			            AnyShareLiveAddEditUserActivity.this.finish();
			            
					    /** 发送消息委托当前界面开始退出*/
			    		Message msg = new Message();
			    		msg.what = 16008;
			            aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, msg);

						//回到欢迎界面
						Intent systemIntent = new Intent(AnyShareLiveAddEditUserActivity.this, AnyShareLiveWellcomActivity.class);
						systemIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		                startActivity(systemIntent);
					}
				});
            	
                dialog = builder.create();
                
            	break;
            }
			
			//退出确认对话框处理
			case 2:
			{
                //弹出退出确认对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.asl_app_micon);
				builder.setTitle(R.string.Operation_Confirm);
				
				//决定用户转换的类别
				if(aeUserActivity == AddEditUserActivity.ADD_USER_ACTIVITY)
				{
				    builder.setMessage(R.string.Give_Up_Add_Camera_User_Confirm);  
				}
				else
				{
				    builder.setMessage(R.string.Give_Up_Edit_Camera_User_Confirm);   
				}
				// Not cancelable: the user must pick Confirm or Cancel.
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						/* User clicked OK, close this screen */
			            AnyShareLiveAddEditUserActivity.this.finish();
					}
				});
				
				builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						/* User clicked Cancel, stay on this screen */
					}
				});
				
                dialog = builder.create();
                
				break;
			}


			// Ids other than 1 and 2 get no dialog.
			default:
			{
				dialog = null;
				break;
			}
		}
		
		return dialog;
	}
	
	/**
	 * Dialogs from onCreateDialog are built once and reused, so the error text is set again here
	 * each time dialog 1 is shown, picking up the latest errorMessageString.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		switch (id)
		{
		    //错误提示对话框提示
            case 1:
            {
            	((AlertDialog) dialog).setMessage(errorMessageString);
            	break;
            }

			default:
			{
				break;
			}
		}
	}
	
	//显示连接服务器的进度
	private void ShowConnectServerProgress()
	{
		// Indeterminate and not cancelable, so it stays up until CancelConnectServerProgress
		// dismisses it.
		connectServerProgressDialog = ProgressDialog.show(this, null, this.getString(R.string.Connecting_To_Server), true, false);
	}
	
	
	//取消连接服务器进度框
	private void CancelConnectServerProgress()
	{
	    // After the first call the field is null, so later calls do nothing.
	    if(connectServerProgressDialog != null)
	    {
	    	connectServerProgressDialog.dismiss();
	    	connectServerProgressDialog = null;
	    }
	}
	
}
