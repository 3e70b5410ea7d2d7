/*
 * Plays a media file streamed over TCP from a media server. StartService looks up the file's video
 * and audio descriptors, connects, sends a 32-byte request, then starts a receiver thread and a
 * once-a-second reporter. The receiver rebuilds marker-delimited packets into frames. It decodes
 * H264 video through native calls into a shared Bitmap, and decodes one of four speech codecs into
 * an 8 kHz AudioTrack. Results and failures reach the bound activity only as Handler messages. The
 * started, suspend and mute flags sit under the service's monitor, the byte counter under
 * bReceivedLock, and the native H264 decoder under an application-wide lock that one receiver
 * holds at a time.
 */
package com.jalvinex.wamsharelive;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one playback session at a time. Clients reach it through the binder and drive it with
 * StartService, StopService and the suspend and mute toggles.
 */
public class AnyShareLiveFileCPlayService
	extends Service
{
	/**
	 * Returned by onBind so that a client in the same process can call the service's methods
	 * directly.
	 */
	public class AnyShareLiveFileCPlayServiceBinder
		extends Binder
	{
		public AnyShareLiveFileCPlayService getService()
		{
			return AnyShareLiveFileCPlayService.this;
		}
	}

	/**
	 * Worker thread for one session. It ends when the service stops, when a newer receiver
	 * replaces it, or on a stream error, and it closes its socket before it returns.
	 */
	class MediaStreamReceiver
		extends Thread
	{
		private SocketChannel socketChannel = null;

		public MediaStreamReceiver(SocketChannel socketChannel)
		{
			super();
			this.socketChannel = socketChannel;
		}

		@Override
		public void run()
		{
			// socketReadBuffer takes one read of up to 50 KB. packageBuffer keeps bytes not yet
			// parsed, and frameBuffer gathers one frame's payload across packets. videotempBuffer
			// and audiotempBuffer hold the split frame. Each codec pair holds one encoded frame
			// and its PCM output.
			ByteBuffer socketReadBuffer = ByteBuffer.allocate(50 * 1024);
			ByteBuffer packageBuffer = ByteBuffer.allocate(200 * 1024);
			ByteBuffer frameBuffer = ByteBuffer.allocate(200 * 1024);
			ByteBuffer videotempBuffer = ByteBuffer.allocate(200 * 1024);
			ByteBuffer audiotempBuffer = ByteBuffer.allocate(50 * 
				1024);
			ByteBuffer videoBitmapBuffer = ByteBuffer.allocate(videoWidth * 
				videoHeight * 4);
			ByteBuffer audioSpeechBuffer = ByteBuffer.allocate(50 * 
				1024);
			ByteBuffer audioFrame726Buffer = ByteBuffer.allocate(40);
			ByteBuffer audioFrame726PCMBuffer = ByteBuffer.allocate(320);
			ByteBuffer audioFrameILBCBuffer = ByteBuffer.allocate(50);
			ByteBuffer audioFrameILBCPCMBuffer = ByteBuffer.allocate(480);
			ByteBuffer audioFrameSPEXBuffer = ByteBuffer.allocate(220);
			ByteBuffer audioFrameSPEXPCMBuffer = ByteBuffer.allocate(320);
			ByteBuffer audioFrameSILKBuffer = ByteBuffer.allocate(270);
			ByteBuffer audioFrameSILKPCMBuffer = ByteBuffer.allocate(320);

			// 清空读写缓冲区
			socketReadBuffer.flip();
			// Flipping a new buffer sets its limit to 0, so every buffer starts in read mode with
			// nothing readable; the compact, put and flip cycles below depend on that state.
			packageBuffer.flip();
			frameBuffer.flip();
			videotempBuffer.flip();
			audiotempBuffer.flip();
			videoBitmapBuffer.flip();
			audioSpeechBuffer.flip();
			audioFrame726Buffer.flip();
			audioFrame726PCMBuffer.flip();
			audioFrameILBCBuffer.flip();
			audioFrameILBCPCMBuffer.flip();
			audioFrameSPEXBuffer.flip();
			audioFrameSPEXPCMBuffer.flip();
			audioFrameSILKBuffer.flip();
			audioFrameSILKPCMBuffer.flip();

			// 等待第一次视频帧包过来
			boolean firstIFrame = false;
			// While firstIFrame is false, packets are dropped until one that starts an I-frame
			// arrives. noVoStream marks a session or phase without video. Both start true for
			// audio-only, so nothing waits for an I-frame.
			boolean noVoStream = false;
			// This thread's own stream type: a later StartService may change the field before
			// it ends.
			int streamVideoEncodeType = videoEncodeType;
			// Three cases. All zero means audio-only. Any other invalid mix (a non-positive size,
			// or an encoding other than H264) ends the thread with a break message before the
			// decoder is touched. Anything else is H264 video.
			if (videoWidth == 0 && videoHeight == 0 && videoEncodeType == 0)
			{
				firstIFrame = true;
				noVoStream = true;
			} // 只有音频
			else if (videoWidth <= 0 || videoHeight <= 0
				|| videoEncodeType != 1211250228 /* H264 */)
			{
				/* 视频流错误 */
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
				if (aslFileCPlayActivity != null
					&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
				{
					aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
						aslMessage);
				}
				try
				{
					socketChannel.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				return;
			}

			// 获取H264解码器锁
			if (!noVoStream)
			{
				// Waits on the application-wide decoder lock object until no other receiver holds
				// the native decoder. StopService notifies this monitor, so a waiting thread can
				// see that the service stopped and leave without locking.
				synchronized (aslApplication.GetH264DecoderLock())
				{
					while (ServiceStarted()
						&& aslApplication.GetH264DecoderLock().IsLocked())
					{
						try
						{
							aslApplication.GetH264DecoderLock().wait();
						}
						catch (InterruptedException e)
						{
						}
					}
					if (!ServiceStarted())
					{
						try
						{
							socketChannel.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						return;
					}
					// From here this thread owns the native decoder; the exit paths below give it
					// back with Unlock.
					aslApplication.GetH264DecoderLock().Lock();
				}

				// 初始化解码器
				if (AnyShareLiveApplication.InitDecoder(videoWidth, videoHeight) == 0)
				{
					// InitDecoder returning 0 counts as failure. The lock is released before
					// returning so that another receiver waiting on it can go on.
					aslApplication.GetH264DecoderLock().Unlock();
					/* 视频流错误 */
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
					if (aslFileCPlayActivity != null
						&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
					{
						aslFileCPlayActivity.GetLocalMessageHandler()
							.sendMessage(aslMessage);
					}
					try
					{
						socketChannel.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					return;
				}
			}

			// A track is made only for the four accepted speech codecs. While it stays null, audio
			// is skipped and the receive loop tries again to create it on each pass.
			AudioTrack audioTrack = null;

			// G726, iLBC, Speex, SILK
			if (audioEncodeType == 1194799670 
				|| audioEncodeType == 1766605379 
				|| audioEncodeType == 1397769560 
				|| audioEncodeType == 1397312587)
			{
				int audioFrequency = 8000; /* 单位为 Hz */
				int audioChannelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
				int audioEncodingFormat = AudioFormat.ENCODING_PCM_16BIT;
				// Output is fixed at 8000 Hz, mono, 16-bit PCM, with a buffer ten times the
				// minimum size the platform reports for that format.
				int audioPlayBufferSize = AudioTrack.getMinBufferSize(audioFrequency,
					audioChannelConfiguration, audioEncodingFormat) * 10;

				try
				{
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
						audioFrequency, audioChannelConfiguration, audioEncodingFormat, 
						audioPlayBufferSize, AudioTrack.MODE_STREAM);
				}
				catch (IllegalArgumentException e)
				{
					audioTrack = null;
				}
				if (audioTrack != null)
				{
					// If setting the 0.8 volume or starting playback fails, the track is stopped,
					// released and left null, so the retry in the receive loop can try again.
					if (audioTrack.setStereoVolume(0.8F, 0.8F) == AudioTrack.SUCCESS)
					{
						try
						{
							audioTrack.play();
						}
						catch (IllegalStateException e)
						{
							audioTrack.stop();
							audioTrack.release();
							audioTrack = null;
						}
					}
					else
					{
						audioTrack.stop();
						audioTrack.release();
						audioTrack = null;
					}
				}
			}

			// socketBlockStart is when data last arrived, used for the 10-second idle limit.
			// frameBlockStart is when the last video frame was decoded, used for pacing; it starts
			// at 0 so the first frame is not delayed.
			long socketBlockStart = System.currentTimeMillis();
			long frameBlockStart = 0;

			receive: while (true)
			{
				// Leaving once StartService has installed a different receiver keeps an old thread
				// from playing beside a new session.
				if (!ServiceStarted() || mediaStreamReceiver != this)
				{
					break;
				}

				// Creation is retried with the same settings on every pass while the track is
				// still null.
				if ((audioEncodeType == 1194799670
					|| audioEncodeType == 1766605379 
					|| audioEncodeType == 1397769560 
					|| audioEncodeType == 1397312587) 
					&& audioTrack == null)
				{
					int audioFrequency = 8000; /* 单位为 Hz */
					int audioChannelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
					int audioEncodingFormat = AudioFormat.ENCODING_PCM_16BIT;
					int audioPlayBufferSize = AudioTrack.getMinBufferSize(audioFrequency, 
						audioChannelConfiguration, audioEncodingFormat) * 10;

					try
					{
						audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
							audioFrequency, audioChannelConfiguration, audioEncodingFormat, 
							audioPlayBufferSize, AudioTrack.MODE_STREAM);
					}
					catch (IllegalArgumentException e)
					{
						audioTrack = null;
					}
					if (audioTrack != null)
					{
						if (audioTrack.setStereoVolume(0.8F, 0.8F) == AudioTrack.SUCCESS)
						{
							try
							{
								audioTrack.play();
							}
							catch (IllegalStateException e)
							{
								audioTrack.stop();
								audioTrack.release();
								audioTrack = null;
							}
						}
						else
						{
							audioTrack.stop();
							audioTrack.release();
							audioTrack = null;
						}
					}
				}

				// 服务仍处于打开状态,则准备接收数据
				socketReadBuffer.clear();

				int bytesRead = 0;

				try
				{
					// StartService made the channel non-blocking, so read returns 0 when nothing
					// is waiting, -1 at end of stream, and otherwise the number of bytes read.
					bytesRead = this.socketChannel.read(socketReadBuffer);
				}
				catch (ClosedChannelException e)
				{
					/* 服务器连接断开 */
					Message aslMessage = new Message();
					// A closed channel is reported as a normal close; any other I/O error is
					// reported as a stream break.
					aslMessage.what = AndroidMessageType.FileCPlayServiceServiceClose;
					if (aslFileCPlayActivity != null
						&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
					{
						aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
							aslMessage);
					}
					break;
				}
				catch (IOException e)
				{
					/* 视频流错误 */
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
					if (aslFileCPlayActivity != null
						&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
					{
						aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
							aslMessage);
					}
					break;
				}

				socketReadBuffer.flip();

				if (bytesRead > 0)
				{
					socketBlockStart = System.currentTimeMillis();
					// The reporter's timer thread reads and resets bReceived, so every update is
					// made under bReceivedLock.
					synchronized (bReceivedLock)
					{
						bReceived += bytesRead;
					}
					// 处理收到的数据
					packageBuffer.compact();
					try
					{
						packageBuffer.put(socketReadBuffer);
					}
					catch (BufferOverflowException e)
					{
						/* 视频流错误 */
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
						if (aslFileCPlayActivity != null
							&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
						{
							aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
								aslMessage);
						}
						break;
					}
					packageBuffer.flip();
					// Each pass finds one packet. It then either waits for more bytes (break loop)
					// or uses up the packet and continues.
					loop: while (packageBuffer.hasRemaining())
					{
						try
						{
							// Scans byte by byte for the four-byte marker "LOBO". The
							// short-circuit ORs read each next byte only after the previous one
							// has matched.
							while (packageBuffer.get() != 'L' 
								|| packageBuffer.get() != 'O' 
								|| packageBuffer.get() != 'B' 
								|| packageBuffer.get() != 'O')
							{
								;
							}
						}
						catch (BufferUnderflowException e)
						{
							// No marker found: up to the last 3 bytes are kept, because a marker
							// can be split across two reads, and the rest is dropped. For example,
							// 100 buffered bytes ending in "LOB" keep those 3 bytes for the next
							// read.
							packageBuffer.position(Math.max(0, packageBuffer.limit() - 3));
							packageBuffer.compact();
							packageBuffer.flip();
							break loop;
						}
						// Backs up to the marker's first byte and compacts, so the marker sits at
						// index 0; the header offsets below count from there.
						packageBuffer.position(packageBuffer.position() - 4);
						packageBuffer.compact();
						packageBuffer.flip();

						/* 进入包数据处理 */
						try
						{
							// Header offsets from the marker: bytes 4-7 are the packet size (bytes
							// after offset 8, header included), 8 the first-packet flag, 10-11 the
							// payload size, and 12-19 are skipped. Then 20-23 video size, 24-25
							// audio size, 26-27 width, 28-29 height and 30-31 the I-frame flag.
							// The payload starts at 32.
							packageBuffer.position(4);
							int rtlpPackageSize = packageBuffer.getInt();
							// The packet is incomplete: rewinding keeps the marker and everything
							// after it buffered until the next read. A size of 1024 needs 1032
							// buffered bytes. Fewer than 8 bytes makes getInt underflow, and the
							// outer catch handles that the same way.
							if (packageBuffer.remaining() < rtlpPackageSize || packageBuffer.remaining() < 24)
							{
								packageBuffer.rewind();
								break loop;
							}
							byte framFirstPackage = packageBuffer.get();
							packageBuffer.position(packageBuffer.position() + 1);
							short packageDataSize = packageBuffer.getShort();
							// 跳过8字节头部字段
							packageBuffer.position(packageBuffer.position() + 8);
							int videoDataSize = packageBuffer.getInt();
							short audioDataSize = packageBuffer.getShort();
							short imageWidth = packageBuffer.getShort();
							short imageHeight = packageBuffer.getShort();
							short iFrameFlag = packageBuffer.getShort();

							// A payload longer than the bytes buffered, or sizes larger than the
							// 200 KB video or 50 KB audio staging buffers, ends the whole session,
							// not just this packet.
							if (rtlpPackageSize < 24
								|| packageDataSize < 0
								|| packageDataSize > packageBuffer.remaining()
								|| videoDataSize < 0
								|| audioDataSize < 0
								|| videoDataSize > videotempBuffer.capacity()
								|| audioDataSize > audiotempBuffer.capacity())
							{
								/* 视频流错误 */
								Message aslMessage = new Message();
								aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
								if (aslFileCPlayActivity != null
									&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
								{
									aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
										aslMessage);
								}
								break receive;
							}

							// For an audio-only session, any packet that carries a size or video
							// data is a stream error. The thread releases audio and the socket and
							// returns; no decoder lock is taken for an audio-only start.
							if (videoWidth == 0 && videoHeight == 0
								&& videoEncodeType == 0)
							{
								if (imageWidth != 0 
									|| imageHeight != 0 
									|| videoDataSize != 0)
								{
									/* 视频流错误 */
									Message aslMessage = new Message();
									aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
									if (aslFileCPlayActivity != null
										&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
									{
										aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
											aslMessage);
									}
									if (audioTrack != null)
									{
										audioTrack.stop();
										audioTrack.release();
										audioTrack = null;
									}
									try
									{
										socketChannel.close();
									}
									catch (IOException e)
									{
										e.printStackTrace();
									}
									return;
								}
							}
							else if (videoWidth <= 0 || 
								videoHeight <= 0 || 
								videoEncodeType != 1211250228)
							{
								/* 不应该执行到 */
							}
							else
							{
								// The packet's size differs from the current one. Negative values
								// are fatal, a nonzero width and height mean a new resolution, and
								// a zero width or height switches to handling without video.
								if (imageWidth != videoWidth 
									|| imageHeight != videoHeight)
								{
									if (imageWidth < 0 || imageHeight < 0)
									{
										/* 视频流错误 */
										Message aslMessage = new Message();
										aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
										if (aslFileCPlayActivity != null
											&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
										{
											aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
												aslMessage);
										}

										// 停止解码器
										AnyShareLiveApplication.UninitDecoder();
										// This return skips the cleanup after the receive loop, so
										// the decoder is shut down and its lock released here.
										aslApplication.GetH264DecoderLock().Unlock();

										if (audioTrack != null)
										{
											audioTrack.stop();
											audioTrack.release();
											audioTrack = null;
										}

										try
										{
											socketChannel.close();
										}
										catch (IOException e)
										{
											e.printStackTrace();
										}

										return;
									}

									/* 宽度或高度已改变 */
									if (imageWidth != 0 && imageHeight != 0)
									{
										firstIFrame = false;
										noVoStream = false;

										// Shorts allow up to 32767 per side, and 32767 x 32767 x 4
										// is about 4.29 billion, more than an int holds. The
										// buffer size is therefore checked in long arithmetic
										// before anything is allocated.
										if ((long) imageWidth * imageHeight * 4 > Integer.MAX_VALUE)
										{
											/* 视频流错误 */
											Message aslMessage = new Message();
											aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
											if (aslFileCPlayActivity != null
												&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
											{
												aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
													aslMessage);
											}
											break receive;
										}

										// The new size goes into the fields that GetVideoWidth and
										// GetVideoHeight return. The decoder is then rebuilt at
										// that size while this thread keeps the decoder lock.
										videoWidth = imageWidth;
										videoHeight = imageHeight;

										// 释放解码器
										AnyShareLiveApplication.UninitDecoder();

										/* 初始化解码器 */
										if (AnyShareLiveApplication.InitDecoder(videoWidth, videoHeight) == 0)
										{
											aslApplication.GetH264DecoderLock().Unlock();
											/* 视频流错误 */
											Message aslMessage = new Message();
											aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
											if (aslFileCPlayActivity != null
												&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
											{
												aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
													aslMessage);
											}

											if (audioTrack != null)
											{
												audioTrack.stop();
												audioTrack.release();
												audioTrack = null;
											}

											try
											{
												socketChannel.close();
											}
											catch (IOException e)
											{
												e.printStackTrace();
											}

											return;
										}

										try
										{
											// 创建视频帧位图
											videoFrameBitmap = Bitmap.createBitmap(videoWidth, 
												videoHeight, Bitmap.Config.ARGB_8888);

											// 分配解码输出的缓冲区
											videoBitmapBuffer = ByteBuffer.allocate(videoWidth * 
												videoHeight * 4);
											// The flip leaves the new output buffer empty and in
											// read mode, the same state it started in.
											videoBitmapBuffer.flip();
										}
										catch (OutOfMemoryError e)
										{
											/* 视频流错误 */
											Message aslMessage = new Message();
											aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
											if (aslFileCPlayActivity != null
												&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
											{
												aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
													aslMessage);
											}
											break receive;
										}

										/* 发布本地消息 */
										Bundle bundle = new Bundle();
										// Sent after the new Bitmap is in place, so the activity
										// gets, for example, VIDEO_WIDTH 640 and VIDEO_HEIGHT 480
										// together with a Bitmap of that size.
										bundle.putInt("VIDEO_WIDTH", imageWidth);
										bundle.putInt("VIDEO_HEIGHT", imageHeight);
										Message aslMessage = new Message();
										aslMessage.what = AndroidMessageType.FileCPlayServiceMediaChanged;
										aslMessage.setData(bundle);
										if (aslFileCPlayActivity != null
											&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
										{
											aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
												aslMessage);
										}
									}
									else
									{
										// A zero width or height marks a phase with no video, so
										// frames pass without waiting for an I-frame. When packets
										// with the stored size come back, the branch below clears
										// both flags and decoding restarts from an I-frame.
										firstIFrame = true;
										noVoStream = true;
									}
								}
								else
								{
									if (noVoStream)
									{
										firstIFrame = false;
										noVoStream = false;
									}
								}
							}

							// Until an I-frame start arrives, whole packets are skipped. Position
							// 32 plus the size minus 24 lands at offset 8 plus the size, the first
							// byte after the packet; a size of 1024 skips to byte 1032.
							if (!firstIFrame)
							{
								if (iFrameFlag == 1 && framFirstPackage == 1)
								{
									firstIFrame = true;
									// 清空帧缓冲区
									frameBuffer.clear();
									frameBuffer.flip();
								}
								else
								{
									/* 非视频帧 */
									packageBuffer.position(packageBuffer.position() + 
										rtlpPackageSize - 24);
									packageBuffer.compact();
									packageBuffer.flip();
									continue loop;
								}
							}

							// The free space is the capacity minus the bytes already gathered. A
							// payload that does not fit ends the session.
							if (packageDataSize > frameBuffer.capacity() - frameBuffer.remaining())
							{
								/* 视频流错误 */
								Message aslMessage = new Message();
								aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
								if (aslFileCPlayActivity != null
									&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
								{
									aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
										aslMessage);
								}
								break receive;
							}

							// Appends this packet's payload to the partial frame, then drops the
							// used bytes from packageBuffer up to the end of the payload.
							frameBuffer.compact();
							frameBuffer.put(packageBuffer.array(), 
								packageBuffer.position(), 
								packageDataSize);
							frameBuffer.flip();
							packageBuffer.position(packageBuffer.position() + 
								packageDataSize);
							packageBuffer.compact();
							packageBuffer.flip();

							/* 判断是否收到一整帧数据 */
							if (frameBuffer.remaining() >= (videoDataSize + audioDataSize))
							{
								// Once video plus audio size bytes are gathered, the frame is
								// split. Sizes of 3000 and 200 need 3200 bytes: video is bytes
								// 0-2999 and audio is bytes 3000-3199. Gathered bytes past that
								// are dropped when frameBuffer is cleared.
								videotempBuffer.clear();
								videotempBuffer.put(frameBuffer.array(), 0, videoDataSize);
								videotempBuffer.flip();
								audiotempBuffer.clear();
								audiotempBuffer.put(frameBuffer.array(), videoDataSize, 
									audioDataSize);
								audiotempBuffer.flip();
								// 清空帧数据缓冲区
								frameBuffer.clear();
								frameBuffer.flip();
							}
							else
							{
								continue loop;
							}

							// 如果媒体流处于暂停状态, 则跳过数据的处理
							if (mediaSuspend)
							{
								// While suspended, frames are put together but dropped.
								// firstIFrame is cleared, so after MediaResume decoding restarts
								// at the next I-frame.
								firstIFrame = false;
								continue loop;
							}

							/* 处理视频 */
							if (videoDataSize > 0
								&& videoWidth > 0
								&& videoHeight > 0
								&& videoEncodeType == 1211250228)
							{
								/* 等待下一帧 */
								while (videoFrameRate > 0 
									&& (System.currentTimeMillis() - frameBlockStart) < (1000 / 
									videoFrameRate))
								{
									try
									{
										Thread.sleep(5);
									}
									catch (InterruptedException e)
									{
									}
								}
								// The loop above sleeps in 5 ms steps until 1000 / videoFrameRate
								// ms have passed since the previous frame, for example 40 ms at 25
								// fps. A rate of 0 turns pacing off.
								frameBlockStart = System.currentTimeMillis();

								// clear sets the position to 0, so copyPixelsFromBuffer reads the
								// decoded pixels from the start of the array.
								videoBitmapBuffer.clear();
								// DecoderNal writes into the width x height x 4 byte array. Pixels
								// are copied into the shared Bitmap, and NewFrameRead announced,
								// only on a positive result while a Bitmap exists.
								if (AnyShareLiveApplication.DecoderNal(videotempBuffer.array(), 
									videoDataSize, 
									videoBitmapBuffer.array()) > 0 
									&& videoFrameBitmap != null)
								{
									videoFrameBitmap.copyPixelsFromBuffer(videoBitmapBuffer);

									Message aslMessage = new Message();
									aslMessage.what = AndroidMessageType.FileCPlayServiceNewFrameRead;
									if (aslFileCPlayActivity != null
										&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
									{
										aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
											aslMessage);
									}
								}
							}

							/* 处理音频 */
							if (audioMute || audioTrack == null)
							{
								continue loop;
							}

							// For G726, audio is a run of 44-byte units: a 4-byte prefix, then 40
							// encoded bytes that decode to 320 PCM bytes (160 samples, 20 ms at 8
							// kHz). 220 audio bytes give 5 units and 1600 PCM bytes. A tail
							// shorter than 44 bytes is ignored.
							if (audioEncodeType == 1194799670)
							{
								audioSpeechBuffer.clear();
								while (audiotempBuffer.remaining() >= 44)
								{
									audioFrame726Buffer.clear();
									audioFrame726Buffer.put(audiotempBuffer.array(), 
										4, 
										40);
									audioFrame726Buffer.flip();
									audioFrame726PCMBuffer.clear();
									AnyShareLiveApplication.DecoderG726(audioFrame726Buffer.array(), 
										audioFrame726PCMBuffer.array());
									
									try
									{
										// PCM gathers in the 50 KB speech buffer and goes to the
										// AudioTrack in one write. If the buffer fills, the
										// gathered PCM is written first and the buffer restarts
										// with the current block.
										audioSpeechBuffer.put(audioFrame726PCMBuffer.array(), 
											0, 
											320);
									}
									catch (BufferOverflowException e)
									{
										audioSpeechBuffer.flip();
										audioTrack.write(audioSpeechBuffer.array(), 
											0, 
											audioSpeechBuffer.limit());
										audioSpeechBuffer.clear();
										audioSpeechBuffer.put(audioFrame726PCMBuffer.array(), 
											0, 
											320);
									}
									// Dropping the used unit and compacting puts the next unit at
									// array index 0 again, which the array-based copy above
									// depends on.
									audiotempBuffer.position(44);
									audiotempBuffer.compact();
									audiotempBuffer.flip();
								}
								audioSpeechBuffer.flip();
								if (audioSpeechBuffer.hasRemaining())
								{
									audioTrack.write(audioSpeechBuffer.array(), 
										0, 
										audioSpeechBuffer.limit());
								}
							}
							else if (audioEncodeType == 1766605379)
							{
								// For iLBC, units are 50 bytes with no prefix, and each decodes to
								// 480 PCM bytes (240 samples, 30 ms at 8 kHz).
								audioSpeechBuffer.clear();
								while (audiotempBuffer.remaining() >= 50)
								{
									audioFrameILBCBuffer.clear();
									audioFrameILBCBuffer.put(audiotempBuffer.array(), 
										0, 
										50);
									audioFrameILBCBuffer.flip();
									audioFrameILBCPCMBuffer.clear();
									AnyShareLiveApplication.DecoderILBC(audioFrameILBCBuffer.array(), 
										audioFrameILBCPCMBuffer.array());

									try
									{
										audioSpeechBuffer.put(audioFrameILBCPCMBuffer.array(), 
											0, 
											480);
									}
									catch (BufferOverflowException e)
									{
										audioSpeechBuffer.flip();
										audioTrack.write(audioSpeechBuffer.array(), 
											0, 
											audioSpeechBuffer.limit());
										audioSpeechBuffer.clear();
										audioSpeechBuffer.put(audioFrameILBCPCMBuffer.array(), 
											0, 
											480);
									}
									audiotempBuffer.position(50);
									audiotempBuffer.compact();
									audiotempBuffer.flip();
								}
								audioSpeechBuffer.flip();
								if (audioSpeechBuffer.hasRemaining())
								{
									audioTrack.write(audioSpeechBuffer.array(), 
										0, 
										audioSpeechBuffer.limit());
								}
							}
							else if (audioEncodeType == 1397769560)
							{
								// For Speex, each unit is a 4-byte big-endian length followed by
								// that many bytes. The copy passes the length prefix to the
								// decoder along with the data. Decoding stops at a short unit or
								// an oversized one, meaning a length above 216 (the 220-byte
								// buffer minus the prefix).
								audioSpeechBuffer.clear();
								while (audiotempBuffer.hasRemaining())
								{
									int audioFrameSize = 0;
									try
									{
										audioFrameSize = audiotempBuffer.getInt();
									}
									catch (BufferUnderflowException e)
									{
										// Fewer than 4 bytes remain, so no further unit can be
										// read.
										break;
									}
									if (audioFrameSize < 0
										|| audiotempBuffer.remaining() < audioFrameSize
										|| audioFrameSize > audioFrameSPEXBuffer.capacity() - 4)
									{
										break;
									}

									audioFrameSPEXBuffer.clear();
									audioFrameSPEXBuffer.put(audiotempBuffer.array(), 
										0, 
										4 +audioFrameSize);
									audioFrameSPEXBuffer.flip();
									audioFrameSPEXPCMBuffer.clear();
									AnyShareLiveApplication.DecoderSPEX(audioFrameSPEXBuffer.array(), 
										audioFrameSPEXPCMBuffer.array());

									try
									{
										audioSpeechBuffer.put(audioFrameSPEXPCMBuffer.array(), 
											0, 
											320);
									}
									catch (BufferOverflowException e)
									{
										audioSpeechBuffer.flip();
										audioTrack.write(audioSpeechBuffer.array(), 
											0, 
											audioSpeechBuffer.limit());
										audioSpeechBuffer.clear();
										audioSpeechBuffer.put(audioFrameSPEXPCMBuffer.array(), 
											0, 
											320);
									}
									audiotempBuffer.position(4 +audioFrameSize);
									audiotempBuffer.compact();
									audiotempBuffer.flip();
								}
								audioSpeechBuffer.flip();
								if (audioSpeechBuffer.hasRemaining())
								{
									audioTrack.write(audioSpeechBuffer.array(), 
										0, 
										audioSpeechBuffer.limit());
								}
							}
							else if (audioEncodeType == 1397312587)
							{
								// SILK uses the same length-prefixed units as Speex. Its 270-byte
								// frame buffer accepts lengths up to 266, and each unit decodes to
								// 320 PCM bytes.
								audioSpeechBuffer.clear();
								while (audiotempBuffer.hasRemaining())
								{
									int audioFrameSize = 0;
									try
									{
										audioFrameSize = audiotempBuffer.getInt();
									}
									catch (BufferUnderflowException e)
									{
										break;
									}
									if (audioFrameSize < 0
										|| audiotempBuffer.remaining() < audioFrameSize
										|| audioFrameSize > audioFrameSILKBuffer.capacity() - 4)
									{
										break;
									}

									audioFrameSILKBuffer.clear();
									audioFrameSILKBuffer.put(audiotempBuffer.array(), 
										0, 
										4 +audioFrameSize);
									audioFrameSILKBuffer.flip();
									audioFrameSILKPCMBuffer.clear();
									AnyShareLiveApplication.DecoderSILK(audioFrameSILKBuffer.array(), 
										audioFrameSILKPCMBuffer.array());

									try
									{
										audioSpeechBuffer.put(audioFrameSILKPCMBuffer.array(), 
											0, 
											320);
									}
									catch (BufferOverflowException e)
									{
										audioSpeechBuffer.flip();
										audioTrack.write(audioSpeechBuffer.array(), 
											0, 
											audioSpeechBuffer.limit());
										audioSpeechBuffer.clear();
										audioSpeechBuffer.put(audioFrameSILKPCMBuffer.array(), 
											0, 
											320);
									}
									audiotempBuffer.position(4 +audioFrameSize);
									audiotempBuffer.compact();
									audiotempBuffer.flip();
								}
								audioSpeechBuffer.flip();
								if (audioSpeechBuffer.hasRemaining())
								{
									audioTrack.write(audioSpeechBuffer.array(), 
										0, 
										audioSpeechBuffer.limit());
								}
							}
						}
						catch (BufferUnderflowException e)
						{
							// Reached when fewer bytes than the header needs are buffered.
							// Rewinding keeps everything from the marker for the next read.
							packageBuffer.rewind();
							break loop;
						}
					}
				}
				else if (bytesRead == 0)
				{
					// A read of 0 bytes sleeps 10 ms and tries again. After 10000 ms with no data
					// since the last successful read, or since the thread started, the stream is
					// reported broken.
					if ((System.currentTimeMillis() - socketBlockStart) < 10000)
					{
						try
						{
							Thread.sleep(10);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						continue;
					}

					/* 视频流错误 */
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.FileCPlayServiceServiceBreak;
					if (aslFileCPlayActivity != null
						&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
					{
						aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
							aslMessage);
					}
					break;
				}
				else
				{
					/* 服务器连接断开 */
					Message aslMessage = new Message();
					// A read of -1 means the server ended the stream, which is reported as a
					// normal close.
					aslMessage.what = AndroidMessageType.FileCPlayServiceServiceClose;
					if (aslFileCPlayActivity != null
						&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
					{
						aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
							aslMessage);
					}
					break;
				}

			}

			// 停止解码器
			if (streamVideoEncodeType == 1211250228)
			{
				AnyShareLiveApplication.UninitDecoder();
				aslApplication.GetH264DecoderLock().Unlock();
			}

			if (audioTrack != null)
			{
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			}

			try
			{
				socketChannel.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			/* 媒体连接已结束 */
			Message aslMessage = new Message();
			// Stopped is sent after cleanup whenever the receive loop is left through break,
			// whether it ended normally or on an error.
			aslMessage.what = AndroidMessageType.FileCPlayServiceStopped;
			if (aslFileCPlayActivity != null
				&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
			{
				aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
					aslMessage);
			}
		}
	}

	/**
	 * Measures received throughput. Its daemon Timer fires at once and then every 1000 ms, and
	 * Stop cancels the timer, which ends all later runs.
	 */
	class MediaStreamReporter
	{
		private long timeStamp = 0;
		private Timer mediaStreamReporterTimer = null;
		private MediaStreamReporterTimerTask mediaStreamReporterTimerTask = null;

		public MediaStreamReporter()
		{
			// Start of the current measuring interval; each run moves it forward to the run's own
			// time.
			this.timeStamp = System.currentTimeMillis();
			this.mediaStreamReporterTimer = new Timer(
				"MediaStreamReporterTimer",
				true);
			this.mediaStreamReporterTimerTask = new MediaStreamReporterTimerTask();
			this.mediaStreamReporterTimer.schedule(
				this.mediaStreamReporterTimerTask,
				0,
				1000);
		}

		public void Stop()
		{
			this.mediaStreamReporterTimer.cancel();
		}

		class MediaStreamReporterTimerTask
			extends TimerTask
		{

			@Override
			public void run()
			{
				if (ServiceStarted())
				{
					long newStamp = System.currentTimeMillis();
					// Skips a run that lands in the same millisecond as the last one, which would
					// otherwise divide by zero.
					if ((newStamp - timeStamp) != 0)
					{
						long byteReceived = 0;
						synchronized (bReceivedLock)
						{
							byteReceived = bReceived;
							bReceived = 0;
						}
						long dataRate = 0;
						// Bits per millisecond times 1000 gives bits per second; the division
						// happens first, so it truncates. 125000 bytes over 1000 ms gives 1000000
						// / 1000 = 1000, times 1000 = 1000000 bit/s.
						dataRate = (8 * byteReceived) 
							/ (newStamp - timeStamp) 
							* 1000;
						timeStamp = newStamp;
						Bundle bundle = new Bundle();
						bundle.putLong("BIT_RATE", dataRate);
						bundle.putLong("BYTE_RECEIVED", byteReceived);
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.FileCPlayServiceStreamReport;
						aslMessage.setData(bundle);
						if (aslFileCPlayActivity != null
							&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
						{
							aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
								aslMessage);
						}
						else
						{
							// With no activity handler to report to, the reporter cancels its own
							// timer; it does the same once the service is no longer started.
							Stop();
						}
					}
				}
				else
				{
					Stop();
				}
			}
		}
	}

	/**
	 * Created per session in StartService and handed out by GetLocalMessageHandler; each message
	 * is passed to LocalMessageHandle.
	 */
	class LocalMessageHandler
		extends Handler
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

		// The application object supplies the decoder lock, the native decoder calls and the media
		// connection registry used throughout.
		aslApplication = (AnyShareLiveApplication) getApplicationContext();

		aslFileCPlayServiceBinder = new AnyShareLiveFileCPlayServiceBinder();

		// AnyShareLiveFileCPlayService成员变量初始化
		mediaProducerId = null;
		aslFileCPlayActivity = null;
		fileCPlayServiceStarted = false;
		localMessageHandler = null;
		localMessageSent = null;
		socketChannel = null;
		mediaStreamReceiver = null;
		mediaStreamReporter = null;
		mediaSuspend = false;
		audioMute = false;
		bReceived = 0;
		bReceivedLock = null;
		videoEncodeType = 0;
		audioEncodeType = 0;
		videoWidth = 0;
		videoHeight = 0;
		videoFrameRate = 0;
		videoFrameBitmap = null;

		// Asks the system to treat the service as in the foreground for as long as it runs.
		setForeground(true);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return aslFileCPlayServiceBinder;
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
		// Asks for a garbage collection before the base handling of low memory.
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
		// Ends any running session, so the receiver and reporter that poll ServiceStarted stop on
		// their own.
		StopService();
		super.onDestroy();
	}

	public SocketChannel GetSocketChannel()
	{
		synchronized (this)
		{
			return socketChannel;
		}
	}

	/**
	 * Polled by the receiver loop and the reporter timer. Reading under the service's monitor lets
	 * them see the change StopService makes.
	 */
	public boolean ServiceStarted()
	{
		synchronized (this)
		{
			return fileCPlayServiceStarted;
		}
	}

	public Handler GetLocalMessageHandler()
	{
		synchronized (this)
		{
			return localMessageHandler;
		}
	}

	/**
	 * The receiver replaces this Bitmap on a resolution change before it sends MediaChanged, so a
	 * Bitmap fetched earlier keeps the old size.
	 */
	public Bitmap GetVideoFrameBitmap()
	{
		synchronized (this)
		{
			return videoFrameBitmap;
		}
	}

	/**
	 * Runs fully under the service's monitor: validate descriptors, connect, send the request, go
	 * non-blocking, then start the receiver and reporter. Each failure clears the started flag,
	 * sends StartError to the passed activity and returns.
	 */
	public void StartService(long mediaFileIndex, 
		long mediaUserId, 
		long mediaDeviceId, 
		long mediaFileId, 
		long mediaUserToken, 
		AnyShareLiveFileCPlayActivity aslFileCPlayActivity)
	{
		Message aslMessage = null;

		synchronized (this)
		{
			// A second call while a session is running returns without sending any message.
			if (fileCPlayServiceStarted)
			{
				return;
			}
			fileCPlayServiceStarted = true;

			mediaProducerId = new MediaProducerId(mediaDeviceId, mediaFileIndex);
			// A file without a video or audio descriptor must not keep the last file's values.
			videoWidth = 0;
			videoHeight = 0;
			videoFrameRate = 0;
			videoEncodeType = 0;
			audioEncodeType = 0;
			// Descriptors come from the application's media connection registry, and a file not
			// registered there fails to start. A later descriptor of the same type overwrites an
			// earlier one.
			if (aslApplication.GetMediaClientConnects().ContainsMediaConnect(
				mediaProducerId))
			{
				VideoMediaDescriptor vMediaDescriptor = null;
				AudioMediaDescriptor aMediaDescriptor = null;

				for (MediaDescriptor mediaDescriptor : aslApplication.GetMediaClientConnects()
					.GetMediaConnect(mediaProducerId)
					.GetMediaDescriptor())
				{
					if (mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO)
					{
						vMediaDescriptor = (VideoMediaDescriptor) mediaDescriptor;
						videoWidth = vMediaDescriptor.GetImageWidth();
						videoHeight = vMediaDescriptor.GetImageHeight();
						videoFrameRate = vMediaDescriptor.GetFrameRate();
						videoEncodeType = vMediaDescriptor.GetEncType();
					}
					else if (mediaDescriptor.GetMediaType() == MediaType.MT_AUDIO)
					{
						aMediaDescriptor = (AudioMediaDescriptor) mediaDescriptor;
						audioEncodeType = aMediaDescriptor.GetEncType();
					}
					else
					{
					}
				}
				// Same rule as the receiver: video that is all zero means audio-only; anything
				// else must be H264 with a positive size.
				if (!(videoWidth == 0 && videoHeight == 0 && videoEncodeType == 0))
				{
					if (videoWidth <= 0 || videoHeight <= 0
						|| videoEncodeType != 1211250228 /* H264 */)
					{
						fileCPlayServiceStarted = false;
						aslMessage = new Message();
						aslMessage.what = AndroidMessageType.FileCPlayServiceStartError;
						if (aslFileCPlayActivity != null
							&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
						{
							aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
								aslMessage);
						}
						return;
					}

					try
					{
						videoFrameBitmap = Bitmap.createBitmap(videoWidth, 
							videoHeight, 
							Bitmap.Config.ARGB_8888);
					}
					catch (OutOfMemoryError e)
					{
						fileCPlayServiceStarted = false;
						aslMessage = new Message();
						aslMessage.what = AndroidMessageType.FileCPlayServiceStartError;
						if (aslFileCPlayActivity != null
							&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
						{
							aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
								aslMessage);
						}
						return;
					}
				}
				// G726, iLBC, Speex, SILK
				if (!(audioEncodeType == 0 || audioEncodeType == 1194799670
					|| audioEncodeType == 1766605379 
					|| audioEncodeType == 1397769560 
					|| audioEncodeType == 1397312587))
				{
					fileCPlayServiceStarted = false;
					aslMessage = new Message();
					aslMessage.what = AndroidMessageType.FileCPlayServiceStartError;
					if (aslFileCPlayActivity != null
						&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
					{
						aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
							aslMessage);
					}
					return;
				}
			}
			else
			{
				fileCPlayServiceStarted = false;
				aslMessage = new Message();
				aslMessage.what = AndroidMessageType.FileCPlayServiceStartError;
				if (aslFileCPlayActivity != null
					&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
				{
					aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
						aslMessage);
				}
				return;
			}

			try
			{
				// Connects in blocking mode with a 5000 ms timeout. Nagle is turned off, and the
				// socket is first bound to an ephemeral local port.
				socketChannel = SocketChannel.open();
				socketChannel.socket().setTcpNoDelay(true);
				socketChannel.socket().setSoLinger(false, 0);
				socketChannel.socket().setKeepAlive(false);
				socketChannel.socket().bind(null);
				socketChannel.socket().connect(
					aslApplication.GetMediaClientConnects().GetMediaServerInetSocketAddress(mediaProducerId),
					5000);
			}
			catch (IOException e)
			{
				if (socketChannel.isOpen())
				{
					try
					{
						socketChannel.close();
					}
					catch (IOException e1)
					{
					}
				}
				fileCPlayServiceStarted = false;
				aslMessage = new Message();
				aslMessage.what = AndroidMessageType.FileCPlayServiceStartError;
				if (aslFileCPlayActivity != null
					&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
				{
					aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
						aslMessage);
				}
				return;
			}

			// The request is 32 bytes: four big-endian longs in the order user id, device id, file
			// id, token. It is written while the channel still blocks, so the whole buffer is
			// sent.
			ByteBuffer buffer = ByteBuffer.allocate(32);
			buffer.putLong(mediaUserId);
			buffer.putLong(mediaDeviceId);
			buffer.putLong(mediaFileId);
			buffer.putLong(mediaUserToken);
			buffer.flip();
			try
			{
				socketChannel.write(buffer);
			}
			catch (IOException e)
			{
				if (socketChannel.isOpen())
				{
					try
					{
						socketChannel.close();
					}
					catch (IOException e1)
					{
					}
				}
				fileCPlayServiceStarted = false;
				aslMessage = new Message();
				aslMessage.what = AndroidMessageType.FileCPlayServiceStartError;
				if (aslFileCPlayActivity != null
					&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
				{
					aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
						aslMessage);
				}
				return;
			}

			try
			{
				// Non-blocking mode makes the receiver's reads return 0 instead of waiting, so it
				// can check the stop flag and its idle timeout.
				socketChannel.configureBlocking(false);
			}
			catch (IOException e)
			{
				if (socketChannel.isOpen())
				{
					try
					{
						socketChannel.close();
					}
					catch (IOException e1)
					{
					}
				}
				fileCPlayServiceStarted = false;
				aslMessage = new Message();
				aslMessage.what = AndroidMessageType.FileCPlayServiceStartError;
				if (aslFileCPlayActivity != null
					&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
				{
					aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
						aslMessage);
				}
				return;
			}

			// The activity and handler are set only once socket setup has worked; the failure
			// paths above send through the parameter only.
			this.aslFileCPlayActivity = aslFileCPlayActivity;
			localMessageHandler = new LocalMessageHandler();
			localMessageSent = new AnyShareLiveMessageBuffer();

			mediaSuspend = false;
			audioMute = false;
			// Mute follows whether the file has one of the playable codecs.
			if (audioEncodeType != 1194799670 
				&& audioEncodeType != 1766605379 
				&& audioEncodeType != 1397769560 
				&& audioEncodeType != 1397312587)
			{
				// 若对端没有回放语音，则语音处于静音状态
				AudioMute();
			}
			else
			{
				// 若对端有回放语音，则语音处于播放状态
				AudioPlay();
			}
			bReceived = 0;
			// Created before the receiver and reporter start, since both synchronise on it.
			bReceivedLock = new Object();

			// The field is set before start, and the receiver compares itself with it on each
			// pass. Assigning a newer receiver therefore makes an older thread leave its loop.
			mediaStreamReceiver = new MediaStreamReceiver(socketChannel);
			mediaStreamReceiver.start();

			// Starts a fresh one-second reporter, cancelling any older one.
			StartMediaStreamReporter();

			/* 媒体连接已启动 */
			aslMessage = new Message();
			aslMessage.what = AndroidMessageType.FileCPlayServiceStarted;
			if (aslFileCPlayActivity != null
				&& aslFileCPlayActivity.GetLocalMessageHandler() != null)
			{
				aslFileCPlayActivity.GetLocalMessageHandler().sendMessage(
					aslMessage);
			}
		}
	}

	/**
	 * Clears the flag and stops the reporter. The receiver notices on its next loop pass, does its
	 * own cleanup and sends Stopped.
	 */
	public void StopService()
	{
		boolean stopped = false;
		synchronized (this)
		{
			if (fileCPlayServiceStarted)
			{
				fileCPlayServiceStarted = false;
				localMessageSent.ClearMessage();
				StopMediaStreamReporter();
				stopped = true;
			}
		}
		// 唤醒等待解码器锁的接收线程
		// Taken after this lock is let go: the receiver holds the decoder lock while it calls
		// ServiceStarted().
		if (stopped)
		{
			synchronized (aslApplication.GetH264DecoderLock())
			{
				// notify wakes at most one thread waiting on the decoder lock; that thread checks
				// ServiceStarted again and leaves.
				aslApplication.GetH264DecoderLock().notify();
			}
		}
	}

	/**
	 * The receiver reads the flag once per finished frame; frames that arrive while it is set are
	 * dropped, not kept for later.
	 */
	public void MediaSuspend()
	{
		synchronized (this)
		{
			mediaSuspend = true;
			return;
		}
	}

	public void MediaResume()
	{
		synchronized (this)
		{
			mediaSuspend = false;
			return;
		}
	}

	public void AudioMute()
	{
		synchronized (this)
		{
			audioMute = true;
			return;
		}
	}

	/**
	 * Audio is decoded only while not muted and while a track exists.
	 */
	public void AudioPlay()
	{
		synchronized (this)
		{
			audioMute = false;
			return;
		}
	}

	public boolean IsMediaSuspend()
	{
		synchronized (this)
		{
			return mediaSuspend;
		}
	}

	public boolean IsAudioMute()
	{
		synchronized (this)
		{
			return audioMute;
		}
	}

	public int GetVideoWidth()
	{
		synchronized (this)
		{
			return videoWidth;
		}
	}

	public int GetVideoHeight()
	{
		synchronized (this)
		{
			return videoHeight;
		}
	}

	public int GetVideoFrameRate()
	{
		synchronized (this)
		{
			return videoFrameRate;
		}
	}

	/**
	 * Cancels an existing reporter's timer before replacing it, so one timer runs at a time.
	 */
	private void StartMediaStreamReporter()
	{
		synchronized (this)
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
			return;
		}
	}

	/**
	 * Cancels the timer and drops the reference so that a later start creates a new reporter.
	 */
	private void StopMediaStreamReporter()
	{
		synchronized (this)
		{
			if (mediaStreamReporter != null)
			{
				mediaStreamReporter.Stop();
				mediaStreamReporter = null;
			}
			return;
		}
	}

	private void LocalMessageHandle(Message msg)
	{
		int message = msg.what;
	}

	/**
	 * Null until the first successful StartService, after which each new session replaces it.
	 */
	private Handler localMessageHandler = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;
	private AnyShareLiveApplication aslApplication;

	// 同步变量，使用本类对象引用加锁
	private boolean fileCPlayServiceStarted;

	private AnyShareLiveFileCPlayActivity aslFileCPlayActivity;
	private IBinder aslFileCPlayServiceBinder;
	/**
	 * Key into the application's media connection registry, built from the device id and the file
	 * index.
	 */
	private MediaProducerId mediaProducerId;
	private SocketChannel socketChannel;
	private MediaStreamReceiver mediaStreamReceiver;
	private MediaStreamReporter mediaStreamReporter;
	/**
	 * Set by MediaSuspend and MediaResume and read by the receiver for each finished frame.
	 */
	private boolean mediaSuspend;
	private boolean audioMute;
	// 同步变量，使用bReceivedLock对象引用加锁
	private long bReceived;
	// 同步锁对象
	private Object bReceivedLock;

	// 【同服务器媒体流一致】
	private int videoEncodeType;
	/**
	 * 0 means the file has no audio; otherwise it must be one of the four codec values that
	 * StartService accepts.
	 */
	private int audioEncodeType;
	/**
	 * Starts from the video descriptor and is updated by the receiver on a resolution change.
	 * Width and height both 0 with an encode type of 0 mean audio-only.
	 */
	private int videoWidth;
	private int videoHeight;
	/**
	 * Frames per second used to space out decoding; 0 turns pacing off.
	 */
	private int videoFrameRate;
	// 【同服务器媒体流一致】

	private Bitmap videoFrameBitmap;
}
