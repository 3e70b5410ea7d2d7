/*
 * Holds a deregistration reply: a media device id and an int result code, in a message tagged
 * MD_DAS_MediaDeviceDeregisterAckMsg.
 */
package com.jalvinex.wamsharelive;

/**
 * 媒体设备注销请求回复消息
 * 消息类型：18505
 */
class MD_DAS_MediaDeviceDeregisterAckMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;
    private int resultCode;

    /**
     * 初始化媒体设备注销（注销）请求回复消息
     * @param msgId 媒体设备注销请求回复消息的消息ID
     * @param mediaDeviceId 媒体设备注销请求回复消息的媒体设备的ID
     */
    public MD_DAS_MediaDeviceDeregisterAckMsg(long msgId, long mediaDeviceId, int resultCode) {
        // This is the only constructor, so the caller must supply the message id; none is
        // generated. resultCode is stored as given, with no range check.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterAckMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
        this.resultCode = resultCode;
    }

    /**
     * 获取媒体设备注销（注销）请求的回复的媒体设备的ID
     * @return 媒体设备注销（注销）请求的回复的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }

    /**
     * 获取媒体设备注销（注销）请求的回复的结果
     * @return 媒体设备注销（注销）请求的回复的结果
     * */
    public int GetResultCode() {
        return this.resultCode;
    }
}
