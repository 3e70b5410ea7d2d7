/*
 * Plays one live media stream for an activity. StartService checks the stream's descriptors in the
 * application's client-connect registry, opens a TCP channel to the media stream server and sends
 * a 32-byte login. It then switches the channel to non-blocking mode and starts a
 * MediaStreamReceiver thread and a once-a-second MediaStreamReporter. The receiver finds
 * "LOBO"-marked packages, rebuilds frames, decodes video into the shared videoFrameBitmap through
 * the application's decoder, plays audio through an AudioTrack and posts status messages to the
 * activity's handler. StopService only clears the started flag, stops the reporter and wakes a
 * thread waiting on the decoder lock; the receiver sees the flag and tears itself down.
 */
package com.jalvinex.wamsharelive;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Timer;
import java.util.TimerTask;

public class AnyShareLiveMediaPlayService extends Service
{

	/**
	 * Application context, cast in onCreate; it supplies the client-connect registry, the H264
	 * decoder lock and the native Decoder* methods that the receiver calls.
	 */
	private AnyShareLiveApplication aslApplication;
	/**
	 * Returned by onBind so that bound clients can reach this instance through getService and call
	 * its public methods directly.
	 */
	private IBinder aslMediaPlayServiceBinder;

	/**
	 * Stream key built from device id and media id; bit 0 of the media id decides whether audio is
	 * played.
	 */
	private MediaProducerId mediaProducerId;
	/**
	 * Target of status messages from the receiver; assigned only after StartService has connected
	 * and logged in.
	 */
	private AnyShareLiveMediaPlayActivity aslMediaPlayActivity;
	private SocketChannel socketChannel;
	/**
	 * Set by StartService and cleared by StopService; the receiver loop and the reporter task poll
	 * it through ServiceStarted to know when to quit.
	 */
	private boolean mediaPlayServiceStarted;

	private Handler localMessageHandler;
	private AnyShareLiveMessageBuffer localMessageSent;
	private MediaStreamReceiver mediaStreamReceiver;
	private MediaStreamReporter mediaStreamReporter;

	/**
	 * While true, the receiver drops each completed frame and waits again for a key frame before
	 * showing video.
	 */
	private boolean mediaSuspend;
	private boolean audioMute;
	/**
	 * Bytes read since the last report; the receiver adds to it and each reporter tick reads and
	 * zeroes it, both under bReceivedLock rather than the service monitor.
	 */
	private long bReceived;
	private Object bReceivedLock;

	/**
	 * Encoding type values taken from the stream descriptors; 0 means the stream has no video or
	 * no audio.
	 */
	private int videoEncodeType;
	private int audioEncodeType;
	private int videoWidth;
	private int videoHeight;
	private int videoFrameRate;
	/**
	 * Shared frame image: created by StartService at the descriptor size, refilled by the receiver
	 * after each decoded picture, and replaced by the receiver when the picture size changes.
	 */
	private Bitmap videoFrameBitmap;

	/**
	 * Binder handed to clients so they can fetch the running service without IPC.
	 */
	public class AnyShareLiveMediaPlayServiceBinder extends Binder
	{
		public AnyShareLiveMediaPlayService getService()
		{
			return AnyShareLiveMediaPlayService.this;
		}

	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Requires the application class to be AnyShareLiveApplication; any other class makes this
		// cast throw ClassCastException.
		aslApplication = (AnyShareLiveApplication) this.getApplicationContext();
		aslMediaPlayServiceBinder = new AnyShareLiveMediaPlayServiceBinder();

		mediaProducerId = null;
		aslMediaPlayActivity = null;
		socketChannel = null;
		mediaPlayServiceStarted = false;

		localMessageHandler = null;
		localMessageSent = null;
		mediaStreamReceiver = null;
		mediaStreamReporter = null;

		mediaSuspend = false;
		audioMute = false;
		bReceived = 0;
		// Stays null until StartService creates it, just before the receiver and reporter that
		// lock on it are started.
		bReceivedLock = null;

		videoEncodeType = 0;
		audioEncodeType = 0;

		videoWidth = 0;
		videoHeight = 0;
		videoFrameRate = 0;
		videoFrameBitmap = null;

		this.setForeground(true);				// run as foreground process
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return aslMediaPlayServiceBinder;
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

	/**
	 * Asks for a garbage collection before passing the low-memory callback on.
	 */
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
		// Only signals the stop; the receiver thread closes the socket and releases the decoder
		// and audio track itself when it sees the cleared flag.
		StopService();

		super.onDestroy();
	}

	/**
	 * Each getter synchronizes on the service so that it reads values written under the same
	 * monitor by StartService, StopService and the control methods.
	 */
	public SocketChannel GetSocketChannel()
	{
		synchronized(this)
		{
			return socketChannel;
		}
	}

	public boolean ServiceStarted()
	{
		synchronized(this)
		{
			return mediaPlayServiceStarted;
		}
	}

	public Handler GetLocalMessageHandler()
	{
		synchronized(this)
		{
			return localMessageHandler;
		}
	}

	public Bitmap GetVideoFrameBitmap()
	{
		synchronized(this)
		{
			return videoFrameBitmap;
		}
	}

	/**
	 * Reports every outcome to aslMediaPlayActivity's handler as a Started or StartError message,
	 * so the activity and its handler must be non-null. A second call while already started does
	 * nothing and sends no message. The service monitor is held throughout, including the connect
	 * of up to 5 s, so the synchronized getters block until it returns.
	 */
	public void StartService(long mediaUserId, long mediaDeviceId, long mediaId, long mediaUserToken, SocketAddress mdsSocketAddress, AnyShareLiveMediaPlayActivity aslMediaPlayActivity) {
    	Message aslMessage;

		synchronized(this)
		{
			if (mediaPlayServiceStarted == false)
			{
				mediaPlayServiceStarted = true;

				mediaProducerId = new MediaProducerId(mediaDeviceId, mediaId);
				// A stream without a video or audio descriptor must not keep the last stream's
				// values.
				videoWidth = 0;
				videoHeight = 0;
				videoFrameRate = 0;
				videoEncodeType = 0;
				audioEncodeType = 0;
				// A stream with no entry in the registry cannot be played and ends in StartError
				// (the else branch below).
				if (aslApplication.GetMediaClientConnects().ContainsMediaConnect(mediaProducerId) == true)
				{
					// Each descriptor overwrites the fields of its type, so if several video or
					// audio descriptors are present, the last one wins.
					for (MediaDescriptor mediaDescriptor : aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducerId).GetMediaDescriptor())
					{
						if (mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO)
						{
							VideoMediaDescriptor vMediaDescriptor = (VideoMediaDescriptor) mediaDescriptor;

							videoWidth = vMediaDescriptor.GetImageWidth();
							videoHeight = vMediaDescriptor.GetImageHeight();
							videoFrameRate = vMediaDescriptor.GetFrameRate();
							videoEncodeType = vMediaDescriptor.GetEncType();
						}
						else if (mediaDescriptor.GetMediaType() == MediaType.MT_AUDIO)
						{
							AudioMediaDescriptor aMediaDescriptor = (AudioMediaDescriptor) mediaDescriptor;

							audioEncodeType = aMediaDescriptor.GetEncType();
						}
					}

					// Video counts as present if any of its fields is non-zero; it then needs a
					// positive size and the single accepted type value. For example, width 320
					// with height 0 is rejected.
					if (videoWidth != 0 || videoHeight != 0 || videoEncodeType != 0)
					{
						if (videoWidth <= 0 || videoHeight <= 0 || videoEncodeType != 1211250228)
						{
							mediaPlayServiceStarted = false;

							aslMessage = new Message();
				    		aslMessage.what = AndroidMessageType.MediaPlayServiceStartError;
							aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
							return;
						}

				    	try
						{
							// ARGB_8888 takes 4 bytes per pixel, so 640x480 needs 1,228,800 bytes;
							// an allocation failure is turned into StartError instead of crashing
							// the service.
							videoFrameBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
						}
						catch (OutOfMemoryError outOfMemoryError)
						{
							mediaPlayServiceStarted = false;

							aslMessage = new Message();
				    		aslMessage.what = AndroidMessageType.MediaPlayServiceStartError;
							aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
							return;
						}
					}

					// Audio must be absent (0) or one of the four values that the receiver has a
					// decoder branch for; any other value is rejected before connecting.
					if (!(audioEncodeType == 0 || audioEncodeType == 1194799670 || audioEncodeType == 1766605379 || audioEncodeType == 1397769560 || audioEncodeType == 1397312587))
					{
						mediaPlayServiceStarted = false;

						aslMessage = new Message();
			    		aslMessage.what = AndroidMessageType.MediaPlayServiceStartError;
						aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
						return;
					}

					try
					{
						/* Connect to the media stream server. */
						socketChannel = SocketChannel.open();
						// Options are set before connect; the blocking connect gives up after 5000
						// ms and throws, which the catch turns into StartError.
						socketChannel.socket().setTcpNoDelay(true);
						socketChannel.socket().setSoLinger(false, 0);
						socketChannel.socket().setKeepAlive(false);
						socketChannel.socket().bind(null);
						socketChannel.socket().connect(mdsSocketAddress, 5000);
					}
					catch (IOException ioException)
					{
						if (socketChannel.isOpen())
						{
							try
							{
								socketChannel.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}

						mediaPlayServiceStarted = false;

						aslMessage = new Message();
			    		aslMessage.what = AndroidMessageType.MediaPlayServiceStartError;
						aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
						return;
					}

			    	// Login record of four big-endian longs (ByteBuffer's default order), 4 x 8 =
			    	// 32 bytes; flip sets the limit to 32 for the write.
			    	ByteBuffer buffer = ByteBuffer.allocate(32);

			    	buffer.putLong(mediaUserId);
			    	buffer.putLong(mediaDeviceId);
			    	buffer.putLong(mediaId);
			    	buffer.putLong(mediaUserToken);

			    	buffer.flip();

			    	try
					{
						// The channel is still blocking here, so a single write sends the whole
						// 32-byte record or throws.
						socketChannel.write(buffer);
					}
					catch (IOException iOException)
					{
						if (socketChannel.isOpen())
						{
							try
							{
								socketChannel.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}

						mediaPlayServiceStarted = false;

						aslMessage = new Message();
			    		aslMessage.what = AndroidMessageType.MediaPlayServiceStartError;
						aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
						return;
					}

					try
					{
						/* SocketChannel in non-block mode */
						socketChannel.configureBlocking(false);
					}
					catch (IOException ioException)
					{
						if (socketChannel.isOpen())
						{
							try
							{
								socketChannel.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}

						mediaPlayServiceStarted = false;

						aslMessage = new Message();
			    		aslMessage.what = AndroidMessageType.MediaPlayServiceStartError;
						aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
						return;
					}

					// These fields are set only after the socket is ready, and before the receiver
					// starts, because the receiver reads them from the first iteration on.
					this.aslMediaPlayActivity = aslMediaPlayActivity;
					localMessageHandler = new LocalMessageHandler();
					localMessageSent = new AnyShareLiveMessageBuffer();

					mediaSuspend = false;
					audioMute = false;
					bReceived = 0;
					// A fresh lock object each start, created before the receiver and reporter so
					// that neither ever synchronizes on null.
					bReceivedLock = new Object();

        			// Odd media ids start with audio on and even ones start muted, e.g. id 7 plays
        			// and id 8 is muted; the receiver likewise creates an AudioTrack only for odd
        			// ids.
        			if ((mediaProducerId.GetMediaId() & 1) == 1)
        			{
    					AudioPlay();
        			}
        			else
        			{
        				AudioMute();
        			}

					// The receiver starts before the reporter and the Started message, so the
					// first report already counts bytes from the stream.
					mediaStreamReceiver = new MediaStreamReceiver(socketChannel);
					mediaStreamReceiver.start();
					StartMediaStreamReporter();

					aslMessage = new Message();
		    		aslMessage.what = AndroidMessageType.MediaPlayServiceStarted;
					aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}
				else
				{
					// No registry entry for this producer: the started flag is rolled back so a
					// later call can try again.
					mediaPlayServiceStarted = false;

					aslMessage = new Message();
		    		aslMessage.what = AndroidMessageType.MediaPlayServiceStartError;
					aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
				}
			}
		}
	}

	/**
	 * Does not close the socket or wait for the receiver; the receiver exits on its next loop
	 * check. The notify wakes a receiver that is blocked waiting for the decoder lock, so it can
	 * see the cleared flag and return.
	 */
	public void StopService()
	{
		synchronized(this)
		{
			if (mediaPlayServiceStarted == true)
			{
				mediaPlayServiceStarted = false;

				// Drops any messages still queued in the local message buffer.
				localMessageSent.ClearMessage();
				StopMediaStreamReporter();

				synchronized (aslApplication.GetH264DecoderLock())
				{
					aslApplication.GetH264DecoderLock().notify();
				}
			}
		}
	}

	/**
	 * Takes effect at the next completed frame in the receiver, which then needs a key frame
	 * before video is shown again.
	 */
	public void MediaSuspend()
	{
		synchronized(this)
		{
			mediaSuspend = true;
		}
	}

	public void MediaResume()
	{
		synchronized(this)
		{
			mediaSuspend = false;
		}
	}

	/**
	 * Only stops the receiver from decoding and writing audio; the AudioTrack itself keeps playing
	 * with nothing new written.
	 */
	public void AudioMute()
	{
		synchronized(this)
		{
			audioMute = true;
		}
	}

	public void AudioPlay()
	{
		synchronized(this)
		{
			audioMute = false;
		}
	}

	public boolean IsMediaSuspend()
	{
		synchronized(this)
		{
			return mediaSuspend;
		}
	}

	public boolean IsAudioMute()
	{
		synchronized(this)
		{
			return audioMute;
		}
	}

	public int GetVideoWidth()
	{
		synchronized(this)
		{
			return videoWidth;
		}
	}

	public int GetVideoHeight()
	{
		synchronized(this)
		{
			return videoHeight;
		}
	}

	public int GetVideoFrameRate()
	{
		synchronized(this)
		{
			return videoFrameRate;
		}
	}

    /**
     * Cancels any existing reporter's timer before making a new one, so only one timer reports at
     * a time.
     */
    private void StartMediaStreamReporter()
    {
    	synchronized(this)
    	{
			if (mediaStreamReporter == null)
			{
				mediaStreamReporter = new MediaStreamReporter();
			}
			else
			{
				mediaStreamReporter.Stop();
				mediaStreamReporter = new MediaStreamReporter();
			}
    	}
    }

    private void StopMediaStreamReporter()
    {
    	synchronized(this)
    	{
			if (mediaStreamReporter != null)
			{
				mediaStreamReporter.Stop();
				mediaStreamReporter = null;
			}
    	}
    }

    /**
     * Made with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * calls StartService.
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
     * Every message falls to the default case and is ignored.
     */
    private void LocalMessageHandle(Message msg)
	{
		switch (msg.what)
		{
		default:
			break;
		}
	}

	/**
	 * Owns the socket for one stream: reads, parses, decodes and plays until the service stops,
	 * the stream fails or a newer receiver replaces it.
	 */
	class MediaStreamReceiver extends Thread
	{
		private SocketChannel socketChannel;

		public MediaStreamReceiver(SocketChannel socketChannelIn)
		{
			socketChannel = null;
			socketChannel = socketChannelIn;
		}

		public void run()
		{
			int byteReceived = 0;

			// Fixed capacities: socket reads of up to 51200 bytes, up to 204800 bytes of unparsed
			// packages, 204800 for one frame's payload, and a pixel buffer of width x height x 4
			// bytes (0 for audio-only streams).
			ByteBuffer socketReadBuffer = ByteBuffer.allocate(51200);
			ByteBuffer packageBuffer = ByteBuffer.allocate(204800);
			ByteBuffer frameBuffer = ByteBuffer.allocate(204800);
			ByteBuffer videotempBuffer = ByteBuffer.allocate(204800);
			ByteBuffer audiotempBuffer = ByteBuffer.allocate(51200);
			ByteBuffer videoBitmapBuffer = ByteBuffer.allocate(videoWidth * videoHeight * 4);
			ByteBuffer audioSpeechBuffer = ByteBuffer.allocate(51200);
			ByteBuffer audioFrameG726Buffer = ByteBuffer.allocate(40);
			ByteBuffer audioFrameG726PCMBuffer = ByteBuffer.allocate(320);
			ByteBuffer audioFrameILBCBuffer = ByteBuffer.allocate(50);
			ByteBuffer audioFrameILBCPCMBuffer = ByteBuffer.allocate(480);
			ByteBuffer audioFrameSPEXBuffer = ByteBuffer.allocate(220);
			ByteBuffer audioFrameSPEXPCMBuffer = ByteBuffer.allocate(320);
			ByteBuffer audioFrameSILKBuffer = ByteBuffer.allocate(270);
			ByteBuffer audioFrameSILKPCMBuffer = ByteBuffer.allocate(320);

			// Flipping a new buffer sets its limit to 0, leaving it empty in read mode; the later
			// compact/put/flip cycles rely on every buffer starting in that state.
			socketReadBuffer.flip();
			packageBuffer.flip();
			frameBuffer.flip();
			videotempBuffer.flip();
			audiotempBuffer.flip();
			videoBitmapBuffer.flip();
			audioSpeechBuffer.flip();
			audioFrameG726Buffer.flip();
			audioFrameG726PCMBuffer.flip();
			audioFrameILBCBuffer.flip();
			audioFrameILBCPCMBuffer.flip();
			audioFrameSPEXBuffer.flip();
			audioFrameSPEXPCMBuffer.flip();
			audioFrameSILKBuffer.flip();
			audioFrameSILKPCMBuffer.flip();

			// readyForDisplay false means packages are skipped until one starts a key frame;
			// voStreamPaused true means no video is being shown.
			boolean readyForDisplay = false;
			boolean voStreamPaused = false;
			// This thread's own stream type: a later StartService may change the field before
			// it ends.
			int streamVideoEncodeType = videoEncodeType;

			// Audio-only stream: marked paused and ready at once, so audio frames are handled
			// without waiting for a key frame.
			if (videoWidth == 0 && videoHeight == 0 && videoEncodeType == 0)
			{
				voStreamPaused = true;
				readyForDisplay = true;
			}
			else if (videoWidth > 0 && videoHeight > 0 && videoEncodeType == 1211250228)
			{
				// Only one stream may hold the decoder. wait releases the monitor, and the loop
				// re-checks after each wake, so the thread waits until the lock is free or the
				// service has stopped.
				synchronized (aslApplication.GetH264DecoderLock())
				{
					while (ServiceStarted() && aslApplication.GetH264DecoderLock().IsLocked())
					{
						try
						{
							aslApplication.GetH264DecoderLock().wait();
						}
						catch (InterruptedException e)
						{
							continue;
						}
					}

					// If the service stopped during the wait, the socket is closed and the thread
					// returns without taking the lock or sending any message.
					if (ServiceStarted() == true)
					{
						aslApplication.GetH264DecoderLock().Lock();
					}
					else
					{
						try
						{
							socketChannel.close();
						}
						catch (IOException ioException)
						{
							ioException.printStackTrace();
						}

						return;
					}
				}

				// A result of 0 from InitDecoder counts as failure; the decoder lock is released
				// before reporting ServiceBreak and closing the socket.
				if (aslApplication.InitDecoder(videoWidth, videoHeight) == 0)
				{
					aslApplication.GetH264DecoderLock().Unlock();

					Message aslMessage = new Message();
		    		aslMessage.what = AndroidMessageType.MediaPlayServiceServiceBreak;
		    		if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
		    		{
		    			aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
		    		}

		    		try
					{
						socketChannel.close();
					}
					catch (IOException ioException)
					{
						ioException.printStackTrace();
					}

		    		return;
				}
			}
			else
			{
				// Same descriptor rules as StartService; a combination it would have rejected ends
				// the thread with ServiceBreak.
				Message aslMessage = new Message();
	    		aslMessage.what = AndroidMessageType.MediaPlayServiceServiceBreak;
	    		if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
	    		{
	    			aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
	    		}

	    		try
				{
					socketChannel.close();
				}
				catch (IOException ioException)
				{
					ioException.printStackTrace();
				}

	    		return;
			}

			AudioTrack audioPlayer = null;
			// Failure at any step below leaves audioPlayer null; the main loop then tries to build
			// it again on every iteration.
			if ((mediaProducerId.GetMediaId() & 1) == 1)
			{
				// 8000 Hz, mono, 16 bit PCM, music stream, streaming mode
				int audioPlayBufferSize = AudioTrack.getMinBufferSize(8000, 2, 2) * 10;
				try
				{
					// The buffer is ten times the platform's minimum for this format.
					audioPlayer = new AudioTrack(3, 8000, 2, 2, audioPlayBufferSize, 1);
				}
				catch (IllegalArgumentException illegalArgumentException)
				{
					audioPlayer = null;
				}

				if (null != audioPlayer)
				{
					// A failed volume set or play releases the track, since a track that cannot
					// play is not kept.
					if(audioPlayer.setStereoVolume(0.8f, 0.8f) == AudioTrack.SUCCESS)
					{
						try
						{
							audioPlayer.play();
						}
						catch (IllegalStateException illegalStateException)
						{
							audioPlayer.stop();
							audioPlayer.release();
							audioPlayer = null;
						}
					}
					else
					{
						audioPlayer.stop();
						audioPlayer.release();
						audioPlayer = null;
					}
				}
			}

			// frameStamp starts at 0 so the first frame is shown without pacing; timeStart marks
			// the last time data arrived, for the 15 s idle limit.
			long frameStamp = 0;
			long timeStart = System.currentTimeMillis();
			// Ends as soon as the service stops or StartService installs another receiver, so an
			// older thread exits when a new stream begins.
			FOR:
			while (ServiceStarted() && mediaStreamReceiver == this)
			{
	    		// Retries a failed audio track creation, with the same settings as before the
	    		// loop.
	    		if (audioPlayer == null && (mediaProducerId.GetMediaId() & 1) == 1)
	    		{
	    			int audioPlayBufferSize = AudioTrack.getMinBufferSize(8000, 2, 2) * 10;
					try
					{
						audioPlayer = new AudioTrack(3, 8000, 2, 2, audioPlayBufferSize, 1);
					}
					catch (IllegalArgumentException illegalArgumentException)
					{
						audioPlayer = null;
					}
					if (null != audioPlayer)
					{
						if(audioPlayer.setStereoVolume(0.8f, 0.8f) == AudioTrack.SUCCESS)
						{
							try
							{
								audioPlayer.play();
							}
							catch (IllegalStateException illegalStateException)
							{
								audioPlayer.stop();
								audioPlayer.release();
								audioPlayer = null;
							}
						}
						else
						{
							audioPlayer.stop();
							audioPlayer.release();
							audioPlayer = null;
						}
					}
	    		}

	    		// In non-blocking mode, read returns 0 when nothing is available and -1 at end of
	    		// stream; both fall into the idle branch below.
	    		socketReadBuffer.clear();

				try
				{
					byteReceived = socketChannel.read(socketReadBuffer);
				}
				catch (IOException ioException)
				{
					Message aslMessage = new Message();
		    		aslMessage.what = AndroidMessageType.MediaPlayServiceServiceBreak;
		    		if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
		    		{
		    			aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
		    		}
					break FOR;
				}

				socketReadBuffer.flip();

				if (byteReceived > 0)
				{
					timeStart = System.currentTimeMillis();
					// The counter is shared with the reporter's timer thread, hence the lock.
					synchronized(bReceivedLock)
					{
						bReceived += byteReceived;
					}

					// packageBuffer is kept in read mode; compact moves the unparsed bytes to the
					// front and switches to write mode, then put appends the new bytes. Overflow
					// means unparsed plus new bytes exceed 204800.
					packageBuffer.compact();

					try
					{
						packageBuffer.put(socketReadBuffer);
					}
					catch (BufferOverflowException exception)
					{
						Message aslMessage = new Message();
			    		aslMessage.what = AndroidMessageType.MediaPlayServiceServiceBreak;
			    		if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
			    		{
			    			aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
			    		}
						break FOR;
					}

					packageBuffer.flip();

					WHILE:
					while (packageBuffer.hasRemaining())
					{
						try
						{
							// skip ahead to the "LOBO" package marker
							while (packageBuffer.get() != 'L' || packageBuffer.get() != 'O' || packageBuffer.get() != 'B' || packageBuffer.get() != 'O')
							{
							}
						}
						catch (BufferUnderflowException exception)
						{
							// No full marker left: only the last 3 bytes are kept, since they may
							// be the start of a marker split across reads. For example, limit 100
							// keeps bytes 97 to 99; max guards limits below 3.
							packageBuffer.position(Math.max(0, packageBuffer.limit() - 3));
							packageBuffer.compact();
							packageBuffer.flip();

							break WHILE;
						}

						// Steps back over the marker and compacts, so the package begins at index
						// 0; the absolute positions used below depend on that.
						packageBuffer.position(packageBuffer.position() - 4);

						packageBuffer.compact();

						packageBuffer.flip();

						try
						{
							// Layout: 0-3 marker, 4-7 package length, 8 first-package flag, 10-11
							// data length, 20-23 video length, 24-25 audio length, 26-27 width,
							// 28-29 height, 30-31 key-frame flag; the payload begins at 32.
							packageBuffer.position(4);
							int packageLength = packageBuffer.getInt();

							// The package length counts the 24 header bytes after the length field
							// plus the payload. With fewer bytes buffered, the else branch rewinds
							// to the marker and waits for more data.
							if (packageBuffer.remaining() >= packageLength && packageBuffer.remaining() >= 24)
							{
								byte firstPackageOfFrame = packageBuffer.get();
								packageBuffer.position(packageBuffer.position() + 1);
								short dataLength = packageBuffer.getShort();
								packageBuffer.position(packageBuffer.position() + 8);
								int videoLength = packageBuffer.getInt();
								// The shorts are sign-extended, so values above 32767 turn
								// negative and are caught by the checks below.
								int audioLength = packageBuffer.getShort();
								int imageWidth = packageBuffer.getShort();
								int imageHeight = packageBuffer.getShort();
								int iFrame = packageBuffer.getShort();

								// Bad lengths end the stream. For example, package length 124
								// allows a data length of at most 100.
								if (packageLength < 24 || dataLength < 0 || dataLength > packageLength - 24 || videoLength < 0 || audioLength < 0)
								{
									Message aslMessage = new Message();
									aslMessage.what = AndroidMessageType.MediaPlayServiceServiceBreak;
									if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
									{
										aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
									}
									break FOR;
								}

								// A stream set up without video that starts sending pictures is
								// ended at once; this return skips the Stopped message at the end
								// of run.
								if (videoWidth == 0 && videoHeight == 0 && videoEncodeType == 0)
								{
									if (imageWidth != 0 || imageHeight != 0 || videoLength != 0)
									{
										Message aslMessage = new Message();
							    		aslMessage.what = AndroidMessageType.MediaPlayServiceServiceBreak;
							    		if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
							    		{
							    			aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
							    		}

										if (null != audioPlayer)
										{
											audioPlayer.stop();
											audioPlayer.release();
										}

										try
										{
											socketChannel.close();
										}
										catch (IOException ioException)
										{
											ioException.printStackTrace();
										}

										return;
									}
								}
								else if (videoWidth > 0 && videoHeight > 0 && videoEncodeType == 1211250228)
								{
									// Same size as expected: a paused video resumes, but
									// readyForDisplay is cleared so display waits for a key frame.
									if (imageWidth == videoWidth && imageHeight == videoHeight)
									{
										if (voStreamPaused == true)
										{
											voStreamPaused = false;
											readyForDisplay = false;
										}
									}
									else if (imageWidth < 0 || imageHeight < 0)
									{
										Message aslMessage = new Message();
							    		aslMessage.what = AndroidMessageType.MediaPlayServiceServiceBreak;
							    		if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
							    		{
							    			aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
							    		}

										aslApplication.UninitDecoder();
										aslApplication.GetH264DecoderLock().Unlock();

										if (null != audioPlayer)
										{
											audioPlayer.stop();
											audioPlayer.release();
										}

										try
										{
											socketChannel.close();
										}
										catch (IOException ioException)
										{
											ioException.printStackTrace();
										}

										return;
									}
									else if (imageWidth == 0 || imageHeight == 0)
									{
										voStreamPaused = true;
										readyForDisplay = true;
									}
									else
									{
										// New picture size: the byte count is computed in long
										// first. For example, 30000 x 30000 x 4 = 3.6e9, which is
										// above Integer.MAX_VALUE and ends the stream instead of
										// overflowing the allocation.
										if ((long) imageWidth * imageHeight * 4 > Integer.MAX_VALUE)
										{
											Message aslMessage = new Message();
											aslMessage.what = AndroidMessageType.MediaPlayServiceServiceBreak;
											if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
											{
												aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
											}
											break FOR;
										}

										// The decoder, bitmap and pixel buffer are all rebuilt for
										// the new size before any frame of that size is decoded.
										videoWidth = imageWidth;
										videoHeight = imageHeight;

										aslApplication.UninitDecoder();
										aslApplication.InitDecoder(videoWidth, videoHeight);

										try
										{
											videoFrameBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
											videoBitmapBuffer = ByteBuffer.allocate(videoWidth * videoHeight * 4);
										}
										catch (OutOfMemoryError outOfMemoryError)
										{
											Message aslMessage = new Message();
											aslMessage.what = AndroidMessageType.MediaPlayServiceServiceBreak;
											if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
											{
												aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
											}
											break FOR;
										}
							        	// Returns the new pixel buffer to the empty read-mode
							        	// state that the other buffers start in.
							        	videoBitmapBuffer.flip();

										voStreamPaused = false;
										readyForDisplay = false;

										// Tells the activity the new dimensions so it can adjust
										// its display to the replaced bitmap.
										Bundle bundle = new Bundle();
										bundle.putInt("VIDEO_WIDTH", imageWidth);
										bundle.putInt("VIDEO_HEIGHT", imageHeight);

										Message aslMessage = new Message();
							    		aslMessage.what = AndroidMessageType.MediaPlayServiceMediaChanged;
							    		aslMessage.setData(bundle);
							    		if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
							    		{
							    			aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
							    		}
									}
								}

								// Key-frame gate: a package flagged both as the first package of a
								// frame and as a key frame starts collection. Any other package is
								// skipped whole.
								if (readyForDisplay == false)
								{
									if (firstPackageOfFrame == 1 && iFrame == 1)
									{
										frameBuffer.clear();
										frameBuffer.flip();

										readyForDisplay = true;
									}
									else
									{
										// Skips the payload: package length minus the 24 header
										// bytes, counted from the payload start at 32.
										packageBuffer.position(packageBuffer.position() + packageLength - 24);

										packageBuffer.compact();

										packageBuffer.flip();

										continue WHILE;
									}
								}

								// Payloads from successive packages are appended here until one
								// frame's video and audio bytes are complete.
								frameBuffer.compact();
								if (dataLength > frameBuffer.remaining())
								{
									Message aslMessage = new Message();
									aslMessage.what = AndroidMessageType.MediaPlayServiceServiceBreak;
									if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
									{
										aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
									}
									break FOR;
								}
								// Copies straight from the backing array; this is valid because
								// these buffers are plain allocations whose positions are array
								// indexes.
								frameBuffer.put(packageBuffer.array(),packageBuffer.position(),dataLength);
								frameBuffer.flip();

								packageBuffer.position(packageBuffer.position() + dataLength);

								packageBuffer.compact();

								packageBuffer.flip();

								// Video bytes come first, then audio. For example, video 3000 and
								// audio 88 with payloads of 1400, 1400 and 288 complete on the
								// third package (3088 bytes); any bytes past the frame are dropped
								// by the clear below.
								if (frameBuffer.remaining() >= videoLength + audioLength)
								{
									videotempBuffer.clear();
									videotempBuffer.put(frameBuffer.array(), 0, videoLength);
									videotempBuffer.flip();

									audiotempBuffer.clear();
									audiotempBuffer.put(frameBuffer.array(), videoLength, audioLength);
									audiotempBuffer.flip();

									frameBuffer.clear();
									frameBuffer.flip();

									// A suspended stream still parses and discards frames, and
									// display again waits for a key frame.
									if (mediaSuspend == true)
									{
										readyForDisplay = false;
										continue WHILE;
									}

									if (videoLength > 0 && videoWidth > 0 && videoHeight > 0 && videoEncodeType == 1211250228)
									{
										// Paces display to the descriptor's frame rate, e.g. at 15
										// fps it waits until 66 ms (integer 1000/15) have passed
										// since the previous frame.
										while (videoFrameRate > 0 && System.currentTimeMillis() - frameStamp < 1000 / videoFrameRate)
										{
											try
											{
												Thread.sleep(5);
											}
											catch (InterruptedException e)
											{

											}
										}
										frameStamp = System.currentTimeMillis();

										videoBitmapBuffer.clear();
										// DecoderNal writes pixels into the array of
										// videoBitmapBuffer; a positive result means a picture is
										// ready. copyPixelsFromBuffer then reads from position 0,
										// which clear has set.
										if (aslApplication.DecoderNal(videotempBuffer.array(), videoLength, videoBitmapBuffer.array()) > 0 && videoFrameBitmap != null)
										{
											videoFrameBitmap.copyPixelsFromBuffer(videoBitmapBuffer);
											Message aslMessage = new Message();
								    		aslMessage.what = AndroidMessageType.MediaPlayServiceNewFrameRead;
								    		if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
								    		{
								    			aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
								    		}
										}
									}

									// When audio is muted, or no track exists, the audio part of
									// each frame is discarded.
									if (audioMute == false && audioPlayer != null)
									{
										// Fixed 44-byte units: a 4-byte prefix that is skipped and
										// 40 coded bytes, giving 320 PCM bytes, i.e. 160 16-bit
										// samples or 20 ms at 8000 Hz.
										if (audioEncodeType == 1194799670)
										{
											audioSpeechBuffer.clear();

											while (audiotempBuffer.remaining() >= 44)
											{
												audioFrameG726Buffer.clear();
												audioFrameG726Buffer.put(audiotempBuffer.array(), 4, 40);
												audioFrameG726Buffer.flip();

												audioFrameG726PCMBuffer.clear();
												aslApplication.DecoderG726(audioFrameG726Buffer.array(), audioFrameG726PCMBuffer.array());

												try
												{
													// When the 51200-byte PCM buffer (160 units of 320)
													// is full, it is written to the track and refilled
													// from this unit.
													audioSpeechBuffer.put(audioFrameG726PCMBuffer.array(), 0, 320);
												}
												catch (BufferOverflowException exception)
												{
													audioSpeechBuffer.flip();
													audioPlayer.write(audioSpeechBuffer.array(), 0, audioSpeechBuffer.limit());
													audioSpeechBuffer.clear();
													audioSpeechBuffer.put(audioFrameG726PCMBuffer.array(), 0, 320);
												}

												// Drops the unit just decoded so that the next unit
												// starts at index 0, where the array copy above
												// reads it.
												audiotempBuffer.position(44);

												audiotempBuffer.compact();

												audiotempBuffer.flip();
											}

											audioSpeechBuffer.flip();
											if (audioSpeechBuffer.hasRemaining())
											{
												audioPlayer.write(audioSpeechBuffer.array(), 0, audioSpeechBuffer.limit());
											}
										}
										else if (audioEncodeType == 1766605379)
										{
											audioSpeechBuffer.clear();

											// Fixed 50-byte units, each giving 480 PCM bytes (240
											// samples, 30 ms at 8000 Hz).
											while (audiotempBuffer.remaining() >= 50)
											{
												audioFrameILBCBuffer.clear();
												audioFrameILBCBuffer.put(audiotempBuffer.array(), 0, 50);
												audioFrameILBCBuffer.flip();

												audioFrameILBCPCMBuffer.clear();
												aslApplication.DecoderILBC(audioFrameILBCBuffer.array(), audioFrameILBCPCMBuffer.array());

												try
												{
													audioSpeechBuffer.put(audioFrameILBCPCMBuffer.array(), 0, 480);
												}
												catch (BufferOverflowException exception)
												{
													audioSpeechBuffer.flip();
													audioPlayer.write(audioSpeechBuffer.array(), 0, audioSpeechBuffer.limit());
													audioSpeechBuffer.clear();
													audioSpeechBuffer.put(audioFrameILBCPCMBuffer.array(), 0, 480);
												}

												audiotempBuffer.position(50);
												audiotempBuffer.compact();
												audiotempBuffer.flip();
											}

											audioSpeechBuffer.flip();
											if (audioSpeechBuffer.hasRemaining())
											{
												audioPlayer.write(audioSpeechBuffer.array(), 0, audioSpeechBuffer.limit());
											}
										}
										else if (audioEncodeType == 1397769560)
										{
											audioSpeechBuffer.clear();

											// Length-prefixed frames: a 4-byte size followed by
											// that many bytes. The loop stops at a short prefix, a
											// negative size, a size over the 220-byte frame buffer
											// (prefix included) or a truncated frame.
											while (audiotempBuffer.hasRemaining())
											{
												int audioFrameSpeexSize = 0;

												try
												{
													audioFrameSpeexSize = audiotempBuffer.getInt();
												}
												catch (BufferUnderflowException bufferUnderflowException)
												{
													break;
												}

												if (audioFrameSpeexSize < 0 || audioFrameSpeexSize + 4 > audioFrameSPEXBuffer.capacity() || audiotempBuffer.remaining() < audioFrameSpeexSize)
												{
													break;
												}

												audioFrameSPEXBuffer.clear();
												// The copy starts at index 0 and includes the 4-byte
												// prefix, so the decoder receives the size along
												// with the coded bytes.
												audioFrameSPEXBuffer.put(audiotempBuffer.array(), 0, audioFrameSpeexSize + 4);
												audioFrameSPEXBuffer.flip();

												audioFrameSPEXPCMBuffer.clear();
												aslApplication.DecoderSPEX(audioFrameSPEXBuffer.array(), audioFrameSPEXPCMBuffer.array());

												try
												{
													audioSpeechBuffer.put(audioFrameSPEXPCMBuffer.array(), 0, 320);
												}
												catch (BufferOverflowException exception)
												{
													audioSpeechBuffer.flip();
													audioPlayer.write(audioSpeechBuffer.array(), 0, audioSpeechBuffer.limit());
													audioSpeechBuffer.clear();
													audioSpeechBuffer.put(audioFrameSPEXPCMBuffer.array(), 0, 320);
												}

												// Skips the prefix and the frame, then compacts so
												// that the next size prefix sits at index 0.
												audiotempBuffer.position(audioFrameSpeexSize + 4);
												audiotempBuffer.compact();
												audiotempBuffer.flip();
											}

											audioSpeechBuffer.flip();
											if (audioSpeechBuffer.hasRemaining())
											{
												audioPlayer.write(audioSpeechBuffer.array(), 0, audioSpeechBuffer.limit());
											}
										}
										else if (audioEncodeType == 1397312587)
										{
											audioSpeechBuffer.clear();

											// Same length-prefixed scheme as the branch above,
											// with a 270-byte frame limit and DecoderSILK.
											while (audiotempBuffer.hasRemaining())
											{
												int audioFrameSilkSize = 0;

												try
												{
													audioFrameSilkSize = audiotempBuffer.getInt();
												}
												catch (BufferUnderflowException bufferUnderflowException)
												{
													break;
												}

												if (audioFrameSilkSize < 0 || audioFrameSilkSize + 4 > audioFrameSILKBuffer.capacity() || audiotempBuffer.remaining() < audioFrameSilkSize)
												{
													break;
												}

												audioFrameSILKBuffer.clear();
												audioFrameSILKBuffer.put(audiotempBuffer.array(), 0, audioFrameSilkSize + 4);
												audioFrameSILKBuffer.flip();

												audioFrameSILKPCMBuffer.clear();
												aslApplication.DecoderSILK(audioFrameSILKBuffer.array(), audioFrameSILKPCMBuffer.array());

												try
												{
													audioSpeechBuffer.put(audioFrameSILKPCMBuffer.array(), 0, 320);
												}
												catch (BufferOverflowException exception)
												{
													audioSpeechBuffer.flip();
													audioPlayer.write(audioSpeechBuffer.array(), 0, audioSpeechBuffer.limit());
													audioSpeechBuffer.clear();
													audioSpeechBuffer.put(audioFrameSILKPCMBuffer.array(), 0, 320);
												}

												audiotempBuffer.position(audioFrameSilkSize + 4);
												audiotempBuffer.compact();
												audiotempBuffer.flip();
											}

											audioSpeechBuffer.flip();
											if (audioSpeechBuffer.hasRemaining())
											{
												audioPlayer.write(audioSpeechBuffer.array(), 0, audioSpeechBuffer.limit());
											}
										}
									}
								}
							}
							else
							{
								// Incomplete package: rewinds to index 0, where the marker sits
								// after the compact, and waits for more bytes.
								packageBuffer.rewind();

								break WHILE;
							}
						}
						catch (BufferUnderflowException exception)
						{
							// Rewinding to index 0 keeps the marker in place, so the package is
							// parsed again from the start once more bytes arrive.
							packageBuffer.rewind();

							break WHILE;
						}
					}
				}
				else
				{
					// No data: sleeps 10 ms per pass, and ends the stream once 15000 ms have
					// passed since bytes last arrived.
					if (System.currentTimeMillis() - timeStart < 15000)
					{
						try
						{
							Thread.sleep(10);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						Message aslMessage = new Message();
			    		aslMessage.what = AndroidMessageType.MediaPlayServiceServiceBreak;
			    		if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
			    		{
			    			aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
			    		}
						break FOR;
					}
				}
			}

			// Uses the type captured at thread start, so the decoder lock is released only by a
			// thread that took it, even if a later StartService changed the field.
			if (streamVideoEncodeType == 1211250228)
			{
				aslApplication.UninitDecoder();
				aslApplication.GetH264DecoderLock().Unlock();
			}

			if (audioPlayer != null)
			{
				audioPlayer.stop();
				audioPlayer.release();
			}

			try
			{
				socketChannel.close();
			}
			catch (IOException ioException)
			{
				ioException.printStackTrace();
			}

			{
				// Sent when the loop ends by its own condition or by break; the early returns
				// above send no Stopped message.
				Message aslMessage = new Message();
	    		aslMessage.what = AndroidMessageType.MediaPlayServiceStopped;
	    		if (aslMediaPlayActivity != null && aslMediaPlayActivity.GetLocalMessageHandler() != null)
	    		{
	    			aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
	    		}
			}

			return;
		}
	}

	/**
	 * Runs a daemon timer that fires at once and then every 1000 ms; StartMediaStreamReporter and
	 * StopMediaStreamReporter create and cancel it.
	 */
	class MediaStreamReporter
	{
		private long timeStamp;
		private Timer mediaStreamReporterTimer;
		private MediaStreamReporterTimerTask mediaStreamReporterTimerTask;

		public MediaStreamReporter()
		{
			timeStamp = System.currentTimeMillis();

			mediaStreamReporterTimer = new Timer("MediaStreamReporterTimer", true);
			mediaStreamReporterTimerTask = new MediaStreamReporterTimerTask();
			mediaStreamReporterTimer.schedule(mediaStreamReporterTimerTask, 0, 1000);
		}

		/**
		 * Cancels the timer; a task that is already running still finishes.
		 */
		public void Stop()
		{
			mediaStreamReporterTimer.cancel();
		}

		class MediaStreamReporterTimerTask extends TimerTask
		{
			@Override
			public void run()
			{
				// Stops itself once the service has stopped, even if StopMediaStreamReporter was
				// not called.
				if (ServiceStarted() == false)
				{
					Stop();
					return;
				}

				long currentTimeStamp = System.currentTimeMillis();
				// Guards against division by zero, since the first run fires immediately and may
				// fall in the same millisecond as the constructor.
				if (currentTimeStamp - timeStamp != 0)
				{
					long bitRate = 0;
					long byteReceived = 0;
					synchronized(bReceivedLock)
					{
						byteReceived = bReceived;
						bReceived = 0;
					}
					// Bits per millisecond, truncated, then times 1000. For example, 25000 bytes
					// in 1000 ms gives 200000 bit/s, while 25000 bytes in 1001 ms gives 199 x 1000
					// = 199000.
					bitRate = (byteReceived * 8 / (currentTimeStamp - timeStamp)) * 1000;
					timeStamp = currentTimeStamp;

					Bundle bundle = new Bundle();
					bundle.putLong("BIT_RATE", bitRate);
					bundle.putLong("BYTE_RECEIVED", byteReceived);

					Message aslMessage = new Message();
		    		aslMessage.what = AndroidMessageType.MediaPlayServiceStreamReport;
		    		aslMessage.setData(bundle);
		    		// If the application reports no activity with a handler, the reporter cancels
		    		// its own timer.
		    		if (aslApplication.GetMediaPlayActivity() != null && aslApplication.GetMediaPlayActivity().GetLocalMessageHandler() != null)
		    		{
		    			aslMediaPlayActivity.GetLocalMessageHandler().sendMessage(aslMessage);
		    		}
		    		else
		    		{
		    			Stop();
		    		}
				}
			}

		}

	}

}
