/*
 * Fetches one still preview image for each requested media device through a pipeline of worker
 * threads joined by queues. Device and media ids enter the preview queue, and an address thread
 * asks the server to create each media. The acknowledgement, routed through the local message
 * handler, puts the returned server address in the address queue. Three frame threads connect
 * there and read until one whole I-frame is assembled; an image thread decodes it under the
 * application-wide decoder lock, saves the bitmap and notifies the search activity. Any failure
 * re-queues the device with a higher retry count, and StartService must run before appends or
 * sends.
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
 * Bound service whose pipeline state exists only between StartService and StopService, independent
 * of how often clients bind or unbind.
 */
public class AnyShareLiveDeviceSPreviewService extends Service
{
	/**
	 * Handed out by onBind so a bound client can call StartService, the append methods and
	 * StopService directly on this instance.
	 */
	public class AnyShareLiveDeviceSPreviewServiceBinder extends Binder
	{
		public AnyShareLiveDeviceSPreviewService getService()
		{
			return AnyShareLiveDeviceSPreviewService.this;
		}
	}
	
	/**
	 * Created once in onCreate and returned from every onBind.
	 */
	private IBinder              aslServiceBinder      		  = null;
	private AnyShareLiveApplication aslApplication            = null;
	/**
	 * Receiver of the started, stopped and bitmap-saved notifications; set by StartService and
	 * cleared by StopService.
	 */
	private AnyShareLiveSearchActivity aslSearchActivity      = null;
	
	/**
	 * Every worker loop reads both flags through the synchronized accessors; clearing
	 * serviceStarted is what makes the threads leave their loops.
	 */
	private boolean serviceStarted          = false;
	private boolean serviceSuspended        = false;
	private Handler localMessageHandler     = null;
	
	/**
	 * Holds each outgoing message under its generated key until LocalMessageHandle sees it
	 * acknowledged, discarded or failed; it is null outside a started session, which turns
	 * SendASLMessage into a no-op.
	 */
	private AnyShareLiveMessageBuffer  localMessageSent = null;
	
	/**
	 * The four queues are the pipeline stages, and each also serves as the monitor its consumer
	 * threads wait on.
	 */
	private MediaDevicePreviewList     mediaDevicePreviewList = null;
	private MediaDeviceAddressList     mediaDeviceAddressList = null;
	private MediaDeviceFrameList       mediaDeviceFrameList   = null;
	private MediaDeviceImageList       mediaDeviceImageList   = null;
	
	/**
	 * Each getter starts its own threads from its constructor.
	 */
	private MediaDeviceAddressGetter   mediaDeviceAddressGetter = null;
	private MediaDeviceFrameGetter     mediaDeviceFrameGetter   = null;
	private MediaDeviceImageGetter     mediaDeviceImageGetter   = null;
	
	/**
	 * One preview request plus its attempt count. The same object travels through every stage, so
	 * the retry count accumulates across them. It defines no equals or hashCode, so as a HashMap
	 * key in the address getter it is compared by identity.
	 */
	class MediaDevicePreviewContext
	{
		private long deviceId                              = 0;
		private long mediaId                               = 0;
		private long retryTimes                            = 0;
		
		public MediaDevicePreviewContext(long id, long mId)
		{
			deviceId                                       = id;
			mediaId                                        = mId;
			retryTimes                                     = 0;
		}
		
		public long GetDeviceId()
		{
			synchronized(this)
			{
				return deviceId;
			}
		}
		
		public long GetMediaId()
		{
			synchronized(this)
			{
				return mediaId;
			}
		}
		
		public long GetRetryTimes()
		{
			synchronized(this)
			{
				return retryTimes;
			}
		}
		
		public void IncreaseRetryTimes()
		{
			synchronized(this)
			{
				retryTimes                                 += 1;
			}
		}
	}
	
	/**
	 * FIFO of pending preview requests that also limits how often a device is retried.
	 */
	class MediaDevicePreviewList
	{
		private long maxRetryTimes                         = 0; 
		private LinkedList<MediaDevicePreviewContext> mediaDevicePreviewList = null;
		
		public MediaDevicePreviewList()
		{
			// With the check in AppendMediaDevice, a context first appended with count 0 is
			// accepted again at counts 1 and 2 and dropped at 3, so a device gets at most three
			// attempts.
			maxRetryTimes                                  = 3;
			mediaDevicePreviewList                         = new LinkedList<MediaDevicePreviewContext>();
		}
		
		public void AppendMediaDevice(MediaDevicePreviewContext mediaDeviceContext)
		{
			synchronized(this)
			{
				// Contexts at or above the limit are silently dropped, which is how repeated
				// failures end; a device id already queued is also ignored, so the context queued
				// first wins.
				if (mediaDeviceContext.GetRetryTimes() < maxRetryTimes)
				{
					Iterator<MediaDevicePreviewContext> iterator = mediaDevicePreviewList.iterator();
					while(iterator.hasNext() == true)
					{
						MediaDevicePreviewContext ctx = iterator.next();
						
						if (ctx.GetDeviceId() == mediaDeviceContext.GetDeviceId())
							return;
					}
				
					mediaDevicePreviewList.addLast(mediaDeviceContext);
				}
			}
		}
		
		/**
		 * Returns null on an empty queue instead of throwing, though callers check IsEmpty under
		 * the same monitor first.
		 */
		public MediaDevicePreviewContext RetrieveMediaDevice()
		{
			synchronized(this)
			{
				if (mediaDevicePreviewList.isEmpty() == true)
					return null;
				else
					return mediaDevicePreviewList.removeFirst();
			}
		}
		
		public boolean IsEmpty()
		{
			synchronized(this)
			{
				return mediaDevicePreviewList.isEmpty();
			}
		}
		
		public void Clear()
		{
			synchronized(this)
			{
				mediaDevicePreviewList.clear();
			}
		}
	}
	
	/**
	 * Result of a usable create-media acknowledgement: the server address to connect to and the
	 * full descriptor list. The frame threads search that list for a video descriptor and pass it
	 * on to the connection registry.
	 */
	class MediaDeviceAddressContext
	{
		private MediaDevicePreviewContext  devicePreviewContext = null;
		private InetSocketAddress          deviceServerAddress  = null;
		private ArrayList<MediaDescriptor> deviceMediaDescriptor= null;
		
		public MediaDeviceAddressContext(MediaDevicePreviewContext pwc, InetSocketAddress dsa, ArrayList<MediaDescriptor> dmdc)
		{
			devicePreviewContext                           = pwc;
			deviceServerAddress                            = dsa;
			deviceMediaDescriptor                          = dmdc;
		}
		
		public MediaDevicePreviewContext GetDevicePreviewContext()
		{
			synchronized(this)
			{
				return devicePreviewContext;
			}
		}
		
		public InetSocketAddress GetDeviceServerAddress()
		{
			synchronized(this)
			{
				return deviceServerAddress;
			}
		}
		
		public ArrayList<MediaDescriptor> GetDeviceMediaDescriptor()
		{
			synchronized(this)
			{
				return deviceMediaDescriptor;
			}
		}
	}	
	
	/**
	 * FIFO between the acknowledgement handler and the frame threads; an entry whose device id is
	 * already present is ignored.
	 */
	class MediaDeviceAddressList
	{
		private LinkedList<MediaDeviceAddressContext> mediaDeviceAddressList = null;
		
		public MediaDeviceAddressList()
		{
			mediaDeviceAddressList                         = new LinkedList<MediaDeviceAddressContext>();
		}
		
		public void AppendMediaAddress(MediaDeviceAddressContext mediaAddressContext)
		{
			synchronized(this)
			{
				Iterator<MediaDeviceAddressContext> iterator = mediaDeviceAddressList.iterator();
				while(iterator.hasNext() == true)
				{
					MediaDeviceAddressContext ctx = iterator.next();
					if (ctx.GetDevicePreviewContext().GetDeviceId() == mediaAddressContext.GetDevicePreviewContext().GetDeviceId())
						return;
				}
	
				mediaDeviceAddressList.addLast(mediaAddressContext);
			}
		}
		
		public MediaDeviceAddressContext RetrieveMediaAddress()
		{
			synchronized(this)
			{
				if (mediaDeviceAddressList.isEmpty() == true)
					return null;
				else
					return mediaDeviceAddressList.removeFirst();
			}
		}
		
		public boolean IsEmpty()
		{
			synchronized(this)
			{
				return mediaDeviceAddressList.isEmpty();
			}
		}
		
		public void Clear()
		{
			synchronized(this)
			{
				mediaDeviceAddressList.clear();
			}
		}
	}
	
	/**
	 * A frame ready to decode, holding a buffer in read mode that contains exactly the video bytes
	 * of one I-frame. Its descriptor's width and height were updated from the package headers.
	 */
	class MediaDeviceFrameContext
	{
		private MediaDevicePreviewContext  devicePreviewContext = null;
		private VideoMediaDescriptor       deviceMediaDescriptor= null;
		private ByteBuffer                 deviceFrameByteBuffer= null;
		
		public MediaDeviceFrameContext(MediaDevicePreviewContext pwc, VideoMediaDescriptor dmdc, ByteBuffer dfbb)
		{
			devicePreviewContext                           = pwc;
			deviceMediaDescriptor                          = dmdc;
			deviceFrameByteBuffer                          = dfbb;
		}
		
		public MediaDevicePreviewContext GetDevicePreviewContext()
		{
			synchronized(this)
			{
				return devicePreviewContext;
			}
		}
		
		public VideoMediaDescriptor GetDeviceMediaDescriptor()
		{
			synchronized(this)
			{
				return deviceMediaDescriptor;
			}
		}
		
		public ByteBuffer GetDeviceFrameByteBuffer()
		{
			synchronized(this)
			{
				return deviceFrameByteBuffer;
			}
		}
	}
	
	/**
	 * FIFO between the frame threads and the image thread, deduplicated by device id like the
	 * other queues.
	 */
	class MediaDeviceFrameList
	{
		private LinkedList<MediaDeviceFrameContext> mediaDeviceFrameList = null;
		
		public MediaDeviceFrameList()
		{
			mediaDeviceFrameList                           = new LinkedList<MediaDeviceFrameContext>();
		}
		
		public void AppendMediaFrame(MediaDeviceFrameContext mediaFrameContext)
		{
			synchronized(this)
			{
				Iterator<MediaDeviceFrameContext> iterator = mediaDeviceFrameList.iterator();
				while(iterator.hasNext() == true)
				{
					MediaDeviceFrameContext ctx = iterator.next();
					if (ctx.GetDevicePreviewContext().GetDeviceId() == mediaFrameContext.GetDevicePreviewContext().GetDeviceId())
						return;
				}
	
				mediaDeviceFrameList.addLast(mediaFrameContext);
			}
		}
		
		public MediaDeviceFrameContext RetrieveMediaFrame()
		{
			synchronized(this)
			{
				if (mediaDeviceFrameList.isEmpty() == true)
					return null;
				else
					return mediaDeviceFrameList.removeFirst();
			}
		}
		
		public boolean IsEmpty()
		{
			synchronized(this)
			{
				return mediaDeviceFrameList.isEmpty();
			}
		}
		
		public void Clear()
		{
			synchronized(this)
			{
				mediaDeviceFrameList.clear();
			}
		}
	}
	
	/**
	 * Pairs a bitmap with the request it belongs to.
	 */
	class MediaDeviceImageContext
	{
		private MediaDevicePreviewContext  devicePreviewContext = null;
		private Bitmap                     deviceImageBitmap    = null;
		
		public MediaDeviceImageContext(MediaDevicePreviewContext pwc, Bitmap dib)
		{
			devicePreviewContext                           = pwc;
			deviceImageBitmap                              = dib;
		}
		
		public MediaDevicePreviewContext GetDevicePreviewContext()
		{
			synchronized(this)
			{
				return devicePreviewContext;
			}
		}
		
		public Bitmap GetDeviceImageBitmap()
		{
			synchronized(this)
			{
				return deviceImageBitmap;
			}
		}
	}
	
	/**
	 * Same deduplicating FIFO as the other queues; SetServiceSuspend notifies its monitor along
	 * with the rest.
	 */
	class MediaDeviceImageList
	{
		private LinkedList<MediaDeviceImageContext> mediaDeviceImageList = null;
		
		public MediaDeviceImageList()
		{
			mediaDeviceImageList                           = new LinkedList<MediaDeviceImageContext>();
		}
		
		public void AppendMediaImage(MediaDeviceImageContext mediaImageContext)
		{
			synchronized(this)
			{
				Iterator<MediaDeviceImageContext> iterator = mediaDeviceImageList.iterator();
				while(iterator.hasNext() == true)
				{
					MediaDeviceImageContext ctx = iterator.next();
					if (ctx.GetDevicePreviewContext().GetDeviceId() == mediaImageContext.GetDevicePreviewContext().GetDeviceId())
						return;
				}
	
				mediaDeviceImageList.addLast(mediaImageContext);
			}
		}
		
		public MediaDeviceImageContext RetrieveMediaImage()
		{
			synchronized(this)
			{
				if (mediaDeviceImageList.isEmpty() == true)
					return null;
				else
					return mediaDeviceImageList.removeFirst();
			}
		}
		
		public boolean IsEmpty()
		{
			synchronized(this)
			{
				return mediaDeviceImageList.isEmpty();
			}
		}
		
		public void Clear()
		{
			synchronized(this)
			{
				mediaDeviceImageList.clear();
			}
		}
	}
	
	/**
	 * First stage: takes preview requests and sends a create-media message for each. It tracks
	 * each request in mediaDeviceWaitingAddress until the acknowledgement arrives or its deadline
	 * passes.
	 */
	class MediaDeviceAddressGetter
	{
		private AnyShareLiveDeviceSPreviewService  mediaDeviceSPreviewService   = null;
		private MediaDevicePreviewList             mediaDevicePreviewList       = null;
		private MediaDeviceAddressList             mediaDeviceAddressList       = null;
		
		/**
		 * Maps each request with a create-media message in flight to the wall-clock deadline (send
		 * time plus 10 s) after which the timer re-queues it. All access synchronizes on the map
		 * itself, because the thread, the timer and the acknowledgement handler all touch it.
		 */
		private HashMap<MediaDevicePreviewContext, Long> mediaDeviceWaitingAddress = null;
		
		private MediaDeviceAddressTimer            mediaDeviceAddressTimer      = null;
		private MediaDeviceAddressThread           mediaDeviceAddressThread     = null;
		
		class MediaDeviceAddressTimer
		{
			private Timer mediaDeviceAddressTimer                           = null;
			private MediaDeviceAddressTimerTask mediaDeviceAddressTimerTask = null;
			
			/**
			 * Runs every second on the timer's daemon thread.
			 */
			class MediaDeviceAddressTimerTask extends TimerTask
			{
				public void run()
				{
					// Once the service has stopped, pending requests are discarded and the timer
					// cancels itself from inside its own task.
					if (mediaDeviceSPreviewService.ServiceStarted() == false)
					{
						synchronized(mediaDeviceWaitingAddress)
						{
							mediaDeviceWaitingAddress.clear();
						}
						Stop();
					}
					else
					{
						// While suspended, every in-flight request goes back to the preview queue
						// without a higher retry count, because the suspension rather than the
						// device interrupted it. An acknowledgement that arrives later finds no
						// waiting entry and is ignored.
						if (mediaDeviceSPreviewService.ServiceSuspended()== true)
						{
							synchronized(mediaDeviceWaitingAddress)
							{
								Iterator<MediaDevicePreviewContext> iterator = mediaDeviceWaitingAddress.keySet().iterator();
								while(iterator.hasNext() == true)
								{
									MediaDevicePreviewContext context = iterator.next();
									
									synchronized(mediaDevicePreviewList)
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
							// All deadlines are compared against one timestamp taken before the
							// pass. Example: a request sent at t=0 has deadline 10000 ms, and the
							// first tick at or after t=10000 re-queues it with its count raised by
							// one.
							long mediaDeviceWaitingStart = System.currentTimeMillis();
							
							synchronized(mediaDeviceWaitingAddress)
							{
								Iterator<MediaDevicePreviewContext> iterator = mediaDeviceWaitingAddress.keySet().iterator();
								while(iterator.hasNext() == true)
								{
									MediaDevicePreviewContext context = iterator.next();
									
									if (mediaDeviceWaitingAddress.get(context) <= mediaDeviceWaitingStart)
									{
										context.IncreaseRetryTimes();
										
										synchronized(mediaDevicePreviewList)
										{
											mediaDevicePreviewList.AppendMediaDevice(context);
											mediaDevicePreviewList.notifyAll();
										}
										// Removal goes through the iterator because the map is
										// being iterated; removing through the map here would
										// throw ConcurrentModificationException.
										iterator.remove();
									}
								}
							}
						}
					}
				}
			}
			
			public MediaDeviceAddressTimer()
			{
				// A daemon timer, so it does not keep the process alive; it first runs immediately
				// and then every 1000 ms.
				mediaDeviceAddressTimer    = new Timer("MediaDeviceAddressTimer", true);
				mediaDeviceAddressTimerTask= new MediaDeviceAddressTimerTask();
				
				mediaDeviceAddressTimer.schedule(mediaDeviceAddressTimerTask, 0, 1000);
			}
			
			public void Stop()
			{
				synchronized(this)
				{
					mediaDeviceAddressTimer.cancel();
				}
			}
		}
		
		class MediaDeviceAddressThread extends Thread
		{
			public void run()
			{
				while(mediaDeviceSPreviewService.ServiceStarted() == true)
				{
					// While suspended the thread sleeps and polls once a second rather than
					// waiting on the queue, since resuming through SetServiceSuspend(false) sends
					// no notification.
					if (mediaDeviceSPreviewService.ServiceSuspended() == true)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch(InterruptedException e)
						{
						}
						
						continue;
					}
					
					MediaDevicePreviewContext mediaDeviceWaitingContext = null;
					synchronized(mediaDevicePreviewList)
					{
						// The condition is rechecked after every wakeup. Spurious wakeups and the
						// notifyAll calls from Stop or SetServiceSuspend leave the loop only when
						// work exists or the service state changed.
						while(mediaDeviceSPreviewService.ServiceStarted() == true && 
							  mediaDeviceSPreviewService.ServiceSuspended() == false && 
							  mediaDevicePreviewList.IsEmpty() == true)
						{
							try
							{
								mediaDevicePreviewList.wait();
							}
							catch(InterruptedException e)
							{
							}
						}
						
						// The same conditions are tested again because the wait may have ended for
						// a stop or suspend rather than for new work; in that case nothing is
						// taken and the outer loop re-evaluates.
						if (mediaDeviceSPreviewService.ServiceStarted() == true && 
							mediaDeviceSPreviewService.ServiceSuspended() == false && 
							mediaDevicePreviewList.IsEmpty() == false)
							mediaDeviceWaitingContext = mediaDevicePreviewList.RetrieveMediaDevice();
					}
					
					if (mediaDeviceWaitingContext == null)
						continue;
					
					// The deadline is recorded before sending, so an acknowledgement processed at
					// once on the handler thread can already find the entry.
					synchronized(mediaDeviceWaitingAddress)
					{
						mediaDeviceWaitingAddress.put(mediaDeviceWaitingContext, (System.currentTimeMillis() + 10*1000));
					}
					
					// The acknowledgement for this message comes back through LocalMessageHandle
					// to ASLMessageAcked.
					AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(mediaDeviceSPreviewService.GetMediaUserId(), 
            																   mediaDeviceWaitingContext.GetDeviceId(),
            																   mediaDeviceWaitingContext.GetMediaId());
					mediaDeviceSPreviewService.SendASLMessage(aslMessage);
		            
		            try
		            {
		            	// The 100 ms pause limits the thread to roughly ten create-media requests
		            	// per second.
		            	Thread.sleep(100);
		            }
		            catch(InterruptedException e)
		            {
		            }
				}
			}
		}
		
		/**
		 * Creating the getter starts the timer and the thread immediately, so serviceStarted must
		 * already be true or the thread loop ends at once.
		 */
		public MediaDeviceAddressGetter(AnyShareLiveDeviceSPreviewService  aslDeviceSPreviewService,
										MediaDevicePreviewList             pwList,
										MediaDeviceAddressList             waList)
		{
			mediaDeviceSPreviewService                     = aslDeviceSPreviewService;
			mediaDevicePreviewList                         = pwList;
			mediaDeviceAddressList                         = waList;
			
			mediaDeviceWaitingAddress                      = new HashMap<MediaDevicePreviewContext, Long>();
			
			mediaDeviceAddressTimer                        = new MediaDeviceAddressTimer();
			
			mediaDeviceAddressThread                       = new MediaDeviceAddressThread();
			mediaDeviceAddressThread.start();
		}
		
		/**
		 * Only wakes the thread; the thread exits because StopService has already cleared
		 * serviceStarted before calling this.
		 */
		public void Stop()
		{
			synchronized(this)
			{
				synchronized(mediaDeviceWaitingAddress)
				{
					mediaDeviceWaitingAddress.clear();
				}
				
				mediaDeviceAddressTimer.Stop();
				
				synchronized(mediaDevicePreviewList)
				{
					mediaDevicePreviewList.notifyAll();
				}
			}
		}
		
		/**
		 * Runs on the handler thread. Only a create-media message paired with a create-media
		 * acknowledgement carrying the same message id is processed; any other pair is ignored.
		 */
		public void ASLMessageAcked(AnyShareLiveMessage aslSndMessage, AnyShareLiveMessage aslAckMessage)
		{
			synchronized(this)
			{
				if (aslSndMessage.GetMsgType() == AnyShareLiveMessageType.MU_UAS_CreateMediaMsg &&
					aslAckMessage.GetMsgType() == AnyShareLiveMessageType.MU_UAS_CreateMediaAckMsg)
				{
					if (aslSndMessage.GetMsgId() == aslAckMessage.GetMsgId())
					{
						MU_UAS_CreateMediaMsg sndMessage = (MU_UAS_CreateMediaMsg) aslSndMessage;
						MU_UAS_CreateMediaAckMsg ackMessage = (MU_UAS_CreateMediaAckMsg) aslAckMessage;
						
						MediaDevicePreviewContext devicePreviewContext = null;
						
						// The request is found by device id and removed, so the timer cannot
						// re-queue it as well. If the deadline already passed and the timer
						// re-queued it, no entry is found and the late acknowledgement has no
						// effect.
						synchronized(mediaDeviceWaitingAddress)
						{
							Iterator<MediaDevicePreviewContext> iterator = mediaDeviceWaitingAddress.keySet().iterator();
							while(iterator.hasNext() == true)
							{
								MediaDevicePreviewContext context = iterator.next();
								
								if (context.GetDeviceId() == sndMessage.GetMediaDeviceId())
								{
									devicePreviewContext = context;
									break;
								}
							}
		                    
		                    if (devicePreviewContext != null)
		                    	mediaDeviceWaitingAddress.remove(devicePreviewContext);
						}
						
						if (devicePreviewContext != null && ackMessage.GetMediaDescriptor() != null)
						{
							// Only the first descriptor of video type is considered, but the whole
							// list is passed on so the frame stage sees every descriptor.
							VideoMediaDescriptor videoMediaDescriptor = null;
							Iterator<MediaDescriptor> iterator = ackMessage.GetMediaDescriptor().iterator();
							while(iterator.hasNext() == true)
							{
								MediaDescriptor mediaDescriptor = iterator.next();
								if (mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO)
								{
									videoMediaDescriptor = (VideoMediaDescriptor) mediaDescriptor;
									break;
								}
							}
							
							// A video descriptor and a server address are both required to move on
							// to the frame stage.
							if (videoMediaDescriptor != null && ackMessage.GetMDSServerAddress() != null)
							{
								synchronized(mediaDeviceAddressList)
								{
									mediaDeviceAddressList.AppendMediaAddress(new MediaDeviceAddressContext(devicePreviewContext,
									                                                                        ackMessage.GetMDSServerAddress(),
									                                                                        ackMessage.GetMediaDescriptor()));
									// notify wakes one of the three frame threads, which is enough
									// for a single new entry.
									mediaDeviceAddressList.notify();
								}
								
								return;
							}
							else
							{
								// An acknowledgement lacking a video descriptor or an address
								// counts as a failed attempt.
								devicePreviewContext.IncreaseRetryTimes();
								
								synchronized(mediaDevicePreviewList)
								{
									mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
									mediaDevicePreviewList.notify();
								}
								
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Second stage, run by three identical threads, so up to three device connections proceed in
	 * parallel.
	 */
	class MediaDeviceFrameGetter
	{
		private AnyShareLiveDeviceSPreviewService  mediaDeviceSPreviewService   = null;
		private MediaDevicePreviewList             mediaDevicePreviewList       = null;
		private MediaDeviceAddressList             mediaDeviceAddressList       = null;
		private MediaDeviceFrameList               mediaDeviceFrameList         = null;
		
		private int                                maxMediaDeviceFrameThread    = 0;
		/**
		 * Keeps only the last thread started; the threads end on their own when the service stops.
		 */
		private MediaDeviceFrameThread             mediaDeviceFrameThread       = null;

		class MediaDeviceFrameThread extends Thread
		{
			public void run()
			{
				// Buffers are allocated once per thread and reused for every device: 50 KB per
				// socket read, and 200 KB each for unparsed package bytes and for the frame being
				// assembled.
				AnyShareLiveApplication aslApplication = mediaDeviceSPreviewService.GetASLApplication();
				ByteBuffer socketReadBuffer = ByteBuffer.allocate(50 * 1024);
	            ByteBuffer packageBuffer    = ByteBuffer.allocate(200 * 1024);
	            ByteBuffer frameBuffer      = ByteBuffer.allocate(200 * 1024);
				
				while(mediaDeviceSPreviewService.ServiceStarted() == true)
				{
					if (mediaDeviceSPreviewService.ServiceSuspended() == true)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch(InterruptedException e)
						{
						}
						
						continue;
					}
					
					MediaDeviceAddressContext mediaDeviceAddressContext = null;
					synchronized(mediaDeviceAddressList)
					{
						while(mediaDeviceSPreviewService.ServiceStarted() == true && 
							  mediaDeviceSPreviewService.ServiceSuspended() == false && 
							  mediaDeviceAddressList.IsEmpty() == true)
						{
							try
							{
								mediaDeviceAddressList.wait();
							}
							catch(InterruptedException e)
							{
							}
						}
						
						if (mediaDeviceSPreviewService.ServiceStarted() == true && 
							mediaDeviceSPreviewService.ServiceSuspended() == false && 
							mediaDeviceAddressList.IsEmpty() == false)
							mediaDeviceAddressContext = mediaDeviceAddressList.RetrieveMediaAddress();
					}
					
					if (mediaDeviceAddressContext == null)
						continue;
					
					VideoMediaDescriptor vidMediaDescriptor = null;
					Iterator<MediaDescriptor> iterator = mediaDeviceAddressContext.GetDeviceMediaDescriptor().iterator();
					while(iterator.hasNext() == true)
					{
						MediaDescriptor mediaDescriptor = iterator.next();
						if (mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO)
						{
							vidMediaDescriptor = (VideoMediaDescriptor) mediaDescriptor;
							break;
						}
					}
					
					// Three checks come before connecting: a video descriptor exists, its
					// dimensions are positive, and its encoding type equals the single value
					// accepted. Each failure counts as a retry.
					if (vidMediaDescriptor == null)
					{
						MediaDevicePreviewContext devicePreviewContext = mediaDeviceAddressContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();
						
						synchronized(mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notifyAll();
						}
						
						continue;
					}
					
					if (vidMediaDescriptor.GetImageWidth() <= 0 || vidMediaDescriptor.GetImageHeight() <= 0)
					{
						MediaDevicePreviewContext devicePreviewContext = mediaDeviceAddressContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();
						
						synchronized(mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notifyAll();
						}
						
						continue;
					}
					
					if (vidMediaDescriptor.GetEncType() != 1211250228)
					{
						MediaDevicePreviewContext devicePreviewContext = mediaDeviceAddressContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();
						
						synchronized(mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notifyAll();
						}
						
						continue;
					}
					
					// The connection is registered with the application's connection registry
					// before connecting, so its lifetime and byte counts are tracked; every
					// failure path below removes it again.
					MediaProducerId mediaProducerId = new MediaProducerId(mediaDeviceAddressContext.GetDevicePreviewContext().GetDeviceId(),
					                                                      mediaDeviceAddressContext.GetDevicePreviewContext().GetMediaId());
					LinkedList<MediaDescriptor> deviceMediaDescriptor = new LinkedList<MediaDescriptor>();
					iterator = mediaDeviceAddressContext.GetDeviceMediaDescriptor().iterator();
					while(iterator.hasNext() == true)
					{
						MediaDescriptor descriptor = iterator.next();
						deviceMediaDescriptor.add(descriptor);
					}
					aslApplication.GetMediaClientConnects().AddMediaConnect(
					   new MediaClientConnectContext(mediaProducerId, 
					                                 mediaDeviceAddressContext.GetDeviceServerAddress(),
				                                     deviceMediaDescriptor));
					
					SocketChannel socketChannel = null;
					
					try
					{
						socketChannel = SocketChannel.open();
						socketChannel.socket().setTcpNoDelay(true); 
						socketChannel.socket().setSoLinger(false, 0);
						socketChannel.socket().setKeepAlive(false);
						// Binding to null picks an ephemeral local port; the connect itself blocks
						// for at most 5 seconds.
						socketChannel.socket().bind(null);
						socketChannel.socket().connect(mediaDeviceAddressContext.GetDeviceServerAddress(), 5*1000);
					}
					catch(IOException e)
					{
						if (socketChannel != null && socketChannel.isOpen() == true)
						{
							try
							{
								socketChannel.close();
							}
							catch(IOException ec)
							{
							}
						}
						
						aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
						
						MediaDevicePreviewContext devicePreviewContext = mediaDeviceAddressContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();
						
						synchronized(mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notifyAll();
						}
						
						continue;
					}
					
					// Handshake of four big-endian longs, 32 bytes: media user id, device id,
					// media id and user token. flip makes it readable for the write.
					ByteBuffer buffer = ByteBuffer.allocate(32);
					buffer.putLong(aslApplication.GetMediaUserId());
					buffer.putLong(mediaDeviceAddressContext.GetDevicePreviewContext().GetDeviceId());
					buffer.putLong(mediaDeviceAddressContext.GetDevicePreviewContext().GetMediaId());
					buffer.putLong(aslApplication.GetMediaUserToken());
					buffer.flip();
					
					try
					{
						// In blocking mode a channel write transfers all remaining bytes, so one
						// call sends the whole handshake.
						socketChannel.write(buffer);
					}
					catch(IOException e)
					{
						if (socketChannel.isOpen() == true)
						{
							try
							{
								socketChannel.close();
							}
							catch(IOException ec)
							{
							}
						}
						
						aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
						
						MediaDevicePreviewContext devicePreviewContext = mediaDeviceAddressContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();
						
						synchronized(mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notifyAll();
						}
						
						continue;
					}
					
					try
					{
						// From here reads are non-blocking and return 0 when nothing has arrived,
						// which the read loop answers with a 100 ms sleep.
						socketChannel.configureBlocking(false);
					}
					catch(IOException e)
					{
						if (socketChannel.isOpen() == true)
						{
							try
							{
								socketChannel.close();
							}
							catch(IOException ec)
							{
							}
						}
						
						aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
						
						MediaDevicePreviewContext devicePreviewContext = mediaDeviceAddressContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();
						
						synchronized(mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notifyAll();
						}
						
						continue;
					}
					
					aslApplication.GetMediaClientConnects().Connected(mediaProducerId, socketChannel);
					
					// clear followed by flip leaves each buffer empty in read mode (position 0,
					// limit 0), the state the compact/put/flip cycles below expect.
					socketReadBuffer.clear();
                	socketReadBuffer.flip();
                	
                	packageBuffer.clear();
                	packageBuffer.flip();
                	
                	frameBuffer.clear();
                	frameBuffer.flip();
                	
                	int    byteReceived      = 0;
                	
                	long   mediaDeviceFrameStart = 0;
                	
                	boolean iFrameReceived   = false;
                	
                	// Allocated per connection because it is handed to the image stage with the
                	// frame. Starting empty in read mode keeps hasRemaining false until a complete
                	// frame is copied in, and that is what ends the loop successfully.
                	ByteBuffer videotempBuffer = ByteBuffer.allocate(200 * 1024);
                	videotempBuffer.flip();
                	
                	mediaDeviceFrameStart   = System.currentTimeMillis();
                	// Two limits apply: the whole session gives up after 15 s, and
                	// mediaDeviceFrameStart, reset on every received chunk, gives up after 10 s of
                	// silence.
                	long timeOutTimeMillis  = System.currentTimeMillis() + 15*1000;
                	
                	while(mediaDeviceSPreviewService.ServiceStarted() == true &&
                	      mediaDeviceSPreviewService.ServiceSuspended() == false && 
                	      timeOutTimeMillis > System.currentTimeMillis())
                	{
                		socketReadBuffer.clear();
                		
                		try
                		{
                			byteReceived = socketChannel.read(socketReadBuffer);
                		}
                		catch(IOException e)
                		{
                			byteReceived = 0;
                			iFrameReceived = false;
                			break;
                		}
                		
                		socketReadBuffer.flip();
                		
                		if (byteReceived > 0)
                		{
                			mediaDeviceFrameStart = System.currentTimeMillis();
                			aslApplication.GetMediaClientConnects().BytesRecieved(mediaProducerId, byteReceived);
                			
                			// compact moves unparsed bytes to the start and switches to write
                			// mode, so the new chunk lands after them; the flip afterwards returns
                			// to read mode over old plus new bytes.
                			packageBuffer.compact();
                			
                			try
                			{
                				// Overflow means 200 KB of unparsed bytes have piled up, and the
                				// attempt fails.
                				packageBuffer.put(socketReadBuffer);
                			}
                			catch(BufferOverflowException e)
                			{
                				iFrameReceived = false;
                				break;
                			}
                			
                			packageBuffer.flip();
                			// Each pass handles at most one package: every path ends in break
                			// except the continue taken while a frame is incomplete, which goes on
                			// to parse the next buffered package.
                			while(packageBuffer.hasRemaining() == true)
                			{
                				// skip ahead to the "LOBO" package marker
                				try
                				{
                					while(packageBuffer.get()!='L' || packageBuffer.get()!='O' || packageBuffer.get()!='B' || packageBuffer.get()!='O')
                					{
                					}
                				}
                				catch(BufferUnderflowException e)
                				{
                					// When the bytes run out before a full marker, the last three
                					// bytes are kept because they may begin a marker split across
                					// reads; everything earlier is discarded.
                					packageBuffer.position(Math.max(0, packageBuffer.limit() - 3));
                					packageBuffer.compact();
                        			packageBuffer.flip();
                        			
                        			break;
                				}
                				
                				// The scan stopped just past the marker, so stepping back four and
                				// compacting puts the marker at index 0, and the fixed offsets
                				// below are relative to it.
                				packageBuffer.position(packageBuffer.position() - 4);
                				packageBuffer.compact();
                				packageBuffer.flip();
                				
                				try
                				{
                					// Layout from the marker: bytes 4-7 package size, 8
                					// first-package flag, 9 unused, 10-11 data size, 12-19
                					// skipped, 20-23 video size, 24-25 audio size, 26-27 width,
                					// 28-29 height, 30-31 I-frame flag, then data from 32. The
                					// size counts bytes after byte 7, so a package of size 1024
                					// spans 1032 bytes and carries at most 1000 data bytes.
                					packageBuffer.position(4);
	                				int packageSize                   = packageBuffer.getInt();
	                				// Parsing waits until the whole package is buffered; otherwise
	                				// the else branch rewinds to the marker and the next read adds
	                				// more bytes.
	                				if (packageBuffer.remaining() >= packageSize && packageBuffer.remaining() >= 24)
	                				{
			                			byte framFirstPackage             = packageBuffer.get();
			                			packageBuffer.position(packageBuffer.position() + 1);
			                			short packageDataSize             = packageBuffer.getShort();
			                			packageBuffer.position(packageBuffer.position() + 8);
			                			int videoDataSize                 = packageBuffer.getInt();
			                			short audioDataSize               = packageBuffer.getShort();
			                			short imageWidth                  = packageBuffer.getShort();
			                			short imageHeight                 = packageBuffer.getShort();
			                			
			                			short iFrameFlag                  = packageBuffer.getShort();
			                			
			                			// Bytes already in frameBuffer count only while a frame is
			                			// in progress, because starting a new I-frame clears it.
			                			int frameBufferUsed               = (iFrameReceived == true) ? frameBuffer.remaining() : 0;
			                			if (packageSize < 24 ||
			                				packageDataSize < 0 || packageDataSize > packageSize - 24 ||
			                				videoDataSize < 0 || audioDataSize < 0 ||
			                				videoDataSize > frameBuffer.capacity() ||
			                				imageWidth <= 0 || imageHeight <= 0 ||
			                				frameBufferUsed + packageDataSize > frameBuffer.capacity())
			                			{
			                				// malformed package, resynchronize on the next marker and wait for an I-frame
			                				iFrameReceived = false;
			                				packageBuffer.position(4);
			                				packageBuffer.compact();
			                				packageBuffer.flip();
			                				break;
			                			}
			                			
			                			// Until a frame is started, only a package flagged both as
			                			// I-frame and as first package may begin assembly. Any
			                			// other package is skipped whole, moving from offset 32 by
			                			// size minus 24 to its end.
			                			if (iFrameReceived == false)
			                			{
			                				if (iFrameFlag != 1 || framFirstPackage != 1)
			                				{
			                					packageBuffer.position(packageBuffer.position() + packageSize - 24);
					                			packageBuffer.compact();
		                        				packageBuffer.flip();
			                					break;
			                				}
			                				
		                					frameBuffer.clear();
		                					frameBuffer.flip();
		                					
		                					iFrameReceived = true;
			                			}
			                			
			                			// Appends this package's data after the bytes already
			                			// assembled; compact keeps the frame starting at array
			                			// index 0, which the copy below relies on.
			                			frameBuffer.compact();
			                			frameBuffer.put(packageBuffer.array(), packageBuffer.position(), packageDataSize);
			                			frameBuffer.flip();
			                			
			                			packageBuffer.position(packageBuffer.position() + packageDataSize);
			                			packageBuffer.compact();
	                    				packageBuffer.flip();
	                    				
	                    				// The frame is complete once the assembled bytes cover the
	                    				// video plus audio sizes from this package's header; until
	                    				// then continue moves on to the next buffered package.
	                    				if (frameBuffer.remaining() < videoDataSize + audioDataSize)
	                    					continue;
	                    				
	                    				videotempBuffer.clear();
	                    				// Only the first videoDataSize bytes, the video part, are
	                    				// copied out, and the audio bytes after them are left
	                    				// unused.
	                    				videotempBuffer.put(frameBuffer.array(), 0, videoDataSize);
	                    				videotempBuffer.flip();
	                    				
		                    			// The descriptor takes its dimensions from the package
		                    			// header, and the image stage sizes the decoder and bitmap
		                    			// from them.
		                    			vidMediaDescriptor.SetImageWidth(imageWidth);
		                    			vidMediaDescriptor.SetImageHeight(imageHeight);
	                				}
	                				else
	                				{
	                					packageBuffer.rewind();
	                				}
                				}
                				catch(BufferUnderflowException e)
                				{
                					packageBuffer.rewind();
                				}
                				
                				break;
                			}
                			
                			// Successful exit: a complete I-frame now sits in videotempBuffer.
                			if (iFrameReceived == true && videotempBuffer.hasRemaining() == true)
                				break;
                		}
                		else
                		{
                			// When a read brings no bytes, the attempt fails after 10 s without
                			// data; otherwise it polls again after 100 ms.
                			if (System.currentTimeMillis() - mediaDeviceFrameStart >= 10*1000)
                			{
		                		iFrameReceived = false;
                				break;
                			}
                			
                        	try
        					{
        						Thread.sleep(100);
        					}
        					catch(InterruptedException e)
        					{
        					}
                		}
                	}
                	
                	// The socket is closed on every exit from the read loop, whether successful or
                	// not.
                	try
    				{
                		socketChannel.close();
    				}
                	catch(IOException e)
                	{
                	}
                	
                	aslApplication.GetMediaClientConnects().Disconnected(mediaProducerId);
                    // When no other connection remains registered, the registry's connect duration
                    // and byte total are added to the persisted counters before removal. Example:
                    // a stored CDURATION of 5000 plus a stop time of 12000 minus a start time of
                    // 9000 gives 8000.
                    if (aslApplication.GetMediaClientConnects().HasMediaConnect() == false)
                    {
	                   	SharedPreferences sharedPreferences = mediaDeviceSPreviewService.getSharedPreferences("AnyShareLive.DAT", 
	                   	                                                                                       AnyShareLiveApplication.MODE_PRIVATE);
	                   	
						long amountCDuration = sharedPreferences.getLong("CDURATION", 0);
						long amountBReceived = sharedPreferences.getLong("BRECEIVED", 0);
						   
	                   	amountCDuration += aslApplication.GetMediaClientConnects().GetStpConnectTime() - 
	                   						aslApplication.GetMediaClientConnects().GetSttConnectTime();
	                   	amountBReceived += aslApplication.GetMediaClientConnects().GetBytesRecieved();
	
	                   	SharedPreferences.Editor editor = sharedPreferences.edit();
	                   	editor.putLong("CDURATION", amountCDuration);
	                   	editor.putLong("BRECEIVED", amountBReceived);
	                   	// commit writes synchronously, but this runs on a worker thread rather
	                   	// than the UI thread.
	                   	editor.commit();
	                   	
	                   	aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
                   }
                   else
                   {
                	   aslApplication.GetMediaClientConnects().RemoveMediaConnect(mediaProducerId);
                   }
                    
                   // On success the frame goes to the image stage. On any failure, including
                   // timeout, suspension or stop, the request is re-queued with a higher retry
                   // count.
                   if (iFrameReceived == true)
                   {
                   	   synchronized(mediaDeviceFrameList)
                       {
                    	   mediaDeviceFrameList.AppendMediaFrame(new MediaDeviceFrameContext(mediaDeviceAddressContext.GetDevicePreviewContext(),
                    			                                                            vidMediaDescriptor, 
                    			                                                            videotempBuffer));
                    	   mediaDeviceFrameList.notifyAll();
                       }
                   }
                   else
                   {
                	   MediaDevicePreviewContext devicePreviewContext = mediaDeviceAddressContext.GetDevicePreviewContext();
     				   devicePreviewContext.IncreaseRetryTimes();
     					
     				   synchronized(mediaDevicePreviewList)
     				   {
     				       mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
     				       mediaDevicePreviewList.notifyAll();
     				   }
                   }
				}
			}
		}
		
		/**
		 * Starts three frame threads at once; like the other getters, it must be created after
		 * serviceStarted is set.
		 */
		public MediaDeviceFrameGetter(AnyShareLiveDeviceSPreviewService  aslDeviceSPreviewService,
									   MediaDevicePreviewList             pwList,
									   MediaDeviceAddressList             waList,
									   MediaDeviceFrameList               wfList)
		{
			mediaDeviceSPreviewService                     = aslDeviceSPreviewService;
			mediaDevicePreviewList                         = pwList;
			mediaDeviceAddressList                         = waList;
			mediaDeviceFrameList                           = wfList;
			
			maxMediaDeviceFrameThread                      = 3;
			for(int index = 0; index < maxMediaDeviceFrameThread; index++)
			{
				mediaDeviceFrameThread                     = new MediaDeviceFrameThread();
				mediaDeviceFrameThread.start();
			}
		}
		
		/**
		 * Wakes frame threads waiting for an address so they see the stopped state; threads in the
		 * middle of a connection leave at their next loop check.
		 */
		public void Stop()
		{
			synchronized(this)
			{
				synchronized(mediaDeviceAddressList)
				{
					mediaDeviceAddressList.notifyAll();
				}
			}
		}
	}
	
	/**
	 * Third stage: a single thread that decodes queued frames one at a time.
	 */
	class MediaDeviceImageGetter
	{
		private AnyShareLiveDeviceSPreviewService  mediaDeviceSPreviewService   = null;
		private MediaDevicePreviewList             mediaDevicePreviewList       = null;
		private MediaDeviceFrameList               mediaDeviceFrameList         = null;
		private MediaDeviceImageList               mediaDeviceImageList         = null;
		
		private MediaDeviceImageThread             mediaDeviceImageThread       = null;
		
		class MediaDeviceImageThread extends Thread
		{
			public void run()
			{
				AnyShareLiveApplication aslApplication = mediaDeviceSPreviewService.GetASLApplication();
				
				while(mediaDeviceSPreviewService.ServiceStarted() == true)
				{
					if (mediaDeviceSPreviewService.ServiceSuspended() == true)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch(InterruptedException e)
						{
						}
						
						continue;
					}
					
					MediaDeviceFrameContext mediaDeviceFrameContext = null;
					synchronized(mediaDeviceFrameList)
					{
						while(mediaDeviceSPreviewService.ServiceStarted() == true && 
							  mediaDeviceSPreviewService.ServiceSuspended() == false && 
							  mediaDeviceFrameList.IsEmpty() == true)
						{
							try
							{
								mediaDeviceFrameList.wait();
							}
							catch(InterruptedException e)
							{
							}
						}
						
						if (mediaDeviceSPreviewService.ServiceStarted() == true && 
							mediaDeviceSPreviewService.ServiceSuspended() == false && 
							mediaDeviceFrameList.IsEmpty() == false)
							mediaDeviceFrameContext = mediaDeviceFrameList.RetrieveMediaFrame();
					}
					
					if (mediaDeviceFrameContext == null)
						continue;
					
					// The decoder is reached through static application methods and guarded by the
					// application-wide lock, so only one holder can initialise and use it at a
					// time. The thread waits on the lock's monitor while it is held.
					H264DecoderLock h264DecoderLock = aslApplication.GetH264DecoderLock();
					
					synchronized(h264DecoderLock)
					{
						while(mediaDeviceSPreviewService.ServiceStarted() == true && 
							  mediaDeviceSPreviewService.ServiceSuspended() == false && 
							  aslApplication.GetH264DecoderLock().IsLocked() == true)
						{
							try
							{
								aslApplication.GetH264DecoderLock().wait();
							}
							catch(InterruptedException e)
							{
							}
						}
						
						// If the wait ended because of a stop or suspend, the frame goes back to
						// the end of the frame queue instead of being lost, and the loop
						// re-evaluates.
						if (mediaDeviceSPreviewService.ServiceStarted() == false || 
							mediaDeviceSPreviewService.ServiceSuspended() == true || 
							aslApplication.GetH264DecoderLock().IsLocked() == true)
						{
							synchronized(mediaDeviceFrameList)
							{
								mediaDeviceFrameList.AppendMediaFrame(mediaDeviceFrameContext);
								mediaDeviceFrameList.notify();
							}
							continue;
						}
						
						aslApplication.GetH264DecoderLock().Lock();
					}
					
					// A result of 0 means initialisation failed; the lock is released and the
					// request retried.
					if (AnyShareLiveApplication.InitDecoder(mediaDeviceFrameContext.GetDeviceMediaDescriptor().GetImageWidth(), 
												   mediaDeviceFrameContext.GetDeviceMediaDescriptor().GetImageHeight()) == 0)
					{
					    aslApplication.GetH264DecoderLock().Unlock();
						
						MediaDevicePreviewContext devicePreviewContext = mediaDeviceFrameContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();
						
						synchronized(mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notify();
						}
					    continue;
					}
					
					// The output is sized for ARGB_8888 at four bytes per pixel; for example, 320
					// x 240 needs 307200 bytes.
					ByteBuffer videoBitmapBuffer = ByteBuffer.allocate(mediaDeviceFrameContext.GetDeviceMediaDescriptor().GetImageWidth()* 
					                                                   mediaDeviceFrameContext.GetDeviceMediaDescriptor().GetImageHeight()* 4);
					videoBitmapBuffer.clear();	 	  
					// Passes the frame's backing array with its remaining length; its position is
					// 0 because the frame thread filled it from index 0 and flipped it. A positive
					// result means a picture was produced.
					if (AnyShareLiveApplication.DecoderNal(mediaDeviceFrameContext.GetDeviceFrameByteBuffer().array(), 
												  mediaDeviceFrameContext.GetDeviceFrameByteBuffer().remaining(), 
												  videoBitmapBuffer.array()) > 0)
					{
						Bitmap videoFrameBitmap = Bitmap.createBitmap(mediaDeviceFrameContext.GetDeviceMediaDescriptor().GetImageWidth(), 
						                          mediaDeviceFrameContext.GetDeviceMediaDescriptor().GetImageHeight(), Bitmap.Config.ARGB_8888);
						 // copyPixelsFromBuffer reads from the buffer's position, which clear left
						 // at 0 while the decoder filled the backing array.
						 videoFrameBitmap.copyPixelsFromBuffer(videoBitmapBuffer);
						 
						 // The bitmap is stored in the application under the device id, and the
						 // message to the activity carries only that id.
						 aslApplication.SaveCamPreviewBitMap(mediaDeviceFrameContext.GetDevicePreviewContext().GetDeviceId(), videoFrameBitmap);
						 mediaDeviceSPreviewService.DevicePreviewBitmapSaved(mediaDeviceFrameContext.GetDevicePreviewContext().GetDeviceId());
					}
					else
					{
						MediaDevicePreviewContext devicePreviewContext = mediaDeviceFrameContext.GetDevicePreviewContext();
						devicePreviewContext.IncreaseRetryTimes();

						synchronized(mediaDevicePreviewList)
						{
							mediaDevicePreviewList.AppendMediaDevice(devicePreviewContext);
							mediaDevicePreviewList.notify();
						}
					}
					
					// The decoder is uninitialised and the lock released after every frame, so
					// each frame sets up the decoder for its own dimensions.
					AnyShareLiveApplication.UninitDecoder();
					aslApplication.GetH264DecoderLock().Unlock();
					
					try
					{
						Thread.sleep(100);
					}
					catch(InterruptedException e)
					{
					}
				}
			}
		}
		
		public MediaDeviceImageGetter(AnyShareLiveDeviceSPreviewService  aslDeviceSPreviewService,
				                       MediaDevicePreviewList             pwList,
				                       MediaDeviceFrameList               wfList,
				                       MediaDeviceImageList               wiList)
		{
			mediaDeviceSPreviewService                     = aslDeviceSPreviewService;
			mediaDevicePreviewList                         = pwList;
			mediaDeviceFrameList                           = wfList;
			mediaDeviceImageList                           = wiList;
			
			mediaDeviceImageThread                         = new MediaDeviceImageThread();
			mediaDeviceImageThread.start();
		}
		
		/**
		 * Wakes the thread whether it waits for frames or for the decoder lock, so it can observe
		 * the stopped state.
		 */
		public void Stop()
		{
			synchronized(this)
			{
				synchronized(mediaDeviceFrameList)
				{
					mediaDeviceFrameList.notifyAll();
				}
				
				H264DecoderLock h264DecoderLock = mediaDeviceSPreviewService.GetASLApplication().GetH264DecoderLock();
				synchronized(h264DecoderLock)
				{
					mediaDeviceSPreviewService.GetASLApplication().GetH264DecoderLock().notifyAll();
				}
			}
		}
	}
	
	/**
	 * Bound to the looper of the thread that calls StartService; each message it receives is
	 * processed by LocalMessageHandle on that thread.
	 */
	class LocalMessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			LocalMessageHandle(msg);
		}
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// onCreate only resets state; the pipeline is built later by StartService.
		aslApplication                          = (AnyShareLiveApplication) getApplicationContext();
		aslServiceBinder                        = new AnyShareLiveDeviceSPreviewServiceBinder();
		aslSearchActivity                       = null;
		
		serviceStarted                          = false;
	    serviceSuspended                        = false;
		localMessageHandler                     = null;
		
		localMessageSent                        = null;
		
		mediaDevicePreviewList                  = null;
		mediaDeviceAddressList                  = null;
		mediaDeviceFrameList                    = null;
		mediaDeviceImageList                    = null;
		
		mediaDeviceAddressGetter                = null;
		mediaDeviceFrameGetter                  = null;
		mediaDeviceImageGetter                  = null;
		
		setForeground(true);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return aslServiceBinder;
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
		System.gc();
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
		// Stopping here releases the worker threads when the system destroys the service, even if
		// no client called StopService.
		StopService();
		
		super.onDestroy();
	}
	
	/**
	 * Synchronized so worker threads see the changes made by StartService, StopService and
	 * SetServiceSuspend.
	 */
	public boolean ServiceStarted()
	{
		synchronized(this)
		{
			return serviceStarted;
		}
	}
	
	public boolean ServiceSuspended()
	{
		synchronized(this)
		{
			return serviceSuspended;
		}
	}
	
	/**
	 * Sets the flag under the service lock, then wakes every queue monitor and the decoder lock
	 * outside it so waiting threads recheck their conditions. Resuming sends no notification;
	 * threads polling in their suspend branch notice within about a second.
	 */
	public void SetServiceSuspend(boolean serviceSuspend)
	{
		synchronized(this)
		{
			serviceSuspended                               = serviceSuspend;
		}
		{
			if (serviceSuspend == true)
			{
				// Requires a started service, since the queues are null otherwise.
				synchronized(mediaDevicePreviewList)
				{
					mediaDevicePreviewList.notifyAll();
				}
				synchronized(mediaDeviceAddressList)
				{
					mediaDeviceAddressList.notifyAll();
				}
				synchronized(mediaDeviceFrameList)
				{
					mediaDeviceFrameList.notifyAll();
				}
				synchronized(mediaDeviceImageList)
				{
					mediaDeviceImageList.notifyAll();
				}
				
				synchronized(aslApplication.GetH264DecoderLock())
				{
					aslApplication.GetH264DecoderLock().notifyAll();
				}
			}
		}
	}
	
	public Handler GetLocalMessageHandler()
	{
		synchronized(this)
		{
			return localMessageHandler;
		}
	}
	
	public AnyShareLiveApplication GetASLApplication()
	{
		synchronized(this)
		{
			return aslApplication;
		}
	}
	
	public long GetMediaUserId()
	{
		synchronized(this)
		{
			return aslApplication.GetMediaUserId();
		}
	}
	
	/**
	 * Posts DeviceSPreviewBitmapSaved with the device id under DEVICE_INDEX; when no activity or
	 * handler is attached, the notification is dropped.
	 */
	public void DevicePreviewBitmapSaved(long deviceId)
	{
		synchronized(this)
		{
			Bundle bundle = new Bundle();
		    bundle.putLong("DEVICE_INDEX", deviceId);
		     
		    Message aslMessage = new Message();
		    aslMessage.what = AndroidMessageType.DeviceSPreviewBitmapSaved;
		    aslMessage.setData(bundle);
		     
		    if (aslSearchActivity != null && aslSearchActivity.GetLocalMessageHandler() != null)
		    	aslSearchActivity.GetLocalMessageHandler().sendMessage(aslMessage);
		}
	}
	
	/**
	 * A second call while started does nothing, so the activity passed then is not recorded. Flags
	 * and queues are set before the getters because their constructors start threads that use the
	 * queues at once and exit unless serviceStarted is already true.
	 */
	public void StartService(AnyShareLiveSearchActivity sActivity)
	{
		synchronized(this)
		{
			if (serviceStarted == false)
			{
				aslSearchActivity                       = sActivity;
				
				serviceStarted                          = true;
				serviceSuspended                        = false;
				localMessageHandler                     = new LocalMessageHandler();
				
				localMessageSent                        = new AnyShareLiveMessageBuffer();
				
				mediaDevicePreviewList                  = new MediaDevicePreviewList();
				mediaDeviceAddressList                  = new MediaDeviceAddressList();
				mediaDeviceFrameList                    = new MediaDeviceFrameList();
				mediaDeviceImageList                    = new MediaDeviceImageList();
				
				mediaDeviceAddressGetter                = new MediaDeviceAddressGetter(this, 
				                                                                       mediaDevicePreviewList, 
				                                                                       mediaDeviceAddressList);
				mediaDeviceFrameGetter                  = new MediaDeviceFrameGetter(this, 
						                                                              mediaDevicePreviewList, 
						                                                              mediaDeviceAddressList, 
						                                                              mediaDeviceFrameList);
				mediaDeviceImageGetter                  = new MediaDeviceImageGetter(this, 
																					  mediaDevicePreviewList, 
																					  mediaDeviceFrameList, 
																					  mediaDeviceImageList);
				
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.DeviceSPreviewServiceStarted;
				
				if (aslSearchActivity != null && aslSearchActivity.GetLocalMessageHandler() != null)
					aslSearchActivity.GetLocalMessageHandler().sendMessage(aslMessage);
			}
		}
	}
	
	/**
	 * The getters are captured under the lock but stopped outside it. Their Stop methods take
	 * queue monitors, while worker threads hold a queue monitor when calling ServiceStarted, which
	 * takes this service's monitor, so stopping inside the lock could deadlock.
	 */
	public void StopService()
	{
		MediaDeviceAddressGetter addressGetter          = null;
		MediaDeviceFrameGetter frameGetter              = null;
		MediaDeviceImageGetter imageGetter              = null;
		synchronized(this)
		{
			if (serviceStarted == true)
			{
				serviceStarted                          = false;
				serviceSuspended                        = false;
				localMessageHandler                     = null;
				
				localMessageSent                        = null;
				
				addressGetter                           = mediaDeviceAddressGetter;
				frameGetter                             = mediaDeviceFrameGetter;
				imageGetter                             = mediaDeviceImageGetter;
				
				// The threads keep their own references to the queues, so nulling these fields
				// does not affect them; the append methods need a new StartService before they can
				// be used again.
				mediaDevicePreviewList                  = null;
				mediaDeviceAddressList                  = null;
				mediaDeviceFrameList                    = null;
				mediaDeviceImageList                    = null;
				
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.DeviceSPreviewServiceStopped;
				
				if (aslSearchActivity != null && aslSearchActivity.GetLocalMessageHandler() != null)
					aslSearchActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				
				aslSearchActivity                       = null;
			}
		}
		// StartService sets all three getters together, so checking one is enough.
		if (addressGetter != null)
		{
			addressGetter.Stop();
			frameGetter.Stop();
			imageGetter.Stop();
		}
	}

	/**
	 * Each message is stored under a fresh key before sending, so the key echoed back in the
	 * handler message can find it again.
	 */
	public void SendASLMessage(AnyShareLiveMessage aslMessage)
	{
		synchronized(this)
		{
			if (localMessageSent == null)
				return;
			
			long aslMessageKey                             = MsgIdGenerator.MsgId();
			
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			
			aslApplication.GetClientDatagramService().SendMessage(aslMessage, 
			                                                      aslMessageKey,
			                                                      AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
		}
	}
	
	/**
	 * Appends and wakes the address thread in one call.
	 */
	public void AppendMediaDevicePreviewN(long deviceId, long mediaId)
	{
		synchronized(mediaDevicePreviewList)
		{
			mediaDevicePreviewList.AppendMediaDevice(new MediaDevicePreviewContext(deviceId, mediaId));
			mediaDevicePreviewList.notifyAll();
		}
	}
	
	/**
	 * Appends without waking the address thread, so several devices can be added before a single
	 * call to the no-argument AppendMediaDevicePreviewN.
	 */
	public void AppendMediaDevicePreview(long deviceId, long mediaId)
	{
		synchronized(mediaDevicePreviewList)
		{
			mediaDevicePreviewList.AppendMediaDevice(new MediaDevicePreviewContext(deviceId, mediaId));
		}
	}
	
	/**
	 * Wakes the address thread after a batch of silent appends.
	 */
	public void AppendMediaDevicePreviewN()
	{
		synchronized(mediaDevicePreviewList)
		{
			mediaDevicePreviewList.notifyAll();
		}
	}
	
	/**
	 * Runs on the handler's looper thread and ignores every message once the service has stopped.
	 */
	public void LocalMessageHandle(Message msg)
	{
		if (ServiceStarted() == false)
			return;
		
		switch(msg.what)
		{
		// A discarded or failed send only drops the stored message here; a create-media request in
		// that state is re-queued by the address timer once its 10 s deadline passes.
		case AndroidMessageType.MessageSentDiscarded:
		{
			Bundle bundle = msg.getData();
			long sMsgKey  = bundle.getLong("S_MSG_KEY");
		
			AnyShareLiveMessage sendMessage = localMessageSent.GetMessage(sMsgKey);
			if (sendMessage != null)
			{
				switch(sendMessage.GetMsgType())
				{
				
				}
			}
		
			localMessageSent.RemoveMessage(sMsgKey);
			break;
		}
		
		case AndroidMessageType.MessageSentFailed:
		{
			Bundle bundle = msg.getData();
			long sMsgKey  = bundle.getLong("S_MSG_KEY");
		
			AnyShareLiveMessage sendMessage = localMessageSent.GetMessage(sMsgKey);
			if (sendMessage != null)
			{
				switch(sendMessage.GetMsgType())
				{
				
				}
			}
			
			localMessageSent.RemoveMessage(sMsgKey);
			break;
		}
		
		// The sent message is looked up in this service's buffer and the reply in the
		// application's received buffer; both are removed afterwards whatever their type.
		case AndroidMessageType.MessageSentAcknowledged:
		{
			Bundle bundle = msg.getData();
			long sMsgKey  = bundle.getLong("S_MSG_KEY");
			long mMsgKey  = bundle.getLong("A_MSG_KEY");
		
			AnyShareLiveMessage sendMessage = localMessageSent.GetMessage(sMsgKey);
			AnyShareLiveMessage recvMessage = aslApplication.GetMessageReceived().GetMessage(mMsgKey);
			if (sendMessage != null)
			{
				switch(sendMessage.GetMsgType())
				{
				case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg:
					// Create-media acknowledgements go to the address stage, which either moves
					// the request on to the frame stage or retries it.
					mediaDeviceAddressGetter.ASLMessageAcked(sendMessage, recvMessage);
					break;
				}
			}
			
			localMessageSent.RemoveMessage(sMsgKey);
			aslApplication.GetMessageReceived().RemoveMessage(mMsgKey);
			break;
		}
		}
	}
}
