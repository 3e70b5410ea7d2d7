/*
 * Runs a UDP request-and-acknowledge link from this device to the remote endpoints held in
 * sapSocketAddress and dasSocketAddress, inside an Android service that clients reach through a
 * local binder. Outgoing messages enter a FIFO send queue, and a sender thread encodes each one
 * with DatagramTransmit. A one-second timer resends anything unacknowledged after five seconds and
 * reports failure after three sends. A receiver thread parses datagrams in DatagramHandle, pairs
 * replies with waiting sends by type and message id, and hands replies and server requests to
 * components through the application's message buffer. StartService must run before sending or
 * registering, and a 20-second heartbeat detects a lost link.
 */
package com.jalvinex.wamsharelive;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every control method and ServiceStarted synchronize on this instance, so worker threads and
 * timers always see a settled running flag. Each queue object also has its own monitor. A thread
 * that needs two of them takes the send queue's monitor before the acknowledgement list's; the
 * sender thread does so, and the resend timer releases the list before touching the queue.
 */
public class AnyShareLiveDeviceDatagramService extends Service {
	
	// 设备UDP连接服务相关成员
	// UDP数据报套接字通道
	// 用于收发消息报文
	private DatagramChannel datagramChannel;
	// 消息发送等待队列
	private MessageWaitForSend messageWaitForSend;
	// UDP数据报接收句柄
	private DatagramReceiver datagramReceiver;
	// 设备UDP连接服务运行标志位
	private boolean datagramServiceStarted;
	// 设备UDP服务地址
	private SocketAddress devSocketAddress;
	// SAP模块UDP服务地址
	private SocketAddress sapSocketAddress;
	// DAS模块UDP服务地址
	private SocketAddress dasSocketAddress;
	// 发送消息等待确认缓冲队列
	private MessageWaitForAck messageWaitForAck;
	// 设备UDP心跳包维持
	private HeartBeatKeeper heartBeatKeeper;
	// 绑定服务实例句柄
	private IBinder aslDatagramServiceBinder;
	// 应用程序上下文引用句柄
	private AnyShareLiveApplication aslApplication;
	// 服务标识符
	private int serviceId;
	// 待通知的注册消息
	private MessageRegisterForNotify messageRegisterForNotify;
	// 本地消息句柄与消息队列
	private Handler localMessageHandler;
	/**
	 * StartService builds this with the no-argument constructor, so it is bound to the Looper of
	 * the thread that calls StartService. Every Message posted to it is processed on that thread
	 * by LocalMessageHandle.
	 */
	class LocalMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			LocalMessageHandle(msg);
		}
	}
	/**
	 * Holds messages this service queued for itself, keyed by the value that later comes back as
	 * S_MSG_KEY in delivery reports. The heartbeat task adds entries, LocalMessageHandle counts
	 * and removes them, and StopService empties the buffer.
	 */
	private AnyShareLiveMessageBuffer localMessageSent;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The cast requires the application object of this package to be an
		// AnyShareLiveApplication; any other application class makes service creation fail with a
		// ClassCastException.
		aslApplication = (AnyShareLiveApplication) getApplicationContext();
		aslDatagramServiceBinder = new AnyShareLiveDatagramServiceBinder();
		
		// All link state starts empty and nothing is opened here. StartService must therefore run
		// before any method that locks messageWaitForSend or messageRegisterForNotify, such as
		// SendMessage or RegisterMessage.
		datagramChannel = null;
		datagramSender = null;
		datagramReceiver = null;
		datagramServiceStarted =false;
		devSocketAddress = null;
		sapSocketAddress = null;
		dasSocketAddress = null;
		messageWaitForAck = null;
		heartBeatKeeper = null;
		messageWaitForSend = null;
		// This fixed identifier is written as the first int of every outgoing datagram and
		// compared with the first int of every incoming one; StartService assigns the same value
		// again.
		serviceId = 1280262735;
		messageRegisterForNotify = null;
		localMessageHandler = null;
		localMessageSent = null;
		setForeground(true);
	}

	/**
	 * Local binder: a client bound within the same process casts the IBinder returned by onBind to
	 * this type and calls getService to reach the service object directly, with no interprocess
	 * marshalling.
	 */
	public class AnyShareLiveDatagramServiceBinder extends Binder {
		public AnyShareLiveDeviceDatagramService getService() {
			return AnyShareLiveDeviceDatagramService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns the one binder instance made in onCreate, so all clients share the
		// same service object.
		return aslDatagramServiceBinder;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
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

	@Override
	public void onDestroy() {
		// Stopping first closes the channel, which releases a receiver thread blocked in receive;
		// the superclass teardown then runs.
		StopService();
		super.onDestroy();
	}
	
	/**
	 * 设备连接服务是否启动
	 * @return 服务是否启动
	 */
	public boolean ServiceStarted() {
		// Worker threads and timer tasks call this at every loop turn. Because it needs this
		// monitor, a caller blocks while StartService or StopService runs and then sees the flag's
		// final value.
		synchronized (this) {
			return datagramServiceStarted;
		}
	}
	
	/**
	 * 获取设备连接服务套接字地址
	 * @return 设备连接服务套接字地址
	 */
	public SocketAddress GetDeviceSocketAddress() {
		// Null until StartService binds the channel. It then holds the wildcard address with the
		// fixed local port, and StopService leaves it set.
		synchronized (this) {
			return devSocketAddress;
		}
	}
	
	/**
	 * 设置SAP套接字地址
	 * @param sapSocketAddress SAP套接字地址
	 */
	public void SetSAPSocketAddress(SocketAddress sapSocketAddress) {
		// DatagramTransmit reads this only for the agent-address message. While it is null that
		// message fails, and its sender gets MessageSentDiscarded.
		synchronized (this) {
			this.sapSocketAddress = sapSocketAddress;
		}
	}
	
	/**
	 * 设置DAS套接字地址
	 * @param dasSocketAddress DAS套接字地址
	 */
	public void SetDASSocketAddress(SocketAddress dasSocketAddress) {
		// Every outgoing type except the agent-address message is sent here. While the value is
		// null, those messages fail on their first attempt and are reported as discarded.
		synchronized (this) {
			this.dasSocketAddress = dasSocketAddress;
		}
	}
	
	/**
	 * 注册消息通知, 指定某一类型消息
	 * @param aslComponent 用于处理该类型消息的程序组件
	 * @param aslMessageType 消息类型
	 */
	public void RegisterMessage(AnyShareLiveComponent aslComponent, int aslMessageType) {
		// Locks the registry object itself. DatagramHandle holds the same monitor while it reads
		// the registry and notifies components, so a registration change never interleaves with a
		// dispatch. The registry exists only after StartService.
		synchronized (messageRegisterForNotify) {
			messageRegisterForNotify.RegisterMessage(aslComponent, aslMessageType);
		}
	}
	
	/**
	 * 注册消息通知, 指定多类型消息
	 * @param aslComponent 用于处理该类型消息的程序组件
	 * @param aslMessageType 消息类型
	 */
	public void RegisterMessage(AnyShareLiveComponent aslComponent, HashSet<Integer> aslMessageType) {
		// Registers every type in the set under one lock, so a concurrent dispatch sees the
		// component registered for none or for all of them.
		synchronized (messageRegisterForNotify) {
			messageRegisterForNotify.RegisterMessage(aslComponent, aslMessageType);
		}
	}
	
	/**
	 * 反注册消息通知, 指定某一类型消息
	 * @param aslComponent 用于处理该类型消息的程序组件
	 * @param aslMessageType 消息类型
	 */
	public void UnregisterMessage(AnyShareLiveComponent aslComponent, int aslMessageType) {
		// Removing the last component for a type drops that type's key. DatagramHandle then treats
		// the type as unregistered and silently discards such requests.
		synchronized (messageRegisterForNotify) {
			messageRegisterForNotify.UnregisterMessage(aslComponent, aslMessageType);
		}
	}
	
	/**
	 * 反注册消息通知, 对该组件所有类型消息
	 * @param aslComponent 用于处理该类型消息的程序组件
	 */
	public void UnregisterMessage(AnyShareLiveComponent aslComponent) {
		// Removes the component from every type it was registered for; types left empty are
		// dropped from the registry.
		synchronized (messageRegisterForNotify) {
			messageRegisterForNotify.UnregisterMessage(aslComponent);
		}
	}
	
	/**
	 * 获取本地消息处理函数
	 * @return 本地消息处理函数
	 */
	public Handler GetLocalMessageHandler()
	{
		// Null until StartService creates the handler. Callers must not cache the result across a
		// restart, because each start builds a new handler.
		synchronized (this) {
			return localMessageHandler;
		}
	}
	
	/**
	 * 启动设备连接服务
	 */
	public void StartService() {
		synchronized (this) {
			// The flag guards against a double start. It is set before anything is opened so the
			// threads started below find the service running, and it is reset on each failure
			// path.
			if(!datagramServiceStarted) {
				datagramServiceStarted = true;
				
				// 打开UDP数据报收发套接字
				try {
					// Blocking mode makes receive wait for a datagram instead of returning null at
					// once, so the receiver loop never spins on an empty socket.
					datagramChannel = DatagramChannel.open();
					datagramChannel.configureBlocking(true);
				} catch (IOException e) {
					e.printStackTrace();
					datagramServiceStarted = false;
					return;
				}
				// 绑定该数据报收发套接字到指定的PORT
				try {
					datagramChannel.socket().setBroadcast(false);
					// Binds to the wildcard address on fixed local port 60000. If the port is
					// taken, bind raises a SocketException, the channel is closed, and the service
					// stays stopped with no threads started.
					devSocketAddress = new InetSocketAddress(60000);
					datagramChannel.socket().bind(devSocketAddress);
				} catch (SocketException e) {
					e.printStackTrace();
					try {
						datagramChannel.close();
					} catch (IOException ee) {
						ee.printStackTrace();
					}
					datagramServiceStarted = false;
					return;
				}
				
				// 创建消息发送句柄
				datagramSender = new DatagramSender(datagramChannel);
				// Both threads start while this monitor is still held. Their first ServiceStarted
				// call waits for it, so they cannot touch the queues and handler created below
				// before this method returns.
				datagramSender.start();
				
				// 创建消息接收句柄
				datagramReceiver = new DatagramReceiver(datagramChannel);
				// Sender and receiver share the one channel; a DatagramChannel allows a send and a
				// receive to proceed concurrently.
				datagramReceiver.start();
				
				// 创建消息发送等待消息确认映射表
				messageWaitForAck = new MessageWaitForAck();
				
				// 创建消息发送等待消息发送映射表
				messageWaitForSend = new MessageWaitForSend();
				
				// 创建媒体设备服务标识符
				serviceId = 1280262735;
				
				// 创建待通知的注册消息
				messageRegisterForNotify = new MessageRegisterForNotify();
				
				// 创建本地消息句柄与消息队列
				localMessageHandler = new LocalMessageHandler();
				// The handler binds to the caller's Looper here. The MessageWaitForAck constructor
				// a few lines up has already started its one-second resend timer, which runs until
				// a tick finds the service stopped.
				localMessageSent = new AnyShareLiveMessageBuffer();
			}
		}
	}
	
	/**
	 * 停止设备连接服务
	 */
	public void StopService() {
		synchronized (this) {
			if(datagramServiceStarted) {
				// Clearing the flag first makes the receiver loop, the resend timer and the
				// heartbeat task wind down at their next check. Closing the channel makes a
				// receive in progress fail with an IOException, after which the receiver sees the
				// flag and exits.
				datagramServiceStarted = false;
				
				// 关闭UDP数据报收发套接字
				try {
					datagramChannel.close();
				} catch (IOException ee) {
					ee.printStackTrace();
				}
				
				// 停止媒体设备代理心跳包维护
				if(heartBeatKeeper != null)
				{
					// Cancelling the heartbeat stops new heartbeats from being queued. The send
					// queue and acknowledgement list are left alone; the next StartService
					// replaces them with new objects.
					heartBeatKeeper.Stop();
					heartBeatKeeper = null;
				}
				// 清空本地已发送消息缓冲序列
				localMessageSent.ClearMessage();
			}
		}
	}
	
	/**
	 * 重置设备连接服务
	 */
	public void ResetService() {
		synchronized (this) {
			// Only the heartbeat is stopped. The channel, threads and queues stay up, so a later
			// StartHeartBeatKeeper resumes on the same link without rebinding.
			if(datagramServiceStarted) {
				// 停止媒体设备代理心跳包维护
				if(heartBeatKeeper != null) {
					heartBeatKeeper.Stop();
					heartBeatKeeper = null;
				}
			}
		}
	}
	
	/**
	 * 开启心跳包维持定时器
	 */
	public void StartHeartBeatKeeper() {
		synchronized (this) {
			// The null check makes repeated calls harmless. The constructor schedules the first
			// heartbeat immediately and then one every 20 seconds.
			if(heartBeatKeeper == null) {
				// 创建并启动媒体设备代理心跳包维护
				heartBeatKeeper = new HeartBeatKeeper();
			}
		}
	}
	
	/**
	 * 停止心跳包维持定时器
	 */
	public void StopHeartBeatKeeper() {
		synchronized (this) {
			// A keeper cannot be restarted once stopped, so the field is cleared and
			// StartHeartBeatKeeper builds a fresh one.
			if(heartBeatKeeper != null) {
				heartBeatKeeper.Stop();
				heartBeatKeeper = null;
			}
		}
	}
	
	/**
	 * 发送消息(AnyShareLiveMessage)
	 * @param aslMessage 待发送的消息
	 * @param messageKey 消息键值
	 * @param aslComponent 发送该消息的程序组件
	 */
	public void SendMessage(AnyShareLiveMessage aslMessage, long messageKey, AnyShareLiveComponent aslComponent) {
		// Drops the message silently when the service is not running. Otherwise a new context is
		// queued, and notify wakes the sender thread waiting on the queue's monitor. The
		// messageKey comes back to aslComponent as S_MSG_KEY in every later status report, so a
		// caller should keep it distinct to recognise its own message.
		if(ServiceStarted()) {
			synchronized (messageWaitForSend) {
				messageWaitForSend.AppendMessage(new MessageWaitForSendContext(aslMessage, messageKey, aslComponent));
				messageWaitForSend.notify();
			}
		}
	}
	
	/**
	 * 将消息(AnyShareLiveMessage)添加到发送等待队列, 并采取保序方式进行发送
	 * @param messageContext 消息上下文
	 */
	private void SendMessage(MessageWaitForSendContext messageContext) {
		// The resend timer uses this to requeue an existing context. AppendMessage compares by
		// identity, so a context still waiting in the queue is not added twice. After
		// transmission, AddMessage finds the same object in the acknowledgement list and counts it
		// as another send.
		if(ServiceStarted()) {
			synchronized (messageWaitForSend) {
				messageWaitForSend.AppendMessage(messageContext);
				messageWaitForSend.notify();
			}
		}
	}
	
	/**
	 * 发送消息处理函数
	 * @param aslComponent 接收消息的程序组件
	 * @param aslMessage 发送的消息
	 * @return 是否成功
	 */
	private boolean SendMessage(AnyShareLiveComponent aslComponent, Message aslMessage) {
		// Delegates delivery to the application. Callers use the boolean result to decide whether
		// a reply or request parked in the received-message buffer must be removed again.
		return aslApplication.SendMessage(aslComponent, aslMessage);
	}
	
	/**
	 * 媒体设备服务本地消息处理 
	 * @param msg
	 */
	private void LocalMessageHandle(Message msg) {
		Bundle bd = null;
		long sMessageKey = 0L;
		long aMessageKey = 0L;
		AnyShareLiveMessage sMessage = null;
		
		// Handles delivery reports about messages this service queued for itself. Each report
		// carries, as S_MSG_KEY, the key the message was stored under in localMessageSent.
		switch (msg.what) {
			case AndroidMessageType.MessageSentDiscarded:
				// 消息报文发送失败
				
				// 从Bundle中解析出消息键值
				bd = msg.getData();
				sMessageKey = bd.getLong("S_MSG_KEY");
				// 从本地已发送消息缓冲序列中提取该消息
				sMessage = localMessageSent.GetMessage(sMessageKey);
				
				// If nothing is stored under the extracted key, for example after a teardown
				// emptied localMessageSent, sMessage is null and the report is ignored.
				if(sMessage != null) {
					switch (sMessage.GetMsgType()) {
					// A discarded heartbeat stays in localMessageSent, so heartbeat entries pile
					// up until an acknowledgement clears them. Two or more pending heartbeats mean
					// at least one earlier heartbeat was never acknowledged while another was
					// being sent.
					case AnyShareLiveMessageType.MD_DAS_HeartBeatMsg:
						// 若本地已发送消息缓冲队列中存在两条及以上心跳包，则通知Controller进行重连
						int hearBeatNum = 0;
						// The count includes the heartbeat being reported. Example: heartbeats at
						// 0 s and 20 s; if the second is discarded on its first send while the
						// first is still recorded, the count is 2 and the link is torn down.
						for(AnyShareLiveMessage aslMessage : localMessageSent.GetMessage().values()) {
							if(aslMessage.GetMsgType() == AnyShareLiveMessageType.MD_DAS_HeartBeatMsg) {
								++hearBeatNum;
							}
						}
						
						// 若本地已发送消息缓冲队列中存在两条及以上心跳包数据，说明未得到对应Ack确认信息
						if(hearBeatNum >= 2) {
							// 清空消息等待确认缓冲队列
							messageWaitForAck.ClearMessage();
							// 停止媒体设备代理心跳包维护
							if(heartBeatKeeper != null) {
								heartBeatKeeper.Stop();
								heartBeatKeeper = null;
							}
							// 清空消息发送等待缓冲队列
							messageWaitForSend.ClearMessage();
							// 清空本地已发送消息缓冲序列
							localMessageSent.ClearMessage();
							
							// 通知Controller模块与DAS连接中断，需重新接入远端服务
							msg = new Message();
							// A new Message is built because the one being handled is still marked
							// in use, and Android refuses to enqueue a message in that state. The
							// application's handler is told the link is interrupted, and the
							// broadcast carries udpconnectivity=false for any receiver of that
							// action.
							msg.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
							aslApplication.GetLocalMessageHandler().sendMessage(msg);
							// 广播通知
							Intent intent = new Intent("com.jalvinex.anysharelive.deviceudpconnectivity");
							intent.putExtra("udpconnectivity", false);
							sendBroadcast(intent);
						}
						break;
					default:
						// 从本地已发送消息缓冲序列中删除该消息
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
				}
				break;
			// Reported by the resend timer after a third unacknowledged send; handled exactly like
			// a discard.
			case AndroidMessageType.MessageSentFailed:
				// 超过重发次数仍未得到消息报文确认信息
				
				// 从Bundle中解析出消息键值
				bd = msg.getData();
				sMessageKey = bd.getLong("S_MSG_KEY");
				// 从本地已发送消息缓冲序列中提取该消息
				sMessage = localMessageSent.GetMessage(sMessageKey);
				if(sMessage != null) {
					switch (sMessage.GetMsgType()) {
					case AnyShareLiveMessageType.MD_DAS_HeartBeatMsg:
						// 若本地已发送消息缓冲队列中存在两条及以上心跳包，则通知Controller进行重连
						int hearBeatNum = 0;
						// Example: heartbeats go out at 0 s and 20 s. The first fails at about 15
						// s with a count of 1, so nothing happens. When the second fails at about
						// 35 s the first is still recorded, the count is 2, and the link is
						// declared lost.
						for(AnyShareLiveMessage aslMessage : localMessageSent.GetMessage().values()) {
							if(aslMessage.GetMsgType() == AnyShareLiveMessageType.MD_DAS_HeartBeatMsg) {
								++hearBeatNum;
							}
						}
						
						// 若本地已发送消息缓冲队列中存在两条及以上心跳包数据，说明未得到对应Ack确认信息
						if(hearBeatNum >= 2) {
							// 清空消息等待确认缓冲队列
							messageWaitForAck.ClearMessage();
							// 停止媒体设备代理心跳包维护
							if(heartBeatKeeper != null) {
								heartBeatKeeper.Stop();
								heartBeatKeeper = null;
							}
							// 清空消息发送等待缓冲队列
							messageWaitForSend.ClearMessage();
							// 清空本地已发送消息缓冲序列
							localMessageSent.ClearMessage();
							
							// 通知Controller模块与DAS连接中断，需重新接入远端服务
							msg = new Message();
							msg.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
							aslApplication.GetLocalMessageHandler().sendMessage(msg);
							// 广播通知
							Intent intent = new Intent("com.jalvinex.anysharelive.deviceudpconnectivity");
							intent.putExtra("udpconnectivity", false);
							sendBroadcast(intent);
						}
						break;
					default:
						// 从本地已发送消息缓冲序列中删除该消息
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
				}
				break;
			case AndroidMessageType.MessageSentAcknowledged:
				// 连接服务模块组件成功接收到消息报文确认信息
				
				// 从Bundle中解析出消息键值
				bd = msg.getData();
				sMessageKey = bd.getLong("S_MSG_KEY");
				// A_MSG_KEY names the reply that DatagramHandle parked in the application's
				// received-message buffer. Every path below removes it, so replies to this
				// service's own messages never linger there.
				aMessageKey = bd.getLong("A_MSG_KEY");
				
				// 从本地已发送消息缓冲序列中提取该消息
				sMessage = localMessageSent.GetMessage(sMessageKey);
				// Looking the reply up has no effect on the buffer; the outcome below depends only
				// on the sent message.
				aslApplication.GetMessageReceived().GetMessage(aMessageKey);
				if(sMessage != null) {
					switch (sMessage.GetMsgType()) {
					case AnyShareLiveMessageType.MD_DAS_HeartBeatMsg:
						// 心跳包已得到确认，删除所有本地已发送的心跳包
						Iterator<AnyShareLiveMessage> it = localMessageSent.GetMessage().values().iterator();
						while(it.hasNext()) {
							AnyShareLiveMessage slm = it.next();
							if(slm.GetMsgType() == AnyShareLiveMessageType.MD_DAS_HeartBeatMsg) {
								it.remove();
							}
						}
						
						aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
						return;
					default:
						// 从本地已发送消息缓冲序列中删除该消息
						localMessageSent.RemoveMessage(sMessageKey);
						aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
						return;
					}
				}
				// Reached when the sent message is no longer recorded, for instance after a
				// teardown; the parked reply is still removed.
				aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
				break;
			default:
				break;
		}
	}
	/**
	 * 数据报接收线程
	 */
	class DatagramReceiver extends Thread {
		private DatagramChannel datagramChannel = null;

		public DatagramReceiver(DatagramChannel datagramChannel) {
			this.datagramChannel = datagramChannel;
		}

		@Override
		public void run() {
			// One 512-byte buffer is reused for every datagram. DatagramChannel.receive silently
			// drops whatever part of a longer datagram does not fit, so DatagramHandle sees at
			// most 512 bytes.
			ByteBuffer receiveByteBuffer = ByteBuffer.allocate(512);
			while(ServiceStarted()) {
				receiveByteBuffer.clear();
				try {
					// Blocks until a datagram arrives; the cast holds for an IP datagram channel.
					// When StopService closes the channel this throws, the exception is logged,
					// and the loop condition then ends the thread.
					InetSocketAddress fromInetSocketAddress = (InetSocketAddress) datagramChannel.receive(receiveByteBuffer);
					// flip turns the bytes just written into the readable window, from position 0
					// up to the datagram length.
					receiveByteBuffer.flip();
					// Parsing and component notification run on this thread, so a slow handler
					// delays reception of the next datagram.
					DatagramHandle(fromInetSocketAddress, receiveByteBuffer);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// Closing a channel that is already closed has no effect, so this is harmless
				// after StopService.
				datagramChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private DatagramSender datagramSender;
	/**
	 * 数据报发送线程
	 */
	class DatagramSender extends Thread {
		private DatagramChannel datagramChannel = null;

		public DatagramSender(DatagramChannel datagramChannel) {
			this.datagramChannel = datagramChannel;
		}

		@Override
		public void run() {
			while(ServiceStarted()) {
				synchronized (messageWaitForSend) {
					// A guarded wait: the condition is rechecked after every wakeup, so a spurious
					// wakeup never leads to retrieving from an empty queue.
					while(ServiceStarted() && messageWaitForSend.IsEmpty()) {
						try {
							messageWaitForSend.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Drains the whole queue in FIFO order while holding the queue's monitor.
					// Producers calling SendMessage block until the batch is sent.
					while(ServiceStarted() && !messageWaitForSend.IsEmpty()) {
						MessageWaitForSendContext messageContext = messageWaitForSend.RetrieveMessage();
						// Held from the send until the context is in the ack list: the receiver looks a reply up there under this monitor.
						synchronized (messageWaitForAck) {
						// On success, AddMessage registers a first send, or for a resend bumps the
						// count and timestamp, and reports MessageSentFirstTime,
						// MessageSentSecondTime or MessageSentThirdTime to the sender.
						if(DatagramTransmit(messageContext.GetMessage())) {
							messageWaitForAck.AddMessage(messageContext);
						}
						else {
							// A failed resend is still counted as an attempt. The resend timer
							// therefore reports MessageSentFailed after three counted sends
							// instead of retrying forever.
							if(messageWaitForAck.ContainsMessage(messageContext)) {
								messageWaitForAck.AddMessage(messageContext);
							}
							else {
								// 向发送组件返回消息发送失败错误
								AnyShareLiveComponent aslComponent = messageContext.GetComponent();
								// A message that fails on its first attempt never enters the
								// acknowledgement list. Its sender gets MessageSentDiscarded with
								// its key, and no retry occurs.
								long sendMessageKey = messageContext.GetMessageKey();
								Bundle bundle = new Bundle();
								bundle.putLong("S_MSG_KEY", sendMessageKey);
								Message aslMessage = new Message();
								aslMessage.what = AndroidMessageType.MessageSentDiscarded;
								aslMessage.setData(bundle);
								SendMessage(aslComponent, aslMessage);
							}
						}
						}
					}
				}
			}
			try {
				datagramChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * 设备UDP连接维护机制
	 *
	 */
	// 媒体设备代理心跳包维护
	class HeartBeatKeeper {
		private Timer heartBeatKeepTimer;
		private HeartBeatKeepTimerTask heartBeatKeepTimerTask;
		
		public HeartBeatKeeper() {
			// A daemon timer, so it never keeps the process alive. The period is 20000 ms with no
			// initial delay, so the first heartbeat is queued at once.
			heartBeatKeepTimer = new Timer("HeartBeatKeepTimer", true);
			heartBeatKeepTimerTask = new HeartBeatKeepTimerTask();
			heartBeatKeepTimer.schedule(heartBeatKeepTimerTask, 0L, 20000L);
		}
		
		public void Stop() {
			// After cancel, a Timer cannot be rescheduled. Restarting the heartbeat therefore
			// always means constructing a new keeper.
			heartBeatKeepTimer.cancel();
		}
		
		class HeartBeatKeepTimerTask extends TimerTask {
			@Override
			public void run() {
				// Once the service has stopped, the task cancels its own timer instead of queueing
				// further heartbeats.
				if(ServiceStarted()) {
					// The heartbeat is built with the application's device id and a null location.
					// DatagramTransmit therefore fills the location fields from the application's
					// stored user latitude and longitude.
					AnyShareLiveMessage aslMessage = new MD_DAS_HeartBeatMsg(aslApplication.GetMediaDeviceID(), null);
					// Each heartbeat gets a fresh key. It is recorded in localMessageSent before
					// being queued, so the entry already exists when a delivery report carrying
					// that key reaches LocalMessageHandle.
					long aslMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(aslMessageKey, aslMessage);
					// The component named here is recorded as the sender, so every status report
					// for this heartbeat is addressed to it.
					SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDATAGRAM_SERVICE);
				}
				else {
					Stop();
				}
			}
		}
	}
	
	/**
	 * 将消息编码为数据报并发送到对应的套接字地址
	 * @param aslMessage 待发送的消息
	 * @return 是否发送成功
	 */
	private boolean DatagramTransmit(AnyShareLiveMessage aslMessage) {
		// Starts true and is cleared on any path that does not hand a complete datagram to the
		// channel. The sender thread uses it to choose between the acknowledgement list and a
		// discard report.
		boolean messageSend = true;
		// Each datagram is built in a fresh 512-byte big-endian buffer. All types start with the
		// same 32-byte header: int service id, int message type, long message id, long device id,
		// long device token.
		ByteBuffer sendBuffer = ByteBuffer.allocate(512);
		// The label lets the media-descriptor loops abandon the whole message with break transmit;
		// a plain break there would only leave the loop and still send a partial datagram.
		transmit:
		switch (aslMessage.GetMsgType()) {
		case AnyShareLiveMessageType.MD_SAP_MediaDeviceAgentAddressMsg:
			// MD_SAP_MediaDeviceAgentAddressMsg
			// MD > SAP
			MD_SAP_MediaDeviceAgentAddressMsg mdsamdaamMsg = (MD_SAP_MediaDeviceAgentAddressMsg) aslMessage;
			// This is the only type sent to sapSocketAddress. It carries just the header with the
			// application's current id and token.
			if(sapSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(mdsamdaamMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(mdsamdaamMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				
				// flip sets the limit to the bytes written, so send transmits exactly those bytes,
				// 32 here, and not the unused rest of the 512-byte buffer.
				sendBuffer.flip();
				
				try {
					// On a blocking channel, send writes the whole datagram or throws. An
					// exception counts as a failed send, with the consequences the sender thread
					// applies.
					datagramChannel.send(sendBuffer, sapSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
			// MD_DAS_MediaDeviceRegisterMsg
			// MD > DAS
			MD_DAS_MediaDeviceRegisterMsg mddasmdrMsg = (MD_DAS_MediaDeviceRegisterMsg) aslMessage;
			// Register is the one outgoing type that writes zeros for device id and token.
			// DatagramHandle accepts the reply to it without checking those header fields.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(mddasmdrMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(mddasmdrMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(0L);
				// MediaDeviceToken
				sendBuffer.putLong(0L);
				
				// SerialNumber
				try {
					// The serial number fills a fixed 32-byte field: shorter values are
					// zero-padded and longer ones truncated. For example, a 10-byte serial is
					// written as 10 bytes followed by 22 zeros, and a 40-byte serial loses its
					// last 8 bytes.
					byte[] mediaDeviceSN = mddasmdrMsg.GetMediaDeviceSN().getBytes("US-ASCII");
					if(mediaDeviceSN.length <= 32) {
						sendBuffer.put(mediaDeviceSN);
						for (int i = 0; i < (32 - mediaDeviceSN.length); ++i) {
							sendBuffer.put((byte) 0);
						}
					}
					else {
						sendBuffer.put(mediaDeviceSN, 0, 32);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					messageSend = false;
					break;
				}
				// Password
				try {
					// The password follows the same pad-or-truncate rule in a 16-byte field. A
					// 20-byte value keeps only its first 16 bytes.
					byte[] mediaDevicePW = mddasmdrMsg.GetMediaDevicePW().getBytes("US-ASCII");
					if(mediaDevicePW.length <= 16) {
						sendBuffer.put(mediaDevicePW);
						for (int i = 0; i < (16 - mediaDevicePW.length); ++i) {
							sendBuffer.put((byte) 0);
						}
					}
					else {
						sendBuffer.put(mediaDevicePW, 0, 16);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					messageSend = false;
					break;
				}
				// LocalAddress
				if(mddasmdrMsg.GetMediaDeviceLocalAddress().getAddress().getAddress().length == 4) {
					// AddressType
					sendBuffer.putInt(0);
					// Address type 0 is followed by the 4 raw IPv4 bytes, type 1 by the 16 IPv6
					// bytes; either is then followed by the port as a 4-byte int. Any other
					// address length fails the whole message.
					sendBuffer.put(mddasmdrMsg.GetMediaDeviceLocalAddress().getAddress().getAddress());
					sendBuffer.putInt(mddasmdrMsg.GetMediaDeviceLocalAddress().getPort());
				}
				else if(mddasmdrMsg.GetMediaDeviceLocalAddress().getAddress().getAddress().length == 16) {
					// AddressType
					sendBuffer.putInt(1);
					sendBuffer.put(mddasmdrMsg.GetMediaDeviceLocalAddress().getAddress().getAddress());
					sendBuffer.putInt(mddasmdrMsg.GetMediaDeviceLocalAddress().getPort());
				}
				else {
					messageSend = false;
					break;
				}
				// MediaCapability
				sendBuffer.putLong(mddasmdrMsg.GetMediaCapability());
				// OperateCapability
				sendBuffer.putLong(mddasmdrMsg.GetOperateCapability());
				// MediaDescriptorNumber
				sendBuffer.putInt(mddasmdrMsg.GetMediaDescriptor().size());
				// MediaDescriptor
				for(MediaDescriptor mediaDescriptor : mddasmdrMsg.GetMediaDescriptor()) {
					// Only audio descriptors with id 1 and video descriptors with id 2, 4, 8, 16
					// or 32 are encoded, as 24-byte and 28-byte records. The count written just
					// before matches the records because any other descriptor aborts the message.
					if(mediaDescriptor.GetMediaType() == MediaType.MT_AUDIO &&
					   mediaDescriptor.GetMediaId() == 1L)
					{
						// MediaId
						sendBuffer.putLong(mediaDescriptor.GetMediaId());
						// EncType
						sendBuffer.putInt(((AudioMediaDescriptor)mediaDescriptor).GetEncType());
						// AudioChannels
						sendBuffer.putInt(((AudioMediaDescriptor)mediaDescriptor).GetAudioChannels());
						// AudioSamples
						sendBuffer.putInt(((AudioMediaDescriptor)mediaDescriptor).GetAudioSamples());
						// BitRate
						sendBuffer.putInt(((AudioMediaDescriptor)mediaDescriptor).GetBitRate());
					}
					else if(mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO &&
							(mediaDescriptor.GetMediaId() == 2L ||
							 mediaDescriptor.GetMediaId() == 4L ||
					   		 mediaDescriptor.GetMediaId() == 8L ||
					   		 mediaDescriptor.GetMediaId() == 16L ||
					   		 mediaDescriptor.GetMediaId() == 32L)) {
						// MediaId
						sendBuffer.putLong(mediaDescriptor.GetMediaId());
						// EncType
						sendBuffer.putInt(((VideoMediaDescriptor)mediaDescriptor).GetEncType());
						// ImageWidth
						sendBuffer.putInt(((VideoMediaDescriptor)mediaDescriptor).GetImageWidth());
						// ImageHeight
						sendBuffer.putInt(((VideoMediaDescriptor)mediaDescriptor).GetImageHeight());
						// BitRate
						sendBuffer.putInt(((VideoMediaDescriptor)mediaDescriptor).GetBitRate());
						// FrameRate
						sendBuffer.putInt(((VideoMediaDescriptor)mediaDescriptor).GetFrameRate());
					}
					else {
						// 不支持的媒体描述，放弃发送该消息
						messageSend = false;
						// Leaves the labelled switch with messageSend false, so nothing is sent
						// and the partly filled buffer is discarded.
						break transmit;
					}
				}
				// DeviceVersion
				if(mddasmdrMsg.GetMediaDeviceVersion() != null) {
					try {
						// The version occupies a 16-byte zero-padded field. When the message
						// carries none, the fixed default string below is written instead. An
						// encoding failure writes 16 zeros rather than failing the message, unlike
						// the serial and password fields.
						byte[] mediaDeviceVersion = mddasmdrMsg.GetMediaDeviceVersion().getBytes("US-ASCII");
						if(mediaDeviceVersion.length <= 16) {
							sendBuffer.put(mediaDeviceVersion);
							for (int i = 0; i < (16 - mediaDeviceVersion.length); ++i) {
								sendBuffer.put((byte) 0);
							}
						}
						else {
							sendBuffer.put(mediaDeviceVersion, 0, 16);
						}
					} catch (UnsupportedEncodingException e) {
						for (int i = 0; i < 16; ++i) {
							sendBuffer.put((byte) 0);
						}
					}
				}
				else {
					try {
						byte[] mediaDeviceVersion = "MDA-V100R002-SWD".getBytes("US-ASCII");
						if(mediaDeviceVersion.length <= 16) {
							sendBuffer.put(mediaDeviceVersion);
							for (int i = 0; i < (16 - mediaDeviceVersion.length); ++i) {
								sendBuffer.put((byte) 0);
							}
						}
						else {
							sendBuffer.put(mediaDeviceVersion, 0, 16);
						}
					} catch (UnsupportedEncodingException e) {
						for (int i = 0; i < 16; ++i) {
							sendBuffer.put((byte) 0);
						}
					}
				}
				// DeviceLocation
				if(mddasmdrMsg.GetMediaDeviceLocation() != null) {
					// Latitude
					try {
						// Coordinates are sent as the decimal text from Double.toString in 16-byte
						// fields. For example, 31.5 becomes the four bytes of "31.5" plus 12
						// zeros. Longer text is cut to 16 characters, dropping trailing digits,
						// and magnitudes below 0.001 appear in E notation.
						byte[] mdLocationLatitude = new Double(mddasmdrMsg.GetMediaDeviceLocation().GetLatitude()).toString().getBytes("US-ASCII");
						if(mdLocationLatitude.length <= 16){
                            sendBuffer.put(mdLocationLatitude);
                            for (int i = 0; i < (16 - mdLocationLatitude.length); ++i) {
                            	sendBuffer.put((byte) 0);
                            }
                        }
						else{
                            sendBuffer.put(mdLocationLatitude, 0, 16);
                        }
					} catch (UnsupportedEncodingException e) {
						for (int i = 0; i < 16; ++i) {
                        	sendBuffer.put((byte) 0);
                        }
					}
					// Longitude
					try {
						byte[] mdLocationLongitude = new Double(mddasmdrMsg.GetMediaDeviceLocation().GetLongitude()).toString().getBytes("US-ASCII");
                        if(mdLocationLongitude.length <= 16){
                            sendBuffer.put(mdLocationLongitude);
                            for (int i = 0; i < (16 - mdLocationLongitude.length); ++i) {
                            	sendBuffer.put((byte) 0);
                            }
                        }
                        else{
                            sendBuffer.put(mdLocationLongitude, 0, 16);
                        }
					} catch (UnsupportedEncodingException e) {
						for (int i = 0; i < 16; ++i) {
                        	sendBuffer.put((byte) 0);
                        }
					}
				}
				else {
					// Latitude
					try {
						// Without a location in the message, the application's stored user
						// coordinates are sent in the same two 16-byte text fields.
						byte[] mdLocationLatitude = new Double(aslApplication.GetUserLatitude()).toString().getBytes("US-ASCII");
                        if(mdLocationLatitude.length <= 16){
                            sendBuffer.put(mdLocationLatitude);
                            for (int i = 0; i < (16 - mdLocationLatitude.length); ++i) {
                            	sendBuffer.put((byte) 0);
                            }
                        }
                        else{
                            sendBuffer.put(mdLocationLatitude, 0, 16);
                        }
					} catch (UnsupportedEncodingException e) {
						for (int i = 0; i < 16; ++i) {
                        	sendBuffer.put((byte) 0);
                        }
					}
					// Longitude
					try {
						byte[] mdLocationLongitude = new Double(aslApplication.GetUserLongitude()).toString().getBytes("US-ASCII");
                        if(mdLocationLongitude.length <= 16){
                            sendBuffer.put(mdLocationLongitude);
                            for (int i = 0; i < (16 - mdLocationLongitude.length); ++i) {
                            	sendBuffer.put((byte) 0);
                            }
                        }
                        else{
                            sendBuffer.put(mdLocationLongitude, 0, 16);
                        }
					} catch (UnsupportedEncodingException e) {
						for (int i = 0; i < 16; ++i) {
                        	sendBuffer.put((byte) 0);
                        }
					}
				}
				
				// Worked size for an IPv4 address with one audio and one video descriptor: 32
				// header + 32 serial + 16 password + 12 address + 16 capabilities + 4 count + 24 +
				// 28 + 16 version + 32 location = 212 bytes.
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
					break;
				}
			}
			else {
				messageSend = false;
				break;
			}
			break;
		case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckConfirmMsg:
			// MD_DAS_MediaDeviceRegisterAckConfirmMsg
			// MD > DAS
			MD_DAS_MediaDeviceRegisterAckConfirmMsg mddasmdracMsg = (MD_DAS_MediaDeviceRegisterAckConfirmMsg) aslMessage;
			// In this file, confirmations of this kind are produced only by DatagramHandle,
			// through DatagramConfirm. They bypass the send queue and acknowledgement list and are
			// never resent.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(mddasmdracMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(mddasmdracMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		case AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterMsg:
			// MD_DAS_MediaDeviceDeregisterMsg
			// MD > DAS
			MD_DAS_MediaDeviceDeregisterMsg mddasmddmdMsg = (MD_DAS_MediaDeviceDeregisterMsg) aslMessage;
			// A header-only message. DatagramHandle pairs its reply by this type and the echoed
			// message id.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(mddasmddmdMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(mddasmddmdMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
			// DAS_MD_MediaDeviceDeregisterAckMsg
			// MD > DAS
			DAS_MD_MediaDeviceDeregisterAckMsg dasmddmddAckMsg = (DAS_MD_MediaDeviceDeregisterAckMsg) aslMessage;
			// Replies from the device to DAS requests add a 4-byte result code after the header,
			// 36 bytes in all. Queued through SendMessage, they wait in the acknowledgement list
			// until the matching AckConfirm from DAS removes them.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(dasmddmddAckMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(dasmddmddAckMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				// ResultCode
				sendBuffer.putInt(dasmddmddAckMsg.GetResultCode());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		case AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterAckConfirmMsg:
			// MD_DAS_MediaDeviceDeregisterAckConfirmMsg
			// MD > DAS
			MD_DAS_MediaDeviceDeregisterAckConfirmMsg mddasmddaConMsg = (MD_DAS_MediaDeviceDeregisterAckConfirmMsg) aslMessage;
			// Confirms a DAS deregister reply: header only, and sent directly from the receiver
			// thread.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(mddasmddaConMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(mddasmddaConMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
			// DAS_MD_MediaDeviceRemoveAckMsg
			// MD > DAS
			DAS_MD_MediaDeviceRemoveAckMsg dasmddmdrackMsg = (DAS_MD_MediaDeviceRemoveAckMsg) aslMessage;
			// Result code reply to a remove request; it is resent until DatagramHandle sees the
			// matching remove AckConfirm.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(dasmddmdrackMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(dasmddmdrackMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				// ResultCode
				sendBuffer.putInt(dasmddmdrackMsg.GetResultCode());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
			// DAS_MD_MediaDeviceRegisterRequestAckMsg
			// MD > DAS
			DAS_MD_MediaDeviceRegisterRequestAckMsg dasmdmdrrAckMsg = (DAS_MD_MediaDeviceRegisterRequestAckMsg) aslMessage;
			// Result code reply to a register request from DAS; the same 36-byte layout as the
			// other result-code replies.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(dasmdmdrrAckMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(dasmdmdrrAckMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				// ResultCode
				sendBuffer.putInt(dasmdmdrrAckMsg.GetResultCode());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg:
			// MD_DAS_MediaDeviceReregisterMsg
			// MD > DAS
			MD_DAS_MediaDeviceReregisterMsg mddasmddmrerMsg = (MD_DAS_MediaDeviceReregisterMsg) aslMessage;
			// Reregister sends the real id and token, then the same 32-byte serial and 16-byte
			// password fields as register, 80 bytes in all.
			if(dasSocketAddress != null) {
					// ServiceIdentification
					sendBuffer.putInt(serviceId);
					// MessageType
					sendBuffer.putInt(mddasmddmrerMsg.GetMsgType());
					// MessageIdentification
					sendBuffer.putLong(mddasmddmrerMsg.GetMsgId());
					// MediaDeviceIdentification
					sendBuffer.putLong(aslApplication.GetMediaDeviceID());
					// MediaDeviceToken
					sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
					
					// SerialNumber
					try {
						byte[] mediaDeviceSN = mddasmddmrerMsg.GetMediaDeviceSN().getBytes("US-ASCII");
						if(mediaDeviceSN.length <= 32) {
							sendBuffer.put(mediaDeviceSN);
							for (int i = 0; i < (32 - mediaDeviceSN.length); ++i) {
								sendBuffer.put((byte) 0);
							}
						}
						else {
							sendBuffer.put(mediaDeviceSN, 0, 32);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						messageSend = false;
						break;
					}
					// Password
					try {
						byte[] mediaDevicePW = mddasmddmrerMsg.GetMediaDevicePW().getBytes("US-ASCII");
						if(mediaDevicePW.length <= 16) {
							sendBuffer.put(mediaDevicePW);
							for (int i = 0; i < (16 - mediaDevicePW.length); ++i) {
								sendBuffer.put((byte) 0);
							}
						}
						else {
							sendBuffer.put(mediaDevicePW, 0, 16);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						messageSend = false;
						break;
					}
					
					sendBuffer.flip();
					
					try {
						datagramChannel.send(sendBuffer, dasSocketAddress);
					} catch (IOException e) {
						e.printStackTrace();
						messageSend = false;
						break;
					}
				}
				else {
					messageSend = false;
					break;
				}
				break;
		case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckConfirmMsg:
			// MD_DAS_MediaDeviceReregisterAckConfirmMsg
			// MD > DAS
			MD_DAS_MediaDeviceReregisterAckConfirmMsg mddasmdreregAckConfirmMsg = (MD_DAS_MediaDeviceReregisterAckConfirmMsg) aslMessage;
			// Header-only confirmation of a reregister reply.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(mddasmdreregAckConfirmMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(mddasmdreregAckConfirmMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		case AnyShareLiveMessageType.MD_DAS_MediaDeviceUpdateMsg:
			// MD_DAS_MediaDeviceUpdateMsg
			// MD > DAS
			MD_DAS_MediaDeviceUpdateMsg mddasmddmduMsg = (MD_DAS_MediaDeviceUpdateMsg) aslMessage;
			// Update repeats register's capability and descriptor layout without serial, password,
			// address, version or location; the same descriptor filter applies.
			if(dasSocketAddress != null) {
					// ServiceIdentification
					sendBuffer.putInt(serviceId);
					// MessageType
					sendBuffer.putInt(mddasmddmduMsg.GetMsgType());
					// MessageIdentification
					sendBuffer.putLong(mddasmddmduMsg.GetMsgId());
					// MediaDeviceIdentification
					sendBuffer.putLong(aslApplication.GetMediaDeviceID());
					// MediaDeviceToken
					sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
					
					// MediaCapability
					sendBuffer.putLong(mddasmddmduMsg.GetMediaCapability());
					// OperateCapability
					sendBuffer.putLong(mddasmddmduMsg.GetOperateCapability());
					// MediaDescriptorNumber
					sendBuffer.putInt(mddasmddmduMsg.GetMediaDescriptor().size());
					// MediaDescriptor
					for(MediaDescriptor mediaDescriptor : mddasmddmduMsg.GetMediaDescriptor()) {
						if(mediaDescriptor.GetMediaType() == MediaType.MT_AUDIO &&
						   mediaDescriptor.GetMediaId() == 1L)
						{
							// MediaId
							sendBuffer.putLong(mediaDescriptor.GetMediaId());
							// EncType
							sendBuffer.putInt(((AudioMediaDescriptor)mediaDescriptor).GetEncType());
							// AudioChannels
							sendBuffer.putInt(((AudioMediaDescriptor)mediaDescriptor).GetAudioChannels());
							// AudioSamples
							sendBuffer.putInt(((AudioMediaDescriptor)mediaDescriptor).GetAudioSamples());
							// BitRate
							sendBuffer.putInt(((AudioMediaDescriptor)mediaDescriptor).GetBitRate());
						}
						else if(mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO &&
								(mediaDescriptor.GetMediaId() == 2L ||
						 		 mediaDescriptor.GetMediaId() == 4L ||
						 		 mediaDescriptor.GetMediaId() == 8L ||
						 		 mediaDescriptor.GetMediaId() == 16L ||
						 		 mediaDescriptor.GetMediaId() == 32L)) {
							// MediaId
							sendBuffer.putLong(mediaDescriptor.GetMediaId());
							// EncType
							sendBuffer.putInt(((VideoMediaDescriptor)mediaDescriptor).GetEncType());
							// ImageWidth
							sendBuffer.putInt(((VideoMediaDescriptor)mediaDescriptor).GetImageWidth());
							// ImageHeight
							sendBuffer.putInt(((VideoMediaDescriptor)mediaDescriptor).GetImageHeight());
							// BitRate
							sendBuffer.putInt(((VideoMediaDescriptor)mediaDescriptor).GetBitRate());
							// FrameRate
							sendBuffer.putInt(((VideoMediaDescriptor)mediaDescriptor).GetFrameRate());
						}
						else {
							// 不支持的媒体描述，放弃发送该消息
							messageSend = false;
							break transmit;
						}
					}
					
					// With one audio descriptor the datagram is 32 + 16 + 4 + 24 = 76 bytes.
					sendBuffer.flip();
					
					try {
						datagramChannel.send(sendBuffer, dasSocketAddress);
					} catch (IOException e) {
						e.printStackTrace();
						messageSend = false;
						break;
					}
				}
				else {
					messageSend = false;
					break;
				}
				break;
		case AnyShareLiveMessageType.MD_DAS_MediaDeviceUpdateAckConfirmMsg:
			// MD_DAS_MediaDeviceUpdateAckConfirmMsg
			// MD > DAS
			MD_DAS_MediaDeviceUpdateAckConfirmMsg mddasmduAckConfirmMsg = (MD_DAS_MediaDeviceUpdateAckConfirmMsg) aslMessage;
			// Header-only confirmation of an update reply.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(mddasmduAckConfirmMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(mddasmduAckConfirmMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		case AnyShareLiveMessageType.MD_DAS_HeartBeatMsg:
			// MD_DAS_HeartBeatMsg
			// MD > DAS
			MD_DAS_HeartBeatMsg mddasmdhMsg = (MD_DAS_HeartBeatMsg) aslMessage;
			// A heartbeat is the header plus 32 bytes of latitude and longitude text, 64 bytes in
			// all. Its reply is paired by message id like any other reply.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(mddasmdhMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(mddasmdhMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				
				// DeviceLocation
				if(mddasmdhMsg.GetMediaDeviceLocation() != null) {
					// Latitude
					try {
						byte[] mdLocationLatitude = new Double(mddasmdhMsg.GetMediaDeviceLocation().GetLatitude()).toString().getBytes("US-ASCII");
						if(mdLocationLatitude.length <= 16){
                            sendBuffer.put(mdLocationLatitude);
                            for (int i = 0; i < (16 - mdLocationLatitude.length); ++i) {
                            	sendBuffer.put((byte) 0);
                            }
                        }
						else{
                            sendBuffer.put(mdLocationLatitude, 0, 16);
                        }
					} catch (UnsupportedEncodingException e) {
						for (int i = 0; i < 16; ++i) {
                        	sendBuffer.put((byte) 0);
                        }
					}
					// Longitude
					try {
						byte[] mdLocationLongitude = new Double(mddasmdhMsg.GetMediaDeviceLocation().GetLongitude()).toString().getBytes("US-ASCII");
                        if(mdLocationLongitude.length <= 16){
                            sendBuffer.put(mdLocationLongitude);
                            for (int i = 0; i < (16 - mdLocationLongitude.length); ++i) {
                            	sendBuffer.put((byte) 0);
                            }
                        }
                        else{
                            sendBuffer.put(mdLocationLongitude, 0, 16);
                        }
					} catch (UnsupportedEncodingException e) {
						for (int i = 0; i < 16; ++i) {
                        	sendBuffer.put((byte) 0);
                        }
					}
				}
				else {
					// Latitude
					try {
						byte[] mdLocationLatitude = new Double(aslApplication.GetUserLatitude()).toString().getBytes("US-ASCII");
                        if(mdLocationLatitude.length <= 16){
                            sendBuffer.put(mdLocationLatitude);
                            for (int i = 0; i < (16 - mdLocationLatitude.length); ++i) {
                            	sendBuffer.put((byte) 0);
                            }
                        }
                        else{
                            sendBuffer.put(mdLocationLatitude, 0, 16);
                        }
					} catch (UnsupportedEncodingException e) {
						for (int i = 0; i < 16; ++i) {
                        	sendBuffer.put((byte) 0);
                        }
					}
					// Longitude
					try {
						byte[] mdLocationLongitude = new Double(aslApplication.GetUserLongitude()).toString().getBytes("US-ASCII");
                        if(mdLocationLongitude.length <= 16){
                        	sendBuffer.put(mdLocationLongitude);
                            for (int i = 0; i < (16 - mdLocationLongitude.length); ++i) {
                            	sendBuffer.put((byte) 0);
                            }
                        }
                        else{
                            sendBuffer.put(mdLocationLongitude, 0, 16);
                        }
					} catch (UnsupportedEncodingException e) {
						for (int i = 0; i < 16; ++i) {
                        	sendBuffer.put((byte) 0);
                        }
					}
				}
				
				// The location fields are always present, so every heartbeat datagram has the same
				// 64-byte length.
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
					break;
				}
			}
			else {
				messageSend = false;
				break;
			}
			break;
		case AnyShareLiveMessageType.MD_DAS_HeartBeatAckConfirmMsg:
			// MD_DAS_HeartBeatAckConfirmMsg
			// MD > DAS
			MD_DAS_HeartBeatAckConfirmMsg mddasmdhaConfirmMsg = (MD_DAS_HeartBeatAckConfirmMsg) aslMessage;
			// Header-only confirmation of a heartbeat reply, sent from the receiver thread.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(mddasmdhaConfirmMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(mddasmdhaConfirmMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		case AnyShareLiveMessageType.MD_DAS_MediaDevicePassWordUpdateMsg:
			// MD_DAS_MediaDevicePassWordUpdateMsg
			// MD > DAS
			MD_DAS_MediaDevicePassWordUpdateMsg mddasmddmdpwuMsg = (MD_DAS_MediaDevicePassWordUpdateMsg) aslMessage;
			// A password update adds one 16-byte padded password field after the header, 48 bytes
			// in all.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(mddasmddmdpwuMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(mddasmddmdpwuMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				
				// Password
				try {
					// The same pad-or-truncate rule as the register password: at most 16 bytes are
					// sent.
					byte[] mddMDPW = mddasmddmdpwuMsg.GetMediaDevicePassWord().getBytes("US-ASCII");
					if(mddMDPW.length <= 16) {
						sendBuffer.put(mddMDPW);
						for (int i = 0; i < (16 - mddMDPW.length); ++i) {
							sendBuffer.put((byte) 0);
						}
					}
					else {
						sendBuffer.put(mddMDPW, 0, 16);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					messageSend = false;
					break;
				}
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
					break;
				}
			}
			else {
				messageSend = false;
				break;
			}
			break;
		case AnyShareLiveMessageType.MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg:
			// MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg
			// MD > DAS
			MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg mddasmdpwuAckConfirmMsg = (MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg) aslMessage;
			// Header-only confirmation of a password-update reply.
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(mddasmdpwuAckConfirmMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(mddasmdpwuAckConfirmMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else{
				messageSend = false;
			}
			break;
		// Result code reply to a user-connected notice; it waits for the matching AckConfirm from
		// DAS.
		case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
			// DAS_MD_MediaUserConnectedAckMsg
			DAS_MD_MediaUserConnectedAckMsg dasmdmAckMsg = (DAS_MD_MediaUserConnectedAckMsg) aslMessage;
			// MD > DAS
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(dasmdmAckMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(dasmdmAckMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				// ResultCode
				sendBuffer.putInt(dasmdmAckMsg.GetResultCode());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		// Result code reply to a user-disconnected notice, with the same 36-byte layout.
		case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
			// DAS_MD_MediaUserDisconnectedAckMsg
			DAS_MD_MediaUserDisconnectedAckMsg dasmdmdumdiAckMsg = (DAS_MD_MediaUserDisconnectedAckMsg) aslMessage;
			// MD > DAS
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(dasmdmdumdiAckMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(dasmdmdumdiAckMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				// ResultCode
				sendBuffer.putInt(dasmdmdumdiAckMsg.GetResultCode());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		// Result code reply to a create-media request.
		case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
			// DAS_MD_CreateMediaAckMsg
			// MD > DAS
			DAS_MD_CreateMediaAckMsg dasmdcmackMsg = (DAS_MD_CreateMediaAckMsg) aslMessage;
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(dasmdcmackMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(dasmdcmackMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				// ResultCode
				sendBuffer.putInt(dasmdcmackMsg.GetResultCode());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		// Result code reply to a release-media request.
		case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
			// DAS_MD_ReleaseMediaAckMsg
			// MD > DAS
			DAS_MD_ReleaseMediaAckMsg dasmdrmackMsg = (DAS_MD_ReleaseMediaAckMsg) aslMessage;
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(dasmdrmackMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(dasmdrmackMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				// ResultCode
				sendBuffer.putInt(dasmdrmackMsg.GetResultCode());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		// Result code reply to an operate request.
		case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
			// DAS_MD_OperateMediaDeviceAckMsg
			// MD > DAS
			DAS_MD_OperateMediaDeviceAckMsg dasmdomAckMsg = (DAS_MD_OperateMediaDeviceAckMsg) aslMessage;
			if(dasSocketAddress != null) {
				// ServiceIdentification
				sendBuffer.putInt(serviceId);
				// MessageType
				sendBuffer.putInt(dasmdomAckMsg.GetMsgType());
				// MessageIdentification
				sendBuffer.putLong(dasmdomAckMsg.GetMsgId());
				// MediaDeviceIdentification
				sendBuffer.putLong(aslApplication.GetMediaDeviceID());
				// MediaDeviceToken
				sendBuffer.putLong(aslApplication.GetMediaDeviceTK());
				// ResultCode
				sendBuffer.putInt(dasmdomAckMsg.GetResultCode());
				
				sendBuffer.flip();
				
				try {
					datagramChannel.send(sendBuffer, dasSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					messageSend = false;
				}
			}
			else {
				messageSend = false;
			}
			break;
		// Types with no encoder here fail, including those this device only receives; a component
		// that queues one gets MessageSentDiscarded.
		default:
			messageSend = false;
			break;
		}
		
		return messageSend;
	}
	
	/**
	 * 发送确认消息，不进入等待确认队列
	 * @param aslMessage 待发送的确认消息
	 */
	private boolean DatagramConfirm(AnyShareLiveMessage aslMessage) {
		// Transmits on the calling thread, which is the receiver thread, with no queueing and no
		// acknowledgement tracking. Every caller in this file ignores the result.
		return DatagramTransmit(aslMessage);	
	}
	
	/**
	 * 对消息的套接字处理
	 * @param fromInetSocketAddress 消息发送地址
	 * @param receiveByteBuffer 套接字流
	 */
	private void DatagramHandle(InetSocketAddress fromInetSocketAddress, ByteBuffer receiveByteBuffer) {
		// MessageHeader
		int serviceIdentification = 0;
		int msgType = 0;
		long msgId = 0;
		long mediaDeviceId = 0;
		long mediaDeviceToken = 0;
		try {
			// A datagram shorter than the 32-byte header throws BufferUnderflowException and is
			// dropped without any reply.
			serviceIdentification = receiveByteBuffer.getInt();
			msgType = receiveByteBuffer.getInt();
			msgId = receiveByteBuffer.getLong();
			mediaDeviceId = receiveByteBuffer.getLong();
			mediaDeviceToken = receiveByteBuffer.getLong();
			// compact followed by flip leaves just the body readable from position 0. Example: a
			// 36-byte datagram has position 32 after the header; compact moves the 4 body bytes to
			// the front with position 4, and flip sets limit 4 and position 0.
			receiveByteBuffer.compact();
			receiveByteBuffer.flip();
		} catch (BufferUnderflowException e) {
			return;
		}
		// MessageBody
		// 地址应答、注册应答与重注册应答不校验设备标识与令牌
		if( serviceIdentification == serviceId &&
			(msgType == AnyShareLiveMessageType.MD_SAP_MediaDeviceAgentAddressAckMsg ||
			 msgType == AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg ||
			 msgType == AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg ||
			 (mediaDeviceId == aslApplication.GetMediaDeviceID() && mediaDeviceToken == aslApplication.GetMediaDeviceTK()))) {
			// A datagram is dropped unless its service id matches. Apart from the address,
			// register and reregister replies, it must also carry the application's current device
			// id and token.
			switch (msgType) {
			case AnyShareLiveMessageType.MD_SAP_MediaDeviceAgentAddressAckMsg:
				// MD_SAP_MediaDeviceAgentAddressAckMsg
				// SAP > MD
				InetSocketAddress inetSocketAddress = null;
				int addressType = 0;
				try {
					// Every body read below can underflow on a truncated datagram. Each case then
					// breaks out of the switch and drops the datagram, and confirmation-sending
					// cases send no confirmation.
					addressType = receiveByteBuffer.getInt();
				} catch (BufferUnderflowException e) {
					break;
				}
				// The address uses the same encoding DatagramTransmit writes: type 0 with 4 IPv4
				// bytes or type 1 with 16 IPv6 bytes, each followed by a 4-byte port. Any other
				// type drops the datagram.
				if (addressType == 0) {
					byte[] iPV4_Adress = new byte[4];
					int port = 0;
					try {
						receiveByteBuffer.get(iPV4_Adress, 0, 4);
						port = receiveByteBuffer.getInt();
					} catch (BufferUnderflowException e) {
							break;
					} catch (IndexOutOfBoundsException e) {
							break;
					}
					InetAddress inetAddress = null;
					try {
						// getByAddress with a 4-byte or 16-byte array performs no lookup; it fails
						// only on other lengths, which cannot occur here.
						inetAddress = InetAddress.getByAddress(iPV4_Adress);
					} catch (UnknownHostException e) {
						break;
					}
					inetSocketAddress = new InetSocketAddress(inetAddress, port);
				} else if (addressType == 1) {
					byte[] iPV6_Adress = new byte[16];
					int port = 0;
					try {
						receiveByteBuffer.get(iPV6_Adress, 0, 16);
						port = receiveByteBuffer.getInt();
					} catch (BufferUnderflowException e) {	
						break;
					} catch (IndexOutOfBoundsException e) {
						break;
					}
					InetAddress inetAddress = null;
					try {
						inetAddress = InetAddress.getByAddress(iPV6_Adress);
					} catch (UnknownHostException e) {
						break;
					}
					inetSocketAddress = new InetSocketAddress(inetAddress, port);
				} else {
					break;
				}
				MD_SAP_MediaDeviceAgentAddressAckMsg mdsapmdaaAckMsg = new MD_SAP_MediaDeviceAgentAddressAckMsg(msgId, inetSocketAddress);
				// 在消息发送等待确认缓冲队列中查找此消息，若没找到，则将该消息丢弃
				// 若找到对应消息，将任务交付给消息接收者并处理
				MessageWaitForAckContext waitForAckContext = null;
				synchronized (messageWaitForAck) {
					// The reply is paired by the type it answers plus the message id echoed by the
					// peer. The entry is removed under the list's monitor, so the resend timer can
					// neither resend it nor report it as failed afterwards. An unmatched reply,
					// whether late or duplicate, is ignored.
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.MD_SAP_MediaDeviceAgentAddressMsg &&
							context.GetMessage().GetMessage().GetMsgId() == msgId) {
							waitForAckContext = context;
							it.remove();
							break;
						}
					}
				}
				if(waitForAckContext != null) {
					// The decoded reply is parked in the application's received buffer under a
					// fresh key, and only keys travel in the Message: S_MSG_KEY identifies the
					// original send, and A_MSG_KEY lets the component fetch the reply. If the
					// component cannot be reached, the parked reply is removed at once.
					long ackMessageKey = MsgIdGenerator.MsgId();
					aslApplication.GetMessageReceived().AddMessage(ackMessageKey, mdsapmdaaAckMsg);
					AnyShareLiveComponent aslComponent = waitForAckContext.GetMessage().GetComponent();
					long sendMessageKey = waitForAckContext.GetMessage().GetMessageKey();
					
					Bundle bundle = new Bundle();
					bundle.putLong("S_MSG_KEY", sendMessageKey);
					bundle.putLong("A_MSG_KEY", ackMessageKey);
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.MessageSentAcknowledged;
					aslMessage.setData(bundle);
					if(!SendMessage(aslComponent, aslMessage)) {
						aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
					}
				}
				break;
			case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
				// MD_DAS_MediaDeviceRegisterAckMsg
				// DAS > MD
				int resultCode = 0;
				try {
					resultCode = receiveByteBuffer.getInt();
				} catch (BufferUnderflowException e) {
					break;
				}
				// The device id and token for the register reply come from its header, which is
				// why this type skips the id and token check.
				MD_DAS_MediaDeviceRegisterAckMsg mddasmdraMsg = new MD_DAS_MediaDeviceRegisterAckMsg(msgId, mediaDeviceId, resultCode, mediaDeviceToken);
				// 在消息发送等待确认缓冲队列中查找此消息，若没找到，则将该消息丢弃
				// 若找到对应消息，将任务交付给消息接收者并处理
				waitForAckContext = null;
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg &&
							context.GetMessage().GetMessage().GetMsgId() == msgId) {
							waitForAckContext = context;
							it.remove();
							break;
						}
					}
				}
				if(waitForAckContext != null) {
					long ackMessageKey = MsgIdGenerator.MsgId();
					aslApplication.GetMessageReceived().AddMessage(ackMessageKey, mddasmdraMsg);
					AnyShareLiveComponent aslComponent = waitForAckContext.GetMessage().GetComponent();
					long sendMessageKey = waitForAckContext.GetMessage().GetMessageKey();
					
					Bundle bundle = new Bundle();
					bundle.putLong("S_MSG_KEY", sendMessageKey);
					bundle.putLong("A_MSG_KEY", ackMessageKey);
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.MessageSentAcknowledged;
					aslMessage.setData(bundle);
					if(!SendMessage(aslComponent, aslMessage)) {
						aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
					}
				}
				// The confirmation is sent whether or not a waiting entry matched, so a duplicate
				// reply is confirmed as well.
				MD_DAS_MediaDeviceRegisterAckConfirmMsg mddasmddmdracMsg = new MD_DAS_MediaDeviceRegisterAckConfirmMsg(msgId, mediaDeviceId);
				DatagramConfirm(mddasmddmdracMsg);
				break;
			case AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterAckMsg:
				// MD_DAS_MediaDeviceDeregisterAckMsg
				// DAS > MD
				resultCode = 0;
				try {
					resultCode = receiveByteBuffer.getInt();
				} catch (BufferUnderflowException e) {
					break;
				}
				// Deregister replies are paired and confirmed the same way as register replies,
				// but carry no token.
				MD_DAS_MediaDeviceDeregisterAckMsg mddasmddAckMsg = new MD_DAS_MediaDeviceDeregisterAckMsg(msgId, mediaDeviceId, resultCode);
				// 在消息发送等待确认缓冲队列中查找此消息，若没找到，则将该消息丢弃
				// 若找到对应消息，将任务交付给消息接收者并处理
				waitForAckContext = null;
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterMsg &&
							context.GetMessage().GetMessage().GetMsgId() == msgId) {
							waitForAckContext = context;
							it.remove();
							break;
						}
					}
				}
				if(waitForAckContext != null) {
					long ackMessageKey = MsgIdGenerator.MsgId();
					aslApplication.GetMessageReceived().AddMessage(ackMessageKey, mddasmddAckMsg);
					AnyShareLiveComponent aslComponent = waitForAckContext.GetMessage().GetComponent();
					long sendMessageKey = waitForAckContext.GetMessage().GetMessageKey();
					
					Bundle bundle = new Bundle();
					bundle.putLong("S_MSG_KEY", sendMessageKey);
					bundle.putLong("A_MSG_KEY", ackMessageKey);
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.MessageSentAcknowledged;
					aslMessage.setData(bundle);
					if(!SendMessage(aslComponent, aslMessage)) {
						aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
					}
				}
				MD_DAS_MediaDeviceDeregisterAckConfirmMsg mddasmddAckConMsg = new MD_DAS_MediaDeviceDeregisterAckConfirmMsg(msgId, mediaDeviceId);
				DatagramConfirm(mddasmddAckConMsg);
				break;
			// DAS's confirmation of a reply the device sent. Removing the waiting reply stops the
			// resend timer from sending it again; no component is notified.
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckConfirmMsg:
				// DAS_MD_MediaDeviceDeregisterAckConfirmMsg
				// DAS > MD
				DAS_MD_MediaDeviceDeregisterAckConfirmMsg dasmddmddaConMsg = new DAS_MD_MediaDeviceDeregisterAckConfirmMsg(msgId, mediaDeviceId);
				// 在消息发送等待确认缓冲队列中删除对应的应答消息
				synchronized (messageWaitForAck) {
					// Pairs by the reply's type and the message id that the confirmation echoes. A
					// confirmation with no waiting reply changes nothing.
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg &&
							context.GetMessage().GetMessage().GetMsgId() == dasmddmddaConMsg.GetMsgId()) {
							it.remove();
							break;
						}
					}
				}
				break;
			// A request from DAS. It is parked and announced to components, which are expected to
			// queue the matching reply themselves.
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
				// DAS_MD_MediaDeviceRemoveMsg
				// DAS > MD
				DAS_MD_MediaDeviceRemoveMsg dasmddmdrMsg = new DAS_MD_MediaDeviceRemoveMsg(msgId, mediaDeviceId);
				// Requests are dispatched while the registry's monitor is held, so registration
				// changes wait. With no registered component the request is dropped and no reply
				// is sent.
				synchronized (messageRegisterForNotify) {
					// 存在注册该类型消息的程序组件时才通知
					if(messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
						// The request is parked once under R_MSG_KEY and the same notification
						// goes to every registered component. It is removed only if no component
						// accepted it; otherwise it stays in the buffer for the notified
						// components.
						long ackMessageKey = MsgIdGenerator.MsgId();
						aslApplication.GetMessageReceived().AddMessage(ackMessageKey, dasmddmdrMsg);
						
						Bundle bundle = new Bundle();
						bundle.putLong("R_MSG_KEY", ackMessageKey);
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.MessageReceivedIndication;
						aslMessage.setData(bundle);
						
						boolean messageSend = false;
						for(AnyShareLiveComponent aslComponent : messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType)) {
							if(SendMessage(aslComponent, aslMessage)) {
								messageSend = true;
							}
						}
						// 若Message未通知成功，则从AnyShareLiveMessageBuffer中删除本条消息
						if(!messageSend) {
							aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
						}
					}
				}
				break;
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckConfirmMsg:
				// DAS_MD_MediaDeviceRemoveAckConfirmMsg
				// DAS > MD
				DAS_MD_MediaDeviceRemoveAckConfirmMsg dasmddmdrackconfirmMSg = new DAS_MD_MediaDeviceRemoveAckConfirmMsg(msgId, mediaDeviceId);
				// 在消息发送等待确认缓冲队列中删除对应的应答消息
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg &&
							context.GetMessage().GetMessage().GetMsgId() == dasmddmdrackconfirmMSg.GetMsgId()) {
							it.remove();
							break;
						}
					}
				}
				break;
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
				// DAS_MD_MediaDeviceRegisterRequestMsg
				// DAS > MD
				DAS_MD_MediaDeviceRegisterRequestMsg dasmdmdrrMsg = new DAS_MD_MediaDeviceRegisterRequestMsg(msgId, mediaDeviceId);
				// Register requests from DAS follow the same registered-component dispatch as the
				// remove request above.
				synchronized (messageRegisterForNotify) {
					// 存在注册该类型消息的程序组件时才通知
					if(messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
						long ackMessageKey = MsgIdGenerator.MsgId();
						aslApplication.GetMessageReceived().AddMessage(ackMessageKey, dasmdmdrrMsg);
						
						Bundle bundle = new Bundle();
						bundle.putLong("R_MSG_KEY", ackMessageKey);
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.MessageReceivedIndication;
						aslMessage.setData(bundle);
						
						boolean messageSend = false;
						for(AnyShareLiveComponent aslComponent : messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType)) {
							if(SendMessage(aslComponent, aslMessage)) {
								messageSend = true;
							}
						}
						// 若Message未通知成功，则从AnyShareLiveMessageBuffer中删除本条消息
						if(!messageSend) {
							aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
						}
					}
				}
				break;
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckConfirmMsg:
				// DAS_MD_MediaDeviceRegisterRequestAckConfirmMsg
				// DAS > MD
				DAS_MD_MediaDeviceRegisterRequestAckConfirmMsg dasmdmdrrAckConfirmMsg = new DAS_MD_MediaDeviceRegisterRequestAckConfirmMsg(msgId, mediaDeviceId);
				// 在消息发送等待确认缓冲队列中删除对应的应答消息
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg &&
							context.GetMessage().GetMessage().GetMsgId() == dasmdmdrrAckConfirmMsg.GetMsgId()) {
							it.remove();
							break;
						}
					}
				}
				break;
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
				// DAS_MD_MediaDeviceDeregisterMsg
				// DAS > MD
				DAS_MD_MediaDeviceDeregisterMsg dasmdmddMsg = new DAS_MD_MediaDeviceDeregisterMsg(msgId, mediaDeviceId);
				// Deregister requests from DAS use the same registered-component dispatch.
				synchronized (messageRegisterForNotify) {
					// 存在注册该类型消息的程序组件时才通知
					if(messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
						long ackMessageKey = MsgIdGenerator.MsgId();
						aslApplication.GetMessageReceived().AddMessage(ackMessageKey, dasmdmddMsg);
						
						Bundle bundle = new Bundle();
						bundle.putLong("R_MSG_KEY", ackMessageKey);
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.MessageReceivedIndication;
						aslMessage.setData(bundle);
						
						boolean messageSend = false;
						for(AnyShareLiveComponent aslComponent : messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType)) {
							if(SendMessage(aslComponent, aslMessage)) {
								messageSend = true;
							}
						}
						// 若Message未通知成功，则从AnyShareLiveMessageBuffer中删除本条消息
						if(!messageSend) {
							aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
						}
					}
				}
				break;
			case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
				// MD_DAS_MediaDeviceReregisterAckMsg
				// DAS > MD
				resultCode = 0;
				try {
					resultCode = receiveByteBuffer.getInt();
				} catch (BufferUnderflowException e) {
					break;
				}
				// As with register, the token is taken from the header, which is why the
				// reregister reply is exempt from the id and token check.
				MD_DAS_MediaDeviceReregisterAckMsg mddasmdreregAckMsg = new MD_DAS_MediaDeviceReregisterAckMsg(msgId, mediaDeviceId, resultCode, mediaDeviceToken);
				// 在消息发送等待确认缓冲队列中查找此消息，若没找到，则将该消息丢弃
				// 若找到对应消息，将任务交付给消息接收者并处理
				waitForAckContext = null;
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg &&
							context.GetMessage().GetMessage().GetMsgId() == msgId) {
							waitForAckContext = context;
							it.remove();
							break;
						}
					}
				}
				if(waitForAckContext != null) {
					long ackMessageKey = MsgIdGenerator.MsgId();
					aslApplication.GetMessageReceived().AddMessage(ackMessageKey, mddasmdreregAckMsg);
					AnyShareLiveComponent aslComponent = waitForAckContext.GetMessage().GetComponent();
					long sendMessageKey = waitForAckContext.GetMessage().GetMessageKey();
					
					Bundle bundle = new Bundle();
					bundle.putLong("S_MSG_KEY", sendMessageKey);
					bundle.putLong("A_MSG_KEY", ackMessageKey);
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.MessageSentAcknowledged;
					aslMessage.setData(bundle);
					if(!SendMessage(aslComponent, aslMessage)) {
						aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
					}
				}
				MD_DAS_MediaDeviceReregisterAckConfirmMsg mddasmddreregAckConMsg = new MD_DAS_MediaDeviceReregisterAckConfirmMsg(msgId, mediaDeviceId);
				DatagramConfirm(mddasmddreregAckConMsg);
				break;
			case AnyShareLiveMessageType.MD_DAS_MediaDeviceUpdateAckMsg:
				// MD_DAS_MediaDeviceUpdateAckMsg
				// DAS > MD
				resultCode = 0;
				try {
					resultCode = receiveByteBuffer.getInt();
				} catch (BufferUnderflowException e) {
					break;
				}
				// Update replies are paired against the waiting update message and then confirmed.
				MD_DAS_MediaDeviceUpdateAckMsg mddasmduAckMsg = new MD_DAS_MediaDeviceUpdateAckMsg(msgId, mediaDeviceId, resultCode);
				// 在消息发送等待确认缓冲队列中查找此消息，若没找到，则将该消息丢弃
				// 若找到对应消息，将任务交付给消息接收者并处理
				waitForAckContext = null;
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.MD_DAS_MediaDeviceUpdateMsg &&
							context.GetMessage().GetMessage().GetMsgId() == msgId) {
							waitForAckContext = context;
							it.remove();
							break;
						}
					}
				}
				if(waitForAckContext != null) {
					long ackMessageKey = MsgIdGenerator.MsgId();
					aslApplication.GetMessageReceived().AddMessage(ackMessageKey, mddasmduAckMsg);
					AnyShareLiveComponent aslComponent = waitForAckContext.GetMessage().GetComponent();
					long sendMessageKey = waitForAckContext.GetMessage().GetMessageKey();
					
					Bundle bundle = new Bundle();
					bundle.putLong("S_MSG_KEY", sendMessageKey);
					bundle.putLong("A_MSG_KEY", ackMessageKey);
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.MessageSentAcknowledged;
					aslMessage.setData(bundle);
					if(!SendMessage(aslComponent, aslMessage)) {
						aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
					}
				}
				MD_DAS_MediaDeviceUpdateAckConfirmMsg mddasmddmduAckConMsg = new MD_DAS_MediaDeviceUpdateAckConfirmMsg(msgId, mediaDeviceId);
				DatagramConfirm(mddasmddmduAckConMsg);
				break;
			// Heartbeat replies have no body. The waiting heartbeat's sender is the component
			// named by the heartbeat task, which receives MessageSentAcknowledged like any other
			// sender.
			case AnyShareLiveMessageType.MD_DAS_HeartBeatAckMsg:
				// MD_DAS_HeartBeatAckMsg
				// DAS > MD
				MD_DAS_HeartBeatAckMsg mddasmdhaMsg = new MD_DAS_HeartBeatAckMsg(msgId, mediaDeviceId);
				// 在消息发送等待确认缓冲队列中查找此消息，若没找到，则将该消息丢弃
				// 若找到对应消息，将任务交付给消息接收者并处理
				waitForAckContext = null;
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.MD_DAS_HeartBeatMsg &&
							context.GetMessage().GetMessage().GetMsgId() == msgId) {
							waitForAckContext = context;
							it.remove();
							break;
						}
					}
				}
				if(waitForAckContext != null) {
					long ackMessageKey = MsgIdGenerator.MsgId();
					aslApplication.GetMessageReceived().AddMessage(ackMessageKey, mddasmdhaMsg);
					AnyShareLiveComponent aslComponent = waitForAckContext.GetMessage().GetComponent();
					long sendMessageKey = waitForAckContext.GetMessage().GetMessageKey();
					
					Bundle bundle = new Bundle();
					bundle.putLong("S_MSG_KEY", sendMessageKey);
					bundle.putLong("A_MSG_KEY", ackMessageKey);
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.MessageSentAcknowledged;
					aslMessage.setData(bundle);
					if(!SendMessage(aslComponent, aslMessage)) {
						aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
					}
				}
				MD_DAS_HeartBeatAckConfirmMsg mddasmdhacMsg = new MD_DAS_HeartBeatAckConfirmMsg(msgId, mediaDeviceId);
				DatagramConfirm(mddasmdhacMsg);
				break;
			case AnyShareLiveMessageType.MD_DAS_MediaDevicePassWordUpdateAckMsg:
				// MD_DAS_MediaDevicePassWordUpdateAckMsg
				// DAS > MD
				resultCode = 0;
				try {
					resultCode = receiveByteBuffer.getInt();
				} catch (BufferUnderflowException e) {
					break;
				}
				// Password-update replies carry a result code, and are paired and confirmed like
				// the other replies.
				MD_DAS_MediaDevicePassWordUpdateAckMsg mddasmdpwuAckMsg = new MD_DAS_MediaDevicePassWordUpdateAckMsg(msgId, mediaDeviceId, resultCode);
				// 在消息发送等待确认缓冲队列中查找此消息，若没找到，则将该消息丢弃
				// 若找到对应消息，将任务交付给消息接收者并处理
				waitForAckContext = null;
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.MD_DAS_MediaDevicePassWordUpdateMsg &&
							context.GetMessage().GetMessage().GetMsgId() == msgId) {
							waitForAckContext = context;
							it.remove();
							break;
						}
					}
				}
				if(waitForAckContext != null) {
					long ackMessageKey = MsgIdGenerator.MsgId();
					aslApplication.GetMessageReceived().AddMessage(ackMessageKey, mddasmdpwuAckMsg);
					AnyShareLiveComponent aslComponent = waitForAckContext.GetMessage().GetComponent();
					long sendMessageKey = waitForAckContext.GetMessage().GetMessageKey();
					
					Bundle bundle = new Bundle();
					bundle.putLong("S_MSG_KEY", sendMessageKey);
					bundle.putLong("A_MSG_KEY", ackMessageKey);
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.MessageSentAcknowledged;
					aslMessage.setData(bundle);
					if(!SendMessage(aslComponent, aslMessage)) {
						aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
					}
				}
				MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg mddasmddmdpwuAckConMsg = new MD_DAS_MediaDevicePassWordUpdateAckConfirmMsg(msgId, mediaDeviceId);
				DatagramConfirm(mddasmddmdpwuAckConMsg);
				break;
			// The body is two longs, the media user id and then the media id, 16 bytes after the
			// header.
			case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg:
				// DAS_MD_MediaUserConnectedMsg
				// DAS > MD
				long mediaUserId = 0;
				long mediaId = 0;
				try {
					mediaUserId = receiveByteBuffer.getLong();
					mediaId = receiveByteBuffer.getLong();
				} catch (BufferUnderflowException e) {
					break;
				}
				DAS_MD_MediaUserConnectedMsg dasmdmdmuconnectedMsg = new DAS_MD_MediaUserConnectedMsg(msgId, mediaDeviceId, mediaUserId, mediaId);
				synchronized (messageRegisterForNotify) {
					// 存在注册该类型消息的程序组件时才通知
					if(messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
						long ackMessageKey = MsgIdGenerator.MsgId();
						aslApplication.GetMessageReceived().AddMessage(ackMessageKey, dasmdmdmuconnectedMsg);
						
						Bundle bundle = new Bundle();
						bundle.putLong("R_MSG_KEY", ackMessageKey);
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.MessageReceivedIndication;
						aslMessage.setData(bundle);
						
						boolean messageSend = false;
						for(AnyShareLiveComponent aslComponent : messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType)) {
							if(SendMessage(aslComponent, aslMessage)) {
								messageSend = true;
							}
						}
						// 若Message未通知成功，则从AnyShareLiveMessageBuffer中删除本条消息
						if(!messageSend) {
							aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
						}
					}
				}
				break;
			case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckConfirmMsg:
				// DAS_MD_MediaUserConnectedAckConfirmMsg
				// DAS > MD
				DAS_MD_MediaUserConnectedAckConfirmMsg dasmddmduconackConfirmmsg  = new DAS_MD_MediaUserConnectedAckConfirmMsg(msgId, mediaDeviceId);
				// 在消息发送等待确认缓冲队列中删除对应的应答消息
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg &&
							context.GetMessage().GetMessage().GetMsgId() == dasmddmduconackConfirmmsg.GetMsgId()) {
							it.remove();
							break;
						}
					}
				}
				break;
			// The same 16-byte body as the connected notice; the variables declared for that case
			// are reused.
			case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg:
				// DAS_MD_MediaUserDisconnectedMsg
				// DAS > MD
				mediaUserId = 0;
				mediaId = 0;
				try {
					mediaUserId = receiveByteBuffer.getLong();
					mediaId = receiveByteBuffer.getLong();
				} catch (BufferUnderflowException e) {
						break;
				}
				DAS_MD_MediaUserDisconnectedMsg dasmdmdmudisconnectedMsg = new DAS_MD_MediaUserDisconnectedMsg(msgId, mediaDeviceId, mediaUserId, mediaId);
				synchronized (messageRegisterForNotify) {
					// 存在注册该类型消息的程序组件时才通知
					if(messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
						long ackMessageKey = MsgIdGenerator.MsgId();
						aslApplication.GetMessageReceived().AddMessage(ackMessageKey, dasmdmdmudisconnectedMsg);
						
						Bundle bundle = new Bundle();
						bundle.putLong("R_MSG_KEY", ackMessageKey);
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.MessageReceivedIndication;
						aslMessage.setData(bundle);
						
						boolean messageSend = false;
						for(AnyShareLiveComponent aslComponent : messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType)) {
							if(SendMessage(aslComponent, aslMessage)) {
								messageSend = true;
							}
						}
						// 若Message未通知成功，则从AnyShareLiveMessageBuffer中删除本条消息
						if(!messageSend) {
							aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
						}
					}
				}
				break;
			case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckConfirmMsg:
				// DAS_MD_MediaUserDisconnectedAckConfirmMsg
				// DAS > MD
				DAS_MD_MediaUserDisconnectedAckConfirmMsg dasmdmdmUDISconfirmMsg = new DAS_MD_MediaUserDisconnectedAckConfirmMsg(msgId, mediaDeviceId);
				// 在消息发送等待确认缓冲队列中删除对应的应答消息
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg &&
							context.GetMessage().GetMessage().GetMsgId() == dasmdmdmUDISconfirmMsg.GetMsgId()) {
							it.remove();
							break;
						}
					}
				}
				break;
			// The body is the media id, followed by the same address encoding as the SAP reply: 20
			// bytes after the header for IPv4, or 32 for IPv6.
			case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
				// DAS_MD_CreateMediaMsg
				// DAS > MD
				mediaId = 0;
				try {
					mediaId = receiveByteBuffer.getLong();
				} catch (BufferUnderflowException e) {
					break;
				}
				// addressType and inetSocketAddress are declared in the address-reply case and
				// reused here; all cases of a switch share one scope, and both are assigned before
				// use on this path.
				addressType = 0;
				try {
					addressType = receiveByteBuffer.getInt();
				} catch (BufferUnderflowException e) {
					break;
				}
				if (addressType == 0) {
					byte[] iPV4_Adress = new byte[4];
					int port = 0;
					try {
						receiveByteBuffer.get(iPV4_Adress, 0, 4);
						port = receiveByteBuffer.getInt();
					} catch (BufferUnderflowException e) {
						break;
					} catch (IndexOutOfBoundsException e) {
						break;
					}
					InetAddress inetAddress = null;
					try {
						inetAddress = InetAddress.getByAddress(iPV4_Adress);
					} catch (UnknownHostException e) {
						break;
					}
					inetSocketAddress = new InetSocketAddress(inetAddress, port);
				} else if (addressType == 1) {
					byte[] iPV6_Adress = new byte[16];
					int port = 0;
					try {
						receiveByteBuffer.get(iPV6_Adress, 0, 16);
						port = receiveByteBuffer.getInt();
					} catch (BufferUnderflowException e) {
						break;
					} catch (IndexOutOfBoundsException e) {
						break;
					}
					InetAddress inetAddress = null;
					try {
						inetAddress = InetAddress.getByAddress(iPV6_Adress);
					} catch (UnknownHostException e) {
						break;
					}
					inetSocketAddress = new InetSocketAddress(inetAddress, port);
				} else {
					break;
				}
				DAS_MD_CreateMediaMsg dasmdcmMsg = new DAS_MD_CreateMediaMsg(msgId, mediaDeviceId, mediaId, inetSocketAddress);
				synchronized (messageRegisterForNotify) {
					// 存在注册该类型消息的程序组件时才通知
					if(messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
						long ackMessageKey = MsgIdGenerator.MsgId();
						aslApplication.GetMessageReceived().AddMessage(ackMessageKey, dasmdcmMsg);
						
						Bundle bundle = new Bundle();
						bundle.putLong("R_MSG_KEY", ackMessageKey);
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.MessageReceivedIndication;
						aslMessage.setData(bundle);
						
						boolean messageSend = false;
						for(AnyShareLiveComponent aslComponent : messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType)) {
							if(SendMessage(aslComponent, aslMessage)) {
								messageSend = true;
							}
						}
						// 若Message未通知成功，则从AnyShareLiveMessageBuffer中删除本条消息
						if(!messageSend) {
							aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
						}
					}
				}
				break;
			case AnyShareLiveMessageType.DAS_MD_CreateMediaAckConfirmMsg:
				// DAS_MD_CreateMediaAckConfirmMsg
				// DAS > MD
				DAS_MD_CreateMediaAckConfirmMsg dasmdcmackconfirmMsg = new DAS_MD_CreateMediaAckConfirmMsg(msgId, mediaDeviceId);
				// 在消息发送等待确认缓冲队列中删除对应的应答消息
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg &&
							context.GetMessage().GetMessage().GetMsgId() == dasmdcmackconfirmMsg.GetMsgId()) {
							it.remove();
							break;
						}
					}
				}
				break;
			// The body is the media id only, 8 bytes after the header.
			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
				// DAS_MD_ReleaseMediaMsg
				// DAS > MD
				mediaId = 0;
				try {
					mediaId = receiveByteBuffer.getLong();
				} catch (BufferUnderflowException e) {
					break;
				}
				DAS_MD_ReleaseMediaMsg dasmdrmMsg = new DAS_MD_ReleaseMediaMsg(msgId, mediaDeviceId, mediaId);
				synchronized (messageRegisterForNotify) {
					// 存在注册该类型消息的程序组件时才通知
					if(messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
						long ackMessageKey = MsgIdGenerator.MsgId();
						aslApplication.GetMessageReceived().AddMessage(ackMessageKey, dasmdrmMsg);
						
						Bundle bundle = new Bundle();
						bundle.putLong("R_MSG_KEY", ackMessageKey);
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.MessageReceivedIndication;
						aslMessage.setData(bundle);
						
						boolean messageSend = false;
						for(AnyShareLiveComponent aslComponent : messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType)) {
							if(SendMessage(aslComponent, aslMessage)) {
								messageSend = true;
							}
						}
						// 若Message未通知成功，则从AnyShareLiveMessageBuffer中删除本条消息
						if(!messageSend) {
							aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
						}
					}
				}
				break;
			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckConfirmMsg:
				// DAS_MD_ReleaseMediaAckConfirmMsg
				// DAS > MD
				DAS_MD_ReleaseMediaAckConfirmMsg dasmdrmackconfirmMsg = new DAS_MD_ReleaseMediaAckConfirmMsg(msgId, mediaDeviceId);
				// 在消息发送等待确认缓冲队列中删除对应的应答消息
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg &&
							context.GetMessage().GetMessage().GetMsgId() == dasmdrmackconfirmMsg.GetMsgId()) {
							it.remove();
							break;
						}
					}
				}
				break;
			// The body is two longs, passed on unchanged as operateT and operateP.
			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
				// DAS_MD_OperateMediaDeviceMsg
				// DAS > MD
				long operateT = 0;
				long operateP = 0;
				try {
					operateT = receiveByteBuffer.getLong();
					operateP = receiveByteBuffer.getLong();
				} catch (BufferUnderflowException e) {
					break;
				}
				DAS_MD_OperateMediaDeviceMsg dasmdomMsg = new DAS_MD_OperateMediaDeviceMsg(msgId, mediaDeviceId, operateT, operateP);
				synchronized (messageRegisterForNotify) {
					// 存在注册该类型消息的程序组件时才通知
					if(messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
						long ackMessageKey = MsgIdGenerator.MsgId();
						aslApplication.GetMessageReceived().AddMessage(ackMessageKey, dasmdomMsg);
						
						Bundle bundle = new Bundle();
						bundle.putLong("R_MSG_KEY", ackMessageKey);
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.MessageReceivedIndication;
						aslMessage.setData(bundle);
						
						boolean messageSend = false;
						for(AnyShareLiveComponent aslComponent : messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType)) {
							if(SendMessage(aslComponent, aslMessage)) {
								messageSend = true;
							}
						}
						// 若Message未通知成功，则从AnyShareLiveMessageBuffer中删除本条消息
						if(!messageSend) {
							aslApplication.GetMessageReceived().RemoveMessage(ackMessageKey);
						}
					}
				}
				break;
			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckConfirmMsg:
				// DAS_MD_OperateMediaDeviceAckConfirmMsg
				// DAS > MD
				DAS_MD_OperateMediaDeviceAckConfirmMsg dasmdomackconfirmMsg = new DAS_MD_OperateMediaDeviceAckConfirmMsg(msgId, mediaDeviceId);
				// 在消息发送等待确认缓冲队列中删除对应的应答消息
				synchronized (messageWaitForAck) {
					Iterator<MessageWaitForAckContext> it = messageWaitForAck.GetMessage().iterator();
					while(it.hasNext()) {
						MessageWaitForAckContext context = it.next();
						if(context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg &&
							context.GetMessage().GetMessage().GetMsgId() == dasmdomackconfirmMsg.GetMsgId()) {
							it.remove();
							break;
						}
					}
				}
				break;
			// Unknown types, and types that only this device sends, are ignored without a reply.
			default:
				break;
			}
		}
	}
	
	/**
	 * 
	 * 设备UDP连接维护机制
	 *
	 */
	// 待通知的消息注册
	class MessageRegisterForNotify {
		/**
		 * Maps a message type to the set of components notified for it. A key exists only while
		 * its set is non-empty, which lets DatagramHandle treat a non-null lookup as at least one
		 * listener.
		 */
		private HashMap<Integer, HashSet<AnyShareLiveComponent>> messageRegisterForNotify;
		
		public MessageRegisterForNotify() {
			messageRegisterForNotify = new HashMap<Integer, HashSet<AnyShareLiveComponent>>();
		}
		
		/**
		 * 注册消息通知, 指定某一类型消息
		 * @param aslComponent 用于处理该类型消息的程序组件
		 * @param aslMessageType 消息类型
		 */
		public void RegisterMessage(AnyShareLiveComponent aslComponent, int aslMessageType) {
			synchronized (this) {
				// A HashSet makes registering the same component twice for one type a no-op.
				if(messageRegisterForNotify.containsKey(aslMessageType)) {
					messageRegisterForNotify.get(aslMessageType).add(aslComponent);
				}
				else {
					messageRegisterForNotify.put(aslMessageType, new HashSet<AnyShareLiveComponent>());
					messageRegisterForNotify.get(aslMessageType).add(aslComponent);
				}
			}
		}
		
		/**
		 * 注册消息通知, 指定多类型消息
		 * @param aslComponent 用于处理该类型消息的程序组件
		 * @param aslMessageType 消息类型
		 */
		public void RegisterMessage(AnyShareLiveComponent aslComponent, HashSet<Integer> aslMessageType) {
			synchronized (this) {
				// Calls the single-type overload, re-entering this monitor; Java monitors are
				// reentrant, so this does not block.
				for(int aslMsgType : aslMessageType) {
					RegisterMessage(aslComponent, aslMsgType);
				}
			}
		}
		
		/**
		 * 反注册消息通知, 指定某一类型消息
		 * @param aslComponent 用于处理该类型消息的程序组件
		 * @param aslMessageType 消息类型
		 */
		public void UnregisterMessage(AnyShareLiveComponent aslComponent, int aslMessageType) {
			synchronized (this) {
				// Unregistering a type or component that was never registered changes nothing.
				if(messageRegisterForNotify.containsKey(aslMessageType)) {
					messageRegisterForNotify.get(aslMessageType).remove(aslComponent);
					if(messageRegisterForNotify.get(aslMessageType).isEmpty()) {
						messageRegisterForNotify.remove(aslMessageType);
					}
				}
			}
		}
		
		/**
		 * 反注册消息通知, 对该组件所有类型消息
		 * @param aslComponent 用于处理该类型消息的程序组件
		 */
		public void UnregisterMessage(AnyShareLiveComponent aslComponent) {
			synchronized (this) {
				int aslMessageType;
				// Visits every registered type. A component absent from a set leaves that set
				// unchanged.
				for(Iterator<Integer> it = messageRegisterForNotify.keySet().iterator(); it.hasNext();) {
					aslMessageType = (Integer) it.next();
					messageRegisterForNotify.get(aslMessageType).remove(aslComponent);
					if(messageRegisterForNotify.get(aslMessageType).isEmpty()) {
						// 通过迭代器删除，避免遍历中修改映射表
						it.remove();
					}
				}
			}
		}
		
		/**
		 * Returns the live map, not a copy. DatagramHandle reads it only while holding this
		 * object's monitor.
		 */
		public HashMap<Integer, HashSet<AnyShareLiveComponent>> GetMessageRegisterForNotify() {
			synchronized (this) {
				return messageRegisterForNotify;
			}
		}
		
		/**
		 * 清空待通知的消息注册内容
		 */
		public void ClearMessage() {
			synchronized(this) {
				messageRegisterForNotify.clear();
			}
		}
	}
	
	// 待发送的消息
	class MessageWaitForSend {
		// 消息发送等待队列
		private LinkedList<MessageWaitForSendContext> messageWaitForSend;
		
		public MessageWaitForSend() {
			// A FIFO of contexts: AppendMessage adds at the tail and RetrieveMessage takes from
			// the head, so messages leave in the order they were queued.
			messageWaitForSend = new LinkedList<MessageWaitForSendContext>();
		}
		
		public void AppendMessage(MessageWaitForSendContext messageContext) {
			synchronized (this) {
				// The check compares identity, not equality. The same context object is never
				// queued twice, for instance when the resend timer requeues a context the sender
				// has not yet drained. Distinct contexts with equal contents are both queued.
				for(Iterator<MessageWaitForSendContext> it = messageWaitForSend.iterator(); it.hasNext();) {
					if(it.next() == messageContext) {
						return;
					}
				}
				messageWaitForSend.add(messageContext);
			}
		}
		
		public MessageWaitForSendContext RetrieveMessage() {
			synchronized (this) {
				// poll returns null on an empty queue. The sender calls this only after IsEmpty
				// returned false under the same outer monitor, so it always gets a context.
				return messageWaitForSend.poll();
			}
		}
		
		/**
		 * 消息发送等待队列是否为空
		 * @return 消息发送等待队列是否为空
		 */
		public boolean IsEmpty() {
			synchronized (this) {
				return messageWaitForSend.isEmpty();
			}
		}
		
		public void ClearMessage() {
			// The heartbeat teardown uses this to discard everything not yet transmitted.
			synchronized(this) {
				messageWaitForSend.clear();
			}
		}
	}
	
	// 待发送的消息上下文
	class MessageWaitForSendContext {
		// 等待发送的消息
		private AnyShareLiveMessage aslMessage;
		// 等待发送消息的键值
		private long aslMessageKey;
		// 发送消息的程序组件
		private AnyShareLiveComponent aslComponent;
		
		/**
		 * The same context object travels from the send queue into MessageWaitForAckContext and
		 * back into the queue on resend. Every lookup in these lists compares its identity.
		 */
		public MessageWaitForSendContext(AnyShareLiveMessage aslMessage, long aslMessageKey, AnyShareLiveComponent aslComponent) {
			this.aslMessage = null;
			this.aslMessageKey = 0;
			this.aslComponent = null;
			
			this.aslMessage = aslMessage;
			this.aslMessageKey = aslMessageKey;
			this.aslComponent = aslComponent;
		}
		
		public AnyShareLiveMessage GetMessage() {
			synchronized (this) {
				return aslMessage;
			}
		}
		
		public long GetMessageKey() {
			synchronized (this) {
				return aslMessageKey;
			}
		}
		
		private AnyShareLiveComponent GetComponent() {
			synchronized (this) {
				return aslComponent;
			}
		}
	}
	
	// 待确认的消息
	class MessageWaitForAck {
		// 消息等待确认上下文队列
		private LinkedList<MessageWaitForAckContext> messageWaitForAck;
		// 消息循环发送定时器
		private MessageResender messageResender;
		
		public MessageWaitForAck() {
			// Building the list also starts its resend timer, so each StartService starts a new
			// timer. The timer ends itself at the first tick that finds the service stopped.
			messageWaitForAck = new LinkedList<MessageWaitForAckContext>();
			messageResender = new MessageResender();
		}
		
		// 消息首次发送时加入队列，重发时更新发送次数与发送时间
		public void AddMessage(MessageWaitForSendContext messageContext) {
			synchronized (this) {
				// A lookup by context identity decides between a first send and a resend.
				MessageWaitForAckContext context = GetMessage(messageContext);
				if(context != null) {
					context.MessageResend();
				}
				else {
					messageWaitForAck.add(new MessageWaitForAckContext(messageContext));
				}
				// 通知服务组件该消息已发送
				context = GetMessage(messageContext);
				AnyShareLiveComponent aslComponent = context.GetMessage().GetComponent();
				long sendMessageKey = context.GetMessage().GetMessageKey();
				int sendTimes = context.GetMessageSendTimes();
				
				Bundle bundle = new Bundle();
				bundle.putLong("S_MSG_KEY", sendMessageKey);
				Message aslMessage = new Message();
				// The count starts at 1 and each counted resend adds 1; for example, the third
				// transmission reports MessageSentThirdTime.
				switch (sendTimes) {
				case 1:
					aslMessage.what = AndroidMessageType.MessageSentFirstTime;
					break;
				case 2:
					aslMessage.what = AndroidMessageType.MessageSentSecondTime;
					break;
				case 3:
					aslMessage.what = AndroidMessageType.MessageSentThirdTime;
					break;
				default:
					break;
				}
				aslMessage.setData(bundle);
				
				// 通知发送组件该消息已发送
				SendMessage(aslComponent, aslMessage);
			}
		}
		
		/**
		 * Removes the first entry that wraps this exact context, compared by identity.
		 */
		public void RemoveMessage(MessageWaitForSendContext messageContext) {
			synchronized (this) {
				for(Iterator<MessageWaitForAckContext> it = messageWaitForAck.iterator(); it.hasNext();) {
					if(it.next().GetMessage() == messageContext) {
						it.remove();
						break;
					}
				}
			}
		}
		
		/**
		 * True only if this very context object is waiting. The sender thread uses this to tell a
		 * failed resend from a failed first send.
		 */
		public boolean ContainsMessage(MessageWaitForSendContext messageContext) {
			synchronized (this) {
				for(Iterator<MessageWaitForAckContext> it = messageWaitForAck.iterator(); it.hasNext();) {
					if(it.next().GetMessage() == messageContext) {
						return true;
					}
				}
				
				return false;
			}
		}
		
		/**
		 * Returns null when the context is not waiting.
		 */
		public MessageWaitForAckContext GetMessage(MessageWaitForSendContext messageContext) {
			synchronized (this) {
				MessageWaitForAckContext context;
				for(Iterator<MessageWaitForAckContext> it = messageWaitForAck.iterator(); it.hasNext();) {
					context = it.next();
					if(context.GetMessage() == messageContext) {
						return context;
					}
				}
				
				return null;
			}
		}
		
		/**
		 * 获取指定索引的消息上下文
		 * @param messageIndex 消息索引
		 * @return 指定索引的消息上下文
		 */
		public MessageWaitForAckContext GetMessage(int messageIndex) {
			synchronized (this) {
				// The index is a position in insertion order. An out-of-range index makes
				// LinkedList throw IndexOutOfBoundsException.
				return messageWaitForAck.get(messageIndex);
			}
		}
		
		/**
		 * 获取消息上下文队列
		 * @return 消息上下文队列
		 */
		public LinkedList<MessageWaitForAckContext> GetMessage() {
			synchronized (this) {
				// Returns the live list. DatagramHandle iterates and removes through it only while
				// synchronized on this object, the same monitor the resend timer holds while it
				// scans.
				return messageWaitForAck;
			}
		}
		
		public void ClearMessage() {
			synchronized(this) {
				// Called on heartbeat teardown. Cleared entries are neither resent nor reported as
				// failed.
				messageWaitForAck.clear();
			}
		}
		
		// 消息循环发送定时器
		class MessageResender {
			private Timer messageResenderTimer;
			private MessageResenderTimerTask messageResenderTimerTask;
			
			public MessageResender() {
				// A daemon timer ticking every 1000 ms from creation. With one-second ticks, a
				// timeout is noticed 5 to 6 seconds after a send.
				messageResenderTimer = new Timer("MessageResenderTimer", true);
				messageResenderTimerTask = new MessageResenderTimerTask();
				messageResenderTimer.schedule(messageResenderTimerTask, 0L, 1000L);
			}
			
			public void StopMessageResender() {
				messageResenderTimer.cancel();
			}
			
			class MessageResenderTimerTask extends TimerTask {
				@Override
				public void run() {
					if(ServiceStarted()) {
						// Contexts to resend are collected under this list's monitor and requeued
						// only after it is released. SendMessage takes the send queue's monitor,
						// and the sender thread takes that monitor before this one, so requeuing
						// inside would take the two in the opposite order and could deadlock.
						LinkedList<MessageWaitForSendContext> resendContexts = new LinkedList<MessageWaitForSendContext>();
						synchronized (MessageWaitForAck.this) {
							long currentTimeMillis = System.currentTimeMillis();
							for(Iterator<MessageWaitForAckContext> it = messageWaitForAck.iterator(); it.hasNext();) {
								MessageWaitForAckContext context = it.next();
								// Timeline for an unanswered message: sent at 0 s with count 1,
								// requeued after about 5 s and counted 2, then after about 10 s
								// and counted 3. At the first tick about 5 s later it is removed
								// and MessageSentFailed is reported, roughly 15 to 18 seconds in
								// all.
								if((currentTimeMillis - context.GetCurrentTimeMillis()) >= 5000L) {
									// 超时未得到答复
									if(context.GetMessageSendTimes() < 3) {
										// 重发消息
										resendContexts.add(context.GetMessage());
									}
									else {
										// 删除超过重发次数的消息
										it.remove();
										
										// 通知服务组件该消息未得到确认
										AnyShareLiveComponent aslComponent = context.GetMessage().GetComponent();
										long sendMessageKey = context.GetMessage().GetMessageKey();
										
										Bundle bundle = new Bundle();
										bundle.putLong("S_MSG_KEY", sendMessageKey);
										Message aslMessage = new Message();
										aslMessage.what = AndroidMessageType.MessageSentFailed;
										aslMessage.setData(bundle);
										
										SendMessage(aslComponent, aslMessage);
									}
								}
							}
						}
						// A requeued context keeps its old timestamp until it is transmitted, so
						// the next tick can collect it again. AppendMessage ignores that second
						// copy while the first is still queued.
						for(MessageWaitForSendContext resendContext : resendContexts) {
							SendMessage(resendContext);
						}
					}
					else {
						// Cancels this list's timer once the service has stopped.
						StopMessageResender();
					}
				}
			}
		}
	}
	
	// 待确认消息上下文
	class MessageWaitForAckContext {
		private MessageWaitForSendContext messageContext;
		private int messageSendTimes;
		private long currentTimeMillis;
		
		public MessageWaitForAckContext(MessageWaitForSendContext messageContext) {
			this.messageContext = messageContext;
			// A new entry stands for the first transmission: count 1 and the timestamp set to now.
			messageSendTimes = 1;
			currentTimeMillis = System.currentTimeMillis();
		}
		
		public MessageWaitForSendContext GetMessage() {
			synchronized (this) {
				return messageContext;
			}
		}
		
		public int GetMessageSendTimes() {
			synchronized (this) {
				return messageSendTimes;
			}
		}
		
		/**
		 * The wall-clock time of the most recent transmission, in milliseconds; the 5-second
		 * timeout is measured from it.
		 */
		public long GetCurrentTimeMillis() {
			synchronized (this) {
				return currentTimeMillis;
			}
		}
		
		public void MessageResend() {
			synchronized (this) {
				// Called for each counted resend. Restarting the timestamp gives the next attempt
				// a full 5 seconds before it can time out.
				++messageSendTimes;
				currentTimeMillis = System.currentTimeMillis();
			}
		}
	}
}
