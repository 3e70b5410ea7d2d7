package com.jalvinex.wamsharelive;

import android.app.Service;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class AnyShareLiveClientDatagramService extends Service {
    private DatagramChannel datagramChannel;

    /**
     * Transmits at once, without the send queue, the ack list or retries.
     */
    private boolean DatagramConfirm(AnyShareLiveMessage message) {
        // send message
        return DatagramTransmit(message);
    }

    /**
     * Returned for local binding, so clients call the service object directly.
     */
    public class AnyShareLiveDatagramServiceBinder extends Binder {
        public AnyShareLiveClientDatagramService getService() {
            return AnyShareLiveClientDatagramService.this;
        }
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
                                aslMessage.what = 10004;
                                aslMessage.setData(bundle);

                                SendMessage(aslComponent, aslMessage);
                            } else {
                                messageWaitForAck.AddMessage(messageContext);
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

    class LocalMessageHandler extends Handler {
        public void handleMessage(Message msg) {
            LocalMessageHandle(msg);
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
                        aslMessage.what = 10001;
                        break;
                    case 2:
                        aslMessage.what = 10002;
                        break;
                    case 3:
                        aslMessage.what = 10003;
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
                        // the iterator.
                        synchronized(messageWaitForAck) {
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
                                        aslMessage.what = 10005;
                                        aslMessage.setData(bundle);

                                        SendMessage(aslComponent, aslMessage);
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

    class MessageWaitForAckContext {
        private MessageWaitForSendContext messageContext   = null;
        private int messageSendTimes = 0;
        private long currentTimeMillis = 0;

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
                messageSendTimes += 1;
                currentTimeMillis = System.currentTimeMillis();
            }
        }
    }

    class MessageWaitForSend {
        private LinkedList<MessageWaitForSendContext> messageWaitForSend = null;

        public MessageWaitForSend() {
            messageWaitForSend = new LinkedList<MessageWaitForSendContext>();
        }

        public void AppendMessage(MessageWaitForSendContext messageContext) {
            synchronized (this) {
                Iterator i = messageWaitForSend.iterator();

                while(i.hasNext()) {
                    // Duplicates are matched by identity and ignored, so queuing a context that is
                    // still waiting has no effect.
                    if ( ((MessageWaitForSendContext)i.next()) == messageContext ) {
                        return;
                    }
                }

                messageWaitForSend.add(messageContext);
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

    class MessageWaitForSendContext {
        private AnyShareLiveMessage aslMessage = null;
        private long aslMessageKey = 0;
        private AnyShareLiveComponent aslComponent = null;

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

    private AnyShareLiveApplication aslApplication = null;

    private MessageRegisterForNotify   messageRegisterForNotify = null;
    private MessageWaitForSend         messageWaitForSend       = null;
    private MessageWaitForAck          messageWaitForAck        = null;

    private AnyShareLiveMessageBuffer localMessageSent          = null;

}
