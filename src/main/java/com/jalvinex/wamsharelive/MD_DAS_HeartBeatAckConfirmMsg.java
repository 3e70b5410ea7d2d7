/*
 * Carries one media device id in a message tagged MD_DAS_HeartBeatAckConfirmMsg. The base class
 * keeps the type and the message id.
 */
package com.jalvinex.wamsharelive;

/**
 * 媒体设备信息更新请求 多媒体设备状态更新 确认消息
 * 消息类型：18515
 */
class MD_DAS_HeartBeatAckConfirmMsg extends AnyShareLiveMessage {

    /**
     * Only a constructor sets this value; there is no setter.
     */
    private long mediaDeviceId;

    /**
     * 初始化媒体设备信息更新（多媒体设备状态）确认消息
     * @param mediaDeviceId 媒体设备信息更新（多媒体设备状态）确认消息的媒体设备的ID
     */
    public MD_DAS_HeartBeatAckConfirmMsg(long mediaDeviceId) {
        // The one-argument form draws the message id from MsgIdGenerator. The two-argument form
        // below takes it from the caller instead.
        super(AnyShareLiveMessageType.MD_DAS_HeartBeatAckConfirmMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 初始化媒体设备信息更新（多媒体设备状态）确认消息
     * @param msgId 媒体设备信息更新（多媒体设备状态）确认消息的消息ID
     * @param mediaDeviceId 媒体设备信息更新（多媒体设备状态）确认消息的媒体设备的ID
     */
    public MD_DAS_HeartBeatAckConfirmMsg(long msgId, long mediaDeviceId) {
        super(AnyShareLiveMessageType.MD_DAS_HeartBeatAckConfirmMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 获取媒体设备信息更新（多媒体设备状态）确认消息的媒体设备的ID
     * @return 媒体设备信息更新（多媒体设备状态）确认消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }
}
