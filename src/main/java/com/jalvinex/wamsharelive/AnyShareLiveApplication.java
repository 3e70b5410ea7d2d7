/*
 * Holds the process-wide state of the app and routes messages between its screens, its three bound
 * background services and its native codec libraries. Activities register themselves through their
 * setters, the three services arrive through ServiceConnection callbacks, and SendMessage hands an
 * android.os.Message to whichever registered component's handler is named. Messages addressed to
 * ASL_APPLICATION land in LocalMessageHandle on the main thread. There, outgoing protocol messages
 * are tracked by key in localMessageSent, incoming ones are acknowledged, and the shared device
 * lists and registration state are updated. Almost every accessor locks the application object, so
 * the shared fields all use one monitor. onCreate must run before any other call because it builds
 * the containers the rest of the class assumes exist.
 */
package com.jalvinex.wamsharelive;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Contacts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class AnyShareLiveApplication extends Application
{
	/**
	 * Runs once when the class is initialized, before any native method below can be called. If
	 * one of the libraries cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the
	 * class fails to load, and the application with it.
	 */
	static 
	{  
		System.loadLibrary("H264");
		System.loadLibrary("M726");
		System.loadLibrary("ILBC"); 
        System.loadLibrary("SPEX"); 
        System.loadLibrary("SILK"); 
		System.loadLibrary("iconv");
	} 
	
	/**
	 * Native entry points whose bodies live in the libraries loaded above. The Java side sees only
	 * the int result and whatever the native code writes into the arrays passed in.
	 */
	public static native int InitDecoder(int Width,int Height);
	public static native int UninitDecoder();
	public static native int DecoderNal(byte[] in,int insize,byte[] out);
	public static native int  DecoderG726( byte[]  buffer,  byte[]buffer2);
	public static native int DecoderILBC(byte[] input, byte[] output); 
    public static native int EncoderILBC(byte[] input, byte[] output); 
    public static native int DecoderSPEX(byte[] input, byte[] output); 
    public static native int EncoderSPEX(byte[] input, byte[] output); 
    
    public static native int DecoderSILK(byte[] input, byte[] output); 
    public static native int EncoderSILK(byte[] input, byte[] output);
    
    /**
     * Encoder entry points: initEncoder takes the frame size, encodeFrame takes a frame buffer
     * with its size plus two output arrays, and destEncoder takes nothing. What each returns is
     * decided in native code.
     */
    public static native int initEncoder(int width,int height);
	public static native int encodeFrame(byte[] frame,int size,byte[] encoded,byte[]encodedSize);
	public static native int destEncoder();
	/**
	 * References to the activities that are currently registered; each activity stores itself
	 * through its setter. A null entry makes SendMessage return false for that screen and makes
	 * ClearActivitiesServicesForExit skip it.
	 */
	private AnyShareLiveWellcomActivity aslWellcomActivity=null;
	private AnyShareLiveMainActivity aslMainActivity=null;
	private AnyShareLiveMediaPlayActivity aslMediaPlayActivity=null;
	private AnyShareLiveSearchActivity aslSearchActivity=null;
	private AnyShareLiveDeviceDetailActivity aslDeviceDetailActivity=null;
	private AnyShareLiveSystemSettingActivity aslSystemSettingActivity=null;
	private AnyShareLiveDeviceUserActivity aslDeviceUserActivity=null;
	private AnyShareLiveAddEditUserActivity aslAddEditUserActivity=null;
	private AnyShareLiveAddEditDeviceActivity aslAddEditDeviceActivity=null;
	private AnyShareLiveAddEditAccountActivity aslAddEditAccountActivity=null;
	private AnyShareLiveCreateDeviceActivity aslCreateDeviceActivity=null;
	private AnyShareLiveMediaRecordActivity aslMediaRecordActivity=null;
	private AnyShareLiveMessageBoxActivity aslMessageBoxActivity=null;
	private AnyShareLiveWeiBoActivity aslWeiBoActivity=null;
	private AnyShareLiveShortMessageActivity aslShortMessageActivity=null;
	private AnyShareLiveWeiBoAuthActivity aslWeiBoAuthActivity=null;
	private AnyShareLiveUserAgreementActivity aslUserAgreementActivity=null;
	private AnyShareLiveCameraConfigActivity aslCameraConfigActivity=null;
	private AnyShareLiveFileCListActivity aslFileCListActivity=null;
	private AnyShareLiveFileCPlayActivity aslFileCPlayActivity=null;
	private AnyShareLiveStorageEventActivity aslStorageEventActivity=null;
	private AnyShareLiveStorageServiceActivity aslStorageServiceActivity=null;
	/**
	 * The component that LocalMessageHandle compares with ASL_APPLICATION before it reacts to
	 * network loss or a service interruption. The exit and re-register paths only run while it
	 * equals ASL_APPLICATION.
	 */
	private AnyShareLiveComponent aslComponent=null;
	/**
	 * Each bound service keeps three fields: the flag returned by bindService, the connection
	 * object that must be handed back to unbindService, and the service instance. The instance is
	 * only filled in by onServiceConnected, so a true flag with a null instance is normal between
	 * bindService and that callback.
	 */
	private boolean connectivityServiceBinded=false;
	private ServiceConnection aslConnectivityServiceConnection=null;
	private AnyShareLiveConnectivityService aslConnectivityService=null;
	private boolean clientDatagramServiceBinded=false;
	private ServiceConnection aslClientDatagramServiceConnection=null;
	private AnyShareLiveClientDatagramService aslClientDatagramService=null;
	private boolean deviceDatagramServiceBinded=false;
	private ServiceConnection aslDeviceDatagramServiceConnection=null;
	private AnyShareLiveDeviceDatagramService aslDeviceDatagramService=null;
	/**
	 * mediaDevices is the master map of known devices, and the own, aut, fav and rec lists are all
	 * built over that same instance in onCreate. Removal code therefore clears those lists before
	 * it removes the master entry.
	 */
	private MediaDevices mediaDevices=null;
	private OwnMediaDevices ownMediaDevices=null;
	private AutMediaDevices autMediaDevices=null;
	private AutMediaDevices favMediaDevices=null;
	private AutMediaDevices recMediaDevices=null;
	/**
	 * Device search state: the search list and current buffer are created in onCreate, while the
	 * current search event stays null until a caller sets one.
	 */
	private MediaDeviceSearches mediaDeviceSearches=null;
	private MediaDeviceSearchEvent currentMediaDeviceSearchEvent=null;
	private SearchedMediaDeviceBuffer currentMediaDeviceSearchBuffer=null;
	private MediaClientConnects mediaClientConnects=null;
	private MediaDeviceConnects mediaDeviceConnects=null;
	/**
	 * Identity of the signed-in user. It is filled from a successful register exchange in
	 * LocalMessageHandle and reused to build the reregister and register messages sent after a
	 * server request or a connection interruption.
	 */
	private String mediaUserAccount=null;
	private String mediaUserPassword=null;
	private String mediaUserName=null;
	private long mediaUserId=0;
	private long mediaUserToken=0;
	private MediaUserRegisterState mediaUserRegisterState=null;
	/**
	 * Identity and capabilities of this phone when it acts as a media device. The capability value
	 * is a bit set tested in the DeviceServiceConnectionInterrupted branch, and the serial number
	 * and password are copied from the register request once its ack reports RESULT_OK.
	 */
	private int cameraId=0;
	private long mediaCapability=0;
	private long operateCapability=0;
	private String mediaDeviceSN=null;
	private String mediaDevicePW=null;
	private long mediaDeviceID=0;
	private long mediaDeviceTK=0;
	private MediaDeviceRegisterState mediaDeviceRegisterState=null;
	/**
	 * Set to VET_H264 and AET_ILBC in onCreate and ResetApplication. They are private with no
	 * setter, so only this class changes them.
	 */
	private VideoEncodeType videoEncodeType=null;
	private AudioEncodeType audioEncodeType=null;
	/**
	 * localMessageHandler delivers ASL_APPLICATION messages. localMessageSent holds every outgoing
	 * protocol message under its key until its outcome arrives, and aslMessageReceived holds
	 * incoming ones under the key passed in the message bundle. Each branch of LocalMessageHandle
	 * removes the entries it consumes.
	 */
	private Handler localMessageHandler=null;
	private AnyShareLiveMessageBuffer localMessageSent=null;
	private AnyShareLiveMessageBuffer aslMessageReceived=null;
	private AnyShareLiveTimers aslTimers=null;
	/**
	 * Created in onCreate and reset in place by ResetApplication; this class only hands them out.
	 */
	private H264DecoderLock h264DecoderLock=null;
	private H264EncoderLock h264EncoderLock=null;
	/**
	 * The message box, contact list and auth list are created once in onCreate. Of the three, only
	 * the message box is cleared by ResetApplication.
	 */
	private MessageBoxMessageList messageBox=null;
	private ContactList contactList=null;
	private WeiBoAuthList authWeiBoList=null;
	/**
	 * Last position written by locationListener. Both stay 0 until the first onLocationChanged
	 * call.
	 */
	private double userLatitude=0;
	private double userLongitude=0;
	private LocationListener locationListener=null;
	/**
	 * Copied from GetHasDeviceId of a successful user register ack and set back to false by
	 * ResetApplication.
	 */
	private boolean userAccountDeviceBinded=false;
	/**
	 * Buffers and maps for device uploads, file searches and storage data. LocalMessageHandle
	 * fills mediaDeviceLoadedBuffer, mediaDeviceCStorageService and mediaDeviceStorageDevEvent
	 * from incoming messages, and ResetApplication clears all of them in place.
	 */
	private SearchedMediaDeviceBuffer mediaDeviceLoadedBuffer=null;
	private SearchedMediaFileBuffer searchedMediaFileBuffer=null;
	private MediaDeviceFileSearched mediaDeviceFileSearched=null;
	private MediaDeviceFileSearchEvent mediaDeviceFileSearchEvent=null;
	private MediaDeviceCStorageService mediaDeviceCStorageService=null;
	private MediaDeviceStorageDevEvent mediaDeviceStorageDevEvent=null;
	
	/**
	 * Every accessor below locks the application object, the same monitor that SendMessage and the
	 * service control methods hold, so a read never overlaps a write made through another
	 * accessor. Java monitors are reentrant, so calling these accessors while already holding the
	 * lock is allowed.
	 */
	public AnyShareLiveWellcomActivity GetWellcomActivity()
	{
		synchronized(this)
		{
			return aslWellcomActivity;
		}
	}
	
	/**
	 * Passing null unregisters the screen. After that, SendMessage returns false for
	 * ASL_WELLCOM_ACTIVITY and the exit path skips it; the other activity setters below behave the
	 * same way for their components.
	 */
	public void SetWellcomActivity(AnyShareLiveWellcomActivity aslWellcomActivity)
	{
		synchronized(this)
		{
			this.aslWellcomActivity=aslWellcomActivity;
		}
	}
	
	public AnyShareLiveMainActivity GetMainActivity()
	{
		synchronized(this)
		{
			return aslMainActivity;
		}
	}
	
	public void SetMainActivity(AnyShareLiveMainActivity aslMainActivity)
	{
		synchronized(this)
		{
			this.aslMainActivity=aslMainActivity;
		}
	}
	
	public AnyShareLiveMediaPlayActivity GetMediaPlayActivity()
	{
		synchronized(this)
		{
			return aslMediaPlayActivity;
		}
	}
	
	public void SetMediaPlayActivity(AnyShareLiveMediaPlayActivity aslMediaPlayActivity)
	{
		synchronized(this)
		{
			this.aslMediaPlayActivity=aslMediaPlayActivity;
		}
	}
	
	public AnyShareLiveSearchActivity GetSearchActivity()
	{
		synchronized(this)
		{
			return aslSearchActivity;
		}
	}
	
	public void SetSearchActivity(AnyShareLiveSearchActivity aslSearchActivity)
	{
		synchronized(this)
		{
			this.aslSearchActivity=aslSearchActivity;
		}
	}
	
	public AnyShareLiveDeviceDetailActivity GetDeviceDetailActivity()
	{
		synchronized(this)
		{
			return aslDeviceDetailActivity;
		}
	}
	
	public void SetDeviceDetailActivity(AnyShareLiveDeviceDetailActivity aslDeviceDetailActivity)
	{
		synchronized(this)
		{
			this.aslDeviceDetailActivity=aslDeviceDetailActivity;
		}
	}
	
	public AnyShareLiveSystemSettingActivity GetSystemSettingActivity()
	{
		synchronized(this)
		{
			return aslSystemSettingActivity;
		}
	}
	
	public void SetSystemSettingActivity(AnyShareLiveSystemSettingActivity aslSystemSettingActivity)
	{
		synchronized(this)
		{
			this.aslSystemSettingActivity=aslSystemSettingActivity;
		}
	}
	
	public AnyShareLiveDeviceUserActivity GetDeviceUserActivity()
	{
		synchronized(this)
		{
			return aslDeviceUserActivity;
		}
	}
	
	public void SetDeviceUserActivity(AnyShareLiveDeviceUserActivity aslDeviceUserActivity)
	{
		synchronized(this)
		{
			this.aslDeviceUserActivity=aslDeviceUserActivity;
		}
	}
	
	public AnyShareLiveAddEditUserActivity GetAddEditUserActivity()
	{
		synchronized(this)
		{
			return aslAddEditUserActivity;
		}
	}
	
	public void SetAddEditUserActivity(AnyShareLiveAddEditUserActivity aslAddEditUserActivity)
	{
		synchronized(this)
		{
			this.aslAddEditUserActivity=aslAddEditUserActivity;
		}
	}
	
	public AnyShareLiveAddEditDeviceActivity GetAddEditDeviceActivity()
	{
		synchronized(this)
		{
			return aslAddEditDeviceActivity;
		}
	}
	
	public void SetAddEditDeviceActivity(AnyShareLiveAddEditDeviceActivity aslAddEditDeviceActivity)
	{
		synchronized(this)
		{
			this.aslAddEditDeviceActivity=aslAddEditDeviceActivity;
		}
	}
	
	public AnyShareLiveAddEditAccountActivity GetAddEditAccountActivity()
	{
		synchronized(this)
		{
			return aslAddEditAccountActivity;
		}
	}
	
	public void SetAddEditAccountActivity(AnyShareLiveAddEditAccountActivity aslAddEditAccountActivity)
	{
		synchronized(this)
		{
			this.aslAddEditAccountActivity=aslAddEditAccountActivity;
		}
	}
	
	public AnyShareLiveCreateDeviceActivity GetCreateDeviceActivity()
	{
		synchronized(this)
		{
			return aslCreateDeviceActivity;
		}
	}
	
	public void SetCreateDeviceActivity(AnyShareLiveCreateDeviceActivity aslCreateDeviceActivity)
	{
		synchronized(this)
		{
			this.aslCreateDeviceActivity=aslCreateDeviceActivity;
		}
	}
	
	public AnyShareLiveMediaRecordActivity GetMediaRecordActivity()
	{
		synchronized(this)
		{
			return aslMediaRecordActivity;
		}
	}
	
	public void SetMediaRecordActivity(AnyShareLiveMediaRecordActivity aslMediaRecordActivity)
	{
		synchronized(this)
		{
			this.aslMediaRecordActivity=aslMediaRecordActivity;
		}
	}
	
	public AnyShareLiveMessageBoxActivity GetMessageBoxActivity()
	{
		synchronized(this)
		{
			return aslMessageBoxActivity;
		}
	}
	
	public void SetMessageBoxActivity(AnyShareLiveMessageBoxActivity aslMessageBoxActivity)
	{
		synchronized(this)
		{
			this.aslMessageBoxActivity=aslMessageBoxActivity;
		}
	}
	
	public AnyShareLiveWeiBoActivity GetWeiBoActivity()
	{
		synchronized(this)
		{
			return aslWeiBoActivity;
		}
	}
	
	public void SetWeiBoActivity(AnyShareLiveWeiBoActivity aslWeiBoActivity)
	{
		synchronized(this)
		{
			this.aslWeiBoActivity=aslWeiBoActivity;
		}
	}
	
	public AnyShareLiveShortMessageActivity GetShortMessageActivity()
	{
		synchronized(this)
		{
			return aslShortMessageActivity;
		}
	}
	
	public void SetShortMessageActivity(AnyShareLiveShortMessageActivity aslShortMessageActivity)
	{
		synchronized(this)
		{
			this.aslShortMessageActivity=aslShortMessageActivity;
		}
	}
	
	public AnyShareLiveWeiBoAuthActivity GetWeiBoAuthActivity()
	{
		synchronized(this)
		{
			return aslWeiBoAuthActivity;
		}
	}
	
	public void SetWeiBoAuthActivity(AnyShareLiveWeiBoAuthActivity aslWeiBoAuthActivity)
	{
		synchronized(this)
		{
			this.aslWeiBoAuthActivity=aslWeiBoAuthActivity;
		}
	}
	
	public AnyShareLiveUserAgreementActivity GetUserAgreementActivity()
	{
		synchronized(this)
		{
			return aslUserAgreementActivity;
		}
	}
	
	public void SetUserAgreementActivity(AnyShareLiveUserAgreementActivity aslUserAgreementActivity)
	{
		synchronized(this)
		{
			this.aslUserAgreementActivity=aslUserAgreementActivity;
		}
	}
	
	public AnyShareLiveCameraConfigActivity GetCameraConfigActivity()
	{
		synchronized(this)
		{
			return aslCameraConfigActivity;
		}
	}
	
	public void SetCameraConfigActivity(AnyShareLiveCameraConfigActivity aslCameraConfigActivity)
	{
		synchronized(this)
		{
			this.aslCameraConfigActivity=aslCameraConfigActivity;
		}
	}
	
	public AnyShareLiveFileCListActivity GetFileCListActivity()
	{
		synchronized(this)
		{
			return aslFileCListActivity;
		}
	}
	
	public void SetFileCListActivity(AnyShareLiveFileCListActivity aslFileCListActivity)
	{
		synchronized(this)
		{
			this.aslFileCListActivity=aslFileCListActivity;
		}
	}
	
	public AnyShareLiveFileCPlayActivity GetFileCPlayActivity()
	{
		synchronized(this)
		{
			return aslFileCPlayActivity;
		}
	}
	
	public void SetFileCPlayActivity(AnyShareLiveFileCPlayActivity aslFileCPlayActivity)
	{
		synchronized(this)
		{
			this.aslFileCPlayActivity=aslFileCPlayActivity;
		}
	}
	
	public AnyShareLiveStorageEventActivity GetStorageEventActivity()
	{
		synchronized(this)
		{
			return aslStorageEventActivity;
		}
	}
	
	public void SetStorageEventActivity(AnyShareLiveStorageEventActivity aslStorageEventActivity)
	{
		synchronized(this)
		{
			this.aslStorageEventActivity=aslStorageEventActivity;
		}
	}
	
	public AnyShareLiveStorageServiceActivity GetStorageServiceActivity()
	{
		synchronized(this)
		{
			return aslStorageServiceActivity;
		}
	}
	
	public void SetStorageServiceActivity(AnyShareLiveStorageServiceActivity aslStorageServiceActivity)
	{
		synchronized(this)
		{
			this.aslStorageServiceActivity=aslStorageServiceActivity;
		}
	}
	
	/**
	 * Read by LocalMessageHandle to decide whether the network-loss and interruption messages are
	 * acted on.
	 */
	public AnyShareLiveComponent GetCurrentComponent()
	{
		synchronized(this)
		{
			return aslComponent;
		}
	}
	
	/**
	 * Setting ASL_APPLICATION enables the exit and re-register branches in LocalMessageHandle; any
	 * other value disables them.
	 */
	public void SetCurrentComponent(AnyShareLiveComponent aslComponent)
	{
		synchronized(this)
		{
			this.aslComponent=aslComponent;
		}
	}
	
	/**
	 * Binds only when not already bound. A new connection object is made each time, so
	 * unbindService later receives the exact object that was bound. The flag takes bindService's
	 * return value, so a failed bind leaves it false and the next call tries again.
	 * BIND_AUTO_CREATE makes the system create the service if it is not running.
	 */
	public void BindConnectivityService()
	{
		synchronized(this)
		{
			if(connectivityServiceBinded==false)
			{
				aslConnectivityServiceConnection=new AnyShareLiveConnectivityServiceConnection();
				connectivityServiceBinded=bindService(new Intent(this,AnyShareLiveConnectivityService.class),aslConnectivityServiceConnection,Context.BIND_AUTO_CREATE);
			}
		}
	}
	
	/**
	 * Same pattern for the client datagram service; its connection callbacks report to the welcome
	 * activity.
	 */
	public void BindClientDatagramService()
	{
		synchronized(this)
		{
			if(clientDatagramServiceBinded==false)
			{
				aslClientDatagramServiceConnection=new AnyShareLiveClientDatagramServiceConnection();
				clientDatagramServiceBinded=bindService(new Intent(this,AnyShareLiveClientDatagramService.class),aslClientDatagramServiceConnection,Context.BIND_AUTO_CREATE);
			}
		}
	}
	
	/**
	 * Same pattern for the device datagram service, whose connection callbacks report to the main
	 * activity rather than the welcome activity.
	 */
	public void BindDeviceDatagramService()
	{
		synchronized(this)
		{
			if(deviceDatagramServiceBinded==false)
			{
				aslDeviceDatagramServiceConnection=new AnyShareLiveDeviceDatagramServiceConnection();
				deviceDatagramServiceBinded=bindService(new Intent(this,AnyShareLiveDeviceDatagramService.class),aslDeviceDatagramServiceConnection,Context.BIND_AUTO_CREATE);
			}
		}
	}
	
	/**
	 * An explicit unbind does not trigger onServiceDisconnected, so the service reference is
	 * cleared here by hand. Afterwards the Start, Stop and Reset calls for this service do nothing
	 * until a new connection arrives.
	 */
	public void UnbindConnectivityService()
	{
		synchronized(this)
		{
			if(connectivityServiceBinded)
			{
				unbindService(aslConnectivityServiceConnection);
				aslConnectivityServiceConnection=null;
				aslConnectivityService=null;
				connectivityServiceBinded=false;
			}
		}
	}
	
	/**
	 * Same clean-up for the client datagram service: the reference is dropped so later calls on it
	 * become no-ops.
	 */
	public void UnbindClientDatagramService()
	{
		synchronized(this)
		{
			if(clientDatagramServiceBinded)
			{
				unbindService(aslClientDatagramServiceConnection);
				aslClientDatagramServiceConnection=null;
				aslClientDatagramService=null;
				clientDatagramServiceBinded=false;
			}
		}
	}
	
	/**
	 * Same clean-up for the device datagram service. LocalMessageHandle calls this right after
	 * stopping the service when this phone's device is removed.
	 */
	public void UnbindDeviceDatagramService()
	{
		synchronized(this)
		{
			if(deviceDatagramServiceBinded)
			{
				unbindService(aslDeviceDatagramServiceConnection);
				aslDeviceDatagramServiceConnection=null;
				aslDeviceDatagramService=null;
				deviceDatagramServiceBinded=false;
			}
		}
	}
	
	/**
	 * Does nothing until onServiceConnected has stored the service, and nothing if the service
	 * already runs, so a second call sends no second message. After StartService it asks
	 * ServiceStarted again and reports success or failure to the welcome activity.
	 */
	public void StartConnectivityService()
	{
		synchronized(this)
		{
			if(aslConnectivityService!=null)
			{
				if(aslConnectivityService.ServiceStarted()==false)
				{
					aslConnectivityService.StartService();
					if(aslConnectivityService.ServiceStarted())
					{
						Message aslMessage=new Message();
						aslMessage.what=AndroidMessageType.ConnectivityServiceStarted;
						SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
					}
					else
					{
						Message aslMessage=new Message();
						aslMessage.what=AndroidMessageType.ConnectivityServiceStartError;
						SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
					}
				}
			}
		}
	}
	
	/**
	 * Same start sequence for the client datagram service, also reported to the welcome activity.
	 */
	public void StartClientDatagramService()
	{
		synchronized(this)
		{
			if(aslClientDatagramService!=null)
			{
				if(aslClientDatagramService.ServiceStarted()==false)
				{
					aslClientDatagramService.StartService();
					if(aslClientDatagramService.ServiceStarted())
					{
						Message aslMessage=new Message();
						aslMessage.what=AndroidMessageType.ClientDatagramServiceStarted;
						SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
					}
					else
					{
						Message aslMessage=new Message();
						aslMessage.what=AndroidMessageType.ClientDatagramServiceStartError;
						SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
					}
				}
			}
		}
	}
	
	/**
	 * Same start sequence for the device datagram service, reported to the main activity.
	 */
	public void StartDeviceDatagramService()
	{
		synchronized(this)
		{
			if(aslDeviceDatagramService!=null)
			{
				if(aslDeviceDatagramService.ServiceStarted()==false)
				{
					aslDeviceDatagramService.StartService();
					if(aslDeviceDatagramService.ServiceStarted())
					{
						Message aslMessage=new Message();
						aslMessage.what=AndroidMessageType.DeviceDatagramServiceStarted;
						SendMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY,aslMessage);
					}
					else
					{
						Message aslMessage=new Message();
						aslMessage.what=AndroidMessageType.DeviceDatagramServiceStartError;
						SendMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY,aslMessage);
					}
				}
			}
		}
	}
	
	/**
	 * Stops only a running service. ConnectivityServiceStopped is sent after StopService without
	 * checking ServiceStarted again.
	 */
	public void StopConnectivityService()
	{
		synchronized(this)
		{
			if(aslConnectivityService!=null)
			{
				if(aslConnectivityService.ServiceStarted())
				{
					aslConnectivityService.StopService();
					Message aslMessage=new Message();
					aslMessage.what=AndroidMessageType.ConnectivityServiceStopped;
					SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
				}
			}
		}
	}
	
	/**
	 * Client counterpart of StopConnectivityService, reported to the welcome activity.
	 */
	public void StopClientDatagramService()
	{
		synchronized(this)
		{
			if(aslClientDatagramService!=null)
			{
				if(aslClientDatagramService.ServiceStarted())
				{
					aslClientDatagramService.StopService();
					Message aslMessage=new Message();
					aslMessage.what=AndroidMessageType.ClientDatagramServiceStopped;
					SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
				}
			}
		}
	}
	
	/**
	 * Device counterpart, reported to the main activity.
	 */
	public void StopDeviceDatagramService()
	{
		synchronized(this)
		{
			if(aslDeviceDatagramService!=null)
			{
				if(aslDeviceDatagramService.ServiceStarted())
				{
					aslDeviceDatagramService.StopService();
					Message aslMessage=new Message();
					aslMessage.what=AndroidMessageType.DeviceDatagramServiceStopped;
					SendMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY,aslMessage);
				}
			}
		}
	}
	
	/**
	 * Only a started service is reset. The reset notice goes to the same activity as that
	 * service's start and stop notices.
	 */
	public void ResetConnectivityService()
	{
		synchronized(this)
		{
			if(aslConnectivityService!=null)
			{
				if(aslConnectivityService.ServiceStarted())
				{
					aslConnectivityService.ResetService();
					Message aslMessage=new Message();
					aslMessage.what=AndroidMessageType.ConnectivityServiceReset;
					SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
				}
			}
		}
	}
	
	/**
	 * Client counterpart of ResetConnectivityService.
	 */
	public void ResetClientDatagramService()
	{
		synchronized(this)
		{
			if(aslClientDatagramService!=null)
			{
				if(aslClientDatagramService.ServiceStarted())
				{
					aslClientDatagramService.ResetService();
					Message aslMessage=new Message();
					aslMessage.what=AndroidMessageType.ClientDatagramServiceReset;
					SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
				}
			}
		}
	}
	
	/**
	 * Device counterpart of ResetConnectivityService, reported to the main activity.
	 */
	public void ResetDeviceDatagramService()
	{
		synchronized(this)
		{
			if(aslDeviceDatagramService!=null)
			{
				if(aslDeviceDatagramService.ServiceStarted())
				{
					aslDeviceDatagramService.ResetService();
					Message aslMessage=new Message();
					aslMessage.what=AndroidMessageType.DeviceDatagramServiceReset;
					SendMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY,aslMessage);
				}
			}
		}
	}
	
	/**
	 * Reports whether bindService succeeded, not whether the service instance has arrived;
	 * GetConnectivityService returns null until it has.
	 */
	public boolean ConnectivityServiceBinded()
	{
		synchronized(this)
		{
			return connectivityServiceBinded;
		}
	}
	
	public boolean ClientDatagramServiceBinded()
	{
		synchronized(this)
		{
			return clientDatagramServiceBinded;
		}
	}
	
	public boolean DeviceDatagramServiceBinded()
	{
		synchronized(this)
		{
			return deviceDatagramServiceBinded;
		}
	}
	
	/**
	 * Stores the service object handed back by the system and tells the welcome activity. The cast
	 * only works when the IBinder is the service's own local binder class, which requires the
	 * service to run in this process. These callbacks run on the main thread and assign the field
	 * without taking the application lock.
	 */
	class AnyShareLiveConnectivityServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// From here on, StartConnectivityService, Stop and Reset can act, and SendMessage can
			// reach ASL_CONNECTIVITY_SERVICE.
			aslConnectivityService=((AnyShareLiveConnectivityService.AnyShareLiveConnectivityServiceBinder)service).getService();
			Message aslMessage=new Message();
			aslMessage.what=AndroidMessageType.ConnectivityServiceConnected;
			SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
		}

		/**
		 * The system calls this when the service's process ends unexpectedly, not after
		 * UnbindConnectivityService. The bound flag stays true, so BindConnectivityService will
		 * not bind again. With BIND_AUTO_CREATE the system calls onServiceConnected again if the
		 * service comes back.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			aslConnectivityService=null;
			Message aslMessage=new Message();
			aslMessage.what=AndroidMessageType.ConnectivityServiceDisconnected;
			SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
		}
	}
	
	/**
	 * Client datagram counterpart: it stores the service from its own binder class and reports to
	 * the welcome activity.
	 */
	class AnyShareLiveClientDatagramServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			aslClientDatagramService=((AnyShareLiveClientDatagramService.AnyShareLiveDatagramServiceBinder)service).getService();
			Message aslMessage=new Message();
			aslMessage.what=AndroidMessageType.ClientDatagramServiceConnected;
			SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			aslClientDatagramService=null;
			Message aslMessage=new Message();
			aslMessage.what=AndroidMessageType.ClientDatagramServiceDisConnected;
			SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,aslMessage);
		}
	}
	
	/**
	 * Device datagram counterpart, reporting to the main activity.
	 */
	class AnyShareLiveDeviceDatagramServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			aslDeviceDatagramService=((AnyShareLiveDeviceDatagramService.AnyShareLiveDatagramServiceBinder)service).getService();
			Message aslMessage=new Message();
			aslMessage.what=AndroidMessageType.DeviceDatagramServiceConnected;
			SendMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY,aslMessage);
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			aslDeviceDatagramService=null;
			Message aslMessage=new Message();
			aslMessage.what=AndroidMessageType.DeviceDatagramServiceDisConnected;
			SendMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY,aslMessage);
		}
	}
	
	/**
	 * Null before the connection callback and after an unbind or disconnect, so callers that
	 * dereference it depend on the service being connected at that moment.
	 */
	public AnyShareLiveConnectivityService GetConnectivityService()
	{
		synchronized(this)
		{
			return aslConnectivityService;
		}
	}
	
	public AnyShareLiveClientDatagramService GetClientDatagramService()
	{
		synchronized(this)
		{
			return aslClientDatagramService;
		}
	}
	
	public AnyShareLiveDeviceDatagramService GetDeviceDatagramService()
	{
		synchronized(this)
		{
			return aslDeviceDatagramService;
		}
	}
	
	public MediaDevices GetMediaDevices()
	{
		synchronized(this)
		{
			return mediaDevices;
		}
	}
	
	public OwnMediaDevices GetOwnMediaDevices()
	{
		synchronized(this)
		{
			return ownMediaDevices;
		}
	}
	
	public AutMediaDevices GetAutMediaDevices()
	{
		synchronized(this)
		{
			return autMediaDevices;
		}
	}
	
	public AutMediaDevices GetFavMediaDevices()
	{
		synchronized(this)
		{
			return favMediaDevices;
		}
	}
	
	public AutMediaDevices GetRecMediaDevices()
	{
		synchronized(this)
		{
			return recMediaDevices;
		}
	}
	
	public MediaDeviceSearches GetMediaDeviceSearches()
	{
		synchronized(this)
		{
			return mediaDeviceSearches;
		}
	}
	
	/**
	 * Null until a search event is set; onCreate and ResetApplication put it back to null.
	 */
	public MediaDeviceSearchEvent GetCurrentMediaDeviceSearchEvent()
	{
		synchronized(this)
		{
			return currentMediaDeviceSearchEvent;
		}
	}
	
	public void SetCurrentMediaDeviceSearchEvent(MediaDeviceSearchEvent currentMediaDeviceSearchEvent)
	{
		synchronized(this)
		{
			this.currentMediaDeviceSearchEvent=currentMediaDeviceSearchEvent;
		}
	}
	
	public SearchedMediaDeviceBuffer GetCurrentMediaDeviceSearchBuffer()
	{
		synchronized(this)
		{
			return currentMediaDeviceSearchBuffer;
		}
	}
	
	/**
	 * Pending device media connections: LocalMessageHandle parks a create-media request here when
	 * the record activity is open but its record service does not yet exist.
	 */
	public MediaClientConnects GetMediaClientConnects()
	{
		synchronized(this)
		{
			return mediaClientConnects;
		}
	}
	
	public MediaDeviceConnects GetMediaDeviceConnects()
	{
		synchronized(this)
		{
			return mediaDeviceConnects;
		}
	}
	
	public String GetMediaUserAccount()
	{
		synchronized(this)
		{
			return mediaUserAccount;
		}
	}
	
	public void SetMediaUserAccount(String mediaUserAccount)
	{
		synchronized(this)
		{
			this.mediaUserAccount=mediaUserAccount;
		}
	}
	
	public String GetMediaUserPassword()
	{
		synchronized(this)
		{
			return mediaUserPassword;
		}
	}
	
	public void SetMediaUserPassword(String mediaUserPassword)
	{
		synchronized(this)
		{
			this.mediaUserPassword=mediaUserPassword;
		}
	}
	
	public String GetMediaUserName()
	{
		synchronized(this)
		{
			return mediaUserName;
		}
	}
	
	public void SetMediaUserName(String mediaUserName)
	{
		synchronized(this)
		{
			this.mediaUserName=mediaUserName;
		}
	}
	
	public long GetMediaUserId()
	{
		synchronized(this)
		{
			return mediaUserId;
		}
	}
	
	public void SetMediaUserId(long mediaUserId)
	{
		synchronized(this)
		{
			this.mediaUserId=mediaUserId;
		}
	}
	
	public long GetMediaUserToken()
	{
		synchronized(this)
		{
			return mediaUserToken;
		}
	}
	
	public void SetMediaUserToken(long mediaUserToken)
	{
		synchronized(this)
		{
			this.mediaUserToken=mediaUserToken;
		}
	}
	
	public MediaUserRegisterState GetMediaUserRegisterState()
	{
		synchronized(this)
		{
			return mediaUserRegisterState;
		}
	}
	
	/**
	 * The interruption branches of LocalMessageHandle write mediaUserRegisterState directly
	 * instead of calling this setter; they still run under no lock, on the main thread.
	 */
	public void SetMediaUserRegisterState(MediaUserRegisterState mediaUserRegisterState)
	{
		synchronized(this)
		{
			this.mediaUserRegisterState=mediaUserRegisterState;
		}
	}
	
	public int GetCameraId()
	{
		synchronized(this)
		{
			return cameraId;
		}
	}
	
	public void SetCameraId(int cameraId)
	{
		synchronized(this)
		{
			this.cameraId=cameraId;
		}
	}
	
	public long GetMediaCapability()
	{
		synchronized(this)
		{
			return mediaCapability;
		}
	}
	
	public void SetMediaCapability(long mediaCapability)
	{
		synchronized(this)
		{
			this.mediaCapability=mediaCapability;
		}
	}
	
	public long GetOperateCapability()
	{
		synchronized(this)
		{
			return operateCapability;
		}
	}
	
	public void SetOperateCapability(long operateCapability)
	{
		synchronized(this)
		{
			this.operateCapability=operateCapability;
		}
	}
	
	public String GetMediaDeviceSN()
	{
		synchronized(this)
		{
			return mediaDeviceSN;
		}
	}
	
	public void SetMediaDeviceSN(String mediaDeviceSN)
	{
		synchronized(this)
		{
			this.mediaDeviceSN=mediaDeviceSN;
		}
	}
	
	public String GetMediaDevicePW()
	{
		synchronized(this)
		{
			return mediaDevicePW;
		}
	}
	
	public void SetMediaDevicePW(String mediaDevicePW)
	{
		synchronized(this)
		{
			this.mediaDevicePW=mediaDevicePW;
		}
	}
	
	public long GetMediaDeviceID()
	{
		synchronized(this)
		{
			return mediaDeviceID;
		}
	}
	
	public void SetMediaDeviceID(long mediaDeviceID)
	{
		synchronized(this)
		{
			this.mediaDeviceID=mediaDeviceID;
		}
	}
	
	public long GetMediaDeviceTK()
	{
		synchronized(this)
		{
			return mediaDeviceTK;
		}
	}
	
	public void SetMediaDeviceTK(long mediaDeviceTK)
	{
		synchronized(this)
		{
			this.mediaDeviceTK=mediaDeviceTK;
		}
	}
	
	public MediaDeviceRegisterState GetMediaDeviceRegisterState()
	{
		synchronized(this)
		{
			return mediaDeviceRegisterState;
		}
	}
	
	public void SetMediaDeviceRegisterState(MediaDeviceRegisterState mediaDeviceRegisterState)
	{
		synchronized(this)
		{
			this.mediaDeviceRegisterState=mediaDeviceRegisterState;
		}
	}
	
	public VideoEncodeType GetVideoEncodeType()
	{
		synchronized(this)
		{
			return videoEncodeType;
		}
	}
	
	public AudioEncodeType GetAudioEncodeType()
	{
		synchronized(this)
		{
			return audioEncodeType;
		}
	}
	
	/**
	 * Runs LocalMessageHandle on the thread whose Looper was current when the handler was built.
	 * It is built in onCreate, so application messages are handled on the main thread whichever
	 * thread called SendMessage.
	 */
	class LocalMessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			LocalMessageHandle(msg);
		}
	}
	
	/**
	 * Null only before onCreate; SendMessage checks for that before posting ASL_APPLICATION
	 * messages.
	 */
	public Handler GetLocalMessageHandler()
	{
		synchronized(this)
		{
			return localMessageHandler;
		}
	}
	
	public AnyShareLiveMessageBuffer GetMessageReceived()
	{
		synchronized(this)
		{
			return aslMessageReceived;
		}
	}
	
	public AnyShareLiveTimers GetAnyShareLiveTimers()
	{
		synchronized(this)
		{
			return aslTimers;
		}
	}
	
	/**
	 * Keeps one java.util.Timer per registered timer, matched by the tuple of component, event,
	 * period and once. Each firing posts a new Message, whose what is the event, to that component
	 * through SendMessage. The list operations lock the AnyShareLiveTimers object, not the
	 * application.
	 */
	class AnyShareLiveTimers
	{
		private LinkedList<AnyShareLiveTimerContext> aslTimers=null;
		
		public AnyShareLiveTimers()
		{
			aslTimers=new LinkedList<AnyShareLiveTimerContext>();
		}
		
		/**
		 * Adding a tuple that already exists restarts its timer instead of adding a second one, so
		 * repeated calls never stack firings. For example, AddTimer(c, 7, 5000, false) called
		 * twice leaves one entry whose schedule restarts at the second call.
		 */
		public void AddTimer(AnyShareLiveComponent aslComponent,int event,long period,boolean once)
		{
			synchronized(this)
			{
				AnyShareLiveTimerContext timerContext=null;
				Iterator<AnyShareLiveTimerContext> timerContexts=aslTimers.iterator();
				while(timerContexts.hasNext())
				{
					timerContext=timerContexts.next();
					// Components are compared by reference and all four values must match; the
					// same event with a different period counts as a separate timer.
					if(timerContext.GetComponent()==aslComponent&&timerContext.GetEvent()==event&&timerContext.GetPeriod()==period&&timerContext.GetOnce()==once)
					{
						timerContext.StopTimer();
						timerContext.RestartTimer();
						return;
					}
				}
				aslTimers.add(new AnyShareLiveTimerContext(aslComponent,event,period,once));
			}
		}
		
		/**
		 * Cancels the matching timer but keeps its entry, so RestartTimer or AddTimer can revive
		 * it later. Only the first match is touched, and an unknown tuple is ignored.
		 */
		public void StopTimer(AnyShareLiveComponent aslComponent,int event,long period,boolean once)
		{
			synchronized(this)
			{
				AnyShareLiveTimerContext timerContext=null;
				Iterator<AnyShareLiveTimerContext> timerContexts=aslTimers.iterator();
				while(timerContexts.hasNext())
				{
					timerContext=timerContexts.next();
					if(timerContext.GetComponent()==aslComponent&&timerContext.GetEvent()==event&&timerContext.GetPeriod()==period&&timerContext.GetOnce()==once)
					{
						timerContext.StopTimer();
						break;
					}
				}
			}
		}
		
		/**
		 * The old Timer is cancelled before a new one replaces it, so the old thread stops and
		 * only one schedule remains. An unknown tuple is ignored.
		 */
		public void RestartTimer(AnyShareLiveComponent aslComponent,int event,long period,boolean once)
		{
			synchronized(this)
			{
				AnyShareLiveTimerContext timerContext=null;
				Iterator<AnyShareLiveTimerContext> timerContexts=aslTimers.iterator();
				while(timerContexts.hasNext())
				{
					timerContext=timerContexts.next();
					if(timerContext.GetComponent()==aslComponent&&timerContext.GetEvent()==event&&timerContext.GetPeriod()==period&&timerContext.GetOnce()==once)
					{
						timerContext.StopTimer();
						timerContext.RestartTimer();
						break;
					}
				}
			}
		}
		
		/**
		 * Unlike the methods above, this does not stop at the first match but removes every
		 * matching entry. The iterator's own remove is used so the list is not modified behind the
		 * loop, and the int period is widened to long for the comparison.
		 */
		public void RemoveTimer(AnyShareLiveComponent aslComponent,int event,int period,boolean once)
		{
			synchronized(this)
			{
				AnyShareLiveTimerContext timerContext=null;
				Iterator<AnyShareLiveTimerContext> timerContexts=aslTimers.iterator();
				while(timerContexts.hasNext())
				{
					timerContext=timerContexts.next();
					if(timerContext.GetComponent()==aslComponent&&timerContext.GetEvent()==event&&timerContext.GetPeriod()==period&&timerContext.GetOnce()==once)
					{
						timerContext.StopTimer();
						timerContexts.remove();
					}
				}
			}
		}
		
		/**
		 * Every Timer is cancelled before the entries are dropped, so no timer thread keeps
		 * posting events after the list is emptied.
		 */
		public void ClearTimer()
		{
			synchronized(this)
			{
				AnyShareLiveTimerContext timerContext=null;
				Iterator<AnyShareLiveTimerContext> timerContexts=aslTimers.iterator();
				while(timerContexts.hasNext())
				{
					timerContext=timerContexts.next();
					timerContext.StopTimer();
				}
				aslTimers.clear();
			}
		}
		
		/**
		 * One scheduled event. With once true the task runs a single time after period
		 * milliseconds; otherwise it runs at once and then every period milliseconds. For example,
		 * period 2000 with once false fires at about 0, 2000 and 4000 ms, and with once true only
		 * at about 2000 ms.
		 */
		class AnyShareLiveTimerContext
		{
			private long period;
			private int event;
			private boolean once;
			private AnyShareLiveComponent aslComponent;
			private Timer eventTimer;
			private EventTimerTask eventTimerTask;
			
			public AnyShareLiveTimerContext(AnyShareLiveComponent aslComponent,int event,long period,boolean once)
			{
				this.period=period;
				this.event=event;
				this.once=once;
				this.aslComponent=aslComponent;
				// The Timer runs on a daemon thread named AnyShareLiveTimer, so it does not keep
				// the process alive on its own.
				this.eventTimer=new Timer("AnyShareLiveTimer",true);
				this.eventTimerTask=new EventTimerTask();
				if(this.once)
					this.eventTimer.schedule(this.eventTimerTask,this.period);
				else
					this.eventTimer.schedule(this.eventTimerTask,0,this.period);
			}
			
			public long GetPeriod()
			{
				synchronized(this)
				{
					return this.period;
				}
			}
			
			public int GetEvent()
			{
				synchronized(this)
				{
					return this.event;
				}
			}
			
			public AnyShareLiveComponent GetComponent()
			{
				synchronized(this)
				{
					return this.aslComponent;
				}
			}
			
			public boolean GetOnce()
			{
				synchronized(this)
				{
					return this.once;
				}
			}
			
			/**
			 * A cancelled java.util.Timer rejects new tasks, which is why RestartTimer builds a
			 * new Timer and task instead of rescheduling on this one.
			 */
			public void StopTimer()
			{
				synchronized(this)
				{
					this.eventTimer.cancel();
				}
			}
			
			/**
			 * Callers run StopTimer first. This method overwrites eventTimer, so a Timer still
			 * running at that point would lose its only reference while it kept firing.
			 */
			public void RestartTimer()
			{
				synchronized(this)
				{
					this.eventTimer=new Timer("AnyShareLiveTimer",true);
					this.eventTimerTask=new EventTimerTask();
					if(this.once)
						this.eventTimer.schedule(this.eventTimerTask,this.period);
					else
						this.eventTimer.schedule(this.eventTimerTask,0,this.period);
				}
			}
			
			class EventTimerTask extends TimerTask
			{
				public EventTimerTask()
				{
				}
				
				/**
				 * Runs on the Timer's thread. SendMessage enqueues the message on the target
				 * component's handler, so the event is handled on that component's thread. A new
				 * Message is built on every firing because an Android Message cannot be queued
				 * twice.
				 */
				@Override
				public void run()
				{
					Message aslMessage=new Message();
					aslMessage.what=AnyShareLiveTimerContext.this.event;
					SendMessage(AnyShareLiveTimerContext.this.aslComponent,aslMessage);
				}
			}
		}
	}
	
	public H264DecoderLock GetH264DecoderLock()
	{
		synchronized(this)
		{
			return h264DecoderLock;
		}
	}
	
	public H264EncoderLock GetH264EncoderLock()
	{
		synchronized(this)
		{
			return h264EncoderLock;
		}
	}
	
	public MessageBoxMessageList GetMessageBox()
	{
		synchronized(this)
		{
			return messageBox;
		}
	}
	
	public ContactList GetContactList()
	{
		synchronized(this)
		{
			return contactList;
		}
	}
	
	/**
	 * Locked list of name and number pairs; a person with several numbers appears once per number.
	 */
	class ContactList
	{
		private LinkedList<ContactContext> contactList=new LinkedList<ContactContext>();
		
		public ContactList()
		{
		}
		
		public void AddContact(String peopleName,String phoneNumber)
		{
			synchronized(this)
			{
				this.contactList.add(new ContactContext(peopleName,phoneNumber));
			}
		}
		
		/**
		 * Returns null for any index outside 0 to size minus one instead of throwing.
		 */
		public ContactContext GetContact(int index)
		{
			synchronized(this)
			{
				if(index>=0&&index<this.contactList.size())
					return this.contactList.get(index);
				else
					return null;
			}
		}
		
		public int GetContactNumber()
		{
			synchronized(this)
			{
				return this.contactList.size();
			}
		}
		
		public void Clear()
		{
			synchronized(this)
			{
				this.contactList.clear();
			}
		}
	}
	
	/**
	 * Fills the given ContactList on its own thread, off the main thread. It reads the contacts
	 * provider once for all contacts, then once more per contact for that contact's phone numbers.
	 */
	class ContactListLoader extends Thread
	{
		private ContactList contactList=null;
		
		public ContactListLoader(ContactList contactList)
		{
			this.contactList=contactList;
		}
		
		@Override
		public void run()
		{
			String contactUri;
			String name;
			String number;
			// Build.VERSION.SDK is the API level as a string. Level 4 and above read the newer
			// contacts provider, with column data1 holding the number; older levels read the
			// legacy people table, with column number.
			if(Integer.valueOf(Build.VERSION.SDK).intValue()>=4)
			{
				contactUri="content://com.android.contacts/contacts";
				name="display_name";
				number="data1";
			}
			else
			{
				contactUri="content://contacts/people";
				name="display_name";
				number="number";
			}
			Cursor cursor=null;
			Cursor phone=null;
			try
			{
				// The query asks for every column of every contact; the loop walks the rows from
				// first to after-last.
				cursor=getContentResolver().query(Uri.parse(contactUri),null,null,null,null);
				cursor.moveToFirst();
				while(cursor.isAfterLast()==false)
				{
					// The display name and _id are read from the contact row, and _id then selects
					// that contact's phones.
					String peopleName=cursor.getString(cursor.getColumnIndex(name));
					String cid=cursor.getString(cursor.getColumnIndex("_id"));
					if(Integer.valueOf(Build.VERSION.SDK).intValue()>=4)
					{
						// On newer levels the phones are filtered with a selection built by
						// appending the contact id to contact_id=.
						phone=getContentResolver().query(Uri.parse("content://com.android.contacts/data/phones"),new String[]{number},"contact_id="+cid,null,null);
					}
					else
					{
						// On older levels the phones URI is built from the people URI, then the
						// contact id, then the phones path segment.
						Uri phonesUri=Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.People.CONTENT_URI,Long.parseLong(cid)),"phones");
						phone=getContentResolver().query(phonesUri,new String[]{number},null,null,null);
					}
					// Each phone row adds one entry, and a contact with no phone rows adds
					// nothing. The per-contact cursor is closed before moving to the next contact.
					while(phone.moveToNext())
					{
						String phoneNumber=phone.getString(0);
						this.contactList.AddContact(peopleName,phoneNumber);
					}
					phone.close();
					cursor.moveToNext();
				}
			}
			finally
			{
				// Closes whichever cursors are still set when the loop ends or an exception
				// escapes. Exceptions are not caught, so they end the thread after this clean-up.
				if(cursor!=null)
					cursor.close();
				if(phone!=null)
					phone.close();
			}
		}
	}
	
	public WeiBoAuthList GetAuthWeiBoList()
	{
		synchronized(this)
		{
			return authWeiBoList;
		}
	}
	
	public double GetUserLatitude()
	{
		synchronized(this)
		{
			return userLatitude;
		}
	}
	
	public double GetUserLongitude()
	{
		synchronized(this)
		{
			return userLongitude;
		}
	}
	
	public void SetUserLatitude(double userLatitude)
	{
		synchronized(this)
		{
			this.userLatitude=userLatitude;
		}
	}
	
	public void SetUserLongitude(double userLongitude)
	{
		synchronized(this)
		{
			this.userLongitude=userLongitude;
		}
	}
	
	/**
	 * Returns the listener built in onCreate; this class never registers it with a location source
	 * itself, and its onLocationChanged writes the coordinate fields directly.
	 */
	public LocationListener GetLocationListener()
	{
		synchronized(this)
		{
			return this.locationListener;
		}
	}
	
	public boolean GetUserAccountDeviceBinded()
	{
		synchronized(this)
		{
			return this.userAccountDeviceBinded;
		}
	}
	
	public void SetUserAccountDeviceBinded(boolean userAccountDeviceBinded)
	{
		synchronized(this)
		{
			this.userAccountDeviceBinded=userAccountDeviceBinded;
		}
	}
	
	public SearchedMediaDeviceBuffer GetMediaDeviceLoadedBuffer()
	{
		synchronized(this)
		{
			return mediaDeviceLoadedBuffer;
		}
	}
	
	public SearchedMediaFileBuffer GetSearchedMediaFileBuffer()
	{
		synchronized(this)
		{
			return searchedMediaFileBuffer;
		}
	}
	
	public MediaDeviceFileSearched GetMediaDeviceFileSearched()
	{
		synchronized(this)
		{
			return mediaDeviceFileSearched;
		}
	}
	
	public MediaDeviceFileSearchEvent GetMediaDeviceFileSearchEvent()
	{
		synchronized(this)
		{
			return mediaDeviceFileSearchEvent;
		}
	}
	
	public void SetMediaDeviceFileSearchEvent(MediaDeviceFileSearchEvent mediaDeviceFileSearchEvent)
	{
		synchronized(this)
		{
			this.mediaDeviceFileSearchEvent=mediaDeviceFileSearchEvent;
		}
	}
	
	public MediaDeviceCStorageService GetMediaDeviceCStorageService()
	{
		synchronized(this)
		{
			return mediaDeviceCStorageService;
		}
	}
	
	public MediaDeviceStorageDevEvent GetMediaDeviceStorageDevEvent()
	{
		synchronized(this)
		{
			return mediaDeviceStorageDevEvent;
		}
	}

	public AnyShareLiveApplication()
	{
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Builds every container and handler in one pass on the main thread. The getters elsewhere
	 * assume these objects are non-null, so nothing may call them before this runs.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		this.aslWellcomActivity=null;
		this.aslMainActivity=null;
		this.aslMediaPlayActivity=null;
		this.aslSearchActivity=null;
		this.aslDeviceDetailActivity=null;
		this.aslSystemSettingActivity=null;
		this.aslDeviceUserActivity=null;
		this.aslAddEditUserActivity=null;
		this.aslAddEditDeviceActivity=null;
		this.aslAddEditAccountActivity=null;
		this.aslCreateDeviceActivity=null;
		this.aslMediaRecordActivity=null;
		this.aslMessageBoxActivity=null;
		this.aslWeiBoActivity=null;
		this.aslShortMessageActivity=null;
		this.aslWeiBoAuthActivity=null;
		this.aslUserAgreementActivity=null;
		this.aslCameraConfigActivity=null;
		this.aslFileCListActivity=null;
		this.aslFileCPlayActivity=null;
		this.aslStorageEventActivity=null;
		this.aslStorageServiceActivity=null;
		this.connectivityServiceBinded=false;
		this.aslConnectivityServiceConnection=null;
		this.aslConnectivityService=null;
		this.clientDatagramServiceBinded=false;
		this.aslClientDatagramServiceConnection=null;
		this.aslClientDatagramService=null;
		this.deviceDatagramServiceBinded=false;
		this.aslDeviceDatagramServiceConnection=null;
		this.aslDeviceDatagramService=null;
		// The four device lists receive the same MediaDevices instance, which is why removal code
		// clears them before the master map.
		mediaDevices=new MediaDevices();
		ownMediaDevices=new OwnMediaDevices(mediaDevices);
		autMediaDevices=new AutMediaDevices(mediaDevices);
		favMediaDevices=new AutMediaDevices(mediaDevices);
		recMediaDevices=new AutMediaDevices(mediaDevices);
		mediaDeviceSearches=new MediaDeviceSearches();
		currentMediaDeviceSearchEvent=null;
		currentMediaDeviceSearchBuffer=new SearchedMediaDeviceBuffer();
		mediaClientConnects=new MediaClientConnects();
		mediaDeviceConnects=new MediaDeviceConnects();
		mediaUserAccount=null;
		mediaUserPassword=null;
		mediaUserName=null;
		mediaUserId=0;
		mediaUserToken=0;
		mediaUserRegisterState=null;
		cameraId=0;
		mediaCapability=0;
		operateCapability=0;
		mediaDeviceSN=null;
		mediaDevicePW=null;
		mediaDeviceID=0;
		mediaDeviceTK=0;
		mediaDeviceRegisterState=null;
		// Defaults that ResetApplication restores; this class has no other code that changes them.
		videoEncodeType=VideoEncodeType.VET_H264;
		audioEncodeType=AudioEncodeType.AET_ILBC;
		// Created here so it attaches to the main thread's Looper.
		localMessageHandler=new LocalMessageHandler();
		localMessageSent=new AnyShareLiveMessageBuffer();
		aslMessageReceived=new AnyShareLiveMessageBuffer();
		aslTimers=new AnyShareLiveTimers();
		h264DecoderLock=new H264DecoderLock();
		h264EncoderLock=new H264EncoderLock();
		messageBox=new MessageBoxMessageList();
		contactList=new ContactList();
		this.authWeiBoList=new WeiBoAuthList();
		this.userLatitude=0;
		this.userLongitude=0;
		// Only the latitude and longitude are updated; provider and status changes are ignored.
		this.locationListener=new LocationListener()
		{
			@Override
			public void onLocationChanged(Location location)
			{
				userLatitude=location.getLatitude();
				userLongitude=location.getLongitude();
			}
			
			@Override
			public void onProviderDisabled(String provider)
			{
			}
			
			@Override
			public void onProviderEnabled(String provider)
			{
			}
			
			@Override
			public void onStatusChanged(String provider,int status,Bundle extras)
			{
			}
		};
		this.userAccountDeviceBinded=false;
		this.mediaDeviceLoadedBuffer=new SearchedMediaDeviceBuffer();
		this.searchedMediaFileBuffer=new SearchedMediaFileBuffer();
		this.mediaDeviceFileSearched=new MediaDeviceFileSearched();
		this.mediaDeviceFileSearchEvent=null;
		this.mediaDeviceCStorageService=new MediaDeviceCStorageService();
		this.mediaDeviceStorageDevEvent=new MediaDeviceStorageDevEvent();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}
	
	/**
	 * Returns the app to a signed-out state without unbinding. The services are reset in place,
	 * every container is cleared rather than replaced so that references callers already hold stay
	 * valid, and the identity fields go back to the onCreate defaults. Activity references,
	 * bindings, the contact list, the WeiBo auth list and the last location are left as they are.
	 */
	public void ResetApplication()
	{
		synchronized(this)
		{
			if(aslConnectivityService!=null)
				aslConnectivityService.ResetService();
			if(aslClientDatagramService!=null)
				aslClientDatagramService.ResetService();
			if(aslDeviceDatagramService!=null)
				aslDeviceDatagramService.ResetService();
			// The lists are cleared by calling Clear on each; the master map and its four views
			// are all emptied.
			mediaDevices.Clear();
			ownMediaDevices.Clear();
			autMediaDevices.Clear();
			favMediaDevices.Clear();
			recMediaDevices.Clear();
			mediaDeviceSearches.Clear();
			currentMediaDeviceSearchEvent=null;
			currentMediaDeviceSearchBuffer.Clear();
			mediaClientConnects.Clear();
			mediaDeviceConnects.Clear();
			mediaUserAccount=null;
			mediaUserPassword=null;
			mediaUserName=null;
			mediaUserId=0;
			mediaUserToken=0;
			mediaUserRegisterState=null;
			cameraId=0;
			mediaCapability=0;
			operateCapability=0;
			mediaDeviceSN=null;
			mediaDevicePW=null;
			mediaDeviceID=0;
			mediaDeviceTK=0;
			mediaDeviceRegisterState=null;
			videoEncodeType=VideoEncodeType.VET_H264;
			audioEncodeType=AudioEncodeType.AET_ILBC;
			localMessageSent.ClearMessage();
			aslMessageReceived.ClearMessage();
			// Timers are cancelled as well as forgotten, so no pending event fires into the
			// cleared state.
			aslTimers.ClearTimer();
			h264DecoderLock.Reset();
			h264EncoderLock.Reset();
			messageBox.Clear();
			this.userAccountDeviceBinded=false;
			this.mediaDeviceLoadedBuffer.Clear();
			this.searchedMediaFileBuffer.Clear();
			this.mediaDeviceFileSearched.Clear();
			this.mediaDeviceFileSearchEvent=null;
			this.mediaDeviceCStorageService.Clear();
			this.mediaDeviceStorageDevEvent.Clear();
		}
	}
	
	/**
	 * Runs on the main thread for every message sent to ASL_APPLICATION. The bundle keys
	 * S_MSG_KEY, A_MSG_KEY and R_MSG_KEY name entries in localMessageSent and aslMessageReceived.
	 * Each branch looks up its entry, removes it, and acts on the protocol message type.
	 */
	private void LocalMessageHandle(Message msg)
	{
		switch(msg.what)
		{
			// After the first transmission, acknowledgements this app sent are dropped from
			// localMessageSent at once, because nothing answers an ack. Any other type stays
			// tracked until it is acknowledged, discarded or failed.
			case AndroidMessageType.MessageSentFirstTime:
			{
				Bundle sSuccessBundle=msg.getData();
				long sSuccessMessageKey=sSuccessBundle.getLong("S_MSG_KEY");
				// A key with no stored message is mapped to type 0 instead of being dereferenced;
				// the stored message is looked up twice.
				switch(localMessageSent.GetMessage(sSuccessMessageKey)==null?0:localMessageSent.GetMessage(sSuccessMessageKey).GetMsgType())
				{
					case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
						this.localMessageSent.RemoveMessage(sSuccessMessageKey);
						break;
					default:
						break;
				}
				break;
			}
			// A register request that could not be delivered stops the heartbeat for that role and
			// sets it to deregistered; other lost messages are only forgotten. The entry is
			// fetched before it is removed so that its type can still be read.
			case AndroidMessageType.MessageSentDiscarded:
			{
				Bundle sFailedBundle=msg.getData();
				long sFailedMessageKey=sFailedBundle.getLong("S_MSG_KEY");
				// Device register failures use the device datagram service and user register
				// failures use the client datagram service.
				AnyShareLiveMessage sFailedMessage=localMessageSent.GetMessage(sFailedMessageKey);
				localMessageSent.RemoveMessage(sFailedMessageKey);
				if(sFailedMessage!=null)
				{
					switch(sFailedMessage.GetMsgType())
					{
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
							GetDeviceDatagramService().StopHeartBeatKeeper();
							SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							break;
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
							GetClientDatagramService().StopHeartBeatKeeper();
							SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							break;
						default:
							break;
					}
				}
				break;
			}
			// Handled exactly like a discarded message.
			case AndroidMessageType.MessageSentFailed:
			{
				Bundle sFailedBundle=msg.getData();
				long sFailedMessageKey=sFailedBundle.getLong("S_MSG_KEY");
				AnyShareLiveMessage sFailedMessage=localMessageSent.GetMessage(sFailedMessageKey);
				localMessageSent.RemoveMessage(sFailedMessageKey);
				if(sFailedMessage!=null)
				{
					switch(sFailedMessage.GetMsgType())
					{
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
							GetDeviceDatagramService().StopHeartBeatKeeper();
							SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							break;
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
							GetClientDatagramService().StopHeartBeatKeeper();
							SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							break;
						default:
							break;
					}
				}
				break;
			}
			// S_MSG_KEY names the request this app sent and A_MSG_KEY the reply received for it.
			// Both entries are removed before the reply type is inspected, and the casts below
			// assume the stored request matches the reply type.
			case AndroidMessageType.MessageSentAcknowledged:
			{
				Bundle smBundle=msg.getData();
				long smMsgKey=smBundle.getLong("S_MSG_KEY");
				long amMsgKey=smBundle.getLong("A_MSG_KEY");
				AnyShareLiveMessage smMessage=localMessageSent.GetMessage(smMsgKey);
				AnyShareLiveMessage amMessage=GetMessageReceived().GetMessage(amMsgKey);
				localMessageSent.RemoveMessage(smMsgKey);
				GetMessageReceived().RemoveMessage(amMsgKey);
				switch(amMessage.GetMsgType())
				{
					// On RESULT_OK the device identity is put together from both sides:
					// capabilities, serial number and password come from the request, and the id
					// and token come from the reply. The heartbeat then starts; any other result
					// stops it and sets the device to deregistered.
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
					{
						MD_DAS_MediaDeviceRegisterMsg mdrMsg=(MD_DAS_MediaDeviceRegisterMsg)smMessage;
						MD_DAS_MediaDeviceRegisterAckMsg mdrAMsg=(MD_DAS_MediaDeviceRegisterAckMsg)amMessage;
						if(mdrAMsg.GetResultCode()==ResultCode.RESULT_OK)
						{
							SetCameraId(GetCameraId());
							SetMediaCapability(mdrMsg.GetMediaCapability());
							SetOperateCapability(mdrMsg.GetOperateCapability());
							SetMediaDeviceSN(mdrMsg.GetMediaDeviceSN());
							SetMediaDevicePW(mdrMsg.GetMediaDevicePW());
							SetMediaDeviceID(mdrAMsg.GetMediaDeviceId());
							SetMediaDeviceTK(mdrAMsg.GetMediaDeviceToken());
							SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
							GetDeviceDatagramService().StartHeartBeatKeeper();
						}
						else
						{
							GetDeviceDatagramService().StopHeartBeatKeeper();
							SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
						break;
					}
					// A reregister reply only renews the token and state. On a result other than
					// RESULT_OK nothing changes, so the RS_REGISTER_REQUESTED state set by the
					// register request branch stays.
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
					{
						MD_DAS_MediaDeviceReregisterAckMsg mdrrAMsg=(MD_DAS_MediaDeviceReregisterAckMsg)amMessage;
						if(mdrrAMsg.GetResultCode()==ResultCode.RESULT_OK)
						{
							SetMediaDeviceTK(mdrrAMsg.GetMediaDeviceToken());
							SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
						}
						break;
					}
					// On success the account and password come from the request, and the id, token
					// and device-bound flag come from the reply. The heartbeat starts only after
					// the state is RS_REGISTERED.
					case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
					{
						MU_UAS_MediaUserRegisterMsg msrMessage=(MU_UAS_MediaUserRegisterMsg)smMessage;
						MU_UAS_MediaUserRegisterAckMsg amrMessage=(MU_UAS_MediaUserRegisterAckMsg)amMessage;
						if(amrMessage.GetResultCode()==ResultCode.RESULT_OK)
						{
							SetMediaUserAccount(msrMessage.GetMediaUserAccount());
							SetMediaUserPassword(msrMessage.GetMediaUserPassWord());
							SetMediaUserId(amrMessage.GetMediaUserId());
							SetMediaUserToken(amrMessage.GetMediaUserToken());
							SetUserAccountDeviceBinded(amrMessage.GetHasDeviceId());
							// A null or empty name from the server is replaced by the Guest_User
							// string resource.
							if(amrMessage.GetMediaUserName()!=null&&amrMessage.GetMediaUserName().length()!=0)
								SetMediaUserName(amrMessage.GetMediaUserName());
							else
								SetMediaUserName(getString(R.string.Guest_User));
							SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
							GetClientDatagramService().StartHeartBeatKeeper();
						}
						else
						{
							GetClientDatagramService().StopHeartBeatKeeper();
							SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						}
						break;
					}
					case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
					{
						MU_UAS_MediaUserReregisterAckMsg urrAMsg=(MU_UAS_MediaUserReregisterAckMsg)amMessage;
						if(urrAMsg.GetResultCode()==ResultCode.RESULT_OK)
						{
							SetMediaUserToken(urrAMsg.GetMediaUserToken());
							SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
						}
						break;
					}
					default:
						break;
				}
				break;
			}
			// Incoming requests follow one pattern: build the matching ack carrying the request's
			// msg id, store it in localMessageSent under a new MsgIdGenerator key, and send it
			// tagged ASL_APPLICATION so its outcome returns to this method. DAS_MD types go out
			// through the device datagram service and UAS_MU types through the client datagram
			// service.
			case AndroidMessageType.MessageReceivedIndication:
			{
				Bundle rBundle=msg.getData();
				long rMsgKey=rBundle.getLong("R_MSG_KEY");
				AnyShareLiveMessage rMessage=GetMessageReceived().GetMessage(rMsgKey);
				GetMessageReceived().RemoveMessage(rMsgKey);
				switch(rMessage.GetMsgType())
				{
					// There are three outcomes. With a record service running, the ack reports
					// whether AddMediaDeliver accepted the media id and server address. With the
					// record activity open but no service yet, the request is parked in
					// mediaDeviceConnects and acknowledged OK. With no record activity, the ack is
					// RESULT_ERROR.
					case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
					{
						DAS_MD_CreateMediaMsg dcmMsg=(DAS_MD_CreateMediaMsg)rMessage;
						AnyShareLiveMessage dcmaMessage;
						if(GetMediaRecordActivity()!=null)
						{
							if(GetMediaRecordActivity().GetMediaRecordService()!=null)
							{
								if(GetMediaRecordActivity().GetMediaRecordService().AddMediaDeliver(dcmMsg.GetMediaId(),dcmMsg.GetMPSServerAddress()))
									dcmaMessage=new DAS_MD_CreateMediaAckMsg(dcmMsg.GetMsgId(),dcmMsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
								else
									dcmaMessage=new DAS_MD_CreateMediaAckMsg(dcmMsg.GetMsgId(),dcmMsg.GetMediaDeviceId(),ResultCode.RESULT_ERROR);
							}
							else
							{
								// The parked entry pairs the device id and media id with the media
								// server address from the request.
								GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(new MediaProducerId(dcmMsg.GetMediaDeviceId(),dcmMsg.GetMediaId()),dcmMsg.GetMPSServerAddress()));
								dcmaMessage=new DAS_MD_CreateMediaAckMsg(dcmMsg.GetMsgId(),dcmMsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
							}
						}
						else
							dcmaMessage=new DAS_MD_CreateMediaAckMsg(dcmMsg.GetMsgId(),dcmMsg.GetMediaDeviceId(),ResultCode.RESULT_ERROR);
						// The ack is stored before it is sent so that the MessageSentFirstTime
						// branch finds it and drops it.
						long dcmaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(dcmaMessageKey,dcmaMessage);
						GetDeviceDatagramService().SendMessage(dcmaMessage,dcmaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						break;
					}
					// With no record service there is nothing to release, so the ack is OK;
					// otherwise it reflects RemoveMediaDeliver.
					case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
					{
						DAS_MD_ReleaseMediaMsg drmMsg=(DAS_MD_ReleaseMediaMsg)rMessage;
						AnyShareLiveMessage drmaMessage;
						if(GetMediaRecordActivity()!=null&&GetMediaRecordActivity().GetMediaRecordService()!=null)
						{
							if(GetMediaRecordActivity().GetMediaRecordService().RemoveMediaDeliver(drmMsg.GetMediaId()))
								drmaMessage=new DAS_MD_ReleaseMediaAckMsg(drmMsg.GetMsgId(),drmMsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
							else
								drmaMessage=new DAS_MD_ReleaseMediaAckMsg(drmMsg.GetMsgId(),drmMsg.GetMediaDeviceId(),ResultCode.RESULT_ERROR);
						}
						else
							drmaMessage=new DAS_MD_ReleaseMediaAckMsg(drmMsg.GetMsgId(),drmMsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
						long drmaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(drmaMessageKey,drmaMessage);
						GetDeviceDatagramService().SendMessage(drmaMessage,drmaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						break;
					}
					// Acknowledged with RESULT_OK; no local state changes.
					case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
					{
						DAS_MD_OperateMediaDeviceMsg domdMsg=(DAS_MD_OperateMediaDeviceMsg)rMessage;
						AnyShareLiveMessage domdaMessage=new DAS_MD_OperateMediaDeviceAckMsg(domdMsg.GetMsgId(),domdMsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
						long domdaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(domdaMessageKey,domdaMessage);
						GetDeviceDatagramService().SendMessage(domdaMessage,domdaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						break;
					}
					// The ack is sent before local clean-up. The views are cleared before the
					// master map they share. If the removed id is this phone's own device id, the
					// device service is stopped, unbound and marked deregistered.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
					{
						DAS_MD_MediaDeviceRemoveMsg dmdrMsg=(DAS_MD_MediaDeviceRemoveMsg)rMessage;
						AnyShareLiveMessage dmdraMessage=new DAS_MD_MediaDeviceRemoveAckMsg(dmdrMsg.GetMsgId(),dmdrMsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
						long dmdraMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(dmdraMessageKey,dmdraMessage);
						GetDeviceDatagramService().SendMessage(dmdraMessage,dmdraMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(GetMediaDevices().ContainsMediaDevice(dmdrMsg.GetMediaDeviceId()))
						{
							GetOwnMediaDevices().RemoveMediaDevice(dmdrMsg.GetMediaDeviceId());
							GetAutMediaDevices().RemoveMediaDevice(dmdrMsg.GetMediaDeviceId());
							GetFavMediaDevices().RemoveMediaDevice(dmdrMsg.GetMediaDeviceId());
							GetRecMediaDevices().RemoveMediaDevice(dmdrMsg.GetMediaDeviceId());
							GetMediaDevices().RemoveMediaDevice(dmdrMsg.GetMediaDeviceId());
						}
						// The null test matters because UnbindDeviceDatagramService clears the
						// service reference this branch would use.
						if(GetMediaDeviceID()==dmdrMsg.GetMediaDeviceId()&&GetDeviceDatagramService()!=null)
						{
							GetDeviceDatagramService().StopService();
							UnbindDeviceDatagramService();
							SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
						break;
					}
					// The server asks the device to register again: the state becomes
					// RS_REGISTER_REQUESTED and a reregister with the stored id, serial number and
					// password is sent. Its reply is handled in the
					// MD_DAS_MediaDeviceReregisterAckMsg branch.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
					{
						DAS_MD_MediaDeviceRegisterRequestMsg dmdrrMsg=(DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
						AnyShareLiveMessage dmdrraMessage=new DAS_MD_MediaDeviceRegisterRequestAckMsg(dmdrrMsg.GetMsgId(),dmdrrMsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
						long dmdrraMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(dmdrraMessageKey,dmdrraMessage);
						GetDeviceDatagramService().SendMessage(dmdrraMessage,dmdrraMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
						AnyShareLiveMessage aslMessage=new MD_DAS_MediaDeviceReregisterMsg(GetMediaDeviceID(),GetMediaDeviceSN(),GetMediaDevicePW());
						long aslMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey,aslMessage);
						GetDeviceDatagramService().SendMessage(aslMessage,aslMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						break;
					}
					// Marks the device deregistered and stops a record service that is running.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
					{
						DAS_MD_MediaDeviceDeregisterMsg dmddMsg=(DAS_MD_MediaDeviceDeregisterMsg)rMessage;
						AnyShareLiveMessage dmddaMessage=new DAS_MD_MediaDeviceDeregisterAckMsg(dmddMsg.GetMsgId(),dmddMsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
						long dmddaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(dmddaMessageKey,dmddaMessage);
						GetDeviceDatagramService().SendMessage(dmddaMessage,dmddaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						if(GetMediaRecordActivity()!=null&&GetMediaRecordActivity().GetMediaRecordService()!=null)
							GetMediaRecordActivity().GetMediaRecordService().StopService();
						break;
					}
					// A connecting user of one of this account's own devices is added to the
					// record activity's user list if that device lists the user, and to its guest
					// list otherwise. Nothing is tracked when the record activity is closed or the
					// device is not owned.
					case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg:
					{
						DAS_MD_MediaUserConnectedMsg dmucMsg=(DAS_MD_MediaUserConnectedMsg)rMessage;
						AnyShareLiveMessage dmucaMessage=new DAS_MD_MediaUserConnectedAckMsg(dmucMsg.GetMsgId(),dmucMsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
						long dmucaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(dmucaMessageKey,dmucaMessage);
						GetDeviceDatagramService().SendMessage(dmucaMessage,dmucaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(GetMediaRecordActivity()!=null&&GetOwnMediaDevices().ContainsMediaDevice(dmucMsg.GetMediaDeviceId()))
						{
							if(GetOwnMediaDevices().GetMediaDevice(dmucMsg.GetMediaDeviceId()).ContainsMediaUser(dmucMsg.GetMediaUserId()))
								GetMediaRecordActivity().GetMediaUserConnected().AddMediaUser(dmucMsg.GetMediaUserId(),dmucMsg.GetMediaId());
							else
								GetMediaRecordActivity().GetMediaGustConnected().AddMediaUser(dmucMsg.GetMediaUserId(),dmucMsg.GetMediaId());
						}
						break;
					}
					// Mirrors the connect branch: the user is removed from whichever
					// record-activity list the device's user list points to.
					case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg:
					{
						DAS_MD_MediaUserDisconnectedMsg dmudMsg=(DAS_MD_MediaUserDisconnectedMsg)rMessage;
						AnyShareLiveMessage dmudaMessage=new DAS_MD_MediaUserDisconnectedAckMsg(dmudMsg.GetMsgId(),dmudMsg.GetMediaDeviceId(),ResultCode.RESULT_OK);
						long dmudaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(dmudaMessageKey,dmudaMessage);
						GetDeviceDatagramService().SendMessage(dmudaMessage,dmudaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(GetMediaRecordActivity()!=null&&GetOwnMediaDevices().ContainsMediaDevice(dmudMsg.GetMediaDeviceId()))
						{
							if(GetOwnMediaDevices().GetMediaDevice(dmudMsg.GetMediaDeviceId()).ContainsMediaUser(dmudMsg.GetMediaUserId()))
								GetMediaRecordActivity().GetMediaUserConnected().RemoveMediaUser(dmudMsg.GetMediaUserId());
							else
								GetMediaRecordActivity().GetMediaGustConnected().RemoveMediaUser(dmudMsg.GetMediaUserId());
						}
						break;
					}
					// Updates the two register values of a known device; an unknown device id is
					// acknowledged but otherwise ignored.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
					{
						UAS_MU_MediaDeviceUpdateMsg umdutMsg=(UAS_MU_MediaDeviceUpdateMsg)rMessage;
						AnyShareLiveMessage umdutAMessage=new UAS_MU_MediaDeviceUpdateAckMsg(umdutMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK);
						long umdutAMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(umdutAMessageKey,umdutAMessage);
						GetClientDatagramService().SendMessage(umdutAMessage,umdutAMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(this.GetMediaDevices().ContainsMediaDevice(umdutMsg.GetMediaDeviceId()))
						{
							this.GetMediaDevices().GetMediaDevice(umdutMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(umdutMsg.GetMediaCapability());
							this.GetMediaDevices().GetMediaDevice(umdutMsg.GetMediaDeviceId()).SetMediaDeviceORegister(umdutMsg.GetOperateCapability());
						}
						break;
					}
					// Copies register state, both register values, enable state and location onto
					// a known device; unknown ids are ignored.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
					{
						UAS_MU_MediaDeviceStateMsg umdstMsg=(UAS_MU_MediaDeviceStateMsg)rMessage;
						AnyShareLiveMessage umdstaMessage=new UAS_MU_MediaDeviceStateAckMsg(umdstMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK);
						long umdstaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(umdstaMessageKey,umdstaMessage);
						GetClientDatagramService().SendMessage(umdstaMessage,umdstaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(this.GetMediaDevices().ContainsMediaDevice(umdstMsg.GetMediaDeviceId()))
						{
							this.GetMediaDevices().GetMediaDevice(umdstMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(umdstMsg.GetMediaDeviceRegisterState());
							this.GetMediaDevices().GetMediaDevice(umdstMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(umdstMsg.GetMediaCapability());
							this.GetMediaDevices().GetMediaDevice(umdstMsg.GetMediaDeviceId()).SetMediaDeviceORegister(umdstMsg.GetOperateCapability());
							this.GetMediaDevices().GetMediaDevice(umdstMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(umdstMsg.GetMediaDeviceEnableState());
							this.GetMediaDevices().GetMediaDevice(umdstMsg.GetMediaDeviceId()).SetMediaDeviceLocation(umdstMsg.GetMediaDeviceLocation());
						}
						break;
					}
					// The ack echoes the package number and package id of this upload part.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
					{
						UAS_MU_MediaDeviceUploadMsg umduMsg=(UAS_MU_MediaDeviceUploadMsg)rMessage;
						AnyShareLiveMessage umduaMessage=new UAS_MU_MediaDeviceUploadAckMsg(umduMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK,umduMsg.GetPackageNumber(),umduMsg.GetPackageId());
						long umduaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(umduaMessageKey,umduaMessage);
						GetClientDatagramService().SendMessage(umduaMessage,umduaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						// Each entry goes into the loaded buffer and the master map, then into
						// exactly one view chosen by the user type.
						for(SchMediaDeviceContext schDContext:umduMsg.GetMediaDeviceContext())
						{
							GetMediaDeviceLoadedBuffer().AddMediaDevice(schDContext);
							GetMediaDevices().AddMediaDevice(schDContext.GetMediaDeviceId(), new MediaDeviceContext(schDContext.GetMediaDeviceLabel(),
									   schDContext.GetMediaDeviceDescription(),
									   schDContext.GetMediaDeviceTypeNumber(),
									   schDContext.GetMediaDeviceRegisterState(),
									   schDContext.GetMediaDeviceMRegister(),
									   schDContext.GetMediaDeviceORegister(),
									   schDContext.GetMediaDeviceMCapability(),
									   schDContext.GetMediaDeviceOCapability(),
									   schDContext.GetMediaDeviceEnableState(),
									   schDContext.GetMediaDeviceLocation()));
							// UT_OWNER goes to the own list, UT_USER to aut, UT_GUEST_F to fav and
							// UT_GUEST_R to rec; any other type appears only in the master map and
							// the loaded buffer.
							if(schDContext.GetMediaUserContext().GetMediaUserType()==MediaUserType.UT_OWNER)
							{
								GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(schDContext.GetMediaDeviceId(), schDContext.GetMediaUserContext(), schDContext.GetMediaDeviceIndex()));
							}
							else if(schDContext.GetMediaUserContext().GetMediaUserType()==MediaUserType.UT_USER)
							{
								GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(schDContext.GetMediaDeviceId(), schDContext.GetMediaUserContext(), schDContext.GetMediaDeviceIndex()));
							}
							else if(schDContext.GetMediaUserContext().GetMediaUserType()==MediaUserType.UT_GUEST_F)
							{
								GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(schDContext.GetMediaDeviceId(), schDContext.GetMediaUserContext(), schDContext.GetMediaDeviceIndex()));
							}
							else if(schDContext.GetMediaUserContext().GetMediaUserType()==MediaUserType.UT_GUEST_R)
							{
								GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(schDContext.GetMediaDeviceId(), schDContext.GetMediaUserContext(), schDContext.GetMediaDeviceIndex()));
							}
						}
						break;
					}
					// A device that is really removed leaves every list, and if it is this phone's
					// device the device service is shut down as in the DAS removal branch.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
					{
						UAS_MU_MediaDeviceRemoveMsg umdrMsg=(UAS_MU_MediaDeviceRemoveMsg)rMessage;
						AnyShareLiveMessage umdraMessage=new UAS_MU_MediaDeviceRemoveAckMsg(umdrMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK);
						long umdraMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(umdraMessageKey,umdraMessage);
						GetClientDatagramService().SendMessage(umdraMessage,umdraMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(umdrMsg.GetReallyRemoved()==true)
						{
							if(GetMediaDevices().ContainsMediaDevice(umdrMsg.GetMediaDeviceId()))
							{
								GetOwnMediaDevices().RemoveMediaDevice(umdrMsg.GetMediaDeviceId());
								GetAutMediaDevices().RemoveMediaDevice(umdrMsg.GetMediaDeviceId());
								GetFavMediaDevices().RemoveMediaDevice(umdrMsg.GetMediaDeviceId());
								GetRecMediaDevices().RemoveMediaDevice(umdrMsg.GetMediaDeviceId());
								GetMediaDevices().RemoveMediaDevice(umdrMsg.GetMediaDeviceId());
							}
							if(GetMediaDeviceID()==umdrMsg.GetMediaDeviceId()&&GetDeviceDatagramService()!=null)
							{
								GetDeviceDatagramService().StopService();
								UnbindDeviceDatagramService();
								SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
						}
						else
						{
							// Otherwise only the fav and rec views lose it, and the master entry
							// goes only when neither own nor aut still holds it. For example, a
							// device in both fav and aut stays in the master map and in aut.
							if(GetMediaDevices().ContainsMediaDevice(umdrMsg.GetMediaDeviceId()))
							{
								GetFavMediaDevices().RemoveMediaDevice(umdrMsg.GetMediaDeviceId());
								GetRecMediaDevices().RemoveMediaDevice(umdrMsg.GetMediaDeviceId());
								if(GetOwnMediaDevices().ContainsMediaDevice(umdrMsg.GetMediaDeviceId())==false&&GetAutMediaDevices().ContainsMediaDevice(umdrMsg.GetMediaDeviceId())==false)
									GetMediaDevices().RemoveMediaDevice(umdrMsg.GetMediaDeviceId());
							}
						}
						break;
					}
					// The account was removed: playback and recording stop, the app's notification
					// is cancelled, the preview files and activities are cleared, and the process
					// exits.
					case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
					{
						UAS_MU_MediaUserRemoveMsg umurMsg=(UAS_MU_MediaUserRemoveMsg)rMessage;
						AnyShareLiveMessage umuraMessage=new UAS_MU_MediaUserRemoveAckMsg(umurMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK);
						long umuraMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(umuraMessageKey,umuraMessage);
						GetClientDatagramService().SendMessage(umuraMessage,umuraMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(GetMediaPlayActivity()!=null)
							GetMediaPlayActivity().GetMediaPlayService().StopService();
						if(GetMediaRecordActivity()!=null)
							GetMediaRecordActivity().GetMediaRecordService().StopService();
						NotificationManager userRemoveNotificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
						userRemoveNotificationManager.cancel(R.string.asl_app_name);
						ClearCamPreviewBitMaps();ClearFilePreviewBitMaps();
						ClearActivitiesServicesForExit();
						// Above API level 7 the home screen is brought up before System.exit.
						// Older levels ask ActivityManager to restart and kill the package, then
						// kill this process.
						if(Build.VERSION.SDK_INT>7)
						{
							Intent startMain=new Intent(Intent.ACTION_MAIN);
							startMain.addCategory(Intent.CATEGORY_HOME);
							startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(startMain);
							System.exit(0);
						}
						else
						{
							ActivityManager am=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
							am.restartPackage(getPackageName());
							am.killBackgroundProcesses(getPackageName());
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
						break;
					}
					// The user-side counterpart of the device register request: the state becomes
					// RS_REGISTER_REQUESTED, and the reregister reply is handled in the
					// MU_UAS_MediaUserReregisterAckMsg branch.
					case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
					{
						UAS_MU_MediaUserRegisterRequestMsg ursMsg=(UAS_MU_MediaUserRegisterRequestMsg)rMessage;
						AnyShareLiveMessage ursaMessage=new UAS_MU_MediaUserRegisterRequestAckMsg(ursMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK);
						long ursaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(ursaMessageKey,ursaMessage);
						GetClientDatagramService().SendMessage(ursaMessage,ursaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
						AnyShareLiveMessage aslMessage=new MU_UAS_MediaUserReregisterMsg(GetMediaUserId(),GetMediaUserAccount(),GetMediaUserPassword());
						long aslMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey,aslMessage);
						GetClientDatagramService().SendMessage(aslMessage,aslMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						break;
					}
					// Marks the user deregistered and stops playback and recording if those
					// activities are open; the heartbeat is not touched here.
					case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
					{
						UAS_MU_MediaUserDeregisterMsg udrMsg=(UAS_MU_MediaUserDeregisterMsg)rMessage;
						AnyShareLiveMessage udraMessage=new UAS_MU_MediaUserDeregisterAckMsg(udrMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK);
						long udraMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(udraMessageKey,udraMessage);
						GetClientDatagramService().SendMessage(udraMessage,udraMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						if(GetMediaPlayActivity()!=null)
							GetMediaPlayActivity().GetMediaPlayService().StopService();
						if(GetMediaRecordActivity()!=null)
							GetMediaRecordActivity().GetMediaRecordService().StopService();
						break;
					}
					// Updates the type and service context of devices this account owns; entries
					// for other devices are ignored.
					case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
					{
						UAS_MU_UploadMediaUserMediaDeviceMsg umumdMsg=(UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
						AnyShareLiveMessage umumdAMessage=new UAS_MU_UploadMediaUserMediaDeviceAckMsg(umumdMsg.GetMsgId(),GetMediaUserId(),
																									  ResultCode.RESULT_OK,umumdMsg.GetPackageNumber(),
																									  umumdMsg.GetPackageId());
						long umumdAMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(umumdAMessageKey,umumdAMessage);
						GetClientDatagramService().SendMessage(umumdAMessage,umumdAMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						for(MediaUserMediaDeviceContextE msDContext:umumdMsg.GetMediaUserMediaDeviceContext())
						{
							if(GetOwnMediaDevices().ContainsMediaDevice(msDContext.GetMediaDeviceId()))
							{
								GetOwnMediaDevices().GetMediaDevice(msDContext.GetMediaDeviceId()).SetMediaDeviceType(msDContext.GetMediaDeviceType());
								GetOwnMediaDevices().GetMediaDevice(msDContext.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(msDContext.GetMediaDeviceServiceOrder(),msDContext.GetMediaDeviceUserPort(),msDContext.GetMediaDeviceGuestPort()));
							}
						}
						break;
					}
					// Adds each listed user to the owned device unless the device already lists
					// that user id, so a repeated upload adds no duplicates.
					case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
					{
						UAS_MU_UploadMediaDeviceMediaUserMsg umdumMsg=(UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
						AnyShareLiveMessage umdumAMessage=new UAS_MU_UploadMediaDeviceMediaUserAckMsg(umdumMsg.GetMsgId(),GetMediaUserId(),
																									  ResultCode.RESULT_OK,umdumMsg.GetPackageNumber(),
																									  umdumMsg.GetPackageId());
						long umdumAMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(umdumAMessageKey,umdumAMessage);
						GetClientDatagramService().SendMessage(umdumAMessage,umdumAMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						for(MediaDeviceMediaUserContextE mdMContext:umdumMsg.GetMediaDeviceMediaUserContext())
						{
							if(GetOwnMediaDevices().ContainsMediaDevice(mdMContext.GetMediaDeviceId()))
							{
								if(GetOwnMediaDevices().GetMediaDevice(mdMContext.GetMediaDeviceId()).ContainsMediaUser(mdMContext.GetMediaUserId())==false)
									GetOwnMediaDevices().GetMediaDevice(mdMContext.GetMediaDeviceId()).AddMediaUser(new MediaDeviceMediaUserContext(mdMContext.GetMediaUserId(),
												mdMContext.GetMediaUserAccount(),
												mdMContext.GetMediaUserName(),
												mdMContext.GetMediaUserType(),
												mdMContext.GetMediaUserLabel(),
												mdMContext.GetMediaUserMediaRight(),
												mdMContext.GetMediaUserOperateRight()));
							}
						}
						break;
					}
					// Ends playback only; a running record service is left alone.
					case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
					{
						UAS_MU_ReleaseMediaMsg urmMsg=(UAS_MU_ReleaseMediaMsg)rMessage;
						AnyShareLiveMessage urmaMessage=new UAS_MU_ReleaseMediaAckMsg(urmMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK);
						long urmaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(urmaMessageKey,urmaMessage);
						GetClientDatagramService().SendMessage(urmaMessage,urmaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(GetMediaPlayActivity()!=null)
							GetMediaPlayActivity().GetMediaPlayService().StopService();
						break;
					}
					// A message already stored with the same msg id and sender id is acknowledged
					// again but not stored twice. The new-message flag is raised only when a
					// message is newly stored.
					case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg:
					{
						UAS_MU_MessageBoxMessageMsg umbmmMsg=(UAS_MU_MessageBoxMessageMsg)rMessage;
						AnyShareLiveMessage umbmmaMessage=new UAS_MU_MessageBoxMessageAckMsg(umbmmMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK);
						long umbmmaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(umbmmaMessageKey,umbmmaMessage);
						GetClientDatagramService().SendMessage(umbmmaMessage,umbmmaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(GetMessageBox().ContainsMessage(umbmmMsg.GetMsgId(), umbmmMsg.GetMsgSenderId())==false)
						{
							GetMessageBox().AddMessage(umbmmMsg.GetMsgId(),
													   umbmmMsg.GetMsgSenderId(),
													   umbmmMsg.GetMsgSenderName(),
													   umbmmMsg.GetMsgSenderType(),
													   umbmmMsg.GetMediaDeviceId(),
													   umbmmMsg.GetMediaId(),
													   umbmmMsg.GetMsgUserId(),
													   umbmmMsg.GetMsgUserType(),
													   umbmmMsg.GetMsgString());
							GetMessageBox().SetHasNewMessage(true);
						}
						break;
					}
					// The report maps device ids to service descriptors. Only owned devices are
					// kept, and each value is cast to CloudStorageServiceDescriptor; a null or
					// empty map adds nothing.
					case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
					{
						UAS_MU_StorageServiceReportMsg ussrMsg=(UAS_MU_StorageServiceReportMsg)rMessage;
						AnyShareLiveMessage ussraMessage=new UAS_MU_StorageServiceReportAckMsg(ussrMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK,ussrMsg.GetPackageNumber(),ussrMsg.GetPackageId());
						long ussraMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(ussraMessageKey,ussraMessage);
						GetClientDatagramService().SendMessage(ussraMessage,ussraMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(ussrMsg.GetDeviceServices()!=null&&ussrMsg.GetDeviceServices().isEmpty()==false)
						{
							for(Long deviceId:ussrMsg.GetDeviceServices().keySet())
							{
								if(GetOwnMediaDevices().ContainsMediaDevice(deviceId))
								{
									CloudStorageServiceDescriptor deviceCSSDescriptor=(CloudStorageServiceDescriptor)ussrMsg.GetDeviceServices().get(deviceId);
									GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId,deviceCSSDescriptor);
								}
							}
						}
						break;
					}
					// The expiry carries a descriptor that is stored through the same add call as
					// a report, for owned devices only.
					case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
					{
						UAS_MU_StorageServiceExpireMsg usseMsg=(UAS_MU_StorageServiceExpireMsg)rMessage;
						AnyShareLiveMessage ussaMessage=new UAS_MU_StorageServiceExpireAckMsg(usseMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK);
						long ussaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(ussaMessageKey,ussaMessage);
						GetClientDatagramService().SendMessage(ussaMessage,ussaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(GetOwnMediaDevices().ContainsMediaDevice(usseMsg.GetDeviceId()))
							GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(usseMsg.GetDeviceId(),usseMsg.GetServiceDescriptor());
						break;
					}
					// Acknowledged with no local change.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
					{
						UAS_MU_MediaDeviceActivityMsg umdaMsg=(UAS_MU_MediaDeviceActivityMsg)rMessage;
						AnyShareLiveMessage umdaaMessage=new UAS_MU_MediaDeviceActivityAckMsg(umdaMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK);
						long umdaaMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(umdaaMessageKey,umdaaMessage);
						GetClientDatagramService().SendMessage(umdaaMessage,umdaaMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						break;
					}
					// Events are kept only for devices this account owns; a null or empty list
					// adds nothing.
					case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
					{
						UAS_MU_StorageEventReportMsg userMsg=(UAS_MU_StorageEventReportMsg)rMessage;
						AnyShareLiveMessage useraMessage=new UAS_MU_StorageEventReportAckMsg(userMsg.GetMsgId(),GetMediaUserId(),ResultCode.RESULT_OK,userMsg.GetPackageNumber(),userMsg.GetPackageId());
						long useraMessageKey=MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(useraMessageKey,useraMessage);
						GetClientDatagramService().SendMessage(useraMessage,useraMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
						if(userMsg.GetDeviceEvents()!=null&&userMsg.GetDeviceEvents().isEmpty()==false)
						{
							for(MediaDeviceEventContext eventContext:userMsg.GetDeviceEvents())
							{
								if(GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
									GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
							}
						}
						break;
					}
					default:
						break;
				}
				break;
			}
			case AndroidMessageType.NetworkConnectionAvaliable:
				GetCurrentComponent();
				break;
			// Shuts the app down the same way as a user removal, but only while the current
			// component is ASL_APPLICATION; otherwise the loss is ignored here.
			case AndroidMessageType.NetworkConnectionUnavaliable:
				if(GetCurrentComponent()==AnyShareLiveComponent.ASL_APPLICATION)
				{
					NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(R.string.asl_app_name);
					ClearCamPreviewBitMaps();ClearFilePreviewBitMaps();
					ClearActivitiesServicesForExit();
					if(android.os.Build.VERSION.SDK_INT>7)
					{
						Intent startMain=new Intent(Intent.ACTION_MAIN);
						startMain.addCategory(Intent.CATEGORY_HOME);
						startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(startMain);
						System.exit(0);
					}
					else
					{
						ActivityManager am=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
						am.restartPackage(getPackageName());
						am.killBackgroundProcesses(getPackageName());
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}
				break;
			// When the client connection drops, the user is marked deregistered and a full
			// register message is rebuilt from the stored account, password and client socket
			// address. Its ack goes through the MU_UAS_MediaUserRegisterAckMsg branch, which
			// restarts the heartbeat on success.
			case AndroidMessageType.ClientServiceConnectionInterrupted:
				if(GetCurrentComponent()==AnyShareLiveComponent.ASL_APPLICATION)
				{
					mediaUserRegisterState=MediaUserRegisterState.RS_DEREGISTERED;
					AnyShareLiveMessage aslMessage=new MU_UAS_MediaUserRegisterMsg(GetMediaUserAccount(),
																				   GetMediaUserPassword(),
																				   (InetSocketAddress) GetClientDatagramService().GetClientSocketAddress(),
																				   MediaUserClientType.CT_MOBILE_CLIENT,
																				   null,
																				   null,
																				   null);
					long aslMessageKey=MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(aslMessageKey, aslMessage);
					GetClientDatagramService().SendMessage(aslMessage,aslMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
				}
				break;
			// Rebuilds a full device register message from the stored identity. The descriptor
			// list gets one video entry, chosen by the highest set capability bit among 0x20,
			// 0x10, 8, 4 and 2, falling back to the 352 by 288 entry when none is set. One audio
			// entry is added only when bit 1 is set.
			case AndroidMessageType.DeviceServiceConnectionInterrupted:
				if(GetCurrentComponent()==AnyShareLiveComponent.ASL_APPLICATION)
				{
					mediaDeviceRegisterState=MediaDeviceRegisterState.RS_DEREGISTERED;
					ArrayList<MediaDescriptor> mediaDescriptor=new ArrayList<MediaDescriptor>();
					// For example, capability 0x2D has bits 0x20, 8, 4 and 1, so the first test
					// wins and the list holds the 1920 by 1088 entry at 25 plus one audio entry.
					// The two branches on the video encode type build the same descriptor.
					if((GetMediaCapability()&0x20L)==0x20L)
					{
						if(GetVideoEncodeType()==VideoEncodeType.VET_H264)
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(32L,1211250228,0,1920,1088,25);
							mediaDescriptor.add(vDescriptor);
						}
						else
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(32L,1211250228,0,1920,1088,25);
							mediaDescriptor.add(vDescriptor);
						}
					}
					else if((GetMediaCapability()&0x10L)==0x10L)
					{
						if(GetVideoEncodeType()==VideoEncodeType.VET_H264)
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(16L,1211250228,0,1280,720,25);
							mediaDescriptor.add(vDescriptor);
						}
						else
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(16L,1211250228,0,1280,720,25);
							mediaDescriptor.add(vDescriptor);
						}
					}
					else if((GetMediaCapability()&8L)==8L)
					{
						if(GetVideoEncodeType()==VideoEncodeType.VET_H264)
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(8L,1211250228,0,640,480,25);
							mediaDescriptor.add(vDescriptor);
						}
						else
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(8L,1211250228,0,640,480,25);
							mediaDescriptor.add(vDescriptor);
						}
					}
					else if((GetMediaCapability()&4L)==4L)
					{
						if(GetVideoEncodeType()==VideoEncodeType.VET_H264)
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(4L,1211250228,0,352,288,25);
							mediaDescriptor.add(vDescriptor);
						}
						else
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(4L,1211250228,0,352,288,25);
							mediaDescriptor.add(vDescriptor);
						}
					}
					else if((GetMediaCapability()&2L)==2L)
					{
						if(GetVideoEncodeType()==VideoEncodeType.VET_H264)
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(2L,1211250228,0,176,144,25);
							mediaDescriptor.add(vDescriptor);
						}
						else
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(2L,1211250228,0,176,144,25);
							mediaDescriptor.add(vDescriptor);
						}
					}
					else
					{
						if(GetVideoEncodeType()==VideoEncodeType.VET_H264)
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(4L,1211250228,0,352,288,25);
							mediaDescriptor.add(vDescriptor);
						}
						else
						{
							VideoMediaDescriptor vDescriptor=new VideoMediaDescriptor(4L,1211250228,0,352,288,25);
							mediaDescriptor.add(vDescriptor);
						}
					}
					// The audio descriptor's second value depends on the audio encode type. Any
					// type other than AET_SPEX, AET_ILBC or AET_SILK gets the same value as
					// AET_ILBC.
					if((GetMediaCapability()&1L)==1L)
					{
						if(GetAudioEncodeType()==AudioEncodeType.AET_SPEX)
						{
							AudioMediaDescriptor aDescriptor=new AudioMediaDescriptor(1L,1397769560,0,1,8000);
							mediaDescriptor.add(aDescriptor);
						}
						else if(GetAudioEncodeType()==AudioEncodeType.AET_ILBC)
						{
							AudioMediaDescriptor aDescriptor=new AudioMediaDescriptor(1L,1766605379,0,1,8000);
							mediaDescriptor.add(aDescriptor);
						}
						else if(GetAudioEncodeType()==AudioEncodeType.AET_SILK)
						{
							AudioMediaDescriptor aDescriptor=new AudioMediaDescriptor(1L,1397312587,0,1,8000);
							mediaDescriptor.add(aDescriptor);
						}
						else
						{
							AudioMediaDescriptor aDescriptor=new AudioMediaDescriptor(1L,1766605379,0,1,8000);
							mediaDescriptor.add(aDescriptor);
						}
					}
					// The trimmed list goes into the register message together with both
					// capability values; its ack is handled in the
					// MD_DAS_MediaDeviceRegisterAckMsg branch.
					mediaDescriptor.trimToSize();
					AnyShareLiveMessage aslMessage=new MD_DAS_MediaDeviceRegisterMsg(GetMediaDeviceSN(),
																					 GetMediaDevicePW(),
																					 (InetSocketAddress)GetDeviceDatagramService().GetDeviceSocketAddress(),
																					 GetMediaCapability(),
																					 GetOperateCapability(),
																					 mediaDescriptor,
																					 null,
																					 null);
					long aslMessageKey=MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(aslMessageKey, aslMessage);
					GetDeviceDatagramService().SendMessage(aslMessage,aslMessageKey,AnyShareLiveComponent.ASL_APPLICATION);
				}
				break;
			// Closing the play screen also finishes the message box, WeiBo and short message
			// screens if they are registered.
			case AndroidMessageType.MediaPlayActivityClosed:
				if(GetMessageBoxActivity()!=null)
					GetMessageBoxActivity().finish();
				if(GetWeiBoActivity()!=null)
					GetWeiBoActivity().finish();
				if(GetShortMessageActivity()!=null)
					GetShortMessageActivity().finish();
				break;
			// Closing the record screen finishes the same three screens.
			case AndroidMessageType.MediaRecordActivityClosed:
				if(GetMessageBoxActivity()!=null)
					GetMessageBoxActivity().finish();
				if(GetWeiBoActivity()!=null)
					GetWeiBoActivity().finish();
				if(GetShortMessageActivity()!=null)
					GetShortMessageActivity().finish();
				break;
			// Closing the WeiBo screen finishes its auth screen if that is registered.
			case AndroidMessageType.WeiBoActivityClosed:
				if(GetWeiBoAuthActivity()!=null)
					GetWeiBoAuthActivity().finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Delivers the message to the handler of the named component and returns true only if that
	 * handler accepted it. It returns false when the component is not registered or has no
	 * handler, and likewise for ASL_APPLICATION before onCreate or a component matching none of
	 * the branches. Delivery is asynchronous: the target handles the message later on its own
	 * handler's thread.
	 */
	public boolean SendMessage(AnyShareLiveComponent aslComponent,Message aslMessage)
	{
		synchronized(this)
		{
			boolean sent=false;
			// Components are tested one by one in nested else branches, so a new screen needs its
			// own branch here as well as a field, getter and setter.
			if(aslComponent==AnyShareLiveComponent.ASL_APPLICATION)
			{
				// The getters called inside take the same lock this method already holds, which
				// Java's reentrant monitors allow.
				if(GetLocalMessageHandler()!=null)
					sent=GetLocalMessageHandler().sendMessage(aslMessage);
			}
			else
			{
				if(aslComponent==AnyShareLiveComponent.ASL_CONNECTIVITY_SERVICE)
				{
					if(GetConnectivityService()!=null&&GetConnectivityService().GetLocalMessageHandler()!=null)
						sent=GetConnectivityService().GetLocalMessageHandler().sendMessage(aslMessage);
				}
				else
				{
					if(aslComponent==AnyShareLiveComponent.ASL_CLIENTDATAGRAM_SERVICE)
					{
						if(GetClientDatagramService()!=null&&GetClientDatagramService().GetLocalMessageHandler()!=null)
							sent=GetClientDatagramService().GetLocalMessageHandler().sendMessage(aslMessage);
					}
					else
					{
						if(aslComponent==AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY)
						{
							if(GetWellcomActivity()!=null&&GetWellcomActivity().GetLocalMessageHandler()!=null)
								sent=GetWellcomActivity().GetLocalMessageHandler().sendMessage(aslMessage);
						}
						else
						{
							if(aslComponent==AnyShareLiveComponent.ASL_MAIN_ACTIVITY)
							{
								if(GetMainActivity()!=null&&GetMainActivity().GetLocalMessageHandler()!=null)
									sent=GetMainActivity().GetLocalMessageHandler().sendMessage(aslMessage);
							}
							else
							{
								if(aslComponent==AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY)
								{
									if(GetMediaPlayActivity()!=null&&GetMediaPlayActivity().GetLocalMessageHandler()!=null)
										sent=GetMediaPlayActivity().GetLocalMessageHandler().sendMessage(aslMessage);
								}
								else
								{
									if(aslComponent==AnyShareLiveComponent.ASL_SEARCH_ACTIVITY)
									{
										if(GetSearchActivity()!=null&&GetSearchActivity().GetLocalMessageHandler()!=null)
											sent=GetSearchActivity().GetLocalMessageHandler().sendMessage(aslMessage);
									}
									else
									{
										if(aslComponent==AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY)
										{
											if(GetDeviceDetailActivity()!=null&&GetDeviceDetailActivity().GetLocalMessageHandler()!=null)
												sent=GetDeviceDetailActivity().GetLocalMessageHandler().sendMessage(aslMessage);
										}
										else
										{
											if(aslComponent==AnyShareLiveComponent.ASL_SYSTEMSETTING_ACTIVITY)
											{
												if(GetSystemSettingActivity()!=null&&GetSystemSettingActivity().GetLocalMessageHandler()!=null)
													sent=GetSystemSettingActivity().GetLocalMessageHandler().sendMessage(aslMessage);
											}
											else
											{
												if(aslComponent==AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY)
												{
													if(GetDeviceUserActivity()!=null&&GetDeviceUserActivity().GetLocalMessageHandler()!=null)
														sent=GetDeviceUserActivity().GetLocalMessageHandler().sendMessage(aslMessage);
												}
												else
												{
													if(aslComponent==AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY)
													{
														if(GetAddEditUserActivity()!=null&&GetAddEditUserActivity().GetLocalMessageHandler()!=null)
															sent=GetAddEditUserActivity().GetLocalMessageHandler().sendMessage(aslMessage);
													}
													else
													{
														if(aslComponent==AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY)
														{
															if(GetAddEditDeviceActivity()!=null&&GetAddEditDeviceActivity().GetLocalMessageHandler()!=null)
																sent=GetAddEditDeviceActivity().GetLocalMessageHandler().sendMessage(aslMessage);
														}
														else
														{
															if(aslComponent==AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY)
															{
																if(GetAddEditAccountActivity()!=null&&GetAddEditAccountActivity().GetLocalMessageHandler()!=null)
																	sent=GetAddEditAccountActivity().GetLocalMessageHandler().sendMessage(aslMessage);
															}
															else
															{
																if(aslComponent==AnyShareLiveComponent.ASL_DEVICEDATAGRAM_SERVICE)
																{
																	if(GetDeviceDatagramService()!=null&&GetDeviceDatagramService().GetLocalMessageHandler()!=null)
																		sent=GetDeviceDatagramService().GetLocalMessageHandler().sendMessage(aslMessage);
																}
																else
																{
																	if(aslComponent==AnyShareLiveComponent.ASL_CREATEDEVICE_ACTIVITY)
																	{
																		if(GetCreateDeviceActivity()!=null&&GetCreateDeviceActivity().GetLocalMessageHandler()!=null)
																			sent=GetCreateDeviceActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																	}
																	else
																	{
																		if(aslComponent==AnyShareLiveComponent.ASL_MEDIARECORD_ACTIVITY)
																		{
																			if(GetMediaRecordActivity()!=null&&GetMediaRecordActivity().GetLocalMessageHandler()!=null)
																				sent=GetMediaRecordActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																		}
																		else
																		{
																			if(aslComponent==AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY)
																			{
																				if(GetMessageBoxActivity()!=null&&GetMessageBoxActivity().GetLocalMessageHandler()!=null)
																					sent=GetMessageBoxActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																			}
																			else
																			{
																				if(aslComponent==AnyShareLiveComponent.ASL_WEIBO_ACTIVITY)
																				{
																					if(GetWeiBoActivity()!=null&&GetWeiBoActivity().GetLocalMessageHandler()!=null)
																						sent=GetWeiBoActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																				}
																				else
																				{
																					if(aslComponent==AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY)
																					{
																						if(GetShortMessageActivity()!=null&&GetShortMessageActivity().GetLocalMessageHandler()!=null)
																							sent=GetShortMessageActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																					}
																					else
																					{
																					    if(aslComponent==AnyShareLiveComponent.ASL_WEIBOAUTH_ACTIVITY)
																					    {
																					    	if(GetWeiBoAuthActivity()!=null&&GetWeiBoAuthActivity().GetLocalMessageHandler()!=null)
																					    		sent=GetWeiBoAuthActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																					    }
																					    else
																					    {
																					    	if(aslComponent==AnyShareLiveComponent.ASL_USERAGREEMENT_ACTIVITY)
																					    	{
																					    		if(GetUserAgreementActivity()!=null&&GetUserAgreementActivity().GetLocalMessageHandler()!=null)
																					    			sent=GetUserAgreementActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																					    	}
																					    	else
																					    	{
																					    		if(aslComponent==AnyShareLiveComponent.ASL_CAMERACONFIG_ACTIVITY)
																					    		{
																					    			if(GetCameraConfigActivity()!=null&&GetCameraConfigActivity().GetLocalMessageHandler()!=null)
																					    				sent=GetCameraConfigActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																					    		}
																					    		else
																					    		{
																					    			if(aslComponent==AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY)
																					    			{
																					    				if(GetFileCListActivity()!=null&&GetFileCListActivity().GetLocalMessageHandler()!=null)
																					    					sent=GetFileCListActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																					    			}
																					    			else
																					    			{
																					    				if(aslComponent==AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY)
																					    				{
																					    					if(GetFileCPlayActivity()!=null&&GetFileCPlayActivity().GetLocalMessageHandler()!=null)
																					    						sent=GetFileCPlayActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																					    				}
																					    				else
																					    				{
																					    					if(aslComponent==AnyShareLiveComponent.ASL_STORAGEEVENT_ACTIVITY)
																					    					{
																					    						if(GetStorageEventActivity()!=null&&GetStorageEventActivity().GetLocalMessageHandler()!=null)
																					    							sent=GetStorageEventActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																					    					}
																					    					else
																					    					{
																					    						if(aslComponent==AnyShareLiveComponent.ASL_STORAGESERVICE_ACTIVITY)
																					    						{
																					    							if(GetStorageServiceActivity()!=null&&GetStorageServiceActivity().GetLocalMessageHandler()!=null)
																					    								sent=GetStorageServiceActivity().GetLocalMessageHandler().sendMessage(aslMessage);
																					    						}
																					    					}
																					    				}
																					    			}
																					    		}
																					    	}
																					    }
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return sent;
		}
	}
	
	/**
	 * What Notification.setLatestEventInfo did before the SDK dropped it: the title, the text and
	 * the intent sent when the user taps the notification.
	 */
	public static void SetLatestEventInfo(Notification notification, Context context, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent)
	{
		// Only the tap intent and the two extras entries are written; every other field the caller
		// set on the notification stays as it was.
		notification.contentIntent = contentIntent;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
	}
	
	public String GetVersion()
	{
		synchronized(this)
		{
			return AnyShareLiveVersion.GetVersion();
		}
	}
	
	/**
	 * Concatenates the id's decimal text with the account before hashing. For example, 42 and
	 * "cam" hash the string "42cam", and a null account is appended as the text null.
	 */
	public String GetMobileCameraSeriesNumber(long currentUserId, String currentUserAccount)
	{
		synchronized(this)
		{
			return MD5Digest.getMD5Digest(currentUserId+currentUserAccount);
		}
	}
	
	/**
	 * The same digest, built from the stored user id and account and read under the application
	 * lock.
	 */
	public String GetMobileCameraSeriesNumber()
	{
		synchronized(this)
		{
			return MD5Digest.getMD5Digest(mediaUserId+mediaUserAccount);
		}
	}
	
	/**
	 * Writes a device preview as a JPEG at quality 30 into sharelive/campreview on external
	 * storage. The file is named by the digest of the device id's decimal text, so each device has
	 * one file that a new save replaces. If the file cannot be created or opened the method
	 * returns silently, and flush and close errors are ignored.
	 */
	public void SaveCamPreviewBitMap(long devIdentity,Bitmap devPreview)
	{
		File dirFile=new File(Environment.getExternalStorageDirectory()+"/sharelive/campreview/");
		if(dirFile.exists()==false)
			dirFile.mkdirs();
		// The old file is deleted first so that createNewFile starts from an empty file.
		File previewBitMapFileName=new File(Environment.getExternalStorageDirectory()+"/sharelive/campreview/"+MD5Digest.getMD5Digest(Long.valueOf(devIdentity).toString())+".jpg");
		if(previewBitMapFileName.exists())
			previewBitMapFileName.delete();
		try
		{
			previewBitMapFileName.createNewFile();
	    }
		catch(IOException e)
		{
			return;
	    }
		FileOutputStream fileOutputStream=null;
		try
		{
			fileOutputStream=new FileOutputStream(previewBitMapFileName);
		}
		catch(FileNotFoundException  e)
		{
			previewBitMapFileName.delete();
			return;
		}
		// compress writes the whole image through the stream; flush and close follow so the bytes
		// reach the file.
		devPreview.compress(Bitmap.CompressFormat.JPEG, 30, fileOutputStream);
		try
		{
			fileOutputStream.flush();
		}
		catch(IOException e)
		{
		}
		try
		{
			fileOutputStream.close();
		}
		catch(IOException e)
		{
		}
	}
	
	/**
	 * Returns null when the file is missing or cannot be opened, and deletes a file that exists
	 * but cannot be opened. BitmapFactory.decodeStream also yields null for data it cannot decode.
	 */
	public Bitmap ReadCamPreviewBitMap(long devIdentity)
	{
		Bitmap bitmap=null;
		File dirFile=new File(Environment.getExternalStorageDirectory()+"/sharelive/campreview/");
		if(dirFile.exists()==false)
			dirFile.mkdirs();
		File previewBitMapFileName=new File(Environment.getExternalStorageDirectory()+"/sharelive/campreview/"+MD5Digest.getMD5Digest(Long.valueOf(devIdentity).toString())+".jpg");
		if(previewBitMapFileName.exists())
		{
			FileInputStream fileInputStream=null;
			try
			{
				fileInputStream=new FileInputStream(previewBitMapFileName);
			}
			catch(FileNotFoundException  e)
			{
				previewBitMapFileName.delete();
				return bitmap;
			}
			bitmap=BitmapFactory.decodeStream(fileInputStream);
		}
		return bitmap;
	}
	
	/**
	 * Deletes every entry directly inside the camera preview directory; both exit paths of
	 * LocalMessageHandle call it.
	 */
	void ClearCamPreviewBitMaps()
	{
		File dirFile=new File(Environment.getExternalStorageDirectory()+"/sharelive/campreview/");
		if(dirFile.exists())
		{
			File[] camPreviewFiles=dirFile.listFiles();
			for(File camPreviewFile:camPreviewFiles)
			{
				camPreviewFile.getAbsoluteFile().delete();
			}
		}
	}
	
	/**
	 * Same as SaveCamPreviewBitMap, but keyed by file index under sharelive/filepreview and saved
	 * at JPEG quality 20.
	 */
	public void SaveFilePreviewBitMap(long fileIndex,Bitmap filePreview)
	{
		File dirFile=new File(Environment.getExternalStorageDirectory()+"/sharelive/filepreview/");
		if(dirFile.exists()==false)
			dirFile.mkdirs();
		File previewBitMapFileName=new File(Environment.getExternalStorageDirectory()+"/sharelive/filepreview/"+MD5Digest.getMD5Digest(Long.valueOf(fileIndex).toString())+".jpg");
		if(previewBitMapFileName.exists())
			previewBitMapFileName.delete();
		try
		{
			previewBitMapFileName.createNewFile();
	    }
		catch(IOException e)
		{
			return;
	    }
		FileOutputStream fileOutputStream=null;
		try
		{
			fileOutputStream=new FileOutputStream(previewBitMapFileName);
		}
		catch(FileNotFoundException  e)
		{
			previewBitMapFileName.delete();
			return;
		}
		filePreview.compress(Bitmap.CompressFormat.JPEG, 20, fileOutputStream);
		try
		{
			fileOutputStream.flush();
		}
		catch(IOException e)
		{
		}
		try
		{
			fileOutputStream.close();
		}
		catch(IOException e)
		{
		}
	}
	
	/**
	 * Checks for the file without creating the directory. The path uses the same digest as
	 * SaveFilePreviewBitMap, so the result is true for indexes that were saved and not yet
	 * cleared.
	 */
	public boolean ContainsFilePreviewBitMap(long fileIndex)
	{
		boolean result=false;
		File dirFile=new File(Environment.getExternalStorageDirectory()+"/sharelive/filepreview/");
		if(dirFile.exists())
		{
			File previewBitMapFileName=new File(Environment.getExternalStorageDirectory()+"/sharelive/filepreview/"+MD5Digest.getMD5Digest(Long.valueOf(fileIndex).toString())+".jpg");
			if(previewBitMapFileName.exists())
				result=true;
			else
				result=false;
		}
		else
			result=false;
		return result;
	}
	
	/**
	 * File counterpart of ReadCamPreviewBitMap, with the same null results.
	 */
	public Bitmap ReadFilePreviewBitMap(long fileIndex)
	{
		Bitmap bitmap=null;
		File dirFile=new File(Environment.getExternalStorageDirectory()+"/sharelive/filepreview/");
		if(dirFile.exists()==false)
			dirFile.mkdirs();
		File previewBitMapFileName=new File(Environment.getExternalStorageDirectory()+"/sharelive/filepreview/"+MD5Digest.getMD5Digest(Long.valueOf(fileIndex).toString())+".jpg");
		if(previewBitMapFileName.exists())
		{
			FileInputStream fileInputStream=null;
			try
			{
				fileInputStream=new FileInputStream(previewBitMapFileName);
			}
			catch(FileNotFoundException  e)
			{
				previewBitMapFileName.delete();
				return bitmap;
			}
			bitmap=BitmapFactory.decodeStream(fileInputStream);
		}
		return bitmap;
	}
	
	/**
	 * Deletes every entry directly inside the file preview directory.
	 */
	void ClearFilePreviewBitMaps()
	{
		File dirFile=new File(Environment.getExternalStorageDirectory()+"/sharelive/filepreview/");
		if(dirFile.exists())
		{
			File[] filePreviewFiles=dirFile.listFiles();
			for(File filePreviewFile:filePreviewFiles)
			{
				filePreviewFile.getAbsoluteFile().delete();
			}
		}
	}
	
	/**
	 * Each service is stopped before it is unbound, because unbinding clears the service reference
	 * the stop method tests and would turn the stop into a no-op. The device, client and
	 * connectivity services are handled in that order, then every registered activity is finished.
	 * Stop notices sent to activities are queued on their handlers and may be handled after
	 * finish.
	 */
	public void ClearActivitiesServicesForExit()
	{
		StopDeviceDatagramService();
		UnbindDeviceDatagramService();
		StopClientDatagramService();
		UnbindClientDatagramService();
		StopConnectivityService();
		UnbindConnectivityService();
		// These fields are read directly here, not through the locked getters.
		if(this.aslWellcomActivity!=null)
			this.aslWellcomActivity.finish();
		if(this.aslMainActivity!=null)
			this.aslMainActivity.finish();
		if(this.aslMediaPlayActivity!=null)
			this.aslMediaPlayActivity.finish();
		if(this.aslSearchActivity!=null)
			this.aslSearchActivity.finish();
		if(this.aslDeviceDetailActivity!=null)
			this.aslDeviceDetailActivity.finish();
		if(this.aslSystemSettingActivity!=null)
			this.aslSystemSettingActivity.finish();
		if(this.aslDeviceUserActivity!=null)
			this.aslDeviceUserActivity.finish();
		if(this.aslAddEditUserActivity!=null)
			this.aslAddEditUserActivity.finish();
		if(this.aslAddEditDeviceActivity!=null)
			this.aslAddEditDeviceActivity.finish();
		if(this.aslAddEditAccountActivity!=null)
			this.aslAddEditAccountActivity.finish();
		if(this.aslCreateDeviceActivity!=null)
			this.aslCreateDeviceActivity.finish();
		if(this.aslMediaRecordActivity!=null)
			this.aslMediaRecordActivity.finish();
		if(this.aslMessageBoxActivity!=null)
			this.aslMessageBoxActivity.finish();
		if(this.aslShortMessageActivity!=null)
			this.aslShortMessageActivity.finish();
		if(this.aslWeiBoActivity!=null)
			this.aslWeiBoActivity.finish();
		if(this.aslWeiBoAuthActivity!=null)
			this.aslWeiBoAuthActivity.finish();
		if(this.aslUserAgreementActivity!=null)
			this.aslUserAgreementActivity.finish();
		if(this.aslCameraConfigActivity!=null)
			this.aslCameraConfigActivity.finish();
		if(this.aslFileCListActivity!=null)
			this.aslFileCListActivity.finish();
		if(this.aslFileCPlayActivity!=null)
			this.aslFileCPlayActivity.finish();
		if(this.aslStorageEventActivity!=null)
			this.aslStorageEventActivity.finish();
		if(this.aslStorageServiceActivity!=null)
			this.aslStorageServiceActivity.finish();
	}
}
