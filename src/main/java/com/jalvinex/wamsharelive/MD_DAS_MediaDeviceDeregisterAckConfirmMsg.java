/*
 * Carries one media device id in a message tagged MD_DAS_MediaDeviceDeregisterAckConfirmMsg; the
 * base class holds the type and the message id.
 */
package com.jalvinex.wamsharelive;

/**
 * 媒体设备注销请求回复（确认）消息
 * 消息类型：18506
 */
class MD_DAS_MediaDeviceDeregisterAckConfirmMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;

    /**
     * 初始化媒体设备注销请求回复（确认）消息
     * @param mediaDeviceId 媒体设备注销请求回复（确认）消息的媒体设备的ID
     */
    public MD_DAS_MediaDeviceDeregisterAckConfirmMsg(long mediaDeviceId) {
        // Generates the message id through MsgIdGenerator.MsgId(). Use the two-argument form to
        // keep an id that is already known.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterAckConfirmMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 初始化媒体设备注销请求回复（确认）消息
     * @param msgId 媒体设备注销请求回复（确认）消息的消息ID
     * @param mediaDeviceId 媒体设备注销请求回复（确认）消息的媒体设备的ID
     */
    public MD_DAS_MediaDeviceDeregisterAckConfirmMsg(long msgId, long mediaDeviceId) {
        // Here the id belongs to the caller, and msgId comes first.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterAckConfirmMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 获取媒体设备注销请求回复（确认）消息的媒体设备的ID
     * @return 媒体设备注销请求回复（确认）消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }
}
