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
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.DatagramChannel;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import android.content.Context;
import android.telephony.TelephonyManager;
import java.nio.Buffer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Client service that serialises outgoing messages into datagram buffers by message type and
 * sends them over the datagram channel to the UAS address, reporting whether the send succeeded.
 */
public class AnyShareLiveClientDatagramService extends Service {

    /**
     * Any-Share-Live system's application.
     */
    private AnyShareLiveApplication aslApplication = null;
    private IBinder aslDatagramServiceBinder;
    private SocketAddress cltSocketAddress;

    private DatagramChannel datagramChannel;
    private DatagramReceiver datagramReceiver;
    private DatagramSender datagramSender;
    private boolean datagramServiceStarted;
    private HeartBeatKeeper heartBeatKeeper;

    private AnyShareLiveMessageBuffer localMessageSent          = null;

    private MessageRegisterForNotify   messageRegisterForNotify = null;
    private MessageWaitForAck          messageWaitForAck        = null;

	/**
	 * Written as the first int of every datagram built here, ahead of the message type.
	 */
	private int serviceId;

    private SocketAddress sapSocketAddress;
    private SocketAddress uasSocketAddress;

    private Handler localMessageHandler;
	
	private long                        sentSMDMessageId;
	
	private AnyShareLiveComponent       sentSMDComponent;
	
	private long                        sentSMDMessageKey;
	
	private long                        sentMFLMessageId;
	
	private AnyShareLiveComponent       sentMFLComponent;
	
	private long                        sentMFLMessageKey;

    /**
     * Returned for local binding, so clients call the service object directly.
     */
    public class AnyShareLiveDatagramServiceBinder extends Binder {
        /**
         * Hands callers the service instance itself, so binding only works from inside the same
         * process.
         */
        public AnyShareLiveClientDatagramService getService() {
            return AnyShareLiveClientDatagramService.this;
        }
    }

    class LocalMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LocalMessageHandle(msg);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        aslApplication = (AnyShareLiveApplication) getApplicationContext();
        aslDatagramServiceBinder = new AnyShareLiveDatagramServiceBinder();
        datagramChannel = null;
        datagramSender = null;
        datagramReceiver = null;
        datagramServiceStarted = false;
        cltSocketAddress = null;
        sapSocketAddress = null;
        uasSocketAddress = null;
        messageWaitForAck = null;
        heartBeatKeeper = null;
        messageWaitForSend = null;
        // Set again in StartService.
        serviceId = 1280262735;
        messageRegisterForNotify = null;
        localMessageHandler = null;
        localMessageSent = null;
        sentSMDMessageId = 0;
        sentSMDComponent = null;
        sentSMDMessageKey = 0;
        sentMFLMessageId = 0;
        sentMFLComponent = null;
        sentMFLMessageKey = 0;
        setForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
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
        // Closes the channel if the service was started, releasing port 50000 before the service
        // goes away.
        StopService();
        super.onDestroy();
    }

    public boolean ServiceStarted() {
        // Takes the same lock as StartService, so a true result is only seen once every queue and
        // helper object exists.
        synchronized (this) {
            return datagramServiceStarted;
        }
    }

    public SocketAddress GetClientSocketAddress() {
        synchronized (this) {
            return cltSocketAddress;
        }
    }

    public void SetSAPSocketAddress(SocketAddress sapSocketAddress) {
        synchronized (this) {
            this.sapSocketAddress = sapSocketAddress;
        }
    }

    public void SetUASSocketAddress(SocketAddress uasSocketAddress) {
        synchronized (this) {
            this.uasSocketAddress = uasSocketAddress;
        }
    }

    public void RegisterMessage(AnyShareLiveComponent aslComponent, int aslMessageType) {
        // Call only after StartService. Before that the field is null, and synchronizing on null
        // throws NullPointerException.
        synchronized (messageRegisterForNotify) {
            messageRegisterForNotify.RegisterMessage(aslComponent, aslMessageType);
        }
    }

    public void RegisterMessage(AnyShareLiveComponent aslComponent, HashSet<Integer> aslMessageType) {
        synchronized (messageRegisterForNotify) {
            messageRegisterForNotify.RegisterMessage(aslComponent, aslMessageType);
        }
    }

    public void UnregisterMessage(AnyShareLiveComponent aslComponent, int aslMessageType) {
        synchronized (messageRegisterForNotify) {
            messageRegisterForNotify.UnregisterMessage(aslComponent, aslMessageType);
        }
    }

    public void UnregisterMessage(AnyShareLiveComponent aslComponent) {
        synchronized (messageRegisterForNotify) {
            messageRegisterForNotify.UnregisterMessage(aslComponent);
        }
    }

    public Handler GetLocalMessageHandler() {
        // Null until StartService has run.
        synchronized (this) {
            return localMessageHandler;
        }
    }

    public void StartService() {
        synchronized (this) {
            // A second call while started does nothing. The flag is set early and put back to
            // false on each failure path, so a later call can retry.
            if (datagramServiceStarted == false) {
                datagramServiceStarted = true;
                try {
                    datagramChannel = DatagramChannel.open();
                    // Blocking mode lets the sender and receiver threads wait on I/O instead of
                    // polling.
                    datagramChannel.configureBlocking(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    datagramServiceStarted = false;
                    return;
                }
                try {
                    datagramChannel.socket().setBroadcast(false);
                    // The wildcard address on a fixed port means only one started instance per
                    // device can bind. A port already in use ends up in the catch below.
                    cltSocketAddress = new InetSocketAddress(50000);
                    datagramChannel.socket().bind(cltSocketAddress);
                } catch (SocketException e) {
                    e.printStackTrace();
                    try {
                        // The channel was opened but never bound. It is closed here so no socket
                        // is left open after a failed start.
                        datagramChannel.close();
                    } catch (IOException ee) {
                        ee.printStackTrace();
                    }
                    datagramServiceStarted = false;
                    return;
                }
                datagramSender = new DatagramSender(datagramChannel);
                datagramSender.start();
                datagramReceiver = new DatagramReceiver(datagramChannel);
                datagramReceiver.start();
                messageWaitForAck = new MessageWaitForAck();
                messageWaitForSend = new MessageWaitForSend();
                serviceId = 1280262735;
                messageRegisterForNotify = new MessageRegisterForNotify();
                // A Handler built without a Looper binds to the calling thread's Looper, so
                // StartService must run on a thread that has one. Otherwise the constructor
                // throws.
                localMessageHandler = new LocalMessageHandler();
                localMessageSent = new AnyShareLiveMessageBuffer();
                sentSMDMessageId = 0;
                sentSMDComponent = null;
                sentSMDMessageKey = 0;
                sentMFLMessageId = 0;
                sentMFLComponent = null;
                sentMFLMessageKey = 0;
            }
        }
    }

    public void StopService() {
        synchronized (this) {
            if (datagramServiceStarted == true) {
                datagramServiceStarted = false;
                try {
                    // Closing first means I/O blocked on this channel fails with
                    // AsynchronousCloseException instead of waiting forever.
                    datagramChannel.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
                if (heartBeatKeeper != null) {
                    heartBeatKeeper.Stop();
                    heartBeatKeeper = null;
                }
                // The queue objects are kept, not nulled. Later SendMessage calls are dropped by
                // the started check rather than failing.
                localMessageSent.ClearMessage();
            }
        }
    }

    public void ResetService() {
        synchronized (this) {
            if (datagramServiceStarted == true) {
                // Unlike StopService, this keeps the channel and all queues and only drops the
                // heartbeat and the SMD/MFL tracking.
                if (heartBeatKeeper != null) {
                    heartBeatKeeper.Stop();
                    heartBeatKeeper = null;
                }
                sentSMDMessageId = 0;
                sentSMDComponent = null;
                sentSMDMessageKey = 0;
                sentMFLMessageId = 0;
                sentMFLComponent = null;
                sentMFLMessageKey = 0;
            }
        }
    }

    public void StartHeartBeatKeeper() {
        synchronized (this) {
            // Idempotent: at most one keeper exists at a time.
            if (heartBeatKeeper == null) {
                heartBeatKeeper = new HeartBeatKeeper();
            }
        }
    }

    public void StopHeartBeatKeeper() {
        synchronized (this) {
            if (heartBeatKeeper != null) {
                heartBeatKeeper.Stop();
                heartBeatKeeper = null;
            }
        }
    }

    public void SendMessage(AnyShareLiveMessage message, long messageKey, AnyShareLiveComponent component) {
        // When the service is not started the message is dropped silently.
        if (ServiceStarted() == true) {
            synchronized(messageWaitForSend) {
                messageWaitForSend.AppendMessage(new MessageWaitForSendContext(message, messageKey, component));
                // notify needs this monitor held. It wakes one thread waiting on the queue object.
                messageWaitForSend.notify();
            }
        }
    }

    private void LocalMessageHandle(Message msg) {
        switch (msg.what) {
            // Codes 10004 and 10005 are handled the same way. A missing S_MSG_KEY reads as 0.
            case AndroidMessageType.MessageSentDiscarded: {
                Bundle bundle = msg.getData();
                long sMessageKey = bundle.getLong("S_MSG_KEY");

                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                if (sMessage != null) {
                    // Heartbeats (21040) are left in localMessageSent so that unanswered ones add
                    // up. Any other type is removed on its own.
                    switch (sMessage.GetMsgType()) {
                        /*
                         * Two or more pending messages of type 21040: UDP connectivity is treated as lost.
                         */
                        case AnyShareLiveMessageType.MU_UAS_HeartBeatMsg: {
                            int countsOfHeartBeat = 0;

                            for (AnyShareLiveMessage aslMessage : localMessageSent.GetMessage().values()) {
                                if (aslMessage.GetMsgType() == AnyShareLiveMessageType.MU_UAS_HeartBeatMsg) {
                                    countsOfHeartBeat++;
                                }
                            }
                            // Pending heartbeats are removed only by an ack (10006), so this
                            // counts unacknowledged heartbeats since the last ack. Reaching 2
                            // tears down the session state like ResetService and also clears the
                            // queues. The channel stays open and the started flag stays true.
                            if (countsOfHeartBeat >= 2) {
                                messageWaitForAck.ClearMessage();
                                if (heartBeatKeeper != null) {
                                    heartBeatKeeper.Stop();
                                    heartBeatKeeper = null;
                                }
                                messageWaitForSend.ClearMessage();
                                localMessageSent.ClearMessage();

                                sentSMDMessageId = 0;
                                sentSMDComponent = null;
                                sentSMDMessageKey = 0;
                                sentMFLMessageId = 0;
                                sentMFLComponent = null;
                                sentMFLMessageKey = 0;

                                Message message = new Message();
                                message.what = AndroidMessageType.ClientServiceConnectionInterrupted;
                                // Tells the application (16003) and other receivers by broadcast
                                // that UDP connectivity is lost.
                                aslApplication.GetLocalMessageHandler().sendMessage(message);

                                Intent intent = new Intent("com.jalvinex.anysharelive.clientudpconnectivity");
                                intent.putExtra("udpconnectivity", false);
                                sendBroadcast(intent);
                            }
                            break;
                        }
                        default: {
                            // An entry already removed or cleared makes sMessage null above, so
                            // repeats of this code are ignored.
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                    }
                }
                break;
            }
            case AndroidMessageType.MessageSentFailed: {
                Bundle bundle = msg.getData();
                long sMessageKey = bundle.getLong("S_MSG_KEY");

                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                if (sMessage != null) {
                    switch (sMessage.GetMsgType()) {
                        /*
                         * Two or more pending messages of type 21040: UDP connectivity is treated as lost.
                         */
                        case AnyShareLiveMessageType.MU_UAS_HeartBeatMsg: {
                            int countsOfHeartBeat = 0;

                            for (AnyShareLiveMessage aslMessage : localMessageSent.GetMessage().values()) {
                                if (aslMessage.GetMsgType() == AnyShareLiveMessageType.MU_UAS_HeartBeatMsg) {
                                    countsOfHeartBeat++;
                                }
                            }
                            // Same threshold and teardown as the 10004 branch. Change both
                            // together.
                            if (countsOfHeartBeat >= 2) {
                                messageWaitForAck.ClearMessage();
                                if (heartBeatKeeper != null) {
                                    heartBeatKeeper.Stop();
                                    heartBeatKeeper = null;
                                }
                                messageWaitForSend.ClearMessage();
                                localMessageSent.ClearMessage();

                                sentSMDMessageId = 0;
                                sentSMDComponent = null;
                                sentSMDMessageKey = 0;
                                sentMFLMessageId = 0;
                                sentMFLComponent = null;
                                sentMFLMessageKey = 0;

                                Message message = new Message();
                                message.what = AndroidMessageType.ClientServiceConnectionInterrupted;
                                aslApplication.GetLocalMessageHandler().sendMessage(message);

                                Intent intent = new Intent("com.jalvinex.anysharelive.clientudpconnectivity");
                                intent.putExtra("udpconnectivity", false);
                                sendBroadcast(intent);
                            }
                            break;
                        }
                        default: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                    }
                }
                break;
            }
            case AndroidMessageType.MessageSentAcknowledged: {
                Bundle bundle = msg.getData();
                long sMessageKey = bundle.getLong("S_MSG_KEY");
                long aMessageKey = bundle.getLong("A_MSG_KEY");

                // The received ack is removed from the application's buffer in every branch,
                // matched or not.
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                aslApplication.GetMessageReceived().GetMessage(aMessageKey);

                // Sent message matched with the acknowledging message
                if (sMessage != null) {
                    switch (sMessage.GetMsgType()) {
                        /*
                         * An acknowledged message of type 21040 clears all pending ones of that type.
                         */
                        case AnyShareLiveMessageType.MU_UAS_HeartBeatMsg: {
                            // Removing through the iterator avoids ConcurrentModificationException
                            // while walking the map values. One ack clears every pending
                            // heartbeat, which resets the loss count to zero.
                            for (Iterator<AnyShareLiveMessage> itMessage = localMessageSent.GetMessage().values().iterator(); itMessage.hasNext();) {
                                AnyShareLiveMessage aslMessage = itMessage.next();
                                if (aslMessage.GetMsgType() == AnyShareLiveMessageType.MU_UAS_HeartBeatMsg) {
                                    itMessage.remove();
                                }
                            }
                            aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
                            break;
                        }
                        default: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
                            break;
                        }
                    }
                }
                else {
                    aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
    private MessageWaitForSend         messageWaitForSend       = null;

    class MessageWaitForSendContext {
        private AnyShareLiveMessage aslMessage = null;
        private long aslMessageKey = 0;
        private AnyShareLiveComponent aslComponent = null;

        /**
         * Identity of this object, not its contents, decides duplicate detection in
         * MessageWaitForSend.
         */
        public MessageWaitForSendContext(AnyShareLiveMessage aslMessage, long aslMessageKey, AnyShareLiveComponent aslComponent) {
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

        /**
         * Private, but the enclosing class can still reach it, as the sender and ack list do.
         */
        private AnyShareLiveComponent GetComponent() {
            synchronized (this) {
                return aslComponent;
            }
        }
    }

    class MessageWaitForSend {
        /**
         * FIFO queue of contexts waiting for the sender thread.
         */
        private LinkedList<MessageWaitForSendContext> messageWaitForSend = null;

        public MessageWaitForSend() {
            messageWaitForSend = new LinkedList<MessageWaitForSendContext>();
        }

        public void AppendMessage(MessageWaitForSendContext messageContext) {
            synchronized (this) {
                boolean boExisted = false;
                Iterator<MessageWaitForSendContext> it = messageWaitForSend.iterator();
                while (it.hasNext()) {
                    MessageWaitForSendContext itContext = it.next();
                    // Compares references, so only the very same context object is rejected. Equal
                    // content queued through new contexts is kept twice. The scan is linear in the
                    // queue length.
                    if (itContext == messageContext) {
                        boExisted = true;
                        break;
                    }
                }
                if (boExisted == false) {
                    messageWaitForSend.add(messageContext);
                }
            }
        }

        public MessageWaitForSendContext RetrieveMessage() {
            synchronized (this) {
                // Returns null when empty. The sender calls this only after IsEmpty() is false
                // under the same lock.
                return messageWaitForSend.poll();
            }
        }

        public boolean IsEmpty() {
            synchronized (this) {
                return messageWaitForSend.isEmpty();
            }
        }

        public void ClearMessage() {
            synchronized (this) {
                messageWaitForSend.clear();
            }
        }
    }

    private void SendMessage(MessageWaitForSendContext messageContext) {
        if (ServiceStarted() == true) {
            synchronized(messageWaitForSend) {
                // Unlike the public overload, this can requeue an existing context. Passing one
                // that is still queued leaves a single entry.
                messageWaitForSend.AppendMessage(messageContext);
                messageWaitForSend.notify();
            }
        }
    }

    /*
     * Forward message to internal component
     */
    private boolean SendMessage(AnyShareLiveComponent aslComponent, Message aslMessage) {
        return aslApplication.SendMessage(aslComponent, aslMessage);
    }

    // Used to describe the message waiting for acknowledge
    class MessageWaitForAckContext {
        private MessageWaitForSendContext messageContext   = null;
		
		private int					   messageSendTimes;
		
		private long                   currentTimeMillis;

        public MessageWaitForAckContext(MessageWaitForSendContext messageContext) {
            this.messageContext   = messageContext;
            // Built right after the first successful transmit, so the count starts at 1 and the
            // timer starts now.
            this.messageSendTimes = 1;
            this.currentTimeMillis = System.currentTimeMillis();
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

        public long GetCurrentTimeMillis() {
            synchronized (this) {
                return currentTimeMillis;
            }
        }

        public void MessageResend() {
            synchronized (this) {
                this.messageSendTimes++;
                this.currentTimeMillis = System.currentTimeMillis();
            }
        }				
	}
	
	// Decodes an acknowledgement datagram, hands it to the component waiting for it and confirms it.
	private void MU_UAS_DatagramHandle(InetSocketAddress fromInetSocketAddress,ByteBuffer receiveByteBuffer)
	{
		int  msgType;
		long msgId;
		long mediaUserId;
		long mediaUserToken;
		
		try {
			receiveByteBuffer.getInt();
			
			msgType        = receiveByteBuffer.getInt();
			msgId          = receiveByteBuffer.getLong();
			mediaUserId    = receiveByteBuffer.getLong();
			mediaUserToken = receiveByteBuffer.getLong();
			
			receiveByteBuffer.compact();
			receiveByteBuffer.flip();
		}catch (BufferUnderflowException exception) {
			return;
		}
		
		messageSwitch:
		switch (msgType) {
		case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
		{
			int 		      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			if (receiveByteBuffer.remaining() < 32)
				break;
			
			String            userName;
			
			try {
				userName  = new String(receiveByteBuffer.array(),0,32,"UTF-16BE");
			}catch (UnsupportedEncodingException exception) {
				break;
			}
			
			receiveByteBuffer.position(32);
			receiveByteBuffer.compact();
			receiveByteBuffer.flip();
			
			userName = userName.trim();
			
			int               hasDeviceId;
			
			try {
				hasDeviceId  = receiveByteBuffer.getInt();
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			boolean           deviceId       = false;
			
			if (hasDeviceId==1)
				deviceId = true;
			else {
				deviceId = false;
			}
				
			MU_UAS_MediaUserRegisterAckMsg 
			                  receivedMessage;
			
			if (result==60000) {
				receivedMessage  = new MU_UAS_MediaUserRegisterAckMsg
				                    (msgId,mediaUserId,result,mediaUserToken,userName,deviceId);
			}else {
				receivedMessage  = new MU_UAS_MediaUserRegisterAckMsg
                                    (msgId,mediaUserId,result,mediaUserToken,null,deviceId);
			}
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
		
			synchronized(messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
					
					if (context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg
						&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
						waitForAckContext = context;
						
						iterator.remove();
						
						break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
				long  		          receivedMessageKey = MsgIdGenerator.MsgId();
				
				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
				
				AnyShareLiveComponent aslComponent      = waitForAckContext.GetMessage().GetComponent();
				
				long			      sentMessageKey    = waitForAckContext.GetMessage().GetMessageKey();
				
				Bundle                messageData       = new Bundle();
			
				messageData.putLong("S_MSG_KEY",sentMessageKey);
				messageData.putLong("A_MSG_KEY",receivedMessageKey);
				
				Message               aslMessage        = new Message();
			
				aslMessage.what = AndroidMessageType.MessageSentAcknowledged;
			
				aslMessage.setData(messageData);
			
				boolean 			  sendResult = SendMessage(aslComponent,aslMessage);
				
				if (!sendResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_MediaUserRegisterAckConfirmMsg
			                  message           = new MU_UAS_MediaUserRegisterAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
		}
		break;
		
		case AnyShareLiveMessageType.MU_UAS_MediaUserDeregisterAckMsg:
		{
			int 		      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaUserDeregisterAckMsg 
			                  receivedMessage 
			                     = new MU_UAS_MediaUserDeregisterAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context       = iterator.next();
					
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaUserDeregisterMsg
						&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
						
						iterator.remove();
						
						break;
					}
				}
			}

			if (waitForAckContext!=null) {
				long 			      receivedMessageKey = MsgIdGenerator.MsgId();
				
				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
				
				AnyShareLiveComponent aslComponent = waitForAckContext.GetMessage().GetComponent();
				
				long			      sentMessageKey    = waitForAckContext.GetMessage().GetMessageKey();
				
				Bundle                messageData       = new Bundle();
			
				messageData.putLong("S_MSG_KEY",sentMessageKey);
				messageData.putLong("A_MSG_KEY",receivedMessageKey);
				
				Message               aslMessage        = new Message();
			
				aslMessage.what = AndroidMessageType.MessageSentAcknowledged;
			
				aslMessage.setData(messageData);
			
				boolean 			  sendResult = SendMessage(aslComponent,aslMessage);
				
				if (!sendResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
	
	        final MU_UAS_MediaUserDeregisterAckConfirmMsg
			                          message           = new MU_UAS_MediaUserDeregisterAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
		}
		break;
		
		case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
		{
			int 		      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			if (receiveByteBuffer.remaining() >= 32) {
				String            userName;
				
				try {
					userName = new String(receiveByteBuffer.array(),0,32,"UTF-16BE");
				}catch (UnsupportedEncodingException exception) {
					break;
				}
				
				receiveByteBuffer.position(32);
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
				
				userName = userName.trim();
				
				MU_UAS_MediaUserReregisterAckMsg 
				                  receivedMessage;
				
				if (result==60000) {
					receivedMessage = new MU_UAS_MediaUserReregisterAckMsg
	                                        (msgId,mediaUserId,result,mediaUserToken,userName);
				}else {
					receivedMessage = new MU_UAS_MediaUserReregisterAckMsg
                                        (msgId,mediaUserId,result,mediaUserToken,null);
				}
				
				MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
				synchronized(messageWaitForAck) {
					for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
						MessageWaitForAckContext context     = iterator.next();
					
						if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg
							&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
							waitForAckContext = context;
						
							iterator.remove();
						
							break;
						}
					}
				}
			
				if (waitForAckContext!=null) {
					long					  receivedMessageKey = MsgIdGenerator.MsgId();
				
					aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
				
					AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
					
					long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
				
					Bundle                    componentData      = new Bundle();
				
					componentData.putLong("S_MSG_KEY",sentMessageKey);
					componentData.putLong("A_MSG_KEY",receivedMessageKey);
					
					Message                   componentMsg       = new Message();
				
					componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
				
					componentMsg.setData(componentData);
				
					boolean 				  sentResult = SendMessage(componentContext,componentMsg);
					
					if (!sentResult) {
						aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
					}
				}
		
		        final MU_UAS_MediaUserReregisterAckConfirmMsg
				                          message           = new MU_UAS_MediaUserReregisterAckConfirmMsg(msgId,mediaUserId);
			
			    DatagramConfirm(message);
			}
		}
		break;	
      
		case AnyShareLiveMessageType.MU_UAS_CreateMediaAckMsg:
		{
			int 			      result;
			
			try {
				result = receiveByteBuffer.getInt();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_CreateMediaAckMsg 
							      receivedMessage;
			
			if (result==60000) {        
				int                   addressType;
				
				try {
				    addressType = receiveByteBuffer.getInt();
				}catch (BufferUnderflowException exception) {
					break;
				}
				
				InetSocketAddress     address     = null;
				InetAddress           inetAddress = null;
			    
			    if (addressType==0) {
			    	byte[]                iPv4Address = new byte[4];
			    	
		    		try {
		    			receiveByteBuffer.get(iPv4Address,0,4);
		    			
		    			int           port        = receiveByteBuffer.getInt();
		    			
		    			receiveByteBuffer.compact();
		    			receiveByteBuffer.flip();
		    			
		    			try {
		    				inetAddress = InetAddress.getByAddress(iPv4Address);
		    			}catch (UnknownHostException exception) {
		    				break;
		    			}
		    			
		    			address     = new InetSocketAddress(inetAddress,port);
		    		}catch (BufferUnderflowException exception) {
		    			break;
		    		}catch (IndexOutOfBoundsException exception) {
		    			break;
		    		}
			    }else if (addressType == 1) {
			    	byte[]                iPv6Address = new byte[16];
			    	
		    		try {
		    			receiveByteBuffer.get(iPv6Address,0,16);
		    			
		    			int           port        = receiveByteBuffer.getInt();
		    			
		    			receiveByteBuffer.compact();
		    			receiveByteBuffer.flip();
		    			
		    			try {
		    				inetAddress = InetAddress.getByAddress(iPv6Address);
		    			}catch (UnknownHostException exception) {
		    				break;
		    			}
		    			
		    			address = new InetSocketAddress(inetAddress,port);
		    		}catch (BufferUnderflowException exception) {
		    			break;
		    		}catch (IndexOutOfBoundsException exception) {
		    			break;
		    		}
			    }else {
			    	break;
			    }
			    
			    int			          mediaSize        = 0;
			    
			    try {
			    	mediaSize  = receiveByteBuffer.getInt();
			    	    
			    	receiveByteBuffer.compact();
			    	receiveByteBuffer.flip();
			    }catch(BufferUnderflowException exception) {
			    	break;
			    }
			    
			    ArrayList<MediaDescriptor>
							          mediaDescriptors = new ArrayList<MediaDescriptor>();
								    
			    for (int index = 0;index < mediaSize;index++) {
			    	long              mediaType        = 0;
								      
			        try {
			        	mediaType  = receiveByteBuffer.getLong();
			        }catch(BufferUnderflowException exception) {
			        	break messageSwitch;
			        }
			    
			    	if (mediaType==1L) {
			    		int           encodeType       = 0;
			    		int           channelsNr       = 0;
			    		int           sampleRate       = 0;
			    		int           bitSize          = 0;
					    
			    		AudioMediaDescriptor
							          audioMediaDes;
			    	   
			    		try {
			    			encodeType         = receiveByteBuffer.getInt();
			    			channelsNr         = receiveByteBuffer.getInt();
			    			sampleRate         = receiveByteBuffer.getInt();
			    			bitSize            = receiveByteBuffer.getInt();
					    	   	
			    			audioMediaDes      = new AudioMediaDescriptor(mediaType,encodeType,bitSize,channelsNr,sampleRate);
						}catch (BufferUnderflowException exception) {
							break messageSwitch;
						}
				
						mediaDescriptors.add(audioMediaDes);
			    	}else if (mediaType == 2L || mediaType == 4L
						      || mediaType == 8L || mediaType == 16L
						      || mediaType == 32L) {
			    		int           encodeType       = 0;
			    		int           sceneWidth       = 0;
			    		int           sceneHeight      = 0;
			    		int           bitSize          = 0;
			    		int           frameRate        = 0;
						    
			    		VideoMediaDescriptor
						              videoMediaDes;
			    	    	
			    		try {
			    			encodeType         = receiveByteBuffer.getInt();
			    			sceneWidth         = receiveByteBuffer.getInt();
			    			sceneHeight        = receiveByteBuffer.getInt();
			    			bitSize            = receiveByteBuffer.getInt();
			    			frameRate          = receiveByteBuffer.getInt();
						    	    	
			    			videoMediaDes      = new VideoMediaDescriptor
					                                       (mediaType,encodeType,bitSize,sceneWidth,sceneHeight,frameRate);
			    		}catch (BufferUnderflowException exception) {
			    			break messageSwitch;
			    		}
	    
			    		mediaDescriptors.add(videoMediaDes);
			    	}
			    }
	              
			    mediaDescriptors.trimToSize();
			    
			    receivedMessage = new MU_UAS_CreateMediaAckMsg
                                              (msgId,mediaUserId,result,address,mediaDescriptors);
			}else {
				receivedMessage = new MU_UAS_CreateMediaAckMsg
			                                  (msgId,mediaUserId,result,null,null);
			}
			
			MessageWaitForAckContext  waitForAckContext 
	                      = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_CreateMediaMsg
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
				long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
				AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
				
				long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
				Bundle                    componentData      = new Bundle();
			
				componentData.putLong("S_MSG_KEY",sentMessageKey);
				componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
				Message                   componentMsg       = new Message();
			
				componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
				componentMsg.setData(componentData);
			
				boolean 				  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			} 
			
	        final MU_UAS_CreateMediaAckConfirmMsg
			                          message           = new MU_UAS_CreateMediaAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
		}
		break;
		
		case AnyShareLiveMessageType.MU_UAS_ReleaseMediaAckMsg:
		{
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_ReleaseMediaAckMsg receivedMessage
			                             = new MU_UAS_ReleaseMediaAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_ReleaseMediaMsg
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_ReleaseMediaAckConfirmMsg
			                          message           = new MU_UAS_ReleaseMediaAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
		}
		break;
		
		case AnyShareLiveMessageType.MU_UAS_SuspendMediaAckMsg:
		{
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_SuspendMediaAckMsg receivedMessage
			                             = new MU_UAS_SuspendMediaAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_SuspendMediaMsg
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_SuspendMediaAckConfirmMsg
			                          message           = new MU_UAS_SuspendMediaAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
		}
		break;
      
        case AnyShareLiveMessageType.MU_UAS_ResumeMediaAckMsg:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_ResumeMediaAckMsg  receivedMessage
			                             = new MU_UAS_ResumeMediaAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_ResumeMediaMsg
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_ResumeMediaAckConfirmMsg
			                          message           = new MU_UAS_ResumeMediaAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
        }
		break;
		
        case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceAckMsg:
        {
    		int 				      result;
    		
    		try {
    			result = receiveByteBuffer.getInt();
    			
    			receiveByteBuffer.compact();
    			receiveByteBuffer.flip();
    		}catch (BufferUnderflowException exception) {
    			break;
    		}
    		
    		MU_UAS_OperateMediaDeviceAckMsg receivedMessage
    		                             = new MU_UAS_OperateMediaDeviceAckMsg(msgId,mediaUserId,result);
    		
    		MessageWaitForAckContext  waitForAckContext 
    		                  = null;
    		
    		synchronized (messageWaitForAck) {
    			for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
    				MessageWaitForAckContext context     = iterator.next();
    				
    				if (context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg
    					&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
    					waitForAckContext = context;
    					
    					iterator.remove();
    					
    					break;
    				}
    			}
    		}
    		
    		if (waitForAckContext!=null) {
    			long					  receivedMessageKey = MsgIdGenerator.MsgId();
    			
    			aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    			
    			AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
    			
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_OperateMediaDeviceAckConfirmMsg
			                          message           = new MU_UAS_OperateMediaDeviceAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceAckMsg:
        {
    		int 			       result;
    	    int					   searchId;
    	    int					   fetchStart;
    		int					   fetchNumber;
    		int					   packageNumber;
    		int					   packageIndex;
    	    int					   deviceNumber;
    	    
    	    try {
    	    	result         = receiveByteBuffer.getInt();
    	    	searchId       = receiveByteBuffer.getInt();
    	    	fetchStart     = receiveByteBuffer.getInt();
    	    	fetchNumber    = receiveByteBuffer.getInt();
    	    	packageNumber  = receiveByteBuffer.getInt();
    	    	packageIndex   = receiveByteBuffer.getInt();
    	    	deviceNumber   = receiveByteBuffer.getInt();
    	    	
    	    	receiveByteBuffer.compact();
    	    	receiveByteBuffer.flip();
    	    }catch (BufferUnderflowException exception) {
    	    	break;
    	    }
    	    
    	    MU_UAS_SearchMediaDeviceAckMsg
    	                  receivedMessage;
    	    
    	    if (result==60000 && searchId!=0 && fetchNumber!=0
    	    		&& deviceNumber!=0) {
        	    ArrayList<SchMediaDeviceContext>
    	                          mediaDeviceContext  = new ArrayList<SchMediaDeviceContext>();
    	                        
    	        for (int index = 0;index < deviceNumber;index++) {
    	        	long          deviceId;
    	        	
    	        	try {
    	        		deviceId = receiveByteBuffer.getLong();
    	        		
        	    		receiveByteBuffer.compact();
        	    		receiveByteBuffer.flip();
        	    	}catch (BufferUnderflowException exception) {
        	    		break messageSwitch;
        	    	}
    	        	
    	        	if (receiveByteBuffer.remaining()<=112)
    	        		break messageSwitch;
    	        	
    	        	String                deviceLabel         = null;
    	        	String                deviceDescription   = null;
    	        	String                machineModel        = null;
    	        	
    	        	try {
    	        		deviceLabel  = new String(receiveByteBuffer.array(),0,32,"UTF-16BE");
        	    	}catch (UnsupportedEncodingException exception) {
        	    		break messageSwitch;
        	    	}
    	        	
    	        	try {
    	        		deviceDescription = new String(receiveByteBuffer.array(),32,64,"UTF-16BE");
        	    	}catch (UnsupportedEncodingException exception) {
        	    		break messageSwitch;
        	    	}
	        		
	        		try {
	        			machineModel = new String(receiveByteBuffer.array(),96,16,"US-ASCII");
	        		}catch (UnsupportedEncodingException exception) {
	        			break messageSwitch;
	        		}
    	        	
        	    	receiveByteBuffer.position(112);
        	    	receiveByteBuffer.compact();
        	    	receiveByteBuffer.flip();
        	    	
        	    	deviceLabel  		   = deviceLabel.trim();
    	        	deviceDescription	   = deviceDescription.trim();
    	        	machineModel           = machineModel.trim();
    	        	
    	        	MediaDeviceRegisterState
    	        	                       mediaDeviceRegisterState;
    	        	long                   registerRightOfMediaAndService;
    	        	long                   registerRightOfOperation;
    	        	long                   capabilityRightOfMediaAndService;
    	        	long                   capabilityRightOfOperation;
    	        	MediaDeviceEnableState mediaDeviceEnableState;
    	        	LocationContext        deviceLocation;
    	        	MediaUserType          userTypeForMDAccess;
    	        	long                   userMedMsgRightOfMD;
    	        	long                   userOPRightOfMD;
    	        	
    	        	try {
    	        		switch (receiveByteBuffer.getInt()) {
    	        		case 0:
    	        			mediaDeviceRegisterState 
    	        			    = MediaDeviceRegisterState.RS_UNREGISTERED;
    	        			break;
        	    		case 1:
        	    			mediaDeviceRegisterState 
        	    			    = MediaDeviceRegisterState.RS_REGISTERED;
        	    			break;
        	    		case 2:
        	    			mediaDeviceRegisterState 
        	    			    = MediaDeviceRegisterState.RS_REGISTER_REQUESTED;
        	    			break;
        	    		case 3:
        	    			mediaDeviceRegisterState
        	    			    = MediaDeviceRegisterState.RS_DEREGISTERED;
        	    			break;
        	    		default:
        	    			mediaDeviceRegisterState
        	    			    = MediaDeviceRegisterState.RS_UNREGISTERED;
        	    			break;
        	    		}
    	        		
    	        		registerRightOfMediaAndService    = receiveByteBuffer.getLong();
    	        		registerRightOfOperation          = receiveByteBuffer.getLong();
    	        		capabilityRightOfMediaAndService  = receiveByteBuffer.getLong();
    	        		capabilityRightOfOperation        = receiveByteBuffer.getLong();
    	        		
    	        		switch (receiveByteBuffer.getInt()) {
    	        		case 0:
    	        			mediaDeviceEnableState      
    	        			    = MediaDeviceEnableState.ES_DISABLED;
    	        			break;
    	        		case 1:
    	        			mediaDeviceEnableState
    	        			    = MediaDeviceEnableState.ES_ENABLED;
    	        			break;
    	        		default:
    	        			mediaDeviceEnableState
    	        			    = MediaDeviceEnableState.ES_DISABLED;
    	        			break;
    	        		}
    	        		
        	    		receiveByteBuffer.compact();
        	    		receiveByteBuffer.flip();
    	        	
        	    		if (receiveByteBuffer.remaining() < 32)
        	    			break messageSwitch;
        	    		
        	    		String                latitude;
        	    		String                longitude;
        	    		
	        			try {
	        				latitude              = new String(receiveByteBuffer.array(),0,16,"US-ASCII");
	        			}catch (UnsupportedEncodingException exception) {
	        				break messageSwitch;
	        			}
	        			
	        			try {
	        				longitude             = new String(receiveByteBuffer.array(),16,16,"US-ASCII");
	        			}catch (UnsupportedEncodingException exception) {
	        				break messageSwitch;
	        			}
	        			
	        			receiveByteBuffer.position(32);
	        			receiveByteBuffer.compact();
	        			receiveByteBuffer.flip();
	        			
	        			latitude                  = latitude.trim();
	        			longitude                 = longitude.trim();
    	        	
    	        		if (latitude!=null && longitude!=null) {
        	        		double    latitudeAttr;
        	        		double    longitudeAttr;
        	        		
        	        		try {
        	        			latitudeAttr  = new Double(latitude);
        	        			longitudeAttr = new Double(longitude);
        	        		}catch(NumberFormatException exception) {
        	        			break messageSwitch;
        	        		}
        	        		
        	        		deviceLocation = new LocationContext(latitudeAttr,longitudeAttr);
        	        	}else {
        	        		deviceLocation = new LocationContext();
        	        	}
    	        		
    	        		switch (receiveByteBuffer.getInt()) {
    	        		case 0:
    	        			userTypeForMDAccess           = MediaUserType.UT_OWNER;
    	        			break;
    	        		case 1:
    	        			userTypeForMDAccess           = MediaUserType.UT_USER;
    	        			break;
    	        		case 2:
    	        			userTypeForMDAccess           = MediaUserType.UT_GUEST_F;
    	        			break;
    	        		case 3:
    	        			userTypeForMDAccess           = MediaUserType.UT_GUEST_R;
    	        			break;
    	        		case 4:
    	        			userTypeForMDAccess           = MediaUserType.UT_GUEST_G;
    	        			break;
    	        		default:
    	        			userTypeForMDAccess           = MediaUserType.UT_GUEST_G;
    	        			break;
    	        		}
    	        		
    	        		userMedMsgRightOfMD     = receiveByteBuffer.getLong();
    	        		userOPRightOfMD         = receiveByteBuffer.getLong();
    	        		
        	    		receiveByteBuffer.compact();
        	    		receiveByteBuffer.flip();
    	        	}catch (BufferUnderflowException exception) {
    	        		break messageSwitch;
    	        	}
    	        	
	        		mediaDeviceContext.add(
	        		new SchMediaDeviceContext(deviceId,deviceLabel,deviceDescription,
	        				                  machineModel,mediaDeviceRegisterState,registerRightOfMediaAndService,
	        				                  registerRightOfOperation,capabilityRightOfMediaAndService,capabilityRightOfOperation,
	        				                  mediaDeviceEnableState,deviceLocation,(new MediaUserContext(userMedMsgRightOfMD, userOPRightOfMD, userTypeForMDAccess)),
	        				                  deviceId));
    	        }
    	        
    	        mediaDeviceContext.trimToSize();
    	        
    	        receivedMessage = new MU_UAS_SearchMediaDeviceAckMsg
    	                                (msgId,mediaUserId,result,searchId,fetchStart,fetchNumber,
    	                                 packageNumber,packageIndex,mediaDeviceContext);
    	    }else {
    	    	receivedMessage = new MU_UAS_SearchMediaDeviceAckMsg
                                    (msgId,mediaUserId,result,searchId,fetchStart,fetchNumber,
                                     packageNumber,packageIndex,null);
    	    }
    		
    		MessageWaitForAckContext  waitForAckContext 
    		                  = null;
    		
    		synchronized(messageWaitForAck) {
    			for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
    				MessageWaitForAckContext context     = iterator.next();
    				
    				if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceMsg
    					&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
    					waitForAckContext = context;
    					
    					iterator.remove();
    					
    					break;
    				}
    			}
    		}
    		
    		if (waitForAckContext!=null) {
    			long					  receivedMessageKey = MsgIdGenerator.MsgId();
    			
    			aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    			
    			sentSMDMessageId   = waitForAckContext.GetMessage().GetMessage().GetMsgId();
    			sentSMDComponent   = waitForAckContext.GetMessage().GetComponent();
    			
    			sentSMDMessageKey  = waitForAckContext.GetMessage().GetMessageKey();
    			
    			Bundle                componentData = new Bundle();
    			
    			componentData.putLong("S_MSG_KEY",sentSMDMessageKey);
    			componentData.putLong("A_MSG_KEY",receivedMessageKey);
    			
    			Message          componentMessage   = new Message();
    			
    			componentMessage.what = AndroidMessageType.MessageSentAcknowledged;
    			
    			componentMessage.setData(componentData);
    			
    			boolean          sentResult         = SendMessage(sentSMDComponent,componentMessage);
    			
    			if (!sentResult) {
    				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
    			}
    		}else {
    			// No waiting entry left: further packages of the last search go to the same component.
    			if (msgId==sentSMDMessageId) {
    				long         receivedMessageKey = MsgIdGenerator.MsgId();
    				
    				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    				
    				Bundle          componentData = new Bundle();
        			
        			componentData.putLong("S_MSG_KEY",sentSMDMessageKey);
        			componentData.putLong("A_MSG_KEY",receivedMessageKey);
        			
        			Message         componentMessage   = new Message();
        			
        			componentMessage.what = AndroidMessageType.MessageSentAcknowledged;
        			
        			componentMessage.setData(componentData);
        			
        			boolean         sentResult         = SendMessage(sentSMDComponent,componentMessage);
        			
        			if (!sentResult) {
        				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
        			}
    			}
    		}

	        final MU_UAS_SearchMediaDeviceAckConfirmMsg
			                      message            = new MU_UAS_SearchMediaDeviceAckConfirmMsg(msgId,mediaUserId,packageNumber,packageIndex);
		
		    DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceAckMsg:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_AddFavoriteMediaDeviceAckMsg 
			                             receivedMessage
			                                 = new MU_UAS_AddFavoriteMediaDeviceAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceMsg
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg
			                          message = new MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg(msgId,mediaUserId);
		
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceAckMsg:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveFavoriteMediaDeviceAckMsg 
			                             receivedMessage
			                                 = new MU_UAS_RemoveFavoriteMediaDeviceAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceMsg
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg
			                          message = new MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg(msgId,mediaUserId);
		
	        DatagramConfirm(message);
        }
        break;
		
		case AnyShareLiveMessageType.MU_UAS_HeartBeatAckMsg:
		{
			MU_UAS_HeartBeatAckMsg    receivedMessage  = new MU_UAS_HeartBeatAckMsg(msgId,mediaUserId);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
					MessageWaitForAckContext context       = iterator.next();
					
					if (context.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.MU_UAS_HeartBeatMsg
						&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
						waitForAckContext = context;
						
						iterator.remove();
						
						break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
				long 			          receivedMessageKey = MsgIdGenerator.MsgId();
							
			  	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
							
				AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
				
				long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
							
				Bundle                    componentData      = new Bundle();
							
				componentData.putLong("S_MSG_KEY",sentMessageKey);
				componentData.putLong("A_MSG_KEY",receivedMessageKey);
									
				Message                   componentMsg       = new Message();
							
				componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
							
				componentMsg.setData(componentData);
							
				boolean 				  sentResult = SendMessage(componentContext,componentMsg);
									
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
			final MU_UAS_HeartBeatAckConfirmMsg
				                      message            = new MU_UAS_HeartBeatAckConfirmMsg(msgId,mediaUserId);
				
			DatagramConfirm(message);
		}
		break;
        
        case AnyShareLiveMessageType.MU_UAS_MediaUserConfirmAckMsg:
        {
    		int					  result;
    		
    		try {
    			result = receiveByteBuffer.getInt();
    		}catch (BufferUnderflowException exception) {
    			break;
    		}
    		
    		MU_UAS_MediaUserConfirmAckMsg
    		                      receivedMessage;
    		
    		if (result == 60000) {
    		    long				  userId;
    		    
    		    try {
    		    	userId     = receiveByteBuffer.getLong();
    		    	
    		    	receiveByteBuffer.compact();
    		    	receiveByteBuffer.flip();
    		    }catch (BufferUnderflowException exception) {
    		    	break;
    		    }
    		    
    		    if (receiveByteBuffer.remaining() < 32)
    		    	break;
    		    
    		    String       			  userName      = null;
    		    
    		    try {
    		    	userName              = new String(receiveByteBuffer.array(),
    		    	                                                 0,32,
    		    	                                                 "UTF-16BE");
    		    }catch (UnsupportedEncodingException exception) {
    		    	break;
    		    }
    		    
    		    userName = userName.trim();
    		    
    		    receivedMessage = new MU_UAS_MediaUserConfirmAckMsg(msgId,mediaUserId,result,
    		    		                                            userId,userName);
    		}else {
    			receivedMessage = new MU_UAS_MediaUserConfirmAckMsg(msgId,mediaUserId,result,
    					                                            0L,null);
    		}
    		
    		MessageWaitForAckContext  waitForAckContext 
    		                  = null;
    		
    		synchronized(messageWaitForAck) {
    			for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
    				MessageWaitForAckContext context     = iterator.next();
    				
    				if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaUserConfirmMsg
    					&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
    					waitForAckContext = context;
    					
    					iterator.remove();
    					
    					break;
    				}
    			}
    		}
    		
    		if (waitForAckContext!=null) {
    			long					  receivedMessageKey = MsgIdGenerator.MsgId();
    			
    			aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    			
    			AnyShareLiveComponent     componentContext    = waitForAckContext.GetMessage().GetComponent();
    			
    			long                      sentMessageKey      = waitForAckContext.GetMessage().GetMessageKey();
    			
    			Bundle                    componentData       = new Bundle();
    			
    			componentData.putLong("S_MSG_KEY",sentMessageKey);
    			componentData.putLong("A_MSG_KEY",receivedMessageKey);
    			
    			Message                   componentMessage   = new Message();
    			
    			componentMessage.what = AndroidMessageType.MessageSentAcknowledged;
    			
    			componentMessage.setData(componentData);
    			
    			boolean 				  sentResult = SendMessage(componentContext,componentMessage);
    			
    			if (!sentResult) {
    				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
    			}
    		}
    		
            final MU_UAS_MediaUserConfirmAckConfirmMsg
			                          message = new MU_UAS_MediaUserConfirmAckConfirmMsg(msgId,mediaUserId);
	
            DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmAckMsg:
        {
    		int					  result;
    		
    		try {
    			result = receiveByteBuffer.getInt();
    		}catch (BufferUnderflowException exception) {
    			break;
    		}
    		
    		MU_UAS_MediaDeviceConfirmAckMsg
    		                      receivedMessage;
    		
    		if (result == 60000) {
    			long              id;
    			
    			try {
    				id       = receiveByteBuffer.getLong();
    				
    				receiveByteBuffer.compact();
    				receiveByteBuffer.flip();
    			}catch (BufferUnderflowException exception){
    				break;
    			}
    			
    			String            typeNumber     = null;
    			
    			if (receiveByteBuffer.remaining() <= 16)
    				break;
    			
    			try {
    				typeNumber = new String(receiveByteBuffer.array(),0,16,"US-ASCII");
    			}catch (UnsupportedEncodingException exception){
    				break;
    			}
    			
        	    receiveByteBuffer.position(16);
        	    receiveByteBuffer.compact();
        	    receiveByteBuffer.flip();
        	    
        	    typeNumber = typeNumber.trim();
        	    
        	    long              mediaCap;
        	    long              opCap;
        	    long              ownerId;
        	    
        	    try {
        	    	mediaCap = receiveByteBuffer.getLong();
        	    	opCap    = receiveByteBuffer.getLong();
        	    	ownerId  = receiveByteBuffer.getLong();
        	    	
        	    	receiveByteBuffer.compact();
    	    		receiveByteBuffer.flip();
        	    }catch (BufferUnderflowException exception){
        	    	break;
        	    }
        	    
    		    receivedMessage = new MU_UAS_MediaDeviceConfirmAckMsg
    		                                (msgId,mediaUserId,result,id,typeNumber,
    		                                 mediaCap,opCap,ownerId);
    		}else {
    		    receivedMessage = new MU_UAS_MediaDeviceConfirmAckMsg
    		                                (msgId,mediaUserId,result,0L,null,0L,0L,0L);
    		}
    		
    		MessageWaitForAckContext  waitForAckContext 
    		                  = null;
    		
    		synchronized(messageWaitForAck) {
    			for (Iterator<MessageWaitForAckContext> iterator  = messageWaitForAck.GetMessage().iterator(); iterator.hasNext();) {
    				MessageWaitForAckContext context     = iterator.next();
    				
    				if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmMsg
    					&& context.GetMessage().GetMessage().GetMsgId() == msgId) {
    					waitForAckContext = context;
    					
    					iterator.remove();
    					
    					break;
    				}
    			}
    		}
    		
    		if (waitForAckContext!=null) {
    			long					  receivedMessageKey = MsgIdGenerator.MsgId();
    			
    			aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    			
    			AnyShareLiveComponent     componentContext    = waitForAckContext.GetMessage().GetComponent();
    			
    			long                      sentMessageKey      = waitForAckContext.GetMessage().GetMessageKey();
    			
    			Bundle                    componentData       = new Bundle();
    			
    			componentData.putLong("S_MSG_KEY",sentMessageKey);
    			componentData.putLong("A_MSG_KEY",receivedMessageKey);
    			
    			Message                   componentMessage   = new Message();
    			
    			componentMessage.what = AndroidMessageType.MessageSentAcknowledged;
    			
    			componentMessage.setData(componentData);
    			
    			boolean 				  sentResult = SendMessage(componentContext,componentMessage);
    			
    			if (!sentResult) {
    				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
    			}
    		}
    		
            final MU_UAS_MediaDeviceConfirmAckConfirmMsg
			                          message = new MU_UAS_MediaDeviceConfirmAckConfirmMsg(msgId,mediaUserId);
	
            DatagramConfirm(message);
        }
        break;

        case AnyShareLiveMessageType.MU_UAS_AddMediaUserToSystemAckMsg:
        {
			int 				              result;
			
			try {
				result = receiveByteBuffer.getInt();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_AddMediaUserToSystemAckMsg receivedMessage;
					
			if (result == 60000) {
				long                userId;
				
				try {
					userId      = receiveByteBuffer.getLong();
						
					receiveByteBuffer.compact();
					receiveByteBuffer.flip();
				}catch (BufferUnderflowException exception) {
					break;
				}
					
				receivedMessage = new MU_UAS_AddMediaUserToSystemAckMsg(msgId,mediaUserId,result,userId);	
			}else {
				receivedMessage
                        = new MU_UAS_AddMediaUserToSystemAckMsg(msgId,mediaUserId,result,0L);
			}
					
			MessageWaitForAckContext          waitForAckContext 
			                              = null;
					
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
				    MessageWaitForAckContext context     = iterator.next();
						
				    if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_AddMediaUserToSystemMsg
						&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
				    	waitForAckContext = context;
						
					    iterator.remove();
						
					    break;
					}
				}
			}
					
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_AddMediaUserToSystemAckConfirmMsg
			        message = new MU_UAS_AddMediaUserToSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromSystemAckMsg:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveMediaUserFromSystemAckMsg
			                              receivedMessage 
			                                  = new MU_UAS_RemoveMediaUserFromSystemAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromSystemMsg
						      && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg
			        message = new MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemAckMsg:
        {
			int 				          result;
			
			try {
				result = receiveByteBuffer.getInt();
			}catch (BufferUnderflowException exception) {
				break;
			}
					
			MU_UAS_AddMediaDeviceToSystemAckMsg
			                          receivedMessage;
					
			if (result == 60000) {
				long              id;
				
				try {
					id      = receiveByteBuffer.getLong();
						
					receiveByteBuffer.compact();
					receiveByteBuffer.flip();
				}catch (BufferUnderflowException exception) {
					break;
				}
					
			    receivedMessage = new MU_UAS_AddMediaDeviceToSystemAckMsg(msgId,mediaUserId,result,id);	
			}else {
				receivedMessage
                        = new MU_UAS_AddMediaDeviceToSystemAckMsg(msgId,mediaUserId,result,0L);
			}
					
			MessageWaitForAckContext          waitForAckContext 
			                              = null;
					
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
				    MessageWaitForAckContext context     = iterator.next();
						
				    if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemMsg
						&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
				    	waitForAckContext = context;
						
					    iterator.remove();
						
					    break;
					}
				}
			}
					
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		    	AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		    	
		    	long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
		    	Bundle                    componentData      = new Bundle();
			
		    	componentData.putLong("S_MSG_KEY",sentMessageKey);
		    	componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
		    	Message                   componentMsg       = new Message();
			
		    	componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
		    	componentMsg.setData(componentData);
			
		    	boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_AddMediaDeviceToSystemAckConfirmMsg
			        message = new MU_UAS_AddMediaDeviceToSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemAckMsg:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveMediaDeviceFromSystemAckMsg
			                              receivedMessage
			                                  = new MU_UAS_RemoveMediaDeviceFromSystemAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemMsg
						      && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg
			        message = new MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
		break;

        case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserAckMsg:
        {
    		int 			                result;
    		
    		try {
    			result = receiveByteBuffer.getInt();
    			
    			receiveByteBuffer.compact();
    			receiveByteBuffer.flip();
    		}catch (BufferUnderflowException exception) {
    			break;
    		}
    		
    		MU_UAS_AddMediaDeviceToMediaUserAckMsg
    		                          receivedMessage
    		                             = new MU_UAS_AddMediaDeviceToMediaUserAckMsg(msgId,mediaUserId,result);
    		
    		MessageWaitForAckContext  waitForAckContext 
                      = null;
			
            synchronized (messageWaitForAck) {
                for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
				    MessageWaitForAckContext context     = iterator.next();
						
				    if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserMsg
						&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
				    	waitForAckContext = context;
						
					    iterator.remove();
						
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
				long				      receivedMessageKey = MsgIdGenerator.MsgId();
				
				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
				
				AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
				
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
			
	        final MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg
			        message = new MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromMediaUserAckMsg:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveMediaDeviceFromMediaUserAckMsg
			                              receivedMessage
			                                  = new MU_UAS_RemoveMediaDeviceFromMediaUserAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromMediaUserMsg
						      && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg
			        message = new MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
		break;
		
        case AnyShareLiveMessageType.MU_UAS_AddMediaUserToMediaDeviceAckMsg:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_AddMediaUserToMediaDeviceAckMsg
    		                          receivedMessage
    		                             = new MU_UAS_AddMediaUserToMediaDeviceAckMsg(msgId,mediaUserId,result);
	
            MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
                for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
				    MessageWaitForAckContext context     = iterator.next();
					
				    if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_AddMediaUserToMediaDeviceMsg
					    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
				    	waitForAckContext = context;
					
					    iterator.remove();
					
					    break;
					}
				}
			}
			
            if (waitForAckContext!=null) {
            	long				      receivedMessageKey = MsgIdGenerator.MsgId();
            	
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            	
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
        		
            	Bundle                    componentData      = new Bundle();
        		
            	componentData.putLong("S_MSG_KEY",sentMessageKey);
            	componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
            	Message                   componentMsg       = new Message();
        		
            	componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
        		
            	componentMsg.setData(componentData);
        		
            	boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            					
            	if (!sentResult) {
            		aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
            	}
            }
			
	        final MU_UAS_AddMediaUserToMediaDeviceAckConfirmMsg
			        message = new MU_UAS_AddMediaUserToMediaDeviceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg
			                              receivedMessage
			                                  = new MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext  waitForAckContext 
			                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceMsg
						      && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg
			        message = new MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
		}
        break;
		
        case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemAckMsg:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_UpdateMediaUserToSystemAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_UpdateMediaUserToSystemAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemMsg
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_UpdateMediaUserToSystemAckConfirmMsg
			        message = new MU_UAS_UpdateMediaUserToSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceToSystemAckMsg:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_UpdateMediaDeviceToSystemAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_UpdateMediaDeviceToSystemAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceToSystemMsg
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg
			        message = new MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
		break;
        
        case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceAckMsg:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_UpdateMediaUserMediaDeviceAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_UpdateMediaUserMediaDeviceAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceMsg
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg
			        message = new MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserAckMsg:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_UpdateMediaDeviceMediaUserAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_UpdateMediaDeviceMediaUserAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserMsg
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg
			        message = new MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
		
        case AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackAckMsg:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaUserFeedBackAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_MediaUserFeedBackAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackMsg
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_MediaUserFeedBackAckConfirmMsg
			        message = new MU_UAS_MediaUserFeedBackAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
		break;
		
		case AnyShareLiveMessageType.MU_UAS_MessageBoxMessageAckMsg:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MessageBoxMessageAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_MessageBoxMessageAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MessageBoxMessageMsg
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_MessageBoxMessageAckConfirmMsg
			        message = new MU_UAS_MessageBoxMessageAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
		break;
		
        case AnyShareLiveMessageType.MU_UAS_MediaUserPasswordAckMsg:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaUserPasswordAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_MediaUserPasswordAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaUserPasswordMsg
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_MediaUserPasswordAckConfirmMsg
			        message = new MU_UAS_MediaUserPasswordAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_StorageServiceCheckAckMsg:
        {
			int 			                result;
			long                            serviceVCId;
			long                            mediaId;
			long                            storageTime;
			long                            serviceTime;
			long                            cssServerId;
			
			try {
				result      = receiveByteBuffer.getInt();
				serviceVCId = receiveByteBuffer.getLong();
				mediaId     = receiveByteBuffer.getLong();
				storageTime = receiveByteBuffer.getLong();
				serviceTime = receiveByteBuffer.getLong();
				cssServerId = receiveByteBuffer.getLong();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_StorageServiceCheckAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_StorageServiceCheckAckMsg(msgId,mediaUserId,result,serviceVCId,mediaId,
    		                            		                                    storageTime,serviceTime,cssServerId);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_StorageServiceCheckMsg
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_StorageServiceCheckAckConfirmMsg
			        message = new MU_UAS_StorageServiceCheckAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_AddStorageServiceAckMsg:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_AddStorageServiceAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_AddStorageServiceAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_AddStorageServiceMsg
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_AddStorageServiceAckConfirmMsg
			        message = new MU_UAS_AddStorageServiceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_RemoveStorageServiceAckMsg:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_RemoveStorageServiceAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_RemoveStorageServiceAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_RemoveStorageServiceMsg
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_RemoveStorageServiceAckConfirmMsg
			        message = new MU_UAS_RemoveStorageServiceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceAckMsg:
        {
			int 			                result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_UpdateStorageServiceAckMsg
    		                          receivedMessage 
    		                             = new MU_UAS_UpdateStorageServiceAckMsg(msgId,mediaUserId,result);
	
			MessageWaitForAckContext  waitForAckContext 
                              = null;
	
            synchronized (messageWaitForAck) {
            	for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
            		MessageWaitForAckContext context    = iterator.next();
				
            		if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceMsg
            				&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
            			waitForAckContext = context;
				  
            			iterator.remove();
				  
					    break;
            		}
            	}
            }
	
            if (waitForAckContext!=null) {
            	long		              receivedMessageKey = MsgIdGenerator.MsgId();
            		
            	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
            		
                AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
                
                long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
            			
                Bundle                    componentData      = new Bundle();
            			
                componentData.putLong("S_MSG_KEY",sentMessageKey);
                componentData.putLong("A_MSG_KEY",receivedMessageKey);
            					
                Message                   componentMsg       = new Message();
            			
                componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
            			
                componentMsg.setData(componentData);
            			
                boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
            						
                if (!sentResult) {
                	aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
                }
            }
			
	        final MU_UAS_UpdateStorageServiceAckConfirmMsg
			        message = new MU_UAS_UpdateStorageServiceAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_MediaFileListAckMsg:
        {
    		int 			       result;
    	    int					   searchId;
    	    int					   fetchStart;
    		int					   fetchNumber;
    		int					   packageNumber;
    		int					   packageIndex;
    	    int					   fileNumber;
    	    
    	    try {
    	    	result         = receiveByteBuffer.getInt();
    	    	searchId       = receiveByteBuffer.getInt();
    	    	fetchStart     = receiveByteBuffer.getInt();
    	    	fetchNumber    = receiveByteBuffer.getInt();
    	    	packageNumber  = receiveByteBuffer.getInt();
    	    	packageIndex   = receiveByteBuffer.getInt();
    	    	fileNumber     = receiveByteBuffer.getInt();
    	    	
    	    	receiveByteBuffer.compact();
    	    	receiveByteBuffer.flip();
    	    }catch (BufferUnderflowException exception) {
    	    	break;
    	    }
    	    
    	    MU_UAS_MediaFileListAckMsg
    	                  receivedMessage;
    	    
    	    if (result==60000 && searchId!=0 && fetchNumber!=0
    	    		&& fileNumber!=0) {
        	    ArrayList<MediaFileSearchContext>
    	                          mediaFileContext  = new ArrayList<MediaFileSearchContext>();
    	                        
    	        for (int index = 0;index < fileNumber;index++) {
    	        	long          fileIndex;
    	        	long          fileId;
    	        	long          fileSize;
    	        	long          fileSTime;
    	        	long          fileCTime;
    	        	long          fileAttr;
    	        	long          submitT;
    	        	
    	        	try {
    	        		fileIndex = receiveByteBuffer.getLong();
    	        		fileId = receiveByteBuffer.getLong();
    	        		fileSize = receiveByteBuffer.getLong();
    	        		fileSTime = receiveByteBuffer.getLong();
    	        		fileCTime = receiveByteBuffer.getLong();
    	        		fileAttr = receiveByteBuffer.getLong();
    	        		submitT = receiveByteBuffer.getLong();
    	        		
        	    		receiveByteBuffer.compact();
        	    		receiveByteBuffer.flip();
        	    	}catch (BufferUnderflowException exception) {
        	    		break messageSwitch;
        	    	}
    	        	
        	    	MediaDeviceActivityType
    	        	       activityType = null;
        	    	
        	    	try {
        	    		switch (receiveByteBuffer.getInt()) {
    	        		case 0:
    	        			activityType = MediaDeviceActivityType.AT_MD;
    	        			break;
        	    		case 1:
        	    			activityType = MediaDeviceActivityType.AT_SI;
        	    			break;
        	    		case 2:
        	    			activityType = MediaDeviceActivityType.AT_LS;
        	    			break;
    	        		case 3:
    	        			activityType = MediaDeviceActivityType.AT_VL;
    	        			break;
    	        		case 4:
    	        			activityType = MediaDeviceActivityType.AT_DE;
    	        			break;
    	        		case 5:
    	        			activityType = MediaDeviceActivityType.AT_SE;
    	        			break;
    	        		default:
    	        			activityType = null;
    	        			break;
    	        		}
        	    		
        	    		receiveByteBuffer.compact();
    	    		    receiveByteBuffer.flip();
        	    	}catch (BufferUnderflowException exception) {
        	    		break messageSwitch;
        	    	}
        	        	
        	    	mediaFileContext.add(
        	    	new MediaFileSearchContext(fileIndex,fileId,fileSize,fileSTime,fileCTime,
        	    			                   fileAttr,submitT,activityType));
    	        }
    	        
    	        mediaFileContext.trimToSize();
    	        
    	        receivedMessage = new MU_UAS_MediaFileListAckMsg
    	                                (msgId,mediaUserId,result,searchId,fetchStart,fetchNumber,
    	                                 packageNumber,packageIndex,mediaFileContext);
    	    }else {
    	    	receivedMessage = new MU_UAS_MediaFileListAckMsg
                                    (msgId,mediaUserId,result,searchId,fetchStart,fetchNumber,
                                     packageNumber,packageIndex,null);
    	    }
    		
    		MessageWaitForAckContext  waitForAckContext 
    		                  = null;
    		
    		synchronized(messageWaitForAck) {
    			for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
    				MessageWaitForAckContext context     = iterator.next();
    				
    				if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaFileListMsg
    					&& context.GetMessage().GetMessage().GetMsgId()==msgId) {
    					waitForAckContext = context;
    					
    					iterator.remove();
    					
    					break;
    				}
    			}
    		}
    		
    		if (waitForAckContext!=null) {
    			long					  receivedMessageKey = MsgIdGenerator.MsgId();
    			
    			aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    			
    			sentMFLMessageId           = waitForAckContext.GetMessage().GetMessage().GetMsgId();
    			sentMFLComponent           = waitForAckContext.GetMessage().GetComponent();
    			
    			sentMFLMessageKey          = waitForAckContext.GetMessage().GetMessageKey();
    			
    			Bundle                componentData = new Bundle();
    			
    			componentData.putLong("S_MSG_KEY",sentMFLMessageKey);
    			componentData.putLong("A_MSG_KEY",receivedMessageKey);
    			
    			Message          componentMessage   = new Message();
    			
    			componentMessage.what = AndroidMessageType.MessageSentAcknowledged;
    			
    			componentMessage.setData(componentData);
    			
    			boolean          sentResult         = SendMessage(sentMFLComponent,componentMessage);
    			
    			if (!sentResult) {
    				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
    			}
    		}else {
    			// No waiting entry left: further packages of the last file list go to the same component.
    			if (msgId==sentMFLMessageId) {
    				long         receivedMessageKey = MsgIdGenerator.MsgId();
    				
    				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
    				
    				Bundle          componentData = new Bundle();
        			
        			componentData.putLong("S_MSG_KEY",sentMFLMessageKey);
        			componentData.putLong("A_MSG_KEY",receivedMessageKey);
        			
        			Message         componentMessage   = new Message();
        			
        			componentMessage.what = AndroidMessageType.MessageSentAcknowledged;
        			
        			componentMessage.setData(componentData);
        			
        			boolean         sentResult         = SendMessage(sentMFLComponent,componentMessage);
        			
        			if (!sentResult) {
        				aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
        			}
    			}
    		}

	        final MU_UAS_MediaFileListAckConfirmMsg
			                      message            = new MU_UAS_MediaFileListAckConfirmMsg(msgId,mediaUserId,packageNumber,packageIndex);
		
		    DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_MediaFilePlayAckMsg:
        {
			int 				          result;
			
			try {
				result = receiveByteBuffer.getInt();
			}catch (BufferUnderflowException exception) {
				break;
			}
					
			MU_UAS_MediaFilePlayAckMsg
			                          receivedMessage;
					
			if (result == 60000) {
				int                   addressType;
				
				try {
				    addressType = receiveByteBuffer.getInt();
				}catch (BufferUnderflowException exception) {
					break;
				}
				
				InetSocketAddress     address     = null;
				InetAddress           inetAddress = null;
			    
			    if (addressType==0) {
			    	byte[]                iPv4Address = new byte[4];
			    	
		    		try {
		    			receiveByteBuffer.get(iPv4Address,0,4);
		    			
		    			int           port        = receiveByteBuffer.getInt();
		    			
		    			receiveByteBuffer.compact();
		    			receiveByteBuffer.flip();
		    			
		    			try {
		    				inetAddress = InetAddress.getByAddress(iPv4Address);
		    			}catch (UnknownHostException exception) {
		    				break;
		    			}
		    			
		    			address     = new InetSocketAddress(inetAddress,port);
		    		}catch (BufferUnderflowException exception) {
		    			break;
		    		}catch (IndexOutOfBoundsException exception) {
		    			break;
		    		}
			    }else if (addressType == 1) {
			    	byte[]                iPv6Address = new byte[16];
			    	
		    		try {
		    			receiveByteBuffer.get(iPv6Address,0,16);
		    			
		    			int           port        = receiveByteBuffer.getInt();
		    			
		    			receiveByteBuffer.compact();
		    			receiveByteBuffer.flip();
		    			
		    			try {
		    				inetAddress = InetAddress.getByAddress(iPv6Address);
		    			}catch (UnknownHostException exception) {
		    				break;
		    			}
		    			
		    			address = new InetSocketAddress(inetAddress,port);
		    		}catch (BufferUnderflowException exception) {
		    			break;
		    		}catch (IndexOutOfBoundsException exception) {
		    			break;
		    		}
			    }else {
			    	break;
			    }
			    
			    long                  streamMediaId    = 0;
			    
			    int			          mediaSize        = 0;
			    
			    try {
			    	streamMediaId   = receiveByteBuffer.getLong();
			    	mediaSize  = receiveByteBuffer.getInt();
			    	    
			    	receiveByteBuffer.compact();
			    	receiveByteBuffer.flip();
			    }catch(BufferUnderflowException exception) {
			    	break;
			    }
			    
			    ArrayList<MediaDescriptor>
							          mediaDescriptors = new ArrayList<MediaDescriptor>();
								    
			    for (int index = 0;index < mediaSize;index++) {
			    	long              mediaType        = 0;
								      
			        try {
			        	mediaType  = receiveByteBuffer.getLong();
			        }catch(BufferUnderflowException exception) {
			        	break messageSwitch;
			        }
			    
			    	if (mediaType==1L) {
			    		int           encodeType       = 0;
			    		int           channelsNr       = 0;
			    		int           sampleRate       = 0;
			    		int           bitSize          = 0;
					    
			    		AudioMediaDescriptor
							          audioMediaDes;
			    	   
			    		try {
			    			encodeType         = receiveByteBuffer.getInt();
			    			channelsNr         = receiveByteBuffer.getInt();
			    			sampleRate         = receiveByteBuffer.getInt();
			    			bitSize            = receiveByteBuffer.getInt();
					    	   	
			    			audioMediaDes      = new AudioMediaDescriptor(mediaType,encodeType,bitSize,channelsNr,sampleRate);
						}catch (BufferUnderflowException exception) {
							break messageSwitch;
						}
				
						mediaDescriptors.add(audioMediaDes);
			    	}else if (mediaType == 2L || mediaType == 4L
						      || mediaType == 8L || mediaType == 16L
						      || mediaType == 32L) {
			    		int           encodeType       = 0;
			    		int           sceneWidth       = 0;
			    		int           sceneHeight      = 0;
			    		int           bitSize          = 0;
			    		int           frameRate        = 0;
						    
			    		VideoMediaDescriptor
						              videoMediaDes;
			    	    	
			    		try {
			    			encodeType         = receiveByteBuffer.getInt();
			    			sceneWidth         = receiveByteBuffer.getInt();
			    			sceneHeight        = receiveByteBuffer.getInt();
			    			bitSize            = receiveByteBuffer.getInt();
			    			frameRate          = receiveByteBuffer.getInt();
						    	    	
			    			videoMediaDes      = new VideoMediaDescriptor
					                                       (mediaType,encodeType,bitSize,sceneWidth,sceneHeight,frameRate);
			    		}catch (BufferUnderflowException exception) {
			    			break messageSwitch;
			    		}
	    
			    		mediaDescriptors.add(videoMediaDes);
			    	}
			    }
	              
			    mediaDescriptors.trimToSize();
			    
			    receivedMessage = new MU_UAS_MediaFilePlayAckMsg
                                              (msgId,mediaUserId,result,address,streamMediaId,mediaDescriptors);
			}else {
				receivedMessage = new MU_UAS_MediaFilePlayAckMsg
			                                  (msgId,mediaUserId,result,null,0L,null);
			}
			
			MessageWaitForAckContext  waitForAckContext 
	                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
									  
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
									  
						iterator.remove();
									  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
				long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
				aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
				AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
				
				long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
				Bundle                    componentData      = new Bundle();
			
				componentData.putLong("S_MSG_KEY",sentMessageKey);
				componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
				Message                   componentMsg       = new Message();
			
				componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
				componentMsg.setData(componentData);
			
				boolean 				  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			} 
			
	        final MU_UAS_MediaFilePlayAckConfirmMsg
			                          message           = new MU_UAS_MediaFilePlayAckConfirmMsg(msgId,mediaUserId);
		
		    DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_MediaFileReleaseAckMsg:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaFileReleaseAckMsg 
			                              receivedMessage
			                                  = new MU_UAS_MediaFileReleaseAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext      waitForAckContext 
			                                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaFileReleaseMsg
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_MediaFileReleaseAckConfirmMsg
			        message = new MU_UAS_MediaFileReleaseAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_MediaUserSuspendAckMsg:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaUserSuspendAckMsg 
			                              receivedMessage
			                                  = new MU_UAS_MediaUserSuspendAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext      waitForAckContext 
			                                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaUserSuspendMsg
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_MediaUserSuspendAckConfirmMsg
			        message = new MU_UAS_MediaUserSuspendAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_MediaUserResumeAckMsg:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaUserResumeAckMsg 
			                              receivedMessage
			                                  = new MU_UAS_MediaUserResumeAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext      waitForAckContext 
			                                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaUserResumeMsg
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_MediaUserResumeAckConfirmMsg
			        message = new MU_UAS_MediaUserResumeAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        case AnyShareLiveMessageType.MU_UAS_MediaFileOperateAckMsg:
        {
			int 				      result;
			
			try {
				result = receiveByteBuffer.getInt();
				
				receiveByteBuffer.compact();
				receiveByteBuffer.flip();
			}catch (BufferUnderflowException exception) {
				break;
			}
			
			MU_UAS_MediaFileOperateAckMsg 
			                              receivedMessage
			                                  = new MU_UAS_MediaFileOperateAckMsg(msgId,mediaUserId,result);
			
			MessageWaitForAckContext      waitForAckContext 
			                                  = null;
			
			synchronized (messageWaitForAck) {
				for (Iterator<MessageWaitForAckContext> iterator = messageWaitForAck.GetMessage().iterator();iterator.hasNext();) {
					MessageWaitForAckContext context     = iterator.next();
							
					if (context.GetMessage().GetMessage().GetMsgType()==AnyShareLiveMessageType.MU_UAS_MediaFileOperateMsg
						    && context.GetMessage().GetMessage().GetMsgId()==msgId) {
						waitForAckContext = context;
							  
						iterator.remove();
							  
					    break;
					}
				}
			}
			
			if (waitForAckContext!=null) {
			    long					  receivedMessageKey = MsgIdGenerator.MsgId();
			
		    	aslApplication.GetMessageReceived().AddMessage(receivedMessageKey,receivedMessage);
			
		        AnyShareLiveComponent     componentContext   = waitForAckContext.GetMessage().GetComponent();
		        
		        long 		              sentMessageKey     = waitForAckContext.GetMessage().GetMessageKey();
			
			    Bundle                    componentData      = new Bundle();
			
			    componentData.putLong("S_MSG_KEY",sentMessageKey);
			    componentData.putLong("A_MSG_KEY",receivedMessageKey);
				
			    Message                   componentMsg       = new Message();
			
			    componentMsg.what = AndroidMessageType.MessageSentAcknowledged;
			
			    componentMsg.setData(componentData);
			
			    boolean				  	  sentResult = SendMessage(componentContext,componentMsg);
				
				if (!sentResult) {
					aslApplication.GetMessageReceived().RemoveMessage(receivedMessageKey);
				}
			}
					
	        final MU_UAS_MediaFileOperateAckConfirmMsg
			        message = new MU_UAS_MediaFileOperateAckConfirmMsg(msgId,mediaUserId);
			        
	        DatagramConfirm(message);
        }
        break;
        
        default:
        	break;
		}
	}

    // Decodes a received UAS_MU datagram and dispatches it by message type.
    // A malformed datagram is dropped as a whole.
    private void UAS_MU_DatagramHandle(InetSocketAddress fromInetSocketAddress,
            ByteBuffer receiveByteBuffer) {

        Message aslMessage = null;
        Bundle bundle = null;
        long tmpReceivedMessageKey = 0;
        boolean messageSend = false;
        HashSet<AnyShareLiveComponent> hashAslCompoent = null;

        int msgType = 0;
        long msgId = 0;
        long mediaUserId = 0;

        int packageNumber = 0;
        int packageId = 0;

        long mediaDeviceId = 0;
        MediaDeviceRegisterState devRegState = MediaDeviceRegisterState.RS_UNREGISTERED;
        long mediaCap = 0;
        long operateRight = 0;
        MediaDeviceEnableState enableState = MediaDeviceEnableState.ES_DISABLED;
        byte[] str_latitude_array = null;
        String str_latitude = null;
        byte[] str_longitude_array = null;
        String str_longitude = null;
        LocationContext locationContext = null;

        int mediaNumber = 0;
        long mediaId = 0;
        int encoder_type = 0;
        int audio_channels = 0;
        int audio_samples = 0;
        int audio_bit_rate = 0;
        int image_width = 0;
        int image_height = 0;
        int video_bit_rate = 0;
        int frame_rate = 0;
        int deviceNumber = 0;
        MediaDeviceType deviceServiceType = MediaDeviceType.DT_PRIVATE;
        long serviceOrder = 0;
        int userPort = 0;
        int guestPort = 0;
        byte[] tmpAccountString = null;
        String mediaUserAccount = null;
        byte[] tmpMediaUserName = null;
        String mediaUserName = null;
        MediaUserType mediaUserType = MediaUserType.UT_OWNER;
        byte[] tmpDeviceLabel = null;
        String mediaDeviceLabel = null;
        byte[] tmpDeviceDescription = null;
        String mediaDeviceDiscription = null;
        byte[] tmpDeviceTypeNumber = null;
        String mediaDeviceTypeNumber = null;
        MediaDeviceRegisterState mediaDeviceRegisterState = MediaDeviceRegisterState.RS_UNREGISTERED;
        long mediaRight = 0;
        long mediaDeviceCapability = 0;
        long mediaDeviceOperateCapability = 0;
        MediaDeviceEnableState mediaDeviceEnableState = MediaDeviceEnableState.ES_DISABLED;
        byte[] tmpLatitude = null;
        byte[] tmpLongitude = null;
        int tmpUserType = 0;
        long deviceIndex = 0;
        MediaUserContext mediaUserContext = null;
        SchMediaDeviceContext schMediaDeviceContext = null;

        int urmNumber = 0;
        long userId = 0;
        int tmpUserType2 = 0;
        byte[] tmpUserLabel = null;
        String mediaUserLabel = null;
        long userMediaRight = 0;
        long userOperateRight = 0;

        int urdmNumber = 0;

        boolean reallyRemoved = false;

        long msgSenderId = 0;
        int senderType = 0;
        MediaUserType msgSenderType = null;
        MessageUserType msgReceiverType = null;
        String msgString = null;

        int serviceNumber = 0;
        long storageTime = 0;
        long serviceTime = 0;
        long cssServerId = 0;
        long activateTime = 0;
        long enableTime = 0;
        long disableTime = 0;

        long deviceTime = 0;
        int tmpActivityType = 0;
        MediaDeviceActivityType activityType = null;
        long fileIndex = 0;
        long fileId = 0;
        long fileSize = 0;
        long fileSTime = 0;
        long fileCTime = 0;
        long fileAttribute = 0;

        int eventNumber = 0;
        long eventIndex = 0;
        int tmpEventType = 0;
        int tmpEventCause = 0;
        long eventTime = 0;
        MediaDeviceEventType eventType = null;
        MediaDeviceEventCause eventCause = null;

        try {

            receiveByteBuffer.getInt(); // message length
            msgType = receiveByteBuffer.getInt();
            msgId = receiveByteBuffer.getLong();
            mediaUserId = receiveByteBuffer.getLong();
            receiveByteBuffer.getLong(); // message receiver id

            receiveByteBuffer.compact();
            receiveByteBuffer.flip();

        } catch (BufferUnderflowException e) {
            return;
        }

        switch (msgType) {
            case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg: {
                try {
                    mediaDeviceId = receiveByteBuffer.getLong();
                    mediaCap = receiveByteBuffer.getLong();
                    operateRight = receiveByteBuffer.getLong();
                    mediaNumber = receiveByteBuffer.getInt();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();

                for (int i = 0; i < mediaNumber; i++) {
                    try {

                        mediaId = receiveByteBuffer.getLong();

                        if (mediaId == 1L) {
                            encoder_type = receiveByteBuffer.getInt();
                            audio_channels = receiveByteBuffer.getInt();
                            audio_samples = receiveByteBuffer.getInt();
                            audio_bit_rate = receiveByteBuffer.getInt();
                        } else if (mediaId == 2L || mediaId == 4L
                                || mediaId == 8L || mediaId == 16L
                                || mediaId == 32L) {
                            encoder_type = receiveByteBuffer.getInt();
                            image_width = receiveByteBuffer.getInt();
                            image_height = receiveByteBuffer.getInt();
                            video_bit_rate = receiveByteBuffer.getInt();
                            frame_rate = receiveByteBuffer.getInt();
                        } else {
                            continue;
                        }

                    } catch (BufferUnderflowException e) {
                        return;
                    }

                    if (mediaId == 1L) {
                        mediaDescriptor.add(new AudioMediaDescriptor(mediaId, encoder_type,
                                audio_bit_rate,
                                audio_channels, audio_samples));
                    } else {
                        mediaDescriptor.add(new VideoMediaDescriptor(mediaId, encoder_type,
                                video_bit_rate,
                                image_width, image_height, frame_rate));
                    }
                }

                mediaDescriptor.trimToSize();

                UAS_MU_MediaDeviceUpdateMsg receivedMediaDeviceUpdateMsg = new UAS_MU_MediaDeviceUpdateMsg(
                        msgId, mediaUserId,
                        mediaDeviceId, mediaCap, operateRight, mediaDescriptor);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedMediaDeviceUpdateMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckConfirmMsg: {
                UAS_MU_MediaDeviceUpdateAckConfirmMsg receivedMediaDeviceUpdateAckConfirmMsg = new UAS_MU_MediaDeviceUpdateAckConfirmMsg(
                        msgId, mediaUserId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg
                                &&
                                tmpMessageWaitForAckContext.GetMessage().GetMessage().GetMsgId() == receivedMediaDeviceUpdateAckConfirmMsg
                                .GetMsgId()) {
                            // Remove message in the wait for ack list
                            messageWaitForAckIterator.remove();
                            break;
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg: {
                try {
                    mediaDeviceId = receiveByteBuffer.getLong();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                try {
                    switch (receiveByteBuffer.getInt()) {
                        case 0:
                            devRegState = MediaDeviceRegisterState.RS_UNREGISTERED;
                            break;
                        case 1:
                            devRegState = MediaDeviceRegisterState.RS_REGISTERED;
                            break;
                        case 2:
                            devRegState = MediaDeviceRegisterState.RS_REGISTER_REQUESTED;
                            break;
                        case 3:
                            devRegState = MediaDeviceRegisterState.RS_DEREGISTERED;
                            break;
                        default:
                            devRegState = MediaDeviceRegisterState.RS_UNREGISTERED;
                            break;
                    }

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();

                } catch (BufferUnderflowException e) {
                    return;
                }

                try {
                    mediaCap = receiveByteBuffer.getLong();
                    operateRight = receiveByteBuffer.getLong();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                try {
                    switch (receiveByteBuffer.getInt()) {
                        case 0:
                            enableState = MediaDeviceEnableState.ES_DISABLED;
                            break;
                        case 1:
                            enableState = MediaDeviceEnableState.ES_ENABLED;
                            break;
                        default:
                            enableState = MediaDeviceEnableState.ES_DISABLED;
                            break;
                    }

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                if (receiveByteBuffer.remaining() >= 32) {
                    try {
                        str_latitude_array = new byte[16];
                        receiveByteBuffer.get(str_latitude_array, 0, 16);
                        str_latitude = new String(str_latitude_array, "US-ASCII");
                        str_longitude_array = new byte[16];
                        receiveByteBuffer.get(str_longitude_array, 0, 16);
                        str_longitude = new String(str_longitude_array, "US-ASCII");

                        receiveByteBuffer.compact();
                        receiveByteBuffer.flip();
                    } catch (UnsupportedEncodingException e) {

                        break;
                    }
                } else {
                    return;
                }

                str_latitude = str_latitude.trim();
                str_longitude = str_longitude.trim();

                if (str_latitude != null && str_longitude != null) {
                    try {
                        Double aDouble = new Double(str_latitude);
                        Double bDouble = new Double(str_longitude);

                        locationContext = new LocationContext(aDouble, bDouble);
                    } catch (NumberFormatException e) {
                        break;
                    }
                } else {
                    locationContext = new LocationContext();
                }

                UAS_MU_MediaDeviceStateMsg receivedMediaDeviceStateMsg = new UAS_MU_MediaDeviceStateMsg(
                        msgId, mediaUserId,
                        mediaDeviceId, devRegState, mediaCap, operateRight,
                        enableState,
                        locationContext);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedMediaDeviceStateMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckConfirmMsg: {
                UAS_MU_MediaDeviceStateAckConfirmMsg receivedMediaDeviceStateAckConfirmMsg = new UAS_MU_MediaDeviceStateAckConfirmMsg(
                        msgId, mediaUserId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg &&
                                tmpMessageWaitForAckContext.GetMessage().GetMessage().GetMsgId() == receivedMediaDeviceStateAckConfirmMsg
                                .GetMsgId()) {
                            // Remove message in the wait for ack list
                            messageWaitForAckIterator.remove();
                            break;
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg: {
                try {
                    packageNumber = receiveByteBuffer.getInt();
                    packageId = receiveByteBuffer.getInt();
                    deviceNumber = receiveByteBuffer.getInt();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                ArrayList<SchMediaDeviceContext> mediaDeviceContext = new ArrayList<SchMediaDeviceContext>();

                for (int i = 0; i < deviceNumber; i++) {
                    try {
                        mediaDeviceId = receiveByteBuffer.getLong();

                        receiveByteBuffer.compact();
                        receiveByteBuffer.flip();
                        if (receiveByteBuffer.remaining() > 112) {
                            tmpDeviceLabel = new byte[32];
                            receiveByteBuffer.get(tmpDeviceLabel, 0, 32);
                            mediaDeviceLabel = new String(tmpDeviceLabel, "UTF-16BE");
                            tmpDeviceDescription = new byte[64];
                            receiveByteBuffer.get(tmpDeviceDescription, 0, 64);
                            mediaDeviceDiscription = new String(tmpDeviceDescription, "UTF-16BE");
                            tmpDeviceTypeNumber = new byte[16];
                            receiveByteBuffer.get(tmpDeviceTypeNumber, 0, 16);
                            mediaDeviceTypeNumber = new String(tmpDeviceTypeNumber, "US-ASCII");

                            receiveByteBuffer.compact();
                            receiveByteBuffer.flip();
                        } else {
                            return;
                        }
                    } catch (BufferUnderflowException e) {
                        return;
                    } catch (UnsupportedEncodingException e) {
                        return;
                    }

                    mediaDeviceLabel = mediaDeviceLabel.trim();
                    mediaDeviceDiscription = mediaDeviceDiscription.trim();
                    mediaDeviceTypeNumber = mediaDeviceTypeNumber.trim();

                    try {
                        switch (receiveByteBuffer.getInt()) {
                            case 0:
                                mediaDeviceRegisterState = MediaDeviceRegisterState.RS_UNREGISTERED;
                                break;
                            case 1:
                                mediaDeviceRegisterState = MediaDeviceRegisterState.RS_REGISTERED;
                                break;
                            case 2:
                                mediaDeviceRegisterState = MediaDeviceRegisterState.RS_REGISTER_REQUESTED;
                                break;
                            case 3:
                                mediaDeviceRegisterState = MediaDeviceRegisterState.RS_DEREGISTERED;
                                break;
                            default:
                                mediaDeviceRegisterState = MediaDeviceRegisterState.RS_UNREGISTERED;
                                break;
                        }
                        mediaRight = receiveByteBuffer.getLong();
                        operateRight = receiveByteBuffer.getLong();
                        mediaDeviceCapability = receiveByteBuffer.getLong();
                        mediaDeviceOperateCapability = receiveByteBuffer.getLong();

                        switch (receiveByteBuffer.getInt()) {
                            case 0:
                                mediaDeviceEnableState = MediaDeviceEnableState.ES_DISABLED;
                                break;
                            case 1:
                                mediaDeviceEnableState = MediaDeviceEnableState.ES_ENABLED;
                                break;
                            default:
                                mediaDeviceEnableState = MediaDeviceEnableState.ES_DISABLED;
                                break;
                        }

                        receiveByteBuffer.compact();
                        receiveByteBuffer.flip();

                        if (receiveByteBuffer.remaining() >= 32) {
                            try {
                                tmpLatitude = new byte[16];
                                receiveByteBuffer.get(tmpLatitude, 0, 16);
                                str_latitude = new String(tmpLatitude, "US-ASCII");
                                tmpLongitude = new byte[16];
                                receiveByteBuffer.get(tmpLongitude, 0, 16);
                                str_longitude = new String(tmpLongitude, "US-ASCII");

                                receiveByteBuffer.compact();
                                receiveByteBuffer.flip();
                            } catch (UnsupportedEncodingException e) {
                                return;
                            }
                        } else {
                            return;
                        }

                        str_latitude = str_latitude.trim();
                        str_longitude = str_longitude.trim();

                        if (str_latitude != null && str_longitude != null) {
                            try {
                                Double aDouble = new Double(str_latitude);
                                Double bDouble = new Double(str_longitude);

                                locationContext = new LocationContext(aDouble, bDouble);
                            } catch (NumberFormatException e) {
                                return;
                            }
                        } else {
                            locationContext = new LocationContext();
                        }

                        tmpUserType = receiveByteBuffer.getInt();

                        // The low 16 bits hold the user type, for UT_GUEST_R the
                        // high 16 bits hold the device index
                        switch (0x0000ffff & tmpUserType) {
                            case 0:
                                mediaUserType = MediaUserType.UT_OWNER;
                                deviceIndex = mediaDeviceId;
                                break;
                            case 1:
                                mediaUserType = MediaUserType.UT_USER;
                                deviceIndex = mediaDeviceId;
                                break;
                            case 2:
                                mediaUserType = MediaUserType.UT_GUEST_F;
                                deviceIndex = mediaDeviceId;
                                break;
                            case 3:
                                mediaUserType = MediaUserType.UT_GUEST_R;
                                deviceIndex = (long) (tmpUserType >>> 16);
                                break;
                            case 4:
                                mediaUserType = MediaUserType.UT_GUEST_G;
                                deviceIndex = mediaDeviceId;
                                break;
                            default:
                                mediaUserType = MediaUserType.UT_GUEST_G;
                                deviceIndex = mediaDeviceId;
                                break;
                        }

                        userMediaRight = receiveByteBuffer.getLong();
                        userOperateRight = receiveByteBuffer.getLong();

                        receiveByteBuffer.compact();
                        receiveByteBuffer.flip();
                    } catch (BufferUnderflowException e) {
                        return;
                    }

                    mediaUserContext = new MediaUserContext(userMediaRight, userOperateRight,
                            mediaUserType);

                    schMediaDeviceContext = new SchMediaDeviceContext(mediaDeviceId,
                            mediaDeviceLabel,
                            mediaDeviceDiscription, mediaDeviceTypeNumber,
                            mediaDeviceRegisterState, mediaRight, operateRight,
                            mediaDeviceCapability, mediaDeviceOperateCapability,
                            mediaDeviceEnableState, locationContext, mediaUserContext,
                            deviceIndex);

                    mediaDeviceContext.add(schMediaDeviceContext);
                }

                mediaDeviceContext.trimToSize();

                UAS_MU_MediaDeviceUploadMsg receivedMediaDeviceUploadMsg = new UAS_MU_MediaDeviceUploadMsg(
                        msgId,
                        mediaUserId,
                        packageNumber, packageId, mediaDeviceContext);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedMediaDeviceUploadMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckConfirmMsg: {
                try {
                    packageNumber = receiveByteBuffer.getInt();
                    packageId = receiveByteBuffer.getInt();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                UAS_MU_MediaDeviceUploadAckConfirmMsg receivedMediaDeviceUploadAckConfirmMsg = new UAS_MU_MediaDeviceUploadAckConfirmMsg(
                        msgId, mediaUserId,
                        packageNumber, packageId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg) {
                            UAS_MU_MediaDeviceUploadAckMsg tmpUAS_MU_MediaDeviceUploadAckMsg = (UAS_MU_MediaDeviceUploadAckMsg) tmpMessageWaitForAckContext
                                    .GetMessage()
                                    .GetMessage();
                            if (tmpUAS_MU_MediaDeviceUploadAckMsg.GetMsgId() == receivedMediaDeviceUploadAckConfirmMsg
                                    .GetMsgId()
                                    &&
                                    tmpUAS_MU_MediaDeviceUploadAckMsg.GetPackageId() == receivedMediaDeviceUploadAckConfirmMsg
                                            .GetPackageId()) {
                                // Remove message in the wait for ack list
                                messageWaitForAckIterator.remove();
                                break;
                            }
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg: {
                try {
                    mediaDeviceId = receiveByteBuffer.getLong();
                    if (receiveByteBuffer.getInt() == 1) {
                        reallyRemoved = true;
                    } else {
                        reallyRemoved = false;
                    }
                } catch (BufferUnderflowException e) {
                    return;
                }

                UAS_MU_MediaDeviceRemoveMsg receivedMediaDeviceRemoveMsg = new UAS_MU_MediaDeviceRemoveMsg(
                        msgId, mediaUserId, mediaDeviceId, reallyRemoved);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedMediaDeviceRemoveMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckConfirmMsg: {
                UAS_MU_MediaDeviceRemoveAckConfirmMsg receivedMediaDeviceRemoveAckConfirmMsg = new UAS_MU_MediaDeviceRemoveAckConfirmMsg(
                        msgId, mediaUserId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg
                                &&
                                tmpMessageWaitForAckContext.GetMessage().GetMessage().GetMsgId() == receivedMediaDeviceRemoveAckConfirmMsg
                                .GetMsgId()) {
                            // Remove message in the wait for ack list
                            messageWaitForAckIterator.remove();
                            break;
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg: {
                UAS_MU_MediaUserRemoveMsg receivedMediaUserRemoveMsg = new UAS_MU_MediaUserRemoveMsg(
                        msgId,
                        mediaUserId);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedMediaUserRemoveMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckConfirmMsg: {
                UAS_MU_MediaUserRemoveAckConfirmMsg receivedMediaUserRemoveAckConfirmMsg = new UAS_MU_MediaUserRemoveAckConfirmMsg(
                        msgId, mediaUserId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg
                                &&
                                tmpMessageWaitForAckContext.GetMessage().GetMessage().GetMsgId() == receivedMediaUserRemoveAckConfirmMsg
                                .GetMsgId()) {
                            // Remove message in the wait for ack list
                            messageWaitForAckIterator.remove();
                            break;
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg: {
                UAS_MU_MediaUserRegisterRequestMsg receivedMediaUserRegisterRequestMsg = new UAS_MU_MediaUserRegisterRequestMsg(
                        msgId,
                        mediaUserId);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedMediaUserRegisterRequestMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckConfirmMsg: {
                UAS_MU_MediaUserRegisterRequestAckConfirmMsg receivedMediaUserRegisterRequestAckConfirmMsg = new UAS_MU_MediaUserRegisterRequestAckConfirmMsg(
                        msgId, mediaUserId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg
                                &&
                                tmpMessageWaitForAckContext.GetMessage().GetMessage().GetMsgId() == receivedMediaUserRegisterRequestAckConfirmMsg
                                .GetMsgId()) {
                            // Remove message in the wait for ack list
                            messageWaitForAckIterator.remove();
                            break;
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg: {
                UAS_MU_MediaUserDeregisterMsg receivedMediaUserDeregisterMsg = new UAS_MU_MediaUserDeregisterMsg(
                        msgId, mediaUserId);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedMediaUserDeregisterMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckConfirmMsg: {
                UAS_MU_MediaUserDeregisterAckConfirmMsg receivedMediaUserDeregisterAckConfirmMsg = new UAS_MU_MediaUserDeregisterAckConfirmMsg(
                        msgId, mediaUserId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg
                                &&
                                tmpMessageWaitForAckContext.GetMessage().GetMessage().GetMsgId() == receivedMediaUserDeregisterAckConfirmMsg
                                .GetMsgId()) {
                            // Remove message in the wait for ack list
                            messageWaitForAckIterator.remove();
                            break;
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg: {
                try {
                    packageNumber = receiveByteBuffer.getInt();
                    packageId = receiveByteBuffer.getInt();
                    urmNumber = receiveByteBuffer.getInt();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                ArrayList<MediaUserMediaDeviceContextE> mediaUserMediaDevice_E = new ArrayList<MediaUserMediaDeviceContextE>();

                for (int i = 0; i < urmNumber; i++) {
                    try {
                        mediaDeviceId = receiveByteBuffer.getLong();
                        switch (receiveByteBuffer.getInt()) {
                            case 0:
                                deviceServiceType = MediaDeviceType.DT_PRIVATE;
                                break;
                            case 1:
                                deviceServiceType = MediaDeviceType.DT_COMMERCIAL;
                                break;
                            case 2:
                                deviceServiceType = MediaDeviceType.DT_PUBLIC;
                                break;
                            default:
                                deviceServiceType = MediaDeviceType.DT_PRIVATE;
                                break;
                        }
                        serviceOrder = receiveByteBuffer.getLong();
                        userPort = receiveByteBuffer.getInt();
                        guestPort = receiveByteBuffer.getInt();

                        receiveByteBuffer.compact();
                        receiveByteBuffer.flip();
                    } catch (BufferUnderflowException e) {
                        return;
                    }

                    mediaUserMediaDevice_E.add(new MediaUserMediaDeviceContextE(mediaDeviceId,
                            deviceServiceType,
                            serviceOrder, userPort, guestPort));
                }

                mediaUserMediaDevice_E.trimToSize();

                UAS_MU_UploadMediaUserMediaDeviceMsg receivedUploadMediaUserMediaDeviceMsg = new UAS_MU_UploadMediaUserMediaDeviceMsg(
                        msgId,
                        mediaUserId,
                        packageNumber, packageId, mediaUserMediaDevice_E);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedUploadMediaUserMediaDeviceMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckConfirmMsg: {
                try {
                    packageNumber = receiveByteBuffer.getInt();
                    packageId = receiveByteBuffer.getInt();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                UAS_MU_UploadMediaUserMediaDeviceAckConfirmMsg receivedUploadMediaUserMediaDeviceAckConfirmMsg = new UAS_MU_UploadMediaUserMediaDeviceAckConfirmMsg(
                        msgId,
                        mediaUserId,
                        packageNumber, packageId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg) {
                            UAS_MU_UploadMediaUserMediaDeviceAckMsg tmpUAS_MU_UploadMediaUserMediaDeviceAckMsg = (UAS_MU_UploadMediaUserMediaDeviceAckMsg) tmpMessageWaitForAckContext
                                    .GetMessage()
                                    .GetMessage();
                            if (tmpUAS_MU_UploadMediaUserMediaDeviceAckMsg.GetMsgId() == receivedUploadMediaUserMediaDeviceAckConfirmMsg
                                    .GetMsgId()
                                    &&
                                    tmpUAS_MU_UploadMediaUserMediaDeviceAckMsg.GetPackageId() == receivedUploadMediaUserMediaDeviceAckConfirmMsg
                                            .GetPackageId()) {
                                // Remove message in the wait for ack list
                                messageWaitForAckIterator.remove();
                                break;
                            }
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg: {
                try {
                    packageNumber = receiveByteBuffer.getInt();
                    packageId = receiveByteBuffer.getInt();
                    urdmNumber = receiveByteBuffer.getInt();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                ArrayList<MediaDeviceMediaUserContextE> mediaDeviceMediaUserContext_E = new ArrayList<MediaDeviceMediaUserContextE>();

                for (int i = 0; i < urdmNumber; i++) {

                    try {
                        mediaDeviceId = receiveByteBuffer.getLong();
                        userId = receiveByteBuffer.getLong();

                        receiveByteBuffer.compact();
                        receiveByteBuffer.flip();
                        if (receiveByteBuffer.remaining() > 96) {
                            tmpAccountString = new byte[64];
                            receiveByteBuffer.get(tmpAccountString, 0, 64);
                            mediaUserAccount = new String(tmpAccountString, "US-ASCII");
                            tmpMediaUserName = new byte[32];
                            receiveByteBuffer.get(tmpMediaUserName, 0, 32);
                            mediaUserName = new String(tmpMediaUserName, "UTF-16BE");

                            receiveByteBuffer.compact();
                            receiveByteBuffer.flip();
                        } else {
                            return;
                        }
                    } catch (BufferUnderflowException e) {
                        return;
                    } catch (UnsupportedEncodingException e) {
                        return;
                    }

                    mediaUserAccount = mediaUserAccount.trim();
                    mediaUserName = mediaUserName.trim();

                    try {
                        tmpUserType2 = receiveByteBuffer.getInt();

                        switch (tmpUserType2) {
                            case 0:
                                mediaUserType = MediaUserType.UT_OWNER;
                                break;
                            case 1:
                                mediaUserType = MediaUserType.UT_USER;
                                break;
                            case 2:
                                mediaUserType = MediaUserType.UT_GUEST_F;
                                break;
                            case 3:
                                mediaUserType = MediaUserType.UT_GUEST_R;
                                break;
                            case 4:
                                mediaUserType = MediaUserType.UT_GUEST_G;
                                break;
                            default:
                                mediaUserType = MediaUserType.UT_GUEST_G;
                                break;
                        }

                        receiveByteBuffer.compact();
                        receiveByteBuffer.flip();

                        if (receiveByteBuffer.remaining() > 32) {
                            tmpUserLabel = new byte[32];
                            receiveByteBuffer.get(tmpUserLabel, 0, 32);
                            mediaUserLabel = new String(tmpUserLabel, "UTF-16BE");

                            receiveByteBuffer.compact();
                            receiveByteBuffer.flip();
                        } else {
                            return;
                        }
                    } catch (BufferUnderflowException e) {
                        return;
                    } catch (UnsupportedEncodingException e) {
                        return;
                    }

                    mediaUserLabel = mediaUserLabel.trim();

                    try {
                        userMediaRight = receiveByteBuffer.getLong();
                        userOperateRight = receiveByteBuffer.getLong();

                        receiveByteBuffer.compact();
                        receiveByteBuffer.flip();
                    } catch (BufferUnderflowException e) {
                        return;
                    }

                    mediaDeviceMediaUserContext_E.add(new MediaDeviceMediaUserContextE(
                            mediaDeviceId, userId,
                            mediaUserAccount, mediaUserName,
                            mediaUserType, mediaUserLabel,
                            userMediaRight, userOperateRight));

                }

                mediaDeviceMediaUserContext_E.trimToSize();

                UAS_MU_UploadMediaDeviceMediaUserMsg receivedUploadMediaDeviceMediaUserMsg = new UAS_MU_UploadMediaDeviceMediaUserMsg(
                        msgId,
                        mediaUserId,
                        packageNumber, packageId, mediaDeviceMediaUserContext_E);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedUploadMediaDeviceMediaUserMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckConfirmMsg: {
                try {
                    packageNumber = receiveByteBuffer.getInt();
                    packageId = receiveByteBuffer.getInt();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                UAS_MU_UploadMediaDeviceMediaUserAckConfirmMsg receivedUploadMediaDeviceMediaUserAckConfirmMsg = new UAS_MU_UploadMediaDeviceMediaUserAckConfirmMsg(
                        msgId,
                        mediaUserId,
                        packageNumber, packageId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg) {
                            UAS_MU_UploadMediaDeviceMediaUserAckMsg tmpUAS_MU_UploadMediaDeviceMediaUserAckMsg = (UAS_MU_UploadMediaDeviceMediaUserAckMsg) tmpMessageWaitForAckContext
                                    .GetMessage()
                                    .GetMessage();
                            if (tmpUAS_MU_UploadMediaDeviceMediaUserAckMsg.GetMsgId() == receivedUploadMediaDeviceMediaUserAckConfirmMsg
                                    .GetMsgId()
                                    &&
                                    tmpUAS_MU_UploadMediaDeviceMediaUserAckMsg.GetPackageId() == receivedUploadMediaDeviceMediaUserAckConfirmMsg
                                            .GetPackageId()) {
                                // Remove message in the wait for ack list
                                messageWaitForAckIterator.remove();
                                break;
                            }
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg: {
                try {
                    mediaDeviceId = receiveByteBuffer.getLong();
                    mediaId = receiveByteBuffer.getLong();
                } catch (BufferUnderflowException e) {
                    return;
                }

                UAS_MU_ReleaseMediaMsg receivedReleaseMediaMsg = new UAS_MU_ReleaseMediaMsg(msgId,
                        mediaUserId,
                        mediaDeviceId, mediaId);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedReleaseMediaMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckConfirmMsg: {
                UAS_MU_ReleaseMediaAckConfirmMsg receivedReleaseMediaAckConfirmMsg = new UAS_MU_ReleaseMediaAckConfirmMsg(
                        msgId, mediaUserId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg
                                &&
                                tmpMessageWaitForAckContext.GetMessage().GetMessage().GetMsgId() == receivedReleaseMediaAckConfirmMsg
                                .GetMsgId()) {
                            // Remove message in the wait for ack list
                            messageWaitForAckIterator.remove();
                            break;
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg: {
                try {
                    msgSenderId = receiveByteBuffer.getLong();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                    if (receiveByteBuffer.remaining() > 32) {
                        tmpDeviceLabel = new byte[32];
                        receiveByteBuffer.get(tmpDeviceLabel, 0, 32);
                        mediaUserName = new String(tmpDeviceLabel, "UTF-16BE");

                        receiveByteBuffer.compact();
                        receiveByteBuffer.flip();
                    } else {
                        break;
                    }
                } catch (BufferUnderflowException e) {
                    break;
                } catch (UnsupportedEncodingException e) {
                    break;
                }

                mediaUserName = mediaUserName.trim();

                try {
                    senderType = receiveByteBuffer.getInt();
                    if (senderType == 0) {
                        msgSenderType = MediaUserType.UT_OWNER;
                    } else if (senderType == 1) {
                        msgSenderType = MediaUserType.UT_USER;
                    } else {
                        msgSenderType = MediaUserType.UT_GUEST_G;
                    }

                    mediaDeviceId = receiveByteBuffer.getLong();
                    mediaId = receiveByteBuffer.getLong();
                    userId = receiveByteBuffer.getLong();

                    switch (receiveByteBuffer.getInt()) {
                        case 0:
                            msgReceiverType = MessageUserType.UT_OWNER;
                            break;
                        case 1:
                            msgReceiverType = MessageUserType.UT_USER;
                            break;
                        default:
                            msgReceiverType = MessageUserType.UT_ALLUSER;
                            break;
                    }

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    break;
                }

                if (receiveByteBuffer.remaining() >= 64) {
                    try {
                        tmpDeviceLabel = new byte[64];
                        receiveByteBuffer.get(tmpDeviceLabel, 0, 64);
                        msgString = new String(tmpDeviceLabel, "UTF-16BE");
                    } catch (UnsupportedEncodingException e) {
                        break;
                    }
                } else {
                    break;
                }

                msgString = msgString.trim();

                UAS_MU_MessageBoxMessageMsg receiveMessageBoxMessageMsg = new UAS_MU_MessageBoxMessageMsg(
                        msgId, mediaUserId, msgSenderId, mediaUserName, msgSenderType, mediaDeviceId,
                        mediaId, userId, msgReceiverType, msgString);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receiveMessageBoxMessageMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckConfirmMsg: {
                UAS_MU_MessageBoxMessageAckConfirmMsg receiveMessageBoxMessageAckConfirmMsg = new UAS_MU_MessageBoxMessageAckConfirmMsg(
                        msgId, mediaUserId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg
                                &&
                                tmpMessageWaitForAckContext.GetMessage().GetMessage().GetMsgId() == receiveMessageBoxMessageAckConfirmMsg
                                .GetMsgId()) {
                            // Remove message in the wait for ack list
                            messageWaitForAckIterator.remove();
                            break;
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg: {
                try {
                    packageNumber = receiveByteBuffer.getInt();
                    packageId = receiveByteBuffer.getInt();
                    serviceNumber = receiveByteBuffer.getInt();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                HashMap<Long, CloudStorageServiceDescriptor> deviceServices = new HashMap<Long, CloudStorageServiceDescriptor>();

                for (int i = 0; i < serviceNumber; i++) {

                    try {
                        mediaDeviceId = receiveByteBuffer.getLong();
                        mediaId = receiveByteBuffer.getLong();
                        storageTime = receiveByteBuffer.getLong();
                        serviceTime = receiveByteBuffer.getLong();
                        cssServerId = receiveByteBuffer.getLong();
                        activateTime = receiveByteBuffer.getLong();
                        enableTime = receiveByteBuffer.getLong();
                        disableTime = receiveByteBuffer.getLong();

                        receiveByteBuffer.compact();
                        receiveByteBuffer.flip();
                    } catch (BufferUnderflowException e) {
                        return;
                    }

                    deviceServices.put(mediaDeviceId, new CloudStorageServiceDescriptor(mediaId,
                            storageTime,
                            serviceTime, cssServerId, activateTime, enableTime, disableTime));
                }

                UAS_MU_StorageServiceReportMsg receivedStorageServiceReportMsg = new UAS_MU_StorageServiceReportMsg(
                        msgId, mediaUserId, packageNumber, packageId,
                        deviceServices);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedStorageServiceReportMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckConfirmMsg: {
                try {
                    packageNumber = receiveByteBuffer.getInt();
                    packageId = receiveByteBuffer.getInt();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                UAS_MU_StorageServiceReportAckConfirmMsg receivedStorageServiceReportAckConfirmMsg = new UAS_MU_StorageServiceReportAckConfirmMsg(
                        msgId, mediaUserId,
                        packageNumber, packageId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg) {
                            UAS_MU_StorageServiceReportAckMsg tmpUAS_MU_StorageServiceReportAckMsg = (UAS_MU_StorageServiceReportAckMsg) tmpMessageWaitForAckContext
                                    .GetMessage()
                                    .GetMessage();
                            if (tmpUAS_MU_StorageServiceReportAckMsg.GetMsgId() == receivedStorageServiceReportAckConfirmMsg
                                    .GetMsgId()
                                    &&
                                    tmpUAS_MU_StorageServiceReportAckMsg.GetPackageId() == receivedStorageServiceReportAckConfirmMsg
                                            .GetPackageId()) {
                                // Remove message in the wait for ack list
                                messageWaitForAckIterator.remove();
                                break;
                            }
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg: {
                try {
                    mediaDeviceId = receiveByteBuffer.getLong();
                    mediaId = receiveByteBuffer.getLong();
                    storageTime = receiveByteBuffer.getLong();
                    serviceTime = receiveByteBuffer.getLong();
                    cssServerId = receiveByteBuffer.getLong();
                    activateTime = receiveByteBuffer.getLong();
                    enableTime = receiveByteBuffer.getLong();
                    disableTime = receiveByteBuffer.getLong();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                UAS_MU_StorageServiceExpireMsg receivedStorageServiceExpireMsg = new UAS_MU_StorageServiceExpireMsg(
                        msgId, mediaUserId,
                        mediaDeviceId, new CloudStorageServiceDescriptor(mediaId, storageTime,
                        serviceTime, cssServerId, activateTime, enableTime, disableTime));

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedStorageServiceExpireMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckConfirmMsg: {
                UAS_MU_StorageServiceExpireAckConfirmMsg receivedStorageServiceExpireAckConfirmMsg = new UAS_MU_StorageServiceExpireAckConfirmMsg(
                        msgId, mediaUserId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg
                                &&
                                tmpMessageWaitForAckContext.GetMessage().GetMessage().GetMsgId() == receivedStorageServiceExpireAckConfirmMsg
                                .GetMsgId()) {
                            // Remove message in the wait for ack list
                            messageWaitForAckIterator.remove();
                            break;
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg: {
                try {
                    mediaDeviceId = receiveByteBuffer.getLong();
                    deviceTime = receiveByteBuffer.getLong();
                    tmpActivityType = receiveByteBuffer.getInt();
                    fileIndex = receiveByteBuffer.getLong();
                    fileId = receiveByteBuffer.getLong();
                    fileSize = receiveByteBuffer.getLong();
                    fileSTime = receiveByteBuffer.getLong();
                    fileCTime = receiveByteBuffer.getLong();
                    fileAttribute = receiveByteBuffer.getLong();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                switch (tmpActivityType) {
                    case 0:
                        activityType = MediaDeviceActivityType.AT_MD;
                        break;
                    case 1:
                        activityType = MediaDeviceActivityType.AT_SI;
                        break;
                    case 2:
                        activityType = MediaDeviceActivityType.AT_LS;
                        break;
                    case 3:
                        activityType = MediaDeviceActivityType.AT_VL;
                        break;
                    case 4:
                        activityType = MediaDeviceActivityType.AT_DE;
                        break;
                    case 5:
                        activityType = MediaDeviceActivityType.AT_SE;
                        break;
                    default:
                        activityType = null;
                        break;
                }

                UAS_MU_MediaDeviceActivityMsg receivedMediaDeviceActivityMsg = new UAS_MU_MediaDeviceActivityMsg(
                        msgId,
                        mediaUserId, mediaDeviceId, deviceTime, activityType, fileIndex,
                        fileId, fileSize, fileSTime, fileCTime, fileAttribute);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedMediaDeviceActivityMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckConfirmMsg: {
                UAS_MU_MediaDeviceActivityAckConfirmMsg receivedMediaDeviceActivityAckConfirmMsg = new UAS_MU_MediaDeviceActivityAckConfirmMsg(
                        msgId, mediaUserId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg
                                &&
                                tmpMessageWaitForAckContext.GetMessage().GetMessage().GetMsgId() == receivedMediaDeviceActivityAckConfirmMsg
                                .GetMsgId()) {
                            // Remove message in the wait for ack list
                            messageWaitForAckIterator.remove();
                            break;
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg: {
                try {
                    packageNumber = receiveByteBuffer.getInt();
                    packageId = receiveByteBuffer.getInt();
                    eventNumber = receiveByteBuffer.getInt();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                ArrayList<MediaDeviceEventContext> deviceEvents = new ArrayList<MediaDeviceEventContext>();
                for (int i = 0; i < eventNumber; i++) {

                    try {
                        eventIndex = receiveByteBuffer.getLong();
                        mediaDeviceId = receiveByteBuffer.getLong();
                        tmpEventType = receiveByteBuffer.getInt();
                        tmpEventCause = receiveByteBuffer.getInt();
                        eventTime = receiveByteBuffer.getLong();

                        receiveByteBuffer.compact();
                        receiveByteBuffer.flip();
                    } catch (BufferUnderflowException e) {
                        return;
                    }

                    switch (tmpEventType) {
                        case 0:
                            eventType = MediaDeviceEventType.ET_MDC;
                            break;
                        case 1:
                            eventType = MediaDeviceEventType.ET_MDR;
                            break;
                        default:
                            eventType = null;
                            break;
                    }

                    switch (tmpEventCause) {
                        case 0:
                            eventCause = MediaDeviceEventCause.EC_StorageService;
                            break;
                        case 1:
                            eventCause = MediaDeviceEventCause.EC_IOException;
                            break;
                        case 2:
                            eventCause = MediaDeviceEventCause.EC_IOTimeOut;
                            break;
                        case 3:
                            eventCause = MediaDeviceEventCause.EC_FileException;
                            break;
                        case 4:
                            eventCause = MediaDeviceEventCause.EC_DeviceStopped;
                            break;
                        default:
                            eventCause = null;
                            break;
                    }

                    deviceEvents.add(new MediaDeviceEventContext(eventIndex, mediaDeviceId,
                            eventType,
                            eventCause, eventTime));
                }

                UAS_MU_StorageEventReportMsg receivedStorageEventReportMsg = new UAS_MU_StorageEventReportMsg(
                        msgId,
                        mediaUserId,
                        packageNumber, packageId, deviceEvents);

                synchronized (messageRegisterForNotify) {

                    if (messageRegisterForNotify.GetMessageRegisterForNotify().get(msgType) != null) {
                        // Components are registered for this message type,
                        // add message into message received and notify them
                        tmpReceivedMessageKey = MsgIdGenerator.MsgId();
                        aslApplication.GetMessageReceived().AddMessage(tmpReceivedMessageKey,
                                receivedStorageEventReportMsg);

                        bundle = new Bundle();
                        bundle.putLong("R_MSG_KEY", tmpReceivedMessageKey);

                        aslMessage = new Message();
                        aslMessage.what = AndroidMessageType.MessageReceivedIndication;
                        aslMessage.setData(bundle);

                        messageSend = false;
                        hashAslCompoent = messageRegisterForNotify.GetMessageRegisterForNotify().get(
                                msgType);
                        Iterator<AnyShareLiveComponent> iteratorComponent = hashAslCompoent
                                .iterator();
                        while (iteratorComponent.hasNext()) {
                            AnyShareLiveComponent aslComponent = iteratorComponent.next();
                            if (SendMessage(aslComponent, aslMessage))
                                messageSend = true;
                        }

                        if (messageSend == false) {
                            // No component would handle the received
                            // message, remove message received.
                            aslApplication.GetMessageReceived().RemoveMessage(tmpReceivedMessageKey);
                        }
                    }
                }

                break;
            }

            case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckConfirmMsg: {
                try {
                    packageNumber = receiveByteBuffer.getInt();
                    packageId = receiveByteBuffer.getInt();

                    receiveByteBuffer.compact();
                    receiveByteBuffer.flip();
                } catch (BufferUnderflowException e) {
                    return;
                }

                UAS_MU_StorageEventReportAckConfirmMsg receivedStorageEventReportAckConfirmMsg = new UAS_MU_StorageEventReportAckConfirmMsg(
                        msgId,
                        mediaUserId, packageNumber, packageId);

                synchronized (messageWaitForAck) {
                    Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck
                            .GetMessage()
                            .iterator();
                    while (messageWaitForAckIterator.hasNext()) {
                        MessageWaitForAckContext tmpMessageWaitForAckContext = messageWaitForAckIterator
                                .next();
                        if (tmpMessageWaitForAckContext.GetMessage().GetMessage()
                                .GetMsgType() == AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg) {
                            UAS_MU_StorageEventReportAckMsg tmpUAS_MU_StorageEventReportAckMsg = (UAS_MU_StorageEventReportAckMsg) tmpMessageWaitForAckContext
                                    .GetMessage()
                                    .GetMessage();
                            if (tmpUAS_MU_StorageEventReportAckMsg.GetMsgId() == receivedStorageEventReportAckConfirmMsg
                                    .GetMsgId()
                                    &&
                                    tmpUAS_MU_StorageEventReportAckMsg.GetPackageId() == receivedStorageEventReportAckConfirmMsg
                                            .GetPackageId()) {
                                // Remove message in the wait for ack list
                                messageWaitForAckIterator.remove();
                                break;
                            }
                        }
                    }
                }

                break;
            }

            default: {
                // Discard the message whose message type is unknown
                break;
            }
        }
    }

	private void MU_SAP_DatagramHandle(InetSocketAddress fromInetAddress, ByteBuffer receiveByteBuffer) {
		int msgType;
		long msgId;
		
		// header: length, type, id and two unused longs
		try {
			receiveByteBuffer.getInt();
			msgType = receiveByteBuffer.getInt();
			msgId = receiveByteBuffer.getLong();
			receiveByteBuffer.getLong();
			receiveByteBuffer.getLong();
			receiveByteBuffer.compact();
        	receiveByteBuffer.flip();
	    } catch (BufferUnderflowException e) {
	    	return;
	    }
        	
		switch(msgType){
		case AnyShareLiveMessageType.MU_SAP_MediaUserAgentAddressAckMsg:
			break;
		default:
			return;
		}

		InetSocketAddress mediaUserAgentInetAddress;
		int mediaUserAgentAddressType;
		
		try {
			mediaUserAgentAddressType = receiveByteBuffer.getInt();
		} catch (BufferUnderflowException e1) {
			return;
		}
		// address type 0 is IPv4, 1 is IPv6
		if(mediaUserAgentAddressType == 0){
			byte[] mediaUserAgentIPV4Address = new byte[4];
			int mediaUserAgentPort;
			try {
				receiveByteBuffer.get(mediaUserAgentIPV4Address, 0, 4);
				mediaUserAgentPort = receiveByteBuffer.getInt();

				receiveByteBuffer.compact();
	        	receiveByteBuffer.flip();
			} catch (BufferUnderflowException e) {
				return;
			} catch (IndexOutOfBoundsException e) {
				return;
			}
			InetAddress mediaUserAgentIPV4;
			try {
				mediaUserAgentIPV4 = InetAddress.getByAddress(mediaUserAgentIPV4Address);
			} catch (UnknownHostException e) {
				return;
			}
			mediaUserAgentInetAddress = new InetSocketAddress(mediaUserAgentIPV4, mediaUserAgentPort);
		}	
		else if(mediaUserAgentAddressType == 1){
			byte[] mediaUserAgentIPV6Address = new byte[16];
			int mediaUserAgentPort;
			try {
				receiveByteBuffer.get(mediaUserAgentIPV6Address, 0, 16);
				mediaUserAgentPort = receiveByteBuffer.getInt();

				receiveByteBuffer.compact();
	        	receiveByteBuffer.flip();
			} catch (BufferUnderflowException e) {
				return;
			} catch (IndexOutOfBoundsException e) {
				return;
			}
			InetAddress mediaUserAgentIPV6;
			try {
				mediaUserAgentIPV6 = InetAddress.getByAddress(mediaUserAgentIPV6Address);
			} catch (UnknownHostException e) {
				return;
			}
			mediaUserAgentInetAddress = new InetSocketAddress(mediaUserAgentIPV6, mediaUserAgentPort);						
		}
		else {
			return;
		}
		MU_SAP_MediaUserAgentAddressAckMsg messageReceived =
				new MU_SAP_MediaUserAgentAddressAckMsg(msgId, mediaUserAgentInetAddress);
		MessageWaitForAckContext messageWaitForAckContext = null;
		// find and remove the pending request (type 25001) this ack answers
		synchronized (messageWaitForAck) {
			Iterator<MessageWaitForAckContext> messageWaitForAckIterator = messageWaitForAck.GetMessage().iterator();
			while(messageWaitForAckIterator.hasNext()){
				MessageWaitForAckContext messageWaitForAckContextIterator = messageWaitForAckIterator.next();
				if(messageWaitForAckContextIterator.GetMessage().GetMessage().GetMsgType() == AnyShareLiveMessageType.MU_SAP_MediaUserAgentAddressMsg 
						&& messageWaitForAckContextIterator.GetMessage().GetMessage().GetMsgId() == msgId){
					messageWaitForAckContext = messageWaitForAckContextIterator;
					messageWaitForAckIterator.remove();
					break;
				}
			}
		}
		if(messageWaitForAckContext == null)
			return;
		
		{
			long messageReceivedKey = MsgIdGenerator.MsgId();
			aslApplication.GetMessageReceived().AddMessage(messageReceivedKey, messageReceived);

			AnyShareLiveComponent aslComponent = 
					messageWaitForAckContext.GetMessage().GetComponent();
			long messageWaitForAckKey =
					messageWaitForAckContext.GetMessage().GetMessageKey();

			Bundle bundle = new Bundle();
			bundle.putLong("S_MSG_KEY", messageWaitForAckKey);
			bundle.putLong("A_MSG_KEY", messageReceivedKey);
			
			Message aslMessage = new Message();
			aslMessage.what = AndroidMessageType.MessageSentAcknowledged;
			aslMessage.setData(bundle);		
			
			if(SendMessage(aslComponent, aslMessage) == false)
				aslApplication.GetMessageReceived().RemoveMessage(messageReceivedKey);
		}
	}            

	private void DatagramHandle(InetSocketAddress fromInetAddress, ByteBuffer receiveByteBuffer){
		int receivedServiceId;
		int receivedMsgType;
		long receivedMediaUserId;
		long receivedMediaUserToken;		
        try {
        	receivedServiceId = receiveByteBuffer.getInt();
        	receivedMsgType = receiveByteBuffer.getInt();
        	receiveByteBuffer.getLong();
            receivedMediaUserId = receiveByteBuffer.getLong();
            receivedMediaUserToken = receiveByteBuffer.getLong();
        } catch (BufferUnderflowException e) {
        	return;
        }
        if(receivedServiceId != serviceId)
        	return;
        // these message types are accepted without a matching user id and token
        if(!( receivedMsgType == AnyShareLiveMessageType.MU_SAP_MediaUserAgentAddressAckMsg
        		|| receivedMsgType == AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg
        		|| receivedMsgType == AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg
        		|| (receivedMediaUserId == aslApplication.GetMediaUserId()
        			&& receivedMediaUserToken == aslApplication.GetMediaUserToken() )))
        	return;        		
        
        if(21000 < receivedMsgType && receivedMsgType < 21500){
        	receiveByteBuffer.rewind();
        	MU_UAS_DatagramHandle(fromInetAddress, receiveByteBuffer);
        } else if(21500 < receivedMsgType && receivedMsgType < 22000){
        	receiveByteBuffer.rewind();
        	UAS_MU_DatagramHandle(fromInetAddress, receiveByteBuffer);
        } else {
        	receiveByteBuffer.rewind();
        	MU_SAP_DatagramHandle(fromInetAddress, receiveByteBuffer);
        }
	}

    /*
        MU -> UAS
    */

    private boolean MU_UAS_DatagramTransmit(AnyShareLiveMessage message){
        boolean status = false;
        ByteBuffer sendBuffer;
        sendBuffer = ByteBuffer.allocate(512);

        switch(message.GetMsgType()){
            case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:{
                MU_UAS_MediaUserRegisterMsg muMediaUserRegisterMsg = (MU_UAS_MediaUserRegisterMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserRegisterMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserRegisterMsg.GetMsgId());
                    sendBuffer.putLong(0);
                    sendBuffer.putLong(0);
                    //MediaUserAccount
                    if(muMediaUserRegisterMsg.GetMediaUserAccount() != null) {
                        byte[] tmpMediaUserAccount = null;
                        try {
                            tmpMediaUserAccount = muMediaUserRegisterMsg.GetMediaUserAccount().getBytes("US-ASCII");
                            if(tmpMediaUserAccount.length <= 64) {
                                sendBuffer.put(tmpMediaUserAccount);
                                for ( int i = 0; i < (64 - tmpMediaUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }

                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MediaUserPassWord
                    if(muMediaUserRegisterMsg.GetMediaUserPassWord() != null) {
                        byte[] tmpMediaUserPassWord = null;
                        try {
                            tmpMediaUserPassWord = muMediaUserRegisterMsg.GetMediaUserPassWord().getBytes("US-ASCII");
                            if(tmpMediaUserPassWord.length <= 16) {
                                sendBuffer.put(tmpMediaUserPassWord);
                                for ( int i = 0; i < (16 - tmpMediaUserPassWord.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserPassWord, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 16; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MediaUserLocalAddress - IPv4
                    if(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getAddress().getAddress().length == 4) {
                        sendBuffer.putInt(0);
                        sendBuffer.put(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getAddress().getAddress());
                        sendBuffer.putInt(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getPort());
                    }
                    //MediaUserLocalAddress - IPv6
                    else if(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getAddress().getAddress().length == 16){
                        sendBuffer.putInt(1);
                        sendBuffer.put(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getAddress().getAddress());
                        sendBuffer.putInt(muMediaUserRegisterMsg.GetMediaUserLocalAddress().getPort());
                    }
                    //MediaUserPlatform
                    sendBuffer.putInt(1212239194);
                    // MediaUserVersion
                    if(muMediaUserRegisterMsg.GetMediaUserVersion() != null){
                        byte[] tmpMediaUserVersion = null;
                        try {
                            tmpMediaUserVersion = muMediaUserRegisterMsg.GetMediaUserVersion().getBytes("US-ASCII");
                            if(tmpMediaUserVersion.length <= 16) {
                                sendBuffer.put(tmpMediaUserVersion);
                                for ( int i = 0; i < (16 - tmpMediaUserVersion.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserVersion, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        try {
                            byte[] tmpMediaUserVersion = "MUA-V100R002-SWD".getBytes("US-ASCII");
                            if(tmpMediaUserVersion.length <= 16) {
                                sendBuffer.put(tmpMediaUserVersion);
                                for ( int i = 0; i < (16 - tmpMediaUserVersion.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserVersion, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    //MediaUserLocation
                    if(muMediaUserRegisterMsg.GetMediaUserLocation() != null){
                        ////////////////Latitude
                        byte[] tmpLatitude = null;
                        try {
                            tmpLatitude = new Double(muMediaUserRegisterMsg.GetMediaUserLocation().GetLatitude()).toString().getBytes("US-ASCII");
                            if(tmpLatitude.length <= 16) {
                                sendBuffer.put(tmpLatitude);
                                for ( int i = 0; i < (16 - tmpLatitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLatitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                        ////////////Longitude
                        byte[] tmpLongitude = null;
                        try {
                            tmpLongitude = new Double(muMediaUserRegisterMsg.GetMediaUserLocation().GetLongitude()).toString().getBytes("US-ASCII");
                            if(tmpLongitude.length <= 16) {
                                sendBuffer.put(tmpLongitude);
                                for ( int i = 0; i < (16 - tmpLongitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLongitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        byte[] tmpLatitude = null;
                        try {
                            tmpLatitude = new Double(aslApplication.GetUserLatitude()).toString().getBytes("US-ASCII");
                            if(tmpLatitude.length <= 16) {
                                sendBuffer.put(tmpLatitude);
                                for ( int i = 0; i < (16 - tmpLatitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLatitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                        ////////////Longitude
                        byte[] tmpLongitude = null;
                        try {
                            tmpLongitude = new Double(aslApplication.GetUserLongitude()).toString().getBytes("US-ASCII");
                            if(tmpLongitude.length <= 16) {
                                sendBuffer.put(tmpLongitude);
                                for ( int i = 0; i < (16 - tmpLongitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLongitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    //MediaUserDeviceId
                    if(muMediaUserRegisterMsg.GetMediaUserDeviceId() != null){
                        byte[] tmpMediaUserDeviceId = null;
                        try {
                            tmpMediaUserDeviceId = muMediaUserRegisterMsg.GetMediaUserDeviceId().getBytes("US-ASCII");
                            if(tmpMediaUserDeviceId.length <= 32) {
                                sendBuffer.put(tmpMediaUserDeviceId);
                                for ( int i = 0; i < (32 - tmpMediaUserDeviceId.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserDeviceId, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        String tmpMobileSIM = tManager.getSubscriberId();
                        String tmpMobileIMEI = tManager.getDeviceId();
                        String tmpDeviceId = tmpMobileSIM + tmpMobileIMEI;

                        byte[] tmpMediaUserDeviceId = null;
                        try {
                            tmpMediaUserDeviceId = tmpDeviceId.getBytes("US-ASCII");
                            if(tmpMediaUserDeviceId.length <= 32) {
                                sendBuffer.put(tmpMediaUserDeviceId);
                                for ( int i = 0; i < (32 - tmpMediaUserDeviceId.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserDeviceId, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckConfirmMsg:{
                MU_UAS_MediaUserRegisterAckConfirmMsg muMediaUserRegisterAckConfirmMsg = (MU_UAS_MediaUserRegisterAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserRegisterAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserRegisterAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserDeregisterMsg:{
                MU_UAS_MediaUserDeregisterMsg muMediaUserDeregisterMsg = (MU_UAS_MediaUserDeregisterMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserDeregisterMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserDeregisterMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserDeregisterAckConfirmMsg:{
                MU_UAS_MediaUserDeregisterAckConfirmMsg muMediaUserDeregisterAckConfirmMsg = (MU_UAS_MediaUserDeregisterAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserDeregisterAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserDeregisterAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg:{
                MU_UAS_MediaUserReregisterMsg muMediaUserReregisterMsg = (MU_UAS_MediaUserReregisterMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserReregisterMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserReregisterMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //MediaUserAccount
                    if(muMediaUserReregisterMsg.GetMediaUserAccount() != null) {
                        byte[] tmpMediaUserAccount = null;
                        try {
                            tmpMediaUserAccount = muMediaUserReregisterMsg.GetMediaUserAccount().getBytes("US-ASCII");
                            if(tmpMediaUserAccount.length <= 64) {
                                sendBuffer.put(tmpMediaUserAccount);
                                for ( int i = 0; i < (64 - tmpMediaUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }

                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MediaUserPassWord
                    if(muMediaUserReregisterMsg.GetMediaUserPassWord() != null) {
                        byte[] tmpMediaUserPassWord = null;
                        try {
                            tmpMediaUserPassWord = muMediaUserReregisterMsg.GetMediaUserPassWord().getBytes("US-ASCII");
                            if(tmpMediaUserPassWord.length <= 16) {
                                sendBuffer.put(tmpMediaUserPassWord);
                                for ( int i = 0; i < (16 - tmpMediaUserPassWord.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserPassWord, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 16; i++ )
                            sendBuffer.put((byte)0);
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckConfirmMsg:{
                MU_UAS_MediaUserReregisterAckConfirmMsg muMediaUserDeregisterAckConfirmMsg = (MU_UAS_MediaUserReregisterAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMediaUserDeregisterAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMediaUserDeregisterAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_CreateMediaMsg:{
                MU_UAS_CreateMediaMsg muCreateMediaMsg = (MU_UAS_CreateMediaMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muCreateMediaMsg.GetMsgType());
                    sendBuffer.putLong(muCreateMediaMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muCreateMediaMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muCreateMediaMsg.GetMediaId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_CreateMediaAckConfirmMsg:{
                MU_UAS_CreateMediaAckConfirmMsg muCreateMediaAckConfirmMsg = (MU_UAS_CreateMediaAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muCreateMediaAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muCreateMediaAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_ReleaseMediaMsg:{
                MU_UAS_ReleaseMediaMsg muReleaseMediaMsg = (MU_UAS_ReleaseMediaMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muReleaseMediaMsg.GetMsgType());
                    sendBuffer.putLong(muReleaseMediaMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muReleaseMediaMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muReleaseMediaMsg.GetMediaId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_ReleaseMediaAckConfirmMsg:{
                MU_UAS_ReleaseMediaAckConfirmMsg muReleaseMediaAckConfirmMsg = (MU_UAS_ReleaseMediaAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muReleaseMediaAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muReleaseMediaAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_SuspendMediaMsg:{
                MU_UAS_SuspendMediaMsg muSuspendMediaMsg = (MU_UAS_SuspendMediaMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSuspendMediaMsg.GetMsgType());
                    sendBuffer.putLong(muSuspendMediaMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muSuspendMediaMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muSuspendMediaMsg.GetMediaId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_SuspendMediaAckConfirmMsg:{
                MU_UAS_SuspendMediaAckConfirmMsg muSuspendMediaAckConfirmMsg = (MU_UAS_SuspendMediaAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSuspendMediaAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muSuspendMediaAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_ResumeMediaMsg:{
                MU_UAS_ResumeMediaMsg muResumeMediaMsg = (MU_UAS_ResumeMediaMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muResumeMediaMsg.GetMsgType());
                    sendBuffer.putLong(muResumeMediaMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muResumeMediaMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muResumeMediaMsg.GetMediaId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_ResumeMediaAckConfirmMsg:{
                MU_UAS_ResumeMediaAckConfirmMsg muResumeMediaAckConfirmMsg = (MU_UAS_ResumeMediaAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muResumeMediaAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muResumeMediaAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg:{
                MU_UAS_OperateMediaDeviceMsg muOperateMediaDeviceMsg = (MU_UAS_OperateMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muOperateMediaDeviceMsg.GetMsgType());
                    sendBuffer.putLong(muOperateMediaDeviceMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muOperateMediaDeviceMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muOperateMediaDeviceMsg.GetOperateT());
                    sendBuffer.putLong(muOperateMediaDeviceMsg.GetOperateP());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceAckConfirmMsg:{
                MU_UAS_OperateMediaDeviceAckConfirmMsg muOperateMediaDeviceAckConfirmMsg = (MU_UAS_OperateMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muOperateMediaDeviceAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muOperateMediaDeviceAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceMsg:{
                MU_UAS_SearchMediaDeviceMsg muSearchMediaDeviceMsg = (MU_UAS_SearchMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSearchMediaDeviceMsg.GetMsgType());
                    sendBuffer.putLong(muSearchMediaDeviceMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //SearchKeyWord
                    if(muSearchMediaDeviceMsg.GetSearchKeyWord() != null) {
                        byte[] tmpSearchKeyWord = null;
                        try {
                            tmpSearchKeyWord = muSearchMediaDeviceMsg.GetSearchKeyWord().getBytes("UTF-16BE");
                            if(tmpSearchKeyWord.length <= 32) {
                                sendBuffer.put(tmpSearchKeyWord);
                                for ( int i = 0; i < (32 - tmpSearchKeyWord.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpSearchKeyWord, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    if(muSearchMediaDeviceMsg.GetRegisteredOnly() == true)
                        sendBuffer.putInt(1);
                    else
                        sendBuffer.putInt(0);
                    sendBuffer.putInt(muSearchMediaDeviceMsg.GetFetchIndex());
                    sendBuffer.putInt(muSearchMediaDeviceMsg.GetFetchNumber());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceAckConfirmMsg:{
                MU_UAS_SearchMediaDeviceAckConfirmMsg muSearchMediaDeviceAckConfirmMsg = (MU_UAS_SearchMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSearchMediaDeviceAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muSearchMediaDeviceAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putInt(muSearchMediaDeviceAckConfirmMsg.GetPackageNumber());
                    sendBuffer.putInt(muSearchMediaDeviceAckConfirmMsg.GetPackageId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceMsg:{
                MU_UAS_AddFavoriteMediaDeviceMsg muAddFavoriteMediaDeviceMsg = (MU_UAS_AddFavoriteMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddFavoriteMediaDeviceMsg.GetMsgType());
                    sendBuffer.putLong(muAddFavoriteMediaDeviceMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muAddFavoriteMediaDeviceMsg.GetMediaDeviceId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg:{
                MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg muAddFavoriteMediaDeviceAckConfirmMsg = (MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddFavoriteMediaDeviceAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddFavoriteMediaDeviceAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceMsg:{
                MU_UAS_RemoveFavoriteMediaDeviceMsg muRemoveFavoriteMediaDeviceMsg = (MU_UAS_RemoveFavoriteMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveFavoriteMediaDeviceMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveFavoriteMediaDeviceMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muRemoveFavoriteMediaDeviceMsg.GetMediaDeviceId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg:{
                MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg muRemoveFavoriteMediaDeviceAckConfirmMsg = (MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveFavoriteMediaDeviceAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveFavoriteMediaDeviceAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_HeartBeatMsg:{
                MU_UAS_HeartBeatMsg muHeartbeatMsg = (MU_UAS_HeartBeatMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muHeartbeatMsg.GetMsgType());
                    sendBuffer.putLong(muHeartbeatMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //MediaUserLocation
                    if(muHeartbeatMsg.GetMediaUserLocation() != null){
                        ////////////////Latitude
                        byte[] tmpLatitude = null;
                        try {
                            tmpLatitude = new Double(muHeartbeatMsg.GetMediaUserLocation().GetLatitude()).toString().getBytes("US-ASCII");
                            if(tmpLatitude.length <= 16) {
                                sendBuffer.put(tmpLatitude);
                                for ( int i = 0; i < (16 - tmpLatitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLatitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                        ////////////Longitude
                        byte[] tmpLongitude = null;
                        try {
                            tmpLongitude = new Double(muHeartbeatMsg.GetMediaUserLocation().GetLongitude()).toString().getBytes("US-ASCII");
                            if(tmpLongitude.length <= 16) {
                                sendBuffer.put(tmpLongitude);
                                for ( int i = 0; i < (16 - tmpLongitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLongitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        byte[] tmpLatitude = null;
                        try {
                            tmpLatitude = new Double(aslApplication.GetUserLatitude()).toString().getBytes("US-ASCII");
                            if(tmpLatitude.length <= 16) {
                                sendBuffer.put(tmpLatitude);
                                for ( int i = 0; i < (16 - tmpLatitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLatitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                        ////////////Longitude
                        byte[] tmpLongitude = null;
                        try {
                            tmpLongitude = new Double(aslApplication.GetUserLongitude()).toString().getBytes("US-ASCII");
                            if(tmpLongitude.length <= 16) {
                                sendBuffer.put(tmpLongitude);
                                for ( int i = 0; i < (16 - tmpLongitude.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpLongitude, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 16; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_HeartBeatAckConfirmMsg:{
                MU_UAS_HeartBeatAckConfirmMsg muHeartBeatAckConfirmMsg = (MU_UAS_HeartBeatAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muHeartBeatAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muHeartBeatAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserConfirmMsg:{
                MU_UAS_MediaUserConfirmMsg muMUConfirmMsg = (MU_UAS_MediaUserConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMUConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //UserAccount
                    if(muMUConfirmMsg.GetUserAccount() != null) {
                        byte[] tmpUserAccount = null;
                        try {
                            tmpUserAccount = muMUConfirmMsg.GetUserAccount().getBytes("US-ASCII");
                            if(tmpUserAccount.length <= 64) {
                                sendBuffer.put(tmpUserAccount);
                                for ( int i = 0; i < (64 - tmpUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserConfirmAckConfirmMsg:{
                MU_UAS_MediaUserConfirmAckConfirmMsg muMUConfirmAckConfirmMsg = (MU_UAS_MediaUserConfirmAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUConfirmAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMUConfirmAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmMsg:{
                MU_UAS_MediaDeviceConfirmMsg muMDConfirmMsg = (MU_UAS_MediaDeviceConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMDConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMDConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //DeviceSN
                    if(muMDConfirmMsg.GetDeviceSN() != null) {
                        byte[] tmpDeviceSN = null;
                        try {
                            tmpDeviceSN = muMDConfirmMsg.GetDeviceSN().getBytes("US-ASCII");
                            if(tmpDeviceSN.length <= 32) {
                                sendBuffer.put(tmpDeviceSN);
                                for ( int i = 0; i < (32 - tmpDeviceSN.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceSN, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //DevicePW
                    if(muMDConfirmMsg.GetDevicePW() != null) {
                        byte[] tmpDevicePW = null;
                        try {
                            tmpDevicePW = muMDConfirmMsg.GetDevicePW().getBytes("US-ASCII");
                            if(tmpDevicePW.length <= 16) {
                                sendBuffer.put(tmpDevicePW);
                                for ( int i = 0; i < (16 - tmpDevicePW.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDevicePW, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmAckConfirmMsg:{
                MU_UAS_MediaDeviceConfirmAckConfirmMsg muMDConfirmAckConfirmMsg = (MU_UAS_MediaDeviceConfirmAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMDConfirmAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMDConfirmAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddMediaUserToSystemMsg:{
                MU_UAS_AddMediaUserToSystemMsg muAddMUMsg = (MU_UAS_AddMediaUserToSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMUMsg.GetMsgType());
                    sendBuffer.putLong(muAddMUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //UserAccount
                    if(muAddMUMsg.GetUserAccount() != null) {
                        byte[] tmpUserAccount = null;
                        try {
                            tmpUserAccount = muAddMUMsg.GetUserAccount().getBytes("US-ASCII");
                            if(tmpUserAccount.length <= 64) {
                                sendBuffer.put(tmpUserAccount);
                                for ( int i = 0; i < (64 - tmpUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //UserPassword
                    if(muAddMUMsg.GetUserPassword() != null) {
                        byte[] tmpUserPassword = null;
                        try {
                            tmpUserPassword = muAddMUMsg.GetUserPassword().getBytes("US-ASCII");
                            if(tmpUserPassword.length <= 16) {
                                sendBuffer.put(tmpUserPassword);
                                for ( int i = 0; i < (16 - tmpUserPassword.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserPassword, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //UserName
                    if(muAddMUMsg.GetUserName() != null) {
                        byte[] tmpUserName = null;
                        try {
                            tmpUserName = muAddMUMsg.GetUserName().getBytes("UTF-16BE");
                            if(tmpUserName.length <= 32) {
                                sendBuffer.put(tmpUserName);
                                for ( int i = 0; i < (32 - tmpUserName.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserName, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //UserDeviceId
                    if(muAddMUMsg.GetUserDeviceId() != null) {
                        byte[] tmpUserDeviceId = null;
                        try {
                            tmpUserDeviceId = muAddMUMsg.GetUserDeviceId().getBytes("US-ASCII");
                            if(tmpUserDeviceId.length <= 32) {
                                sendBuffer.put(tmpUserDeviceId);
                                for ( int i = 0; i < (32 - tmpUserDeviceId.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserDeviceId, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddMediaUserToSystemAckConfirmMsg:{
                MU_UAS_AddMediaUserToSystemAckConfirmMsg muAddMUAckConfirmMsg = (MU_UAS_AddMediaUserToSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddMUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromSystemMsg:{
                MU_UAS_RemoveMediaUserFromSystemMsg muRemoveMUMsg = (MU_UAS_RemoveMediaUserFromSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMUMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg:{
                MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg muRemoveMUAckConfirmMsg = (MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemMsg:{
                MU_UAS_AddMediaDeviceToSystemMsg muAddMDMsg = (MU_UAS_AddMediaDeviceToSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMDMsg.GetMsgType());
                    sendBuffer.putLong(muAddMDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //DeviceSN
                    if(muAddMDMsg.GetDeviceSeriesNumber() != null) {
                        byte[] tmpDeviceSN = null;
                        try {
                            tmpDeviceSN = muAddMDMsg.GetDeviceSeriesNumber().getBytes("US-ASCII");
                            if(tmpDeviceSN.length <= 32) {
                                sendBuffer.put(tmpDeviceSN);
                                for ( int i = 0; i < (32 - tmpDeviceSN.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceSN, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //DevicePW
                    if(muAddMDMsg.GetDevicePassword() != null) {
                        byte[] tmpDevicePW = null;
                        try {
                            tmpDevicePW = muAddMDMsg.GetDevicePassword().getBytes("US-ASCII");
                            if(tmpDevicePW.length <= 16) {
                                sendBuffer.put(tmpDevicePW);
                                for ( int i = 0; i < (16 - tmpDevicePW.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDevicePW, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //DeviceTN
                    if(muAddMDMsg.GetDeviceTypeNumber() != null) {
                        byte[] tmpDeviceTN = null;
                        try {
                            tmpDeviceTN = muAddMDMsg.GetDeviceTypeNumber().getBytes("US-ASCII");
                            if(tmpDeviceTN.length <= 16) {
                                sendBuffer.put(tmpDeviceTN);
                                for ( int i = 0; i < (16 - tmpDeviceTN.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceTN, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.putLong(muAddMDMsg.GetDeviceMediaCapability());
                    sendBuffer.putLong(muAddMDMsg.GetDeviceOperateCapability());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemAckConfirmMsg:{
                MU_UAS_AddMediaDeviceToSystemAckConfirmMsg muAddMDAckConfirmMsg = (MU_UAS_AddMediaDeviceToSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddMDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemMsg:{
                MU_UAS_RemoveMediaDeviceFromSystemMsg muRemoveMDMsg = (MU_UAS_RemoveMediaDeviceFromSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMDMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muRemoveMDMsg.GetDeviceId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg:{
                MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg muRemoveMDAckConfirmMsg = (MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserMsg:{
                MU_UAS_AddMediaDeviceToMediaUserMsg muAddMDUMsg = (MU_UAS_AddMediaDeviceToMediaUserMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMDUMsg.GetMsgType());
                    sendBuffer.putLong(muAddMDUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muAddMDUMsg.GetDeviceId());
                    //DeviceType
                    if(muAddMDUMsg.GetDeviceType() == MediaDeviceType.DT_PRIVATE){
                        sendBuffer.putInt(0);
                    }
                    else if(muAddMDUMsg.GetDeviceType() == MediaDeviceType.DT_COMMERCIAL){
                        sendBuffer.putInt(1);
                    }
                    else if(muAddMDUMsg.GetDeviceType() == MediaDeviceType.DT_PUBLIC){
                        sendBuffer.putInt(2);
                    }
                    else{
                        sendBuffer.putInt(0);
                    }
                    //DeviceLabel
                    if(muAddMDUMsg.GetDeviceLabel() != null) {
                        byte[] tmpDeviceLabel = null;
                        try {
                            tmpDeviceLabel = muAddMDUMsg.GetDeviceLabel().getBytes("UTF-16BE");
                            if(tmpDeviceLabel.length <= 32) {
                                sendBuffer.put(tmpDeviceLabel);
                                for ( int i = 0; i < (32 - tmpDeviceLabel.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceLabel, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //DeviceDescription
                    if(muAddMDUMsg.GetDeviceDescription() != null) {
                        byte[] tmpDeviceDescription = null;
                        try {
                            tmpDeviceDescription = muAddMDUMsg.GetDeviceDescription().getBytes("UTF-16BE");
                            if(tmpDeviceDescription.length <= 64) {
                                sendBuffer.put(tmpDeviceDescription);
                                for ( int i = 0; i < (64 - tmpDeviceDescription.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceDescription, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //DeviceEnableState
                    if(muAddMDUMsg.GetDeviceEnableState() == MediaDeviceEnableState.ES_DISABLED){
                        sendBuffer.putInt(0);
                    }
                    else if(muAddMDUMsg.GetDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(0);
                    }
                    sendBuffer.putLong(muAddMDUMsg.GetDeviceServiceOder());
                    sendBuffer.putInt(muAddMDUMsg.GetDeviceUserPort());
                    sendBuffer.putInt(muAddMDUMsg.GetDeviceGuestPort());
                    sendBuffer.putLong(muAddMDUMsg.GetUserMediaRight());
                    sendBuffer.putLong(muAddMDUMsg.GetUserOperateRight());
                    sendBuffer.putLong(muAddMDUMsg.GetGuestMediaRight());
                    sendBuffer.putLong(muAddMDUMsg.GetGuestOperateRight());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg:{
                MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg muAddMDUAckConfirmMsg = (MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMDUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddMDUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromMediaUserMsg:{
                MU_UAS_RemoveMediaDeviceFromMediaUserMsg muRemoveMDUMsg = (MU_UAS_RemoveMediaDeviceFromMediaUserMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMDUMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMDUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muRemoveMDUMsg.GetDeviceId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg:{
                MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg muRemoveMDUAckConfirmMsg = (MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMDUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMDUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddMediaUserToMediaDeviceMsg:{
                MU_UAS_AddMediaUserToMediaDeviceMsg muAddMUDMsg = (MU_UAS_AddMediaUserToMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMUDMsg.GetMsgType());
                    sendBuffer.putLong(muAddMUDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muAddMUDMsg.GetDeviceId());
                    sendBuffer.putLong(muAddMUDMsg.GetUserId());
                    //UserType
                    if(muAddMUDMsg.GetUserType() == MediaUserType.UT_OWNER){
                        sendBuffer.putInt(0);
                    }
                    else if(muAddMUDMsg.GetUserType() == MediaUserType.UT_USER){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(2);
                    }
                    //UserLabel
                    if(muAddMUDMsg.GetUserLabel() != null) {
                        byte[] tmpUserLabel = null;
                        try {
                            tmpUserLabel = muAddMUDMsg.GetUserLabel().getBytes("UTF-16BE");
                            if(tmpUserLabel.length <= 32) {
                                sendBuffer.put(tmpUserLabel);
                                for ( int i = 0; i < (32 - tmpUserLabel.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserLabel, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    sendBuffer.putLong(muAddMUDMsg.GetUserMedeiaRight());
                    sendBuffer.putLong(muAddMUDMsg.GetUserOperateRight());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddMediaUserToMediaDeviceAckConfirmMsg:{
                MU_UAS_AddMediaUserToMediaDeviceAckConfirmMsg muAddMUDAckConfirmMsg = (MU_UAS_AddMediaUserToMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddMUDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddMUDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceMsg:{
                MU_UAS_RemoveMediaUserFromMediaDeviceMsg muRemoveMUDMsg = (MU_UAS_RemoveMediaUserFromMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMUDMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMUDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muRemoveMUDMsg.GetDeviceId());
                    sendBuffer.putLong(muRemoveMUDMsg.GetUserId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg:{
                MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg muRemoveMUDAckConfirmMsg = (MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveMUDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveMUDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemMsg:{
                MU_UAS_UpdateMediaUserToSystemMsg muUpdataMUMsg = (MU_UAS_UpdateMediaUserToSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdataMUMsg.GetMsgType());
                    sendBuffer.putLong(muUpdataMUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //MediaUserName
                    if(muUpdataMUMsg.GetMediaUserName() != null) {
                        byte[] tmpMediaUserName = null;
                        try {
                            tmpMediaUserName = muUpdataMUMsg.GetMediaUserName().getBytes("UTF-16BE");
                            if(tmpMediaUserName.length <= 32) {
                                sendBuffer.put(tmpMediaUserName);
                                for ( int i = 0; i < (32 - tmpMediaUserName.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserName, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MediaUserPassWord
                    if(muUpdataMUMsg.GetMediaUserPassWord() != null) {
                        byte[] tmpMediaUserPassWord = null;
                        try {
                            tmpMediaUserPassWord = muUpdataMUMsg.GetMediaUserPassWord().getBytes("US-ASCII");
                            if(tmpMediaUserPassWord.length <= 16) {
                                sendBuffer.put(tmpMediaUserPassWord);
                                for ( int i = 0; i < (16 - tmpMediaUserPassWord.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserPassWord, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //MediaUserDeviceId
                    if(muUpdataMUMsg.GetMediaUserDeviceId() != null) {
                        byte[] tmpMediaUserDeviceId = null;
                        try {
                            tmpMediaUserDeviceId = muUpdataMUMsg.GetMediaUserDeviceId().getBytes("US-ASCII");
                            if(tmpMediaUserDeviceId.length <= 32) {
                                sendBuffer.put(tmpMediaUserDeviceId);
                                for ( int i = 0; i < (32 - tmpMediaUserDeviceId.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserDeviceId, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemAckConfirmMsg:{
                MU_UAS_UpdateMediaUserToSystemAckConfirmMsg muUpdataMUAckConfirmMsg = (MU_UAS_UpdateMediaUserToSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdataMUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muUpdataMUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceToSystemMsg:{
                MU_UAS_UpdateMediaDeviceToSystemMsg muUpdateMDMsg = (MU_UAS_UpdateMediaDeviceToSystemMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMDMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muUpdateMDMsg.GetDeviceId());
                    //DevicePW
                    if(muUpdateMDMsg.GetDevicePassword() != null) {
                        byte[] tmpDevicePW = null;
                        try {
                            tmpDevicePW = muUpdateMDMsg.GetDevicePassword().getBytes("US-ASCII");
                            if(tmpDevicePW.length <= 16) {
                                sendBuffer.put(tmpDevicePW);
                                for ( int i = 0; i < (16 - tmpDevicePW.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDevicePW, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.putLong(muUpdateMDMsg.GetDeviceMedeiaCapability());
                    sendBuffer.putLong(muUpdateMDMsg.GetDeviceOperateCapability());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg:{
                MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg muUpdateMDAckConfirmMsg = (MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceMsg:{
                MU_UAS_UpdateMediaUserMediaDeviceMsg muUpdateMUDMsg = (MU_UAS_UpdateMediaUserMediaDeviceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMUDMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMUDMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muUpdateMUDMsg.GetDeviceId());
                    //DeviceType
                    if(muUpdateMUDMsg.GetDeviceType() == MediaDeviceType.DT_PRIVATE){
                        sendBuffer.putInt(0);
                    }
                    else if(muUpdateMUDMsg.GetDeviceType() == MediaDeviceType.DT_COMMERCIAL){
                        sendBuffer.putInt(1);
                    }
                    else if(muUpdateMUDMsg.GetDeviceType() == MediaDeviceType.DT_PUBLIC){
                        sendBuffer.putInt(2);
                    }
                    else{
                        sendBuffer.putInt(0);
                    }
                    //DeviceLabel
                    if(muUpdateMUDMsg.GetDeviceLabel() != null) {
                        byte[] tmpDeviceLabel = null;
                        try {
                            tmpDeviceLabel = muUpdateMUDMsg.GetDeviceLabel().getBytes("UTF-16BE");
                            if(tmpDeviceLabel.length <= 32) {
                                sendBuffer.put(tmpDeviceLabel);
                                for ( int i = 0; i < (32 - tmpDeviceLabel.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceLabel, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //DeviceDescription
                    if(muUpdateMUDMsg.GetDeviceDescription() != null) {
                        byte[] tmpDeviceDescription = null;
                        try {
                            tmpDeviceDescription = muUpdateMUDMsg.GetDeviceDescription().getBytes("UTF-16BE");
                            if(tmpDeviceDescription.length <= 64) {
                                sendBuffer.put(tmpDeviceDescription);
                                for ( int i = 0; i < (64 - tmpDeviceDescription.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpDeviceDescription, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //DeviceEnableState
                    if(muUpdateMUDMsg.GetDeviceEnableState() == MediaDeviceEnableState.ES_DISABLED){
                        sendBuffer.putInt(0);
                    }
                    else if(muUpdateMUDMsg.GetDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(0);
                    }
                    sendBuffer.putLong(muUpdateMUDMsg.GetDeviceServiceOder());
                    sendBuffer.putInt(muUpdateMUDMsg.GetDeviceUserPort());
                    sendBuffer.putInt(muUpdateMUDMsg.GetDeviceGuestPort());
                    sendBuffer.putLong(muUpdateMUDMsg.GetGuestMediaRight());
                    sendBuffer.putLong(muUpdateMUDMsg.GetGuestOperateRight());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg:{
                MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg muUpdateMUDAckConfirmMsg = (MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMUDAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMUDAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserMsg:{
                MU_UAS_UpdateMediaDeviceMediaUserMsg muUpdateMDUMsg = (MU_UAS_UpdateMediaDeviceMediaUserMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMDUMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMDUMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muUpdateMDUMsg.GetDeviceId());
                    sendBuffer.putLong(muUpdateMDUMsg.GetUserId());
                    //UserType
                    if(muUpdateMDUMsg.GetUserType() == MediaUserType.UT_OWNER){
                        sendBuffer.putInt(0);
                    }
                    else if(muUpdateMDUMsg.GetUserType() == MediaUserType.UT_USER){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(2);
                    }
                    //UserLabel
                    if(muUpdateMDUMsg.GetUserLabel() != null) {
                        byte[] tmpUserLabel = null;
                        try {
                            tmpUserLabel = muUpdateMDUMsg.GetUserLabel().getBytes("UTF-16BE");
                            if(tmpUserLabel.length <= 32) {
                                sendBuffer.put(tmpUserLabel);
                                for ( int i = 0; i < (32 - tmpUserLabel.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpUserLabel, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    sendBuffer.putLong(muUpdateMDUMsg.GetUserMedeiaRight());
                    sendBuffer.putLong(muUpdateMDUMsg.GetUserOperateRight());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg:{
                MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg muUpdateMDUAckConfirmMsg = (MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateMDUAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateMDUAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackMsg:{
                MU_UAS_MediaUserFeedBackMsg muFeedBackMsg = (MU_UAS_MediaUserFeedBackMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muFeedBackMsg.GetMsgType());
                    sendBuffer.putLong(muFeedBackMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //MediaUserAccount
                    if(muFeedBackMsg.GetMediaUserAccount() != null) {
                        byte[] tmpMediaUserAccount = null;
                        try {
                            tmpMediaUserAccount = muFeedBackMsg.GetMediaUserAccount().getBytes("US-ASCII");
                            if(tmpMediaUserAccount.length <= 64) {
                                sendBuffer.put(tmpMediaUserAccount);
                                for ( int i = 0; i < (64 - tmpMediaUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MediaUserFeedBack
                    if(muFeedBackMsg.GetMediaUserFeedBack() != null) {
                        byte[] tmpMediaUserFeedBack = null;
                        try {
                            tmpMediaUserFeedBack = muFeedBackMsg.GetMediaUserFeedBack().getBytes("UTF-16BE");
                            if(tmpMediaUserFeedBack.length <= 128) {
                                sendBuffer.put(tmpMediaUserFeedBack);
                                for ( int i = 0; i < (128 - tmpMediaUserFeedBack.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserFeedBack, 0, 128);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackAckConfirmMsg:{
                MU_UAS_MediaUserFeedBackAckConfirmMsg muFeedBackAckConfirmMsg = (MU_UAS_MediaUserFeedBackAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muFeedBackAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muFeedBackAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MessageBoxMessageMsg:{
                MU_UAS_MessageBoxMessageMsg muMessageBoxMsg = (MU_UAS_MessageBoxMessageMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMessageBoxMsg.GetMsgType());
                    sendBuffer.putLong(muMessageBoxMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    //MsgSenderName
                    if(muMessageBoxMsg.GetMsgSenderName() != null) {
                        byte[] tmpMsgSenderName = null;
                        try {
                            tmpMsgSenderName = muMessageBoxMsg.GetMsgSenderName().getBytes("UTF-16BE");
                            if(tmpMsgSenderName.length <= 32) {
                                sendBuffer.put(tmpMsgSenderName);
                                for ( int i = 0; i < (32 - tmpMsgSenderName.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMsgSenderName, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 32; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 32; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //MsgSenderType
                    if(muMessageBoxMsg.GetMsgSenderType() == MediaUserType.UT_OWNER){
                        sendBuffer.putInt(0);
                    }
                    else if(muMessageBoxMsg.GetMsgSenderType() == MediaUserType.UT_USER){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(2);
                    }
                    sendBuffer.putLong(muMessageBoxMsg.GetMediaDeviceId());
                    sendBuffer.putLong(muMessageBoxMsg.GetMediaId());
                    sendBuffer.putLong(muMessageBoxMsg.GetMsgUserId());
                    //MsgUserType
                    if(muMessageBoxMsg.GetMsgUserType() == MessageUserType.UT_OWNER){
                        sendBuffer.putInt(0);
                    }
                    else if(muMessageBoxMsg.GetMsgUserType() == MessageUserType.UT_USER){
                        sendBuffer.putInt(1);
                    }
                    else{
                        sendBuffer.putInt(2);
                    }
                    //MsgString
                    if(muMessageBoxMsg.GetMsgString() != null) {
                        byte[] tmpMsgString = null;
                        try {
                            tmpMsgString = muMessageBoxMsg.GetMsgString().getBytes("UTF-16BE");
                            if(tmpMsgString.length <= 64) {
                                sendBuffer.put(tmpMsgString);
                                for ( int i = 0; i < (64 - tmpMsgString.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMsgString, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MessageBoxMessageAckConfirmMsg:{
                MU_UAS_MessageBoxMessageAckConfirmMsg muMessageBoxAckConfirmMsg = (MU_UAS_MessageBoxMessageAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMessageBoxAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMessageBoxAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserPasswordMsg:{
                MU_UAS_MediaUserPasswordMsg muPMMsg = (MU_UAS_MediaUserPasswordMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muPMMsg.GetMsgType());
                    sendBuffer.putLong(muPMMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //MediaUserAccount
                    if(muPMMsg.GetMediaUserAccount() != null) {
                        byte[] tmpMediaUserAccount = null;
                        try {
                            tmpMediaUserAccount = muPMMsg.GetMediaUserAccount().getBytes("US-ASCII");
                            if(tmpMediaUserAccount.length <= 64) {
                                sendBuffer.put(tmpMediaUserAccount);
                                for ( int i = 0; i < (64 - tmpMediaUserAccount.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpMediaUserAccount, 0, 64);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            for ( int i = 0; i < 64; i++ )
                                sendBuffer.put((byte)0);
                        }
                    }
                    else{
                        for ( int i = 0; i < 64; i++ )
                            sendBuffer.put((byte)0);
                    }
                    //PasswordMethod
                    if(muPMMsg.GetPasswordMethod() == PasswordMethod.PM_EMAIL){
                        sendBuffer.putInt(0);
                    }
                    else if(muPMMsg.GetPasswordMethod() == PasswordMethod.PM_SMS){
                        sendBuffer.putInt(1);
                    }
                    else if(muPMMsg.GetPasswordMethod() == PasswordMethod.PM_BOTH){
                        sendBuffer.putInt(2);
                    }
                    else{
                        sendBuffer.putInt(0);
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserPasswordAckConfirmMsg:{
                MU_UAS_MediaUserPasswordAckConfirmMsg muPMAckConfirmMsg = (MU_UAS_MediaUserPasswordAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muPMAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muPMAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_StorageServiceCheckMsg:{
                MU_UAS_StorageServiceCheckMsg muSSCheckMsg = (MU_UAS_StorageServiceCheckMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSSCheckMsg.GetMsgType());
                    sendBuffer.putLong(muSSCheckMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    //ServiceSN
                    if(muSSCheckMsg.GetServiceSN() != null) {
                        byte[] tmpServiceSN = null;
                        try {
                            tmpServiceSN = muSSCheckMsg.GetServiceSN().getBytes("US-ASCII");
                            if(tmpServiceSN.length <= 32) {
                                sendBuffer.put(tmpServiceSN);
                                for ( int i = 0; i < (32 - tmpServiceSN.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpServiceSN, 0, 32);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    //ServicePW
                    if(muSSCheckMsg.GetServicePW() != null) {
                        byte[] tmpServicePW = null;
                        try {
                            tmpServicePW = muSSCheckMsg.GetServicePW().getBytes("US-ASCII");
                            if(tmpServicePW.length <= 16) {
                                sendBuffer.put(tmpServicePW);
                                for ( int i = 0; i < (16 - tmpServicePW.length); i++ ){
                                    sendBuffer.put((byte)0);
                                }
                            }
                            else{
                                sendBuffer.put(tmpServicePW, 0, 16);
                            }
                        }
                        catch(UnsupportedEncodingException exception){
                            status = false;
                            break;
                        }
                    }
                    else{
                        status = false;
                        break;
                    }
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_StorageServiceCheckAckConfirmMsg:{
                MU_UAS_StorageServiceCheckAckConfirmMsg muSSCheckAckConfirmMsg = (MU_UAS_StorageServiceCheckAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muSSCheckAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muSSCheckAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddStorageServiceMsg:{
                MU_UAS_AddStorageServiceMsg muAddSSMsg = (MU_UAS_AddStorageServiceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddSSMsg.GetMsgType());
                    sendBuffer.putLong(muAddSSMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muAddSSMsg.GetDeviceId());
                    sendBuffer.putLong(muAddSSMsg.GetServiceId());
                    sendBuffer.putLong(muAddSSMsg.GetMediaId());
                    sendBuffer.putLong(muAddSSMsg.GetStorageTime());
                    sendBuffer.putLong(muAddSSMsg.GetServiceTime());
                    sendBuffer.putLong(muAddSSMsg.GetCSSServerId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_AddStorageServiceAckConfirmMsg:{
                MU_UAS_AddStorageServiceAckConfirmMsg muAddSSAckConfirmMsg = (MU_UAS_AddStorageServiceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muAddSSAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muAddSSAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveStorageServiceMsg:{
                MU_UAS_RemoveStorageServiceMsg muRemoveSSMsg = (MU_UAS_RemoveStorageServiceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveSSMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveSSMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muRemoveSSMsg.GetDeviceId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_RemoveStorageServiceAckConfirmMsg:{
                MU_UAS_RemoveStorageServiceAckConfirmMsg muRemoveSSAckConfirmMsg = (MU_UAS_RemoveStorageServiceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muRemoveSSAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muRemoveSSAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceMsg:{
                MU_UAS_UpdateStorageServiceMsg muUpdateSSMsg = (MU_UAS_UpdateStorageServiceMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateSSMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateSSMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muUpdateSSMsg.GetDeviceId());
                    sendBuffer.putLong(muUpdateSSMsg.GetServiceId());
                    sendBuffer.putLong(muUpdateSSMsg.GetMediaId());
                    sendBuffer.putLong(muUpdateSSMsg.GetStorageTime());
                    sendBuffer.putLong(muUpdateSSMsg.GetServiceTime());
                    sendBuffer.putLong(muUpdateSSMsg.GetCSSServerId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceAckConfirmMsg:{
                MU_UAS_UpdateStorageServiceAckConfirmMsg muUpdateSSAckConfirmMsg = (MU_UAS_UpdateStorageServiceAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muUpdateSSAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muUpdateSSAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaFileListMsg:{
                MU_UAS_MediaFileListMsg muMFListMsg = (MU_UAS_MediaFileListMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFListMsg.GetMsgType());
                    sendBuffer.putLong(muMFListMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMFListMsg.GetDeviceId());
                    if(muMFListMsg.GetActivityOnly() == true)
                        sendBuffer.putInt(1);
                    else
                        sendBuffer.putInt(0);
                    sendBuffer.putLong(muMFListMsg.GetFromTime());
                    sendBuffer.putLong(muMFListMsg.GetToTime());
                    sendBuffer.putInt(muMFListMsg.GetFetchIndex());
                    sendBuffer.putInt(muMFListMsg.GetFetchNumber());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaFileListAckConfirmMsg:{
                MU_UAS_MediaFileListAckConfirmMsg muMFListAckConfirmMsg = (MU_UAS_MediaFileListAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFListAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMFListAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putInt(muMFListAckConfirmMsg.GetPackageNumber());
                    sendBuffer.putInt(muMFListAckConfirmMsg.GetPackageId());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg:{
                MU_UAS_MediaFilePlayMsg muMFPlayMsg = (MU_UAS_MediaFilePlayMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFPlayMsg.GetMsgType());
                    sendBuffer.putLong(muMFPlayMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMFPlayMsg.GetDeviceId());
                    sendBuffer.putLong(muMFPlayMsg.GetFileIndex());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaFilePlayAckConfirmMsg:{
                MU_UAS_MediaFilePlayAckConfirmMsg muMFPlayAckConfirmMsg = (MU_UAS_MediaFilePlayAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFPlayAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMFPlayAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaFileReleaseMsg:{
                MU_UAS_MediaFileReleaseMsg muMFReleaseMsg = (MU_UAS_MediaFileReleaseMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFReleaseMsg.GetMsgType());
                    sendBuffer.putLong(muMFReleaseMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMFReleaseMsg.GetDeviceId());
                    sendBuffer.putLong(muMFReleaseMsg.GetFileIndex());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaFileReleaseAckConfirmMsg:{
                MU_UAS_MediaFileReleaseAckConfirmMsg muMFReleaseAckConfirmMsg = (MU_UAS_MediaFileReleaseAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMFReleaseAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMFReleaseAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserSuspendMsg:{
                MU_UAS_MediaUserSuspendMsg muMUSuspendMsg = (MU_UAS_MediaUserSuspendMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUSuspendMsg.GetMsgType());
                    sendBuffer.putLong(muMUSuspendMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMUSuspendMsg.GetDeviceId());
                    sendBuffer.putLong(muMUSuspendMsg.GetFileIndex());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserSuspendAckConfirmMsg:{
                MU_UAS_MediaUserSuspendAckConfirmMsg muMUSuspendAckConfirmMsg = (MU_UAS_MediaUserSuspendAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUSuspendAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMUSuspendAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserResumeMsg:{
                MU_UAS_MediaUserResumeMsg muMUResumeMsg = (MU_UAS_MediaUserResumeMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUResumeMsg.GetMsgType());
                    sendBuffer.putLong(muMUResumeMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMUResumeMsg.GetDeviceId());
                    sendBuffer.putLong(muMUResumeMsg.GetFileIndex());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaUserResumeAckConfirmMsg:{
                MU_UAS_MediaUserResumeAckConfirmMsg muMUResumeAckConfirmMsg = (MU_UAS_MediaUserResumeAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUResumeAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMUResumeAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaFileOperateMsg:{
                MU_UAS_MediaFileOperateMsg muMUOperateMsg = (MU_UAS_MediaFileOperateMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUOperateMsg.GetMsgType());
                    sendBuffer.putLong(muMUOperateMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.putLong(muMUOperateMsg.GetDeviceId());
                    sendBuffer.putLong(muMUOperateMsg.GetFileIndex());
                    //OperateType
                    if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_PLAYBACK)
                        sendBuffer.putInt(0);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_DFILE_D)
                        sendBuffer.putInt(1);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_DFILE_U)
                        sendBuffer.putInt(2);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_HFILE_H)
                        sendBuffer.putInt(3);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_HFILE_U)
                        sendBuffer.putInt(4);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_PFILE_P)
                        sendBuffer.putInt(5);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_PFILE_U)
                        sendBuffer.putInt(6);
                    else if(muMUOperateMsg.GetOperateType() == MediaFileOperateType.OT_DOWNLOAD)
                        sendBuffer.putInt(7);
                    else
                        sendBuffer.putInt(0);
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
            case AnyShareLiveMessageType.MU_UAS_MediaFileOperateAckConfirmMsg:{
                MU_UAS_MediaFileOperateAckConfirmMsg muMUOperateAckConfirmMsg = (MU_UAS_MediaFileOperateAckConfirmMsg) message;
                if(uasSocketAddress != null){
                    ///////////////////////////sendBuffer Def
                    sendBuffer.putInt(serviceId);
                    sendBuffer.putInt(muMUOperateAckConfirmMsg.GetMsgType());
                    sendBuffer.putLong(muMUOperateAckConfirmMsg.GetMsgId());
                    sendBuffer.putLong(aslApplication.GetMediaUserId());
                    sendBuffer.putLong(aslApplication.GetMediaUserToken());
                    sendBuffer.flip();
                    try {
                        datagramChannel.send(sendBuffer, uasSocketAddress);
                        status = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        status = false;
                    }
                }
                break;
            }
        }
        return status;
    }

	/**
	 * Encodes a UAS->MU acknowledgement and sends it to uasSocketAddress. Returns false for an
	 * unknown type, a null address or an IOException from send; nothing is retried. Success only
	 * means send did not throw.
	 */
	private boolean UAS_MU_DatagramTransmit(AnyShareLiveMessage srcMessage) {

		boolean datagramTransmitResult = true;

		// A new buffer for each call starts at position 0, so no clear is needed. ByteBuffer
		// defaults to big-endian, so every int and long goes out most significant byte first. The
		// largest layout here is 44 bytes, well under the 512 allocated.
		ByteBuffer byteBuffer = ByteBuffer.allocate(512);

		switch(srcMessage.GetMsgType()) {

			// Each case casts to the class that matches its type number. A message whose type and
			// class disagree throws ClassCastException here instead of returning false.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
			{
				UAS_MU_MediaDeviceUpdateAckMsg uas_mu_mediaDeviceUpdateAckMsg = (UAS_MU_MediaDeviceUpdateAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					// Common layout for every case: serviceId (4), type (4), msgId (8), media user
					// id (8), media user token (8), result code (4) = 36 bytes. User id and token
					// come from the application at send time, not from the message.
					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaDeviceUpdateAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaDeviceUpdateAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaDeviceUpdateAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					// With no UAS address set, nothing is sent and the call reports failure.
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
			{
				UAS_MU_MediaDeviceStateAckMsg uas_mu_mediaDeviceStateAckMsg = (UAS_MU_MediaDeviceStateAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaDeviceStateAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaDeviceStateAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaDeviceStateAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
			{
				UAS_MU_MediaDeviceUploadAckMsg uas_mu_mediaDeviceUploadAckMsg = (UAS_MU_MediaDeviceUploadAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaDeviceUploadAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaDeviceUploadAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaDeviceUploadAckMsg.GetResultCode());
					// The upload, storage report and storage event acks add package number and
					// then package id after the result code, making 44 bytes. The receiver depends
					// on this order.
					byteBuffer.putInt(uas_mu_mediaDeviceUploadAckMsg.GetPackageNumber());
					byteBuffer.putInt(uas_mu_mediaDeviceUploadAckMsg.GetPackageId());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
			{
				UAS_MU_MediaDeviceRemoveAckMsg uas_mu_mediaDeviceRemoveAckMsg = (UAS_MU_MediaDeviceRemoveAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaDeviceRemoveAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaDeviceRemoveAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaDeviceRemoveAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
			{
				UAS_MU_MediaUserRegisterRequestAckMsg uas_mu_mediaUserRegisterRequestAckMsg = (UAS_MU_MediaUserRegisterRequestAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaUserRegisterRequestAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaUserRegisterRequestAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaUserRegisterRequestAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
			{
				UAS_MU_UploadMediaUserMediaDeviceAckMsg uas_mu_uploadMediaUserMediaDeviceAckMsg = (UAS_MU_UploadMediaUserMediaDeviceAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_uploadMediaUserMediaDeviceAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_uploadMediaUserMediaDeviceAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_uploadMediaUserMediaDeviceAckMsg.GetResultCode());
					byteBuffer.putInt(uas_mu_uploadMediaUserMediaDeviceAckMsg.GetPackageNumber());
					byteBuffer.putInt(uas_mu_uploadMediaUserMediaDeviceAckMsg.GetPackageId());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
			{
				UAS_MU_UploadMediaDeviceMediaUserAckMsg uas_mu_uploadMediaDeviceMediaUserAckMsg = (UAS_MU_UploadMediaDeviceMediaUserAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_uploadMediaDeviceMediaUserAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_uploadMediaDeviceMediaUserAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_uploadMediaDeviceMediaUserAckMsg.GetResultCode());
					byteBuffer.putInt(uas_mu_uploadMediaDeviceMediaUserAckMsg.GetPackageNumber());
					byteBuffer.putInt(uas_mu_uploadMediaDeviceMediaUserAckMsg.GetPackageId());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
			{
				UAS_MU_MediaUserRemoveAckMsg uas_mu_mediaUserRemoveAckMsg = (UAS_MU_MediaUserRemoveAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaUserRemoveAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaUserRemoveAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaUserRemoveAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
			{
				UAS_MU_MediaUserDeregisterAckMsg uas_mu_mediaUserDeregisterAckMsg = (UAS_MU_MediaUserDeregisterAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaUserDeregisterAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaUserDeregisterAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaUserDeregisterAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
			{
				UAS_MU_StorageServiceReportAckMsg uas_mu_storageServiceReportAckMsg = (UAS_MU_StorageServiceReportAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_storageServiceReportAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_storageServiceReportAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_storageServiceReportAckMsg.GetResultCode());
					byteBuffer.putInt(uas_mu_storageServiceReportAckMsg.GetPackageNumber());
					byteBuffer.putInt(uas_mu_storageServiceReportAckMsg.GetPackageId());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
			{
				UAS_MU_StorageServiceExpireAckMsg uas_mu_storageServiceExpireAckMsg = (UAS_MU_StorageServiceExpireAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_storageServiceExpireAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_storageServiceExpireAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_storageServiceExpireAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
			{
				UAS_MU_StorageEventReportAckMsg uas_mu_storageEventReportAckMsg = (UAS_MU_StorageEventReportAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_storageEventReportAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_storageEventReportAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_storageEventReportAckMsg.GetResultCode());
					byteBuffer.putInt(uas_mu_storageEventReportAckMsg.GetPackageNumber());
					byteBuffer.putInt(uas_mu_storageEventReportAckMsg.GetPackageId());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
			{
				UAS_MU_MessageBoxMessageAckMsg uas_mu_messageBoxMessageAckMsg = (UAS_MU_MessageBoxMessageAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_messageBoxMessageAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_messageBoxMessageAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_messageBoxMessageAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
			{
				UAS_MU_MediaDeviceActivityAckMsg uas_mu_mediaDeviceActivityAckMsg = (UAS_MU_MediaDeviceActivityAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaDeviceActivityAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaDeviceActivityAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaDeviceActivityAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
			{
				UAS_MU_ReleaseMediaAckMsg uas_mu_releaseMediaAckMsg = (UAS_MU_ReleaseMediaAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_releaseMediaAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_releaseMediaAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_releaseMediaAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			// Types in the UAS->MU range that have no case here are not sent.
			default:
			{
				datagramTransmitResult = false;
			}
			break;
		}

		return datagramTransmitResult;
	}

	/**
	 * Sends to sapSocketAddress. Only type 25001 is encoded. Every other type, including those
	 * that DatagramTransmit passes here because they fall outside both UAS ranges, returns false.
	 */
	private boolean MU_SAP_DatagramTransmit(AnyShareLiveMessage srcMessage) {

		boolean datagramTransmitResult = true;

		ByteBuffer byteBuffer = ByteBuffer.allocate(512);

		switch(srcMessage.GetMsgType()) {

			case AnyShareLiveMessageType.MU_SAP_MediaUserAgentAddressMsg:
			{
				MU_SAP_MediaUserAgentAddressMsg mu_sap_mediaUserAgentAddressMsg = (MU_SAP_MediaUserAgentAddressMsg) srcMessage;

				if (sapSocketAddress != null) {
					// Same header as the UAS acks but with no result code: 4 + 4 + 8 + 8 + 8 = 32
					// bytes.
					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(mu_sap_mediaUserAgentAddressMsg.GetMsgType());
					byteBuffer.putLong(mu_sap_mediaUserAgentAddressMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer, sapSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				} else {
					datagramTransmitResult = false;
				}
			}
			break;

			default:
			{
				datagramTransmitResult = false;
			}
			break;
		}

		return datagramTransmitResult;

	}


	/**
	 * Routes a message by its type number. Both range checks are strict. Types 21000, 21500 and
	 * 22000 themselves fall through to the SAP branch. For example, 21500 is neither MU->UAS nor
	 * UAS->MU, so it reaches MU_SAP_DatagramTransmit and returns false.
	 */
	private boolean DatagramTransmit(AnyShareLiveMessage srcMessage) {

		boolean datagramTransmitResult = true;

		// MU->UAS types lie between 21000 and 21500, UAS->MU types between 21500 and 22000
		if(21000 <
				srcMessage.GetMsgType() &&
				srcMessage.GetMsgType() < 21500) {

			datagramTransmitResult = MU_UAS_DatagramTransmit(srcMessage);
		}
		else if(21500 <
				srcMessage.GetMsgType() &&
				srcMessage.GetMsgType() < 22000) {

			// For example, 21508 lies in (21500, 22000) and is encoded with the two extra package
			// fields.
			datagramTransmitResult = UAS_MU_DatagramTransmit(srcMessage);
		}
		else {
			// Everything outside both ranges ends up here, so only 25001 can succeed on this path.
			datagramTransmitResult = MU_SAP_DatagramTransmit(srcMessage);
		}

		return datagramTransmitResult;
	}

    /**
     * Transmits at once, without the send queue, the ack list or retries.
     */
    private boolean DatagramConfirm(AnyShareLiveMessage message) {
        // send message
        return DatagramTransmit(message);
    }

    class DatagramReceiver extends Thread {
        private DatagramChannel datagramChannel = null;

        public DatagramReceiver(DatagramChannel datagramChannel) {
            this.datagramChannel = datagramChannel;
        }

        public void run() {
            InetSocketAddress fromInetSocketAddress;
            // A datagram longer than 512 bytes is truncated to fit and the rest is discarded.
            ByteBuffer receiveByteBuffer = ByteBuffer.allocate(512);
            while(ServiceStarted()) {
                // receive datagram
                ((Buffer) receiveByteBuffer).clear();

                try {
                    fromInetSocketAddress = (InetSocketAddress) datagramChannel.receive(receiveByteBuffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A receive error only skips this datagram. The loop ends only when
                    // ServiceStarted() turns false.
                    continue;
                }

                ((Buffer) receiveByteBuffer).flip();

                // datagram handle
                DatagramHandle(fromInetSocketAddress, receiveByteBuffer);
            }

            try {
                // The sender may hold this same channel. Closing an already closed channel has no
                // effect.
                datagramChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    class DatagramSender extends Thread {
        private DatagramChannel datagramChannel = null;

        public DatagramSender(DatagramChannel datagramChannel) {
            this.datagramChannel = datagramChannel;
        }

        public void run() {
            MessageWaitForSendContext messageContext;

            while(ServiceStarted()) {
                // This monitor is the MessageWaitForSend instance that its own methods lock, so
                // those calls re-enter it. Anything that appends must notify on it, and so must
                // stopping the service, or this thread stays in wait().
                synchronized (messageWaitForSend) {
                    while(ServiceStarted() && messageWaitForSend.IsEmpty()) {
                        try {
                            messageWaitForSend.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    while(ServiceStarted() && !messageWaitForSend.IsEmpty()) {
                        messageContext = messageWaitForSend.RetrieveMessage();
                        // Held from the send until the context is in the ack list: the receiver looks a reply up there under this monitor.
                        synchronized (messageWaitForAck) {
                        if (DatagramTransmit(messageContext.GetMessage())) {
                            // The ack list and a context's send count are the only retry state.
                            // Lookups there match by identity, so a resend must reuse the same
                            // context object.
                            messageWaitForAck.AddMessage(messageContext);
                        } else {
                            // A context already in the ack list is a resend; its failed transmit
                            // still counts as an attempt and restarts the 5 s timer. Only a first
                            // attempt that fails is reported and dropped, without ever entering
                            // the ack list.
                            if (!messageWaitForAck.ContainsMessage(messageContext)) {
                                // notify the component that sending failed
                                AnyShareLiveComponent aslComponent = messageContext.GetComponent();
                                long sendMessageKey = messageContext.GetMessageKey();

                                Bundle bundle = new Bundle();
                                bundle.putLong("S_MSG_KEY", sendMessageKey);

                                Message aslMessage = new Message();
                                aslMessage.what = AndroidMessageType.MessageSentDiscarded;
                                aslMessage.setData(bundle);

                                SendMessage(aslComponent, aslMessage);
                            } else {
                                messageWaitForAck.AddMessage(messageContext);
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

    class HeartBeatKeeper {
        private Timer  heartBeatKeepTimer     = null;
        private HeartBeatKeepTimerTask heartBeatKeepTimerTask = null;

        public HeartBeatKeeper() {
            heartBeatKeepTimer     = new Timer("HeartBeatKeepTimer", true);
            heartBeatKeepTimerTask = new HeartBeatKeepTimerTask();

            // Daemon timer, so it never keeps the process alive. The first beat runs at once, then
            // every 20 s.
            heartBeatKeepTimer.schedule(heartBeatKeepTimerTask,  0, 20000);
        }

        public void Stop() {
            heartBeatKeepTimer.cancel();
        }

        class HeartBeatKeepTimerTask extends TimerTask {
            public void run() {
                if (ServiceStarted()) {
                    // heart beat
                    AnyShareLiveMessage aslMessage = new MU_UAS_HeartBeatMsg(aslApplication.GetMediaUserId(), null);
                    long aslMessageKey = MsgIdGenerator.MsgId();

                    // Stored under its key before queuing, so the entry exists before any traffic
                    // for that key.
                    localMessageSent.AddMessage(aslMessageKey, aslMessage);
                    SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_CLIENTDATAGRAM_SERVICE);
                } else {
                    // Cancelling from inside the task lets this run finish and prevents later
                    // runs.
                    Stop();
                }
            }
        }
    }

    class MessageRegisterForNotify {
        private HashMap<Integer, HashSet<AnyShareLiveComponent>> messageRegisterForNotify = null;

        public MessageRegisterForNotify() {
            messageRegisterForNotify = new HashMap<Integer, HashSet<AnyShareLiveComponent>> ();
        }

        public void RegisterMessage(AnyShareLiveComponent aslComponent, int aslMessageType) {
            synchronized (this) {
                if (messageRegisterForNotify.containsKey(aslMessageType)) {
                    messageRegisterForNotify.get(aslMessageType).add(aslComponent);
                } else {
                    messageRegisterForNotify.put(aslMessageType, new HashSet<AnyShareLiveComponent>());
                    messageRegisterForNotify.get(aslMessageType).add(aslComponent);
                }
            }
        }

        public void RegisterMessage(AnyShareLiveComponent aslComponent, HashSet<Integer> aslMessageType) {
            synchronized (this) {
                Iterator i = aslMessageType.iterator();
                while(i.hasNext()){
                    // The raw iterator yields Integer, and the int cast unboxes it. Nested locking
                    // on this is reentrant.
                    RegisterMessage(aslComponent, (int) i.next());
                }
            }
        }

        public void UnregisterMessage(AnyShareLiveComponent aslComponent, int aslMessageType) {
            synchronized (this) {
                if (messageRegisterForNotify.containsKey(aslMessageType)) {
                    messageRegisterForNotify.get(aslMessageType).remove(aslComponent);

                    // Empty sets are removed, so every key that remains has at least one
                    // component.
                    if (messageRegisterForNotify.get(aslMessageType).isEmpty()) {
                        messageRegisterForNotify.remove(aslMessageType);
                    }
                }
            }
        }

        public void UnregisterMessage(AnyShareLiveComponent aslComponent) {
            synchronized (this) {
                Iterator i = messageRegisterForNotify.keySet().iterator();
                int aslMessageType;
                while(i.hasNext()){
                    aslMessageType = (int) i.next();
                    messageRegisterForNotify.get(aslMessageType).remove(aslComponent);

                    if (messageRegisterForNotify.get(aslMessageType).isEmpty()) {
                        // remove through the iterator to keep iterating safely
                        i.remove();
                    }
                }
            }
        }

        /**
         * Returns the live map, not a copy. Callers must lock this object while iterating it.
         */
        public HashMap<Integer, HashSet<AnyShareLiveComponent>> GetMessageRegisterForNotify() {
            synchronized (this) {
                return messageRegisterForNotify;
            }
        }

        public void ClearMessage() {
            synchronized (this) {
                messageRegisterForNotify.clear();
            }
        }
    }

    class MessageWaitForAck {
        private LinkedList<MessageWaitForAckContext> messageWaitForAck = null;
        private MessageResender messageResender = null;

        public MessageWaitForAck() {
            messageWaitForAck = new LinkedList<MessageWaitForAckContext>();
            messageResender = new MessageResender();
        }

        public void AddMessage(MessageWaitForSendContext messageContext) {
            synchronized (this) {
                // An entry already present counts as a resend: the count goes up and the timer
                // restarts. A new entry starts at 1.
                MessageWaitForAckContext context = GetMessage(messageContext);
                if (context != null) {
                    context.MessageResend();
                } else {
                    messageWaitForAck.add(new MessageWaitForAckContext(messageContext));
                }

                context = GetMessage(messageContext);
                AnyShareLiveComponent aslComponent = context.GetMessage().GetComponent();
                long sendMessageKey = context.GetMessage().GetMessageKey();
                int  sendTimes  = context.GetMessageSendTimes();

                Bundle bundle = new Bundle();
                bundle.putLong("S_MSG_KEY", sendMessageKey);

                Message aslMessage = new Message();

                // The notice code follows the send count after this attempt. The resender keeps
                // the count at 3 or below, so one case always matches.
                switch(sendTimes) {
                    case 1:
                        aslMessage.what = AndroidMessageType.MessageSentFirstTime;
                        break;
                    case 2:
                        aslMessage.what = AndroidMessageType.MessageSentSecondTime;
                        break;
                    case 3:
                        aslMessage.what = AndroidMessageType.MessageSentThirdTime;
                        break;
                }

                aslMessage.setData(bundle);

                SendMessage(aslComponent, aslMessage);
            }
        }

        public void RemoveMessage(MessageWaitForSendContext messageContext) {
            synchronized (this) {
                Iterator i = messageWaitForAck.iterator();

                while(i.hasNext()) {
                    if ( ((MessageWaitForAckContext)i.next()).GetMessage() == messageContext ) {
                        i.remove();
                        break;
                    }
                }
            }
        }

        public boolean ContainsMessage(MessageWaitForSendContext messageContext) {
            synchronized (this) {
                Iterator i = messageWaitForAck.iterator();

                while(i.hasNext()) {
                    if ( ((MessageWaitForAckContext)i.next()).GetMessage() == messageContext ) {
                        return true;
                    }
                }

                return false;
            }
        }

        public MessageWaitForAckContext GetMessage(MessageWaitForSendContext messageContext) {
            synchronized (this) {
                Iterator i = messageWaitForAck.iterator();
                MessageWaitForAckContext context;

                while(i.hasNext()) {
                    context = (MessageWaitForAckContext)i.next();

                    if ( context.GetMessage() == messageContext ) {
                        return context;
                    }
                }

                return null;
            }
        }

        public MessageWaitForAckContext GetMessage(int messageIndex) {
            synchronized (this) {
                // Throws IndexOutOfBoundsException for an index outside the list.
                return messageWaitForAck.get(messageIndex);
            }
        }

        /**
         * Live list. Iterate it only while holding this MessageWaitForAck's monitor.
         */
        public LinkedList<MessageWaitForAckContext> GetMessage() {
            synchronized (this) {
                return messageWaitForAck;
            }
        }

        public void ClearMessage() {
            synchronized (this) {
                messageWaitForAck.clear();
            }
        }

        class MessageResender {
            private Timer  messageResenderTimer     = null;
            private MessageResenderTimerTask messageResenderTimerTask = null;

            public MessageResender() {
                messageResenderTimer     = new Timer("MessageResenderTimer", true);
                messageResenderTimerTask = new MessageResenderTimerTask();

                // Daemon timer that checks every 1 s, starting at once. Each MessageWaitForAck
                // starts its own.
                messageResenderTimer.schedule(messageResenderTimerTask,  0, 1000);
            }

            public void StopMessageResender() {
                messageResenderTimer.cancel();
            }

            class MessageResenderTimerTask extends TimerTask {
                public void run() {
                    if (ServiceStarted()) {
                        // This locks the MessageWaitForAck instance, the same monitor its methods
                        // use, so the list cannot change during the scan. Removal must go through
                        // the iterator. The send queue is locked first, in the order DatagramSender takes them.
                        synchronized(messageWaitForSend) {
                        synchronized(MessageWaitForAck.this) {
                            long currentTimeMillis = System.currentTimeMillis();
                            Iterator i = messageWaitForAck.iterator();
                            MessageWaitForAckContext context;

                            while(i.hasNext()) {
                                context = (MessageWaitForAckContext)i.next();

                                // The timestamp is reset on each transmit, so the wait is 5 s
                                // after the latest send on a 1 s tick. For example, sends near 0
                                // s, 5-6 s and 10-12 s, then removal 5-6 s after the third, about
                                // 15-18 s after the first.
                                if ((currentTimeMillis - context.GetCurrentTimeMillis()) >= 5000) {
                                    // Requeue only below 3 sends, so the count seen by AddMessage
                                    // stays within 1..3. Until the requeued copy is transmitted
                                    // the timestamp stays stale and later ticks requeue it again;
                                    // AppendMessage drops the repeat.
                                    if (context.GetMessageSendTimes() < 3) {
                                        SendMessage(context.GetMessage());
                                    } else {
                                        // notify the component that no ack arrived
                                        i.remove();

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
                        }
                    } else {
                        StopMessageResender();
                    }
                }
            }
        }
    }
	
}
