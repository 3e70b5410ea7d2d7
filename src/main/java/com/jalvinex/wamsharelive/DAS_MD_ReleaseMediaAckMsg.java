/*
 * Holds the reply to a media release request: a media device id and an int result code, in a
 * message tagged DAS_MD_ReleaseMediaAckMsg.
 */
package com.jalvinex.wamsharelive;

/**
 * 监视，侦听，回放（释放）监控请求回复消息
 * 消息类型：18005
 */
class DAS_MD_ReleaseMediaAckMsg extends AnyShareLiveMessage {

    private long mediaDeviceId;
    private int resultCode;

    /**
     * 初始化监视，侦听，回放（释放）监控请求回复消息
     * @param msgId 监视，侦听，回放（释放）监控请求回复消息消息的消息ID
     * @param mediaDeviceId 监视，侦听，回放（释放）监控请求回复消息的媒体设备的ID
     */
    public DAS_MD_ReleaseMediaAckMsg(long msgId, long mediaDeviceId, int resultCode) {
        // This is the only constructor, so every instance takes its message id from the caller and
        // none is generated. resultCode is stored as given, with no range check.
        super(AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg, msgId);
        this.mediaDeviceId = mediaDeviceId;
        this.resultCode = resultCode;
    }

    /**
     * 获取监视，侦听，回放（释放）监控请求回复消息回复的媒体设备的ID
     * @return 监视，侦听，回放（释放）监控请求回复消息回复的媒体设备的ID
     */
    public long GetMediaDeviceId() {
        return this.mediaDeviceId;
    }

    /**
     * 获取监视，侦听，回放（释放）监控请求回复消息回复的结果
     * @return 监视，侦听，回放（释放）监控请求回复消息回复的结果
     * */
    public int GetResultCode() {
        return this.resultCode;
    }
}
