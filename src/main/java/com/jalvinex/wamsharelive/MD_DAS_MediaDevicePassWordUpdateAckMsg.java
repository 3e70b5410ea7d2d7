package com.jalvinex.wamsharelive;

/**
 * 媒体设备更新 设备外网密码更新 请求回复消息
 * 消息类型：18517
 */
class MD_DAS_MediaDevicePassWordUpdateAckMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;
    /**
     * Stored as given; no value is checked or interpreted here.
     */
    private int resultCode;

    /**
     * 初始化媒体设备更新（更改媒体设备外网密码） 请求回复消息
     * @param msgId 媒体设备更新请求回复消息的消息ID
     * @param mediaDeviceId 媒体设备更新请求回复消息的媒体设备的ID
     */
    public MD_DAS_MediaDevicePassWordUpdateAckMsg(long msgId, long mediaDeviceId, int resultCode) {
        // This is the only constructor, so every 18517 reply carries the msgId the caller passes.
        super(AnyShareLiveMessageType.MD_DAS_MediaDevicePassWordUpdateAckMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
        this.resultCode = resultCode;
    }

    /**
     * 获取媒体设备更新（更改媒体设备外网密码）请求的回复的媒体设备的ID
     * @return 媒体设备更新（更改媒体设备外网密码）请求的回复的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }

    /**
     * 获取媒体设备更新（更改媒体设备外网密码）请求的结果信息
     * @return 媒体设备更新（更改媒体设备外网密码）请求的结果信息
     */
    public int GetResultCode() {
        return this.resultCode;
    }
}
