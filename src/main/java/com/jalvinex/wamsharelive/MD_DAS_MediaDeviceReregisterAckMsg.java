package com.jalvinex.wamsharelive;

/**
 * 媒体设备重新注册请求回复消息
 * 消息类型：18508
 */
class MD_DAS_MediaDeviceReregisterAckMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;
    private int resultCode;
    /**
     * The reregister reply returns a token as the register reply does.
     */
    private long mediaDeviceToken;

    /**
     * 初始化媒体设备重新注册请求回复消息
     * @param msgId 媒体设备重新注册请求回复消息的消息ID
     * @param mediaDeviceId 媒体设备重新注册请求回复消息回复的媒体设备的ID
     * @param resultCode 媒体设备重新注册请求回复消息的结果
     * @param mediaDeviceToken 媒体设备重新注册请求回复消息的授权令牌
     */
    public MD_DAS_MediaDeviceReregisterAckMsg(long msgId, long mediaDeviceId, int  resultCode, long mediaDeviceToken) {
        // This is the only constructor, so type 18508 always carries the caller's msgId; the
        // values are stored unchecked.
        super(AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
        this.resultCode = resultCode;
        this.mediaDeviceToken = mediaDeviceToken;
    }

    /**
     * 获取媒体设备重新注册请求回复消息的媒体设备的ID
     * @return 媒体设备重新注册请求回复消息的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }

    /**
     * 获取媒体设备重新注册请求回复消息的结果
     * @return 媒体设备重新注册请求回复消息的结果
     * */
    public int GetResultCode() {
        return this.resultCode;
    }

    /**
     * 获取媒体设备重新注册请求回复消息的授权令牌
     * @return 媒体设备重新注册请求回复消息的授权令牌
     * */
    public long GetMediaDeviceToken() {
        return this.mediaDeviceToken;
    }
}
