/*
 * Builds preview bitmaps for a file list by passing each file through four queues worked by
 * background threads. A file index queued by the list activity is taken by one address thread,
 * which sends a play request and waits up to 10 s for the acknowledgement that carries a media
 * server address and descriptors. Three frame threads then each open a TCP connection, send a
 * 32-byte handshake, and gather packets until one whole I-frame is held. One image thread decodes
 * that frame with the application-wide H.264 decoder, saves the bitmap and tells the activity.
 * Each queue is guarded by its own monitor with wait/notify, the started and suspended flags by
 * the service monitor, and every failure puts the file back with one more retry counted.
 * StartService must run before any append or suspend call, because the lists are built only there.
 */
package com.jalvinex.wamsharelive;

import android.app.Service;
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
 * 文件列表界面到多媒体获取预览图像的服务
 **/
public class AnyShareLiveFileCPreviewService extends Service {
	
	// 应用实例
	private AnyShareLiveApplication aslApplication;
	
	// 当前服务绑定器
	private IBinder aslServiceBinder;
	
	// 当前服务的文件列表活动
	private AnyShareLiveFileCListActivity aslFileListActivity;
	
	// 服务开始状态
	private boolean serviceStarted;
	
	// 服务中断状态
	private boolean serviceSuspended;
	
	// 服务内部用消息句柄　
	private Handler localMessageHandler;

	// 服务发出的消息
	private AnyShareLiveMessageBuffer localMessageSent;
	
	// 当前服务的预览媒体文件列表
	private MediaFilePreviewList mediaFilePreviewList;
	// 当前服务的媒体服务列表
	private MediaFileAddressList mediaFileAddressList;
	// 当前服务的媒体帧列表
	private MediaFileFrameList mediaFileFrameList;
	// 当前服务的预览图像列表
	private MediaFileImageList mediaFileImageList;
	// 当前服务的媒体服务获取器
	private MediaFileAddressGetter mediaFileAddressGetter;
	// 当前服务的媒体帧获取器
	private MediaFileFrameGetter mediaFileFrameGetter;
	// 当前服务的预览图像获取器
	private MediaFileImageGetter mediaFileImageGetter;
	
	/**
	 * Leaves every list, getter, handler and message buffer null. They are built only by
	 * StartService, so the append methods and SetServiceSuspend(true) must not be called before
	 * it.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		aslApplication = (AnyShareLiveApplication)getApplicationContext();
		aslServiceBinder = new AnyShareLiveFileCPreviewServiceBinder();
		
		aslFileListActivity = null;
		
		serviceStarted = false;
		serviceSuspended = false;
		
		localMessageHandler = null;
		localMessageSent = null;
		mediaFilePreviewList = null;
		mediaFileAddressList = null;
		mediaFileFrameList = null;
		mediaFileImageList = null;
		mediaFileAddressGetter = null;
		mediaFileFrameGetter = null;
		mediaFileImageGetter = null;
		
		setForeground(true);
	};
	
	/**
	 * Every bind returns the same binder object, whose getService hands the bound client this
	 * service instance so it can call StartService and the append methods directly.
	 */
	@Override
	public IBinder onBind(Intent intent){
		return aslServiceBinder;
	};
	
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
	};
	
    @Override
	public void onConfigurationChanged(Configuration newConfig){
		 super.onConfigurationChanged(newConfig);
	};
	 
	@Override
	public void onLowMemory(){
		System.gc();
		super.onLowMemory();
	};
	
	@Override
	public void onRebind(Intent intent){
		super.onRebind(intent);
	};
	
	@Override
	public boolean onUnbind(Intent intent){
		return super.onUnbind(intent);
	};
	
	/**
	 * StopService drops the started flag, so the address, frame and image threads and the timer
	 * leave their loops on their next check, and an attached activity gets the stopped message
	 * before the service goes away.
	 */
	@Override
	public void onDestroy(){
		StopService();
		super.onDestroy();
	};
	
	// 服务是否启动了
	public boolean ServiceStarted() {
		// Start and stop write this flag under the same monitor, so the reads made by the worker
		// threads and the timer always see the latest value.
		synchronized(this) {
			return serviceStarted;
		}
	};
	
	// 服务是否中断了
	public boolean ServiceSuspended() {
		synchronized(this) {
			return serviceSuspended;
		}
	};
	
	// 设置服务中断标志
	public void SetServiceSuspend(boolean serviceSuspend) {
		// Wakes every thread blocked on a list or on the decoder lock so it re-checks the flags.
		// The flag is written first and this monitor is let go before the list monitors are
		// taken, the order the workers take them in. The lists exist only after StartService.
		synchronized(this) {
			serviceSuspended = serviceSuspend;
		}
		{
			// Only suspending wakes the waiters. Resuming just clears the flag, and a worker that
			// is sleeping in its one-second suspended loop sees the change on its next pass.
			if (serviceSuspend) {
				synchronized (mediaFilePreviewList) {
					mediaFilePreviewList.notifyAll();
				}
				synchronized (mediaFileAddressList) {
					mediaFileAddressList.notifyAll();
				}
				synchronized (mediaFileFrameList) {
					mediaFileFrameList.notifyAll();
				}
				synchronized (mediaFileImageList) {
					mediaFileImageList.notifyAll();
				}
				synchronized (aslApplication.GetH264DecoderLock()) {
					aslApplication.GetH264DecoderLock().notifyAll();
				}
			}
		}
	};
	
	// 获得服务内部用消息句柄
	public Handler GetLocalMessageHandler() {
		synchronized(this) {
			return localMessageHandler;
		}
	};
	
	// 获得应用对象
	public AnyShareLiveApplication GetASLApplication() {
		synchronized(this) {
			return aslApplication;
		}
	};
	
	// 获得媒体用户ID
	public long GetMediaUserId() {
		synchronized(this) {
			return aslApplication.GetMediaUserId();
		}
	};
	
	// 预览图像已保存
	public void FileCPreviewBitmapSaved(long fileIndex) {
		// Runs on the image thread. Posting through the activity's handler moves the UI work onto
		// that handler's thread, and the message carries the index under FILE_INDEX. If no
		// activity or handler is attached, the message is dropped.
		synchronized(this) {
			Bundle bundle = new Bundle();
			bundle.putLong("FILE_INDEX", fileIndex);
			Message aslMessage = new Message();
			aslMessage.what = AndroidMessageType.FileCPreviewBitmapSaved;
			aslMessage.setData(bundle);
			if (aslFileListActivity != null && aslFileListActivity.GetLocalMessageHandler() != null)
				aslFileListActivity.GetLocalMessageHandler().sendMessage(aslMessage);
		}
	};
	
	// 启动服务
	public void StartService(AnyShareLiveFileCListActivity aslFileListActivity) {
		// A second call while the service is started does nothing, and the first activity stays
		// attached. The flags are set before the getters are built because each getter's
		// constructor starts its threads at once, while this monitor is still held. Those threads
		// block in ServiceStarted until this method returns and then see true.
		synchronized(this) {
			if (serviceStarted == false) {
				this.aslFileListActivity = aslFileListActivity;
				serviceStarted = true;
				serviceSuspended = false;
				
				// The no-argument Handler binds to the Looper of the calling thread, so
				// StartService must be called from a thread that has one, and LocalMessageHandle
				// then runs on that thread.
				localMessageHandler = new LocalMessageHandler();
				localMessageSent = new AnyShareLiveMessageBuffer();
				mediaFilePreviewList = new MediaFilePreviewList();
				mediaFileAddressList = new MediaFileAddressList();
				mediaFileFrameList = new MediaFileFrameList();
				mediaFileImageList = new MediaFileImageList();
				// The lists are created before the getters, which receive and keep their own
				// references to them. The three getters share the preview list: each one puts
				// failed files back into it.
				mediaFileAddressGetter = new MediaFileAddressGetter(this, mediaFilePreviewList, mediaFileAddressList);
				mediaFileFrameGetter = new MediaFileFrameGetter(this, mediaFilePreviewList, mediaFileAddressList, mediaFileFrameList);
				mediaFileImageGetter = new MediaFileImageGetter(this, mediaFilePreviewList, mediaFileFrameList, mediaFileImageList);
				
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.FileCPreviewServiceStarted;
				if (this.aslFileListActivity != null && this.aslFileListActivity.GetLocalMessageHandler() != null)
					this.aslFileListActivity.GetLocalMessageHandler().sendMessage(aslMessage);
			}
		}
	};
	
	// 停止服务
	public void StopService() {
		// The getters are copied out under the monitor, and their Stop methods run only after it
		// is released. Those methods take list monitors and the decoder lock. Worker threads hold
		// those same monitors while they call ServiceStarted, which needs this monitor, so calling
		// Stop here under the lock could block both sides.
		MediaFileAddressGetter addressGetter = null;
		MediaFileFrameGetter frameGetter = null;
		MediaFileImageGetter imageGetter = null;
		synchronized(this) {
			if (serviceStarted == true) {
				serviceStarted = false;
				serviceSuspended = false;
				
				localMessageHandler = null;
				localMessageSent = null;
				addressGetter = mediaFileAddressGetter;
				frameGetter = mediaFileFrameGetter;
				imageGetter = mediaFileImageGetter;
				// Only the service's fields are cleared. Each getter still holds its own reference
				// to the same list objects, so the Stop calls below can still notify the threads
				// waiting on them.
				mediaFilePreviewList = null;
				mediaFileAddressList = null;
				mediaFileFrameList = null;
				mediaFileImageList = null;
				
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.FileCPreviewServiceStopped;
				if (aslFileListActivity != null && aslFileListActivity.GetLocalMessageHandler() != null)
					aslFileListActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				aslFileListActivity = null;
			}
		}
		// The three getters are assigned together in both StartService and here, so testing one of
		// them is enough.
		if (addressGetter != null) {
			addressGetter.Stop();
			frameGetter.Stop();
			imageGetter.Stop();
		}
	};
	
	// 服务发送ASL消息
	public void SendASLMessage(AnyShareLiveMessage aslMessage) {
		// Returns without sending once the service is stopped. The key from MsgIdGenerator stores
		// the message, so the later discarded, failed or acknowledged notification, which carries
		// it as S_MSG_KEY, can find the original again.
		synchronized(this) {
			if (localMessageSent == null) {
				return;
			}
			long aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
		}
	};
	
	// 加入文件到预览文件列表并提示服务
	public void AppendMediaFilePreviewN(long fileIndex, long deviceId, long fileId) {
		// Creates a fresh context with zero retries. The list drops it if the same file index is
		// already queued. notifyAll wakes the address thread when it is waiting for an empty list
		// to fill.
		synchronized(mediaFilePreviewList) {
			MediaFilePreviewContext fileContext = new MediaFilePreviewContext(fileIndex, deviceId, fileId);
			mediaFilePreviewList.AppendMediaFile(fileContext);
			mediaFilePreviewList.notifyAll();
		}
	};
	
	// 加入文件到预览文件列表但不提示服务
	public void AppendMediaFilePreview(long fileIndex, long deviceId, long fileId) {
		// Queues without waking the address thread, so a caller can add a batch and then wake it
		// once with the no-argument AppendMediaFilePreviewN.
		synchronized(mediaFilePreviewList) {
			MediaFilePreviewContext fileContext = new MediaFilePreviewContext(fileIndex, deviceId, fileId);
			mediaFilePreviewList.AppendMediaFile(fileContext);
		}
	};
	
	// 提示服务予处理数据
	public void AppendMediaFilePreviewN() {
		synchronized(mediaFilePreviewList) {
			mediaFilePreviewList.notifyAll();
		}
	};
	
	// 服务内消息处理
	public void LocalMessageHandle(Message msg) {
		// Notifications that arrive after StopService are ignored here; by then localMessageSent
		// is null.
		if (ServiceStarted() == true) {
			switch(msg.what) {
			// The matching sent entry is always removed, so a discarded message does not stay in
			// the buffer.
			case AndroidMessageType.MessageSentDiscarded:
				{
					long sMessageKey = msg.getData().getLong("S_MSG_KEY");
					AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
					if (sMessage != null) {
						switch(sMessage.GetMsgType()) {
						}
					}
					localMessageSent.RemoveMessage(sMessageKey);
				}
				break;
				
			case AndroidMessageType.MessageSentFailed:
				{
					long sMessageKey = msg.getData().getLong("S_MSG_KEY");
					AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
					if (sMessage != null) {
						switch(sMessage.GetMsgType()) {
						}
					}
					localMessageSent.RemoveMessage(sMessageKey);
				}
				break;
				
			// The acknowledgement itself is held in the application's received-message buffer
			// under A_MSG_KEY, and the request in this service's buffer under S_MSG_KEY. Only a
			// media-file play request is routed on, to the address getter. Both entries are
			// removed afterwards, whatever the type.
			case AndroidMessageType.MessageSentAcknowledged:
				{
					Bundle bundle = msg.getData();
					
					long aMessageKey = bundle.getLong("A_MSG_KEY");
					long sMessageKey = bundle.getLong("S_MSG_KEY");
					AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
					AnyShareLiveMessage aMessage = aslApplication.GetMessageReceived().GetMessage(aMessageKey);
					if (sMessage != null) {
						switch(sMessage.GetMsgType()) {
						case AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg:
							mediaFileAddressGetter.ASLMessageAcked(sMessage, aMessage);
							break;
						}
					}
					localMessageSent.RemoveMessage(sMessageKey);
					aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
				}
				break;
			}
		}
	};
	
	// 当前服务绑定器
	public class AnyShareLiveFileCPreviewServiceBinder extends Binder {
		/**
		 * Returns the enclosing service instance, not a proxy, so bound callers run its methods on
		 * their own threads.
		 */
		public AnyShareLiveFileCPreviewService getService() {
			return AnyShareLiveFileCPreviewService.this;
		}
	};
	
	// 当前服务内部用消息句柄
	class LocalMessageHandler extends Handler {
		@Override
    	public void handleMessage(Message msg) {
			// Runs on the Looper thread of the thread that called StartService.
			LocalMessageHandle(msg);
    	}
	};
	
	// 当前服务用预览媒体文件信息
	class MediaFilePreviewContext {
		/**
		 * fileIndex is the identity every list uses to reject duplicates, and the key used to
		 * match play acknowledgements. deviceId and fileId are sent to the servers, and retryTimes
		 * counts failed attempts.
		 */
		private long fileIndex;
		private long deviceId;
		private long fileId;
		private long retryTimes;
		
		public MediaFilePreviewContext(long fileIndex, long deviceId, long fileId) {
			this.fileIndex = fileIndex;
			this.deviceId = deviceId;
			this.fileId = fileId;
			this.retryTimes = 0;
		};
		
		public long GetFileIndex() {
			synchronized(this) {
				return fileIndex;
			}
		};
		
		public long GetDeviceId() {
			synchronized(this) {
				return deviceId;
			}
		};
		
		public long GetFileId() {
			synchronized(this) {
				return fileId;
			}
		};
		
		public long GetRetryTimes() {
			synchronized(this) {
				return retryTimes;
			}
		};
		
		/**
		 * Every failure path in the getters calls this before putting the context back, and the
		 * preview list refuses a context once the count reaches its limit.
		 */
		public void IncreaseRetryTimes() {
			synchronized(this) {
				retryTimes++;
			}
		};
	};
	
	// 当前服务预览媒体文件列表
	class MediaFilePreviewList {
		private long maxRetryTimes;
		private LinkedList<MediaFilePreviewContext> mediaFilePreviewList;
		
		public MediaFilePreviewList() {
			// With a limit of 3, a file is tried at most three times. A new context has 0, after
			// the first failure it has 1 and is queued again, after the second it has 2 and is
			// queued again, and after the third it has 3 and AppendMediaFile drops it silently.
			maxRetryTimes = 3;
			mediaFilePreviewList = new LinkedList<MediaFilePreviewContext> ();
		};
		
		/**
		 * Drops the context when its retries reached the limit or when an entry with the same file
		 * index is already waiting. The duplicate check is a linear scan, so each append costs
		 * time in proportion to the queue length.
		 */
		public void AppendMediaFile(MediaFilePreviewContext mediaFileContext) {
			synchronized(this) {
				if (mediaFileContext.GetRetryTimes() < maxRetryTimes) {
					Iterator<MediaFilePreviewContext> mediaFileIt = this.mediaFilePreviewList.iterator();
					while (mediaFileIt.hasNext()) {
						if (mediaFileIt.next().GetFileIndex() == mediaFileContext.GetFileIndex()) {
							return;
						}
					}
					this.mediaFilePreviewList.addLast(mediaFileContext);
				}
			}
		};
		
		/**
		 * Takes entries in FIFO order and returns null on an empty list, so callers need not check
		 * IsEmpty under the same lock.
		 */
		public MediaFilePreviewContext RetrieveMediaFile() {
			synchronized(this) {
				if (this.mediaFilePreviewList.isEmpty()) {
					return null;
				}
				return this.mediaFilePreviewList.removeFirst();
			}
		};
		
		public boolean IsEmpty() {
			synchronized(this) {
				return this.mediaFilePreviewList.isEmpty();
			}
		};
		
		public void Clear() {
			synchronized(this) {
				this.mediaFilePreviewList.clear();
			}
		};
	};
	
	// 当前服务用媒体服务地址信息
	class MediaFileAddressContext {
		/**
		 * Pairs a queued file with the media server address and full descriptor list taken from
		 * its play acknowledgement.
		 */
		private MediaFilePreviewContext filePreviewContext;
		private InetSocketAddress fileServerAddress;
		private ArrayList<MediaDescriptor> fileMediaDescriptor;
		
		public MediaFileAddressContext(MediaFilePreviewContext filePreviewContext, InetSocketAddress fileServerAddress, ArrayList<MediaDescriptor> fileMediaDescriptor) {
			this.filePreviewContext = null;
			this.fileServerAddress = null;
			this.fileMediaDescriptor = null;
			this.filePreviewContext = filePreviewContext;
			this.fileServerAddress = fileServerAddress;
			this.fileMediaDescriptor = fileMediaDescriptor;
		};
		
		public MediaFilePreviewContext GetFilePreviewContext() {
			synchronized(this) {
				return filePreviewContext;
			}
		};
		
		public InetSocketAddress GetFileServerAddress() {
			synchronized(this) {
				return fileServerAddress;
			}
		};
		
		public ArrayList<MediaDescriptor> GetFileMediaDescriptor() {
			synchronized(this) {
				return fileMediaDescriptor;
			}
		};
	};
	
	// 当前服务媒体服务地址列表
	class MediaFileAddressList {
		private LinkedList<MediaFileAddressContext> mediaFileAddressList;
		
		public MediaFileAddressList() {
			mediaFileAddressList = new LinkedList<MediaFileAddressContext> ();
		};
		
		/**
		 * As with the preview list, a second entry for a file index already queued is ignored.
		 * This one has no retry limit.
		 */
		public void AppendMediaAddress(MediaFileAddressContext mediaAddressContext) {
			synchronized(this) {
				Iterator<MediaFileAddressContext> mediaAddressIt = this.mediaFileAddressList.iterator();
				while (mediaAddressIt.hasNext()) {
					if (mediaAddressIt.next().GetFilePreviewContext().GetFileIndex() == mediaAddressContext.GetFilePreviewContext().GetFileIndex()) {
						return;
					}
				}
				this.mediaFileAddressList.addLast(mediaAddressContext);
			}
		};
		
		public MediaFileAddressContext RetrieveMediaAddress() {
			synchronized(this) {
				if (this.mediaFileAddressList.isEmpty()) {
					return null;
				}
				return this.mediaFileAddressList.removeFirst();
			}
		};
		
		public boolean IsEmpty() {
			synchronized(this) {
				return this.mediaFileAddressList.isEmpty();
			}
		};
		
		public void Clear() {
			synchronized(this) {
				this.mediaFileAddressList.clear();
			}
		};
	};
	
	// 当前服务媒体服务地址获取器
	class MediaFileAddressGetter {
		/**
		 * mediaFileWaitingAddress maps each file whose play request is out to the time in
		 * milliseconds after which the request counts as timed out. The address thread, the timer
		 * and ASLMessageAcked share it, always under its own monitor.
		 */
		private AnyShareLiveFileCPreviewService mediaFileCPreviewService;
		private MediaFilePreviewList mediaFilePreviewList;
		private MediaFileAddressList mediaFileAddressList;
		private HashMap<MediaFilePreviewContext, Long> mediaFileWaitingAddress;
		private MediaFileAddressTimer mediaFileAddressTimer;
		private MediaFileAddressThread mediaFileAddressThread;
		
		public MediaFileAddressGetter(AnyShareLiveFileCPreviewService mediaFileCPreviewService, MediaFilePreviewList mediaFilePreviewList, MediaFileAddressList mediaFileAddressList) {
			this.mediaFileCPreviewService = null;
			this.mediaFilePreviewList = null;
			this.mediaFileAddressList = null;
			this.mediaFileWaitingAddress = null;
			this.mediaFileAddressTimer = null;
			this.mediaFileAddressThread = null;
			
			this.mediaFileCPreviewService = mediaFileCPreviewService;
			this.mediaFilePreviewList = mediaFilePreviewList;
			this.mediaFileAddressList = mediaFileAddressList;
			// MediaFilePreviewContext defines no equals or hashCode, so the keys here compare by
			// object identity. Lookups by file index therefore scan the key set.
			this.mediaFileWaitingAddress =  new HashMap<MediaFilePreviewContext, Long> ();
			// The timer starts before the address thread, so pending requests are checked from the
			// moment the first one is sent.
			this.mediaFileAddressTimer = new MediaFileAddressTimer();
			this.mediaFileAddressThread = new MediaFileAddressThread();
			this.mediaFileAddressThread.start();
		};
		
		/**
		 * Clears the pending requests and cancels the timer. It then wakes the address thread,
		 * waiting on the preview list, so it re-checks ServiceStarted and returns.
		 */
		public void Stop() {
			synchronized(this) {
				synchronized (mediaFileWaitingAddress) {
					mediaFileWaitingAddress.clear();
				}
				mediaFileAddressTimer.Stop();
				synchronized (mediaFilePreviewList) {
					mediaFilePreviewList.notifyAll();
				}
			}
		};
		
		/**
		 * Accepts only a play acknowledgement that answers a play request with the same message
		 * id. It finds the waiting file by the index carried in the request, removes it from the
		 * waiting map, and then moves it forward or back depending on what the acknowledgement
		 * holds.
		 */
		public void ASLMessageAcked(AnyShareLiveMessage aslSndMessage, AnyShareLiveMessage aslAckMessage) {
			synchronized(this) {
				if (aslSndMessage.GetMsgType() == AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg && 
						aslAckMessage.GetMsgType() == AnyShareLiveMessageType.MU_UAS_MediaFilePlayAckMsg && 
						aslSndMessage.GetMsgId() == aslAckMessage.GetMsgId()) {
					MU_UAS_MediaFilePlayMsg sndMessage = (MU_UAS_MediaFilePlayMsg)aslSndMessage;
					MU_UAS_MediaFilePlayAckMsg ackMessage = (MU_UAS_MediaFilePlayAckMsg)aslAckMessage;
					MediaFilePreviewContext filePreviewContext = null;
					synchronized(mediaFileWaitingAddress) {
						for (MediaFilePreviewContext context : mediaFileWaitingAddress.keySet()) {
							if (context.GetFileIndex() == sndMessage.GetFileIndex()) {
								filePreviewContext = context;
								break;
							}
						}
						if (filePreviewContext != null) {
							mediaFileWaitingAddress.remove(filePreviewContext);
						}
					}
					// When no waiting entry matches, the timer has already put the file back after
					// its 10 s deadline, or suspend or stop has cleared the map, and the late
					// acknowledgement is ignored.
					if (filePreviewContext != null && ackMessage.GetMediaDescriptor() != null) {
						VideoMediaDescriptor videoMediaDescriptor = null;
						for (MediaDescriptor mediaDescriptor : ackMessage.GetMediaDescriptor()) {
							if (mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO) {
								videoMediaDescriptor = (VideoMediaDescriptor)mediaDescriptor;
								break;
							}
						}
						// Only a reply with both a video descriptor and a server address moves the
						// file to the address list, where notify wakes one frame thread. Any other
						// reply counts one retry and queues the file again.
						if (videoMediaDescriptor != null && ackMessage.GetCSSServerAddress() != null) {
							synchronized(mediaFileAddressList) {
								mediaFileAddressList.AppendMediaAddress(new MediaFileAddressContext(filePreviewContext, ackMessage.GetCSSServerAddress(), ackMessage.GetMediaDescriptor()));
								mediaFileAddressList.notify();
							}
						} else {
							filePreviewContext.IncreaseRetryTimes();
							synchronized(mediaFilePreviewList) {
								mediaFilePreviewList.AppendMediaFile(filePreviewContext);
								mediaFilePreviewList.notify();
							}
						}
					}
				}
			}
		};
		
		class MediaFileAddressTimer {
			private Timer mediaFileAddressTimer;
			private MediaFileAddressTimerTask mediaFileAddressTimerTask;

			public MediaFileAddressTimer() {
				// The second argument makes the timer thread a daemon, so it does not keep the
				// process alive. The task runs at once and then about every 1000 ms.
				this.mediaFileAddressTimer = new Timer("MediaFileAddressTimer", true);
				this.mediaFileAddressTimerTask = new MediaFileAddressTimerTask();
				this.mediaFileAddressTimer.schedule(this.mediaFileAddressTimerTask, 0, 1000);
			};
			
			public void Stop() {
				synchronized(this) {
					mediaFileAddressTimer.cancel();
				}
			};
			
			class MediaFileAddressTimerTask extends TimerTask {
				@Override
				public void run() {
					// Once stopped, the task drops all pending requests and cancels its own timer.
					if (mediaFileCPreviewService.ServiceStarted() == false) {
						synchronized (mediaFileWaitingAddress) {
							mediaFileWaitingAddress.clear();
						}
						MediaFileAddressTimer.this.Stop();
					} else if (mediaFileCPreviewService.ServiceSuspended() == true) {
						synchronized (mediaFileWaitingAddress) {
							for (MediaFilePreviewContext context : mediaFileWaitingAddress.keySet()) {
								synchronized (mediaFilePreviewList) {
									mediaFilePreviewList.AppendMediaFile(context);
									mediaFilePreviewList.notifyAll();
								}
							}
							mediaFileWaitingAddress.clear();
						}
					} else {
						// Expired entries count one retry and are queued again, and
						// iterator.remove deletes them during the walk without a
						// ConcurrentModificationException. Example: a request sent at time 5000
						// gets deadline 15000, and the first tick at or after 15000 puts the file
						// back.
						long felapsedTimeMillis = System.currentTimeMillis();
						synchronized (mediaFileWaitingAddress) {
							Iterator<MediaFilePreviewContext> iterator = mediaFileWaitingAddress.keySet().iterator();
							while (iterator.hasNext()) {
								MediaFilePreviewContext context = iterator.next();
								if (mediaFileWaitingAddress.get(context) <= felapsedTimeMillis) {
									context.IncreaseRetryTimes();
									synchronized (mediaFilePreviewList) {
										mediaFilePreviewList.AppendMediaFile(context);
										mediaFilePreviewList.notifyAll();
									}
									iterator.remove();
								}
							}
						}
					}
				};
			};
		};
		
		class MediaFileAddressThread extends Thread {
			@Override
			public void run() {
				// The thread exits once the service is stopped. While suspended it only sleeps in
				// one-second steps.
				while (mediaFileCPreviewService.ServiceStarted() == true) {
					if (mediaFileCPreviewService.ServiceSuspended() == true) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					} else {
						MediaFilePreviewContext fileContext = null;
						synchronized(mediaFilePreviewList) {
							// Waiting in a loop guards against wakeups that leave the list empty.
							// SetServiceSuspend and the getter's Stop notify this list, so the
							// loop also ends when the flags change.
							while (mediaFileCPreviewService.ServiceStarted() == true && 
									mediaFileCPreviewService.ServiceSuspended() == false && 
									mediaFilePreviewList.IsEmpty() == true) {
								try {
									mediaFilePreviewList.wait();
								} catch (InterruptedException e) {
								}
							}
							// The flags are checked again because the wait may have ended for a
							// stop or a suspend and not because a file arrived. In that case
							// nothing is taken from the list.
							if (mediaFileCPreviewService.ServiceStarted() == false || 
									mediaFileCPreviewService.ServiceSuspended() == true || 
									mediaFilePreviewList.IsEmpty() == true) {
								fileContext = null;
							} else {
								fileContext = mediaFilePreviewList.RetrieveMediaFile();
							}
						}
						if (fileContext != null) {
							// The deadline is recorded before the request is sent, so an
							// acknowledgement handled at once on the handler thread already finds
							// the file in the map.
							synchronized (mediaFileWaitingAddress) {
								mediaFileWaitingAddress.put(fileContext, System.currentTimeMillis() + 10000L);
							}
							// 构造多媒体获取文件媒体服务器地址消息
							AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(mediaFileCPreviewService.GetMediaUserId(), fileContext.GetDeviceId(), fileContext.GetFileIndex());
							mediaFileCPreviewService.SendASLMessage(aslMessage);
							// The 100 ms pause after each request keeps the rate to at most about
							// ten play requests a second.
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
						}
					}
				}
			};
		};
	};
	
	// 当前服务媒体帧列表
	class MediaFileFrameList {
		private LinkedList<MediaFileFrameContext> mediaFileFrameList;
		
		public MediaFileFrameList() {
			mediaFileFrameList = new LinkedList<MediaFileFrameContext> ();
		};
		
		/**
		 * The same duplicate rule applies per file index. An entry here holds a fully assembled
		 * video frame waiting for the decoder.
		 */
		public void AppendMediaFrame(MediaFileFrameContext mediaFrameContext) {
			synchronized(this) {
				Iterator<MediaFileFrameContext> mediaFrameIt = this.mediaFileFrameList.iterator();
				while (mediaFrameIt.hasNext()) {
					if (mediaFrameIt.next().GetFilePreviewContext().GetFileIndex() == mediaFrameContext.GetFilePreviewContext().GetFileIndex()) {
						return;
					}
				}
				this.mediaFileFrameList.addLast(mediaFrameContext);
			}
		};
		
		public MediaFileFrameContext RetrieveMediaFrame() {
			synchronized(this) {
				if (this.mediaFileFrameList.isEmpty()) {
					return null;
				}
				return this.mediaFileFrameList.removeFirst();
			}
		};
		
		public boolean IsEmpty() {
			synchronized(this) {
				return this.mediaFileFrameList.isEmpty();
			}
		};
		
		public void Clear() {
			synchronized(this) {
				this.mediaFileFrameList.clear();
			}
		};
	};
	
	// 当前服务用媒体帧信息
	class MediaFileFrameContext {
		/**
		 * Built only after a complete frame: the descriptor's width and height have been
		 * overwritten from the packet header, and the buffer holds exactly the video bytes from
		 * position 0.
		 */
		private MediaFilePreviewContext filePreviewContext;
		private VideoMediaDescriptor fileMediaDescriptor;
		private ByteBuffer fileFrameByteBuffer;
		
		public MediaFileFrameContext(MediaFilePreviewContext filePreviewContext, VideoMediaDescriptor fileMediaDescriptor, ByteBuffer fileFrameByteBuffer) {
			this.filePreviewContext = null;
			this.fileMediaDescriptor = null;
			this.fileFrameByteBuffer = null;
			this.filePreviewContext = filePreviewContext;
			this.fileMediaDescriptor = fileMediaDescriptor;
			this.fileFrameByteBuffer = fileFrameByteBuffer;
		};
		
		public MediaFilePreviewContext GetFilePreviewContext() {
			synchronized(this) {
				return filePreviewContext;
			}
		};
		
		public VideoMediaDescriptor GetFileMediaDescriptor() {
			synchronized(this) {
				return fileMediaDescriptor;
			}
		};
		
		public ByteBuffer GetFileFrameByteBuffer() {
			synchronized(this) {
				return fileFrameByteBuffer;
			}
		};
	};
	
	// 当前服务媒体帧获取器
	class MediaFileFrameGetter {
		private AnyShareLiveFileCPreviewService mediaFileCPreviewService;
		private MediaFilePreviewList mediaFilePreviewList;
		private MediaFileAddressList mediaFileAddressList;
		private MediaFileFrameList mediaFileFrameList;
		/**
		 * Three threads are started, each with its own buffers, so up to three files download at
		 * once. The field keeps only the last Thread object, and Stop does not need it.
		 */
		private int maxMediaFileFrameThread;
		private MediaFileFrameThread mediaFileFrameThread;
		
		public MediaFileFrameGetter(AnyShareLiveFileCPreviewService mediaFileCPreviewService, MediaFilePreviewList mediaFilePreviewList, 
				MediaFileAddressList mediaFileAddressList, MediaFileFrameList mediaFileFrameList) {
			this.mediaFileCPreviewService = null;
			this.mediaFilePreviewList = null;
			this.mediaFileAddressList = null;
			this.mediaFileFrameList = null;
			this.maxMediaFileFrameThread = 0;
			this.mediaFileFrameThread = null;
			
			this.mediaFileCPreviewService = mediaFileCPreviewService;
			this.mediaFilePreviewList = mediaFilePreviewList;
			this.mediaFileAddressList = mediaFileAddressList;
			this.mediaFileFrameList = mediaFileFrameList;
			this.maxMediaFileFrameThread = 3;
			for (int i = 0; i < maxMediaFileFrameThread; i++) {
				mediaFileFrameThread = new MediaFileFrameThread();
				mediaFileFrameThread.start();
			}
		};
		
		/**
		 * Wakes every frame thread waiting on the address list so it re-checks the flags and can
		 * exit.
		 */
		public void Stop() {
			synchronized(this) {
				synchronized (mediaFileAddressList) {
					mediaFileAddressList.notifyAll();
				}
			}
		};
		
		class MediaFileFrameThread extends Thread {
			@Override
			public void run() {
				AnyShareLiveApplication aslApplication = mediaFileCPreviewService.GetASLApplication();
				// Allocated once per thread and reused for every file. The socket read buffer is
				// 51200 bytes; the package and frame buffers are 204800 bytes each, which limits
				// how much unparsed data and one frame's payload can take.
				ByteBuffer socketReadBuffer = ByteBuffer.allocate(51200);
				ByteBuffer packageBuffer = ByteBuffer.allocate(204800);
				ByteBuffer frameBuffer = ByteBuffer.allocate(204800);
				
				while (mediaFileCPreviewService.ServiceStarted() == true) {
					if (mediaFileCPreviewService.ServiceSuspended() == true) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					} else {
						MediaFileAddressContext addressContext = null;
						synchronized(mediaFileAddressList) {
							while (mediaFileCPreviewService.ServiceStarted() == true && 
									mediaFileCPreviewService.ServiceSuspended() == false && 
									mediaFileAddressList.IsEmpty() == true) {
								try {
									mediaFileAddressList.wait();
								} catch (InterruptedException e) {
								}
							}
							if (mediaFileCPreviewService.ServiceStarted() == false || 
									mediaFileCPreviewService.ServiceSuspended() == true || 
									mediaFileAddressList.IsEmpty() == true) {
								addressContext = null;
							} else {
								addressContext = mediaFileAddressList.RetrieveMediaAddress();
							}
						}
						if (addressContext != null) {
							VideoMediaDescriptor vidMediaDescriptor = null;
							// Uses the first video descriptor in the acknowledgement's list and
							// ignores the others.
							for (MediaDescriptor mediaDescriptor : addressContext.GetFileMediaDescriptor()) {
								if (mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO) {
									vidMediaDescriptor = (VideoMediaDescriptor)mediaDescriptor;
									break;
								}
							}
							// 只处理尺寸有效的H264视频
							if (vidMediaDescriptor == null || vidMediaDescriptor.GetImageWidth() <= 0 || vidMediaDescriptor.GetImageHeight() <= 0 ||
									vidMediaDescriptor.GetEncType() != 1211250228) {
								// A file without a usable descriptor counts one retry and goes
								// back to the address request stage, not to another frame thread.
								addressContext.GetFilePreviewContext().IncreaseRetryTimes();
								synchronized(mediaFilePreviewList) {
									mediaFilePreviewList.AppendMediaFile(addressContext.GetFilePreviewContext());
									mediaFilePreviewList.notifyAll();
								}
								continue;
							}
							
							// 连接媒体服务服务器
							MediaProducerId mediaProducerId = new MediaProducerId(addressContext.GetFilePreviewContext().GetDeviceId(), addressContext.GetFilePreviewContext().GetFileIndex());
							// The descriptors are copied into a LinkedList because the connect
							// context takes that type.
							LinkedList<MediaDescriptor> fileMediaDescriptor = new LinkedList<MediaDescriptor> ();
							for (MediaDescriptor descriptor : addressContext.GetFileMediaDescriptor()) {
								fileMediaDescriptor.add(descriptor);
							}
							MediaClientConnectContext mediaClientConnectContext = new MediaClientConnectContext(mediaProducerId, addressContext.GetFileServerAddress(), fileMediaDescriptor);
							
							aslApplication.GetMediaClientConnects().AddMediaConnect(mediaClientConnectContext);
							
							SocketChannel socketChannel = null;
							try {
								// The connect blocks, with a 5000 ms timeout. bind(null) lets the
								// system pick the local port, and TCP_NODELAY sends the small
								// handshake without delay.
								socketChannel = SocketChannel.open();
								socketChannel.socket().setTcpNoDelay(true);
								socketChannel.socket().setSoLinger(false, 0);
								socketChannel.socket().setKeepAlive(false);
								socketChannel.socket().bind(null);
								socketChannel.socket().connect(addressContext.GetFileServerAddress(), 5000);
							} catch (IOException e1) {
								if (socketChannel.isOpen()) {
									try {
										socketChannel.close();
									} catch (IOException e2) {
									}
								}
								aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
								
								MediaFilePreviewContext filePreviewContext = addressContext.GetFilePreviewContext();
								filePreviewContext.IncreaseRetryTimes();
								synchronized(mediaFilePreviewList) {
									mediaFilePreviewList.AppendMediaFile(filePreviewContext);
									mediaFilePreviewList.notifyAll();
								}
								continue;
							}
							
							// 发送多媒体用户确认信息到媒体服务服务器
							ByteBuffer buffer = ByteBuffer.allocate(32);
							// The handshake is 32 bytes: four longs in ByteBuffer's default
							// big-endian order, namely the media user id, the device id, the file
							// id and the media user token. flip sets the limit to 32 so write
							// sends exactly those bytes.
							buffer.putLong(aslApplication.GetMediaUserId());
							buffer.putLong(addressContext.GetFilePreviewContext().GetDeviceId());
							buffer.putLong(addressContext.GetFilePreviewContext().GetFileId());
							buffer.putLong(aslApplication.GetMediaUserToken());
							buffer.flip();
							try {
								socketChannel.write(buffer);
							} catch (IOException e) {
								if (socketChannel.isOpen()) {
									try {
										socketChannel.close();
									} catch (IOException e2) {
									}
								}
								aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
								
								MediaFilePreviewContext filePreviewContext = addressContext.GetFilePreviewContext();
								filePreviewContext.IncreaseRetryTimes();
								synchronized(mediaFilePreviewList) {
									mediaFilePreviewList.AppendMediaFile(filePreviewContext);
									mediaFilePreviewList.notifyAll();
								}
								continue;
							}
							
							try {
								// Once the handshake is sent, the channel switches to non-blocking
								// mode. A read then returns 0 when nothing has arrived, and the
								// loop can keep its idle and overall timeouts.
								socketChannel.configureBlocking(false);
							} catch (IOException e) {
								if (socketChannel.isOpen()) {
									try {
										socketChannel.close();
									} catch (IOException e2) {
									}
								}
								aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
								
								MediaFilePreviewContext filePreviewContext = addressContext.GetFilePreviewContext();
								filePreviewContext.IncreaseRetryTimes();
								synchronized(mediaFilePreviewList) {
									mediaFilePreviewList.AppendMediaFile(filePreviewContext);
									mediaFilePreviewList.notifyAll();
								}
								continue;
							}
							
							// Marks the registered connection as live with its channel, so the
							// registry can count bytes and time for it.
							aslApplication.GetMediaClientConnects().Connected(mediaProducerId, socketChannel);
							
							// clear followed by flip leaves each reused buffer empty in read mode,
							// with position 0 and limit 0. This is the state the loop expects:
							// unread data always lies between position and limit.
							socketReadBuffer.clear();
							socketReadBuffer.flip();
							packageBuffer.clear();
                        	packageBuffer.flip();
							frameBuffer.clear();
							frameBuffer.flip();
                        	// Holds the time of the last read that returned bytes, and is used for
                        	// the 10 s idle limit.
                        	long felapsedTimeMillis = System.currentTimeMillis();
                        	// 组装接收到的媒体包为完整的预览帧
                        	boolean iFrameReceived = false;
                        	// A new buffer is allocated for each file because it is handed to the
                        	// frame list and must not be overwritten by the next download. Flipped
                        	// while empty, hasRemaining stays false until a frame is copied in.
                        	ByteBuffer videotempBuffer = ByteBuffer.allocate(204800);
                        	videotempBuffer.flip();
                        	// Each file gets at most 15 s of receiving. The loop also ends when
                        	// the service is stopped or suspended, and in those cases no frame is
                        	// kept.
                        	long timeOutTimeMillis = System.currentTimeMillis() + 15000L;
                        	/* 从媒体服务接收媒体包 */
                        	while (mediaFileCPreviewService.ServiceStarted() == true && mediaFileCPreviewService.ServiceSuspended() == false && timeOutTimeMillis > System.currentTimeMillis()) {
                        		socketReadBuffer.clear();
                        		int byteReceived = 0;
                        		try {
                        			// A read error ends the attempt with no frame. At end of
                        			// stream read returns -1, which is not above zero, so it takes
                        			// the same idle path as 0.
                        			byteReceived = socketChannel.read(socketReadBuffer);
								} catch (IOException e) {
									iFrameReceived = false;
									break;
								}
                        		socketReadBuffer.flip();
                        		if (byteReceived > 0) {
                        			felapsedTimeMillis = System.currentTimeMillis();
                        			aslApplication.GetMediaClientConnects().BytesRecieved(mediaProducerId, byteReceived);
                        			/* 组装媒体包 */
                        			packageBuffer.compact();
                        			try {
                        				packageBuffer.put(socketReadBuffer);
									} catch (BufferOverflowException e) {
										iFrameReceived = false;
										break;
									}
                        			packageBuffer.flip();
                        			/* 组装预览帧 */
                        			while (packageBuffer.hasRemaining()) {
                        				// 查找包头标记 "LOBO"
                        				try {
                        					// Each byte that does not continue the 'L','O','B','O'
                        					// marker is consumed and the scan resumes at the next
                        					// byte. Bytes before a marker are thrown away.
                        					byte first = packageBuffer.get();
                        					if (first != 'L') {
                        						continue;
                        					}
                        					first = packageBuffer.get();
                        					if (first != 'O') {
                        						continue;
                        					}
                        					first = packageBuffer.get();
                        					if (first != 'B') {
                        						continue;
                        					}
                        					first = packageBuffer.get();
                        					if (first != 'O') {
                        						continue;
                        					}
										} catch (BufferUnderflowException e) {
											// Running out of bytes during the scan keeps the last
											// three, which may be a partly received marker.
											packageBuffer.position(Math.max(0, packageBuffer.limit() - 3));
											packageBuffer.compact();
											packageBuffer.flip();
											break;
										}
										// Steps back over the 4 marker bytes and compacts, so the
										// package starts at index 0 and every offset below is
										// counted from the marker.
										packageBuffer.position(packageBuffer.position() - 4);
										packageBuffer.compact();
										packageBuffer.flip();
										try {
											// Layout from the marker: 0-3 marker, 4-7 packageSize,
											// 8 first-package flag, 9 skipped, 10-11 payload size,
											// 12-19 skipped, 20-23 video size, 24-25 audio size,
											// 26-27 width, 28-29 height, 30-31 I-frame flag,
											// payload from 32. packageSize counts the bytes after
											// the first 8, so its 24-byte header ends at offset
											// 32.
											packageBuffer.position(4);
											int packageSize = packageBuffer.getInt();
											// Proceeds only when the whole package is buffered.
											// Example: packageSize 1024 needs 1024 bytes from
											// offset 8, which is 1032 bytes in all. Otherwise the
											// else branch rewinds and waits for more data.
											if (packageBuffer.remaining() >= packageSize && packageBuffer.remaining() >= 24) {
												byte framFirstPackage = packageBuffer.get();
												packageBuffer.position(packageBuffer.position() + 1);
												short packageDataSize = packageBuffer.getShort();
												packageBuffer.position(packageBuffer.position() + 8);
												int videoDataSize = packageBuffer.getInt();
												short audioDataSize = packageBuffer.getShort();
												short imageWidth = packageBuffer.getShort();
												short imageHeight = packageBuffer.getShort();
												short iFrameFlag = packageBuffer.getShort();
												// A header whose sizes cannot fit its package or the
												// frame buffers throws away everything buffered and
												// starts waiting for an I-frame again.
												if (packageSize < 24 || packageDataSize < 0 || packageDataSize > packageSize - 24 ||
														videoDataSize < 0 || audioDataSize < 0 || videoDataSize > videotempBuffer.capacity()) {
													packageBuffer.clear();
													packageBuffer.flip();
													iFrameReceived = false;
													break;
												}
												// Before the first package of an I-frame has been
												// seen, every other package is skipped whole.
												if (iFrameReceived == false) {
													// 跳过非I帧首包之前的数据包
													if (iFrameFlag != 1 || framFirstPackage != 1) {
														// Moves to the end of the package. Example: with
														// packageSize 1024, position 32 plus 1000 lands at
														// 1032. The break leaves any following packages for
														// the next pass of the receive loop, which comes
														// after another read.
														packageBuffer.position(packageBuffer.position() + packageSize - 24);
														packageBuffer.compact();
														packageBuffer.flip();
														break;
													} else {
														// Each I-frame starts with an empty frame buffer, so
														// nothing from an earlier frame mixes in.
														frameBuffer.clear();
														frameBuffer.flip();
														iFrameReceived = true;
													}
												}
												// Free space is capacity minus remaining, because
												// compact keeps the stored payload at the front. A
												// payload that does not fit drops all buffered data
												// and the search for an I-frame starts over.
												if (packageDataSize > frameBuffer.capacity() - frameBuffer.remaining()) {
													packageBuffer.clear();
													packageBuffer.flip();
													iFrameReceived = false;
													break;
												}
												frameBuffer.compact();
											    // The payload is copied straight from the backing
											    // array, which starts at offset 0 for an allocated
											    // buffer, and the consumed header and payload are
											    // then compacted away.
											    frameBuffer.put(packageBuffer.array(), packageBuffer.position(), packageDataSize);
											    frameBuffer.flip();
											    packageBuffer.position(packageBuffer.position() + packageDataSize);
	                                            packageBuffer.compact();
	                                            packageBuffer.flip();
	                                            // The frame is complete once the collected payload
	                                            // holds the video and audio sizes. Only the first
	                                            // videoDataSize bytes, which are the video part, are
	                                            // copied out. Example: video 30000 and audio 0 need
	                                            // at least 30000 bytes collected.
	                                            if (frameBuffer.remaining() >= (videoDataSize + audioDataSize)) {
	                                            	// The size limit makes sure width × height × 4, the
	                                            	// ARGB output size the image thread allocates as an
	                                            	// int, cannot overflow. Example: 320 × 240 gives
	                                            	// 307200 bytes.
	                                            	if (imageWidth <= 0 || imageHeight <= 0 ||
	                                            			(long)imageWidth * imageHeight * 2 * 2 > Integer.MAX_VALUE) {
	                                            		frameBuffer.clear();
	                                            		frameBuffer.flip();
	                                            		iFrameReceived = false;
	                                            		break;
	                                            	}
	                                            	videotempBuffer.clear();
	                                            	videotempBuffer.put(frameBuffer.array(), 0, videoDataSize);
	                                            	videotempBuffer.flip();
	                                            	// The header's dimensions replace the descriptor's
	                                            	// values, and the image thread uses them to size the
	                                            	// decoder and the bitmap.
	                                            	vidMediaDescriptor.SetImageWidth(imageWidth);
	    											vidMediaDescriptor.SetImageHeight(imageHeight);
	                                            } else {
	                                                // Not complete yet, so the loop goes on to the next
	                                                // package already held in the package buffer.
	                                                continue;
	                                            }
											} else {
												// The package is only partly buffered. rewind sets
												// the position to 0, so the compact at the next read
												// keeps the whole package, marker included.
												packageBuffer.rewind();
											}
										} catch (BufferUnderflowException e) {
											packageBuffer.rewind();
										}
										// Leaves the parse loop after one package has been
										// handled, and returns to the receive loop.
										break;
									}
                        			// Stops receiving as soon as a complete I-frame is in the
                        			// buffer that is handed on.
                        			if ((iFrameReceived == true) && videotempBuffer.hasRemaining()) {
                        				break;
                        			}
								} else {
									// When nothing arrives, the thread polls every 100 ms and
									// gives up after 10 s without bytes, with no frame kept.
									if ((System.currentTimeMillis() - felapsedTimeMillis) < 10000L) {
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
										}
										continue;
									} else {
										iFrameReceived = false;
										break;
									}
								}
							}
                        	
                        	// The connection is closed and unregistered on every exit from the
                        	// receive loop, whether or not a frame was received.
                        	try {
								socketChannel.close();
							} catch (IOException e) {
							}
                        	aslApplication.GetMediaClientConnects().Disconnected(mediaProducerId);
                        	// When no registered connection is left, the registry's connect-time
                        	// difference and received byte count are added to the totals stored
                        	// under CDURATION and BRECEIVED in the private preferences file.
                        	// commit writes them at once.
                        	if (aslApplication.GetMediaClientConnects().HasMediaConnect() == false) {
                        		SharedPreferences sharedPreferences = mediaFileCPreviewService.getSharedPreferences("AnyShareLive.DAT", 0);
                        		long cDuration = sharedPreferences.getLong("CDURATION", 0);
                        		long bReceived = sharedPreferences.getLong("BRECEIVED", 0);
                        		cDuration += (aslApplication.GetMediaClientConnects().GetStpConnectTime() - aslApplication.GetMediaClientConnects().GetSttConnectTime());
                        		bReceived += aslApplication.GetMediaClientConnects().GetBytesRecieved();
                        		SharedPreferences.Editor editor = sharedPreferences.edit();
                    			editor.putLong("CDURATION", cDuration);
                    			editor.putLong("BRECEIVED", bReceived);
                    			editor.commit();
                    			aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
                        	} else {
                        		aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
                        	}
                        	
                        	// A complete frame goes to the frame list and wakes the image thread.
                        	// Any other outcome counts one retry and sends the file back to the
                        	// address request stage.
                        	if (iFrameReceived) {
                        		synchronized(mediaFileFrameList) {
                        			mediaFileFrameList.AppendMediaFrame(new MediaFileFrameContext(addressContext.GetFilePreviewContext(), vidMediaDescriptor, videotempBuffer));
                        			mediaFileFrameList.notifyAll();
                        		}
                        	} else {
                        		MediaFilePreviewContext filePreviewContext = addressContext.GetFilePreviewContext();
                        		filePreviewContext.IncreaseRetryTimes();
                        		synchronized(mediaFilePreviewList) {
                        			mediaFilePreviewList.AppendMediaFile(filePreviewContext);
									mediaFilePreviewList.notifyAll();
								}
                        	}
						}
					}
				}
			};
		};
	};
	
	// 当前服务用预览图像信息
	class MediaFileImageContext {
		private MediaFilePreviewContext filePreviewContext;
		private Bitmap fileImageBitmap;
		
		public MediaFileImageContext(MediaFilePreviewContext filePreviewContext, Bitmap fileImageBitmap) {
			this.filePreviewContext = null;
			this.fileImageBitmap = null;
			this.filePreviewContext = filePreviewContext;
			this.fileImageBitmap = fileImageBitmap;
		};
		
		public MediaFilePreviewContext GetFilePreviewContext() {
			synchronized(this) {
				return filePreviewContext;
			}
		};
		
		public Bitmap GetFileImageBitmap() {
			synchronized(this) {
				return fileImageBitmap;
			}
		};
	};
	
	// 当前服务预览图像列表
	class MediaFileImageList {
		private LinkedList<MediaFileImageContext> mediaFileImageList;
		
		public MediaFileImageList() {
			mediaFileImageList = new LinkedList<MediaFileImageContext> ();
		};
		
		/**
		 * Follows the same rule as the other lists: a second entry with the same file index is
		 * ignored and the list stays in FIFO order.
		 */
		public void AppendMediaImage(MediaFileImageContext mediaImageContext) {
			synchronized(this) {
				Iterator<MediaFileImageContext> mediaImageIt = this.mediaFileImageList.iterator();
				while (mediaImageIt.hasNext()) {
					if (mediaImageIt.next().GetFilePreviewContext().GetFileIndex() == mediaImageContext.GetFilePreviewContext().GetFileIndex()) {
						return;
					}
				}
				this.mediaFileImageList.addLast(mediaImageContext);
			}
		};
		
		public MediaFileImageContext RetrieveMediaImage() {
			synchronized(this) {
				if (this.mediaFileImageList.isEmpty()) {
					return null;
				}
				return this.mediaFileImageList.removeFirst();
			}
		};
		
		public boolean IsEmpty() {
			synchronized(this) {
				return this.mediaFileImageList.isEmpty();
			}
		};
		
		public void Clear() {
			synchronized(this) {
				this.mediaFileImageList.clear();
			}
		};
	};
	
	// 当前服务预览图像获取器
	class MediaFileImageGetter {
		private AnyShareLiveFileCPreviewService mediaFileCPreviewService;
		private MediaFilePreviewList mediaFilePreviewList;
		private MediaFileFrameList mediaFileFrameList;
		private MediaFileImageList mediaFileImageList;
		private MediaFileImageThread mediaFileImageThread;
		
		public MediaFileImageGetter(AnyShareLiveFileCPreviewService mediaFileCPreviewService, MediaFilePreviewList mediaFilePreviewList, 
				MediaFileFrameList mediaFileFrameList, MediaFileImageList mediaFileImageList) {
			this.mediaFileCPreviewService = null;
			this.mediaFilePreviewList = null;
			this.mediaFileFrameList = null;
			this.mediaFileImageList = null;
			this.mediaFileImageThread = null;
			
			this.mediaFileCPreviewService = mediaFileCPreviewService;
			this.mediaFilePreviewList = mediaFilePreviewList;
			this.mediaFileFrameList = mediaFileFrameList;
			this.mediaFileImageList = mediaFileImageList;
			this.mediaFileImageThread = new MediaFileImageThread();
			this.mediaFileImageThread.start();
		};
		
		/**
		 * Wakes the image thread whether it is waiting on the frame list or on the decoder lock,
		 * so it re-checks the flags.
		 */
		public void Stop() {
			synchronized(this) {
				synchronized (mediaFileFrameList) {
					mediaFileFrameList.notifyAll();
				}
				synchronized (mediaFileCPreviewService.GetASLApplication().GetH264DecoderLock()) {
					mediaFileCPreviewService.GetASLApplication().GetH264DecoderLock().notifyAll();
				}
			}
		};
		
		class MediaFileImageThread extends Thread {
			@Override
			public void run() {
				AnyShareLiveApplication aslApplication = mediaFileCPreviewService.GetASLApplication();
				while (mediaFileCPreviewService.ServiceStarted() == true) {
                	if (mediaFileCPreviewService.ServiceSuspended() == true) {
                		try {
                			Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					} else {
						MediaFileFrameContext frameContext = null;
						synchronized(mediaFileFrameList) {
							while (mediaFileCPreviewService.ServiceStarted() == true && 
									mediaFileCPreviewService.ServiceSuspended() == false && 
									mediaFileFrameList.IsEmpty() == true) {
								try {
									mediaFileFrameList.wait();
								} catch (InterruptedException e) {
								}
							}
							if (mediaFileCPreviewService.ServiceStarted() == false || 
									mediaFileCPreviewService.ServiceSuspended() == true || 
									mediaFileFrameList.IsEmpty() == true) {
								frameContext = null;
							} else {
								frameContext = mediaFileFrameList.RetrieveMediaFrame();
							}
						}
						if (frameContext != null) {
							// The decoder is shared across the application. The lock object's
							// monitor guards IsLocked, and Lock marks the decoder busy, so other
							// threads using the same lock wait until Unlock.
							H264DecoderLock decoderLock = aslApplication.GetH264DecoderLock();
							synchronized(decoderLock) {
								while (mediaFileCPreviewService.ServiceStarted() == true && 
										mediaFileCPreviewService.ServiceSuspended() == false && 
										aslApplication.GetH264DecoderLock().IsLocked() == true) {
									try {
										aslApplication.GetH264DecoderLock().wait();
									} catch (InterruptedException e) {
									}
								}
								// Woken by stop or suspend, the thread puts the frame back in its
								// list so it is not lost, and skips decoding.
								if (mediaFileCPreviewService.ServiceStarted() == false || 
										mediaFileCPreviewService.ServiceSuspended() == true || 
										aslApplication.GetH264DecoderLock().IsLocked() == true) {
									synchronized(mediaFileFrameList) {
										mediaFileFrameList.AppendMediaFrame(frameContext);
										mediaFileFrameList.notify();
									}
									continue;
								} else {
									aslApplication.GetH264DecoderLock().Lock();
								}
							}
					
							// The decoder is started for each frame with the width and height from
							// that frame's header. The code treats a return value of 0 as failure.
							int decodeStatus =  AnyShareLiveApplication.InitDecoder(frameContext.GetFileMediaDescriptor().GetImageWidth(), frameContext.GetFileMediaDescriptor().GetImageHeight());
							// An initialisation failure counts one retry and restarts the file
							// from the address request.
							if (decodeStatus == 0) {
								// The decoder is released before the retry, so other users of the
								// lock are not kept waiting by a failed start.
								aslApplication.GetH264DecoderLock().Unlock();
								MediaFilePreviewContext previewContext = frameContext.GetFilePreviewContext();
								previewContext.IncreaseRetryTimes();
								synchronized(mediaFilePreviewList) {
									mediaFilePreviewList.AppendMediaFile(previewContext);
									mediaFilePreviewList.notify();
								}
								continue;
							}
							// The output buffer holds four bytes per pixel, which matches the
							// ARGB_8888 bitmap filled from it below.
							ByteBuffer videoBitmapBuffer = ByteBuffer.allocate(frameContext.GetFileMediaDescriptor().GetImageWidth() * frameContext.GetFileMediaDescriptor().GetImageHeight() * 2 * 2);
							videoBitmapBuffer.clear();
							// The frame buffer sits at position 0, so its array with length
							// remaining passes exactly the video bytes to the decoder.
							int decodeLength = AnyShareLiveApplication.DecoderNal(frameContext.GetFileFrameByteBuffer().array(), frameContext.GetFileFrameByteBuffer().remaining(), videoBitmapBuffer.array());
							
							if (decodeLength > 0) {
								Bitmap videoFrameBitmap = Bitmap.createBitmap(frameContext.GetFileMediaDescriptor().GetImageWidth(), frameContext.GetFileMediaDescriptor().GetImageHeight(), Bitmap.Config.ARGB_8888);
								videoFrameBitmap.copyPixelsFromBuffer(videoBitmapBuffer);
								
								// The bitmap is stored first, and only then is the activity told
								// the index, so a handler reacting to the message can already find
								// it.
								aslApplication.SaveFilePreviewBitMap(frameContext.GetFilePreviewContext().GetFileIndex(), videoFrameBitmap);
								mediaFileCPreviewService.FileCPreviewBitmapSaved(frameContext.GetFilePreviewContext().GetFileIndex());
							} else {
								MediaFilePreviewContext previewContext = frameContext.GetFilePreviewContext();
								previewContext.IncreaseRetryTimes();
								synchronized(mediaFilePreviewList) {
									mediaFilePreviewList.AppendMediaFile(previewContext);
									mediaFilePreviewList.notify();
								}
								
							}
							
							// The decoder is shut down and the lock released after every frame,
							// whether decoding worked or not. The 100 ms pause lets other users of
							// the lock get the decoder in between frames.
							AnyShareLiveApplication.UninitDecoder();
							aslApplication.GetH264DecoderLock().Unlock();
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
						}
					}
				}
			};
		};
	};
};
