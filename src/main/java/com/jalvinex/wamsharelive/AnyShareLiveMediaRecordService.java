/*
 * Runs a live capture pipeline inside an Android service: camera preview frames and microphone PCM
 * are paired into a two-slot frame list, an encoder thread turns each pair into framed packages
 * held in a two-slot package list, and a deliver thread copies those packages into per-client
 * buffers and writes them through a non-blocking selector. StartService builds the stages in that
 * order and StopService tears them down; both, like the public control calls, run under the
 * service monitor, so they all see one started flag. AddMediaDeliver connects a client socket,
 * sends it a 24-byte greeting and registers it with the deliver thread's selector. State crosses
 * threads through the shared lists, the bSent counter under bSentLock, and messages posted to the
 * bound activity's handler, while a timer turns bSent into a bit rate once a second.
 */
package com.jalvinex.wamsharelive;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class AnyShareLiveMediaRecordService extends Service {
	/**
	 * Gives access to the application-wide encoder lock and to the table of client connections
	 * that AddMediaDeliver, RemoveMediaDeliver and the deliver thread keep up to date.
	 */
	private AnyShareLiveApplication aslApplication = null;
	private IBinder aslMediaRecordServiceBinder = null;
	/**
	 * Receives every status message the service and its threads send; while it is null, or has no
	 * handler, messages are built and then dropped.
	 */
	private AnyShareLiveMediaRecordActivity aslMediaRecordActivity = null;
	/**
	 * Read and written under the service monitor; true from early in StartService until
	 * StopService, and checked by each public control call before it touches the pipeline objects,
	 * which exist only after a start.
	 */
	private boolean streamRecordServiceStarted = false;
	
	/**
	 * Created in StartService; the service's own handler, whose messages go to LocalMessageHandle.
	 */
	private Handler localMessageHandler = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	/**
	 * deviceId and deviceTk are sent in the greeting to each new client and also key its entry in
	 * the connection table; deviceMCapability is a bit mask that picks the capture size, decides
	 * which recorders are made and limits which mediaId bits a client may ask for.
	 */
	private long deviceId = 0;
	private long deviceTk = 0;
	private long deviceMCapability = 0;
	private long deviceOCapability = 0;
	
	private int cameraId = 0;
	private int videoWidth = 0;
	private int videoHeight = 0;
	private VideoEncodeType videoEncodeType = null;
	private AudioEncodeType audioEncodeType = null;
	private MediaSocketChannel socketChannel = null;
	/**
	 * Bytes written to all client sockets since the reporter last read it; the deliver thread adds
	 * to it and the reporter reads and zeroes it, both under bSentLock, which StartService
	 * replaces on each start.
	 */
	private long bSent = 0;
	private Object bSentLock = null;
	
	/**
	 * The stages in the order data passes through them: recorder, frame list, encoder, package
	 * list, deliver context and deliver thread; StopService releases them in the same order.
	 */
	private VideoAudioRecorder videoaudioRecorder = null;
	private FrameBufferList frameBufferList = null;
	private PackageBufferList packageBufferList = null;
	private VideoAudioEncoder videoaudioEncoder = null;
	private MediaProducerDeliverContext mediaContext = null;
	private MediaDeliver mediaDeliver = null;
	private MediaStreamReporter mediaStreamReporter = null;
	
	/**
	 * Chosen per client from its mediaId bits in MediaDeliverContext; selects which of the three
	 * package forms the deliver thread queues for that client, and MT_VIDEOAUDIO_NONE clients get
	 * no package form at all.
	 */
	enum MediaDeliverType {
		MT_AUDIO_ONLY,
		MT_VIDEO_ONLY,
		MT_VIDEOAUDIO_BOTH,
		MT_VIDEOAUDIO_NONE,
	}
	
	/**
	 * Tags each package set the encoder makes: VF_IFRAME sets are where a client may start or
	 * resume, VF_PFRAME sets need the ones before them, and VF_AFRAME marks a set that carries
	 * only audio.
	 */
	enum VideoFrameType {
		VF_IFRAME,
		VF_PFRAME,
		VF_AFRAME
	}
	
	/**
	 * Puts every field back to its not-started value; the pipeline objects and the handler are
	 * made only by StartService, so a bound client must call that before any other control call
	 * does anything.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		aslApplication = (AnyShareLiveApplication)getApplicationContext();
		aslMediaRecordServiceBinder = new AnyShareLiveMediaRecordServiceBinder();
		aslMediaRecordActivity = null;
		streamRecordServiceStarted = false;
		
		localMessageHandler = null;
		localMessageSent = null;
		
		deviceId = 0;
		deviceTk = 0;
		deviceMCapability = 0;
		deviceOCapability = 0;
		
		cameraId = 0;
		videoWidth = 0;
		videoHeight = 0;
		videoEncodeType = null;
		audioEncodeType = null;

		socketChannel = null;
		bSent = 0;
		bSentLock = null;
		videoaudioRecorder = null;
		frameBufferList = null;
		packageBufferList = null;
		videoaudioEncoder = null;
		mediaContext = null;
		mediaDeliver = null;
		mediaStreamReporter = null;
		
		// Marks the service as running in the foreground so it is less likely to be killed while
		// streaming.
		setForeground(true);
	}

	/**
	 * Every bind gets the same binder, whose getService hands the caller this instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return aslMediaRecordServiceBinder;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * System.gc() only asks for a collection; the larger buffers the pipeline holds stay reachable
	 * while it runs.
	 */
	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	/**
	 * StopService does nothing when the service was never started, so destroying an idle service
	 * only runs the superclass teardown.
	 */
	@Override
	public void onDestroy() {
		StopService();

		super.onDestroy();
	}
	
	/**
	 * Local binder: the caller must be in the same process, since it receives the service object
	 * itself and calls its public methods directly.
	 */
	public class AnyShareLiveMediaRecordServiceBinder extends Binder {
		public AnyShareLiveMediaRecordService getService() {
			return AnyShareLiveMediaRecordService.this;
		}
	}
	
	/**
	 * Closes and reopens the camera, which drops and re-adds the surface holder callback so the
	 * preview binds to the kept view again; the microphone is left running. With no camera
	 * recorder, stop returns true and start returns false, so nothing changes.
	 */
	public void RecoverHomeBackPreview() {
		synchronized (this) {
			if (streamRecordServiceStarted) {
				videoaudioRecorder.StopVideoRecorder();
				videoaudioRecorder.StartVideoRecorder();
			}
		}
	}

	/**
	 * Returns the new audio state after the flip; it returns false too when the service is not
	 * started, so false alone does not tell the two apart.
	 */
	public boolean SwitchAudioOnOff() {
		synchronized (this) {
			if (streamRecordServiceStarted) {
				return videoaudioRecorder.SwitchAudioOnOff();
			} else {
				return false;
			}
		}
	}
	
	public boolean SwitchVideoOnOff() {
		synchronized (this) {
			if (streamRecordServiceStarted) {
				return videoaudioRecorder.SwitchVideoOnOff();
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Returns false when not started or when no camera recorder exists; otherwise the view is
	 * handed to the camera recorder, which binds to it when its surface changes.
	 */
	public boolean SetSurfaceView(SurfaceView previewSurfaceView) {
		synchronized (this) {
			if (streamRecordServiceStarted) {
				return videoaudioRecorder.SetPreviewSurfaceView(previewSurfaceView);
			} else {
				return false;
			}
		}
	}

	/**
	 * Adds one client under the service monitor. It connects, sends the greeting, registers the
	 * channel with the deliver thread's selector, records it in the mediaId map and the
	 * application table, and then tells the activity; a failure at the first three steps closes
	 * the channel and returns false.
	 */
	public boolean AddMediaDeliver(long mediaId, SocketAddress socketAddress) {
		synchronized (this) {
			// mediaId must be non-zero and its low 32 bits must all be set in deviceMCapability:
			// with capability 0x09, an id of 0x08 passes because 0x08 & 0x09 is 0x08, while 0x02
			// fails because 0x02 & 0x09 is 0.
			if (streamRecordServiceStarted == true && mediaId != 0
					&& ((0xFFFFFFFFL & mediaId & deviceMCapability) == (0xFFFFFFFFL & mediaId))) {
				
				// A repeated add for a mediaId already in the deliver list returns true without
				// opening a second socket.
				if (mediaContext.ContainsMediaDeliver(mediaId) == true) {
					return true;
				}

				SocketChannel socketChannel = null;

				try {
					// The channel is still blocking here, so connect waits up to 5000 ms while the
					// service monitor is held, and every other public call waits with it;
					// bind(null) takes any free local port.
					socketChannel = SocketChannel.open();
					socketChannel.socket().setTcpNoDelay(true);
					socketChannel.socket().setSoLinger(false, 0);
					socketChannel.socket().setKeepAlive(false);
					socketChannel.socket().bind(null);
					socketChannel.socket().connect(socketAddress, 5000); // 5 seconds
				} catch (IOException e) {
					if (socketChannel.isOpen() == true) {
						try {
							socketChannel.close();
						} catch (IOException ee) {
							ee.printStackTrace();
						}
					}

					return false;
				}

				// The greeting is three big-endian longs, 24 bytes: deviceId, mediaId, deviceTk;
				// flip() makes them readable, and the write runs while the channel is still in
				// blocking mode.
				ByteBuffer socketBuffer = ByteBuffer.allocate(24);
				socketBuffer.putLong(deviceId);
				socketBuffer.putLong(mediaId);
				socketBuffer.putLong(deviceTk);
				socketBuffer.flip();
				try {
					socketChannel.write(socketBuffer);
				} catch (IOException e) {
					if (socketChannel.isOpen() == true) {
						try {
							socketChannel.close();
						} catch (IOException ee) {
							ee.printStackTrace();
						}
					}

					return false;
				}
				
				// Switches the channel to non-blocking and registers it for OP_WRITE with the
				// deliver thread's selector; this comes after the greeting so that write is made
				// in blocking mode.
				try {
					mediaContext.AddMediaDeliver(socketChannel, mediaId);
				} catch (IOException e) {
					if (socketChannel.isOpen() == true) {
						try {
							socketChannel.close();
						} catch (IOException ee) {
							ee.printStackTrace();
						}
					}

					return false;
				}

				// this.socketChannel is the service-wide mediaId-to-channel map, not the local
				// channel of the same name.
				this.socketChannel.AddMediaSocketChannel(mediaId, socketChannel);

				// The connection table is keyed by the pair of deviceId and mediaId, the same pair
				// the deliver thread builds when it counts bytes or drops the client.
				MediaProducerId mediaProducerId = new MediaProducerId(deviceId, mediaId);
				aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(mediaProducerId, (InetSocketAddress)socketAddress));
				aslApplication.GetMediaDeviceConnects().Connected(mediaProducerId, socketChannel);
				
				// The activity gets the client's id under MEDIA_ID, the same key used by the
				// disconnect messages.
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.MediaRecordServiceDeliverConnected;
				
				Bundle bundle = new Bundle();
				bundle.putLong("MEDIA_ID", mediaId);
				aslMessage.setData(bundle);
				
				if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
					aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}

				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns true whether or not a client was found. The order is map entry, then the deliver
	 * list, which closes the channel, then the application table.
	 */
	public boolean RemoveMediaDeliver(long mediaId) {
		synchronized (this) {
			if (streamRecordServiceStarted == true && mediaContext.ContainsMediaDeliver(mediaId) == true) {
				socketChannel.RemoveMediaSocketChannel(mediaId);
				// This goes through the context's monitor, the one the deliver thread holds while
				// it walks the client list, so the removal cannot land in the middle of that walk;
				// closing the channel also cancels its selector key.
				mediaContext.RemoveMediaDeliver(mediaId);

				MediaProducerId mediaProducerId = new MediaProducerId(deviceId, mediaId);
				aslApplication.GetMediaDeviceConnects().Disconnected(mediaProducerId);
				aslApplication.GetMediaDeviceConnects().RemoveMediaConnect(mediaProducerId);
				
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.MediaRecordServiceDeliverDisconnected;
				
				Bundle bundle = new Bundle();
				bundle.putLong("MEDIA_ID", mediaId);
				aslMessage.setData(bundle);
				
				if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
					aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}
			}

			return true;
		}
	}

	/**
	 * True only while started and at least one client is in the deliver list.
	 */
	public boolean ContainsMediaDeliver() {
		synchronized (this) {
			if (streamRecordServiceStarted == true && mediaContext.GetMediaDeliver().IsEmpty() == false) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public boolean ServiceStarted() {
		synchronized (this) {
			return streamRecordServiceStarted;
		}
	}
	
	public int GetVideoWidth() {
		synchronized (this) {
			return videoWidth;
		}
	}
	
	public int GetVideoHeight() {
		synchronized (this) {
			return videoHeight;
		}
	}
	
	public Handler GetLocalMessageHandler() {
		synchronized (this) {
			return localMessageHandler;
		}
	}

	/**
	 * Starts the recorder, encoder and deliver threads in that order, each feeding the next
	 * through a two-slot list. Each failure sends 15005, releases what was started through
	 * StopService and returns, and success sends 15003. A call while started does nothing.
	 */
	public void StartService(long deviceId, long deviceTk, long deviceMCapability,
			long deviceOCapability, int cameraId, VideoEncodeType videoEncodeType,
			AudioEncodeType audioEncodeType, AnyShareLiveMediaRecordActivity aslMediaRecordActivity) {
		synchronized (this) {
			if (streamRecordServiceStarted == true) {
				return;
			}

			this.aslMediaRecordActivity = aslMediaRecordActivity;
			
			// Set before any stage is built so that each failure path's StopService passes its
			// started check and releases whatever already exists.
			streamRecordServiceStarted = true;
			
			// new Handler() attaches to the calling thread's Looper, so StartService must run on a
			// thread that has one, such as the main thread.
			localMessageHandler = new LocalMessageHandler();
			localMessageSent = new AnyShareLiveMessageBuffer();
			
			this.deviceId = deviceId;
			this.deviceTk = deviceTk;
			this.deviceMCapability = deviceMCapability;
			this.deviceOCapability = deviceOCapability;
			
			this.cameraId = cameraId;
			// The highest size bit set wins: capability 0x0D holds 0x008, 0x004 and 0x001, so the
			// size is 640 × 480. With no size bit the size falls back to 352 × 288.
			if ((deviceMCapability & 0x020L) == 0x020L) {
				this.videoWidth = 1920;
				this.videoHeight = 1088;
			} else if ((deviceMCapability & 0x010L) == 0x010L) {
				this.videoWidth = 1280;
				this.videoHeight = 720;
			} else if ((deviceMCapability & 0x008L) == 0x008L) {
				this.videoWidth = 640;
				this.videoHeight = 480;
			} else if ((deviceMCapability & 0x004L)	== 0x004L) {
				this.videoWidth = 352;
				this.videoHeight = 288;
			} else if ((deviceMCapability & 0x002L)	== 0x002L) {
				this.videoWidth = 176;
				this.videoHeight = 144;
			} else {
				this.videoWidth = 352;
				this.videoHeight = 288;
			}
			this.videoEncodeType = videoEncodeType;
			this.audioEncodeType = audioEncodeType;
			
			// A fresh map and counter for each start; the reporter made later in this call locks
			// the new bSentLock.
			socketChannel = new MediaSocketChannel();
			bSent = 0;
			bSentLock = new Object();
			
			// The frame slots size their video buffers from the service's videoWidth and
			// videoHeight when built here, which is why those fields are set first; the recorder's
			// preview callback writes into this list.
			frameBufferList = new FrameBufferList();
			boolean createVideoRecorder = false;
			// Any of the five size bits makes a camera recorder, and bit 0x001 makes a microphone
			// recorder.
			if ((deviceMCapability & 0x020L) == 0x020L) {
				createVideoRecorder = true;
			} else if ((deviceMCapability & 0x010L) == 0x010L) {
				createVideoRecorder = true;
			} else if ((deviceMCapability & 0x008L) == 0x008L) {
				createVideoRecorder = true;
			} else if ((deviceMCapability & 0x004L) == 0x004L) {
				createVideoRecorder = true;
			} else if ((deviceMCapability & 0x002L) == 0x002L) {
				createVideoRecorder = true;
			}
			boolean createAudioRecorder = false;
			if ((deviceMCapability & 0x001L) == 0x001L) {
				createAudioRecorder = true;
			}
			videoaudioRecorder = new VideoAudioRecorder(
					createVideoRecorder, this.cameraId,
					this.videoWidth, this.videoHeight,
					createAudioRecorder,
					this.frameBufferList);
			// Builds a preview callback and hands it to the still-closed camera; this returns
			// false only when no camera recorder was made, so a capability without a size bit ends
			// the start here.
			if (videoaudioRecorder.SetPreviewCallback(true) == false) {
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.MediaRecordServiceStartError;
				if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
					aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}
				
				StopService();
				
				return;
			}
			
			// Opens the camera and starts the microphone thread; false if the camera cannot be
			// opened or the microphone thread had already been started, and the microphone is
			// started even when the camera failed.
			if (videoaudioRecorder.StartRecorder() == false) {
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.MediaRecordServiceStartError;
				if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
					aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}
				
				StopService();
				
				return;
			}

			// On the first start this list is still null at the earlier failure paths, which is
			// why StopService checks it for null.
			packageBufferList = new PackageBufferList();
			// The encoder gets the same two lists the recorder and the deliver context use, so
			// frames flow recorder to encoder and packages flow encoder to deliver thread.
			videoaudioEncoder = new VideoAudioEncoder(
					this.videoWidth, this.videoHeight,
					this.videoEncodeType, this.audioEncodeType,
					frameBufferList, packageBufferList);
			// StartEncoder refuses a zero size or a null codec type or list, so passing null for
			// either encode type ends the start here.
			if (videoaudioEncoder.StartEncoder() == false) {
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.MediaRecordServiceStartError;
				if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
					aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}

				StopService();

				return;
			}
		
			// Selector.open() can throw IOException; mapping that to null lets one error path
			// below handle it.
			try {
				mediaContext = new MediaProducerDeliverContext(
						new MediaProducerContext(this.deviceId, this.cameraId, packageBufferList));
			} catch (IOException e) {
				mediaContext = null;
			}
			if (mediaContext == null) {
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.MediaRecordServiceStartError;
				if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
					aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}

				StopService();

				return;
			}
			
			mediaDeliver = new MediaDeliver(mediaContext);
			if (mediaDeliver.StartDeliver() == false) {
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.MediaRecordServiceStartError;
				if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
					aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}

				StopService();

				return;
			}
			
			// Started last, after every stage is running, so its first tick already sees the
			// service started.
			StartMediaStreamReporter();

			Message aslMessage = new Message();
			aslMessage.what = AndroidMessageType.MediaRecordServiceStarted;
			if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
				aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
			}
			
			return;
		}
	}

	/**
	 * Does nothing if not started. The flag goes false first, so the public calls stop using the
	 * components. Stopping the encoder and the deliver thread only sets flags and wakes waits;
	 * those threads free the native encoder, sockets and selector themselves. Parts that a
	 * failed start never made are skipped.
	 */
	public void StopService() {
		synchronized (this) {
			if (streamRecordServiceStarted == true) {
				streamRecordServiceStarted = false;

				// Drops any buffered outgoing messages of this start.
				localMessageSent.ClearMessage();

				// Only empties the mediaId map; the channels themselves are closed by the deliver
				// thread when its loop ends, through mContext.Close().
				socketChannel.Clear();
				// Returns queued frames to the spare slots without waking the encoder; StopEncoder
				// below does the waking.
				frameBufferList.Clear();
				
				// Releasing the recorder first stops the camera callbacks that feed the frame list
				// and flags the microphone thread, before the encoder and deliver thread are told
				// to stop.
				videoaudioRecorder.ReleaseRecorder();
					
				if (packageBufferList != null) {
					packageBufferList.Clear();
				}
				
				if (videoaudioEncoder != null) {
					videoaudioEncoder.ReleaseEncoder();
				}
				
				if (mediaDeliver != null) {
					mediaDeliver.StopDeliver();
				}
				
				// Cancels the reporter timer so no more stream reports reach the activity.
				StopMediaStreamReporter();
				
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.MediaRecordServiceStopped;
				if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
					aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}
			}
		}
	}
	
	/**
	 * Replaces any earlier reporter, cancelling its timer first, so only one timer posts reports.
	 */
	private void StartMediaStreamReporter() {
		synchronized (this) {
			if (mediaStreamReporter == null) {
				mediaStreamReporter = new MediaStreamReporter();
			} else {
				mediaStreamReporter.Stop();
				mediaStreamReporter = new MediaStreamReporter();
			}
		}
	}
	
	private void StopMediaStreamReporter() {
		synchronized (this) {
			if (mediaStreamReporter != null) {
				mediaStreamReporter.Stop();
				mediaStreamReporter = null;
			}
		}
	}
	
	/**
	 * The switch has only a default case, so every message sent to the service's own handler is
	 * dropped.
	 */
	private void LocalMessageHandle(Message msg) {
		int what = msg.what;
		
		switch(what) {
		default:
			break;
		}
	}
	
	/**
	 * Two-slot hand-off from the preview callback to the encoder. Exactly two FrameBufferContext
	 * objects exist, and each sits in either the ready queue or the spare queue, so the two queues
	 * always hold two between them.
	 */
	class FrameBufferList {
		// Video Frame Buffer List
		private LinkedList<FrameBufferContext> frameBufferList = null;
		private LinkedList<FrameBufferContext> frameBufferListReserved = null;
		
		class FrameBufferContext {
			private ByteBuffer videoFrameBuffer = null;
			private ByteBuffer audioFrameBuffer = null;
			
			/**
			 * clear() then flip() leaves an empty readable buffer with position 0 and limit 0. The
			 * video buffer holds one NV21 frame at the capture size, width × height × 3 / 2 bytes.
			 */
			public FrameBufferContext() {
				videoFrameBuffer = ByteBuffer.allocate(videoWidth * videoHeight * 3 / 2);
				videoFrameBuffer.clear();
				videoFrameBuffer.flip();
				audioFrameBuffer = ByteBuffer.allocate(51200);
				audioFrameBuffer.clear();
				audioFrameBuffer.flip();
			}
			
			/**
			 * Copies the caller's remaining bytes in and rewinds the caller's buffer to position 0
			 * for reuse. A source over one frame at the capture size throws
			 * BufferOverflowException.
			 */
			public void SetVideoFrameBuffer(ByteBuffer videoFrameBuffer) {
				synchronized(this.videoFrameBuffer) {
					this.videoFrameBuffer.clear();
					this.videoFrameBuffer.put(videoFrameBuffer);
					this.videoFrameBuffer.flip();
					videoFrameBuffer.rewind();
				}
			}
			
			/**
			 * Copies the stored frame into the caller's buffer, which needs room for a whole
			 * frame, and rewinds the stored copy so the bytes stay readable.
			 */
			public void GetVideoFrameBuffer(ByteBuffer videoFrameBuffer) {
				synchronized(this.videoFrameBuffer) {
					videoFrameBuffer.clear();
					videoFrameBuffer.put(this.videoFrameBuffer);
					videoFrameBuffer.flip();
					this.videoFrameBuffer.rewind();
				}
			}
			
			/**
			 * The audio slot holds at most 51200 bytes, the same cap the microphone thread keeps,
			 * so one drain of the microphone store always fits.
			 */
			public void SetAudioFrameBuffer(ByteBuffer audioFrameBuffer) {
				synchronized(this.audioFrameBuffer) {
					this.audioFrameBuffer.clear();
					this.audioFrameBuffer.put(audioFrameBuffer);
					this.audioFrameBuffer.flip();
					audioFrameBuffer.rewind();
				}
			}
			
			public void GetAudioFrameBuffer(ByteBuffer audioFrameBuffer) {
				synchronized(this.audioFrameBuffer) {
					audioFrameBuffer.clear();
					audioFrameBuffer.put(this.audioFrameBuffer);
					audioFrameBuffer.flip();
					this.audioFrameBuffer.rewind();
				}
			}
		}
		
		public FrameBufferList() {
			frameBufferList = new LinkedList<FrameBufferContext>();
			frameBufferListReserved = new LinkedList<FrameBufferContext>();
			frameBufferListReserved.add(new FrameBufferContext());
			frameBufferListReserved.add(new FrameBufferContext());
		}
		
		/**
		 * Appends under this list's monitor, the one the encoder waits on. Only the empty-to-one
		 * step calls notify(), since that is the only state in which the encoder can be waiting
		 * for a frame.
		 */
		public void AppendFrameBuffer(ByteBuffer videoFrameBuffer, ByteBuffer audioFrameBuffer) {
			synchronized (this) {
				if (frameBufferList.size() == 0) {
					FrameBufferContext fbContext = frameBufferListReserved.poll();
					fbContext.SetVideoFrameBuffer(videoFrameBuffer);
					fbContext.SetAudioFrameBuffer(audioFrameBuffer);
					frameBufferList.add(fbContext);
					
					notify();
				} else if (frameBufferList.size() == 1) {
					FrameBufferContext fbContext = frameBufferListReserved.poll();
					fbContext.SetVideoFrameBuffer(videoFrameBuffer);
					fbContext.SetAudioFrameBuffer(audioFrameBuffer);
					frameBufferList.add(fbContext);
				} else {
					// Both slots full: the oldest frame's slot is overwritten and moved to the
					// back, so with A and B queued, C replaces A and the queue becomes B, C. The
					// preview callback checks hasRemaining first, so from that path this branch is
					// reached only if a frame slips in between.
					FrameBufferContext fbContext = frameBufferList.poll();
					fbContext.SetVideoFrameBuffer(videoFrameBuffer);
					fbContext.SetAudioFrameBuffer(audioFrameBuffer);
					frameBufferList.add(fbContext);
				}
			}
		}
		
		/**
		 * Copies the oldest frame into the caller's buffers and returns its slot to the spare
		 * queue; false when nothing is queued.
		 */
		public boolean RetrieveFrameBuffer(ByteBuffer videoFrameBuffer, ByteBuffer audioFrameBuffer) {
			synchronized (this) {
				if (frameBufferList.isEmpty() == true) {
					return false;
				} else {
					FrameBufferContext fbContext = frameBufferList.poll();
					fbContext.GetVideoFrameBuffer(videoFrameBuffer);
					fbContext.GetAudioFrameBuffer(audioFrameBuffer);
					frameBufferListReserved.add(fbContext);
					
					return true;
				}
			}
		}
		
		public boolean IsEmpty() {
			synchronized (this) {
				return frameBufferList.isEmpty();
			}
		}
		
		public int Size() {
			synchronized (this) {
				return frameBufferList.size();
			}
		}
		
		/**
		 * Moves every queued slot back to the spare queue so the two-slot count is kept; the
		 * frames' bytes are not wiped.
		 */
		public void Clear() {
			synchronized (this) {
				while (frameBufferList.isEmpty() == false) {
					frameBufferListReserved.add(frameBufferList.poll());
				}
			}
		}
		
		/**
		 * True while a slot is free, that is while fewer than two frames wait; not the ByteBuffer
		 * meaning of the name.
		 */
		public boolean hasRemaining() {
			synchronized (this) {
				return frameBufferList.size() < 2 ? true : false;
			}
		}
	}
	
	/**
	 * Two-slot hand-off from the encoder to the deliver thread, built like the frame list, with a
	 * gate that drops package sets until an I-frame set arrives.
	 */
	class PackageBufferList {
		/**
		 * One package set: the combined form, the video-only form and the audio-only form of one
		 * encoded frame, plus its frame type.
		 */
		class PackageBufferContext {
			private VideoFrameType vFrameType = null;
			private ByteBuffer vaPackageBuffer = null;
			private ByteBuffer voPackageBuffer = null;
			private ByteBuffer aoPackageBuffer = null;
			
			public PackageBufferContext() {
				vFrameType = null;
				vaPackageBuffer = ByteBuffer.allocate(204800);
				vaPackageBuffer.clear();
				vaPackageBuffer.flip();
				
				voPackageBuffer = ByteBuffer.allocate(204800);
				voPackageBuffer.clear();
				voPackageBuffer.flip();
					
				aoPackageBuffer = ByteBuffer.allocate(51200);
				aoPackageBuffer.clear();
				aoPackageBuffer.flip();
			}
			
			public void SetVFrameType(VideoFrameType vFrameType) {
				synchronized(this) {
					this.vFrameType = vFrameType;
				}
			}
			
			public VideoFrameType GetVFrameType() {
				synchronized(this) {
					return vFrameType;
				}
			}
			
			public void SetVAPackageBuffer(ByteBuffer vaPackageBuffer) {
				synchronized(this.vaPackageBuffer) {
					this.vaPackageBuffer.clear();
					this.vaPackageBuffer.put(vaPackageBuffer);
					this.vaPackageBuffer.flip();
					
					vaPackageBuffer.rewind();
				}
			}
			
			public void GetVAPackageBuffer(ByteBuffer vaPackageBuffer) {
				synchronized(this.vaPackageBuffer) {
					vaPackageBuffer.clear();
					vaPackageBuffer.put(this.vaPackageBuffer);
					vaPackageBuffer.flip();
					
					this.vaPackageBuffer.rewind();
				}
			}
			
			public void SetVOPackageBuffer(ByteBuffer voPackageBuffer) {
				synchronized(this.voPackageBuffer) {
					this.voPackageBuffer.clear();
					this.voPackageBuffer.put(voPackageBuffer);
					this.voPackageBuffer.flip();
					
					voPackageBuffer.rewind();
				}
			}
			
			public void GetVOPackageBuffer(ByteBuffer voPackageBuffer) {
				synchronized(this.voPackageBuffer) {
					voPackageBuffer.clear();
					voPackageBuffer.put(this.voPackageBuffer);
					voPackageBuffer.flip();
					
					this.voPackageBuffer.rewind();
				}
			}
			
			public void SetAOPackageBuffer(ByteBuffer aoPackageBuffer) {
				synchronized(this.aoPackageBuffer) {
					this.aoPackageBuffer.clear();
					this.aoPackageBuffer.put(aoPackageBuffer);
					this.aoPackageBuffer.flip();
					
					aoPackageBuffer.rewind();
				}
			}
			
			public void GetAOPackageBuffer(ByteBuffer aoPackageBuffer) {
				synchronized(this.aoPackageBuffer) {
					aoPackageBuffer.clear();
					aoPackageBuffer.put(this.aoPackageBuffer);
					aoPackageBuffer.flip();
					
					this.aoPackageBuffer.rewind();
				}
			}
		}
		
		// Package Buffer List
		private LinkedList<PackageBufferContext> packageBufferList = null;
		private LinkedList<PackageBufferContext> packageBufferListReserved = null;
		/**
		 * True while the list waits for an I-frame: sets of any other type are dropped until an
		 * I-frame set is queued. It starts true, so the first set ever queued is an I-frame set.
		 */
		boolean packageNextIFrame = true;
		
		public PackageBufferList() {
			packageNextIFrame = true;
			packageBufferList = new LinkedList<PackageBufferContext>();
			packageBufferListReserved = new LinkedList<PackageBufferContext>();
			packageBufferListReserved.add(new PackageBufferContext());
			packageBufferListReserved.add(new PackageBufferContext());
		}
		
		/**
		 * Queues under this list's monitor, reached here from the encoder thread and read from the
		 * deliver thread. No notify() is made; the deliver thread polls this list on each pass.
		 */
		public void AppendPackageBuffer(
				VideoFrameType vFrameType,
				ByteBuffer vaPackageBuffer,
				ByteBuffer voPackageBuffer,
				ByteBuffer aoPackageBuffer) {
			synchronized (this) {
				if (packageBufferList.size() < 2) {
					if (packageNextIFrame == true) {
						if (vFrameType == VideoFrameType.VF_IFRAME) {
							PackageBufferContext pbContext = packageBufferListReserved.poll();
							pbContext.SetVFrameType(vFrameType);
							pbContext.SetVAPackageBuffer(vaPackageBuffer);
							pbContext.SetVOPackageBuffer(voPackageBuffer);
							pbContext.SetAOPackageBuffer(aoPackageBuffer);
							packageBufferList.add(pbContext);
							
							packageNextIFrame = false;
						}
					} else {
						PackageBufferContext pbContext = packageBufferListReserved.poll();
						pbContext.SetVFrameType(vFrameType);
						pbContext.SetVAPackageBuffer(vaPackageBuffer);
						pbContext.SetVOPackageBuffer(voPackageBuffer);
						pbContext.SetAOPackageBuffer(aoPackageBuffer);
						packageBufferList.add(pbContext);
					}
				} else {
					if (vFrameType == VideoFrameType.VF_IFRAME) {
						PackageBufferContext pbContext = packageBufferList.removeLast();
						pbContext.SetVFrameType(vFrameType);
						pbContext.SetVAPackageBuffer(vaPackageBuffer);
						pbContext.SetVOPackageBuffer(voPackageBuffer);
						pbContext.SetAOPackageBuffer(aoPackageBuffer);
						packageBufferList.add(pbContext);
						
						packageNextIFrame = false;
					} else {
						packageNextIFrame = true;
					}
				}
			}
		}
		
		/**
		 * Returns null when nothing is queued, which the deliver thread treats as an idle pass.
		 * The type is read after the slot goes back to the spare queue; both methods hold this
		 * list's monitor, so no append can refill that slot in between.
		 */
		public VideoFrameType RetrievePackageBuffer(
				ByteBuffer vaPackageBuffer,
				ByteBuffer voPackageBuffer,
				ByteBuffer aoPackageBuffer) {
			synchronized (this) {
				if (packageBufferList.isEmpty() == true) {
					return null;
				} else {
					PackageBufferContext pbContext = packageBufferList.poll();
					pbContext.GetVAPackageBuffer(vaPackageBuffer);
					pbContext.GetVOPackageBuffer(voPackageBuffer);
					pbContext.GetAOPackageBuffer(aoPackageBuffer);
					packageBufferListReserved.add(pbContext);
					
					return pbContext.GetVFrameType();
				}
			}
		}
		
		public boolean IsEmpty() {
			synchronized (this) {
				return packageBufferList.isEmpty();
			}
		}
		
		public int Size() {
			synchronized (this) {
				return packageBufferList.size();
			}
		}
		
		/**
		 * Returns queued sets to the spare queue but leaves the gate as it is.
		 */
		public void Clear() {
			synchronized (this) {
				while (packageBufferList.isEmpty() == false) {
					packageBufferListReserved.add(packageBufferList.poll());
				}
			}
		}
		
	}
	
	/**
	 * Owns the optional camera recorder and the optional microphone thread, plus the audioOn and
	 * videoOn switches that the preview callback reads while it builds each frame pair.
	 */
	class VideoAudioRecorder {
		/**
		 * Wraps one opened camera: its parameters, the preview view and holder callback, and the
		 * preview callback that feeds the frame list.
		 */
		class CamVideoRecorder {
			class SurfaceHolderCallback implements SurfaceHolder.Callback {

				/**
				 * Binds the camera preview to the surface each time the surface changes and tells
				 * the activity whether setPreviewDisplay succeeded; the camera only shows a
				 * preview once this has run.
				 */
				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
					try {
						camera.setPreviewDisplay(holder);

						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.MediaRecordServiceSetSurfaceViewOk;
						if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
							aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
						}
					} catch (IOException e) {
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.MediaRecordServiceSetSurfaceViewError;
						if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
							aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
						}
					}
				}
				
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}
			}

			private int cameraId = 0;
			private Camera camera = null;
			private int videoWidth = 0;
			private int videoHeight = 0;
			private SurfaceView surfaceView = null;
			private SurfaceHolder surfaceHolder = null;
			private SurfaceHolderCallback surfaceHolderCallback = null;
			private CameraPreviewCallback cameraPreviewCallback = null;
			/**
			 * True while the camera is closed; StartRecorder and StopRecorder act only from the
			 * matching state, so repeated calls leave things as they are.
			 */
			private boolean stopRecorder = true;
			
			/**
			 * The four constructors differ only in whether a preview view and a preview callback
			 * are given up front; each leaves the camera closed until StartRecorder.
			 */
			public CamVideoRecorder(int cameraId, int videoWidth, int videoHeight) {
				this.cameraId = cameraId;
				this.camera = null;
				this.videoWidth = videoWidth;
				this.videoHeight = videoHeight;
				this.surfaceView = null;
				this.surfaceHolder = null;
				this.surfaceHolderCallback = null;
				this.cameraPreviewCallback = null;
				this.stopRecorder = true;
			}
			
			public CamVideoRecorder(int cameraId, int videoWidth, int videoHeight,
					SurfaceView surfaceView) {
				this.cameraId = cameraId;
				this.camera = null;
				this.videoWidth = videoWidth;
				this.videoHeight = videoHeight;
				this.surfaceView = surfaceView;
				this.surfaceHolder = null;
				this.surfaceHolderCallback = null;
				this.cameraPreviewCallback = null;
				this.stopRecorder = true;
			}
			
			public CamVideoRecorder(int cameraId, int videoWidth, int videoHeight,
					SurfaceView surfaceView, CameraPreviewCallback cameraPreviewCallback) {
				this.cameraId = cameraId;
				this.camera = null;
				this.videoWidth = videoWidth;
				this.videoHeight = videoHeight;
				this.surfaceView = surfaceView;
				this.surfaceHolder = null;
				this.surfaceHolderCallback = null;
				this.cameraPreviewCallback = cameraPreviewCallback;
				this.stopRecorder = true;
			}
			
			public CamVideoRecorder(int cameraId, int videoWidth, int videoHeight,
					CameraPreviewCallback cameraPreviewCallback) {
				this.cameraId = cameraId;
				this.camera = null;
				this.videoWidth = videoWidth;
				this.videoHeight = videoHeight;
				this.surfaceView = null;
				this.surfaceHolder = null;
				this.surfaceHolderCallback = null;
				this.cameraPreviewCallback = cameraPreviewCallback;
				this.stopRecorder = true;
			}

			/**
			 * Opens the camera only when stopped; a call while running returns true and changes
			 * nothing. Camera.open() returns null when there is no back-facing camera and throws
			 * when the camera is busy or inaccessible; both give false.
			 */
			public boolean StartRecorder() {
				synchronized(this) {
					if (stopRecorder == true) {
						try {
							camera = Camera.open();
						} catch (RuntimeException e) {
							camera = null;
						}
						if (camera == null) {
							return false;
						}
					
						// The holder callback is added before startPreview; the preview reaches
						// the view only when that callback's surfaceChanged runs.
						if (surfaceView != null) {
							surfaceHolder = surfaceView.getHolder();
							surfaceHolderCallback = new SurfaceHolderCallback();
							surfaceHolder.addCallback(surfaceHolderCallback);
							surfaceHolder.setFixedSize(videoWidth, videoHeight);
							surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
						}
						
						// setParameters throws RuntimeException when a value, such as the preview
						// size, is one the camera does not support, so the capture size chosen in
						// StartService must be a supported preview size.
						Camera.Parameters parameters = camera.getParameters();
						parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
						parameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
						parameters.setExposureCompensation(0);
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
						// NV21 gives width × height × 3 / 2 bytes per frame, so 640 × 480 gives
						// 460800 bytes, the size the frame slots and the preview callback buffer
						// are built with.
						parameters.setPreviewFormat(ImageFormat.NV21);
						parameters.setRotation(90);
						parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
						parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
						parameters.setPreviewFrameRate(25);
						parameters.setPreviewSize(videoWidth, videoHeight);
						camera.setParameters(parameters);
						// The callback is registered and its flag turned on before startPreview,
						// so the first frame already finds it able to pass frames on.
						camera.setPreviewCallback(cameraPreviewCallback);
						if (cameraPreviewCallback != null) {
							cameraPreviewCallback.SetCallback(true);
						}

						camera.startPreview();
					
						stopRecorder = false;
					}
					
					return true;
				}
			}
			
			/**
			 * Detaches the preview callback first so no frame arrives during teardown, then
			 * unbinds the surface, stops the preview and releases the camera. surfaceView is kept,
			 * so a later StartRecorder binds the same view again.
			 */
			public boolean StopRecorder() {
				synchronized(this) {
					if (stopRecorder == false) {
						camera.setPreviewCallback(null);
						if (cameraPreviewCallback != null) {
							cameraPreviewCallback.SetCallback(false);
						}
						try {
							camera.setPreviewDisplay(null);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// No holder exists when the camera was started without a preview view.
						if (surfaceHolder != null) {
							surfaceHolder.removeCallback(surfaceHolderCallback);
						}
						surfaceHolderCallback = null;
						surfaceHolder = null;
						camera.stopPreview();
						camera.release();
						camera = null;
						
						stopRecorder = true;
					}
					
					return true;
				}
			}

			public boolean RecorderStop() {
				synchronized(this) {
					return stopRecorder;
				}
			}
			
			/**
			 * Stops the camera, then forgets the view, callback and sizes; a later StartRecorder
			 * would open the camera with none of them set.
			 */
			public boolean ReleaseRecorder() {
				synchronized(this) {
					StopRecorder();
					
					cameraId = 0;
					camera = null;
					videoWidth = 0;
					videoHeight = 0;
					surfaceView = null;
					surfaceHolder = null;
					surfaceHolderCallback = null;
					cameraPreviewCallback = null;
					stopRecorder = true;
					
					return true;
				}
			}
			
			public int GetCameraId() {
				synchronized(this) {
					return cameraId;
				}
			}
			
			public int GetVideoWidth() {
				synchronized(this) {
					return videoWidth;
				}
			}
			
			public int GetVideoHeight() {
				synchronized(this) {
					return videoHeight;
				}
			}
			
			public boolean PreviewSurfaceViewSet() {
				synchronized(this) {
					return surfaceView != null ? true : false;
				}
			}
			
			public boolean PreviewCallbackSet() {
				synchronized(this) {
					return cameraPreviewCallback != null ? true : false;
				}
			}
			
			/**
			 * While stopped, only stores the view for the next StartRecorder. While running,
			 * unbinds any current surface and its holder callback, then adds a holder callback to
			 * the new view, to which the camera binds in surfaceChanged; null while running
			 * detaches the preview but keeps capture going.
			 */
			public void SetPreviewSurfaceView(SurfaceView previewSurfaceView) {
				synchronized(this) {
					if (stopRecorder == true) {
						surfaceView = previewSurfaceView;
					} else {
						if (previewSurfaceView != null) {
							if (surfaceView != null) {
								try {
									camera.setPreviewDisplay(null);
								} catch (IOException e) {
									e.printStackTrace();
								}
								surfaceHolder.removeCallback(surfaceHolderCallback);
								surfaceHolderCallback = null;
								surfaceHolder = null;
								
								surfaceView = null;
								surfaceView = previewSurfaceView;
								surfaceHolder = surfaceView.getHolder();
								surfaceHolderCallback = new SurfaceHolderCallback();
								surfaceHolder.addCallback(surfaceHolderCallback);
								surfaceHolder.setFixedSize(videoWidth, videoHeight);
								surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
							} else {
								surfaceView = previewSurfaceView;
								surfaceHolder = surfaceView.getHolder();
								surfaceHolderCallback = new SurfaceHolderCallback();
								surfaceHolder.addCallback(surfaceHolderCallback);
								surfaceHolder.setFixedSize(videoWidth, videoHeight);
								surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
							}
						} else {
							if (surfaceView != null) {
								try {
									camera.setPreviewDisplay(null);
								} catch (IOException e) {
									e.printStackTrace();
								}
								surfaceHolder.removeCallback(surfaceHolderCallback);
								surfaceHolderCallback = null;
								surfaceHolder = null;
								
								surfaceView = previewSurfaceView;
							} else {
								surfaceView = previewSurfaceView;
							}
						}
					}
				}
			}
			
			/**
			 * While stopped, the new callback is stored with its flag off and StartRecorder turns
			 * it on; while running, it is registered with the camera at once and turned on. A
			 * previous callback is turned off first, so its GetVideo and GetAudio return false
			 * from then on.
			 */
			public void SetPreviewCallback(CameraPreviewCallback cameraPreviewCallback) {
				synchronized(this) {
					if (stopRecorder == true) {
						if (cameraPreviewCallback != null) {
							if (this.cameraPreviewCallback != null) {
								this.cameraPreviewCallback.SetCallback(false);
								this.cameraPreviewCallback = null;
								
								this.cameraPreviewCallback = cameraPreviewCallback;
								this.cameraPreviewCallback.SetCallback(false);
							} else {
								this.cameraPreviewCallback = cameraPreviewCallback;
								this.cameraPreviewCallback.SetCallback(false);
							}
						} else {
							if (this.cameraPreviewCallback != null) {
								this.cameraPreviewCallback.SetCallback(false);
								this.cameraPreviewCallback = null;
								
								this.cameraPreviewCallback = cameraPreviewCallback;
							} else {
								this.cameraPreviewCallback = cameraPreviewCallback;
							}
						}
					} else {
						if (cameraPreviewCallback != null) {
							if (this.cameraPreviewCallback != null) {
								this.cameraPreviewCallback.SetCallback(false);
								this.cameraPreviewCallback = null;
								
								this.cameraPreviewCallback = cameraPreviewCallback;
								this.camera.setPreviewCallback(this.cameraPreviewCallback);
								this.cameraPreviewCallback.SetCallback(true);
							} else {
								this.cameraPreviewCallback = cameraPreviewCallback;
								this.camera.setPreviewCallback(this.cameraPreviewCallback);
								this.cameraPreviewCallback.SetCallback(true);
							}
						} else {
							if (this.cameraPreviewCallback != null) {
								this.cameraPreviewCallback.SetCallback(false);
								this.cameraPreviewCallback = null;
								
								this.cameraPreviewCallback = cameraPreviewCallback;
								this.camera.setPreviewCallback(this.cameraPreviewCallback);
							} else {
								this.cameraPreviewCallback = cameraPreviewCallback;
								this.camera.setPreviewCallback(this.cameraPreviewCallback);
							}
						}
					}
				}
			}
		}
		
		/**
		 * Receives each preview frame on the thread the camera delivers callbacks on, pairs it
		 * with the audio recorded since the previous frame and appends the pair to the frame list.
		 */
		class CameraPreviewCallback implements Camera.PreviewCallback {
			private ByteBuffer videoBuffer = null;
			private ByteBuffer audioBuffer = null;
			private boolean callbackSet = false;
			
			public CameraPreviewCallback() {
				// One NV21 preview frame at the capture size set on the camera.
				videoBuffer = ByteBuffer.allocateDirect(videoWidth * videoHeight * 3 / 2);
				videoBuffer.clear();
				videoBuffer.flip();
				audioBuffer = ByteBuffer.allocateDirect(51200);
				audioBuffer.clear();
				audioBuffer.flip();
				
				callbackSet = false;
			}
			
			public void SetCallback(boolean callbackSet) {
				synchronized(this) {
					this.callbackSet = callbackSet;
				}
			}
			
			public boolean CallbackSet() {
				synchronized(this) {
					return callbackSet;
				}
			}
			
			/**
			 * Copies the latest frame only while the callback is switched on; the stored copy is
			 * rewound so later reads see the same frame.
			 */
			public boolean GetVideo(ByteBuffer videoBuffer) {
				synchronized(this) {
					if (callbackSet == true) {
						videoBuffer.clear();
						videoBuffer.put(this.videoBuffer);
						videoBuffer.flip();
						
						this.videoBuffer.rewind();
						
						return true;
					} else {
						return false;
					}
				}
			}
			
			/**
			 * Like GetVideo, but when switched off it also leaves the caller's buffer empty.
			 */
			public boolean GetAudio(ByteBuffer audioBuffer) {
				synchronized(this) {
					if (callbackSet == true) {
						audioBuffer.clear();
						audioBuffer.put(this.audioBuffer);
						audioBuffer.flip();
						
						this.audioBuffer.rewind();
						
						return true;
					} else {
						audioBuffer.clear();
						audioBuffer.flip();
						
						return false;
					}
				}
			}
			
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				synchronized(this) {
					// A frame that arrives while two are already queued is dropped before any
					// copy, so a slow encoder costs whole frames rather than blocking the camera.
					if (frameBufferList.hasRemaining() == true) {
						// With video switched off an empty video buffer is still appended, so
						// audio keeps flowing; the encoder then builds an audio-only package set
						// from the pair.
						if (videoOn == true) {
							videoBuffer.clear();
							videoBuffer.put(data);
							videoBuffer.flip();
						} else {
							videoBuffer.clear();
							videoBuffer.flip();
						}
						
						if (audioOn == true && audioRecorder != null) {
							// Drains all PCM recorded since the previous frame: at 25 frames per
							// second that is about 40 ms, 640 bytes of 8000 Hz 16-bit mono.
							audioRecorder.GetAudio(audioBuffer);
						} else {
							audioBuffer.clear();
							audioBuffer.flip();
						}
						
						if (frameBufferList != null) {
							frameBufferList.AppendFrameBuffer(videoBuffer, audioBuffer);
						}
					}
				}
			}
			
		}
		
		/**
		 * Thread that reads 8000 Hz 16-bit mono PCM from the microphone in codec-sized chunks and
		 * keeps up to 51200 bytes of it for the preview callback to drain.
		 */
		class MicAudioRecorder extends Thread {
			private AudioRecord audioRecord = null;
			private boolean stopRecorder = true;
			private ByteBuffer audioBuffer = null;
			private ByteBuffer audioFrameBuffer = null;
			
			public MicAudioRecorder() {
				audioRecord = null;
				stopRecorder = true;
				
				// Chunk sizes match what the encoder takes per codec call: 480 bytes is 240
				// samples or 30 ms, and 320 bytes is 160 samples or 20 ms.
				if (audioEncodeType == AudioEncodeType.AET_SPEX) {
					audioBuffer = ByteBuffer.allocateDirect(320);
				} else if (audioEncodeType == AudioEncodeType.AET_ILBC) {
					audioBuffer = ByteBuffer.allocateDirect(480);
				}  else {
					audioBuffer = ByteBuffer.allocateDirect(320);
				}
				audioBuffer.clear();
				audioBuffer.flip();
				audioFrameBuffer = ByteBuffer.allocate(51200);
				audioFrameBuffer.clear();
				audioFrameBuffer.flip();
			}
			
			/**
			 * A Thread can start only once, so a call after the thread has started throws and
			 * returns false. stopRecorder turns false here, before the thread starts, so a
			 * StopRecorder before run() reaches its loop is kept; run() sets it back to true when
			 * AudioRecord cannot be made or started.
			 */
			public boolean StartRecorder() {
				synchronized(this) {
					if (stopRecorder == true) {
						// run() sets both buffers to null when it ends, so they are built again
						// here if missing.
						if (audioBuffer == null) {
							if (audioEncodeType == AudioEncodeType.AET_SPEX) {
								audioBuffer = ByteBuffer.allocateDirect(320);
							} else if (audioEncodeType == AudioEncodeType.AET_ILBC) {
								audioBuffer = ByteBuffer.allocateDirect(480);
							}  else {
								audioBuffer = ByteBuffer.allocateDirect(320);
							}
						}
						audioBuffer.clear();
						audioBuffer.flip();
						
						if (audioFrameBuffer == null) {
							audioFrameBuffer = ByteBuffer.allocate(51200);
						}
						audioFrameBuffer.clear();
						audioFrameBuffer.flip();

						stopRecorder = false;
						try {
							start();
						} catch (IllegalThreadStateException e) {
							stopRecorder = true;
							return false;
						}
					}
					
					return true;
				}
			}

			/**
			 * Only sets the flag; run() sees it at the top of its next read loop and then stops
			 * and releases AudioRecord on its own thread.
			 */
			public boolean StopRecorder() {
				synchronized(this) {
					if (stopRecorder == false) {
						stopRecorder = true;
					}
					
					return true;
				}
			}
			
			public boolean RecorderStop() {
				synchronized(this) {
					return stopRecorder;
				}
			}
			
			public boolean ReleaseRecorder() {
				return StopRecorder();
			}
			
			/**
			 * Hands over all PCM gathered so far and empties the store, so each call returns only
			 * what was recorded since the previous call; while stopped the caller gets an empty
			 * buffer and false.
			 */
			public boolean GetAudio(ByteBuffer audioBuffer) {
				synchronized(this) {
					if (stopRecorder == false) {
						audioBuffer.clear();
						audioBuffer.put(audioFrameBuffer);
						audioBuffer.flip();
						
						audioFrameBuffer.clear();
						audioFrameBuffer.flip();
						
						return true;
					} else {
						audioBuffer.clear();
						audioBuffer.flip();
						
						return false;
					}
				}
			}
			
			public void run() {
				int audioFrequency = 8000;
				int audioChannelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
				int audioEncodingFormat = AudioFormat.ENCODING_PCM_16BIT;
				// The AudioRecord buffer is ten times the platform minimum for these settings;
				// getMinBufferSize returns a negative error code when the settings are not
				// supported, and the negative size then makes the constructor throw
				// IllegalArgumentException.
				int audioRecordBufferSize = 10 * AudioRecord.getMinBufferSize(
						audioFrequency,
						audioChannelConfiguration,
						audioEncodingFormat);
				
				try {
					audioRecord = new AudioRecord(
							MediaRecorder.AudioSource.MIC,
							audioFrequency,
							audioChannelConfiguration,
							audioEncodingFormat,
							audioRecordBufferSize);
				} catch (IllegalArgumentException e) {
					audioRecord = null;
				}
				
				if (audioRecord != null) {
					try {
						// startRecording throws IllegalStateException when the AudioRecord did not
						// initialize, for example when the microphone cannot be opened.
						audioRecord.startRecording();
						
						audioBuffer.clear();
						audioBuffer.flip();
						
						audioFrameBuffer.clear();
						audioFrameBuffer.flip();
					} catch (IllegalStateException e) {
						// The flag goes true first, so GetAudio stops reading before the buffers
						// are dropped.
						stopRecorder = true;
						
						audioRecord.release();
						audioRecord = null;
						audioBuffer = null;
						audioFrameBuffer = null;
						
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.MediaRecordServiceAudioRecorderStartError;
						if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
							aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
						}
						
						return;
					}
					
					Message aslMessage1 = new Message();
					aslMessage1.what = AndroidMessageType.MediaRecordServiceAudioRecorderStarted;
					if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
						aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage1);
					}
					
					// Each pass blocks in read until one chunk is captured, so a StopRecorder
					// takes effect within about one chunk, 20 or 30 ms.
					while (!RecorderStop()) {
						audioBuffer.clear();
							
						// read(ByteBuffer, int) needs a direct buffer, which is why audioBuffer is
						// allocated direct; it leaves the position unchanged, so after clear() the
						// whole chunk is appended below.
						audioRecord.read(audioBuffer, audioBuffer.remaining());
						
						// Same monitor as GetAudio, so the preview callback never drains a
						// half-appended store.
						synchronized(this) {
							// The store is kept in read mode between passes: compact() turns it to
							// write mode keeping unread bytes, and the flip() below turns it back
							// for GetAudio.
							audioFrameBuffer.compact();
							try {
								audioFrameBuffer.put(audioBuffer);
							} catch (BufferOverflowException e) {
								// Drop the oldest audio frame to make room
								audioFrameBuffer.flip();
								// With 51200 bytes held and 320-byte chunks, flip() exposes all
								// 51200, moving the position to 320 and compacting leaves 50880,
								// and the put brings it back to 51200.
								if (audioEncodeType == AudioEncodeType.AET_SPEX) {
									audioFrameBuffer.position(320);
								} else if (audioEncodeType == AudioEncodeType.AET_ILBC) {
									audioFrameBuffer.position(480);
								} else {
									audioFrameBuffer.position(320);
								}
								audioFrameBuffer.compact();
								audioFrameBuffer.put(audioBuffer);
							}
							audioFrameBuffer.flip();
						}
					}
					
					// Runs once the flag is set; the buffers are dropped too, so StartRecorder
					// would rebuild them.
					audioRecord.stop();
					audioRecord.release();
					audioRecord = null;
					audioBuffer = null;
					audioFrameBuffer = null;
					
					stopRecorder = true;
					
					Message aslMessage_stopped = new Message();
					aslMessage_stopped.what = AndroidMessageType.MediaRecordServiceAudioRecorderStopped;
					if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
						aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage_stopped);
					}
				} else {
					stopRecorder = true;
					
					audioBuffer = null;
					audioFrameBuffer = null;
					
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.MediaRecordServiceAudioRecorderStartError;
					if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
						aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
					}
				}
			}
		}
		
		private CamVideoRecorder videoRecorder = null;
		private MicAudioRecorder audioRecorder = null;
		
		private FrameBufferList frameBufferList = null;

		/**
		 * Read by the preview callback for each frame; switching them off does not stop the camera
		 * or microphone, it only sends empty buffers. While audio is off the microphone store
		 * keeps its newest 51200 bytes, which go out once audio is switched back on.
		 */
		private boolean audioOn = true;
		private boolean videoOn = true;
		
		/**
		 * Builds the requested recorders without starting them; nothing touches the camera or
		 * microphone until StartRecorder.
		 */
		public VideoAudioRecorder(boolean createVideoRecorder, int camerId,
				int videoWidth, int videoHeight,
				boolean createAudioRecorder, FrameBufferList frameBufferList) {
			if (createVideoRecorder == true) {
				videoRecorder = new CamVideoRecorder(camerId, videoWidth, videoHeight);
			} else {
				videoRecorder = null;
			}
			
			if (createAudioRecorder == true) {
				audioRecorder = new MicAudioRecorder();
			} else {
				audioRecorder = null;
			}
			
			this.frameBufferList = frameBufferList;
			
			audioOn = true;
			videoOn = true;
		}
		
		/**
		 * Starts the camera, then the microphone; true only if each existing recorder started,
		 * with a missing recorder counting as started.
		 */
		public boolean StartRecorder() {
			synchronized(this) {
				boolean vRecorderStarted = true;
				boolean aRecorderStarted = true;

				if (videoRecorder != null) {
					vRecorderStarted = videoRecorder.StartRecorder();
				}
				
				if (audioRecorder != null) {
					aRecorderStarted = audioRecorder.StartRecorder();
				}
				
				return (vRecorderStarted && aRecorderStarted) ? true : false;
			}
		}
		
		public boolean StopRecorder() {
			synchronized(this) {
				boolean vRecorderStopped = true;
				boolean aRecorderStopped = true;

				if (videoRecorder != null) {
					vRecorderStopped = videoRecorder.StopRecorder();
				}
				
				if (audioRecorder != null) {
					aRecorderStopped = audioRecorder.StopRecorder();
				}
				
				return (vRecorderStopped && aRecorderStopped) ? true : false;
			}
		}
		
		/**
		 * True only when each existing recorder is stopped, and true when there are none.
		 */
		public boolean RecorderStop() {
			synchronized(this) {
				if (audioRecorder != null && videoRecorder != null) {
					return (audioRecorder.RecorderStop() && videoRecorder.RecorderStop()) ? true : false;
				} else if (audioRecorder != null && videoRecorder == null) {
					return audioRecorder.RecorderStop() ? true : false;
				} else if (audioRecorder == null && videoRecorder != null) {
					return videoRecorder.RecorderStop() ? true : false;
				} else {
					return true;
				}
			}
		}
		
		/**
		 * After a successful release the recorders and the list reference are dropped, so a later
		 * StartRecorder finds nothing to start and returns true.
		 */
		public boolean ReleaseRecorder() {
			synchronized(this) {
				boolean vRecorderReleased = true;
				boolean aRecorderReleased = true;

				if (videoRecorder != null) {
					vRecorderReleased = videoRecorder.ReleaseRecorder();
				}
				
				if (audioRecorder != null) {
					aRecorderReleased = audioRecorder.ReleaseRecorder();
				}
				
				if (vRecorderReleased && aRecorderReleased) {
					audioRecorder = null;
					videoRecorder = null;
					frameBufferList = null;
					
					return true;
				} else {
					return false;
				}
			}
		}
		
		/**
		 * Refuses when a camera recorder already exists; a new one starts closed.
		 */
		public boolean CreateVideoRecorder(int camerId, int videoWidth, int videoHeight) {
			synchronized(this) {
				if (videoRecorder != null) {
					return false;
				} else {
					videoRecorder = new CamVideoRecorder(camerId, videoWidth, videoHeight);
					
					return true;
				}
			}
		}
		
		public boolean VideoRecorderCreated() {
			synchronized(this) {
				return videoRecorder != null ? true : false;
			}
		}
		
		public boolean CreateAudioRecorder() {
			synchronized(this) {
				if (audioRecorder != null) {
					return false;
				} else {
					audioRecorder = new MicAudioRecorder();
					
					return true;
				}
			}
		}
		
		public boolean AudioRecorderCreated() {
			synchronized(this) {
				return audioRecorder != null ? true : false;
			}
		}
		
		public void SetFrameBufferList(FrameBufferList frameBufferList) {
			synchronized(this) {
				this.frameBufferList = frameBufferList;
			}
		}
		
		public boolean FrameBufferListSet() {
			synchronized(this) {
				return frameBufferList != null ? true : false;
			}
		}
		
		public boolean StartAudioRecorder() {
			synchronized(this) {
				if (audioRecorder != null) {
					return audioRecorder.StartRecorder();
				} else {
					return false;
				}
			}
		}
		
		public boolean StopAudioRecorder() {
			synchronized(this) {
				if (audioRecorder != null) {
					return audioRecorder.StopRecorder();
				} else {
					return true;
				}
			}
		}
		
		public boolean AudioRecorderStop() {
			synchronized(this) {
				if (audioRecorder != null) {
					return audioRecorder.RecorderStop();
				} else {
					return true;
				}
			}
		}
		
		public boolean ReleaseAudioRecorder() {
			synchronized(this) {
				if (audioRecorder != null) {
					return audioRecorder.ReleaseRecorder();
				} else {
					return true;
				}
			}
		}
		
		public boolean StartVideoRecorder() {
			synchronized(this) {
				if (videoRecorder != null) {
					return videoRecorder.StartRecorder();
				} else {
					return false;
				}
			}
		}
		
		public boolean StopVideoRecorder() {
			synchronized(this) {
				if (videoRecorder != null) {
					return videoRecorder.StopRecorder();
				} else {
					return true;
				}
			}
		}
		
		public boolean VideoRecorderStop() {
			synchronized(this) {
				if (videoRecorder != null) {
					return videoRecorder.RecorderStop();
				} else {
					return true;
				}
			}
		}
		
		public boolean ReleaseVideoRecorder() {
			synchronized(this) {
				if (videoRecorder != null) {
					return videoRecorder.ReleaseRecorder();
				} else {
					return true;
				}
			}
		}
		
		public int GetCameraId() {
			synchronized(this) {
				if (videoRecorder != null) {
					return videoRecorder.GetCameraId();
				} else {
					return -1;
				}
			}
		}
		
		public int GetVideoWidth() {
			synchronized(this) {
				if (videoRecorder != null) {
					return videoRecorder.GetVideoWidth();
				} else {
					return 0;
				}
			}
		}
		
		public int GetVideoHeight() {
			synchronized(this) {
				if (videoRecorder != null) {
					return videoRecorder.GetVideoHeight();
				} else {
					return 0;
				}
			}
		}
		
		public boolean PreviewSurfaceViewSet() {
			synchronized(this) {
				if (videoRecorder != null) {
					return videoRecorder.PreviewSurfaceViewSet();
				} else {
					return false;
				}
			}
		}
		
		public boolean PreviewCallbackSet() {
			synchronized(this) {
				if (videoRecorder != null) {
					return videoRecorder.PreviewCallbackSet();
				} else {
					return false;
				}
			}
		}
		
		public boolean SetPreviewSurfaceView(SurfaceView previewSurfaceView) {
			synchronized(this) {
				if (videoRecorder != null) {
					videoRecorder.SetPreviewSurfaceView(previewSurfaceView);
					
					return true;
				} else {
					return false;
				}
			}
		}
		
		/**
		 * Each true call builds a new callback with fresh buffers sized from the service's current
		 * videoWidth and videoHeight, replacing and switching off any earlier one.
		 */
		public boolean SetPreviewCallback(boolean setPreviewCallback) {
			synchronized(this) {
				if (videoRecorder != null) {
					if (setPreviewCallback == true) {
						videoRecorder.SetPreviewCallback(new CameraPreviewCallback());
					} else {
						videoRecorder.SetPreviewCallback(null);
					}
					
					return true;
				} else {
					return false;
				}
			}
		}
		
		/**
		 * Returns the new state; the preview callback reads it on its next frame.
		 */
		public boolean SwitchAudioOnOff() {
			synchronized(this) {
				audioOn = audioOn ? false : true;
				
				return audioOn;
			}
		}
		
		public boolean SwitchVideoOnOff() {
			synchronized(this) {
				videoOn = videoOn ? false : true;
				
				return videoOn;
			}
		}
	}
	
	/**
	 * Thread that takes frame pairs from the frame list, runs the native video and audio encoders,
	 * cuts the output into framed packages of at most 1300 payload bytes and queues the three
	 * package forms in the package list.
	 */
	class VideoAudioEncoder extends Thread {
		private int videoWidth = 0;
		private int videoHeight = 0;
		private VideoEncodeType videoEncodeType = null;
		private AudioEncodeType audioEncodeType = null;
		private FrameBufferList frameBufferList = null;
		private PackageBufferList packageBufferList = null;
		
		/**
		 * True until StartEncoder succeeds and again once stopped; the run loop checks it through
		 * EncoderStop() between frames and inside both waits.
		 */
		private boolean stopEncoder = true;
		
		public VideoAudioEncoder(int videoWidth, int videoHeight,
				VideoEncodeType videoEncodeType, AudioEncodeType audioEncodeType,
				FrameBufferList frameBufferList, PackageBufferList packageBufferList) {
			this.videoWidth = videoWidth;
			this.videoHeight = videoHeight;
			this.videoEncodeType = videoEncodeType;
			this.audioEncodeType = audioEncodeType;
			this.frameBufferList = frameBufferList;
			this.packageBufferList = packageBufferList;
			
			stopEncoder = true;
		}
		
		public int GetVideoWidth() {
			synchronized(this) {
				return videoWidth;
			}
		}
		
		public void SetVideoWidth(int videoWidth) {
			synchronized(this) {
				this.videoWidth = videoWidth;
			}
		}
		
		public int GetVideoHeight() {
			synchronized(this) {
				return videoHeight;
			}
		}
		
		public void SetVideoHeight(int videoHeight) {
			synchronized(this) {
				this.videoHeight = videoHeight;
			}
		}
		
		public VideoEncodeType GetVideoEncodeType() {
			synchronized(this) {
				return videoEncodeType;
			}
		}
		
		public void SetVideoEncodeType(VideoEncodeType videoEncodeType) {
			synchronized(this) {
				this.videoEncodeType = videoEncodeType;
			}
		}
		
		public AudioEncodeType GetAudioEncodeType() {
			synchronized(this) {
				return audioEncodeType;
			}
		}
		
		public void SetAudioEncodeType(AudioEncodeType audioEncodeType) {
			synchronized(this) {
				this.audioEncodeType = audioEncodeType;
			}
		}
		
		public FrameBufferList GetFrameBufferList() {
			synchronized(this) {
				return frameBufferList;
			}
		}
		
		public void SetFrameBufferList(FrameBufferList frameBufferList) {
			synchronized(this) {
				this.frameBufferList = frameBufferList;
			}
		}
		
		public PackageBufferList GetPackageBufferList() {
			synchronized(this) {
				return packageBufferList;
			}
		}
		
		public void SetPackageBufferList(PackageBufferList packageBufferList) {
			synchronized(this) {
				this.packageBufferList = packageBufferList;
			}
		}
		
		/**
		 * Starts the thread once and needs a non-zero size, both codec types and both lists. A
		 * later call throws inside start() and returns false. The flag goes false here, before
		 * run() can read it, so a StopEncoder at any time after this is kept.
		 */
		public boolean StartEncoder() {
			synchronized(this) {
				if (stopEncoder == true && videoWidth != 0 && videoHeight != 0
						&& videoEncodeType != null
						&& audioEncodeType != null
						&& frameBufferList != null
						&& packageBufferList != null) {
					stopEncoder = false;
					try {
						start();
					} catch (IllegalThreadStateException e) {
						stopEncoder = true;
						return false;
					}
				
					return true;
				} else {
					return false;
				}
			}
		}
		
		/**
		 * Sets the flag and wakes both waits in run(): the one on the encoder lock and the one on
		 * the frame list. Each notify() runs while holding that object's monitor, as notify()
		 * requires, but not this encoder's: run() calls EncoderStop() while holding those two.
		 */
		public boolean StopEncoder() {
			synchronized(this) {
				stopEncoder = true;
			}
			
			synchronized (aslApplication.GetH264EncoderLock()) {
				aslApplication.GetH264EncoderLock().notify();
			}
			
			synchronized(frameBufferList) {
				frameBufferList.notify();
			}
			
			return true;
		}
		
		public boolean EncoderStop() {
			synchronized(this) {
				return stopEncoder;
			}
		}
		
		public boolean ReleaseEncoder() {
			return StopEncoder();
		}
		
		// Copies the Y plane, then the odd and the even bytes of the interleaved chroma plane one after another
		private boolean YUV420SP2YUV420P(byte[] odata, byte[] idata, int size) {
			// For a 4 × 2 frame, size 12: bytes 0 to 7 are copied as Y, then input bytes 9 and 11
			// go to 8 and 9 and bytes 8 and 10 go to 10 and 11; any other size returns false and
			// writes nothing.
			int videoSize = videoWidth * videoHeight;
			
			if (size == videoSize * 3 / 2) {
				System.arraycopy(idata, 0, odata, 0, videoSize);
				int index = videoSize;
				for (int i = videoSize + 1; i < size; i += 2) {
					odata[index++] = idata[i];
				}
				for (int i = videoSize; i < size; i += 2) {
					odata[index++] = idata[i];
				}
			} else {
				return false;
			}
			
			return true;
		}

		public void run() {
			// Working buffers of this thread only: one NV21 frame in, and 204800 bytes for encoded
			// video and for each package form, so one encoded frame plus its headers must fit in
			// that.
			ByteBuffer videoFrameBuffer = ByteBuffer.allocate(videoWidth * videoHeight * 3 / 2);
			videoFrameBuffer.clear();
			videoFrameBuffer.flip();
			ByteBuffer audioFrameBuffer = ByteBuffer.allocate(51200);
			audioFrameBuffer.clear();
			audioFrameBuffer.flip();
			
			ByteBuffer videoEncodedBuffer = ByteBuffer.allocate(204800);
			videoEncodedBuffer.clear();
			videoEncodedBuffer.flip();
			ByteBuffer videoEncodedSize = ByteBuffer.allocate(4);
			videoEncodedSize.clear();
			videoEncodedSize.flip();
			ByteBuffer audioEncodedBuffer = ByteBuffer.allocate(51200);
			audioEncodedBuffer.clear();
			audioEncodedBuffer.flip();
			ByteBuffer ilbcTempBuffer = ByteBuffer.allocate(50);
			ilbcTempBuffer.clear();
			ilbcTempBuffer.flip();

			ByteBuffer spexTempBuffer = ByteBuffer.allocate(204);
			spexTempBuffer.clear();
			spexTempBuffer.flip();
			ByteBuffer silkTempBuffer = ByteBuffer.allocate(254);
			silkTempBuffer.clear();
			silkTempBuffer.flip();

			ByteBuffer videoaudioEncodedBuffer = ByteBuffer.allocate(204800);
			videoaudioEncodedBuffer.clear();
			videoaudioEncodedBuffer.flip();
			
			ByteBuffer vaPackageBuffer = ByteBuffer.allocate(204800);
			vaPackageBuffer.clear();
			vaPackageBuffer.flip();
			ByteBuffer voPackageBuffer = ByteBuffer.allocate(204800);
			voPackageBuffer.clear();
			voPackageBuffer.flip();
			ByteBuffer aoPackageBuffer = ByteBuffer.allocate(51200);
			aoPackageBuffer.clear();
			aoPackageBuffer.flip();
			
			// The application lock allows one native encoder at a time: the thread waits on it
			// while another holder has it locked and leaves at once if stopped meanwhile.
			// StopEncoder notifies this monitor to end the wait.
			synchronized (aslApplication.GetH264EncoderLock()) {
				while (EncoderStop() == false && aslApplication.GetH264EncoderLock().IsLocked() == true) {
					try {
						aslApplication.GetH264EncoderLock().wait();
					} catch (InterruptedException e) {
					}
				}
				
				if (EncoderStop() == true) {
					Message aslMessage_Stopped = new Message();
					aslMessage_Stopped.what = AndroidMessageType.MediaRecordServiceVideoAudioEncoderStopped;
					if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
						aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage_Stopped);
					}
					
					return;
				} else {
					// Taken inside the same monitor as the IsLocked check, so no other thread can
					// lock it between the check and this call.
					aslApplication.GetH264EncoderLock().Lock();
				}
			}
			
	    	// initEncoder returns 1 on success; any other value unlocks and ends the thread before
	    	// the loop, without calling destEncoder.
	    	int encoderResult = AnyShareLiveApplication.initEncoder(videoWidth, videoHeight);
	    	if (encoderResult != 1) {
    			stopEncoder = true;
    			
    			Message aslMessage_init_failed = new Message();
    			aslMessage_init_failed.what = AndroidMessageType.MediaRecordServiceVideoAudioEncoderStartError;
    			if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
    				aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage_init_failed);
    			}
    			
    			aslApplication.GetH264EncoderLock().Unlock();
    			
    			return;
	    	}
	    	
			Message aslMessage_Started = new Message();
			aslMessage_Started.what = AndroidMessageType.MediaRecordServiceVideoAudioEncoderStarted;
			if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
				aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage_Started);
			}
			
			while (!EncoderStop()) {
				boolean retrieved = false;
				// Waits on the frame list's monitor, which AppendFrameBuffer notifies on its
				// empty-to-one step and StopEncoder notifies on stop; the retrieve happens under
				// the same monitor, so nothing is appended between the empty check and the copy.
				synchronized(frameBufferList) {
					while (EncoderStop() == false && frameBufferList.IsEmpty() == true) {
						try {
							frameBufferList.wait();
						} catch (InterruptedException e) {
						}
					}
					
					if (EncoderStop() == true) {
						break;
					} else {
						retrieved = frameBufferList.RetrieveFrameBuffer(videoFrameBuffer, audioFrameBuffer);
					}
				}
				if (retrieved == false) {
					continue;
				}
				
				VideoFrameType vFrameType = null;
				// An empty video buffer means video was switched off; then no video is encoded and
				// vFrameType stays null.
				if (videoFrameBuffer.hasRemaining() == true) {
					
					if (videoEncodeType == VideoEncodeType.VET_H264) {
						int frameLength = 0;
						int frameType = 0;
						
						videoEncodedBuffer.clear();
						videoEncodedSize.clear();
						
						// encodeFrame writes the encoded bytes into videoEncodedBuffer's array and
						// their length into the 4-byte videoEncodedSize array, read back
						// big-endian by getInt(0). Codes 1 and 2 are both taken as an I-frame and
						// 3 as a P-frame; 0 and any other code leave the buffer empty.
						frameType = AnyShareLiveApplication.encodeFrame(videoFrameBuffer.array(),
						    videoFrameBuffer.remaining(),
						    videoEncodedBuffer.array(),
						    videoEncodedSize.array());
						frameLength = videoEncodedSize.getInt(0);
				    	switch (frameType) {
				   		case 0:
				   			vFrameType = null;
				   			videoEncodedBuffer.position(0);
							break;
				   		case 1:
				   			vFrameType = VideoFrameType.VF_IFRAME;
				   			// Setting the position to the length and then flipping makes exactly
				   			// the encoded bytes readable: a length of 5000 gives position 0 and
				   			// limit 5000.
				   			videoEncodedBuffer.position(frameLength);
							break;
				   		case 2:
				   			vFrameType = VideoFrameType.VF_IFRAME;
				   			videoEncodedBuffer.position(frameLength);
							break;
				   		case 3:
				   			vFrameType = VideoFrameType.VF_PFRAME;
				   			videoEncodedBuffer.position(frameLength);
							break;
				   		default:
				   			vFrameType = null;
				   			videoEncodedBuffer.position(0);
							break;
				    	}
						videoEncodedSize.flip();
						videoEncodedBuffer.flip();
					} else {
						int frameLength = 0;
						int frameType = 0;
						
						videoEncodedBuffer.clear();
						videoEncodedSize.clear();
						
						frameType = AnyShareLiveApplication.encodeFrame(videoFrameBuffer.array(),
						    videoFrameBuffer.remaining(),
						    videoEncodedBuffer.array(),
						    videoEncodedSize.array());
						frameLength = videoEncodedSize.getInt(0);
				    	switch (frameType) {
				   		case 0:
				   			vFrameType = null;
				   			videoEncodedBuffer.position(0);
							break;
				   		case 1:
				   			vFrameType = VideoFrameType.VF_IFRAME;
				   			videoEncodedBuffer.position(frameLength);
							break;
				   		case 2:
				   			vFrameType = VideoFrameType.VF_IFRAME;
				   			videoEncodedBuffer.position(frameLength);
							break;
				   		case 3:
				   			vFrameType = VideoFrameType.VF_PFRAME;
				   			videoEncodedBuffer.position(frameLength);
							break;
				   		default:
				   			vFrameType = null;
				   			videoEncodedBuffer.position(0);
							break;
				    	}
						videoEncodedSize.flip();
						videoEncodedBuffer.flip();
					}
				} else {
					vFrameType = null;
					videoEncodedBuffer.clear();
					videoEncodedBuffer.flip();
				}
				
				// PCM is consumed in whole codec frames; a shorter remainder is not carried over,
				// as the next RetrieveFrameBuffer overwrites this buffer. With iLBC, 1400 bytes
				// give two 480-byte frames, 100 encoded bytes, and 440 bytes unused.
				if (audioFrameBuffer.hasRemaining() == true) {
					if (audioEncodeType == AudioEncodeType.AET_ILBC) {
						audioEncodedBuffer.clear();
						while (audioFrameBuffer.remaining() >= 480) {
							ilbcTempBuffer.clear();
							// The native encoders read from index 0 of the backing array, so each
							// step moves the position past the consumed frame, compacts the rest
							// down to index 0 and flips back to read mode; each iLBC frame yields
							// a fixed 50 bytes.
							AnyShareLiveApplication.EncoderILBC(audioFrameBuffer.array(), ilbcTempBuffer.array());
							audioEncodedBuffer.put(ilbcTempBuffer.array(), 0, 50);
							
							audioFrameBuffer.position(480);
							audioFrameBuffer.compact();
							audioFrameBuffer.flip();
						}
						audioEncodedBuffer.flip();
					} else if (audioEncodeType == AudioEncodeType.AET_SPEX) {
						audioEncodedBuffer.clear();
						while (audioFrameBuffer.remaining() >= 320) {
							spexTempBuffer.clear();
							// The Speex and SILK calls return their encoded length, which can
							// differ from frame to frame.
							int encodedSize = AnyShareLiveApplication.EncoderSPEX(audioFrameBuffer.array(), spexTempBuffer.array());
							audioEncodedBuffer.put(spexTempBuffer.array(), 0, encodedSize);
							
							audioFrameBuffer.position(320);
							audioFrameBuffer.compact();
							audioFrameBuffer.flip();
						}
						audioEncodedBuffer.flip();
					} else if (audioEncodeType == AudioEncodeType.AET_SILK) {
						audioEncodedBuffer.clear();
						while (audioFrameBuffer.remaining() >= 320) {
							silkTempBuffer.clear();
							int encodedSize = AnyShareLiveApplication.EncoderSILK(audioFrameBuffer.array(), silkTempBuffer.array());
							audioEncodedBuffer.put(silkTempBuffer.array(), 0, encodedSize);
							
							audioFrameBuffer.position(320);
							audioFrameBuffer.compact();
							audioFrameBuffer.flip();
						}
						audioEncodedBuffer.flip();
					} else {
						audioEncodedBuffer.clear();
						while (audioFrameBuffer.remaining() >= 480) {
							ilbcTempBuffer.clear();
							AnyShareLiveApplication.EncoderILBC(audioFrameBuffer.array(), ilbcTempBuffer.array());
							audioEncodedBuffer.put(ilbcTempBuffer.array(), 0, 50);
							
							audioFrameBuffer.position(480);
							audioFrameBuffer.compact();
							audioFrameBuffer.flip();
						}
						audioEncodedBuffer.flip();
					}
				} else {
					audioEncodedBuffer.clear();
					audioEncodedBuffer.flip();
				}
				
				// Three cases by which streams have data; a pair with neither queues nothing.
				if (videoEncodedBuffer.hasRemaining() == true && audioEncodedBuffer.hasRemaining() == true) {
					videoaudioEncodedBuffer.clear();
					// The combined payload is the video bytes followed directly by the audio
					// bytes; both sources are rewound so the video-only and audio-only forms can
					// be built from them below.
					videoaudioEncodedBuffer.put(videoEncodedBuffer);
					videoEncodedBuffer.rewind();
					videoaudioEncodedBuffer.put(audioEncodedBuffer);
					audioEncodedBuffer.rewind();
					videoaudioEncodedBuffer.flip();

					vaPackageBuffer.clear();
					
					// Each package is a 32-byte header plus payload: marker int, a length int
					// counting the 24 header bytes after it plus the payload, a flag byte that is
					// 1 only on the set's first package, a zero byte, payload length, package
					// index, low 32 bits of the millisecond clock, video size, audio size, width,
					// height, and 1 for an I-frame.
					int packageid = 0;
					int timetick = (int)System.currentTimeMillis();
					int videosize = (int)videoEncodedBuffer.remaining();
					int audiosize = (int)audioEncodedBuffer.remaining();
					// Full packages take 1300 payload bytes: a 3000-byte payload gives two
					// packages with length field 1324 and a last one of 400 bytes with length
					// field 424, 1332 + 1332 + 432 = 3096 bytes in all.
					while (videoaudioEncodedBuffer.remaining() >= 1300) {
						vaPackageBuffer.putInt(1280262735);
						vaPackageBuffer.putInt(1324);
						if (packageid == 0) {
							vaPackageBuffer.put((byte)1);
						} else {
							vaPackageBuffer.put((byte)0);
						}
						vaPackageBuffer.put((byte)0);
						vaPackageBuffer.putShort((short)1300);

						vaPackageBuffer.putInt(packageid++);
						vaPackageBuffer.putInt(timetick);
						vaPackageBuffer.putInt(videosize);
						vaPackageBuffer.putShort((short)audiosize);
						vaPackageBuffer.putShort((short)videoWidth);
						vaPackageBuffer.putShort((short)videoHeight);
						if (vFrameType == VideoFrameType.VF_IFRAME) {
							vaPackageBuffer.putShort((short)1);
						} else {
							vaPackageBuffer.putShort((short)0);
						}

						// The payload is always taken from index 0, so each step compacts the
						// taken bytes away to keep the rest at the front.
						vaPackageBuffer.put(videoaudioEncodedBuffer.array(), 0, 1300);
					
						videoaudioEncodedBuffer.position(1300);
						videoaudioEncodedBuffer.compact();
						videoaudioEncodedBuffer.flip();
					}
					if (videoaudioEncodedBuffer.remaining() > 0) {
						int packagsize = videoaudioEncodedBuffer.remaining();
						
						vaPackageBuffer.putInt(1280262735);
						vaPackageBuffer.putInt(24 + packagsize);
						if (packageid == 0) {
							vaPackageBuffer.put((byte)1);
						} else {
							vaPackageBuffer.put((byte)0);
						}
						vaPackageBuffer.put((byte)0);
						vaPackageBuffer.putShort((short)packagsize);

						vaPackageBuffer.putInt(packageid++);
						vaPackageBuffer.putInt(timetick);
						vaPackageBuffer.putInt(videosize);
						vaPackageBuffer.putShort((short)audiosize);
						vaPackageBuffer.putShort((short)videoWidth);
						vaPackageBuffer.putShort((short)videoHeight);
						if (vFrameType == VideoFrameType.VF_IFRAME) {
							vaPackageBuffer.putShort((short)1);
						} else {
							vaPackageBuffer.putShort((short)0);
						}

						vaPackageBuffer.put(videoaudioEncodedBuffer.array(), 0, packagsize);
					
						videoaudioEncodedBuffer.position(packagsize);
						videoaudioEncodedBuffer.compact();
						videoaudioEncodedBuffer.flip();
					}
					vaPackageBuffer.flip();
					
					// videoEncodedBuffer was rewound after being copied into the combined payload,
					// so the whole frame is still readable here, and this cutting loop then
					// consumes it.
					voPackageBuffer.clear();
					packageid = 0;
					timetick = (int)System.currentTimeMillis();
					videosize = (int)videoEncodedBuffer.remaining();
					audiosize = 0;
					while (videoEncodedBuffer.remaining() >= 1300) {
						voPackageBuffer.putInt(1280262735);
						voPackageBuffer.putInt(1324);
						if (packageid == 0) {
							voPackageBuffer.put((byte)1);
						} else {
							voPackageBuffer.put((byte)0);
						}
						voPackageBuffer.put((byte)0);
						voPackageBuffer.putShort((short)1300);

						voPackageBuffer.putInt(packageid++);
						voPackageBuffer.putInt(timetick);
						voPackageBuffer.putInt(videosize);
						voPackageBuffer.putShort((short)audiosize);
						voPackageBuffer.putShort((short)videoWidth);
						voPackageBuffer.putShort((short)videoHeight);
						if (vFrameType == VideoFrameType.VF_IFRAME) {
							voPackageBuffer.putShort((short)1);
						} else {
							voPackageBuffer.putShort((short)0);
						}

						voPackageBuffer.put(videoEncodedBuffer.array(), 0, 1300);
					
						videoEncodedBuffer.position(1300);
						videoEncodedBuffer.compact();
						videoEncodedBuffer.flip();
					}
					if (videoEncodedBuffer.remaining() > 0) {
						int packagsize = videoEncodedBuffer.remaining();
						
						voPackageBuffer.putInt(1280262735);
						voPackageBuffer.putInt(24 + packagsize);
						if (packageid == 0) {
							voPackageBuffer.put((byte)1);
						} else {
							voPackageBuffer.put((byte)0);
						}
						voPackageBuffer.put((byte)0);
						voPackageBuffer.putShort((short)packagsize);

						voPackageBuffer.putInt(packageid++);
						voPackageBuffer.putInt(timetick);
						voPackageBuffer.putInt(videosize);
						voPackageBuffer.putShort((short)audiosize);
						voPackageBuffer.putShort((short)videoWidth);
						voPackageBuffer.putShort((short)videoHeight);
						if (vFrameType == VideoFrameType.VF_IFRAME) {
							voPackageBuffer.putShort((short)1);
						} else {
							voPackageBuffer.putShort((short)0);
						}

						voPackageBuffer.put(videoEncodedBuffer.array(), 0, packagsize);
					
						videoEncodedBuffer.position(packagsize);
						videoEncodedBuffer.compact();
						videoEncodedBuffer.flip();
					}
					voPackageBuffer.flip();
					
					aoPackageBuffer.clear();
					packageid = 0;
					timetick = (int)System.currentTimeMillis();
					videosize = 0;
					audiosize = (int)audioEncodedBuffer.remaining();
					if (audioEncodedBuffer.remaining() > 0) {
						int packagsize = audioEncodedBuffer.remaining();
						
						aoPackageBuffer.putInt(1280262735);
						aoPackageBuffer.putInt(24 + packagsize);
						// Audio goes into one package of whatever length, so its flag byte is 1,
						// width and height are 0, and its last field is 1.
						aoPackageBuffer.put((byte)1);
						aoPackageBuffer.put((byte)0);
						aoPackageBuffer.putShort((short)packagsize);

						aoPackageBuffer.putInt(packageid++);
						aoPackageBuffer.putInt(timetick);
						aoPackageBuffer.putInt(videosize);
						aoPackageBuffer.putShort((short)audiosize);
						aoPackageBuffer.putShort((short)0);
						aoPackageBuffer.putShort((short)0);
						aoPackageBuffer.putShort((short)1);

						aoPackageBuffer.put(audioEncodedBuffer.array(), 0, packagsize);
					
						audioEncodedBuffer.position(packagsize);
						audioEncodedBuffer.compact();
						audioEncodedBuffer.flip();
					}
					aoPackageBuffer.flip();

					// The list also locks itself inside AppendPackageBuffer; this is the same
					// monitor, taken again by the same thread.
					synchronized(packageBufferList) {
						packageBufferList.AppendPackageBuffer(vFrameType, vaPackageBuffer, voPackageBuffer, aoPackageBuffer);
					}
				} else if (videoEncodedBuffer.hasRemaining() == true && audioEncodedBuffer.hasRemaining() == false) {
					voPackageBuffer.clear();
					int packageid = 0;
					int timetick = (int)System.currentTimeMillis();
					int videosize = (int)videoEncodedBuffer.remaining();
					int audiosize = 0;
					
					while (videoEncodedBuffer.remaining() >= 1300) {
						voPackageBuffer.putInt(1280262735);
						voPackageBuffer.putInt(1324);
						if (packageid == 0) {
							voPackageBuffer.put((byte)1);
						} else {
							voPackageBuffer.put((byte)0);
						}
						voPackageBuffer.put((byte)0);
						voPackageBuffer.putShort((short)1300);

						voPackageBuffer.putInt(packageid++);
						voPackageBuffer.putInt(timetick);
						voPackageBuffer.putInt(videosize);
						voPackageBuffer.putShort((short)audiosize);
						voPackageBuffer.putShort((short)videoWidth);
						voPackageBuffer.putShort((short)videoHeight);
						if (vFrameType == VideoFrameType.VF_IFRAME) {
							voPackageBuffer.putShort((short)1);
						} else {
							voPackageBuffer.putShort((short)0);
						}

						voPackageBuffer.put(videoEncodedBuffer.array(), 0, 1300);
					
						videoEncodedBuffer.position(1300);
						videoEncodedBuffer.compact();
						videoEncodedBuffer.flip();
					}
					if (videoEncodedBuffer.remaining() > 0) {
						int packagsize = videoEncodedBuffer.remaining();
						
						voPackageBuffer.putInt(1280262735);
						voPackageBuffer.putInt(24 + packagsize);
						if (packageid == 0) {
							voPackageBuffer.put((byte)1);
						} else {
							voPackageBuffer.put((byte)0);
						}
						voPackageBuffer.put((byte)0);
						voPackageBuffer.putShort((short)packagsize);

						voPackageBuffer.putInt(packageid++);
						voPackageBuffer.putInt(timetick);
						voPackageBuffer.putInt(videosize);
						voPackageBuffer.putShort((short)audiosize);
						voPackageBuffer.putShort((short)videoWidth);
						voPackageBuffer.putShort((short)videoHeight);
						if (vFrameType == VideoFrameType.VF_IFRAME) {
							voPackageBuffer.putShort((short)1);
						} else {
							voPackageBuffer.putShort((short)0);
						}

						voPackageBuffer.put(videoEncodedBuffer.array(), 0, packagsize);
					
						videoEncodedBuffer.position(packagsize);
						videoEncodedBuffer.compact();
						videoEncodedBuffer.flip();
					}
					voPackageBuffer.flip();
					
					aoPackageBuffer.clear();
					aoPackageBuffer.flip();
					
					vaPackageBuffer.clear();
					vaPackageBuffer.put(voPackageBuffer);
					voPackageBuffer.rewind();
					vaPackageBuffer.flip();
					
					synchronized(packageBufferList) {
						packageBufferList.AppendPackageBuffer(vFrameType, vaPackageBuffer, voPackageBuffer, aoPackageBuffer);
					}
				} else if (videoEncodedBuffer.hasRemaining() == false && audioEncodedBuffer.hasRemaining() == true) {
					voPackageBuffer.clear();
					voPackageBuffer.flip();
					
					aoPackageBuffer.clear();
					int packageid = 0;
					int timetick = (int)System.currentTimeMillis();
					int videosize = 0;
					int audiosize = (int)audioEncodedBuffer.remaining();
					if (audioEncodedBuffer.remaining() > 0) {
						int packagsize = audioEncodedBuffer.remaining();
						
						aoPackageBuffer.putInt(1280262735);
						aoPackageBuffer.putInt(24 + packagsize);
						aoPackageBuffer.put((byte)1);
						aoPackageBuffer.put((byte)0);
						aoPackageBuffer.putShort((short)packagsize);

						aoPackageBuffer.putInt(packageid++);
						aoPackageBuffer.putInt(timetick);
						aoPackageBuffer.putInt(videosize);
						aoPackageBuffer.putShort((short)audiosize);
						aoPackageBuffer.putShort((short)0);
						aoPackageBuffer.putShort((short)0);
						aoPackageBuffer.putShort((short)1);

						aoPackageBuffer.put(audioEncodedBuffer.array(), 0, packagsize);
					
						audioEncodedBuffer.position(packagsize);
						audioEncodedBuffer.compact();
						audioEncodedBuffer.flip();
					}
					aoPackageBuffer.flip();

					vaPackageBuffer.clear();
					vaPackageBuffer.put(aoPackageBuffer);
					aoPackageBuffer.rewind();
					vaPackageBuffer.flip();
					
					synchronized(packageBufferList) {
						packageBufferList.AppendPackageBuffer(VideoFrameType.VF_AFRAME, vaPackageBuffer, voPackageBuffer, aoPackageBuffer);
					}
				}
			}

			// The native encoder is torn down before the lock is released, so the next encoder
			// thread only initializes once this one is done with it.
			AnyShareLiveApplication.destEncoder();
			
			aslApplication.GetH264EncoderLock().Unlock();
			
			Message aslMessage_Stopped = new Message();
			aslMessage_Stopped.what = AndroidMessageType.MediaRecordServiceVideoAudioEncoderStopped;
			if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
				aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage_Stopped);
			}
		}
	}
	
	/**
	 * Holds the package list the deliver thread reads and the time it last got a package; the
	 * deliver thread ends once 15000 ms pass without one.
	 */
	class MediaProducerContext {
		private long deviceId;
		private int cameraId;
		private PackageBufferList packageBufferList;
		private long lastReadTime;

		public MediaProducerContext(long deviceId, int cameraId, PackageBufferList packageBufferList) {
			this.deviceId = deviceId;
			this.cameraId = cameraId;
			this.packageBufferList = packageBufferList;
			this.lastReadTime = System.currentTimeMillis();
		}
		
		public long GetDeviceId() {
			synchronized(this) {
				return deviceId;
			}
		}
		
		public int GetCameraId() {
			synchronized(this) {
				return cameraId;
			}
		}
		
		public PackageBufferList GetPackageBufferList() {
			synchronized(this) {
				return packageBufferList;
			}
		}
		
		public long GetLastReadTime() {
			synchronized(this) {
				return lastReadTime;
			}
		}
		
		public void SetLastReadTime(long lastReadTime) {
			synchronized(this) {
				this.lastReadTime = lastReadTime;
			}
		}
		
		public void Close() {
			synchronized(this) {
				packageBufferList.Clear();
			}
		}
	}
	/**
	 * One client: its channel, a pending-output buffer and the flags that decide when packages may
	 * be queued for it.
	 */
	class MediaDeliverContext {
		private SocketChannel socketChannel;
		private ByteBuffer socketBuffer;
		/**
		 * False until the client has been given a first I-frame set; nothing is queued for it
		 * before that.
		 */
		private boolean iFrameSent;
		/**
		 * True while the client must wait for the next live I-frame before anything more is
		 * queued, after an overflow or after it joined from the cached I-frame.
		 */
		private boolean nextIFrame;
		private long mediaId;
		private long lastWriteTime;
		private MediaDeliverType deliverType;
		
		public MediaDeliverContext(SocketChannel socketChannel, long mediaId) {
			this.socketChannel = socketChannel;
			// Pending output of up to 512000 bytes, kept in read mode between passes; it is also
			// the selector key's attachment, so the write path drains the same object the queueing
			// code fills.
			this.socketBuffer = ByteBuffer.allocate(512000);
			this.socketBuffer.clear();
			this.socketBuffer.flip();
			this.iFrameSent = false;
			this.mediaId = mediaId;
			this.lastWriteTime = System.currentTimeMillis();

			boolean video = false;
			boolean audio = false;

			// Any size bit marks video and bit 0x001 marks audio: mediaId 0x09 gives
			// MT_VIDEOAUDIO_BOTH, 0x08 MT_VIDEO_ONLY and 0x01 MT_AUDIO_ONLY.
			if ((this.mediaId & 0x020L) == 0x020L) {
				video = true;
			}
			if ((this.mediaId & 0x010L) == 0x010L) {
				video = true;
			}
			if ((this.mediaId & 0x008L) == 0x008L) {
				video = true;
			}
			if ((this.mediaId & 0x004L)	== 0x004L) {
				video = true;
			}
			if ((this.mediaId & 0x002L)	== 0x002L) {
				video = true;
			}
			if ((this.mediaId & 0x001L) == 0x001L) {
				audio = true;
			}
			if (video == true && audio == true) {
				this.deliverType = MediaDeliverType.MT_VIDEOAUDIO_BOTH;
			} else if (video == true && audio == false) {
				this.deliverType = MediaDeliverType.MT_VIDEO_ONLY;
			} else if (video == false && audio == true) {
				this.deliverType = MediaDeliverType.MT_AUDIO_ONLY;
			} else {
				this.deliverType = MediaDeliverType.MT_VIDEOAUDIO_NONE;
			}
			
			this.nextIFrame = true;
		}
		
		public SocketChannel GetSocketChannel() {
			synchronized(this) {
				return socketChannel;
			}
		}
		
		public ByteBuffer GetSocketBuffer() {
			synchronized(this) {
				return socketBuffer;
			}
		}
		
		public boolean GetIFrameSent() {
			synchronized(this) {
				return iFrameSent;
			}
		}
		
		public void SetIFrameSent(boolean iFrameSent) {
			synchronized(this) {
				this.iFrameSent = iFrameSent;
			}
		}
		
		public long GetMediaId() {
			synchronized(this) {
				return mediaId;
			}
		}
		
		public long GetLastWriteTime() {
			synchronized(this) {
				return lastWriteTime;
			}
		}
		
		public void SetLastWriteTime(long lastWriteTime) {
			synchronized(this) {
				this.lastWriteTime = lastWriteTime;
			}
		}
		
		public MediaDeliverType GetMediaDeliverType() {
			synchronized(this) {
				return deliverType;
			}
		}
		
		public boolean GetNextIFrame() {
			synchronized(this) {
				return nextIFrame;
			}
		}
		
		public void SetNextIFrame(boolean nextIFrame) {
			synchronized(this) {
				this.nextIFrame = nextIFrame;
			}
		}
		
		/**
		 * Closing the channel also cancels its selector key.
		 */
		public void Close() {
			synchronized(this) {
				try {
					socketChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Client list with linear lookups; channels are matched by identity.
	 */
	class MediaDeliverList {
		private LinkedList<MediaDeliverContext> mediaDeliverList = null;
		
		public MediaDeliverList() {
			mediaDeliverList = new LinkedList<MediaDeliverContext>();
		}
		
		public void AddMediaDeliver(SocketChannel socketChannel, long mediaId) {
			synchronized(this) {
				mediaDeliverList.add(new MediaDeliverContext(socketChannel, mediaId));
			}
		}
		
		public void AddMediaDeliver(MediaDeliverContext mediaDeliverContext) {
			synchronized(this) {
				mediaDeliverList.add(mediaDeliverContext);
			}
		}
		
		/**
		 * Closes and removes the first match only.
		 */
		public void RemoveMediaDeliver(SocketChannel socketChannel) {
			synchronized(this) {
				for (Iterator<MediaDeliverContext> iterator = mediaDeliverList.iterator();
						iterator.hasNext(); ) {
					MediaDeliverContext mediaDeliverContext = iterator.next();
					if (mediaDeliverContext.GetSocketChannel() == socketChannel) {
						mediaDeliverContext.Close();
						iterator.remove();
						break;
					}
				}
			}
		}
		
		public void RemoveMediaDeliver(long mediaId) {
			synchronized(this) {
				for (Iterator<MediaDeliverContext> iterator = mediaDeliverList.iterator();
						iterator.hasNext(); ) {
					MediaDeliverContext mediaDeliverContext = iterator.next();
					if (mediaDeliverContext.GetMediaId() == mediaId) {
						mediaDeliverContext.Close();
						iterator.remove();
						break;
					}
				}
			}
		}
		
		public void RemoveMediaDeliver(MediaDeliverContext mediaDeliverContext) throws IOException {
			synchronized(this) {
				if (mediaDeliverList.contains(mediaDeliverContext) == true) {
					mediaDeliverContext.Close();
					mediaDeliverList.remove(mediaDeliverContext);
				}
			}
		}
		
		public MediaDeliverContext GetMediaDeliver(SocketChannel socketChannel) {
			synchronized(this) {
				for (Iterator<MediaDeliverContext> iterator = mediaDeliverList.iterator();
						iterator.hasNext(); ) {
					MediaDeliverContext mediaDeliverContext = iterator.next();
					if (mediaDeliverContext.GetSocketChannel() == socketChannel) {
						return mediaDeliverContext;
					}
				}
				
				return null;
			}
		}
		
		public MediaDeliverContext GetMediaDeliver(long mediaId) {
			synchronized(this) {
				for (Iterator<MediaDeliverContext> iterator = mediaDeliverList.iterator();
						iterator.hasNext(); ) {
					MediaDeliverContext mediaDeliverContext = iterator.next();
					if (mediaDeliverContext.GetMediaId() == mediaId) {
						return mediaDeliverContext;
					}
				}
				
				return null;
			}
		}
		
		/**
		 * Returns the live list, not a copy; the deliver thread walks it while holding the
		 * MediaProducerDeliverContext monitor, which each add and remove made through that context
		 * also takes.
		 */
		public LinkedList<MediaDeliverContext> GetMediaDeliver() {
			synchronized(this) {
				return mediaDeliverList;
			}
		}
		
		public boolean ContainsMediaDeliver(SocketChannel socketChannel) {
			synchronized(this) {
				for (Iterator<MediaDeliverContext> iterator = mediaDeliverList.iterator();
						iterator.hasNext(); ) {
					MediaDeliverContext mediaDeliverContext = iterator.next();
					if (mediaDeliverContext.GetSocketChannel() == socketChannel) {
						return true;
					}
				}
				
				return false;
			}
		}
		
		public boolean ContainsMediaDeliver(long mediaId) {
			synchronized(this) {
				for (Iterator<MediaDeliverContext> iterator = mediaDeliverList.iterator();
						iterator.hasNext(); ) {
					MediaDeliverContext mediaDeliverContext = iterator.next();
					if (mediaDeliverContext.GetMediaId() == mediaId) {
						return true;
					}
				}
				
				return false;
			}
		}
		
		public boolean ContainsMediaDeliver(MediaDeliverContext mediaDeliverContext) {
			synchronized(this) {
				return mediaDeliverList.contains(mediaDeliverContext);
			}
		}
		
		public int Size() {
			synchronized(this) {
				return mediaDeliverList.size();
			}
		}
		
		public boolean IsEmpty() {
			synchronized(this) {
				return mediaDeliverList.isEmpty();
			}
		}
		
		/**
		 * Closes each client's channel and then empties the list.
		 */
		public void Clear() {
			synchronized(this) {
				for (Iterator<MediaDeliverContext> iterator = mediaDeliverList.iterator();
						iterator.hasNext(); ) {
					MediaDeliverContext mediaDeliverContext = iterator.next();
					mediaDeliverContext.Close();
				}
				mediaDeliverList.clear();
			}
		}
	}
	/**
	 * Shared by the service and the deliver thread: the selector, cached copies of the last
	 * I-frame set, the producer side and the client list.
	 */
	class MediaProducerDeliverContext {
		private Selector mediaSelector = null;
		/**
		 * Combined and video-only copies of the most recent I-frame set, handed to a client that
		 * joins between I-frames so it can start without waiting.
		 */
		private ByteBuffer vaIFrameBuffer = null;
		private ByteBuffer voIFrameBuffer = null;
		private MediaProducerContext mediaProducer = null;
		private MediaDeliverList mediaDeliver = null;
		
		public MediaProducerDeliverContext(MediaProducerContext mediaProducer) throws IOException {
			this.mediaSelector = Selector.open();
			this.vaIFrameBuffer = ByteBuffer.allocate(204800);
			this.vaIFrameBuffer.clear();
			this.vaIFrameBuffer.flip();
			this.voIFrameBuffer = ByteBuffer.allocate(204800);
			this.voIFrameBuffer.clear();
			this.voIFrameBuffer.flip();
			
			this.mediaProducer = mediaProducer;
			this.mediaDeliver = new MediaDeliverList();
		}
		
		public Selector GetMediaSelector() {
			synchronized(this) {
				return mediaSelector;
			}
		}
		
		public ByteBuffer GetVAIFrameBuffer() {
			synchronized(this) {
				return vaIFrameBuffer;
			}
		}
		
		public ByteBuffer GetVOIFrameBuffer() {
			synchronized(this) {
				return voIFrameBuffer;
			}
		}
		
		public MediaProducerContext GetMediaProducer() {
			synchronized(this) {
				return mediaProducer;
			}
		}
		
		public MediaDeliverList GetMediaDeliver() {
			synchronized(this) {
				return mediaDeliver;
			}
		}
		
		/**
		 * wakeup() makes a select() in progress on the deliver thread return, since register can
		 * block while another thread is inside select() on the same selector; the socket buffer
		 * becomes the key's attachment.
		 */
		public void AddMediaDeliver(MediaDeliverContext mediaDeliver) throws IOException {
			synchronized(this) {
				mediaDeliver.GetSocketChannel().configureBlocking(false);
				mediaSelector.wakeup();
				mediaDeliver.GetSocketChannel().register(
						mediaSelector, SelectionKey.OP_WRITE, mediaDeliver.GetSocketBuffer());

				this.mediaDeliver.AddMediaDeliver(mediaDeliver);
			}
		}

		/**
		 * Same as the overload above, building the client context from the channel and mediaId.
		 */
		public void AddMediaDeliver(SocketChannel socketChannel, long mediaId) throws IOException {
			synchronized(this) {
				MediaDeliverContext mediaDeliver = new MediaDeliverContext(socketChannel, mediaId);
				
				mediaDeliver.GetSocketChannel().configureBlocking(false);
				mediaSelector.wakeup();
				mediaDeliver.GetSocketChannel().register(
						mediaSelector, SelectionKey.OP_WRITE, mediaDeliver.GetSocketBuffer());

				this.mediaDeliver.AddMediaDeliver(mediaDeliver);
			}
		}
		
		public void RemoveMediaDeliver(MediaDeliverContext mediaDeliver) throws IOException {
			synchronized(this) {
				this.mediaDeliver.RemoveMediaDeliver(mediaDeliver);
			}
		}
		
		public void RemoveMediaDeliver(SocketChannel socketChannel) {
			synchronized(this) {
				mediaDeliver.RemoveMediaDeliver(socketChannel);
			}
		}
		
		public void RemoveMediaDeliver(long mediaId) {
			synchronized(this) {
				mediaDeliver.RemoveMediaDeliver(mediaId);
			}
		}
		
		public void RemoveMediaDeliverAll() {
			synchronized(this) {
				mediaDeliver.Clear();
			}
		}
		
		public boolean ContainsMediaDeliver(MediaDeliverContext mediaDeliver) {
			synchronized(this) {
				return this.mediaDeliver.ContainsMediaDeliver(mediaDeliver);
			}
		}
		
		public boolean ContainsMediaDeliver(SocketChannel socketChannel) {
			synchronized(this) {
				return mediaDeliver.ContainsMediaDeliver(socketChannel);
			}
		}

		public boolean ContainsMediaDeliver(long mediaId) {
			synchronized(this) {
				return mediaDeliver.ContainsMediaDeliver(mediaId);
			}
		}
		
		/**
		 * Closing the selector cancels every key; then the package list is emptied and each client
		 * channel is closed.
		 */
		public void Close() {
			synchronized(this) {
				try {
					mediaSelector.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mediaProducer.Close();
				mediaDeliver.Clear();
			}
		}
	}
	/**
	 * Thread that moves each package set into client buffers by client type and then writes
	 * pending bytes through the selector; it runs until stopped, idle for 15000 ms or hit by a
	 * select error.
	 */
	class MediaDeliver extends Thread{
		private MediaProducerDeliverContext mContext;
		private boolean stopDeliver;
		
		public MediaDeliver(MediaProducerDeliverContext mContext) {
			this.mContext = mContext;
			this.stopDeliver = true;
		}

		/**
		 * A Thread can start only once, so a call after the thread has started throws inside
		 * start() and returns false. stopDeliver turns false here, before the thread starts, so
		 * a StopDeliver before run() reaches its loop is kept.
		 */
		public boolean StartDeliver() {
			synchronized(this) {
				if (stopDeliver) {
					stopDeliver = false;
					try {
						start();
					} catch (IllegalThreadStateException e) {
						stopDeliver = true;
						return false;
					}
				}
			
				return true;
			}
		}
		
		public boolean StopDeliver() {
			synchronized(this) {
				if (!stopDeliver) {
					stopDeliver = true;
				}
				
				return true;
			}
		}
		
		public boolean DeliverStop() {
			synchronized(this) {
				return stopDeliver;
			}
		}
		
		public void ReleaseDeliver() {
			StopDeliver();
		}
		
		public void run() {
			ByteBuffer vaPackageBuffer = ByteBuffer.allocate(204800);
			vaPackageBuffer.clear();
			vaPackageBuffer.flip();
			ByteBuffer voPackageBuffer = ByteBuffer.allocate(204800);
			voPackageBuffer.clear();
			voPackageBuffer.flip();
			ByteBuffer aoPackageBuffer = ByteBuffer.allocate(51200);
			aoPackageBuffer.clear();
			aoPackageBuffer.flip();
			// Becomes true once an I-frame set has been cached in the context and then stays true,
			// so later joiners can start from the cache.
			boolean nextIFrame = false;
			
			long lastMediaDeliverContextTime = 0;
			lastMediaDeliverContextTime = System.currentTimeMillis();
			
			Message aslMessage_Started = new Message();
			aslMessage_Started.what = AndroidMessageType.MediaRecordServiceMediaDeliverStarted;
			if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
				aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage_Started);
			}
			
			while (!DeliverStop()) {
				VideoFrameType vFrameType = null;

				if (mContext.GetMediaDeliver().IsEmpty() == true) {
					lastMediaDeliverContextTime = System.currentTimeMillis();
				} else {
					lastMediaDeliverContextTime = System.currentTimeMillis();
				}

				// A null result means no set was waiting; otherwise the three buffers now hold the
				// set's combined, video-only and audio-only forms.
				vFrameType = mContext.GetMediaProducer().GetPackageBufferList().
						RetrievePackageBuffer(vaPackageBuffer, voPackageBuffer, aoPackageBuffer);
				if (vFrameType != null) {
					// Each I-frame set replaces the cached copies, so the cache always holds the
					// newest one.
					if (vFrameType == VideoFrameType.VF_IFRAME) {
						nextIFrame = true;
						mContext.GetVAIFrameBuffer().clear();
						mContext.GetVAIFrameBuffer().put(vaPackageBuffer);
						mContext.GetVAIFrameBuffer().flip();
						vaPackageBuffer.rewind();

						mContext.GetVOIFrameBuffer().clear();
						mContext.GetVOIFrameBuffer().put(voPackageBuffer);
						mContext.GetVOIFrameBuffer().flip();
						voPackageBuffer.rewind();
					}
				}
				if (vFrameType != null) {
					mContext.GetMediaProducer().SetLastReadTime(System.currentTimeMillis());
					
					synchronized(mContext) {
						for (Iterator<MediaDeliverContext> mediaDeliverIter = mContext.GetMediaDeliver().GetMediaDeliver().iterator();
								mediaDeliverIter.hasNext(); ) {
							
							MediaDeliverContext mediaDeliverContext = mediaDeliverIter.next();
							if (mediaDeliverContext.GetMediaDeliverType() == MediaDeliverType.MT_VIDEOAUDIO_BOTH) {
								// A client that has not started joins on this set if it is an
								// I-frame; otherwise it gets the cached I-frame and is made to
								// wait for the next live one, so the sets after the cached one
								// that it has no base for are skipped.
								if (mediaDeliverContext.GetIFrameSent() == false) {
									if (vFrameType == VideoFrameType.VF_IFRAME) {
										mediaDeliverContext.GetSocketBuffer().clear();
										mediaDeliverContext.GetSocketBuffer().put(vaPackageBuffer);
										mediaDeliverContext.GetSocketBuffer().flip();
										vaPackageBuffer.rewind();
										
										mediaDeliverContext.SetIFrameSent(true);
										mediaDeliverContext.SetNextIFrame(false);
									} else if (nextIFrame == true) {
										mediaDeliverContext.GetSocketBuffer().clear();
										mediaDeliverContext.GetSocketBuffer().put(mContext.GetVAIFrameBuffer());
										mediaDeliverContext.GetSocketBuffer().flip();
										mContext.GetVAIFrameBuffer().rewind();
										
										mediaDeliverContext.SetIFrameSent(true);
										mediaDeliverContext.SetNextIFrame(true);
									}	
								} else {
									if (mediaDeliverContext.GetNextIFrame() == true) {
										if (vFrameType == VideoFrameType.VF_IFRAME) {
											try {
												// compact() keeps unsent bytes and turns the buffer
												// to write mode, and flip() after the put turns it
												// back to read mode for the selector write.
												mediaDeliverContext.GetSocketBuffer().compact();
												mediaDeliverContext.GetSocketBuffer().put(vaPackageBuffer);
												mediaDeliverContext.GetSocketBuffer().flip();
												vaPackageBuffer.rewind();
												
												mediaDeliverContext.SetNextIFrame(false);
											} catch (BufferOverflowException e) {
												mediaDeliverContext.GetSocketBuffer().flip();
												vaPackageBuffer.rewind();
												// Cut the pending data at the first "LOBO" package that starts a frame
												while (mediaDeliverContext.GetSocketBuffer().hasRemaining()) {
													while (mediaDeliverContext.GetSocketBuffer().get() != 'L');
													if (mediaDeliverContext.GetSocketBuffer().get() != 'O') {
														continue;
													}
													if (mediaDeliverContext.GetSocketBuffer().get() != 'B') {
														continue;
													}
													if (mediaDeliverContext.GetSocketBuffer().get() != 'O') {
														continue;
													}
													
													// After the four marker bytes, getInt skips the
													// length and get() reads the flag, leaving the
													// position 9 past the package start: for a package
													// starting at 2664 the position is 2673 and the
													// limit moves back to 2664.
													mediaDeliverContext.GetSocketBuffer().getInt();
													if (mediaDeliverContext.GetSocketBuffer().get() == 1) {
														mediaDeliverContext.GetSocketBuffer().limit(
																mediaDeliverContext.GetSocketBuffer().position() - 9);
														// With the position at 0, compact() keeps only the
														// bytes before the cut; if the buffer starts with a
														// frame-start package, the cut is at 0 and all
														// pending bytes go before the new set is appended.
														mediaDeliverContext.GetSocketBuffer().position(0);
														break;
													}
												}
												
												mediaDeliverContext.GetSocketBuffer().compact();
												mediaDeliverContext.GetSocketBuffer().put(vaPackageBuffer);
												mediaDeliverContext.GetSocketBuffer().flip();
												vaPackageBuffer.rewind();
												
												mediaDeliverContext.SetNextIFrame(false);
											}	
										}								
									} else {
										// A started client that is not waiting takes every set; on
										// overflow an I-frame set is appended after a cut, while
										// any other set is dropped and the client is made to wait
										// for the next I-frame.
										try {
											mediaDeliverContext.GetSocketBuffer().compact();
											mediaDeliverContext.GetSocketBuffer().put(vaPackageBuffer);
											mediaDeliverContext.GetSocketBuffer().flip();
											vaPackageBuffer.rewind();
										} catch (BufferOverflowException e) {
											mediaDeliverContext.GetSocketBuffer().flip();
											vaPackageBuffer.rewind();
											
											if (vFrameType == VideoFrameType.VF_IFRAME) {
												while (mediaDeliverContext.GetSocketBuffer().hasRemaining()) {
													while (mediaDeliverContext.GetSocketBuffer().get() != 'L');
													if (mediaDeliverContext.GetSocketBuffer().get() != 'O') {
														continue;
													}
													if (mediaDeliverContext.GetSocketBuffer().get() != 'B') {
														continue;
													}
													if (mediaDeliverContext.GetSocketBuffer().get() != 'O') {
														continue;
													}
													
													mediaDeliverContext.GetSocketBuffer().getInt();
													if (mediaDeliverContext.GetSocketBuffer().get() == 1) {
														mediaDeliverContext.GetSocketBuffer().limit(
																mediaDeliverContext.GetSocketBuffer().position() - 9);
														mediaDeliverContext.GetSocketBuffer().position(0);
														break;
													}
												}
												
												mediaDeliverContext.GetSocketBuffer().compact();
												mediaDeliverContext.GetSocketBuffer().put(vaPackageBuffer);
												mediaDeliverContext.GetSocketBuffer().flip();
												vaPackageBuffer.rewind();
												
												mediaDeliverContext.SetNextIFrame(false);
											} else {
												mediaDeliverContext.SetNextIFrame(true);
											}
										}									
									}
								}
							} else if (mediaDeliverContext.GetMediaDeliverType() == MediaDeliverType.MT_VIDEO_ONLY) {
								// Same rules as the combined case, using the video-only forms and
								// the video-only cache.
								if (mediaDeliverContext.GetIFrameSent() == false) {
									if (vFrameType == VideoFrameType.VF_IFRAME) {
										mediaDeliverContext.GetSocketBuffer().clear();
										mediaDeliverContext.GetSocketBuffer().put(voPackageBuffer);
										mediaDeliverContext.GetSocketBuffer().flip();
										voPackageBuffer.rewind();
										
										mediaDeliverContext.SetIFrameSent(true);
										mediaDeliverContext.SetNextIFrame(false);
									} else if (nextIFrame == true) {
										mediaDeliverContext.GetSocketBuffer().clear();
										mediaDeliverContext.GetSocketBuffer().put(mContext.GetVOIFrameBuffer());
										mediaDeliverContext.GetSocketBuffer().flip();
										mContext.GetVOIFrameBuffer().rewind();
									
										mediaDeliverContext.SetIFrameSent(true);
										mediaDeliverContext.SetNextIFrame(true);
									}
								} else {
									if (mediaDeliverContext.GetNextIFrame() == true) {
										if (vFrameType == VideoFrameType.VF_IFRAME) {
											try {
												mediaDeliverContext.GetSocketBuffer().compact();
												mediaDeliverContext.GetSocketBuffer().put(voPackageBuffer);
												mediaDeliverContext.GetSocketBuffer().flip();
												voPackageBuffer.rewind();
												
												mediaDeliverContext.SetNextIFrame(false);
											} catch (BufferOverflowException e) {
												mediaDeliverContext.GetSocketBuffer().flip();
												voPackageBuffer.rewind();
												while (mediaDeliverContext.GetSocketBuffer().hasRemaining()) {
													while (mediaDeliverContext.GetSocketBuffer().get() != 'L');
													if (mediaDeliverContext.GetSocketBuffer().get() != 'O') {
														continue;
													}
													if (mediaDeliverContext.GetSocketBuffer().get() != 'B') {
														continue;
													}
													if (mediaDeliverContext.GetSocketBuffer().get() != 'O') {
														continue;
													}
													
													mediaDeliverContext.GetSocketBuffer().getInt();
													if (mediaDeliverContext.GetSocketBuffer().get() == 1) {
														mediaDeliverContext.GetSocketBuffer().limit(
																mediaDeliverContext.GetSocketBuffer().position() - 9);
														mediaDeliverContext.GetSocketBuffer().position(0);
														break;
													}
												}
												
												mediaDeliverContext.GetSocketBuffer().compact();
												mediaDeliverContext.GetSocketBuffer().put(voPackageBuffer);
												mediaDeliverContext.GetSocketBuffer().flip();
												voPackageBuffer.rewind();
												
												mediaDeliverContext.SetNextIFrame(false);
											}										
										}
									} else {
										try {
											mediaDeliverContext.GetSocketBuffer().compact();
											mediaDeliverContext.GetSocketBuffer().put(voPackageBuffer);
											mediaDeliverContext.GetSocketBuffer().flip();
											voPackageBuffer.rewind();
										} catch (BufferOverflowException e) {
											mediaDeliverContext.GetSocketBuffer().flip();
											voPackageBuffer.rewind();
											
											if (vFrameType == VideoFrameType.VF_IFRAME) {
												while (mediaDeliverContext.GetSocketBuffer().hasRemaining()) {
													while (mediaDeliverContext.GetSocketBuffer().get() != 'L');
													if (mediaDeliverContext.GetSocketBuffer().get() != 'O') {
														continue;
													}
													if (mediaDeliverContext.GetSocketBuffer().get() != 'B') {
														continue;
													}
													if (mediaDeliverContext.GetSocketBuffer().get() != 'O') {
														continue;
													}
													
													mediaDeliverContext.GetSocketBuffer().getInt();
													if (mediaDeliverContext.GetSocketBuffer().get() == 1) {
														mediaDeliverContext.GetSocketBuffer().limit(
																mediaDeliverContext.GetSocketBuffer().position() - 9);
														mediaDeliverContext.GetSocketBuffer().position(0);
														break;
													}
												}
												
												mediaDeliverContext.GetSocketBuffer().compact();
												mediaDeliverContext.GetSocketBuffer().put(voPackageBuffer);
												mediaDeliverContext.GetSocketBuffer().flip();
												voPackageBuffer.rewind();
												
												mediaDeliverContext.SetNextIFrame(false);
											} else {
												mediaDeliverContext.SetNextIFrame(true);
											}
										}									
									}
								}
							} else if (mediaDeliverContext.GetMediaDeliverType() == MediaDeliverType.MT_AUDIO_ONLY) {
								// Audio clients take the audio form of each set with no I-frame
								// gate; audio packages always carry flag 1, so on overflow the cut
								// falls at the first whole package, keeping only the tail of a
								// partly written one.
								try {
									mediaDeliverContext.GetSocketBuffer().compact();
									mediaDeliverContext.GetSocketBuffer().put(aoPackageBuffer);
									mediaDeliverContext.GetSocketBuffer().flip();
									aoPackageBuffer.rewind();
								} catch (BufferOverflowException e) {
									mediaDeliverContext.GetSocketBuffer().flip();
									while (mediaDeliverContext.GetSocketBuffer().hasRemaining()) {
										while (mediaDeliverContext.GetSocketBuffer().get() != 'L');
										if (mediaDeliverContext.GetSocketBuffer().get() != 'O') {
											continue;
										}
										if (mediaDeliverContext.GetSocketBuffer().get() != 'B') {
											continue;
										}
										if (mediaDeliverContext.GetSocketBuffer().get() != 'O') {
											continue;
										}
										
										mediaDeliverContext.GetSocketBuffer().getInt();
										if (mediaDeliverContext.GetSocketBuffer().get() == 1) {
											mediaDeliverContext.GetSocketBuffer().limit(
													mediaDeliverContext.GetSocketBuffer().position() - 9);
											mediaDeliverContext.GetSocketBuffer().position(0);
											break;
										}
									}
									
									mediaDeliverContext.GetSocketBuffer().compact();
									mediaDeliverContext.GetSocketBuffer().put(aoPackageBuffer);
									mediaDeliverContext.GetSocketBuffer().flip();
									aoPackageBuffer.rewind();
								}
							}
						}
					}
				} else {
					// No package for 15000 ms since the last one ends delivery. The service is then
					// stopped, and the cleanup after the loop closes every client.
					if (System.currentTimeMillis() - mContext.GetMediaProducer().GetLastReadTime() >= 15000) {
						stopDeliver = true;
						break;
					}
				}
				
				int channelNeedWrite = 0;
				try {
					// Waits up to 100 ms for a writable channel, which also paces the loop when no
					// packages arrive.
					channelNeedWrite = mContext.GetMediaSelector().select(100);
				} catch (IOException e) {
					stopDeliver = true;
					break;
				}
				if (channelNeedWrite != 0) {
					for (Iterator<SelectionKey> keyIter = mContext.GetMediaSelector().selectedKeys().iterator();
							keyIter.hasNext(); ) {
						SelectionKey key = keyIter.next();
						// Selected keys have to be removed by hand, or the same key is reported
						// again after the next select.
						keyIter.remove();

						if (key.isWritable()) {
							// A key whose channel is no longer in the client list is cancelled and
							// skipped.
							if (mContext.GetMediaDeliver().ContainsMediaDeliver((SocketChannel)key.channel())) {
								// This local mContext is the client's context and shadows the
								// field; this.mContext is still the shared context.
								MediaDeliverContext mContext = this.mContext.GetMediaDeliver().GetMediaDeliver((SocketChannel)key.channel());
								
								int bytes_sent = 0;
								
								try {
									// Writes as much pending data as the socket takes without
									// blocking; an empty buffer gives 0. The count feeds both the
									// per-connection total in the application table and bSent.
									bytes_sent = ((SocketChannel)key.channel()).write((ByteBuffer)key.attachment());

									aslApplication.GetMediaDeviceConnects().BytesSent(new MediaProducerId(
											deviceId, mContext.GetMediaId()),
											bytes_sent);
									synchronized(bSentLock) {
										bSent += (long)bytes_sent;
									}
								} catch (IOException e) {
									// A write error drops the client: the key is cancelled, the
									// map entry removed, the channel closed through the list, and
									// the application table and the activity are told.
									key.cancel();
									socketChannel.RemoveMediaSocketChannel(mContext.GetMediaId());
									this.mContext.RemoveMediaDeliver(mContext.GetSocketChannel());

									MediaProducerId mediaProducerId = new MediaProducerId(deviceId, mContext.GetMediaId());
									aslApplication.GetMediaDeviceConnects().Disconnected(mediaProducerId);
									aslApplication.GetMediaDeviceConnects().RemoveMediaConnect(mediaProducerId);
									
									Message aslMessage = new Message();
									aslMessage.what = AndroidMessageType.MediaRecordServiceDeliverDisconnected;
									
									Bundle bundle = new Bundle();
									bundle.putLong("MEDIA_ID", mContext.GetMediaId());
									aslMessage.setData(bundle);
									
									if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
										aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
									}
									
									continue;
								}

								((ByteBuffer)key.attachment()).compact();
								((ByteBuffer)key.attachment()).flip();

								// lastWriteTime moves only on a non-zero write, so a client is
								// dropped after 15000 ms with nothing written, whether its socket
								// is full or nothing was queued for it.
								if (bytes_sent == 0) {
									if (System.currentTimeMillis() - mContext.GetLastWriteTime() 
											>= 15000) {
										key.cancel();
										socketChannel.RemoveMediaSocketChannel(mContext.GetMediaId());
										this.mContext.RemoveMediaDeliver(mContext.GetSocketChannel());

										MediaProducerId mediaProducerId = new MediaProducerId(deviceId, mContext.GetMediaId());
										aslApplication.GetMediaDeviceConnects().Disconnected(mediaProducerId);
										aslApplication.GetMediaDeviceConnects().RemoveMediaConnect(mediaProducerId);
										
										Message aslMessage = new Message();
										aslMessage.what = AndroidMessageType.MediaRecordServiceDeliverDisconnected;
										
										Bundle bundle = new Bundle();
										bundle.putLong("MEDIA_ID", mContext.GetMediaId());
										aslMessage.setData(bundle);
										
										if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
											aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
										}
									}
									
									continue;
								} else {
									mContext.SetLastWriteTime(System.currentTimeMillis());
								}
							} else {
								key.cancel();
							}
						}
					}
				}
			}

			// Delivery that ended on its own, by the idle limit or a select error, stops the
			// service too, before the selector is closed, so it no longer reports started with a
			// closed selector. After a StopService, or once a newer start has its own deliver
			// thread, this does nothing.
			synchronized (AnyShareLiveMediaRecordService.this) {
				if (mediaDeliver == this) {
					StopService();
				}
			}

			// Each client still listed is reported disconnected before mContext.Close() closes the
			// channels.
			for (Iterator<MediaDeliverContext> mediaDeliverIter = mContext.GetMediaDeliver().GetMediaDeliver().iterator();
					mediaDeliverIter.hasNext(); ) {
				
				MediaDeliverContext mediaDeliverContext = mediaDeliverIter.next();
				MediaProducerId mediaProducerId = new MediaProducerId(deviceId, mediaDeliverContext.GetMediaId());
				aslApplication.GetMediaDeviceConnects().Disconnected(mediaProducerId);
				aslApplication.GetMediaDeviceConnects().RemoveMediaConnect(mediaProducerId);
				
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.MediaRecordServiceDeliverDisconnected;
				
				Bundle bundle = new Bundle();
				bundle.putLong("MEDIA_ID", mediaDeliverContext.GetMediaId());
				aslMessage.setData(bundle);
				
				if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
					aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}
			}
			socketChannel.Clear();
			mContext.Close();
			
			// The application's connection table is then told to disconnect and drop all of its
			// entries.
			aslApplication.GetMediaDeviceConnects().DisconnectAll();
			aslApplication.GetMediaDeviceConnects().RemoveAll();
			
			Message aslMessage_Stopped = new Message();
			aslMessage_Stopped.what = AndroidMessageType.MediaRecordServiceMediaDeliverStopped;
			if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
				aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage_Stopped);
			}
		}
	}

	/**
	 * Timer that every 1000 ms turns the bytes written since the previous tick into a bit rate for
	 * the activity, and cancels itself once the service is stopped or no activity handler is set.
	 */
	class MediaStreamReporter {
		private long timeStamp = System.currentTimeMillis();
		/**
		 * A daemon timer thread does not keep the process alive on its own.
		 */
		private Timer mediaStreamReporterTimer = new Timer("MediaStreamReporterTimer", true);
		private MediaStreamReporterTimerTask mediaStreamReporterTimerTask =
				new MediaStreamReporterTimerTask();
		
		class MediaStreamReporterTimerTask extends TimerTask {
			public void run() {
				if (ServiceStarted() == true) {
					long timeStamp = System.currentTimeMillis();
					
					// No time has passed since the last tick, and dividing by zero elapsed
					// milliseconds would throw.
					if (timeStamp - MediaStreamReporter.this.timeStamp == 0) {
						return;
					}

					long byteSent = 0;
					// Reading and zeroing under the same lock the deliver thread adds under means
					// no bytes are counted twice or missed.
					synchronized (bSentLock) {
						byteSent = bSent;
						bSent = 0;
					}
					// The division comes before the multiply by 1000: 5000 bytes over 1000 ms
					// gives 40000 / 1000 * 1000 = 40000 bits per second, and 5100 bytes also gives
					// 40000, as the rate is rounded down to a multiple of 1000.
					long bitRate = byteSent * 8 / (timeStamp - MediaStreamReporter.this.timeStamp) * 1000;
					MediaStreamReporter.this.timeStamp = timeStamp;
					
					Bundle bundle = new Bundle();
					bundle.putLong("BIT_RATE", bitRate);
					bundle.putLong("BYTE_SENT", byteSent);
					
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.MediaRecordServiceStreamReport;
					aslMessage.setData(bundle);
					
					if (aslMediaRecordActivity != null && aslMediaRecordActivity.GetLocalMessageHandler() != null) {
						aslMediaRecordActivity.GetLocalMessageHandler().sendMessage(aslMessage);
					} else {
						Stop();
					}
				} else {
					Stop();
				}
			}
		};
		
		public MediaStreamReporter() {
			// The first tick runs at once, then one tick every 1000 ms after the previous one.
			mediaStreamReporterTimer.schedule(mediaStreamReporterTimerTask, 0, 1000);
		}
		
		/**
		 * Cancelling stops all later ticks; a tick already running finishes first.
		 */
		public void Stop() {
			mediaStreamReporterTimer.cancel();
		}
	}
	
	/**
	 * mediaId-to-channel map kept alongside the client list; entries are added on connect and
	 * removed on disconnect, while closing the channels is left to the client list.
	 */
	class MediaSocketChannel {
		private HashMap<Long, SocketChannel> mediaSocketChannel = null;
		
		public MediaSocketChannel() {
			mediaSocketChannel = new HashMap<Long, SocketChannel>();
		}
		
		public void AddMediaSocketChannel(long mediaId, SocketChannel socketChannel) {
			synchronized (this) {
				mediaSocketChannel.put(mediaId, socketChannel);
			}
		}

		public void RemoveMediaSocketChannel(long mediaId) {
			synchronized (this) {
				mediaSocketChannel.remove(mediaId);
			}
		}
		
		public boolean ContainsMediaSocketChannel(long mediaId) {
			synchronized (this) {
				return mediaSocketChannel.containsKey(mediaId);
			}
		}
		
		public boolean ContainsMediaSocketChannel(SocketChannel socketChannel) {
			synchronized (this) {
				return mediaSocketChannel.containsValue(socketChannel);
			}
		}
		
		public SocketChannel GetMediaSocketChannel(long mediaId) {
			synchronized (this) {
				return mediaSocketChannel.get(mediaId);
			}
		}
		
		public boolean IsEmpty() {
			synchronized (this) {
				return mediaSocketChannel.isEmpty();
			}
		}
		
		public int Size() {
			synchronized (this) {
				return mediaSocketChannel.size();
			}
		}
		
		public void Clear() {
			synchronized (this) {
				mediaSocketChannel.clear();
			}
		}
	}
	
	/**
	 * Runs on the Looper of the thread that ran StartService and passes every message to
	 * LocalMessageHandle.
	 */
	class LocalMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			LocalMessageHandle(msg);
		}	
	}
}
