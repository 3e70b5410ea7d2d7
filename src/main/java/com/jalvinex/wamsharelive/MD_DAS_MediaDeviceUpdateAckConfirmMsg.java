/*
 * Carries one media device id in a message tagged MD_DAS_MediaDeviceUpdateAckConfirmMsg;
 * AnyShareLiveMessage holds the type and the message id.
 */
package com.jalvinex.wamsharelive;

/**
 * 媒体设备位置信息更新 多媒体设备位置更新 确认消息
 * 消息类型：18512
 */
class MD_DAS_MediaDeviceUpdateAckConfirmMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;

    /**
     * 初始化媒体设备位置信息更新（多媒体设备更新）确认消息
     * @param mediaDeviceId 媒体设备位置信息更新（多媒体设备更新）确认消息的媒体设备的ID
     */
    public MD_DAS_MediaDeviceUpdateAckConfirmMsg(long mediaDeviceId) {
        // Draws a new message id from MsgIdGenerator.MsgId() instead of taking one from the
        // caller.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceUpdateAckConfirmMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 初始化媒体设备位置信息更新（多媒体设备更新）确认消息
     * @param msgId 媒体设备位置信息更新（多媒体设备更新）确认消息的消息ID
     * @param mediaDeviceId 媒体设备位置信息更新（多媒体设备更新）确认消息的媒体设备的ID
     */
    public MD_DAS_MediaDeviceUpdateAckConfirmMsg(long msgId, long mediaDeviceId) {
        // Keeps the message id the caller passes. msgId comes before mediaDeviceId and both are
        // long, so swapping them compiles but stores wrong values.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceUpdateAckConfirmMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 获取媒体设备位置信息更新（多媒体设备更新）确认消息的媒体设备的ID
     * @return 媒体设备位置信息更新（多媒体设备更新）确认消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }
}
