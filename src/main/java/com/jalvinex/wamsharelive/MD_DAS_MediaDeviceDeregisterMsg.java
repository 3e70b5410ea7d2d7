/*
 * Carries the media device id of a deregistration request, tagged MD_DAS_MediaDeviceDeregisterMsg.
 * A constructor sets the id and the getter reads it.
 */
package com.jalvinex.wamsharelive;

/**
 * 媒体设备注销请求消息
 * 消息类型：18504
 */
class MD_DAS_MediaDeviceDeregisterMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;

    /**
     * 初始化媒体设备注销（注销）请求消息
     * @param mediaDeviceId 媒体设备注销请求消息的媒体设备的ID
     */
    public MD_DAS_MediaDeviceDeregisterMsg( long mediaDeviceId) {
        // Takes a new message id from MsgIdGenerator. The two-argument constructor takes a given
        // id instead.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterMsg, MsgIdGenerator.MsgId());
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 初始化媒体设备注销（注销）请求消息
     * @param msgId 媒体设备注销请求消息的消息ID
     * @param mediaDeviceId 媒体设备注销请求消息的媒体设备的ID
     */
    public MD_DAS_MediaDeviceDeregisterMsg(long msgId ,long mediaDeviceId) {
        // msgId comes first, and both parameters are long.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceDeregisterMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
    }

    /**
     * 获取媒体设备注销（注销）请求消息的媒体设备的ID
     * @return 媒体设备注销（注销）请求消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }
}
