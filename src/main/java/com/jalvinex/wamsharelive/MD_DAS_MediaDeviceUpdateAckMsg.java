package com.jalvinex.wamsharelive;

/**
 * 媒体设备位置信息更新 多媒体设备更新 请求回复消息
 * 消息类型：18511
 */
class MD_DAS_MediaDeviceUpdateAckMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;
    /**
     * Stored unchecked; this class gives no result value a meaning.
     */
    private int resultCode;

    /**
     * 初始化媒体设备位置信息更新（多媒体设备更新） 请求回复消息
     * @param msgId 媒体设备位置信息更新（多媒体设备更新）请求回复消息的消息ID
     * @param mediaDeviceId 媒体设备位置信息更新（多媒体设备更新）请求回复消息的媒体设备的ID
     * @param resultCode 媒体设备位置信息更新（多媒体设备更新）请求回复消息的结果
     */
    public MD_DAS_MediaDeviceUpdateAckMsg(long msgId, long mediaDeviceId, int resultCode) {
        // This is the only constructor, so every 18511 reply carries the msgId the caller passes.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceUpdateAckMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
        this.resultCode = resultCode;
    }

    /**
     * 获取媒体设备位置信息更新（多媒体设备更新） 请求回复消息回复消息的媒体设备的ID
     * @return 媒体设备位置信息更新（多媒体设备更新） 请求回复消息回复消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }

    /**
     * 获取媒体设备位置信息更新（多媒体设备更新）请求消息回复回复消息
     * @return 媒体设备位置信息更新（多媒体设备更新）请求消息回复回复消息
     * */
    public int GetResultCode() {
        return this.resultCode;
    }
}
