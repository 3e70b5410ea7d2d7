package com.jalvinex.wamsharelive;

import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class AnyShareLiveClientDatagramService extends Service {

    /**
     * Any-Share-Live system's application.
     */
    private AnyShareLiveApplication aslApplication = null;
    private MessageRegisterForNotify messageRegisterForNotify = null;

    private MessageWaitForAck messageWaitForAck = null;

    // Used to describe the message waiting for acknowledge
    class MessageWaitForAckContext {
        private MessageWaitForSendContext messageContext = null;
        private int messageSendTimes = 0;
        private long currentTimeMillis = 0;

        public MessageWaitForAckContext(MessageWaitForSendContext messageContext) {
            this.messageContext = messageContext;
            this.messageSendTimes = 1; // already send once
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
            case 21501: {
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
                        aslMessage.what = 10007;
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

            case 21503: {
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
                                .GetMsgType() == 21502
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

            case 21504: {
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
                        aslMessage.what = 10007;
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

            case 21506: {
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
                                .GetMsgType() == 21505 &&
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

            case 21507: {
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
                        aslMessage.what = 10007;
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

            case 21509: {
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
                                .GetMsgType() == 21508) {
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

            case 21510: {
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
                        aslMessage.what = 10007;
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

            case 21512: {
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
                                .GetMsgType() == 21511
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

            case 21513: {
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
                        aslMessage.what = 10007;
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

            case 21515: {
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
                                .GetMsgType() == 21514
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

            case 21516: {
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
                        aslMessage.what = 10007;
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

            case 21518: {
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
                                .GetMsgType() == 21517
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

            case 21519: {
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
                        aslMessage.what = 10007;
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

            case 21521: {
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
                                .GetMsgType() == 21520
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

            case 21522: {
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
                        aslMessage.what = 10007;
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

            case 21524: {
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
                                .GetMsgType() == 21523) {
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

            case 21525: {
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
                        aslMessage.what = 10007;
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

            case 21527: {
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
                                .GetMsgType() == 21526) {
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

            case 21528: {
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
                        aslMessage.what = 10007;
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

            case 21530: {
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
                                .GetMsgType() == 21529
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

            case 21531: {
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
                        aslMessage.what = 10007;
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

            case 21533: {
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
                                .GetMsgType() == 21532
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

            case 21534: {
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
                        aslMessage.what = 10007;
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

            case 21536: {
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
                                .GetMsgType() == 21535) {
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

            case 21537: {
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
                        aslMessage.what = 10007;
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

            case 21539: {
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
                                .GetMsgType() == 21538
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

            case 21540: {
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
                        aslMessage.what = 10007;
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

            case 21542: {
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
                                .GetMsgType() == 21541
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

            case 21543: {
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
                        aslMessage.what = 10007;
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

            case 21545: {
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
                                .GetMsgType() == 21544) {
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
}
