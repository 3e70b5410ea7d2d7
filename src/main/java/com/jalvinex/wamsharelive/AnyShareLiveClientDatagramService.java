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

/**
 * Bound service that owns one UDP channel on local port 50000, shared by a sender and a receiver
 * thread. Start, stop and reset state is guarded by the service's own monitor.
 */
public class AnyShareLiveClientDatagramService extends Service {

    private AnyShareLiveApplication aslApplication;
    private IBinder aslDatagramServiceBinder;
    private SocketAddress cltSocketAddress;
    private DatagramChannel datagramChannel;
    private DatagramReceiver datagramReceiver;
    private DatagramSender datagramSender;
    private boolean datagramServiceStarted;
    private HeartBeatKeeper heartBeatKeeper;
    private AnyShareLiveMessageBuffer localMessageSent;
    private MessageRegisterForNotify messageRegisterForNotify;
    private MessageWaitForAck messageWaitForAck;
    private int serviceId;

    private SocketAddress sapSocketAddress;
    private SocketAddress uasSocketAddress;

    private Handler localMessageHandler;

    private long sentSMDMessageId;
    private AnyShareLiveComponent sentSMDComponent;
    private long sentSMDMessageKey;

    private long sentMFLMessageId;
    private AnyShareLiveComponent sentMFLComponent;
    private long sentMFLMessageKey;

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
                messageWaitForAck.ClearMessage();
                if (heartBeatKeeper != null) {
                    heartBeatKeeper.Stop();
                    heartBeatKeeper = null;
                }
                // The queue objects are kept, not nulled. Later SendMessage calls are dropped by
                // the started check rather than failing.
                messageWaitForSend.ClearMessage();
                messageRegisterForNotify.ClearMessage();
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
            case 10004: {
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
                        case 21040: {
                            int countsOfHeartBeat = 0;

                            for (AnyShareLiveMessage aslMessage : localMessageSent.GetMessage().values()) {
                                if (aslMessage.GetMsgType() == 21040) {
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
                                message.what = 16003;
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
            case 10005: {
                Bundle bundle = msg.getData();
                long sMessageKey = bundle.getLong("S_MSG_KEY");

                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                if (sMessage != null) {
                    switch (sMessage.GetMsgType()) {
                        /*
                         * Two or more pending messages of type 21040: UDP connectivity is treated as lost.
                         */
                        case 21040: {
                            int countsOfHeartBeat = 0;

                            for (AnyShareLiveMessage aslMessage : localMessageSent.GetMessage().values()) {
                                if (aslMessage.GetMsgType() == 21040) {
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
                                message.what = 16003;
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
            case 10006: {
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
                        case 21040: {
                            // Removing through the iterator avoids ConcurrentModificationException
                            // while walking the map values. One ack clears every pending
                            // heartbeat, which resets the loss count to zero.
                            for (Iterator<AnyShareLiveMessage> itMessage = localMessageSent.GetMessage().values().iterator(); itMessage.hasNext();) {
                                AnyShareLiveMessage aslMessage = itMessage.next();
                                if (aslMessage.GetMsgType() == 21040) {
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

    private MessageWaitForSend messageWaitForSend;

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
                // Returns null when the queue is empty.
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
}
