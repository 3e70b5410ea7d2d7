package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

/**
 * Activity that plays a media device's stream and turns gestures on the video frame into
 * Operate_Media_Device_Req messages. Each one is recorded in localMessageSent before it is sent.
 */
public class AnyShareLiveMediaPlayActivity extends Activity
	implements View.OnTouchListener, GestureDetector.OnGestureListener
{
	
	private AnyShareLiveApplication aslApplication = null;
	private AnyShareLiveMediaPlayService aslMediaPlayService = null;
	private	AnyShareLiveMessageBuffer localMessageSent = null;
	private MediaProducerId mediaProducerId  = null;
	
	private GestureDetector gestureDetector = null; 
    /**
     * Long-press commands are sent only after this becomes true; flings are not gated by it.
     */
    private boolean firstImageDisplayed = false; 
    private boolean videoFrameLongPress = false;
    
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		return super.onContextItemSelected(menuItem);
	}
	
	/*
	 * Gesture-base operation related functionality
	 */
	public boolean onTouch(View v, MotionEvent ev)
	{
		// gestureDetector starts as null and must be assigned before the first touch event reaches
		// this listener.
		return gestureDetector.onTouchEvent(ev);
	}
	
	public boolean onDown(MotionEvent e)
	{
		// GestureDetector returns this value as the result for the down event, so the down event
		// is reported as not consumed.
		return false;
	}
	
	public void onShowPress(MotionEvent e)
	{
	}
	
	public boolean onScroll(MotionEvent e1,MotionEvent e2, float distanceX, float distanceY)
	{
		return false; 
	}
	
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false; 
	}
	
	public void onLongPress(MotionEvent e)
	{
		// Both branches send a message only when firstImageDisplayed is true.
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (firstImageDisplayed)
	 		{
				/*
				 * Send Operate_Media_Device_Req message with long-press-down operation
				 */
				videoFrameLongPress = true;
				AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(
						aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
						2L, 8L);
	     		long aslMessageKey = MsgIdGenerator.MsgId();
	     		// The message is stored under the same key that is passed to SendMessage, before
	     		// it is sent.
	     		localMessageSent.AddMessage(aslMessageKey, aMessage);
	     		aslApplication.GetClientDatagramService()
	     			.SendMessage(aMessage, aslMessageKey, 
	     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
	 		}
		}
		else if (e.getAction() == MotionEvent.ACTION_UP)
		{
			if (firstImageDisplayed)
	 		{
				/*
				 * Send Operate_Media_Device_Req message with long-press-up operation
				 */
				videoFrameLongPress = false;
				AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(
						aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
						2L, 9L);
	     		long aslMessageKey = MsgIdGenerator.MsgId();
	     		localMessageSent.AddMessage(aslMessageKey, aMessage);
	     		aslApplication.GetClientDatagramService()
	     			.SendMessage(aMessage, aslMessageKey, 
	     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
	     	}
		}
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean returnValue = false; 
		AnyShareLiveMessage aMessage;
		long aslMessageKey;
		// Horizontal flings are tested before vertical ones, so a diagonal fling that passes both
		// tests counts as left or right. For example, a fling from x=300 to x=150 with
		// velocityX=-500 moves 150 > 100 with |velocity| 500 > 200, so it is a move-left.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200)
		{
			/*
			 * Send Operate_Media_Device_Req message with move-left operation
			 */
			aMessage = new MU_UAS_OperateMediaDeviceMsg(
					aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
					2L, 4L);
     		aslMessageKey = MsgIdGenerator.MsgId();
     		localMessageSent.AddMessage(aslMessageKey, aMessage);
     		aslApplication.GetClientDatagramService()
     			.SendMessage(aMessage, aslMessageKey, 
     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			returnValue = true;
		}
		else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200)
		{
			/*
			 * Send Operate_Media_Device_Req message with move-right operation
			 */
			aMessage = new MU_UAS_OperateMediaDeviceMsg(
					aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
					2L, 6L);
     		aslMessageKey = MsgIdGenerator.MsgId();
     		localMessageSent.AddMessage(aslMessageKey, aMessage);
     		aslApplication.GetClientDatagramService()
     			.SendMessage(aMessage, aslMessageKey, 
     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			returnValue =  true;
		}
		else if (e2.getY() - e1.getY() > 100 && Math.abs(velocityY) > 200)
		{
			/*
			 * Send Operate_Media_Device_Req message with move-down operation
			 */
			aMessage = new MU_UAS_OperateMediaDeviceMsg(
					aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
					2L, 2L);
     		aslMessageKey = MsgIdGenerator.MsgId();
     		localMessageSent.AddMessage(aslMessageKey, aMessage);
     		aslApplication.GetClientDatagramService()
     			.SendMessage(aMessage, aslMessageKey, 
     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			returnValue =  true;
		}
		else if (e1.getY() - e2.getY() > 100 && Math.abs(velocityY) > 200)
		{
			/*
			 * Send Operate_Media_Device_Req message with move-up operation
			 */
			aMessage = new MU_UAS_OperateMediaDeviceMsg(
					aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), 
					2L, 0L);
     		aslMessageKey = MsgIdGenerator.MsgId();
     		localMessageSent.AddMessage(aslMessageKey, aMessage);
     		aslApplication.GetClientDatagramService()
     			.SendMessage(aMessage, aslMessageKey, 
     					AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
			returnValue =  true;
		}
		// Returns true only when one of the four directions matched and a message was sent.
		return returnValue;
	}

	/**
	 * Converts connectivity broadcasts into messages for the local handler. Missing extras default
	 * to false, which is read as loss of connectivity.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				if (intent.getBooleanExtra("netconnectivity", 
						false) == true)
				{
					/*
					 * Network connectivity available
					 */
		    		Message massage = new Message();
		    		massage.what = 16001;
		    		GetLocalMessageHandler().sendMessage(massage);
				}
				else
				{
					/*
					 * Network connectivity no longer available
					 */
		    		Message massage = new Message();
		    		massage.what = 16002;
		    		GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if (intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			{
				// Only loss of the UDP connection is forwarded; a true value is ignored.
				if (intent.getBooleanExtra("udpconnectivity", 
						false) == false)
				{
					/*
					 * UDP connection for AnyShareLive client no longer available
					 */
		    		Message massage = new Message();
		    		massage.what = 16003;
		    		GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if (intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				if (intent.getBooleanExtra("udpconnectivity", 
						false) == false)
				{
					/*
					 * UDP connection for AnyShareLive device no longer available
					 */
		    		Message massage = new Message();
		    		massage.what = 16004;
		    		GetLocalMessageHandler().sendMessage(massage);
				}
			}
		}
	}
 	
	class AnyShareLiveMediaPlayServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected (ComponentName className, IBinder service) 
		{
			// The service is stored before 14001 is posted, so the handler sees it when the
			// message arrives.
			aslMediaPlayService = ((AnyShareLiveMediaPlayService.AnyShareLiveMediaPlayServiceBinder)service).getService();
			Message aslMessage = new Message();
			aslMessage.what = 14001;
			GetLocalMessageHandler().sendMessage(aslMessage);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) 
		{
			// The reference is cleared before 14002 is posted, so the handler no longer sees the
			// service.
			aslMediaPlayService = null;
			Message aslMessage = new Message();
			aslMessage.what = 14002;
			GetLocalMessageHandler().sendMessage(aslMessage);
		}
	}
	
	class LocalMessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message massage)
		{
			// Every message is passed to LocalMessageHandle on this handler's thread.
			LocalMessageHandle(massage);
		}
	}
}
