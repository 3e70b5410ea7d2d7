/*
 * Carries one media device id in a message tagged MD_DAS_MediaDeviceReregisterAckConfirmMsg; the
 * base class keeps the type and the message id.
 */
package com.jalvinex.wamsharelive;

/**
 * 媒体设备重新注册请求回复（确认）消息
 * 消息类型：18509
 */
class MD_DAS_MediaDeviceReregisterAckConfirmMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;

    /**
     * 初始化媒体设备重新注册请求回复（确认）消息
     * @param mediaDeviceId 媒体设备重新注册请求回复（确认）消息的媒体设备的ID
     */
    public MD_DAS_MediaDeviceReregisterAckConfirmMsg(long mediaDeviceId) {
        // With only a device id, the message id is drawn from MsgIdGenerator.MsgId().
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckConfirmMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 初始化媒体设备重新注册请求回复（确认）消息
     * @param msgId 媒体设备重新注册请求回复（确认）消息的消息ID
     * @param mediaDeviceId 媒体设备重新注册请求回复（确认）消息的媒体设备的ID
     */
    public MD_DAS_MediaDeviceReregisterAckConfirmMsg(long msgId, long mediaDeviceId) {
        // The caller's msgId is used as is, and it precedes the device id; both are long, so the
        // argument order must be kept.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckConfirmMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 获取媒体设备重新注册请求的回复（确认）消息的媒体设备的ID
     * @return 媒体设备重新注册请求的回复（确认）消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }
}
