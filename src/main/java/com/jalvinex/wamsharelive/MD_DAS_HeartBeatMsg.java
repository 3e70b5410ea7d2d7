/*
 * Carries a media device id and a LocationContext in a message tagged MD_DAS_HeartBeatMsg; the
 * constructors set both and the getters return them. The location is stored by reference, so any
 * later change to that same object is seen through GetMediaDeviceLocation.
 */
package com.jalvinex.wamsharelive;

/**
 * 媒体设备信息更新 多媒体设备状态更新 请求消息
 * 消息类型：18513
 */
class MD_DAS_HeartBeatMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;
    /**
     * Nothing checks this value for null, so a null location is stored and returned as null.
     */
    private LocationContext mediaDeviceLocation;

    /**
     * 初始化媒体设备信息更新（多媒体设备状态）更新请求消息
     * @param mediaDeviceId 媒体设备信息更新（多媒体设备状态）更新请求消息消息的媒体设备的ID
     * @param mediaDeviceLocation 媒体设备信息更新（多媒体设备状态）更新请求消息消息的媒体设备地理位置信息
     */
    public MD_DAS_HeartBeatMsg(long mediaDeviceId, LocationContext mediaDeviceLocation) {
        // The message id comes from MsgIdGenerator.MsgId() instead of from the caller.
        super(AnyShareLiveMessageType.MD_DAS_HeartBeatMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
        this.mediaDeviceLocation = mediaDeviceLocation;
    }

    /**
     * 初始化媒体设备信息更新（多媒体设备状态）更新请求消息
     * @param msgId 媒体设备信息更新（多媒体设备状态）更新请求消息的消息ID
     * @param mediaDeviceId 媒体设备信息更新（多媒体设备状态）更新请求消息消息的媒体设备的ID
     * @param mediaDeviceLocation 媒体设备信息更新（多媒体设备状态）更新请求消息消息的媒体设备地理位置信息
     */
    public MD_DAS_HeartBeatMsg(long msgId, long mediaDeviceId, LocationContext mediaDeviceLocation) {
        // msgId comes before mediaDeviceId, and both are long, so their order has to be kept
        // correct by hand.
        super(AnyShareLiveMessageType.MD_DAS_HeartBeatMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
        this.mediaDeviceLocation = mediaDeviceLocation;
    }

    /**
     * 获取媒体设备信息更新（多媒体设备状态）更新请求消息的媒体设备的ID
     * @return 媒体设备信息更新（多媒体设备状态）更新请求消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }

    /**
     * 获取媒体设备信息更新（多媒体设备状态）更新请求消息的媒体设备地理位置信息
     * @return 媒体设备信息更新（多媒体设备状态）更新请求消息的媒体设备地理位置信息
     */
    public LocationContext GetMediaDeviceLocation() {
        return this.mediaDeviceLocation;
    }
}
