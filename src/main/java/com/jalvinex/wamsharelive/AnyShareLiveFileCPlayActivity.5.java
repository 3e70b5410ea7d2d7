package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

public class AnyShareLiveFileCPlayActivity extends Activity 
		implements
			View.OnTouchListener,
			GestureDetector.OnGestureListener
{

	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				// A missing extra is read as a lost connection.
				if(intent.getBooleanExtra("netconnectivity", false))
				{
					// Network connectivity available
					Message massage = new Message();
					massage.what = 16001;
					GetLocalMessageHandler().sendMessage(massage);
				}
				else
				{
					// Network connectivity lost
					Message massage = new Message();
					massage.what = 16002;
					GetLocalMessageHandler().sendMessage(massage);
				}				
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			{
				// Only a loss is forwarded; a restored UDP link posts nothing. A missing extra is
				// read as a loss.
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					// Client UDP connectivity lost
					Message massage = new Message();
					massage.what = 16003;
					GetLocalMessageHandler().sendMessage(massage);
				}		
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					// Device UDP connectivity lost
					Message massage = new Message();
					massage.what = 16004;
					GetLocalMessageHandler().sendMessage(massage);
				}		
			}
		}
	}
	
	class AnyShareLiveFileCPlayServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) 
		{
			// The service is stored before 22001 is posted, so the handler sees a non-null service
			// when that message arrives.
			aslFileCPlayService = ((AnyShareLiveFileCPlayService.AnyShareLiveFileCPlayServiceBinder)service).getService();
			
			// File play service connected
			Message aslMessage = new Message();
			aslMessage.what = 22001;
			GetLocalMessageHandler().sendMessage(aslMessage);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) 
		{
			// The service is cleared before 22002 is posted, so code handling that message must
			// not use it.
			aslFileCPlayService = null;
			// File play service disconnected
			Message aslMessage = new Message();
			aslMessage.what = 22002;
			GetLocalMessageHandler().sendMessage(aslMessage);
		}
	}
	
	class LocalMessageHandler  extends Handler
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Messages from the receiver and the service connection all pass through here, on this
			// handler's thread.
			LocalMessageHandle(msg);
		}
	}	
	
	
	@Override
	public void onContentChanged() 
	{
		super.onContentChanged();
	}

	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		return super.onContextItemSelected(menuItem);
	}
	
	
	@Override
	public boolean onDown(MotionEvent e) 
	{
		return false;
	}

	
	@Override
	public boolean onFling(	MotionEvent eventDown, 
							MotionEvent eventUp,
							float velocityX, 
							float velocityY)
	{
		boolean handled;
		
		//Swipe left: previous file
		if(eventDown.getX() - eventUp.getX() > 100.0F && Math.abs(velocityX) > 200.0F)
		{
			// A request is sent only while no earlier choice is pending. userPreferedFlag stays
			// set after sending, so further file swipes are ignored until something clears it.
			if(!userPreferedFlag && mediaPlay && (mediaFilePosition - 1) >= 0)
			{
				// The chosen position is kept in userPreferedFile so it can be used once the
				// device answers; mediaFilePosition itself is not changed here.
				userPreferedFile = mediaFilePosition - 1;
				userPreferedFlag = true;
				
				MediaFileSearchContext searchContext = aslApplication.GetMediaDeviceFileSearched().
				GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
				GetSearchedMediaFile(userPreferedFile);
				
				long mediaDeviceId = mediaProducerId.GetMediaDeviceId();
				AnyShareLiveMessage aslMessage = 
				new MU_UAS_MediaFilePlayMsg(	aslApplication.GetMediaUserId(),
												mediaDeviceId,
												searchContext.GetFileIndex());
				
				// The message is stored in localMessageSent under the same key that is passed to
				// SendMessage, so later traffic carrying that key can be matched to this request.
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				
				aslApplication.GetClientDatagramService().
				SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
			}
			// The fling counts as handled even when no request is sent.
			handled = true;
		}
		//Swipe right: next file
		else if(eventUp.getX() - eventDown.getX() > 100.0F && Math.abs(velocityX) > 200.0F)
		{
			// The upper bound is size - 1. With 5 files, position 3 may move to 4 and position 4
			// may not. With an empty list the bound is -1, so nothing is sent.
			if(!userPreferedFlag && mediaPlay && (mediaFilePosition + 1) <= 
				aslApplication.GetMediaDeviceFileSearched().
				GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
				GetSearchedMediaFiles().size() - 1)
			{
				userPreferedFile = mediaFilePosition + 1;
				userPreferedFlag = true;
				
				MediaFileSearchContext searchContext = aslApplication.GetMediaDeviceFileSearched().
				GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
				GetSearchedMediaFile(userPreferedFile);
				
				long mediaDeviceId = mediaProducerId.GetMediaDeviceId();
				AnyShareLiveMessage aslMessage = 
				new MU_UAS_MediaFilePlayMsg(	aslApplication.GetMediaUserId(),
												mediaDeviceId,
												searchContext.GetFileIndex());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				
				aslApplication.GetClientDatagramService().
				SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
			}
			handled = true;
		}
		//Swipe down: volume down
		else if(eventUp.getY() - eventDown.getY() > 100.0F && Math.abs(velocityY) > 200.0F)
		{
			// When audioPlay is false the swipe is consumed but the volume stays as it is.
			if(audioPlay)
			{
				((AudioManager)getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(
						AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			handled = true;
		}
		//Swipe up: volume up
		else if(eventDown.getY() - eventUp.getY() > 100.0F && Math.abs(velocityY) > 200.0F)
		{
			if(audioPlay)
			{
				((AudioManager)getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(
						AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			handled = true;
		}
		else
		{
			handled = false;
		}
		return handled;
	}

	
	@Override
	public void onLongPress(MotionEvent e)
	{
		if(e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() != MotionEvent.ACTION_UP)
		{
		}
	}

	
	@Override
	public boolean onScroll(MotionEvent eventDown, 
							MotionEvent eventUp,
							float distanceX, 
							float distanceY)
	{
		return false;
	}

	
	@Override
	public void onShowPress(MotionEvent e) 
	{
	}

	
	@Override
	public boolean onSingleTapUp(MotionEvent tapUpEvent) 
	{
		return false;
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		return(gestureDetector.onTouchEvent(event));
	}
	
	private	AnyShareLiveApplication						aslApplication					= null;
	private AnyShareLiveFileCPlayService				aslFileCPlayService				= null;
	private AnyShareLiveMessageBuffer					localMessageSent				= null;
	
	private int											mediaFilePosition				= 0;
	private MediaProducerId								mediaProducerId					= null;
	
	private	int											userPreferedFile				= 0;
	private boolean										userPreferedFlag				= false;
	
	private	boolean										mediaPlay						= true;
	private boolean										audioPlay						= true;
	
	private GestureDetector								gestureDetector					= null;
	
}
