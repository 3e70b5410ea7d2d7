package com.jalvinex.wamsharelive;

/**
 * 媒体设备注册请求回复消息
 * 消息类型：18502
 */
class MD_DAS_MediaDeviceRegisterAckMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;
    private int resultCode;
    /**
     * The register reply carries the device id together with this token, while the 18501 request
     * carries neither.
     */
    private long mediaDeviceToken;

    /**
     * 初始化媒体设备注册请求回复消息
     * @param msgId 媒体设备注册请求消息的消息ID
     * @param mediaDeviceId 媒体设备注册回复消息回复媒体设备的ID
     * @param resultCode 媒体设备注册回复消息的结果
     * @param mediaDeviceToken 媒体设备注册回复消息回复的媒体设备生成的媒体设备令牌
     */
    public MD_DAS_MediaDeviceRegisterAckMsg(long msgId, long mediaDeviceId, int resultCode, long mediaDeviceToken) {
        // This is the only constructor, so type 18502 always takes its msgId from the caller; none
        // of the three values is checked.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
        this.resultCode = resultCode;
        this.mediaDeviceToken = mediaDeviceToken;
    }

    /**
     * 获取媒体设备注册回复消息回复的媒体设备的ID
     * @return 媒体设备注册回复消息回复的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }

    /**
     * 获取媒体设备注册回复消息回复的结果
     * @return 媒体设备注册回复消息回复的结果
     */
    public int GetResultCode() {
        return this.resultCode;
    }

    /**
     * 获取媒体设备注册回复消息回复的媒体设备的令牌信息
     * @return 媒体设备注册回复消息回复的媒体设备的令牌信息
     */
    public long GetMediaDeviceToken() {
        return this.mediaDeviceToken;
    }
}
