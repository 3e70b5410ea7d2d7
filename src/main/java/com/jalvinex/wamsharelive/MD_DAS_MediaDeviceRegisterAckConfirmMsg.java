/*
 * Carries one media device id in a message tagged MD_DAS_MediaDeviceRegisterAckConfirmMsg, with
 * the type and the message id kept by AnyShareLiveMessage.
 */
package com.jalvinex.wamsharelive;

/**
 * 媒体设备注册请求回复（确认）消息
 * 消息类型：18503
 */
class MD_DAS_MediaDeviceRegisterAckConfirmMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;

    /**
     * 初始化媒体设备注册请求回复（确认）消息
     * @param mediaDeviceId 媒体设备注册请求回复（确认）消息消息的媒体设备的ID
     */
    public MD_DAS_MediaDeviceRegisterAckConfirmMsg(long mediaDeviceId) {
        // The one-argument form gets its message id from MsgIdGenerator.MsgId().
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckConfirmMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 初始化媒体设备注册请求回复（确认）消息
     * @param msgId 媒体设备注册请求回复（确认）消息消息的消息ID
     * @param mediaDeviceId 媒体设备注册请求回复（确认）消息消息的媒体设备的ID
     */
    public MD_DAS_MediaDeviceRegisterAckConfirmMsg(long msgId, long mediaDeviceId) {
        // The caller passes msgId before the device id; both are long, so the order matters.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckConfirmMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 获取媒体设备注册请求回复（确认）消息回复的媒体设备的ID
     * @return 媒体设备注册请求回复（确认）消息回复的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }
}
