package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class AnyShareLiveFileCListActivity extends Activity {
	
	private AnyShareLiveApplication aslApplication = null;
	private AnyShareLiveFileCPreviewService aslFileCPreviewService = null;
	private MediaUserContext mediaUserContext = null;
	private AnyShareLiveListAdapter aslListAdapter = null;
	/**
	 * Each index and message pair holds one pending action until its dialog runs: dcs for delete
	 * (dialog 2), hcs for hide or show (dialog 3), pcs for protect (dialog 4).
	 */
	private long dcsFileIndex = 0;
	private String dcsFileMessageString = null;
	private long hcsFileIndex = 0;
	private String hcsFileMessageString = null;	
	private long pcsFileIndex = 0;
	private String pcsFileMessageString = null;
	
	//методы класса
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
		return;
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	    MediaFileSearchContext mediaFileSearchContext = (MediaFileSearchContext) aslListAdapter.getItem(info.position);
	    // the file operation rights are kept in the upper 32 bits
	    long operateRight = mediaUserContext.GetOperateRight() >>> 32;
	    // Each added item takes the next order value, so the items keep this sequence with no gaps
	    // whatever rights are missing.
	    int count = 0;   
	    if((operateRight & (1 << 1)) == (1 << 1))
	    {
	    	menu.add(Menu.NONE, 10, count, R.string.Delete_File);
	    	count = count + 1;	    	
	    }
	    if((operateRight & (1 << 2)) == (1 << 2))
	    {
	    	// Hide and Show share id 20, so onContextItemSelected tests the same attribute bit
	    	// again to choose its message.
	    	if(((mediaFileSearchContext.GetFileAttribute() & (1 << 2)) == (1 << 2)))
	    	{
	    		menu.add(Menu.NONE, 20, count, R.string.Show_File);
	    		count = count + 1;
	    	}
	    	else
	    	{
	    		menu.add(Menu.NONE, 20, count, R.string.Hide_File);
	    		count = count + 1;
	    	}    	
	    }
	    if((operateRight & (1 << 3)) == (1 << 3))
	    {
	    	// Files with attribute bit 3 already set get no protect item at all.
	    	if(!((mediaFileSearchContext.GetFileAttribute() & (1 << 3)) == (1 << 3)))
	    	{
	    		menu.add(Menu.NONE, 30, count, R.string.Protect_File);
	    		count = count + 1;
	    	}   
	    }
	    menu.setHeaderTitle(R.string.File_Operation);
		return;
	}
	
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = true;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();		
	    MediaFileSearchContext mediaFileSearchContext = (MediaFileSearchContext) aslListAdapter.getItem(info.position);
	    switch(item.getItemId())
	    {
	    case 10:
	    	{
	    		// A pending registration counts as registered; any other state only shows a toast
	    		// with the user name.
	    		if((aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
	    				|| (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
	    		{
	    			dcsFileIndex = mediaFileSearchContext.GetFileIndex();
	    			dcsFileMessageString = new String(getString(R.string.File_Will_be_Deleted_Permanently_From_Server));
	    			showDialog(2);
	    		}
	    		else
	    		{
	    			Toast.makeText(this, new StringBuilder(String.valueOf(aslApplication.GetMediaUserName())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
	    		}
	    	}
	    	break;
	    case 20:
	    	{
	    		if((aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
	    				||(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
	    		{
	    			hcsFileIndex = mediaFileSearchContext.GetFileIndex();
	    			// Bit 2 set gives the show message and clear gives the hide message, matching
	    			// the menu text.
	    			if(((mediaFileSearchContext.GetFileAttribute() & (1 << 2)) == (1 << 2)))
	    			{
	    				hcsFileMessageString = new String(getString(R.string.File_Will_be_Shown_For_All_Users_And_For_You_At_Server));
	    			}
	    			else
	    			{
	    				hcsFileMessageString = new String(getString(R.string.File_Will_be_Hidden_For_All_Users_Except_For_You_At_Server));
	    			}
	    			showDialog(3);
	    		}
	    		else
	    		{
	    			Toast.makeText(this, new StringBuilder(String.valueOf(aslApplication.GetMediaUserName())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
	    		}
	    	}
	    	break;
	    case 30:
	    	{
	    		if((aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
	    				|| (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
	    		{
	    			pcsFileIndex = mediaFileSearchContext.GetFileIndex();
	    			pcsFileMessageString = new String(getString(R.string.File_Will_be_Protected_And_Stay_Longer_At_Server));
	    			showDialog(4);
	    		}
	    		else
	    		{
	    			Toast.makeText(this, new StringBuilder(String.valueOf(aslApplication.GetMediaUserName())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
	    		}
	    	}
	    	break;
	    default:
	    	{
	    		// Ids other than 10, 20 and 30 go to the default handling.
	    		result = super.onContextItemSelected(item);
	    	}
	    	break;
	    }	    
	    return result;
	}
	
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				// A missing extra reads as false and is reported as network lost.
				if(intent.getBooleanExtra("netconnectivity", false))
				{
					// network available
					Message msg = new Message();
					msg.what = 16001;
					GetLocalMessageHandler().sendMessage(msg);
				}
				else
				{
					// network lost
					Message msg = new Message();
					msg.what = 16002;
					GetLocalMessageHandler().sendMessage(msg);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			{
				// Only a lost connection is forwarded; a restored one sends nothing.
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					// client connection lost
					Message msg = new Message();
					msg.what = 16003;
					GetLocalMessageHandler().sendMessage(msg);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					// device connection lost
					Message msg = new Message();
					msg.what = 16004;
					GetLocalMessageHandler().sendMessage(msg);
				}
			}
			return;
		}
	}
	
	class AnyShareLiveFileCPreviewServiceConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// The field is non-null only between connect and disconnect.
			aslFileCPreviewService = ((AnyShareLiveFileCPreviewService.AnyShareLiveFileCPreviewServiceBinder) service).getService();
			// preview service connected
			Message msg = new Message();
		    msg.what = 21014;
		    GetLocalMessageHandler().sendMessage(msg);
		    return;
		}

		public void onServiceDisconnected(ComponentName className)
		{
			// Cleared so a stale service is never used after disconnect.
			aslFileCPreviewService = null;
			// preview service disconnected
			Message msg = new Message();
		    msg.what = 21015;
		    GetLocalMessageHandler().sendMessage(msg);
			return;
		}
	}
}
