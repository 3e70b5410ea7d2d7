/*
 * A bound Android service that, after StartService, runs a background thread that checks whether
 * the active network is available and reports the result. Each report goes two ways: a
 * NetworkConnectionAvaliable or NetworkConnectionUnavaliable message to the application's local
 * handler, and a broadcast intent with a boolean "netconnectivity" extra. The first report is sent
 * about one second after start whatever the state; later ones are sent only when a three-second
 * poll differs from the stored value. StopService clears the started flag so the thread's loop
 * ends, and onDestroy calls it. Same-process clients reach the instance through the binder's
 * getService.
 */
package com.jalvinex.wamsharelive;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

public class AnyShareLiveConnectivityService extends Service 
{
	/**
	 * Created once in onCreate and handed to every client by onBind.
	 */
	private IBinder aslConnectivityServiceBinder=null;
	private AnyShareLiveApplication aslApplication=null;
	private ConnectivityMonitor connectivityMonitor=null;
	
	private Handler localMessageHandler=null;
	private AnyShareLiveMessageBuffer localMessageSent=null;	
		
	/**
	 * Set by StartService and cleared by StopService; the monitor loop reads it through
	 * ServiceStarted on each pass.
	 */
	private boolean connectivityServiceStarted=false;	
	/**
	 * Last reported state; each poll is compared with it so that only changes are reported.
	 */
	private boolean aslConnectivity=false;
	
    public class AnyShareLiveConnectivityServiceBinder extends Binder 
    {
    	public AnyShareLiveConnectivityService getService() 
        { 
            return AnyShareLiveConnectivityService.this; 
        }    	
    }
    
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		// The cast requires the application class to be AnyShareLiveApplication, whose local
		// handler receives the network messages.
		aslApplication=(AnyShareLiveApplication)getApplicationContext();
		aslConnectivityServiceBinder=new AnyShareLiveConnectivityServiceBinder();			
		aslConnectivity=false;
		connectivityMonitor=null;
		
		connectivityServiceStarted=false;	
		localMessageHandler=null;
		localMessageSent=null;
		
		setForeground(true);
	}

	@Override
	public IBinder onBind(Intent intent) 
	{		
		return aslConnectivityServiceBinder;
	}

	@Override
	public void onStart(Intent intent, int startId) 
	{
		super.onStart(intent, startId);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);		
	}
	
	@Override
	public void onLowMemory() 
	{
		super.onLowMemory();
	}

	@Override
	public void onRebind(Intent intent) 
	{
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) 
	{
		return super.onUnbind(intent);
	}
	
    @Override
	public void onDestroy() 
    {
		// StopService does nothing if the service was never started, so this call is harmless
		// then.
		StopService();
		
		super.onDestroy();
	}
    
    public boolean GetConnectivity()
    {
		synchronized(this)
		{
	    	return aslConnectivity;
		}    	
    }
    
    public void SetConnectivity(boolean connectivity)
    {
    	synchronized(this)
    	{
    		aslConnectivity=connectivity;
    	}
    }
    
    /**
     * Returns true only when the manager exists, there is an active network and that network
     * reports isAvailable; with no active network the result is false.
     */
    public boolean CheckCurrentConnectivity()
    {
		synchronized(this)
		{
			boolean currentConnectivity=false;
			
			ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			
			if(connectivityManager!=null)
			{
				NetworkInfo	networkInfo=connectivityManager.getActiveNetworkInfo();
		    		    		
				if((networkInfo!=null)&&(networkInfo.isAvailable()))
				{
					currentConnectivity=true;		    			
				}							
			}
			
			return currentConnectivity;
		}    	
    }
    
    public boolean ServiceStarted()
    {
		synchronized(this)
		{
			return connectivityServiceStarted;
		}
    }
    
	public Handler GetLocalMessageHandler()
    {
		synchronized(this)
		{
			return localMessageHandler;
		}
    }
    
	private void LocalMessageHandle(Message msg)
    {
    	switch(msg.what)
    	{    		
  			default:
    		// Every message code falls through to here, so messages sent to this handler have no
    		// effect.
    		break;
    	}   
    }
    
	class  LocalMessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			LocalMessageHandle(msg);
		}		
	}    
    
	// Polls the network state and reports changes to the application and via broadcast
   	class ConnectivityMonitor extends Thread
	{		
   		@Override
   		public void run()
   		{   			
            boolean currentConnectivity=false;
            
   			try 
   			{
				// Initial one-second delay before the first check.
				Thread.sleep(1000);
			} 
   			catch (InterruptedException e) 
   			{
				e.printStackTrace();
			}
   			
			currentConnectivity=CheckCurrentConnectivity();			
			// The first result is reported even when it is false, so listeners get a starting
			// state while offline.
			if(currentConnectivity==true)
			{
				Message message=new Message();
				message.what=AndroidMessageType.NetworkConnectionAvaliable;
				aslApplication.GetLocalMessageHandler().sendMessage(message);
			}
			else
			{				
				Message message=new Message();
				message.what=AndroidMessageType.NetworkConnectionUnavaliable;
				aslApplication.GetLocalMessageHandler().sendMessage(message);
			}
			
        	// Receivers outside the application's handler learn the state from this broadcast's
        	// boolean extra.
        	Intent lirntent=new Intent("com.jalvinex.anysharelive.netconnectivity");
        	lirntent.putExtra("netconnectivity",currentConnectivity);		 
        	sendBroadcast(lirntent); 	    			
            
			// Stored as the baseline for the change test in the loop below.
			aslConnectivity=currentConnectivity;			
            // The flag is read once per pass, so the thread exits up to about 3 seconds after
            // StopService; a monitor that a later StartService has replaced exits as well.
            while(ServiceStarted()&&connectivityMonitor==this)
	   		{				
				try 
	   			{
					Thread.sleep(3000);
				} 
	   			catch (InterruptedException e) 
	   			{
					e.printStackTrace();
				}
				
				currentConnectivity=CheckCurrentConnectivity();	

				// Example: the baseline is false and the network comes up, so the next poll
				// returns true and sends one Available message and one broadcast. Later polls that
				// also return true send nothing.
				if(currentConnectivity!=aslConnectivity)
				{
					aslConnectivity=currentConnectivity;
					
					if(aslConnectivity==true)
					{
						Message message=new Message();
						message.what=AndroidMessageType.NetworkConnectionAvaliable;
						aslApplication.GetLocalMessageHandler().sendMessage(message);
					}
					else
					{
						Message message=new Message();
						message.what=AndroidMessageType.NetworkConnectionUnavaliable;
						aslApplication.GetLocalMessageHandler().sendMessage(message);
					}
					
		        	Intent intent=new Intent("com.jalvinex.anysharelive.netconnectivity");
		        	intent.putExtra("netconnectivity",aslConnectivity);		 
		        	sendBroadcast(intent); 	
				}			
			}        		   			        		
   		}   		
    }    
   	
   	/**
   	 * Calling this again while started does nothing. Otherwise it resets the stored state to false
   	 * and starts a new monitor thread.
   	 */
   	public void StartService()
   	{
		synchronized(this)
		{
			if(connectivityServiceStarted!=true)
			{
				connectivityServiceStarted=true;		
				aslConnectivity=false;
				connectivityMonitor=new ConnectivityMonitor();
				connectivityMonitor.start();
				
				// A Handler built with no arguments binds to the calling thread's Looper, so this
				// method must run on a thread that has one.
				localMessageHandler=new LocalMessageHandler();
				localMessageSent=new AnyShareLiveMessageBuffer();
			}			
		}   		
   	}
   	
   	/**
   	 * Clears the flag but does not interrupt or join the monitor thread.
   	 */
   	public void StopService()
   	{
		synchronized(this)
		{
			if(connectivityServiceStarted==true)
			{
				connectivityServiceStarted=false;
				localMessageSent.ClearMessage();
			}			
		}
   	}
   	
   	public void ResetService()
   	{
		synchronized(this)
		{				
		}		
   	}	
}
