package com.jalvinex.wamsharelive;

/**
 * 媒体设备信息更新 多媒体设备状态更新 请求回复消息
 * 消息类型：18514
 */
class MD_DAS_HeartBeatAckMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;

    /**
     * 初始化媒体设备信息更新（多媒体设备状态） 请求回复消息
     * @param msgId 媒体设备信息更新（多媒体设备状态）请求回复消息的消息ID
     * @param mediaDeviceId 媒体设备信息更新（多媒体设备状态）请求回复消息的媒体设备的ID
     */
    public MD_DAS_HeartBeatAckMsg(long msgId, long mediaDeviceId) {
        // This is the only constructor, so the caller always supplies msgId; no generated id is
        // ever used for type 18514.
        super(AnyShareLiveMessageType.MD_DAS_HeartBeatAckMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 获取媒体设备信息更新（多媒体设备状态） 请求回复消息的媒体设备的ID
     * @return 媒体设备信息更新（多媒体设备状态） 请求回复消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }
}
