/*
 * Fetches one still preview image for each requested media device through three stages of worker
 * threads that hand work to each other through shared queues. An address thread sends a
 * create-media request for each queued device. The acknowledgement comes back through the local
 * handler into the address stage and carries a media server address and descriptors. Three frame
 * threads connect to that server over TCP, send a 32-byte login and read framed packages until one
 * I-frame is assembled. An image thread decodes that frame under an application-wide decoder lock
 * into a bitmap, saves it and tells the main activity. Every failure re-queues the device with its
 * retry count raised, and the queues live only between StartService and StopService.
 */
package com.jalvinex.wamsharelive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Clients reach this instance through its local binder. The queues, getters and message store
 * below exist only while the service is started, and the two flags are guarded by this object's
 * monitor.
 */
public class AnyShareLiveDeviceLPreviewService extends Service
{	
	private AnyShareLiveApplication aslApplication;
	private IBinder aslServiceBinder;
	private AnyShareLiveMainActivity aslMainActivity;
	/**
	 * Every worker loop checks this flag through ServiceStarted, and clearing it is how the worker
	 * threads and the address timer are made to end.
	 */
	private boolean serviceStarted;
	/**
	 * While true, workers sleep in one-second steps instead of taking work, and the address timer
	 * moves all waiting devices back to the preview queue.
	 */
	private boolean serviceSuspended;
	private Handler localMessageHandler;
	/**
	 * Sent requests keyed by message id, so results reported later by key can be matched to what
	 * was sent. It is null while stopped, and SendASLMessage then drops messages.
	 */
	private AnyShareLiveMessageBuffer localMessageSent;	
	/**
	 * The four queues pass work from stage to stage and double as the monitors the workers wait
	 * on. Each getter keeps its own references to them, so they outlive the nulling in StopService
	 * until the threads exit.
	 */
	private MediaDevicePreviewList mediaDevicePreviewList;
	private MediaDeviceAddressList mediaDeviceAddressList;
	private MediaDeviceFrameList mediaDeviceFrameList;
	private MediaDeviceImageList mediaDeviceImageList;
	private MediaDeviceAddressGetter mediaDeviceAddressGetter;
	private MediaDeviceFrameGetter mediaDeviceFrameGetter;	
	private MediaDeviceImageGetter mediaDeviceImageGetter;


	
	/**
	 * Leaves the whole pipeline unbuilt. Nothing runs until a bound client calls StartService.
	 */
	public void onCreate()
	{
		super.onCreate();	
		//aslApplication
		aslApplication = (AnyShareLiveApplication)getApplicationContext();
		//serviceStarted && serviceSuspended 
		serviceStarted = false;
		serviceSuspended = false;
		//aslMainActivity
		aslMainActivity = null;
		//aslServiceBinder
		aslServiceBinder = new AnyShareLiveDeviceLPreviewServiceBinder();		
		//localMessageHandler
		localMessageHandler = null;
		//localMessageSent
		localMessageSent = null;
		
		
		//mediaDevicePreviewList && mediaDeviceAddressList && mediaDeviceFrameList && mediaDeviceImageList
		mediaDevicePreviewList = null;
		mediaDeviceAddressList = null;
		mediaDeviceFrameList = null; 
		mediaDeviceImageList = null;
		//mediaDeviceAddressGetter && mediaDeviceFrameGetter && mediaDeviceImageGetter
		mediaDeviceAddressGetter = null;
		mediaDeviceFrameGetter = null;		
		mediaDeviceImageGetter = null;
		
		
		// Marks the service as foreground so the system is less ready to kill it while the workers
		// run.
		setForeground(true);
	}
	
	public IBinder onBind(Intent intent)
	{
		// Returns the same binder on every bind. Callers use its getService to call this instance
		// directly.
		return aslServiceBinder;
	}
	
	public void onStart(Intent intent, int param)
	{
		super.onStart(intent,param);
	}
	
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
	}
	
	public void onLowMemory()
	{
		// Asks for a garbage collection before passing the low-memory call on.
		System.gc();
		super.onLowMemory();
	}
	
	public void onRebind(Intent intent)
	{
		super.onRebind(intent);
	}
	
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}
	
	public void onDestroy()
	{
		// Stops the pipeline so the worker threads see the cleared flag and end. It does nothing
		// if the service was never started.
		StopService();
		super.onDestroy();
	}
	
	public boolean ServiceStarted()
	{
		// Read under this monitor so that worker threads see the writes made by StartService and
		// StopService.
		synchronized (this)
		{
			return serviceStarted;
		}
	}
	
	public boolean ServiceSuspended()
	{
		synchronized (this)
		{
			return serviceSuspended;
		}
	}
	
	/**
	 * Requires the service to have been started, because the lists are null before that. All
	 * monitors are woken so that waiting workers re-check the flag. The flag is written first and
	 * this lock is let go before the list monitors are taken, the order the workers take them in.
	 */
	public void SetServiceSuspend(boolean serviceSuspend)
	{
		synchronized (this)
		{
			serviceSuspended = serviceSuspend;
		}
		{
			// Only suspending needs a wake-up. On resume, suspended workers notice the change
			// themselves within one second of sleeping.
			if (serviceSuspend == true)
			{
				synchronized (mediaDevicePreviewList)
				{
					mediaDevicePreviewList.notifyAll();
				}
				
				synchronized (mediaDeviceAddressList)
				{
					mediaDeviceAddressList.notifyAll();
				}
				
				synchronized (mediaDeviceFrameList)
				{
					mediaDeviceFrameList.notifyAll();
				}
				
				synchronized (mediaDeviceImageList)
				{
					mediaDeviceImageList.notifyAll();
				}
				
				// The image thread may be waiting on the decoder lock. Waking it lets it see the
				// flag and return its frame to the frame queue.
				synchronized (aslApplication.GetH264DecoderLock())
				{
					aslApplication.GetH264DecoderLock().notifyAll();
				}
			}
		}
	}
	
	public Handler GetLocalMessageHandler()
	{
		synchronized (this)
		{
			return localMessageHandler;
		}
	}
	
	public AnyShareLiveApplication GetASLApplication()
	{
		synchronized (this)
		{
			return aslApplication;
		}
	}
	
	public long GetMediaUserId()
	{
		synchronized (this)
		{
			return aslApplication.GetMediaUserId();
		}
	}
	
	/**
	 * Called from the image thread after a bitmap is stored. The message is dropped when no
	 * activity or no activity handler is attached.
	 */
	public void DevicePreviewBitmapSaved(long deviceId)
	{
		synchronized (this)
		{
			Bundle bundle = new Bundle();
			// The device id travels under this key and must be read back with getLong.
			bundle.putLong("DEVICE_INDEX", deviceId);
			Message aslMessage = new Message();
			aslMessage.what = AndroidMessageType.DeviceLPreviewBitmapSaved;
			aslMessage.setData(bundle);
			if (aslMainActivity  != null && aslMainActivity.GetLocalMessageHandler() != null)
			{
				aslMainActivity.GetLocalMessageHandler().sendMessage(aslMessage);
			}
		}
	}
	
	/**
	 * Does nothing if the service is already started. The flag is set true before the getters are
	 * built because each getter's constructor starts its threads at once. Those threads block in
	 * ServiceStarted on this monitor until this method returns, then find the queues ready.
	 * Example: all five worker threads and the timer begin polling only after the started message
	 * is sent.
	 */
	public void StartService(AnyShareLiveMainActivity aslMainActivity)
	{
		synchronized (this)
		{
			if (serviceStarted == false)
			{				
				this.aslMainActivity = aslMainActivity;
				serviceStarted = true;
				serviceSuspended = false;
				localMessageHandler = new LocalMessageHandler();
				localMessageSent = new AnyShareLiveMessageBuffer();
				
				mediaDevicePreviewList = new MediaDevicePreviewList();
				mediaDeviceAddressList = new MediaDeviceAddressList();
				mediaDeviceFrameList =  new MediaDeviceFrameList();
				mediaDeviceImageList  = new MediaDeviceImageList();
				mediaDeviceAddressGetter = new MediaDeviceAddressGetter(this, mediaDevicePreviewList, mediaDeviceAddressList);
				mediaDeviceFrameGetter = new MediaDeviceFrameGetter(this, mediaDevicePreviewList, mediaDeviceAddressList, mediaDeviceFrameList);				
				mediaDeviceImageGetter = new MediaDeviceImageGetter(this, mediaDevicePreviewList, mediaDeviceFrameList, mediaDeviceImageList);
				
				// Tells the main activity that the pipeline is running. The message is skipped if
				// the activity has no handler yet.
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.DeviceLPreviewServiceStarted;
				if (this.aslMainActivity != null && this.aslMainActivity.GetLocalMessageHandler() != null)
				{
					this.aslMainActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}
			}
		}		
	}
	
	/**
	 * Clears the flags and queue fields under this monitor, then calls the getters' Stop methods
	 * outside it. This way this monitor is never held while a queue monitor is taken, which is the
	 * reverse of the order the workers use.
	 */
	public void StopService()
	{
		MediaDeviceAddressGetter addressGetter = null;
		MediaDeviceFrameGetter frameGetter = null;
		MediaDeviceImageGetter imageGetter = null;
		synchronized (this)
		{
			if (serviceStarted == true)
			{
				serviceStarted = false;
				serviceSuspended = false;
				localMessageHandler = null;
				localMessageSent = null;
				
				// Only local copies are taken. The getter fields themselves keep their old objects
				// until the next StartService replaces them.
				addressGetter = mediaDeviceAddressGetter;
				frameGetter = mediaDeviceFrameGetter;
				imageGetter = mediaDeviceImageGetter;
				
				// After this, the append and suspend methods need StartService again, because they
				// lock on these fields.
				mediaDevicePreviewList = null;
				mediaDeviceAddressList = null;
				mediaDeviceFrameList = null; 
				mediaDeviceImageList = null;
				
				Message aslMessage = new Message(); 
				aslMessage.what = AndroidMessageType.DeviceLPreviewServiceStopped; 
				if (aslMainActivity != null && aslMainActivity.GetLocalMessageHandler() != null)
				{
					aslMainActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}
				aslMainActivity = null;
			}
		}
		// StartService creates all three getters together, so one null check stands for all of
		// them.
		if (addressGetter != null)
		{
			addressGetter.Stop();
			frameGetter.Stop();
			imageGetter.Stop();
		}
	}
	
	/**
	 * The entry is stored under a fresh id before sending, so the key already maps to the message
	 * when a result for it comes back. Messages sent while stopped are silently dropped.
	 */
	public void SendASLMessage(AnyShareLiveMessage aslMessage)
	{		
		synchronized (this)
		{
			if (localMessageSent == null)
			{
				return;
			}
			long aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
		}
	}

	/**
	 * Appends a new context with zero retries and wakes the address thread. A device already
	 * queued is ignored.
	 */
	public void AppendMediaDevicePreviewN(long deviceId, long mediaId)
	{
		synchronized (mediaDevicePreviewList)
		{
			mediaDevicePreviewList.AppendMediaDevice(new MediaDevicePreviewContext(deviceId, mediaId));
			mediaDevicePreviewList.notifyAll();
		}
	}

	/**
	 * Appends without waking anyone, so several devices can be queued and then released with a
	 * single call to the no-argument AppendMediaDevicePreviewN.
	 */
	public void AppendMediaDevicePreview(long deviceId, long mediaId)
	{
		synchronized (mediaDevicePreviewList)
		{
			mediaDevicePreviewList.AppendMediaDevice(new MediaDevicePreviewContext(deviceId, mediaId));
		}
	}
	
	public void AppendMediaDevicePreviewN()
	{
		synchronized (mediaDevicePreviewList)
		{
			mediaDevicePreviewList.notifyAll();
		}
	}

	
	/**
	 * Runs on the looper thread of the local handler and ignores everything once the service has
	 * stopped. Discarded and failed sends only drop the stored request. The device then stays in
	 * the address getter's waiting map until its ten-second deadline re-queues it with one more
	 * retry.
	 */
	public void LocalMessageHandle(Message msg)
	{
		if (ServiceStarted() == true)
		{
			switch (msg.what)
			{
			case AndroidMessageType.MessageSentDiscarded:
				long sMessageKey0 = msg.getData().getLong("S_MSG_KEY");
				AnyShareLiveMessage sMessage0 = localMessageSent.GetMessage(sMessageKey0);
				if (sMessage0 != null)
				{
					switch (sMessage0.GetMsgType())
					{
					default:
						break;
					}
				}
				localMessageSent.RemoveMessage(sMessageKey0);
				break;
				
			case AndroidMessageType.MessageSentFailed:
				long sMessageKey1 = msg.getData().getLong("S_MSG_KEY");
				AnyShareLiveMessage sMessage1 = localMessageSent.GetMessage(sMessageKey1);
				if (sMessage1 != null)
				{
					switch (sMessage1.GetMsgType())
					{
					default:
						break;
					}
				}
				localMessageSent.RemoveMessage(sMessageKey1);
				break;
				
			//RECEIVED AN ACK MESSAGE
			case AndroidMessageType.MessageSentAcknowledged:
				// The bundle carries the key of the sent request and the key of the
				// acknowledgement in the application's received-message store. Both entries are
				// removed after handling, whatever the message type.
				Bundle bundle = msg.getData();
				long sMessageKey2 = bundle.getLong("S_MSG_KEY");
				long aMessageKey2 = bundle.getLong("A_MSG_KEY");
				AnyShareLiveMessage sMessage2 = localMessageSent.GetMessage(sMessageKey2);
				AnyShareLiveMessage aMessage2 = aslApplication.GetMessageReceived().GetMessage(aMessageKey2);
				if (sMessage2 != null)
				{
					switch (sMessage2.GetMsgType())
					{
					case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg:
						// Only create-media requests are routed to the address stage, which checks
						// the types and message ids itself.
						mediaDeviceAddressGetter.ASLMessageAcked(sMessage2, aMessage2);
						break;				
					default:
						break;
					}
				}
				localMessageSent.RemoveMessage(sMessageKey2);
				aslApplication.GetMessageReceived().RemoveMessage(aMessageKey2);
				break;
				
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Lets bound clients call this service directly instead of through messages.
	 */
	public class AnyShareLiveDeviceLPreviewServiceBinder extends Binder 
	{
		public AnyShareLiveDeviceLPreviewService getService() 
		{
			return AnyShareLiveDeviceLPreviewService.this;
		}		
	}
	
	/**
	 * Created in StartService, so it binds to the looper of the thread that called StartService.
	 */
	class LocalMessageHandler extends Handler 
	{
		public void handleMessage(Message msg)
		{
			LocalMessageHandle(msg);
		}
	}
	
	/**
	 * One object per device request. The same object passes through every stage, so its retry
	 * count adds up across them. It serves as a hash-map key by identity, because it defines no
	 * equals.
	 */
	class MediaDevicePreviewContext
	{
		private long deviceId;
		private long mediaId;
		private long retryTimes;

		public MediaDevicePreviewContext(long deviceId, long mediaId)
		{
			this.deviceId = deviceId;
			this.mediaId = mediaId;
			this.retryTimes = 0;
		}
		
		public long GetDeviceId()
		{
			synchronized (this)
			{
				return deviceId;
			}
		}
		
		public long GetMediaId()
		{
			synchronized (this)
			{
				return mediaId;
			}
		}
		
		public long GetRetryTimes()
		{
			synchronized (this)
			{
				return retryTimes;
			}
		}
		
		/**
		 * Called before every re-queue on a failure path. The preview queue refuses the context
		 * once the count reaches its limit.
		 */
		public void IncreaseRetryTimes()
		{
			synchronized (this)
			{
				retryTimes++;
			}
		}
	}
	
	/**
	 * FIFO of devices still waiting for an address request, holding at most one entry per device
	 * id.
	 */
	class MediaDevicePreviewList 
	{
		private long maxRetryTimes;
		private LinkedList<MediaDevicePreviewContext> mediaDevicePreviewList;
		
		public MediaDevicePreviewList()
		{
			this.maxRetryTimes = 3;
			mediaDevicePreviewList = new LinkedList<MediaDevicePreviewContext>();
		}
		
		public void AppendMediaDevice(MediaDevicePreviewContext mediaDeviceContext)
		{
			synchronized (this)
			{
				// Example: a context that has failed three times has retryTimes 3. Because 3 < 3
				// is false, it is not queued again and that request ends. A later
				// AppendMediaDevicePreview starts over with a fresh context at zero.
				if (mediaDeviceContext.GetRetryTimes() < maxRetryTimes)
				{				
					Iterator<MediaDevicePreviewContext> iterator = mediaDevicePreviewList.iterator();
					while (iterator.hasNext() == true)
					{
						MediaDevicePreviewContext previewContext = iterator.next();
						// A device id already queued keeps its existing entry. The new context is
						// discarded even if its media id differs.
						if (previewContext.GetDeviceId() == mediaDeviceContext.GetDeviceId())
						{
							return;
						}
					}
					mediaDevicePreviewList.addLast(mediaDeviceContext);
				}
			}
		}
		
		public MediaDevicePreviewContext RetrieveMediaDevice()
		{
			// Returns null when empty instead of blocking. Callers wait on this object's monitor
			// themselves.
			synchronized (this)
			{
				if (mediaDevicePreviewList.isEmpty() == true)
				{
					return null;
				}
				else
				{
					MediaDevicePreviewContext previewContext = mediaDevicePreviewList.removeFirst();
					return previewContext; 
				}
			}
		}
		
		public boolean IsEmpty()
		{
			synchronized (this)
			{
				return mediaDevicePreviewList.isEmpty();
			}
		}
		
		public void Clear()
		{
			synchronized (this)
			{
				mediaDevicePreviewList.clear();
			}
		}		
	}
	
	/**
	 * Pairs a device request with the server address and descriptor list taken from its
	 * acknowledgement.
	 */
	class MediaDeviceAddressContext
	{
		private MediaDevicePreviewContext devicePreviewContext;
		private InetSocketAddress deviceServerAddress;
		private ArrayList<MediaDescriptor> deviceMediaDescriptor;

		public MediaDeviceAddressContext(MediaDevicePreviewContext devicePreviewContext, InetSocketAddress deviceServerAddress, ArrayList<MediaDescriptor> deviceMediaDescriptor)
		{
			this.devicePreviewContext = null;
			this.deviceServerAddress = null;
			this.deviceMediaDescriptor = null;
			
			this.devicePreviewContext = devicePreviewContext;
			this.deviceServerAddress = deviceServerAddress;
			this.deviceMediaDescriptor = deviceMediaDescriptor;
		}
		
		public MediaDevicePreviewContext GetDevicePreviewContext()
		{
			synchronized (this)
			{
				return devicePreviewContext;
			}
		}
		
		public InetSocketAddress GetDeviceServerAddress()
		{
			synchronized (this)
			{
				return deviceServerAddress;
			}
		}
		
		public ArrayList<MediaDescriptor> GetDeviceMediaDescriptor()
		{
			synchronized (this)
			{
				return deviceMediaDescriptor;
			}
		}
	}
	
	/**
	 * FIFO of devices ready to connect, one entry per device id. Unlike the preview queue, it
	 * applies no retry limit.
	 */
	class MediaDeviceAddressList
	{
		private LinkedList<MediaDeviceAddressContext> mediaDeviceAddressList;
		
		public MediaDeviceAddressList()
		{
			mediaDeviceAddressList = new LinkedList<MediaDeviceAddressContext>();
		}
		
		/**
		 * Duplicates are matched by device id through the attached preview context, and the first
		 * entry wins.
		 */
		public void AppendMediaAddress(MediaDeviceAddressContext mediaAddressContext)
		{
			synchronized (this)
			{
				Iterator<MediaDeviceAddressContext> iterator = mediaDeviceAddressList.iterator();
				while (iterator.hasNext() == true)
				{
					MediaDeviceAddressContext addressContext = iterator.next();
					if (addressContext.GetDevicePreviewContext().GetDeviceId() == mediaAddressContext.GetDevicePreviewContext().GetDeviceId())
					{
						return;
					}
				}
				mediaDeviceAddressList.addLast(mediaAddressContext);
			}
		}
		
		public MediaDeviceAddressContext RetrieveMediaAddress()
		{
			synchronized (this)
			{
				if (mediaDeviceAddressList.isEmpty() == true)
				{
					return null;
				}
				else
				{
					return mediaDeviceAddressList.removeFirst();
				}
			}
		}
		
		public boolean IsEmpty() 
		{
			synchronized (this)
			{
				return mediaDeviceAddressList.isEmpty();
			}
		}
		
		public void Clear()
		{
			synchronized (this)
			{
				mediaDeviceAddressList.clear();
			}
		}
	}
	
	/**
	 * Holds a completed video frame. The buffer is in read mode, with position 0 and limit equal
	 * to the frame's video byte count.
	 */
	class MediaDeviceFrameContext
	{
		private MediaDevicePreviewContext devicePreviewContext;
		private VideoMediaDescriptor deviceMediaDescriptor;
		private ByteBuffer deviceFrameByteBuffer;

		public MediaDeviceFrameContext(MediaDevicePreviewContext devicePreviewContext,VideoMediaDescriptor deviceMediaDescriptor,ByteBuffer deviceFrameByteBuffer)
		{
			this.devicePreviewContext = null;
			this.deviceMediaDescriptor = null;
			this.deviceFrameByteBuffer  = null;
			
			this.devicePreviewContext = devicePreviewContext;
			this.deviceMediaDescriptor = deviceMediaDescriptor;
			this.deviceFrameByteBuffer = deviceFrameByteBuffer;
			
		}
		
		public MediaDevicePreviewContext GetDevicePreviewContext()
		{
			synchronized (this)
			{
				return devicePreviewContext;
			}
		}
		
		public VideoMediaDescriptor GetDeviceMediaDescriptor()
		{
			synchronized (this)
			{
				return deviceMediaDescriptor;
			}
		}
		
		public ByteBuffer GetDeviceFrameByteBuffer()
		{
			synchronized (this)
			{
				return deviceFrameByteBuffer;
			}
		}
	}
	
	/**
	 * FIFO of assembled frames waiting for decoding, one entry per device id.
	 */
	class MediaDeviceFrameList
	{
		private LinkedList<MediaDeviceFrameContext> mediaDeviceFrameList;
		
		public MediaDeviceFrameList()
		{
			mediaDeviceFrameList = new LinkedList<MediaDeviceFrameContext>(); 
		}
		
		public void AppendMediaFrame(MediaDeviceFrameContext mediaFrameContext)
		{
			synchronized (this)
			{
				Iterator<MediaDeviceFrameContext> iterator  = mediaDeviceFrameList.iterator();
				while (iterator.hasNext() == true)
				{
					MediaDeviceFrameContext frameContext = iterator.next();
					if (frameContext.GetDevicePreviewContext().GetDeviceId() == mediaFrameContext.GetDevicePreviewContext().GetDeviceId())
					{
						return;
					}
				}
				mediaDeviceFrameList.addLast(mediaFrameContext);
			}
		}
		
		public MediaDeviceFrameContext RetrieveMediaFrame()
		{
			synchronized (this)
			{
				if (mediaDeviceFrameList.isEmpty() == true)
				{
					return null;
				}
				else
				{
					return mediaDeviceFrameList.removeFirst();
				}
			}
		}
		
		public boolean IsEmpty()
		{
			synchronized (this)
			{
				return mediaDeviceFrameList.isEmpty();
			}
		}
		
		public void Clear()
		{
			synchronized (this)
			{
				mediaDeviceFrameList.clear();
			}
		}
	}
	
	/**
	 * Pairs a device request with a decoded bitmap.
	 */
	class MediaDeviceImageContext
	{
		private MediaDevicePreviewContext devicePreviewContext;
		private Bitmap deviceImageBitmap;
		
		public MediaDeviceImageContext(MediaDevicePreviewContext devicePreviewContext, Bitmap deviceImageBitmap)
		{
			this.devicePreviewContext = null;
			this.deviceImageBitmap = null;
			this.devicePreviewContext = devicePreviewContext;
			this.deviceImageBitmap = deviceImageBitmap;
		}
		
		public MediaDevicePreviewContext GetDevicePreviewContext()
		{
			synchronized (this)
			{
				return devicePreviewContext;
			}
		}
		
		public Bitmap GetDeviceImageBitmap()
		{
			synchronized (this)
			{
				return deviceImageBitmap;
			}
		}
	}
	
	/**
	 * FIFO of decoded images keyed by device id, with the same duplicate rule as the other queues.
	 */
	class MediaDeviceImageList
	{
		private LinkedList<MediaDeviceImageContext> mediaDeviceImageList;
		
		public MediaDeviceImageList()
		{
			mediaDeviceImageList = new LinkedList<MediaDeviceImageContext>();
		}
		
		public void AppendMediaImage(MediaDeviceImageContext mediaImageContext)
		{
			synchronized (this)
			{
				Iterator<MediaDeviceImageContext> iterator = mediaDeviceImageList.iterator();
				while (iterator.hasNext() == true)
				{
					MediaDeviceImageContext imageContext = iterator.next();
					if (imageContext.GetDevicePreviewContext().GetDeviceId() == mediaImageContext.GetDevicePreviewContext().GetDeviceId())
					{
						return;
					}
				}
				mediaDeviceImageList.addLast(mediaImageContext);
			}
		}
		
		public MediaDeviceImageContext RetrieveMediaImage()
		{
			synchronized (this)
			{
				if (mediaDeviceImageList.isEmpty() == true)
				{
					return null;
				}
				else
				{
					return mediaDeviceImageList.removeFirst();
				}
			}
		}
		
		public boolean IsEmpty()
		{
			synchronized (this)
			{
				return mediaDeviceImageList.isEmpty();
			}
		}
		
		public void Clear()
		{
			synchronized (this)
			{
				mediaDeviceImageList.clear();
			}
		}
	}
	
	/**
	 * Sends create-media requests and tracks each one until it is answered or its deadline passes.
	 * The thread sends the requests, ASLMessageAcked takes the answers, and the timer expires the
	 * ones left unanswered.
	 */
	class MediaDeviceAddressGetter
	{
		private AnyShareLiveDeviceLPreviewService mediaDeviceLPreviewService;
		private MediaDevicePreviewList mediaDevicePreviewList;
		private MediaDeviceAddressList mediaDeviceAddressList;
		/**
		 * Maps each waiting context to an absolute deadline in System.currentTimeMillis terms,
		 * which is the send time plus 10000 ms. It is always locked on its own monitor.
		 */
		private HashMap<MediaDevicePreviewContext, Long> mediaDeviceWaitingAddress;
		private MediaDeviceAddressTimer mediaDeviceAddressTimer;
		private MediaDeviceAddressThread mediaDeviceAddressThread;

		/**
		 * Starts the one-second timer and the sending thread at once, so the queues passed in must
		 * already exist.
		 */
		public MediaDeviceAddressGetter(AnyShareLiveDeviceLPreviewService mediaDeviceLPreviewService, MediaDevicePreviewList mediaPreviewList, MediaDeviceAddressList mediaAddressList) 
		{			
			this.mediaDeviceLPreviewService = null;
			this.mediaDevicePreviewList = null;
			this.mediaDeviceAddressList = null;
			this.mediaDeviceWaitingAddress = null;
			this.mediaDeviceAddressTimer = null;
			this.mediaDeviceAddressThread = null;
			
			this.mediaDeviceLPreviewService = mediaDeviceLPreviewService;
			this.mediaDevicePreviewList = mediaPreviewList;
			this.mediaDeviceAddressList = mediaAddressList;
			this.mediaDeviceWaitingAddress = new HashMap<MediaDevicePreviewContext, Long>(); 
			this.mediaDeviceAddressTimer = new MediaDeviceAddressTimer();
			this.mediaDeviceAddressThread = new MediaDeviceAddressThread();
			this.mediaDeviceAddressThread.start();
		}
		
		/**
		 * Drops every waiting request, cancels the timer and wakes the sending thread so it sees
		 * the cleared started flag.
		 */
		public void Stop()
		{
			synchronized (this)
			{
				synchronized (mediaDeviceWaitingAddress)
				{
					mediaDeviceWaitingAddress.clear();
				}
				
				this.mediaDeviceAddressTimer.Stop();				
				
				synchronized (mediaDevicePreviewList)
				{
					mediaDevicePreviewList.notifyAll();
				}
			}
		}
		
		/**
		 * Runs on the local handler's thread. It does nothing unless the pair is a create-media
		 * request and its acknowledgement with equal message ids.
		 */
		public void ASLMessageAcked(AnyShareLiveMessage aslSndMessage, AnyShareLiveMessage aslAckMessage)
		{
			synchronized (this)
			{
				if (aslSndMessage.GetMsgType() != AnyShareLiveMessageType.MU_UAS_CreateMediaMsg || aslAckMessage.GetMsgType() != AnyShareLiveMessageType.MU_UAS_CreateMediaAckMsg || aslSndMessage.GetMsgId() != aslAckMessage.GetMsgId())
					return;
				
				MU_UAS_CreateMediaMsg sndMessage = (MU_UAS_CreateMediaMsg)aslSndMessage;
				MU_UAS_CreateMediaAckMsg ackMessage = (MU_UAS_CreateMediaAckMsg)aslAckMessage;
				
				MediaDevicePreviewContext devicePreviewContext = null;
				
				synchronized (mediaDeviceWaitingAddress)
				{
					// Matches by device id, because the map is keyed by context. Removing the
					// entry here keeps the timer from also re-queueing the same device.
					for (MediaDevicePreviewContext context : mediaDeviceWaitingAddress.keySet())
					{ 
						if (context.GetDeviceId() == sndMessage.GetMediaDeviceId())
						{
							devicePreviewContext = context;
							break;
						}
					}
					
					if (devicePreviewContext != null)
					{
						mediaDeviceWaitingAddress.remove(devicePreviewContext);
					}
				}
				
				if (devicePreviewContext == null)
				{
					return;
				}
				
				// A null descriptor list ends handling here, and the device is not re-queued.
				if (ackMessage.GetMediaDescriptor() == null)
				{
					return;
				}
				
				VideoMediaDescriptor videoMediaDescriptor = null;
				for (MediaDescriptor mediaDescriptor : ackMessage.GetMediaDescriptor())
				{
					if (mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO)
					{
						videoMediaDescriptor = (VideoMediaDescriptor)mediaDescriptor;
						break;
					}
				}
				
				// Without a video descriptor or a server address, the device returns to the
				// preview queue with one more retry. The notify wakes the sending thread.
				if (videoMediaDescriptor == null || ackMessage.GetMDSServerAddress() == null)
				{
					devicePreviewContext.IncreaseRetryTimes();

					synchronized (mediaDevicePreviewList)
					{
						mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
						mediaDevicePreviewList.notify();
					}					
				}
				else
				{
					synchronized (mediaDeviceAddressList)
					{
						// Passes the full descriptor list. The frame thread picks out the video
						// descriptor again from it.
						mediaDeviceAddressList.AppendMediaAddress(new MediaDeviceAddressContext(devicePreviewContext, ackMessage.GetMDSServerAddress(), ackMessage.GetMediaDescriptor()));
						mediaDeviceAddressList.notify();
					}
				}
			}
		}
		
		/**
		 * Runs on a daemon timer thread, first at once and then every 1000 ms.
		 */
		class MediaDeviceAddressTimer
		{
			private Timer mediaDeviceAddressTimer;
			private MediaDeviceAddressTimerTask mediaDeviceAddressTimerTask;

			public MediaDeviceAddressTimer()
			{
				this.mediaDeviceAddressTimer = null;
				this.mediaDeviceAddressTimerTask = null;
				this.mediaDeviceAddressTimer = new Timer("MediaDeviceAddressTimer", true);
				this.mediaDeviceAddressTimerTask = new MediaDeviceAddressTimerTask();
				this.mediaDeviceAddressTimer.schedule(mediaDeviceAddressTimerTask, 0, 1000);
			}
			
			public void Stop()
			{
				synchronized (this)
				{
					mediaDeviceAddressTimer.cancel();
				}
			}
			
			class MediaDeviceAddressTimerTask extends TimerTask
			{
				public void run() 
				{
					// Suspension returns every waiting device to the preview queue without raising
					// its retries, so a suspend never uses up an attempt.
					if (mediaDeviceLPreviewService.ServiceStarted() == true)
					{
						if (mediaDeviceLPreviewService.ServiceSuspended() == true)
						{
							synchronized (mediaDeviceWaitingAddress)
							{
								for (MediaDevicePreviewContext context : mediaDeviceWaitingAddress.keySet())
								{
									synchronized (mediaDevicePreviewList)
									{
										mediaDevicePreviewList.AppendMediaDevice(context);
										mediaDevicePreviewList.notifyAll();
									}
								}
								mediaDeviceWaitingAddress.clear();
							}
						}
						else
						{
							long currentTimeMillis = System.currentTimeMillis();
							synchronized (mediaDeviceWaitingAddress)
							{
								Iterator<MediaDevicePreviewContext> iterator = mediaDeviceWaitingAddress.keySet().iterator();
								while (iterator.hasNext() == true)
								{
									MediaDevicePreviewContext context = iterator.next();
									// Example: a request sent at 1000 ms gets a deadline of 11000.
									// The first tick at or after 11000 raises its retries,
									// re-queues it and removes it through the iterator, which is
									// needed while walking the map.
									if (mediaDeviceWaitingAddress.get(context) <= currentTimeMillis)
									{
										context.IncreaseRetryTimes();
										synchronized (mediaDevicePreviewList)
										{
											mediaDevicePreviewList.AppendMediaDevice(context);
											mediaDevicePreviewList.notifyAll();
										}
										iterator.remove();
									}
								}
							}
						}
					}
					else
					{
						// Once the service is stopped, the task clears the map and cancels its own
						// timer, which Timer allows from inside a running task.
						synchronized (mediaDeviceWaitingAddress)
						{
							mediaDeviceWaitingAddress.clear();
						}
						MediaDeviceAddressTimer.this.Stop();
					}
				}
			}
		}
		
		class MediaDeviceAddressThread extends Thread
		{
			/**
			 * Takes one device at a time from the preview queue and sends its request. It pauses
			 * 100 ms after each send to space the requests out.
			 */
			public void run()
			{
				while (mediaDeviceLPreviewService.ServiceStarted() == true)
				{
					if (mediaDeviceLPreviewService.ServiceSuspended() == true)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
						}
						continue;
					}
					
					MediaDevicePreviewContext deviceContext = null;
					synchronized (mediaDevicePreviewList)
					{
						// The wait sits in a loop because wake-ups come from appends, Stop and
						// SetServiceSuspend alike. The loop rechecks the flags and the queue each
						// time.
						while (mediaDeviceLPreviewService.ServiceStarted() == true && mediaDeviceLPreviewService.ServiceSuspended() == false && mediaDevicePreviewList.IsEmpty() == true)
						{
							try
							{
								mediaDevicePreviewList.wait();
							}
							catch (InterruptedException e)
							{
							}
						}
						// Checked again because the wait loop also exits on stop or suspend. In
						// that case nothing is taken and the outer loop decides what to do.
						if (mediaDeviceLPreviewService.ServiceStarted() == true && mediaDeviceLPreviewService.ServiceSuspended() == false && mediaDevicePreviewList.IsEmpty() == false)
						{
							deviceContext = mediaDevicePreviewList.RetrieveMediaDevice();
						}
					}
					
					if (deviceContext != null)
					{
						synchronized (mediaDeviceWaitingAddress)
						{
							// Recorded before sending so that ASLMessageAcked, on the handler
							// thread, finds the context even if the answer arrives at once.
							mediaDeviceWaitingAddress.put(deviceContext, System.currentTimeMillis() + 10000);
						}
						
						AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(mediaDeviceLPreviewService.GetMediaUserId(), deviceContext.GetDeviceId(), deviceContext.GetMediaId());
						mediaDeviceLPreviewService.SendASLMessage(aslMessage);
					
						try
						{
							Thread.sleep(100);
						}
						catch (InterruptedException e)
						{
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs three identical threads that compete for the address queue, each handling one device
	 * connection at a time.
	 */
	class MediaDeviceFrameGetter
	{
		private AnyShareLiveDeviceLPreviewService mediaDeviceLPreviewService;
		private MediaDevicePreviewList mediaDevicePreviewList;
		private MediaDeviceAddressList mediaDeviceAddressList;
		private MediaDeviceFrameList mediaDeviceFrameList;
		private int maxMediaDeviceFrameThread;
		private MediaDeviceFrameThread mediaDeviceFrameThread;
		
		public MediaDeviceFrameGetter(AnyShareLiveDeviceLPreviewService mediaDeviceLPreviewService, MediaDevicePreviewList mediaDevicePreviewList, MediaDeviceAddressList mediaAddressList, MediaDeviceFrameList mediaDeviceFrameList)
		{
			this.mediaDeviceLPreviewService = null;
			this.mediaDevicePreviewList = null;
			this.mediaDeviceAddressList = null;
			this.mediaDeviceFrameList = null;
			this.maxMediaDeviceFrameThread = 0;
			this.mediaDeviceFrameThread = null;
			
			this.mediaDeviceLPreviewService = mediaDeviceLPreviewService;
			this.mediaDevicePreviewList = mediaDevicePreviewList;
			this.mediaDeviceAddressList = mediaAddressList;
			this.mediaDeviceFrameList = mediaDeviceFrameList;
			this.maxMediaDeviceFrameThread = 3;
			
			// Every pass starts a new thread. The field ends up referring only to the last one,
			// and the threads need no reference because they end through the started flag.
			for (int index = 0; index < this.maxMediaDeviceFrameThread; ++index)
			{
				this.mediaDeviceFrameThread = new MediaDeviceFrameThread();
				this.mediaDeviceFrameThread.start();
			}
		}
		
		/**
		 * Only wakes threads that are waiting for addresses. A thread in the middle of reading
		 * stops at its next check of the flags or at its timeouts.
		 */
		public void Stop()
		{
			synchronized (this)
			{
				synchronized (mediaDeviceAddressList)
				{
					mediaDeviceAddressList.notifyAll();
				}
			}
		}
		
		class MediaDeviceFrameThread extends Thread
		{
			public void run()
			{
				AnyShareLiveApplication aslApplication = mediaDeviceLPreviewService.GetASLApplication();
				// Per-thread buffers, reused across connections: 50 KiB per socket read, and 200
				// KiB each for gathering packages and rebuilding a frame.
				ByteBuffer socketReadBuffer = ByteBuffer.allocate(50*1024);
				ByteBuffer packageBuffer = ByteBuffer.allocate(200*1024);
				ByteBuffer frameBuffer = ByteBuffer.allocate(200*1024);
				while (mediaDeviceLPreviewService.ServiceStarted() == true)
				{
					if (mediaDeviceLPreviewService.ServiceSuspended() == true)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
						}
						continue;
					}
					
					MediaDeviceAddressContext addressContext = null;
					synchronized (mediaDeviceAddressList)
					{
						while (mediaDeviceLPreviewService.ServiceStarted() == true && mediaDeviceLPreviewService.ServiceSuspended() == false && mediaDeviceAddressList.IsEmpty() == true)
						{
							try
							{
								mediaDeviceAddressList.wait();
							}
							catch (InterruptedException e)
							{
							}
						}						
						if (mediaDeviceLPreviewService.ServiceStarted() == true && mediaDeviceLPreviewService.ServiceSuspended() == false && mediaDeviceAddressList.IsEmpty() == false)
						{
							addressContext = mediaDeviceAddressList.RetrieveMediaAddress();
						}
					}
					// A wake-up without work, such as on stop or suspend, goes back to the flag
					// checks.
					if (addressContext == null)
					{
						continue;
					}
					
					VideoMediaDescriptor vidMediaDescriptor = null;
					// Takes the first video descriptor. It is also the object whose width and
					// height are updated from the stream below.
					for (MediaDescriptor mediaDescriptor : addressContext.GetDeviceMediaDescriptor())
					{
						if (mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO)
						{
							vidMediaDescriptor = (VideoMediaDescriptor)mediaDescriptor; 
							break;
						}
					}
					
					// 1211250228 is the "H264" fourcc
					if ((vidMediaDescriptor == null) || (vidMediaDescriptor.GetImageWidth() <= 0) || (vidMediaDescriptor.GetImageHeight() <= 0) || (vidMediaDescriptor.GetEncType() != 1211250228))
					{
						// An unusable descriptor counts as a failed attempt and sends the device
						// back for another address request.
						MediaDevicePreviewContext previewContext = addressContext.GetDevicePreviewContext();
						previewContext.IncreaseRetryTimes();
						
						synchronized (mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(previewContext);
							mediaDevicePreviewList.notifyAll();
						}
						continue;
					}
						
					// The connection is registered with the application's registry before
					// connecting. Every failure path below removes it again.
					MediaProducerId mediaProducerId = new MediaProducerId(addressContext.GetDevicePreviewContext().GetDeviceId(), addressContext.GetDevicePreviewContext().GetMediaId());
					LinkedList<MediaDescriptor> deviceMediaDescriptor = new LinkedList<MediaDescriptor>();
					for (MediaDescriptor descriptor : addressContext.GetDeviceMediaDescriptor())
					{
						deviceMediaDescriptor.add(descriptor);
					}
					aslApplication.GetMediaClientConnects().AddMediaConnect(new MediaClientConnectContext(mediaProducerId, addressContext.GetDeviceServerAddress(), deviceMediaDescriptor));
										
					SocketChannel socketChannel = null;
					try
					{
						socketChannel = SocketChannel.open();
						socketChannel.socket().setTcpNoDelay(true);
						socketChannel.socket().setSoLinger(false, 0);
						socketChannel.socket().setKeepAlive(false);
						socketChannel.socket().bind(null);
						// Blocking connect with a 5000 ms timeout. bind(null) lets the system
						// choose the local port.
						socketChannel.socket().connect(addressContext.GetDeviceServerAddress(), 5000);
					}
					catch (IOException e)
					{
						if (socketChannel != null && socketChannel.isOpen() == true)
						{
							try 
							{
								socketChannel.close();
							}
							catch (IOException ie)
							{
							}
						}
						aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
												
						MediaDevicePreviewContext devicePreviewContext = addressContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();
						
						synchronized (mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notifyAll();
						}
						continue;
					}
					
					// Login record of four longs in the buffer's default big-endian order: user
					// id, device id, media id and user token, 32 bytes in all. flip sets the limit
					// to 32 for the write.
					ByteBuffer buffer = ByteBuffer.allocate(32);
					buffer.putLong(aslApplication.GetMediaUserId());
					buffer.putLong(addressContext.GetDevicePreviewContext().GetDeviceId());
					buffer.putLong(addressContext.GetDevicePreviewContext().GetMediaId());
					buffer.putLong(aslApplication.GetMediaUserToken());
					buffer.flip();
					try
					{
						socketChannel.write(buffer);					
					}	
					catch (IOException e)
					{
						if (socketChannel.isOpen() == true)
						{
							try 
							{
								socketChannel.close();
							}
							catch (IOException ie)
							{
							}
						}
						aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
												
						MediaDevicePreviewContext devicePreviewContext = addressContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();
						
						synchronized (mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notifyAll();
						}
						continue;
					}
					
					try
					{
						// Non-blocking from here on, so a read with nothing waiting returns 0 and
						// the loop can poll the flags and timeouts.
						socketChannel.configureBlocking(false);
					}
					catch (IOException e)
					{
						if (socketChannel.isOpen() == true)
						{
							try
							{
								socketChannel.close();
							}
							catch (IOException ie)
							{
							}
						}
						
						aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
												
						MediaDevicePreviewContext devicePreviewContext = addressContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();
						
						synchronized (mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notifyAll();
						}
						continue;
					}
					
					aslApplication.GetMediaClientConnects().Connected(mediaProducerId, socketChannel);					
					
					// clear followed by flip leaves each buffer empty in read mode, with position
					// and limit at 0. Between steps the parser keeps the buffers in read mode,
					// switching with compact to write and flip back.
					socketReadBuffer.clear();
					socketReadBuffer.flip();
					packageBuffer.clear();
					packageBuffer.flip();
					frameBuffer.clear();
					frameBuffer.flip();
					
					long currentTimeMillis = System.currentTimeMillis();
					boolean frameReceived = false;
					// Allocated fresh for each connection because, on success, it is handed to the
					// frame queue. Flipped empty, so hasRemaining stays false until a frame has
					// been copied in.
					ByteBuffer videotempBuffer = ByteBuffer.allocate(200*1024);
					videotempBuffer.flip();
					
					// The whole session is capped at 15 s. Separately, 10 s without any incoming
					// data also ends it.
					long timeOutTimeMillis = System.currentTimeMillis() + 15000;
					while (mediaDeviceLPreviewService.ServiceStarted() == true && mediaDeviceLPreviewService.ServiceSuspended() == false && timeOutTimeMillis > System.currentTimeMillis())
					{
						socketReadBuffer.clear();
						int byteReceived = 0;
						try
						{
							// At end of stream read returns -1, which takes the idle branch. That
							// ends the session once 10 s pass without data.
							byteReceived = socketChannel.read(socketReadBuffer);
						}
						catch (IOException e)
						{
							frameReceived = false;
							break;
						}
						socketReadBuffer.flip();
						if (byteReceived > 0)
						{							
							currentTimeMillis = System.currentTimeMillis();
							aslApplication.GetMediaClientConnects().BytesRecieved(mediaProducerId, byteReceived);
							
							// compact keeps the unparsed bytes and makes room after them. More
							// than 200 KiB pending overflows and ends the session as a failure.
							packageBuffer.compact();
							try
							{
								packageBuffer.put(socketReadBuffer);
							}
							catch (BufferOverflowException e)
							{
								frameReceived = false;
								break;
							}
							packageBuffer.flip();
							
							boolean packageInvalid = false;
							// Parses packages until the frame is complete or the buffer lacks a
							// whole package. Only the continue after an incomplete frame goes on
							// to the next package, and every other path leaves through break.
							while (packageBuffer.hasRemaining() == true)
							{
								// scan forward to the "LOBO" package marker
								try
								{
									do
									{
										do
										{
											do
											{
												do
												{	
													// Each get consumes one byte, and a mismatch
													// restarts the search for the four-byte marker.
													// Running out of bytes throws underflow, which is
													// caught below.
													while (packageBuffer.get() != 'L')
													{
													}
												}
												while (packageBuffer.get() != 'O');
											}
											while (packageBuffer.get() != 'B');
										}
										while (packageBuffer.get() != 'O');
									}
									while (false);
								}
								catch (BufferUnderflowException e)
								{
									// No complete marker was found in the buffered bytes; the last
									// three are kept, as they may be a partly received marker.
									packageBuffer.position(Math.max(0, packageBuffer.limit() - 3));
									packageBuffer.compact();
									packageBuffer.flip();
									// Leaves the package loop to wait for more socket data.
									break;
								}
								// Steps back over the four marker bytes so that, after compact,
								// the marker sits at index 0 and the length field at index 4.
								packageBuffer.position(packageBuffer.position() - 4);
								packageBuffer.compact();
								packageBuffer.flip();
								
								try
								{
									// The 24 header bytes after the length field are: type byte,
									// one skipped byte, payload length short, 8 skipped bytes,
									// video length int, audio length short, and width, height and
									// frame type shorts.
									packageBuffer.position(4);
									int pLength = packageBuffer.getInt();					
									// the package header after the length field is 24 bytes
									if (pLength < 24)
									{
										packageInvalid = true;
										break;
									}
									// The remaining count starts after the length field, so the
									// whole package must be buffered. Example: pLength 1024 needs
									// 1024 bytes from offset 8, and otherwise the package waits.
									if (packageBuffer.remaining() >= pLength)
									{
										byte pType = packageBuffer.get();
										packageBuffer.position(packageBuffer.position() + 1);
										short isPayload = packageBuffer.getShort();
										packageBuffer.position(packageBuffer.position() + 8);
										int vDataLength = packageBuffer.getInt();
										short aDataLength = packageBuffer.getShort();
										short vWidth = packageBuffer.getShort();
										short vHeight = packageBuffer.getShort();
										short vFrameType = packageBuffer.getShort();
										
										if (frameReceived == false)
										{
											// wait for the first package of an I-frame
											if (vFrameType != 1 || pType != 1)
											{
												// Skips the package body, which is pLength minus the
												// 24 header bytes already read. It then waits for
												// the next read.
												packageBuffer.position(packageBuffer.position() + pLength - 24);
												packageBuffer.compact();
												packageBuffer.flip();
												break;
											}
											frameBuffer.clear(); 
											frameBuffer.flip();
											// From here on, the payloads of following packages are
											// added to this frame whatever their type.
											frameReceived = true;
										}
										// The payload must lie within the bytes buffered, and the
										// video length must fit the 200 KiB frame copy made later.
										if (isPayload < 0 || isPayload > packageBuffer.remaining() || vDataLength < 0 || aDataLength < 0 || vDataLength > videotempBuffer.capacity())
										{
											packageInvalid = true;
											break;
										}
										// compact keeps the payloads gathered so far and appends
										// after them, so consecutive packages build one frame.
										frameBuffer.compact();
										if (isPayload > frameBuffer.remaining())
										{
											packageInvalid = true;
											break;
										}
										frameBuffer.put(packageBuffer.array(), packageBuffer.position(), isPayload);
										frameBuffer.flip();				
																																					
										packageBuffer.position(packageBuffer.position() + isPayload);
										packageBuffer.compact();
										packageBuffer.flip();		
																			
										// Example: vDataLength 30000, aDataLength 0 and 8000-byte
										// payloads give 8000, 16000, 24000 and then 32000 bytes.
										// The fourth package completes the frame, and its first
										// 30000 bytes are used.
										if (frameBuffer.remaining() < (vDataLength + aDataLength))
										{
											continue;
										}
										// Guards the width × height × 4 bitmap size used by the
										// image stage. Example: 1920 × 1080 × 4 = 8,294,400, well
										// under Integer.MAX_VALUE.
										if (vWidth <= 0 || vHeight <= 0 || (long)vWidth * vHeight * 4 > Integer.MAX_VALUE)
										{
											packageInvalid = true;
											break;
										}
										videotempBuffer.clear();
										// Copies from array index 0, which is the frame start
										// because the frame buffer's read position is 0 after each
										// compact and flip.
										videotempBuffer.put(frameBuffer.array(), 0, vDataLength);
										videotempBuffer.flip();
										
										// The stream's dimensions replace those in the descriptor.
										// The image stage sizes the decoder and bitmap from them.
										vidMediaDescriptor.SetImageWidth(vWidth);
										vidMediaDescriptor.SetImageHeight(vHeight);
									}
									else
									{
										// Not all of the package is here yet. Rewinding keeps the
										// marker at index 0 so parsing restarts there after the
										// next read.
										packageBuffer.rewind();
									}
								}
								catch (BufferUnderflowException e)
								{
									packageBuffer.rewind();
								}
								break;
							}
							if (packageInvalid == true)
							{
								frameReceived = false;
								break;
							}
							// A non-empty frame copy means a full frame was assembled, so reading
							// stops.
							if (frameReceived && videotempBuffer.hasRemaining() == true)
							{
								break;
							}							
						}
						else
						{
							// Polls every 100 ms while the last data arrived under 10 s ago.
							if (System.currentTimeMillis() - currentTimeMillis < 10000)
							{
								try
								{
									Thread.sleep(100);
								}
								catch (InterruptedException e)
								{
								}
							}
							else
							{
								frameReceived = false;
								break;
							}
						}
					}
					try
					{
						// The socket is closed on every way out of the read loop.
						socketChannel.close();
					}
					catch (IOException ie)
					{
					}
					aslApplication.GetMediaClientConnects().Disconnected(mediaProducerId);
					// When no connection remains active, the registry's connect time and received
					// bytes are added to the running totals in the private preferences file.
					// commit writes them synchronously.
					if (aslApplication.GetMediaClientConnects().HasMediaConnect() == false)
					{
						SharedPreferences sharedPreferences = mediaDeviceLPreviewService.getSharedPreferences("AnyShareLive.DAT", Context.MODE_PRIVATE);
						long cDuration = sharedPreferences.getLong("CDURATION", 0);
						long bReceived = sharedPreferences.getLong("BRECEIVED", 0);
						cDuration += (aslApplication.GetMediaClientConnects().GetStpConnectTime() - aslApplication.GetMediaClientConnects().GetSttConnectTime());
						bReceived += aslApplication.GetMediaClientConnects().GetBytesRecieved();
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putLong("CDURATION", cDuration);
						editor.putLong("BRECEIVED", bReceived);
						editor.commit();
						
						aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
					}
					else
					{
						aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
					}
					
					// Each break that abandons a session clears frameReceived, and the device then
					// returns for a new address with one more retry.
					if (frameReceived == false)
					{
						MediaDevicePreviewContext devicePreviewContext = addressContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();
						
						synchronized (mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notifyAll();
						}
					}
					else
					{
						synchronized (mediaDeviceFrameList)
						{
							// Hands over the descriptor with its updated size and the flipped
							// frame copy, then wakes the image thread.
							mediaDeviceFrameList.AppendMediaFrame(new MediaDeviceFrameContext(addressContext.GetDevicePreviewContext(), vidMediaDescriptor, videotempBuffer));
							mediaDeviceFrameList.notifyAll();
						}
					}
				}
			}
		}		
	}
	
	/**
	 * A single thread that decodes the queued frames one at a time, waiting on the application's
	 * decoder lock.
	 */
	class MediaDeviceImageGetter
	{
		private AnyShareLiveDeviceLPreviewService mediaDeviceLPreviewService;
		private MediaDevicePreviewList mediaDevicePreviewList;
		private MediaDeviceFrameList mediaDeviceFrameList;
		private MediaDeviceImageList mediaDeviceImageList;
		private MediaDeviceImageThread mediaDeviceImageThread;
		
		public MediaDeviceImageGetter(AnyShareLiveDeviceLPreviewService mediaDeviceLPreviewService, MediaDevicePreviewList mediaPreviewList, MediaDeviceFrameList mediaFrameList, MediaDeviceImageList mediaImageList)
		{
			this.mediaDeviceLPreviewService = null;
			this.mediaDevicePreviewList = null;
			this.mediaDeviceFrameList = null;
			this.mediaDeviceImageList = null;
			this.mediaDeviceImageThread = null;
			
			this.mediaDeviceLPreviewService = mediaDeviceLPreviewService;
			this.mediaDevicePreviewList = mediaPreviewList;
			this.mediaDeviceFrameList = mediaFrameList;
			this.mediaDeviceImageList = mediaImageList;
			this.mediaDeviceImageThread = new MediaDeviceImageThread();
			this.mediaDeviceImageThread.start();
		}
		
		/**
		 * Wakes the image thread wherever it waits, on the frame queue or on the decoder lock, so
		 * it sees the cleared flag.
		 */
		public void Stop()
		{
			synchronized (this)
			{
				synchronized (mediaDeviceFrameList)
				{
					mediaDeviceFrameList.notifyAll();
				}
				
				synchronized (mediaDeviceLPreviewService.GetASLApplication().GetH264DecoderLock())
				{
					mediaDeviceLPreviewService.GetASLApplication().GetH264DecoderLock().notifyAll();		
				}
			}
		}
		
		class MediaDeviceImageThread extends Thread
		{
			public void run()
			{
				AnyShareLiveApplication aslApplication = mediaDeviceLPreviewService.GetASLApplication();
				while (mediaDeviceLPreviewService.ServiceStarted() == true)
				{				
					if (mediaDeviceLPreviewService.ServiceSuspended() == true)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
						}
						continue;
					}
					
					MediaDeviceFrameContext frameContext = null;
					synchronized (mediaDeviceFrameList)
					{
						while (mediaDeviceLPreviewService.ServiceStarted() == true && mediaDeviceLPreviewService.ServiceSuspended() == false && mediaDeviceFrameList.IsEmpty() == true)
						{
							try
							{
								mediaDeviceFrameList.wait();
							}
							catch (InterruptedException e)
							{
							}
						}
						if (mediaDeviceLPreviewService.ServiceStarted() == true && mediaDeviceLPreviewService.ServiceSuspended() == false && mediaDeviceFrameList.IsEmpty() == false)
						{
							frameContext = mediaDeviceFrameList.RetrieveMediaFrame();
						}
					}
					if (frameContext == null)
					{
						continue;
					}
					
					
					// The lock object's IsLocked flag marks the decoder as busy, and its monitor
					// is only for waiting until the flag clears. Every path below that sets the
					// flag unlocks it again.
					H264DecoderLock videoPlayLock = aslApplication.GetH264DecoderLock();
					synchronized (videoPlayLock)
					{
						while (mediaDeviceLPreviewService.ServiceStarted() == true && mediaDeviceLPreviewService.ServiceSuspended() == false && aslApplication.GetH264DecoderLock().IsLocked() == true)
						{
							try
							{
								aslApplication.GetH264DecoderLock().wait();
							}
							catch (InterruptedException e)
							{
							}
						}
						// On stop or suspend the frame goes back to the frame queue, so a suspend
						// does not lose it.
						if (mediaDeviceLPreviewService.ServiceStarted() == false || mediaDeviceLPreviewService.ServiceSuspended() == true || aslApplication.GetH264DecoderLock().IsLocked() == true)
						{
							synchronized (mediaDeviceFrameList)
							{
								mediaDeviceFrameList.AppendMediaFrame(frameContext);
								mediaDeviceFrameList.notify();
							}
							continue;	
						}
						
						// Set while the monitor is still held, so checking and taking the decoder
						// are one step for every thread using this lock.
						aslApplication.GetH264DecoderLock().Lock();
					}	
					
					// Repeats the frame thread's size guard, because the descriptor's size may
					// have come from elsewhere.
					if ((long)frameContext.GetDeviceMediaDescriptor().GetImageWidth() * frameContext.GetDeviceMediaDescriptor().GetImageHeight() * 4 > Integer.MAX_VALUE)
					{
						aslApplication.GetH264DecoderLock().Unlock();
						
						MediaDevicePreviewContext previewContext = frameContext.GetDevicePreviewContext();
						previewContext.IncreaseRetryTimes();
						
						synchronized (mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(previewContext);
							mediaDevicePreviewList.notify();
						}
						continue;
					}
					
					// A return of 0 means initialisation failed. The device is re-queued with one
					// more retry counted.
					if (AnyShareLiveApplication.InitDecoder(frameContext.GetDeviceMediaDescriptor().GetImageWidth(), frameContext.GetDeviceMediaDescriptor().GetImageHeight()) == 0)
					{
						aslApplication.GetH264DecoderLock().Unlock();
						
						MediaDevicePreviewContext previewContext = frameContext.GetDevicePreviewContext();
						previewContext.IncreaseRetryTimes();
						
						synchronized (mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(previewContext);
							mediaDevicePreviewList.notify();
						}						
						continue;
					}
					
					// 4 bytes per ARGB_8888 pixel
					ByteBuffer videoBitmapBuffer = ByteBuffer.allocate(frameContext.GetDeviceMediaDescriptor().GetImageWidth() * frameContext.GetDeviceMediaDescriptor().GetImageHeight() * 4);
					// Sets position 0, where the decoder writes into the backing array and where
					// copyPixelsFromBuffer reads from.
					videoBitmapBuffer.clear();	
					// The decoder receives the whole backing array with the count of frame bytes.
					// This works because the frame copy starts at index 0 with position 0.
					int decoderFramePixels = AnyShareLiveApplication.DecoderNal(frameContext.GetDeviceFrameByteBuffer().array(), frameContext.GetDeviceFrameByteBuffer().remaining(), videoBitmapBuffer.array());
					// A positive result means pixels were written. Anything else counts as a
					// failed attempt.
					if (decoderFramePixels > 0)
					{													
						Bitmap videoFrameBitmap = Bitmap.createBitmap(frameContext.GetDeviceMediaDescriptor().GetImageWidth(), frameContext.GetDeviceMediaDescriptor().GetImageHeight(), Bitmap.Config.ARGB_8888);
						videoFrameBitmap.copyPixelsFromBuffer(videoBitmapBuffer);
						aslApplication.SaveCamPreviewBitMap(frameContext.GetDevicePreviewContext().GetDeviceId(), videoFrameBitmap); 
						
						mediaDeviceLPreviewService.DevicePreviewBitmapSaved(frameContext.GetDevicePreviewContext().GetDeviceId());
					}
					else
					{						
						MediaDevicePreviewContext previewContext = frameContext.GetDevicePreviewContext();
						previewContext.IncreaseRetryTimes();
						
						synchronized (mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(previewContext);							
							mediaDevicePreviewList.notify();
						}						
					}
					// Called before the lock is released, so the next holder starts with its own
					// InitDecoder for its own frame size.
					AnyShareLiveApplication.UninitDecoder();
					
					aslApplication.GetH264DecoderLock().Unlock();
					
					try
					{
						// Pauses 100 ms between frames.
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}		
	}
}
