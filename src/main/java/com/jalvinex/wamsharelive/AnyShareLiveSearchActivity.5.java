package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Toast;

/**
 * Activity whose list items are media devices; a long press offers lock, unlock and favorite
 * actions according to how the user relates to the device.
 */
public class AnyShareLiveSearchActivity extends Activity
{
	private AnyShareLiveApplication aslApplication = null;
	private AnyShareLiveDeviceSPreviewService aslDeviceSPreviewService = null;
	private AnyShareLiveListAdapter aslListAdapter = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;
	/**
	 * The three id and text pairs below are filled just before showDialog(2), (3) or (4), since
	 * showDialog carries only an id.
	 */
	private long lockDeviceId = 0l;
	private String lockDeviceMessageString = null;
	private long unLockDeviceId = 0l;
	private String unLockDeviceMessageString = null;
	private long removeFavoriteDeviceId = 0l;
	private String removeFavoriteDeviceMessageString = null;

    @Override
	public void onContentChanged()
    {
        super.onContentChanged();
    }

    /*
     * Context menu item ids: 10 lock, 20 unlock, 30 add to favorite,
     * 40 remove from favorite, 50 show on WeiBo, 60 send as short message.
     */
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only user ids from 1 to Long.MAX_VALUE - 1 get the full menu; ids from Long.MIN_VALUE +
        // 1 to -1 use the second branch; zero, Long.MAX_VALUE and Long.MIN_VALUE add nothing.
        if (aslApplication.GetMediaUserId() > 0L)
        {
        	if (aslApplication.GetMediaUserId() < Long.MAX_VALUE)
        	{
        		AdapterContextMenuInfo aci = (AdapterContextMenuInfo) menuInfo;
            	long deviceId = aslListAdapter.getItemId(aci.position);
        		SchMediaDeviceContext schMediaDeviceContext = (SchMediaDeviceContext)aslListAdapter.getItem(aci.position);
        		// Own, authorized and favorite sets are checked in this order, so a device found
        		// in more than one is handled by the first match.
        		if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) == true)
        		{
        			// An own device gets lock while enabled and unlock otherwise, but only when
        			// registered or registration was requested; any other state adds no item.
        			if (schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
        					|| schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
					{
		    			if (schMediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)
		    			{
		    				menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
		    				menu.add(0, 10, 0, R.string.Lock_Camera);
				    	}
		    			else
		    			{
		    				menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
		    				menu.add(0, 20, 0, R.string.Unlock_Camera);
		    			}
					}
        		}
    	        else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId) == true)
				{
    	        	if (schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
    	        			|| schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
					{
    	        		if (schMediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)
        			    {
    	        			menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
    	        		}
					}
        		}
        		else if (aslApplication.GetFavMediaDevices().ContainsMediaDevice(deviceId) == true)
    			{
    				if (schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
    						|| schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
					{
    					if (schMediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)
					    {
    						menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
        					menu.add(0, 40, 0, R.string.Remove_From_Favorite);
        				}
					    else
					    {
					    	menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
        					menu.add(0, 40, 0, R.string.Remove_From_Favorite);
        				}
					}
    				else
    				{
    					menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
    					menu.add(0, 40, 0, R.string.Remove_From_Favorite);
    				}
				}
				else
				{
					if (schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
							|| schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
					{
						if (schMediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)
						{
							menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
        					menu.add(0, 30, 0, R.string.Add_To_Favorite);
						}
						else
						{
							menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
        					menu.add(0, 30, 0, R.string.Add_To_Favorite);
						}
					}
					else
					{
						menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
    					menu.add(0, 30, 0, R.string.Add_To_Favorite);
					}	
				}
			}
        }
        else if (aslApplication.GetMediaUserId() > Long.MIN_VALUE
        		&& aslApplication.GetMediaUserId() < 0L)
        {
        	AdapterContextMenuInfo aci = (AdapterContextMenuInfo) menuInfo;
        	long deviceId = aslListAdapter.getItemId(aci.position);
        	SchMediaDeviceContext schMediaDeviceContext = (SchMediaDeviceContext)aslListAdapter.getItem(aci.position);
        	if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) == false
        			&& aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId) == false
        			&& aslApplication.GetFavMediaDevices().ContainsMediaDevice(deviceId) == false)
        	{
        		if (schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
    					|| schMediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
    			{
		    			if (schMediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)
		    			{
		    				menu.setHeaderTitle(R.string.Search_Context_Menu_Title);
		    			}
    			}
        	}
        }
    }
    
    @Override
	public boolean onContextItemSelected(MenuItem item)
    {
        // The device is taken again from the adapter position in the menu info, not from the menu
        // build.
        AdapterContextMenuInfo aci = (AdapterContextMenuInfo) item.getMenuInfo();
    	long deviceId = aslListAdapter.getItemId(aci.position);
        switch (item.getItemId())
        {
        	case 10 :
        	{
        		if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED
    					|| aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
    			{
        			// Set before showDialog(2), because the dialog gets only its id; the same
        			// holds for cases 20 and 40.
        			lockDeviceId = deviceId;
        			lockDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(lockDeviceId).GetMediaDeviceLabel()
        					+ " " + getString(R.string.Will_Be_Locked));
        			showDialog(2);
    			}
        		else
        		{
        			Toast.makeText(AnyShareLiveSearchActivity.this,
	    	    			aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), 
	    	        		Toast.LENGTH_SHORT).show();
        		}
        		return true;
        	}
        	
        	case 20 :
        	{
        		if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED
    					|| aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
    			{
        			unLockDeviceId = deviceId;
        			unLockDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(unLockDeviceId).GetMediaDeviceLabel()
        					+ " " + getString(R.string.Will_Be_Unlocked));
        			showDialog(3);
    			}
        		else
        		{
        			Toast.makeText(AnyShareLiveSearchActivity.this,
	    	    			aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), 
	    	        		Toast.LENGTH_SHORT).show();
        		}
        		return true;
        	}
        	
        	case 30 :
        	{
        		// Already own, authorized or favorite devices just get a toast and no request is
        		// sent.
        		if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) == true)
        		{
        			Toast.makeText(AnyShareLiveSearchActivity.this,
    	        			aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " "
    		    			+ getString(R.string.Camera_Created_By_Yourself),
    		    			Toast.LENGTH_SHORT).show();
        		}
        		else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId) == true)
        		{
        			Toast.makeText(AnyShareLiveSearchActivity.this,
    	        			aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " "
    		    			+ getString(R.string.Camera_You_Have_Access),
    		    			Toast.LENGTH_SHORT).show();
        		}
        		else if (aslApplication.GetFavMediaDevices().ContainsMediaDevice(deviceId) == true)
        		{
	        		Toast.makeText(AnyShareLiveSearchActivity.this,
    	        			aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " "
    		    			+ getString(R.string.Camera_Within_Your_Favorite),
    		    			Toast.LENGTH_SHORT).show();
        		}
	        	else if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED
	        			|| aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
	    		{
		    		AnyShareLiveMessage aslMessageSent
		        			= new MU_UAS_AddFavoriteMediaDeviceMsg(aslApplication.GetMediaUserId(), deviceId);
    				long aslMessageKey = MsgIdGenerator.MsgId();
    				// Recorded under its key before SendMessage, so the entry exists however early
    				// a reply keyed by aslMessageKey returns.
    				localMessageSent.AddMessage(aslMessageKey, aslMessageSent);
    				aslApplication.GetClientDatagramService().SendMessage(aslMessageSent, aslMessageKey,
    						AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
	        	}
	    		else
	    		{
	    			Toast.makeText(AnyShareLiveSearchActivity.this,
	    	    			aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), 
	    	        		Toast.LENGTH_SHORT).show();
	    		}
        		return true;
        	}
        	
        	case 40 :
        	{
	        	if (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED
    					|| aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
    			{
        			removeFavoriteDeviceId = deviceId;
        			removeFavoriteDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(removeFavoriteDeviceId)
        					.GetMediaDeviceLabel() + " " + getString(R.string.Will_Be_Removed_From_Favorite));
        			showDialog(4);
    			}
	        	else
	    		{
	    			Toast.makeText(AnyShareLiveSearchActivity.this,
	    	    			aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), 
	    	        		Toast.LENGTH_SHORT).show();
	    		}
        		return true;
        	}
        	
        	case 50 :
        	{
        		// Cases 50 and 60 pass the same extras and differ only in the target activity;
        		// neither checks the user's register state.
        		Bundle bundle = new Bundle();
				bundle.putLong("DEVICE_ID", deviceId);
				bundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 2);
				Intent frmMediaRecordActivity =   new Intent(AnyShareLiveSearchActivity.this, AnyShareLiveWeiBoActivity.class);
				frmMediaRecordActivity.putExtras(bundle);
				// REORDER_TO_FRONT brings a running instance of the target forward instead of
				// stacking a new one.
				frmMediaRecordActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(frmMediaRecordActivity);
        		return true;
        	}
        	
        	case 60 :
        	{
        		Bundle bundle = new Bundle();
				bundle.putLong("DEVICE_ID", deviceId);
				bundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 2);
				Intent frmMediaRecordActivity =   new Intent(AnyShareLiveSearchActivity.this, AnyShareLiveShortMessageActivity.class);
				frmMediaRecordActivity.putExtras(bundle);
				frmMediaRecordActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(frmMediaRecordActivity);
        		return true;
        	}
        	
        	default :
        	{
        		return super.onContextItemSelected(item);
        	}
        }
    }
    
    class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Maps connectivity broadcasts to handler codes: network up 16001, network down 16002,
			// client UDP lost 16003, device UDP lost 16004.
			if (intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity") == true)
			{
				// A missing extra reads as false and so is handled as a disconnect.
				boolean connectivity = intent.getBooleanExtra("netconnectivity", false);
				if (connectivity)
				{
		    		Message netconnectivity = new Message();
		    		netconnectivity.what = 16001;
		    		GetLocalMessageHandler().sendMessage(netconnectivity);
				}
				else
				{
					Message netdisconnectivity = new Message();
		    		netdisconnectivity.what = 16002;
		    		GetLocalMessageHandler().sendMessage(netdisconnectivity);
				}
			}
			else if (intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity") == true)
			{
				boolean udpConnectivity = intent.getBooleanExtra("udpconnectivity", false);
				// Only the loss of UDP connectivity is forwarded; a broadcast reporting it
				// restored is ignored.
				if (udpConnectivity == false)
				{
		    		Message netdisconnectivity = new Message();
		    		netdisconnectivity.what = 16003;
		    		GetLocalMessageHandler().sendMessage(netdisconnectivity);
				}
			}
			else if (intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity") == true)
			{
				boolean udpConnectivity = intent.getBooleanExtra("udpconnectivity", false);
				if (udpConnectivity == false)
				{
		    		Message netdisconnectivity = new Message();
		    		netdisconnectivity.what = 16004;
		    		GetLocalMessageHandler().sendMessage(netdisconnectivity);
				}
			}
		}
	}
	
	class AnyShareLiveDeviceSPreviewServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			AnyShareLiveDeviceSPreviewService.AnyShareLiveDeviceSPreviewServiceBinder binder
					= (AnyShareLiveDeviceSPreviewService.AnyShareLiveDeviceSPreviewServiceBinder)service;
			// The field is set before 21009 is posted, so the handler finds the service when it
			// runs.
			aslDeviceSPreviewService = binder.getService();
			
			Message aslMessage = new Message();
    		aslMessage.what = 21009;
    		GetLocalMessageHandler().sendMessage(aslMessage);
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			// Cleared before 21010 is posted, so the handler already sees no service.
			aslDeviceSPreviewService = null;
			
			Message aslMessage = new Message();
    		aslMessage.what = 21010;
    		GetLocalMessageHandler().sendMessage(aslMessage);
		}
	}
}
